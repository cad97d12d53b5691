/*
 * Describes one choice: its id, title, rank, description, default flag and an optional nested
 * ClfyChoiceList, so choices can form a tree. There are no setters; fields come from the
 * constructor or readExternal, which reads back a version byte and the fields in the order
 * writeExternal wrote them.
 */
package com.dalvatec.xvobase;

public class ClfyChoice implements java.io.Externalizable 
{
	private static final long serialVersionUID = -2178158338472346691L;

	private static final int VERSION_1 = 1;

    /**
     * The write order here and the read order in readExternal must stay identical; the leading
     * version byte is the only marker of the layout.
     */
    public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
	{
		out.writeByte(VERSION_1 );    	
		out.writeObject(m_strId);
		out.writeObject(m_strTitle);
		out.writeInt(m_nRank);
    	out.writeObject(m_strDesc);
    	out.writeObject(m_clChild);
    	out.writeBoolean(m_bIsDefault);
    }

    public void readExternal(java.io.ObjectInput in) throws java.io.IOException, ClassNotFoundException
    {    	
       	// The version byte is read and discarded, so every stream is read with the version 1
       	// layout.
       	in.readByte();
    	m_strId = (String) in.readObject();
    	m_strTitle = (String) in.readObject();
    	m_nRank = in.readInt();
    	m_strDesc = (String) in.readObject();
       	m_clChild = (ClfyChoiceList) in.readObject();
    	m_bIsDefault = in.readBoolean();
    }

	private String m_strId;
	private String m_strTitle;
	private int m_nRank;
	private String m_strDesc; 
	private ClfyChoiceList m_clChild;
	private boolean m_bIsDefault;

    /**
     * Externalizable needs this public no-argument constructor to create the instance before
     * readExternal fills it.
     */
    public ClfyChoice()
    {
    }

	public ClfyChoice(String strId, String strTitle, int nRank, String strDesc, boolean bIsDefault, 
					  ClfyChoiceList clChild)
	{
	    m_strId = strId;
   	    m_strTitle = strTitle;
   	    m_nRank = nRank;
   	    m_strDesc = strDesc;
   	    m_bIsDefault = bIsDefault;
		m_clChild = clChild;
	}


	public String getId()
	{ 
		return( m_strId ); 
	}
	public String getTitle()
	{ 
		return( m_strTitle ); 
	}
	public int getRank()
	{ 
		return( m_nRank ); 
	}
	public String getDescription()
	{ 
		return( m_strDesc ); 
	}


	public ClfyChoiceList getChildChoiceList()
	{ 
		return( m_clChild );
	}


    public boolean isDefault() {
        return m_bIsDefault;
    }

    public String toString()
    {
        StringBuffer out = new StringBuffer("Choice: title = ");
        out.append(getTitle());
        out.append("; Desc = ");
        out.append(getDescription());
        out.append("; ID = ");
        out.append(getId());
        out.append("; Rank = ");
        out.append(getRank());
        out.append("; IsDefault = ");
        out.append( isDefault() ? "true" : "false" );
        // The nested list's text follows the default flag directly, with no separator.
        if (m_clChild != null)
            out.append(m_clChild.toString());
        return out.toString();
    }
}
