/*
 * Gives access to the data dictionary. Table lookups, choice lists, version queries and table-name
 * overrides go through a native dispatch handle, while language queries go to the dictionary
 * returned by LPoms.getDict(). Every DdTable created by a lookup is kept in one of two lists, so
 * release() can free them all before it frees the dispatch handle itself. The shorter choice-list
 * overloads fill in a choice filter of 0 and the default LCID, which stays 0 until setDefaultLCID
 * is called.
 */
package com.dalvatec.cbo;

import com.dalvatec.lpoms.DataDictLocale;
import com.dalvatec.lpoms.DataDictionary;
import com.dalvatec.lpoms.LPoms;

import java.util.Locale;
import java.util.Vector;

public class DdDataDict implements IJniDummy
{

	private KJniDisp		m_Disp								= null;
	/**
	 * Every table returned by getTableByName is added here and released by release(), including
	 * the probes made inside getUFTableName.
	 */
	private Vector			TableByNamesRefs					= null;
	/**
	 * Tables returned by getTableById, freed by release().
	 */
	private Vector			TableByIdRefs						= null;
	private Vector			LanguageByLocale					= null;
	private Vector			LanguageByIndex						= null;
	private int				m_nDefaultLCID						= 0;
		
	public DdDataDict(KJniDisp MyDisp)
	{
		m_Disp					 = MyDisp;
		TableByNamesRefs		 = new Vector();
		TableByIdRefs			 = new Vector();
		LanguageByLocale		 = new Vector();
		LanguageByIndex			 = new Vector();
	}
	
	public	DdTable		getTableByName(String strTablename)
	{
		DdTable		Table = null;
		// A null handle means the table was not found, so the method returns null and records
		// nothing. Otherwise each call wraps the handle in a new DdTable and records it, so
		// repeated lookups of the same name keep growing the list until release().
		KJniDisp	newDisp = m_Disp.invokeDispatch( KJniDisp.CBOMETHODID_DATADICT_GET_TABLE_BY_NAME, new Object[] {strTablename});
		if(newDisp != null)
		{
			Table = new DdTable(newDisp);
			TableByNamesRefs.add(Table);
			return Table;
		}
		else
			return null;
	}

	public	DdTable		getTableById(int nTypeId)
	{
		DdTable		Table = null;
		KJniDisp	newDisp = m_Disp.invokeDispatch( KJniDisp.CBOMETHODID_DATADICT_GET_TABLE_BY_ID, new Object[] {new Integer(nTypeId)});
		if(newDisp != null)
		{
			Table = new DdTable(newDisp);
			TableByIdRefs.add(Table);
			return Table;
		}
		else
			return null;
	}

	public int getLanguageCount()
	{
		int nLanguageCount = 0;
		// Returns 0 when no dictionary is loaded.
		DataDictionary objDataDictionary = LPoms.getDict();
		
		if (objDataDictionary != null)
		{
			nLanguageCount = objDataDictionary.getDataDictCompnt().getLanguageCount();
		}
		return nLanguageCount;
	}

	public DdLanguage getLanguageByLocale(Locale objLocale)
	{
		DdLanguage objLanguage = null;
		DataDictionary objDataDictionary = LPoms.getDict();
		
		if (objDataDictionary != null)
		{
			objLanguage = objDataDictionary.getDataDictCompnt().getLanguage(objLocale);
			
			if (objLanguage != null)
			{
				// remember the language if no index lookup returns it
				DdLanguage objExistingLanguage = null;
				int nLanguageIdx = 0;
				int nLanguageCount = getLanguageCount();
				// Scans every index for an equal language. Note that getLanguageByIndex may itself
				// add entries to LanguageByLocale during this scan.
				for(nLanguageIdx = 0; nLanguageIdx < nLanguageCount; nLanguageIdx++)
				{
					objExistingLanguage = getLanguageByIndex(nLanguageIdx);
					if (objLanguage.equals(objExistingLanguage)) break;
				}
				
				// The loop ends with the index equal to the count only when nothing matched. For
				// example, with 3 languages and no match it stops at 3, and with 0 languages the
				// language is added at once.
				if (nLanguageIdx == nLanguageCount)
				{
					LanguageByIndex.add(objLanguage);
				}
				return objLanguage;
			}
		}
		return objLanguage;
	}

	public DdLanguage getLanguageByIndex(int nIndex)
	{
		DdLanguage objLanguage = null;
		DataDictionary objDataDictionary = LPoms.getDict();
		
		if (objDataDictionary != null)
		{
			objLanguage = objDataDictionary.getDataDictCompnt().getLanguage(nIndex);
			if (objLanguage != null)
			{
				// remember the language if no locale lookup returns it
				DdLanguage objExistingLanguage = null;
				
				// Looks the language up again by its own locale, and adds it to LanguageByLocale
				// only when that lookup returns null.
				objExistingLanguage = objDataDictionary.getDataDictCompnt().getLanguage(objLanguage.getLocale());
				
				if (objExistingLanguage == null)
				{
					LanguageByLocale.add(objLanguage);
				}
			}
		}
		return objLanguage;
	}

