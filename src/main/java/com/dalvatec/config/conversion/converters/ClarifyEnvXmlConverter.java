/*
 * Migrates the settings of a clarifyenv.xml file, read through IEnvConfig, into the clarifyEnv
 * node of the configuration tree held by a ConfigManager. initialize must run before convert. It
 * loads the file and looks up the target node, storing both in two fields that convert then reads.
 * convert calls a fixed sequence of per-element converters that read named top-level elements and
 * write matching nodes, attributes and name-keyed array elements under the target. It then copies
 * every top-level element that is not in the familiar list as a generic tree. Any load, lookup or
 * conversion failure is logged and ends the process with System.exit(1).
 */
package com.dalvatec.config.conversion.converters;

import com.mellano.config.ConfigManager;
import com.mellano.config.core.exception.ConfigException;
import com.mellano.config.core.model.MutableNode;
import com.dalvatec.cbo.EnvConfig;
import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.config.conversion.Logger;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * This class migrates clarifyenv.xml to ASC configuration data.
 */

public class ClarifyEnvXmlConverter extends ConfigConverterStep {

	/**
	 * Supplies the ASC tree; it is used only in initialize to find the clarifyEnv node.
	 */
	private ConfigManager m_configManager = null;
	/**
	 * Path handed to EnvConfig.readConfig during initialize.
	 */
	private String m_clarifyEnvXmlFileLocation = null;
	/**
	 * Parsed clarifyenv.xml root. It is null until initialize runs and is never null afterwards,
	 * because a failed load exits instead of returning.
	 */
	private IEnvConfig m_clarifyenvXmlRoot = null;
	/**
	 * Target clarifyEnv node in ASC, looked up in initialize; convert exits if it is still null.
	 */
	private MutableNode m_clarifyEnvXmlNode = null;
	/**
	 * Top-level element names that convertAll skips. The list is shared by all instances and
	 * filled once in the static block below.
	 */
	private static List s_familiarComponents = new ArrayList();


	static {
		// An element named here is converted only if one of the specific convert methods reads it.
		// A new specific converter whose element is not listed here would also be copied a second
		// time by convertAll.
		s_familiarComponents.add("ExternalAuthentication");
		s_familiarComponents.add("Resources");
		s_familiarComponents.add("OrderingResources");
		s_familiarComponents.add("XMLGateway");
		s_familiarComponents.add("ProcessManager");
		s_familiarComponents.add("MellanoProcMgr");
		s_familiarComponents.add("OMStandardIntegration");
		s_familiarComponents.add("ServiceSimulation");
		s_familiarComponents.add("CustTools");
		s_familiarComponents.add("EmailManager");
		s_familiarComponents.add("ServerManagedProcesses");
	}

	/**
	 * Only stores its arguments; no file or tree access happens until initialize.
	 */
	public ClarifyEnvXmlConverter(ConfigManager configManager,
			String clarifyEnvXmlFileLocation) {
		m_configManager = configManager;
		m_clarifyEnvXmlFileLocation = clarifyEnvXmlFileLocation;
	}

	@Override
	public void initialize() {
		Logger.writeInfo("Initializing clarifyenv.xml conversion.");

		// Loading runs first and exits the process on failure, so the node lookup below only
		// happens once a root has been read.
		m_clarifyenvXmlRoot = loadClarifyenvXmlFile(m_clarifyEnvXmlFileLocation);
		m_clarifyEnvXmlNode = getClarifyEnvXmlNode(m_configManager);
	}

	/**
	 * Looks up the child named clarifyEnv through the inherited getNode helper; a null result is
	 * caught later in convert.
	 */
	private MutableNode getClarifyEnvXmlNode(ConfigManager manager) {
		return getNode(manager, "clarifyEnv");
	}

	/**
	 * Returns only a loaded root. On an exception or a null result it logs, then ends the process
	 * with System.exit(1), so callers never see null from here.
	 */
	private IEnvConfig loadClarifyenvXmlFile(String clarifyEnvXmlFileLocation) {
		// Holds any thrown exception so that both failure modes, an exception and a null result,
		// go through one logging and exit path.
		Exception error = null;

		IEnvConfig clarifyenvXmlRoot = null;
		try {

			clarifyenvXmlRoot = EnvConfig.readConfig(clarifyEnvXmlFileLocation);

		} catch (Exception e) {
			error = e;
		}

		if (error != null || clarifyenvXmlRoot == null) {
			Logger.writeInfo("Error loading clarifyenv.xml: ");
			// A null result without an exception logs a new Exception, so the log still holds an
			// exception entry for this failure.
			if (error != null)
				Logger.writeException(error);
			else
				Logger.writeException(new Exception());

			Logger.writeInfo("Exiting...");
			System.exit(1);
		}

		return clarifyenvXmlRoot;
	}

