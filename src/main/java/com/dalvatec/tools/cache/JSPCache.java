/*
 * Loads a JSP dependency cache, an XML file named JspCache.xml under a document root, into an
 * in-memory list of JSPInfo records, one for each JspPageData block, each holding the page name,
 * title, include files, web block names and lookups. Parsing is line-based with indexOf and
 * substring, so each tag and its text must sit on one line. The query methods then scan that list
 * linearly to link pages, xfilters, load beans, list pages and web blocks. setDocRoot (or the
 * one-argument constructor) must run before buildCache, and a cache read or addJSPToCache must run
 * before getWBsCalledFromScriptName, since that is what loads the script map.
 */
package com.dalvatec.tools.cache;

import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.JspInfoExtractWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Vector;

public class JSPCache {
	
	/**
	 * Selectors for getJSPFromXFilter: CALLINGJSP returns the page that holds the matching lookup,
	 * USINGJSP returns the lookup's list page.
	 */
	public static final int CALLINGJSP 		= 1;
	public static final int USINGJSP 		= 2;
	// The values of XFILTER, LOADBEAN and JSP are used as switch cases by callers;
	// do not change them.
	public static final int XFILTER 		= 0;
	public static final int LOADBEAN		= 1;	
	public static final int JSP 			= 2;	


	/**
	 * Tag markers are matched as plain, case-sensitive substrings anywhere in a line. Opening
	 * markers omit '>' so attributes can follow. extractBody derives the end tag by swapping the
	 * leading '<' for "</" and trimming, so PAGENAME yields "</PageName>".
	 */
	private final String JSPDATA = "<JspPageData>";
	private final String JSPDATAEND = "</JspPageData>";

	private final String PAGENAME = "<PageName";
	private final String PAGENAMEEND = "</PageName>";

	private final String WBINFO = "<WBInfo";

	private final String SCRIPTINFO = "<ScriptInfo";

	/**
	 * The trailing space keeps this marker from matching longer tag names that start with the same
	 * letters; the same holds for CDOCOL, CDOVAR and NEXTPAGE.
	 */
	private final String CDOBO = "<CDOBO ";

	private final String CDOCOL = "<CDOCOL ";

	private final String CDOVAR = "<CDOVariable ";

	private final String INCLUDE = "<IncludePage";

	private final String LOOKUP = "<Lookup";
	private final String LOOKUPEND = "</Lookup>";

	private final String LISTPAGE = "<ListJspPage";

	private final String XFILTERNAME = "<XfilterName";

	private final String LISTWB = "<ListWB";

	private final String LISTLB = "<ListLB";

	private final String NEXTPAGE = "<NextPage ";

	
    /**
     * Appended directly to the document root, so a root of "C:\docs" gives "C:\docs/JspCache.xml".
     */
    private final String CACHEFILENAME = "/JspCache.xml";
	private String m_strDocRoot = "";

	/**
	 * Stays null until setDocRoot runs, and buildCache returns early while it is null.
	 */
	private String m_strCacheFilename = null;

	/**
	 * JSPInfo records in the order their blocks were read; every query walks this list from the
	 * start.
	 */
	private Vector m_jspStructList = new Vector();
	
	// Script name to list of web blocks, loaded each time the cache file is read.
	private HashMap m_WBsFromScripts = null;

	
	/**
	 * Leaves the cache file name null, so buildCache does nothing until setDocRoot is called.
	 */
	public JSPCache()
	{
		
	}
	
	public JSPCache(String strDocRoot)
	{
		
		setDocRoot(strDocRoot);
	}
	
	/**
	 * The list is cleared before the existence check, so a missing cache file leaves an empty
	 * cache rather than entries from an earlier read.
	 */
	public void buildCache()
	{
		if ( m_strCacheFilename == null)
		{
			return;
		}
		m_jspStructList.clear();
		if ( doesCacheFileExist() )
		{
			buildMemStructLineByLine ();
		}
	}
	
	/**
	 * Needs m_strCacheFilename set: java.io.File throws NullPointerException for a null path.
	 */
	public boolean doesCacheFileExist ()
	{
		File file = new File(m_strCacheFilename);
		if( file.exists()  )
			return true;
		return false;
	}
	
