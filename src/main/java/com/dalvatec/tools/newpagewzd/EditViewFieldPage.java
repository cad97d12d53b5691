/*
 * Builds the wizard page where the user picks the fields for the edit/view page of the main object
 * and its related objects, and writes those choices into a "vieweditpage" element of the wizard's
 * JDOM data. initData reads the main object from "mainobj" and "java-vo" and rebuilds the tabs
 * when that object changes. It then replays a loaded project's saved "vieweditpage" through
 * preLoadData and processRelatedObjects, or else preselects the fields chosen on the create page.
 * updataData empties and refills the element, main object first, then every related panel in
 * m_listRelObjFldPanel, which is keyed by relation name. When the main object is a view,
 * createViewInfoNode adds a "viewinfo" subtree built from the data dictionary of the logged-in
 * session.
 */
package com.dalvatec.tools.newpagewzd;

import com.dalvatec.cbo.DdDataDict;
import com.dalvatec.cbo.DdField;
import com.dalvatec.cbo.DdTable;
import com.dalvatec.cbo.Session;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.EditableFldPanel;
import com.dalvatec.tools.common.JavaVOFldPanel;
import com.dalvatec.tools.common.LogonFrame;
import com.dalvatec.tools.common.TableFldPanel;
import com.dalvatec.tools.common.XFilterFldPanel;
import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.resource.CustResourceManager;

import java.awt.Container;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

public class EditViewFieldPage extends CreateFieldPage implements NewPageWizardConst
{
	/**
	 * This is the default text. The static block below replaces it with the bundle's
	 * STR_EDITVIEW_PAGEDESC when that lookup succeeds. None of the other strings are read from the
	 * bundle.
	 */
	private static String STR_EDITVIEW_PAGEDESC = "Add fields to be displayed in the Edit/View page";
	private static String STR_HELP_TABPAGE = "This related object will appear on the JSP as a Tab.";

	/**
	 * These pieces make up the per-table warning in createViewInfoNode, joined in the order VIEW1,
	 * key, VIEW11, VIEW12, key, VIEW2, VIEW21, VIEW3. The key is the table name, or the table name
	 * plus "^" plus the alias.
	 */
	private static String STR_NOOBJID_IN_VIEW1 = "\nYou selected a view for the Overview/Edit page.\nSome of the fields you selected are from related object '";
	private static String STR_NOOBJID_IN_VIEW11 = "'. \nThese fields can only be displayed but not updated if a view \n";

	private static String STR_NOOBJID_IN_VIEW12 = "field corresponding to '";
	private static String STR_NOOBJID_IN_VIEW2 = "' objectid is not selected.\n";
	private static String STR_NOOBJID_IN_VIEW21 = "";
	private static String STR_NOOBJID_IN_VIEW3 = "";
	private static String STR_NO_FILTERURLPARAM = "Warning: can not find filter URL parameter for tab listing page: ";
	private static String STR_NO_FILTERURLPARAM2 = "Filter URL parameter is specified in Tab BindElement \nand used by the tab listing page to filter out the result based on main object objid";
	private static String STR_NOOBJID_IN_VIEW =   "\nYou selected a view for the Overview/Edit page.\n" +
			"You must select the objectid field or the unique field for the main object\n" +
			"that you want to update.\n";

	static {
		// The block runs once, at class load, so the constructor's label already sees the resolved
		// text. A missing bundle or key only shows a dialog and keeps the English default.
		ResourceBundle rb = CustResourceManager.getResourceBundle("NewPageWizard");
		if (rb ==null)
		{
			javax.swing.JOptionPane.showMessageDialog(null, "Error: can not find resource bundle: NewPageWizard");
		}
		else
		{
			try{
STR_EDITVIEW_PAGEDESC = rb.getString("STR_EDITVIEW_PAGEDESC");

			}
			catch (Exception ex)
			{
				javax.swing.JOptionPane.showMessageDialog(null, "Error:" + ex.getMessage());
			}
		}
	}

	public EditViewFieldPage(String name)
	{
		super(name);
		pageDesc = new JLabel(STR_EDITVIEW_PAGEDESC);
		m_bAllowSelectView = true;
	}

	public void dispose()
	{

	}

	public void createControl(final Container pageContainer)
	{
		super.createControl(pageContainer);
		m_mainObjFldPanel.setSelectObjectType(4);
	}

