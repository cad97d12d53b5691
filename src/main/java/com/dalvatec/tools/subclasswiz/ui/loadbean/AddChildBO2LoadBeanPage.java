/*
 * A wizard page that gathers what is needed to add a child BO member to a load bean and writes it
 * as text of child elements of m_elmOperation. data2Control fills the parent-member and
 * pre-query-hook combos by introspecting a class. Choosing a parent member then runs a cascade of
 * loads: setBOComboRel, then loadParentDbObjName, then loadChildDbObjName, then loadRelNames. Each
 * step refills the next field or combo. validateInput checks every field. control2Data casts and
 * trims the combo selections without null checks, so it relies on validateInput having passed.
 * validateData hands the finished document to BeanDataValidation.checkAddChildBO.
 */
package com.dalvatec.tools.subclasswiz.ui.loadbean;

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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.jdom.Document;

/**
 * The page shares m_elmOperation, m_CheckCompile and the wizard accessors with
 * SubClassWizPageBase. m_HashBOnType is the only state kept across the cascading loads.
 */
public class AddChildBO2LoadBeanPage extends SubClassWizPageBase  implements ActionListener
{
	private JLabel m_LabelLBName;
	private CustTextField m_TxtLBName;
	private JLabel m_LabelAttrName;
	private CustTextField m_TxtAttrName;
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
	private JLabel m_LabelRows;
	private JComboBox m_ComboRows;

	public AddChildBO2LoadBeanPage(String strName)
	{
		// The three literals are passed unchanged to the base class together with the page name.
		super(strName, "loadbean", "addchildbo", "doAllAddChildBO");
		m_strPageDescription = getString("DESC_ADD_CHILD_BO_LB");
		m_strSummarDesc = getString("SUMMARY_ADD_CHILD_BO_LB");
	}

	public void dispose()
	{
		// does nothing
	}

	@Override
	public void createControl(Container container)
	{
		// The create methods must run before setComboSize and setBrowseBtnSize, because those read
		// the fields the create methods assign.
		super.createControl(container);
		createLBName();
		createAttrNames();
		createBO2Relate();
		createQueryMethod();
		createParentDBObjectName();
		createChildDBObjectName();
		createBO2RelName();
		createRows();
		setComboSize();
		setBrowseBtnSize();
		// Press the doubles the layout into arrays
		// Dimenstion 0 is columns and 1 is rows
		double[][] size = {{10,-2, -2, -1}, {25, -2, 0, -2, 10, -2, 0 , -2, 10,
				-2, 0, -2, 10, -2, 0, -2, 10, -2, 0, -2, 10,
				-2, 0, -2, 10, -2, 0, -2, 10, -2, 0, -2, 20,
				-2, -1}};
		// First create the layout manager object and pass the spec to the
		// constructor
		this.setLayout(new TableLayout(size));
		// Add the components to the container
		// Notice that instead of passing a Rectangle we pass a String denoting
		// the row & column that you want the component to be placed
		// The string takes the form of "column,row,horizontal alignment,
		// vertical aligment"
		// Valid horizontal alignments are
		// l - stretch component to fill cell
		// c - position component in centre of the cell width wise
		// r - position component to the right of cell
		//
		// Valid vertical alignments are
		// t - stretch component to fill cell
		// c - position component in centre of cell height wise
		// b - position component at the bottoom of cell
		add(m_LabelLBName, "1,1,l,c");
		// In the row array, components sit only at odd indices. Index 2, 6, 10 and so on is a 0
		// spacer between a label and its field, and index 4, 8 and so on is a 10 gap between
		// groups. Index 32 is a 20 gap before the compile checkbox at 33. Adding a field means
		// inserting four row entries and renumbering every add below.
		add(m_TxtLBName, "1,3,l,c");
		add(m_LabelAttrName, "1,5,l,c");
		add(m_TxtAttrName, "1,7,l,c");
		add(m_LabelBO2Relate, "1,9,l,c");
		add(m_ComboBO2Relate, "1,11,l,c");
		add(m_LabelQueryMethod, "1,13,l,c");
		add(m_ComboQueryMethod, "1,15,l,c");
		add(m_LabelParentDBObjName, "1,17,l,c");
		add(m_TxtParentDBObjName, "1,19,l,c");
		// Column 2 is used only by this browse button, which sits beside the parent DB object
		// field.
		add(m_BtnParentDBObjNameBrowse, "2,19,l,c");
		add(m_LabelChildDBObjName, "1,21,l,c");
		add(m_ComboChildDBObjName, "1,23,l,c");
		add(m_LabelBORelName, "1,25,l,c");
		add(m_ComboRelName, "1,27,l,c");
		add(m_LabelRows, "1,29,l,c");
		add(m_ComboRows, "1,31,l,c");
		add(m_CheckCompile, "1,33,l,c");
	}

