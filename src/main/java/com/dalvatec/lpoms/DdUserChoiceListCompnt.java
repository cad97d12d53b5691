/*
 * Keeps an in-memory cache of hierarchical choice lists read from the hgbst tables, indexed per
 * locale both by list title and by ref_id. findUserChoiceListByLang checks the cache first. On a
 * miss it borrows a data service into m_dataSvc, has loadUserChoiceList read the list header, and
 * looks the list up again in the cache, falling back to the base language. loadUserChoiceList
 * parses the depth column and has populateUserChoiceList build each level with bound bulk queries,
 * recursing into child lists. Versioned lists also load their sibling versions and record which
 * version owns each choice id. The filter methods return copies without inactive choices, and
 * readObject/writeObject stream the title-indexed cache grouped by locale.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * A single instance is shared by every caller; its lookup entry point is synchronized, and the
 * loaders below run under that lock.
 */
public final class DdUserChoiceListCompnt extends DdComponent implements Serializable
{

   /**
    * Outer key is an Integer locale id; the value is a HashMap from list title to DdChoiceList.
    */
   private HashMap m_mapLcleToMapStrToChoiceList = null;
   /**
    * Outer key is an Integer locale id; the value is a HashMap from list ref_id to DdChoiceList.
    * It is filled by addChoiceListeDo and, for titles already cached, by addUserChoiceList.
    */
   private HashMap m_mapLcleToMapStrRefIdToChoiceList = null;
   /**
    * Maps a choice id to the ref_id of the list version that holds it. Only loadVersionedLists
    * fills it, and findListRefidByObjid reads it.
    */
   private HashMap m_mapObjIdToChoiceListRefId = null;
   /**
    * Maps the full ref_id of a versioned list to an ArrayList of the ref_ids of all its versions,
    * in the order the versions query returned them.
    */
   private HashMap m_mapListRefIdtoListVersion = null;

   private boolean m_bIsMultiLingual = false; // If the db is multilanguage 
   private DataDictionary m_DataDict = null; // Reference to the dictionary.

   /**
    * Built lazily by getDummyUserChoiceList and then returned on every later call.
    */
   DdChoiceList m_dummyList = null;

   /**
    * Holds a service only while a cache miss is handled in findUserChoiceListByLang; the loaders
    * depend on it being set there first.
    */
   LPomsSvc m_dataSvc;

   /// <summary>
   ///   Constructor, takes a dictionary version.
   /// </summary>
   public DdUserChoiceListCompnt(long nVer)
   {
      super (3, nVer);

      // The outer maps are created up front so lookups can call get on them without a null check;
      // only the per-locale inner maps are created lazily.
      m_mapLcleToMapStrToChoiceList = new HashMap();
      m_mapLcleToMapStrRefIdToChoiceList = new HashMap();
      m_mapObjIdToChoiceListRefId = new HashMap();
      m_mapListRefIdtoListVersion = new HashMap();

      m_dummyList = null;
   }

   void initialize()
   {
   
   }


   /**
    * Drops both list caches and clears the loaded flag, so the next lookup goes back to the
    * database. The object-id map and the version map are left as they are.
    */
   @Override
   public void release()
   {
	  //Clear the HashMaps
	  m_mapLcleToMapStrToChoiceList.clear();
	  m_mapLcleToMapStrRefIdToChoiceList.clear();
      m_bIsLoaded = false;
      
   }


   /**
    * Expects the layout that writeObject produces: a count of locale groups, then for each group
    * its locale id, a list count, and that many serialized DdChoiceList objects. Each list goes
    * through addUserChoiceList, so a title that repeats within a locale is cached only by ref_id.
    * Any failure is rethrown as a CboError that carries the original message.
    */
   @Override
   void readObject(java.io.ObjectInputStream s )
	{
	   try{
			DdChoiceList ddChL = null;
			Integer nIndex = null;
			int nLangNum;
			int nMaxLangNum, NumObj2Read;
			nMaxLangNum = s.readInt();
			while(nMaxLangNum > 0 )
			{
				nLangNum = s.readInt();
				NumObj2Read = s.readInt();
				// The post-decrement test runs the body exactly NumObj2Read times; a count of zero
				// or less reads nothing.
				while(NumObj2Read-->0)
				{
					ddChL = new DdChoiceList();
					ddChL.readObject(s);
					addUserChoiceList(ddChL, nLangNum);
				}
				nMaxLangNum--;
			}
		}
		catch (Exception e)
		{
			throw new CboError (145752267, "DdUserChoiceListCompnt.readObject", new String[] 
	       {e.getMessage()});
		}
	}
	
	/**
	 * Writes only the title-indexed maps, so a list that addUserChoiceList cached by ref_id alone
	 * is not written out.
	 */
	@Override
	void writeObject(java.io.ObjectOutputStream s )
	{
	   try{
			DdChoiceList ddChL = null;
			Integer nIndex = null;
			s.writeInt(m_mapLcleToMapStrToChoiceList.size());
			Iterator itrMap= m_mapLcleToMapStrToChoiceList.entrySet().iterator();
			HashMap choiceListMap;
			while (itrMap.hasNext())
			{
				Map.Entry keyObj = (Map.Entry) itrMap.next();
				nIndex = (Integer)keyObj.getKey();
				choiceListMap = (HashMap) keyObj.getValue();
				s.writeInt(nIndex);
				// A null inner map is written with a count of 0 so that readObject stays aligned
				// with the stream.
				if (choiceListMap!= null)
				{
					s.writeInt(choiceListMap.size());
					Iterator itrChL= choiceListMap.entrySet().iterator();
					while (itrChL.hasNext())
					{
						Map.Entry keyObjStr = (Map.Entry) itrChL.next();
						ddChL = (DdChoiceList)  keyObjStr.getValue();
						ddChL.writeObject(s);
					}
				}
				else
				{
					s.writeInt (0); 
				}
			}
		}
		catch (Exception e)
		{
			throw new CboError (145752267, "DdUserChoiceListCompnt.writeObject", new String[] 
	       {e.getMessage()});
		}
	}   

