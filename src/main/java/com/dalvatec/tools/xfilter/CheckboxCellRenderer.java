/*
 * Renders a Boolean cell as a centered check box, ticked only for Boolean.TRUE, and colours it
 * like ShadedCellRenderer.
 */
package com.dalvatec.tools.xfilter;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a Boolean cell as a check box, shaded like ShadedCellRenderer.
 */
class CheckboxCellRenderer extends JCheckBox implements TableCellRenderer
{
    public CheckboxCellRenderer()
    {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        setSelected(Boolean.TRUE.equals(value));
        // One instance draws every cell, so the background is set on every call. For example,
        // 0-based rows 1 and 3 get the shade and rows 0 and 2 the table background.
        if (isSelected)
            setBackground(table.getSelectionBackground());
        else
            setBackground(row % 2 == 1 ? ShadedCellRenderer.SHADED_ROW_COLOR : table.getBackground());
        return this;
    }
}