	public DdLanguage getBaseLanguage()
	{
		DdLanguage objLanguage = null;
		DataDictionary objDataDictionary = LPoms.getDict();
		
		if (objDataDictionary != null)
		{
			objLanguage = objDataDictionary.getDataDictCompnt().getBaseLanguage();
		}
		return objLanguage;
	}

	public String getCustDBVer()
	{
		// The dispatch call takes no arguments, so null is passed.
		return m_Disp.invokeString( KJniDisp.CBOMETHODID_DATADICT_GET_CUSTDBVER, null);
	}

	public int getSchemaVer()
	{
		return m_Disp.invokeInt( KJniDisp.CBOMETHODID_DATADICT_GET_SCHEMAVER, null);	    
	}
	
	
	 public String getUFTableName(String strTableName)
	 {
		DdTable ddTable = null;		

		if(strTableName != null)	        
		{
			// The name is lowercased and trimmed before the lookup. A null or unknown name ends in
			// CboError.
			strTableName = strTableName.toLowerCase().trim();
			ddTable = getTableByName(strTableName);		    	
		}

		if(ddTable == null)	        
		{
			throw new CboError("DdDataDict.getUFTableName", 147849290, "Invalid table or view name specified");
		}	    	    	    	    	    
		
		boolean bTrimUS = false;
		boolean bCaps = true;		// first char cap

		// If the name has underscores and the same name without them is not a table, the
		// underscores are dropped and the letter after each one is capitalized. Otherwise the
		// underscores stay and only the first letter is capitalized. For example, "site_part"
		// gives "SitePart" when "sitepart" is not a table, and "Site_part" when it is.
		if (strTableName.indexOf("_") > -1)
		{
			String strTemp = strTableName.replaceAll("_", "");
			// A successful probe also records its DdTable in TableByNamesRefs.
			DdTable ddTable2 = getTableByName(strTemp);
		
			if(ddTable2 == null)	        
			{
				bTrimUS = true;
			}					
		}

		String strCaps = strTableName.toUpperCase();
		StringBuffer sBuf = new StringBuffer(strTableName.length());

		for(int i = 0; i < strTableName.length(); i ++)
		{
			if (bTrimUS && (strTableName.charAt(i) == '_'))
			{
				bCaps = true;
			}
			else
			{
				if (bCaps)
				{
					// Takes the character at the same index from the uppercase copy, which keeps
					// the output in step with the input only while uppercasing does not change the
					// string length.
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
	
	 // Choice Lists	 
	 public ChoiceList getClfyChoiceListByName( String tableName, String groupName)
	 {
	    return getClfyChoiceListByName( tableName, groupName, 0, 
				getDefaultLCID());
	 }

	 public ChoiceList getClfyChoiceListByName( String tableName, String groupName,
	                                       int choiceFilter)
	 {
	    return getClfyChoiceListByName( tableName, groupName, choiceFilter, 
				getDefaultLCID());
	 }

	 public ChoiceList getClfyChoiceListByName( String tableName, String groupName,
	                                       int choiceFilter, int LCID)
	 {
		 if (groupName == null) groupName = "";
	     return new ChoiceList(m_Disp.invokeDispatch( KJniDisp.CBOMETHODID_DATADICT_GET_CLFY_CL_BY_NAME,
	                                      new Object[] {tableName, groupName, new Integer(choiceFilter),
	                                      new Integer(LCID)}));
	 }

	 public ChoiceList getClfyChoiceListByRefId( String tableName, String refId)
	 {
	    // The null argument selects the Locale overload rather than the int one, so the lookup
	    // uses the default LCID.
	    return getClfyChoiceListByRefId( tableName, refId, 0, null);
	 }

	 public ChoiceList getClfyChoiceListByRefId( String tableName, String refId,
	                                        int choiceFilter)
	 {
	    return getClfyChoiceListByRefId( tableName, refId, choiceFilter, null);
	 }

	 public ChoiceList getClfyChoiceListByRefId( String tableName, String refId,
	                                        int choiceFilter, int LCID)
	 {
	    return new ChoiceList(m_Disp.invokeDispatch( KJniDisp.CBOMETHODID_DATADICT_GET_CLFY_CL_BY_REFID,
	                                     new Object[] {tableName, refId, new Integer(choiceFilter),
	                                      new Integer(LCID)}));
	 }

	 public ChoiceList getClfyChoiceListByRefId( String tableName, String refId,
	                                        int choiceFilter, Locale locale)
	 {
		DataDictLocale ddLocale = (locale == null) 
									? null 
									: LPoms.getDict().findLocale(locale.getLanguage() + locale.getCountry(), false);
		int nLCID = (ddLocale == null) ? getDefaultLCID() : (ddLocale.getLcid());
			
	    return new ChoiceList(m_Disp.invokeDispatch( KJniDisp.CBOMETHODID_DATADICT_GET_CLFY_CL_BY_REFID,
	                                     new Object[] {tableName, refId, new Integer(choiceFilter),
	                                      new Integer(nLCID)}));
	 }
	 public ChoiceList getUserChoiceListByName( String listName)
	 {
	    return getUserChoiceListByName( listName, 0, getDefaultLCID());
	 }

	 public ChoiceList getUserChoiceListByName( String listName, int choiceFilter)
	 {
	    return getUserChoiceListByName( listName, choiceFilter, getDefaultLCID());
	 }

	 public ChoiceList getUserChoiceListByName( String listName,
	                                        int choiceFilter, int LCID)
	 {
	    return new ChoiceList(m_Disp.invokeDispatch( KJniDisp.CBOMETHODID_DATADICT_GET_USER_CL_BY_NAME,
	                                     new Object[] {listName, new Integer(choiceFilter),
	                                      new Integer(LCID)}));
	 }

	 public ChoiceList getUserChoiceListByRefId( String refId)
	 {
	    // As in the table version, null selects the Locale overload, so the default LCID is used.
	    return getUserChoiceListByRefId( refId, 0, null);
	 }

	 public ChoiceList getUserChoiceListByRefId( String refId, int choiceFilter)
	 {
	    return getUserChoiceListByRefId( refId, choiceFilter, null);
	 }

	 public ChoiceList getUserChoiceListByRefId( String refId,
	                                        int choiceFilter, int LCID)
	 {
	    return new ChoiceList(m_Disp.invokeDispatch( KJniDisp.CBOMETHODID_DATADICT_GET_USER_CL_BY_REFID,
	                                     new Object[] {refId, new Integer(choiceFilter),
	                                      new Integer(LCID)}));
	 }

	 public ChoiceList getUserChoiceListByRefId( String refId,
	                                        int choiceFilter, Locale locale)
	 {
		DataDictLocale ddLocale = (locale == null) 
									? null 
									: LPoms.getDict().findLocale(locale.getLanguage() + locale.getCountry(), false);
		int nLCID = (ddLocale == null) ? getDefaultLCID() : (ddLocale.getLcid());
			
	     return new ChoiceList(m_Disp.invokeDispatch( KJniDisp.CBOMETHODID_DATADICT_GET_USER_CL_BY_REFID,
	                                     new Object[] {refId, new Integer(choiceFilter), new Integer(nLCID)}));
	 }
	 
	protected void setDefaultLCID(int nLCID)
	{
		m_nDefaultLCID = nLCID;
	}

	/**
	 * Stays 0 until setDefaultLCID is called. Every overload without an LCID argument uses this
	 * value.
	 */
	protected int getDefaultLCID()
	{
		return m_nDefaultLCID;
	}

	@Override
	protected void finalize()
	{
		// Releases the tables and the handle if the object is collected without an explicit
		// release().
		release();
	}

	public void OverwriteDDTableName(int nTypeId, String strNewTableName)
	{
		// The dispatch result is discarded.
		m_Disp.invokeDispatch( KJniDisp.CBOMETHODID_DATADICT_OVERWRITE_TABLE_NAME, 
								new Object[] {new Integer(nTypeId), strNewTableName});
	}
	
	public void OverwriteDDTableName(int nTypeId, String strRelationName, String newMTMTableName)
	{
		m_Disp.invokeDispatch( KJniDisp.CBOMETHODID_DATADICT_OVERWRITE_MTM_TABLE_NAME, 
								new Object[] {new Integer(nTypeId), strRelationName, newMTMTableName});
	}
	
	public synchronized void release()
	{
		// An exception from one table is printed and the loop goes on, so the remaining tables are
		// still released.
		for(int i=0; i < TableByNamesRefs.size(); i++)
		{
			DdTable Table = (DdTable)TableByNamesRefs.get(i);
			try
			{
				Table.release();
			}
			catch( Exception e)
			{
				System.out.println( e.toString());
			}
		}
		TableByNamesRefs.clear();
		
		for(int i=0; i < TableByIdRefs.size(); i++)
		{
			DdTable Table = (DdTable)TableByIdRefs.get(i);
			try
			{
				Table.release();
			}
			catch( Exception e)
			{
				System.out.println( e.toString());
			}
		}
		TableByIdRefs.clear();
			
		// The handle is released last, after every table obtained through it.
		m_Disp.release();
	}
}
