package com.dalvatec.tools.xfilter;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Row header cell: a button showing the row number, counted from 1.
 */
class ButtonCellRenderer extends JButton implements TableCellRenderer
{
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        setText(String.valueOf(row + 1));
        return this;
    }
}
