package com.dalvatec.igb.tools;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

import org.apache.velocity.app.Velocity;

/**
  * The main class for driving the generation of Xvo classes.
  * A sequence of operations is followed:
  *
  *     - Validate the directories and files to use
  *     - Open a Clarify session
  *     - Gather metadata about the Clarify database
  *     - Use the metadata to generate a set of Java classes
  *       for reading/writing records.
  *     - Compile the generated java files, and create a
  *       class library.
  *
 */
public class XvoDbGen extends CodeGen
{
    /**
    * Constructor. Initialize some base class fields.
    *
    */

    XvoDbGen()
    {
        super( System.currentTimeMillis() );
    }

    /**
    * This method initializes the generator when run from the
    * command line. It stores the given parameters, validates the
    * source and destination directories and opens a Clarify session.
    *
    * @param       userName    Clarify login name
    * @param    passwd      Clarify login password.
    * @param    tables      Array of tables for which code to be generated.
    * @param    srcDirName  Java source files go here.
    * @param    jarDirName  Jar files go here.
    *
    * @return   true if all checks pass, false otherwise.
    *
      */

    boolean init(String userName,
                 String passwd,
                 String tables[],
                 String srcDirName,
                 String jarDirName,
                 boolean bDeleteAll,
                 String xmlFile)
    throws Exception
    {
        m_nCaller = XVOGEN_CALLER_CMDLINE;
        long curtime = System.currentTimeMillis();

        m_strLoginName = userName;
        m_strPasswd = passwd;
        m_arrTables = tables;
        m_strSourceDir = srcDirName;
        m_strJarDir = jarDirName;
        m_bDeleteAll = bDeleteAll;
        m_nSrcFileCount = 0;
        m_strSrcFileName = "";
        // m_nErrCode stays at XVOGEN_ERR_INIT on every early false return. It becomes
        // XVOGEN_ERR_NONE only after all steps pass.
        m_nErrCode = 1;
        m_nStage = 0;
        m_strXmlFileName = xmlFile;

        // Compilation and jar creation happen only when a jar directory is given.
        if (jarDirName != null && jarDirName.length() > 0)
            m_bDoCompile = true;

        // In debug mode the log name is fixed and reused across runs. Otherwise it carries the
        // start time, so each run gets its own log.
        if(IGToolsUtil.isDebugSet())
          m_strLogFileName = System.getProperty("user.dir") + File.separator +"XvoGen.log";
        else
          m_strLogFileName = System.getProperty("user.dir") + File.separator + "XvoGen." + m_strStartTimeTerse + ".log";

        // Velocity must be initialized first, because setupDirs, initCbo and the later steps all
        // log through it.
        if (!IGToolsUtil.initVelocityEngine(m_strLogFileName))
            {
              return (false);
            }

        m_bPrintStatsOnExit = true;

        if (!setupDirs()) {
            return (false);
        }

        // Login comes after the directory checks, so bad paths fail before a session is opened.
        if (!initCbo()) {
            return (false);
        }

        if (!super.init("XvoGen", m_bDoCompile)) {
            return (false);
        }

        m_XvoMetaData = new XvoDbMetadata();

        // Metadata initialization needs the session opened by initCbo, so it must follow it.
        if (!m_XvoMetaData.init(m_ClfySession)) {
            return (false);
        }

        // The XML file is read only when one was given. Without it, generation covers the tables
        // chosen from the metadata.
        if(m_strXmlFileName != null)
         {
            // Read the XML file for specified Database objects of certain
            // fields or exclude certain fields from particular table

            m_XvoNdfGenMetaData = new XvoNdfGenMetaData();
            if(!m_XvoNdfGenMetaData.init(m_strXmlFileName))
                return false;
         }

        printConfig();

        m_nErrCode = 0;
        return (true);
    }

    /**
    * This method is used when this tool is kicked off from the
    * Customer Center UI.
    *
    * @param    clfySession  Clarify session (already open).
    * @param    srcDirName  Java source files go here.
    * @param    jarDirName  Jar files go here.
    *
    * @return   true if all checks pass, false otherwise.
    *
    */

