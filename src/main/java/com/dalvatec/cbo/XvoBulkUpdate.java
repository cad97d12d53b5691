package com.dalvatec.cbo;

import com.dalvatec.xvobase.ClfyObjid;
import com.dalvatec.xvobase.RelateSet;
import com.dalvatec.xvobase.Xvo;
import com.dalvatec.xvobase.XvoHelper;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Applies a batch of Xvo copies, relation changes and deletes through generic Bos, then writes
 * them all in one frm.updateAll() call. Only the three command codes below are acted on; a relate
 * set entry with any other command is skipped without error.
 */
class XvoBulkUpdate {
    static final int RELATE_SET_COMMAND_RELATE = 1;
    static final int RELATE_SET_COMMAND_UNRELATE = 2;
    static final int RELATE_SET_COMMAND_UNRELATEALL = 3;

    public XvoBulkUpdate() {
    }

    /**
     * See classes Xvo and RelateSet
     * Xvos without objids but more than one with the same  table name, will
     * not work properly.  Possible one Xvo overwrites an earlier entry.
     */
    public static Xvo[] updateAll(FormContext frm, Xvo[] xvo, RelateSet relations,
                                  Xvo[] xvoDeleteSet) {
        int i, j, relateSetSize;
        // One Bo per database table name, shared by every Xvo of that table.
        HashMap boXvoMap = new HashMap();
        // Maps each Xvo to its row position in the shared Bo of its table. Each Bo operation below
        // is preceded by setPosition, because it acts on the current row.
        HashMap boXvoRowAssoc = new HashMap();

        try {
        //  manufacture Bos from Xvos
        if (xvo != null) {
            for (i = 0; i < xvo.length; i++) {
                manufactureBos(xvo[i], frm, boXvoMap, boXvoRowAssoc);
            }
        }

        relateSetSize = XvoHelper.getXvoRelateSetRecordSize(relations);

        //  manufacture Bos from the Xvo's referred to in the RelateSet.
        for (i = 0; i < relateSetSize; i++) {
            // This first pass only gives every existing from object a Bo and a row, so the second
            // pass can find it in both maps.
            int[] command = new int[1];
            Object[] objs = new Object[3];
            XvoHelper.getXvoRelateSetInfo(relations, i, command, objs);

            String relationName = (String) objs[0];
            Xvo fromObj = (Xvo) objs[1];
            Xvo relateObj = (Xvo) objs[2];

            //  If an existing from Xvo was not included in the original Xvo[],
            //  resolve its lookups and manufacture a Bo for it.
            j = 0;
            if (fromObj != null && !XvoHelper.internalGetNewRow(fromObj)) {
                if (xvo != null) {
                    // The empty-bodied loop stops at the first entry equal to fromObj, so j ==
                    // xvo.length means it was not in the input array. A new from row that was not
                    // passed in xvo gets no Bo here and is rejected in the second pass.
                    for (j = 0; j < xvo.length && (xvo[j] == null || !xvo[j].equals(fromObj)); j++) ;
                }
                if (xvo == null || (xvo != null && j == xvo.length)) {
                    frm.resolveLookups(new Xvo[]{fromObj});
                    // manufacture a Bo for this object.  This Bo does not belong to the Xvo[]
                    // input array, but must go into our boXvoMap.
                    manufactureBos(fromObj, frm, boXvoMap, boXvoRowAssoc);
                }
            }
        }
        // check the relate set, checking for validity and take appropriate action.
        for (i = 0; i < relateSetSize; i++) {
            int[] command = new int[1];
            Object[] objs = new Object[3];
            XvoHelper.getXvoRelateSetInfo(relations, i, command, objs);

            String relationName = (String) objs[0];
            Xvo fromObj = (Xvo) objs[1];
            Xvo relateObj = (Xvo) objs[2];

            String fromObjTypeName = null;
            String relObjTypeName = null;

            if (fromObj != null) {
                // The class names are used only as error message arguments and may be null.
                fromObjTypeName = fromObj.getClass().getName();
            }
            if (relateObj != null) {
                relObjTypeName = relateObj.getClass().getName();
            }

            // Relate and unrelate need both objects and a relation name. Unrelateall needs only
            // fromObj.
            if (command[0] == RELATE_SET_COMMAND_RELATE) {
                if (fromObj == null || relateObj == null || relationName == null) {
                    throw new CboError(frm.getSession(), "BoContext.updateAll",
                                       "XVO_RELATESET_INVALID",
                                       new String[] {
                                       "relate", fromObjTypeName, relObjTypeName, relationName});
                }
                // When the relate object was given a Bo row, the objid is read from that Bo.
                // A new relate row can therefore be related only if it was passed in xvo and given
                // a Bo row.
                Base relBo = boXvoRowAssoc.containsKey(relateObj)
                        ? (Base) boXvoMap.get(XvoHelper.getXvoDBName(relateObj)) : null;

                // a relate Xvo without a manufactured Bo that is still a new row is an error.
                if (relBo == null && XvoHelper.internalGetNewRow(relateObj)) {
                    throw new CboError(frm.getSession(), "BoContext.updateAll",
                                       "XVO_RELATESET_RELATEOBJ_NEW",
                                       new String[] {relObjTypeName,
                                       "relate",
                                       fromObjTypeName,
                                       relObjTypeName,
                                       relationName});
                }

                // No Bo was manufactured for the relate object: resolve its lookups
                // so the objid can be taken from the Xvo.
                if (relBo == null && !XvoHelper.internalGetNewRow(relateObj)) {
                    frm.resolveLookups(new Xvo[]{relateObj});
                }

                // when we get here, we should have an Xvo on hand, we can get the objid
                // from it, and we can then use relateById() to do our work.
                String objid = null;
                if (relBo != null) {
                    // We have an element in the map.
                    Integer relBoRowNumber = (Integer) boXvoRowAssoc.get(relateObj);
                    // Position on relateObj's recorded row before getId() reads the objid.
                    relBo.setPosition(relBoRowNumber.intValue());
                    objid = relBo.getId();
                } else {
                    // the objid is in the relate Xvo.
                    ClfyObjid objidObj = XvoHelper.internalGetClfyObjid(relateObj);
                    if (objidObj != null) {
                        objid = objidObj.getObjid();
                    }
                }

                // get the Bo and its row for the fromObj.
                Base bo = (Base) boXvoMap.get(XvoHelper.getXvoDBName(fromObj));
                Integer rowNumber = (Integer) boXvoRowAssoc.get(fromObj);
                if (bo == null || rowNumber == null) {
                    throw new CboError(frm.getSession(), "BoContext.updateAll",
                                       "XVO_RELATESET_INVALID",
                                       new String[] {
                                       "relate", fromObjTypeName, relObjTypeName, relationName});

                }
                bo.setPosition(rowNumber.intValue());
                // This returns the forward relation name, or null when the name matches neither
                // side of a relation or the relation leads to another table. That null is rejected
                // below, together with a missing objid.
                String rightRelName = getRelationName(bo, relateObj, relationName);

                if (objid == null || rightRelName == null) {
                    throw new CboError(frm.getSession(), "BoContext.updateAll",
                                       "XVO_RELATESET_INVALID",
                                       new String[] {
                                       "relate", fromObjTypeName, relObjTypeName, relationName});

                }
                // allow the relateById call to do all the error checking.
                bo.relateById(objid, rightRelName);
            } else if (command[0] == RELATE_SET_COMMAND_UNRELATE) {

                // an unrelate always involves two existing objects.

                if (fromObj == null || relateObj == null || relationName == null) {
                    throw new CboError(frm.getSession(), "BoContext.updateAll",
                                       "XVO_RELATESET_UNRELATE_INVALID",
                                       new String[] {
                                       "unrelate", fromObjTypeName, relObjTypeName, relationName});

                }
                Base bo = (Base) boXvoMap.get(XvoHelper.getXvoDBName(fromObj));
                Integer rowNumber = (Integer) boXvoRowAssoc.get(fromObj);
                if (bo == null || rowNumber == null) {
                    throw new CboError(frm.getSession(), "BoContext.updateAll",
                                       "XVO_RELATESET_UNRELATE_INVALID",
                                       new String[] {
                                       "unrelate", fromObjTypeName, relObjTypeName, relationName});

                }
                bo.setPosition(rowNumber.intValue());

                // as with relate, a new relate Xvo is invalid:
                if (XvoHelper.internalGetNewRow(relateObj)) {
                    throw new CboError(frm.getSession(), "BoContext.updateAll",
                                       "XVO_RELATESET_RELATEOBJ_NEW",
                                       new String[] {relObjTypeName,
                                       "unrelate",
                                       fromObjTypeName,
                                       relObjTypeName,
                                       relationName});
                }
                //  always resolve for unrelate:
                frm.resolveLookups(new Xvo[]{relateObj});

                // For unrelate, the objid is always taken from the resolved Xvo, even when a Bo
                // exists for its table.
                ClfyObjid clfyObjid = XvoHelper.internalGetClfyObjid(relateObj);
                String objid = null;
                if (clfyObjid != null) objid = clfyObjid.getObjid();
                String rightRelName = getRelationName(bo, relateObj, relationName);

                if (objid == null || XvoHelper.internalGetNewRow(relateObj) || rightRelName == null) {
                    throw new CboError(frm.getSession(), "BoContext.updateAll",
                                       "XVO_RELATESET_UNRELATE_INVALID",
                                       new String[] {
                                       "unrelate", fromObjTypeName, relObjTypeName, relationName});

                }
                // allow the unrelateById call to do all the error checking.
                bo.unrelateById(objid, rightRelName);
            } else if (command[0] == RELATE_SET_COMMAND_UNRELATEALL) {
                // relateObj plays no part in unrelateall, so no type name is given for it in the
                // message.
                if (fromObj == null || relationName == null) {
                    throw new CboError(frm.getSession(), "BoContext.updateAll",
                                       "XVO_RELATESET_UNRELATE_INVALID",
                                       new String[] {
                                       "unrelateall", fromObjTypeName, "", relationName});
                }
                Base bo = (Base) boXvoMap.get(XvoHelper.getXvoDBName(fromObj));
                Integer rowNumber = (Integer) boXvoRowAssoc.get(fromObj);
                if (bo == null || rowNumber == null
                    // you cannot unrelateall on a new xvo
                    || XvoHelper.internalGetNewRow(fromObj)
                ) {
                    throw new CboError(frm.getSession(), "BoContext.updateAll",
                                       "XVO_RELATESET_UNRELATE_INVALID",
                                       new String[] {
                                       "unrelateall", fromObjTypeName, "", relationName});

                }
                bo.setPosition(rowNumber.intValue());
                bo.unrelateAll(relationName);
            }
        }

        if (xvoDeleteSet != null) {
            for (i = 0; i < xvoDeleteSet.length; i++) {
                if (xvoDeleteSet[i] != null) {
                    // Deleted rows reuse their table's Bo or get a new one. A new one is put in
                    // boXvoMap so it is moved and released below. Each deleted row needs an
                    // existing objid: a new row, a missing ClfyObjid or a null objid raises
                    // XVO_ADDVO_OBJID_NULL.
                    String typeName = XvoHelper.getXvoDBName(xvoDeleteSet[i]);
                    Base baseBo = (Base) boXvoMap.get(typeName);
                    if (baseBo == null) {
                        baseBo = XvoHelper.createGenericBO(frm, typeName);
                        boXvoMap.put(typeName, baseBo);
                    }
                    ClfyObjid clfyObjid = XvoHelper.internalGetClfyObjid(xvoDeleteSet[i]);
                    if (XvoHelper.internalGetNewRow(xvoDeleteSet[i]) || clfyObjid == null) {
                        throw new CboError(baseBo.getFormContext().getSession(),
                                           "BoContext.updateAll",
                                           "XVO_ADDVO_OBJID_NULL", null);
                    }
                    String objid = clfyObjid.getObjid();
                    if (objid == null) {
                        throw new CboError(baseBo.getFormContext().getSession(),
                                           "BoContext.updateAll",
                                           "XVO_ADDVO_OBJID_NULL", null);
                    }
                    // addById brings the stored row into the Bo before delete() is applied to it.
                    baseBo.addById(objid);
                    baseBo.delete();
                }
            }
        }

        // This runs only after every copy, relate, unrelate and delete has been applied to the
        // Bos, so all of them are written in this single call. Any CboError thrown above stops the
        // method before this point.
        frm.updateAll();

        // get the iterator for the keyset.
        Iterator inValues = boXvoMap.keySet().iterator();
        while (inValues.hasNext()) {
            Object key = inValues.next();

            Base boValue = (Base) boXvoMap.get(key);
            // Every Bo is moved to its first row after the update, including those made only for
            // from objects or deletes.
            boValue.moveFirst();
        }

        // Each input Xvo is replaced in the caller's array by a fresh Xvo read from its recorded
        // row. The returned array is the same array object, and null entries stay null.
        if (xvo != null) {
            for (i = 0; i < xvo.length; i++) {
                if (xvo[i] != null) {
                        Base bo = (Base) boXvoMap.get(XvoHelper.getXvoDBName(xvo[i]));
                        bo.setPosition(((Integer)boXvoRowAssoc.get(xvo[i])).intValue());
                        xvo[i] = XvoHelper.bo2xvo(bo, false);
                }
            }
        }

        } finally {
        //  release the Bo's.
        Iterator inValues = boXvoMap.keySet().iterator();
        while (inValues.hasNext()) {
            Object key = inValues.next();

            Base boValue = (Base) boXvoMap.get(key);

            if (boValue != null) {
                boValue.release();
            }
        }
        }

        // if the input Xvo's were null, return an empty array, in case they expect
        // a non-null return.
        if (xvo == null) {
            return new Xvo[0];
        }
        // return the updated Xvos.
        return xvo;
    }

