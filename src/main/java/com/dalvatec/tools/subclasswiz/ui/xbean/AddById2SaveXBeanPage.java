/*
 * Swing wizard page that gathers the settings for relating a bean to a parent business object by
 * id, then writes them as text children of the operation element m_elmOperation. createControl
 * builds the widgets and lays them out. data2Control fills the parent-BO and hook combos by
 * introspection. Selection and edit listeners then cascade: parent BO, then parent DB object name,
 * then child DB objects, then relation names. validateInput checks the fields one at a time,
 * control2Data copies them into the element, and validateData runs a check over the whole
 * document.
 */
package com.dalvatec.tools.subclasswiz.ui.xbean;

import com.dalvatec.tools.common.CustTextField;
import com.dalvatec.tools.common.CustUtil;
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
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.jdom.Document;

public class AddById2SaveXBeanPage extends SubClassWizPageBase implements ActionListener {

  private JLabel			m_LabelXBName;
  private CustTextField	    m_TxtXBName;

  private JLabel			m_LabelPropName;
  private CustTextField		m_TxtPropName;

  private JLabel			m_LabelBO2Relate;
  private JComboBox			m_ComboBO2Relate;

  private JLabel			m_LabelUpdateMethod;
  private JComboBox			m_ComboUpdateMethod;

  private JLabel			m_LabelParentDBObjName;
  private CustTextField		m_TxtParentDBObjName;
  private JButton			m_BtnParentDBObjNameBrowse;

  private JLabel			m_LabelChildDBObjName;
  private JComboBox 		m_ComboChildDBObjName;

  private JLabel			m_LabelBORelName;
  private JComboBox			m_ComboRelName;

  private JCheckBox			m_CheckRequiredProp;

  public AddById2SaveXBeanPage(String strName) {
    super(strName, "xbean", "relatebyid", "doAllRelateById");
    this.m_strPageDescription = getString("DESC_ADD_BY_ID_XB");
    this.m_strSummarDesc = getString("SUMMARY_ADD_BY_ID_XB");
  }

  public void dispose() {

  }

  public void createControl(Container parent) {
    super.createControl(parent);
    createXBName();
    createPropNames();
    createBO2Relate();
    createQueryMethod();
    createParentDBObjectName();
    createChildDBObjectName();
    createBO2RelName();
    createRequiredProp();
    // Sizing must follow every create call, because it passes the text field, combos and button,
    // which are still null before then.
    setComboSize();
    setBrowseBtnSize();
    // -2.0 = preferred size, -1.0 = fill remaining space
    final double[][] size = { {10.0D, -2.0D, -2.0D, -1.0D},
                              {25.0D, -2.0D, 0.0D, -2.0D,
                                10.0D, -2.0D, 0.0D, -2.0D,
                                10.0D, -2.0D, 0.0D, -2.0D,
                                10.0D, -2.0D, 0.0D, -2.0D,
                                10.0D, -2.0D, 0.0D, -2.0D,
                                10.0D, -2.0D, 0.0D, -2.0D,
                                10.0D, -2.0D, 0.0D, -2.0D
                              , 20.0D, -2.0D, 0.0D, -2.0D, -1.0D } };
    // Controls sit on odd rows (1, 3 … 31). The even rows are the 0- or 10-pixel spacers, the two
    // check boxes follow a 20-pixel gap, and row 32 takes spare height. Column 1 holds every field
    // and column 2 only the browse button; "l,c" aligns left and centres vertically.
    setLayout(new TableLayout(size));
    add(m_LabelXBName, "1,1,l,c");
    add(m_TxtXBName, "1,3,l,c");
    add(m_LabelPropName, "1,5,l,c");
    add(m_TxtPropName, "1,7,l,c");
    add(m_LabelBO2Relate, "1,9,l,c");
    add(m_ComboBO2Relate, "1,11,l,c");
    add(m_LabelUpdateMethod, "1,13,l,c");
    add(m_ComboUpdateMethod, "1,15,l,c");
    add(m_LabelParentDBObjName, "1,17,l,c");
    add(m_TxtParentDBObjName, "1,19,l,c");
    add(m_BtnParentDBObjNameBrowse, "2,19,l,c");
    add(m_LabelChildDBObjName, "1,21,l,c");
    add(m_ComboChildDBObjName, "1,23,l,c");
    add(m_LabelBORelName, "1,25,l,c");
    add(m_ComboRelName, "1,27,l,c");
    add(m_CheckRequiredProp, "1,29,l,c");
    add(m_CheckCompile, "1,31,l,c");
  }

