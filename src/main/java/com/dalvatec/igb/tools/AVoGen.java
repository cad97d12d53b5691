package com.dalvatec.igb.tools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.velocity.app.Velocity;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Arbitrary Vo generator. It uses a base config file to know the classes 
 * for which Vo files need to be generated.
 * A second config file may be specified that acts like an 'extension' of the first.
 * Settings specified in the second config file will be combined with 
 * settings specified in the first and the code generation will be done based
 * on the combined list of settings.  This 'second' file will be known as the 
 * 'custom' config file. 
 */
public class AVoGen extends CodeGen
{
    AVoGen()
    {
        super(System.currentTimeMillis());
    }
    

    /**
     * This method will be called after the constructor has been called.
     * The custom config file name may be null.
     */
    boolean init(String strBaseCfgFile, String strCustCfgFile, 
                 String strSrcDir, boolean bDeleteAll) throws Exception
    {
        // These must be set first, because printConfig() reports them and setupDirs() uses
        // m_strSourceDir and m_bDeleteAll.
        m_strSourceDir = strSrcDir;
        m_bDeleteAll = bDeleteAll;
        
        m_strBaseCfgFile = strBaseCfgFile;
        m_strCustCfgFile = strCustCfgFile;
                
        // Setup the logfile
        if (IGToolsUtil.isDebugSet() == true)
            m_strLogFileName = System.getProperty("user.dir") + File.separator + "ArbitVoGen.log";
        else
            m_strLogFileName = System.getProperty("user.dir") + File.separator + "ArbitVoGen." + 
                                    m_strStartTimeTerse + ".log";
        
        // Debug runs reuse ArbitVoGen.log, while other runs put m_strStartTimeTerse in the name.
        // Everything after this point logs through Velocity, so the engine is started before any
        // Velocity.info or warn call.
        if (IGToolsUtil.initVelocityEngine(m_strLogFileName) == false) return false;
        
        m_bPrintStatsOnExit = true;
        
        printConfig();
                
        // The source directory is prepared, and emptied under -deleteall, before any config file
        // is read.
        if (setupDirs() == false) return false;
        if (super.init("ArbitVoGen", false) == false) return false;
        
        HashMap baseVoMap = null;   // Hashmap of <String, AVoClass>
        HashMap custVoMap = null;   // Hashmap of <String, AVoClass>
        
        Velocity.info("Parsing the base config file: " + strBaseCfgFile);
        baseVoMap = parseCfgFile(strBaseCfgFile, true);
        // A base file that cannot be parsed stops the run. An unparseable custom file only yields
        // null, which mergeConfigs treats as no custom file.
        if (baseVoMap == null) return false;
        Velocity.info("Parsing of base config file " + strBaseCfgFile + " complete.");
        
        if (strCustCfgFile == null)
        {
            Velocity.info("No custom config file was specified.");
        }
        else
        {
            Velocity.info("Parsing the custom config file: " + strCustCfgFile);
            custVoMap = parseCfgFile(strCustCfgFile, false);
            Velocity.info("Parsing of custom config file " + strCustCfgFile + " complete.");
        }
        
        // Null here means only that mellano.core.vo.VoBase could not be loaded. An empty list means
        // every <Vo> was rejected.
        m_lstAVos = mergeConfigs(baseVoMap, custVoMap);
        
        if (m_lstAVos == null)
        {
            Velocity.warn("There was an error. Stopping ArbitVo generation.");
            return false;
        }
        if (m_lstAVos.size() < 1)
        {
            Velocity.warn("ArbitVoGen found no valid <Vo> nodes in the config file. " +
                "Stopping ArbitVo generation.");
            return false;
        }
        
        // Dump out the contents of this arraylist for easy identification.
        if (IGToolsUtil.isDebugSet() == true)
        {
            StringBuffer buf = new StringBuffer("\n\n"); 
            buf.append("---------- List of Arbitrary Vos being generated ----------");
            for (int i=0; i<m_lstAVos.size(); i++)
            {
                buf.append("\n");
                buf.append(((AVoClass)m_lstAVos.get(i)).toString());
            }
            buf.append("-----------------------------------------------------------\n\n");
            IGToolsUtil.debug(buf.toString());
        }
        return true;
    }// init() method..
    
    
    /**
     * This method will be called up to 2 times, once for the base config
     * file and once for the custom config file (if that's specified.)
     * Goal here is to read in every <Vo> node as well as it's child 
     * <Field> nodes and store them in the returned HashMap(<String, AVoClass>)
     * keyed by the fully-qualified class name of the <Vo> node, which will
     * then get used by mergeConfigs(). Returns null if the file cannot be parsed.
     */
    private HashMap parseCfgFile(String strCfgFileName, boolean bIsBaseCfgFile)
    {
        Document doc = null;

        try
        {
            // Any parse or I/O failure is caught below, reported to both stdout and the log, and
            // turned into a null return.
            File fCfg = new File(strCfgFileName);
            SAXBuilder builder = new SAXBuilder();
            // Do not resolve external entities.
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            doc = builder.build(fCfg);
        }
        catch (Exception e)
        {
            String err = "\nAn error occured while parsing the " + 
                            ((bIsBaseCfgFile == true) ? "base" : "custom") + " config file: " +
                            strCfgFileName + ". Error message:\n" + e.toString();
            System.out.println(err);
            Velocity.error(err);
            
            if (bIsBaseCfgFile == true)
                err = "Stopping ArbitVo generation.\n";
            else err = "Custom config file will be ignored during the generation process.";
            System.out.println(err);
            Velocity.error(err);
            
            return null;
        }
        
        HashMap avoMap = new HashMap();
        String strTemp = null;
        AVoClass aVo = null;
        // Only direct <Vo> children of the root are read. The root element's own name is not
        // checked.
        List lstElmAVos = doc.getRootElement().getChildren("Vo");
        for (int i=0; i<lstElmAVos.size(); i++)
        {
            aVo = new AVoClass();
            if (aVo.parseNode((Element)lstElmAVos.get(i), bIsBaseCfgFile) == true)
            {
                strTemp = aVo.getFullClsName();
                // The first <Vo> with a given className wins, and later ones are warned about and
                // dropped.
                if (avoMap.containsKey(strTemp) == false)
                    avoMap.put(strTemp, aVo);
                else
                {
                    Velocity.warn("Found duplicate <Vo> node with same className " +
                        strTemp + " in the " + ((bIsBaseCfgFile == true) ? "base" : "custom") + 
                        " config file. Duplicate node will be skipped.");
                }
            }
        }// for i..
        
        return avoMap;
    }// parseCfgFile() method..
    
    
    /**
     * After the parsing of the base config file and the optional custom 
     * config file has completed, the content of the passed in 2 HashMaps
     * will be merged logically. The merged output will be placed in the
     * returned arraylist. Proper warnings will be logged as the code goes
     * through the merging process.
     * This method also validates <Field> nodes within the <Vo> nodes as well
     * as <Vo> nodes before outputting a combined list.
     */
    private ArrayList mergeConfigs(HashMap baseAVos, HashMap custAVos) 
    {
        Class clsVoBase = null;
        try
        {
            // Loaded once and passed to every validate() call for the baseClass subtype check.
            clsVoBase = Class.forName("mellano.core.vo.VoBase");
        }
        catch (ClassNotFoundException cnfe)
        {
            Velocity.error("Cound not get a handle to the mellano.core.vo.VoBase class. " +
                "ArbitVoGen cannot continue.");
            return null;
        }
        
        ArrayList retList = new ArrayList();
        AVoClass baseAVo = null;
        AVoClass custAVo = null;
        String strKey = null;
        
        // First move through all the entries present in the base hashmap.
        Iterator iter = baseAVos.keySet().iterator();
        while (iter.hasNext() == true)
        {
            strKey = (String) iter.next();
            baseAVo = (AVoClass) baseAVos.get(strKey);
            
            // Matched custom entries are removed, so after this loop custAVos holds only Vos with
            // no base counterpart. This changes the caller's map.
            if ((custAVos != null) && (custAVos.containsKey(strKey) == true))
            {
                custAVo = (AVoClass) custAVos.get(strKey);
                custAVos.remove(strKey);
            }
            else custAVo = null;
            
            // The base Vo is validated before merging because merge() relies on its class name and
            // validated field list. If it fails, its custom counterpart has already been removed
            // and is dropped too.
            if (baseAVo.validate(clsVoBase, true) == false)
            {
                Velocity.warn("Validation of <Vo> node \"" + baseAVo.getFullClsName() + 
                    "\" in base config file failed. This Vo will be skipped.");
                if (custAVo != null)
                {
                    Velocity.warn("Corresponding <Vo> node " + " \"" + baseAVo.getFullClsName() + 
                        "\" in custom config file will be skipped too.");
                }
                continue;
            }   
            
            if (custAVo != null) baseAVo.merge(custAVo);

            retList.add(baseAVo);
        }// while..
        
        // Now move through all the entries left in the custom hashmap.
        if (custAVos != null)
        {
            // Custom-only Vos are validated as standalone Vos with bIsBaseVo true, so they get
            // package and class names and a checked baseClass.
            iter = custAVos.keySet().iterator();
            while (iter.hasNext() == true)
            {
                strKey = (String) iter.next();
                custAVo = (AVoClass) custAVos.get(strKey);
                
                if (custAVo.validate(clsVoBase, true) == true) retList.add(custAVo);
                else
                {
                    Velocity.warn("Validation of <Vo> node \"" + custAVo.getFullClsName() + 
                        "\" in custom config file failed. This Vo will be skipped.");
                }
            }// while..
        }// if..
        
        // Base Vos come first, then custom-only ones, each group in HashMap iteration order, which
        // is not defined.
        return retList;
    }// mergeConfigs() method..
    
    
    private boolean setupDirs()
    {
        if (m_bDeleteAll == true)
        {
            // -deleteall empties the directory before createDir runs, and a failed delete stops
            // the run.
            if (IGToolsUtil.deleteDir(m_strSourceDir, false) == false)
            {
                Velocity.error("Unable to empty contents of source directory " + m_strSourceDir +
                        " (-deleteall option). ArbitVoGen cannot continue.");
                return false;
            }
        }
        
        // The returned path replaces the configured one. Null means the directory could not be
        // made.
        m_strSourceDir = IGToolsUtil.createDir(m_strSourceDir);
        if (m_strSourceDir == null) return false;
        
        return true;
    }
    
    
    private void printConfig()
    {
        Velocity.info("");
        Velocity.info("");
        String strMsg = "***************** com.dalvatec.igb.tools.ArbitVoGen ************************";
        Velocity.info(strMsg);
        
        System.out.println();
    
        strMsg = "Java source dir    : " + m_strSourceDir;
        Velocity.info(strMsg);
        System.out.println(strMsg);
        
        strMsg = "Base config file   : " + m_strBaseCfgFile;
        Velocity.info(strMsg);
        System.out.println(strMsg);

        strMsg = "Custom config file : " + 
            ((m_strCustCfgFile == null) ? "- not specified -" : m_strCustCfgFile);
        Velocity.info(strMsg);
        System.out.println(strMsg);
        
        strMsg = "Log file           : " + m_strLogFileName;
        Velocity.info(strMsg);
        System.out.println(strMsg);
        
        strMsg = "***************************************************************************";
        Velocity.info(strMsg);
        
        System.out.println();
    }// printConfig() method..
    
    
    boolean run()
    {
        try
        {
            Velocity.info("Starting code generation for Arbitrary Vo classes.");

            // Every exit path, including a Throwable from generation, stops the dotter before
            // returning.
            IGToolsUtil.startDotter(true);
            if (generateAVoClasses() == false)
            {
                Velocity.warn("Arbitrary Vo generation for some classes may have failed.");
                IGToolsUtil.stopDotter();
                return false;
            }
            
            Velocity.info("Arbitrary Vo generation complete. " + 
                getSourceFileCount() + " source files generated.");
        }
        catch (Throwable t)
        {
            IGToolsUtil.stopDotter();
            Velocity.warn("Arbitrary Vo generation failed. Error msg: " + t.toString());
            return false;
        }
        
        IGToolsUtil.stopDotter();
        return true;
    }
    
    
    private boolean generateAVoClasses()
    {
        boolean bRet = true;
        AVoClass aVo = null;
        for (int i=0; i<m_lstAVos.size(); i++)
        {
            aVo = (AVoClass) m_lstAVos.get(i);
            
            if (aVo == null) bRet = false;
            else
            {
                cleanupContext();

                // Setup package name, class name, imports and timestamp.
                setPackageName(aVo.getPackageName());
                setClassName(aVo.getClassName());
                addImport("mellano.core.vo.*");
                setDateTime(getDateTimeStamp());
                
                // Serial version UID for the generated class.
                m_vContext.internalPut("SerialVersionUID", 
                    IGToolsUtil.getSerialVerUid(aVo.getFullClsName()));
                
                // Exposed to the template as ArbitVo, next to SerialVersionUID, which is computed
                // from the fully qualified class name.
                m_vContext.internalPut("ArbitVo", aVo);
                if (createSourceFile("com/dalvatec/igb/tools/AVoGen.vm", m_strSourceDir, true) == false)
                    bRet = false;
            }
        }
        
        return bRet;
    }// generateAVoClasses() method..
    
    
    void cleanup()
    {
        // nothing
    }
    
    
    private String          m_strSourceDir = null; 
    private String          m_strBaseCfgFile;
    private String          m_strCustCfgFile;
    private boolean         m_bDeleteAll;
    
    private String          m_strLogFileName = null;
    
    // This will contain arrayList of type <AVoClass>
    private ArrayList       m_lstAVos = null;
}// class AVoGen..
