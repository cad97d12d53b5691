/*
 * Models one group node of a process tree. It wraps a GroupVO and sorts its children into an
 * ordered list plus one error child and one cancel child, chosen by each child's function type. A
 * branch is both a parent and a child, so nodes nest, and the parent constructor passes down
 * whether the node lies under an error function. setProcessTree stores the tree link and the
 * process objid together, while setProcessObjid sets only the objid.
 */
package com.dalvatec.procmgr.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines a Group branch object.
 */
public class GroupBranch implements Parent, Child
{

    static final long serialVersionUID = 7575201036347454327L;


    private GroupVO m_GroupVO = null;
    private List m_Children = null;

    private Child m_ErrorChild = null;
    private Child m_CancelChild = null;

    private Parent m_Parent = null;
    private ProcessTree m_ProcessTree = null;

    private String m_ProcessObj = null;

    private boolean m_BelongsErrorFunction = false;


    /**
     * Protected default ctor.
     */
    protected GroupBranch()
    {
        super();
        m_Children = new ArrayList();
    }


    /**
     * Protected parent ctor.
     */
    protected GroupBranch(GroupBranch parent)
    {
        super();
        m_Parent = parent;
        m_Children = new ArrayList();

        // A branch is marked when its direct parent is an error function (type 1) or is already
        // marked, so the mark reaches every descendant built through this constructor. The parent
        // needs a GroupVO here because isErrorFunction reads it.
        if (parent.isErrorFunction() || parent.belongsErrorFunction())
        {
            m_BelongsErrorFunction = true;
        }
    }


    /**
     * Stores the given list itself, not a copy, so later addChild calls add into the caller's
     * list. The children's parent links are not changed here.
     */
    public GroupBranch(GroupVO groupVO, List children, Child errorChild, Child cancelChild,
            boolean belongsErrorFunction)
    {
        super();
        m_GroupVO = groupVO;
        m_Children = children;

        m_ErrorChild = errorChild;
        m_CancelChild = cancelChild;

        m_BelongsErrorFunction = belongsErrorFunction;
    }


    /**
     * Set GroupVO.
     */
    protected void setGroupVO(GroupVO groupVO)
    {
        m_GroupVO = groupVO;
    }


    /**
     * Get GroupVO.
     */
    public GroupVO getGroupVO()
    {
        return m_GroupVO;
    }


    /**
     * Get the value object.
     */
    public ValueObject getValueObject()
    {
        return m_GroupVO;
    }


    /**
     * Add a child; error (type 1) and cancel (type 2) children are kept apart.
     */
    protected void addChild(Child child)
    {
        // The parent link is set before the child is filed. A second error or cancel child
        // replaces the first, and the replaced child keeps this branch as its parent. Any type
        // other than 1 or 2, including 0, goes into the ordinary list.
        child.setParent(this);

        if (child.getFunctionType() == 1)
        {
            m_ErrorChild = child;
        } else if (child.getFunctionType() == 2)
        {
            m_CancelChild = child;
        } else
        {
            m_Children.add(child);
        }
    }


    /**
     * Get Child.
     */
    public Child getChildAt(int i)
    {
        return (Child) m_Children.get(i);
    }


    /**
     * Get all children.
     */
    public List getChildren()
    {
        // Returns a new list on each call, so callers can change it without touching this branch.
        // The child objects themselves are shared.
        return new ArrayList(m_Children);
    }


    /**
     * Get the error child.
     */
    public Child getErrorChild()
    {
        return m_ErrorChild;
    }


    /**
     * Get the cancel child.
     */
    public Child getCancelChild()
    {
        return m_CancelChild;
    }


    /**
     * Get number of children.
     */
    public int numberOfChildren()
    {
        // Counts only the ordinary children and leaves out the error and cancel children, so
        // getChildAt(i) accepts 0 to numberOfChildren()-1.
        return m_Children.size();
    }


    /**
     * Implementation of setParent.
     */
    public void setParent(Parent parent)
    {
        m_Parent = parent;
    }


    /**
     * Implementation of getParent.
     */
    public Parent getParent()
    {
        return m_Parent;
    }


    /**
     * Set the associated process tree.
     */
    protected void setProcessTree(ProcessTree processTree)
    {
        m_ProcessTree = processTree;
        // Needs a process tree that has a ProcessVO, or a NullPointerException is thrown.
        // getProcessObjid returns the cached objid until setProcessObjid replaces it.
        m_ProcessObj = m_ProcessTree.getProcessVO().getObjid();
    }


    /**
     * Get the root process tree.
     */
    public ProcessTree getProcessTree()
    {
        return m_ProcessTree;
    }


    public String getObjectType()
    {
        if (m_GroupVO != null)
        {
            return m_GroupVO.getObjectType();
        } else
        {
            return null;
        }
    }


    public String getObjid()
    {
        if (m_GroupVO != null)
        {
            return m_GroupVO.getObjid();
        } else
        {
            return null;
        }
    }


    public String getFunctionObjid()
    {
        if (m_GroupVO != null)
        {
            return m_GroupVO.getFunctionObjid();
        } else
        {
            return null;
        }
    }


    public int getFunctionType()
    {
        if (m_GroupVO != null)
        {
            return m_GroupVO.getFunctionType();
        } else
        {
            return 0;
        }
    }


    public boolean belongsErrorFunction()
    {
        return m_BelongsErrorFunction;
    }


    /**
     * Returns true if Error Function.
     */
    public boolean isErrorFunction()
    {
        // Unlike getFunctionType, this reads the GroupVO without a null check, so the branch must
        // have one.
        if (m_GroupVO.getFunctionType() == 1)
        {
            return true;
        } else
        {
            return false;
        }
    }


    /**
     * Set the associated process objid.
     */
    protected void setProcessObjid(String processObjid)
    {
        m_ProcessObj = processObjid;
    }


    public String getProcessObjid()
    {
        return m_ProcessObj;
    }
}
