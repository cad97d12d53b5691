package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.SeverityLevel;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Strings are cached per language id in three maps: by integer clarify id, by string id, and by
 * sub-system collection. addString fills all three, and it is the path both readObject and
 * loadData use.
 */
public final class DdStringCompnt extends DdComponent implements Serializable
{
    //!
    //!	\brief Constructor of DdStringCompnt
    //!
    //!	\param nVer   version#.
    //!
    //! \return N/A
    //!
    public DdStringCompnt(long nVer)
    {
        super(1, nVer);

        // Initialize all objects here 
        m_mapLcidToStrToDdString = new HashMap();	// Hash map for string ids to DdString objects. Treating language ID as collection.
        m_mapLcidToStrIdToDdString = new HashMap();		// Hash map for integer Ids to DdString objects.
        m_mapLcidToStrIdToDdStrCol = new HashMap();		// Map array of integer Ids to language Ids, then to sub systems , then to string objects.
    }

    //!
    //!	\brief Nothing to initialize for this component.
    //!
    public void initialize()
    {
    }

    //!
    //!	\brief Release this StringCompnt item and all the child items.
    //!
    @Override
    public void release()
    {
        /* Clear the maps and vectors and mark the strings collections are unloaded. */
        m_mapLcidToStrToDdString.clear();					// Hash map for string ids to DdString objects. Treating language ID as collection.
        m_mapLcidToStrIdToDdString.clear();					// Hash map for integer Ids to DdString objects.
        m_mapLcidToStrIdToDdStrCol.clear();					// Map array of integer Ids to language Ids, then to sub systems , then to string objects.
        m_bIsLoaded = false;
        m_dbflag = false;
    }

    //!
    //!	\brief Read the StringCompnt object for a deep copy.
    //!	\param s   stream for reading the object from.
    //!
    @Override
    void readObject(ObjectInputStream s)
    {
        // Stream layout matches writeObject: language count, then for each language its lcid, its
        // string count and that many DdString objects. Only the integer-id map is stored;
        // addString rebuilds the string-id and sub-system maps from each object.
        try
        {
            int nMaxLangNum;
            int nLangNum;
            int nNumObj2Read;
            DdString ddStr = null;
            // Read the mapLcidToStrIdToDdString map
            //

            // Read the number of languages, which are the major ids in two dimensional map.
            nMaxLangNum = s.readInt();
            while (nMaxLangNum > 0)
            {
                // Read the lcid for the languages
                nLangNum = s.readInt();
                // Read the number of string data for this language in this item
                nNumObj2Read = s.readInt();
                // Post-decrement runs the body exactly nNumObj2Read times; zero or a negative
                // count reads nothing.
                while (nNumObj2Read-- > 0)
                {
                    // Read the string data from the stream
                    ddStr = (DdString) s.readObject();
                    // Add the string data to map
                    addString(ddStr, nLangNum);
                }
                nMaxLangNum--;
            }
        }
        catch (Exception e)
        {
            // Any read or add failure is rethrown with the original message, and strings added
            // before the failure stay in the maps.
            throw new CboError(145752267,
                "DdStringCompnt.readObject", new String[] { e.getMessage() });
        }
    }

