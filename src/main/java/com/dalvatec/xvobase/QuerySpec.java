package com.dalvatec.xvobase;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * QuerySpec is an abstract class used for defining a query to get data.
 */
public abstract class QuerySpec extends XvoConstants implements Serializable 
{
	private String m_strFilter;
	private String m_strFilterRelated;
	private String m_strSortOrder;
	private String m_strSortOrderRelated;
	private String m_strDataFields;

	/**
	 * Keyed by child name. A second put under the same name replaces the earlier child spec.
	 */
	private HashMap m_ChildQuerySpecs = new HashMap();

	/**
	 * Transient, so these objects are not serialized and are null after deserialization until they
	 * are put again.
	 */
	private transient Object bo;	// hold the internal business object
	private transient Object externIdBo;	// hold the internal ext_access business object

	private ArrayList resultSet;
	private String m_strSpecName;

	// if define filter with individual conditions	
	private ArrayList m_FilterConditionCommands;
	private ArrayList m_SortConditionFields;
	private ArrayList m_SortConditionAsc;

	// parameters related to ext_access
	private String m_strPartnerId;
	private String m_strExternType;
	private boolean m_bFetchExternId;

	private int m_nFlags;

	/**
	 * a class to store each of the filter subconditions.
	 */
	class FilterConditionCommands implements Serializable {
		
		String m_FieldName;
		String m_Operation;
		Object m_FieldValue;

		/**
		 * constructor of the class
		 * @param fieldName name of field
		 * @param operation operation is one of XvoConstants.SQLOP_ like operators
		 * @param fieldValue value is one of String, BigDecimal, Integer, Date
		 */
		public FilterConditionCommands(String fieldName, String operation, Object fieldValue) {
			m_FieldName = fieldName;
			m_Operation = operation;
			m_FieldValue = fieldValue;
		}

		public Object[] getCommand() {
			// The element order is fixed (field name, operator, value) because callers read the
			// array by position.
			Object[] objs = new Object[3];
			objs[0] = m_FieldName;
			objs[1] = m_Operation;
			objs[2] = m_FieldValue;
			
			return objs;
		}
	}

	/**
	 * Constructor.
	 */
	public QuerySpec() {
	}

	/**
	 * Constructor
	 * @param partnerId ext_access partner id of the query
	 * @param externType ext_access type of the query
	 */
	public QuerySpec(String partnerId, String externType) {
		this();

		m_strPartnerId = partnerId;
		m_strExternType = externType;
		
		// Only the constructors that take a partner id turn this on, and no setter exists. The
		// default constructor leaves it false.
		m_bFetchExternId = true;
	}

	/**
	 * to check if need to get the external id of the selected object after query. This property can only be set to true when partnerId
	 * is available.
	 * @return true if need to find external id
	 */
	public boolean isNeededFetchExternId() {
		return m_bFetchExternId;		
	}

	/**
	 * get the partner id of the query
	 * @return partner id
	 */	
	public String getPartnerId() {
		return m_strPartnerId;
	}

	/**
	 * get the external type of the query
	 * @return the external type of the query
	 */
	public String getExternType() {
		return m_strExternType;
	}

	/**
	 * return the filter string.
	 * @return filter string
	 */
	public String getFilter() { return m_strFilter; }

	/**
	 * get the filter condition that uses related fields' value.
	 * @return filter strging
	 */
	public String getFilterRelated() { return m_strFilterRelated; }

	/**
	 * return the sort order of the query
	 * @return the sort order of the query.
	 */
	public String getSortOrder() { return m_strSortOrder; }

	/**
	 * the sort order with its related fields.
	 * @return the sort order of the query using the related field's value.
	 */
	public String getSortOrderRelated() { return m_strSortOrderRelated; }

	/**
	 * return the flags of the query
	 * @return flags
	 */
	public int getFlags() { return m_nFlags; }

	/**
	 * set the filter string of the query.
	 * @param filter filter string
	 */
	public void setFilter(String filter) {
		m_strFilter = filter;
		// Setting a filter string drops any conditions added one by one, so only one of the two
		// filter forms is in effect at a time.
		m_FilterConditionCommands = null;
	}

	/**
	 * set the filter condition string that uses related field's value.
	 * @param filterRelated filter string using related field's value
	 */
	public void setFilterRelated(String filterRelated) {
		m_strFilterRelated = filterRelated;
	}	

