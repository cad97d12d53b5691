/*
 * Wraps a native rollup object, a tree of parent and child object ids, behind a KJniDisp dispatch.
 * Each node operation is forwarded as a method id plus a packed argument array. Base arguments
 * contribute only their own dispatch, and query methods fill a caller-supplied Generic rather than
 * returning a list. Two Generic wrappers, one for the root and one for the item business object,
 * are created lazily, cached and released together with the rollup.
 */
package com.dalvatec.cbo;

public class Rollup extends Base
{
	public Rollup() 
	{
		m_Disp = new KJniDisp("Rollup");
		// This constructor creates its own dispatch for the "Rollup" type; the second constructor
		// instead reuses a dispatch handed in by the caller.
		passObjectAddress();
	}

	// Used internally only, do not use directly
	public Rollup(KJniDisp Dispatch, FormContext form) 
	{
		super(form); // Use the given dispatch instead of allocating one
		m_Disp = Dispatch;
		passObjectAddress();
	}

	public void AddNode(int nParentObjId, int nChildObjId, Base parentList, Base childList)
	{
		Integer parentId = new Integer(nParentObjId);
		Integer childId = new Integer(nChildObjId);

		// Each Base list is passed as its m_Disp, not as the Java object itself.
		m_Disp.invokeInt(CBOMETHODID_ADD_NODE, new Object[]{parentId, childId, parentList.m_Disp, childList.m_Disp});
	}

	public void AddNode2(int nParentObjId, int nChildObjId)
	{
		Integer parentId = new Integer(nParentObjId);
		Integer childId = new Integer(nChildObjId);

		m_Disp.invokeInt(CBOMETHODID_ADD_NODE_2, new Object[]{parentId, childId});
	}

	public void AddNodeBulk(int nParentObjId, int nChildObjId)
	{
		Integer parentId = new Integer(nParentObjId);
		Integer childId = new Integer(nChildObjId);

		m_Disp.invokeInt(CBOMETHODID_ADDBULK_NODE, new Object[]{parentId, childId});
	}
	
	/**
	 * This overload of AddNodeBulk passes two business objects by dispatch instead of two ids.
	 */
	public void AddNodeBulk(Base boParent,Base boChild )
	{
		m_Disp.invokeInt(CBOMETHODID_ADDBULKWBO,new Object[]{boParent.m_Disp,boChild.m_Disp} );
	} 	


	public void RemoveNode(int nParentObjId, int nChildObjId, Base parentList, Base childList)
	{
		Integer parentId = new Integer(nParentObjId);
		Integer childId = new Integer(nChildObjId);

		m_Disp.invokeInt(CBOMETHODID_REMOVE_NODE, new Object[]{parentId, childId, parentList.m_Disp, childList.m_Disp});
	}

	public void RemoveNode2(int nParentObjId, int nChildObjId)
	{
		Integer parentId = new Integer(nParentObjId);
		Integer childId = new Integer(nChildObjId);

		m_Disp.invokeInt(CBOMETHODID_REMOVE_NODE_2, new Object[]{parentId, childId});
	}

	public void RemoveNodeBulk(int nObjId)
	{
		Integer parentId = new Integer(nObjId);

		m_Disp.invokeInt(CBOMETHODID_REMOVEBULK_NODE, new Object[]{parentId});
	}

	public void getDirectParent(int nChildObjId, Generic boParent)
	{
		Integer childId = new Integer(nChildObjId);

		// The result is written into boParent rather than returned; the int from invokeInt is not
		// used.
		m_Disp.invokeInt(CBOMETHODID_GET_DIRECT_PARENT, new Object[]{childId, boParent.m_Disp});
	}

	public boolean listContainsNode(Base nodeList, int nNodeObjId)
	{
		Integer nodeId = new Integer(nNodeObjId);

		return m_Disp.invokeBoolean(CBOMETHODID_LIST_CONTAINS_NODE, new Object[]{nodeList.m_Disp, nodeId});
	}

	public boolean isNodeAChild(int nObjId, int nParentObjId)
	{
		Integer parentId = new Integer(nParentObjId);
		Integer objId = new Integer(nObjId);

		// The object id is sent before the parent id, whereas AddNode and RemoveNode send the
		// parent first.
		return m_Disp.invokeBoolean(CBOMETHODID_IS_NODE_A_CHILD, new Object[]{objId, parentId});
	}