    //!
    //!	\brief Write this StringCompnt object for a deep copy.
    //!	\param s   stream for writing the object to.
    //!
    @Override
    void writeObject(ObjectOutputStream s)
    {
        // Only m_mapLcidToStrIdToDdString is written; the other two maps are rebuilt on read, so
        // they need no separate section.
        try
        {
            DdString ddStr = null;
            HashMap stringMap = null;
            Integer nIndex = null;

            // Write the mapLcidToStrIdToDdString map
            //
            // Write the number of languages, the major key, which are the major ids in two dimensional map
            s.writeInt(m_mapLcidToStrIdToDdString.size());

            // write each major key and maps
            Iterator itrMap = m_mapLcidToStrIdToDdString.entrySet().iterator();
            Map.Entry keyObj;

            while (itrMap.hasNext())
            {
                // Get the major key object.
                keyObj = (Map.Entry) itrMap.next();
                nIndex = (Integer) keyObj.getKey();
                stringMap = (HashMap) keyObj.getValue();

                // Write the lcid for the language string
                s.writeInt(nIndex.intValue());

                // A null minor map is still written with a count of 0, so the reader finds a count
                // after every lcid.
                if (stringMap != null)
                {
                    // The minor data map for the specified language 
                    s.writeInt(stringMap.size());

                    // Dump all DdString objects to the stream
                    Iterator itrStr = stringMap.entrySet().iterator();
                    Map.Entry keyObjStr;

                    while (itrStr.hasNext())
                    {
                        keyObjStr = (Map.Entry) itrStr.next();
                        ddStr = (DdString) keyObjStr.getValue();
                        // Only the value is written; the reader gets the integer key again from
                        // the DdString id in addString.
                        s.writeObject(ddStr);
                    }
                }
                else
                    // Write number of minor 0.
                    s.writeInt(0);
            }
        }
        catch (Exception e)
        {
            throw new CboError(145752267,
                "DdStringCompnt.writeObject", new String[] { e.getMessage() });
        }
    }

    // !
    //  \brief Load the string data from the database to this data dictionary item.
    //
    //  \param dict		- Data dictionary used to check for already loaded strings.
    //  \param dataSvc	- Data service to use; if null one is taken from the pool and returned.
    //
    //  \return void.
    //
    @Override
    public synchronized void loadData(DataDictionary dict, LPomsSvc dataSvc)
    {
        // The stamp is read with the caller's service; when that is null, getLastStringUpdateTime
        // takes and returns its own pooled one.
        Date tempDate = getLastStringUpdateTime(dataSvc);
        // Only a service taken from the pool here is returned in finally; a caller's service is
        // left alone.
        boolean bReturnSvc = ((dataSvc == null) ?true : false);

        if (bReturnSvc)
            dataSvc = m_poms.getDataSvc(0);

        try
        {
            // Timer class to compile the statistics for this function, starts from here
            new StopTimer();

            // Based on the date comparison only load or reload the strings
            // Check the last time stamp irrespective of where the string update happens.

            if ((!m_dbflag) || (tempDate == null) ||
                (tempDate.compareTo(m_lastStringUpdate) > 0))
            {
                // Loading runs when no stamped load has completed, when the stamp is null, or when
                // it is later than the last loaded one. With a null stamp m_dbflag stays false, so
                // every call reloads. These indexes are zero-based positions in the select list
                // below and must follow its order.
                int eColNum_Id = 0;
                int eColNum_String = 1;
                int eColNum_Locale = 2;
                int eColNum_Name = 3;

                String strSqlQuery = "SELECT id, string, locale, name FROM table_string_db order by id";
                CboResultSet resultSet = dataSvc.execSelectStmt(strSqlQuery, m_Stats, true);

                try
                {
                    while ( resultSet.next())
                    {
                        int nId = resultSet.getInt(eColNum_Id);
                        int nLocaleId = resultSet.getInt(eColNum_Locale);

                        // don't load the string if its already there.
                        String tmpStr = dict.findString(nLocaleId, nId, 9);
                        // Rows already cached are skipped, so a reload only adds new strings and never
                        // replaces existing ones.
                        if (tmpStr != null)
                            continue;

                        // Create a DdString and add it to collection

                        DdString ddString = new DdString(nId, resultSet.getString(eColNum_String),
                                             resultSet.getString(eColNum_Name));
                        // The row's locale becomes the language key of the three maps.
                        addString(ddString, nLocaleId);
                    }
                }
                finally
                {
                    resultSet.close();
                }

                // remember the time stamp of the loaded strings

                if (tempDate != null)
                {
                    // The stamp is kept only after the whole result set has been read, so a
                    // failure part-way leaves the old stamp and the next call reloads.
                    m_dbflag = true;
                    m_lastStringUpdate = tempDate;
                }

                /* Mark loading has been completed */
                m_bIsLoaded = true;
            }
        }
        finally
        {
            // The pooled service is returned even if the query or an add throws.
            if (bReturnSvc)
                m_poms.returnDataSvc(dataSvc);
        }
    }

