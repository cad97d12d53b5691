package com.dalvatec.igwadmin.bap.loadbean;

import com.dalvatec.cbo.Base;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.DdDataDict;
import com.dalvatec.cbo.DdTable;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.XBeanImpl;
import com.dalvatec.xvo.SvcRqstActivityViewVo;
import com.dalvatec.xvobase.Xvo;

/**
*	Class SrvRqstActDetailsLoadXB
*	Load bean that queries the activity view rows of the
*	background actions of a service request instance. <br>
*
*/

public class SrvRqstActDetailsLoadXB extends XBeanImpl
{
	protected String 			m_actObjectId;
	protected String 			m_svcName;
	
	protected	Generic 		m_boSrvRqstActView = null;	
	protected	Generic 		m_boBgAction = null;	
	protected	Generic 		m_boSvcRqstInst = null;	
	
	/**
	* In this method the generic businss
	* objects are identified clearly
	*/
	protected void preExecute(BoContext objCboContext){
		if(m_boSrvRqstActView == null){
	 		m_boSrvRqstActView = objCboContext.createGenericBO("svc_rqst_activity_view");
	 		m_boSrvRqstActView.setDataFields("*");
	 	}
		if(m_boSvcRqstInst == null)
	 	{
	 		m_boSvcRqstInst = objCboContext.createGenericBO("rqst_inst");
	 		// m_actObjectId must be set to a number string before execution; otherwise trim or
	 		// parseInt throws.
	 		m_boSvcRqstInst.setFilter("objid = " + Integer.parseInt(m_actObjectId.trim()));
	 	}
		if(m_boBgAction == null)
	 	{
	 		m_boBgAction=objCboContext.createGenericBO("bg_action");
	 		// The loop below reads m_boBgAction after only the parent is queried, relying on this
	 		// relation to fill it.
	 		m_boBgAction.setParentBO(m_boSvcRqstInst);
			m_boBgAction.setParentRelation("rqst_inst2bg_action");
	 	}
		
		// prequery for subsclas to have a hook
		preQuerySvcReqHook();
		
		objCboContext.query(new Base[] {m_boSvcRqstInst});
		
		// extend the post query
		postQuerySvcReqHook();

		// Builds the id list with a comma after every id but the last and ")" after the last, e.g.
		// ids 5 and 9 give "objid in (5,9)".
		StringBuffer strFilter = new StringBuffer();
		strFilter.append("objid");
		strFilter.append(" in (");
		int i = 0;
		for(m_boBgAction.moveFirst();i < m_boBgAction.getCount();){
			strFilter.append(m_boBgAction.getId());
			if(i != m_boBgAction.getCount() -1)
				strFilter.append(",");
			else
				strFilter.append(")");
			m_boBgAction.moveNext();
			i++;
		}
		m_boSrvRqstActView.setFilter(strFilter.toString());
		m_boSrvRqstActView.setSortOrder("service_name A");
	}
	
	// the default implementations that can be overwritten by the subclasses
	protected void preQuerySvcReqHook() {};
	/**
	 * These hooks run before and after the request instance query, so subclasses can change
	 * filters and read its results before the view filter is built.
	 */
	protected void postQuerySvcReqHook() {};
	
	protected void executeImpl( BoContext objContext )
	{
		if(m_boBgAction.getCount() > 0)
			objContext.query(new Base[] {m_boSrvRqstActView});
	}
	
	protected void postExecute( BoContext objCboContext ){
		
	}

	/**
	 * This sets the value of the activity object id to
	 * be used to query the activity table for related 
	 * actions.
	 * @param strActObjectId String - Activity Object Id
	 */
	public void setActObjectId(String strActObjectId){
		m_actObjectId = strActObjectId;
	}
	
	/**
	 * Returns the request objects as arra
	 * @return SvcRqstActivityViewVo[]
	 */
	public SvcRqstActivityViewVo[] getActReqXvoArr(){
		// Returns null rather than an empty array when there are no rows.
		Xvo[] resultSet = null;
		SvcRqstActivityViewVo[] retVal = null;
		if(m_boSrvRqstActView != null && m_boSrvRqstActView.getCount() > 0){
			resultSet = m_boSrvRqstActView.getVoAll();
			retVal = new SvcRqstActivityViewVo[resultSet.length];

			DdDataDict ddDataDict = (DdDataDict)m_boSrvRqstActView.getSession().createObj("Clarify.DdDataDict");

			// set the focus type to "<table name>:<focus objid>" for each row, reading the BO row by row
			m_boSrvRqstActView.moveFirst();
			for(int i=0;i < resultSet.length ;i++, m_boSrvRqstActView.moveNext())
			{
				// focus_type must be a numeric string, or parseInt throws. An unknown table id
				// gives an empty name, so the result starts with ":".
				DdTable ddTable = ddDataDict.getTableById(java.lang.Integer.parseInt((String)m_boSrvRqstActView.getValue("focus_type")));
				retVal[i] = (SvcRqstActivityViewVo)resultSet[i];
				String formattedFocusObjid = (ddTable!=null?ddTable.getName():"")+":"+retVal[i].getFocusObjid();
				retVal[i].setFocusType(formattedFocusObjid);
			}
		}
		
		return retVal;
	}
	
	/**
	 * Returns the request object for the above object given
	 * Id
	 */
	public SvcRqstActivityViewVo getActReqXvo(){
		SvcRqstActivityViewVo retVal;
		if(m_boSrvRqstActView != null && m_boSrvRqstActView.getCount() > 0){
			retVal = (SvcRqstActivityViewVo)m_boSrvRqstActView.getVo();
		}
		else
			retVal = null;
		return retVal;
	}
	
	
}
