/*
 * Contract for a serializable object attached to a Parent; it reports its type, objid, function
 * details and value object.
 */
package com.dalvatec.procmgr.data;

import java.io.Serializable;

public interface Child extends Serializable
{
   public void setParent(Parent parent);
   public Parent getParent();
   public String getObjectType();
   public String getObjid();
   public String getFunctionObjid();
   public int getFunctionType();
   public ValueObject getValueObject();
}
