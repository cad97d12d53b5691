package com.dalvatec.cbo;

/**
* JavaBean Class representing the CBO Solution BO.
* It extends the WorkFlow Javabean class by inheritence.<br>
*/

public class Solution extends WorkFlow {

	/**
	* Constructor for first time use.
	*/
	public Solution(){
		m_Disp = new KJniDisp("Solution");
		passObjectAddress();
	}

	/**
	* Constructor for embedded Objects e.g. from another BO.
	* @param Dispatch The local Dispatch object which created this object      
	* @param form The local FormContext
	*/
	public Solution(KJniDisp Dispatch, FormContext form ) {
		super(form);
		m_Disp = Dispatch;
		passObjectAddress();
	}

	/**
	* Constructor for newly created Objects.
	* @param Dispatch The new KJniDisp Object from the JNI JniDispatch.Create method
	*/
	public Solution(KJniDisp Dispatch){
		m_Disp = Dispatch;
		passObjectAddress();
	}

	/**
	* Gets the Solution BO field named "Resolution"
	* @retval Returns the "Resolution" embedded BO as a Generic Java Bean
	*/
	public Generic getResolution() {
		// Built on first call and cached, so every later call returns the same object. release()
		// frees it only if it was ever fetched.
		if ( m_Resolution == null ) {
			m_Resolution = createGenericBOFromDispatch(   m_Disp, Solution.CBOMETHODID_SOLUTION_GET_RESOLUTION );
		}
		return m_Resolution;
	}

	/**
	* Performs the Solution addResolution() method. This creates a new Resolution object
	*/	
	public void addResolution(){
		// Takes no arguments, so null is passed instead of a parameter array.
		m_Disp.invokeInt( Solution.CBOMETHODID_SOLUTION_ADD_RESOLUTION, null );

	}
	/**
	* Performs the Solution deleteResolution() method. This deletes a Resolution object.<br>
	* Note: The caller must pass in a valid Resolution object.
	* @param boResolution The parent Resolution object to be deleted.
	*/
	public void deleteResolution( Base boResolution ) {

		// Only the dispatch of the argument is sent, so a null boResolution throws
		// NullPointerException here before any dispatch call.
		Object[] Params = { boResolution.m_Disp };
		m_Disp.invokeInt( Solution.CBOMETHODID_SOLUTION_DELETE_RESOLUTION, Params );
	}

	/**
	* Performs the Solution linkCR() method. This links a Change Request to a Solution.
	* @param boChangeRequest the Change Request object
	*/
	public void linkCR( Base boChangeRequest ){
		
		Object[] Params = { boChangeRequest.m_Disp };

		m_Disp.invokeInt( Solution.CBOMETHODID_SOLUTION_LINK_CR, Params );
	}
	/**
	* Performs the Solution unlinkCR() method. This unlinks a Change REquest from a Solution.
	* @param boChangeRequest the Change Request Object
	*/
	public void unlinkCR( Base boChangeRequest ){
		
		Object[] Params = { boChangeRequest.m_Disp };

		m_Disp.invokeInt( Solution.CBOMETHODID_SOLUTION_UNLINK_CR, Params);
	}

	/**
	* Performs the Solution linkCaseToResolution() method. This links a Case to the parent Solution.
	* @param boCase the Case object to be linked.
	* @param boResolution the parent Resolution object.
	*/
	public void linkCaseToResolution( Base boCase, Base boResolution  ) {
		// The order of the array is the order of the arguments: case dispatch first, then
		// resolution dispatch.
		Object[] Params = { boCase.m_Disp, boResolution.m_Disp };
		m_Disp.invokeInt( Solution.CBOMETHODID_SOLUTION_LINK_CASE, Params );

	}
	
	public void unlinkCase( Base boCase) {
		Object[] Params = { boCase.m_Disp };
		m_Disp.invokeInt( Solution.CBOMETHODID_SOLUTION_UNLINK_CASE, Params );

	}
	

	/**
	* Releass this and all Objects it points to.
	*/
	public synchronized void release() {
		// The contained Resolution is released before super.release(). If it was never fetched, it
		// is skipped.
		if ( null != m_Resolution )
			m_Resolution.release();
		super.release();
	}

	/**
	* Call to instantiate all the containing BOs in this object.
	* This helps with the life-cycle of the server resources, i.e.
	* when this object is released, these objects will get released
	* as well.
	*/
	protected void InitContainedBOs()
	{
		super.InitContainedBOs();
		// Forces the Resolution to exist now, so that release() frees it together with this
		// object.
		getResolution();
	}

	
	
	/**
	 * Method ids for m_Disp.invokeInt. They are not in declaration order (delete is 410405), so
	 * match them by name.
	 */
	static final int CBOMETHODID_SOLUTION_GET_RESOLUTION	= 410401;
	static final int CBOMETHODID_SOLUTION_ADD_RESOLUTION	= 410402;
	static final int CBOMETHODID_SOLUTION_DELETE_RESOLUTION	= 410405;
	static final int CBOMETHODID_SOLUTION_LINK_CR			= 410403;
	static final int CBOMETHODID_SOLUTION_UNLINK_CR			= 410404;
	static final int CBOMETHODID_SOLUTION_LINK_CASE 		= 410406;
	static final int CBOMETHODID_SOLUTION_UNLINK_CASE		= 410407;

	/**
	* Holding variable for the Resolution BO. See getResolution() for details.
	*/
	private transient Generic		m_Resolution = null;
}
