/*
 * Table-based field picker that fills its list of available fields from either a CdoForObj or a
 * Hashtable mapping field names to types, and builds a grid row for each field the user picks.
 * setCdoForObj and setCdoCdo empty the grid and the list and record which source is in use, and
 * getFldProperty reads each field's type from that source. updateFields reconciles the list and
 * grid with the Hashtable after it changes. A listing-page flag switches the grid columns and the
 * control types offered.
 */
package com.dalvatec.tools.common;

import com.mellano.fesdk.webframework.CdoForObj;
import com.dalvatec.tools.wizard.Wizard;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.TableColumn;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

public class JavaVOFldPanel extends TableFldPanel
{
      /**
       * Set only through setListingPage; when true, getGridColumns and getHtmlCtrlTypes return the
       * listing variants instead of the create/edit ones.
       */
      private boolean m_bIsListingPage = false;

      private final String[] CREATE_EDIT_HTML_CTRL_TYPE =
           {"Label", "Edit", "Datetime", "Elapsedtime", "UserChoicelist"};

      private static final Object[] LISTING_GRID_COLUMNS =
           {"Name", "Type", "Label", "HtmlCtrlType"};

      private static final String[] LISTING_HTML_CTRL_TYPE =
           {"Label", "HyperLink", "Datetime"};

      private String STR_JAVAVO_LABEL = "Java Value Object used:";

      public Object m_CdoForJavaVO = null;
      public Hashtable m_CdoCdoVO = null;

      public JavaVOFldPanel() {
            super();

            // Only the no-argument constructor sets CHOICELIST_COL to -1; the int constructor
            // keeps whatever the parent sets.
            CHOICELIST_COL = -1;
      }

      public JavaVOFldPanel(int iType) {
            super(iType);
      }

      /**
       * On the choicelist column, any row whose control type is not "UserChoicelist" returns false
       * early. Otherwise columns 0 and 1 (name and type) are read-only and every column from 2 on
       * is editable.
       */
      protected boolean getIsCellEditable(int row, int col)
      {
            if(col == COL_CHOICELIST)
            {
                  String strType = (String)m_TableModel.getValueAt(row, COL_CTRL_TYPE);
                  if(!strType.equals("UserChoicelist")) {
                        return false;  
                  }
            }

            if(col >=2)
                  return true;
            else
                  return false;
      }

      public String getObjLabel() {
            return STR_JAVAVO_LABEL;
      }
      
      public void init() {
            setAllowSelectDBObj(false);

            super.init();
      }

      protected Object[] getGridColumns()
      {
         if(m_bIsListingPage) {
            return LISTING_GRID_COLUMNS;
         }else {
            return super.getGridColumns();
         }
      }

      protected String[] getHtmlCtrlTypes()
      {
         if(m_bIsListingPage)
            return LISTING_HTML_CTRL_TYPE;
         else
            return CREATE_EDIT_HTML_CTRL_TYPE;
      }

	// without a CDO-CDO value object, the choicelist editor is filled
	// from the dropdown list XML
	protected void setUserChoiceListCellEditor(){
		// Hands off to the parent and returns before any XML is read.
		if (m_CdoCdoVO != null){
			super.setUserChoiceListCellEditor();
			return;
		}
		TableColumn column = m_columnModel.getColumn(COL_CHOICELIST);

		final JComboBox userChoicelistCombo = new JComboBox();
		// Add user choicelist for the combox box to select below;
		getUserChoicelistNames();
		// Iterates the shared static list rather than the return value, which is null when the XML
		// is missing or has no DropDown elements; the list was cleared first, so in that case the
		// combo stays empty.
		for (int i = 0; i < m_arUserChoicelistNames.size(); i++)
		{
			userChoicelistCombo.addItem(m_arUserChoicelistNames.get(i));
		}			
				
		// The subclass reports itself editable for any event, so editing is not held back by the
		// event type or click count.
		DefaultCellEditor userChoicelistEditor = new SDKUserChoiceListCellEditor(userChoicelistCombo);

		column.setCellEditor(userChoicelistEditor);		
			
	}
	
	class SDKUserChoiceListCellEditor extends DefaultCellEditor 
	{
		SDKUserChoiceListCellEditor(final JComboBox comboBox) {
      		super(comboBox);
    	}

		public boolean isCellEditable(EventObject e){
			return true;
		}
    }
    
    private static String DEFAULT_DATA_LIST_FILE_NAME = "\\WEB-INF\\XMLRepository\\dropdownlist.xml";
    /**
     * Static, so every panel instance shares one list; getUserChoicelistNames clears and refills
     * it on each call.
     */
    private static ArrayList m_arUserChoicelistNames = new ArrayList();
    
    /**
     * Collects the name attribute of each DropDown child of the root element in the dropdown XML
     * under CustUtil.JSP_ROOT, skipping DropDown elements with no name attribute.
     */
    private ArrayList getUserChoicelistNames() {
		m_arUserChoicelistNames.clear();
		// read from dropdown list XML
		String strChoicelistXML = CustUtil.JSP_ROOT + DEFAULT_DATA_LIST_FILE_NAME;
		Document doc = Wizard.loadXML(strChoicelistXML);
		if (doc != null){
			List dropDownElements = doc.getRootElement().getChildren("DropDown");
			int nSize = dropDownElements.size();
			if ( dropDownElements != null && nSize >0) {
				for(int i=0;i<nSize;i++ ) {
					Element e = (Element)dropDownElements.get(i);
					Attribute attr = e.getAttribute("name");
					if (attr != null){
						String name = attr.getValue();
						m_arUserChoicelistNames.add(name);
					}
				}
			} else return null;			
		} else return null;	
		return m_arUserChoicelistNames;
	}	

