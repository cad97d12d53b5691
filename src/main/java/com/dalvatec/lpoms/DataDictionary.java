/*
 * Holds the eleven metadata components of the dictionary and answers lookups by delegating to
 * them. Each component has a fixed ID from 0 to 10: tables and languages, strings, choice tables,
 * user choice lists, currencies, timezones, daylight rules, locales, transitions, authorization
 * and licenses. A static server array, built once by initializeComponents under the shared lock
 * m_crSectDataDict, is the common source, and each instance's m_ComponentArr points at those
 * shared objects. When a requested version differs, the server component is replaced and reloaded
 * through a data service borrowed from LPoms. Many methods return extra results through
 * one-element arrays used as out-parameters.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.util.Locale;

public final class DataDictionary
{

    // Bits for designating LPOMS running mode.
    final static int CLFY_MODE = 1;
    final static int USER_MODE = 2;


    // Types of schema objects in Dictionary
    final static int TYP_SCH_BUS_OBJ = 1;
    final static int TYP_SCH_TABLE = 2;
    final static int TYP_SCH_VIEW_CBO = 4;
    final static int TYP_SCH_RELATION = 8;
    final static int TYP_SCH_PRIMARY_KEY = 16;
    final static int TYP_SCH_FOREIGN_KEY = 32;
    final static int TYP_SCH_READ_ONLY = 64;
    final static int TYP_SCH_SQLVIEW = 1048576;
    final static int TYP_SCH_HAS_FLEX_DATA_TABLE = (1 << 21); 
    final static int TYP_SCH_IS_FLEX_DATA_TABLE = (1 << 22); 
    final static int TYP_SCH_UNIONVIEW = 16777216;


    /**
     * Role codes are sequential values, not bits, so they are compared rather than masked.
     */
    final static int DD_CLARIFY_USER_ROLE = 1;
    final static int DD_CLARIFY_ADMINISTRATOR_ROLE  = 2;
    final static int DD_CLARIFY_REPORTER_ROLE  = 3;

    /**
     * Single bit 14, meant for masking against a flag word.
     */
    final static int ADP_OPTIMIZED_MASK = (1<<14);

    ////////////////////////////////////////
    // Components makeup of dictionary;
    //     First Index is the component ID
    //
    private DdComponent[] m_ComponentArr = null;


    /**
     * Shared by every instance. It is null until the first initializeComponents call with a
     * version list. Slots are replaced in place when a newer version is requested, and instances
     * copy references to these objects rather than their own loaded copies.
     */
    private static DdComponent[] m_ServerComponentArr = null;
    /**
     * Set once by initializeComponents after the static array is built and filled. The
     * version-list constructor refuses to run while it is false.
     */
    private static boolean m_bServerCompInit = false;

    // Default locale ID of the dictionary
    private int m_nDefaultLCID;
    /**
     * Applied to the server components by setDesignMode, and again at their first creation, so a
     * value set before initialization is not lost.
     */
    private boolean m_bDesignMode;

    /**
     * Lock held by the version-list constructor and by initializeComponents while they replace
     * entries of m_ServerComponentArr.
     */
    public static Object m_crSectDataDict = new Object();

    /**
     * Cache for getBaseLangLCID. Zero means not yet computed, so a lookup that yields 0 is
     * recomputed on every call.
     */
    private int     m_nBaseLangLCID = 0;

    /*------------------------------------------------------
        Constructors
    ------------------------------------------------------*/

    public DataDictionary()
    {
        // All eleven slots stay null until initializeComponents or setNewComponent fills them.
        // Until then the typed getters return null and the delegating lookups cannot be used.
        m_ComponentArr = new DdComponent[11];

    }

    /**
     * Constructs a DataDictionary given the array of versions per
     * component; components whose version differs from the server
     * component are reloaded. If this array is null, nothing is loaded.
     */

    DataDictionary(int[] versionList)
    {
        // Allocate m_ComponentArr
        if (versionList != null)
        {
            // Precondition: initializeComponents must already have built the server array, because
            // the loops below index it directly.
            if (m_bServerCompInit == false)
            {
                // internal error here; no way to return an error of this
                // type
                throw new CboError(145752267, "DataDictionary.DataDictionary",
                                    new String [] {"Server components are not initialized"});
            }

            // versionList must hold at least eleven entries, one per component ID, in the same
            // order as setNewComponent's cases.
            m_ComponentArr = new DdComponent[11];

            boolean bNeedToReload = false;

            LPomsSvc dataSvc = null;
            LPoms lpoms = LPoms.getInstance();
            try
            {
                // Fast path without the lock: the matching server components are shared until the
                // first version mismatch. For example, if IDs 0 to 3 match and ID 4 differs, slots
                // 0 to 3 are copied and the loop breaks.
                for (int i = 0; i < 11; i++)
                {
                    if (m_ServerComponentArr[i].getVersion() != versionList[i])
                    {
                        bNeedToReload = true;
                        break;
                    }

                    m_ComponentArr[i] = m_ServerComponentArr[i];
                }

                if (bNeedToReload)
                {
                    // The second pass rechecks every version inside the lock, so a component that
                    // another thread already replaced with the requested version is shared as is
                    // instead of being loaded again.
                    synchronized (m_crSectDataDict)
                    {
                        for (int i = 0; i < 11; i++)
                        {
                            if (m_ServerComponentArr[i].getVersion() != versionList[i])
                            {
                                // setNewComponent also stores the new object into this instance's
                                // slot through setComponent. It is created empty here and then
                                // filled by loadData.
                                m_ServerComponentArr[i] = setNewComponent(i, (long)versionList[i]);
                                // The data service is borrowed only once a reload is actually
                                // needed, and that single service is reused for every reload in
                                // this pass.
                                if (dataSvc == null)
                                    dataSvc = lpoms.getDataSvc(0);
                                m_ServerComponentArr[i].loadData(this, dataSvc);
                            }
                            m_ComponentArr[i] = m_ServerComponentArr[i];
                        }
                    }
                }
            }
            finally
            {
                // The borrowed service goes back to the pool even when loadData throws, which
                // prevents a leak from the LPoms pool.
                if (dataSvc != null)
                    lpoms.returnDataSvc(dataSvc);
            }
        }
    }

    /**
     * Synchronized on this instance only, not on m_crSectDataDict. Each non-null component is
     * released and its slot cleared, so later getters return null.
     */
    public synchronized void release()
    {
        for (int i=0; i<11; i++)
        {
            if (m_ComponentArr[i] != null)
            {
                m_ComponentArr[i].release();
                m_ComponentArr[i] = null;
            }
        }
    }

    /**
     * This function sets the designMode flag on the components.
     */

    void setDesignMode(boolean bDesignMode)
    {
        m_bDesignMode = bDesignMode;
        // Before the server components exist, only the field is set. initializeComponents copies
        // it onto them when they are first created.
        if (m_bServerCompInit)
        {
            for (int i = 0; i < 11; i++)
            {
                m_ServerComponentArr[i].setDesignMode(m_bDesignMode);
            }
        }
    }

    boolean isDesignMode()
    {
        return m_bDesignMode;
    }

    /**
     * This function initializes the components all at once or on-demand
     */

    public void initializeComponents(int[] versionList, int dwCompntBitMask)
    {
        // Three paths. The first call with versions builds the shared server array. Later calls
        // with versions refresh this instance from it. A null version list releases the components
        // selected by the mask.
        synchronized (m_crSectDataDict)
        {
            if (versionList != null)
            {
                if (m_bServerCompInit == false)
                {
                    // On this first call, initComp fills every empty slot with a new, unloaded
                    // component. Because setNewComponent also calls setComponent, this instance's
                    // m_ComponentArr ends up pointing at the same objects.
                    m_ServerComponentArr = new DdComponent[11];
                    initComp(m_ServerComponentArr, versionList);
                    for (int i = 0; i < 11; i++)
                    {
                        m_ServerComponentArr[i].setDesignMode(m_bDesignMode);
                    }
                    m_bServerCompInit = true;
                }
                else
                {
                    // initComp first creates fresh components for any slot here that is null or
                    // has a different version. initCompFromServer then overwrites every slot not
                    // disabled by dwCompntBitMask with the shared server component. Disabled slots
                    // keep the unloaded local one.
                    initComp(m_ComponentArr, versionList);
                    initCompFromServer(m_ComponentArr, versionList, dwCompntBitMask);
                }
            }
            else
            {
                // Without a version list, every component that SELECTED_COMPNT_DISABLED does not
                // report as disabled for dwCompntBitMask is released and its slot cleared.
                for (int i=0;i<11;i++)
                {
                    if (!LPomsConsts.SELECTED_COMPNT_DISABLED(i, dwCompntBitMask))
                    {
                        m_ComponentArr[i].release();
                        m_ComponentArr[i] = null;
                    }
                }
            }
        }
    }

    /**
     * A slot is replaced when it is empty or holds another version. For example, versionList[3] =
     * 7 with slot 3 at version 5 gives a new DdUserChoiceListCompnt(7). Matching slots are kept,
     * and new components are not loaded here.
     */
    private void initComp(DdComponent[] compArr, int[] versionList)
    {
        // Allocate the component array of type DdComponent
        if (versionList != null)
        {
            for (int i=0;i<11;i++)
            {
                if (compArr[i] == null || compArr[i].getVersion() != versionList[i])
                {
                    compArr[i] = setNewComponent(i, (long) versionList[i]);
                }
            }
        }
    }

    /**
     * Only the slots selected by the mask are touched. For each one, the server component is
     * reloaded when its version differs and is then shared into compArr, so instances see the same
     * loaded object.
     */
    private void initCompFromServer(DdComponent[] compArr, int[] versionList, int dwCompntBitMask)
    {
        // Fill the component array from the server components
        if (versionList != null)
        {
            LPomsSvc dataSvc = null;
            LPoms lpoms = LPoms.getInstance();
            try
            {
                for (int i = 0; i < 11; i++)
                {
                    if (!LPomsConsts.SELECTED_COMPNT_DISABLED(i, dwCompntBitMask))
                    {
                        if (m_ServerComponentArr[i].getVersion() != versionList[i])
                        {
                            m_ServerComponentArr[i] = setNewComponent(i, (long) versionList[i]);
                            if (dataSvc == null)
                                dataSvc = lpoms.getDataSvc(0);
                            m_ServerComponentArr[i].loadData(this, dataSvc);
                        }
                        compArr[i] = m_ServerComponentArr[i];
                    }
                }
            }
            finally
            {
                if (dataSvc != null)
                    lpoms.returnDataSvc(dataSvc);
            }
        }
    }

    /**
     * The slot is chosen by the component's own getType(), which must lie between 0 and 10 to
     * index the array.
     */
    void setComponent(DdComponent ddComponent)
    {
        int nType = ddComponent.getType();
        m_ComponentArr[nType] = ddComponent;
    }

    /**
     * The case numbers define the component IDs used by every fixed-index getter below, so the two
     * must be kept in step. The result is also registered in this instance's array through
     * setComponent, which is a side effect that initComp and getBaseLangLCID rely on.
     */
    DdComponent setNewComponent(int nType, long nVer)
    {
        DdComponent component = null;
        switch(nType)
        {
            case 0:
                component = new DdDataDictCompnt(nVer);
                break;
            case 1:
                component = new DdStringCompnt(nVer);
                break;
            case 2:
                component = new DdChoiceTableCompnt(nVer);
                break;
            case 3:
                component = new DdUserChoiceListCompnt(nVer);
                break;
            case 4:
                component = new DdCurrencyCompnt(nVer);
                break;
            case 5:
                component = new DdTimezoneCompnt(nVer);
                break;
            case 6:
                component = new DdDaylightCompnt(nVer);
                break;
            case 7:
                component = new DdLocaleCompnt(nVer);
                break;
            case 8:
                component = new DdTransCompnt(nVer);
                break;
            case 9:
                component = new DdAuthCompnt(nVer);
                break;
            case 10:
                component = new DdLicenseCompnt(nVer);
                break;
            default:
                component = null;
        }
        setComponent(component);
        return component;
    }


    /**
     * Loads server components whose counts, read through this instance's getters, are still zero.
     * The table component is checked first, and the choice table component is reloaded
     * unconditionally. Components 3, 8 and 10 are not loaded here. Nothing happens when LPoms
     * reports no-load mode.
     */
    void prefetchMetadataLPoms()
    {
        if (LPoms.getInstance().isNoLoad())
            return;

        LPomsSvc dataSvc = null;
        LPoms lpoms = LPoms.getInstance();
        try
        {
            dataSvc = lpoms.getDataSvc(0);
            if (getTableCount() == 0)
                m_ServerComponentArr[0].loadData(this, dataSvc);
            if (getTimezoneCount() == 0)
                m_ServerComponentArr[5].loadData(this, dataSvc);
            if (getDaylightCount() == 0)
                m_ServerComponentArr[6].loadData(this, dataSvc);
            if (getLocaleCount() == 0)
                m_ServerComponentArr[7].loadData(this, dataSvc);
            if (getCurrencyCount() == 0)
                m_ServerComponentArr[4].loadData(this, dataSvc);
            if (getCntrldObjCount() == 0)
                m_ServerComponentArr[9].loadData(this, dataSvc);
            if (getStringCompnt().isStringMapEmpty())
                m_ServerComponentArr[1].loadData(this, dataSvc);
            m_ServerComponentArr[2].loadData (this, dataSvc);
        }
        finally
        {
            if (dataSvc != null)
                lpoms.returnDataSvc(dataSvc);
        }
    }

    /**
     * Every server slot is dereferenced, so the server array must be fully built before this is
     * called.
     */
    void loadFromCacheFiles()
    {
        for (int i=0; i<11; i++)
        {
            m_ServerComponentArr[i].readCacheFile();
        }
    }

    /**
     * Unlike loading, empty server slots are skipped here.
     */
    void saveToCacheFiles()
    {
        for (int i=0; i<11; i++)
        {
            if (m_ServerComponentArr[i] != null)
                m_ServerComponentArr[i].writeCacheFile();
        }
    }

    /**
     * Each typed getter casts the fixed slot from setNewComponent's numbering. It returns null if
     * the slot is empty or has been released.
     */
    public DdDataDictCompnt getDataDictCompnt()
    {
        return (DdDataDictCompnt) m_ComponentArr[0];
    }

    public DdLocaleCompnt getLocaleCompnt()
    {
        return (DdLocaleCompnt) m_ComponentArr[7];
    }

    public DdStringCompnt getStringCompnt()
    {
        return (DdStringCompnt) m_ComponentArr[1];
    }

    public DdTimezoneCompnt getTimezoneCompnt()
    {
        return (DdTimezoneCompnt) m_ComponentArr[5];
    }

    public DdDaylightCompnt getDaylightCompnt()
    {
        return (DdDaylightCompnt) m_ComponentArr[6];
    }

    public DdAuthCompnt getAuthCompnt()
    {
        return (DdAuthCompnt) m_ComponentArr[9];
    }

    public DdCurrencyCompnt getCurrencyCompnt()
    {
        return (DdCurrencyCompnt) m_ComponentArr[4];
    }

    public DdTransCompnt getTransCompnt()
    {
        return (DdTransCompnt) m_ComponentArr[8];
    }

    /**
     * Valid IDs run from 0 to 10. Anything else raises CboError instead of an array index error.
     */
    public DdComponent getComponent(int nType)
    {
        if(nType >= 11 || nType < 0)
        {
            throw new CboError("DataDictionary.GetComponent", 1,
                    "Component type is invalid");
        }
        return m_ComponentArr[nType];
    }

    /**
     * Repoints this instance's slot at the current shared server component, so it picks up any
     * replacement that a reload made since the slot was last filled.
     */
    public DdComponent getNewComponent(int nType)
    {
        if(nType >= 11 || nType < 0)
        {
            throw new CboError("DataDictionary.GetComponent", 1,
                    "Component type is invalid");
        }

        m_ComponentArr[nType] = m_ServerComponentArr[nType];

        return m_ComponentArr[nType];
    }



    public DdChoiceTableCompnt getChoiceTableCompnt()
    {
        return (DdChoiceTableCompnt) m_ComponentArr[2];
    }

    public DdUserChoiceListCompnt getUserChoiceListCompnt()
    {
        return (DdUserChoiceListCompnt) m_ComponentArr[3];
    }

    public DdLicenseCompnt getLicenseCompnt()
    {
        return (DdLicenseCompnt) m_ComponentArr[10];
    }

    public int getDBSchemaVer()
    {
        int nVer = 0;
        return nVer;
    }

    /**
     * True only when the global LPoms mode equals CLFY_MODE exactly, not when the bit is merely
     * set among others.
     */
    public boolean isClfyMode()
    {
        return (LPoms.getModeType() == CLFY_MODE);
    }

    /**
     * String lookups go to the string component at slot 1, passing this dictionary so that the
     * component can resolve related data.
     */
    public String findString(int nLocaleId, int nId, int nFlags)
    {
        String strString = "";
        strString = getStringCompnt().findString(this, nLocaleId, nId, nFlags);

        return strString;
    }

    public String findString(int nLocaleId, String strId, int nFlags)
    {
        return getStringCompnt().findString(this, nLocaleId, strId, nFlags);
    }

    public int getErrorNumberForStringId(int nLocaleId, String strId, int nFlags)
    {
        return getStringCompnt().getErrorNumberForStringId(this, nLocaleId, strId, nFlags);
    }

    /**
     * Reads from the table component at slot 0. prefetchMetadataLPoms uses a zero result to decide
     * whether that component still needs loading.
     */
    public int getTableCount()
    {
        return getDataDictCompnt().getTableCount();
    }

    /**
     * bLocalOnly is passed through unchanged to the table component. The single-argument overloads
     * below pass false.
     */
    public DataDictTable findTable(int nId, boolean bLocalOnly)
    {
        return (getDataDictCompnt().findTable(this, nId, bLocalOnly));
    }

    public DataDictTable findTable(int nId)
    {
        return findTable(nId, false);
    }

    public DataDictTable findTable(String strName)
    {
        return findTable(strName, false);
    }

    public DataDictTable findTable(String strName, boolean bLocalOnly)
    {
        return getDataDictCompnt().findTable(this, strName, bLocalOnly);
    }

    /**
     * A null input or a plain table is returned as is. An SQL view always yields null, and that
     * check comes first, so a table that is both a view and an SQL view also yields null. A view
     * yields the table named by its key field's origin table ID, or null if it has no key field.
     */
    private DataDictTable findBaseTable(DataDictTable table)
    {
        DataDictTable baseTable = table;

        if ((baseTable != null) && (baseTable.isSqlView() || baseTable.isView()))
        {
            if (baseTable.isSqlView())
            {
                //
                // Never return the base table of a SqlView.
                //
                baseTable = null;
            }
            else
            {
                // For Views, get the origin table id of the key field of this table.
                DataDictField field = baseTable.findKeyField();
                if (field == null)
                {
                    baseTable = null;
                }
                else
                {
                    int nTblId = field.getOriginTableId();
                    baseTable = findTable(nTblId,false);
                }
            }
        }

        return baseTable;
    }

    /**
     * Resolves the ID with a non-local lookup, then maps a view to its base table.
     */
    public DataDictTable findBaseTable(int nId)
    {
        DataDictTable table = findTable(nId, false);
        
        return findBaseTable(table);
    }

    public DataDictTable findBaseTable(String strName)
    {
        DataDictTable table = findTable(strName, false);
        
        return findBaseTable(table);
    }

    /**
     * Fetches by position within the table component, not by type ID, which is how getObjectList
     * walks every table.
     */
    public DataDictTable getTable(int nIndex, boolean bLocalOnly)
    {
        return getDataDictCompnt().getTable(nIndex, bLocalOnly);
    }

    public void checkTableId(int nId)
    {
        getDataDictCompnt().checkTableId(this, nId);
    }


    /**
     * Builds a capitalized name from a table or view name. The name is lowercased and trimmed
     * before lookup, and CboError is thrown for a null or unknown name. For example, " Site_Part "
     * becomes "site_part" and then "SitePart", while "contact" becomes "Contact".
     */
    public String getUFTableName(String strTableName)
    {
        DataDictTable ddTable = null;


        if (strTableName != null)
        {
            strTableName = strTableName.toLowerCase().trim();
            ddTable = findTable(strTableName);
        }

        if (ddTable == null)
        {
            throw new CboError("DdDataDict.getUFTableName", 1, "Invalid table or view name specified");
        }


        boolean bTrimUS = false;
        boolean bCaps = true;

        // bTrimUS makes the loop below drop each underscore and capitalize the character that
        // follows it.
        if (strTableName.indexOf("_") > -1)
        {
            strTableName.replaceAll("_", "");
            bTrimUS = true;
        }

        // For ASCII names strCaps is the same length as the lowercase name, so index i picks the
        // uppercase form of the same character.
        String strCaps = strTableName.toUpperCase();

        StringBuffer sBuf = new StringBuffer(strTableName.length());
        for (int i = 0; i < strTableName.length(); i++)
        {
            if (bTrimUS && strTableName.charAt(i) == '_')
            {
                bCaps = true;
            }
            else
            {
                if (bCaps)
                {
                    sBuf.append(strCaps.charAt(i));
                }
                else
                {
                    sBuf.append(strTableName.charAt(i));
                }
                bCaps = false;
            }
        }

        return sBuf.toString();
    }

    /**
     * The type ID must exist, and bView must have at least one slot. pstrTable receives
     * getTableName() prefixed with the optional qualifier, for example "dbo." + name, while the
     * return value comes from getName().
     */
    public String getTableName(int nType, boolean[] bView, String[] pstrTable, String pTableQualifier)
    {
        DataDictTable table = null;
        table = findTable(nType);
        bView[0] = table.isView();

        if (pstrTable != null)
        {
            pstrTable[0] = "";

            if(pTableQualifier != null && pTableQualifier.length() > 0)
            {
                pstrTable[0] += pTableQualifier + ".";
            }
            pstrTable[0] += table.getTableName();
        }

        return table.getName();
    }

    //
    // Checks if a table or view is in CLFY's data dictionary.
    // Returns the type id for the table or -1 if it doesn't exist.
    // Also fills bView with whether the table is a view.
    //
    public int findTable(String tableName, boolean[] bView)
    {
        // bView is cleared first, so it reads false whenever -1 is returned.
        DataDictTable table;
        bView[0] = false;
        table = findTable(tableName);
        if (null == table)
        {
            return -1;
        }
        bView[0] = table.isView();
        return table.getId();
    }

    //
    // Finds a table by type id with a serial search
    public DataDictTable getTableBySerialSearch(int nTypeId)
    {
        // Delegates to the table component's linear scan by type ID, as opposed to findTable's
        // lookup.
        return getDataDictCompnt().getTableBySerialSearch(nTypeId);
    }

    //
    // Overwrites the DdTable's name with the given table name
    void overwriteDDTableName(int nTypeID, String strNewTableName)
    {
        // Nothing happens if the type ID is unknown.
        DataDictTable pTable  = null;

        pTable = findTable(nTypeID);
        if(pTable!=null)
            pTable.setName(strNewTableName);
    }

    //
    // Overwrites the mtm table name of the given relation
    void overwriteDDTableName(int  nTypeID, String strRelName, String strNewMTMTableName)
    {
        // Nothing happens if either the table or the named relation is missing.
        DataDictTable pTable  = null;
        DataDictRelation pRelation = null;

        pTable = findTable(nTypeID);
        if(pTable!=null)
        {
            pRelation = pTable.findRelation(this, strRelName);
            if (pRelation!=null)
                pRelation.setMTMTableName(strNewMTMTableName);
        }
    }


    /**
     * Timezone and daylight lookups go to components 5 and 6. bLocalOnly is passed through
     * unchanged.
     */
    public DataDictTimezone findTimezone(String strTimezoneName, boolean bLocalOnly)
    {
        return (getTimezoneCompnt().findTimezone(this, strTimezoneName, bLocalOnly));
    }

    public int getTimezoneCount()
    {
        return getTimezoneCompnt().getTimezoneCount();
    }

    public DataDictTimezone getTimezone(int nIndex)
    {
        return getTimezoneCompnt().getTimezone(nIndex);
    }

    public int getDaylightCount()
    {
        return getDaylightCompnt().getDaylightCount();
    }

    public DataDictDaylight getDaylight(int nIndex)
    {
        return getDaylightCompnt().getDaylight(nIndex);
    }

    public DataDictDaylight findDaylight(String strTimezoneName, int nYear, boolean bLocalOnly)
    {
        return (getDaylightCompnt().findDaylight(this, strTimezoneName, nYear, bLocalOnly));
    }

    public DataDictDaylight findDaylight(String strKey, boolean bLocalOnly)
    {
        return (getDaylightCompnt().findDaylight(this, strKey, bLocalOnly));
    }


    /**
     * Clears the result set and gives it the named columns. Then one row is written per non-null
     * table returned by getTable(i, true). nRow advances only on written rows, so skipped
     * positions leave no gaps. Column 2 holds whether flag value 2 is set on the table.
     */
    public void getObjectList (CboResultSet recResults)
    {
        // Locals
        DataDictTable table = null;              // Table

        recResults.removeAll("LPOMS Object List", "lTypeId,sTypeName,lIsObj,lFldCnt");

        int nTableCount = getTableCount();
        int nRow = 0;
        for (int i = 0; i < nTableCount; i++)
        {
            table = getTable(i, true);

            if (table != null)
            {
                recResults.setValue(nRow, 0, new Integer(table.getId()));
                recResults.setValue(nRow, 1, table.getName());
                recResults.setValue(nRow, 2, new Boolean(table.isFlagSet(2)));
                recResults.setValue(nRow, 3, new Integer(table.getFieldCount()));
                nRow++;
            }
        }
    }

    /**
     * Lists the relations of one type as rows. Old rows are cleared even when the type is unknown,
     * in which case the result stays empty. View relations are built before the walk, so the
     * relations derived for a view are listed too.
     */
    public void getRelationList(int nType, CboResultSet recResults)
    {
        // Locals
        DataDictTable table;                     // Search table
        DataDictRelation rel;                    // Relation
        boolean bSwap;                           // Invert relation flag
        int nRelType, nPhysRelType;                       // Relation type and flag
        int nFlags = 0;
        int i = 0, nRow;
        nPhysRelType = 0;

        table = findTable(nType);

        recResults.removeAll("POMS Relation List",
                             "lObjType,sPhysRel,sFPhysRel,lType,lFlags,lPObj,lFObj,sMTM,sPRel,sFRel,lPhysType,sRoleField, sRoleValue");

        if (table == null)
        {
            return;
        }

        table.buildViewRelations(this);

        // i advances inside the loop condition and the walk stops at the first null relation. nRow
        // increases once per relation.
        for (i = 0, nRow = 0; (rel = table.getRelation(i++)) != null; nRow++)
        {
            bSwap = false;

            // Check if this is an inverted relationship
            switch (nRelType = rel.getRelType ())
            {
            case 2:
                nRelType = 1;
                bSwap = true;
                break;
            case 3:
                nRelType = 4;
                bSwap = true;
                break;
            default:
                break;
            }

            // Get relation flags
            nFlags = rel.getFlags ();

            // Fill array
            recResults.setValue(nRow, 0, new Integer(nType));
            recResults.setValue(nRow, 10, new Integer(nRelType));
            recResults.setValue(nRow, 3, new Integer(nPhysRelType));
            recResults.setValue(nRow, 7, rel.getMTMTableName(this));

            // Set computed fields
            recResults.setValue(nRow, 4, new Integer(nFlags));
            recResults.setValue(nRow, 11, rel. getRoleField());
            recResults.setValue(nRow, 12, rel. getRoleValue());

            // For swapped relations (original types 2 and 3, reported as 1 and 4), the sides are
            // exchanged. Parent name and ID come from the inverse, and the relation's own name and
            // from-table fill the foreign columns. For example, a type 2 relation from A to B is
            // listed with parent B and foreign A.
            if (bSwap)
            {
                recResults.setValue(nRow, 8, rel.getInverseName());
                recResults.setValue(nRow, 1, rel.getInverseName());
             /* Inverse relationships still have a physical name, so show it. */
             recResults.setValue(nRow, 9, rel.getName());
                recResults.setValue(nRow, 2, rel.getPhysicalName());
                recResults.setValue(nRow, 5, new Integer(rel.getInverseTable(this, false).getId()));
                recResults.setValue(nRow, 6, new Integer(rel.getFromTable().getId()));
            }
            else
            {
                recResults.setValue(nRow, 8, rel.getName());
                recResults.setValue(nRow, 1, rel.getPhysicalName());
                recResults.setValue(nRow, 9, rel.getInverseName());
                recResults.setValue(nRow, 2, rel.getInverseName());
                recResults.setValue(nRow, 5, new Integer(rel.getFromTable().getId()));
                recResults.setValue(nRow, 6, new Integer(rel.getInverseTable(this, false).getId()));
            }
        }
    }


    /**
     * Returns 1 when the relation is found and 0 otherwise, filling the out arrays only in the
     * found case, apart from the initial resets. All out arrays must be non-null with at least one
     * slot, except ppVKey and ppVFld, which may be null.
     */
    public int checkRelation(int    nType ,
                             String relName,
                             String[] pInvRelName,
                             String[] pPhyPRel,
                             String[] pPhyFRel,
                             int[]    nRelType ,
                             int[]    nRelFlags,
                             int[]    nPObj,
                             int[]    nFObj,
                             String[] strMtmOrFocusName ,
                             boolean[] bParentToChild,
                             String pTableQualifier,
                             String[] ppVKey,
                             String[] ppVFld)
    {

        //Locals
        DataDictTable table;
        DataDictRelation rel;
        int nRet = 1;
        boolean bViewBaseTable = false;

        bParentToChild[0] = true;
        if(ppVKey != null)
        {
            ppVKey[0] = null;
        }

        if(ppVFld != null)
        {
            ppVFld[0] = null;
        }

        table = findTable(nType);
        if (null == table)
        {
            return nRet = 0;
        }

        // When the relation is not on a view itself, the search moves to the table that owns the
        // POMS origin of the view's key field, and ppVKey reports that key field's name.
        rel = table.findRelation (this, relName);
        if (null == rel)
        {
            if (table.isView())
            {
                DataDictField keyField = table.findKeyField();
                DataDictField originField = (keyField == null) ? null : keyField.getPOMSOriginField(this, false);
                if(null != originField)
                {
                    table = originField.getTable ();
                    rel = table.findRelation (this, relName);

                    if(null != ppVKey)
                    {
                        ppVKey[0] = keyField.getName();
                    }
                }
            }

            if (null == rel)
            {
                return nRet = 0;
            }

            bViewBaseTable = true;
        }


        pInvRelName[0] = rel.getInverseName();
        nRelType[0] = rel.getRelType();
        // The MTM-or-focus output starts empty and is filled only for type 5 or for focus
        // relations, which are flagged by bit 1.
        strMtmOrFocusName[0] = "";
        nRelFlags[0] = rel.getFlags ();


        // Types 2 and 3 are normalized to 1 and 4 and marked as child-to-parent. Type 5 yields the
        // MTM table name, qualified when a qualifier is given, for example "dbo" and "mtm_x"
        // giving "dbo.mtm_x".
        switch (nRelType[0])
        {
            case 2:
                nRelType[0] = 1;
                bParentToChild[0] = false;
                break;

            case 3:
                nRelType[0] = 4;
                bParentToChild[0] = false;
                break;

            case 5:
                if (null != pTableQualifier && 0 != pTableQualifier.length ())
                {
                    strMtmOrFocusName[0] += pTableQualifier + ".";
                }

                strMtmOrFocusName[0] += rel.getMTMTableName (this);
                break;
        }

        // For child-to-parent, the parent is the inverse table and the foreign side is the
        // from-table. Flag bit 1 takes the focus field name and physical relation name from the
        // inverse relation.
        if (!bParentToChild[0])
        {
            nPObj[0] = rel.getInverseTable(this, false).getId();
            nFObj [0] = rel.getFromTable().getId();

            if((nRelFlags[0] & 1) != 0)
            {
                strMtmOrFocusName[0] = rel.getInverse (this, false).getFocusFieldName();
                pPhyFRel[0] = rel.getInverse(this, false).getPhysRelName();
            }
            else
            {
                pPhyFRel[0] = rel.getPhysicalName ();
            }

            pPhyPRel[0] = rel.getInverseName();


        }
        else
        {
            // For parent-to-child, the from-table is the parent. Flag bit 1 takes the focus field
            // and physical relation name from this relation itself.
            nPObj[0] = rel.getFromTable().getId();
            nFObj[0] = rel.getInverseTable(this, false).getId();
            pPhyPRel[0] = rel.getPhysicalName();

   if((nRelFlags[0] & 1) != 0)
   {
       strMtmOrFocusName[0] = rel.getFocusFieldName();
       pPhyFRel[0] = rel.getPhysRelName ();
   }
   else
   {
       pPhyFRel[0] = rel.getInverseName();
   }

        }


        return nRet;
    }

    /**
     * Builds a comma separated list of all non-choice fields, key fields first.
    */
    public boolean getAllFields(int nType, String[] FieldList)
    {
        // Locals
        DataDictTable table;          // Table
        String val;                   // Temporary string
        int nFldCnt, i;               // Field count and index
        boolean bKeyFound = false;

        // Get table to search
        table = findTable (nType);
        FieldList[0] = "";
        if (null == table)
        {
            return bKeyFound;
        }

        nFldCnt = table.getFieldCount ();
        for (i = 0; i < nFldCnt; i++)
        {
            if ( table.getField(i).isChoice())
            {
                continue;
            }

            val = table.getField (i).getName();

            if (table.getField(i).isKeyField())
            {
                if ( 0 == FieldList[0].length() )
                {
                    FieldList[0] = val;
                }
                else
                {
                    FieldList[0] = val + "," + FieldList[0];
                }

                bKeyFound = true;
            }
            else
            {

                if (0 != FieldList[0].length ())
                    FieldList[0] += ",";

                FieldList[0] += val;
            }

        }

        return bKeyFound;

    }

    /**
     * Returns false, leaving the out arrays untouched, when the type or field is missing. On
     * success it reports the database type, flags and physical name.
     */
    public boolean checkField(int nType, String fldName, int[] nFlags, int[] nSqlType, String[] pPhyFldName)
    {
        // Locals
        DataDictTable table;                       // Table
        DataDictField field;                       // Field

        // Get table
        table = findTable (nType);
        if (table == null)
          return(false);    // Table not found

        // Find field and get field flags
        field = table.findField (fldName);
        if (field == null)
            return (false);    // Field not found

        nSqlType[0] = field.getDBType();
        nFlags[0] = field.getFlags();
        pPhyFldName[0] = field.getPhysicalName();

        return(true);
    }

    /**
     * Same contract as checkField, but reads a flex definition of the table instead of a regular
     * field.
     */
    public boolean checkFlexField
    (
        int nTableType, 
        String fldName,
        int[] nFlags,
        int[] dbType
    )
    {

        DataDictTable table;
        DataDictFlexDefinition ddFlexDefn;  
    
        table = findTable(nTableType);
        if (null == table)
            return (false);
            
        ddFlexDefn = table.findFlexDefinition(fldName);
        if (null == ddFlexDefn)
        {
            return (false);
        }
            
        dbType[0] = ddFlexDefn.getDataType();
        nFlags[0] = ddFlexDefn.getFlags();
        
        return (true);
    }

    /**
     * Returns null when the type is unknown or the table has no key field.
     */
    public String getKeyFieldName(int nType)
    {
        // Locals
        DataDictTable table;         // Table
        DataDictField field;         // Fields

        table = findTable(nType);

        field = null;

        field = (null != table) ? table.findKeyField() : null;

        if (null != field)
            return field.getName();

        return null;
    }

    /**
     * Delegates to the static helper on DataDictTable. strRel is not written.
     */
    public String stripViewInfo(String relName, String[] strRel)
    {
        return DataDictTable.stripViewInfo(relName);
    }


    /**
     * Choice table and user choice list lookups go to components 2 and 3, passing this dictionary
     * along.
     */
    public DdChoiceTable findChoiceTable(int nLocaleId,
                                         String strChoiceTableName,
                                         int nFlags)
    {
        return (getChoiceTableCompnt().findChoiceTable(
            this, nLocaleId, strChoiceTableName, nFlags ));
    }


    public DdChoiceList findUserChoiceList(int nLocaleId,
                                           String strChoiceListName,
                                           int nFlags,
                                           int nFilterElements )
    {
        return (getUserChoiceListCompnt().findUserChoiceList(
            this, nLocaleId, strChoiceListName, nFlags, nFilterElements) );
    }

    public DdChoiceList findUserChoiceList(int nLocaleId,
                         String strChoiceListName,
                         Object kvValue,
                         int nFlags,
                         int nFilterElements ) {
        return (getUserChoiceListCompnt().findUserChoiceList(
            this, nLocaleId, strChoiceListName, kvValue, nFlags, nFilterElements ) );
    }

    /**
     * Authorization data lives in component 9 and transition data in component 8.
     */
    public int getCntrldObjCount()
    {
        return getAuthCompnt().getCntrldObjCount ();
    }

    public DdCntrldObj findCntrldObj(String strFocusObj, boolean bLocalOnly)
    {
        return (getAuthCompnt().findCntrldObj(this, strFocusObj, bLocalOnly));
    }

    public int getTransFieldCount()
    {
        return(getTransCompnt().getTransFieldCount());
    }

    public DdTransField findTransField(String strFocusObj,
                                       String strFocusField,
                                       int nStructType,
                                       boolean bLocalOnly)
    {
        return(getTransCompnt().findTransField(this, strFocusObj,
                                               strFocusField,
                                               nStructType,
                                               bLocalOnly));
    }


    public DdTransition findTransition(String strKey, boolean bLocalOnly)
    {
        return(getTransCompnt().findTransition(this, strKey, bLocalOnly));
    }


    /**
     * Currency lookups go to component 4, by position, by ID or by name.
     */
    public int getCurrencyCount()
    {
        return getCurrencyCompnt().getCurrencyCount ();
    }

    public DdCurrency getCurrency (int nIndex, boolean bLocalOnly)
    {
        return getCurrencyCompnt().getCurrency (nIndex, bLocalOnly);
    }

    public DdCurrency findCurrency(int nCurrencyId, boolean bLocalOnly)
    {
        return (getCurrencyCompnt().findCurrency(this, nCurrencyId, bLocalOnly));
    }

    public DdCurrency findCurrency(String strCurrencyName, boolean bLocalOnly)
    {
        return (getCurrencyCompnt().findCurrency(this, strCurrencyName, bLocalOnly));
    }


    /**
     * Locale lookups go to component 7.
     */
    public int getLocaleCount()
    {
        return getLocaleCompnt().getLocaleCount();
    }

    public DataDictLocale getLocale(int nIndex, boolean bLocalOnly)
    {
        return getLocaleCompnt().getLocale(nIndex, bLocalOnly);
    }

    public int locale2ClfyLang(int nLocaleId)
    {
        return getLocaleCompnt().locale2ClfyLang(nLocaleId);
    }

    /**
     * Taken from the global LPoms setting rather than from any component.
     */
    int getDefaultLang()
    {
        return LPoms.getDefaultLanguage();
    }


    public DataDictLocale findLocale(String strKey, boolean bLocalOnly)
    {
        return(getLocaleCompnt().findLocale(this, strKey, bLocalOnly));
    }


    /**
     * Language data is served by the table component at slot 0, not by the locale component.
     */
    public DataDictLanguage getLanguage(int nIndex)
    {
        return(getDataDictCompnt().getLanguage(nIndex));
    }

    public DataDictLanguage getLanguage(Locale objLocale)
    {
        return(getDataDictCompnt().getLanguage(objLocale));
    }

    public DataDictLanguage getBaseLanguage()
    {
        return(getDataDictCompnt().getBaseLanguage());
    }

    public int getLanguageCount()
    {
        return(getDataDictCompnt().getLanguageCount());
    }

    public DataDictLanguage[] getAdditionalLanguages()
    {
        return(getDataDictCompnt().getAdditionalLanguages());
    }

    public DdLicense getLicense(String strLicenseName, boolean bLocalOnly)
    {
        return(getLicenseCompnt().findLicense(this, strLicenseName, bLocalOnly));
    }

    /**
     * Computed once and then cached in m_nBaseLangLCID. If this instance has no locale component
     * yet, one is created at the database's version for ID 7 and loaded with a borrowed service.
     * setNewComponent also stores it in slot 7 for later calls. The base language's locale is
     * used, or the JVM default locale when there is none.
     */
    public int getBaseLangLCID(LPoms poms)
    {
        if (m_nBaseLangLCID != 0)
        {
            return m_nBaseLangLCID;
        }

        DdLocaleCompnt ddLocaleCompnt = getLocaleCompnt();

        if (null == ddLocaleCompnt)
        {
            LPomsSvc dataSvc = null;
            try
            {
                dataSvc = poms.getDataSvc(0);
                ddLocaleCompnt = (DdLocaleCompnt) setNewComponent(7,
                                                                  poms.getDbVersionInfo().s_nCompntVersions[7]);
                ddLocaleCompnt.loadData(this, dataSvc);
            }
            finally
            {
                if (dataSvc != null)
                    poms.returnDataSvc(dataSvc);
            }
        }

        Locale locale = null;
        DataDictLanguage ddLang = getBaseLanguage();
        if (ddLang != null)
            locale = ddLang.getLocale();
        if (locale == null)
            locale = Locale.getDefault();

        m_nBaseLangLCID = ddLocaleCompnt.getLcidFromLocale(locale);

        return m_nBaseLangLCID;
    }

}
