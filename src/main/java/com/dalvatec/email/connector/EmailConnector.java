/*
 * Collects named string inputs and named string lists into one table. processEmailInfo takes an
 * Email bean from EmailEjbConnectionPool, sends it the table with an action name, and keeps the
 * returned table so the getters can read it back. Inputs build up across calls because the input
 * table is never cleared. Outputs can be read only after processEmailInfo has succeeded, since the
 * output table is unset until then.
 */
package com.dalvatec.email.connector;

import java.util.Hashtable;
import java.util.Vector;

import javax.naming.InitialContext;

public class EmailConnector
{

    private InitialContext m_ejbContext;
    private Hashtable m_InputValRepository = new Hashtable();
    private Hashtable m_OutputValRespository;

    public void setInValue(String strKey, String strVal)
    {
        // Hashtable rejects null, so a null key or value throws NullPointerException.
        m_InputValRepository.put(strKey, strVal);
    }

    public String getOutValue(String strKey)
    {
        return (String) m_OutputValRespository.get(strKey);
    }

    public void setCollectionValue(String strCollectionName, String strVal)
    {
        // A name already set through setInValue holds a String, so this cast fails for it.
        Vector Vect = (Vector) m_InputValRepository.get(strCollectionName);
        if (Vect == null)
        {
            Vect = new Vector();
            m_InputValRepository.put(strCollectionName, Vect);
        }
        Vect.add(strVal);
    }

    /**
     * Throws if the name is absent from the output table, because get returns null here.
     */
    public int getCollectionCount(String strCollectionName)
    {  
        return ((Vector) m_OutputValRespository.get(strCollectionName)).size();

    }

    public String getCollectionValue(String strCollectionName,int nIndex)
    {
        return (String)((Vector) m_OutputValRespository.get(
            strCollectionName)).get(nIndex); 
    }

    public void processEmailInfo(String strActionName,String strServerName,String strServerPort,String strUser,String strPassword) throws Exception
    {
        String strHostType = "com.dalvatec.cb2ejb.WlsGeneric";
        String strHostId = new String("t3://"+strServerName+":"+strServerPort);
        processEmailInfo(strActionName,strHostType,strHostId,strUser,strPassword,null);        
    }

    public void processEmailInfo(String strActionName, String strHostType,String strHostId,String strUser,String strPassword,String strDomain) throws Exception
    {
        Email EmailConnection = null;
        try
        {
            EmailConnection = EmailEjbConnectionPool.getEJBConnection(strHostType,strHostId,strUser,strPassword);
    	    m_OutputValRespository = EmailConnection.processEmailInfo(strActionName, m_InputValRepository);
        }
        catch (Exception t)
        {
            // removeEJBConnection drops the connection from the in-use list, so the release in
            // finally finds nothing to return and a failed connection is not pooled again. Both
            // pool calls ignore null when getEJBConnection itself failed.
            EmailEjbConnectionPool.removeEJBConnection(EmailConnection);
            throw t;
        }
        finally
        {
            EmailEjbConnectionPool.releaseEJBConnection(EmailConnection);
        }
    }
}
