package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A table or view of the data dictionary. Tables carry indexes; views carry joins, and each table
 * a view uses records that view's id.
 */
public final class DataDictTable extends SchemaStatus implements Cloneable,
		Serializable {
    
	/**
	 * Fields in order; m_MapName2Field and m_MapID2Field must hold the same fields.
	 */
	ArrayList m_FieldArray = new ArrayList();
	private ArrayList m_IndexArray = new ArrayList();
    /**
     * Integer ids of views that use this table.
     */
    private ArrayList m_ViewArray = new ArrayList();
	/**
	 * Keyed by lower case field name, so lookups ignore case.
	 */
	HashMap   m_MapName2Field = new HashMap();
    /**
     * Keyed by the field id as an Integer.
     */
    HashMap   m_MapID2Field = new HashMap();
    
    /**
     * Checks that an alias is not already used by a view field or join of
     * this table for a different table. The compare does not distinguish
     * between upper cases and lower cases.
     */
    void checkAlias(DataDictionary dict, String strTableName, String strAlias,
            Object obj, boolean bCreateMode) {
        // An empty alias never clashes and skips all checks.
        if (strAlias.length() == 0)
            return;
        
        int nIdx = 0;
        DataDictField fld = null;
        DataDictJoin join = null;
        String strAliasOther = "";
        String strTableNameOther = "";
        
        for (nIdx = 0; nIdx < this.getFieldCount(); nIdx++) {
            fld = this.getField(nIdx);
            strAliasOther = fld.getSrcAlias();
            if (strAliasOther.length() == 0)
                continue;
            strTableNameOther = (fld.getOriginField(dict, false)).getTable()
                    .getName();
            // A clash needs the same alias, ignoring case, used for a different table; the same
            // alias for the same table is allowed.
            if (strAlias.compareToIgnoreCase(strAliasOther) == 0
                    && strTableName.compareToIgnoreCase(strTableNameOther) != 0) {
                // In create mode any clash throws and obj is never read, which is why createJoin
                // can pass null. Otherwise a clash is allowed only when obj isEqual the element
                // found, so an edited element does not clash with itself.
                if (bCreateMode == true) {
                    String strTrace = "Table=" + strTableName + ", Alias="
                            + strAlias;
                    throw new CboError(
                            145752513,
                            "DataDictTable.checkAlias", new String[] { strTrace });
                } else if (!((DataDictField) obj).isEqual(fld)) {
                    String strTrace = "Table=" + strTableName + ", Alias="
                            + strAlias;
                    throw new CboError(
                            145752513,
                            "DataDictTable.checkAlias", new String[] { strTrace });
                }
            }
        } /* for */
        for (nIdx = 0; nIdx < this.getJoinCount(); nIdx++) {
            join = this.getJoin(nIdx);
            // Only joins with a flag below 3 are checked, as in tableIdInUse and deleteViewField.
            if (join.getJoinFlag() < 3) {
                strAliasOther = join.getForeignAlias();
                if (strAliasOther.length() != 0) {
                    strTableNameOther = join.getRel(dict)
                            .getFromTableName();
                    if (strAlias.compareToIgnoreCase(strAliasOther) == 0
                            && strTableName
                                    .compareToIgnoreCase(strTableNameOther) != 0) {
                        if (bCreateMode == true) {
                            String strTrace = "Table=" + strTableName
                                    + ", Alias=" + strAlias;
                            throw new CboError(
                                    145752513,
                                    "DataDictTable.checkAlias",
                                    new String[] { strTrace });
                        } else if (!((DataDictJoin) obj).isEqual(join)) {
                            String strTrace = "Table=" + strTableName
                                    + ", Alias=" + strAlias;
                            throw new CboError(
                                    145752513,
                                    "DataDictTable.checkAlias",
                                    new String[] { strTrace });
                        }
                    }
                } /* if (join.getForeignAlias().length()!=0) */
                strAliasOther = join.getPrimaryAlias();
                if (strAliasOther.length() != 0) {
                    strTableNameOther = join.getRel(dict)
                            .getFromTableName();
                    if (strAlias.compareToIgnoreCase(strAliasOther) == 0
                            && strTableName
                                    .compareToIgnoreCase(strTableNameOther) != 0) {
                        if (bCreateMode == true) {
                            String strTrace = "Table=" + strTableName
                                    + ", Alias=" + strAlias;
                            throw new CboError(
                                    145752513,
                                    "DataDictTable.checkAlias",
                                    new String[] { strTrace });
                        } else if (!((DataDictJoin) obj).isEqual(join)) {
                            String strTrace = "Table=" + strTableName
                                    + ", Alias=" + strAlias;
                            throw new CboError(
                                    145752513,
                                    "DataDictTable.checkAlias",
                                    new String[] { strTrace });
                        }
                    }
                } /* if (join.getPrimaryAlias().length()!=0) */
            }
        } /* for */
        
        return;
    }

    /**
     * Validates the arguments of a relation and of its inverse relation.
     * Exclusive relations must use existing focus and physical relation
     * fields, shared consistently within an exclusive set.
     */
    void checkRelArg(DataDictionary dict, String strPhysicalName,
            int nPhysicalRelType, int nGenId, int nRelFlags, int nFlags,
            String strInverseObject, String strInverseRelName,
            String strFocusFieldName, String strPhysRelName,
            String strExclusiveSetName, boolean bCreateMode) {
        int nIdx = 0;
        
        if (bCreateMode && this.findRelation(dict, strPhysicalName) != null) {
            String strTrace = "Name=" + strPhysicalName;
            throw new CboError(145752497, "DataDictTable.checkRelArg",
                    new String[] { strTrace });
        }
        // Only the remainder modulo 8 selects the type, so 10 and 2 both mean type 2. Java's %
        // keeps the sign, so a negative type such as -3 stays -3 and falls to the default arm, as
        // do 0, 6 and 7.
        int nRelType = nPhysicalRelType % 8;
        switch (nRelType) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5: {
            // -1 is accepted; any lower gen id is rejected.
            if (nGenId < -1) {
                String strTrace = "GenId=" + nGenId;
                throw new CboError(145752495, "DataDictTable.checkRelArg",
                        new String[] { strTrace });
            }
            // Outside clfy mode, the flags must have 0x20000 set and 0x40000 clear.
            if (!dict.isClfyMode()
                    && ((nFlags & 0x20000) == 0 || (nFlags & 0x40000) != 0)) {
                String strTrace = "User mode, Flags=" + nFlags
                        + ", REL_FLAGS_REQUIRED";
                throw new CboError(145752499, "DataDictTable.checkRelArg",
                        new String[] { strTrace });
            }
            DataDictTable table = dict.findTable(strInverseObject, true);
            if (table == null) {
                String strTrace = "Inverse Table Name=" + strInverseObject;
                throw new CboError(145752492, "DataDictTable.checkRelArg",
                        new String[] { strTrace });
            }
            // Creating needs an unused inverse relation name; otherwise the inverse relation must
            // already exist.
            if (bCreateMode) {
                if (table.findRelation(dict, strInverseRelName) != null) {
                    String strTrace = "Inverse Relation Name="
                            + strInverseRelName;
                    throw new CboError(145752497,
                            "DataDictTable.checkRelArg",
                            new String[] { strTrace });
                }
            } else if (table.findRelation(dict, strInverseRelName) == null) {
                String strTrace = "Table=" + table.getName()
                        + " Inverse Relation Name=" + strInverseRelName;
                throw new CboError(145752504, "DataDictTable.checkRelArg",
                        new String[] { strTrace });
            }
            // Bit 0 of nRelFlags marks an exclusive relation. For types 2 and 3 its fields live on
            // this table, for the other types on the inverse table.
            if ((nRelFlags & 1) != 0) {
                if (nRelType != 2 && nRelType != 3) {
                    /* Fields are held by the inverse table */
                    if (table.findField(strFocusFieldName) == null
                            || table.findField(strPhysRelName) == null) {
                        String strTrace = "FocusFieldName=" + strFocusFieldName
                                + ", PhysRelName=" + strPhysRelName;
                        throw new CboError(145752500,
                                "DataDictTable.CheckRelArg",
                                new String[] { strTrace });
                    }
                    if (bCreateMode) {
                        // Within one exclusive set every relation must use the same focus and
                        // physical relation field names. A relation outside the set may use
                        // neither name. All compares ignore case.
                        for (nIdx = 0; nIdx < table.getRelationCount(); nIdx++) {
                            DataDictRelation relation = table.getRelation(nIdx);
                            if ((relation.getFlags() & 1) != 0) {
                                if (strExclusiveSetName.compareToIgnoreCase(
                                        relation.getExclusiveSetName()) == 0) {
                                    if (strFocusFieldName.compareToIgnoreCase(
                                            relation.getFocusFieldName()) != 0
                                            || strPhysRelName.compareToIgnoreCase(
                                                    relation.getPhysRelName()) != 0) {
                                        String strTrace = "FocusFieldName="
                                                + strFocusFieldName
                                                + ", PhysRelName=" + strPhysRelName;
                                        throw new CboError(145752501,
                                                "DataDictTable.CheckRelArg",
                                                new String[] { strTrace });
                                    }
                                } else if (strFocusFieldName.compareToIgnoreCase(
                                        relation.getFocusFieldName()) == 0
                                        || strPhysRelName.compareToIgnoreCase(
                                                relation.getPhysRelName()) == 0) {
                                    String strTrace = "FocusFieldName="
                                            + strFocusFieldName
                                            + ", PhysRelName=" + strPhysRelName;
                                    throw new CboError(145752501,
                                            "DataDictTable.CheckRelArg",
                                            new String[] { strTrace });
                                }
                            }
                        }
                    }
                } else {
                    /* Fields are held by this table */
                    if (this.findField(strFocusFieldName) == null
                            || this.findField(strPhysRelName) == null) {
                        String strTrace = "FocusFieldName=" + strFocusFieldName
                                + ", PhysRelName=" + strPhysRelName;
                        throw new CboError(145752500,
                                "DataDictTable.checkRelArg",
                                new String[] { strTrace });
                    }
                    if (bCreateMode) {
                        for (nIdx = 0; nIdx < this.getRelationCount(); nIdx++) {
                            DataDictRelation relation = this.getRelation(nIdx);
                            if ((relation.getFlags() & 1) != 0) {
                                if (strExclusiveSetName.compareToIgnoreCase(
                                        relation.getExclusiveSetName()) == 0) {
                                    if (strFocusFieldName.compareToIgnoreCase(
                                            relation.getFocusFieldName()) != 0
                                            || strPhysRelName.compareToIgnoreCase(
                                                    relation.getPhysRelName()) != 0) {
                                        String strTrace = "FocusFieldName="
                                                + strFocusFieldName
                                                + ", PhysRelName=" + strPhysRelName;
                                        throw new CboError(145752501,
                                                "DataDictTable.CheckRelArg",
                                                new String[] { strTrace });
                                    }
                                } else if (strFocusFieldName.compareToIgnoreCase(
                                        relation.getFocusFieldName()) == 0
                                        || strPhysRelName.compareToIgnoreCase(
                                                relation.getPhysRelName()) == 0) {
                                    String strTrace = "FocusFieldName="
                                            + strFocusFieldName
                                            + ", PhysRelName=" + strPhysRelName;
                                    throw new CboError(145752501,
                                            "DataDictTable.CheckRelArg",
                                            new String[] { strTrace });
                                }
                            }
                        }
                    }
                }
            }
            return;
        }
        default: {
            String strTrace = "RelType=" + nRelType;
            throw new CboError(145752498, "DataDictTable.checkRelArg",
                    new String[] { strTrace });
        }
        }
    }

    /**
     * Creates a relation on this table together with its inverse relation on
     * the inverse table. A relation field is added on the side whose relation
     * type is 2 or 3, unless the relation is exclusive.
     */
    public DataDictRelation createRelation(DataDictionary dict,
            String strPhysicalName, String strLogicalName,
            int nPhysicalRelType, int nGenId, int nRelFlags, int nFlags,
            String strInverseObject, String strInverseRelName,
            String strFocusFieldName, String strPhysRelName,
            String strExclusiveSetName, String strComment) {
        DataDictRelation relation = null;
        DataDictRelation relationInv = null;
        DataDictTable table = null;
        DataDictField field = null;
        int nRelType = 0;
        
        // All checks run before anything is added, so a rejected call leaves both tables
        // unchanged.
        checkRelArg(dict, strPhysicalName, nPhysicalRelType, nGenId,
                nRelFlags, nFlags, strInverseObject, strInverseRelName,
                strFocusFieldName, strPhysRelName, strExclusiveSetName, true);
        int nSid = this.maxRelId() + 1;
        /* Low 16 bits of the flags come from nRelFlags */
        nRelFlags &= 0xffff;
        nFlags &= ~0xffff;
        // Example: nRelFlags 0x12345 and nFlags 0x20007 give 0x22345. Bit 0 of the result is the
        // exclusive bit taken from nRelFlags, and the relation field tests below read it from
        // nFlags.
        nFlags |= nRelFlags;
        relation = new DataDictRelation(strPhysicalName, strLogicalName,
                nPhysicalRelType, nSid, nGenId, nFlags | 0x80000,
                strInverseObject, strInverseRelName, strFocusFieldName,
                strPhysRelName, strComment, this, strExclusiveSetName);
        this.addRelation(relation);
        nRelType = nPhysicalRelType % 8;
        // A relation field is added only for type 2 or 3 when the relation is not exclusive. Its
        // flags are 0x4000, plus 32768 when nFlags has 0x40000, plus 65536 for type 3. The default
        // string also follows 0x40000, and the id is one past the table's highest field id.
        if ((nRelType == 2 || nRelType == 3) && (nFlags & 1) == 0) {
            field = new DataDictField(relation.getPhysicalName(), "",
                    this.getId(), 0, -1, -1, -1,
                    0x4000 | ((nFlags & 0x40000) != 0 ? 32768 : 0)
                            | (nRelType == 3 ? 65536 : 0),
                    -1, -1, this.maxFieldId() + 1,
                    (nFlags & 0x40000) != 0 ? "-2" : "-3", "", this);
            this.addField(field);
        }
        
        /* Relation type seen from the inverse table */
        switch (nPhysicalRelType % 8) {
        // Types 1 and 2 swap, as do 3 and 4; type 5 is its own inverse.
        case 1:
            nRelType = 2;
            break;
        case 2:
            nRelType = 1;
            break;
        case 3:
            nRelType = 4;
            break;
        case 4:
            nRelType = 3;
            break;
        case 5:
            nRelType = 5;
            break;
        default:
            // checkRelArg has already limited the type to 1 through 5, so createRelation never
            // reaches this arm.
            nRelType = nPhysicalRelType % 8;
            break;
        }
        table = dict.findTable(strInverseObject, true);
        // The inverse relation takes its id from the inverse table's own highest relation id. It
        // shares the gen id, flags, focus field, physical relation and exclusive set, with an
        // empty logical name and comment.
        nSid = table.maxRelId() + 1;
        relationInv = new DataDictRelation(strInverseRelName, "", nRelType,
                nSid, nGenId, nFlags | 0x80000, this.getName(),
                strPhysicalName, strFocusFieldName, strPhysRelName, "",
                table, strExclusiveSetName);
        table.addRelation(relationInv);
        // The same rule is applied to the inverse type. A type 1 relation has an inverse of type
        // 2, so only the inverse table gets a field; a type 3 relation gets its field on this
        // table; type 5 gets a field on neither side.
        if ((nRelType == 2 || nRelType == 3) && (nFlags & 1) == 0) {
            field = new DataDictField(relationInv.getPhysicalName(), "",
                    table.getId(), 0, -1, -1, -1,
                    0x4000 | ((nFlags & 0x40000) != 0 ? 32768 : 0)
                            | (nRelType == 3 ? 65536 : 0),
                    -1, -1, table.maxFieldId() + 1,
                    (nFlags & 0x40000) != 0 ? "-2" : "-3", "", table);
            table.addField(field);
        }
        
        return relation;
    }

    /**
     * @param strFldNames field names separated by ':'
     * @param nIndex start from 0
     * @return the name at the given position, or "" if there is none
     */
    String getSubNameAt(String strFldNames, int nIndex) {
        int i = 0, j = 0;
        String strFldNamesLocal = strFldNames;
        // Example: "a:b" with nIndex 1 becomes "a:b:", then "b:", then "b". With nIndex 3 the
        // names run out and "" is returned.
        strFldNamesLocal += ":"; /* Terminate the last name */
        for (i = 0; i <= nIndex; i++) {
            j = strFldNamesLocal.indexOf(':');
            if (j < 0) /* Fewer names than requested */
                break;
            if (i == nIndex) {
                strFldNamesLocal = strFldNamesLocal.substring(0, j);
                break;
            } else
                strFldNamesLocal = strFldNamesLocal.substring(j + 1);
        }
        // i equals nIndex only when the name was found. A negative nIndex skips the loop and also
        // yields "".
        if (i != nIndex) /* FLD_NOT_FOUND */
            strFldNamesLocal = "";
        
        return strFldNamesLocal;
    }
    /**
     * 
     * @param dict
     * @param strName Index name.
     * @param nFlags Flags.
     * @param strFldNames Colon delimited strings.
     * @param bCreateMode <code>true</code> - called by createIndex;
     *                    <code>false</code> otherwise.
     * @return colon count + 1.
     */
    int checkIndexArg(DataDictionary dict, String strName, int nFlags, 
            String strFldNames, boolean bCreateMode) {
        int nIdx = 0, nFldCount = 1;
        DataDictIndex index = null;
        DataDictField fld = null;
        DataDictRelation rel = null;
        String strFld = "";
        
        // A duplicate index name, ignoring case, is rejected only when creating.
        if (bCreateMode == true)
            for (nIdx = 0; nIdx < this.getIndexCount(); nIdx++) {
                index = this.getIndex(nIdx);
                if ((index.getName()).compareToIgnoreCase(strName) == 0) {
                    String strTrace = "Name=" + strName;
                    throw new CboError(
                            145752507,
                            "DataDictTable::CheckIndexArg",
                            new String[] { strTrace });
                }
            } /* for */
        
        // An empty name list, an unknown name and a relation of the wrong type all raise the same
        // error code.
        if (strFldNames.length() == 0) {
            String strTrace = "FldNames=" + strFldNames;
            throw new CboError(145752502,
                    "DataDictTable::CheckIndexArg", new String[] { strTrace });
        }
        // Example: "a:b:c" gives 3; this count is returned to createIndex.
        for (nIdx = 0; nIdx < strFldNames.length(); nIdx++)
            if (strFldNames.charAt(nIdx) == ':')
                nFldCount++;
        for (nIdx = 0; nIdx < nFldCount; nIdx++) {
            strFld = getSubNameAt(strFldNames, nIdx);
            /* Check if partial index is valid */
            fld = this.findField(strFld);
            rel = this.findRelation(dict, strFld);
            if (fld == null && rel == null) {
                String strTrace = "FldNames=" + strFldNames;
                throw new CboError(145752502,
                        "DataDictTable::CheckIndexArg", new String[] { strTrace });
            }
            // A relation can be part of an index only if it is of type 2 or 3.
            if (rel != null)
                if (rel.getRelType() != 2
                        && rel.getRelType() != 3) {
                    String strTrace = "FldNames=" + strFldNames;
                    throw new CboError(
                            145752502,
                            "DataDictTable::CheckIndexArg", new String[] { strTrace });
                }
        }

        return nFldCount;
    }
    
    public DataDictIndex createIndex(DataDictionary dict, String strName, 
            int nFlags, String strFldNames) {
        // Defaults to an empty comment, no physical storage string and sequence id 0.
        return createIndex(dict, strName, nFlags, strFldNames, "", null, 0);
    }
    /**
     * 
     * @param dict
     * @param strName Index name.
     * @param nFlags Index flags.
     * @param strFldNames Colon delimited field names.
     * @param strComment Comments.
     * @param physicalStorageSqlString
     * @param nSeqId Sequence identifier.
     * @return the created index.
     */
    DataDictIndex createIndex(DataDictionary dict, String strName, int nFlags,
            String strFldNames, String strComment,
            DataDictSqlString physicalStorageSqlString,
            int nSeqId) {
        DataDictIndex idxObj = null;
        int nFldCount = 0;
        
        // Only tables carry indexes; a view is rejected.
        if (this.isView()) {
            throw new CboError(
                    145752503,
                    "DataDictTable::CreateIndex", null);
        }
        nFldCount = checkIndexArg(dict, strName, nFlags, strFldNames, true);
        // Bit 2 is always set on a created index.
        idxObj = new DataDictIndex(this, strName, nFlags | 2,
                nFldCount, strFldNames, strComment, physicalStorageSqlString, nSeqId);
        this.addIndex(idxObj);
        
        return idxObj;
    }
    /**
     * 
     * @param dict
     * @param strTableName
     * @param strRelName
     * @param strPrimaryAlias
     * @param strForeignAlias
     * @param nJoinFlag
     * @param joinThis
     * @param bCreateMode
     */
    void checkJoinArg(DataDictionary dict, String strTableName, 
            String strRelName, String strPrimaryAlias, String strForeignAlias, 
            int nJoinFlag, DataDictJoin joinThis, boolean bCreateMode) {
        DataDictRelation rel = null;
        DataDictTable table = dict.findTable(strTableName, true);
        
        if (table == null) {
            String strTrace = "Name=" + strTableName;
            throw new CboError(145752492,
                    "DataDictTable.checkJoinArg", new String[] { strTrace });
        }
        if ((rel = table.findRelation(dict, strRelName)) == null) {
            String strTrace = "Name=" + strRelName;
            throw new CboError(145752504,
                    "DataDictTable.checkJoinArg", new String[] { strTrace });
        }
        // A type 5 relation may not be joined with join flag bit 1 or 2.
        if (rel.getRelType() == 5) {
            if ((nJoinFlag & 1) != 0
                    || (nJoinFlag & 2) != 0) {
                String strTrace = "RELTYPE=MTM";
                throw new CboError(
                        145752512,
                        "DataDictTable::CheckJoinArg",
                        new String[] { strTrace });
            }
        } /* if MTM */
        
        // The two aliases must differ, ignoring case, unless the primary alias is empty.
        if (strPrimaryAlias.length() != 0)
            if ((strPrimaryAlias).compareToIgnoreCase(strForeignAlias) == 0) {
                String strTrace = "PrimaryAlias: " + strPrimaryAlias
                        + ", ForeignAlias: " + strForeignAlias;
                throw new CboError(
                        145752513,
                        "DataDictTable::CheckJoinArg",
                        new String[] { strTrace });
            }
        // The foreign alias is checked against the joined table and the primary alias against the
        // relation's inverse table.
        this.checkAlias(dict, strTableName, strForeignAlias, joinThis,
                bCreateMode);
        checkAlias(dict, rel.getInverseTableName(), strPrimaryAlias, joinThis,
                bCreateMode);

        return;
    }
    
    public DataDictJoin createJoin(DataDictionary dict, String strTableName,
            String strRelName, String strPrimaryAlias, String strForeignAlias,
            int nJoinFlag, String strComment) {
        return createJoin(dict, strTableName, strRelName, strPrimaryAlias,
                strForeignAlias, nJoinFlag, strComment, 0);
    }
    /**
     * 
     * @param dict
     * @param strTableName
     * @param strRelName
     * @param strPrimaryAlias
     * @param strForeignAlias
     * @param nJoinFlag
     * @param strComment
     * @param nSeqId
     * @return the created join.
     */
    DataDictJoin createJoin(DataDictionary dict, String strTableName,
            String strRelName, String strPrimaryAlias, String strForeignAlias,
            int nJoinFlag, String strComment, int nSeqId) {
        DataDictJoin join = null;
        DataDictRelation rel = null;
        DataDictTable curTable = null;
        DataDictTable invTable = null;
        
        // Joins exist only on views.
        if (!isView()) {
            throw new CboError(
                    145752506,
                    "DataDictTable.createJoin", null);
        }
        checkJoinArg(dict, strTableName, strRelName, strPrimaryAlias,
                strForeignAlias, nJoinFlag, null, true);
        // checkJoinArg has already confirmed that this table and relation exist.
        curTable = dict.findTable(strTableName, true);
        rel = curTable.findRelation(dict, strRelName);
        invTable = rel.getInverseTable(dict, false);
        join = new DataDictJoin(curTable.getId(), rel.getId(), strPrimaryAlias,
                strForeignAlias, nJoinFlag, strComment, nSeqId, 0, this);
        this.defineJoin(join);
        // Both tables record this view's id, so deleteViewField can later unlink them.
        curTable.addViewArray(this.getId());
        invTable.addViewArray(this.getId());
        
        return join;
    }
    /**
     * 
     * @param dict
     * @param nTableId
     * @return <code>true</code> if a view field originates from the table or
     * 						a join's relation connects to it;
	 *   <br> <code>false</code> otherwise.
     */
    boolean tableIdInUse(DataDictionary dict, int nTableId) {
        int nIdx;
        DataDictField fld;
        boolean bFound = false;
        
        // A table is in use when any view field originates from it or any join with a flag below 3
        // has it at either end of its relation.
        for (nIdx = 0; nIdx < this.getFieldCount(); nIdx++) {
            fld = this.getField(nIdx);
            int nFldTableId = fld.getOriginTableId(); 
            if (nTableId == nFldTableId) {
                bFound = true;
                break;
            }
        }
        if (bFound == false)
            for (nIdx = 0; nIdx < this.getJoinCount(); nIdx++) {
                DataDictJoin join = this.getJoin(nIdx);
                if (join.getJoinFlag() < 3) {
                    DataDictRelation rel = join.getRel(dict);
                    if (rel.getFromTable().getId() == nTableId
                            || rel.getInverseTable(dict, false).getId() == nTableId) {
                        bFound = true;
                        break;
                    }
                }
            }
        
        return bFound;
    }
    void removeViewId(int nViewId) {
        boolean bFound = false;
        int nIdx = 0;
        
        // Only the first matching id is removed; an id not in the list is ignored.
        for (nIdx = 0; nIdx < m_ViewArray.size(); nIdx++) {
            if (nViewId == ((Integer)m_ViewArray.get(nIdx)).intValue()) {
                bFound = true;
                break;
            }
        }
        if (bFound) {
            m_ViewArray.remove(nIdx);
        }
    }
    /**
     * @param fld
     * @param bDelJoin when this argument is true, one or more joins can be
     *            dropped after the field deletion.
     */
    public void deleteViewField(DataDictionary dict, DataDictField fld, boolean bDelJoin) {
        int nIdx, nCnt = 0, nFldTableId = -1;
        boolean bFound = false;
        DataDictJoin join = null;
        DataDictRelation rel = null;
        DataDictTable table = null;

        if (!isView()) {
            String strTrace = "Apply DeleteViewField to Table";
            throw new CboError(
                    145752508,
                    "DataDictTable.deleteViewField", new String[] { strTrace });
        }

        /* Check for valid field pointer */
        for (nIdx = 0; nIdx < this.getFieldCount(); nIdx++) {
            if (fld == this.getField(nIdx)) {
                bFound = true;
                break;
            }
        }
        if (bFound == false) {
            String strTrace = "Invalid field pointer";
            throw new CboError(
                    145752509,
                    "DataDictTable::DeleteViewField", new String[] { strTrace });
        }

        nFldTableId = fld.getOriginTableId();
        // The list and both maps must be changed together; the name map is keyed by lower case
        // name.
        m_FieldArray.remove(nIdx);
        m_MapName2Field.remove(fld.getName().toLowerCase());
        m_MapID2Field.remove(new Integer(fld.getId()));

        /* Remove table link, if no field is connected to the Table. */
        if (!tableIdInUse(dict, nFldTableId)) {
            table = dict.findTable(nFldTableId, true);
            if (table != null) {
                table.removeViewId(getId());
            }
        }

        if (bDelJoin) {
            nCnt = getJoinCount();
            // Going from the last join down keeps the indexes of joins not yet visited valid if
            // deleteJoin removes entries.
            for (nIdx = nCnt - 1; nIdx >= 0; nIdx--) {
                join = getJoin(nIdx);
                if (join.getJoinFlag() < 3) {
                    rel = join.getRel(dict);
                    if (!tableIdInUse(dict, rel.getFromTable().getId())
                            || tableIdInUse(dict, 
                                    rel.getInverseTable(dict, false).getId()))
                        deleteJoin(dict, join, false);
                }
            }
        }
        return;
    }
    /**
     * Matches by isEqual rather than identity and leaves view links and joins untouched.
     */
    void deleteViewField(DataDictField field) {
        int nIdx;
        
        boolean bFound = false;

        if (!this.isView()) {
            String strTrace = "Apply DeleteViewField to Table";
            throw new CboError(
                    145752508,
                    "DataDictTable.deleteViewField", new String[] { strTrace });
        }
        
        // check for valid field pointer
        for (nIdx = 0; nIdx < this.getFieldCount(); nIdx++)
            if (field.isEqual(this.getField(nIdx))) {
                bFound = true;
                break;
            }
        
        if (bFound == false) {
            String strTrace = "Invalid field pointer";
            throw new CboError(
                    145752509,
                    "DataDictTable.deleteViewField", new String[] { strTrace });
        }
        
        m_FieldArray.remove(nIdx);
        m_MapName2Field.remove(field.getName().toLowerCase());
        m_MapID2Field.remove(new Integer(field.getId()));
    }
    /**
     * 
     * @param dict
     * @param index
     */
    public void deleteIndex(DataDictionary dict, DataDictIndex index) {
        int nIdx;
        boolean bFound = false;

        // Only tables carry indexes; a view is rejected.
        if (this.isView()) {
            String strTrace = "Apply DeleteIndex to View";
            throw new CboError(
                    145752508,
                    "DataDictTable::DeleteIndex", new String[] { strTrace });
        }
        
        // Check for valid index pointer
        for (nIdx = 0; nIdx < this.getIndexCount(); nIdx++)
            if (index.isEqual(this.getIndex(nIdx))) {
                bFound = true;
                break;
            }
        
        if (bFound == false) {
            String strTrace = "Invalid index pointer";
            throw new CboError(
                    145752509,
                    "DataDictTable::DeleteIndex", new String[] { strTrace });
        }
        
        // Only the first index equal to the argument is removed.
        m_IndexArray.remove(nIdx);
        return;
    }
}