	/**
	 * The doc argument is ignored and the wizard's own data is changed instead. The element is
	 * emptied but kept, and nothing happens when it is absent.
	 */
	public void clearData(Document doc)
	{
		Element root = getWizard().getData().getRootElement();
		Element fldNode = root.getChild("vieweditpage");
		if (fldNode != null)
		{
			fldNode.getChildren().clear();
		}
	}

	public boolean updataData(Document doc)
	{

		m_mainObjFldPanel.updateTableUI();

		Element root = getWizard().getData().getRootElement();

		// The element is created if needed and then emptied, so calling this method again replaces
		// the earlier output instead of appending to it.
		Element viewEditPageNode = root.getChild("vieweditpage");
		if (viewEditPageNode == null)
		{
			viewEditPageNode = new Element("vieweditpage");
			root.addContent(viewEditPageNode);
		}

		viewEditPageNode.getChildren().clear();

		//update main object info
		if (!updateWizardData("mainobject", m_mainObjFldPanel))
		{
			// Only the main object step can fail, when a view lacks a unique field. The partly
			// written element is cleared again and the page is not marked complete.
			viewEditPageNode.getChildren().clear();
			return false;
		}

		//update related object info
		Iterator it = m_listRelObjFldPanel.keySet().iterator();
		// Related panels are written in the key-set order of m_listRelObjFldPanel. Non-Clarify
		// tables become "externalobject". Any other panel needs a RelatedObjectProperty and is
		// skipped without one. Results of these calls are ignored because they cannot return
		// false.
		while (it.hasNext())
		{
			String key = (String)it.next();
			EditableFldPanel fldPanel = (EditableFldPanel)m_listRelObjFldPanel.get(key);
			if (fldPanel.isNonClfyTable())
			{
				updateWizardData("externalobject", fldPanel);
			}
			else
			{
				RelatedObjectProperty prop = (RelatedObjectProperty)fldPanel.getOtherInfo();
				if (prop == null)
					continue;
				// OTM and MTM relations become "tabpage" and every other type becomes
				// "relatedobject". These are the element names that preLoadData reads back.
				if (prop.getRelationType().equals("OTM") || prop.getRelationType().equals("MTM"))
				{
					updateWizardData("tabpage", fldPanel);
				}
				else
				{
					updateWizardData("relatedobject", fldPanel);
				}
			}
		}

		setPageComplete(true);

		return true;
	}

	public boolean initData(Document doc)
	{
		// The data must contain "mainobj", whose text names the main object.
		Element root = getWizard().getData().getRootElement();
		Element mainobjNode = root.getChild("mainobj");
		Element javaVoNode = root.getChild("java-vo");
		String name = mainobjNode.getText();
		m_mainObjFldPanel.setBaseObj(name);
		// Tabs are rebuilt only when the main object name differs from m_strObjName. Coming back
		// with the same object keeps the user's panels and only runs the refresh steps after this
		// block.
		if (!m_strObjName.equals(name))
		{
			m_strObjName = name;
			m_mainObjFldPanel.setBaseObj(m_strObjName);
			try
			{
				// Tabs are removed from the highest index down so the remaining indexes stay
				// valid. If an exception occurs, only the first tab is removed.
				for (int i = m_tabbedPane.getTabCount() - 1; i >= 0; i--)
					m_tabbedPane.remove(i);
			}
			catch (Exception ex)
			{
				m_tabbedPane.remove(0);
			}

			createMainObjTab(name);

			// With a Clarify login the DB object is the main object itself. Otherwise it is the
			// "java-vo" name, when that element exists.
			if (CustUtil.IS_LOGIN_TO_CLFY_DB == true)
				m_mainObjFldPanel.setDBObject(name);
			else if (javaVoNode != null)
			{
				String javaVoName = javaVoNode.getText();
				m_mainObjFldPanel.setDBObject(javaVoName);
			}

			// This collects the dbfield text of every main object field chosen on the create page,
			// and each such field element must have a dbfield child. The list is applied only when
			// no project is loaded.
			ArrayList selected = new ArrayList();
			Element elmCreatePage = root.getChild("createpage");
			if (elmCreatePage != null)
			{
				Element mainobjFld = elmCreatePage.getChild("mainobject");
				if (mainobjFld != null)
				{
					List mainobjFldList = mainobjFld.getChildren("field");
					for (int i = 0; i < mainobjFldList.size(); i++)
					{
						Element e = (Element)mainobjFldList.get(i);
						String s = e.getChild("dbfield").getText();
						selected.add(s);
					}
				}
			}

			NewPageWizard npw = (NewPageWizard)getWizard();
			// A loaded project takes precedence, and its saved "vieweditpage" is replayed from
			// doc.
			if (npw.m_projecXML != null)
			{
				preLoadData(doc);
			}
			else
			{
				if (isReady() && CustUtil.IS_LOGIN_TO_CLFY_DB)
				{
					m_mainObjFldPanel.setDBObject(name);
				}

				m_mainObjFldPanel.setSelectedFields(selected);
			}
		}

		// This runs on every visit. Without a Clarify login the main panel is cast to
		// JavaVOFldPanel, and "java-vo" must be present. With a login, the button for non-Clarify
		// objects is hidden.
		if (CustUtil.IS_LOGIN_TO_CLFY_DB == false)
		{
			JavaVOFldPanel p = (JavaVOFldPanel)m_mainObjFldPanel;
			Element javaVONode = root.getChild("java-vo");
			String voName = javaVONode.getText();
			p.setJavaVoName(voName);
		}
		else
		{
			m_addNonClfyObjBtn.setVisible(false);
		}

		m_mainObjFldPanel.updateFields();

		// addRelatedObjectFieldPanel leaves the last added tab selected, so the main tab is
		// selected again here.
		m_tabbedPane.setSelectedIndex(0);    //select the first tab

		return true;
	}

