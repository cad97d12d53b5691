package com.dalvatec.cbo;

import com.dalvatec.xvobase.Xvo;
import com.dalvatec.xvobase.XvoHelper;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.Vector;

/**
 * Base class for CBO Java Business Objects.
 *
 * The Fields property default value is a Fields collection.
 * The Error property default value is an Error object.
 *
 */
public abstract class Base extends JBase
{
    // cache table definition for this bo
    private transient DdTable m_dTable;
    /**
     * Copy-on-write list: add and remove build a new Vector and swap the reference; the current
     * one is never changed in place. The fire methods can therefore iterate a snapshot without
     * locking. A listener added or removed during a firing does not affect the loop in progress.
     */
    private transient java.util.Vector m_CboEventListeners;
    /**
     * Lazy caches of native wrappers. Being transient, after deserialization they are null and are
     * fetched again on first use.
     */
    private transient Bulk m_Bulk;
    private transient Fields m_Fields;
    private transient Fields m_FlexFields;
    private transient CboError m_Error;
    private transient RowSetCache m_RowSetCache;

    public Base()
    {
    }

    public Base(FormContext form){
        super(form);
    }

    /**
     * Returns name of this bo
     *
     *   @return String containing name of bo
     */
    public String getDbObjectName()
    {
        return getDdTable().getName();
    }

    /**
     * Gets Session object associated with this BO.
     *
     */
    public Session getSession()
    {
        // Null when this BO has no form context. Callers that chain getSession(), such as
        // setFilter and toHtmlString, then throw NullPointerException.
        Session formContextSession = null;
        FormContext frm = null;

        frm = getFormContext();
        if (frm != null) {
          formContextSession = frm.getSession();
        }
        return formContextSession;
    }

