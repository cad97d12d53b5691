package com.dalvatec.email.vo;

import java.io.Serializable;

//-----------------------------------------------------------------------------
/**
 * The EmailAddress class represents a name and email address pair.
 */
public class EmailAddress implements Serializable
{
    /**Name of the sender/recipient*/
	private String m_strName = "";
    
    /**Electronic email address*/
    private String m_strAddress = "";

    //-----------------------------------------------------------------------------
    /**
     * Set name
     */
    public void setName(String strName)
	{
        // Null is ignored and the previous value kept, so getName never returns null; the field
        // starts as "".
        if(null != strName)
        	m_strName = strName;
	}

    //-----------------------------------------------------------------------------
    /**
     * Get name
     */
    public String getName()
	{
        return m_strName;
	}

    //-----------------------------------------------------------------------------
    /**
     * Set address
     */
    public void setAddress(String strAddress)
	{
        // Same null rule as setName, so getAddress never returns null.
        if(strAddress != null)
        	m_strAddress = strAddress;
	}

    //-----------------------------------------------------------------------------
    /**
     * Get address
     */
    public String getAddress()
	{
		return m_strAddress;
	}

    //-----------------------------------------------------------------------------
    /**
     * Returns a string representation of the object.
     * @return a string representation of the object.
     */
    @Override
    public String toString()
	{
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append("Name=").append(m_strName);
		strBuffer.append(" Address=").append(m_strAddress);
		return strBuffer.toString();
	}

    //-----------------------------------------------------------------------------
    /**
     * Compares this object to another for equality of attributes.
     * @return if the attributes are equal.
     */
    @Override
    public boolean equals(Object addr)
    {
        // instanceof is false for null, so equals(null) returns false.
        if (!(addr instanceof EmailAddress))
            return false;

        EmailAddress address = (EmailAddress)addr;
        // Name and address must both match exactly, case included; no null checks are needed
        // because neither getter returns null.
        return address.getAddress().equals(getAddress()) && address.getName().equals(getName());
    }
    
}//end of File