	public void preLoadData(Document doc)
	{
		// The map is emptied first so that relations replayed from the project do not trip the
		// duplicate check in addRelatedObjectFieldPanel. Related and tab elements are read only
		// when a "mainobject" element exists.
		m_listRelObjFldPanel.clear();
		Element root = doc.getRootElement();
		if (root.getChild("vieweditpage") == null)
			return;

		List fieldList = null;
		Element mainobjFields = root.getChild("vieweditpage").getChild("mainobject");
		if (mainobjFields != null)
		{
			// When present, the saved name attribute overrides the DB object that initData set.
			Attribute attrName = mainobjFields.getAttribute("name");
			if (attrName != null)
				m_mainObjFldPanel.setDBObject(attrName.getValue());
			fieldList = mainobjFields.getChildren("field");
			if (fieldList.size() > 0)
				m_mainObjFldPanel.preLoadFields(fieldList);

			//related objects
			List listRelatedObjects = root.getChild("vieweditpage").getChildren("relatedobject");
			processRelatedObjects(listRelatedObjects);

			//otm/mtm objects
			List listOTMObjects = root.getChild("vieweditpage").getChildren("tabpage");
			processRelatedObjects(listOTMObjects);
		}
	}

	private void processRelatedObjects(List listRelatedObjects)
	{
		for (int i = 0; i < listRelatedObjects.size(); i++)
		{
			Element elmRelObj = (Element)listRelatedObjects.get(i);
			List fieldList = elmRelObj.getChildren("field");

			String strRelatedObj = elmRelObj.getAttributeValue("name");
			String strRelationName = elmRelObj.getAttributeValue("relation");
			// An element with no type attribute is treated as MTO and so gets a table panel. A
			// missing filterUrlParam becomes "" because updateWizardData calls length() on it.
			String strRelationType = elmRelObj.getAttributeValue("type") == null ? "MTO" : elmRelObj.getAttributeValue("type");
			String strXFilterName = elmRelObj.getAttributeValue("xfilter");
			String strListJsp = elmRelObj.getAttributeValue("listingjsp");
			String strUrlParam = elmRelObj.getAttributeValue("filterUrlParam");
			RelatedObjectProperty prop = new RelatedObjectProperty(strRelatedObj, strRelationName, strRelationType);
			prop.setXFilter(strXFilterName);
			prop.setListJsp(strListJsp);
			prop.setFilterUrlParam(strUrlParam == null ? "" : strUrlParam);

			// A null panel means required attributes were missing or the relation was already
			// present. That entry's fields are then dropped.
			EditableFldPanel fldPanel = addRelatedObjectFieldPanel(prop);
			if (fldPanel != null)
			{
				fldPanel.preLoadFields(fieldList);
			}
		}
	}

