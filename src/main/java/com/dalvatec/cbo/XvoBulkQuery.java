/*
 * Runs a batch of query specs as one bulk query and turns the rows it returns into trees of Xvo
 * results. query first walks each root SimpleQuerySpec and its child specs, building a Base
 * business object for every spec, configuring it from that spec and storing it inside the spec. It
 * then starts the query once and walks the same spec trees a second time, reading each object's
 * rows into BulkResults and recursing into the child specs for every row. The specs carry all
 * state between the two passes, so the build pass must finish before the query runs and the read
 * pass must come after it.
 */
package com.dalvatec.cbo;

import com.dalvatec.xvobase.BulkResults;
import com.dalvatec.xvobase.ClfyExternId;
import com.dalvatec.xvobase.ContainedQuerySpec;
import com.dalvatec.xvobase.QuerySpec;
import com.dalvatec.xvobase.RelatedQuerySpec;
import com.dalvatec.xvobase.SimpleQuerySpec;
import com.dalvatec.xvobase.Xvo;
import com.dalvatec.xvobase.XvoHelper;

import java.math.BigDecimal;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;

class XvoBulkQuery {

    /**
     * Builds the business object for one spec and then, depth first, for its children, each child
     * taking this spec's object as its parent. Root specs must be SimpleQuerySpec with no parent,
     * while ContainedQuerySpec and RelatedQuerySpec need one; a mismatch, a null name or a name
     * that yields no object throws CboError.
     */
    private static void querySpec2Bo(
        FormContext frm, QuerySpec spec,
        Base parentBO,
        int maxrows
        )
    {
        Base baseBo = null;

        // A null spec, such as a null element of the array given to query, builds nothing.
        if (spec == null) {
            return;
        }

        if (spec instanceof SimpleQuerySpec) {
            if (parentBO != null) {
                throw new CboError(
                    frm.getSession(),
                    "BoContext.query",
                    "XVO_QUERYSPEC_ILLEGAL_PARENT",
                    null);
            }
            String typeName = ((SimpleQuerySpec) spec).getBoTypeName();
            if (typeName == null) {
                throw new CboError(
                    frm.getSession(),
                    "BoContext.query",
                    "XVO_QUERYSPEC_ILLEGAL_OBJECT_TYPE",
                    new String[] { typeName });
            }
            baseBo = XvoHelper.createBO(frm, typeName);
            if (baseBo == null) {
                throw new CboError(
                    frm.getSession(),
                    "BoContext.query",
                    "XVO_QUERYSPEC_ILLEGAL_OBJECT_TYPE",
                    new String[] { typeName });
            }
        } else if (spec instanceof ContainedQuerySpec) {
            if (parentBO == null) {
                throw new CboError(
                    frm.getSession(),
                    "BoContext.query",
                    "XVO_QUERYSPEC_ILLEGAL_NO_PARENT_TYPE",
                    null);
            }
            String containedBoName = ((ContainedQuerySpec) spec).getContainedBoName();
            if (containedBoName == null) {
                throw new CboError(
                    frm.getSession(),
                    "BoContext.query",
                    "XVO_QUERYSPEC_ILLEGAL_CONTAINEDQUERY_TYPE",
                    new String[] { containedBoName });
            }
            baseBo = XvoHelper.getContainedBO(parentBO, containedBoName);
            if (baseBo == null) {
                throw new CboError(
                    frm.getSession(),
                    "BoContext.query",
                    "XVO_QUERYSPEC_ILLEGAL_CONTAINEDQUERY_TYPE",
                    new String[] { containedBoName });
            }
            // The contained object is put in query mode 0 before the filters and sorts from its
            // spec are applied below.
            baseBo.setQueryMode(0);
        } else if (spec instanceof RelatedQuerySpec) {
            if (parentBO == null) {
                throw new CboError(
                    frm.getSession(),
                    "BoContext.query",
                    "XVO_QUERYSPEC_ILLEGAL_PARENT",
                    null);
            }
            String relName = ((RelatedQuerySpec) spec).getParentRelation();
            if (relName == null) {
                throw new CboError(
                    frm.getSession(),
                    "BoContext.query",
                    "XVO_QUERYSPEC_ILLEGAL_RELATION_TYPE",
                    new String[] { relName });
            }
            DdTable ddTable = parentBO.getDdTable();
            // The relation name may be given from either side: it is tried first as a relation
            // name and then as an inverse name, and either way the name the relation reports is
            // the one passed to setParentRelation.
            DdRelation ddRelation = ddTable.getRelationByName(relName);
            if (ddRelation == null) {
                ddRelation = ddTable.getRelationByInverseName(relName);
            }
            if (ddRelation == null) {
                ddTable.release();
                throw new CboError(
                    frm.getSession(),
                    "BoContext.query",
                    "XVO_QUERYSPEC_ILLEGAL_RELATION_TYPE",
                    new String[] { relName });
            }
            relName = ddRelation.getName();
            String relatedTableName = ddRelation.getInvTableName();
            ddRelation.release();
            // The generic object is built on the table that the relation names as its inverse
            // table, and it is then linked to the parent object through the relation.
            baseBo = XvoHelper.createGenericBO(frm, relatedTableName);
            if (baseBo == null) {
                throw new CboError(
                    frm.getSession(),
                    "BoContext.query",
                    "XVO_REL_QSPEC_ILLEGAL_OBJECT_TYPE",
                    new String[] { relatedTableName });
            }
            baseBo.setParentBO(parentBO);
            baseBo.setParentRelation(relName);
        }

        setQuerySpecProperties(spec, baseBo, maxrows);

        // The object is stored in the spec here, and both query and querySpec2QueryResults later
        // fetch it back from the spec.
        XvoHelper.putInternalObjectInQuerySpec(spec, baseBo);

        if (spec.getChildQuerySpecSize() > 0) {
            String[] childNames = spec.getChildQuerySpecNames();
            // Children are built in the order getChildQuerySpecNames returns, each with the same
            // maxrows limit.
            for (int i=0; i < childNames.length; i++) {
                querySpec2Bo(
                    frm,
                    spec.getChildQuerySpec(childNames[i]),
                    baseBo,
                    maxrows);
            }
        }
    }

