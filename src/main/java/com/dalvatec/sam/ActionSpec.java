package com.dalvatec.sam;

import mellano.core.vo.ServiceDefVo;
import mellano.core.vo.ServiceParamDefVo;

import com.mellano.aif.datamodel.Operation;
import com.mellano.aif.repository.OperationStore;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.cbo.Session;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The definition of a service: the resource, command and qualifier it runs, its parameters and
 * its service policy. Services are stored in rqst_def with their svc_type, their parameter roles
 * (rqst_fld_role, each with its fld_def) and their rqst_policy; an ActionSpec also travels as XML
 * (an ActionSpec element with one Param element per parameter).
 * @see ActionMgr#saveService(Session,String,String,String,ActionSpec)
 */
public class ActionSpec implements Cloneable
{
	/**
	 * Parameter access values (ParamDesc.PARAM_*) and the rqst_fld_role types they are stored
	 * as: 2 input, 3 output, 4 the output part of an in/out parameter, 5 an asynchronous return.
	 */
	public static final int[] PARAM_DESC_TYPE_VALUES = { 1, 2, 3, 4, 5 };
	public static final int[] ROLE_TABLE_TYPE_VALUES = { 2, 3, 4, 5, 5 };

	/** Specs read by findService, by service name. */
	private static Hashtable m_SpecCache = new Hashtable();

	private String m_ServiceName;
	private String m_Description;
	private String m_ResourceName;
	private String m_Command;
	private String m_Qualifier;
	private String m_PartnerId;
	private boolean m_bSimulateable = false;
	private boolean m_bPMOnly = false;
	private boolean m_bStatusTrans = false;
	private String m_FocusId = "";
	private ParamDesc[] m_ParamDesc;
	private ServicePolicy m_ServicePolicy = new ServicePolicy();

	ActionSpec(String serviceName, String description, String resourceName, String command,
		String qualifier, String partnerId, ParamDesc[] params)
	{
		m_ServiceName = serviceName;
		m_Description = description;
		m_ResourceName = resourceName;
		m_Command = command;
		m_Qualifier = qualifier;
		m_PartnerId = partnerId;
		m_ParamDesc = params;
	}

	/**
	 * @return the spec of the service, read once and then kept until RemoveSpecFromCache
	 * @throws CboError SAM_INVALID_SERVICE when there is no such service
	 */
	public static ActionSpec findService(Session session, String serviceName)
	{
		ActionSpec spec = (ActionSpec)m_SpecCache.get(serviceName);
		if (spec == null)
		{
			spec = createFromService(session, serviceName);
			if (spec == null)
				SamBase.throwError(session, "ActionSpec.findService", "SAM_INVALID_SERVICE", serviceName);
			m_SpecCache.put(serviceName, spec);
		}
		return spec;
	}

	public static void RemoveSpecFromCache(String serviceName)
	{
		m_SpecCache.remove(serviceName);
	}

	/** @return the service as stored, or null when there is no such service */
	public static ActionSpec createFromService(Session session, String serviceName)
	{
		return readService(session, serviceName, false);
	}

	/**
	 * Reads the service with what its AIF operation needs besides: whether its bean is a process
	 * manager action bean and whether a status transition runs it.
	 */
	public static ActionSpec createSpecForAif(Session session, String serviceName)
	{
		ActionSpec spec = readService(session, serviceName, true);
		if (spec == null)
			SamBase.throwError(session, "ActionSpec.createSpecForAif", "SAM_INVALID_SERVICE", serviceName);
		return spec;
	}