    boolean init(Session clfySession, String srcDirName, String jarDirName, String jarFile)
    throws Exception
    {
        // The session is supplied by the caller, already open. cleanup does not release it or its
        // application for this caller. This path always compiles and always clears old sources.
        m_nCaller = XVOGEN_CALLER_CUSTCENTER;
        m_strLoginName = null;
        m_strPasswd = null;
        m_arrTables = null;
        m_strSourceDir = srcDirName;
        m_bDeleteAll = true;
        m_strJarDir = jarDirName;
        m_bDoCompile = true;
        m_ClfySession = clfySession;
        m_ClfyApp = m_ClfySession.getApp();
        m_nSrcFileCount = 0;
        m_strSrcFileName = "";
        m_nErrCode = 1;
        m_nStage = 0;

        // This path always uses the fixed log name, with no start time.
        m_strLogFileName = System.getProperty("user.dir") + File.separator +
            "XvoGen.log";

        if (!IGToolsUtil.initVelocityEngine(m_strLogFileName))
        {
            return (false);
        }
        m_bPrintStatsOnExit = true;

        if (!setupDirsForCustCenter(jarFile)) {
            return (false);
        }

        if (!super.init("XvoGen", m_bDoCompile)) {
            return (false);
        }

        m_XvoMetaData = new XvoDbMetadata();

        if (!m_XvoMetaData.init(m_ClfySession)) {
            return (false);
        }
        printConfig();

        m_nErrCode = 0;
        return (true);
    }

    /**
    * This method validates the paths specified for java source
    * and jar outputs.
    *
    * @return   true if specified locations are valid, false
    *           otherwise.
    *
    */

    private boolean setupDirsForCustCenter(String jarFile)
    {

        m_strSourceDir = IGToolsUtil.createDir(m_strSourceDir);

        if (m_strSourceDir == null) {
            return (false);
        }

        String saveDir = m_strSourceDir + File.separator + "com" +
            File.separator + "dalvatec" + File.separator + "xvo";

        saveDir = IGToolsUtil.createDir(saveDir);

        if (saveDir == null) {
            return (false);
        }

        if (m_bDoCompile) {
            m_strClassesDir = m_strSourceDir + File.separator + "TempXvoClasses";
            m_strClassesDir = IGToolsUtil.createDir(m_strClassesDir);
            if (m_strClassesDir == null) {
                return (false);
            }

            m_strJarDir = IGToolsUtil.createDir(m_strJarDir);
            if (m_strJarDir == null) {
                return (false);
            }

            // The jar name comes from the caller here, unlike the fixed ClfyXvo.jar of the
            // command-line path.
            m_strJarFileName = jarFile;

            File JarFile = new File(m_strJarDir, m_strJarFileName);

            // An existing jar is deleted up front. If it cannot be deleted, setup fails rather
            // than continue with the old jar in place.
            if (JarFile.exists()) {
                if (!JarFile.delete()) {
                    Velocity.error("Could not delete the old jar file.");
                    return (false);
                }
            }

        }

        if (m_bDeleteAll) {
            // Failure to clear the old sources aborts setup.
            if (!IGToolsUtil.deleteDir(saveDir, false)) {
                Velocity.error(
                    "Unable to clean up old Xvo source directory " + saveDir +
                    " (-deleteall option).");
                return (false);
            }
        }

        return (true);
    }

    /**
    * This method validates the paths specified for java source
    * and jar outputs.
    *
    * @return   true if specified locations are valid, false
    *           otherwise.
    *
    */

