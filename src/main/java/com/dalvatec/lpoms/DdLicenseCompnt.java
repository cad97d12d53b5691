/*
 * Loads the license tables through a data service, checks their digital signatures and contents,
 * and builds one DdLicense that is kept in a key map and a list. findLicense runs loadData lazily
 * under this object's monitor. loadData borrows a data service when it is given none and returns
 * it in its finally block. Once lic_sign itself checks out, verifyTableDigitalSignature decrypts
 * the lic_sign columns in place, and loadData reads those decrypted values afterwards.
 * LicenseSrv.g_LicenseSrv keeps the saved result sets, install counts and loaded flag from one
 * load to the next.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.SeverityLevel;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Data dictionary component that loads and verifies the license records
 * stored in the database.
 */
public final class DdLicenseCompnt extends DdComponent  
{
	// HashMap of Licenses 
	private boolean m_bLoadedValidLicense = false;
	/**
	 * Maps a license key to its DdLicense. findLicense reads it, addLicense fills it, and release
	 * and deleteContents empty it. A put under a key that already exists replaces the earlier
	 * license here, while m_licenseArray keeps both.
	 */
	private HashMap m_mapLicKey2Lic = new HashMap();
	/**
	 * Holds every license passed to addLicense in call order and is cleared together with the key
	 * map.
	 */
	private ArrayList m_licenseArray = new ArrayList();
	/**
	 * Statistics holder handed to the data service with the license queries and with the
	 * com_tmplte update.
	 */
	private LpmStats m_stats = new LpmStats();;

    /**
	 * Creates a new instance of this class.
	 */
	public DdLicenseCompnt(long nVer)
	{
		// The constructor loads nothing. License data is read only when findLicense finds the
		// component not loaded, or when a caller runs loadData directly.
		super(10, nVer);
		m_bLoadedValidLicense = false;
    }
    

	/**
     * Nothing to initialize for this component.
     */
    void initialize()
    {
    }
    
    
    /**
     * Clears all license data from memory.
     */
    @Override
    public void release()
    {
        // Both collections are emptied and m_bIsLoaded is reset, so the next findLicense runs
        // loadData again instead of answering from the emptied map.
        m_mapLicKey2Lic.clear();
        m_licenseArray.clear();
		// The m_bIsLoaded flag needs to be set to false.
		m_bIsLoaded = false;
	}


    /**
     * Serialization is not supported.
     */
    @Override
    void readObject(ObjectInputStream s)
    {
		// readObject declares no checked exception, so CboError must be unchecked and goes
		// straight to whoever started reading the stream.
		throw new CboError( 145752267, "DdLicenseCompnt.readObject", 
			new String[] { "Serialization is not supported" });
    }


    /**
     * Serialization is not supported.
     */
    @Override
    void writeObject(ObjectOutputStream s)
    {
		throw new CboError( 145752267, "DdLicenseCompnt.writeObject", 
			new String[] { "Serialization is not supported" });
    }


    /**
     * Finds and returns a specified license.
     * @param strKey The key value of the license.
	 * @param bLocalOnly True if only local is to be loaded.
     */
    public DdLicense findLicense(DataDictionary dict, String strKey, boolean bLocalOnly)
    {
    	// The monitor on this object is held for the whole check-and-load, and loadData is
    	// synchronized on the same object, so two threads cannot both see the component unloaded
    	// and load twice. loadData gets a null data service here, so it borrows one and returns it
    	// itself. m_bIsLoaded is set only at the end of loadData's full path, so a load that
    	// throws leaves the component unloaded and the next call tries again. The result is null
    	// when nothing is stored under strKey.
    	DdLicense ddLicense = null;
		synchronized(this)
		{
			if (!isLoaded())
			{
				loadData(dict, null);
			}
			ddLicense = (DdLicense)m_mapLicKey2Lic.get(strKey);
		}
		return(ddLicense);
    }


	/**
	 * Puts the license under the fixed key held in strKey. Each call therefore replaces the map
	 * entry, and findLicense returns the latest license only for that key, while m_licenseArray
	 * grows by one on each call. Synchronized on this object, like findLicense and deleteContents.
	 */
	public void addLicense(DdLicense ddLicense)
	{
        String strKey = "";
		synchronized(this)
        {
			if (m_mapLicKey2Lic.get(strKey) != null)
			{
			}
            m_mapLicKey2Lic.put(strKey, ddLicense);
			m_licenseArray.add(ddLicense);
        }
	}
    
    
    /**
     * Flag kept for callers; apart from the constructor, nothing in this class sets or reads it.
     */
    public void setLoadedValidLicense(boolean bLoaded)
    {
        m_bLoadedValidLicense = bLoaded;
    }
    

    public boolean getLoadedValidLicense()
    {
        return m_bLoadedValidLicense;
    }
    
    
	/**
	 * Empties the map and the list under the monitor but, unlike release, leaves m_bIsLoaded as it
	 * is. loadData calls it through the dictionary's license component just before adding the
	 * newly built license.
	 */
	void deleteContents()
	{
		synchronized(this)
        {
            m_mapLicKey2Lic.clear();
            m_licenseArray.clear();
        }
	}


	/**
	 * Key passed to every utlDesDecrypt call here, which decodes the encrypted lic_sign columns
	 * and the lic_funcns names.
	 */
	private static final String s_strLicenseEncrKey = "<LICENSE_DES_KEY>";

	static final int m_nLicTestConfigBitInfo = 0;

	// Result set selectors for decryptObjects.
	static final int RS_LICSIGN = 0;
	/**
	 * Selectors for decryptObjects. RS_LICSIGN rewrites columns 1 to 5 of each lic_sign row, and
	 * RS_LICFUNCNS rewrites only column 1 of each lic_funcns row.
	 */
	static final int RS_LICFUNCNS = 1;

    // Column indices for license functions result set
    static final int eColNum_LF_objid       = 0;
    /**
     * Column positions in the "objid, name" query on table_lic_funcns; loadData uses them to map
     * each function objid to its name.
     */
    static final int eColNum_LF_name        = 1;

    // Column indices for license signature result set
    static final int eColNum_LS_objid                   = 0;
    /**
     * Positions match the column order of the lic_sign query in loadData. loadData declares local
     * constants with the same names and values, and verifyTableDigitalSignature and decryptObjects
     * use the bare numbers 0 to 6 in the same order.
     */
    static final int eColNum_LS_name                    = 1;
    static final int eColNum_LS_field_set               = 2;
    static final int eColNum_LS_filter                  = 3;
    static final int eColNum_LS_sign_mode               = 4;
    static final int eColNum_LS_signature_field_name    = 5;
    static final int eColNum_LS_signature_value         = 6;


    /**
     * Decides whether web licensing is switched off and records the result with LPoms.setLicOff. A
     * zero license bit mode means off outright. Otherwise the WebLicense row of lic_info must read
     * off, in any case, and the WebLicenseOffExpiryDate row sets how long. No date keeps licensing
     * on, NEVER keeps it off for good, and a parsed date keeps it off only until the database
     * master time passes it. For example, an expiry one hour before the master time turns
     * licensing back on, and the method returns false.
     */
    private boolean isLicenseTurnedOff(LPomsSvc dataSvc)
	{
		final String strMethodName = "DdLicenseCompnt.isLicenseTurnedOff";
		LPoms lpoms = LPoms.getInstance();
		boolean bLicTurnOff = false;
		boolean bExpNever  = false;
		String strExpDate = "";

		// In bit mode zero no table is read, so setLicOff receives empty expiry text and bExpNever
		// false.
		if (LPoms.getInstance().getLicBitMode() == 0L)
		{
			bLicTurnOff = true;
		}
        if(bLicTurnOff == false)
        {
            final String strConstWebLicense = "WebLicense";
            final String strConstExpDate = "WebLicenseOffExpiryDate";
            // Selects only the rows whose names are the two constants above; their names are
            // matched again in Java, ignoring case.
            String strCheckLicOff = "select name, value from table_lic_info where ";
            strCheckLicOff += "name='" + strConstWebLicense;
            strCheckLicOff += "' or name='" + strConstExpDate + "'";
            CboResultSet licInfoResultSet = dataSvc.execSelectStmt(strCheckLicOff,
                    m_stats, false);
            for (int nRow=0; nRow<licInfoResultSet.getRowCount(); ++nRow)
            {
                String strEntryName = licInfoResultSet.getString(nRow, 0);
                String strEntryVal = licInfoResultSet.getString(nRow, 1);
                // A row that is not WebLicense can only be the expiry row here, so its value
                // becomes strExpDate.
                if(strEntryName.compareToIgnoreCase(strConstWebLicense) == 0)
                {
                    // Any value other than off, including an empty one, leaves licensing on.
                    if(strEntryVal.compareToIgnoreCase("off") == 0)
                    {
                        bLicTurnOff = true;
                    }
                    else
                    {
                        bLicTurnOff = false;
                    }
                }
                else
                {
                    strExpDate = strEntryVal;
                }
            }
            if(bLicTurnOff)
            {
                // Check date
                if(strExpDate.length() == 0) //no date, licensing stays on
                {
                    bLicTurnOff = false;
                }
                else if(strExpDate.compareToIgnoreCase("NEVER") != 0)
                {
                    Calendar expirationDate = Calendar.getInstance();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // SimpleDateFormat is lenient by default, so out-of-range fields roll over
                    // instead of failing. Only text that does not fit the pattern makes parse
                    // throw, and any Throwable becomes CboError 145752522 with the expected format
                    // as a parameter.
                    try
                    {
                        Date date = df.parse(strExpDate);
                        expirationDate.setTime(date);
                    }
                    catch(Throwable ex)
                    {
						final String[] strParams = { "WebLicenseOffExpiryDate", "lic_info",
							"ISO FORMAT (YYYY-MM-DD HH:MM:SS" };
						throw new CboError( null, strMethodName, new Integer(145752522), strParams);
                    }       
			        
                    Calendar currentDate = Calendar.getInstance();
		            // The database master time, not the local clock, is compared. The service used
		            // to get it is borrowed and handed back straight away.
		            LPomsSvc dataSvcForDBTime = lpoms.getDataSvcForDBTime();
		            currentDate = lpoms.getMasterTime(dataSvcForDBTime);
		            lpoms.returnDataSvc(dataSvcForDBTime);
                    // The comparison is strict, so at the exact expiry instant licensing is still
                    // off.
                    if(currentDate.getTimeInMillis()>expirationDate.getTimeInMillis())
                    {
                        bLicTurnOff = false;
                    }
                }
                else
                {
                    bExpNever = true;
                }
            }
        }
		// The expiry text is recorded even when the method decides that licensing stays on.
		lpoms.setLicOff(bLicTurnOff, bExpNever, strExpDate);
		return bLicTurnOff;
	}


