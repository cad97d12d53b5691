/*
 * Builds the wizard page where the user picks which fields of a main object, and of related or
 * external objects, go on a generated create page, and writes those picks into the wizard's XML
 * data. Each object gets a tab in m_tabbedPane holding a field-table panel. Related and external
 * panels are also kept in m_listRelObjFldPanel, keyed by relation name or by "ext." plus the
 * object name. createControl builds the widgets once, initData rebuilds the tabs when the
 * "mainobj" name changes and may preload saved choices, validateInput checks every table, and
 * updataData rewrites the "createpage" element from the panels. CustUtil.IS_LOGIN_TO_CLFY_DB
 * decides which kind of main panel is used and whether related objects can be added.
 */
package com.dalvatec.tools.newpagewzd;

import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.EditableFldPanel;
import com.dalvatec.tools.common.FindDBObjDlg;
import com.dalvatec.tools.common.FindRelatedObjDlg;
import com.dalvatec.tools.common.JSPFileSelector;
import com.dalvatec.tools.common.JavaVOFldPanel;
import com.dalvatec.tools.common.TableFldPanel;
import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.resource.CustResourceManager;
import com.dalvatec.tools.wizard.WizardPage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdom.Document;
import org.jdom.Element;

public class CreateFieldPage extends WizardPage implements NewPageWizardConst {
	/**
	 * Default captions and messages; the static block at the end of the class replaces several of
	 * them with text from the NewPageWizard resource bundle when the class loads.
	 */
	protected static String STR_CAPTION_ADDRELOBJ = "Add Related Objects";
	protected static String STR_CAPTION_DELRELOBJ = "Remove Related Objects";

	protected static String STR_ERR_RELOBJ_EXISTING = "The related object has already been selected";
	protected static String STR_ERR_RELOBJ_TYPE = "Create page only supports OTOP and MTO relations";

	protected static String STR_NEWPAGEWIZARD = "New Page Wizard";
	/**
	 * The object name is appended directly to this text; the bundle value gets a trailing space
	 * added so the two stay separated.
	 */
	protected static String STR_ERR_NOFIELD = "Alert: No field is selected for ";
	private static String STR_CREATE_PAGEDESC =
		"Add objects and fields to be displayed in the Create page";
	protected static String STR_ERR_EMPTYDESC = "Alert: Field label can not be empty!";
	protected static String STR_ERR_NOCHOICELIST = "Alert: No choice list selected!";
	protected static String STR_ERR_COUNTRYCL = "Alert: Country choicelist should be after state_prov!";
	protected static String STR_ERR_COUNTRYCL2 = "Alert: Country choicelist should be after time_zone!";	
	protected static String STR_ERR_MAXLEN = "Alert: Maxlength is valid only for String!";	
	protected static String STR_ERR_INVALIDMAXLEN = "Alert: Invliad maxlength!";
	protected static String STR_XFILTER_NAME = "XFilter name";
	protected static String STR_LIST_JSP = "List Jsp";
	protected static String STR_BROWSE = "Search";
	protected static String STR_LOOKUP_INFO = "Lookup Information";
	protected static String STR_LOOKUP_INFO_HELP =
		"Specify lookup information if you\nplan to have a lookup button\nfor the related object";
	protected static String STR_TITLE_SELECT_JSP = "Select Jsp File";
	protected static String STR_HELP_RELOBJ = "This related object will appear on the JSP as a grouped section.";
	protected static String STR_MAINOBJ_HELP = "This is the main object";
	protected static String STR_MISSING_XFILTER = "Error: missing xFilter for ";
	protected static String STR_MISSING_LISTJSP = "Error: missing lookup listing JSP for ";
	private static String STR_HELP_INFO = "Help";
	protected static String STR_HELP_RELNAME = "Relation Name:";
	protected static String STR_HELP_RELTYPE = "Relation Type:";
	protected static String STR_USING_LOOKUP = "Lookup Page Information:";
	protected static String STR_CAPTION_ADDNONCLFYOBJ = "Add External Table";
	protected static String STR_CAPTION_DELNONCLFYOBJ = "Delete";
	
	
	/**
	 * Widgets come from the field initializers below; they are laid out and wired in
	 * createControl.
	 */
	public CreateFieldPage(String name) {
		super(name);
	}

	public void dispose() {
	}

