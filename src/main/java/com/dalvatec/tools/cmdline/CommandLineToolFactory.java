/*
 * Maps a tool name from the command line to a new tool instance, matching either constant without
 * regard to case. A null, blank or unknown name yields null, which the caller reports as an
 * unrecognized tool.
 */
package com.dalvatec.tools.cmdline;

/**
 * CommandLineToolFactory
 */
class CommandLineToolFactory
{
  static final public String TOOL_XFILTER_EDITOR = "XFilterEditor";
  static final public String TOOL_SUBCLASS_WIZARD = "SubclassWizard";

  static public ICommandLineTool getTool(String toolName)
  {
    ICommandLineTool tool = null;

    if(toolName != null && toolName.trim().length() > 0)
    {
      if(toolName.compareToIgnoreCase(TOOL_XFILTER_EDITOR) == 0)
      {
        tool = new XFilterCommandLineTool();
      }
      else if(toolName.compareToIgnoreCase(TOOL_SUBCLASS_WIZARD) == 0)
      {
        tool = new SubclassWizardCmdLineTool();
      }
    }

    return tool;
  }

}
