package com.dalvatec.tools.cache;

import com.dalvatec.tools.common.ConfigParams;
import com.dalvatec.tools.common.CustCommonSrvrClient;
import com.dalvatec.tools.common.LogonFrame;
import com.dalvatec.tools.custcenter.CustHelper;

import java.awt.Frame;
import java.util.Vector;

/**
 * This class serves requests from other java components.
 * The actual logic of searching the cache files is done by WBCache and JSPCache.
 *
 *
 */
public class ClfyBrowserCache {

	/**
	 * Object type selectors passed to the cache searches to choose which kind of object a worker
	 * bean or JSP refers to.
	 */
	public static final int XBEAN = 0;
	public static final int SAVEBEAN = 1;
	public static final int LOADBEAN = 2;
	public static final int JSP = 3;
	public static final int WORKERBEAN = 4;
	protected static JSPCache m_jspCache = null;
	protected static WBCache m_beanCache = null;
	protected static String m_strDocRoot = null;

	public static void setDocRoot(String strDocRoot) {
		m_strDocRoot = strDocRoot;
	}

	public static void init(String strDocRoot) {
		// Backslashes become forward slashes before either cache is built, so both caches receive
		// the same root. setDocRoot stores its argument unchanged and builds nothing.
		m_strDocRoot = strDocRoot.replace('\\', '/');
		m_jspCache = new JSPCache(m_strDocRoot);
		m_beanCache = new WBCache(m_strDocRoot);
		// A new CacheUpdate handler is registered with the dispatcher on every call to init.
		CacheUpdateDispatcher.setHandler(new CacheUpdate());
	}

	/**
	 * The JSP cache is built before the bean cache. Either step is skipped if init has not run.
	 */
	public static void buildCache() {
		buildJSPCache();
		buildBeanCache();
	}

	/**
	 * Does nothing until init has created the JSP cache.
	 */
	public static void buildJSPCache() {
		if (m_jspCache == null)
			return;
		m_jspCache.buildCache();
	}

	/**
	 * Does nothing until init has created the bean cache.
	 */
	public static void buildBeanCache() {
		if (m_beanCache == null)
			return;
		m_beanCache.buildCache();
	}

	public static boolean doCacheFilesExit() {
		// Returns true only when init has run and both caches report that their cache file exists.
		// Before init it returns false without touching either cache.
		return m_jspCache != null && m_beanCache != null && m_jspCache.doesCacheFileExist() && m_beanCache.doesCacheFileExist();
	}

	/**
	 * The server regenerates the files before buildCache reads them. Reading first would load the
	 * files as they were before regeneration.
	 */
	public static void regenerateCache(Frame win) {
		//call Central server to regenerate cache files.
		CustCommonSrvrClient.regenerateCaches(win);
		//Read cache files.
		buildCache();
	}

	/**
	 * This and the other lookups below call the caches without a null check, so init must run
	 * first or they throw NullPointerException.
	 */
	public static Vector searchJSPFileName(String strSearchJSP) {
		return m_jspCache.searchJSPFileName(strSearchJSP);
	}

	public static Vector searchJSPsForTitle(String strSearchJSP) {
		return m_jspCache.searchJSPsForTitle(strSearchJSP);
	}

	/**
	 *
	 * @param strJSPIncludePage name of the page
	 * @return Vector of IncludeInfo objects for each parent file of the given jsp page.
	 *
	 */
	public static Vector getParentPages(String strJSPIncludePage) {
		return m_jspCache.getParentPages(strJSPIncludePage);
	}

	/**
	 *
	 * @param strSearchWB name of a searchworkerbean class.
	 * @return Vector of Strings names of the list jsps that the given
	 * search worker bean is used in.
	 */
	public static Vector searchJSPsContainsWB(String strSearchWB) {
		return m_jspCache.searchJSPsContainsWB(strSearchWB);
	}

	/**
	 *
	 * @param strListJSP name of the list jsp.
	 * @return Vector of Strings,names of the xfilter that the given list jsp.
	 * It cannot return more than one string.
	 *
	 */
	public static Vector getXFilterUsedFromListJSP(String strListJSP) {
		return m_jspCache.getXFilterUsedFromListJSP(strListJSP);
	}