    //!
    //!  \brief Checks whether the maps are empty or not
    //!
    public boolean isStringMapEmpty()
    {
        boolean bRet = false;
        // Only the integer-id map is checked; every string stored by addString lands in it.
        if (m_mapLcidToStrIdToDdString.size() == 0)
            bRet = true;

        return bRet;
    }

    //!
    //!  \brief Find a string data dictionary item based on the specified
    //!		  1. Integer string id
    //!  	and 2. Locale
    //!
    //!  \param ddDict			- Data dictionary , added for interface compatibility.
    //!  \param nId				- Unique integer string id.
    //!  \param nLocaleId		- Locale id is number.
    //!  \param[in] flags		- Options for string search.
    //!								1 : Search only within this module's cached data.
    //!								2 : Don't reload the string data from the database if not found.
    //!								4 : Use the specified nLocaleId instead of the module's default language.
    //!  \return The string data dictionary  object.
    //!
    public DdString findStringByLocale(DataDictionary ddDict,
                                       int nId, int nLocaleId, int flags)
    {
        // Lookup order: cache, then a database reload unless flag 1 or 2 is set, then the text
        // files unless flag 1 is set. Flag 2 alone still lets the text files be searched.
        DdString ddStr = findStringByLang(ddDict, nId, nLocaleId, flags);
        if (ddStr == null)
        {
            // If the string is not found, check the flags 
            // whether the string files have to be searched or not
            if ((flags & 1) == 0)
            {
                // One-element arrays act as out-parameters for UtlMisc.
                int nSubSystem[] = { 0 };
                int nIndex[] = { 0 };
                int nDbIndex = 0;

                try
                {
                    // An id the mapping rejects ends the search with null; otherwise nDbIndex
                    // becomes the new DdString's id.
                    nDbIndex = UtlMisc.mapClfyStrId2DbStrId(nId, nSubSystem, nIndex);
                }
                catch (Exception ex)
                {
                    /* Invalid string specified. */
                    return null;
                }

                // If string not found in data dictionary then
                // try to load it from txt files

                StringBuffer strBuff = new StringBuffer();
                boolean bRet = UtlMisc.utlLoadString(null, nLocaleId, nId, strBuff, null);

                // On success strBuff holds the text loaded from the files.
                if (bRet)
                {
                    ddStr = new DdString(nDbIndex, strBuff.toString(), "");

                    // add the string to the StringsData.
                    try
                    {
                        // If flag 4 is not set then use the 
                        // LPOMS default language id for adding the string

                        if ((flags & 4) == 0)
                        {
                            // Without flag 4 the string is stored under the default language, the
                            // same key findStringByLang reads when flag 4 is clear.
                            LPoms lpoms = LPoms.getInstance();
                            int nLang = lpoms.getDefaultLanguage();
                            nLocaleId = nLang;
                        }
                        // addString returns null if this id is already cached, and a CboError from
                        // it is turned into null below, so a successful file load can still return
                        // null.
                        ddStr = addString(ddStr, nLocaleId);
                    }
                    catch (Exception ex)
                    {
                        ddStr = null;
                    }
                }
            }
        }
        // Return the found string object
        return ddStr;
    }

    //!
    //!  \brief Find a string data dictionary item based on the specified
    //!		  1. string id
    //!  	and 2. Locale
    //!
    //!  \param dict			- Data dictionary , added for interface compatibility.
    //!  \param strId			- Unique string string id.
    //!  \param nLocaleId		- Locale id is number.
    //!  \param[in] flags		- Options for string search, see findStringByLang.
    //!  \return The string data dictionary  object.
    //!
    public DdString findStringByLocale(DataDictionary dict, String strId, int nLocaleId, int flags)
    {
        // Delegates to findStringByLang.
        return findStringByLang(dict, strId, nLocaleId, flags);
    }