    private boolean setupDirs()
    {
        // OK, ready to start. Let's validate all the locations.

        m_strSourceDir = IGToolsUtil.createDir(m_strSourceDir);

        if (m_strSourceDir == null) {
            return (false);
        }

        String saveDir = null;

        // With an XML file, the default com/dalvatec/xvo directory is neither created nor cleared
        // by -deleteall. The classes then use the package name read from the file.
        if (m_strXmlFileName == null)
        {
          saveDir = m_strSourceDir + File.separator + "com" +
            File.separator + "dalvatec" + File.separator + "xvo";

          saveDir = IGToolsUtil.createDir(saveDir);

          if (saveDir == null) {
              return (false);
          }
        }

        if (m_bDoCompile) {
            m_strClassesDir = m_strSourceDir + File.separator + "TempXvoClasses";
            m_strClassesDir = IGToolsUtil.createDir(m_strClassesDir);
            if (m_strClassesDir == null) {
                return (false);
            }

            m_strJarDir = IGToolsUtil.createDir(m_strJarDir);
            if (m_strJarDir == null) {
                return (false);
            }

            m_strJarFileName = "ClfyXvo.jar";

            File JarFile = new File(m_strJarDir, m_strJarFileName);

            if (JarFile.exists()) {
                if (!JarFile.delete()) {
                    Velocity.error("Could not delete the old jar file.");
                    return (false);
                }
            }

        }

        if (m_bDeleteAll) {

          if(m_strXmlFileName == null)
          {
            if (!IGToolsUtil.deleteDir(saveDir, false)) {
                Velocity.error(
                    "Unable to clean up old Xvo source directory " + saveDir +
                    " (-deleteall option).");
                return (false);
            }
         }
        }

        return (true);
    }

    /**
    * This method initializes a Clarify session. This is a reasonably
    * involved sequence of API calls.
    *
    * @return   true if session initialized without issues, false
    *           otherwise.
    *
    */

    private boolean initCbo()
    {
        boolean bRet = true;
        // stage names the call in progress, so the failure message says which step failed. Only
        // CboError is caught here; other exceptions reach the caller of init.
        String stage = null;

        try {
            stage = "Creating Clarify application ";
            m_ClfyApp = new Application();

            stage = "Initializing Clarify application ";
            m_ClfyApp.initialize();

            stage = "Creating Clarify session ";
            m_ClfySession = m_ClfyApp.createSession();

            stage = "Login ";
            String msg = "Logging into Clarify " +
                m_ClfyApp.getEnvConfigItem("db_name", "") + " database";
            System.out.println(msg);
            Velocity.info(msg);

            m_ClfySession.login(m_strLoginName, m_strPasswd);

        } catch (CboError cboerr) {
            String msg = stage + " failed.";
            System.out.println(cboerr.toString());
            Velocity.error(msg);
            Velocity.error(cboerr.toString());
            bRet = false;
        }

        if (bRet) {
            Velocity.info("Login successful.");
        }

        return (bRet);
    }

    /**
    * Print the pre-generation status to the log. This doesn't print passwords and similar
    * sensitive items.
    *
    */

    private void printConfig()
    {
        {
            String msg =
                "***************** XvoGen init complete ************************";
            Velocity.info(msg);
            System.out.println();
            msg = "Java source dir   : " + m_strSourceDir;
            Velocity.info(msg);
            System.out.println(msg);

            if (m_bDoCompile) {
                msg = "Output jar        : " + m_strJarDir + File.separator +
                    m_strJarFileName;
                Velocity.info(msg);
                System.out.println(msg);
            }

            msg = "Log file          : " + m_strLogFileName;
            Velocity.info(msg);
            System.out.println(msg);
            msg =
                "********************************************************************************";
            Velocity.info(msg);
            System.out.println();
        }
    }

    /**
    * This method drives the generation of Xvo classes, compilation
    * of java source, and creation of the class library. These
    * stages are separate, so if the source generation succeeds,
    * failure of the compilation stage doesn't trigger a wholesale
    * rollback - all successfully generated source files are left
    * around. The driver code can check for the fault, and choose
    * whether it wants to continue with compilation.
    *
    * @return   true if all 3 steps succeed, false otherwise.
    *
    */