    /**
     * retrieve the relation name that relate the fromObj bo to the relateObj bo from the view point
     * of this business object's relationName.  If the Xvo for the relate object type cannot be found
     * in the list of DD Relations for the fromObj, null will be returned.
     */
    private static String getRelationName(Base bo, Xvo relateVo, String relationName) {
        // A name found only as an inverse is replaced by the relation's forward name: passing the
        // inverse name returns ddRel.getName(). A null DdTable gives null.
        DdTable ddtable1 = null;
        DdRelation ddRel = null;
        String rightRelationName = null;

        ddtable1 = bo.getDdTable();

        if (ddtable1 != null) { // Just for sure

            // this may come from application with a relation from left to right or the opposite
            // we want to use the forward relation in the following - try it out:
            ddRel = ddtable1.getRelationByName(relationName);

            if (ddRel == null) { // try the opposite
                ddRel = ddtable1.getRelationByInverseName(relationName);
                if (ddRel == null)
                    return null;

                // Get the corresponding left to right relation
                rightRelationName = ddRel.getName();
            } else {
                rightRelationName = relationName;
            }

        }

        if (rightRelationName != null && ddRel != null) {
            // Give caller a simple check if he is right
            String relateXvoName = XvoHelper.internalGetDBObjectName(relateVo);

            // last check: if the left to right read relate table is completly different to the xvo type
            // clear relationName - we want to give user a clear answer here

            String invTableName = ddRel.getInvTableName();

            if (invTableName.compareToIgnoreCase(relateXvoName) != 0)
                rightRelationName = null;
        }

        if (ddRel != null) {
            // The early return above happens only when ddRel is null, so every DdRelation obtained
            // here reaches this release.
            ddRel.release();
        }
        return rightRelationName;
    }

    /**
     * Copies one Xvo into the shared Bo for its table and records the Bo's position right after
     * the copy as that Xvo's row. A null Xvo is ignored. An Xvo equal to one already recorded
     * overwrites that row entry.
     */
    private static void manufactureBos(Xvo xvo, FormContext frm, HashMap boXvoMap, HashMap boXvoRowAssoc) {
        if (xvo != null) {

            String typeName = XvoHelper.getXvoDBName(xvo);
            Base baseBo = (Base) boXvoMap.get(typeName);
            if (baseBo == null) {
                baseBo = XvoHelper.createGenericBO(frm, typeName);
                boXvoMap.put(typeName, baseBo);
            }
            XvoHelper.copyXvo2bo(xvo, baseBo);
            boXvoRowAssoc.put(xvo, new Integer(baseBo.getPosition()));
        }
    }

}