	/**
	 *
	 * @param strXFilterName name of the xfilter.
	 * @return Vector of Strings,names of all pages that the given  xfilter is used in.
	 */
	public static Vector getUsingJSPFromXFilter(String strXFilterName) {
		return m_jspCache.getUsingJSPFromXFilter(strXFilterName);
	}

	/**
	 *
	 * @param strXFilterName name of the xfilter.
	 * @return Vector of the pages where the given xfilter is called in.
	 */
	public static Vector getCallingJSPFromXFilter(String strXFilterName) {
		return m_jspCache.getCallingJSPFromXFilter(strXFilterName);
	}

	/**
	 *
	 * @param strXFilterName name of the xfilter.
	 * @return Vector of all jsps that are using the  given xfilter.
	 */
	public static Vector searchJSPThatUsesXFilter(String strXFilterName) {
		return m_jspCache.searchJSPThatUsesXFilter(strXFilterName);
	}

	public static JSPInfo getJSPInfo(String strJSPFileName) {
		return m_jspCache.getJSPInfo(strJSPFileName);
	}

	/**
	 *
	 * @param strSearchWB
	 * @return Vector of string, names of searchLB that is called by this
	 * searchworkerbean.
	 */
	public static Vector getSearchLBThatIsCalledBySearchWB(String strSearchWB) {
		// Loadbeans are looked up under SAVEBEAN here, matching searchSearchWBThatCallsSearchLB.
		// List JSPs use LOADBEAN and xfilters use XBEAN.
		return m_jspCache.getSearchObjectThatIsCalledBySearchWB(strSearchWB, SAVEBEAN);
	}

	public static Vector getListJSPThatIsCalledBySearchWB(String strSearchWB) {
		return m_jspCache.getSearchObjectThatIsCalledBySearchWB(strSearchWB, LOADBEAN);
	}

	public static Vector getXFilterThatIsCalledBySearchWB(String strSearchWB) {
		return m_jspCache.getSearchObjectThatIsCalledBySearchWB(strSearchWB, XBEAN);
	}

	/**
	 *
	 * @param strListJSP
	 * @return Vector of String objects.
	 * Each string object in the Vector is the name of searchworkerbean that is used in
	 * the given list jsp.
	 */
	public static Vector searchSearchWBThatCallsListJSP(String strListJSP) {
		// LOADBEAN selects list JSPs as the called object type.
		return m_jspCache.searchListWBThatCallsListObject(strListJSP, LOADBEAN);
	}

	/**
	 *
	 * @param strSearchLB name of the searchloadbean
	 * @return Vector of string objects, each string is the name of the search workerbean
	 * that is calling this loadbean.
	 */
	public static Vector searchSearchWBThatCallsSearchLB(String strSearchLB) {
		// Each loadbean that searchLBs matches is mapped to its base class name and queried, then
		// the given name itself is queried. Results are appended in that order and duplicates are
		// kept, so a worker bean found through both routes appears twice. With no matches, only
		// the given name is queried.
		Vector LBList = searchLBs(strSearchLB);
		int cnt = LBList.size();
		Vector WBNames = new Vector();
		for (int i = 0; i < cnt; i++) {
			String strLBName = (String) LBList.get(i);
			String strMappedBaseClassName = CustHelper.getBaseClassName(strLBName);
			WBNames.addAll(m_jspCache.searchListWBThatCallsListObject(strMappedBaseClassName, SAVEBEAN));
		}
		WBNames.addAll(m_jspCache.searchListWBThatCallsListObject(strSearchLB, SAVEBEAN));
		return WBNames;
	}

	/**
	 *
	 * @param strXFilterName name of the xfilter
	 * @return Vector of string objects,each string is a searchworkerbean that is
	 * calling the given xfilter.
	 */
	public static Vector searchSearchWBThatCallsXFilter(String strXFilterName) {
		return m_jspCache.searchListWBThatCallsListObject(strXFilterName, XBEAN);
	}