    boolean run()
    {
        try {

            // m_nStage is set before each step, so the catch below can name the failing step and
            // map it to its error code.
            m_nStage = XVOGEN_STAGE_METADATA;
            Velocity.info("Starting code generation for Xvo classes.");
            // The dotter is stopped on every return path below, including the catch.
            IGToolsUtil.startDotter(true);

            if (!m_XvoMetaData.fetchMetadata()) {
                m_bCodeGenError = true;
                m_nErrCode = XVOGEN_ERR_METADATA ;
                Velocity.error("An error occurred while gathering database metadata. XvoGen aborted.");
                IGToolsUtil.stopDotter();
                return (false);
            }

            m_nStage = XVOGEN_STAGE_SRCGEN;
            if (!generateXvoClasses()) {
                m_bCodeGenError = true;
                m_nErrCode = XVOGEN_ERR_JGEN;
                Velocity.warn(
                    "Xvo class generation for some tables may have failed. Compilation and jar file creation skipped.");
                IGToolsUtil.stopDotter();
                return (false);
            }

            Velocity.info("Xvo class generation complete. " +
                getSourceFileCount() + " source files generated.");

            if (m_bDoCompile) {

                // With no source files, compilation and jar creation are skipped and run still
                // returns true.
                if (getSourceFileCount() < 1) {
                    Velocity.info(
                        "Since no source files were generated, compilation and jar file creation steps will be skipped.");
                } else {
                    m_nStage = XVOGEN_STAGE_CLASSGEN;
                    if (!doCompile(m_strSourceDir, m_strClassesDir)) {
                        m_bCodeGenError = true;
                        m_nErrCode = XVOGEN_ERR_JMAKE;
                        Velocity.warn(
                            "Xvo class compilation of some source files may have failed. Jar file creation skipped.");
                        IGToolsUtil.stopDotter();
                        return (false);
                    }

                    // Jar file generation.

                    m_nStage = XVOGEN_STAGE_JARGEN;
                     HashSet sJarDirs = new HashSet();

                    if(m_strPackageName != null)
                    {
                        // The package name becomes a slash path, for example a.b.c becomes a/b/c.
                        // It is paired with the classes directory to pick the entries for the jar.
                        String PkgDir = m_strPackageName.replace('.','/');
                        sJarDirs.add(m_strClassesDir + File.pathSeparator + PkgDir);
                    }
                    else
                    {
                        sJarDirs.add(m_strClassesDir + File.pathSeparator + "com/dalvatec/xvo");
                    }

                    if (!createJarFile(m_strJarDir, m_strJarFileName,
                                       sJarDirs, null)) {
                        m_bCodeGenError = true;
                        m_nErrCode = XVOGEN_ERR_JJAR;
                        IGToolsUtil.stopDotter();
                        return (false);
                    }
                }
            }

        } catch (Throwable t) {
            m_bCodeGenError = true;
            String stage = "<Internal error, should never happen>";

            // If the stage is still XVOGEN_STAGE_INIT, no case matches. The placeholder text is
            // logged and m_nErrCode keeps its earlier value.
            switch (m_nStage) {

             case XVOGEN_STAGE_JARGEN:
                stage = "Jar file generation";
                m_nErrCode = XVOGEN_ERR_JJAR;
                            break;

            case XVOGEN_STAGE_METADATA:
                stage = "Gathering of Clarify metadata";
                m_nErrCode = XVOGEN_ERR_METADATA;
                break;

            case XVOGEN_STAGE_SRCGEN:
                stage = "Source file generation";
                m_nErrCode = XVOGEN_ERR_JGEN;
                break;

            case XVOGEN_STAGE_CLASSGEN:
                stage = "Java files compilation";
                m_nErrCode = XVOGEN_ERR_JMAKE;
                break;
            }

            IGToolsUtil.stopDotter();

            Velocity.warn(stage + " failed. Error msg: " + t.toString());

            return (false);
        }

        IGToolsUtil.stopDotter();
        return (true);
    }

    /**
    * This method generates (or triggers the generation) for the
    * Xvo classes for each qualifying table, i.e. each table the
    * metadata doesn't mark as ignored.
    *
    * @return   true if generation succeeds for each table. False on
    *           any error.
    *
    */

