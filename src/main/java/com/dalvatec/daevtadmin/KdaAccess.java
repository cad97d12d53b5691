/*
 * Central data access for the admin tool: it registers one KdaGenericTable per entry in a fixed
 * table-relation map and uses that map to relate, unrelate, find, delete and deep-copy rows across
 * tables. It also answers schema questions, such as field names, relation names, inverse relations
 * and path validity, from a data dictionary object. initialize must run before any other use, and
 * reload and commit drive query and save for all tables through the da_evt_hdr business object's
 * bulk.
 */
package com.dalvatec.daevtadmin;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.DdDataDict;
import com.dalvatec.cbo.DdRelation;
import com.dalvatec.cbo.DdTable;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.sam.DataPath;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

public final class KdaAccess
{
	private Session m_Session;
	private FormContext m_FormCtx;
	private Hashtable m_Tables;
  private DdDataDict m_dataDict;

	/**
	 * Each entry names a table, the tables whose rows point back to it, and the relation used for
	 * each pointer, matched by index; for example da_evt_trig rows point to da_evt_hdr through
	 * daevt_trig2daevt_hdr.
	 */
	private KdaTableDef[] m_TableDefs = 
	{
		new KdaTableDef(
			"da_evt_hdr",
			new String[]
			{
				"da_evt_trig",
				"da_pub_evt"
			},
			new String[]
			{
				"daevt_trig2daevt_hdr",
				"dapub_evt2daevt_hdr"
			}
		),
		
		new KdaTableDef(
			"da_evt_trig",
			new String[]
			{
				"da_evt_fld"
			},
			new String[]
			{
				"daevt_fld2daevt_trig"
			}
		),
		
		new KdaTableDef(
			"da_pub_hdr",
			new String[]
			{
				"da_pub_evt"
			},
			new String[]
			{
				"dapub_evt2dapub_hdr"
			}
		),

		new KdaTableDef(
			"da_pub_evt",
			new String[]
			{
			},
			new String[]
			{
			}
		),

		new KdaTableDef(
			"da_evt_fld",
			new String[]
			{
			},
			new String[]
			{
			}
		),		
	};

	public KdaAccess()
	{
		m_Session = null;
		m_FormCtx = null;
		m_Tables = null;
	}
	
	public void initialize(Session clfySession)
	{
		m_Session = clfySession;
		// All registered tables share this one form context.
		m_FormCtx = m_Session.createFormContext();
		m_Tables = new Hashtable();
		for (int i = 0; i < m_TableDefs.length; ++i)
		{
			m_Tables.put
				(
					m_TableDefs[i].m_TableName, 
					new KdaGenericTable(m_FormCtx, m_TableDefs[i])
				);
		}
    m_dataDict = (DdDataDict)m_Session.createObj("Clarify.DdDataDict");
	}
	
	public void release()
	{
		m_Tables = null;
		if (m_FormCtx != null) m_FormCtx.release();
		m_FormCtx = null;
	}
	
	public void reload()
	{
  	KdaGenericTable tbl = getTable("da_evt_hdr");
		// One bulk query refreshes the data, then every table's postQuery runs in map order.
		tbl.getBO().getBulk().query();

		for (int i = 0; i < m_TableDefs.length; ++i)
			getTable(m_TableDefs[i].getTableName()).postQuery();
	}

	public void commit()
	{
		KdaGenericTable tbl = getTable("da_evt_hdr");

		int i;
		
		// Every table's preSave runs before the single bulk update, and every postSave runs after
		// it.
		for (i = 0; i < m_TableDefs.length; ++i)
			getTable(m_TableDefs[i].getTableName()).preSave();
	
		tbl.getBO().getBulk().updateAll();

		for (i = 0; i < m_TableDefs.length; ++i)
			getTable(m_TableDefs[i].getTableName()).postSave();

	}
	
	public boolean isDirty()
	{
		
		Enumeration elements = m_Tables.elements();
		while(elements.hasMoreElements())
		{
			if (((KdaGenericTable)elements.nextElement()).isDirty()) 
				return true;
		}
		return false;
	}
	
	public KdaGenericTable getTable(String TableName)
	{
		return (KdaGenericTable)m_Tables.get(TableName);
	}
	
