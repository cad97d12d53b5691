package com.dalvatec.cih.common.extref;

import com.mellano.cih.common.core.EntityIDBase;
import com.mellano.cih.common.core.ExtRefWithRelationData;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.DdDataDict;
import com.dalvatec.cbo.DdRelation;
import com.dalvatec.cbo.DdTable;
import com.dalvatec.jbo.ExternalEntityJBO;

import java.util.HashMap;

/**
 * Resolves external keys to CRM objects through the external references of the CRM
 * (ExternalEntityJBO).
 */
public class ExternalRelationAPI
{
	/** Subsystem name of the CRM ids this API returns. */
	public static final String CRM_SUBSYSTEM = "CRM";

	private BoContext m_BoContext = null;

	public void setBoContext(BoContext boContext)
	{
		m_BoContext = boContext;
	}

	/**
	 * Finds the CRM objects referenced by the external key: the external entity type of extRef, and
	 * the "id" of its master identifier in its master subsystem. Only objects of the table that
	 * crmRelation leads to are returned.
	 * @return one id per object found, each with the identifier "objid" in the CRM subsystem
	 */
	public EntityIDBase[] GetRelatedCRMIdForExternalKey(ExtRefWithRelationData extRef, String crmRelation)
	{
		EntityIDBase.MasterId externKey = extRef.getentityID().getSourceId().getMasterId();
		ExternalEntityJBO bo = (ExternalEntityJBO)m_BoContext.createBO("com.dalvatec.jbo.ExternalEntityJBO");
		try
		{
			bo.setEntityType(extRef.getexternalEntityType());
			bo.addFilterCondition("extern_id", "=", String.valueOf(externKey.getMasterIdentifier().get("id")));
			bo.addFilterCondition("partner_id", "=", externKey.getMasterSubsystem());
			if (crmRelation != null && crmRelation.length() > 0)
				bo.addFilterCondition("clarify_type", "=", Integer.toString(getRelatedTableId(bo, crmRelation)));
			bo.query();

			EntityIDBase[] crmIds = new EntityIDBase[bo.getCount()];
			bo.moveFirst();
			for (int i = 0; i < crmIds.length; i++, bo.moveNext())
			{
				crmIds[i] = new EntityIDBase();
				EntityIDBase.MasterId crmKey = crmIds[i].new MasterId();
				HashMap identifier = new HashMap();
				identifier.put("objid", String.valueOf(bo.getValue("clarify_objid")).trim());
				crmKey.setMasterIdentifier(identifier);
				crmKey.setMasterSubsystem(CRM_SUBSYSTEM);
				crmIds[i].setSourceId(crmIds[i].new SourceId(crmKey, null));
			}
			return crmIds;
		}
		finally
		{
			bo.release();
		}
	}

	/** @return the type id of the table the relation of the external references leads to */
	private int getRelatedTableId(ExternalEntityJBO bo, String crmRelation)
	{
		DdRelation relation = bo.getDdTable().getRelationByName(crmRelation);
		String tableName = relation.getInvTableName();
		relation.release();
		DdDataDict dict = (DdDataDict)m_BoContext.getSession().createObj("Clarify.DdDataDict");
		DdTable table = dict.getTableByName(tableName);
		int id = table.getId();
		table.release();
		dict.release();
		return id;
	}
}