    //!
    //!  \brief Find a string data dictionary item based on specified 
    //!				1. Integer string id
    //!		and		2. Language id
    //!
    //!  \param ddDict		- Data dictionary , added for interface compatibility.
    //!  \param nId		- Unique integer string id.
    //!  \param nLangs	- Language id is number.
    //!  \param[in] flags	- Options for string search.
    //!							1 : Search only within this module's cached data.
    //!							2 : Don't reload the string data from the database if not found.
    //!							4 : Use the specified language instead of the module's default language.
    //!  \return The string data dictionary  object.
    //!
    public DdString findStringByLang(DataDictionary ddDict,
                                     int nId, int nLangs, int flags)
    {
        // A miss leads to at most one loadData call and a cache-only retry with flag 1, so the
        // retry cannot reload again. loadData dereferences its dictionary, so a null ddDict is
        // usable only with flag 1 or 2, as addString does.
        DdString ddStr = null;
        Object retObj = null;

        long nFoundLocaleId = 0;
        HashMap mapIdToDdStr;
        int nLang = nLangs;

        // Without flag 4, nLangs is ignored and the default language is used.
        if ((flags & 4) == 0)
        {
            LPoms lpoms = LPoms.getInstance();
            nLang = lpoms.getDefaultLanguage();
        }

        // Only the map reads are locked; loadData runs outside this block and takes the lock on
        // its own.
        synchronized (this)
        {
            // Search for string data from the cache, eliminates the searching from loop.
            mapIdToDdStr = (HashMap) m_mapLcidToStrIdToDdString.get(new Integer(nLang));
            if (mapIdToDdStr != null)
            {
                retObj = mapIdToDdStr.get(new Integer(nId));
                if (retObj != null)
                {
                    ddStr = (DdString) retObj;
                }
            }
        }

        // If the string is not found, check the flags 
        // whether the database has to be searched or not
        if ((ddStr == null) && ((flags & 1) == 0)
            && ((flags & 2) == 0))
        {
            // Reload the whole string data for this component.
            loadData(ddDict, null);

            // Try to search again once the local repository is loaded 
            // with string database information
            ddStr = findStringByLang(null, nId, nLang, 1 | 4);
        }

        // Return the found string object
        return ddStr;
    }

    //!
    //!  \brief Find a string data dictionary item based on unique string id
    //!
    //!
    //!  \param ddDict		- Data dictionary , added for interface compatibility.
    //!  \param strId		- Unique string id.
    //!  \param nLangs		- Language as collection index.
    //!  \param[in] flags	- Options for string search.
    //!							1 : Search only within this module's cached data.
    //!							2 : Don't reload the string data from the database if not found.
    //!							4 : Use the specified language instead of the module's default language.
    //!  \return The string data dictionary  object.
    //!
    public DdString findStringByLang(DataDictionary ddDict, String strId, int nLangs, int flags)
    {
        // Same flags and reload rule as the integer-id overload, but the lookup goes through the
        // string-id map, which holds only strings with a non-empty string id.
        DdString ddStr = null;
        Object retObj = null;

        int nLang = nLangs;
        HashMap mapStrToDdStr;

        if ((flags & 4) == 0)
        {
            LPoms lpoms = LPoms.getInstance();
            nLang = lpoms.getDefaultLanguage();
        }

        synchronized (this)
        {
            mapStrToDdStr = (HashMap) m_mapLcidToStrToDdString.get(new Integer(nLang));
            if (mapStrToDdStr != null)
            {
                ddStr = (DdString) mapStrToDdStr.get(strId);
            }
        }

        // If the string is not found, check the flags 
        // whether the database has to be searched or not
        if ((ddStr == null) && ((flags & 1) == 0)
            && ((flags & 2) == 0))
        {
            // Reload the whole string data for this component.
            loadData(ddDict, null);
            // Try to search again once the local repository is loaded 
            // with string database information
            ddStr = findStringByLang(null, strId, nLang, 1 | 4);
        }

        // Return the found string object
        return ddStr;
    }

