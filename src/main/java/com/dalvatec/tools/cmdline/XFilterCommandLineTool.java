package com.dalvatec.tools.cmdline;

import com.dalvatec.tools.resource.CustResourceManager;
import com.dalvatec.tools.xfilter.ConfigureXFilterDlg;
import com.dalvatec.tools.xfilter.EditXFilterDlg;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * XFilterCommandLineTool
 */
public class XFilterCommandLineTool extends AbstractCBOCommandLineTool
{

  private String m_xFilter = null;

  public XFilterCommandLineTool()
  {
    super();
    m_usage = Messages.getString("XFilterCommandLineTool.XFilterEditorusage");
  }

  /**
   * Parses the command line arguments specific to the tool.
   */
  public void parseCmdLineArgs(String[] args)
  {
    super.parseCmdLineArgs(args);
  }

  private void printLoadingXFilterMsg()
  {
    System.out.println(Messages.getString("XFilterCommandLineTool.StatusMessage"));
  }

  /**
   * The status line is printed before base init, so it appears even if CBO init or login fails.
   */
  protected boolean init()
  {
    printLoadingXFilterMsg();
    return super.init();
  }

  /**
   * The hidden frame only owns the dialog and supplies its icon. The edit dialog is used only when
   * m_xFilter is non-blank; otherwise the configure dialog opens.
   */
  protected void runTool()
  {
    JFrame dummyFrame = new JFrame();
    ImageIcon img = CustResourceManager.getImageIcon("CustomizationCenterApp.gif");
    dummyFrame.setIconImage(img.getImage());

    dummyFrame.setVisible(false);
    JDialog dlg = null;
    if(m_xFilter == null || m_xFilter.trim().length() == 0)
    {
      dlg = new ConfigureXFilterDlg(dummyFrame);
    }
    else
    {
      dlg = new EditXFilterDlg(dummyFrame,m_xFilter);
    }
    dlg.show();
  }

  /**
   * Adds nothing to the base sequence; parse, validate, init, run and cleanup all come from
   * AbstractCommandLineTool.
   */
  public void start( String[] args )
  {
    /*
    call the base class's start.
    Parses the command line arguments for the tool.
    Validates the provided command parameters.
    Initializes the tool.
    Runs the tool.
    */
    super.start( args );
  }
}