	/**
	 * Checks the state set by initialize, then runs the conversion. Every error path logs and
	 * calls System.exit(1), so this method returns only after a full conversion.
	 */
	@Override
	public void convert() {

		// The catch takes any Exception, including runtime ones thrown from the converters, and
		// turns it into a logged exit with status 1.
		try {
			if (m_clarifyEnvXmlNode == null) {
				Logger
						.writeInfo("Error: could not find clarifyenv node in ASC.");
				Logger.writeException(new Exception());
				Logger.writeInfo("Exiting...");
				System.exit(1);
			}

			// Since loadClarifyenvXmlFile exits instead of returning null, this only triggers when
			// convert is called without initialize.
			if (m_clarifyenvXmlRoot == null) {
				Logger.writeInfo("Error: could not load clarifyenv.xml file.");
				Logger.writeException(new Exception());
				Logger.writeInfo("Exiting...");
				System.exit(1);
			}

			convertClarifyEnvXml(m_clarifyEnvXmlNode, m_clarifyenvXmlRoot);
		} catch (Exception e) {
			Logger
					.writeInfo("Error while converting clarifyenv.xml file: ");
			Logger.writeException(e);
			Logger.writeInfo("Exiting...");
			System.exit(1);
		}

		Logger.writeInfo("finished converting clarifyenv.xml file.");

	}

	/**
	 * Runs the specific converters first and convertAll last. Because convertAll skips the
	 * familiar names, each listed element is handled only by its own method and every other
	 * top-level element is copied generically.
	 */
	private void convertClarifyEnvXml(MutableNode envXmlNode,
			IEnvConfig xmlRoot) {

		// external auth
		convertExternalAuthentication(xmlRoot, envXmlNode);

		// resources
		convertSamResources(xmlRoot, envXmlNode);

		// ordering resources
		convertOrderingResources(xmlRoot, envXmlNode);

		// Xml Gateway
		convertXMLGateway(xmlRoot, envXmlNode);

		// Process Manager
		convertProcessManager(xmlRoot, envXmlNode);

		// OMStandardIntegration
		convertOMStandardIntegration(xmlRoot, envXmlNode);

		// ServiceSimulation
		convertServiceSimulation(xmlRoot, envXmlNode);

		// CustTools
		convertCustTools(xmlRoot, envXmlNode);

		// EmailManager
		convertEmailManager(xmlRoot, envXmlNode);

		// ServerManagedProcesses
		convertServerManagedProcesses(xmlRoot, envXmlNode);

		// converts rest of the nodes
		convertAll(xmlRoot, envXmlNode);

	}

	private void convertServiceSimulation(IEnvConfig xmlRoot,
			MutableNode envXmlNode) {
		// Returns without touching ASC when the source has no ServiceSimulation element, so no
		// empty node is created.
		IEnvConfig ServiceSimulationEnvCfg = xmlRoot.readNode("ServiceSimulation");

		if (ServiceSimulationEnvCfg == null)
			return;

		MutableNode ServiceSimulationNode = getNodeEX(envXmlNode,
				"ServiceSimulation", null,
				"Error getting ServiceSimulation node from ASC", true);

		// simulate is written only when non-empty. The empty-string default makes a missing
		// attribute behave the same as an empty one.
		String simulate = ServiceSimulationEnvCfg.readString("simulate", "");
		if (!isEmptyString(simulate))
			getNodeEX(ServiceSimulationNode, "simulate", simulate,
					"Error while converting ServiceSimulation.", false);

		IEnvConfig ServiceEnvConfig = ServiceSimulationEnvCfg.readNode("Service");
		if (ServiceEnvConfig == null)
			return;

		// Each key under Service becomes a Service array element named after the key, so keys a
		// and b give Service[name=a] and Service[name=b]. Only the names are carried over; values
		// under the keys are not read.
		Enumeration keys = ServiceEnvConfig.enumKeys();

		while (keys.hasMoreElements()) {
			String name = (String) keys.nextElement();
			if (isEmptyString(name))
				continue;

			getNodeArrayElemEX(ServiceSimulationNode, "Service", "name", name,
					"Error while processing ServiceSimulation Service: " + name);
		}
	}


	private void convertCustTools(IEnvConfig xmlRoot, MutableNode envXmlNode) {
		//TODO implement
	}


