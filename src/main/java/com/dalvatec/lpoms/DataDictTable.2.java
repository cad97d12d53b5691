package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.SeverityLevel;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

public final class DataDictTable extends SchemaStatus implements Cloneable, Serializable {
	/**
	 * Set once view relations are built, so buildViewRelations does nothing on later calls.
	 */
	private boolean m_bRelDone = false;
	ArrayList m_FieldArray = new ArrayList(); // Array of DataDictFields
	private ArrayList m_RelationArray = new ArrayList(); // Array of DataDictRelations
	private ArrayList m_BinaryFieldArray = new ArrayList(); // Array of binary DataDictFields
	private ArrayList m_ViewIdArray = new ArrayList(); // host table/union adds view ID
	private ArrayList m_ViewArray = new ArrayList(); // physical adds union view ID
	/**
	 * Relation names are stored lowercased and trimmed; ids are stored as Integer keys.
	 */
	HashMap m_MapName2Relation = new HashMap();
	HashMap m_MapID2Relation = new HashMap();
	HashMap m_MapName2Field = new HashMap();
	HashMap m_MapID2Field = new HashMap();

	public DataDictField findFieldBySerialSearch(int nFieldId,
			boolean bNoRelations) {
		int nFieldCount = 0;
		int nFieldIdx = 0;
		DataDictField pIField = null;

		nFieldCount = getFieldCount();
		for (nFieldIdx = 0; nFieldIdx < nFieldCount; nFieldIdx++) {
			pIField = getField(nFieldIdx);
			if ((!bNoRelations)
					|| (!pIField.isFlagSet(16384))
					|| (pIField
							.isFlagSet(262144))) {
				if (pIField.getId() == nFieldId) {
					break;
				}
			}
		}

		if (nFieldIdx == nFieldCount) {
			pIField = null;
		}

		return pIField;
	}

	/**
	 * Maps a backdated id, which leaves out fields carrying both status flag (0, 7) and flag
	 * 33554432, to the field that holds it now. Returns null when no field reaches that number.
	 */
	public DataDictField findFieldBySerialSearchBackDated(int nFieldId,
			boolean bNoRelations) {
		int nFieldCount = 0;
		int nFieldIdx = 0;
		DataDictField pIField = null;
		// Starts at -1 so the first counted field gets backdated id 0.
		int nBackdatedFieldId = -1;

		nFieldCount = getFieldCount();
		for (nFieldIdx = 0; nFieldIdx < nFieldCount; nFieldIdx++) {
			// Each step looks up the field whose id equals the loop index, so ids are walked in
			// order 0..count-1 rather than by list position; with bNoRelations true, fields with
			// flag 16384 and without flag 262144 are not matched.
			pIField = findFieldBySerialSearch(nFieldIdx, true);
			if ((!bNoRelations)
					|| (!pIField.isFlagSet(16384))
					|| (pIField
							.isFlagSet(262144))) {
				// A field with both status flag (0, 7) and flag 33554432 takes no backdated id.
				// With ids 0, 1, 2 where only id 1 has both, the backdated ids are 0, none, 1, and
				// asking for 1 returns the field with id 2.
				if ((!pIField.isStatusFlagSet(0, 7))
						|| (!pIField
								.isFlagSet(33554432))) {
					nBackdatedFieldId++;
				}

				if (nBackdatedFieldId == nFieldId) {
					break;
				}
			}
		}

		if (nFieldIdx == nFieldCount) {
			pIField = null;
		}

		return pIField;
	}

	public DataDictField findKeyField() {
		int nCount = m_FieldArray.size();
		for (int i = 0; i < nCount; i++) {
			// Returns the first key field in list order, or null when there is none.
			if (((DataDictField) m_FieldArray.get(i)).isKeyField())
				return (DataDictField) m_FieldArray.get(i);
		}
		return null;
	}

	public DataDictField getBinaryField(int nIndex) {
		// Returns null for an index at or past the end.
		if (nIndex < m_BinaryFieldArray.size()) {
			return (DataDictField) m_BinaryFieldArray.get(nIndex);
		}
		return null;
	}

