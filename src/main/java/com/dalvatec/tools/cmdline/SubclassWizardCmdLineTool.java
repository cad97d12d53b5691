/*
 * Runs a console loop that asks for a bean class name and an operation, then opens the matching
 * Swing subclass wizard. start has parseCmdLineArgs read the directory and package flags, and
 * validateParameters checks they are present. init then checks the values, reads the first bean
 * and operation from standard input, and only after that logs in through the base class. runTool
 * copies the settings into CustUtil's static fields. It then alternates between starting a wizard
 * and prompting again, until the exit ID 60 is chosen or input ends. m_beanName, m_beanType,
 * m_useXBean and m_pageID carry state between the steps, and m_pageID also serves as the exit
 * signal.
 */
package com.dalvatec.tools.cmdline;

import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.resource.CustResourceManager;
import com.dalvatec.tools.subclasswiz.ui.loadbean.LoadBeanWizard;
import com.dalvatec.tools.subclasswiz.ui.savebean.SaveBeanWizard;
import com.dalvatec.tools.subclasswiz.ui.workerbean.WorkerBeanForXBeanWizard;
import com.dalvatec.tools.subclasswiz.ui.workerbean.WorkerBeanWizard;
import com.dalvatec.tools.subclasswiz.ui.xbean.XBeanWizard;
import com.dalvatec.webframework.WorkerBeanImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * SubclassWizardCmdLineTool
 */
public class SubclassWizardCmdLineTool extends AbstractCBOCommandLineTool
{

  /**
   * getBeanType sets this for a worker bean whose instance reports a non-empty bean name. It
   * selects the XBean option table and the XBean worker wizard.
   */
  private boolean m_useXBean = false;
  private String m_beanName;
  /**
   * m_pageID holds the chosen operation ID, EXIT_SUBCLASS_WIZARD_ID when the user quits, or -1
   * after input that is not a number.
   */
  private int m_beanType, m_pageID = 1;
  /**
   * No option table uses 60, so the exit value never collides with an operation ID.
   */
  private final int EXIT_SUBCLASS_WIZARD_ID = 60;
  private final String EXIT_COMMAND = Messages.getString("SubclassWizardCmdLineTool.ExitCommand");
  private final String m_beanTypeUnknown = Messages.getString("SubclassWizardCmdLineTool.UnknownBeanTypeMessage");
  private String m_jspRootDirectory;
  private String m_javaSourceDir;
  private String m_javaOutputDir;
  private String m_customizationToolsDirectory;
  private String m_defaultPackage;
  private final String DIR_TOOLS = Messages.getString("SubclassWizardCmdLineTool.39");
  /**
   * init captures these streams. getBeanType and startWizard put them back with System.setOut and
   * System.setErr once their calls finish, so later prompts print to the captured streams.
   */
  static PrintStream m_sysOut = null;
  static PrintStream m_sysErr = null;
  private JFrame m_dummyFrame = null;
  /**
   * Both prompts share this one reader over System.in, so lines typed ahead stay in a single
   * buffer.
   */
  private static final BufferedReader s_stdIn = new BufferedReader(new InputStreamReader(System.in));

  private final String ARG_JAVA_SRC_DIR = "-java_source_dir";
  private final String ARG_JAVA_OUTPUT_DIR = "-java_output_dir";
  private final String ARG_DEFAULT_PACKAGE = "-default_package";

  /**
   * In every table the IDs are powers of two and the first entry is Create. startWizard and
   * getBeanNameAndOperationFromCommandLine rely on index 0 being Create.
   */
  private final SubclassWizOperationInfo[] LOADBEAN_OPTIONS =
  {
    new SubclassWizOperationInfo( 1L,
                                 "Create" ),
    new SubclassWizOperationInfo( 2L,
                                 "Add BO" ),
    new SubclassWizOperationInfo( 4L,
                                 "Add Child Loadbean" ),
    new SubclassWizOperationInfo( 8L,
                                 "Add Property" ),
    new SubclassWizOperationInfo( 16L,
                                 "Add Attribute" ),
    new SubclassWizOperationInfo( 32L,
                                 "Add Child BO" )
  };

