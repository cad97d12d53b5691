package com.dalvatec.cbo;

/**
 * Sort elements of an extended filter.
 */
public class SortElements extends JBase
{
	/**
	 * Constructor
	 */
	public SortElements()
	{
		m_Disp = new KJniDisp( "SortElements" );
	}

	/**
	 * Constructor for newly created Objects.
	 * @param Dispatch The new KJniDisp Object from the JNI JniDispatch.Create method
         * @param form The local FormContext
	 */
	public SortElements( KJniDisp Dispatch, FormContext form )
	{
		super( form );
		m_Disp = Dispatch;
	}

	/**
	 * Constructor for newly created Objects.
	 * @param Dispatch The new KJniDisp Object from the JNI JniDispatch.Create method
	 */
	public SortElements( KJniDisp Dispatch )
	{
		m_Disp = Dispatch;
	}

	/**
	* Adds a new condition
	* @param Name Properity Name
	* @param eValue set to eAscending or eDescending
	*/	
	public void addCondition( String Name,  int eValue )
	{
		// The int is boxed so it can travel in the Object[]. eAscending (0) and eDescending (1)
		// are expected, but any int is passed on unchecked.
		Integer nValue = new Integer( eValue );
		Object[] Params = { Name, nValue };
		m_Disp.invokeInt( CBOMETHODID_SORTELEMENS_ADD_CONDITION, Params );
	}

	/**
	* Edits a condition
	* @param eValue set to eAscending or eDescending
	*/	
	public void editCondition( int eValue )
	{
		Integer nValue = new Integer( eValue );
		// Only the value is sent. No name is given to select which condition is edited.
		Object[] Params = { nValue };
		m_Disp.invokeInt( CBOMETHODID_SORTELEMENS_EDIT_CONDITION, Params );
	}

	/**
	* Removes the current sort elements conditions
	*/
	public void removeCondition()
	{
		// Takes no arguments, so null is passed as the parameter array.
		m_Disp.invokeInt( CBOMETHODID_SORTELEMENS_REMOVE_CONDITION, null );
	}

	/**
	* Removes all the sort elements conditions
	*/
	public void removeAllConditons()
	{

		m_Disp.invokeInt( CBOMETHODID_SORTELEMENS_REMOVE_ALL_CONDITIONS, null );
	}
	/**
        * Finds first occurance of a sort element
        * @param  Name sort element name
        */
	public boolean findSortElement( String Name )
    {
		Object[] Params = { Name };
		// Returns the dispatch's boolean directly. Per the javadoc, the search finds the first
		// match for Name.
		return m_Disp.invokeBoolean( CBOMETHODID_SORTELEMENS_FIND_SORT_ELEM, Params );
    }

	/**
	* Gets the Name for the current record
	*/
	public String getName() {
		return m_Disp.invokeString( CBOMETHODID_SORTELEMENS_GET_NAME, null );
	}
	/**
	* Sets the Name for the current record
	* @param Name The new name string
	*/
	public void setName( String Name) {
		Object[] Params = { Name };

		m_Disp.invokeInt( CBOMETHODID_SORTELEMENS_SET_NAME, Params );
	}
	/**
	* Supports selection of Sort Elements condition. Posible values are cboAscending and cboDescending.
	* @param Value int value to set
	*/
	public void setValue( int Value )
	{
		// Accepts the same range as cboAscending/cboDescending, which have the same values as
		// eAscending/eDescending.
		Integer nParam  = new Integer( Value );
		Object[] Params = { nParam };

		m_Disp.invokeInt( CBOMETHODID_SORTELEMENS_SET_VALUE, Params );
	}
	/**
	* Gets the current value for order by condition
	*/

	public int getvalue()
	{
		return m_Disp.invokeInt( CBOMETHODID_SORTELEMENS_GET_VALUE, null );
	}
	/**
	* Gets the Sort Order
	* @return sort order String
	*/	