	/**
	 * Also the base that getFullFileName prefixes to relative paths.
	 */
	public void setDocRoot(String strDocRoot) {
		m_strDocRoot = strDocRoot;
		m_strCacheFilename = m_strDocRoot + CACHEFILENAME;
	}
	
	/**
	 * Reads the cache file into the list without clearing it first; buildCache clears before
	 * calling this, so calling it directly appends a second copy of every page.
	 */
	public void buildMemStructLineByLine()
	{
		// The script-to-web-block map is refreshed on each read because SCRIPTINFO lines are
		// expanded from it while parsing.
		m_WBsFromScripts = QueryScriptInfo.retrieveScriptToWBHash();
		String strCacheFileName = m_strCacheFilename;
		try
		{
			FileInputStream file = new FileInputStream(strCacheFileName);
			if ( file == null )
			{
				return;
			}
			
			InputStreamReader isr = null;
			// The reader must match how the cache file was written: UTF-8 when the CustUtil flag
			// is set, otherwise the platform default charset.
			if ( CustUtil.JSP_CACHE_USE_UTF8 )
			{
				isr = new InputStreamReader(file, "UTF-8");
			}
			else
			{
				isr = new InputStreamReader(file);
			}
			BufferedReader br = new BufferedReader(isr);
			// The parser's "error" or "" result is dropped here; pages parsed before a failure
			// stay in the list.
			buildMemStructLineByLine ( br );
			br.close();
			isr.close();
			file.close();
		}
		catch (FileNotFoundException ex)
		{
	    	System.out.println("File not found .\n");
		}
		catch (Exception ex)
		{
		}
		
		return;
	}