  /**
   * Save bean IDs start at 2, so Create is 2 here. This is why the code compares against
   * options[0] rather than a fixed value.
   */
  private final SubclassWizOperationInfo[] SAVEBEAN_OPTIONS =
  {
    new SubclassWizOperationInfo( 2L,
                                 "Create" ),
    new SubclassWizOperationInfo( 4L,
                                 "Add By ID" )
  };

  private final SubclassWizOperationInfo[] WORKERBEAN_OPTIONS =
  {
    new SubclassWizOperationInfo(1L,
                                 "Create"),
    new SubclassWizOperationInfo(2L,
                                 "Add Loadbean"),
    new SubclassWizOperationInfo( 4L ,
                                 "Add Savebean")
  };

  private final SubclassWizOperationInfo[] WORKERBEAN_XBEAN_OPTIONS =
  {
    new SubclassWizOperationInfo(1L,
                                 "Create"),
    new SubclassWizOperationInfo(2L,
                                 "Add Load XBean"),
    new SubclassWizOperationInfo( 4L ,
                                 "Add Save XBean")
  };

  private final SubclassWizOperationInfo[] XBEAN_OPTIONS =
  {
    new SubclassWizOperationInfo( 1L,
                                 "Create" ),
    new SubclassWizOperationInfo( 2L,
                                 "Add BO" ),
    new SubclassWizOperationInfo( 4L,
                                 "Add Child XBean" ),
    new SubclassWizOperationInfo( 8L,
                                 "Add Property" ),
    new SubclassWizOperationInfo( 16L,
                                 "Add Child BO" ),
    new SubclassWizOperationInfo( 32L,
                                 "Add By ID" )
  };

  public SubclassWizardCmdLineTool()
  {
    // The three required flags are appended to the localized prefix; the base class reads the user
    // name and password flags.
    m_usage = Messages.getString("SubclassWizardCmdLineTool.SubclassWizardUsage");
    m_usage += "-java_source_dir <Java source directory> ";
    m_usage += "-java_output_dir <Java output directory> ";
    m_usage += "-default_package <Default Package>";
  }

  private void initSystemOutAndErr()
  {
    m_sysOut = System.out;
    m_sysErr = System.err;
  }

  private void resetSystemOutAndErr()
  {
    System.setOut(m_sysOut);
    System.setErr(m_sysErr);
  }

  /**
   * The checks run before any prompt or login, so a bad directory fails at once. The database
   * session opens only if the user did not exit at the first prompt. On exit, success stays true,
   * runTool does nothing, and cleanup finds no session to log out.
   */
  protected boolean init()
  {
    // The streams are captured before prompting because getBeanType restores them.
    initSystemOutAndErr();
    if(!isValidParameter(m_userName))
    {
      System.out.println(
        Messages.getString("SubclassWizardCmdLineTool.SpecifyUserNameMessage"));
      return false;
    }
    if(!isValidParameter(m_password))
    {
      System.out.println(
        Messages.getString("SubclassWizardCmdLineTool.SpecifyPasswordMessage"));
      return false;
    }
    // The directory must exist, whereas validateParameters only required a non-empty string.
    if(!isValidDirectory(m_javaSourceDir))
    {
      System.out.println(
        Messages.getString("SubclassWizardCmdLineTool.InvalidJavaSourceDirMessage")+
        m_javaSourceDir);
      return false;
    }
    if(!isValidDirectory(m_javaOutputDir))
    {
      System.out.println(
        Messages.getString("SubclassWizardCmdLineTool.InvalidJavaClassesDirMessage")+
        m_javaOutputDir);
      return false;
    }
    if(!isValidParameter(m_defaultPackage))
    {
      System.out.println(
        Messages.getString("SubclassWizardCmdLineTool.SpecifyDefaultPackageMessage"));
      return false;
    }

    //Get the bean name and the wizard operation from the command line.
    getBeanNameAndOperationFromCommandLine();

    boolean success = true;
    if(m_pageID != EXIT_SUBCLASS_WIZARD_ID)
    {//only if the user did not chose to exit the wizard.
      System.out.println(
        Messages.getString("SubclassWizardCmdLineTool.LaunchingWizardStatusMsg"));

      success = super.init();
      if(success)
      {
        // super.init has just set m_session, so the module directory comes from the logged-in
        // application.
        String clfyDir = getClarifyDirectory();
        m_customizationToolsDirectory = clfyDir +
          System.getProperty("file.separator") + DIR_TOOLS;
        m_jspRootDirectory = m_customizationToolsDirectory;
      }
    }

    return success;
  }