  private void createXBName() {
    m_LabelXBName = new JLabel(getSpaceString("LABEL_XB_NAME"));
    
    // Never typed into here: data2Control overwrites it with the full subclass name each time the
    // page is shown.
    m_TxtXBName = new CustTextField(30, false, false);
  }

  private void createPropNames() {
    m_LabelPropName = new JLabel(getSpaceString("LABEL_PROP_NAME_OBJID"));
    m_TxtPropName = new CustTextField(30);
    // The default feeds setMembers, which appends "_X": "ObjId" becomes property ObjId_X and
    // member m_strObjId_X.
    m_TxtPropName.setText("ObjId");
  }

  private void createBO2Relate() {
    m_LabelBO2Relate = new JLabel(getSpaceString("LABEL_PARENT_BO_RELATE"));
    m_ComboBO2Relate = new JComboBox();
    // The string names setBOComboRelate, which runs when the selection changes. Because the combo
    // is editable, a typed name absent from m_HashBOnType reaches that method and yields an empty
    // BO type.
    m_ComboBO2Relate.addActionListener(new ComboBoxListener("setBOComboRelate"));
    m_ComboBO2Relate.setEditable(true);
  }

  private void createQueryMethod() {
    m_LabelUpdateMethod = new JLabel(getSpaceString("LABEL_PREUPDATE_PREEXEC_HOOK"));
    m_ComboUpdateMethod = new JComboBox();
    // Editable so a hook name not found by introspection can be typed; setUpdateHook then decides
    // whether that method has to be generated.
    m_ComboUpdateMethod.setEditable(true);
  }

  private void createParentDBObjectName() {
    m_LabelParentDBObjName = new JLabel(getSpaceString("LABEL_PARENT_DB_OBJECT_NAME"));
    m_TxtParentDBObjName = new CustTextField(30);
    // Every edit to the parent DB name, typed or set in code, reloads the child DB objects and
    // clears the relation names.
    m_TxtParentDBObjName.getDocument().addDocumentListener(new TextFieldDocListener("loadChildDbObjName"));
    m_BtnParentDBObjNameBrowse = new JButton(getBrowseString());
    // The name picked in the browser comes back through fillParentDBObjName.
    DBObjBrowseListener listener = new DBObjBrowseListener(2, "fillParentDBObjName");
    m_BtnParentDBObjNameBrowse.addActionListener(listener);
  }

  private void createChildDBObjectName() {
    m_LabelChildDBObjName = new JLabel(getSpaceString("LABEL_CHILD_DB_OBJECT_NAME"));
    m_ComboChildDBObjName = new JComboBox();
    // A new child choice reloads the relation names for the current parent and child pair.
    m_ComboChildDBObjName.addActionListener(new ComboBoxListener("setChildDBObj"));
  }

  private void createBO2RelName() {
    m_LabelBORelName = new JLabel(getSpaceString("LABEL_REL_NAME_TO_PARENT"));
    m_ComboRelName = new JComboBox();
  }

  private void createRequiredProp() {
    m_CheckRequiredProp = new JCheckBox(getString("CHECK_REQ_PROPERTY"));
  }

