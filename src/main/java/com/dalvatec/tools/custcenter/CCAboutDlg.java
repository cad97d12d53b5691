package com.dalvatec.tools.custcenter;

import com.dalvatec.cbo.DdDataDict;
import com.dalvatec.cbo.Session;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.JNIUtilObj;
import com.dalvatec.tools.common.LogonFrame;
import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.wizard.JImgPanel;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.SoftBevelBorder;

public class CCAboutDlg extends JDialog
{
  String m_strCopyright = "";
  String m_strCopyrightWarning = "";
  /**
   * Label texts in display order (user name, database, server, database type, data dictionary,
   * version); createUserInfoPanel uses its length as the row count, so it can hold at most nine
   * entries, the number of preferred-size rows and value slots there.
   */
  String m_arrLabels[] = {"", "", "", "", "", ""};
  JPanel m_infoPanel = null;

  /**
   * Memory size in bytes; zero makes getPhysicalMemValueAsString return the not-available text.
   */
  long m_lMemPhysical = 0;

  static final String SITE_ID_FIELD = "site.site_id";
  /**
   * Environment config key for the database type; a missing key yields an empty string.
   */
  static final String KEY_DB_TYPE_FIELD = "db_type";

  /**
   * Constructor
   */
  public CCAboutDlg()
  {
    initLayout();
  }

  /**
   * Constructor
   */ 
  public CCAboutDlg(Frame parent)
  {
    super (parent);
    initLayout();
    // Modal, so showing the dialog blocks until CloseWindow disposes it.
    setTitle(Constants.HELP_ABOUT_CC);
    setModal(true);
  }

  void initLayout()
  {
    // UIManager state is global, so this changes the look and feel for the whole process; on
    // failure the dialog is still built with the current one.
    try {
      // Use the system look and feel
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception ex) {
      System.out.println("Failed to set System Look and Feel to the Customization Center About Box.");
    }

    // Must run before the panels are created, since they read the label fields it fills.
    loadResources();
    
    JImgPanel imgPanel = new JImgPanel();
    imgPanel.loadImg("CustomizationAbout.gif");

    //create container
    Container contentPane = getContentPane();

    //layout
    double dBorder = 10.0;
    double dRowSpace = 10.0; //This one is for creation of the second, half height separator line.
    double dMargin = 2.0;    //This one is for creation of the user info table external margins

    m_infoPanel = createUserInfoPanel();
    JPanel warningPanel = createWarningPanel();
    // -1.0 fills the remaining space, -2.0 uses the preferred size
    double[][] size = { {dBorder, -1.0, dBorder },
                        {dRowSpace/2.0, -2.0, 
                         dMargin, -2.0, dMargin, -2.0,
                         dRowSpace+dMargin, dMargin, dMargin, -2.0, // separator line has it's tow highs
                         dRowSpace, dBorder} };
    contentPane.setLayout(new TableLayout(size));

    //image
    contentPane.add("1, 1", imgPanel);

    //Copyright
    JLabel labelCopyright = new JLabel(m_strCopyright);
    labelCopyright.setHorizontalAlignment(SwingConstants.CENTER);
    contentPane.add("1, 3", labelCopyright);

    //User Info panel
    contentPane.add("1, 5", m_infoPanel);

    // Create Horizontal Separator
    javax.swing.JSeparator hSeparator = new javax.swing.JSeparator (SwingConstants.HORIZONTAL);
    contentPane.add("1, 7", hSeparator);

    //panel with copyright warning label
    contentPane.add("1, 9", warningPanel);

    addWindowListener(new DialogCloser());

    // Set the dialog's size
    setSize(400,380);
    // Non-resizable so that the layout follows the GIF image.
    setResizable(false);
  }

  long getSystemPhysicalMemory()
  {
    JNIUtilObj jUtilObj = new JNIUtilObj();
    long lPhysicalMem = 0;

    try
    {
      // Any exception leaves the result at 0, the value treated downstream as not available.
      lPhysicalMem = jUtilObj.getPhysicalMemory();
    }
    catch (Exception e)
    {
      ;
    }

    return lPhysicalMem;
  }

  String getPhysicalMemValueAsString()
  {
    String strRetVal = CustCenterFrame.getResString("LABEL_ABOUT_MEM_VALUE_NA");
    if (m_lMemPhysical == 0)    
      return strRetVal;

    // Integer division truncates; for example 8,589,934,592 bytes gives 8388608, shown as
    // "8,388,608 KB" in a locale that groups by commas.
    long lMemInKB = m_lMemPhysical/1024;

    // Format number with decemal separators.
    NumberFormat nf1 = NumberFormat.getInstance();
    strRetVal = "" + nf1.format(lMemInKB) + " KB";

    return strRetVal;
  }

  void loadResources()
  {
    m_strCopyright        = CustCenterFrame.getResString("LABEL_ABOUT_COPYRIGHT");
    m_strCopyrightWarning = CustCenterFrame.getResString("LABEL_ABOUT_WARNING");
    m_arrLabels[0] = CustCenterFrame.getResString("LABEL_ABOUT_USER_NAME");
    m_arrLabels[1] = CustCenterFrame.getResString("LABEL_ABOUT_DATABASE");
    m_arrLabels[2] = CustCenterFrame.getResString("LABEL_ABOUT_DB_SERVER");
    m_arrLabels[3] = CustCenterFrame.getResString("LABEL_ABOUT_DB_TYPE");
    m_arrLabels[4] = CustCenterFrame.getResString("LABEL_ABOUT_DATA_DICT");
    m_arrLabels[5] = CustCenterFrame.getResString("LABEL_ABOUT_APP_VERSION");
  }