  private String getClarifyDirectory()
  {
    String clfyDir = "";
    if ( m_session != null )
    {
      clfyDir = m_session.getApp().getModuleDir();
    }
    return clfyDir;
  }

  private int getBeanType( String beanName )
  {
    // Asks CustUtil for the type. For a worker bean, the class is loaded and instantiated, and a
    // non-empty getBeanName() marks it as XBean-based. Any exception leaves m_useXBean false, so
    // the plain worker options apply. The reset on each call keeps a previous bean's value from
    // carrying over.
    int nBeanType = CustUtil.getBeanType( beanName );

    m_useXBean = false;
    if ( nBeanType == CustUtil.TYPE_WORKER_BEAN )
    {
      Class clas = CustUtil.getClass( beanName );
      if ( null != clas )
      {
        try
        {
            WorkerBeanImpl wb = ( WorkerBeanImpl )clas.newInstance();
            m_useXBean =
                wb != null &&
                wb.getBeanName() != null &&
                wb.getBeanName().length() > 0;
        }
        catch ( Exception e )
        {
        }
      }
    }
    // The streams are restored for every type, after any class loading above.
    resetSystemOutAndErr();
    return nBeanType;
  }

  /**
   * Parses the command line arguments specific to the tool.
   */
  public void parseCmdLineArgs(String[] args)
  {
    // The base class reads -user_name and -password from the same array.
    super.parseCmdLineArgs(args);

    int nLastIndex = args.length - 1;
    // The loop stops before the last index so that args[i+1] exists. Backslashes in both directory
    // paths become forward slashes, so C:\src becomes C:/src.
    for(int i=0; i<nLastIndex; i++)
    {
      if(args[i].compareToIgnoreCase(ARG_JAVA_SRC_DIR) == 0)
      {
        m_javaSourceDir = args[i+1].trim().replace('\\', '/');
      }
      else if(args[i].compareToIgnoreCase(ARG_JAVA_OUTPUT_DIR) == 0)
      {
        m_javaOutputDir = args[i+1].trim().replace('\\', '/');
      }
      else if(args[i].compareToIgnoreCase(ARG_DEFAULT_PACKAGE) == 0)
      {
        m_defaultPackage = args[i+1].trim();
      }
    }

  }

  /**
   * Checks whether the Java source file exists, for the specified class name.
   */
  private boolean javaSourceFileExists( String className )
  {
    // The path is built from the fully qualified name. For example, a.b.MyBean with source dir
    // /src and separator / gives /src/a/b/MyBean.java.
    String separator = System.getProperty("file.separator");
    String fileName = className.replace('.',separator.charAt(0));
    fileName = m_javaSourceDir + separator + fileName;
    fileName += ".java";
    File file = new File( fileName );

    return file.exists();
  }

  /**
   * Gets the bean name and the subclass wizard operation from the command line.
   */
  private void getBeanNameAndOperationFromCommandLine()
  {
    // This blocks on standard input until it gets a known bean name, the exit command or end of
    // input.
    getBeanNameFromCmdLine();

    if(m_pageID != EXIT_SUBCLASS_WIZARD_ID)
    { //the user did not choose to exit the program

      if(m_beanType == CustUtil.TYPE_UNKNOWN)//invalid bean type
      {
        System.out.println(m_beanTypeUnknown);
        return;
      }

      // A bean with no source file yet can only be created, so the operation prompt is skipped and
      // Create is chosen. A bean whose source exists gets the operation menu.
      if ( javaSourceFileExists( m_beanName ) == false )
      {//bean is not there in the source directory
        SubclassWizOperationInfo[] options = getWizardOptions();
        if(options != null)
        {//the first operation is always the wizard "Create" operation
          // For a save bean, this sets m_pageID to 2.
          m_pageID = (int)options[0].getOperationID();
        }
      }
      else
      {
        //get the page ID from the command line
        getWizardPageFromCmdLine();
      }
    }
  }

