package com.dalvatec.cbo;

/**
 * Wrapper class for FilterElements BO.
 */
public class FilterElements extends JBase 
{
	/** {@link #addCondition} */
	static final int CBOMETHODID_FILTERELEMS_ADD_CONDITION			= 560301;
	/** {@link #editCondition} */
	static final int CBOMETHODID_FILTERELEMS_EDIT_CONDITION			= 560302;

	static final int CBOMETHODID_FILTERELEMS_GET_OPERATORS			= 560303;
	/** {@link #removeCondition} */
	static final int CBOMETHODID_FILTERELEMS_REMOVE_CONDITION		= 560304;
	/** {@link #removeAllConditons} */
	static final int CBOMETHODID_FILTERELEMS_REMOVE_ALL_CONDITIONS	= 560305;
	static final int CBOMETHODID_FILTERELEMS_FIND_OBJID 			= 560306;

	/** {@link #getName} */
	static final int CBOMETHODID_FILTERELEMS_GET_NAME 				= 560307;
	/** {@link #setName} */
	static final int CBOMETHODID_FILTERELEMS_SET_NAME 				= 560308;

	/** {@link #setOperator} */
	static final int CBOMETHODID_FILTERELEMS_SET_OPERATOR 			= 560309;
	/** {@link #getOperator} */
	static final int CBOMETHODID_FILTERELEMS_GET_OPERATOR 			= 560310;

	/** {@link #setValue} */
	static final int CBOMETHODID_FILTERELEMS_SET_VALUE 				= 560311;
	/** {@link #getvalue} */
	static final int CBOMETHODID_FILTERELEMS_GET_VALUE 				= 560312;
	static final int CBOMETHODID_FILTERELEMS_GET_OBJID 				= 560313;

	/** {@link #getNoOfOperators} */
	static final int CBOMETHODID_FILTERELEMS_GET_NO_OPERATORS 		= 560314;
	/** {@link #getOperatorAt} */
	static final int CBOMETHODID_FILTERELEMS_GET_OPERATOR_AT 		= 560315;

	/** {@link #findFirstCondition} */
	static final int CBOMETHODID_FILTERELEMS_FIND_FIRST 			= 560316;
	/** {@link #findNextCondition} */
	static final int CBOMETHODID_FILTERELEMS_FIND_NEXT 				= 560317;
	
	/** {@link #getCBOType} */
	static final int CBOMETHODID_FILTERELEMS_GET_FIELD_TYPE 		= 560318;
	
	/** {@link #getFilter} */
	static final int CBOMETHODID_FILTERELEMS_GET_FILTER 			= 560321;
    /** {@link #getFilterRelated} */
    static final int CBOMETHODID_FILTERELEMS_GET_FILTER_RELATED     = 560322;
    
    /** {@link #addConditionEx} */
    static final int CBOMETHODID_QRYELEMENS_ADD_CONDITION_EX        = 560323;
    
    /** {@link #getLogicalOperator} */
    static final int CBOMETHODID_QRYELEMENS_GET_LOGICAL_OPERATOR    = 560324;
    /** {@link #setLogicalOperator} */
    static final int CBOMETHODID_QRYELEMENS_SET_LOGICAL_OPERATOR    = 560325;
    
    /** {@link #getNoOfOpenParentheses} */
    static final int CBOMETHODID_QRYELEMENS_GET_NO_OF_OPEN_PARENS  = 560326;
    /** {@link #setNoOfOpenParentheses} */
    static final int CBOMETHODID_QRYELEMENS_SET_NO_OF_OPEN_PARENS  = 560327;
    
    /** {@link #getNoOfCloseParentheses} */
    static final int CBOMETHODID_QRYELEMENS_GET_NO_OF_CLOSE_PARENS  = 560328;
    /** {@link #setNoOfCloseParentheses} */
    static final int CBOMETHODID_QRYELEMENS_SET_NO_OF_CLOSE_PARENS  = 560329;

