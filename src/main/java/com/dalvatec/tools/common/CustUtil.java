package com.dalvatec.tools.common;

import mellano.core.jdom.Document;
import mellano.core.jdom.Element;
import mellano.core.jdom.JDOMException;
import mellano.core.jdom.input.SAXBuilder;
import mellano.core.jdom.output.XMLOutputter;

import com.mellano.fesdk.webframework.WorkerBean;
import com.dalvatec.cbo.Base;
import com.dalvatec.cbo.DdDataDict;
import com.dalvatec.cbo.DdField;
import com.dalvatec.cbo.DdRelation;
import com.dalvatec.cbo.DdTable;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Session;
import com.dalvatec.expr.Expr;
import com.dalvatec.tools.cache.ClfyBrowserCache;
import com.dalvatec.tools.cache.WBInfo;
import com.dalvatec.tools.custcenter.CustCenter;
import com.dalvatec.tools.subclasswiz.ui.SubClassWizardBase;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.prefs.Preferences;
import java.util.regex.Pattern;

import javax.swing.JTextField;

import org.xml.sax.InputSource;

public class CustUtil
{
	
	/**
	 * Logs the Xerces version at class load. The older package layout is tried first, then the
	 * newer one. If neither class loads or the field is missing, "unknown" is logged and class
	 * initialization still completes.
	 */
	static
	{
		Class c = null;
		String fXercesVersion;
		try
		{
			try
			{
				c = Class.forName("org.apache.xerces.framework.Version");
			}
			catch (ClassNotFoundException cnfe)
			{
				c = Class.forName("org.apache.xerces.impl.Version");
			}
			Field  f        = c.getField("fVersion");
			fXercesVersion  = (String) f.get(null);
			CustTracer.trace("CustCenter", "<INFO>" + fXercesVersion);
		}
		catch (Exception e)
		{
			CustTracer.trace("CustCenter", "<INFO>" + "Unknown Xerces version!");
		}
	}
	
    public static       boolean   isEmpty(String s)                  { return  s == null || s.length() == 0; }
    public static       boolean   isEmpty(JTextField fld)            { return  fld==null ? true : isEmpty(fld.getText()); }
    public static final String    copyString(String src)             { return  (src==null)?null:new String(src); }
    public static final String    NEWLINE                            = System.getProperty("line.separator");

    /**
     * For example, "x_my_table" becomes "XMyTable" and then "XMyTableVo".
     */
    public static       String getXvoNameEx(String b)          { return CustUtil.getXvoName(b) + "Vo"; }
    public static       String getXvoName(String s)            { return CustUtil.transformName(s, true); }

    /**
     * Drops a leading "x_", turns underscores into spaces and upper-cases the first character and
     * each character after an underscore. For example, "x_first_name" gives "First Name". At least
     * one character must remain after the prefix, because buf[0] is read unconditionally.
     */
    public static       String    dbFldToString(String aFldStr)
    {
        if (aFldStr == null) return "";
        if (aFldStr.startsWith("x_")) aFldStr=aFldStr.substring(2);

        char[] buf = aFldStr.toCharArray();

        buf[0] = Character.toUpperCase(buf[0]);
        for (int i=0; i < buf.length; i++)
        {
           if (buf[i]=='_')
           {
              buf[i] = ' ';
              // The bounds check keeps a trailing underscore from indexing past the end. For
              // example, "a_" gives "A ".
              if (i+1 < buf.length) buf[i+1]=Character.toUpperCase(buf[i+1]);
           }
        }
        String ret = new String(buf);
        return ret;
    }

    /**
     * This is not an exact inverse of dbFldToString. "First Name" gives "first_name", and an "x_"
     * prefix is not restored.
     */
    public static       String    stringTodbFld(String str)
    {
        String ret = str.toLowerCase().replace(' ', '_');
        return ret;
    }

    /**
     * s must be non-null and non-empty, since substring(0, 1) throws on "".
     */
    public static       String    capitalize(String s)
    {
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }


    /**
     *  Based on the incoming string make a name out of it with the
     *  separators ('-', '_', ' ') removed. With initial caps each word
     *  starts with an upper case letter, otherwise the result is all lower case.
     *
     *  Ex. transformName("my_first_java_class", true) = MyFirstJavaClass
     *  Ex. transformName("my_first_java_class", false) = myfirstjavaclass
     */
    private static String transformName(String strName, boolean bInitCaps)
    {
		// bCaps starts true so the first kept character is capitalized, and a run of separators
		// collapses. For example, "my--class" gives "MyClass".
		strName     = strName.toLowerCase();
		// The upper-case copy is indexed in parallel with strName, so each capital is picked by
		// position.
		String 		strCaps   	 = strName.toUpperCase();
		StringBuffer sBuf       = new StringBuffer(strName.length());
		boolean      bCaps      = true;
		char   		c;
		
		for (int i = 0; i < strName.length(); i++)
		{
			c   = strName.charAt(i);
			if (c == '-' || c == '_' || c == ' ')
				bCaps = true;
			else
			{
				if (bInitCaps && bCaps)
					sBuf.append(strCaps.charAt(i));
				else
					sBuf.append(strName.charAt(i));
				// After any kept character, the following ones stay lower case until the next
				// separator.
				bCaps   = false;
			}
		}
		return sBuf.toString();
	}


    /**
    *  Compiles the given file, reporting to the listener.
    */
    public static boolean compile(String filename, CompileListener listener)
    {
    	return  CustCompiler.compile(filename, listener, false);
    }
    

    /**
    *  convert the given path string containing multiple paths to an array of
    *  URL's.
    */
    public static URL[] getURL(String strPath)
    {

        // Entries are split on the platform path separator and trimmed. Empty entries, such as
        // those from "a;;b" or a trailing separator, are skipped.
        StringTokenizer token = new StringTokenizer(strPath, File.pathSeparator);

        // A HashSet drops duplicate entries, but the returned array follows the set's iteration
        // order, not the order of the path string.
        HashSet   	    urls = new HashSet();

        String          strTempPath = null;

        while(token.hasMoreTokens())
        {
               strTempPath = token.nextToken().trim();
               if (strTempPath.length() == 0) continue;
               try
               {
                    // File.toURL adds a trailing slash only when the directory exists at the time
                    // of the call. URLClassLoader treats a URL without that slash as a JAR file.
                    urls.add(new File(strTempPath).toURL());
               }
               catch(MalformedURLException umue)
               {
                    // A malformed entry is printed and skipped, and the rest of the path is still
                    // used.
                    umue.printStackTrace();
               }
        }

		return (URL[]) urls.toArray(new URL[urls.size()]);
    }


    /**
    *  return the class being searched.
    */
    public static Class getClass(String strClassName)
    {
        // Searches the compiled output directory, USER_CLASSPATH and the JVM class path, all
        // combined into one URL set.
        String  strUserClassPath = CLASSES_OUTPUT_DIR +
                                    File.pathSeparator + USER_CLASSPATH;

        strUserClassPath +=  File.pathSeparator  + System.getProperty("java.class.path");

        return getClassFromURL(strClassName, getURL(strUserClassPath));
	}


