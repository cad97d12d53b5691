/*
 * Turns a status-change form submission into a run of ActionChangeStatusSaveXB. setupBean copies
 * each row of the actionsCDO collection into an ActionChangeStatusAVo, then passes the change type
 * and an optional corrector class from actOperationCdo. After the base execution returns,
 * doExecute sets a success message and refresh parameters for the popup page.
 */
package com.dalvatec.igwadmin.bap.workerbean;

import com.dalvatec.cbo.CboError;
import com.dalvatec.igwadmin.bap.savebean.ActionChangeStatusSaveXB;
import com.dalvatec.igwadmin.bap.vo.ActionChangeStatusAVo;
import com.dalvatec.webframework.Cdo;
import com.dalvatec.webframework.CdoCol;
import com.dalvatec.webframework.WorkerBeanImpl;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class ActionChangeStatusSaveWB extends WorkerBeanImpl {
	
	public ActionChangeStatusSaveWB() {
		super();
		super.setBeanName("com.dalvatec.igwadmin.bap.savebean.ActionChangeStatusSaveXB");
		setNextPage("/commonjsp/update_message_popup.jsp");
	}
	
	protected void setupBean(HttpServletRequest request) {
		super.setupBean(request);
		ActionChangeStatusSaveXB saveBean = (ActionChangeStatusSaveXB )getBean();
		
		CdoCol actionsCdo = m_CDOManager.getCdoColByName("actionsCDO");
		
		int actionCount = actionsCdo.getCdoCount();
		
		ActionChangeStatusAVo[] actionArr = new ActionChangeStatusAVo[actionCount];
		
		for (int i=0; i < actionCount; i++) {
			
			actionArr[i] = new ActionChangeStatusAVo();
			
			Cdo actCdo = (Cdo)actionsCdo.getCdoAt(i);

			actionArr[i].setActionObjid( actCdo.getField("ActionObjid") );
			// A non-numeric ActionStatusCode throws NumberFormatException here, before the bean
			// receives any values.
			actionArr[i].setStatusCode( Integer.parseInt( actCdo.getField("ActionStatusCode") ) );
			actionArr[i].setActionOrigFromPm( actCdo.getField("ActionOrigFromPm") );
			actionArr[i].setActionInternalStatus(actCdo.getField("ActionInternalStatus"));			
		}
		
	  Cdo actOperationCdo = m_CDOManager.getCdoByName("actOperationCdo");
	  
	  // Passed as the raw string; the save bean parses it when it runs.
	  saveBean.setActionChangeType ( actOperationCdo.getField("change_type"));

    // Without a CorrectionClass field the bean keeps its empty default and skips the correction
    // step.
    if (actOperationCdo.containsField("CorrectionClass") ) {
      saveBean.setDataCorrectorClass (actOperationCdo.getFieldValue("CorrectionClass"));
    }
	  
		saveBean.setActionChangeSts( actionArr );
		
	}
	
	protected void doExecute ( HttpServletRequest in_request) throws CboError {
		// The success message is set only if this call returns; a CboError thrown here leaves the
		// message untouched.
		super.doExecute ( in_request );
		
		ActionChangeStatusSaveXB saveBean = (ActionChangeStatusSaveXB )getBean();
		Hashtable refreshParams = new Hashtable();
		
		getMessageBean().setType(0);
		getMessageBean().setBody("Action status changed successfully.");
		
		refreshParams.put("PARENT_CLOSE", "false");
		refreshParams.put("EDIT_ACTION", "savecontinue");
		getMessageBean().setAttribute("WM_REFRESH_PARAMS", refreshParams);

	}

}
