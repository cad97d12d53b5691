/*
 * Builds the seven-column layout for the property table: row number, name, path, searchable
 * checkbox, label, control type and picklist. Model indices 0 to 6 follow the order in which the
 * columns are added, because `col` starts at 0 and is incremented once per column. The name, path
 * and label columns share one text editor, `m_ce`, so key listeners attached to it reach all
 * three. The control type column uses `ComboCellEditor`, which stores and edits the choice as a
 * numeric index instead of as text.
 */
package com.dalvatec.tools.xfilter;

import java.awt.event.ActionEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

class PropColumnModel extends DefaultTableColumnModel {

    /**
     * Each array position is a control type number, so the index picked in the combo box is the
     * value stored for the row.
     */
    String[] m_combodata = new String[4];
    static final int ROWCOL_SIZE = 20;
    DefaultCellEditor m_ce;	

    public PropColumnModel(Object[] gbst_lst, Object[] control_lst) {
    	super();

		int col = 0;

        // Index is the control type: 0 date, 1 text, 2 number
        m_combodata[1] = ConfigureXFilterDlg.getString("CONTROL_TYPE_TEXT");
        m_combodata[2] = ConfigureXFilterDlg.getString("CONTROL_TYPE_NUMBER");
        m_combodata[0] = ConfigureXFilterDlg.getString("CONTROL_TYPE_DATE");

		// This single editor instance is reused for the name, path and label columns. A setting
		// made on it therefore applies to all three.
		m_ce = new DefaultCellEditor(new JTextField());

		// Table cell editing by clicking only once
		m_ce.setClickCountToStart(1);

    	//Index column
    	TableColumn tc = new TableColumn(col++, 35);
    	tc.setCellRenderer(new ButtonCellRenderer());
    	tc.setHeaderValue(ConfigureXFilterDlg.getString("PROP_TABLECOL_ROW"));
    	tc.setResizable(false);
		tc.setMaxWidth(35);
		tc.setMinWidth(35);
		addColumn(tc);
	                                            	
		//DataBase property name
    	tc = new TableColumn(col++, 60, new ShadedCellRenderer(), m_ce);
    	tc.setHeaderValue(ConfigureXFilterDlg.getString("PROP_TABLECOL_NAME"));
		addColumn(tc);

		//DataBase property Path
    	tc = new TableColumn(col++, 100, new ShadedCellRenderer(), m_ce);
    	tc.setHeaderValue(ConfigureXFilterDlg.getString("PROP_TABLECOL_PATH"));
		addColumn(tc);

		// Searchable column
		JCheckBox cb = new JCheckBox();
		cb.setHorizontalAlignment(SwingConstants.CENTER);
		// A checkbox editor yields a `Boolean`, which matches the type that the table model's
		// searchable cell expects.
		tc = new TableColumn(col++, 40, new CheckboxCellRenderer(), new DefaultCellEditor(cb));
		tc.setHeaderValue(ConfigureXFilterDlg.getString("PROP_TABLECOL_SEARCHABLE"));
		tc.setPreferredWidth(40);
		addColumn(tc);

		// User defined view name column 
		tc = new TableColumn(col++, 75, new ShadedCellRenderer(), m_ce);
		tc.setHeaderValue(ConfigureXFilterDlg.getString("PROP_TABLECOL_LABEL"));
		addColumn(tc);

		// Control type column
		tc = new TableColumn(col++, 50, new ControlTypeCellRenderer(m_combodata), new ComboCellEditor(new JComboBox(m_combodata)));
		tc.setHeaderValue(ConfigureXFilterDlg.getString("PROP_TABLECOL_TYPE"));
		tc.setPreferredWidth(50);
		addColumn(tc);
		
		//GBST picklists 
    	tc = new TableColumn(col++, 50, new ShadedCellRenderer(), new DefaultCellEditor(new JComboBox(gbst_lst)));
    	// The picklist editor returns the selected item itself, not its index.
    	tc.setHeaderValue(ConfigureXFilterDlg.getString("PROP_TABLECOL_GBST"));
    	tc.setPreferredWidth(50);
		addColumn(tc);

    	
    	
    }

	/**
	 * `m_ce` wraps a `JTextField`, so the cast holds, and the listener sees keystrokes in every
	 * shared text column.
	 */
	public void addTableKeyListeners(KeyListener keyListener) {
		((JComponent)m_ce.getComponent()).addKeyListener(keyListener);
	}

	/**
	 * Swaps in its own delegate so that the edited value is the combo's selected index. For
	 * example, picking the second entry stores `Integer` 2.
	 */
	class ComboCellEditor extends DefaultCellEditor	{

		public ComboCellEditor(final JComboBox comboBox) {
			
			super(comboBox);
	
			delegate = new EditorDelegate() {

				public void setValue(Object value) {

					// `Integer` values select by position. Any other value is matched as an item
					// instead.
					if (value instanceof Integer)
						comboBox.setSelectedIndex(((Integer) value).intValue());
					else
						comboBox.setSelectedItem(value);

				}

				public Object getCellEditorValue() {
					return new Integer(comboBox.getSelectedIndex());
				}

				public boolean shouldSelectCell(EventObject anEvent) {
					if (anEvent instanceof MouseEvent) {
						MouseEvent e = (MouseEvent) anEvent;
						// Mouse drags do not select the cell, while clicks and other events do.
						return e.getID() != MouseEvent.MOUSE_DRAGGED;
					} else {
						return true;
					}
				}
	            
	            
				public boolean stopCellEditing() {
					// An editable combo box must push typed text into its selection before the
					// index is read.
					if (comboBox.isEditable()) {
						// Commit edited value.
						comboBox.actionPerformed(new ActionEvent(PropColumnModel.ComboCellEditor.this, 0, ""));
					}
					return super.stopCellEditing();
				}

			}; 

			// Picking an item fires the delegate's action handling, which ends editing at once.
			comboBox.addActionListener(delegate);

		}

	}

}