    private boolean generateXvoClasses()
    {
        boolean bRet = true;
        XvoDbTable xvoTable = null;

        // With an XML file the custom path replaces table selection entirely, and m_arrTables is
        // not consulted.
        if(m_strXmlFileName != null)
           return generateCustomXvoClasses();

        // An explicit table list is resolved by name. Names the metadata ignores or cannot map to
        // a table are skipped without an error.
        if (m_arrTables != null) {
            for (int nTableIdx = 0; nTableIdx < m_arrTables.length;
                         nTableIdx++) {
                String tableName = m_arrTables[nTableIdx];
                if (m_XvoMetaData.ignoreTable(tableName)) {
                    continue;
                }

                int nSqlTableIdx = m_XvoMetaData.getSqlIdxForTableName(tableName);

                xvoTable = m_XvoMetaData.getTableAtIdx(nSqlTableIdx, null);
                if (xvoTable == null) {
                    continue;
                }

                // Files for each table will be named tableVo.java.

                m_strSrcFileName = xvoTable.getUFTableName() + "Vo.java";
                // &= keeps generating the remaining tables after a failure. The result is false if
                // any table failed.
                bRet &= generateXvoSource(xvoTable);

            }
        } else {
            int nTblCount = m_XvoMetaData.getTablesCount();

            // SQL table indexes here run from 1 to the count inclusive, unlike the 0-based walk
            // over m_arrTables.
            for (int nTableIdx = 1; nTableIdx <= nTblCount; nTableIdx++) {
                String tableName = m_XvoMetaData.getTableNameForSqlIdx(
                    nTableIdx);
                if (m_XvoMetaData.ignoreTable(tableName)) {
                    continue;
                }

                xvoTable = m_XvoMetaData.getTableAtIdx(nTableIdx, null);
                if (xvoTable == null) {
                    continue;
                }

                // Files for each table will be named tableVo.java.

                m_strSrcFileName = xvoTable.getUFTableName() + "Vo.java";
                bRet &= generateXvoSource(xvoTable);
            }
        }

        return (bRet);
    }