	/**
	 * Load license agreement from database.
	 * Any license agreement checks should be done in this function.
	 **/
	@Override
	public synchronized void loadData(DataDictionary dict, LPomsSvc dataSvc)
	{
		// Loads, checks and builds the license, and throws CboError when a table is empty,
		// malformed or fails its signature. When dataSvc is null, data service 0 is borrowed from
		// m_poms, and bReturnSvc makes the finally block return it; a service passed in by the
		// caller is not returned here. The order matters: lic_sign is verified and decrypted
		// before its values are read, LicenseSrv is marked loaded before the server and expiry
		// checks that can still throw, and m_bIsLoaded is set last.
		boolean bReturnSvc = dataSvc == null;
		if (bReturnSvc)
		{
		    dataSvc = m_poms.getDataSvc(0);
		}
		try
		{
			new StopTimer();
			final String strMethodName = "DdLicenseCompnt.loadData";
		    LPoms lpoms = LPoms.getInstance();
			boolean bIsMssql = LPoms.isMssql();
			boolean bTraceLicDigCheck = lpoms.isTraceLic("DIGCHECK");
		    String strTraceKeyValue = LPoms.getEnvConfigItem("TRACE_LIC");

			// None of these three flags is changed later in this method, so the table, lic_info
			// and counter signature checks all run.
			boolean bDisableTableDigCheck = false;
			boolean bDisableLicInfoDigCheck = false;
			boolean bDisableDDCDigCheck = false;

			// The start time of the load is taken from the database and traced; the end time is
			// traced the same way at the end.
			String strMasterTime = lpoms.getMasterTime(dataSvc, false);
			Object[] objArr = { strMasterTime};
			traceClfyMsg(SeverityLevel.INFO, "*", 145752554, objArr);

			// With license bit mode zero the tables are skipped: a license with the licensing
			// system off is added and the method returns. m_bIsLoaded is not set on this path, so
			// each later findLicense call runs loadData again.
			if (LPoms.getInstance().getLicBitMode() == 0L)
			{
					DdLicense license = null;
					license = new DdLicense();
					try
					{
						license.setTraceKeyValue(strTraceKeyValue);

						license.setLicenseSystem(false);
						dict.getLicenseCompnt().addLicense(license);
						traceClfyMsg(SeverityLevel.INFO, "*", 145752552, objArr);
					}
					catch (CboError err)
					{
						Object[] msgArr = { err.getMessage() };
						traceClfyMsg(SeverityLevel.INFO, "*", 145752555, msgArr);
					}
					return;
			}

			// License signature

			final int eColNum_LS_objid					= 0;
			final int eColNum_LS_name					= 1;
			final int eColNum_LS_field_set				= 2;
			final int eColNum_LS_filter					= 3;
			final int eColNum_LS_sign_mode				= 4;
			final int eColNum_LS_signature_field_name	= 5;
			final int eColNum_LS_signature_value		= 6;

			// The rows are ordered by objid because verifyTableDigitalSignature concatenates
			// lic_sign rows in result order; any other order would give a different string to
			// sign.
			String strSqlQueryLicSign = "SELECT ";
			strSqlQueryLicSign += " objid, name, ";
			strSqlQueryLicSign += " field_set, ";
			strSqlQueryLicSign += " filter, ";
			strSqlQueryLicSign += " sign_mode, ";
			strSqlQueryLicSign += " signature_field_name, ";
			strSqlQueryLicSign += " signature_value ";
			strSqlQueryLicSign += " FROM table_lic_sign";
			strSqlQueryLicSign += " ORDER by objid";

			CboResultSet licSignResultSet = dataSvc.execSelectStmt(strSqlQueryLicSign, m_stats, false);
			// Without lic_sign rows there is nothing to verify against, so loading stops here.
			if (licSignResultSet.getRowCount() <= 0)
			{
				throw new CboError(strMethodName, 145752521, "Licensing: Table \"lic_sign\" cannot be empty");
			}

			// Positions follow the column list of the lic_types query below; the grace days column
			// is named grace in the table.
			final int eColNum_LT_objid				= 0;
			final int eColNum_LT_typename			= 1;
			final int eColNum_LT_total_licenses		= 2;
			final int eColNum_LT_license_type		= 3;
			final int eColNum_LT_license_mode		= 4;
			final int eColNum_LT_company_name		= 5;
			final int eColNum_LT_department_name	= 6;
			final int eColNum_LT_issue_date			= 7;
			final int eColNum_LT_expiration_date	= 8;
			final int eColNum_LT_grace_days			= 9;
			final int eColNum_LT_overdraft_percentage = 10;
			final int eColNum_LT_db_instance_name		= 11;
			final int eColNum_LT_db_svr_info_primary	= 12;
			final int eColNum_LT_db_svr_info_backup1	= 13;
			final int eColNum_LT_db_svr_info_backup2	= 14;
			final int eColNum_LT_attribute				= 15;
			final int eColNum_LT_default_lic_type		= 16;
			final int eColNum_LT_checked_out		= 17;
			final int eColNum_LT_overdraft			= 18;
			final int eColNum_LT_signature			= 19;

			String strSqlQueryLicTypes = "SELECT ";
			strSqlQueryLicTypes += " objid, typename, total_licenses, license_type, license_mode, ";
			strSqlQueryLicTypes += " company_name, department_name, issue_date, expiration_date, grace, ";
			strSqlQueryLicTypes += " overdraft_percentage, db_instance_name, ";
			strSqlQueryLicTypes += " db_svr_info_primary, db_svr_info_backup1, ";
			strSqlQueryLicTypes += " db_svr_info_backup2, ";
			strSqlQueryLicTypes += " attribute, default_lic_type, checked_out, overdraft, signature ";
			strSqlQueryLicTypes += " FROM table_lic_types";

			CboResultSet licTypesResultSet = dataSvc.execSelectStmt(strSqlQueryLicTypes, m_stats, false);

			// Licensable functions names
			String strSqlQueryLicFuncns = "SELECT ";
			strSqlQueryLicFuncns += " objid, name ";
			strSqlQueryLicFuncns += " FROM table_lic_funcns";


			CboResultSet licFuncnsResultSet = dataSvc.execSelectStmt(strSqlQueryLicFuncns, m_stats, false);

			final int eColNum_LC_objid				= 0;
			final int eColNum_LC_lic_type			= 1;
			final int eColNum_LC_paid_lic_count		= 2;
			final int eColNum_LC_max_lic_count		= 3;

			// License counts
			String strSqlQueryLicCount = "SELECT ";
			strSqlQueryLicCount += " objid, lic_type, ";
			strSqlQueryLicCount += " paid_lic_count, ";
			strSqlQueryLicCount += " max_lic_count ";
			strSqlQueryLicCount += " FROM table_lic_count";

			CboResultSet licCountResultSet = dataSvc.execSelectStmt(strSqlQueryLicCount, m_stats, false);

			// The junction tables have no fixed name. The relation on lic_count is looked up in
			// the data dictionary and its many-to-many table name is used. A missing relation or
			// an empty table name stops the load.
			final DataDictTable ddTable = dict.findTable("lic_count", true);
			String strRelationName = "lic_count2lic_types";
			final int eColNum_lic_count2lic_funcns	= 0;
			final int eColNum_lic_funcns2lic_count	= 1;
			DataDictRelation ddRel = ddTable.findRelation(dict, strRelationName);
			if (ddRel == null)
			{
				throw new CboError(strMethodName, 145752526, "Relation lic_count2lic_types");
			}
			String strMTMTableName = ddRel.getMTMTableName(dict);
			String strInvRelationName = ddRel.getInverseName();
			if (strMTMTableName.length() == 0)
			{
				throw new CboError(strMethodName, 145752526, "MTM table for Relation lic_count2lic_types");
			}
			// Column 0 is named after the relation and column 1 after its inverse. loadData reads
			// column 0 as the lic_count objid and column 1 as the lic_types objid.
			String strSqlQueryMtM = "SELECT " + strRelationName + ", " + strInvRelationName + " FROM " + strMTMTableName;
			CboResultSet licCount2LicTypesResultSet = dataSvc.execSelectStmt(strSqlQueryMtM, m_stats, false);
			final int eColNum_lic_count2lic_types = 0;
			final int eColNum_lic_types2lic_count = 1;

			// Junctions - lic_count to lic_funcns
			strRelationName = "lic_count2lic_funcns";
			ddRel = ddTable.findRelation(dict, strRelationName);
			if (ddRel == null)
			{
				throw new CboError(strMethodName, 145752526, "Relation " + strRelationName);
			}
			strMTMTableName = ddRel.getMTMTableName(dict);
			strInvRelationName = ddRel.getInverseName();
			if (strMTMTableName.length() == 0)
			{
				throw new CboError(strMethodName, 145752526, "MTM table for Relation " + strRelationName);
			}
			// Same layout for the functions junction: column 0 holds the lic_count objid and
			// column 1 the lic_funcns objid.
			strSqlQueryMtM = "SELECT " + strRelationName + ", " + strInvRelationName + " FROM " + strMTMTableName;
			CboResultSet licCount2LicFuncnsResultSet = dataSvc.execSelectStmt(strSqlQueryMtM, m_stats, false);

			String strConcatenated = "";
			String strCompanyName = "";
			String strInstanceName = "";
			int i;
			// Every lic_types row must carry a company name and an instance name. After the loop
			// the two variables hold the last row's values, and the signature checks below sign
			// with those. With no lic_types rows, both stay empty.
			for (i=0; i<licTypesResultSet.getRowCount(); i++)
			{
				strCompanyName = licTypesResultSet.getString(i, eColNum_LT_company_name);
				if (strCompanyName.length() == 0)
				{
					final String[] strParams = {"company_name", "lic_types"};
					throw new CboError(null, strMethodName, new Integer(145752523), strParams);
				}
				strInstanceName = licTypesResultSet.getString(i, eColNum_LT_db_instance_name);
				if (strInstanceName.length() == 0)
				{
					final String[] strParams = {"instance_name", "lic_types"};
					throw new CboError(null, strMethodName, new Integer(145752523), strParams);
				}
			}

			final int eColNum_LI_objid				= 0;
			final int eColNum_LI_name				= 1;
			final int eColNum_LI_value				= 2;
			final int eColNum_LI_signature			= 3;

			String strSqlQueryLicInfo = "SELECT ";
			strSqlQueryLicInfo += " objid, name, value, signature ";
			strSqlQueryLicInfo += " FROM table_lic_info";
			CboResultSet licInfoResultSet = dataSvc.execSelectStmt(strSqlQueryLicInfo, m_stats, false);

			final int eColNum_COMTMPLE_objid				= 0;
			final int eColNum_COMTMPLE_title				= 1;
			final int eColNum_COMTMPLE_action				= 2;

			// Only the first notification template and the first LicenseAdmin property name are
			// used below.
			String strSqlQueryComTmplte = "SELECT ";
			strSqlQueryComTmplte += " objid, title, action ";
			strSqlQueryComTmplte += " FROM table_com_tmplte where title like 'LicenseNotification%'";
			CboResultSet comTmplteResultSet = dataSvc.execSelectStmt(strSqlQueryComTmplte, m_Stats, false);

			final int eColNum_PROPNAME_objid				= 0;
			final int eColNum_PROPNAME_prop_name			= 1;

			String strSqlQueryPropName = "SELECT ";
			strSqlQueryPropName += " objid, prop_name ";
			strSqlQueryPropName += " FROM table_prop_name where prop_name like 'LicenseAdmin%'";
			CboResultSet propNameResultSet = dataSvc.execSelectStmt(strSqlQueryPropName, m_stats, false);

			// Rewrites the first template's action so that the placeholder between the first < and
			// >, or failing that the first [ and ], carries the localized property name. For
			// example, with action "Mail to <LicenseAdmin>" and property name
			// LicenseAdministrator, the left index is 9 and the right index 21. The text between
			// them is LicenseAdmin, and the action becomes "Mail to <LicenseAdministrator>". Names
			// that are equal ignoring case leave the row alone. The closing bracket must follow
			// the opening one, otherwise substring throws.
			if(propNameResultSet.getRowCount()>0)
			{
				String strPropNameLocalized = propNameResultSet.getString(0, eColNum_PROPNAME_prop_name);

				if(comTmplteResultSet.getRowCount()>0)
				{
					String strAction = comTmplteResultSet.getString(0, eColNum_COMTMPLE_action);

					String searchChar = "<";
					int nLeftAngleBracketIndex = 0;
					int nRightAngleBracketIndex = 0;
					boolean bFoundLicenseAdmin = true;
					if(strAction.indexOf("<")>=0)
					{
						nLeftAngleBracketIndex = strAction.indexOf("<")+1;
						nRightAngleBracketIndex = strAction.indexOf(">");
					}
					else if(strAction.indexOf("[")>=0)
					{
						nLeftAngleBracketIndex = strAction.indexOf("[")+1;
						nRightAngleBracketIndex = strAction.indexOf("]");
					}
					else
					{
						bFoundLicenseAdmin = false;
					}

					if(bFoundLicenseAdmin)
					{
						String strLicenseAdminFromComTmplte = strAction.substring(nLeftAngleBracketIndex, nRightAngleBracketIndex);
						if(strLicenseAdminFromComTmplte.compareToIgnoreCase(strPropNameLocalized)!=0)
						{
							// Replace
							String strLocalizedAction = strAction.substring(0, nLeftAngleBracketIndex);
							strLocalizedAction += strPropNameLocalized;
							strLocalizedAction += strAction.substring(nRightAngleBracketIndex);

							String strLicComTmpleObjId = comTmplteResultSet.getString(0, eColNum_COMTMPLE_objid);
							// Single quotes are doubled to keep the action a valid SQL string
							// literal; objid is appended as it is.
							String strSqlUpdateComTmple = "UPDATE table_com_tmplte set action='" + strLocalizedAction.replace("'", "''")
								+ "' where objid=" + strLicComTmpleObjId;

							lpoms.execDmlStmt(0, strSqlUpdateComTmple, m_stats);
						}
					}
				}
			}

			// Verify table signatures
			boolean bDigSigOK = true;
			CboError cboError = null;
			ArrayList cboErrorArr = new ArrayList();
			// bDisableTableDigCheck is passed as bErrContinue, so verification stops at the first
			// failure and leaves its error in cboErrorArr.
			bDigSigOK = verifyTableDigitalSignature(dataSvc, licSignResultSet, strInstanceName, strCompanyName,
				cboErrorArr, bTraceLicDigCheck, bDisableTableDigCheck);
			if (cboErrorArr.size()>0)
			{
				cboError = (CboError)cboErrorArr.get(0);
			}
			if (!bDigSigOK && cboError!=null)
			{
				Object[] msgParams = { cboError.getMessage() };
				traceClfyMsg(SeverityLevel.CONSOLE, "*", cboError.getNumber(), msgParams);
			}

			// On a bad signature, fail unless a previously loaded license can be restored
			if(!bDigSigOK)
			{
				// When a license was loaded before, the current result sets go to restoreResultSet
				// and loading continues with bDigSigOK false. That skips the lic_info and counter
				// checks and the decrypt-and-save step further down. Without an earlier license,
				// the first collected error is thrown, or a bare CboError if none was collected.
				if (!LicenseSrv.g_LicenseSrv.hasLicenseLoaded())
				{
					if (cboError!=null)
						throw(cboError);
					else
						throw(new CboError());
				}
				else // Need to restore resultSets
				{
					traceClfyMsg(SeverityLevel.CONSOLE, "SystemError", 145752551, null);
					LicenseSrv.g_LicenseSrv.restoreResultSet(licSignResultSet, licTypesResultSet, licFuncnsResultSet,
						licCountResultSet, licCount2LicTypesResultSet, licCount2LicFuncnsResultSet, licInfoResultSet);
				}
            }

            // Verify License Info digital signatures and get some info
			boolean  bPreventNewLicCheckoutOnDDC = false;
			boolean bEnableDynamicDataCheck = true;
		    boolean bWebLicenseOn				= true;
		    boolean bCheckNumSeqOn					= true;
		    String strLicVersion = "";
			// These checks run only after the table signatures have passed. With no lic_info rows,
			// strLicVersion stays empty, and with web licensing on the version check below then
			// throws.
			if (bDigSigOK && licInfoResultSet.getRowCount()>0)
			{
				String strLicInfoFieldSet = "";
				// The names read here are already decrypted, because verifyTableDigitalSignature
				// rewrote the lic_sign result set in place when it succeeded.
				for (i=0; i<licSignResultSet.getRowCount(); i++)
				{
					String strName = licSignResultSet.getString(i, eColNum_LS_name);
					if (strName.compareToIgnoreCase("lic_info") == 0)
					{
						strLicInfoFieldSet = licSignResultSet.getString(i, eColNum_LS_field_set);
						break;
					}
				}

				for (i=0; i<licInfoResultSet.getRowCount(); i++)
				{
					String strName = licInfoResultSet.getString(i, eColNum_LI_name);
					String strValue = licInfoResultSet.getString(i, eColNum_LI_value);
					String strSignature = licInfoResultSet.getString(i, eColNum_LI_signature);

					// Each lic_info row's signature is rebuilt from the instance name, company
					// name, row name, row value and the lic_info field set, then compared
					// case-sensitively. One mismatch stops the load.
					String strDigSig = UtlEncrypt.utlCreateLicInfoDigitalSignature(strInstanceName, strCompanyName,
						strName, strValue, strLicInfoFieldSet);
					if (!bDisableLicInfoDigCheck && strSignature.compareTo(strDigSig) != 0)
					{
						Object[] objArr1 = { strName};
						traceClfyMsg(SeverityLevel.CONSOLE, "*", 145752529, objArr1);
						throw new CboError(strMethodName, 145752557, strName);
					}

					// Either of the two names turns the DDC checkout block on when its value is
					// TRUE in any case; any other value leaves the earlier setting unchanged.
					if (strName.compareToIgnoreCase("PreventNewLoginsOnDDC") == 0 ||
						strName.compareToIgnoreCase("PreventNewLicCheckoutOnDDC") == 0)
					{
						if (strValue.compareToIgnoreCase("TRUE") == 0)
						{
							bPreventNewLicCheckoutOnDDC = true;
						}
					}
					else if (strName.compareToIgnoreCase("WEBLICENSE") == 0)
				    {
					    /* Web licensing stays on unless the value is OFF, N or No and licensing
					       is still turned off according to its expiry date. */
					    if(strValue.compareToIgnoreCase("OFF") == 0 ||
							strValue.compareToIgnoreCase("N") == 0 ||
						    strValue.compareToIgnoreCase("NO") == 0)
						{
							if (isLicenseTurnedOff(dataSvc))
							{
								bWebLicenseOn = false;
							}
						}
					}
				    else if (strName.compareToIgnoreCase("TRACE_LIC") == 0)
				    {
						// A TRACE_LIC row in lic_info overrides the value read from the
						// environment configuration.
						strTraceKeyValue = strValue;
					}
					else if (strName.compareToIgnoreCase("SEQ_OFF") == 0)
					{
						if (strValue.compareToIgnoreCase("OFF") == 0 ||
							 strValue.compareToIgnoreCase("N") == 0 ||
							 strValue.compareToIgnoreCase("No") == 0)
						{
							bCheckNumSeqOn = false;
					   }
					}
					else if (strName.compareToIgnoreCase("LicenseVersion") == 0)
					{
						// The version is the text after the first "License", trimmed. For "Web
						// License 1.0", the index is 4, adding 7 gives 11, and the version is 1.0.
						// A value without License stops the load.
						int index = strValue.indexOf("License");
						if ( index < 0)
						{
							throw new CboError(strMethodName, 145752557, strValue);
						}
						index += "License".length();
						strLicVersion = strValue.substring(index).trim();
					}
				}
			}

			// check version support
			if (bWebLicenseOn)
			{
				final int eColNum_WDB_ver_clarify				= 0;

				String strSqlQueryWindowDb = "SELECT distinct ver_clarify ";
				strSqlQueryWindowDb += "FROM table_window_db";
				CboResultSet windowDbResultSet = dataSvc.execSelectStmt(strSqlQueryWindowDb, m_stats, false);

				if (strLicVersion.length() <= 0)
				{
					throw new CboError(strMethodName, 145752558,"LicenseVersion");
				}
				else if (windowDbResultSet.getRowCount() == 0)
				{
					traceClfyMsg(SeverityLevel.INFO, "*", 145752559, null);
				}
				else
				{
					ArrayList strClfyDbVersionArray = new ArrayList();
					String strMaxClfyDbVersion = "";
					for (i = 0; i<windowDbResultSet.getRowCount(); ++i)
					{
						String strTmp = windowDbResultSet.getString(i, eColNum_WDB_ver_clarify );
						strClfyDbVersionArray.add(strTmp);
					}

					if (!UtlMisc.utlIsVersionSupport( strLicVersion, strClfyDbVersionArray, strMaxClfyDbVersion))
					{
						final String[] params = {strLicVersion, strMaxClfyDbVersion};
						throw new CboError(null, strMethodName, new Integer(145752556), params);
					}
				}
			}


			// Count the installed seats counter for Dynamic Data Check
			// Need to check the license signature is correct, if any.
			if (!bDisableDDCDigCheck && bDigSigOK && licTypesResultSet.getRowCount()>0)
			{
				String strCheckedOut = "";
				String strOverdraft = "";
				String strLicTypeName = "";
				String strSignature = "";

				String strDecryptLicTypeName = "";
				String strDecryptInstanceName = "";

				int nDecryptCheckedOut = 0;
				int nDecryptOverDraft = 0;
				int nDecryptInstallCount = 0;
				int nCheckedOut = 0;
				int nOverdraft = 0;
				double nDecryptSeqNum = 0;
				String strISOEndDate = "";
				for (i=0; i<licTypesResultSet.getRowCount(); i++)
				{
					strLicTypeName = licTypesResultSet.getString(i, eColNum_LT_typename);
					nCheckedOut = licTypesResultSet.getInt(i, eColNum_LT_checked_out);
					nOverdraft = licTypesResultSet.getInt(i, eColNum_LT_overdraft);
					strSignature = licTypesResultSet.getString(i, eColNum_LT_signature);

					StringBuffer strDecryptLicTypeNameBuff = new StringBuffer();
					StringBuffer strDecryptInstanceNameBuff = new StringBuffer();
					int [] nDecryptCheckedOutArr = {nDecryptCheckedOut};
					int [] nDecryptOverDraftArr = {nDecryptOverDraft};
					double [] nDecryptSeqNumArr = {nDecryptSeqNum};
					StringBuffer strISOEndDateBuff = new StringBuffer();
					int [] nDecryptInstallCountArr = {nDecryptInstallCount};

					boolean bRet = UtlEncrypt.utlDecryptCounterDigitalSignature(strSignature, strDecryptLicTypeNameBuff,
						strDecryptInstanceNameBuff, nDecryptCheckedOutArr, nDecryptOverDraftArr, nDecryptSeqNumArr,
						strISOEndDateBuff, nDecryptInstallCountArr);

					strDecryptLicTypeName = strDecryptLicTypeNameBuff.toString();
					strDecryptInstanceName = strDecryptInstanceNameBuff.toString();
					nDecryptCheckedOut = nDecryptCheckedOutArr[0];
					nDecryptOverDraft = nDecryptOverDraftArr[0];
					nDecryptSeqNum = nDecryptSeqNumArr[0];
					strISOEndDate = strISOEndDateBuff.toString();
					nDecryptInstallCount = nDecryptInstallCountArr[0];

					// A signature that cannot be decoded ends the counter check for all remaining
					// rows.
					if (!bRet)
					{
						cboError = new CboError(strMethodName, 145752550, strLicTypeName);
						Object[] strArr = {strLicTypeName};
						traceClfyMsg(SeverityLevel.CONSOLE, "*", 145752550, strArr);
						bDigSigOK = false;
						break;
					}

					// Only the first failed test sets the code: 101 when checked_out or overdraft
					// differs from the decoded values, 104 when the type name differs, and 106
					// when the end date is not NoGraceExpiryDateSet. For example, a row named ENT
					// with checked_out 5 whose signature decodes to 4 is reported as "ENT [101]".
					int errCode = 0;
					if (nCheckedOut != nDecryptCheckedOut ||
						nOverdraft != nDecryptOverDraft)
					{
						errCode = 101;
					}
					else if (strLicTypeName.compareTo(strDecryptLicTypeName) != 0)
					{
						errCode = 104;
					}
					else if (strISOEndDate.compareTo("NoGraceExpiryDateSet") != 0)
					{
						errCode = 106;
					}
					// The decoded end date is stored for the type even when one of the tests
					// failed.
					LicenseSrv.g_LicenseSrv.setDDCGraceExpiryDate(strLicTypeName, strISOEndDate);

					// A failed test is traced and marks the signatures bad but does not throw. The
					// loop goes on with the next row, and cboError ends as the last failure.
					if (errCode!=0 )
					{
						String strEmbeddedCode = strLicTypeName + " [" + String.valueOf(errCode) + "]";

						cboError = new CboError(strMethodName, 145752550, strEmbeddedCode);
						Object[] arrObj = {strEmbeddedCode};
						traceClfyMsg(SeverityLevel.CONSOLE, "*", 145752550, arrObj);
						bDigSigOK = false;
					}
					// Only set the installed count once at beginning
					if (!LicenseSrv.g_LicenseSrv.hasLicenseLoaded())
					{
						// setLicenseLoaded(true) comes after this loop, so install counts are
						// recorded only by a load that runs before any license has been marked
						// loaded.
						LicenseSrv.g_LicenseSrv.setInstallCount(strLicTypeName, nDecryptInstallCount);
					}
				}
			}

			// Clear any previous data.
			dict.getLicenseCompnt().deleteContents();
			// LicenseSrv is marked loaded even when the signatures failed, so the next load that
			// meets a bad signature takes the restore path instead of throwing.
			LicenseSrv.g_LicenseSrv.setLicenseLoaded(true);

			// If the digital signatures are ok, we can decrypted the fields and save the resultSets
			// for DynamicDataCheck thread. Otherwise do not decrypt, the error will be detected by the
			//  DynamicDataCheck.
			if (bDigSigOK)
			{
				// Function names are decrypted in place before the sets are saved. When the
				// signatures failed they stay encrypted, and the function maps below are built
				// from those stored values.
				decryptObjects(RS_LICFUNCNS, licFuncnsResultSet);
				// Used for DDC thread to check license signatures
				LicenseSrv.g_LicenseSrv.saveResultSet(licSignResultSet, licTypesResultSet, licFuncnsResultSet,
					licCountResultSet, licCount2LicTypesResultSet, licCount2LicFuncnsResultSet, licInfoResultSet);
			}

			licTypesResultSet.getString(0, eColNum_LT_db_svr_info_primary);
			licTypesResultSet.getString(0, eColNum_LT_db_svr_info_backup1);
			licTypesResultSet.getString(0, eColNum_LT_db_svr_info_backup2);

			String strCommonErr = "All rows in lic_types for field ";

			// The database instance, host name and host IP address that the lic_types rows must
			// match.
			String strLPomsDbName = LPoms.getInstance().getDbVersionInfo().getDbInst();
			String strLPomsDbSvrName = LPoms.getInstance().getDbVersionInfo().getDbHostName();
			String strLPomsDbSvrIpAddr = LPoms.getInstance().getDbVersionInfo().getDbHostIpAddr();

			if (bIsMssql)
			{
				// Need to strip the "\..." from the host name
				int nSlashIdx = strLPomsDbSvrName.indexOf("\\");
				// For a host name such as DBHOST\INST1, only DBHOST is compared.
				if (nSlashIdx >=0)
				{
					strLPomsDbSvrName = strLPomsDbSvrName.substring(0, nSlashIdx);
				}
			}

			// Each lic_types row needs all three server entries filled, and at least one of them
			// must match this database. An entry of * matches at once, an entry of - is skipped,
			// and anything else must split on commas into instance name, server name and IP
			// address.
			for (i = 0; i<licTypesResultSet.getRowCount(); i++)
			{
				String strPrimaryDbSvrInfo = licTypesResultSet.getString(i, eColNum_LT_db_svr_info_primary);
				if (strPrimaryDbSvrInfo.length() <= 0)
				{
					final String[] strParams = {"db_svr_info_primary", "lic_types"};
					throw new CboError(null, strMethodName, new Integer(145752523), strParams);
				}
				String strBackup1DbSvrInfo = licTypesResultSet.getString(i, eColNum_LT_db_svr_info_backup1);
				if (strBackup1DbSvrInfo.length() <= 0)
				{
					final String[] strParams = {"db_svr_info_backup1", "lic_types"};
					throw new CboError(null, strMethodName, new Integer(145752523), strParams);
				}
				String strBackup2DbSvrInfo = licTypesResultSet.getString(i, eColNum_LT_db_svr_info_backup2);
				if (strBackup2DbSvrInfo.length() <= 0)
				{
					final String[] strParams = {"db_svr_info_backup2", "lic_types"};
					throw new CboError(null, strMethodName, new Integer(145752523), strParams);
				}

				ArrayList DbSvrInfo = new ArrayList();
				DbSvrInfo.add(strPrimaryDbSvrInfo.trim());
				DbSvrInfo.add(strBackup1DbSvrInfo.trim());
				DbSvrInfo.add(strBackup2DbSvrInfo.trim());
				boolean bIsValidDbSvr = false;
				for(int dbIndex = 0; dbIndex<DbSvrInfo.size(); dbIndex++)
				{
					String tmpStr = (String)DbSvrInfo.get(dbIndex);

		            if (tmpStr.compareTo("*") == 0) // any
					{
						bIsValidDbSvr = true;
						break;
					}
					else if (tmpStr.compareTo("-") == 0) //none
					{
						continue;
					}
					ArrayList dbSvrInfoItemArray = new ArrayList();
					String strDbSvrInfoLine = tmpStr;

					dbSvrInfoItemArray = UtlMisc.utlGetItemArray(strDbSvrInfoLine, ',');
					if (dbSvrInfoItemArray.size() != 3) // instanceName, serverName, ip
					{
						final String[] strParams = {"db_svr_info", "lic_types", "instanceName, serverName, ip_addr"};
						throw new CboError(null, strMethodName, new Integer(145752522), strParams);
					}

					int nItem = 0;
					strInstanceName = (String)dbSvrInfoItemArray.get(nItem++);
					String strSvrName = (String)dbSvrInfoItemArray.get(nItem++);
					String strIpAddr = (String)dbSvrInfoItemArray.get(nItem++);

					if (strInstanceName.length() <= 0)
					{
						final String[] strParams = {"instance_name", "lic_types"};
						throw new CboError(null, strMethodName, new Integer(145752523), strParams);
					}

					boolean bAnyInstanceName = strInstanceName.compareToIgnoreCase("*") == 0;
					boolean bNoneInstanceName = strInstanceName.compareToIgnoreCase("-") == 0;

					boolean bAnySvrName = strSvrName.compareToIgnoreCase("*") == 0;
					boolean bNoneSvrName = strSvrName.compareToIgnoreCase("-") == 0;

					boolean bAnyIpAddr = strIpAddr.compareToIgnoreCase("*") == 0;
					boolean bNoneIpAddr = strIpAddr.compareToIgnoreCase("-") == 0;

					// The tests below run in order and the first that applies decides. An entry
					// whose three parts are all - is ignored, and so is one whose instance part is
					// neither *, - nor exactly the database instance name.
					if (bNoneInstanceName && bNoneSvrName && bNoneIpAddr)
					{
						// Do nothing
					}
					else if (!(bAnyInstanceName || bNoneInstanceName || (strLPomsDbName.compareTo(strInstanceName)==0)))
					{
						// Do nothing, not valid
					}
					else if ((bAnySvrName && bAnyIpAddr) ||
						(bNoneIpAddr && bNoneIpAddr))
					{
						bIsValidDbSvr = true;
						break;
					}
					else if ((bNoneSvrName && bAnyIpAddr) ||
						(bAnySvrName && bNoneIpAddr))
					{
						// do nothing
					}
					else if ((bAnySvrName && (strIpAddr.compareTo(strLPomsDbSvrIpAddr)==0)) ||
							(bAnyIpAddr && (strLPomsDbSvrName.compareToIgnoreCase(strSvrName)==0)))
					{
						bIsValidDbSvr = true;
						break;
					}
					else if (strLPomsDbSvrName.compareToIgnoreCase(strSvrName)==0) // db server check
					{
						String strIpAddrFromOs = strLPomsDbSvrIpAddr;
						if (strIpAddr.compareTo(strIpAddrFromOs)==0)
						{
							bIsValidDbSvr = true;
							break;
						}
					}
				}

				// No entry of this row matched, so the load fails and names the local database
				// server.
				if (!bIsValidDbSvr)
				{
					throw new CboError(strMethodName, 145752533, strLPomsDbSvrName);
				}
			}

			// bAllLicenseExpire turns false as soon as one type never expires, or expires after
			// the master time once its grace days are added.
			boolean bAllLicenseExpire = true;

			Calendar expirationDate = Calendar.getInstance();
			Calendar currentDate = Calendar.getInstance();

			// Expiry is judged against the database master time; the borrowed service is returned
			// right away.
			LPomsSvc dataSvcForDBTime = lpoms.getDataSvcForDBTime();
			currentDate = lpoms.getMasterTime(dataSvcForDBTime);
			lpoms.returnDataSvc(dataSvcForDBTime);

			for (i = 0; i<licTypesResultSet.getRowCount(); i++)
			{
				String strExpireDate = licTypesResultSet.getString(i, eColNum_LT_expiration_date);
				int nGraceDay = 0;
				// A missing or non-numeric grace value silently counts as zero days.
				try
				{
					final String strTmp = licTypesResultSet.getString(i, eColNum_LT_grace_days);
					nGraceDay = Integer.parseInt(strTmp);
		        }
		        catch(Exception ex)
		        {
		        }
				strExpireDate = strExpireDate.trim();
				if (strExpireDate.length() <= 0)
				{
					final String[] strParams = {"expiration_date", "lic_types"};
					throw new CboError(null, strMethodName, new Integer(145752523), strParams);
				}
				// never, in any case, marks the row as non-expiring.
				if (strExpireDate.compareToIgnoreCase("never") == 0)
				{
					bAllLicenseExpire = false;
				}
				else
				{
					// The raw, untrimmed value is parsed again. DateFormat.parse ignores text
					// after the date, and text that cannot be parsed stops the load with the
					// expected format named.
					strExpireDate = licTypesResultSet.getString(i, eColNum_LT_expiration_date);
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	                try
	                {
						Date date = df.parse(strExpireDate);
	                    expirationDate.setTime(date);
	                }
	                catch(Throwable ex)
	                {
						final String[] strParams = {"expiration_date", "lic_types",
							"ISO FORMAT (YYYY-MM-DD HH:MM:SS" };
						throw new CboError( null, strMethodName, new Integer(145752522), strParams);
	                }

					// For example, an expiry ten days before the master time with 30 grace days
					// still lies 20 days ahead, so the row counts as unexpired.
					expirationDate.add(Calendar.DATE, nGraceDay);
					df.format(expirationDate.getTime());
					if (expirationDate.getTimeInMillis()>currentDate.getTimeInMillis())
					{
						bAllLicenseExpire = false;
						break;
					}
				}
		    }

	//		Must be only 1 default license type
			int nDefaultLicType = 0;
			String strDefaultLicType = "";
			// Rows with default_lic_type 1 are counted, and the name of the last one is kept. A
			// negative value is an error while web licensing is on and is only logged otherwise.
			// With two rows set to 1 the count is 2, and the check below fails.
			for (i = 0; i<licTypesResultSet.getRowCount(); i++)
			{
				int type = licTypesResultSet.getInt(i, eColNum_LT_default_lic_type);
				if (type==1)
				{
					strDefaultLicType = licTypesResultSet.getString(i, eColNum_LT_typename);
					nDefaultLicType++;
				}
				else if (type<0)
				{
					if (bWebLicenseOn)
					{
						final String[] strParams = {"default_lic_type", "lic_types"};
						throw new CboError(null, strMethodName, new Integer(145752524), strParams);
					}
					Object[] params = {strMethodName, "default_lic_type", "lic_types"};
					traceClfyMsg(SeverityLevel.CONSOLE, "SystemError", 145752524, params);
				}
			}
			if (nDefaultLicType!=1)
			{
				if (bWebLicenseOn)
				{
					throw new CboError(strMethodName, 145752525, "");
				}
				else
				{
					Object[] strS = {strMethodName};
					traceClfyMsg(SeverityLevel.CONSOLE, "SystemError", 145752525, strS);
				}
			}

			// check attribute has been set
		    for (int nRow=0; nRow<licTypesResultSet.getRowCount(); ++nRow)
			{
				// A negative attribute is handled like a negative default_lic_type: it is fatal
				// with web licensing on and only logged otherwise.
				int type = licTypesResultSet.getInt(nRow, eColNum_LT_attribute);
				if (type<0)
				{
					if (bWebLicenseOn)
					{
						final String[] strParams = {"attribute", "lic_types"};
						throw new CboError(null, strMethodName, new Integer(145752524), strParams);
					}
					Object[] objectArr = {strMethodName, "attribute", "lic_types"};
					traceClfyMsg(SeverityLevel.CONSOLE, "SystemError", 145752524, objectArr);
		    	}
			}

			DdLicense license = new DdLicense();

			// Extract 'UNIV_ALL' information from Junctions - lic_count
			String strUnivAllLicType = "UNIV_ALL";
			// Only the first lic_count row whose lic_type is UNIV_ALL, in any case, supplies the
			// paid and maximum counts. Without such a row, neither setter is called.
			int nRowLicCount = 0;
			while(nRowLicCount < licCountResultSet.getRowCount())
			{
				int nPaidLicCount = 0;
				int nMaxLicCount = 0;
				if (strUnivAllLicType.compareToIgnoreCase(licCountResultSet.getString(nRowLicCount, eColNum_LC_lic_type)) != 0)
				{
					++nRowLicCount;
					continue;
				}
				nPaidLicCount = licCountResultSet.getInt(nRowLicCount, eColNum_LC_paid_lic_count);
				nMaxLicCount = licCountResultSet.getInt(nRowLicCount, eColNum_LC_max_lic_count);
				license.setUnivAllPaidLicCount(nPaidLicCount);
				license.setUnivAllMaxLicCount(nMaxLicCount);
				break;
			}

			license.setDefaultLicType(strDefaultLicType);


			// Lookup tables from objid to type name, to the lic_type of a count row, and to
			// function name; a later row with the same objid replaces an earlier one.
			HashMap licTypesObjdIdMap = new HashMap();
			HashMap licCountObjdIdMap = new HashMap();
			HashMap licFuncnsObjdIdMap = new HashMap();

			for (int nRow = 0; nRow < licTypesResultSet.getRowCount(); ++nRow)
			{
				licTypesObjdIdMap.put(licTypesResultSet.getString(nRow, eColNum_LT_objid),
					licTypesResultSet.getString(nRow, eColNum_LT_typename));
			}

			for (int nRow = 0; nRow < licCountResultSet.getRowCount(); ++nRow)
			{
				licCountObjdIdMap.put(licCountResultSet.getString(nRow, eColNum_LC_objid),
					licCountResultSet.getString(nRow, eColNum_LC_lic_type));
			}

			for (int nRow = 0; nRow < licFuncnsResultSet.getRowCount(); ++nRow)
			{
				licFuncnsObjdIdMap.put(licFuncnsResultSet.getString(nRow, eColNum_LF_objid),
					licFuncnsResultSet.getString(nRow, eColNum_LF_name));
			}

			// For each license type, strAppMap gathers as keys the lic_type of each lic_count row
			// joined to it, and strFuncnsMap gathers the names of the functions joined to those
			// counts, all with null values. For example, if type 7 is joined to count 12 whose
			// lic_type is UNIV_ALL, and count 12 is joined to function 30 named Report, type 7
			// gets UNIV_ALL and Report. An objid missing from a lookup map adds a null key.
			for (int nRow = 0; nRow < licTypesResultSet.getRowCount(); ++nRow)
			{
				String curLicTypeObjId = licTypesResultSet.getString(nRow, eColNum_LT_objid);
				licTypesResultSet.getString(nRow, eColNum_LT_typename);

				HashMap strAppMap = new HashMap();
				HashMap strFuncnsMap = new HashMap();

				// Collect the license counts and functions linked to this license type
				for (int nAppRow = 0; nAppRow < licCount2LicTypesResultSet.getRowCount(); nAppRow++)
				{
					String mtmLicTypeObjId = licCount2LicTypesResultSet.getString(nAppRow, eColNum_lic_types2lic_count);
					if (!mtmLicTypeObjId.equals(curLicTypeObjId))
					{
						continue;
					}

					String licCountObjId = licCount2LicTypesResultSet.getString(nAppRow, eColNum_lic_count2lic_types);
					String strValue = (String)licCountObjdIdMap.get(licCountObjId);
					strAppMap.put(strValue,  null);

					// Junction - lic_count to lic_funcns
					for (int nFuncRow = 0; nFuncRow < licCount2LicFuncnsResultSet.getRowCount(); nFuncRow++)
					{
						String mtmLicCountObjId = licCount2LicFuncnsResultSet.getString(nFuncRow, eColNum_lic_count2lic_funcns);
						if (!mtmLicCountObjId.equals(licCountObjId))
						{
							continue; // licCountObjId doesn't match the mtmLicCountObjId
						}

						String licFuncObjId = licCount2LicFuncnsResultSet.getString(nFuncRow, eColNum_lic_funcns2lic_count);
						String strFuncName = (String)licFuncnsObjdIdMap.get(licFuncObjId);
						if (!strFuncnsMap.containsKey(strFuncName))
						{
							strFuncnsMap.put(strFuncName,  null);
						}
					}
				}

				// Add the license counts linked to this license type
				for (int nSubRow = 0; nSubRow < licCount2LicTypesResultSet.getRowCount(); nSubRow++)
				{
					if (!curLicTypeObjId.equals(licCount2LicTypesResultSet.getString(nSubRow, eColNum_lic_types2lic_count)))
					{
						continue;
					}

					String strValue = (String)licCountObjdIdMap.get(licCount2LicTypesResultSet.getString(nSubRow, eColNum_lic_count2lic_types));
					strAppMap.put(strValue,  null);
				}

				license.addLicenseType(licTypesResultSet.getString(nRow, eColNum_LT_typename),
				licTypesResultSet.getString(nRow, eColNum_LT_total_licenses),
				licTypesResultSet.getString(nRow, eColNum_LT_company_name),
				licTypesResultSet.getString(nRow, eColNum_LT_department_name),
				licTypesResultSet.getString(nRow, eColNum_LT_license_type),
				licTypesResultSet.getString(nRow, eColNum_LT_license_mode),
				licTypesResultSet.getString(nRow, eColNum_LT_issue_date),
				licTypesResultSet.getString(nRow, eColNum_LT_expiration_date),
				licTypesResultSet.getString(nRow, eColNum_LT_grace_days),
				licTypesResultSet.getString(nRow, eColNum_LT_overdraft_percentage),
				licTypesResultSet.getString(nRow, eColNum_LT_db_instance_name),
				licTypesResultSet.getString(nRow, eColNum_LT_db_svr_info_primary),
				licTypesResultSet.getString(nRow, eColNum_LT_db_svr_info_backup1),
				licTypesResultSet.getString(nRow, eColNum_LT_db_svr_info_backup2),
				licTypesResultSet.getInt(nRow, eColNum_LT_attribute),
				licTypesResultSet.getInt(nRow, eColNum_LT_default_lic_type),
				licTypesResultSet.getInt(nRow, eColNum_LT_checked_out),
				licTypesResultSet.getInt(nRow, eColNum_LT_overdraft),
				false,
				strAppMap,
				strFuncnsMap);
			}


			// Holds every function name as a key with an empty value. It stays null when
			// lic_funcns has no rows, and that null is passed on.
			HashMap strAllLicensableFunctionMap = null;
			if(licFuncnsObjdIdMap.size() > 0)
			{
				strAllLicensableFunctionMap = new HashMap();

	            String strFunctionName = "";
				Set keySet = licFuncnsObjdIdMap.keySet();
				Iterator itr = keySet.iterator();
				while (itr.hasNext())
				{
					strFunctionName = (String)licFuncnsObjdIdMap.get(itr.next());
					strAllLicensableFunctionMap.put(strFunctionName, "");
				}
			}
			license.addLicensableFunction(strAllLicensableFunctionMap);

			HashMap strFieldSetMap = null;
			HashMap strFilterMap = null;
			HashMap strSignNameMap = null;

			// Only rows with sign_mode row feed the three maps, keyed by object name.
			if (licSignResultSet.getRowCount()>0)
			{
				strFieldSetMap = new HashMap();
				strFilterMap = new HashMap();
				strSignNameMap = new HashMap();

			    for (int nRow = 0; nRow < licSignResultSet.getRowCount(); nRow++)
				{
					String objName = licSignResultSet.getString(nRow, eColNum_LS_name);
					String strFieldSet = licSignResultSet.getString(nRow, eColNum_LS_field_set);
					String strFilter = licSignResultSet.getString(nRow, eColNum_LS_filter);
					String strRowSignName = licSignResultSet.getString(nRow, eColNum_LS_signature_field_name);
					String strSignMode = licSignResultSet.getString(nRow, eColNum_LS_sign_mode);

					if (strSignMode.compareToIgnoreCase("row") == 0)
					{
						strFieldSetMap.put(objName, strFieldSet);
						strFilterMap.put(objName, strFilter);
						strSignNameMap.put(objName, strRowSignName);
					}
				}

				// Default sign fields for lic_types
				String strValue = (String)strFieldSetMap.get("lic_types");
				if (strValue==null)
				{

					strFieldSetMap.put("lic_types",  "checked_out, overdraft, lic_actvty:i_val1");
					strFilterMap.put("lic_types", "lic_actvty:major_event = 3 or lic_actvty:major_event = 4");
					strSignNameMap.put("lic_types", "signature");
				}
			}

			licSignResultSet.close();
			license.addSignFieldSet(strFieldSetMap);
			license.addSignFilter(strFilterMap);
			license.addSignName(strSignNameMap);

			// The new license starts with no bad signature recorded.
			license.setBadSignatureDetected(false);
			license.setBadSignautreErrMsg("");
			license.setBadSignatureStartDate("");
			license.setPreventNewLicCheckoutOnDDCEnabled(bPreventNewLicCheckoutOnDDC);
			license.setDynamicDataCheckEnabled(bEnableDynamicDataCheck);
			license.setTraceKeyValue(strTraceKeyValue);
			license.setCheckNumSeq(bCheckNumSeqOn);
			try
			{
				// With web licensing off, the license is marked as not using the licensing system.
				// An error while doing so, or while adding the license, is traced and swallowed,
				// so the load still completes.
				if(!bWebLicenseOn)
				{
				    license.setLicenseSystem(false);
					Object[] msgArr = { strMethodName };
					traceClfyMsg(SeverityLevel.INFO, "*", 145752553, msgArr);
				}


				dict.getLicenseCompnt().addLicense(license);
			}
			catch(CboError error)
			{
				Object[] msgArr = { error.getMessage() };
				traceClfyMsg(SeverityLevel.INFO, "*", 145752555, msgArr);
			}

			String strEndTime = lpoms.getMasterTime(dataSvc, false);
			Object[] timeArr = {strEndTime};
			traceClfyMsg(SeverityLevel.INFO, "*", 145752552, timeArr);
			// Set only here, after every check has passed, so findLicense does not reload until
			// release clears it.
			m_bIsLoaded = true;
		}
		finally
		{
			// Runs on success and on every exception, so a borrowed service is not kept.
			if (bReturnSvc)
			{
				m_poms.returnDataSvc(dataSvc);
			}
		}
	}