	/**
	 *
	 * @param strSearchLB name of the loadbean
	 * @return Vector of string objects,each string is the name of the list jsp that is using the given loadbean.
	 */
	public static Vector searchListJSPThatUsesSearchLB(String strSearchLB) {
		return m_jspCache.searchListJSPThatUsesSearchLB(strSearchLB);
	}

	/**
	 * Every element returned by the JSP cache must be a SearchInfo, or the cast throws
	 * ClassCastException. An empty result gives a zero-length array, not null.
	 */
	public static SearchInfo[] getCallingSearchInfoForListPage(String strListPage) {
		Vector vecSearchInfo = m_jspCache.getCallingSearchInfoForListPage(strListPage);
		int nSize = vecSearchInfo.size();
		SearchInfo[] arrSearchInfo = new SearchInfo[nSize];
		for (int i = 0; i < nSize; i++) {
			arrSearchInfo[i] = (SearchInfo) vecSearchInfo.get(i);
		}
		return arrSearchInfo;
	}

	public static Vector getWBsCalledFromScriptName(String strScriptName) {
		return m_jspCache.getWBsCalledFromScriptName(strScriptName);
	}

	public static WBInfo getWBInfo(String strWBName) {
		return m_beanCache.getWBInfo(strWBName);
	}

	public static String[] getBulkedWBs(String strWBName) {
		return m_beanCache.getBulkedWBs(strWBName);
	}

	public static Vector getWBNamesCallingObject(String strObjectName, int nObjectType) {
		return m_beanCache.getWBNamesCallingObject(strObjectName, nObjectType);
	}

	/**
	 * Same pattern as searchSearchWBThatCallsSearchLB, but against the bean cache with LOADBEAN.
	 * The base class hits come first, then hits for the given name, and duplicates are not
	 * removed.
	 */
	public static Vector getWBNamesCallingLB(String strLBName) {
		Vector LBList = searchLBs(strLBName);
		int cnt = LBList.size();
		Vector WBNames = new Vector();
		for (int i = 0; i < cnt; i++) {
			String strCacheLBName = (String) LBList.get(i);
			String strMappedBaseClassName = CustHelper.getBaseClassName(strCacheLBName);
			WBNames.addAll(m_beanCache.getWBNamesCallingObject(strMappedBaseClassName, LOADBEAN));
		}
		WBNames.addAll(m_beanCache.getWBNamesCallingObject(strLBName, LOADBEAN));
		return WBNames;
	}

	/**
	 * Same pattern for savebeans: searchSBs matches are mapped to base class names and queried
	 * under SAVEBEAN, then the given name is queried.
	 */
	public static Vector getWBNamesCallingSB(String strSBName) {
		Vector LBList = searchSBs(strSBName);
		int cnt = LBList.size();
		Vector WBNames = new Vector();
		for (int i = 0; i < cnt; i++) {
			String strCacheSBName = (String) LBList.get(i);
			String strMappedBaseClassName = CustHelper.getBaseClassName(strCacheSBName);
			WBNames.addAll(m_beanCache.getWBNamesCallingObject(strMappedBaseClassName, SAVEBEAN));
		}
		WBNames.addAll(m_beanCache.getWBNamesCallingObject(strSBName, SAVEBEAN));
		return WBNames;
	}

	/**
	 * Same pattern for xbeans under XBEAN. The combined Vector may hold the same worker bean more
	 * than once.
	 */
	public static Vector getWBNamesCallingXB(String strXBName) {
		Vector XBList = searchXBs(strXBName);
		int cnt = XBList.size();
		Vector WBNames = new Vector();
		for (int i = 0; i < cnt; i++) {
			String strCacheXBName = (String) XBList.get(i);
			String strMappedBaseClassName = CustHelper.getBaseClassName(strCacheXBName);
			WBNames.addAll(m_beanCache.getWBNamesCallingObject(strMappedBaseClassName, XBEAN));
		}
		WBNames.addAll(m_beanCache.getWBNamesCallingObject(strXBName, XBEAN));
		return WBNames;
	}