    private boolean generateCustomXvoClasses()
    {
         boolean bRet = true;
         XvoDbTable xvoTable = null;

         // The package name read from the XML file is kept in m_strPackageName. generateXvoSource
         // uses it for the class names, and run uses it to choose the jar contents. When it is
         // null, com.dalvatec.xvo is used.
         String strPkgName = m_XvoNdfGenMetaData.getPackageName();
         m_strPackageName = strPkgName;

         HashMap  tblMetaData = m_XvoNdfGenMetaData.getMetaData();

         if(tblMetaData != null)
         {
           Collection tblDataColl = tblMetaData.values();
           Object[] tblDataMaps = tblDataColl.toArray();

           for(int nTblIdx = 0; nTblIdx < tblDataMaps.length; nTblIdx++)
            {
               HashMap tblMap = (HashMap)tblDataMaps[nTblIdx];
               String tableName = (String)tblMap.get(XvoNdfGenMetaData.VO_ATTR_NAME);

               String dbObjName = (String)tblMap.get(XvoNdfGenMetaData.VO_ATTR_DBOBJECT_NAME);
               // An entry without a database object name cannot be matched to a table, so it is
               // skipped. A missing or empty VO name falls back to the object name.
               if(dbObjName == null)
                   continue;

               if(tableName == null)
                   tableName = dbObjName;
               else
                   if(tableName.length() <= 0)
                       tableName = dbObjName;

               int nSqlTableIdx = m_XvoMetaData.getSqlIdxForTableName(dbObjName);

               xvoTable = m_XvoMetaData.getTableAtIdx(nSqlTableIdx, tableName);

                //skip to next table name in the collection if xvoTable is null

               if (xvoTable == null) {
                   continue;
               }

               // keep only the included fields (and the key field) in the
               // XvoDbTable Fields Array List

               ArrayList fieldsArray = xvoTable.getFields();
               Object[] incFldNameList = ((Object[])tblMap.get(XvoNdfGenMetaData.VO_ATTR_INCLUDE_FIELDS));
               if (incFldNameList != null) {
                   // An include list that is present but empty keeps every field. Only a non-empty
                   // list filters.
                   if (incFldNameList.length > 0) {
                       for (int jj = 0;jj < fieldsArray.size(); jj++) {
                           XvoDbField fldArray = (XvoDbField)fieldsArray.get(jj);
                           if (xvoTable.getKeyFieldName().compareTo(fldArray.
                                   getFieldName()) != 0) {
                               boolean flag = false;
                               for (int cc = 0; cc < incFldNameList.length; cc++) {
                                   if (fldArray.getFieldName().equals(incFldNameList[
                                           cc])) {
                                       flag = true;
                                       break;
                                   }
                               }
                               if (flag != true) {
                                   // Removing a field shifts the later ones down by one, so jj is
                                   // stepped back to check the field that moved into this slot.
                                   // The key field is never removed by this pass.
                                   fieldsArray.remove(jj);
                                   // re-check the element now at this index
                                   jj = jj - 1;
                               }
                           }
                       }
                   }
               }


               // remove the excluded fields specified in the xml file,
               // never the key field
               fieldsArray = xvoTable.getFields();

               Object[] excFldNameList = ((Object[])tblMap.get(XvoNdfGenMetaData.VO_ATTR_EXCLUDE_FIELDS));
               if (excFldNameList != null) {
                   for (int cc = 0; cc < excFldNameList.length; cc++) {

                       // The key field cannot be excluded. For every other name, only the first
                       // field with that name is removed, and a name with no match is ignored.
                       if (!xvoTable.getKeyFieldName().equals(excFldNameList[cc])) {

                           for (int jj = 0;jj < fieldsArray.size(); jj++) {
                               XvoDbField fldArray = (XvoDbField)fieldsArray.get(
                                       jj);
                               if (fldArray.getFieldName().equals(excFldNameList[
                                       cc])) {
                                   fieldsArray.remove(jj);
                                   break;
                               }

                           }
                       }
                   }
               }

               // make changes to the fields as they are specified in the
               //the XML file

               String keyFieldName = xvoTable.getKeyFieldName();

               HashMap elmProp = ((HashMap)tblMap.get(XvoNdfGenMetaData.VO_ELM_PROP_MAP));
               if(elmProp != null)
               {
               Collection tamMap = elmProp.values();
               Object[] namesList = tamMap.toArray();

               for(int kk = 0; kk < namesList.length; kk++)
               {
                 HashMap fldMap = (HashMap)namesList[kk];
                 String fldName = (String)fldMap.get(XvoNdfGenMetaData.VO_ELM_PROP_FIELD_NAME_ATTR);

                 // Renames apply only to fields that survived the include and exclude passes. A
                 // property entry whose field was removed matches nothing and has no effect.
                 for(int jj = 0; jj < fieldsArray.size(); jj++)
                 {
                    XvoDbField fldArray = (XvoDbField)fieldsArray.get(jj);
                    if(fldArray.getFieldName().compareTo(fldName) == 0)
                    {
                       String jaxFldName = (String)fldMap.get(XvoNdfGenMetaData.VO_ELM_PROP_FIELD_JAVA_ATTR);
                       // When the renamed field is the key field, the table's key name is updated
                       // as well, so the key and its field carry the same Java name.
                       if(keyFieldName != null && jaxFldName != null && keyFieldName.compareTo(fldName) == 0)
                        {
                           // setting New key field name to the XvoDbTable object
                           xvoTable.setKeyFieldName(keyFieldName,jaxFldName);
                        }
                       if(jaxFldName != null)
                       {
                           // setting New field name to the Array List of XvoDbField Objects
                           fldArray.setUFFieldName(jaxFldName);
                       }
                       break;
                    }
                 }
               }

               }

               // remove excluded lookups from the XvoDbIndex ArrayList of indices
               fieldsArray = xvoTable.getIndexes();

               // Lookups are excluded by index name. Each listed name removes at most one index,
               // and a name with no match is ignored.
               excFldNameList = ((Object[])tblMap.get(XvoNdfGenMetaData.VO_ATTR_EXCLUDE_LOOKUPS));
               if (excFldNameList != null) {
                   for (int cc = 0; cc < excFldNameList.length; cc++) {
                       for (int jj = 0;jj < fieldsArray.size(); jj++) {
                           XvoDbIndex fldArray = (XvoDbIndex)fieldsArray.get(jj);
                           if (fldArray.getName().equals(excFldNameList[cc])) {
                               fieldsArray.remove(jj);
                               break;
                           }
                       }
                   }
               }

               // tableName is never null here, because it falls back to the non-null dbObjName
               // above. The new name is also pushed into every index, so lookup class names follow
               // the renamed table.
               if(tableName != null)
                {
                    xvoTable.setUFTableName(tableName);
                    // Lets set the new tableName to the collection of Indexes Objects..
                    ArrayList Indexes = xvoTable.getIndexes();

                    for(int kk = 0; kk < Indexes.size(); kk++ )
                    {

                        XvoDbIndex DbIdx = (XvoDbIndex)Indexes.get(kk);
                        DbIdx.setUFTableName(tableName);
                    }
                }

                m_strSrcFileName = xvoTable.getUFTableName() + "Vo.java";
                bRet &= generateXvoSource(xvoTable);

            }
        }
        return bRet;
    }

