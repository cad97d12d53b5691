package com.dalvatec.procmgr.data;

import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.data.dao.GroupInstDBUtil;
import com.dalvatec.procmgr.data.dao.ProcInstDBUtil;
import com.dalvatec.procmgr.engine.EngineContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds a GroupInstBranch with one level of children. Children come from the engine context for
 * in-memory instances and from the database otherwise.
 */
public class GIBAssembler
{


    /**
     * Retrieves a GroupInstVO by objid and returns it as a GroupInstBranch.
     */
    public static GroupInstBranch getByObjid(Session clfySession, EngineContext engineContext,
	    String groupInstObjid)
    {

	GroupInstVO groupInstVO = null;
        groupInstVO = engineContext.findGroupInstByObjid(groupInstObjid);
	// A new instance exists only in the engine context, so its children must be read from there. A
	// non-new copy found in the context is dropped and reloaded from the data store.
	if(groupInstVO != null && groupInstVO.IsNew() == true) {
		// In Memory object.
		return getByValueObject(clfySession, engineContext, groupInstVO);
	}

	// get it from the DataStore.
	groupInstVO = GroupInstDBUtil.findGroupInstByObjid(clfySession, groupInstObjid);
	// This overload reads children from the database only.
	return getByValueObject(clfySession, groupInstVO);
    }

    public static GroupInstBranch getByValueObject(Session clfySession, GroupInstVO groupInstVO)
    {
        GroupInstBranch groupInstBranch = new GroupInstBranch();
        groupInstBranch.setGroupInstVO(groupInstVO);
        populateChildren(clfySession, groupInstBranch);
	return groupInstBranch;
    }

    public static void populateChildren(Session clfySession, GroupInstBranch groupInstBranch)
    {
	// Clearing first means calling this again replaces the children instead of appending
	// duplicates.
	groupInstBranch.clearChildren(); //should not be any children

	//get children vo's from the DB using GroupInstDBUtil.
	List vos = GroupInstDBUtil.findChildren(clfySession, groupInstBranch.getObjid());
	Iterator iterator = vos.iterator();
	while (iterator.hasNext())
	{
	    // Only direct children are wrapped. Child group branches get no children of their own, and
	    // value objects of any other type are skipped without notice.
	    ValueObject vo = (ValueObject) iterator.next();

	    if (vo instanceof ActionInstVO)
	    {
		ActionInstBranch actionInstBranch = new ActionInstBranch(groupInstBranch);
		actionInstBranch.setActionInstVO((ActionInstVO) vo);

		// add the actionInstBranch as a child of groupInstBranch.
		groupInstBranch.addChild(actionInstBranch);
	    } else if (vo instanceof GroupInstVO)
	    {
		GroupInstBranch childGroupInstBranch = new GroupInstBranch(groupInstBranch);
		childGroupInstBranch.setGroupInstVO((GroupInstVO) vo);

		// add the childGroupInstBranch as a child of groupInstBranch.
		groupInstBranch.addChild(childGroupInstBranch);
	    } else if (vo instanceof SubProcessVO)
	    {
		// subprocess may not have a parent so ignore it.
	    }
	}
    }



    /**
     * Same as the database overload, but children are looked up in the engine context.
     */
    public static GroupInstBranch getByValueObject(Session clfySession, EngineContext engineContext,
	    GroupInstVO groupInstVO)
    {
        GroupInstBranch groupInstBranch = new GroupInstBranch();
        groupInstBranch.setGroupInstVO(groupInstVO);
        populateChildren(clfySession, engineContext, groupInstBranch);
	return groupInstBranch;
    }

    public static void populateChildren(Session clfySession, EngineContext engineContext,
	    GroupInstBranch groupInstBranch)
    {
	groupInstBranch.clearChildren(); //should not be any children

	//get children vo's from the engineContext.
	ArrayList vos = engineContext.findChildren(groupInstBranch.getObjid());
	Iterator iterator = vos.iterator();
	while (iterator.hasNext())
	{
	    ValueObject vo = (ValueObject) iterator.next();

	    if (vo instanceof ActionInstVO)
	    {
		ActionInstBranch actionInstBranch = new ActionInstBranch(groupInstBranch);
		actionInstBranch.setActionInstVO((ActionInstVO) vo);

		// add the actionInstBranch as a child of groupInstBranch.
		groupInstBranch.addChild(actionInstBranch);
	    } else if (vo instanceof GroupInstVO)
	    {
		GroupInstBranch childGroupInstBranch = new GroupInstBranch(groupInstBranch);
		childGroupInstBranch.setGroupInstVO((GroupInstVO) vo);

		// add the childGroupInstBranch as a child of groupInstBranch.
		groupInstBranch.addChild(childGroupInstBranch);
	    } else if (vo instanceof SubProcessVO)
	    {
		// subprocess may not have a parent so ignore it.
	    }
	}
    }

