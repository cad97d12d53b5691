package com.dalvatec.igwadmin.bap.loadbean;

import com.dalvatec.cbo.Base;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Choice;
import com.dalvatec.cbo.ChoiceList;
import com.dalvatec.cbo.DdDataDict;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.XBeanImpl;
import com.dalvatec.igwadmin.bap.vo.RelatedActionAVo;
import com.dalvatec.sam.BackgroundActions;
import com.dalvatec.webframework.Cdo;

import java.util.Calendar;
import java.util.HashMap;

/**
*	Class ActivityDetailsLoadXB
*	Load bean that queries the background actions of an
*	activity and calculates which action buttons are disabled. <br>
*
*/

public class ActivityDetailsLoadXB extends XBeanImpl
{
    private final String COMMA_DELIM = ",";
	protected String 			m_actObjectId;
	protected	Generic 		m_boActTable = null;	
	protected	RelatedActionAVo[]	m_relActVoArr;
	protected	int			m_blockedActionsCount;
	protected	boolean			m_abortDisabled;
	protected	boolean			m_suspendDisabled;
	protected	boolean			m_retryDisabled;
	protected	int			m_firstFailedIndex = -1;

	
	/**
	* In this method the generic businss
	* objects are identified clearly
	*/
	protected void preExecute(BoContext objCboContext){
		if(m_boActTable == null){
	 		m_boActTable = objCboContext.createGenericBO("bg_action_view");
	 		
	 		m_boActTable.setDataFields("*");
			// action types 25 and 26 are left out
			String strFilter = "activity_id = '" + escapeFilterValue(m_actObjectId) + "' and "
			+ "action_type" + " != " + 25
			+ " and "
			+ "action_type" + " != " + 26;

			// The create_time ascending order makes m_relActVoArr oldest first, so
			// m_firstFailedIndex points at the earliest failed action.
			m_boActTable.setFilter(strFilter);									
			m_boActTable.setSortOrder("create_time A");
	 	}
	}
	/* (non-Javadoc)
	 * @see com.dalvatec.cbo.XBeanImpl#executeImpl(com.dalvatec.cbo.BoContext)
	 */
	protected void executeImpl( BoContext objContext )
	{
		objContext.query(new Base[] {m_boActTable});
	}
	/* (non-Javadoc)
	 * @see com.dalvatec.cbo.XBeanImpl#postExecute(com.dalvatec.cbo.BoContext)
	 */
	protected void postExecute( BoContext objCboContext )
	{
		
		Cdo aCdo = null;
		// When the query returns no rows, nothing below runs. m_relActVoArr stays null, the three
		// disabled flags keep their field values and m_firstFailedIndex stays -1.
		try{
			// check if rows came back
			if(m_boActTable.getCount() != 0)
			{
				// get related Action
				m_blockedActionsCount = calcBlockedActions(objCboContext);

				// calcBlockedActions walks the same cursor, so it is rewound here for the fill
				// loop to start at the first row.
				m_boActTable.moveFirst();
				
				// Map each functional status choice objid to its rank
				DdDataDict dataDict = (DdDataDict)objCboContext.getSession().createObj("Clarify.DdDataDict");
				ChoiceList choiceList = dataDict.getUserChoiceListByRefId("status_desc");
				int choiceCount = choiceList.getCount();
		    	Choice choice;
		    	String objid;
		    	HashMap statusDescMap = new HashMap();
		    	// A rank is the 0-based position in the status_desc list. The button rules below
		    	// test fixed ranks (6, 5, 2, 3, 0), so their meaning follows the order of that
		    	// list.
		    	for ( int i = 0; i<choiceCount; i++ ) {
		    		choice = choiceList.getChoiceByRank(i);
		    		objid = choice.getId();
		    		// Rank will be used as descriptor
		    		statusDescMap.put(objid, new Integer(i));
		    		// Each choice is released once its id is read; the map keeps only the id
		    		// strings and Integer ranks.
		    		choice.release();
		    	}
				choiceList.release();
		    	dataDict.release();

		    	// Set the show/hidden flags for the buttons
		    	boolean allPmCmp = false;
		    	// Each allPm flag is set true only at the first action of type 60, and only if its
		    	// rank matches; later type 60 actions can only clear it. So it ends true only when
		    	// every such action matched. Example: ranks 2 then 6 leave allPmFailedCmp true,
		    	// allPmPendCmp false and allPmCmp false.
		    	boolean allPmFailedCmp = false;
		    	boolean allPmPendCmp = false;
		    	boolean isFirstPm = true;
		    	boolean hasAnyFailedAct = false;
		    	boolean hasAnySuspendAct = false;
		    	boolean hasAnyActFromPm = false;
		    	boolean hasAnyPendAckRcpt = false;
				int count = m_boActTable.getCount();
				m_relActVoArr =  new RelatedActionAVo[count];
				for(int i = 0;i < count;i++)
				{
					m_relActVoArr[i] = new RelatedActionAVo();
					m_relActVoArr[i].setActionObjid	((String)m_boActTable.getValue("objid"));
					m_relActVoArr[i].setActionActivityId((String)m_boActTable.getValue("activity_id"));
					m_relActVoArr[i].setActionRoutingId((String)m_boActTable.getValue("routing_id"));
					m_relActVoArr[i].setActionServiceName((String)m_boActTable.getValue("service_name"));
					m_relActVoArr[i].setActionDependentId((String)m_boActTable.getValue("dependent_id"));
					m_relActVoArr[i].setActionInternalStatus(((Integer)m_boActTable.getValue("internal_status")).toString());
					// dependency_type is read only when dependent_id is non-empty; otherwise the
					// type is stored as an empty string.
					if(m_boActTable.getValue("dependent_id") != null && 
						!((String)m_boActTable.getValue("dependent_id")).equals(""))
					{
						m_relActVoArr[i].setActionDependentType(((Integer)m_boActTable.getValue("dependency_type")).toString());
					}
					else
					{
						m_relActVoArr[i].setActionDependentType("");
					}
					m_relActVoArr[i].setActionFocusType	((String)m_boActTable.getValue("focus_type"));
					m_relActVoArr[i].setActionStatusCode (((Integer)m_boActTable.getValue("status_code")).toString());
					m_relActVoArr[i].setActionStatusValue ((String)m_boActTable.getValue("status_value"));
					m_relActVoArr[i].setActionSubmitCount (((Integer)m_boActTable.getValue("submit_count")).toString());
					Calendar cal = (Calendar)m_boActTable.getValue("update_time");
					m_relActVoArr[i].setActionLastUpdate(objCboContext.getSession().toDateString(cal));
					// getMessageType reads status_code of the current row, so it must run before
					// moveNext.
					m_relActVoArr[i].setActionMsgType(getMessageType());
					m_relActVoArr[i].setActionType(((Integer)m_boActTable.getValue("action_type")).toString());
					
					// Remember that at least one action is pending acknowledge receipt
					if ( ((Integer)m_boActTable.getValue("internal_status")).intValue() == 60 )
						hasAnyPendAckRcpt = true;

					
					// Look up the rank of the functional status in the precalculated map
					String funcSts = getFunctionalSts(objCboContext, (Integer)m_boActTable.getValue("internal_status"));
					// The lookup turns the choice objid into its rank. An objid missing from the
					// list gives null, and the toString below then throws, ending in the CboError
					// of the catch.
					Integer funcStsRank = (Integer)statusDescMap.get(funcSts);

					m_relActVoArr[i].setActionFuncSts(funcStsRank.toString());
					
					int tmpFuncStsRank = funcStsRank.intValue();

					// test if it had failed action as long as set the first failure
					if ( tmpFuncStsRank == 6 ) {
						hasAnyFailedAct = true;
						// Only the first failed row is kept, which is the oldest by create time.
						if ( m_firstFailedIndex == -1 )
							m_firstFailedIndex = i;
					}
					else if ( tmpFuncStsRank == 5 )
							hasAnySuspendAct = true;
										
					if ( ((Integer)m_boActTable.getValue("action_type")).intValue() == 60 ) {
						hasAnyActFromPm = true;
						m_relActVoArr[i].setActionOrigFromPm(new Boolean(true).toString());

						
						// Abort Button calculations: all actions from PM have rank 6, 2 or 3
						if ( tmpFuncStsRank == 6 || tmpFuncStsRank == 2 || tmpFuncStsRank == 3 ) {
							if ( isFirstPm )
								allPmFailedCmp = true;
						}
						else
							allPmFailedCmp = false;

						// Retry Actions calculations: all actions from PM have rank 0, 2 or 3
						if ( tmpFuncStsRank == 0 || tmpFuncStsRank == 2 || tmpFuncStsRank == 3 ) {
							if ( isFirstPm )
								allPmPendCmp = true;
						}
						else
							allPmPendCmp = false;
						
						
						// Suspend Calculations: all actions from PM have rank 2 or 3
						if ((tmpFuncStsRank == 2 || tmpFuncStsRank == 3)) {
							if ( isFirstPm )
								allPmCmp = true;
						}
						else
							allPmCmp = false;
						
						// Clearing isFirstPm after the first action of type 60 is what keeps later
						// ones from setting the allPm flags back to true.
						if ( isFirstPm )
							isFirstPm = false;
						
					}
					else
						m_relActVoArr[i].setActionOrigFromPm(new Boolean(false).toString());
					
					// move to the next element
					m_boActTable.moveNext();

				}
				// Rewind so the row getters read the first row.
				m_boActTable.moveFirst();
				
				// Now do the decisions
				// Rule #1 - Abort
				if ( !hasAnyFailedAct && !hasAnySuspendAct && !hasAnyPendAckRcpt )
					m_abortDisabled = true;
				else {
					// first check if it has any actions from PM
					
					if ( hasAnyActFromPm ) {
						// When actions from PM exist, abort stays enabled only if every one of
						// them has rank 6, 2 or 3. Without them, the check above alone decides.
						if ( allPmFailedCmp )
							m_abortDisabled = false;
						else
							m_abortDisabled = true;
							
					}
					else
						m_abortDisabled = false;
				}
				
				// Rule #2 - Retry
				if ( !hasAnyFailedAct && !hasAnySuspendAct )
					m_retryDisabled = true;
				else {
					// first check if it has any actions from PM
					
					if ( hasAnyActFromPm ) {
						// Same pattern as abort, with the PM ranks 0, 2 or 3.
						if ( allPmPendCmp )
							m_retryDisabled = false;
						else
							m_retryDisabled = true;
							
					}
					else
						m_retryDisabled = false;
				}
				

				// Rule #3 - Suspend
				if ( hasAnyFailedAct ) {
					// first check if it has any actions from PM
					
					if ( hasAnyActFromPm ) {
						// Suspend needs a failed action and, when actions from PM exist, all of
						// them at rank 2 or 3.
						if ( allPmCmp )
							m_suspendDisabled = false;
						else
							m_suspendDisabled = true;
							
					}
					else
						m_suspendDisabled = false;
				}
				else
					m_suspendDisabled = true;
				
				// in case we find no failed actions
				if ( m_firstFailedIndex == -1 ) { 
					// With rows but no failed action, callers get index 0, the first row.
					m_firstFailedIndex = 0;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			// Every exception, including failed casts and nulls from the rows, leaves this method
			// as a CboError with code -1 and the original message.
			throw new CboError("", -1, e.getMessage());
		}
	}
	
	/**
	 * This sets the value of the activity object id to
	 * be used to query the activity table for related 
	 * actions.
	 * @param strActObjectId String - Action Object Id
	 */
	public void setActObjectId(String strActObjectId){
		m_actObjectId = strActObjectId;
	}
	
	/**
	 * @return String -- the activity object id, null if blank
	 */
	public String getActObjectId(){
		// A blank id is stored back as null, so this getter also changes the field.
		if(m_actObjectId != null && m_actObjectId.trim().equals(""))
			m_actObjectId = null;
		return m_actObjectId;			
	}
	
	/**
	 * This method returns the related actions for
	 * the above activity object.
	 */
	public RelatedActionAVo[] getRelatedActionsArr(){
		return m_relActVoArr;
	}

	/**
	 * Returns wheter abort button should be disabled
	 * @return boolean
	 */	
	public boolean getAbortDisabled()
	{
		return m_abortDisabled; 	
	}

	/**
	 * Returns wheter retry button should be disabled
	 * @return boolean
	 */	
	public boolean getRetryDisabled()
	{
		return m_retryDisabled; 	
	}

	/**
	 * Returns wheter suspend button should be disabled
	 * @return boolean
	 */	
	public boolean getSuspendDisabled()
	{
		return m_suspendDisabled; 	
	}
	
	public int getFirstFailedIndex()
	{
		return m_firstFailedIndex; 	
	}

	/**
	 * 
	 * @return String -- Activity's Object Id
	 */
	public String getActObjid(){
		return (String) m_boActTable.getValue("objid") ;
	}
	/**
	 * 
	 * @return String -- Activity Id
	 */
	public String getActivityId(){
		return (String) m_boActTable.getValue("activity_id") ;
	}
	
	/**
	 * 
	 * @return String -- Activity Name
	 */
	public String getActivityName(){
		return (String) m_boActTable.getValue("act_name") ;
	}
	
	/**
	 * 
	 * @return String --  Login Name
	 */
	public String getLoginName(){
		return (String) m_boActTable.getValue("login_name") ;
	}
	/**
	 * 
	 * @return String -- Additional Information
	 */
	public String getAddnlInfo(){
		return (String) m_boActTable.getValue("addnl_info") ;
	}
	/**
	 * 
	 * @return int -- num of blocked actions
	 */
	public int getBlocked(){
		return m_blockedActionsCount ;
	}
	
	/**
	 * 
	 * @return String
	 */
	public String getCreateDate(){
		Calendar aCal = (Calendar)m_boActTable.getValue("create_time");
		return m_boActTable.getBoContext().getSession().toDateString(aCal);
	}
	
	/**
	 * 
	 * @return Integer
	 */
	public Integer getFocusObjid(){
		return (Integer) m_boActTable.getValue("focus_objid");
	}
	
	/**
	 * 
	 * @return String
	 */
	public String getFocusType(){
		return (String) m_boActTable.getValue("focus_type");
	}
	
	/**
	 * 
	 * @return String
	 */
	public String getProcInstId(){
		return (String) m_boActTable.getValue("proc_inst_id");
	}

	/**
	 * Counts pending actions (status_code 0, types 25 and 26 left out) whose routing or dependent
	 * id matches any failed row (status_code 6). That second query has no activity_id condition.
	 * Example: one failed row with routing R and no dependent id gives "(routing_id='R') AND
	 * status_code=0 AND action_type != 25 AND action_type != 26". Leaves the cursor on the first
	 * row.
	 */
	private int calcBlockedActions(BoContext objCboContext){
		// if any failed action's routing_id or dependent id match.			
			
		int blockedNum = 0;
		StringBuffer failedObj = null;		
		m_boActTable.moveFirst();
		int rowCount = m_boActTable.getCount();
		for(int i = 0; i < rowCount; i++){
			Integer status = (Integer)m_boActTable.getValue("status_code");
			if(status.intValue() == 6){
				// The first failed row opens the group and later ones are joined with OR. The
				// group is closed only when at least one failed row was found.
				if(failedObj == null){
					failedObj = new StringBuffer();
					failedObj.append("(");					
				}
				else{
					failedObj.append(" OR ");					
				}
				failedObj.append(getRoutAndDepIdFilter(
									(String)m_boActTable.getValue("routing_id"), 
									(String)m_boActTable.getValue("dependent_id"),
									(Integer)m_boActTable.getValue("dependency_type")
									)
								); 	
			}
			m_boActTable.moveNext();
		}
		
		// prepare the pending query and execute.		
		if(failedObj != null){
			failedObj.append(")");
			failedObj.append(" AND status_code="+java.lang.Integer.toString(0));
			failedObj.append(" AND action_type != 25 AND action_type != 26");

			Generic m_boActPendingRet=objCboContext.createGenericBO("bg_action_view");
			m_boActPendingRet.setFilter(failedObj.toString());
			m_boActPendingRet.query();
			blockedNum=m_boActPendingRet.getCount();
		}
		m_boActTable.moveFirst();
		
		return blockedNum;
	}

	/**
	 * With dependency_type 1, both ids are matched against both columns. Other types match only
	 * routing_id against both ids. Without a dependent id, only routing_id is matched. The OR
	 * chain has no parentheses of its own and relies on the group built by the caller.
	 */
	private String getRoutAndDepIdFilter(String routingId, 
											String depId, 
											Integer depType)
	{
		String retStr=null;
		
		if (depId!=null && !depId.trim().equals(""))
		{
			if(depType.intValue()==1)
			{
				retStr="routing_id"+"='"+escapeFilterValue(routingId)+"'"
						+" OR "
						+"routing_id"+"='"+escapeFilterValue(depId)+"'"
						+" OR "
						+"dependent_id"+"='"+escapeFilterValue(routingId)+"'"
						+" OR "
						+"dependent_id"+"='"+escapeFilterValue(depId)+"'";
			}
			else
			{
				retStr="routing_id"+"='"+escapeFilterValue(routingId)+"'"
						+" OR "
						+"routing_id"+"='"+escapeFilterValue(depId)+"'";
			}
		}
		else
		{
			retStr="routing_id"+"='"+escapeFilterValue(routingId)+"'";
		}
		
		return retStr;
	}

	/**
	 * Doubles single quotes so the value stays inside one quoted literal, e.g. a'b becomes a''b.
	 * Null is returned as null.
	 */
	private static String escapeFilterValue(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Status code 6 gives "1", anything else "0". Uses the current row of the cursor.
	 */
	private String getMessageType() {
		Integer status = (Integer)m_boActTable.getValue("status_code");
			if(status.intValue() == 6){
				return new String("1");
		}
		return new String("0");
	}

	private String getFunctionalSts(BoContext objCboContext, Integer internalStatus) {
		String methodResult = BackgroundActions.getStatusChoiceObjid_(objCboContext.getSession(), internalStatus);
   		return methodResult;
	}

}
