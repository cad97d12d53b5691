/*
 * Builds the wizard page that adds a scalar property to an existing XBean subclass. It records the
 * property's name, type and required flag in the inherited operation element. createControl builds
 * the label, field, combo and checkbox widgets and lays them out; it has to run before the other
 * overrides, which read those fields. data2Control shows the subclass name as read-only text.
 * validateInput checks the typed name and the type choice. control2Data then writes the property's
 * name, member name, type and required flag into the operation element, and validateData runs the
 * engine's check on the document.
 */
package com.dalvatec.tools.subclasswiz.ui.xbean;

import com.dalvatec.tools.common.CustTextField;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.subclasswiz.engine.BeanDataValidation;
import com.dalvatec.tools.subclasswiz.engine.SubClassWizException;
import com.dalvatec.tools.subclasswiz.ui.SubClassWizPageBase;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.jdom.Document;

/**
 *	AddProperty2LoadXBeanPage.java - This class represents the wizard
 *  page Add Property to LoadXB.
 */

public class AddProperty2LoadXBeanPage extends SubClassWizPageBase implements
		ActionListener {

	private JLabel m_LabelXBName;
	/**
	 * Read-only; it is filled only by data2Control with the full subclass name.
	 */
	private CustTextField m_TxtXBName;

	private JLabel m_LabelPropName;
	private CustTextField m_TxtPropName;

	private JLabel m_LabelPropType;
	private JComboBox m_ComboPropType;

	private JCheckBox m_CheckRequiredProp;



	public AddProperty2LoadXBeanPage(String strName) {
		super(strName, "xbean", "addproperty", "doAllAddProperty");
		m_strPageDescription = getString("DESC_ADD_PROPERTY_XB");
		m_strSummarDesc = getString("SUMMARY_ADD_PROPERTY_XB");
	}

	public void dispose() {
	}

	public void actionPerformed(ActionEvent evt) {

	}


	@Override
	public void createControl(Container pageContainer) {
		// The base call comes first so that inherited widgets such as m_CheckCompile exist before
		// they are placed at row 15.
		super.createControl(pageContainer);
		createXBName();
		createPropNames();
		createPropTypes();
		createRequiredProp();
		setComboSize();

		// -2.0 is a preferred-size cell, -1.0 fills the remaining space
		double[][] size = { { 10, -2.0, -1.0 },
							{ 25,	// white space before top
							  -2.0,
							  0,
							  -2.0,
							  10,	// space between controls
							  -2.0,
							  0,
							  -2.0,
							  10,	// space between controls
							  -2.0,
							  0,
							  -2.0,
							  10,        // space between controls
							  -2.0,
							  20,        // space between controls
							  -1.0}}; // white space after list box

		// Each label sits on an odd row with its control two rows below it, separated by a
		// zero-height row, so rows 1 to 13 alternate between widgets and spacers in column 1.
		this.setLayout(new TableLayout(size));
		add(m_LabelXBName, "1,1,l,c");
		add(m_TxtXBName, "1,3,l,c");
		add(m_LabelPropName, "1,5,l,c");
		add(m_TxtPropName, "1,7,l,c");
		add(m_LabelPropType, "1,9,l,c");
		add(m_ComboPropType, "1,11,l,c");
		add(m_CheckRequiredProp, "1,13,l,c");
		add(m_CheckCompile, "1,15,l,c");
	}

	private void createXBName() {
		m_LabelXBName = new JLabel(getSpaceString("LABEL_XB_NAME"));
		m_TxtXBName = new CustTextField(30, false, false);
		m_TxtXBName.setEditable(false);
	}

	private void createPropNames() {
		m_LabelPropName = new JLabel(getSpaceString("LABEL_PROPERTY_NAME"));
		m_TxtPropName = new CustTextField(30);
		m_TxtPropName.addActionListener(this);
	}

	private void createPropTypes() {
		m_LabelPropType = new JLabel(getSpaceString("LABEL_PROPERTY_TYPE"));
		// The order of these entries is what getDataType relies on: index 0, 1 and 2 select the
		// member prefixes "str", "n" and "l".
		String strTypeList[] = {"String", "Integer", "Double"};
		m_ComboPropType = new JComboBox(strTypeList);
		m_ComboPropType.addActionListener(this);
		m_ComboPropType.setEditable(false);
	}

	private void createRequiredProp() {
		m_CheckRequiredProp = new JCheckBox(getString("CHECK_REQ_PROPERTY"));
		m_CheckRequiredProp.addActionListener(this);
	}

	private void setComboSize() {
		// Sizes the combo to match the read-only name field.
		setComboSize(m_TxtXBName, m_ComboPropType);
	}

	@Override
	protected boolean data2Control(Document doc) {
		// Only the subclass name is loaded from the wizard state; the property fields keep
		// whatever the user typed.
		m_TxtXBName.setText(getFullSubClassName());
		return true;
	}

	@Override
	public boolean validateInput() {
		//check property names
		if (!CustUtil.isValidJavaField(m_TxtPropName.getText().trim()))
		{
			return showError("PROMPT_INVALID_PROPERTY");
		}

		//check property type
		if (m_ComboPropType.getSelectedIndex() == -1)
		{
			return showError("PROMPT_INVALID_PROP_TYPE");
		}

		return true;
	}

	@Override
	protected boolean control2Data(Document doc) {
		// Both helpers write child elements of m_elmOperation, so those children must already
		// exist in the operation element.
		setMembers();
		setRequired();

		return true;
	}


	private String getDataType()
	{
		String strDataType = "";
		// An unselected combo (index -1) falls to the default case and yields an empty prefix.
		switch(m_ComboPropType.getSelectedIndex())
		{
			case 0:		// String
				strDataType = "str";
				break;

			case 1:		// Integer
				strDataType = "n";
				break;

			case 2:		// Double
				strDataType = "l";
				break;

			default:
				break;
		}
		return strDataType;
	}

	private void setMembers()
	{
		String strPropName = m_TxtPropName.getText().trim();
		// Example: name "Count" with type Integer gives propertyname "Count_X" and propmembername
		// "m_nCount_X"; the type element gets the visible text "Integer".
		m_elmOperation.getChild("propertyname").setText(strPropName + "_X");
		m_elmOperation.getChild("propmembername").setText("m_" + getDataType() + strPropName + "_X");
		m_elmOperation.getChild("propertytype").setText((String)m_ComboPropType.getSelectedItem());

	}

	private void setRequired()
	{
		// The flag is stored as the text "yes" or "no" rather than as a boolean.
		String strRequired = "no";
		if (m_CheckRequiredProp.isSelected())
			strRequired = "yes";

		m_elmOperation.getChild("requiredfield").setText(strRequired);

	}


	@Override
	public boolean validateData(Document doc) {


		try {
			BeanDataValidation.checkAddProperty2XB(doc);

		} catch (SubClassWizException exp) {
			// Any validation exception makes the page fail without showing a message here.
			return false;
		}


		return true;
	}
}