	private void createLBName()
	{
		m_LabelLBName = new JLabel(getSpaceString("LABEL_LB_NAME"));
		m_TxtLBName = new CustTextField(30, false, false);
	}

	private void createAttrNames()
	{
		m_LabelAttrName = new JLabel(getSpaceString("LABEL_ATTRIBUTE_NAME"));
		m_TxtAttrName = new CustTextField(30);
		m_TxtAttrName.setText("");
	}

	private void createBO2Relate()
	{
		m_LabelBO2Relate = new JLabel(getSpaceString("LABEL_PARENT_BO_RELATE"));
		m_ComboBO2Relate = new JComboBox();
		// The string matches the public method setBOComboRel(String) below, which starts the
		// cascade for a newly chosen parent member.
		m_ComboBO2Relate.addActionListener(new ComboBoxListener("setBOComboRel"));
		// The combo is editable, so a member not in the list can be typed; validateInput then only
		// checks that it is a valid Java field name.
		m_ComboBO2Relate.setEditable(true);
	}

	private void createQueryMethod()
	{
		m_LabelQueryMethod = new JLabel(getSpaceString("LABEL_PREQUERY_HOOK"));
		m_ComboQueryMethod = new JComboBox();
		m_ComboQueryMethod.setEditable(true);
	}

	private void createParentDBObjectName()
	{
		m_LabelParentDBObjName = new JLabel(getSpaceString("LABEL_PARENT_DB_OBJECT_NAME"));
		m_TxtParentDBObjName = new CustTextField(30);
		// Editing the parent DB object text refills the child DB object list through the public
		// loadChildDbObjName.
		m_TxtParentDBObjName.getDocument().addDocumentListener(new TextFieldDocListener("loadChildDbObjName"));
		m_BtnParentDBObjNameBrowse = new JButton(getBrowseString());
		DBObjBrowseListener listener = new DBObjBrowseListener(2, "fillParentDBObjName");
		m_BtnParentDBObjNameBrowse.addActionListener(listener);
	}

	private void createChildDBObjectName()
	{
		m_LabelChildDBObjName = new JLabel(getSpaceString("LABEL_CHILD_DB_OBJECT_NAME"));
		m_ComboChildDBObjName = new JComboBox();
		// Picking a child DB object reloads the relation names through setChildDBObjName.
		m_ComboChildDBObjName.addActionListener(new ComboBoxListener("setChildDBObjName"));
	}

	private void createBO2RelName()
	{
		m_LabelBORelName = new JLabel(getSpaceString("LABEL_REL_NAME_TO_PARENT"));
		m_ComboRelName = new JComboBox();
	}

	private void createRows()
	{
		m_LabelRows = new JLabel(getSpaceString("LABEL_NO_OF_ROWS"));
		String[] strRows = {"many","one"};
		// Index 0 is "many" and index 1 is "one"; setRows depends on this order.
		m_ComboRows = new JComboBox(strRows);
		m_ComboRows.setEditable(false);
		m_ComboRows.addActionListener(this);
	}

