/*
 * Wizard page that collects one property to add to a load bean and records it in the wizard's XML
 * operation element. createControl builds the page's controls, puts them in their starting state
 * and lays out the name, type, required and compile rows. data2Control shows the bean name from
 * the wizard data. validateInput checks the form, control2Data writes the property, its generated
 * member name, type, accessor kind, database object and field and the required flag into
 * m_elmOperation, and validateData runs the engine's check on the whole document. Inner listeners
 * keep the database-relation and filter controls enabled in step with their check boxes and fill
 * the field list from the chosen database object.
 */
package com.dalvatec.tools.subclasswiz.ui.loadbean;

import com.dalvatec.cbo.Field;
import com.dalvatec.cbo.Fields;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.tools.common.CustTextField;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.FindDBObjDlg;
import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.subclasswiz.engine.BeanDataValidation;
import com.dalvatec.tools.subclasswiz.engine.SubClassWizException;
import com.dalvatec.tools.subclasswiz.ui.SubClassWizPageBase;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.jdom.Document;
import org.jdom.Element;

public class AddProperty2LoadBeanPage extends SubClassWizPageBase implements ActionListener
{
	private	JLabel				m_LabelLBName;
	private	CustTextField		m_TxtLBName;
	private	JLabel				m_LabelPropName;
	private	CustTextField		m_TxtPropName;
	private	JLabel				m_LabelPropType;
	private	JComboBox			m_ComboPropType;
	private	JCheckBox			m_CheckRequiredProp;
	private	JLabel				m_LabelGetnSetProp;
	private	JComboBox			m_ComboGetnSetProp;	
	/**
	 * Gates the database object, field and filter controls, and decides whether setDBInfo writes a
	 * database object and field or empty strings.
	 */
	private	JCheckBox			m_CheckRel2DB;
	private	JLabel				m_LabelDBObjName;
	private	CustTextField		m_TxtDBObjName;
	private	JButton				m_BtnDBObjNameBrowse;
	private	JLabel				m_LabelDBFields;
	private	JComboBox			m_ComboDBFields;
	private	JCheckBox			m_CheckEnableFilter;
	private	JLabel				m_LabelBO2FilterOn;
	private	JComboBox			m_ComboBO2FilterOn;	
	
	public	AddProperty2LoadBeanPage(String strName)
	{
		super(strName,"loadbean", "addproperty", "doAllAddProperty");
		m_strPageDescription	=	getString("DESC_ADD_PROPERTY_LB");
		m_strSummarDesc			=	getString("SUMMARY_ADD_PROPERTY_LB");
	}
	public	void	dispose()
	{
	}
	/**
	 * Registered on the property name field, type combo, required check box and accessor combo,
	 * but has no body, so those events change nothing on the page.
	 */
	public	void	actionPerformed(ActionEvent evt)
	{
	}	
	public	void	createControl(Container pageContainer)
	{
		// The base page builds its own parts first, including m_CheckCompile, which is placed in
		// the last row below.
		super.createControl(pageContainer);
		createLBName();
		createPropNames();
		createPropTypes();
		createGetnSetGrp();
		createRequiredProp();
		createRel2DB();
		createDBObjectName();
		createDBFields();
		createEnableFilter();
		createBO2FilterOn();		
		setComboSize();
		// Runs after all create methods, because it touches the check boxes and the database and
		// filter controls they build.
		setInitialState();
		// The second number in each constraint below is an index into the second array, as the
		// index comment shows: widgets go on odd rows and the even rows are gaps of 0 or 10.
		double[][] size = 	{	{10,-2,-1},
								{25,-2,0,-2,10,-2,0,-2,10,-2,0,-2,10,-2, 20,-2,-1}};
								//{0 ,1,2, 3,4, 5,6, 7,8, 9,10,11, 12 ,13,14 ,15,16} 
		setLayout(new TableLayout(size));
		add(m_LabelLBName,		"1,1,l,c");
		add(m_TxtLBName,		"1,3,l,c");
		
		add(m_LabelPropName,	"1,5,l,c");
		add(m_TxtPropName,		"1,7,l,c");
		
		add(m_LabelPropType,	"1,9,l,c");
		add(m_ComboPropType,	"1,11,l,c");
		add(m_CheckRequiredProp,"1,13,l,c");
		add(m_CheckCompile,		"1,15,l,c");
	}
	private	void	createLBName()
	{
		m_LabelLBName	=	new JLabel(getSpaceString("LABEL_LB_NAME"));
		// Read-only, because its text always comes from the wizard data in data2Control.
		m_TxtLBName		=	new CustTextField(30,false,false);
		m_TxtLBName.setEditable(false);
	}
	private	void	createPropNames()	
	{
		m_LabelPropName	=	new JLabel(getSpaceString("LABEL_PROPERTY_NAME"));
		m_TxtPropName	=	new CustTextField(30);
		m_TxtPropName.addActionListener(this);
	}	
	private	void	createPropTypes()	
	{
		m_LabelPropType	=	new JLabel(getSpaceString("LABEL_PROPERTY_TYPE"));
		// The order matters: getDataType maps the selected index 0, 1, 2 to the member-name prefix
		// for each type.
		String[] strTypeList = { "String","Integer","Double"};
		m_ComboPropType	=	new JComboBox(strTypeList);
		m_ComboPropType.addActionListener(this);
		m_ComboPropType.setEditable(false);
	}	
	