   /**
    * No lists are loaded here; they are fetched lazily on lookup. Only the dictionary is kept, and
    * multilingual mode is turned on when the hgbst_elm table's title field carries the
    * MULTILINGUAL flag.
    */
   @Override
   public void loadData(DataDictionary dict, LPomsSvc dataSvc)
   {
      m_DataDict = dict;
          // Detect if the database is multilingual   
   DataDictTable tableHgbstElm = dict.findTable("hgbst_elm");

   if (tableHgbstElm != null)
    {
      DataDictField fieldTitle = tableHgbstElm.findField("title");

      if (fieldTitle != null)
       m_bIsMultiLingual = fieldTitle.isFlagSet(
           DataDictField.MULTILINGUAL);
    }



      
   }

   /// <summary>
   ///   This method filters out inactive elements from the user
   ///   choice list.
   /// </summary>
   /// <param name="userList">The DD list to be filtered</param>
   /// <param name="valueObj">The current value of the field/var that this user choice list
   /// is associated with. Only inactive values can be present at this point since active ones had been added to
   /// the choiceList already.</param>
   /// <returns>DdChoiceList The new choice list with active elements and maybe one inactive</returns>
   DdChoiceList filterUserChoiceListElements(DdChoiceList userList)
   {
      // Passing a null value means no inactive choice can survive the filtering.
      return filterUserChoiceListElements(userList, null);
   }
   
   /**
    * Builds a new list with the same header and adds every active choice in order. The default
    * index is remapped to the new position: for [A inactive, B active default, C active] the
    * result is [B, C] with default index 0. At most one inactive choice is kept, the one matching
    * valueObj. A String is compared to the title ignoring case, and an Integer is compared as its
    * decimal string to the id. If nothing at all is kept, the source list's default choice is
    * added so the result is never empty.
    */
   DdChoiceList filterUserChoiceListElements(DdChoiceList userList, Object valueObj)
   {
         DdChoiceList ddChoiceList = new DdChoiceList (userList.getId(), userList.getName(), 
           userList.getShowId(), userList.getRefId(), userList.getFlags());
         boolean bHaveValue = (valueObj != null);
         int nAddIndex = 0;


         for (int i = 0; i < userList.getCount(); i++)
         {

            DdChoice ddChoice = userList.getChoice(i);
            if (!ddChoice.isInactive())
            {
               ddChoiceList.addChoice(ddChoice);

               if (userList.getDefaultIndex() == i)
                  ddChoiceList.setDefaultIndex(nAddIndex);

               nAddIndex++;
            }
            else
            {
               if (bHaveValue)
               {
                  if(valueObj instanceof String){
                      String strTemp = (String)valueObj;
                      if (strTemp.compareToIgnoreCase(ddChoice.getTitle()) == 0)
                      {
                        ddChoiceList.addChoice(ddChoice);
                        bHaveValue = false;
                        // The counter also advances for the kept inactive choice, so a default
                        // found later still maps to its correct new position.
                        nAddIndex++;
                      }
                  }
                  else if(valueObj instanceof Integer){
                      int nTemp = (Integer)valueObj;
                      String strTemp = ""+nTemp;
                      if (strTemp.equals(ddChoice.getId()))
                      {
                        ddChoiceList.addChoice(ddChoice);
                        bHaveValue = false;
                        nAddIndex++;
                      }
                  }
               }
            }
         }
         if (ddChoiceList.getCount() == 0)
            ddChoiceList.addChoice(userList.getDefault());
         
         return ddChoiceList;   
   }


   /// <summary>
   ///   Look up a user choice list with some flags as search paramters.
   /// </summary>
   /// <param name="dict">The DataDictionary</param>
   /// <param name="nLocaleId">The Locale to be used</param>
   /// <param name="strUserChoiceListName">The chosen userchoice's name/title.</param>
   /// <param name="nFlags">See OMSConst_DDUT definitions including ERROR_ON_NOFOUND, NO_LANG_LOAD</param>
   /// <param name="nFilterType">See OMSConst definitions</param>
   /// <returns>DdUserChoiceList Object</returns>
   DdChoiceList findUserChoiceList(DataDictionary dict, int nLocaleId, String strUserChoiceListName,
	   int nFlags, int nFilterType)
   {
      // A filter type of 1 returns the cached list itself; any other value returns a filtered
      // copy, so filtering never alters the cached list.
      DdChoiceList ddChoiceList =  findUserChoiceListByLang(dict, strUserChoiceListName, nLocaleId, nFlags);
      if (null != ddChoiceList && nFilterType != 1)
      	 return filterUserChoiceListElements(ddChoiceList);
      return ddChoiceList;
   }