	//OTM/MTM relations get an xfilter tab page, other relations a field table with an optional lookup panel
	protected EditableFldPanel addRelatedObjectFieldPanel(RelatedObjectProperty prop)
	{
		if (prop.getObjName() == null || prop.getRelationName() == null || prop.getRelationType() == null)
			return null;

		// The relation name is the map key, so a second panel for the same relation is refused
		// with an error dialog.
		if (m_listRelObjFldPanel.get(prop.getRelationName()) != null)
		{
			JOptionPane.showMessageDialog(null, STR_ERR_RELOBJ_EXISTING, STR_NEWPAGEWIZARD, JOptionPane.ERROR_MESSAGE);

			return null;
		}

		//create a panel for laying out layout
		JPanel holder = new JPanel();
		// The holder rows receive, in order, the relation info row, the field panel, the lookup
		// checkbox and the lookup panel, as the add calls below place them.
		double size[][] =
				{{10, 580, -1},
						{10, 40, -1, 20, 100}};
		holder.setLayout(new TableLayout(size));
		JPanel relInfoPanel = new JPanel();
		double size2[][] = {{0, 200, -1, 20, 150, 20, 120, 20},
				{20, 20}};
		relInfoPanel.setLayout(new TableLayout(size2));

		//row 1: help text
		JTextArea labelHelpInfo = new JTextArea(STR_HELP_RELOBJ);
		labelHelpInfo.setEditable(false);
		labelHelpInfo.setFont(new Font("Courie New", Font.PLAIN, 12));
		labelHelpInfo.setBackground(relInfoPanel.getBackground());
		relInfoPanel.add(labelHelpInfo, "1,0,2,0,l,c");

		//row 2: relation name
		JLabel labelRelName = new JLabel(STR_HELP_RELNAME);
		JTextField textRelName = new JTextField(16);
		textRelName.setEditable(false);
		textRelName.setText(prop.getRelationName());
		relInfoPanel.add(labelRelName, "4,0,l,c");
		relInfoPanel.add(textRelName, "4,1");

		//row 2: relation type
		JLabel labelRelType = new JLabel(STR_HELP_RELTYPE);
		JTextField textRelType = new JTextField(16);
		textRelType.setEditable(false);
		textRelType.setText(prop.getRelationType());
		relInfoPanel.add(labelRelType, "6,0,l,c");
		relInfoPanel.add(textRelType, "6,1");

		holder.add(relInfoPanel, "1,1,2,1");

		//add entity type table panel
		EditableFldPanel fldPanel = null;
		// OTM and MTM relations get an XFilterFldPanel whose DB object the user may choose, preset
		// to any saved xfilter. The listing JSP name is always derived here. For example, main
		// "case" and related "contact" give "case_contact_tab.jsp", which replaces any listingjsp
		// loaded from a project.
		if (prop.getRelationType().equals("OTM") || prop.getRelationType().equals("MTM"))
		{
			labelHelpInfo.setText(STR_HELP_TABPAGE);
			fldPanel = new XFilterFldPanel();
			fldPanel.setOtherInfo(prop);
			fldPanel.setMainObject(m_strObjName);
			fldPanel.setRelation(prop.getRelationName());
			if (prop.getXFilter() != null && prop.getXFilter().length() > 0)
			{
				fldPanel.setDBObject(prop.getXFilter());
			}
			fldPanel.setBaseObj(prop.getObjName());
			fldPanel.setAllowSelectDBObj(true);
			fldPanel.setMainObject(m_strObjName);
			fldPanel.setRelation(prop.getRelationName());

			String strListJsp = m_strObjName + "_" + prop.getObjName() + "_tab.jsp";
			prop.setListJsp(strListJsp);
		}
		else
		{
			// Other relations get a TableFldPanel fixed to the related object's own table.
			fldPanel = new TableFldPanel(2);
			fldPanel.setDBObject(prop.getObjName());
			fldPanel.setBaseObj(prop.getObjName());
			fldPanel.setAllowSelectDBObj(false);
		}

		fldPanel.init();
		fldPanel.setOtherInfo(prop);
		// The panel is registered before the tab is added. This map is what updataData later
		// walks, and it reads the prop attached just above through getOtherInfo.
		m_listRelObjFldPanel.put(prop.getRelationName(), fldPanel);
		holder.add(fldPanel, "1,2,2,2");

		if (!prop.getRelationType().equals("OTM") && !prop.getRelationType().equals("MTM"))
		{
			//add lookup package panel
			JPanel panelLookupInfo = createLookupPanel(prop);
			JCheckBox chkBoxUsingLookup = null;
			chkBoxUsingLookup = new JCheckBox(STR_USING_LOOKUP);

			holder.add(chkBoxUsingLookup, "1,3");
			holder.add(panelLookupInfo, "1,4");

			chkBoxUsingLookup.addActionListener(new LookupChkboxListener(prop.getRelationName(), panelLookupInfo));
			// When the prop already carries a non-empty xfilter and listing JSP, the box is ticked
			// with doClick so that its listener runs just as it does for a user click.
			if (prop.getXFilter() != null && prop.getXFilter().length() > 0 && prop.getListJsp().length() > 0)
			{
				chkBoxUsingLookup.doClick();
			}
		}

		m_tabbedPane.add(prop.getObjName(), holder);
		m_tabbedPane.setSelectedComponent(holder);
		return fldPanel;
	}

