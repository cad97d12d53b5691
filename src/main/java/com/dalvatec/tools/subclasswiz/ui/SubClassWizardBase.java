package com.dalvatec.tools.subclasswiz.ui;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.Session;
import com.dalvatec.tools.cache.ClfyBrowserCache;
import com.dalvatec.tools.common.ConfigParams;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.LogonFrame;
import com.dalvatec.tools.resource.CustResourceManager;
import com.dalvatec.tools.subclasswiz.engine.BeanGenWizBase;
import com.dalvatec.tools.subclasswiz.engine.WizardFileUtils;
import com.dalvatec.tools.wizard.IWizard;
import com.dalvatec.tools.wizard.IWizardPage;
import com.dalvatec.tools.wizard.Wizard;
import com.dalvatec.tools.wizard.WizardDialog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.jdom.Document;
import org.jdom.Element;

/**
 * This class acts as a base class for all other subclass wizard. In case a
 * wizard needs to hookup additional pages, which do the code generation (they
 * implement IWizardPage), any class that implements IWizardPage may be hooked
 * 
 *  
 */
public abstract class SubClassWizardBase extends Wizard {

    /** default width of subclass wizard   */
    private static final int WIDTH = 550;

    /** default height of subclass wizard */
    private static final int HEIGHT = 600;

    /** Start Page of the wizard  */
    protected long m_StartPageId = 0;

    /** end page of wizard */
    public static final long SUBCLASS_LAST_PAGE = 0xf000;

    /** Summary page of the wizard */
    protected SubClassWizLastPage m_SummaryPage;

    /** Indicates whether this subclass is new one or not */
    private boolean m_bIsNewClass = false;

    /** Indicates whether the subclass can be compiled */
    private boolean m_bCompile = false;

    /** Indicates whether file description needs to be added or not */
    private boolean m_bSetFileDescription = true;

    /** sub class directory */
    public static String SUBCLASS_DIR = "";

    /** Location of load bean operations xml document */
    public static String LB_OPNS_XML = "";

    /** Location of save bean operations xml document */
    public static String SB_OPNS_XML = "";

    /** Location of worker bean operations xml document */
    public static String WB_OPNS_XML = "";

    /** Location of worker-x bean operations xml document */
    public static String WB_XB_OPNS_XML = "";

    /** Location of x bean operations xml document */
    public static String XB_OPNS_XML = "";

    /** Location of Templates spec xml document */
    public static String TEMPLATES_SPEC_XML = "";

    /** output data xml file name */
    public static final String OUTPUT_XML = "OutputData.XML";

    /**
     * Static, so disableClassMap changes this flag for every wizard in the same JVM, not only this
     * one.
     */
    public static boolean m_bDisableClassMap = false;

    /**
     * Extra context passed to the code generator. It is created in init, so addContext must not be
     * called before init.
     */
    private Hashtable m_AddlnContext;

    /**
     * PRIVATE constructor
     */
    private SubClassWizardBase() {

    }

    /**
     * constructor of subclass wizard.
     *  
     */
    protected SubClassWizardBase(String strWizardName, String strBeanGenWizName) {
        // Both names should be non-empty. checkInput only prints a message for an empty one and
        // does not stop the wizard.
        m_strWizardName = strWizardName;
        m_strBeanGenWizName = strBeanGenWizName;
        // The compile default is taken from CustUtil.COMPILE_SUBCLASS at construction; setCompile
        // can change it later.
        setInitialCompileState();
    }

    public String getWizardName() {
        return m_strWizardName;
    }

    /**
     * Gets template document
     *  
     */
    protected abstract Document getTemplateDoc();

    protected String m_strWizardName = "";

    protected Hashtable m_InitHash;

    protected BeanGenWizBase m_BeanGenWizard;

    /**
     * Initializes the wizard
     *  
     */
    public void init(Hashtable InitHash) {
        // Order matters: the context table must exist before createBeanGenWizard runs, and the
        // operations document is built before its sourcedir element is set.
        m_InitHash = InitHash;
        m_AddlnContext = new Hashtable();
        checkInput();
        createOpnsDoc();
        // Requires a sourcedir child under the root element; without it this throws a
        // NullPointerException.
        getData().getRootElement().getChild("sourcedir").setText(
                CustUtil.OUTPUT_DIR);
    }