	/**
	 * Copies two expression groups: TextScrubExpression/Expr entries as flat Expr elements, and
	 * BouncedExpression entries grouped under one node per bounce type.
	 */
	private void convertEmailManager(IEnvConfig xmlRoot, MutableNode envXmlNode) {
		IEnvConfig emailManagerEnvCfg = xmlRoot.readNode("EmailManager");

		if (emailManagerEnvCfg == null)
			return;

		MutableNode emailManagerNode = getNodeEX(envXmlNode,
				"EmailManager", null,
				"Error getting EmailManager node from ASC", true);

		MutableNode TextScrubExpressionNode = getNodeEX(emailManagerNode,
				"TextScrubExpression", null,
				"Error getting TextScrubExpression node from ASC", true);

		// A missing TextScrubExpression/Expr yields an empty enumeration, so the loop below runs
		// zero times and the null config is never read. The TextScrubExpression node above is
		// still created.
		IEnvConfig TextScrubExpressionEnvConfig = emailManagerEnvCfg.readNode("TextScrubExpression/Expr");
		Enumeration keys = TextScrubExpressionEnvConfig == null ? new Vector().elements()
				: TextScrubExpressionEnvConfig.enumKeys();

		while (keys.hasMoreElements()) {
			String name = (String) keys.nextElement();
			// Entries with empty values are skipped. Others become Expr[name=key] with a value
			// child, so key k1 with value x gives TextScrubExpression/Expr[name=k1]/value=x.
			String val = TextScrubExpressionEnvConfig.readString(name, "");
			if (isEmptyString(val))
				continue;

			MutableNode element = getNodeArrayElemEX(TextScrubExpressionNode,
					"Expr", "name", name,
					"Error while processing EmailManager expression: " + name);

			getNodeEX(element, "value", val,
					"Error while converting EmailManager.", false);
		}

		IEnvConfig BouncedExpressionEnvConfig = emailManagerEnvCfg.readNode("BouncedExpression");

		MutableNode BouncedExpressionNode = getNodeEX(emailManagerNode,
				"BouncedExpression", null,
				"Error getting BouncedExpression node from ASC", true);

		// Each key names a bounce type whose expressions are read from the path type/Expr. For
		// example, key Hard reads Hard/Expr and writes
		// BouncedExpression/Hard/Expr[name=...]/value.
		keys = BouncedExpressionEnvConfig.enumKeys();

		while (keys.hasMoreElements()) {
			String name = (String) keys.nextElement();
			IEnvConfig exprType = BouncedExpressionEnvConfig.readNode(name+"/Expr");

			MutableNode BouncedExpressionTypeNode = getNodeEX(
					BouncedExpressionNode, name, null,
					"Error getting BouncedExpression node from ASC", true);

			Enumeration exprTypeKeys = exprType.enumKeys();

			while (exprTypeKeys.hasMoreElements()) {
				String exprTypeKey = (String) exprTypeKeys.nextElement();
				String val = exprType.readString(exprTypeKey, "");
				if (isEmptyString(val))
					continue;

				MutableNode element = getNodeArrayElemEX(
						BouncedExpressionTypeNode, "Expr", "name",
						exprTypeKey,
						"Error while processing EmailManager expression: "
								+ name);

				getNodeEX(element, "value", val,
						"Error while converting EmailManager.", false);
			}
		}

	}



	/**
	 * Converts the ServerManagedProcesses element to ASC.
	 * @param xmlRoot
	 * @param envXmlNode
	 */
	private void convertServerManagedProcesses(IEnvConfig xmlRoot,
			MutableNode envXmlNode) {
		// Returns before creating any ASC node when the element is absent.
		IEnvConfig ServerManagedProcessesEnvCfg = xmlRoot.readNode("ServerManagedProcesses");

		if (ServerManagedProcessesEnvCfg == null)
			return;

		MutableNode ServerManagedProcessesNode = getNodeEX(envXmlNode,
				"ServerManagedProcesses", null,
				"Error getting ServerManagedProcesses node from ASC", true);

		// Walks three levels: each child component, the ServerNode entries under it, and every
		// child type under each ServerNode. Non-empty attributes are copied at each level onto the
		// matching ASC node.
		Enumeration componentsEnum = ServerManagedProcessesEnvCfg
				.enumChildren();

		while (componentsEnum.hasMoreElements()) {
			String componentName = (String) componentsEnum.nextElement();

			MutableNode componentNode = getNodeEX(
					ServerManagedProcessesNode, componentName, null,
					"Error getting " + componentName + " node from ASC",
					true);

			IEnvConfig componentEnvConfig = ServerManagedProcessesEnvCfg
					.readNode(componentName);

			// component node attributes
			Enumeration atts = componentEnvConfig.enumAttributes();
			while (atts.hasMoreElements()) {
				String att = (String) atts.nextElement();
				String val = componentEnvConfig.readString(att, "");
				// The name attribute is skipped here and at the lower levels because it already
				// identifies the node or array element; empty values are skipped too.
				if (isEmptyString(val) || att.equalsIgnoreCase("name"))
					continue;

				// only the attributes that exists in ASC will be converted
				getNode(componentNode, att, val,
						"Error converting value of: "
								+ componentNode.getPath() + "\\" + att
								+ " attribute not found in ASC");

			}

			// Each ServerNode key of a component becomes ServerNode[name=key] under the component
			// node.
			IEnvConfig serverNodeEnvConfig = componentEnvConfig
					.readNode("ServerNode");
			Enumeration serverNodeNames = serverNodeEnvConfig.enumKeys();
			while (serverNodeNames.hasMoreElements()) {
				String serverNodeName = (String) serverNodeNames
						.nextElement();
				MutableNode serverNodeNode = getNodeArrayElemEX(
						componentNode, "ServerNode", "name",
						serverNodeName,
						"Error while processing ServerManagedProcesses\\"
								+ serverNodeName);

				IEnvConfig specServerNode = serverNodeEnvConfig
						.readNode(serverNodeName);

				// handle ServerNode attributes
				atts = specServerNode.enumAttributes();
				// atts is reused from the component loop. Reassigning it is harmless because that
				// loop has already run to completion.
				while (atts.hasMoreElements()) {
					String att = (String) atts.nextElement();
					String val = specServerNode.readString(att, "");

					if (isEmptyString(val) || att.equalsIgnoreCase("name"))
						continue;

					// only the attributes that exists in ASC will be
					// converted
					getNode(serverNodeNode, att, val,
							"Error converting value of: "
									+ serverNodeNode.getPath()
									+ "\\" + att
									+ " attribute not found in ASC");

				}

				// handle subchild node under ServerNode
				Enumeration serverNodeChilNames = specServerNode
						.enumChildren();
				// Every child element of a ServerNode is treated as a type whose keys become array
				// elements of that type. For example, child Port with key p1 gives
				// ServerNode[name=n]/Port[name=p1].
				while (serverNodeChilNames.hasMoreElements()) {
					String childType = (String) serverNodeChilNames
							.nextElement();
					IEnvConfig serverNodeChildTypeEnvConfig = specServerNode
							.readNode(childType);

					Enumeration serverNodeSpecChildTypeKeys = serverNodeChildTypeEnvConfig
							.enumKeys();
					while (serverNodeSpecChildTypeKeys.hasMoreElements()) {
						String serverNodeSpecChildTypeName = (String) serverNodeSpecChildTypeKeys
								.nextElement();
						MutableNode serverNodeChildNode = getNodeArrayElemEX(
								serverNodeNode, childType, "name",
								serverNodeSpecChildTypeName,
								"Error while processing ServerManagedProcesses\\"
										+ childType);
						IEnvConfig serverNodeSpecChildTypeNameEnvConfig = serverNodeChildTypeEnvConfig
								.readNode(serverNodeSpecChildTypeName);

						atts = serverNodeSpecChildTypeNameEnvConfig
								.enumAttributes();
						while (atts.hasMoreElements()) {
							String att = (String) atts.nextElement();
							String val = serverNodeSpecChildTypeNameEnvConfig
									.readString(att, "");

							if (isEmptyString(val)
									|| att.equalsIgnoreCase("name"))
								continue;

							// only the attributes that exists in ASC
							// will be converted
							getNode(serverNodeChildNode, att, val,
									"Error converting value of: "
											+ serverNodeChildNode.getPath()
											+ "\\" + att
											+ " attribute not found in ASC");

						}
					}
				}
			}
		}

	}