  private void setComboSize() {
    setComboSize(m_TxtXBName, m_ComboBO2Relate);
    setComboSize(m_TxtXBName, m_ComboUpdateMethod);
    setComboSize(m_TxtXBName, m_ComboChildDBObjName);
    setComboSize(m_TxtXBName, m_ComboRelName);
  }

  private void setBrowseBtnSize() {
    setBrowseBtnSize(m_TxtXBName, m_BtnParentDBObjNameBrowse);
  }

  public void actionPerformed(ActionEvent evt) {}

  /**
   * A new class is introspected through its base class, while an existing one is introspected
   * through its own generated subclass. That way the combos list members and hooks that already
   * exist, and the reload runs only when toRefreshDataToControl allows it.
   */
  public boolean data2Control(Document doc) {
    m_TxtXBName.setText(getFullSubClassName());
    String strBean2Introspect = getFullBaseClassName();
    SubClassWizardBase wizard = (SubClassWizardBase) this.getWizard();
    if (!wizard.isNewClass()) {
      strBean2Introspect = getFullSubClassName();
    }

    if (toRefreshDataToControl()) {
      loadParentBOCombo(strBean2Introspect);
      m_CurrBaseBeanName = getFullBaseClassName();
      loadUpdateHookCombo(strBean2Introspect);
    }

    return true;
  }

  /**
   * Checks run in screen order, and the first failure returns what showError returns. The child
   * and relation combos are not editable, so for them only a selection is checked.
   */
  public boolean validateInput() {
    if (!CustUtil.isValidJavaField(m_TxtPropName.getText().trim())) {
      return showError("PROMPT_INVALID_PROPERTY_OBJID");
    }

    String strBO2Rel = (String) m_ComboBO2Relate.getSelectedItem();
    if ((strBO2Rel == null) || (!CustUtil.isValidJavaField(strBO2Rel))) {
      return showError("PROMPT_INVALID_PARENT_BO");
    }

    String strQrymethod = (String) m_ComboUpdateMethod.getSelectedItem();
    if ((strQrymethod == null) || (!CustUtil.isValidJavaMethod(strQrymethod.trim()))) {
      return showError("PROMPT_INVALID_PREUPDATE_HOOK");
    }

    String strParentDBObjName = m_TxtParentDBObjName.getText();
    if ((strParentDBObjName == null) || (!CustUtil.isValidDBObjectName(strParentDBObjName.trim()))) {
      return showError("PROMPT_INVALID_PARENT_DB_OBJECT");
    }

    // An index of -1 means the child list came back empty or nothing is selected.
    if (m_ComboChildDBObjName.getSelectedIndex() == -1) {
      return showError("PROMPT_INVALID_CHILD_DB_OBJECT");
    }

    if (m_ComboRelName.getSelectedIndex() == -1) {
      return showError("PROMPT_INVALID_RELATION");
    }

    return true;
  }

  /**
   * Assumes validateInput passed: the setters cast and trim the selected combo items without null
   * checks.
   */
  public boolean control2Data(Document doc) {
    setMembers();
    setBO();
    setUpdateHook();
    setDBInfo();
    setRequired();
    return true;
  }

  private void setMembers() {
    String strPropName = m_TxtPropName.getText().trim();
    m_elmOperation.getChild("propertyname").setText(strPropName + "_X");
    m_elmOperation.getChild("propmembername").setText("m_str" + strPropName + "_X");
    m_elmOperation.getChild("methodtype").setText("set");
  }

  private void setBO() {
    String strParentBO = ((String) m_ComboBO2Relate.getSelectedItem()).trim();
    String strRelName = ((String) m_ComboRelName.getSelectedItem()).trim();
    m_elmOperation.getChild("parentbo").setText(strParentBO);
    m_elmOperation.getChild("relname").setText(strRelName);
  }

