package com.dalvatec.procmgr.data;

import java.util.BitSet;

/**
 * Tracks which attributes changed, one bit per attribute id, so that only dirty attributes need
 * writing.
 */
public interface DirtyBits
{
   public BitSet getDirtyBits();

   /**
    * Returns <I>true</I> if the attribute specified by <i>attrId</i> is
    * dirty and should be updated to the database; <I>false</I> otherwise.
    */
   public boolean isAttributeDirty(int attrId);

   /**
    * Sets or clears every tracked bit at once.
    */
   public void setAllDirtyBits(boolean dirtyFlag);

   public void setAttributeDirtyState(int attrId, boolean dirtyFlag);

   /**
    * Returns <I>true</I> if some of the attributes in the object is
    * dirty; <I>false</I> otherwise.
    */
   public boolean isDirty();
}
