package com.dalvatec.daevtadmin;

import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * The Generic table wrapper class.
 * Contains a collection of KdaGenericRow items, keyed by objid.
 * This class provides internal methods to post query and pre/post save data.
 * 
 */
public final class KdaGenericTable
{
    //  Do not change the ordering of the below 2 static variables.
    static final String[] Tables = { "da_evt_hdr", "da_evt_fld", "da_evt_trig", "da_pub_evt", "da_pub_hdr" };
    /**
     * Entry i of this array belongs to Tables[i] and lists {column, type, prefix} triples. An
     * empty entry means duplicated rows of that table get no generated values. Reordering either
     * array breaks the pairing.
     */
    static final String[][][] UniqueColsTypesPrefix = {
            {
                { "event_name", "string", "Evt" }
            }, //event
            {}, //no unique columns
            {
                { "trig_name", "string", "Trig" }
            }, //trigger
            {}, //no unique columns
            {
                { "publisher_name", "string", "Pub" }
            } //publisher
    };
    private FormContext m_FormCtx;
    private KdaTableDef m_TableDef;
    private Hashtable m_Rows = null;
    private Generic m_BO = null;//generic BO
    private boolean m_Dirty;//dirty flag
    private int m_iUnique = 0;

    /**
     * Each table owns one generic BO over all fields of its table. The row map starts empty and
     * the table starts clean.
     */
    KdaGenericTable( FormContext FormCtx, KdaTableDef TableDef )
    {
        m_FormCtx = FormCtx;
        m_TableDef = TableDef;
        m_Dirty = false;
        m_Rows = new Hashtable();
        m_BO = m_FormCtx.createGenericBO(TableDef.getTableName());
        m_BO.setDataFields("*");
        m_BO.setQueryMode(0);
    }

    Generic getBO()
    {
        return m_BO;
    }

    /*package*/Hashtable getRowMap()
    {
        return m_Rows;
    }

    /**
     * Constructs an empty row with an objid populated. addNew() is performed
     * on the Generic BO and the new objid is used as the row key.
     * @return newly constructed empty row.
     */
    public KdaGenericRow newRow()
    {
        // The table is marked dirty first, so that postSave later re-keys this row. The key is the
        // objid the BO holds right after addNew.
        markDirty();
        m_BO.addNew();
        String id = (String) m_BO.getValue("objid");
        KdaGenericRow Row = new KdaGenericRow(this, id, true);
        m_Rows.put(id, Row);
        return Row;
    }

    void deleteRow( KdaGenericRow Row )
    {
        // This removes the row from the map only. It changes neither the BO nor the dirty flag.
        m_Rows.remove(Row.getId());
    }

    /**
     * Accepts a KdaGenericRow object as source so as to build a 
     * new row which is identical to the parent but with a new objid.
     * 
     * @param srcRow The row that will be duplicated
     * @return a new duplicated row of the row passed as parameter.
     */
    public KdaGenericRow newRow( KdaGenericRow srcRow )
    {
        KdaGenericRow Target = null;
        markDirty();
        // Positioning the BO on the source record makes duplicate copy that record. The new objid
        // is then read from the BO.
        m_BO.find("objid", srcRow.getId(), 0);
        m_BO.duplicate(m_BO);
        String NewId = (String) m_BO.getValue("objid");
        Target = new KdaGenericRow(this, NewId, true);
        Target.markDuplicated();
        // Unique columns are regenerated before the row is stored, so the copy does not carry the
        // source's name.
        guaranteeUniqueness(Target);
        m_Rows.put(NewId, Target);
        return Target;
    }

