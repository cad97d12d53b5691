package com.dalvatec.tools.subclasswiz.ui.workerbean;

import com.dalvatec.tools.common.CustTextField;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.WBImplInfo;
import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.subclasswiz.engine.BeanDataValidation;
import com.dalvatec.tools.subclasswiz.engine.SubClassWizException;
import com.dalvatec.tools.subclasswiz.ui.SubClassWizPageBase;
import com.dalvatec.tools.subclasswiz.ui.SubClassWizardBase;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.jdom.Document;

/**
 * <b>AddLB2WorkerBeanPage</b> is a wizard page that let user to specify
 * the required information to add a valid Load Bean to the subclass
 * worker bean.
 * <p>User selects the Load Bean through the <b>Browse</b> button. Also,
 * user has the ability to specify the next JSP, so to add the referred
 * JSP file <code>back</code> to the subclass worker bean.</p>
 * 
 * @see SubClassWizPageBase
 */
public class AddLB2WorkerBeanPage extends SubClassWizPageBase
 implements ActionListener
{
    //--------------------------------------------------------------//
    //  Member variables
    //--------------------------------------------------------------//
    private JLabel            m_LabelNewWBName;
    private CustTextField     m_TxtNewWBName;
    private JLabel            m_LabelLBName;
    private CustTextField     m_TxtLBName;
    private JButton           m_BtnLBBrowse;
    private JLabel            m_LabelNextJSP;
    private CustTextField     m_TxtNextJSP;
    private JButton           m_BtnNextJSPBrowse;

    // constructor
    //--------------------------------------------------------------//
    /**
     * Constructor.
     * 
     * @param strName
     *          the page name
     */
    public AddLB2WorkerBeanPage(String strName)
    {
        // The three names are handed unchanged to the base page. The XBean page passes its own
        // set.
        super(strName, "workerbean", "addloadbean",
              "doAllAddLoadBean");

        m_strPageDescription = getString("DESC_ADD_LB_WB");
        m_strSummarDesc      = getString("SUMMARY_ADD_LB_WB");
    }

    /**
     * Nothing to release on this page.
     */
    public void dispose()
    {
    }

    // overridden methods
    //--------------------------------------------------------------//
    /**
     * Prepare the UI.
     * 
     * @param pageContainer
     *          the container to host controls
     * @see SubClassWizPageBase#createControl(Container)
     */
    public void createControl(Container pageContainer)
    {
        // The base controls are built first. m_CheckCompile, laid out on row 13 below, is not
        // created on this page.
        super.createControl(pageContainer);

        createWBNames();
        createLBSelection();
        createNextJSP();
        setBrowseBtnSize();

        // -2 = preferred size, -1 = fill
        double[][] size =
            {{10,    -2,   -2, -1},  // cols
             {25,    -2,   0, -2,
              10,    -2,   0, -2,
              10,    -2,   0, -2,
              20,    -2,   -1}};  // rows
        // Labels sit on rows 1, 5 and 9, and each field sits two rows lower (3, 7, 11) past a
        // zero-height row. Browse buttons share their field's row in column 2. The last row (-1)
        // takes the spare height.
        setLayout(new TableLayout(size));

        add(m_LabelNewWBName, "1,1,l,c");
        add(m_TxtNewWBName,   "1,3,l,c");
        add(m_LabelLBName,    "1,5,l,c");
        add(m_TxtLBName,      "1,7,l,c");
        add(m_BtnLBBrowse,    "2,7,l,c");
        add(m_LabelNextJSP,   "1,9,l,c");
        add(m_TxtNextJSP,     "1,11,l,c");
        add(m_BtnNextJSPBrowse, "2,11,l,c");
        add(m_CheckCompile,   "1,13,l,c");
    }

    /**
     * Create the text field for the subclass worker bean name display.
     */
    private void createWBNames()
    {
        m_LabelNewWBName = new JLabel(getSpaceString("LABEL_WB_NAME"));
        m_TxtNewWBName   = new CustTextField(30, false, false);
    }

    /**
     * Create the UI controls for the Load Bean selection.
     */
    private void createLBSelection()
    {
        m_LabelLBName = new JLabel(getSpaceString("LABEL_LB_NAME"));
        m_TxtLBName   = new CustTextField(30);
        m_BtnLBBrowse = new JButton(getBrowseString());

        // The Load Bean name can be typed only from the command line. In the GUI it arrives only
        // through the browse button, which is enabled only there.
        m_TxtLBName.setEditable(CustUtil.isLaunchedFromCommandLine());
        // "setLoadBean" must match the public method of that name below, since the handler calls
        // it by reflection.
        m_BtnLBBrowse.addActionListener(new ClassSelectionHandler(
          CustUtil.TYPE_LOAD_BEAN, getString("PROMPT_SELECT_LB_ADD_WB"),
          "setLoadBean"));
        m_BtnLBBrowse.setEnabled(
          !CustUtil.isLaunchedFromCommandLine());
    }

    /**
     * Create the UI controls for the next JSP selection.
     */
    private void createNextJSP()
    {
        m_LabelNextJSP = new JLabel(getSpaceString("LABEL_NEXT_JSP"));
        m_TxtNextJSP   = new CustTextField(30);
        // This field is never editable. It is filled by data2Control or by setNextJSP.
        m_TxtNextJSP.setEditable(false);
        m_BtnNextJSPBrowse = new JButton(getBrowseString());
        m_BtnNextJSPBrowse.addActionListener(
          new JSPSelectionHandler("setNextJSP"));
        m_BtnNextJSPBrowse.setEnabled(
          !CustUtil.isLaunchedFromCommandLine());
    }

    /**
     * Adjust the size of the browse button to the same size as
     * corresponds text field.
     */
    private void setBrowseBtnSize()
    {
        // Both buttons are sized against the worker bean name field.
        setBrowseBtnSize(m_TxtNewWBName, m_BtnLBBrowse);
        setBrowseBtnSize(m_TxtNewWBName, m_BtnNextJSPBrowse);
    }

    /**
     * Fill in the worker bean names into the UI control.
     * 
     * @param doc
     *          the master JDOM document object
     */
    protected boolean data2Control(Document doc)
    {
        m_TxtNewWBName.setText(getFullSubClassName());

        // The next JSP and the base bean copy are reset only when the base page asks for a
        // refresh. The subclass name above is set every time.
        if (toRefreshDataToControl())
        {
            m_TxtNextJSP.setText(getCurrentJSP());

            // save a copy of current base bean name
            m_CurrBaseBeanName = getFullBaseClassName();
        }

        return true;
    }

    /**
     * Validate the data user input on this page.
     * 
     * @see SubClassWizPageBase#validateInput()
     */
    public boolean validateInput()
    {
        String strLBName = m_TxtLBName.getText().trim();

        // (1) LB name input
        if (!CustUtil.isValidJavaClassName(strLBName))
        {
            return showError("PROMPT_INVALID_LB");
        }

        // From the command line only the bean name is checked. getNextJSP then returns "", so the
        // JSP checks below do not apply.
        if (CustUtil.isLaunchedFromCommandLine())
        {
            return true;
        }

        String strNextJSP = m_TxtNextJSP.getText().trim();   											
		if (!CustUtil.isValidJSPName(strNextJSP))
        {
            return showError("PROMPT_INVALID_NEXT_JSP");
        }

        // check if XML file for next JSP is valid, unless the next JSP
        // is the same as the current one
        strNextJSP     = strNextJSP.replace('\\', '/');
        // After the backslash replacement a leading slash is added, so "pages\a.jsp" becomes
        // "/pages/a.jsp". This is the same form getNextJSP returns.
        if (strNextJSP.charAt(0) != '/')
        {
            strNextJSP = '/' + strNextJSP;
        }
        
        // The comparison is exact and case-sensitive. The derived XML name is checked only for a
        // JSP that differs from the current one.
        if ( ((0 != getCurrentJSP().compareTo(strNextJSP)) &&
        	   !CustUtil.isValidJspXmlName(getXMLName(strNextJSP)))  )
        {
            return showError("PROMPT_INVALID_JSP_XML");
        }

        return true;
    }

    /**
     * Save user input to the master JDOM document object.
     * 
     * @see SubClassWizPageBase#control2Data(Document)
     */
    protected boolean control2Data(Document doc)
    {
        String strFullName = m_TxtLBName.getText().trim();
        String strPkg      = getPkgName(strFullName);
        String strAddLBPkg = "yes";
        // When the entered name has no package, the subclass's package is used and "addlbpkg" is
        // set to "no".
        if (strPkg.compareTo("") == 0)
        {
            strPkg = m_strSubClassPkgName;
            strAddLBPkg = "no";
        }

        // strPkg already holds the substituted package at this point, so the name checked for
        // setUpLoadBean uses it too.
        String strLBType = getClassName(strFullName);

        // check if to add call to setUpLoadBean()
        checkCallToSetupLoadBean(strPkg + '.' + strLBType);

        m_elmOperation.getChild("addlbpkg").setText(strAddLBPkg);
        m_elmOperation.getChild("lbpackage").setText(strPkg);
        m_elmOperation.getChild("lbname").setText(strLBType);

        // This runs after the load bean elements are set. It writes "nextjsp" and "wbxmlname",
        // both empty when no new JSP is added.
        checkAndAddNextJSP();
        setCharSet();

        return true;
    }

    // private methods
    
    //--------------------------------------------------------------//
    /**
     * Get the worker bean to introspect for sub class wizard use
     * Based upon wizard type (new sub class or not)
     * different names are used for introspection
     * 
     * @return - name of base/sub class to go into WBImplInfo
     */
    private String getWB2Introspect()
    {
    	SubClassWizardBase wizard = (SubClassWizardBase) getWizard();
    	String strBean2Introspect = "";
    	
    	// A new subclass is introspected through its base class; otherwise the existing subclass
    	// is used.
    	if(wizard.isNewClass())
    	{
    		strBean2Introspect = getFullBaseClassName();
    	} else
    	{
    		strBean2Introspect = getFullSubClassName();
    	}
    	
    	return strBean2Introspect;
    }
    
    /**
     * Get the name of current JSP from the XML file of
     * worker bean currently being worked against
     * 
     * @return String
     */
    private String getCurrentJSP()
    {  	
    	return CustUtil.getNextJSPFromWB(getWB2Introspect());
    }
    
    //--------------------------------------------------------------//
    /**
     * check if we can add next jsp file to subclassed wb
     * 
     * @return boolean
     */
    private boolean canAddNextJSP ()
    {
    	// can only add new next jsp, if its not same as already existing
    	if((0 != getCurrentJSP().compareTo(getNextJSP())) &&
    		!CustUtil.isLaunchedFromCommandLine())
    		return true;
    	// This is reached when the next JSP matches the current one, or when running from the
    	// command line. In either case checkAndAddNextJSP clears both elements and the summary
    	// lists no XML file.
    	return false;
    }
    
    //--------------------------------------------------------------//
    /**
     * Retrieve user input of next JSP.
     * 
     * @return the next JSP name
     */
    private String getNextJSP()
    {
        // From command line tool, just return empty string
        if (CustUtil.isLaunchedFromCommandLine())
            return "";

        // This is the same normalisation as in validateInput: "x\y.jsp" becomes "/x/y.jsp".
        String strNextJSP = m_TxtNextJSP.getText().trim().replace('\\', '/');
        
        if (strNextJSP.charAt(0) != '/')
        {
            strNextJSP = '/' + strNextJSP;
        }
        return strNextJSP;
    }

    /**
     * Check if to add next JSP to generated subclass worker bean.
     */
    private void checkAndAddNextJSP()
    {
        String strNextJSP = getNextJSP();
        // From the command line the XML name is left empty rather than derived from the empty next
        // JSP.
        String strXMLName = CustUtil.isLaunchedFromCommandLine() ? "" : getXMLName(strNextJSP);
        // Both elements are set to empty text, not skipped, when the JSP is unchanged.
        if (!canAddNextJSP())  // no new next JSP to add
        {
            strNextJSP = "";
            strXMLName = "";
        }

        m_elmOperation.getChild("nextjsp").setText(strNextJSP);
        m_elmOperation.getChild("wbxmlname").setText(strXMLName);
    }
    
    /**
     * Check if setUpLoadBean() needs to be called by checking the
     * Load Bean against the Save Bean of the introspected worker bean.
     * 
     * @param strLBName
     *          the full qualified load bean name
     */   
    private void checkCallToSetupLoadBean(String strLBName)
    {
		// The save bean is read from the same bean that getCurrentJSP introspects.
		String strWB2Introspect = getWB2Introspect();    	
        String strCallSetUpLB = "";

        WBImplInfo wb = new WBImplInfo(strWB2Introspect);           
		if(wb != null)
		{
		    String strBaseSBName = wb.getSaveBeanName();    		
		    // "callsetuploadbean" is "yes" only when the introspected bean reports a save bean and
		    // checkClass accepts the pair. Otherwise it gets the empty string.
		    if ( (null != strBaseSBName) &&
		         (CustUtil.checkClass(strLBName, strBaseSBName)) )
			{
			    strCallSetUpLB = "yes";
			}
		}
        
        m_elmOperation.getChild("callsetuploadbean").setText(strCallSetUpLB);
    }

    /**
     * Set the character set.
     */
    private void setCharSet()
    {
        m_elmOperation.getChild("charset").setText(CustUtil.getClfyCharSet());
    }

    /**
     * Validate the data generated from this stage of user input.
     * 
     * @see SubClassWizPageBase#validateData(Document)
     */
    public boolean validateData(Document doc)
    {
        try
        {
            // Any SubClassWizException from the check becomes false.
            BeanDataValidation.checkAddLB2WB(doc);
            return true;
        }
        catch(SubClassWizException e)
        {
            return false;
        }
    }

    /**
     * Template method - called by reflection.
     * 
     * @param strLoadBean
     *          the Load Bean name user selected from browse command
     */
    public void setLoadBean(String strLoadBean)
    {
        // An empty selection leaves the field unchanged.
        if(0 != strLoadBean.compareTo(""))
            m_TxtLBName.setText(strLoadBean);
    }

    /**
     * Template method - called by reflection.
     * 
     * @param strJSPName
     *          the selected next JSP name
     */
    public void setNextJSP(String strJSPName)
    {
        if (0 != strJSPName.compareTo(""))
            m_TxtNextJSP.setText(strJSPName);
    }

    // dummy methods to satisfy ActionListener interface
    public void actionPerformed(ActionEvent evt)
    {
    }

    //--------------------------------------------------------------//
    /**
     * Get the XML file name from given JSP name.
     * 
     * @param strNextJSP    the next JSP name
     * @return the XML file name
     */
    private String getXMLName(String strNextJSP)
    {
        // ".xml" is appended to the text before the first ".jsp", so "/pages/a.jsp" gives
        // "/pages/a.xml". A name without ".jsp" gives "".
        int nIndex = strNextJSP.indexOf(".jsp");
        String strXMLName = "";
        if (-1 != nIndex)
        {
            strXMLName = strNextJSP.substring(0, nIndex);
            strXMLName = strXMLName + ".xml";
        }
        return strXMLName;
    }

    /**
     * Get the full qualified XML file name, within which
     * the next JSP will be added.
     * 
     * @return the full-qualified XML file name
     */
    private String getWBXMLName()
    {
        // The path is JSP_ROOT/WB_XML_DIR, then the package directory, then the subclass name plus
        // ".xml". Subclass "MyWB" gives a path ending in "/MyWB.xml".
        String strWBXmlDir = CustUtil.JSP_ROOT + '/' + CustUtil.WB_XML_DIR;       
		String strXMLDir = CustUtil.getFullPathFromPkg(strWBXmlDir,
            CustUtil.getDirFromPkg(m_strSubClassPkgName));

        String strXMLName = m_strSubClassName + ".xml";

        return strXMLDir + '/' + strXMLName;
    }

    //--------------------------------------------------------------//
    // overridden methods
    //--------------------------------------------------------------//
    /**
     * Record the modification/addtion of the next JSP to
     * the file description vector for summary page information.
     * 
     * @see SubClassWizPageBase#updateSummaryPageInfo()
     */
    protected void updateSummaryPageInfo()
    {
        // delegate to super class first
        super.updateSummaryPageInfo();

        // This is the same condition checkAndAddNextJSP uses, so the XML file is listed exactly
        // when a next JSP is written to the document.
        if (canAddNextJSP())
        {
            String strWBXMLName = getWBXMLName();

			// make sure the file is in the cache
			addFilesToCache(strWBXMLName);
			
            // The file is cached before this check. An existing file is listed as modified,
            // otherwise as new.
            if (CustUtil.doesFileExist(new File(strWBXMLName)))
            {
                addModifiedFileDesc(strWBXMLName);
            }
            else
            {
                addNewFileDesc(strWBXMLName);
            }
        }
    }
}
