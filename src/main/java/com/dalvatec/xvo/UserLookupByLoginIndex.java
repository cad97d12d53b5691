/*
 * Names the login_index lookup over the single field login_name and hands its field and value
 * arrays to the LookupByIndex hooks, which may also replace them.
 */
package com.dalvatec.xvo;

import com.dalvatec.xvobase.LookupBase;
import com.dalvatec.xvobase.LookupByIndex;

/**
 * Finds a row of user by its unique index login_index (login_name),
 * in the shape that igb.tools.XvoDbGen generates.
 */
public class UserLookupByLoginIndex extends LookupByIndex
{
    private String[] m_Fields = { "login_name" };
    /**
     * One value per entry of m_Fields, in the same order; the no-argument constructor leaves it
     * null, as in the instance that internalGetNewInstance returns.
     */
    private Object[] m_Values = new Object[1];

    public UserLookupByLoginIndex()
    {
    }

    public UserLookupByLoginIndex(String loginName)
    {
        m_Values[0] = loginName;
    }

    protected String internalGetLookupName()
    {
        return "login_index";
    }

    protected String[] internalGetFields()
    {
        return m_Fields;
    }

    protected Object[] internalGetValues()
    {
        return m_Values;
    }

    protected void internalSetFields(String[] fields)
    {
        m_Fields = fields;
    }

    protected void internalSetValues(Object[] values)
    {
        m_Values = values;
    }

    protected LookupBase internalGetNewInstance()
    {
        return new UserLookupByLoginIndex();
    }
}
