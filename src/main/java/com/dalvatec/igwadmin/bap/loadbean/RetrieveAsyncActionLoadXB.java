/*
 * Load bean whose execution looks up the async action type stored on the bg_asynrply row linked to
 * the action objid, and keeps it for getAsyncActionType. Failures are only traced, so the type
 * keeps its previous value, 0 for a new bean.
 */
package com.dalvatec.igwadmin.bap.loadbean;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.XBeanImpl;

public class RetrieveAsyncActionLoadXB extends XBeanImpl {

	protected String objid;
	protected int asyncActionType;

	public RetrieveAsyncActionLoadXB() {
	}

	public int getAsyncActionType() {
		return this.asyncActionType;
	}

	public String getObjid() {
		return objid;
	}
	
	public void setObjid(String objid) {
		this.objid = objid;
	}
	
	public void getAsyncActionTypeForImmediateExec(BoContext boContext){		
		Generic boAsyncReply = null;
		try {
			boAsyncReply = boContext.createGenericBO("bg_asynrply");
			boAsyncReply.setDataFields("async_action_type");
			// objid is trimmed and parsed as a long; a null or non-numeric objid throws, which is
			// traced below.
			boAsyncReply.setFilter("bg_asynrply2bg_action=" + Long.parseLong(getObjid().trim()));
			boAsyncReply.query();
			
			// With no matching row, asyncActionType is left unchanged.
			if(boAsyncReply.getCount() > 0){
				this.asyncActionType = Integer.parseInt(boAsyncReply.toString("async_action_type"));
			}			
	    } catch (Exception e) {
	    	boContext.getSession().trace("igw.bap.Debug",  (e.getStackTrace() + e.getMessage()));
	    } finally {
	    	try{
	    		// Released in finally so the business object is freed even when the query or
	    		// parsing fails.
	    		if(boAsyncReply != null){ boAsyncReply.release(); }
	    	}catch(Exception e){
	    		boContext.getSession().trace("igw.bap.Debug",  (e.getStackTrace() + e.getMessage()));	    	
	    	}	    	
	    }
	}

	protected void preExecute(BoContext boContext) {
	}

	protected void executeImpl(BoContext boContext) {
		getAsyncActionTypeForImmediateExec(boContext);
	}	
	
}