    /**
     * Populate Parent from database.
     * This populates only 1 level above groupInstBranch.
     * 
     * ie. Parent is a Branch/ProcInstTree object with a populated list.
     * However, parent's list will contain only 1 child; groupInstBranch.
     * 
     */
    public static Parent populateParent(Session clfySession, GroupInstBranch groupInstBranch)
    {
        Parent parent = null;
        // Both null and "0" mean there is no parent group. In that case the parent is looked up as
        // a process instance instead.
        if (groupInstBranch.getGroupInstVO().getRelParentGroupInstObjid() != null
                && !"0".equals(groupInstBranch.getGroupInstVO().getRelParentGroupInstObjid()))
        {
            GroupInstVO parentGroupInstVO = GroupInstDBUtil.findGroupInstByObjid(clfySession,
                    groupInstBranch.getGroupInstVO().getRelParentGroupInstObjid());
            GroupInstBranch parentGroupInstBranch = new GroupInstBranch();
            parentGroupInstBranch.setGroupInstVO(parentGroupInstVO);
            // The parent built here holds only this one child, not its full child list.
            parentGroupInstBranch.addChild(groupInstBranch);
            parent = parentGroupInstBranch;
        } else
        {
            ProcInstVO parentProcInstVO = ProcInstDBUtil.findProcInstByObjid(clfySession,
                    groupInstBranch.getGroupInstVO().getRelParentProcInstObjid());
            ProcInstTree parentProcInstTree = new ProcInstTree();
            parentProcInstTree.setProcInstVO(parentProcInstVO);

            // The group becomes the top-level group of a freshly built process instance tree,
            // loaded by the relation objid.
            parentProcInstTree.setTopLevelGroupInst(groupInstBranch);
            parent = parentProcInstTree;
        }
        return parent;
    }


    /**
     * Wrap groupInstVO in a branch whose parent is parentGroupInstBranch.
     */
    public static GroupInstBranch addGroupInstToParent(Session clfySession,
            GroupInstBranch parentGroupInstBranch, GroupInstVO groupInstVO)
    {
        GroupInstBranch groupInstBranch = new GroupInstBranch();
        groupInstBranch.setGroupInstVO(groupInstVO);
        // The link goes one way only: the new branch points at the parent, but the parent's child
        // list is left unchanged.
        groupInstBranch.setParent(parentGroupInstBranch);

        return groupInstBranch;
    }

    public static GroupInstBranch addSpecialGroupInstToParent(Session clfySession,
            GroupInstBranch parentGroupInstBranch, GroupInstVO groupInstVO, GroupInstVO topMostForegroundVO)
    {
        // Builds the same one-way link as addGroupInstToParent; topMostForegroundVO does not
        // change the result.
        GroupInstBranch groupInstBranch = new GroupInstBranch();
        groupInstBranch.setGroupInstVO(groupInstVO);
        groupInstBranch.setParent(parentGroupInstBranch);

        return groupInstBranch;
    }

    public static GroupInstBranch addGroupInstToTopLevel(Session clfySession,
            ProcInstVO parentProcInst, GroupInstVO groupInstVO)
    {

        // A new tree is created on every call, so two calls for the same process instance give
        // separate trees.
        ProcInstTree procInstTree = new ProcInstTree();
        procInstTree.setProcInstVO(parentProcInst);

        // make this group instance top level
        GroupInstBranch groupInstBranch = new GroupInstBranch();
        groupInstBranch.setGroupInstVO(groupInstVO);

        // populate the circular relationship
        groupInstBranch.setParent(procInstTree);
        procInstTree.setTopLevelGroupInst(groupInstBranch);

        return groupInstBranch;
    }
}
