/*
 * Describes one database index for which a lookup class is generated: its names, its table's
 * names, an ordered field list and a lookup-kind flag. collateImportsList gathers the imports that
 * class needs into a shared set, and getLookupClassName builds its class name. The generator calls
 * collateImportsList before getImportsList, and may replace the UF table name through
 * setUFTableName after setUFName.
 */
package com.dalvatec.igb.tools;

import java.util.ArrayList;
import java.util.HashSet;

public class XvoDbIndex
{
    /**
     * Strings start empty rather than null, so getLookupClassName yields just "LookupBy" before
     * any setter runs.
     */
    public XvoDbIndex(  )
    {
        m_strName = "";
        m_strUFName = "";
        m_strTableName = "";
        m_strUFTableName = "";
        m_FieldList = new ArrayList();
        m_bIsIndexLookup = true;
        m_arrImports = new HashSet();
    }

    void setName( String strName, String strTableName)
    {
        m_strName = ( strName == null ) ? "" : strName;
        m_strTableName = ( strTableName == null ) ? "" : strTableName;
    }

    /**
     * A null name or table name is stored as an empty string.
     */
    void setUFName( String strName, String strUFTableName, String strTableName )
    {
        m_strUFName = ( strName == null ) ? "" : strName;
        m_strUFTableName = ( strUFTableName == null ) ? "" : strUFTableName;
    }

    /**
     * Unlike setUFName, null is stored as given, so getLookupClassName would then begin with
     * "null".
     */
    void setUFTableName(String strUFTableName)
    {
        m_strUFTableName = strUFTableName;
    }

    /**
     * A null field is rejected with false; duplicates are kept and order follows insertion.
     */
    boolean addField( XvoDbField field )
    {
        if( field == null )
        {
            return ( false );
        }
        else
        {
            m_FieldList.add( field );
        }

        return ( true );
    }

    void setIsIndexLookup( boolean bIsIndexLookup )
    {
        m_bIsIndexLookup = bIsIndexLookup;
    }

    /**
     * The fresh set is merged into m_arrImports, so repeated calls only add imports, even if the
     * lookup flag changed in between.
     */
    void collateImportsList(  )
    {
        HashSet arrImports = new HashSet();

        if( m_bIsIndexLookup )
        {
            arrImports.add("com.dalvatec.xvobase.LookupByIndex");
        }
        else
        {
            arrImports.add("com.dalvatec.xvobase.LookupByName");
        }

        arrImports.add("com.dalvatec.xvobase.LookupBase");


        for( int nFldIdx = 0; nFldIdx < m_FieldList.size(  ); nFldIdx++ )
        {
            XvoDbField thisField = ( XvoDbField )m_FieldList.get( nFldIdx );
            arrImports.addAll(thisField.getImportsList(  ));
        }

        m_arrImports.addAll(arrImports);
    }

    public String getName(  )
    {
        return ( m_strName );
    }

    public String getUFName(  )
    {
        return ( m_strUFName );
    }

    public ArrayList getFields(  )
    {
        return ( m_FieldList );
    }

    public int getFieldCount(  )
    {
        return ( m_FieldList.size(  ) );
    }

    public String getTableName(  )
    {
        return ( m_strTableName );
    }

    /**
     * For example, UF table name Case and UF name IdNumber give CaseLookupByIdNumber.
     */
    public String getLookupClassName(  )
    {
        return ( m_strUFTableName + "LookupBy" + m_strUFName );
    }

    public Boolean getIsIndexLookup(  )
    {
        return ( ( m_bIsIndexLookup ) ? ( Boolean.TRUE ) : ( Boolean.FALSE ) );
    }

    HashSet getImportsList(  )
    {
        return ( m_arrImports );
    }

    private String m_strName;
    private String m_strUFName;
    private String m_strTableName;
    private String m_strUFTableName;
    private ArrayList m_FieldList;
    private boolean m_bIsIndexLookup;
    private HashSet m_arrImports;
}
