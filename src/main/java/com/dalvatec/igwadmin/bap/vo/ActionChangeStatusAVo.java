/*
 * Carries one action's objid, status code, internal status and origin flag from
 * ActionChangeStatusSaveWB, which fills it from a request row, to ActionChangeStatusSaveXB, which
 * reads it to choose the status change; each value is kept in VoBase under its own string key.
 */
package com.dalvatec.igwadmin.bap.vo;

import mellano.core.vo.VoBase;

public class ActionChangeStatusAVo extends VoBase {
	
	private static final String ACTION_OBJID = "action_objid";
	private static final String ACTION_CHANGE_TYPE = "action_change_type";
	private static final String ACTION_STATUS_CODE = "action_status_code";
	private static final String ACTION_ORIG_FROM_PM = "action_orig_from_pm";
	private static final String ACTION_INTERNAL_STATUS = "action_internal_status";

	public void setActionObjid(String in_actObjId) {
		setObjectValue(ACTION_OBJID, in_actObjId);
	}

	public String getActionObjid() {
		return (String) getObjectValue(ACTION_OBJID);
	}

	public void setActionChangeType ( int in_actionChangeType) {
		setIntValue ( ACTION_CHANGE_TYPE, in_actionChangeType);
	}

	public int getActionChangeType ( ) {
		return getIntValue ( ACTION_CHANGE_TYPE);
	}

	public void setStatusCode ( int in_actionStatusCode) {
		setIntValue ( ACTION_STATUS_CODE, in_actionStatusCode);
	}

	public int getStatusCode ( ) {
		return getIntValue ( ACTION_STATUS_CODE);
	}
	
	/**
	 * ActionChangeStatusSaveXB compares this value case-insensitively with "false".
	 */
	public void setActionOrigFromPm(String isOrigFromPm) {
		setObjectValue(ACTION_ORIG_FROM_PM, isOrigFromPm);
	}

	public String getActionOrigFromPm() {
		return (String)getObjectValue(ACTION_ORIG_FROM_PM);
	}
	/**
	 * Kept as a string, but ActionChangeStatusSaveXB parses it with Integer.parseInt, so it must
	 * hold an integer by then.
	 */
	public String getActionInternalStatus() {
		return (String)getObjectValue(ACTION_INTERNAL_STATUS);
	}

	public void setActionInternalStatus(String in_internalStatusCode) {
		setObjectValue(ACTION_INTERNAL_STATUS, in_internalStatusCode);
	}
}
