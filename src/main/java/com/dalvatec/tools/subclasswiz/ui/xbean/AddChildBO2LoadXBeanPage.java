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
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.jdom.Document;

/**
 * The wizard page where user select a child bo and define all the metadata associated with the
 * relationship between the Xb and the industry BO.
 * It covers:
 * <ul>
 *  <li>parent bo to which the new child has to be added.
 *  <li>the query hook (preExecute or one of the pre query hooks of the bean).
 *  <li>all the metadata associated with the relationship -- like parent db object name,
 *      child db object name and the relation name to the parent.
 *  <li>the property name used for the generated bo and vo members.
 * </ul>
 * Selecting a parent bo refreshes the parent db object name, which in turn refreshes
 * the child db object names and the relation names.
 */
public class AddChildBO2LoadXBeanPage extends SubClassWizPageBase
        implements ActionListener {
    // UI Components
    private JLabel m_LabelXBName;
    private CustTextField m_TxtXBName;
    private JLabel m_LabelPropName;
    private CustTextField m_TxtPropName;
    private JLabel m_LabelBO2Relate;
    private JComboBox m_ComboBO2Relate;
    private JLabel m_LabelQueryMethod;
    private JComboBox m_ComboQueryMethod;
    private JLabel m_LabelParentDBObjName;
    private CustTextField m_TxtParentDBObjName;
    private JButton m_BtnParentDBObjNameBrowse;
    private JLabel m_LabelChildDBObjName;
    private JComboBox m_ComboChildDBObjName;
    private JLabel m_LabelBORelName;
    private JComboBox m_ComboRelName;


    /**
     * Creates an instance of this class.
     *
     * @param strName	Read from xml, it has the title of the page.
     */
    public AddChildBO2LoadXBeanPage(String strName) {
       super(strName, "xbean" , "addchildbo", "doAllAddChildBO");
       m_strPageDescription = getString("DESC_ADD_CHILD_BO_XB");
       m_strSummarDesc = getString("SUMMARY_ADD_CHILD_BO_XB");
    }

    /*
     * Release resources which were allocated by this object.
     *
     */
    public void dispose () {
    }

    /**
     * Creates the UI components for this page and layouts them out.
     *
     * @param pageContainer	container for the controls
     *
     */
    public void createControl(Container pageContainer) {
       super.createControl(pageContainer);
       createXBName();
       createPropNames();
    createBO2Relate();
    createQueryMethod();
    createParentDBObjectName();
    createChildDBObjectName();
    createBO2RelName();
    setComboSize();
    setBrowseBtnSize();

    // Rows repeat as label, a zero gap, then the field and a 10-pixel spacer, so controls sit on
    // odd rows 1 to 27. Row 28 adds 20 pixels before the compile check box on row 29. Adding a
    // control means adding four rows here and shifting every later index.
    double[][] size =
        {{10, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL},
         {25, TableLayout.PREFERRED, 0, TableLayout.PREFERRED,
                  10, TableLayout.PREFERRED, 0, TableLayout.PREFERRED,
                  10, TableLayout.PREFERRED, 0, TableLayout.PREFERRED,
                  10, TableLayout.PREFERRED, 0, TableLayout.PREFERRED,
                  10, TableLayout.PREFERRED, 0, TableLayout.PREFERRED,
                  10, TableLayout.PREFERRED, 0, TableLayout.PREFERRED,
                  10, TableLayout.PREFERRED, 0, TableLayout.PREFERRED,
                  20, TableLayout.PREFERRED, TableLayout.FILL}};
    setLayout(new TableLayout(size));
    add(m_LabelXBName, "1,1,l,c");
    add(m_TxtXBName, "1,3,l,c");
    add(m_LabelPropName, "1,5,l,c");
    add(m_TxtPropName, "1,7,l,c");
    add(m_LabelBO2Relate, "1,9,l,c");
    add(m_ComboBO2Relate, "1,11,l,c");
    add(m_LabelQueryMethod, "1,13,l,c");
    add(m_ComboQueryMethod, "1,15,l,c");
    add(m_LabelParentDBObjName, "1,17,l,c");
    add(m_TxtParentDBObjName, "1,19,l,c");
    // Column 2 puts the browse button on the same row as the parent db object text.
    add(m_BtnParentDBObjNameBrowse, "2,19,l,c");
    add(m_LabelChildDBObjName, "1,21,l,c");
    add(m_ComboChildDBObjName, "1,23,l,c");
    add(m_LabelBORelName, "1,25,l,c");
    add(m_ComboRelName, "1,27,l,c");

    add(m_CheckCompile, "1,29,l,c");
}

    private void createXBName() {
       // XB Name
       m_LabelXBName = new JLabel(getSpaceString("LABEL_XB_NAME"));
       m_TxtXBName = new CustTextField(30, false, false);
    }

   private void createPropNames() {
      // Property Name
      m_LabelPropName = new JLabel(getSpaceString("LABEL_PROPERTY_NAME"));
      m_TxtPropName = new CustTextField(30);
      m_TxtPropName.setText("");
   }
    private void createBO2Relate() {
       // parent bo to which a new child is being added
       m_LabelBO2Relate = new JLabel(getSpaceString("LABEL_PARENT_BO_RELATE"));
       m_ComboBO2Relate = new JComboBox();
       // Selections here go to setBOComboRel, which starts the refresh chain: parent BO, then
       // parent db object name, then child db object names, then relation names. Because the combo
       // is editable, the value can be a typed name that is not among the loaded members.
       m_ComboBO2Relate.addActionListener(new ComboBoxListener("setBOComboRel"));
       m_ComboBO2Relate.setEditable(true);
    }

    private void createQueryMethod() {
       // query method hooks
       m_LabelQueryMethod = new JLabel(getSpaceString("LABEL_PREQUERY_PREEXEC_HOOK"));
       m_ComboQueryMethod = new JComboBox();
       m_ComboQueryMethod.setEditable(true);
    }

 private void createParentDBObjectName() {
    // textbox, button
    m_LabelParentDBObjName = new JLabel(getSpaceString("LABEL_PARENT_DB_OBJECT_NAME"));
    m_TxtParentDBObjName = new CustTextField(30);
    // Every change to this text reloads the child and relation combos. That includes the setText
    // calls in this class, and the listener may fire more than once for a single setText.
    m_TxtParentDBObjName.getDocument().addDocumentListener(
                  new TextFieldDocListener("loadChildDbObjName"));

    m_BtnParentDBObjNameBrowse = new JButton(getBrowseString());

    DBObjBrowseListener listener = new DBObjBrowseListener(2,
                                                           "fillParentDBObjName");
    m_BtnParentDBObjNameBrowse.addActionListener(listener);
 }


    private void createChildDBObjectName() {
       // combo, selection calls setChildDBObjName
       m_LabelChildDBObjName = new JLabel(getSpaceString("LABEL_CHILD_DB_OBJECT_NAME"));
       m_ComboChildDBObjName = new JComboBox();
       m_ComboChildDBObjName.addActionListener(new ComboBoxListener("setChildDBObjName"));
    }

    private void createBO2RelName() {
       // relname
       m_LabelBORelName = new JLabel(getSpaceString("LABEL_REL_NAME_TO_PARENT"));
       m_ComboRelName = new JComboBox();
    }

    private void setComboSize() {
       // Every combo is sized from the XB name field so the column lines up.
       setComboSize(m_TxtXBName, m_ComboBO2Relate);
       setComboSize(m_TxtXBName, m_ComboQueryMethod);
       setComboSize(m_TxtXBName, m_ComboChildDBObjName);
       setComboSize(m_TxtXBName, m_ComboRelName);
    }

    private void setBrowseBtnSize() {
       setBrowseBtnSize(m_TxtXBName, m_BtnParentDBObjNameBrowse);
    }


    /**
     * Sets the XB name and, when a refresh is needed, loads the parent bo and
     * query hook combos.
     *
     * @param doc - data to be populated on to the controls
     * @return true
     */
    public boolean data2Control(Document doc) {
       m_TxtXBName.setText(getFullSubClassName());
       SubClassWizardBase wizard = (SubClassWizardBase)getWizard();
       String strBean2Introspect = getFullBaseClassName();
       // For an existing class, the generated subclass is introspected rather than the base, so
       // members and hooks already added to it are offered too.
       if (!wizard.isNewClass()) // if this is an existing class
           strBean2Introspect = getFullSubClassName();
       // Reloading empties and refills both combos and discards the current selections. It runs
       // only when toRefreshDataToControl asks for it.
       if (toRefreshDataToControl()) {
               loadParentBOCombo(strBean2Introspect);
               m_CurrBaseBeanName = getFullBaseClassName(); // cache it.
               loadQueryHookCombo(strBean2Introspect);
       }
       return true;
    }

    /**
     * Validate the user input on the controls. Populates the on screen error
     * messages as necessary.
     *
     * @return boolean - true if the user input is valid, false otherwise.
     */
    public boolean validateInput() {
          // property name
       if (!CustUtil.isValidJavaField(m_TxtPropName.getText().trim()))
           return showError("PROMPT_INVALID_PROPERTY_CHILD_BO");
          // parent bo
       String strBO2Rel =  (String)m_ComboBO2Relate.getSelectedItem();
       // An editable combo returns null when nothing is selected or typed. The null check must
       // come first, because trim would fail on null.
       if (strBO2Rel == null)  // no parent is not an option
           return showError("PROMPT_INVALID_PARENT_BO");
       if (!CustUtil.isValidJavaField(strBO2Rel.trim()))
           return showError("PROMPT_INVALID_PARENT_BO");

          // pre query method
       String strQrymethod = (String)m_ComboQueryMethod.getSelectedItem();
       if ((strQrymethod == null) || (!CustUtil.isValidJavaMethod(strQrymethod.trim())))
           return showError("PROMPT_INVALID_PREQUERY_HOOK");
          // parent db object name
       String strParentDBObjName = m_TxtParentDBObjName.getText();
               if ((strParentDBObjName == null) || (!CustUtil.isValidDBObjectName(strParentDBObjName.trim())))
                   return showError("PROMPT_INVALID_PARENT_DB_OBJECT");
          //  child db object name
       if (m_ComboChildDBObjName.getSelectedIndex() == -1)
           return showError("PROMPT_INVALID_CHILD_DB_OBJECT");

          // relation name to parent
       if (m_ComboRelName.getSelectedIndex() == -1)
           return showError("PROMPT_INVALID_RELATION");
       return true;
    }

    /**
     * Retrieves user input from the controls and sets them in the document.
     *
     * @return boolean - true if the data in the document was set successfully.
     */
    public boolean control2Data(Document doc) {
       // The setters cast and trim the selected combo items with no null checks. They rely on
       // validateInput having passed, which guarantees a selection in each combo.
       setVO();
       setBO();
       setQueryHook();
       setDBInfo();
       return true;
    }

   private void setBO() {
      String strParentBO =  ((String)m_ComboBO2Relate.getSelectedItem()).trim();
      String strRelName =  ((String)m_ComboRelName.getSelectedItem()).trim();
      m_elmOperation.getChild("parentbo").setText(strParentBO);
      m_elmOperation.getChild("relname").setText(strRelName);

      String strPropName = m_TxtPropName.getText().trim();
      // Example: property "Contact" gives "m_boContact_X".
      m_elmOperation.getChild("bomembername").setText("m_bo" + strPropName + "_X");
   }

   private void setVO() {
      String strPropName = m_TxtPropName.getText().trim();

      // get the database object name
      String strDbObjName =  ((String)m_ComboChildDBObjName.getSelectedItem()).trim();
      String strXVOName = CustUtil.getXvoNameEx(strDbObjName);

      // Example: property "Contact" gives member "m_voContact_X" and property name "ContactVo_X".
      m_elmOperation.getChild("vomembername").setText("m_vo" + strPropName + "_X");
      m_elmOperation.getChild("voname").setText(strXVOName);
      m_elmOperation.getChild("propname").setText (strPropName + "Vo_X");
   }

   private void setQueryHook() {
      SubClassWizardBase wizard = (SubClassWizardBase)getWizard();
      String strAddMethod = "no";
      String strMethodName = ((String)m_ComboQueryMethod.getSelectedItem()).trim();
              // check whether to add a new preQuery method
      String strPreExecute = "no";
      // preExecute is matched ignoring case. In that case only the preExecute flag is set and
      // addpremethod stays "no".
      if (0 == strMethodName.compareToIgnoreCase("preExecute"))
         strPreExecute = "yes";
      else {
         // For an existing class, the generated source is searched for the template's prequery
         // marker for this method. If the marker is found, the method is already there and
         // addpremethod stays "no"; otherwise it becomes "yes".
         if (!wizard.isNewClass()) {
                 File file = new File(CustUtil.getFullPathFromClassName(
                               CustUtil.OUTPUT_DIR, getFullSubClassName()));
                   // get all the markers in the subclass source file
                 String[] strMarkers = WizardFileUtils.getMarkerEntries(file, true);
          // get the engine template specific document
                 getWizardBase();
                 Document doc = SubClassWizardBase.getEngTemplSpecDoc();
                 Hashtable  hTable = new Hashtable();
                 hTable.put("methodname", strMethodName);
                 String strMarker2Find = WizardUIUtils.getMarker(doc, "prequerymarker", hTable);
                 // With no template marker, the method returns before writing any of the three
                 // elements, so they keep whatever values they held before.
                 if (strMarker2Find.length() <= 0) {
                    System.out.println("Cannot find the marker for preQuery in the template");
                return;
             }
                 boolean bMarkerFound = false;
                 for (int nIndex = 0; nIndex < strMarkers.length; nIndex++) {
                       // Only the source marker is trimmed before the exact, case-sensitive
                       // comparison.
                       if (strMarker2Find.compareTo(strMarkers[nIndex].trim()) == 0) {
                          bMarkerFound = true;
                          break;
                       }
                 }
                 if (!bMarkerFound)
                    strAddMethod = "yes";
          }
      else // new class: always add the method
          strAddMethod = "yes";
      }
      m_elmOperation.getChild("preExecute").setText(strPreExecute);
      m_elmOperation.getChild("addpremethod").setText(strAddMethod);
      m_elmOperation.getChild("methodname").setText(strMethodName);
   }

   private void setDBInfo() {
      // table name
      String strDbObjName =  ((String)m_ComboChildDBObjName.getSelectedItem()).trim();
          m_elmOperation.getChild("childdbobjname").setText(strDbObjName);
      m_elmOperation.getChild("datafields").setText("*");
   }

    /**
     * Validate the current data.
     *
     * @param doc - data to be populated on to the controls
     *
     * @return true if the data is valid, false otherwise.
     */
    public boolean validateData(Document doc) {
       try {
         BeanDataValidation.checkAddChildBO2XB(doc);
       }
       catch (SubClassWizException ex) {
          return false;
       }
       return true;
    }


   /**
     *    Loads the relation names for the selected child db object.
     */
    public void setChildDBObjName(String strChildDBObjName) {
         String strParentDbObjName = m_TxtParentDBObjName.getText().trim();
         loadRelNames(strChildDBObjName, strParentDbObjName);
    }

   /**
     *    Expands the new possibilities corresponding to the new combo Base Object
     * To Relate selection.
     */
    public void setBOComboRel(String strParentBO) {
         String strBOType = "";
         // A parent BO typed into the editable combo, or one not loaded, gets an empty type.
         if ((m_HashBOnType != null) && m_HashBOnType.containsKey(strParentBO))
             strBOType = (String)m_HashBOnType.get(strParentBO);
         loadParentDbObjName(strBOType);
    }

    public void fillParentDBObjName(String strDbObjName) {
        // An empty name leaves the current text unchanged.
        if (strDbObjName.compareTo("") != 0)
                m_TxtParentDBObjName.setText(strDbObjName);
        return;
    }

    Hashtable m_HashBOnType = null;
    private void loadParentBOCombo(String strSBName)
    {
    // members of type com.dalvatec.cbo.Base
    m_HashBOnType =  CustUtil.getMembers(strSBName, "com.dalvatec.cbo.Base", true);
    String strBOType = "";
    m_ComboBO2Relate.removeAllItems();
    if (m_HashBOnType != null)
    {
       {
            // add all possible values to the combo box
            Enumeration keys = m_HashBOnType.keys();
            boolean nHasElements = false;

            while (keys.hasMoreElements()) {
                nHasElements = true;
                // In Swing, adding the first item to an empty combo selects it and fires its
                // action listener. Filling this combo therefore already runs the whole refresh
                // chain for the first member.
                m_ComboBO2Relate.addItem(keys.nextElement());
            }
           // With no BO members, the browse button is disabled and the combo stays empty.
           if (!nHasElements)  { // we have nothing to enter
             m_BtnParentDBObjNameBrowse.setEnabled(false);
             return;
          }

         // now let us set the default value
         String strMember = (String)m_ComboBO2Relate.getSelectedItem();
         if (strMember != null)
             strBOType = (String)m_HashBOnType.get(strMember);
       }
    }
    }




 private void loadQueryHookCombo(String strBean2Introspect) {
      String[] strMethodNames = CustUtil.getPreQueryHooksForXB(strBean2Introspect);

      m_ComboQueryMethod.removeAllItems();
      // preExecute is always the first entry, so it is the default hook.
      m_ComboQueryMethod.addItem("preExecute");
      if (strMethodNames != null) {
          for (int nIndex = 0; nIndex < strMethodNames.length; nIndex++)
                     m_ComboQueryMethod.addItem(strMethodNames[nIndex]);
      }


   }




 private void loadParentDbObjName(String strBOType) {
     String strDBObjName = "";
     strDBObjName  =   CustUtil.getDBObjNameFromBO(strBOType);
     m_TxtParentDBObjName.setText(strDBObjName);
     boolean nEnable = false;
     // When the parent BO type yields no db object name, the text field and the browse button are
     // enabled so the user can supply one. Otherwise both stay locked to the derived name.
     if (strDBObjName.compareTo("") == 0 )
         nEnable = true;
     m_BtnParentDBObjNameBrowse .setEnabled(nEnable);
     m_TxtParentDBObjName.setEditable(nEnable);
    loadChildDbObjName(strDBObjName);
}

 public void loadChildDbObjName(String strDBObjName) {
    // The relation names depend on the child, so both combos are cleared together.
    m_ComboChildDBObjName.removeAllItems();
    m_ComboRelName.removeAllItems();
    String[] strChildDbObj = CustUtil.getRelatedTables(strDBObjName);
    String strChildDbObjName = "";
    if (strChildDbObj != null) {
       for (int nIndex = 0; nIndex < strChildDbObj.length; nIndex++)
                m_ComboChildDBObjName.addItem(strChildDbObj[nIndex]);
       // This loads the relation names for the first child, which the combo shows as selected.
       if (strChildDbObj.length != 0) {
         // load the relation names for the first child
         strChildDbObjName = strChildDbObj[0];
         loadRelNames(strChildDbObjName, strDBObjName);
      }
   }
 }

 private void loadRelNames(String strChildDbObj, String strParentDBObj) {
     m_ComboRelName.removeAllItems();
    // The parent name is passed first and the child second, the reverse of this method's own
    // parameters.
    String[] strRelNames = CustUtil.getRelNames(strParentDBObj, strChildDbObj);
    if (strRelNames != null) {
       for (int nIndex = 0; nIndex < strRelNames.length; nIndex++)
                m_ComboRelName.addItem(strRelNames[nIndex]);
   }
 }

    /**
     * Invoked when the action takes place. Does nothing.
     *
     * @param evt the action event
     */
    public void actionPerformed(ActionEvent evt) {
    }
}
