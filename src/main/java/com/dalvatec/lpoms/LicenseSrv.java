package com.dalvatec.lpoms;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

// The license server class
final class LicenseSrv
{	
	// Error codes
	static final int LICERR_FAILED_TO_DECRYPT_COUNTER_DIGITAL_SIGNAUTRE	= 100;
	static final int LICERR_CHECKED_OUT_OVERDRAFT_MISMATCH			    = 101;
	static final int LICERR_INSTANCE_NAME_MISMATCH						= 102;
	static final int LICERR_BAD_LICTYPE_SEQNUM							= 103;
	static final int LICERR_LICTYPE_NAME_MISMATCH						= 104;
	static final int LICERR_ROW_DELETED_FROM_LICTYPE					= 105;
	static final int LICERR_ISODATE_EXPIRED_DATE_SET					= 106;

    // Initial DDC Grace Expiry Date. This will be used when ISODATE is
    // set to EXPIRED in any of the licenses
    static final int LIC_DDC_INIT_GRACE_MON  = 1; // (JAN=1, FEB=2, MAR=3, ...)
    static final int LIC_DDC_INIT_GRACE_DAY  = 1;
    static final int LIC_DDC_INIT_GRACE_YEAR = 2101;

	private HashMap	m_map;                      // Holds list of all license types
    private HashMap m_mapLicTypeName2LastSeqNum; // Holds list of the LicTypeN to the current Sequence number info.
    private HashMap m_mapLicTypeName2DDCGraceExpiryDate;// Holds list of the LicTypeN mapped to GraceExpiryDate string
    private HashMap m_mapLicTypeName2InstallCount;      // Holds list of the LicTypeN mapped to InstallCount
    private int     m_nInstallCount;
    private boolean	m_bInit;
    private boolean	m_bLicenseValid;
    private boolean m_bHasLicenseLoaded;        // Whether the initial license has been loaded yet

    // Saved copies of the current license info
    private CboResultSet	m_licSignResultSet;
    private CboResultSet	m_licTypesResultSet;
    private CboResultSet	m_licFuncnsResultSet;
    private CboResultSet	m_licCountResultSet;
    private CboResultSet	m_licCount2LicTypesResultSet;
    private CboResultSet	m_licCount2LicFuncnsResultSet;
    private CboResultSet	m_licInfoResultSet;
    
    // A singelton instance of the license server
    static LicenseSrv g_LicenseSrv = new LicenseSrv();
    
	// ------------------------------------------------------------------
	//	Constructor for LicenseSrv
	// ------------------------------------------------------------------
	LicenseSrv()
	{
        m_map                               = new HashMap();
        m_mapLicTypeName2LastSeqNum         = new HashMap();
        m_mapLicTypeName2DDCGraceExpiryDate = new HashMap();
        m_mapLicTypeName2InstallCount       = new HashMap();

        m_licSignResultSet          = new CboResultSet();
        m_licTypesResultSet         = new CboResultSet();
        m_licFuncnsResultSet        = new CboResultSet();
        m_licCountResultSet         = new CboResultSet();
        m_licCount2LicTypesResultSet = new CboResultSet();
        m_licCount2LicFuncnsResultSet = new CboResultSet();
        m_licInfoResultSet          = new CboResultSet();

		m_bInit = false;		
		m_bHasLicenseLoaded = false;
	}
	
	
	// ------------------------------------------------------------------
	//	Initialize the license maps
	// ------------------------------------------------------------------
	void init()
	{
		// The first check skips the lock once init has run. The second check, inside the lock,
		// keeps two threads from both clearing the maps. Install counts and grace dates are not
		// cleared here.
		if (m_bInit)
			return ;
			
		// Take out the lock and check again before initializing
		synchronized(this)
		{
			if (m_bInit)
				return ;
				
			// Clear out the existing maps
			m_map.clear();
            m_mapLicTypeName2LastSeqNum.clear();
			m_bInit = true;
		}		
	}
	

