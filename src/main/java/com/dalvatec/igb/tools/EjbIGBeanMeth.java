package com.dalvatec.igb.tools;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * This class represents the method of an IG bean to be used for
 * generating the ejb layer. The EjbIGBeanMeth objects are generally added to
 * EjbIGBean objects.
 */
public class EjbIGBeanMeth
{

    /**
     * Constructor for initializing a bean method with the method name.
     * The reference to a reflected method is set.
     * 
     * @param method =
     *            represents a method of the bean implementation. This is the
     *            java reflection class used.
     * @param strMethDispName =
     *            display name of this method; the method name is used if this
     *            is null or empty.
     */
    EjbIGBeanMeth( Method method, String strMethDispName )
    {
        // add the remote exception import
        m_arrImports.add( "java.rmi.*" );

        // add the xvobase import for Clarify exceptions
        m_arrImports.add( "com.dalvatec.xvobase.*" );

        // set the name to the given method name
        m_strName = method.getName();
        // A null or blank display name falls back to the plain method name.
        if ( strMethDispName != null && strMethDispName.trim().length() > 0 )
        {
            m_strDispName = strMethDispName;
        }
        else
        {
            m_strDispName = m_strName;
        }

        // build the signature and the call for the method
        StringBuffer bufSig = new StringBuffer( "public " );
        // The first bean parameter is never copied. It becomes "String sessionId" in the signature
        // and "ctx" in the call. Example: int get(C c, String s) gives "public int get(String
        // sessionId, String val1)" and "obj.get(ctx, val1)".
        StringBuffer bufCall = new StringBuffer( "obj." );

        // add the name of the method
        Class clsRet = method.getReturnType();
        m_strRetType = parseClassType( clsRet, m_arrImports );
        bufSig.append( m_strRetType );
        bufSig.append( ' ' );
        bufSig.append( m_strName );

        // the first argument of the bean method is replaced by the session id
        // in the signature and by the context in the call
        bufCall.append( m_strName );

        bufSig.append( "(String sessionId" );
        bufCall.append( "(ctx" );

        // add the arguments of this method
        Class clsArgs[];
        clsArgs = method.getParameterTypes();
        // The loop starts at 1, so valN keeps the original parameter position. A method with no
        // parameters still gets sessionId and ctx.
        for ( int i = 1; i < clsArgs.length; i++ )
        {
            String strTemp = parseClassType( clsArgs[ i ], m_arrImports );
            bufSig.append( ", " );
            bufCall.append( ", " );
            bufSig.append( strTemp );
            bufSig.append( " val" + i );
            bufCall.append( "val" + i );
        }
        bufSig.append( ")\n        throws java.rmi.RemoteException, com.dalvatec.xvobase.ClfyException" );
        bufCall.append( ')' );

        // add the checked exceptions the method throws
        boolean bDuplicateClass = false;

        Class clsRTE = null;
        Class clsClfyExcp = null;

        // Both classes must load. The loop below dereferences them for any declared exception type
        // that is not a RuntimeException subclass.
        try
        {
            clsRTE = Class.forName( "java.lang.RuntimeException" );
            clsClfyExcp = Class.forName( "com.dalvatec.xvobase.ClfyException" );
        }
        catch ( ClassNotFoundException cnfe )
        {
            // these classes are expected on the classpath, so this is not handled
        }

        Class clsExceptions[] = method.getExceptionTypes();
        ArrayList arrExs = new ArrayList();
        for ( int i = 0; i < clsExceptions.length; i++ )
        {
            // if this exception is a runtime exception, then don't handle
            // it explicitly. Also, skip any duplicate exceptions.
            if ( clsRTE.isAssignableFrom( clsExceptions[ i ] ) )
                continue;
            bDuplicateClass = false;
            // Only earlier array entries are compared, by name and ignoring case, so the first
            // occurrence is kept.
            for ( int j = 0; j < i; j++ )
            {
                if ( clsExceptions[ i ].getName().compareToIgnoreCase(
                        clsExceptions[ j ].getName() ) == 0 )
                {
                    bDuplicateClass = true;
                    break;
                }
            }
            // skip exceptions already listed
            if ( bDuplicateClass )
                continue;

            // ClfyException and its subclasses are already in the throws clause
            if ( !( ( clsClfyExcp.getName().compareTo( clsExceptions[ i ].getName() ) == 0 ) || ( clsClfyExcp.isAssignableFrom( clsExceptions[ i ] ) ) ) )
            {
                // ClfyException and its subclasses are already in the fixed throws clause, so only
                // other checked exceptions are appended.
                bufSig.append( ", " );
                bufSig.append( clsExceptions[ i ].getName() );
            }

            // ClfyException types skipped in the signature are still recorded here.
            arrExs.add( clsExceptions[ i ] );
        }

        // The signature keeps declaration order. Only m_arrExceptions is reordered below.
        m_strSignature = new String( bufSig );
        m_strObjCall = new String( bufCall );

        // order the exceptions by parent-child relationship
        IGToolsUtil.orderExceptions( arrExs );

        // get the names of the exceptions
        m_arrExceptions = new ArrayList();
        for ( int k = 0; k < arrExs.size(); k++ )
            m_arrExceptions.add( ( (Class) arrExs.get( k ) ).getName() );
    }