	/**
	 * converts all unkonwn configuration elements.
	 *
	 * @param clarifyenvXmlRoot
	 * @param envXmlNode
	 */
	private void convertAll(IEnvConfig clarifyenvXmlRoot,
			MutableNode envXmlNode) {
		// Only top-level children are checked against the familiar list; nested elements of
		// familiar components are never reached here.
		Enumeration configComponents = clarifyenvXmlRoot.enumChildren();

		while (configComponents.hasMoreElements()) {
			String componentName = (String) configComponents.nextElement();
			if (!isFamiliar(componentName)) {
				IEnvConfig component = clarifyenvXmlRoot
						.readNode(componentName);
				// The element's own text value is read from its parent by name and passed down, so
				// it can be set on the new ASC node.
				String val = clarifyenvXmlRoot.readString(componentName, "");
				convertUnfamiliar(component, envXmlNode, val);
			}

		}
	}

	private void convertUnfamiliar(IEnvConfig component,
			MutableNode envXmlNode, String value) {
		// Recursively mirrors one source element. It gets a same-named child under envXmlNode,
		// copies all of the element's attributes, then repeats the process for each child element
		// beneath it.
		MutableNode newNode = getNodeEX(envXmlNode, component
				.getNodeName(), value, "Error adding custom node: " +  component
				.getNodeName(), false);
		// When getNodeEX gives null, neither the element's attributes nor its children are copied.
		if (newNode == null) {
			// totally custom node
			return;
		}

		// copy config tree values to asc values.

		Enumeration configatts = component.enumAttributes();
		// Unlike the specific converters, this loop skips neither empty values nor the name
		// attribute.
		while (configatts.hasMoreElements()) {
			String componentName = (String) configatts.nextElement();
			String val = component.readString(componentName, "");
			getNodeEX(newNode, componentName, val, "Error adding custom node: " +  component
					.getNodeName(), false);
		}

		// Recursion depth follows the nesting depth of the source element.
		Enumeration configComponents = component.enumChildren();
		while (configComponents.hasMoreElements()) {
			String componentName = (String) configComponents.nextElement();
			IEnvConfig componentChild = component.readNode(componentName);
			String val = component.readString(componentName, "");
			convertUnfamiliar(componentChild, newNode, val);
		}

	}

	/**
	 * List.contains uses String.equals, so matching is exact and case-sensitive. An element
	 * spelled resources would not match Resources and would be copied by convertAll.
	 */
	private boolean isFamiliar(String componentName) {
		return s_familiarComponents.contains(componentName);
	}

	/**
	 * This method converts the OMStandardIntegration element to it's new
	 * location in the ASC.
	 *
	 * @param xmlRoot
	 * @param envXmlNode
	 */
	private void convertOMStandardIntegration(IEnvConfig xmlRoot,
			MutableNode envXmlNode) {
		IEnvConfig oMStandardIntegrationEnvCfg = xmlRoot
				.readNode("OMStandardIntegration");

		if (oMStandardIntegrationEnvCfg == null)
			return;

		MutableNode oMStandardIntegrationNode = getNodeEX(envXmlNode,
				"OMStandardIntegration", null,
				"Error getting OMStandardIntegration node from ASC", true);

		// Copies each child element's text value to a same-named node and skips empty ones;
		// attributes of OMStandardIntegration itself are not read.
		Enumeration childs = oMStandardIntegrationEnvCfg.enumChildren();
		while (childs.hasMoreElements()) {
			String childName = (String) childs.nextElement();
			String childVal = oMStandardIntegrationEnvCfg.readString(childName,
					"");

			if (isEmptyString(childVal))
				continue;

			// only the attributes that exists in ASC will be converted
			getNodeEX(oMStandardIntegrationNode,
					childName, childVal,
					"Error while converting OMStandardIntegration.", false);
		}
	}