  /**
   * Validates the command line parameters, entered by the user.
   * @return - boolean.
   */
  protected boolean validateParameters()
  {
    // Credentials are not checked here. init checks them, so a missing name or password gets its
    // own message instead of the usage text.
    boolean valid = isValidParameter(m_javaSourceDir) &&
      isValidParameter(m_javaOutputDir) && isValidParameter(m_defaultPackage);

    return valid;
  }

  /**
   * Initializes the CustUtil settings for the tool.
   */
  protected void initCustUtil()
  {
    // set for source dir of java source files
    CustUtil.JSP_ROOT = m_javaSourceDir;

    // set for source dir for java source files
    CustUtil.OUTPUT_DIR = m_javaSourceDir;

    //set for java class  output dir
    CustUtil.CLASSES_OUTPUT_DIR = m_javaOutputDir;

    // These static fields must be set before startWizard runs. runTool sets them once, so every
    // bean in a run shares the same directories and package.
    CustUtil.CLARIFY_INSTALL_DIR = m_customizationToolsDirectory;
    CustUtil.DEFAULT_PKG_NAME = m_defaultPackage;
    CustUtil.COMPILE_SUBCLASS = true;

    CustUtil.initSubclassTemplatesDirs();
  }

  /**
   * checks if the directory entered as command parameter is valid
   */
  private boolean isValidDirectory( String dirName )
  {
    if(dirName == null)
    {
      return false;
    }

    File file = new File ( dirName );
    // A path to an existing file fails as well.
    return ( file.exists() && file.isDirectory() );
  }

  /**
   * Gets the options available for the specified bean type.
   */
  private SubclassWizOperationInfo[] getWizardOptions()
  {
    // This returns the same shared table that isValidPageID searches. Any other type gives null,
    // which printWizardUsage and getBeanNameAndOperationFromCommandLine check before indexing.
    switch(m_beanType)
    {
      case CustUtil.TYPE_LOAD_BEAN: //load bean
        return LOADBEAN_OPTIONS;

      case CustUtil.TYPE_SAVE_BEAN: //save bean
        return SAVEBEAN_OPTIONS;

      case CustUtil.TYPE_WORKER_BEAN: //worker bean
        return m_useXBean ? WORKERBEAN_XBEAN_OPTIONS : WORKERBEAN_OPTIONS;

      case CustUtil.TYPE_XBEAN: //xbean
        return XBEAN_OPTIONS;

      default:
        return null;
    }
  }

  private String getBeanTypeString()
  {
    // An unknown type gives an empty string in the prompt.
    String strBeanType = "";
    if(m_beanType == CustUtil.TYPE_LOAD_BEAN)
    {
      strBeanType = "Load Bean";
    }
    else if(m_beanType == CustUtil.TYPE_SAVE_BEAN)
    {
      strBeanType = "Save Bean";
    }
    else if(m_beanType == CustUtil.TYPE_WORKER_BEAN)
    {
      strBeanType = "Worker Bean";
    }
    else if(m_beanType == CustUtil.TYPE_XBEAN)
    {
      strBeanType = "XBean";
    }

    return strBeanType;
  }

  private void printWizardUsage()
  {
    System.out.println("");
    SubclassWizOperationInfo[] options = getWizardOptions();
    String beanTypeString = getBeanTypeString();
    if(options != null)
    {
      int i=0;
      System.out.println(Messages.getString("SubclassWizardCmdLineTool.PleaseSpecify")+beanTypeString+
                         Messages.getString("SubclassWizardCmdLineTool.WizardOperationMessage"));
      System.out.println(Messages.getString("SubclassWizardCmdLineTool.OperationChoiceMsg"));
      // The last entry is printed after the loop, so the table must hold at least one entry. For a
      // save bean this prints "2 to Create" and "4 to Add By ID".
      for(; i<options.length-1; i++)
      {
        System.out.println(
          options[i].getOperationID()+" to "+options[i].getDescription());
      }
      System.out.println(options[i].getOperationID()+" to "+options[i].getDescription());
    }
  }

