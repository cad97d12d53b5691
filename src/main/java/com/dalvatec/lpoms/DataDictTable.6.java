package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.SeverityLevel;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;

public final class DataDictTable extends SchemaStatus
                                 implements Cloneable, Serializable
{
    /**
     * Entries land in m_JoinBuildArray in call order and sequenceJoins copies the same
     * JoinBuildInfo objects into m_SequencedJoinArray in link order, so flags set on one list show
     * in the other.
     */
    private ArrayList  m_JoinBuildArray       = new ArrayList();
    private ArrayList  m_SequencedJoinArray   = new ArrayList();
    private ArrayList  m_ViewFieldBuildArray  = new ArrayList();
  
    /**
     * One record per projected field. Table id, name and alias are matched against sequenced
     * joins; m_bCanOptimize true leaves the field out of the cross-join and FROM checks;
     * m_nNumRelations decides whether a missing table gets a cross join.
     */
    class ViewFieldBuildInfo 
    {
        int     m_nTableId;
        String  m_strTableName;
        String  m_strTableAlias;
        boolean m_bObjIdField;
        boolean m_bNonObjIdField;
        boolean m_bObjIdInRelation;
        int     m_nNumRelations;
        int     m_bNotDeleted;
        boolean m_bCanOptimize;
    } 

    /**
     * Turns one DataDictJoin into entries in m_JoinBuildArray: one for a cross join, two for a
     * relation of type 5, two for an exclusive relation and one otherwise. Null arguments, or a
     * table or relation that cannot be resolved, throw CboError.
     */
    void addJoinBuildInfo( DataDictionary dict
                         , DataDictJoin   join
                         )
    {
        String            strTraceContext    = "DataDictTable.addJoinBuildInfo";

        if (dict == null)
        {
            throw new CboError( strTraceContext, 145752597, "" );
        }
        if (join == null)
        {
            throw new CboError( strTraceContext, 145752598, "" );
        }

        int               nRelationshipType  = -10;
        int               nTableId           = join.getObjType();
        DataDictTable     table              = dict.findTable( nTableId, true );
        if (table == null)
        {
            throw new CboError( 145752599, strTraceContext, new String[] { "" + nTableId } );
        }

        DataDictRelation  relation           = null;
        DataDictRelation  invRelation        = null;
        DataDictTable     invTable           = null;
        String            strInvTableName    = "";

        /* a cross join has no relation to follow */
        if (join.getJoinFlag() == 3)
        {
            // Only the primary side is filled. The foreign side keeps id -10 and empty names, and
            // the entry starts with resolved type 4.
            JoinBuildInfo crossJoinInfo = new JoinBuildInfo();
            crossJoinInfo.setJoinTypes( join, -10, join.getJoinFlag(), 4, false, true );
            crossJoinInfo.setJoinRelations( table.getName(), join.getObjType(), join.getPrimaryAlias(), -10, ""
                                          , false, "", -10, "", -10, "", false );
            m_JoinBuildArray.add( crossJoinInfo );
            return;
        }

        relation = join.getRelBySerialSearch( dict );
        if (relation == null)
        {
            throw new CboError( 145752277, strTraceContext, new String[] { "relation is null" } );
        }
        invRelation = relation.getInverse( dict, true );
        if (invRelation == null)
        {
            throw new CboError( 145752277, strTraceContext, new String[] { "invRelation is null" } );
        }
        strInvTableName = relation.getInverseTableName();
        invTable = dict.findTable( strInvTableName, true );
        if (invTable == null)
        {
            throw new CboError( 145752277, strTraceContext, new String[] { "invTable is null" } );
        }

        nRelationshipType = relation.getRelType();
        if (nRelationshipType == 5)
        {
            /* a many-to-many relation is joined in two steps through its MTM table */
            JoinBuildInfo MTMLeftJoinInfo  = new JoinBuildInfo();
            JoinBuildInfo MTMRightJoinInfo = new JoinBuildInfo();
            String        strMTMName       = getDbmsMTMNameStr( dict, relation );

            // Join flags 1 and 2 are only traced as SEVERE here. Both MTM halves are still built
            // with defined join type 0 below, and the method carries on.
            if ((join.getJoinFlag() == 1) || (join.getJoinFlag() == 2))
            {
                String   strTableName   = getName();
                int      nJoinTable     = join.getObjType();
                int      nJoinRelation  = join.getRelId();
                String   strErrFormat   = ClfyResource.getString( UtlMisc.getResourceIdFromMsgID( 145752596 ) );
                String[] strArr         = { strTableName, "" + nJoinTable, "" + nJoinRelation };
                String   strErr         = MessageFormat.format( strErrFormat, strArr );
                dict.getDataDictCompnt().schemaTrace( SeverityLevel.SEVERE, strTraceContext, "Creating", strTableName
                                                    , "View", nTableId, "", "", strErr );
            }

            MTMLeftJoinInfo.setJoinTypes( join, 5, 0, -10, false, join.isFlagSet( 16 ) );
            MTMRightJoinInfo.setJoinTypes( join, 5, 0, -10, false, join.isFlagSet( 16 ) );

            // The side with the lower table id always goes in the left half. With this table at id
            // 12 and the inverse table at 30, the left half joins table 12 by objid to the MTM
            // table; with 30 and 12 the inverse table comes first. Equal ids take this branch.
            if (nTableId <= invTable.getId())
            {
                MTMLeftJoinInfo.setJoinRelations( table.getName(), nTableId, join.getForeignAlias(), 0, "objid", false
                                                , strMTMName, -10, "", join.getRelId(), relation.getName(), true );
                MTMRightJoinInfo.setJoinRelations( strMTMName, -10, "", -10, invRelation.getName(), true
                                                 , strInvTableName, invTable.getId(), join.getPrimaryAlias()
                                                 , invRelation.getId(), "objid", false );
            }
            else
            {
                MTMLeftJoinInfo.setJoinRelations( strInvTableName, invTable.getId(), join.getPrimaryAlias()
                                                , invRelation.getId(), "objid", false, strMTMName, -10, "", -10
                                                , invRelation.getName(), true );
                MTMRightJoinInfo.setJoinRelations( strMTMName, -10, "", join.getRelId(), relation.getName(), true
                                                 , table.getName(), nTableId, join.getForeignAlias(), 0, "objid"
                                                 , false );
            }

            /* on DB2 the right half goes first when only it links to an earlier join */
            boolean bSwapJoin = false;
            // The existing joins are scanned in order, and the first one sharing a table with
            // either MTM half decides. An entry matching both halves counts as left. With no match
            // at all the order stays left then right.
            if (dict.getDataDictCompnt().isDb2())
            {
                JoinBuildInfo compJoinBuildInfo = null;
                boolean       bFoundLeft        = false;
                boolean       bFoundRight       = false;
                int           nJoinBuildIdx     = -1;
                int           nJoinBuildCnt     = -1;

                nJoinBuildCnt = m_JoinBuildArray.size();
                for ( nJoinBuildIdx = 0; nJoinBuildIdx < nJoinBuildCnt; nJoinBuildIdx++ )
                {
                    compJoinBuildInfo = (JoinBuildInfo) m_JoinBuildArray.get( nJoinBuildIdx );

                    // A table matches only when name and alias agree ignoring case and the ids are
                    // equal, on either side of the existing entry. The MTM side carries id -10 and
                    // an empty alias, so it only matches another entry built for the same MTM
                    // name.
                    if (  (  (compJoinBuildInfo.m_strPrimaryTableName.compareToIgnoreCase( MTMLeftJoinInfo.m_strPrimaryTableName ) == 0)
                          && (compJoinBuildInfo.m_strPrimaryTableAlias.compareToIgnoreCase( MTMLeftJoinInfo.m_strPrimaryTableAlias ) == 0)
                          && (compJoinBuildInfo.m_nPrimaryTableId == MTMLeftJoinInfo.m_nPrimaryTableId) )
                       || (  (compJoinBuildInfo.m_strForeignTableName.compareToIgnoreCase( MTMLeftJoinInfo.m_strPrimaryTableName ) == 0)
                          && (compJoinBuildInfo.m_strForeignTableAlias.compareToIgnoreCase( MTMLeftJoinInfo.m_strPrimaryTableAlias ) == 0)
                          && (compJoinBuildInfo.m_nForeignTableId == MTMLeftJoinInfo.m_nPrimaryTableId) )
                       || (  (compJoinBuildInfo.m_strPrimaryTableName.compareToIgnoreCase( MTMLeftJoinInfo.m_strForeignTableName ) == 0)
                          && (compJoinBuildInfo.m_strPrimaryTableAlias.compareToIgnoreCase( MTMLeftJoinInfo.m_strForeignTableAlias ) == 0)
                          && (compJoinBuildInfo.m_nPrimaryTableId == MTMLeftJoinInfo.m_nForeignTableId) )
                       || (  (compJoinBuildInfo.m_strForeignTableName.compareToIgnoreCase( MTMLeftJoinInfo.m_strForeignTableName ) == 0)
                          && (compJoinBuildInfo.m_strForeignTableAlias.compareToIgnoreCase( MTMLeftJoinInfo.m_strForeignTableAlias ) == 0)
                          && (compJoinBuildInfo.m_nForeignTableId == MTMLeftJoinInfo.m_nForeignTableId) )
                       )
                    {
                        bFoundLeft = true;
                        break;
                    }

                    if (  (  (compJoinBuildInfo.m_strPrimaryTableName.compareToIgnoreCase( MTMRightJoinInfo.m_strPrimaryTableName ) == 0)
                          && (compJoinBuildInfo.m_strPrimaryTableAlias.compareToIgnoreCase( MTMRightJoinInfo.m_strPrimaryTableAlias ) == 0)
                          && (compJoinBuildInfo.m_nPrimaryTableId == MTMRightJoinInfo.m_nPrimaryTableId) )
                       || (  (compJoinBuildInfo.m_strForeignTableName.compareToIgnoreCase( MTMRightJoinInfo.m_strPrimaryTableName ) == 0)
                          && (compJoinBuildInfo.m_strForeignTableAlias.compareToIgnoreCase( MTMRightJoinInfo.m_strPrimaryTableAlias ) == 0)
                          && (compJoinBuildInfo.m_nForeignTableId == MTMRightJoinInfo.m_nPrimaryTableId) )
                       || (  (compJoinBuildInfo.m_strPrimaryTableName.compareToIgnoreCase( MTMRightJoinInfo.m_strForeignTableName ) == 0)
                          && (compJoinBuildInfo.m_strPrimaryTableAlias.compareToIgnoreCase( MTMRightJoinInfo.m_strForeignTableAlias ) == 0)
                          && (compJoinBuildInfo.m_nPrimaryTableId == MTMRightJoinInfo.m_nForeignTableId) )
                       || (  (compJoinBuildInfo.m_strForeignTableName.compareToIgnoreCase( MTMRightJoinInfo.m_strForeignTableName ) == 0)
                          && (compJoinBuildInfo.m_strForeignTableAlias.compareToIgnoreCase( MTMRightJoinInfo.m_strForeignTableAlias ) == 0)
                          && (compJoinBuildInfo.m_nForeignTableId == MTMRightJoinInfo.m_nForeignTableId) )
                       )
                    {
                        bFoundRight = true;
                        break;
                    }
                }

                if (!bFoundLeft && bFoundRight)
                {
                    bSwapJoin = true;
                }
            }

            if (bSwapJoin)
            {
                // Array order decides which half sequenceJoins tries first.
                m_JoinBuildArray.add( MTMRightJoinInfo );
                m_JoinBuildArray.add( MTMLeftJoinInfo );
            }
            else
            {
                m_JoinBuildArray.add( MTMLeftJoinInfo );
                m_JoinBuildArray.add( MTMRightJoinInfo );
            }
        }
        else
        {
            JoinBuildInfo regularJoinInfo   = new JoinBuildInfo();
            int           nDefinedJoinType  = join.getJoinFlag();

            regularJoinInfo.setJoinTypes( join, nRelationshipType, nDefinedJoinType, -10, relation.isFlagSet( 1 )
                                        , join.isFlagSet( 16 ) );

            // For relation types other than 1 and 4 the inverse table is the primary side and this
            // relation joins on the foreign side. For 1 and 4 the joined table is primary and the
            // inverse relation is used.
            if ((nRelationshipType != 1) && (nRelationshipType != 4))
            {
                regularJoinInfo.setJoinRelations( strInvTableName, invTable.getId(), join.getPrimaryAlias(), 0, "objid"
                                                , false, table.getName(), nTableId, join.getForeignAlias()
                                                , join.getRelId(), relation.getName(), false );
            }
            else
            {
                regularJoinInfo.setJoinRelations( table.getName(), nTableId, join.getPrimaryAlias(), 0, "objid", false
                                                , strInvTableName, invTable.getId(), join.getForeignAlias()
                                                , invRelation.getId(), invRelation.getName(), false );
            }

            // m_bIsExclusive is read after setJoinTypes, which was passed relation flag 1. The
            // regular entry then takes this relation's id and physical name on its foreign side,
            // and the focus-field entry is appended right after it, so the two stay adjacent.
            if (regularJoinInfo.m_bIsExclusive)
            {
                /* an exclusive relation needs a second join on its focus field */
                regularJoinInfo.m_nForeignRelationId     = relation.getId();
                regularJoinInfo.m_strForeignRelationName = relation.getPhysRelName();
                m_JoinBuildArray.add( regularJoinInfo );

                JoinBuildInfo exclusiveJoinInfo = new JoinBuildInfo();
                // Resolved type 8 with m_bCanOptimize off means sequencing places this entry only
                // through a previous link, unless the status flag check in sequenceJoins turns it
                // optimizable. Only the foreign table id is set on its foreign side.
                exclusiveJoinInfo.setJoinTypes( join, 3, 0, 8, true, join.isFlagSet( 16 ) );
                exclusiveJoinInfo.m_bCanOptimize = false;
                exclusiveJoinInfo.setJoinRelations( regularJoinInfo.m_strForeignTableName
                                                  , regularJoinInfo.m_nForeignTableId
                                                  , regularJoinInfo.m_strForeignTableAlias, -10
                                                  , relation.getFocusFieldName(), false, "", invTable.getId(), ""
                                                  , -10, "", false );
                m_JoinBuildArray.add( exclusiveJoinInfo );
            }
            else
            {
                m_JoinBuildArray.add( regularJoinInfo );
            }
        }
    }

    /**
     * Orders m_JoinBuildArray into m_SequencedJoinArray behind a FROM entry, so each
     * non-optimizable join follows something it links to, and adds cross joins for unjoined
     * projected fields. Throws 145752576 if a join cannot be placed or nothing can be selected.
     */
    void sequenceJoins( boolean bForceDbmsCheck )
    {
        String            strMethod          = "DataDictTable.sequenceJoins";
        int               nProcessedThisLoop = 0;
        boolean           bHaveFromClause    = false;
        int               nJoinBuildCount    = 0;
        int               nJoinBuildIdx      = 0;
        int               nJoinProcessed     = 0;
        int               nUnProcessed       = 0;
        int               nJustAddedAsAndCount = 0;
        int               nViewFieldBuildCount = 0;
        int               nViewFieldBuildIdx = 0;
        JoinBuildInfo     joinBuildInfo      = null;
        JoinBuildInfo     fromBuildInfo      = null;
        JoinBuildInfo     sequencedJoin      = null;
        ViewFieldBuildInfo  viewFieldBuild   = null;

        // this boolean controls the insertion of backwards foreign key cross joins
        boolean bBackRevAdded = true;
        int     nX_ViewFieldBuildCount = 0;
        int     nX_ViewFieldBuildIdx = 0;
        ViewFieldBuildInfo    X_ViewFieldBuild = null;

        int     nX_JoinBuildCount = 0;
        int     nX_JoinBuildIdx = 0;
        JoinBuildInfo X_JoinBuildInfo = null;

        // Each outer pass re-reads the join count, so entries appended while checking projected
        // fields are sequenced too. Processed flags, nJoinProcessed and bHaveFromClause carry over
        // between passes, so only entries still unprocessed are placed and no second FROM entry is
        // built.
        while( bBackRevAdded )
        {
            bBackRevAdded = false;
            nJoinBuildCount = m_JoinBuildArray.size();
            nProcessedThisLoop = 1;

            // A pass that places nothing ends this loop. Joins that never link to anything already
            // sequenced then stay unprocessed and raise error 145752576 below, rather than looping
            // forever.
            while ( ( nJoinProcessed < nJoinBuildCount )
                    &&
                    ( nProcessedThisLoop > 0 )
                  ) 
            {
                nProcessedThisLoop = 0;
                for ( nJoinBuildIdx = 0; nJoinBuildIdx < nJoinBuildCount; nJoinBuildIdx++ ) 
                {
                    joinBuildInfo = (JoinBuildInfo) m_JoinBuildArray.get( nJoinBuildIdx );
                    if (joinBuildInfo == null) 
                    {
                        throw new CboError( 145752277, strMethod, new String[] { "joinBuildInfo is null" });
                    }
                    if ( ! joinBuildInfo.m_bProcessed ) 
                    {
                        if ( ! bHaveFromClause ) 
                        {
                            /* using new creates a new object */
                            fromBuildInfo = new JoinBuildInfo();
                            // The first unprocessed entry in array order supplies the FROM clause.
                            // The FROM entry is a separate object and is placed before any join.
                            buildFromClause( fromBuildInfo
                                           , joinBuildInfo
                                           );
                            m_SequencedJoinArray.add( fromBuildInfo );
                            fromBuildInfo.m_bProcessed = true;
                            bHaveFromClause = true;
                            // A cross join found first is marked processed here without touching
                            // nJoinProcessed; whichever branch below handles it counts it once. It
                            // is appended here only when a following entry exists that is not
                            // itself a cross join, after taking that entry's primary side.
                            if (joinBuildInfo.m_nDefinedJoinType == 3)
                            {
                                JoinBuildInfo checkCrossJoinBuildInfo = null;
                                int nCrossJoinTargetIdx  = 0;
                                joinBuildInfo.m_nResolvedJoinType = 4;
                                joinBuildInfo.m_bProcessed = true;
                                // need to take a look at the next entry in the pre-sequenced array
                                nCrossJoinTargetIdx = nJoinBuildIdx + 1;
                                // When the cross join is the last entry, or the next one is also a
                                // cross join, it keeps its own primary side and is not appended
                                // here.
                                if (nCrossJoinTargetIdx != nJoinBuildCount )
                                {
                                    checkCrossJoinBuildInfo = (JoinBuildInfo) m_JoinBuildArray.get( nCrossJoinTargetIdx );
                                    // the next entry is not a cross join itself
                                    if ( checkCrossJoinBuildInfo.m_nDefinedJoinType != 3)
                                    {
                                        // copy the primary side of the next entry over to this entry
                                        joinBuildInfo.setJoinNames( checkCrossJoinBuildInfo.m_strPrimaryTableName
                                                                  , checkCrossJoinBuildInfo.m_strPrimaryTableAlias
                                                                  , checkCrossJoinBuildInfo.m_bIgnorePrimaryTablePrefix );
                                        joinBuildInfo.m_strPrimaryTableName =           
                                                                    checkCrossJoinBuildInfo.m_strPrimaryTableName; 
                                        joinBuildInfo.m_strPrimaryTableAlias =             
                                                                    checkCrossJoinBuildInfo.m_strPrimaryTableAlias;
                                        joinBuildInfo.m_bIgnorePrimaryTablePrefix = 
                                                            checkCrossJoinBuildInfo.m_bIgnorePrimaryTablePrefix;
                                        joinBuildInfo.m_nPrimaryTableId =              
                                                                    checkCrossJoinBuildInfo.m_nPrimaryTableId;
                                        joinBuildInfo.m_nResolvedJoinType = 4;
                                        m_SequencedJoinArray.add( joinBuildInfo );
                                    }
                                }
                            }
                        }
                        // Optimizable entries are placed in array order without needing a link to
                        // earlier joins. The scan then continues instead of restarting.
                        if ( joinBuildInfo.m_bCanOptimize ) 
                        {
                            m_SequencedJoinArray.add( joinBuildInfo );

                            if ( joinBuildInfo.m_nResolvedJoinType != 8 )
                            {
                                // Defined to resolved join type: 0 becomes 1, 1 becomes 3, 2 stays
                                // 2, anything else becomes 0. Entries already resolved as 8 keep
                                // 8.
                                switch (joinBuildInfo.m_nDefinedJoinType) 
                                {
                                    case 0:  joinBuildInfo.m_nResolvedJoinType = 1;
                                             break;
                                    case 1:  joinBuildInfo.m_nResolvedJoinType = 3;
                                             break;
                                    case 2:  joinBuildInfo.m_nResolvedJoinType = 2;
                                             break;
                                    default: joinBuildInfo.m_nResolvedJoinType = 0;
                                             break;
                                }
                            }
                            joinBuildInfo.m_bProcessed = true;
                            nJoinProcessed++;
                            nProcessedThisLoop++;
                        }
                        else 
                        {
                            // an exclusive join may still be optimized
                            if (joinBuildInfo.m_nResolvedJoinType == 8)
                            {
                                // An exclusive entry whose join has status flag (0, 2) becomes
                                // optimizable. If no link places it now, a later pass places it
                                // through the branch above.
                                if (joinBuildInfo.m_Join.isStatusFlagSet(0, 2))
                                {
                                    joinBuildInfo.m_bCanOptimize = true;
                                }
                            }
                            if (!joinBuildInfo.m_bProcessed) 
                            {
                                // A non-optimizable entry needs at least one link to something
                                // already sequenced before it can be placed.
                                if ( bHaveOnePreviousLink( joinBuildInfo ) ) 
                                {
                                    joinBuildInfo.m_bProcessed = true;
                                    m_SequencedJoinArray.add( joinBuildInfo );
                                }
                            }
                            if ( joinBuildInfo.m_bProcessed ) 
                            {
                                nJustAddedAsAndCount = nHaveBothPreviousLinks();
                                nJoinProcessed += (1 + nJustAddedAsAndCount);
                                nProcessedThisLoop += (1 + nJustAddedAsAndCount);
                                // Scanning restarts from index 0 after a linked entry, so earlier
                                // entries skipped for lack of a link get another try against it.
                                // The nHaveBothPreviousLinks result counts as processed on top of
                                // this entry.
                                break;
                            }
                        }
                    }
                }
            }

            // a projected field whose table is not in the sequenced joins forces a cross join
            nX_ViewFieldBuildCount = m_ViewFieldBuildArray.size();
            // The check runs only with two or more projected fields, so a single field never
            // forces a cross join here.
            if (nX_ViewFieldBuildCount > 1)
            {
                for (nX_ViewFieldBuildIdx  = 0; 
                     nX_ViewFieldBuildIdx   < nX_ViewFieldBuildCount;
                     nX_ViewFieldBuildIdx++
                    )  
                {
                    X_ViewFieldBuild = (DataDictTable.ViewFieldBuildInfo) m_ViewFieldBuildArray.get( nX_ViewFieldBuildIdx );
                    if (X_ViewFieldBuild == null) 
                    {
                        throw new CboError( 145752277, strMethod, new String[] { "X_ViewFieldBuild is null" });
                    }

                    if ( ! X_ViewFieldBuild.m_bCanOptimize ) 
                    {
                        nX_JoinBuildCount = m_SequencedJoinArray.size();

                        for ( nX_JoinBuildIdx = 0; nX_JoinBuildIdx < nX_JoinBuildCount; nX_JoinBuildIdx++ ) 
                        {
                            X_JoinBuildInfo = (JoinBuildInfo) m_SequencedJoinArray.get( nX_JoinBuildIdx );
                            if (X_JoinBuildInfo == null) 
                            {
                                throw new CboError( 145752277, strMethod, new String[] { "X_JoinBuildInfo is null" });
                            }

                            if ( X_JoinBuildInfo.m_bProcessed) 
                            {
                                // Only processed, non-optimizable sequenced entries count as
                                // covering a field's table. Id, name and alias must all match on
                                // one side.
                                if (!X_JoinBuildInfo.m_bCanOptimize )
                                {
                                    if (  (X_JoinBuildInfo.m_nPrimaryTableId == X_ViewFieldBuild.m_nTableId) &&
                                          (X_JoinBuildInfo.m_strPrimaryTableName.compareToIgnoreCase( X_ViewFieldBuild.m_strTableName ) == 0) &&
                                          (X_JoinBuildInfo.m_strPrimaryTableAlias.compareToIgnoreCase( X_ViewFieldBuild.m_strTableAlias ) == 0)
                                       )
                                    {
                                        break;
                                    }
                                    else
                                    if (  (X_JoinBuildInfo.m_nForeignTableId == X_ViewFieldBuild.m_nTableId) &&
                                          (X_JoinBuildInfo.m_strForeignTableName.compareToIgnoreCase( X_ViewFieldBuild.m_strTableName ) == 0) &&
                                          (X_JoinBuildInfo.m_strForeignTableAlias.compareToIgnoreCase( X_ViewFieldBuild.m_strTableAlias ) == 0)
                                       )
                                    {
                                        break;
                                    }
                                }
                            }
                        }
                        // The search ran to the end without a break, so no sequenced entry covers
                        // this field's table.
                        if ( nX_JoinBuildIdx == nX_JoinBuildCount ) /* Didn't find in sequenced join array  */
                        {
                            // Fields with zero or one relation get a cross join and restart the
                            // whole sequencing. A field with more relations gets none. At most one
                            // cross join is added per outer pass.
                            if (X_ViewFieldBuild.m_nNumRelations == 0)
                            {
                                addOldVersionCrossJoin( X_ViewFieldBuild , nX_JoinBuildCount );
                                // it's in, so the whole thing has to be looked over again
                                bBackRevAdded = true;
                                break;
                            } 
                            else
                            if (X_ViewFieldBuild.m_nNumRelations == 1)
                            {
                                addOldVersionCrossJoin( X_ViewFieldBuild , nX_JoinBuildCount);
                                bBackRevAdded = true;
                                break;
                            } 
                            // else if >1,   don't do anything
                        }
                    }
                }
            }
        }


        // nJoinBuildCount is the size seen at the start of the last outer pass, so every entry up
        // to then must have been counted exactly once.
        if ( nJoinBuildCount != nJoinProcessed ) 
        {
            throw new CboError( 145752576, strMethod, new String[] { getName() } );
        }

        /* make sure all joins have been processed */
        for ( nJoinBuildIdx = 0; nJoinBuildIdx < nJoinBuildCount; nJoinBuildIdx++ ) 
        {
            // The count includes entries reported by nHaveBothPreviousLinks, so each entry's own
            // flag is checked as well.
            joinBuildInfo = (JoinBuildInfo) m_JoinBuildArray.get( nJoinBuildIdx );
            if ( ! joinBuildInfo.m_bProcessed) 
            {
                throw new CboError( 145752576, strMethod, new String[] { getName()   });
            }
        }
        

        /* without any join, the from clause is built from the projected fields' tables */
        if (!bHaveFromClause)
        {
            // Each non-optimizable projected field whose table id and alias have no sequenced join
            // gets its own FROM entry. Setting bHaveFromClause inside the loop does not stop it.
            nUnProcessed = 0;
            nViewFieldBuildCount = m_ViewFieldBuildArray.size();
            for (nViewFieldBuildIdx  = 0; 
                 (nViewFieldBuildIdx   < nViewFieldBuildCount);
                 nViewFieldBuildIdx++
                )
            {
                viewFieldBuild = (ViewFieldBuildInfo) m_ViewFieldBuildArray.get( nViewFieldBuildIdx );
                if ( ! viewFieldBuild.m_bCanOptimize ) 
                {
                    sequencedJoin = findJoinForTable( viewFieldBuild.m_nTableId 
                                                    , viewFieldBuild.m_strTableAlias 
                                                    );
                    if ( sequencedJoin == null ) 
                    {
                        nUnProcessed++;
                        bHaveFromClause = true;
                        fromBuildInfo =  new JoinBuildInfo();
                        joinBuildInfo =  new JoinBuildInfo();

                        joinBuildInfo.m_strPrimaryTableName  = viewFieldBuild.m_strTableName;
                        joinBuildInfo.m_strPrimaryTableAlias = viewFieldBuild.m_strTableAlias;
                        joinBuildInfo.m_bIgnorePrimaryTablePrefix = false;
                        joinBuildInfo.m_nPrimaryTableId      = viewFieldBuild.m_nTableId;

                        buildFromClause( fromBuildInfo
                                       , joinBuildInfo 
                                       );

                        fromBuildInfo.m_bProcessed = true;
                        m_SequencedJoinArray.add( fromBuildInfo );
                    }
                }
            }
        }

        // Two or more unjoined tables are rejected. Fields on tables A and B with no join give
        // nUnProcessed 2 and error 145752576, even though both FROM entries were already appended.
        if (nUnProcessed > 1)
        {
                throw new CboError( 145752576, strMethod, new String[] { getName()   });

        }


        // nViewFieldBuildCount is only filled when there were no joins, so this fires only when
        // the table has neither joins nor projected fields.
        if ((nJoinBuildCount == 0) && (nViewFieldBuildCount == 0))
        {
                throw new CboError( 145752576, strMethod, new String[] { getName()   });
        }
    }
}