	//return: true if a unique field of the view was selected, false otherwise
	private boolean createViewInfoNode(Element parentNode)
	{
		// For each row of the main panel, the view field is looked up in the dictionary, and
		// fields are grouped by origin table plus alias. The "viewinfo" element is attached to
		// parentNode before it is filled.
		boolean ret = false;
		Element root = getWizard().getData().getRootElement();
		root.getChild("vieweditpage");
		Element viewNode = new Element("viewinfo");
		parentNode.addContent(viewNode);

		Session session = LogonFrame.getSession();
		DdDataDict dict = (DdDataDict)session.createObj("Clarify.DdDataDict");

		String strObjName = m_mainObjFldPanel.getDBObjName();
		DdTable ddView = dict.getTableByName(strObjName);
		HashMap childTableMap = new HashMap();

		int row = m_mainObjFldPanel.getTableModel().getRowCount();

		for (int i = 0; i < row; i++)   //search each field
		{
			// Column 0 holds the view field name. Each name must exist in the view, and its alias
			// must be non-null because length() is called on it.
			String strFldName = m_mainObjFldPanel.getTableModel().getValueAt(i, 0).toString();
			DdField ddField = ddView.getFieldByName(strFldName);
			DdTable originTable = ddField.getOriginTable();
			String strOriginTableName = originTable != null ? originTable.getName() : null;
			String strTableAlias = ddField.getAlias();
			int nGenId = ddField.getGenericId();

			//generic id 3 marks the unique field
			if (nGenId == 3)
			{
				// When several rows qualify, the later row overwrites uniquefield and, if it has
				// one, the alias.
				viewNode.setAttribute("uniquefield", strFldName);
				if (strTableAlias.length() > 0)
					viewNode.setAttribute("alias", strTableAlias);
				ret = true;
			}

			if (originTable != null)
			{
				if (strTableAlias.length() > 0)
				{
					// For example, origin table "contact" with alias "c1" gives the key
					// "contact^c1", so one table joined under two aliases forms two groups. Fields
					// with no origin table join no group.
					strOriginTableName = strOriginTableName + "^" + strTableAlias;
				}
				ArrayList listFields;
				listFields = (ArrayList)childTableMap.get(strOriginTableName);
				if (listFields == null)
				{
					listFields = new ArrayList();
					childTableMap.put(strOriginTableName, listFields);
				}

				listFields.add(ddField);
			}
		}

		//output all fields in different child tables
		Iterator it = childTableMap.keySet().iterator();
		// childTableMap is a HashMap, so childtable elements follow its iteration order, not the
		// row order.
		while (it.hasNext())
		{
			String strAlias = "";
			String key = (String)it.next();  //base table name or base table name + alias name
//split table string into name+alias
			String strTableName = key;
			// The key is split at the first "^", so "contact^c1" gives the name "contact" and the
			// alias "c1". A key without "^" is used whole as the name.
			int nSep = key.indexOf("^");
			if (nSep > 0)
			{
				strAlias = key.substring(nSep + 1);
				strTableName = key.substring(0, nSep);
			}

			Element tableNode = new Element("childtable");
			tableNode.setAttribute("name", strTableName);
			if (strAlias.length() > 0)
			{
				tableNode.setAttribute("alias", strAlias);
			}
			viewNode.addContent(tableNode);

			ArrayList listFields = (ArrayList)childTableMap.get(key);
			// A group becomes updatable as soon as any of its fields comes from origin field
			// objid. A group without one only triggers a warning, and the method still succeeds.
			boolean bUpdatable = false;
			for (int i = 0; i < listFields.size(); i++)
			{
				Element fldNode2 = new Element("field");
				DdField ddField = (DdField)listFields.get(i);
				Element dbfldNode = new Element("dbfield");
				dbfldNode.setText(ddField.getName());

				String strOriginFieldName = ddField.getOriginField().getName();
				if (strOriginFieldName.equals("objid"))
				{
					bUpdatable = true;
					tableNode.setAttribute("updatable", "true");
				}

				Element originfldNode = new Element("originfield");
				originfldNode.setText(strOriginFieldName);
				fldNode2.addContent(dbfldNode);
				fldNode2.addContent(originfldNode);
				tableNode.addContent(fldNode2);
			}

			if (!bUpdatable)
			{
				String strMsg = STR_NOOBJID_IN_VIEW1 + key + STR_NOOBJID_IN_VIEW11 +
						STR_NOOBJID_IN_VIEW12 + key + STR_NOOBJID_IN_VIEW2 +
						STR_NOOBJID_IN_VIEW21 + STR_NOOBJID_IN_VIEW3;

				JOptionPane.showMessageDialog(null, "Warning: " + strMsg);
			}
		}

		return ret;
	}

