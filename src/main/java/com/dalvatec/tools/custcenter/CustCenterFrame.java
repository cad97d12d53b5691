/*
 * Builds and drives the main window of the customization tool: a toolbar, a search panel whose
 * results list sits beside an object browser tree, a properties panel with four large action
 * buttons, and a status bar. Searches fill the results list. Selecting a list entry or tree node
 * runs setActionMenuStates, displayProperties and setContextButtonStates, which enable menu items,
 * fill three label/value rows and enable buttons according to the object's type. Menu items,
 * buttons and popup commands all pass through menuActionPerformed or handleActionPerformed, which
 * branch on the action command string to start external processes, dialogs or the bean wizards.
 * Opened objects go into a back/next history and a recent list of at most ten entries, which is
 * saved through the config params when the window closes.
 */
package com.dalvatec.tools.custcenter;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.ExtendedFilter;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.igb.tools.XvoCustGen;
import com.dalvatec.tools.cache.CacheUpdateDispatcher;
import com.dalvatec.tools.cache.ClfyBrowserCache;
import com.dalvatec.tools.cache.JSPInfo;
import com.dalvatec.tools.common.ConfigParams;
import com.dalvatec.tools.common.CustTracer;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.CustWBInfoCache;
import com.dalvatec.tools.common.JNIUtilObj;
import com.dalvatec.tools.common.LogonFrame;
import com.dalvatec.tools.common.PreferencesDlg;
import com.dalvatec.tools.common.WBImplInfo;
import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.newpagewzd.NewPageWizard;
import com.dalvatec.tools.objtypeadmin.AdminUtil;
import com.dalvatec.tools.objtypeadmin.CaseFormInfo;
import com.dalvatec.tools.objtypeadmin.CaseFormInfoDialog;
import com.dalvatec.tools.objtypeadmin.CaseFormListDialog;
import com.dalvatec.tools.resource.CustResourceManager;
import com.dalvatec.tools.subclasswiz.ui.SubClassWizardBase;
import com.dalvatec.tools.subclasswiz.ui.loadbean.LoadBeanWizard;
import com.dalvatec.tools.subclasswiz.ui.savebean.SaveBeanWizard;
import com.dalvatec.tools.subclasswiz.ui.workerbean.WorkerBeanForXBeanWizard;
import com.dalvatec.tools.subclasswiz.ui.workerbean.WorkerBeanWizard;
import com.dalvatec.tools.subclasswiz.ui.xbean.XBeanWizard;
import com.dalvatec.tools.xfilter.ConfigureXFilterDlg;
import com.dalvatec.tools.xfilter.EditXFilterDlg;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdom.DefaultJDOMFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Customization Center main frame
 */
public
class CustCenterFrame extends JFrame {
		
// Object Browser's Tree	 		

    DefaultMutableTreeNode top=null;

    /**
     * Built by initMenuBar. enableAllBeanActions and enableJSPActions find the Actions menu by its
     * position in CCMenuStr.getMenus() and read the bar child at that same index, so menus must be
     * added in that order.
     */
    JMenuBar jMenuBar1=null;

	/**
	 * The four large buttons in the properties panel. initPropertiesPanel gives each one an action
	 * command and routes it to handleActionPerformed with context set, so that command selects the
	 * branch that runs.
	 */
	CustBitmapButton BtnJspEditor=null;

	CustBitmapButton BtnSubclassWizard=null;

	CustBitmapButton BtnJavaEditor=null;

	/**
	 * Hidden together with the subclass wizard button when there is no database login; the other
	 * two buttons stay visible.
	 */
	CustBitmapButton BtnXFilter=null;

	/**
	 * JSP Page Object Tree Location Label
	 */
    JLabel label1=new JLabel();                                                         

	/**
	 * JSP Page Object Tree Location Text
	 */
	JTextField text1=new JTextField();

	/**
	 * The last name passed to initRootNode, stored even when that name is blank or the tree
	 * rejects it. The refresh-tree command reopens whatever is stored here.
	 */
	String m_strRefreshFilename="";

	/**
	 * Empty until loadResourceStrings runs, so the no-argument constructor first sets an empty
	 * title; initDialog then sets the title again after loading the bundle.
	 */
	String m_strWindowTitle="";

	/**
	 * Created in initToolbar. It must exist before initLayout, because building the tree calls
	 * setHistoryButtonStates, which reads this toolbar's children.
	 */
	CustCenterToolbar m_ccToolBar=null;

	/**
	 * Created in initTopPanel with a default root node; initRootNode later replaces its root
	 * through setRootNode.
	 */
	ObjBrowserTree tree= null;

	JPanel TopPanel=new JPanel();     		//Panel for Search Criteria and Current Pages Tree

	JPanel PropertiesPanel=new JPanel();	//Panel for Object properties

	JPanel m_panelSearch=null;				// Panel of Search Criteria and Results List	
		
	JSplitPane m_splitPane=null;			// SplitPane of Search Criteria and Results List  with Current Pages Tree

	/**
	 * Three property rows. Row 1 shows the current object. Row 2 shows the file name, the package
	 * or the filter's database object. Row 3 shows the JSP directory or the base class.
	 */
	JLabel labelProp1=null;

	JLabel labelProp2=null;

	JLabel labelProp3=null;
	
	JLabel m_StatusBar=null;       			// status message display
	
	JLabel valueProp1=null;

	JLabel valueProp2=null;

	JLabel valueProp3=null;

	/**
	 * Title of the properties panel border; read in initPropertiesPanel, after loadResourceStrings
	 * has filled it.
	 */
	String m_strProperties="";

	String m_strLabelCurrentJSP="";

	/**
	 * Editor paths cached from the file association lookup. An empty value means no lookup yet, or
	 * a lookup that found nothing, so an empty result is looked up again on every call.
	 */
	String m_strJavaEditorLocation="";

	String m_strJSPEditorLocation="";
	/**
	 * Generation state shared by launchXvoGenerator, its ProgressBarUpdate timer task and the
	 * RunXvoGen thread. The thread sets m_xvoGen to null once it has finished.
	 */
	XvoCustGen m_xvoGen;
	/**
	 * Timer task that polls the generator. Its m_update flag is cleared both by the worker thread
	 * and by the Cancel button.
	 */
	ProgressBarUpdate m_progressBarTimerTask;
	/**
	 * Worker thread that runs the generator. The Cancel button stops it only while m_xvoGen is
	 * still set.
	 */
	RunXvoGen m_xvoGenThread;
	JLabel m_labelStatus;
	JButton m_cancelButton;

	/**
	 * Caption fields such as this one are extended with +=, so loadResourceStrings appends bundle
	 * text to their initial indent; calling it a second time would add the text again. It runs
	 * once, from initDialog.
	 */
	String m_strLabelFileName="";

	String STR_INDENT_LABEL_DIRECTORY="    ";   	// something to add before the actual caption to make it look like the string is indented

	String m_strDirectory=STR_INDENT_LABEL_DIRECTORY;

	String m_strCurrentLB=" ";

	String m_strCurrentSB=" ";

	String m_strCurrentWB="";

	String m_strCurrentXB="";

	/**
	 * The only object-type caption that is not loaded from the resource bundle.
	 */
	String m_strCurrentXFilter="Extender Filter: ";

	String STR_INDENT_PACKAGE="     ";     			// something to add before the actual caption to make it look like the string is indented

	String m_strPackage=STR_INDENT_PACKAGE;

	String m_strBaseClass="";

	String m_strMsgNoJavaSource="  ";       // something to add before the actual caption to make it look like the string is indented

	String m_strMsgClassMapRef="  ";     	// something to add before the actual caption to make it look like the string is indented

	final String STR_KEY_RECENT_FILES= "ClarifyEnv/CustTools/RecentFiles";

	final int DIVIDER_WIDTH=8;

	// in search UI.. this will hold the type of 
	// object that was searched.. its set whenever a search action is performed
	int m_nSearchObjectType=0;

	/**
	 * Names of the XML elements in custcenter.xml. The recent-objects and favorites names come
	 * from the bundle; the recent-objects name stays empty if the bundle cannot be loaded.
	 */
	String STR_NODE_RECENT_OBJECTS="";

	String STR_NODE_ROOT="root";

	String STR_NODE_OBJECT="Object";

	String STR_NODE_FAVORITE_OBJECTS="FavoriteObjects";          

	final int NUM_RECENT_OBJECTS=10;    	// number of recent objects kept in the recent objects menu

	final int NUM_FAVORITE_OBJETCS=10;     // maximum number of favorite objects


	JMenu m_menuRecentFiles=null;          // recently opened objects in customization center

	JMenu m_menuActions=null;

	JMenu m_menuTools=null;    			  // reference to Tools menu to enable/disable menu items

	JMenu m_menuToolsCaseTypes=null;     // reference to 'Case Types' menu

	JMenu m_menuHelp=null;               // reference to Help menu to enable/disable menu items

	/**
	 * Recent objects with the oldest first and the newest last. updateRecentObjMenu walks it
	 * backwards so the menu shows the newest first; the saved comma list keeps this order.
	 */
	Vector m_recentFileList=new Vector();

	/**
	 * Filled only by the XML loader through addToFavorites; nothing else in the frame reads it.
	 */
	Vector m_FavoriteFileList=new Vector();

	/**
	 * Search mode chosen by the radio buttons. Its initial value matches the doClick on the
	 * JSP-by-name button in initSearchPanel.
	 */
	int m_nSelectedAction=Constants.JSP_BY_NAME;

	JTextField jTextSearch	  = new JTextField();
	JButton jBtnSearch         = new JButton();
	JList jListResult          = new JList();
	JRadioButton jRBSearchByJSP      = new JRadioButton();
	JRadioButton jRBSearchByJSPTitle = new JRadioButton();
	JRadioButton jRBSearchByWB       = new JRadioButton();
	JRadioButton jRBSearchByOtherBean= new JRadioButton();
	JCheckBox jCBXBean	      = new JCheckBox();
	JCheckBox jCBLoadBean    = new JCheckBox();
	JCheckBox jCBSaveBean     = new JCheckBox();
	ButtonGroup jBRadioButtonGroup   = new ButtonGroup();

	/**
	 * Back/next history. initRootNode adds to it only when asked to; back, next and refresh reopen
	 * entries without adding them again.
	 */
	ObjNavList m_VisitedObjects = new ObjNavList();

	/**
	 * Captured in initMenuBar when an item's text equals HIDE_SEARCH. showHideSearch swaps its
	 * text between the show and hide captions.
	 */
	JMenuItem m_menuItemShowHideSearch=null;

	/**
	 * number of static items in the Actions menu, context items are added after them
	 */
	final int m_nStaticActionMenuItems=5;

	// used to enable/disable additional controls based on whether a Clarify db is used
	private boolean m_bIsDBMode= CustUtil.IS_LOGIN_TO_CLFY_DB;