	public static Vector getWBInfosCallingObject(String strObjectName, int nObjectType) {
		return m_beanCache.getWBInfosCallingObject(strObjectName, nObjectType);
	}

	public static Vector getWBInfosForJSP(String strJSPPage) {
		return m_beanCache.getWBInfosForJSP(strJSPPage);
	}

	public static Vector getLBForJSP(String strJSPPage) {
		return m_beanCache.getLBForJSP(strJSPPage);
	}

	public static Vector getJSPsForLB(String strLBName) {
		return m_beanCache.getJSPsForLB(strLBName);
	}

	public static Vector getJSPsForXB(String strXBName) {
		return m_beanCache.getJSPsForXB(strXBName);
	}

	public static Vector searchLBs(String strLBName) {
		return m_beanCache.searchLBs(strLBName);
	}

	public static Vector searchSBs(String strSBName) {
		return m_beanCache.searchSBs(strSBName);
	}

	public static Vector searchXBs(String strXBName) {
		return m_beanCache.searchXBs(strXBName);
	}
	//The following initialization is for cache maintenance. Just add the files
	//that need to be cached.

	public static void main(String args[]) {

		// Get Session
		ConfigParams.getInstance();
		LogonFrame.getSession();

		String strDocRoot = "C:/dev/rel/orion1/CBO/Apps/jsp/clarify/agent/en";
		init(strDocRoot);
		String strDir = strDocRoot + "/Copy of routing/";
		String[] strJSPFileNames = {
			strDir + "request_recovery_list.jsp",
			strDir + "request_timeout.jsp",
			strDir + "routing_rqst_notify.jsp"
		};
		addJSPToCache(strJSPFileNames);
	}

