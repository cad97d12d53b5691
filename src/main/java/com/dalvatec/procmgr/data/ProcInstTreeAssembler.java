package com.dalvatec.procmgr.data;

import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.ProcessManagerException;
import com.dalvatec.procmgr.data.dao.GroupInstDBUtil;
import com.dalvatec.procmgr.data.dao.ProcInstDBUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Assembles the proc_inst_tree hierarchical structure and returns it to
 * the caller.
 * 
 */
public class ProcInstTreeAssembler 
{
    private final static String CLASS_NAME = "ProcInstTreeAssembler";

    /**
     * Default constructor.
     */
    protected ProcInstTreeAssembler()
    {
    
    }
            
    /**
     * Retrieve a specific value object.
     * @param clfySession Clarify Session object.
     * @param procInstObjid Objid of the top level proc instance for which we are
     * returning the tree instance.
     * @return new instance of ProcInstTree value object.
     */
    public ProcInstTree getByObjid(Session clfySession, String procInstObjid)
    {
        ProcInstTree procInstTree = new ProcInstTree();
        ArrayList vos = null;
        
        //Retrieve proc_inst and group_inst records that represent the top of the tree
        vos = ProcInstDBUtil.findRootProcInstByObjid(clfySession, procInstObjid);
        
        // Relies on the order of the returned list: index 0 is the proc_inst and index 1 is its
        // top group_inst. Fewer than two entries fails with IndexOutOfBoundsException, and any
        // other order fails with ClassCastException.
        ProcInstVO procInstVO = (ProcInstVO)vos.get(0);
        procInstTree.setProcInstVO(procInstVO);
        
        GroupInstVO groupInstVO = (GroupInstVO)vos.get(1);
        
        GroupInstBranch groupInstBranch = new GroupInstBranch();
        // setTopLevelGroupInst reads the branch's object type and objid at once to build its index
        // key. The branch must therefore be set up before that call.
        groupInstBranch.setGroupInstVO(groupInstVO);
        
        //Top level GroupInst is a child of ProcInst
        groupInstBranch.setParent(procInstTree);
        //Save the top GroupInst object for our tree 
        procInstTree.setTopLevelGroupInst(groupInstBranch);
        
        // Fills the whole tree depth-first, with one findChildren query per group.
        populateChildren(clfySession, procInstTree, groupInstBranch);
        
        vos = null;
        
        return procInstTree;
    }
    
    /**
     * Recursively retrieve the children for the passed GroupInstBranch.
     * @param clfySession the Session
     * @param procInstTree the ProcInstTree instance for the current tree
     * @param groupInstBranch the parent GroupInstBranch for which we retrieve
     * the children.
     */
    protected void populateChildren(Session clfySession, ProcInstTree procInstTree, GroupInstBranch groupInstBranch)
    {
        // Children keep the order of this list. Each child group is added and indexed before its
        // own children are loaded, and the recursion depth equals the group nesting depth.
        List vos = GroupInstDBUtil.findChildren(clfySession, groupInstBranch.getObjid());
        
        //Iterate through returned children
        Iterator iterator = vos.iterator();
        ValueObject vo;
        while ( iterator.hasNext() )
        {
            vo = (ValueObject)iterator.next();
            
            //If we have an ActionInst, create new ActionInstBranch
            if ( vo instanceof ActionInstVO )
            {
                ActionInstBranch actionInstBranch = new ActionInstBranch(groupInstBranch);
                actionInstBranch.setActionInstVO((ActionInstVO)vo);
                
                //Add the new branch to the parent group
                groupInstBranch.addChild(actionInstBranch);
                //Save reference in the tree
                procInstTree.setChildReference(actionInstBranch);
                
            }
            //If we have a GroupInst, create new GroupInstBranch
            else if ( vo instanceof GroupInstVO )
            {
                GroupInstBranch childGroupInstBranch = new GroupInstBranch(groupInstBranch);
                childGroupInstBranch.setGroupInstVO((GroupInstVO)vo);
                
                groupInstBranch.addChild(childGroupInstBranch);
                //Save reference in the tree
                procInstTree.setChildReference(childGroupInstBranch);
                
                //Recursively loop through this group instance
                populateChildren(clfySession, procInstTree, childGroupInstBranch);
            }//If we retrieve something other than a GroupInstVO or ActionInstVO, something is wrong
            else
            {
                // The tree is left partly built at this point. The exception is not caught here or
                // in getByObjid, so no partial tree reaches the caller.
                throw new ProcessManagerException(clfySession, CLASS_NAME, "PM_UNEXPECTED_ERROR");
            }
        }
    }
}
