/*
 * Callback that receives progress text, one message string per update.
 */
package com.dalvatec.tools.common;

public interface CompileListener
{
    void onUpdateMsg( String currentMessage );
}
