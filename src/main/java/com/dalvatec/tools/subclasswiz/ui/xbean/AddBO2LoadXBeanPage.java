/*
 * Builds a wizard page for adding a BO property to an xbean: the user gives a property name, a BO
 * type and a database object name. createControl builds and lays out the widgets. data2Control
 * shows the subclass name, and validateInput checks the three entries. control2Data then writes
 * derived names and flags into the children of m_elmOperation, and validateData passes the whole
 * spec to BeanDataValidation. Changing the BO field runs boNameChanged and fillDBObjName, which
 * share the DB-object and fields widgets and switch which browse buttons and fields are usable.
 */
package com.dalvatec.tools.subclasswiz.ui.xbean;

import com.dalvatec.tools.common.CustTextField;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.SelectFieldDlg;
import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.subclasswiz.engine.BeanDataValidation;
import com.dalvatec.tools.subclasswiz.engine.SubClassWizException;
import com.dalvatec.tools.subclasswiz.engine.WizardFileUtils;
import com.dalvatec.tools.subclasswiz.ui.SubClassWizPageBase;
import com.dalvatec.tools.subclasswiz.ui.SubClassWizardBase;
import com.dalvatec.tools.subclasswiz.ui.WizardUIUtils;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.jdom.Document;

public class AddBO2LoadXBeanPage extends SubClassWizPageBase
    implements ActionListener
{
    public AddBO2LoadXBeanPage(String p_strPageName) {
        super(p_strPageName, "xbean", "addbo", "doAllAddBO");
       
        m_strPageDescription = getString("DESC_ADD_BO_XB");
        m_strSummarDesc = getString("SUMMARY_ADD_BO_XB");
    }
    
    public void createControl(Container p_Content) {
        super.createControl(p_Content);

        createLBName();
        createBOAttrName();
        createBOName();
        createDBObjectName();
        // createDBFields must run before the next three calls, because they use
        // m_BtnDBFieldsBrowse, and fillDBObjName (reachable once the BO text changes) uses
        // m_TxtDBFields.
        createDBFields();
        setBrowseBtnSize();
        setInitialData();
        // Runs after setInitialData, so both browse buttons end up enabled whatever fillDBObjName
        // chose during the initial text change.
        setInitialState();
    
        // Column 1 holds labels and fields and column 3 the browse buttons; labels sit on rows 1,
        // 5, 9 and 13, their fields two rows below, and the compile check box on row 17.
        double[][] size = { 
            {10, -2, -2, -1},
            {25, -2, 0, -2, 10, -2, 0, -2, 10,-2,0,-2,10,-2,0,-2,20,-2,-1}
        };

        setLayout(new TableLayout(size));
        add( m_LabelLBName, "1,1,l,c");
        add( m_TxtXBName, "1,3,l,c");
        add( m_LabelBOPropName, "1,5,l,c");
        add( m_TxtBOPropName, "1,7,l,c");
        add( m_LabelBOName, "1,9,l,c");
        add( m_TxtBOName, "1,11,l,c");
        add( m_BtnBONameBrowse, "3,11,l,c");
        add( m_LabelDBObjName, "1,13,l,c");
        add( m_TxtDBObjName, "1,15,l,c");
        add( m_BtnDBObjNameBrowse, "3,15,l,c");
        add( m_CheckCompile, "1,17,l,c");
    }

    public void dispose() {
    }

    public void actionPerformed(ActionEvent p_evtAction) {
    }

    private void createLBName() {
        m_LabelLBName = new JLabel(getSpaceString("LABEL_XB_NAME"));
        m_TxtXBName = new CustTextField(30, false, false);
    }

    private void createBOAttrName() {
        m_LabelBOPropName = new JLabel(getSpaceString("LABEL_PROPERTY_NAME"));
        m_TxtBOPropName = new CustTextField(30);
    }

    private void createBOName() {
        m_LabelBOName = new JLabel(getSpaceString("LABEL_BO_TYPE"));
        m_TxtBOName = new CustTextField(30);
        // Read-only, so the BO type changes only through setInitialData or the browse handler,
        // which is given setBOType as its callback.
        m_TxtBOName.setEditable(false);

        m_TxtBOName.getDocument().addDocumentListener(
            new TextFieldDocListener("boNameChanged"));
            
        m_BtnBONameBrowse = new JButton(getBrowseString());
        m_BtnBONameBrowse.addActionListener(
            new ClassSelectionHandler(CustUtil.TYPE_BO,
                                      getString("PROMPT_SELECT_BO"),
                                      "setBOType", false));
    }

    private void createDBObjectName() {
        m_LabelDBObjName = new JLabel(getSpaceString("LABEL_DB_OBJ_NAME"));
        m_TxtDBObjName = new CustTextField(30);
        // Starts empty; fillDBObjName later fills it and decides whether the user may edit it.
        m_TxtDBObjName.setText("");
        
        m_BtnDBObjNameBrowse = new JButton(getBrowseString());
        m_BtnDBObjNameBrowse.addActionListener(
            new DBObjBrowseListener("fillDBObjName"));
    }
 
    private void setBrowseBtnSize() {
        setBrowseBtnSize(m_TxtXBName, m_BtnDBFieldsBrowse);
        setBrowseBtnSize(m_TxtXBName, m_BtnBONameBrowse);
        setBrowseBtnSize(m_TxtXBName, m_BtnDBObjNameBrowse);
    }

    private void setInitialState() {
        m_BtnDBFieldsBrowse.setEnabled(true);
        m_BtnDBObjNameBrowse.setEnabled(true);
    }

    private void setInitialData() {
        // This default BO type changes the text of a field with a document listener attached, so
        // the DB object field can be prefilled from it as soon as the page is built.
        m_TxtBOName.setText("com.dalvatec.cbo.Generic");
    }
    
    protected boolean data2Control(Document p_docSpecs) {
        // p_docSpecs is not read; the field only shows the full subclass name.
        m_TxtXBName.setText(getFullSubClassName() );
        return true;
    }
    
    public boolean validateInput() {
        // Checks run in order and the first failure returns showError's result, so only one error
        // is reported at a time.
        if ( !CustUtil.isValidJavaField(m_TxtBOPropName.getText().trim() ) ) {
            return showError("PROMPT_INVALID_PROPERTY_ADD_BO");
        }

        String strBOName = m_TxtBOName.getText().trim();
        if (!CustUtil.isValidJavaClassName(strBOName) ) {
            return showError("PROMPT_INVALID_BO");
        }

        if( !CustUtil.isValidDBObjectName(m_TxtDBObjName.getText().trim(), 1) ) {
            return showError("PROMPT_INVALID_DB_OBJECT");
        }

        return true;
    }

    protected boolean control2Data(Document p_docSpecs) {
        // Each setter below calls getChild on m_elmOperation; in JDOM that returns null for a
        // missing child, so the operation element must already contain every child named here.
        // Example: property Customer gives propname CustomerVo_X.
        m_elmOperation.getChild("propname").setText(m_TxtBOPropName.getText().trim() + "Vo_X");
        setMembers();
        setBO();
        setDBInfo();
        setVO();
        setQueryHook();
        return true;
    }

    private void setMembers() {
        String strPropName = m_TxtBOPropName.getText().trim();
        // Example: property Customer gives bomembername m_boCustomer_X.
        m_elmOperation.getChild("bomembername").setText("m_bo" + strPropName + "_X");
    }
    
    private void setBO() {
        String strBOFullName = m_TxtBOName.getText().trim();
        String strBOPkgName = getPkgName(strBOFullName);
        // An empty package from getPkgName falls back to the subclass package, and addbopkg then
        // becomes no.
        if(strBOPkgName.length() == 0)
            strBOPkgName = m_strSubClassPkgName ;
            
        String strBOName = getClassName(strBOFullName);
        
        String strAddBOPkg = "yes";
       
        // Example: com.dalvatec.cbo.Generic with a different subclass package gives addbopkg yes,
        // bopackage com.dalvatec.cbo and boname Generic.
        if( strBOPkgName.compareTo(m_strSubClassPkgName) == 0 )
            strAddBOPkg = "no";
        m_elmOperation.getChild("addbopkg").setText(strAddBOPkg);
        m_elmOperation.getChild("bopackage").setText(strBOPkgName);
        m_elmOperation.getChild("boname").setText(strBOName);
    }

    private void setDBInfo() {
        m_elmOperation.getChild("dbobjname").setText(m_TxtDBObjName.getText().trim() );
        // Always "*", whatever the fields text field holds.
        m_elmOperation.getChild("datafields").setText("*");
    }
    
    private void setVO() {
        String strPropName = m_TxtBOPropName.getText().trim();
        // Example: property Customer gives vomembername m_voCustomer_X; voname is derived from the
        // DB object name by CustUtil.getXvoNameEx.
        m_elmOperation.getChild("vomembername").setText("m_vo" + strPropName + "_X");
        m_elmOperation.getChild("voname").setText( CustUtil.getXvoNameEx(m_TxtDBObjName.getText().trim() ) );
    }
    
    // The preQuery hook is added for new classes, or for existing ones whose
    // source does not yet contain the template's executeimpl marker.
    private void setQueryHook() {
        SubClassWizardBase wizard = (SubClassWizardBase)getWizard();
        String strAddMethod = "no";

        String strMethodName = "preQuery" + m_strSubClassName + "Hook";

        if ( !wizard.isNewClass() ) {
            // For an existing class, its source in the output directory is scanned for marker
            // lines.
            File file = new File( CustUtil.getFullPathFromClassName(CustUtil.OUTPUT_DIR, getFullSubClassName() ) );
            String[] strMarkers = WizardFileUtils.getMarkerEntries(file, true);

            getWizardBase();
            Document doc = SubClassWizardBase.getEngTemplSpecDoc();
            Hashtable hTable = new Hashtable();
            String strMarker2Find = WizardUIUtils.getMarker(doc, "executeimpl", hTable);
            // With no marker in the template, the method returns before writing addprequery, so
            // that child keeps whatever text it already had.
            if (strMarker2Find.length() <= 0 ) {
                System.out.println("Cannot find the marker for preQuery in the template");
                return;
            }

            boolean bMarkerFound = false;
            for (int nIndex = 0; nIndex < strMarkers.length; nIndex++) {
                // Markers from the file are trimmed before the exact comparison, so indentation
                // does not stop a match.
                if ( strMarker2Find.compareTo(strMarkers[nIndex].trim()) == 0 ) {
                    bMarkerFound = true;
                    break;
                }
            }

            if ( !bMarkerFound )
                strAddMethod = "yes";
        } else {
            strAddMethod = "yes";
        }

        m_elmOperation.getChild("addprequery").setText(strAddMethod);
    }

    public boolean validateData(Document p_docSpecs) {
        try {
            // Any SubClassWizException makes the page data count as invalid.
            BeanDataValidation.checkAddBO2XB(p_docSpecs);
            return true;
        } catch (SubClassWizException ex) {
            return false;
        }
    }

    public void fillDBObjName(String p_strDBObjName) {
        String strCurDbObjName =  m_TxtDBObjName.getText().trim();
        // A different DB object makes any earlier field selection meaningless, so the fields text
        // is cleared.
        if (  strCurDbObjName.compareTo(p_strDBObjName) !=0  )
            m_TxtDBFields.setText("");
            
        String strBOType = m_TxtBOName.getText().trim();
        boolean nEnable = true;
        // nEnable stays true when the BO type is empty or maps to no DB object; only then may the
        // user type or browse the object name.
        if ( strBOType.compareTo("") !=0 ) {
            String strDBObjName = CustUtil.getDBObjNameFromBO(strBOType);
            if ( strDBObjName.compareTo("") != 0 )
                nEnable = false;
        }

        m_TxtDBObjName.setText(p_strDBObjName);
        // The fields browse button is always the opposite of the object-name controls. Example: a
        // BO that maps to a table fixes the object name and enables only field selection.
        m_BtnDBFieldsBrowse.setEnabled(!nEnable);
        m_BtnDBObjNameBrowse.setEnabled(nEnable);
        m_TxtDBObjName.setEditable(nEnable);
    }

    public void setBOType(String p_strBOType) {
        // An empty selection is ignored and the current BO type stays.
        if ( p_strBOType.compareTo("") == 0)
            return;
            
        m_TxtBOName.setText(p_strBOType);
    }
    
    public void boNameChanged(String p_strBOName) {
        // The parameter is not used; the BO type is read again from the field itself.
        String strBOType = m_TxtBOName.getText().trim();
        String strDBObjName = CustUtil.getDBObjNameFromBO(strBOType);
        fillDBObjName(strDBObjName);
    }
    
    class DBFieldsBrowseListener implements  ActionListener {
        public void actionPerformed(ActionEvent p_evtAction) {
            String strDbObjName = m_TxtDBObjName.getText();
            // Only an exactly empty name is rejected here; the text is not trimmed.
            if (strDbObjName.compareTo("") == 0) {
                JOptionPane.showMessageDialog(AddBO2LoadXBeanPage.this,
                                                 "Please Enter a Table or View Name ",
                                                 "Error",JOptionPane.ERROR_MESSAGE);
                
                return;
            }
            
            String strDbFields = m_TxtDBFields.getText();
            ArrayList srcList = new ArrayList();
            // The current fields text is split at whitespace to give the dialog its preselected
            // entries.
            StringTokenizer token = new StringTokenizer(strDbFields);
            while (token.hasMoreTokens()) {
                srcList.add(token.nextToken());
            }
            
            SelectFieldDlg dlg = new SelectFieldDlg(strDbObjName, srcList);
            dlg.show();
            ArrayList retlist = dlg.getSelectedFields();
            strDbFields = "";
            // The selection is joined with commas and no spaces. Example: ID and NAME give
            // "ID,NAME".
            for (int nIndex = 0; nIndex < retlist.size(); nIndex++) {
                if (nIndex != 0)
                    strDbFields += ",";
                strDbFields += retlist.get(nIndex);
            }

            m_TxtDBFields.setText(strDbFields);
        }
    };
    
    private void createDBFields() {
        m_LabelDBFields = new JLabel("Fields");
        m_TxtDBFields = new CustTextField(30);
        m_TxtDBFields.setText("");  
        // Read-only, so its text comes only from the fields dialog or is cleared by fillDBObjName.
        m_TxtDBFields.setEditable(false);
        m_BtnDBFieldsBrowse = new JButton("...");
        m_BtnDBFieldsBrowse.addActionListener(new DBFieldsBrowseListener());
    }
    
    private JLabel m_LabelLBName;
    /**
     * Read-only display of the full subclass name, and the width reference for all browse buttons.
     */
    private CustTextField m_TxtXBName;
    private JLabel m_LabelBOPropName;
    private CustTextField m_TxtBOPropName;
    private JLabel m_LabelBOName;
    private CustTextField m_TxtBOName;
    private JButton m_BtnBONameBrowse;
    private JLabel m_LabelDBObjName;
    private CustTextField m_TxtDBObjName;
    private JButton m_BtnDBObjNameBrowse;
    private JLabel m_LabelDBFields;
    private CustTextField m_TxtDBFields;
    private JButton m_BtnDBFieldsBrowse;
}