	public void relateRows(KdaGenericRow row1, KdaGenericRow row2)
	{
		if (row1 == row2) return;

		boolean[] bFk = new boolean[1];
		KdaGenericRow PKRow = row1;
		KdaGenericRow FKRow = row2;
		// getRelInfo decides which side holds the foreign key; when row1 holds it the roles swap,
		// so callers may pass the rows in either order, as the trigger configurator does with
		// event header then trigger.
		String strRel = getRelInfo(row1.getTable().getTableName(), row2.getTable().getTableName(), bFk);
		if(strRel==null) return;
		
		if(bFk[0]) 
		{
			PKRow = row2;
			FKRow = row1;
		}
		
		// These reads move each table's business object onto its row before relateById is called
		// on the foreign-key table.
		FKRow.getValue("objid");
		PKRow.getValue("objid");
		FKRow.getTable().getBO().relateById(PKRow.getId(), strRel);
		FKRow.getTable().markDirty();
	}

	public KdaGenericRow unrelateRows(KdaGenericRow row1, KdaGenericRow row2)
	{
		if (row1 == row2) return null;

		boolean[] bFk = new boolean[1];
		KdaGenericRow PKRow = row1;
		KdaGenericRow FKRow = row2;
		String strRel = getRelInfo(row1.getTable().getTableName(), row2.getTable().getTableName(), bFk);
		if(strRel==null) return null;
		
		if(bFk[0]) 
		{
			PKRow = row2;
			FKRow = row1;
		}
		
		FKRow.getStringValue("objid");
		FKRow.getTable().getBO().unrelateById(PKRow.getId(), strRel);
		FKRow.getTable().markDirty();
		return FKRow;
	}
	
	public void deleteRow(KdaGenericRow row)
	{
		deleteRowEx(row, new HashSet());
	}
	
	/**
	 * Deletes rows that point to this one first, depth-first, and the processed set stops a row
	 * from being visited twice through another path.
	 */
	public void deleteRowEx(KdaGenericRow row, HashSet processed)
	{
		if (processed.contains(row)) return;
		processed.add(row);
		
  	KdaGenericTable tbl = row.getTable();
		
		boolean[] bFk = new boolean[1];
		new HashSet();
		tbl.getBO().find("objid", row.getId(), 0);
		
		for (int i = 0; i < m_TableDefs.length; ++i)
		{
			String strRel = getRelInfo(row.getTable().getTableName(), m_TableDefs[i].getTableName(), bFk);
			// Skips tables this row points to, so only dependent rows are removed, never the
			// parent.
			if (strRel == null || bFk[0]) continue;
			
			Vector v = findRelatedRows(row, m_TableDefs[i].getTableName());
			for (int j = 0; j < v.size(); ++j)
				deleteRowEx((KdaGenericRow)v.get(j), processed);
		}
		
		KdaGenericTable T = row.getTable();
		
		// The row is looked up again because the recursive deletes move the business object's
		// cursor.
		if (T.getBO().find("objid", row.getId(), 0))
		{	
			T.getBO().delete();
			row.deleteRow();
		}
		T.markDirty();
	}
	
	public Vector findRelatedRows(KdaGenericRow row, String strTable)
	{
		//
		//  Returns a Vector containing KdaGenericRow objects
		//
		boolean[] bFk = new boolean[1];
		Vector relatedRows = new Vector();
		KdaTableDef def = null;
		String strRel = null;
		
		String strTblOne = row.getTable().getTableName();
		strRel =  getRelInfo(strTblOne, strTable, bFk);
		if(strRel==null) return relatedRows;
		
		String ValueToFind = null;
		boolean GoOn = false;
		
		if(bFk[0])  //relation is a foreign key to the given table (one-to-one)
		{	
			ValueToFind = row.getStringValue(strRel);
			relatedRows.add(getTable(strTable).findRow(ValueToFind));
		}
		else
		{
			// One-to-many case: scan the other table for every record whose relation column equals
			// this row's objid; the first find starts the search and each later one continues it.
			ValueToFind = row.getStringValue("objid");
			Generic BO = getTable(strTable).getBO();
			GoOn = BO.find(strRel,ValueToFind,0);	
			while(GoOn)
			{
				relatedRows.add(
					getTable(strTable).findRow((String)BO.getValue("objid")));
				GoOn = BO.find(strRel,ValueToFind,1);	
			}
		}
		
		return relatedRows;
	}
	
