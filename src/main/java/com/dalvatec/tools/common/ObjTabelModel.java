/*
 * A read-only Swing table model that serves rows stored in a list as Object arrays, with column
 * headers from whichever string array m_Columns points to (the table-view set by default).
 */
package com.dalvatec.tools.common;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

class ObjTabelModel extends AbstractTableModel {
    static String[] TABLEVIEW_COLS = { "Name", "Objectid", "Description" };
    static String[] XFILTER_COLS   = { "Name", "Type Name", "Field List" };
                                 
    ArrayList m_TblData;
    String[] m_Columns;
    
    ObjTabelModel(){
        m_TblData = new ArrayList();
        m_Columns = ObjTabelModel.TABLEVIEW_COLS;
    }
    
    public String getColumnName(int c) {
        return m_Columns[c];
    }

    public int getColumnCount() {
        return m_Columns.length;
    }

    public Object getValueAt(int r,int c) {
        // Each list entry must be an Object[] holding at least as many cells as there are columns,
        // or the cast or the index fails.
        Object[] row = (Object[])m_TblData.get(r);
        return row[c];
    }

    public int getRowCount() {
        return m_TblData.size();
    }      
}
