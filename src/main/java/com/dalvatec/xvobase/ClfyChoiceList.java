/*
 * Wraps an array of ClfyChoice entries with a flag marking a user list, and serializes both
 * through Externalizable after a version byte. Since each ClfyChoice may hold its own child list,
 * the two classes together form a choice tree.
 */
package com.dalvatec.xvobase;

public class ClfyChoiceList implements java.io.Externalizable 
{
	private static final long serialVersionUID = 6487577292690982476L;

	private static final int VERSION_1 = 1;

    public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
    {
		out.writeByte(VERSION_1 );
    	out.writeBoolean(m_bIsUserList);
    	out.writeObject(m_arrChoices);
    }

    public void readExternal(java.io.ObjectInput in) throws java.io.IOException, ClassNotFoundException
    {    	
    	in.readByte();
    	m_bIsUserList = in.readBoolean();
    	m_arrChoices = (ClfyChoice[]) in.readObject();
    }

	private boolean m_bIsUserList;
	private ClfyChoice m_arrChoices[];

    public ClfyChoiceList()
    {
    }

	public ClfyChoiceList( boolean bIsUserList, ClfyChoice arrChoices[] )
	{
		m_bIsUserList = bIsUserList;
		m_arrChoices = arrChoices;
	}

    public boolean isUserList()
    {
		return( m_bIsUserList ); 
    }
    public ClfyChoice[] getChoices()
    {
		return( m_arrChoices ); 
    }

	/**
	 * Needs a non-null choice array. Each choice's text goes on its own line, and nested lists
	 * appear inside their parent choice's text.
	 */
	public String toString()
    {
		StringBuffer out = new StringBuffer("ChoiceList: isUserList = ");
		out.append( isUserList() ? "true" : "false" );
		out.append("; ChoiceCount = ");
		out.append(getChoices().length);
		out.append("\n");

		for (int i = 0; i < getChoices().length; i++)
		{
			out.append(getChoices()[i]);
			out.append("\n");
		}
		out.append("\n");

		return out.toString();
    }
}