    /**
     * Checks the loaded rows for another row (with a different objid)
     * whose column holds the given value, ignoring case.
     * @param ColName Name of the column used for checking record existence
     * @param Value Value of 'ColName' that needs to be checked for duplication
     * @param ObjId objid of the processed record
     * @return true if another row with the same value exists
     */
    public boolean exists( String ColName, String Value, String ObjId )
    {
        boolean Found = false;
        Iterator it = m_Rows.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry entry = (Map.Entry) it.next();
            KdaGenericRow row = (KdaGenericRow) entry.getValue();
            // Found is overwritten on every pass, but the loop stops at the first match. A row
            // with the given objid never counts, so a row can be checked against itself. Both
            // comparisons ignore case.
            Found = (row.getStringValue(ColName).compareToIgnoreCase(Value) == 0 && row.getStringValue("objid").compareToIgnoreCase(ObjId) != 0);
            if (Found)
                break;
        }
        return Found;
    }

    /**
     * Accepts a KdaGenericRow object as source so as to build a 
     * new row which is identical to the parent but with a new objid.
     * The duplication is delegated to the configured KdaAccess.
     * 
     * @param srcRow The row that will be duplicated
     * @return a new duplicated row of the row passed as parameter.
     */
    public KdaGenericRow newRowStar( KdaGenericRow srcRow )
    {
        // Unlike newRow, this does not mark the table dirty. postSave re-keys this row only if
        // something else set the flag.
        KdaGenericRow Target = DataChangeEventAdmin.configuration.getKdaAccess().newRowStarEx(srcRow);
        m_Rows.put(Target.getObjid(), Target);
        return Target;
    }

    /**
     * The counter belongs to this table instance and never resets, so each candidate is new. For
     * example, prefix "Evt" with the counter at 3 tries "Evt3", then "Evt4" if the BO already
     * finds "Evt3". An empty prefix becomes "STR". An unknown type sets nothing.
     */
    void setUniqueValue( KdaGenericRow Row, String ColName, String Type, String Prefix )
    {
        if (Type.compareTo("string") == 0)
        {
            String NewValue = null;
            do
            {
                NewValue = (Prefix.length() == 0 ? "STR" : Prefix) + Integer.toString(m_iUnique++);
            }
            while (Row.getTable().getBO().find(ColName, NewValue, 0));
            Row.setValue(ColName, NewValue);
        }
        else if (Type.compareTo("int") == 0)
        {
            int NewValue;
            do
            {
                NewValue = m_iUnique++;
            }
            while (Row.getTable().getBO().find(ColName, Integer.toString(NewValue), 0));
            Row.setValue(ColName, Integer.toString(NewValue));
        }
    }

    void guaranteeUniqueness( KdaGenericRow Row )
    {
        String Table = Row.getTable().getTableName();
        int iTabIndex;
        // The lookup is linear and case-sensitive. A table not listed in Tables returns below
        // unchanged.
        for (iTabIndex = 0; iTabIndex < Tables.length && Table.compareTo(Tables[iTabIndex]) != 0; iTabIndex++)
        {
        }
        ;
        if (iTabIndex == Tables.length)
            return;
        for (int j = 0; j < UniqueColsTypesPrefix[iTabIndex].length; j++)
        {
            setUniqueValue(Row,
                    UniqueColsTypesPrefix[iTabIndex][j][0],
                    UniqueColsTypesPrefix[iTabIndex][j][1],
                    UniqueColsTypesPrefix[iTabIndex][j][2]);
        }
    }

    //Rebuild the row map from the records loaded in the generic BO.
    void postQuery()
    {
        // The iteration starts at the first record and runs getCount times, reading the current
        // objid before advancing. Clearing drops rows from any earlier query. The table ends clean
        // because the rows match what was loaded.
        m_BO.moveFirst();
        m_Rows.clear();

        for (int i = 1; i <= m_BO.getCount(); i++)
        {
            String id = (String) m_BO.getValue("objid");
            KdaGenericRow Row = new KdaGenericRow(this, id, false);
            m_Rows.put(id, Row);
            m_BO.moveNext();
        }
        markClean();
    }

    //Before bulk method executes the sql updates, read the objid
    //of every row.
    void preSave()
    {
        Iterator it = m_Rows.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry entry = (Map.Entry) it.next();
            KdaGenericRow row = (KdaGenericRow) entry.getValue();
            // The returned value is discarded; only the read is made.
            row.getStringValue("objid");
        }
    }

    //After bulk method has finished executing sql updates, we need
    //to synchronize the objid.    
    void postSave()
    {
        // A clean table keeps its map. Otherwise every row gets getObjid as its id and key. A new
        // map is built rather than editing the one being iterated.
        if (!m_Dirty)
            return;
        Iterator it = m_Rows.entrySet().iterator();
        Hashtable newMap = new Hashtable();
        while (it.hasNext())
        {
            Map.Entry entry = (Map.Entry) it.next();
            KdaGenericRow row = (KdaGenericRow) entry.getValue();
            String strObjid = row.getObjid();
            row.setId(strObjid);
            newMap.put(strObjid, row);
        }
        m_Rows = newMap;
        markClean();
    }

    /**
     * Getter for enuming all the rows that were populated during the query call
     * @return an Enumeration of all rows that can be enumerated through.
     */
    public Enumeration enumRows()
    {
        // This enumerates the current map. After postSave swaps the map, an enumeration taken
        // earlier still walks the old one.
        return m_Rows.elements();
    }

    public KdaGenericRow findRow( String objid )
    {
        // This returns null when no row has this key. Keys equal objids only after postQuery or
        // postSave.
        return (KdaGenericRow) m_Rows.get(objid);
    }

    /**
     * @return the KdaTableDef this table was created with
     */
    public KdaTableDef getTableDef()
    {
        return m_TableDef;
    }

    void markDirty()
    {
        m_Dirty = true;
    }

    void markClean()
    {
        m_Dirty = false;
    }

    boolean isDirty()
    {
        return m_Dirty;
    }

    String getTableName()
    {
        return m_TableDef.getTableName();
    }
}
