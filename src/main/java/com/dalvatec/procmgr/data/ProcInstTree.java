package com.dalvatec.procmgr.data;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Holds one loaded process instance and its tree of branches. It also keeps an index from object
 * type plus objid to every member, the top-level group included.
 */
public class ProcInstTree
implements Parent
{
    static final long serialVersionUID = 4711365205898446510L;
    //The parent process instance for which we spawned this tree
    private ProcInstVO m_ProcInstVO = null;
    //The top-level group instance (top of the tree)
    private GroupInstBranch m_TopLevelGroupInst = null;
    //Map that keeps track of all objects in the tree
    private HashMap m_TreeInstMap = null;
    
    protected ProcInstTree()
    {
        m_TreeInstMap = new HashMap();
    }
    
    protected void setProcInstVO(ProcInstVO procInstVO)
    {
        m_ProcInstVO = procInstVO;
    }
    
    public ProcInstVO getProcInstVO()
    {
        return m_ProcInstVO;
    }

    protected void setTopLevelGroupInst(GroupInstBranch topLevelGroupInst)
    {
        m_TopLevelGroupInst = topLevelGroupInst;
        // The key is the object type and objid joined with no separator, so type "A" with objid
        // "12" gives "A12". getChildReference must be given the same two parts to find it.
        m_TreeInstMap.put(m_TopLevelGroupInst.getObjectType() +
                          m_TopLevelGroupInst.getObjid(),
                          m_TopLevelGroupInst);
    }
    
    public GroupInstBranch getTopLevelGroupInst()
    {
        return m_TopLevelGroupInst;
    }

    /**
     * @see com.dalvatec.procmgr.data.Parent#getChildAt(int)
     */
    public Child getChildAt(int i)
    {
        // Delegates to the top-level group, so this throws NullPointerException until
        // setTopLevelGroupInst has been called.
        return m_TopLevelGroupInst.getChildAt(i);
    }

    /**
     * @see com.dalvatec.procmgr.data.Parent#getChildren()
     */
    public List getChildren()
    {
        return m_TopLevelGroupInst.getChildren();
    }
    
    protected void setChildReference(Child child)
    {
        // A second member with the same key replaces the earlier one in the index.
        m_TreeInstMap.put(child.getObjectType() + child.getObjid(), child);
    }
    
    /**
     * Look up a tree member by its object type and objid.
     * @param objectType the object type of the member
     * @param objid the objid of the member
     * @return the matching child, or null if none
     */
    public Child getChildReference(String objectType, String objid)
    {
        return (Child)m_TreeInstMap.get(objectType + objid);
    }
    
    /**
     * @return the keys (object type + objid) of all members in the tree
     */
    public Set getKeys()
    {
        // This is the map's live key view, not a copy, so removing a key through it also removes
        // that member from the index.
        return m_TreeInstMap.keySet();
    }
}
