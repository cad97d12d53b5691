package com.dalvatec.cbo;

/**
 *	Part provides the following methods and properties:
	<br><b>Properties:</b><br>
	<li><b>Part Number</b> Part Number of the part
	<li><b>Depth Incr</b> Get or set the Depth increment
	<li><b>Depth</b> Get or set depth
	<li><b>Child (Read Only)</b> Get the first child
	<li><b>Enable Recursive Query</b> Get or set Enable recursive query
	<br><b>Methods:</b><br>
	<li><b>Set Depth</b> Set depth
 */
public class Part extends Base implements com.dalvatec.cbo.Nested {

    public Part() {
        m_Disp = new KJniDisp( "Part");
        passObjectAddress();
    }

    public Part(KJniDisp Dispatch, FormContext form) {
        super( form);
        m_Disp = Dispatch;
        passObjectAddress();
    }

    // Object properties methods

    /** Get the first child 
     *	@return   Part
    */
    public Part getChild() {
        // The first access builds the child through createBOFromDispatch by class name. The cast
        // holds only while that name stays "com.dalvatec.cbo.Part".
        if( m_Child == null) {
            m_Child = (Part) createBOFromDispatch("com.dalvatec.cbo.Part", m_Disp, CBOMETHODID_PART_GET_CHILD);
        } else {
        	// the existing child is kept, but the native side is still asked for it
        	m_Disp.invokeDispatch( CBOMETHODID_PART_GET_CHILD, null);
        }
        return m_Child;
    }

    /** Part Number of the part 
     *	@return   PartNum
    */
    public Generic getPartNum() {
        if( m_PartNum == null) {
            m_PartNum = createGenericBOFromDispatch( m_Disp, CBOMETHODID_PART_GET_PART_NUM);
        }
        return m_PartNum;
    }

    /** Get or set Depth 
     *	@return   int
    */
    public int getDepth() {
        return m_Disp.invokeInt( CBOMETHODID_PART_GET_DEPTH, null);
    }

    /** Get or set Depth 
     *	@param nNewValue Depth
    */    public void setDepth( int nNewValue) {
    	// Depth is set by walking down the chain. For example, setDepth(2) calls
    	// getChild().setDepth(1), and that child's child then gets setDepth(0). Each step creates
    	// the child if it is missing.
    	if ( nNewValue == 0 ) {
	    	// At depth 0 the node drops its child and sends depth 0 to the dispatch. If there is
	    	// no child, nothing is sent.
	    	if ( m_Child != null ) {
	    	// release the nested child
		    	m_Child.release(); m_Child = null;
 			Integer nNewValueVal = new Integer( nNewValue);
	        m_Disp.invokeInt( CBOMETHODID_PART_SET_DEPTH, new Object []{nNewValueVal});
	    	}
    	} else {
    		getChild().setDepth(nNewValue - 1);
    	}
    }

    /** Get or set the Depth increment 
     *	@return   int
    */
    public int getDepthIncr() {
        return m_Disp.invokeInt( CBOMETHODID_PART_GET_DEPTH_INCR, null);
    }

    /** Get or set the Depth increment 
     *	@param nNewValue Depth Incr
    */    public void setDepthIncr( int nNewValue) {
            Integer nNewValueVal = new Integer( nNewValue);
	        m_Disp.invokeInt( CBOMETHODID_PART_SET_DEPTH_INCR, new Object []{nNewValueVal});
    }

    /** Get or set Enable recursive query 
     *	@return   boolean
    */
    public boolean getEnableRecursiveQuery() {
        return m_Disp.invokeBoolean( CBOMETHODID_PART_GET_ENABLE_RECURSIVE_QUERY, null);
    }

    /** Get or set Enable recursive query 
     *	@param nNewValue boolean
    */    public void setEnableRecursiveQuery( boolean nNewValue) {
            Boolean nNewValueVal = new Boolean( nNewValue);
	        m_Disp.invokeInt( CBOMETHODID_PART_SET_ENABLE_RECURSIVE_QUERY, new Object []{nNewValueVal});
    }

    /** Get the nested BO 
     *	@return   Part
    */
    public Base getNestedBO() {
    		// For the Nested interface, the nested BO is always the child Part.
    		return getChild();
    }

    /** Return True if Part is in the top level 
     *	@return   boolean
    */
    public boolean isTopLevel() {
        return m_Disp.invokeBoolean( CBOMETHODID_PART_IS_TOP_LEVEL, null);
    }

    // Object function methods

    /** Get the nested BO at depth 
     *	@param nDepth
     *	@return   Part
    */
    public Base getNestedBOAt( int nDepth) {
		// A depth beyond getDepth() or below zero still triggers the dispatch call, whose result
		// is discarded. The walk below proceeds regardless.
		if ( (getDepth() < nDepth ) || ( nDepth < 0 )) {
	        m_Disp.invokeDispatch( CBOMETHODID_PART_GET_NESTED_BO_AT, new Object []{new Integer(nDepth)});
		}
		// Depth 0 is this node. For example, getNestedBOAt(2) returns getChild().getChild().
		if ( nDepth <= 0 ) {
			return this;
		}
		return getChild().getNestedBOAt(nDepth - 1);
    }

   /**
   * Sets the user session in Contained BO.
   */
    public void setJavaFormContext(FormContext form)
    {
          // only contained BOs that were already created
          if (null != m_PartNum){
            m_PartNum.setJavaFormContext(form);
          }
          if (null != m_Child){
            m_Child.setJavaFormContext(form);
          }
          super.setJavaFormContext(form);
    }

    public synchronized void release()
    {
        if (null != m_PartNum){
                m_PartNum.release();
        } 
        // Release recurses down the chain. Only the node without a child sends depth 0, and only
        // when its dispatch exists and is not yet released.
        if ( null != m_Child ) {
        	// release the nested child first
        	getChild().release();
        } else {
            Integer nNewValueVal = new Integer( 0);
            if ( m_Disp != null && !m_Disp.isReleased() )
                m_Disp.invokeInt( CBOMETHODID_PART_SET_DEPTH, new Object []{nNewValueVal});
        }
        super.release();
    }

//  Initialize immediate children.
    protected void InitContainedBOs()
    {
        super.InitContainedBOs();
        // The child chain is not created here. It is built only on demand through getChild.
        getPartNum();
    }

    // BO containment variables
    private transient Generic  m_PartNum  = null;
    private transient Part   m_Child  = null;

     // -----------------------------
     // Function Method identifiers
     // -----------------------------

    // Part properties and methods ID's
    static final int CBOMETHODID_PART_GET_CHILD = 410101;
    /**
     * These values are passed to the dispatch unchanged, so each must stay distinct, and
     * renumbering changes which operation runs.
     */
    static final int CBOMETHODID_PART_GET_PART_NUM  = 410102;
    static final int CBOMETHODID_PART_GET_DEPTH = 410103;
    static final int CBOMETHODID_PART_SET_DEPTH = 410104;
    static final int CBOMETHODID_PART_GET_DEPTH_INCR    = 410105;
    static final int CBOMETHODID_PART_SET_DEPTH_INCR    = 410106;
    static final int CBOMETHODID_PART_GET_ENABLE_RECURSIVE_QUERY = 410107;
    static final int CBOMETHODID_PART_SET_ENABLE_RECURSIVE_QUERY = 410108;
    static final int CBOMETHODID_PART_GET_NESTED_BO = 410109;
    static final int CBOMETHODID_PART_IS_TOP_LEVEL  = 410110;
    static final int CBOMETHODID_PART_GET_NESTED_BO_AT = 410111;

}
