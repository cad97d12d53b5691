package com.dalvatec.cbo;

/**
* ExtendedFilter allows the creation of secondary sorts that perform advanced filtering capabilities on an existing BusOrg.
*/
public class ExtendedFilter extends JBase {

    /**
     * Method ids sent to the dispatch. Each public method below sends exactly one of them, so a
     * value here must match the native operation it stands for.
     */
    static final int	CBOMETHODID_XFILTER_LOAD = 560101;
    static final int	CBOMETHODID_XFILTER_APPLY = 560102;
    static final int    CBOMETHODID_XFILTER_ADD_FLTR_PROP = 560103;
    static final int    CBOMETHODID_XFILTER_REMOVE_FLTR_PROP = 560104;
    static final int	CBOMETHODID_XFILTER_GET_NAME = 560105;
    static final int	CBOMETHODID_XFILTER_SET_NAME = 560106;
    static final int	CBOMETHODID_XFILTER_GET_VIEW = 560107;
    static final int	CBOMETHODID_XFILTER_SET_VIEW = 560108;
    static final int    CBOMETHODID_XFILTER_GET_FLTRABLE_LIST = 560109;
    static final int    CBOMETHODID_XFILTER_GET_FLTRABLE_COUNT = 560110;
    static final int    CBOMETHODID_XFILTER_GET_FLTRABLE_NAME_AT = 560111;
    static final int    CBOMETHODID_XFILTER_GET_FIELD_LIST = 560112;
    static final int    CBOMETHODID_XFILTER_SET_FIELD_LIST = 560113;
    static final int    CBOMETHODID_XFILTER_GET_FIELD_COUNT = 560114;
    static final int    CBOMETHODID_XFILTER_GET_FIELD_NAME_AT = 560115;
    static final int	CBOMETHODID_XFILTER_GET_QUERYRESULTS = 560116;
    static final int	CBOMETHODID_XFILTER_GET_FILTERSPECS = 560117;
    static final int	CBOMETHODID_XFILTER_CREATE_XFILTER = 560118;
    static final int	CBOMETHODID_XFILTER_GET_TEMPFILTERELEMENTS = 560119;
    static final int	CBOMETHODID_XFILTER_GET_DEFAULT_SORT = 560120;
    static final int	CBOMETHODID_XFILTER_GET_QUERY_AGAINST_VIEW = 560121;
    static final int CBOMETHODID_XFILTER_SET_QUERY_AGAINST_VIEW = 560122;
    static final int CBOMETHODID_XFILTER_GET_ALL_FLTR_FIELDS = 560123;
    static final int CBOMETHODID_XFILTER_SET_ALL_FLTR_FIELDS = 560124;
    static final int CBOMETHODID_XFILTER_GET_ADDLN_FILTER_FIELDS = 560125;
    static final int CBOMETHODID_XFILTER_SET_QUERY_HINT_METADATA = 560126;
    static final int CBOMETHODID_XFILTER_GET_QUERY_HINT_METADATA = 560127;

    /**
     * Ids for the shared record operations use a lower range than the 5601xx filter ids. Of these,
     * only delete, update, findObjID and getObjId are sent from this class.
     */
    static final int	CBOMETHODID_XFLTRBASE_GET_POSITION = 2012;
    static final int	CBOMETHODID_XFLTRBASE_SET_POSITION = 2013;
    static final int	CBOMETHODID_XFLTRBASE_GET_EOF = 2009;
    static final int	CBOMETHODID_XFLTRBASE_GET_BOF = 2010;
    static final int	CBOMETHODID_XFLTRBASE_GET_COUNT = 2011;
    static final int	CBOMETHODID_XFLTRBASE_MOVE_FIRST = 2005;
    static final int	CBOMETHODID_XFLTRBASE_MOVE_NEXT = 2006;
    static final int	CBOMETHODID_XFLTRBASE_MOVE_LAST = 2007;
    static final int	CBOMETHODID_XFLTRBASE_MOVE_PREVIOUS = 2008;
    static final int    CBOMETHODID_XFLTRBASE_DELETE = 2001;
    static final int    CBOMETHODID_XFLTRBASE_DELETE_ALL = 2002;
    static final int    CBOMETHODID_XFLTRBASE_UPDATE = 2003;
    static final int    CBOMETHODID_XFLTRBASE_UPDATE_ALL = 2004;
    static final int    CBOMETHODID_XFLTRBASE_GET_OBJID = 2015;
    static final int    CBOMETHODID_XFLTRBASE_FIND_OBJID = 2014;