	/**
	 * This method converts the ProcessManager element to it's new location in
	 * the ASC.
	 *
	 * @param xmlRoot
	 * @param envXmlNode
	 */
	private void convertProcessManager(IEnvConfig xmlRoot,
			MutableNode envXmlNode) {
		IEnvConfig processManagerEnvCfg = xmlRoot.readNode("ProcessManager");

		if (processManagerEnvCfg == null)
			return;

		MutableNode processManagerNode = getNodeEX(envXmlNode,
				"ProcessManager", null,
				"Error getting ProcessManager node from ASC", true);

		// Each scalar is written only when non-empty, so an absent value produces no write.
		String Val = processManagerEnvCfg.readString("StatusPollTime", "");
		if (!isEmptyString(Val))
			getNodeEX(processManagerNode, "StatusPollTime", Val,
					"Error while converting ProcessManager.", false);

		Val = processManagerEnvCfg.readString("YieldThreshold", "");
		if (!isEmptyString(Val))
			getNodeEX(processManagerNode, "YieldThreshold", Val,
					"Error while converting ProcessManager.", false);

		IEnvConfig dependentFieldPollerEnvCfg = processManagerEnvCfg
				.readNode("DependentFieldPoller");

		if (dependentFieldPollerEnvCfg != null) {
			MutableNode dependentFieldPollerNode = getNodeEX(processManagerNode,
					"DependentFieldPoller", null,
					"Error getting ProcessManager/DependentFieldPoller node from ASC",
					true);

			Val = dependentFieldPollerEnvCfg.readString("PollIntervalSeconds",
					"");
			if (!isEmptyString(Val))
				getNodeEX(dependentFieldPollerNode, "PollIntervalSeconds", Val,
						"Error while converting ProcessManager.", false);

			Val = dependentFieldPollerEnvCfg.readString("NumPollers", "");
			if (!isEmptyString(Val))
				getNodeEX(dependentFieldPollerNode, "NumPollers", Val,
						"Error while converting ProcessManager.", false);
		}

		IEnvConfig EJBContainerEnvConfig = processManagerEnvCfg
				.readNode("EJBContainer");
		// The EJBContainer node is requested only when a non-empty Resource value exists; an
		// EJBContainer element without Resource writes nothing.
		if (EJBContainerEnvConfig != null) {
			String res = EJBContainerEnvConfig.readString("Resource", "");
			if (!isEmptyString(res)) {
				MutableNode EJBContainerNode = getNodeEX(processManagerNode,
						"EJBContainer", null,
						"Error getting ProcessManager/EJBContainer node from ASC",
						true);
				if (EJBContainerNode != null) {
					getNodeEX(EJBContainerNode, "Resource", res,
							"Error getting ProcessManager/EJBContainer/Resource node from ASC",
							true);
				}
			}
		}

		// ExecutionDomains and JMSPriorities nodes are requested before the null checks, so
		// getNodeEX is called for them even when the source has no domains or priorities.
		IEnvConfig domains = processManagerEnvCfg
				.readNode("ExecutionDomains/Domain");
		MutableNode ExecutionDomainsNode = getNodeEX(processManagerNode,
				"ExecutionDomains", null,
				"Error getting ProcessManager/ExecutionDomains node from ASC",
				true);

		if (domains != null) {
			Enumeration domainsEnum = domains.enumKeys();
			while (domainsEnum.hasMoreElements()) {
				String domainName = (String) domainsEnum.nextElement();
				IEnvConfig domainEnvConfig = domains.readNode(domainName);

				MutableNode domainNode = getNodeArrayElemEX(
						ExecutionDomainsNode, "Domain", "name", domainName,
						"Error converting ProcessManager domain " + domainName);
				// Every domain attribute is passed to getNode as is, with no empty-value or name
				// filter; the priority loop below works the same way.
				Enumeration domainAtts = domainEnvConfig.enumAttributes();

				while (domainAtts.hasMoreElements()) {
					String att = (String) domainAtts.nextElement();
					String attVal = domainEnvConfig.readString(att, "");

					getNode(domainNode, att, attVal,
							"Error converting ProcessManager domain "
									+ domainName);
				}
			}
		}

		IEnvConfig priorities = processManagerEnvCfg
				.readNode("JMSPriorities/Priority");
		MutableNode JMSPrioritiesNode = getNodeEX(processManagerNode,
				"JMSPriorities", null,
				"Error getting ProcessManager/JMSPriorities node from ASC",
				true);

		if (priorities != null) {
			Enumeration prioritiesEnum = priorities.enumKeys();
			while (prioritiesEnum.hasMoreElements()) {
				String priorityName = (String) prioritiesEnum.nextElement();
				IEnvConfig priorityEnvConfig = priorities
						.readNode(priorityName);

				MutableNode priorityNode = getNodeArrayElemEX(
						JMSPrioritiesNode, "Priority", "name", priorityName,
						"Error converting ProcessManager priority "
								+ priorityName);
				Enumeration priorityAtts = priorityEnvConfig.enumAttributes();

				while (priorityAtts.hasMoreElements()) {
					String att = (String) priorityAtts.nextElement();
					String attVal = priorityEnvConfig.readString(att, "");

					getNode(priorityNode, att, attVal,
							"Error converting ProcessManager priority "
									+ priorityName);
				}
			}
		}
	}

