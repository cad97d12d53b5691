/*
 * Collects the name of a new xbean subclass, its superclass and its target package, plus a choice
 * between a skeleton class and the add-by-ID follow-up page, and whether to add the class to the
 * class map. data2Control fills the fields from the page's shared string fields, validateInput
 * checks the field text and stores it back into those strings, and control2Data copies the strings
 * into the "xbean/classinfo" and operation elements of the JDOM document. Edited text therefore
 * reaches the document only after validateInput has run. validateData then asks BeanDataValidation
 * whether the new class may be created.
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

public class XBeanSaveCreatePage extends SubClassWizPageBase implements ActionListener {
	private JLabel m_LabelNewXBName;
	private JLabel m_LabelSuperClassXBName;
    private JLabel m_LabelPkgName;
    private CustTextField  m_TxtNewXBName;
    private CustTextField  m_TxtSuperClassXBName;
	private JButton m_BtnSuperClassXBBrowse;
	private CustTextField  m_TxtPkgName;

	private JPanel m_OptionPanel;
	private JRadioButton m_RadioAddByID;
	private JRadioButton m_RadioSkeleton;
	private JCheckBox m_CheckAdd2ClassMap;
	private ButtonGroup m_BtnGroup;
	/**
	 * Starts true; check2Prompt sets it false only when the stored name and package are non-empty
	 * and still match the text fields.
	 */
	private boolean m_bPrompt4Replace;

	public  XBeanSaveCreatePage( String name ) {
		super(name, "xbean", "newclass", "doAllNewClassXB" );

		m_strPageDescription = getString ( "DESC_SUBCLASS_XB");
		m_strSummarDesc = getString ( "SUMMARY_SUBCLASS_XB");
		m_bPrompt4Replace = true;
	}

	public void createControl ( Container pageContainer ) {
		super.createControl ( pageContainer );
		// Column 0 is a 10-pixel margin and column 3 takes spare width; rows alternate spacer and
		// PREFERRED entries, so rows 1 to 13 at odd indexes hold content and row 14 absorbs
		// leftover height.
		double size[][] =
		{
			{10, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL },
			{25, TableLayout.PREFERRED,
			0, TableLayout.PREFERRED,
    		10, TableLayout.PREFERRED,
    		0, TableLayout.PREFERRED,
    		10, TableLayout.PREFERRED,
    		0, TableLayout.PREFERRED,
    		15, TableLayout.PREFERRED, TableLayout.FILL}
    	};
	    setLayout(new TableLayout(size));

    	createBasicXBeanBeanEntries();
        createRadioBoxPanel();
	}

	public void dispose(){}

	private void createBasicXBeanBeanEntries(){
		//New XBean Name
		m_LabelNewXBName = new JLabel( getSpaceString ("LABEL_XB_NAME") );
		add(m_LabelNewXBName,"1,1,l,c");
		m_TxtNewXBName = new CustTextField ( 30);
		add(m_TxtNewXBName, "1,3,l,c");
		// Pressing Enter here reaches actionPerformed, which acts only on radio-button sources, so
		// it has no effect.
		m_TxtNewXBName.addActionListener(this);

		//Superclass XBean Name
		m_LabelSuperClassXBName = new JLabel( getSpaceString ("LABEL_BASE_XB_NAME") );
		add(m_LabelSuperClassXBName,"1,5,l,c");
		m_TxtSuperClassXBName = new CustTextField ( 30);
		add(m_TxtSuperClassXBName, "1,7,l,c");
		// The listener is given the name of setClassMapState, which re-checks the class-map
		// checkbox against the superclass name.
		m_TxtSuperClassXBName.getDocument().addDocumentListener ( new TextFieldDocListener ( "setClassMapState" ) );

		// Read-only for the user: its text comes only from data2Control and from setBeanBase,
		// which is named in the browse handler.
		m_TxtSuperClassXBName.setEditable ( false );
		m_BtnSuperClassXBBrowse = new JButton ( getBrowseString() );
		add(m_BtnSuperClassXBBrowse, "3,7,l,c");
		m_BtnSuperClassXBBrowse.addActionListener( new ClassSelectionHandler (5,
							getString("PROMPT_SELECT_SUBCLASS_XB"),"setBeanBase"));
		// When launched from the command line the button is disabled, so the superclass can come
		// only from data2Control.
		m_BtnSuperClassXBBrowse.setEnabled ( !CustUtil.isLaunchedFromCommandLine ());

		//Package Name
		m_LabelPkgName = new JLabel ( getSpaceString ("LABEL_PKG_NAME"));
		add(m_LabelPkgName,"1,9,l,c");
		m_TxtPkgName = new CustTextField ( 30 );
		add(m_TxtPkgName,"1,11,l,c");
		m_TxtPkgName.addActionListener(this);
		setBrowseBtnSize();
	}

	private void createRadioBoxPanel(){
	    m_OptionPanel = new JPanel ();
	    double size[][] =
	    {
	    	{25, TableLayout.PREFERRED },
	    	{TableLayout.PREFERRED,
    		5, TableLayout.PREFERRED,
    		15, TableLayout.PREFERRED,
    		20,TableLayout.PREFERRED}
    	};
		m_OptionPanel.setLayout(new TableLayout(size));

		// Putting both radio buttons in one group makes them exclusive; the skeleton option is the
		// default.
		m_BtnGroup = new ButtonGroup(); // for radio buttons
		m_RadioAddByID = new JRadioButton ( getString ("RADIO_ADD_BY_ID_XB") );
		m_OptionPanel.add(m_RadioAddByID, "1,0,l,c");
		m_RadioAddByID.addActionListener(this);
		m_BtnGroup.add(m_RadioAddByID);

		m_RadioSkeleton = new JRadioButton ( getString ("RADIO_SKELETON") );
		m_OptionPanel.add(m_RadioSkeleton, "1,2,l,c");
		m_RadioSkeleton.addActionListener(this);
		m_BtnGroup.add(m_RadioSkeleton);

		m_RadioSkeleton.setSelected(true);

		m_CheckAdd2ClassMap = new JCheckBox (getString ("CHECK_ADD_CLASS_MAP"));
		m_OptionPanel.add(m_CheckAdd2ClassMap, "1,4,l,c");
		// m_CheckCompile is inherited from the base page and placed below the class-map checkbox.
		m_OptionPanel.add(m_CheckCompile, "1,6,l,c");

		add(m_OptionPanel,"1,13,f,f");
	}

	/**
	 * Builds a page mask from the chosen radio button. Add by ID gives 0x01 | 0x20 = 0x21, showing
	 * this page and the add-by-ID page and hiding the compile option. Skeleton gives 0x01 | 0x01 =
	 * 0x01, showing only this page with the compile option visible.
	 */
	public void actionPerformed(ActionEvent evt){
		Object source = evt.getSource();
		if ( source instanceof JRadioButton) {
			getWizard ( );
			long lNextPageId = -1;
			long lCurrentPageId = XBeanWizard.XB_CREATE_PAGE;
			boolean bCompileHide = true;
			if ( source == m_RadioAddByID ){
				lNextPageId = XBeanWizard.XB_ADD_BY_ID_PAGE;
			} else if ( source == m_RadioSkeleton) {
				lNextPageId = XBeanWizard.XB_CREATE_PAGE;
				bCompileHide = false;
			}
			if (lNextPageId != -1){
				JRadioButton check = (JRadioButton)source;
				getWizard ( ).hidePages ( );
				getWizard ( ).display (lCurrentPageId | lNextPageId, true);
			}
			setCompileVisible ( !bCompileHide );
		}
	}

	private void setBrowseBtnSize(){
		setBrowseBtnSize ( m_TxtNewXBName, m_BtnSuperClassXBBrowse  );
	}

	protected boolean data2Control ( Document doc) {
		//check if we need to disable m_CheckAdd2ClassMap
		m_CheckAdd2ClassMap.setEnabled ( !XBeanWizard.getDisableClassMap ()  );

		// Uses the full base class name when both base package and bean name are known, the bare
		// bean name when only the name is known, and leaves the field unchanged when the bean name
		// is empty.
		if ( m_strBaseBeanPkgName.compareTo("") != 0 && m_strBean2SubClass.compareTo("") != 0)
			m_TxtSuperClassXBName.setText( getFullBaseClassName() );
		else if ( m_strBean2SubClass.compareTo("") != 0 ) {
			m_TxtSuperClassXBName.setText( m_strBean2SubClass );
		}

		m_TxtPkgName.setText ( m_strSubClassPkgName );

		return true;
	}

	/**
	 * Checks subclass name, superclass and package in that order; the first failure returns
	 * showError's result and later fields are not stored. m_strSubClassName is stored before the
	 * superclass check, so it can change even when validation later fails.
	 */
	public boolean validateInput( ) {
		String   strNewXBName = m_TxtNewXBName.getText().trim();
		if ( !CustUtil.isValidJavaClassNameWithNoPkgName ( strNewXBName ))
			return showError("PROMPT_INVALID_XB_SUBCLASS");
		m_strSubClassName = strNewXBName;

		String strTemp = m_TxtSuperClassXBName.getText().trim();
		if ( !CustUtil.isValidJavaClassName ( strTemp  ))
			return showError("PROMPT_INVALID_XB_BASE");
		m_strBaseBeanPkgName = getPkgName ( strTemp );
		m_strBean2SubClass  = getClassName ( strTemp ) ;

		String strSubClassPkgName = m_TxtPkgName.getText().trim();
		if ( !CustUtil.isValidJavaPackageName ( strSubClassPkgName  ))
			return showError("PROMPT_INVALID_XB_PKG");
		m_strSubClassPkgName = strSubClassPkgName;

		// A superclass given without a package is taken to be in the subclass package, for example
		// package "a.b" gives base package "a.b".
		if ( m_strBaseBeanPkgName.length () == 0 ) { //partial class name is entered
			m_strBaseBeanPkgName = m_strSubClassPkgName;
		}
		return true;
	}

	protected boolean control2Data (Document doc) {
		// Each getChild in the chain returns null for a missing element, so the template must
		// contain xbean/classinfo and all four children or this throws.
		Element elmClassInfo = doc.getRootElement().getChild("xbean").getChild("classinfo");
		elmClassInfo.getChild("customerpackage").setText(m_strSubClassPkgName);
		elmClassInfo.getChild("subclassbeanname").setText(m_strSubClassName);
		elmClassInfo.getChild("bean2subclass").setText(m_strBean2SubClass);
		elmClassInfo.getChild("basebeanpackage").setText(m_strBaseBeanPkgName);

		//check if we need to add super class for the same pkg bean
		String strAddBaseBeanPkg = "yes";
		// The flag stays "yes" unless the base and subclass packages are identical.
		if ( m_strBaseBeanPkgName.compareTo(m_strSubClassPkgName) == 0 )
			strAddBaseBeanPkg = "no ";

		m_elmOperation.getChild("addbasebeanpkg").setText ( strAddBaseBeanPkg );

		String strAdd2ClassMap = "no";
		// A ticked but disabled checkbox counts as "no", matching the rule used in
		// updateSummaryPageInfo.
		if ( m_CheckAdd2ClassMap.isEnabled() && m_CheckAdd2ClassMap.isSelected() )
			strAdd2ClassMap = "yes";

		m_elmOperation.getChild("add2ClassMap").setText(strAdd2ClassMap);


		return true;
	}
	private void check2Prompt () {
		if ( m_strSubClassName.compareTo("" ) != 0 && m_strSubClassPkgName.compareTo("") != 0
				&& m_strSubClassName.compareTo(m_TxtNewXBName.getText().trim()) == 0
				&& m_strSubClassPkgName.compareTo(m_TxtPkgName.getText().trim()) == 0 ) {
			m_bPrompt4Replace = false; // not to prompt
		} else {
			m_bPrompt4Replace = true; //prompt
		}

	}
	/**
	 * Only error number 1 from checkNewXBCreation blocks the page with a dialog; any other
	 * SubClassWizException is swallowed and the method returns true.
	 */
	public boolean validateData(Document doc){
		try {
			BeanDataValidation.checkNewXBCreation ( doc );
		} catch (SubClassWizException ex) {
			// error 1: the class file already exists
			if ( ex.getErrorNo()  == 1 ) {
				JOptionPane.showMessageDialog(this,
			    				getString("PROMPT_ANOTHER_CLASS_NAME"),
								getString("PROMPT_FILE_EXISTS"),
								JOptionPane.ERROR_MESSAGE);
				return false;
		    }
		}
		return true;
   	}

	public void setBeanBase ( String strBaseBean) {
		// An empty selection leaves the current superclass text untouched.
		if (strBaseBean.compareTo("") != 0)
			m_TxtSuperClassXBName.setText( strBaseBean );
	}

	/**
	 * The cast to SubClassWizardBase happens before the early return, so it runs even when the
	 * class map is disabled.
	 */
	public void setClassMapState  ( String strBaseBeanName ) {
		SubClassWizardBase wizard = (SubClassWizardBase)getWizard ( );
		//disable it
		if ( XBeanWizard.getDisableClassMap () )
			return ;
		m_CheckAdd2ClassMap.setEnabled(wizard.canPutInClassMap ( strBaseBeanName ) );
	}

	protected void updateSummaryPageInfo() {
		// setFileDescription is turned on before the base summary is built and off again
		// afterwards, so the additions below fall inside that window.
		SubClassWizardBase wizard = getWizardBase();
	    //Files to be modified
	    wizard.setNewClass ( true );
	    wizard.setFileDescription ( true );

	    super.updateSummaryPageInfo();

	    // The config class file is listed as modified only when the class map option is enabled and ticked.
	    if ( m_CheckAdd2ClassMap.isEnabled() && m_CheckAdd2ClassMap.isSelected() ) {
	    	// The config class file is appended after the base class's own list of files.
	    	addModifiedFileDesc ( getFileNameFromClassName (getConfigClassName( ) ) );
	    }
	    wizard.setFileDescription ( false );
	}

}
