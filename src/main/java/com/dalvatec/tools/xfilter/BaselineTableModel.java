/*
 * Table model behind the baseline field grid, holding BaselineField rows in a list. Columns 1 to 6
 * map to name, retrieve, searchable, user label, control type and list name, and column 0 always
 * reads as an empty string. isCellEditable combines the searchable flag, the control type and the
 * relation flag to decide which cells may change. getValueAt blanks columns 4 to 6 for
 * unsearchable fields. updateElement and findElement match rows by field name through
 * BaselineField.equals.
 */
package com.dalvatec.tools.xfilter;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

class BaselineTableModel extends AbstractTableModel
{
    ArrayList m_data;
    /**
     * When false, list names cannot be edited for number-typed fields (type 2).
     */
    boolean m_hasControlTypes = true;

    public BaselineTableModel(boolean hasControlTypes)
    {
        m_data = new ArrayList();
        m_hasControlTypes = hasControlTypes;
    }
    
    public void clear()
    {
        m_data.clear();
    }
    
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // Label and list name are locked while the field is not searchable.
        if(columnIndex == 4 || columnIndex == 6) {
            BaselineField f = (BaselineField)m_data.get(rowIndex);
            boolean srchAble = f.getSearchable();
            if(!srchAble)
                return false;
        }
        
        if (columnIndex == 0)
            return false;

        if (columnIndex == 1)
            return false;
            
        if (columnIndex == 5)
            return false;
            
        // List name is editable only for text (1) or number (2) types, and for number only when
        // m_hasControlTypes is set. A date-typed field (0) never gets one.
        if (columnIndex == 6) {
            int type = getElementAt(rowIndex).getControlType();
            if ((type != 1) && (type != 2))
                return false;

            if ((type == 2) && !m_hasControlTypes)
                return false;
        }

        // Relation fields that are not GBST lock every column below 6. For example, a searchable
        // text-typed relation field can edit column 6 but not its retrieve or searchable
        // checkboxes.
        if (getElementAt(rowIndex).isRelation() && (columnIndex < 6) && !getElementAt(rowIndex).isGbst())
            return false;

        return true;
    }
    
    public int getRowCount()
    {
        return m_data.size();
    }
    public int getColumnCount()
    {
        return 7;
    }
    
    public String getColumnName(int column)
    {
        return "";
    }
    
    public BaselineField getElementAt(int row)
    {
        BaselineField f = (BaselineField)m_data.get(row);
        return f;
    }
    
    public Object getValueAt(int row, int column)
    {
        BaselineField f = (BaselineField)m_data.get(row);
        switch(column)
        {
            case 1:
                return f.getFieldName();
            case 2:
                return new Boolean(f.getRetrieve());
            case 3:
                return new Boolean(f.getSearchable());
            case 4:
                // Columns 4 to 6 read as blank for unsearchable fields.
                if(f.getSearchable())
                    return f.getUserLabel();
                else
                    return "";
            case 5:
                if(f.getSearchable())
                     return new Integer(f.getControlType());
                else
                    return "";
            case 6:
                if(f.getSearchable())
                    return f.getListName();
                else
                    return "";
                    
        }

        
        return "";
                    
    }
    
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        BaselineField f = (BaselineField)m_data.get(rowIndex);
        switch(columnIndex)
        {
            case 1:
                f.setFieldName((String)aValue);
                break;
            case 2:
                f.setRetrieve(((Boolean)aValue).booleanValue());
                break;
            case 3:
                f.setSearchable(((Boolean)aValue).booleanValue());
                // Columns 4 to 6 depend on the searchable flag, so the whole row is repainted
                // rather than just this cell.
                fireTableRowsUpdated(rowIndex, rowIndex);
                break;
            case 4:
                f.setUserLabel((String)aValue);
                break;
            case 5:
                f.setControlType(((Integer)aValue).intValue());
                break;
            case 6:
                f.setListName((String)aValue);
                break;
                    
        }
        
        fireTableCellUpdated(rowIndex, columnIndex);
        
    }
    public void addElement(BaselineField f)
    {
        m_data.add(f);
        fireTableDataChanged();
    }
    public void updateElement(BaselineField f)
    {
        // Finds the row whose field name matches f's and replaces it with f.
        int index = m_data.indexOf(f);
        if(index != -1)
            m_data.set(index, f);
        fireTableRowsUpdated(index, index);
    }
    public void removeElement(int index)
    {
        m_data.remove(index);
        fireTableDataChanged();
    }
    public BaselineField findElement(String name)
    {
        // This probe object carries only the name. Because equals compares names, indexOf finds
        // the first row with that exact name, and null is returned when there is none.
        BaselineField f = new BaselineField(name, "", "", 0, false, false, false);
        int index = m_data.indexOf(f);
        if(index == -1)
            return null;
        else
            return getElementAt(index);    
    }
}
