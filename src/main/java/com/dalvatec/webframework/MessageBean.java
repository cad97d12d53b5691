package com.dalvatec.webframework;

import java.util.HashMap;

/**
 * The message a worker bean hands to the next page: a type, a body text and named attributes.
 */
public class MessageBean
{
    private int m_nType;
    private String m_strBody;
    private HashMap m_Attributes = new HashMap();

    public void setType(int nType)
    {
        m_nType = nType;
    }

    public void setBody(String strBody)
    {
        m_strBody = strBody;
    }

    public void setAttribute(String name, Object value)
    {
        m_Attributes.put(name, value);
    }

    public int getType()
    {
        return m_nType;
    }

    public String getBody()
    {
        return m_strBody;
    }

    public Object getAttribute(String name)
    {
        return m_Attributes.get(name);
    }
}
