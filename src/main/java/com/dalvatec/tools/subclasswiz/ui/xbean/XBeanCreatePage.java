/*
 * Drives the first page of the XBean subclass wizard. It collects the new class name, the base
 * XBean (chosen with a browse dialog), the target package and one option radio. The radio decides
 * which later wizard pages are shown. data2Control loads the fields from the inherited wizard
 * state, and validateInput checks the fields and stores them back into that state. control2Data
 * then copies that state into the document's xbean/classinfo element and into the operation
 * element. Changes to the base-class field re-evaluate whether the class-map checkbox may be
 * enabled, and the summary page lists the config file when that option is active.
 */
package com.dalvatec.tools.subclasswiz.ui.xbean;

import com.dalvatec.tools.common.CustTextField;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.subclasswiz.engine.BeanDataValidation;
import com.dalvatec.tools.subclasswiz.engine.SubClassWizException;
import com.dalvatec.tools.subclasswiz.ui.SubClassWizPageBase;
import com.dalvatec.tools.subclasswiz.ui.SubClassWizardBase;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.jdom.Document;
import org.jdom.Element;

/**
 *  XBeanCreatePage.java - This class represents the first wizard
 *  page specific to XBean wizard.
 *
 *
 */

public class XBeanCreatePage extends SubClassWizPageBase implements
        ActionListener {

	private JLabel m_LabelNewXBName;
	private JLabel m_LabelSuperClassXBName;
	private JLabel m_LabelPkgName;

	private CustTextField m_TxtNewXBName;
	private CustTextField m_TxtSuperClassXBName;
	private JButton m_BtnSuperClassXBBrowse;
	private CustTextField m_TxtPkgName;


	// subClass options
	private JPanel m_OptionPanel;
	/**
	 * Exactly one of these six radios is selected at a time through m_BtnGroup, and each maps to a
	 * page-set bit in actionPerformed.
	 */
	private JRadioButton m_RadioAddBO;
	private JRadioButton m_RadioAddProp;
	private JRadioButton m_RadioAddChildXB;
	private JRadioButton m_RadioAddChildBO;
	private JRadioButton m_RadioAddByID;
	private JRadioButton m_RadioSkeleton;
	/**
	 * Honoured only when it is both enabled and selected, in control2Data and
	 * updateSummaryPageInfo.
	 */
	private JCheckBox m_CheckAdd2ClassMap;

	private ButtonGroup m_BtnGroup;

	/* if true, after user click next button on the first page of subclass
	   wizard, we prompt user if they want to modify existing xbean file.
	   When user give different class name from the existing classes,
	   we no longer prompt the 2nd time. If user click next/previous button,
	   we need to prompt again.*/
	private boolean m_bPrompt4Replace;


    public XBeanCreatePage(String name) {
        super(name, "xbean", "newclass", "doAllNewClassXB");
        m_strPageDescription = getString("DESC_SUBCLASS_XB");
        m_strSummarDesc = getString("SUMMARY_SUBCLASS_XB");
        m_bPrompt4Replace = true;
    }

	@Override
	public void createControl(Container pageContainer) {
		// Base controls are created before the layout is replaced so that m_CheckCompile exists
		// when createRadioBoxPanel adds it.
		super.createControl(pageContainer);

		// -2.0 is a preferred-size cell, -1.0 fills the remaining space
    	double[][] size = { { 10, -2.0, -2.0, -1.0 },
    			{ 25,	// white space before top
    			-2.0,
    			0,
    			-2.0,
    			10,	// space between controls
    			-2.0,
    			0,
    			-2.0,
    			10,	// space between controls
    			-2.0,
    			0,
    			-2.0,
    			15,        // space between controls
    			-1.0}}; // white space after list box
		// The entry fields use rows 1 to 11 of this layout, and the option panel fills row 13.
		this.setLayout(new TableLayout(size));

		createBasicXBeanBeanEntries();
		createRadioBoxPanel();
	}

	public void dispose() {
	}

	private void createBasicXBeanBeanEntries() {
		m_LabelNewXBName = new JLabel(getSpaceString("LABEL_XB_NAME"));
		add(m_LabelNewXBName, "1,1,l,c");
		m_TxtNewXBName = new CustTextField(30);
		add(m_TxtNewXBName, "1,3,l,c");
		m_TxtNewXBName.addActionListener(this);

		m_LabelSuperClassXBName = new JLabel(getSpaceString("LABEL_BASE_XB_NAME"));
		add(m_LabelSuperClassXBName, "1,5,l,c");
		m_TxtSuperClassXBName = new CustTextField(30);
		add(m_TxtSuperClassXBName, "1,7,l,c");
		// Every edit of this field, including programmatic setText from setBeanBase or
		// data2Control, triggers setClassMapState by name.
		m_TxtSuperClassXBName.getDocument().addDocumentListener(new TextFieldDocListener("setClassMapState"));
		// Not editable, so its text comes only from the browse handler or from data2Control.
		m_TxtSuperClassXBName.setEditable(false);

		m_BtnSuperClassXBBrowse = new JButton(getBrowseString());
		add(m_BtnSuperClassXBBrowse, "3,7,l,c");
		// The handler receives the method name "setBeanBase", which receives the chosen class
		// name.
		m_BtnSuperClassXBBrowse.addActionListener(new ClassSelectionHandler(
		        CustUtil.TYPE_XBEAN, getString("PROMPT_SELECT_SUBCLASS_XB"), "setBeanBase"));
		// Browsing is disabled for command-line launches, so the base class must then come in
		// through the wizard state.
		m_BtnSuperClassXBBrowse.setEnabled(!CustUtil.isLaunchedFromCommandLine());

		m_LabelPkgName = new JLabel(getSpaceString("LABEL_PKG_NAME"));
		add(m_LabelPkgName, "1,9,l,c");
		m_TxtPkgName = new CustTextField(30);
		add(m_TxtPkgName, "1,11,l,c");
		m_TxtPkgName.addActionListener(this);
		setBrowseBtnSize();
	}

	private void createRadioBoxPanel()
	{
		m_OptionPanel = new JPanel();
		// Column 0 indents the options by 25 pixels. Widgets go on the even rows 0 to 14, and the
		// odd rows are gaps.
		double[][] size = { { 25, -2.0 },
				{ -2.0, 5, -2.0, 5, -2.0, 5, -2.0, 5, -2.0, 5, -2.0,  15, -2.0, 20, -2.0}};

		m_OptionPanel.setLayout(new TableLayout(size));

		m_BtnGroup = new ButtonGroup();
		m_RadioAddBO = new JRadioButton(getString("RADIO_ADD_BO_XB"));
		m_OptionPanel.add(m_RadioAddBO, "1,0,l,c");
		m_RadioAddBO.addActionListener(this);
		m_BtnGroup.add(m_RadioAddBO);

		m_RadioAddChildBO = new JRadioButton(getString("RADIO_ADD_CHILD_BO_XB"));
		m_OptionPanel.add(m_RadioAddChildBO, "1,2,l,c");
		m_RadioAddChildBO.addActionListener(this);
		m_BtnGroup.add(m_RadioAddChildBO);

		m_RadioAddChildXB = new JRadioButton(getString("RADIO_ADD_CHILD_XB"));
		m_OptionPanel.add(m_RadioAddChildXB, "1,4,l,c");
		m_RadioAddChildXB.addActionListener(this);
		m_BtnGroup.add(m_RadioAddChildXB);

		m_RadioAddProp = new JRadioButton(getString("RADIO_ADD_SCALAR_PROPERTY_XB"));
		m_OptionPanel.add(m_RadioAddProp, "1,6,l,c");
		m_RadioAddProp.addActionListener(this);
		m_BtnGroup.add(m_RadioAddProp);

		m_RadioAddByID = new JRadioButton(getString("RADIO_ADD_BY_ID_XB"));
		m_OptionPanel.add(m_RadioAddByID, "1,8,l,c");
		m_RadioAddByID.addActionListener(this);
		m_BtnGroup.add(m_RadioAddByID);

		m_RadioSkeleton = new JRadioButton(getString("RADIO_SKELETON"));
		m_OptionPanel.add(m_RadioSkeleton, "1,10,l,c");
		m_RadioSkeleton.addActionListener(this);
		m_BtnGroup.add(m_RadioSkeleton);

		// setSelected does not fire an ActionEvent, so this default does not run actionPerformed
		// and no page set is displayed from here.
		m_RadioSkeleton.setSelected(true);

		m_CheckAdd2ClassMap = new JCheckBox(getString("CHECK_ADD_CLASS_MAP"));
		m_OptionPanel.add(m_CheckAdd2ClassMap, "1,12,l,c");

		m_OptionPanel.add(m_CheckCompile, "1,14,l,c");
		add(m_OptionPanel, "1,13,f,f");
	}




	public void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();
		// Action events from the name and package text fields arrive here too and are ignored.
		if (source instanceof JRadioButton)
		{
			getWizard();

			boolean bCompileHide = true;
			long lPageId = -1;
			boolean nShow = false;

			// pick the page set to show for the selected option
			if (source == m_RadioAddBO)
			{
				lPageId = 2L;
			}
			else if (source == m_RadioAddProp)
			{
				lPageId = 8L;
			}
			else if (source == m_RadioAddChildXB)
			{
				lPageId = 4L;
			}
			else if (source == m_RadioAddChildBO)
			{
				lPageId = 16L;
			}
			else if (source == m_RadioAddByID)
			{
				lPageId = 32L;
			}
			else if (source == m_RadioSkeleton)
			{
				lPageId = 0;
				bCompileHide = false;
			}

			if (lPageId != -1)
			{
				JRadioButton check = (JRadioButton)source;
				getWizard().hidePages();
				// The option bit is OR-ed with bit 1, for example 1L | 8L = 9 for the
				// scalar-property option; the skeleton option displays just 1.
				getWizard().display(1L | lPageId, true);
			}

			// The compile checkbox is shown only when the skeleton option was chosen.
			setCompileVisible(!bCompileHide);
		}
	}

	private void setBrowseBtnSize() {
		setBrowseBtnSize(m_TxtNewXBName, m_BtnSuperClassXBBrowse);
	}


	@Override
	protected boolean data2Control(Document doc)
	{
		// A globally disabled class map disables the checkbox here, and setClassMapState then
		// leaves it disabled.
		if (XBeanWizard.getDisableClassMap())
			m_CheckAdd2ClassMap.setEnabled(false);
		else
			m_CheckAdd2ClassMap.setEnabled(true);

		// if we have basebeanpackagename and class2subclass, we assume it is
		// done from ClassMappingTool, otherwise, we just use the class from
		// command line.
		if (m_strBaseBeanPkgName.compareTo("") != 0 && m_strBean2SubClass.compareTo("") != 0)
			m_TxtSuperClassXBName.setText(getFullBaseClassName());
		else if (m_strBean2SubClass.compareTo("") != 0)
			m_TxtSuperClassXBName.setText(m_strBean2SubClass);
		m_TxtPkgName.setText(m_strSubClassPkgName);
		return true;
	}


	@Override
	public boolean validateInput() {

		String strNewXBName = m_TxtNewXBName.getText().trim();

		if (!CustUtil.isValidJavaClassNameWithNoPkgName(strNewXBName))
		{
			return showError("PROMPT_INVALID_XB_SUBCLASS");
		}
		// State fields are updated as each check passes, so an error part-way through leaves
		// earlier fields already changed.
		m_strSubClassName = strNewXBName;

		String strTemp = m_TxtSuperClassXBName.getText().trim();
		if (!CustUtil.isValidJavaClassName(strTemp))
		{
			return showError("PROMPT_INVALID_XB_BASE");
		}
		// The entered base name is split through getPkgName and getClassName into the package and
		// the bare class name stored for control2Data.
		m_strBaseBeanPkgName = this.getPkgName(strTemp);
		m_strBean2SubClass =this.getClassName(strTemp);

		//subclass package
		String strSubClassPkgName = m_TxtPkgName.getText().trim();
		if (!CustUtil.isValidJavaPackageName(strSubClassPkgName))
		{
			return showError("PROMPT_INVALID_XB_PKG");
		}
		m_strSubClassPkgName = strSubClassPkgName;

		// if no package was entered for the base bean, we assume the
		// subclass package.
		if (m_strBaseBeanPkgName.length() == 0)
			m_strBaseBeanPkgName = m_strSubClassPkgName;

		return true;
	}


	@Override
	protected boolean control2Data(Document doc) {
		//get classinfor
		Element elm = doc.getRootElement().getChild("xbean");
		Element elmClassInfo = elm.getChild("classinfo");

		//use the entered package of subclass to replace whatever in the file.
		elmClassInfo.getChild("customerpackage").setText(m_strSubClassPkgName);
		elmClassInfo.getChild("subclassbeanname").setText(m_strSubClassName);
		elmClassInfo.getChild("bean2subclass").setText(m_strBean2SubClass);
		elmClassInfo.getChild("basebeanpackage").setText(m_strBaseBeanPkgName);

		String strAddBaseBeanPkg = "yes";
		// "yes" means the base bean's package differs from the subclass package and must be added;
		// equal packages give the other value.
		if (m_strBaseBeanPkgName.compareTo(m_strSubClassPkgName) == 0)
		{
			strAddBaseBeanPkg = "no ";
		}
		m_elmOperation.getChild("addbasebeanpkg").setText(strAddBaseBeanPkg);

		String strAdd2ClassMap =
				((m_CheckAdd2ClassMap.isEnabled() && m_CheckAdd2ClassMap.isSelected()) ? "yes" : "no");

		m_elmOperation.getChild("add2ClassMap").setText(strAdd2ClassMap);

		return true;
	}

    /******************************************************************************************
     * in the unlikely case of user keep loading and canceling XB and at the
     * same time, changing class names, we won't prompt user after the 1st time.
     ******************************************************************************************/
	private void check2Prompt()
	{
		// The flag becomes false only when the stored class name and package are both non-empty
		// and still match the trimmed text fields; any other case sets it back to true.
		if (m_strSubClassName.compareTo("") != 0 && m_strSubClassPkgName.compareTo("") != 0)
		{
			if (m_strSubClassName.compareTo(m_TxtNewXBName.getText().trim()) == 0 &&
					m_strSubClassPkgName.compareTo(m_TxtPkgName.getText().trim()) == 0)
			{
				m_bPrompt4Replace = false;
				return;
			}
		}
		m_bPrompt4Replace = true;
	}

	@Override
	public boolean validateData(Document doc)
	{
		try {
			BeanDataValidation.checkNewXBCreation(doc);
		} catch (SubClassWizException exp) {
			// error 1: the class file already exists
			if (exp.getErrorNo() == 1)
			{
				JOptionPane.showMessageDialog(this, getString("PROMPT_ANOTHER_CLASS_NAME"),
			            getString("PROMPT_FILE_EXISTS"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return true;
	}

    public void setBeanBase(String strBaseBean)
    {
    	// An empty selection, such as a cancelled browse, leaves the field unchanged.
    	if (strBaseBean.compareTo("") != 0)
    		m_TxtSuperClassXBName.setText(strBaseBean);
    }

    public void setClassMapState(String strBaseBeanName)
    {
    	SubClassWizardBase wizardBase = (SubClassWizardBase) getWizard();
		// When the class map is disabled globally, the checkbox keeps the disabled state set in
		// data2Control.
		if (XBeanWizard.getDisableClassMap()) {
			return;
		}

    	// Enablement follows whether the wizard accepts the current base-bean text for the class
    	// map.
    	m_CheckAdd2ClassMap.setEnabled(wizardBase.canPutInClassMap(strBaseBeanName));
    }

    @Override
	protected void updateSummaryPageInfo() {
		SubClassWizardBase base = getWizardBase();
		// Both flags are set before the base summary update runs, and file description is switched
		// off again afterwards.
		base.setNewClass(true);
		base.setFileDescription(true);
		super.updateSummaryPageInfo();

		// The config class's file is listed as modified only when the class-map option will
		// actually be written as "yes".
		if (m_CheckAdd2ClassMap.isEnabled() && m_CheckAdd2ClassMap.isSelected())
			addModifiedFileDesc(getFileNameFromClassName(getConfigClassName()));
		base.setFileDescription(false);
	}
}
