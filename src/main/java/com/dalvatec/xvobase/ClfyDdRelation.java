package com.dalvatec.xvobase;

import java.io.Serializable;

/**
 * This class holds information about a relation. ClfyDdRelation is a class that is
 * used as a transport mechanism.
 * 
 * A list of fields:
 *
 * m_strName            relation name
 * m_nRelType           type of relation(1 - one to many, 2 - many to one, 3 - one to one PK, 4 one to one FK, 5 many to many)
 * m_nId                objid of the this relation
 * m_nGenId             objid of the generic relation
 * m_strInvTblName      name of the 'other side' table(to which this relation points)
 * m_strInvRelName      name of the inverse relation
 * m_strFocusFldName    name of the focus field
 * m_strPhyName         physical name of the relation
 * m_strExclSetName     exclusive relation name(if any)
 * m_strMTMTblName      name of the join table(if any)
 * m_strFromTableName   name of the table from which relation is viewed
 * m_nFlags             relational flags
 */

public class ClfyDdRelation implements Serializable
{
    /**
     * Changing this value makes relations serialized with the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 6487577292696524326L;

    private String m_strName;
    private int    m_nRelType;
    private int    m_nId;
    private int    m_nGenId;
    private String m_strInvTblName;
    private String m_strInvRelName;
    private String m_strFocusFldName;
    private String m_strPhyName;
    private String m_strExclSetName;
    private String m_strMTMTblName;
    private String m_strFromTableName;
    private int    m_nFlags;
    
    /**
     * Leaves every name null and every number 0, and 0 matches none of the relType constants
     * below.
     */
    public ClfyDdRelation()
    {
    }

    /**
     * Most parameters are Strings in a fixed order: inverse table before inverse relation, then
     * physical name, exclusive set, join table and from table. A swapped argument still compiles,
     * so check call sites against this order.
     */
    public ClfyDdRelation( String strName,
                           int    nRelType,
                           int    nId,
                           int    nGenId,
                           String strInvTableName,
                           String strInvRelName,
                           String strFocusFldName,
                           String strPhysicalName,
                           String strExclSetName,
                           String strMtmTableName,
                           String strFromTableName,
                           int    nFlags )
    {
        m_strName           = strName;
        m_nRelType          = nRelType;
        m_nId               = nId;
        m_nGenId            = nGenId;
        m_strInvTblName     = strInvTableName;
        m_strInvRelName     = strInvRelName;
        m_strFocusFldName   = strFocusFldName;
        m_strPhyName        = strPhysicalName;
        m_strExclSetName    = strExclSetName;
        m_strMTMTblName     = strMtmTableName;
        m_strFromTableName  = strFromTableName;
        m_nFlags            = nFlags;
    }

    public String getName()
    {
        return m_strName;
    }

    public int getRelType()
    {
        return m_nRelType;
    }

    public int getId()
    {
        return m_nId;
    }

    public int getGenericId()
    {
        return m_nGenId;
    }

    public String  getInvTableName()
    {
        return m_strInvTblName;
    }

    public String getInvRelName()
    {
        return m_strInvRelName;
    }

    public String getFocusFieldName()
    {
        return m_strFocusFldName;
    }

    public String getRelPhysicalName()
    {
        return m_strPhyName;
    }

    public String getExclusiveSetName()
    {
        return m_strExclSetName;
    }

    public String getMTMTableName()
    {
        return m_strMTMTblName;
    }

    public String getFromTableName()
    {
        return m_strFromTableName;
    }

    /**
     * True when any bit of nFlag is set, not only when all are. Passing relFlagsRequired |
     * relFlagsExclusive gives true even if only the exclusive bit (0x00000001) is set. Passing 0
     * always gives false.
     */
    public boolean isFlagSet( int nFlag )
    {
        return ( 0 != ( m_nFlags & nFlag ) );
    }

    /**
     * Null names print as "null". Flags print as a decimal int, so relFlagsRequired alone shows as
     * 262144.
     */
    public String toString()
    {
        StringBuffer out;
        
        out = new StringBuffer( "Relation:" );
        out.append( " name = " );                out.append( getName() );
        out.append( "; RelType = " );            out.append( getRelType() );
        out.append( "; Id = " );                 out.append( getId() );
        out.append( "; GenId = " );              out.append( getGenericId() );
        out.append( "; InvTableName = " );       out.append( getInvTableName() );
        out.append( "; InvRelName = " );         out.append( getInvRelName() );
        out.append( "; FocusFieldName = " );     out.append( getFocusFieldName() );
        out.append( "; RelPhysicalName = " );    out.append( getRelPhysicalName() );
        out.append( "; ExclusiveSetName = " );   out.append( getExclusiveSetName() );
        out.append( "; MTMTableName = " );       out.append( getMTMTableName() );
        out.append( "; FromTableName = " );      out.append( getFromTableName() );
        out.append( "; Flags = " );              out.append( m_nFlags );
        
        return out.toString();
    }

    /**
     * Bit masks for isFlagSet. Each uses a distinct bit, so they can be ORed together.
     */
    public static final int relFlagsRequired        = 0x00040000;
    public static final int relFlagsExclusive       = 0x00000001;
    public static final int relFlagsUserDefined     = 0x00020000;
    public static final int relFlagsNoCascadedUnrelateOnDelete    = 0x10000000;

    /**
     * Values returned by getRelType: one to many, many to one, one to one on the primary key side,
     * one to one on the foreign key side, and many to many.
     */
    public static final int relTypeOTM     = 1;
    public static final int relTypeMTO     = 2;
    public static final int relTypeOTOP    = 3;
    public static final int relTypeOTOF    = 4;
    public static final int relTypeMTM     = 5;

    
}