	//	Construct the dialog
	public CustCenterFrame()
	{
		// Any exception during setup is printed and shown in an error dialog. The frame object
		// still exists afterwards, possibly only partly built.
		try
		{
			// Constants must be set up before initDialog, because menus, tooltips and help entries
			// read their strings.
			Constants.initConstants();
			setTitle(m_strWindowTitle);
			initDialog();
			pack();
		}

		catch(Exception ex)
		{
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	//	Construct the dialog
	public CustCenterFrame(Frame frame, String title, boolean modal)
	{
		// The title set here shows only until initDialog calls setTitle with the title from the
		// resource bundle.
		try
		{
			Constants.initConstants();
			setTitle(title);
			initDialog();
			pack();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * TableLayout cells are given as "column, row". The content pane places the toolbar at 1,0,
	 * the search/tree panel at 1,1, the properties panel at 1,3 and the status bar at 1,5.
	 */
	void initLayout()
	{
		double f = -1.0;	// fill
		double p = -2.0;	// preferred

		// Columns are a 5px margin, a filling column and a 5px margin. Rows are the 35px toolbar,
		// the filling top panel, a gap, the 95px properties panel, a gap, the 25px status bar and
		// 1px.
		double[][] size = { 	{5, f, 5},
															{35, f, 5, 95, 5,25,1 }};
		
		// The tree is created inside this call, and its setHistoryButtonStates reads m_ccToolBar,
		// so initToolbar must already have run.
		initTopPanel();		//Panel for Search Criteria and Current Pages Tree

		/** Properties panel */
		initPropertiesPanel();

		initStatusBar();

		// The toolbar takes its preferred width in column 0; column 1 fills the rest of the row.
		double[][] sizePanel= { 	{p, f},                    // Columns
									{f }};                    // Rows
		
		JPanel panel1 = new JPanel();
		panel1.setLayout(new TableLayout(sizePanel));
		panel1.add(m_ccToolBar,"0, 0");

		Container contentPane = getContentPane();
		contentPane.setLayout(new TableLayout(size));
		contentPane.add(panel1,"1, 0");
		contentPane.add(TopPanel, "1, 1");			// Search Panel and Tree on it's right
		contentPane.add(PropertiesPanel,"1, 3");	// Properties Panel
		contentPane.add(m_StatusBar,"1, 5");		// Status Bar
	}

	/**
	 * Creating the tree resets which root is shown, so the back/next buttons are synced to the
	 * history straight away.
	 */
	void initObjBrowserTree(DefaultMutableTreeNode node)
	{
        tree = new ObjBrowserTree(node, this);
		tree.setShowsRootHandles(true);
		setHistoryButtonStates();
	}

	/**
	 * Returns the white search panel: criteria on top (label, four radio buttons, bean checkboxes,
	 * filter text with the Find button, results caption) and the results list filling the space
	 * below.
	 */
	JPanel initSearchPanel()
	{
		double f = -1.0; 
		double sizeOtherBeanControls=   20;	// size of the 'other bean' controls
		double sizeOfSearchPane= 190;		// size of search panel pane

		// Without a database login, the two 20px other-bean rows collapse to 0 and the criteria
		// pane shrinks by their total. Example: 190 - (20 + 20) = 150px.
		if (!CustUtil.IS_LOGIN_TO_CLFY_DB)
		{
			sizeOfSearchPane-=sizeOtherBeanControls + sizeOtherBeanControls;
			sizeOtherBeanControls=0;
		}

		JPanel panelSearch = new JPanel();
		panelSearch.setPreferredSize(new Dimension(100,100));
		double[][] size = { 	{5,f,5},
															{5,sizeOfSearchPane,2, f,5}};

		JPanel panelSearchCriteria = new JPanel();
		// Rows are indexed 0 to 12. Row 0 is the caption; rows 2 to 5 are the radio buttons; row 6
		// holds the bean checkboxes; row 8 is the "contains" label; row 10 holds the text field
		// (250px, column 1) and the Find button (70px, column 3); row 12 is the results caption.
		double[][] sizeSearchCriteria = { 	{2,250, 2, 70, 2}, 
															{20,2,20,20,20,
															 sizeOtherBeanControls,sizeOtherBeanControls,5,20,2,20,5,20}};

		panelSearchCriteria.setLayout(new TableLayout(sizeSearchCriteria));
		panelSearchCriteria.setBackground(Color.white);

		JPanel panelBeanCheckBoxes = new JPanel();		// for 'other bean' checkboxes
		// The first 20px column indents the checkboxes under the other-bean radio button; each
		// checkbox gets its own fixed-width column.
		double[][] sizeBeanCheckBoxes = { 	{20, 63,84,83}, 
																				{20}};
		panelBeanCheckBoxes.setLayout(new TableLayout(sizeBeanCheckBoxes));
		panelBeanCheckBoxes.setBackground(Color.white);

		JPanel panelResults = new JPanel();

		panelSearch.setLayout(new TableLayout(size));
		panelSearch.setBackground(Color.white);
        
		JScrollPane paneTable= new JScrollPane(jListResult);		
		paneTable.setBackground(Color.white);

		JLabel jLabelFind = new JLabel(getResString("LABEL_SEARCH_FOR"));

		jRBSearchByJSP.setText(getResString("RB_CHOICE_JSP_NAME"));
		jRBSearchByJSP.setBackground(Color.white);
		// Each radio listener records its search mode. Only the other-bean mode enables the XBean,
		// load bean and save bean checkboxes, since only that search reads them.
		jRBSearchByJSP.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					m_nSelectedAction=Constants.JSP_BY_NAME;
					jRB_actionPerformed(false);
				}
			});

		jRBSearchByJSPTitle.setText(getResString("RB_CHOICE_JSP_TITLE"));
		jRBSearchByJSPTitle.setBackground(Color.white);
		jRBSearchByJSPTitle.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					m_nSelectedAction=Constants.JSP_BY_TITLE;
					jRB_actionPerformed(false);
				}
			});

		jRBSearchByWB.setText(getResString("RB_CHOICE_WORKERBEAN"));
		jRBSearchByWB.setBackground(Color.white);
		jRBSearchByWB.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					m_nSelectedAction=Constants.WORKERBEAN_BY_NAME;
					jRB_actionPerformed(false);
				}
			});

		jRBSearchByOtherBean.setText(getResString("RB_CHOICE_OTHERBEAN"));
		jRBSearchByOtherBean.setBackground(Color.white);
		jRBSearchByOtherBean.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					m_nSelectedAction=Constants.OTHERBEAN_BY_NAME;
					jRB_actionPerformed(true);
				}
			});

		jBRadioButtonGroup.add(jRBSearchByJSP);
		jBRadioButtonGroup.add(jRBSearchByJSPTitle);
		jBRadioButtonGroup.add(jRBSearchByWB);
		jBRadioButtonGroup.add(jRBSearchByOtherBean);
		// The click selects the button and also fires its listener, so m_nSelectedAction and the
		// disabled checkboxes start out consistent with the selected radio button.
		jRBSearchByJSP.doClick();

		jCBXBean.setText(getResString("CB_XBEAN"));
		jCBXBean.setBackground(Color.white);
		// All three bean kinds start checked, so an other-bean search covers every kind until the
		// user unchecks one.
		jCBXBean.setSelected(true);

		jCBLoadBean.setText(getResString("CB_LOADBEAN"));
		jCBLoadBean.setBackground(Color.white);
		jCBLoadBean.setSelected(true);

		jCBSaveBean.setText(getResString("CB_SAVEBEAN"));
		jCBSaveBean.setBackground(Color.white);
		jCBSaveBean.setSelected(true);

		JLabel jLabelFilter = new JLabel(getResString("LABEL_CONTAINS"));
		jBtnSearch.setText(getResString("BTN_FIND"));

		// Making Find the default button means pressing Enter in the filter field runs a search.
		getRootPane().setDefaultButton(jBtnSearch);
		jBtnSearch.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					jBtnSearch_actionPerformed(e);
				}
			});

		JLabel jLabelList = new JLabel(getResString("LABEL_RESULTS_LIST"));
		panelSearchCriteria.add(jLabelFind, "1, 0"); 
		panelSearchCriteria.add(jRBSearchByJSP, "1, 2");  
		panelSearchCriteria.add(jRBSearchByJSPTitle, "1, 3");  
		panelSearchCriteria.add(jRBSearchByWB, "1, 4");   
		panelSearchCriteria.add(jRBSearchByOtherBean, "1, 5");   
		panelBeanCheckBoxes.add(jCBXBean, "1,0");
		panelBeanCheckBoxes.add(jCBLoadBean, "2,0");
		panelBeanCheckBoxes.add(jCBSaveBean, "3,0");
		panelSearchCriteria.add(panelBeanCheckBoxes, "1, 6");   

		panelSearchCriteria.add(jLabelFilter, "1, 8");   
		panelSearchCriteria.add(jTextSearch, "1, 10"); 
		panelSearchCriteria.add(jBtnSearch, "3, 10"); 
		panelSearchCriteria.add(jLabelList, "1, 12"); 

		double[][] sizeResults = { 	{2, f,2}, 
															{2, f,2}};

		panelResults.setLayout(new TableLayout(sizeResults));
		panelResults.add(paneTable, "1,1");

		panelSearch.add(panelSearchCriteria, "1, 1");  
		panelSearch.add(panelResults, "1, 3");         
                                                                   
		// A final local copy so the anonymous listener below can use the list.
		final JList listResult = jListResult;
		jListResult.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					jListResult_MouseClicked(e);
				}

				public void mouseReleased(MouseEvent e)
				{
					// On a popup trigger, the row under the pointer is selected first, so
					// displayPopup reads that row's value. locationToIndex gives -1 only when the
					// list is empty.
					if (e.isPopupTrigger())
					{
						int idx = listResult.locationToIndex(e.getPoint());
						if (idx != -1)
						{
							listResult.setSelectedIndex(idx);
							displayPopup(e);
						}
					}
				}
			});

		// Each selection change refreshes the Actions menu, the property rows and the large
		// buttons through jListResult_ValueChanged.
		jListResult.addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					jListResult_ValueChanged(e);
				}
			});

		// Enter opens the entry, F1 opens its javadoc, and Shift+F10 shows the context popup; see
		// jListResult_KeyPressed.
		jListResult.addKeyListener(new KeyAdapter()
			{
				public void keyTyped(KeyEvent e)
				{
					jListResult_KeyTyped(e);
				}

				public void keyPressed(KeyEvent e)
				{
					jListResult_KeyPressed(e);
				}
			});

		return panelSearch;
	}

	/**
	 * enable or disable the documentation pdf option menu
	 */
	final void setHelpMenuItemStates()
	{
		// Runs from initMenuBar and updateFrameFromPrefs; it does nothing if the menu bar had no
		// Help menu. Items are matched by their display text. The six PDF guides follow the CD1
		// root setting, the flow document follows the CD2 root, and any other item keeps its
		// state.
		if (m_menuHelp == null)
		{
			return;
		}

		boolean bCD1= isCD1RootDirectorySet();
		boolean bCD2= isCD2RootDirectorySet();
		int nItems = m_menuHelp.getItemCount();
		for (int i=0; i<nItems; i++)
		{
			JMenuItem menuItem = m_menuHelp.getItem(i);
			if (menuItem != null)
			{
				String strItem = menuItem.getText();
				if (strItem != null)
				{
					if (strItem.equals(Constants.HELP_CBO_PROG_GUIDE) || strItem.equals(Constants.HELP_CORE_BO_REF_GUIDE) || 
						strItem.equals(Constants.HELP_CUST_CTR_GUIDE) || strItem.equals(Constants.HELP_DDICT_DOCS) || 
						strItem.equals(Constants.HELP_UI_FWK_CUST_GUIDE) || strItem.equals(Constants.HELP_UI_FWK_TECH_REF))
					{
						menuItem.setEnabled(bCD1);
					}
					else 	if (strItem.equals(Constants.HELP_FLOW_DOC))
					{
						menuItem.setEnabled(bCD2);
					} // end if 
				} // end if
			} // end if
		} // end for
	}

	/**
	 * With no selected row there is nothing to act on, so no popup is shown.
	 */
	void displayPopup(MouseEvent e) 
	{
		String strSelValue = (String)jListResult.getSelectedValue();
		if (strSelValue == null)
		{
			return;
		}

		CCPopupMenu menu = new CCPopupMenu(this);
		menu.showPopup(strSelValue, e);
	}

	/**
	 * The popup is shown for the given name at point p, placed relative to the results list.
	 */
	void displayPopup(String strObjName, JComponent component, Point p) 
	{
		if (strObjName == null)
		{
			return;
		}

		CCPopupMenu menu = new CCPopupMenu(this);
		menu.showPopup(strObjName, jListResult, p);
	}

	/**
	 * Enables or disables all three bean-kind checkboxes together.
	 */
	void jRB_actionPerformed(boolean bEnableCheckBoxes)
	{
		jCBXBean.setEnabled(bEnableCheckBoxes);
		jCBLoadBean.setEnabled(bEnableCheckBoxes);
		jCBSaveBean.setEnabled(bEnableCheckBoxes);
	}

	/**
	 * Searches with the trimmed filter text. m_nSearchObjectType records what the list now holds:
	 * 0 means relative JSP paths (clicks expand them with getFullJSPPath), 1 means worker beans, 2
	 * means other beans.
	 */
	void jBtnSearch_actionPerformed(ActionEvent e)
	{
		String strSearchText= jTextSearch.getText().trim();
		// Both bean searches call cacheMappedClassNames first; JSP searches skip it.
		if (m_nSelectedAction == Constants.WORKERBEAN_BY_NAME || m_nSelectedAction == Constants.OTHERBEAN_BY_NAME)
		{
			CustHelper.cacheMappedClassNames();
		}
		Vector list = null;
		switch (m_nSelectedAction)
		{
		case Constants.JSP_BY_NAME:	// search for a jsp with specified filename
			list = ClfyBrowserCache.searchJSPFileName(strSearchText); 
			m_nSearchObjectType = 0;
			fillList(list);
			break;
		case Constants.JSP_BY_TITLE:	// search for a jsp with specified title

			list = ClfyBrowserCache.searchJSPsForTitle(strSearchText); 
			m_nSearchObjectType = 0;
			fillList(list);
			break;
		case Constants.WORKERBEAN_BY_NAME:	// search for worker beans calling the specified object
			list = ClfyBrowserCache.getWBNamesCallingObject(strSearchText,4);
			m_nSearchObjectType = 1;
			fillList(list);
			break;
		case Constants.OTHERBEAN_BY_NAME:	// search for xbeans, load beans and save beans
			// Joins XBean, load bean and save bean matches in that order. Example: with only Load
			// checked, the list holds just load beans; with nothing checked, the list is emptied.
			list = new Vector();

			if (jCBXBean.isSelected())
			{
				list.addAll(ClfyBrowserCache.searchXBs(strSearchText));
			}

			if (jCBLoadBean.isSelected())
			{
				list.addAll(ClfyBrowserCache.searchLBs(strSearchText));
			}

			if (jCBSaveBean.isSelected())
			{
				list.addAll(ClfyBrowserCache.searchSBs(strSearchText));
			}

			m_nSearchObjectType = 2;
			fillList(list);
			break;
		} // end switch

	}

	protected void fillList(Vector list)
	{
		jListResult.setListData(list);
	}

	/**
	 * Clearing the tree selection matters because handleActionPerformed prefers the tree node and
	 * uses the list entry only when no node is selected.
	 */
	void jListResult_MouseClicked(MouseEvent e)
	{
		tree.clearSelection();

		String strSelectedItem= (String)jListResult.getSelectedValue();
		if (m_nSearchObjectType == 0)
		{
			strSelectedItem= getFullJSPPath(strSelectedItem);
		}

		// A single click only selects the entry. A double click makes it the tree root and adds it
		// to history; initRootNode returns -1 only for a blank name.
		if (e.getClickCount() > 1) 
		{
			if (-1 != initRootNode(strSelectedItem, true))
			{
				tree.setSelectionRow(0);
			}

			e.consume();
		}

	}

	/**
	 * Returns at once when nothing is selected, so every branch below has a selected value to work
	 * with.
	 */
	void jListResult_KeyPressed(KeyEvent e)
	{
		int nSelIndex= jListResult.getSelectedIndex();
		if (nSelIndex == -1)
		{
			return;
		}

		String strSelectedItem= (String)jListResult.getSelectedValue();
		if (e.getKeyCode() == KeyEvent.VK_ENTER) 
		{
			if (m_nSearchObjectType == 0)
			{
				strSelectedItem=getFullJSPPath(strSelectedItem);
			}
			if (-1 != initRootNode(strSelectedItem, true))
			{
				tree.setSelectionRow(0);
			}

			e.consume();
		}
		else if (e.getKeyCode() == KeyEvent.VK_F1)
		{
			// F1 opens documentation only in database mode, only for entries that are Java
			// classes, and only when a CD2 root is configured.
			if (m_bIsDBMode)
			{
				SimpleNodeInfo sni = new SimpleNodeInfo(strSelectedItem);
				if (sni.isJavaFile() && isCD2RootDirectorySet())
				{
					launchDocumentation(sni);
				}
				sni= null;
			}
			e.consume();
		}
		else if (e.getKeyCode() == KeyEvent.VK_F10 && e.isShiftDown())
		{
			// The popup opens at the centre of the selected cell. Example: bounds x=0, y=40, width
			// 200, height 20 give the point (100, 50).
			Rectangle rect = jListResult.getCellBounds(nSelIndex, nSelIndex);
			Point p = new Point( (int)(rect.getX() + (rect.getWidth()/2)),
				                           (int)(rect.getY() + (rect.getHeight()/2)));
			displayPopup(strSelectedItem, jListResult, p);
			e.consume();
		}
	}

	void jListResult_KeyTyped(KeyEvent e)
	{
	}

	/**
	 * The type comes from the entry's text. JSP entries are turned into full paths before the
	 * menus, properties and buttons use them.
	 */
	void jListResult_ValueChanged(ListSelectionEvent e)
	{
		int nListResultType=0;
		tree.clearSelection();
		String strSelectedItem= (String)jListResult.getSelectedValue();
		if (strSelectedItem == null )
		{
			nListResultType=Constants.OBJ_TYPE_UNKNOWN;
		}
		else
		{
			nListResultType = SimpleNodeInfo.getObjectType(strSelectedItem);
			if (nListResultType == Constants.JSPPAGE)
			{
				strSelectedItem= getFullJSPPath(strSelectedItem);
			}
		}
		// The status is cleared first. displayProperties and setContextButtonStates may then set
		// their own messages, and the last message set is the one shown.
		setStatusMessage("");

		setActionMenuStates(nListResultType, strSelectedItem);
		displayProperties(strSelectedItem);
		setContextButtonStates(nListResultType, strSelectedItem);
	}

	void jListThatContains_actionPerformed(ActionEvent e)
	{

	}

	/**
	 * Builds the split pane that puts the search panel on the left and the tree on the right, with
	 * a black line border around both.
	 */
	void initTopPanel()
	{

		double f = -1.0;

		JLabel label22 = new JLabel("Search Criteria");
		
		// The caption is stored in ObjBrowserTree's static field before the default root node is
		// created from it.
		ObjBrowserTree.STR_DEFAULT_ROOT_NODE= getResString("CAPTION_DEFAULT_ROOT_NODE");
		
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(new String(ObjBrowserTree.STR_DEFAULT_ROOT_NODE));

		initObjBrowserTree(node);                                             // creates the tree with the default root node

		JScrollPane paneCurJSPTree= new JScrollPane(tree);  // create a new scrollpane and add a tree 

		m_panelSearch= initSearchPanel();

		JScrollPane paneSearch= new JScrollPane(m_panelSearch);

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, paneSearch, paneCurJSPTree);
		// The search side starts 450px wide. showHideSearch later collapses it to 0 and restores
		// the last location.
		splitPane.setDividerLocation(450);
		splitPane.setDividerSize(DIVIDER_WIDTH);
		splitPane.setOneTouchExpandable(false);
		m_splitPane=splitPane;

		double[][] size = { 	{5,f,5},
															{5,f,5} };
		TopPanel.setLayout(new TableLayout(size));                            
		TopPanel.add(splitPane, "1, 1");                                 

		TopPanel.setBorder(new LineBorder(Color.black));
	}

	/**
	 * Replaces the PropertiesPanel created by the field initializer; initLayout adds the panel
	 * after this call returns. The left part holds the three label/value rows; the right 330px
	 * column holds the buttons.
	 */
	void initPropertiesPanel()
	{
		double f = -1.0;
		// The left column fills the width and the right one is fixed at 330px, with 5px gaps
		// between them.
		double[][] sizeOuter = { 	{5,f,5,330, 5},
															{2, f,2}};

		// The label column takes its preferred width (-2) and the value column fills the rest;
		// rows 1 to 3 are 20px each.
		double[][] sizeInfoPanelLeft = { 	{ -2,  f},
															{2, 20, 20, 20, f}};
		double[][] sizeInfoPanelRight = { 	{ f},
															{f,  50, 0}};

		PropertiesPanel = new JPanel();
		PropertiesPanel.setLayout(new TableLayout(sizeOuter));    
		PropertiesPanel.setBorder(new TitledBorder(new LineBorder(Color.black),m_strProperties));

		JPanel ObjInfoPanelLeft = new JPanel();
		ObjInfoPanelLeft.setLayout(new TableLayout(sizeInfoPanelLeft));     //ObjInfoPanelLeft
		JPanel objInfoPanelRight = new JPanel();
		objInfoPanelRight.setLayout(new TableLayout(sizeInfoPanelRight));  //ObjInfoPanelRight
		PropertiesPanel.add(ObjInfoPanelLeft,"1, 1");
		PropertiesPanel.add(objInfoPanelRight,"3, 1");

		labelProp1= new JLabel("");                                      //Labels        
		labelProp2= new JLabel(""); 
		labelProp3= new JLabel(""); 
		
		valueProp1= new JLabel("");                                      //Values
		valueProp2= new JLabel("");
		valueProp3= new JLabel("");
		
		labelProp1.setHorizontalAlignment(SwingConstants.RIGHT);
		labelProp2.setHorizontalAlignment(SwingConstants.RIGHT);
		labelProp3.setHorizontalAlignment(SwingConstants.RIGHT);
		// Only the labels are bold; the values keep the default font.
		Font oldFont=labelProp1.getFont();
		Font newFont	  = new Font(oldFont.getName(), Font.BOLD, oldFont.getSize());
		labelProp1.setFont(newFont);
		labelProp2.setFont(newFont);
		labelProp3.setFont(newFont);
		Font ErrorFont= newFont;
		
		ObjInfoPanelLeft.add(labelProp1,"0, 1");
		ObjInfoPanelLeft.add(labelProp2,"0, 2");
		ObjInfoPanelLeft.add(labelProp3,"0, 3");
		ObjInfoPanelLeft.add(valueProp1,"1, 1");                                         
		ObjInfoPanelLeft.add(valueProp2,"1, 2");                                         
		ObjInfoPanelLeft.add(valueProp3,"1, 3");                                         

		JPanel ButtonsPanel= new JPanel();
		ButtonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		BtnJspEditor=new CustBitmapButton("JSPEditor_Large.gif","JSPEditor_Large_disabled.gif");
    BtnSubclassWizard=new CustBitmapButton("SubclassWiz_Large.gif","SubclassWiz_Large_disabled.gif");
    BtnJavaEditor=new CustBitmapButton("JavaEditor_Large.gif","JavaEditor_Large_disabled.gif");
    BtnXFilter=new CustBitmapButton("XFilter_Large.gif","XFilter_Large_disabled.gif");
		
		BtnJspEditor.setHorizontalAlignment(SwingConstants.CENTER);
    BtnSubclassWizard.setHorizontalAlignment(SwingConstants.CENTER);
    BtnJavaEditor.setHorizontalAlignment(SwingConstants.CENTER);
    BtnXFilter.setHorizontalAlignment(SwingConstants.CENTER);

		// The action command decides which handleActionPerformed branch runs: this one launches
		// the JSP editor, and the others the subclass wizard, the Java editor and the extended
		// filter dialog.
		BtnJspEditor.setActionCommand("DreamWeaver");
		BtnJspEditor.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					handleActionPerformed(e,true);
				}
			});

    BtnSubclassWizard.setActionCommand("SubclassWizard");
    BtnSubclassWizard.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					handleActionPerformed(e,true);
				}
			});		
		BtnJavaEditor.setActionCommand("JavaEditor");
		BtnJavaEditor.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					handleActionPerformed(e,true);
				}
			});		

		BtnXFilter.setActionCommand("ConfigureXFilterDlg");
		BtnXFilter.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					handleActionPerformed(e,true);
				}
			});		
		// Without a database login, the extended filter and subclass wizard buttons are hidden.
		if(!CustUtil.IS_LOGIN_TO_CLFY_DB)
		{
			BtnXFilter.setVisible(false);
			BtnSubclassWizard.setVisible(false);
		}

		ButtonsPanel.add(BtnJspEditor);
		ButtonsPanel.add(BtnSubclassWizard);
		ButtonsPanel.add(BtnJavaEditor);
		ButtonsPanel.add(BtnXFilter);

		objInfoPanelRight.add(ButtonsPanel,"0, 1");

		BtnJspEditor.setToolTipText(Constants.TIP_JSP_EDITOR);
    BtnSubclassWizard.setToolTipText(Constants.TIP_SUBCLASS_WIZARD);
    BtnJavaEditor.setToolTipText(Constants.TIP_JAVA_EDITOR);
    BtnXFilter.setToolTipText(Constants.TIP_XFILTER_EDITOR);
	}


	/**
	 * Same face and size with the PLAIN style; setContextButtonStates uses it to reset the status
	 * bar font.
	 */
	Font getNormalFont(Font oldFont)
	{
		Font normalFont= new Font(oldFont.getName(), Font.PLAIN, oldFont.getSize());
		return normalFont;
	}

	Font getErrorFont(Font oldFont)
	{
		Font errorFont = new Font(oldFont.getName(), Font.BOLD, oldFont.getSize());
		return errorFont;
	}

	/**
	 * Plain text label with a lowered bevel; setStatusMessage writes to it.
	 */
	void initStatusBar()
	{
		m_StatusBar= new JLabel("");

		m_StatusBar.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
	}

	/**
	 * Searches only the direct children of the container and returns the first one whose name
	 * matches, or null if none does.
	 */
	Component getChildComponent(Container container, String strComponentName)
	{
		Component[] components =container.getComponents();
		if (components == null)
		{
			return null;
		}

		for (int i=0; i< components.length; ++i)
		{
			if (components[i].getName().equals(strComponentName))
			{
				return components[i];
			}
		}

		return null;
	}

	/**
	 * Finds the toolbar buttons named "Back" and "Next". Each one is enabled when the history has
	 * an entry in its direction, and its icon is swapped between the enabled and disabled image.
	 */
	void setHistoryButtonStates()
	{
		Component []compList = m_ccToolBar.getComponents();
		ToolBarButton tbBackButton = (ToolBarButton) getChildComponent(m_ccToolBar, "Back");
		ToolBarButton tbNextButton = (ToolBarButton) getChildComponent(m_ccToolBar, "Next");

 		if (tbBackButton != null)
        {
            boolean bEnabled= m_VisitedObjects.hasPreviousObjects();
            String strImageName= (bEnabled)? "ArrowBackEnabled.gif" : "ArrowBackDisabled.gif";       
            tbBackButton.setEnabled(bEnabled);
            tbBackButton.setIcon(CustResourceManager.getImageIcon(strImageName));
        }

		if (tbNextButton != null)
        {
            boolean bEnabled= m_VisitedObjects.hasNextObjects();
            String strImageName= (bEnabled)? "ArrowForwardEnabled.gif" : "ArrowForwardDisabled.gif";       
            tbNextButton.setEnabled(bEnabled);
            tbNextButton.setIcon(CustResourceManager.getImageIcon(strImageName));
        }
	}

	void setRefreshFilename(String strFilename)
	{
		m_strRefreshFilename=strFilename;
	}

	String getRefreshFilename()
	{
		return m_strRefreshFilename;
	}

	/**
	 * Returns -1 for a null or blank name, otherwise the status from tree.setRootNode. Only status
	 * 0 updates the history (when asked), the recent list, the history buttons and the class-name
	 * cache, and then selects the root row.
	 */
	int initRootNode(String strObjName, boolean bAddToHistory)
	{
		// The refresh name is stored before the name is checked, so a blank or failed name still
		// replaces the one used by refresh.
		setRefreshFilename(strObjName);
		if (strObjName == null || strObjName.trim().length() < 1)
		{
			return -1;
		}

		int nStatus=tree.setRootNode(strObjName);
		if (nStatus == 0 )
		{
			if (bAddToHistory)
			{
				m_VisitedObjects.addObject(strObjName);
				addToRecentFiles(strObjName,true);
			}

			setHistoryButtonStates();
			CustHelper.cacheMappedClassNames();
			tree.setSelectionRow(0);
		}

		return nStatus;
	}

	/**
	 * Registering a CacheUpdateNotifier lets CacheUpdateDispatcher send cache change events back
	 * to this frame.
	 */
	void initToolbar()
	{
		m_ccToolBar= new CustCenterToolbar();
		m_ccToolBar.setParentFrame(this);
		m_ccToolBar.setFloatable(false);
		CacheUpdateDispatcher.setHandler(new CacheUpdateNotifier(this));
	}


	/**
	 * Stored statically in CustUtil as the owner frame.
	 */
	void initCustUtil()
	{

		CustUtil.OWNER_FRAME = (Frame)this;
	}

	// Gets the string resources from the resource bundle and loads into the member variable
	void loadResourceStrings()
	{

		// If the bundle is null, all captions keep their defaults. A key missing from a bundle
		// that does exist throws MissingResourceException, which reaches the constructor's catch.
		ResourceBundle bundle= CustResourceManager.getResourceBundle("CustCenter");
		if(bundle != null)
		{
			m_strWindowTitle= bundle.getString("TITLE_CUST_CENTER");
			m_strProperties= bundle.getString("CAPTION_PROPERTIES");
			m_strLabelFileName += bundle.getString("CAPTION_FILE_NAME");
			m_strDirectory += bundle.getString("CAPTION_DIRECTORY");
			m_strPackage += bundle.getString("CAPTION_PACKAGE");
			m_strLabelCurrentJSP+= bundle.getString("CAPTION_CURRENT_JSP_PAGE");
			m_strCurrentLB += bundle.getString("CAPTION_CURRENT_LB");
			m_strCurrentSB += bundle.getString("CAPTION_CURRENT_SB");
			m_strCurrentWB += bundle.getString("CAPTION_CURRENT_WB");
			m_strCurrentXB += bundle.getString("CAPTION_CURRENT_XB");
			m_strBaseClass += bundle.getString("CAPTION_BASE_CLASS");
			m_strMsgNoJavaSource += bundle.getString("MSG_SRC_FILE_NOT_FOUND");
			m_strMsgClassMapRef  += bundle.getString("MSG_CLASS_MAP_REF");
			STR_NODE_RECENT_OBJECTS  = bundle.getString("KEY_RECENT_OBJECTS");
			STR_NODE_FAVORITE_OBJECTS = bundle.getString("KEY_FAVORITE_OBJECTS");
		}

	}

	/**
	 * Setup order: look and feel, resource strings, title and icon, menu bar, toolbar, layout,
	 * then initial states. The recent list is loaded last, because it fills m_menuRecentFiles,
	 * which initMenuBar creates.
	 */
	void initDialog() throws Exception
	{
		String strMsgFailedSetUI="";
		ResourceBundle bundle= CustResourceManager.getResourceBundle("CustCenter");
		if(bundle != null)
		{
			strMsgFailedSetUI= bundle.getString("MSG_SET_WINDOWS_LAF_FAILED");
		}
		
		try 
		{
      // If the Windows look and feel cannot be set, a message is printed to standard output and
      // the default look and feel stays in use.
      UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    } 
    catch (Exception e) 
    {
			System.out.println(strMsgFailedSetUI);
		}

		loadResourceStrings();
		// A null cursor means the frame uses its parent's cursor.
		setCursor(null);
        setTitle(m_strWindowTitle);                                     
		ImageIcon img = CustResourceManager.getImageIcon("CustomizationCenterApp.gif");
		setIconImage(img.getImage());

		initMenuBar();
		initToolbar();
		initLayout();	// should be called after init of the toolbars
		addWindowListener(new WindowCloser());

		// Everything starts disabled. Passing an empty name makes setActionMenuStates turn off
		// every Actions item.
		enableAllButtons(false);
		setActionMenuStates(-1, "");
		initCustUtil();
      disableDesignerModeMenuItems();

		// Recent objects come from the config params here, not from custcenter.xml.
		loadRecentFilesAndFavorites();
	}

	/**
	 * The element's name decides whether its Object children go to the recent list or the
	 * favorites; each child's text is trimmed. Recent entries skip the per-entry menu update, and
	 * the menu is rebuilt once at the end.
	 */
	void AddObjectXMLNodes(Element elem)
	{
		// STR_NODE_RECENT_OBJECTS is empty when the bundle did not load, so the recent branch is
		// then taken only for an element with an empty name.
		boolean bFavorites= elem.getName().equals(STR_NODE_FAVORITE_OBJECTS);
		boolean bRecentObj= elem.getName().equals(STR_NODE_RECENT_OBJECTS);

		List listFiles = elem.getChildren(STR_NODE_OBJECT);

		if (listFiles == null || listFiles.size() < 1)
		{
			return;
		}

		for (int i=0; i< listFiles.size(); i++)
		{
			Element elemFile = (Element)listFiles.get(i);

			if (bRecentObj)
			{
				addToRecentFiles(elemFile.getTextTrim(), false);
			}
			else if (bFavorites)
			{
				addToFavorites(elemFile.getTextTrim());
			}
		}
		if (bRecentObj)
		{
			updateRecentObjMenu();
		}
	}

	/**
	 * Reads custcenter.xml with JDOM and the named SAX parser. A missing file returns silently;
	 * any parse failure prints a message and returns without changing the lists.
	 */
	void loadRecentFilesAndFavoritesXML()
	{
		Document recentFilesDoc = null;
		String SEPARATOR=File.separator;
		String STR_XERCES_PARSER="org.apache.xerces.parsers.SAXParser";
		// The path is relative to the working directory. Example: on Windows it is
		// .\CustCenter\XML\custcenter.xml.
		String STR_CC_CFG= "."+ SEPARATOR + "CustCenter" + SEPARATOR + "XML" + SEPARATOR + "custcenter.xml";
		try
		{
			File ccXML= new File(STR_CC_CFG);
			// An absent file is treated as having no saved entries and is not reported.
			if (!ccXML.exists())
			{
				return;
			}
			SAXBuilder builder= new SAXBuilder(STR_XERCES_PARSER);
			// no doctype, so no external entities are resolved
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			recentFilesDoc = builder.build(ccXML);
		}
		catch (Exception e)
		{
			System.out.println("Error parsing custcenter.xml. Please check if the file exists and has valid xml.");
			return;
		}

		// The document's first content item is taken as the root element.
		Element root = (Element)recentFilesDoc.getContent().get(0);
		List listRecentFiles= root.getChildren(STR_NODE_RECENT_OBJECTS);
		if (listRecentFiles == null || listRecentFiles.size() < 1)
		{
			return;
		}
		Element elemRecentFiles=(Element) listRecentFiles.get(0);
		AddObjectXMLNodes(elemRecentFiles);

		// Favorites are read only when a recent-objects element exists, because the method returns
		// early when that element is missing.
		List listFavorites= root.getChildren(STR_NODE_FAVORITE_OBJECTS);
		if (listFavorites == null || listFavorites.size() < 1 )
		{
			return;
		}
		Element elemFavorites= (Element)listFavorites.get(0);
		AddObjectXMLNodes(elemFavorites);
	}

	/**
	 * Needs a logged-in application. The config value is a comma-separated list, oldest first.
	 * Example: "a.B, c.D" adds "a.B" and then "c.D", each trimmed, and the menu is rebuilt once at
	 * the end.
	 */
	void loadRecentFilesAndFavorites()
	{
		Document recentFilesDoc = null;
		String SEPARATOR=File.separator;
		String STR_XERCES_PARSER="org.apache.xerces.parsers.SAXParser";
		
		Application app= LogonFrame.getApplication();
		if (app == null)
		{
			return;
		}

		// A null or blank value means there is nothing to restore.
		String strRecentFiles=CustCenter.getConfigParams().getRecentFiles();
		if (strRecentFiles == null || strRecentFiles.trim().length() < 1)
		{
			return;
		}

		Vector listRecentFiles = new Vector();

		// StringTokenizer skips empty fields, so "a,,b" yields just "a" and "b".
		StringTokenizer st= new StringTokenizer(strRecentFiles, ",");

		String strFile= null;
		while (st.hasMoreTokens())
		{
			strFile= st.nextToken();

			addToRecentFiles(strFile.trim(), false);
		}

		updateRecentObjMenu();
	}

	/**
	 * Writes custcenter.xml with a root element holding a recent-objects element with one Object
	 * child per recent entry, oldest first. Favorites are not written.
	 */
	void saveRecentFilesAndFavoritesXML()
	{
		String SEPARATOR=File.separator;
		String STR_XERCES_PARSER="org.apache.xerces.parsers.SAXParser";
		String STR_CC_CFG= "."+ SEPARATOR + "CustCenter" + SEPARATOR + "XML" + SEPARATOR + "custcenter.xml";

		File ccXML= new File(STR_CC_CFG);

		DefaultJDOMFactory docFactory= new DefaultJDOMFactory();

		// The root element's name is the fixed "root"; the child element names come from the
		// resource-loaded fields.
		Element elemRoot= new Element(STR_NODE_ROOT);

		Element elemRecentFiles= new Element(STR_NODE_RECENT_OBJECTS);
		elemRoot.addContent(elemRecentFiles);

		try
		{ 
			// createNewFile needs the CustCenter\XML directory to exist already. If it fails, a
			// message is printed and nothing is written.
			if (!ccXML.exists())
			{
				ccXML.createNewFile();
			}
		}
		catch(Exception ex)
		{
			System.out.println("unable to create custcenter.xml File.");
			return;
		}

		//add recent file nodes
		for (int i=0; i<  m_recentFileList.size() ;i++)
		{
			// Each entry's toString becomes the element's text, in list order.
			Element elemFile = new Element(STR_NODE_OBJECT);
			elemFile.setText(m_recentFileList.get(i).toString());
			elemRecentFiles.addContent(elemFile);
		}
		// try-with-resources closes the writer even when output fails. A failure prints a message
		// and returns.
		try (FileWriter writer = new FileWriter(ccXML))
		{
			Format format= Format.getPrettyFormat();

			// Output uses the platform line separator instead of the default one set by the pretty
			// format.
			format.setLineSeparator(System.getProperty("line.separator"));
			XMLOutputter outputter = new XMLOutputter(format);

			Document recentFilesDoc = new Document(elemRoot);		
			outputter.output(recentFilesDoc, writer);
			writer.flush();
			writer.close();
		}
		catch(Exception ex)
		{
			System.out.println("Unable to write to custcenter.xml");
			return;
		}
	}

	/**
	 * Joins the recent list, oldest first, into one comma-separated string. Example: [a, b, c]
	 * gives "a,b,c". An empty list, or no logged-in application, stores nothing, so the previous
	 * config value stays.
	 */
	void saveRecentFilesAndFavorites()
	{
		String strRecentFiles= "";
		if (m_recentFileList != null && m_recentFileList.size() >= 1)
		{

			// Every entry except the last is followed by a comma, and the last is appended on its
			// own, so the string has no trailing comma.
			for (int i=0; i< m_recentFileList.size()-1; i++)
			{
				strRecentFiles+= m_recentFileList.elementAt(i)+",";
			}

			strRecentFiles+= m_recentFileList.elementAt(m_recentFileList.size()-1);

			// The application check comes after the string is built; without an application the
			// method returns before setting the config value.
			Application app = LogonFrame.getApplication();
			String strRecentFileList= m_recentFileList.toString();
			if ( app == null)
			{
				return;
			}

			CustCenter.getConfigParams().setRecentFiles(strRecentFiles);
		}

	}

	/**
	 * The preferences dialog is modal. Changes made in it reach the frame through
	 * updateFrameFromPrefs.
	 */
	protected void doPreferencesDlg()
	{
		PreferencesDlg dlg = new PreferencesDlg(this, "Preferences", true);
		dlg.show();
	}

	void enableButtons(JComponent[] comp)
	{

		for(int i=0;i<comp.length;i++)
		{
			comp[i].setEnabled(true);
		}
	}

	void disableButtons(JComponent []comp)
	{
	
		for(int i=0;i<comp.length;i++)
		{
			comp[i].setEnabled(false);
		}
	}

	/**
	 * Enables or disables all four large buttons together, including any that are hidden.
	 */
	void enableAllButtons(boolean bEnable)
	{
		JComponent []comp = new JComponent[4];
		comp[0]				  = BtnJspEditor;
		comp[1]				  = BtnSubclassWizard;
		comp[2]				  = BtnJavaEditor;
		comp[3]				  = BtnXFilter;

		if(bEnable) 
			enableButtons(comp);
		else
			disableButtons(comp);
	}

	/**
	 * Sets the static Actions items for a bean. Javadoc follows bEnable and the CD2 root,
	 * SubclassWizard follows bEnable, JavaEditor follows bEnable only when the source file exists,
	 * and every other named item is disabled, the JSP items included.
	 */
	void enableAllBeanActions(boolean bEnable, String strObjName)
	{
		if (bEnable)
		{
			// In designer mode a request to enable returns without changing anything; a request to
			// disable still runs.
			if (isDesignerMode())
			{
				return;
			}
		}

		int i=0;
		// Finds the position of the Actions menu among the menu names. If it is absent, i runs
		// past the end and the method returns.
		for (i=0; i<CCMenuStr.getMenus().length; i++)
		{
			if (CCMenuStr.getMenus()[i].equals(Constants.MENU_ACTIONS))
			{
				break;
			}

		}

		if (i >= CCMenuStr.getMenus().length)
		{
			return;
		}

		// Relies on jMenuBar1 holding its menus at the same positions as CCMenuStr.getMenus(),
		// which initMenuBar guarantees by adding them in that order.
		JMenu menu = (JMenu)jMenuBar1.getComponent(i);
		if (menu == null)
		{
			return;
		}

		Object []items= CCMenuStr.getMenuItems(i);
		boolean bFileExists = javaSourceFileExists(strObjName);

		// Only the static items counted by CCMenuStr are visited; context items added later by
		// addBeanActions are not touched here.
		for (int j=0; j<items.length; j++)
		{
			JMenuItem menuitem= menu.getItem(j);
			String strMenuItemName=menuitem.getName();
			if (strMenuItemName != null)
			{
				if (strMenuItemName.equals(Constants.JAVADOC_BTN_TEXT))
				{
					menuitem.setEnabled(bEnable && isCD2RootDirectorySet());
				}
				else if (strMenuItemName.equals("SubclassWizard") || (bFileExists && (strMenuItemName.equals("JavaEditor"))))
				{
					menuitem.setEnabled(bEnable);
				}
				else
				{
					menuitem.setEnabled(false);
				}
			}
		}
	}

	/**
	 * The item's command is what handleActionPerformed and menuActionPerformed branch on.
	 * bHasContext tells them whether the item acts on the current selection.
	 */
	JMenuItem addMenuItem(JMenu menu, String strMenuItemName, String strCommand, boolean bHasContext)
	{

		JMenuItem jMenuItem = new JMenuItem(strMenuItemName);
		jMenuItem.setActionCommand(strCommand);
		jMenuItem.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					menuActionPerformed(e,bHasContext);
				}
			});
		menu.add(jMenuItem);
		return jMenuItem;
	}

	/**
	 * Moves the name to the newest end of the list. Example: with ten entries, adding a new name
	 * makes eleven, so the oldest (index 0) is dropped; re-adding a name already in the list just
	 * moves it without growing the list.
	 */
	void addToRecentFiles(String strObjName, boolean bUpdateMenu)
	{
		removeRecentFile(strObjName);	// this is always added at the end of the stack..

		// The new name goes at the end, after any earlier copy of it has been removed.
		m_recentFileList.add(strObjName);

		// lets remove the least recently used item from the queue	
		if (m_recentFileList.size() > NUM_RECENT_OBJECTS)
		{
			removeLeastRecentFile(strObjName);		
		}

		if (bUpdateMenu)
		{
			updateRecentObjMenu();
		}
	}

	/**
	 * Rebuilds the submenu from scratch, newest first. Each item's command is the object name
	 * itself and it carries no context; handleActionPerformed treats a command containing '.' as
	 * an object name to open.
	 */
	void updateRecentObjMenu()
	{
		// first remove all the menu items
		m_menuRecentFiles.removeAll();

		// add the items to the menu.. first item added would be the most recent object
		int nCnt=m_recentFileList.size();

		// Iterates backwards because the list keeps the oldest entry at index 0.
		for (int i=m_recentFileList.size()-1; i>=0; i--)
		{
			addMenuItem(m_menuRecentFiles, m_recentFileList.elementAt(i).toString(),m_recentFileList.elementAt(i).toString(),false);
		}
	}

	/**
	 * Removes an equal name from the list and the menu item at that name's index.
	 */
	void removeRecentFile(String strObjName)
	{
		for (int i=0; i<m_recentFileList.size(); i++)
		{
			if (strObjName.equals(m_recentFileList.elementAt(i).toString()))
			{
				m_recentFileList.remove(strObjName);
				m_menuRecentFiles.remove(i);
			}
		}
	}

	/**
	 * Index 0 holds the oldest entry.
	 */
	void removeLeastRecentFile(String strNewObjName)
	{
		m_recentFileList.remove(0);
	}

	/**
	 * Adds the name only if it is not already in the list; this method applies no size limit.
	 */
	void addToFavorites(String strObjName)
	{
		if (!m_FavoriteFileList.contains(strObjName))
		{
			m_FavoriteFileList.add(strObjName);
		}
	}


	/**
	 * Changes only two static Actions items, the JSP editor and register-case-type commands; all
	 * other items keep their state.
	 */
	void enableJSPActions(boolean bEnable)
	{
		int i=0;
		for (i=0; i<CCMenuStr.getMenus().length; i++)
		{
			if (CCMenuStr.getMenus()[i].equals(Constants.MENU_ACTIONS))
			{
				break;
			}

		}

		if (i >= CCMenuStr.getMenus().length)
		{
			return;
		}

		JMenu menu = (JMenu)jMenuBar1.getComponent(i);
		Object []items= CCMenuStr.getMenuItems(i);
		for (int j=0; j<items.length; j++)
		{
			JMenuItem menuitem= menu.getItem(j);
			String strItemName = menuitem.getName();
			// Items are matched by component name, which initMenuBar sets to the item's command.
			if (strItemName != null && (strItemName.equals("DreamWeaver") || strItemName.equals(Constants.REGISTER_CASE_TYPE)))
			{
				menuitem.setEnabled(bEnable);	
			}
		}	
	}

	void enableAllActions(boolean bEnable, String strObjName)
	{
		enableJSPActions(bEnable);
		enableAllBeanActions(bEnable, strObjName);
	}

	/**
	 * Adds the context items for a bean to the end of the Actions menu. The item list comes from
	 * CCPopupMenu for the bean type, and items are added only when the bean's source file exists
	 * and canEditSubClass accepts the bean. The first three entries of each list are not added.
	 */
	void addBeanActions(int nBeanType, String strObjName)
	{
		String []astrMenuItems=null;
		
		switch (nBeanType)
		{
		case Constants.WORKERBEAN:	// worker bean
			{
				// A worker bean that names an XBean gets the XBean-worker item list instead of the
				// plain worker bean list.
				WBImplInfo wb = new WBImplInfo(strObjName);
				if (!wb.getXBeanName().equals(""))
				{
					astrMenuItems=CCPopupMenu.getXBeanWorkerBeanMenuItems();
				}
				else
				{
					astrMenuItems=CCPopupMenu.getWorkerBeanMenuItems();
				}
			}
			break;
		case Constants.LOADBEAN:	// load bean
			astrMenuItems=CCPopupMenu.getLoadBeanMenuItems();
			break;
		case Constants.SAVEBEAN:	// save bean
			astrMenuItems=CCPopupMenu.getSaveBeanMenuItems();
			break;
		case Constants.XBEAN:	// xbean
			astrMenuItems=CCPopupMenu.getXBeanMenuItems();
			break;
                  
		} // end switch

		if (astrMenuItems != null)
		{
			boolean bFileExists = javaSourceFileExists(strObjName);

			if (bFileExists && (SubClassWizardBase.canEditSubClass(strObjName)))
			{
				if (nBeanType == Constants.XBEAN)
				{
					// The XBean's kind selects a slice of the list. Example with ten items: a load
					// XBean adds items 3 to 6, a save XBean adds 7 to 9, and any other kind adds 3
					// to 9.
					int nType = CustUtil.getXBeanType(strObjName);
					int nLoadXBeanIndex=3;
					int nSaveXBeanIndex=7;
					//default
					int nStartIndex=nLoadXBeanIndex;		// assume thats its a third party xb
					int nEndIndex=astrMenuItems.length;	// and end wherever the menu ends.. no editor

					if (nType == CustUtil.TYPE_LOAD_XBEAN)	// load xbean
					{
						nEndIndex= nSaveXBeanIndex;
					}
					else if (nType == CustUtil.TYPE_SAVE_XBEAN)	// save xbean
					{
						nStartIndex=nSaveXBeanIndex;	// start w/ save xb menu
					}

					// can go upto end.. so include that too
					for (int i=nStartIndex; i< nEndIndex; i++)
					{
						addMenuItem(m_menuActions, astrMenuItems[i],astrMenuItems[i],true);
					}
				}
				else
				{
					// Other bean types add every item from index 3 to the end.
					for (int i=3; i< astrMenuItems.length; i++)
					{
						addMenuItem(m_menuActions, astrMenuItems[i],astrMenuItems[i],true);
					}
				}
			}
		}
	}

	/**
	 * Strips context items added after the first five static Actions items. Removing index 5
	 * repeatedly lets later items shift down into it. Example: 8 items means 3 removals.
	 */
	void removeBeanContextActions()
	{
		int nLen=m_menuActions.getItemCount();
		int nContextMenuIndex=m_nStaticActionMenuItems;
		for (int i=nContextMenuIndex; i< nLen; i++)
		{
			if (m_menuActions.getItem(nContextMenuIndex) != null && (m_menuActions.getItem(nContextMenuIndex) instanceof JMenuItem))
			{
				m_menuActions.remove(nContextMenuIndex);
			}
		}

	}

	boolean isDesignerMode()
	{
		return CustCenter.isDesignerMode();
	}

	/**
	 * Runs on every selection. It removes old context items first so they do not pile up, then
	 * enables items by type: none for unknown or blank, the JSP items for JSPs, the filter editor
	 * for extended filters, and bean items plus context items for the four bean types.
	 */
	void setActionMenuStates(int nType, String strObjectName)
	{
		// Must come first, because every branch below may add context items again.
		removeBeanContextActions();
		String strFullObjName=strObjectName;

		if (nType == Constants.OBJ_TYPE_UNKNOWN || nType == Constants.BEAN_TYPE_UNKNOWN || strFullObjName == null || strFullObjName.trim().length() < 1)
		{
			enableAllActions(false,strFullObjName);
		}
		else if (nType == Constants.JSPPAGE)	// jsp
		{
			// enableAllBeanActions(false) turns off every other named item, the JSP ones included,
			// so the JSP items are enabled only after it.
			enableAllBeanActions(false,strFullObjName);
			enableJSPActions(true);
		}
		else if (nType == Constants.XFILTER)	// extended filter
		{
			enableJSPActions(false);
			enableAllBeanActions(false,strFullObjName);
			addXFilterActions();
		}
		else if (nType == Constants.LOADBEAN || nType==Constants.SAVEBEAN || nType == Constants.WORKERBEAN || nType == Constants.XBEAN)	// load, save, worker bean or xbean
		{
			enableJSPActions(false);
			// Designer mode turns bean actions off and adds no context items.
			if (isDesignerMode())
			{
				enableAllBeanActions(false,strFullObjName);
			}
			else
			{
				enableAllBeanActions(true,strFullObjName);
				addBeanActions(nType, strFullObjName);
			}
		}

		return;
	}

	/**
	 * A single context item whose command is the same one the extended filter button uses.
	 */
	void addXFilterActions()
	{
		addMenuItem(m_menuActions, "Extended Filter Editor","ConfigureXFilterDlg", true);
	}

	void enableXFilterActions(boolean bEnable)
	{
	}

	/**
	 * Preferences can change designer mode and the CD roots, so the states that depend on them are
	 * recomputed.
	 */
	public void updateFrameFromPrefs()
	{
		disableDesignerModeMenuItems();
		setHelpMenuItemStates();
	}

	/**
	 *	check if the object selected is valid or not and displays the appropriate message in the status bar
	 */
	void checkValidObject(int nType, String strObjName)
	{
		if (strObjName == null)
		{

			return;
		}

		// Only JSP pages are checked. For them the name is a full path, and a missing file sets
		// the source-not-found message in the status bar.
		String strMsg="";
		if (nType == Constants.JSPPAGE)	// jsp, this will be the full path
		{
			java.io.File file = new java.io.File(strObjName);
			if (!file.exists())
			{
				strMsg = getResString("MSG_SRC_FILE_NOT_FOUND");
				setStatusMessage(strMsg);
			}
		}
	}

	/**
	 * Enables the large buttons for the selected type and may set a status message. The status
	 * font is reset to plain first.
	 */
	void setContextButtonStates(int nType, String strObjName)
	{

		m_StatusBar.setFont(getNormalFont((m_StatusBar.getFont())));

		switch(nType)
		{
		case Constants.JSPPAGE:	// jsp
			// enable edit jsp button but disable others
			disableButtons(new JComponent[] {BtnSubclassWizard,BtnJavaEditor,BtnXFilter});
			enableButtons(new JComponent[] {BtnJspEditor});
			checkValidObject(nType, strObjName);
			break;
		case Constants.LOADBEAN:
		case Constants.SAVEBEAN:
		case Constants.WORKERBEAN:
     case Constants.XBEAN:
			// buttons not common for sb, lb, wb
			disableButtons(new JComponent[] {BtnJspEditor,BtnXFilter});
			// In designer mode the subclass wizard and Java editor buttons stay off even for
			// beans.
			if (isDesignerMode())
			{
				disableButtons(new JComponent[] {BtnSubclassWizard,BtnJavaEditor});
			}
			else
			{

				if (javaSourceFileExists(strObjName))
				{
					enableButtons(new JComponent[] {BtnSubclassWizard,BtnJavaEditor});
				}
				else
				{
					String strStatusText="";
					disableButtons(new JComponent[] {BtnJavaEditor});
					enableButtons(new JComponent[] {BtnSubclassWizard});
					strStatusText= m_strMsgNoJavaSource;

					// When the source is missing, the status says so. For a generic object the
					// status shows the cannot-be-expanded message instead.
					if (CustHelper.isGenericObject(strObjName))	// generic objects cannot be expanded
					{
						strStatusText= Constants.STR_MSG_GEN_OBJ_CANNOT_BE_EXPANDED;
					}

					setStatusMessage(strStatusText);									

				}

				// A generic object shown as the tree root gets the cannot-be-expanded message even
				// when its source file exists.
				if (getObjectBrowserTree().getCurrentTreeNode()== getObjectBrowserTree().getRootNode() &&
					  CustHelper.isGenericObject(strObjName))
				{
					setStatusMessage(Constants.STR_MSG_GEN_OBJ_CANNOT_BE_EXPANDED);
				}

			}
			break;
		case Constants.XFILTER:	// extended filter
			enableAllButtons(false);
			enableButtons(new JComponent[] {BtnXFilter});

			break;
		case Constants.BEAN_TYPE_UNKNOWN:
			{
				// the bean wasnt found in the cache, lets set an appropriate error msg
				enableAllButtons(false);
				// The bean was not in the cache. CustUtil.getBeanType tells a bean name that is
				// invalid apart from a valid bean that is just missing from the cache.
				int nBeanType=CustUtil.getBeanType(strObjName);

				if (nBeanType == CustUtil.TYPE_UNKNOWN)
				{
					setStatusMessage(Constants.STR_MSG_INVALID_BEAN_OBJECT);
				}
				else
				{
					setStatusMessage(Constants.STR_MSG_BEAN_NOT_IN_CACHE);
				}

				break;
			}
		default:
			enableAllButtons(false);
			break;
		}
	}

	/**
	 * launch a process
	 */
	protected static int launchProcess(String strProcessName, String strCmdLine)
	{

		// Returns 0 once the process has been started and -1 when starting it throws; the error
		// dialog names the process.
		Process proc=null;
		try
		{					
			if (Runtime.getRuntime() != null)
			{
				// The program name and each argument are one word each; a quoted argument (such as
				// a class path) keeps its spaces and loses its quotes. A return of 0 only means the
				// process was started; it is not waited for.
				List listArgs = new ArrayList();
				listArgs.add(strProcessName);
				// Example: the command line -a "C:/My Dir/x.jar" y gives the arguments -a, C:/My
				// Dir/x.jar and y. No shell is involved, so the program name is taken as given.
				Matcher matcher = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(strCmdLine);
				while (matcher.find())
					listArgs.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
				proc = Runtime.getRuntime().exec((String[]) listArgs.toArray(new String[0]));
			}
		}
		catch(Exception ex)
		{
			String strTitle= getResString("TITLE_ERROR_MSG_DIALOG");
			String strErrMsg= getResString("MSG_EXECUTE_FAILED");
			strErrMsg +=" \"" + strProcessName +  "\".";
			javax.swing.JOptionPane.showMessageDialog(CustCenter.getMainFrame(), strErrMsg, strTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
			ex.printStackTrace();
			return -1;
		}

		return 0;
	}

	/**
	 * hides the value following -password in a command line before it is logged
	 */
	static String maskPassword(String strCmdLine)
	{
		// A null command line is returned as it is.
		if (strCmdLine == null)
		{
			return strCmdLine;
		}

		// Replaces the word after each -password with asterisks. Example: "-user u -password pw
		// -dbname d" becomes "-user u -password ***** -dbname d".
		return strCmdLine.replaceAll("(-password\\s+)\\S*", "$1*****");
	}

	/**
	 * launch a java process
	 */
	protected static int launchJavaProcess(String strClassName, String strCmdLine, String []strRequiredJars, boolean bAddWebInfClassPath)
	{

		// Starts a separate JVM running strClassName. The command line is traced with the password
		// masked, and any exception returns -1.
		try
		{
			String strTraceKey="custcenter";
			CustTracer.trace(strTraceKey,"\n----- command line arguments -----\n");
			CustTracer.trace(strTraceKey, maskPassword(strCmdLine));

			// The default classpath is this JVM's own classpath.
			String classpath= System.getProperty("java.class.path");
			if (strRequiredJars != null && strRequiredJars.length > 0)
			{
				// When the given jars are found, the classpath is built from them alone instead of
				// extending this JVM's classpath; when none is found, this program's own classpath,
				// which holds the classes, is kept. The WEB-INF classes path is appended only in
				// the first case, and only when requested.
				String strJarPaths = CustHelper.addJarPaths(strRequiredJars);	// classpath built from the required jars
				// An empty result from addJarPaths means none of the jars was found, so this JVM's
				// classpath is kept.
				if (strJarPaths.length() > 0)
					classpath = strJarPaths;
				if (strJarPaths.length() > 0 && bAddWebInfClassPath)
				{
					classpath+= CustUtil.JSP_ROOT + CustUtil.WEBINF_CLASSES;
				}
			}

			// pass the classpath on the 'java' command line
			// The started program loads its native libraries and its settings (the module
			// directory) from where this one does.
			String strModuleDir = System.getProperty("cbo.moduledir");
			// The library path, module directory and classpath are wrapped in quotes because
			// launchProcess splits the string at spaces; each quoted value stays one argument with
			// its spaces kept.
			String strJavaCmdLine="\"-Djava.library.path=" + System.getProperty("java.library.path") + "\" "
				+ (strModuleDir != null ? "\"-Dcbo.moduledir=" + strModuleDir + "\" " : "") + "-classpath \"" + classpath + "\" " + strClassName + " " + strCmdLine;

			String strClassPath="classpath = " + System.getProperty("java.class.path");
			
			CustTracer.trace(strTraceKey,"\n----- classpath -----\n");
			CustTracer.trace(strTraceKey, strClassPath);

			CustTracer.trace(strTraceKey,"\n----- Working dir: -----\n");
			CustTracer.trace(strTraceKey, System.getProperty("user.dir"));			

			System.out.println(maskPassword(strJavaCmdLine));
		
			CustTracer.trace(strTraceKey,"\n----- Java command line -----\n");
			CustTracer.trace(strTraceKey, maskPassword(strJavaCmdLine));

			return launchProcess("java", strJavaCmdLine);
		}
		catch(Exception ex)
		{
			
			ex.printStackTrace();
			return -1;
		}

		
	}

	/**
	 * Timer task that shows the generator's progress every 200ms. Stage 1 hides the bar, stage 2
	 * sets the maximum to the number of value objects and counts source files, stage 3 counts
	 * compiled classes, and stage 4 shows the jar message.
	 */
	class ProgressBarUpdate extends TimerTask
	{
		 /**
		  * Cleared by the worker thread and by Cancel; the next timer run then cancels the task
		  * instead of polling.
		  */
		 public boolean m_update;
		 private JProgressBar m_pBar;
		 int m_value;
		 int iToggle = 1;

		 public ProgressBarUpdate(JProgressBar pBar, int iValue)
		 {
			 m_value = iValue;
			 m_pBar = pBar;
			 m_update = true;
		 }

		 public void run()
		 {
			 try
			 {
				 // Polling continues while m_update is true; once it is cleared, this run cancels
				 // the task.
				 if(m_update)
				 {
					 if(m_xvoGen.getGenStage() == 1)	// gathering metadata
					 {
					 	 m_pBar.setVisible(false);
						 m_labelStatus.setText(Constants.XVO_MSG_GATHER_METADATA);
					 }
					 else if(m_xvoGen.getGenStage() == 2)	// generating sources
					 {
						 m_pBar.setVisible(true);
						 m_labelStatus.setText(Constants.XVO_MSG_GENERATE_VO+m_xvoGen.getCurSrcFileName());
						 m_pBar.setMaximum(m_xvoGen.getMaxXvoCount());
						 m_pBar.setValue(m_xvoGen.getCurSrcFileCount());
					 }
					 else if(m_xvoGen.getGenStage() == 3)	// compiling
					 {
						 m_labelStatus.setText(Constants.XVO_MSG_COMPILE_STATUS);
						 m_pBar.setValue(m_xvoGen.getCurClsFileCount());
					 }
					 else if(m_xvoGen.getGenStage() == 4)	// creating the jar
					 {
						  m_labelStatus.setText(Constants.XVO_MSG_CREATEJAR);
					 }

				 }
				 else
				 {
					 cancel();
				 }
			 }
			 catch(Exception e)
			 {
				 e.printStackTrace();
			 }
		 }
	} //ProgressBarUpdate

	/**
	 * Runs the generation off the dialog's thread. It initializes the generator, runs it, cleans
	 * up, shows the result in the status label and deletes the temporary source directory.
	 */
	class RunXvoGen extends Thread
	{
		private JDialog m_dialog;
		private String m_jarFile;

		public RunXvoGen(JDialog d, String _jarFile)
		{
			m_dialog = d;
			m_jarFile = _jarFile;
		}

		public void run()
		{
			try
			{
				Session session = LogonFrame.getSession();
				String strSourceDir = CustUtil.CLARIFY_INSTALL_DIR+"/"+"tempXvoGen";

				// The generator is initialized only when either the JSP root or the library path
				// is set; the output path joins them with '/'.
				if(!CustUtil.JSP_ROOT.equals("") || !CustUtil.WEBINF_LIB.equals(""))
				{
					m_xvoGen.init(session, strSourceDir, CustUtil.JSP_ROOT+"/"+CustUtil.WEBINF_LIB, false, m_jarFile);
				}

				// run does the whole generation; the timer task reads its stage and counters while
				// it runs.
				m_xvoGen.run();
				m_xvoGen.cleanup();
				// Polling is stopped before m_xvoGen is set to null below, so later timer runs
				// cancel instead of reading the generator.
				m_progressBarTimerTask.m_update = false;
				m_cancelButton.setText("Done");

				int errorCode = m_xvoGen.getError();

				// An error code of 1 or more shows the generator log path, plus the compiler log
				// path when there is one. HTML lets the label break over several lines.
				if(errorCode >= 1)
				{
					String errString;
					if(m_xvoGen.getJavacLogPath() == null)
					{
						errString = Constants.XVO_ERROR_STATUS+"<br>"+m_xvoGen.getXvoLogPath();
					}
					else
					{
						errString = Constants.XVO_ERROR_STATUS+"<br>"+m_xvoGen.getXvoLogPath()+"  and  </br> "+m_xvoGen.getJavacLogPath();
					}

					m_labelStatus.setText("<html>"+errString+"</html>");
				}
				else
				{
					m_labelStatus.setText("<html>"+m_jarFile+"  "+Constants.XVO_MSG_GENERATION_COMPLTE+CustUtil.JSP_ROOT+"/"+CustUtil.WEBINF_LIB+"</html>");
				}
				// With m_xvoGen null, the Done button only closes the dialog and does not stop
				// this thread.
				m_xvoGen = null;
				CustUtil.deleteDir(strSourceDir, true);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the result of an OK/Cancel confirmation.
	 */
	protected int ConfirmQuitGeneration()
	{
		Object options[] = {"Yes", "No"};
		return JOptionPane.showConfirmDialog(this, Constants.XVO_QUIT_GEN, "Quit", JOptionPane.OK_CANCEL_OPTION);
	}

	/**
	 * Generates the value-object jar into the web library directory behind a modal progress
	 * dialog. Returns 1 when the user declines or an exception occurs, and 0 otherwise.
	 */
	protected int launchXvoGenerator()
	{
		String _jarFile = "ClfyXvo.jar";
		try
		{
			// An existing jar is not overwritten. If the user agrees, output goes to a ".new" name
			// instead, and an older ".new" file is deleted first.
			File forDelete = new File(CustUtil.JSP_ROOT+"/"+CustUtil.WEBINF_LIB+"/"+_jarFile);
			if(forDelete.exists())
			{
				Object[] Option = { "Yes", "No" };
				int retValue = JOptionPane.showConfirmDialog(this, Constants.XVO_FILE_EXISTS, Constants.XVO_FILE_TITLE, JOptionPane.YES_NO_OPTION);
				// YES_NO_OPTION returns 1 for No, which cancels the generation.
				if (retValue == 1)
					return 1;

				_jarFile = "ClfyXvo.jar.new";
				File _newFile = new File(CustUtil.JSP_ROOT+"/"+CustUtil.WEBINF_LIB+"/"+_jarFile);
				if (_newFile.exists()) _newFile.delete();
			}

			// A modal dialog: setVisible(true) below blocks until the dialog is closed, so the
			// lines after it run only once the user has dismissed it.
			final JDialog dialog = new JDialog(this, true);

			JLabel labelHead = new JLabel(Constants.XVO_STATUS+"  "+_jarFile+" ...");
			labelHead.setHorizontalAlignment(SwingConstants.CENTER);
			m_labelStatus = new JLabel(Constants.XVO_MSG_GENERATE_STATUS);
			m_labelStatus.setHorizontalAlignment(SwingConstants.LEFT);
			m_labelStatus.setBounds(0,0,100,100);

			m_cancelButton = new JButton("Cancel");
			m_cancelButton.addActionListener(new  ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// While generation is running, the button stops the worker thread.
						// Afterwards the same button, now labelled Done, only closes the dialog.
						if(m_xvoGen != null) m_xvoGenThread.stop();
						dialog.setVisible(false);
						dialog.dispose();
						m_progressBarTimerTask.m_update = false;
					}
				});

			JPanel ctrlPanel = new JPanel();
			ctrlPanel.add(m_cancelButton, "After");

			JProgressBar pBar = new JProgressBar(0, 100);

			JPanel progressBarPanel = new JPanel();
			progressBarPanel.add(pBar,"East");

			double size[][] = {{10, 330, 10}, {25, 25, 50, 60}};
			JPanel contentPane = new JPanel(new TableLayout(size));

			contentPane.add(labelHead,"1,0");
			contentPane.add(pBar,"1,1");
			contentPane.add(m_labelStatus, "1,2");
			contentPane.add(ctrlPanel, "1,3");

			contentPane.setOpaque(true);
			dialog.setContentPane(contentPane);

			pBar.setStringPainted(true);
			pBar.setVisible(false);

			// A daemon timer does not keep the JVM alive.
			final Timer progressBarTimer = new Timer(true);
			m_progressBarTimerTask = new ProgressBarUpdate(pBar,5);
			// The task is scheduled before the thread starts, so the first stage is shown without
			// waiting.
			progressBarTimer.schedule(m_progressBarTimerTask, 0, 200);

			// Kept in a local as well, so printResults can still call it after the thread has set
			// m_xvoGen to null.
			XvoCustGen xvoGen = new XvoCustGen();
			m_xvoGen = xvoGen;
			m_xvoGenThread = new RunXvoGen(dialog, _jarFile);
			m_xvoGenThread.start();

			dialog.setSize(new Dimension(350, 160));
			dialog.setLocationRelativeTo(this);
			dialog.setVisible(true);
			// Runs only after the modal dialog has closed.
			xvoGen.printResults();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return 1;
		}

		return 0;
	}

	/**
	 * disables tools menu items in designer mode
	 */
	void disableDesignerModeMenuItems()
	{
		// Applies designer mode to the Tools menu, the toolbar and the large buttons, then
		// recomputes context states for whatever is selected.
		boolean bIsDesignerMode=isDesignerMode();

		if (m_menuTools!= null)
		{
			int nMenuItems = m_menuTools.getItemCount();
			// Starts at index 1, so the first Tools item is never changed here.
			for (int i=1; i<nMenuItems; i++)
			{
				JMenuItem menuitem = m_menuTools.getItem(i);
				if (menuitem.getActionCommand().equals("JavaEditor"))	
				{
					menuitem.setEnabled(!bIsDesignerMode);
				}
			}
		}

		// The toolbar's Java editor button follows the same rule as the menu item.
		if (m_ccToolBar != null )	// disable java editor
		{
			int count = m_ccToolBar.getComponentCount();
			for (int i=0; i<count; i++)
			{
				Component compnt = m_ccToolBar.getComponent(i);
				if (compnt instanceof ToolBarButton)
				{
					if (((ToolBarButton)compnt).getActionCommand().equals("JavaEditor"))
					{
						compnt.setEnabled(!bIsDesignerMode);
					}
				}
			}

		}
		if(bIsDesignerMode)
		{
			BtnJavaEditor.setEnabled(false);
			BtnSubclassWizard.setEnabled(false);
		}

		int nType=Constants.OBJ_TYPE_UNKNOWN;
		String strSelValue= "";
		SimpleNodeInfo sni=null;
		// current node
		DefaultMutableTreeNode dmtn= tree.getCurrentTreeNode();
		// Uses the tree's current node if there is one, otherwise the selected list entry.
		if (dmtn != null)
		{
			sni= (SimpleNodeInfo) dmtn.getUserObject();
		}
		else  // maybe from the list results
		{
			int nSelIdx=jListResult.getSelectedIndex();
			if (nSelIdx != -1)
			{
				sni= new SimpleNodeInfo(jListResult.getSelectedValue().toString());
			}
		}

		// Context states are recomputed only for known, non-JSP types; JSP and unknown selections
		// keep their current states.
		if (sni != null && sni.getType() != Constants.OBJ_TYPE_UNKNOWN && sni.getType() != Constants.BEAN_TYPE_UNKNOWN && sni.getType() != Constants.JSPPAGE)
		{
			setContextButtonStates(sni.getType(), sni.getName()); // lets enable the context buttons based on the selction
			setActionMenuStates(sni.getType(), sni.getName()); // lets enable the action menu items based on the selction
		}
	}

	/**
	 * Overload used by initMenuBar: it wires an item that has already been set up, instead of
	 * creating one from a name.
	 */
	final void addMenuItem(JMenu jMenu, JMenuItem jItem, boolean bHasContext)
	{
		ActionListener actionListener = new ActionListener() {
    	public void actionPerformed(ActionEvent e) 
			{
				menuActionPerformed(e,bHasContext);
			}
		};
	  jItem.addActionListener(actionListener);
		jMenu.add(jItem);
	}

	/**
	 * Builds one menu for each name in CCMenuStr.getMenus(). The item, command and tooltip arrays
	 * for each menu run in parallel by index, and references to the Actions, Tools and Help menus
	 * are kept for later state changes.
	 */
	void initMenuBar()
	{
		jMenuBar1 = new JMenuBar();

		String[] strMenus=CCMenuStr.getMenus();
		CCMenuStr.getAccelerators();
		Object[] strMenuItems = null;
		Object []strMenuCommands=null;
		Object []strToolTips=null;
		int i=0;
		// Menus are added in array order, which the index lookups in enableAllBeanActions and
		// enableJSPActions rely on.
		for (i=0; i<strMenus.length; i++)
		{
			strMenuItems = CCMenuStr.getMenuItems(i);

			strMenuCommands = CCMenuStr.getMenuCommands(i);
			strToolTips= CCMenuStr.getToolTips(i);
			JMenu jMenu= new JMenu(strMenus[i]);

			if (strMenus[i].equals(Constants.MENU_ACTIONS))
			{
				m_menuActions=jMenu;
			}
			else if (strMenus[i].equals(Constants.MENU_TOOLS))
			{
				m_menuTools = jMenu;
			}
			else if (strMenus[i].equals(Constants.MENU_HELP))
			{
				m_menuHelp = jMenu;
			}

			// The menu name is the same as its caption.
			jMenu.setName(strMenus[i]);

			char cAccel= getMnemonicCharacter(strMenus[i]);
			if (cAccel != ' ')
			{
				jMenu.setMnemonic(cAccel);
			}

			// Only Actions menu items act on the current selection.
			boolean bHasContext=strMenus[i].equals(Constants.MENU_ACTIONS);
			for (int j=0; j<strMenuItems.length; j++)
			{
				String strMenuItem=(String)strMenuItems[j];
				String strMenuCmd= (String)strMenuCommands[j];
				String strToolTipText= (String ) strToolTips[j];

				if (strMenuItem == null || strMenuItem.length() <= 0)
				{
					continue;
				}

				// The text "Separator" inserts a separator, and the recent-files entry becomes an
				// empty submenu that updateRecentObjMenu fills later.
				if (strMenuItem.equals("Separator"))
				{
					jMenu.addSeparator();
				}
				else if (strMenuItem.equals(Constants.RECENT_FILES))
				{
					m_menuRecentFiles= new JMenu(strMenuItem);
					jMenu.add(m_menuRecentFiles); 
				}
				else
				{
					final boolean bContext= bHasContext;
					JMenuItem jMenuItem= new JMenuItem(strMenuItem);

					if (strMenuItem.equals(Constants.HIDE_SEARCH))
					{
						m_menuItemShowHideSearch=jMenuItem;
					}
					jMenuItem.setActionCommand(strMenuCmd);
					jMenuItem.setToolTipText(strToolTipText);
					jMenuItem.setName(strMenuCmd);
					// Without a database login, CCMenuStr decides for each command whether the
					// item is shown.
					if(! CustUtil.IS_LOGIN_TO_CLFY_DB)
					{
						jMenuItem.setVisible(CCMenuStr.getHideMenuNoClfyDB(strMenuCmd));
					}
					addMenuItem(jMenu, jMenuItem,bContext);
				}
			}

			jMenuBar1.add(jMenu);
		}

		// Help states depend on the CD roots, which matter only in database mode.
		if (m_bIsDBMode)
		{
			setHelpMenuItemStates();	// enables/disables the menu items specific to the cd locations specified
		}

		setJMenuBar(jMenuBar1);
	}

	/**
	 * Returns the character just before the first closing underline tag, or ' ' when there is
	 * none. Example: "<html><u>F</u>ile</html>" gives 'F'.
	 */
	char getMnemonicCharacter(String strIn)
	{
		char cRet= ' ';
		if (strIn == null || strIn.trim().length()== 0)
		{
			return cRet;
		}

		String strHtmlUnderscoreSmall="</u>";
		String strHtmlUnderscoreBig=	"</U>";
		int idxMnemonic=strIn.indexOf(strHtmlUnderscoreSmall);
		if (idxMnemonic == -1)
		{
			idxMnemonic= strIn.indexOf(strHtmlUnderscoreBig);
		}

		if (idxMnemonic == -1 )
		{
			return cRet;
		}

		// The underlined character is the one right before "</u>".
		cRet= strIn.charAt(idxMnemonic-1);	
		return cRet;
	}

	/**
	 * Handles the preferences, cache rebuild and exit commands here; every other command goes to
	 * handleActionPerformed.
	 */
	void menuActionPerformed(ActionEvent e, boolean bHasContext)
	{
		String strCmd= e.getActionCommand();

		String strMsgRebuildCache= getResString("MSG_PROMPT_BUILD_CACHE");
		String strTitleRebuildCache= getResString("TITLE_PROMPT_BUILD_CACHE");

		if (strCmd.equals("Preferences"))
		{		
			doPreferencesDlg();
		}
		else if (strCmd.equals("RebuildCache"))
		{
			// A cache rebuild needs the configured JSP root to be an existing directory; otherwise
			// a message is shown and nothing is rebuilt.
			String strDocRoot= CustCenter.m_configParams.getJSPRootLocation();
			File file = new File(strDocRoot);
			if (!file.isDirectory())
			{
				ResourceBundle bundle=  CustResourceManager.getResourceBundle("CustCenter");
				String strMsg= bundle.getString("MSG_PROMPT_BUILD_CACHE_INVALID_JSP_ROOT");
				JOptionPane.showMessageDialog(this, strMsg);
				return;
			}

			Object[] options = {"Yes", "No"};
			int nRet= JOptionPane.showOptionDialog(this, strMsgRebuildCache, strTitleRebuildCache, JOptionPane.YES_NO_OPTION, 
																	JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
			// Index 0 of the options is "Yes".
			if (nRet== 0)	//regenerate cache
			{
				ClfyBrowserCache.regenerateCache(this);
			}
		}
		else if (strCmd.equals("Exit"))
		{
			closeWindow();
		}
		else
		{
			// Commands not handled above, including the recent-object entries, are passed on with
			// the item's context flag.
			handleActionPerformed(e, bHasContext);
		}

	}

	/**
	 * Shared by the Exit command and the window-closing listener.
	 */
	protected void closeWindow()
	{
		// The recent list is saved first, before the frame, the tool and the logon are torn down.
		saveRecentFilesAndFavorites();
		this.dispose();
		CustCenter.shutdown();
		LogonFrame.release();
	}

	/** 
	 * Accessor function for the internal object tree
	 */
	public ObjBrowserTree getObjectBrowserTree()
	{
		return tree;
	}

	/**
	 * sets the jsp/bean name label and value in the appropriate format
	 */
	void setCurrentObjProperty(String strObjName, int nType)
	{
		// Both stay empty for a null name or an unknown type, which blanks row 1.
		String strLabel="";
		String strValue="";

		if (strObjName != null && nType != Constants.OBJ_TYPE_UNKNOWN && nType != Constants.BEAN_TYPE_UNKNOWN )
		{
			if (nType == Constants.JSPPAGE)
			{
				strLabel= m_strLabelCurrentJSP;
			}
			else if (nType == Constants.LOADBEAN)
			{
				strLabel= m_strCurrentLB;
			}
			else if (nType == Constants.SAVEBEAN)
			{
				strLabel= m_strCurrentSB;
			}
			else if (nType == Constants.WORKERBEAN)
			{
				strLabel= m_strCurrentWB;
			}
      else if (nType == Constants.XBEAN)
      {
        strLabel= m_strCurrentXB;
      }
			else if (nType == Constants.XFILTER)
			{
				strLabel= m_strCurrentXFilter;
			}

			// A JSP shows its cached title when it has one, otherwise its file name. Other objects
			// show their name, with a leading space in both cases.
			if (nType == Constants.JSPPAGE)
			{
				// The cache is keyed by the relative path with forward slashes, so backslashes are
				// converted first.
				String strRelativeFilename = CustHelper.getRelativeFilename(strObjName);
				strRelativeFilename = strRelativeFilename.replace('\\', '/');
				JSPInfo info = ClfyBrowserCache.getJSPInfo(strRelativeFilename);
				if (info != null && info.getTitle().length() > 0 )
				{
					strValue +=  " "+  info.getTitle();
				}
				else
				{
					// Example: "/pages/case/edit.jsp" with no title shows " edit.jsp".
					strValue += " " + strRelativeFilename.substring(strRelativeFilename.lastIndexOf("/") + 1);
				}
			}
			else
			{
				strValue += " "+ strObjName;
			}

		}


		labelProp1.setText(strLabel);
		valueProp1.setText(strValue);
	}

	/**
	 * sets the file name property (actually file location property) accordingly
	 */
	void setLocationProperty(String strLocationName, int nType)
	{
		// A JSP's directory goes to row 3 under the directory caption. Other objects go to row 2:
		// a filter with no caption, and beans under the package caption.
		String strValue="";
		String strLabel="";

		if (strLocationName != null && nType != Constants.OBJ_TYPE_UNKNOWN && nType != Constants.BEAN_TYPE_UNKNOWN )
		{
			if (nType == Constants.JSPPAGE)
			{
				strLabel= m_strDirectory;
			}
		else if (nType == Constants.XFILTER)
		{
			strLabel= "";
		}
			else
			{
				strLabel=m_strPackage;
			}

			// A leading space separates the value from its label.
			strValue += " "+strLocationName;	

			if (nType != Constants.JSPPAGE)	/// a jsp location is a directory.. we just display it
			{
				// Non-JSP locations are shown as package names. Example: " com/x/y" becomes "
				// com.x.y".
				strValue= strValue.replace( '/', '.');	// for other ojects we handle it internally as java files/classs
			}
		}

		// jsp directory goes on the third property row, package on the second
		if (nType == Constants.JSPPAGE)
		{
			// A JSP's row 2 is left for the file name that displayProperties sets next.
			labelProp3.setText(strLabel);
			valueProp3.setText(strValue);
		}
		else
		{
			labelProp2.setText(strLabel);
			valueProp2.setText(strValue);
		}
	}

	/**
	 * Sets the file name property 
	 */
	void setFilenameProperty(String strFilename)
	{
		// Writes row 2; a null file name blanks the row.
		String strLabel="";
		String strValue="";

		if (strFilename != null )
		{
			strLabel= m_strLabelFileName;
			strValue= " "+strFilename;
		}

		labelProp2.setText(strLabel);
		valueProp2.setText(strValue);
	}

	/**
	 *	sets the base class property
	 */
	void setBaseClassProperty(String strClassName)
	{

		// Fills row 3 only when the class maps to a different base class. The class-map note goes
		// to the status bar only when the selected tree node is not the root; an unmapped class
		// clears the status.
		String strLabel="";
		String strValue="";
		String strBaseClassName= CustHelper.getBaseClassName(strClassName);

		// getBaseClassName returns the same name for a class that has no mapping.
		if (!strBaseClassName.equals(strClassName))
		{
			strLabel= getResString("CAPTION_BASE_CLASS");
			strValue +=  " "+ strBaseClassName;
			// No tree selection means the object came from the results list, and no note is shown.
			if (tree.getCurrentTreeNode() != null)
			{
				if (tree.getCurrentTreeNode().getRoot() != tree.getCurrentTreeNode())
				{
					setStatusMessage(m_strMsgClassMapRef);
				}

			}
		}
		else
		{
			setStatusMessage("");
		}

		labelProp3.setText(strLabel);
		valueProp3.setText(strValue);
	}

	void setBlankProperties()
	{
		labelProp1.setText("");
		labelProp2.setText("");
		labelProp3.setText("");
		valueProp1.setText("");
		valueProp2.setText("");
		valueProp3.setText("");
	}


	/** 
	 * return the filename equivalent to the specified class name
	 */
	public static String getJavaSourceFileNameFromClassName(String strClassName)
	{
		// A null class name gives "".
		if (strClassName == null)
		{
				return "";
		}

		// Example: "a.b.Foo" becomes <java source location>/a/b/Foo.java, with the platform
		// separator after the location.
		strClassName = strClassName.replace('.','/');

		String strJavaSrcFilename = CustCenter.getConfigParams().getJavaSourceLocation();
		strJavaSrcFilename += File.separator;
		strJavaSrcFilename += strClassName;
		strJavaSrcFilename += ".java";

		return strJavaSrcFilename;
	}

	public static boolean javaSourceFileExists(String strClassName)
	{
		// A null or blank name counts as having no source file.
		if (strClassName == null || strClassName.trim().length() < 1)
		{
			return false;
		}

		String strSrcFilename=getJavaSourceFileNameFromClassName(strClassName);

		java.io.File file = new java.io.File(strSrcFilename);
		return file.exists();
	}

	/** 
	 * displays the object properties of the specified object thats currently selected 
	 */
	public void displayProperties(String strObjName)
	{

		// A blank name clears all three rows. Otherwise the type is derived from the name and rows
		// 1 to 3 are filled according to it.
		if (strObjName == null || strObjName.trim().length() < 1)
		{
			setBlankProperties();
		}
		else
		{
			SimpleNodeInfo sni= new SimpleNodeInfo(strObjName);
			int nType= sni.getType();

			// A JSP's row 1 uses the full path, which setCurrentObjProperty turns into a title or
			// file name. Beans use their object name.
			if (nType == Constants.JSPPAGE)
			{
				setCurrentObjProperty(sni.getName(), nType);			
			}
			else
			{
				setCurrentObjProperty(sni.getObjectName(), nType);			
			}
			// Row 3 for a JSP and row 2 for others; the call below then fills the remaining row.
			setLocationProperty(sni.getObjectLocation(), nType);
			
			if (nType == Constants.JSPPAGE)
			{
				setFilenameProperty(sni.getObjectName());
			}
			else
			{
				setBaseClassProperty(sni.getName());
			}
		}
	}

	/**
	 * gets the table/view name of the extender filter specified
	 */
	String getTableOrViewName(String strXFilterName)
	{
		// Loads the named filter through an ExtendedFilter business object and returns its view
		// name. Any failure prints a message and returns "".
		Session session = LogonFrame.getSession();
		FormContext fc = session.createFormContext();
		String strRet= "";

		try
		{
			// get the view/table of the filter
			ExtendedFilter boXF = (ExtendedFilter)fc.createBO("com.dalvatec.cbo.ExtendedFilter");
			boXF.setAllFilterFields(true);
			boXF.loadExtendedFilter(strXFilterName);
			// The filter must be loaded before getView can report its table or view.
			strRet= boXF.getView();
		}
		catch (Exception ex)
		{
			System.out.println("No XFilter found with the sepecified name : " + strXFilterName) ;
		}

		return strRet;
	}

	/** this function displays the properties of the object specified, the type isnt determined internally.
		its assumed to be of the type specified
	*/
	public void displayProperties(int nType, String strObjName)
	{
		// Rows are cleared first, so an unknown type leaves them blank.
		setBlankProperties();

		if (nType == Constants.OBJ_TYPE_UNKNOWN || nType == Constants.BEAN_TYPE_UNKNOWN)
		{
			return;
		}

		if (nType == Constants.XFILTER)	// extended filter
		{
			// The tree shows filters under a made-up name, which is turned back into the real
			// filter name here.
			String strXFilterName= SimpleNodeInfo.getXFilterNameFromMadeUpName(strObjName);
			setCurrentObjProperty(strXFilterName, nType);

			String strTableName = getTableOrViewName(strXFilterName);
			if (strTableName == null)
			{
				strTableName = "";
			}

			labelProp2.setText(Constants.STR_DB_OBJECT_NAME);
			valueProp2.setText(" "+strTableName);	

			labelProp3.setText(""); 
			return;
		}

		// Any other type is derived again from the name.
		displayProperties(strObjName);
	}

	/**
	*	 execs shellopen.bat
	*/
	int doShellOpen(String strCmdLine)
	{
		// The batch file sits in the configured tools directory; with no directory set, the bare
		// file name is used.
		String strShellProcName= CustCenter.getConfigParams().getClfyToolsLocation();
	
		if (!strShellProcName.equals(""))
		{
			strShellProcName+= File.separator;
		}

		strShellProcName += "shellopen.bat";

		// The whole command line is wrapped in quotes so launchProcess passes it as a single
		// argument, spaces included.
		String strTmpCmdLine= "\"";
		strTmpCmdLine += strCmdLine + "\"";

		return launchProcess(strShellProcName, strTmpCmdLine);
	}

	int openJavaFile(String strClassName)
	{
		// Builds the source path with forward slashes. A missing file returns -1; an empty class
		// name starts the editor with no file.
		String strFileName= strClassName;
		String  strCmdLine= "";
		if (strClassName != null && strClassName.length() > 0)
		{
			strCmdLine = CustCenter.getConfigParams().getJavaSourceLocation() + File.separator;
			strCmdLine=strCmdLine.replace('\\','/');
			strFileName = strFileName.replace('.', '/');
			strFileName+=".java";
			strCmdLine+= strFileName;
			java.io.File file= new java.io.File(strCmdLine);
			if (!file.exists())
			{
				return -1;
  		}
		}

		String strJavaEditor= getJavaEditor();
		int nRet=0;
		// When the editor path contains the name checked here and a file is given, the file goes
		// through the shell-open batch instead. If no editor is found, nothing starts and 0 is
		// returned.
		if (strCmdLine.length() > 0 && strJavaEditor.indexOf("JBuilder") != -1)
		{
			nRet = doShellOpen(strCmdLine);
		}
		else if (strJavaEditor.length() > 0)
		{
			nRet = launchProcess(strJavaEditor, strCmdLine);
		}

		return nRet;
	}

	int launchJavaEditor(SimpleNodeInfo sni, boolean bHasContext)
	{
		String strFileName="";
		String strRecentObjName="";

		// Without context the editor opens with no file; with context a selection is required, and
		// a missing one returns -1.
		if (!bHasContext)
		{
			return openJavaFile("");
		}
		else
		{
			if (sni == null)
			{
				return -1;
			}
		
			return openJavaFile(sni.getName());
		}			
	}

/**
 *	handles commands for load bean objecs
 */
	int handleLoadBeanCommand(SimpleNodeInfo sni, ActionEvent e, boolean bHasContext)
	{
		// Page values are bit flags for the property wizard: 2 add BO, 4 child load bean, 8
		// property, 16 attribute, 32 child BO. Example: ADD_PROPERTY starts the property wizard at
		// page 8. 1 means the full wizard.
		String strActionCmd= e.getActionCommand();
		long lPage= 1;
		if (strActionCmd.equals("JavaEditor"))
		{
			return launchJavaEditor(sni, bHasContext);			
		}

		// Without context every command falls through to the full wizard with an empty bean name.
		if (bHasContext)
		{
			if (strActionCmd.equals(Constants.ADD_BO))
			{
				lPage= 2;
			}
			else if (strActionCmd.equals(Constants.ADD_CHILD_LOADBEAN))
			{
				lPage= 4;
			}
			else if (strActionCmd.equals(Constants.ADD_PROPERTY))
			{
				lPage= 8;
			}
			else if (strActionCmd.equals(Constants.ADD_ATTRIBUTE))
			{
				lPage= 16;
			}
			else if (strActionCmd.equals(Constants.ADD_CHILD_BO))
			{
				lPage= 32;
			}
		}

		// With context the full wizard opens on the selected bean, and class mapping is disabled
		// for generic objects.
		if (lPage == 1)
		{
			String strBeanName="";
			if (sni != null && bHasContext)
			{
				strBeanName= sni.getName();
				LoadBeanWizard.disableClassMap(CustHelper.isGenericObject(strBeanName));
			}

			 LoadBeanWizard.startWizard(strBeanName);				
		}
		else
		{
			// Property pages need a selected bean, and its name is passed.
			LoadBeanWizard.startPropertyWizard(lPage, sni.getName());
		}

		return 0;
	}

	/**
	 *	handles commands for save bean objecs
	 */
	int handleSaveBeanCommand(SimpleNodeInfo sni, ActionEvent e, boolean bHasContext)
	{
		// Only ADD_BY_ID with context picks a property page (4); every other command starts the
		// full save bean wizard.
		String strActionCmd= e.getActionCommand();
		long lPage= 1;
		if (strActionCmd.equals("JavaEditor"))
		{
			return launchJavaEditor(sni, bHasContext);			
		}

		if (bHasContext && strActionCmd.equals(Constants.ADD_BY_ID))
		{
			lPage= 4;
		}

		if (lPage == 1)
		{
			String strBeanName="";
			if (sni != null && bHasContext)
			{
				strBeanName= sni.getName();
				SaveBeanWizard.disableClassMap(CustHelper.isGenericObject(strBeanName));
			}

			SaveBeanWizard.startWizard(strBeanName);
		}
		else
		{
			SaveBeanWizard.startPropertyWizard(lPage, sni.getName());
		}

		return 0;
	}

	/**
	 *	handle work bean objecs
	 */
	int handleWorkerBeanCommand(SimpleNodeInfo sni, ActionEvent e, boolean bHasContext)
	{
		// Bulk worker beans are refused with an error dialog before any command, including the
		// Java editor, is handled.
		WBImplInfo wb = new WBImplInfo(sni.getName());
    if (wb.isBulkWB())
    {
      JOptionPane.showMessageDialog(CustCenter.getMainFrame(),
                                      getResString("MSG_BULKWB_NO_SUBCLASS"),
                                      getResString("MENU_SUBCLASS_WIZARD"),
                                      JOptionPane.ERROR_MESSAGE );
      return 0;
    }
		String strActionCmd = e.getActionCommand();

		long lPage = 1;
		if (strActionCmd.equals("JavaEditor"))
		{
			return launchJavaEditor(sni, bHasContext);
		}

		// A worker bean built on an XBean uses the XBean worker wizard with its own pages: 2 XBean
		// for load, 4 XBean for save, 8 value object.
		if (!wb.getXBeanName().equals(""))     // its a wb implementation that extends from an xb
		{
			if (bHasContext && sni != null )
			{
				if (strActionCmd.equals(Constants.ADD_XBEAN_FOR_LOAD))
				{
					lPage = 2;
				}
				else if (strActionCmd.equals(Constants.ADD_XBEAN_FOR_SAVE))
				{
					lPage = 4;
				}
				else if (strActionCmd.equals(Constants.ADD_XVO))
				{
					lPage = 8;
				}
			}

			if (lPage == 1)
			{
				String strBeanName = sni.getName();
				 WorkerBeanForXBeanWizard.disableClassMap(CustHelper.isGenericObject(strBeanName));
				 WorkerBeanForXBeanWizard.startWizard(sni.getName());
			}
			else
			{
				WorkerBeanForXBeanWizard.startPropertyWizard(lPage, sni.getName());
			}

			return 0;    		
		}

		// A plain worker bean's pages: 2 load bean, 4 save bean, 8 CDO, 16 CDO field, 32 next JSP.
		if (bHasContext && sni != null)
		{
			if (strActionCmd.equals(Constants.ADD_LOADBEAN))
			{
				lPage= 2;
			}
			else if (strActionCmd.equals(Constants.ADD_SAVEBEAN))
			{
				lPage= 4;
			}
 			else if (strActionCmd.equals(Constants.ADD_CDO))
			{
				lPage= 8;
			}
			else if (strActionCmd.equals(Constants.ADD_CDO_FIELD))
			{
				lPage= 16;
			}
 			else if (strActionCmd.equals(Constants.SET_NEXT_JSP))
			{
				lPage= 32;
			}
		}

		if (lPage == 1)
		{
			String strBeanName = "";
			if (sni != null && bHasContext)
			{
				strBeanName = sni.getName();
				WorkerBeanWizard.disableClassMap(CustHelper.isGenericObject(strBeanName));
			}

			WorkerBeanWizard.startWizard(strBeanName);
		}
		else
		{
			WorkerBeanWizard.startPropertyWizard(lPage, sni.getName());
		}

		return 0;
	}
	
	int handleXBeanCommand(SimpleNodeInfo sni, ActionEvent e, boolean bHasContext)
	{
		// XBean pages: 2 add BO, 4 child XBean, 8 property, 16 child BO, 32 add by ID; anything
		// else starts the full XBean wizard.
		String strActionCmd= e.getActionCommand();
		long lPage= 1;
		if (strActionCmd.equals("JavaEditor"))
		{
			return launchJavaEditor(sni, bHasContext);			
		}

		if (bHasContext && sni!=null)
		{
			if (strActionCmd.equals(Constants.XB_ADD_BO))
			{
				lPage= 2;		
			}
			else if (strActionCmd.equals(Constants.ADD_CHILD_XB))
			{
				lPage= 4;
			}
			else if (strActionCmd.equals(Constants.ADD_PROPERTY))
			{
				lPage= 8;			
			}
			else if (strActionCmd.equals(Constants.XB_ADD_CHILD_BO))
			{
				lPage= 16;
			}
			else if (strActionCmd.equals(Constants.ADD_BY_ID))
			{
				lPage= 32;
			}
		}

		if (lPage == 1)
		{
			String strBeanName="";
			if (sni != null && bHasContext)
			{
				strBeanName= sni.getName();
				SaveBeanWizard.disableClassMap(CustHelper.isGenericObject(strBeanName));
			}

			 XBeanWizard.startWizard(strBeanName);				
		}
		else
		{
			XBeanWizard.startPropertyWizard(lPage, sni.getName());
		}

		return 0;
	}

	void showPreviousObject()
	{
		// Moving through the history does not add to it, because initRootNode is called with
		// false.
		String strPrevObject = m_VisitedObjects.back();
		if (strPrevObject != null)
		{
			initRootNode(strPrevObject, false);
		}
	}

	void showNextObject() 
	{
		String strNextObject = m_VisitedObjects.next();
		if (strNextObject != null)
		{
			initRootNode(strNextObject, false);
		}
	}

	void refreshTree()
	{
		try
		{
			// Reopens the current root by name without adding it to the history; errors are
			// printed.
			DefaultMutableTreeNode dmtn= tree.getRootNode();
			if (dmtn != null && dmtn.getUserObject() != null)
			{
				SimpleNodeInfo sni= (SimpleNodeInfo)dmtn.getUserObject();
				initRootNode(sni.getName(), false);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	void setStatusMessage(String strText)
	{
		// A null message blanks the status bar.
		if (strText != null )
		{
			m_StatusBar.setText(strText);
		}
		else
		{
			m_StatusBar.setText("");
		}

	}

	void showHideSearch()
	{
		// Toggles the search side. Example: with the divider at 450, it moves to 0 and gets no
		// width, and the menu reads show. With the divider at 0, it goes back to the last location
		// (450) and the menu reads hide.
		int dDivLoc= m_splitPane.getDividerLocation();
		int dDivLastLoc= m_splitPane.getLastDividerLocation();

		// A location of 5 or less counts as already hidden.
		int nNewDividerLocation = (dDivLoc <= 5)? dDivLastLoc: 0;
		m_splitPane.setDividerLocation(nNewDividerLocation);

		if (nNewDividerLocation <= 5)
		{
			m_splitPane.setDividerSize(0);
			m_menuItemShowHideSearch.setText(Constants.SHOW_SEARCH);	// menu item shd be show when menu is actually hidden
		}
		else
		{
			m_splitPane.setDividerSize(DIVIDER_WIDTH);
			m_menuItemShowHideSearch.setText(Constants.HIDE_SEARCH);
		}

	}

	String getFileEditor(String strExtension)
	{
		// Asks the native helper for the program associated with the file extension.
		JNIUtilObj fAssociation = new JNIUtilObj();
		return fAssociation.getAssociatedProgram(strExtension);
	}

	String getJavaEditorFromRegistry()
	{
		// The lookup runs only while the cache is empty.
		if (m_strJavaEditorLocation.length() == 0)
		{
			m_strJavaEditorLocation= getFileEditor(".java");
		}

		return m_strJavaEditorLocation;
	}

	String getJSPEditorFromRegistry()
	{
		if (m_strJSPEditorLocation.length() == 0)
		{
			m_strJSPEditorLocation= getFileEditor(".jsp");
		}

		return m_strJSPEditorLocation;
	}

	String getJavaEditor()
	{
		// A configured editor location takes priority over the association lookup.
		ConfigParams params = CustCenter.getConfigParams();

		if (params.getJavaEditorLocation() != null && params.getJavaEditorLocation().length() > 0)
		{
			return params.getJavaEditorLocation();
		}
		else
		{
			return getJavaEditorFromRegistry();
		}
	}

	String getJSPEditor()
	{
		ConfigParams params = CustCenter.getConfigParams();
		
		if (params.getJSPEditorLocation() != null && params.getJSPEditorLocation().length() > 0)
		{
			return params.getJSPEditorLocation();
		}
		else
		{
			return getJSPEditorFromRegistry();
		}
	}

	final void launchDocumentation(String strMenuItem, String strFileName)
	{
		// Picks the documentation root from the help item: the flow document uses the CD2 root,
		// and the six guides use the PDF folder under CD1. With only a file name, the javadoc root
		// is used.
		if (strMenuItem == null && strFileName == null)
		{
			return;
		}

		String strDocRoot=null;
		// For an item that matches none of these, strDocRoot stays null.
		if (strMenuItem != null)
		{
			if (strMenuItem.equals(Constants.HELP_FLOW_DOC))
			{
				strDocRoot= getFlowDocRootDirectory();
			}
			else if (strMenuItem.equals(Constants.HELP_UI_FWK_CUST_GUIDE) || 
							 strMenuItem.equals(Constants.HELP_UI_FWK_TECH_REF) || 
							 strMenuItem.equals(Constants.HELP_CBO_PROG_GUIDE) || 
							 strMenuItem.equals(Constants.HELP_CORE_BO_REF_GUIDE) || 
							 strMenuItem.equals(Constants.HELP_CUST_CTR_GUIDE) || 
							 strMenuItem.equals(Constants.HELP_DDICT_DOCS))
			{
				strDocRoot= getPDFRootDirectory();
			}
		}
		else
		{
			// Set to "" so the comparisons below can run without a menu item.
			strDocRoot= getJavaDocRootDirectory();
			strMenuItem="";	// else a nullpointer exception
		}

		String strDocument="";

		// A given file name takes precedence over the document chosen from the menu item.
		if (strFileName != null)
		{
			strDocument= strFileName;	
		}
		else	if (strMenuItem.equals(Constants.HELP_CBO_PROG_GUIDE))
		{
			strDocument = Constants.DOC_CBO_PROGRAMMERS_GUIDE;
		}
		else if (strMenuItem.equals(Constants.HELP_CORE_BO_REF_GUIDE))
		{
			strDocument = Constants.DOC_CBO_REFERENCE_GUIDE;
		}
		else if (strMenuItem.equals(Constants.HELP_CUST_CTR_GUIDE))
		{
			strDocument = Constants.DOC_CUST_CENTRE_GUIDE;
		}
		else if (strMenuItem.equals(Constants.HELP_DDICT_DOCS))
		{
			strDocument = Constants.DOC_DATA_DICT_DOCS;
		}
		else if (strMenuItem.equals(Constants.HELP_UI_FWK_CUST_GUIDE))
		{
			strDocument = Constants.DOC_UI_FWK_CUST_GUIDE;
		}
		else if (strMenuItem.equals(Constants.HELP_UI_FWK_TECH_REF))
		{
			strDocument = Constants.DOC_UI_FWK_TECH_REF;
		}
		else if (strMenuItem.equals(Constants.HELP_FLOW_DOC))
		{
			strDocument = Constants.DOC_APP_FLOW_DOC;
		}

		boolean bOK=false;
		try
		{
			// Throwable is caught because the native call can fail with errors, not only
			// exceptions; any failure counts as not launched.
			bOK = JNIUtilObj.LaunchDocument(strDocRoot, strDocument);
		}
		catch(Throwable t)
		{
			bOK= false;
		}

		if(bOK)
		{
			return;
		}
		else
		{
			String strTitle= getResString("TITLE_ERROR_MSG_DIALOG");
			StringBuffer msgBuf = new StringBuffer() ; 

			// A failed javadoc shows the javadoc message; any other document also shows the full
			// path that was tried.
			if (strDocument != null && strDocument.endsWith(".java"))
			{
				msgBuf.append(Constants.STR_MSG_JAVADOC_FAILED) ; 
			}
			else
			{
				msgBuf.append(Constants.STR_MSG_LAUNCH_DOC_FAILED) ; 
				msgBuf.append("\n").append(strDocRoot + File.separator + strDocument) ; 
			}

			JOptionPane.showMessageDialog(this, msgBuf.toString(), strTitle, JOptionPane.ERROR_MESSAGE);
		}
	}

	final void launchDocumentation(SimpleNodeInfo sni)
	{
		// The javadoc is found through the object's original name.
		if (sni != null)
		{
			launchDocumentation(null,sni.getOriginalName());
		}
	}

	/**
	 *	tells user that generating cache might take some time and to continue or not..
	 */
	int confirmJSPWBInfoCacheGenerate()
	{
		// Returns the option pane result: 0 for Yes, 1 for No, -1 when closed. The caller builds
		// the cache only on 0.
		int nRet=0;

		ResourceBundle bundle=  CustResourceManager.getResourceBundle("CustCenter");
		String strBuildCacheTitle= bundle.getString("TITLE_GENERATE_WB_CACHE");
		String strCreateCacheFilesMsg=bundle.getString("MSG_GENERATE_WB_INFO_CACHE");
		
		// get nRet and display msg depending on that
		nRet=		JOptionPane.showConfirmDialog(this, strCreateCacheFilesMsg, strBuildCacheTitle, JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);

		return nRet;
	}

	/**
	 * do required adjustment and calls the register case type dialog
	 */
	final void doRegisterCaseType(SimpleNodeInfo sni)
	{	
		// Registers a JSP page as a case type form. It derives the page's relative name, finds its
		// worker bean, checks whether a form already exists for that bean, and opens the form
		// dialog in edit or new mode.
		String strJSPFileName = sni.getName();
		String strRoot =CustCenter.m_configParams.getJSPRootLocation();
		String strRelName = null;

		try
		{
			// Cuts off as many characters as the root is long, without checking that the path
			// starts with the root. Example: root "C:/web" and "C:/web/a/b.jsp" give "/a/b.jsp". A
			// path shorter than the root is kept whole.
			strRelName = strJSPFileName.substring(strRoot.length());
		}
		catch(Exception e)
		{
			strRelName = strJSPFileName;
		}
		// A page without a valid worker bean gets a multi-line error and is not registered.
		String strWorkerBean = CaseFormInfo.getValidWBForJSP(strRelName);
		if(CustUtil.isEmpty(strWorkerBean))
		{
			String strErr = 	AdminUtil.getResString("CTADMIN_ERR_WB_ERROR1") + "\n" + 
		      	 			AdminUtil.getResString("CTADMIN_ERR_WB_ERROR2") + "\n" +
		    	 			AdminUtil.getResString("CTADMIN_ERR_WB_ERROR3") + "\n\n" +
		      		 		AdminUtil.getResString("CTADMIN_ERR_WB_ERROR4") + "\n" +
		      				AdminUtil.getResString("CTADMIN_ERR_WB_ERROR5") + "\n" +
		    	 			AdminUtil.getResString("CTADMIN_ERR_WB_ERROR6");

			JOptionPane.showMessageDialog(this,strErr , AdminUtil.getResString("CTADMIN_STR_WB_PROBLEM") , JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Queries the "form" business object for rows whose worker_bean matches. If the query and
		// CaseFormInfo succeed, formInfo is set and the page is treated as already registered.
		Session _session =  LogonFrame.getSession();
		FormContext ctx = _session.createFormContext();
		Generic boForm = null;
		CaseFormInfo formInfo = null;
		try
		{
			// The business object is released in the finally block whether or not the query
			// succeeds.
			boForm = ctx.createGenericBO("form");
			boForm.setDataFields("*");
			StringBuffer filter = new StringBuffer();
			// quotes are doubled so the bean name stays a literal in the filter
			filter.append("worker_bean='").append(strWorkerBean.replace("'", "''")).append("'");
			boForm.setFilter(filter.toString());
			boForm.query();
			boForm.moveFirst();
			formInfo = new CaseFormInfo(boForm);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (boForm != null)
			{
				boForm.release();
			}
		}
		// For an existing form, answering No (1) returns without opening the dialog.
		boolean _editMode = false;
		if(formInfo != null)
		{
			_editMode = true;
			Object[] Option = { "Yes","No"};
			int _retValue = JOptionPane.showConfirmDialog(this,"This Jsp page is already registered. Want to edit or update ?","Edit", JOptionPane.YES_NO_OPTION);
			if(_retValue==1)
				return;
		}
		// A new registration starts from the relative page name and its worker bean.
		if(!_editMode)
			formInfo = new CaseFormInfo(strRelName,strWorkerBean);


		CaseFormInfoDialog dlg = new CaseFormInfoDialog(this,formInfo,_editMode);
		dlg.show();
		dlg.dispose();
	}


	/**
	 * do required adjustment and show the form select dialog
	 */
	final void doListCaseTypeForms()
	{	
		CaseFormListDialog dlg = new CaseFormListDialog(this,LogonFrame.getSession());
		dlg.show();
		dlg.dispose();
	}

	/**
	 * deals with all commands and calls required methods
	 */
	public int handleActionPerformed(ActionEvent e, boolean bHasContext)
	{	
		// Central command handler. Commands that need no selection are handled first. Then the
		// selection is taken from the tree node, or else the list entry, and the
		// selection-dependent commands run, ending with dispatch to the bean handlers.
		Cursor cursorDefault=	new Cursor(Cursor.DEFAULT_CURSOR);
		Cursor cursorWait = new Cursor(Cursor.WAIT_CURSOR); 
		ConfigParams params = CustCenter.getConfigParams();

		try
		{
			// returns the node selected in the tree view
			DefaultMutableTreeNode dmtn= getObjectBrowserTree().getCurrentTreeNode();
			SimpleNodeInfo sni = null;

			// A context command with neither a tree node nor a list selection returns -1 at once.
			boolean bObjectSelected=(dmtn != null || jListResult.getSelectedValue() != null);
				if (bHasContext && !bObjectSelected)
			{
					return -1;
			}

			String strActionCommand = e.getActionCommand();
			// handle the back/next buttons too
			int nRetVal=0;

			// History, search toggle, external tools, refresh, about and help commands return
			// before the selection is looked at.
			if (strActionCommand.equals("Back"))
			{
				showPreviousObject();
				return nRetVal;
			}
			else if (strActionCommand.equals(Constants.SHOW_HIDE_SEARCH))	// from menu only
			{
				showHideSearch();
				return nRetVal;
			}
			else if (strActionCommand.equals("Next"))
			{
				showNextObject();
				return nRetVal;
			}
			else if (strActionCommand.equals(Constants.DATA_CHG_EVT_ADMIN))
			{
				// Passes the logon details to the separate tool on its command line;
				// launchJavaProcess masks the password in what it logs.
				String strCmdLine = "-user " + LogonFrame.getUserName()+ " -password " + LogonFrame.getPassWord() + " -dbname " + LogonFrame.getDBName() + " -dbserver "+LogonFrame.getDBServer() + " -dbport " + LogonFrame.getDBPort(); 
				String []strJars={"ClfyCore.jar"};
				launchJavaProcess("com.dalvatec.daevtadmin.DataChangeEventAdmin", strCmdLine, strJars,false);				
				
				return nRetVal;
			}
			else if (strActionCommand.equals("DDEditor"))	// launch cbodde
			{
				String strProcName= "cbodde.exe";
				String strCmdLine=CustCenter.getConfigParams().getDDEditorCmdLine();

				nRetVal=	launchProcess(strProcName, strCmdLine);

				return nRetVal;
			}
			else if (strActionCommand.equals("XVOGen"))	// generate the xvo jar
			{
				// Index 0 of the options is "Yes", which starts generation.
				Object options[] = {"Yes", "No"};
				int nRet = JOptionPane.showOptionDialog(this,Constants.XVO_MSG_GENERATE,Constants.XVO_LAUNCH_TOOL,JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,null,options,options[0]);

				if (nRet == 0)
				{
					launchXvoGenerator();
				}
				
				return nRetVal;
			}
			else if (strActionCommand.equals("NewPageWizard"))
			{
				NewPageWizard.showGUI();

				return nRetVal;
			}
			else if (strActionCommand.equals(Constants.REFRESH_TREEVIEW))
			{
				// Rebuilds the browser cache, then reopens the last root name when there is
				// history. With history but no stored name, -1 is returned before the toolbar
				// image is reset.
				ClfyBrowserCache.buildCache();

				// With no history, nothing is reopened, but the refresh image is still reset.
				if (m_VisitedObjects != null && m_VisitedObjects.getListSize() > 0)
				{
					if (getRefreshFilename() == null || getRefreshFilename().length() < 1)
					{
						return -1;
					}

					initRootNode(getRefreshFilename(), false);
				}
				m_ccToolBar.setRefreshTreeImage(false);

				return nRetVal;
      } // end refresh_treeview
			else if (strActionCommand.equals(Constants.HELP_ABOUT_CC))
			{
				CCAboutDlg dlg = new CCAboutDlg(this);
				dlg.show();

				return nRetVal;
			}
			else if (strActionCommand.equals(Constants.ADD_TO_FAVORITES) || strActionCommand.equals(Constants.ORG_FAVORITES) || strActionCommand.equals(Constants.MENU_HELP))
			{
				return nRetVal;
			}
			else if (strActionCommand.indexOf('.') != -1)	// most probably a class name
			{
				// recent object entries
				SimpleNodeInfo sniTemp= new SimpleNodeInfo(strActionCommand);
				// Recent-object commands are object names, and they contain a dot. Names whose
				// type cannot be worked out are ignored.
				if (sniTemp.getType() != Constants.OBJ_TYPE_UNKNOWN)
				{
					initRootNode(strActionCommand,true);
				}

				return nRetVal;
			}

			else if ( strActionCommand.equals(Constants.HELP_CBO_PROG_GUIDE) || strActionCommand.equals(Constants.HELP_CORE_BO_REF_GUIDE) || strActionCommand.equals(Constants.HELP_CUST_CTR_GUIDE) || strActionCommand.equals(Constants.HELP_DDICT_DOCS) || 
				strActionCommand.equals(Constants.HELP_UI_FWK_CUST_GUIDE) || strActionCommand.equals(Constants.HELP_UI_FWK_TECH_REF) || strActionCommand.equals(Constants.HELP_FLOW_DOC))	// launch the documentation
			{
				launchDocumentation(strActionCommand, null);

				return nRetVal;
			}

			// The tree node wins over the list selection; lookup errors are printed and leave the
			// selection null.
			try
			{
				if (dmtn != null)
				{
					sni =(SimpleNodeInfo)(dmtn.getUserObject());
				}
				else if(jListResult.getSelectedValue() != null)	// the selected search result
				{
					 sni =  new SimpleNodeInfo((String)jListResult.getSelectedValue());
					// List entries for JSPs are relative, so they are expanded to full paths.
					if (sni.getType() == Constants.JSPPAGE)	// jsp names in the list are relative
					{
						sni.setName(getFullJSPPath((String)jListResult.getSelectedValue()));
					}
				}
			}
			catch (Exception ex1)
			{
				ex1.printStackTrace();
			}
			boolean bIsItemSelected=(sni != null);
						
			// handle xfilter edit
			if (strActionCommand.equals("ConfigureXFilterDlg"))	
			{
				// With context, the selected filter is edited directly; without it, the dialog for
				// configuring filters opens.
				if (bHasContext)
				{
					String strXFilterName= SimpleNodeInfo.getXFilterNameFromMadeUpName(sni.getName());
					EditXFilterDlg dlg = new EditXFilterDlg(strXFilterName);
					dlg.show();
				}
				else
				{
					ConfigureXFilterDlg cfd = new ConfigureXFilterDlg(this);
					cfd.show();
				}

				return nRetVal;
			}

			else if (strActionCommand.equals("DreamWeaver"))	// launch dreamweaver
			{
				// A file is passed only with context and a selection of type 0; a file that does
				// not exist returns -1.
				String strCmdLine ="";
				if (bHasContext && bIsItemSelected && sni.getType( )== 0)
				{
					strCmdLine= sni.getName();
					File file = new		File(strCmdLine);
					if (!file.exists())
					{
						return -1;
					}
				}

				String strProcName="";

				// A configured location is treated as a directory and the executable name is
				// appended; otherwise the association lookup supplies the editor.
				if (params.getJSPEditorLocation() != null && params.getJSPEditorLocation().trim().length() > 1)
				{
					strProcName= params.getJSPEditorLocation()+File.separator+"dreamweaver.exe";
				}
				else
				{
					strProcName= getJSPEditor();
				}

				// With no editor found but a file to open, the file goes through the shell-open
				// batch.
				if (strCmdLine != null && strCmdLine.length() > 0 && strProcName.length() == 0)	  
				{
					doShellOpen(strCmdLine);
					return nRetVal;
				}

				nRetVal=	launchProcess(strProcName, strCmdLine);
				return nRetVal;
			}
			else if (strActionCommand.equals(Constants.JAVADOC_BTN_TEXT))	// javadoc of the selected object
			{
				if (bHasContext && bIsItemSelected && sni.isJavaFile())	// handles both the case where its clicked on the tree and not
				{
					launchDocumentation(sni);
				}

				return 0;
			}
			else if (strActionCommand.equals("BuildJSPWBInfoCache"))
			{
				// Any answer other than Yes returns that answer without building the cache.
				int nRet= confirmJSPWBInfoCacheGenerate();
				if(nRet != 0)
				{
					// the dev doesn't want to go ahead with generating the cache
					return nRet;
				}
				
				// The wait cursor stays during the build; the outer catch resets it if the build
				// throws.
				setCursor(cursorWait);

				CustWBInfoCache cache = new CustWBInfoCache();
				cache.buildCache();

				setCursor(cursorDefault);
				return nRetVal;
			}
			else if (strActionCommand.equals(Constants.REGISTER_CASE_TYPE))
			{
				doRegisterCaseType(sni);
				return nRetVal;
			}
			else if (strActionCommand.equals(Constants.LIST_CASE_TYPE_FORMS))
			{
				doListCaseTypeForms();
				return nRetVal;
			}
			else if (strActionCommand.equals("JavaEditor"))
			{
				nRetVal=launchJavaEditor(sni, bHasContext);
				return nRetVal;
			}
			else if (sni == null || CustUtil.isSubClassable(sni.getName()))
			{
				// Every command that reaches here is a wizard command. No selection starts an
				// empty worker bean wizard; otherwise the bean's type picks the handler.
				if (sni == null)
				{
					WorkerBeanWizard.startWizard("");
					return nRetVal;
				}
				else if (sni.getType() == Constants.LOADBEAN)	// load bean
				{
					nRetVal=handleLoadBeanCommand(sni, e, bHasContext);
					return nRetVal;
				}
				else if (sni.getType() == Constants.SAVEBEAN)	// save bean
				{
					nRetVal=handleSaveBeanCommand(sni, e, bHasContext);
					return nRetVal;
				}
				else if (sni.getType() == Constants.WORKERBEAN)	// worker bean
				{
					nRetVal=handleWorkerBeanCommand(sni, e, bHasContext);
					return nRetVal;
				}
				else if (sni.getType() == Constants.XBEAN)	// xbean
				{
					nRetVal = handleXBeanCommand(sni,e,bHasContext);
					return nRetVal;
				}
				else if (sni.getType() == Constants.OBJ_TYPE_UNKNOWN || sni.getType() == Constants.JSPPAGE)
				{
					// called if the list box was blank and some action was performed
					if (strActionCommand.equals("SubclassWizard"))
					{
						// A blank or JSP selection falls back to the worker bean handler without
						// context, for the subclass wizard command only.
						handleWorkerBeanCommand(null, e, false);
					}
				}
			}
			else
			{
				// Objects that CustUtil.isSubClassable rejects get a warning instead of a wizard.
				JOptionPane.showConfirmDialog(this, getResString("MSG_NO_SUBCLASS_INTERFACE_ABSTRACT"), getResString("MENU_SUBCLASS_WIZARD"), JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
				return 0;
			}
		}

		catch(Exception ex)
		{
			setCursor(cursorDefault);
			ex.printStackTrace();
		}

		return 0;
	}

	/**
	 *	returns the absolute file path of the relative jsp url
	 */
	public String getFullJSPPath(String strRelPath)
	{
		// The configured root must not be empty, because its last character is read. Example: root
		// "C:/web/" and "/a/b.jsp" give "C:/web/a/b.jsp".
		String strDocRoot =CustCenter.m_configParams.getJSPRootLocation();
		int nLen= strDocRoot.length();
		// One trailing slash is removed so that joining with a relative path that starts with '/'
		// does not double it.
		if (strDocRoot.charAt(nLen-1) == '/')
		{
			strDocRoot= strDocRoot.substring(0,nLen-1);
		}

		return strDocRoot + strRelPath;
	}
 
	/**
	 * @return TRUE 	 if CD1 root directory is specified/set
	 */
	public boolean isCD1RootDirectorySet()
	{
		// A root counts as set when CustUtil.isEmpty rejects it; the Help item states follow this.
		return !CustUtil.isEmpty(CustCenter.getConfigParams().getCD1RootDirectory()) ; 
	} 

	/**
	 * @return TRUE 	 if CD2 root directory is specified/set
	 */
	public boolean isCD2RootDirectorySet()
	{
		return !CustUtil.isEmpty(CustCenter.getConfigParams().getCD2RootDirectory()) ; 
	} 


	/**
	 * gets the root directory of the documentation depending on the cd root specified and format it 
	 */
	static final String formatDocumentRoot(String strCDRoot, String strDocSubFolder)
	{
		// A null or empty CD root gives null.
		if (strCDRoot  == null || strCDRoot.length()==0)
		{
			return null ; 
		}
		
		StringBuffer dirBuf = new StringBuffer() ; 
		dirBuf.append(strCDRoot) ; 
		// A backslash is inserted unless the subfolder already starts with "\" or "//". Example:
		// "D:" and "docs" give "D:\docs".
		if (!strDocSubFolder.startsWith("\\") && !strDocSubFolder.startsWith("//") )
		{
			dirBuf.append("\\") ; 
		}

		dirBuf.append(strDocSubFolder) ; 
		
		return dirBuf.toString() ; 
	}

	/**
	 * @return PDF documentation directory
	 */
	static final String getPDFRootDirectory()
	{
		// The PDF guides are under CD1, while the javadoc and the flow document use CD2.
		String strCD= CustCenter.getConfigParams().getCD1RootDirectory();
		return formatDocumentRoot(strCD, Constants.DOC_PDF_SUBDIRECTORY) ; 
	}

	/**
	 * @return Javadoc directory
	 */
	static final String getJavaDocRootDirectory()
	{
		String strCD= CustCenter.getConfigParams().getCD2RootDirectory();
		return formatDocumentRoot(strCD, Constants.DOC_JAVADOC_SUBDIRECTORY);
	}

	/**
	 * gets the directory in which app data flow html document is present
	 */
	static final String getFlowDocRootDirectory()
	{
			// The flow document sits directly in the CD2 root, with no subfolder.
			String strCD= CustCenter.getConfigParams().getCD2RootDirectory();
			return strCD;
	}

	class WindowCloser extends WindowAdapter
	{
		/**
		 * Closing the window runs the same save and shutdown steps as the Exit command.
		 */
		public void windowClosing(WindowEvent e)
		{
			closeWindow();
		}

	}

	class SearchTableModel extends AbstractTableModel
	{
		/**
		 * A single "Object" column; getValueAt returns the row's list element whatever column is
		 * asked for.
		 */
		final String[] columnNames = {"Object"};

		private Vector m_list = new Vector();
	
		/**
		 * Replaces the stored list with the one passed in and tells listeners that all rows
		 * changed.
		 */
		public void setData(Vector list)
		{
			m_list = list;
			fireTableDataChanged();
		}

		public int getColumnCount()
		{
			return columnNames.length;
		}

		public int getRowCount()
		{
			return m_list.size();
		}

		public String getColumnName(int col)
		{
			return columnNames[col];
		}

		public Object getValueAt(int row, int col)
		{
			// Row indexes must be within the list's size.
			return m_list.get(row);
		}

	}

	//Center the window on the screen
	public void centerWindow() 
	{
		// Centres the frame. Example: a 1920x1080 screen and an 800x600 frame give (560, 240). A
		// frame larger than the screen is placed at 0.
		Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension f = getSize();

		int w = Math.max(s.width - f.width, 0);
		int h = Math.max(s.height - f.height, 0);

		int x = (int) (0.5 * w);
		int y = (int) (0.5 * h);

		setBounds(x, y, f.width, f.height);
	}

	public void show()
	{
		// The frame is centred on every show, before it becomes visible.
		centerWindow();
		super.show();
	}

	static String getResString(String strKey)
	{
		try
		{
			// A missing key prints the stack trace and returns "" instead of throwing.
			String s = CustResourceManager.getString("CustCenter",strKey);
			return s;
		}
		catch(MissingResourceException ex)
		{
			ex.printStackTrace();
			return "";
		}

	}
}