    /** {@link #checkParentheses} */
    static final int CBOMETHODID_QRYELEMENS_CHECK_PARENS    = 560330;
    
	/** {@link #moveFirst} */
	static final int CBOMETHODID_XFLTRBASE_MOVE_FIRST 				= 2005;
	/** {@link #moveNext} */
	static final int CBOMETHODID_XFLTRBASE_MOVE_NEXT 				= 2006;
	/** {@link #moveLast} */
	static final int CBOMETHODID_XFLTRBASE_MOVE_LAST 				= 2007;
	/** {@link #movePrevious} */
	static final int CBOMETHODID_XFLTRBASE_MOVE_PREVIOUS 			= 2008;

	/** {@link #getCount} */
	static final int CBOMETHODID_XFLTRBASE_GET_COUNT 				= 2011;
	/** {@link #getEOF} */
	static final int CBOMETHODID_XFLTRBASE_GET_EOF 					= 2009;
	/** {@link #getBOF} */
	static final int CBOMETHODID_XFLTRBASE_GET_BOF 					= 2010;

	/** {@link #getPosition} */
	static final int CBOMETHODID_XFLTRBASE_GET_POSITION 			= 2012;
	/** {@link #setPosition} */
	static final int CBOMETHODID_XFLTRBASE_SET_POSITION 			= 2013;

	/** {@link #findObjID} */
	static final int CBOMETHODID_XFLTRBASE_FIND_OBJID 				= 2014;
	/** {@link #getObjId} */
	static final int CBOMETHODID_XFLTRBASE_GET_OBJID 				= 2015;

	/** {@link #getAddnlInfo} */
	static final int CBOMETHODID_XFLTRBASE_GET_ADDLNINFO 			= 2016;
	/** {@link #setAddnlInfo} */
	static final int CBOMETHODID_XFLTRBASE_SET_ADDLNINFO 			= 2017;

    /**
     * Operator codes for eOperator in addCondition, editCondition, setOperator and addConditionEx.
     * Each has the same value as the cbo constant of the same meaning below, so either set can be
     * passed.
     */
    public static final int
        eGreaterThan = 0 ,
        eGreatorThanOrEqualTo = 1,
        eLessThan = 2,
        eLessThanOrEqualTo = 3,
        eIsEqualTo = 4,
        eIsNotEqualTo = 5,
        eStartsWith = 6,
        eEndsWith = 7,
        eContains = 8,
        eIn = 9;
    

    /** Implicit operator equivalent of > */
    public static final int cboGreaterThan = 0;
    /** Implicit operator equivalent of >= */
    public static final int cboeGreatorThanOrEqualTo = 1;
    /** Implicit operator equivalent of >= */
    public static final int cboGreatorThanOrEqualTo = 1;
    /** Implicit operator equivalent of >= */
    public static final int cboGreaterThanOrEqualTo = 1;
    /** Implicit operator equivalent of < */
    public static final int cboLessThan = 2;
    /** Implicit operator equivalent of <= */
    public static final int cboLessThanOrEqualTo = 3;
    /** Implicit operator equivalent of = */
    public static final int cboIsEqualTo = 4;
    /** Implicit operator equivalent of <> */
    public static final int cboIsNotEqualTo = 5;
    /** Implicit operator equivalent of LIKE 'xyz%' */
    public static final int cboStartsWith = 6;
    /** Implicit operator equivalent of LIKE '%xyz' */
    public static final int cboEndsWith = 7;
    /** Implicit operator equivalent of LIKE '%xyz%' */
    public static final int cboContains = 8;
    /** Implicit operator equivalent of IN ['xyz','hjk','jkl'] */
    public static final int cboIn = 9;
    
