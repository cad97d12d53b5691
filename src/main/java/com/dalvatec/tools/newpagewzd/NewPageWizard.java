/*
 * Runs a page-generation wizard, either as a Swing dialog or, when a spec file is given on the
 * command line, without a GUI through NewPageMainEngine. Both paths first log in through
 * LogonFrame. They exit with status -1 if the login throws, or if it returns null while
 * CustUtil.IS_LOGIN_TO_CLFY_DB is set. In GUI mode, start loads wizard.xml into m_configDoc,
 * collects page titles, builds a WizardDialog and loads the page spec document. addPages reads
 * m_configDoc to build the page sequence, so it depends on start having loaded that file first.
 * Each page gets a power-of-two identifier, and the title-to-id and parent-to-child maps built
 * alongside are kept in protected fields.
 */
package com.dalvatec.tools.newpagewzd;

import com.dalvatec.cbo.Session;
import com.dalvatec.tools.common.ConfigParams;
import com.dalvatec.tools.common.CustTracer;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.LogonFrame;
import com.dalvatec.tools.newpagewzd.engine.NewPageMainEngine;
import com.dalvatec.tools.resource.CustResourceManager;
import com.dalvatec.tools.wizard.IWizardPage;
import com.dalvatec.tools.wizard.Wizard;
import com.dalvatec.tools.wizard.WizardDialog;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

/**
 * 
 * Entry point for New Page Wizard
 * 
 */

public class NewPageWizard extends Wizard implements NewPageWizardConst {
    /**
     * Copied from CustUtil.COMPILE_SUBCLASS in start just before the dialog contents are created;
     * the command-line path never sets it.
     */
    public static boolean COMPILE_CLASS = false ;

	/**
	 * Two or more arguments select command-line mode, and only -f and -c are inspected, so the
	 * -nogui from the usage text is accepted but ignored. A single argument only sets debug mode,
	 * which is already on, and falls through to the GUI.
	 */
	public static void main( String[] args) {
	    // turn on debugging trace
        
        m_bDebug = true;
        
        // for debug and log purpose
        
        CustTracer.resetSystemOutAndErr ();
	    ConfigParams.getInstance ();
	    
	    // login to Clarify and obtain Session object
	    
	    Session s = null;

        // A thrown exception exits at once; a null session is fatal only when the database login
        // flag is set, otherwise the wizard carries on without a session.
        try {
            s = LogonFrame.getSession ();
        } catch (Exception e) {

            System.out.println ("Error: Login failed, exiting...");
            System.exit (-1);
        }
        
        if (s == null && CustUtil.IS_LOGIN_TO_CLFY_DB ) {
            System.out.println ("Error: Login failed, exiting...");
            System.exit (-1);
        }

            
        // process command line arguments
        
        if (args.length > 1) {

            String strHelpMsg = "Usage: NewPageWizard -nogui [-c] -f <page spec file>\n";
            String strFileName = null;
            boolean bCompile = false;
            
            // scan command line arguments
            
            for (int i = 0; i < args.length; i ++) {
                String arg = args[i];
                
                // The argument after -f is taken whatever it is, and a later -f replaces an
                // earlier one; when -f is the last argument the scan stops with no file name,
                // which leads to the usage message.
                if (arg.equals ("-f")) {
                    if (i + 1 < args.length)
                        strFileName = args[i + 1];
                    else 
                        break;
                }
                    
                if (arg.equals ("-c")) {
                    
                    bCompile = true;
                }
            }
            
            if (strFileName == null) {
                System.out.println (strHelpMsg);
                return;
            }
            
            CustTracer.resetSystemOutAndErr ();
            
            // The engine gets its compile flag and a listener that prints to standard output
            // before process is handed the spec file name.
            NewPageMainEngine codeGen = new NewPageMainEngine ();
            
            codeGen.setCompileJavaFile (bCompile);
            
            CmdLineCodeGenListener cmdLstner = new CmdLineCodeGenListener ();
            codeGen.setCompileListener (cmdLstner);
            
            codeGen.process (strFileName);
            
            // The login is released and the program exits with status 0 whatever process did,
            // since no result from it is checked.
            LogonFrame.release ();
            System.exit (0);
           
            return;
        }
        
        if (args.length > 0)
            m_bDebug = true;

        showGUI ();
    }

    public static void showGUI () {
        NewPageWizard wzd = new NewPageWizard ();
        wzd.start ();
    }
    
