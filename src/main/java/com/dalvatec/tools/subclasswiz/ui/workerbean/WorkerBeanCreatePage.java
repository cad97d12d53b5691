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
 * The page for inputing the new Worker Bean's name, worker bean class from which the new Worker
 * Bean class derives, and package where the new Worker Bean will reside.  The base Worker Bean
 * class is selected via a class browser.
 */

public class WorkerBeanCreatePage extends SubClassWizPageBase
 implements ActionListener
{
    //these 3 objects represent the label names
    private JLabel m_LabelNewWBName;
    private JLabel m_LabelSuperClassWBName;
    private JLabel m_LabelPkgName;

    //these 3 objects represent the texfields accepting user input
    private CustTextField m_TxtNewWBName;
    private CustTextField m_TxtSuperClassWBName;
    private CustTextField m_TxtPkgName;

    // browser button
    private JButton m_BtnWBBrowse;

    //buttons associated with Radio
    private ButtonGroup m_BtnGroup;
    private JRadioButton m_RadioAddLoadbean;
    private JRadioButton m_RadioAddSaveBean;
    private JRadioButton m_RadioAddCDO;
    private JRadioButton m_RadioAddCDOField;
    private JRadioButton m_RadioNone;
    
    private JCheckBox m_CheckAdd2ClassMap;
    
    //radio button panel
    private JPanel m_OptionPanel;

    private boolean m_bPrompt4Replace;

    public WorkerBeanCreatePage(String strName)
    {
        super( strName, "workerbean", "newclass", "doAllNewClassWB" );
        m_strPageDescription = getString( "DESC_SUBCLASS_WB" );
        m_strSummarDesc = getString( "SUMMARY_SUBCLASS_WB" );
        m_bPrompt4Replace = true;
    }

    /**
     * Initialize the page GUI.
     *
     * @param pageContainer container for this page
     */
    @Override
    public void createControl( Container pageContainer )
    {
        super.createControl( pageContainer );

        //place the components according to the defined size
        double size[][] =  { { 10.0,     -2.0,  -2.0,  -1.0 },
                             { 25.0, -2.0,  0.0,  -2.0,
                               10.0, -2.0,  0.0,  -2.0,
                               10.0, -2.0,  0.0,  -2.0,
                               15.0, -2.0, -1.0 } };

        // Components are added only at the odd rows 1 to 13, which match the -2 entries in the
        // size array; the even rows are spacing, and the last row takes the rest.
        setLayout( new TableLayout( size ) );

        createBasicWorkerBeanEntries();
        createRadioBoxPanel();
    }

    /**
     * Do nothing so far.
     */
    public void dispose()
    {
    }

    //create the entries for the basic info about the worker bean
    // This include the worker bean name, the super class name, and package name.
    private void createBasicWorkerBeanEntries()
    {
        //label for new worker bean name
        m_LabelNewWBName = new JLabel( getSpaceString( "LABEL_WB_NAME" ) );
        add( m_LabelNewWBName, "1,1,l,c" );
        m_TxtNewWBName = new CustTextField( 30 );
        add( m_TxtNewWBName, "1,3,l,c" );

        //label for super class, i.e., the base bean from which the new class will derive
        m_LabelSuperClassWBName = new JLabel( getSpaceString( "LABEL_BASE_WB_NAME" ) );
        add( m_LabelSuperClassWBName, "1,5,l,c" );
        m_TxtSuperClassWBName = new CustTextField( 30 );
        add( m_TxtSuperClassWBName, "1,7,l,c" );
        // Any change to the base class text, from setBeanBase or data2Control, calls
        // setClassMapState with the new text by method name, so renaming that method breaks the
        // link.
        m_TxtSuperClassWBName.getDocument().addDocumentListener( new TextFieldDocListener( "setClassMapState" ) );
        // will only be editable via the browse button
        m_TxtSuperClassWBName.setEditable( false );

        //browse button for selecting the super class
        m_BtnWBBrowse = new JButton( getBrowseString() );
        add( m_BtnWBBrowse, "2,7,l,c" );
        // The chosen class is handed to setBeanBase by method name, and this field is read-only,
        // so that method is the only user path that fills it.
        m_BtnWBBrowse.addActionListener( new ClassSelectionHandler( CustUtil.TYPE_WORKER_BEAN,
                                                                    getString( "PROMPT_SELECT_SUBCLASS_WB" ), "setBeanBase" ) );
        // The class browser cannot be used when launched from the command line, so the base class
        // cannot be changed from this page in that mode.
        m_BtnWBBrowse.setEnabled( !CustUtil.isLaunchedFromCommandLine() );

        //label of the package name
        m_LabelPkgName = new JLabel( getSpaceString( "LABEL_PKG_NAME" ) );
        add( m_LabelPkgName, "1,9,l,c" );
        m_TxtPkgName = new CustTextField( 30 );
        add( m_TxtPkgName, "1,11,l,c" );

        setBrowseBtnSize();
    }

    // Create the panel including various radio box options
    private void createRadioBoxPanel()
    {
        //panel for holding the radio buttons, in case we need to add more radios
        m_OptionPanel = new JPanel();
        // Controls go in column 1 at the even rows 0 to 12; column 0 and the odd rows are indents
        // and gaps.
        double size[][] = { { 25.0, -2.0 },
                            { -2.0,  5.0,
                              -2.0,  5.0,
                              -2.0,  5.0,
                              -2.0,  5.0,
                              -2.0, 15.0,
                              -2.0, 20.0,
                              -2.0 } };

        m_OptionPanel.setLayout( new TableLayout( size ) );

        //group so that only one option can be selected
        m_BtnGroup = new ButtonGroup();

        //labels and buttons associated with Radio
        m_RadioAddLoadbean = new JRadioButton( getString( "RADIO_ADD_LB" ) );
        m_OptionPanel.add( m_RadioAddLoadbean, "1,0,l,c" );
        m_RadioAddLoadbean.addActionListener( this );
        m_BtnGroup.add( m_RadioAddLoadbean );

        m_RadioAddSaveBean = new JRadioButton( getString("RADIO_ADD_SB") );
        m_OptionPanel.add( m_RadioAddSaveBean, "1,2,l,c" );
        m_RadioAddSaveBean.addActionListener( this );
        m_BtnGroup.add( m_RadioAddSaveBean );
        
        m_RadioAddCDO = new JRadioButton( getString("RADIO_GET_CDO") );
        m_OptionPanel.add( m_RadioAddCDO, "1,4,l,c" );
        m_RadioAddCDO.addActionListener( this );
        m_BtnGroup.add( m_RadioAddCDO );
        // The CDO options are disabled in command-line mode; the load bean, save bean and skeleton
        // options stay available.
        m_RadioAddCDO.setEnabled( !CustUtil.isLaunchedFromCommandLine() );
        
        m_RadioAddCDOField = new JRadioButton( getString("RADIO_GET_CDO_FIELD") );
        m_OptionPanel.add( m_RadioAddCDOField, "1,6,l,c" );
        m_RadioAddCDOField.addActionListener( this );
        m_BtnGroup.add( m_RadioAddCDOField );
        m_RadioAddCDOField.setEnabled(!CustUtil.isLaunchedFromCommandLine());

        m_RadioNone = new JRadioButton( getString( "RADIO_SKELETON" ) );
        m_OptionPanel.add( m_RadioNone, "1,8,l,c" );
        m_RadioNone.addActionListener( this );
        m_BtnGroup.add( m_RadioNone );
        // setSelected fires no ActionEvent, so actionPerformed does not run for this default
        // choice.
        m_RadioNone.setSelected( true );

        m_CheckAdd2ClassMap = new JCheckBox( getString( "CHECK_ADD_CLASS_MAP" ) );
        m_OptionPanel.add( m_CheckAdd2ClassMap, "1,10,l,c" );

        //add the compile support button
        m_OptionPanel.add( m_CheckCompile, "1,12,l,c" );

        //add a panel into container
        add( m_OptionPanel, "1,13,f,f" );
    }

    //set the width of the browse button so that it is aligned with each row
    private void setBrowseBtnSize()
    {
        // The browse button width is matched to the new name field so that both rows line up.
        setBrowseBtnSize( m_TxtNewWBName, m_BtnWBBrowse );
    }

    /**
     * We are interested in the RadioButton click events here.
     *
     * @param evt Event related with a RadioButton.
     */
    public void actionPerformed( ActionEvent evt )
    {
        Object eventObj = evt.getSource();

        // we are interested in only RadioButtons here
        if (eventObj instanceof JRadioButton)
        {
            getWizard();
            long lPageId = -1L;
            boolean bCompileHide = true;

            //add load bean click
            if (eventObj == m_RadioAddLoadbean)
            {
                lPageId = 2L;
            }
            //add save bean click
            else if (eventObj == m_RadioAddSaveBean)
            {
                lPageId = 4L;
            }
            //get CDO click
            else if (eventObj == m_RadioAddCDO)
            {
                lPageId = 8L;
            }
            //get CDO field click
            else if (eventObj == m_RadioAddCDOField)
            {
                lPageId = 16L;
            }
            else if (eventObj == m_RadioNone)
            {
                lPageId = 0L;
                // Only the skeleton option keeps the compile checkbox visible; every other option
                // hides it.
                bCompileHide = false;
            }

            // Stays -1 only for a radio button other than these five; the page set is then left
            // unchanged, but the compile checkbox is still hidden below.
            if (lPageId != -1L)
            {
                JRadioButton rdoButton = (JRadioButton)eventObj;

                getWizard().hidePages();
                // The page ids are distinct bits, so the selected option is ORed with 1 to show
                // both pages together; for example, the load bean option displays 1 | 2 = 3. All
                // pages are hidden first, so pages from an earlier choice do not stay visible.
                getWizard().display( (1L | lPageId), true );
            }

            //the compile button is only shown for the skeleton option
            setCompileVisible( !bCompileHide );
        }

        return;
    }


    /**
     * Details on how to convert widget from data helpers.
     *
     * @param doc The whole configuration XML
     */
    @Override
    protected boolean data2Control( Document doc )
    {
        // only enable the classmap checkbox if they haven't disabled workerbean classmap option by command line switch
        m_CheckAdd2ClassMap.setEnabled( !WorkerBeanWizard.getDisableClassMap() );
        
        // With both a base package and a class, the full name is shown; with only the class, the
        // class alone is shown; with neither, the field is left as it was.
        if ( m_strBaseBeanPkgName.compareTo( "" ) != 0 && m_strBean2SubClass.compareTo( "" ) != 0 )
        {
            m_TxtSuperClassWBName.setText( getFullBaseClassName() );
        }
        else
        {
            //this is the case when a wizard is re-activated and the class being handled
            //is about to show in its package, without any known base bean info.

            if ( m_strBean2SubClass.compareTo( "" ) != 0 )
            {
                m_TxtSuperClassWBName.setText( m_strBean2SubClass );                    
            }
        }

        //get the saved package for the selected bean
        m_TxtPkgName.setText( m_strSubClassPkgName );

        return( true );
    }

    // check to see if we have to prompt for save changes
    // dependent on whether user has changed names or
    // Packages since last time.
    private void check2Prompt()
    {
        if ((m_strSubClassName.compareTo( "" ) != 0 && m_strSubClassPkgName.compareTo( "" ) != 0) &&
            ((m_strSubClassName.compareTo(m_TxtNewWBName.getText().trim()) == 0) &&
             (m_strSubClassPkgName.compareTo(m_TxtPkgName.getText().trim()) == 0)))
        {
            m_bPrompt4Replace = false;
        }
        else
        {
            m_bPrompt4Replace = true;
        }
    }

    /**
     * Validate whether the entered name is a valid one and store those names into the corresponding
     * member variables.
     *
     * @return true if correct data are present in the input fields, false otherwise.
     */
    @Override
    public boolean validateInput()
    {
        String strNewWBName =  m_TxtNewWBName.getText().trim();

        // Fields are stored as each check passes, so a failure on the base class or package leaves
        // the new name, or the name and base bean, already updated.
        if ( ! CustUtil.isValidJavaClassNameWithNoPkgName( strNewWBName ) )
        {
            return showError( "PROMPT_INVALID_WB_SUBCLASS" );
        }

        m_strSubClassName = strNewWBName;

        String strTemp = m_TxtSuperClassWBName.getText().trim();
        if ( ! CustUtil.isValidJavaClassName( strTemp ) )
        {
            return showError( "PROMPT_INVALID_WB_BASE" );
        }

        m_strBaseBeanPkgName = getPkgName( strTemp );
        m_strBean2SubClass = getClassName( strTemp );

        String strSubClassPkgName = m_TxtPkgName.getText().trim();
        if ( ! CustUtil.isValidJavaPackageName( strSubClassPkgName ) )
        {
            return showError( "PROMPT_INVALID_WB_PKG" );
        }

        m_strSubClassPkgName = strSubClassPkgName;

        //no base bean package specified, so same as that of sub class
        if ( m_strBaseBeanPkgName.length() == 0)
        {
            m_strBaseBeanPkgName = m_strSubClassPkgName;
        }

        return( true );
    }

    /**
     * Details on storing the data into XML. The Worker Bean package, derived class name and base
     * class name are stored.
     *
     * @param doc The whole configuration XML
     */
    @Override
    protected boolean control2Data( Document doc )
    {
        // JDOM getChild returns null for a missing child, so the document must contain
        // workerbean/classinfo and each child element written here, or this method throws.
        Element elmClassInfo = doc.getRootElement().getChild( "workerbean" ).getChild( "classinfo" );

        //this is package where generated files are placed
        elmClassInfo.getChild( "customerpackage" ).setText( m_strSubClassPkgName );

        //this is class name of the user entered new wb name
        elmClassInfo.getChild( "subclassbeanname" ).setText( m_strSubClassName );

        //this is the user entered base class name
        elmClassInfo.getChild( "bean2subclass" ).setText( m_strBean2SubClass );

        //this is package where the base bean class is found
        elmClassInfo.getChild( "basebeanpackage" ).setText( m_strBaseBeanPkgName );

        //should we add the base worker bean package in the import
        String strAddBaseBeanPkg = "yes";
        // Base and new class share a package, so the generated class needs no import for its base.
        if ( m_strBaseBeanPkgName.compareTo( m_strSubClassPkgName ) == 0 )
        {
            strAddBaseBeanPkg = "no ";
        }
        m_elmOperation.getChild( "addbasebeanpkg" ).setText( strAddBaseBeanPkg );

        String strAdd2ClassMap = "no";
        // A checkbox that is ticked but disabled is saved as "no", so the command-line switch or
        // setClassMapState can override an earlier tick.
        if( m_CheckAdd2ClassMap.isEnabled() && m_CheckAdd2ClassMap.isSelected() )
            strAdd2ClassMap = "yes";
        m_elmOperation.getChild( "add2ClassMap" ).setText( strAdd2ClassMap );

        return( true );
    }

    @Override
    public boolean validateData( Document doc )
    {
        try
        {
            // Only error number 1 blocks the page. A SubClassWizException with any other error
            // number is caught without a message, and the data is accepted.
            BeanDataValidation.checkNewWBCreation( doc );
        }
        catch ( SubClassWizException e )
        {
            //the file of the new worker bean already exists
            if ( e.getErrorNo() == 1 )
            {
                JOptionPane.showMessageDialog( this,
                                               getString( "PROMPT_ANOTHER_CLASS_NAME" ),
                                               getString( "PROMPT_FILE_EXISTS" ), JOptionPane.ERROR_MESSAGE );
                return( false );
           }
        }

        return( true );
    }

    /**
     * Get the XBean name of the given worker bean.
     * @param strWBName The name of the worker bean.
     *
     * @return The XB name that corresponds to the worker bean, or an empty string.
     */
    private String getXBName( String strWBName )
    {
        String strXBName = "";

        //if the worker bean name is empty, there is no XB name to look up
        if ( ( null != strWBName ) && ( strWBName.length() > 0 ) )
        {
            // A null or empty name returns "" without a lookup.
            WBImplInfo wb = new WBImplInfo( strWBName );

            if ( wb != null )
            {
                strXBName = wb.getXBeanName();
            }
        }

        return (strXBName);
    }

    /**
     * Set the base bean class name to m_TxtSuperClassWBName, the JTextField for screen display.
     * The full name of the class is preferred.  The partial name of the class is allowed if
     * the runtime doesn't know its full name.
     *
     * @param strBaseBean base bean class name
     */
    public void setBeanBase( String strBaseBean )
    {
        //if the user hasn't click on the browse button for input, the base bean class name
        //should still be empty.  Only set the base bean class name field when it is non-empty.

        if ( strBaseBean.compareTo( "" ) != 0 )
        {
            //get base XB name, if there is already a generated XB class.
            // if base worker bean has already built XBean we do not want them deriving from it.
            String strXBName = getXBName( strBaseBean );

            // A base bean that already has an XBean is refused. The field keeps its previous
            // value, and only the dialog is shown.
            if ( ( null != strXBName ) && ( strXBName.length() > 0 ) )
            {
                 JOptionPane.showMessageDialog( this,
                                                getString( "PROMPT_INVALID_WB_HAS_XB" ),
                                                getString( "DLG_TITLE_SUBCLASS_WIZARD" ),
                                                JOptionPane.ERROR_MESSAGE );

            }
            else
            {
                m_TxtSuperClassWBName.setText( strBaseBean );
            }
        }

        return;
    }

    public void setClassMapState( String strBaseBeanName )
    {
        // The cast runs before the early return, so the wizard must be a SubClassWizardBase even
        // when the class map is disabled.
        SubClassWizardBase wizard = (SubClassWizardBase)getWizard();
        
        // This keeps the checkbox disabled whenever data2Control disabled it for the command-line
        // switch.
        if( WorkerBeanWizard.getDisableClassMap() )
            return;
        
        m_CheckAdd2ClassMap.setEnabled( wizard.canPutInClassMap( strBaseBeanName ) );
    }

    //update the summary page content, based on the user input
    @Override
    protected void updateSummaryPageInfo()
    {
        SubClassWizardBase wizard = getWizardBase();
        // The file description flag is set only around the base summary update and is cleared
        // again afterwards.
        wizard.setNewClass( true );
        wizard.setFileDescription( true );

        super.updateSummaryPageInfo();

        // The class map file is listed as modified only when the checkbox is enabled and ticked,
        // the same check that control2Data applies.
        if( m_CheckAdd2ClassMap.isEnabled() && m_CheckAdd2ClassMap.isSelected() )
            addModifiedFileDesc( getFileNameFromClassName( getConfigClassName() ) );

        
        // reset the file description flag
        wizard.setFileDescription( false );
    }

}
