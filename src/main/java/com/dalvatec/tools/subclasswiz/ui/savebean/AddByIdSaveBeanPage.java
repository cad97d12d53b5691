/*
 * Builds one page of a sub-class wizard that collects a property name, a parent business-object
 * member, a pre-update hook method, parent and child database objects and a relation name, then
 * checks them and writes them into the operation element. createControl builds and lays out the
 * widgets, and data2Control fills the parent-member and hook combos by introspecting a class.
 * validateInput checks the fields, control2Data copies them into children of m_elmOperation, and
 * validateData checks the whole document. The listeners form a chain: choosing a parent member
 * loads the parent database object name, a change to that text reloads the child objects, and
 * choosing a child loads the relation names.
 */
package com.dalvatec.tools.subclasswiz.ui.savebean;

import com.dalvatec.tools.common.CustTextField;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.subclasswiz.engine.BeanDataValidation;
import com.dalvatec.tools.subclasswiz.engine.SubClassWizException;
import com.dalvatec.tools.subclasswiz.engine.WizardFileUtils;
import com.dalvatec.tools.subclasswiz.ui.SubClassWizPageBase;
import com.dalvatec.tools.subclasswiz.ui.SubClassWizardBase;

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

public class AddByIdSaveBeanPage extends SubClassWizPageBase implements ActionListener {
	private JLabel m_LabelSBName;
	private CustTextField m_TxtSBName;

	private JLabel m_LabelPropName;
	private CustTextField m_TxtPropName;

	private JLabel m_LabelBO2Relate;
	private JComboBox m_ComboBO2Relate;

	private JLabel m_LabelUpdateMethod;
	private JComboBox m_ComboUpdateMethod;

	private JLabel m_LabelParentDBObjName;
	private CustTextField m_TxtParentDBObjName;
	private JButton m_BtnParentDBObjNameBrowse;

	private JLabel m_LabelChildDBObjName;
	private JComboBox m_ComboChildDBObjName;

	private JLabel m_LabelBORelName;
	private JComboBox m_ComboRelName;

	private JCheckBox m_CheckRequiredProp;

	public AddByIdSaveBeanPage(String strName) {
		super(strName, "savebean", "relatebyid", "doAllRelateById");
		m_strPageDescription = getString("DESC_ADD_BY_ID_SB");
		m_strSummarDesc = getString("SUMMARY_ADD_BY_ID_SB");
	}

	public void dispose() {
	}

	/**
	 * Every widget is created before the layout and add calls below, because they need non-null
	 * components; the size helpers run after creation, since they copy sizes from m_TxtSBName.
	 */
	public void createControl(Container container) {
		super.createControl(container);

		createSBName();
		createPropNames();
		createBO2Relate();
		createQueryMethod();

		createParentDBObjectName();
		createChildDBObjectName();
		createBO2RelName();
		createRequiredProp();

		setComboSize();
		setBrowseBtnSize();

		// main layout for this panel (-2 = preferred size, -1 = fill)
		double tablesize[][] = {
				// Columns
				{ 10, -2, -2, -1 },
				// Rows
				{ 25, -2, 0, -2, 10,
						-2, 0, -2, 10,
						-2, 0, -2, 10,
						-2, 0, -2, 10,
						-2, 0, -2, 10,
						-2, 0, -2, 10,
						-2, 0, -2, 10,
						-2, 20, -2, -1 } };
		// Column 0 is a 10 pixel margin, column 1 holds the fields, column 2 holds the browse
		// button and column 3 takes the rest. Each field uses four rows: label, a zero-height gap,
		// control, then a 10 pixel spacer. So the first label sits in row 1 and its control in row
		// 3, and the next label starts at row 5.
		setLayout(new TableLayout(tablesize));

		add(m_LabelSBName, "1,1,l,c");
		add(m_TxtSBName, "1,3,l,c");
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
		// m_CheckCompile is inherited; row 30 is a 20 pixel gap above it, and the last row fills
		// the leftover height.
		add(m_CheckCompile, "1,31,l,c");
	}

	private void createSBName() {
		m_LabelSBName = new JLabel(getSpaceString("LABEL_SB_NAME"));
		m_TxtSBName = new CustTextField(30, false,
				false);
	}

	private void createPropNames() {
		m_LabelPropName = new JLabel(getSpaceString("LABEL_PROP_NAME_OBJID"));
		m_TxtPropName = new CustTextField(30);
		// This default value must still pass the Java field-name check in validateInput, and
		// setMembers uses it to build the member name.
		m_TxtPropName.setText("ObjId");
	}

