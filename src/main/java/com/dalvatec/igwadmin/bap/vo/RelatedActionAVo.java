/*
 * Holds sixteen string-valued attributes of an action, from objid, activity, routing and service
 * ids through dependency, status, submit count, message type and origin flag, each stored in
 * VoBase under its own key through a matching setter and getter pair.
 */
package com.dalvatec.igwadmin.bap.vo;

import mellano.core.vo.VoBase;

public class RelatedActionAVo extends VoBase {
	
	/**
	 * These key strings name each stored value, and action_objid, action_status_code,
	 * action_orig_from_pm and action_internal_status are the same strings ActionChangeStatusAVo
	 * uses.
	 */
	private static final String ACTION_OBJID = "action_objid";
	private static final String ACTION_ACTIVITY_ID = "action_activity_id";
	private static final String ACTION_ROUTING_ID = "action_routing_id";
	private static final String ACTION_SERVICE_NAME = "action_service_name";
	private static final String ACTION_DEPENDENT_ID = "action_dependent_id";
	private static final String ACTION_DEP_TYPE = "action_dep_type";
	private static final String ACTION_FOCUS_TYPE = "action_focus_type";
	/**
	 * Unlike ActionChangeStatusAVo, the status code is stored as a string here, so callers get a
	 * String and must parse it themselves.
	 */
	private static final String ACTION_STATUS_CODE = "action_status_code";
	private static final String ACTION_STATUS_VALUE = "action_status_value";
	/**
	 * Submit count and last update are plain strings too, and no number or date parsing happens in
	 * this class.
	 */
	private static final String ACTION_SUBMIT_COUNT = "action_submit_count";
	private static final String ACTION_LAST_UPDATE = "action_last_update";
	private static final String ACTION_MSG_TYPE = "action_msg_type";
	private static final String ACTION_TYPE = "action_type";
	private static final String ACTION_FUNCTIONAL_STATUS = "action_functional_status";
	private static final String ACTION_ORIG_FROM_PM = "action_orig_from_pm";
	private static final String ACTION_INTERNAL_STATUS = "action_internal_status";


	public void setActionObjid(String objid) {
		setObjectValue(ACTION_OBJID, objid);
	}

	/**
	 * Each getter casts to String, so a value of another type stored under the same key would
	 * raise ClassCastException.
	 */
	public String getActionObjid() {
		return (String)getObjectValue(ACTION_OBJID);
	}
	
	public void setActionActivityId(String activityId) {
		setObjectValue(ACTION_ACTIVITY_ID, activityId);
	}

	public String getActionActivityId() {
		return (String)getObjectValue(ACTION_ACTIVITY_ID);
	}	

	public void setActionRoutingId(String routingId) {
		setObjectValue(ACTION_ROUTING_ID, routingId);
	}

	public String getActionRoutingId() {
		return (String)getObjectValue(ACTION_ROUTING_ID);
	}	
	
	public void setActionServiceName(String serviceName) {
		setObjectValue(ACTION_SERVICE_NAME, serviceName);
	}

	public String getActionServiceName() {
		return (String)getObjectValue(ACTION_SERVICE_NAME);
	}	

	public void setActionDependentId(String depId) {
		setObjectValue(ACTION_DEPENDENT_ID, depId);
	}

	public String getActionDependentId() {
		return (String)getObjectValue(ACTION_DEPENDENT_ID);
	}	

	/**
	 * The accessors say DependentType while the value lives under the action_dep_type key.
	 */
	public void setActionDependentType(String  depType) {
		setObjectValue(ACTION_DEP_TYPE, depType);
	}

	public String getActionDependentType() {
		return (String)getObjectValue(ACTION_DEP_TYPE);
	}	

	public void setActionFocusType(String  focusType) {
		setObjectValue(ACTION_FOCUS_TYPE, focusType);
	}

	public String getActionFocusType() {
		return (String)getObjectValue(ACTION_FOCUS_TYPE);
	}	
	
	public void setActionStatusCode(String  stsCode) {
		setObjectValue(ACTION_STATUS_CODE, stsCode);
	}

	/**
	 * The internal status accessors match ActionChangeStatusAVo in key and in type, both strings.
	 */
	public String getActionInternalStatus() {
		return (String)getObjectValue(ACTION_INTERNAL_STATUS);
	}

	public void setActionInternalStatus(String in_internalStatusCode) {
		setObjectValue(ACTION_INTERNAL_STATUS, in_internalStatusCode);
	}
	
	public String getActionStatusCode() {
		return (String)getObjectValue(ACTION_STATUS_CODE);
	}	

	/**
	 * The status value has its own key, separate from the status code.
	 */
	public void setActionStatusValue(String stsVal) {
		setObjectValue(ACTION_STATUS_VALUE, stsVal);
	}

	public String getActionStatusValue() {
		return (String)getObjectValue(ACTION_STATUS_VALUE);
	}	

	public void setActionSubmitCount(String submitCount) {
		setObjectValue(ACTION_SUBMIT_COUNT, submitCount);
	}

	public String getActionSubmitCount() {
		return (String)getObjectValue(ACTION_SUBMIT_COUNT);
	}	

	public void setActionLastUpdate(String  actLastUpd) {
		setObjectValue(ACTION_LAST_UPDATE, actLastUpd);
	}

	public String getActionLastUpdate() {
		return (String)getObjectValue(ACTION_LAST_UPDATE);
	}	
	
	public void setActionMsgType(String  msgType) {
		setObjectValue(ACTION_MSG_TYPE, msgType);
	}

	public String getActionMsgType() {
		return (String)getObjectValue(ACTION_MSG_TYPE);
	}	

	public void setActionType(String  type) {
		setObjectValue(ACTION_TYPE, type);
	}

	public String getActionType() {
		return (String)getObjectValue(ACTION_TYPE);
	}	

	/**
	 * The accessors shorten the name to FuncSts, but the value is stored under
	 * action_functional_status.
	 */
	public void setActionFuncSts(String  funcSts) {
		setObjectValue(ACTION_FUNCTIONAL_STATUS, funcSts);
	}

	public String getActionFuncSts() {
		return (String)getObjectValue(ACTION_FUNCTIONAL_STATUS);
	}
	
	/**
	 * The origin flag is stored as a string, in the same way as in ActionChangeStatusAVo.
	 */
	public void setActionOrigFromPm(String isOrigFromPm) {
		setObjectValue(ACTION_ORIG_FROM_PM, isOrigFromPm);
	}

	public String getActionOrigFromPm() {
		return (String)getObjectValue(ACTION_ORIG_FROM_PM);
	}

}