	public void addField(DataDictField field) {
		if (field == null)
			return;
		field.m_table = this;
		m_FieldArray.add(field);
		// Duplicate ids or names replace the map entries, but the list keeps both fields.
		m_MapID2Field.put(new Integer(field.getId()), field);
		// Names are stored lowercased. The logical name is also indexed when it differs from the
		// physical name (compared case-sensitively).
		m_MapName2Field.put(field.getName().toLowerCase(), field);
		if (field.getLogicalName().compareTo(field.getPhysicalName()) != 0)
			m_MapName2Field.put(field.getLogicalName().toLowerCase(), field);
	}

	public void addBinaryField(DataDictField field) {
		// Binary fields are kept only in their own list and are not added to the id or name maps.
		field.m_table = this;
		m_BinaryFieldArray.add(field);
	}

	public void addLogicalField(DataDictField field) {
		// Indexes the field by logical name only; it is not added to the field list or the id map.
		m_MapName2Field.put(field.getLogicalName().toLowerCase(), field);
	}

	/**
	 * Adds a shadow column or virtual field for each non-base language to
	 * every multilingual field of this table or view. For union views the
	 * matching fields of the member views get their shadow fields as well.
	 */
	public void addMultilingualColumns(DataDictionary objDataDict,
			DataDictionary objLangDataDict, boolean bNewLanguage) {
		String strMethodName = "DataDictTable.addTableMultilingualColumns";
		int nFieldCnt = getFieldCount();
		// New shadow ids follow the existing ids of this table. The same counter also numbers the
		// shadow fields added to union member views.
		int nNewFieldId = nFieldCnt;
		int nLanguageCnt = objLangDataDict.getLanguageCount();

		// No multilingual shadow columns when only one language in system.
		if (nLanguageCnt < 2)
			return;

		DataDictField objField = null;
		DataDictField objOriginField = null;
		// Walks backwards from the count taken before the loop, so shadow fields appended by
		// addField during this call are never visited again.
		for (int nFieldIdx = nFieldCnt - 1; nFieldIdx >= 0; nFieldIdx--) {
			objField = getField(nFieldIdx);
			if (objField == null) {
				throw new CboError(145752468,
						strMethodName, new String[] { getName() });
			}

			// skip table columns that are not base multilingual columns
			if (isTable()) {
				if (objField
						.isFlagSet(16777216)
						&& (!objField
								.isFlagSet(33554432)))
					;
				else
					continue;
			}

			// skip view fields whose column or origin column is not a base
			// multilingual column
			if (isNormalView()) {
				if (objField
						.isFlagSet(2097152)) {
					// table column
					if (objField
							.isFlagSet(16777216)
							&& (!objField
									.isFlagSet(33554432)))
						;
					else
						continue;
				} else {
					// virtual field
					objOriginField = objField.getOriginFieldBySerialSearch(
							objDataDict, true);
					if (objOriginField
							.isFlagSet(16777216)
							&& (!objOriginField
									.isFlagSet(33554432)))
						;
					else
						continue;
				}
			}

			// nothing to handle for SqlView
			if (isSqlView()) {
				continue;
			}

			// A union view field counts as multilingual if it is already flagged, or if the
			// matching field of any member view, or that field's origin, is flagged. The member
			// field is matched by backdated id, not by name.
			if (isUnionView()) {
				DataDictTable objMemberView = null;
				DataDictJoin objUnionJoin = null;
				DataDictField objMemberViewField = null;
				int nMemberViewTypeId = -1;

				int nViewCnt = getJoinCount();
				boolean bIsMultilingual = false;
				DataDictLanguage objLanguage = null;
				if (!objField
						.isFlagSet(16777216)) {
					for (int nViewIdx = 0; nViewIdx < nViewCnt; nViewIdx++) {
						objUnionJoin = (DataDictJoin) getJoin(nViewIdx);
						if (objUnionJoin == null)
							throw new CboError(
									145752598,
									strMethodName, new String[] { "" });

						nMemberViewTypeId = objUnionJoin.getObjType();
						objMemberView = objDataDict
								.findTable(nMemberViewTypeId);
						if (objMemberView == null)
							throw new CboError(
									145752467,
									strMethodName, new String[] { ""
											+ nMemberViewTypeId });

						// Check whether any same name column of source table
						// of member view is multilingual or not
						objMemberViewField = objMemberView
								.findFieldBySerialSearchBackDated(objField
										.getId(), true);// backdated Field ID
						if (objMemberViewField == null)
							throw new CboError(
									145752468,
									strMethodName,
									new String[] { objField.getName() });

						if (objMemberViewField
								.isFlagSet(2097152)) {
							// table column
							if (objMemberViewField
									.isFlagSet(16777216)) {
								bIsMultilingual = true;
								break;
							}
						} else {
							// virtual field
							objOriginField = objMemberViewField
									.getOriginField(objDataDict, true);
							if (objOriginField
									.isFlagSet(16777216)) {
								bIsMultilingual = true;
								break;
							}
						}
					}
				}

				// Union view join has multilingual
				if ((!bIsMultilingual)
						&& (!objField
								.isFlagSet(16777216)))
					continue;

				// Flag the status as multilingual of union view field
				objField.setFlag(16777216);
				setStatusFlag(0, 11);
				objField.setStatusFlag(0, 8);

				// Flag the status as multilingual of union view members field
				for (int nViewIdx = 0; nViewIdx < nViewCnt; nViewIdx++) {
					objUnionJoin = (DataDictJoin) getJoin(nViewIdx);
					if (objUnionJoin == null)
						throw new CboError(
								145752598,
								strMethodName, new String[] { "" });

					nMemberViewTypeId = objUnionJoin.getObjType();
					objMemberView = objDataDict.findTable(nMemberViewTypeId);
					if (objMemberView == null)
						throw new CboError(145752467,
								strMethodName, new String[] { ""
										+ nMemberViewTypeId });

					objMemberViewField = objMemberView
							.findFieldBySerialSearchBackDated(objField.getId(),
									true); // backdated Field ID
					if (objMemberViewField == null)
						throw new CboError(
								145752468,
								strMethodName,
								new String[] { objField.getName() });

					objMemberViewField
							.setFlag(16777216);
					objMemberView
							.setStatusFlag(0, 11);
					objMemberViewField.setStatusFlag(0, 8);

					// add multilingual column/field of member view specific to
					// each language
					for (int nLanguageIdx = 0; nLanguageIdx < nLanguageCnt; nLanguageIdx++) {
						objLanguage = objLangDataDict
								.getLanguage(nLanguageIdx);
						if (objLanguage == null)
							throw new CboError(
									145752602,
									strMethodName, new String[] { "" });

						if (objLanguage.IsBaseLanguage())
							continue;

						String strShadowSuffix = objLanguage
								.getMultilingualCode();
						// A blank multilingual code falls back to the language's default code key.
						if (strShadowSuffix.trim().length() == 0)
							strShadowSuffix = objLanguage
									.getDefaultMultilingualCodeKey();

						String strShadowFieldName = objMemberViewField
								.getBaseLanguageName()
								+ strShadowSuffix;

						// Add for each language
						DataDictField objShadowField = objMemberView
								.findField(strShadowFieldName);
						// An existing field with the shadow name is kept as is, so calling this
						// again does not add duplicates.
						if (objShadowField == null) {
							// Add the physical column/virtual field to the
							// member view object type
							objShadowField = (DataDictField) objMemberViewField
									.clone();

							objShadowField
									.setPhysicalName(strShadowFieldName);

							objShadowField
									.setFlag(16777216);
							objShadowField
									.setFlag(33554432);
							objShadowField.setId(nNewFieldId++);

							String strShadowOriginFieldName = objShadowField
									.getOriginFieldName();
							// An empty origin name is left unchanged; otherwise the shadow points
							// to the origin's shadow, e.g. origin "title" becomes "title" plus the
							// suffix.
							if (strShadowOriginFieldName.length() > 0) {
								strShadowOriginFieldName += strShadowSuffix;
								objShadowField
										.setOriginFieldName(strShadowOriginFieldName);
							}

							// report all new added shadow columns
							if (bNewLanguage) {
								objShadowField.setStatusFlag(0, 7);
								objShadowField
										.setStatusFlag(1, 7);
								objMemberView
										.setStatusFlag(0, 11);
								objMemberView
										.setStatusFlag(1, 11);
							}

							objMemberView.addField(objShadowField);

							// Renumber the field seq id of member view
							objMemberView
									.renumberSpecFieldId(objLangDataDict);

							// Renumber the field seq id and origin id of object
							// view
							if (objMemberView.isNormalView())
								objMemberView.confirmOriginField(objDataDict);
						}
					}
				}

			}

			// Flag the status as multilingual
			objField.setFlag(16777216);
			setStatusFlag(0, 11);
			objField.setStatusFlag(0, 8);

			DataDictLanguage objLanguage = null;
			for (int nLanguageIdx = 0; nLanguageIdx < nLanguageCnt; nLanguageIdx++) {
				objLanguage = objLangDataDict.getLanguage(nLanguageIdx);
				if (objLanguage == null)
					throw new CboError(145752602,
							strMethodName, new String[] { "" });

				if (objLanguage.IsBaseLanguage())
					continue;

				String strShadowSuffix = objLanguage.getMultilingualCode();
				if (strShadowSuffix.trim().length() == 0)
					strShadowSuffix = objLanguage
							.getDefaultMultilingualCodeKey();

				String strShadowFieldName = objField.getBaseLanguageName()
						+ strShadowSuffix;

				// Add for each language
				DataDictField objShadowField = findField(strShadowFieldName);
				if (objShadowField == null) {
					objShadowField = (DataDictField) objField.clone();

					objShadowField.setPhysicalName(strShadowFieldName);
					objShadowField
							.setFlag(16777216);
					objShadowField
							.setFlag(33554432);
					objShadowField.setId(nNewFieldId++);

					// Only virtual fields get the suffixed origin name; table columns keep the
					// cloned origin name.
					if (!objField
							.isFlagSet(2097152)) {
						String strShadowOriginFieldName = objShadowField
								.getOriginFieldName();
						if (strShadowOriginFieldName.length() > 0) {
							strShadowOriginFieldName += strShadowSuffix;
							objShadowField
									.setOriginFieldName(strShadowOriginFieldName);
						}
					}

					// report all new added shadow columns
					if (bNewLanguage) {
						objShadowField.setStatusFlag(0, 7);
						objShadowField.setStatusFlag(1, 7);
						setStatusFlag(0, 11);
						setStatusFlag(1, 11);
					}

					// set update status bit 17 on the shadow column for a new
					// language, or when the base field's status calls for it
					if (bNewLanguage) {
						objShadowField.setStatusFlag(1, 17);
					} else if (!isStatusFlagSet(1, 7)) {
						if (objField.isStatusFlagSet(1, 7)
								&& objField.getDefaultValue() != null) {
							if (objField.getDefaultValue().trim().length() > 0) {
								objShadowField.setStatusFlag(1, 17);
							}
						} else if (objField.isStatusFlagSet(1, 8)
								&& objShadowField.isStatusFlagSet(1, 7)) {
							objShadowField.setStatusFlag(1, 17);
						}
					}

					// Add the new created multi-language field to this table
					// object.
					addField(objShadowField);
				}
			}
		}
	}