    /**
     * Constructs a new ExtendedFilter.
     */
    public ExtendedFilter(){
        super();
        // Creates its own dispatch by class name instead of wrapping one obtained elsewhere.
        m_Disp = new KJniDisp("ExtendedFilter");
    }

    /**
     * Wraps an existing dispatch and hands the form context to the base class; child wrappers
     * built later take m_Form from there.
     */
    public ExtendedFilter(KJniDisp Dispatch, FormContext form){
        super(form);
        m_Disp = Dispatch;
    }

    public ExtendedFilter(KJniDisp Dispatch){
        super();
        m_Disp = Dispatch;
    }

    /**
     * Loads an existing extended filter from the system.
     * @param Name The name of the filter.
     */
    public void loadExtendedFilter(String Name){
        // The int returned by invokeInt is dropped here and in the other void methods, so callers
        // get no status back.
        m_Disp.invokeInt(CBOMETHODID_XFILTER_LOAD, new Object[]{Name});
    }

    /**
     * Applies the filter.
     */
    public void applyFilter(){
        m_Disp.invokeInt(CBOMETHODID_XFILTER_APPLY, null);
    }

    /**
     * Add a filterable field and its path to a filter.
     */
    public void addFilterFields(String Name, String Path){
        m_Disp.invokeInt(CBOMETHODID_XFILTER_ADD_FLTR_PROP, new Object[]{Name, Path});
    }

    /**
     * Remove a filterable field from a filter.
     */
    public void removeFilterFields(String Name){
        m_Disp.invokeInt(CBOMETHODID_XFILTER_REMOVE_FLTR_PROP, new Object[]{Name});
    }

    /**
     * Retrieves the name associated with the extended filter.
     * @return The name of the current extended filter.
     */
    public String getName(){
        return m_Disp.invokeString(CBOMETHODID_XFILTER_GET_NAME, null);
    }

    /**
     * Sets the name of the current extended filter.
     * @param Name The name of the extended filter to set.
     */
    public void setName(String Name){
        m_Disp.invokeInt(CBOMETHODID_XFILTER_SET_NAME, new Object[]{Name});
    }

    /**
     * Retrieves the name of the view associated with the current extended filter.
     * @return The name of the view associated with the extended filter.
     */
    public String getView(){
        return m_Disp.invokeString(CBOMETHODID_XFILTER_GET_VIEW, null);
    }

    /**
     * Sets the view associated with the current extended filter.
     * @param Name The name of the view for the extended filter.
     */
    public void setView(String Name){
        m_Disp.invokeInt(CBOMETHODID_XFILTER_SET_VIEW, new Object[]{Name});
    }

    /**
     * Retrieves a comma delimited list of all the fields in a view that can be filtered
     * @return A comma-delimited list of all filterable fields in the view.
     */
    public String getFilterableList(){
        return m_Disp.invokeString(CBOMETHODID_XFILTER_GET_FLTRABLE_LIST, null);
    }

    /**
     * Retrieves a count of all the fields in a view that are filterable.
     * @return The number of filterable fields in the view.
     */
    public int getFilterableCount(){
        return m_Disp.invokeInt(CBOMETHODID_XFILTER_GET_FLTRABLE_COUNT, null);
    }

    /**
     * Retrieves the name of the zero-based Index filterable field in the view's set of filterable fields.
     * @param nIndex the index of the field desired.
     * @return The name of the field at the zero-based Index.
     */
    public String getFilterableNameAt(int nIndex){
        // Boxed because dispatch arguments travel in an Object array. The index is zero-based, so
        // valid values run from 0 to getFilterableCount() - 1.
        Integer nParam0 = new Integer (nIndex);
        return m_Disp.invokeString(CBOMETHODID_XFILTER_GET_FLTRABLE_NAME_AT, new Object[]{nParam0});
    }

    /**
     * Retrieves a comma delimited list of all the fields in the filter's query.
     * @return A comma-delimited list of all fields in the filter's query.
     */
    public String getFieldList(){
        return m_Disp.invokeString(CBOMETHODID_XFILTER_GET_FIELD_LIST, null);
    }

    /**
     * Sets the comma delimited list of all the fields in the filter's query.
     * @param Name A comma-delimited list of all fields in the filter's query.
     */
    public void setFieldList(String Name){
        m_Disp.invokeInt(CBOMETHODID_XFILTER_SET_FIELD_LIST, new Object[]{Name});
    }