   /// <summary>
   ///   Look up a user choice list with some flags as search paramters.
   /// </summary>
   /// <param name="dict">The DataDictionary</param>
   /// <param name="nLocaleId">The Locale to be used</param>
   /// <param name="strChoiceListName">The chosen userchoice's name/title.</param>
   /// <param name="valObj">The current value of the field/var that uses this list.</param>
   /// <param name="nFlags">See OMSConst_DDUT definitions including ERROR_ON_NOFOUND, NO_LANG_LOAD</param>
   /// <param name="nFilterType">See OMSConst definitions</param>
   /// <returns>DdUserChoiceList Object</returns>
   DdChoiceList findUserChoiceList(DataDictionary dict, int nLocaleId, String strChoiceListName, Object valObj,
                                       int nFlags, int nFilterType)
   {
      // Same as the overload above, except that the current value is passed so a matching inactive
      // choice can stay in the filtered list.
      DdChoiceList ddChoiceList =  findUserChoiceListByLang(dict, strChoiceListName, nLocaleId, nFlags);
      if (nFilterType == 1 || ddChoiceList == null)
         return ddChoiceList;

      return filterUserChoiceListElements(ddChoiceList, valObj);
   }

   /**
    * A locale of 0 means the dictionary's base language. Flag bit 32 looks the name up as a ref_id
    * instead of a title. Flag bit 1 limits the call to the cache. Flag 0x40 turns a list that
    * cannot be loaded or found into a CboError instead of a null result.
    */
   public synchronized DdChoiceList findUserChoiceListByLang(DataDictionary dict, String strUserChoiceListName, int nLocaleId,
	   int nFlags)
   {
                  
      DdChoiceList userChoiceList = null;
      int nLCID = 0;
      if (nLocaleId == 0)
         nLCID = dict.getBaseLangLCID(this.m_poms);
      else
         nLCID = nLocaleId;
      boolean bSearchByRefId = ((nFlags & 32) > 0);
      if(!bSearchByRefId){
         	HashMap mapStrToChoiceList = (HashMap)m_mapLcleToMapStrToChoiceList.get(new Integer(nLCID));
            if(mapStrToChoiceList != null)
            	userChoiceList = (DdChoiceList)mapStrToChoiceList.get(strUserChoiceListName);
         }
      else{
      		HashMap mapStrRefIdToChoiceList = (HashMap)m_mapLcleToMapStrRefIdToChoiceList.get(new Integer(nLCID));
      		if(mapStrRefIdToChoiceList != null)
            	userChoiceList = (DdChoiceList)mapStrRefIdToChoiceList.get(strUserChoiceListName);
      	}
      
      // Loading happens only on a cache miss and only when bit 1 is clear; the recursive calls
      // below set bit 1, so they cannot load again or recurse without end.
      if (userChoiceList==null && (nFlags & 1)==0)
      {
        try
        {
	     // m_dataSvc must be set before loadUserChoiceList or loadVersionedLists runs. The finally
	     // block returns it even if loading throws.
	     m_dataSvc = m_poms.getDataSvc(0);
	     boolean bRet = loadUserChoiceList(strUserChoiceListName,nLCID,nFlags);
         if (bRet)
         {
            userChoiceList = this.findUserChoiceListByLang(dict, strUserChoiceListName, nLCID, nFlags | 1);
            if (userChoiceList == null)
            {
               // Fall back to the base language
               nLCID = dict.getBaseLangLCID(m_poms);
               userChoiceList = this.findUserChoiceListByLang(dict, strUserChoiceListName, dict.getBaseLangLCID(m_poms),
                                                              nFlags | 1);
            }


            if (userChoiceList == null && (nFlags & 0x40) != 0)
            {
               throw new CboError("DdUserChoiceListCompnt.findUserChoiceListByLang", 
                   145752481, strUserChoiceListName);
            }
            // A list whose own flags carry 0x20 is versioned, so all of its sibling versions are
            // loaded and recorded as well.
            if(userChoiceList != null && (userChoiceList.getFlags() & 0x20) != 0)
            	bRet = loadVersionedLists(userChoiceList,nLCID);
         }
         else if ((nFlags & 0x40) != 0)
         {
            throw new CboError("DdUserChoiceListCompnt.findUserChoiceListByLang",
                145752481, strUserChoiceListName);
         }
        }
        
        finally
        {
          m_poms.returnDataSvc(m_dataSvc);
          m_dataSvc = null;
        }
      }
      return userChoiceList;         
   }
   
   
   /**
    * Takes the root as the part of the list's ref_id before the first dot: for "ABC.2" the root is
    * "ABC". It then selects every ref_id starting with that root in ascending order. Each version
    * other than the list itself is loaded by ref_id (flag 32), and every choice id is mapped to
    * its version's ref_id. Returns false if no rows match, and stops at the first version that
    * fails to load.
    */
   private boolean loadVersionedLists(DdChoiceList userChoiceList,int nLocaleId)
   {   	
   	String strSqlQuery;
    CboResultSet resultSet;
    boolean bRet = true;
    String strRootRefId = userChoiceList.getRefId().split("\\.")[0];
    strSqlQuery = "SELECT ref_id FROM table_hgbst_lst WHERE ref_id LIKE '";
    // The root is escaped before being placed inside the quoted LIKE pattern; the trailing % makes
    // this a prefix match.
    strSqlQuery += escapeSqlLiteral(strRootRefId) + "%' ORDER BY ref_id ASC";
   	resultSet = m_dataSvc.execSelectStmt(strSqlQuery,m_Stats, false);
   	if (resultSet.getRowCount() < 1)
   	{
   		resultSet.close();
   		return false;
   	}
   	HashMap mapStrRefIdToChoiceList = (HashMap)m_mapLcleToMapStrRefIdToChoiceList.get(new Integer(nLocaleId));
    ArrayList listVersions = new ArrayList();
   	for(int i = 0;i < resultSet.getRowCount() && bRet;i++){
   		String curRefId = resultSet.getString(i,0);
   		// The list that was just loaded counts as a success without being reloaded; ref_ids are
   		// compared ignoring case.
   		if(curRefId.compareToIgnoreCase(userChoiceList.getRefId()) != 0){
   			// The caller already holds this monitor, and Java locks are re-entrant, so this block
   			// does not block.
   			synchronized(this){
   				bRet = this.loadUserChoiceList(curRefId,nLocaleId,32);  
   			}
   		}
   		else
   			bRet = true;
   		if(bRet){
   			listVersions.add(curRefId);
   			// Looked up in the same locale map that loadUserChoiceList filled through
   			// addUserChoiceList for this nLocaleId.
   			DdChoiceList curList = (DdChoiceList)mapStrRefIdToChoiceList.get(curRefId);
   			if(curList != null){
                for(int j = 0;j<curList.getCount();j++)
                	 m_mapObjIdToChoiceListRefId.put(curList.getChoice(j).getId(),curRefId);
            }
   		}
   	}
   	resultSet.close();
   	// Keyed by the requested list's full ref_id; getVersionedLists reads this entry.
   	m_mapListRefIdtoListVersion.put(userChoiceList.getRefId(),listVersions);
   	return bRet;
   }

