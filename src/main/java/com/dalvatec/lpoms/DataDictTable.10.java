package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import java.io.Serializable;
import java.text.MessageFormat;

/**
 * Builds DBMS-specific SQL text for one data dictionary table and renumbers the ids of its fields
 * and relations.
 */
public final class DataDictTable extends SchemaStatus implements Cloneable, Serializable {

    String getDbmsAddColumnsStr(int nDbType, boolean bUnicode) {
        String strAddToTable = null;

        StringBuffer strAddFieldList = new StringBuffer();
        StringBuffer strAddToTableBuf = new StringBuffer();

        String strAddField = "";
        int nMaxFieldIdx = getFieldCount();
        int nFieldIdx = 0;
        DataDictField field = null;

        /*
         * Oracle and SQL Server: all columns go into one comma separated list.
         */
        if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(nDbType)
                || LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbType)) {

            for (nFieldIdx = 0; nFieldIdx < nMaxFieldIdx; nFieldIdx++) {
                field = getField(nFieldIdx);
                strAddField = field.getDbmsAddColumnStr(nDbType, bUnicode);
                // Fields whose column text is empty are skipped before a separator is added, so
                // the list never holds an empty entry or a doubled comma.
                if (strAddField.length() > 0) {
                    if (strAddFieldList.length() > 0) {
                        strAddFieldList.append(", \n\t\t");
                    }
                    strAddFieldList.append(strAddField);
                }
            }
        } else {
            /*
             * DB2: every further column gets its own ADD clause.
             */
            if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(nDbType)) {
                for (nFieldIdx = 0; nFieldIdx < nMaxFieldIdx; nFieldIdx++) {
                    field = getField(nFieldIdx);
                    if (field.getGenericId() != 154) {
                        strAddField = field.getDbmsAddColumnStr(nDbType, bUnicode);
                    } else {
                        /*
                         * Add Identity column in DB2
                         */
                        strAddField = field.getDbmsAddIdentityColumnStr();
                    }

                    if (strAddField.length() > 0) {
                        if (strAddFieldList.length() > 0) {
                            strAddFieldList.append("\n ADD \t");
                        }
                        strAddFieldList.append(strAddField);
                    }
                }
            }
        }

        // With no fields, only empty column texts, or a database type outside the three families,
        // no ALTER TABLE is produced and "" is returned.
        if (strAddFieldList.length() > 0) {
            strAddToTableBuf.append("\nALTER TABLE table_");
            strAddToTableBuf.append(getName());

            if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbType)) {
                strAddToTableBuf.append(" \n\tADD\t");
                strAddToTableBuf.append(strAddFieldList);
            } else if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(nDbType)) {
                // Example for Oracle with columns a and b: "\nALTER TABLE table_T \tADD (\ta,
                // \n\t\tb ) \n\n".
                strAddToTableBuf.append(" \tADD (\t");
                strAddToTableBuf.append(strAddFieldList);
                strAddToTableBuf.append(" ) ");
            } else if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(nDbType)) {
                // The first DB2 column takes this ADD, and each further column already carries its
                // own ADD from the loop above.
                strAddToTableBuf.append(" \n\tADD \t");
                strAddToTableBuf.append(strAddFieldList);
            }

            strAddToTableBuf.append(" \n\n");
        }

        strAddToTable = strAddToTableBuf.toString();
        return strAddToTable;
    }

    String getAdpDeleteUnoptimizedViewFieldsStr(int nDbType) {
        StringBuffer strDeleteTemplate = new StringBuffer();
        String strDelete = "";

        if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbType)) {
            strDeleteTemplate.append("DELETE FROM adp_view_field \n\t\t");
            strDeleteTemplate.append(" WHERE view_type_id = {0}  \n");
            strDeleteTemplate.append("   AND (flags & 0x01) = 0 \n\n");
        } else if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(nDbType)) {

            strDeleteTemplate.append("DELETE FROM adp_view_field \n\t\t");
            strDeleteTemplate.append(" WHERE view_type_id = {0}  \n");
            strDeleteTemplate.append("   AND TO_NUMBER(BITAND(flags,1)) = 0 \n\n");
        } else if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(nDbType)) {

            strDeleteTemplate.append("DELETE FROM adp_view_field \n\t\t");
            strDeleteTemplate.append(" WHERE view_type_id = {0}  \n");
            strDeleteTemplate.append("   AND BITAND(flags,1) = 0 \n\n");
        }

        // The id is passed as a String so that MessageFormat does not add locale number grouping.
        // Example: 1234 stays "1234" instead of becoming "1,234". For an unknown database type the
        // template is empty and the result is "".
        strDelete = MessageFormat.format(strDeleteTemplate.toString(), "" + getId());
        return strDelete;
    }

    String getAdpDeleteUnoptimizedViewJoinStr(int nDbType) {
        StringBuffer strDeleteTemplate = new StringBuffer();
        String strDelete = "";

        if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbType)) {
            strDeleteTemplate.append("DELETE FROM adp_join \n\t\t");
            strDeleteTemplate.append(" WHERE view_type_id = {0}  \n");
            strDeleteTemplate.append("   AND (flags & 0x01) = 0 \n\n");
        } else if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(nDbType)) {

            strDeleteTemplate.append("DELETE FROM adp_join \n\t\t");
            strDeleteTemplate.append(" WHERE view_type_id = {0}  \n");
            strDeleteTemplate.append("   AND TO_NUMBER(BITAND(flags,1)) = 0 \n\n");
        } else if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(nDbType)) {
            strDeleteTemplate.append("DELETE FROM adp_join \n\t\t");
            strDeleteTemplate.append(" WHERE view_type_id = {0}  \n");
            strDeleteTemplate.append("   AND BITAND(flags,1) = 0 \n\n");
        }

        // An unknown database type yields "", as above.
        strDelete = MessageFormat.format(strDeleteTemplate.toString(), "" + getId());

        return strDelete;
    }

    String getAdpDeleteStr() {
        StringBuffer strDeleteTemplate = new StringBuffer();
        String strDelete = "";

        strDeleteTemplate.append("DELETE FROM adp_object \n\t\t");
        strDeleteTemplate.append(" WHERE type_id = {0}  \n\n");

        // The id is passed as a String for the same reason as above.
        strDelete = MessageFormat.format(strDeleteTemplate.toString(), "" + getId());
        return strDelete;
    }

    String getAdpInitOidStr() {

        // Only tables get an object number row; anything else yields "".
        if (!isTable()) {
            return "";
        }

        StringBuffer strInitOidTemplate = new StringBuffer();
        String strInitOid = "";

        strInitOidTemplate.append("\nINSERT INTO adp_tbl_oid \n\t");
        strInitOidTemplate.append("(type_id, obj_num) \n\t");
        strInitOidTemplate.append("VALUES \n\t");
        strInitOidTemplate.append("({0}, {1}) \n\n");

        // The object number row starts at 0 for this type id.
        strInitOid = MessageFormat.format(strInitOidTemplate.toString(), "" + getId(), "0");

        return strInitOid;

    }

    String getBinaryArrayIndexName(String strBinaryArrayName) {
        StringBuffer strBinaryArrayIndexName = new StringBuffer();
        String strBinaryArrayIndexFirstChar = "i";
        // Builds "i", then at most the first 16 characters, then the last character, all
        // lowercased. Example: "abc" gives "iabcc", and a 20-character name "ABCDEFGHIJKLMNOPQRST"
        // gives "iabcdefghijklmnopt", 18 characters at most. An empty name fails on charAt(-1).
        String strMiddle = (strBinaryArrayName.length() > 16)
                ? strBinaryArrayName.substring(0, 16) : strBinaryArrayName;

        strBinaryArrayIndexName
                .append(strBinaryArrayIndexFirstChar)
                .append(strMiddle)
                .append(strBinaryArrayName.charAt(strBinaryArrayName.length() - 1));

        String strRet = strBinaryArrayIndexName.toString();

        return strRet.toLowerCase();
    }

    /**
     * Renumbers the field ids: baseline fields before custom ones, included
     * fields before deleted ones. Multilingual shadow fields take the id of
     * their base field plus the language index.
     *
     * @param objLangDataDict dictionary holding the languages
     */
    void renumberSpecFieldId(DataDictionary objLangDataDict) {
        final String strMethodName = "DataDictTable.renumberSpecFieldId";
        int nBaseLineIncludeCount = 0;
        int nBaseLineExcludeCount = 0;
        int nBaseLineNewIncludeId = 0;
        int nBaseLineNewExcludeId = 0;
        int nCustomIncludeCount = 0;
        int nCustomExcludeCount = 0;
        int nCustomNewIncludeId = 0;
        int nCustomNewExcludeId = 0;
        int nCurFieldId = -1;
        int nNewFieldId = -1;
        DataDictField objField = null;
        DataDictField objBaseField = null;
        int nFieldIdx = 0;
        int nFieldCount = getFieldCount();
        int nIdIncrement = 1;

        String strShadowFieldName = "";
        for (nFieldIdx = 0; nFieldIdx < nFieldCount; nFieldIdx++) {
            objField = getField(nFieldIdx);

            // Any missing field entry aborts the whole renumbering with the table name.
            if (objField == null) {
                throw new CboError(145752468, strMethodName,
                        new String[] {getName()});
            }

            nCurFieldId = objField.getId();
            if (nCurFieldId > 1000000) {
                nCurFieldId = nCurFieldId - 1000000;
            }

            // These are the same fields the second pass renumbers. Fields with flag 16384 but not
            // 262144 are neither counted nor renumbered and keep their id.
            if (!objField.isFlagSet(16384)
                    || objField.isFlagSet(262144)) {
                // Count number of excluded vs included fields
                if (objField.isFlagSet(1)) {
                    if (objField.isStatusFlagSet(1, 9)) {
                        nBaseLineExcludeCount++;
                    } else {
                        nBaseLineIncludeCount++;
                    }
                } else {
                    if (objField.isStatusFlagSet(1, 9)) {
                        nCustomExcludeCount++;
                    } else {
                        nCustomIncludeCount++;
                    }
                }
            }
        }
        /* Now set the start id of each group */
        nBaseLineNewIncludeId = 0;
        // Group order is baseline included, custom included, baseline deleted, custom deleted.
        // Example: 3, 2, 1 and 1 fields give start ids 0, 3, 5 and 6.
        nCustomNewIncludeId = nBaseLineIncludeCount;
        nBaseLineNewExcludeId = nBaseLineIncludeCount + nCustomIncludeCount;
        nCustomNewExcludeId = nBaseLineIncludeCount + nCustomIncludeCount
                + nBaseLineExcludeCount;

        int nLanguageCnt = objLangDataDict.getLanguageCount();
        String strShadowSuffix = "";
        String strBaseFieldName = "";
        int nSuffixOffset = -1;

        for (nFieldIdx = 0; nFieldIdx < nFieldCount; nFieldIdx++) {
            objField = getField(nFieldIdx);
            if (objField == null) {
                throw new CboError(145752468, strMethodName,
                        new String[] {getName()});
            }

            // Skipped fields take no id, matching the count pass above.
            if (objField.isFlagSet(16384)
                    && !objField.isFlagSet(262144)) {
                continue;
            }

            nSuffixOffset = -1;
            nIdIncrement = 1;
            if (objField.isFlagSet(16777216)) {
                if (!objField.isFlagSet(33554432)) {
                    // Base field: reserve one id per language unless deleted
                    if (objField.isStatusFlagSet(1, 9)) {
                        nIdIncrement = 1;
                    } else {
                        // An included multilingual base field reserves one id per language, while
                        // the counting pass counted it only once. The group starts stay consistent
                        // only if its included shadow fields, each counted once in the same group,
                        // make up the other nLanguageCnt - 1 ids. With no languages the increment
                        // is 0, and the base field shares its id with the next field in its group.
                        nIdIncrement = nLanguageCnt;
                    }
                } else {
                    nNewFieldId = -1;
                    if (!objField.isStatusFlagSet(1, 9)) {
                        nIdIncrement = 1;
                        // Shadow field: find its base field by the language suffix
                        for (int nLanguageIdx = 0; nLanguageIdx < nLanguageCnt; nLanguageIdx++) {
                            DataDictLanguage objLanguage = objLangDataDict.getLanguage(nLanguageIdx);
                            if (objLanguage == null) {
                                throw new CboError(145752602, strMethodName,
                                        new String[] {""});
                            }
                            if (!objLanguage.IsBaseLanguage()) {
                                strShadowSuffix = objLanguage.getMultilingualCode();
                                // A blank multilingual code falls back to the language's default
                                // code key, so a language with no explicit code can still match.
                                if (strShadowSuffix.trim().length() == 0) {
                                    strShadowSuffix = objLanguage.getDefaultMultilingualCodeKey();
                                }
                                strShadowFieldName = objField.getName();
                                // The first non-base language, in dictionary order, whose code
                                // occurs anywhere in the field name wins. The base field name is
                                // everything before the last occurrence of that code, and the
                                // search stops at the first match.
                                nSuffixOffset = strShadowFieldName.lastIndexOf(strShadowSuffix);
                                if (nSuffixOffset != -1) {
                                    strBaseFieldName = strShadowFieldName.substring(0, nSuffixOffset);
                                    objBaseField = findField(strBaseFieldName);
                                    if (objBaseField == null) {
                                        throw new CboError(145752609, strMethodName,
                                                new String[] {getName(), strBaseFieldName});
                                    }
                                    // Reads the base field's id as it stands now. The base field
                                    // must come earlier in the field list than its shadows so that
                                    // it already holds its new id; otherwise the shadow is derived
                                    // from the base field's old id. Example: base field renumbered
                                    // to 10, matching language at index 2, so the shadow gets 12.
                                    nNewFieldId = objBaseField.getId() + nLanguageIdx;
                                    break;
                                }
                            }
                        }
                        // No non-base language code matched the shadow field's name, so it cannot
                        // be tied to a base field.
                        if (nNewFieldId == -1) {
                            throw new CboError(145752610, strMethodName,
                                    new String[] {getName(), strShadowFieldName});
                        }
                    } else {
                        // A deleted shadow field is not derived from its base field. It takes a
                        // single id from the deleted group of its baseline or custom side.
                        nIdIncrement = 1;
                        if (objField.isFlagSet(1)) {
                            nNewFieldId = nBaseLineNewExcludeId;
                            nBaseLineNewExcludeId = nBaseLineNewExcludeId + nIdIncrement;
                        } else {
                            nNewFieldId = nCustomNewExcludeId;
                            nCustomNewExcludeId = nCustomNewExcludeId + nIdIncrement;
                        }
                    }
                }
            }

            // Every field that is not a shadow field, including a multilingual base field, draws
            // from one of the four group counters. The counter then advances by nIdIncrement,
            // which is 1 or nLanguageCnt.
            if (!objField.isFlagSet(33554432)) {
                if (objField.isFlagSet(1)) {

                    if (objField.isStatusFlagSet(1, 9)) {
                        nNewFieldId = nBaseLineNewExcludeId;
                        nBaseLineNewExcludeId = nBaseLineNewExcludeId + nIdIncrement;
                    } else {
                        nNewFieldId = nBaseLineNewIncludeId;
                        nBaseLineNewIncludeId = nBaseLineNewIncludeId + nIdIncrement;
                    }
                } else {
                    if (objField.isStatusFlagSet(1, 9)) {
                        nNewFieldId = nCustomNewExcludeId;
                        nCustomNewExcludeId = nCustomNewExcludeId + nIdIncrement;
                    } else {
                        nNewFieldId = nCustomNewIncludeId;
                        nCustomNewIncludeId = nCustomNewIncludeId + nIdIncrement;
                    }

                }
            }

            nCurFieldId = objField.getId();
            // The table and the field get status flags only when an id really changes, so an
            // unchanged layout leaves both untouched.
            if (nCurFieldId != nNewFieldId) {
                objField.setId(nNewFieldId);
                setStatusFlag(0, 11);
                objField.setStatusFlag(0, 8);
            }
        }
    }

    /**
     * Renumbers the relation ids: baseline relations before custom ones,
     * included relations before deleted ones, and, where exclusive subtype
     * relations exist next to custom ones, plain relations before exclusive
     * ones within each group.
     *
     * @param dict Reference to data dictionary (used for inverses).
     */
    void renumberSpecRelId(DataDictionary dict) {
        boolean bHasExclusive = false;
        boolean bHasCustom = false;
        DataDictRelation relation = null;
        int nRelationCount = getRelationCount();
        int nRelationIdx = 0;
        for (nRelationIdx = 0; nRelationIdx < nRelationCount; nRelationIdx++) {
            relation = getRelation(nRelationIdx);
            if (relation == null) {
                throw new CboError(145752277,
                        "DataDictTable.renumberSpecRelId",
                        new String[] {"relation is null"});
            }
            // For relations, flag 1 is part of the exclusive test; baseline is flag 1048576. This
            // differs from fields, where flag 1 marks baseline.
            if (relation.isFlagSet(1)) {
                if ((relation.getRelType() == 2)
                        || (relation.getRelType() == 3)) {
                    bHasExclusive = true;
                }
            }
            if (!relation.isFlagSet(1048576)) {
                bHasCustom = true;
            }
        }

        // The eight-group layout is used only when an exclusive relation and a custom relation
        // both exist; otherwise the four-group layout below applies.
        if (bHasExclusive && bHasCustom) {

            int nBaseLineRelationIncludeCount = 0;
            int nBaseLineRelationExcludeCount = 0;
            int nBaseLineExclusiveIncludeCount = 0;
            int nBaseLineExclusiveExcludeCount = 0;

            int nBaseLineRelationNewIncludeId = 0;
            int nBaseLineRelationNewExcludeId = 0;
            int nBaseLineExclusiveNewIncludeId = 0;
            int nBaseLineExclusiveNewExcludeId = 0;

            int nCustomRelationIncludeCount = 0;
            int nCustomRelationExcludeCount = 0;
            int nCustomExclusiveIncludeCount = 0;
            int nCustomExclusiveExcludeCount = 0;

            int nCustomRelationNewIncludeId = 0;
            int nCustomRelationNewExcludeId = 0;
            int nCustomExclusiveNewIncludeId = 0;
            int nCustomExclusiveNewExcludeId = 0;

            int nCurRelationId = -1;
            int nNewRelationId = -1;
            boolean bIsExclusive = false;
            boolean bIsBaseline = false;
            boolean bIsDelete = false;

            nRelationCount = getRelationCount();

            // Do this in a two step fashion :-
            // First determine how many included vs excluded we have
            for (nRelationIdx = 0; nRelationIdx < nRelationCount; nRelationIdx++) {
                relation = getRelation(nRelationIdx);
                if (relation == null) {
                    throw new CboError(145752277,
                            "DataDictTable.renumberSpecRelId",
                            new String[] {"2. relation is null"});
                }
                bIsBaseline = relation.isFlagSet(1048576);
                bIsDelete = relation.isStatusFlagSet(1, 9);
                bIsExclusive = relation.isFlagSet(1);
                if (bIsExclusive) {
                    bIsExclusive = ((relation.getRelType() == 2)
                            || (relation.getRelType() == 3));
                }

                nCurRelationId = relation.getId();
                if (nCurRelationId > 1000000) {
                    nCurRelationId = nCurRelationId
                            - 1000000;
                }
                if (bIsBaseline) {
                    if (bIsDelete) {
                        if (bIsExclusive) {
                            nBaseLineExclusiveExcludeCount++;
                        } else {
                            nBaseLineRelationExcludeCount++;
                        }
                    } else {
                        if (bIsExclusive) {
                            nBaseLineExclusiveIncludeCount++;
                        } else {
                            nBaseLineRelationIncludeCount++;
                        }
                    }
                } else {
                    if (bIsDelete) {
                        if (bIsExclusive) {
                            nCustomExclusiveExcludeCount++;
                        } else {
                            nCustomRelationExcludeCount++;
                        }
                    } else {
                        if (bIsExclusive) {
                            nCustomExclusiveIncludeCount++;
                        } else {
                            nCustomRelationIncludeCount++;
                        }
                    }
                }
            }

            // Now set the start id of each group, one group after the other
            nBaseLineRelationNewIncludeId = 0;
            // Start ids follow one another: baseline plain, baseline exclusive, custom plain,
            // custom exclusive, first for included and then for deleted relations. Example:
            // included counts 2, 1, 3, 1 give starts 0, 2, 3, 6; deleted groups then begin at 7.
            nBaseLineExclusiveNewIncludeId = nBaseLineRelationNewIncludeId
                    + nBaseLineRelationIncludeCount;
            nCustomRelationNewIncludeId = nBaseLineExclusiveNewIncludeId
                    + nBaseLineExclusiveIncludeCount;
            nCustomExclusiveNewIncludeId = nCustomRelationNewIncludeId
                    + nCustomRelationIncludeCount;

            nBaseLineRelationNewExcludeId = nCustomExclusiveNewIncludeId
                    + nCustomExclusiveIncludeCount;
            nBaseLineExclusiveNewExcludeId = nBaseLineRelationNewExcludeId
                    + nBaseLineRelationExcludeCount;
            nCustomRelationNewExcludeId = nBaseLineExclusiveNewExcludeId
                    + nBaseLineExclusiveExcludeCount;
            nCustomExclusiveNewExcludeId = nCustomRelationNewExcludeId
                    + nCustomRelationExcludeCount;

            if (nRelationCount != (nCustomExclusiveNewExcludeId
                    + nCustomExclusiveExcludeCount)) {
                throw new CboError(145752277,
                        "DataDictTable.renumberSpecRelId",
                        new String[] {"relation count doesn't match"});
            }

            // Second, assign new Id's
            for (nRelationIdx = 0; nRelationIdx < nRelationCount; nRelationIdx++) {
                relation = getRelation(nRelationIdx);
                if (relation == null) {
                    throw new CboError(145752277,
                            "DataDictTable.renumberSpecRelId",
                            new String[] {"3. relation is null"});
                }
                bIsBaseline = relation.isFlagSet(1048576);
                bIsDelete = relation.isStatusFlagSet(1, 9);
                bIsExclusive = relation.isFlagSet(1);
                if (bIsExclusive) {
                    bIsExclusive = ((relation.getRelType() == 2)
                            || (relation.getRelType() == 3));
                }

                if (bIsBaseline) {
                    if (bIsDelete) {
                        if (bIsExclusive) {
                            // Post-increment hands out the current start id and then advances that
                            // group's counter for the next relation.
                            nNewRelationId = nBaseLineExclusiveNewExcludeId++;
                        } else {
                            nNewRelationId = nBaseLineRelationNewExcludeId++;
                        }
                    } else {
                        if (bIsExclusive) {
                            nNewRelationId = nBaseLineExclusiveNewIncludeId++;
                        } else {
                            nNewRelationId = nBaseLineRelationNewIncludeId++;
                        }
                    }
                } else {
                    if (bIsDelete) {
                        if (bIsExclusive) {
                            nNewRelationId = nCustomExclusiveNewExcludeId++;
                        } else {
                            nNewRelationId = nCustomRelationNewExcludeId++;
                        }
                    } else {
                        if (bIsExclusive) {
                            nNewRelationId = nCustomExclusiveNewIncludeId++;
                        } else {
                            nNewRelationId = nCustomRelationNewIncludeId++;
                        }
                    }
                }

                nCurRelationId = relation.getId();
                if (nCurRelationId != nNewRelationId) {
                    relation.setId(nNewRelationId);
                    setStatusFlag(0, 11);
                    relation.setStatusFlag(0, 8);
                }
            }
        } else {
            int nBaseLineIncludeCount = 0;
            int nBaseLineExcludeCount = 0;
            int nBaseLineNewIncludeId = 0;
            int nBaseLineNewExcludeId = 0;
            int nCustomIncludeCount = 0;
            int nCustomExcludeCount = 0;
            int nCustomNewIncludeId = 0;
            int nCustomNewExcludeId = 0;

            int nCurRelationId = -1;
            int nNewRelationId = -1;

            nRelationCount = getRelationCount();
            // First determine how many included vs excluded we have
            for (nRelationIdx = 0; nRelationIdx < nRelationCount; nRelationIdx++) {
                relation = getRelation(nRelationIdx);
                if (relation == null) {
                    throw new CboError(145752277,
                            "DataDictTable.renumberSpecRelId",
                            new String[] {"4. relation is null"});
                }

                nCurRelationId = relation.getId();
                if (nCurRelationId > 1000000) {
                    nCurRelationId = nCurRelationId
                            - 1000000;
                }

                if (relation.isFlagSet(1048576)) {
                    if (relation.isStatusFlagSet(1, 9)) {
                        nBaseLineExcludeCount++;
                    } else {
                        nBaseLineIncludeCount++;
                    }
                } else {
                    if (relation.isStatusFlagSet(1, 9)) {
                        nCustomExcludeCount++;
                    } else {
                        nCustomIncludeCount++;
                    }
                }
            }

            // Set the start id of each group
            nBaseLineNewIncludeId = 0;
            // Same four-group order as for fields: baseline included, custom included, baseline
            // deleted, custom deleted.
            nCustomNewIncludeId = nBaseLineIncludeCount;
            nBaseLineNewExcludeId = nBaseLineIncludeCount + nCustomIncludeCount;
            nCustomNewExcludeId = nBaseLineIncludeCount + nCustomIncludeCount
                    + nBaseLineExcludeCount;

            // Then assign new ids in order
            for (nRelationIdx = 0; nRelationIdx < nRelationCount; nRelationIdx++) {
                relation = getRelation(nRelationIdx);
                if (relation == null) {
                    throw new CboError(145752277,
                            "DataDictTable.renumberSpecRelId",
                            new String[] {"5. relation is null"});
                }

                if (relation.isFlagSet(1048576)) {
                    if (relation.isStatusFlagSet(1, 9)) {
                        nNewRelationId = nBaseLineNewExcludeId;
                        nBaseLineNewExcludeId++;
                    } else {
                        nNewRelationId = nBaseLineNewIncludeId;
                        nBaseLineNewIncludeId++;
                    }
                } else {
                    if (relation.isStatusFlagSet(1, 9)) {
                        nNewRelationId = nCustomNewExcludeId;
                        nCustomNewExcludeId++;
                    } else {
                        nNewRelationId = nCustomNewIncludeId;
                        nCustomNewIncludeId++;
                    }
                }

                nCurRelationId = relation.getId();
                if (nCurRelationId != nNewRelationId) {
                    relation.setId(nNewRelationId);
                    // In this layout a changed id also clears the stored inverse table and
                    // inverse, then fetches the inverse again through getInverse(dict, true).
                    relation.setInverseTable(null);
                    relation.setInverse(null);
                    relation.getInverse(dict, true);
                    setStatusFlag(0, 11);
                    relation.setStatusFlag(0, 8);
                }
            }
        }
    }
}
