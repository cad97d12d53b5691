package com.dalvatec.bap;

import mellano.core.vo.SvcParamBlock;

import com.mellano.aif.consumer.OperationInfo;
import com.mellano.aif.consumer.OperationInputs;
import com.dalvatec.cbo.BoUtil;
import com.dalvatec.sam.LogDataVo;
import com.dalvatec.xvobase.ObjectSerializer;

import java.util.Calendar;

/**
 * This class represents an incoming Action, and provides a well-defined
 * API for accessing it's (read only) attributes/content.
 */
public final class ActionInfo {
	private String m_strProcInstObjid;
	private String m_strGroupInstObjid;
	private String m_strObjid;
	private String m_strTransactionId;
	private String m_strSequenceId;
	private String m_strServiceName;
	private String m_strRoutingId;
	private String m_strDependentId;
	private Calendar m_EffectiveDate;
	private String m_strSequenceKey;

	private String m_strRefRelId;
	private String m_strFocusType;
	private String m_strFocusObjid;
	private Calendar m_CreateTime;
	private int m_nStatusCode;
	private Calendar m_UpdateTime;
	private int m_nSubmitCount;
	private int m_nActionType;
	private String m_strLogData;
	private SvcParamBlock m_SvcParamBlock;
	private String m_strAdditionalInfo;
	private boolean m_bIsProxyReady;
	private String m_strActivityId;
	private int m_nDependencyType;
	private int m_nConnectionCount;
	private String m_strRqstInstObjid;
	private OperationInputs m_OperationInputs;
	private OperationInfo m_OperationInfo;
	private String m_OperationId; // AIF integration
	private boolean m_bAifOperation; // set true if AIF operation
	private String m_strUserObjid;

	// no getter since this data is internal only - not interesting for service
	private boolean m_bDeserialized;

	/**
	 * Only classes in this package can create instances. logData is kept as text and is parsed
	 * lazily on first access through a parsing getter.
	 */
	ActionInfo(String objid
			  ,String transaction_id
			  ,String sequenceId
			  ,String serviceName
			  ,String routingId
			  ,String dependentId
			  ,Calendar effectiveDate
			  ,String sequenceKey
			  ,String activityId
			  ,String procInstId
			  ,String groupInstId
			  ,String refRelId
			  ,int isProxyReady
			  ,String focusType
			  ,String focusObjid
			  ,Calendar createTime
			  ,int statusCode
			  ,Calendar updateTime
			  ,int submitCount
			  ,int connCount
			  ,int actionType
			  ,int dependencyType
			  ,String rqstInstObjid
			  // the following param is unserialized during processing of the log field in the action -
			  // m_SvcParamBlock
			  ,String logData
			  ,String userObjid)
	{
		m_strObjid = objid;
		m_strTransactionId = transaction_id;
		m_strSequenceId = sequenceId;
		m_strServiceName = serviceName;
		m_strRoutingId = routingId;
		m_strDependentId = dependentId;
		m_EffectiveDate = effectiveDate;
		m_strSequenceKey = sequenceKey;
		m_strActivityId = activityId;
		m_strProcInstObjid = procInstId;
		m_strGroupInstObjid = groupInstId;
		// Any value other than 2 means ready, so both 0 and 1 give true.
		m_bIsProxyReady = (isProxyReady != 2);
		m_strRefRelId = refRelId;
		m_strFocusType = focusType;
		m_strFocusObjid = focusObjid;
		m_CreateTime = createTime;
		m_nStatusCode = statusCode;
		m_UpdateTime = updateTime;
		m_nSubmitCount = submitCount;
		m_nActionType = actionType;
		m_nConnectionCount = connCount;
		m_nDependencyType = dependencyType;
		m_strRqstInstObjid = rqstInstObjid;
		m_strLogData = logData;
		// Starts false and becomes true only in deserialize, when the parsed log data holds an
		// operation id.
		m_bAifOperation = false;
		m_strUserObjid = userObjid;
	}



	/**
	 * Lazily deserializes the log data into its parts.
	 */
	private void deserialize() throws Throwable
	{
		LogDataVo logData = null;

            // check if log data is null
		if (m_strLogData == null)
		{
			m_SvcParamBlock = null;
			m_strAdditionalInfo = null;
			m_bDeserialized = true;
			m_OperationId = null;
			m_OperationInfo = null;
			m_OperationInputs = null;
			return;
		}

		try
		{
			// use simple deserialization to obtain LogDataVo
			logData =
				(LogDataVo) ObjectSerializer.deserializeDurableObject(BoUtil.textToBinary(m_strLogData));

			if (logData != null)
			{
				// obtain additional info and xml blocks
				m_SvcParamBlock = logData.getSvcParamBlock();
				m_strAdditionalInfo = logData.getAdditionalInfo();
				m_OperationInputs = logData.getOperationInputs();
				m_OperationId = logData.getOperationId();
				m_OperationInfo = logData.getOperationInfo();
			}
			if(m_OperationId != null)
			{
				m_bAifOperation = true;
			}

		}
		catch (Throwable t)
		{
				// Rethrows without setting m_bDeserialized, so the next parsing getter tries the
				// parse again.
				throw t;
		}

		// Set only after a successful parse, or after a null result.
		m_bDeserialized = true;
	}