   // Doubles single quotes so a value can be embedded in a SQL string literal.
   private static String escapeSqlLiteral(String strValue)
   {
      // Doubles each single quote, so it's becomes it''s inside the quoted literal; null passes
      // through unchanged.
      return strValue == null ? null : strValue.replace("'", "''");
   }
   	
   
   private void addUserChoiceList(DdChoiceList userChoiceList, int nLocaleId)
   {
      
      // Flag 1 keeps this check cache-only, so dict may be null as long as nLocaleId is nonzero. A
      // list whose name is already cached for the locale is kept, and the new one is cached by
      // ref_id only.
      if(this.findUserChoiceListByLang(null, userChoiceList.getName(), nLocaleId, 1) == null)
      	this.addChoiceListeDo(nLocaleId, userChoiceList.getName(), userChoiceList); 
      else if (userChoiceList.getRefId() != null && userChoiceList.getRefId().length() > 0)
      	((HashMap)m_mapLcleToMapStrRefIdToChoiceList.get(new Integer(nLocaleId))).put(userChoiceList.getRefId(), userChoiceList);
   }



   /**
    * Creates the per-locale title map and ref-id map on first use. It stores the list under its
    * title, replacing any earlier entry, and also under its ref_id when that is not empty.
    */
   private void addChoiceListeDo(int nLocaleId, String strChoiceListName, DdChoiceList ddChoiceList)
   {
   
      		   		 
   		HashMap mapStrToChoiceList = (HashMap)m_mapLcleToMapStrToChoiceList.get(new Integer(nLocaleId));
   		if(mapStrToChoiceList == null)
   		{
   			mapStrToChoiceList = new HashMap();
   			m_mapLcleToMapStrToChoiceList.put(new Integer(nLocaleId),mapStrToChoiceList);
   		}
   		HashMap mapStrRefIdToChoiceList = (HashMap)m_mapLcleToMapStrRefIdToChoiceList.get(new Integer(nLocaleId));
   		if(mapStrRefIdToChoiceList == null)
   		{
   			mapStrRefIdToChoiceList = new HashMap();
   			m_mapLcleToMapStrRefIdToChoiceList.put(new Integer(nLocaleId),mapStrRefIdToChoiceList);
   		}
     	if(mapStrToChoiceList != null)
    		mapStrToChoiceList.put(strChoiceListName,ddChoiceList);
    	String strRefId = ddChoiceList.getRefId();
      	if(mapStrRefIdToChoiceList != null &&  strRefId != null && strRefId.length() > 0)    
   			mapStrRefIdToChoiceList.put(strRefId,ddChoiceList);

   	}         
    

	/// <summary>
	///   Return a Dummy UserChoiceList that must not be added to the cache.
	/// </summary>
	/// <param name="dict">The DataDictionary</param>
	/// <param name="nLocaleId">The Locale to be used</param>
	/// <returns>DdChoiceList Object</returns>

	DdChoiceList getDummyUserChoiceList(DataDictionary dict, int nLocaleId)
	{
		if (m_dummyList == null)
		{
			int      nFlags = 15;
	        	String strTitle = dict.findString(nLocaleId, 
		 38797398, 0);
		  	
		  	String strDefault = dict.findString(nLocaleId, 
		 44040216, 0);


			//Build a ChoiceList Object and add the dummy choice to it.

			m_dummyList = new DdChoiceList("", "", "-2", "", nFlags);
			DdChoice dummyChoice = new DdChoice(m_dummyList, "-2", strTitle, 0,
								strDefault, "", false, true, "CHOICE_NOT_APPLICABLE", nFlags);
			m_dummyList.addChoice(dummyChoice);

			m_dummyList.setDefaultIndex(0);

		}
		return m_dummyList;
	}

