package com.dalvatec.tools.xfilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.table.AbstractTableModel;

/**
 * TableModel interface for displaying a searchable list of rows
 *
 */
class SearchViewTableModel extends AbstractTableModel {

	// CONSTANTS
	static String[] XFILTER_COLS = new String[2];

	// INSTANCE VARIABLES
	int m_sortCol = 0;
	int m_searchCol = 0;
	int m_searchOp = 0;
	String m_searchString = new String();
	/**
	 * Holds every row; m_searchData holds the matches; m_currentData points to one of the two
	 * lists, never a copy.
	 */
	ArrayList m_fullData = new ArrayList();
	ArrayList m_searchData = new ArrayList();
	ArrayList m_currentData = m_fullData;
	

	public SearchViewTableModel() {
			// The column names are a static array, refilled by each new instance.
			XFILTER_COLS[0] = ConfigureXFilterDlg.getString("FIND_TABLE_DLG_TABLECOL_NAME");
			XFILTER_COLS[1] = ConfigureXFilterDlg.getString("FIND_TABLE_DLG_TABLECOL_DESC");
	}


	/**
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int column) {
		return XFILTER_COLS[column];
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return 2;
	}

	/*
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int column) {
		// Row indexes refer to whichever list is shown now.
		Object[] rowData = (Object[])m_currentData.get(row);
		return rowData[column];
	}

	/**
	 * Returns the number of rows currently displayed
	 */
	public int getRowCount() {
		return m_currentData.size();
	}

		/**
	 * Return the row data at the given row
	 *
	 * @param row
	 */
	public String[] getRowData(int row) {
		return (String[])m_currentData.get(row);
	}

	/**
	 * Adds a row to the table model.
	 *
	 * @param filter row to add
	 */
	public void addRow(String[] filter) {
    	// Each add re-sorts the full list and reruns the search, so n adds cost n sorts.
    	m_fullData.add(filter);
    	sort(m_fullData);
    	evaluateFilterSearch();
  	}

	/**
	 *
	 * Returns the sort column
	 */
	public int getSortCol() {
		return m_sortCol;
	}

	/**
	 * Sets the sort column
	 *
	 * @param col
	 */
	public void setSortCol(int col) {
		m_sortCol = col;
	}

	/**
	 * Sorts the full list, and the search results when shown, by the sort column.
	 */
	public void sort() {
    	sort(m_fullData);
    	if (m_currentData == m_searchData)
    		sort(m_searchData);
	}

    public void sort(ArrayList list) {
		// String.compareTo is case-sensitive: "Zeta" sorts before "alpha".
		Collections.sort(list, new FilterComparator(m_sortCol));
		fireTableDataChanged();
    }

	/**************************
	 * Constructs the search based on settings configured by the user.
	 *
	 * @param column
	 * @param op
	 * @param searchText
	 */
	void evaluateFilterSearch(int column, int op, String searchText) {
		m_searchCol = column;
		m_searchOp = op;
		// Lowercased here and each field at the comparison, so matching ignores case; "CASE"
		// matches "case_type".
		m_searchString = searchText.toLowerCase();
		evaluateFilterSearch();
	}

	/**
	 * Constructs the filter configuration based on current settings.
	 *
	 */
	void evaluateFilterSearch() {
		// Cleared on every run, even when the search is empty.
		m_searchData.clear();
		if (m_searchString.length() > 0)	{
            for (int i = 0; i < m_fullData.size(); i++) {
                String[] filter = (String[])m_fullData.get(i);
                String f = filter[m_searchCol].toLowerCase();
				boolean result = false;
				// Op 0 is starts with, 1 is contains, anything else exact match.
				if (m_searchOp == 0)
					result = f.startsWith(m_searchString);
				else if (m_searchOp == 1)
					result = f.indexOf(m_searchString) == -1 ? false : true;
				else
					result = f.equals(m_searchString);

				if (result)
                	m_searchData.add(filter);
            }
    		sort(m_searchData);
			m_currentData = m_searchData;
		} else {
			m_currentData = m_fullData;
		}
		fireTableDataChanged();
	}


	/**
	 * Comparator for the list of rows, sorts the list by sort column setting.
	 *
	 */
	class FilterComparator implements Comparator {
	    /**
	     * Shadows the outer sort column so the comparator keeps the column it was built with.
	     */
	    int m_sortCol = 0;
	    public FilterComparator(int col) {
	    	m_sortCol = col;
	    }
	    public int compare(Object o1, Object o2) {
	    	return ((String[])o1)[m_sortCol].compareTo(((String[])o2)[m_sortCol]);
	    }
	  }
  }