    /**
     * Retrieves the number of fields in the filter's query.
     * @return The number of fields in the filter's query.
     */
    public int getFieldCount(){
        return m_Disp.invokeInt(CBOMETHODID_XFILTER_GET_FIELD_COUNT, null);
    }

    /**
     * Retrieves the name of the zero-based Index field in the filter's query.
     * @param nIndex the index of the field desired.
     * @return The name of the field in the filter's query at the zero-based Index.
     */
    public String getFieldNameAt(int nIndex){
        // Boxed for the argument array; valid values run from 0 to getFieldCount() - 1.
        Integer nParam0 = new Integer (nIndex);
        return m_Disp.invokeString(CBOMETHODID_XFILTER_GET_FIELD_NAME_AT, new Object[]{nParam0});
    }

    /**
     * Gets the QueryResults object associated with the current ExtendedFilter object.
     * @return The QueryResults object associated with the ExtendedFilter.
     * @see QueryResults
     */
    public QueryResults getQueryResults(){
        // Built on first use and cached, so every later call returns the same wrapper. Only
        // children cached this way are reached by setJavaFormContext and release.
        if (m_QueryResults == null){
            m_QueryResults = new QueryResults(m_Disp.invokeDispatch(CBOMETHODID_XFILTER_GET_QUERYRESULTS, null), m_Form);
        }
        return m_QueryResults;
    }

    /**
     * Gets the FilterSpecs object associated with the current ExtendedFilter object.
     * @return The FilterSpecs object associated with the ExtendedFilter.
     * @see FilterSpecs
     */
    public FilterSpecs getFilterSpecs(){
        if (m_FilterSpecs == null){
            m_FilterSpecs = new FilterSpecs(m_Disp.invokeDispatch(CBOMETHODID_XFILTER_GET_FILTERSPECS, null), m_Form);
        }
        return m_FilterSpecs;
    }

    /**
     * Creates an extended filter for a table or view based on a FieldList string.
     * @param Name The name of the extended filter to create.
     * @param TableOrViewName The name of the table or view to base the filter on.
     * @param FieldList The comma delimited list of field names to be returned in the filter.
     */
    public void createExtendedFilter(String Name, String TableOrViewName, String FieldList){
        m_Disp.invokeInt(CBOMETHODID_XFILTER_CREATE_XFILTER, new Object[]{Name, TableOrViewName, FieldList});
    }

    /**
     * Gets the object's TempFilterElements object.
     * @return The TempFilterElements object associated with the ExtendedFilter.
     * @see TempFilterElements
     */
    public TempFilterElements getTempFilterElements(){
        if (m_TempFilterElements == null){
            m_TempFilterElements = new TempFilterElements(m_Disp.invokeDispatch(CBOMETHODID_XFILTER_GET_TEMPFILTERELEMENTS, null), m_Form);
        }
        return m_TempFilterElements;
    }

    /**
     * Gets the object's DefaultSort object.
     * @return The DefaultSort object associated with the ExtendedFilter object.
     * @see DefaultSort
     */
    public DefaultSort getDefaultSort(){
        if (m_DefaultSort == null){
            m_DefaultSort = new DefaultSort(m_Disp.invokeDispatch(CBOMETHODID_XFILTER_GET_DEFAULT_SORT, null), m_Form);
        }
        return m_DefaultSort;
    }

    /**
     * Deletes the ExtendedFilter.
     */
    public void delete(){
        m_Disp.invokeInt(CBOMETHODID_XFLTRBASE_DELETE, null);
    }

    /**
     * Saves any changes made to the ExtendedFilter.
     */
    public void update(){
        m_Disp.invokeInt(CBOMETHODID_XFLTRBASE_UPDATE, null);
    }

    /**
     * Retrieves an ExtendedFilter object based on its ObjId field.
     * @param Name The ObjId field of the object.
     * @return true if the ExtendedFilter was found.
     */
    public boolean findObjID(String Name){
        return m_Disp.invokeBoolean(CBOMETHODID_XFLTRBASE_FIND_OBJID, new Object[]{Name});
    }

    /**
     * Returns the ObjId field of the object.
     * @return The ObjId field of the ExtendedFilter.
     */
    public String getObjId(){
        return m_Disp.invokeString(CBOMETHODID_XFLTRBASE_GET_OBJID, null);
    }

