package com.dalvatec.procmgr.data;

import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.data.dao.NotFoundException;
import com.dalvatec.procmgr.data.dao.ProcessDBUtil;
import com.dalvatec.procmgr.data.dao.TooManyException;
import com.dalvatec.xvo.ShowpageVo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Builds ProcessTree objects from the database on every call. Caching is left to
 * ProcessTreeFactory.
 */
public class ProcessTreeAssembler {

  protected ProcessTreeAssembler() {
  }

  /**
   * Constructs a ProcessTree for a definition object id. This method does
   * not verify if the process definition specified by the process object
   * id is 'active' or not.
   * 
   * @param cboSession
   * 
   * @param objid Definition object id.
   * 
   * @return ProcessTree representing the definition objects.
   * 
   * @see ProcessTree
   * @see ProcessVO
   */

  public ProcessTree getByObjid(Session cboSession, String objid) {
    ProcessTree processTree = new ProcessTree();
    ArrayList vos = null;
    
    // populateTree expects a ProcessVO at index 0 and the top-level GroupVO at index 1.
    vos = ProcessDBUtil.findProcDefByObjid(cboSession, objid);
    populateTree(cboSession, processTree, vos);
    vos = null;
    return processTree;
  }

  /**
   * Constructs a ProcessTree for a specific process revision.
   * 
   * @param id Process id that is used by the process definitions.
   * 
   * @param revision Revision of the process definitions.
   * 
   * @return ProcessTree representing the specific process definition
   *         objects.
   * 
   * @see ProcessTree
   * @see ProcessVO
   */
  public ProcessTree getByIdRevision(Session cboSession, String id,
                                     String revision) {
    return getByIdRevision(cboSession, id, revision, null);
  }

  
  public ProcessTree getByIdRevision(Session cboSession, String id,
                                     String revision, String execTag) {
    ProcessTree processTree = new ProcessTree();
    ArrayList vos = null;

    vos = ProcessDBUtil.findProcDefByIdRevision(cboSession, id, revision,
                                             execTag);
    populateTree(cboSession, processTree, vos);
    vos = null;    
    return processTree;
  }
  
  public ProcessTree getByTopLevelGroupObjid(Session cboSession,
                                             String topLevelGroupObjid) {
    ProcessTree processTree = new ProcessTree();
    ArrayList vos = null;

    // Only this variant turns "none found" and "more than one found" into a null return.
    // ProcessTreeFactory.buildByTopLevelGroupObjid checks for that null.
    try {
      vos = ProcessDBUtil.findProcDefByTopLevelGroupObjid(cboSession,
                                                       topLevelGroupObjid);
    }  catch (NotFoundException nfe) {
      return null;
    } catch (TooManyException tme) {
      return null;
    }
    populateTree(cboSession, processTree, vos);
    vos = null;    
    return processTree;
  }
  
  private void populateTree (Session clfySession, ProcessTree processTree, ArrayList vos) {
    // A list shorter than two entries, or in another order, fails here with
    // IndexOutOfBoundsException or ClassCastException.
    ProcessVO processVO =(ProcessVO)vos.get(0);
    processTree.setProcessVO(processVO);
    GroupVO groupVO =(GroupVO)vos.get(1);
    GroupBranch groupBranch = new GroupBranch();
    groupBranch.setGroupVO(groupVO);
    // The top-level group is not passed to setChildReference, so it never enters the tree map or
    // the child cache.
    groupBranch.setProcessTree(processTree);
    processTree.setTopLevelGroup(groupBranch);
    populateChildren(clfySession, processTree, groupBranch);
  }
  
  /**
   * Constructs the entire sub-branch for a specific GroupBranch. This
   * method adds ActionBranch, GroupBranch and SubProcessBranch Child
   * objects to the parent GroupBranch; it also populates child groups
   * recursively.
   * 
   * <p>
   * Each new Child is registered in the ProcessTree by its function
   * object id.
   * </p>
   * 
   * @param processTree ProcessTree to add the new handle.
   * 
   * @param groupBranch The parent GroupBranch that the children are added
   *        to.
   * 
   * @see ActionBranch
   * @see GroupBranch
   */
  protected void populateChildren(Session cboSession,
                                  ProcessTree processTree,
                                  GroupBranch groupBranch) {
    // Runs one query per group, and the recursion is as deep as the group nesting.
    ArrayList vos = ProcessDBUtil.findChildren(cboSession, groupBranch.getObjid());  
    Iterator ite = vos.iterator();
    while(ite.hasNext()) {
      ValueObject vo =(ValueObject) ite.next();
      if(vo instanceof ActionVO) {
        ActionBranch actionBranch = new ActionBranch(groupBranch);
        actionBranch.setActionVO((ActionVO) vo);
        // Each child takes the process objid of its parent group, so a whole subtree carries the
        // same value.
        actionBranch.setProcessObjid(groupBranch.getProcessObjid());
        groupBranch.addChild(actionBranch);
        processTree.setChildReference(actionBranch);
        // Every action of type 6 adds one showpage entry, so a page used by two such actions is
        // listed twice.
        if (actionBranch.getActionVO().getType() == 6) {
          ShowpageVo showpageVo = new ShowpageVo();
          showpageVo.setObjid(actionBranch.getActionVO().getShowPage().getObjid());
          showpageVo.setName(actionBranch.getActionVO().getShowPage().getName());
          showpageVo.setWbName(actionBranch.getActionVO().getShowPage().getWbName());
          processTree.setShowpage(showpageVo);
        }
      } else if(vo instanceof GroupVO) {
        GroupBranch childGroupBranch = new GroupBranch(groupBranch);
        // A child group with an empty CDO context takes its parent's context. The parent is filled
        // before recursion, so the inheritance carries down any number of levels.
        if (((GroupVO)vo).getCdoContext().size() <= 0) {
          ((GroupVO)vo).setCdoContext(groupBranch.getGroupVO().getCdoContext());
        }
        childGroupBranch.setGroupVO((GroupVO) vo);
        childGroupBranch.setProcessObjid(groupBranch.getProcessObjid());
        groupBranch.addChild(childGroupBranch);
        // The subtree is built before this group is registered. Nested children therefore enter
        // the tree map and cache before the group that contains them.
        populateChildren(cboSession, processTree, childGroupBranch);
        processTree.setChildReference(childGroupBranch);
      } else if(vo instanceof SubProcessVO) {
        SubProcessBranch subProcessBranch = new SubProcessBranch(groupBranch);
        subProcessBranch.setSubProcessVO((SubProcessVO) vo);
        subProcessBranch.setProcessObjid(groupBranch.getProcessObjid());
        groupBranch.addChild(subProcessBranch);
        // Sub-processes are not expanded here; their own contents are not loaded into this tree.
        processTree.setChildReference(subProcessBranch);
      }
    }
  }

}