	/**
	 * This method converts the XMLGateway element to it's new location in the
	 * ASC.
	 *
	 * @param xmlRoot
	 * @param envXmlNode
	 */
	private void convertXMLGateway(IEnvConfig xmlRoot, MutableNode envXmlNode) {
		// A ConfigException from any step here is logged and ends the process; other exceptions
		// reach the handler in convert.
		try {
			IEnvConfig xMLGatewayEnvCfg = xmlRoot.readNode("XMLGateway");

			if (xMLGatewayEnvCfg == null)
				return;

			MutableNode xMLGatewayNode = getNodeEX(envXmlNode, "XMLGateway",
					null, "Error getting XMLGateway node from ASC", true);
			if (xMLGatewayNode == null) {
				Logger.writeInfo("Error while retrieving XMLGateway node from ASC: ");
				Logger.writeException(new Exception());
				Logger.writeInfo("Exiting...");
				System.exit(1);
			}

			// handle xml gateway attributes
			Enumeration atts = xMLGatewayEnvCfg.enumAttributes();
			// Non-empty top-level XMLGateway attributes are written onto the XMLGateway node.
			while (atts.hasMoreElements()) {
				String att = (String) atts.nextElement();
				String val = xMLGatewayEnvCfg.readString(att, "");

				if (isEmptyString(val))
					continue;

				getNodeEX(xMLGatewayNode, att, val,
						"Error while converting XMLGateway " + att
								+ " value.", true);

			}

			// Each child element of XMLGateway is treated as a resource and mapped to
			// Resource[name=child].
			Enumeration xMLGatewayMapCE = xMLGatewayEnvCfg.enumChildren();
			while (xMLGatewayMapCE.hasMoreElements()) {
				String resourceName = (String) xMLGatewayMapCE.nextElement();
				MutableNode resNode = getNodeArrayElemEX(xMLGatewayNode,
						"Resource", "name", resourceName,
						"Error while processing XMLGateway resource: "
								+ resourceName);

				IEnvConfig xMLGatewayResourceEnvConfig = xMLGatewayEnvCfg
						.readNode(resourceName);
				Enumeration xMLGatewayResourceAtts = xMLGatewayResourceEnvConfig
						.enumAttributes();
				while (xMLGatewayResourceAtts.hasMoreElements()) {
					String att = (String) xMLGatewayResourceAtts
							.nextElement();
					String attVal = xMLGatewayResourceEnvConfig.readString(
							att, "");
					if (isEmptyString(attVal))
						continue;

					// Properties are only updated, never created. An attribute with no matching
					// node under the resource is logged and skipped.
					MutableNode prop = searchNodeCI(resNode, att);
					if (prop == null) {
						Logger
								.writeInfo("XMLGateway resources template do not contain property "
										+ att + ".");

						continue;
					}

					// setValue is called only when the text differs from the current string value,
					// so unchanged properties are not rewritten.
					if (!isEmptyString(attVal)
							&& !attVal.equals(prop.getString()))
						prop.setValue(attVal);
				}
			}
		} catch (ConfigException e) {
			Logger.writeInfo("Error while convertinf XMLGateway configuration: ");
			Logger.writeException(e);
			Logger.writeInfo("Exiting...");
			System.exit(1);
		}

	}