	// Set all the license info
	void setAllInfo(String strLicTypeName, double nSeqNum, int nInstallCount, String strExpiryDate)
	{
		// Take out the lock and set it for real
		synchronized(this)
		{
			// Set the seqnum
			setSeqNum(strLicTypeName, nSeqNum);
			// Set install count
			setInstallCount(strLicTypeName, nInstallCount);
			// Set the graceExpiryDate
			setDDCGraceExpiryDate(strLicTypeName, strExpiryDate);
		}		
	}
	
	
	// Function used to store the license info
	void saveResultSet(CboResultSet licSignResultSet, CboResultSet licTypesResultSet, CboResultSet licFuncnsResultSet, CboResultSet licCountResultSet, CboResultSet licCount2LicTypesResultSet, CboResultSet licCount2LicFuncnsResultSet, CboResultSet licInfoResultSet)
	{
		// Make sure we are not saving partial (inconsistent) info hence synch
		synchronized(this)
		{
			// All seven copies are made under one lock, so restoreResultSet cannot interleave and
			// return a mix of old and new sets.
			copyResultSet(licSignResultSet,                 m_licSignResultSet,                 "LicSignResultSet");
			copyResultSet(licTypesResultSet,                m_licTypesResultSet,                "LicTypesResultSet");
			copyResultSet(licFuncnsResultSet,               m_licFuncnsResultSet,               "LicFuncnsResultSet");
			copyResultSet(licCountResultSet,                m_licCountResultSet,                "LicCountResultSet");
			copyResultSet(licCount2LicTypesResultSet,       m_licCount2LicTypesResultSet,       "LicCount2LicTypesResultSet");
			copyResultSet(licCount2LicFuncnsResultSet,      m_licCount2LicFuncnsResultSet,      "LicCount2LicFuncnsResultSet");
			copyResultSet(licInfoResultSet,                 m_licInfoResultSet,                 "LicInfoResultSet");

		}
	}
	
	// Copy 1 resultset to another resultset
	void copyResultSet(CboResultSet srcRec, CboResultSet destRec, String strText)
	{
		// Data flows from srcRec to destRec. saveResultSet passes the caller's sets as the source,
		// and restoreResultSet passes the saved copies.
		destRec.removeAll("", "");
		destRec.fromCboResultSet(srcRec, false);	
	}
	
	// Function used to restore the saved license info
	void restoreResultSet(CboResultSet licSignResultSet, CboResultSet licTypesResultSet, CboResultSet licFuncnsResultSet, CboResultSet licCountResultSet, CboResultSet licCount2LicTypesResultSet, CboResultSet licCount2LicFuncnsResultSet, CboResultSet licInfoResultSet)
	{
		// Make sure we are not restoring partial (inconsistent) info hence synch
		synchronized(this)
		{
			copyResultSet(m_licSignResultSet,               licSignResultSet,                   "LicSignResultSet");
			copyResultSet(m_licTypesResultSet,              licTypesResultSet,                  "LicTypesResultSet");
			copyResultSet(m_licFuncnsResultSet,             licFuncnsResultSet,                 "LicFuncnsResultSet");
			copyResultSet(m_licCountResultSet,              licCountResultSet,                  "LicCountResultSet");
			copyResultSet(m_licCount2LicTypesResultSet,     licCount2LicTypesResultSet,         "LicCount2LicTypesResultSet");
			copyResultSet(m_licCount2LicFuncnsResultSet,    licCount2LicFuncnsResultSet,        "LicCount2LicFuncnsResultSet");
			copyResultSet(m_licInfoResultSet,               licInfoResultSet,                   "LicInfoResultSet");
		}
	}