    /**
     * These codes continue the same numbering past cboIn and are sent to the dispatcher unchanged
     * as eOperator, like the ones above.
     */
    public static final int cboBetween = 10;
    public static final int cboDoesNotStartWith = 11;
    public static final int cboDoesNotEndWith = 12;
    public static final int cboDoesNotContain = 13;
    public static final int cboNotBetween = 14;
    public static final int cboNotIn = 15;
    private static final int cboSoundsLike = 16;
    public static final int cboExists = 17;
    public static final int cboNotExists = 18;
    public static final int cboToday = 19;
    public static final int cboYesterday = 20;
    public static final int cboLastDays = 21;
    public static final int cboLastHours = 22;
    public static final int cboEqualFieldValues = 23;

    /**
     * Logical operator codes for eCondOperator in addConditionEx and for setLogicalOperator. Their
     * values overlap the condition operator codes: cboAndCondition equals cboGreaterThanOrEqualTo,
     * both 1. The meaning depends on which argument receives the value, so the two sets must not
     * be mixed.
     */
    public static final int cboAndCondition = 1;
    public static final int cboOrCondition = 2;

    /**
     * This constructor assigns no dispatcher itself. Every method below calls through m_Disp, so
     * one has to be in place before any of them is used.
     */
    public FilterElements()
    {
    }

    /**
     * The form context goes to JBase, and getBase later reads it back through getFormContext.
     */
    public FilterElements(KJniDisp Dispatch,FormContext form)
	{
		super(form);
		m_Disp = Dispatch ;
	}

	/**
	 * No form context is set here. A base created by getBase before setJavaFormContext is called
	 * gets whatever JBase holds by default.
	 */
	public FilterElements(KJniDisp Dispatch) {
		m_Disp = Dispatch;
	}

 	/** 
	* Add a condition to the filter.
	* <BR>Arguments:
	* <BR><B>Name</B>         - The framework or special name "Generic" of the Combo Box
	* <BR><B>AbsPath</B>      - Absolute path of the control in the form.  use getRecRelated.
	* <BR><B>eOperator</B>    - The operator for the condition being added.
	* <BR><B>Value</B>        - The value to be compared.
	* A condition can be added from the UI by specifying only the control name. 
	* By passing the value and setting the operator, the condition is added into the QDE.
	* The conditons can be edited by specifying the control name,
	* operator and values to edit.
	*/
	public void addCondition (String Name, String AbsPath, int eOperator, Object Value)
	{
		// The dispatcher takes its arguments as an Object array, so the int operator is boxed. The
		// arguments are sent by position, in the order Name, AbsPath, operator, Value.
		Integer nOperator = new Integer(eOperator);
		// The int result of the call is discarded, and nothing is checked before the call.
		m_Disp.invokeInt(CBOMETHODID_FILTERELEMS_ADD_CONDITION, new Object[] {Name, AbsPath, nOperator, Value});
	}

 	/** 
	* Edit a filter element.
	* <BR>Arguments:
	* <BR><B>eOperator</B>  - The new Operator to be set.
	* <BR><B>Value</B>      - The value to be compared.
	* Edit an element of the Filter Expression
	*/
	public void editCondition (int eOperator, Object Value)
	{
		// Takes no name. The call applies to whichever element findFirstCondition or
		// findNextCondition last positioned on.
		Integer nOperator = new Integer(eOperator);
		m_Disp.invokeInt(CBOMETHODID_FILTERELEMS_EDIT_CONDITION, new Object[] {nOperator, Value});
	}

 	/** 
	* Remove a filter element
	*/
	public void removeCondition()
	{
		// null is passed as the argument array whenever a method id takes no arguments.
		m_Disp.invokeInt(CBOMETHODID_FILTERELEMS_REMOVE_CONDITION, null);
	}

 	/** 
	* Remove all filter elements.
	*/
	public void removeAllConditons()
	{
		m_Disp.invokeInt(CBOMETHODID_FILTERELEMS_REMOVE_ALL_CONDITIONS, null);
	}

