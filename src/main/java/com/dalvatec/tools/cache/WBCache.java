/*
 * Holds four in-memory lists read from line-oriented, XML-like cache files under a document root.
 * The worker-bean list holds WBInfo records, and the load, save and X bean lists hold plain
 * class-name strings. setDocRoot derives twelve file paths, three per kind, and must run before
 * buildCache. buildCache clears each list and refills it from that kind's three files through
 * buildInMemoryCache and the per-kind parser. Queries then scan the lists linearly, mostly by
 * case-insensitive substring match, and addClassToCache appends single classes to the same lists.
 */
package com.dalvatec.tools.cache;

import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.WBImplInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.Vector;

public class WBCache 
{
	/**
	 * Object type codes passed as nType or nObjectType; buildInMemoryCache handles XBEAN,
	 * SAVEBEAN, LOADBEAN and WORKERBEAN, while getWBsCallingObject also takes JSP to match a
	 * record's next-page name.
	 */
	public static final int XBEAN    = 0;
	public static final int SAVEBEAN = 1;
	public static final int LOADBEAN = 2;
	public static final int JSP      = 3;
	public static final int WORKERBEAN = 4;
	
	// WBCACHE XML tags
	private final String WBDATA     = "<WorkerBeanData>";
	/**
	 * Tags are found with indexOf on single lines, so a record's opening tag, each field tag with
	 * its body, and its end tag must each fit on one line of the file.
	 */
	private final String WBDATAEND  = "</WorkerBeanData>";
	private final String WBNAME     = "<WorkerBeanName>";
	private final String NEXTPAGE   = "<NextPage>";
	private final String LB         = "<LoadBean>";
	private final String SB         = "<SaveBean>";
	private final String XB         = "<XBean>";

	// LBCACHE XML tags
	private final String LBDATA     = "<LoadBeanData>";
	/**
	 * An end tag closes the inner loop of the matching build*MemCache method; the opening tag only
	 * starts a record.
	 */
	private final String LBDATAEND  = "</LoadBeanData>";
	private final String LBNAME     = "<LoadBeanName>";

	// SBCACHE XML tags
	private final String SBDATA     = "<SaveBeanData>";
	private final String SBDATAEND  = "</SaveBeanData>";
	private final String SBNAME     = "<SaveBeanName>";

	// XBCACHE XML tags
	private final String XBDATA     = "<XBeanData>";
	private final String XBDATAEND  = "</XBeanData>";
	private final String XBNAME     = "<XBeanName>";

    // Implementation constants
	private final String CLFYJARWBCACHE     = "/ClarifyJarWB.xml";
	private final String CLFYJARLBCACHE     = "/ClarifyJarLB.xml";
	private final String CLFYJARSBCACHE     = "/ClarifyJarSB.xml";
	private final String CLFYJARXBCACHE     = "/ClarifyJarXB.xml";
	
	private final String USERJARWBCACHE     = "/UserJarWB.xml";
	/**
	 * Each name begins with '/' and is appended to the document root unchanged, so the root
	 * "/srv/app" gives "/srv/app/UserJarLB.xml".
	 */
	private final String USERJARLBCACHE     = "/UserJarLB.xml";
	private final String USERJARSBCACHE     = "/UserJarSB.xml";
	private final String USERJARXBCACHE     = "/UserJarXB.xml";
	
	private final String USERCLASSESWBCACHE = "/UserClassWB.xml";
	private final String USERCLASSESLBCACHE = "/UserClassLB.xml";
	private final String USERCLASSESSBCACHE = "/UserClassSB.xml";
	private final String USERCLASSESXBCACHE = "/UserClassXB.xml";

    // Instance members
    private String m_strDocRoot = "";
    
	/**
	 * Stay null until setDocRoot runs, so setDocRoot must precede buildCache and
	 * doesCacheFileExist.
	 */
	private String m_strClfyJarWBCacheFilename = null;
	private String m_strClfyJarLBCacheFilename = null;
	private String m_strClfyJarSBCacheFilename = null;
	private String m_strClfyJarXBCacheFilename = null;
    
