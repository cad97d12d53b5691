package com.dalvatec.tools.custcenter;

import com.dalvatec.tools.cache.ClfyBrowserCache;
import com.dalvatec.tools.cache.WBInfo;
import com.dalvatec.tools.common.CustTracer;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.subclasswiz.engine.WizardFileUtils;
import com.dalvatec.util.FileSearch;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class contains methods to help the Code
 * Customization Center do its work.
 */
public class CustHelper {
	
	/** Class Map table */ 
	private static Hashtable m_hashClassMap = null;

	/** list of files to not be inserted into jsps */
	private static Vector m_IncludeFilesToIgnore = null;

	// Used to cache the list of generic subclassable objects
	static Vector m_vectSubclassObjNames = null;
	
	// Start and End markers for the class map entries in Config.java
	private static final String CONFIG_START_MARKER = "//@@**Config start entries - Please dont remove";
	/**
	 * Config.java is parsed only between these exact marker lines, so changing either text stops
	 * existing files from being read.
	 */
	private static final String CONFIG_END_MARKER = "//@@**Config end entries - Please dont remove";

	/**
	 * Caches the Class Map table.
	 */
	public static void cacheMappedClassNames() {

		// Clearing before replacing also empties any table a caller got earlier from
		// getClassMapTable.
		if (m_hashClassMap != null)
			m_hashClassMap.clear();

		// The table stays non-null from here on, even when Config.java or its markers are absent.
		// The lazy lookups therefore do not read the file again until this is called explicitly.
		m_hashClassMap = new Hashtable();
		String strDefPkgDir = CustUtil.getFullPathFromPkg(CustUtil.OUTPUT_DIR,
				CustUtil.DEFAULT_PKG_NAME);
		File file = new File(strDefPkgDir + File.separator + "Config.java");
		if (!file.exists()) {
			return;
		}

		String strLines = WizardFileUtils.getLines(file,
				CONFIG_START_MARKER,
				CONFIG_END_MARKER,
				true);

		if (strLines == null) {
			return;
		}

		// Each entry carries the base name between the first quote and ';', and the mapped name
		// from ';' to the next quote. For example, "a.B;c.D" maps a.B to c.D.
		String[] strMapEntries = getEntries(strLines,",");
		String strMapEntry = null;
		for (int nMapEntry = 0; nMapEntry < strMapEntries.length; nMapEntry++) {
			int nStartIndex;
			int nEndIndex;
			int nIdxSeparator = 0;
			String strMappedClassName;
			String strBaseClassName;
			
			strMapEntry = strMapEntries[nMapEntry];

			nStartIndex = strMapEntry.indexOf("\"");
			if (nStartIndex == -1) {
				continue;
			}

			// Entries without a quote or without ';' after it are skipped, and so are entries with
			// a blank base name.
			nIdxSeparator = strMapEntry.indexOf(";", nStartIndex);
			nEndIndex = strMapEntry.indexOf("\"", nStartIndex + 1);

			if (nIdxSeparator == -1)
				continue;

			strBaseClassName = strMapEntry.substring(nStartIndex + 1,
					nIdxSeparator);

			if (strBaseClassName == null || strBaseClassName.trim().length() <= 0)
				continue;
			
			strMappedClassName = strMapEntry.substring(nIdxSeparator + 1,
					nEndIndex);

			m_hashClassMap.put(strBaseClassName.trim(), strMappedClassName
					.trim());
		}
		
	}
	
	/**
	 * StringTokenizer drops empty tokens, so ",," yields no blank entry and an empty input yields
	 * an empty array.
	 */
	static String[] getEntries(String strIn, String strToken)
	{
		ArrayList list = new ArrayList();
		StringTokenizer token = new StringTokenizer(strIn,strToken);
		while (token.hasMoreElements())
		{
			list.add(token.nextElement());
		}
		return (String[])list.toArray(new String[list.size()]);
	}

	static Hashtable getClassMapTable() {
		return m_hashClassMap;
	}
	
	static boolean isClarifyClass(String strClassName) {
		// This matches "com.dalvatec" anywhere in the name, not only as a prefix.
		return (strClassName.indexOf("com.dalvatec") != -1);
	}

