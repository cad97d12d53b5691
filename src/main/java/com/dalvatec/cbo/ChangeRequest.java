/*
 * Wraps a native change-request object behind a KJniDisp dispatch handle and forwards each call as
 * a numeric method id. Related objects (part, logs, master, root, parent, roles, base, thread,
 * child) are wrapped lazily on first access and cached in transient fields. setJavaFormContext and
 * release walk those caches, so they reach only the relations that were already fetched. The child
 * relation forms a chain of nested ChangeRequest objects, and setDepth, getNestedBOAt and release
 * walk that chain recursively.
 */
package com.dalvatec.cbo;

/// Describes a class to represent CBO defined business entities
/**
 * Represents an ChangeRequest on CBO.
 * 
 */
 
public class ChangeRequest extends WorkFlow implements Nested 
{

	

            
	/**
	 * Consecutive ids from 302801 to 302831, passed to KJniDisp to choose the native operation;
	 * the value must match what the native side expects for each call.
	 */
	final static int CBOMETHODID_BUG_GET_PART   = 302801;
	final static int CBOMETHODID_BUG_GET_EMAIL_LOG   = 302802;
	final static int CBOMETHODID_BUG_GET_NOTES_LOG   = 302803;
	final static int CBOMETHODID_BUG_GET_MASTER   = 302804;
	final static int CBOMETHODID_BUG_GET_ROOT   = 302805;
	final static int CBOMETHODID_BUG_GET_PARENT   = 302806;
	final static int CBOMETHODID_BUG_GET_BASEROLE   = 302807;
	final static int CBOMETHODID_BUG_GET_THREADROLE   = 302808;
	final static int CBOMETHODID_BUG_GET_BASE   = 302809;
	final static int CBOMETHODID_BUG_GET_THREAD   = 302810;
	final static int CBOMETHODID_BUG_GET_CHILD   = 302811;	
       /**
        * Ids for actions and for the nesting-depth and recursive-query settings, used by the
        * methods below.
        */
       final static int CBOMETHODID_BUG_CREATE_REPLICATE                       = 302812   ;
       final static int CBOMETHODID_BUG_CREATE_DUPLICATE                       = 302813   ;
       final static int CBOMETHODID_BUG_CLOSE                                             = 302814   ;
       final static int CBOMETHODID_BUG_REOPEN                                              = 302815   ;
       final static int CBOMETHODID_BUG_LINK2REPLICATE                                  = 302816   ;
       final static int CBOMETHODID_BUG_LINK2DUPLICATE                                 = 302817   ;
       final static int CBOMETHODID_BUG_UNLINK2DUPLICATE                                = 302818   ;
       final static int CBOMETHODID_BUG_LINK2THREAD                                     = 302819   ;
       final static int CBOMETHODID_BUG_UNLINK2THREAD                                    = 302820    ;
       final static int CBOMETHODID_BUG_LINK2CHILD                                                = 302821   ;
       final static int CBOMETHODID_BUG_UNLINK2CHILD                                   = 302822    ;
       final static int CBOMETHODID_BUG_GET_DEPTH                                              = 302823   ;
       final static int CBOMETHODID_BUG_SET_DEPTH                                               = 302824   ;
       final static int CBOMETHODID_BUG_GET_DEPTH_INCR                                 = 302825   ;
       final static int CBOMETHODID_BUG_SET_DEPTH_INCR                                  = 302826   ;
       final static int CBOMETHODID_BUG_GET_ENABLE_RECURSIVE_QUERY                      = 302827   ;
       final static int CBOMETHODID_BUG_SET_ENABLE_RECURSIVE_QUERY                         = 302828;
       final static int CBOMETHODID_BUG_GET_NESTED_BO                                                  =  302829                   ;
       final static int CBOMETHODID_BUG_IS_TOP_LEVEL                                                 =  302830                  ;
       final static int CBOMETHODID_BUG_GET_NESTED_BO_AT                                                 =  302831                   ;

	
	/**
	 * Creates a default CBO ChangeRequest instance
	 */	
	public ChangeRequest()
	{
		// Builds a fresh native object of type "ChangeRequest"; the form context is left at its
		// inherited default.
		m_Disp = new KJniDisp("ChangeRequest");
		passObjectAddress();

  
	}
    /**
     * Wraps an existing dispatch handle; the getters use this constructor to turn a returned
     * handle into a ChangeRequest bound to this object's form.
     */
    public ChangeRequest(KJniDisp Dispatch, FormContext form)
    {
    super(form);
        m_Disp = Dispatch;
        passObjectAddress();
    }