	private static ActionSpec readService(Session session, String serviceName, boolean bForAif)
	{
		FormContext form = session.createFormContext();
		try
		{
			Generic rqstDef = form.createGenericBO("rqst_def");
			Generic svcType = createChild(form, "svc_type", "rqst_def2svc_type", rqstDef);
			Generic rqstPolicy = createChild(form, "rqst_policy", "rqst_def2rqst_policy", rqstDef);
			Generic rqstFldRole = createChild(form, "rqst_fld_role", "rqst_def2rqst_fld_role", rqstDef);
			Generic fldDef = createChild(form, "fld_def", "rqst_fld_role2fld_def", rqstFldRole);
			rqstDef.setDataFields("*");
			rqstFldRole.setSortOrder("position A");
			// The copy of the current operation mode comes first when both copies exist.
			rqstDef.setSortOrder(ActionMgr.getOperationMode(session) == ActionMgr.OPERATION_MODE_USER
				? "is_baseline A" : "is_baseline D");
			rqstDef.addFilterCondition("svc_name", "=", serviceName);
			rqstDef.query();
			if (rqstDef.getCount() == 0)
				return null;

			ActionSpec spec = new ActionSpec(text(rqstDef.getValue("svc_name")),
				text(rqstDef.getValue("description")), text(svcType.getValue("rsrc")),
				text(svcType.getValue("command")), text(rqstDef.getValue("qualifier")),
				text(rqstDef.getValue("partner_id")), readParams(rqstFldRole, fldDef));
			spec.m_bSimulateable = number(rqstDef.getValue("is_simulateable")) != 0;
			if (rqstPolicy.getCount() > 0)
				spec.m_ServicePolicy = readServicePolicy(rqstPolicy);

			if (bForAif)
			{
				spec.m_bPMOnly = spec.getResourceName().compareToIgnoreCase(SamBase.RES_ACTION_BEAN) == 0
					&& isPMActionBean(spec.getQualifier());
				Generic transn = form.createGenericBO("transn");
				transn.addFilterCondition("post_action2rqst_def", "=", rqstDef.getId());
				transn.query();
				spec.m_bStatusTrans = transn.getCount() > 0;
			}
			return spec;
		}
		finally
		{
			form.release();
		}
	}

	private static Generic createChild(FormContext form, String table, String relation, Generic parent)
	{
		Generic bo = form.createGenericBO(table);
		bo.setDataFields("*");
		bo.setParentRelation(relation);
		bo.setParentBO(parent);
		return bo;
	}

	/**
	 * One parameter per position. An in/out parameter is stored as an input role and an output
	 * role at the same position; its flags are those of the input role and its simulated value
	 * that of the output role.
	 */
	private static ParamDesc[] readParams(Generic rqstFldRole, Generic fldDef)
	{
		TreeMap byPosition = new TreeMap();
		TreeMap accessByPosition = new TreeMap();
		rqstFldRole.moveFirst();
		for (int i = 0; i < rqstFldRole.getCount(); i++, rqstFldRole.moveNext())
		{
			Integer position = new Integer(number(rqstFldRole.getValue("position")));
			int type = number(rqstFldRole.getValue("type"));
			ParamDesc param = (ParamDesc)byPosition.get(position);
			int access = accessByPosition.containsKey(position)
				? ((Integer)accessByPosition.get(position)).intValue() : 0;
			int flags = SamBase.makeFlagsInt(text(rqstFldRole.getValue("optional")),
				ParamDesc.PARAM_FLAG_NAMES, ParamDesc.PARAM_FLAG_VALUES);
			if (param == null)
			{
				param = new ParamDesc(false);
				param.setParamDesc(text(fldDef.getValue("fld_name")), text(fldDef.getValue("description")),
					0, flags, text(fldDef.getValue("fld_class")), "", "");
				byPosition.put(position, param);
			}
			if (type == 2)
				param.setParamFlags(flags);
			if (type != 2 || param.getSimulatedValue().length() == 0)
				param.setSimulatedValue(text(rqstFldRole.getValue("simulated_value")));
			accessByPosition.put(position, new Integer(access | (1 << type)));
		}

		ParamDesc[] params = (ParamDesc[])byPosition.values().toArray(new ParamDesc[byPosition.size()]);
		Integer[] roles = (Integer[])accessByPosition.values().toArray(new Integer[byPosition.size()]);
		for (int i = 0; i < params.length; i++)
		{
			int roleBits = roles[i].intValue();
			boolean bIn = (roleBits & (1 << 2)) != 0;
			int access;
			if ((roleBits & (1 << 5)) != 0)
				access = bIn ? ParamDesc.PARAM_INOUT_ASYNCRET : ParamDesc.PARAM_ASYNCRET;
			else if ((roleBits & ((1 << 3) | (1 << 4))) != 0)
				access = bIn ? ParamDesc.PARAM_INOUT : ParamDesc.PARAM_OUT;
			else
				access = ParamDesc.PARAM_IN;
			params[i].setParamAccess(access);
		}
		return params;
	}

