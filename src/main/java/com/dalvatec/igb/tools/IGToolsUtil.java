package com.dalvatec.igb.tools;

import mellano.core.util.CodeGenUtil;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;
import java.util.Timer;

import org.apache.velocity.app.Velocity;
import org.apache.velocity.runtime.log.AvalonLogChute;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;

/**
 * Static helpers shared by the generator tools: command line arguments, the Velocity engine and
 * its log, output directories, the progress dotter and the java type names used in generated code.
 */
public class IGToolsUtil
{
    private static boolean m_bDebug = false;

    private static Timer m_Dotter = null;

    /**
     * @return true when "-name" is among the arguments; the name is compared ignoring case.
     */
    static boolean checkForArg( String[] args, String strName )
    {
        return findArg( args, strName ) >= 0;
    }

    /**
     * @return the argument that follows "-name", or the default when the option is missing or has
     *         no value (it is the last argument, or the next one is another option).
     */
    static String readArgValue( String[] args, String strName, String strDefault )
    {
        int i = findArg( args, strName );
        if ( i < 0 || i + 1 >= args.length || args[ i + 1 ].startsWith( "-" ) )
            return strDefault;
        return args[ i + 1 ];
    }

    private static int findArg( String[] args, String strName )
    {
        for ( int i = 0; args != null && i < args.length; i++ )
        {
            if ( args[ i ].startsWith( "-" ) && args[ i ].substring( 1 ).equalsIgnoreCase( strName ) )
                return i;
        }
        return -1;
    }

    /**
     * Splits a comma-separated list. A value "@file" names a file whose entries are separated by
     * whitespace.
     * 
     * @return the non-empty entries, or null for a null value or an unreadable file.
     */
    static String[] parseListArg( String strValue, String strArgName )
    {
        if ( strValue == null )
            return null;
        ArrayList lst = new ArrayList();
        if ( strValue.startsWith( "@" ) )
        {
            try
            {
                FileReader reader = new FileReader( strValue.substring( 1 ) );
                try
                {
                    StreamTokenizer tok = new StreamTokenizer( reader );
                    tok.resetSyntax();
                    tok.wordChars( 0x21, 0xFFFF );
                    tok.whitespaceChars( 0, 0x20 );
                    while ( tok.nextToken() != StreamTokenizer.TT_EOF )
                        lst.add( tok.sval );
                }
                finally
                {
                    reader.close();
                }
            }
            catch ( IOException e )
            {
                System.out.println( "The file " + strValue.substring( 1 ) + " given with the -" + strArgName
                        + " option could not be read: " + e.getMessage() );
                return null;
            }
        }
        else
        {
            String[] parts = strValue.split( "," );
            for ( int i = 0; i < parts.length; i++ )
            {
                if ( parts[ i ].trim().length() > 0 )
                    lst.add( parts[ i ].trim() );
            }
        }
        return (String[]) lst.toArray( new String[ 0 ] );
    }

    static void enableDebugMessages( boolean bDebug )
    {
        m_bDebug = bDebug;
    }

    static boolean isDebugSet()
    {
        return m_bDebug;
    }

    /**
     * Writes the message to the Velocity log when debug messages are enabled.
     */
    static void debug( String strMsg )
    {
        if ( m_bDebug )
            Velocity.info( "[debug] " + strMsg );
    }

    /**
     * Starts the Velocity engine with templates loaded from the class path and its log written to
     * the given file by the Avalon log system.
     * 
     * @return false, after printing the reason, when the engine cannot be started.
     */
    static boolean initVelocityEngine( String strLogFileName )
    {
        try
        {
            Properties prop = new Properties();
            prop.setProperty( "resource.loader", "class" );
            prop.setProperty( "class.resource.loader.class", ClasspathResourceLoader.class.getName() );
            prop.setProperty( "runtime.log.logsystem.class", AvalonLogChute.class.getName() );
            prop.setProperty( "runtime.log.logsystem.avalon.level", "info" );
            prop.setProperty( "runtime.log", strLogFileName );
            Velocity.init( prop );
            return true;
        }
        catch ( Throwable t )
        {
            System.out.println( "The Velocity engine could not be initialized (log file " + strLogFileName + "): " + t );
            return false;
        }
    }

    /**
     * Creates the directory and its parents where missing.
     * 
     * @return the canonical path of the directory, or null when it cannot be created.
     */
    static String createDir( String strDir )
    {
        try
        {
            File dir = new File( strDir ).getCanonicalFile();
            if ( dir.isDirectory() || dir.mkdirs() )
                return dir.getPath();
            Velocity.error( "Directory " + dir + " could not be created." );
        }
        catch ( Exception e )
        {
            Velocity.error( "Directory " + strDir + " could not be created: " + e );
        }
        return null;
    }

    /**
     * Deletes the contents of a directory, and the directory itself when bDeleteSelf is set. A null
     * or missing directory counts as deleted.
     * 
     * @return false when a file could not be deleted.
     */
    static boolean deleteDir( String strDir, boolean bDeleteSelf )
    {
        if ( strDir == null )
            return true;
        return deleteFile( new File( strDir ), bDeleteSelf );
    }

