/*
 * Holds the three key values for the name_index lookup of contact, in slots that line up by
 * position with the field names, and hands both arrays to LookupByIndex through the internal
 * overrides. ContactVo.setLookupByNameIndex attaches an instance to a contact value object.
 */
package com.dalvatec.xvo;

import com.dalvatec.xvobase.LookupBase;
import com.dalvatec.xvobase.LookupByIndex;

/**
 * Finds a row of contact by its unique index name_index (first_name, last_name, phone),
 * in the shape that igb.tools.XvoDbGen generates.
 */
public class ContactLookupByNameIndex extends LookupByIndex
{
    private String[] m_Fields = { "first_name", "last_name", "phone" };
    /**
     * Slot 0 is first_name, 1 is last_name and 2 is phone, matching m_Fields; all three stay null
     * until a constructor or setter fills them.
     */
    private Object[] m_Values = new Object[3];

    public ContactLookupByNameIndex()
    {
    }

    public ContactLookupByNameIndex(String firstName, String lastName, String phone)
    {
        m_Values[0] = firstName;
        m_Values[1] = lastName;
        m_Values[2] = phone;
    }

    public void setFirstName(String value)
    {
        m_Values[0] = value;
    }

    public void setLastName(String value)
    {
        m_Values[1] = value;
    }

    public void setPhone(String value)
    {
        m_Values[2] = value;
    }

    protected String internalGetLookupName()
    {
        return "name_index";
    }

    protected String[] internalGetFields()
    {
        return m_Fields;
    }

    protected Object[] internalGetValues()
    {
        // Returns the live array, not a copy, so later setter calls show through it.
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
        return new ContactLookupByNameIndex();
    }
}
