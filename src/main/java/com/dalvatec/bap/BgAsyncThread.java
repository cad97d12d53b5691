/*
 * Polls the reply resources of asynchronous service policies and turns each reply into a close
 * request for the matching action. Callers construct the thread, call init to log in and build the
 * resource list, then start it; run reads that list, so starting before init fails. The list holds
 * the reply resource of each request policy whose async action value is 2. Each pass makes one
 * receiver per resource, and a resource whose receive call throws is dropped for good. The loop
 * ends when no resources remain or BgActionProcessor.checkContinue returns false, and the session
 * is then logged out.
 */
package com.dalvatec.bap;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SeverityLevel;
import com.dalvatec.sam.IClfyJmsReceiver;
import com.dalvatec.sam.IntegrationEventVo;
import com.dalvatec.sam.ServerActionMgr;
import com.dalvatec.sam.ServicePolicy;

import java.util.ArrayList;
import java.util.Map;

/**
 * A Thread that receives message replies from asynchronous service policies
 * and sends in Async Action Complete Request <br>
 * <p>
 */

public class BgAsyncThread extends Thread
{
	String m_strUserName;
	String m_strPassword;
	/**
	 * Names of reply resources to poll, kept free of duplicates; filled by getAsyncServices and
	 * shrunk by run when a receive throws.
	 */
	ArrayList m_AsyncResourcesToMonitor;
	Application m_App;
	/**
	 * Created and logged in by init, passed to every receiver, and logged out by cleanup.
	 */
	Session m_Session;

	BgAsyncThread(Application app, String strUserName, String strPassword)
	{
		m_App=app;
		m_strUserName=strUserName;
		m_strPassword=strPassword;
	}

	void init()
	{
		m_AsyncResourcesToMonitor=new ArrayList();
		m_Session=m_App.createSession();

		// The given credentials are used only when both are non-null and non-empty; otherwise the
		// predefined login is used.
		if((m_strUserName != null) && 
		   (m_strPassword != null) && (m_strUserName.length() > 0) && (m_strPassword.length() > 0))
			m_Session.login(m_strUserName,m_strPassword, 0, "", 0, 0, "SERVER_PROCESS");
		else
			m_Session.predefinedLogin(0);

		getAsyncServices();

		String str="";

		if(m_AsyncResourcesToMonitor.size() == 0)
			str="None";

		// Builds a comma-separated list for the trace, e.g. resources A and B give "A, B".
		for(int i=0;i<m_AsyncResourcesToMonitor.size();i++)
		  if(i != 0)
			  str+=", " + (String)m_AsyncResourcesToMonitor.get(i);
		  else
			  str+=(String)m_AsyncResourcesToMonitor.get(i);//first one

      m_Session.getApp().traceAlways_("*****BAP. Async Resources Monitored :" + str);
			
        m_Session.getApp().trace("Igw.Bap.Info",SeverityLevel.INFO,"*****BAP. Async Thread initialized.");
	}

	public void run()
	{
		Thread.currentThread().setName("clfyCRM_AppThread_BAP_Async_" + Thread.currentThread().getName());
		String msgAdditionalInfo=null;
		boolean bMessageRead=true;

		// With nothing to monitor the loop is skipped and the thread goes straight to cleanup.
		if(m_AsyncResourcesToMonitor.size() > 0)
		{
			while(true)
		    {
				int len=m_AsyncResourcesToMonitor.size();

			  if(len == 0)
				  break;

				if(BgActionProcessor.checkContinue() == false)
				  break;

				// After a pass that read no reply, wait DEFAULT_NO_RESOURCES_SLEEP_TIME (60
				// seconds) and skip one round of polling; an interrupt only cuts the wait short,
				// after which the stop checks run again.
				if (bMessageRead == false)
				{
					try{
						Thread.sleep(DEFAULT_NO_RESOURCES_SLEEP_TIME);
					}
					catch (Throwable t)
					{
						;
					}
					//reset flag
					bMessageRead=true;
					continue;

				}

				// The read flag is overwritten for each resource, so whether the next pass sleeps
				// depends only on the receiver of the last resource handled in this pass.
				for(int i=0;i<len;i++)
				{
					String resourceName=(String)m_AsyncResourcesToMonitor.get(i);
					KBgAsyncMessageReceiver msgReceiver=new KBgAsyncMessageReceiver(m_Session,resourceName);

					try{
						ServerActionMgr.receiveJmsMessageWithAck(m_Session,resourceName,msgReceiver);
					}
					
					catch(Throwable t)
					{
						// A resource whose receive throws is removed for the rest of the thread's
						// life and the failure is logged.
						m_AsyncResourcesToMonitor.remove(resourceName);
					    BgActionProcessor.printAndLogException(m_Session,t,"BAP-BgAsyncThread","BG_MSG_ASYNC_RESOURCE_DROPPED",
						   150,new String[]{resourceName});
						// the list shrank, keep the index on the next resource
						i--;
						// Example: with three resources and a failure at index 1, the list shrinks
						// to two, i drops to 0 and the loop increment lands on the former third
						// entry at index 1, with len now 2.
						len--;
					}

					//When no reply was read, sleep before polling again
					if (msgReceiver.isReplyRead() == false)
						bMessageRead=false;
					else
						bMessageRead=true;
		}
     }
    }
		
		 // Reached only once the loop ends or was skipped; logs out the session that init opened.
		 cleanup();
	}

	/**
	 * Traces the localized no-resource message and logs out, ignoring any failure in either step.
	 */
	private void cleanup()
  {
		try
		{
  	 String msg=m_Session.findString("BG_MSG_NO_ASYNC_RESOURCE");
  	 m_Session.getApp().trace("Igw.Bap.Info",SeverityLevel.INFO,"*****BAP. Async Thread." + msg);

   	 m_Session.logout();
		}
    catch(Throwable t)
    {}
  }
	
