/*
 * Holds the data dictionary's locale records, each kept both in a map keyed by locale key and in a
 * list in insertion order, so callers can look one up by key or walk them by index. loadData reads
 * every row of table_locale, rewrites the charset part of crt_locale, splits the short and long
 * date formats into date and time parts, passes them to the native dispatcher, and adds each
 * record through addLocale, which drops repeated keys. findLocale can trigger that load lazily
 * when the list is empty. The LCID methods map between numeric LCIDs and java.util.Locale and
 * cache each pair they find.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import com.dalvatec.cbo.KJniDisp;

final public class DdLocaleCompnt extends DdComponent implements Serializable {
    public DdLocaleCompnt(long nVer) {
        super(7, nVer);
    }
    
    /**
     * Reads a count and then that many DataDictLocale objects, adding each through addLocale so
     * repeated keys are dropped. Any failure, including a bad cast or an end of stream, clears the
     * records loaded so far through release and rethrows as CboError carrying the original
     * message, so no partial locale list remains.
     */
    void readObject(ObjectInputStream s) {
        int nNumObj2Read = 0;
        DataDictLocale loc = null;

        try {
            nNumObj2Read = s.readInt();

            // The comparison happens before the decrement, so a count of 3 runs the body three
            // times and a zero or negative count reads nothing.
            while (nNumObj2Read-- > 0) {
                loc = (DataDictLocale) s.readObject();
                addLocale(loc);
            }
        } catch (Exception e) {
            release();
            throw new CboError(
                145752267, "DdLocaleCompnt.readObject",
                new String[] { e.getMessage() }
            );
        }
    }

    /**
     * Writes the count and then the records in list order, which is the layout readObject expects;
     * only IOException is converted to CboError, and nothing is released on failure.
     */
    void writeObject(ObjectOutputStream s) {
        try {
            int nCount = getLocaleCount();
            s.writeInt(nCount);
            DataDictLocale loc = null;
            for(int i = 0; i < nCount; i++) {
                loc = getLocale(i, true);
                s.writeObject(loc);
            }
        } catch (IOException e) {
            throw new CboError(
                145752267, "DdLocaleCompnt.writeObject", 
                new String[] { e.getMessage() }
            );
        }
    }

    /**
     * When no data service is passed, one is borrowed from m_poms and handed back in the finally
     * block; a service supplied by the caller is left for the caller to return.
     */
    public void loadData(DataDictionary dict, LPomsSvc dataSvc) {
        boolean bReturnSvc = (dataSvc == null);
        if (bReturnSvc)
            dataSvc = m_poms.getDataSvc(0);

        CboResultSet resultSet = null;
        try {
            new StopTimer();

            // These positions follow the order of the SELECT list below, so a change to one needs
            // the same change to the other.
            int eColNum_Id = 0;
            int eColNum_Lang = 1;
            int eColNum_Cntry = 2;
            int eColNum_Win32Lcid = 3;
            int eColNum_ClfyLang = 4;
            int eColNum_CrtLocale = 5;
            int eColNum_BrowserCharset = 6;
            int eColNum_ShortDtFmt = 7;
            int eColNum_LongDtFmt = 8;
            int eColNum_LocaleNameStr = 9;
            int eColNum_Charset = 10;

            String strSqlQuery = "SELECT table_locale.objid, iso_lang,"
                                    + " iso_cntry, win32_lcid, clarify_lang,"
                    + " crt_locale, browser_charset, short_dt_fmt, long_dt_fmt,"
                    + " locale_name_str, charset ";
            strSqlQuery += "FROM table_locale ";

            resultSet = dataSvc.execSelectStmt(strSqlQuery,
                                        m_Stats, true);
            // Replace the charset part of crt_locale with the system charset.
            LPoms.getInstance();
            // The current thread's charset is fetched once before the loop and reused for every
            // row.
            String strCharSet = LPoms.m_appTrace.getDispatcher()
                                    .invokeString(KJniDisp.CBOMETHODID_GET_THREAD_CHARSET, null);
            while (resultSet.next()) {
                int nRight = 0;
                int nLeft = 0;
                String strCrtLocale = resultSet.getString(eColNum_CrtLocale);
                // Only a value that has both a '.' and an '@' is rewritten: xx_YY.cs1@mod with
                // thread charset cs2 keeps 'xx_YY.' and '@mod' and becomes xx_YY.cs2@mod; a value
                // lacking either marker is stored as read.
                nLeft = strCrtLocale.indexOf(".");
                nRight = strCrtLocale.indexOf("@");
                if (nLeft != -1 && nRight != -1) {
                    String strLeft = strCrtLocale.substring(0, nLeft + 1);
                    String strRight = strCrtLocale.substring(nRight);
                    strCrtLocale = strLeft + strCharSet + strRight;
                }
                
		/* Split the short date format into its date and time parts,
		 * and strip time elements from the long date format.
		 */
		String shtDtFmt = resultSet.getString(eColNum_ShortDtFmt);
		String lngDtFmt = resultSet.getString(eColNum_LongDtFmt);
		String timeFmt = "";
                // These counts equal the lengths of the two token arrays below, and the scanning
                // loops are bounded by them rather than by the array lengths.
                int dt_cmpnt_num = 10;
                int tm_cmpnt_num  = 11;
		String dt_cmpnts[] = {"%a","%A","%b","%B","%d","%m","%y","%Y","%#d","%#m"};
		String tm_cmpnts[] = {"%H","%I","%M","%p","%S","%z","%Z","%#H","%#I","%#M","%#S"}; 
		int idx=0;
		int lgDtIdx =-1;
		int smTmIdx = -1;
		boolean invalidShtFormat =false;
		boolean invalidLngFormat =false;

		// A null short format is treated as empty, and an empty one is passed on as is with an
		// empty time part.
		if(shtDtFmt != null) shtDtFmt = shtDtFmt.trim(); else shtDtFmt = "";
		if(shtDtFmt.length() != 0){
		    /*find %a,....in sht Date Format*/
		    for(idx=0;idx<dt_cmpnt_num;idx++) { 
		        // lgDtIdx ends as the start of the latest date token; for '%m/%d/%Y %H:%M' it is
		        // 6, where %Y begins. indexOf finds only the first occurrence of each token.
		        int tempIdx = shtDtFmt.indexOf(dt_cmpnts[idx]);
		        if(tempIdx != -1 && tempIdx > lgDtIdx)
		    	    lgDtIdx = tempIdx; 
		    }
		    /*Find %H,%M,....in sht Date Format. 
		     * lgDtIdx should > tempIdx and find the smallest to split
		     * */
		    invalidShtFormat = false;
		    for(idx=0;idx<tm_cmpnt_num;idx++) {
			// smTmIdx becomes the earliest time token, 9 for %H in the example; any time token
			// that starts before the last date token marks the format invalid and stops the scan.
			int tempIdx = shtDtFmt.indexOf(tm_cmpnts[idx]);
			if(tempIdx != -1 && tempIdx <lgDtIdx){
			    invalidShtFormat = true;
			    break;
			}
			if(tempIdx != -1 && (smTmIdx == -1 || tempIdx < smTmIdx))
			    smTmIdx = tempIdx; 
		    }
		    if(lgDtIdx != -1) {
			/*if have such format "%H/%m/%Y", invalidShtFormat is true */
			if(!invalidShtFormat){
			    // The split point is the first space after the last date token; in the example n
			    // is 8, giving the date part '%m/%d/%Y' and the time part '%H:%M'.
			    int n = shtDtFmt.indexOf(" ",lgDtIdx);
			    if(n != -1) {
				// A space lying after the first time token means date and time tokens are mixed,
				// so both parts are cleared.
				if(smTmIdx != -1 && (n > smTmIdx)){
				    shtDtFmt = ""; timeFmt = "";
				} else {
				    timeFmt = shtDtFmt.substring(n+1); 
				    shtDtFmt = shtDtFmt.substring(0,n);
				}
			    } else { /*there is no space, assume error format, reset to "" */
				// With no space after the last date token, a date-only format is kept whole, but
				// one that also holds time tokens is cleared.
				if(smTmIdx != -1){
				    shtDtFmt = ""; timeFmt = "";
				}
			    }
			} else {
			    shtDtFmt = ""; timeFmt = "";
			}
		    } else {      /* no date element; reset Short Date Format */
			 shtDtFmt =""; if(smTmIdx != -1)timeFmt = shtDtFmt; else timeFmt =""; 
		    }
		    // A date-only format split at a trailing space, such as '%d %B %Y text', would
		    // otherwise keep 'text' as its time part; this line clears it.
		    if(smTmIdx == -1) timeFmt = ""; /*all date format */
		}

		if(lngDtFmt != null) lngDtFmt = lngDtFmt.trim(); else lngDtFmt = "";
		if(lngDtFmt.length() != 0){
		    // The long format goes through the same scan with both indexes reset, but only its
		    // date part survives: '%A, %B %d, %Y %H:%M' has lgDtIdx 11 and a space at 13, so it
		    // becomes '%A, %B %d, %Y'.
		    lgDtIdx = -1; smTmIdx = -1;
		    /*find %a,....in long Date Format*/
		    for(idx=0;idx<dt_cmpnt_num;idx++) {  
		        int tempIdx = lngDtFmt.indexOf(dt_cmpnts[idx]);
		        if(tempIdx != -1 && tempIdx > lgDtIdx)
			    lgDtIdx = tempIdx; 
		    }
		    /*Find %H,%M,....in long Date Format */
		    invalidLngFormat = false;
		    for(idx=0;idx<tm_cmpnt_num;idx++) {
		        int tempIdx = lngDtFmt.indexOf(tm_cmpnts[idx]);
		        if(tempIdx != -1 && tempIdx < lgDtIdx){
		            invalidLngFormat = true;
			    break; 
		        }
		        if(tempIdx != -1 && (smTmIdx ==-1 || tempIdx < smTmIdx)) 
		            smTmIdx = tempIdx;
		    }

		    if(lgDtIdx != -1) {
			if(!invalidLngFormat) {
			    int n = lngDtFmt.indexOf(" ",lgDtIdx);
			    if(n !=-1) {
				if(smTmIdx != -1 && n > smTmIdx)
				    lngDtFmt = "";
				else
				    lngDtFmt = lngDtFmt.substring(0,n);
			    } else {/*there is no space, assume error format, reset to "" */
			        if(smTmIdx != -1)
			            lngDtFmt = "";
			    }
			} else   
			    lngDtFmt = "";
		    } else 
		        lngDtFmt = "";   /* no date element; reset Long Date Format */
		}
		LPoms.getInstance();
		// Hands the rewritten crt_locale and the three derived formats to the native dispatcher
		// for this row; the returned string is not used.
		LPoms.m_appTrace.getDispatcher().invokeString(KJniDisp.CBOMETHODID_UTIL_DATETIME_FORMAT, 
		    new String[] {strCrtLocale, shtDtFmt, lngDtFmt, timeFmt});
		// The record stores the rewritten crt_locale rather than the column value, and none of the
		// date formats.
		DataDictLocale obj = new DataDictLocale(resultSet.getString(eColNum_Id),
                				resultSet.getString(eColNum_Lang),
                				resultSet.getString(eColNum_Cntry),
						resultSet.getInt(eColNum_Win32Lcid),
                				resultSet.getInt(eColNum_ClfyLang),
                				strCrtLocale,
                				resultSet.getString(eColNum_BrowserCharset),
                				resultSet.getString(eColNum_LocaleNameStr),
						resultSet.getString(eColNum_Charset));

                // addLocale ignores keys already present, so loading over existing records keeps
                // the first record for each key.
                dict.getLocaleCompnt().addLocale(obj);
            }

            // Closing and nulling here lets the finally block skip a second close on success while
            // still closing after an exception.
            resultSet.close();
            resultSet = null;

            // Reached only after every row was added; an exception leaves the flag unchanged.
            m_bIsLoaded = true;
        } finally {
            try {
                if (resultSet != null)
                    resultSet.close();
            } finally {
                if (bReturnSvc)
                    m_poms.returnDataSvc(dataSvc);
            }
        }
    }

    /**
     * Empties the key map and the list and marks the component unloaded, after which findLocale
     * with a dictionary reloads on demand; the two LCID caches are left as they are.
     */
    public synchronized void release() {
        m_MapLocaleKey2Locale.clear();
        m_LocaleArray.clear();

        m_bIsLoaded = false;
    }

    /**
     * Keeps the first record for each key and silently drops later ones, so the map and the list
     * stay in step.
     */
    public synchronized void addLocale(DataDictLocale locale) {
        String strKey = locale.getKey();
        DataDictLocale ddLocale = findLocale(null, strKey, true);
        if (ddLocale == null) {
            m_MapLocaleKey2Locale.put(strKey, locale);
            m_LocaleArray.add(locale);
        }
    }

    /**
     * On a miss with bLocalOnly false, an empty list and a non-null dict, runs loadData once and
     * retries with bLocalOnly true so the retry cannot load again. A miss against a non-empty list
     * returns null without reloading, and loadData runs while this lock is held.
     */
    public synchronized DataDictLocale findLocale(DataDictionary dict, String strKey,
            boolean bLocalOnly) {
        DataDictLocale locale = (DataDictLocale) m_MapLocaleKey2Locale.get(strKey);
        if (locale == null && !bLocalOnly) {
            if (m_LocaleArray.size() == 0 && dict != null) {
                loadData(dict, null);
                locale = findLocale(null, strKey, true);
            }
        }
        return locale;
    }

    public DataDictLocale getLocale(int nIndex, boolean bLocalOnly) {
        synchronized (this) {
            // An index at or past the end yields null; a negative index reaches ArrayList.get and
            // throws.
            return (nIndex < m_LocaleArray.size() ? (DataDictLocale) m_LocaleArray
                    .get(nIndex) : null);
        }
    }

    /**
     * -1 returns the default language at once, and 0 is replaced by the LCID of the JVM default
     * locale. The LCID is then matched against the records in order, and an LCID that no record
     * has also falls back to the default language.
     */
    public int locale2ClfyLang(int nLocaleId) {
        if (-1 == nLocaleId)
            return LPoms.getDefaultLanguage();
        else if (0 == nLocaleId)
            nLocaleId = getLcidFromLocale(null);

        // Holding the lock across the count and the loop keeps every index valid while other
        // threads call addLocale or release.
        synchronized (this) {
        int nLocaleCount = getLocaleCount();
        for (int i = 0; i < nLocaleCount; i ++) {
            DataDictLocale locale = getLocale(i, true);
            if (locale.getLcid() == nLocaleId)
                return locale.getClfyLang();                
        }
        }
        return LPoms.getDefaultLanguage();
    }

    /**
     * On a cache miss the first record with this LCID builds a Locale from its ISO language and
     * country, which is cached. An unmatched LCID yields the JVM default locale without caching
     * it, so each later call scans again.
     */
    synchronized Locale getLocaleFromLcid(int nLcid) {
        Locale locale = (Locale)m_mapLcidToLocale.get(new Integer(nLcid));
        if (locale == null) {
            for (int nIndx = 0; nIndx < m_LocaleArray.size(); nIndx ++) {
                DataDictLocale ddLocale = (DataDictLocale)m_LocaleArray.get(nIndx);
                if (ddLocale.getLcid() == nLcid) {
                    locale = new Locale(ddLocale.getIsoLang(),
                        ddLocale.getIsoCntry());
                    m_mapLcidToLocale.put(new Integer(nLcid), locale);
                    break;
                }
            }
            if (locale == null)
                locale = Locale.getDefault();
            return locale;
        } else
            return locale;
    }

    /**
     * null stands for the JVM default locale. On a cache miss the first record whose ISO language
     * and country equal the locale's is used; a locale with an empty country matches only a record
     * whose country is also empty. With no match the fallback is returned without caching.
     */
    synchronized int getLcidFromLocale(Locale locale) {
        if (null == locale)
            locale = Locale.getDefault();

        int nLcid = 0;
        Integer lcidObj = (Integer)m_mapLocaleToLcid.get(locale);
        if (lcidObj == null) {
            for (int nIndx = 0; nIndx < m_LocaleArray.size(); nIndx ++) {
                DataDictLocale ddLocale = (DataDictLocale)m_LocaleArray.get(nIndx);
                if (ddLocale.getIsoLang().compareTo(locale.getLanguage()) == 0 &&
                   ddLocale.getIsoCntry().compareTo(locale.getCountry()) == 0) {
                    nLcid = ddLocale.getLcid();
                    m_mapLocaleToLcid.put(locale, new Integer(nLcid));
                    break;
                }
            }
            if (nLcid == 0) {
                // Locale ENGLISH US
                nLcid = 0x409;
            }
            return nLcid;
        } else {
            nLcid = lcidObj.intValue();
            return nLcid;
        }
    }

    public int getLocaleCount() {
        synchronized (this) {
            return m_LocaleArray.size();
        }
    }

    /**
     * Keyed by DataDictLocale.getKey(); filled by addLocale together with m_LocaleArray.
     */
    HashMap m_MapLocaleKey2Locale = new HashMap();
    ArrayList m_LocaleArray = new ArrayList();
    /**
     * Integer LCID to Locale cache filled by getLocaleFromLcid and kept across release.
     */
    HashMap m_mapLcidToLocale = new HashMap();
    /**
     * Locale to Integer LCID cache filled by getLcidFromLocale and kept across release.
     */
    HashMap m_mapLocaleToLcid = new HashMap();
}
