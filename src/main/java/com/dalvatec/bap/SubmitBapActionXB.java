/*
 * Turns BapSubmitVo entries into ActionVo objects, submits them through ServerActionMgr and
 * collects the returned action ids. preExecute does the conversion and, when the session carries
 * an ASM ticket, puts the submitting user's objid into the activity context; executeImpl then
 * submits singly or as a batch, and getActionObjidSet exposes the result. Routing and dependent
 * ids come straight from the entry or are built from an external key, which is mapped to a CRM
 * record when exactly one related record is found.
 */
package com.dalvatec.bap;

import mellano.core.vo.ActionVo;
import mellano.core.vo.ActivityContextVo;
import mellano.core.vo.RoutingInfo;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.cih.common.core.EntityIDBase;
import com.mellano.cih.common.core.ExtRefWithRelationData;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.ExternalAPI;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.NonEnlistable;
import com.dalvatec.cbo.Public;
import com.dalvatec.cbo.UamsHelper;
import com.dalvatec.cbo.XBeanImpl;
import com.dalvatec.cih.common.extref.ExternalRelationAPI;
import com.dalvatec.jbo.ExternalEntityJBO;
import com.dalvatec.sam.ServerActionMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class  SubmitBapActionXB extends XBeanImpl implements ExternalAPI,Public,NonEnlistable {

	private BapSubmitVo				      mBapSubmitVoArr[] = null;
	private ActionVo[]			      	  mActionVoArr = null;
	private String[]					  mActionObjid = null;
	/**
	 * Stays null until executeImpl gets ids back, and stays null when nothing was submitted.
	 */
	private HashSet						  mActionObjidSet = null;
	/**
	 * This default context is used as is when the session has no ASM ticket.
	 */
	private ActivityContextVo			  mActCtxVo = new ActivityContextVo();
	private final String COLON_STR = ":";
	private final String CRM_STR = "CRM";
	private final String EMPTY_STR = "";

	public void setBapSubmitVoArr (BapSubmitVo[] actionVoArr)
	{
		this.mBapSubmitVoArr = actionVoArr;
	}

	public HashSet getActionObjidSet()
	{
		return(this.mActionObjidSet);
	}

	protected void preExecute(BoContext boContext)
	{
		if( (mBapSubmitVoArr != null)&&(mBapSubmitVoArr.length>0) )
		{
			ArrayList actionVoArrLst = new ArrayList();
			for(int i=0;i<mBapSubmitVoArr.length;i++)
			{
				// Null entries are skipped, so mActionVoArr can be shorter than the input and
				// indices need not line up.
				if(mBapSubmitVoArr[i] != null)
				{
					actionVoArrLst.add(toActionVo(mBapSubmitVoArr[i],boContext));
				}
			}
			
			mActionVoArr = new ActionVo[actionVoArrLst.size()];
			mActionVoArr = (ActionVo[])actionVoArrLst.toArray(mActionVoArr);
			
			String asmTicket = boContext.getSession().getAsmTicket();
			
			if(asmTicket != null)
			{
				String userName = UamsHelper.getUserNameFromTicket(asmTicket);
				Generic userTbl =
					(Generic)boContext.createBO("com.dalvatec.cbo.Generic");
					
				userTbl.setDBObjectName("user");
				// Single quotes in the login name are doubled to keep it one SQL string literal,
				// so ab'c becomes 'ab''c'.
				userTbl.setFilter("login_name='"+userName.replace("'","''")+"'");
				userTbl.query();
				
				mActCtxVo = new ActivityContextVo();
			
				mActCtxVo.setUserObjid(userTbl.getId());
				
				userTbl.release();
			}
		}
	}
	private ActionVo toActionVo(BapSubmitVo submitVo,BoContext boContext)
	{
		ActionVo retVal = new ActionVo();
		RoutingInfo routInfo = new RoutingInfo();
		String strRoutId = formatRoutingId(submitVo,boContext);
		routInfo.setRoutingId(strRoutId);
		String strDepId = formatDependantId(submitVo,boContext);
		routInfo.setDependentId(strDepId);
		String seqKey = submitVo.getStrSequenceKey();
		// An empty sequence key counts as none and is left unset.
		if(seqKey!=null && !seqKey.equals(EMPTY_STR))
			routInfo.setSequenceKey(submitVo.getStrSequenceKey());
		routInfo.setEffectiveDate(submitVo.getEffectiveDate());
		// Exclusive entries get dependent type 1, all others 0.
		if(submitVo.getExclusive())
			routInfo.setDependentType(1);
		else
			routInfo.setDependentType(0);
		
		retVal.setRoutingInfo(routInfo);
          
		retVal.setOperationInfo(submitVo.getSvcOpInfo());
		OperationInputs svcInputs = submitVo.getSvcOpInputs();
		if(svcInputs != null)
			retVal.setOperationInputs(svcInputs);
		else
		{
			// Without caller inputs, an empty implementation is supplied whose toMap returns an
			// empty map, so the action never lacks inputs.
			retVal.setOperationInputs(
                new OperationInputs()
                {
                    public void fromMap(
                        Map in)
                    {
                    }

                    public Map toMap()
                    {
                        HashMap retMap = new HashMap();
                        return retMap;
                    }
                });
		}
		retVal.setAifOperationName(submitVo.getOperationId());
		return retVal;
	}
	protected String formatRoutingId(BapSubmitVo actionVo,BoContext boContext)
	{
		String strRoutId = null;
		// An explicit routing id wins; otherwise one is derived from the external id, system id,
		// type and CRM relation, and formatDependantId follows the same rule with the dependent
		// fields.
		if((strRoutId = actionVo.geRoutingId()) != null)
			return(strRoutId);
		else
			return(formatBapQueueId(actionVo.getExternId(), actionVo.getSystemId(),
									actionVo.getExternType(),actionVo.getCrmRelation(),boContext));
		
	}
	protected String formatDependantId(BapSubmitVo actionVo,BoContext boContext)
	{
		String strDepId = null;
		if((strDepId = actionVo.getDependantId()) != null)
			return(strDepId);
		else
			return(formatBapQueueId(actionVo.getDepExternId(), actionVo.getSystemId(),
									actionVo.getDepExternType(),actionVo.getDepCrmRelation(),boContext));
		
	}
	
	private String formatBapQueueId(String externID,String systemID,
									String externType, String crmRelation,
									BoContext boContext)
	{
		EntityIDBase entityID = new EntityIDBase();
		EntityIDBase[] objidList = null;
		EntityIDBase.MasterId masterId = null;
		HashMap masterIdentifier = new HashMap();
		
		// Any blank key part yields an empty id and skips the lookup.
		if( (externID == null || externID.trim().equals(EMPTY_STR))
			|| (systemID==null || systemID.trim().equals(EMPTY_STR))
			|| (externType==null || externType.trim().equals(EMPTY_STR)) )
			return(EMPTY_STR);
		
		masterId = entityID.new MasterId();
		masterIdentifier.put("id",externID);
		masterId.setMasterIdentifier(masterIdentifier);
		masterId.setMasterSubsystem(systemID);
		
		entityID.setSourceId(entityID.new SourceId(masterId,null));
		ExternalRelationAPI extRelApi = new ExternalRelationAPI();
		ExtRefWithRelationData extRelData = new ExtRefWithRelationData();
		
		extRelData.setentityID(entityID);
		extRelData.setexternalEntityType(externType);
		extRelData.setisMaster(true);
		
		// The lookup runs on a child context that is released afterwards; lookup errors are
		// ignored and lead to the external-key form.
		BoContext childBoXtx = boContext.getChildBoContext();
		
		extRelApi.setBoContext(childBoXtx);
		try{
		    objidList = extRelApi.GetRelatedCRMIdForExternalKey(extRelData, crmRelation);
		}
		catch(Throwable e)
		{}
		finally
		{
			if(childBoXtx != null)
			 childBoXtx.release();
		}
				
       

		String crmObjid = null;
		// The CRM form is used only when exactly one related record comes back with an objid; none
		// or several fall through.
		if(objidList!=null && objidList.length==1
		 	  && objidList[0].getSourceId()!=null
		 	  && objidList[0].getSourceId().getMasterId()!=null)
		{
			HashMap crmIdentifier = objidList[0].getSourceId().getMasterId().getMasterIdentifier();
			if(masterIdentifier != null && !masterIdentifier.isEmpty()
			   && crmIdentifier.get("objid")!=null)
			{
				crmObjid = crmIdentifier.get("objid").toString();
				String crmEntityName = null;
				ExternalEntityJBO extEntityBo = null;
				
				try{
					extEntityBo = (ExternalEntityJBO)boContext.createBO(
																		"com.dalvatec.jbo.ExternalEntityJBO");
					extEntityBo.setEntityType(externType);

					crmEntityName = extEntityBo.getDdTable().getRelationByName(
																			   crmRelation).getInvTableName();
				}
				catch(Throwable e)
				{}
				finally
				{
					if(extEntityBo != null)
						extEntityBo.release();
				}

				// If no inverse table name could be resolved, the relation name is used; with
				// inverse table contact and objid 268 the id is "contact:CRM:268".
				if(crmEntityName==null)
				  crmEntityName = crmRelation;
				  
				return(crmEntityName+COLON_STR+CRM_STR
						+COLON_STR+crmObjid);
			}
		}
		
		// Fallback form type:system:id, so ACCOUNT, SYS1 and 42 give "ACCOUNT:SYS1:42".
		return(externType+COLON_STR+systemID+COLON_STR+externID);
	}
	
	protected void executeImpl(BoContext boContext)
	{
		if( (mActionVoArr != null)&&(mActionVoArr.length>0) )
		{
			// One action goes through the single-action submit, which returns one id; more go
			// through the batch call, which returns an id array.
			if(mActionVoArr.length == 1)
			{
				mActionObjid = new String[1];
				mActionObjid[0] =
					ServerActionMgr.submitBackgroundAction(boContext,
																 mActionVoArr[0],
																 mActCtxVo);
			}
			else
			{
				mActionObjid =
					ServerActionMgr.submitBackgroundAction(boContext,
																 mActionVoArr,
																 mActCtxVo);
			}
			
			if(mActionObjid != null)
			{
				// The ids go into a set, so duplicates returned by the submit collapse.
				mActionObjidSet = new HashSet();
				for(int i=0;i<mActionObjid.length;i++)
					mActionObjidSet.add(mActionObjid[i]);
			}
			else
			{
				mActionObjidSet = null;
			}
		}
	}
	
	protected void postExecute(BoContext boContext)
	{
		super.postExecute(boContext);
	}
	
	
}