   /// <summary>
   ///   Fill up a ChoiceList from the DB.
   /// </summary>
   /// <param name="strListName">Name of the List to load</param>
   /// <param name="nLocaleId">The Locale to be used</param>
   /// <param name="nFlags">see OMSConst_DDUT</param>
   /// <returns>true if the list was loaded</returns>
   private boolean loadUserChoiceList(String strListName, int nLocaleId, int nFlags)
   {

      String strSqlQuery;
      CboResultSet resultSet;
      boolean bRet = true;
      
      StopTimer clockTimer = new StopTimer();


      String strTraceName = "DdStoreSrv::loadUserChoiceList: ListName = "+strListName+", Locale = "+
         nLocaleId+", nFlags = "+nFlags;
      int eColNum_ShowId = 0,
      eColNum_ListId  = 1,
      eColNum_Title   = 2,
      eColNum_RefId   = 3,
      eColNum_Flags   = 4,
      eColNum_Depth = 5;


      String strSafeListName = escapeSqlLiteral(strListName);
      strSqlQuery = "SELECT table_hgbst_show.objid, table_hgbst_lst.objid, "+
         "table_hgbst_lst.title, table_hgbst_lst.ref_id, "+
         "table_hgbst_lst.flags, table_hgbst_lst.depth ";
      strSqlQuery += "FROM table_hgbst_lst, table_hgbst_show ";
      // 0x20 is the same bit (32) that findUserChoiceListByLang treats as search by ref_id.
      strSqlQuery+=((nFlags & 0x20) > 0 ? 
         "WHERE table_hgbst_lst.ref_id = '"+strSafeListName+"' " :
         "WHERE table_hgbst_lst.title = '"+strSafeListName+"' ");

      strSqlQuery += "AND hgbst_lst2hgbst_show = table_hgbst_show.objid";

      resultSet=m_dataSvc.execSelectStmt(strSqlQuery,m_Stats,false);
      if (resultSet.getRowCount()==0)
      {
         //no row found..
         resultSet.close();
         return false;
      }

      long nDepth=-1;

      // If the depth column is null, nDepth stays -1, so populateUserChoiceList never recurses and
      // only the first level is loaded.
      String strElmPerLevel = resultSet.getString(0,eColNum_Depth);

      if (strElmPerLevel!=null)
      {
         // The header result set is closed before a parse error propagates, including the
         // NumberFormatException from parseLong.
         try { nDepth = parseDepth(strElmPerLevel,strListName); }
         catch (RuntimeException e) { resultSet.close(); throw e; }
      }

      String strMLSuffix = "";
      //If target lang is not base and the db is multilinger, get the 
      // multilingualcode
      if (m_bIsMultiLingual &&
         nLocaleId != m_DataDict.getBaseLangLCID(m_poms))
      {
         Locale curLocale = m_DataDict.getLocaleCompnt().getLocaleFromLcid(nLocaleId);
         // find the suffix corresponding to this locale. Like fr,ko,ja,zh,fra
         DataDictLanguage curLang =  m_DataDict.getLanguage(curLocale);

         if (curLang != null)
         {
            strMLSuffix = curLang.getMultilingualCode();
         }
      }

      DdChoiceList ddChoiceList;

      String strRefId="";

         strRefId = resultSet.getString(0, eColNum_RefId);
      String strTitle="";
         strTitle = resultSet.getString(0, eColNum_Title);
         ddChoiceList = new DdChoiceList (resultSet.getString(0, eColNum_ListId),
                                                strTitle,
                                                resultSet.getString(0, eColNum_ShowId),
                                                strRefId, 
                                                resultSet.getInt(0, eColNum_Flags));
      // The header result set is closed before the element queries run, because
      // populateUserChoiceList opens its own result sets.
      resultSet.close();
      //
      // retrieve data for root elements and build up a Choice List
      //
      try
      {
         HashMap elmIdMap = new HashMap();
         // "0" is the root element id: the first query excludes that objid, and it is also the
         // first entry on the circular-path map.
         bRet = populateUserChoiceList(ddChoiceList, "0", nLocaleId, elmIdMap,
                                       strMLSuffix, nDepth, 1);
      }
      catch(CboError err)
      {
         // The circular-definition error from populate has an empty parameter, so it is rethrown
         // here with the list name.
         if(err.getNumber() == 145752561)
            throw new CboError("DdUserChoiceList.loadUserChoiceList",
                  145752561, strListName);

         throw err;
      }

    m_bIsLoaded = true;
    // Adding to the cache after a successful build means the caller's retry with flag 1 can find
    // the list.
    addUserChoiceList(ddChoiceList, nLocaleId);
    return bRet;
   }
     

