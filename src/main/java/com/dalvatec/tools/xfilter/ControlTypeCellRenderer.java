/*
 * Renders an integer control type as its label from the array it is given, as used by
 * BaselineColumnModel's control-type column. In a BaselineTableModel, relation fields that are not
 * GBST show blank whatever their value.
 */
package com.dalvatec.tools.xfilter;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

class ControlTypeCellRenderer extends ShadedCellRenderer

{
    public static final Color SHADED_ROW_COLOR = new Color(235, 255, 235);
    String m_data[];
    
    String m_blank = new String();

    public ControlTypeCellRenderer(String data[])
    {
        m_data = data;
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Outside a BaselineTableModel, non-Integer values are shown as they are. Inside one, they
        // are left as the superclass set them.
        if(table.getModel() instanceof BaselineTableModel)
        {
            BaselineField f = ((BaselineTableModel)table.getModel()).getElementAt(row);
        
            // relation fields that are not GBST lists show no control type
            if ((f.isRelation()) && !f.isGbst()) {
                setValue(m_blank);
                return this;
            }
            
            if (value instanceof Integer)
                setValue(m_data[((Integer)value).intValue()]);
        }
        else if (value instanceof Integer)
            setValue(m_data[((Integer)value).intValue()]);
        else
            setValue(value);
        return this;
            
    }
}
