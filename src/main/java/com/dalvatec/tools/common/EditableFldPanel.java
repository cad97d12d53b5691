/*
 * Abstract panel that lets the user choose a database table or view, checks it against an expected
 * base object and fills a list with the object's field names. The chosen object is loaded into a
 * Generic business object created from a FormContext; the context is made lazily from the session
 * and kept until release(), while each new selection releases and recreates the Generic.
 * Subclasses supply the cell editor, which is set up after fields are preloaded, the HTML control
 * types and the action behind the optional Create button. Labels and messages are loaded from the
 * NewPageWizard resource bundle.
 */
package com.dalvatec.tools.common;

import com.dalvatec.cbo.DdDataDict;
import com.dalvatec.cbo.DdField;
import com.dalvatec.cbo.DdTable;
import com.dalvatec.cbo.ExtendedFilter;
import com.dalvatec.cbo.Field;
import com.dalvatec.cbo.Fields;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.tools.resource.CustResourceManager;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.table.TableCellEditor;

public abstract class EditableFldPanel extends BaseFldPanel {		

	protected abstract void setUpCellEditor( );
	protected abstract String[] getHtmlCtrlTypes( );
	protected abstract void createDBObject();

	public Object getOtherInfo(){ return m_objOtherInfo; }
	public void setOtherInfo(Object objOtherInfo){ m_objOtherInfo = objOtherInfo; }

	public void setMainObject(String strMainObj){ m_strMainObj = strMainObj; }	  
	public void setRelation(String strRelation){ m_strRelation = strRelation; }

	public void setSelectObjectType(int nNewType){ m_nAllowSelectType = nNewType;}
	public int	getSelectObjectType(){ return m_nAllowSelectType;}

	/**
	 * Without a session, or for a non-Clarify object, the name is only displayed. A null name
	 * opens FindDBObjDlg; if nothing is selected the panel is left unchanged, while a selection
	 * first resets the view flag, main object, relation and extra info.
	 */
	public void setDBObject(String objname) { 
		System.currentTimeMillis();

		Session session = CustUtil.getSession();
			       
		if (session == null || m_bNonClfyObject) {
			m_DBobjName.setText(objname);		      
			return;
		}

		if (m_ctx == null) m_ctx = session.createFormContext();

		if (objname == null) {
			FindDBObjDlg fDlg = new FindDBObjDlg(m_nAllowSelectType);
			fDlg.setBaseObject(m_strBaseObject);			
			fDlg.init();
	         fDlg.doQuery();
	         fDlg.show();
	         if (fDlg.m_ObjSelected == null) return;
	         objname = fDlg.m_ObjSelected;	        
	         this.reset();
	    }		

		// The previous Generic is released before a new one replaces it, so only one is held per
		// selection.
		if (m_boGen == null) m_boGen = (Generic) m_ctx.createBO("com.dalvatec.cbo.Generic");
		else {
			m_boGen.release();
			m_boGen = (Generic) m_ctx.createBO("com.dalvatec.cbo.Generic");
		}

		m_boGen.setDBObjectName(objname);

		m_boGen.setDataFields("*");
		DdDataDict dataDict = (DdDataDict)session.createObj("Clarify.DdDataDict");
		m_ddTable = dataDict.getTableByName(objname);
		
		// isMatchBaseObj has already reported a mismatch to the user; the panel is emptied so no
		// fields of the wrong object remain.
		if(!isMatchBaseObj(m_ddTable))
		{
			//if not base object, clean up the whole panel.			
			initTableModel();
			m_DBobjName.setText("");
			m_FldList.getContents().clear();
			return;
		}		
				
		Fields flds = m_boGen.getFields();      
		initTableModel();
		m_DBobjName.setText(objname);
					
	    int n = flds.getCount();
	    m_FldList.getContents().clear();
	    // Field items are 1-based, so i runs from 1 to the count.
	    for (int i = 1; i <= n; i++) {
	      Field field = flds.getItem(i);
	      if (field.isChoice()) m_FldList.getContents().add(field.getLogicalName());
	      // Choice fields contribute their logical name. Foreign keys and dev are left out, and
	      // objid is kept only for views: a table field objid is skipped, while the same field in
	      // a view is listed.
	      if (!field.isForeignKey() && (m_ddTable.isView() || !field.getName().equals("objid"))  && !field.getName().equals("dev"))
	    	  m_FldList.getContents().add(field.getName());	      
         }
	     
		System.currentTimeMillis();
	   }

	public void preLoadFields(List objList){
		super.preLoadFields(objList);
		setUpCellEditor();		
	}
	public void clearAll(){
		initTableModel();
		m_FldList.getContents().clear();
		m_DBobjName.setText("");
	}
	/**
	 * setAllowCreateDBObj must be called before init for the Create button to be shown and placed.
	 */
	public void init(){
		super.init();
		m_btnDBobjCreate = new JButton(STR_CREATE_BTN);
		m_btnDBobjCreate.setVisible(m_bAllowCreateDBObj);
		m_btnDBobjCreate.addActionListener(new DBObjCreateListener());
		if(m_bAllowCreateDBObj) m_CreateBtnHolder.add(m_btnDBobjCreate,"2, 0, l, c");
	}
	public void setAllowCreateDBObj(){ m_bAllowCreateDBObj = true;}

