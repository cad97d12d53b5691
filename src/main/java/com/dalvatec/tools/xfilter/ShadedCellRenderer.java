/*
 * Lets the default renderer set text and colours, then gives unselected cells on odd rows a light
 * green background.
 */
package com.dalvatec.tools.xfilter;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Text renderer that shades every second row.
 */
public class ShadedCellRenderer extends DefaultTableCellRenderer
{
    public static final Color SHADED_ROW_COLOR = new Color(235, 255, 235);

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Selected cells keep the selection background the superclass set. Even rows are reset
        // explicitly because the same component draws every cell.
        if (!isSelected)
            setBackground(row % 2 == 1 ? SHADED_ROW_COLOR : table.getBackground());
        return this;
    }
}