	//	Checks the requested license types against the rows in recLicTypeFromDb
    //  Returns true : if missing license types were found
	boolean handleMissingLicTypesRows(boolean	               bHeartBeatCheckIn,
									  CboResultSet             recLicTypeFromDb,
								      String[]	               strLicTypeListArr,
								      ArrayList	               strLicTypeArray,
								      ArrayList                strLicTypeIncCountArray,
								      CboResultSet             recOutput,
								      String[]                 strMissingLicTypesListArr,
                                      String                   strMasterTime)
	{
		String  	strMissingLicTypesList = "";
		boolean 	nRetBool     = false;
		String  	strLicTypeDb = "";
		String  	strLicTypeRequest = "";
        HashMap     strMissingLicTypeMap = new HashMap();

		// STEP 1 : Iterate through the requested license types and collect
        // those that have no row in recLicTypeFromDb.
		for (int nRows = 0; nRows < strLicTypeArray.size(); nRows++)
		{
            boolean bFound = false;
            strLicTypeRequest = (String) strLicTypeArray.get(nRows);
            // Matching is case-insensitive against column 0. The missing map keeps the request's
            // own spelling. Example: requests "ABC","xyz" with a db row "abc" mark only "xyz"
            // missing.
            for (int nDbRows = 0; nDbRows < recLicTypeFromDb.getRowCount(); nDbRows++)
            {
                strLicTypeDb = recLicTypeFromDb.getString(nDbRows, 0);
                if (strLicTypeRequest.compareToIgnoreCase(strLicTypeDb) == 0)
                {
                    bFound = true;
                    break;
                }
            }
            if (!bFound)
            {
                // Not found in the db rows, mark it with the value "Missing"
                strMissingLicTypeMap.put(strLicTypeRequest, "Missing");
            }
        }
        
        // If nothing is missing, no output parameter is touched and false is returned.
        if (strMissingLicTypeMap.size() > 0)
        {
			String strNewLicTypeExistList = "";
            String strValue = "";
            int    nCount = 0;
            int    nMissingCount = 0;
            String strISOEndDateFromLicSrv = "";
            String strISOEndDateToLicSrv = "";
            
            // create the "DDC" grace expiry date to store for the missing license types
            strISOEndDateToLicSrv = createDDCGraceExpiryDateString(strMasterTime);
            
            // strLicTypeArray and strLicTypeIncCountArray have matching elements

            for (int nRows = 0; nRows < strLicTypeArray.size(); nRows++)
            {
                // The lookup uses the exact request text, so it matches the keys put into the map
                // above.
                strLicTypeRequest = (String) strLicTypeArray.get(nRows);
                strValue = (String) strMissingLicTypeMap.get(strLicTypeRequest);
                if (strValue == null)
                {
                    // This one exists
	                if ( ++nCount > 1 )
		                strNewLicTypeExistList += ",";
        		
                    if (bHeartBeatCheckIn)
                    {
                        // This is heartbeat, append the name with its
                        // increment count as name:count
		                strNewLicTypeExistList +=  (strLicTypeRequest +":" + (String)strLicTypeIncCountArray.get(nRows));
                    }
                    else
                    {
                        // Not a heartbeat, only the name is needed
		                strNewLicTypeExistList +=  strLicTypeRequest;
                    }
                }
                else
                {
                    // Add it to the list of missing license types
                    if ( ++nMissingCount > 1 )
                        strMissingLicTypesList += ",";
                    strMissingLicTypesList += strLicTypeRequest;
                    
                    // Keep the current seqnum and install count and
                    // store the new grace expiry date
                    double[] nSeqNumFromLicSrv = {0};
                    int[] nInstallCountFromLicSrv = {0};
                    StringBuffer strBuff = new StringBuffer();
                    // The read and the write below take the lock separately, so another thread can
                    // change this type between them.
                    getAllInfo(strLicTypeRequest, nSeqNumFromLicSrv, nInstallCountFromLicSrv, strBuff);
                    strISOEndDateFromLicSrv = strBuff.toString();
                    // store the new
                    setAllInfo(strLicTypeRequest, nSeqNumFromLicSrv[0], nInstallCountFromLicSrv[0], strISOEndDateToLicSrv);
                }
            }

            // over-write the value of strLicTypeListArr=input parameter and
            // strLicTypeArray/strLictypeIncCountArray
            strLicTypeListArr[0] = strNewLicTypeExistList;
		    if (bHeartBeatCheckIn)
            {
                UtlMisc.utlGetItemArray(strLicTypeListArr[0], strLicTypeArray, strLicTypeIncCountArray);
            }
            else
            {
                strLicTypeArray = UtlMisc.utlGetItemArray(strLicTypeListArr[0], ',');
            }
            
            // apply this error code
            recOutput.setValue(0, 0, new Integer(2002));
            // apply this error info
		    recOutput.setValue(0, 4, strMissingLicTypesList);

			// Results return through index 0, so both array parameters need at least one element.
			strMissingLicTypesListArr[0] = strMissingLicTypesList;
			nRetBool = true;
        }

		return nRetBool;
	}

    // Creates an end date string for LicServer database.
    // This will create a endDateString by adding 7 days to the currentMasterTime and
    // returns strings like "2001-06-21 10:11:12"
    String createDDCGraceExpiryDateString(String strMasterTime)
    {
        String strRet = "";
        // Example: "2001-06-14 10:11:12" becomes "2001-06-21 10:11:12". Input in another format
        // returns "".
        SimpleDateFormat df = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        
		try
		{
            Date date = df.parse(strMasterTime);
            
            // get the calendar
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Add 7 days
            cal.add(Calendar.DATE, 7);
            // Convert to string
            strRet = df.format(cal.getTime());
			
		}	
		catch (ParseException ex)
		{
        }
        
        return strRet;
    }
    
	// ------------------------------------------------------------------
	//	Set the sequence number for the DDC for this licensetype
	// ------------------------------------------------------------------
    void setSeqNum(String strLicTypeName, double nSeqNum)
    {
	    // Stored as text, e.g. 12 becomes "12.0". getSeqNum parses it back.
	    String tmpStr = String.valueOf(nSeqNum);
	    m_mapLicTypeName2LastSeqNum.put(strLicTypeName, tmpStr);
    }
    