  /**
   * preExecute (any case) sets preExecute=yes and addpremethod=no. For a new class, addpremethod
   * is always yes. For an existing class, it is yes only when the hook's template marker is
   * missing from the generated file. Example: a new class with hook "beforeSave" gives
   * preExecute=no, addpremethod=yes, methodname=beforeSave.
   */
  private void setUpdateHook() {
    SubClassWizardBase wizard = (SubClassWizardBase) this.getWizard();
    String strAddMethod = "no";

    String strMethodName = ((String) m_ComboUpdateMethod.getSelectedItem()).trim();
    String strPreExecute = "no";
    if (0 == strMethodName.compareToIgnoreCase("preExecute")) {
      strPreExecute = "yes";
    }
    else if (!wizard.isNewClass()) {
      // Points at the subclass source already generated under CustUtil.OUTPUT_DIR.
      File file = new File(CustUtil.getFullPathFromClassName(CustUtil.OUTPUT_DIR, getFullSubClassName()));
      String[] strMarkers = WizardFileUtils.getMarkerEntries(file, true);
      Document doc = this.getWizardBase().getEngTemplSpecDoc();
      Hashtable hTable = new Hashtable();
      hTable.put("methodname", strMethodName);
      // Looks up the template's preupdatemarker entry, passing the chosen method name through
      // hTable.
      String strMarker2Find = WizardUIUtils.getMarker(doc, "preupdatemarker", hTable);
      if (strMarker2Find.length() <= 0) {
        System.out.println("Cannot find the marker for preUpdate in the template");
        // Returning here leaves all three hook children of m_elmOperation as they were.
        return;
      }
      boolean bMarkerFound = false;
      for (int nIndex = 0; nIndex < strMarkers.length; nIndex++) {
        // Exact, case-sensitive match against each trimmed marker line read from the file.
        if (strMarker2Find.compareTo(strMarkers[nIndex].trim()) == 0) {
          bMarkerFound = true;
          break;
        }
      }
      if (!bMarkerFound) {
        strAddMethod = "yes";
      }
    }
    else {
      strAddMethod = "yes";
    }

    m_elmOperation.getChild("preExecute").setText(strPreExecute);
    m_elmOperation.getChild("addpremethod").setText(strAddMethod);
    m_elmOperation.getChild("methodname").setText(strMethodName);
  }

  private void setDBInfo() {
    String strDbObjName = ((String) m_ComboChildDBObjName.getSelectedItem()).trim();
    m_elmOperation.getChild("childdbobjname").setText(strDbObjName);
  }

  private void setRequired() {
    String strRequired = "no";
    if (m_CheckRequiredProp.isSelected()) {
      strRequired = "yes";
    }
    m_elmOperation.getChild("requiredfield").setText(strRequired);
  }

  /**
   * Any SubClassWizException from the document-wide relate-by-id check is shown in a dialog, and
   * the method returns false.
   */
  public boolean validateData(Document doc) {
    try {
      BeanDataValidation.checkRelateById2XB(doc);
    }
    catch (SubClassWizException e) {
      JOptionPane.showMessageDialog(null, e.getMessage());
      return false;
    }
    return true;
  }

  public void setChildDBObj(String strChildDBObjName) {
    String strParentDbObjName = m_TxtParentDBObjName.getText().trim();
    loadRelNames(strParentDbObjName, strChildDBObjName);
  }

  /**
   * A parent BO missing from the map gives "", which loadParentDbObjName turns into an empty,
   * editable DB name field.
   */
  public void setBOComboRelate(String strParentBO) {
    String strBOType = "";
    if ((m_HashBOnType != null) && (m_HashBOnType.containsKey(strParentBO))) {
      strBOType = (String) m_HashBOnType.get(strParentBO);
    }
    loadParentDbObjName(strBOType);
  }

  public void fillParentDBObjName(String strDbObjName) {
    // An empty result from the browser leaves the current text, and its dependent combos,
    // untouched.
    if (strDbObjName.compareTo("") != 0) {
      m_TxtParentDBObjName.setText(strDbObjName);
    }
  }