	private	void	createRequiredProp()	
	{
		m_CheckRequiredProp	=	new JCheckBox(getString("CHECK_REQ_PROPERTY"));
		m_CheckRequiredProp.addActionListener(this);		
	}
	
	private	void	setComboSize()
	{
		setComboSize(m_TxtLBName,m_ComboPropType);
	}
	protected	boolean	data2Control(Document doc)
	{
		m_TxtLBName.setText(getFullSubClassName());
		return	true;
	}
	
	public	boolean	validateInput()
	{	
		// Checks run in order and stop at the first failure, returning whatever showError returns:
		// a valid Java field name, then a selected type, then the database checks, which apply
		// only when Relate to Database Field is ticked.
		if(CustUtil.isValidJavaField(m_TxtPropName.getText().trim()) == false)
			return	showError("PROMPT_INVALID_PROPERTY");
		else if(m_ComboPropType.getSelectedIndex() == -1)
			return	showError("PROMPT_INVALID_PROP_TYPE");
		else 
		{
			if (m_CheckRel2DB.isSelected() == true)
			{
				// After trimming, a name equal to the empty string means no database object was
				// chosen.
				if (m_TxtDBObjName.getText().trim().compareTo("") == 0)
					return showError("PROMPT_INVALID_DB_OBJECT");
				if (m_CheckEnableFilter.isSelected() == true)
				{
					// getSelectedItem is null when the business-object combo is empty or has no
					// selection.
					if (m_ComboBO2FilterOn.getSelectedItem() == null)
						return showError("PROMPT_INVALID_BO");
				}
			}
		}
		return	true;
	}	
	
	protected	boolean	control2Data(Document doc)
	{		
		// Each setter writes into a named child of m_elmOperation, so those children must already
		// exist; getChild returns null for a missing child.
		setMembers();
		setDBInfo();
		setRequired();		
		return	true;
	}	
	private	String	getDataType()
	{
		// Stays empty when no type is selected, so the member name then has no type prefix.
		String strDataType = "";
		
		switch(m_ComboPropType.getSelectedIndex())
		{
		case 0:
			strDataType	=	"str";
			break;
		case 1:
			strDataType	=	"n";
			break;
		case 2:
			strDataType	=	"l";
			break;
		}
		return	strDataType;
	}
	
	private	void	setMembers()
	{ 
		String strPropName		=	m_TxtPropName.getText().trim();
		m_elmOperation.getChild("propertyname").setText(strPropName);
		// Member name is m_, the type prefix, the property name and _X; for example, name Amount
		// with type Integer (index 1, prefix n) gives m_nAmount_X.
		String strDBObjectName	=	"m_"+getDataType()+strPropName+"_X";
		m_elmOperation.getChild("propmembername").setText(strDBObjectName);	
		m_elmOperation.getChild("propertytype").setText((String)m_ComboPropType.getSelectedItem());
		
		String strMethodType	=	(String)m_ComboGetnSetProp.getSelectedItem();
		// Stored in lower case, so Get/Set becomes get/set.
		m_elmOperation.getChild("methodtype").setText(strMethodType.toLowerCase());
	}
	
