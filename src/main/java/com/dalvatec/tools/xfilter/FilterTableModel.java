package com.dalvatec.tools.xfilter;

import com.dalvatec.cbo.ExtendedFilter;
import com.dalvatec.cbo.FilterSpecs;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;

import javax.swing.table.AbstractTableModel;

/**
 * TableModel interface for displaying Xfilter list
 *
 */
class FilterTableModel extends AbstractTableModel {

	// CONSTANTS
	static String[] XFILTER_COLS = new String[2];
	/**
	 * Entries line up with table column indexes and with the fields passed to setDataFields in
	 * Init, so getValueAt can turn a column number straight into a field name.
	 */
	String[]    m_FieldList  = new String[2];
    final int   NAME_FIELD_INDEX        = 0;
    final int   TYPE_NAME_FIELD_INDEX   = 1;

	// INSTANCE VARIABLES
	int m_sortCol = 0;
	int m_searchCol = 0;
	int m_searchOp = 0;
	String m_searchString = new String();
	Session		m_cboSession = null;
	FormContext m_FormContext = null;
	Generic     m_boXFilter = null;
	

	public FilterTableModel() {
		XFILTER_COLS[0] = ConfigureXFilterDlg.getString("XFILTER_LIST_TABLECOL_NAME");
		XFILTER_COLS[1] = ConfigureXFilterDlg.getString("XFILTER_LIST_TABLECOL_TABLE");

		m_FieldList[0] = new String("name");
		m_FieldList[1] = new String("type_name");
		
	}

	public void Init(Session session) {

		//Save thes session object and
		//create form context and 
		//generic BO
		//
		m_cboSession = session;

		// The form context is created only on the first Init; later calls reuse it but create a
		// new generic BO each time.
		if (m_FormContext == null)
			m_FormContext = m_cboSession.createFormContext();

		m_boXFilter = m_FormContext.createGenericBO("xfilter");

		//Init the Generic BO
		//set the data fields, sort
		m_boXFilter.setDataFields("name, type_name");
		m_boXFilter.setSortOrder("name A");

	}
    
    public void CleanUp() {

    	// The BO is released before the form context that created it; nulling both lets CleanUp
    	// run more than once.
    	if (m_boXFilter != null) 	{
    		m_boXFilter.release();
    		m_boXFilter = null;
    	}

    	if (m_FormContext != null) {
    		m_FormContext.release();
    		m_FormContext = null;
    	}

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
		return XFILTER_COLS.length;
	}

	/*
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int column) {
		// Returns an empty string instead of failing when Init has not run or the row is past the
		// end, e.g. while the table still holds an older row count.
		String	strValue;

		//check to see we have enough rows in the list
		//
		if (m_boXFilter == null || m_boXFilter.getCount() < (row + 1))
			return "";

		//Set to the correct row in the list, and 
		//retrieve the data
		//
		m_boXFilter.setPosition(row + 1);
		// BO positions are 1-based, so table row 0 is position 1.
		strValue = (String)m_boXFilter.getValue(m_FieldList[column]);
		return strValue;
	}

    /**
     * Requires Init to have run and nRow to be a valid 0-based row; no bounds check is made here.
     */
    public String getXFilterName(int nRow) {

    	//Get a copy of the xfilter name
    	m_boXFilter.setPosition(nRow + 1);
    	String strName = (String)m_boXFilter.getValue(m_FieldList[NAME_FIELD_INDEX]);

    	return strName;

    }


	/**
	 * Returns the number of elements in the filter list
	 */
	public int getRowCount() {
		// Init must run before the table asks for its row count.
		return m_boXFilter.getCount();
	}

	/**
	 * Deletes the extended filter at the given row from the Clarify database
	 * and removes the row from the list.
	 *
	 * @param row
	 */
	public void deleteRow(int row) {

		// Declared outside the try so the catch block can release it.
		ExtendedFilter xFilter = null;

		// The row is removed and the table refreshed only after delete and update both succeed;
		// any exception leaves the list as it was.
		try {

			//Retrieve the name of th xfilter we will delete
            m_boXFilter.setPosition(row + 1);
            String strXFilterName = (String)m_boXFilter.getValue(m_FieldList[NAME_FIELD_INDEX]);

			//Delete this fileter in cbo
			xFilter = (ExtendedFilter)m_FormContext.createBO("com.dalvatec.cbo.ExtendedFilter");

			//Downloads the filter, use filter mode none, we just need the sql
            FilterSpecs specs = xFilter.getFilterSpecs();
			specs.setUserFilterMode(0);
			xFilter.loadExtendedFilter(strXFilterName);
			
			//Delete the object from DB
			xFilter.delete();
			xFilter.update();
			xFilter.release();

			//Now remove the row from the list
			m_boXFilter.remove();
			
			//Let the Table know that the data changed
			fireTableDataChanged();

		} catch (Exception ex)	{

			// The failure is not passed on; the caller sees nothing and the list is unchanged.
			if (xFilter != null)
				xFilter.release();

		}

	}

	/**
	 * Constructs the filter mConfig based on settings configured by the user.
	 *
	 */
	void evaluateFilterSearch(int column, int op, String searchText) {
		// Stored so the no-argument overload can rerun the same search after the list changes.
		m_searchCol = column;
		m_searchOp = op;
		m_searchString = searchText;    
		evaluateFilterSearch();
	}

	/**
	 * Constructs the filter configuration based on current settings.
	 *
	 */
	void evaluateFilterSearch() {

		// An empty search string clears the filter. Op 0 builds a starts-with pattern and any
		// other op builds contains; e.g. name, op 0, "o'k" gives name like 'o''k%'.
		if (m_searchString.length() > 0)	{

			String strField = null;
			String strFilter = null;

			//Get the field base on selected column
			strField = m_FieldList[m_searchCol];

			//Quote the search text for use inside the string literal
			String strSearch = m_searchString.replace("'", "''");

			//Create the filter based on search options
			if (m_searchOp == 0)
				strFilter = strField + " like " +  "'" + strSearch + "%" + "'";
			else
				strFilter = strField + " like " +  "'"  + "%"  + strSearch + "%" + "'";
		
			//Set the filter in CBO
			m_boXFilter.setFilter(strFilter);
		
		} else {

			//Filter will no filter, query everything
			m_boXFilter.setFilter("");

		}

		//Now rerun the query and refresh the display
		m_boXFilter.query();
	   	// Fired after query so the table rereads the row count and values.
	   	fireTableDataChanged();

	}

	void release() {
		CleanUp();
	}
  }
