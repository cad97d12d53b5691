/*
 * Applies one status change to a batch of actions. A worker bean supplies the action array, the
 * change type and an optional corrector class name through the setters. executeImpl first runs the
 * corrector over every action objid, then checks each action's status and internal status against
 * the change type and asks the ServerActionMgr for the new status code. The manager is created in
 * preExecute and must exist before executeImpl or callChangeStatus run, and m_actionObjid holds
 * the objid of the action being handled.
 */
package com.dalvatec.igwadmin.bap.savebean;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.XBeanImpl;
import com.dalvatec.igwadmin.bap.vo.ActionChangeStatusAVo;
import com.dalvatec.sam.ServerActionMgr;

import java.lang.reflect.Method;

public class ActionChangeStatusSaveXB extends XBeanImpl {
	protected ActionChangeStatusAVo m_chgStsArr[];
	protected String m_chgStsType;
	protected String m_actionObjid;
	protected String m_dataCorrectorClass = "";
	protected ServerActionMgr m_srvActMgr = null;

  protected void preExecute (BoContext in_boCtx)   {
  	m_srvActMgr = new ServerActionMgr ( );
  }
	
	protected void executeImpl (BoContext in_boCtx)  {
		try {
			int status;
			int actionChgType;
			int internalStatus;
			
			// The corrector runs before any status request and for every change type, type 6
			// included.
			applyDataCorrectorClass ( in_boCtx );
			
			actionChgType = Integer.parseInt(m_chgStsType) ;
			 
			for (int j=0; m_chgStsArr != null && j<m_chgStsArr.length; j++) {
				
				m_actionObjid = m_chgStsArr [j].getActionObjid ( );
				status = m_chgStsArr[j].getStatusCode ( );
				// Every element's internal status must parse as an int, even for type 6, or
				// parseInt throws before the switch is reached.
				internalStatus = Integer.parseInt(m_chgStsArr[j].getActionInternalStatus());
	
				// Change types other than 1, 3, 4, 5 and 6 request nothing for any action.
				switch (actionChgType) {
				case 1: // Cancel
					// Example: type 1 with status 5 and internal status 1000 requests code 40, but
					// the same action with internal status 1020 is left unchanged.
					if (status == 6 || status == 5) {
						if (internalStatus != 1020)
						{
						  callChangeStatus (in_boCtx, 40);
						}
					}
					break;
				case 3: //Delete
		
					// Either condition is enough, so status 3 with internal status 60 still
					// requests 201.
					if (status == 6 || internalStatus==60)
					{
					  callChangeStatus (in_boCtx, 201);
					}
					break;
				case 4: //Reset
	
					if (status == 2 || status == 4 || status == 3) {  //Don't allow in submit queue, if completed with Error 
					}else{
					  callChangeStatus (in_boCtx, 500);	
					}
					break;	
				case 5: //Stop
					
					// Unlike reset, stop also skips actions with internal status 1020.
					if (status==2 || status==4 || status==3 || internalStatus==1020) { //Don't allow in completed state or in submit queue.
					}
					else
					{
						callChangeStatus (in_boCtx, 400);
					}
		
					break;
				case 6: // forcefully start
	
					// only the first action is handled for this change type
					if (status == 0 && m_chgStsArr[j].getActionOrigFromPm().equalsIgnoreCase (Boolean.toString(false))) {
						m_srvActMgr.requestImmediateExecution ( in_boCtx, m_actionObjid);
					}
					return;		
				}
			} 
		}
		catch (CboError e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Uses m_actionObjid, so it targets the action most recently set by the loop in executeImpl.
	 */
	protected int callChangeStatus (BoContext in_boCtx, int in_stsCode) {
		
		return callChangeStatus (in_boCtx, m_actionObjid, in_stsCode);
	}

	protected int callChangeStatus (BoContext in_boCtx, String actObjId, int in_stsCode) {

		int actStsBefore=0;

		m_srvActMgr.requestChangeActionStatus ( in_boCtx, actObjId, in_stsCode);
		
		return actStsBefore;
	
	}
	
	public void setActionChangeSts (ActionChangeStatusAVo in_actionsArr[]) {
		m_chgStsArr = in_actionsArr;
	}

	public void setDataCorrectorClass (String in_validatorClass) {
		m_dataCorrectorClass = in_validatorClass;
	}

	public void setActionChangeType (String in_chgStsType) {
		m_chgStsType = in_chgStsType;
	}

	private void applyDataCorrectorClass ( BoContext in_boCtx ) {

		if (m_dataCorrectorClass == null || m_dataCorrectorClass.length() == 0) {
			return;
		}

		Class clsDataCorrector = null;
		Method applyUpdates = null;

		try {
			// The class is loaded without static initialisation and needs a public
			// applyUpdates(Session, String[]) and a no-argument constructor.
			clsDataCorrector = Class.forName(m_dataCorrectorClass, false, ActionChangeStatusSaveXB.class.getClassLoader());
		} 
		catch (ClassNotFoundException cnfe) {
			throw new CboError (cnfe);
		}

		try {
			applyUpdates = clsDataCorrector.getMethod("applyUpdates", new Class [] {Session.class, String [].class});
		} 
		catch (NoSuchMethodException nsme) {
			throw new CboError (nsme);
		}

		// A failure while creating the corrector, collecting ids or inside applyUpdates is wrapped
		// in CboError and ends the run before any status request.
		try {
			Object dataCorrectorObj = clsDataCorrector.newInstance();

			String Objids[] = new String[m_chgStsArr.length];
			for (int i=0; i < m_chgStsArr.length; i++) {
				Objids[i] = m_chgStsArr[i].getActionObjid();
			}
			applyUpdates.invoke(dataCorrectorObj, new Object[] {in_boCtx.getSession(), Objids});
		} 
		catch (Throwable t1) {
			throw new CboError (t1);
		}

	}
}
