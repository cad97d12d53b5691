package com.dalvatec.igb.tools;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * This class represents the properties of an IG bean to be used for
 * generating the ejb layer. Methods (EjbIGBeanMeth objects) that need to be
 * exposed are added to this class.
 */
public class EjbIGBean
{

    /**
     * Constructor that sets the bean name and fully qualified package name of
     * the bean class. Note that the bean name should not contain the package
     * name.
     *
     * @param strIGBeanName - name of the bean without the package name.
     *           Example - Bank
     * @param strIGBeanPkgName - fully qualified package name of this bean.
     *           This is set to null if no package name is to be set.
     */
    EjbIGBean( String strIGBeanName, String strIGBeanPkgName )
    {
        // With a null or blank bean name every field stays null. Example: "Bank" in package
        // "com.x" gives BankHome and Bank in com.x.ejb and BankBean in com.x.ejbserver.
        if ( strIGBeanName != null && strIGBeanName.trim().length() > 0 )
        {
            // the bean name cannot contain the package name
            m_strName = strIGBeanName.trim();

            // set the class and package name of the EJB related classes
            m_strIxHomeCls = m_strName + "Home";
            m_strIxRemoteCls = m_strName;
            m_strEjbClass = m_strName + "Bean";

            // set the package names
            if ( strIGBeanPkgName != null && strIGBeanPkgName.trim().length() > 0 )
            {
                m_strPkgName = strIGBeanPkgName.trim();
                m_strIxHomePkg = m_strPkgName + ".ejb";
                m_strIxRemotePkg = m_strPkgName + ".ejb";
                m_strEjbPkg = m_strPkgName + ".ejbserver";
            }
            else
            {
                // Without a package, the package name is "" rather than null, and the EJB classes
                // go into the top-level packages "ejb" and "ejbserver".
                m_strPkgName = "";
                m_strIxHomePkg = "ejb";
                m_strIxRemotePkg = "ejb";
                m_strEjbPkg = "ejbserver";
            }

            // set the fully qualified names of the home and remote interfaces
            m_strIxHome = m_strIxHomePkg + "." + m_strIxHomeCls;
            m_strIxRemote = m_strIxRemotePkg + "." + m_strIxRemoteCls;
        }
    }

    /**
     * Add a method associated with this bean.
     *
     * @param method - represents a method of the bean implementation. This
     *           will be called via the java reflection
     * @param bMethIsOverLoaded - boolean to indicate if the method is
     *           overloaded.
     * @return boolean flag - true - the method was added successfully, false
     *           if the method could not be added.
     */
    boolean addMethod( Method method, boolean bMethIsOverLoaded )
    {
        if ( method == null )
            return false;

        // convert the method to this bean method representation
        String strMethDispName = null;
        // The index is the number of same-named methods added so far, compared case-sensitively,
        // so it depends on call order. Example: a third overload foo(int, String) becomes
        // "foo-2(2)".
        if ( bMethIsOverLoaded )
        {
            // attach an index and the parameter count to the method name
            int nMethIdx = 0;
            for ( int i = 0; i < m_arrMethods.size(); i++ )
            {
                if ( method.getName().compareTo(
                        ( (EjbIGBeanMeth) m_arrMethods.get( i ) ).getName() ) == 0 )
                    nMethIdx++;
            }
            Class clsArgs[];
            clsArgs = method.getParameterTypes();
            strMethDispName = method.getName() + '-' + nMethIdx + '('
                    + clsArgs.length + ')';
        }

        // add the bean method to this bean's list
        EjbIGBeanMeth ejbMeth = new EjbIGBeanMeth( method, strMethDispName );
        // No check for an already added method is made, so adding one twice lists it twice.
        m_arrMethods.add( ejbMeth );

        return true;
    }

    /**
     * The HashSet removes duplicate imports across methods, and its iteration order is
     * unspecified. Methods added after this call are not included, and a second call appends the
     * whole set again.
     */
    void collateImportsList()
    {
        // get all imports from all methods first. This is in a separate
        // collection to remove duplicates.
        HashSet arrImports = new HashSet();
        for ( int i = 0; i < m_arrMethods.size(); i++ )
        {
            arrImports.addAll( ( (EjbIGBeanMeth) m_arrMethods.get( i ) ).getImportsList() );
        }
        // set the imports list for this bean
        m_arrImports.addAll( arrImports );
    }

    public String getName()
    {
        return m_strName;
    }

    public String getPkgName()
    {
        return m_strPkgName;
    }

    public String getIxHome()
    {
        return m_strIxHome;
    }

    public String getIxHomeCls()
    {
        return m_strIxHomeCls;
    }

    public String getIxHomePkg()
    {
        return m_strIxHomePkg;
    }

    public String getIxRemote()
    {
        return m_strIxRemote;
    }

    public String getIxRemoteCls()
    {
        return m_strIxRemoteCls;
    }

    public String getIxRemotePkg()
    {
        return m_strIxRemotePkg;
    }

    public String getEjbClass()
    {
        return m_strEjbClass;
    }

    public String getEjbPkg()
    {
        return m_strEjbPkg;
    }

    public int getMethodsCount()
    {
        return m_arrMethods.size();
    }

    public ArrayList getMethods()
    {
        return m_arrMethods;
    }

    public ArrayList getImports()
    {
        return m_arrImports;
    }

    /**
     * Member variables. The bean name and the bean package name.
     */
    private String m_strName;
    private String m_strPkgName;

    /**
     * The class and package names of the ejb layer classes for the bean.
     */
    private String m_strIxHome;
    private String m_strIxHomeCls;
    private String m_strIxHomePkg;
    private String m_strIxRemote;
    private String m_strIxRemoteCls;
    private String m_strIxRemotePkg;
    private String m_strEjbClass;
    private String m_strEjbPkg;

    /**
     * The method objects for this bean.
     */
    private ArrayList m_arrMethods = new ArrayList();

    /**
     * This is the total list of imports needed for the set of methods listed
     * in m_arrMethods.
     */
    private ArrayList m_arrImports = new ArrayList();
}