	/**
	 * set the sort order string of the query. this will override any previously added sort conditions.
	 * @param sortOrder sort order string
	 */
	public void setSortOrder(String sortOrder) {
		m_strSortOrder = sortOrder;
		// Both sort lists are dropped together because they are parallel lists read by the same
		// index.
		m_SortConditionFields = null;
		m_SortConditionAsc = null;
	}


	/**
	 * set the sortOrderRelated that uses related fields' value.
	 * 
	 * @param sortOrderRelated sort order string using related field's value.
	 */
	public void setSortOrderRelated(String sortOrderRelated) {
		m_strSortOrderRelated = sortOrderRelated;
	}

	/**
	 * set the flags of the query
	 * @param flags flags
	 */
	public void setFlags(int flags) {
		m_nFlags = flags;
	}

	/**
	 * add one integer type condition. this will override any previously defined 
	 * filter string.
	 * @param fieldName name of field in the filter condition
	 * @param operation is one of XvoConstants.SQLOP_ like operators
	 * @param val integer value
	 */
	public void addFilterCondition(String fieldName, String operation, int val) {
		// Clearing the string filter keeps the two filter forms exclusive. The condition list is
		// created on first use and then grows in call order.
		m_strFilter = null;
		if (m_FilterConditionCommands == null) {
			m_FilterConditionCommands = new ArrayList();
		}
		
		// The int is boxed so that every stored value is a String, BigDecimal, Integer or Date.
		m_FilterConditionCommands.add(new FilterConditionCommands(fieldName, operation, new Integer(val)));
	}

	/**
	 * add one BigDecimal type condition
	 * @param fieldName name of field in the filter condition
	 * @param operation is one of XvoConstants.SQLOP_ like operators
	 * @param val BigDecimal value
	 */
	public void addFilterCondition(String fieldName, String operation, BigDecimal val) {
		m_strFilter = null;
		if (m_FilterConditionCommands == null) {
			m_FilterConditionCommands = new ArrayList();
		}
		
		m_FilterConditionCommands.add(new FilterConditionCommands(fieldName, operation, val));
	}

	/**
	 * add one String type condition
	 * @param fieldName name of field in the filter condition
	 * @param operation is one of XvoConstants.SQLOP_ like operators
	 * @param val String value
	 */
	public void addFilterCondition(String fieldName, String operation, String val) {
		m_strFilter = null;
		if (m_FilterConditionCommands == null) {
			m_FilterConditionCommands = new ArrayList();
		}
		
		m_FilterConditionCommands.add(new FilterConditionCommands(fieldName, operation, val));
	}

	/**
	 * add one Date type condition
	 * @param fieldName name of field in the filter condition
	 * @param operation is one of XvoConstants.SQLOP_ like operators
	 * @param val Date value
	 */
	public void addFilterCondition(String fieldName, String operation, Date val) {
		m_strFilter = null;
		if (m_FilterConditionCommands == null) {
			m_FilterConditionCommands = new ArrayList();
		}
		
		m_FilterConditionCommands.add(new FilterConditionCommands(fieldName, operation, val));
	}

	/**
	 * add a field to be sorted. this method will override any previously defined sort order.
	 * @param fieldName the field name to be sorted 
	 */
	public void addSortCondition(String fieldName) {
		m_strSortOrder = null;
		// Both lists are created and appended together, so entry i of m_SortConditionAsc is always
		// the direction of field i. This overload sorts ascending.
		if (m_SortConditionFields == null) {
			m_SortConditionFields = new ArrayList();
			m_SortConditionAsc = new ArrayList();
		}
		
		m_SortConditionFields.add(fieldName);
		m_SortConditionAsc.add(new Boolean(true));
	}

	/**
	 * add a field to be sorted. this method will override any previously defiened sort order.
	 * @param fieldName the field name to be sorted 
	 * @param asc ascending sort if true, else descending sort
	 */
	public void addSortCondition(String fieldName, boolean asc) {
		m_strSortOrder = null;
		if (m_SortConditionFields == null) {
			m_SortConditionFields = new ArrayList();
			m_SortConditionAsc = new ArrayList();
		}
		
		m_SortConditionFields.add(fieldName);
		m_SortConditionAsc.add(new Boolean(asc));
	}

	// to set data fields for query such as "num title objid". 
	public void setDataFields(String fieldList) {
		
		m_strDataFields = fieldList;
	}

	public String getDataFields() {
		return m_strDataFields;
	}
		
