package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import java.io.Serializable;
import java.text.MessageFormat;

/**
 * Data dictionary entry for a table or view. It builds its adp_object and grant SQL, and validates
 * and creates fields.
 */
public final class DataDictTable extends SchemaStatus
    implements Cloneable, Serializable
{
    /**
     * Bit ORed into a table's flags whenever its adp_object row is written.
     */
    static int TABLE_FLAGS_CACHEOBJID = 0x80000;
    
    /*******************************************************************************
     * Find join with the object type and aliases of the given join whose
     * relation matches the given base relation.
     ******************************************************************************/
    DataDictJoin findPredecessorJoin (DataDictJoin kJoin,
                                      DataDictionary kDataDict,
                                      DataDictRelation kBaseRel)
    {
        int             nPredTypId;         // from-table id of base relation
        DataDictRelation kRel = null;
        int             nTypId;             // object type of the given join
        String          sRelName;           // relation name of base relation
        int             nRelTyp;            // relation type of base relation
        String          sTargetTypName;     // target table name of base rel.
        String          sInvRelName;        // Inverse relation name.
        String          sPrimAlias;
        String          sForeignAlias;
        int             i;                  // Loop variable
        int             iMax;
        DataDictJoin    kRet = null;
        DataDictJoin    kMatch = null;
    
        // Retreive table id, relation name and relation type from base rel.
        // Also the target name and inverse name is needed.
        sPrimAlias = kJoin.getPrimaryAlias();
        sForeignAlias = kJoin.getForeignAlias();
        nTypId = kJoin.getObjType();
				
				nPredTypId = kBaseRel.getFromTable().getId();
        sRelName = kBaseRel.getName();
        nRelTyp = kBaseRel.getRelType();
        sTargetTypName = kBaseRel.getInverseTableName();
        sInvRelName = kBaseRel.getInverseName();

        // Loop trough all joins and compare against base relation
        for (i = 0, iMax = getJoinCount(); i < iMax; i++)
        {
            kJoin = getJoin(i);
            // Joins whose join flag is 3 or more are never candidates.
            if (kJoin.getJoinFlag() >= 3)
                continue;
            kMatch = kJoin;
            if (kMatch.getObjType() == nTypId)
            {
                // Aliases are compared ignoring case. The relation name, inverse table name and
                // inverse name below are compared case-sensitively. The first match is returned,
                // or null if none matches.
                if ( (kMatch.getPrimaryAlias().compareToIgnoreCase(sPrimAlias) == 0) && (kMatch.getForeignAlias().compareToIgnoreCase(sForeignAlias) == 0) )
                {
                    kRel = kMatch.getRel(kDataDict);
                    if ((nPredTypId == kRel.getFromTable().getId()) && (sRelName.compareTo(kRel.getName()) == 0) && (nRelTyp == kRel.getRelType()) && (sTargetTypName.compareTo(kRel.getInverseTableName()) == 0) && (sInvRelName.compareTo(kRel.getInverseName()) == 0))
                    {
                        kRet = kMatch;
                        break;
                    }
                }
            }
        }
        return kRet;
    }

    /*******************************************************************************
     * Find relation of the from-table of the given relation whose attributes
     * match the given base relation.
     ******************************************************************************/
    DataDictRelation findRelationByAttributes (DataDictRelation kRel,
                                               DataDictRelation kBaseRel)
    {
        DataDictRelation kRet = null;
        DataDictRelation kMatch = null;
        int             i, iMax;
        DataDictTable   kTblFrom = kRel.getFromTable();
        int             nTypId = kTblFrom.getId();
        String          sRelName = kBaseRel.getName();
        int             nRelTyp = kBaseRel.getRelType();
        String          sTargetTypName = kBaseRel.getInverseTableName();
        String          sInvRelName = kBaseRel.getInverseName();

        // Loop trough all relations and compare against base relation
        for (i = 0, iMax = kTblFrom.getRelationCount(); i < iMax; i++)
        {
            kMatch = kTblFrom.getRelation(i);
            if ((nTypId == kMatch.getFromTable().getId()) && (sRelName.compareTo(kMatch.getName()) == 0) && (nRelTyp == kMatch.getRelType()) && (sTargetTypName.compareTo(kMatch.getInverseTableName()) == 0) && (sInvRelName.compareTo(kMatch.getInverseName()) == 0))
            {
                kRet = kMatch;
                break;
            }
        }
        return kRet;
    }

    String getDbmsAlterIdentityColumnStr()
    {
        StringBuffer    sIdent = new StringBuffer();
        String          sRet = "";
        DataDictField   kField = null;
        int             i, iMax;

        for (i = 0, iMax = getFieldCount(); i < iMax; i++)
        {
            kField = getField(i);
            // Only the first field with generic id 154 contributes.
            if (kField.getGenericId() == 154)
            {
                sRet = kField.getDbmsAlterIdentityColumnStr();
                break;
            }
        }

        // A result of length 0 or 1 counts as no identity clause, and the empty string is
        // returned. Otherwise a table named "case" yields "ALTER TABLE table_case " plus the
        // clause.
        if (sRet.length() > 1)
        {
            sIdent.append("ALTER TABLE table_");
            sIdent.append(getName());
            sIdent.append(" ");
            sIdent.append(sRet);
        }
        return sIdent.toString();
    }

    String getDbmsGrantStr (String sTblName, int nSpecRole, int nDbtyp)
    {
        // An empty table name is refused before any SQL is built.
        if(UtlMisc.isEmpty(sTblName))
            throw new CboError(145752277,
                                "DataDictTable.getDbmsGrantStr",
                                new String[] { "strDbmsTableName is empty" });

        StringBuffer    sGrant = new StringBuffer();
        String          sRights = "";
        String          sRole = "";

        // Only roles 1, 2 and 3 produce a statement; any other value returns an empty string. Role
        // 1 uses the same role name for SQL Server and DB2.
        switch (nSpecRole)
        {
            case 1:
                sRights = " SELECT, INSERT, UPDATE, DELETE "; 
                if (  LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbtyp)
                    ||LPomsConsts.PPOMS_DBTYPE_DB2_ALL(nDbtyp)        )
                    sRole = "cl_user";
                else if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(nDbtyp))
                    sRole = "CLARIFY_USER";
                break;
            case 2:
                sRights = " ALL ";
                if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbtyp))
                    sRole = "administrator";
                else if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(nDbtyp))
                    sRole = "CLARIFY_ADMINISTRATOR";
                else if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(nDbtyp))
                    sRole = "cl_admin";
                break;
            case 3:
                sRights = " SELECT ";
                if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbtyp))
                    sRole = "reporter";
                else if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(nDbtyp))
                    sRole = "CLARIFY_REPORTER";
                else if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(nDbtyp))
                    sRole = "cl_reptr";
                break;
        }
        if (sRights.length() > 0)
        {
            // The leading newline and trailing blank line let callers join several grants into one
            // script.
            sGrant.append("\nGRANT ");
            sGrant.append(sRights);
            sGrant.append("\n   ON ");
            sGrant.append(sTblName);
            sGrant.append("\n   TO ");
            sGrant.append(sRole);
            sGrant.append(" \n\n");
        }
        return sGrant.toString();
    }

    String getAdpInsertStr()
    {
        StringBuffer    sInsTmp = new StringBuffer();
        String          sIns = "";
        String          sComment = "";
        String          sGroup = "";
        DataDictSqlString kPhysSql;
        DataDictSqlString kViewSql;
        DataDictSqlString kFilterSql;
        String          sPhysSql = "";
        String          sViewSql = "";
        String          sFilterSql = "";
        kPhysSql = getPhysicalStorageSqlString();
        kViewSql = getSqlViewSqlString();
        kFilterSql = getFilterSqlString();
        // A missing SQL string is written as id 0 in the row.
        if (kPhysSql == null)
        {
            sPhysSql = "0";
        } else {
            sPhysSql = kPhysSql.getObjId();
        }
        if (kViewSql == null)
        {
            sViewSql = "0";
        } else {
            sViewSql = kViewSql.getObjId();
        }
        if (kFilterSql == null)
        {
            sFilterSql = "0";
        } else {
            sFilterSql = kFilterSql.getObjId();
        }
        sComment = getComment().replaceAll("'", "''");
        sGroup = getObjGroup().replaceAll("'", "''");
        int nFlags = getFlags();
        // Tables always store the 0x80000 bit. For example, flags 0x1 are written as 0x80001
        // (524289), while views keep their flags as they are.
        if (isTable())
            nFlags |= DataDictTable.TABLE_FLAGS_CACHEOBJID;
        sInsTmp.append("INSERT INTO adp_object \n");
        sInsTmp.append("\t\t(");
        sInsTmp.append("objid,  seq_id, \n");
        sInsTmp.append("type_id, type_flags, type_name, comments, \n");
        sInsTmp.append("\t\tobj_group, storage_sql_str_id, \n");
        sInsTmp.append("\t\tsql_view_sql_str_id, filter_sql_str_id)  \n");
        sInsTmp.append("\tVALUES \n(");
        sInsTmp.append("\t\t{0}, {1}, \n");
        sInsTmp.append("\t\t{2}, {3}, ''{4}'', ''{5}'', ''{6}'', {7}, {8}, {9}) \n\n");
        // MessageFormat turns each doubled quote in the pattern into one literal quote, so {4} to
        // {6} come out as quoted SQL strings. The doubled quotes already put into sComment and
        // sGroup are argument text, so MessageFormat leaves them doubled and they stay valid SQL
        // escapes.
        sIns = MessageFormat.format(sInsTmp.toString(),
                                    "" + getObjId(), "" + getSeqId(),
                                    "" + getId(), "" + nFlags, getName(),
                                    sComment, sGroup,
                                    sPhysSql, sViewSql, sFilterSql);
        return sIns;
    }

    String getAdpUpdateStr()
    {
        StringBuffer    sUpdTmp = new StringBuffer();
        String          sUpd = "";
        String          sComment = "";
        String          sGroup = "";
        String          sObjId = getObjId();
        DataDictSqlString kPhysSql;
        DataDictSqlString kViewSql;
        DataDictSqlString kFilterSql;
        String          sPhysSql = "";
        String          sViewSql = "";
        String          sFilterSql = "";
        kPhysSql = getPhysicalStorageSqlString();
        kViewSql = getSqlViewSqlString();
        kFilterSql = getFilterSqlString();
        if (kPhysSql == null)
        {
            sPhysSql = "0";
        } else {
            sPhysSql = kPhysSql.getObjId();
        }
        if (kViewSql == null)
        {
            sViewSql = "0";
        } else {
            sViewSql = kViewSql.getObjId();
        }
        if (kFilterSql == null)
        {
            sFilterSql = "0";
        } else {
            sFilterSql = kFilterSql.getObjId();
        }
        sComment = getComment().replaceAll("'", "''");
        sGroup = getObjGroup().replaceAll("'", "''");
        int nFlags = getFlags();
        if (isTable())
            nFlags |= DataDictTable.TABLE_FLAGS_CACHEOBJID;
        sUpdTmp.append("UPDATE adp_object \n");
        sUpdTmp.append("\tSET\ttype_flags = {0}, \n");
        // The objid column is only rewritten when the object id is not "-10". When it is "-10",
        // the pattern has no {8}, and MessageFormat ignores the extra argument.
        if (!sObjId.equals("-10"))        
            sUpdTmp.append("\t\tobjid = {8}, \n");
        sUpdTmp.append("\t\tseq_id = {1}, \n");
        sUpdTmp.append("\t\tcomments = ''{2}'', \n");
        sUpdTmp.append("\t\tobj_group = ''{3}'', \n");
        sUpdTmp.append("\t\tstorage_sql_str_id = {4}, \n");
        sUpdTmp.append("\t\tsql_view_sql_str_id = {5}, \n");
        sUpdTmp.append("\t\tfilter_sql_str_id = {6} \n");
        // The row is matched by type id. The object id itself is only updated above.
        sUpdTmp.append(" WHERE type_id = {7} \n\n");
        
        sUpd = MessageFormat.format(sUpdTmp.toString(),
                                    "" + nFlags, "" + getSeqId(), sComment,
                                    sGroup, sPhysSql, sViewSql, sFilterSql,
                                    "" + getId(), sObjId);
        return sUpd;
    }

    String getAdpDeleteOidStr()
    {
        StringBuffer    sDelOidTmp = new StringBuffer();
        String          sDelOid = "";
        // Only tables have an adp_tbl_oid entry, so views get an empty string.
        if (isTable())
        {
            sDelOidTmp.append("\nDELETE FROM adp_tbl_oid \n\t");
            sDelOidTmp.append(" WHERE type_id = {0}  \n\n");
            sDelOid = MessageFormat.format(sDelOidTmp.toString(), "" + getId());
        }
        return sDelOid;
    }

    int maxFieldId ()
    {
        int             nRet = -1;
        int             i;
        DataDictField   kField;
    
        // Null entries are skipped. The result is -1 when there are no fields, so max + 1 gives 0.
        for (i = 0; i < getFieldCount(); i++)
        {
            kField = getField(i);
            if ((kField != null) && (nRet < kField.getId()))
                nRet = kField.getId();
        }
        /* Add the binary fields */
        for (i = 0; i < getBinaryFieldCount(); i++)
        {
            kField = getBinaryField(i);
            if ((kField != null) && (nRet < kField.getId()))
                nRet = kField.getId();
        }
    
        return nRet;
    }
    
    int maxRelId()
    {
        int             nRet = -1;
        int             i;
        DataDictRelation kRel;
    
        // Null relations are skipped, and -1 is returned when there are none.
        for (i = 0; i < getRelationCount(); i++)
        {
            kRel = getRelation(i);
            if ((kRel != null) && (nRet < kRel.getId()))
                nRet = kRel.getId();
        }
    
        return nRet;
    }
    
    void checkFieldArg (DataDictionary kDataDict,
                        String sName,
                        int nDbtyp,
                        int nSize,
                        int nDec,
                        int nScale,
                        int nFlags,
                        int nCmnTyp,
                        int nGenId,
                        DataDictField kFld,
                        boolean bNeedCreate)
    {
        boolean         bErr = false;
        int             i;
        DataDictField   kFoundFld = null;
    
        // In user mode, a physical table may not receive a field carrying flag 1. Views are exempt
        // from this rule.
        if ( (!kDataDict.isClfyMode()) && (!isNormalView()) && (!isSqlView()) )
        {
            if ((nFlags & 1) != 0)
            {
                String sTrace = "User mode, Flags=" + nFlags + ", predefined field";
                throw new CboError(145752496,
                                    "DataDictTable.checkFieldArg",
                                    new String[] { sTrace } );
            }
        }
    
        // Name uniqueness is only enforced when creating. On an update the field's own name is
        // already present.
        if (bNeedCreate)
        {
            kFoundFld = findField(sName);
            if (kFoundFld != null)
            {
                String sTrace = "Name=" + sName;
                throw new CboError(145752488,
                                    "DataDictTable.checkFieldArg",
                                    new String[] { sTrace });
            }
        }
        // Check database type, array size and decimal precision against the common type
        switch (nCmnTyp)
        {
            case 512:
                if( (nDbtyp != 0) &&
                    (nDbtyp != 1) && 
                    (nDbtyp != 2) )
                {
                    bErr = true; break;
                }
                if (nSize > 0)
                {
                    bErr = true; break;
                }
                if ((nDec != -1) || (nScale != -1))
                {
                    bErr = true; break;
                }
                break;
    
            case 514:
                if (nDbtyp != 3)
                {
                    bErr = true; break;
                }
                if (nSize > -1)
                {
                    bErr = true; break;
                }
                if ((nDec != -1) || (nScale != -1))
                {
                    bErr = true; break;
                }
                break;
    
            case 516:
                if ( (nDbtyp != 7) &&
                     (nDbtyp != 8)  &&
                     (nDbtyp != 6) )
                {
                    bErr = true; break;
                }
                if ((nDbtyp == 8) && (nSize > -1))
                {
                    if (!isView())
                    {
                        bErr = true; break;
                    }
                }
                if ((nDbtyp == 8) && (nSize > -1))
                {
                    if (!isView())
                    {
                        bErr = true; break;
                    }
                }
                if ((nDec != -1) || (nScale != -1))
                {
                    bErr = true; break;
                }
                break;
    
            case 609:
                if (nDbtyp != 9)
                {
                    bErr = true; break;
                }
                if (nSize > -1)
                {
                    bErr = true; break;
                }
                if ((nDec != -1) || (nScale != -1))
                {
                    bErr = true; break;
                }
                break;
    
            case 613:
                if (nDbtyp != 4)
                {
                    bErr = true; break;
                }
                if (nSize > -1)
                {
                    bErr = true; break;
                }
                if ((nDec != -1) || (nScale != -1))
                {
                    bErr = true; break;
                }
                break;
    
            case 766:
                if ((nDbtyp != 11) && (nDbtyp != 12))
                {
                    bErr = true; break;
                }
                if (nSize > -1)
                {
                    bErr = true; break;
                }
                if ((nDec <= 0) || (nScale <= 0))
                {
                    bErr = true; break;
                }
                break;
    
            // An unknown common type is always rejected.
            default:
                bErr = true;
                break;
        }
    
        /* Report the field data with the error. */
        if (bErr)
        {
            String sTrace = "CmnTyp=" + nCmnTyp +
                            ", DbTyp=" + nDbtyp +
                            ", ArraySize=" + nSize +
                            ", DecPrecision=" + nDec +
                            ", DecScale=" + nScale;
            throw new CboError(145752489,
                                "DataDictTable.checkFieldArg",
                                new String[] { sTrace } );
        }
    
        // -1 means no generic id, and any lower value is rejected.
        if (nGenId < -1)
        {
            String sTrace = "GenId=" + nGenId;
            throw new CboError(145752495,
                                "DataDictTable.checkFieldArg",
                                new String[] { sTrace });
        }

        /*
         * A generic id may be used only once per table, unless the table
         * allows it (flag 32) or the generic id is 2.
         */
        if(nGenId != -1)
        {
            if(!isFlagSet(32))
            {
                for (i = 0; i < getFieldCount(); i++)
                {
                    kFoundFld = getField(i);
                    if(kFoundFld.getGenericId() == nGenId)
                    {
                        if(nGenId != 2)
                        {
                            if (bNeedCreate)
                            {
                                String sTrace = "GenId=" + nGenId;
                                throw new CboError(145752511,
                                                   "DataDictTable.checkFieldArg",
                                                   new String[] { sTrace });
                            }
                            else    /* only the field itself may hold the generic id */
                            {
                                if(!kFld.isEqual(kFoundFld))
                                {
                                    String sTrace = "GenId=" + nGenId;
                                    throw new CboError(145752511,
                                                       "DataDictTable.checkFieldArg",
                                                       new String[] { sTrace });
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    public DataDictField createTableField (DataDictionary kDataDict,
                                           String sName,
                                           String sLogicalName,
                                           int nDbtyp,
                                           int nSize,
                                           int nDec,
                                           int nScale,
                                           int nFlags,
                                           int nCmnTyp,
                                           int nGenId,
                                           String sDefaultVal,
                                           String sComment)
    {
        int             nSid;
        DataDictField   kField;
    
        // Only normal views are refused here, so SQL views and tables both pass this check.
        if (isNormalView())
            throw new CboError(145752487,
                                "DataDictTable.createTableField", null);
        checkFieldArg(kDataDict, sName, nDbtyp, nSize, nDec, nScale, nFlags,
                      nCmnTyp, nGenId, null, true);
        // Ids come from both the regular and binary field lists, so a new field never reuses a
        // binary field's id. On a table with no fields the first id is 0.
        nSid = maxFieldId() + 1;
        kField = new DataDictField (sName, sLogicalName, getId(), nDbtyp, nSize,
                                    nDec, nScale, (nFlags | 0x80000),
                                    nCmnTyp, nGenId, nSid, sDefaultVal, sComment, this);
        // Flag 0x20 puts the field in the binary list; any other flags put it in the regular list.
        // Flag 0x80000 is always added to the stored flags.
        if ((nFlags & 0x20) == 0)
            addField(kField);
        else
            addBinaryField(kField);
    
        return kField;
    }

    public DataDictField createViewField (DataDictionary kDataDict,
                                          String sName,
                                          String sLogicalName,
                                          int nDbtyp,
                                          int nSize,
                                          int nDec,
                                          int nScale,
                                          int nFlags,
                                          int nCmnTyp,
                                          int nGenId,
                                          String sDefaultVal,
                                          String sComment)
    {
        int             nSid;
        DataDictField   kField;
    
        // This overload only accepts SQL views. Fields that copy a column from another table go
        // through the overload below.
        if (!isSqlView())
        {
            throw new CboError(145752487,
                                "DataDictTable.createViewField", null);
        }

        checkFieldArg(kDataDict, sName, nDbtyp, nSize, nDec, nScale, nFlags,
                      nCmnTyp, nGenId, null, true);
        nSid = maxFieldId() + 1;
        kField = new DataDictField (sName, sLogicalName, getId(), nDbtyp, nSize,
                                    nDec, nScale, (nFlags | 0x80000),
                                    nCmnTyp, nGenId, nSid, sDefaultVal, sComment, this);
        if ((nFlags & 0x20) == 0)
            addField(kField);
        else
            addBinaryField(kField);
    
        return kField;
    }


    public DataDictField createViewField (DataDictionary kDataDict, String sName,
                                          String sLogicalName,
                                          int nGenId,
                                          String sOrigName,
                                          String sFldName,
                                          String sAlias,
                                          String sComment,
                                          int nFlags)
    {
        DataDictField   kField;
        DataDictTable   kTable;
        int             nId = 0;
        int             nOrigId = 0;
        int             nViewId;
        int             nNewFlags = -1;
        DataDictField   kTempField;
        String          sTrace;
    
        // Type, size, precision, scale and default value are copied from the original field rather
        // than checked by checkFieldArg.
        if (!isView())
        {
            throw new CboError (145752490,
                                "DataDictTable.createViewField", null);
        }
    
        if (findField(sName) != null)
        {
            sTrace = "Name=" + sName;
            throw new CboError(145752488,
                                "DataDictTable.createViewField",
                                new String[] { sTrace } );
        }

        // The original table must exist and hold the named field, and the alias is checked against
        // that table's name.
        kTable = kDataDict.findTable(sOrigName, true);
        if (kTable == null)
        {
            sTrace = "Original Table Name=" + sOrigName;
            throw new CboError(145752492,
                                "DataDictTable.createViewField",
                                new String[] { sTrace } );
        }
        nId = kTable.getId();
        kField = kTable.findField(sFldName);
        if (kField == null)
        {
            sTrace = "Original Field Name=" + sFldName;
            throw new CboError (145752494,
                                "DataDictTable.createViewField",
                                new String[] { sTrace } );
        }

        checkAlias (kDataDict, kTable.getName(), sAlias, null, true);
    
        // Derive the view field flags from the original field
        nNewFlags = kField.getFlags();
        if ((nFlags & 4) == 4)
        {
            // A field requested with flag 4 loses bits 1 and 8 and gains 4 and 0x80000. Otherwise
            // it loses 4 and gains 1, 8 and 0x80000. For example, original flags 0x9 with flag 4
            // requested become 0x80004, and original flags 0x4 without it become 0x80009.
            nNewFlags &= ~1;
            nNewFlags &= ~8;
            nNewFlags |= 0x80004;
        } else {
            nNewFlags &= ~4;
            nNewFlags |= 0x80009;
        }
    
        nOrigId = kField.getId();
        nViewId = maxFieldId() + 1;
        kTempField = new DataDictField (sName, sLogicalName, getId(), kField.getOrigDBType(),
                                        kField.getArraySize(), kField.getDecPrecision(), kField.getDecScale(),
                                        nNewFlags, kField.getCmnType(), nGenId, nViewId,
                                        kField.getDefaultValue(), "", this);
        // The field must be added to this view before its view info is set. The original table
        // then records this view's id so it knows it is referenced.
        addField(kTempField);
        kTempField.setViewInfo(nId, nOrigId, sAlias, sComment);
        kTempField.setOriginFieldName(sFldName);
        kTable.addViewArray(getId());
    
        return kTempField;
    }
    
}