	/**
	 * Marks the joins of a normal view that carry join flag 1 with the
	 * multilingual join check status.
	 */
	public void analyzeMultilingualJoin() {
		int nJoinCnt = 0;
		int nJoinIdx = 0;
		DataDictJoin objJoin = null;
		String strMethodName = "DataDictTable.analyzeMultilingualJoin";

		// Only normal views are handled; a null join throws.
		if (isNormalView()) {
			nJoinCnt = getJoinCount();
			for (nJoinIdx = 0; nJoinIdx < nJoinCnt; nJoinIdx++) {
				objJoin = getJoin(nJoinIdx);
				if (objJoin == null)
					throw new CboError(145752598,
							strMethodName, null);

				if (objJoin
						.isFlagSet(1))
					objJoin
							.setStatusFlag(0, 3);
			}
		}
	}

	/**
	 * Adds a shadow index for each non-base language to every index that
	 * contains a base multilingual field. The shadow index uses the
	 * language specific field names.
	 */
	public void addMultilingualIndexes(DataDictionary ddLangDataDict,
			boolean bNewLanguage) {
		String strMethodName = "DataDictTable.addMultilingualIndexes";
		int nIndexCnt = getIndexCount();
		int nNewIndexId = nIndexCnt;
		int nLanguageCnt = ddLangDataDict.getLanguageCount();
		int nFieldIdx = 0;
		int nFieldCnt = 0;
		DataDictIndex ddIndex = null;
		DataDictField ddField = null;
		String strFieldName = "";
		String strNewFieldList = "";
		boolean bIsMultilingualIndex = false;
		boolean bHasMultingualIndex = false;
		String strMultilingualSuffix = "";
		String strNewIndexName = "";
		DataDictIndex ddShadowIndex = null;

		// Add shadow indexes for each language, suffix with multilingual
		// code
		for (int nLanguageIdx = 0; nLanguageIdx < nLanguageCnt; nLanguageIdx++) {
			DataDictLanguage ddLanguage = ddLangDataDict
					.getLanguage(nLanguageIdx);
			if (ddLanguage == null)
				throw new CboError(145752602,
						strMethodName, new String[] { "" });

			if (ddLanguage.IsBaseLanguage())
				continue;

			strMultilingualSuffix = ddLanguage.getMultilingualCode();

			// multilingual indexes are named by multilingual field
			for (int nIndexIdx = nIndexCnt - 1; nIndexIdx >= 0; nIndexIdx--) {
				strNewFieldList = "";
				bIsMultilingualIndex = false;
				ddIndex = getIndex(nIndexIdx);
				if (ddIndex == null)
					throw new CboError(145752615,
							strMethodName, new String[] { getName() });

				// skip generated multilingual indexes
				if (ddIndex.isFlagSet(32))
					continue;

				nFieldCnt = ddIndex.getFieldCnt();
				for (nFieldIdx = 0; nFieldIdx < nFieldCnt; nFieldIdx++) {
					strFieldName = ddIndex.getFieldNameAt(nFieldIdx);
					ddField = findField(strFieldName);
					if (ddField == null)
						throw new CboError(
								145752468,
								strMethodName, new String[] { getName() });

					// The new field list is joined with ":", and each base multilingual field name
					// gets the language suffix.
					if (strNewFieldList.length() > 0) {
						strNewFieldList += ":";
					}

					if (ddField
							.isFlagSet(16777216)
							&& (!ddField
									.isFlagSet(33554432))) {
						bIsMultilingualIndex = true; // base language field
						bHasMultingualIndex = true;

						// Replace the base language field name with multiple
						// language field name
						strNewFieldList += strFieldName + strMultilingualSuffix;
					} else {
						strNewFieldList += strFieldName;
					}
				}

				if (bIsMultilingualIndex) {
					// Add a new multilingual index in related table object for
					// each language
					strNewIndexName = ddIndex.getName()
							+ strMultilingualSuffix;
					// A name over 18 characters is logged at SEVERE and that index is skipped; the
					// other indexes are still processed. A 16-character name plus a 3-character
					// code gives 19 and is skipped.
					if (strNewIndexName.length() > 18) {
						// skip and trace into log when the multilingual index
						// name is longer than 18 characters
						String strErrFormat = ClfyResource.getString(UtlMisc
								.getResourceIdFromMsgID(145752616));
						String strErr = MessageFormat
								.format(strErrFormat, new String[] {
										strNewIndexName, getName() });

						ddLangDataDict
								.getDataDictCompnt()
								.schemaTrace(
										SeverityLevel.SEVERE,
										strMethodName,
										"Creating", getName(), "Table", getId(), "Index",
										strNewIndexName, strErr);
						// don't create the multilingual index when its name is
						// too long,
						// continue to check next multilingual index
						continue;
					}

					// Lookup is case-insensitive, so an existing shadow index of any case blocks a
					// new one.
					ddShadowIndex = findIndex(strNewIndexName);
					if (ddShadowIndex == null) {
						ddShadowIndex = (DataDictIndex) ddIndex.clone();

						ddShadowIndex.setName(strNewIndexName);
						ddShadowIndex.setFieldNames(strNewFieldList);
						ddShadowIndex
								.setFlag(32);
						ddShadowIndex.setSeqId(nNewIndexId++);

						if (bNewLanguage) {
							// report all new added shadow indexes
							ddShadowIndex.setStatusFlag(0, 7);
							ddShadowIndex.setStatusFlag(1, 7);
							setStatusFlag(0, 11);
							setStatusFlag(1, 11);
						}

						addIndex(ddShadowIndex);
					}
				}
			}

			// stop when no multilingual index has been found
			if (!bHasMultingualIndex)
				return;
		}
	}