	private void createBO2Relate() {
		m_LabelBO2Relate = new JLabel(getSpaceString("LABEL_PARENT_BO_RELATE"));
		m_ComboBO2Relate = new JComboBox();
		// The string matches the public method setBOComboRelate below, so keep the two in step.
		m_ComboBO2Relate.addActionListener(new SubClassWizPageBase.ComboBoxListener(
				"setBOComboRelate"));

		// The combo is editable, so the user can type a name that introspection did not find;
		// validateInput then checks it as a Java field name.
		m_ComboBO2Relate.setEditable(true);
	}

	private void createQueryMethod() {
		m_LabelUpdateMethod = new JLabel(
				getSpaceString("LABEL_PREUPDATE_HOOK"));
		m_ComboUpdateMethod = new JComboBox();
		m_ComboUpdateMethod.setEditable(true);
	}

	private void createParentDBObjectName() {
		m_LabelParentDBObjName = new JLabel(
				getSpaceString("LABEL_PARENT_DB_OBJECT_NAME"));
		m_TxtParentDBObjName = new CustTextField(30);
		// Every change to this text reloads the child object and relation combos. That includes
		// calls to setText from loadParentDbObjName and fillParentDBObjName.
		m_TxtParentDBObjName.getDocument().addDocumentListener(
				new SubClassWizPageBase.TextFieldDocListener(
						"loadChildDbObjName"));

		m_BtnParentDBObjNameBrowse = new JButton(getBrowseString());
		// The browse result is passed to fillParentDBObjName.
		SubClassWizPageBase.DBObjBrowseListener listener = new SubClassWizPageBase.DBObjBrowseListener(
				2, "fillParentDBObjName");

		m_BtnParentDBObjNameBrowse.addActionListener(listener);
	}

	private void createChildDBObjectName() {
		m_LabelChildDBObjName = new JLabel(
				getSpaceString("LABEL_CHILD_DB_OBJECT_NAME"));
		m_ComboChildDBObjName = new JComboBox();
		m_ComboChildDBObjName.addActionListener(new SubClassWizPageBase.ComboBoxListener(
				"setChildDBObj"));
	}

	private void createBO2RelName() {
		m_LabelBORelName = new JLabel(
				getSpaceString("LABEL_REL_NAME_TO_PARENT"));
		m_ComboRelName = new JComboBox();
	}

	private void createRequiredProp() {
		m_CheckRequiredProp = new JCheckBox(getString("CHECK_REQ_PROPERTY"));
	}

	private void setComboSize() {
		// All combos take their size from the sub-class name field, so the column lines up.
		setComboSize(m_TxtSBName, m_ComboBO2Relate);
		setComboSize(m_TxtSBName, m_ComboUpdateMethod);
		setComboSize(m_TxtSBName, m_ComboChildDBObjName);
		setComboSize(m_TxtSBName, m_ComboRelName);
	}

	private void setBrowseBtnSize() {
		setBrowseBtnSize(m_TxtSBName, m_BtnParentDBObjNameBrowse);
	}

	public void actionPerformed(ActionEvent evt) {
	}

	public boolean data2Control(Document doc) {
		// To display the sub class name
		m_TxtSBName.setText(getFullSubClassName());

		String strBean2Introspect = getFullBaseClassName();
		SubClassWizardBase wizard = (SubClassWizardBase) getWizard();

		// An existing class has already been generated, so its own sub-class is introspected
		// instead of the base class.
		if (!wizard.isNewClass())
			strBean2Introspect = getFullSubClassName();

		// The combos are reloaded only when toRefreshDataToControl() allows it; otherwise their
		// earlier contents and selections stay.
		if (toRefreshDataToControl()) {
			// To fill Parent BO relate combo
			loadParentBOCombo(strBean2Introspect);

			// To fill the base bean class
			m_CurrBaseBeanName = this.getFullBaseClassName();

			// To fill the combo holding the pre-update hooks
			loadUpdateHookCombo(strBean2Introspect);
		}

		return true;
	}

