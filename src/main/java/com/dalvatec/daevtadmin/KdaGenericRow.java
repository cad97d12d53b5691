/*
 * Refers to one record of a KdaGenericTable by objid; every read or write first finds that objid
 * in the table's shared business object, which moves its cursor, and records the position reached.
 */
package com.dalvatec.daevtadmin;

public final class KdaGenericRow
{	
	private String m_Id;
	private KdaGenericTable m_Table;
	private boolean m_bNew;
	private boolean m_bDuplicated;
	private int m_Position;
	
	KdaGenericRow(KdaGenericTable Table, String id, boolean bNew)
	{
		m_Table = Table;
		m_Id = id;
		m_bNew = bNew;
		m_bDuplicated = false;
		m_Position = -1;
	}
	
	void deleteRow()
	{
		getTable().deleteRow(this);
	}
	
	public String getId()
	{
		return m_Id;
	}
	
	public boolean isNew()
	{
		return m_bNew;
	}
	
	public boolean isDuplicated()
	{
		return m_bDuplicated;
	}
	
	void markDuplicated()
	{
		m_bDuplicated = true;
	}
	
	void setId(String Id)
	{
		m_Id = Id;
		// Once an id is assigned the row counts as stored, so the new and duplicated flags are
		// cleared.
		m_bNew = false;
		m_bDuplicated = false;
	}
	
	public KdaGenericTable getTable()
	{
		return m_Table;
	}

  // get a value of the object of the field
  public String getStringValue(String Col)
	{
		m_Table.getBO().find("objid", m_Id, 0);
		m_Position = m_Table.getBO().getPosition();
	  return m_Table.getBO().toString(Col);
	}
	
	// get the objid at the last remembered position
	String getObjid()
	{
		// Relies on m_Position from an earlier getStringValue, getValue or setValue call; it is -1
		// before any of them.
		m_Table.getBO().setPosition(m_Position);
		return (String)m_Table.getBO().getValue("objid");
	}
  // get a value of the object of the field
  public Object getValue(String Col)
	{
		m_Table.getBO().find("objid", m_Id, 0);
		m_Position = m_Table.getBO().getPosition();
	  return m_Table.getBO().getValue(Col);
	}
	
  public void setValue(String col, Object val)
	{
		m_Table.getBO().find("objid", m_Id, 0);
		m_Position = m_Table.getBO().getPosition();
        m_Table.getBO().setValue(col, val);
		// Marking the table dirty lets KdaAccess.isDirty report unsaved edits.
		m_Table.markDirty();
	}
}