	//
	//Enumerate Service Policies to look for those which are triggered Async
	//
	private void getAsyncServices()
	{
		m_Session.getApp().trace("Igw.Bap.Info",SeverityLevel.INFO,"*****BAP. Async Thread Enumerating Services....");

		BoContext btx=null;
		int i=0,count=0;
		String[] policyNames=null;

		try{
			btx=m_Session.createBoContext();
		  Generic bo=btx.createGenericBO("rqst_policy");
	 	  bo.setDataFields("policy_name");
		  bo.query();

		  // Names are copied into an array before the context is released in the finally block;
		  // the policy lookups below run after that release.
		  count=bo.getCount();
		  policyNames=new String[count];
		  
		  bo.moveFirst();
		  while(i < count)
		  {
			  policyNames[i]=(String)bo.getValue("policy_name");
			  bo.moveNext();
			  i++;
		  }
	   }
		 finally
  	 {
    	if(btx != null)
    	  try{btx.release();}
    	  catch(Exception e)
    	  {}
  	 }
		
		i=0;  
		while(i < count){
		 ServicePolicy sp=
 	  			  ServerActionMgr.getOperationServicePolicy(m_Session,policyNames[i]);

     // Only policies whose async action value is 2 contribute a reply resource; the linear scan
     // keeps each name once even when several policies share it.
     if(sp.getAsyncAction() == 2)
	  	{
  	  	String replyResource=sp.getAsyncReplyServiceName();
 	 		int j=0;
	  	int count1=m_AsyncResourcesToMonitor.size();
	  	while(j < count1)
	  	{
	  	 if(replyResource.compareTo((String)m_AsyncResourcesToMonitor.get(j)) == 0)
	  		 break;

	  	 j++;
	  	}

  	  // j reaches count1 only when no existing entry compared equal.
  	  if(j == count1)
		   	m_AsyncResourcesToMonitor.add(replyResource);
	  }
   	i++;
				 }
  }
	
	//
	// Message Receiver for Async Messages
	//
	class KBgAsyncMessageReceiver implements IClfyJmsReceiver
	{
		private Session m_Session;
		private String m_strResourceName;
		/**
		 * Set only after a reply with all required properties has been handled without exception;
		 * stays false when that handling throws or the receiver's onMessage is never called.
		 */
		private boolean m_bReceivedMessage;

		public KBgAsyncMessageReceiver(Session session,String resourceName)
		{
			m_Session=session;
			m_strResourceName=resourceName;
			m_bReceivedMessage=false;
		}

		public void onMessage(Map msgProperties, Object body)
	{
		String source = (String)msgProperties.get("SOURCE");
		String actionObjid=(String)msgProperties.get("ACTIONOBJID");
		String replyStatus=(String)msgProperties.get("ACTION_STATUS");
		String additionalInfo=(String)msgProperties.get("ADDITIONAL_INFO");

		try
		{
			// A reply missing any of the three required properties is logged as an integration
			// event and traced, then dropped without closing any action.
			if( (source == null) || (replyStatus == null) || (actionObjid == null)) 
		  {
			  CboError err=new CboError(m_Session,"BgAsyncThread.OnMessage",
			                           "BG_MSG_ILLEGAL_MESSAGE_RECEIVED",new String[]{m_strResourceName});
		    String msgDes=err.getMessage();
		    IntegrationEventVo intEvtVo=new IntegrationEventVo(68,
		   	   		                                             0,-1,-1,
		   	   		   	            "BAP-BgAsyncThread.OnMessage",null,msgDes,null,null,null,null,null,null,null);
		   	ServerActionMgr.logIntegrationEvent(m_Session,intEvtVo);
        m_Session.getApp().traceAlways_("****BAP AsyncThread. " + msgDes);

		  	return;			
			}

		source=source.trim();
		replyStatus=replyStatus.trim();
		actionObjid=actionObjid.trim();

		BoContext btx=m_Session.createBoContext();
		try{

		// Status is matched case-insensitively after trimming; SUCCESS and FAILED both request the
		// close, differing only in the fourth argument (1 versus 0), and any other status closes
		// nothing yet still counts as a read reply.
		if(replyStatus.compareToIgnoreCase("SUCCESS") == 0)
			ServerActionMgr.requestAsyncActionClose(btx, actionObjid, 1,
													 1, additionalInfo);
		else if(replyStatus.compareToIgnoreCase("FAILED") == 0)
			ServerActionMgr.requestAsyncActionClose(btx, actionObjid, 1,
															0, additionalInfo);
		}
		finally
		{
			// Released even if the close request throws; that exception then reaches the outer
			// handler, which logs it.
			btx.release();
		}

		if(BgActionProcessor.DEBUG)
		{
          BgTraceLog.log("Igw.Bap.JmsMessage",SeverityLevel.DEBUG,"JmsMessage Received - ActionObjid :" + actionObjid + " Source :" + source,true);
		}

		m_bReceivedMessage=true;
	}
	catch(Exception e)
	{
		BgActionProcessor.printAndLogException(m_Session, e, "BAP-BgAsyncThread.OnMessage","BG_MSG_EXCEPTION_IN_ASYNC_THRD",
										1001, new String[]{m_strResourceName});
	}
	}  //End of onMessage


	boolean isReplyRead()
	{
		return(m_bReceivedMessage);
	}

	} //End of inner class

	/**
	 * Pause in milliseconds after a pass that read no reply.
	 */
	static int DEFAULT_NO_RESOURCES_SLEEP_TIME=60000;

}