    /**
     * Creates the operation document from the template document, with an empty
     * operations list
     *  
     */
    protected void createOpnsDoc() {
        // Cloned so that clearing the operations list never changes the template, and every init
        // starts from the full template.
        m_Document = (Document) getTemplateDoc().clone();
        Element root = m_Document.getRootElement();
        // Precondition: the root holds a child named exactly like the wizard, and that child has
        // an operations child. Otherwise a NullPointerException follows.
        Element beanElement = root.getChild(m_strWizardName);
        Element opnElement = beanElement.getChild("operations");
        opnElement.getChildren().clear();
    }

    /**
     * Checks for the input given to wizard
     *  
     */
    private void checkInput() {
        // Diagnostics only; construction and init carry on with the empty name.
        if (m_strWizardName.compareTo("") == 0) {
            System.out.println("Specify a wizard name");
        }
        if (m_strBeanGenWizName.compareTo("") == 0) {
            System.out.println("Specify a Wizard Code Generator Name");
        }
    }

    /**
     * Class name of the code generation wizard that manages the code
     * generation.
     */
    protected String m_strBeanGenWizName = "";

    static protected Document m_WizEngTemplSpecDoc = null;

    /**
     * Starting marker to find configuration in customer tools config.java file
     */
    private static final String CONFIG_START_MARKER = "//@@**Config start entries - Please dont remove";

    /**
     * Ending marker to find configuration in customer tools config.java file
     */
    private static final String CONFIG_END_MARKER = "//@@**Config end entries - Please dont remove";

    public static final String WIN_LOOK_FEEL_CLASS = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";

    public static Document getEngTemplSpecDoc() {
        // Loaded once and shared by all wizards because the field is static. TEMPLATES_SPEC_XML is
        // assigned by initConstants, so calling this earlier passes the empty default. A null
        // result is retried on the next call.
        if (null == m_WizEngTemplSpecDoc) {
            m_WizEngTemplSpecDoc = loadXML(SubClassWizardBase.TEMPLATES_SPEC_XML);
        }
        return m_WizEngTemplSpecDoc;
    }

    /**
     * Creates the code generation wizard.
     *  
     */
    protected boolean createBeanGenWizard() {
        if (m_strBeanGenWizName.compareTo("") == 0) {
            System.out.println("Please set the BeanGenWizard Name ");
            return false;
        }
        try {
            // The class needs a public no-argument constructor and must extend BeanGenWizBase. A
            // ClassCastException is not caught here and propagates.
            m_BeanGenWizard = (BeanGenWizBase) Class.forName(m_strBeanGenWizName)
                    .newInstance();
            m_BeanGenWizard.init(getEngTemplSpecDoc(), getData());
            // m_AddlnContext is created in init, so init must have run first.
            m_BeanGenWizard.addContext(m_AddlnContext);
            return true;
        } catch (InstantiationException ie) {
            System.out.println("InstantiationException");
            ie.printStackTrace();
        } catch (ClassNotFoundException cnfe) {
            System.out.println("ClassNotFoundException");
            cnfe.printStackTrace();
        } catch (IllegalAccessException iae) {
            System.out.println("IIlegalAccessException");
            iae.printStackTrace();
        }
        // Reached only after one of the reflection failures above, each already printed.
        return false;

    }

    /**
     * Performs final executions. This method is called once user presses Finish
     * button in last page
     *  
     */
    public boolean performFinish() {

        // Command-line runs skip the cache update. The subclass is cached only when it is new,
        // compiling is enabled and the summary page reports a successful compile.
        if (!CustUtil.isLaunchedFromCommandLine()) {
            if (isNewClass() && CanCompile()) {
                // m_SummaryPage is set by addLastPage; without that call this throws a
                // NullPointerException.
                if (m_SummaryPage.getSubclassCompileStatus()) {
                    // add the newly created subclass to the cache
                    ClfyBrowserCache.addClassToCache(m_SummaryPage
                            .getFullSubClassName());
                }
            }
        }

        return true;

    }