	public DataDictIndex findIndex(String strIndexName) {
		DataDictIndex index = null;
		int nIndexCount = getIndexCount();
		for (int nIndexIdx = 0; nIndexIdx < nIndexCount; nIndexIdx++) {
			index = getIndex(nIndexIdx);
			if (strIndexName.compareToIgnoreCase(index.getName()) == 0) {
				break;
			}
			// Reset on each miss, so a search with no match, including an empty index list,
			// returns null.
			index = null;
		}
		return index;
	}

	// find the first index from nStartIndexIdx on that contains the field
	public DataDictIndex findIndexWithField(String strFieldName,
			int nStartIndexIdx) {
		DataDictIndex index = null;
		int nFieldIdx = 0;
		int nFieldCnt = 0;
		int nIndexIdx = 0;
		int nIndexCnt = 0;
		String strIndexFieldName = "";

		nIndexCnt = getIndexCount();
		// Passing the index just after a previous hit continues the search from there. Names are
		// compared case-insensitively, and null is returned when no later index has the field.
		for (nIndexIdx = nStartIndexIdx; nIndexIdx < nIndexCnt; nIndexIdx++) {
			index = getIndex(nIndexIdx);
			nFieldCnt = index.getFieldCnt();
			for (nFieldIdx = 0; nFieldIdx < nFieldCnt; nFieldIdx++) {
				strIndexFieldName = index.getFieldNameAt(nFieldIdx);
				if (strIndexFieldName.compareToIgnoreCase(strFieldName) == 0) {
					break;
				}
			}

			if (nFieldIdx != nFieldCnt) {
				return index;
			}
			index = null;
		}
		return index;
	}

