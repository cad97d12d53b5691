package com.dalvatec.lpoms;

import mellano.core.objidgen.ResettableObjidDataSource;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * objid generation data source over a single connection,
 * which can be replaced through LPomsSvc when it is reset.
 */
public class LPomsObjidDataSource implements ResettableObjidDataSource
{
    /**
     * Create DataSource around the supplied database connection.
     */
    public LPomsObjidDataSource(Connection conn)
    throws SQLException
    {
	// This turns off auto-commit on the caller's own connection, so its changes apply only on an
	// explicit commit.
	if (conn.getAutoCommit())
	    conn.setAutoCommit(false);
	
	this.conn = conn;
    }
    
    // Interface implementation //
    public Connection getConnection()
    {
	return conn;
    }
    
    /**
     * This does nothing. The single connection is kept across uses until resetConnection swaps it.
     */
    public void closeConnection(Connection conn)
    {
    }
    
    // Internal implementation //
    /**
     * Sets the LPomsSvc to connect through.
     * 
     * @param lpomsSvc The LPomsSvc.
     */
    public void setLPomsSvc(LPomsSvc lpomsSvc)
    {
	lpoms = lpomsSvc;
    }
    
    /**
     * Returns the current connection and gets a new one.
     */
    public void resetConnection(Exception error)
    throws Exception
    {
	// setLPomsSvc must have been called first, or lpoms is null and this throws
	// NullPointerException. The error argument is not used.
	lpoms.returnObjidConnection(conn);
	conn = lpoms.getObjidGenConnection();
    }
    
    // Member variables //
    private LPomsSvc lpoms;
    private Connection conn;
}