    /**
    *  return the class being searched in the array of URL.
    */
    public static Class getClassFromURL(String strClassName, URL[] urls)
    {
        // Null, empty and primitive names all return null. So does any load or link failure, which
        // is printed rather than thrown.
        if (strClassName == null)           return null;
        if (strClassName.length() == 0)     return null;
        Class claz  = null;

        try
        {
        	if (!isPrimitive(strClassName))
			{
				// A new loader is built on every call with the system loader as its parent. Parent
				// delegation means a class already visible on the JVM class path is returned from
				// there, not from the output directories.
				URLClassLoader     urlCL    = new URLClassLoader(urls);
				// With initialize set to true, the class's static initializers run on load.
				claz = Class.forName(strClassName, true, urlCL);
			}
        }
        catch(NoClassDefFoundError ncdfe)
        {
             ncdfe.printStackTrace();
        }
        catch(ClassNotFoundException cnfe)
        {
            cnfe.printStackTrace();
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
        return claz;
    }

    /**
    *  return the class being searched.
    *  no classloader caching policy is used here
    */
    public static Class reloadClass(String strClassName)
    {
        // This uses the same combined path as getClass, but loads in isolation from the JVM class
        // path.
        String  strUserClassPath = CLASSES_OUTPUT_DIR +
                                    File.pathSeparator + USER_CLASSPATH;

        strUserClassPath +=  File.pathSeparator  + System.getProperty("java.class.path");

        return reloadClassFromURL(strClassName, getURL(strUserClassPath));
	}


    /**
    *  return the class being searched in the array of URL.
    *  no classloader caching policy is used here
    */
    public static Class reloadClassFromURL(String strClassName, URL[] urls)
    {
        if (strClassName == null)           return null;
        if (strClassName.length() == 0)     return null;

        Class claz  = null;

        try
        {
            // With a null parent, classes on the JVM class path are defined again by this new
            // loader from the URLs. Each call therefore yields a fresh Class that is not equal to
            // one loaded earlier, which is what lets recompiled classes be picked up.
            URLClassLoader     urlCL    = new URLClassLoader(urls, null);
            claz = Class.forName(strClassName, true, urlCL);
        }
        catch(NoClassDefFoundError ncdfe)
        {
             ncdfe.printStackTrace();
        }
        catch(ClassNotFoundException cnfe)
        {
            cnfe.printStackTrace();
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }

        return claz;
    }

    /**
    *  return hashtable with field names and its types where the type is
    *  assignable to the class provided.
    */
    public static Hashtable    getMembers(String strClassName,
                                        String strClass2Find,
                                        boolean nAll)
    {
        // Returns null when the class cannot be loaded. When nAll is set, superclass fields are
        // merged in, and a superclass field with the same name replaces the subclass entry because
        // it is put last.
        Class claz  = getClass(strClassName);

        if (claz == null) return null;

        Hashtable  hash  = getFields(claz, strClass2Find);

        // do you want to get all fields including super class
        if (nAll == true)
        {
            Class  superClass  = claz.getSuperclass();

            // only interested in subclass of base.
            if (!superClass.getName().startsWith("java.lang.Object"))
            {
                Hashtable hash1 = getMembers(superClass.getName(), strClass2Find, nAll);

                Enumeration enumr = hash1.keys();

                String strMemberName = "";

                while(enumr.hasMoreElements())
                {
                    strMemberName = (String) enumr.nextElement();
                    hash.put(strMemberName, hash1.get(strMemberName));
                }
            }
       }
       return hash;
    }


    /**
    *  return array of Fields where type is assignable to the class provided.
    */
    private static Hashtable getFields(Class claz, String strClass2Find )
    {
        // Only this class's own declared fields are examined, of any visibility before the
        // modifier filter.
        Hashtable   hash		= new Hashtable();
        Field[]		flds    = claz.getDeclaredFields();
        Field 		fld 	= null;

        String   	strFldType  = "";
        Class    	fldClass    = null;
        int			nModifier	= -1;

        for (int nIndex = 0; nIndex < flds.length; ++ nIndex)
        {
            fld         = flds[nIndex];
            fldClass    = fld.getType();

            // A primitive field type matches only the same primitive name, ignoring case.
            if (checkClass(fldClass.getName(), strClass2Find))
			{
				nModifier   = fld.getModifiers();

				// Modifiers are compared for equality, so only fields whose whole modifier set is
				// exactly protected or exactly public qualify. A public static or protected final
				// field is left out.
				if (nModifier == Modifier.PROTECTED || nModifier == Modifier.PUBLIC)
					 hash.put(fld.getName(), fldClass.getName());
			}
        }

		return hash;
    }


    /**
    *  check if the  strClass2Check is a subclass of or implements interface strClass2Find
    */
    public static boolean checkClass(String strClass2Check, String strClass2Find)
    {
        // Null or empty names return false, as does any failure while loading or walking the
        // hierarchy.
        if  (    (null == strClass2Check)
              || (null == strClass2Find)
              || (strClass2Check.length() == 0)
              || (strClass2Find.length() == 0)
         ) return false;


		try
		{

			// Two primitives match by name ignoring case. A primitive never matches a class name.
			if (isPrimitive(strClass2Check) && isPrimitive(strClass2Find))
				 return ( 0 == strClass2Check.compareToIgnoreCase(strClass2Find) );
			else if (isPrimitive(strClass2Check) || isPrimitive(strClass2Find))
				return false;

			Class    class2check = getClass(strClass2Check);

	        if (class2check == null) return false;

	        if (class2check.getName().compareTo(strClass2Find) == 0)
				return true;

			// Only the interfaces each class declares directly are compared. An interface reached
			// only through another interface's extends clause does not match.
			Class[]  interfaces  = class2check.getInterfaces();

			for (int nIndex = 0; nIndex < interfaces.length; ++nIndex)
			{
				if (interfaces[nIndex].getName().compareTo(strClass2Find) == 0)   return true;
			}

			Class    superClass  = class2check.getSuperclass();

	        // Interfaces and java.lang.Object have no superclass, which ends the walk.
	        if (superClass == null) return false;

			if (superClass.getName().compareTo(strClass2Find) == 0)
			{
				return true;
			}

			 // if class is object then there that is the end of it.
			if (!superClass.getName().startsWith("java.lang.Object"))
				 return checkClass(superClass.getName(), strClass2Find);
		}
		catch(Throwable t)
		{
			t.printStackTrace();
		}
		return false;
    }


    /**
    *  This will check if the WB has an associated XBean name.
    */
    public static boolean doesWBContainXBean(String strWBName)
    {
        WBInfo wbInfo = ClfyBrowserCache.getWBInfo(strWBName);

        if (wbInfo.getXBName().equals(""))
        {
            return false;
        }
        else
        {
            return true;
        }

    }

    /**
    *  This will check if the class implements SaveBean, LoadBean, XBeanImpl or WorkerBean
    */
    public static int getBeanType(String strClass2Check)
    {
       // At each level the declared interfaces are checked first, in declaration order, and the
       // first known one wins. The class's own name is compared only against XBEAN_BASE_NAME. An
       // unloadable class returns 0, the same value as TYPE_UNKNOWN.
       try
       {
            Class    class2check = getClass(strClass2Check);

            if (class2check == null) return 0;

            Class[]  interfaces  		= class2check.getInterfaces();
            String	 strInterfaceName	= null;

            for (int nIndex = 0; nIndex < interfaces.length; ++nIndex)
            {
				strInterfaceName	= interfaces[nIndex].getName();

				if ( strInterfaceName.compareTo(SAVE_BEAN_BASE_NAME) == 0)
					 return TYPE_SAVE_BEAN;

				else if ( strInterfaceName.compareTo(LOAD_BEAN_BASE_NAME  ) == 0)
					 return TYPE_LOAD_BEAN;

				else if ( strInterfaceName.compareTo(WORKER_BEAN_BASE_NAME) == 0)
					 return TYPE_WORKER_BEAN;
            }

			String strClassName = class2check.getName();

			if (strClassName.equals(XBEAN_BASE_NAME))
			{
				return TYPE_XBEAN;
			}

			// otherwise check the superclass for a known bean type.
            Class    superClass  = class2check.getSuperclass();

            if (superClass == null) return TYPE_UNKNOWN;

			// The superclass is resolved again by name, so each step up the chain reloads through
			// getClass.
			return getBeanType(superClass.getName());
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }

        return TYPE_UNKNOWN;
    }

	/**
	* Returns the XBean type of the class
	*/
	public static int getXBeanType(String strClassName)
	{
		return getBeanType(strClassName);
	}

	/**
	 * Tells whether strClassName is a subclass of strBaseClassName.
	 */
	public static boolean isClassASubclassOfBaseClass(String strClassName, String 
		strBaseClassName) {
		// Class.toString gives "class a.b.C" or "interface a.b.C", and token 1 is the binary name.
		// The class itself counts as a match. Only superclasses are followed, not interfaces.
		Class theClass = getClass(strClassName);
		if (theClass == null) return false;

		try {
			Class parentClass = theClass;

			if (theClass != null) {
				while (parentClass != null) 
				{		
					String strParentClassName=parentClass.toString();						
					strParentClassName = strParentClassName.split(" ")[1];
					
					if (strParentClassName.equals(strBaseClassName)) {					
						return true;
					}
					
					Class tempClass = parentClass.getSuperclass();
					
					if (tempClass == null) {							
						return false;
					} else {
						parentClass = tempClass;
					}
				} // while loop
			} else {
				return false;
			}

		} catch (Exception ex) {			
			// A primitive type's toString has no space, so the split index throws, and that ends
			// here as false.
			return false;
		}

		return false;
	}

	/**
    * This will get the DB object name by extracting from the associated BO.
    */
	public static String getDBObjNameFromBO(String strBOType)
	{
		// Returns "" for a null or empty name, for com.dalvatec.cbo.Generic, for a class that is
		// not a Base, or on any failure.
		String strClassName = strBOType;
		String strDBObjName = "";

		// This is to avoid unnecessary exceptions at run time.
		if (strBOType == null || strClassName.compareTo("") == 0)
		{
			return strDBObjName;
		}

		// if not generic BO then check if it is a base.
		if (strClassName.compareTo("com.dalvatec.cbo.Generic") != 0)
		{
			try
			{
				FormContext         ctx         = null;

				// Only Base subclasses are instantiated as business objects to read their table.
				if (checkClass(strClassName, "com.dalvatec.cbo.Base") == true)
				{
					Session 			ses 	= getSession();
					ctx     = ses.createFormContext();

					try
					{
						Base bo = (Base) ctx.createBO(strClassName);
						DdTable   table = bo.getDdTable();
						strDBObjName    = table.getName();
					}
					finally
					{
						ctx.release();
					}
				}
			}
			catch (Exception e)
			{
				// ignored, an empty name is returned
			}
		}
		return strDBObjName;
	}

    /**
    *  returns the relations between strTable1 and strTable2
    */
    public static DdRelation[] getRelations(String strTable1, String strTable2)
    {
        // Null or empty table names return null without touching the dictionary.
        if (   (null == strTable2)
            || (null == strTable1)
            || (strTable1.compareTo("") == 0)
            || (strTable2.compareTo("") == 0) )
        {
            return null;
        }

        return getRelations_i(strTable1, strTable2);
    }

    private static DdRelation[] getRelations_i(String strTable1, String strTable2)
    {
        DdRelation ddRels[] = getAllRelations(strTable1);

        if (null == ddRels || ddRels.length == 0) return null;

        HashSet list  = new HashSet();

        DdRelation ddRel            = null;
               String 		strInvTableName	= null;

        for (int nIndex = 0; nIndex < ddRels.length ; ++ nIndex)
        {
            ddRel           = ddRels[nIndex];
            strInvTableName = ddRel.getInvTableName();

            // The comparison is exact and case-sensitive, and only strTable2 is trimmed.
            if (strInvTableName.compareTo(strTable2.trim()) == 0)
                list.add(ddRel);
        }

        // Duplicate relations collapse in the set, and the array order is unspecified.
        return (DdRelation[]) list.toArray(new DdRelation[list.size()]);
    }

    /**
     *  used to get the relations between two tables specified as source and
     *  dest.
     */
    public static String[] getRelNames(String strTable1, String strTable2)
    {
        // Names are read from the relations before releaseDataDict runs, because the relations
        // come from the dictionary that call releases.
        String retVal[] = null;

        DdRelation ddRels[] = null;

        try
        {
            ddRels = getRelations(strTable1, strTable2);

            if (ddRels == null || ddRels.length == 0)
            {
                retVal = null;
            }
            else
            {
                HashSet list  = new HashSet();

                DdRelation ddRel         = null;

                for (int nIndex = 0; nIndex < ddRels.length; ++nIndex)
                {
                    ddRel       = ddRels[nIndex];
                    list.add(ddRel.getName());
                }

                // The names come back distinct and sorted.
                retVal = getSortedList(list);
            }
        }
        catch (Exception e)
        {
            retVal = null;
        }

        releaseDataDict();
        return retVal;
    }


    /**
    *  returns list of related tables of strTableName
    */
    public static String[] getRelatedTables(String strTableName)
    {
        // A null name throws here. An empty name returns null. The result is the sorted, distinct
        // names of the inverse tables.
        if (strTableName.compareTo("") == 0) return null;

        String[] retVal = null;
       	try
       	{

	        DdRelation ddRels[] = null;

            ddRels = getAllRelations(strTableName);

            if (ddRels == null || ddRels.length == 0)
            {
                retVal = null;
            }
            else
            {
                HashSet list  = new HashSet();

                DdRelation ddRel         = null;

                for (int nIndex = 0; nIndex < ddRels.length; ++nIndex)
                {
                    ddRel       = ddRels[nIndex];
                    list.add(ddRel.getInvTableName());
                }

				retVal  = getSortedList(list);
            }
		}
		catch (Exception e)
		{
			retVal = null;
		}
		finally
		{
			   releaseDataDict();
		}

		return retVal;
	}


	/**
    *  returns list of relations of strTableName
    */
    public static DdRelation[] getAllRelations(String strTableName)
    {
    	// The name is validated as a table only, so views return null. Validation releases the
    	// shared dictionary, and getDataDict below creates it again. This method leaves it open,
    	// and callers release it.
    	if (strTableName.compareTo("") == 0) return null;
    	if (!isValidDBObjectName(strTableName)) return null;

        HashSet list  = new HashSet();

        boolean bReturnNull = false;
        try
        {
            DdDataDict dataDict = getDataDict();

            // Null is returned only when no dictionary is available. If the lookup or a relation
            // read throws, the relations gathered so far are returned instead.
            if (null == dataDict)
                bReturnNull = true;
            else
            {
                DdTable ddTable = dataDict.getTableByName(strTableName);

                int     nRelCount   = ddTable.getRelationCount();

                DdRelation  ddRel       = null;
                String      strRelName  = "";
                String      strInvTableName = "";

                for (int nIndex = 0; nIndex < nRelCount; ++nIndex)
                {
                    ddRel = ddTable.getRelationById(nIndex);
                    list.add(ddRel);
                }
            }
        }
        catch (Exception e)
        {
        }

        if (bReturnNull)
            return null;

        return (DdRelation[]) list.toArray(new DdRelation[list.size()]);
    }


    /**
     *  Returns the sorted field names of a table or view.
     *
     *  @param strDBObjName         Name of the table that needs to be checked.
     *  @param bRelFlds             whether relational fields will be returned
     *  @return Array containing field names
     */
    public static String[] getDBFields(String strDBObjName, boolean bRelFlds)
    {
        // Tables and views are both accepted. Foreign-key fields are left out unless bRelFlds is
        // set. The result is null when the table has no fields or a read fails.
        if (null == strDBObjName || 0 == strDBObjName.length())
			return null;
        if (!isValidDBObjectName(strDBObjName, 1)) return null;

        DdDataDict dataDict = getDataDict();

        if (null == dataDict) return null;

        HashSet list  = new HashSet();

		String[]	retVal 	= null;

        try
        {
            DdTable  ddTable 			= dataDict.getTableByName(strDBObjName);
            int      nSize              = ddTable.getFieldCount();

            if (nSize <= 0)
				retVal = null;
            else
            {
                DdField  ddFld       = null;

                for (int nIndex = 0; nIndex < nSize; ++nIndex)
                {
                    ddFld = ddTable.getFieldByIndex(nIndex);

                    if (null == ddFld) continue;

                    if (bRelFlds || !ddFld.isForeignKey() )
                        list.add(ddFld.getName());
                }

				retVal = getSortedList(list);
            }
        }
        catch (Exception e)
        {
        }

        releaseDataDict();
		return retVal;
    }

    /**
     * One dictionary is shared by every static method here. It is created lazily and dropped by
     * releaseDataDict, which every public reader calls, so an instance lasts for one lookup.
     */
    private static DdDataDict m_DataDict = null;

    /**
    *  Get the DdDataDict from current Session
    */
    private static DdDataDict getDataDict()
    {
        // Without a session there is no dictionary. A cached instance is reused until released,
        // even if the session changes in between.
        Session session = getSession();
        if (session == null) return null;

        try
        {
            if(null == m_DataDict)
            {
                m_DataDict = (DdDataDict)session.createObj("Clarify.DdDataDict");
            }
        }
        catch(Exception e)
        {
			e.printStackTrace();
			return null;
        }
        return m_DataDict;
    }

    /**
     * Calling this with nothing cached does nothing.
     */
    public static void releaseDataDict()
    {
        try
        {
            if(null != m_DataDict)
            {
                m_DataDict.release();
            }
            m_DataDict = null;
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Every element must be a String. The sort uses natural order, which is case-sensitive, so "B"
     * sorts before "a".
     */
    private static String[] getSortedList(HashSet set)
    {
        Iterator iterator  =  set.iterator();

        ArrayList    list        = new ArrayList();

        while(iterator.hasNext())
        {
            list.add((String) iterator.next());
        }

        Collections.sort(list);

        return (String[]) list.toArray(new String[list.size()]);
    }

    /**
     * The result order is unspecified. Repeated nulls collapse to one.
     */
    public static String[] removeDuplicates(String[] strArray)
    {
        if (strArray == null) return null;
        HashSet hash = new HashSet();
        for (int nIndex = 0; nIndex < strArray.length; ++nIndex)
            hash.add(strArray[nIndex]);

        return (String[]) hash.toArray(new String[hash.size()]);

    }

    /**
     * A null array returns null. A null element makes the sort throw.
     */
    public static String[] getSortedList(String[] strArray)
    {
        if (strArray == null) return null;
        ArrayList   list = new ArrayList();
        for (int nIndex = 0; nIndex < strArray.length; ++nIndex)
            list.add(strArray[nIndex]);

        Collections.sort(list);

        return (String[]) list.toArray(new String[list.size()]);
    }

    /**
    *  Get list of all the setters of CDO's on WorkerBean
    */
    public static String[] getCDOSetters(String strClassName)
    {
        // Selects the class's own public void methods whose name starts with "set" and whose
        // single parameter is that type, a subclass of it or a direct implementer of it.
        return   getMethods(  strClassName,
                            false,
                            new String[] { "com.dalvatec.webframework.Cdo"  },
                            "set",
                            "",
                            Modifier.PUBLIC,
                            new String[] { "void" } );
    }


    /**
    *  Get list of all the setters of CDO field on WorkerBean
    */
    public static String[] getCDOFieldSetters(String strClassName)
    {
		return   getMethods(  strClassName,
                            false,
                            new String[] { "java.lang.String"  },
                            "set",
                            "",
                            Modifier.PUBLIC,
                            new String[] { "void" } );
    }


    /**
    *  Get list of all the setters of VO's on WorkerBean
    */
    public static String[] getXVOSetters(String strClassName)
    {
        return   getMethods(  strClassName,
                            false,
                            new String[] { "com.dalvatec.xvobase.Xvo" },
                            "set",
                            "",
                            Modifier.PUBLIC,
                            new String[] { "void" } );
    }

    /**
    *  Get list of setters which take the vo of the specified DB object.
    */
    public static String[] getXvoSetters(String strXBName, String strDBObjName)
    {
		// Returns an empty array for an invalid object or bean name, but null when the bean class
		// cannot be loaded. For example, "case" looks for parameters of type
		// com.dalvatec.xvo.CaseVo.
		String[] strSetters = new String[0];

		if(!isValidDBObjectName(strDBObjName, 1) || null == strXBName || strXBName.length() <= 0)
        {
            return strSetters;
        }

		String strXvoType = getXvoNameEx(strDBObjName);

		strSetters = getMethods(strXBName,
                                false,
                                new String[] { "com.dalvatec.xvo." + strXvoType },
                                "set",
                                "",
                                Modifier.PUBLIC,
                                new String[] { "void" } );

        return strSetters;
    }


    /**
    *  Get list of all the methods names in the wb which start with
    *  preQuery and end with Hook.
    */
    public static String[] getPreQueryHooks(String strClassName)
    {
        // bAll also collects methods declared in superclasses, so an overridden hook appears once
        // per declaring class. removeDuplicates collapses those copies before sorting.
        String[] strMethodNames = getMethods(   strClassName,
                                                true,
                                                new String[] { },
                                                "preQuery",
                                                "Hook",
                                                Modifier.PUBLIC,
                                                new String[] { "void" } );

        return getSortedList(removeDuplicates(strMethodNames));
    }


    /**
    *  Get list of all the methods names in the wb which start with
    *  preUpdate and end with Hook.
    */
    public static String[] getPreUpdateHooks(String strClassName)
    {
        String[] strMethodNames = getMethods(   strClassName,
                                                true,
                                                new String[] {},
                                                "preUpdate",
                                                "Hook",
                                                Modifier.PUBLIC,
                                                new String[] { "void" } );

        return getSortedList(removeDuplicates(strMethodNames));
    }


    /**
    *  Get list of all the methods names in the wb which start with
    *  preQuery and end with Hook and take one argument of type BoContext.
    */
    public static String[] getPreQueryHooksForXB(String strClassName)
    {
        // PROTECTED is used as a bit mask, so protected hooks with any other modifiers also
        // qualify.
        String[] strMethodNames = getMethods(   strClassName,
                                                true,
                                                new String[] { "com.dalvatec.cbo.BoContext" },
                                                "preQuery",
                                                "Hook",
                                                Modifier.PROTECTED,
                                                new String[] { "void" } );

        return getSortedList(removeDuplicates(strMethodNames));
    }


    /**
    *  Get list of all the methods names in the wb which start with
    *  preUpdate and end with Hook and take one argument of type BoContext.
    */
    public static String[] getPreUpdateHooksForXB(String strClassName)
    {
        String[] strMethodNames = getMethods(   strClassName,
                                                true,
                                                new String[] { "com.dalvatec.cbo.BoContext" },
                                                "preUpdate",
                                                "Hook",
                                                Modifier.PROTECTED,
                                                new String[] { "void" } );

        return getSortedList(removeDuplicates(strMethodNames));
    }

    /**
    *  Will get the names of the matching methods for the class.
    */
    public static String[]    getMethods(     String    strClassName,
                                            boolean   bAll,
                                            String[]  strParams,
                                            String    strStartsWith,
                                            String    strEndsWith,
                                            int       nModifier,
                                            String[]  strReturnType)
    {
        // Returns null when the class cannot be loaded. Each filter keeps the null.
        Method[]    methods      = CustUtil.getMethodsAsMethods(strClassName,
                                                                bAll,
                                                                strParams,
                                                                strStartsWith,
                                                                strEndsWith,
                                                                nModifier,
                                                                strReturnType);

        return getMethodNames(methods);
    }


    /**
    *  Will get the matching methods for the class.
    */
    public static Method[]    getMethodsAsMethods(
                                            String    strClassName,
                                            boolean   bAll,
                                            String[]  strParams,
                                            String    strStartsWith,
                                            String    strEndsWith,
                                            int       nModifier,
                                            String[]  strReturnType)
    {
        // get all the methods of the class
        Method[]    methods      = getMethods(strClassName, bAll);


        // get those methods with this modifier
        if (nModifier != -1)
        {
            // -1 means any modifier.
            methods         =   getMethodsWithModifier(methods, nModifier);
        }

        if (  strReturnType != null
           && strReturnType.length != 0
           )
        {
            methods         =   getMethodsWithRetType(methods, strReturnType);
        }

        // A null strParams turns this filter off. An empty array is different: it keeps only
        // methods that take no arguments, which is how the hook lookups select no-arg methods.
        if (strParams != null)
        {
            methods         =   getMethodsWithParams(methods, strParams);
        }

        // name filtering is skipped only if both prefix and suffix are null/blank.
        if (  (   strStartsWith != null
               && strStartsWith.length() != 0
            )
           || (   strEndsWith != null
               && strEndsWith.length() != 0
           )
         )
        {
            // An empty prefix or suffix matches every name, so passing "" for the unused side
            // still filters by the other. A null paired with a non-empty other side would reach
            // startsWith(null) or endsWith(null) and throw.
            methods      = getMethods(methods, strStartsWith, strEndsWith);
        }

        return methods;
    }


    /**
    *  Will get the declared methods for the class, including those of the superclasses if bAll is set
    */
    private static Method[] getMethods(String strClassName, boolean bAll)
    {
        // getDeclaredMethods includes private and static methods. Superclass methods are appended
        // after the class's own, and the walk stops before java.lang.Object, so Object's methods
        // never appear.
        Class claz  = getClass(strClassName);
        if (claz == null) return null;

        Method [] methods   = null;

        methods = claz.getDeclaredMethods();

        Vector vMethods 	= new Vector();

        for (int nIndex = 0; nIndex < methods.length; ++nIndex)
        {
            vMethods.add(methods[nIndex]);
        }

		if (bAll && 0 != (claz.getSuperclass()).getName().compareTo("java.lang.Object") )
        {
			Method[] superMethods = getMethods(claz.getSuperclass().getName(), bAll);
            for(int nLoop = 0; nLoop < superMethods.length; ++nLoop)
            {
                vMethods.add(superMethods[nLoop]);
            }
        }

		return (Method[]) vMethods.toArray(new Method[vMethods.size()]);
    }


    /**
    *  Will get methods of the class with the particular modifier defaults to all
    */
    private static Method[] getMethodsWithModifier(Method[] methods, int nModifier)
    {
        if (methods == null) return null;
        if (-1 == nModifier) return methods;

        ArrayList    list        = new ArrayList();
        Method       method      = null;

        for (int nIndex = 0; nIndex < methods.length; ++nIndex)
        {
            method 			    = methods[nIndex];
            // This is a bitwise test, so any bit of the mask is enough. A public static method
            // passes a PUBLIC filter, unlike the exact modifier comparison in getFields.
            if ( ( method.getModifiers() & nModifier ) > 0)
                list.add(method);
        }
        return ( Method[] ) list.toArray(new Method[list.size()]);
    }


    /**
    *  Will get all the methods for the class with this return type, defaults to all
    */
    private static Method[] getMethodsWithRetType(  Method[]    methods,
                                                    String[]    strReturnType  )
    {
	
    if (methods == null) return null;

        ArrayList    list        = new ArrayList();

        Method       method      = null;

        String       strMethodRetType = null;

         // get all the methods.
        if (null == strReturnType) return methods;
        if (0    == strReturnType.length) return methods;

        for (int nIndex = 0; nIndex < methods.length; ++nIndex)
        {
            method                  = methods[nIndex];
            strMethodRetType        = method.getReturnType().getName();

            // A method is added once per entry it satisfies, so a list naming two compatible types
            // adds it twice.
            for (int nLoop = 0; nLoop < strReturnType.length; ++nLoop)
            {
				// Primitive return types must match exactly, and case matters here. Class types go
				// through checkClass, so a subtype also matches.
				if (isPrimitive(strMethodRetType))
				{
					if (strMethodRetType.compareTo(strReturnType[nLoop]) == 0)
						list.add(method);
				}
	            else if (checkClass(strMethodRetType, strReturnType[nLoop]) )
		             list.add(method);
            }
        }
        return ( Method[] ) list.toArray(new Method[list.size()]);
    }

	/**
	 * The comparison ignores case, and "void" is on the list. An unqualified "Int" counts as
	 * primitive, but "java.lang.Integer" does not.
	 */
	public static boolean	isPrimitive(String strType)
	{
		if (null == strType)	return false;
		if (strType.length() <= 0)	return false;

		for (int nIndex = 0; nIndex < JAVA_PRIMITIVE_TYPES.length; ++nIndex)
		{
			 if (0 == strType.compareToIgnoreCase(JAVA_PRIMITIVE_TYPES[nIndex]))
			 	return true;
		}

		return false;
	}


    /**
    *  Will get all the methods for the class with this params, defaults to all
    */
    private static Method[] getMethodsWithParams(   Method[]   methods,
                                                    String[]   strParamArray  )
    {
        if (methods == null) return null;
        ArrayList    list        = new ArrayList();
        Method       method      = null;
        Class[]      params      = null;

        // get all all the methods irrespective of the parameters.
        if (null == strParamArray)  return methods;

        for (int nIndex = 0; nIndex < methods.length; ++nIndex)
        {
            method 			= methods[nIndex];
            params          = method.getParameterTypes();

            // The arity must match exactly before the types are compared.
            if(params.length == strParamArray.length)
            {
                // for methods that have no arguments.
                if (params.length == 0)
                     list.add(method);
                else
                {
                    // A method is added once for each parameter position that matches, so only
                    // single-parameter filters give one entry per matching method. That is the
                    // only kind of non-empty filter this class passes.
                    for (int nLoop = 0; nLoop < params.length;  ++nLoop)
                     if (checkClass(params[nLoop].getName(), strParamArray[nLoop]))
                        list.add(method);
                }
            }
        }

        return ( Method[] ) list.toArray(new Method[list.size()]);
    }

    /**
    *  Will get the methods whose names start and end with these things.
    */
    private static Method[] getMethods( Method[] methods,
                                        String strStartsWith,
                                        String strEndsWith)
    {
        if (methods == null) return null;
        ArrayList    list        = new ArrayList();
        Method       method      = null;
        String       strMethodName   = null;

        for (int nIndex = 0; nIndex < methods.length; ++nIndex)
        {
            method 			    = methods[nIndex];
            // Only the simple name is tested. Overloads with the same name each appear.
            strMethodName       = method.getName();

            // check if the method starts and ends with
            if (   strMethodName.startsWith(strStartsWith)
                && strMethodName.endsWith(strEndsWith))
                list.add(method);
        }
        return ( Method[] ) list.toArray(new Method[list.size()]);
    }


    /**
    *  Will take list of methods and return a list of the names
    */
    private static String[]    getMethodNames(Method[] methods)
    {
        if (methods == null) return null;
        ArrayList    list        = new ArrayList();
        Method       method      = null;
        String       strMethodName   = null;

        for (int nIndex = 0; nIndex < methods.length; ++nIndex)
        {
            method 			    = methods[nIndex];
            list.add(method.getName());
        }
        return ( String[] ) list.toArray(new String[list.size()]);
    }

    public static boolean isAlphabet(char c)
    {
        // Unicode letters count, not only ASCII.
        return Character.isLetter(c);
    }

    public static boolean isValidJavaDigit(char c)
    {
        return Character.isDigit(c);
    }

    /**
    *  Checks the name against the java identifier rules:
    *  letters, digits, dollar sign ($), or the underscore character (_)
    *  and the first character may not be a digit character.
    */
    public static boolean isValidJavaName(String s)
    {
        return isValidJavaNameEx(s, false);
    }

	/**
	 * Checks the name against the java identifier rules and, if
	 * bCheckForSpecialChars is set, against INVALID_CLASS_NAME_CHAR too.
	 * @param s String
	 * @return boolean
	 */
    public static boolean isValidJavaNameEx(String s, boolean bCheckForSpecialChars)
    {
		// Identifier characters follow Character.isJavaIdentifierStart and isJavaIdentifierPart,
		// so Unicode letters pass. Reserved words such as "class" are not rejected.
		if (s == null)              return false;
		if (s.length() == 0)        return false;
		if (!Character.isJavaIdentifierStart(s.charAt(0)))   return false;

		char c;

		// The loop starts at 0, so the first character is also checked against the
		// special-character list.
		for (int i = 0; i < s.length() ; i++)
		{
			c   = s.charAt(i);
			if (bCheckForSpecialChars && !isValidJavaClassNameChar(c))
				return false;

			if (!Character.isJavaIdentifierPart(c))
				return false;
		}

		return true;
    }

    public static boolean isValidJavaClassNameChar(char c)
    {
		int nLength	= INVALID_CLASS_NAME_CHAR.length;
		for(int nIndex = 0; nIndex < nLength;  ++nIndex)
		{
			if (CustUtil.INVALID_CLASS_NAME_CHAR[nIndex] == c) return false;
		}

		return true;
    }

    public static boolean isValidJavaPackageName(String s)
    {
        // empty string returns error
        if (s == null)           return false;
        if (s.length() == 0)    return false;
        // Two consecutive dots, as in "a..b", are rejected.
        if (Pattern.matches(".*\\.\\..*", s)) return false;

        // A trailing dot fails here. A leading dot is dropped by the tokenizer, so ".a" is
        // accepted.
        if (!Character.isJavaIdentifierPart(s.charAt(s.length() - 1)))
            return false;

        StringTokenizer tok = new StringTokenizer(s, ".");

        String s2;

        if (tok.countTokens() == 0)
        {
            // PATH HAS ONLY ONE NAME
            if (!isValidJavaNameEx(s, true)) return false;
        }
        else
        {
            while(tok.hasMoreElements())
            {
                s2 = tok.nextToken();
                // Each segment is checked with special characters on, which is why '$' is rejected
                // inside package names.
                if (!isValidJavaNameEx(s2, true)) return false;
            }
        }
        return true;
    }

    public static boolean isValidJavaClassName(String s)
    {
        // The name is split at the last dot. For example, "a.b.C" gives package "a.b" and class
        // "C". Without a dot, the whole name is checked as the class name.
        String  strPkgName      = getPkgName(s);
        String  strClassName    = getClassName(s);

        if (strPkgName.length() > 0)
        {
            if (!isValidJavaPackageName(strPkgName)) return false; // package name is invalid

            // check on the classname
            if (! isValidJavaNameEx(strClassName, true)) return false;
        }
        else
        {
            if (! isValidJavaNameEx(s, true)) return false;
        }
        return true;
    }

    public static boolean isValidJavaClassNameWithNoPkgName(String s)
    {
        return isValidJavaNameEx(s, true);
    }

    public static boolean isValidJavaField(String strFieldName)
    {
		return isValidJavaName(strFieldName);
    }

    public static boolean isValidJavaMethod(String strMethodName)
    {
        return isValidJavaName(strMethodName);
    }

    public static boolean isValidCdoName(String s)
    {
        return isValidJavaName(s);
    }

    public static boolean isValidCdoFieldName(String s)
    {
        return isValidJavaName(s);
    }

    public static boolean isValidXvoName(String s)
    {
        return isValidJavaName(s);
    }

    public static boolean isValidJSPName(String strJSPName)
    {
        if (null == strJSPName || strJSPName.length() == 0 ||
            !strJSPName.endsWith(EXT_JSP))
        {
           return false;
        }

        String strFileName = null;

        // A leading slash or backslash avoids a doubled separator. For example, "/a/b.jsp" gives
        // JSP_ROOT + "/a/b.jsp". The ".jsp" suffix check is case-sensitive.
        if (strJSPName.charAt(0) == '\\' || strJSPName.charAt(0) == '/')
            strFileName = JSP_ROOT + strJSPName;
        else
            strFileName = JSP_ROOT + SEPARATOR  + strJSPName;

        return doesFileExist(strFileName);
    }
    
    public static boolean isValidJspXmlName(String strXmlName)
    {
        if (null == strXmlName || strXmlName.length() == 0 ||
            !strXmlName.endsWith(EXT_XML))
        {
           return false;
        }

        String strFileName = null;

        if (strXmlName.charAt(0) == '\\' || strXmlName.charAt(0) == '/')
            strFileName = JSP_ROOT + strXmlName;
        else
            strFileName = JSP_ROOT + SEPARATOR  + strXmlName;

        return doesFileExist(strFileName);
    }


    public static String getPkgName(String strFullClassName)
    {
        // Null returns null. An empty name or a name without a dot returns "". For example,
        // "a.b.C" gives "a.b".
        if (strFullClassName == null)   return null;

        int nLen = strFullClassName.length();
        if (nLen == 0)                  return "";
        String  strPkgName  = "";

        int     nIndex      = strFullClassName.lastIndexOf(".");
        if (nIndex != -1)
        {
            strPkgName = strFullClassName.substring(0, nIndex);
        }
        return strPkgName;
    }

    public static String getClassName(String strFullClassName)
    {
        if (strFullClassName == null)   return null;

        int nLen = strFullClassName.length();
        if (nLen == 0)                  return "";
        String  strClassName  = strFullClassName;
        int     nIndex      = strFullClassName.lastIndexOf(".");

        if (nIndex != -1)
        {
			// A trailing dot leaves an empty class name. For example, "a.b." gives "".
			if (nIndex == strClassName.length() - 1)
            	strClassName = "";
			else
				strClassName = strFullClassName.substring(nIndex + 1, strFullClassName.length());
        }
        return strClassName;
    }

	/**
	 * Builds the query that looks up a DB object name of the given type.
	 */
    public static String getSQLStringForDBObj(String strName, int nType)
    {
    	String sqlStr = "";

		if (strName == null)        return sqlStr;
		if (strName.length() == 0)  return sqlStr;

		strName = strName.replaceAll("'", "''");

		// Types 1, 2 and 4 select any row, rows whose type_flags differ from 580, or rows equal to
		// 580. Any other type returns "".
		switch(nType)
		{
			case 1:
                    sqlStr = "select type_name from adp_tbl_name_map where type_name='" + strName + "'";
				break;
			case 2:
					sqlStr = "select type_name from adp_tbl_name_map where type_flags <> "
								+ 580 + " and type_name='" + strName + "'";
				break;
			case 4:
					sqlStr = "select type_name from adp_tbl_name_map where type_flags = "
								+ 580 + " and type_name='" + strName + "'";
				break;
		}

		return sqlStr;
    }

    public static boolean isValidDBObjectName(String s, int nType)
    {
        // If not logged into a DB, then allow anything.
        if (!IS_LOGIN_TO_CLFY_DB)
            return true;

        // A missing dictionary or an unknown name gives false.
        boolean bRet = false;

        DdDataDict dataDict = getDataDict();
        if (null != dataDict)
        {
            DdTable table = dataDict.getTableByName(s);

            if(null == table)
            {
                bRet = false;
            }
            else
            {
                // Type 1 accepts a table or a view, 2 only a non-view and 4 only a view. Any other
                // type is false. Null is returned when not logged in.
                switch (nType)
                {
                    // Accept either a table or a view
                    case 1:
                        bRet = true;
                        break;

                    // Accept only a table
                    case 2:
                        bRet = !(table.isView());
                        break;

                    // Accept only a view
                    case 4:
                        bRet = (table.isView());

                    default:
                        break;
                }
            }

        }
        // The dictionary is released on every path, so callers that need it afterwards
        // (getAllRelations, getDBFields) get a freshly created one from getDataDict.
        releaseDataDict();
        return bRet;
    }

    // defaults to accepting tables only
    public static boolean isValidDBObjectName(String s)
    {
    	return isValidDBObjectName(s, 2);
    }

    public static int openJspEditor(String fileName)
    {
		// With an editor location configured, the editor executable there is launched with the
		// file as its argument. Otherwise the file is opened through the shell.
		ConfigParams params = CustCenter.getConfigParams();

		if (  params.getJSPEditorLocation() != null
		   && params.getJSPEditorLocation().length() != 0
		   )
		{
			String 	strProcName  =   params.getJSPEditorLocation()         	  + "/" +
										 "dreamweaver.exe";

			int nRetVal = CustUtil.launchProcess(strProcName, fileName);

			return nRetVal;
		}
		else
		{
			int nRetVal	 = openDefaultEditor(fileName);
			return nRetVal;
		}
    }

    static int launchProcess(String strProcessName, String strCmdLine)
    {
		try
		{
            if (Runtime.getRuntime() != null)
            {
				 String strProcess = strProcessName + " " + strCmdLine;

	   			 // exec(String) splits the combined line on whitespace. The call returns without
	   			 // waiting, so 0 means only that the process started, and -1 means exec failed.
	   			 Runtime.getRuntime().exec(strProcess);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return -1;	
		}
		return 0;
	}


	public static int openDefaultEditor(String strClassName)
	{

		// Returns -1 only when the file is missing. The launch itself runs on a background thread,
		// so failures there never reach the caller.
		File file = new File(strClassName);

		if (!file.exists()) return -1;

		OpenDefaultEditorThread t = new OpenDefaultEditorThread();

		t.cmd = strClassName;
		t.start();

		return 0;
	}

	/**
	 * cmd must be set before start().
	 */
	static class OpenDefaultEditorThread extends Thread
	{
		String cmd ="";

		public void run()
		{
			if (cmd.trim().length() == 0) return;

			// A space after the first character makes the path be wrapped in quotes.
			if (cmd.indexOf(' ') > 0)
			{
				doShellOpen("\"" + cmd + "\"");
			}
			else
			{
				doShellOpen(cmd);
			}
		}

		int doShellOpen(String strCmdLine)
		{
            // The batch file path is quoted so a tools location containing spaces stays one token.
            String  strShellProcName =
				"\""	+ CustCenter.getConfigParams().getClfyToolsLocation() + "/" +
						  "shellopen.bat"	+ "\"";

			return CustUtil.launchProcess(strShellProcName, strCmdLine);
		}
	}


    public static String getClassFromPath(String strPath)
    {
        // For example, "\\com\\x\\Foo.class" gives "com.x.Foo". Only one leading separator is
        // removed. A path without ".class" gives "".
        String  strClassName    = "";

        strPath = strPath.replace('\\', CustUtil.SEPARATOR_CHAR);
        char    strReplace     = CustUtil.SEPARATOR_CHAR;

        if (strPath.startsWith(CustUtil.SEPARATOR))
            strPath = strPath.substring(1);

        int nEndIndex = strPath.lastIndexOf(EXT_CLASS);

        if (nEndIndex == -1)
            return strClassName;

        strClassName = strPath.substring(0, nEndIndex);
        strClassName = strClassName.replace(strReplace, '.');
        return strClassName;
    }

    /**
    *  @param strSrcDir    Directory under which files need to be present
    *  @param strPkgName   Package from which path needs to be constructed
    *  @param strClassName Class from which full path needs to be constructed
    *  @return     Construction of full path using package and class name.
    */
    private static String    getPath(   String  strSrcDir,
                                        String  strPkgName,
                                        String  strClassName )
    {
        // An empty package yields two adjacent separators, as in "out//Foo".
        return strSrcDir + SEPARATOR + getDirFromPkg(strPkgName) +
                SEPARATOR + strClassName;
    }

    /**
     *  convenience method pertaining to the undocumented assumption that the full form of the
     *  referred class can be extracted by using known path information
     *
     *  @param strSrcDir    Directory under which files need to be present
     */
    public static String    getFullPath(   String  strSrcDir,
                                           String  strPkgName,
                                           String  strClassName   )
    {
		// For example, ("src", "a.b", "C") gives "src/a/b/C.java".
		return (getPath(strSrcDir, strPkgName, strClassName) + ".java");
    }

    /**
    *  convenience method pertaining to the undocumented assumption that the full form of the
    *  referred class can be extracted by using known path information
    *  @param strPkgName   Package from which full path needs to be constructed.
    *  @param strClassName Class from which full path needs to be constructed.
    *  @return Full path constructed from the specified package and the class name
    */
    public static String getFullPath(String    strPkgName,
                              String    strClassName )
    {
        return getFullPath(OUTPUT_DIR, strPkgName, strClassName);
    }

    /**
    *  convenience method pertaining to the undocumented assumption that the full form of the
    *  referred class can be extracted by using known path information. Leading class spec should
    *  consist simply of the root directory used to house the environment.
    *
    *  @param strSrcDir    Directory under which files need to be present
    *  @param strFullClassName  Full name of class including package from which the paths are needed.
    *  @return Full path constructed from the specified class's full name
    */
    public static String    getFullPathFromClassName(   String  strSrcDir,
                                                        String  strFullClassName   )
    {
		return (getFullPath(strSrcDir, getPkgName(strFullClassName), getClassName(strFullClassName)));
    }


    /**
    *  convenience method pertaining to the undocumented assumption that the full form of the
    *  referred class can be extracted by using known path information
     *  @param strFullClassName  Full name of class including package from which the paths are needed.
     *  @return Full path constructed from the specified class's full name
    */
    public static String getFullPathFromClassName(String    strFullClassName)
    {
        return getFullPathFromClassName(OUTPUT_DIR, strFullClassName);
    }


    /**
    *  @param strSrcDir    Directory under which files need to be present
    *  @param strPkgName   Full name of package using the standard package form
    *  @return     Full path to reach the specified package location under the specified source directory
    */
    public static String getFullPathFromPkg(  String  strSrcDir,
                                              String  strPkgName   )
    {
        return strSrcDir + SEPARATOR + getDirFromPkg(strPkgName);
    }

    /**
    *  @param strPkgName Full name of package using the standard package form
    *  @return Full path to reach the specified package location under the output directory.
    */
    public static String getFullPathFromPkg(String    strPkgName)
    {
        return getFullPathFromPkg(OUTPUT_DIR, strPkgName);
    }


    /**
    *  Get the full class path to the specified class where the leading class spec should consist
    *  mostly of the root directory used to house the environment
    *
    *  @param strSrcDir    Leading class spec for environment
    *  @param strFullClassName Name of class including package from which full path is needed.
    *  @return Full (class) path as specified.
    */
    public static String  getFullClassPath(  String  strSrcDir,
                                             String  strFullClassName   )
    {
        // For example, ("classes", "a.b.C") gives "classes/a/b/C.class".
        return (getPath(strSrcDir, getPkgName(strFullClassName), getClassName(strFullClassName))
			+ EXT_CLASS);
    }

    /**
     * Get the full class path to the specified class
     *
     * @param strFullClassName Name of class including package for which full path is needed.
     * @return Full (class) path as specified
     */
    public static String  getFullClassPath(String  strFullClassName)
    {
        return getFullClassPath(CLASSES_OUTPUT_DIR, strFullClassName);
    }


    /**
    *  @param strPackage   Package Name in standard package format
    *  @return Dir version of the specified package name
    */
    public static String getDirFromPkg(String    strPackage)
    {
        // Dots become '/' whatever the platform. A null package throws.
        return strPackage.replace('.', CustUtil.SEPARATOR_CHAR);
    }

    /**
    *  @param strSrcDir    Directory under which files need to be present
    *  @param strPkgName   Package to use when creating path
    *  @param strClassName Class to use when creating path.
    *  @return     Whether the path and class (using standard assumptions) exist
    */
    public static boolean   exists(   String    strSrcDir,
                                      String    strPkgName,
                                      String    strClassName )
    {
        // This checks for the .java source, not the compiled class.
        File file = new File( getFullPath(strSrcDir, strPkgName, strClassName ));

        return file.exists();
    }

    /**
    *  internally uses exists(String, String, String)
    *  @param strPkgName Package to use when creating path
    *  @param strClassName Class to use when creating path.
    *  @return     Whether the path and class (using standard assumptions) exist
    */
    public static boolean exists(String  strPkgName,
                                 String  strClassName)
    {
        return exists(OUTPUT_DIR, strPkgName, strClassName);
    }

    /**
    *  @param strSrcDir    Leading spec under which to create directory path
    *  @param strDir2Create Directory path to create under the src directory
    *  @return     Whether the specified directory path exists or was created
    */
    public static boolean   createDir(  String  strSrcDir,
                                        String  strDir2Create   )
    {
        return createDir(new File(strSrcDir + SEPARATOR + strDir2Create));
    }

    /**
    *  @param strDir2Create Directory path to create under the output directory
    *  @return This method relies on createDir(File file) to perform it's task
    */
    public static boolean createDir(String    strDir2Create)
    {
        return createDir(OUTPUT_DIR, strDir2Create);
    }

    /**
    *  @param strDir2Create    File object specifying full path to generate.
    *  @return     Whether the specified path exists
    */
    public static boolean  createDir(File strDir2Create)
    {
        // Returns true for any existing path, even a plain file. mkdirs also creates missing
        // parents.
        if (doesFileExist(strDir2Create))
            return true;

        return strDir2Create.mkdirs();
    }


    /**
    *  @param strFileName Name of the file to be searched
    *  @return true if strFilename exists
    */
    public static boolean doesFileExist(String strFileName)
    {
        if (null == strFileName)
        {
            return false;
        }

        return doesFileExist(new File(strFileName));
    }

    /**
    *  more direct method of the form doesFileExist(String)
    *  @param file File object to check.
    *  @return true if the specified file exists
    */
    public static boolean doesFileExist(File file)
    {
        return file.exists();
    }

    /**
     * @param strWBName     WorkerBean name from which next JSP is to be obtained.
     * @return the next JSP name associated with the specified workerbean
     */
     public static String getNextJSPFromWB(String strWBName)
     {
         // The XML lookup comes first. An empty path reads as empty contents, which yields "", and
         // that triggers the fallback to the bean class. Any failure ends in "".
         String strNextJSP  = "";
         try
         {
             // First try through the corresponding xml.
             strNextJSP = getNextJSPFromXML(getJSPXML(strWBName));

             // If there is no such xml then get the next jsp from the class
             if (0 == strNextJSP.length())
             {
                 Class  claz =   getClass(strWBName);
                 if (null != claz)
                 {
                     // newInstance runs the bean's no-arg constructor, so any side effects of that
                     // constructor happen here.
                     WorkerBean wb = (WorkerBean)claz.newInstance();

                     if ( null != wb)
                     {
                         strNextJSP    = wb.getNextPage();

                         if (null == strNextJSP)
                             strNextJSP = "";
                     }
                 }
             }
          }
        catch(Exception e)
        {
        }

        return strNextJSP;
     }


     /**
      * @param  strWBName - WorkerBean name from which next JSP is to be obtained.
      *
      * @return Full path to the xml file associated with the specified workerbean
      */
     public static String getJSPXML(String  strWBName)
     {
        String strJSPXML  = "";

        try
        {
            Class claz  = getClass(strWBName);
            Class superClass = null;
            if (null != claz)
            {
                superClass = claz;

                String strWBXmlPath = JSP_ROOT + SEPARATOR + WB_XML_DIR;
                String strBaseWBName= "";
                String strFileName  = strWBXmlPath;

                // The class chain is walked upward. The XML of the most derived class that has one
                // wins, found at WEB-INF/JavaClassesXml/<package dirs>/<Class>.xml under JSP_ROOT.
                while (superClass != null)
                {
                    strBaseWBName = superClass.getName();

                    strFileName =   getPath(strWBXmlPath, getPkgName(strBaseWBName), getClassName(strBaseWBName))
                                        + EXT_XML;

                    File file	= new File(strFileName);

                    if (file.isFile())
                    {
                       // The canonical path resolves ".." and links, and separators are then
                       // normalized to '/'.
                       strJSPXML = replaceFileSeparator(file.getCanonicalPath());
                       break;
                    }
                    else
                    {
                        superClass = superClass.getSuperclass();
                    }
                }
            }
        }
        catch(Exception e)
        {
        }
        return strJSPXML;
     }


    /**
     * Given the full path to a XML, this method retrieves the next page from the same.
     * @param strJSPXMLFile XML file from which next page is to be obtained.
     * @return Next page associated with the specified JSP(as from the XML)
     */
    private static String getNextJSPFromXML(String strJSPXMLFile)
    {
        return getNextJSPFromXML(new File(strJSPXMLFile));
    }

    /**
     * Given the full path to a XML, this method retrieves the next page from the same.
     *
     * @param jspXMLFile File object from which next page is to be obtained.
     * @return Next page associated with the specified JSP(as from the XML)
     */
    private static String getNextJSPFromXML(File jspXMLFile)
    {
        return getNextJspFromXMLContents(getFileContents(jspXMLFile, CustUtil.UTF8_ENCODING));
    }

    /**
     * This takes the first quoted value after "Id=", cuts it at ".xml" and appends ".jsp". For
     * example, Id="/pages/order.xml" gives "/pages/order.jsp". The value must contain ".xml", or
     * the substring call throws.
     */
    private static String getNextJspFromXMLContents(String strFileContents)
    {
        String  strNextJSP      = "";
        int     nStartIndex     = -1;
        int     nEndIndex       = -1;
        int     nPresIndex      = strFileContents.indexOf("Presentation");
        // indexOf treats the -1 from a missing "Presentation" as 0, so the search for "Id=" then
        // starts at the beginning of the text.
        int     nIdIndex        = strFileContents.indexOf("Id=", nPresIndex);

        if (-1 != nIdIndex)
        {
            nStartIndex = strFileContents.indexOf("\"", nIdIndex);
            nStartIndex++;

            nEndIndex   = strFileContents.indexOf("\"", nStartIndex);

            strNextJSP  =    strFileContents
                            .substring(nStartIndex, nEndIndex);

            nEndIndex   = strNextJSP.indexOf(EXT_XML);

            strNextJSP  =   strNextJSP
                            .substring(0, nEndIndex);

            strNextJSP  += EXT_JSP;
        }

        return strNextJSP.trim();
    }


    /**
     * @param file File to read
     * @return String contents of that file as specified, empty if it doesn't exist
     */
    public static String getFileContents(File file, boolean bUseLocal)
    {
		// With bUseLocal the platform default charset is used, otherwise UTF-8.
		return getFileContents(file, bUseLocal ? "" : getClfyCharSet());
	}


	/**
     * @param file File to read
     * @return String contents of that file as specified, empty if it doesn't exist
     */
    public static String getFileContents(File file, String strCharSet)
    {
       // Returns "" for a missing path, a non-file, an unopenable reader or a read failure. Every
       // line, the last one included, ends with NEWLINE, so \r\n and \n both come back as the
       // platform separator.
       String strFileContents    = "";

       try
       {
            if (!file.isFile())
                return strFileContents;

			// A reader that cannot be opened comes back as null, because BufferedReader rejects a
			// null source.
			BufferedReader reader = getReader(file, strCharSet);

			if (null != reader)
			{
				String  strLine    = reader.readLine();
				StringBuffer strBuffer	= new StringBuffer();

				while(null != strLine)
				{
					strBuffer.append(strLine + NEWLINE);
					strLine = reader.readLine();
				}

				reader.close();

				strFileContents = strBuffer.toString();
			}
			else
				return "";
		}
		catch(Exception e)
		{
		}
       return strFileContents;
    }


    /**
    *  @param strFileName Complete filename of a file containing combinations of backslash, forward slash
    *  as file separators
    *  @return Same file name with backslashes replaced by forward slashes
    */
    public static String replaceFileSeparator(String strFileName)
	{
		return strFileName.replace('\\', CustUtil.SEPARATOR_CHAR);
	}

	public static int getModifier(String strClassName)
	{
		// -1 marks an unloadable class. Real modifier sets are never negative.
		try
		{
			Class	clz = getClass(strClassName);

			if (null == clz) return -1;

			return clz.getModifiers();
		}
		catch(Throwable t)
		{
			return -1;
		}
	}


	/**
	*  Basically the following conditions must be true for successful subclassing.
	*  1. Class is loadable
	*  2. Not Final
	*  3. Not Abstract or Interface
	*  4. Not private
	*/
	public static boolean isSubClassable(String strClassName)
	{
		// Class.getModifiers sets the abstract bit for interfaces as well. The private bit can
		// only appear on nested classes.
		int nModifier	= getModifier(strClassName);

		return (  -1 != nModifier
					&& !Modifier.isAbstract(nModifier)
					&& !Modifier.isFinal(nModifier)
	                    && !Modifier.isInterface(nModifier)
	                    && !Modifier.isPrivate(nModifier));
	}

	/**
	*  Basically the following conditions must be true in order to instantiate
	*  1. Class is loadable
	*  2. Not abstract or Interface
	*  3. Not private
	*/
	public static boolean canBeInstantiated(String strClassName)
	{
		// Constructors are not examined, so a class with only private constructors still passes.
		int nModifier	= getModifier(strClassName);

		return (  -1 != nModifier
                    && !Modifier.isAbstract(nModifier)
                    && !Modifier.isInterface(nModifier)
                    && !Modifier.isPrivate(nModifier));
	}


	/*
	Convert the given String XML expression to SDK Expression
	*/
	public static String XML2Expr(String xml)
	{
		// Returns null on a parse or I/O failure. Runtime exceptions from Expr.fromXml propagate.
		String exprs = null;

		SAXBuilder xmlBuilder = new SAXBuilder();
		// external entities are not resolved
		xmlBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		// Both features are set before build so they apply to this parse.
		xmlBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		Document xmlDoc;
		Element exprNode;

		try {
			InputSource source = new InputSource(new StringReader(xml));
			xmlDoc = xmlBuilder.build(source);
			exprNode = xmlDoc.getRootElement();
			exprs = Expr.fromXml(exprNode);
		} catch ( JDOMException e ) {
			exprs = null;
		} catch ( IOException e ) {
			exprs = null;
		}
		return exprs;
	}


	/*
	Convert the given String Expr expression to XML
	Return with String XML representation for the given String Expr expression
	*/
	public static String Expr2XML(Session clfySession, String expr)
	{
		// Returns null if the expression cannot be converted or written. The output uses
		// XMLOutputter's default format.
		Element eleExpr;

		// Convert Expr to xmlexpr
		try {
			eleExpr = Expr.toXml(clfySession, expr);
		} catch (Exception e) {
			return null;
		}
		// return xmlexpr to string
		try {
			StringWriter out = new StringWriter();
			XMLOutputter xmlOut = new XMLOutputter();
			Document doc = new Document(eleExpr);
			xmlOut.output(doc, out);
			return out.toString();
		} catch (IOException e) {
			return null;
		}
	}

    /**
    *  This will return the charset that is used for all I18N building needs.
	*  Always UTF-8.
    */
    public static String getClfyCharSet()
    {
    	// Always UTF-8, and the cached field is overwritten on each call.
    	m_strEncoding = UTF8_ENCODING;
    	return m_strEncoding;
    }

	/**
	 * @param strWindowsCharSet Windows charset name
	 * @return mapped java charset name, or the given name if there is no mapping
	 */
	private static String getCharSetFrom(String strWindowsCharSet)
	{
		if (m_htCharSetMap == null)
		{
			m_htCharSetMap = new Hashtable();

			for(int i = 0; i < CHARSET_MAP.length; ++i)
			{
				m_htCharSetMap.put(CHARSET_MAP[i][0], CHARSET_MAP[i][1]);
			}
		}

		String ret = (String) m_htCharSetMap.get(strWindowsCharSet.toLowerCase());
		if (ret != null) return ret;
		return strWindowsCharSet;
	}

	/**
    * @param file2Write Name of the file to be created.
    * @param strCharSet Charset/encoding that is to be used for writing.
    * @return  OutputStreamWriter to be used for writing.
    */
	public static OutputStreamWriter openFile4Write (File file2Write, String strCharSet)
	{
		// A null charset returns null, and a blank one means the platform default. The file is
		// created or truncated. Failure, including an unsupported charset, returns null. The
		// caller must close the writer.
		if (null == strCharSet)
			return null;

		String strAbsPath = file2Write.getAbsolutePath();

		strCharSet = strCharSet.trim();
		try
		{
			if (strCharSet.length() > 0)
				return new OutputStreamWriter(new FileOutputStream(strAbsPath), strCharSet);
			else
				return new OutputStreamWriter(new FileOutputStream(strAbsPath));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e) {}

		return null;
	}

	/**
    * @param file2Write Name of the file to be created.
    * @param bUseLocal  Whether default java char encoding is be used. Otherwise
                        the Clarify charset is used.

    * @return  OutputStreamWriter to be used for writing.
    */
    public static OutputStreamWriter openFile4Write(File file2Write, boolean bUseLocal)
    {
		return openFile4Write(file2Write, getEncoding(bUseLocal));
	}

	/**
    * @param file2Read Name of the existing file to be read.
    * @param strCharSet Charset/encoding that is to be used for reading.
    * @return  InputStreamReader to be used for reading.
    */
	public static InputStreamReader openFile4Read (File file2Read, String strCharSet)
	{
		// Returns null for a null charset or a missing file, and otherwise follows the same
		// charset rules as openFile4Write.
		if (null == strCharSet)
			return null;
		if (!file2Read.exists())
			return null;

		String strAbsPath = file2Read.getAbsolutePath();

		strCharSet = strCharSet.trim();

		try
		{
			if (strCharSet.length() > 0)
				return new InputStreamReader(new FileInputStream(strAbsPath), strCharSet);
			else
				return new InputStreamReader(new FileInputStream(strAbsPath));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e) {}

		return null;
	}

	/**
    * @param file2Read Name of the file from which is to be read.
    * @param bUseLocal  Whether default java char encoding is be used. Otherwise
                        the Clarify charset is used.

    * @return  InputStreamReader to be used for reading.
    */
    static public InputStreamReader openFile4Read(File file2Read, boolean bUseLocal)
    {
		return openFile4Read(file2Read, getEncoding(bUseLocal));
	}

	public static BufferedReader getReader(File file2Read, String strCharSet)
	{
		try
		{
			return new BufferedReader(openFile4Read(file2Read, strCharSet));
		}
		catch(Exception e)
		{
		}
		return null;
	}

	public static BufferedReader getReader(File file2Read, boolean bUseLocal)
	{
		return getReader(file2Read, getEncoding(bUseLocal));
	}


    /**
    * @param strCharSetName Name of charset that is being checked.
    * @return  Whether the specified charset is supported by the current JVM
    */
    public static boolean isCharSetSupported(String strCharSetName)
    {
		// Null, illegal and unsupported names all give false instead of throwing.
		boolean bRet = false;
        try
        {
            bRet = Charset.isSupported( strCharSetName );
        }
        catch( IllegalCharsetNameException icse )
        {
        }
        catch( Exception e ) {}
        
        return bRet;
	}

    public static String getEncoding(boolean bUseLocal)
    {
		// "" tells openFile4Read and openFile4Write to use the platform default charset.
		return bUseLocal ? "" : getClfyCharSet();
	}

    /**
    *
    * @param window Window to be centered.
    */
	public static void centerWindow(Window window)
	{
    	// For example, a 1920x1080 screen and an 800x600 window give (560, 240). A window larger
    	// than the screen is placed at 0 on that axis.
    	Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
    	Dimension f = window.getSize();

        int w = Math.max(s.width - f.width, 0);
        int h = Math.max(s.height - f.height, 0);

		int x = (int) (0.5 * w) ;
		int y = (int) (0.5 * h);

		window.setBounds(x, y, f.width, f.height);
	}


	/*
            Returns the UTF-8 byte order mark as a string.
        */
	public static String getLeadingUTF8FileSpec()
	{
		// The value is cached after the first successful decode. If decoding fails it stays null
		// and is tried again on the next call.
		if (null == UTF8_LEAD_SEQ)
		{
			byte bLead[]= { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF };
				try
			{
				UTF8_LEAD_SEQ = new String(bLead, UTF8_ENCODING);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			System.out.print(bLead);
		}
		return UTF8_LEAD_SEQ;
	}

	public static void setWindowCoords(Window window, boolean bCenterWindow)
	{
		if (null == window) return;

		// userNodeForPackage keys the node by the window class's package, so all windows whose
		// classes share a package also share the saved bounds and state.
		Preferences	pref	= Preferences.userNodeForPackage(window.getClass());

		int			nXPos	= -1;

		if (null != pref)
		{
			nXPos	 	= pref.getInt(WINDOW_X_KEY, -1);
		}

		// An X of -1 means nothing was saved, and only X is checked. The other three values are
		// assumed to have been written together by savePreferences.
		if (-1 == nXPos)
		{
			if (bCenterWindow)
				CustUtil.centerWindow(window);

			return;
		}

		int         nYPos   	= pref.getInt(WINDOW_Y_KEY, -1);
		int			nWidth		= pref.getInt(WINDOW_WIDTH_KEY, -1);
		int         nHeight   	= pref.getInt(WINDOW_HEIGHT_KEY, -1);

		window.setBounds(nXPos, nYPos, nWidth, nHeight);

		if (window instanceof Frame)
		{
			int nWinState	 	= pref.getInt(WINDOW_STATE_KEY, Frame.NORMAL);
			Frame	frame		= (Frame) window;

			// The saved state is applied only if the toolkit supports it.
			if (Toolkit.getDefaultToolkit().isFrameStateSupported(nWinState))
				frame.setExtendedState(nWinState);
		}
	}

	public static void savePreferences(Window window)
	{
		if (null == window) return;

		// The four bounds values are always written together, which setWindowCoords relies on when
		// it checks only X.
		Preferences	pref	= Preferences.userNodeForPackage(window.getClass());

		if (null == pref) return;

		int nXPos   = window.getBounds().getLocation().x;
		int nYPos   = window.getBounds().getLocation().y;
		int nWidth	= window.getSize().width;
		int nHeight	= window.getSize().height;

		pref.putInt(WINDOW_X_KEY, nXPos);
		pref.putInt(WINDOW_Y_KEY, nYPos);
		pref.putInt(WINDOW_WIDTH_KEY, nWidth);
		pref.putInt(WINDOW_HEIGHT_KEY, nHeight);

		if (window instanceof Frame)
		{
			Frame	frame	= (Frame) window;
			pref.putInt(WINDOW_STATE_KEY, frame.getExtendedState());
		}
	}

	static boolean deleteDir(File fDir, boolean bDeleteThisDir)
	{
    	boolean bDelFile = true;
    	boolean bDelDir  = true;

		// fDir must be an existing, readable directory, since listFiles returns null otherwise.
		File[] dirContents= fDir.listFiles();

		for(int i = 0; i < dirContents.length; ++i)
		{
			if (dirContents[i].isDirectory())
				deleteDir(dirContents[i], true);
			else
			{
				bDelFile &= dirContents[i].delete();
				if (!bDelFile)
					System.out.println("Unable to delete file " + dirContents[i].getAbsolutePath() + ".");
			}
		}

   		if (bDeleteThisDir)
   		    bDelDir = fDir.delete();

    	if (!bDelDir)
	    	System.out.println("Unable to remove directory " + fDir.getAbsolutePath() + ".");

		// The result covers only plain files directly in this directory. Subdirectory results and
		// the removal of this directory are reported on stdout only.
		return bDelFile;
	}

    public static boolean deleteDir(String strDirName, boolean bDeleteThisDir)
    {
		// A null, empty or missing directory counts as success.
		if (strDirName == null || strDirName.length() < 1)
			return true;

		boolean bRet = true;

		File fDir = new File(strDirName);

		if (fDir.exists())
		{
			bRet = deleteDir(fDir, bDeleteThisDir);
		}

		return bRet;
	}

 	/******************
 	 * This method is used to read the package mappings in the Front-End framework config. Packages are declared
 	 * against a key in this config, so this tells if a package is registered there.
 	 * @param strPackageName: name of the package
 	 * @return true if the package is already registered. false otherwise.
 	 *
 	 */

    public static boolean isPackageRegisteredInFEConfig(String strPackageName)
    {
        // If the Framework is connected to a Clarify DB, then ignore and accept
        // any user-set package.
        if (IS_LOGIN_TO_CLFY_DB)
            return true;

    	// The method returns true when connected to the database, for an empty name, when the
    	// config cannot be read or parsed, or when some key matches. It returns false only when
    	// the file parses and no key matches.
    	if (strPackageName.equals(""))
    		return true;

    	String strFullConfigFileName = JSP_ROOT + SEPARATOR + MELLANO_FE_CONFIG_FILE;
    	SAXBuilder xmlBuilder = new SAXBuilder();
    	try
    	{

    	    Document xmlDoc = xmlBuilder.build(strFullConfigFileName);
    	    Element root = xmlDoc.getRootElement();
    	    List keyMapList = root.getChildren("KeyMap");

    		ListIterator keyMapIterator = keyMapList.listIterator();

    	    // Check if the package name is registered against a "key"
    	    while (keyMapIterator.hasNext())
    	    {
    		    Element keyMapNode = (Element) keyMapIterator.next();

    		    // Scan all keys of this map for the package.
    		    List keyList = keyMapNode.getChildren("Key");
    		    ListIterator keyIterator = keyList.listIterator();

    		    while (keyIterator.hasNext())
    		    {
    			    Element keyNode = (Element) keyIterator.next();
    			    String strPackageFromKey = keyNode.getTextTrim();

    			    // Ignore the dot at the end
    			    if (strPackageFromKey.endsWith("."))
    			    	strPackageFromKey = strPackageFromKey.substring(0, strPackageFromKey.length() -1 );

    			    // This is a substring test, not a prefix test. For example, key "a.b." becomes
    			    // "a.b", which matches both "a.b.c" and "x.a.b". An empty key text matches
    			    // every package.
    			    if (strPackageName.indexOf(strPackageFromKey)!= -1)   return true;
    		    }
    	    }
    	}

    	catch (Exception e)
    	{
        	System.out.println("Reading error in" + strFullConfigFileName );
        	System.out.println(e.getMessage());

        	Throwable cause = e.getCause();
        	if (cause != null)
        		System.out.println(cause.getMessage());

            // Return true on error
        	return true;

    	}
    	return false;

    }

	public static void setSession(Session session)
	{
		m_session = session;
	}

	public static Session getSession()
	{
		// An explicitly set session takes precedence. Setting null falls back to the logon frame's
		// session.
		return (m_session == null ? LogonFrame.getSession() : m_session);
	}

	public static void initSubclassTemplatesDirs()
	{
		// Only null is skipped, so the empty default puts the wizard paths under
		// "/SubClassWizard".
		if (CLARIFY_INSTALL_DIR != null)
		{
			String SUBCLASS_DIR = CLARIFY_INSTALL_DIR + SEPARATOR + "SubClassWizard";

			SubClassWizardBase.SUBCLASS_DIR                     = CLARIFY_INSTALL_DIR + SEPARATOR + "SubClassWizard";
			SubClassWizardBase.LB_OPNS_XML                      = SUBCLASS_DIR + SEPARATOR + "XML" + SEPARATOR + "LBOpnsDTD.xml";
			SubClassWizardBase.SB_OPNS_XML                      = SUBCLASS_DIR + SEPARATOR + "XML" + SEPARATOR + "SBOpnsDTD.xml";
			SubClassWizardBase.WB_OPNS_XML                      = SUBCLASS_DIR + SEPARATOR + "XML" + SEPARATOR + "WBOpnsDTD.xml";
	        SubClassWizardBase.WB_XB_OPNS_XML					= SUBCLASS_DIR + SEPARATOR + "XML" + SEPARATOR + "WBXBOpnsDTD.xml";
	        SubClassWizardBase.XB_OPNS_XML						= SUBCLASS_DIR + SEPARATOR + "XML" + SEPARATOR + "XBOpnsDTD.xml";
			SubClassWizardBase.TEMPLATES_SPEC_XML               = SUBCLASS_DIR + SEPARATOR + "XML" + SEPARATOR + "TemplatesSpec.xml";
		}
	}
	
	public static void setLaunchedFromCommandLine(boolean launchedFromcmdLine)
	{
		m_launchedFromCmdLine = launchedFromcmdLine;
	}
	
	public static boolean isLaunchedFromCommandLine()
	{
		return m_launchedFromCmdLine;
	}
	

    /**
     * '/' is used on every platform, and java.io.File accepts it on Windows too.
     */
    public	static final String   SEPARATOR                   = "/";
    public	static final char   SEPARATOR_CHAR                  = '/';

    /**
     * These settings are not final, and the path helpers read them at call time.
     */
    public  static String   WEBINF_CLASSES                    = "/WEB-INF/classes";
    public  static String   WEBINF_LIB                        = "/WEB-INF/lib";

    public  static String   WB_XML_DIR                        = "WEB-INF/JavaClassesXml";
    
    public	static String   MELLANO_FE_CONFIG_FILE             = "WEB-INF/mellano-fe-config.xml";
    
    public	static String   CLARIFY_CLASSPATH                 = "";
    public	static String   CLARIFY_INSTALL_DIR               = "";
    public	static String   JSP_ROOT                          = "";
    public	static String   DEFAULT_PKG_NAME                  = "";
    public	static String   CLASS_MAP_CONFIG          		  = "Config";
    public	static String   OUTPUT_DIR                        = "";
    public	static String   CLASSES_OUTPUT_DIR                = "";
    public	static String   USER_CLASSPATH                    = "";
    public     static boolean  JSP_CACHE_USE_UTF8             = false;
    /**
     * When true, database names are checked against the dictionary and the package registration
     * check is skipped. When false, any database name passes and packages must be registered.
     */
    public     static boolean  IS_LOGIN_TO_CLFY_DB               = true; // true only if user is trying to connect to CLFY DB
    public     static String   PACKAGES_TO_CACHE              = "";
    public     static String   USER_MODE                      = "";
    public     static boolean  COMPILE_SUBCLASS                  = true;
 
    public  static final String LOAD_BEAN             = "loadbean";
    public  static final String SAVE_BEAN             = "savebean";
    public  static final String WORKER_BEAN           = "workerbean";
                                                      
    public  static final String XBEAN 				  = "xbean";
    public	static final String WB_FOR_XBEAN		  = "workerbeanForXBean";

    public static final int TYPE_LOAD_BEAN   = 1;
    public static final int TYPE_SAVE_BEAN   = 2;
    public static final int TYPE_WORKER_BEAN = 3;
    public static final int TYPE_BO          = 4;
    public static final int TYPE_XBEAN		 = 5;

    // Types for load and save xbeans.
    public static final int TYPE_LOAD_XBEAN  = 6;
    public static final int TYPE_SAVE_XBEAN  = 7;
    public static final int TYPE_UNKNOWN     = 0;

    public static final String  SAVE_BEAN_BASE_NAME        = "com.dalvatec.webframework.SaveBean";
    public static final String  LOAD_BEAN_BASE_NAME        = "com.dalvatec.webframework.LoadBean";
    public static final String  WORKER_BEAN_BASE_NAME      = "com.mellano.fesdk.webframework.WorkerBean";
    public static final String  XBEAN_BASE_NAME			   = "com.dalvatec.cbo.XBeanImpl";

    public	static Frame	OWNER_FRAME						= null;

    public final static String EXT_JSP         =       ".jsp";
    public final static String EXT_XML         =       ".xml";
    public final static String EXT_JAVA        =       ".java";
    public final static String EXT_CLASS       =       ".class";

    public static final String  PAGEINIT_INC            = "/commonjsp/pageinit_inc.jsp";

    public static String DEFAULT_ENCODING               = "windows-1252";

    public static final String UTF8_ENCODING 	        = "UTF-8";
    public static final String XML_ENCODING             = UTF8_ENCODING;
    /**
     * Captured once, when the class loads.
     */
    public static final String LOCAL_ENCODING           = System.getProperty("file.encoding");
    private static String         UTF8_LEAD_SEQ;

	public  static final String      WINDOW_X_KEY              = "WINDOW_X";
	public  static final String      WINDOW_Y_KEY              = "WINDOW_Y";
	public  static final String      WINDOW_WIDTH_KEY          = "WINDOW_WIDTH";
	public  static final String      WINDOW_HEIGHT_KEY         = "WINDOW_HEIGHT";
	public  static final String      WINDOW_STATE_KEY          = "WINDOW_STATE";

    /**
     * "void" is included so return-type checks treat it as primitive.
     */
    public static final String[]     JAVA_PRIMITIVE_TYPES      =
    {
        "void",
        "long",
        "int",
        "double",
        "float",
        "boolean",
        "char",
        "byte",
        "short",
    };

	/**
	 * '.' and '$' are on the list, so dotted names and nested-class binary names fail when special
	 * characters are checked. That is why package names are validated segment by segment.
	 */
	public static final char[]		INVALID_CLASS_NAME_CHAR = 
	{
		'.',
		'$',
		'?',
		'\\',
		'/',
        ':',
        ';',
        '|',
        '*',
        '<',
        '>',
        '"'
	};
    
    private static Session m_session = null;


    public static boolean m_launchedFromCmdLine = false;

    private	static	String	 m_strEncoding			  	 	    = null;

    private static final String[][] 	 CHARSET_MAP			= 
    {
		{DEFAULT_ENCODING, "ISO-8859-1"},
		{"ms_kanji", "Shift_JIS"}
	};

	private static Hashtable m_htCharSetMap						= null;

}