    //!
    //!  \brief Find the string based on locale and string id
    //!
    //!  \param dict			- Data dictionary , added for interface compatibility.
    //!  \param nLocaleId		- Locale id.
    //!  \param nId				- integer string id.
    //!  \param[in] flags		- Options for string search, see findStringByLocale; additionally
    //!								8    : Don't trace if the string is not found.
    //!								0x10 : Return the string id instead of the string value.
    //!
    //!  \return The string.
    //!
    public java.lang.String findString(DataDictionary dict, int nLocaleId, int nId, int flags)
    {
        String str = null;
        // Flags 1, 2 and 4 pass through to the lookup; 8 and 0x10 are used only here.
        DdString ddStr = findStringByLocale(dict, nId, nLocaleId, flags);
        if (ddStr != null)
        {
            // Return string id if asked for that
            if ((flags & 0x10) > 0)
                str = ddStr.getStringId();

            else
                str = ddStr.getString();
        }
        // The trace is also written when the string is found but its value is null.
        if (str == null && (flags & 8) == 0)
        {
            String strTmp = "Failed to find string. StringId = " + nId + ", Locale= " + nLocaleId + ".";
            m_poms.traceInfo("SystemError", strTmp, SeverityLevel.INFO);
        }

        // Return the desired string
        return str;
    }

    //!
    //!  \brief Gets the error number relate to stringid
    //!	\param nLocaleId		- Id for the locale.
    //!	\param strId			- String id for the component.
    //!
    //!  \return int.
    //!
    public int getErrorNumberForStringId(DataDictionary dict, int nLocaleId, String strId, int flags)
    {
        // Returns -1 when the string is not found; otherwise the clarify id is derived again from
        // the stored database id.
        int[] nFirstNum = { 0 };
        int[] nLastNum = { 0 };
        int[] nClfyStrId = { 0 };

        DdString ddStr = findStringByLocale(dict, strId, nLocaleId, flags);
        if (ddStr != null)
        {
            // Gets the integer id representation of the string id.
            UtlMisc.mapDbStrId2ClfyStrId(ddStr.getId(), nClfyStrId, nFirstNum, nLastNum);
            return (nClfyStrId[0]);
        }
        else
            return (-1);
    }

    //!
    //!  \brief Find the string based on locale and string id
    //!
    //!  \param dict			- Data dictionary , added for interface compatibility.
    //!  \param nLocaleId		- Locale id .
    //!  \param strId			- String id.
    //!  \param[in] flags		- Options for string search, see findStringByLang; additionally
    //!								8 : Don't trace if the string is not found.
    //!
    //!  \return The string.
    //!
    public java.lang.String findString(DataDictionary dict, int nLocaleId, String strId, int flags)
    {
        String str = null;
        DdString ddStr = findStringByLocale(dict, strId, nLocaleId, flags);
        if (ddStr != null)
        {
            str = ddStr.getString();
        }
        if (str == null && (flags & 8) == 0)
        {
            String strTmp = "Failed to find string. StringId = " + strId + ", Locale = " + nLocaleId + ".";
            m_poms.traceInfo("SystemError", strTmp, SeverityLevel.INFO);
        }
        // Return the desired string
        return str;
    }

    //!
    //!  \brief Is locale available
    //!
    //!  \param nLang		- Language id.
    //!  \return boolean.
    //!
    public boolean isLocaleAvailable(int nLang)
    {
        boolean bFound = false;
        HashMap idToDdStringCollection = null;

        // Presence is judged from the sub-system map alone.
        idToDdStringCollection = (HashMap) m_mapLcidToStrIdToDdStrCol.get(new Integer(nLang));
        if (idToDdStringCollection != null)
            bFound = true;

        return (bFound);
    }

