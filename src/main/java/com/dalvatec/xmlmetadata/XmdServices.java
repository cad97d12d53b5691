/*
 * Keeps the registry of bean metadata: the ordered package list used to resolve short bean class
 * names, the loaded bean headers, and the beans that failed to load. Headers and failures are each
 * held both in a node tree, for ordered traversal, and in a Hashtable keyed by class name, for
 * lookup, and addBeanHeader, removeBeanHeader and addFailedBean keep the two views in step. A bean
 * that later loads has its failure entry removed. The methods that change or read this shared
 * state are synchronized on the instance.
 */
package com.dalvatec.xmlmetadata;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.cbo.Session;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

class XmdServices extends XmdNode {
	/**
	 * Built-in search packages, tried in this order before any configured or custom packages.
	 */
	private static String m_BeanPkg[] = {
			 "com.dalvatec.isales.action.loadbean",
			 "com.dalvatec.isales.account.loadbean",
			 "com.dalvatec.isales.opp.loadbean",
			 "com.dalvatec.isales.lead.loadbean",
			 "com.dalvatec.isales.action.savebean",
			 "com.dalvatec.isales.account.savebean",
			 "com.dalvatec.isales.opp.savebean",
			 "com.dalvatec.isales.lead.savebean",
			 "com.dalvatec.billing.savebean",
			 "com.dalvatec.common.search",
			 "com.dalvatec.common.countrystate",
			 
			 "com.dalvatec.isupport.address.savebean",
			 "com.dalvatec.isupport.address.loadbean",
			 "com.dalvatec.isupport.site.loadbean",
			 "com.dalvatec.isupport.site.savebean",
			 "com.dalvatec.isupport.kcase.loadbean",
			 "com.dalvatec.isupport.kcase.savebean",
			 "com.dalvatec.isupport.log.savebean",
			 "com.dalvatec.isupport.contact.loadbean",
			 "com.dalvatec.isupport.contact.savebean",
			 "com.dalvatec.isupport.contract.loadbean",
			 "com.dalvatec.isupport.contract.savebean",
			 "com.dalvatec.isupport.common.log.loadbean",
			 "com.dalvatec.isupport.common.log.savebean",
			 "com.dalvatec.isupport.solution.loadbean",
			 "com.dalvatec.isupport.servicepartinstall.loadbean",
			 "com.dalvatec.isupport.sitepartinstall.loadbean",

			 "com.dalvatec.morder.productcatalogue.product.savebean",
			 "com.dalvatec.morder.productcatalogue.product.loadbean",
			 "com.dalvatec.morder.order.capture.loadbean",
			 "com.dalvatec.morder.order.capture.savebean",
			 "com.dalvatec.morder.integration.generic.response",
			 
			"com.dalvatec.iadmin.queue.loadbean",
			 "com.dalvatec.iadmin.queue.savebean",
			 "com.dalvatec.iadmin.user.savebean",
			 "com.dalvatec.iadmin.user.loadbean",
			 				
			 "com.dalvatec.eRM.communication.loadbean",		
			 "com.dalvatec.eRM.communication.savebean",
			 "com.dalvatec.eRM.dialogue.loadbean",
			 "com.dalvatec.eRM.dialogue.savebean",
			
 			 "com.dalvatec.procmgr",
			
			 "com.dalvatec.cim.interaction.savebean",
			 "com.dalvatec.cim.interaction.loadbean"
	};
	
	Hashtable m_BeanHeaderMap;
	Hashtable m_FailedBeanMap;
	XmdNode m_BeanHeaders = new XmdNode(this, 1);
	/**
	 * Failures whose reason mentions no metadata go to m_NoMetadataBeans instead; m_FailedBeanMap
	 * indexes both lists.
	 */
	XmdNode m_FailedBeans = new XmdNode(this, 20);
	XmdNode m_NoMetadataBeans = new XmdNode(this, 22);
	Vector m_Packages; // vector of Strings
	Hashtable m_PkgMap; // map of package names (Strings)
	private static final int MAX_PACKAGES = 100;

