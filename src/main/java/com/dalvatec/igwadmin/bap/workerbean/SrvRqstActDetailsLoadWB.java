/*
 * Passes the paramObjid request parameter to SrvRqstActDetailsLoadXB as the activity objid for the
 * service request activity details page.
 */
package com.dalvatec.igwadmin.bap.workerbean;

import com.dalvatec.igwadmin.bap.loadbean.SrvRqstActDetailsLoadXB;
import com.dalvatec.util.trace.Trace;
import com.dalvatec.webframework.WorkerBeanImpl;

import javax.servlet.http.HttpServletRequest;

public class SrvRqstActDetailsLoadWB extends WorkerBeanImpl {
	
	public SrvRqstActDetailsLoadWB  () {
		super();
		super.setBeanName("com.dalvatec.igwadmin.bap.loadbean.SrvRqstActDetailsLoadXB");
		setNextPage("/igwadmin/bap/svc_rqst_act_details.jsp");
	}

	protected void setupBean(HttpServletRequest request) {

		super.setupBean(request);

		Trace.entry(m_TraceComp, "setupLoadBean");

		String objid="";
		
		// Get the activity obj id from request
		objid = request.getParameter("paramObjid");
		
		// There is no fallback source here, so a missing parameter passes null to the bean.
		SrvRqstActDetailsLoadXB loadBean = (SrvRqstActDetailsLoadXB)getBean();
		
		loadBean.setActObjectId (objid);
		
	}

}
