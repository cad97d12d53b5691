/*
 * JTable over a CaseFormListTableModel loaded from the given session, with a shaded renderer,
 * fixed column widths and its own scroll pane, which the dialog adds to its layout in place of the
 * bare table. Its helpers turn the current row selection into model calls: a single-form lookup, a
 * reload, and deletion of all selected rows.
 */
package com.dalvatec.tools.objtypeadmin;

import com.dalvatec.cbo.Session;
import com.dalvatec.tools.xfilter.ShadedCellRenderer;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table of case forms that can be used to 
 * view case forms. Also allows multiple selection for removal.
 *
 */
class CaseFormListTable extends JTable {
 	
 	private final static int ROW_HEIGHT = 22;
 	private JScrollPane m_scrollPane;
 	
 	public CaseFormListTable(Session session) {
 		super(new CaseFormListTableModel(session));
		int n = this.getColumnCount();
		TableColumnModel colModel  = this.getColumnModel();
		for (int i = 0; i < n; i++) {
			Class columnClass = this.getColumnClass(i);
			// Each pass replaces the default renderer for that column's class, so columns that
			// share a class use the renderer set last.
			setDefaultRenderer(columnClass, new ShadedCellRenderer());
			TableColumn tc = colModel.getColumn(i);
			// Only the first three columns, matching the model's three headers, get width
			// settings.
			switch (i) {
				case 0:
					tc.setMinWidth(70);
					tc.setPreferredWidth(120);
					break;

				case 1:
					tc.setPreferredWidth(320);
					break;
					
				case 2:
					tc.setMinWidth(60);
					tc.setMaxWidth(85);
					tc.setPreferredWidth(80);
					break;
			}
		}

		setRowHeight(ROW_HEIGHT);
	 	// With horizontal scrolling off, the columns are fitted to the viewport width within their
	 	// minimum and maximum limits.
	 	m_scrollPane = new JScrollPane(this, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
 	}


 	public JScrollPane getScrollPane() {
 		return m_scrollPane;
 	}
 	
 	
 	public CaseFormListTableModel getFormListTableModel() {
 		return (CaseFormListTableModel) getModel();
 	}
 	
 	
 	public CaseFormInfo getSelectedFormInfo() {
 		// Returns null for zero or several selected rows, so callers can tell a single selection
 		// apart from none.
 		if (getSelectedRowCount() != 1)
 			return null;
 			
 		int i = getSelectedRow();
 		CaseFormListTableModel model = (CaseFormListTableModel) getModel();
 		return (model == null ? null : model.getFormInfo(i));
 	}


 	/**
 	 * Return true, if exactly 1 row is selected
 	 */
 	public boolean isSingleRowSelected() {
 		return (getSelectedRowCount() == 1);
 	}


 	/**
 	 * Returns true or false, depending on whether
 	 * any rows are selected or not.
 	 */
 	public boolean noRowsSelected() {
 		return (getSelectedRowCount() == 0);
 	}


 	public boolean refreshFromDB() {
 		CaseFormListTableModel model = (CaseFormListTableModel) getModel();
 		return (model == null ? false : model.refreshFromDB());
 	}


 	public boolean deleteSelectedForms() {
 		int[] selRows = getSelectedRows();
 		CaseFormListTableModel model = (CaseFormListTableModel) getModel();
 		
 		// The model deletes the forms at these row indices and then reloads them from the
 		// database; the result is true only if both steps succeed.
 		boolean b = model.deleteSelectedRows(selRows);
 		return b;
 	}
 	
 	
} /* end class */