	/**
	 * Seeds the package list with the built-in packages, unverified.
	 */
	XmdServices() {
		super(0);
		m_Packages = new Vector(20);
		m_BeanHeaderMap = new Hashtable(200);
		m_FailedBeanMap = new Hashtable(20);
		m_PkgMap = new Hashtable(20);
		addPackages(m_BeanPkg, false);
	}

	/**
	 * Also empties the package list, so the next resolveClass call reseeds it with the built-in
	 * and custom packages.
	 */
	synchronized void resetData() {
		m_BeanHeaders.purge();
		m_FailedBeans.purge();
		m_NoMetadataBeans.purge();
		m_BeanHeaderMap.clear();
		m_FailedBeanMap.clear();
		m_Packages.clear();
		m_PkgMap.clear();
	}

	XmdNode getBeanHeaderRoot() {
		return m_BeanHeaders;
	}

	public XmdFailedBean getFirstFailedBean() {
		return (XmdFailedBean) m_FailedBeans.getChildNode();
	}

	public XmdFailedBean getFirstNoMetadataBean() {
		return (XmdFailedBean) m_NoMetadataBeans.getChildNode();
	}

	public XmdBeanHeader getFirstBeanHeader() {
		return (XmdBeanHeader) m_BeanHeaders.getChildNode();
	}

	public synchronized XmdBeanHeader findBeanHeaderByClass(String strBeanClassName) {
		return (XmdBeanHeader) m_BeanHeaderMap.get(strBeanClassName);
	}

	/**
	 * Reads "bean_packages" from the "ClarifyEnv/XMLGateway" config node; it returns without
	 * changes when the node is missing or the value is empty.
	 */
	public synchronized void addPackages(Session session, boolean bVerify) {
		IEnvConfig cfgQ = session.getApp().getEnvConfigNode("ClarifyEnv/XMLGateway");
		
		
		StringTokenizer Tok;
		Vector vPaths = new Vector(10, 10);
		String strBeanPkgs;
		String[] strPaths = null;
		int nPkgCount = 0;

				if(cfgQ != null) {
					strBeanPkgs = cfgQ.readString("bean_packages", "");
					
					if(strBeanPkgs.length() == 0)
						return;

					// Commas split the configured value here, and each token is split again on ';'
					// by the other overload; surrounding spaces in a token are kept.
					Tok = new StringTokenizer(strBeanPkgs, ",");

					while(Tok.hasMoreElements()) {
						vPaths.add(Tok.nextToken());
						nPkgCount++;
					}

					strPaths = new String[vPaths.size()];
					for(int i = 0; i < vPaths.size(); i++)
						strPaths[i] = (String)vPaths.get(i);
			
					addPackages(strPaths, bVerify);
				}
				
	}

	/**
	 * Appends each non-empty package in order, e.g. "a.b;c.d" adds two entries; without
	 * verification, names already present are appended again.
	 */
	public synchronized void addPackages(String[] strPackages, boolean bVerify) {
		for(int i = 0; i < strPackages.length; i++) {
			String strPkg = strPackages[i];
			if(strPkg == null || strPkg.length() == 0)
				continue;
			String[] strList = splitString(strPkg, ';');
			for(int j = 0; j < strList.length; j++) {
				strPkg = strList[j];
				if(strPkg == null || strPkg.length() == 0)
					continue;
				if(bVerify) {
					// In verify mode a package already registered is skipped silently, before the
					// format checks run.
					if(m_PkgMap.containsKey(strPkg))
						continue;
					if(strPkg.charAt(strPkg.length() - 1) == '.')
						throwError("Package name must not end with period character.");
					if(strPkg.indexOf('*') >= 0)
						throwError("Package name must not contain asterik character.");
					if(strPkg.indexOf(',') >= 0)
						throwError("Packages must be separated by semi colon characters and not comma characters.");
				} // if(bVerify)
				m_Packages.addElement(strPkg);
				m_PkgMap.put(strPkg, "");
			} // for(int j ...
		} // for(int i..	
	}

