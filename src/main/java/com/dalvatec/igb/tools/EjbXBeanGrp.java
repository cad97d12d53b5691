/*
 * Holds one EJB group built from a parsed EjbDef: its name, style, transaction type, remote and
 * local interface names with their class and package parts, the bean class, the methods to
 * generate and the imports they need. The constructor sets nothing, so init must run before any
 * getter; getMethodsCount would otherwise dereference a null list. Each kept EjbXBeanMeth is
 * initialised with this group, and collateImportsList runs after init so the methods' imports can
 * be merged into the group's list.
 */
package com.dalvatec.igb.tools;

import mellano.core.util.CodeGenUtil;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * This class represents an Ejb Group.
 * An EjbGrp can implement remote/local interfaces or both.
 *
 * This class when initialized with the parsed Ejb Group
 * information should have enough information to generate
 * the various artifacts for this ejb.
 */
public class EjbXBeanGrp {

  private String m_strEjbName;
  private int m_nEjbStyle;
  private String m_strJavadoc;
  /**
   * Either the value init forces for the session-id and API-invoker styles, or the definition's
   * own transaction type.
   */
  private int m_nTxType;

  /**
   * True only when the definition names a remote interface; the remote, home and JNDI fields below
   * are assigned only in that case.
   */
  private boolean m_bIsRemoteEjb;
  
  private String m_strIxRemote;
  private String m_strIxRemoteCls;
  private String m_strIxRemotePkg;
  private String m_strIxHome;
  private String m_strIxHomeCls;
  private String m_strIxHomePkg;
  private String m_strJndiName;

  /**
   * Set independently of the remote flag, so a group can be remote, local, both or neither.
   */
  private boolean m_bIsLocalEjb;
  private String m_strIxLocal;
  private String m_strIxLocalCls;
  private String m_strIxLocalPkg;
  private String m_strIxLocalHome;
  private String m_strIxLocalHomeCls;
  private String m_strIxLocalHomePkg;
  private String m_strLocalJndiName;

  private String m_strEjbClass;
  private String m_strEjbClsOnly;
  private String m_strEjbPkg; 

  private ArrayList m_arrMethods;

  private ArrayList m_arrImports;
  
  /**
  * Constructor. Use init to use this object
  */
  EjbXBeanGrp() {
  }

  /**
   * Copies everything from ejbDef into this object and rebuilds the method and import lists from
   * scratch, so calling it again discards the earlier lists.
   */
  void init(EjbDef ejbDef) {

    m_strEjbName = ejbDef.getEjbName();
    m_strJavadoc = ejbDef.getJavaDoc();
    
    //for ejb styles 1 and 2 the tx type is always hard coded to 11,
    //otherwise it is taken from the ejb definition
    m_nEjbStyle = ejbDef.getEjbStyle();
    
    if ( m_nEjbStyle == EjbXbGen.EJBSTYLE_SESSIONID || 
         m_nEjbStyle == EjbXbGen.EJBSTYLE_API_INVOKER )
      m_nTxType = EjbXbGen.EJBTXTYPE_BEAN;
    else
      m_nTxType =  ejbDef.getTxType();

    // These two fixed imports always come first; collateImportsList appends after them.
    m_arrImports = new ArrayList();
    m_arrImports.add("mellano.core.CoreException");
    m_arrImports.add("com.dalvatec.xvobase.MethodStat");
    
    m_bIsRemoteEjb = false;
    // A null or empty remote name leaves the remote and home fields unassigned, which on a fresh
    // object means null.
    if (ejbDef.getIRemoteName() != null &&
        ejbDef.getIRemoteName().length() > 0) {
      m_bIsRemoteEjb = true;
      m_strJndiName = ejbDef.getJndiName();
      
      m_strIxRemote = ejbDef.getIRemoteName();      
      m_strIxRemoteCls = CodeGenUtil.getClassName(ejbDef.getIRemoteName());      
      m_strIxRemotePkg = CodeGenUtil.getPackageName(ejbDef.getIRemoteName());      

      m_strIxHome = ejbDef.getIHomeName();      
      m_strIxHomeCls = CodeGenUtil.getClassName(ejbDef.getIHomeName());      
      m_strIxHomePkg = CodeGenUtil.getPackageName(ejbDef.getIHomeName());      
    }

    m_bIsLocalEjb = false;    
    // Same rule as the remote block, keyed on the local interface name.
    if (ejbDef.getILocalName() != null &&
        ejbDef.getILocalName().length() > 0) {
      m_bIsLocalEjb = true;
      m_strLocalJndiName = ejbDef.getLocalJndiName();
      
      m_strIxLocal = ejbDef.getILocalName();      
      m_strIxLocalCls = CodeGenUtil.getClassName(ejbDef.getILocalName());      
      m_strIxLocalPkg = CodeGenUtil.getPackageName(ejbDef.getILocalName());      

      m_strIxLocalHome = ejbDef.getILocalHomeName();      
      m_strIxLocalHomeCls = CodeGenUtil.getClassName(ejbDef.getILocalHomeName());      
      m_strIxLocalHomePkg = CodeGenUtil.getPackageName(ejbDef.getILocalHomeName());      
    }

    m_strEjbClass = ejbDef.getEjbClassName();
    m_strEjbClsOnly = CodeGenUtil.getClassName(ejbDef.getEjbClassName());
    m_strEjbPkg = CodeGenUtil.getPackageName(ejbDef.getEjbClassName());

    //iterate through the methods and initialize the ejb methods
    boolean bGenerateEjb = false;
    m_arrMethods = new ArrayList();
    for (int i=0; i<ejbDef.getEjbMethods().size(); ++i) {    
      MethodDef methodDef = (MethodDef) ejbDef.getEjbMethods().get(i);    
      EjbXBeanMeth ejbXbMeth = new EjbXBeanMeth();

      // By this point every group field above is assigned, so the method receives a populated
      // group whose method list is still being filled.
      ejbXbMeth.init(methodDef, ejbDef, this);
      
      //keep only the methods that should be generated
      if (ejbXbMeth.generate() == true) {
        m_arrMethods.add( ejbXbMeth );    
      }
    }    
  
  }