	private String m_strUserJarWBCacheFilename = null;
	private String m_strUserJarLBCacheFilename = null;
	private String m_strUserJarSBCacheFilename = null;
	private String m_strUserJarXBCacheFilename = null;
    
	private String m_strUserClassesWBCacheFilename = null;
	private String m_strUserClassesLBCacheFilename = null;
	private String m_strUserClassesSBCacheFilename = null;
	private String m_strUserClassesXBCacheFilename = null;
    
    //
    // Variables for in-memory cache
    //
    private FileInputStream m_file = null;
    private InputStreamReader m_isr = null;
    private BufferedReader m_br  = null;

    /**
     * m_WBCache holds WBInfo objects, while the other three hold class-name Strings; the query
     * methods cast elements on that basis.
     */
    private Vector m_WBCache = new Vector();    // cache for each WB build details    
    private Vector m_LBCache = new Vector();    // cache for each LB build details
    private Vector m_SBCache = new Vector();    // cache for each SB build details
    private Vector m_XBCache = new Vector();    // cache for each XB build details

    /**
     * Leaves every cache path null; setDocRoot has to be called before any file is loaded or
     * checked.
     */
    public WBCache() {
    }

    public WBCache(String strDocRoot) {
    	setDocRoot(strDocRoot);
    }

	// Utility methods
	public void setDocRoot(String strDocRoot)
	{
		// Paths are plain concatenation with no separator added, and a null root yields strings
		// such as "null/UserJarWB.xml".
		m_strDocRoot = strDocRoot;
		
		m_strClfyJarWBCacheFilename = m_strDocRoot + CLFYJARWBCACHE;
		m_strClfyJarLBCacheFilename = m_strDocRoot + CLFYJARLBCACHE;
		m_strClfyJarSBCacheFilename = m_strDocRoot + CLFYJARSBCACHE;
		m_strClfyJarXBCacheFilename = m_strDocRoot + CLFYJARXBCACHE;
    
		m_strUserJarWBCacheFilename = m_strDocRoot + USERJARWBCACHE;
		m_strUserJarLBCacheFilename = m_strDocRoot + USERJARLBCACHE;
		m_strUserJarSBCacheFilename = m_strDocRoot + USERJARSBCACHE;
		m_strUserJarXBCacheFilename = m_strDocRoot + USERJARXBCACHE;
    
		m_strUserClassesWBCacheFilename = m_strDocRoot + USERCLASSESWBCACHE;
		m_strUserClassesLBCacheFilename = m_strDocRoot + USERCLASSESLBCACHE;
		m_strUserClassesSBCacheFilename = m_strDocRoot + USERCLASSESSBCACHE;
		m_strUserClassesXBCacheFilename = m_strDocRoot + USERCLASSESXBCACHE;		
	}

	/*
	 * Reloads the in-memory WB, LB, SB and XB caches from the cache files
	 * under the document root.
	 */
	public void buildCache()
	{
        if (!doesCacheFileExist()) {
        }
        
        // load the WB cache file to in-mem vector
        m_WBCache.clear();
        // Clearing first keeps repeated calls from duplicating entries. Files then append in a
        // fixed order: the CLFYJAR file, the user jar file, then the user classes file. Lookups
        // that return the first match therefore favour the earlier file, and a missing file is
        // skipped without stopping the others.
        buildInMemoryCache(m_strClfyJarWBCacheFilename, WORKERBEAN);
        buildInMemoryCache(m_strUserJarWBCacheFilename, WORKERBEAN);
        buildInMemoryCache(m_strUserClassesWBCacheFilename, WORKERBEAN);

        // load the LB cache file to in-mem vector
        m_LBCache.clear();
        buildInMemoryCache(m_strClfyJarLBCacheFilename, LOADBEAN);
        buildInMemoryCache(m_strUserJarLBCacheFilename, LOADBEAN);
        buildInMemoryCache(m_strUserClassesLBCacheFilename, LOADBEAN);

        // load the SB cache file to in-mem vector
        m_SBCache.clear();
        buildInMemoryCache(m_strClfyJarSBCacheFilename, SAVEBEAN);
        buildInMemoryCache(m_strUserJarSBCacheFilename, SAVEBEAN);
        buildInMemoryCache(m_strUserClassesSBCacheFilename, SAVEBEAN);
        
        // load the XB cache file to in-mem vector
        m_XBCache.clear();
        buildInMemoryCache(m_strClfyJarXBCacheFilename, XBEAN);
        buildInMemoryCache(m_strUserJarXBCacheFilename, XBEAN);
        buildInMemoryCache(m_strUserClassesXBCacheFilename, XBEAN);
        
	}