	// Verify license table digital signatures.
	boolean verifyTableDigitalSignature(LPomsSvc dataSvc, CboResultSet licSignResultSet, String strInstanceName,
		String strCompanyName, ArrayList cboErrorArr, boolean bTraceDigGen, boolean bErrContinue)
	{
		// Verifies lic_sign itself in a first phase, then each table or junction that lic_sign
		// marks with sign mode table or row_table. It returns false at the first failure, after
		// adding a CboError to cboErrorArr. When bErrContinue is true, those failures are passed
		// over instead. A missing lic_sign self-row is thrown rather than collected, and
		// bTraceDigGen adds debug traces of each concatenation and signature.
		final String strMethodName = "DdLicenseCompnt.verifyTableDigitalSignature";
		String digitalSignatureFromSignRow = "";
		String digitalSignatureCalculated = "";
		String strConcatenated = "";
		String digitalSignatureFromDb = "";
		String decryptedFieldSet = "";
		String strDbgMsg = "";
		String strLongDbgMsg = "";

		// Tracing is dropped when no LPoms instance exists.
		if (bTraceDigGen)
		{
			LPoms lpoms = LPoms.getInstance();
			if (lpoms == null)
			{
				bTraceDigGen = false;
		    }
		}

		// Verify lic_sign table digital signature
		{
			strConcatenated = "";
			int nField = 0;

			// Need to get the lic_sign fieldSet
			ArrayList licSignFieldSetArray = new ArrayList();
			// The lic_sign row is found by decrypting each name. Its decrypted field_set lists the
			// lic_sign columns that make up the string the self-signature covers.
			for (int nIdxRow=0; nIdxRow<licSignResultSet.getRowCount(); ++nIdxRow)
			{
				String decryptedObjName = UtlEncrypt.utlDesDecrypt(licSignResultSet.getString(nIdxRow, 1), s_strLicenseEncrKey);
				if (decryptedObjName.compareToIgnoreCase("lic_sign") == 0)
				{
					decryptedFieldSet = UtlEncrypt.utlDesDecrypt(licSignResultSet.getString(nIdxRow, 2), s_strLicenseEncrKey);
					licSignFieldSetArray = UtlMisc.utlGetItemArray(decryptedFieldSet, ',');
					break;
				}
			}

			if (decryptedFieldSet.length()==0)
			{
				throw new CboError(strMethodName, 145752529, "lic_sign row");
			}

			for (int nRow=0; nRow<licSignResultSet.getRowCount(); ++nRow)
			{
				String decryptedObjName = UtlEncrypt.utlDesDecrypt(licSignResultSet.getString(nRow, 1), s_strLicenseEncrKey);
				String decryptedSignMode = UtlEncrypt.utlDesDecrypt(licSignResultSet.getString(nRow, 4), s_strLicenseEncrKey);
				decryptedFieldSet = UtlEncrypt.utlDesDecrypt(licSignResultSet.getString(nRow, 2), s_strLicenseEncrKey);

				// The lic_sign row must itself be signed in table or row_table mode. Its
				// signature_value, read without decryption, is the expected value, and the row is
				// left out of the concatenation.
				if (decryptedObjName.compareToIgnoreCase("lic_sign") == 0)
				{
					if (decryptedSignMode.compareToIgnoreCase("table") != 0 &&
						decryptedSignMode.compareToIgnoreCase("row_table") != 0)
					{
						if (!bErrContinue)
						{
							final String[] strParams = {"sign_mode", "lic_sign"};
						    cboErrorArr.add(new CboError( null, strMethodName, new Integer(145752524), strParams));
							traceClfyMsg(SeverityLevel.CONSOLE, "SystemError", 145752524, strParams);
							return false;
					   }
					}
					digitalSignatureFromSignRow = licSignResultSet.getString(nRow, 6); // signature_value
					continue;
				}
				String strTemp = "";
				// Every other row adds its stored, still-encrypted column values in field set
				// order, with rows in objid order. For example, with field set "objid,name", rows
				// 1 and 2 give objid1, name1, objid2, name2 joined with nothing between them. A
				// null value adds nothing, and an unknown field name fails verification.
				for (nField = 0; nField < licSignFieldSetArray.size(); nField++)
				{
					// Concatenate value from each field in field set.
					String strTmp = (String)licSignFieldSetArray.get(nField);
					if (strTmp.compareToIgnoreCase("name")==0)
					{
						strTemp = licSignResultSet.getString(nRow, 1);
						if (strTemp!=null)
							strConcatenated += strTemp;
					}
					else if (strTmp.compareToIgnoreCase("field_set")==0)
					{
						strTemp = licSignResultSet.getString(nRow, 2);
						if (strTemp!=null)
							strConcatenated += strTemp;
					}
					else if (strTmp.compareToIgnoreCase("sign_mode")==0)
					{
						strTemp = licSignResultSet.getString(nRow, 4);
						if (strTemp!=null)
							strConcatenated += strTemp;
					}
					else if (strTmp.compareToIgnoreCase("filter")==0)
					{
						strTemp = licSignResultSet.getString(nRow, 3);
						if (strTemp!=null)
							strConcatenated += strTemp;
					}
					else if (strTmp.compareToIgnoreCase("signature_field_name")==0)
					{
						strTemp = licSignResultSet.getString(nRow, 5);
						if (strTemp!=null)
							strConcatenated += strTemp;
					}
					else if (strTmp.compareToIgnoreCase("objid")==0)
					{
						strTemp = licSignResultSet.getString(nRow, 0);
						if (strTemp!=null)
							strConcatenated += strTemp;
					}
					else
					{
						if (!bErrContinue)
						{
							final String[] strParams = {strTmp, "lic_sign"};
						    cboErrorArr.add(new CboError( null, strMethodName, new Integer(145752524), strParams));
							traceClfyMsg(SeverityLevel.CONSOLE, "SystemError", 145752524, strParams);
							return false;
						}
					}
				}
			}

			// The concatenation is signed with the instance and company names and compared with
			// the stored value, ignoring case.
			digitalSignatureCalculated = UtlEncrypt.utlCreateDigitalSignature(strConcatenated, strInstanceName,
				strCompanyName);

			if (digitalSignatureFromSignRow.compareToIgnoreCase(digitalSignatureCalculated) != 0)
			{
				if (!bErrContinue)
				{
				    cboErrorArr.add(new CboError(strMethodName, 145752529, "lic_sign"));
					Object[] strArr = {"lic_sign"};
					traceClfyMsg(SeverityLevel.CONSOLE, "SystemError", 145752529, strArr);
					return false;
				}
			}
	    }

	      // Decrypt selected columns
			// Verify other Tables' digitalSignature.
		    decryptObjects(RS_LICSIGN, licSignResultSet);
			// decryptObjects has just rewritten columns 1 to 5 in place, so from here on, and in
			// loadData after this returns, the lic_sign values are plain text. Each row with sign
			// mode table or row_table, except lic_sign itself, names a table whose rows are read
			// again and signed as one string; rows with other modes are skipped.
			for (int nRow=0; nRow<licSignResultSet.getRowCount(); ++nRow)
			{
				if (bTraceDigGen)
					strLongDbgMsg = "";

				strConcatenated = "";

				// Read the decrypted lic_sign row
				String strObjName = licSignResultSet.getString(nRow, 1);
				String strOrigObjName = strObjName;
				String strSignMode = licSignResultSet.getString(nRow, 4);
				String strFieldSet = licSignResultSet.getString(nRow, 2);
				digitalSignatureFromDb = licSignResultSet.getString(nRow, 6);

				ArrayList fieldSetArray = UtlMisc.utlGetItemArray(strFieldSet, ',');

				boolean bIsTable = (strSignMode.compareToIgnoreCase("table") == 0 ||
						strSignMode.compareToIgnoreCase("row_table") == 0);
			    // For a plain name such as lic_types with field set "typename,checked_out", the
			    // query is SELECT OBJID, TYPENAME, CHECKED_OUT FROM TABLE_LIC_TYPES ORDER BY
			    // OBJID, where OBJID serves only for ordering. A name with a dot is read as
			    // table.relation: the junction table of that relation is read, ordered by all
			    // selected columns, without OBJID.
			    if (bIsTable && strObjName.compareToIgnoreCase("lic_sign") != 0)
			    {
						// For table sign mode, select all rows from following fields
						// according to field list, then sign them as one string.
						int nIndex = strObjName.indexOf(".");
						boolean bMtMTable = false;
						if (nIndex>=0)
						{
							bMtMTable = true;
					    }

					    String strFieldSelectClause = "";
						String strOrderClause = "";
						String strSqlQueryStmt = "SELECT ";
						int nSize = fieldSetArray.size();

						for (int nField = 0; nField < nSize; nField++)
						{
							if (nField > 0)
							{
								strFieldSelectClause += ", ";
							}
							String strTmp = (String)fieldSetArray.get(nField);
							strTmp = strTmp.toUpperCase();
							strFieldSelectClause += strTmp;
						}

						if (!bMtMTable)
						{
							strFieldSelectClause = "OBJID, "+strFieldSelectClause;
							strOrderClause = " ORDER BY OBJID";
						}
						else
						{
							strOrderClause = " ORDER BY "+strFieldSelectClause;
						}
						strSqlQueryStmt += strFieldSelectClause;

						String strTableName;
						if (!bMtMTable)
						{
							strTableName = "TABLE_" + strObjName;
						}
						else
						{
							String strRelationName = strObjName.substring(nIndex+1);
							strObjName = strObjName.substring(0, nIndex);

							DataDictionary dict = LPoms.getDict();
							DataDictTable ddTable = dict.findTable(strObjName, true);
							DataDictRelation ddRel = ddTable.findRelation(dict, strRelationName);
							if (ddRel == null)
							{
								if (!bErrContinue)
								{
								    cboErrorArr.add(new CboError(strMethodName, 145752526, "Relation lic_count2lic_types"));
									Object[] params = {"Relation lic_count2lic_types"};
									traceClfyMsg(SeverityLevel.CONSOLE, "SystemError", 145752526, params);
									return false;
								}
							}
							strTableName = ddRel.getMTMTableName(dict);
							bMtMTable = true;
						}
						strTableName = strTableName.toUpperCase();
						strSqlQueryStmt += " FROM " + strTableName + strOrderClause;

						new CboResultSet();
						CboResultSet preLoadedResultSet = dataSvc.execSelectStmt(strSqlQueryStmt, m_stats, false);

						// Process the results of the query.
						if (bTraceDigGen)
						{
							strDbgMsg = "\nGenerating digital signature for " + strTableName + "\n";
							strLongDbgMsg = strDbgMsg;
							strDbgMsg = "   FieldSet = " + strFieldSet + "\n";
							strLongDbgMsg += strDbgMsg;
							strDbgMsg = "   SQL for retriving rows - " + strSqlQueryStmt + "\n\n";
							strLongDbgMsg += strDbgMsg;
						}

						// The offset skips the leading OBJID column of plain tables, so only field
						// set columns are concatenated, row after row.
						int nRowCount = preLoadedResultSet.getRowCount();
						int nOrderedColOffset = 0;
						if (!bMtMTable)
						{
							 nOrderedColOffset = 1;
						}
						for (int nLoadedRow=0; nLoadedRow<nRowCount; ++nLoadedRow)
						{
							for (int nCol=0; nCol<fieldSetArray.size(); ++nCol)
							{
								// Unlike the first phase there is no null check here; Java string
								// concatenation appends the text null for a null value.
								String strValue = preLoadedResultSet.getString(nLoadedRow, nCol+nOrderedColOffset);
								strConcatenated += strValue;
							}
							if (bTraceDigGen)
							{
								strDbgMsg = "   " + nLoadedRow + ") " + " - " + strConcatenated + "\n";
								strLongDbgMsg += strDbgMsg;
							}
						}

						digitalSignatureCalculated = UtlEncrypt.utlCreateDigitalSignature(strConcatenated, strInstanceName,
							strCompanyName);
						if (bTraceDigGen)
						{
							strDbgMsg = "\n   Calculated digital signature = " + digitalSignatureCalculated + " \n";
							strLongDbgMsg += strDbgMsg;
							strDbgMsg = "   Compare Db digital signature = " + digitalSignatureFromDb + "\n";
							strLongDbgMsg += strDbgMsg;
							LPoms lpoms = LPoms.getInstance();
							lpoms.traceInfo("LicensingDbg", strLongDbgMsg, SeverityLevel.DEBUG);
						}

						// The comparison ignores case. With tracing on, a mismatch is logged
						// before the error is recorded.
						if (digitalSignatureFromDb.compareToIgnoreCase(digitalSignatureCalculated) != 0)
						{
							if (bTraceDigGen)
							{
								LPoms lpoms = LPoms.getInstance();
								lpoms.traceInfo("LicensingDbg", "   Error!! Digital signatures DO NOT match", SeverityLevel.DEBUG);
							}
							if (!bErrContinue)
							{
							    cboErrorArr.add(new CboError(strMethodName, 145752529, strOrigObjName));
								Object[] strOrigObjNameArr = {strOrigObjName};
								traceClfyMsg(SeverityLevel.CONSOLE, "SystemError", 145752529, strOrigObjNameArr);
								return false;
							}
						}
				    }
			}

		return true;
	}