	public void createControl(Container pageContainer) {
		super.createControl(pageContainer);
		// The first array gives column widths and the second gives row heights; the constraint
		// strings passed to add() below name cells by column and row in this grid.
		double[][] size =
			{
				{ 150, 150, 500, 10, -1, 20 },
				{ 32, 0, -1, 0, 20, 10 }};

		this.setLayout(new TableLayout(size));
		this.setBorder(BorderFactory.createEmptyBorder());
		this.add(pageDesc, "0,0,2,0");
		
		// The wizard data must already hold a "mainobj" element, because its text is read without
		// a null check.
		Element root = getWizard().getData().getRootElement();
		Element mainobjNode = root.getChild("mainobj");
		String name = mainobjNode.getText();

		NewPageWizard npw = (NewPageWizard)this.getWizard();
		// Three cases choose the main panel: logged in with a value object gives a JavaVOFldPanel
		// fed by setCdoCdo; logged in without one keeps the default TableFldPanel bound to the
		// object name; not logged in gives a JavaVOFldPanel fed by setCdoForObj. Assigning a
		// JavaVOFldPanel to the TableFldPanel field means it is a subclass of TableFldPanel.
		if (CustUtil.IS_LOGIN_TO_CLFY_DB){
			if (npw.m_valueObject != null){
				JavaVOFldPanel voFldPanel = new JavaVOFldPanel(2);			
                voFldPanel.init();
                voFldPanel.setCdoCdo(npw.m_valueObject);
                m_mainObjFldPanel = voFldPanel;
			}else{
				m_mainObjFldPanel.setAllowSelectDBObj(m_bAllowSelectView);
				m_mainObjFldPanel.init();
				m_mainObjFldPanel.setBaseObj(name);
			}
		}else{
			// custom java vo
			JavaVOFldPanel voFldPanel = new JavaVOFldPanel(2);			
			voFldPanel.init();
			voFldPanel.setCdoForObj(npw.m_valueObject);
			m_mainObjFldPanel = voFldPanel;			
		}
		// Runs only after m_mainObjFldPanel has its final value, because the tab wraps that exact
		// panel.
		createMainObjTab(name);
		
		// Tab 0 holds the main object, so the listener uses the selected index to decide whether
		// Remove may be used.
		m_tabbedPane.addChangeListener(new TabChangeListener());		
		this.add(m_tabbedPane,"0,1,2,2");
		this.add(m_compileCheckBox, "2,4,r,b");
		m_compileCheckBox.addItemListener(new CompileOptionListener());

		// Without a login the related-object buttons are never added to the page or given
		// listeners.
		if (!CustUtil.IS_LOGIN_TO_CLFY_DB) return; // JavaVOFldPanel can not add RelatedObj
		
		JPanel relObjBtnPanel = new JPanel();
		relObjBtnPanel.add(m_createRelatedObjBtn);
		relObjBtnPanel.add(m_removeRelatedObjBtn);
		relObjBtnPanel.add(m_addNonClfyObjBtn);
		// The main tab is selected at first, and it must not be removed, so Remove starts
		// disabled.
		m_removeRelatedObjBtn.setEnabled(false);
		// In m_bCDOCdoMode all three buttons are disabled, so no related or external tabs can be
		// added from here.
		if (npw.m_bCDOCdoMode){
			m_createRelatedObjBtn.setEnabled(false);
			m_removeRelatedObjBtn.setEnabled(false);
			m_addNonClfyObjBtn.setEnabled(false);
		}
		RelatedObjActionListener lstner = new RelatedObjActionListener();
		m_removeRelatedObjBtn.addActionListener(lstner);
		m_createRelatedObjBtn.addActionListener(lstner);
		m_addNonClfyObjBtn.addActionListener(lstner);
		
		this.add(relObjBtnPanel, "2,0,r,t");
	}
	
	/**
	 * Adds a tab titled with the object name. The help label is shown only when logged in. Callers
	 * that clear every tab first, such as initData, leave this tab at index 0, which
	 * TabChangeListener and preLoadData depend on.
	 */
	protected void createMainObjTab(String name){
		JPanel holder = new JPanel();
		double[][] size =
		{
			{ 10, -1 }, { 10, 40, -1, 0 }
		};
		holder.setLayout(new TableLayout(size));
		JLabel labelHelpInfo =
		new JLabel(
				STR_MAINOBJ_HELP);
        setFont(new Font("Courie New", Font.PLAIN, 12));
        
        if(CustUtil.IS_LOGIN_TO_CLFY_DB)
        	holder.add(labelHelpInfo, "1,1,l,t");
            
		holder.add(m_mainObjFldPanel,"1,2,1,3");
		m_tabbedPane.add(name, holder);				
	}
	
	/**
	 * The compile checkbox is shown only when the page after the next one is null, so only when
	 * the next page is the last. Each time that happens, its state is reset from
	 * NewPageWizard.COMPILE_CLASS. getNextPage() must not return null here.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			if (this.getNextPage().getNextPage() == null){
				m_compileCheckBox.setSelected(NewPageWizard.COMPILE_CLASS);
				m_compileCheckBox.setVisible(true);
			}else{
				m_compileCheckBox.setVisible(false);				
			}
		}
	}
	/**
	 * Works on the wizard's own data, not the doc argument. It empties "createpage" but keeps the
	 * element, so a later preLoadData finds no "mainobject" child and returns early.
	 */
	public void clearData(Document doc) {

		Element root = getWizard().getData().getRootElement();
		Element fldNode = root.getChild("createpage");
		// clear 'createpage' only if exists
		if (fldNode != null)
			fldNode.getChildren().clear();

	}
    
	/**
	 * Rebuilds "createpage" from scratch: the main object first, then one element for each entry
	 * in m_listRelObjFldPanel. A Hashtable gives no iteration order, so the related and external
	 * elements need not follow tab order. updateTableUI is called before the table model is read.
	 */
	public boolean updataData(Document doc) {

        m_mainObjFldPanel.updateTableUI();
		Element root = getWizard().getData().getRootElement();
		Element createPageNode = root.getChild("createpage");
		if (createPageNode == null) {
			createPageNode = new Element("createpage");
			root.addContent(createPageNode);
		}
		createPageNode.getChildren().clear();

		// The main object is written with no RelatedObjectProperty; the static cast needs
		// TableFldPanel to be an EditableFldPanel.
		updateWizardData("mainobject", (EditableFldPanel)m_mainObjFldPanel);

		Iterator it = m_listRelObjFldPanel.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			EditableFldPanel fldPanel = (EditableFldPanel)m_listRelObjFldPanel.get(key);
			// Panels made by addNonClfyObjectFieldPanel carry the non-Clfy flag and are written as
			// "externalobject"; all others become "relatedobject".
			if (fldPanel.isNonClfyTable())
				updateWizardData("externalobject", fldPanel);
			else
				updateWizardData("relatedobject", fldPanel);
		}