 	/** 
	* Get the Name of the currently selected element.
 	* <BR>Returns: The Name of the control.
	* The caller should have already used findFirstCondition to move to the first element.
	* Find the name of the control at the current location
	*/
	public String getName()
	{
		// The result depends on the current element, so a find or move call has to come first.
		return m_Disp.invokeString(CBOMETHODID_FILTERELEMS_GET_NAME, null);
	}

 	/** 
 	* Set the name of current filter element.
	* <BR>Arguments:
	* <BR><B>Name</B>         - The NewName of the current element.
	*/
	public void setName (String Name)
	{
		m_Disp.invokeInt(CBOMETHODID_FILTERELEMS_SET_NAME, new Object[] {Name});
	}

 	/** 
 	* Sets the operator property of current filter element.
	* <BR>Arguments:
	* <BR><B>eOperator</B>      - The operator to be set on the current element.
	*/
	public void setOperator (int eOperator) {
		Integer nOperator = new Integer(eOperator);
		m_Disp.invokeInt(CBOMETHODID_FILTERELEMS_SET_OPERATOR, new Object[] {nOperator});
	}

  	/** 
       * Get the operator id for current filter element.
       *
 	* <BR>Returns: The operator for the current element.
	*/
	public int getOperator()
	{
		return m_Disp.invokeInt(CBOMETHODID_FILTERELEMS_GET_OPERATOR, null);
    }
    
  	/** 
	* Sets the Value of the current filter element.
	* <BR>Arguments:
	* <BR><B>Value</B>        - The value of the current element.
	*/
	public void setValue (Object Value)
	{
		m_Disp.invokeInt(CBOMETHODID_FILTERELEMS_SET_VALUE, new Object[] {Value});
	}

 	/** 
	* Get the Value for current filter element.
 	* <BR>Returns: Value of the current element.
	* Find the value of the element at the current location
	*/
	public Object getvalue()
	{
		// The value is fetched with invokeString. The declared Object is therefore a String
		// whatever type was given to setValue or addCondition.
		return (m_Disp.invokeString(CBOMETHODID_FILTERELEMS_GET_VALUE, null));
	}

  	/** 
	* Get the number of operators.
	* <BR>Arguments:
	* <BR><B>Name</B>        - The name of the control to get the operators
 	* <BR>Returns: Number of operators.
	* Find the number of operators for this control Name.
	*/
	public int getNoOfOperators(String Name)
	{	
		// Takes the control name. getOperatorAt takes only an index.
		return m_Disp.invokeInt(CBOMETHODID_FILTERELEMS_GET_NO_OPERATORS, new Object[] {Name});
	}

  	/** 
	* Get an operator at the given location
	* <BR>Arguments:
	* <BR><B>nIndex</B>        - The array index where operator is located
	* <BR>Returns: Operators for the given index.
	* Find an operator at the given index.
	*/
	public int getOperatorAt(int nIndex)
	{	
		// The index is boxed like the other int arguments before it is sent.
		Integer nArg = new Integer(nIndex);
		return m_Disp.invokeInt(CBOMETHODID_FILTERELEMS_GET_OPERATOR_AT, new Object[] {nArg});
	}

    /**
     * Get the related filter expression
     */
    public String getFilterRelated()
    {
        return m_Disp.invokeString(CBOMETHODID_FILTERELEMS_GET_FILTER_RELATED, null);
    }
    
    /**
     * Get the filter expression
     */
    public String getFilter()
    {
        return m_Disp.invokeString(CBOMETHODID_FILTERELEMS_GET_FILTER, null);
    }
    
	/** Find the first element in current Filter Expression
	* <BR>Arguments:
	* <BR><B>Name</B>        - The framework or special name "Generic"
 			of the combo box to find the first element.
 	* <BR>Returns: True if found.
	* This object can be used to search for the specified condition 
	* and delete it, or modify the operator or values. 
	*/
	public boolean findFirstCondition (String Name)
	{		
		// Positions the collection on the first condition for Name and returns false when there is
		// none. getName, getOperator, getvalue, editCondition and removeCondition then act on that
		// element.
		return m_Disp.invokeBoolean(CBOMETHODID_FILTERELEMS_FIND_FIRST, new Object[] {Name});
	}