	/**
	 * add a child querySpec object. ignored if either argument is null.
	 * 
	 * @param name a name for the querySpec object
	 * @param relQuerySpec child querySpec
	 */
	public void addChildQuerySpec(String name, RelatedQuerySpec relQuerySpec) {
	
		// A null name or spec is ignored silently, with no error.
		if (relQuerySpec == null || name == null) {
			return;
		}
		
		m_ChildQuerySpecs.put(name, relQuerySpec);
	}

	public void addChildQuerySpec(String name, ContainedQuerySpec containedQuerySpec) {
		if (containedQuerySpec == null || name == null) {
			return;
		}
		
		m_ChildQuerySpecs.put(name, containedQuerySpec);		
	}
	
	/**
	 * the number of child querySpec object.
	 * @return the number of child querySpec object.
	 */
	public int getChildQuerySpecSize() {
		if(m_ChildQuerySpecs != null)
			return m_ChildQuerySpecs.size();
		else return 0;
	}

	/**
	 * return the string array of the name of all the child query specs.  
	 * @return String array of name of the query specs, null if there are none.  
	 */
	public String[] getChildQuerySpecNames(){
		// Names come out in HashMap iteration order, not in the order they were added.
		Iterator inValues = m_ChildQuerySpecs.keySet().iterator();
		ArrayList stringArray = new ArrayList();
		
		while (inValues.hasNext()) {
			Object nextKey = inValues.next();
			stringArray.add((String)nextKey);
		}

		// An empty map gives null rather than an empty array, so callers must check for null.
		if(stringArray.size()>0){
			String[] myString = new String[stringArray.size()];
			return (String[])stringArray.toArray(myString);
		}
		return null;
	}

	/**
	 * return the child querySpec by name. 
	 * @param name name of child querySpec. 
	 * @return child querySpec object. null if not found.
	 */
	public QuerySpec getChildQuerySpec(String name) {
		// An unknown name gives null.
		return (QuerySpec)m_ChildQuerySpecs.get(name);
	}


	public String getSpecName() {
		return m_strSpecName;
	}

	int getFilterConditionCommandSize() {
		if (m_FilterConditionCommands == null) return 0;
		return m_FilterConditionCommands.size();
	}

	Object[] getFilterConditionCommands(int index) {
		// Only the upper bound is checked, so a negative index throws IndexOutOfBoundsException
		// from ArrayList.get.
		if (index < getFilterConditionCommandSize()) {
			FilterConditionCommands command = (FilterConditionCommands)m_FilterConditionCommands.get(index);
			return command.getCommand();
		}
		return null;
	}

	int getSortConditionCommandSize() {
		if (m_SortConditionFields == null) return 0;
		return m_SortConditionFields.size();
	}

	Object[] getSortConditionCommand(int index) {
		if (index < getSortConditionCommandSize()) {
			// Returns the field name and a Boolean that is true for ascending.
			Object[] objs = new Object[2];
			objs[0] = m_SortConditionFields.get(index);
			objs[1] = m_SortConditionAsc.get(index);
			return objs;
		}
		return null;
	}


	void putInternalObject(Object object) {
		bo = object;
	}

	Object getInternalExternIdObject() {
		return externIdBo;
	}

	void putInternalExternIdObject(Object externIdObject) {
		externIdBo = externIdObject;
	}

	Object getInternalObject() {
		return bo;
	}

	/**
	 * Results build up across calls until clear_ or clearSpecs drops the list.
	 */
	void putInternalResultSet(Xvo obj) {
		if (resultSet==null)
			resultSet = new ArrayList();
		resultSet.add(obj);
	}


	Xvo[] getInternalResultSet() {
		// Gives null, not an empty array, when no result was added.
		if(resultSet != null && resultSet.size()>0){
			Xvo[] array = new Xvo[resultSet.size()];
			return (Xvo[])resultSet.toArray(array);
		}
		return null;		
	}

	/**
	 * Drops the results and both internal business objects.
	 */
	void clear_() {
		resultSet = null;
		bo = null;
		externIdBo = null;

		if (m_ChildQuerySpecs != null) {
			QuerySpec[] specs = (QuerySpec[])m_ChildQuerySpecs.values().toArray(new QuerySpec[m_ChildQuerySpecs.size()]);
			for (int i=0; i < specs.length; i++) {
				if (specs[i] != null) {
					specs[i].clear_(); 
				}
			}
		}
	}

	/**
	 * Drops only the results. The internal business objects are kept.
	 */
	void clearSpecs() {
		resultSet = null;
	}
}