	public boolean doesCacheFileExist()
	{
		// Only the three worker-bean files are checked; the LB, SB and XB files play no part in
		// the result.
		File fileClfyJarWB = new File(m_strClfyJarWBCacheFilename);
		File fileUserJarWB = new File(m_strUserJarWBCacheFilename);
		File fileUserClassesWB = new File(m_strUserClassesWBCacheFilename);

		if ((fileClfyJarWB.exists()) && (fileUserJarWB.exists()) && (fileUserClassesWB.exists()))
			return true;
		else
			return false;
	}

    // WBCACHE Relavant API
    public WBInfo getWBInfo(String strWBName) {
		String strLBName="";
		
		// look for wb in the cache and return its info
		int nWBCnt = m_WBCache.size();
		// Exact, case-sensitive name comparison. The first match wins, so a name present in two
		// cache files resolves to the record loaded earlier. Returns null when no record matches.
		for (int i=0; i<nWBCnt; i++)
		{
			WBInfo wbInfo = (WBInfo) m_WBCache.get(i);
			if ((wbInfo.getWBName()).equals(strWBName))
			{
			       return wbInfo;
			}
		}
		return null;
    }

    public String[] getBulkedWBs (String strWBName) {
    	String strLBName="";
    	
    	// look for wb in the cache and return its bulked WB list
    	int nWBCnt = m_WBCache.size();
    	for (int i=0; i<nWBCnt; i++)
    	{
    		WBInfo wbInfo = (WBInfo) m_WBCache.get(i);
    		if ((wbInfo.getWBName()).equals(strWBName))
    		{
    			// buildWBMemCache and addClassToCache never set this array, so the result can be
    			// null even when the record exists.
    			return wbInfo.getBulkedWBList();
    		}
    	}
    	return null;
     }

    /*
     * strName is part of a WBName, LBName, SBName, XBName or JSP page name, matched ignoring case. 
     * This name is searched in WBCache to determine the list of WB's that this name appears in.
     */
    public Vector getWBNamesCallingObject(String strName, int nObjectType) {
        // Returns worker-bean names instead of WBInfo records.
        return getWBsCallingObject(strName, nObjectType, true);
    }

    public Vector getWBInfosCallingObject(String strName, int nObjectType) {
        return getWBsCallingObject(strName, nObjectType, false);
    }
    
    /**
     * Both sides are lower-cased and tested for containment, so "cust" matches the LB name
     * "com.x.CustomerLB". An empty strName matches every record. In name mode, results go through
     * CacheUtils.addNoDuplicateString; in record mode, each record is added at most once per scan.
     */
    public Vector getWBsCallingObject(String strName, int nObjectType, boolean bStringOnly) {
		int nWBCnt = m_WBCache.size();
		String strObjectName                = strName.toLowerCase();
		String strCacheObjectName           = null;
		Vector objectList = new Vector();
		for (int i=0; i<nWBCnt; i++)
		{
			WBInfo wbInfo = (WBInfo) m_WBCache.get(i);

			switch(nObjectType)
			{
			case XBEAN:
				strCacheObjectName = wbInfo.getXBName();
				break;
			case SAVEBEAN:
				strCacheObjectName = wbInfo.getSBName();
				break;
			case LOADBEAN:
				strCacheObjectName = wbInfo.getLBName();
				break;
			case JSP:
				strCacheObjectName = wbInfo.getJSPName();
				break;
			case WORKERBEAN:
				strCacheObjectName = wbInfo.getWBName();
				break;
			default:
				break;
			}
			// The field picked above must be non-null. buildWBMemCache fills absent fields with
			// "".
			strCacheObjectName = strCacheObjectName.toLowerCase();
			if (strCacheObjectName.indexOf(strObjectName) != -1) {
				if (bStringOnly) {
					CacheUtils.addNoDuplicateString(objectList, wbInfo.getWBName());
				} else {
					objectList.add(wbInfo);
				}
			}
		}
		return objectList;
    }
    
