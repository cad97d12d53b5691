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
 * Page allows for creation of a new XBean subclass, and
 * selection of a base class operation to be performed.
 */
public class XBeanLoadCreatePage extends SubClassWizPageBase
        implements ActionListener
{
    private JLabel m_LabelNewXBName;
    private JLabel m_LabelSuperClassXBName;
    private JLabel m_LabelPkgName;
    private CustTextField m_TxtNewXBName;
    private CustTextField m_TxtSuperClassXBName;
    private JButton m_BtnSuperClassXBBrowse;
    private CustTextField m_TxtPkgName;
    private JPanel m_OptionPanel;
    private JRadioButton m_RadioAddBO;
    private JRadioButton m_RadioAddProp;
    private JRadioButton m_RadioAddChildXB;
    private JRadioButton m_RadioAddChildBO;
    private JRadioButton m_RadioSkeleton;
    private JCheckBox m_CheckAdd2ClassMap;
    private ButtonGroup m_BtnGroup;
    private boolean m_bPrompt4Replace;



    /**
     * Constructor.
     * @param name the name of the page that is displayed on the tab.
     */
    public XBeanLoadCreatePage( String name )
    {
        super(name, "xbean", "newclass",
                "doAllNewClassXB");

        m_strPageDescription = getString( "DESC_SUBCLASS_XB" );
        m_strSummarDesc =  getString( "SUMMARY_SUBCLASS_XB" );

        // Replacement prompting starts switched on.
        m_bPrompt4Replace = true;
    }

    /**
     * Create the controls on the page.
     * <p>
     * This method builds a layout on the page and
     * adds the specific controls to the page.
     *</p>
      * @param pageContainer Container for page controls.
     */
    @Override
    public void createControl( Container pageContainer )
    {
        super.createControl( pageContainer );

        // -2.0 is a preferred-size cell, -1.0 fills the remaining space
        double[][] size =
        {
            { 10.0, -2.0, -2.0, -1.0 },
            { 25.0,
                -2.0, 0.0,
                    -2.0, 10.0, -2.0, 0.0,
                    -2.0, 10.0, -2.0, 0.0,
                    -2.0, 15.0, -2.0,
                    -1.0
            }
        };

        setLayout( new TableLayout( size ) );

        createBasicXBeanBeanEntries();
        createRadioBoxPanel();
    }

    public void dispose()
    {
    }


    /**
     * Create the basic input controls for this wizard.
     */
    private void createBasicXBeanBeanEntries()
    {
        m_LabelNewXBName = new JLabel( getSpaceString( "LABEL_XB_NAME" ) );
        this.add( m_LabelNewXBName, "1,1,l,c" );

        m_TxtNewXBName = new CustTextField( 30 );
        this.add( m_TxtNewXBName, "1,3,l,c");
        m_TxtNewXBName.addActionListener(this);

        m_LabelSuperClassXBName =
            new JLabel( getSpaceString( "LABEL_BASE_XB_NAME" ) );
        this.add( m_LabelSuperClassXBName, "1,5,l,c");

        m_TxtSuperClassXBName = new CustTextField( 30 );
        this.add( m_TxtSuperClassXBName, "1,7,l,c");
        // The method is named as a string, so renaming setClassMapState breaks this link without a
        // compile error. The same applies to "setBeanBase" on the browse button.
        m_TxtSuperClassXBName.getDocument().addDocumentListener(
                new TextFieldDocListener("setClassMapState"));
        // The field cannot be typed into. The base class comes only from the browse button,
        // setBeanBase or data2Control.
        m_TxtSuperClassXBName.setEditable(false);

        m_BtnSuperClassXBBrowse = new JButton( getBrowseString() );
        this.add( m_BtnSuperClassXBBrowse, "3,7,l,c" );
        m_BtnSuperClassXBBrowse.addActionListener(
                new ClassSelectionHandler(
                        CustUtil.TYPE_XBEAN,
                        getString("PROMPT_SELECT_SUBCLASS_XB"),
                        "setBeanBase" ) );
        // From the command line the browse button is disabled, so the base class can come only
        // from data loaded into the page.
        m_BtnSuperClassXBBrowse.setEnabled( !CustUtil.isLaunchedFromCommandLine() );

        m_LabelPkgName = new JLabel( getSpaceString( "LABEL_PKG_NAME" ) );
        this.add( m_LabelPkgName, "1,9,l,c" );

        m_TxtPkgName = new CustTextField( 30 );
        this.add( m_TxtPkgName, "1,11,l,c" );
        m_TxtPkgName.addActionListener(this);

        setBrowseBtnSize();
    }


    /**
     * Add the panel that allows the user to select the
     * specific operation to perform.
     */
    private void createRadioBoxPanel()
    {
        m_OptionPanel = new JPanel();

        double[][] size =
        {
            { 25.0, -2.0 },
            { -2.0,
              5.0, -2.0, 5.0, -2.0,
              5.0, -2.0, 5.0, -2.0,
              15.0, -2.0, 20.0, -2.0 }
        };

        m_OptionPanel.setLayout( new TableLayout( size ) );
        m_BtnGroup = new ButtonGroup();

        m_RadioAddBO = new JRadioButton( getString( "RADIO_ADD_BO_XB" ) );
        m_OptionPanel.add( m_RadioAddBO, "1,0,l,c" );
        m_RadioAddBO.addActionListener( this );
        m_BtnGroup.add( m_RadioAddBO );

        m_RadioAddChildBO = new JRadioButton( getString( "RADIO_ADD_CHILD_BO_XB" ) );
        m_OptionPanel.add( m_RadioAddChildBO, "1,2,l,c" );
        m_RadioAddChildBO.addActionListener( this );
        m_BtnGroup.add( m_RadioAddChildBO );

        m_RadioAddChildXB =
            new JRadioButton( getString( "RADIO_ADD_CHILD_XB" ) );
        m_OptionPanel.add( m_RadioAddChildXB, "1,4,l,c" );
        m_RadioAddChildXB.addActionListener( this );
        m_BtnGroup.add( m_RadioAddChildXB );

        m_RadioAddProp = new JRadioButton( getString( "RADIO_ADD_SCALAR_PROPERTY_XB" ) );
        m_OptionPanel.add( m_RadioAddProp, "1,6,l,c" );
        m_RadioAddProp.addActionListener( this );
        m_BtnGroup.add( m_RadioAddProp );

        m_RadioSkeleton = new JRadioButton( getString( "RADIO_SKELETON" ) );
        m_OptionPanel.add( m_RadioSkeleton, "1,8,l,c" );
        m_RadioSkeleton.addActionListener( this );
        m_BtnGroup.add( m_RadioSkeleton );

        // This is the default button to select.
        m_RadioSkeleton.setSelected( true );

        // This checkbox is enabled if the class map is not disabled.
        m_CheckAdd2ClassMap =
            new JCheckBox( getString( "CHECK_ADD_CLASS_MAP" ) );
        m_OptionPanel.add( m_CheckAdd2ClassMap, "1,10,l,c" );
        m_OptionPanel.add( m_CheckCompile, "1,12,l,c");

        this.add( m_OptionPanel, "1,13,f,f" );
    }



    /**
     * Wizard needs to respond to option button clicks.
     * @param evt ActionEvent instance
     */
    public void actionPerformed( ActionEvent evt )
    {
        // Check to see which button was pressed, enable page if set correctly.
        Object source = evt.getSource();
        if ( source instanceof JRadioButton )
        {
            getWizard();

            boolean bCompileHide = true;
            long lPageId = -1;
            boolean nShow = false;
            if ( source == m_RadioAddBO )
            {
                lPageId = 2L;
            }
            else if ( source == m_RadioAddProp )
            {
                lPageId = 8L;
            }
            else if ( source == m_RadioAddChildXB )
            {
                lPageId = 4L;
            }
            else if ( source == m_RadioAddChildBO )
            {
                lPageId = 16L;
            }
            else if ( source == m_RadioSkeleton )
            {
                lPageId = 0;
                bCompileHide = false;
            }

            // This stays -1 only for a radio button that is not one of the five options. In that
            // case the visible pages are left as they are.
            if ( lPageId != -1 )
            {
                JRadioButton check = (JRadioButton) source;

                getWizard().hidePages();
                // Page ids are bit flags, and 1L is this page, so it stays in every combination.
                // For example, adding a property shows 1L | 8L = 9, and the skeleton option shows
                // only 1L | 0 = 1. hidePages runs first so the page from an earlier option does
                // not stay visible.
                getWizard().display(
                    1L | lPageId,
                    true);
            }
            // The compile checkbox is shown only for the skeleton option. Every other option hides
            // it.
            setCompileVisible(!bCompileHide);

        }
    }

    private void setBrowseBtnSize()
    {
        setBrowseBtnSize(m_TxtNewXBName, m_BtnSuperClassXBBrowse);
    }


    /**
     * Transfers data from the passed in XML document to the GUI controls.
     *<br>
     *This method transfers the data from the XML doc to the
     * GUI controls.
     *</br>
     * @param doc     XML document.
     */
    @Override
    protected boolean data2Control( Document doc )
    {
        // Class map support can be turned off for the whole wizard. setClassMapState then returns
        // early, so the checkbox stays disabled.
        m_CheckAdd2ClassMap.setEnabled(!XBeanWizard.getDisableClassMap());

        // The qualified name is shown only when both the package and the class name are known. If
        // only the class name is known it is shown alone, and if it is empty the field is left
        // unchanged.
        if (m_strBaseBeanPkgName.compareTo("") != 0 &&
            m_strBean2SubClass.compareTo("") != 0)
        {
            m_TxtSuperClassXBName.setText(getFullBaseClassName());
        }
        else if (m_strBean2SubClass.compareTo("") != 0)
        {
            m_TxtSuperClassXBName.setText( m_strBean2SubClass );
        }

        m_TxtPkgName.setText( m_strSubClassPkgName );

        return true;
    }

    /**
     * Validates Input on the page.
     * <br>
     *     All wizard pages allows for validating input
     * at various stages, one of them being validation on the page itself
     * when it loses focus. It is important to validate the input as the
     * GUI gets data from the user. This method is called when the page that is
     * current will lose focus (bring up the next page or return a error
     * indicating that you cannot leave this page.
     *</br>
     *<br>
     * This method is also used to set the member variables based on
     *     values from the page.
     *</br>
     * @return boolean based on whether the input is valid or invalid.
     */
    @Override
    public boolean validateInput()
    {
        //
        // get new class name and page names, check for validity
        //
        // Validate subclass name
        String strNewXBName = m_TxtNewXBName.getText().trim();
        // The new subclass name must have no package part, while the base name on the next check
        // may include one.
        if (!CustUtil.isValidJavaClassNameWithNoPkgName(strNewXBName))
        {
            return showError( "PROMPT_INVALID_XB_SUBCLASS" );
        }
        m_strSubClassName = strNewXBName;

        // Validate base class name
        String strTemp = m_TxtSuperClassXBName.getText().trim();
        if (!CustUtil.isValidJavaClassName(strTemp))
        {
            return showError( "PROMPT_INVALID_XB_BASE" );
        }

        // The base name may be fully qualified, so it is split here into its package and its class
        // name.
        m_strBaseBeanPkgName = getPkgName(strTemp);
        m_strBean2SubClass = getClassName(strTemp);

        // Validate package name
        String strSubClassPkgName = m_TxtPkgName.getText().trim();
        if ( !CustUtil.isValidJavaPackageName(strSubClassPkgName) )
        {
            return showError("PROMPT_INVALID_XB_PKG");
        }

        m_strSubClassPkgName = strSubClassPkgName;

        // This must run after the subclass package has been validated and stored. A base class
        // given without a package is then taken to live in the subclass package.
        if (m_strBaseBeanPkgName.length() == 0 )
        {
            m_strBaseBeanPkgName = m_strSubClassPkgName;
        }

        return true;
    }

    /**
     * Transfers data from the GUI controls to the
     * passed in XML document.
     *<br>
     *This method transfers the data from the GUI controls to the
     * XML doc.
     *</br>
     * @param doc     XML document.
     */
    @Override
    protected boolean control2Data( Document doc )
    {
        // These lookups expect the template to contain xbean/classinfo and each named child. JDOM
        // returns null for a missing child, which would throw here.
        Element elmClassInfo =
            doc.getRootElement().getChild( "xbean" ).
                              getChild( "classinfo" );

        elmClassInfo.getChild("customerpackage").setText(m_strSubClassPkgName);
        elmClassInfo.getChild("subclassbeanname").setText(m_strSubClassName);
        elmClassInfo.getChild("bean2subclass").setText(m_strBean2SubClass);
        elmClassInfo.getChild("basebeanpackage").setText(m_strBaseBeanPkgName);


        String strAddBaseBeanPkg = "yes";
        // The base package is flagged for adding only when it differs from the subclass package.
        if (m_strBaseBeanPkgName.compareTo( m_strSubClassPkgName ) == 0)
        {
            strAddBaseBeanPkg = "no ";
        }

        m_elmOperation.getChild("addbasebeanpkg").setText( strAddBaseBeanPkg );

        // A disabled checkbox writes "no" even when it is still ticked.
        String strAdd2ClassMap = m_CheckAdd2ClassMap.isEnabled() &&
                                        m_CheckAdd2ClassMap.isSelected() ?
                                "yes" : "no";
        m_elmOperation.getChild("add2ClassMap").setText(strAdd2ClassMap);

        // All ok, so return true
        return true;
    }

    /**
     * Uses member vars to make a decision on whether to prompt.
     */
    private void check2Prompt()
    {
        if ( (m_strSubClassName.compareTo("") == 0) ||
             (m_strSubClassPkgName.compareTo("") == 0) ||
             (m_strSubClassName.compareTo(m_TxtNewXBName.getText().trim()) != 0) ||
             (m_strSubClassPkgName.compareTo(m_TxtPkgName.getText().trim()) != 0) )
        {
            m_bPrompt4Replace = true;
        }
        else
        {
            m_bPrompt4Replace = false;
        }
    }

    /**
     * Do any pre-page leaving validations.
     * @param doc   reference to document to update
     * @return boolean true if content is valid.
     */
    @Override
    public boolean validateData(Document doc)
    {
        try
        {
            BeanDataValidation.checkNewXBCreation(doc);
        }
        catch (SubClassWizException e)
        {
            // error 1: the class to create already exists
            if (e.getErrorNo() == 1)
            {
                JOptionPane.showMessageDialog(
                        this, getString("PROMPT_ANOTHER_CLASS_NAME"),
                        getString("PROMPT_FILE_EXISTS"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        return true;
    }

    /**
     * Update the base bean class name in this field.
     * @param strBaseBean   bean name to set as base.
     */
    public void setBeanBase( String strBaseBean )
    {
        // An empty name leaves the current base class unchanged.
        if (strBaseBean.compareTo("") != 0)
        {
            m_TxtSuperClassXBName.setText( strBaseBean );
        }
    }

    /**
     * set avail state and value of check box
     * @param strBaseBeanName name of the base bean.
     */
    public void setClassMapState( String strBaseBeanName)
    {
        SubClassWizardBase wizard = (SubClassWizardBase)getWizard();

        if(XBeanWizard.getDisableClassMap())
        {
            return;
        }

        m_CheckAdd2ClassMap.setEnabled(wizard.canPutInClassMap(
            strBaseBeanName));
    }

    /**
     * Update the summary page with information regarding
     * the files that will be added or modified, including the
     * class map configuration file when requested.
     */
    @Override
    protected void updateSummaryPageInfo()
    {
        SubClassWizardBase wizard = getWizardBase();
        // Both flags are set before the base summary is built, and the file description flag is
        // cleared again at the end.
        wizard.setNewClass(true);
        wizard.setFileDescription(true);

        super.updateSummaryPageInfo();

        // The class map configuration file is listed as modified only when the box is enabled and ticked.
        if (m_CheckAdd2ClassMap.isEnabled() && m_CheckAdd2ClassMap.isSelected())
        {
            addModifiedFileDesc(getFileNameFromClassName(getConfigClassName()));
        }
        wizard.setFileDescription(false);

    }

}