	/**
	 * This method converts the OrderingResources element to it's new location
	 * in the ASC.
	 *
	 * @param xmlRoot
	 * @param envXmlNode
	 */
	private void convertOrderingResources(IEnvConfig xmlRoot,
			MutableNode envXmlNode) {

		// Returns without creating the OrderingResources node when the element is absent.
		IEnvConfig resourcesEnvConf = xmlRoot.readNode("OrderingResources");

		if (resourcesEnvConf == null)
			return;

		IEnvConfig ejbEnvConf = resourcesEnvConf.readNode("EJB");

		MutableNode OrderingResourcesNode = getNodeEX(envXmlNode,
				"OrderingResources", null,
				"Error getting OrderingResources node from ASC", true);

		// Each child of EJB becomes EJB[name=child], with Connection and jndi-names nodes fetched
		// beneath it.
		Enumeration ejbResources = ejbEnvConf.enumChildren();
		while (ejbResources.hasMoreElements()) {
			String ejbName = (String) ejbResources.nextElement();
			IEnvConfig ejbResEnvConfig = ejbEnvConf.readNode(ejbName);
			IEnvConfig connectionEnvConfig = ejbResEnvConfig
					.readNode("Connection");

			MutableNode ejbNode = getNodeArrayElemEX(OrderingResourcesNode,
					"EJB", "name", ejbName,
					"Error while processing OrderingResources ejb: " + ejbName);

			MutableNode connectionNode = getNode(ejbNode, "Connection", null,
					"Error getting ASC connection node of ejb: " + ejbName);

			// A missing Connection yields an empty enumeration, so connectionEnvConfig is never
			// read when it is null.
			Enumeration atts = connectionEnvConfig == null ? new Vector().elements()
					: connectionEnvConfig.enumAttributes();
			while (atts.hasMoreElements()) {
				String att = (String) atts.nextElement();
				String val = connectionEnvConfig.readString(att, "");

				if (isEmptyString(val) || att.equalsIgnoreCase("name"))
					continue;

				getNode(connectionNode, att, val,
						"Error converting value of EJB/Connection/: " + att);
			}

			// Two source layouts are accepted: a jndi-names element holding one entry per proxy,
			// or flat jndi-name, home-name and remote-name attributes on the EJB element itself.
			IEnvConfig jndiNamesEnvConfig = ejbResEnvConfig.readNode("jndi-names");

			MutableNode jndiNamesNode = getNode(ejbNode, "jndi-names", null,
					"Error getting ASC jndi-names node of ejb: " + ejbName);

			if (jndiNamesEnvConfig != null) {
				Enumeration eNodes = jndiNamesEnvConfig.enumKeys();
				while (eNodes.hasMoreElements()) {
					String strProxy = (String) eNodes.nextElement();

					IEnvConfig proxyEl = jndiNamesEnvConfig.readNode(strProxy);

					if (proxyEl != null) {
						// With a null default, missing values come back as null and are passed to
						// the node helpers below as they are.
						String strJndiName = proxyEl.readString("jndi-name",
								null);
						String strHomeClassName = proxyEl.readString(
								"home-class", null);
						String strRemoteClassName = proxyEl.readString(
								"remote-class", null);

						// In this method jndi-info elements are keyed by jndi-name, with
						// home-class and remote-class set as children.
						MutableNode jndiInfoNode = getNodeArrayElemEX(
								jndiNamesNode, "jndi-info", "jndi-name",
								strJndiName,
								"Error while processing OrderingResources ejb: "
										+ ejbName);

						getNode(jndiInfoNode, "home-class", strHomeClassName,
								"Error while processing OrderingResources ejb: "
										+ ejbName);

						getNode(jndiInfoNode, "remote-class", strRemoteClassName,
								"Error while processing OrderingResources ejb: "
										+ ejbName);

					}
				}
			} else {
				// In the flat layout, home-name and remote-name are read from the source but
				// written to home-class and remote-class.
				String strRemoteClassName = ejbResEnvConfig.readString(
						"remote-name", null);
				String strHomeClassName = ejbResEnvConfig.readString(
						"home-name", null);
				String strJndiName = ejbResEnvConfig.readString("jndi-name",
						null);

				MutableNode jndiInfoNode = getNodeArrayElemEX(jndiNamesNode,
						"jndi-info", "jndi-name",
						strJndiName,
						"Error while processing OrderingResources ejb: "
								+ ejbName);

				getNode(jndiInfoNode, "home-class", strHomeClassName,
						"Error while processing OrderingResources ejb: "
								+ ejbName);

				getNode(jndiInfoNode, "remote-class", strRemoteClassName,
						"Error while processing OrderingResources ejb: "
								+ ejbName);
			}
		}
	}

	/**
	 * This method converts the Resources sam\resource section of clarifyenv.xml
	 * to the new location in the ASC.
	 *
	 * @param xmlRoot
	 * @param envXmlNode
	 */
	private void convertSamResources(IEnvConfig xmlRoot, MutableNode envXmlNode) {

		IEnvConfig resourcesEnvConf = xmlRoot.readNode("Resources");

		// leave empty node if empty. Do not need to produce rununtime errors,
		// when parsing resources.xml.
		MutableNode ResourcesNode = getNodeEX(envXmlNode, "Resources",
				null, "Error getting Resources node from ASC", true);

		if (resourcesEnvConf == null)
			return;

		Enumeration resTypes = resourcesEnvConf.enumChildren();
		while (resTypes.hasMoreElements()) {
			String resType = (String) resTypes.nextElement();

			// LocalJdbc and ContainerManagedJdbc resource types, in any letter case, are not
			// converted.
			if (resType.equalsIgnoreCase("LocalJdbc")
					|| resType.equalsIgnoreCase("ContainerManagedJdbc"))
				continue;

			IEnvConfig resTypeEnvConf = resourcesEnvConf.readNode(resType);

			// Each resource under a type becomes an array element named after that type, so type T
			// with resource r1 gives Resources/T[name=r1].
			Enumeration resources = resTypeEnvConf.enumChildren();
			while (resources.hasMoreElements()) {
				String res = (String) resources.nextElement();
				IEnvConfig resEnvConfig = resTypeEnvConf.readNode(res);
				IEnvConfig connectionEnvConfig = resEnvConfig
						.readNode("Connection");

				MutableNode resNode = getNodeArrayElemEX(ResourcesNode, resType,
						"name", res,
						"Error while processing Resource : " + res);

				MutableNode connectionNode = getNode(resNode, "Connection",
						null,
						"Error getting ASC connection node of Resource: " + res);

				// resource atts
				Enumeration atts = resEnvConfig.enumAttributes();
				while (atts.hasMoreElements()) {
					String att = (String) atts.nextElement();
					String val = resEnvConfig.readString(att, "");

					if (isEmptyString(val) || att.equalsIgnoreCase("name"))
						continue;

					getNode(resNode, att, val, null);
				}

				// connection atts
				atts = connectionEnvConfig == null ? new Vector().elements()
						: connectionEnvConfig.enumAttributes();
				while (atts.hasMoreElements()) {
					String att = (String) atts.nextElement();
					String val = connectionEnvConfig.readString(att, "");

					if (isEmptyString(val) || att.equalsIgnoreCase("name"))
						continue;

					getNode(connectionNode, att, val,null);
				}

				// jndi entries are handled only for the ejb type, matched in any letter case.
				if (resType.equalsIgnoreCase("ejb")) {
					// jndi-infos
					IEnvConfig jndiNamesEnvConfig = resEnvConfig
							.readNode("jndi-names");

					MutableNode jndiNamesNode = getNode(resNode, "jndi-names",
							null,
							"Error getting ASC jndi-names node of ejb: " + res);

					if (jndiNamesEnvConfig != null) {
						Enumeration eNodes = jndiNamesEnvConfig.enumKeys();
						while (eNodes.hasMoreElements()) {
							String strProxy = (String) eNodes.nextElement();

							IEnvConfig proxyEl = jndiNamesEnvConfig
									.readNode(strProxy);

							if (proxyEl != null) {
								String strJndiName = proxyEl.readString(
										"jndi-name", null);
								String strHomeClassName = proxyEl.readString(
										"home-class", null);
								String strRemoteClassName = proxyEl.readString(
										"remote-class", null);

								// In this branch jndi-info elements are keyed by remote-class and
								// jndi-name becomes a child, the reverse of the layout used in
								// convertOrderingResources.
								MutableNode jndiInfoNode = getNodeArrayElemEX(
										jndiNamesNode, "jndi-info",
										"remote-class", strRemoteClassName,
										"Error while processing OrderingResources ejb: "
												+ res);

								getNode(jndiInfoNode, "home-class",
										strHomeClassName,
										"Error while processing OrderingResources ejb: "
												+ res);

								getNode(jndiInfoNode, "jndi-name",
										strJndiName,
										"Error while processing OrderingResources ejb: "
												+ res);

							}
						}
					} else {
						String strRemoteClassName = resEnvConfig.readString(
								"remote-name", null);
						String strHomeClassName = resEnvConfig.readString(
								"home-name", null);
						String strJndiName = resEnvConfig.readString(
								"jndi-name", null);

						// An empty jndi-name moves on to the next resource. Since this is the last
						// step of the loop body, no other work for this resource is skipped.
						if (isEmptyString(strJndiName))
							continue;

						MutableNode jndiInfoNode = getNodeArrayElemEX(
								jndiNamesNode, "jndi-info", "jndi-name",
								strJndiName,
								"Error while processing OrderingResources ejb: "
										+ res);

						// In this flat layout, home-class and remote-class are written only when
						// non-empty.
						if (!isEmptyString(strHomeClassName))
							getNode(jndiInfoNode, "home-class",
									strHomeClassName,
									"Error while processing OrderingResources ejb: "
											+ res);

						if (!isEmptyString(strRemoteClassName))
							getNode(jndiInfoNode, "remote-class",
									strRemoteClassName,
									"Error while processing OrderingResources ejb: "
											+ res);
					}
				}
			}
		}
	}