    public Vector getWBInfosForJSP(String strJSPPage) {
		String strLBName="";
		
		// collect the WBs in the cache whose next page is strJSPPage
		int nWBCnt = m_WBCache.size();
		Vector wbInfoList = new Vector();
		for (int i=0; i<nWBCnt; i++)
		{
			WBInfo wbInfo = (WBInfo) m_WBCache.get(i);
			// Exact, case-sensitive comparison on the next page, unlike the substring match
			// getWBsCallingObject applies for JSP.
			if ((wbInfo.getJSPName()).equals(strJSPPage))
			{
				wbInfoList.add(wbInfo);
			}
		}
		return wbInfoList;
    }
    
    public Vector getLBForJSP(String strJSPPage) {
    	// Stays null when no worker bean targets the page, so callers get null rather than an
    	// empty Vector.
    	Vector lbList = null;
    	Vector wbInfoList = getWBInfosForJSP(strJSPPage);
    	int nSize = wbInfoList.size();
    	if (nSize > 0) {
    		lbList = new Vector();
    		for (int i=0; i < nSize; i++) {
				WBInfo wbInfo = (WBInfo) wbInfoList.get(i);
				CacheUtils.addNoDuplicateString(lbList, wbInfo.getLBName());
			}
    	}
    	return lbList;
    }

    public Vector getJSPsForLB(String strLBName) {
    	Vector jspList = new Vector();
    	// Matching is by substring, so a short LB name also collects JSPs of worker beans whose LB
    	// name merely contains it.
    	Vector wbList = getWBInfosCallingObject(strLBName, LOADBEAN);
    	int nWBList = wbList.size();
    	for (int i=0; i < nWBList; i++) {
    		WBInfo wbInfo = (WBInfo) wbList.get(i);
    		String strJSPName = wbInfo.getJSPName();
    		CacheUtils.addNoDuplicateString(jspList, strJSPName);
    	}
    	return jspList;
    }

    public Vector getJSPsForXB(String strXBName) {
    	Vector jspList = new Vector();
    	Vector wbList = getWBInfosCallingObject(strXBName, XBEAN);
    	int nWBList = wbList.size();
    	for (int i=0; i < nWBList; i++) {
    		WBInfo wbInfo = (WBInfo) wbList.get(i);
    		String strJSPName = wbInfo.getJSPName();
    		CacheUtils.addNoDuplicateString(jspList,strJSPName);
    	}
    	return jspList;
    }

    // Generic method for finding SBs, LBs or XBs
    protected Vector searchSBsOrLBsOrXBs(String strName, Vector cache) {
    	// Elements are cast to String, so this applies to m_LBCache, m_SBCache or m_XBCache but
    	// not to m_WBCache, which holds WBInfo.
    	int nCnt = cache.size();
    	String strObjectName      = strName.toLowerCase();
    	String strCacheObjectName = null;
        Vector objectList = new Vector();
    	for (int i=0; i<nCnt; i++) {
    		strCacheObjectName = (String )cache.get(i);
    		if ((strCacheObjectName).toLowerCase().indexOf(strObjectName) != -1) {
    			CacheUtils.addNoDuplicateString(objectList, strCacheObjectName);
    		}
    	} // ~for
        return objectList;
    }