   /**
    * Reads semicolon-separated "level:count" pairs and returns the highest level whose count is
    * positive. For "1:1;2:2;3:4" it returns 3, and for "1:3;2:0" it returns 1. It throws a
    * CboError on an empty string, on a pair that does not split into exactly two tokens, or on a
    * part containing '-' or '.'.
    */
   private long parseDepth(String strElmPerLevel, String strListName)
   {
      long depth = 0;
      
      //there must be something
      if (strElmPerLevel.length() == 0)
      {
         throw new CboError(null, "DdUserChoiceList.parseDepth",
                                 new Integer(
                                    145752627),
                                 new String[] {strListName});

      }
       //"1:1;2:2;3:4";
      StringTokenizer strDepthString= new StringTokenizer(strElmPerLevel,";");
      //"1:1" "2:2" "3:4"
      
      while (strDepthString.hasMoreTokens())
      {
         String token = strDepthString.nextToken();
         // StringTokenizer treats consecutive delimiters as one, so "1::2" still yields two
         // tokens.
         StringTokenizer strDepthSingleLevel= new StringTokenizer(token,":");
         //"1" + "1", "2" + "2" etc.
         if (strDepthSingleLevel.countTokens() != 2)
         {
            System.out.println("strDepthSingleLevel.countTokens()!=2");
            throw new CboError(null, "DdUserChoiceList.parseDepth",
                                 new Integer(
                                    145752627),
                                 new String[] {strListName});
         }
         
         if (strDepthSingleLevel.countTokens() == 2)
         {
         String strLevel = strDepthSingleLevel.nextToken();
         String strElem = strDepthSingleLevel.nextToken();
         //at least one of them was null or empty string
         if (strLevel.equals("") || strLevel == null ||
                        strElem == null || strElem.equals(""))
         {
            System.out.println("space or null");
            throw new CboError(null, "DdUserChoiceList.parseDepth",
                                 new Integer(
                                    145752627),
                                 new String[] {strListName});

         }
         //no dashes or dots allowed.
         if (strLevel.contains("-") || strLevel.contains(".") ||
              strElem.contains("-") || strElem.contains("."))
         {

            throw new CboError(null, "DdUserChoiceList.parseDepth",
                                 new Integer(
                                    145752627),
                                 new String[] {strListName});
         }

         // Non-numeric text reaches parseLong and throws a NumberFormatException, which
         // loadUserChoiceList catches as a RuntimeException.
         long level = Long.parseLong(strLevel);
         long elemCount = Long.parseLong(strElem);
         if (elemCount > 0 && level > depth)
          depth = level;
         }
         else
         {
            System.out.println("ELSE");
            throw new CboError(null, "DdUserChoiceList.parseDepth",
                                 new Integer(
                                    145752627),
                                 new String[] {strListName});
         }
      }
      return depth;
   }