	/**
	 * Return parse SvcParamBlock
	 */
	public SvcParamBlock getSvcParamBlock()  throws Throwable
	{
		if (!m_bDeserialized)
		{
			deserialize();
		}

		return m_SvcParamBlock;
	}

	/**
	 * Return parsed OperationInputs
	 */
	public OperationInputs getOperationInputs()  throws Throwable
	{
		if (!m_bDeserialized)
		{
			deserialize();
		}

		return m_OperationInputs;
	}

	/**
	 * Return parsed additional info
	 */
	public String getAdditionalInfo()  throws Throwable
	{
		if (!m_bDeserialized)
		{
			deserialize();
		}

		return m_strAdditionalInfo;
	}

    /**
     * Return the procInstObjid
     */
	public String getProcInstObjid(){
		return m_strProcInstObjid;
	}
    
    /**
     * Return the getGroupInstObjid
     */
	public String getGroupInstObjid(){
		return m_strGroupInstObjid;
	}
    
	/**
	 * Return the ServiceName (generation info).
	 */
	public String getServiceName() {
		return m_strServiceName;
	}

	/**
	 * Return the unique objid
	 */
	public String getActionObjid() { return m_strObjid; }
	
	/**
	 * Return the unique sequenceKey
	 */
	public String getSequenceKey() { return m_strSequenceKey; }

	/**
	 * Return the activity id
	 */
	public String getActivityId() { return m_strActivityId; }
	
	/**
	 * Return the m_strFocusType
	 */
	public String getFocusType() { return m_strFocusType; }
	
	/**
	 * Return the m_strFocusObjid
	 */	
	public String getFocusObjid() { return m_strFocusObjid; }

	/**
	 * Return the RoutingId for this action.
	 */
	public String getRoutingId() {
		return m_strRoutingId;
	}

	/**
	 * Return the DependentId for this action.
	 */
	public String getDependentId() {
		return m_strDependentId;
	}

	/**
	 * Return the logical timestamp (business date) of this action.
	 */
	public Calendar getEffectiveDate() {
		return m_EffectiveDate;
	}

	/**
	 * Return the timestamp (date and time) when this action was created.
	 */
	public Calendar getCreateTime() {
		return m_CreateTime;
	}

	/**
	 * Return the timestamp (date and time) when this action status was last updated.
	 */
	public Calendar getUpdateTime() {
		return m_UpdateTime;
	}

	/**
	 * Return the number of times this action was retried.
	 */
	public int getResubmitCount() {
		return m_nSubmitCount;
	}
	
	/**
	 * Return the action type
	 */
	public int getActionType()
	{
		return m_nActionType;
	}
	
	/**
	 * Return the action status code
	 */
	public int getStatusCode()
	{
		return m_nStatusCode;
	}
	
	public int getDependencyType() { return m_nDependencyType; }
	public int getConnectionCount() { return m_nConnectionCount; }

	public String getTransactionId() {
		return m_strTransactionId;
	}
	
	public String getSequenceId() {
		return m_strSequenceId;
	}
	
	public String getRqstInstObjid() {
		return m_strRqstInstObjid;
	}
	             
	/**
	 * Unlike the other parsed parts, this does not trigger deserialize. It returns null until
	 * getSvcParamBlock, getOperationInputs, getAdditionalInfo or isAifOperation has been called.
	 */
	public OperationInfo getOperationInfo()
	{
		return m_OperationInfo;
	}
	/**
	 * Also does not trigger deserialize; it stays null until a parsing getter has run.
	 */
	public String getOperationId()
	{
		return m_OperationId;
	}

	public String getUserObjid() {
		return m_strUserObjid;
	}

	public boolean isAifOperation() throws Throwable {
		if(!m_bDeserialized){
			deserialize();
		}
		return m_bAifOperation;
	}
	
	/**
	 * These accessors are package-private and return raw, unparsed state.
	 */
	String getLogDataAsString_() { return m_strLogData; }
	String getRefRelId_() { return m_strRefRelId; }
	boolean isProxyReady_() { return m_bIsProxyReady; }
}
