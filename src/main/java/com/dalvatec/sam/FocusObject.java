package com.dalvatec.sam;

import com.dalvatec.cbo.Session;

import java.io.Serializable;

/**
 * A serializable object identified by type and id, which can be set directly or from an external
 * or fromClarifyId identifier.
 */
public interface FocusObject extends Serializable {
    public String getObjType();
    public String getObjid();
    public void setObjType(String objType);
    public void setObjid(String objid);
	public void fromExternId(Session session, String externId);
    public void fromClarifyId(String clarifyId);
}
