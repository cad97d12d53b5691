/*
 * Mutable holder for one choice within a named list, identified by a reference id together with a
 * list reference id. It can duplicate itself three ways: copyMe fills a given instance, copyData
 * delegates to copyMe or clone, and clone builds a new instance through copyMe. It serializes by
 * hand through Externalizable behind a version byte. toString gives a multi-line dump that leaves
 * out empty text fields.
 */
package com.dalvatec.xvobase;

public class ClfyChoiceData implements java.lang.Cloneable, mellano.core.vo.CopyData, java.io.Externalizable
{

    /**
     * Fields go out in a fixed order that readExternal reads back exactly, so the two methods must
     * change together.
     */
    public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
    {
        out.writeByte(VERSION_1); 
        out.writeObject(m_strTitle);
        out.writeObject(m_strListName);
        out.writeObject(m_strRefId);
        out.writeObject(m_strListRefId);
        out.writeObject(m_strDescription);
        out.writeObject(m_strId);
        out.writeInt(m_State);
        out.writeInt(m_Rank);
        out.writeBoolean(m_bIsActive);
        out.writeBoolean(m_bIsDefault);
    }

    public void readExternal(java.io.ObjectInput in) throws java.io.IOException, ClassNotFoundException
    {    	
       	// The version byte is skipped without being checked.
       	in.readByte();
    	m_strTitle = (String) in.readObject();
    	m_strListName = (String) in.readObject();
    	m_strRefId = (String) in.readObject();       	
    	m_strListRefId = (String) in.readObject();
    	m_strDescription = (String) in.readObject();
       	m_strId = (String) in.readObject();       	
    	m_State = in.readInt();
    	m_Rank = in.readInt();
    	m_bIsActive = in.readBoolean();
    	m_bIsDefault = in.readBoolean();
    }

    /**
     * Text fields start as empty strings rather than null, which lets equals call equals on the
     * reference ids without a null check as long as they are never set to null.
     */
    private String m_strTitle = "";
    private String m_strListName = "";
    private String m_strRefId = "";
    private String m_strListRefId = "";
    private String m_strDescription = "";
    private String m_strId = "";
    /**
     * A new instance starts in state 1, rank 0, inactive and not default.
     */
    private int m_State = 1;
    private int m_Rank = 0;
    private boolean m_bIsActive = false;
    private boolean m_bIsDefault = false;

    private static final long serialVersionUID = 3944273852384260350L;
    private static final int VERSION_1 = 1;
    
    public ClfyChoiceData(){}
    /**
     * The list reference id is reset to empty, so only the choice reference id is taken from the
     * caller.
     */
    public ClfyChoiceData(String strRefId)
    {
        m_strRefId = strRefId;
        m_strListRefId = ""; 
    }
    public ClfyChoiceData(String strRefId, String strListRefId)
    {
        m_strRefId = strRefId;
        m_strListRefId = strListRefId; 
    }

    /**
     * Alias for getListName; getChoiceName and setChoiceName likewise map to the title.
     */
    public String getChoiceListName()
    {
        return getListName(); 
    }

    public String getChoiceName()
    {
        return getTitle();
    }

    public void setChoiceName( String strName )
    {
        setTitle( strName );
    }

    public void setTitle( String strTitle )
    {
        m_strTitle = strTitle;
    }

    public void setListName( String strListName )
    {
        m_strListName = strListName;
    }

    public void setRefId( String strRefId )
    {
        m_strRefId = strRefId;
    }

    public void setListRefId( String strListRefId )
    {
        m_strListRefId = strListRefId;
    }

    public void setRank( int nRank )
    {
        m_Rank = nRank;
    }

    public void setState( int nState )
    {
        m_State = nState;
    }

    public void setId( String strId )
    {
        m_strId = strId;
    }

    public void setDescription( String strDescription )
    {
        m_strDescription = strDescription;
    }

