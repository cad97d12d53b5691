package com.dalvatec.webframework;

/**
 * Base of the save beans. exec saves the data set on the bean.
 */
public abstract class SaveBeanImpl extends DataBeanImpl implements SaveBean
{
    /** Saves the bean's data. */
    public abstract void exec();
}
