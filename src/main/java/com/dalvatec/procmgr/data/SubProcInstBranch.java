package com.dalvatec.procmgr.data;

import java.util.ArrayList;
import java.util.List;

/**
 * <u>SubProcInstBranch</u>
 */
public class SubProcInstBranch implements Parent, Child {

  static final long serialVersionUID = 2988567807969091851L;

  /**
   * ProcInstVO container represented with the SubProcInstBranch.
   */
  private ProcInstVO m_SubProcInstVO = null;

  /**
   * List of Child objects that are parented to the SubProcInstBranch.
   */
  private List       m_Children      = null;

  /**
   * The Parent object containing this SubProcInstBranch.
   */
  private Parent     m_Parent        = null;

  /**
   * Creates an instance of the SubProcInstBranch using the requested
   * Parent object a the parent.
   * 
   * @param parent
   */
  public SubProcInstBranch(Parent parent) {
    m_Parent = parent;
    m_Children = new ArrayList();
  }

  /*--------------------------------------------------------------------
  *                         Accessor Methods                         *
  --------------------------------------------------------------------*/
  /**
   * Sets the ProcInstVO for the SubProcInstBranch.
   * 
   * @param procInstVO The ProcInstVO to set to this Branch object.
   * 
   * @see ProcInstVO
   */
  protected void setProcInstVO(ProcInstVO procInstVO) {
    m_SubProcInstVO = procInstVO;
  }

  /**
   * Gets the ProcInstVO that represents this branch's component.
   * 
   * @return The ProcInstVO that 'is' this Branch.
   */
  public ProcInstVO getProcInstVO() {
    return m_SubProcInstVO;
  }

  /**
   * Gets the ValueObject representation of this branch component. this
   * ValueObject represents the specific instance data for this branch.
   * 
   * @return The ValueObject representation of this branch.
   */
  public ValueObject getValueObject() {
    return getProcInstVO();
  }

  /**
   * Adds a new Child object to the Parent. Please note this module adds a
   * new child to the end of it's child list.
   * 
   * @param child Child to add to the end of the child list.
   */
  protected void addChild(Child child) {
    // Reparents the child to this branch, overriding whatever parent the child was built with.
    child.setParent(this);
    m_Children.add(child);
  }

  /**
   * Gets a indexed Child component from the SubProcInstBranch.
   * 
   * @param index Index in the Child list to retrieve.
   * 
   * @return The requested Child component.
   * 
   * @see Child
   */
  public Child getChildAt(int index) {
    // Reads the live list, so an index out of range throws IndexOutOfBoundsException.
    return (Child) m_Children.get(index);
  }

  /**
   * Gets a List of the Child components that are parented to the
   * SubProcInstBranch.
   * 
   * @return The List of Child components.
   */
  public List getChildren() {
    // Returns a copy, so changes to the returned list do not affect this branch.
    return new ArrayList(m_Children);
  }

  /**
   * Sets the Parent to the Branch.
   * 
   * @param parent The instance of the Parent object container to add.
   */
  public void setParent(Parent parent) {
    m_Parent = parent;
  }

  /**
   * Gets the Parent that contains the SubProcInstBranch object.
   * 
   * @return The SubProcInstBranch's parent; null if there is no parent.
   */
  public Parent getParent() {
    return m_Parent;
  }

  /**
   * Gets the 'type' of object that is represented by the components of
   * the branch object.
   * 
   * @return A String containing the data for the component's type.
   */
  public String getObjectType() {
    // Requires setProcInstVO first, otherwise this throws NullPointerException; getObjid has the
    // same requirement.
    return m_SubProcInstVO.getObjectType();
  }

  /**
   * Gets the object id of this branch's component.
   * 
   * @return The String containing the object id.
   */
  public String getObjid() {
    return m_SubProcInstVO.getObjid();
  }

  /**
   * Implements the Child interface method; a sub-process instance has no
   * function object id, so this returns null.
   * 
   * @return null.
   */
  public String getFunctionObjid() {
    // Null here means ProcessTree.getChildReference treats this value as the top-level group.
    // Registering this branch through setChildReference would store it under a null key.
    return null;
  }

  /**
   * Implements the Child interface method; it currently returns 0.
   * 
   * @return Function 'type'.
   */
  public int getFunctionType() {
    // Always 0, whatever instance is held.
    return 0;
  }

}