	private boolean updateWizardData(String strNodeName, EditableFldPanel fldPanel)
	{
		Element root = getWizard().getData().getRootElement();

		// The "vieweditpage" element must already exist, and updataData creates it. The name
		// attribute starts as the main DB object and may be overwritten twice: by the panel's own
		// DB object for non-Clarify tables, then by the related object name when a prop is
		// attached.
		Element viewEditPageNode = root.getChild("vieweditpage");
		Element fldNode = new Element(strNodeName);
		viewEditPageNode.addContent(fldNode);
		fldNode.setAttribute("name", m_mainObjFldPanel.getDBObjName());

		if (strNodeName.equals("mainobject") &&
				m_mainObjFldPanel.isSelectedView())
		{
			// This applies only to a main object that is a view. If no unique field is found, the
			// method warns and returns false, leaving a partial element that updataData clears.
			fldNode.setAttribute("isview", "true");

			Session session = LogonFrame.getSession();
			DdDataDict dict = (DdDataDict)session.createObj("Clarify.DdDataDict");
			String strObjName = m_mainObjFldPanel.getDBObjName();
			dict.getTableByName(strObjName);
			if (!createViewInfoNode(fldNode))
			{
				JOptionPane.showMessageDialog(null, "Warning: " + STR_NOOBJID_IN_VIEW);
				return false;
			}
		}

		if (fldPanel.isNonClfyTable())
			fldNode.setAttribute("name", fldPanel.getDBObjName());
		RelatedObjectProperty prop = (RelatedObjectProperty)fldPanel.getOtherInfo();
		if (prop != null)
		{
			fldNode.setAttribute("name", prop.getObjName());
			fldNode.setAttribute("relation", prop.getRelationName());
			fldNode.setAttribute("type", prop.getRelationType());
			if (prop.getUsingLookup())
			{
				fldNode.setAttribute("listingjsp", prop.getListJsp());
				fldNode.setAttribute("xfilter", prop.getXFilter());
			}

			// For tab relations, xfilter and listingjsp always come from the panel's DB object and
			// the derived JSP, overriding the lookup values above. An empty filterUrlParam only
			// warns, and the element is written without it.
			if (prop.getRelationType().equals("OTM") || prop.getRelationType().equals("MTM"))
			{
				fldNode.setAttribute("xfilter", fldPanel.getDBObjName());
				fldNode.setAttribute("listingjsp", prop.getListJsp());
				//add filterUrlParam attribute for tab binding
				if (prop.getFilterUrlParam().length() > 0)
				{
					fldNode.setAttribute("filterUrlParam", prop.getFilterUrlParam());
				}
				else
				{
					JOptionPane.showMessageDialog(null, STR_NO_FILTERURLPARAM + prop.getObjName()
							+ "\n" + STR_NO_FILTERURLPARAM2);
				}
			}
		}

		// Each table row becomes a "field" element. The child for column j is named by
		// TABLE_FLD_SCHEMA[j], so the schema needs at least as many entries as there are columns.
		// Null cells are written as empty text.
		int row = fldPanel.getTableModel().getRowCount();
		int col = fldPanel.getTableModel().getColumnCount();
		for (int i = 0; i < row; i++)
		{
			Element fld = new Element("field");
			for (int j = 0; j < col; j++)
			{
				Element fldProp = new Element(TableFldPanel.TABLE_FLD_SCHEMA[j]);
				String val = "";
				if (fldPanel.getTableModel().getValueAt(i, j) != null)
					val = fldPanel.getTableModel().getValueAt(i, j).toString();
				fldProp.setText(val);
				fld.addContent(fldProp);
			}
			fldNode.addContent(fld);
		}

		return true;
	}
}			//end of public class EditViewFieldPage extends CreateFieldPage implements NewPageWizardConst