    // ------------------------------------------------------------------
    // Set the install count for the DDC for this licensetype
    // ------------------------------------------------------------------
    void setInstallCount(String strLicTypeName, int nInstallCount)
    {
        m_mapLicTypeName2InstallCount.put(strLicTypeName, new Integer(nInstallCount));
    }

    // ------------------------------------------------------------------
    // Set the "DDC" grace expiry date for the DDC for this licensetype
    // ------------------------------------------------------------------
    void setDDCGraceExpiryDate(String strLicTypeName, String strExpiryDate)
    {
        m_mapLicTypeName2DDCGraceExpiryDate.put(strLicTypeName, strExpiryDate);
    }

    // Get the Grace expiry date for the license server. If it has not been set 
    // the API returns the INITIAL Grace Expirty date (LIC_DDC_INIT_GRACE_*)
    Calendar getDDCGraceExpiryDate(String strLicTypeName)
    {
        // A new Calendar is built on each call, so callers may change it freely. It starts at the
        // initial grace date.
        Calendar cal = Calendar.getInstance();
        cal.set(LIC_DDC_INIT_GRACE_YEAR, LIC_DDC_INIT_GRACE_MON, LIC_DDC_INIT_GRACE_DAY, 0, 0, 0);
        
        String strExpiryDate = (String) m_mapLicTypeName2DDCGraceExpiryDate.get(strLicTypeName);
        // A stored string that fails to parse leaves the initial date in place.
        if (strExpiryDate != null)
        {
           // Convert the str into a calendar object
           SimpleDateFormat df = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
           
    		try
    		{
                Date date = df.parse(strExpiryDate);
                
                cal.setTime(date);
    			
    		}	
    		catch (ParseException ex)
    		{
                // On a parse error the initial Grace Expiry date is returned.
    		}
        }

        // return the end date
        return cal;
    }

    // Get the Grace expiry date for the license server. If it has not been set 
    // the API returns NoGraceExpiryDateSet
    String getDDCGraceExpiryDateString(String strLicTypeName)
    {
        String strExpiryDate = (String) m_mapLicTypeName2DDCGraceExpiryDate.get(strLicTypeName);
        if (strExpiryDate == null)
        {
            // getAllInfo appends this same text for a type with no date, so callers must compare
            // it exactly.
            strExpiryDate = "NoGraceExpiryDateSet";
        }

        // return the end date
        return strExpiryDate;
    }

    // ------------------------------------------------------------------
    // get the sequence number for the DDC for this licensetype
    // ------------------------------------------------------------------
    double getSeqNum(String strLicTypeName)
    {
	    String strSeqNum = (String) m_mapLicTypeName2LastSeqNum.get(strLicTypeName);
	    double retSeqNum = 0;
        
	    if (strSeqNum != null)
	    {
		    // Only setSeqNum writes this map, so the text is always a String.valueOf result.
		    retSeqNum = Double.parseDouble(strSeqNum);
	    }
	    
	    return retSeqNum;
    }
    
    // ------------------------------------------------------------------
    // get the install count for the DDC for this licensetype
    // ------------------------------------------------------------------
    int getInstallCount(String strLicTypeName)
    {
	    int retInstallCount = 0;
	    // An absent name returns 0, the same as a stored count of 0.
	    Integer installCount = (Integer) m_mapLicTypeName2InstallCount.get(strLicTypeName);

	    if (installCount != null)
	    {
            retInstallCount = installCount.intValue();
	    }
	    
	    return retInstallCount;
    }

    // Returns whether the intial license has been loaded yet
    boolean hasLicenseLoaded()
    {
	    return m_bHasLicenseLoaded;
    }

    // Returns whether license is valid or not
    boolean IsLicenseValid()
    {
	    return m_bLicenseValid;
    }
	
	// ------------------------------------------------------------------
	//	Get the sequence number and other license info.
	// ------------------------------------------------------------------
    void getAllInfo(String strLicTypeName, double[] nSeqNum, int[] nInstallCount, StringBuffer strExpiryDate)
    {
		// Take out the lock and get it for real
		synchronized(this)
		{
			// get the seqnum
			nSeqNum[0] = getSeqNum(strLicTypeName);
			// get Install Count
			nInstallCount[0] = getInstallCount(strLicTypeName);
			// get the graceExpiryDate
			strExpiryDate.append(getDDCGraceExpiryDateString(strLicTypeName));
		}		
    }
    
    // Sets the license loaded flag
    void setLicenseLoaded(boolean bLoaded)
    {
        m_bHasLicenseLoaded = bLoaded;
    }
}
