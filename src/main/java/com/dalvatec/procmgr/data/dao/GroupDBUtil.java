package com.dalvatec.procmgr.data.dao;

import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.data.CdoContextVO;
import com.dalvatec.procmgr.data.GroupVO;
import com.dalvatec.procmgr.tools.log.Logger;

/**
 * Static helpers that read func_group rows, each call in its own FormContext that is released in
 * finally even when the query throws.
 */
public class GroupDBUtil {
	private static final String CLASS_NAME = "GroupDBUtil";

	/** 
	 * Query the func_group record having the object id of the supplied VO
	 * together with its cdo_context records, and set each
	 * cdo record on the VO.
	 */
	protected static void setVOValues(Session cboSession, GroupVO groupVO) {
		FormContext formContext = null;

		try {
			formContext = cboSession.createFormContext();

			Generic groupBO =
				(Generic) formContext.createBO("com.dalvatec.cbo.Generic");

			// Criteria

			groupBO.setDBObjectName("func_group");
			groupBO.addById(groupVO.getObjid());
			groupBO.setQueryMode(1);

			// setup the cdo bo hierarchy

			Generic cdoContextBO =
				(Generic) formContext.createBO("com.dalvatec.cbo.Generic");

			cdoContextBO.setDBObjectName("cdo_context");
			cdoContextBO.setDataFields("*");
			cdoContextBO.setParentRelation("func_group2cdo_context");
			// The child BO is linked to groupBO through func_group2cdo_context before
			// groupBO.query(), so one query fills both levels.
			cdoContextBO.setParentBO(groupBO);

			// execute the query

			groupBO.query();

			// for each cdo record update the vo

			while (!cdoContextBO.getEOF()) {
				// setCdo is called once per related cdo_context row, in query order; with no
				// related rows the VO is left unchanged.
				CdoContextVO cdoVO = new CdoContextVO();
				DBUtil.setCdoContextVO(cdoVO, cdoContextBO);
				groupVO.setCdo(cdoVO);
				cdoContextBO.moveNext();
			}

		} finally {
			if (formContext != null) {
				formContext.release();
			}
		}
	}
	   // The function queries for the column iter_rev_path
       // from the func_group table based on the object id.        
	   // The iter_rev_path column stores the iteration tree path.

	public static String getReverseIterPath(  
		Session cboSession,
		String funcGroupObjid) {

		FormContext formContext = null;
		String revIterPath = null;

		try {
			formContext = cboSession.createFormContext();


			Generic funcGroup =
				(Generic) formContext.createBO("com.dalvatec.cbo.Generic");

	

			funcGroup.setDBObjectName("func_group");
			funcGroup.setDataFields("iter_rev_path");
			// The objid is normalised by toObjidLiteral first, so a non-numeric id fails before
			// any query runs.
			funcGroup.setFilter("objid = " + toObjidLiteral(funcGroupObjid));

			// execute the query

			funcGroup.query();

			// Take the value only when exactly one record matches.

			if (funcGroup.getCount() == 1) {
				// Zero or several matches both leave the result null, so callers cannot tell them
				// apart.
				revIterPath = (String) funcGroup.getValue("iter_rev_path");
			}

			return revIterPath;

		} finally {
			if (formContext != null) {
				formContext.release();
			}
		}
	}
	
	/**
	 * Returns the iter column of one func_group row, or throws NotFoundException when the objid
	 * matches nothing.
	 */
	public static int getIterationTypeByObjid(
		Session clfySession,
		String objid){
			final String METHOD_NAME = "getIterationTypeByObjid";
		
			// Outer try so the EXIT timing line is still logged when NotFoundException or
			// NumberFormatException is thrown.
			try{
			 if (Logger.TIMING.isEnabled()) {
				  Logger.log(
						  Logger.TIMING, 
						  CLASS_NAME, 
						  METHOD_NAME, 
						  "ENTRY");
			 }

			 FormContext formContext = null;
			 String id = null;

			 try {
				 formContext = clfySession.createFormContext();

				 Generic groupBO =
					 (Generic) formContext.createBO("com.dalvatec.cbo.Generic");

				 groupBO.setDBObjectName("func_group");
				 groupBO.setDataFields("iter");

				 // OBJID = objid

				 groupBO.setFilter("objid = "+toObjidLiteral(objid));

				 // execute the query

				 groupBO.query();

				 // Fail when no record matches, otherwise return the iteration type.

				 if (groupBO.getCount() < 1) {
					throw new NotFoundException(clfySession, CLASS_NAME) ;
				} else {
					 // With several matches this reads the current record; a null iter would throw
					 // NullPointerException on unboxing.
					 return (Integer) groupBO.getValue("iter");
				}  

			 } finally {
				 if (formContext != null) {
					 formContext.release();
				 }
			 }
		} finally {
			if(Logger.TIMING.isEnabled()) {
				Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT.");
			}
		}
	}

	/**
	 * Trims, parses as long and prints back, so only digits and an optional minus sign reach a
	 * filter: " 007 " becomes "7". Null throws NullPointerException; text that is not a number or
	 * is out of long range throws NumberFormatException.
	 */
	private static String toObjidLiteral(String objid) {
		return String.valueOf(Long.parseLong(objid.trim()));
	}

}