    @Override
    public void addPages()  {
        
        // The fixed pages use ids 1, 8 and 4. The second page is the Java value object page when
        // not logged in to the database and the CDOCdo page otherwise; both get id 8, the same
        // value as JAVA_VO_FLAG.
        TaskAndObjectPage page1 = new TaskAndObjectPage (STR_TASKPAGE_TITLE);
        addPage(page1); 
        page1.setPageIdentifier (1L);
        
        if (! CustUtil.IS_LOGIN_TO_CLFY_DB ) {

            SpecifyJavaVOPage page2 = new SpecifyJavaVOPage (STR_JAVAVO_TITLE);
            addPage (page2);
            page2.setPageIdentifier (8L);
            
        } else {
            
            SpecifyCDOCdoPage page2 = new SpecifyCDOCdoPage (STR_CDOCDO_TITLE);
            addPage (page2);
            page2.setPageIdentifier (8L);
        }
        
        // built up configuration tree based on wizard.xml
        
        Element root = (Element) m_configDoc.getContent().get(0);
        Element applist = root.getChild("wizardpages");
        List children = applist.getChildren();
        // Ids for configured pages start from PAGE_ID_BASE and double before each assignment, so
        // the first loaded page gets 0x200 (512), the second 0x400 (1024), and so on, each a bit
        // distinct from the fixed 1, 4 and 8.
        long pageId = PAGE_ID_BASE;
        
        for (int i=0; i<children.size(); i++ ) {
            
            Element page = (Element) children.get(i);
            Element classname = page.getChild ("classname");
            Element title = page.getChild ("name");
            Element parentpage = page.getChild ("parentpage");
            
            try {
                // The classname must name a public IWizardPage class with a public single-String
                // constructor. Every failure, including a NullPointerException from a missing
                // classname or name element, happens before addPage and the doubling. The page is
                // therefore skipped and logged, and loaded pages keep consecutive bits.
                Class wizardPageClass = Class.forName (classname.getText ());               
                Constructor ctr = 
                    wizardPageClass.getConstructor (Class.forName("java.lang.String"));
                String strTitle = title.getText ();
                IWizardPage wizardPage = (IWizardPage)ctr.newInstance (strTitle );
                addPage(wizardPage);
                pageId *= 2;
                wizardPage.setPageIdentifier (pageId);

                // Ids are keyed by trimmed title, so a duplicate title overwrites the earlier id.
                m_pageIdMap.put (title.getText ().trim (), new Long (pageId));
                
                // The key is the untrimmed parentpage text and the value the trimmed child title;
                // a parent named by several pages keeps only the last child.
                if (parentpage != null) 
                    m_pageRelMap.put (parentpage.getText (), title.getText ().trim ());
                
            } catch (ClassNotFoundException cfe) {
                String msg = "ERROR: Can not find Wizard Page class: " + classname.getText ();
                CustTracer.trace ("CustCenter", msg);
                
            } catch (ClassCastException cce) {
                String msg = "ERROR: Invalid Wizard Page class: " + classname.getText ();
                CustTracer.trace ("CustCenter", msg);
                
            } catch (Exception e) {
                e.printStackTrace ();
                String msg = "ERROR: " + e.toString () ;
                CustTracer.trace ("CustCenter", msg);
            }
        }
        
        // The finish page is added after all configured pages. The mask then set is 1|2|4 = 7,
        // which includes the task page (1) and finish page (4) but not id 8 or any configured
        // page's bit.
        FinishCreatePage page7 = new FinishCreatePage(STR_FINISH_TITLE);
        addPage(page7);
        page7.setPageIdentifier (4L);
        
        // set visibility flags      
        setPageVisibleFlag (SEL_APP_FLAG | SEL_TEMP_FLAG | FINISH_FLAG);        
    }
    
    @Override
    public boolean performCancel()  {
            
        return true;
    }
    
    /**
     * Deletes every path recorded by addGenFile, ignoring whether each delete succeeded, then
     * empties the list so a repeated call does nothing.
     */
    public void cleanUpFiles () {
        for (int i = 0; i < m_genFileList.size (); i ++) {
            String fileName = (String)m_genFileList.get (i);
            
            File f = new File (fileName);
            
            f.delete ();
        }
        
        m_genFileList.clear ();
    }
    
    public void addGenFile (String fname) {
        m_genFileList.add (fname);
    }
      
    /**
     * Closes the dialog and reports success; nothing is saved here.
     */
    @Override
    public boolean performFinish () {
        
        dispose();
        
        return true;
    }

    @Override
    public void dispose() {
        super.dispose ();
    }
    
