package com.dalvatec.igb.tools;

import mellano.core.CoreException;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;

import org.apache.velocity.app.Velocity;

/**
 * Generates an EJB home interface, remote interface and bean class for each integration bean class
 * named in the config, and the deployment descriptors for all of them. When a jar dir is set it
 * also compiles the sources and packs a jar.
 */
public class EjbIgbGen extends CodeGen 
{
  //total list of jars which are required for compilations.
  final static String m_strEjbGenReqdJars = 
    " - weblogic.jar or the JAR which will provide the javax.ejb.* classes.\n" + 
    " - ClfyCore.jar, available with the CBO installation.\n" +
    " - JAR files/classes for the old style integration beans and their\n" +
    "   dependencies.\n";

  //start the timer
  EjbIgbGen() { super( System.currentTimeMillis() ); }
  
  //inits the ejb code gen. options. are passed in the config structure
  //returns false if any of the inits go wrong.
  boolean init( EjbIgbGenConfig config ) throws Exception {
    
    m_Config = config;

    // A non-empty jar dir is the only thing that turns compilation on. The classes-dir set is
    // created only here, so every later add to it must stay behind a bDoCompile check.
    if ( m_Config.strJarDir != null &&  
         m_Config.strJarDir.length() > 0 ) {
      m_Config.bDoCompile = true;
      m_lstClassesDirs = new HashSet();
    }
  
    //setup the log file
    if ( m_Config.bDebug ) 
      m_Config.strLogFileName = System.getProperty("user.dir") + 
                                          File.separator + 
                                          "EjbGen.log";
    else
      m_Config.strLogFileName = System.getProperty("user.dir") + 
                                          File.separator + 
                                          "EjbGen." + 
                                          m_strStartTimeTerse + ".log";  
  
    // Velocity must be initialized before setupDirs, because setupDirs reports failures through
    // Velocity.error.
    if( IGToolsUtil.initVelocityEngine(m_Config.strLogFileName) == false )
      return false;

    // This is set before directory setup, so it is already true if any later init step returns
    // false.
    m_bPrintStatsOnExit = true;
    
    // Directories are resolved before printConfig, which prints the resolved paths.
    if ( setupDirs() == false ) 
      return false;
      
    if ( super.init("EjbGen", m_Config.bDoCompile) == false )
      return false;

    printConfig();

    return true;
  }
  
  //setup the needed dirs for source and classes creation and also compilation
  //and jar file creation
  private boolean setupDirs() {

    // createDir returns the path to use, or null on failure. Its result replaces the configured
    // value.
    m_Config.strSourceDir = IGToolsUtil.createDir( m_Config.strSourceDir );
    if ( m_Config.strSourceDir ==  null )
      return false;
    
    if ( m_Config.bDoCompile ) {
      //setup the classes dir
      m_Config.strClassesDir = m_Config.strSourceDir + File.separator + 
                               "TempEjbClasses";
      m_Config.strClassesDir = IGToolsUtil.createDir( m_Config.strClassesDir );
      if ( m_Config.strClassesDir ==  null )
        return false;

      //setup the jar dir
      m_Config.strJarDir = IGToolsUtil.createDir( m_Config.strJarDir );
      if ( m_Config.strJarDir ==  null )
        return false;

      //delete the old jar file if one exists
      m_Config.strJarFileName = "ClfyIgbEjb.jar";
      File fJarFile = new File( m_Config.strJarDir, m_Config.strJarFileName );
      if (fJarFile.exists()) {
        if ( fJarFile.delete() == false ) {
          Velocity.error("Could not delete the old jar file." );
          return false;
        }
      }
    }
    
    return true;
  }
  