	/**
	 * Decrypts columns of a result set in place through setValue, so calling it twice on one set
	 * would decrypt already plain values again. loadData and verifyTableDigitalSignature each call
	 * it once per set. A null cell is decrypted as an empty string. Columns not listed keep their
	 * stored values, and a selector matching neither case does nothing.
	 */
	void decryptObjects(int nResultSet, CboResultSet licResultSet)
	{
		String strDecryptedValue = "";
		switch (nResultSet)
		{

		case RS_LICSIGN :
			for (int nRow=0; nRow<licResultSet.getRowCount(); ++nRow)
			{
				String tmpVal = licResultSet.getString(nRow, 1);
				if (tmpVal ==null)
					tmpVal = "";

				strDecryptedValue = UtlEncrypt.utlDesDecrypt(tmpVal, s_strLicenseEncrKey);
				licResultSet.setValue(nRow, 1, strDecryptedValue);

				tmpVal = licResultSet.getString(nRow, 2);
				if (tmpVal == null)
					tmpVal = "";
				strDecryptedValue = UtlEncrypt.utlDesDecrypt(tmpVal, s_strLicenseEncrKey);
				licResultSet.setValue(nRow, 2, strDecryptedValue);

				tmpVal = licResultSet.getString(nRow, 3);
				if (tmpVal == null)
					tmpVal = "";
				strDecryptedValue = UtlEncrypt.utlDesDecrypt(tmpVal, s_strLicenseEncrKey);
				licResultSet.setValue(nRow, 3, strDecryptedValue);

				tmpVal = licResultSet.getString(nRow, 4);
				if (tmpVal == null)
					tmpVal = "";
				strDecryptedValue = UtlEncrypt.utlDesDecrypt(tmpVal, s_strLicenseEncrKey);
				licResultSet.setValue(nRow, 4, strDecryptedValue);

				tmpVal = licResultSet.getString(nRow, 5);
				if (tmpVal == null)
					tmpVal = "";
				strDecryptedValue = UtlEncrypt.utlDesDecrypt(tmpVal, s_strLicenseEncrKey);
				licResultSet.setValue(nRow, 5, strDecryptedValue);
			}
			break;

		case RS_LICFUNCNS :
			// decrypt the licFuncns table
			for (int nRow=0; nRow<licResultSet.getRowCount(); ++nRow)
			{
				String strTmp = licResultSet.getString(nRow, 1);
				if (strTmp == null)
					strTmp = "";
				strDecryptedValue = UtlEncrypt.utlDesDecrypt(strTmp, s_strLicenseEncrKey);
				licResultSet.setValue(nRow, 1, strDecryptedValue);
			}
			break;

		}
	}