	/** Find the next instance of this condition from the FilterElems collection.
	* <BR>Arguments:
	* <BR><B>Name</B>        - The framework or special name "Generic"
 			of the combo box to find the next element.
 	* <BR>Returns: True if found.
	* Find the next instance of this condition from the FilterElems collection.
	*/
	public boolean findNextCondition(String Name)
	{		
		// Continues from the current position with the same Name. A false result ends a search
		// started with findFirstCondition.
		return m_Disp.invokeBoolean(CBOMETHODID_FILTERELEMS_FIND_NEXT, new Object[] {Name});
	}

 	/** 
	* Get the current position in FilterElems collection
 	* <BR>Returns: Current index position
	* Find the current index position of FilterElems collection
	*/
	public int getPosition()
	{	
		// Uses the shared collection id 2012, the same id FilterSpecs uses for its own
		// getPosition.
		return m_Disp.invokeInt(CBOMETHODID_XFLTRBASE_GET_POSITION, null);
	}

 	/** 
	* Set the current position in FilterElems collection
  	* <BR>Arguments:
	* <BR><B>nPos</B> Current index position.
	* Set the current index of FilterElems collection
	*/
	public void setPosition(int nPos)
	{
		Integer nParam = new Integer(nPos);
		// A position saved from getPosition can be passed back here to return to an element after
		// a search has moved the cursor.
		m_Disp.invokeInt(CBOMETHODID_XFLTRBASE_SET_POSITION, new Object[] {nParam});
	}
  
	/** 
	* True if at the end of collection.
 	* <BR>Returns: True if at the end of collection. 
	* Returns true if FilterElems collection is at End-Of-File
	*/
	public boolean getEOF()
	{		
	    // A forward walk starts with moveFirst and calls moveNext until this returns true.
	    return m_Disp.invokeBoolean(CBOMETHODID_XFLTRBASE_GET_EOF, null);
	}

	/** 
	* True if at the beginning of collection.
 	* <BR>Returns: True if at the beginning of collection. 
	* Returns true if FilterElems collection is at Beginning-Of-File
	*/
	public boolean getBOF()
	{		
		// getBOF is the counterpart of getEOF for a backward walk with moveLast and movePrevious.
		return m_Disp.invokeBoolean(CBOMETHODID_XFLTRBASE_GET_BOF, null);
	}
 
 	/** 
	* Get the number of objects in collection.
 	* <BR>Returns: Number of objects in collection
	* Returns the number of objects in collection
	*/
	public int getCount()
	{
		return m_Disp.invokeInt(CBOMETHODID_XFLTRBASE_GET_COUNT, null);
	}
  

	/** 
	* Move To First Object in the collection.
	* Set the current position to the very first object in the collection.
	*/
	public void moveFirst()
	{		
		m_Disp.invokeInt(CBOMETHODID_XFLTRBASE_MOVE_FIRST, null);
	}

	/** 
	* Move To Next Object in the collection.
	* Set the current position to the next object in the collection.
	*/
	public void moveNext()
	{		
		m_Disp.invokeInt(CBOMETHODID_XFLTRBASE_MOVE_NEXT, null);
	}
	
	/** 
	* Move To Last Object in the collection.
	* Set the current position to the last object in the collection.
	*/
	public void moveLast()
	{	
		m_Disp.invokeInt(CBOMETHODID_XFLTRBASE_MOVE_LAST, null);
	}