    // Find all the instances of LB matching the string strLBName 
    public Vector searchLBs(String strLBName) {
    	return searchSBsOrLBsOrXBs(strLBName, m_LBCache);

    }
    
    // Find all the instances of SB matching the string strSBName 
    public Vector searchSBs(String strSBName) {
    	return searchSBsOrLBsOrXBs(strSBName, m_SBCache);
    }

    // Find all the instances of XB matching the string strXBName 
    public Vector searchXBs(String strXBName) {
    	return searchSBsOrLBsOrXBs(strXBName, m_XBCache);
    }

    // Build in memory cache (WB,LB,SB or XB)
    public void buildInMemoryCache(String strFileName, int nType)
    {
    // A missing file prints a message and leaves the list as it was. Other exceptions reaching
    // this method are discarded without output, and parse errors are reported inside the per-kind
    // builders.
    try {
        //
        // call the InputStreamReader with the input file name
        // 
        FileInputStream file = new FileInputStream(strFileName);
        if( file == null ) {
            return;	
        }
        
        // Cache files are decoded as UTF-8.
        InputStreamReader isr = new InputStreamReader(file,"UTF-8");
        BufferedReader br = new BufferedReader(isr);
        // JSP has no case here and falls to default, which prints a message and loads nothing.
        switch(nType)
        {
         case XBEAN:
			 buildXBMemCache(br); break;
         case SAVEBEAN:
			 buildSBMemCache(br); break;
		 case LOADBEAN:
			 buildLBMemCache(br); break;
		 case WORKERBEAN:
			 buildWBMemCache(br); break;
         default:
         	System.out.println("Invalid cache object type \n");
         	break;
        } 

        br.close();
        isr.close();
        file.close(); 
    }
    catch (FileNotFoundException ex)
    {
        System.out.println("File not found .\n");
    }
    catch(Exception ex) 
    {
    }
    }

    /**
     * Each line containing <WorkerBeanData> opens a record that is read until </WorkerBeanData> or
     * end of input. Every tag is tested on every line, so a repeated tag overwrites the earlier
     * value. A record without <WorkerBeanName> is dropped. A record with only a name and
     * <LoadBean> becomes a WBInfo whose SB, XB and JSP fields are "".
     */
    public void buildWBMemCache(BufferedReader br)
    {
       String s = null;
       try
       {
            // Lines outside a record are ignored. Both loops share the reader, so the outer loop
            // resumes after the end tag the inner loop consumed.
            while( (s=br.readLine())!= null)
            {
              if( s.indexOf(WBDATA) != -1) // Get WBName
              {	
					String strWBName = null;
					String strLBName = "";
					String strSBName = "";
					String strXBName = "";
					String strJSPName = "";
            	   	WBInfo wbInfo = null;
                   while( (s=br.readLine())!= null)
                   {
						// Each test below is independent, so a line holding several tags sets
						// several fields.
						if (s.indexOf(WBNAME)!= -1)
					 	{
					 		strWBName = extractBody(s, WBNAME);
                        }

                    	if (s.indexOf(NEXTPAGE)!= -1)
						{
							strJSPName = extractBody(s, NEXTPAGE);
                    	}
                                                   
						if (s.indexOf(LB)!= -1)
					 	{
					 		strLBName = extractBody(s, LB);
                        }
                    	if (s.indexOf(SB)!= -1)
						{
							strSBName = extractBody(s, SB);
                    	}
                    
                    	if (s.indexOf(XB)!= -1)
						{
							strXBName = extractBody(s, XB);
                    	}
                    
                    	if (s.indexOf(WBDATAEND)!= -1) // end tag closes this record
                    	   break;
                    }
                    if( strWBName != null )
                    {
						wbInfo = new WBInfo();
                        wbInfo.setWBName(new String(strWBName));
                        wbInfo.setLBName(new String(strLBName));
                        wbInfo.setSBName(new String(strSBName));
                        wbInfo.setXBName(new String(strXBName));
                        wbInfo.setJSPName(new String(strJSPName));
                        m_WBCache.add(wbInfo);
                    }
                } //< WorkerBeanData >
          }
          
       } catch(Exception ex) {
        // A failure ends parsing of this file, but records already added stay in m_WBCache.
        System.out.println(ex.getMessage() );
       }
    }


