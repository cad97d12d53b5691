package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import java.io.Serializable;

/**
 * Table or view of a data dictionary that compares a modifying schema with a base schema and
 * records the outcome as status flags on itself and on its fields, joins, relations, indexes and
 * SQL strings.
 */
public final class DataDictTable
    extends SchemaStatus
    implements Cloneable, Serializable
{
    private String m_strName = "";
    private String m_strComment = "";
    private int m_nSeqId ;

    /**
     * Each constant is a single bit: 512*1024 = 524288 (0x80000), 2048*1024 = 0x200000, 4096*1024
     * = 0x400000 and 8192*1024 = 0x800000, so they can be added or ORed into one mask.
     */
    static int TABLE_FLAGS_CACHEOBJID       = 512*1024;
    static int TABLE_FLAGS_ALLOW_FLEX       = 2048*1024;
    static int TABLE_FLAGS_FLEX_TABLE       = 4096*1024;
    static int TABLE_FLAGS_LOGICAL_OBJECT   = 8192*1024;

    /**
     * Copies into modTable every base field and join that modTable lacks. Entries modTable already
     * has are left untouched. A copy is marked dropped when bDropBaseLine is set and it has the
     * baseline flag, or when bDropCustom is set and it lacks that flag. With both set, every
     * copied entry is dropped.
     */
    void compareBaseToModifyingUnionView(DataDictionary dict,
            DataDictTable modTable, DataDictionary modDict, boolean bDropBaseLine,
            boolean bDropCustom)
    {
        DataDictField baseField = null;
        DataDictField modField = null;
        boolean bDelete = false;
	// The count is read once. addField grows modTable, not this table, so the loop bound stays
	// valid.
	int nBaseFieldCount = getFieldCount();
	for (int nBaseFieldIdx=0; nBaseFieldIdx<nBaseFieldCount; nBaseFieldIdx++) { 
	    baseField = getField(nBaseFieldIdx);
	    modField = modTable.findField(baseField.getName());
	    bDelete=false;
	    if (modField == null) {
		// The clone is changed and attached to modTable, so the base field keeps its id and owner.
		modField = (DataDictField)baseField.clone();
		if (bDropBaseLine && (modField.isFlagSet(1))) {
		    bDelete = true;
		} else if (bDropCustom && (! modField.isFlagSet(1))) {
		    bDelete = true;
		}
		if (bDelete) {
		    // Dropped fields get their id shifted by 1000000, e.g. 42 becomes 1000042.
		    modField.setId(1000000+modField.getId());
		    modField.setStatusFlag(0, 17);
		    modTable.setStatusFlag(0, 11);
		    modTable.setStatusFlag(1, 8);
		    modField.setStatusFlag(0, 9);
		    modField.setStatusFlag(1, 9);
		}
		modField.m_table = modTable;
		modTable.addField(modField);
	    }
	}

        // joins
        DataDictJoin baseJoin = null;
        DataDictJoin modJoin = null;

	int nBaseJoinCount = getJoinCount();
	for (int nBaseJoinIdx=0; nBaseJoinIdx<nBaseJoinCount; nBaseJoinIdx++) { 
	    baseJoin = getJoin(nBaseJoinIdx);
	    modJoin = modTable.findJoin(modDict, dict, baseJoin);
	    bDelete=false;
	    if (modJoin == null) {
		// Built with this table as owner. m_view is moved to modTable before defineJoin.
		modJoin = new DataDictJoin(baseJoin, this);

		if (bDropBaseLine && (modJoin.isFlagSet(8))) {
		    bDelete = true;
		} else if (bDropCustom && (! modJoin.isFlagSet(8))) {
		    bDelete = true;
		}
		if (bDelete) {
		    modJoin.setStatusFlag(0, 17);
		    modTable.setStatusFlag(0, 11);
		    modTable.setStatusFlag(1, 8);
		    modJoin.setStatusFlag(0, 9);
		    modJoin.setStatusFlag(1, 9);
		}
		modJoin.m_view = modTable;
		modTable.defineJoin(modJoin);
	    }
	}

    }

    /**
     * Same as compareBaseToModifyingUnionView, plus origin field names for dropped fields, a
     * predecessor-join drop rule, optimization marking of dropped joins and copying of the filter
     * SQL string.
     */
    void compareBaseToModifyingClarifyView(DataDictionary dict,
            DataDictTable modTable, DataDictionary modDict, boolean bDropBaseLine,
            boolean bDropCustom)
    {
        DataDictField baseField = null;
        DataDictField modField = null;
        DataDictField baseOriginField = null;
        boolean bDelete = false;
	int nBaseFieldCount = getFieldCount();
	for (int nBaseFieldIdx=0; nBaseFieldIdx<nBaseFieldCount; nBaseFieldIdx++) { 
            String strOriginFieldName = "";
	    baseField = getField(nBaseFieldIdx);
	    modField = modTable.findField(baseField.getName());
	    bDelete=false;
	    if (modField == null) {
		modField = (DataDictField)baseField.clone();
		if (bDropBaseLine && (modField.isFlagSet(1))) {
		    bDelete = true;
		} else if (bDropCustom && (! modField.isFlagSet(1))) {
		    bDelete = true;
		}
		if (bDelete) {
		    modField.setId(1000000+modField.getId());
		    modField.setStatusFlag(0, 17);
		    modTable.setStatusFlag(0, 11);
		    modTable.setStatusFlag(1, 8);
		    modField.setStatusFlag(0, 9);
		    modField.setStatusFlag(1, 9);

                    // True exactly when bit 0x200000 of the field flags is set.
                    if ((baseField.getFlags()
                                & 0x200000) == 2097152) {
                        // local fields have no origin field
                        strOriginFieldName = "";
                    } else {
                        baseOriginField = baseField.getOriginField(dict, true);
                        if (baseOriginField == null) {
                            // A non-local field must resolve to an origin field, otherwise the
                            // comparison stops with an error.
                            throw new CboError(145752277,
                                    "DataDictTable.compareBaseToModifyingClarifyView",
                                    new String[]{"baseOriginField is null" });
                        }
                        strOriginFieldName = baseOriginField.getName();
                    }
		    modField.setOriginFieldName(strOriginFieldName);
		}
		modField.m_table = modTable;
		modTable.addField(modField);
	    }
	}


        // joins
        DataDictJoin baseJoin = null;
        DataDictJoin modJoin = null;
        DataDictRelation baseRelation = null;

	int nBaseJoinCount = getJoinCount();
	for (int nBaseJoinIdx=0; nBaseJoinIdx<nBaseJoinCount; nBaseJoinIdx++) { 
	    baseJoin = getJoin(nBaseJoinIdx);
	    modJoin = modTable.findJoin(modDict, dict, baseJoin);
	    bDelete=false;
	    if (modJoin == null) {
		modJoin = new DataDictJoin(baseJoin, this);

		if (bDropBaseLine && (modJoin.isFlagSet(8))) {
		    bDelete = true;
		} else if (bDropCustom && (! modJoin.isFlagSet(8))) {
		    bDelete = true;
                } else if (baseJoin.getJoinFlag() < 3) {
                    baseRelation = baseJoin.getRel(dict);
                    if (modTable.findPredecessorJoin(modJoin, modDict, baseRelation) != null) {
                        // a base join that already has a predecessor join
                        // in the modifying view is dropped
                        bDelete = true;
                    }
                }
		if (bDelete) {
		    modJoin.setStatusFlag(0, 17);
		    modTable.setStatusFlag(0, 11);
		    modTable.setStatusFlag(1, 8);
		    modJoin.setStatusFlag(0, 9);
		    modJoin.setStatusFlag(1, 9);

                    // Status 3 goes on the dropped join and on this base table, not on modTable.
                    if (modJoin.isFlagSet(1)) {
                        modJoin.setStatusFlag(0, 3);
                        setStatusFlag(0, 3);
                    }
		}
		modJoin.m_view = modTable;
		modTable.defineJoin(modJoin);
	    }
	}

        DataDictSqlString modFilterSqlString = modTable.getFilterSqlString();
        DataDictSqlString baseFilterSqlString = getFilterSqlString();
        bDelete = false;
        // The base filter is copied only when the modifying view has none. In that case modTable
        // is marked changed whether or not the copy is dropped.
        if ((modFilterSqlString == null) && (baseFilterSqlString != null)) {
            modFilterSqlString = (DataDictSqlString)baseFilterSqlString.clone();
            if (bDropBaseLine && (modFilterSqlString.isFlagSet(8))) {
                bDelete = true;
            } else if (bDropCustom && (! baseFilterSqlString.isFlagSet(8))) {
                bDelete = true;
            }
            modFilterSqlString.setStatusFlag(0, 17);
            modTable.setStatusFlag(0, 11);
            modTable.setStatusFlag(0, 8);
            modTable.setStatusFlag(1, 8);
            if (bDelete) {
                modFilterSqlString.setStatusFlag(0, 9);
                modFilterSqlString.setStatusFlag(1, 9);
                // A dropped filter is not attached. modTable keeps a null filter.
                modTable.setFilterSqlString(null);
            } else {
                modFilterSqlString.setStatusFlag(0, 8);
                modFilterSqlString.setStatusFlag(1, 8);
                modTable.setFilterSqlString(modFilterSqlString);
            }
        }
    }

    /**
     * For each non-local field, checks that its origin table id and origin field name still
     * resolve to the same table and field. A mismatch throws. When only the field id differs, the
     * resolved id is taken over.
     */
    void confirmOriginField(DataDictionary dict)
    {
        final String strMethodName = "DataDictTable.confirmOriginField";
        // confirm that origin field still points to same field
        DataDictField modField = null;
	DataDictField resolvedField = null;
        DataDictTable modOriginTable = null;

        int nResolvedOriginTableId = 0;
        int nResolvedOriginFieldId = 0;
        String strResolvedOriginFieldName = "";
        int nModifyingOriginTableId = 0;
        int nModifyingOriginFieldId = 0;
        String strModifyingOriginFieldName = "";

	int nModifyingFieldCount = getFieldCount();
	for (int nModifyingFieldIdx = 0; nModifyingFieldIdx < nModifyingFieldCount; nModifyingFieldIdx ++) {
            modField = getField(nModifyingFieldIdx);
            if (modField == null) {
                throw new CboError(145752277, strMethodName,
                        new String[]{"modField is null" });
            }

            if ((modField.getFlags() & 0x200000)
                    == 2097152) {
                continue;
            }

            nModifyingOriginTableId = modField.getOriginTableId();
            nModifyingOriginFieldId = modField.getOriginFieldId();
            strModifyingOriginFieldName = modField.getOriginFieldName();

            modOriginTable = dict.findTable(nModifyingOriginTableId,true);
            if (modOriginTable == null) {
                // Retries with the id plus 1000000, the same offset this class adds to the ids of
                // dropped fields.
                modOriginTable = dict.findTable(1000000+nModifyingOriginTableId,true);
            }
            if (modOriginTable == null) {
                throw new CboError(145752277, strMethodName,
                        new String[]{"modOriginTable is null" });
            }

            resolvedField = modOriginTable.findField(strModifyingOriginFieldName);

            nResolvedOriginTableId = resolvedField.getTableId();
            nResolvedOriginFieldId = resolvedField.getId();
            strResolvedOriginFieldName = resolvedField.getName();

            // Table ids must match exactly. Field names match case-insensitively.
            if ((nResolvedOriginTableId != nModifyingOriginTableId) ||
                    strResolvedOriginFieldName.compareToIgnoreCase(strModifyingOriginFieldName) != 0) {
                // the origin field must resolve to the same table and field name
                throw new CboError(145752277, strMethodName,
                        new String[]{"resolved and modifying tables are different" });
            }

            if (nResolvedOriginFieldId != nModifyingOriginFieldId) {
                // only the origin field id differs: take over the resolved id
                modField.setOriginFieldId(nResolvedOriginFieldId);
                // The optimized origin follows only when it pointed at the old origin pair.
                // Example: origin (10, 5) and optimized (10, 5) becomes optimized field id =
                // resolved id. Optimized (20, 3) is left as is.
                if ((nModifyingOriginTableId == modField.getOptimizedOriginTableId()) &&
                        (nModifyingOriginFieldId == modField.getOptimizedOriginFieldId())) {
                    modField.setOptimizedOriginFieldId(nResolvedOriginFieldId);
                }
                modField.setStatusFlag(0, 8);
                setStatusFlag(0, 11);
            }

        }

    }

    /**
     * For joins with join flag below 3 that have a counterpart in baseTable, switches the join to
     * the relation resolved by attributes. The old join is kept as a separate entry marked for
     * deletion.
     */
    void confirmJoinRelationId(DataDictionary dict,
            DataDictionary baseDict, DataDictTable baseTable)
    {
        if (baseTable == null) {
            throw new CboError(145752277, "DataDictTable.confirmJoinRelationId",
                    new String[]{"baseTable is null" });
        }
        DataDictJoin modJoin = null;
        DataDictRelation modRelation = null;
        DataDictRelation baseRelation = null;
        DataDictRelation resolvedRelation = null;
        DataDictJoin baseJoin = null;
        int nResolvedRelId = -1;
        // The count is read once, so joins added by defineJoin inside the loop are not part of
        // this pass.
        int nModifyingJoinCount = getJoinCount();
	for (int nModifyingJoinIdx = 0; nModifyingJoinIdx < nModifyingJoinCount; nModifyingJoinIdx++) {
            modJoin = getJoin(nModifyingJoinIdx);
            if (modJoin == null) {
                throw new CboError(145752277,
                        "DataDictTable.confirmJoinRelationId",
                        new String[]{"modJoin is null" });
            }

            if (modJoin.getJoinFlag() >= 3) {
                // do nothing
                continue;
            }

            // grab the corresponding join from the baseTable
            // if no corresponding join from baseTable, do nothing
            modRelation = modJoin.getRelBySerialSearch(dict);
            // Every join with join flag below 3 must have a relation in dict, even if baseTable
            // has no counterpart.
            if (modRelation == null) {
                throw new CboError(145752277,
                        "DataDictTable.confirmJoinRelationId",
                        new String[]{"modRelation is null" });
            }
            baseJoin = baseTable.findJoin(baseDict, dict, modJoin);
            if (baseJoin != null) {
                baseRelation = baseJoin.getRel(baseDict);
                resolvedRelation = findRelationByAttributes(modRelation,baseRelation);
                nResolvedRelId = resolvedRelation.getId();

                // if same relationid, then do nothing
                // else change original relationid to new relationid
                if (nResolvedRelId != modRelation.getId()) {
                    // The copy is taken before setRelId, so it still carries the old relation.
                    DataDictJoin deleteJoin = new DataDictJoin(modJoin, this);
                    deleteJoin.setStatusFlag(0, 9);
                    deleteJoin.setStatusFlag(1, 9);
                    deleteJoin.m_view = this;
                    defineJoin(deleteJoin);
                    modJoin.setRelId(nResolvedRelId);
                    modJoin.setRel(resolvedRelation);
                    modJoin.setStatusFlag(0, 7);
                    setStatusFlag(0, 11);
                }
            }
	}
    }

    /**
     * For relations of type 5, checks that the inverse relation in dict has the same id as in
     * baseDict. The first mismatch or missing modifying inverse relation sets status (1, 11) and
     * returns. An inverse table missing from dict skips that relation. One missing from baseDict
     * ends the whole check.
     */
    void checkMTMRelationId(DataDictionary dict, DataDictionary baseDict) 
    {
        if ((dict == null) || (baseDict == null)) {
            throw new CboError(145752277, "DataDictTable.checkMTMRelationId",
                new String[]{"input params are null" });
        }

        DataDictRelation relation = null;
        DataDictRelation modInverseRelation = null;
        DataDictRelation baseInverseRelation = null;

        DataDictTable modInverseTable = null;
        DataDictTable baseInverseTable = null;

        String strInverseRelationName = "";
        String strInverseTableName = "";

	int nModifyingInverseRelId = -1;
        int nBaseInverseRelId  = -1;

        int nRelationCount = getRelationCount();

        for (int nRelationIdx=0; nRelationIdx<nRelationCount; nRelationIdx++) {
            relation = getRelation(nRelationIdx);

            if (relation == null) {
                throw new CboError(145752277,
                    "DataDictTable.checkMTMRelationId",
                    new String[]{"relation is null" });
            }

            if (relation.getRelType() == 5) {

                strInverseTableName = relation.getInverseTableName();
                strInverseRelationName = relation.getInverseName();

                modInverseTable = dict.findTable(strInverseTableName, true);

                if (modInverseTable != null) {
                    // find relation in modifying table with same name as in relation
                    modInverseRelation = modInverseTable.findRelation(strInverseRelationName);

                    if (modInverseRelation == null) {
                        this.setStatusFlag(1, 11);
                        return;
                    } else {
                        nModifyingInverseRelId = modInverseRelation.getId();
                        // grab base relation
                        baseInverseTable = baseDict.findTable(strInverseTableName, true);
                        if (baseInverseTable == null) {
                            return;
                        } else {
                            baseInverseRelation = baseInverseTable.findRelation(strInverseRelationName);
                       
                            nBaseInverseRelId = baseInverseRelation.getId();
                            if (nModifyingInverseRelId != nBaseInverseRelId) {
                                this.setStatusFlag(1, 11);
                                return;
                            }
                        }
                    }
                   
                }
            }
        }
    }

    /**
     * Marks with status 3 every field with a nonzero optimized flag and every join with flag 1,
     * and also marks this table when any is found.
     */
    void checkForOptimization()
    {
        DataDictField field = null;
        DataDictJoin join = null;
	int nFieldCount = getFieldCount();
        for (int nFieldIdx = 0; nFieldIdx < nFieldCount; nFieldIdx++) {
            field = getField(nFieldIdx);
            if (field.getOptimizedFlag() != 0) {
                field.setStatusFlag(0, 3);
                setStatusFlag(0, 3);
            }
        }
	int nJoinCount = getJoinCount();
	for (int nJoinIdx = 0; nJoinIdx < nJoinCount; nJoinIdx++) {
            join = getJoin(nJoinIdx);
            if (join.isFlagSet(1)) {
                join.setStatusFlag(0, 3);
                setStatusFlag(0, 3);
            }
        }
    }

    /**
     * Compares this modifying table with baseTable of the same name and id, then hands off to the
     * comparison for its kind: table, SQL view, view or union view.
     */
    void compareModifyingSchemaToBase(DataDictionary dataDict,
            DataDictionary baseDataDict, DataDictTable baseTable,
            boolean bForceDbmsCheck)
    {
        // Names are compared case-insensitively. Ids must then match exactly, or a different error
        // code is thrown.
        if (getName().compareToIgnoreCase(baseTable.getName()) != 0) {
            throw new CboError(145752570, "DataDictTable.compareModifyingSchemaToBase",
                new String[]{m_strName,baseTable.m_strName });
        }
        if (getId() != baseTable.getId()) {
            String strId = "" + getId();
            String strAdpId = "" + baseTable.getId();
            throw new CboError(145752571, "DataDictTable.compareModifyingSchemaToBase",
                new String[]{strId,strAdpId });
        }

        boolean bDiffers = bChangeObjId(baseTable);
        // Object groups are compared only when the comments are equal. Otherwise bDiffers is
        // already true.
        if (!DdDataDictCompnt.isDdStringEqual(m_strComment, baseTable.m_strComment)) 
            bDiffers = true;
        else if (getObjGroup().compareToIgnoreCase(baseTable.getObjGroup())!=0)
            bDiffers = true;
        if (getSQLBaseTableName().compareToIgnoreCase(baseTable.getSQLBaseTableName())!=0) {
            bDiffers = true;
            DataDictField keyField = findKeyField();
            // a differing SQL base table name is reported on the key field
            keyField.setStatusFlag(0, 8);
            setStatusFlag(0, 11);
        }
        // the CACHEOBJID flag is ignored in this comparison
        if ((getFlags() | TABLE_FLAGS_CACHEOBJID) != (baseTable.getFlags() | TABLE_FLAGS_CACHEOBJID))
            bDiffers = true;
        if (m_nSeqId != baseTable.m_nSeqId) 
            bDiffers = true;
        if (bDiffers)
            setStatusFlag(0, 8);

        // The bits are distinct, so the sum equals their OR: 2097152 + 4194304 + 8388608 =
        // 14680064 (0xE00000). A change here is recorded in status slot 1, not slot 0.
        int nFlagMask = DataDictTable.TABLE_FLAGS_ALLOW_FLEX 
                + DataDictTable.TABLE_FLAGS_FLEX_TABLE 
                + DataDictTable.TABLE_FLAGS_LOGICAL_OBJECT;

        if ((getFlags() & nFlagMask) != (baseTable.getFlags() & nFlagMask))
            setStatusFlag(1, 8);

        if (isTable()) {
            compareModifyingTableToBase(dataDict, baseDataDict, baseTable, bForceDbmsCheck);
            if (isStatusFlagSet(0, 8) 
                || isStatusFlagSet(0, 11)
                || isStatusFlagSet(0, 7)) {
                // Runs only after compareModifyingTableToBase, so any status 8, 11 or 7 it set in
                // slot 0 also counts.
                setFlag(TABLE_FLAGS_CACHEOBJID);
            }
        } else if (isSqlView()) {
            // a forced check always marks the view for update
            if (bForceDbmsCheck) {
                setStatusFlag(0, 8);
                setStatusFlag(1, 8);
            }
            compareModifyingSQLViewToBase(dataDict, baseTable);
        } else if (isNormalView()) {
            // a forced check always marks the view for update
            if (bForceDbmsCheck) {
                setStatusFlag(0, 8);
                setStatusFlag(1, 8);
            }
            compareModifyingClarifyViewToBase(dataDict, baseDataDict, baseTable, bForceDbmsCheck);
        } else if (isUnionView()) {
            // a forced check always marks the view for update
            if (bForceDbmsCheck) {
                setStatusFlag(0, 8);
                setStatusFlag(1, 8);
            }
            compareModifyingUnionViewToBase(dataDict, baseDataDict, baseTable);
        }


	// Set last, after every branch, whatever kind of table this is.
	setStatusFlag(0, 1);
	setStatusFlag(1, 1);

	return;
    }

    /**
     * Marks fields, binary fields, relations and indexes that exist only here as added (status 7)
     * and the table as changed. Matching entries are compared by their own methods. Entries that
     * exist only in baseTable are not visited.
     */
    void compareModifyingTableToBase(DataDictionary modifyingDataDict,
            DataDictionary baseDataDict, DataDictTable baseTable,
            boolean bForceDbmsCheck)
    {
        DataDictField modField = null;
        DataDictField baseField = null;
        DataDictRelation modRelation = null;
        DataDictRelation baseRelation = null;
        DataDictIndex modIndex = null;
        DataDictIndex baseIndex = null;
        DataDictSqlString modPhysicalStorageSqlString = null;
        DataDictSqlString basePhysicalStorageSqlString = null;

        // Read once and passed to every field comparison.
        int nDBType = modifyingDataDict.getDataDictCompnt().getDbType();

        // fields
        int nModifyingFieldCount = getFieldCount();
        for (int nModifyingFieldIdx = 0; nModifyingFieldIdx < nModifyingFieldCount; nModifyingFieldIdx++) {
            modField = getField(nModifyingFieldIdx);
            baseField = baseTable.findField(modField.getName());
            if (baseField == null) {
                setStatusFlag(0, 11);
                setStatusFlag(1, 8);
                modField.setStatusFlag(0, 7);
                modField.setStatusFlag(1, 7);
            } else {
                modField.compareSchemaField(modifyingDataDict, this, baseTable, baseField, bForceDbmsCheck, nDBType);
            }
        }

        // binary fields
        int nModifyingBinaryFieldCount = getBinaryFieldCount();
        for (int nModifyingBinaryFieldIdx = 0; nModifyingBinaryFieldIdx < nModifyingBinaryFieldCount; nModifyingBinaryFieldIdx++) {
            modField = getBinaryField(nModifyingBinaryFieldIdx);
            baseField = baseTable.findBinaryField(modField.getName());
            if (baseField == null) {
                setStatusFlag(0, 11);
                setStatusFlag(1, 8);
                modField.setStatusFlag(0, 7);
                modField.setStatusFlag(1, 7);
            } else {
                modField.compareSchemaField(modifyingDataDict, this, baseTable, baseField, bForceDbmsCheck, nDBType);
            }
        }

        // relations
        int nModifyingRelationCount = getRelationCount();
        for (int nModifyingRelationIdx = 0; nModifyingRelationIdx < nModifyingRelationCount; nModifyingRelationIdx++) {
            modRelation = getRelation(nModifyingRelationIdx);
            baseRelation = baseTable.findRelation(modRelation.getName());
            if (baseRelation == null) {
                setStatusFlag(0, 11);
                setStatusFlag(1, 8);
                modRelation.setStatusFlag(0, 7);
                modRelation.setStatusFlag(1, 7);
            } else {
                modRelation.compareSchemaRelation(modifyingDataDict, baseDataDict, this, baseRelation);
            }
        }

        // indices
        int nModifyingIndexCount = getIndexCount();
        for (int nModifyingIndexIdx = 0; nModifyingIndexIdx < nModifyingIndexCount; nModifyingIndexIdx++) {
            modIndex = getIndex(nModifyingIndexIdx);
            baseIndex = baseTable.findIndex(modIndex.getName());
            if (baseIndex == null) {
                setStatusFlag(0, 11);
                setStatusFlag(1, 8);
                modIndex.setStatusFlag(0, 7);
                modIndex.setStatusFlag(1, 7);
            } else {
                modIndex.compareSchemaIndex(this, baseIndex, bForceDbmsCheck);
            }
        }

        // physical storage
        modPhysicalStorageSqlString = getPhysicalStorageSqlString();
        basePhysicalStorageSqlString = baseTable.getPhysicalStorageSqlString();
        // With only a modifying string, it is marked added and the table gets status 10 in slot 1.
        // With only a base string, the base string is taken over. With neither, nothing changes.
        if ((modPhysicalStorageSqlString != null) && (basePhysicalStorageSqlString != null)) {
            modPhysicalStorageSqlString.compareSchemaSqlString(this, basePhysicalStorageSqlString);
        } else if ((modPhysicalStorageSqlString != null) && (basePhysicalStorageSqlString == null)) {
            setStatusFlag(0, 8);
            setStatusFlag(1, 10);
            modPhysicalStorageSqlString.setStatusFlag(0, 7);
            modPhysicalStorageSqlString.setStatusFlag(1, 7);
        } else if ((modPhysicalStorageSqlString == null) && (basePhysicalStorageSqlString != null)) {
            setPhysicalStorageSqlString(basePhysicalStorageSqlString);
        }
    }
}