	/**
	 * This method converts the ExternalAuthentication element to it's new
	 * location in the ASC.
	 *
	 * @param xmlRoot
	 * @param envXmlNode
	 */
	private void convertExternalAuthentication(IEnvConfig xmlRoot,
			MutableNode envXmlNode) {

		IEnvConfig externalAuthenticationEnvCfg = xmlRoot
				.readNode("ExternalAuthentication");

		if (externalAuthenticationEnvCfg == null) {
			// if no external autentication element do not even create empty
			// node in ASC.
			return;
		}

		MutableNode externalAuthenticationNode = getNodeEX(
				envXmlNode, "ExternalAuthentication", null,
				"Error getting ExternalAuthentication node from ASC", true);

		// handle attributes
		Enumeration atts = externalAuthenticationEnvCfg.enumAttributes();
		while (atts.hasMoreElements()) {
			String att = (String) atts.nextElement();


			// Global is matched in any case and read as a boolean with false as the fallback. The
			// result is written even when false, so a Global attribute that is present always
			// reaches ASC.
			if (att.equalsIgnoreCase("Global")) {
				// boolean
				boolean val = externalAuthenticationEnvCfg.readBoolean(att,
						false);
				getNodeEX(externalAuthenticationNode, att, val,
						"Error while converting External Authentication " + att
								+ " value.", true);
				
			} else {
				// strings
				String val = externalAuthenticationEnvCfg.readString(att, "");
				if (isEmptyString(val))
					continue;

				getNodeEX(externalAuthenticationNode, att, val,
						"Error while converting External Authentication " + att
								+ " value.", true);
			}
		}

		// handle LoginModule
		IEnvConfig loginConfig = externalAuthenticationEnvCfg.readNode("LoginModule");
		// Without a LoginModule element, only the top-level attributes above are converted.
		if (loginConfig == null)
			return;

		MutableNode loginConfigNode = getNodeEX(externalAuthenticationNode,
				"LoginModule", null, "Error getting LoginModule node from ASC",
				true);

		atts = loginConfig.enumAttributes();
		while (atts.hasMoreElements()) {
			String att = (String) atts.nextElement();
			// LDAP_PORT is read as an int with -1 as the fallback and written only when 0 or more,
			// so 389 is written while the fallback -1 is not.
			if (att.equalsIgnoreCase("LDAP_PORT")) {
				// port
				int val = loginConfig.readInt(att, -1);
				if (val >= 0)
					getNodeEX(loginConfigNode, att, val,
							"Error while converting External Authentication "
									+ att + " value.", true);
			} else {
				// strings
				String val = loginConfig.readString(att, "");
				if (isEmptyString(val))
					continue;

				getNodeEX(loginConfigNode, att, val,
						"Error while converting External Authentication " + att
								+ " value.", true);
			}
		}
	}
}
