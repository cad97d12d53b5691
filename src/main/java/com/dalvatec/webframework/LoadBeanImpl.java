package com.dalvatec.webframework;

import java.util.HashMap;

/**
 * Base of the load beans. retrieve reads the data; besides its getters a load bean can hand
 * values on as named attributes.
 */
public abstract class LoadBeanImpl extends DataBeanImpl implements LoadBean
{
    private HashMap m_Attributes = new HashMap();

    /** Reads the bean's data. */
    public abstract void retrieve();

    /** @return the attribute, or null when it is not set. */
    public Object getAttribute(String name)
    {
        return m_Attributes.get(name);
    }

    public Object setAttribute(String name, Object value)
    {
        return m_Attributes.put(name, value);
    }

    public void release()
    {
        m_Attributes.clear();
        super.release();
    }
}