    /**
     * Uses the same record loop as buildWBMemCache but keeps only the <LoadBeanName> body as a
     * String. A name appearing in several files is appended once per file.
     */
    public void buildLBMemCache(BufferedReader br)
    {
       String s = null;
       try
       {
            while( (s=br.readLine())!= null)
            {
                if(s.indexOf(LBDATA) != -1) // Get LB names
                {	
					String strLBName = null;
                   while( (s=br.readLine())!= null)
                   {
					if (s.indexOf(LBNAME)!= -1)
					{
					 strLBName = extractBody(s, LBNAME);
                    }
                    
                    if (s.indexOf(LBDATAEND)!= -1) // end tag closes this record
                       break;
                    }
                    if( strLBName != null )
                    {
                        m_LBCache.add(strLBName);
                    }
                }
            }
       }catch(Exception ex)
       {
        System.out.println(ex.getMessage() );
       }
    }

    // Misc API
    public boolean isValidObject(String strObjectName) {
    	try
    	{
	  		// Accepts only names ending exactly in "WB.class", case-sensitive. A null name throws
	  		// inside the try and yields false.
	  		if (!strObjectName.endsWith("WB.class")) return false;
	    	return true;
    	} catch(Exception e) {
     		return false;
     	}
    }
    
    public String formatObjectName(String strObjectName) {
    	try {
    		// "com/x/CustWB.class" becomes "com.x.CustWB". Without ".class", lastIndexOf gives -1,
    		// substring throws, and the input is returned unchanged.
    		int end = strObjectName.lastIndexOf(".class");
    		strObjectName = strObjectName.substring(0, end);
    		strObjectName = strObjectName.replace('/','.');
     	} catch(Exception e) {
     	}
     	return strObjectName;
    }
	
	protected String extractBody(String s, String strTag)
	{
		s.toLowerCase();
		
		// Derives the closing tag from the opening one, so "<LoadBean>" gives "</LoadBean>".
		String strEndTag = "</" + strTag.substring(1);
		strEndTag = strEndTag.trim();
		
		// The body runs from after the first '>' following the opening tag up to the first closing
		// tag, then is trimmed. "  <LoadBean> a.b.CLB </LoadBean>" gives "a.b.CLB". If the closing
		// tag is not on the same line, substring throws and the caller's catch ends parsing of
		// that file.
		int idxTitleStart = s.indexOf(">", s.indexOf(strTag));
		int idxTitleEnd = s.indexOf(strEndTag);
		String description = new String(s.substring(idxTitleStart + 1, idxTitleEnd));
		return description.trim();
	}
	
	protected String extractAttribute(String s, String strTag, String strAttributte)
	{
		s.toLowerCase();

		// end tag is "</" + strTag minus the "<" of strTag
		String strEndTag = "</" + strTag.substring(1);
		
		// attribute string
		String strAttrString = strAttributte + "=\"";

		// For the line <Page name="home.jsp"> with attribute "name", the search string name=" is
		// found at 6 and has length 6, so the start becomes 11.
		int idxTitleStart = s.indexOf(strAttrString);
		int nAttrLen = strAttrString.length();
		// The start now points at the opening quote, so the +1 in substring begins at the value's
		// first character.
		idxTitleStart = idxTitleStart + nAttrLen - 1;
		
		// the attribute value ends either with "> or with "/>
		int idxTitleEnd = s.indexOf("\">");
		if (idxTitleEnd == -1)
			idxTitleEnd = s.indexOf("\"/>");

		if (idxTitleEnd == -1)
			return "";
		
		String description = new String(s.substring(idxTitleStart + 1, idxTitleEnd));
		return description.trim();
	}