    private static boolean deleteFile( File file, boolean bDeleteSelf )
    {
        if ( !file.exists() )
            return true;
        boolean bRet = true;
        File[] files = file.listFiles();
        for ( int i = 0; files != null && i < files.length; i++ )
            bRet &= deleteFile( files[ i ], true );
        if ( bDeleteSelf )
            bRet &= file.delete();
        return bRet;
    }

    /**
     * Prints a dot every second while the calling thread works, until stopDotter.
     * 
     * @param bDaemon whether the timer thread may end with the program
     */
    static synchronized void startDotter( boolean bDaemon )
    {
        stopDotter();
        m_Dotter = new Timer( bDaemon );
        m_Dotter.schedule( new Dotter( Thread.currentThread() ), 1000, 1000 );
    }

    static synchronized void stopDotter()
    {
        if ( m_Dotter != null )
        {
            m_Dotter.cancel();
            m_Dotter = null;
            System.out.println();
        }
    }

    /**
     * @return a serial version UID derived from the fully qualified class name, so a class keeps it
     *         from one generation to the next.
     */
    static long getSerialVerUid( String strClsName )
    {
        try
        {
            byte[] hash = MessageDigest.getInstance( "SHA-1" ).digest( strClsName.getBytes( "UTF-8" ) );
            long nUid = 0;
            for ( int i = 0; i < 8; i++ )
                nUid = ( nUid << 8 ) | ( hash[ i ] & 0xFF );
            return nUid;
        }
        catch ( Exception e )
        {
            return strClsName.hashCode();
        }
    }

    static String parseDataType( Class cls, Collection imports )
    {
        return parseDataType( cls == null ? null : cls.getName(), imports );
    }

    /**
     * Turns a type name, as written ("java.util.Date[]") or in class file form ("[Ljava.util.Date;",
     * "[I"), into its name in source code, and adds the import the simple name needs.
     * 
     * @return e.g. "Date[]", after adding "java.util.Date" to imports; null for a null type.
     */
    static String parseDataType( String strType, Collection imports )
    {
        if ( strType == null || strType.trim().length() < 1 )
            return null;
        strType = strType.trim();
        int nDepth = getArrayDepth( strType );
        String strCls = ( nDepth > 0 ? getArrayComponentType( strType ) : strType ).replace( '$', '.' );
        String strPkg = CodeGenUtil.getPackageName( strCls );
        if ( strPkg.length() > 0 && !strPkg.equals( "java.lang" ) && !imports.contains( strCls ) )
            imports.add( strCls );
        StringBuffer buf = new StringBuffer( CodeGenUtil.getClassName( strCls ) );
        for ( int i = 0; i < nDepth; i++ )
            buf.append( "[]" );
        return buf.toString();
    }

    /**
     * @return the number of array dimensions of a type name, written or in class file form.
     */
    static int getArrayDepth( String strType )
    {
        if ( strType == null )
            return 0;
        int nDepth = 0;
        if ( strType.startsWith( "[" ) )
        {
            while ( strType.charAt( nDepth ) == '[' )
                nDepth++;
            return nDepth;
        }
        for ( String s = strType.trim(); s.endsWith( "[]" ); s = s.substring( 0, s.length() - 2 ).trim() )
            nDepth++;
        return nDepth;
    }

    /**
     * @return the element type of an array type name: "int[][]" and "[[I" give "int",
     *         "[Ljava.util.Date;" gives "java.util.Date".
     */
    static String getArrayComponentType( String strType )
    {
        if ( strType == null )
            return null;
        if ( !strType.startsWith( "[" ) )
            return strType.indexOf( '[' ) < 0 ? strType : strType.substring( 0, strType.indexOf( '[' ) ).trim();
        String strDesc = strType.substring( getArrayDepth( strType ) );
        if ( strDesc.startsWith( "L" ) && strDesc.endsWith( ";" ) )
            return strDesc.substring( 1, strDesc.length() - 1 );
        String[] codes = { "Z", "boolean", "B", "byte", "C", "char", "S", "short", "I", "int", "J", "long",
                "F", "float", "D", "double" };
        for ( int i = 0; i < codes.length; i += 2 )
        {
            if ( codes[ i ].equals( strDesc ) )
                return codes[ i + 1 ];
        }
        return strDesc;
    }

    /**
     * Orders a list of exception classes in place so that every class comes before its
     * superclasses, as catch clauses need them; a class listed twice is kept once.
     */
    static void orderExceptions( ArrayList arrExs )
    {
        ArrayList ordered = new ArrayList();
        for ( int i = 0; i < arrExs.size(); i++ )
        {
            Class cls = (Class) arrExs.get( i );
            if ( ordered.contains( cls ) )
                continue;
            int nPos = ordered.size();
            for ( int j = 0; j < ordered.size(); j++ )
            {
                if ( ( (Class) ordered.get( j ) ).isAssignableFrom( cls ) )
                {
                    nPos = j;
                    break;
                }
            }
            ordered.add( nPos, cls );
        }
        arrExs.clear();
        arrExs.addAll( ordered );
    }

    static boolean isLegalJavaMethodName( String strName )
    {
        return CodeGenUtil.isLegalJavaMethodName( strName );
    }
}