	/** 
	* Move To Previous Object in the collection.
	* Set the current position to the previous object in the collection.
	*/
	public void movePrevious()
	{		
		m_Disp.invokeInt(CBOMETHODID_XFLTRBASE_MOVE_PREVIOUS, null);
	}
   
	
 	/**
	* Find the first obj with a given OBJID in the collection. 
	* <BR>Arguments:
	* <BR><B>Name</B>        - The OBJID to find.
 	* <BR>Returns: True if found.
	* Find the first Obj with a given OBJID in the collection.
	*/
	public boolean findObjID (String Name)
	{		
		// Uses the shared collection id 2014, not the FILTERELEMS find id 560306.
		return m_Disp.invokeBoolean(CBOMETHODID_XFLTRBASE_FIND_OBJID, new Object[] {Name});
	}

	/** 
	* Get OBJID of element at the current position in the collection.
 	* <BR>Returns: OBJID at the current postion of the FilterElems collection.
	* Get OBJID of element at the current position.
	*/
	public String getObjId()
	{
		// Likewise uses the shared id 2015 rather than 560313.
		return m_Disp.invokeString(CBOMETHODID_XFLTRBASE_GET_OBJID, null);
	}

	/**
	* Returns the control Type.
	* <BR>Arguments: String framework name or 'Generic' if unframeworked
 			for which CBOType is required.
	* Get Cbo Type
	*/
	public int getCBOType(String Name)
	{
		// Sent with the GET_FIELD_TYPE id. Like the find methods, it takes the framework name or
		// "Generic".
		return m_Disp.invokeInt(CBOMETHODID_FILTERELEMS_GET_FIELD_TYPE, new Object[] {Name});
	}

	/**
	* Returns AddnlInfo string that is being set.
 	* <BR>Returns: Returns AddnlInfo string.
	* Get AddnlInfo string that is being set.
	*/
	public String getAddnlInfo()
	{
		return m_Disp.invokeString(CBOMETHODID_XFLTRBASE_GET_ADDLNINFO, null);
	}

	/**
	* Sets AddnlInfo string that is being set.
  	* <BR>Arguments:
	* <BR><B>strAddlnInfo</B> Value to be set to the AddnlInfo string.
	* Set AddnlInfo string that is being set.
	*/
	public void setAddnlInfo(String strAddlnInfo)
	{
		m_Disp.invokeInt(CBOMETHODID_XFLTRBASE_SET_ADDLNINFO, new Object[] {strAddlnInfo});
	}
    /**
    * Add a condition to the filter.
    * <BR>Arguments:
    * <BR><B>Name</B>         - The framework or special name "Generic" of the Combo Box
    * <BR><B>AbsPath</B>      - Absolute path of the control in the form.  use getRecRelated.
    * <BR><B>eOperator</B>    - The operator for the condition being added.
    * <BR><B>Value</B>        - The value to be compared.
    * <BR><B>eCondOperator</B>    - The logical operator (cboAndCondition, cboOrCondition) of the condition being added.
    * <BR><B>nOpenParens</B> - Number of open parentheses
    * <BR><B>nCloseParens</B> - Number of close parentheses
    * <BR>Returns: none
    * A condition can be added from the UI by specifying only the control name. 
    * By passing the value and setting the operator, the condition is added into the QDE.
    * The conditons can be edited by specifying the control name,
    * operator and values to edit.
    */
    public void addConditionEx (String Name, String AbsPath, int eOperator, Object Value, int eCondOperator, 
                                    int nOpenParens, int nCloseParens)
    {
        Integer nOperator = new Integer(eOperator);
        // Same leading arguments as addCondition. The logical operator, open paren count and close
        // paren count are then boxed and appended in that order.
        m_Disp.invokeInt(CBOMETHODID_QRYELEMENS_ADD_CONDITION_EX, new Object[] {Name, AbsPath, nOperator, Value,
                                    new Integer(eCondOperator), new Integer(nOpenParens),
                                    new Integer(nCloseParens)});
    }
    
    /**
    * Get the current logical operator contents
    * <BR>Arguments:  none
    * <BR>Returns:   cboAndCondition or cboOrCondition
    */
    public int getLogicalOperator()
    {
        return m_Disp.invokeInt(CBOMETHODID_QRYELEMENS_GET_LOGICAL_OPERATOR, null);
    }