	/**
	 * Loads one level: the elements of the list's show, excluding strOrigElmId, ordered by rank.
	 * Each becomes a DdChoice whose inactive and default flags come from comparing its state with
	 * the localized strings. Below the depth limit, it then finds each element's other show and
	 * recurses to build that element's child list. mapElmObjId holds the element ids on the
	 * current path, and meeting one of them again raises the circular error.
	 */
	private boolean populateUserChoiceList(DdChoiceList ddChoiceList,
					String strOrigElmId,
					int    nLocaleId,
					HashMap mapElmObjId,  // Used to detect circular definitions
					String strMLSuffix, //MultiLanguage suffix if needed.
					long nDepth,
					long nCurrLvl
					)
	{
	  boolean bRet = true;
	  //have we run into a circular definition?
	  if (strOrigElmId.length() > 0)
	  {
		Object retObj = mapElmObjId.get(strOrigElmId);
		if(retObj != null)
			//Got an element thats already present
			throw new CboError("DdUserChoiceList.populateUserChoiceList",
		                145752561, "");
		else
			mapElmObjId.put(strOrigElmId,strOrigElmId);
	  }
	
	  int eColNum1_ElmId     = 0,
	      eColNum1_ElmTitle  = 1,
	      eColNum1_ElmRank   = 2,
	      eColNum1_ElmState  = 3,
	      eColNum1_ElmRefId  = 4,
	      eColNum1_ElmFlags  = 5;
	
	  CboResultSet resultSet;
	
	  String strSqlQuery;

	  DataDictionary dict = LPoms.getDict();
	
	  // Localized default and inactive state names, compared against each element's state.
	  DdString ddDefaultStr = dict.getStringCompnt().findStringByLang(dict, 
   		44040216, nLocaleId, 0);
	   	String strDefault = ddDefaultStr.getString();

	 	DdString ddInactiveStr = dict.getStringCompnt().findStringByLang(dict,
		 		44040224, nLocaleId, 0);
	   	String strInactive = ddInactiveStr.getString();



		ArrayList strQueriesArr = new ArrayList();

		ArrayList resultSetsArr = new ArrayList();

	    ArrayList bindVarArr = new ArrayList();

		CboResultSet bindVarRec;
	    char chBindPrefix = '\0';
	   
	    int bindVarBase = 0;

		bindVarRec = new CboResultSet();

		// For the three recognised databases the marker is '?'. Each bound row gets the name "?"
		// plus a running number, such as "?1", in column 0, and its value in column 1.
		if (LPoms.isOracle())
			chBindPrefix = '?';
		else if (LPoms.isMssql())
			chBindPrefix = '?';
		else if (LPoms.isDB2())
			chBindPrefix = '?';
		if(chBindPrefix!='\0')
			bindVarRec.removeAll("BV", "sName,sVal,lBoDbType,lInOut");
		strQueriesArr.clear();
		bindVarRec.purge();
		int nIndex = bindVarRec.getRowCount();
	
	
	  strSqlQuery = "SELECT table_hgbst_elm.objid, table_hgbst_elm.title";
		
		// Append the multilingual suffix to the title column when needed.
	  strSqlQuery += strMLSuffix + ", ";
	  strSqlQuery += "table_hgbst_elm.rank, table_hgbst_elm.state, ";
	  strSqlQuery += "table_hgbst_elm.ref_id, table_hgbst_elm.flags ";
	  strSqlQuery += "FROM table_hgbst_elm, table_hgbst_show, mtm_hgbst_elm0_hgbst_show1 ";
	  strSqlQuery += "WHERE table_hgbst_show.objid = ";

		strSqlQuery += String.valueOf(chBindPrefix) + " ";

		// The first bound value is the list's show id, and the second, set below, is the element
		// id to exclude.
		bindVarRec.setValue(nIndex, 0, String.valueOf(chBindPrefix) + (++bindVarBase));
		bindVarRec.setValue(nIndex, 1, ddChoiceList.getShowId());
	 	nIndex++;


		  strSqlQuery += "AND table_hgbst_elm.objid <> ";

	 strSqlQuery += String.valueOf(chBindPrefix) + " ";

	 bindVarRec.setValue(nIndex, 0, String.valueOf(chBindPrefix) + (++bindVarBase));
		bindVarRec.setValue(nIndex, 1, strOrigElmId);
	  strSqlQuery += "AND mtm_hgbst_elm0_hgbst_show1.hgbst_elm2hgbst_show = table_hgbst_elm.objid ";
	  strSqlQuery += "AND mtm_hgbst_elm0_hgbst_show1.hgbst_show2hgbst_elm = table_hgbst_show.objid ";
	  strSqlQuery += "ORDER BY table_hgbst_elm.rank";

	String ddChoiceListShowId=ddChoiceList.getShowId();
	String origElmId=strOrigElmId;


	  strQueriesArr.add(strSqlQuery); 
	  int nDbChannelId = 0;

	  // The query list was cleared, so this is index 0; bindVarArr must stay parallel to
	  // strQueriesArr.
	  int bindVarLoc = strQueriesArr.indexOf(strSqlQuery);

		if (bindVarArr.size() > bindVarLoc)
			bindVarArr.set(bindVarLoc, bindVarRec);
		else
			bindVarArr.add(bindVarRec);


	  LPoms lpoms = LPoms.getInstance();
	  // The bulk call fills resultSetsArr with one result set per query, so index 0 holds this
	  // query's rows.
	  lpoms.tempExecBulk(strQueriesArr, nDbChannelId, bindVarArr, resultSetsArr);

	  resultSet=null;

	  resultSet = (CboResultSet)resultSetsArr.get(0);
	

	  // Only the root level must have elements; at a child level, no rows just leaves the child
	  // list empty.
	  if (origElmId.equals("") || origElmId.equalsIgnoreCase("0"))
	  {
	    if (resultSet == null)
	    {
	       String[] strParam = new String[2];
	       strParam[0] = ddChoiceList.getName().toString();
	       strParam[1] = "hgbst_lst";

	       throw new CboError(null,
		       	"DdUserChoiceList.populateUserChoiceList",
		                  new Integer(145752480),
		          strParam);
	    }
	    else if (resultSet.getRowCount() == 0)
	    {
	      String[] strParam = new String[2];
	      strParam[0] = ddChoiceList.getName().toString();
	      strParam[1] = "hgbst_lst";

	      throw new CboError(null,
				"DdUserChoiceList.populateUserChoiceList",
				new Integer(145752480),
			strParam);
	     }
	  }

		String strTitle = "";
		String strState = "";
		String strDescription = "";
		String strRefId = "";
		int nRow = 0;

	  for (nRow = 0; nRow < resultSet.getRowCount() ; nRow++)
	  {

		 strTitle = resultSet.getString(nRow, eColNum1_ElmTitle);
		 strState = resultSet.getString(nRow, eColNum1_ElmState);
		 strRefId = resultSet.getString(nRow, eColNum1_ElmRefId);

		 DdChoice ddChoice = new DdChoice(ddChoiceList,
					resultSet.getString(nRow, eColNum1_ElmId),
					strTitle,
					resultSet.getInt(nRow, eColNum1_ElmRank),
					strState,
					strDescription,
					strState.compareToIgnoreCase(strInactive) == 0,
					strState.compareToIgnoreCase(strDefault) == 0,
					strRefId,
					resultSet.getInt(nRow, eColNum1_ElmFlags) );

	    ddChoiceList.addChoice(ddChoice);

	    // The list starts empty and each row adds exactly one choice, so nRow equals the choice's
	    // index. If several rows carry the default state, the last one wins.
	    if (strState.compareToIgnoreCase(strDefault) == 0)
	        ddChoiceList.setDefaultIndex(nRow);
 		
	  }  
	  resultSet.close();

	  // Everything is reset so the second query's bind names start again at "?1".
	  strQueriesArr.clear();
	  resultSetsArr.clear();
	  bindVarRec.purge();
	  bindVarBase=0;
	  bindVarRec.removeAll("BV", "sName,sVal,lBoDbType,lInOut");


	  //
	  //now check if we need to recurse further
	  //
	  int eColNum2_ElmId      = 0,
	      eColNum2_ShowId     = 1;
	
	  nIndex = bindVarRec.getRowCount();
	  // Returns (element, show) pairs for elements of this list's show, excluding the origin
	  // element, that also belong to some other show, which becomes the child show. The binds are
	  // ?1 for the show id excluded in the outer query, ?2 for the show id in the subquery, and ?3
	  // for the origin element.
	  strSqlQuery = "SELECT table_hgbst_elm.objid, table_hgbst_show.objid ";
	  strSqlQuery += "FROM table_hgbst_elm, table_hgbst_show, mtm_hgbst_elm0_hgbst_show1 ";
	  strSqlQuery += "WHERE table_hgbst_show.objid <> ";

	  strSqlQuery += String.valueOf(chBindPrefix) + " ";

	  bindVarRec.setValue(nIndex, 0, String.valueOf(chBindPrefix) + (++bindVarBase));
		bindVarRec.setValue(nIndex, 1,  ddChoiceList.getShowId());
	 	nIndex++;

	  String strSqlSubQuery = "SELECT table_hgbst_elm.objid ";
	  strSqlSubQuery += "FROM table_hgbst_elm, table_hgbst_show, mtm_hgbst_elm0_hgbst_show1 ";
	  strSqlSubQuery += "WHERE table_hgbst_show.objid = ";

	  strSqlSubQuery += String.valueOf(chBindPrefix) + " ";

	  bindVarRec.setValue(nIndex, 0, String.valueOf(chBindPrefix) + (++bindVarBase));
		bindVarRec.setValue(nIndex, 1,  ddChoiceListShowId);
	 	nIndex++;

	  strSqlSubQuery += "AND table_hgbst_elm.objid <> ";

	  strSqlSubQuery += String.valueOf(chBindPrefix) + " ";

	  bindVarRec.setValue(nIndex, 0, String.valueOf(chBindPrefix) + (++bindVarBase));
		bindVarRec.setValue(nIndex, 1,  origElmId);
	  strSqlSubQuery += "AND mtm_hgbst_elm0_hgbst_show1.hgbst_elm2hgbst_show = table_hgbst_elm.objid ";
	  strSqlSubQuery += "AND mtm_hgbst_elm0_hgbst_show1.hgbst_show2hgbst_elm = table_hgbst_show.objid ";
	  strSqlQuery += " AND table_hgbst_elm.objid IN ("+strSqlSubQuery+") ";
	  strSqlQuery += "AND mtm_hgbst_elm0_hgbst_show1.hgbst_elm2hgbst_show = table_hgbst_elm.objid ";
	  strSqlQuery += "AND mtm_hgbst_elm0_hgbst_show1.hgbst_show2hgbst_elm = table_hgbst_show.objid";



		strQueriesArr.add(strSqlQuery); 

		bindVarLoc = strQueriesArr.indexOf(strSqlQuery);

		if (bindVarArr.size() > bindVarLoc)
			bindVarArr.set(bindVarLoc, bindVarRec);
		else
			bindVarArr.add(bindVarRec);


	  // recurse only while below the maximum depth
	  if(nDepth > nCurrLvl)
	  {  
		  lpoms.tempExecBulk(strQueriesArr, nDbChannelId, bindVarArr, resultSetsArr); 
	  	
		  resultSet=null;

		  resultSet = (CboResultSet)resultSetsArr.get(0);
		
		  String strElmId = "";


		for (nRow = 0; nRow < resultSet.getRowCount(); nRow++)
	   	{  
	      strElmId = resultSet.getString(nRow, eColNum2_ElmId);

	      DdChoiceList ddChildList = new DdChoiceList ("", "", 
	         resultSet.getString(nRow, eColNum2_ShowId), "", 0);

	      // The child shares mapElmObjId, so the circular check spans the whole path. A false
	      // result stops the remaining siblings from loading.
	      bRet = populateUserChoiceList(ddChildList, strElmId, nLocaleId, mapElmObjId, strMLSuffix, nDepth, nCurrLvl+1);

	      if (!bRet) break;

	      // attach the child list to the matching choice
	      for  (int i=0; i < ddChoiceList.getCount(); i++)
	      {
	         DdChoice ddChoice = ddChoiceList.getChoice(i);
	         if (ddChoice.getId().equals(strElmId))
	         {
	            ddChoice.setChildChoiceList(ddChildList);
	         }
	      }
	   	} 
	  }
	  resultSet.close();
	
	  // undo the half circular traversal (history) marking
	  
	  if (strOrigElmId.length() > 0)
	  {   
	  	// Removing the id on exit lets the same element appear in separate branches; only a repeat
	  	// along one path counts as circular.
	  	mapElmObjId.remove(strOrigElmId);
	  }
	  m_bIsLoaded = true;

	  return bRet;
	}

	public String findListRefidByObjid(String strObjId){
		// Returns "" when the id was never recorded, which is the case for any list not loaded
		// through loadVersionedLists.
		String retVal = (String)m_mapObjIdToChoiceListRefId.get(strObjId);
		return (retVal != null)?retVal:"";
	}

	public String[] getVersionedLists(String strRefId){
		// strRefId must be a ref_id that loadVersionedLists recorded; for any other value the
		// lookup yields null and size() throws a NullPointerException.
		ArrayList listVersions = (ArrayList)m_mapListRefIdtoListVersion.get(strRefId);
		String[] retVal = new String[listVersions.size()];
		
        ListIterator li = listVersions.listIterator();
        int i = 0;
		while(li.hasNext()){			
			retVal[i++] = (String)li.next();
		}
		return retVal;
	}
	
}