  private void printConfig() {
    String strMsg;
    
    strMsg = "***************** EjbGen init complete ************************";
    Velocity.info( strMsg );
    System.out.println();  
   
    strMsg = "Java source dir   : " + m_Config.strSourceDir;
    Velocity.info( strMsg );
    System.out.println(strMsg);

    if (m_Config.bDoCompile) {
      strMsg = "Output jar        : " + 
                m_Config.strJarDir + File.separator + m_Config.strJarFileName;
      Velocity.info( strMsg );
      System.out.println(strMsg);
    }

    strMsg = "Log file          : " + m_Config.strLogFileName;
    Velocity.info( strMsg );
    System.out.println(strMsg);
    
    strMsg = "**************************************************" +
             "******************************";
    Velocity.info( strMsg );
    System.out.println();  
  }
  
  
  //start the generation process.
  boolean run() {
    boolean bRet = true; 

    // The dotter is stopped after the try/catch, so it stops even when generation throws.
    IGToolsUtil.startDotter(true);
    
    Velocity.info("Starting EJB layer code generation for Clarify " + 
                  "Integration Beans");
    try {  
      //try and generate the classes.
      if (generateEjbClasses() == true) {
      
        Velocity.info("EJB generation complete. " + 
                      getSourceFileCount() + " source files generated.");
    
        //Compile the files if asked to do so.
        if (m_Config.bDoCompile == true) {
          // With zero sources there is nothing to compile or pack.
          if (getSourceFileCount() < 1)
            //if no source is generated, then we can neither compile nor generate the jar
            //skip both the steps here itself.
            Velocity.info("Since no source files were generated, " + 
                          "compilation and jar file creation steps " + 
                          "will be skipped.");
          else
            if ( doCompile(m_Config.strSourceDir, m_Config.strClassesDir) == true ) {
            
              //if a deployment descriptor is generated, then add the meta-inf 
              //directory to the set of classes dirs as well.
              if (m_Config.bNoDD == false)
                m_lstClassesDirs.add(m_Config.strSourceDir + File.pathSeparator +
                                      "META-INF");

              // The error flag and the result follow the jar creation result.
              m_bCodeGenError = !createJarFile(m_Config.strJarDir, 
                                               m_Config.strJarFileName,
                                               m_lstClassesDirs, null);
              bRet = !m_bCodeGenError;
            }
            else {
              bRet = false;
              m_bCodeGenError = true;
              //compilation failed. so can't proceed to jar file creation, which skipped.
              Velocity.warn("Compilation of some source files may have failed." +
                            " Jar file creation skipped.");
            }
        }
      }  //end of code-generation for ejb layer.  
  
      else {
        bRet = false;
        m_bCodeGenError = true;
        Velocity.warn("EJB layer generation of some IGBs may have failed. Compilation" + 
                      " and jar file creation skipped.");
      }
    } catch (Throwable t) {
      bRet = false;
      m_bCodeGenError = true;
      Velocity.warn("EJB layer generation for some IGBs failed. " + 
                    "Error occured in source or class files generation." +
                    "\nError msg: " + CoreException.getStackTraceAsString(t) );
    }
    
    IGToolsUtil.stopDotter();
    
    return bRet;
  }

