/*
 * Updates one event queue row (bg_action with action_type 0), found by objid and publisher name,
 * with a new status and optional retry, custom-ack and timeout times. All three public entry
 * points pass to the private update, filling unused arguments with zeros. That method queries the
 * row, changes it only while its current status is below 1000, and writes with updateAll. Each
 * call makes its own form context and releases it in finally, while failures are logged and
 * rethrown as CboError.
 */
package com.dalvatec.daevtpub;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;

import java.util.Calendar;

class KDaEventQueueUpdate
{
	public KDaEventQueueUpdate(Session session)
	{
		m_Session = session;
	}

	public void jmsAckUpdateStatus(int newStatus, String publisherName, String objid)
	{
		update(newStatus, publisherName, objid, 0, 0, 0, 0,0,true);
	}

	public void update(int status, String publisherName, String objid)
	{
		update(status, publisherName, objid, 0, 0, 0, 0,0, false);
	}

	public void update(	int newStatus, 
 						String publisherName, 
 						String objid, 
 						int submitCount, 
 						int retryInterval, 
 						int customAckCheckCount, 
 						int customAckCheckInterval,
						int ackTimeoutAftTime)
 	{
		update(newStatus, publisherName, objid, submitCount, retryInterval, customAckCheckCount, customAckCheckInterval,ackTimeoutAftTime, false);
	}

	private void update(int newStatus, String publisherName, String objid, int submitCount, int retryInterval, int customAckCheckCount, int customAckCheckInterval, int ackTimeoutAftTime, boolean jmsAckFlag)
	{
		FormContext frm = null;
		int curStatus = 0;
		try
		{
			m_Session.establishOnCurrentThread();

			frm = m_Session.createFormContext();
			Generic daEvtQBo = frm.createGenericBO("bg_action");
			daEvtQBo.setDataFields("status_code");

			String myFilter = new String("(action_type=0) and (objid=" + objid + ") and (publisher_name='" + publisherName + "')");

			daEvtQBo.setFilter(myFilter);

			daEvtQBo.query();

			Integer statCode = (Integer) daEvtQBo.getValue("status_code"); 
  			curStatus = statCode.intValue();

			// Statuses of 1000 or more are final here: a row at 1102 stays 1102 whatever status is
			// passed.
			if(curStatus < 1000)
			{
				// For a JMS acknowledgement the status and update time change only when the row is
				// at 60, but the later fields are still written.
				if(jmsAckFlag==false || (jmsAckFlag&&curStatus==60))
				{
					daEvtQBo.setValue("status_code", newStatus);

					Calendar curTime = Calendar.getInstance();
					daEvtQBo.setValue("update_time", curTime);
				}
				if(submitCount>0)
				{
					daEvtQBo.setValue("submit_count", submitCount);
					Calendar retryTime = Calendar.getInstance();
					// Retry time is now plus retryInterval seconds, e.g. 30 gives now+30s, and is
					// set only when submitCount is positive.
					retryTime.add(Calendar.SECOND, retryInterval);
					daEvtQBo.setValue("retry_after_time", retryTime);
				}

				if(newStatus == 70)
				{
					Calendar custAckCheckAftTime = Calendar.getInstance();
					// An interval of 0 sets the next check time to now.
					custAckCheckAftTime.add(Calendar.SECOND, customAckCheckInterval);
					daEvtQBo.setValue("cust_ack_check_count", customAckCheckCount);
					daEvtQBo.setValue("cust_ack_chk_aft_time", custAckCheckAftTime);
				}
				
				// Zero or negative leaves ack_timeout_aft_time unchanged.
				if(ackTimeoutAftTime > 0)
				{
					Calendar newAckTimeoutAftTime = Calendar.getInstance();
					newAckTimeoutAftTime.add(Calendar.SECOND, ackTimeoutAftTime);
					daEvtQBo.setValue("ack_timeout_aft_time", newAckTimeoutAftTime);
				}

				daEvtQBo.updateAll();
			}
		}
		catch(Exception e)
		{
			String[] params = new String[1];
			params[0] = e.getMessage();

			CboError err= new CboError (m_Session,
									"KDaEventQueueUpdate.update",
									"DCE_EXCEPTION_WHILE_UPDATE_QSTATUS",
									params);
			KPublisherUtil.log(err.getCompleteInfo(),true);
			throw err;
		}
		finally
		{
			if(frm != null)
			{
				// Release errors are swallowed so they cannot replace an exception already thrown
				// from the try block.
				try
				{
					frm.release();
				}catch(Exception e1)
				{
				}
			}
		}
	}    
    private Session m_Session; 
}