    /**
    * This method generates the source file for the table passed
    * in. We generate the main table class, then a lookup class
    * for each of the table's indexes, if any.
    *
    * @param    xvoTable   Description of the table.
    * @return           True if generation for the table and each
    *                   lookup succeeds, false on any failure.
    */

    private boolean generateXvoSource( XvoDbTable xvoTable )
    {
        if (xvoTable == null) {
            return (false);
        }

        boolean bRet = false;

        // The shared template context is cleared before each file, so values put for a previous
        // table or index do not leak into this one.
        cleanupContext();

        String strClsName = "";
        if (m_strPackageName != null) {
            strClsName = m_strPackageName;
            setPackageName(strClsName);
        } else {
            strClsName = "com.dalvatec.xvo";
            setPackageName(strClsName);
        }

        strClsName += ".";
        strClsName += xvoTable.getUFTableName();
        // For example, the default package with UF table name Case gives com.dalvatec.xvo.CaseVo.
        // The serial version UID below is derived from that name.
        strClsName += "Vo";

        xvoTable.collateImportsList();
        addImports(xvoTable.getImportsList());

        setDateTime(getDateTimeStamp());

        setClassName(xvoTable.getUFTableName() + "Vo");

        m_vContext.internalPut("SerialVersionUID",
                               IGToolsUtil.getSerialVerUid(strClsName));

        m_vContext.internalPut("Table", xvoTable);
        m_vContext.internalPut("ExternID", "foo");

        bRet = createSourceFile("com/dalvatec/igb/tools/XvoDbGen.vm",m_strSourceDir,true);

        // If the table class fails, no lookup classes are generated for it and the table is not
        // counted.
        if (bRet) {
            // Only table classes are counted. Lookup class files are not added to m_nSrcFileCount.
            m_nSrcFileCount++;

            ArrayList arrIndexes = xvoTable.getIndexes();
            XvoDbIndex xvoIndex = null;


            for (int nIdxIndex = 0; nIdxIndex < arrIndexes.size(); nIdxIndex++) {

                xvoIndex = (XvoDbIndex)arrIndexes.get(nIdxIndex);

                cleanupContext();
                setDateTime(getDateTimeStamp());

                String strClsName1 = "";

                if (m_strPackageName != null) {
                    strClsName1 = m_strPackageName;
                    setPackageName(m_strPackageName);

                } else {
                    strClsName1 = "com.dalvatec.xvo";
                    setPackageName(strClsName1);
                }

                strClsName1 += ".";
                strClsName1 += xvoIndex.getLookupClassName();

                xvoIndex.collateImportsList();
                addImports(xvoIndex.getImportsList());

                String IdxLkPtemplate = "com/dalvatec/igb/tools/XvoDbGenIdx.vm";

                setClassName(xvoIndex.getLookupClassName());

                m_vContext.internalPut("SerialVersionUID",
                               IGToolsUtil.getSerialVerUid(strClsName1));

                m_vContext.internalPut("Index", xvoIndex);

                // A failed lookup file makes the result false, but the remaining lookups are still
                // attempted.
                bRet &= createSourceFile(IdxLkPtemplate,m_strSourceDir,true);

            }
        }

        return (bRet);
    }

    /**
    * This method is called prior to exiting XvoGen. It clears
    * any resources (sessions and objects) held by XvoGen.
    *
    */