    /**
     * Builds a new grid row: name, data type, a label from CustUtil.dbFldToString, the control
     * type for index 0, and STR_NO at index 5; the remaining slots stay null. Either
     * m_CdoForJavaVO or m_CdoCdoVO must be set.
     */
    protected Object[] getFldProperty(String fldName)
    {
        Object[] fldProperty  = null;

        fldProperty = new Object[TABLE_FLD_SCHEMA.length];
        fldProperty[0] = fldName;

        // The CdoForObj is used when set; otherwise the type is the Hashtable value for the field
        // name, or null if it has no entry.
        fldProperty[1] = m_CdoForJavaVO == null ?
                            m_CdoCdoVO.get(fldName)
                            :
                            ((CdoForObj)m_CdoForJavaVO).getDataType(fldName);

        fldProperty[2] = CustUtil.dbFldToString(fldName);
        fldProperty[3] = getHtmlCtrlType(0);
        fldProperty[5] = STR_NO;

        // set up the cell editor
        setUpCellEditor();
        return fldProperty;
    }

    public void setDBObject(String objname)
    {
        m_DBobjName.setText(objname);
        m_DBobjName.setToolTipText(objname);
    }

    public void setBaseObject(String objname)
    {
    }

    public Object getCdoForObj()
    {
        return m_CdoForJavaVO;
    }

    /**
     * A null argument is ignored. Otherwise the grid and list are refilled from the object's field
     * names, and m_CdoCdoVO is left as it was, so updateFields does not sync while this object is
     * set.
     */
    public void setCdoForObj(Object c)
    {
        if(c == null)
            return;

        cleanUpGrid();

        m_FldList.getContents().clear();
        m_CdoForJavaVO = c;

        CdoForObj cCdoObj = (CdoForObj)c;
        String[] fieldNames = cCdoObj.getFieldNameArray();
        for(int i=0; i<fieldNames.length; i++)
            m_FldList.getContents().add(fieldNames[i]);

    }
    public void setJavaVoName(String strName)
    {
          setDBObject(strName);
    }
    private void cleanUpGrid()
    {
        // remove all entries
        int n = getTableModel().getRowCount();
        if(n > 0) {
           // Rows are removed from the last index down so each index still to be removed stays
           // valid.
           for(int i=n-1; i>=0; i--)
               getTableModel().removeRow(i);
        }
    }

    /**
     * c must be a non-null Hashtable with String keys, or the cast or keys() throws. The grid is
     * emptied, the CdoForObj is dropped, and the list receives every key.
     */
    public void  setCdoCdo(Object c)
    {
          cleanUpGrid();
          m_FldList.getContents().clear();
          m_CdoForJavaVO = null;
          m_CdoCdoVO = (Hashtable)c;
          Enumeration enu = m_CdoCdoVO.keys();
          while( enu.hasMoreElements()) {
                  String key = (String)enu.nextElement();
                  m_FldList.getContents().add(key);
          }
    }

    /**
     * Each key starts marked "0" and becomes "1" once found in the list or in grid column 0; list
     * entries and grid rows whose name is no longer a key are removed; keys still "0" are added to
     * the list. Example: keys {A,B,C}, list [A,X], grid [B,Y] end as list [A,C], grid [B].
     */
    private void syncFieldWithCDOCdo()
    {
          Hashtable cdoFldList = new Hashtable();
          Enumeration enu = m_CdoCdoVO.keys();

          while( enu.hasMoreElements()) {
               String key = (String)enu.nextElement();
               cdoFldList.put(key,"0");
          }

          ArrayList deleteList = new ArrayList();

          int n = m_FldList.getContents().getSize();
          int i = 0;
          for(i=0; i<n; i++) {
                 String strFld = (String)m_FldList.getContents().getElementAt(i);
                 if(cdoFldList.get(strFld) != null) {
                      cdoFldList.put(strFld, "1");
                 }else {
                      deleteList.add(strFld);
                 }
          }

          // Removal runs after the scan so deleting does not shift entries still to be read.
          for(i=0; i<deleteList.size(); i++) {
                   m_FldList.getContents().removeElement(deleteList.get(i));
          }

          deleteList.clear();

          n = getTableModel().getRowCount();
          // Scanning from the bottom stores row indices in descending order, so removing them in
          // that order never moves a row still to be removed.
          for(i=n-1; i>=0; i--) {
                 String strFld = (String)getTableModel().getValueAt(i,0);
                 if(cdoFldList.get(strFld) != null) {
                       cdoFldList.put(strFld, "1");
                 }else {
                       deleteList.add(new Integer(i));
                 }
          }

          for(i=0; i<deleteList.size(); i++) {
                   Integer row = (Integer)deleteList.get(i);
                   getTableModel().removeRow(row.intValue());
          }

         enu = cdoFldList.keys();

         while( enu.hasMoreElements()) {
               String key = (String)enu.nextElement();
               String val = (String)cdoFldList.get(key);
               if(val.equals("0"))
                    m_FldList.getContents().add(key);
         }

    }

	/**
	 * Syncs only for a Hashtable source with no CdoForObj; otherwise nothing changes.
	 */
	public void updateFields() {
			if (m_CdoCdoVO != null && m_CdoForJavaVO == null)
           		syncFieldWithCDOCdo();
    }

    public void setListingPage(boolean bIsListingPage) {
          m_bIsListingPage = bIsListingPage;
    }

    public static void main( String[] args )
    {
            try
            {
               JavaVOFldPanel p = new JavaVOFldPanel();
               p.init();
               System.out.println(p.getSelectedFields());

            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
     }

 }