	/**
	 * Needs m_ctx, which exists only after setDBObject has run with a session. The filter's view
	 * name is checked with the same rule as a chosen object.
	 */
	public boolean isXFilterMatchBaseObject(String strXFilter)
	{
		boolean ret = false;
		ExtendedFilter xFilter =  (ExtendedFilter )m_ctx.createBO("com.dalvatec.cbo.ExtendedFilter");
		xFilter.loadExtendedFilter(strXFilter);
		Session session = CustUtil.getSession();
		String	vwName = xFilter.getView();
		DdDataDict dataDict = (DdDataDict)session.createObj("Clarify.DdDataDict");
		DdTable ddTable = dataDict.getTableByName(vwName);
		return isMatchBaseObj(ddTable);		
	}

	class DBObjCreateListener implements ActionListener
	{
			public void actionPerformed (ActionEvent e){
				EventQueue.invokeLater( new Runnable(){
					public void run(){
						createDBObject( );
					}
				});
			}
	}
	
	/**
	 * With no base object every table passes. For a view, only the first key field is checked: its
	 * origin table must be the base object, and a view without key fields passes. A matching view
	 * also sets the view flag and the panel title. Any exception gives false.
	 */
	protected boolean isMatchBaseObj(DdTable ddTable)
	{
		boolean ret = false;
		try
		{			
			if(this.m_strBaseObject == null) return true;
			if(ddTable.isView()){
				for(int i=0;i<ddTable.getFieldCount();i++){
					DdField ddField = ddTable.getFieldByIndex(i);
					if(!ddField.isKeyField()) continue;
					DdTable baseTable = ddField.getOriginTable();
					if(!baseTable.getName().equals(this.m_strBaseObject))
					{
						JOptionPane.showMessageDialog(null,STR_ERR_SELEOBJ1+baseTable.getName()+STR_ERR_SELEOBJ2,STR_ALERT,JOptionPane.ERROR_MESSAGE);
						return false;
					}
					break;
				}
				m_bIsView = true;
				this.setPanelTitle(STR_VIEW_LABEL);
				return true;
			}			
			else{			
				m_bIsView = false;
				String	tableName = ddTable.getName();
				if(m_strBaseObject.equals(tableName)) return true;
				JOptionPane.showMessageDialog(null,STR_ERR_SELEOBJ1+tableName+STR_ERR_SELEOBJ2,STR_ALERT,JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}	
	
	public void reset(){
		m_bIsView = false;
		m_strMainObj = null;
		m_strRelation = null;
		m_objOtherInfo = null;
	}
	
	/**
	 * The Generic reference is dropped together with the context, so the next setDBObject starts
	 * from a fresh context.
	 */
	public void release() {
		if (m_ctx != null) {
			m_ctx.release();
			m_ctx = null;
			m_boGen = null;
		}
	}

	public boolean isSelectedView(){ return m_bIsView;}	


	protected FormContext m_ctx = null;
	protected Generic m_boGen = null;
	protected DdTable 		m_ddTable = null;
	protected	TableCellEditor	m_ctrlEditor = null;
	private JButton 		m_btnDBobjCreate = null;
	protected boolean		m_bAllowCreateDBObj	= false;
	protected String		m_strMainObj = null;
	protected String		m_strRelation = null;
	private Object			m_objOtherInfo = null;
	private	boolean			m_bIsView = false;
	private int				m_nAllowSelectType = 1;
	protected int			CHOICELIST_COL = 4;
	protected static		String STR_ERR_SELEOBJ1 	= "Alert:selected object/xFilter '";
	protected static		String STR_ERR_SELEOBJ2 	= "' does not match base object";
	protected static		String STR_OBJVIEW_LABEL 	= "Database object used:";
	protected static		String STR_CREATE_BTN	= "Create";
	protected static		String STR_NAME	= "Name";
	protected static		String STR_DATA_TYPE	= "Data Type";

	/**
	 * A missing bundle keeps the English defaults after showing an error. A missing key stops
	 * loading there and keeps the values already read. The Create label is never read from the
	 * bundle.
	 */
	static
	{
		ResourceBundle resBundle = CustResourceManager.getResourceBundle("NewPageWizard");
		if(resBundle == null)
			JOptionPane.showMessageDialog(null,"Error: can not find resource bundle: NewPageWizard");
		else
		{
			try{
				STR_OBJVIEW_LABEL	= resBundle.getString("STR_OBJVIEW_LABEL");
				STR_ERR_SELEOBJ1	= resBundle.getString("STR_ERR_SELEOBJ1");
				STR_ERR_SELEOBJ2	= resBundle.getString("STR_ERR_SELEOBJ2");
				STR_NAME			= resBundle.getString("STR_NAME");
				STR_DATA_TYPE		= resBundle.getString("STR_DATA_TYPE");
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