  /**
   * The type-to-table choice is the same as in getWizardOptions. An ID is valid only if it equals
   * an entry exactly, so 3 is rejected for a load bean even though it is 1 plus 2.
   */
  private boolean isValidPageID()
  {
    SubclassWizOperationInfo[] arr = null;
    switch(m_beanType)
    {
      case CustUtil.TYPE_LOAD_BEAN: //load bean
        arr = LOADBEAN_OPTIONS;
        break;

      case CustUtil.TYPE_SAVE_BEAN: //save bean
        arr = SAVEBEAN_OPTIONS;
        break;

      case CustUtil.TYPE_WORKER_BEAN: //worker bean
        arr = m_useXBean ? WORKERBEAN_XBEAN_OPTIONS : WORKERBEAN_OPTIONS;
        break;

      case CustUtil.TYPE_XBEAN: //xbean
        arr = XBEAN_OPTIONS;
        break;

      default:
        break;
    }

    if ( arr != null )
    {
      for ( int i=0; i<arr.length; i++ )
      {
        if ( arr[i].getOperationID() == m_pageID )
        {
          return true;
        }
      }
    }

    return false;
  }

  //get the bean name from the command line
  private void getBeanNameFromCmdLine()
  {
    BufferedReader in = null;
    String strInput[] = null,strCommand=null;

    // Repeats until a name of a known bean type is entered or the exit command ends the wizard.
    // End of input ends the wizard as the exit command does. Only the first token of the line is used.
    for(;;)
    {
      System.out.println();
      System.out.print(
        Messages.getString("SubclassWizardCmdLineTool.SpecifyBeanNameMessage")+EXIT_COMMAND+Messages.getString("SubclassWizardCmdLineTool.ExitWizardMessage"));

      try
      {
        in = s_stdIn;
        strCommand = in.readLine();
        if(strCommand == null)
        {
          m_pageID = EXIT_SUBCLASS_WIZARD_ID;
          return; //quit the wizard
        }
      }
      catch(Exception e){}

      // split the input into its arguments
      strInput = strCommand.split( Messages.getString("SubclassWizardCmdLineTool.CommandLineArgumentSeparator") );

      // A blank first token re-prompts instead of looking up an empty class name.
      if(strInput[0].trim().length() == 0)
      {//the user only hit enter without specifying any input
        System.out.println(
          Messages.getString("SubclassWizardCmdLineTool.EmptyBeanNameMessage"));
        continue;
      }

      // The name is stored untrimmed, while the exit check below trims it.
      m_beanName = strInput[0];

      if ( strInput[0].trim().compareToIgnoreCase(EXIT_COMMAND) == 0 )
      {
        m_pageID = EXIT_SUBCLASS_WIZARD_ID;
        return; //quit the wizard
      }

      // This also sets m_useXBean, which later selects the worker option table and wizard.
      m_beanType = getBeanType(m_beanName);
      if(m_beanType != CustUtil.TYPE_UNKNOWN)
      {
        break;
      }
      System.out.println(m_beanTypeUnknown);
    }
  }

  //get the command for wizard from the command line
  private void getWizardPageFromCmdLine()
  {
    // The menu is printed once up front, and again whenever a line does not split into exactly one
    // token.
    printWizardUsage();
    BufferedReader in = null;
    String strInput[]=null,strCommand=null;

    while(true)
    {
      System.out.print(
        Messages.getString("SubclassWizardCmdLineTool.SpecifyOperationMessage"));

      in = s_stdIn;
      strCommand = null;
      try
      {
        strCommand = in.readLine();
        if(strCommand == null)
        {
          m_pageID = EXIT_SUBCLASS_WIZARD_ID;
          return;
        }
      }
      catch(Exception e){}

      // split the input into its arguments
      strInput = strCommand.split(" ");

      int paramLength = 1;
      // Input must be a single space-separated token. "2" passes, while "2 4" or a leading space
      // reprints the menu.
      if ( null != strInput && strInput.length == paramLength )
      {
        String opID = strInput[0].trim();

        try
        {
          m_pageID = Integer.parseInt( opID );
        }
        catch(NumberFormatException nfe)
        {
          // -1 matches no table entry, so non-numeric input falls through to the invalid ID
          // message.
          m_pageID = -1;
        }
        
        // Entering 60 at this prompt also ends the wizard.
        if(isValidPageID() || m_pageID == EXIT_SUBCLASS_WIZARD_ID)
        {
          return;
        }

        System.out.println(Messages.getString("SubclassWizardCmdLineTool.InvalidIDMessage"));
      }
      else
      {
        printWizardUsage();
      }
    }
  }