    /**
     * If wizard.xml is missing, unreadable or loadXML returns null, a message box is shown and
     * start returns before any dialog exists, leaving m_wzdDlg null.
     */
    public void start () {
        String strCfgFile = CustUtil.CLARIFY_INSTALL_DIR + STR_WIZARD_CFG;
        
        try {
            m_configDoc = loadXML(strCfgFile);     
            
            if (m_configDoc == null) {

                JOptionPane.showMessageDialog (
                    new JFrame (), 
                    STR_ERR_CFGMISSING + "\n" + strCfgFile + "\n"
                );

                CustTracer.trace ("CustCenter", "ERROR: " + STR_ERR_CFGMISSING + " " + strCfgFile);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace ();
            String msg = (e.toString());
            JOptionPane.showMessageDialog (
                new JFrame (), 
                STR_ERR_CFGMISSING + "\n" + strCfgFile + "\n" + msg
            );
            CustTracer.trace ("CustCenter", "ERROR: " + msg);
            return;
        }
        
        // pre-initialize page title 
        
        Element root = (Element) m_configDoc.getContent().get(0);
        
        Element applist = root.getChild("wizardpages");
        List children = applist.getChildren();
        
        for (int i=0; i<children.size(); i++ ) {
            Element page = (Element) children.get(i);
            // addPages does not look at decouple, so m_pageTitleList can hold fewer titles than
            // there are configured pages.
            Attribute attrDecouple = page.getAttribute ("decouple");
            
            // skip pages with a decouple attribute when not logged in to the Clarify database
            if (CustUtil.IS_LOGIN_TO_CLFY_DB || attrDecouple == null) {
                Element title = page.getChild ("name");
                m_pageTitleList.add (title.getText ().trim ());
            }
        }
        
        // now create the wizard
        
        m_wzdDlg = new WizardDialog(this);
        
        m_wzdDlg.setName(STR_WIZARD_NAME);
        // The same 880 by 780 size is applied again after createContents.
        m_wzdDlg.setBounds(100, 100, 880, 780);
        m_wzdDlg.setDebugMode (m_bDebug);

        // If no document results from loading the default spec, an empty document with the
        // newpagespec root is created, so m_Document is non-null from here on.
        loadDocument(CustUtil.CLARIFY_INSTALL_DIR + STR_PAGE_SPEC);
        
        if (m_Document == null) {
            
            // initialize an empty document
            
            Element dataXmlRoot = new Element (STR_ROOT_ELEMENT);
            m_Document = new Document (dataXmlRoot);
        }
        
        COMPILE_CLASS = CustUtil.COMPILE_SUBCLASS ;
        
        m_wzdDlg.createContents(); 
        m_wzdDlg.setSize (880, 780);
        m_wzdDlg.show ();
    }
    
    public void setOwner (Frame owner) {
        m_owner = owner;    
    }
    
    /**
     * After the inherited load, the file name is kept in m_projecXML only when the root element is
     * newpagespec; any other root clears it. When nothing was loaded, the default pagespec.xml
     * under the install directory is loaded instead and m_projecXML is cleared, so the default
     * spec is never recorded as the project file.
     */
    @Override
    public void loadDocument(String strFileName, boolean bValidation) {

        super.loadDocument(strFileName, bValidation);

        if ( m_Document != null) {

            Element root = m_Document.getRootElement();
        
            if ( root.getName().equals(STR_ROOT_ELEMENT) )
                m_projecXML = strFileName;
            else
                m_projecXML = null;
            
        } else {

            loadDocument (CustUtil.CLARIFY_INSTALL_DIR + STR_PAGE_SPEC);
            m_projecXML = null;
        }
    }

    /**
     * Copies a text file line by line, writing each line followed by the platform line separator.
     * Line endings are therefore normalised, and a final line without a terminator gains one.
     * Identical path strings return true without touching the file, but only exact string equality
     * is checked. Any IOException traces a warning and returns false.
     */
    public static boolean copyFile (String fromFile, String toFile) {
        
        if (fromFile.equals (toFile)) {
            
            return true;
        }
        
        boolean ret = false;
        BufferedReader br = null;
        BufferedWriter bw = null;
        
        try {
            
            br = new BufferedReader (new FileReader (fromFile));
            bw = new BufferedWriter (new FileWriter (toFile));
    
            String line = br.readLine ();
            
            while (line != null) {
                bw.write (line);
                bw.newLine ();
                line = br.readLine ();
            }
            
            br.close ();
            bw.close ();
            
            ret = true;
            
        } catch (IOException e) {
            String msg = "WARN: can not copy from " + fromFile + " to " + toFile 
                + "\n" + e.toString ();
            CustTracer.trace ("CustCenter", msg);
        } finally {
            // Closing again covers the error path; closing an already closed buffered stream has
            // no effect.
            try { if (br != null) br.close (); } catch (IOException ce) { }
            try { if (bw != null) bw.close (); } catch (IOException ce) { }
        }
        
        return ret;
    }

    /**
     * Forwards to the dialog, so it must not be called before start has created it.
     */
    public void enableButtons (boolean nEnable) {
        m_wzdDlg.enableButtons (nEnable);
    }
    
    private WizardDialog m_wzdDlg = null;    
    /**
     * Trimmed title of each loaded configured page mapped to its Long id, filled by addPages.
     */
    protected Hashtable m_pageIdMap = new Hashtable ();
    /**
     * Parentpage text mapped to the trimmed title of the page that names it.
     */
    protected Hashtable m_pageRelMap = new Hashtable ();
    /**
     * Titles gathered by start from wizard.xml after the decouple filter.
     */
    protected ArrayList m_pageTitleList = new ArrayList ();
    protected Document m_configDoc = null;
    /**
     * Name of the loaded document file when its root is newpagespec, otherwise null.
     */
    protected String m_projecXML = null;
    public static boolean m_bDebug = false;
    public Object m_valueObject = null;
    public boolean m_bCDOCdoMode = false;
    protected Frame m_owner = null;
    /**
     * Paths of generated files that cleanUpFiles deletes.
     */
    private ArrayList m_genFileList = new ArrayList (); 

    /**
     * Single-bit values; addPages passes the OR of the first three to setPageVisibleFlag.
     */
    public static final int SEL_APP_FLAG = 0x00000001;
    public static final int SEL_TEMP_FLAG = 0x00000002;
    public static final int FINISH_FLAG = 0x00000004;
    public static final int JAVA_VO_FLAG = 0x00000008;
    /**
     * Configured page ids start at twice this value, never at the value itself.
     */
    public static final long PAGE_ID_BASE = 0x00000100;
    
    /**
     * Both paths are appended to CustUtil.CLARIFY_INSTALL_DIR.
     */
    private String STR_PAGE_SPEC = "/NewPageWizard/XML/pagespec.xml";
    private String STR_WIZARD_CFG = "/NewPageWizard/XML/wizard.xml";
    
    private static String STR_WIZARD_NAME = "Clarify New Page Wizard";
    private static String STR_TASKPAGE_TITLE = "Chooese Tasks and Database Object" ;
    private static String STR_ERR_CFGMISSING = "Error: New Page Wizard config file wizard.xml not found or invalid:\n";
    private static String STR_FINISH_TITLE = "View Log" ;
    static String STR_COMPILE_JAVA = "Compile Java files";
  
    /**
     * Loading resource bundle
     *
     */

    static {
        // A missing bundle only shows a message box, and all defaults stay. The keys are read in
        // one try, so a missing key stops the reads: keys before it take bundle values, while it
        // and later ones keep their defaults.
        ResourceBundle bundle = CustResourceManager.getResourceBundle(
            "NewPageWizard"
        );
            
        if (bundle == null) {
            
            JOptionPane.showMessageDialog (
                null, 
                "Error: can not find resource bundle: NewPageWizard"
            );
        } else {

            try {
                STR_WIZARD_NAME = bundle.getString("STR_WIZARD_NAME");
                STR_TASKPAGE_TITLE = bundle.getString("STR_TASKPAGE_TITLE");
                STR_ERR_CFGMISSING = bundle.getString("STR_ERR_CFGMISSING");
                STR_FINISH_TITLE = bundle.getString("STR_FINISH_TITLE");
                STR_COMPILE_JAVA = bundle.getString ("STR_COMPILE_JAVA");
            } catch (Exception e) {
                e.printStackTrace ();
            }
        }     
    }
    
    /**
     * Instance fields not read from the bundle, so these two titles always use the text given
     * here.
     */
    String STR_JAVAVO_TITLE  = "Specify Java Value Object" ;
    String STR_CDOCDO_TITLE  = "Specify Fields in CDOCdo" ;
    
    
    /**
     * 
     * Simple class to receive event from custom code 
     * for getting update messages when commanbline is used
     * to generate code
     */    
    
    static class CmdLineCodeGenListener implements CodeGenListener {
        
        /**
         * Each callback prints its argument on its own line to standard output.
         */
        public void onUpdateMsg (String msg) {
            
            System.out.println (msg);
        }
        
        public void onFinish (String msg) {
            
            System.out.println (msg);
        }
        
        public void onGenerateFile(String fname) {
            
            System.out.println (fname);
        }
    }
}