    //!
    //!  \brief addString: it adds string into maps and objects
    //!
    //!  
    //!  \param ddString	- DdString Object.
    //!  \param nLangs		- Language id as collection in the map.
    //!
    //!  \return DdString, or null if the string is already cached.
    //!
    public DdString addString(DdString ddStr, int nLangs)
    {
        // Order matters: the duplicate check uses the integer-id map, and the string is entered
        // there only after the sub-system collection. If a step fails part-way, the string may sit
        // in the sub-system collection without being visible to the duplicate check.
        int[] nClfyStrId = { 0 };
        int[] nFirstNum = { 0 };
        int[] nLastNum = { 0 };
        int[] nSubSystem = { 0 };
        int[] nIndex = { 0 };

        boolean bSaved = false;
        CboError cboError = null;

        // Returns null without changing anything when the clarify id is already cached for this
        // language, so the first string stored for an id wins.
        try
        {
            // Get the internationalized id of this string
            UtlMisc.mapDbStrId2ClfyStrId(ddStr.getId(), nClfyStrId, nFirstNum, nLastNum);

            // Check whether a string for this id is already cached
            // If so, null will be returned

            if (findStringByLang(null, nClfyStrId[0], nLangs, 1 | 4) != null)
                return null;

            // Get the sub-system number and index of this string
            UtlMisc.mapClfyStrId2DbStrId(nClfyStrId[0], nSubSystem, nIndex);

            // check the validation of string id.
            if (nClfyStrId[0] == 0 && nFirstNum[0] == 0 && nLastNum[0] == 0)
            {
                // This is only a warning; the string is still added under clarify id 0 below.
                String strTmp = "Invalid string. Ignored. String ID=" + ddStr.getId() +
                    ", StringID=" + ddStr.getStringId() + ", Value=" + ddStr.getString();
                m_poms.traceInfo("lpoms", strTmp, SeverityLevel.WARNING);
            }

            // add this string id to sub system collection.
            addStringColToSubSystemArray(nLangs, nLastNum[0], nFirstNum[0],
                nSubSystem[0], ddStr, nIndex[0]);

            // add string to m_mapLcidToStrIdToDdString map

            addStringToId2DdStringMap(nLangs, nClfyStrId[0], ddStr);
            bSaved = true;

            // add string to to m_mapLcidToStrToDdstring map
            //
            if (ddStr.getStringId().length() != 0)
                addStringToStr2DdStringMap(nLangs, ddStr.getStringId(), ddStr);
        }
        catch (Exception ex)
        {
            // Any exception, including one from the id mapping, becomes this CboError; it is
            // thrown after the trace below.
            cboError = new CboError("DdStringCompnt::AddString", 145752482,
                " Invalid String. Id: " + ddStr.getId());
        }
        if (cboError != null)
        {
            // Trace String id	
            String strTmp = "Failed to load string with ID=" + ddStr.getId() +
                ", StringID=" + ddStr.getStringId() + ", Value=" + ddStr.getString();
            m_poms.traceInfo("lpoms", strTmp, SeverityLevel.INFO);
            throw cboError;
        }

        // Return the added string object
        return ddStr;
    }

    //!
    //!  \brief addStringToStringCollection: it adds string into collection against
    //!						specified string id.
    //!
    //!  \param nLangs		- Language id as collection in the map.
    //!  \param strStringId	- String Id as index in collection
    //!  \param ddString	- DdString Object.
    //!
    //!  \return void
    //!
    public void addStringToStr2DdStringMap(int nLangs, String strStringId,
                                           DdString ddStr)
    {
        // A later string with the same string id replaces the earlier one here; only integer ids
        // are guarded by addString.
        synchronized (this)
        {
            HashMap mapStrToDdStr = (HashMap) m_mapLcidToStrToDdString.get(new Integer(nLangs));

            // create the new map if there is no data available for the given language.
            if (mapStrToDdStr == null)
            {
                mapStrToDdStr = new HashMap();
                m_mapLcidToStrToDdString.put(new Integer(nLangs), mapStrToDdStr);
            }
            // add this string with string id for given language to minor collection
            if (mapStrToDdStr != null)
                mapStrToDdStr.put(strStringId, ddStr);
        }
    }

    //!
    //!  \brief addStringToId2DdStringMap: it adds string to major collection
    //!			against Integer id and minor collection for competing language collection
    //!  \param nLangs		- Language id ,collection in the map.
    //!  \param nClfyStrId	- Integer String Id as index in collection
    //!  \param ddString	- DdString Object.
    //!
    //!  \return void
    //!
    public void addStringToId2DdStringMap(int nLangs, int nClfyStrId,
                                           DdString ddStr)
    {
        // The put replaces any string already under this id; addString checks for one first.
        synchronized (this)
        {
            // add the string data to the minor map for the specified language
           HashMap mapIdToDdStr = (HashMap) m_mapLcidToStrIdToDdString.get(new Integer(nLangs));

            // if the minor map is null the create one and add it to major collection
            if (mapIdToDdStr == null)
            {
                mapIdToDdStr = new HashMap();
                m_mapLcidToStrIdToDdString.put(new Integer(nLangs), mapIdToDdStr);
            }

            // add the string data object by new id specified
            if (mapIdToDdStr != null)
                mapIdToDdStr.put(new Integer(nClfyStrId), ddStr);
        }
    }