	/**
	 * Scans for a JspPageData line, expects the very next line to hold PageName, then reads that
	 * page's lines until </PageName> or </JspPageData> and stores one JSPInfo. Returns "" on
	 * success or "error" after printing an exception message, keeping the pages added before the
	 * failure. If the reader ends right after a JspPageData line, s is null at the PageName check
	 * and the exception path returns "error".
	 */
	public String buildMemStructLineByLine( BufferedReader br )
	{
		String s = null;
		boolean bFoundit = false;
		
		try
		{
			while ( ( s = br.readLine() ) != null )
			{
				if ( s.indexOf( JSPDATA ) != -1 )					
				{
					s = br.readLine();
					if ( s.indexOf( PAGENAME ) != -1 )
					{
						String strPageName = null;
						String strPageTitle = null;
						Vector CDOList = new Vector();
						Vector includeList = new Vector();
						Vector WBList = new Vector();
						Vector SearchList = new Vector();
						JSPInfo jspInfo = null; 
						
						// Title comes from the title="..." attribute and is "" when that attribute
						// is absent.
						strPageTitle = extractAttribute(s, PAGENAME, "title");	
						
						// Page name is the tag's text on the same line, for example "<PageName
						// title=\"Case\">/case/a.jsp</PageName>" gives "/case/a.jsp".
						strPageName = this.extractBody(s, PAGENAME);
						// Each line is tested against the tags in order and the first match
						// handles it, so one line yields at most one entry.
						while ( ( s = br.readLine() )!= null )
						{
							if ( s.indexOf ( INCLUDE ) != -1 )
							{
								// The clfyInclude attribute marks includes whose path
								// was resolved by the cache tool itself.
								String strIncludeName = extractBody ( s, INCLUDE );
								String strIsClfyInclude = extractAttribute(s, INCLUDE, "clfyInclude");	
								// Backslashes become slashes so include paths compare the same way
								// as page names.
								strIncludeName = strIncludeName.replace('\\', '/');
								IncludeInfo includeInfo = new IncludeInfo();
								// Any non-empty clfyInclude value counts as set:
								// clfyInclude="false" has length 5 and is stored as true.
								if ( strIsClfyInclude.length() > 0 )
								{
									includeInfo.setIncludeFile ( strIncludeName, true );
								}
								else
								{
									includeInfo.setIncludeFile ( strIncludeName, false );
								}
								includeList.add ( includeInfo );
								continue;
							}
							else if ( s.indexOf ( WBINFO ) != -1 )
							{
								String strWBName = extractBody ( s, WBINFO );
								WBList.add ( strWBName );
								continue;
							}
							else if ( s.indexOf ( SCRIPTINFO ) != -1 )
							{
								String strScriptName = extractBody ( s, SCRIPTINFO );
								// The script name is an exact map key; a script missing from the
								// map adds no web blocks.
								Vector ScriptWBList = ( Vector ) m_WBsFromScripts.get ( strScriptName );
								if ( ScriptWBList != null )
								{
									WBList.addAll ( ScriptWBList );
								}
								continue;
							}
							else if ( s.indexOf ( NEXTPAGE ) != -1 )
							{
								// A NextPage with jspPage, such as nextPageWB="wb1"
								// jspPage="/l.jsp", becomes a lookup with list page "/l.jsp", web
								// block "wb1" and empty xfilter and load bean; without jspPage
								// only "wb1" goes into the web block list.
								String strWBName = extractAttribute(s, NEXTPAGE, "nextPageWB");	
								String strListPageName = extractAttribute ( s, NEXTPAGE, "jspPage" );
								if ( strListPageName.length()>0 )
								{
									SearchInfo searchInfo = null;
									searchInfo = new SearchInfo();
									searchInfo.setListPage( strListPageName );
									searchInfo.setXFilterName ( "" );
									searchInfo.setSearchWB( strWBName );
									searchInfo.setSearchLB ( "" );
									SearchList.add( searchInfo );
								}
								else
								{ // WB only
									WBList.add ( strWBName );
								}
								continue;
							}
							else if ( s.indexOf ( CDOBO ) != -1  )
							{
								String strCDOName = extractAttribute(s, CDOBO, "name");
								CDOList.add ( strCDOName );
								continue;
							}
							else if ( s.indexOf ( CDOCOL ) != -1 )
							{
								String strCDOName = extractAttribute(s, CDOCOL, "name");
								CDOList.add ( strCDOName );
								continue;
							}
							else if ( s.indexOf ( CDOVAR ) != -1 )
							{
								String strCDOName = extractAttribute(s, CDOVAR, "name");
								CDOList.add ( strCDOName );
							}
							
							// A lookup's children are read until </Lookup>, </PageName> or
							// </JspPageData>. Stopping at </JspPageData> as well keeps a lookup
							// without its end tag from swallowing the next page. Children that are absent stay "", so
							// SearchInfo getters are not null for parsed lookups.
							if ( s.indexOf ( LOOKUP ) != -1 )
							{
								SearchInfo searchInfo = null;
								String strListPage = "";
								String strXFilterName = "";
								String strWBName = "";
								String strLBName = "";
								while ( ( s = br.readLine() ) != null )
								{
									if ( s.indexOf ( LISTPAGE ) != -1 )
									{
										strListPage = extractBody ( s, LISTPAGE );
										continue;
									}
									else if ( s.indexOf ( XFILTERNAME ) != -1 )
									{
										strXFilterName = extractBody ( s, XFILTERNAME );
										continue;
									}
									else if ( s.indexOf ( LISTWB ) != -1 )
									{
										strWBName = extractBody ( s, LISTWB );
										continue;
									}
									else if ( s.indexOf ( LISTLB ) != -1 )
									{
										strLBName = extractBody ( s, LISTLB );
										continue;
									}
									if ( s.indexOf ( PAGENAMEEND ) != -1 || s.indexOf ( LOOKUPEND ) != -1 || s.indexOf ( JSPDATAEND ) != -1 )
									{
										break;
									}
								}
								searchInfo = new SearchInfo();
								searchInfo.setListPage( strListPage );
								searchInfo.setXFilterName ( strXFilterName );
								searchInfo.setSearchWB( strWBName );
								searchInfo.setSearchLB ( strLBName );
								SearchList.add( searchInfo );
							}
							// When the lookup loop stopped on </PageName> or </JspPageData>, that
							// line is still in s, so this check also ends the page. If the input
							// ended inside a lookup, s is null here and the exception path returns
							// "error", with the lookup built but the page not stored.
							if ( s.indexOf ( PAGENAMEEND ) != -1 || s.indexOf ( JSPDATAEND ) != -1 )
							{
								break;
							}
						}
						// extractBody returns "" rather than null on failure, so a page whose name
						// could not be parsed is stored under an empty name.
						if ( strPageName != null )
						{
							jspInfo = new JSPInfo();
							jspInfo.setIncludeList ( includeList );
							jspInfo.setWBList ( WBList );
							jspInfo.setJSPFileName ( new String ( strPageName.replace( '\\', '/')) );
							jspInfo.setTitle( strPageTitle );
							jspInfo.setLookupList ( SearchList );
							m_jspStructList.add ( jspInfo );
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			System.out.println(ex.getMessage());
			return "error";
		}
		
		return "";
	}
	
	/**
	 * Case-insensitive substring match on the page name; an empty search string matches every
	 * page. Names are returned as stored, not lowercased.
	 */
	public Vector searchJSPFileName ( String strSearchJSP )
	{
		int nLen = m_jspStructList.size();
		Vector jspList = new Vector();
		String strSearchJSPName = strSearchJSP.toLowerCase(); 
		for ( int i=0; i < nLen; i++ )
		{
			JSPInfo jspInfo = ( JSPInfo ) m_jspStructList.get ( i );
			String strJSPFileName = jspInfo.getJSPFileName(); 
			if ( strJSPFileName.toLowerCase().indexOf( strSearchJSPName ) != -1 )
			{
				jspList.add( strJSPFileName );
			}
		}
		return jspList;
	}	
	
	/**
	 * Pages without a title attribute have title "", so they only match an empty search string.
	 */
	public Vector searchJSPsForTitle ( String strSearchJSP )
	{
		int nLen = m_jspStructList.size();
		Vector jspList = new Vector();
		String strSearchJSPName = strSearchJSP.toLowerCase(); 
		for ( int i=0; i < nLen; i++ )
		{
			JSPInfo jspInfo = ( JSPInfo ) m_jspStructList.get ( i );
			String strJSPTitle = jspInfo.getTitle();
			if ( strJSPTitle.toLowerCase().indexOf( strSearchJSPName ) != -1 )
			{
				jspList.add( jspInfo.getJSPFileName() );
			}
		}
		return jspList;
	}	
	
	/**
	 * A page is added at most once by each of the two inner loops, so it can appear twice: once
	 * for a matching web block and once for a matching lookup web block.
	 */
	public Vector searchJSPsContainsWB ( String strSearchWB )
	{
		int nLen = m_jspStructList.size();
		Vector jspList = new Vector();
		String strSearchWBName = strSearchWB.toLowerCase();
		for ( int i=0; i<nLen; i++ )
		{
			JSPInfo jspInfo = ( JSPInfo ) m_jspStructList.get ( i );
			String strJSPFileName = jspInfo.getJSPFileName(); 
			Vector wbList = jspInfo.getWBList();
			int nWBListLen = wbList.size();
			for ( int j=0; j<nWBListLen; j++ )
			{
				String strWBName = ( String ) wbList.get( j );
				if ( strWBName.toLowerCase().indexOf( strSearchWBName ) != -1 )
				{
					jspList.add ( strJSPFileName );
					break;
				}
			}
			
			// Add all the jsp that contains these WB in search pages.
			Vector searchWBList = jspInfo.getLookupList();
			int nSearchWBListLen = searchWBList.size();
			for( int j=0; j<nSearchWBListLen; j++  )
			{
				SearchInfo searchInfo = ( SearchInfo ) searchWBList.get( j );
				String strWBName = searchInfo.getSearchWB();
				if ( strWBName.toLowerCase().indexOf( strSearchWBName ) != -1 )
				{
					jspList.add ( strJSPFileName );
					break;
				}
			}
		}
		return jspList;
	}

	/**
	 * Rewrites the list in place; every element must be a String or the cast throws.
	 */
	protected void filePathConvert ( Vector list )
	{
		int nCnt = list.size(); 
		for ( int i=0; i<nCnt; i++ )
		{
			String strValue = ( String ) list.get( i );
			list.set ( i, strValue.replace('\\', '/') );
		}
	}
	
	public Vector getUsingJSPFromXFilter( String strXFilter )
	{		
		return getJSPFromXFilter ( strXFilter, USINGJSP );
	}
	
	public Vector getCallingJSPFromXFilter ( String strXFilter )
	{		
		return getJSPFromXFilter ( strXFilter, CALLINGJSP );
	}
	
	/**
	 * Matches the whole xfilter name ignoring case. Any nType other than CALLINGJSP or USINGJSP
	 * returns an empty list.
	 */
	public Vector getJSPFromXFilter ( String strXFilter, int nType )
	{
		int nLen = m_jspStructList.size();
		Vector objectList = new Vector();
		strXFilter = strXFilter.toLowerCase();
		for ( int i=0; i < nLen; i++ )
		{
			JSPInfo jspInfo = ( JSPInfo ) m_jspStructList.get ( i );
			Vector lookupList = jspInfo.getLookupList();
			for ( int j=0; j < lookupList.size(); j++  )
			{
				SearchInfo searchInfo = ( SearchInfo ) lookupList.get( j );
				String strXFilterFromCache = searchInfo.getXFilterName();
				if ( strXFilterFromCache.equalsIgnoreCase( strXFilter ) )
				{
					switch ( nType )
					{
					case CALLINGJSP:
						CacheUtils.addNoDuplicateString( objectList, jspInfo.getJSPFileName()  );
						break;
					case USINGJSP:
						CacheUtils.addNoDuplicateString( objectList, searchInfo.getListPage() );
						break;
					}
				}
			}
		}
		return objectList;
	}
	
	/**
	 * Whole-name, case-insensitive match on the lookup's list page. Lookups built from NextPage
	 * lines carry an empty xfilter, so a list page reached that way contributes "" to the result.
	 */
	public Vector getXFilterUsedFromListJSP ( String strListJSP )
	{
		int nLen = m_jspStructList.size();
		Vector objectList = new Vector();
		strListJSP = strListJSP.toLowerCase();
		for ( int i=0; i < nLen; i++ )
		{
			JSPInfo jspInfo = ( JSPInfo ) m_jspStructList.get ( i );
			Vector lookupList = jspInfo.getLookupList();
			for ( int j=0; j < lookupList.size(); j++  )
			{
				SearchInfo searchInfo = ( SearchInfo ) lookupList.get( j );
				String strCacheListJSP = searchInfo.getListPage();
				
				if ( strCacheListJSP.equalsIgnoreCase( strListJSP ) )
				{
					CacheUtils.addNoDuplicateString( objectList, searchInfo.getXFilterName() );
				}
			}
		}
		return objectList;
	}
	
	// Returns the list pages of lookups whose xfilter name contains the given text.
	public Vector searchJSPThatUsesXFilter ( String strXFilterName )
	{
		int nLen = m_jspStructList.size();
		Vector objectList = new Vector();
		strXFilterName = strXFilterName.toLowerCase();
		for ( int i=0; i < nLen; i++ )
		{
			JSPInfo jspInfo = ( JSPInfo ) m_jspStructList.get ( i );
			Vector lookupList = jspInfo.getLookupList();
			for ( int j=0; j < lookupList.size(); j++  )
			{
				SearchInfo searchInfo = ( SearchInfo ) lookupList.get( j );
				String strCacheListJSP = searchInfo.getXFilterName();
				// Both sides are lowercased, so this is a case-insensitive substring match.
				if ( strCacheListJSP.toLowerCase().indexOf( strXFilterName ) != -1 )
				{
					CacheUtils.addNoDuplicateString ( objectList, searchInfo.getListPage() );
				}
			}
		}
		
		return objectList;
	}

	// Returns the list pages of lookups whose load bean contains the given text.
	public Vector searchListJSPThatUsesSearchLB ( String strSearchLB )
	{
		int nLen = m_jspStructList.size();
		Vector objectList = new Vector();
		for ( int i=0; i < nLen; i++ )
		{
			JSPInfo jspInfo = ( JSPInfo ) m_jspStructList.get ( i );
			Vector lookupList = jspInfo.getLookupList();
			for ( int j=0; j < lookupList.size(); j++  )
			{
				SearchInfo searchInfo = ( SearchInfo ) lookupList.get( j );
				String strCacheSearchLB = searchInfo.getSearchLB();
				// Unlike the xfilter search, this substring match is case-sensitive.
				if ( strCacheSearchLB.indexOf( strSearchLB ) != -1 )
				{
					CacheUtils.addNoDuplicateString ( objectList, searchInfo.getListPage() );
				}
			}
		}
		
		return objectList;
	}
	
	// Returns the search web blocks of lookups whose xfilter, load bean or list page
	// (chosen by nObjectType) contains the given text.
	public Vector searchListWBThatCallsListObject ( 
			String strObjectToSearch, int nObjectType )
	{

		int nLen = m_jspStructList.size();
		Vector objectList = new Vector();
		String strCacheObjectName = null;
		
		for ( int i=0; i < nLen; i++ )
		{
			JSPInfo jspInfo = ( JSPInfo ) m_jspStructList.get ( i );
			Vector lookupList = jspInfo.getLookupList();
			for ( int j=0; j < lookupList.size(); j++  )
			{
				SearchInfo searchInfo = ( SearchInfo ) lookupList.get( j );
				// nObjectType must be XFILTER, LOADBEAN or JSP; the comparison below is a
				// case-sensitive substring match.
				switch ( nObjectType )
				{
				case XFILTER:
					strCacheObjectName = searchInfo.getXFilterName();
					break;
				case LOADBEAN:
					strCacheObjectName = searchInfo.getSearchLB();
					break;
				case JSP:
					strCacheObjectName = searchInfo.getListPage();
					break;
				}
				if ( strCacheObjectName.indexOf( strObjectToSearch ) != -1 )
				{
					CacheUtils.addNoDuplicateString ( objectList, searchInfo.getSearchWB() );
				}
			}
		}
		
		return objectList;

	}
	
	/**
	 * Exact, case-sensitive match on the lookup's web block; nReturnObjectType picks which field
	 * is collected, and any other value returns an empty list.
	 */
	public Vector getSearchObjectThatIsCalledBySearchWB ( 
			String strSearchWB, int nReturnObjectType )
	{
		int nLen = m_jspStructList.size();
		String strCacheObjectName = null;
		Vector objectList = new Vector();
		for ( int i=0; i < nLen; i++ )
		{
			JSPInfo jspInfo = ( JSPInfo ) m_jspStructList.get ( i );
			Vector lookupList = jspInfo.getLookupList();
			for ( int j=0; j < lookupList.size(); j++  )
			{
				SearchInfo searchInfo = ( SearchInfo ) lookupList.get( j );
				strCacheObjectName = searchInfo.getSearchWB();
				if ( strCacheObjectName.equals ( strSearchWB ) )
				{
					switch ( nReturnObjectType )
					{
						case XFILTER: // XFILTERs
							CacheUtils.addNoDuplicateString ( objectList, searchInfo.getXFilterName() );
							break;
						case LOADBEAN: // LOADBEANS
							CacheUtils.addNoDuplicateString ( objectList, searchInfo.getSearchLB() );
							break;
						case JSP: // Search Jsps
							CacheUtils.addNoDuplicateString ( objectList, searchInfo.getListPage() );
							break;
					}
				}
			}
		}

		return objectList;
	}

	/**
	 * Exact, case-sensitive match on the list page. The calling page is written into the cached
	 * SearchInfo itself, so the returned objects are the same ones the cache holds.
	 */
	public Vector getCallingSearchInfoForListPage( String strListJsp )
	{
		int nLen = m_jspStructList.size();
		String strCacheObjectName = null;
		
		Vector objectList = new Vector();
		for ( int i=0; i < nLen; i++ )
		{
			JSPInfo jspInfo = ( JSPInfo ) m_jspStructList.get ( i );
			String strCallingPage = jspInfo.getJSPFileName();
			Vector lookupList = jspInfo.getLookupList();
			for ( int j=0; j < lookupList.size(); j++  )
			{
				SearchInfo searchInfo = ( SearchInfo ) lookupList.get( j );
				String strCacheListPage = searchInfo.getListPage();
				
				if ( strCacheListPage.equals ( strListJsp ) )
				{
					searchInfo.setCallingPage ( strCallingPage.replace( '\\', '/') );
					CacheUtils.addNoDuplicateSearchInfo ( objectList, searchInfo );
				}
			}
		}
		
		return objectList;
		
	}
	
	/**
	 * Case-sensitive substring match on the include path, so "a.jsp" also matches "/x/data.jsp".
	 * Each match has its parent file set on the cached IncludeInfo before it is collected.
	 */
	public Vector getParentPages ( String strJSPIncludePage )
	{
		int nLen = m_jspStructList.size();
		Vector fileList = new Vector();
		for ( int i=0; i < nLen; i++ )
		{
			JSPInfo jspInfo = ( JSPInfo ) m_jspStructList.get ( i );
			String strParentPage = jspInfo.getJSPFileName();
			Vector includeList = jspInfo.getIncludeList();
			for ( int j=0; j < includeList.size(); j++  )
			{
				IncludeInfo includeInfo = ( IncludeInfo ) includeList.get( j );
				String strIncludeFileName = includeInfo.getIncludeFile();
				if ( strIncludeFileName.indexOf( strJSPIncludePage ) != -1 )
				{
					includeInfo.setParentFile ( strParentPage );
					CacheUtils.addNoDuplicateParentPages ( fileList, includeInfo );
				}
			}
		}
		
		return fileList;
		
	}

	
	/**
	 * Until a cache read or addJSPToCache has loaded the map, the field is null and this call
	 * throws NullPointerException. An unknown script name returns null.
	 */
	public Vector getWBsCalledFromScriptName( String strScriptName )
	{
		return ( Vector ) m_WBsFromScripts.get ( strScriptName );
	}
	
	
	// Returns the JSPInfo whose file name equals the given name exactly, or null.
	public JSPInfo getJSPInfo( String strJSPFileName )
	{
		int nLen = m_jspStructList.size();
		for ( int i=0; i < nLen; i++ )
		{
			JSPInfo jspInfo = ( JSPInfo ) m_jspStructList.get ( i );
			String strPageName = jspInfo.getJSPFileName();
			if ( strPageName.equals ( strJSPFileName ) )
			{
				return jspInfo;
			}
		}
		return null;
	}
	
	
	/**
	 * Takes the text between the first '>' after the tag and the first end tag on the line. If
	 * that text still contains '>', only what follows the last one is kept, so
	 * "<ListWB><i>wbA</ListWB>" gives "wbA". Matching is case-sensitive. A missing end tag makes
	 * substring throw, and the method prints the line and returns "".
	 */
	protected String extractBody(String s, String strTag)
	{
		try
		{
			s.toLowerCase();
			String strEndTag = "</" + strTag.substring(1);
			
			strEndTag = strEndTag.trim();
			int idxTitleStart = s.indexOf(">", s.indexOf(strTag));
			int idxTitleEnd = s.indexOf(strEndTag);
	
			s = s.substring(idxTitleStart+1, idxTitleEnd);
			String description = new String(s);
	
			int idxExtraGreaterThan = description.indexOf(">");
			if (idxExtraGreaterThan != -1)
			{
				int idxNewTitleStart = description.lastIndexOf(">");
				description = new String(description.substring(idxNewTitleStart+1));
			}
	
			description = description.trim();
			return description;
		}
		catch(Exception e)
		{
			System.out.println("error in extractBody: String- " + s + "  Tag- " + strTag);
			
			return "";
		}
	}

	/**
	 * Finds the first occurrence of attribute="" anywhere in the line, not only inside strTag, and
	 * returns the text up to the next quote, trimmed. For "<NextPage nextPageWB=\"wb1\"
	 * jspPage=\"/l.jsp\"/>" and jspPage it returns "/l.jsp". It returns "" when the attribute or
	 * its closing quote is missing.
	 */
	protected String extractAttribute ( String s, String strTag, String strAttribute )
	{		
		try
		{
			s.toLowerCase();
			String strEndTag = "</" + strTag.substring(1);
			
			String strAttrString = strAttribute + "=\"";
			
			int idxTitleStart = s.indexOf(strAttrString);
			if ( idxTitleStart == -1 )
			{
				// Attribute not present.
				return "";
			}

			int nAttrLen = strAttrString.length();

			// Skip past the attribute string and the quotes
		 	idxTitleStart = idxTitleStart + nAttrLen;
			s.substring(idxTitleStart);
			
			// We know the attribute ends quotes
			int idxTitleEnd = s.indexOf("\"", idxTitleStart);
			if ( idxTitleEnd == -1 )
			{
				// We didn't get an ending quote but we could have a premature end to the Tag,
				// so check for that next before we give up
				idxTitleEnd = s.indexOf("\"/>");
			}
			
			if ( idxTitleEnd == -1 )
			{
				return "";	
			}

	
			s = s.substring( idxTitleStart, idxTitleEnd );
			String description = new String(s);
	
			description = description.trim();
			return description;
		}
		catch(Exception e)
		{
			System.out.println("error in extractAttribute: String- " + s + "  Tag- " + strTag + "  Attribute- " + strAttribute );
			
			return "";
		}
	}


	/**
	 * Returns the file including the full path
	 */	
	public String getFullFileName(String strRelPath)
	{
		return m_strDocRoot + strRelPath;
	}

	
	/**
	 * Manual check that builds the cache from a fixed local document root and prints the results
	 * of several xfilter and page queries.
	 */
	public static void main( String[] args )
	{
		JSPCache cache = new JSPCache ( "C:\\12\\CBO\\Apps\\jsp\\clarify\\agent\\en");

		cache.buildCache( );

		Vector list = cache.getXFilterUsedFromListJSP("/isupport/site/site_list_single_select.jsp"); 
		for ( int i = 0; i < list.size(); i++ )
		{
			String strFilter = ( String ) list.get( i );
			System.out.println("xFilter " +  strFilter  );
		}

		Vector list1 = cache.getXFilterUsedFromListJSP("/isupport/site/site_overview.jsp");
		for ( int i = 0; i < list1.size(); i++ )
		{
			String strFilter = ( String ) list1.get( i );
			System.out.println("Should not display anything " +  strFilter  );
		}
		
		Vector list2 = cache.getUsingJSPFromXFilter("rol_contct_xfilter");
		for ( int i = 0; i < list2.size(); i++ )	
		{
			String strFilter = ( String ) list2.get( i );
			System.out.println("search using " +  strFilter );
		}
	
		Vector list3 = cache.getCallingJSPFromXFilter("rol_contct_xfilter");
		for ( int i = 0; i < list3.size(); i++ )
		{
			String strFilter = ( String ) list3.get( i );
			System.out.println("search calling " +  strFilter  );
		}

		Vector list4 = cache.searchJSPThatUsesXFilter("rol_");
		for ( int i = 0; i < list4.size(); i++ )
		{
			String strFilter = ( String ) list4.get( i );
			System.out.println("search calling " +  strFilter  );
		}
		 

		JSPInfo jspInfo = cache.getJSPInfo ( "/isupport/case/case_overview.jsp" );
		Vector lookupList = jspInfo.getLookupList();
		int items = lookupList.size();
		for (int i = 0; i < items; i++)
		{
			SearchInfo sInfo = (SearchInfo) lookupList.get(i);
			String strFilter = sInfo.getListPage();
			strFilter = sInfo.getXFilterName();
			System.out.println("search SearchInfo " +  strFilter  );
		}	
		
		JSPInfo jspInfo1 = cache.getJSPInfo ( "/isupport/case/popup/case_edit.jsp" );
		Vector lookupList1 = jspInfo1.getLookupList();
		int items1 = lookupList1.size();
		for (int i = 0; i < items1; i++)
		{
			SearchInfo sInfo = (SearchInfo) lookupList1.get(i);
			String strFilter = sInfo.getListPage();
			strFilter = sInfo.getXFilterName();
			System.out.println("search SearchInfo " +  strFilter  );
		}	
	}


		
	/**
	 * Updates the cache file for the given JSP files and adds the result
	 * to the in-memory structure.
	 */
	public void addJSPToCache(String[] strJSPFilesToCache)
	{
		// Parses the returned XML and appends to the list without clearing it. Entries already
		// loaded for the same page remain, and getJSPInfo returns the first one. SCRIPTINFO lines
		// use the script map from the last file read, which is loaded here only if no file was read.
		if ( m_WBsFromScripts == null )
		{
			// Only the first load happens here; later calls keep the map from the previous read.
			m_WBsFromScripts = QueryScriptInfo.retrieveScriptToWBHash();
		}
		// The returned XML string is parsed with the same line-based reader as the cache file.
		String strUpdatedJSPCacheXML = JspInfoExtractWrapper.updateAndGetJspCacheInfo ( 
									CustUtil.JSP_ROOT, strJSPFilesToCache, m_strCacheFilename );
		
		// The parser's "error" or "" result is ignored, so a failed parse keeps whatever pages
		// were appended before the failure.
		buildMemStructLineByLine( new BufferedReader( new StringReader( strUpdatedJSPCacheXML ) ) );
	}

}
