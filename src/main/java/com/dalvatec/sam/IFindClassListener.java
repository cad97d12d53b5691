/*
 * Callback that is handed a found class with its name and superclass.
 */
package com.dalvatec.sam;

public interface IFindClassListener {
   public void onFindClass(Class cls, String clsName, Class superCls);
}
