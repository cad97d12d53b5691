/*
 * Declares access to nested business objects by relation group, plus depth, depth-increment and
 * recursive-query settings.
 */
package com.dalvatec.cbo;

public abstract interface Nested{

	public Base getNestedBO();
	public boolean isTopLevel();
	public Base getNestedBOAt(int relGroup);
	public int getDepth();
	public void setDepth(int depth);
	public int getDepthIncr();
	public void setDepthIncr(int depthIncr);
	public boolean getEnableRecursiveQuery();
	public void setEnableRecursiveQuery(boolean enable);


}
