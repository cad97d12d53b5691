/*
 * Holds process-wide bookkeeping in static Hashtables guarded by the class lock, since every
 * method is static synchronized. Four sets keyed by routing id (executing, failed, shared,
 * exclusive), each storing "" as value, track routing state. getExclusiveLock grants an id only
 * when it is in none of them, adding it to the exclusive set in the same locked step. Two maps
 * link an objid to a user and a user to a ticket, keeping the first value stored, and
 * logoutImpersonatedTkts logs out every stored ticket. Hashtable rejects null keys and values, so
 * null ids, users or tickets throw NullPointerException.
 */
package com.dalvatec.bap;

import com.dalvatec.cbo.UamsHelper;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * This class is a convenience class for Global variables. 
 */

public class BgGlobals
{
  private static Hashtable m_Executing=new Hashtable();
  private static Hashtable m_Failed=new Hashtable();
 private static Hashtable m_Shared=new Hashtable();
  private static Hashtable m_Exclusive=new Hashtable();

  /**
   * First mapping wins: addUserForObjid ignores later users for an objid already present.
   */
  private static Hashtable m_ObjidToUser=new Hashtable();
  /**
   * Keyed by user, not by ticket, even though addTicketForUser takes the ticket first.
   */
  private static Hashtable m_UsrToTicket=new Hashtable();

  BgGlobals(){}

  public synchronized static String getUserForObjid(String Objid)
  {
    if(m_ObjidToUser.containsKey(Objid))
      return((String)m_ObjidToUser.get(Objid));

    return(null);
  }

  public synchronized static void addUserForObjid(String Objid,String user)
  {
    if(m_ObjidToUser.containsKey(Objid))
      return;

    m_ObjidToUser.put(Objid,user);
  }

  public synchronized static String getTicketForUser(String user)
  {
    if(m_UsrToTicket.containsKey(user))
      return((String)m_UsrToTicket.get(user));

    return(null);
  }

  public synchronized static void addTicketForUser(String Ticket,String user)
  {
    if(m_UsrToTicket.containsKey(user))
      return;

    m_UsrToTicket.put(user,Ticket);
  }

  /**
   * Check and insert run under one class lock, so two callers cannot both obtain the same id; only
   * removeExclusive takes it out again.
   */
  public synchronized static boolean getExclusiveLock(String routingId)
  {
    if((isExecuting(routingId) == false) &&
      (isExclusive(routingId) ==false) &&
      (isFailed(routingId) == false) &&
      (isShared(routingId) == false))
      {
        addExclusive(routingId);
        return(true);
      }
    else
      return(false);
  }

   public synchronized static String[] getFailedRoutingIds()
  {
    // Returns a snapshot of the keys; an empty set gives a zero-length array, and later changes to
    // the set do not alter it.
    String[] routingIds=new String[m_Failed.size()];
    m_Failed.keySet().toArray(routingIds);
    return(routingIds);
  }
      
  public synchronized static String[] getExecutingRoutingIds()
  {
    String[] routingIds=new String[m_Executing.size()];
    m_Executing.keySet().toArray(routingIds);
    return(routingIds);
  }

  public synchronized static void addExecuting(String routingId)
  {
    // Repeated adds keep one entry, since the value is always the empty string.
    m_Executing.put(routingId,"");
  }

  public synchronized static void removeExecuting(String routingId)
  {
    m_Executing.remove(routingId);
  }

  public synchronized static boolean isExecuting(String routingId)
  {
    // Every stored value is non-null, so a null result from get means the id is absent.
    if(m_Executing.get(routingId) == null)
        return(false);

    return(true);
  }

  public synchronized static void addFailed(String routingId)
  {
    m_Failed.put(routingId,"");
  }

  public synchronized static void removeFailed(String routingId)
  {
    m_Failed.remove(routingId);
  }

  public synchronized static boolean isFailed(String routingId)
  {
    if(m_Failed.get(routingId) == null)
        return(false);

    return(true);
  }

  public synchronized static void addShared(String routingId)
  {
    m_Shared.put(routingId,"");
  }

   public synchronized static void removeShared(String routingId)
  {
     m_Shared.remove(routingId);
  }

  public synchronized static boolean isShared(String routingId)
  {
    if(m_Shared.get(routingId) == null)
        return(false);

    return(true);
  }

  public synchronized static void addExclusive(String routingId)
  {
    m_Exclusive.put(routingId,"");
  }

   public synchronized static void removeExclusive(String routingId)
  {
     m_Exclusive.remove(routingId);
  }

  public synchronized static boolean isExclusive(String routingId)
  {
    if(m_Exclusive.get(routingId) == null)
        return(false);

    return(true);
  }


  public static synchronized void logoutImpersonatedTkts()
    {
      String strUser;
      String ticket;

      // Entries are not removed, so the map still holds each ticket afterwards and a second call
      // passes every ticket to UamsHelper again.
      for(Iterator itr=m_UsrToTicket.keySet().iterator();itr.hasNext();)
      {
        strUser=(String)itr.next();

        if(strUser != null)
        {
          //logout all the impersonated tickets
          if(m_UsrToTicket.containsKey(strUser))
          {
            ticket=(String)m_UsrToTicket.get(strUser);
            UamsHelper.logoutImpersonatedTicket(ticket);
          }
        }
      }
    }

}
