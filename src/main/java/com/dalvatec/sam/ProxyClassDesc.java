package com.dalvatec.sam;

/**
 * This class contains information about dynamically generated proxy classes. 
 */
class ProxyClassDesc 
{
	/**
	 * Holds immutable name data; there are no setters.
	 */
	private String strJndiName;
	private String strHomeClassName;
	private String 	strProxyClassName;

	/**
	 * Stores the three names as given, without validation.
	 */
	public ProxyClassDesc(String jndiName, String homeClassName, String 	proxyClassName)
	{
		strJndiName = jndiName;
		strHomeClassName = homeClassName;
		strProxyClassName = proxyClassName;
	}

	/**
	 * Return the JNDI name that corresponds to a specific EJB session bean
	 */
	public String getJndiName() 
	{
		return strJndiName;
	}
	
	/**
	 * Return the Java class name of the EJB Home 
	 */
	public String getHomeClassName() 
	{
		return this.strHomeClassName;
	}
	
	/**
	 * Return the Java class name of the EJB Session/Handle 
	 */
	public String getProxyClassName() 
	{
		return this.strProxyClassName;
	}
}