	// ------------------------------
	// Properties
	// ------------------------------
	
			public Part getPart()
	{
        
            // The native object is fetched only on the first call; later calls return the same
            // cached wrapper until release.
            if ( m_Part == null)
			{
                m_Part  = new Part(m_Disp.invokeDispatch(CBOMETHODID_BUG_GET_PART , null),m_Form );
			}
           return m_Part;
	}
			public EmailLog getEmailLog()
	{
        
            if ( m_EmailLog == null)
			{
                m_EmailLog  = new EmailLog(m_Disp.invokeDispatch(CBOMETHODID_BUG_GET_EMAIL_LOG , null),m_Form );
			}
           return m_EmailLog;
	}
			public NotesLog getNotesLog()
	{
        
            if ( m_NotesLog == null)
			{
                m_NotesLog  = new NotesLog(m_Disp.invokeDispatch(CBOMETHODID_BUG_GET_NOTES_LOG , null),m_Form );
			}
           return m_NotesLog;
	}
			public Generic getMaster() throws Error
	{
        
            if ( m_Master == null)
			{
                m_Master  = new Generic(m_Disp.invokeDispatch(CBOMETHODID_BUG_GET_MASTER , null),m_Form );
			}
           return m_Master;
	}
			public Generic getRoot() throws Error
	{
        
            if ( m_Root == null)
			{
                m_Root  = new Generic(m_Disp.invokeDispatch(CBOMETHODID_BUG_GET_ROOT , null),m_Form );
			}
           return m_Root;
	}
			public Generic getParent() throws Error
	{
        
            if ( m_Parent == null)
			{
                m_Parent  = new Generic(m_Disp.invokeDispatch(CBOMETHODID_BUG_GET_PARENT , null),m_Form );
			}
           return m_Parent;
	}
			public Generic getBaseRole() throws Error
	{
        
            if ( m_BaseRole == null)
			{
                m_BaseRole  = new Generic(m_Disp.invokeDispatch(CBOMETHODID_BUG_GET_BASEROLE , null),m_Form );
			}
           return m_BaseRole;
	}
			public Generic getThreadRole() throws Error
	{
        
            if ( m_ThreadRole == null)
			{
                m_ThreadRole  = new Generic(m_Disp.invokeDispatch(CBOMETHODID_BUG_GET_THREADROLE , null),m_Form );
			}
           return m_ThreadRole;
	}
			public Generic getBase() throws Error
	{
        
            if ( m_Base == null)
			{
                m_Base  = new Generic(m_Disp.invokeDispatch(CBOMETHODID_BUG_GET_BASE , null),m_Form );
			}
           return m_Base;
	}
			public Generic getThread() throws Error
	{
        
            if ( m_Thread == null)
			{
                m_Thread  = new Generic(m_Disp.invokeDispatch(CBOMETHODID_BUG_GET_THREAD , null),m_Form );
			}
           return m_Thread;
	}
			public ChangeRequest getChild() throws Error
	{
        
            // Unlike the other getters, a cached child still triggers the native GET_CHILD call,
            // and that call's result is discarded.
            if ( m_Child == null)
			{
                m_Child  = new ChangeRequest(m_Disp.invokeDispatch(CBOMETHODID_BUG_GET_CHILD , null),m_Form );
			}else
                        {
                                 m_Disp.invokeDispatch(CBOMETHODID_BUG_GET_CHILD , null);
                        }
           return m_Child;
	}
	
	// ------------------------------
	// Methods
	// ------------------------------
	public void close() 
	{                      
		m_Disp.invokeInt(CBOMETHODID_BUG_CLOSE,null);
	}
	
