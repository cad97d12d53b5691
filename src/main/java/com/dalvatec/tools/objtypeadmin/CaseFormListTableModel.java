package com.dalvatec.tools.objtypeadmin;

import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Session;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for a list of case forms.
 *
 */
class CaseFormListTableModel extends AbstractTableModel {

 	private String[]	m_columnNames = new String[] { 	
 											AdminUtil.getResString("CTADMIN_COL_CASE_TITLE"),
 											AdminUtil.getResString("CTADMIN_COL_CASE_DESCRIPTION"),
 											AdminUtil.getResString("CTADMIN_COL_CASE_TYPE")
 									};
 	
 	ArrayList	m_data = new ArrayList();
 	Session 	m_session = null; 
 	
 	
 	public CaseFormListTableModel(Session session) {
 		m_session = session;
 		// Loads rows while the model is being built, before any table listens for changes.
 		refreshFromDB();
 	}


 	
 	public boolean refreshFromDB() {
 		FormContext ctx  = null;
 		boolean		bSuccess = false;
 		try {
 			if (m_data != null) {
 				m_data.clear();
 				// The list is dropped before loading. If loading throws, it stays null, so the
 				// table shows no rows.
 				m_data = null;
 			}
 			
 			ctx = m_session.createBoContext();
 			m_data = CaseFormInfo.loadFromDB(ctx);
 			fireTableDataChanged();
 			bSuccess = true;
 			
 		} catch (Exception e) {
 			bSuccess = false;
 			e.printStackTrace();
 			
 		} finally {
		  	if (ctx != null)
		   		ctx.release();
 		}

 		// True only when the load finished without an exception and returned a list.
 		return (m_data != null && bSuccess);
 	}
 

 	/**
	 * Table model method used to retrieve the value of a cell.
	 *
	 * @param	row		Cell's row.
	 * @param	col		Cell's column.
	 * @return 			Value at the cell.
	 */
	public Object getValueAt(int row, int col) {
		// Returns an empty string for every cell while the list is null.
		if (m_data == null)
			return "";
			
		CaseFormInfo data = (CaseFormInfo) m_data.get(row);
		switch (col) {
			case 0 : 	// title
				return data.getFormName();

			case 1:		// description
				return data.getFormDescription();
				
			case 2:		// type
				// Column 2 shows the Overview label for overview forms and the Create label for
				// all others.
				return 	(data.isOverview() ? AdminUtil.getResString("CTADMIN_STR_OVERVIEW") :
										  AdminUtil.getResString("CTADMIN_STR_CREATE"));
		}

		return "";
	}


	/**
	 * Table model method used in every operation to retrieve
	 * the column count of this model.
	 *
	 * @return			Number of columns.
	 */
	public int getColumnCount ()
 	{ 
 		return m_columnNames.length; 
 	}

	
	/**
	 * Table model method used in every operation to retrieve
	 * the row count of this model.
	 *
	 * @return			Number of rows.
	 */
	public int getRowCount()
 	{ 
 		return (m_data == null ? 0 : m_data.size()); 
 	}

	
	/**
	 * Returns the column name at a given column position.
	 *
	 * @param	col		Column name's position (starting 0).
	 */
	public String getColumnName(int col) { 
		// Out-of-range column indexes get an empty name instead of an exception.
		return (col >= 0 && col < m_columnNames.length ? m_columnNames[col] : "");
	}


	/**
	 * Returns a boolean stating whether a cell is editable or not.
	 *
	 * @param	row		Row where cell to test is.
	 * @param	col		Column where cell to test is.
	 */
	public boolean isCellEditable(int row, int col) {
		switch (col) {
			// Every cell is read-only; forms are edited only through the info dialog.
			default:  return false;
		}
	}


	
	public CaseFormInfo getFormInfo(int iRow) {
		// A row outside the list's range throws rather than returning null.
		return (m_data == null ? null : (CaseFormInfo) m_data.get(iRow));
	}
	
	
	public final boolean deleteSelectedRows(int[] rows) {
		if (m_data == null)
			return false;
			
		// The reload runs only if the delete succeeded, and true means both succeeded.
		return (CaseFormInfo.deleteSelectedForms(m_data, rows, m_session) && refreshFromDB());
	}

		
	
} /* end class */
