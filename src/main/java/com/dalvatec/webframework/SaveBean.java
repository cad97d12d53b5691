package com.dalvatec.webframework;

/**
 * A data bean that saves data.
 */
public interface SaveBean extends DataBean
{
}