	public void reOpen() 
	{                      
		m_Disp.invokeInt(CBOMETHODID_BUG_REOPEN,null);
	}
	
	public void link2Replicate(ChangeRequest boChild) 
	{                      
		// The other object's dispatch handle is the only argument, so a null boChild throws
		// NullPointerException before anything reaches the native side.
		m_Disp.invokeInt(CBOMETHODID_BUG_LINK2REPLICATE,new Object[]{boChild.m_Disp});
	}
	
	public void link2Duplicate(ChangeRequest boDuplicate) 
	{                      
		m_Disp.invokeInt(CBOMETHODID_BUG_LINK2DUPLICATE,new Object[]{boDuplicate.m_Disp});
	}
	
	public void unlink2Duplicate(ChangeRequest boDuplicate) 
	{                      
		m_Disp.invokeInt(CBOMETHODID_BUG_UNLINK2DUPLICATE,new Object[]{boDuplicate.m_Disp});
	}
	
	public void link2Thread(ChangeRequest boThread) 
	{                      
		m_Disp.invokeInt(CBOMETHODID_BUG_LINK2THREAD,new Object[]{boThread.m_Disp});
	}
	
	public void unlink2Thread(ChangeRequest boThread) 
	{                      
		m_Disp.invokeInt(CBOMETHODID_BUG_UNLINK2THREAD,new Object[]{boThread.m_Disp});
	}
	
	public void link2Child(ChangeRequest boChild) 
	{                      
		m_Disp.invokeInt(CBOMETHODID_BUG_LINK2CHILD,new Object[]{boChild.m_Disp});
	}
	
	public void unlink2Child(ChangeRequest boChild) 
	{                      
		m_Disp.invokeInt(CBOMETHODID_BUG_UNLINK2CHILD,new Object[]{boChild.m_Disp});
	}
		

	
   
	public int getDepth() 
	{
		return m_Disp.invokeInt(CBOMETHODID_BUG_GET_DEPTH,null );		
	}	
	
	public void setDepth (int nNewValue)
	{		
		// The recursion ends at depth 0. Any child cached at that level is released and the native
		// depth is set to 0; if no child was ever fetched there, nothing is sent. For example,
		// setDepth(2) on A calls B.setDepth(1), then C.setDepth(0), which drops C's child and
		// keeps two levels below A.
		if (nNewValue == 0)
		{
			if (m_Child != null)
			{  
				m_Child.release();
				m_Child = null;   
				
				Integer nNewValueVal = new Integer (nNewValue);
                m_Disp.invokeInt(CBOMETHODID_BUG_SET_DEPTH,new Object[]{nNewValueVal});
			}
		}
		else
			getChild().setDepth(nNewValue - 1);
	}	
	
	public int getDepthIncr() throws Error 
	{
		return m_Disp.invokeInt(CBOMETHODID_BUG_GET_DEPTH_INCR,null);		
	}
	
	public void setDepthIncr(int nNewValue)
	{        
		Integer nNewValueVal = new Integer (nNewValue);                
                m_Disp.invokeInt(CBOMETHODID_BUG_SET_DEPTH_INCR,new Object[]{nNewValueVal});
	}	
	
	public boolean getEnableRecursiveQuery()
	{
		return m_Disp.invokeBoolean(CBOMETHODID_BUG_GET_ENABLE_RECURSIVE_QUERY,null );
	}
	
	public void setEnableRecursiveQuery(boolean nNewValue)
	{				
		Boolean nNewValueVal = new Boolean (nNewValue);
                // The setting is boxed as a Boolean but sent through invokeInt, and the returned
                // int is ignored.
                m_Disp.invokeInt(CBOMETHODID_BUG_SET_ENABLE_RECURSIVE_QUERY,new Object[]{nNewValueVal});
	}		    	
	
	
	public Base getNestedBO()
	{
			// Gives the next level down, with the same caching as getChild.
			return getChild();
	}
	
	public boolean isTopLevel()
	{
			return m_Disp.invokeBoolean(CBOMETHODID_BUG_IS_TOP_LEVEL,null );
	}
	