  /**
   * Maps each parent-BO member name (the combo entries) to its BO type. Filled by
   * loadParentBOCombo and read by setBOComboRelate; it is null until the first load.
   */
  Hashtable m_HashBOnType = null;

  private void loadParentBOCombo(String strXBName) {
    m_HashBOnType = CustUtil.getMembers(strXBName, "com.dalvatec.cbo.Base", true);
    String strBOType = "";
    // Clearing first keeps entries from an earlier introspection out of the list.
    m_ComboBO2Relate.removeAllItems();
    if (m_HashBOnType != null) {
      Enumeration enumr = m_HashBOnType.keys();
      boolean nHasElements = false;
      while (enumr.hasMoreElements()) {
        nHasElements = true;
        // Swing selects the first item added to an empty combo and fires its action event. That
        // runs setBOComboRelate, which sets the parent DB name and so loads the child and relation
        // combos.
        m_ComboBO2Relate.addItem(enumr.nextElement());
      }
      // When the bean has no matching members, browsing is disabled and nothing further is set up.
      if (!nHasElements) {
        m_BtnParentDBObjNameBrowse.setEnabled(false);
        return;
      }
      String strMember = (String) m_ComboBO2Relate.getSelectedItem();
      if (strMember != null)
        strBOType = (String) m_HashBOnType.get(strMember);
    }
  }

  private void loadUpdateHookCombo(String strBean2Introspect) {
    String[] strMethodNames = CustUtil.getPreUpdateHooksForXB(strBean2Introspect);
    m_ComboUpdateMethod.removeAllItems();
    // preExecute is always the first entry, so the combo is never empty after a load;
    // setUpdateHook treats it apart from real hook methods.
    m_ComboUpdateMethod.addItem("preExecute");
    if (strMethodNames != null)
      for (int nIndex = 0; nIndex < strMethodNames.length; nIndex++)
        m_ComboUpdateMethod.addItem(strMethodNames[nIndex]);
  }

  private void loadParentDbObjName(String strBOType) {
    String strDBObjName = "";
    strDBObjName = CustUtil.getDBObjNameFromBO(strBOType);

    m_TxtParentDBObjName.setText(strDBObjName);
    boolean nEnable = false;
    // A BO type that maps to a DB name locks the field and disables browsing. An empty name
    // unlocks both so the user can type or browse. Either way setText fires the document listener,
    // which reloads the child objects.
    if (strDBObjName.compareTo("") == 0) {
      nEnable = true;
    }
    m_BtnParentDBObjNameBrowse.setEnabled(nEnable);
    m_TxtParentDBObjName.setEditable(nEnable);
  }

  public void loadChildDbObjName(String strDBObjName) {
    // Both dependent combos are emptied, so a failed or empty lookup leaves no stale children or
    // relations.
    m_ComboChildDBObjName.removeAllItems();
    m_ComboRelName.removeAllItems();
    String[] strChildDbObj = CustUtil.getRelatedTables(strDBObjName);
    String strChildDbObjName = "";
    if (strChildDbObj != null) {
      for (int nIndex = 0; nIndex < strChildDbObj.length; nIndex++) {
        m_ComboChildDBObjName.addItem(strChildDbObj[nIndex]);
      }
      // Relation names are loaded for the first child because it is the one shown as selected.
      if (strChildDbObj.length != 0) {
        strChildDbObjName = strChildDbObj[0];
        loadRelNames(strDBObjName, strChildDbObj[0]);
      }
    }
  }

  private void loadRelNames(String strParentDBObj, String strChildDbObj) {
    // Cleared before each lookup so names from the previous parent and child pair never remain.
    m_ComboRelName.removeAllItems();
    String[] strRelNames = CustUtil.getRelNames(strParentDBObj, strChildDbObj);
    if (strRelNames != null)
      for (int nIndex = 0; nIndex < strRelNames.length; nIndex++)
        m_ComboRelName.addItem(strRelNames[nIndex]);
  }
}