  //generate the ejb layer for the IGBs in the list. Return error if generation
  //of any bean fails.
  private boolean generateEjbClasses() {
  
    String strIgbImpl = "com.dalvatec.cbo.IntegrationBeanImpl";

    Class clsIgbImpl;
    try {
      // The base class is loaded from the classpath. If it is absent, no bean is processed and
      // false is returned.
      clsIgbImpl = Class.forName(strIgbImpl);
    }
    catch (ClassNotFoundException cnfe) {
      Velocity.error("Cound not get a handle to the IntegrationBeanImpl interface. Code generation skipped.");
      return false;
    }

    boolean bBeanOk;
    boolean bRet = true; 
    Class clsIgb;
    Package pkgIgb;
    String strIgbPkgName = "";
    ArrayList arrBeans = new ArrayList();

    // Skipped beans (not found, abstract, the base class itself, not derived, no legal methods)
    // only log a warning. They do not make the result false.
    for (int i=0; i < m_Config.arrBeansList.length; ++i) {

      bBeanOk = true;

      //cls obj for the bean whose ejb artifacts need to be created
      String strBeanName = m_Config.arrBeansList[ i ];
      try {
        clsIgb = Class.forName( strBeanName );
      }
      catch (ClassNotFoundException cnfe) {
        Velocity.warn("Class " + strBeanName +
                      " in bean list not found. Class skipped.");
        continue;
      }

      if (Modifier.isAbstract(clsIgb.getModifiers())) {
        Velocity.warn("Class " + strBeanName +
                      " is an abstract class. Class skipped.");
        continue;
      }
      
      //make sure we don't try to add the integration bean impl!!!
      if (clsIgb.getName().compareTo(strIgbImpl) == 0) 
        continue;

      //make sure the given class is derived from IntegrationBeanImpl
      if (clsIgbImpl.isAssignableFrom(clsIgb) == false) {
        Velocity.warn("Class " + strBeanName +
                      " does not derive from IntegrationBeanImpl. Class skipped.");
        continue;
      }
      
      //Get the package name for the igb
      pkgIgb = clsIgb.getPackage();
      String strIgbClsName;
      if (pkgIgb != null) {
        strIgbPkgName = pkgIgb.getName();
        // The +1 drops the dot: "a.b.MyIgb" in package "a.b" gives "MyIgb". getPackage() can be
        // null for the default package.
        strIgbClsName = clsIgb.getName().substring(strIgbPkgName.length() + 1);
      }
      else {
        // This must be reset because the variable lives outside the loop and would otherwise keep
        // the previous bean's package.
        strIgbPkgName = "";
        strIgbClsName = clsIgb.getName();
      }

      EjbIGBean ejb = new EjbIGBean(strIgbClsName, strIgbPkgName);
      
      //walk through the method list and add method details to ejb 
      //if they are valid.
      Method[] methods = clsIgb.getDeclaredMethods();
      for (int j=0; j<methods.length; ++j) {
        if (isLegalIGBeanMethod(methods[j])) {

          //check if this is an overloaded method
          boolean bOverLoadedMethod = false;
          // A method counts as overloaded only when another legal method has the same name.
          // Same-named methods that fail the legality check are ignored.
          for (int k=0; k<methods.length; ++k) {
            if (j == k) continue;   //don't verify with itself
            if (!isLegalIGBeanMethod(methods[k])) continue;

            if (methods[j].getName().compareTo(methods[k].getName()) == 0) {
              bOverLoadedMethod = true;
              break;
            }
          }//end of inner for

          ejb.addMethod(methods[j], bOverLoadedMethod);
        }
      }  //end of methods loop
      
      // Beans with no legal methods produce no sources and are left out of the deployment
      // descriptor list.
      if( ejb.getMethodsCount() > 0 ) {
        arrBeans.add(ejb);
        // Imports are collated before the client and bean contexts read getImports().
        ejb.collateImportsList();
        
        //create the home interface
        cleanupContext();
        setDateTime( getDateTimeStamp() );
        setPackageName(ejb.getIxHomePkg());
        // The home interface gets only this import, not the bean's collated imports.
        addImport("java.rmi.*");  //for RemoteException
        setClassName(ejb.getIxHomeCls());
        m_vContext.internalPut("EJB", ejb);

        // The &= keeps bBeanOk false once any of the three files fails, while the remaining files
        // are still attempted.
        bBeanOk &= createSourceFile(m_strTemplHome, m_Config.strSourceDir, true);
        
        //create the client interface
        cleanupContext();
        setDateTime( getDateTimeStamp() );
        setPackageName(ejb.getIxRemotePkg());
        addImports(ejb.getImports());
        setClassName(ejb.getIxRemoteCls());
        m_vContext.internalPut("EJB", ejb);
        
        bBeanOk &= createSourceFile(m_strTemplClt, m_Config.strSourceDir, true);
       
        //create the ejb class
        cleanupContext();
        setDateTime( getDateTimeStamp() );
        setPackageName(ejb.getEjbPkg());
        addImport("com.dalvatec.igb.*");
        addImport("com.dalvatec.igb.common.*");
        addImport("com.dalvatec.cbo.*");
        addImport("com.dalvatec.xvobase.*");
        addImport(strIgbPkgName + ".*");
        addImports(ejb.getImports());
        setClassName(ejb.getEjbClass());
        m_vContext.internalPut("EJB", ejb);

        bBeanOk &= createSourceFile(m_strTemplSrv, m_Config.strSourceDir, true);
        
        //don't compile if the generation step failed.
        if( bBeanOk == true && m_Config.bDoCompile == true) {
          m_lstClassesDirs.add(m_Config.strClassesDir +
                                File.pathSeparator +
                                ejb.getIxHomePkg());
          m_lstClassesDirs.add(m_Config.strClassesDir +
                                File.pathSeparator +
                                ejb.getIxRemotePkg());
          m_lstClassesDirs.add(m_Config.strClassesDir +
                                File.pathSeparator +
                                ejb.getEjbPkg());
        }
        
        bRet &= bBeanOk;
      }
      else {
        Velocity.warn("Class " + strBeanName + " does not have any public " +
                      "methods that have the first parameter as BoContext. " +
                      "Class skipped.");
        continue;
      }

    } //end of loop for bean processing
    
    // The descriptors are written once, after the loop, covering every bean that produced sources.
    if (!m_Config.bNoDD) {
      //create the deployment descriptor
      boolean bOk = false;
      cleanupContext();
      // Only the first descriptor gets the millisecond timestamp.
      m_vContext.internalPut("DateTimeMSec", String.valueOf(getDateTimeStampMSec()) );
      setPackageName("META-INF");
      setClassName("ejb-jar.xml");
  
      m_vContext.internalPut("EJBList", arrBeans);
      m_vContext.internalPut("JarFileName", "ClfyIgbCommonEjb.jar");
      
      bOk = createSourceFile(m_strTemplDD, m_Config.strSourceDir, false);

      cleanupContext();
      setPackageName("META-INF");
      setClassName("weblogic-ejb-jar.xml");
      m_vContext.internalPut("EJBList", arrBeans);
    
      bOk &= createSourceFile(m_strTemplDDWL, m_Config.strSourceDir, false);
      bRet &= bOk;
    }
    return bRet;
  }