	private void setComboSize()
	{
		setComboSize(m_TxtLBName, m_ComboBO2Relate);
		setComboSize(m_TxtLBName, m_ComboQueryMethod);
		setComboSize(m_TxtLBName, m_ComboChildDBObjName);
		setComboSize(m_TxtLBName, m_ComboRelName);
		setComboSize(m_TxtLBName, m_ComboRows);
	}
	private void setBrowseBtnSize()
	{
		setBrowseBtnSize(m_TxtLBName, m_BtnParentDBObjNameBrowse);
	}
	
	@Override
	public boolean data2Control(Document doc)
	{
		m_TxtLBName.setText(getFullSubClassName());
		SubClassWizardBase wizard = (SubClassWizardBase) getWizard();
		String strBean2Introspect = getFullBaseClassName();
		// A new class is introspected through its base class and an existing one through the sub
		// class itself.
		if (wizard.isNewClass() == false)
		{
			strBean2Introspect = getFullSubClassName();
		}
		// The combos are reloaded only when toRefreshDataToControl() allows it, so earlier
		// selections survive otherwise. The LB name above is always reset.
		if (toRefreshDataToControl() == true)
		{
			loadParentBOCombo(strBean2Introspect);
			m_CurrBaseBeanName = getFullBaseClassName();
			loadQueryHookCombo(strBean2Introspect);
		}
		return true;
	}

	@Override
	public boolean validateInput()
	{
	    // Checks run in field order and the first failure returns showError's result. An editable
	    // combo can yield a null selection, hence the null tests before trim.
	    if (CustUtil.isValidJavaField(m_TxtAttrName.getText().trim()) == false) // Show error
	    	return showError("PROMPT_INVALID_ATTRIBUTE_CHILD_BO");

	    String strBO2Rel = (String) m_ComboBO2Relate.getSelectedItem();
	    if (strBO2Rel == null || (CustUtil.isValidJavaField(strBO2Rel.trim()) == false)) // Show error
	    	return showError("PROMPT_INVALID_PARENT_BO");

	    String strQrymethod = (String) m_ComboQueryMethod.getSelectedItem();
	    if (strQrymethod == null 
	    		|| (CustUtil.isValidJavaMethod(strQrymethod.trim()) == false)) // Show error
	    	return showError("PROMPT_INVALID_PREQUERY_HOOK");

	    String strParentDBObjName = m_TxtParentDBObjName.getText();
	    if (strParentDBObjName == null
	    		|| (CustUtil.isValidDBObjectName(strParentDBObjName.trim()) == false)) // Show error
	    	return showError("PROMPT_INVALID_PARENT_DB_OBJECT");

	    // These two combos are not editable, so index -1 means nothing was chosen, for example
	    // when no related table or relation was found.
	    if (m_ComboChildDBObjName.getSelectedIndex() == -1) // Show error
	    	return showError("PROMPT_INVALID_CHILD_DB_OBJECT");

	    if (m_ComboRelName.getSelectedIndex() == -1) // Show error
	    	return showError("PROMPT_INVALID_RELATION");
	    
	    return true;
	}

	@Override
	public boolean control2Data(Document doc)
	{
		setMembers();
		setBO();
		setQueryHook();
		setDBInfo();
		setRows();
		return true;
	}

	private void setMembers()
	{
		String strAttrName = m_TxtAttrName.getText().trim();
		// For the attribute "orders", the three elements become "m_boorders_X", "ATTR_ORDERS_X"
		// and "orders_X".
		m_elmOperation.getChild("bomembername").setText("m_bo" + strAttrName + "_X");
		m_elmOperation.getChild("attributename").setText("ATTR_" + strAttrName.toUpperCase() + "_X");
		m_elmOperation.getChild("attributevalue").setText(strAttrName + "_X");
	}

	private void setBO()
	{
		String strParentBO = ((String) m_ComboBO2Relate.getSelectedItem()).trim();
		String strRelName = ((String) m_ComboRelName.getSelectedItem()).trim();
		m_elmOperation.getChild("parentbo").setText(strParentBO);
		m_elmOperation.getChild("relname").setText(strRelName);
	}