    /**
     * Does the operations. It calls performFinish on all the displayable pages
     * of the wizard
     *  
     */
    public boolean doOperations() {

        if (!createBeanGenWizard()) {
            System.out.println("Creation of the Bean Generation Wizard failed ");
            return false;
        }

        // The wizard data is serialized to OutputData.XML under OUTPUT_DIR before any page
        // performs its finish step.
        File file = new File(CustUtil.OUTPUT_DIR + "/" + OUTPUT_XML);

        serializeData(file);

        Hashtable hash = new Hashtable();
        // Pages look up the code generator under the key beangenerator.
        hash.put("beangenerator", m_BeanGenWizard);
        boolean bCanFinish = true;

        IWizardPage[] pages = this.getPages();

        IWizardPage page = null;
        // Pages finish in wizard order. Pages that cannot display are skipped, and the first page
        // returning false stops the rest.
        for (int nIndex = 0; nIndex < pages.length; nIndex++) {
            page = pages[nIndex];
            if (page.canDisplay()) {
                bCanFinish = page.performFinish(hash);
                if (bCanFinish == false) {
                    return bCanFinish;
                }
            }
        }

        return bCanFinish;

    }

    /**
     * Performs cancel operation.
     *  
     */
    public boolean performCancel() {
        // Cancel is refused while the summary page is incomplete, which the message reports as
        // code generation in progress.
        if (!m_SummaryPage.isPageComplete()) {
            JOptionPane.showMessageDialog(this.getContainer()
                    .getMainContainer(), "Code Generation in Progress...");
            return false;
        }

        // The base cancel result is ignored. The summary page then reverts its changes, and cancel
        // succeeds.
        super.performCancel();
        m_SummaryPage.revertChanges();
        return true;

    }

