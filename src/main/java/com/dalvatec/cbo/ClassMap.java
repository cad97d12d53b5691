/*
 * Builds the application's class map, which substitutes mapped subclasses for base business object
 * classes. InitInternalClassMap loads a single internal Config table first. InitClassMap then
 * loads one Config class per package in the application's custom package path. Each "base;mapped"
 * entry is checked by reflection and written to the Application. Errors accumulate in the static
 * m_strErr until resetErrors() clears it. Any error text makes an init call clear the map and
 * leave its done flag unset.
 */
package com.dalvatec.cbo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class ClassMap

{


    // GETTERS
    static String getErrors()
    {return m_strErr;}

    /**
     * Splits on ';', trims each part and drops empty parts. A part with no '.' is expanded to
     * com.<part>.cbo, so "acme; com.x.y;" gives [com.acme.cbo, com.x.y]. Any exception, such as a
     * null path, is swallowed and the list built so far is returned.
     */
    private static Vector parsePackagePath(String strPackages)
    {
        Vector v = new Vector();

        try
        {
            int index = strPackages.indexOf(';');

            while(index >= 0)
            {
                String strPack = strPackages.substring(0,index).trim();
                
                if(strPack.length() > 0)
                {
                    if(strPack.indexOf('.') < 0)
                    {
                        strPack = new String("com."+strPack+".cbo");
                    }
                    v.add(strPack);
                }
                
                strPackages = strPackages.substring(index+1);
                index = strPackages.indexOf(';');
            }
            
            strPackages = strPackages.trim();
                        
            if(strPackages.length() > 0)
            {
                if(strPackages.indexOf('.') < 0)
                {
                    strPackages = new String("com."+strPackages+".cbo");
                }
                v.add(strPackages);
            }
        }
      
        catch(RuntimeException re)
        {
            // Error in Config.
        }
        
        catch (Exception e)
        {
            // All Exceptions
        }
        
        return v;
    }

    /**
     * Walks only the superclass chain of clsnew, so the test is strict and ignores interfaces.
     * isSuperClass(A, A) is false unless A appears among its own ancestors, which cannot happen.
     */
    private static boolean isSuperClass(Class clsold, Class clsnew)
    {
        boolean bret = false;

        Class cls = clsnew.getSuperclass();

        while(cls != null)
        {
            if (cls == clsold)
                return true;

            cls = cls.getSuperclass();
        }

        return bret;
    }
    /**
     * In internal mode only com.dalvatec.cbo.internalClassMap is loaded; otherwise
     * "<package>.Config" is loaded for each package in v. Each Config must have a public no-arg
     * constructor and getClassMapTable returning "base;mapped" strings. Returns true only if every
     * table is processed without an exception.
     */
    private static boolean constructClassMap(Vector v, Application app,
                                             boolean internalClassMap)
    {
        
        boolean bRet = false;
        String strCurPackage = "";
        try 
        {
            Iterator itr = null;
            String strConfig = null;
            
            if (internalClassMap) 
            {
                strConfig = new String("com.dalvatec.cbo.internalClassMap");            
            }
            else if(v != null) 
            {
                itr = v.iterator();            
            }
            
            // In internal mode itr is null and strConfig is preset, so the body runs once; setting
            // strConfig to null at the end stops the loop. In package mode each pass derives
            // strConfig from the next package.
            while((itr != null && itr.hasNext()) || strConfig != null)
            {
                if (itr != null) 
                {
                    String strPack = (String)itr.next();
                    strCurPackage = strPack;
                    strConfig = strPack + new String(".Config");
                }        
                
                Class cls = null;               
                
                try 
                {
                    cls = Class.forName(strConfig);
                }
                catch (ClassNotFoundException cnf) 
                {
                    // do nothing
                }
                              
                // A package without a Config class is skipped silently rather than reported as an
                // error.
                if (cls == null) 
                {
                    strConfig = null;
                    continue;
                }
                
                
                // A null parameter list asks reflection for the no-argument constructor and the
                // no-argument getClassMapTable.
                Constructor c = cls.getConstructor(null);
                Method m = cls.getMethod("getClassMapTable", null);
    
                Object o = c.newInstance(null);
                String[] table = (String [])m.invoke(o, null);
                
                // Only the internal run (v == null) rebuilds this list of base names. Package runs
                // later check it to allow direct subclasses of internally mapped bases.
                if(v == null)
                    internalMappedAbstractClasses = new ArrayList(table.length);
                    
                for(int i = 0; i < table.length; i++)
                {
                    int index = 0;
                    String strMapped = new String("");
                    String strBase = new String("");
                    
                    index = table[i].indexOf(';');
                    
                    // Entries with no ';' or with ';' first leave both strings empty and are
                    // skipped by the length test below.
                    if(index > 0)
                    {
                        strBase = table[i].substring(0,index).trim();
                        strMapped = table[i].substring(index+1).trim();
                        if(v == null)
                            internalMappedAbstractClasses.add(strBase);
                    }
                    
                    if(strBase.length() != 0 && strMapped.length() != 0)
                    {
                        String strGenTable = new String("");
                        String strGeneric = new String("com.dalvatec.cbo.Generic");
                        
                        // A bare Generic base is rejected; a Generic mapping must name its table
                        // as "com.dalvatec.cbo.Generic:<table>".
                        if(0 == strBase.compareTo(strGeneric))
                        {
                            m_strErr+="Unspecified table for Generic BO Customization";
                            // The message is already in m_strErr; this exception only jumps to the
                            // RuntimeException handler, which appends the exception's own text.
                            throw new RuntimeException();
                        }
                        
                        // For example, "com.dalvatec.cbo.Generic:case" gives strGenTable "case". At
                        // least one character must follow the colon.
                        if(strBase.length() > strGeneric.length()+1)
                        {
                            char ch = strBase.charAt(strGeneric.length());
                            if(ch == ':')
                            {
                                String strLeft = strBase.substring(0,strGeneric.length());
                                String strRight = strBase.substring(strGeneric.length()+1,strBase.length());
                                if(0 == strLeft.compareTo(strGeneric))
                                {
                                    strGenTable = strRight;
                                }
                            }
                        }
                        
                        // strOld is the class the base currently maps to, so a new mapping must
                        // extend whatever is already mapped.
                        String strOld = app.getMappedClassName(strBase);                    
                        Class clsBase = null, clsnew = null, clsold = null;
                        
                        // A Generic:<table> base that still maps to itself is checked against
                        // Generic itself, and no class named by the base string is loaded.
                        if(strGenTable.length()>0 && 0 == strOld.compareTo(strBase))
                        {
                            strOld = strGeneric;
                        }
                        else if(v != null)
                        {
                            clsBase =  Class.forName(strBase);
                        }
                        
                        if(v != null)
                        {
                            clsnew = Class.forName(strMapped);
                            clsold = Class.forName(strOld);
                        }
                                                
                        // Package mode accepts a mapping in one of two cases. The first is an
                        // internally mapped base that the new class directly extends, which is
                        // written with the extra true flag. The second is a new class that extends
                        // the current mapping. Anything else records "X is not a subclass of Y"
                        // and aborts. Internal mode writes each entry with no class checks.
                        if(v != null && clsBase != null &&                            
                           (internalMappedAbstractClasses.contains(strBase)) && 
                           isSuperClass(clsBase, clsnew))
                        {
                            app.setClassMapEntry(strBase,strMapped,true);
                        }
                        else if(v != null &&  isSuperClass(clsold,clsnew))
                        {
                            app.setClassMapEntry(strBase, strMapped);
                        }
                        else
                        {
                            if(v != null)
                            {
                                m_strErr+=strMapped+" is not a subclass of "+strOld;
                                throw new RuntimeException();
                            }
                            else
                                app.setClassMapEntry(strBase, strMapped);
                        }
                    }
                }// For Loop                
                
                strConfig = null;
            }
            bRet = true;
        }
        
        catch(ClassNotFoundException ce)
        {
            m_strErr+=ce;
        }
        
        catch(NoSuchMethodException ne)
        {
            m_strErr+=ne;
        }
        
        catch(SecurityException se)
        {
            m_strErr+=se;
        }
        
        catch(RuntimeException re)
        {
            m_strErr+=re;
        }
        
        catch (Throwable e)
        {
            m_strErr+=e;
        }
        
        finally
        {
            // Because m_strErr keeps text from earlier calls until resetErrors(), this suffix is
            // added whenever any error text exists. Returning from finally means no exception
            // escapes and the caller sees only bRet.
            if(m_strErr.length() > 0 && strCurPackage.length() > 0)
                m_strErr += " ( ClassMap failed : "+strCurPackage+" )";

            return bRet;
        }
    }

    /**
     * After one successful run, later calls return true without rebuilding. An empty package path
     * leaves bret true and still marks the map as done.
     */
    static synchronized boolean InitClassMap(Application app)
    {
        boolean bret = true;
        
        if(m_bInitDone)
            return bret;
        
        try
        {
            String strPkg = app.getCustomPackagePath();
            Vector v = parsePackagePath(strPkg);
            
            if(v.size() > 0)
                bret = constructClassMap(v,app,false);
        }
		catch(CboError ce)
		{
			m_strErr+=ce.getMessage();
		}
        catch (Exception e)
        {
            m_strErr+=e;
        }
        
        if(m_strErr.length() > 0)
        {
            bret = false;
            // The error text is saved and restored around resetClassMap, so the message survives
            // the reset for callers of getErrors().
            String s = m_strErr;
            app.resetClassMap();
            m_strErr = s;
        }
        else
        {
            m_bInitDone = true;
        }
        
        return bret;
    }

	// Builds the class map from the internal configuration class
    static synchronized boolean InitInternalClassMap(Application app)
    {
        boolean bret = true; 
        
        if(m_bInitInternalDone)
            return bret;
        
        try
        {
			app.resetClassMap();
                          
            bret = constructClassMap(null, app,true);
        }
		catch(CboError ce)
		{
			m_strErr+=ce.getMessage();
		}
        catch (Exception e)
        {
            m_strErr+=e;
        }
        
        if (m_strErr.length() > 0) 
        {
            String s = m_strErr;
            app.resetClassMap();
            m_strErr = s;
        }
        else
            m_bInitInternalDone = true;
            
        return bret;
    }

	static void resetErrors()
	{
		m_strErr = new String("");
	}

    static String m_strErr = new String("");
    static boolean m_bInitDone = false;
    static boolean m_bInitInternalDone = false;
    private static ArrayList internalMappedAbstractClasses = null;

}
