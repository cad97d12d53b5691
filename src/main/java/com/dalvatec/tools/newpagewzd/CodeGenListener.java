package com.dalvatec.tools.newpagewzd;

import com.dalvatec.tools.common.CompileListener;

/**
 * Listener to receive CodeGen processing event
 */
public interface CodeGenListener extends CompileListener{
  
  /**
   * fired when done with code generator
   */
  public void onFinish(String strCompPath);
  
  /**
  * when a file is generated, this callback is invoked 
  */  
  public void onGenerateFile(String libName);
}