    public void setIsDefault( boolean bDefault )
    {
        m_bIsDefault = bDefault;
    }

    public void setIsActive( boolean bActive )
    {
        m_bIsActive = bActive;
    }



    public String getTitle()
    {
        return( m_strTitle );
    }

    public String getListName()
    {
        return( m_strListName );
    }

    public String getRefId()
    {
        return( m_strRefId );
    }

    public String getListRefId()
    {
        return( m_strListRefId );
    }

    public int getRank()
    {
        return m_Rank;
    }

    public int getState()
    {
        return m_State;
    }

    public String getId()
    {
        return( m_strId );
    }

    public String getDescription()
    {
        return( m_strDescription );
    }

    public boolean isActive()
    {
        return( m_bIsActive );
    }

    public boolean isDefault()
    {
        return( m_bIsDefault );
    }


    /**
     * Overloads rather than overrides Object.equals, so it runs only when the argument's static
     * type is ClfyChoiceData. Two choices match when both reference ids match, whatever their
     * titles, ranks or flags. A null target throws NullPointerException.
     */
    public boolean equals( ClfyChoiceData target )
    {
        if ( !m_strRefId.equals( target.m_strRefId ) )
            return false;
        if ( !m_strListRefId.equals( target.m_strListRefId ) )
            return false;
        return true;
    }


    /**
     * Copies the ids, names, description, rank and state into target; the active and default flags
     * of target are left as they were.
     */
    public void copyMe( ClfyChoiceData target )
    {
        target.m_strRefId = m_strRefId;
        target.m_strListRefId = m_strListRefId;
        target.m_strListName = m_strListName;
        target.m_strTitle = m_strTitle;
        target.m_strDescription = m_strDescription;
        target.m_strId = m_strId;
        target.m_Rank = m_Rank;
        target.m_State = m_State;
    }


    /**
     * Each line is indented by eight spaces. Text values are quoted and numbers are not, and null
     * or empty values are left out. So with RefId "r1", Rank 0, State 1 and every other text
     * empty, the body holds just the RefId, Rank and State lines.
     */
    public String toString()
    {
        String str = "ClfyChoiceData {" + "\n";
        str = appendStrData( str, "RefId", m_strRefId, true );
        str = appendStrData( str, "Title", m_strTitle, true );
        str = appendStrData( str, "Description", m_strDescription, true );
        str = appendStrData( str, "Id", m_strId, true );
        str = appendStrData( str, "Rank", Integer.toString( m_Rank ), false );
        str = appendStrData( str, "State", Integer.toString( m_State ), false );
        str = appendStrData( str, "ListRefId", m_strListRefId, true );
        str = appendStrData( str, "ListName", m_strListName, true );
        str = str + "        " + "}";
        return( str );
    }

    /**
     * Returns str unchanged for a null or empty value; otherwise appends one name=value line,
     * quoting the value when bIsString is true.
     */
    private String appendStrData( String str, String strName, String strValue, boolean bIsString )
    {
        String outStr = str;
        if ( null == strValue ) 
            return str;
        if ( strValue.length() == 0 ) 
            return str;
        outStr = outStr + "        " + strName + "=";
        if ( bIsString ) outStr = outStr + "\"";
        outStr = outStr + strValue;
        if ( bIsString ) outStr = outStr + "\"";
        outStr = outStr + "\n";
        return( outStr );

    }

    /**
     * Target must be a ClfyChoiceData, or the cast throws ClassCastException.
     */
    public void copyData( Object target )
    {
        copyMe( (ClfyChoiceData) target );
    }

    public Object copyData()
    {
        return clone();
    }

    /**
     * Builds the copy through copyMe on a new instance rather than super.clone, so the copy's
     * isActive and isDefault are false whatever this instance holds.
     */
    public Object clone()
    {
        ClfyChoiceData cd = new ClfyChoiceData();
        copyMe( cd );
        return cd;
    }

}
