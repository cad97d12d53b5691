package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;

public final class DataDictTable extends SchemaStatus
implements Cloneable, Serializable
{
    /**
     * Bit 25 of the table flags, and it is checked before an automatic cross join is added.
     */
    static int TABLE_FLAGS_BASELINE = (1 << 25);

    // array of JoinBuildInfo objects
    private ArrayList m_JoinBuildArray = new ArrayList();

    /**
     * Joins in the order they have been placed. The link searches compare candidates against this
     * list, and entries are only ever appended.
     */
    private ArrayList m_SequencedJoinArray = new ArrayList();
    // array of ViewFieldBuildInfo objects
    private ArrayList m_ViewFieldBuildArray = new ArrayList();

    //======================
    // nHaveBothPreviousLinks()
    //  Checks each unprocessed join for both its primary and its foreign
    //  table being linked by an already sequenced join.
    //  Sets JoinBuildInfo.m_nResolvedJoinType for each such join,
    //  adds the join to m_SequencedJoinArray and sets the
    //  JoinBuildInfo.m_bProcessed flag.
    //  Returns the number of joins found.
    //======================
    int nHaveBothPreviousLinks()
    {
        int nNumFound = 0;
        boolean bFoundPrimary = false;
        boolean bFoundForeign = false;
        int nSequencedJoinCount = 0;
        int nSequencedJoinIdx = 0;
        int nJoinBuildCount = 0;
        int nJoinBuildIdx = 0;
        JoinBuildInfo sequencedJoinBuildInfo = null;
        JoinBuildInfo joinBuildInfo = null;

        nJoinBuildCount = m_JoinBuildArray.size();
        for(nJoinBuildIdx = 0; nJoinBuildIdx < nJoinBuildCount; nJoinBuildIdx++) {
            joinBuildInfo = (JoinBuildInfo)m_JoinBuildArray.get(nJoinBuildIdx);
            if (joinBuildInfo == null) {
                throw new CboError(
                    145752277, "DataDictTable.nHaveBothPreviousLinks"
                    , new String[] {"joinBuildInfo is null"});
            }

            if (joinBuildInfo.m_bProcessed
            || joinBuildInfo.m_bCanOptimize
            || joinBuildInfo.m_nDefinedJoinType != 0 )
                continue;
            // The flags are reset per join but not per sequenced join, so the primary side and the
            // foreign side may be matched by two different sequenced joins.
            bFoundPrimary = false;
            bFoundForeign = false;
            // The size is read again for every join, so a join sequenced earlier in this pass can
            // already serve as a link for a later join.
            nSequencedJoinCount = m_SequencedJoinArray.size();
            for(nSequencedJoinIdx = 0; nSequencedJoinIdx < nSequencedJoinCount; nSequencedJoinIdx++) {
                sequencedJoinBuildInfo = (JoinBuildInfo)m_SequencedJoinArray.get(nSequencedJoinIdx);
                // Sequenced joins with resolved type 6, 7 or 8, or marked optimizable, are never
                // counted as links.
                if (sequencedJoinBuildInfo.m_nResolvedJoinType == 6
                ||  sequencedJoinBuildInfo.m_nResolvedJoinType == 7
                ||  sequencedJoinBuildInfo.m_nResolvedJoinType == 8
                ||  sequencedJoinBuildInfo.m_bCanOptimize)
                    continue;
                // && binds tighter than ||, so each group of three tests is one alternative: the
                // join's primary table matches either side of the sequenced join by name, alias
                // and id.
                if ( sequencedJoinBuildInfo.m_strPrimaryTableName.compareToIgnoreCase(joinBuildInfo.m_strPrimaryTableName) == 0
                  && sequencedJoinBuildInfo.m_strPrimaryTableAlias.compareToIgnoreCase(joinBuildInfo.m_strPrimaryTableAlias) == 0
                  && sequencedJoinBuildInfo.m_nPrimaryTableId == joinBuildInfo.m_nPrimaryTableId
                || sequencedJoinBuildInfo.m_strForeignTableName.compareToIgnoreCase(joinBuildInfo.m_strPrimaryTableName) == 0
                  && sequencedJoinBuildInfo.m_strForeignTableAlias.compareToIgnoreCase(joinBuildInfo.m_strPrimaryTableAlias) == 0
                  && sequencedJoinBuildInfo.m_nForeignTableId == joinBuildInfo.m_nPrimaryTableId ) {
                    bFoundPrimary = true;
                }
                if ( sequencedJoinBuildInfo.m_strForeignTableName.compareToIgnoreCase(joinBuildInfo.m_strForeignTableName) == 0
                  && sequencedJoinBuildInfo.m_nForeignTableId == joinBuildInfo.m_nForeignTableId
                  && sequencedJoinBuildInfo.m_strForeignTableAlias.compareToIgnoreCase(joinBuildInfo.m_strForeignTableAlias) == 0
                || sequencedJoinBuildInfo.m_strPrimaryTableName.compareToIgnoreCase(joinBuildInfo.m_strForeignTableName) == 0
                  && sequencedJoinBuildInfo.m_strPrimaryTableAlias.compareToIgnoreCase(joinBuildInfo.m_strForeignTableAlias) == 0
                  && sequencedJoinBuildInfo.m_nPrimaryTableId == joinBuildInfo.m_nForeignTableId ) {
                    bFoundForeign = true;
                }
                if (bFoundPrimary && bFoundForeign) {
                    // both prev links found
                    joinBuildInfo.m_nResolvedJoinType = 6;
                    m_SequencedJoinArray.add(joinBuildInfo);
                    joinBuildInfo.m_bProcessed = true;
                    nNumFound++;
                    // Breaking here is required: the loop bound was read before the add, and
                    // without the break the join could match itself.
                    break;      // no need to look for another join
                }
            }
            // try the next join
        }
        return nNumFound;
    }

    //======================
    // bHaveOnePreviousLink()
    //  Look for just one join link
    //      Sets the resolved join type based on which side is linked
    //======================
    boolean bHaveOnePreviousLink(JoinBuildInfo joinBuildInfo)
    {
        if(joinBuildInfo == null) {
            throw new CboError(
                145752277, "DataDictTable.bHaveOnePreviousLink"
                , new String[] {"joinBuildInfo is null"});
        }

        boolean bFound = false;
        boolean bPrimaryOnLeft = true;
        int nSequencedJoinCount = 0;
        int nSequencedJoinIdx = 0;
        JoinBuildInfo sequencedJoinBuildInfo = null;

        // Defined type 3 resolves at once to type 4 with the primary table as the join name,
        // without looking at the sequenced joins.
        if(joinBuildInfo.m_nDefinedJoinType == 3) {
            joinBuildInfo.m_nResolvedJoinType = 4;
            joinBuildInfo.setJoinNames(joinBuildInfo.m_strPrimaryTableName,
                joinBuildInfo.m_strPrimaryTableAlias,
                joinBuildInfo.m_bIgnorePrimaryTablePrefix);
            bFound = true;
            return bFound;
        }

        nSequencedJoinCount = m_SequencedJoinArray.size();
        for(nSequencedJoinIdx = 0; nSequencedJoinIdx < nSequencedJoinCount; nSequencedJoinIdx++) {
            sequencedJoinBuildInfo = (JoinBuildInfo)m_SequencedJoinArray.get(nSequencedJoinIdx);
            // The first matching sequenced join wins. The checks run primary-primary,
            // foreign-primary, primary-foreign, then foreign-foreign, so this order decides which
            // side is kept when both match.
            if (sequencedJoinBuildInfo.m_bCanOptimize) continue;
            if( sequencedJoinBuildInfo.m_strPrimaryTableName.compareToIgnoreCase(joinBuildInfo.m_strPrimaryTableName) == 0
             && sequencedJoinBuildInfo.m_strPrimaryTableAlias.compareToIgnoreCase(joinBuildInfo.m_strPrimaryTableAlias) == 0
             && sequencedJoinBuildInfo.m_nPrimaryTableId == joinBuildInfo.m_nPrimaryTableId) {
                // found one link, keep foreign table name in join
                joinBuildInfo.setJoinNames(joinBuildInfo.m_strForeignTableName,
                    joinBuildInfo.m_strForeignTableAlias,
                    joinBuildInfo.m_bIgnoreForeignTablePrefix);
                bPrimaryOnLeft = true;
                bFound = true;
                break;
            }
            if(sequencedJoinBuildInfo.m_strForeignTableName.compareToIgnoreCase(joinBuildInfo.m_strPrimaryTableName) == 0
             && sequencedJoinBuildInfo.m_strForeignTableAlias.compareToIgnoreCase(joinBuildInfo.m_strPrimaryTableAlias) == 0
             && sequencedJoinBuildInfo.m_nForeignTableId == joinBuildInfo.m_nPrimaryTableId) {
                // found one link, keep foreign table name in join
                joinBuildInfo.setJoinNames(joinBuildInfo.m_strForeignTableName,
                    joinBuildInfo.m_strForeignTableAlias,
                    joinBuildInfo.m_bIgnoreForeignTablePrefix);
                bPrimaryOnLeft = true;
                bFound = true;
                break;
            }
            // Here the foreign side is the one already linked, so the primary table becomes the
            // join name and the direction is recorded as reversed.
            if(sequencedJoinBuildInfo.m_strPrimaryTableName.compareToIgnoreCase(joinBuildInfo.m_strForeignTableName) == 0
             && sequencedJoinBuildInfo.m_strPrimaryTableAlias.compareToIgnoreCase(joinBuildInfo.m_strForeignTableAlias) == 0
             && sequencedJoinBuildInfo.m_nPrimaryTableId == joinBuildInfo.m_nForeignTableId) {
                 // found one link, switch primary and foreign tables
                joinBuildInfo.setJoinNames(joinBuildInfo.m_strPrimaryTableName,
                    joinBuildInfo.m_strPrimaryTableAlias,
                    joinBuildInfo.m_bIgnorePrimaryTablePrefix);
                bPrimaryOnLeft = false;
                bFound = true;
                break;
            }
            if(sequencedJoinBuildInfo.m_strForeignTableName.compareToIgnoreCase(joinBuildInfo.m_strForeignTableName) == 0
             && sequencedJoinBuildInfo.m_strForeignTableAlias.compareToIgnoreCase(joinBuildInfo.m_strForeignTableAlias) == 0
             && sequencedJoinBuildInfo.m_nForeignTableId == joinBuildInfo.m_nForeignTableId) {
                 // found one link, switch primary and foreign tables
                joinBuildInfo.setJoinNames(joinBuildInfo.m_strPrimaryTableName,
                    joinBuildInfo.m_strPrimaryTableAlias,
                    joinBuildInfo.m_bIgnorePrimaryTablePrefix);
                bPrimaryOnLeft = false;
                bFound = true;
                break;
            }
        }

        // set the resolved join type from the defined type and the linked side
        if (joinBuildInfo.m_nResolvedJoinType != 8) {
            if(joinBuildInfo.m_nDefinedJoinType == 0) {
                joinBuildInfo.m_nResolvedJoinType = 1;
            }
            else if(joinBuildInfo.m_nDefinedJoinType == 3) {
                joinBuildInfo.m_nResolvedJoinType = 4;
            }
            else if(joinBuildInfo.m_nDefinedJoinType == 1) {
                // For defined types 1 and 2 the resolved type flips when the primary table is not
                // on the left. Type 1 gives 3 or 2, and type 2 gives 2 or 3.
                if (bPrimaryOnLeft) joinBuildInfo.m_nResolvedJoinType = 3;
                else                joinBuildInfo.m_nResolvedJoinType = 2;
            }
            else if(joinBuildInfo.m_nDefinedJoinType == 2) {
                if (bPrimaryOnLeft) joinBuildInfo.m_nResolvedJoinType = 2;
                else                joinBuildInfo.m_nResolvedJoinType = 3;
            }
        }
        return bFound;
    }

    //======================
    // buildFromClause()
    //  Put the proper table and table alias in the JoinBuildInfo
    //          object strings based on the given join
    //======================
    void buildFromClause(JoinBuildInfo fromBuildInfo, JoinBuildInfo joinBuildInfo)
    {
        if (fromBuildInfo == null || joinBuildInfo == null) {
            throw new CboError(
                145752277, "DataDictTable.buildFromClause"
                , new String[] {"input params are null"});
        }

        // The FROM entry is reset to resolved type 7 with no join and -10 placeholders before its
        // table is filled in.
        fromBuildInfo.setJoinTypes(null,
                -10,
                -10,
                7,
                false, false);
        // For an optimizable join the foreign table goes in the FROM clause and the primary table
        // is joined. Otherwise it is the other way round.
        if(joinBuildInfo.m_bCanOptimize) {
            fromBuildInfo.setJoinRelations(joinBuildInfo.m_strForeignTableName,
            joinBuildInfo.m_nForeignTableId,
            joinBuildInfo.m_strForeignTableAlias,
            -10, "", joinBuildInfo.m_bIgnoreForeignTablePrefix,
            "", -10, "",
            -10, "", false);
            fromBuildInfo.setJoinNames(joinBuildInfo.m_strForeignTableName,
            joinBuildInfo.m_strForeignTableAlias,
                joinBuildInfo.m_bIgnoreForeignTablePrefix);
            joinBuildInfo.setJoinNames(joinBuildInfo.m_strPrimaryTableName,
            joinBuildInfo.m_strPrimaryTableAlias,
                joinBuildInfo.m_bIgnorePrimaryTablePrefix);
        }
        else {
            fromBuildInfo.setJoinRelations(joinBuildInfo.m_strPrimaryTableName,
            joinBuildInfo.m_nPrimaryTableId,
            joinBuildInfo.m_strPrimaryTableAlias,
            -10, "", joinBuildInfo.m_bIgnorePrimaryTablePrefix,
            "", -10, "",
            -10, "", false);
            fromBuildInfo.setJoinNames(joinBuildInfo.m_strPrimaryTableName,
            joinBuildInfo.m_strPrimaryTableAlias,
                joinBuildInfo.m_bIgnorePrimaryTablePrefix);
            joinBuildInfo.setJoinNames(joinBuildInfo.m_strForeignTableName,
            joinBuildInfo.m_strForeignTableAlias,
                joinBuildInfo.m_bIgnoreForeignTablePrefix);
        }
        // These flags are cleared whatever the FROM entry held before, so it is never skipped as
        // processed or optimizable.
        fromBuildInfo.m_bCanOptimize = false;
        fromBuildInfo.m_bProcessed = false;
    }

    //======================
    // findJoinForTable()
    //  Find a JoinBuildInfo in the SequencedJoinArray that
    //      has a table id and alias equal to those being looked for
    //======================
    JoinBuildInfo findJoinForTable(int nTableId, String strTableAlias)
    {
        if (nTableId < 0) {
            throw new CboError(
                145752277, "DataDictTable.findJoinForTable"
                , new String[] {"nTableId < 0"});
        }

        int nSequencedJoinCount = 0;
        int nSequencedJoinIdx = 0;
        JoinBuildInfo sequencedJoin = null;

        nSequencedJoinCount = m_SequencedJoinArray.size();
        for(nSequencedJoinIdx = 0; nSequencedJoinIdx < nSequencedJoinCount; nSequencedJoinIdx++) {
            sequencedJoin = (JoinBuildInfo)m_SequencedJoinArray.get(nSequencedJoinIdx);
            // Returns the first non-optimizable sequenced join with the id and alias on either
            // side, or null. A null alias throws NullPointerException once a candidate is
            // compared.
            if(sequencedJoin.m_bCanOptimize)
                continue;
            if((sequencedJoin.m_nPrimaryTableId == nTableId
                 && sequencedJoin.m_strPrimaryTableAlias.compareToIgnoreCase(strTableAlias) == 0)
            || (sequencedJoin.m_nForeignTableId == nTableId
                 && sequencedJoin.m_strForeignTableAlias.compareToIgnoreCase(strTableAlias) == 0)) {
                break;
            }
        }

        // The index reaches the count only when the loop ended without a break, meaning nothing
        // matched.
        if(nSequencedJoinIdx == nSequencedJoinCount)
            sequencedJoin = null;
        return sequencedJoin;
    }

    //===========================
    // addOldVersionCrossJoin()
    //  Add an auto-generated cross join for the table of the given view field
    //===========================
    void addOldVersionCrossJoin(ViewFieldBuildInfo viewFieldBuild, int nJoinCount) {
        int nFlag = 0;

        // Bit 8 of the join flag follows the table's TABLE_FLAGS_BASELINE bit, and bit 1 follows
        // status flag (0, 7).
        if (isFlagSet(TABLE_FLAGS_BASELINE)) {
            nFlag |= 8;
        }

        if (isStatusFlagSet(0, 7)){
            nFlag |= 1;
        }

        // The cross join has only one table: the foreign id is -2 and the foreign alias is empty.
        DataDictJoin join = new DataDictJoin(viewFieldBuild.m_nTableId,
                           -2,
                           viewFieldBuild.m_strTableAlias,
                           "",
                           3,
                           "Auto-generated Cross Join",
                           nJoinCount,
                           nFlag,
                           this
                           );
        join.setStatusFlag(1, 7);
        join.setStatusFlag(0, 7);
        this.setStatusFlag(0, 11);
        this.setStatusFlag(1, 8);
        this.defineJoin(join);
        JoinBuildInfo crossJoinInfo;
        crossJoinInfo = new JoinBuildInfo();
        crossJoinInfo.setJoinTypes(join, -10,
        join.getJoinFlag(), 4, false,true);
        crossJoinInfo.setJoinRelations(viewFieldBuild.m_strTableName,
        viewFieldBuild.m_nTableId,
        viewFieldBuild.m_strTableAlias,
        -10, "", false,
        "", -10, "",
        -10, "", false);
        // Appended to m_JoinBuildArray so that later sequencing passes treat it like any defined
        // join.
        m_JoinBuildArray.add(crossJoinInfo);
    }

    /**
     * Returns the first field taken from the given table and alias whose origin field is named
     * objid and which is not yet optimized (both optimized ids negative), or null.
     */
    DataDictField findFieldToOptimize(DataDictionary dict, int nTableId, String strTableAlias) {

        if (dict == null || nTableId < 0) {
            throw new CboError(
                145752277, "DataDictTable.findFieldToOptimize"
                , new String[] {"bad input params"});
        }

        DataDictField field = null;
        int nFieldIdx = 0;
        int nFieldCount = this.getFieldCount();

        for (nFieldIdx = 0; nFieldIdx < nFieldCount; nFieldIdx++){
            field = this.getField(nFieldIdx);
            if(field.getOriginTableId() == nTableId
            && field.getSrcAlias().compareToIgnoreCase(strTableAlias) == 0
            && field.getOriginField(dict, true).getName().compareToIgnoreCase("objid") == 0
            && field.getOptimizedOriginTableId() < 0
            && field.getOptimizedOriginFieldId() < 0) {
                // found
                break;
            }
        }
        if(nFieldIdx == nFieldCount) {
            field = null;
        }

        return field;
    }

    JoinBuildInfo findRelationToOptimize(int nTableId, String strTableAlias) {
        if (nTableId < 0) {
            throw new CboError(
                145752277, "DataDictTable.findRelationToOptimize"
                , new String[] {"bad input params"});
        }
        int nJoinBuildInfoIdx = 0;
        JoinBuildInfo joinBuildInfo = null;
        int nJoinBuildInfoCount = this.m_JoinBuildArray.size();

        for(nJoinBuildInfoIdx = 0; nJoinBuildInfoIdx < nJoinBuildInfoCount; nJoinBuildInfoIdx++) {
            joinBuildInfo = (JoinBuildInfo)m_JoinBuildArray.get(nJoinBuildInfoIdx);
            // Only the primary side is matched. A table that appears only as a foreign table is
            // not found.
            if(joinBuildInfo.m_nPrimaryTableId == nTableId
            && joinBuildInfo.m_strPrimaryTableAlias.compareToIgnoreCase(strTableAlias) == 0) {
                // found
                break;
            }
        }

        if(nJoinBuildInfoIdx == nJoinBuildInfoCount)
            joinBuildInfo = null;

        return  joinBuildInfo;
    }

    /**
     * The table name must not be empty. Null entries in the list are skipped, and the name and
     * alias are compared without case.
     */
    ViewFieldBuildInfo findViewFieldBuildInfo(String strTableName, String strAlias) {
        if (UtlMisc.isEmpty(strTableName)) {
            throw new CboError(
                145752277, "DataDictTable.findViewFieldBuildInfo"
                , new String[] {"bad input params"});
        }

        int nViewFieldBuildIdx = 0;
        ViewFieldBuildInfo viewFieldBuildInfo = null;
        int nViewFieldBuildCount = this.m_ViewFieldBuildArray.size();

        for(nViewFieldBuildIdx = 0; nViewFieldBuildIdx < nViewFieldBuildCount; nViewFieldBuildIdx++) {
            viewFieldBuildInfo = (ViewFieldBuildInfo)m_ViewFieldBuildArray.get(nViewFieldBuildIdx);
            if(viewFieldBuildInfo != null
            && viewFieldBuildInfo.m_strTableName.compareToIgnoreCase(strTableName) == 0
            && viewFieldBuildInfo.m_strTableAlias.compareToIgnoreCase(strAlias) == 0) {
                // found
                break;
            }
        }

        if(nViewFieldBuildIdx == nViewFieldBuildCount)
            viewFieldBuildInfo = null;

        return viewFieldBuildInfo;
    }

    /**
     * Returns an empty string unless the relation has type 5 and an inverse can be found.
     */
    String getDbmsMTMNameStr(DataDictionary dict, DataDictRelation relation)
    {
        if (dict == null || relation == null) {
            throw new CboError(
                145752277, "DataDictTable.getDbmsMTMNameStr"
                , new String[] {"bad input params"});
        }

        String strNameMTM = "";
        int nRelationType = relation.getRelType();
        if (nRelationType != 5)
            return strNameMTM;

        DataDictRelation invRelation = relation.getInverse(dict, true);
        // The fallback looks the inverse up by its name on the inverse table, for when getInverse
        // returns null.
        if (invRelation == null) {
            // try to find inverse in another way
            String strInvRelationName = relation.getInverseName();
            String strInvTableName = relation.getInverseTableName();
            DataDictTable invTable = dict.findTable(strInvTableName, true);
            if (invTable != null)
                invRelation = invTable.findRelation(dict, strInvRelationName);
        }
        if (invRelation != null)
        {
            Object[] formatParams = new Object[4];
            final String strMTMNameFormat = "mtm_{0}{1}_{2}{3}";
            // Putting the side with the lower from-table id first (relation id breaks a tie) makes
            // both sides of the pair produce the same name. Example: relation id 3 on table x (id
            // 10) with inverse id 5 on table y (id 7) gives "mtm_y5_x3", and calling with the
            // inverse gives the same.
            if ((relation.getFromTable().getId() >= invRelation.getFromTable().getId())
            &&  (relation.getFromTable().getId() != invRelation.getFromTable().getId() || relation.getId() >= invRelation.getId())) {

                formatParams[0] = invRelation.getFromTableName();
                // Ids are turned into strings first, because MessageFormat would format a number
                // argument with locale grouping, turning 1234 into "1,234".
                formatParams[1] = ""+ invRelation.getId();
                formatParams[2] = relation.getFromTableName();
                formatParams[3] = ""+ relation.getId();
            }
            else {
                formatParams[0] = relation.getFromTableName();
                formatParams[1] = ""+ relation.getId();
                formatParams[2] = invRelation.getFromTableName();
                formatParams[3] = ""+ invRelation.getId();
            }

            strNameMTM = MessageFormat.format(strMTMNameFormat, formatParams);
        }

        return strNameMTM;
    }

    String getDbmsCreateStr(DataDictionary dict, String[] strDbmsTableName, boolean bUnicode, boolean bAlter, int nDbType) {
        if (dict == null) {
           throw new CboError(
                  145752277, "DataDictTable.getDbmsCreateStr"
                  , new String[] {"bad input params"});
        }

        // bUnicode reaches only the plain table case, and bAlter only the view cases. An empty
        // string is returned when the entry is none of these kinds.
        if(isTable())
           return getDbmsCreateTableStr(dict, strDbmsTableName, nDbType, bUnicode);
        else if(isNormalView())
           return getDbmsCreateClarifyViewStr(dict, strDbmsTableName, bAlter, nDbType);
        else if(isSqlView())
           return getDbmsCreateSqlViewStr(strDbmsTableName, bAlter, nDbType);
        else if (isUnionView())
           return getDbmsCreateUnionViewStr(dict, strDbmsTableName, bAlter, nDbType);
        return "";
    }

    ///////////////////////////////////////////////////////////////////
    class ViewFieldBuildInfo {
        /**
         * Non-static inner class, so each instance holds a reference to its DataDictTable.
         */
        int m_nTableId;
        String m_strTableName;
        String m_strTableAlias;

        boolean m_bObjIdField;
        boolean m_bNonObjIdField;
        boolean m_bObjIdInRelation;
        int m_nNumRelations;                           // number of relations defined for a table
        int m_bNotDeleted;

        boolean m_bCanOptimize;
    }
}