	public void getDirectChildren(int nParentObjId, Generic childrenList)
	{
		Integer parentId = new Integer(nParentObjId);

		m_Disp.invokeInt(CBOMETHODID_GET_DIRECT_CHILDREN, new Object[]{parentId, childrenList.m_Disp});
	}

	public void getAllParents(int nChildObjId, Generic boParents)
	{
		Integer childId = new Integer(nChildObjId);

		m_Disp.invokeInt(CBOMETHODID_GET_ALL_PARENTS, new Object[]{childId, boParents.m_Disp});
	}

	public void getAllChildren(int nParentObjId, Generic boChildren)
	{
		Integer parentId = new Integer(nParentObjId);

		m_Disp.invokeInt(CBOMETHODID_GET_ALL_CHILDREN, new Object[]{parentId, boChildren.m_Disp});
	}

	public Generic getRollupRoot()
	{
		// The native root is fetched on every call, but only the first non-null dispatch is
		// wrapped. Later calls return that cached Generic, and null is returned until one has been
		// obtained.
		KJniDisp disp = m_Disp.invokeDispatch(CBOMETHODID_GET_ROLLUP_ROOT, null);
		if ((m_Root == null) && (disp != null))
		{
			m_Root = new Generic(disp, m_Form);
		}
		return m_Root;
	}

	public Generic getRolItmBo()
	{
		// The item object is fetched and wrapped once; later calls return the cached wrapper
		// without a native call.
		if (m_RolItm == null)
		{
			m_RolItm = new Generic(m_Disp.invokeDispatch(CBOMETHODID_GET_ROLLUP_ROLITM, null), m_Form);
		}

		return m_RolItm;
	}

	public void RemoveSubTree(int nObjId)
	{
		Integer Id = new Integer(nObjId);

		m_Disp.invokeInt(CBOMETHODID_REMOVESUB_TREE, new Object[]{Id});
	}


	public void setRollupType(int nType)
	{
		Integer type = new Integer(nType);

		m_Disp.invokeInt(CBOMETHODID_SETROLLUPTYPE, new Object[]{type});
	}

	public void setJavaFormContext(FormContext form)
	{
		super.setJavaFormContext(form);
	}

	public synchronized void release()
	{
		// Cached wrappers are released before super.release, and each one is skipped if it was
		// never created.
		if (m_RolItm != null) 
		{
			m_RolItm.release();
		}
		if (m_Root != null) 
		{
			m_Root.release();
		}
		super.release();
	}

	/**
	 * These fields are transient, so Java serialization skips the native-backed wrappers.
	 */
	private transient Generic m_RolItm = null;
	private transient Generic m_Root = null;

	/* Method IDs for Native Methods */
	static final int CBOMETHODID_ADD_NODE				= 310001;
	static final int CBOMETHODID_ADD_NODE_2				= 310002;
	static final int CBOMETHODID_REMOVE_NODE			= 310003;
	static final int CBOMETHODID_REMOVE_NODE_2			= 310004;
	static final int CBOMETHODID_GET_DIRECT_PARENT		= 310005;
	static final int CBOMETHODID_LIST_CONTAINS_NODE		= 310006;
	static final int CBOMETHODID_IS_NODE_A_CHILD		= 310007;
	static final int CBOMETHODID_GET_DIRECT_CHILDREN	= 310008;
	static final int CBOMETHODID_GET_ALL_PARENTS		= 310009;
	static final int CBOMETHODID_GET_ALL_CHILDREN		= 310010;
	static final int CBOMETHODID_GET_ROLLUP_ROOT		= 310011;
	static final int CBOMETHODID_GET_ROLLUP_ROLITM		= 310012;
	static final int CBOMETHODID_ADDBULK_NODE			= 310013;
	static final int CBOMETHODID_REMOVEBULK_NODE		= 310014;
	static final int CBOMETHODID_REMOVESUB_TREE			= 310015;
	static final int CBOMETHODID_SETROLLUPTYPE			= 310016;
	static final int CBOMETHODID_ADDBULKWBO				= 310017;
}
