/*
 * Builds and runs the creation page of the load bean subclass wizard: text fields for the new bean
 * name, its base bean and its package, plus radio buttons that choose which follow-up page the
 * wizard shows. validateInput checks the typed text and copies it into inherited string fields.
 * control2Data writes those fields into the wizard's XML document, and data2Control fills the text
 * fields back from them. A change to the base bean text re-evaluates whether the class map check
 * box may be enabled. The selected radio button decides both the set of pages displayed and
 * whether the compile check box is visible.
 */
package com.dalvatec.tools.subclasswiz.ui.loadbean;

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

public class LoadBeanCreatePage extends SubClassWizPageBase
                                implements ActionListener
{
    private JLabel          m_LabelNewLBName;
    private JLabel          m_LabelSuperClassLBName;
    private JLabel          m_LabelPkgName;

    private CustTextField        m_TxtNewLBName;
    private CustTextField        m_TxtSuperClassLBName;
    private JButton         m_BtnSuperClassLBBrowse;
    private CustTextField        m_TxtPkgName;

    private JPanel          m_OptionPanel;

    private JRadioButton    m_RadioAddBO;
    private JRadioButton    m_RadioAddProp;
    private JRadioButton    m_RadioAddAttribute;
    private JRadioButton    m_RadioAddChildLB;
    private JRadioButton    m_RadioAddChildBO;
    private JRadioButton    m_RadioSkeleton;

    private JCheckBox       m_CheckAdd2ClassMap;

    private ButtonGroup     m_BtnGroup;

    /**
     * Set true by the constructor and recomputed by check2Prompt, which leaves it false only when
     * the stored name and package match the current text fields.
     */
    private boolean         m_bPrompt4Replace;



    public
    LoadBeanCreatePage(String name)
    {
        super(name, "loadbean", "newclass", "doAllNewClassLB");
        m_strPageDescription     = getString("DESC_SUBCLASS_LB");
        m_strSummarDesc          = getString("SUMMARY_SUBCLASS_LB");

        m_bPrompt4Replace    = true;
    }



    public void
    createControl(Container pageContainer)
    {
        super.createControl(pageContainer);
        // Constraint strings below give column and row as indexes into these arrays from zero, so
        // "1,3,l,c" puts the name text field in column 1, row 3, the row labelled for it here, and
        // the browse button at "3,7" sits in the last column beside the base name field.
        double[][] size = {{10, -2, -2, -1},
                           {25,                     //Top Space
                            -2,                     //New bean name label
                             0,                     //Space row
                            -2,                     //New bean name text field
                            10,                     //Space row
                            -2,                     //Base bean name label
                             0,                     //Space row
                            -2,                     //Base bean name text field and browse button
                            10,                     //Space row
                            -2,                     //Package name label
                             0,                     //Space row
                            -2,                     //Package name text field
                            15,                     //Space row
                            -2,                     //Option panel
                            -1}};                   //Remaining space

        setLayout(new TableLayout(size) );
        // Both builders add components with table constraint strings, so the table layout has to
        // be installed before they run.
        createBasicLoadBeanEntries();
        createRadioBoxPanel();
    }

    public void
    dispose()
    {

    }

    private void
    createBasicLoadBeanEntries()
    {
        m_LabelNewLBName = new JLabel(getSpaceString("LABEL_LB_NAME"));
        add(m_LabelNewLBName,
            "1,1,l,c"
           );
        m_TxtNewLBName   = new CustTextField(30);
        add(m_TxtNewLBName,
            "1,3,l,c"
           );
        // Pressing Enter here fires actionPerformed, which acts only on radio button sources.
        m_TxtNewLBName.addActionListener(this);

        m_LabelSuperClassLBName = new JLabel(getSpaceString("LABEL_BASE_LB_NAME"));
        add(m_LabelSuperClassLBName,
            "1,5,l,c"
           );
        m_TxtSuperClassLBName = new CustTextField(30);
        add(m_TxtSuperClassLBName,
            "1,7,l,c"
           );
        // The listener is given the name of setClassMapState, so edits to the base name text,
        // including text set by setBeanBase or data2Control, re-evaluate the class map check box.
        m_TxtSuperClassLBName.getDocument().addDocumentListener(
                      new TextFieldDocListener("setClassMapState"));

        // Read-only: the base name is set only from code, through the browse handler's setBeanBase
        // callback or through data2Control.
        m_TxtSuperClassLBName.setEditable(false);
        m_BtnSuperClassLBBrowse = new JButton( getBrowseString() );
        add(m_BtnSuperClassLBBrowse,
            "3,7,l,c"
           );
        m_BtnSuperClassLBBrowse.addActionListener(
                       new ClassSelectionHandler(CustUtil.TYPE_LOAD_BEAN,
                                                 getString("PROMPT_SELECT_SUBCLASS_LB"),
                                                 "setBeanBase")
                                                );
        // When launched from the command line the browse button is disabled, so within this class
        // the read-only base name field then gets text only from data2Control.
        m_BtnSuperClassLBBrowse.setEnabled(!CustUtil.isLaunchedFromCommandLine());

        m_LabelPkgName  = new JLabel(getSpaceString("LABEL_PKG_NAME"));
        add(m_LabelPkgName,
            "1,9,l,c"
           );
        m_TxtPkgName    = new CustTextField(30);
        add(m_TxtPkgName,
            "1,11,l,c"
           );
        m_TxtPkgName.addActionListener(this);

        setBrowseBtnSize();

    }

    private void
    createRadioBoxPanel()
    {
        m_OptionPanel = new JPanel();
        // Column 0 is a 25-unit indent; rows 0 to 10 hold the six radio buttons at even indexes,
        // row 12 the class map box and row 14 the inherited compile box.
        double[][] size = {{25, -2},            //border        Radio Buttons
                           {-2,                 //Add BO
                             5,                 //Space row
                            -2,                 //Add Child BO
                             5,                 //Space row
                            -2,                 //Add Child LB
                             5,                 //Space row
                            -2,                 //Add Property
                             5,                 //Space row
                            -2,                 //Add Attribute
                             5,                 //Space row
                            -2,                 //Skeleton
                            15,                 //Space row
                            -2,                 //Class map check box
                            20,                 //Space row
                            -2}};               //Compile check box

        m_OptionPanel.setLayout(new TableLayout(size) );



        // All six radio buttons share this group, so at most one is selected at a time and
        // choosing one clears the previous choice.
        m_BtnGroup       = new ButtonGroup();
        m_RadioAddBO     = new JRadioButton(getString("RADIO_ADD_BO"));
        m_OptionPanel.add(m_RadioAddBO,
                          "1,0,l,c"
                         );
        m_RadioAddBO.addActionListener(this);
        m_BtnGroup.add(m_RadioAddBO);

        m_RadioAddChildBO     = new JRadioButton(getString("RADIO_ADD_CHILD_BO"));
        m_OptionPanel.add(m_RadioAddChildBO,
                          "1,2,l,c"
                         );
        m_RadioAddChildBO.addActionListener(this);
        m_BtnGroup.add(m_RadioAddChildBO);

        m_RadioAddChildLB     = new JRadioButton(getString("RADIO_ADD_CHILD_LB"));
        m_OptionPanel.add(m_RadioAddChildLB,
                          "1,4,l,c"
                         );
        m_RadioAddChildLB.addActionListener(this);
        m_BtnGroup.add(m_RadioAddChildLB);

        m_RadioAddProp   = new JRadioButton(getString("RADIO_ADD_SCALAR_PROPERTY"));
        m_OptionPanel.add(m_RadioAddProp,
                          "1,6,l,c"
                         );
        m_RadioAddProp.addActionListener(this);
        m_BtnGroup.add(m_RadioAddProp);

        m_RadioAddAttribute = new JRadioButton(getString("RADIO_ADD_SCALAR_ATTRIBUTE"));
        m_OptionPanel.add(m_RadioAddAttribute,
                          "1,8,l,c"
                         );
        m_RadioAddAttribute.addActionListener(this);
        m_BtnGroup.add(m_RadioAddAttribute);

        m_RadioSkeleton  = new JRadioButton(getString("RADIO_SKELETON"));
        m_OptionPanel.add(m_RadioSkeleton,
                          "1,10,l,c"
                         );
        m_RadioSkeleton.addActionListener(this);
        m_BtnGroup.add(m_RadioSkeleton);
        // setSelected fires no ActionEvent, so actionPerformed does not run for this default
        // choice and the compile box keeps its current visibility.
        m_RadioSkeleton.setSelected(true);

        m_CheckAdd2ClassMap = new JCheckBox(getString("CHECK_ADD_CLASS_MAP"));
        m_OptionPanel.add(m_CheckAdd2ClassMap,
                          "1,12,l,c"
                         );

        // m_CheckCompile is inherited; actionPerformed switches its visibility through
        // setCompileVisible.
        m_OptionPanel.add(m_CheckCompile,
                          "1,14,l,c"
                         );

        // The whole option panel occupies row 13 of the outer layout, the row reserved for it in
        // createControl.
        add(m_OptionPanel,
            "1,13,f,f"
           );

    }

    public void
    actionPerformed(ActionEvent evt)
    {
        Object  source = evt.getSource();
        // Only radio button events are handled; Enter in either text field arrives here and falls
        // through with no effect.
        if(source instanceof JRadioButton)
        {
            getWizard();
            // bCompileHide starts true and is flipped only for Skeleton, so the compile box is
            // shown for Skeleton and hidden for every other option.
            boolean bCompileHide = true;
            // -1 means no matching button; Skeleton maps to 0, so it still passes the check below.
            long    lPageId     = -1;
            boolean nShow       = false;
            if(source == m_RadioAddBO)
            {
                lPageId = LoadBeanWizard.LB_ADD_BO_PAGE;
            }
            else if(source == m_RadioAddProp)
            {
                lPageId = LoadBeanWizard.LB_ADD_PROPERTY_PAGE;
            }
            else if(source == m_RadioAddAttribute)
            {
                lPageId = LoadBeanWizard.LB_ADD_ATTRIBUTE_PAGE;
            }
            else if(source == m_RadioAddChildLB)
            {
                lPageId = LoadBeanWizard.LB_ADD_CHILDLB_PAGE;
            }
            else if(source == m_RadioAddChildBO)
            {
                lPageId = LoadBeanWizard.LB_ADD_CHILD_BO_PAGE;
            }
            else if(source == m_RadioSkeleton)
            {
                lPageId = 0;
                bCompileHide = !bCompileHide;
            }
            if(lPageId != -1)
            {
                JRadioButton check = (JRadioButton)source;
                getWizard().hidePages();
                // Page ids are single bits, so the OR keeps the creation page and adds the chosen
                // one: Add BO gives 0x01 | 0x02 = 0x03, while Skeleton gives 0x01 | 0 = 0x01, the
                // creation page alone.
                getWizard().display(LoadBeanWizard.LB_CREATE_PAGE | lPageId,true);
            }
            setCompileVisible(!bCompileHide);
        }
    }

    private void
    setBrowseBtnSize()
    {
        setBrowseBtnSize(m_TxtNewLBName,
                         m_BtnSuperClassLBBrowse);
    }


    protected boolean
    data2Control(Document doc)
    {
        // If the wizard disables the class map globally, the box stays disabled here and
        // setClassMapState later leaves it untouched.
        m_CheckAdd2ClassMap.setEnabled(!LoadBeanWizard.getDisableClassMap());
        // With both a base package and a base bean name stored, the field shows the name from
        // getFullBaseClassName; with only the bean name it shows that alone; with no bean name the
        // field keeps its text. The inherited strings must be non-null, since compareTo is called
        // on them.
        if(m_strBaseBeanPkgName.compareTo("") != 0 &&
           m_strBean2SubClass.compareTo("") != 0
          )
        {
            m_TxtSuperClassLBName.setText(getFullBaseClassName());
        }
        else if(m_strBean2SubClass.compareTo("") != 0)
        {
            m_TxtSuperClassLBName.setText(m_strBean2SubClass);
        }
        m_TxtPkgName.setText(m_strSubClassPkgName);
        return true;
    }

    public boolean
    validateInput()
    {
        // Each field is checked in turn and copied into its inherited member only after it passes,
        // so a failure on a later field leaves the earlier members already updated.
        String strNewLBName = m_TxtNewLBName.getText().trim();
        if(!CustUtil.isValidJavaClassNameWithNoPkgName(strNewLBName))
        {
            return showError( "PROMPT_INVALID_LB_SUBCLASS");
        }
        else
        {
            m_strSubClassName = strNewLBName;
        }

        String strTemp= m_TxtSuperClassLBName.getText().trim();
        if(CustUtil.isValidJavaClassName(strTemp) != true)
        {
            return showError( "PROMPT_INVALID_LB_BASE");
        }
        else
        {
             // The full base name is split into package and class name, which control2Data writes
             // as basebeanpackage and bean2subclass.
             m_strBaseBeanPkgName = this.getPkgName(strTemp);
             m_strBean2SubClass = this.getClassName(strTemp);
        }

        String strSubClassPkgName = m_TxtPkgName.getText().trim();
        if(CustUtil.isValidJavaPackageName(strSubClassPkgName) != true)
        {
            return showError( "PROMPT_INVALID_LB_PKG");
        }
        else
        {
            m_strSubClassPkgName   = strSubClassPkgName;
        }

        // A base name that yields an empty package is taken to live in the new subclass's package.
        if(m_strBaseBeanPkgName.length() == 0)
        {
            m_strBaseBeanPkgName = m_strSubClassPkgName;
        }
        return true;
    }




    protected boolean
    control2Data(Document doc)
    {
        Element root, elmClassInfo;

        // The loadbean and classinfo children, and every child named below, must exist in the
        // document: JDOM getChild returns null for a missing child, and the chained calls would
        // then throw.
        root  = doc.getRootElement();
        elmClassInfo = root.getChild("loadbean").getChild("classinfo");
        elmClassInfo.getChild("customerpackage").setText(m_strSubClassPkgName);

        elmClassInfo.getChild("subclassbeanname").setText(m_strSubClassName);


        elmClassInfo.getChild("bean2subclass").setText(m_strBean2SubClass);

        elmClassInfo.getChild("basebeanpackage").setText(m_strBaseBeanPkgName);

        //Add two settings at operation branch
        String strAddBaseBeanPkg = "yes";

        // Matching packages give the no value and differing ones yes; for example, base package
        // pkg.a with subclass package pkg.a gives no, while pkg.b gives yes.
        if( m_strBaseBeanPkgName.compareTo(m_strSubClassPkgName) == 0)
        {
            strAddBaseBeanPkg = "no ";
        }
        m_elmOperation.getChild("addbasebeanpkg").setText(strAddBaseBeanPkg);

        String strAdd2ClassMap = "no";
        // A disabled box counts as unticked, so a global class map ban or a base bean rejected by
        // canPutInClassMap always writes no.
        if(m_CheckAdd2ClassMap.isEnabled() &&
           m_CheckAdd2ClassMap.isSelected() == true
          )
        {

            strAdd2ClassMap = "yes";
        }

        m_elmOperation.getChild("add2ClassMap").setText(strAdd2ClassMap);

        return true;
    }

    private void
    check2Prompt()
    {
        // An empty stored name or package means nothing has been stored yet, so a replace prompt
        // stays required.
        if(            m_strSubClassName.compareTo("") == 0 ||
                   m_strSubClassPkgName.compareTo("") == 0
          )
        {
            m_bPrompt4Replace = true;
            return;
        }
        // When the stored values equal the current trimmed text, the target has not changed and no
        // replace prompt is needed; any difference sets the flag back to true.
        if(   m_strSubClassName.compareTo(m_TxtNewLBName.getText().trim())  == 0 &&
              m_strSubClassPkgName.compareTo(m_TxtPkgName.getText().trim()) == 0
          )
        {
            m_bPrompt4Replace = false;
            return;
        }
        m_bPrompt4Replace = true;
        return;
    }

    public boolean
    validateData(Document doc)
    {
        try{
           // checkNewLBCreation is given the document that control2Data fills and reports problems
           // as a SubClassWizException carrying an error number.
           BeanDataValidation.checkNewLBCreation(doc);
        }
        catch(SubClassWizException e)
        {
            // Error 1: the class file already exists
            if(e.getErrorNo() == 1)
            {
                // Only error number 1 makes this method return false, after asking for another
                // class name; any other error number falls through to true.
                JOptionPane.showMessageDialog(this,
                                      getString("PROMPT_ANOTHER_CLASS_NAME"),
                                      getString("PROMPT_FILE_EXISTS"),
                                      JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return true;
    }

    //----------------------------Supporting methods------
    public void
    setBeanBase(String strBaseBean)
    {
        // An empty string leaves the current base name unchanged; a non-empty one replaces the
        // text, which also fires the document listener.
        if(strBaseBean.compareTo("") != 0)
        {
            m_TxtSuperClassLBName.setText(strBaseBean);
        }
    }

    public void
    setClassMapState(String strBaseBeanName)
    {
        SubClassWizardBase base = (SubClassWizardBase)getWizard();
        // With the class map disabled globally, the box keeps the disabled state data2Control gave
        // it; otherwise it is enabled exactly when the wizard accepts this base bean for the class
        // map.
        if(LoadBeanWizard.getDisableClassMap() == true)
            return;
        m_CheckAdd2ClassMap.setEnabled(base.canPutInClassMap(strBaseBeanName));
    }

    protected void
    updateSummaryPageInfo()
    {
        SubClassWizardBase base = getWizardBase();
        // The new class and file description flags are set before the inherited summary update,
        // and the description flag is cleared after this page adds its own entry, so the flag is
        // on only during this method.
        base.setNewClass(true);
        base.setFileDescription(true);
        super.updateSummaryPageInfo();
        // The config class file is listed as modified only when the box is enabled and ticked, the
        // same check that control2Data applies.
        if(m_CheckAdd2ClassMap.isEnabled() && m_CheckAdd2ClassMap.isSelected())
        {
            addModifiedFileDesc(getFileNameFromClassName(
                                  getConfigClassName()
                                                        ));
        }
        base.setFileDescription(false);
    }
 }
