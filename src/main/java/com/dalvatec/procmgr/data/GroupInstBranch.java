package com.dalvatec.procmgr.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
*<br>
*Title:Implements the branch of a GroupInstVO. A GroupInstBranch
*       has a parent and one or more children. The GroupInstBranch keeps a
*       map of all the children for easy searching. It also keeps a map indicating the number
*       of children per function objid.
*<br>
*<br>
*
**/

public class GroupInstBranch implements Parent, Child
{
    static final long serialVersionUID = -7114206646203518428L;

    // instance vo
    private GroupInstVO m_GroupInstVO = null;

    // children
    private List m_Children = null;

    // parent
    private Parent m_Parent = null;

    // child map
    private HashMap m_ChildMap = null;

    // number of children map
    private HashMap m_NumberChildrenMap = null;


    protected GroupInstBranch()
    {
        m_Children = new ArrayList();
        m_ChildMap = new HashMap();
        m_NumberChildrenMap = new HashMap();
    }


    protected GroupInstBranch(Parent parent)
    {
        m_Parent = parent;
        m_Children = new ArrayList();
        m_ChildMap = new HashMap();
        m_NumberChildrenMap = new HashMap();
    }


    protected void setGroupInstVO(GroupInstVO groupInstVO)
    {
        m_GroupInstVO = groupInstVO;
    }


    public GroupInstVO getGroupInstVO()
    {
        return m_GroupInstVO;
    }


    public ValueObject getValueObject()
    {
        return getGroupInstVO();
    }


    protected void clearChildren()
    {
        m_Children.clear();
        m_ChildMap.clear();
        m_NumberChildrenMap.clear();
    }


    protected void addChild(Child child)
    {
        // set the parent of this child to me
        child.setParent(this);

        // add the child to my children
        m_Children.add(child);

        // add child to the map of children
        StringBuffer key = new StringBuffer();
        // The map key is the function objid, a colon and the iteration seq number, for example
        // "F1:2"; getChild and containsChild must build the same form. The child's value object
        // must be an InstanceVO or this cast throws.
        key.append(child.getFunctionObjid()).append(":").append(((InstanceVO) child.getValueObject()).getIterationSeqNumber());
        Object replacedChild = m_ChildMap.put(key.toString(), child);

        // increment the number of children for this function
        Integer childNumber = (Integer) m_NumberChildrenMap.get(child.getFunctionObjid());
        // The count is kept per function objid only, so it totals every iteration of that
        // function.
        if (replacedChild == null)
            m_NumberChildrenMap.put(child.getFunctionObjid(), (childNumber == null ? new Integer(1) : new Integer(childNumber.intValue() + 1)));
    }


    public Child getChild(String functionObjid, int iterSeqNumber)
    {
        return (Child) m_ChildMap.get(functionObjid + ":" + Integer.toString(iterSeqNumber));
    }


    public Child getChildAt(int i)
    {
        return (Child) m_Children.get(i);
    }


    public List getChildren()
    {
        // A copy is returned so callers can change the list without changing this branch.
        return new ArrayList(m_Children);
    }


    public List getChildren(String functionObjid)
    {
        ArrayList children = new ArrayList();

        // Probes seq numbers 0, 1, 2 and so on, skipping gaps, until the count for the function is
        // reached; children at seq 0 and 3 take four probes. The result is in seq number order,
        // not the order the children were added.
        int numberChildren = numberOfChildren(functionObjid);
        int childrenFound = 0;
        int iterSeqNumber = 0;
        Child child = null;
        while (childrenFound < numberChildren)
        {
            // get the child at this iteration seq number
            child = (Child) m_ChildMap.get(functionObjid + ":" + Integer.toString(iterSeqNumber++));

            if (child != null)
            {
                children.add(child);
                childrenFound++;
            }
        }

        return children;
    }


    public int numberOfChildren()
    {
        return m_Children.size();
    }


    public int numberOfChildren(String functionObjid)
    {
        Integer childNumber = (Integer) m_NumberChildrenMap.get(functionObjid);

        return (childNumber == null ? 0 : childNumber.intValue());
    }


    public boolean containsChild(String functionObjid, int iterSeqNumber)
    {
        return (m_ChildMap.containsKey(functionObjid + ":" + Integer.toString(iterSeqNumber)));
    }


    public void setParent(Parent parent)
    {
        m_Parent = parent;
    }


    public Parent getParent()
    {
        return m_Parent;
    }


    public String getObjectType()
    {
        return (m_GroupInstVO != null ? m_GroupInstVO.getObjectType() : null);
    }


    public String getObjid()
    {
        return (m_GroupInstVO != null ? m_GroupInstVO.getObjid() : null);
    }


    public String getFunctionObjid()
    {
        return (m_GroupInstVO != null ? m_GroupInstVO.getRelFunctionObjid() : null);
    }


    public int getFunctionType()
    {
        return (m_GroupInstVO != null ? m_GroupInstVO.getFunctionType() : 0);
    }


    public int getFunctionSeqNo()
    {
        return (m_GroupInstVO != null ? m_GroupInstVO.getFunctionSeqNo() : 0);
    }

}
