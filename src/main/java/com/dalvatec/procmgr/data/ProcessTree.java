package com.dalvatec.procmgr.data;

import com.dalvatec.cbo.Session;
import com.dalvatec.xvo.ShowpageVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <u>ProcessTree</u><br>
 * Represents a process 'tree'. A 'tree' contains all data that is
 * related to a defined process.
 * 
 * <p>
 * Each 'tree' contains one ProcessVO value object and at least one
 * GroupBranch. A GroupBranch to represent that the top-level group. The
 * top-level group will contain 0 or more ActionBranch and GroupBranch's
 * representing it's actions and groups.
 * </p>
 * 
 * <p>
 * The tree is populated by ProcessTreeAssembler. Referencing Child objects
 * is done using the m_TreeMap field; the m_TreeMap field stores named
 * association between funtion object id's and representative Child objects.
 * </p>
 * 
 * @see GroupBranch
 * @see ProcessVO
 * @see ActionBranch
 */

public class ProcessTree {

  static final long    serialVersionUID           = -7173674540789582588L;

  /**
   * ProcessVO for the ProcessTree. This is effectively the ProcessTree's
   * 'root' ValueObject.
   */
  private ProcessVO    m_ProcessVO                = null;

  /**
   * Top-Level GroupBranch tht will contain all other GroupBranch objects.
   */
  private GroupBranch  m_TopLevelGroup            = null;

  /**
   * Mapping of ValueObject links within the ProcessTree. The mapping of
   * all child objects is cached here upon creation. This allows a 'fast'
   * look up of an Child object in a ProcessTree -- it's not required that
   * the object tree be searched to find a unique Child component.
   */
  private Map       m_TreeMap                  = null;
                                                
  /**
   * The list of sub-processes which are direct children of this process.
   */
  private List      m_DirectSubProcesses       = null;

  /**
   * Starts as the shared immutable empty list. Adding to it would throw
   * UnsupportedOperationException, so setShowpage swaps in an ArrayList on the first add.
   */
  private List                 m_Showpages = Collections.EMPTY_LIST;
  
  /**
   * Constructs an instance of ProcessTree. This constructor if only
   * available to other classes within the package.
   */
  protected ProcessTree() {
    m_TreeMap = new HashMap();
    m_DirectSubProcesses = new ArrayList();
  }

  /*--------------------------------------------------------------------
  *                         Accessor Methods                         *
  --------------------------------------------------------------------*/
  /**
   * Sets the ProcessVO object that is associated to this ProcessTree. As
   * its only intended to be used by the factory the method is not
   * publicly available in the API.
   * 
   * @param processVO The valid ProcessVO instance to set.
   * 
   * @see ProcessVO
   */
  protected void setProcessVO(ProcessVO processVO) {
    m_ProcessVO = processVO;
  }

  /**
   * Gets the ProcessVO for the ProcessTree. Please note that this is not
   * the ProcessVO 'related' to the object, but instead the ProcessVO that
   * is the object in this ProcessTree context.
   * 
   * @return The ProcessVO that represents this ProcessTree.
   */
  public ProcessVO getProcessVO() {
    return m_ProcessVO;
  }

  /**
   * Sets the top-level GroupBranch.
   * 
   * @param topLevelGroup Top-Level GroupBranch for the ProcessTree.
   * 
   * @see GroupBranch
   */
  protected void setTopLevelGroup(GroupBranch topLevelGroup) {
    m_TopLevelGroup = topLevelGroup;
  }

  /**
   * Gets the top-level group associated to this ProcessTree. The top-level
   * group is the group that represents 'root' group and all of its
   * sub-components.
   * 
   * @return The top-level GroupBranch.
   * 
   * @see GroupBranch
   */
  public GroupBranch getTopLevelGroup() {
    return m_TopLevelGroup;
  }

  /**
   * Gets an indexed Child component of the ProcessTree. Please note that
   * the Children of ProcessTree object is the top-level group for the
   * processs.
   * 
   * @param index The index position for the desired Child object.
   * 
   * @return The requested Child object.
   * 
   * @see ActionBranch
   * @see GroupBranch
   */
  public Child getChildAt(int index) {
    // Requires the top-level group to be set first, otherwise this throws NullPointerException.
    return m_TopLevelGroup.getChildAt(index);
  }

  /**
   * Gets a list of all the Child objects in this ProcessTree.
   * 
   * @return The list of Child objects.
   * 
   * @see ActionBranch
   * @see GroupBranch
   */
  public List getChildren() {
    return m_TopLevelGroup.getChildren();
  }

  /**
   * Adds an reference to a Child object in the ProcessTree. The Child is
   * cached by the function object id; this becomes its unique handle.
   * 
   * @param child The Child object to add to the ProcessTree.
   * 
   * @see ActionBranch
   * @see GroupBranch
   */
  protected void setChildReference(Child child) {
    // A later child with the same function objid replaces the earlier one, both here and in the
    // factory-wide cache.
    m_TreeMap.put(child.getFunctionObjid(), child);
    if (child instanceof SubProcessBranch) {
      // Keeps the sub-process value object, not the branch itself.
      m_DirectSubProcesses.add(child.getValueObject());
    }
    // The factory-wide cache outlives this tree until ProcessTreeFactory.remove or clear drops the
    // entry.
    ProcessTreeFactory.getInstance().cacheChild(child.getFunctionObjid(),
                                                child);
  }

  /**
   * Gets a Child object for a given function object id.
   * 
   * <p>
   * If the child object id is either null or equal to 0 the top-level
   * group for the 'tree' is returned.
   * </p>
   * 
   * @param functionObjid The function object id associated to the Child.
   * 
   * @return The desired Child object or null.
   * 
   * @see ActionBranch
   * @see GroupBranch
   */
  public Child getChildReference(Session clfySession, String functionObjid) {
    // Null or "0" means the top-level group. The top-level group is never put in the tree map, so
    // this is the only way to reach it here.
    if (functionObjid == null || "0".equals(functionObjid)) {
      return getTopLevelGroup();
    } else {
      // The lookup goes through the factory-wide cache, not m_TreeMap, so it can return a child
      // that belongs to another process tree.
      Child child = ProcessTreeFactory.getInstance()
                                      .getChildFromCache(functionObjid);

      if (child == null) {
        // On a miss, this builds the tree that owns the child, which caches all of its children as
        // a side effect, then reads the cache again. The result can still be null.
        ProcessTreeFactory.getInstance()
                          .buildByChildFunctionObjId(clfySession,
                                                     functionObjid);
        child = ProcessTreeFactory.getInstance()
                                  .getChildFromCache(functionObjid);
      }

      return child;
    }
  }

  /**
   * Gets the complete Map containing all the Child objects within the
   * ProcessTree. The Map uses function object id as its handle to a given
   * Child component.
   * 
   * @return Map of Child objects.
   * 
   * @see Map
   * @see ActionBranch
   * @see GroupBranch
   */
  public Map getTreeMap() {
    // Returns the live map, not a copy. ProcessTreeFactory.remove iterates its keys to evict
    // cached children.
    return m_TreeMap;
  }
  
  protected void setShowpage(ShowpageVo showpage) {
    // After the first add the list is never empty, so the replacement happens once. getShowpages
    // hands out this live list.
    if (m_Showpages.isEmpty()) {
      m_Showpages = new ArrayList();
    }
    m_Showpages.add(showpage);
  }

  /**
   * Gets showpage list for this tree.
   */
  public List getShowpages() {
    return m_Showpages;
  }
  
}
