package com.dalvatec.email.connector;

import com.dalvatec.cb2ejb.EjbAdapter;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Vector;

import javax.ejb.CreateException;

/**
 * Shared by all callers; every method that touches the two lists is synchronized on the class.
 */
public class EmailEjbConnectionPool
{
  /**
   * Only sizes the initial Vectors; nothing caps how many connections are created.
   */
  private static final int MAX_CONNECTIONS = 4;
  private static Vector m_AvailableConnections = new Vector(MAX_CONNECTIONS);
  private static Vector m_ConnectionsInUse = new Vector(MAX_CONNECTIONS);
  // Host type, host id, user and password each connection was created with. Keyed by identity,
  // as the stubs of one bean may be equal to each other.
  private static IdentityHashMap m_ConnectionKeys = new IdentityHashMap();

  private static int indexOfAvailable(List key)
  {
    for (int i = 0; i < m_AvailableConnections.size(); i++)
    {
      if (key.equals(m_ConnectionKeys.get(m_AvailableConnections.elementAt(i))))
      {
        return i;
      }
    }
    return -1;
  }

  private static Email createEjbConnection(String strHostType,String strHostId,String strUserName,String strUserPassword) throws RemoteException,CreateException, ClassNotFoundException ,IllegalAccessException,InstantiationException
  {
  	//Get the login class name
  	Class clz = Class.forName(strHostType);
  	EjbAdapter GenericEJBConnection = (EjbAdapter) clz.newInstance();
  	
    String strConnectionString = GenericEJBConnection.connect(strHostId,strUserName,strUserPassword,null);
    // Looks up the EmailBean home through the adapter, using the connection string that connect
    // returned.
    EmailHome m_homeHandle = (EmailHome) GenericEJBConnection.createEjbHomeObject(strHostId,strConnectionString,"EmailBean","com.dalvatec.email.connector.EmailHome");
    
    Email server = m_homeHandle.create();
    return server;
  }

  public synchronized static Email getEJBConnection(String strHostType,String strHostId,String strUserName,String strUserPassword)
    throws RemoteException,CreateException, ClassNotFoundException ,IllegalAccessException,InstantiationException
  {
    Email EjbConnection = null;
    List key = Arrays.asList(new String[] {strHostType,strHostId,strUserName,strUserPassword});
    int index = indexOfAvailable(key);

    // A pooled connection is handed out only when it was created with the same host type, host,
    // user and password; otherwise a new connection is created with them.
    if (index >= 0)
    {
      EjbConnection = (Email) m_AvailableConnections.elementAt(index);
      m_AvailableConnections.removeElementAt(index);
      m_ConnectionsInUse.add(EjbConnection);
    }
    else
    {
        EjbConnection = createEjbConnection(strHostType,strHostId,strUserName,strUserPassword);
        m_ConnectionKeys.put(EjbConnection, key);
        m_ConnectionsInUse.add(EjbConnection);
    }
    return EjbConnection;
  }

  public synchronized static void releaseEJBConnection( Email EjbConnection)
  {
    // Only connections currently in use go back to the pool, so releasing a removed one or
    // releasing twice does nothing.
    if (EjbConnection != null && m_ConnectionsInUse.contains(EjbConnection))
    {
      m_ConnectionsInUse.removeElement(EjbConnection);
      m_AvailableConnections.add(EjbConnection);
    }
  }

  /**
   * Forgets the connection entirely; it is not put back among the available ones.
   */
  public synchronized static void removeEJBConnection( Email EjbConnection)
  {
    if (EjbConnection != null && m_ConnectionsInUse.contains(EjbConnection))
    {
      m_ConnectionsInUse.removeElement(EjbConnection);
      m_ConnectionKeys.remove(EjbConnection);
    }
  }
}
