/*
 * Carries the parameters of one service-operation submission as a value object. Every property
 * lives in the keyed store inherited from VoBase and is read and written under a fixed string key
 * such as "routing_id" or "operation_id". The constructors address the target either by external
 * id, type and CRM relation or by a routing id, and can add a dependant, a sequence key, an
 * effective date and an exclusivity flag. Each one first runs the no-argument constructor, so
 * system id and sequence key start as empty strings and the exclusive flag as false before any
 * argument overwrites them.
 */
package com.dalvatec.bap;

import mellano.core.vo.VoBase;

import com.mellano.aif.consumer.OperationInfo;
import com.mellano.aif.consumer.OperationInputs;

import java.util.Date;

public class BapSubmitVo extends VoBase{
	

	/**
	 * Default for system id and sequence key, so those keys hold a value even when a constructor
	 * does not receive one.
	 */
	private final String EMPTY_STR = "";
	
	/**
	 * Sets the defaults that every other constructor relies on through its this() call; the
	 * external, routing, dependant, date and operation keys stay unset here.
	 */
	public BapSubmitVo() {
		setSystemId(EMPTY_STR);
		setStrSequenceKey(EMPTY_STR);
		setExclusive(false);
	}

	/**
	 * The sequence key stays empty and the exclusive flag stays false because this constructor
	 * takes neither, and no effective date is stored.
	 */
	public BapSubmitVo(String externId, String externType, String strCrmRelationType, String strSystemId, 
		OperationInputs svcOpInputs, String operationId, OperationInfo svcOpInfo) {
		this();
		setExternId(externId);
		setExternType(externType);
		setCrmRelation(strCrmRelationType);
		setSystemId(strSystemId);
		setSvcOpInputs(svcOpInputs);
		setOperationId(operationId);
		setSvcOpInfo(svcOpInfo);
	}
	/**
	 * Routing-id form: system id keeps its empty default, and no external or dependant keys are
	 * set.
	 */
	public BapSubmitVo(String routingId, OperationInputs svcOpInputs, String operationId, OperationInfo svcOpInfo) {
		this();
		setRoutingId(routingId);
		setSvcOpInputs(svcOpInputs);
		setOperationId(operationId);
		setSvcOpInfo(svcOpInfo);
	}

	/**
	 * The dependant is given by its own external id, type and CRM relation, stored under
	 * "dependant_" keys separate from the primary target's.
	 */
	public BapSubmitVo(String externId, String externType, String strCrmRelationType, String strDepExternId,
			String strDepExternType, String strDepCrmRelationType, String strSystemId, String strSequenceKey,
			Date effectiveDate, boolean isExclusive, String strOperationId, 
			OperationInputs svcOpInputs, OperationInfo svcOpInfo) {
		this();
		setExternId(externId);
		setExternType(externType);
		setCrmRelation(strCrmRelationType);
		setDepExternId(strDepExternId);
		setDepExternType(strDepExternType);
		setDepCrmRelation(strDepCrmRelationType);
		setSystemId(strSystemId);
		setStrSequenceKey(strSequenceKey);
		setEffectiveDate(effectiveDate);
		setExclusive(isExclusive);
		setOperationId(strOperationId);
		setSvcOpInputs(svcOpInputs);
		setSvcOpInfo(svcOpInfo);
	}

	/**
	 * Routing-id form with a dependant given by a single dependant id rather than an external id,
	 * type and relation triple.
	 */
	public BapSubmitVo(String routingId, String dependantId, String strSequenceKey, Date EffectiveDate,
			boolean isExclusive, String strOperationId, 
			OperationInputs svcOpInputs, OperationInfo svcOpInfo) {
		this();
		setRoutingId(routingId);
		setDependantId(dependantId);
		setStrSequenceKey(strSequenceKey);
		setEffectiveDate(EffectiveDate);
		setExclusive(isExclusive);
		setOperationId(strOperationId);
		setSvcOpInputs(svcOpInputs);
		setSvcOpInfo(svcOpInfo);
	}

	/**
	 * Returns whatever the last constructor or setRoutingId call stored under "routing_id".
	 */
	public String geRoutingId() {		
		return super.getStringValue("routing_id");
	}

	public void setRoutingId(String routingId){		
		super.setStringValue("routing_id", routingId);
	}

	public String getCrmRelation() {		
		return super.getStringValue("crm_relation");
	}

	public void setDependantId(String dependantId){
		super.setStringValue("dependant_id", dependantId);
	}

	public String getDependantId() {		
		return super.getStringValue("dependant_id");
	}

	public void setCrmRelation(String crmRelation){
		super.setStringValue("crm_relation", crmRelation);
	}
	public String getDepCrmRelation() {
		
		return super.getStringValue("dependant_crm_relation");
	}
	
	public void setDepCrmRelation(String depCrmRelation){
		super.setStringValue("dependant_crm_relation", depCrmRelation);
	}
	
	public String getDepExternId() {

		return super.getStringValue("dependant_external_id");
	}
	
	public void setDepExternId(String depExternId){
		super.setStringValue("dependant_external_id", depExternId);
	}
	
	public String getDepExternType() {
		
		return super.getStringValue("dependant_external_type");
	}
	
	public void setDepExternType(String depExternType){
		super.setStringValue("dependant_external_type", depExternType);
	}
	
	public Date getEffectiveDate() {		
		return super.getDateValue("effective_date");
	}
	
	public void setEffectiveDate(Date effectiveDate) {
		super.setDateValue("effective_date", effectiveDate);
	}
	
	public String getExternId() {		
		return super.getStringValue("external_id");
	}
	
	public void setExternId(String externId){
		super.setStringValue("external_id", externId);
	}
	
	public String getExternType() {		
		return getStringValue("external_type");
	}
	
	public void setExternType(String externType){
		super.setStringValue("external_type", externType);
	}

	/**
	 * Every constructor writes this key, false by default, through the no-argument constructor.
	 */
	public boolean getExclusive() {		
		return super.getBooleanValue("is_exclusive");
	}
	
	public void setExclusive(boolean isExclusive) {
		super.setBooleanValue("is_exclusive", isExclusive);
	}
	
	public String getSystemId() {		
		return super.getStringValue("system_id");
	}

	public void setSystemId(String strSystemId) {		
		super.setStringValue("system_id", strSystemId);
	}

	public String getStrSequenceKey() {		
		return super.getStringValue("sequence_key");
	}
	
	public void setStrSequenceKey(String strSequenceKey){
		super.setStringValue("sequence_key", strSequenceKey);
	}
	
	

	/**
	 * Casts the object stored under "service_operation_info"; setSvcOpInfo stores only
	 * OperationInfo values there.
	 */
	public OperationInfo getSvcOpInfo() {
		return (OperationInfo)super.getObjectValue("service_operation_info");
	}
	
	public void setOperationId(String strOperationId) {
		super.setStringValue("operation_id", strOperationId);
	}
		
	public String getOperationId() {
		return super.getStringValue("operation_id");
	}
	
	public void setSvcOpInfo(OperationInfo svcOpInfo){		
		super.setObjectValue("service_operation_info", svcOpInfo);
	}

	/**
	 * Same cast pattern for "service_operation_inputs", which setSvcOpInputs fills.
	 */
	public OperationInputs getSvcOpInputs() {
		return (OperationInputs)super.getObjectValue("service_operation_inputs");
	}

	public void setSvcOpInputs(OperationInputs svcOpInputs) {
		super.setObjectValue("service_operation_inputs", svcOpInputs);
	}
	
}