	public void addViewId(int nViewId) {
		// Only host tables and unions record view ids; the same id may be recorded more than once.
		if (!isNormalView()) {
			m_ViewIdArray.add(new Integer(nViewId));
		}
	}

	public void addViewArray(int nViewId) {
		// Views are ignored, and each view id is kept only once.
		if (isView()) {
			return;
		}

		boolean exist = false;
		for (int nIdx = 0; nIdx < m_ViewArray.size(); nIdx++) {
			if (nViewId == ((Integer) m_ViewArray.get(nIdx)).intValue()) {
				exist = true;
				break;
			}
		}

		if (!exist) {
			m_ViewArray.add(new Integer(nViewId));
		}
	}

	public DataDictRelation getRelation(int nIndex) {
		if (nIndex < m_RelationArray.size()) {
			return (DataDictRelation) m_RelationArray.get(nIndex);
		}
		return null;
	}

	public DataDictRelation findRelation(DataDictionary dict, String strName) {
		// View relations are built lazily, only when a bracketed name is asked for.
		if (isViewRelation(strName)) {
			buildViewRelations(dict);
		}

		return (DataDictRelation) m_MapName2Relation.get(strName.toLowerCase()
				.trim());
	}

	public DataDictRelation findRelation(String strName) {
		return (DataDictRelation) m_MapName2Relation.get(strName.toLowerCase()
				.trim());
	}

