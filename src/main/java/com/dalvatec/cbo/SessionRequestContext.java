package com.dalvatec.cbo;

import java.util.Date;
import java.util.LinkedList;

/**
 *	This class is used to queue requests made to Session and RequestType
 *	objects
 */

public class SessionRequestContext
{
	/**
	 * Created for every limit other than -1; a limit of -1 never touches it.
	 */
	private LinkedList m_RequestQueue;
	private String m_strName;
	private int m_nMaxConncurrentRequests;
	private long m_nMaxWaitTime;
	private Application m_App;
	private boolean m_bCancelRequests;
	private Session m_currSession;

	private static final int SLEEP_INTERVAL = 20;
	private static final int WARNING_MESSAGE_INTERVAL = 2 * 60 * 1000;//2 minutes

	//40 HRS is the default wait time
	private static final long MAX_WAIT_TIME = 40L * 60 * 60 * 1000; 

	SessionRequestContext(RequestTypeConfig requestTypeDef, Application app, Session userSession)
	{
		if (requestTypeDef.getMaxConcurrentRequestCount() != -1)
			m_RequestQueue = new LinkedList();

		m_strName = requestTypeDef.getRequestName();
		m_nMaxConncurrentRequests = requestTypeDef.getMaxConcurrentRequestCount();

		//Convert to milliseconds
		m_nMaxWaitTime = (requestTypeDef.getMaxWaitTimeInSecs()==-1)? MAX_WAIT_TIME : requestTypeDef.getMaxWaitTimeInSecs() * 1000L;
		m_App = app;
		m_bCancelRequests = false;
		m_currSession = userSession;
	}

	/**
	 * called from doRequest of Session/RequestType using the thread object
	 *
	 *	@param threadInfo the thread associated with the request
	 *
	 */
	public void getRequest(Object threadInfo)
	{
		boolean bAllowRequest = false;
		int size = 0;
		int warningMsgInterval = 0;
		long enterTime = System.currentTimeMillis();

		// A limit of -1 means unlimited, so no slot is taken.
		if (m_nMaxConncurrentRequests == -1)
			return;

		if (m_nMaxConncurrentRequests < 1)
			throw new CboError("SessionRequestContext.getRequest", -1, "No concurrent requests allowed");

		// The loop counts sleep intervals, not elapsed time. 30000 ms gives 1500 attempts, and the
		// real wait can run longer.
		for (long i = 0; i < m_nMaxWaitTime; i+=SLEEP_INTERVAL)
		{
			warningMsgInterval += SLEEP_INTERVAL;

			// Checked on every attempt, before a slot is taken.
			if (m_bCancelRequests)
				throw new CboError("SessionRequestContext.getRequest", -1, "Cancel Requested");

			synchronized (this)
			{
				size = m_RequestQueue.size();
				// The check and the add share one lock, so two threads cannot both take the last
				// slot.
				if (size < m_nMaxConncurrentRequests)
				{
					m_RequestQueue.add(threadInfo);
					bAllowRequest = true;
				}
			}

/**
 ** just some information for the developer
 **/
			if (bAllowRequest && size+1>1)
			{
				String msg = "*****AmdocsClfy*****Message***"+new Date()+"****Request type :" + m_strName + " for User:"+m_currSession.getUserName_()+" executing parallel request :"+threadInfo+"\n";
				if (FormContext.SHOW_PARALLEL_REQUESTS)
					System.out.println(msg);
				m_App.traceAlways_(msg,true);
			}

			if (bAllowRequest)
				return;

			try
			{
				Thread.sleep(SLEEP_INTERVAL);

				// At 20 ms per attempt, this fires about every 6000 attempts.
				if (warningMsgInterval > WARNING_MESSAGE_INTERVAL)
				{
					String msg = "*****AmdocsClfy*****Message***"+new Date()+" User:"+m_currSession.getUserName_()+"****Thread " + threadInfo + " waiting for more than " + (System.currentTimeMillis()-enterTime)/1000 + " seconds\n";
					m_App.traceAlways_(msg,true);
					warningMsgInterval = 0;
					//just some information for the developer
					if (FormContext.SHOW_REQUEST_WAIT_WARNING)
						System.out.println(msg);
				}
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				throw new CboError("SessionRequestContext.getRequest", -1, "Interrupted");
			}
			catch (Exception e)
			{
				 //nothing
			}
		}

		throw new CboError("doRequest", -1, "Timeout");
	}

	/**
	  * called from doRequest of Session/RequestType using the thread object
	  *
	  *	@param threadInfo the thread associated with the request
	  *
	  */
	public void releaseRequest(Object threadInfo)
	{
		int size = 0;

		if (m_nMaxConncurrentRequests == -1)
			return;

		synchronized (this)
		{
			size = m_RequestQueue.size();
			// Removes the first equal entry. size was read before the removal, so size>1 means
			// others remain.
			m_RequestQueue.remove(threadInfo);
		}
/**
 ** just some information for the developer
 **/
		if (size>1)
		{
			String msg = "*****AmdocsClfy*****Message***"+new Date()+"****Request type :" + m_strName+" for User:"+m_currSession.getUserName_()+" Releasing parallel request :"+threadInfo+"\n";
			if (FormContext.SHOW_PARALLEL_REQUESTS)
				System.out.println(msg);
			m_App.traceAlways_(msg,true);
		}
	}

	/**
	 * returns if the request queue is free or not
	 *
	 * */
	public boolean isFree()
	{
		if (m_nMaxConncurrentRequests == -1)
			return true;

		synchronized (this)
		{
			if (m_RequestQueue.size() > 0)
				return false;
			return true;
		}
	}

	/**
	 * returns the size of the request queue
	 *
	 * */
	public int getRequestQueueLength()
	{
		if (m_nMaxConncurrentRequests == -1)
			return -1;

		synchronized (this)
		{
			return m_RequestQueue.size();
		}
	}

	/**
	 *	returns if the request queue is full or not
	 */
	public boolean isFull()
	{
		if (m_nMaxConncurrentRequests == -1)
			return false;

		synchronized (this)
		{
			if (m_RequestQueue.size() >= m_nMaxConncurrentRequests)
				return true;
			return false;
		}
	}

	/**
	 * to cancel requests while waiting
	 */
	public void setCancelRequests (boolean bVal)
	{
		m_bCancelRequests = bVal;
	}
}