    /**
    * Set the current logical operator contents
    * <BR>Arguments: cboAndCondition or cboOrCondition
    * <BR>Returns:   none
    */
    public void setLogicalOperator(int nLogicalOperator)
    {
        Integer nParam = new Integer(nLogicalOperator);
        m_Disp.invokeInt(CBOMETHODID_QRYELEMENS_SET_LOGICAL_OPERATOR, new Object[] {nParam});
    }
    
    /**
    * Get no of open parentheses
    * <BR>Arguments:  none
    * <BR>Returns:   No of Open Parentheses
    */
    public int getNoOfOpenParentheses()
    {
        return m_Disp.invokeInt(CBOMETHODID_QRYELEMENS_GET_NO_OF_OPEN_PARENS, null);
    }
    
    /**
    * Set no of open parentheses
    * <BR>Arguments: No of Open Parentheses
    * <BR>Returns:   none
    */
    public void setNoOfOpenParentheses(int nNoOfOpenParens)
    {
        Integer nParam = new Integer(nNoOfOpenParens);
        m_Disp.invokeInt(CBOMETHODID_QRYELEMENS_SET_NO_OF_OPEN_PARENS, new Object[] {nParam});
    }
    
    /**
    * Get no of close parentheses
    * <BR>Arguments:  none
    * <BR>Returns:   No of Close Parentheses
    */
    public int getNoOfCloseParentheses()
    {
        return m_Disp.invokeInt(CBOMETHODID_QRYELEMENS_GET_NO_OF_CLOSE_PARENS, null);
    }
    
    /**
    * Set no of close parentheses
    * <BR>Arguments: No of Close Parentheses
    * <BR>Returns:   none
    */
    public void setNoOfCloseParentheses(int nNoOfCloseParens)
    {
        Integer nParam = new Integer(nNoOfCloseParens);
        m_Disp.invokeInt(CBOMETHODID_QRYELEMENS_SET_NO_OF_CLOSE_PARENS, new Object[] {nParam});
    }        
    
    /**
    * Get no of unmatched parentheses
    * <BR>Arguments:  none
    * <BR>Returns:   No of Unmatched Parentheses
    */
    public int checkParentheses()
    {
        // A result of 0 means every open parenthesis set across the conditions is matched by a
        // close one.
        return m_Disp.invokeInt(CBOMETHODID_QRYELEMENS_CHECK_PARENS, null);
    }

	/** 
	* "Base" interface for accessing FilterElements objects
	* <BR>Arguments: none
	* <BR>Returns: Base object
	 */
    public Base getBase()
    {
        // Built lazily and cached, so repeated calls return the same object until release. It
        // wraps this object's own m_Disp, so both act on the same underlying filter.
        if (m_FilterElementBO == null)
        {
            m_FilterElementBO = new ExtendedFilter.ExposeBase(m_Disp);
			// The form context is copied at creation. Later changes reach the base only through
			// the setJavaFormContext override below.
			m_FilterElementBO.setJavaFormContext(getFormContext());
		}

        return m_FilterElementBO;
    }

	/**
	 * Free the object. Internal use only.
	 */
	@Override
	synchronized public void release()
	{
		// The cached base's fields are freed first. The field is then cleared so a later getBase
		// builds a new base instead of returning the freed one.
		if(null!=m_FilterElementBO)
			m_FilterElementBO.releaseFields();
		m_FilterElementBO = null;
		super.release();
	}

    /***************************** private class objects ****************/
    private ExtendedFilter.ExposeBase m_FilterElementBO = null;

	@Override
	public void setJavaFormContext(FormContext form)
	{
		// Forwarded only when a base already exists. A base created later picks up the context in
		// getBase.
		if(null!=m_FilterElementBO)
			m_FilterElementBO.setJavaFormContext(form);
		super.setJavaFormContext(form);
	}

}
