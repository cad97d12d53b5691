/*
 * Wizard page that collects the name of a new save bean subclass, the base save bean it extends
 * and the target package, and writes them into the wizard's XML document. The base class field is
 * read-only and filled from a browse dialog. Its text changes drive whether the class-map check
 * box is enabled. Values go from the text fields into inherited string fields in validateInput,
 * then from those fields into the savebean/classinfo and operation elements in control2Data.
 * data2Control fills the controls back from the same fields. The two radio buttons choose which
 * follow-up page the wizard shows and whether the compile option is visible.
 */
package com.dalvatec.tools.subclasswiz.ui.savebean;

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

public class SaveBeanCreatePage extends SubClassWizPageBase implements ActionListener {
 
    private JLabel m_LabelNewSBName;
    private JLabel m_LabelSuperClassSBName;
    private JLabel m_LabelPkgName;
    private CustTextField m_TxtNewSBName;
    private CustTextField m_TxtSuperClassSBName;
    private CustTextField m_TxtPkgName;
    private JButton m_BtnBaseSBBrowse;
    private ButtonGroup m_BtnGroup;

    private JRadioButton m_RadioAddById;
    private JRadioButton m_RadioSkeleton;

    private JCheckBox m_CheckAdd2ClassMap;  
    private JPanel m_OptionPanel;

    /**
     * Only check2Prompt changes this after construction: it is false when the stored subclass name
     * and package both match the current field text, otherwise true.
     */
    private boolean m_bPrompt4Replace;

    public SaveBeanCreatePage(String strName){
        super(strName, "savebean", "newclass", "doAllNewClassSB");
        m_strPageDescription = getString("DESC_SUBCLASS_SB");
        m_strSummarDesc = getString("SUMMARY_SUBCLASS_SB");
        m_bPrompt4Replace = true;
    }

    public void dispose(){}

    public void createControl(Container pageContainer){
        super.createControl(pageContainer);

        // Components sit in column 1 (browse button in column 2) and in odd rows 1 to 13. The
        // even-index row entries are the fixed gaps between them, and the last entry takes the
        // remaining space.
        double[][] size ={{10.0,-2.0, -2.0, -1.0},
                          {25.0, -2.0, 0.0, -2.0, 10.0, -2.0, 0.0, -2.0,
                                 10.0, -2.0, 0.0, -2.0, 15.0, -2.0, -1.0}};

        setLayout(new TableLayout(size));
        createBasicSaveBeanEntries();
        createCheckBoxPanel();
    }

    private void createBasicSaveBeanEntries(){
        m_LabelNewSBName = new JLabel(getSpaceString("LABEL_SB_NAME"));
        add(m_LabelNewSBName, "1,1,l,c");

        m_TxtNewSBName = new CustTextField(30);
        add(m_TxtNewSBName, "1,3,l,c");
        m_TxtNewSBName.addActionListener(this);

        m_LabelSuperClassSBName = new JLabel(getSpaceString("LABEL_BASE_SB_NAME"));
        add(m_LabelSuperClassSBName, "1,5,l,c");

        m_TxtSuperClassSBName = new CustTextField(30);
        add(m_TxtSuperClassSBName, "1,7,l,c");
        // The listener is given the name of setClassMapState, so edits to the base class text can
        // update the class-map check box.
        m_TxtSuperClassSBName.getDocument().addDocumentListener(
                 new SubClassWizPageBase.TextFieldDocListener("setClassMapState"));
        // Read-only, so the base class can only be set through the browse button (setBeanBase) or
        // data2Control.
        m_TxtSuperClassSBName.setEditable(false);

        m_BtnBaseSBBrowse = new JButton(getBrowseString());
        add(m_BtnBaseSBBrowse, "2,7,l,c");
        m_BtnBaseSBBrowse.addActionListener(
            new SubClassWizPageBase.ClassSelectionHandler(CustUtil.TYPE_SAVE_BEAN, getString("PROMPT_SELECT_SUBCLASS_SB"),
                                      "setBeanBase"));
        // Browsing needs an interactive dialog, so the button is disabled when CustUtil reports a
        // command-line launch.
        m_BtnBaseSBBrowse.setEnabled(!CustUtil.isLaunchedFromCommandLine());

        m_LabelPkgName = new JLabel(getSpaceString("LABEL_PKG_NAME"));
        add(m_LabelPkgName, "1,9,l,c");

        m_TxtPkgName = new CustTextField(30);
        add(m_TxtPkgName, "1,11,l,c");
        m_TxtPkgName.addActionListener(this);

        setBrowseBtnSize();
    }

