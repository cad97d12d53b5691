package com.dalvatec.procmgr.data.dao;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.data.ProcPollerVO;

import java.util.ArrayList;
import java.util.Calendar;

/**

procPoller CRUD utilities class
*/
public class ProcPollerDBUtil
{	
	private static final String CLASS_NAME = "ProcPollerDBUtil";

	/**
	 * Adds one proc_poller row from the dirty fields, then copies the new objid back onto the same
	 * VO.
	 */
	public static ProcPollerVO insertProcPoller(Session clfySession, ProcPollerVO procPollerVO)
	{
		FormContext formContext = null;

		try 
		{
			formContext = clfySession.createFormContext();

			Generic procPollerBO = (Generic) formContext.createBO("com.dalvatec.cbo.Generic");

			// Set up the bo.
			procPollerBO.setDBObjectName("proc_poller");
			procPollerBO.setDataFields("*");

			// add the new data

			procPollerBO.addNew();

			// Set BO fields based on the VO dirty bits

			setBOValues(procPollerVO, procPollerBO);

			// Only CboError 145752399 is swallowed: the objid is still read and the dirty bits
			// cleared as if the update succeeded. Any other CboError leaves the VO untouched.
			try {
				// Add the data
				procPollerBO.update();
			} catch ( CboError cbOError)
			{
				// Ignore error 145752399; rethrow all others.

				if (cbOError.getNumber() != 145752399)
				{
					throw cbOError;
				}
			} 

			procPollerVO.setObjid((String)procPollerBO.getValue("objid"));

			procPollerVO.setAllDirtyBits(false);


		}
		finally 
		{
			if (formContext != null)
			{
				formContext.release();
			}

		}

		return procPollerVO;
	}

	public static ProcPollerVO updateProcPoller(Session clfySession, ProcPollerVO procPollerVO)
	{
		FormContext formContext = null;

		try 
		{
			formContext = clfySession.createFormContext();

			Generic procPollerBO = (Generic) formContext.createBO("com.dalvatec.cbo.Generic");

			procPollerBO.setDBObjectName("proc_poller");
			// Unlike insert, dirty bits stay set here, so writing the same VO again resends those
			// fields.
			procPollerBO.addById(procPollerVO.getObjid());

			//		Set BO fields based on the VO dirty bits

			setBOValues(procPollerVO, procPollerBO);

			//		Update the data	
			procPollerBO.getBulk().updateAll();

		}
		finally 
		{
			if (formContext != null)
			{
				formContext.release();
			}

		}

		return procPollerVO;
	}

	public static ArrayList findProcPollers(Session clfySession)
	{
		ArrayList procPollers = null;
		ProcPollerVO procPollerVO = null;
		int numberRecords = 0;
		FormContext formContext = null;

		try {
			formContext = clfySession.createFormContext();
		
			Generic procPollerBO = (Generic) formContext.createBO("com.dalvatec.cbo.Generic");
			
			procPollerBO.setDBObjectName("proc_poller");
			procPollerBO.setDataFields("*");
			
			procPollerBO.query();
				
			// The count is read once and the loop walks exactly that many rows from the first;
			// zero rows gives an empty list.
			numberRecords = procPollerBO.getCount();

			procPollers = new ArrayList(numberRecords);

			for(int i=1; i<=numberRecords; i++)
			{
				procPollerVO = new ProcPollerVO();
				procPollerVO.setObjid((String)procPollerBO.getValue("objid"));
				procPollerVO.setRank((Integer)procPollerBO.getValue("rank"));
				procPollerVO.setServerName((String)procPollerBO.getValue("server_name"));
				procPollerVO.setLastPollTime((Calendar)procPollerBO.getValue("last_poll_time"));
				procPollerVO.setAllDirtyBits(false);
				
				procPollers.add(procPollerVO);
				
				procPollerBO.moveNext();
				
			}

			return procPollers; 
		} 
		finally 
		{
			if (formContext != null)
			{
				formContext.release();
			}
		}
	}
	
	protected static void setBOValues(ProcPollerVO procPollerVO, Generic procPollerBO)
	{

		// Attribute 1 maps to rank, 2 to server_name and 3 to last_poll_time.
		if (procPollerVO.isAttributeDirty(1))
		{
			DBUtil.setBOField(procPollerBO, "rank", procPollerVO.getRank());
		}

		if (procPollerVO.isAttributeDirty(2))
		{
			DBUtil.setBOField(procPollerBO, "server_name", procPollerVO.getServerName());
		}

		if (procPollerVO.isAttributeDirty(3))
		{
			DBUtil.setBOField(procPollerBO, "last_poll_time", procPollerVO.getLastPollTime());
		}

	}

	/**
	* Delete the procpoller with the supplied objid
	* from the db.
	* The function does not check for procpoller existence
	* before deleting.
	* The function does not check to ensure that at least 
	* one procpoller record exists after deletion.
	*/
	public static void deleteProcPoller(
		Session clfySession,
		String procPollerObjid){

		FormContext formContext = null;

		try 
		{
			formContext = clfySession.createFormContext();

			Generic procPollerBO = (Generic) formContext.createBO("com.dalvatec.cbo.Generic");
			
			// Ensure an absolute match. 
			// Do not allow wildcards in the deletion criteria.
			procPollerBO.setDBObjectName("proc_poller");
			// The row is selected by objid only, so at most the row with that id is removed.
			procPollerBO.addById(procPollerObjid);
			
			procPollerBO.deleteAll();
			procPollerBO.updateAll();
		}
		finally 
		{
			if (formContext != null)
			{
				formContext.release();
			}
		}
	}	
}