	/**
	 * Given a base class name, this method returns the subclass name.
	 * Note that the map table has multiple levels of subclassing.
	 * 
	 * @param strBaseClassName  The per-eng class name
	 * 							(For example, "com.dalvatec.util.ClarifyByteBuffer")
	 * @return The subclass name (the given name if no subclass exists)
	 *
	 */
	public static String getMappedClassName (String strBaseClassName) {
		if (strBaseClassName == null) return strBaseClassName;
		
		if (m_hashClassMap == null)
			cacheMappedClassNames();
		
		// A name that is itself the target of some entry is an intermediate class. It is returned
		// unchanged, so with A mapped to B, asking for "B" gives "B" and not the end of the chain.
		String strParentClassName = getBaseClassName(strBaseClassName);
		
		if (strParentClassName.compareTo(strBaseClassName) != 0) {
			CustTracer.trace("CustCenter", "INFO: " + strBaseClassName + " is not a base class in the map, but an intermediate class, parent class is " + strParentClassName);
			return strBaseClassName;
		}
		
		// We can assume that the strBaseClass is a top-level class in the map
		String strName = strBaseClassName;
		String strMappedClassName = null;
		
		// Follows the chain to its last link. With A mapped to B and B mapped to C, "A" resolves
		// to "C".
		do {
			strMappedClassName = (String) m_hashClassMap.get(strName);
			if (strMappedClassName != null)
				strName = strMappedClassName;
			
		} while (strMappedClassName != null);
		
		CustTracer.trace("CustCenter", "INFO: " + strBaseClassName + " is mapped to " + strName);
		return strName;
	}
	
	/**
	 * Expects the class map to be cached already, since it reads the table directly;
	 * getBaseClassName loads it first. If several keys map to the same value, the key returned
	 * depends on Hashtable enumeration order.
	 */
	static String getParentClassName(String strMappedClassName) {
		if (strMappedClassName == null) return null;
		
		String strName = strMappedClassName;
		String strBaseClassName = null;
		
		Enumeration e = m_hashClassMap.keys();
		
		while (e.hasMoreElements()) {
			String strKey = (String) e.nextElement();
			String strValue = (String) m_hashClassMap.get(strKey);
			
			if (strValue.compareTo(strMappedClassName) == 0)
				return strKey;
			
		}
		return null;
	}
	
	
	/**
	 * Given a mapped class name, this method returns the base class name.
	 * In other words, this is the topmost parent.
	 *
	 * @param strMappedClassName The custom or mapped class name.
	 * 							 For example: "com.coo.cck.CCK_Sub1"
	 */
	public static String getBaseClassName(String strMappedClassName) {
		if (strMappedClassName == null) return strMappedClassName;
		
		if (m_hashClassMap == null)
			cacheMappedClassNames();
				
		String strClassName = null;
		String strParentClassName = strMappedClassName;
	
		// Climbs parent links until none is found. A name that no entry maps to is returned as is.
		while (strParentClassName != null) {
			strClassName = strParentClassName;
			strParentClassName = getParentClassName(strParentClassName);		
		}
		
		return strClassName;
	}
	