    private void createCheckBoxPanel(){
        m_OptionPanel = new JPanel();
        // Rows 0, 2, 4 and 6 hold the add-by-id radio, the skeleton radio, the class-map check box
        // and the inherited compile check box. The odd rows are gaps.
        double[][] size ={{25.0, -2.0},
                         {-2.0, 5.0, -2.0, 15.0, -2.0, 20.0, -2.0}};
        m_OptionPanel.setLayout(new TableLayout(size));

        m_BtnGroup = new ButtonGroup();
        m_RadioAddById = new JRadioButton(getString("RADIO_ADD_BY_ID"));
        m_OptionPanel.add(m_RadioAddById, "1,0,l,c");
        m_RadioAddById.addActionListener(this);
        m_BtnGroup.add(m_RadioAddById);

        m_RadioSkeleton = new JRadioButton(getString("RADIO_SKELETON"));
        m_OptionPanel.add(m_RadioSkeleton, "1,2,l,c");
        m_RadioSkeleton.addActionListener(this);
        m_BtnGroup.add(m_RadioSkeleton);
        // Skeleton is the default choice, matching a start with only the create page shown.
        m_RadioSkeleton.setSelected(true);

        m_CheckAdd2ClassMap =  new JCheckBox(getString("CHECK_ADD_CLASS_MAP"));
        m_OptionPanel.add(m_CheckAdd2ClassMap, "1,4,l,c");
        m_CheckAdd2ClassMap.addActionListener(this);

        m_OptionPanel.add(m_CheckCompile, "1,6,l,c");
        
        // add the entire option panel to the parent panel
        add(m_OptionPanel, "1,13,f,f");
    }


    /**
     * The text fields and the class-map check box also report here, but only JRadioButton sources
     * are handled, so their events do nothing.
     */
    public void actionPerformed(ActionEvent evt){
        Object source = evt.getSource();
        if (source instanceof JRadioButton){
            getWizard();
            long lPageId = -1;
            boolean nShow = false;
            boolean bCompileHide = true;

            if (source == m_RadioAddById){
                lPageId = SaveBeanWizard.SB_ADD_BY_ID_PAGE;
            } else if (source == m_RadioSkeleton){
                // Page id 0 adds no extra page: 2|0 displays only the create page, while add-by-id
                // gives 2|4 = 6, showing the create and add-by-id pages together.
                lPageId = 0;
                bCompileHide = false;
            }

            if (lPageId != -1){
              JRadioButton check = (JRadioButton)source;
              // Hiding all pages first ensures that only the pages in the combined id stay visible
              // after switching choice.
              getWizard().hidePages();
              getWizard().display(SaveBeanWizard.SB_CREATE_PAGE | lPageId,
                                  true);
            }

            // Compile is shown only for the skeleton choice and hidden for add-by-id.
            setCompileVisible(!bCompileHide);
        }
    }

    private void setBrowseBtnSize(){
       setBrowseBtnSize(m_TxtNewSBName, m_BtnBaseSBBrowse);
    }

    /**
     * Rebuilds the base class text from the stored package and class name, as a full name when
     * both are set and as the bare class name when the package is empty. The package field is
     * always refreshed, even to an empty value.
     */
    protected boolean data2Control(Document doc){
        m_CheckAdd2ClassMap.setEnabled(!SaveBeanWizard.getDisableClassMap());
        if ( ((m_strBaseBeanPkgName.compareTo("") != 0) && (m_strBean2SubClass.compareTo("") != 0)))
                m_TxtSuperClassSBName.setText(getFullBaseClassName());
        else if (m_strBean2SubClass.compareTo("") != 0){
            m_TxtSuperClassSBName.setText(m_strBean2SubClass);
        }
        m_TxtPkgName.setText(m_strSubClassPkgName);
        return true;
    }

    /**
     * Sets the replace prompt flag to false only when a stored name and package exist and equal
     * the trimmed field texts, meaning the same class is being regenerated.
     */
    private void check2Prompt(){
        if ( (m_strSubClassName.compareTo("") != 0) && (m_strSubClassPkgName.compareTo("") != 0) &&
              (m_strSubClassName.compareTo(m_TxtNewSBName.getText().trim()) == 0)  &&
              (m_strSubClassPkgName.compareTo(m_TxtPkgName.getText().trim()) == 0) ){
            m_bPrompt4Replace = false;
        } else {
            m_bPrompt4Replace = true;
        }
    }