	public String getSortOrder() {
		return m_Disp.invokeString( CBOMETHODID_SORTELEMENS_GET_SORT, null );
	}
	/**
	* Gets the current position.
	* @return Position integer
	*/
	public int getPosition ()
	{
		// Position, count and navigation use the extended-filter ids (2005-2015), not the 5604xx
		// SortElements ids.
		return m_Disp.invokeInt( CBOMETHODID_XFLTRBASE_GET_POSITION, null );
	}
	/**
	* Sets the current position to the record specified.  This method can 
        * also be used as alternative to the move methods (MoveFirst, MoveNext, MoveLast, MovePrevious).
        * @param nPos Position to set it
	*/
	public void setPosition (int nPos)
	{
		Integer nParam  = new Integer( nPos );
		Object[] Params = { nParam };

		m_Disp.invokeInt( CBOMETHODID_XFLTRBASE_SET_POSITION, Params );
        }

	/**
	* Returns boolean indicating whether the cursor has moved beyond the right end of the recordset.
        * @return true or fale EOF
	*/
	public boolean getEOF()
	{
		// Typical walk: moveFirst(), then while !getEOF() read the record and call moveNext().
		// getBOF() plays the same role for movePrevious().
		return m_Disp.invokeBoolean( CBOMETHODID_XFLTRBASE_GET_EOF, null );
        }
	/**
	* Returns boolean indicating whether the cursor has moved beyond the left end of the recordset.
        * @return true or false BOF
	*/
	public boolean getBOF()
	{
		return m_Disp.invokeBoolean( CBOMETHODID_XFLTRBASE_GET_BOF, null );
        }
	/**
	* Returns integer indicating number of filtered rows in this Filter.  
        * @return int count
	*/
	public int getCount()
	{
		return m_Disp.invokeInt( CBOMETHODID_XFLTRBASE_GET_COUNT, null);
        }

	// Records navigation methods  -------------------------------------
	
	/**
	* these methods move the cursor to the first, next, last, and previous 
        * record in this filter, respectively.
	*/
	public void moveFirst ()
	{
		m_Disp.invokeInt( CBOMETHODID_XFLTRBASE_MOVE_FIRST, null );
        }

	/**
	* these methods move the cursor to the first, next, last, and previous 
        * record in this filter, respectively.
	*/
	public void moveNext ()
	{
		m_Disp.invokeInt( CBOMETHODID_XFLTRBASE_MOVE_NEXT, null );
        }

	/**
	* these methods move the cursor to the first, next, last, and previous 
        * record in this filter, respectively.
	*/
	public void moveLast ()
	{
		m_Disp.invokeInt( CBOMETHODID_XFLTRBASE_MOVE_LAST, null );
        }
	/**
	* these methods move the cursor to the first, next, last, and previous 
        * record in this filter, respectively.
	*/
	public void movePrevious ()
	{
		m_Disp.invokeInt( CBOMETHODID_XFLTRBASE_MOVE_PREVIOUS, null );
    }

	/**
	* Finds the first occurance of objid.
	*/
	public boolean findObjID( String Name )
  {
		Object[] Params = { Name };
		return m_Disp.invokeBoolean( CBOMETHODID_XFLTRBASE_FIND_OBJID, Params);

    }
	/**
	* Gets the objid of the current record
	* @return objid string
	*/
	public String getObjId ()
	{
		return m_Disp.invokeString( CBOMETHODID_XFLTRBASE_GET_OBJID, null );
    }
	
