package com.dalvatec.lpoms;

import mellano.core.ConnectionFactory;

import java.sql.Connection;

/**
 * Connection factory that hands out LPoms database connections.
 *
 */
public class J2eeConnectionFactory implements ConnectionFactory
{
    /**
     * equals and hashCode rely only on this name, so a null name makes both throw
     * NullPointerException.
     */
    private String m_strResName = null;
    
    /**
     * @param strResName - the resource name (IdorType) that
     *   this connection factory creates connections for.
     */
    public J2eeConnectionFactory(String strResName)
    {
	m_strResName = strResName;
    }
    
    /**
     * Gets a connection from LPoms.
     * 
     * @return The jdbc connection, or null if none could be obtained.
     */
    public Connection getConnection()
    {
	Connection conn = null;
	try
	{
	    // Any Exception is reported and then yields null, so callers must check for it. Errors
	    // propagate.
	    conn = LPoms.getInstance().getDBConnection();
	}
	catch(java.lang.Exception e)
	{
	    e.printStackTrace();
	}
	
	return conn;
    }
    
    /**
     * Returns a connection to LPoms.
     */
    public void returnConnection(Connection conn)
    {
	LPoms.getInstance().returnDBConnection(conn);;
    }
    
    /**
     * @return true if commit() may be called on the connection,
     *   i.e. no XA transaction is active.
     */
    public boolean canCommit()
    {
	return ! LPoms.getInstance().isActiveXA();
    }
    
    
    /**
     * Returns the database type code:
     * 0 for Oracle, 1 for MSSQL, 2 for DB2.
     */
    public int getDbType()
    {
	// The static checks win in this order. The instance's own getDbType is used only when none of
	// them matches, and it may return other codes.
	if (LPoms.isOracle())
	    return 0;
	
	if (LPoms.isMssql())
	    return 1;
	
	if (LPoms.isDB2())
	    return 2;
	
	return LPoms.getInstance().getDbType();
    }
    
    @Override
    public boolean equals(Object other)
    {
	if (other instanceof J2eeConnectionFactory == false)
	    return false;
	
	return m_strResName.equals(((J2eeConnectionFactory)other).m_strResName);
    }
    
    @Override
    public int hashCode()
    {
	return m_strResName.hashCode();
    }
}
