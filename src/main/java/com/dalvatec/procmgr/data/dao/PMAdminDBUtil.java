package com.dalvatec.procmgr.data.dao;

import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.data.PMAdminVO;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * pm_admin row helpers; every write sends only the VO attributes marked dirty.
 */
public class PMAdminDBUtil
{
	public static final String CLASS_NAME = "PMAdminDBUtil";

	/**
	* insertPMAdmin
	* Used for inserting a list of PMAdminVO records
	* The pMAdminVO parameter is an array of objects
	* with PMAdmin information.
	* The function updates all PMAdminVO objects with the objid's
	* from the inserted records.
	*/
	public static PMAdminVO[] insertPMAdmin(
								Session clfySession,
								PMAdminVO[] pMAdminVO){

 		FormContext formContext = null;

		try 
		{
			formContext = clfySession.createFormContext();

 			Generic pMAdmin = (Generic) formContext.createBO("com.dalvatec.cbo.Generic");

			pMAdmin.setDBObjectName("pm_admin");
			// An empty array adds no records and is returned unchanged.
			for (int i=0; i < pMAdminVO.length; i++)
			{
				pMAdmin.addNew();			

				// set the fields based on the
				// attributes marked as dirty.

				setBOValues(pMAdmin, pMAdminVO[i]);
			}

			// add the records to the db.

			formContext.updateAll();

			// move to the first record 
			// and set the pmadminvo obj id.

			pMAdmin.moveFirst();
			// Objids are read back after updateAll, in the order the records were added, so objid
			// i lands on VO i.
			for (int i=0; i < pMAdminVO.length; i++)
			{
				pMAdminVO[i].setObjid((String)pMAdmin.getValue("objid"));
				// Clearing the dirty bits means a later update sends only fields changed after
				// this.
				pMAdminVO[i].setAllDirtyBits(false);
				pMAdmin.moveNext();
			}
 		}
		finally 
		{
			if (formContext != null)
			{
				formContext.release();
			}
		}

		// The same array instance is returned, with its elements updated in place.
		return pMAdminVO;
	}

	/**
	 * Update a single pmadmin entity
	 */
	public static void updatePMAdmin(
					Session clfySession,
					PMAdminVO pMAdminVO ){

		FormContext formContext = null;

		try 
		{
			formContext = clfySession.createFormContext();

			Generic pMAdmin = (Generic) formContext.createBO("com.dalvatec.cbo.Generic");

			pMAdmin.setDBObjectName("pm_admin");
			// Targets the row by objid; clean attributes are not written, so they keep their
			// stored values.
			pMAdmin.addById(pMAdminVO.getObjid());

			// Set dirty BO fields.

			setBOValues(pMAdmin, pMAdminVO);

			// update the db

			pMAdmin.update();

			// reset the dirty bits.		

			pMAdminVO.setAllDirtyBits(false);
		}
 		finally 
		{
			if (formContext != null)
			{
				formContext.release();
			}
		}
	}

	/**
	* Query for pmadmin records added since the last poll time.
	* the poll time is supplied as a param. 
	*/

	public static ArrayList findPMAdmins(Session clfySession, Calendar lastQueryTime){

		FormContext formContext = null;
		ArrayList pmAdminVOs = null;
		PMAdminVO pmAdminVO = null;

		try {
			formContext = clfySession.createFormContext();

			Generic pmAdminBO = (Generic) formContext.createBO("com.dalvatec.cbo.Generic");

			pmAdminBO.setDBObjectName("pm_admin");
			// The filter is strictly greater-than, so a row stamped exactly at lastQueryTime is
			// not returned again.
			pmAdminBO.setDataFields("*");
				
			/*---------------------------------
			 * WHERE  TIMESTAMP  > last query time
			 *-----------------------------------
			 */
			pmAdminBO.setFilter("timestamp > "+
			 clfySession.toSQLString(lastQueryTime,0,6));

			/*-----------------------------------
 			 * ORDER BY COMMAND DESC, TIMESTAMP ASC
			 *-----------------------------------
			 */

			pmAdminBO.setSortOrder("command D,timestamp A");

 			pmAdminBO.query();

			// Never null on return: empty when no row is newer than lastQueryTime.
			pmAdminVOs = new ArrayList();

			while(!pmAdminBO.getEOF())
			{
				pmAdminVO = new PMAdminVO();
				
				pmAdminVO.setObjid((String)pmAdminBO.getValue("objid"));
				pmAdminVO.setCommand((Integer)pmAdminBO.getValue("command"));
				// process_objid is read as Integer and turned into a String; a null value would
				// throw NullPointerException.
				pmAdminVO.setProcessObjid(((Integer)pmAdminBO.getValue("process_objid")).toString());
				pmAdminVO.setTimestamp((Calendar)pmAdminBO.getValue("timestamp"));
				pmAdminVO.setAllDirtyBits(false);

				pmAdminVOs.add(pmAdminVO);

				pmAdminBO.moveNext();

			}

			return pmAdminVOs;

		} finally 
		{
			if (formContext != null)
			{
				formContext.release();
			}
		}
	}

	/**
	* setBOValues
	* Sets the values of the BO based on the V.O.
	*/
	protected static void setBOValues(
	            Generic pMAdmin,
				PMAdminVO pMAdminVO)
	{
		// Attribute 1 maps to command, 2 to process_objid and 3 to timestamp; on new records,
		// clean attributes are not set at all.
		if (pMAdminVO.isAttributeDirty(1))
		{
			DBUtil.setBOField(pMAdmin, "command", pMAdminVO.getCommand());
		}

		if (pMAdminVO.isAttributeDirty(2))
		{
			DBUtil.setBOField(pMAdmin, "process_objid", pMAdminVO.getProcessObjid());
		}

		if (pMAdminVO.isAttributeDirty(3))
		{
			DBUtil.setBOField(pMAdmin, "timestamp", pMAdminVO.getTimestamp());
		}

	}

}
