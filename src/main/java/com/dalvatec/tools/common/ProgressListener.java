/*
 * A callback interface that receives progress messages with a numeric progress value, and then a
 * final message.
 */
package com.dalvatec.tools.common;

public interface ProgressListener {
    
    public void onUpdateMsg( String strMsg, int nProgress );
    
    public void onFinishMsg( String strMsg );   
}
