/*
 * Keeps an in-memory model of a loaded license. It holds a list of license types, each with
 * purchased and overdraft counts, issue and expiry dates, grace days, database server info and
 * application and allowed-function maps. It also holds license apps, the set of licensable
 * functions and the row-signing field set, filter and name maps. Setup calls addLicenseType and
 * addLicenseApp for each entry and hands over the shared maps through the add* setters. Queries
 * then resolve a type name through m_mapLicTypeName2LicTypeIndex into m_licenseTypeArray, so a
 * name must be added before it is queried. setTraceKeyValue turns a comma list of trace names into
 * the bit mask that isTraceEnabled tests.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class DdLicense
{
	/**
	 * Selectors passed to getLicTypeCommonInfo; any value outside 0 to 4 matches no case there, so
	 * that method returns "".
	 */
	static final int               LT_INFO_DBINSTANCENAME = 0;
	static final int               LT_INFO_COMPANYNAME = 1;
	static final int               LT_INFO_PRIMARYDBSERVERINFO = 2;
	static final int               LT_INFO_SECONDARYDBSERVERINFO = 3;
	static final int               LT_INFO_TERTIARYDBSERVERINFO = 4;

	/**
	 * LIC_ACT_LAST is one past the highest action code, so valid codes run from 1 to 5.
	 */
	static final int               LIC_ACT_CHECKOUT = 1;
	static final int               LIC_ACT_CHECKIN = 2;
	static final int               LIC_ACT_ERROR = 3;
	static final int               LIC_ACT_WARNING = 4;
	static final int               LIC_ACT_INFORMATIONAL = 5;
	static final int               LIC_ACT_LAST = 6;

	/**
	 * eLIC_CMD_FIRST shares the value 1 with eLIC_CMD_CHECKOUT and eLIC_CMD_LAST is one past the
	 * highest command, so a range check of FIRST <= cmd < LAST accepts codes 1 to 7.
	 */
	static final int               eLIC_CMD_FIRST = 1;
	static final int               eLIC_CMD_CHECKOUT = 1;
	static final int               eLIC_CMD_CHECKIN = 2;
	static final int               eLIC_CMD_UPDATE_HEARTBEAT = 3;
	static final int               eLIC_CMD_HEARTBEAT_POLLER_CHECK = 4;
	static final int               eLIC_CMD_SEND_EMAIL = 5;
	static final int               eLIC_CMD_INSTALLER = 6;
	static final int               eLIC_CMD_UPDATE_INFO = 7;
	static final int               eLIC_CMD_LAST = 8;

	static final int               eLIC_COUNTER_CHECKEDOUT = 0;
	static final int               eLIC_COUNTER_OVERDRAFT_EXCEEDED = 1;

	static final int               LIC_ACT_OVERDRAFT_BEGIN = 1;
	static final int               LIC_ACT_OVERDRAFT_END = 2;

	/**
	 * Indexes into g_LicCfgItmNames, so each constant must keep the position of its name in that
	 * array.
	 */
	static final int               LIC_CFG_ITM_HEARTBEAT_POLL_INTERVAL = 0;
	static final int               LIC_CFG_ITM_HEARTBEAT_EXPIRED_TIMEOUT = 1;
	static final int               LIC_CFG_ITM_SESSION_HEARTBEAT_UPDATE_INTERVAL = 2;
	static final int               LIC_CFG_ITM_LAST = 3;
	/**
	 * The trailing empty string sits at index LIC_CFG_ITM_LAST (3), giving the array four entries
	 * for three real items.
	 */
	static String                  g_LicCfgItmNames[] = {
			"LicenseHeartbeatPollInterval",
			"LicenseHeartbeatExpiredTimeout",
			"LicenseHeartbeatUpdateSec", "" };



	/**
	 * Return codes fall into bands bounded by the *_LAST markers: informational codes below 2000,
	 * warnings from 2001 to 5000 and errors from 5001 to 10000, so a code's band can be found by
	 * comparing it with those markers.
	 */
	static final int               LIC_RETCODE_NO_ERROR = 0;
	static final int               LIC_RETCODE_INFO_CHECKOUT_OVERDRAFT_BEGIN = 1;
	static final int               LIC_RETCODE_INFO_CHECKOUT_OVERDRAFT_END = 2;
	static final int               LIC_RETCODE_INFO_LICENSE_GRACE_PERIOD_ENTERED = 3;
	static final int               LIC_RETCODE_INFO_NOTIFY_TRUE = 10;
	static final int               LIC_RETCODE_INFO_NOTIFY_FALSE = 11;
	static final int               LIC_RETCODE_INFO_LAST = 2000;
	static final int               LIC_RETCODE_WARNING_INVALID_HEARTBEAT_ROW_FOUND = 2001;
	static final int               LIC_RETCODE_WARNING_DYNAMIC_DATA_CORRUPTION = 2002;
	static final int               LIC_RETCODE_WARNING_SPECIALCASE_CHECKOUT_MAX_EXCEEDED = 2003;
	static final int               LIC_RETCODE_WARNING_CANNOT_SEND_EMAIL_NOTIFICATION = 2004;
	static final int               LIC_RETCODE_WARNING_LAST = 5000;
	static final int               LIC_RETCODE_ERROR_CHECKOUT_MAX_EXCEEDED = 5001;
	static final int               LIC_RETCODE_ERROR_DYNAMIC_DATA_CORRUPTION_EXPIRED = 5002;
	static final int               LIC_RETCODE_ERROR_DYNAMIC_DATA_CORRUPTION = 5003;
	static final int               LIC_RETCODE_ERROR_LAST = 10000;


	static final String            NOTIFY_MODULE_LOG = "Log";
	static final String            NOTIFY_MODULE_EMAIL = "Email";

	// Default heartbeat values, in seconds.
	//DEFAULT_SESSION_HEARTBEAT_UPDATE_INTERVAL must be less than DEFAULT_HEARTBEAT_EXPIRED_TIMEOUT
	//DEFAULT_HEARTBEAT_EXPIRED_TIMEOUT should be at least as long as
	//DEFAULT_HEARTBEAT_POLL_INTERVAL
	static final int               DEFAULT_SESSION_HEARTBEAT_UPDATE_INTERVAL = 15 * 60; // 15 minutes
	static final int               DEFAULT_HEARTBEAT_EXPIRED_TIMEOUT = 30 * 60; // 30 min
	static final int               DEFAULT_HEARTBEAT_POLL_INTERVAL = 10 * 60; // 10 minutes

	//minimum heartbeat values, in seconds.
	static final int               MIN_SESSION_HEARTBEAT_UPDATE_INTERVAL = 150; //2.5 min
	static final int               MIN_HEARTBEAT_EXPIRED_TIMEOUT = 300; // 5 minutes
	static final int               MIN_HEARTBEAT_POLL_INTERVAL = 150; // 2.5 minutes
	/**
	 * Lower floors for development use; they keep the same ordering as the production minimums,
	 * with the 15 second update interval below the 30 second expiry timeout and the 15 second poll
	 * interval no longer than that timeout.
	 */
	static final int               MIN_DEV_SESSION_HEARTBEAT_UPDATE_INTERVAL = 15;
	static final int               MIN_DEV_HEARTBEAT_EXPIRED_TIMEOUT = 30;
	static final int               MIN_DEV_HEARTBEAT_POLL_INTERVAL = 15;

	//update heartbeat at 75% of interval
	static final int               LIC_HEARTBEAT_UPDATE_PERCENTAGE = 75;

	/**
	 * Tested with a bitwise AND in HasServerProcessAttribute, so only bit 0 of a type's attribute
	 * counts there.
	 */
	static final int               SERVER_PROCESS_ATTRIBUTE_BIT = 1;

	static final String            g_LicActNumSchemeName = "Lic Act Seq ID";
	static final String            STR_LIC_POLLER_LAST_UPDATE = "LicenseHeartbeatPollerLastUpdate";
	/**
	 * addLicenseType compares the expiration string with this value ignoring case and, on a match,
	 * skips date parsing.
	 */
	static final String            STR_LIC_NO_EXPIRED_DATE = "never";
	/**
	 * addLicenseType turns this word, in any case, into -1 for both the purchased count and the
	 * overdraft percent; the count methods below treat -1 as no limit.
	 */
	static final String            STR_LIC_COUNT_UNLIMITED = "unlimited";
	static final String            LIC_INTERNAL_INSTANCE_NAME = "InternalMellanoInstName";
	static final String            LIC_INTERNAL_COMPANY_NAME = "AmdocsInternalCompanyName2560";
	static final String            LIC_GRACE_EXPIRY_NONE = "NoGraceExpiryDateSet";

	/**
	 * hasDeveloperLicenseType compares each type's m_strLicType with this value, ignoring case.
	 */
	static final String            LIC_DEVELOPER_LICENSE_TYPE = "DEVELOPMENT";
	static final String            SERVER_PROCESS_TYPENAME = "SERVER_PROCESS";
	static final String            LIC_SYSTEM_OFF_KEY = "WEBLICENSE";
	static final String            LIC_TRACE_KEY = "TRACE_LIC";
	static final String            LIC_CHECK_SEQNUM_OFF_KEY = "SEQ_OFF"; //to disable sequence number
	// checking
	static final String            LIC_VERSION_KEY = "LicenseVersion";
	static final String            LIC_VERSION_KEY_VALUE = "License";

	static final String            LIC_TRACE_LOADLIC_DIGCHECK = "DIGCHECK"; //for digital check
	static final String            LIC_TRACE_ALL = "ALL";

	/**
	 * Trace names accepted by setTraceKeyValue; a group name such as LPOMS switches on all of that
	 * group's bits at once.
	 */
	static final String            LIC_TRACE_LPOMS = "LPOMS";
	static final String            LIC_TRACE_LPOMS_CHECKIN_OUT = "LPOMS_CHECKIN_OUT";
	static final String            LIC_TRACE_LPOMS_UPDATE_HEARTBEAT = "LPOMS_UPDATE_HEARTBEAT";
	static final String            LIC_TRACE_LPOMS_HEARTBEAT_POLLER = "LPOMS_HEARTBEAT_POLLER";

	static final String            LIC_TRACE_BOS = "BOS";
	static final String            LIC_TRACE_BOS_CHECKIN_OUT = "BOS_CHECKIN_OUT";
	static final String            LIC_TRACE_BOS_UPDATE_HEARTBEAT = "BOS_UPDATE_HEARTBEAT";
	static final String            LIC_TRACE_BOS_HEARTBEAT_POLLER = "BOS_HEARTBEAT_POLLER";
	static final String            LIC_TRACE_BOS_EXCEPTION = "BOS_EXCEPTION";

	/**
	 * LPOMS trace bits use the low byte and BOS trace bits the second byte, so the two groups
	 * never overlap in m_nTraceEnabledBit.
	 */
	static final int               LIC_TRACEBIT_LPOMS_CHECKIN_OUT = 0x0001;
	static final int               LIC_TRACEBIT_LPOMS_UPDATE_HEARTBEAT = 0x0002;
	static final int               LIC_TRACEBIT_LPOMS_HEARTBEAT_POLLER = 0x0004;

	static final int               LIC_TRACEBIT_BOS_CHECKIN_OUT = 0x0100;
	static final int               LIC_TRACEBIT_BOS_UPDATE_HEARTBEAT = 0x0200;
	static final int               LIC_TRACEBIT_BOS_HEARTBEAT_POLLER = 0x0400;
	static final int               LIC_TRACEBIT_BOS_EXCEPTION = 0x0800;
	/**
	 * As an int this value is -1 with all 32 bits set, so isTraceEnabled returns true for it
	 * whenever any trace bit is on.
	 */
	static final int               LIC_TRACEBIT_ALL = 0xFFFFFFFF;

	//beginning of the test bits section
	static final int               LIC_TESTBIT_DISABLE_TABLE_DIGCHECK = 0x0001;
	/**
	 * Test bits reuse the same numeric values as the trace bits (0x0001, 0x0002 and so on), so the
	 * two kinds of mask must be kept apart and never combined.
	 */
	static final int               LIC_TESTBIT_DISABLE_LICINFO_DIGCHECK = 0x0002;
	static final int               LIC_TESTBIT_DISABLE_HEARTBEAT_POLLER = 0x0004;
	static final int               LIC_TESTBIT_DISABLE_HEARTBEAT_UPDATE = 0x0008;
	static final int               LIC_TESTBIT_DISABLE_HANDLE_HEARTBEAT = 0x0010;
	static final int               LIC_TESTBIT_DISABLE_DDC_DIGCHECK = 0x0020;

	private String                 m_strObjId = "";
	/**
	 * License types in the order they were added; m_mapLicTypeName2LicTypeIndex stores each type's
	 * position in this list.
	 */
	private ArrayList              m_licenseTypeArray = new ArrayList();
	private ArrayList              m_licenseAppArray = new ArrayList();
	private ArrayList              m_licenseFunctionArray = new ArrayList();

	/**
	 * Maps a license type name to an Integer index into m_licenseTypeArray; every lookup by type
	 * name goes through it.
	 */
	private HashMap                m_mapLicTypeName2LicTypeIndex = new HashMap();
	private HashMap                m_mapLicFuncName2LicFuncIndex = new HashMap();
	private HashMap                m_mapLicAppName2LicAppIndex = new HashMap();

	/**
	 * Keys are the names of all licensable functions; getDisallowedFuncListString compares these
	 * keys with the allowed set.
	 */
	private HashMap                m_licensableFuncMap = new HashMap();

	/**
	 * Maps a signed object name to a comma-separated list of field names; getFieldSetArray returns
	 * that list as separate items.
	 */
	private HashMap                m_fieldSetMap = new HashMap();
	private HashMap                m_rowSignFilterMap = new HashMap();
	private HashMap                m_rowSignNameMap = new HashMap();

	/**
	 * Besides its getter, this flag gates isRowSignObj, so turning it off makes every object
	 * report as not row-signed.
	 */
	private boolean                m_bLicSystemEnabled;
	private boolean                m_bDetectedBadSignature;
	private boolean                m_bPreventNewLicCheckoutOnDDC;
	private boolean                m_bEnableDynamicDataCheck;
	private boolean                m_bCheckNumSeq;
	private String                 m_strFirstBadSignatureDetectedDate = "";
	private String                 m_strBadSignatureErrMsg = "";

	private String                 m_strDefaultLicType = "";
	private int                    m_nUnivAllPaidLicCount = 0;
	private int                    m_nUnivAllMaxLicCount = 0;
	private String                 m_strTraceKeyValue = "";
	/**
	 * Rebuilt from scratch by each setTraceKeyValue call and read by isTraceEnabled and
	 * getTraceConfig.
	 */
	private int                    m_nTraceEnabledBit = 0;

	/**
	 * The four map fields are nulled, which discards the empty maps built by their initializers.
	 * They stay null until the matching add* method installs a map, so code that reads them has to
	 * allow for null.
	 */
	DdLicense()
	{

		m_licensableFuncMap = null;
		m_fieldSetMap = null;
		m_rowSignFilterMap = null;
		m_rowSignNameMap = null;
		m_bLicSystemEnabled = true; //signature check is enabled by default

	}

	public String getId()
	{
		return m_strObjId;
	}

	/**
	 * Returns the same text as getId; m_strObjId starts as "" and no code in this class assigns it
	 * again.
	 */
	public String getKey()
	{
		return String.valueOf(getId());
	}

	/**
	 * Returns the union of allowed function names over the given license types as map keys, each
	 * with an empty-string value. It returns null for an empty list. For example, type A allowing
	 * f1 and f2 plus type B allowing f2 and f3 gives the keys f1, f2 and f3.
	 */
	public HashMap getAllowedFuncList(ArrayList licTypeNameArray)
	{
		if (licTypeNameArray.size() <= 0)
			return null;
		ArrayList newLicTypeNameArray = new ArrayList();
		boolean bHasServerProcessAttribute = false;

		// Any selected type with a positive m_nAttribute value sets the flag here; unlike
		// HasServerProcessAttribute, this check does not test a single bit.
		for (int i = 0; i < licTypeNameArray.size(); i++)
		{
			if (this.getLicenseType((String) licTypeNameArray.get(i)).m_nAttribute > 0)
			{
				bHasServerProcessAttribute = true;
			}
		}

		// If the flag is set, the union is taken over every registered type rather than only the
		// selected ones, so selecting one such type widens the result to all allowed functions.
		if (bHasServerProcessAttribute)
		{
			//if the selected set includes a license type with an attribute set,
			//all license types are used.
			for (int k = 0; k < m_licenseTypeArray.size(); k++)
			{
				newLicTypeNameArray.add(((LicenseType) m_licenseTypeArray.get(k)).m_strLicTypeName);
			}
		}
		else
		{
			// The caller's list object itself is used here, not a copy; the loop below only reads
			// it.
			newLicTypeNameArray = licTypeNameArray;
		}

		//filter duplicate in the allowedFuncNameMap based on selected licence type name
		HashMap allowedFilteredList = new HashMap();

		for (int j = 0; j < newLicTypeNameArray.size(); j++)
		{
			String licTypeName = (String) newLicTypeNameArray.get(j);
			LicenseType licenseType = getLicenseType(licTypeName);
			if (licenseType == null)
			{
				throw new CboError("DdLicense.getAllowedFunctionList",
						145752534, licTypeName);
			}
			// Types with no allowed-function map, or an empty one, add nothing to the union.
			if (licenseType.m_strAllowedFuncNameMap == null)
				continue;
			int count = licenseType.m_strAllowedFuncNameMap.size();
			if (count <= 0)
				continue;
			Set keySet = licenseType.m_strAllowedFuncNameMap.keySet();
			Iterator itr = keySet.iterator();
			while (itr.hasNext())
			{
				String strKeyName = (String) itr.next();
				if (allowedFilteredList.get(strKeyName) == null)
					allowedFilteredList.put(strKeyName, "");
			}
		}
		return allowedFilteredList;
	}

	/**
	 * Passes the string to UtlMisc.utlGetItemArray with ',' as the separator and formats the
	 * resulting names through getAllowedFuncListString.
	 */
	public String getAllowedFuncListStr(String strLicTypeNames)
	{
		ArrayList fieldSetArray = UtlMisc.utlGetItemArray(strLicTypeNames, ',');
		return getAllowedFuncListString(fieldSetArray);
	}

	/**
	 * Each allowed name is followed by ";", for example "f1;f2;"; the order follows HashMap
	 * iteration, so callers must not rely on it.
	 */
	public String getAllowedFuncListString(ArrayList licTypeNameArray)
	{
		String retStr = "";
		HashMap allowedFilteredList = getAllowedFuncList(licTypeNameArray);
		// A null result comes only from an empty name list, which gives "".
		if (allowedFilteredList == null)
			return retStr;
		Set keySet = allowedFilteredList.keySet();
		Iterator itr = keySet.iterator();
		while (itr.hasNext())
		{
			String strKeyName = (String) itr.next();
			retStr = retStr + strKeyName + ";";
		}
		return retStr;
	}

	public String getDisallowedFuncListStr(String strLicTypeNames)
	{
		ArrayList fieldSetArray = UtlMisc.utlGetItemArray(strLicTypeNames, ',');
		return getDisallowedFuncListString(fieldSetArray);
	}

	/**
	 * Lists the licensable functions that none of the given types allow, such as "f4;" when the
	 * licensable set is f1, f2 and f4 and the allowed set is f1 and f2.
	 */
	public String getDisallowedFuncListString(ArrayList licTypeNameArray)
	{
		String retStr = "";
		// With no names, or no licensable map installed yet, it returns "" before
		// getAllowedFuncList is called, so that call never gets an empty list here.
		if (licTypeNameArray.size() <= 0 || m_licensableFuncMap == null)
			return retStr;

		HashMap allowedList = getAllowedFuncList(licTypeNameArray);
		Set keySet = m_licensableFuncMap.keySet();
		Iterator itr = keySet.iterator();
		while (itr.hasNext())
		{
			String strKeyName = (String) itr.next();
			if (allowedList.get(strKeyName) == null)
			{
				retStr = retStr + strKeyName + ";";
			}
		}
		return retStr;
	}

	public String getLicensedAppListStr(String strLicTypeNames)
	{
		ArrayList fieldSetArray = UtlMisc.utlGetItemArray(strLicTypeNames, ',');
		return getLicensedAppListString(fieldSetArray);
	}

	/**
	 * Builds the union of application names over the given license types, keeping the first
	 * occurrence of each name, with "; " after every name rather than the ";" used for function
	 * lists.
	 */
	public String getLicensedAppListString(ArrayList licTypeNameArray)
	{

		String retStr = "";
		if (licTypeNameArray.size() <= 0)
			return retStr;
		//filter duplicate
		HashMap filteredList = new HashMap();

		for (int i = 0; i < licTypeNameArray.size(); i++)
		{
			String licTypeName = (String) licTypeNameArray.get(i);
			Integer intObj = null;
			// This reads the index map directly, so each name in the list must already have been
			// registered through addLicenseType.
			intObj = (Integer) m_mapLicTypeName2LicTypeIndex.get(licTypeName);
			int index = intObj.intValue();
			LicenseType licenseType = (LicenseType) m_licenseTypeArray.get(index);

			if (licenseType.m_strAppNameMap == null)
				continue;

			Set keySet = licenseType.m_strAppNameMap.keySet();
			Iterator itr = keySet.iterator();
			while (itr.hasNext())
			{
				String strKeyName = (String) itr.next();
				if (filteredList.get(strKeyName) == null)
				{
					filteredList.put(strKeyName, "");
					retStr = retStr + strKeyName + "; ";
				}
			}
		}
		return retStr;
	}

	/**
	 * Returns the raw comma-separated field list for an object, or "" when no field-set map is
	 * installed or the object has no entry.
	 */
	public String getFieldSetString(String strObjName)
	{
		String strFieldSet = null;
		if (m_fieldSetMap != null)
			strFieldSet = (String) m_fieldSetMap.get(strObjName);

		if (strFieldSet == null)
			strFieldSet = "";

		return strFieldSet;
	}

	/**
	 * Reads m_rowSignNameMap without a null check, so addSignName must have been called before
	 * this method.
	 */
	public String getRowSignName(String licTypeName)
	{
		String strSignName = (String) m_rowSignNameMap.get(licTypeName);
		return strSignName;
	}

	/**
	 * Returns a new list that is empty when no map is installed or the object has no entry;
	 * otherwise it holds the items UtlMisc.utlGetItemArray gives for the field-set string with ','
	 * as the separator.
	 */
	public ArrayList getFieldSetArray(String strObjName)
	{

		ArrayList fieldSetArray = new ArrayList();
		if (m_fieldSetMap == null)
			return fieldSetArray;
		//now have list, change to array
		String strFieldSet = (String) m_fieldSetMap.get(strObjName);
		if (strFieldSet != null)

			fieldSetArray = UtlMisc.utlGetItemArray(strFieldSet, ',');
		return fieldSetArray;
	}

	/**
	 * Returns the stored map object itself, not a copy, so changes made through it affect this
	 * object; the same holds for the two getters below.
	 */
	public HashMap getFieldSetMap()
	{
		return m_fieldSetMap;
	}

	public HashMap getRowSignFilterMap()
	{
		return m_rowSignFilterMap;
	}

	public HashMap getRowSignNameMap()
	{
		return m_rowSignNameMap;
	}

	/**
	 * Joins the licensable function names with "; " after each one and returns "" while no map is
	 * installed.
	 */
	public String getLicensableFuncListString()
	{
		String retStr = "";
		if (m_licensableFuncMap == null)
			return retStr;
		Set keySet = m_licensableFuncMap.keySet();
		Iterator itr = keySet.iterator();
		while (itr.hasNext())
		{
			String strKeyName = (String) itr.next();
			retStr = retStr + strKeyName + "; ";
		}
		return retStr;
	}

	/**
	 * Returns a new list of type names in insertion order, which is also the order of their
	 * indexes.
	 */
	public ArrayList getLicenseTypeArray()
	{
		ArrayList licTypeArray = new ArrayList();
		for (int i = 0; i < m_licenseTypeArray.size(); i++)
		{
			LicenseType licenseType = (LicenseType) m_licenseTypeArray.get(i);
			licTypeArray.add(licenseType.m_strLicTypeName);
		}
		return licTypeArray;
	}

	/**
	 * Returns null when the index is at or past the end of the list; a negative index goes to
	 * ArrayList.get, which throws IndexOutOfBoundsException.
	 */
	public LicenseType getLicenseType(int nIdx)
	{
		LicenseType licenseType = null;
		if (nIdx < m_licenseTypeArray.size())
		{
			licenseType = (LicenseType) m_licenseTypeArray.get(nIdx);
		}
		return licenseType;
	}

	/**
	 * Prints each object name and its field list to standard output, or "Empty" when no map is
	 * installed.
	 */
	void dumpFieldSet()
	{
		System.out.println("FieldSetMap: ");
		HashMap fieldSetMap = getFieldSetMap();
		if (fieldSetMap != null)
		{
			Set keySet = fieldSetMap.keySet();
			Iterator itr = keySet.iterator();
			while (itr.hasNext())
			{
				String strLicObjName = (String) itr.next();
				String strFieldSet = (String) fieldSetMap.get(strLicObjName);
				System.out.println("  Field Set for " + strLicObjName + " = " + strFieldSet);
			}
		}
		else
			System.out.println("  Empty");
	}

	public boolean isRowSignObj(String strObjName)
	{
		boolean isRowSignObj = false;
		HashMap objMap = getFieldSetMap();
		// All four conditions must hold. A name of 4 characters or fewer, such as "Item", is
		// rejected even when it has a field set, and so is any name while the license system flag
		// is off.
		isRowSignObj = (m_bLicSystemEnabled && objMap != null && strObjName.length() > 4 && objMap.get(strObjName) != null);

		return isRowSignObj;
	}

	/**
	 * This getter and the four below return the first non-empty value of the field in insertion
	 * order, or "" when every type leaves it empty.
	 */
	public String getCompanyName()
	{
		return getLicTypeCommonInfo(LT_INFO_COMPANYNAME);
	}

	public String getInstanceName()
	{
		return getLicTypeCommonInfo(LT_INFO_DBINSTANCENAME);
	}

	public String getPrimaryDbServerInfo()
	{
		return getLicTypeCommonInfo(LT_INFO_PRIMARYDBSERVERINFO);
	}

	public String getBackup1DbServerInfo()
	{
		return getLicTypeCommonInfo(LT_INFO_SECONDARYDBSERVERINFO);
	}

	public String getBackup2DbServerInfo()
	{
		return getLicTypeCommonInfo(LT_INFO_TERTIARYDBSERVERINFO);
	}

	/**
	 * An empty grace string counts as 0 days; any other value goes to Integer.parseInt, which
	 * throws NumberFormatException when the string is not numeric.
	 */
	public int getGraceDays(String strLicTypeName)
	{
		String strDays = getLicenseType(strLicTypeName).m_strGraceDays;
		if (strDays.length() == 0)
			return 0;
		return Integer.parseInt(strDays);
	}

	/**
	 * Checks the input name against the primary, secondary and tertiary server info lines of one
	 * type, in that order; the first line that decides, whether it accepts or rejects, ends the
	 * check.
	 */
	public boolean isValidInstanceName(String strLicTypeName, String strInputName)
	{
		LicenseType licenseType = getLicenseType(strLicTypeName);

		//now have white list, check valid
		ArrayList dbSvrInfo = new ArrayList();
		dbSvrInfo.add(licenseType.m_strPrimaryDbServerInfo);
		dbSvrInfo.add(licenseType.m_strSecondaryDbServerInfo);
		dbSvrInfo.add(licenseType.m_strTertiaryDbServerInfo);

		for (int infoIndex = 0; infoIndex < dbSvrInfo.size(); infoIndex++)
		{
			String strSvrInfoLine = (String) dbSvrInfo.get(infoIndex);
			ArrayList dbSvrInfoItemArray = UtlMisc.utlGetItemArray(strSvrInfoLine, ',');
			// A line with one item decides alone: "*" accepts any name, "-" defers to the next
			// line, and any other single value rejects at once, even if a later line would have
			// matched.
			if (dbSvrInfoItemArray.size() == 1)
			{
				if (strSvrInfoLine.compareTo("*") == 0)
					return true;
				else if (strSvrInfoLine.compareTo("-") != 0)
					return false; // only one item in server info, neither * nor - ; not valid
			}
			else
			{
				// With several items, only the first is compared, ignoring case, or accepted as
				// the "*" wildcard. For example, "Prod,x" accepts "prod"; a line that does not
				// match falls through to the next one.
				String strInstanceName = (String) dbSvrInfoItemArray.get(0);
				if (strInstanceName.compareToIgnoreCase(strInputName) == 0
						|| strInstanceName.compareTo("*") == 0)
				{ //. special case for wildcard for instance names.
					return true;
				}
			}
		}
		// Reached when all three lines either defer with "-" or have a first item that does not
		// match.
		return false;
	}

	/**
	 * Builds a LicenseType from the given strings, turning the counts and dates into numbers and
	 * Calendars. It appends the result to m_licenseTypeArray and records its position under the
	 * type name.
	 */
	public void addLicenseType(String strLicTypeName, String strTotalPurchasedLicense, String strCompanyName, String strDeptName, String strLicenseType, String strLicenseMode, String strIssueDate, String strExpirationDate, String strGraceDays, String strOverdraftPercent, String strDbInstanceName, String strPrimaryDbServerInfo, String strSecondaryDbServerInfo, String strTertiaryDbServerInfo, int nAttribute, int nDefaultLicenseType, int nCheckedOutCount, int nOverdraftExceededCount, boolean bIsNonExpired, HashMap strAppNameMap, HashMap strAllowedFuncNameMap)
	{
		LicenseType licType = new LicenseType();
		licType.m_strLicTypeName = strLicTypeName;
		licType.m_strTotalPurchasedLicense = strTotalPurchasedLicense;

		// A count that is neither "unlimited" nor a valid integer makes Integer.parseInt throw
		// NumberFormatException, and the type is then not added.
		if (strTotalPurchasedLicense.compareToIgnoreCase(STR_LIC_COUNT_UNLIMITED) == 0)
			licType.m_nTotalPurchasedLicense = -1; //. will be treated as unlimited
		else
			licType.m_nTotalPurchasedLicense = Integer.parseInt(strTotalPurchasedLicense);

		// The overdraft percent follows the same rule: "unlimited" gives -1, which
		// getOverDraftCount and getTotalMaxCount pass on as no limit.
		licType.m_strOverdraftPercent = strOverdraftPercent;
		if (strOverdraftPercent.compareToIgnoreCase(STR_LIC_COUNT_UNLIMITED) == 0)
			licType.m_OverdraftPercent = -1; //unlimited
		else
			licType.m_OverdraftPercent = Integer.parseInt(strOverdraftPercent);

		licType.m_strCompanyName = strCompanyName;
		licType.m_strDeptName = strDeptName;
		licType.m_strLicType = strLicenseType;
		licType.m_strLicMode = strLicenseMode;
		licType.m_strExpirationDate = strExpirationDate;

		// Both dates must use this pattern, for example "2030-12-31 23:59:59".
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// For "never" no Calendar is assigned here, so m_expirationDate keeps the value
		// LicenseType gives it.
		if (strExpirationDate.compareToIgnoreCase(STR_LIC_NO_EXPIRED_DATE) != 0)
		{
			try {
				Date date = df.parse(strExpirationDate);
				licType.m_expirationDate = Calendar.getInstance();
				licType.m_expirationDate.setTime( date );
			}catch (ParseException exp )
			{
				// An expiration string that is not "never" and does not parse leaves a null
				// Calendar, while the original string stays in m_strExpirationDate.
				licType.m_expirationDate = null;
			}
		}

		licType.m_strGraceDays = strGraceDays;
		licType.m_strIssueDate = strIssueDate;
		// The issue date is always parsed, with no "never" case; a parse failure leaves
		// m_IssueDate null.
		try {
			Date date = df.parse(strIssueDate);
			licType.m_IssueDate = Calendar.getInstance();
			licType.m_IssueDate.setTime( date );
		}catch (ParseException exp )
		{
			licType.m_IssueDate = null;
		}

		licType.m_strDbInstanceName = strDbInstanceName;
		licType.m_strPrimaryDbServerInfo = strPrimaryDbServerInfo;
		licType.m_strSecondaryDbServerInfo = strSecondaryDbServerInfo;
		licType.m_strTertiaryDbServerInfo = strTertiaryDbServerInfo;
		licType.m_nAttribute = nAttribute;
		licType.m_nDefaultLicType = nDefaultLicenseType;
		licType.m_nCheckedOutCount = nCheckedOutCount;
		licType.m_nOverdraftExceededCount = nOverdraftExceededCount;
		licType.m_strAppNameMap = strAppNameMap;
		licType.m_strAllowedFuncNameMap = strAllowedFuncNameMap;

		// The index is taken after the append, so it is the position used to look the type up by
		// name.
		m_licenseTypeArray.add(licType);

		int nPos = m_licenseTypeArray.indexOf(licType);
		// Adding a second type with the same name replaces the map entry, so name lookups reach
		// the newer entry while the older one stays in the list.
		m_mapLicTypeName2LicTypeIndex.put(strLicTypeName, new Integer(nPos));

	}

	/**
	 * Registers an app with its type and function name lists, which are stored by reference, and
	 * maps the app name to its position in m_licenseAppArray.
	 */
	public void addLicenseApp(String strLicAppName, ArrayList strLicTypeNameArray,
			ArrayList strAllowedFuncNameArray)
	{
		LicenseApp licApp = new LicenseApp();
		licApp.m_strLicenseAppName = strLicAppName;
		licApp.m_strLicTypNameArray = strLicTypeNameArray;
		licApp.m_strAllowedFuncNameArray = strAllowedFuncNameArray;

		m_licenseAppArray.add(licApp);

		int nPos = m_licenseAppArray.indexOf(licApp);
		m_mapLicAppName2LicAppIndex.put(strLicAppName, new Integer(nPos));

	}

	/**
	 * Stores the caller's map itself; later changes to that map show up in the licensable and
	 * disallowed function queries.
	 */
	public void addLicensableFunction(HashMap strAllLicensableFunctionMap)
	{
		m_licensableFuncMap = strAllLicensableFunctionMap;

	}

	/**
	 * Installing this map enables isRowSignObj and the field-set getters, which report nothing
	 * while it is null.
	 */
	public void addSignFieldSet(HashMap strSignFieldSet)
	{
		m_fieldSetMap = strSignFieldSet;

	}

	public void addSignFilter(HashMap strSignFilter)
	{
		m_rowSignFilterMap = strSignFilter;
	}

	public void addSignName(HashMap strSignName)
	{
		m_rowSignNameMap = strSignName;

	}

	/**
	 * Returns -1 for an "unlimited" purchased count.
	 */
	public int getMaxCount(String strLicTypeName)
	{
		return getLicenseType(strLicTypeName).m_nTotalPurchasedLicense;
	}

	/**
	 * Gives the overdraft allowance in licenses, truncated by integer division: 200 licenses at 15
	 * percent gives 30, and 7 at 10 percent gives 70 / 100 = 0. An unlimited percent gives -1.
	 */
	public int getOverDraftCount(String strLicTypeName)
	{
		if (getOverDraftPercent(strLicTypeName) < 0)
			return -1;
		else
			return getMaxCount(strLicTypeName) * getOverDraftPercent(strLicTypeName) / 100; // assume
		// truncate
	}

	/**
	 * Adds the purchased count and the overdraft allowance, for example 200 + 30 = 230. It returns
	 * -1 if either part is unlimited; an unlimited count with 15 percent gives an overdraft of -15
	 * / 100 = 0, but the count check still gives -1.
	 */
	public int getTotalMaxCount(String strLicTypeName)
	{
		if (getOverDraftCount(strLicTypeName) < 0 || getMaxCount(strLicTypeName) < 0)
			return -1;
		else
			return getOverDraftCount(strLicTypeName) + getMaxCount(strLicTypeName);
	}

	public int getOverDraftPercent(String strLicTypeName)
	{
		return getLicenseType(strLicTypeName).m_OverdraftPercent;
	}

	/**
	 * The result is null when the expiration string failed to parse and is LicenseType's own value
	 * for "never".
	 */
	public Calendar getExpirationDate(String strLicTypeName)
	{
		return getLicenseType(strLicTypeName).m_expirationDate;
	}

	public String getExpirationDateString(String strLicTypeName)
	{
		return getLicenseType(strLicTypeName).m_strExpirationDate;
	}

	public void setLicenseSystem(boolean bFlag)
	{
		m_bLicSystemEnabled = bFlag;
	}

	public boolean isLicenseSystemEnabled()
	{
		return m_bLicSystemEnabled;
	}

	public boolean isLicenseTypeValid(String strLicTypeName)
	{
		LicenseType licenseType = getLicenseType(strLicTypeName);
		if (licenseType == null)
			return false;
		else return true;
	}

	public void setDefaultLicType(String strLicType)
	{
		m_strDefaultLicType = strLicType;
	}

	public String getDefaultLicType()
	{
		return m_strDefaultLicType;
	}

	/**
	 * Tests only SERVER_PROCESS_ATTRIBUTE_BIT, so an attribute of 2 gives false here even though
	 * getAllowedFuncList treats it as set.
	 */
	public boolean HasServerProcessAttribute(String strLicTypeName)
	{
		return (getLicenseType(strLicTypeName).m_nAttribute & SERVER_PROCESS_ATTRIBUTE_BIT) != 0;
	}

	public int getUnivAllPaidLicCount()
	{
		return m_nUnivAllPaidLicCount;
	}

	public void setUnivAllPaidLicCount(int nCount)
	{
		m_nUnivAllPaidLicCount = nCount;
	}

	public int getUnivAllMaxLicCount()
	{
		return m_nUnivAllMaxLicCount;
	}

	public void setUnivAllMaxLicCount(int nCount)
	{
		m_nUnivAllMaxLicCount = nCount;
	}

	public boolean isDetectedBadSignature()
	{
		return m_bDetectedBadSignature;
	}

	public void setBadSignatureDetected(boolean bIsBadSig)
	{
		m_bDetectedBadSignature = bIsBadSig;
	}

	public String getBadSignatureErrMsg()
	{
		return m_strBadSignatureErrMsg;
	}

	public void setBadSignautreErrMsg(String strMsg)
	{
		m_strBadSignatureErrMsg = strMsg;
	}

	public void setBadSignatureStartDate(String strDate)
	{
		m_strFirstBadSignatureDetectedDate = strDate;
	}

	public String getBadSignatureStartDateString()
	{
		return m_strFirstBadSignatureDetectedDate;
	}

	public void setPreventNewLicCheckoutOnDDCEnabled(boolean bIsPreventNewLicCheckoutOnDDC)
	{
		m_bPreventNewLicCheckoutOnDDC = bIsPreventNewLicCheckoutOnDDC;
	}

	/**
	 * Returns the same field as getPreventNewLicCheckoutOnDDCEnabled.
	 */
	public boolean betPreventNewLicCheckoutOnDDCEnabled()
	{
		return m_bPreventNewLicCheckoutOnDDC;
	}

	public void setDynamicDataCheckEnabled(boolean bEnableDynamicDataCheck)
	{
		m_bEnableDynamicDataCheck = bEnableDynamicDataCheck;
	}

	public boolean getDynamicDataCheckEnabled()
	{
		return m_bEnableDynamicDataCheck;
	}

	/**
	 * Returns true as soon as any type's m_strLicType equals "DEVELOPMENT", ignoring case.
	 */
	public boolean hasDeveloperLicenseType()
	{
		if (m_licenseTypeArray.size() <= 0)
			return false;
		for (int index = 0; index < m_licenseTypeArray.size(); index++)
		{
			LicenseType licenseType = (LicenseType) m_licenseTypeArray.get(index);
			if (licenseType.m_strLicType.compareToIgnoreCase(LIC_DEVELOPER_LICENSE_TYPE) == 0)
				return true;
		}
		return false;
	}

	/**
	 * Stores the raw string and rebuilds the trace mask from its comma-separated names; for
	 * example "LPOMS,BOS_EXCEPTION" gives 0x0007 | 0x0800 = 0x0807.
	 */
	public void setTraceKeyValue(String strKeyValue)
	{
		m_strTraceKeyValue = strKeyValue;
		// Clearing the mask first ensures that names left out of the new string turn their bits
		// off instead of keeping earlier settings.
		m_nTraceEnabledBit = 0; //reset to 0
		ArrayList strItemArray = UtlMisc.utlGetItemArray(strKeyValue, ',');
		for (int i = 0; i < strItemArray.size(); i++)
		{
			String strTmp = (String) strItemArray.get(i);
			// Names are matched ignoring case, and a name that matches none of the branches adds
			// no bits.
			if (strTmp.compareToIgnoreCase(LIC_TRACE_LPOMS) == 0)
				m_nTraceEnabledBit |= (LIC_TRACEBIT_LPOMS_CHECKIN_OUT
						| LIC_TRACEBIT_LPOMS_UPDATE_HEARTBEAT | LIC_TRACEBIT_LPOMS_HEARTBEAT_POLLER);
			else
				if (strTmp.compareToIgnoreCase(LIC_TRACE_LPOMS_CHECKIN_OUT) == 0)
					m_nTraceEnabledBit |= LIC_TRACEBIT_LPOMS_CHECKIN_OUT;
				else
					if (strTmp.compareToIgnoreCase(LIC_TRACE_LPOMS_UPDATE_HEARTBEAT) == 0)
						m_nTraceEnabledBit |= LIC_TRACEBIT_LPOMS_UPDATE_HEARTBEAT;
					else
						if (strTmp.compareToIgnoreCase(LIC_TRACE_LPOMS_HEARTBEAT_POLLER) == 0)
							m_nTraceEnabledBit |= LIC_TRACEBIT_LPOMS_HEARTBEAT_POLLER;
						else
							if (strTmp.compareToIgnoreCase(LIC_TRACE_BOS) == 0)
								m_nTraceEnabledBit |= (LIC_TRACEBIT_BOS_CHECKIN_OUT
										| LIC_TRACEBIT_BOS_UPDATE_HEARTBEAT | LIC_TRACEBIT_BOS_HEARTBEAT_POLLER | LIC_TRACEBIT_BOS_EXCEPTION);
							else
								if (strTmp.compareToIgnoreCase(LIC_TRACE_BOS_CHECKIN_OUT) == 0)
									m_nTraceEnabledBit |= LIC_TRACEBIT_BOS_CHECKIN_OUT;
								else
									if (strTmp.compareToIgnoreCase(LIC_TRACE_BOS_UPDATE_HEARTBEAT) == 0)
										m_nTraceEnabledBit |= LIC_TRACEBIT_BOS_UPDATE_HEARTBEAT;
									else
										if (strTmp.compareToIgnoreCase(LIC_TRACE_BOS_HEARTBEAT_POLLER) == 0)
											m_nTraceEnabledBit |= LIC_TRACEBIT_BOS_HEARTBEAT_POLLER;
										else
											if (strTmp.compareToIgnoreCase(LIC_TRACE_BOS_EXCEPTION) == 0)
												m_nTraceEnabledBit |= LIC_TRACEBIT_BOS_EXCEPTION;
		}
	}

	/**
	 * Returns true if any bit of the argument is set in the mask, so a multi-bit argument asks
	 * whether at least one of those traces is on.
	 */
	public boolean isTraceEnabled(int nTraceBit)
	{
		return (m_nTraceEnabledBit & nTraceBit) != 0;
	}

	public int getTraceConfig()
	{
		return m_nTraceEnabledBit;
	}

	public void setCheckNumSeq(boolean bCheckNumSeq)
	{
		m_bCheckNumSeq = bCheckNumSeq;
	}

	public boolean isCheckNumSeq()
	{
		return m_bCheckNumSeq;
	}

	/**
	 * Resolves a name through getLicenseTypeIndex, so the name must have been registered by
	 * addLicenseType.
	 */
	private LicenseType getLicenseType(String strLicTypeName)
	{

		int index;
		int nArrSize;
		index = getLicenseTypeIndex(strLicTypeName);
		nArrSize = m_licenseTypeArray.size();
		if (index >= 0 && nArrSize >= index)
			return (LicenseType) m_licenseTypeArray.get(index);
		else
			throw new CboError("DdLicense.getLicenseType",
						         145752534, strLicTypeName);
	}

	/**
	 * Unboxes the stored Integer, so the name must be a key added by addLicenseType.
	 */
	public int getLicenseTypeIndex(String strLicType)
	{
		Integer obj = (Integer) m_mapLicTypeName2LicTypeIndex.get(strLicType);
		int index = obj.intValue();
		return index;

	}

	public boolean getPreventNewLicCheckoutOnDDCEnabled()
	{
		return m_bPreventNewLicCheckoutOnDDC;
	}

	/**
	 * Scans the types in insertion order and returns the first non-empty value of the selected
	 * field.
	 */
	public String getLicTypeCommonInfo(int type)
	{
		for (int index = 0; index < m_licenseTypeArray.size(); index++)
		{
			LicenseType licenseType = (LicenseType) m_licenseTypeArray.get(index);
			// Each break only leaves the switch, so an empty value moves the scan on to the next
			// type.
			switch (type)
			{
				case LT_INFO_DBINSTANCENAME:
					if (licenseType.m_strDbInstanceName.length() > 0)
						return licenseType.m_strDbInstanceName;
				break;
				case LT_INFO_COMPANYNAME:
					if (licenseType.m_strCompanyName.length() > 0)
						return licenseType.m_strCompanyName;
				break;
				case LT_INFO_PRIMARYDBSERVERINFO:
					if (licenseType.m_strPrimaryDbServerInfo.length() > 0)
						return licenseType.m_strPrimaryDbServerInfo;
				break;
				case LT_INFO_SECONDARYDBSERVERINFO:
					if (licenseType.m_strSecondaryDbServerInfo.length() > 0)
						return licenseType.m_strSecondaryDbServerInfo;
				break;
				case LT_INFO_TERTIARYDBSERVERINFO:
					if (licenseType.m_strTertiaryDbServerInfo.length() > 0)
						return licenseType.m_strTertiaryDbServerInfo;
				break;
			}
		}
		// Returned when no type has a non-empty value for the field, when there are no types, or
		// when the selector is unknown.
		return "";
	}



	/**
	 * Despite the name, this returns a new list of the licensable function names, which is empty
	 * before addLicensableFunction is called.
	 */
	public ArrayList getLicensableFuncMap()
	{
		return getArrayList(m_licensableFuncMap);
	}

	/**
	 * Copies the keys into a new list in HashMap iteration order; a null map gives an empty list.
	 */
	private ArrayList getArrayList(HashMap inputMap)
	{
		ArrayList arrayList = new ArrayList();
		if (inputMap != null)
		{
			Set keySet = inputMap.keySet();
			Iterator itr = keySet.iterator();
			while (itr.hasNext())
			{
				String strKey = (String) itr.next();
				arrayList.add(strKey);
			}
		}
		return arrayList;
	}
}