  JPanel createUserInfoPanel()
  {
    JPanel panel = new JPanel();

    // Setting the margins of table I want
    int nVertMargin = 5;
    int nHorzMargin = 10;
    int nColSpacing = 5;

    // Create the table
    double[][] size = { {nHorzMargin, 150, nColSpacing, -1.0, nHorzMargin },
                        {nVertMargin,   -2.0, -2.0,
                                        -2.0, -2.0,
                                        -2.0, -2.0,
                                        -2.0, -2.0,
                                        -2.0, nVertMargin } };

    panel.setLayout(new TableLayout(size));
    panel.setBorder(new SoftBevelBorder(1)); // 1 is raised

 // Fill the table with labels
    int nArrSize = m_arrLabels.length;
    // Column 1 is a fixed 150 pixels; label i goes to row i+1, so label 0 lands at "1,1" and label
    // 5 at "1,6".
    for (int i=0; i<nArrSize; i++)
    {
      String strPosition = "1,";
      strPosition += ""+(i+1);
      JLabel label = new JLabel();
      label.setHorizontalAlignment(SwingConstants.RIGHT);
      label.setText(m_arrLabels[i]);
      panel.add(strPosition, label);
    }

    // Get the values
    String strUserName = LogonFrame.getUserName();
    String strDBName = LogonFrame.getDBName();
    String strDBServer = LogonFrame.getDBServer();
    String strDBType = LogonFrame.getApplication().getEnvConfigItem(KEY_DB_TYPE_FIELD, "");
    String strVersion = "7.5"; 

    String strDataDict = "";
    // Only the first six slots are shown; when the login flag is off, slot 3 stays null and its
    // label shows no text.
    String arrValues[] = new String[9]; 
    arrValues[0]=strUserName;
    arrValues[1]=strDBName;
    arrValues[2]=strDBServer;

    // line is shown only if connected to CLFY db by CC
    if (CustUtil.IS_LOGIN_TO_CLFY_DB)
    {  
      arrValues[3]=strDBType;
    }

   // Get data dict schema version
    Session session = LogonFrame.getSession();
    DdDataDict datadict = null;
    // get data dictionary schema version
    // line is shown only if connected to CLFY db by CC
    if (CustUtil.IS_LOGIN_TO_CLFY_DB)
    {  
      // The session is used only under this flag; otherwise datadict stays null and the data
      // dictionary value stays empty.
      datadict = (DdDataDict) session.createObj("Clarify.DdDataDict");
    }

    if (datadict != null)
    {
      int nSchemaVer = datadict.getSchemaVer();
      strDataDict = Integer.toString(nSchemaVer);
    }

    arrValues[4]=strDataDict;
    arrValues[5]=strVersion;

    // Fill the table with values
    for (int i=0; i<nArrSize; i++)
    {
      String strPosition = "3,";
      strPosition += ""+(i+1);
      JLabel label = new JLabel(arrValues[i]);
      label.setHorizontalAlignment(SwingConstants.LEFT);
      panel.add(strPosition, label);
    }

    return panel; 
  }
  
  JPanel createWarningPanel()
  {
    // Container for warning and ok button
    JPanel panel = new JPanel();
    // Column 0 fills the width, then a 15-pixel gap and a 70-pixel button column; the warning
    // label spans rows 0 to 2 (86 pixels) and the button sits in the 24-pixel row 1.
    double[][] size = { {-1.0, 15, 70},
                        {60, 24, 2}};
    panel.setLayout(new TableLayout(size));

    // Create warning label
    JLabel labelWarning = new JLabel();
    Font font = labelWarning.getFont();
    labelWarning.setFont(new Font(font.getName(), font.getStyle(), 6));
    labelWarning.setText(m_strCopyrightWarning);
    panel.add("0, 0, 0, 2", labelWarning);
 
    // Create OK button
    JButton buttonOK = new JButton ( "OK" );
    panel.add("2, 1", buttonOK);
    buttonOK.setHorizontalAlignment(SwingConstants.CENTER);
    buttonOK.setVerticalAlignment(SwingConstants.BOTTOM); 
    buttonOK.addActionListener(new ActionListener()
    { 
      public void actionPerformed(ActionEvent ae)
      {
        CloseWindow();
      }
    } );

    return panel;
  }

  /**
   * Uses the current size, which initLayout has set. For a 1280x1024 screen and a 400x380 dialog,
   * w = 880 and h = 644, giving x = 440 and y = 322; a dialog larger than the screen is pinned to
   * 0.
   */
  void centerWindow() 
  {
    Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension f = getSize();
    int w = Math.max( s.width-f.width, 0 );
    int h = Math.max( s.height-f.height, 0 );
    int x = (int)( 0.5*w );
    int y = (int)( 0.5*h );
    setBounds(x, y, f.width, f.height);
  }

  public void show( )
  {
    centerWindow();
    super.show();
  }

  void CloseWindow()
  {
    dispose();
  }

  class DialogCloser extends WindowAdapter
  {
    public void windowClosing (WindowEvent e)
    {
      CloseWindow();
    }
  }

  public static void main(String args[])
  {
    new CCAboutDlg();
  }

}