		// Returns true and marks the page complete in every case; a duplicate field name found in
		// updateWizardData only shows a dialog.
		this.setPageComplete(true);
		return true;
	}
	
	/**
	 * The tabs are rebuilt only when the "mainobj" name differs from m_strObjName. For example,
	 * the first call after resetData compares "" with the chosen object and rebuilds; a later call
	 * with the same name keeps the related tabs the user added.
	 */
	public boolean initData(Document doc) {
		Element root = getWizard().getData().getRootElement();
		Element mainobjNode = root.getChild("mainobj");
		Element javaVoNode = root.getChild("java-vo");
		String name = mainobjNode.getText();
		if (!m_strObjName.equals(name)){
			m_strObjName = name;
			m_listRelObjFldPanel.clear();
			// remove old mainobj tab
			try{		
				// Removes tabs from the last index down to 0 so the indices still to be removed
				// stay valid; the catch falls back to removing the first tab.
				for (int i = m_tabbedPane.getTabCount() - 1; i >= 0; i--) {
					m_tabbedPane.remove(i);
				}
			}catch(Exception e){
				m_tabbedPane.remove(0);
			}
			createMainObjTab(name);
			// Logged in, the panel is bound to the main object. Otherwise it is bound to the
			// "java-vo" name, but only if that element exists.
			if (CustUtil.IS_LOGIN_TO_CLFY_DB){
				m_mainObjFldPanel.setBaseObj(name);
				m_mainObjFldPanel.setDBObject(name);
			}else{
				if (javaVoNode != null){
					String javaVoName = javaVoNode.getText();
					m_mainObjFldPanel.setDBObject(javaVoName);				
				}
			}
		}
		
		//pre-load fields from the project data
		NewPageWizard npw = (NewPageWizard)this.getWizard();
		// preLoadData reads the doc argument rather than the wizard data, and runs only when the
		// wizard holds project XML.
		if (npw.m_projecXML != null){
			this.preLoadData(doc);
		}
		
		// In this branch the "java-vo" element must exist, since its text is read without a null
		// check.
		if (!CustUtil.IS_LOGIN_TO_CLFY_DB){
			JavaVOFldPanel p = (JavaVOFldPanel)m_mainObjFldPanel;
			Element javaVONode= root.getChild("java-vo");
			String voName = javaVONode.getText();
			p.setJavaVoName(voName);

			// Compares references, so the value object is passed again only when the wizard holds
			// a different instance.
			if (npw.m_valueObject != p.getCdoForObj()){
				p.setCdoForObj(npw.m_valueObject);
			}
		}else{
			// Logged in, only database related objects are offered, so the external-table button
			// is hidden.
			m_addNonClfyObjBtn.setVisible(false);
		}
		m_mainObjFldPanel.updateFields();
        // Selecting tab 0 makes TabChangeListener disable Remove whenever the selection actually
        // changes.
        m_tabbedPane.setSelectedIndex(0);
		return true;
	}

	/**
	 * An empty m_strObjName makes the next initData rebuild its tabs for whatever "mainobj" then
	 * names; the tabs themselves are removed there.
	 */
	public void resetData() {
		m_strObjName = "";
		m_listRelObjFldPanel.clear();
	}

	//pre-loaded data may differ from the objects on the available field list
	public void preLoadData(Document doc) {
		
		// Does nothing unless doc has both a "createpage" element and a "mainobject" child.
		Element root = doc.getRootElement();
		if (root.getChild("createpage")==null)
			return;
			
		// Back leaves "createpage" empty, so a page shown again keeps its related and external
		// objects.
		Element mainobjFields = root.getChild("createpage").getChild("mainobject");
		if (null == mainobjFields) return;
        m_listRelObjFldPanel.clear();
		// The loop stops at index 1, so every related and external tab is dropped but the main tab
		// at index 0 stays.
		for (int i = m_tabbedPane.getTabCount() - 1; i > 0; i--) {
			m_tabbedPane.remove(i);
		}
		List fieldList = mainobjFields.getChildren("field");
		// Main object fields are loaded only when at least one "field" element is saved.
		if (fieldList.size() > 0) {
			m_mainObjFldPanel.preLoadFields(fieldList);
		}

		List listRelatedObjects = root.getChild("createpage").getChildren("relatedobject");
		for (int i = 0; i < listRelatedObjects.size(); i++) {
			Element elmRelObj = (Element) listRelatedObjects.get(i);
			fieldList = elmRelObj.getChildren("field");
			String strRelatedObj = elmRelObj.getAttributeValue("name");
			String strRelationName = elmRelObj.getAttributeValue("relation");
			// A related object saved without a "type" attribute is treated as MTO.
			String strRelationType =
				elmRelObj.getAttributeValue("type") == null
					? "MTO"
					: elmRelObj.getAttributeValue("type");

			String strXFilterName = elmRelObj.getAttributeValue("xfilter");
			String strListJsp = elmRelObj.getAttributeValue("listingjsp");
			RelatedObjectProperty prop = new RelatedObjectProperty(strRelatedObj, strRelationName, strRelationType);
			prop.setXFilter(strXFilterName);
			prop.setListJsp(strListJsp);

			// A null result means the entry was rejected (missing names, unsupported type or
			// duplicate relation) and its fields are skipped; the last two cases also show an
			// error dialog.
			EditableFldPanel fldPanel = addRelatedObjectFieldPanel(prop);
			if (fldPanel != null)
				fldPanel.preLoadFields(fieldList);
		}
	}
	
	/**
	 * Checks each row cell by cell, naming columns through TableFldPanel.TABLE_FLD_SCHEMA by
	 * index, and stops with a dialog and false at the first broken rule. A table with no rows
	 * fails at once. The model must not have more columns than the schema has names.
	 */
	protected boolean validateFieldsTable(EditableFldPanel fldPanel) {
		int row = fldPanel.getTableModel().getRowCount();
		if (row == 0) {
			JOptionPane.showMessageDialog(
				null,
				STR_ERR_NOFIELD + fldPanel.getDBObjName(),
				STR_NEWPAGEWIZARD,
				JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Set outside the row loop, so it stays true for all rows after a country choice list. For
		// example, "[country]" in row 1 and "[state_prov]" in row 3 fail, while the reverse order
		// passes.
		boolean bCountryField = false;
		int col = fldPanel.getTableModel().getColumnCount();
		for (int i = 0; i < row; i++) {
			// Reset for each row, and filled only when the "dbtype" column comes before
			// "maxlength" in the schema order.
			String dbType = "";
			for (int j = 0; j < col; j++) {
				String node = TableFldPanel.TABLE_FLD_SCHEMA[j];
				String val = "";
				if (fldPanel.getTableModel().getValueAt(i,j) != null)
					val = fldPanel.getTableModel().getValueAt(i,j).toString().trim();

				if (node.equals("dbtype"))
					dbType = val;

				// label field can not be empty
				if (node.equals("description") && (val.length() == 0)) {
					JOptionPane.showMessageDialog(
						null,
						STR_ERR_EMPTYDESC,
						STR_NEWPAGEWIZARD,
						JOptionPane.ERROR_MESSAGE);
					return false;
				}

				// no choicelist selected
				if (node.equals("choicelist")) {
					if (val.equals("...")) {
						JOptionPane.showMessageDialog(
							null,
							STR_ERR_NOCHOICELIST,
							STR_NEWPAGEWIZARD,
							JOptionPane.ERROR_MESSAGE);
						return false;
					}
					if (val.equals("[country]"))
						bCountryField = true;
					if (val.equals("[state_prov]") && bCountryField) {
						JOptionPane.showMessageDialog(
							null,
							STR_ERR_COUNTRYCL,
							STR_NEWPAGEWIZARD,
							JOptionPane.ERROR_MESSAGE);
						return false;
					}
					if (val.equals("[time_zone]") && bCountryField) {
						JOptionPane.showMessageDialog(
							null,
							STR_ERR_COUNTRYCL2,
							STR_NEWPAGEWIZARD,
							JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}

				// maxlength is valid only for String type and must be a valid number
				if (node.equals("maxlength")) {
					// For a String field the value must parse as an int, so an empty maxlength,
					// which parseInt rejects, also fails. For example, "80" passes and "abc" or ""
					// fails. For any other type, any non-empty value fails.
					if (dbType.equals("String")) {
						try {
							Integer.parseInt(val);
						}catch (Exception e) {
							JOptionPane.showMessageDialog(
								null,
								STR_ERR_INVALIDMAXLEN,
								STR_NEWPAGEWIZARD,
								JOptionPane.ERROR_MESSAGE);
							return false;
						}
					}else {
						if (val.length() != 0) {
							JOptionPane.showMessageDialog(
								null,
								STR_ERR_MAXLEN,
								STR_NEWPAGEWIZARD,
								JOptionPane.ERROR_MESSAGE);
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Validates the main table first and then each related or external table, in Hashtable order,
	 * refreshing each table's UI before it is checked.
	 */
	public boolean validateInput() {
        m_mainObjFldPanel.updateTableUI();
		if (!validateFieldsTable(m_mainObjFldPanel))
			return false;

		Iterator it = m_listRelObjFldPanel.keySet().iterator();
		while (it.hasNext()) {

			String key = (String) it.next();
			EditableFldPanel fldPanel = (EditableFldPanel)m_listRelObjFldPanel.get(key);
            fldPanel.updateTableUI();
			if (!validateFieldsTable(fldPanel))
				return false;

			// External panels carry no RelatedObjectProperty, so they skip the lookup checks.
			RelatedObjectProperty prop = (RelatedObjectProperty)fldPanel.getOtherInfo();
			// 'OTM' and 'MTM' relation don't need to use lookup
			if (prop != null && !prop.getRelationType().equals("OTM") && !prop.getRelationType().equals("MTM")){
				// Lookup data must be complete or empty. For example, xfilter "X" with list JSP ""
				// fails for the missing JSP, and xfilter "" with a JSP set fails for the missing
				// xfilter. getListJsp must not be null whenever getXFilter is not null.
				if (prop.getXFilter() != null && prop.getXFilter().length()>0 && prop.getListJsp().length() == 0) {
					JOptionPane.showMessageDialog(null,STR_MISSING_LISTJSP+" " + prop.getObjName(),STR_NEWPAGEWIZARD,JOptionPane.ERROR_MESSAGE);
					return false;
				}
				else if (prop.getXFilter()!= null && prop.getXFilter().length()== 0 && prop.getListJsp().length() > 0) {
					JOptionPane.showMessageDialog(null,STR_MISSING_XFILTER+" " + prop.getObjName(),STR_NEWPAGEWIZARD,JOptionPane.ERROR_MESSAGE);
					return false;				
				}
			}
		}
		return true;
	}
	
	/**
	 * Adds a tab for one related object and registers its panel under the relation name, so the
	 * same object can appear twice through different relations. It returns null without a dialog
	 * when a name or type is null.
	 */
	protected EditableFldPanel addRelatedObjectFieldPanel(RelatedObjectProperty prop) {
		if ((prop.getRelationName() == null)||(prop.getRelationName() == null)||(prop.getRelationType() == null))
			return null;

		if (!prop.getRelationType().equals("OTOP") && !prop.getRelationType().equals("MTO")) {
			// only support OTOP and MTO
			JOptionPane.showMessageDialog(
				null,
				STR_ERR_RELOBJ_TYPE,
				STR_NEWPAGEWIZARD,
				JOptionPane.ERROR_MESSAGE);
			return null;
		}

		if (m_listRelObjFldPanel.get(prop.getRelationName()) != null) {
			// dup
			JOptionPane.showMessageDialog(
				null,
				STR_ERR_RELOBJ_EXISTING,
				STR_NEWPAGEWIZARD,
				JOptionPane.ERROR_MESSAGE);
			return null;
		}

		JPanel holder = new JPanel();
		double[][] size =
			{
				{ 10, 580, -1 },
				{ 10, 40, -1, 20, 100 }};
		holder.setLayout(new TableLayout(size));

		JPanel relInfoPanel = new JPanel();
		double[][] size2 = {{ 0, 200, -1, 20, 150, 20, 120, 20},{ 20, 20} };
		relInfoPanel.setLayout(new TableLayout(size2));
		JTextArea labelHelpInfo = new JTextArea(STR_HELP_RELOBJ);
		labelHelpInfo.setEditable(false);
		labelHelpInfo.setFont(new Font("Courie New", Font.PLAIN, 12));
		labelHelpInfo.setBackground(relInfoPanel.getBackground());
		relInfoPanel.add(labelHelpInfo, "1,0,3,0");
		JLabel labelRelName = new JLabel(STR_HELP_RELNAME);
		JTextField textRelName = new JTextField(16);
		textRelName.setEditable(false);
		textRelName.setText(prop.getRelationName());
		relInfoPanel.add(labelRelName, "4,0,l,c");
		relInfoPanel.add(textRelName, "4,1,l,c");

		JLabel labelRelType = new JLabel(STR_HELP_RELTYPE);
		JTextField textRelType = new JTextField(16);
		textRelType.setEditable(false);
		textRelType.setText(prop.getRelationType());
		relInfoPanel.add(labelRelType, "6,0,l,c");
		relInfoPanel.add(textRelType, "6,1,l,c");

		holder.add(relInfoPanel, "1,1,2,1");

		EditableFldPanel fldPanel = null;
		fldPanel = new TableFldPanel(2);			
		fldPanel.setDBObject(prop.getObjName());
		fldPanel.setBaseObj(prop.getObjName());
		fldPanel.setAllowSelectDBObj(false);					
		fldPanel.init();
		fldPanel.setOtherInfo(prop);
		// Registered before the lookup checkbox is wired, because LookupChkboxListener fetches the
		// panel from the map by relation name when it fires.
		m_listRelObjFldPanel.put(prop.getRelationName(), fldPanel);
		holder.add(fldPanel, "1,2,2,2, c,c");

		//add tab after set FldPanel, use "objname" for tabbedpane display
		m_tabbedPane.add(prop.getObjName(), holder);
		// Selecting the new tab, whose index is above 0, makes TabChangeListener enable Remove.
		m_tabbedPane.setSelectedComponent(holder);

		JCheckBox chkBoxUsingLookup = null;
		chkBoxUsingLookup = new JCheckBox(STR_USING_LOOKUP);
		holder.add(chkBoxUsingLookup, "1,3,l,t");

		JPanel panelLookupInfo = createLookupPanel(prop);
		holder.add(panelLookupInfo, "1,4,l,t ");
		chkBoxUsingLookup.addActionListener(new LookupChkboxListener(prop.getRelationName(), panelLookupInfo));
		
		//Pre-load data has lookup info
		if (prop.getXFilter() != null && prop.getXFilter().length()>0 && prop.getListJsp().length() > 0) 
			chkBoxUsingLookup.doClick(); //emulate the user's click on lookup checkbox

		return fldPanel;
	}

	/**
	 * Asks for a table name in a dialog; null means the user cancelled. The panel is keyed as
	 * "ext." plus the name. For example, "orders" becomes "ext.orders", and it is rejected if
	 * either "orders" or "ext.orders" is already a key.
	 */
	protected EditableFldPanel addNonClfyObjectFieldPanel() {
		String strExtObjectName = null;
		ExtObjNameDlg dlg = new ExtObjNameDlg(null,"Input External Object Name",true);
		dlg.show();
		strExtObjectName = dlg.m_strExtDBObj;
		if (strExtObjectName == null) return null;
		
		String strKey = "ext." + strExtObjectName;
		if ((m_listRelObjFldPanel.get(strExtObjectName) != null) ||
			(m_listRelObjFldPanel.get(strKey) != null)) {
			// dup check
			JOptionPane.showMessageDialog(
				null,
				"Duplicated object name '" + strExtObjectName + "'",
				STR_NEWPAGEWIZARD,
				JOptionPane.ERROR_MESSAGE);
			return null;
		}

		JPanel holder = new JPanel();
		double[][] size =
			{
				{ 10, 580, -1 },
				{ 10, 40, -1, 20, 100 }};
		holder.setLayout(new TableLayout(size));

		EditableFldPanel fldPanel = null;
		fldPanel = new TableFldPanel(2);
        // The flag makes updataData write this panel as "externalobject" and use its DB object
        // name as the "name" attribute. No RelatedObjectProperty is attached, so removal rebuilds
        // the "ext." key from the DB object name.
        fldPanel.setNonClfyTable(true);
		fldPanel.setDBObject(strExtObjectName);
        fldPanel.setAllowSelectDBObj(false);
		fldPanel.init();
		m_listRelObjFldPanel.put(strKey, fldPanel);
		holder.add(fldPanel, "1,2,2,2");
        
        //add tab after set FldPanel, use "objname" for tabbedpane display
		m_tabbedPane.add(strExtObjectName, holder);
		m_tabbedPane.setSelectedComponent(holder);
        return fldPanel;
	}
    
	/**
	 * The two text fields are read-only and change only through their Search buttons, which write
	 * into the shared RelatedObjectProperty. The panel starts disabled until the lookup checkbox
	 * is ticked.
	 */
	protected JPanel createLookupPanel(RelatedObjectProperty prop) {
		JPanel panelLookupInfo = new JPanel();
		double[][] size =
			{ { 5, 200, 80, 20, 250, -1 }, { 20, 25, 0, 20, 25 } };
		panelLookupInfo.setLayout(new TableLayout(size));
		panelLookupInfo.setBorder(BorderFactory.createTitledBorder(""));

		JLabel labelXFilter = new JLabel(STR_XFILTER_NAME);
		JLabel labelListJSP = new JLabel(STR_LIST_JSP);

		JTextField textXFilter = new JTextField(32);
		textXFilter.setText(prop.getXFilter());
		textXFilter.setEditable(false);

		JTextField textListJSP = new JTextField(32);
		textListJSP.setText(prop.getListJsp());
		textListJSP.setEditable(false);

		JButton btnXFilter = new JButton(STR_BROWSE);
		btnXFilter.addActionListener(
			new XFilterListener(prop.getRelationName(), textXFilter));
		JButton btnListJSP = new JButton(STR_BROWSE);
		btnListJSP.addActionListener(
			new ListJspListener(prop.getRelationName(), textListJSP));

		panelLookupInfo.add(labelXFilter, "1,0");
		panelLookupInfo.add(textXFilter, "1,1");
		panelLookupInfo.add(btnXFilter, "2,1");

		panelLookupInfo.add(labelListJSP, "1,3");
		panelLookupInfo.add(textListJSP, "1,4");
		panelLookupInfo.add(btnListJSP, "2,4");

		JPanel panelHelp = new JPanel();
		JTextArea textHelpInfo = new JTextArea(STR_LOOKUP_INFO_HELP);
		textHelpInfo.setEditable(false);
		textHelpInfo.setBackground(panelHelp.getBackground());
		panelHelp.add(textHelpInfo);

		panelLookupInfo.add(panelHelp, "4,1,4,4,l,t");

		setCreateLookupPanelState(panelLookupInfo, false);

		return panelLookupInfo;
	}
    
	/**
	 * Enables or disables only the direct children, so controls nested in child panels keep their
	 * own state.
	 */
	private void setCreateLookupPanelState(JPanel panel, boolean bEnable) {
		Component[] childCtrls = panel.getComponents();
		for (int i = 0; i < childCtrls.length; i++) {
			Component c = childCtrls[i];
			c.setEnabled(bEnable);
		}
	}

	protected JPanel createHelpMainObjPanel() {
		JPanel panelHelpInfo = new JPanel();
		double[][] size =
			{ { 100, 200, 150, -1 }, { 20, -1, 20 }};
		panelHelpInfo.setLayout(new TableLayout(size));
		panelHelpInfo.setBorder(BorderFactory.createTitledBorder(STR_HELP_INFO));
		String STR_MAINOBJ_HELP_INFO =
			"This tab allows you to select fields from main object.";
		JTextArea textHelpInfo = new JTextArea(STR_MAINOBJ_HELP_INFO);
		textHelpInfo.setEditable(false);
		textHelpInfo.setBackground(panelHelpInfo.getBackground());
		panelHelpInfo.add(textHelpInfo, "0,0,3,2");
		return panelHelpInfo;
	}
    	
	/**
	 * Appends one element under "createpage", which must already exist, as updataData ensures.
	 * Each table row becomes a "field" element with one child per schema column. Lookup attributes
	 * are written only when the lookup checkbox is ticked.
	 */
	private void updateWizardData(String strNodeName, EditableFldPanel fldPanel) {
		Element root = getWizard().getData().getRootElement();
		Element createPageNode = root.getChild("createpage");
		Element fldNode = new Element(strNodeName);
		createPageNode.addContent(fldNode);
		RelatedObjectProperty prop = (RelatedObjectProperty)fldPanel.getOtherInfo();
		if (prop != null){
			fldNode.setAttribute("name", prop.getObjName());
			fldNode.setAttribute("relation", prop.getRelationName());
			fldNode.setAttribute("type", prop.getRelationType());

			if (prop.getUsingLookup()){
				fldNode.setAttribute("listingjsp", prop.getListJsp());
				fldNode.setAttribute("xfilter", prop.getXFilter());
			}
		}
        if (fldPanel.isNonClfyTable()){
            fldNode.setAttribute("name", fldPanel.getDBObjName());
        }
		// Tracks field names within this one panel. A duplicate shows a dialog but the row is
		// still written; for example, two rows named "title" produce one warning and two field
		// elements.
		Hashtable ht = new Hashtable();

		int row = fldPanel.getTableModel().getRowCount();
		int col = fldPanel.getTableModel().getColumnCount();

		for (int i = 0; i < row; i++) {
			Element fld = new Element("field");
			for (int j = 0; j < col; j++) {
				Element fldProp = new Element(TableFldPanel.TABLE_FLD_SCHEMA[j]);
				String val = "";
				if (fldPanel.getTableModel().getValueAt(i,j) != null)
    				val = fldPanel.getTableModel().getValueAt(i,j).toString();

				fldProp.setText(val);
				// Column 0 holds the field name used for the duplicate check.
				if (j == 0){
					if (ht.get(val) != null){
						JOptionPane.showMessageDialog(
							null,
							"Duplicated field name '" + val + "'",
							STR_NEWPAGEWIZARD,
							JOptionPane.ERROR_MESSAGE);					
					}else{
						ht.put(val,"1");
					}
				}
				fld.addContent(fldProp);
			}
			fldNode.addContent(fld);
		}
	}
    
    /**
     * A new selector is made on each call and stored in the static m_Selector, where
     * ListJspListener reads the choice after the modal dialog closes. The wizard's main container
     * must be a JDialog for the cast.
     */
    protected JSPFileSelector getJSPSelectDlg(){
        
		JDialog parent = (JDialog)this.getWizard().getContainer().getMainContainer();
		m_Selector =
			new JSPFileSelector(parent, STR_TITLE_SELECT_JSP, CustUtil.JSP_ROOT, true);
		return m_Selector;
	}
    
    
    protected JLabel pageDesc = new JLabel(CreateFieldPage.STR_CREATE_PAGEDESC);
	protected JTabbedPane m_tabbedPane = new JTabbedPane(JTabbedPane.TOP,JTabbedPane.SCROLL_TAB_LAYOUT);	
    protected TableFldPanel m_mainObjFldPanel = new TableFldPanel(2);	
    protected JCheckBox m_compileCheckBox = new JCheckBox(NewPageWizard.STR_COMPILE_JAVA);
    
	protected JButton m_createRelatedObjBtn = new JButton(STR_CAPTION_ADDRELOBJ);
	protected JButton m_removeRelatedObjBtn = new JButton(STR_CAPTION_DELRELOBJ);
	protected JButton m_addNonClfyObjBtn = new JButton(STR_CAPTION_ADDNONCLFYOBJ);
	
	/**
	 * Values are EditableFldPanel. Related panels are keyed by relation name and external panels
	 * by "ext." plus the table name. The main panel is not in this map.
	 */
	protected Hashtable m_listRelObjFldPanel = new Hashtable();
	/**
	 * Main object name the tabs were last built for; "" forces a rebuild in initData.
	 */
	protected String m_strObjName = "";
	/**
	 * Only used when logged in without a value object, where it is passed to the main panel.
	 */
	protected boolean m_bAllowSelectView = false;
 
	/**
	 * Static, so every instance of this page shares the last created selector.
	 */
	private static JSPFileSelector m_Selector = null;
    
	/**
	 * Index 0 is the main object tab and must not be removed, so Remove is enabled only for later
	 * tabs.
	 */
	class TabChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			if (m_tabbedPane.getSelectedIndex() > 0) {
				m_removeRelatedObjBtn.setEnabled(true);
			}
			else {
				m_removeRelatedObjBtn.setEnabled(false);
			}
		}
	}
	
	class LookupChkboxListener implements ActionListener {
		JPanel m_lookupPanel;
		String m_strRelationName;

		LookupChkboxListener(String strRelationName, JPanel lookupPanel) {
			m_strRelationName = strRelationName;
			m_lookupPanel = lookupPanel;
		}

		public void actionPerformed(ActionEvent e) {
			JCheckBox chkBox = (JCheckBox) e.getSource();
			setLookupPanel(chkBox.isSelected());
		}

		/**
		 * Looks the panel up by relation name at call time, so the relation must still be
		 * registered in m_listRelObjFldPanel.
		 */
		public void setLookupPanel(boolean bEnable) {
			setCreateLookupPanelState(m_lookupPanel, bEnable);
			EditableFldPanel fldPanel =(EditableFldPanel)m_listRelObjFldPanel.get(m_strRelationName);
			RelatedObjectProperty prop = (RelatedObjectProperty)fldPanel.getOtherInfo();
			if (prop!=null)
				prop.setUsingLookup(bEnable);
		}
	}
	
	/**
	 * One listener serves all three buttons and tells them apart by event source.
	 */
	class RelatedObjActionListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			if (ae.getSource() == m_createRelatedObjBtn) {
				FindRelatedObjDlg dlg = new FindRelatedObjDlg(m_strObjName);
				dlg.init();
				dlg.show();

				// Whatever the dialog returns is passed on; null relation values after a cancel
				// make addRelatedObjectFieldPanel return null without a dialog.
				String strRelatedObj = dlg.getObjSelected();
				String strRelationName = dlg.getRelationName();
				String strRelationType = dlg.getRelationType();
                
				RelatedObjectProperty prop = new RelatedObjectProperty(
                    strRelatedObj, strRelationName, strRelationType
                    );
				addRelatedObjectFieldPanel(prop);
			}else if (ae.getSource() == m_addNonClfyObjBtn){
                addNonClfyObjectFieldPanel();
            }
			else if (ae.getSource() == m_removeRelatedObjBtn) {
				try{
					// Finds the first EditableFldPanel in the selected tab to work out its map
					// key, then removes the tab. A selected component that is not a JPanel raises
					// ClassCastException, which is caught, leaving map and tabs unchanged.
					JPanel panel = (JPanel) m_tabbedPane.getSelectedComponent();
					Component [] list = panel.getComponents();
					EditableFldPanel fldPanel = null;
					for (int i=0; i<list.length; i++){
						if (list[i] instanceof EditableFldPanel){ 
							fldPanel = (EditableFldPanel)list[i];
							break;
						}
					}
					if (fldPanel != null){
						RelatedObjectProperty prop = (RelatedObjectProperty)fldPanel.getOtherInfo();
						if (prop != null){
							String key = prop.getRelationName();
							m_listRelObjFldPanel.remove(key);	
						}else{
							// Only external panels lack a RelatedObjectProperty here, so the
							// "ext." key is rebuilt from the table name.
							String strKey = "ext." + fldPanel.getDBObjName();
							m_listRelObjFldPanel.remove(strKey);	
						}
					}
					m_tabbedPane.remove(panel);
				}catch(ClassCastException e){
				}	
			}
		}
	}

	class XFilterListener implements ActionListener {
		JTextField m_textResult;
		String m_strRelationName;

		XFilterListener(String strRelationName, JTextField textResult) {
			m_strRelationName = strRelationName;
			m_textResult = textResult;
		}
		public void actionPerformed(ActionEvent e) {
			browseXFilterObject();
		}
		/**
		 * A cancelled dialog, or an xfilter that isFXilterMatchBaseObject rejects for this panel,
		 * leaves both the property and the text field unchanged.
		 */
		public void browseXFilterObject() {
			EditableFldPanel fldPanel =(EditableFldPanel)m_listRelObjFldPanel.get(m_strRelationName);
			RelatedObjectProperty prop = (RelatedObjectProperty)fldPanel.getOtherInfo();
			FindDBObjDlg dlg = new FindDBObjDlg(8);
			dlg.init();
			dlg.show();
			if (dlg.m_ObjSelected == null)
				return;

			// the selected xfilter must match the panel's base object
			if (!fldPanel.isXFilterMatchBaseObject(dlg.m_ObjSelected))
				return;

			if (prop != null){
				prop.setXFilter(dlg.m_ObjSelected);
				m_textResult.setText(dlg.m_ObjSelected);
			}
		}
	}
	
	class ListJspListener implements ActionListener {
		JTextField m_textResult;
		String m_strRelationName;

		ListJspListener(String strRelationName, JTextField textResult) {
			m_strRelationName = strRelationName;
			m_textResult = textResult;
		}
		public void actionPerformed(ActionEvent e) {
			browseListJsp();
		}

		/**
		 * An empty selection counts as no choice; getSelectedJSP must not return null, since
		 * length() is called on it directly.
		 */
		public void browseListJsp() {
			getJSPSelectDlg().show();
			String strJspName = m_Selector.getSelectedJSP();
			if (strJspName.length() < 1)
				return;

			EditableFldPanel fldPanel =(EditableFldPanel)m_listRelObjFldPanel.get(m_strRelationName);
			RelatedObjectProperty prop = (RelatedObjectProperty)fldPanel.getOtherInfo();
			if (prop != null){
				prop.setListJsp(strJspName);
				m_textResult.setText(strJspName);
			}
		}
	}
	
	static {
		// Runs once when the class loads. If the bundle is missing, a dialog is shown and the
		// defaults stay. A missing key throws in getString, which the catch reports: strings
		// assigned before that key keep their bundle text and later ones keep their defaults.
		ResourceBundle bundle =
			CustResourceManager.getResourceBundle("NewPageWizard");
		if (bundle == null)
			JOptionPane.showMessageDialog(null, "Error: can not find resource bundle: NewPageWizard");
		else
			try {
				STR_CREATE_PAGEDESC = bundle.getString("STR_EDIT_PAGEDESC");
				STR_ERR_NOFIELD = bundle.getString("STR_ERR_NOFIELD") + " ";
				STR_ERR_EMPTYDESC = bundle.getString("STR_ERR_EMPTYDESC");
				STR_ERR_NOCHOICELIST = bundle.getString("STR_ERR_NOCHOICELIST");
				STR_ERR_COUNTRYCL = bundle.getString("STR_ERR_COUNTRYCL");
				STR_ERR_COUNTRYCL2 = bundle.getString("STR_ERR_COUNTRYCL2");
				STR_ERR_MAXLEN = bundle.getString("STR_ERR_MAXLEN");
				STR_ERR_INVALIDMAXLEN = bundle.getString("STR_ERR_INVALIDMAXLEN");				
				STR_NEWPAGEWIZARD= bundle.getString("STR_NEWPAGEWIZARD");				
			} catch (Exception e) {
                JOptionPane.showMessageDialog(null, "Error:" + e.getMessage());
			}
	}
}