	/**
	 * Returns the relation name linking the two tables, looking first in strTable1's map entry
	 * with the flag false, then in strTable2's with it true; da_evt_trig and da_evt_fld give
	 * daevt_fld2daevt_trig with false, and swapped give the same name with true, while unrelated
	 * tables give null.
	 */
	private String getRelInfo(String strTable1, String strTable2, boolean[] bTable1HasFk)
	{
		bTable1HasFk[0] = false;
		KdaTableDef def = getTable(strTable1).getTableDef();
		int i;
		
		for (i = 0; i < def.getTargetTableNames().length; ++i)
		{
			if (def.getTargetTableNames()[i].compareToIgnoreCase(strTable2) == 0)
				return def.getFKNames()[i];
		}
		
		bTable1HasFk[0] = true;
		def = getTable(strTable2).getTableDef();
		
		for (i = 0; i < def.getTargetTableNames().length; ++i)
		{
			if (def.getTargetTableNames()[i].compareToIgnoreCase(strTable1) == 0)
				return def.getFKNames()[i];
		}
		
		return null;
	}

  /**
   * Returns an array of all field names in the given table,
   * or null if the table is a view.
   */
  public String[] getFieldNames(String srcTableName)
  {
  String []result = null;
  DdTable t = m_dataDict.getTableByName(srcTableName);
  int n = t.getFieldCount();

      if (t.isView())
      {
        return result;
      }
      result = new String [n];
      for (int i = 0; i < n; i++)
      {
        result[i] = t.getFieldByIndex(i).getName();
      }
    return result;
  }

  /**
   * Returns an array of all relation path names in the given table,
   * or null if the table is a view.
   */
  public String[] getRelationNames(String srcTableName)
  {
  String []result = null;
  DdTable t = m_dataDict.getTableByName(srcTableName);
  int n = t.getRelationCount();

      if (t.isView())
      {
        return result;
      }
      result = new String [n];
      for (int i = 0; i < n; i++)
      {
      DdRelation r = t.getRelationById(i);

        result[i] = r.getName();
      }
    return result;
  }

  /**
   * Tries to validate the given path. If the path is invalid
   * it returns false otherwise true.
   */
  public boolean verifyFieldPath(String srcTableName, String path)
  {
  boolean result = false;
  Object o = null;

    try
    {
      // Any non-null result counts as valid, and a CboError from validation counts as invalid.
      o = DataPath.validateDBPath(m_Session, srcTableName, path);
      if (o != null)
      {
        result = true;
      }
    }
    catch(CboError cboError)
    {
      result = false;
    }
    return result;
  }

  public String getInverseRelationName(
    String srcTableName,
    String relationName)
  {
  // Returns an empty string for a view or an unknown relation, which verify in the trigger
  // configurator treats as an invalid relation path.
  String result = "";

    DdTable t = m_dataDict.getTableByName(srcTableName);
    if (t.isView())
    {
      return result;
    }
  DdRelation r = t.getRelationByName(relationName);

    if (r != null)
    {
      result = r.getInvRelName();
    }
    return result;
  }

	/**
	 * Copies the row, then for each table whose rows point to it copies those rows through their
	 * table's newRowStar and relates each copy to the new row, so the whole dependent tree is
	 * duplicated.
	 */
	KdaGenericRow newRowStarEx(KdaGenericRow srcRow)
	{
		//clone the row, then copy and relate its dependent rows
		KdaGenericRow Target = srcRow.getTable().newRow(srcRow);
		
		boolean[] bFk = new boolean[1];
		
		for (int i = 0; i < m_TableDefs.length; ++i)
		{
			String strRel = getRelInfo(srcRow.getTable().getTableName(), m_TableDefs[i].getTableName(), bFk);
			if (strRel == null || bFk[0]) continue;
			

			Vector v = findRelatedRows(srcRow, m_TableDefs[i].getTableName());
			for (int j = 0; j < v.size(); ++j)
			{
				KdaGenericRow R = (KdaGenericRow)v.get(j);
				KdaGenericRow CopyOfR = R.getTable().newRowStar(R);
				relateRows(CopyOfR, Target);
			}
		}
		return Target;
	}

}