    void cleanup()
    {
        // Only the session and application opened by initCbo are released here. A Customer Center
        // session belongs to the caller and is left open.
        if (m_nCaller != XVOGEN_CALLER_CUSTCENTER) {
            if (m_ClfySession != null) {
                m_ClfySession.release();
            }

            if (m_ClfyApp != null) {
                m_ClfyApp.release();
            }
        }
        // The temporary compiled classes directory is removed in both modes.
        IGToolsUtil.deleteDir(m_strClassesDir, true);
    }

    /**
    * This method returns the name of the log file for which logs
    * that XvoGen creates.
    *
    * @return   XvoGen log file's name
    *
    */

    String getXvoLogPath()
    {
        return (m_strLogFileName);
    };

    /**
    * This method returns the path of the javac log file.
    *
    * @return   javac log file's path
    *
    */

    String getJavacLogPath()
    {
        return (m_strJavacLogPath);
    };

    /**
    * This method returns the error code of the generation.
    *
    * @return   Error code for the stage where we failed, or
    *           XVOGEN_ERR_NONE.
    *
    */

    int getErrCode()
    {
        return (m_nErrCode);
    }

    /**
    * This method returns the current generation stage.
    *
    * @return   Generation stage currently underway.
    *
    */

    int getGenStage()
    {
        return (m_nStage);
    }

    /**
    * This method returns the number of qualifying tables found
    * in the database, once generation has started.
    *
    * @return   Count of qualifying tables in the Clarify DB.
    *
    */

    int getTablesCount()
    {
        // The count is available only after metadata gathering has begun. Before that, 0 is
        // returned.
        if (m_nStage > XVOGEN_STAGE_INIT) {
            return m_XvoMetaData.getTablesCount();
        }

        return 0;
    }

    public int getCurSrcFileCount()
    {
        // The file count is reported once source generation has begun. Earlier stages report 0.
        if (m_nStage > XVOGEN_STAGE_METADATA) {
            return m_nSrcFileCount;
        }

        return 0;
    }

    public String getCurSrcFileName()
    {
        // The current file name is reported only during source generation, and null at any other
        // stage.
        if (m_nStage == XVOGEN_STAGE_SRCGEN) {
            return m_strSrcFileName;
        }

        return null;
    }

    public int getCurClsFileCount()
    {

        return (getCompiledFilesCount());
    }

    private String m_strLoginName;
    private String m_strPasswd;
    private String m_strSourceDir = null;
    private boolean m_bDeleteAll;
    private String m_strJarDir = null;
    private boolean m_bDoCompile = false;
    private String m_strClassesDir = null;
    private String m_strJarFileName = null;
    private String m_strLogFileName = null;
    protected Application m_ClfyApp = null;
    protected Session m_ClfySession = null;
    private XvoDbMetadata m_XvoMetaData;
    private String[] m_arrTables;
    private int m_nSrcFileCount;
    private String m_strSrcFileName;
    private String m_strXmlFileName;
    private XvoNdfGenMetaData m_XvoNdfGenMetaData;
    private String m_strPackageName = null;
    private int m_nErrCode;

    public static final int XVOGEN_ERR_NONE = 0;
    /**
     * XVOGEN_ERR_INIT is 1, the value both init methods set before running their checks.
     */
    public static final int XVOGEN_ERR_INIT = 1;
    public static final int XVOGEN_ERR_METADATA = 2;
    public static final int XVOGEN_ERR_JGEN = 3;
    public static final int XVOGEN_ERR_JMAKE = 4;
    public static final int XVOGEN_ERR_JJAR = 5;
    private int m_nStage;

    /**
     * Stage values ascend in run order. The getters compare them with >, so that order must be
     * kept.
     */
    public static final int XVOGEN_STAGE_INIT = 0;
    public static final int XVOGEN_STAGE_METADATA = 1;
    public static final int XVOGEN_STAGE_SRCGEN = 2;
    public static final int XVOGEN_STAGE_CLASSGEN = 3;
    public static final int XVOGEN_STAGE_JARGEN = 4;
    private int m_nCaller;

    static final int XVOGEN_CALLER_CMDLINE = 1;
    static final int XVOGEN_CALLER_CUSTCENTER = 2;
}
