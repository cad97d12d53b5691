package com.dalvatec.tools.cmdline;

/**
 * ICommandLineTool
 */

public interface ICommandLineTool
{
  /**
   * This method is called to launch a tool from the command line.
   */
  public void start(String[] args);
}