	private	void	setDBInfo()
	{
		String strDbObjName	=	"";
		String strDBFldName	=	"";		
		// When the box is unticked, both children are set to empty strings, clearing any values
		// written earlier.
		if(m_CheckRel2DB.isSelected() == true)
		{
			strDbObjName	=	m_TxtDBObjName.getText().trim();
			strDBFldName	=	(String)m_ComboDBFields.getSelectedItem();
		}	
		m_elmOperation.getChild("dbobjname").setText(strDbObjName);
		m_elmOperation.getChild("datafield").setText(strDBFldName);
	}
	
	private	void	setRequired()
	{
		// Written as the literal strings yes or no.
		String strRequired	=	"no";
		if(m_CheckRequiredProp.isSelected() == true)
			strRequired		=	"yes";
		m_elmOperation.getChild("requiredfield").setText(strRequired);			
	}
	
	private	void	setFilterOnBO()
	{
		String strBO2Filter	=	"";
		if ((m_CheckEnableFilter.isSelected() == true) && (m_CheckRel2DB.isSelected() == true))
		{
			strBO2Filter	=	(String)m_ComboBO2FilterOn.getSelectedItem();			
		}
		m_elmOperation.getChild("boname2filter").setText(strBO2Filter);					
	}
	
	public	boolean	validateData(Document doc)
	{
		try
		{
			// Any SubClassWizException makes the page report failure; no message is shown here.
			BeanDataValidation.checkAddProperty2LB(doc);
		}
		catch(SubClassWizException e)
		{			
			return	false;
		}		
		return	true;
	}
	
	private	void	createGetnSetGrp()
	{
		m_LabelGetnSetProp  =	new JLabel("Property Method");
		// These labels, lower-cased, become the methodtype text written by setMembers.
		String[] strList = { "Get/Set","Set","Get"};
		m_ComboGetnSetProp	=	new JComboBox(strList);
		m_ComboGetnSetProp.addActionListener(this);		
	}
	