    /**
     * Array type names are in compiled form (eg. [I represents int[]). This private
     * method converts a type to its readable form and adds its package to the imports.
     */
    private String parseClassType( Class clsRet, HashSet arrImports )
    {
        // Example: java.util.Date gives "Date" and adds the import "java.util.*".
        // "[[Ljava.lang.String;" gives "String[][]" and adds the import "java.lang.*".
        String strRetType = clsRet.getName();
        String strPkg = "";

        // if this is a non-primitive non-array, then get the package and add
        // the class name to the imports list
        if ( !( clsRet.isPrimitive() || clsRet.isArray() ) )
        {
            // For a class the simple name is the binary name minus the package prefix and its dot.
            strPkg = clsRet.getPackage().getName();
            strRetType = strRetType.substring( strPkg.length() + 1 );
            arrImports.add( strPkg + ".*" );
        }
        else
        {
            // array names use descriptor codes (I, Z, D, Lname; etc.) for the
            // element type. Hence, this substitution.
            boolean bDone = false;
            int nDepth = 0;
            for ( int j = 0; !bDone && j < strRetType.length(); j++ )
            {
                if ( strRetType.charAt( j ) == '[' )
                {
                    nDepth++;
                    continue;
                }
                // Primitive names such as "int" or "void" have only lowercase letters, so no case
                // matches and they are returned unchanged.
                switch ( strRetType.charAt( j ) )
                {
                case 'L':
                    strRetType = strRetType.substring( j + 1 );
                    // This strips the trailing ';' of the element descriptor.
                    strRetType = strRetType.substring( 0, strRetType.length() - 1 );
                    Class cls;
                    try
                    {
                        // The element class is loaded only to find its package. A class that
                        // cannot be loaded aborts with a RuntimeException.
                        cls = Class.forName( strRetType );
                    }
                    catch ( ClassNotFoundException cnfe )
                    {
                        // cannot do much about this, so we raise a runtime exception
                        throw new RuntimeException( cnfe.toString() );
                    }
                    strPkg = cls.getPackage().getName();
                    // Classes without a package keep their full name and add no import.
                    if ( strPkg != null && strPkg.length() > 0 )
                    {
                        // this is not a top level class and belongs to a package.
                        arrImports.add( strPkg + ".*" );
                        strRetType = cls.getName().substring( strPkg.length() + 1 );
                    }
                    bDone = true;
                    break;

                case 'B':
                    strRetType = "byte";
                    bDone = true;
                    break;

                case 'C':
                    strRetType = "char";
                    bDone = true;
                    break;

                case 'D':
                    strRetType = "double";
                    bDone = true;
                    break;

                case 'F':
                    strRetType = "float";
                    bDone = true;
                    break;

                case 'I':
                    strRetType = "int";
                    bDone = true;
                    break;

                case 'J':
                    strRetType = "long";
                    bDone = true;
                    break;

                case 'S':
                    strRetType = "short";
                    bDone = true;
                    break;

                case 'Z':
                    strRetType = "boolean";
                    bDone = true;
                    break;
                }
            }
            // now append one [] per array dimension
            for ( int k = 0; k < nDepth; k++ )
                strRetType += "[]";
        }

        return strRetType;
    }

    public String getName()
    {
        return m_strName;
    }

    public String getDispName()
    {
        return m_strDispName;
    }

    public String getRetType()
    {
        return m_strRetType;
    }

    public HashSet getImportsList()
    {
        return m_arrImports;
    }

    public String getSignature()
    {
        return m_strSignature;
    }

    public String getObjCall()
    {
        return m_strObjCall;
    }

    public ArrayList getExceptions()
    {
        return m_arrExceptions;
    }

    /**
     * Member variables. These cache many of the parameters used to
     * generate the code.
     */
    private String m_strName;
    private String m_strDispName;
    private String m_strRetType;
    private HashSet m_arrImports = new HashSet();
    private String m_strSignature;
    private String m_strObjCall;
    private ArrayList m_arrExceptions;
}
