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
 * Presents the user with the Create Worker Bean with XBean UI and makes appropriate calls
 * to the data model.
 */
public class
WorkerBeanForXBeanCreatePage
	extends SubClassWizPageBase
	implements	ActionListener
{
	private	JLabel			m_LabelNewWBName;
	private	JLabel			m_LabelSuperClassWBName;
	private	JLabel			m_LabelPkgName;
	private	CustTextField	m_TxtNewWBName;
	private	CustTextField	m_TxtSuperClassWBName;
	private	CustTextField	m_TxtPkgName;
	private	JButton			m_BtnBaseWBBrowse;
	
	//-- Check box fields for subclassing control options
	private	JPanel			m_OptionPanel;
	private	ButtonGroup		m_BtnGroup;
	private	JCheckBox		m_CheckAdd2ClassMap;
	private	JRadioButton	m_RadioAddLoadbean;
	private	JRadioButton	m_RadioAddSaveBean;
	private	JRadioButton	m_RadioAddXVO;
	private	JRadioButton	m_RadioNone;
	
	private	boolean			m_bPrompt4Replace;
	
	/**
	 * Constructs the create page.  Information about all the user fields should be
	 * setup in the constructor.
	 * 
	 * @param	i_strName		The name of the control for the native edit control.
	 */
	public
	WorkerBeanForXBeanCreatePage(String i_strName)
	{
		// The "workerbeanForXBean" root name must match the element that control2Data reads from
		// the data document.
		super(i_strName, "workerbeanForXBean", 
				"newclass",
				"doAllNewClassWB" );
		m_strPageDescription = getString( "DESC_SUBCLASS_WB" );
		m_strSummarDesc = getString("SUMMARY_SUBCLASS_WB");
		// Starts true, so an overwrite prompt is expected until check2Prompt finds the stored
		// names unchanged.
		m_bPrompt4Replace = true;
	}
	
	public void
	dispose()
	{}
	
	/**
	 * Creates the initial UI for the page. This method creates all the
	 * component objects that are shown on the page.  These dynamic portions
	 * of the page can be created ahead of the <B>display</B> method being
	 * called.
	 * 
	 * @param	i_pageContainer
	 * 
	 * @see SubClassWizPageBase#createControl(Container)
	 */
	public void
	createControl(
					final Container	i_pageContainer
		)
    {
        super.createControl( i_pageContainer );
		
		// Components sit in rows 1, 3, 5, 7, 9, 11, 13 and 15 (see the add constraints), and the
		// rows between them are spacing. Column 0 is a 10-pixel margin, column 1 holds labels and
		// fields, and column 2 holds the browse button.
		double[][] size = {
		{ 10, -2, -2, -1},
		{ 5,  -2, 10, -2, 0, -2, 10, -2, 0, -2, 10, -2, 0, -2, 15, -2, -1}};
       setLayout( new TableLayout(size) );
       createBasicWBeanEntries();
	   createCheckBoxPanel();
    }
	
	/**
	 * Creates the various worker bean entries, like the new worker bean entry, base worker bean entry,
	 * and the package entry.
	 */
	private void
	createBasicWBeanEntries() {
		m_LabelNewWBName = new JLabel( getSpaceString( "LABEL_WB_WITH_XB" ) );
		add( m_LabelNewWBName, "1,1,l,c" );

		m_LabelNewWBName = new JLabel( getSpaceString( "LABEL_WB_NAME" ) );
		add( m_LabelNewWBName, "1,3,l,c" );

		m_TxtNewWBName = new CustTextField( 30 );
		add( m_TxtNewWBName, "1,5,l,c" );
		m_TxtNewWBName.addActionListener( this );

		m_LabelSuperClassWBName = new JLabel( getSpaceString( "LABEL_BASE_WB_NAME" ) );
		add( m_LabelSuperClassWBName, "1,7,l,c" );
		m_TxtSuperClassWBName = new CustTextField( 30 );
		add( m_TxtSuperClassWBName, "1,9,l,c" );
		// The listener calls setClassMapState by name, so renaming that public method silently
		// breaks the class map check box update.
		m_TxtSuperClassWBName.getDocument().addDocumentListener( 
			new TextFieldDocListener("setClassMapState") );
		// Read-only: the base class is set only through the browse button (setBeanBase) or
		// data2Control.
		m_TxtSuperClassWBName.setEditable( false );

		m_BtnBaseWBBrowse = new JButton( getBrowseString() );
		add( m_BtnBaseWBBrowse, "2,9,l,c" );
		// The handler reports the chosen class by calling setBeanBase by name, so that method must
		// stay public with this name.
		m_BtnBaseWBBrowse.addActionListener( new ClassSelectionHandler(CustUtil.TYPE_WORKER_BEAN, getString( "PROMPT_SELECT_SUBCLASS_WB" ),
									      					    "setBeanBase") );
		// Browsing is unavailable when launched from the command line, so the base class can then
		// only come from data2Control.
		m_BtnBaseWBBrowse.setEnabled( !CustUtil.isLaunchedFromCommandLine() );		

		m_LabelPkgName = new JLabel( getSpaceString( "LABEL_PKG_NAME" ) );
		add( m_LabelPkgName, "1,11,l,c" );

		m_TxtPkgName = new CustTextField( 30 );
		add( m_TxtPkgName, "1,13,l,c" );
		m_TxtPkgName.addActionListener( this );

		setBrowseBtnSize();
	}

	/**
	 * Helper method that creates the right set of radio button and checkbox options above.
	 */
	private void
	createCheckBoxPanel() {
        m_OptionPanel = new JPanel();
		// Column 0 (25 pixels) indents the options. Rows 0, 2, 4 and 6 are the radio buttons, row
		// 8 the class map box and row 10 the compile box.
		double[][] size = {
		{ 25, -2 },
		{ -2, 5, -2, 5, -2, 5, -2,
			15, -2,
			20, -2 }};
		m_OptionPanel.setLayout( new TableLayout( size ) );

		//-- Initialize the radio button group
		m_BtnGroup = new ButtonGroup(); 
        
		m_RadioAddLoadbean = new JRadioButton( getString( "RADIO_ADD_LOAD_XB" ) );
		m_OptionPanel.add( m_RadioAddLoadbean, "1,0,l,c" );
		m_RadioAddLoadbean.addActionListener( this );
		m_BtnGroup.add( m_RadioAddLoadbean );
		
		m_RadioAddSaveBean = new JRadioButton( getString( "RADIO_ADD_SAVE_XB" ) );
		m_OptionPanel.add( m_RadioAddSaveBean, "1,2,l,c" );
		m_RadioAddSaveBean.addActionListener( this );
		m_BtnGroup.add( m_RadioAddSaveBean );
		
		m_RadioAddXVO = new JRadioButton( getString( "RADIO_GET_XVO" ) );
		m_OptionPanel.add( m_RadioAddXVO, "1,4,l,c" );
		m_RadioAddXVO.addActionListener( this );
		m_BtnGroup.add( m_RadioAddXVO );
		m_RadioAddXVO.setEnabled( !CustUtil.isLaunchedFromCommandLine() );		

		m_RadioNone = new JRadioButton( getString( "RADIO_SKELETON" ) );
		m_OptionPanel.add( m_RadioNone, "1,6,l,c" );
		m_RadioNone.addActionListener( this );
		m_BtnGroup.add( m_RadioNone );
		// Skeleton is the default, so exactly one option is always selected in the group.
		m_RadioNone.setSelected( true );

		//-- Add the check MapClass check box
		m_CheckAdd2ClassMap = new JCheckBox( getString( "CHECK_ADD_CLASS_MAP" ) );
		m_OptionPanel.add( m_CheckAdd2ClassMap, "1,8,l,c" );
		m_OptionPanel.add( m_CheckCompile, "1,10,l,c" );
		add( m_OptionPanel, "1,15,f,f" );
	}
	
	/**
	 * Event handler for the radio buttons.
     * 
     * @param	i_evt		Event information for the button click
	 */
	public void
	actionPerformed(
					final ActionEvent	i_evt
		) {
		Object		source = i_evt.getSource();

		if ( source instanceof JRadioButton ) {
			// Now we can tell the Wizard to enable the next page
			getWizard();
			long					    	lPageId = -1;
			boolean							nShow = false;
			// Stays true for every option except skeleton, so the compile check box is shown only
			// when skeleton is chosen.
			boolean							bCompileHide = true;

			// Find which page to enable.
			if ( source == m_RadioAddLoadbean ) {
				lPageId = WorkerBeanForXBeanWizard.WB_ADD_LOAD_XB_PAGE;
			}
			else if ( source == m_RadioAddSaveBean ) {
				lPageId = WorkerBeanForXBeanWizard.WB_ADD_SAVE_XB_PAGE;
			}
			else if ( source == m_RadioAddXVO ) {
				lPageId = WorkerBeanForXBeanWizard.WB_ADD_XVO_PAGE;
			}
			else if ( source == m_RadioNone ) {
				// Zero adds no page bit: 1|0 = 1 shows only the create page.
				lPageId = 0;
				bCompileHide = false;
			}

			if ( lPageId != -1 ) {
				JRadioButton	check = (JRadioButton)source;
				// Hides the page of any earlier choice first, so only the page for the current
				// option stays visible.
				getWizard().hidePages();
				
				// Page ids are bit flags combined with OR. For example, the load option gives 1|2
				// = 3, showing the create page and the load page.
				getWizard().display( WorkerBeanForXBeanWizard.WB_CREATE_PAGE|lPageId, true );
			}		
			
			// Enable the Compile Subclass Check Box based on whether a radio button is selected.
			setCompileVisible( !bCompileHide );
		}
	}
	
	/**
	 * Ensures that the text next to the browse button matches in size to the entry
	 * fields for the text.
	 */
	private void
	setBrowseBtnSize() {
		setBrowseBtnSize( m_TxtNewWBName, m_BtnBaseWBBrowse );
	}

	/**
	 * Used during validation, this method is called to setup the control if the user
	 * has gone past the page and changed their mind and gone back.
	 * 
	 * @param	i_DataDoc		The data document stored in the object
	 * 
	 * @return	true if the metod was successful
	 */
	protected boolean
	data2Control(
					final Document	i_DataDoc
		) {
		// The class map box stays disabled whenever the wizard disables class maps, whatever the
		// base class.
		m_CheckAdd2ClassMap.setEnabled( !WorkerBeanForXBeanWizard.getDisableClassMap() );
	
	    // With either the base package or the base class empty, only a non-empty class name is
	    // shown. If both are empty, the field keeps its text.
	    if ( m_strBaseBeanPkgName.compareTo("") == 0 || m_strBean2SubClass.compareTo("") == 0 ) {
	        if ( m_strBean2SubClass.compareTo("") != 0 )
		        m_TxtSuperClassWBName.setText( m_strBean2SubClass );
	    }
	    else
	        m_TxtSuperClassWBName.setText( getFullBaseClassName() );
	    
	    m_TxtPkgName.setText( m_strSubClassPkgName );
	    
		return true;
	}
	
	/**
	 * Based on the current data in the page, determine if a check is necessary
	 * for prompting if the file will be overwritten
	 */
	private void
	check2Prompt() {
		// No prompt only when both stored names are non-empty and equal the trimmed field text.
		// Any change, or an empty stored name, prompts again.
		if ( m_strSubClassName.compareTo( "" ) != 0 && m_strSubClassPkgName.compareTo( "" ) != 0
		     && m_strSubClassName.compareTo( m_TxtNewWBName.getText().trim() ) == 0
		     && m_strSubClassPkgName.compareTo( m_TxtPkgName.getText().trim() ) == 0 )
			m_bPrompt4Replace = false;
		else
			m_bPrompt4Replace = true;
	}

	/**
	 * Checks that the user has entered valid text. It verifies that the class names are
	 * valid and that the user has designated which page to jump to next.
	 * 
	 * @return			True if the fields are set up correctly, false otherwise.
	 */
	public  boolean
	validateInput()
	{
		// Fields are checked in order: name, base, then package. Values are stored as each check
		// passes, so a later failure leaves the earlier ones already updated.
		String      strNewXBName = m_TxtNewWBName.getText().trim();
		if ( !CustUtil.isValidJavaClassNameWithNoPkgName( strNewXBName ) )	
			return showError( "PROMPT_INVALID_WB_SUBCLASS" );
		m_strSubClassName = strNewXBName;

		String strTemp = m_TxtSuperClassWBName.getText().trim();
		if ( !CustUtil.isValidJavaClassName( strTemp ) )	
			return showError( "PROMPT_INVALID_WB_BASE" );
		m_strBaseBeanPkgName  = getPkgName( strTemp );
		m_strBean2SubClass = getClassName( strTemp );
		
		String strSubClassPkgName = m_TxtPkgName.getText().trim();
		if ( !CustUtil.isValidJavaPackageName( strSubClassPkgName ) ) 
			return showError( "PROMPT_INVALID_WB_PKG" );	
		m_strSubClassPkgName = strSubClassPkgName;	

		// A base class given without a package is taken to be in the new subclass's package.
		if ( m_strBaseBeanPkgName.length() == 0 )
			m_strBaseBeanPkgName = m_strSubClassPkgName;
		
		return true;
	}

	/**
	 * Sets up the information in the base document.  If any user entry is being 
	 * transfered to the document, it is handled here.
	 * 
	 * @param	i_DataDoc		The document containing all user data
	 * 
	 * @return	true if the transfer was successful, otherwise false
	 */
	protected boolean
	control2Data(
					final Document	i_DataDoc
		) {
		//-- Store the text fields in the data element 
		Element elmClassInfo = i_DataDoc.getRootElement().getChild( "workerbeanForXBean" )
								.getChild( "classinfo" );
		elmClassInfo.getChild( "customerpackage" ).setText( m_strSubClassPkgName );
		elmClassInfo.getChild( "subclassbeanname" ).setText( m_strSubClassName );
		elmClassInfo.getChild( "bean2subclass" ).setText( m_strBean2SubClass );
		elmClassInfo.getChild( "basebeanpackage" ).setText( m_strBaseBeanPkgName );
		
		String strAddBaseBeanPkg = "yes";
		
		// Marks whether the base bean package differs from the subclass package.
		if ( m_strBaseBeanPkgName.compareTo( m_strSubClassPkgName ) == 0 )
			strAddBaseBeanPkg = "no ";
		m_elmOperation.getChild( "addbasebeanpkg" )
									.setText( strAddBaseBeanPkg );		

		String	strAdd2ClassMap = "no";
		// A selected but disabled box counts as "no".
		if ( m_CheckAdd2ClassMap.isEnabled() && m_CheckAdd2ClassMap.isSelected() )
			strAdd2ClassMap = "yes";
		m_elmOperation.getChild( "add2ClassMap" )
									.setText( strAdd2ClassMap );		

		return true;
	}

	/**
	 * Called to check whether it is valid to proceed with the wizard operations.
	 * This gives each page an opportunity to warn the user that something may be 
	 * up with the data.
	 * 
	 * @param	i_DataDoc		The document containing all user data
	 * 
	 * @return			True if the data is good, false if the user needs to fix it.
	 */
	public boolean
	validateData(
					final Document	i_DataDoc
		)
    {
        try
        {
            // Only error 1 (class file exists) blocks the page. Any other SubClassWizException is
            // ignored and the page returns true.
            BeanDataValidation.checkNewWBXBCreation( i_DataDoc );
		}
        catch ( SubClassWizException ex )
        {
			// Error 1: the new class file already exists
			if ( ex.getErrorNo() == 1 ) {
				JOptionPane.showMessageDialog( this,
										   getString( "PROMPT_ANOTHER_CLASS_NAME" ),
										   getString( "PROMPT_FILE_EXISTS" ),
										   JOptionPane.ERROR_MESSAGE );
				return false;
			}
		}
		
		return true;
		
	} 
	
	/**
	 * Returns the name of the corresponding XBean class for workerbean name.
	 * @param	strWBName		The name of the workerbean for which the XBean name is required
	 */
	private String	getXBName( String strWBName )
	{
		String strXBName = "";
		
		// A null or empty name returns "" without building a WBImplInfo.
		if ( null != strWBName && strWBName.length() > 0 )
		{
			WBImplInfo wb = new WBImplInfo( strWBName );
			if ( wb != null )
				strXBName = wb.getXBeanName();
		}
			
		return strXBName;
	}
	
	/**
	 * Updates the base subclass field to the value chosen in the file dialog box.
	 * This function is defined public to be accessible by reflection.
	 * 
	 * @param	strBaseBean			The files name of the base class chosen
	 */
	public void
	setBeanBase(
				final String	strBaseBean
		) {
		// An empty selection is ignored. A worker bean with no XBean name is rejected with a
		// dialog and the field is left unchanged.
		if ( strBaseBean.compareTo( "" ) != 0 ) {
			String		strXBName = getXBName( strBaseBean );
			if ( null != strXBName && strXBName.length() > 0 )
				m_TxtSuperClassWBName.setText( strBaseBean );
			else
				JOptionPane.showMessageDialog( this,
								    getString( "PROMPT_INVALID_WB_NO_XB" ), 
									getString( "DLG_TITLE_SUBCLASS_WIZARD" ),
									JOptionPane.ERROR_MESSAGE );
		}
	}
		
	/**
	 * Updates the Check box for adding the subclass definition information to the Map file, based
	 * on whether the chosen class in the previous page is found inside the Map file.
	 * This function is defined public to be accessible by reflection.
	 * 
	 * @param	strBaseBeanName		The name of the Worker bean that was chosen
	 */
	public void
	setClassMapState(
						final String	strBaseBeanName
		) {
		SubClassWizardBase	wizard = (SubClassWizardBase)getWizard();

		// When class maps are disabled, the box keeps the disabled state set in data2Control.
		if ( WorkerBeanForXBeanWizard.getDisableClassMap() )
		{
			return;
		}
		m_CheckAdd2ClassMap.setEnabled( wizard.canPutInClassMap( strBaseBeanName ) );
	}

	/**
	 * Creates information that should be placed in the model dialog.
	 */
	protected void
	updateSummaryPageInfo()
	{
		SubClassWizardBase	wizard = getWizardBase();

		// Groups all new classes together in the list.
		wizard.setNewClass( true );
		
		// File descriptions must be enabled before super adds the subclass file, and disabled
		// again once this page's files are listed.
		wizard.setFileDescription( true );
        
		// Adds the subclass file.
		super.updateSummaryPageInfo();
        
		// Updates the map file so that end users know that information
		// is getting updated and why.
		if ( m_CheckAdd2ClassMap.isEnabled() && m_CheckAdd2ClassMap.isSelected() )
			addModifiedFileDesc( getFileNameFromClassName( getConfigClassName() ) );
			
		// Now turn off file description access on the wizard so that the
		// description can only be set by classes.
		wizard.setFileDescription( false );
	}
}