	/**
	* return sort elemenet for secondary interface
	*/
	public String getSortOrderRelated ()
	{
		return m_Disp.invokeString( CBOMETHODID_SORTELEMENS_GET_SORT_RELATED, null );       
	}

	
	/**
	 * Gets the embedded Base 
	 * @return Base BO
	 */
	public Base getBase()
	{
		// The wrapper is built once on this object's own m_Disp, so it reads the same record as
		// this object.
		if ( m_SortElementBO == null )
		{
			m_SortElementBO = new ExtendedFilter.ExposeBase( m_Disp );
			// Set right after creation so the wrapper starts with this object's current form.
			// Later changes reach it through setJavaFormContext().
			m_SortElementBO.setJavaFormContext( this.getFormContext() );
		}
		return m_SortElementBO;
	}
	
	
	/**
	* Releases the embedded Base fields and this object.
	*/
	public synchronized void release()
	{
		// Only the wrapper's fields are released here. The shared m_Disp is left to
		// super.release(), which runs after.
		if ( null != m_SortElementBO )
			m_SortElementBO.releaseFields();
		// Cleared so that a later getBase() builds a new wrapper instead of returning the released
		// one.
		m_SortElementBO = null;
		super.release();
	}	
	
	
	/**
	 * Reaches the wrapper only if getBase() has already created it. Otherwise the form is copied
	 * when getBase() first runs.
	 */
	public void setJavaFormContext( FormContext form )
	{
		if ( null != m_SortElementBO )
			m_SortElementBO.setJavaFormContext( form );	
		super.setJavaFormContext( form );
	}
	
	
	
	//////////////////////////////////////////////////////////////////////////////////////////
	// data members

	public static final int eAscending				= 0;
	/**
	 * eAscending/eDescending and cboAscending/cboDescending share the values 0 and 1, so either
	 * pair can be passed.
	 */
	public static final int eDescending				= 1;

	/** Static CBO Enumeration Constant for use with Sort Elements. */
	public static final int cboAscending         = 0;
	/** Static CBO Enumeration Constant for use with Sort Elements. */
	public static final int cboDescending        = 1;

	/**
	 * Ids for the m_Disp.invoke calls. Each must stay distinct, because the id alone selects the
	 * operation.
	 */
	static final int CBOMETHODID_SORTELEMENS_ADD_CONDITION			= 560401;
	static final int CBOMETHODID_SORTELEMENS_EDIT_CONDITION	= 560402;
	static final int CBOMETHODID_SORTELEMENS_REMOVE_CONDITION	= 560403;
	static final int CBOMETHODID_SORTELEMENS_REMOVE_ALL_CONDITIONS			= 560404;
	static final int CBOMETHODID_SORTELEMENS_FIND_SORT_ELEM			= 560405;
	static final int CBOMETHODID_SORTELEMENS_GET_NAME	= 560406;
	static final int CBOMETHODID_SORTELEMENS_SET_NAME	= 560407;
	static final int CBOMETHODID_SORTELEMENS_SET_VALUE	= 560408;
	static final int CBOMETHODID_SORTELEMENS_GET_VALUE	= 560409;
	static final int CBOMETHODID_SORTELEMENS_GET_SORT	= 560410;
	static final int CBOMETHODID_SORTELEMENS_GET_SORT_RELATED = 560411;

	static final int CBOMETHODID_XFLTRBASE_GET_POSITION		= 2012;
	static final int CBOMETHODID_XFLTRBASE_SET_POSITION		= 2013;
	static final int CBOMETHODID_XFLTRBASE_GET_EOF			= 2009;
	static final int CBOMETHODID_XFLTRBASE_GET_BOF			= 2010;
	static final int CBOMETHODID_XFLTRBASE_GET_COUNT		= 2011;
	
	static final int CBOMETHODID_XFLTRBASE_MOVE_FIRST		= 2005;
	static final int CBOMETHODID_XFLTRBASE_MOVE_NEXT		= 2006;
	static final int CBOMETHODID_XFLTRBASE_MOVE_LAST		= 2007;
	static final int CBOMETHODID_XFLTRBASE_MOVE_PREVIOUS	= 2008;

	static final int CBOMETHODID_XFLTRBASE_GET_OBJID	= 2015;
	static final int CBOMETHODID_XFLTRBASE_FIND_OBJID	= 2014;
	
	private ExtendedFilter.ExposeBase m_SortElementBO = null;

}
