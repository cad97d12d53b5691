package com.dalvatec.procmgr.data;

import com.dalvatec.cbo.Session;

/**
 * Only static helpers; the private constructor prevents instances.
 */
final public class GroupBranchBuilder
{

    private GroupBranchBuilder()
    {

    }

    /**
     * This method returns the function group branch object
     * which is acting as a holder object for this functionBranch.
     * 
     * If this function is not member of function group(or any group in hierarchy),
     * null wil be returned.
     * 
     * @param clfySession
     * @param processObjid
     * @param child
     */
    public static GroupBranch getParent(Session clfySession, String processObjid, Child child)
    {
        // Builds the whole process tree through the factory on every call.
        ProcessTree processTree = ProcessTreeFactory.getInstance().buildByObjid(clfySession,
                processObjid);
        return getParent(clfySession, processTree, child);
    }

    public static GroupBranch getParent(Session clfySession, ProcessTree processTree, Child child)
    {
        // Entire hierarchy must be built before calling this method.
        // This method will fetch functionbranch,if it is already present
        // in the processTree

        GroupBranch groupBranch = null;
        Parent parent = null;

        // Without a function objid the tree is never searched and the result is null.
        if (child.getFunctionObjid() == null)
        {
            return null;
        }

        Child childFromTree = processTree.getChildReference(clfySession, child.getFunctionObjid());
        // When the tree holds a subprocess branch for this function, that branch's parent in the
        // tree is used. Otherwise the passed child's own parent is used.
        if (childFromTree instanceof SubProcessBranch)
        {
            parent = childFromTree.getParent();
        } else
        {
            parent = child.getParent();
        }

        if (parent == null)
        {
            return null;
        }

        // Any other kind of parent, for example a process tree, gives null.
        if (parent instanceof GroupBranch)
        {
            groupBranch = (GroupBranch) parent;
        } else if (parent instanceof SubProcessBranch)
        {
            groupBranch = getGroupBranch(clfySession, (SubProcessBranch) parent);
        }
        return groupBranch;
    }

    /**
     * Get the group branch that this subprocess belongs to.
     * Creates the group branch out of subprocess and parent/target
     * process by collapsing them.
     * 
     * @param clfySession
     * @param subProcessBranch
     */

    public static GroupBranch getGroupBranch(Session clfySession, SubProcessBranch subProcessBranch)
    {
        ProcessTree subProcessTree = null;

        // With flags 0 the exact subprocess objid is built. Any nonzero value builds via
        // buildLatest from the process id.
        if (subProcessBranch.getSubProcessVO().getFlags() == 0)
        {
            subProcessTree = ProcessTreeFactory.getInstance().buildByObjid(clfySession,
                    subProcessBranch.getSubProcessVO().getObjid());
        } else
        {
            subProcessTree = ProcessTreeFactory.getInstance().buildLatest(clfySession,
                    subProcessBranch.getSubProcessVO().getProcessId(),
                    subProcessBranch.getSubProcessVO().getObjid());
        }

        return getDummyGroupBranch(subProcessBranch, subProcessTree);
    }

    public static GroupBranch getGroupBranch(Session clfySession, ProcessTree processTree,
            GroupInstVO groupInstVO)
    {
        GroupBranch groupBranch = null;
        Child child = null;
        String functionObjid = groupInstVO.getRelFunctionObjid();

        child = processTree.getChildReference(clfySession, functionObjid);
        if (child instanceof GroupBranch)
        {
            groupBranch = (GroupBranch) child;
        } else if (child instanceof SubProcessBranch)
        {
            String groupObjid = groupInstVO.getRelGroupObjid();
            // Here the subprocess tree is built from the group instance's group objid, not from
            // the subprocess VO.
            ProcessTree subProcessTree = ProcessTreeFactory.getInstance().buildByTopLevelGroupObjid(
                    clfySession, groupObjid);

            groupBranch = getDummyGroupBranch((SubProcessBranch) child, subProcessTree);
        }

        return groupBranch;
    }

    private static GroupBranch getDummyGroupBranch(SubProcessBranch subProcessBranch,
            ProcessTree subProcessTree)
    {
        GroupBranch topLevelGroupBranch = subProcessTree.getTopLevelGroup();

        // Collapse two objects and create new group branch object containing
        // combination of properties of both.

        GroupVO topLevelGroupVO = topLevelGroupBranch.getGroupVO();
        GroupVO groupVO = new GroupVO();
        // The top-level group is copied first and the subprocess second. Any field both of them
        // write therefore ends up with the subprocess value.
        topLevelGroupVO.copyData(groupVO);
        subProcessBranch.getSubProcessVO().copyData(groupVO);

        // The children list is a copy, but the children are shared, and their parent still points
        // at the original top-level group. The error and cancel children are shared as well.
        GroupBranch dummyGroupBranch = new GroupBranch(groupVO, topLevelGroupBranch.getChildren(),
                topLevelGroupBranch.getErrorChild(), topLevelGroupBranch.getCancelChild(),
                subProcessBranch.getBelongsErrorFunction());

        // Takes the process objid from the subprocess branch; no process tree is attached.
        dummyGroupBranch.setProcessObjid(subProcessBranch.getProcessObjid());
        return dummyGroupBranch;
    }
}
