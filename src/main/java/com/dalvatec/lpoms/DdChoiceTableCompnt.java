/*
 * Builds and holds the data dictionary's choice tables, grouped by locale id and then by table
 * name. loadData reads the table_list_struct rows and, for each one, runs a second query that
 * fills one table for the base language, plus one per additional language when the display field
 * is multilingual. Lookups try the exact name in the requested locale, then fall back to the base
 * language, then match detail names case-insensitively. readObject and writeObject stream the same
 * two-level map as counts followed by entries. Every access to the shared map goes through
 * synchronized methods or blocks, except loading, release and dump.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 *	Data Dictionary component (choice tables) implementation class.
 */
public final class DdChoiceTableCompnt extends DdComponent implements java.io.Serializable
{
	/**
	 * Two-level index: Integer locale id maps to a HashMap of String table name to DdChoiceTable;
	 * inner maps are created on first add for a locale.
	 */
	private HashMap m_mapLcleToMapStrToChoiceTbl = null;

	public DdChoiceTableCompnt(long nVer)
	{
		super(2, nVer);

		m_mapLcleToMapStrToChoiceTbl = new HashMap();
	}

	/**
	 * Reads the layout written by writeObject: a locale count, then for each locale its id, a
	 * table count and that many serialized tables, each re-added under its own getName().
	 */
	void readObject(ObjectInputStream s)
	{
		try
		{
			int nMaxLangNum = s.readInt();
			int nLangNum;
			DdChoiceTable table = null;
			// Counts down the locale entries; a count of zero or less reads nothing more and
			// leaves the map unchanged.
			while (nMaxLangNum > 0)
			{
				nLangNum = s.readInt();

				int NumObj2Read = s.readInt();
				while (NumObj2Read-- > 0)
				{
					table = new DdChoiceTable();
					table.readObject(s);
					// Goes through addChoiceTable, so a table whose name repeats within the same
					// locale replaces the earlier one.
					addChoiceTable(table, nLangNum);
				}
				nMaxLangNum--;
			}
		}
		catch (Exception e)
		{
			// Any failure, including a short or malformed stream, is rethrown as a CboError
			// carrying only the original message.
			throw new CboError(145752267, "DdChoiceTableCompnt.readObject", new String[] {e.getMessage()});
		}
	}

	/**
	 * Writes the outer map size, then for each locale its id, the inner map size and each table's
	 * own serialized form, in HashMap iteration order.
	 */
	void writeObject(ObjectOutputStream s)
	{
		try
		{
			s.writeInt(m_mapLcleToMapStrToChoiceTbl.size());

			Map.Entry keyObj;
			DdChoiceTable table = null;
			HashMap tableMap = null;
			Iterator itrMap = m_mapLcleToMapStrToChoiceTbl.entrySet().iterator();
			while (itrMap.hasNext())
			{
				keyObj = (Map.Entry) itrMap.next();
				int nLocaleId = ((Integer) keyObj.getKey()).intValue();
				s.writeInt(nLocaleId);
				tableMap = (HashMap)keyObj.getValue();
				s.writeInt(tableMap.size());

				Map.Entry tableObj;
				Iterator itrTable = tableMap.entrySet().iterator();
				while (itrTable.hasNext())
				{
					tableObj = (Map.Entry)itrTable.next();
					table = (DdChoiceTable)tableObj.getValue();
					if (table != null)
						table.writeObject(s);
				}
			}
		}
		catch (Exception e)
		{
			throw new CboError(145752267, "DdChoiceTableCompnt.writeObject", new String[] {e.getMessage()});
		}
	}

	public void initialize()
	{
	}

	/**
	 * Drops every locale and table and marks the component unloaded, so the tables must be loaded
	 * again before lookups find anything.
	 */
	public void release()
	{
		m_mapLcleToMapStrToChoiceTbl.clear();
		m_bIsLoaded = false;
	}