	/**
	 * Given the class name of an object, this obtains an instance of it.
	 * It won't throw exceptions - just return null as the object reference.
	 *
	 * @param strClassName The object name (fully qualified class name)
	 * @return The object, or null if no object can be created.
	 */
	public static Object getClassInstance(String strClassName) {
		// Any Exception, including a missing class or no public no-argument constructor, gives
		// null. Errors are not caught.
		try {
			Class cl = CustUtil.getClass(strClassName);
			return cl.newInstance();
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Is the WorkerBean a search worker bean?
	 * @param strWBName The worker bean name
	 * @return True, if the bean is a search worker bean, false otherwise.
	 */
	public static boolean isSearchWorkerBean(String strWBName) {
		return CustUtil.isClassASubclassOfBaseClass(strWBName, 
			"com.dalvatec.common.filter.SearchFilterBaseWB");
	}

	/**
	   * Is the WorkerBean a Bulkload worker bean?
	   * @param strWBName The worker bean name
	   * @return True, if the bean is a Bulkload worker bean, false otherwise.
	   */
	  public static boolean isBulkloadWorkerBean(String strWBName) {
		return CustUtil.isClassASubclassOfBaseClass(strWBName, 
			"com.mellano.fesdk.webframework.WBChainingBase");
		}

	/**
	 * Is the Loadbean a search loadbean?
	 * @param strLBName The load bean name
	 * @return True, if the bean is a search loadbean, false otherwise.
	 */
	public static boolean isSearchLoadBean(String strLBName) {
		return CustUtil.isClassASubclassOfBaseClass(strLBName, 
			"com.dalvatec.common.search.SearchBaseLB");
	}
	
	/** 
	 * Loads up the generic object names associated with workerbeans, loadbeans and savebeans
	 */
	static void loadGenericObjectNames() {
		// Filled once on first use. isGenericObject then tests for an exact name, not for
		// subclasses.
		if (m_vectSubclassObjNames == null) {
			m_vectSubclassObjNames = new Vector();
			
			m_vectSubclassObjNames.add("com.dalvatec.common.filter.SearchFilterBaseWB");
			m_vectSubclassObjNames.add("com.dalvatec.common.filter.SearchFilterEditBaseWB");
			m_vectSubclassObjNames.add("com.dalvatec.common.search.SearchBaseLB");
			m_vectSubclassObjNames.add("com.mellano.fesdk.webframework.SDKWorkerBeanImpl");
			m_vectSubclassObjNames.add("com.dalvatec.webframework.LoadBeanImpl");

			m_vectSubclassObjNames.add("com.dalvatec.webframework.SaveBeanImpl");
			m_vectSubclassObjNames.add("com.dalvatec.webframework.SaveBeanImpl");
			
			// CBO names
			m_vectSubclassObjNames.add("com.dalvatec.cbo.XBeanImpl");
			
			// WBChainExtension classes
			m_vectSubclassObjNames.add("com.dalvatec.webframework.XBeanWorkerBeanImpl");
			m_vectSubclassObjNames.add("com.mellano.fesdk.webframework.WBChainingBase");
		}
	}
	
	/**
	 * Returns true if this name is the name of a Generic object.
	 * @param strObjName The class name of the object
	 * @return True, if the instance is a generic wizard-managed object like 
	 * wb/lb/sb, etc.,
	 * false otherwise.
	 */ 
	public static boolean isGenericObject(String strObjName) {
		loadGenericObjectNames();
		return m_vectSubclassObjNames.contains(strObjName);
	}

	
	/** 
	 * Gets the bean type for this class name
	 * @param strBean The class name to be looked for.
	 * @return The bean type will be returned.
	 * Possible values are
	 * 1 - Worker Bean
	 * 2 - Search LB
	 * 3 - SB (Save)
	 * 6 - XB (CBO)
	 * 7 - Other
	 */
	public static int getBeanType(String strBean)
	{
		// The first cache that knows the name decides the type. A worker bean is tested before
		// load, save and X beans, and only 1, 2, 3, 6 or 7 are returned.
		int nRet = Constants.BEAN_TYPE_UNKNOWN;
		if ((strBean == null) || (strBean.length() == 0))
			return nRet;
		
		Vector vect = null;
		WBInfo info = ClfyBrowserCache.getWBInfo(strBean);
		if (info != null)
			return Constants.WORKERBEAN;
		
		vect = ClfyBrowserCache.searchLBs(strBean);
		if ((vect != null) && (vect.size() > 0))
			return Constants.LOADBEAN;
		
		vect = ClfyBrowserCache.searchSBs(strBean);
		if ((vect != null) && (vect.size() > 0))
			return Constants.SAVEBEAN;

		vect = ClfyBrowserCache.searchXBs(strBean);
		if ((vect != null) && (vect.size() > 0))
			return Constants.XBEAN;
				
		return nRet;
	}


	/**
	 * This function formats a jsp path for storage by the Code Center
	 */
	public static String FormatJSPPath(String strFile)
	{
		// Expects a non-empty string. A path already starting with '/' is only trimmed, so its
		// backslashes and control characters are kept.
		if (strFile.charAt(0) == '/')
		{
			return strFile.trim();
		}

		// For example, "cases\a.jsp\r\n" becomes "/cases/a.jsp".
		String strRet = strFile.replace('\\', '/');
		strRet = strRet.replace('\n', ' ');
		strRet = strRet.replace('\r', ' ');
		strRet = strRet.replace('\t', ' ');
		strRet = strRet.trim();
		if (strRet.charAt(0) != '/')
		{
			strRet = '/' + strRet;
		}
		return strRet;
	}

	/**
	 * This function returns true if the file does not lie
	 * in the pageclass folder
	 */
	public static boolean isBaselineFile(String strFilename)
	{
		String strPageClassFolder = CustCenter.getConfigParams()
				.getJSPRootLocation()
				+ "/pageclass";
		if (strFilename.indexOf(strPageClassFolder) >= 0)
			return false;

		if (strFilename.startsWith("/pageclass"))
			return false;

		return true;
	}

	/**
	 * This function returns the relative filename,
	 * starting from the document root
	 */
	public static String getRelativeFilename(String strFilename)
	{
		// get the root directory from the docroot
		String strDocRoot = CustCenter.getConfigParams().getJSPRootLocation();
		// A trailing slash is dropped from the root so the remaining relative part starts with
		// '/'. With root "C:/web/", "C:/web/pageclass/pc1/a.jsp" gives "/pageclass/pc1/a.jsp".
		int nLen = strDocRoot.length();
		if (strDocRoot.charAt(nLen - 1) == '/')
			strDocRoot = strDocRoot.substring(0, nLen - 1);

		int idxRel = strFilename.indexOf(strDocRoot);
		// A name outside the root is returned without FormatJSPPath.
		if (idxRel == -1)
			return strFilename;

		String strRet = strFilename.substring(strDocRoot.length());
		return FormatJSPPath(strRet);
	}

	/**
	 * This function returns the base line file name.
	 */
	public static String getBaselineFileName(String strFilename)
	{
		int idxPageClass = strFilename
				.indexOf("/pageclass");
		if (idxPageClass == -1)
			return strFilename;

		String strPageClassName = getPageClassName(strFilename);
		if (strPageClassName == null)
			return strFilename;

		// Removes "/pageclass" and the page class folder after it. "X/pageclass/pc1/sub/a.jsp"
		// becomes "X/sub/a.jsp".
		String strBaselineFilename = strFilename.substring(0, idxPageClass);

		String strJSPFilename = strFilename.substring(idxPageClass
				+ "/pageclass".length() + 1);

		strBaselineFilename += "/"
				+ strJSPFilename.substring(strJSPFilename.indexOf('/') + 1);
		return strBaselineFilename;
	}

	/**
	 * This function returns the page class version name for the
	 * filename specified. A page class version is different from
	 * a page class if there are "dummy" files created in the
	 * pageclass that point to the baseline.
	 * When moving files from the baseline only the live page
	 * classes are of interest.
	 */
	public static String getPageClassVersion(String strFilename,
			String strPageclassName)
	{
		String strInputFilenameRelative = getRelativeFilename(strFilename);

		String strInputFilename = getAbsFilePath(strFilename);
		String strRet = strFilename;
		String strPageClass = getPageClassName(strFilename);
		boolean bIsBaseline = isBaselineFile(strFilename);
		// When the file already belongs to the requested page class, it is returned as given. This
		// includes a baseline file with a null page class name.
		if (strPageClass == null ? strPageclassName == null
				: strPageClass.equals(strPageclassName))
		{
			// supposedly a page class has relative file names,
			// unlike the files in the baseline which have
			// /clfy4/custfiles esque paths
			return strFilename;
		}

		// With root "C:/web", "C:/web/cases/a.jsp" and page class "pc1", the result is
		// "C:/web/pageclass/pc1/cases/a.jsp".
		strRet = CustCenter.getConfigParams().getJSPRootLocation();
		strRet += "/pageclass";

		strRet += "/" + strPageclassName;
		strRet += strInputFilenameRelative;

		return strRet;
	}

	/**
	 * This function returns boolean depending on whether the page class
	 * file exists or not.
	 */
	public static boolean checkPageClassVersionExists(String strFilename,
			String strPageclassName)
	{
		String strPageclassFilename = getPageClassVersion(strFilename,
				strPageclassName);
		File file = new File(strPageclassFilename);
		return file.exists();
	}

	/**
	 * This function returns the pageclass version
	 * This is different from the pageclass - it
	 * returns the pageclass, or the baseline file
	 * if a pageclass does not exist.
	 */
	public static String getPageClassVersionOrBaseline(String strFilename,
			String strPageclassName)
	{
		boolean bPageClassVersionExists = checkPageClassVersionExists(
				strFilename, strPageclassName);

		if (bPageClassVersionExists)
		{
			return getPageClassVersion(strFilename, strPageclassName);
		}
		else
		{
			return strFilename;
		}
	}

	/**
	 * This function returns the absolute filename for the user input filename
	 */
	public static String getAbsFilePath(String strRelFilename)
	{
		// Any ':', as in a drive letter, marks the name as absolute. Otherwise the root is
		// prefixed with no separator, so a relative name must start with '/'.
		if (strRelFilename.indexOf(':') != -1)
			return strRelFilename;

		String strFilename = CustCenter.getConfigParams().getJSPRootLocation();
		strFilename += strRelFilename;
		return strFilename;
	}

	/**
	 * This function returns the page class name of the file specified
	 */
	public static String getPageClassName(String strJSPFilename)
	{
		// Only names containing ".jsp" can belong to a page class.
		if (strJSPFilename.indexOf(".jsp") == -1)
			return null;

		String strAbsFilename = getAbsFilePath(strJSPFilename);
		String strJspRoot = CustCenter.getConfigParams().getJSPRootLocation();
		String strPageClassFolder = strJspRoot
				+ "/pageclass";
		int idxpageclass = strAbsFilename.indexOf(strPageClassFolder);
		if (idxpageclass == -1)
			return null;

		String strFilename = getRelativeFilename(strJSPFilename);
		strFilename = strFilename.replace('\\', '/');
		// Takes the folder right after "/pageclass/", so "/pageclass/pc1/cases/a.jsp" gives "pc1".
		strFilename = strFilename
				.substring("/pageclass".length() + 1);
		return strFilename.substring(0, strFilename.indexOf('/'));

	}

	public static Vector getPageClasses(String strBaselineJSP,
			boolean bAbsFileName)
	{
		String strJSPRootDir = CustCenter.getConfigParams()
				.getJSPRootLocation();
		String strPageClassesDir = strJSPRootDir
				+ "/pageclass";

		// FileSearch get the list of files
		File dirPageClass = new File(strPageClassesDir);
		if (!dirPageClass.exists())
			return null;

		String strRelativeFileName = getRelativeFilename(strBaselineJSP);
		String strJSPName = strRelativeFileName
				.substring(strRelativeFileName.lastIndexOf('/') + 1);

		// The search matches on the bare file name only. The relative path check below keeps the
		// hits that are copies of this baseline JSP.
		FileSearch fs = new FileSearch(strPageClassesDir, strJSPName);
		Vector vectPageClassFiles = fs.getFiles();

		// Returns null when the folder is missing or nothing matches, but an empty vector when
		// hits exist and none pass the path check.
		if (vectPageClassFiles == null || vectPageClassFiles.size() < 1)
			return null;

		Vector vectPageClassNames = new Vector();

		for (int i = 0; i < vectPageClassFiles.size(); i++)
		{
			String strFileName = vectPageClassFiles.elementAt(i).toString();
			strFileName = strFileName.replace('\\', '/');

			// make sure the filename starts with a slash,
			// means we have a folder before the jsp name
			if ((strFileName.indexOf('/') != -1)
					&& (strFileName = strFileName.substring(strFileName
							.indexOf('/'))).compareTo(strRelativeFileName) == 0)
			{
				// The search hit is taken as relative to the pageclass folder and is rebuilt from
				// its raw value, because the condition above rewrote strFileName.
				strFileName = strPageClassesDir;
				strFileName += "/" + vectPageClassFiles.elementAt(i).toString();
				strFileName = strFileName.replace('\\', '/');
				if (bAbsFileName == false)
				{
					String strPageClassName = getPageClassName(strFileName);
					vectPageClassNames.add(strPageClassName);
				}
				else
				{
					vectPageClassNames.add(strFileName);
				}
			}
		}

		return vectPageClassNames;
	}

	/**
	 * This function get the name of include files that will be ignored by the
	 * Code Center
	 *
	 * To ignore static insertion by the code center for jsp files, add an entry
	 * to the ClfyIgnoreIncludes.xml file in the code center.
	 *
	 * The root element is <ClfySettings> Each child element is <Include>. This
	 * string is the absolute path name of the jsp whose inclusion must be
	 * ignored.
	 */
	public static Vector getIncludeFilesToIgnore()
	{
		// Only a non-null result is effectively cached. A missing file, a parse error or no
		// entries leaves it null, so the file is parsed again on the next call.
		if (m_IncludeFilesToIgnore != null)
			return m_IncludeFilesToIgnore;

		Vector vRet = null;

		DOMParser parser = new DOMParser();

		// The file name is relative, so it is looked up from the process's current directory.
		try
		{
			// Do not resolve external entities or DTDs
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			// Parse the XML file
			parser.parse("ClfyIgnoreIncludes.xml");

			Document doc = parser.getDocument();

			NodeList nl = doc.getElementsByTagName("Include");
			if ((nl != null) && (nl.getLength() > 0))
			{
				int nFileCount = nl.getLength();
				for (int i = 0; i < nFileCount; i++)
				{
					Node node = nl.item(i);
					if ((node != null) && node.hasChildNodes())
					{
						// Only the first child node of each Include element is read. It is
						// normalised by FormatJSPPath so it compares with paths formatted the same
						// way.
						String strValue = node.getChildNodes().item(0)
								.getNodeValue();
						strValue = FormatJSPPath(strValue);

						if (vRet == null)
							vRet = new Vector();
						vRet.add(strValue);
					}
				}
			}

		}
		catch (Exception ex)
		{
			// Major error
			ex.printStackTrace();
			vRet = null;
		}

		// cache
		m_IncludeFilesToIgnore = vRet;
		return vRet;
	}


	/**
	 * This function checks if PageClass Include Filenames should be substituted.
	 * 
	 * @param strMainJSP - The JSP into which the file is included.
	 * @param strAbsIncFilename - The absolute path to the include filename
	 * @param bIsBaselineFile - A boolean which is true if baseline is selected
	 * @param bIsClfyInclude - A boolean which is true if the file is a Clarify include
	 * @return the filemane of he PageClass file or Baseline file if the file is not found in the pageclass
	 */
	public static String getPageclassInclude(String strMainJSP,
			String strAbsIncFilename, boolean bIsBaselineFile,
			boolean bIsClfyInclude)
	{
		String strIncFilename = strAbsIncFilename;
		String strRet = strIncFilename;
		// Page class substitution applies only to Clarify includes of a non-baseline page. If the
		// page class copy does not exist, the original include path is kept.
		if ((bIsBaselineFile == false) && (bIsClfyInclude == true))
		{
			String strPageClassofMainJSP = getPageClassName(strMainJSP);
			strRet = CustHelper
					.getPageClassVersion(strIncFilename, strPageClassofMainJSP);
			File file = new File(strRet);
			if (!file.exists())
			{
				strRet = strIncFilename;
			}
		}
		return strRet;
	}
	
	/**
	 * Checks if a file exists
	 * 
	 * @param strFilename The filename to check.
	 * @return <code>true</code> if the file exists.
	 * <code>false</code> if the file does not exist.
	 */
	public static boolean fileExists(String strFilename)
	{
		File file = new File(strFilename);
		return file.exists();
	}

	/**
	 * Check if a jar exists in the user's CLARIFY_INSTALL/lib path or CE/WEB-INF/lib
	 * 
	 * @param strJarFile Name of the file without the entire path
	 * @return A path consisting of 
	 *         CLARIFY_INSTALL\lib\<strJarFile> if present in <code>$CLARIFY_INSTALL\lib<code> directory, or
	 *         file path+name of the jar present in the user's 
	 *         <code>WEB-INF/lib</code> directory, OR
	 *         a null string ("")
	 */
	public static String getJarPath(String strJarFile)
	{
		String strRet = "";
		String strCustLibDirectory = CustUtil.CLARIFY_INSTALL_DIR;
		String strWebInfLibDirectory = CustUtil.JSP_ROOT
				+ CustUtil.WEBINF_LIB;

		// check the clarify install lib directory first
		String strFilename = strCustLibDirectory + "/lib/" + strJarFile;
		// The install lib directory takes precedence over WEB-INF/lib. An empty string means the
		// jar is in neither.
		if (fileExists(strFilename))
		{
			strRet = strFilename;
		}
		else
		{
			strFilename = strWebInfLibDirectory + "/" + strJarFile;
			if (fileExists(strFilename))
				strRet = strFilename;
		}

		return strRet;
	}
	
	
	/**
	 * Add the paths of the jars specified in the folder $CLARIFY_INSTALL\lib or WEB-INF\lib
	 * 
	 * @param strJarFiles an array containing the jar filename
	 * @return a path-separator separated list of the full path of the files 
	 * present either in the <code>$CLARIFY_INSTALL\lib</code> directory or in 
	 * the <code>WEB-INF/lib</code> directory
	 */
	public static String addJarPaths(String[] strJarFiles)
	{
		String strRet = "";

		for (int i = 0; i < strJarFiles.length; i++)
		{

			// Blank names are skipped and jars not found are dropped without notice. Every path
			// gets a trailing path separator, so {"a.jar","b.jar"} gives "P/a.jar:Q/b.jar:" here.
			if (strJarFiles[i].trim().length() == 0)
				continue;

			String strJarPath = getJarPath(strJarFiles[i]);
			if (strJarPath.length() > 0)
			{
				strRet = strRet + strJarPath + File.pathSeparator;
			}
		}
		return strRet;
	}

}