	public synchronized String resolveClass(Session session, String strClassName) {
		Class cls = null;
		Application app = session.getApp();

		checkNonEmptyString("Bean Class Name", strClassName);
		// An empty list means the constructor's packages were cleared by resetData, so the
		// built-in packages are added first and the application's custom packages after them,
		// giving custom packages the lowest search priority.
		if(m_Packages.size() == 0) {
			addPackages(m_BeanPkg, false); // add in the order you want the search to proceed
			if(app != null) {
				String[] Pkgs = splitString(app.getCustomPackagePath(), ';');
				addPackages(Pkgs, true);
			}
		}

		// A name containing a period is treated as fully qualified and returned unchanged once it
		// loads; packages are not searched.
		if(strClassName.indexOf('.') >= 0) {
			try {
				cls = Class.forName(strClassName);
			}
			catch(Throwable t) {
				throwError("Class <" + strClassName + "> is not found.");
			}
			return strClassName;
		}

		// The first package in which the name loads wins, so "CaseBean" is tried first as
		// "com.dalvatec.isales.action.loadbean.CaseBean".
		for(int i = 0; i < m_Packages.size() && cls == null; i++) {
			try {
				cls = Class.forName((String)m_Packages.elementAt(i) + "." + strClassName);
			}
			catch(Throwable t) {cls = null;}
		}

		if(cls == null) {
			// The error lists every searched package joined by ';', in search order.
			String strMsg = "Class <" + strClassName + "> is not found. The following packages are searched.";
			for(int i = 0; i < m_Packages.size(); i++) {
				if(i > 0)
					strMsg += ";";
				strMsg += (String) m_Packages.elementAt(i);
			}
			throwError(strMsg);
		}
		return cls.getName();
	}

	/**
	 * Attaches the header to the tree and drops any earlier failure recorded for the same class,
	 * detaching its node, so the bean no longer appears in either failure list.
	 */
	synchronized void addBeanHeader(XmdBeanHeader hdr) {
		hdr.setParentNode(m_BeanHeaders);
		XmdFailedBean failedBean = (XmdFailedBean) m_FailedBeanMap.remove(hdr.getBeanClass());
		if(failedBean != null)
			failedBean.setParentNode(null);
		m_BeanHeaderMap.put(hdr.getBeanClass(), hdr);
	}

	/**
	 * Removes the class from both the failure and header registries, detaching whichever nodes
	 * exist.
	 */
	synchronized void removeBeanHeader(String className) {
		XmdFailedBean failedBean = (XmdFailedBean) m_FailedBeanMap.remove(className);
		if(failedBean != null)
			failedBean.setParentNode(null);
		XmdBeanHeader hdr = (XmdBeanHeader) m_BeanHeaderMap.remove(className);
		if(hdr != null)
			hdr.setParentNode(null);
	}

	synchronized void addFailedBean(String strBeanClassName, String strReason) {
		XmdFailedBean failedBean;
		// The phrase must start after the first character of the reason to select the no-metadata
		// list.
		if (strReason.indexOf("no metadata.")>0) {
			failedBean = new XmdFailedBean(m_NoMetadataBeans, strBeanClassName, strReason);
		}
		else {
			failedBean = new XmdFailedBean(m_FailedBeans, strBeanClassName, strReason);
		}
		m_FailedBeanMap.put(strBeanClassName, failedBean);
	}

	/**
	 * True for beans in either failure list, since both are indexed by m_FailedBeanMap.
	 */
	synchronized boolean hasBeanFailed(String strBeanClassName) {
		return m_FailedBeanMap.containsKey(strBeanClassName);
	}
}