	/**
	 * Linear scan over one locale's tables, returning the first whose detail name equals
	 * strDetailName ignoring case, or null if none match or the locale has no tables.
	 * strDetailName must be non-null because compareToIgnoreCase is called on it.
	 */
	public synchronized DdChoiceTable findLocalChoiceTableByDetailName(String strDetailName, int nlocaleId)
	{
		DdChoiceTable ddChoiceTbl;
		Set keySet;
		Iterator itr;
		HashMap mapStrToChoiceTbl = (HashMap) m_mapLcleToMapStrToChoiceTbl.get(new Integer(nlocaleId));
		if (mapStrToChoiceTbl != null)
		{
			keySet = mapStrToChoiceTbl.keySet();
			itr = keySet.iterator(); // Get an iterator for the string names
			while(itr.hasNext())
			{
				ddChoiceTbl = (DdChoiceTable) mapStrToChoiceTbl.get(itr.next());
				if (strDetailName.compareToIgnoreCase(ddChoiceTbl.getDetailName()) == 0)
					return ddChoiceTbl;
			}
		}
		return null;
	}

	/**
	 * Same lookup as findChoiceTableByLang, taking its arguments in a different order.
	 */
	public DdChoiceTable findChoiceTable(DataDictionary dict,  int nLocaleId, String strChoiceTableName, int nFlags)
	{
		return findChoiceTableByLang(dict, strChoiceTableName, nLocaleId, nFlags);
	}

	/**
	 * Resolves the locale, tries an exact name lookup under the lock, and if that fails scans by
	 * detail name in whichever locale was finally used.
	 */
	public DdChoiceTable findChoiceTableByLang(DataDictionary dict,  String strChoiceTableName, int nLocaleId, int nFlags)
	{
		DdChoiceTable ddChoiceTable = null;
		int nLCID;
		// A locale id of 0 stands for the dictionary's base language.
		if (nLocaleId == 0)
		{
			nLCID = dict.getBaseLangLCID(m_poms);
		}
		else
		{
			nLCID = nLocaleId;
		}
		synchronized(this)
		{
			HashMap mapStrToChoiceTbl = (HashMap)m_mapLcleToMapStrToChoiceTbl.get(new Integer(nLCID));

			// Falls back once to the base language when the requested locale has no tables at all;
			// a locale that has tables but lacks this name does not fall back. Example: requesting
			// locale 5 with no entry for 5 retries with the base LCID.
			if (mapStrToChoiceTbl == null && nLCID != dict.getBaseLangLCID(m_poms))
			{
				nLCID = dict.getBaseLangLCID(m_poms);
				mapStrToChoiceTbl = (HashMap)m_mapLcleToMapStrToChoiceTbl.get(new Integer(nLCID));
			}
			if (mapStrToChoiceTbl != null)
				ddChoiceTable = (DdChoiceTable)mapStrToChoiceTbl.get(strChoiceTableName);
		}
		// Runs outside the block; findLocalChoiceTableByDetailName takes the same lock itself, and
		// uses nLCID, which may already have been switched to the base language.
		if (ddChoiceTable == null)
		{
			ddChoiceTable = findLocalChoiceTableByDetailName(strChoiceTableName, nLCID);
		}
		return ddChoiceTable;
	}

	/**
	 * Keys the table by its own getName(), so callers cannot register it under a different name
	 * here.
	 */
	public synchronized void addChoiceTable(DdChoiceTable ddChoiceTable, int nLocaleId)
	{
		addChoiceTableDo(nLocaleId, ddChoiceTable.getName(), ddChoiceTable);
	}

	/**
	 * Creates the locale's inner map on first use; putting a name that already exists replaces the
	 * previous table for that locale.
	 */
	public synchronized void addChoiceTableDo(int nLocaleId, String strChoiceTableName, DdChoiceTable ddChoiceTable)
	{
		HashMap mapStrToChoiceTable = (HashMap)m_mapLcleToMapStrToChoiceTbl.get(new Integer(nLocaleId));
		if (mapStrToChoiceTable == null)
		{
			mapStrToChoiceTable = new HashMap();
			m_mapLcleToMapStrToChoiceTbl.put(new Integer(nLocaleId), mapStrToChoiceTable);
		}
		if (mapStrToChoiceTable != null)
		{
			mapStrToChoiceTable.put(strChoiceTableName, ddChoiceTable);
		}
	}