	/**
	 * Builds a message and passes it, with the key and severity, to LPoms.traceInfo. With message
	 * id 0, the first argument, cast to String, is the whole message. Otherwise the id is mapped
	 * to a resource string, each %s in it becomes a MessageFormat index in order, and the
	 * arguments are filled in. For example, "Table %s in %s" becomes "Table {0} in {1}", which
	 * with x and y gives "Table x in y". MessageFormat treats single quotes as quoting, so an
	 * apostrophe in the resource text changes the output.
	 */
	static void traceClfyMsg(SeverityLevel severityLevel, String strKey, int nMsgId, Object[] objArr)
	{
		String strMessage = "";

		if (nMsgId==0) // No message id: the first argument is the message itself.
		{
			if (objArr!=null && objArr.length>0)
			{
				strMessage = (String)objArr[0];
			}
	    }
		else
		{
		    // When a resource text is found but no arguments are given, no message text is built
		    // and the trace carries an empty message. A missing resource traces "Cannot find
		    // string id" followed by the number.
		    int nRetId = UtlMisc.getResourceIdFromMsgID(nMsgId);
			String strFormat = ClfyResource.getString(nRetId);
			if (strFormat !=null && strFormat.length()>0)
			{
				if (objArr!=null && objArr.length>0)
				{
					// Change format for message format
					int nParam = 0;
					int nIndex = strFormat.indexOf("%s");
					while (nIndex >= 0)
					{
						// replaceFirst takes a regular expression, but %s contains no special
						// characters, so each call replaces the leftmost placeholder.
						strFormat = strFormat.replaceFirst("%s", "{"+nParam++ +"}");
						nIndex = strFormat.indexOf("%s");
					}
					strMessage = MessageFormat.format(strFormat, objArr);
				}
			}
			else
			{
				strMessage = "Cannot find string id " + nMsgId;
			}
	   }

	    LPoms lpoms = LPoms.getInstance();
	    lpoms.traceInfo(strKey, strMessage, severityLevel);
	}