    /**
     * Sets the comma-delimited string specifying the list of field names available for this bo.
     * Fields can be retrieved for records in this bo instance only when the same field names are specified in DataFields.
     * These fieldnames should not be fully qualified
     *
     *   @param nVal String containing names of all fields available to fetch.
     */
    public void setDataFields(String nVal)
    {
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SET_DATAFIELDS, new Object[]{nVal});
    }

    /**
     * Gets comma-delimited string of fieldnames to retrieve for this bo
     *
     *   @return String containing names of all field names to fetch for this Bo.
     */
    public String getDataFields() {
        return m_Disp.invokeString(KJniDisp.CBOMETHODID_BASEBO_GET_DATA_FIELDS, (Object[])null);
    }

    /**
    * Conditionally updates the database table used by the BO using setClause,
    * if the BO's record satisfies the condition in whereClause.
    *
    * @param setClause the set clause of the update.
    * @param whereClause the where clause of the update.
    * @param bindParams the substitution parameters used in the update.
    *
    * bindParams is an array of one or more Objects. Strings that represent numerals should be
    * typed as literal strings (ie: String aString = "123";)
    *
    */
    public void setConditionalUpdate_(String setClause, String whereClause, Object[] bindParams) {
        // Needs a form context and a non-null table definition. It passes the table name, this
        // record's id and the table id.
        String objid = this.getId();
        DdTable ddTable = this.getDdTable();
        FormContext frm_ctx = this.getFormContext();
        frm_ctx.setConditionalUpdate_(ddTable.getName(), objid, ddTable.getId(), setClause, whereClause, bindParams);
    }

    /**
    * Re-reads the specified field at update time.
    *
    * @param fieldName The name of the field to re-read.
    * @param bindParam the substitution parameters used for the re-read.
    */
    public void readAtUpdate_(String fieldName, Object[] bindParam){
        String objid = this.getId();
        DdTable ddTable = this.getDdTable();
        FormContext frm_ctx = this.getFormContext();
        frm_ctx.readAtUpdate_(ddTable.getName(), objid, ddTable.getId(), fieldName, bindParam);
    }

    /**
    * Increments the specified numeric field by the indicated value.
    *
    * @param fieldName Fieldname of the value to increment.
    * @param nIncrement the increment value.
    */
    public void incr_(String fieldName, int nIncrement) {
        String objid = this.getId();
        DdTable ddTable = this.getDdTable();
        FormContext frm_ctx = this.getFormContext();
        frm_ctx.incr_(ddTable.getName(), objid, ddTable.getId(), fieldName, nIncrement);
    }

    /**
     * Sets the filter for the bo using a name value pair. Only records that
     * satisfy the filter will be retrieved.
     *
     * <i>Note: String values specified in the filter parameter must be
     * surrounded with the SQL standard single quotes.</i>
     *
     *   @param nVal String containing name=value pair(s) that specify selection criteria
     *
     */
    public void setFilter(String nVal)
    {
        getSession().trace("lpoms", "setFilter = " + nVal);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SET_FILTER, new Object[]{nVal});
    }

    /**
     * This method is used to add a filter condition on a bo
     *
     * @param  fieldName is the Name of the field of the table to filter on.
     * @param  operator is the relational operator that dictates equality or other relation such as "=",">" etc.
     * @param  value is the value to compare against.
     */
    public void addFilterCondition(String fieldName, String operator, String value) {
        getSession().trace("lpoms", "addFilterStringOper = " + fieldName + operator + value);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_ADD_FILTER_CONDITION_STR, new Object[]{fieldName, operator, value});
    }

    /**
     * This method is used to add a filter condition on a bo
     *
     * @param  fieldName is the Name of the field of the table to filter on.
     * @param  operator is the relational operator given as a code.
     * @param  value is the value to compare against.
     */
    public void addFilterCondition(String fieldName, int operator, String value) {
        Integer nOperator = new Integer(operator);
        // For fieldName "a", operator 3 and value "x" this traces "addFilterIntOper = a(3)x".
        getSession().trace("lpoms", "addFilterIntOper = " + fieldName + "(" + nOperator + ")" + value);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_ADD_FILTER_CONDITION_INT, new Object[]{fieldName, nOperator, value});
    }

    /**
     * Sets a filter for the bo using a boolean expression. Only records that
     * satisfy the filter will be retrieved.
     *
     *   @param  nVal String containing boolean selection expression
     *
     */
    protected void setConstraint(String nVal)
    {
        getSession().trace("lpoms", "setConstraint = " + nVal);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SET_CONSTRAINT, new Object[]{nVal});
    }

    /**
     * Sets a filter in the related record for constraint processing.
     *
     *   @param  nVal String containing boolean selection expression referencing
     *           fields in the related component
     *
     */
    protected void setConstraintRelated(String nVal)
    {
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SET_CONSTRAINTRELATED, new Object[]{nVal});
    }

    /**
     * String containing comma-delimited list of fields that are required
     * for insert or update
     *
     * @deprecated
     *   @param nVal
     */
    protected void setRequiredFields(String nVal)
    {
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SET_REQUIREDFIELDS, new Object[]{nVal});
    }

    /**
     * Gets the selection criterion for the Business Object
     *
     *   @return String containing selection criterion in the form
     *           of a name value pair
     *
     */
    public String getFilter()
    {
        return m_Disp.invokeString(KJniDisp.CBOMETHODID_BASEBO_GET_FILTER, (Object[])null);
    }


    /**
     * Interface for internal use only. Not recommended for use by clients.
     * Associates this BO with its native dispatch.
     */
    void setHostContext()
    {
        // Passes both this BO and its dispatch so the native side can reach the Java object.
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SET_HOSTCONTEXT, new Object[]{this, m_Disp});
    }

    /**
     * Interface for internal use only. Not recommended for use by clients
     */
    public void addEventListener(Base oListener)
    {
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_ADDLISTENER, new Object[]{oListener});
    }

    /**
     * Interface for internal use only. Not recommended for use by clients
     * This call is used to remove the associated classes as a EventListener on a BO
     *
     *   @param oListener references the class object that wants to receive
     *          call back events
     */
    public void removeEventListener(Base oListener)
    {
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_REMOVELISTENER, new Object[]{oListener});
    }

    /**
     * Interface for internal use only. Not recommended for use by clients
     */
    public void setParentRelation(String nVal)
    {
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SET_PARENT_RELATION, new Object[]{nVal});
    }

    public String getParentRelation()
    {
        return m_Disp.invokeString(KJniDisp.CBOMETHODID_BASEBO_GET_PARENT_RELATION, (Object[])null);
    }

    /**
     * This call is used to get the mode for this bo
     *
     *  @return Mode of the Bo used for querying multi-object components
     *
     **/
    public int getQueryMode() {
        int retValue = 0;
        retValue = m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_GET_QUERY_MODE, (Object[])null);
        return retValue;
    }

    /**
     * This call is used to set the mode for this bo. Applicable for query multi-object components
     *
     * @param newMode
     *    Mode for this bo
     */
    public void setQueryMode(int newMode) {
        Integer nMode = new Integer(newMode);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SET_QUERY_MODE, new Object[]{nMode});
    }

    /**
     * This call is used to get the sort string for this bo
     *
     * @return The sort string for this bo
     */
    public String getSortOrder() {
        return m_Disp.invokeString(KJniDisp.CBOMETHODID_BASEBO_GET_SORT_ORDER, (Object[])null);
    }

    /**
     * This call is used to set the SortOrder string for this bo.  The sort string
     * contains the field names or ordinals on which you are sorting.
     * These names can be delimited by commas and are specified in
     * the following format:
     *
     * <li>Sort=FirstName Asc, LastName Desc</li>.
     *
     * @param newValue to set as the SortOrder for this bo
     */
    public void setSortOrder(String newValue) {
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SET_SORT_ORDER, new Object[]{newValue});
    }

    /**
     * This method adds a field with an optional direction of sort for creating the sort statement.
     *
     * @param fieldName name of the field to sort on
     * @param order Sort order to use.
     */
    public void addSortCondition( String fieldName, int order ) {
        Integer nOrder = new Integer(order);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_ADD_SORT_CONDITION, new Object[]{fieldName, nOrder});
    }

    /**
     * This method adds a field to be sorted on with the default order.
     *
     * @param fieldName name of the field to sort
     */
    public void addSortCondition( String fieldName ) {
        // 0 is used as the sort order when none is given.
        addSortCondition(fieldName, 0);
    }

    /**
     * This call is used to get the SortOrderRelated string for this bo
     * @return The SortOrderRelated string for this bo
     */
    public String getSortOrderRelated() {
        return m_Disp.invokeString(KJniDisp.CBOMETHODID_BASEBO_GET_SORT_ORDER_RELATED, (Object[])null);
    }

    /**
     * This call is used to set the SortOrderRelated string for this bo.  The sort string
     * contains the field names or ordinals on which you are sorting.
     * These names can be delimited by commas and are specified in
     * the following format:
     *
     * <li>Sort=FirstName Asc, LastName Desc</li>.
     *
     * @param newValue to set as the SortOrderRelated for this bo
     */
    public void setSortOrderRelated(String newValue) {
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SET_SORT_ORDER_RELATED, new Object[]{newValue});
    }

    /**
     *  This call sets the field, or array of fields, specified by strDataFields
     *  to NULL.
     *
     *   @param strDataFields string containing comma-delimited fieldnames
     *   @param nFirst first element of array to clear
     *   @param nLast Last element of array to clear
     */
    public void clearFields(String strDataFields, int nFirst, int nLast)
    {
        Integer nStart = new Integer(nFirst);
        Integer nEnd =   new Integer(nLast);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_CLEAR_FIELDS, new Object[]{strDataFields, nStart, nEnd});
    }

    /**
     * Clears the array items in the fields starting at nFirst
     * @param strDataFields fields to be cleared
     * @param nFirst
     */
    public void clearFields(String strDataFields, int nFirst)
    {
        // Omitted bounds are passed as 0.
        clearFields(strDataFields, nFirst, 0);
    }

    /**
     * Clears the fields and their array items specified in this string
     * @param strDataFields
     */
    public void clearFields(String strDataFields)
    {
        clearFields(strDataFields, 0, 0 );
    }

    /**
     * This call adds a cardinality constraint on the bo
     *
     * @param nConstraintType type of constraint
     * @param strFilter filter of this bo
     * @param strFilterRelated filter of the related record
     * @param strTableName table name for this constraint
     * @param MsgId message id
     */
     public void addCardinalityConstraint(int nConstraintType, String strFilter,
                                          String strFilterRelated, String strTableName,  String MsgId)
    {
        Integer nConstType = new Integer(nConstraintType);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_ADD_CARDINALITY_CONSTRAINT, new Object[]{nConstType, strFilter,
            strFilterRelated, strTableName, MsgId });
    }

    /**
     * Add a cardinality Constraint
     *
     * @param nConstraintType
     * @param strFilter
     * @param strFilterRelated
     * @param strTableName
     */
    public void addCardinalityConstraint(int nConstraintType, String strFilter,
                                         String strFilterRelated, String strTableName)
    {
        // Omitted strings are passed as "", not null.
        addCardinalityConstraint(nConstraintType, strFilter, strFilterRelated, strTableName,"");
    }

    /**
     * Add a cardinality constraint
     *
     * @param nConstraintType
     * @param strFilter
     * @param strFilterRelated
     */
    public void addCardinalityConstraint(int nConstraintType, String strFilter,
                                         String strFilterRelated)
    {
        addCardinalityConstraint(nConstraintType, strFilter, strFilterRelated,"","");
    }

    /**
     * Add a cardinality constraint
     *
     * @param nConstraintType
     * @param strFilter
     *
     */
    public void addCardinalityConstraint(int nConstraintType, String strFilter)
    {
        addCardinalityConstraint(nConstraintType, strFilter,"","","");
    }

    /**
     * This call clears the cardinality constraints on the bo
     */
    public void clearAllCardinalityConstraints()
    {
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_CLEARALL_CARDINALITY_CONSTRAINTS, (Object[])null);
    }

    /**
     * This call is used to return bo name at bulk level
     *
     *  @return Name of the bo at bulk level
     *
     */
    public String getBulkName()
    {
        return m_Disp.invokeString(KJniDisp.CBOMETHODID_BASEBO_GET_BULK_NAME, (Object[])null);
    }


    /**
     * This call is used to set the bo name at bulk level
     *
     * @param Value bulk name to set
     */
    public void setBulkName(String Value) {
        // The cached Bulk is dropped so the next getBulk fetches the dispatch for the new bulk
        // name.
        m_Bulk = null;
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SET_BULK_NAME, new Object[]{Value});
        m_nonDefaultBulk = true;
        // Reattach the BO with a childCBOContext if necessary.
        BoContext ctx = (BoContext) getFormContext();
        // In a global transaction the BO moves to the child context. Detach comes before attach,
        // so it is never attached to both contexts at once.
        if( ctx.isInGlobalTransaction_())
        {
            BoContext childCtx = ctx.getChildBoContext();
            ctx.detachBO(this);
            childCtx.attachBO(this);
        }
    }

    /**
     * This call is used to return the bulk of this bo
     *
     * @return bulk object of this bo
     *
     */
    public Bulk getBulk() {

        // Built from the native bulk dispatch once and reused until setBulkName or releaseBulk
        // clears it.
        if( m_Bulk == null ) {
            KJniDisp bulkDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_BASEBO_GET_BULK, (Object[])null);
            m_Bulk = new Bulk( bulkDisp );
        }
        return m_Bulk;
    }


    /**
     * This call is used to set the multi-object for BO
     *
     * @param newBulk bulk to associate with this bo
     */
    public void setBulk(Bulk newBulk) {
        // newBulk must not be null. The native call comes first, so the cache and flag are updated
        // only when that call returns normally.
        m_Disp.invokeObject(KJniDisp.CBOMETHODID_BASEBO_SET_BULK, new Object[] {newBulk.m_Disp } );
        m_Bulk = newBulk;
        m_nonDefaultBulk = true;
        // Reattach the BO with a childCBOContext if necessary.
        BoContext ctx = (BoContext) getFormContext();
        if( ctx.isInGlobalTransaction_())
        {
            BoContext childCtx = ctx.getChildBoContext();
            ctx.detachBO(this);
            childCtx.attachBO(this);
        }
    }

    /**
     * Gets filter related for the bo
     * @return String containing FilterRelated
     */
    public String getFilterRelated()
    {
        return m_Disp.invokeString(KJniDisp.CBOMETHODID_BASEBO_GET_FILTER_RELATED, (Object[])null);
    }

    /**
     * Gets id for the bo
     * @return String containing id
     */
    public String getId()
    {
        return m_Disp.invokeString(KJniDisp.CBOMETHODID_BASEBO_GET_ID, (Object[])null);
    }

    /**
     * Sets the filter related for this bo
     * @param newValue
     */
    public void setFilterRelated(String newValue)
    {
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SET_FILTER_RELATED, new Object[]{newValue});
    }

    /**
     * Returns the alias for the bo
     * @return String containing alias for this bo
     */
    public String getAlias()
    {
        return m_Disp.invokeString(KJniDisp.CBOMETHODID_BASEBO_GET_ALIAS, (Object[])null);
    }

    /**
     * This call sets an alias for this bo.
     *
     * @param newValue to set as alias for name of this bo
     */
    public void setAlias(String newValue)
    {
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SET_ALIAS, new Object[]{newValue});
    }

    /**
     * This call is used to get the mode of query for this bo
     *
     * @return mode of query - may be View or Table
     */
    public boolean getQueryUsingView() {
        boolean retVal;
        retVal = m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_BASEBO_GET_QUERY_USING_VIEW, (Object[])null);
        return retVal;
    }

    /**
     * This call is used to set the mode of query for this bo
     *
     * @param newMode to set for this bo; either View or Table
     */
    public void setQueryUsingView(boolean newMode) {
        Boolean nMode = new Boolean(newMode);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SET_QUERY_USING_VIEW, new Object[]{nMode});
    }

    /**
     * This call is used to get the current update mode for this bo
     *
     * @return integer value representing current update mode
     */
    public int getUpdateMode() {
        return m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_GET_UPDATE_MODE, (Object[])null);
    }

    /**
     * This call is used to set the update mode for this bo
     *
     * @param newValue to set as update mode
     *
     */
    public void setUpdateMode(int newValue ) {
      Integer nValue = new Integer(newValue);
      m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SET_UPDATE_MODE, new Object[]{nValue});
    }

    /**
     * This method is used to query using joins instead
     * of queries on BOs individually. strDataFields specifies
     * the list of fields to access from this object and
     * strRelationName specifies the name of the join.
     *
     * @param boObj Business Object to set up
     * @param strTableName Database Object name
     * @param strName Alias name for this object
     * @param strRelationName Relationship name used to define the join
     * @param strDataFields Fields retrieved from this object.
     *
     */
    public void setupContainedBO(Base boObj, String strTableName, String strName, String strRelationName, String strDataFields )
    {
        setupContainedBO(boObj, strTableName, strName,strRelationName,strDataFields,0);
    }

    /**
     * This method is used to query using joins instead
     * of queries on BOs individually. strDataFields specifies
     * the list of fields to access from this object and
     * strRelationName specifies the name of the join.
     *
     * @param boObj Business Object to set up
     * @param strTableName Database Object name
     * @param strName Alias name for this object
     * @param strRelationName Relationship name used to define the join
     * @param strDataFields Fields retrieved from this object.
     * @param nQueryMode Query mode for this BO
     *
     */
    public void setupContainedBO(Base boObj, String strTableName, String strName,
                                 String strRelationName, String strDataFields, int nQueryMode)
    {
        Integer nValue = new Integer(nQueryMode);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SETUP_CONTAINED_BO,
                                 new Object[]{boObj.m_Disp, strTableName, strName, strRelationName, strDataFields, nValue});
        // After registration as a contained BO, boObj is removed from the form context's BO
        // vector.
        getFormContext().removeBOFromVector(boObj);
    }

    /**
     * This call is used to return the currency used for
     * any associated currency fields
     *
     * @return CurrencyForDisplay of this bo
     */
    public String getCurrencyForDisplay()
    {
        return m_Disp.invokeString(KJniDisp.CBOMETHODID_BASEBO_GET_CURRENCY_FOR_DISPLAY, (Object[])null);
    }
    public String getCurrencyIsoCodeForDisplay()
    {
        return m_Disp.invokeString(KJniDisp.CBOMETHODID_BASEBO_CURRENCY_ISO_CODE_FOR_DISPLAY, (Object[])null);
    }
    /**
     * This call is used to set the currency used for
     * any associated currency fields
     *
     * @param newValue currency to use for display
     */
    public void setCurrencyForDisplay(String newValue)
    {
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SET_CURRENCY_FOR_DISPLAY, new Object[]{newValue});
    }

    /**
     * Gets the current position of bo
     *
     * @return int containing current position
     */
    public int getPosition()
    {
        int retValue = 0;
        retValue = m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_GET_POSITION, (Object[])null);
        return retValue;
    }
    /**
     * Sets the current position for bo
     *
     * @param newValue indicating  new position value
     */
    public void setPosition(int newValue)
    {
        Integer nValue = new Integer(newValue);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SET_POSITION, new Object[]{nValue});
    }

    /**
     * Gets the RequeryFirst value of this bo
     *
     * @return int containing requery first
     */
    public int getRequeryFirst()
    {
        int retValue = 0;
        retValue = m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_GET_REQUERYFIRST, (Object[])null);
        return retValue;
    }

    /**
     * Sets the RequeryFirst value of this bo
     *
     * @param newValue indicating requery first
     */
    public void setRequeryFirst(int newValue)
    {
        Integer nValue = new Integer(newValue);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SET_REQUERYFIRST, new Object[]{nValue});
    }



    /**
     * Gets the RequeryLast value of this bo
     *
     * @return int containing requery last
     *
     */
    public int getRequeryLast()
    {
        int retValue = 0;
        retValue = m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_GET_REQUERYLAST,null);
        return retValue;
    }

    /**
     * Sets the RequeryLast value of this bo
     *
     * @param newValue indicating requery last
     *
     */
    public void setRequeryLast(int newValue)
    {
        Integer nValue = new Integer(newValue);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SET_REQUERYLAST, new Object[]{nValue});
    }

    /**
     * This returns the current state of the DisableEvents flag
     *
     * @return the current state of the DisableEvents flag
     */
    public boolean getDisableEvents() {
       return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_BASEBO_GET_DISABLE_EVENTS, (Object[])null);
   }

    /**
     * This function is used to disable event listening for a bo.
     *
     * @param newValue true to disable events, false to enable them
     */
    public void setDisableEvents(boolean newValue) {
        Boolean nVal = new Boolean(newValue);
        m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_BASEBO_SET_DISABLE_EVENTS, new Object[]{nVal});
    }

    /**
     * This call is used to return the language mode of any associated locale fields
     *
     * <br>Use getFields().getItem( <fieldName> ).getLocaleMode()
     * to obtain the language for <fieldName>.
     *
     * @return LanguageMode current value
     */
    public String getLanguageMode()
    {
        return m_Disp.invokeString(KJniDisp.CBOMETHODID_BASEBO_GET_LANGUAGE_MODE, (Object[])null);
    }

    /**
     * This call sets the language mode of this bo.
     *
     * @param strAllOrNot
     * Identifies the language(s) to be used when reading values.
     */
    public void setLanguageMode(String strAllOrNot)
    {
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SET_LANGUAGE_MODE, new Object[]{strAllOrNot});
    }

    /**
     * This call is used to set the parent association for this bo. This allows
     * this bo to be identified with an instance of a parent for query purpose.
     * Passing null clears the association.
     *
     * @param  boObj contains parent bo object
     */
    public void setParentBO (Base boObj) {
        if (boObj == null) {
            // A null parent is passed through to clear the association.
            m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SET_PARENT_BO, new Object[]{null});
        } else {
            m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SET_PARENT_BO, new Object[]{boObj.m_Disp});
        }
    }


    /**
     * This method is used to get an instance Id associated with a BO. The typical use of this API is to enable
     * two or more BOs to be distinguished when in the context of a transaction.
     *
     * @return   Instance Id of the bo.
     */
    public int getInstanceId() {
        return m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_GET_INSTANCE_ID, (Object[])null);
    }

    /**
     * This method is used for a child bo to return its parent's instanceId.
     *
     * @return InstanceId of parent object.
     *
     */
    public int getParentInstanceId() {
        return m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_GET_PARENT_INSTANCE_ID, (Object[])null);
    }

    /**
     * This is used by multi-object components to get a count of the number of
     * objects retrieved under this component.
     *
     *  @return Count of the objects retrieved
     *
     */
    public int getCount() {
        return m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_GET_COUNT, (Object[])null);
    }

    /**
     * This is used by multi-object components to get a total count of the number of
     * objects that can be returned by the query of this component.
     *
     *  @return Count of the objects that would be retrieved
     *
     */
    public int getTotalCount() {
        return m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_GET_TOTAL_COUNT, (Object[])null);
    }

    /**
     * This call is used to return the collection of fields for this BO
     *
     *  @return  collection of fields which can be returned for this bo
     *
     */
    public Fields getFields() {
        if( m_Fields == null ) {
            // Built once and reused until releaseFields clears it.
            m_Fields = new Fields( m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_BASEBO_GET_FIELDS, (Object[])null), this );
        }
        return m_Fields;
    }


    /**
     * This call is used to return all flexible fields
      *
     *  @return  collection of flexible fields for the bo
     *
     */
    public Fields getFlexFields() {
        if( m_FlexFields == null ) {
            m_FlexFields = new Fields(m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_BASEBO_GET_FLEX_FIELDS, (Object[])null), this);
        }
        return m_FlexFields;
    }

    /**
     * This call is used to return whether we are at the beginning of the records for this bo or not
     *
     *  @return the boolean value indicating whether this bo is at beginning of records
     *
     */
    public boolean getBOF() {
        return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_BASEBO_GET_BOF,(Object[])null);
    }

    /**
     * This call is used to return if we are at end of  the file or not for this bo
     *
     * @return Boolean value indicating whether this bo is at end of the records set
     *
     */
    public boolean getEOF() {
        return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_BASEBO_GET_EOF,(Object[])null);
    }

    /**
     * This call gets the actual type name for this CBO instance
     * of this component
     *
     * @return String containing the type name for this bo
     *
     */
    public String getTypeName() {
        return m_Disp.invokeString(KJniDisp.CBOMETHODID_BASEBO_GET_TYPE_NAME, (Object[]) null);
    }

    /**
     *  This call is used to get the Id of the dbobject that this CBO
     *  maps to.
     *
     * @return id of the database object
     */
    public int getDBObjectTypeId() {
        return m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_GET_DB_OBJECT_TYPE_ID, (Object[])null);
    }

    /**
     * This call is used to return the query hint string for this bo.
     *
     * @return QueryHint for this bo
     *
     */
    public String getQueryHint() {
        return m_Disp.invokeString(KJniDisp.CBOMETHODID_BASEBO_GET_QUERY_HINT, (Object[])null);
    }

    /**
     * This call is used to set the query hint for this bo.
     *
     *
     * @param strQueryHint String containing Query hint value to set
     *
     */
    public void setQueryHint(String strQueryHint) {
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SET_QUERY_HINT, new Object[]{strQueryHint});
    }

    /**
     * This call initiates a query of the bo.
     */
    public void query() {
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_QUERY,(Object[])null);
    }
    /**
     * This causes the current record to be updated.
     */
    public void update() {
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_UPDATE,(Object[])null);
    }

    /**
     * This method lets the user specify the ObjId that an object should
     * have after it is commited to the database.
     *
     * @param objid
     */
    public void addNew(String objid){
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_ADDNEW_WITH_OBJID,new Object[]{objid});
    }

    /**
     * This adds a new record to this bo.
     *
     */
    public void addNew() {
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_ADD_NEW,(Object[])null);
    }

    /**
     * Same as addNew(String).
     *
     * @param objid
     */
    public void addNewWithObjid(String objid){
        // Identical to addNew(String).
        addNew(objid);
    }

    /**
     * Moves to the first record.
     *
     */
    public void moveFirst() {
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_MOVE_FIRST, (Object[])null);
    }
    /**
     * Moves to the next record.
     *
     */
    public void moveNext() {
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_MOVE_NEXT, (Object[])null);
    }
    /**
     * Moves to the last record.
     *
     */
    public void moveLast() {
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_MOVE_LAST, (Object[])null);
    }
    /**
     * Moves to the previous record.
     *
     */
    public void movePrevious() {
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_MOVE_PREVIOUS, (Object[])null);
    }
    /**
     * Moves relative to the current record.
     *
     * @param nRows Number by which the rows must be moved
     */
    public void moveRelative(int nRows) {
        Integer nVal = new Integer(nRows);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_MOVE_RELATIVE, new Object[]{nVal});
    }

    /**
     * This call deletes the current record.
     *
     */
    public void delete() {
        // Same native call as delete(int), with null in place of an unrelate option.
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_DELETE,new Object[]{null});
    }

    /**
     * This call deletes the current record. The nUnrelateOption parameter contains
     * information about how the relationships are to be handled during a
     * delete of the bo.
     *
     * @param nUnrelateOption indicates the type of relationship operation to use during the delete.
     *
     */
    public void delete(int nUnrelateOption) {
        Integer nVal = new Integer(nUnrelateOption);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_DELETE,new Object[]{nVal});
    }

    /**
     * This method deletes all records of this bo
     */
    public void deleteAll() {
        // Same native call as deleteAll(int), with null in place of a delete mode.
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_DELETE_ALL,new Object[]{null});
    }
    /**
     * This method deletes all records of this bo. This interface
     * can be used to specify the delete mode for this delete all.
     *
     * @param nVal Delete mode to use for the delete
     */
    public void deleteAll(int nVal) {
        Integer iVal = new Integer(nVal);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_DELETE_ALL,new Object[]{iVal});
    }

    /**
     * Updates all records of this bo. When the form context is in a global
     * transaction, the update is done through the context.
     */
    public void updateAll() {
        // In a global transaction the whole context is updated, not just this BO.
        BoContext ctx = (BoContext)getFormContext();
        if(ctx.isInGlobalTransaction_()) {
            ctx.updateAll();
        } else {
            m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_UPDATE_ALL, (Object[])null);
        }
    }

    /**
     * This method is used to cancel changes made to the record since the last
     * update.
     */
    public void cancel() {
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_CANCEL, (Object[])null);
    }

    /**
     * This method is used for multi-object components to cancel changes made to all
     * records since the last update.
     *
     */
    public void cancelAll() {
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_CANCEL_ALL, (Object[])null);
    }

    /**
     * Removes the records from a multi object context
     */
    public void remove() {
        // 0 is used as the relate option when none is given; add, addById, replace, replaceById
        // and removeAll do the same.
        remove(0);
    }

    /**
     * Removes the records from a multi object context handling its relates
     * according to the value passed as parameter.
     * @param vRelates indicates the type of relationship operation to use.
     */
    public void remove(int vRelates) {
        Integer iVal = new Integer(vRelates);
        m_Disp.invokeObject(KJniDisp.CBOMETHODID_BASEBO_REMOVE, new Object[]{iVal});
    }

    /**
     * This method causes the records of a multi-object component to be sorted.
     *
     * @param pchSortString a list of fields containing the field(s) on which to sort
     */
    public void sort(String pchSortString)
    {
        m_Disp.invokeObject(KJniDisp.CBOMETHODID_BASEBO_SORT, new Object[] {pchSortString});
    }


    /**
     * Find the first record in a recordset that matches the given search parameters.
     *
     * @param pchFieldName Column to search for data.
     * @param vValue Column value to search for
     * @param FindType Find mode
     * @return If a matching record is found, true; otherwise, false.
     */
    public boolean find(String pchFieldName, Object vValue, int FindType)
    {
        Integer intval = new Integer(FindType);
        return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_BASEBO_FIND, new Object[] { pchFieldName, vValue, intval } );
    }


    /**
     * This call is used to duplicate the current record into the given bo.
     *
     * @param  pBo contains the Bo object to duplicate this record in
     */
    public void duplicate(Base pBo)
    {
        m_Disp.invokeInt(2375, new Object[] {pBo.m_Disp});
    }


    /**
    * This call is used to relate to specified bo
    *
    * @param  Id Id of the object to relate to
    * @param  pRelName specifies the name of relationship
    *
    */
    public void relateById( String Id, String pRelName )
    {
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_RELATE_BY_ID, new Object[] {Id, pRelName} );
    }

    /**
     * This call is used to override the deferred update of this bo.
     *
     * @param value
     *    Value to set when overriding the deferred update.
     *
     */
    public void setDeferredUpdate( boolean value ) {
        java.lang.Boolean bVal = new java.lang.Boolean(value);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SET_DEFERRED_UPDATE, new Object[] {bVal});

    }

    /**
     * This method attaches an object without a defined relationship.
     *
     * @param  boObj contains the Bo object to attach
     *
     */
    public void add(Base boObj)
    {
        add(boObj,false,0);
    }

    /**
     * This method attaches an object without a defined relationship.
     *
     * @param boObj contains the Bo object to attach
     * @param bRemove flag to indicate whether the object must be removed
     *
     */
    public void add(Base boObj, boolean bRemove)
    {
        add(boObj,bRemove,0);
    }

    /**
     * This method attaches an object without a defined relationship.
     *
     * @param  boObj contains the Bo object to attach
     * @param  bRemove flag to indicate whether the object must be removed
     * @param  vRelates contains enumeration for related objects.
     */
    public void add(Base boObj, boolean bRemove, int vRelates)
    {
        Boolean bVal = new Boolean(bRemove);
        Integer iVal = new Integer(vRelates);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_ADD, new Object[]{boObj.m_Disp,bVal,iVal});
    }

    /**
     * This call is used to attach a business object by id.
     *
     * @param objId Object Id of Business Object to attach
     *
     */
    public void addById(String objId)
    {
        addById(objId,0);
    }

    /**
     * This call is used to attach a business object by id.
     *
     * @param objId Object Id of Business Object to attach
     * @param vRelates
     *
     */
    public void addById(String objId, int vRelates)
    {
        Integer iVal = new Integer(vRelates);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_ADD_BY_ID, new Object[]{objId,iVal});
    }

    /**
     * This call is used to attach a business object setting the default
     * defined relationship for this object.
     *
     * @param  boObj Business Object to attach
     *
     */
    public void replace(Base boObj)
    {
        replace(boObj, false, 0);
    }

    /**
     * This call is used to attach a business object setting the default
     * defined relationship for this object.
     *
     * @param  boObj Business Object to attach
     *
     */
    public void replace(Base boObj,boolean bRemove)
    {
        replace(boObj,bRemove,0);
    }


    /**
     * This call is used to attach a business object setting the default
     * defined relationship for this object.
     *
     * @param  boObj Business Object to attach
     * @param  vRelates contains enumeration for related objects.
     *
     */
    public void replace(Base boObj,boolean bRemove, int vRelates)
    {
        Boolean bVal = new Boolean(bRemove);
        Integer iVal = new Integer(vRelates);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_REPLACE, new Object[]{boObj.m_Disp, bVal, iVal});
    }


    /**
     * This call is used to attach a business object by id setting the default
     * defined relationship for this object.
     *
     * @param  objId Id of Business Object to attach
     *
     */
    public void replaceById(String objId)
    {
        replaceById(objId, 0);
    }

    /**
     * This call is used to attach a business object by id setting the default
     * defined relationship for this object.
     *
     * @param  objId Id of Business Object to attach
     * @param  vRelates contains enumeration for related objects.
     *
     */
    public void replaceById(String objId, int vRelates)
    {
        Integer iVal = new Integer(vRelates);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_REPLACE_BY_ID, new Object[]{objId, iVal});
    }

    /**
     * This call removes all of the relations of this bo.
     *
     */
    public void removeAll()
    {
        removeAll(0);
    }

    /**
     * This call removes all of the relations of this bo.
     * @param vRelates specifies what type of relation should be removed.
     *
     */
    public void removeAll(int vRelates)
    {
        Integer iVal = new Integer(vRelates);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_REMOVE_ALL, new Object[]{iVal});
    }

    /**
     * This call is used to unrelate object by name.
     *
     * @param  strRelName
     * specifies the name of relationship
     */
    public void unrelateAll(String strRelName)
    {
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_UNRELATE_ALL, new Object[]{strRelName});
    }

    /**
     * This call is used to unrelate a business object by id.
     *
     * @param  nId Id of Business Object to unrelate
     * @param  nRelationName
     * specifies the name of relationship
     */
    public void unrelateById(String nId, String nRelationName)
    {
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_UNRELATE_BY_ID, new Object[]{nId, nRelationName});
    }


    /**
     * This call is used to determine whether the current record or
     * an entire rowset has been updated or not.
     *
     * @param newMode
     * A value to indicate the scope of the edited check - edit of current record or whole rowset
     *
     * @return Whether the row or the rowset has been edited or not.
     */
    public boolean isEdited(int newMode) {
        Integer nVal = new Integer(newMode);
        return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_BASEBO_IS_EDITED, new Object[] {nVal});
    }

    /**
     * Returns whether the relation for the given objId and relation name has been edited.
     *
     * @param strObjId
     * @param strRelName
     * @return Whether the relations objId and relation combination are edited or not
     */
    public boolean isRelationEdited(String strObjId, String strRelName)
    {
        return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_BASEBO_IS_RELATION_EDITED, new Object[]{strObjId, strRelName});
    }

    /**
     * Gets the value of the specified field.
     *
     * @param fieldName name of field whose value is returned.
     *
     * @return Value of <i>fieldname</i> as an Object.
     */
    public Object getValue(String fieldName)
    {
        Field f = getFields().getItem(fieldName);
        return f.getValue();
    }

    /**
     * Sets the value of the specified field. Boolean values are not allowed.
     *
     *   @param fieldName name of field to set.
     *   @param newValue new value to assign to field.
     */
    public void setValue(String fieldName, Object newValue)
    {
        // A primitive boolean argument boxes to Boolean and is rejected here as well. The check
        // comes before the field lookup, so no field is touched.
        if (newValue instanceof Boolean) {
            throw new CboError("Base.SetValue", -1, "Setting Boolean value not allowed for BO Field");
        }
        Field f = getFields().getItem(fieldName);
        f.setValue(newValue);
    }

    /**
     * Sets the value of the specified field.
     *
     *   @param fieldName name of field to set.
     *   @param newValue new integer value to assign to field.
     */
    public void setValue(String fieldName, int newValue)
    {
        Field f = getFields().getItem(fieldName);
        f.setValue(newValue);
    }

    /**
     *
     * Sets the value of the specified field.
     *
     *   @param fieldName name of field to set.
     *   @param newValue new double value to assign to field.
     */
    public void setValue(String fieldName, double newValue)
    {
        Field f = getFields().getItem(fieldName);
        f.setValue(newValue);
    }

    /**
     * Set selectlist field by refId.
     *
     * @param fieldName field to set
     * @param listRefId selectlist refId
     * @param refId refId of selection
     *
     */
    public void setChoiceByRefId(String fieldName, String listRefId, String refId) {
        Field f = getFields().getItem(fieldName);
        f.setChoiceByRefId(listRefId, refId);
    }

    /**
     * Set selectlist field by refId.
     *
     * @param fieldName field to set
     * @param refId refId of selection
     *
     */
    public void setChoiceByRefId(String fieldName, String refId) {
        Field f = getFields().getItem(fieldName);
        f.setChoiceByRefId(refId);
    }

    /**
     * Returns the string representation of the value of the field given
     * by <i>fieldName</i>.
     *
     * @param fieldName Name of field to convert to a string
     * @return string value of field
     */
    public String toString ( String fieldName )
    {
        Field f = getFields().getItem(fieldName);
        return f.toString();
    }

    /**
     * Returns the string representation of the value of the field given
     * by <i>fieldName</i>. The string returned is a HTML encoded string.
     * @param fieldName Name of field to convert to a string
     * @return string value of field
     */
    public String toHtmlString ( String fieldName )
    {
        String strValue = toString(fieldName);
        strValue = getSession().htmlEncode(strValue);
        return strValue;
    }

    /**
     * Returns the HTML encoded value of the <i>strVal</i> string.
     *
     * @param strVal to be converted to HTML
     * @return string HTML encoded of the <i>strVal</i> string
     */
    public String convertToHtmlString ( String strVal )
    {
        String strValue = strVal;
        strValue = getSession().htmlEncode(strValue);
        return strValue;
    }

    /**
     * Converts the list of field values specified by fieldNames to an array
     * of strings.
     *
     * @param fieldNames String containing comma separated list of field names whose values are to be returned.
     * @return Array of strings containing values of specified fields, or null if there are none.
     */
    public String[] toStringArray(String fieldNames) {
        Object[] objArr = m_Disp.invokeObjectArray(KJniDisp.CBOMETHODID_BASEBO_FIELDS_TO_STRING, new Object[]{fieldNames});
        String[] strArr = null;
        int nCount = 0;
        // A null or empty native result gives null, not an empty array. Each element must be a
        // String or the cast throws ClassCastException.
        if(objArr != null && objArr.length > 0)
        {
            nCount = objArr.length;
            strArr = new String[nCount];
        }
        for(int n = 0; n < nCount; n++)
        {
            strArr[n] = (String)objArr[n];
        }
        return strArr;
    }
    /**
     * Returns the string representation of the value of the field given by <i>fieldName</i>.
     * The string returned is a HTML encoded string. If the encoded string is
     * empty, the function returns "&nbsp;" for the value.
     * @param fieldName Name of field to convert to a string
     * @return string value of field
     */
    public String toHtmlStaticString ( String fieldName )
    {
        String strValue = toHtmlString(fieldName);
        // An empty encoded value becomes the non-breaking space entity, never an empty string.
        if(strValue.length() == 0) {
            strValue = "&nbsp;";
        }

        return strValue;
    }

    /**
     *
     * This is used to set the max count for this bo.
     *
     * @param  newValue Value to be set for the max number of records
     *                 to be returned for this component.
     *
     */
    public void setMaxCount(int newValue) {
        Integer nValue = new Integer(newValue);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SET_MAX_COUNT, new Object[]{nValue});
    }

    /**
     * This is used to return the max count to be used for this bo.
     *
     * @return  Value of the max number of rows to be returned
     *
     */
    public int getMaxCount() {
        return m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_GET_MAX_COUNT, (Object[])null);
    }

    /**
     * Sets the Max search count value for this BO.
     * @param newValue
     *        An integer indicating the number of records
     *        to be returned in a search
     */
    public void setMaxSearchCount(int newValue)
    {
        Integer nValue = new Integer(newValue);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SET_MAX_SEARCH_COUNT, new Object[]{nValue});
    }

    /*
     * Gets the Max search count value for this BO.
     * @return - Integer value indicating the number of records
     *                  to be returned in a search.
     */
    public int getMaxSearchCount(  )
    {
        return m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_GET_MAX_SEARCH_COUNT, (Object[])null);

    }

    /**
     * Appends the find string matching strId to strTarget
     *
     * @param strId
     * @param strTarget
     * @return strTarget with the found string appended
     */
    protected String appendString(String strId, String strTarget)
    {
        String strToAppend = getSession().findString(strId);
        return strTarget + strToAppend;
    }

    /**
     * This is used to get the authorization mode for the given bo
     *
     * @return Authorization mode of this BO
     */
    public int getAuthorizationMode() {
        return m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_GET_AUTH_MODE, (Object[])null);
    }

    /**
     * This is used to set the authorization mode for the given bo
     *
     * @param newMode authorization mode for BO
     */
    public void setAuthorizationMode(int newMode) {
        Integer nMode = new Integer(newMode);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SET_AUTH_MODE, new Object[]{nMode});
    }

    /**
     * This call is used to set an alternate authorization operation for the given bo to check against
     *
     * @param  opType operation type
     * @param  opId operation on bo to check
     */
    public void setAlternateAuthorizationOperation(int opType, String opId) {
        Integer nOpType = new Integer(opType);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SET_ALT_AUTH_OP, new Object[]{nOpType, opId});
    }

    /**
     * This call is used to get how the Id is generated for a specific BO.
     *
     * @return Value associated with this setting
     *
     */
    public int getIdGenMode(){
        return m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_GET_IDGEN_MODE, (Object[])null);
    }

    /**
     * This call is used to set how the Id is generated for a specific BO.
     *
     * @param newMode Value to be set
     *
     */
    public void setIdGenMode(int newMode){
        Integer nMode = new Integer(newMode);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SET_IDGEN_MODE, new Object[]{nMode});
    }

    protected void passObjectAddress()
    {
        m_Disp.invokeInt(12288, new Object[]{this});
    }

    /**
     * The native call and the list swap happen only when l is currently registered. Removing an
     * unknown or null-list listener does nothing.
     */
    public synchronized void removeCboEventListener(CboEventListener l)
    {
        if(null != m_CboEventListeners)
        {
            if(m_CboEventListeners.contains(l))
            {
                m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_REMOVE_LISTENER, null);
                java.util.Vector v = (java.util.Vector)m_CboEventListeners.clone();
                v.removeElement(l);
                m_CboEventListeners = v;

            }

        }
    }

    /**
     * The native call is made on every add, even when l is already registered and the list stays
     * unchanged. Duplicate listeners are never stored.
     */
    public synchronized void addCboEventListener(CboEventListener l)
    {
        java.util.Vector v = null;
        if(m_CboEventListeners == null)
        {
            v = new java.util.Vector(2);
        } else {
            v = (java.util.Vector)m_CboEventListeners.clone();
        }

        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_ADD_LISTENER, null);

        if(!v.contains(l))
        {
            v.addElement(l);
            m_CboEventListeners = v;

        }

    }

    protected void fireRowSetChanged( Base bo)
    {
        if(null != m_CboEventListeners)
        {
            // The field is read once into a local, so a concurrent add or remove cannot change the
            // size or elements mid-loop.
            java.util.Vector listeners = m_CboEventListeners;
            int count = listeners.size();
            for( int i = 0; i < count; i++ )
            {
                CboEventListener l = ( CboEventListener )listeners.elementAt(i);
                l.rowsetChanged(bo);
            }
        }
    }

    protected void fireRowEnter( Base bo)
    {
        if(null != m_CboEventListeners)
        {
            java.util.Vector listeners = m_CboEventListeners;
            int count = listeners.size();
            for( int i = 0; i < count; i++ )
            {
                CboEventListener l = ( CboEventListener )listeners.elementAt(i);
                l.rowEnter(bo);
            }
        }
    }

    protected void fireFieldChanged( Base bo, String fieldName, int nRow)
    {
        if(null != m_CboEventListeners)
        {
            java.util.Vector listeners = m_CboEventListeners;
            int count = listeners.size();
            for( int i = 0; i < count; i++ )
            {
                CboEventListener l = ( CboEventListener )listeners.elementAt(i);
                l.fieldChanged(bo, fieldName, nRow);
            }
        }
    }

    /**
     * Gets reference to Error object for this object.
     *
     * @return Reference to error object (CboError)
     */
    public CboError getError()
    {
        if(m_Error == null)
        {
            // Cached after the first non-null result; a null result is asked for again on the next
            // call.
            m_Error = (CboError) m_Disp.invokeObject(KJniDisp.CBOMETHODID_BASEBO_GET_ERROR, (Object[])null);
        }
        return m_Error;
    }

    /**
     * This is an internal interface that should not be used by clients.
     * Sets FormContext Object associated with BO.
     */
    public void setJavaFormContext( FormContext form ) {
        super.setJavaFormContext(form);
    }


    /*
    * Releases the allocated Java BO and its properties.
    */
    public synchronized void release()
    {
        // release bulk, fields and table definition
        releaseBulk();
        // Bulk, fields and table definition are released before super.release, while this BO is
        // still intact.
        releaseFields();
        if (m_dTable != null) {
            m_dTable.release();
            m_dTable = null;
        }
        super.release();
    }

    /**
     *  Internal Use Only
     */
    public
    DdTable getDdTable()
    {
    // lazy init of DdTable
        if (m_dTable == null) {
          // A null dispatch leaves m_dTable null, so the next call asks again. Callers such as
          // getDbObjectName and the _-suffixed update methods then throw NullPointerException.
          KJniDisp newDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_BASEBO_GETDDTABLE, (Object[])null);
          if (newDisp!= null) {
              m_dTable = new DdTable(newDisp);
          }
        }
        return m_dTable;
    }

    synchronized void releaseBulk() {
      if (m_Bulk != null) {
        m_Bulk.release();
      }
      m_Bulk = null;

    }

    /**
     * This also releases and clears the table definition, so getDdTable fetches a new one
     * afterwards.
     */
    synchronized void releaseFields() {
      if (m_Fields != null) {
        m_Fields.release();
      }
      m_Fields = null;
      if (m_FlexFields != null) {
        m_FlexFields.release();
      }
      m_FlexFields = null;
      if (m_dTable != null) {
        m_dTable.release();
        m_dTable = null;
      }

    }

    /**
     * Builds a Generic BO for the dispatch that parentdisp returns for nDispId. It returns null
     * when that call yields no dispatch, and also when the call throws, because the exception is
     * dropped. Every later failure becomes a CboError that names the table.
     */
    protected Generic createGenericBOFromDispatch(KJniDisp parentdisp, int nDispId)
    {
        KJniDisp disp = null;
        Generic bo = null;
        String strTable = "";

        try{
            disp = parentdisp.invokeDispatch(nDispId, (Object[]) null);
        } catch(Exception e){ }

        if(null == disp )
        {
            return null;
        }

        try{

            strTable = disp.invokeString(100102, (Object[]) null);

            String strGeneric = "com.dalvatec.cbo.Generic";
            // The table name read from the new dispatch picks the class name looked up in the
            // session. For a table "T", progId is "com.dalvatec.cbo.Generic:T".
            String progId = strGeneric + ":" + strTable;
            String mappedProgId = progId;

            // fetch the mapped class name.
            Session s = m_Form.getSession();
            if(null != s)
                mappedProgId = s.getMappedClassName(progId);

            // no mapping for this table: fall back to the generic Cbo.
            if( 0 == mappedProgId.compareTo(progId))
            {
                // A mapped class must still be a Generic and have a public (KJniDisp, FormContext)
                // constructor. Otherwise the cast or the lookup throws, and the exception becomes
                // a CboError below.
                mappedProgId = strGeneric;
            }

            Class theClass = Class.forName(mappedProgId);

            // Create the object accordingly...
            Class[] argClasses = new Class[2];
            argClasses[0] = Class.forName("com.dalvatec.cbo.KJniDisp");
            argClasses[1] = Class.forName("com.dalvatec.cbo.FormContext");
            Constructor myClassConstructor = theClass.getConstructor(argClasses);

            // setHostContext runs before InitContainedBOs, so contained BOs are created after this
            // BO is associated with its native dispatch.
            bo = (Generic) myClassConstructor.newInstance(new Object[] { disp, m_Form });
            bo.setHostContext();

            // recursively invoke for children if any..
            bo.InitContainedBOs();

        } catch(Exception e){
            if (null != bo) bo.release(); else disp.release();

            // strTable stays "" when the failure comes before the table name is read, so the
            // message then names no table.
            throw new CboError("Base.createGenericBOFromDispatch", -1, "Failed to Create Generic BO for table " + strTable +
                                   ". \n " + e.getMessage());
        }

        return bo;
    }

    /**
     * Checks for the nested interface to differentiate containment and nesting.
     * Following interface is for internal use only. Not recommended for use by clients
     */
    boolean isNestedBo()
    {
        // getInterfaces lists only interfaces the runtime class declares itself. Nested inherited
        // from a superclass or a superinterface is not seen.
        java.lang.Class[] clsArray = getClass().getInterfaces();

        for( int i = 0; i < clsArray.length; i++ )
        {
                String s = clsArray[i].getName();
                if( 0 ==s.compareTo("com.dalvatec.cbo.Nested"))
                        return true;
        }
        return false;
    }

    /**
     * Creates a contained BO from a java class name.
     *
     * This API will check for any java class mapping in the session before trying to
     * create the class.
     *
     * Errors are passed to the caller as CboError.
     */
    public Base createContainedBO(String progId, String strTableName, String strName, String strRelationName, String strDataFields)
    {
        return createContainedBO(progId,strTableName,strName,strRelationName,strDataFields, 0);
    }

    /**
     * Builds a contained BO from a class name, using the session mapping when one exists. There is
     * no fallback class: an unmapped progId is loaded as given. The class needs a public no-arg
     * constructor and must extend Base.
     */
    public Base createContainedBO(String progId, String strTableName, String strName, String strRelationName, String strDataFields, int nQueryMode)
    {
        String mappedProgId = progId;
        Base bo = null;

        try{
            // fetch the mapped class name.
            Session s = m_Form.getSession();
            if(null != s)
                mappedProgId = s.getMappedClassName(progId);

            // attempt to create the class as any class that is mapped.
            Class theClass = Class.forName(mappedProgId);
            Constructor myClassConstructor = theClass.getConstructor(null);
            bo = (Base)myClassConstructor.newInstance(null);

            bo.setContainerBo(false);
            bo.setHostContext();
            bo.setJavaFormContext(m_Form);

            // recursively invoke for children if any..
            bo.InitContainedBOs();

            Integer nValue = new Integer(nQueryMode);
            m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SETUP_CONTAINED_BO,
                                     new Object[]{bo.m_Disp, strTableName, strName, strRelationName, strDataFields, nValue});
        } catch(CboError ce) {
            throw ce;
        } catch(Exception e) {
            String errMsg = e.getMessage();
            // A null exception message becomes "" so the text does not end in "null".
            if (errMsg==null) errMsg="";
            throw new CboError("Base.createContainedBO(\""+progId+"\")", 145752875, "Could not create Java BO :"+errMsg );
        }

        return bo;
    }

    /*
     * Creates a contained Generic BO for the given table, using a mapped
     * java class if the session has one for the table.
     */
    public Generic createContainedGenericBO(String strTableName, String strName, String strRelationName, String strDataFields)
    {
        return createContainedGenericBO( strTableName, strName, strRelationName, strDataFields, 0 );
    }

    /**
     * strTableName must not be null: length() is called before the try, so a NullPointerException
     * escapes unwrapped. An empty name leaves progId as the plain Generic class name, which then
     * falls back to Generic itself.
     */
    public Generic createContainedGenericBO(String strTableName, String strName,
                                            String strRelationName, String strDataFields, int nQueryMode )
    {
        String strGeneric = "com.dalvatec.cbo.Generic";
        String progId = strGeneric;
        if( strTableName.length() > 0 )
        {
            // For table "T" this gives "com.dalvatec.cbo.Generic:T", the key passed to the
            // session's class mapping.
            progId = progId + ":" + strTableName;
        }

        String mappedProgId = progId;
        Generic  bo = null;

        try{
            // fetch the mapped class name.
            Session s = m_Form.getSession();
            if( null != s )
                mappedProgId = s.getMappedClassName( progId );

            // no mapping for this table: fall back to the generic Cbo.
            if( 0 == mappedProgId.compareTo( progId ) )
            {
                mappedProgId = "com.dalvatec.cbo.Generic";
            }

            Class theClass = Class.forName(mappedProgId);

            Constructor myClassConstructor = theClass.getConstructor(null);
            bo = (Generic)myClassConstructor.newInstance(null);
            bo.setDBObjectName( strTableName );
            // The name is frozen only for a class other than plain Generic. A mapping that
            // resolves to Generic itself counts as unmapped here.
            if( 0 != mappedProgId.compareTo(strGeneric) )
            {
                // Let the BO know that we expect it to run on this table
                bo.freezeDBObjectName();
            }

            // Order matters: the BO is marked as not a container, associated with its native
            // dispatch and given the form context before its own children are created. Only after
            // that is it registered under this BO.
            bo.setContainerBo(false);
            bo.setHostContext();
            bo.setJavaFormContext(m_Form);

            // recursively invoke for children if any..
            bo.InitContainedBOs();

            Integer nValue = new Integer(nQueryMode);
            m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SETUP_CONTAINED_BO,
                             new Object[]{bo.m_Disp, strTableName, strName, strRelationName, strDataFields, nValue});

        } catch(CboError ce){
            throw ce;
        } catch(Exception e) {

            String errMsg = e.getMessage();
            if (errMsg==null) errMsg="";
            throw new CboError("Base.createContainedGenericBO(\"" + progId + "\")", 145752875, "Could not create Java BO :"+errMsg );
        }

        return bo;
    }

    /*
     * Creates a BO of the given class from the dispatch returned by the parent dispatch.
     */
    protected Base createBOFromDispatch(String progId, KJniDisp parentdisp, int nDispId)
    {
        // Same flow as createGenericBOFromDispatch, but with no table-based class name and no
        // fallback to Generic. The mapped class needs a (KJniDisp, FormContext) constructor and
        // must extend Base. A dispatch call that throws or returns null yields null.
        String mappedProgId = progId;
        KJniDisp disp = null;
        Base bo = null;

        try{
            disp = parentdisp.invokeDispatch(nDispId, (Object[]) null);
        } catch(Exception e){ }

        if(null == disp )
        {
            return null;
        }

        try{
            // fetch the mapped class name.
            Session s = m_Form.getSession();
            if(null != s)
                mappedProgId = s.getMappedClassName(progId);

            Class theClass = Class.forName(mappedProgId);

            // Create the object accordingly...
            Class[] argClasses = new Class[2];
            argClasses[0] = Class.forName("com.dalvatec.cbo.KJniDisp");
            argClasses[1] = Class.forName("com.dalvatec.cbo.FormContext");
            Constructor myClassConstructor = theClass.getConstructor(argClasses);

            bo = (Base) myClassConstructor.newInstance(new Object[] { disp, m_Form});
            bo.setHostContext();

            // recursively invoke for children if any..
            bo.InitContainedBOs();

        } catch(Exception e) {
            if (null != bo) bo.release(); else disp.release();

            throw new CboError("Base.createBOFromDispatch", -1, "Failed to Create BO " + progId + ". \n " + e.getMessage());
        }

        return bo;
    }

    public void removeContainedBO(String strBOName)
    {
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_REMOVE_CONTAINED_BO, new Object[]{strBOName});
    }

    /**
     * Creates the contained BOs of this BO. Empty here; subclasses override it.
     */
    protected void InitContainedBOs(){
    }

    /* Set when the bulk of this BO has been set explicitly. */
    private transient boolean m_nonDefaultBulk = false;

    /*
     * Builds a RowSet holding the formatted and/or binary strings of the
     * requested rows.
     */
    private RowSet getRowSetHandler( String fieldNameSpec, int valueFormat, int start, int end, boolean currRowOnly ) {

        String methodName = "Base.getRowSetHandler";
        java.lang.String DDString = "";
        java.util.Vector rowFormattedStringVec = null;
        java.util.Vector rowBinaryStringVec = null;
        int dbObjTypeId = getDBObjectTypeId();

        // A null spec falls back to this BO's DataFields.
        if( fieldNameSpec == null ) {
            // no field spec: use the DataFields of this bo
            fieldNameSpec = getDataFields();
        }

        // Parameters are checked before any native call or cache change, so a rejected call leaves
        // the cache untouched.
        String errMessage = RowSet.checkParameters( valueFormat, start, end );
        if( errMessage != null ) {
            throw new CboError( methodName, -1, errMessage );
        }

        RowSet rs = new RowSet( valueFormat, fieldNameSpec, dbObjTypeId );

        // Create RowSetCache if not already created
        if( m_RowSetCache == null ) {
            // The cache is created on first use and kept for the life of this BO.
            m_RowSetCache = new RowSetCache();
        }

        // fetch the DD string once per object type and keep it in the cache.
        if( !m_RowSetCache.isCached( dbObjTypeId ) ) {

            KJniDisp m_Disp = this.m_Disp;
            KJniDisp m_Disp1 = this.m_Disp;
            // The DD string is fetched from the native side only the first time a given object
            // type id is seen. Later calls copy the cached data into rs.
            DDString =  new java.lang.String(m_Disp.invokeString(KJniDisp.CBOMETHODID_BASEBO_GET_ROW,
                                                                 new Object[]{ new java.lang.Integer(1)}));

            m_RowSetCache.add( dbObjTypeId, rs, DDString );

        } else {
            // If DD data is already available in cache, then include it in RowSet object
            m_RowSetCache.get( dbObjTypeId, rs );

        }

        Integer[] paramArray = null;

        // generate the formatted strings for all the rows and store them in the RowSet object.
        if( ( valueFormat & 1 ) == 1 ) {

            rowFormattedStringVec = new java.util.Vector();

            if( currRowOnly ) {

                // -1 in place of a row position requests only the current row.
                paramArray = rs.genFieldNameOrdinalSpecIntArray( 2, 1, -1 );
                KJniDisp m_Disp = this.m_Disp;
                KJniDisp m_Disp1 = this.m_Disp;
                rowFormattedStringVec.add( m_Disp.invokeString(KJniDisp.CBOMETHODID_BASEBO_GET_ROW, paramArray) );

            } else {

                // start..end is inclusive and 1-based; the formatted request sends rowPos - 1.
                // With start=1 and end=3 that is three calls, for 0, 1 and 2, giving three
                // strings.
                for( int rowPos = start; rowPos <= end; rowPos++ ) {
                    paramArray = rs.genFieldNameOrdinalSpecIntArray( 2, 1, rowPos - 1 );
                    KJniDisp m_Disp = this.m_Disp;
                    KJniDisp m_Disp1 = this.m_Disp;
                    rowFormattedStringVec.add( new java.lang.String(m_Disp.invokeString(KJniDisp.CBOMETHODID_BASEBO_GET_ROW, paramArray))
                                      );
                }
            }

            rs.setFormattedStringVector( rowFormattedStringVec );
        }

        // generate the binary strings for all the rows and store them in the RowSet object.
        if( ( valueFormat & 2 ) == 2 ) {

            rowBinaryStringVec = new java.util.Vector();

            if( currRowOnly ) {

                paramArray = rs.genFieldNameOrdinalSpecIntArray( 2, 2, -1 );
                KJniDisp m_Disp = this.m_Disp;
                KJniDisp m_Disp1 = this.m_Disp;
                rowBinaryStringVec.add( new java.lang.String(m_Disp.invokeString(KJniDisp.CBOMETHODID_BASEBO_GET_ROW, paramArray)) );

            } else {

                for( int rowPos = start; rowPos <= end; rowPos++ ) {
                    paramArray = rs.genFieldNameOrdinalSpecIntArray( 2, 2, rowPos );
                    KJniDisp m_Disp = this.m_Disp;
                    KJniDisp m_Disp1 = this.m_Disp;
                    rowBinaryStringVec.add( new java.lang.String(m_Disp.invokeString(KJniDisp.CBOMETHODID_BASEBO_GET_ROW, paramArray))
                                      );
                }
            }

            rs.setBinaryStringVector( rowBinaryStringVec );
        }

        return rs;
    }

    public RowSet getRowSet( String fieldNameSpec, int valueFormat, int start, int end ) {
        return getRowSetHandler(fieldNameSpec, valueFormat, start, end, false);
    }

    public RowSet getRowSet( String fieldNameSpec, int valueFormat ) {
        // start and end of 1 are only there to pass the parameter check; with currRowOnly only the
        // current row is read.
        return getRowSetHandler(fieldNameSpec, valueFormat, 1, 1, true);
    }

    public RowSet getRowSet( int valueFormat ) {
        return getRowSetHandler(null, valueFormat, 1, 1, true);
    }

    /**
     * Asks for both formats (3 = 1 | 2) for rows 1 to getCount().
     */
    public RowSet getRowSet(  ) {
        // formatted and binary strings of all rows
        return getRowSetHandler(RowSet.DEFAULT_FIELD_NAME_SPEC, 3, 1, this.getCount(), false);
    }

    /**
     * This method returns an Xml Value Object containing all the fields
     * for this Business Object.
     *
     * @return a value object containing all the fields of this Business Object
     */
    public Xvo getVo()
    {
        return getVo( false );
    }

    /**
     * This method populates an Xml Value Object containing all the fields
     * for this Business Object.
     *
     * @param xvo an Xml Value Object to be populated with values from this Business Object.
     */
    public void getVo(Xvo xvo)
    {
        getVo( xvo, false );
    }

    /**
     * This method returns set of Xml Value Object each containing all the fields
     * for that row in this Business Object. Array size is the Count of this bo.
     *
     * @return a value object array each containing all the fields of this Business Object
     */
    public Xvo[] getVoAll()
    {
        return getVoAll( false );
    }

    /**
     * This method returns an Xml Value Object containing all the fields
     * for this Business Object.
     *
     * @param bRetrieveFlexValues a boolean specifying if Flex Field values are to be retrieved from the database
     * @return a value object containing all the fields of this Business Object
     */
    public Xvo getVo(boolean bRetrieveFlexValues)
    {
        // An empty BO is rejected rather than converted.
        if(getCount()==0)
            throw new CboError(getFormContext().getSession(), "Base.getVo", "BBO_INVALID_RECORD", null);

        return XvoHelper.bo2xvo(this, bRetrieveFlexValues);
    }

    /**
     * This method populates an Xml Value Object containing all the fields
     * for this Business Object.
     *
     * @param xvo an Xml Value Object to be populated with values from this Business Object.
     * @param bRetrieveFlexValues a boolean specifying if Flex Field values are to be retrieved from the database
     */
    public void getVo(Xvo xvo, boolean bRetrieveFlexValues)
    {
        if(getCount()==0)
            throw new CboError(getFormContext().getSession(), "Base.getVo", "BBO_INVALID_RECORD", null);

        XvoHelper.bo2xvo(this, xvo, bRetrieveFlexValues);
    }

    /**
     * This method returns set of Xml Value Object each containing all the fields
     * for that row in this Business Object. Array size is the Count of this bo.
     *
     * @param bRetrieveFlexValues a boolean specifying if Flex Field values are to be retrieved from the database
     * @return a value object array each containing all the fields of this Business Object
     */
    public Xvo[] getVoAll(boolean bRetrieveFlexValues)
    {
        // The array length is fixed by the count at entry, and count is reused as the index. The
        // cursor is moved to the first record and advanced after each row, so it is left past the
        // last row read. With a count of 0 the array is empty and getVo is never called.
        int count = getCount();
        Xvo[] xvo = new Xvo[count];
        for(this.moveFirst(), count=0; count<xvo.length; count++, this.moveNext())
            xvo[count] = this.getVo(bRetrieveFlexValues);
        return xvo;
    }

    /**
     * This method returns an Xml Value Object containing all the fields
     * for this Business Object. This method takes a full qualified class name
     * for the Vo.
     *
     * @param strVoName Class name of Xvo to populate
     * @param bRetrieveFlexValues a boolean specifying if Flex Field values are to be retrieved from the database
     * @return a value object containing all the fields of this Business Object
     */
    public Xvo getVo(String strVoName, boolean bRetrieveFlexValues)
    {
        Class cls = null;
        Constructor con = null;
        Xvo retVo = null;
        // The class needs a public no-arg constructor and must implement Xvo. Any failure becomes
        // a CboError naming strVoName; the cause's message is not included.
        try {
            cls = Class.forName(strVoName);
            con = cls.getConstructor(null);
            retVo = (Xvo) con.newInstance(null);

        } catch (Exception e) {
            throw new CboError("Base.getVo", -1, "Failed to create Vo instance: " + strVoName, null);
        }

        this.getVo(retVo, bRetrieveFlexValues);
        return retVo;
    }

    /**
     * This method returns set of Xml Value Objects each containing all the fields
     * for that row in this Business Object. Array size is the Count of this bo.
     * This method takes a full qualified class name for the Vo.
     *
     * @param strVoName Class name of Xvo to populate
     * @param bRetrieveFlexValues a boolean specifying if Flex Field values are to be retrieved from the database
     * @return a value object array each containing all the fields of this Business Object
     */
    public Xvo[] getVoAll(String strVoName, boolean bRetrieveFlexValues)
    {
        Class cls = null;
        Constructor con = null;
        Xvo[] retVoArr = null;
        int nSize = getCount();

        try {
            cls = Class.forName(strVoName);
            con = cls.getConstructor(null);
            // Array.newInstance makes an array of the given class, so the cast to Xvo[] holds only
            // when that class implements Xvo. All instances are created before any is filled, so a
            // creation failure leaves none filled.
            retVoArr = (Xvo[]) Array.newInstance(cls, nSize);

            for(int i=0; i < nSize; i++) {
                retVoArr[i] = (Xvo) con.newInstance(null);
            }

        } catch (Exception e) {
            throw new CboError("Base.getVoAll", -1, "Failed to create Vo instance: " + strVoName, null);
        }

        this.moveFirst();
        for(int i=0; i<nSize; i++, this.moveNext())
            this.getVo(retVoArr[i], bRetrieveFlexValues);

        return retVoArr;
    }

    /**
     * addVo resolves the lookups passed in the Xvo where needed and copies
     * the Xvo into this BO.
     *
     * @param xvo is the value object to get the data from
     */
    public void addVo(Xvo xvo)
    {
        // lookup resolution required if
        // 1. the Xvo is a table Vo, and has not been set (not new), and objid is NULL
        // 2. the Xvo is a View Vo, and the Lookup XvoLookupClassName_ is set
        if( (xvo!=null && !XvoHelper.internalGetNewRow(xvo) && !XvoHelper.isViewXvo_(xvo)
                && XvoHelper.internalGetClfyObjid(xvo)==null) ||
           (XvoHelper.isViewXvo_(xvo) && (XvoHelper.getXvoLookupClassName_(xvo) != null)) )
        {
            getFormContext().resolveLookups(new Xvo[] {xvo});
        }

        // The copy always runs, and comes after any lookup resolution so resolved values are what
        // get copied.
        XvoHelper.copyXvo2bo(xvo, this);
    }

    public void setFieldDirty(String fieldName, boolean bDirty)
    {
        java.lang.Boolean bVal = new java.lang.Boolean(bDirty);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SET_FIELD_DIRTY, new Object[] {fieldName, bVal});
    }
}