    /**
     * Reads the rows that the bulk query left in this spec's object into a BulkResults, returning
     * null when the spec is null, holds no object or matched no rows.
     */
    private static BulkResults querySpec2QueryResults(QuerySpec spec)
    {
        Base baseBo = null;
        int rowCounter = 0;

        if (spec == null) {
            return null;
        }

        // bit 1 of the flags requests flex values
        boolean bRetrieveFlexValues = (spec.getFlags() &
                            1) != 0;

        baseBo = (Base)
            XvoHelper.getInternalObjectFromQuerySpec(spec);

        if (baseBo != null) {
            int rowsReturned = baseBo.getCount();

            if (rowsReturned == 0) {
                return null;
            }
            baseBo.moveFirst();
            // There is one slot per row: slot k maps each child spec name to that child's
            // BulkResults for row k, and it stays null when the spec has no children. With 3 rows
            // and 2 child specs this becomes 3 maps of 2 entries each.
            HashMap[] childSpecResultsMap = new HashMap[rowsReturned];
            while (!baseBo.getEOF()) {
                Xvo xvo = baseBo.getVo(bRetrieveFlexValues);

                // When the spec asks for it, each row's external id is resolved from the object's
                // id, using the spec's partner id and extern type, and then attached to that row's
                // Xvo.
                if (spec.isNeededFetchExternId() == true) {

                    ClfyExternId clfyExternId = XvoHelper.resolveExternId(
                                                    baseBo.getFormContext(),
                                                    baseBo.getId(),
                                                    spec.getPartnerId(),
                                                    spec.getExternType());

                    XvoHelper.internalSetExternId(xvo, clfyExternId);
                }

                if (spec.getChildQuerySpecSize() > 0) {
                    String[] childNames = spec.getChildQuerySpecNames();
                    childSpecResultsMap[rowCounter] = new HashMap();
                    for (int i = 0; i < childNames.length; i++) {
                        QuerySpec childSpec = spec.getChildQuerySpec(childNames[i]);
                        // The child is read while this object is on the current row, and a child
                        // that matched no rows puts a null entry in the map.
                        BulkResults childSpecResults = querySpec2QueryResults(childSpec);
                        childSpecResultsMap[rowCounter].put(childNames[i],childSpecResults);
                    }
                }

                // Each row's Xvo is appended to the spec's internal result set, which is read back
                // as a single array once every row is done.
                XvoHelper.putInternalResultSetInQuerySpec(spec, xvo);
                baseBo.moveNext();
                rowCounter++;
            }

            Xvo[] xvos = XvoHelper.getInternalResultSetFromQuerySpec(spec);

            BulkResults queryResults = new BulkResults(xvos,childSpecResultsMap);

            if (childSpecResultsMap != null)
            {
              for (int ii=0; ii<childSpecResultsMap.length;ii++)
              {
                  HashMap inputs = childSpecResultsMap[ii];
                  // Each child BulkResults is linked back to the parent result built just above;
                  // null entries, left by children with no rows, fail the instanceof test and are
                  // skipped.
                  if (inputs!=null)
                  {
                      Iterator inValues = inputs.keySet().iterator();
                      if (inValues!=null)
                      {
                        while (inValues.hasNext()==true)
                       {
                           Object nextKey = inValues.next();
                           Object childBulkResults = inputs.get(nextKey);
                           if (childBulkResults instanceof BulkResults)
                            {
                               XvoHelper.setParentBulkResults(
                                   (BulkResults)childBulkResults, queryResults);
                           }
                       }
                     }
                  }
              }
            }

            // The spec's internal state is cleared only after the Xvo array has been taken out of
            // it and the results are built.
            XvoHelper.clearSpecs(spec);

            return queryResults;

        }
        return null;
    }