	public DataDictRelation findRelation(int nRelId) {
		return (DataDictRelation) m_MapID2Relation.get(new Integer(nRelId));
	}

	public DataDictRelation findRelationBySerialSearch(int nRelationId) {
		DataDictRelation relation = null;
		int nRelationIdx = 0;
		int nRelationCount = 0;

		nRelationCount = getRelationCount();
		for (nRelationIdx = 0; nRelationIdx < nRelationCount; nRelationIdx++) {
			relation = getRelation(nRelationIdx);
			if (relation.getId() == nRelationId)
				return relation;
		}
		return null;
	}

	public void addRelation(DataDictRelation relation) {
		// reject relations with a name that is already used
		if (m_MapName2Relation.get(relation.getName().toLowerCase().trim()) != null) {
			throw new CboError(145752471,
					"DataDictTable.addRelation",
					new String[] { relation.getName() });
		}

		relation.m_fromTable = this;
		m_RelationArray.add(relation);
		m_MapID2Relation.put(new Integer(relation.getId()), relation);

		m_MapName2Relation.put(relation.getName().toLowerCase().trim(),
				relation);
	}

	// For view, build the relations from dict
	void buildViewRelations(DataDictionary dict) {
		buildViewRelations(dict, false);
	}

	// bLocalOnly is passed on to the table and origin field lookups.
	void buildViewRelations(DataDictionary dict, boolean bLocalOnly) {
		int i, nFieldCount;
		int nRelId = 1000;
		DataDictTable view = null;

		// Relations are built at most once. SQL views return before the flag is set, so they are
		// checked again on every call.
		if (m_bRelDone == true) {
			return;
		}

		// no relation for SQL view
		if (isSqlView()) {
			return;
		}

		// for host table or host union, build relations of views
		if (isNormalView() == false) {
			// A host table or union builds no relations of its own; it only triggers the build in
			// each normal view registered through addViewId.
			for (i = 0; i < m_ViewIdArray.size(); i++) {
				view = (DataDictTable) dict.findTable(((Integer) m_ViewIdArray
						.get(i)).intValue(), bLocalOnly);
				if (view != null) {
					if (view.isNormalView()) {
						view.buildViewRelations(dict, bLocalOnly);
					}
				}
			}

			m_bRelDone = true;

			return;
		}

		// build relations for normal view
		DataDictField field;
		DataDictField originField;
		nFieldCount = getFieldCount();
		for (i = 0; i < nFieldCount; i++) {
			field = getField(i);
			originField = (DataDictField) getField(i).getOriginField(dict,
					bLocalOnly);

			// field should be objid of table (or union)
			if ((originField != null)
					&& (originField.getName().compareToIgnoreCase(
							"objid") == 0)) {
				addViewRelations(dict, field, originField, nRelId);
			}
		}

		// If addViewRelations throws, this flag stays false and the next call tries again.
		m_bRelDone = true;
	}

