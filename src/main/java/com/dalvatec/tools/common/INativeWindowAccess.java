/*
 * Contract for objects that expose a result string and a window title.
 */
package com.dalvatec.tools.common;

public interface INativeWindowAccess {
    public abstract String getResult();
    public abstract String getWindowTitle();
}
