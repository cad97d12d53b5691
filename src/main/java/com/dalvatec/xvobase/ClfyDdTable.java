package com.dalvatec.xvobase;

import java.io.Serializable;

/**
 * This class holds information about a Clarify table, including its name:
 *  - list of fields in this table
 *  - list of relations
 * ClfyDdTable is a class that is used as a transport mechanism.
 *
 * A list of fields:
 *
 * m_strName          table name
 * m_nId              id of the table
 * m_bIsView          is this table a view ?
 * m_arrClfyFields    array of ClfyDdField objects that describe individual fields
 * m_arrClfyRels      array of ClfyDdRelation objects that describe individual relations
 */

public class ClfyDdTable implements Serializable
{
    /**
     * Changing this value breaks deserialization of tables serialized with the old value.
     */
    private static final long serialVersionUID = 1021477365930794565L;
    
	private String m_strName;
    private int    m_nId;
    private boolean m_bIsView;
    private ClfyDdField[]    m_arrClfyFields;
    private ClfyDdRelation[] m_arrClfyRels;

    public ClfyDdTable()
    {
    }
    
    /**
     * The arrays are stored as given, not copied, so later changes by the caller show through the
     * getters.
     */
    public ClfyDdTable( int nId,
                        boolean bIsView,
                        String  strName,
                        ClfyDdField[]    arrFields,
                        ClfyDdRelation[] arrRelations )
    {
        m_nId            = nId;
        m_bIsView        = bIsView;
        m_strName        = strName;
        m_arrClfyFields  = arrFields;
        m_arrClfyRels    = arrRelations;
    }

    
    public String getName()
    {
        return m_strName;
    }

    public int getId()
    {
        return m_nId;
    }

    public boolean isView()
    {
        return m_bIsView;
    }

    /**
     * Returns the internal array itself, so writing to it changes this table.
     */
    public ClfyDdField[] getDdFields()
    {
        return m_arrClfyFields;
    }

    public ClfyDdRelation[] getDdRelations()
    {
        return m_arrClfyRels;
    }
    
    /**
     * Both arrays must be non-null here. Output is a header line, one line per field, one line per
     * relation, then an empty line. Empty arrays give counts of 0 and only the header.
     */
    public String toString()
    {
        StringBuffer out;
        
        out = new StringBuffer( "Table:" );
        out.append( " name = " );                      out.append( getName() );
        out.append( "; Id = " );                       out.append( getId() );
        out.append( "; isView = " );                   out.append( isView() ? "true" : "false" );
        out.append( "; FieldCount = " );               out.append( getDdFields().length );
        out.append( "; RelationCount = " );            out.append( getDdRelations().length );
        out.append( "\n" );
        
        for( int i = 0; i < getDdFields().length; i++ )
        {
            out.append( getDdFields()[i].toString() );
            out.append( "\n" );
        }

        for( int j = 0; j < getDdRelations().length; j++ )
        {
            out.append( getDdRelations()[j].toString() );
            out.append( "\n" );
        }
        out.append( "\n" );
                    
        return out.toString();
    }
}