    //!
    //!  \brief addStringColToSubSystemArray: 
    //!  \param nLangs		- Language id ,collection in the map.
    //!  \param nLastNum	- last number of the database string id.
    //!  \param nFirstNum	- first number of the database string id.
    //!  \param nSubSystem	- Id of the sub-system collection.
    //!  \param ddString	- DdString Object.
    //!  \param nIndex		- index into the sub-system collection
    //!
    //!  \return void
    //!
    public void addStringColToSubSystemArray(int nLangs, int nLastNum,
                                             int nFirstNum, int nSubSystem, DdString ddStr, int nIndex)
    {
        // Two levels: language id to sub-system id to a DdStringCollections keyed by index. A
        // string with the same index replaces the earlier one in that collection.
        synchronized (this)
        {
           HashMap idToDdStringCollection =
                (HashMap) m_mapLcidToStrIdToDdStrCol.get(new Integer(nLangs));

            // add a new string container to the major collection
            // if it does not exist
            if (idToDdStringCollection == null)
            {
                idToDdStringCollection = new HashMap();
                m_mapLcidToStrIdToDdStrCol.put(new Integer(nLangs),
                    idToDdStringCollection);
            }

            if (idToDdStringCollection != null)
            {
                // if the string collection for this sub-system is not
                // found then create one and add it to map
                DdStringCollections strColl =
                    (DdStringCollections) idToDdStringCollection.get(new Integer(nSubSystem));

                if (strColl == null)
                {
                    strColl = new DdStringCollections(nSubSystem);
                    idToDdStringCollection.put(new Integer(nSubSystem),
                        strColl);
                }

                // set string to the collection against specified index.
                strColl.setString(ddStr, nIndex);
            }
        }
    }

    /**
     * Reads the single config row that holds the string stamp. The result set and any pooled
     * service are released in finally.
     */
    private Date getLastStringUpdateTime(LPomsSvc dataSvc)
    {
        Date date_time = null;
        boolean bReturnSvc = ((dataSvc == null) ?true : false);
        CboResultSet resultSet = null;

        if (bReturnSvc)
            dataSvc = m_poms.getDataSvc(0);

        try
        {
            int eLastMod_time = 0;

            String strSqlQuery = "SELECT LAST_MOD_TIME, NAME FROM TABLE_CONFIG_ITM where name ='time stamp of string_db'";
            resultSet = dataSvc.execSelectStmt(strSqlQuery, m_Stats, true);
            // The stored value is turned into a java.util.Date through its millisecond time.
            if (resultSet.next() && resultSet.getDate(eLastMod_time) != null)
                date_time = new java.util.Date(resultSet.getDate(eLastMod_time).getTimeInMillis());
        }

        finally
        {
            if (resultSet != null)
                resultSet.close();
            if (bReturnSvc)
                m_poms.returnDataSvc(dataSvc);
        }
        return (date_time);
    }

    //!
    //!  \brief 	Map for languages for string IDs and DdString objects
    //!				451, <"3000", DdString>
    //!				451, <"3400", DdString>
    //!				40,  <"3000", DdString>
    //!				40,  <"1500", DdString>
    //!
    HashMap		m_mapLcidToStrToDdString = null;			//!< Map for string IDs and DdString objects (Collection for language ids)
    //!< Map for languages for integer IDs and DdString objects
    HashMap		m_mapLcidToStrIdToDdString = null;

    // Map for mapping integer string Ids  with subsystems
    // 451, <4, DdStringCollections>
    // 451, <5, DdStringCollections>
    // 431, <3, DdStringCollections>
    //
    HashMap		m_mapLcidToStrIdToDdStrCol = null;
    /**
     * True once a load has completed with a non-null stamp; m_lastStringUpdate then holds that
     * stamp.
     */
    public boolean			m_dbflag = false;
    public Date	m_lastStringUpdate = null;
}
