/*
 * Prepares ActionLogLoadXB for the action log page by passing it the objid from logParametersCdo
 * and, when that field is present, a log type.
 */
package com.dalvatec.igwadmin.bap.workerbean;

import com.dalvatec.igwadmin.bap.loadbean.ActionLogLoadXB;
import com.dalvatec.webframework.Cdo;
import com.dalvatec.webframework.WorkerBeanImpl;

import javax.servlet.http.HttpServletRequest;

public class ActionLogLoadWB extends WorkerBeanImpl {

	public ActionLogLoadWB () {
		super();
		super.setBeanName("com.dalvatec.igwadmin.bap.loadbean.ActionLogLoadXB");
		setNextPage("/igwadmin/bap/act_log_inc.jsp");
	}

	protected void setupBean(HttpServletRequest request) {

		super.setupBean(request);
		
		ActionLogLoadXB loadBean = (ActionLogLoadXB )getBean();
		
		Cdo logParamsCdo = m_CDOManager.getCdoByName("logParametersCdo");
		
		loadBean.setActionId ( logParamsCdo.getFieldValue("objid"));
		
		// log_type is optional, and when it is absent the bean's log type is never set.
		if ( logParamsCdo.getFieldNameList().indexOf ("log_type") > -1 ) {
			loadBean.setLogType ( logParamsCdo.getFieldValue("log_type"));
		}

	}
}
