package com.dalvatec.procmgr.data;

import java.util.BitSet;

/**
 * Base class for value objects with one dirty bit per attribute id. Bit 0 is reserved for the
 * objid.
 */
public class DirtyValueObject extends ValueObject implements DirtyBits
{
  static final long serialVersionUID = 5278971058559701665L;

  private BitSet  m_DirtyBits = null;

  public static final int ATTR_ID_OBJID  = 0;
  private String m_Objid = null;

  /**
   * Constructor with <i>objectType</i> and total number of data attributes
   * of the class derived from this class.
   */
  public DirtyValueObject(String objectType, int numberAttributes)
  {
    super(objectType);
    // The count is only a size hint. BitSet rounds it up to whole words, so 9 attributes give
    // size() 64.
    m_DirtyBits = new BitSet(numberAttributes);
  }

  public BitSet getDirtyBits()
  {
    // Returns a copy, so changes to it do not affect this object's dirty state.
    return((BitSet)m_DirtyBits.clone());
  }

  /**
   * Returns <I>true</I> if the attribute specified by <i>attrId</i> is
   * dirty and should be updated to the database; <I>false</I> otherwise.
   */
  public boolean isAttributeDirty(int attrId)
  {
    return(m_DirtyBits.get(attrId));
  }

  public void setAllDirtyBits(boolean dirtyFlag)
  {
    if (dirtyFlag) {
      // Loops to size(), so every allocated bit is set, including bits past the last attribute id.
      for (int i = 0, c = m_DirtyBits.size(); i < c; i++)
        m_DirtyBits.set(i);
    } else {
      for (int i = 0, c = m_DirtyBits.size(); i < c; i++)
        m_DirtyBits.clear(i);
    }
  }

  public void setAttributeDirtyState(int attrId, boolean dirtyFlag)
  {
    if (dirtyFlag) {
      m_DirtyBits.set(attrId);
    } else {
      m_DirtyBits.clear(attrId);
    }
  }

  /**
   * Returns <I>true</I> if some of the attributes in the object is
   * dirty; <I>false</I> otherwise.
   */
  public boolean isDirty()
  {
    for (int i = 0, c = m_DirtyBits.size(); i < c; i++)
      if (m_DirtyBits.get(i)) return(true); // if any bit is set, return true
    return(false); // no bits set so return false
  }

  /**
   * Stores the value and marks the attribute dirty only when it differs by null-safe equals. It
   * never clears a bit. Returning the value lets the caller assign in one expression.
   */
  protected Object setAttribute(Object member, Object value, int attrId)
  {
    if (!areEqual(member, value))
      setAttributeDirtyState(attrId, true);
    return(value);
  }

  protected int setAttribute(int member, int value, int attrId)
  {
    if (member != value)
      setAttributeDirtyState(attrId, true);
    return(value);
  }

  protected float setAttribute(float member, float value, int attrId)
  {
    if (member != value)
      setAttributeDirtyState(attrId, true);
    return(value);
  }

  public void setObjid(String objid)
  {
    // An equal objid, including null replaced by null, leaves both the field and its bit
    // untouched.
    if (areEqual(m_Objid, objid))
      return;
    else
      m_Objid = objid;

    setAttributeDirtyState(ATTR_ID_OBJID, true);
  }

  public String getObjid() { return(m_Objid); }

  /**
   * Static method for null-safe object comparison.
   */
  public static boolean areEqual(Object object1, Object object2)
  {
    boolean retVal = false;

    if (object1 == null) {
      if (object2 == null)
        retVal = true;
    } else {
      if (object2 != null)
        retVal = object1.equals(object2);
    }

    return(retVal);
  }
}