    /**
     * Add page method. adds the page to end of the wizard and also updates the
     * visible flag
     *  
     */
    public void addPage(String strWizPageClassName, long lPageId,
            String strPageTitle) {
        try {
            // The page class needs a public constructor that takes a single String, and that
            // String receives the title.
            Class claz = Class.forName(strWizPageClassName);
            Constructor ctr = claz.getConstructor(Class
                    .forName("java.lang.String"));
            IWizardPage page = (IWizardPage) ctr.newInstance(strPageTitle);
            addPage(page);
            // The id is ORed into the visible mask as a bit flag, so each page id should be a
            // distinct bit. setPageVisibleFlag also adds the 0xF000 last-page bits.
            page.setPageIdentifier(lPageId);
            setPageVisibleFlag(getPageVisibleFlag() | lPageId);
        } catch (IllegalAccessException access) {
            System.out.println("IllegalAccessException ");
            access.printStackTrace();
        } catch (java.lang.ClassNotFoundException notfound) {
            System.out.println(strWizPageClassName + " Class not found");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean canPutInClassMap(String strClassName) {
        // A class qualifies only when the application maps the name to itself and Config.java has
        // no entry for it yet.
        Application app = CustUtil.getSession().getApp();
        String strMapClass = app.getMappedClassName(strClassName);
        if (strMapClass.compareTo(strClassName) != 0) {
            return false;
        } else {
            return !existsInClassMap(strClassName);
        }
    }

    /**
     * Checks whether or not the given class name exist in classmap
     *  
     */
    public boolean existsInClassMap(String strClassName) {
        File file = null;
        String strLines = null;

        // Get the default directory for generating code
        String strDefPkgDir = CustUtil.getFullPathFromPkg(CustUtil.OUTPUT_DIR,
                CustUtil.DEFAULT_PKG_NAME);

        // construct path to where file will be created (we will look
        // under here)
        file = new File(strDefPkgDir + "/" + "Config.java");
        // Without a Config.java there are no entries, so the class counts as not mapped.
        if (!file.exists()) {
            return false;
        }

        strLines = WizardFileUtils.getLines(file, CONFIG_START_MARKER,
                CONFIG_END_MARKER, true);
        // If the marker block cannot be read, the class is treated as already mapped, so
        // canPutInClassMap refuses it.
        if (strLines == null) {
            return true;
        }
        // Entries are split on commas. StringTokenizer drops empty pieces, so consecutive commas
        // give no blank entries.
        String[] strMapEntries = getEntries(strLines, ",");
        String strMapEntry = null;
        for (int nMapEntry = 0; nMapEntry < strMapEntries.length; nMapEntry++) {
            strMapEntry = strMapEntries[nMapEntry];
            // The compared name runs from the first double quote up to the next semicolon. For
            // example, an entry containing "a.B;c.D" yields a.B. Entries lacking either character
            // are skipped.
            int nStartIndex = strMapEntry.indexOf("\"");
            if (nStartIndex != -1) {
                int nEndIndex = strMapEntry.indexOf(";", nStartIndex);
                if (nEndIndex != -1) {
                    String strBaseName = strMapEntry.substring(nStartIndex + 1,
                            nEndIndex);
                    if (strBaseName.compareTo(strClassName) == 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns token entries
     *  
     */
    private String[] getEntries(String strIn, String strToken) {
        ArrayList list = new ArrayList();
        // Each character of strToken acts as a separate delimiter; empty input yields an empty
        // array.
        StringTokenizer token = new StringTokenizer(strIn, strToken);
        while (token.hasMoreElements()) {
            list.add(token.nextElement());
        }

        return (String[]) list.toArray(new String[list.size()]);
    }

    /**
     * Run Method. Initializes the CustUtil and starts the wizard
     *  
     */
    public static void run(String[] args, SubClassWizardBase wizard,
            long lStartPage) {

        // initCustUtil always returns true, so this never returns early.
        if (!initCustUtil(args)) {
            return;
        }

        startWizard(wizard, lStartPage);
    }

    /**
     * This method initializes the CustUtil. It loads the configuration
     * parameters and always returns true.
     *  
     */
    public static boolean initCustUtil(String[] args) {
        try {
            // Called for its loading side effect. Any failure is swallowed and startup continues.
            ConfigParams.getInstance();
        } catch (Exception e) {
            // ignore
        }
        return true;
    }

    private static void setLookAndFeel() {
        try {
            UIManager
                    .setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        } catch (javax.swing.UnsupportedLookAndFeelException uslnfe) {
            System.out
                    .println("WindowsLookAndFeel not Supoprted ... Unsupporeted Look and Feel Exception");
        } catch (Throwable t) {
            System.out
                    .println("UnKnown Exception in setting Windows Look And Feel");
        }
    }

    /**
     * Inits document so that all the configuration information is stored for
     * later retrieval by all pages
     *  
     */
    private static void initDoc(
        SubClassWizardBase wizard,
        String strBaseClassName,
        String strSubClassName)
    {

        // Requires a classinfo element under the wizard's element, with customerpackage,
        // subclassbeanname, bean2subclass and basebeanpackage children.
        Document doc = wizard.getData();
        Element elmClassInfo = doc.getRootElement().getChild(
            wizard.m_strWizardName).getChild("classinfo");

        // Intialize the elements in class Info with the available data

        // Store the subclass package
        String strSubClassPkgName = CustUtil.getPkgName(strSubClassName);
        // A subclass without a package goes into the default package. The base package is stored
        // exactly as returned, even when empty.
        if (strSubClassPkgName.length() == 0) {
            strSubClassPkgName = CustUtil.DEFAULT_PKG_NAME;
        }
        elmClassInfo.getChild("customerpackage").setText(strSubClassPkgName);

        // Store the subclass name
        elmClassInfo.getChild("subclassbeanname").setText(
                CustUtil.getClassName(strSubClassName));

        // Store the baseclass name and its package
        elmClassInfo.getChild("bean2subclass").setText(
                CustUtil.getClassName(strBaseClassName));
        elmClassInfo.getChild("basebeanpackage").setText(
                CustUtil.getPkgName(strBaseClassName));
    }

    /**
     * All XML files live under CLARIFY_INSTALL_DIR/SubClassWizard/XML, and every one must exist or
     * the start is aborted. The static paths stay assigned even when the check fails.
     */
    private static boolean initConstants() {
        // setup the subclass wizard directory relative to installation
        if (!CustUtil.doesFileExist(CustUtil.CLARIFY_INSTALL_DIR))
            return showError("ERR_INVALID_CUST_INSTALL_DIR");

        SUBCLASS_DIR = CustUtil.CLARIFY_INSTALL_DIR + "/" + "SubClassWizard";
        LB_OPNS_XML = SUBCLASS_DIR + "/" + "XML" + "/" + "LBOpnsDTD.xml";
        SB_OPNS_XML = SUBCLASS_DIR + "/" + "XML" + "/" + "SBOpnsDTD.xml";
        WB_OPNS_XML = SUBCLASS_DIR + "/" + "XML" + "/" + "WBOpnsDTD.xml";
        WB_XB_OPNS_XML = SUBCLASS_DIR + "/" + "XML" + "/" + "WBXBOpnsDTD.xml";
        XB_OPNS_XML = SUBCLASS_DIR + "/" + "XML" + "/" + "XBOpnsDTD.xml";
        TEMPLATES_SPEC_XML = SUBCLASS_DIR + "/" + "XML"
                + "/TemplatesSpec.xml";

        // showError always returns false, so this line both reports the error and fails.
        if (!CustUtil.doesFileExist(LB_OPNS_XML)
                || !CustUtil.doesFileExist(SB_OPNS_XML)
                || !CustUtil.doesFileExist(WB_OPNS_XML)
                || !CustUtil.doesFileExist(WB_XB_OPNS_XML)
                || !CustUtil.doesFileExist(XB_OPNS_XML)
                || !CustUtil.doesFileExist(TEMPLATES_SPEC_XML))
            return showError("ERR_SCW_TMPL_NO_EXIST");

        return true;
    }

    private static boolean checkConfig() {

        // Checks run in this order and stop at the first failure. initConstants runs only once the
        // JSP root exists and both output directories are usable. Each path is trimmed before use.
        if (!CustUtil.doesFileExist(CustUtil.JSP_ROOT.trim()))
            return showError("ERR_INVALID_JSP_ROOT");

        if (!CustUtil.createDir(new File(CustUtil.OUTPUT_DIR.trim())))
            return showError("ERR_INVALID_OUTPUT_DIR");

        if (!CustUtil.createDir(new File(CustUtil.CLASSES_OUTPUT_DIR.trim())))
            return showError("ERR_INVALID_CLASSES_DIR");

        if (!initConstants())
            return false;

        return true;
    }

    /**
     * Execution Method. This method obtains the session (from the logon screen
     * unless launched from the command line) and opens the wizard dialog
     * 
     * @param wizard
     *            - the wizard to start
     * @param lStartPage
     *            - start page of this wizard
     * @param strBaseClassName
     *            - Base class Name
     * @param strSubClassName
     *            - Subclass Name
     *  
     */
    private static void start(
        SubClassWizardBase wizard,
        long lStartPage,
        String strBaseClassName,
        String strSubClassName) {

        try {
            Session ses = null;

            // Command-line runs reuse the existing session and skip the configuration checks and
            // the logon.
            if (CustUtil.isLaunchedFromCommandLine()) {
                ses = CustUtil.getSession();
            } else {
                // an invalid configuration aborts the start
                if (!checkConfig()) {
                    // The logon frame is released only when no owner frame is set.
                    if (null == CustUtil.OWNER_FRAME) {
                        LogonFrame.release();
                    }
                    return;
                }
                ses = LogonFrame.getSession();
            }

            // Without a session the start ends silently.
            if (ses == null) {
                return;
            }

            wizard.m_StartPageId = lStartPage;

            // Order: init builds the data document, initDoc fills in its class info, and only then
            // is the dialog shown.
            Hashtable hash = new Hashtable();
            wizard.init(hash);

            initDoc(wizard, strBaseClassName, strSubClassName);

            createDialog(wizard);

        } catch (Throwable t) {
            // Any failure, including errors, is only printed; callers of startWizard get no
            // result.
            t.printStackTrace();
        }
    }

    /**
     * creates and shows the subclass wizard dialog.
     *  
     */
    private static void createDialog(IWizard wizard) {
        WizardDialog dlg = null;
        dlg = new WizardDialog(wizard);
        dlg.setName(getString("TITLE_SUBCLASS"));
        // Contents are created before sizing, and the dialog opens at 550 x 600. A starting page
        // that fails to initialise has already disposed the dialog, which is then not shown.
        dlg.pack();
        dlg.createContents();
        dlg.setSize(WIDTH, HEIGHT);
        if (dlg.isDisplayable())
            dlg.show();
    }

    /**
     * Helper method for starting subclass wizard. could be invoked from any
     * application
     * 
     * @param wizard -
     *            Actual class that holds all the wizard pages
     * @param lStartPage -
     *            initial(Start) page of the subclass wizard
     *  
     */
    public static void startWizard(SubClassWizardBase wizard, long lStartPage) {
        // Neither a base class nor a subclass is preset.
        start(wizard, lStartPage, "", "");
    }

    /**
     * Helper method for starting subclass wizard. could be invoked from any
     * application
     * 
     * @param wizard -
     *            Actual class that holds all the wizard pages
     * @param lStartPage -
     *            initial(Start) page of the subclass wizard
     * @param strBaseClassName -
     *            Name of the base class to be subclassed
     *  
     */
    public static void startWizard(SubClassWizardBase wizard, long lStartPage,
            String strBaseClassName) {
        start(wizard, lStartPage, strBaseClassName, "");
    }

    /**
     * Helper method for starting subclass wizard from the property wizard.
     * 
     * @param wizard -
     *            Actual class that holds all the wizard pages
     * @param lStartPage -
     *            initial(Start) page of the subclass wizard
     * @param strSubClassName -
     *            Name of the subclass for which property wizard is invoked
     *  
     */
    public static void startPropertyWizard(SubClassWizardBase wizard,
            long lStartPage, String strSubClassName) {
        start(wizard, lStartPage, "", strSubClassName);
    }

    protected void addLastPage(String strName) {
        // Must be called before the wizard finishes or cancels, since performFinish and
        // performCancel use the summary page.
        m_SummaryPage = new SubClassWizLastPage(strName);
        addPage(m_SummaryPage);
        // SUBCLASS_LAST_PAGE covers the 0xF000 bits, which display and setPageVisibleFlag always
        // keep set.
        m_SummaryPage.setPageIdentifier(SUBCLASS_LAST_PAGE);
        setPageVisibleFlag(getPageVisibleFlag() | SUBCLASS_LAST_PAGE);
    }

    public SubClassWizLastPage getLastPage() {
        return m_SummaryPage;
    }

    /**
     * Overrides display
     *  
     */
    public void display(long nPage, boolean nShow) {
        if (nShow) {
            m_lPageVisibleFlag |= nPage;
        } else {
            // XOR with 0xFFFF builds a mask that clears only the page's bits in the low 16. For
            // example, page 0x0004 gives 0xFFFB.
            long lTemp = nPage ^ 0xFFFF;
            m_lPageVisibleFlag &= lTemp;
        }

        // Always show last page
        m_lPageVisibleFlag |= 0xF000;
        getContainer().update();
    }

    /**
     * Overrides setPageVisibleFlag; the last page is always visible
     *  
     */
    public void setPageVisibleFlag(long lVisibleFlag) {
        // The last-page bits are forced on whatever is passed. For example, 0x0003 becomes 0xF003.
        m_lPageVisibleFlag = lVisibleFlag | 0xF000;
    }

    protected String m_strSubClassName;

    public void setSubClassName(String strSubClassName) {
        m_strSubClassName = strSubClassName;
    }

    public static final String[] LOAD_BEAN_MARKERS = {
            "//@@** bean package - Please don't remove",
            "//@@** bean init - Please don't remove",
            "//@@** bean retrieve - Please don't remove",
            "//@@** bean members - Please don't remove",
            "//@@** bean methods - Please don't remove",
            "//@@** bean metadata - Please don't remove" };

    public static final String[] SAVE_BEAN_MARKERS = {
            "//@@** bean package - Please don't remove",
            "//@@** bean init - Please don't remove",
            "//@@** bean exec - Please don't remove",
            "//@@** bean members - Please don't remove",
            "//@@** bean methods - Please don't remove",
            "//@@** bean metadata - Please don't remove" };

    public static final String[] WORKER_BEAN_MARKERS = {
            "//@@** bean package - Please don't remove",
            "//@@** bean ctor - Please don't remove",
            "//@@** bean methods - Please don't remove",
            "//@@** bean members - Please don't remove" };

    public static final String[] XBEAN_BEAN_MARKERS = {
            "//@@** bean package - Please don't remove",
            "//@@** bean ctor - Please don't remove",
            "//@@** bean executeImpl - Please don't remove",
            "//@@** bean preExecute - Please don't remove",
            "//@@** bean postExecute - Please don't remove",
            "//@@** bean methods - Please don't remove",
            "//@@** bean members - Please don't remove" };

    private static String[] getBeanMarkers(String strClassName) {
        // Only types 1, 2, 3 and 5 have marker sets. Any other type returns null, which makes the
        // class not editable.
        int nBeanType = CustUtil.getBeanType(strClassName);
        // bean types: 1 load, 2 save, 3 worker, 5 xbean
        switch (nBeanType) {
        case CustUtil.TYPE_LOAD_BEAN:
            return LOAD_BEAN_MARKERS;
        case CustUtil.TYPE_SAVE_BEAN:
            return SAVE_BEAN_MARKERS;
        case CustUtil.TYPE_WORKER_BEAN:
            return WORKER_BEAN_MARKERS;
        case CustUtil.TYPE_XBEAN:
            return XBEAN_BEAN_MARKERS;
        }
        return null;
    }

    private static boolean checkPermision(String strClassName) {
        // Path of the generated source under OUTPUT_DIR. The file must exist and be both readable
        // and writable.
        File file = new File(CustUtil.getFullPathFromClassName(
                CustUtil.OUTPUT_DIR, strClassName));

        if (!file.exists()) {
            return false;
        }

        if (file.canRead() && file.canWrite()) {
            return true;
        }

        return false;
    }

    /**
     * Can we edit the subclass ? The file must be readable, writable and
     * contain all markers for its bean type.
     *  
     */
    public static boolean canEditSubClass(String strClassName) {
        File file = new File(CustUtil.getFullPathFromClassName(
                CustUtil.OUTPUT_DIR, strClassName));
        if (!checkPermision(strClassName))
            return false;

        // check for file markers
        String[] strMarker2Check = getBeanMarkers(strClassName);
        if (strMarker2Check == null)
            return false;

        // Each required marker must match a trimmed marker entry exactly; order and extra markers
        // do not matter.
        String[] strMarkersInFile = WizardFileUtils.getMarkerEntries(file, true);

        boolean bFound = false;

        String strMarker = null;
        for (int nIndex = 0; nIndex < strMarker2Check.length; nIndex++) {
            strMarker = strMarker2Check[nIndex];

            bFound = false;
            for (int nLoop = 0; nLoop < strMarkersInFile.length; nLoop++) {
                if (strMarkersInFile[nLoop].trim().compareTo(strMarker) == 0) {
                    // marker found
                    bFound = true;
                    break;
                }
            }

            if (!bFound) {
                // A single missing marker is enough to refuse editing.
                return false;
            }
        }
        return true;
    }

    public boolean isNewClass() {
        return m_bIsNewClass;
    }

    public void setNewClass(boolean bIsNewClass) {
        this.m_bIsNewClass = bIsNewClass;
    }

    public boolean canSetFileDescription() {
        return m_bSetFileDescription;
    }

    public void setFileDescription(boolean bSetFileDescription) {
        m_bSetFileDescription = bSetFileDescription;
    }

    /**
     * Helper method for getting String from resource
     *  
     */
    public static String getString(String strKey) {
        return CustResourceManager.getString("SubClassWizard", strKey);
    }

    public boolean CanCompile() {
        return m_bCompile;
    }

    public void setCompile(boolean bCompile) {
        m_bCompile = bCompile;
    }

    private void setInitialCompileState() {
        m_bCompile = CustUtil.COMPILE_SUBCLASS;
    }

    protected static boolean showError(String strMsgKey) {
        // showMessage always returns false, so callers can write return showError(...) to report
        // and fail in one step.
        return showMessage(strMsgKey, "DLG_TITLE_ERROR",
                JOptionPane.ERROR_MESSAGE);
    }

    protected static boolean showWarning(String strMsgKey) {
        return showMessage(strMsgKey, "DLG_TITLE_WARNING",
                JOptionPane.WARNING_MESSAGE);
    }

    protected static boolean showMessage(String strMsgKey, String strTitleKey,
            int nMsgType) {
        // The dialog blocks until dismissed. With a null OWNER_FRAME, Swing uses its default frame
        // as the parent.
        JOptionPane.showMessageDialog(CustUtil.OWNER_FRAME, (SubClassWizardBase
                .getString(strMsgKey)), SubClassWizardBase
                .getString(strTitleKey), nMsgType);
        return false;
    }

    public static void disableClassMap(boolean bDisable) {
        m_bDisableClassMap = bDisable;
    }

    public static boolean getDisableClassMap() {
        return m_bDisableClassMap;
    }
    
    public void addContext(Hashtable hash) {        
        // A null table is ignored, and entries replace earlier ones with the same key. Must be
        // called after init.
        if (null != hash) {
            m_AddlnContext.putAll(hash);
        }        
    }
}
