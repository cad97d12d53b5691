package com.dalvatec.webframework;

/**
 * A data bean that retrieves data.
 */
public interface LoadBean extends DataBean
{
}
