package com.dalvatec.tools.cmdline;

/**
 * RunToolFromCmdLine
 *
 * This class is used to run a tool from the command line.
 */
public class RunToolFromCmdLine
{
  /**
   * args[0] names the tool. The whole array, including that name, is passed to start().
   */
  public static void main(String[] args)
  {
    if(args == null || args.length < 1)
    {
      System.out.println(
        "Invalid usage. Please refer to documentation for usage options.");
      System.exit(-1);
    }

    //Get the requested tool.
    ICommandLineTool tool = CommandLineToolFactory.getTool(args[0]);
    if(tool == null)
    {
      System.out.println(
        "Specified tool name not recognized. Please refer to documentation for usage options.");
      System.exit(-1);
    }

    //Launch the tool.
    tool.start(args);

    // The exit code is 0 whatever the tool did. This also ends the JVM while Swing threads the
    // tool left behind are still alive.
    System.exit(0);
  }
}