	/**
	 * Returns true when the license version is at most 1.0 according to
	 * UtlMisc.utlLessThanOrEqualVersion, and the version picked from the array equals 13.1
	 * ignoring case or passes UtlMisc.utlCompareVersion against 13.1. The loop starts from the
	 * value passed in and moves strMaxClfyDbVersion to each entry for which
	 * utlCompareVersion(entry, current) holds. An empty array leaves the passed value to be
	 * tested.
	 */
	boolean utlIsVersionSupport(String strLicVersion, String [] strClfyDbVersionArray, String strMaxClfyDbVersion)
	{
		boolean bSupported = false;
		int row = 0;
		while (row<strClfyDbVersionArray.length)
		{
			String strVersion = strClfyDbVersionArray[row];
			if (UtlMisc.utlCompareVersion(strVersion, strMaxClfyDbVersion))
			{
				strMaxClfyDbVersion = strVersion;
			}
			++row;
		}

		if (UtlMisc.utlLessThanOrEqualVersion(strLicVersion, "1.0")
			&& (strMaxClfyDbVersion.compareToIgnoreCase("13.1")==0
			|| UtlMisc.utlCompareVersion(strMaxClfyDbVersion, "13.1")))
		{
			bSupported = true;
		}
		return bSupported;
	}
}