	public Base getNestedBOAt(int nDepth)
	{      
		// When nDepth is negative or above the native depth, the native GET_NESTED_BO_AT call is
		// made with the requested depth and its result discarded.
		if ((getDepth() < nDepth) || (nDepth < 0))
			m_Disp.invokeDispatch(CBOMETHODID_BUG_GET_NESTED_BO_AT,new Object[]{new Integer( nDepth)});
		
		// Walks the chain one child per level. For example, getNestedBOAt(2) returns
		// getChild().getChild(), and any value of zero or less returns this object.
		if (nDepth <= 0)
			return this;
		else
			return getChild().getNestedBOAt(nDepth -1);
	}

	/**
	 * Jni FormContext changed
	 * 
	 * @param form
	 *            Formcontext
	 */
	public void setJavaFormContext(FormContext form)
	{

		// Only relations that were already fetched get the new context. The child call recurses
		// down the cached chain, and the superclass is updated last.
		if (null != m_Part)
		{
			m_Part.setJavaFormContext(form);
		}
		if (null != m_EmailLog)
		{
			m_EmailLog.setJavaFormContext(form);
		}
		if (null != m_NotesLog)
		{
			m_NotesLog.setJavaFormContext(form);
		}
		if (null != m_Master)
		{
			m_Master.setJavaFormContext(form);
		}
		if (null != m_Root)
		{
			m_Root.setJavaFormContext(form);
		}
		if (null != m_Parent)
		{
			m_Parent.setJavaFormContext(form);
		}
		if (null != m_BaseRole)
		{
			m_BaseRole.setJavaFormContext(form);
		}
		if (null != m_ThreadRole)
		{
			m_ThreadRole.setJavaFormContext(form);
		}
		if (null != m_Base)
		{
			m_Base.setJavaFormContext(form);
		}
		if (null != m_Thread)
		{
			m_Thread.setJavaFormContext(form);
		}
		if (null != m_Child)
		{
			m_Child.setJavaFormContext(form);
		}

		super.setJavaFormContext(form);
	}

	/**
	 * Free all resources and set values to null
	 */
	public synchronized void release()
	{

		if (null != m_Part)
		{
			m_Part.release();
		}
		if (null != m_EmailLog)
		{
			m_EmailLog.release();
		}
		if (null != m_NotesLog)
		{
			m_NotesLog.release();
		}
		if (null != m_Master)
		{
			m_Master.release();
		}
		if (null != m_Root)
		{
			m_Root.release();
		}
		if (null != m_Parent)
		{
			m_Parent.release();
		}
		if (null != m_BaseRole)
		{
			m_BaseRole.release();
		}
		if (null != m_ThreadRole)
		{
			m_ThreadRole.release();
		}
		if (null != m_Base)
		{
			m_Base.release();
		}
		if (null != m_Thread)
		{
			m_Thread.release();
		}
		// When a child is cached, releasing it recurses down the chain. getChild also repeats the
		// native child call here. At the deepest level, where no child is cached, the native depth
		// is set to 0 instead.
		if (null != m_Child)
		{
			getChild().release();
		}       
		else
		{       
                               Integer nNewValueVal = new Integer (0);                                
                               m_Disp.invokeInt(CBOMETHODID_BUG_SET_DEPTH,new Object[]{nNewValueVal});                                                                                              
		}       

		// The superclass is released only after every cached relation, so the relations are freed
		// while this object's own resources still exist.
		super.release();
	}
    	
  
  
  /**
   * Each cache stays null until its getter first runs; being transient, none of them is
   * serialized.
   */
  private transient  Part m_Part = null;
  private transient  EmailLog m_EmailLog = null;
  private transient  NotesLog m_NotesLog = null;
  private transient  Generic m_Master = null;
  private transient  Generic m_Root = null;
  private transient  Generic m_Parent = null;
  private transient  Generic m_BaseRole = null;
  private transient  Generic m_ThreadRole = null;
  private transient  Generic m_Base = null;
  private transient  Generic m_Thread = null;
  private transient  ChangeRequest m_Child = null;

  
  
  
  
}