	private void setQueryHook()
	{
        SubClassWizardBase wizard = (SubClassWizardBase) getWizard();
		String strAddMethod = "no";
		String strMethodName = ((String) m_ComboQueryMethod.getSelectedItem()).trim();
		// For an existing sub class, add the method only if its marker is not already in the file
		if (wizard.isNewClass() == false)
		{
			File file = new File(CustUtil.getFullPathFromClassName(CustUtil.OUTPUT_DIR,
					getFullSubClassName()));
			// The markers are read from the already generated sub class file that
			// CustUtil.getFullPathFromClassName builds from OUTPUT_DIR.
			String[] strMarkers = WizardFileUtils.getMarkerEntries(file, true);
			// For the method "preQueryOrders", the marker sought is "//@@** preQuery method
			// preQueryOrders - Please don't remove". It must match the trimmed entry exactly,
			// because compareTo is case-sensitive.
			String strMarker2Find = "//@@** preQuery method " + strMethodName + " - Please don't remove";
			boolean bMarkerFound = false;
			for (int nIndex = 0; nIndex < strMarkers.length; nIndex++)
			{
				if (strMarker2Find.compareTo(strMarkers[nIndex].trim()) == 0)
				{
					bMarkerFound = true;
					break;
				}
			}
			if (bMarkerFound == false)
				strAddMethod = "yes";
		}
		else
		{
			// A new class has no file yet, so the hook method is always requested.
			strAddMethod = "yes";
		}
		m_elmOperation.getChild("addpremethod").setText(strAddMethod);
		m_elmOperation.getChild("methodname").setText(strMethodName);
	}

	private void setDBInfo()
	{
		String strDbObjName = ((String) m_ComboChildDBObjName.getSelectedItem()).trim();
		m_elmOperation.getChild("childdbobjname").setText(strDbObjName);
		// The data fields element is always "*".
		m_elmOperation.getChild("datafields").setText("*");
	}

	private void setRows()
	{
		String strRows = null;
		switch (m_ComboRows.getSelectedIndex())
		{
			case 1:
				strRows = "one";
				break;
			// Any other index, including -1, maps to "many".
			default:
				strRows = "many";
		}
		m_elmOperation.getChild("rows").setText(strRows);
	}

	@Override
	public boolean validateData(Document doc)
	{
		try
		{
			BeanDataValidation.checkAddChildBO(doc);
		}
		catch (SubClassWizException e)
		{
			// The exception's message is shown to the user; the caller then sees false.
			JOptionPane.showMessageDialog(this, e.getMessage());
			return false;
		}
		return true;
	}

	public void setChildDBObjName(String strChildDBObjName)
	{
		// The parent name is taken from the text field as it stands, which may have been typed by
		// hand when the field is editable.
		String strParentDbObjName = m_TxtParentDBObjName.getText().trim();
		loadRelNames(strChildDBObjName, strParentDbObjName);
	}

	public void setBOComboRel(String strParentBO)
	{
		String strBOType = "";
		// If a member is unknown or the map is not loaded, an empty type is passed on, and the
		// result then depends on getDBObjNameFromBO for "".
		if (m_HashBOnType != null && m_HashBOnType.containsKey(strParentBO))
		{
			strBOType = (String) m_HashBOnType.get(strParentBO);
		}
		loadParentDbObjName(strBOType);
	}

	public void fillParentDBObjName(String strDbObjName)
	{
		// An empty name leaves the current text unchanged.
		if (strDbObjName.compareTo("") != 0)
		{
			m_TxtParentDBObjName.setText(strDbObjName);
		}
	}

	/**
	 * Holds the member names as keys and their type names as values, as filled by
	 * loadParentBOCombo; the values are cast to String where read.
	 */
	Hashtable m_HashBOnType = null;

