/*
 * Contract for editor panels that refresh, report unsaved changes and save.
 */
package com.dalvatec.daevtadmin;

public interface DceaGenericPanel {
	
	public void refresh();
	
	public boolean isDirty();

	public boolean save();

}
