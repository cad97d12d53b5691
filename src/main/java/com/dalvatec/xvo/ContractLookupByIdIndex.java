/*
 * Holds the id and version values for the id_index lookup of contract, paired by position with
 * m_Fields, and exposes both arrays to LookupByIndex through the internal overrides.
 * ContractVo.setLookupByIdIndex attaches an instance to a contract value object.
 */
package com.dalvatec.xvo;

import com.dalvatec.xvobase.LookupBase;
import com.dalvatec.xvobase.LookupByIndex;

/**
 * Finds a row of contract by its unique index id_index (id, version),
 * in the shape that igb.tools.XvoDbGen generates.
 */
public class ContractLookupByIdIndex extends LookupByIndex
{
    private String[] m_Fields = { "id", "version" };
    /**
     * Slot 0 is id and slot 1 is version; both stay null until setId and setVersion run, since the
     * only constructor leaves them empty.
     */
    private Object[] m_Values = new Object[2];

    public ContractLookupByIdIndex()
    {
    }

    public void setId(String value)
    {
        m_Values[0] = value;
    }

    public void setVersion(String value)
    {
        m_Values[1] = value;
    }

    protected String internalGetLookupName()
    {
        return "id_index";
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
        return new ContractLookupByIdIndex();
    }
}