	private void loadParentBOCombo(String strSBName)
	{
		m_HashBOnType = CustUtil.getMembers(strSBName, "com.dalvatec.cbo.Base",
				true);
		String strBOType = "";
		// Clearing first stops stale members from an earlier class from staying in the list.
		m_ComboBO2Relate.removeAllItems();
		if (m_HashBOnType != null)
		{
			Enumeration enumr = m_HashBOnType.keys();
			boolean nHasElements = false;
			while (enumr.hasMoreElements())
			{
				nHasElements = true;
				// Keys appear in Hashtable enumeration order, not declaration order. With Swing's
				// default model, adding the first item selects it and fires the combo's listener,
				// which starts the cascade.
				m_ComboBO2Relate.addItem(enumr.nextElement());
			}
			if (nHasElements == false)
			{
				// With no members there is no parent to relate to, so browsing is turned off and
				// the method stops.
				m_BtnParentDBObjNameBrowse.setEnabled(false);
				return;
			}
			String strMember = (String) m_ComboBO2Relate.getSelectedItem();
			if (strMember != null)
			{
				strBOType = (String) m_HashBOnType.get(strMember);
			}
		}
	}

	private void loadQueryHookCombo(String strBean2Introspect)
	{
		// get the pre-query hook methods
		String[] strMethodNames = CustUtil.getPreQueryHooks(strBean2Introspect);
		m_ComboQueryMethod.removeAllItems();
		// A null result leaves the combo empty, so validateInput fails unless a method name is
		// typed.
		if (strMethodNames != null)
		{
			for (int nIndex = 0; nIndex < strMethodNames.length; nIndex++)
			{
				m_ComboQueryMethod.addItem(strMethodNames[nIndex]);
			}
		}
	}


	private void loadParentDbObjName(String strBOType)
	{
		String strDBObjName = "";
		strDBObjName = CustUtil.getDBObjNameFromBO(strBOType);
		m_TxtParentDBObjName.setText(strDBObjName);

		boolean nEnable = false;
		// When no DB object name is known for the type, the field is unlocked and browsing is
		// enabled so the user can supply one. Otherwise the derived name is fixed.
		if (strDBObjName.compareTo("") == 0)
			nEnable = true;
		m_BtnParentDBObjNameBrowse.setEnabled(nEnable);
		m_TxtParentDBObjName.setEditable(nEnable);
		loadChildDbObjName(strDBObjName);
	}


	public void loadChildDbObjName(String strDBObjName)
	{
		// Both dependent combos are cleared, so relation names for an earlier parent never remain.
		m_ComboChildDBObjName.removeAllItems();
		m_ComboRelName.removeAllItems();
		String[] strChildDbObj = CustUtil.getRelatedTables(strDBObjName);
		String strChildDbObjName = "";
		if (strChildDbObj != null)
		{
			for (int nIndex = 0; nIndex < strChildDbObj.length; nIndex++)
			{
				m_ComboChildDBObjName.addItem(strChildDbObj[nIndex]);
			}
			if (strChildDbObj.length != 0)
			{
				// The first related table is treated as chosen and its relation names are loaded
				// straight away.
				strChildDbObjName = strChildDbObj[0];
				loadRelNames(strChildDbObjName, strDBObjName);
			}
		}
	}
	
	private void loadRelNames(String strChildDbObj, String strParentDBObj)
	{
		// Clearing first keeps relation names for an earlier child or parent from mixing with the
		// new ones.
		m_ComboRelName.removeAllItems();
		String[] strRelNames = CustUtil.getRelNames(strParentDBObj, strChildDbObj);
		if (strRelNames != null)
		{
			for (int nIndex = 0; nIndex < strRelNames.length; nIndex++)
			{
				m_ComboRelName.addItem(strRelNames[nIndex]);
			}
		}
	}

	/**
	 * Required by ActionListener for the rows combo. The rows choice is read only later, in
	 * setRows.
	 */
	public void actionPerformed(ActionEvent evt)
	{
	}


}
