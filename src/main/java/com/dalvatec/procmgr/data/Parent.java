/*
 * Serializable tree-node contract that exposes children both as a list and by index.
 */
package com.dalvatec.procmgr.data;

import java.io.Serializable;
import java.util.List;

public interface Parent extends Serializable{

	public List getChildren();

	public Child getChildAt(int i);
}