	/**
	 * The checks run in order, and the first one that fails shows its message and returns the
	 * result of showError. A null from getSelectedItem means the combo is empty and nothing was
	 * typed.
	 */
	public boolean validateInput() {
		// Validation code for prop name
		if (!CustUtil.isValidJavaField(m_TxtPropName.getText().trim())) {
			return showError("PROMPT_INVALID_PROPERTY_OBJID");
		}

		String strBO2Rel = (String) m_ComboBO2Relate.getSelectedItem();
		if ((strBO2Rel == null)
				|| (CustUtil.isValidJavaField(strBO2Rel) == false)) {
			return showError("PROMPT_INVALID_PARENT_BO");
		}

		String strQrymethod = (String) m_ComboUpdateMethod.getSelectedItem();
		if ((strQrymethod == null)
				|| (CustUtil.isValidJavaMethod(strQrymethod.trim()) == false)) {
			return showError("PROMPT_INVALID_PREUPDATE_HOOK");
		}

		String strParentDBObjName = m_TxtParentDBObjName.getText();
		if ((strParentDBObjName == null)
				|| (CustUtil.isValidDBObjectName(strParentDBObjName.trim()) == false))
			return showError("PROMPT_INVALID_PARENT_DB_OBJECT");

		// The child and relation combos are not editable, so only a selection is needed; an index
		// of -1 means the combo is empty or nothing is chosen.
		if (m_ComboChildDBObjName.getSelectedIndex() == -1)
			return showError("PROMPT_INVALID_CHILD_DB_OBJECT");

		if (m_ComboRelName.getSelectedIndex() == -1)
			return showError("PROMPT_INVALID_RELATION");

		return true;
	}

	/**
	 * This relies on validateInput having passed. setBO, setQueryHook and setDBInfo call trim on
	 * the selected items, and a null item would throw a NullPointerException. Each named child
	 * must also exist under m_elmOperation.
	 */
	public boolean control2Data(Document doc) {
		setMembers();
		setBO();
		setQueryHook();
		setDBInfo();
		setRequired();

		return true;
	}

	private void setMembers() {
		String strPropName = m_TxtPropName.getText().trim();
		m_elmOperation.getChild("propertyname").setText(
				strPropName);
		// For example, the property "ObjId" gives the member name "m_strObjId_X".
		m_elmOperation.getChild("propmembername").setText(
				"m_str" + strPropName + "_X");
		m_elmOperation.getChild("methodtype").setText("set");
	}

	private void setBO() {
		String strParentBO = ((String) m_ComboBO2Relate.getSelectedItem())
				.trim();
		String strRelName = ((String) m_ComboRelName.getSelectedItem()).trim();

		m_elmOperation.getChild("parentbo").setText(strParentBO);
		m_elmOperation.getChild("relname").setText(strRelName);
	}

	/**
	 * Decides whether a pre-update method must be added. For a new class the answer is yes. For an
	 * existing class, the generated file under OUTPUT_DIR is scanned for marker lines, and the
	 * answer is yes only when no marker names this method. For a method "beforeSave", the line
	 * searched for is "//@@** preUpdate method beforeSave - Please don't remove".
	 */
	private void setQueryHook() {
		SubClassWizardBase wizard = (SubClassWizardBase) getWizard();

		String strAddMethod = "no";

		String strMethodName = ((String) m_ComboUpdateMethod.getSelectedItem())
				.trim();

		if (wizard.isNewClass() == false) {
			File file = new File(CustUtil.getFullPathFromClassName(
					CustUtil.OUTPUT_DIR, getFullSubClassName()));

			String strMarkers[] = WizardFileUtils.getMarkerEntries(file, true);

			// To check the marker entries
			String strMarker2Find = "//@@** preUpdate method "
					+ strMethodName
					+ " - Please don't remove";
			boolean bMarkerFound = false;

			for (int nIndex = 0; nIndex < strMarkers.length; nIndex++) {
				// compareTo returning 0 means an exact, case-sensitive match; only whitespace
				// around the whole marker is ignored.
				if (strMarker2Find.compareTo(strMarkers[nIndex].trim()) == 0) {
					bMarkerFound = true;
					break;
				}
			}
			if (bMarkerFound == false)
				strAddMethod = "yes";
		} else
			strAddMethod = "yes";

		m_elmOperation.getChild("addpremethod").setText(
				strAddMethod);
		m_elmOperation.getChild("methodname")
				.setText(strMethodName);
	}

	private void setDBInfo() {
		String strDbObjName = ((String) m_ComboChildDBObjName.getSelectedItem())
				.trim();
		m_elmOperation.getChild("childdbobjname").setText(
				strDbObjName);
	}

	private void setRequired() {
		String strRequired = "no";
		if (m_CheckRequiredProp.isSelected())
			strRequired = "yes";

		m_elmOperation.getChild("requiredfield").setText(
				strRequired);
	}

	public boolean validateData(Document doc) {
		try {
			// On failure the message is shown with no parent window, and false is returned.
			BeanDataValidation.checkRelateById(doc);
		} catch (SubClassWizException e) {
			JOptionPane.showMessageDialog(null, e.getMessage());
			return false;
		}

		return true;
	}

	/**
	 * Called with the chosen child object; the parent name is read from the text field as it is
	 * now.
	 */
	public void setChildDBObj(String strChildDBObjName) {
		String strParentDbObjName = m_TxtParentDBObjName.getText().trim();
		loadRelNames(strParentDbObjName, strChildDBObjName);
	}