	private static void _main(String args[]) {
		//The following initialization is for cache maintenance.Just add the files
		//that need to be cached.
		new ClfyBrowserCache();
		ClfyBrowserCache.init("C:\\12.5\\CBO\\Apps\\jsp\\clarify\\agent\\en");

		ClfyBrowserCache.buildCache();
		Vector list;
		Vector list1;
		Vector list2;
		Vector list3;
		Vector list4;
		Vector list6;
		JSPInfo jspInfo;
		JSPInfo jspInfoA;
		Vector includeList;
		int items;
		list = ClfyBrowserCache.getXFilterUsedFromListJSP("/isupport/site/site_list_single_select.jsp");
		for (int i = 0; i < list.size(); i++) {
			String strFilter = (String) list.get(i);
			System.out.println("xFilter " + strFilter);
		}
		list1 = ClfyBrowserCache.getXFilterUsedFromListJSP("/isupport/site/site_overview.jsp");
		for (int i = 0; i < list1.size(); i++) {
			String strFilter = (String) list1.get(i);
			System.out.println("Should not display anything " + strFilter);
		}

		list2 = ClfyBrowserCache.getUsingJSPFromXFilter("rol_contct_xfilter");
		for (int i = 0; i < list2.size(); i++) {
			String strFilter = (String) list2.get(i);
			System.out.println("search using " + strFilter);
		}
		list3 = ClfyBrowserCache.getCallingJSPFromXFilter("rol_contct_xfilter");
		for (int i = 0; i < list3.size(); i++) {
			String strFilter = (String) list3.get(i);
			System.out.println("search calling " + strFilter);
		}

		list4 = ClfyBrowserCache.searchJSPThatUsesXFilter("rol_");
		for (int i = 0; i < list4.size(); i++) {
			String strFilter = (String) list4.get(i);
			System.out.println("search calling " + strFilter);
		}

		jspInfo = ClfyBrowserCache.getJSPInfo("/isupport/case/case_overview.jsp");
		Vector lookupList;
		lookupList = jspInfo.getLookupList();
		items = lookupList.size();
		for (int i = 0; i < items; i++) {
			SearchInfo sInfo = (SearchInfo) lookupList.get(i);
			String strCallingJSP = sInfo.getListPage();
			String strFilter = sInfo.getXFilterName();
			System.out.println("search SearchInfo " + strFilter);
		}
		list6 = ClfyBrowserCache.getParentPages("/isales/includes/overview_common_params_inc.jsp");
		for (int i = 0; i < list6.size(); i++) {
			IncludeInfo includeInfo = (IncludeInfo) list6.get(i);
			System.out.println("parent pages " + includeInfo.getParentFile());
		}
		jspInfoA = ClfyBrowserCache.getJSPInfo("/isupport/case/case_overview.jsp");
		includeList = jspInfoA.getIncludeList();
		items = includeList.size();
		for (int i = 0; i < items; i++) {
			IncludeInfo iInfo = (IncludeInfo) includeList.get(i);
			String strJSP = iInfo.getIncludeFile();
			System.out.println("included page " + strJSP);
		}
		JSPInfo jspInfo1 = ClfyBrowserCache.getJSPInfo("/isupport/case/popup/case_edit.jsp");
		lookupList = jspInfo1.getLookupList();
		items = lookupList.size();
		for (int i = 0; i < items; i++) {
			SearchInfo sInfo = (SearchInfo) lookupList.get(i);
			String strCallingJSP = sInfo.getListPage();
			String strFilter = sInfo.getXFilterName();
			System.out.println("search SearchInfo " + strFilter);
		}

		SearchInfo[] callingJsps;
		callingJsps = ClfyBrowserCache.getCallingSearchInfoForListPage("/isupport/contact/contact_list.jsp");
		items = callingJsps.length;
		for (int i = 0; i < items; i++) {
			SearchInfo sInfo = callingJsps[i];
			String strCallingJSP = sInfo.getCallingPage();
			String strFilter = sInfo.getXFilterName();
			System.out.println("search SearchInfo " + strCallingJSP);
		}

		Vector stringList;
		stringList = ClfyBrowserCache.getXFilterThatIsCalledBySearchWB("com.dalvatec.eRM.dialogue.workerbean.DialogueDetailWB");
		stringList = ClfyBrowserCache.getListJSPThatIsCalledBySearchWB("com.dalvatec.eRM.dialogue.workerbean.DialogueDetailWB");
		stringList = ClfyBrowserCache.getSearchLBThatIsCalledBySearchWB("com.dalvatec.eRM.dialogue.workerbean.DialogueDetailWB");
		stringList = ClfyBrowserCache.searchSearchWBThatCallsXFilter("xfilter_communication_list");
		stringList = ClfyBrowserCache.searchSearchWBThatCallsSearchLB("com.dalvatec.eRM.dialogue.loadbean.DialogueDetailLB");
		stringList = ClfyBrowserCache.searchSearchWBThatCallsListJSP("/eRM/dialogue/dialogue_detail.jsp");
		stringList = ClfyBrowserCache.searchSearchWBThatCallsXFilter("xfilter_communication_list");
		stringList = ClfyBrowserCache.searchListJSPThatUsesSearchLB("com.dalvatec.eRM.dialogue.loadbean.DialogueDetailLB");
	}

	private static void printVectorStrings(Vector list) {
		for (int i = 0; i < list.size(); i++) {
			String strFilter = (String) list.get(i);
			System.out.println("string " + strFilter);
		}
	}

	/**
	 * Before init the class names are dropped silently, because there is no bean cache to add them
	 * to.
	 */
	public static void addClassesToCache(String strClassNames[]) {
		if (null != m_beanCache)
			m_beanCache.addClassesToCache(strClassNames);
	}

	/**
	 * Wraps the single name in a one-element array so it goes through the same path as
	 * addClassesToCache.
	 */
	public static void addClassToCache(String strClassName) {
		String strClassNames[] = { strClassName };
		addClassesToCache(strClassNames);
	}

	public static void addJSPToCache(String[] strJSPFilesToCache) {
		// Before init nothing is written and no timing is printed.
		if (null != m_jspCache) {
			// Only the cache write is timed, and the elapsed milliseconds go to standard output.
			long lStart = System.currentTimeMillis();
			m_jspCache.addJSPToCache(strJSPFilesToCache);
			long lEnd = System.currentTimeMillis();
			System.out.println("time taken to write JSP cache data: " + (lEnd - lStart) + " ms ");
		}
	}
}
