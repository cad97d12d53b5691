/*
 * Implements a bounded first-in-first-out queue in which every state change holds the instance
 * lock. When the queue is full or closed, enqueue throws instead of waiting. When the queue is
 * empty, dequeue waits until an element arrives or the queue closes. close wakes all waiters, and
 * from then on every dequeue throws, even if elements remain.
 */
package com.dalvatec.daevtpub;

import java.util.LinkedList;
import java.util.NoSuchElementException;

public class KGenericQueue
{
  private LinkedList elements;
  private boolean closed;
  private int maxSize;
  private String m_strQueueName;

  public KGenericQueue(String qname, int queueSize)
  {
      elements = new LinkedList();
      closed = false;
      maxSize = queueSize;
      m_strQueueName = qname;
  }
  public final synchronized Object dequeue() throws Exception
  {
    try
    {
      if (closed)
       throw new Exception("The Queue is closed");
      else
      {
	// The loop checks the size again after each wake-up, because another consumer may have taken
	// the element first.
	while (elements.size() <= 0)
        {
 	wait();
          if (closed)
        	throw new Exception("The Queue is closed");
        }
      Object ret = elements.removeFirst();
      return ret;
      }
      }
    catch (NoSuchElementException e)
      {
      throw new Exception("Internal error");
      }
    }
   
   public final synchronized void enqueue(Object new_element) 
        throws Exception
    {
     if (closed)
      throw new Exception("The Queue is closed");
     else if (is_full())
      throw new Exception("Queue is full");
     else 
     {
      elements.addLast(new_element);
      // One element wakes one waiting consumer.
      notify();
     }
    }
  public final synchronized boolean is_empty()
      {
      if (elements.size() > 0)
    		return false;
      else
    		return true;
      }	
  public final synchronized int getCount()
  {
	return elements.size();	
  }
  public final synchronized boolean is_full()
    {
      // With maxSize 0 the queue is always full, so every enqueue throws.
      if (elements.size() >= maxSize)
	  return true;
      else
	  return false;
    }
  public String getQueueName()
  {
	return(m_strQueueName);
  }
  public final synchronized void close()
    {
     closed = true;
     notifyAll();
    }
	
}
