/*
 * Holds a growable table of Record rows that share one column-definition string, with typed cell
 * getters and setters and a text image for transfer. Rows live in m_Rows and are counted by
 * m_nRowCount. Reads reject row indexes past the count, while writes past the end first append
 * empty rows. serialize writes "Head", the row count, the column definition, each row's own image
 * and "Tail". deserialize reads that same layout back, replacing any previous content.
 */
package com.dalvatec.cbo;

import java.util.Date;

public class RecordSet
{
	public RecordSet()
	{
		m_ColDef = null;
		reset();
	}

	public RecordSet(String ColDef, int nMaxRows)
	{
		this();
		initialize(ColDef, nMaxRows);
	}

	public void purge()
	{
		m_Rows = null;
		m_nRowCount = 0;
	}

	public int getRowCount()
	{
		return m_nRowCount;
	}

	public void reset()
	{
		purge();
		m_ColDef = null;
	}

	public void initialize(String ColDef, int nMaxRows)
	{
		reset();
		// The capacity hint is raised to at least 32, so initialize(def, 5) still reserves 32
		// slots on the first add.
		if (nMaxRows<32)
			nMaxRows = 32;
		m_ColDef = ColDef;
		m_nMaxRows = nMaxRows;
	}

	public String serialize()
	{
		StringBuffer Buf = new StringBuffer(4000);
		serializeImpl(Buf);
		return Buf.toString();
	}

	public void deserialize(String Buf)
	{
		// The single-element array is an in/out cursor that deserializeImpl and each Record
		// advance as they consume characters.
		int [] index = new int[2];
		index[0] = 0;
		deserializeImpl(Buf.toCharArray(), index);
	}

	public int addNew()
	{
		addNewRows(1);
		return m_nRowCount-1;
	}

	/**
	 * Getters cast the stored cell object, so reading a column that holds another type throws
	 * ClassCastException.
	 */
	public int getInt(int nRow, int nCol)
	{
		return ((Integer) getRecord(nRow).getObject(nCol)).intValue();
	}
	public double getDouble(int nRow, int nCol)
	{
		return ((Double) getRecord(nRow).getObject(nCol)).doubleValue();
	}
	public String getString(int nRow, int nCol)
	{
		return (String) getRecord(nRow).getObject(nCol);
	}
	public Date getDate(int nRow, int nCol)
	{
		return (Date) getRecord(nRow).getObject(nCol);
	}
	public RecordSet getRecordSet(int nRow, int nCol)
	{
		return (RecordSet) getRecord(nRow).getObject(nCol);
	}
	public Object getObject(int nRow, int nCol)
	{
		return getRecord(nRow).getObject(nCol);
	}

	public void setInt(int nRow, int nCol, int nVal)
	{
		// Writing to a row at or past getRowCount() first appends rows, so setInt(5, 0, 7) on a
		// two-row set creates rows 2 to 5.
		getRecordForUpdate(nRow).setObject(nCol, new Integer(nVal));
	}
	public void setDouble(int nRow, int nCol, double dblVal)
	{
		getRecordForUpdate(nRow).setObject(nCol, new Double(dblVal));
	}
	public void setString(int nRow, int nCol, String strVal)
	{
		getRecordForUpdate(nRow).setObject(nCol, strVal);
	}
	public void setDate(int nRow, int nCol, Date date)
	{
		getRecordForUpdate(nRow).setObject(nCol, date);
	}
	public void setRecordSet(int nRow, int nCol, RecordSet rec)
	{
		getRecordForUpdate(nRow).setObject(nCol, rec);
	}

	void serializeImpl(StringBuffer Buf)
	{
		Buf.append("Head");
		Record.WriteInt(Buf, m_nRowCount);
		Record.WriteString(Buf, m_ColDef);
		for (int i=0; i<m_nRowCount; i++)
			getRecord(i).Serialize(Buf);
		Buf.append("Tail");
	}

	void deserializeImpl(char [] Buf, int [] indexArr)
	{
		int nIndex = indexArr[0];
		if ( (Buf[nIndex] =='H') && (Buf[nIndex+1] =='e')
			&& (Buf[nIndex+2] =='a')  && (Buf[nIndex+3] =='d') )
		{
			indexArr[0] += 4;
			int nRowCount = Record.ReadInt(Buf, indexArr);
			// This reads the column definition and resets the set. The capacity is then pinned to
			// the exact row count, and with zero rows m_Rows stays null.
			initialize(Buf, indexArr, nRowCount);
			if (nRowCount>0)
				m_Rows = new Object[nRowCount];
			m_nRowCount = nRowCount;
			m_nMaxRows = nRowCount;
			for (int i=0; i<nRowCount; i++)
			{
				m_Rows[i] = new Record(m_ColDef);
				getRecord(i).Deserialize(Buf, indexArr);
			}
		}
		else
			Record.RaiseError("RecordSet.Deserialize", "Illegal image");

		nIndex = indexArr[0];
		if ( (Buf[nIndex]!='T') || (Buf[nIndex+1]!='a')
			|| (Buf[nIndex+2]!='i') || (Buf[nIndex+3]!='l') )
			Record.RaiseError("RecordSet.Deserialize", "Illegal image");
		indexArr[0] += 4;
	}

	private void addNewRows(int nNewCount)
	{
		// These are the spare slots left after adding nNewCount rows; a negative value means the
		// array must grow.
		int j = m_nMaxRows - (m_nRowCount+nNewCount);

		if (m_Rows==null)
		{
			m_nRowCount = 0;
			if (nNewCount>m_nMaxRows)
				m_nMaxRows = nNewCount;
			m_Rows = new Object[m_nMaxRows];
		}
		else
		{
			if (j<0)
			{
				// The array grows by the shortfall plus half the hint: with hint 32, 32 rows and
				// one more requested, j is -1 and the new array has 32+1+16 = 49 slots.
				Object [] pRows = new Object[m_nMaxRows-j+(m_nMaxRows/2)];
				for (int i=0; i<m_nRowCount; i++)
					pRows[i] = m_Rows[i];
				m_Rows = pRows;
			}
		}

		// Each new row takes the shared column definition.
		for (int i=0; i<nNewCount; i++)
			m_Rows[m_nRowCount++] = new Record(m_ColDef);
	}

	private void initialize(char [] Buf, int [] indexArr, int nMaxRows)
	{
		initialize(Record.ReadString(Buf, indexArr), nMaxRows);
	}

	private Record getRecord(int nRow)
	{
		if ( (nRow<0) || (nRow>=m_nRowCount) )
			Record.RaiseError("RecordSet.getRecord", "Invalid Row index");
		return (Record) m_Rows[nRow];
	}

	private Record getRecordForUpdate(int nRow)
	{
		if (nRow<0)
			Record.RaiseError("RecordSet.getRecordForUpdate", "Invalid Row index");
		if (nRow>=m_nRowCount)
			addNewRows((nRow-m_nRowCount)+1);
		return (Record) m_Rows[nRow];
	}

	String m_ColDef;
	int m_nRowCount;
	int m_nMaxRows;
	/**
	 * Holds Record instances; slots at or beyond m_nRowCount are unused.
	 */
	Object [] m_Rows;

	{
		m_Rows = null;
	}
};