  //Tells whether or not this is a legal method for an integration bean to 
  //have. We verify that its public and the first parameter is a Bo Context 
  //parameter
  private boolean isLegalIGBeanMethod(Method meth) {
  
    if (meth == null)
      return false;

    if (!Modifier.isPublic(meth.getModifiers())) 
      return false;

    Class[] paramTypes = meth.getParameterTypes();

    if (paramTypes.length < 1)
      return false;

    if (paramTypes[0].getName().compareTo("com.dalvatec.cbo.BoContext") != 0)
      return false;

    return true;
  }

  //cleanup any temp stuff that the ejb gen process may have generated,
  //like the class files
  void cleanup() {
     IGToolsUtil.deleteDir(m_Config.strClassesDir, true);
  }

  //class members  
  
  //all the config that this object needs to know about, will be contained
  //in this class
  private EjbIgbGenConfig m_Config = null;

  //lists of classes dirs for the various bean home and client interfaces
  //and ejb classes which will be added to jar file as resources
  private HashSet m_lstClassesDirs = null;
  
  //the templates which we use to generate the source files
  private String m_strTemplHome = "com/dalvatec/igb/tools/EjbGenIxRemoteHome.vm";
  private String m_strTemplClt = "com/dalvatec/igb/tools/EjbGenIxRemote.vm";
  private String m_strTemplSrv = "com/dalvatec/igb/tools/EjbGenSrvIgb.vm";
  private String m_strTemplDD = "com/dalvatec/igb/tools/EjbGenDD.vm";
  private String m_strTemplDDWL = "com/dalvatec/igb/tools/EjbGenDDWLogic.vm";
  
  //config options

  class EjbIgbGenConfig {
    
    //source dir
    String strSourceDir = null;
    //classes dir
    String strClassesDir = null; 
    //jar dir
    String strJarDir = null; 
    //jar file name
    String strJarFileName = null;
    //do compile of source and jar file creation
    boolean bDoCompile = false;
    //log filename
    String strLogFileName = null;
    //don't create the deployment descriptor
    boolean bNoDD = false;
    //the list of IGBean class names
    String [] arrBeansList;
    //debug mode on/off
    boolean bDebug = false;
  }
  
}