    /**
     * Same record loop as buildLBMemCache, keeping the <SaveBeanName> bodies in m_SBCache.
     */
    public void buildSBMemCache(BufferedReader br)
    {
       String s = null;
       try
       {
            while( (s=br.readLine())!= null)
            {
                if(s.indexOf(SBDATA) != -1) // Get SB names
                {	
					String strSBName = null;
                   while( (s=br.readLine())!= null)
                   {
					if (s.indexOf(SBNAME)!= -1)
					{
					 strSBName = extractBody(s, SBNAME);
                    }
                    
                    if (s.indexOf(SBDATAEND)!= -1) // end tag closes this record
                       break;
                    }
                    if( strSBName != null )
                    {
                        m_SBCache.add(strSBName);
                    }
                }
            }
       }catch(Exception ex)
       {
        System.out.println(ex.getMessage() );
       }
    }

    /**
     * Same record loop as buildLBMemCache, keeping the <XBeanName> bodies in m_XBCache.
     */
    public void buildXBMemCache(BufferedReader br)
    {
       String s = null;
       try
       {
            while( (s=br.readLine())!= null)
            {
                if(s.indexOf(XBDATA) != -1) // Get XB names
                {	
					String strXBName = null;
                   while( (s=br.readLine())!= null)
                   {
					if (s.indexOf(XBNAME)!= -1)
					{
					 strXBName = extractBody(s, XBNAME);
                    }
                    
                    if (s.indexOf(XBDATAEND)!= -1) // end tag closes this record
                       break;
                    }
                    if( strXBName != null )
                    {
                        m_XBCache.add(strXBName);
                    }
                }
            }
       }catch(Exception ex)
       {
        System.out.println(ex.getMessage() );
       }
    }

	public String getFullFileName(String strRelPath)
	{
		// Uses the same plain concatenation as setDocRoot, so strRelPath should start with a
		// separator.
		return m_strDocRoot + strRelPath;
	}
	
	/**
	 * Each class is first routed into the local lists, and then the whole array goes to
	 * BeanCacheManager.addClassesToCache. A null or empty array skips both steps.
	 */
	public void addClassesToCache(String[] strClassNames)
	{
		if (null != strClassNames)
		{
			if (strClassNames.length > 0)
			{
				for (int nIndex = 0; nIndex < strClassNames.length; nIndex++)
				{
					addClassToCache(strClassNames[nIndex]);
				}
				
				BeanCacheManager.addClassesToCache(strClassNames);
			}
		}
	}
	
	public void addClassToCache(String strClassName)
	{
		// Null and empty names are ignored. Added classes get no duplicate check and are never
		// written to a cache file, so the next buildCache discards them.
		if (null == strClassName)
			return;
		
		if (strClassName.length() <= 0)
			return;

		// bean type codes as returned by CustUtil.getBeanType
		int nType = CustUtil.getBeanType(strClassName);
		// Dispatches on CustUtil.getBeanType; any type code not listed here is ignored.
		switch (nType)
		{
		case CustUtil.TYPE_LOAD_BEAN:
			m_LBCache.add(strClassName);
			break;
		
		case CustUtil.TYPE_SAVE_BEAN:
			m_SBCache.add(strClassName);
			break;
			
		case CustUtil.TYPE_WORKER_BEAN:
			// Get impl info for WB
		    WBImplInfo wbImplInfo = new WBImplInfo(strClassName);
		    
		    // Build WBInfo structure 
			WBInfo wbInfo = new WBInfo();
			
			// Unlike buildWBMemCache, these fields come from WBImplInfo getters and are stored
			// exactly as returned.
			wbInfo.setWBName(strClassName);
			wbInfo.setLBName(wbImplInfo.getLoadBeanName());
			wbInfo.setSBName(wbImplInfo.getSaveBeanName());
			wbInfo.setXBName(wbImplInfo.getXBeanName());
			wbInfo.setJSPName(wbImplInfo.getNextJspPageName());
			m_WBCache.add(wbInfo);
			break;
		
		case CustUtil.TYPE_XBEAN:
			m_XBCache.add(strClassName);
			break;
		
		default:
			break;
		}
	}
}
