/*
 * Listing-page field picker built on XFilterFldPanel that fills its available-field list from
 * either a CdoForObj or a Hashtable of field name to type, and builds a grid row for each picked
 * field. It always offers the listing columns and listing control types and installs no choicelist
 * editor. Setting one source clears the other, so updateFields reconciles list and grid whenever a
 * Hashtable is present.
 */
package com.dalvatec.tools.common;

import com.mellano.fesdk.webframework.CdoForObj;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ToolTipManager;

public class JavaVOListFldPanel extends XFilterFldPanel
{
      private boolean m_bIsListingPage = false;

      private final String[] CREATE_EDIT_HTML_CTRL_TYPE =
           {"Label", "Edit", "Datetime", "Elapsedtime", "UserChoicelist"};

      private static final Object[] LISTING_GRID_COLUMNS =
           {"Name", "Type", "Label", "HtmlCtrlType"};

      private static final String[] LISTING_HTML_CTRL_TYPE =
           {"Label", "HyperLink", "Datetime"};

      private String STR_JAVAVO_LABEL = "Java Value Object used:";

      private ToolTipManager m_toolTipManager = ToolTipManager.sharedInstance();

      public Object m_CdoForJavaVO = null;
      public Hashtable m_CdoCdoVO = null;

      public JavaVOListFldPanel() {
            super();
            // Creating a database object is turned off and the choicelist column index is set to
            // -1 for this panel.
            m_bAllowCreateDBObj = false;
            CHOICELIST_COL = -1;
      }

      public String getObjLabel() {
             return STR_JAVAVO_LABEL;
      }
      
      public void init() {
            setAllowSelectDBObj(false);

            super.init();
      }

      /**
       * Name and type (columns 0 and 1) are read-only; every later column is editable, with no
       * check on control type.
       */
      protected boolean getIsCellEditable(int row, int col)
      {
            if(col >=2)
                  return true;
            else
                  return false;
      }

      /**
       * Returns the listing columns whatever value setListingPage was given.
       */
      protected Object[] getGridColumns()
      {
           return LISTING_GRID_COLUMNS;
      }

      protected String[] getHtmlCtrlTypes()
      {
           return LISTING_HTML_CTRL_TYPE;
      }
      
      /**
       * Left empty, so no choicelist cell editor is installed here.
       */
      protected void setUserChoiceListCellEditor()
      {
    
      }

      /**
       * Builds a row sized by XFILTER_FLD_SCHEMA: name, data type from the active source, a label
       * from CustUtil.dbFldToString and the control type for index 0; other slots stay null.
       */
      protected Object[] getFldProperty(String fldName)
      {
        Object[] fldProperty  = null;

        fldProperty = new Object[XFILTER_FLD_SCHEMA.length];
        fldProperty[0] = fldName;

        // One of the two sources must be set; with neither, the Hashtable lookup dereferences
        // null.
        fldProperty[1] = m_CdoForJavaVO == null ?
                            m_CdoCdoVO.get(fldName)
                            :
                            ((CdoForObj)m_CdoForJavaVO).getDataType(fldName);

        fldProperty[2] = CustUtil.dbFldToString(fldName);
        fldProperty[3] = getHtmlCtrlType(0);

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

      private void cleanUpGrid()
      {
          // remove all entries
          int n = getTableModel().getRowCount();
          if(n > 0) {
             // Removes rows from the last down so the indices still to be removed stay valid.
             for(int i=n-1; i>=0; i--)
                 getTableModel().removeRow(i);
          }
      }

      public Object getCdoForObj()
      {
          return m_CdoForJavaVO;
      }

      /**
       * Null is ignored. Otherwise the grid and list are emptied, the Hashtable source is dropped
       * so updateFields stops syncing, the list is refilled from the object's field names, and the
       * object's class name is shown as the database object name.
       */
      public void setCdoForObj(Object c)
      {
          if(c == null)
              return;

          cleanUpGrid();

          m_FldList.getContents().clear();
          m_CdoForJavaVO = c;
          m_CdoCdoVO = null;

          CdoForObj cCdoObj = (CdoForObj)c;
          String[] fieldNames = cCdoObj.getFieldNameArray();
          for(int i=0; i<fieldNames.length; i++)
              m_FldList.getContents().add(fieldNames[i]);
          
          setDBObject(c.getClass().getName());
      }

     public void  setCdoCdo(Object c)
     {
           cleanUpGrid();
           m_FldList.getContents().clear();
           // Must be a Hashtable keyed by field name strings. A CdoForObj that is already set
           // is dropped so this hashtable supplies the field types.
           m_CdoCdoVO = (Hashtable)c;
           m_CdoForJavaVO = null;
           Enumeration enu = m_CdoCdoVO.keys();

           while( enu.hasMoreElements()) {
               String key = (String)enu.nextElement();
               m_FldList.getContents().add(key);
           }

     }

     public void setListingPage(boolean bIsListingPage) {
          m_bIsListingPage = bIsListingPage;
     }

     /**
      * Marks each Hashtable key "0", flips it to "1" when found in the list or grid column 0,
      * removes list entries and grid rows that are no longer keys, then adds the keys still marked
      * "0" to the list.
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

          for(i=0; i<deleteList.size(); i++) {
                   m_FldList.getContents().removeElement(deleteList.get(i));
          }

          deleteList.clear();

          n = getTableModel().getRowCount();
          // The descending scan stores row indices largest first, so removing them one by one
          // never shifts a row still to be removed.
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
       * Because each setter clears the other source, a non-null Hashtable alone means it is the
       * active source.
       */
      public void updateFields() {
             if (m_CdoCdoVO != null)
                  syncFieldWithCDOCdo();     
      }

    public static void main( String[] args )
    {
    }

 }