	// view relation names carry the view part in brackets at the head or
	// the tail, e.g. [prefix.physicalField]
	public static boolean isViewRelation(String strRel) {
		return ((strRel.length() != 0) && (strRel.charAt(0) == '[' || strRel
				.charAt(strRel.length() - 1) == ']'));
	}

	/*
	 * strip the [view] part from the head or the tail of a view relation name
	 * 
	 * @param strRelName relation object name of view
	 * 
	 * @return return relation name without [view]
	 */
	static String stripViewInfo(String strRelName) {
		int nStart = 0;
		int nEnd = 0;

		strRelName = strRelName.trim();

		if (strRelName.length() != 0) {
			nStart = strRelName.indexOf('[');
			nEnd = strRelName.indexOf(']');

			// Moves past the ']' itself. With no ']', nEnd becomes 0, and a head '[' then returns
			// the whole string.
			nEnd++; // omit

			// need strip it only if the [ or ] is located end to head or vice
			// versa
			if (nStart == 0) {
				return strRelName.substring(nEnd);
			} else if (nEnd == strRelName.length()) {
				return strRelName.substring(0, nStart);
			}
		}

		return strRelName;
	}

	/*
	 * get view field name from view relation: fld for [prefix.fld]
	 * 
	 * @param strRelName relation object name of view
	 * 
	 * @return return view field name or an empty string
	 */
	static String getViewField(String strRelName) {
		if (isViewRelation(strRelName)) {
			// Takes the text after the first '.' up to the next ']', e.g. "[prefix.fld]" gives
			// "fld".
			strRelName = strRelName.substring(strRelName.indexOf('.') + 1);
			strRelName = strRelName.substring(0, strRelName.indexOf(']'));
			return strRelName;
		}

		return "";
	}
}