	/**
	 * A missing map or an unknown member gives an empty type, which loadParentDbObjName then
	 * handles.
	 */
	public void setBOComboRelate(String strParentBO) {
		String strBOType = "";
		if (m_HashBOnType != null && m_HashBOnType.containsKey(strParentBO))
			strBOType = (String) (m_HashBOnType).get(strParentBO);
		loadParentDbObjName(strBOType);
	}

	/**
	 * An empty result leaves the field as it is and does not trigger its document listener.
	 */
	public void fillParentDBObjName(String strDbObjName) {
		if (strDbObjName.compareTo("") != 0)
			m_TxtParentDBObjName.setText(strDbObjName);
	}

	/**
	 * Maps member names to their business-object types. It is filled by loadParentBOCombo and read
	 * by setBOComboRelate, and it stays null until data2Control first loads it.
	 */
	Hashtable m_HashBOnType = null;

	/**
	 * Lists the members of the introspected class found by CustUtil.getMembers. Adding the first
	 * item to an empty JComboBox selects it and fires an action event, so setBOComboRelate runs
	 * for that member.
	 */
	private void loadParentBOCombo(String strSBName) {
		m_HashBOnType = CustUtil.getMembers(strSBName,
				"com.dalvatec.cbo.Base", true);
		String strBOType = "";

		m_ComboBO2Relate.removeAllItems();

		if (m_HashBOnType != null) {
			Enumeration enumr = m_HashBOnType.keys();
			boolean nHasElements = false;

			while (enumr.hasMoreElements()) {
				nHasElements = true;
				m_ComboBO2Relate.addItem(enumr.nextElement());
			}

			// When the class has no such members, the browse button is disabled and the combo
			// stays empty.
			if (!nHasElements) {
				// Unable to get the parent BO.
				m_BtnParentDBObjNameBrowse.setEnabled(false);
				return;
			}

			String strMember = (String) (m_ComboBO2Relate.getSelectedItem());

			if (strMember != null)
				strBOType = (String) (m_HashBOnType).get(strMember);
		}
	}

	private void loadUpdateHookCombo(String strBean2Introspect) {
		String[] strMethodNames = CustUtil.getPreUpdateHooks(strBean2Introspect);
		m_ComboUpdateMethod.removeAllItems();

		if (strMethodNames != null) {
			for (int nIndex = 0; nIndex < strMethodNames.length; nIndex++)
				m_ComboUpdateMethod.addItem(strMethodNames[nIndex]);
		}
	}

	/**
	 * When the type maps to a database object name, the field is filled and locked. When the name
	 * is empty, the field is cleared and left open for typing or browsing. Either way, setText
	 * also fires the document listener that reloads the child objects.
	 */
	private void loadParentDbObjName(String strBOType) {
		String strDBObjName = "";

		strDBObjName = CustUtil.getDBObjNameFromBO(strBOType);
		m_TxtParentDBObjName.setText(strDBObjName);

		boolean nEnable = false;
		if (strDBObjName.compareTo("") == 0)
			nEnable = true;

		m_BtnParentDBObjNameBrowse.setEnabled(nEnable);
		m_TxtParentDBObjName.setEditable(nEnable);
	}

	/**
	 * Both dependent combos are cleared first so that stale relation names never remain. Adding
	 * the first child can also fire setChildDBObj through the combo listener. Because loadRelNames
	 * clears its combo before filling it, the repeated call does not duplicate entries.
	 */
	public void loadChildDbObjName(String strDBObjName) {
		m_ComboChildDBObjName.removeAllItems();
		m_ComboRelName.removeAllItems();

		String[] strChildDbObj = CustUtil.getRelatedTables(strDBObjName);
		String strChildDbObjName = "";
		if (strChildDbObj != null) {
			for (int nIndex = 0; nIndex < strChildDbObj.length; nIndex++)
				m_ComboChildDBObjName.addItem(strChildDbObj[nIndex]);

			if (strChildDbObj.length != 0) {
				// Relation names are loaded for the first child object.
				strChildDbObjName = strChildDbObj[0];
				loadRelNames(strDBObjName, strChildDbObj[0]);
			}
		}
	}

	/**
	 * Replaces the relation names with those found for this parent and child pair; a null result
	 * leaves the combo empty.
	 */
	private void loadRelNames(String strParentDBObj, String strChildDbObj) {
		m_ComboRelName.removeAllItems();
		String[] strRelNames = CustUtil.getRelNames(strParentDBObj,
				strChildDbObj);

		if (strRelNames != null) {
			for (int nIndex = 0; nIndex < strRelNames.length; nIndex++)
				m_ComboRelName.addItem(strRelNames[nIndex]);
		}
	}
}
