/*
 * Scans a classpath's directories and jar files for top-level class files and sorts the matching
 * classes into a JDOM tree with loadbean, savebean, workerbean and businessobject sections, each
 * class stored as nested elements, one per package segment. createClassList or loadClassListXML
 * must run first to set the document and section fields. After that, addAll walks the search path
 * given to setClassPath2Search, checkAndAddClass files each class under its section, and serialize
 * writes the tree back out. The document sits in a static field, so every instance shares it, and
 * the public m_bOnlyClarify flag steers which paths toIntrospect lets through.
 */
package com.dalvatec.tools.common;

import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.jdom.DefaultJDOMFactory;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class BeanListGenerator
{
    /**
     * Opens the jar and returns the names of top-level class entries that CustUtil.checkClass
     * matches against strClassName. Any exception ends the scan and returns the names gathered so
     * far, so a missing or unreadable jar yields an empty list.
     */
    public ArrayList getClassFromJar( String jarFileName, String strClassName )
    {
    	ArrayList list = new ArrayList();
        try
        {
    		ZipFile zf = new ZipFile( jarFileName );

    		Enumeration e = zf.entries();
    		ZipEntry ze = null;
    		String	  strName = null;
    		while ( e.hasMoreElements() )
    		{
                ze = ( ZipEntry ) e.nextElement();
                strName = ze.getName();
                // Entries whose name contains "$", as inner-class files do, are skipped.
                if ( strName.endsWith( ".class" ) && strName.indexOf( "$" ) == -1 )
                {
                    strName = CustUtil.getClassFromPath( strName );
                    if ( CustUtil.checkClass( strName, strClassName ) )
                        list.add( strName );
                }
    		}
            zf.close();
        }
        catch( Exception e )
        {
        }

        return list;
    }


    /**
     * Checks the jar path itself with toIntrospect against "clfy" before opening it; a jar that
     * fails is never read. Every entry is then handed to checkAndAddClass, and exceptions are
     * swallowed, so an unreadable jar adds nothing.
     */
    public void getAllClassFromJar( String jarFileName )
    {
    	ZipFile zf;
        try
        {
    		if( !toIntrospect( jarFileName, "clfy" ) )
    			return;

    		zf = new ZipFile( jarFileName );
            Enumeration e = zf.entries();
            ZipEntry ze = null;
            String	  strName = null;
            while ( e.hasMoreElements() )
            {
                ze = ( ZipEntry ) e.nextElement();
                strName = ze.getName();
    			
    			checkAndAddClass( strName, true );
            }
            zf.close();
        }
        catch( Exception e )
        {
        }
    }
	
	/**
	 * Turns a top-level class-file path into a class name, filters it by toIntrospect against
	 * "clarify", loads it through CustUtil.getClass and drops it when it cannot be loaded or is an
	 * interface. The worker-bean check runs first and ignores CustUtil.IS_LOGIN_TO_CLFY_DB; the
	 * save bean, load bean and business-object checks run only when that flag is set. The first
	 * match wins, so a class lands in at most one section. m_RootElement must already be set.
	 */
	public void checkAndAddClass( String strName, boolean bIsJar )
	{
		if ( strName.endsWith( ".class" ) && strName.indexOf( "$" ) == -1 )
		{
			String strClassName = CustUtil.getClassFromPath( strName );
			if( !toIntrospect( strClassName, "clarify" ) )
				return;
			Class claz = CustUtil.getClass( strClassName );
			if ( claz == null )
			{
				return;
			}
			if ( claz.isInterface() )
				return;

			if ( CustUtil.checkClass( strClassName, "com.mellano.fesdk.webframework.WorkerBean" ) )
				addWorkerBeanElement( strClassName );
			else
			{
				if( CustUtil.IS_LOGIN_TO_CLFY_DB )
				{
					if ( CustUtil.checkClass( strClassName, "com.dalvatec.webframework.SaveBean" ) )
						addSaveBeanElement( strClassName );
					else if ( CustUtil.checkClass( strClassName, "com.dalvatec.webframework.LoadBean" ) )
						addLoadBeanElement ( strClassName );
					else if ( CustUtil.checkClass( strClassName, "com.dalvatec.cbo.Base" ) )
						addBOElement ( strClassName );
				}
			}
		}
	}

    // Return the list of class names that match the specified class
    private ArrayList listFiles( String strClassPathDirList, String strClassName )
    {
		ArrayList list = new ArrayList();
    
        // Each entry may be a directory or a jar, and it is passed twice: once as the fixed root
        // whose prefix is later stripped, once as the starting point.
        StringTokenizer token = new StringTokenizer( strClassPathDirList, System.getProperty( "path.separator" ) );
        while ( token.hasMoreTokens() )
        {
            String strDir = token.nextToken();

			list.addAll( listFiles( strDir, strDir, strClassName ) );
            
        } // while
		
        return list;
    } // listFiles

	/**
	 * setClassPath2Search must run first to fill m_strClassPath2Search.
	 */
	public ArrayList listFiles( String strClassName )
	{
		return listFiles( m_strClassPath2Search, strClassName );
	}

    /**
     * Recursive worker: strClassPathDir is the root the walk started from and never changes, while
     * strDir is the current directory or jar. Jars go to getClassFromJar, subdirectories recurse,
     * and class files are named relative to the root. A path that is not a directory makes
     * File.listFiles return null, which gives an empty list.
     */
    private ArrayList listFiles( String strClassPathDir, String strDir, String strClassName )
    {
        ArrayList list = new ArrayList();

        File file = new File( strDir );
        if ( strDir.endsWith( ".jar" ) )
            return getClassFromJar( file.getAbsolutePath(), strClassName );

        File[] files = file.listFiles( new ClassFileFilter() );

		if ( files == null )
			return new ArrayList();

        String strPath = null;
        File  tmpFile  = null;
        for ( int nIndex = 0; nIndex < files.length; nIndex++ )
        {
            tmpFile  = files[nIndex];
            strPath  = tmpFile.getPath();

            if ( tmpFile.isDirectory() )
            {
                list.addAll( listFiles( strClassPathDir, strPath, strClassName ) );
           
            }
            else if ( strPath.endsWith( ".jar" ) )
            {
                list.addAll( getClassFromJar( files[nIndex].getPath(), strClassName ) );
            }
            else
            {
               // Removes the root prefix so the name is package-relative: with root "out" and file
               // "out/com/x/A.class", the string passed on is "/com/x/A.class".
               strPath = strPath.substring( strClassPathDir.length(), strPath.length() );
               String strName = CustUtil.getClassFromPath( strPath );
                if ( CustUtil.checkClass( strName, strClassName ) )
					list.add( strName );
            }
        }

        return list;
    }
	
	/**
	 * Splits the path the same way as listFiles, but trims every entry and drops blank ones before
	 * walking them.
	 */
	private void addAll( String strClassPathDirList )
	{
        StringTokenizer token = new StringTokenizer( strClassPathDirList, System.getProperty( "path.separator" ) );
        while ( token.hasMoreTokens() )
        {
            String strDir = token.nextToken();
            if( strDir.trim().compareTo( "" ) != 0 )
				addAll( strDir.trim(), strDir.trim() );
        }
	}
	/**
	 * Walks the whole search path, adding matching classes to the document, then prints the
	 * elapsed milliseconds. It needs setClassPath2Search and a set-up document first.
	 */
	public void addAll()
	{
		long start = Calendar.getInstance().getTime().getTime();

		addAll( m_strClassPath2Search );

		long end = Calendar.getInstance().getTime().getTime();

		System.out.println( "Time taken to parse class files : " + ( end - start ) + " ms" );
	}

	/**
	 * Mirrors the three-argument listFiles, but adds each class through checkAndAddClass instead
	 * of collecting names. Jars go to getAllClassFromJar.
	 */
	private void addAll( String strClassPathDir, String strDir )
	{
		File file = new File( strDir );
		if ( strDir.endsWith( ".jar" ) )
		{
		    getAllClassFromJar( file.getAbsolutePath() );
			return;
		}

		File[] files = file.listFiles( new ClassFileFilter() );

		if ( files == null )
			return;

		String strPath = null;
		File  tmpFile  = null;
		for ( int nIndex = 0; nIndex < files.length; nIndex++ )
		{
		    tmpFile  = files[nIndex];
		    strPath  = tmpFile.getPath();

		    if ( tmpFile.isDirectory() )
		        addAll( strClassPathDir, strPath );
		    else if ( strPath.endsWith( ".jar" ) )
		        getAllClassFromJar( files[nIndex].getPath() );
		    else
		    {
		       strPath = strPath.substring( strClassPathDir.length(), strPath.length() );
		       checkAndAddClass( strPath, false );
			}
		}
	}


    /**
     * Static, so a document loaded or created by one instance is seen by all; loadClassListXML
     * skips parsing while it is set.
     */
    private static  org.jdom.Document m_Document = null;
    
    /**
     * The root and the four section elements are set by createClassList or loadClassListXML and
     * read by the add methods.
     */
    private         org.jdom.Element  m_RootElement;
    
    private         org.jdom.Element  m_LoadBeanElement;
    private         org.jdom.Element  m_SaveBeanElement;
    private         org.jdom.Element  m_WorkerBeanElement;
    private         org.jdom.Element  m_BusinessObjElement;
    
    /**
     * The trimmed, separator-joined, de-duplicated search path built by setClassPath2Search.
     */
    private 		String 			  m_strClassPath2Search;

    public org.jdom.Element getLoadBeanElement()
    {
        return m_LoadBeanElement;
    }
    
    public org.jdom.Element getSaveBeanElement()
    {
        return m_SaveBeanElement;
    }
    
    public org.jdom.Element getWorkerBeanElement()
    {
        return m_WorkerBeanElement;
    }
    
    public org.jdom.Element getBusinessObjElement()
    {
        return m_BusinessObjElement;
    }
    
    public org.jdom.Document getDocument()
    {
        return m_Document;
    }

	/**
	 * Builds an empty tree only when the XML file does not exist yet: a root "classlist" with
	 * loadbean, savebean, workerbean and businessobject children in that order. If the file
	 * exists, nothing changes and the fields keep their earlier values. Nothing is written to disk
	 * here; serialize does that.
	 */
	public void createClassList( String strXMLFile )
	{
	    try
        {
            File file = new File( strXMLFile );
            if ( file.exists() )
                return;

            new SAXBuilder();
            
            org.jdom.DefaultJDOMFactory fac  = new org.jdom.DefaultJDOMFactory( );

            m_RootElement = fac.element   ( "classlist" );
            m_Document    = fac.document  ( m_RootElement );

            m_LoadBeanElement   = fac.element ( "loadbean" );
            m_SaveBeanElement   = fac.element ( "savebean" );
            m_WorkerBeanElement = fac.element ( "workerbean" );
            m_BusinessObjElement = fac.element ( "businessobject" );
    
            m_RootElement.addContent( m_LoadBeanElement );
            m_RootElement.addContent( m_SaveBeanElement );
            m_RootElement.addContent( m_WorkerBeanElement );
            m_RootElement.addContent( m_BusinessObjElement );
        }
        catch( Exception e )
        {
        }
	}

    /**
     * Parses the file into the shared document unless one is already held, then reattaches the
     * root and section fields by child name; a section missing from the file leaves its field
     * null. A missing file falls back to createClassList. Exceptions are swallowed and leave the
     * fields as they were.
     */
    public void loadClassListXML( String strXMLFile )
    {
        try
        {
        	SAXBuilder builder = new SAXBuilder();
		
        	File file = new File( strXMLFile );
			if ( file.exists() )
			{
				if ( m_Document == null )
				{
					long lb4 = Calendar.getInstance().getTime().getTime();
					m_Document = builder.build( new File( strXMLFile ) );
					long lAfter = Calendar.getInstance().getTime().getTime();

					System.out.println( "Time taken to load Classlist.xml " + new Long( lAfter - lb4 ) + " ms" );
				}


				m_RootElement     = m_Document.getRootElement();
                m_LoadBeanElement = m_RootElement.getChild( "loadbean" );
                m_SaveBeanElement = m_RootElement.getChild( "savebean" );
                m_WorkerBeanElement = m_RootElement.getChild( "workerbean" );
                m_BusinessObjElement = m_RootElement.getChild( "businessobject" );
			}
            else
            {
                createClassList( strXMLFile );
            }
        }
        catch( Exception e )
        {
        }
    }

    /**
     * Writes the shared document over the file as pretty-printed XML with the platform line
     * separator; an IOException is printed. A document must exist from createClassList or
     * loadClassListXML.
     */
    public void serialize( String strXMLFile )
    {
        try
        {
            new File( strXMLFile );

            FileWriter writer = new FileWriter( strXMLFile );
            
            Format format = Format.getPrettyFormat();
            format.setLineSeparator( System.getProperty( "line.separator" ) );
            
            XMLOutputter fmt = new XMLOutputter( format );
            
            String strXMLOut = fmt.outputString( m_Document );
            
            writer.write( strXMLOut );
            writer.flush();
            writer.close();
        }
        catch ( IOException e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Splits the class name on dots and creates or reuses one nested element per segment under
     * loadbean, so "a.b.C" becomes loadbean/a/b/C and classes in one package share the a/b
     * elements. The three methods below do the same for their own sections.
     */
    public void addLoadBeanElement( String strClassName )
	{
	    StringTokenizer token = new StringTokenizer( strClassName, "." );
        org.jdom.Element elmParent = m_RootElement.getChild( "loadbean" );
        while ( token.hasMoreTokens() )
        {
            String  strName = token.nextToken();
            elmParent = addElement( elmParent, strName );
        }
	}
	
	public void addSaveBeanElement( String strClassName )
	{
	    StringTokenizer token = new StringTokenizer( strClassName, "." );
        org.jdom.Element elmParent = m_RootElement.getChild( "savebean" );
        while ( token.hasMoreTokens() )
        {
            String  strName = token.nextToken();
            elmParent = addElement( elmParent, strName );
        }
	}

    public void addWorkerBeanElement( String strClassName )
    {
        StringTokenizer token = new StringTokenizer( strClassName, "." );
        org.jdom.Element elmParent = m_RootElement.getChild( "workerbean" );
        while ( token.hasMoreTokens() )
        {
            String  strName = token.nextToken();
            elmParent = addElement( elmParent, strName );
        }
    }
	
    public void addBOElement( String strClassName )
    {
        StringTokenizer token = new StringTokenizer( strClassName, "." );
        org.jdom.Element elmParent = m_RootElement.getChild( "businessobject" );
        while ( token.hasMoreTokens() )
        {
            String  strName = token.nextToken();
            elmParent = addElement( elmParent, strName );
        }
    }
	
	/**
	 * Returns the first child named strName and creates and appends one only when it is absent.
	 * Adding the same class again therefore duplicates no elements.
	 */
	public org.jdom.Element addElement( org.jdom.Element elmParent, String strName )
	{
	    org.jdom.Element elmChild = elmParent.getChild( strName );
        
	    if ( elmChild == null )
	    {
			DefaultJDOMFactory fac = new DefaultJDOMFactory();
			elmChild = fac.element( strName );
			elmParent.addContent( elmChild );
	    }
	    
	    return elmChild;
	}

	/**
	 * Splits on File.pathSeparator, trims each entry and drops blanks. It also drops any later
	 * entry that equals an earlier one ignoring case, keeping the first spelling, then rejoins the
	 * rest. With ';' as separator, " a;A ; ;b" becomes "a;b".
	 */
	public void setClassPath2Search( String strClassPath )
	{
		StringTokenizer token = new StringTokenizer( strClassPath, File.pathSeparator );
		ArrayList list = new ArrayList();
		String strPath = "";
		while ( token.hasMoreElements() )
		{
			strPath = ( String )token.nextElement();
			strPath = strPath.trim();

			if( strPath.compareTo("") != 0 )
			{
				boolean bFound = false;
				Iterator iterator = list.iterator();
				String strPathInArray = "";
				while ( iterator.hasNext() )
				{
					strPathInArray = ( String ) iterator.next();
					if( strPathInArray.toLowerCase().compareTo( strPath.toLowerCase() ) == 0 )
					{
						bFound = true;
						break;
					}
				}
				if( !bFound )
					list.add( strPath );
			}
		}
		
		Iterator iterator = list.iterator();
		StringBuffer strNewPath2Search = new StringBuffer();
		int i = 0;
		while ( iterator.hasNext() )
		{
			// The separator goes before every entry but the first, so none leads or trails.
			if( i++ != 0 )
				strNewPath2Search.append( File.pathSeparator );
					strNewPath2Search.append( ( String ) iterator.next() );
		}
		
		m_strClassPath2Search = strNewPath2Search.toString();
	}

    /**
     * If ClassList.XML exists it is only loaded. Otherwise a new tree is built, the save bean
     * classes found on the given jars are added, and the result is written out.
     */
    public static void main(String[] args)
    {
    	BeanListGenerator obj = new BeanListGenerator();
    	ArrayList         list = new ArrayList();

		File file = new File( "ClassList.XML" );
		if ( file.exists() )
		{
			obj.loadClassListXML( "ClassList.XML" );
		}
		else
		{
            obj.createClassList( "ClassList.XML" );

			obj.setClassPath2Search( "E:\\Python-Rel\\lib\\ClfyiSupport.jar;E:\\Python-Rel\\lib\\ClfySales.jar" );
			
            list.addAll( obj.listFiles( "com.dalvatec.webframework.SaveBean" ) );
            for ( int nIndex = 0; nIndex < list.size(); nIndex ++ )
                obj.addSaveBeanElement( ( String )list.get( nIndex ) );
			
			obj.serialize("ClassList.XML");
		}
    }

    /**
     * Accepts top-level class files, directories, and jars that pass toIntrospect against "clfy".
     * The "$" test looks at the whole path, so a class file under a directory whose name contains
     * "$" is rejected, though the directory itself is accepted.
     */
    class ClassFileFilter implements FileFilter
    {
        public boolean accept( File file )
        {
            String strPath = file.getPath();
            if ( strPath.endsWith( ".class" ) && strPath.lastIndexOf( "$" ) == -1 )
                return true;
			
            if ( strPath.endsWith( ".jar" ) )
            	return toIntrospect( strPath, "clfy" );

            if ( file.isDirectory() )
                return true;

            return false;
        }
    }

	/**
	 * A case-insensitive substring test whose sense flips with m_bOnlyClarify. When true, only
	 * paths containing strSearch pass; when false, only paths without it pass. With the flag
	 * false, "x/Clfy.jar" is rejected for "clfy".
	 */
	private boolean toIntrospect( String strPath, String strSearch )
	{
		int nIndex = strPath.toLowerCase().indexOf( strSearch );
		if ( m_bOnlyClarify )
		{
			if( nIndex == -1 )
				return false;
		}
		else
		{
			if( nIndex != -1 )
				return false;
		}

		return true;
	}
	/**
	 * Read by toIntrospect on every check, so it must be set before a scan to switch between
	 * including and excluding matching paths.
	 */
	public boolean m_bOnlyClarify = false;
}