    /**
     * Checks the three fields in order and stores each as soon as it passes. A later failure
     * therefore leaves earlier fields updated. On failure it returns whatever showError returns
     * for that message key.
     */
    public boolean validateInput(){
        String strNewSBName = m_TxtNewSBName.getText().trim();
        if (!CustUtil.isValidJavaClassNameWithNoPkgName(strNewSBName))
                return showError("PROMPT_INVALID_SB_SUBCLASS");
        m_strSubClassName = strNewSBName;
        
        String strTemp = m_TxtSuperClassSBName.getText().trim();
        if (!CustUtil.isValidJavaClassName(strTemp)) return showError("PROMPT_INVALID_SB_BASE");
        m_strBaseBeanPkgName = getPkgName(strTemp);
        m_strBean2SubClass = getClassName(strTemp);

        String strSubClassPkgName = m_TxtPkgName.getText().trim();
        if (!CustUtil.isValidJavaPackageName(strSubClassPkgName))
                return showError("PROMPT_INVALID_SB_PKG");
        m_strSubClassPkgName = strSubClassPkgName;

        // A base class entered without a package is taken to live in the new subclass's package.
        if (m_strBaseBeanPkgName.length() == 0)
            m_strBaseBeanPkgName = m_strSubClassPkgName;
        
        return true;
    }

    protected boolean control2Data(Document doc){
        // The savebean/classinfo element and its four children must already exist in the document,
        // since JDOM's getChild returns null for a missing child.
        Element elmClassInfo = doc.getRootElement().getChild("savebean").
                getChild("classinfo");
        elmClassInfo.getChild("customerpackage").setText(m_strSubClassPkgName);
        elmClassInfo.getChild("subclassbeanname").setText(m_strSubClassName);
        elmClassInfo.getChild("bean2subclass").setText(m_strBean2SubClass);
        elmClassInfo.getChild("basebeanpackage").setText(m_strBaseBeanPkgName);
        String strAddBaseBeanPkg = "yes";
        if (m_strBaseBeanPkgName.compareTo(m_strSubClassPkgName) == 0) strAddBaseBeanPkg = "no ";
        m_elmOperation.getChild("addbasebeanpkg").setText(strAddBaseBeanPkg);
        // A check box that was disabled by the class-map rules counts as unchecked, even if it was
        // left selected.
        String strAdd2ClassMap = ((m_CheckAdd2ClassMap.isEnabled()) && m_CheckAdd2ClassMap.isSelected()) ?
                                  "yes" : "no";
        m_elmOperation.getChild("add2ClassMap").setText(strAdd2ClassMap);
        return true;
    }

    /**
     * Only error number 1 (class already exists) blocks the page with a dialog. Any other
     * SubClassWizException is ignored and the page is accepted.
     */
    public boolean validateData(Document doc){
        try{
           BeanDataValidation.checkNewSBCreation(doc);
        }catch(SubClassWizException e){
            // error 1: the save bean class already exists
            if (e.getErrorNo() == 1){
               JOptionPane.showMessageDialog(this,
                  getString("PROMPT_ANOTHER_CLASS_NAME"),
                  getString("PROMPT_FILE_EXISTS"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return true;
    }

   public void setBeanBase(String strBaseBean){
        // An empty selection, such as a cancelled browse, keeps the current base class text.
        if (strBaseBean.compareTo("") != 0)
            m_TxtSuperClassSBName.setText(strBaseBean);
     }

    public void setClassMapState(String strBaseBeanName){
        SubClassWizardBase base = (SubClassWizardBase)getWizard();
        // When class maps are disabled wizard-wide, the check box stays as data2Control left it,
        // disabled.
        if (SaveBeanWizard.getDisableClassMap())
              return;

        m_CheckAdd2ClassMap.setEnabled(base.canPutInClassMap(strBaseBeanName));
    }

    protected void updateSummaryPageInfo(){
        SubClassWizardBase base = getWizardBase();
        // The new-class and file-description flags are set around the base summary update and the
        // file description flag is reset afterwards. This lets the class-map config file be listed
        // as a modified file when the check box applies.
        base.setNewClass(true);
        base.setFileDescription(true);
        super.updateSummaryPageInfo();
        if (m_CheckAdd2ClassMap.isEnabled() && m_CheckAdd2ClassMap.isSelected())
            addModifiedFileDesc(getFileNameFromClassName(getConfigClassName()));
        base.setFileDescription(false);
    }
}