    /**
     * Returns one BulkResults per input spec, in the same order, or null when the array itself is
     * null. A null element, or a spec whose query matched no rows, gives a null entry.
     */
    public static BulkResults[] query(
        FormContext frm, SimpleQuerySpec[] spec, int maxrows)
    {
        if (spec != null) {
            QuerySpec bulkSpec = null;
            int i;
            for (i = 0; i < spec.length; i++) {
                querySpec2Bo(frm, spec[i], null, maxrows);
                if (spec[i] != null) {
                    // Only the last non-null spec is kept, and the query is started once through
                    // the bulk of that spec's object; no separate query call is made here for the
                    // other roots.
                    bulkSpec = spec[i];
                }
            }

            if (bulkSpec != null) {
                ((Base) XvoHelper.getInternalObjectFromQuerySpec(
                                                                      bulkSpec
                                                                      )).getBulk().query();
            }

            // The read pass runs after the query and follows the same order as the input specs.
            BulkResults[] queryResults = new BulkResults[spec.length];

            for (i = 0; i < spec.length; i++) {
                queryResults[i] = querySpec2QueryResults(spec[i]);
            }

            return queryResults;
        }
        return null;
        }

    /**
     * Copies the spec's settings onto the object: each string property only when it is non-null,
     * so the object otherwise keeps its own value, and the row cap only when maxrows is above
     * zero.
     */
    private static void setQuerySpecProperties(
                QuerySpec spec, Base baseBo, int maxrows)
    {
        String dataFields = spec.getDataFields();
        if (dataFields != null)
        {
            baseBo.setDataFields(dataFields);
        }

        String sortOrder = spec.getSortOrder();
        if (sortOrder != null)
        {
            baseBo.setSortOrder(sortOrder);
        }

        String sortOrderRelated = spec.getSortOrderRelated();
        if (sortOrderRelated != null)
        {
            baseBo.setSortOrderRelated(sortOrderRelated);
        }

        String filter = spec.getFilter();
        if (filter != null)
        {
            baseBo.setFilter(filter);
        }

        String filterRelated = spec.getFilterRelated();
        if (filterRelated != null)
        {
            baseBo.setFilterRelated(filterRelated);
        }

        if (maxrows > 0)
        {
            baseBo.setMaxCount(maxrows);
        }

        int size = XvoHelper.getFilterConditionCommandSize(spec);
        if (size > 0)
        {
            for (int i = 0 ; i < size; i++)
            {
                // Each filter command is a triple of field name, operation and value, and the
                // value is turned into a string in a way that depends on its type.
                Object[] objs = XvoHelper.getFilterConditionCommands(spec, i);
                String fieldName = (String) objs[0];
                String operation = (String) objs[1];
                Object fieldValue = objs[2];

                if (fieldValue instanceof java.math.BigDecimal)
                {
                    String strDecValue = null;
                    // BigDecimal values are formatted through the session's SQL string conversion
                    // rather than through toString.
                    strDecValue = baseBo.getFormContext().getSession().toSQLString(
                            fieldValue, 1, 11);
                    baseBo.addFilterCondition(fieldName, operation, strDecValue);
                }
                else if (fieldValue instanceof java.util.Date)
                {
                    GregorianCalendar cal = new GregorianCalendar();
                    cal.setTime((java.util.Date) fieldValue);
                    // Dates are wrapped in a GregorianCalendar and passed through the same session
                    // conversion.
                    String strDateValue = baseBo.getFormContext().getSession().toSQLString(
                            cal, 0, 6);

                    // remove quotes
                    strDateValue = strDateValue.substring(1, strDateValue.length()-1);

                    // The first and last characters were dropped just above, so a quoted result of
                    // 12 characters passes 10 characters into the filter.
                    baseBo.addFilterCondition(fieldName, operation, strDateValue);
                }
                else
                {
                    baseBo.addFilterCondition(fieldName, operation, fieldValue.toString());
                }
            }
        }

        String partnerId = spec.getPartnerId();
        String externType = spec.getExternType();


        if (partnerId != null && partnerId.length() > 0 &&
            externType != null && externType.length() > 0) {

        }

        size = com.dalvatec.xvobase.XvoHelper.getSortConditionCommandSize(spec);
        if (size > 0)
        {
            for (int i = 0 ; i < size; i++)
            {
                // Each sort command is a field name paired with a Boolean, and sort commands are
                // applied in their own order after all of the filter conditions.
                Object[] objs = com.dalvatec.xvobase.XvoHelper.getSortConditionCommand(spec, i);
                String fieldName = (String) objs[0];
                boolean ascValue = ((Boolean) objs[1]).booleanValue();
                // 0 = ascending, 1 = descending
                baseBo.addSortCondition(fieldName,
                    ascValue ? 0 : 1);
            }
        }
    }

    public static int[] queryCount(Session session,
        com.dalvatec.xvobase.SimpleQuerySpec[] spec)
    {
		return new int[1];
    }


    /**
     * All other members are static, so an instance made with this no-argument constructor holds no
     * state.
     */
    public XvoBulkQuery()
    {
    }
}
