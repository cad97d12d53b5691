/*
 * Passes an activity objid to ActivityDetailsLoadXB for the activity details page, taking it from
 * the paramObjid request parameter or, failing that, from the param_objid field of refreshCdo.
 */
package com.dalvatec.igwadmin.bap.workerbean;

import com.dalvatec.igwadmin.bap.loadbean.ActivityDetailsLoadXB;
import com.dalvatec.util.trace.Trace;
import com.dalvatec.webframework.Cdo;
import com.dalvatec.webframework.WorkerBeanImpl;

import javax.servlet.http.HttpServletRequest;

public class ActivityDetailsLoadWB extends WorkerBeanImpl {
	
	public ActivityDetailsLoadWB  () {
		super();
		super.setBeanName("com.dalvatec.igwadmin.bap.loadbean.ActivityDetailsLoadXB");
		setNextPage("/igwadmin/bap/act_details.jsp");
	}

	protected void setupBean(HttpServletRequest request) {

		super.setupBean(request);

		Trace.entry(m_TraceComp, "setupLoadBean");

		String objid="";
		
		// Get the activity obj id from request first
		objid = request.getParameter("paramObjid");
		
		// If neither source has a value, objid ends up null rather than the empty string it
		// started as, because getParameter already overwrote it.
		if ( objid == null) {
			
			// Otherwise take the value from refreshCdo
			
			Cdo paramsCdo = m_CDOManager.getCdoByName("refreshCdo");
			
			if ( paramsCdo.getFieldNameList().indexOf ("param_objid") > -1 ) {
				objid = paramsCdo.getFieldValue("param_objid");
			}
		}
		
		ActivityDetailsLoadXB loadBean = (ActivityDetailsLoadXB)getBean();
		
		loadBean.setActObjectId (objid);
		
	}

}
