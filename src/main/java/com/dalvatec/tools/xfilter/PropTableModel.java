package com.dalvatec.tools.xfilter;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 *
 * TableModel interface for Database Properties List
 */
class PropTableModel extends AbstractTableModel {

	// INSTANCE VARIABLES
	ArrayList m_data = new ArrayList();
	/**
	 * When false, number-type properties cannot take a picklist.
	 */
	boolean m_hasControlTypes = true;

    public PropTableModel(boolean hasControlTypes) {
		m_hasControlTypes = hasControlTypes;
    }

	/**
	 * Label and picklist need the row to be searchable; row and control type columns are never
	 * editable.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {

		// Label and picklist cells are editable only if the property is
		// enabled for search
		if ((columnIndex == 4) || (columnIndex == 6)) {
			AddlProperty f = (AddlProperty) m_data.get(rowIndex);
			boolean srchAble = f.getSearchable();
			if (!srchAble)
				return false;
		}

		// Row column values not editable
		if (columnIndex == 0)
			return false;

		// Control type is not editable
		if (columnIndex == 5)
			return false;

		// Picklist Editor, only for text (1) or number (2) controls
		if (columnIndex == 6) {

			// Picklists only for type 1 (text) or type 2 (number), and type 2 only when
			// m_hasControlTypes; type 0 (date) never.
			int type = getElementAt(rowIndex).getControlType();
			if (type == 1 || type == 2) {
				if (type == 2 && !m_hasControlTypes)
					return false;
			} else {
				return false;
			}
		}

		// everything else is editable
		return true;

	}

    public void clear() {
		m_data.clear();
    }

    public int getRowCount() {
		return m_data.size();
    }

    public int getColumnCount() {
		// Must match the seven columns built by PropColumnModel.
		return 7;
    }

    public String getColumnName(int column) {
		// Headers come from the column model's header values.
		return "";
    }

    public AddlProperty getElementAt(int row) {
		return (AddlProperty) m_data.get(row);
    }

    public Object getValueAt(int row, int column) {

		AddlProperty f = (AddlProperty) m_data.get(row);
		switch(column) {

		case 1: // shortcut name
			return f.getShortcutName();
			
		case 2: // database property path
			return f.getPath();
			
		case 3: // searchable?
			return new Boolean(f.getSearchable());
			
		case 4: // userlabel
			return f.getSearchable() ? f.getUserLabel() : "";

		case 5: // control type (Text, Number, Date)
			// Non-searchable rows show blanks in columns 4 to 6; column 5 returns an Integer for
			// the renderer.
			return f.getSearchable() ? new Integer(f.getControlType()) : "";
			
		case 6: // picklist name
			return f.getSearchable() ? f.getListName() : "";
			
		default: return "";

		}

    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

		AddlProperty f = (AddlProperty) m_data.get(rowIndex);
		switch (columnIndex) {

		case 1: // shortcut name
			f.setShortcutName((String) aValue);
			break;

		case 2: // database property path
			f.setPath((String) aValue);
			break;

		case 3: // searchable
			f.setSearchable(((Boolean) aValue).booleanValue());
			// The whole row is refreshed because columns 4 to 6 depend on searchable.
			fireTableRowsUpdated(rowIndex, rowIndex);
			break;

		case 4: // Caption to display in the main screen
			f.setUserLabel((String) aValue);
			break;

		case 5: // text, number or date
			{
				int type = f.getControlType();
				// A changed type clears the picklist name, since picklists depend on the type.
				f.setControlType(((Integer) aValue).intValue());
				if (f.getControlType() != type) {
					f.setListName("");
					fireTableDataChanged();
				}
			}
			break;

		case 6: // Picklist name
			f.setListName((String) aValue);
			break;
		}

		// notify listeners of the change
		fireTableCellUpdated(rowIndex, columnIndex);

    }

    public void addElement(AddlProperty f) {

		m_data.add(f);
		fireTableDataChanged();

    }

    public void removeElement(int index) {

		// Throws IndexOutOfBoundsException when index is out of range.
		m_data.remove(index);
		fireTableDataChanged();

    }
    
}