  /**
   * Initializes the dummy frame.
   */
  private void initDummyFrame()
  {
    // The frame is created once and reused for every wizard in the loop. It stays hidden and is
    // published as CustUtil.OWNER_FRAME.
    if(m_dummyFrame == null)
    {
      JFrame dummyFrame = new JFrame();
      ImageIcon img = CustResourceManager.getImageIcon("CustomizationCenterApp.gif");
      dummyFrame.setIconImage(img.getImage());
      dummyFrame.setVisible(false);
      CustUtil.OWNER_FRAME = dummyFrame;
      m_dummyFrame = dummyFrame;
    }
  }

  //start the wizard for the currently selected bean
  private void startWizard()
  {
    initDummyFrame();

    // Index 0 is Create, so a matching m_pageID starts the full wizard. Any other ID goes to
    // startPropertyWizard with that ID, for example 8 for a load bean.
    SubclassWizOperationInfo[] options = getWizardOptions();

    switch(m_beanType)
    {
      case CustUtil.TYPE_LOAD_BEAN: //load bean
        if(m_pageID == options[0].getOperationID())
        {
          LoadBeanWizard.startWizard(m_beanName);
        }
        else
        {
          LoadBeanWizard.startPropertyWizard(m_pageID,m_beanName);
        }
        break;

      case CustUtil.TYPE_SAVE_BEAN: //save bean
        if(m_pageID == options[0].getOperationID())
        {
          SaveBeanWizard.startWizard(m_beanName);
        }
        else
        {
          SaveBeanWizard.startPropertyWizard(m_pageID, m_beanName);
        }
        break;

      case CustUtil.TYPE_WORKER_BEAN: //worker bean
        // m_useXBean, set by getBeanType, chooses between the two worker wizards in the same way
        // it chose the option table.
        if(m_useXBean)
        {
          if(m_pageID == options[0].getOperationID())
          {
            WorkerBeanForXBeanWizard.startWizard(m_beanName);
          }
          else
          {
            WorkerBeanForXBeanWizard.startPropertyWizard(m_pageID, m_beanName);
          }
        }
        else
        {
          if(m_pageID == options[0].getOperationID())
          {
            WorkerBeanWizard.startWizard(m_beanName);
          }
          else
          {
            WorkerBeanWizard.startPropertyWizard(m_pageID, m_beanName);
          }
        }
        break;

      case CustUtil.TYPE_XBEAN: //xbean
        if(m_pageID == options[0].getOperationID())
        {
          XBeanWizard.startWizard(m_beanName);
        }
        else
        {
          XBeanWizard.startPropertyWizard(m_pageID, m_beanName);
        }
        break;
    }

    resetSystemOutAndErr();
  }

  private boolean exitCommandSelected()
  {
    return m_pageID == EXIT_SUBCLASS_WIZARD_ID;
  }

  /**
   * Runs the subclass wizard tool.
   */
  protected void runTool()
  {
    // The loop ends only when the exit command is given, or input ends, at the bean prompt or the
    // operation prompt.
    if( exitCommandSelected() == false )
    {
      // The settings and frame are set up once. init already read the first bean and operation, so
      // the loop launches that wizard first and prompts afterwards.
      initCustUtil();
      initDummyFrame();
  
      while ( exitCommandSelected() == false )
      {
        startWizard();
        System.out.println();
  
        //Get the new bean name and the wizard operation from the command line.
        getBeanNameAndOperationFromCommandLine();
      }
    }
  }
}
