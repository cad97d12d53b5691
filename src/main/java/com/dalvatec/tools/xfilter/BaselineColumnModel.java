/*
 * Builds the fixed seven-column layout for the baseline field table: a row button column, then
 * field name, retrieve and searchable checkboxes, user label, control type and list name. These
 * sit at model indices 0 to 6, matching BaselineTableModel's columns. Headers and control-type
 * labels come from ConfigureXFilterDlg.getString, so a missing resource key leaves them empty. The
 * control-type combo and its renderer share one label array indexed by the TYPE_COMBO_ constants.
 * One text editor serves both text columns, so addTableKeyListeners reaches both.
 */
package com.dalvatec.tools.xfilter;

import java.awt.event.KeyListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

class BaselineColumnModel extends DefaultTableColumnModel
{
    /**
     * Control-type labels indexed by TYPE_COMBO_DATE, TYPE_COMBO_TEXT and TYPE_COMBO_NUMBER, so a
     * stored type of 2 shows as the number label.
     */
    String m_combodata[] = new String[3];
            
    static final int   ROWCOL_SIZE                  = 20;

    public static final int TYPE_COMBO_DATE = 0;
    public static final int  TYPE_COMBO_TEXT = 1;
    public static final int  TYPE_COMBO_NUMBER = 2;

    /**
     * A single text editor reused by the field name and user label columns.
     */
    DefaultCellEditor m_ce;

    public BaselineColumnModel(Object[] gbst_lst)
    {
        super();

        int col = 0;
        m_combodata[1] = com.dalvatec.tools.xfilter.ConfigureXFilterDlg.getString("CONTROL_TYPE_TEXT");
        m_combodata[2] = com.dalvatec.tools.xfilter.ConfigureXFilterDlg.getString("CONTROL_TYPE_NUMBER"); 
        m_combodata[0] = com.dalvatec.tools.xfilter.ConfigureXFilterDlg.getString("CONTROL_TYPE_DATE"); 
        
        
        m_ce = new DefaultCellEditor(new JTextField());
        // One click starts editing instead of the default two.
        m_ce.setClickCountToStart(1);
        
        // row
        TableColumn tc = new TableColumn(col++, 35);
        tc.setCellRenderer(new ButtonCellRenderer());
        tc.setHeaderValue(com.dalvatec.tools.xfilter.ConfigureXFilterDlg.getString("BASELINE_TABLECOL_ROW"));
        // The row column is not resizable and its min and max are both 35, so its width stays at
        // 35 as the table resizes.
        tc.setResizable(false);
        tc.setMaxWidth(35);
        tc.setMinWidth(35);
        this.addColumn(tc);
        
        // Field Name
        tc = new TableColumn(col++, 60, new ShadedCellRenderer(), m_ce);
        tc.setHeaderValue(com.dalvatec.tools.xfilter.ConfigureXFilterDlg.getString("BASELINE_TABLECOL_NAME"));
        this.addColumn(tc);

        // The same checkbox component backs both checkbox editors, since JTable edits only one
        // cell at a time.
        JCheckBox cb = new JCheckBox();
        cb.setHorizontalAlignment(JLabel.CENTER);
        
        // Retrieved?
        tc = new TableColumn(col++, 80, new com.dalvatec.tools.xfilter.CheckboxCellRenderer(),
        new DefaultCellEditor(cb));
        tc.setHeaderValue(com.dalvatec.tools.xfilter.ConfigureXFilterDlg.getString("BASELINE_TABLECOL_RETRIEVE"));
        tc.setPreferredWidth(80);
        this.addColumn(tc);
        
        // Is Searchable
        tc = new TableColumn(col++, 20, new com.dalvatec.tools.xfilter.CheckboxCellRenderer(),
        new DefaultCellEditor(cb));
        tc.setHeaderValue(com.dalvatec.tools.xfilter.ConfigureXFilterDlg.getString("BASELINE_TABLECOL_SEARCHABLE"));
        tc.setPreferredWidth(20);
        this.addColumn(tc);


        // Display name (user label)
        tc = new TableColumn(col++, 75, new ShadedCellRenderer(), m_ce);
        tc.setHeaderValue(com.dalvatec.tools.xfilter.ConfigureXFilterDlg.getString("BASELINE_TABLECOL_LABEL"));
        this.addColumn(tc);
        
        // Control Type
        tc = new TableColumn(col++, 30, 
            new com.dalvatec.tools.xfilter.ControlTypeCellRenderer(m_combodata),
        new DefaultCellEditor(new JComboBox(m_combodata)));
        tc.setHeaderValue(com.dalvatec.tools.xfilter.ConfigureXFilterDlg.getString("BASELINE_TABLECOL_TYPE"));
        tc.setPreferredWidth(30);
        this.addColumn(tc);

        // List Name
        tc = new TableColumn(col++, 50, new ShadedCellRenderer(), 
            new DefaultCellEditor(new JComboBox(gbst_lst)));
        // The choices for the list name column are the gbst_lst items passed to the constructor.
        tc.setHeaderValue(com.dalvatec.tools.xfilter.ConfigureXFilterDlg.getString("BASELINE_TABLECOL_GBST"));
        tc.setPreferredWidth(50);
        this.addColumn(tc);

        
        
    }
    
    public void addTableKeyListeners(KeyListener k)
    {
        // Attaches the listener to the shared text field, so it fires while either the name or the
        // label column is being edited.
        JComponent j = (JComponent)m_ce.getComponent();
        j.addKeyListener(k);
    }
    
    public String comboType(int col)
    {
        // Looks up a label by control type index 0 to 2; any other value throws
        // ArrayIndexOutOfBoundsException.
        return m_combodata[col];
    }

}