	/** @return the policy in the current row of a rqst_policy object */
	static ServicePolicy readServicePolicy(Generic bo)
	{
		return new ServicePolicy(bo.getId(), text(bo.getValue("policy_name")),
			text(bo.getValue("description")), text(bo.getValue("error_hdlr_cls")),
			text(bo.getValue("success_hdlr_cls")), number(bo.getValue("fg_log_level")),
			number(bo.getValue("error_strategy")), number(bo.getValue("async_action")),
			number(bo.getValue("max_resubmits")), number(bo.getValue("resubmit_interval")),
			number(bo.getValue("max_conn_retries")), number(bo.getValue("conn_retry_interval")), text(bo.getValue("async_rply_svc_name")), number(bo.getValue("async_rply_time_out")));
	}

	private static boolean isPMActionBean(String className)
	{
		try
		{
			return IPMActionBean.class.isAssignableFrom(Class.forName(className));
		}
		catch (ClassNotFoundException e)
		{
			return false;
		}
	}

	private static String text(Object value)
	{
		return value == null ? "" : value.toString().trim();
	}

	private static int number(Object value)
	{
		return value instanceof Number ? ((Number)value).intValue() : 0;
	}

	// ---- XML and value object forms

	/**
	 * Reads the XML form written by toXml.
	 * @throws CboError when the text is not such XML
	 */
	public static ActionSpec fromXml(Session session, String xml)
	{
		ActionSpec spec = null;
		try
		{
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
			NodeList nodes = root.getElementsByTagName("Param");
			ParamDesc[] params = new ParamDesc[nodes.getLength()];
			for (int i = 0; i < params.length; i++)
			{
				params[i] = new ParamDesc(false);
				params[i].fromXmlNodeMap(nodes.item(i).getAttributes(), i);
			}
			spec = new ActionSpec(root.getAttribute("ServiceName"), root.getAttribute("Description"),
				root.getAttribute("ResourceName"), root.getAttribute("Command"),
				root.getAttribute("Qualifier"), root.getAttribute("PartnerId"), params);
			spec.m_bSimulateable = SamBase.makeBoolean(root.getAttribute("Simulateable"));
			spec.m_bPMOnly = SamBase.makeBoolean(root.getAttribute("PMOnly"));
			spec.m_bStatusTrans = SamBase.makeBoolean(root.getAttribute("StatusTrans"));
			spec.m_FocusId = root.getAttribute("FocusId");
		}
		catch (Exception e)
		{
			SamBase.throwError(session, "ActionSpec.fromXml", "SAM_CBO_EXCEPTION_OCCURRED",
				new String[] { e.toString() }, e);
		}
		return spec;
	}

	public String toXml()
	{
		XmlWriter root = new XmlWriter(null, "ActionSpec", null);
		root.addAttr("ServiceName", m_ServiceName);
		root.addAttr("Description", m_Description);
		root.addAttr("ResourceName", m_ResourceName);
		root.addAttr("Command", m_Command);
		root.addAttr("Qualifier", m_Qualifier);
		root.addAttr("PartnerId", m_PartnerId);
		root.addAttr("Simulateable", m_bSimulateable ? "Y" : "N");
		root.addAttr("PMOnly", m_bPMOnly ? "Y" : "N");
		root.addAttr("StatusTrans", m_bStatusTrans ? "Y" : "N");
		root.addAttr("FocusId", m_FocusId);
		for (int i = 0; i < m_ParamDesc.length; i++)
			m_ParamDesc[i].toXml(root);
		StringWriter out = new StringWriter();
		root.write(0, out);
		return out.toString();
	}

	public static ActionSpec fromServiceDefVo(ServiceDefVo vo)
	{
		ServiceParamDefVo[] voParams = vo.getParams();
		ParamDesc[] params = new ParamDesc[voParams.length];
		for (int i = 0; i < params.length; i++)
		{
			params[i] = new ParamDesc(false);
			params[i].setParamDesc(voParams[i].getParamName(), voParams[i].getDescription(),
				voParams[i].getParamAccess(), voParams[i].getParamFlags(), voParams[i].getParamClass(),
				"", "", voParams[i].getSimulatedValue());
		}
		ActionSpec spec = new ActionSpec(vo.getServiceName(), vo.getDescription(), vo.getResourceName(),
			vo.getCommand(), vo.getQualifier(), "", params);
		spec.m_bSimulateable = vo.isSimulatable();
		return spec;
	}

