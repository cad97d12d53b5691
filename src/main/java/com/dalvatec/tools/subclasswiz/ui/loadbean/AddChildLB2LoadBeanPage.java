package com.dalvatec.tools.subclasswiz.ui.loadbean;

import com.dalvatec.tools.common.CustTextField;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.subclasswiz.engine.BeanDataValidation;
import com.dalvatec.tools.subclasswiz.engine.SubClassWizException;
import com.dalvatec.tools.subclasswiz.ui.SubClassWizPageBase;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.jdom.Document;

/**
 * Wizard page that adds a child load bean as an attribute of the load bean being built. The
 * entries are written into children of m_elmOperation, and those children must already exist.
 */
public class AddChildLB2LoadBeanPage extends SubClassWizPageBase implements ActionListener
{
	private JLabel m_LabelLBName;
	private CustTextField m_TxtLBName;
	private JLabel m_LabelChildLBAttrName;
	private CustTextField m_TxtChildLBAttrName;
	private JLabel m_LabelChildLBName;
	private CustTextField m_TxtChildLBName;
	private JButton m_BtnBrowseChildLBNames;

	public AddChildLB2LoadBeanPage(String strPage)
	{
		super(strPage, "loadbean", "addchildlb", "doAllAddChildLB");
		m_strPageDescription = getString("DESC_ADD_CHILD_LB_LB");
		m_strSummarDesc = getString("SUMMARY_ADD_CHILD_LB_LB");
	}

	public void dispose()
	{
	}

	public void actionPerformed(ActionEvent evt)
	{
	}

	@Override
	public void createControl(Container pageContainer)
	{
		super.createControl(pageContainer);
		createLBName();
		createChildLBAttrNames();
		createChildLBNames();
		setBrowseBtnSize();
		// Press the doubles the layout into arrays
		// Dimenstion 0 is columns and 1 is rows
		double[][] size = {{10,-2, -2, -1}, {25, -2, 0, -2, 10, -2, 0 , -2, 10, -2, 0 , -2, 20, -2, -1}};
		// First create the layout manager object and pass the spec to the constructor
		this.setLayout(new TableLayout(size));
		// Add the components to the container
		// Notice that instead of passing a Rectangle we pass a String denoting the row & column that you want the component to be placed
		// The string takes the form of "column,row,horizontal alignment, vertical aligment"
		// Valid horizontal alignments are 
		//		l - stretch component to fill cell
		//		c - position component in centre of the cell width wise
		//		r - position component to the right of cell
		//
		// Valid vertical alignments are
		//		t - stretch component to fill cell
		//		c - position component in centre of cell height wise
		//		b - position component at the bottoom of cell
		add(m_LabelLBName, "1,1,l,c");
		// The layout follows the same pattern: label and control rows are two apart with a
		// zero-height row between them. The browse button shares row 11 in column 2.
		add(m_TxtLBName, "1,3,l,c");
		add(m_LabelChildLBAttrName, "1,5,l,c");
		add(m_TxtChildLBAttrName, "1,7,l,c");
		add(m_LabelChildLBName, "1,9,l,c");
		add(m_TxtChildLBName, "1,11,l,c");
		add(m_BtnBrowseChildLBNames, "2,11,l,c");
		add(m_CheckCompile, "1,13,l,c");
	}

	private void createLBName()
	{
		m_LabelLBName = new JLabel(getSpaceString("LABEL_LB_NAME"));
		m_TxtLBName = new CustTextField(30, false, false);
	}

	private void createChildLBAttrNames()
	{
		m_LabelChildLBAttrName = new JLabel(getSpaceString("LABEL_ATTRIBUTE_NAME"));
		m_TxtChildLBAttrName = new CustTextField(30);
		m_TxtChildLBAttrName.addActionListener(this);
	}

	private void createChildLBNames()
	{
		m_LabelChildLBName = new JLabel(getSpaceString("LABEL_CHILD_LB"));
		m_TxtChildLBName = new CustTextField(30, CustUtil.isLaunchedFromCommandLine(), true);
		m_TxtChildLBName.addActionListener(this);
		m_BtnBrowseChildLBNames = new JButton(getBrowseString());
		// The handler is named by a string, so renaming setChildLBName breaks the browse button
		// silently.
		m_BtnBrowseChildLBNames.addActionListener(new ClassSelectionHandler(CustUtil.TYPE_LOAD_BEAN, getString("PROMPT_SELECT_CHILD_LB"), "setChildLBName"));
		// When launched from the command line, the browse button is disabled and typing is the
		// only way to enter the class.
		m_BtnBrowseChildLBNames.setEnabled(!CustUtil.isLaunchedFromCommandLine());
	}
	
	private void setBrowseBtnSize()
	{
		setBrowseBtnSize(m_TxtLBName, m_BtnBrowseChildLBNames);
	}

	@Override
	public boolean data2Control(Document doc)
	{
		m_TxtLBName.setText(getFullSubClassName());
		return true;
	}

	@Override
	public boolean validateInput()
	{
	    String strAttName = m_TxtChildLBAttrName.getText();
	    if (CustUtil.isValidJavaField(strAttName.trim()) == false) // Show error
	    	return showError("PROMPT_INVALID_ATTRIBUTE_CHILD_LB");
	    
	    String strChildLB = m_TxtChildLBName.getText().trim();
	    // The trimmed name checked here is the same value setChildLB splits later.
	    if (CustUtil.isValidJavaClassName(strChildLB) == false) // Show error
	    	return showError("PROMPT_INVALID_CHILD_LB");
	    
	    return true;
	}

	@Override
	public boolean control2Data(Document doc)
	{
		setMembers();
		setChildLB();
		return true;
	}

	private void setMembers()
	{
		String strAttName = m_TxtChildLBAttrName.getText().trim();
		// For example, attribute "items" gives "m_clbitems_X", "ATTR_ITEMS_X" and "items_X".
		m_elmOperation.getChild("attmembername").setText("m_clb" + strAttName + "_X");
		m_elmOperation.getChild("attributename").setText("ATTR_" + strAttName.toUpperCase() + "_X");
		m_elmOperation.getChild("attributevalue").setText(strAttName + "_X");
	}

	private void setChildLB()
	{
		String strFullChildBLName = m_TxtChildLBName.getText().trim();
		String strPkgName = getPkgName(strFullChildBLName);
		// A name without a package is taken to be in the subclass package.
		if (strPkgName.length() == 0)
		{
			strPkgName = m_strSubClassPkgName;
		}
		String strLBName = getClassName(strFullChildBLName); 
		String strAddChildLBPkg = "yes";
		// addchildlbpkg is "yes" only when the child's package differs from the subclass package.
		if (strPkgName.compareTo(m_strSubClassPkgName) == 0)
		{
			strAddChildLBPkg = "no";
		}
		m_elmOperation.getChild("addchildlbpkg").setText(strAddChildLBPkg);
		m_elmOperation.getChild("childlbpackage").setText(strPkgName);
		m_elmOperation.getChild("childlbname").setText(strLBName);
	}

	@Override
	public boolean validateData(Document doc)
	{
		try
		{
			BeanDataValidation.checkAddChildLB2LB(doc);
		} catch (SubClassWizException e)
		{
			// The exception's message is dropped; the caller only sees false.
			return false;
		}
		return true;

	}
	
	public void setChildLBName(String strChildLBName)
	{
		// An empty selection from the browse dialog keeps the current text.
		if (strChildLBName.compareTo("") != 0)
		{
			m_TxtChildLBName.setText(strChildLBName);
		}
	}
}
