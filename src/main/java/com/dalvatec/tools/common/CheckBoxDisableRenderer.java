package com.dalvatec.tools.common;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a Boolean cell as a check box, disabled on the rows whose first column names a key of the
 * read-only map.
 */
class CheckBoxDisableRenderer extends JCheckBox implements TableCellRenderer
{
    private HashMap m_hashReadOnly;

    CheckBoxDisableRenderer(HashMap hashReadOnly)
    {
        m_hashReadOnly = hashReadOnly;
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column)
    {
        setSelected(Boolean.TRUE.equals(value));
        setEnabled(!m_hashReadOnly.containsKey(table.getValueAt(row, 0)));
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        return this;
    }
}