	public ServiceDefVo toServiceDefVo()
	{
		ServiceDefVo vo = new ServiceDefVo();
		vo.setServiceName(m_ServiceName);
		vo.setDescription(m_Description);
		vo.setSimulatable(m_bSimulateable);
		vo.setResourceName(m_ResourceName);
		vo.setCommand(m_Command);
		vo.setQualifier(m_Qualifier);
		ServiceParamDefVo[] voParams = new ServiceParamDefVo[m_ParamDesc.length];
		for (int i = 0; i < voParams.length; i++)
		{
			voParams[i] = new ServiceParamDefVo(m_ParamDesc[i].getParamName(),
				m_ParamDesc[i].getDescription(), m_ParamDesc[i].getParamClass(),
				m_ParamDesc[i].getSimulatedValue(), m_ParamDesc[i].getParamAccess(),
				m_ParamDesc[i].getParamFlags());
		}
		vo.setParams(voParams);
		return vo;
	}

	/** A copy whose parameters can be changed without changing this spec. */
	public Object clone() throws CloneNotSupportedException
	{
		ActionSpec spec = (ActionSpec)super.clone();
		spec.m_ParamDesc = new ParamDesc[m_ParamDesc.length];
		for (int i = 0; i < m_ParamDesc.length; i++)
			spec.m_ParamDesc[i] = (ParamDesc)m_ParamDesc[i].clone();
		return spec;
	}

	// ---- simulation and resource

	/**
	 * A simulateable service is simulated when the ServiceSimulation node of the configuration
	 * has "simulate" set to Y and either lists the service under its Service node or has none.
	 */
	public boolean isServiceSimulated(Session session)
	{
		if (!m_bSimulateable)
			return false;
		IEnvConfig root = session.getApp().getEnvConfigNode(null);
		IEnvConfig sim = root == null ? null : root.readNode("ServiceSimulation");
		if (sim == null || !SamBase.makeBoolean(sim.readString("simulate", "")))
			return false;
		IEnvConfig services = sim.readNode("Service");
		return services == null || services.isKeyConfigured(m_ServiceName);
	}

	/** @return the type of the service's resource, e.g. "JmsQueue" for "JmsQueue.Orders" */
	public String getResourceTypeName(Session session)
	{
		ResourceDef def = findResourceType();
		return def != null ? def.getResourceTypeName() : resourceTypePrefix();
	}

	/** True when the service's resource type runs on the server. */
	public boolean isServerAction()
	{
		ResourceDef def = findResourceType();
		return def != null && def.isServer();
	}

	private ResourceDef findResourceType()
	{
		return ResourceMgr.findResourceType(resourceTypePrefix());
	}

	private String resourceTypePrefix()
	{
		int nIndex = m_ResourceName.indexOf('.');
		return nIndex > 0 ? m_ResourceName.substring(0, nIndex) : m_ResourceName;
	}

	/** @return the integration operation made from the service, or null when there is none */
	public Operation getAifOperation()
	{
		return OperationStore.get().queryOperationBySamService(m_ServiceName);
	}

	// ---- properties

	public String getServiceName()			{ return m_ServiceName; }
	public void setServiceName(String name)	{ m_ServiceName = name; }
	public String getResourceName()			{ return m_ResourceName; }
	public String getCommand()				{ return m_Command; }
	public String getQualifier()			{ return m_Qualifier; }
	public String getPartnerId()			{ return m_PartnerId; }
	public boolean isSimulateable()			{ return m_bSimulateable; }
	public boolean isPMOnly()				{ return m_bPMOnly; }
	public boolean isStatusTrans()			{ return m_bStatusTrans; }
	public String getFocusId()				{ return m_FocusId; }
	public ServicePolicy getServicePolicy()	{ return m_ServicePolicy; }
	public ParamDesc[] getParamDesc()		{ return m_ParamDesc; }

	public void setParamDesc(ParamDesc[] params)
	{
		m_ParamDesc = params == null ? new ParamDesc[0] : params;
	}
}