	/**
	 * When dataSvc is null, a data service is borrowed from m_poms and handed back in the finally
	 * block; a passed-in service is left for the caller to manage.
	 */
	public void loadData(DataDictionary dict, LPomsSvc dataSvc)
	{
		new StopTimer();
		int nDefaultIndex;
		int nDefaultValue;
		int nInactvValue;
		boolean bReturnSvc = (dataSvc == null);
		if (bReturnSvc) dataSvc = m_poms.getDataSvc(0);
		CboResultSet choiceTablesResultSet = null;
		CboResultSet choiceResultSet = null;
		try
		{
			DataDictLanguage[] ddlAdditionalLanguages = dict.getAdditionalLanguages();

			String strChoiceTableName = "";
			String strChoiceTableNameDot = "";
			String strCurrentGroupName = "";
			String strCurrentRefId = "";
			String strGroupingTableName = "";
			String strGroupingTableNameDot = "";
			String strGroupingRelName = "";
			String strGroupingFieldName = "";
			String strLocaleFieldName = "";
			boolean bHaveRank = false;
			boolean bHaveDeflt = false;
			boolean bHaveDescr = false;
			boolean bGrouping = false;
			boolean bHaveRefId = false;
			boolean bHaveFlags = false;
			boolean bHaveHdrRefId = false;
			boolean bHaveHdrFlags = false;
			boolean bHaveMLColumns = false;

			// column positions in the table_list_struct query below
			int eColNum_ObjId = 0;
			int eColNum_HeaderTypeId = 1;
			int eColNum_DetailTypeId = 2;
			int eColNum_HeaderNameField = 3;
			int eColNum_DetailRelName = 4;
			int eColNum_DetailDisplayField = 5;
			int eColNum_DetailRankField = 6;
			int eColNum_DetailStatusField = 7;
			int eColNum_DetailDefaultValue = 8;
			int eColNum_DetailInactvValue = 9;
			int eColNum_DetailDescField = 10;
			int eColNum_Locale = 11;
			int eColNum_FilterCond = 12;
			int eColNum_SortExpr = 13;
			int eColNum_Description = 14;
			int eColNum_HdrLocaleFld = 15;
			int eColNum_DetailRefIdField = 16;
			int eColNum_DetailFlagsField = 17;
			int eColNum_HdrRefIdField = 18;
			int eColNum_HdrFlagsField = 19;
			int eColNum_TransMapRel = 20;

			// Zero-based positions in the per-table choice query, assigned in the order columns
			// are appended as that query is built, so each depends on which optional fields are
			// present.
			int nColNumLkp_GrpFieldName = 0;
			int nColNumLkp_ObjId = 0;
			int nColNumLkp_Title = 0;
			int nColNumLkp_Rank = 0;
			int nColNumLkp_Deflt = 0;
			int nColNumLkp_Descr = 0;
			int nColNumLkp_RefId = 0;
			int nColNumLkp_Flags = 0;
			int nColNumLkp_HdrRef = 0;
			int nColNumLkp_HdrFlg = 0;
			int nColNumLkp_MLStart = 0;

			String strSqlQuery = "SELECT objid, hdr_type, dtl_type, ";
			strSqlQuery += "hdr_name_fld, dtl_rel_name, dtl_display_fld, ";
			strSqlQuery += "dtl_rank_fld, dtl_status_fld, dtl_dflt_val, dtl_inactv_val, ";
			strSqlQuery += "dtl_descr_fld, locale, filter_cond, sort_expr, ";
			strSqlQuery += "description, hdr_locale_fld, dtl_ref_id_fld, dtl_flags_fld, ";
			strSqlQuery += "hdr_ref_id_fld, hdr_flags_fld, trans_map_rel ";
			strSqlQuery += "FROM table_list_struct";

			// One row per choice table definition; its columns are read by the eColNum_ positions
			// above.
			choiceTablesResultSet = dataSvc.execSelectStmt(strSqlQuery, m_Stats, true);
			String strTemp1 = "";
			String strTemp2 = "";

			bGrouping = false;
			while (choiceTablesResultSet.next())
			{
				int nColumn = 0;
				// Per-row flags are reset because each definition decides independently which
				// optional columns exist.
				bGrouping = false;
				bHaveRank = false;
				bHaveDeflt = false;
				bHaveDescr = false;
				bHaveRefId = false;
				bHaveFlags = false;
				bHaveHdrRefId = false;
				bHaveHdrFlags = false;
				bHaveMLColumns = false;

				int nTableId = choiceTablesResultSet.getInt(eColNum_DetailTypeId);
				DataDictTable ddChTable = dict.findTable(nTableId);
				// A missing detail table ends the whole load at this point, leaving m_bIsLoaded
				// unchanged and skipping later definitions.
				if (ddChTable == null)
					return;
				DataDictField dtlField = ddChTable.findField(choiceTablesResultSet.getString(eColNum_DetailDisplayField));
				// Extra language tables are built only when additional languages exist and the
				// display field is flagged MULTILINGUAL.
				if (ddlAdditionalLanguages != null && dtlField.isFlagSet(DataDictField.MULTILINGUAL) == true)
				{
					bHaveMLColumns = true;
				}
				String strObjId = "";
				strObjId += choiceTablesResultSet.getInt(eColNum_ObjId);
				DdChoiceTable choiceTable = new DdChoiceTable(strObjId, ddChTable.getName());
				strTemp1 = choiceTablesResultSet.getString(eColNum_TransMapRel);
				if (strTemp1 != null && strTemp1.length() > 0)
					choiceTable.setTransMapRelName(strTemp1);
				// Registered before its choices are read; the same object is filled in place
				// below.
				addChoiceTable(choiceTable, dict.getBaseLangLCID(m_poms));
				DdChoiceTable[] mlChoiceTables = null;
				// mlChoiceTables[i] lines up with ddlAdditionalLanguages[i], so later loops can
				// use the same index for both.
				if (bHaveMLColumns)
				{
					mlChoiceTables = new DdChoiceTable[ddlAdditionalLanguages.length];
					for (int i = 0; i < ddlAdditionalLanguages.length; i++)
					{
						DdChoiceTable curTable = new DdChoiceTable(strObjId, ddChTable.getName());
						if (strTemp1 != null && strTemp1.length() > 0)
							curTable.setTransMapRelName(strTemp1);
						int curLCID = dict.getLocaleCompnt().getLcidFromLocale(ddlAdditionalLanguages[i].getLocale());
						addChoiceTable(curTable, curLCID);
						mlChoiceTables[i] = curTable;
					}
				}
				// Database tables are named with a "table_" prefix before the dictionary table
				// name, and the dotted form qualifies column names.
				strChoiceTableName = "table_" + ddChTable.getName();
				strChoiceTableNameDot = strChoiceTableName + ".";

				nTableId = choiceTablesResultSet.getInt(eColNum_HeaderTypeId);
				// A header type id of -1 means no grouping; any other id names the header table
				// whose rows group the choices.
				if (nTableId != -1)
				{
					// grouping info requested
					bGrouping = true;
					DataDictTable groupingTable = dict.findTable(nTableId, true);
					if (groupingTable == null)
						return;
					strGroupingTableName = "table_" + groupingTable.getName();
					strGroupingTableNameDot = strGroupingTableName + ".";
					// Grouping needs both the detail relation name and the header name field; if
					// either is empty the whole load stops.
					strTemp1 = choiceTablesResultSet.getString(eColNum_DetailRelName);
					if (strTemp1 != null && strTemp1.length() > 0)
					{
						strGroupingRelName = strTemp1;
					}
					else
						return;
					strTemp1  		= choiceTablesResultSet.getString(eColNum_HeaderNameField);
					if (strTemp1 != null && strTemp1.length() > 0)
					{
						strGroupingFieldName = strTemp1;
					}
					else
						return;
					strTemp1 		= choiceTablesResultSet.getString(eColNum_HdrLocaleFld);
					strLocaleFieldName = strTemp1;
				}

				nDefaultValue = choiceTablesResultSet.getInt(eColNum_DetailDefaultValue);
				nInactvValue = choiceTablesResultSet.getInt(eColNum_DetailInactvValue);

				// Example with grouping and a rank field: SELECT
				// table_H.name,table_D.objid,table_D.title,table_D.rank FROM table_D,table_H WHERE
				// table_D.rel=table_H.objid ORDER BY table_H.name, giving group at 0, objid at 1,
				// title at 2, rank at 3.
				strSqlQuery = "SELECT ";
				if (bGrouping)
				{
					// grouping info requested
					strSqlQuery += strGroupingTableNameDot;
					strSqlQuery += strGroupingFieldName;
					strSqlQuery += ',';
					nColNumLkp_GrpFieldName = nColumn++;
				}
				strSqlQuery += strChoiceTableNameDot;
				strSqlQuery += "objid,";
				nColNumLkp_ObjId = nColumn++;
				strSqlQuery += strChoiceTableNameDot;
				strSqlQuery += choiceTablesResultSet.getString(eColNum_DetailDisplayField);
				nColNumLkp_Title = nColumn++;
				strTemp1 = choiceTablesResultSet.getString(eColNum_DetailRankField);
				if (strTemp1 != null && strTemp1.length() > 0)
				{
					bHaveRank = true;
					strSqlQuery += ",";
					strSqlQuery += strChoiceTableNameDot;
					strSqlQuery += strTemp1;
					nColNumLkp_Rank = nColumn++;
				}
				strTemp1 = choiceTablesResultSet.getString(eColNum_DetailStatusField);
				if (strTemp1 != null && strTemp1.length() > 0)
				{
					bHaveDeflt = true;
					strSqlQuery += ",";
					strSqlQuery += strChoiceTableNameDot;
					strSqlQuery += strTemp1;
					nColNumLkp_Deflt = nColumn++;
				}
				strTemp1 = choiceTablesResultSet.getString(eColNum_DetailDescField);
				if (strTemp1 != null && strTemp1.length() > 0)
				{
					bHaveDescr = true;
					strSqlQuery += ",";
					strSqlQuery += strChoiceTableNameDot;
					strSqlQuery += strTemp1;
					nColNumLkp_Descr = nColumn++;
				}
				strTemp1 = choiceTablesResultSet.getString(eColNum_DetailRefIdField);
				if (strTemp1 != null && strTemp1.length() > 0)
				{
					bHaveRefId = true;
					strSqlQuery += ",";
					strSqlQuery += strChoiceTableNameDot;
					strSqlQuery += strTemp1;
					nColNumLkp_RefId = nColumn++;
				}
				strTemp1 = choiceTablesResultSet.getString(eColNum_DetailFlagsField);
				if (strTemp1 != null && strTemp1.length() > 0)
				{
					bHaveFlags = true;
					strSqlQuery += ",";
					strSqlQuery += strChoiceTableNameDot;
					strSqlQuery += strTemp1;
					nColNumLkp_Flags = nColumn++;
				}
				strTemp1 = choiceTablesResultSet.getString(eColNum_HdrRefIdField);
				if (strTemp1 != null && strTemp1.length() > 0)
				{
					bHaveHdrRefId = true;
					strSqlQuery += ",";
					strSqlQuery += strGroupingTableNameDot;
					strSqlQuery += strTemp1;
					nColNumLkp_HdrRef = nColumn++;
				}
				strTemp1 = choiceTablesResultSet.getString(eColNum_HdrFlagsField);
				if (strTemp1 != null && strTemp1.length() > 0)
				{
					bHaveHdrFlags = true;
					strSqlQuery += ",";
					strSqlQuery += strGroupingTableNameDot;
					strSqlQuery += strTemp1;
					nColNumLkp_HdrFlg = nColumn++;
				}
				// nColumn is bumped only once here, but the language columns are appended last, so
				// language i is read at nColNumLkp_MLStart + i. Example: with title at 2 and no
				// optional fields, two languages sit at columns 3 and 4.
				if (bHaveMLColumns)
				{
					strTemp1 = choiceTablesResultSet.getString(eColNum_DetailDisplayField);
					nColNumLkp_MLStart = nColumn++;
					for (int i=0; i < ddlAdditionalLanguages.length; i++)
					{
						strSqlQuery += ",";
						strSqlQuery += strChoiceTableNameDot;
						// Each language column name is the display field name followed by that
						// language's multilingual code.
						strSqlQuery += strTemp1 + ddlAdditionalLanguages[i].getMultilingualCode();
					}
				}
				strSqlQuery += " FROM ";
				strSqlQuery += strChoiceTableName;
				if (bGrouping)
				{
					strSqlQuery += ",";
					strSqlQuery += strGroupingTableName;
				}
				// The filter condition text is appended as stored, joined to the grouping join
				// with AND when both apply.
				strTemp1 = choiceTablesResultSet.getString(eColNum_FilterCond);
				boolean bFilter = (strTemp1 != null && strTemp1.length() > 0);
				if (bGrouping || bFilter)
				{
					strSqlQuery += " WHERE ";
					if (bGrouping)
					{
						// grouping info requested
						strSqlQuery += strChoiceTableNameDot;
						strSqlQuery += strGroupingRelName;
						strSqlQuery += '=';
						strSqlQuery += strGroupingTableNameDot;
						strSqlQuery += "objid";
						// When a header locale field is set, header rows are limited to the
						// numeric locale from the definition row.
						if (strLocaleFieldName != null && strLocaleFieldName.length() > 0)
						{
							strSqlQuery += " AND ";
							strSqlQuery += strGroupingTableNameDot;
							strSqlQuery += strLocaleFieldName;
							strSqlQuery += "=";
							strTemp2 = "";
							strTemp2 += choiceTablesResultSet.getInt(eColNum_Locale);
							strSqlQuery += strTemp2;
						}
					}
					if (bGrouping && bFilter)
					{
						strSqlQuery += " AND ";
					}
					if (bFilter)
					{
						strSqlQuery += strTemp1;
					}
				}
				// Grouped queries sort by the group field first, which keeps each group's rows
				// contiguous so a change of name marks a group boundary.
				strTemp1 = choiceTablesResultSet.getString(eColNum_SortExpr);
				boolean bSort = (strTemp1 != null && strTemp1.length() > 0);
				if (bGrouping || bSort)
				{
					strSqlQuery += " ORDER BY ";
					if (bGrouping)
					{
						// grouping info requested
						strSqlQuery += strGroupingTableNameDot;
						strSqlQuery += strGroupingFieldName;
					}
					if (bGrouping && bSort)
					{
						strSqlQuery += ',';
					}
					if (bSort)
					{
						strSqlQuery += strTemp1;
					}
				}

				choiceResultSet = dataSvc.execSelectStmt(strSqlQuery, m_Stats, true);
				int nChoiceRow = 0;
				int nStartPos = nChoiceRow;
				strCurrentGroupName = "";
				strCurrentRefId = "";
				int nCurrentGroupId = 0;
				int nCurrentFlags = 0;
				// Per-query tracking: nStartPos is the first row of the current group and
				// nDefaultIndex its default, both starting at 0.
				nDefaultIndex = 0;

				while (choiceResultSet.next())
				{
					if (bGrouping)
					{
						// Compares names ignoring case, so names differing only in case stay in
						// one group; the first row finds the empty starting name differs and only
						// records the group, without closing one.
						if (0 != strCurrentGroupName.compareToIgnoreCase(
								choiceResultSet.getString(nColNumLkp_GrpFieldName)))
						{
							// new group, remember what previous one was like
							if (strCurrentGroupName.length() > 0)
							{
								choiceTable.addGroup(
										strCurrentGroupName,
										nStartPos,
										nChoiceRow - nStartPos,
										nDefaultIndex,
										strCurrentRefId,
										nCurrentFlags);
								if (bHaveMLColumns)
								{
									for (int i = 0; i < ddlAdditionalLanguages.length;i++)
									{
										mlChoiceTables[i].addGroup(
												strCurrentGroupName,
												nStartPos,
												nChoiceRow - nStartPos,
												nDefaultIndex,
												strCurrentRefId,
												nCurrentFlags);
									}
								}
								// Example: groups A in rows 0–2 and B in rows 3–4; at row 3 A is
								// closed as start 0, count 3, then B starts at 3.
								nCurrentGroupId++;
								nStartPos = nChoiceRow;
								// Each new group's default falls back to its first row until a row
								// matching the default value is seen.
								nDefaultIndex = nStartPos;
							}
							strCurrentGroupName = choiceResultSet.getString(nColNumLkp_GrpFieldName);
							if (bHaveHdrRefId)
								strCurrentRefId = choiceResultSet.getString(nColNumLkp_HdrRef);
							if (bHaveHdrFlags)
								nCurrentFlags = choiceResultSet.getInt(nColNumLkp_HdrFlg);
						}
					}

					String strObjid = choiceResultSet.getString(nColNumLkp_ObjId);
					String strTitle = choiceResultSet.getString(nColNumLkp_Title);
					int nRank = bHaveRank ? choiceResultSet.getInt(nColNumLkp_Rank)
							: 0;
					int nDeflt = bHaveDeflt ? choiceResultSet.getInt(nColNumLkp_Deflt)
							: 0;
					// Inactive and default states come only from the status column; without it
					// every choice is active and none is default.
					boolean bInactive = (bHaveDeflt && nInactvValue == nDeflt);
					boolean bIsDefault = (bHaveDeflt && nDefaultValue == nDeflt);
					String strDescr = bHaveDescr ? choiceResultSet
							.getString(nColNumLkp_Descr) : "";
					String strRefId = bHaveRefId ? choiceResultSet
							.getString(nColNumLkp_RefId) : "";
					int nFlags = bHaveFlags ? choiceResultSet.getInt(nColNumLkp_Flags)
							: 0;
					// Choices carry the current group id, which counts up from 0 as groups close.
					DdChoice ddChoice = new DdChoice(nCurrentGroupId, strObjid, strTitle, nRank, nDeflt, strDescr, bInactive, bIsDefault, strRefId, nFlags);
					// The language tables get copies with the same data and only the title taken
					// from that language's column.
					int nIndex = choiceTable.addChoice(ddChoice);
					if (bHaveMLColumns)
					{
						String strMLTitle = "";
						for (int i=0; i<ddlAdditionalLanguages.length ;i++)
						{
							strMLTitle = choiceResultSet.getString(
									nColNumLkp_MLStart + i);
							DdChoice curChoice = new DdChoice(
									nCurrentGroupId,
									strObjid,
									strMLTitle,
									nRank,
									nDeflt,
									strDescr,
									bInactive,
									bIsDefault,
									strRefId,
									nFlags);
							mlChoiceTables[i].addChoice(curChoice);
						}
					}
					// The last matching row in a group or table wins as its default.
					if (bHaveDeflt && nDeflt == nDefaultValue)
					{
						nDefaultIndex = nIndex;
					}
					nChoiceRow++;
				}
				// Closed and cleared here so the finally block does not close it a second time.
				choiceResultSet.close();
				choiceResultSet = null;

				if (bGrouping)
				{
					// add info about last group
					choiceTable.addGroup(
							strCurrentGroupName,
							nStartPos,
							nChoiceRow - nStartPos,
							nDefaultIndex,
							strCurrentRefId,
							nCurrentFlags);
					// Language tables receive the same group boundaries as the base table, because
					// their choices were added from the same rows.
					if (bHaveMLColumns)
					{
						for (int i = 0; i < ddlAdditionalLanguages.length;i++)
						{
							mlChoiceTables[i].addGroup(
									strCurrentGroupName,
									nStartPos,
									nChoiceRow - nStartPos,
									nDefaultIndex,
									strCurrentRefId,
									nCurrentFlags);
						}
					}
				}
				else
				{
					// remember the default index
					choiceTable.setDefaultIndex(nDefaultIndex);
					if (bHaveMLColumns)
					{
						for (int i = 0; i < ddlAdditionalLanguages.length;i++)
						{
							mlChoiceTables[i].setDefaultIndex(nDefaultIndex);
						}
					}
				}
			}
			// Reached only when every definition row was processed without an early return.
			m_bIsLoaded = true;
		}
		finally
		{
			// Releases result sets and the borrowed data service on every exit, including early
			// returns and exceptions.
			if (choiceResultSet != null)
			{
				choiceResultSet.close();
				choiceResultSet = null;
			}
			if (choiceTablesResultSet != null)
			{
				choiceTablesResultSet.close();
				choiceTablesResultSet = null;
			}
			if (bReturnSvc)
				m_poms.returnDataSvc(dataSvc);
		}
	}

	/**
	 * Prints each locale id, then each table name in it followed by that table's own dump output,
	 * to standard output.
	 */
	public void dump()
	{
		Object key;
		Iterator itrMap = m_mapLcleToMapStrToChoiceTbl.keySet().iterator();
		while (itrMap.hasNext())
		{
			key = itrMap.next();
			Integer LocaleId = (Integer) key;
			System.out.println("Locale: " + LocaleId.intValue());
			HashMap mapStrToChoiceTbl = (HashMap) m_mapLcleToMapStrToChoiceTbl.get(key);
			if (mapStrToChoiceTbl != null)
			{
				Set keySet = mapStrToChoiceTbl.keySet();
				Iterator itr = keySet.iterator(); // Get an iterator for the string names

				while(itr.hasNext())
				{
					Object key1 = itr.next();
					System.out.println("Choice table name: " + (String) key1);
					DdChoiceTable ddChoiceTbl = (DdChoiceTable) mapStrToChoiceTbl.get(key1);
					ddChoiceTbl.dump();
				}
			}
		}
	}
}
