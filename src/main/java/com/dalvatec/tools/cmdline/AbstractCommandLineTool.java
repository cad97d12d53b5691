package com.dalvatec.tools.cmdline;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * AbstractCommandLineTool
 *
 * This abstract class implements behaviour common to all the command line tools
 */
abstract public class AbstractCommandLineTool implements ICommandLineTool
{

  protected abstract void parseCmdLineArgs(String[] args);
  protected abstract void runTool();
  protected abstract boolean validateParameters();

  protected boolean init()
  {
    return true;
  }

  protected void cleanup()
  {
  }

  /**
   * Only null and "" are rejected; a string of spaces passes this check.
   */
  protected boolean isValidParameter(String param)
  {
    return (param != null && param.length() > 0);
  }

  protected void printToolUsage()
  {
    System.out.println(m_usage);
  }

  /**
   * A missing Windows look and feel is not fatal; the default stays in place.
   */
  protected void setLookAndFeel()
  {
    try
    {
      UIManager.setLookAndFeel(
        "com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    }
    catch(UnsupportedLookAndFeelException e)
    {
      System.out.println(
        "Unable to set Windows look and feel, using default LAF.");
    }
    catch(Exception e)
    {
      //Use the default.
    }
  }

  /**
   * Steps run in a fixed order: parse, validate, init, run, cleanup. Failed validation returns
   * before cleanup. A failed init still reaches cleanup.
   */
  public void start(String[] args)
  {
    //parse all the command line args
    parseCmdLineArgs(args);

    //validate the command line parameters
    if(!validateParameters())
    {
      printToolUsage();
      return;
    }

    //prepare for launching the tool
    if(init())
    {
      setLookAndFeel();
      //launch the tool
      runTool();
    }

    //cleanup code
    cleanup();
  }

  String m_usage = null;
}