	class RelateDBListener implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{
			boolean nEnable = m_CheckRel2DB.isSelected();
			setDBRelationState(nEnable);
			// The filter check box is changed only when there are business objects to filter on;
			// otherwise it keeps its disabled state.
			if(m_ComboBO2FilterOn.getItemCount() != 0)
			{				
				m_CheckEnableFilter.setEnabled(nEnable);
				// The business-object combo is enabled only when both the relation and the filter
				// boxes are ticked.
				setFilterState(nEnable && m_CheckEnableFilter.isSelected());
			}
		}
	}
	
	private	void	createRel2DB()
	{
		m_CheckRel2DB	=	new JCheckBox("Relate to Database Field");
		m_CheckRel2DB.addActionListener(new RelateDBListener());
	}
	
	private	void	loadComboFieldsData()
	{
	    // Cleared first so fields from a previously chosen object never remain, and an empty
	    // object name leaves the list empty.
	    m_ComboDBFields.removeAllItems();	    
	    try
	    {
	        String strDbObjName = m_TxtDBObjName.getText().trim();
	        if(strDbObjName.compareTo("") != 0)
	        {
	            Session session = CustUtil.getSession();
	            FormContext ctx = session.createFormContext();
	            Generic gen = ctx.createGenericBO(strDbObjName);
	            Fields flds = gen.getFields();
	            Field fld = null;
	            int nNoOfFlds = flds.getCount();
	            // Field items are numbered from 1 to the count inclusive, not from 0.
	            for(int nIndex = 1; nIndex <= nNoOfFlds; nIndex++)
	            {
	                fld	=	flds.getItem(nIndex);
	                m_ComboDBFields.addItem(fld.getName());
	            }
	        }
	    }
	    catch(Exception e)
	    {
	        // Any failure while opening the session or reading fields leaves the list empty and
	        // reports an invalid database object.
	        m_ComboDBFields.removeAllItems();
	        showError("PROMPT_INVALID_DB_OBJECT");
	    }  
	}

	class DBObjBrowseListener implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{
			FindDBObjDlg	dbobjDlg	=	new FindDBObjDlg(1);
			dbobjDlg.setGridColumns(new String[] {"DBObject Name"});
			dbobjDlg.init();
			dbobjDlg.show();
			
			// A null selection, such as a dismissed dialog, leaves the current object name and
			// field list unchanged.
			if (dbobjDlg.m_ObjSelected != null)
            {
				m_TxtDBObjName.setText(dbobjDlg.m_ObjSelected);
                loadComboFieldsData();
            }
		}
	}
	
	private	void	createDBObjectName()	
	{
		m_LabelDBObjName	=	new JLabel("      Database Object");
		m_TxtDBObjName		=	new CustTextField(30);
		
		m_BtnDBObjNameBrowse	=	new JButton("...");
		m_BtnDBObjNameBrowse.addActionListener(new DBObjBrowseListener());
		Dimension d				=	new Dimension();
		// Fixed preferred size of 40 by 21 pixels for the small browse button.
		d.setSize(40,21);
		m_BtnDBObjNameBrowse.setPreferredSize(d);
	}	
	
	private	void	createDBFields()	
	{
		m_LabelDBFields		=	new JLabel("      Field");		
		m_ComboDBFields		=	new JComboBox();		
	}

    
    private void loadFilterData()
    {
        Document doc = getWizard().getData();
        
        // The loadbean, operations and classinfo elements must be present in the wizard document,
        // since each getChild result is used directly.
        List list = doc.getRootElement().getChild("loadbean").getChild("operations").getChildren("operation");
        
        Element elm     = null;
        Element elmBO   = null;
        // Only the first operation whose type attribute is addbo is used; its bomembername becomes
        // the first combo entry.
        for(int nIndex = 0; nIndex < list.size(); nIndex++)
        {
            elm = (Element)list.get(nIndex);
            if(elm.getAttributeValue("type").trim().compareTo("addbo") == 0)
            {
                elmBO = elm;
                break;
            }
        }
        
        ArrayList arrayList = new ArrayList();
        
        if(elmBO != null)
            arrayList.add(elmBO.getChildTextTrim("bomembername"));
        
        String strClassName = doc.getRootElement().getChild("loadbean").getChild("classinfo").getChildTextTrim("subclassbeanname");
        String strPkgName = doc.getRootElement().getChild("loadbean").getChild("classinfo").getChildTextTrim("customerpackage");
        // Fully qualified subclass name, for example package pkg and class MyBean give pkg.MyBean.
        String strEntireClassName = strPkgName + "." + strClassName;
        Hashtable hash = null;
        new CustUtil();
        hash = CustUtil.getMembers(strEntireClassName,"com.dalvatec.cbo.Base", false);
        // Hashtable key order is unspecified, so the members after the first follow no set order.
        Enumeration enumr = hash.keys();
        
        while(enumr.hasMoreElements())
        {
            arrayList.add(enumr.nextElement());
        }
        
        m_ComboBO2FilterOn.removeAllItems();
        int nSize = arrayList.size();
        for(int nIndex = 0; nIndex < nSize; nIndex++)
        {
            m_ComboBO2FilterOn.addItem(arrayList.get(nIndex));
        }
    }
    
    class FilterListener implements ActionListener
    {
        public void actionPerformed(ActionEvent evt)
        {
	        // The filter combo follows this box alone; RelateDBListener also takes the relation
	        // box into account.
	        setFilterState(m_CheckEnableFilter.isSelected());
        }
    }
    
    private void createEnableFilter()
    {
        m_CheckEnableFilter = new JCheckBox("Filter On Business Object");
        m_CheckEnableFilter.addActionListener(new FilterListener());
    }
    
	private	void	createBO2FilterOn()
	{
		m_LabelBO2FilterOn	=	new JLabel("      Business Object");		
		m_ComboBO2FilterOn	=	new JComboBox();
	}
		
    private void setInitialState()
    {
        m_CheckEnableFilter.setSelected(false);
        m_CheckRel2DB.setSelected(false);        
        m_CheckRequiredProp.setSelected(false);
        // The filter box starts disabled and becomes usable only through RelateDBListener once
        // business objects are listed.
        m_CheckEnableFilter.setEnabled(false);
        setDBRelationState(false);
        setFilterState(false);
    }
    
    private void setDBRelationState(boolean nEnable)
    {
        m_LabelDBObjName.setEnabled(nEnable);
        // The object name is never user-editable, whatever nEnable is, so it can be set only
        // through the browse dialog.
        m_TxtDBObjName.setEditable(false);
        m_LabelDBFields.setEnabled(nEnable);
        m_ComboDBFields.setEnabled(nEnable);
	    m_BtnDBObjNameBrowse.setEnabled(nEnable);  
    }
    
    private void setFilterState(boolean nEnable)
    {
        m_LabelBO2FilterOn.setEnabled(nEnable);
        m_ComboBO2FilterOn.setEnabled(nEnable);
    }
}