  //merges the imports of all methods into this ejb's import list.
  //assumes that all the methods of this ejb have been initialized
  void collateImportsList() {
    
    // The set drops repeats across methods, e.g. two methods both needing java.util.Date add it
    // once, but its iteration order is unspecified, so the appended imports have no fixed order.
    HashSet arrImports = new HashSet();

    for (int i=0; i<m_arrMethods.size(); ++i) {
      arrImports.addAll(((EjbXBeanMeth) m_arrMethods.get(i)).getImportsList() );
    }
    
    m_arrImports.addAll(arrImports);
  } 

  public String getName() {
    return m_strEjbName;
  }
  
  public int getEjbStyle() {
    return m_nEjbStyle;
  }

  public String getJavadoc() {
    return m_strJavadoc;
  }

  public int getTxType() {
    return m_nTxType;
  }

  public boolean isRemoteEjb() {
    return m_bIsRemoteEjb;
  }

  public String getIxRemote() {
    return m_strIxRemote;
  }
  
  public String getIxRemoteCls() {
    return m_strIxRemoteCls;
  }
  
  public String getIxRemotePkg() {
    return m_strIxRemotePkg;
  }
  
  public String getIxHome() {
    return m_strIxHome;
  }
  
  public String getIxHomeCls() {
    return m_strIxHomeCls;
  }
  
  public String getIxHomePkg() {
    return m_strIxHomePkg;
  }

  public boolean isLocalEjb() {
    return m_bIsLocalEjb;
  }

  public String getIxLocal() {
    return m_strIxLocal;
  }
  
  public String getIxLocalCls() {
    return m_strIxLocalCls;
  }
  
  public String getIxLocalPkg() {
    return m_strIxLocalPkg;
  }
  
  public String getIxLocalHome() {
    return m_strIxLocalHome;
  }
  
  public String getIxLocalHomeCls() {
    return m_strIxLocalHomeCls;
  }
  
  public String getIxLocalHomePkg() {
    return m_strIxLocalHomePkg;
  }

  public String getEjbClass() {
    return m_strEjbClass;
  }
  
  public String getEjbClsOnly() {
    return m_strEjbClsOnly;
  }
  
  public String getEjbPkg() {
    return m_strEjbPkg;
  }

  public String getJndiName() {
    return m_strJndiName;
  }

  public String getLocalJndiName() {
    return m_strLocalJndiName;
  }

  public int getMethodsCount() {
    return m_arrMethods.size();
  }
  
  /**
   * Returns the internal list itself, so changes made by a caller alter this group.
   */
  public ArrayList getMethods() {
    return m_arrMethods;
  }
  
  public ArrayList getImports() {
    return m_arrImports;
  }

}