    /**
     * Pushes the new form into every child created so far, then into this object. Children not yet
     * created are skipped and take m_Form when a getter first builds them.
     */
    public void setJavaFormContext(FormContext form){
        if (null != m_QueryResults) m_QueryResults.setJavaFormContext(form);
        if (null != m_FilterSpecs) m_FilterSpecs.setJavaFormContext(form);
        if (null != m_DefaultSort) m_DefaultSort.setJavaFormContext(form);
        if (null != m_TempFilterElements) m_TempFilterElements.setJavaFormContext(form);
        if (m_FilterFields != null)
            m_FilterFields.setJavaFormContext(form);
        super.setJavaFormContext(form);
    }
    /**
    * Release the physical resources used by this object. Once
    * release() has been called this object cannot be used again.
    */
    public synchronized void release(){
        // Each child that was created is released, but the references stay set. A getter called
        // after release() therefore returns the released child instead of building a new one.
        if (null != m_QueryResults) m_QueryResults.release();
        if (null != m_FilterSpecs) m_FilterSpecs.release();
        if (null != m_DefaultSort) m_DefaultSort.release();
        if (null != m_TempFilterElements) m_TempFilterElements.release();
        if (null != m_FilterFields) m_FilterFields.release();
        super.release();
    }

    /**
     * Sets the QueryAgainstView property.
     */
    public void setQueryAgainstView(boolean bVal){
        // The flag is boxed as a Boolean for the argument array.
        m_Disp.invokeInt(CBOMETHODID_XFILTER_SET_QUERY_AGAINST_VIEW, new Object[]{new Boolean(bVal)});
    }

    /**
     * Returns the current value of QueryAgainstView property.
     */
    public boolean getQueryAgainstView(){
        return m_Disp.invokeBoolean(CBOMETHODID_XFILTER_GET_QUERY_AGAINST_VIEW, new Object[] {});
    }

    /**
     * Gets the object's additional FilterFields object.
     */
    public FilterFields getFilterFields(){
        if (m_FilterFields == null){
            m_FilterFields = new FilterFields(m_Disp.invokeDispatch(CBOMETHODID_XFILTER_GET_ADDLN_FILTER_FIELDS, null), m_Form);
        }
        return m_FilterFields;

    }

    /**
     * Sets the AllFilterFields property.
     */
    public void setAllFilterFields(boolean bVal){
        m_Disp.invokeInt(CBOMETHODID_XFILTER_SET_ALL_FLTR_FIELDS, new Object[] {new Boolean(bVal)});
    }

    /**
     * Returns the current value of AllFilterFields property.
     */
    public boolean getAllFilterFields(){
        return m_Disp.invokeBoolean(CBOMETHODID_XFILTER_GET_ALL_FLTR_FIELDS, new Object[] {});
    }

    /**
     * Returns the current value of this object's QueryHintMetadata
     */
    public String getQueryHintMetadata(){
        return m_Disp.invokeString(CBOMETHODID_XFILTER_GET_QUERY_HINT_METADATA, null);
    }

    /**
     * Sets the QueryHintMetadata on this object.
     */
    public void setQueryHintMetadata(String strQueryHint){
        m_Disp.invokeInt(CBOMETHODID_XFILTER_SET_QUERY_HINT_METADATA, new Object[] {strQueryHint});
    }

    /**
     * Lazily filled child wrappers. They are transient, so a deserialized copy starts with them
     * null and rebuilds them on demand.
     */
    private transient QueryResults		m_QueryResults = null;
    private transient FilterSpecs		m_FilterSpecs = null;
    private transient DefaultSort		m_DefaultSort = null;
    private transient TempFilterElements	m_TempFilterElements = null;
    private transient FilterFields		m_FilterFields = null;

    /**
    * Base wrapper around an existing dispatch object.
    */
    public static class ExposeBase extends Base {
        /**
         * Wraps a dispatch owned elsewhere. release() is overridden to do nothing, so dropping
         * this wrapper never releases that dispatch.
         */
        ExposeBase(KJniDisp Dispatch) {
            m_Disp = Dispatch;
        }
        /**
        * Redefined from Base; releases nothing.
        */
        public synchronized void release(){}

        /**
        * ExtendedFilter base class does not use the bulk object
        */
        public Bulk getBulk(){
            // Bulk access is refused on every instance with error code -1 rather than returning
            // null.
            throw new CboError("ExtendedFilter.ExposeBase:getBulk()", -1, "getBulk not supported on this object");
        }

    }
}
