/*
 * Builds and shows a browsing tree of how JSP pages, worker beans, load beans, save beans, XBeans
 * and XFilters refer to one another, using lookups in ClfyBrowserCache and CustHelper. setRootNode
 * maps the object name, refuses generic worker, load and save beans, and builds the children for
 * the object's type through expandRootNode. It then swaps the model root and fires expansion
 * events for the first level, plus the included-worker-bean node that expandJSPNode recorded in
 * m_nodeIncludedWBs. Object nodes carry SimpleNodeInfo user objects, while group nodes carry plain
 * caption Strings that init loads into static fields from a resource bundle. Selection,
 * double-click, popup and menu actions are forwarded to the parent CustCenterFrame, which must be
 * set before init runs.
 */
package com.dalvatec.tools.custcenter;

import com.mellano.fesdk.webframework.WBChainingBase;
import com.dalvatec.tools.cache.ClfyBrowserCache;
import com.dalvatec.tools.cache.IncludeInfo;
import com.dalvatec.tools.cache.JSPInfo;
import com.dalvatec.tools.cache.SearchInfo;
import com.dalvatec.tools.cache.WBInfo;
import com.dalvatec.tools.common.JNIWBInfo;
import com.dalvatec.tools.common.JSPWBInfo;
import com.dalvatec.tools.resource.CustResourceManager;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Registers itself in init as its own tree-will-expand and selection listener; actionPerformed
 * passes popup menu actions on to the parent frame.
 */
public class ObjBrowserTree extends JTree
    implements TreeSelectionListener, TreeWillExpandListener, ActionListener
{
    /**
     * Per-type switches that expandNode checks before expanding a load bean, save bean, worker
     * bean or JSP node; all start true, and setExpandAllNodes sets them together.
     */
    boolean m_bExpandLBNode = true;
    boolean m_bExpandSBNode = true;

    boolean m_bExpandWBNode = true;
    boolean m_bExpandJSPNode = true;
    boolean m_bExpandXFilterNode = true;

    /**
     * Group captions start empty and are filled by loadResourceStrings during init; being static,
     * they are shared by every tree and reloaded by each construction. expandNode compares a
     * parent's text against the next-pages and previous-pages captions, so these values decide how
     * worker bean children expand.
     */
    public static String STR_TITLE_NEXT_PAGES = "";
    public static String STR_TITLE_PREVIOUS_PAGES = "";
    public static String STR_TITLE_NEXT_JSP = "";
    public static String STR_TITLE_CALLING_JSP = "";
    public static String STR_TITLE_JSP_USING_LB = "";
    public static String STR_TITLE_WB_USING_LB = "";
    public static String STR_TITLE_WB_USING_SB = "";
    public static String STR_DEFAULT_ROOT_NODE = "";
    public static String STR_TITLE_INCLUDE_PAGES = "";
    public static String STR_TITLE_PAGE_CLASSES = "";
    /**
     * Folder segment that marks a page-class copy of a JSP; getBaselineFileName removes it and
     * addPageClassNode inserts it, together with the page class name, after the JSP root.
     */
    public final static String STR_FOLDER_PAGE_CLASS = "/pageclass";
    public static String STR_TITLE_WB_USING_XB = "";
    public static String STR_TITLE_JSP_USING_XB = "";

    /**
     * Included-worker-bean group found by the last expandJSPNode call; expandIncludeWBNode opens
     * it after setRootNode installs the new root and then clears it.
     */
    DefaultMutableTreeNode m_nodeIncludedWBs = null;

    /**
     * Receives status messages, cursor changes, property display, menu and button states, and
     * reroot requests from this tree.
     */
    CustCenterFrame m_ParentFrame = null;
    /**
     * Replaced by a new menu on every initPopup call; actionPerformed and displayPopup use
     * whichever menu was built last.
     */
    CCPopupMenu popup = null;
    JMenuItem mi = null;

    /**
     * Widens fireTreeStructureChanged from protected to public so that code outside the model can
     * fire it; setRootNode casts getModel() to this type, so the tree must be using it.
     */
    class ObjBrowserTreeModel extends DefaultTreeModel
    {
	public ObjBrowserTreeModel(TreeNode tn)
	{
	    super(tn);
	}

	public void fireTreeStructureChanged(Object source, Object[] path,
	    int[] childIndices, Object[] children)
	{
	    super.fireTreeStructureChanged(source, path, childIndices,
		children);
	}
    }

    /**
     * Sets up listeners, captions, popup and renderer but leaves the parent frame null and keeps
     * JTree's default model; setRootNode needs the ObjBrowserTreeModel installed by the other
     * constructor.
     */
    public ObjBrowserTree()
    {
	init();
    }

    /**
     * The frame is stored before init because initPopup hands m_ParentFrame to the new popup menu,
     * and expandRootNode sets the frame's cursor. The custom model is installed before the first
     * node is expanded so that later setRootNode calls can cast it.
     */
    public ObjBrowserTree(DefaultMutableTreeNode node, CustCenterFrame frame)
    {
	super(node);
	setParentFrame(frame);
	init();
	setModel(new ObjBrowserTreeModel(node));
	expandRootNode(node);
    }

    public void refreshTree()
    {
	// Delegates the refresh to the parent frame rather than rebuilding nodes here.
	getParentFrame().refreshTree();
    }

    /**
     * Returns null when nothing is selected; a selected component that is not a
     * DefaultMutableTreeNode fails the cast, which is printed and also answered with null.
     */
    public DefaultMutableTreeNode getCurrentTreeNode()
    {
	try
	{
	    DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)
		getLastSelectedPathComponent();
	    return dmtn;

	}
	catch (Exception ex)
	{
	    ex.printStackTrace();
	    return null;
	}
    }


    /**
     * Component 0 of any row's path is the model root, so this finds the root even when it is
     * hidden; it returns null when the tree shows no rows.
     */
    public DefaultMutableTreeNode getRootNode()
    {
	DefaultMutableTreeNode dmtn = null;
	try
	{
	    TreePath path = getPathForRow(0);
	    if (path != null)
	    {
		dmtn = (DefaultMutableTreeNode)path.getPathComponent(0);
	    }

	}
	catch (Exception ex)
	{
	    ex.printStackTrace();
	}

	return dmtn;
    }



    void setParentFrame(CustCenterFrame frame)
    {
	m_ParentFrame = frame;
    }

    public CustCenterFrame getParentFrame()
    {
	return m_ParentFrame;
    }


    /**
     * Adds one entry to the current popup, separating the displayed text from the action command.
     */
    void addPopupMenuItem(String strText, String strCommand)
    {
	popup.addPopupMenuItem(strText, strCommand, true);
    }

    /**
     * Builds a new array on each call, so callers may change the result; each entry is used as
     * both label and command by addLoadBeanMenuItems.
     */
    public String[] getLoadBeanMenuItems()
    {
	String[] strLoadBeanMenuItems = {
	    Constants.SUBCLASS_LOADBEAN,
	    Constants.ADD_BO,
	    Constants.ADD_CHILD_LOADBEAN,
	    Constants.ADD_PROPERTY,
	    Constants.ADD_ATTRIBUTE,
	    Constants.ADD_CHILD_BO,
	};

	return strLoadBeanMenuItems;
    }

    public String[] getSaveBeanMenuItems()
    {
	String[] strSaveBeanMenuItems =
	{
	    Constants.SUBCLASS_SAVEBEAN,
	    Constants.ADD_BY_ID,
	};

	return strSaveBeanMenuItems;
    }

    public String[] getWorkerBeanMenuItems()
    {
	String[] strWorkerBeanMenuItems =
	{
	    Constants.SUBCLASS_WORKERBEAN,
	    Constants.ADD_LOADBEAN,
	    Constants.ADD_SAVEBEAN,
	    Constants.ADD_CDO,
	    Constants.ADD_CDO_FIELD,
	    Constants.SET_NEXT_JSP,
	};

	return strWorkerBeanMenuItems;
    }


    /**
     * Each menu entry uses the same Constants string as its text and its action command, so
     * handlers can match the command against those constants.
     */
    void addLoadBeanMenuItems()
    {
	String[] strLoadBeanMenuItems = getLoadBeanMenuItems();
	for (int i = 0; i < strLoadBeanMenuItems.length; i++)
	{
	    popup.addPopupMenuItem(strLoadBeanMenuItems[i], strLoadBeanMenuItems[i], true);
	}
    }

    void addSaveBeanMenuItems()
    {
	String[] strSaveBeanMenuItems = getSaveBeanMenuItems();
	for (int i = 0; i < strSaveBeanMenuItems.length; i++)
	{
	    popup.addPopupMenuItem(strSaveBeanMenuItems[i], strSaveBeanMenuItems[i], true);
	}
    }

    void addWorkerBeanMenuItems()
    {
	String[] strWorkerBeanMenuItems = getWorkerBeanMenuItems();
	for (int i = 0; i < strWorkerBeanMenuItems.length; i++)
	{
	    popup.addPopupMenuItem(strWorkerBeanMenuItems[i], strWorkerBeanMenuItems[i], true);
	}
    }

    // Rebuilds the popup menu for the given object
    public void initPopup(String strObjectName)
    {
	// Builds a fresh menu bound to the parent frame on every call, dropping the previous one; init
	// calls this with an empty object name.
	popup = new CCPopupMenu(m_ParentFrame);
	popup.removeAll();

	popup.initPopup(strObjectName);
    }

    void loadResourceStrings()
    {
	// ResourceBundle.getString throws MissingResourceException for an absent key, and that
	// exception propagates out of init and therefore out of the constructors.
	ResourceBundle bundle = CustResourceManager.getResourceBundle("CustCenter");

	STR_DEFAULT_ROOT_NODE = bundle.getString("CAPTION_DEFAULT_ROOT_NODE");
	STR_TITLE_CALLING_JSP = bundle.getString("CAPTION_CALLING_JSP_FOR_WB");
	STR_TITLE_INCLUDE_PAGES= bundle.getString("CAPTION_INCLUDE_JSP");
	STR_TITLE_JSP_USING_LB = bundle.getString("CAPTION_JSP_USING_LB");
	STR_TITLE_NEXT_JSP = bundle.getString("CAPTION_NEXT_JSP");
	STR_TITLE_NEXT_PAGES = bundle.getString("CAPTION_NEXT_PAGES");
	STR_TITLE_PAGE_CLASSES = bundle.getString("CAPTION_PAGE_CLASSES");
	STR_TITLE_PREVIOUS_PAGES = bundle.getString("CAPTION_PREV_PAGES");
	STR_TITLE_WB_USING_LB = bundle.getString("CAPTION_WB_USING_LB");
	STR_TITLE_WB_USING_SB = bundle.getString("CAPTION_WB_USING_SB");
	STR_TITLE_WB_USING_XB = bundle.getString("CAPTION_WB_USING_XB");
	STR_TITLE_JSP_USING_XB = bundle.getString("CAPTION_JSP_USING_XB");
    }

    /**
     * Runs once from each constructor. Captions must load before anything builds caption nodes,
     * and the popup must exist before a mouse release can call displayPopup.
     */
    public void init()
    {
	addTreeWillExpandListener(this);
	addTreeSelectionListener(this);
	setAutoscrolls(true);

	loadResourceStrings();

	initPopup("");

	setRowHeight(25);
	// Three clicks are needed to toggle a node open or closed, so a double click reroots through
	// doubleClick without also expanding or collapsing the row.
	setToggleClickCount(3);

	final ObjBrowserTree obTree = this;//lets anonymous inner classes use ObjBrowserTree

	addMouseListener(new MouseAdapter()
	    {
		public void mouseClicked(java.awt.event.MouseEvent e)
		{
		    // The first click of the pair has already selected the node under the pointer, and
		    // doubleClick reads that selection rather than the event position.
		    if (e.getClickCount() == 2)
		    {
			doubleClick(e);
		    }
		}

		public void mouseReleased(MouseEvent e)
		{
		    // The popup is tested on release; whether a press or a release is the popup trigger
		    // depends on the platform.
		    if (e.isPopupTrigger())
		    {
			TreePath path = obTree
			    .getPathForLocation(e.getX(), e.getY());
			if (path != null)
			{
			    // The node under the pointer is selected first because displayPopup works from the
			    // current selection, not from the event location.
			    obTree.setSelectionPath(path);
			    displayPopup(e);
			}
		    }
		}
	    });

	initRenderer();

	addKeyListener(new ObjBrowserEnterKeyAdapter(this));
    }

    // Sets the root node from an object name
    public int setRootNode(String strObjName)
    {
	CustHelper.cacheMappedClassNames();
	SimpleNodeInfo sni = new SimpleNodeInfo(strObjName);

	if (sni.getType() != Constants.JSPPAGE &&
	    sni.getType() != Constants.OBJ_TYPE_UNKNOWN)
	{
	    CustHelper.getBaseClassName(sni.getName());
	    String strMappedClassName = CustHelper.getMappedClassName(sni.getName());

	    sni.setName(strMappedClassName);
	}

	DefaultMutableTreeNode dmtn = new DefaultMutableTreeNode(sni);

	return setRootNode(dmtn);
    }

    /**
     * Returns -1 for a null node, for a generic worker, load or save bean (after showing a status
     * message), or when an exception reaches this method; otherwise it returns 0. expandRootNode
     * handles its own exceptions, so a failure while building children still returns 0.
     */
    public int setRootNode(DefaultMutableTreeNode dmtn)
    {
	int nRet = 0;
	// The cast comes before the null check, so a tree without ObjBrowserTreeModel fails here even
	// for a null node.
	ObjBrowserTreeModel obtm = (ObjBrowserTreeModel)getModel();

	if (dmtn == null)
	{
	    return -1;
	}
	try
	{
	    SimpleNodeInfo sni = (SimpleNodeInfo)dmtn.getUserObject();
	    if (sni != null &&
		(sni.getType() == Constants.WORKERBEAN ||
		sni.getType() == Constants.LOADBEAN ||
		sni.getType() == Constants.SAVEBEAN) &&
		CustHelper.isGenericObject(sni.getName()))
	    {
		ResourceBundle bundle = CustResourceManager.getResourceBundle("CustCenter");
		String strMsg = bundle.getString("MSG_OPERATION_NOT_SUPPORTED");
		getParentFrame().setStatusMessage(strMsg);

		return -1;
	    }

	    // Children are built before setRoot so that the model's root-change notification sees the
	    // complete subtree. Expansion events follow, and the included-worker-bean node recorded
	    // during a JSP expansion is opened last.
	    expandRootNode(dmtn);
	    obtm.setRoot(dmtn);
	    expandFirstLevelNodes(dmtn);

	    expandIncludeWBNode();
	}
	catch (Exception ex)
	{
	    nRet = -1;
	    ex.printStackTrace();
	}

	return nRet;
    }


    public void initRenderer()
    {
	setCellRenderer( new ObjBrowserTreeCellRenderer() );
    }

    /**
     * Any colon counts as an absolute path, so "C:/web/a.jsp" is returned unchanged. Otherwise the
     * JSP root and the relative name are joined as they are, with no separator added, so the
     * separator must come from one of them: root "/web" plus "/a.jsp" gives "/web/a.jsp".
     */
    static String getAbsFilePath(String strRelFilename)
    {
	if (strRelFilename.indexOf(':') != -1)
	{
	    // Already an absolute path
	    return strRelFilename;
	}

	String strFilename = CustCenter.getConfigParams().getJSPRootLocation();
	strFilename += strRelFilename;

	return strFilename;
    }


    /**
     * The bean helpers always pass bExpandable false; only worker bean, JSP and XFilter callers
     * choose expandability.
     */
    protected DefaultMutableTreeNode addLBNode(DefaultMutableTreeNode node, String strLBName, int nIconType)
    {
	return addTreeNode(node, strLBName, Constants.LOADBEAN, nIconType, false);
    }

    protected DefaultMutableTreeNode addXBNode(DefaultMutableTreeNode node, String strXBName, int nIconType)
    {
	return addTreeNode(node, strXBName, Constants.XBEAN, nIconType, false);
    }

    protected DefaultMutableTreeNode addSaveBeanNode(DefaultMutableTreeNode node, String strSBName, int nIconType)
    {
	return addTreeNode(node, strSBName, Constants.SAVEBEAN, nIconType, false);
    }

    protected DefaultMutableTreeNode addWBNode(DefaultMutableTreeNode node, String strWBName, int nIconType, boolean bExpandable)
    {
	return addTreeNode(node, strWBName, Constants.WORKERBEAN, nIconType, bExpandable);
    }

    protected DefaultMutableTreeNode addJSPNode(DefaultMutableTreeNode node, String strJSPName, int nIconType, boolean bExpandable)
    {
	return addTreeNode(node, strJSPName, Constants.JSPPAGE, nIconType, bExpandable);
    }

    DefaultMutableTreeNode addXFilterNode(DefaultMutableTreeNode node, String strXFilterName, int nIconType, boolean bExpandable)
    {
	return addTreeNode(node, strXFilterName, Constants.XFILTER, nIconType, bExpandable);
    }


    /**
     * Turns a page-class JSP path back into its baseline path. Example:
     * "/web/pageclass/pc1/x/a.jsp" finds the folder at index 4 and keeps "/web/". The text from
     * index 15 is "pc1/x/a.jsp"; dropping it up to the first slash leaves "x/a.jsp", giving
     * "/web/x/a.jsp". Paths without the folder, or for which CustHelper reports no page class, are
     * returned unchanged.
     */
    public static String getBaselineFileName(String strFilename)
    {
	int idxPageClass = strFilename.indexOf(STR_FOLDER_PAGE_CLASS);
	if (idxPageClass == -1)
	{
	    return strFilename;
	}

	String strPageClassName = CustHelper.getPageClassName(strFilename);
	if (strPageClassName == null)
	{
	    return strFilename;
	}

	String strBaselineFilename = strFilename.substring(0, idxPageClass+1);
	String strJSPFilename = strFilename.substring(idxPageClass+ STR_FOLDER_PAGE_CLASS.length()+1);

	strBaselineFilename += strJSPFilename.substring(strJSPFilename.indexOf('/')+1); // rest of it after pageclass name

	return strBaselineFilename;
    }

    /**
     * Builds the page-class copy path of a baseline JSP by inserting the folder and page class
     * name after the JSP root. Example: root "/web", JSP "/web/x/a.jsp", class "pc1" gives
     * "/web/pageclass/pc1/x/a.jsp", the reverse of getBaselineFileName. The JSP path is assumed to
     * begin with the root, and substring throws if it is shorter than the root.
     */
    void addPageClassNode(DefaultMutableTreeNode node, String strJSPName, String strPageClassName,
	int nIconType,
	boolean bExpandable)
    {
	String strDocRoot = CustCenter.getConfigParams().getJSPRootLocation();

	String strPageClassFileName = strJSPName.substring(0, strDocRoot.length());
	strPageClassFileName = strPageClassFileName+ STR_FOLDER_PAGE_CLASS + "/" + strPageClassName;
	strPageClassFileName += strJSPName.substring(strDocRoot.length());

	SimpleNodeInfo sni = new SimpleNodeInfo(strPageClassFileName, strPageClassName);
	sni.setIconType(nIconType);
	sni.setIsExpandable(bExpandable);

	DefaultMutableTreeNode dmtn = new DefaultMutableTreeNode(sni);
	node.add(dmtn);
    }

    /**
     * Returns the parent unchanged in every case. A caption group is added only when CustHelper
     * lists at least one page class for this baseline file, with one non-expandable child per page
     * class.
     */
    DefaultMutableTreeNode addPageClassJSPNodes(DefaultMutableTreeNode nodeParent, String strFilenameAbsolute)
    {
	// A file already inside a page-class folder has no page-class versions of its own to show.
	if (strFilenameAbsolute.indexOf(STR_FOLDER_PAGE_CLASS) != -1)
	{
	    //  nothing to add for this file.
	    return nodeParent;
	}

	Vector vectPageClasses = CustHelper.getPageClasses(strFilenameAbsolute, false);
	if (vectPageClasses != null && vectPageClasses.size() > 0)
	{
	    DefaultMutableTreeNode nodePageClasses = new DefaultMutableTreeNode(STR_TITLE_PAGE_CLASSES);
	    nodeParent.add(nodePageClasses);

	    for (int nPC = 0; nPC < vectPageClasses.size(); nPC++)
	    {
		String strPageClassName = (String)vectPageClasses.elementAt(nPC);

		addPageClassNode(nodePageClasses,
		    strFilenameAbsolute, strPageClassName, 3, false);
	    }
	}

	return nodeParent;
    }

    /*
    	returns the tree node (for any further work that the caller might want to perform)
    */
    protected DefaultMutableTreeNode addTreeNode(DefaultMutableTreeNode node, String strNodeName, int nNodeType, int nIconType, boolean bExpandable)
    {
	DefaultMutableTreeNode dmtn = null;

	try
	{
	    SimpleNodeInfo sni = new SimpleNodeInfo(nNodeType, strNodeName);

	    if (sni.getType() == Constants.WORKERBEAN ||
		sni.getType() == Constants.LOADBEAN ||
		sni.getType() == Constants.SAVEBEAN ||
		sni.getType() == Constants.XBEAN)
	    {
		String strMappedClassName = CustHelper.getMappedClassName(sni.getName());
		sni.setIsMapped(isMappedClass(sni.getName()) || hasBaseClass(sni.getName()));
		sni.setName(strMappedClassName);
	    }
	    else if (sni.getType() == Constants.JSPPAGE)
	    {
		String strPageClassName = CustHelper.getPageClassName(sni.getName());
		if (strPageClassName != null && strPageClassName.length() > 0)
		{
		    sni.setPageClassName(strPageClassName);
		}
	    }

	    sni.setIconType(nIconType);

	    sni.setIsExpandable(bExpandable);

	    dmtn = new DefaultMutableTreeNode(sni);
	    node.add(dmtn);
	}
	catch (Exception ex)
	{
	    ex.printStackTrace();
	}
	finally
	{
	    // Fall back to a generic node if the typed node could not be created
	    if (dmtn == null)
	    {
		SimpleNodeInfo sni = new SimpleNodeInfo(7, strNodeName, false);
		sni.setIconType(nIconType);
		sni.setIsExpandable(bExpandable);

		dmtn = new DefaultMutableTreeNode(sni);
		node.add(dmtn);
	    }
	}

	return dmtn;
    }

    boolean IsBulkLoadWB(String strWBName)
    {
	return CustHelper.isBulkloadWorkerBean(strWBName);
    }

    /**
     * Creates an instance of the worker bean class and reads its child worker bean names through
     * WBChainingBase. Returns null, without adding a group, when no instance is available or no
     * names are returned; any exception, including a failed cast for a bean that is not a chaining
     * bean, also yields null.
     */
    DefaultMutableTreeNode AddBulkloadChildWBs(DefaultMutableTreeNode node, String strWBName)
    {
	Object obj = CustHelper.getClassInstance(strWBName);
	if (obj == null)
	{
	    return null;
	}

	DefaultMutableTreeNode dmtnChildWBs = null;

	try
	{
	    WBChainingBase wbChainingBase = (WBChainingBase) obj;

	    String[] strChildWBNames = wbChainingBase.getWBNames();

	    if (strChildWBNames == null || strChildWBNames.length == 0)
	    {
		return null;
	    }

	    // Create a parent node
	    dmtnChildWBs = new DefaultMutableTreeNode(new String(
		Constants.STR_BULKLOAD_CHILDWBS
		));
	    node.add(dmtnChildWBs);

	    // Remove duplicate child worker bean names
	    Hashtable ht = new Hashtable();
	    for (int i = 0; i < strChildWBNames.length; i ++)
	    {
		ht.put(strChildWBNames[i], "");
	    }

	    boolean bNodeExpandable = false;
	    for (Enumeration e = ht.keys(); e.hasMoreElements();)
	    {
		String strChildWB = (String) e.nextElement();
		addWBNode(dmtnChildWBs, strChildWB, Constants.ICON_FORWARD, bNodeExpandable);
	    }

	    return dmtnChildWBs;
	}
	catch (Exception ex)
	{
	    return null;
	}
    }


    /*
        expandWBNode()
        get the next and previous objects for the worker bean
        display them in sub nodes
    */
    protected void expandWBNode(DefaultMutableTreeNode node,
	SimpleNodeInfo sni,
	boolean bShowNextJSP,
	boolean bIsRoot,
	boolean bCanExpandNode)
    {
	String strWBName = sni.getName();

	if (strWBName == null || strWBName.trim().length() < 1)
	{
	    return;
	}

	boolean bIsBulkLoadWB = false;

	if (bIsRoot)
	{
	    // The bulk-load check runs only for a root, so only a root worker bean gets its chained
	    // child worker beans listed.
	    bIsBulkLoadWB = IsBulkLoadWB(strWBName);
	}

	WBInfo info = ClfyBrowserCache.getWBInfo(strWBName);
	if (info == null)
	{
	    info = ClfyBrowserCache.getWBInfo(CustHelper.getBaseClassName(strWBName));
	}

	// Existing children are cleared before the generic-root check, so a generic root ends up empty
	// and only a status message explains why.
	node.removeAllChildren();

	if (bIsRoot && !bCanExpandNode)
	{
	    m_ParentFrame.setStatusMessage(Constants.STR_MSG_GEN_OBJ_CANNOT_BE_EXPANDED);
	    return;
	}

	int nIconType = Constants.ICON_INDENTED;

	if (info != null)
	{
	    boolean bIsSearchWB = CustHelper.isSearchWorkerBean(strWBName);
	    // A search worker bean shown as root gets its load beans, save bean, XFilters and list
	    // JSPs from search-specific cache lookups and then returns, so the bulk-load step below
	    // never runs for it.
	    if (bIsRoot && bIsSearchWB)
	    {
		Vector vectSearchLBs = ClfyBrowserCache.getSearchLBThatIsCalledBySearchWB(strWBName);
		Vector vectListJSPs = ClfyBrowserCache.getListJSPThatIsCalledBySearchWB(strWBName);
		Vector vectXFilters = ClfyBrowserCache.getXFilterThatIsCalledBySearchWB(strWBName);

		DefaultMutableTreeNode dmtnNextJSP = new DefaultMutableTreeNode(new String(STR_TITLE_NEXT_JSP));

		WBInfo searchWBInfo = ClfyBrowserCache.getWBInfo(strWBName);

		if (vectSearchLBs.size() > 0)
		{
		    for (int i = 0; i < vectSearchLBs.size(); i++)
		    {
			addLBNode(node, vectSearchLBs.elementAt(i).toString(), nIconType);
		    }
		}

		String strLBInCtor = info.getLBName();
		// The constructor's load bean is added when it is set and not already listed; otherwise
		// the base search load bean is added unless it is already among the search load beans.
		if (strLBInCtor != null && strLBInCtor.length() > 0 && !vectSearchLBs.contains(strLBInCtor))
		{
		    addLBNode(node, strLBInCtor, nIconType);
		}
		else if (!vectSearchLBs.contains("com.dalvatec.common.search.SearchBaseLB"))
		{
		    addLBNode(node, "com.dalvatec.common.search.SearchBaseLB", nIconType);
		}

		if (searchWBInfo != null)
		{
		    String strSaveBean = searchWBInfo.getSBName();
		    if (strSaveBean != null && strSaveBean.length() > 0)
		    {
			addSaveBeanNode(node, strSaveBean, nIconType);
		    }
		}

		// XFilters are shown under their made-up names; expandXFilterNode turns the name back into
		// the real filter name when that node is expanded.
		for (int i = 0; i < vectXFilters.size(); i++)
		{
		    String strXFName = vectXFilters.elementAt(i).toString();

		    strXFName = SimpleNodeInfo.getMadeUpXFilterName(strXFName);

		    addXFilterNode(node, strXFName, nIconType, false);
		}


		if (bShowNextJSP)
		{
		    if (vectListJSPs != null)
		    {
			node.add(dmtnNextJSP);
			for (int i = 0; i < vectListJSPs.size(); i++)
			{
			    String strNextJsp = (String)vectListJSPs.elementAt(i);
			    if (strNextJsp != null && strNextJsp.trim().length() != 0)
			    {
				addJSPNode(dmtnNextJSP, CustHelper.getAbsFilePath(strNextJsp),
				    Constants.ICON_FORWARD, false);
			    }
			}
		    }

		    String strNextJspInCtor = info.getJSPName();
		    // The constructor's next JSP is added only when no list JSP already names it. The
		    // next-JSP group is attached here only if the list-JSP branch above did not attach it,
		    // which the getParent check detects.
		    if (strNextJspInCtor != null && strNextJspInCtor.length() > 0 && (vectListJSPs == null || !vectListJSPs.contains(strNextJspInCtor)))
		    {
			if (dmtnNextJSP.getParent() == null)
			{
			    node.add(dmtnNextJSP);
			}
			addJSPNode(dmtnNextJSP, CustHelper.getAbsFilePath(strNextJspInCtor),
			    Constants.ICON_FORWARD, false);
		    }
		}

		return;
	    }

	    // Initially - only add loadbean, saveobjectbean, and optionally next JSP objects.
	    // Allow user to perform the other actions (like adding properties/attributes)
	    // through context menus
	    if (info.getLBName() != null && info.getLBName().trim().length() > 0)
	    {
		addLBNode(  node,
		    info.getLBName(),
		    nIconType);
	    }

	    if (info.getSBName() != null && info.getSBName().trim().length() > 0)
	    {
		addSaveBeanNode(node, info.getSBName(), nIconType);
	    }

	    if (info.getXBName() != null && info.getXBName().trim().length() > 0)
	    {
		addXBNode(node, info.getXBName(), nIconType);
	    }

	    // For a search worker bean that is not the root, no next-JSP group is added here.
	    if (bShowNextJSP && !bIsSearchWB)
	    {
		DefaultMutableTreeNode dmtnNextJSP = new DefaultMutableTreeNode(new String(STR_TITLE_NEXT_JSP));
		node.add(dmtnNextJSP);

		if (info.getJSPName() != null && info.getJSPName().trim().length() > 0)
		{
		    addJSPNode(dmtnNextJSP, CustHelper.getAbsFilePath(info.getJSPName()), Constants.ICON_FORWARD, false);
		}
	    }

	    if (bIsBulkLoadWB)
	    {
		AddBulkloadChildWBs(node, strWBName);
	    }
	}
    }

    /**
     * Reads the SimpleNodeInfo stored in the node; the node must hold one, or the cast throws.
     */
    protected void expandWBNode(DefaultMutableTreeNode node, boolean bShowNextJSP, boolean bIsRoot, boolean bCanExpandNode)
    {
	SimpleNodeInfo sni = (SimpleNodeInfo)node.getUserObject();
	expandWBNode(node, sni, bShowNextJSP, bIsRoot, bCanExpandNode);
    }


    /**
     * A null or blank page class means baseline mode, in which every calling JSP is kept. Calling
     * JSPs are searched under both the base class name and, when it differs, the worker bean's own
     * name. Returns null with no group added when neither search returns a vector; an empty vector
     * still adds an empty caption group.
     */
    DefaultMutableTreeNode addCallingJSPNodesForWB(DefaultMutableTreeNode nodeWB, String strPageclassName)
    {
	boolean bIsBaseline = true;
	if (strPageclassName != null && strPageclassName.trim().length() > 0)
	{
	    bIsBaseline = false;
	}

	// JSPs may reference either the base class or the subclassed worker bean,
	// so search for both names
	String strWBName = ((SimpleNodeInfo)nodeWB.getUserObject()).getName();

	String strBaseWBName = CustHelper.getBaseClassName(strWBName);
	Vector vectJSPs = ClfyBrowserCache.searchJSPsContainsWB(strBaseWBName);

	Vector vectCallingJSPUsingSubclassedWB = null;
	if (!strWBName.equals(strBaseWBName))
	{
	    vectCallingJSPUsingSubclassedWB = ClfyBrowserCache.searchJSPsContainsWB(strWBName);
	    if (vectCallingJSPUsingSubclassedWB != null)
	    {
		if (vectJSPs == null)
		{
		    vectJSPs = new Vector();
		}
		// Append the contents
		for (int i = 0; i < vectCallingJSPUsingSubclassedWB.size(); i++)
		{
		    vectJSPs.add(vectCallingJSPUsingSubclassedWB.elementAt(i));
		}
	    }
	}

	if (vectJSPs == null)
	{
	    return null;
	}

	// Convert the filenames to absolute paths
	for (int i = 0; i < vectJSPs.size(); i++)
	{
            // Paths are made absolute first, so the page-class checks and the duplicate removal
            // below compare the same form of path.
            vectJSPs.set(i, CustHelper.getAbsFilePath(vectJSPs.get(i).toString()));
	}

	// Keep only the JSPs that belong to the requested pageclass
	for (int i = 0; i < vectJSPs.size(); i++)
	{
	    String strJSP = vectJSPs.get(i).toString();

	    String strPageClassOfCallingJSP = CustHelper.getPageClassName(strJSP);
	    if (!bIsBaseline && strPageClassOfCallingJSP != null && strPageClassOfCallingJSP.compareTo(strPageclassName) != 0)
	    {
		// Removing index i shifts the next element into i, so the index is moved back to examine
		// that element on the next pass.
		vectJSPs.remove(i);
		i--;
	    }
	    else
	    {
		// In page-class mode, a JSP is also dropped when CustHelper's choice of page-class version
		// or baseline for the requested page class is a different path than the JSP itself.
		String strPageClassJSP = CustHelper.getPageClassVersionOrBaseline(strJSP, strPageclassName);
		if (!bIsBaseline && strPageClassJSP.compareTo(strJSP) != 0)
		{
		    vectJSPs.remove(i);
		    i--;
		}
	    }
	}

	// Remove duplicates from this list
	vectJSPs = normalizeVector(vectJSPs);

	DefaultMutableTreeNode dmtnCallingJSP = new DefaultMutableTreeNode(new String(STR_TITLE_CALLING_JSP));
	nodeWB.add(dmtnCallingJSP);
	// add the nodes to the branch
	for (int j = 0; j < vectJSPs.size(); j++)
	{
	    String strJSPName = (String) vectJSPs.elementAt(j);

	    SimpleNodeInfo sniJSP = new SimpleNodeInfo(strJSPName);

	    sniJSP.setIsExpandable(false);
	    sniJSP.setIconType(Constants.ICON_REVERSE);

	    DefaultMutableTreeNode dmtnJSP = new DefaultMutableTreeNode(sniJSP);
	    dmtnCallingJSP.add(dmtnJSP);
	}

	return dmtnCallingJSP;
    }

    /**
     * Keeps the first element for each key and preserves order, keying WBInfo elements by worker
     * bean name and all others by toString. Example: ["a.jsp", "b.jsp", "a.jsp"] gives ["a.jsp",
     * "b.jsp"]. A null input returns null.
     */
    protected Vector normalizeVector(Vector vectIn)
    {
	Vector retVect = null;

	if (vectIn == null)
	{
	    return null;
	}

	retVect = new Vector();

	Hashtable ht = new Hashtable();
	for (int i = 0; i < vectIn.size(); i++)
	{
	    Object objKey = vectIn.get(i);
	    String strKey = objKey.toString();

	    if (objKey instanceof WBInfo)
	    {
		strKey = ((WBInfo) objKey).getWBName();
	    }

	    if (ht.get(strKey) == null)
	    {
		retVect.add(vectIn.elementAt(i));
		ht.put(strKey, new Integer(1));
	    }
	}

	return retVect;
    }

    /**
     * Always returns a new Vector and treats a null argument as empty, so callers can chain calls
     * without null checks.
     */
    Vector addList(Vector vector, Vector vectToAdd)
    {
	Vector vectRet = new Vector();
	if (vector != null)
	{
	    vectRet.addAll(vector);
	}

	if (vectToAdd != null)
	{
	    vectRet.addAll(vectToAdd);
	}
	return vectRet;
    }

    /**
     * Shared expansion for load beans, XBeans and save beans, chosen by nBeanType. Generic beans
     * are left unexpanded. Load beans and XBeans get a next-pages group of JSPs. Every bean gets a
     * group of calling worker beans, each listed with the JSPs that call it in baseline mode.
     */
    protected void expandBeanNode(DefaultMutableTreeNode curNode, SimpleNodeInfo sni, int nBeanType)
    {
	if (curNode == null || sni == null)
	{
	    return;
	}

	String strBeanName = sni.getName();

	// Generic objects are not expanded
	if (CustHelper.isGenericObject(strBeanName))
	{
	    return;
	}

	Vector vectNextWBs = null;

	Vector vectNextJSPs = null;

	boolean bIsSearchLB = false;
	boolean bIsLoadBean = nBeanType == Constants.LOADBEAN;
	boolean bIsXBean = nBeanType == Constants.XBEAN;

	if (bIsLoadBean)
	{
	    bIsSearchLB = CustHelper.isSearchLoadBean(strBeanName);
	}

	String strNextPageNodeCaption = STR_TITLE_JSP_USING_LB;
	if (bIsXBean)
	{
	    strNextPageNodeCaption = STR_TITLE_JSP_USING_XB;
	}

	DefaultMutableTreeNode nodeNextPages = new DefaultMutableTreeNode(strNextPageNodeCaption);

	// The next-pages group is attached before it is filled, so it appears even when no JSP is
	// found.
	if (bIsLoadBean || bIsXBean)
	{
	    curNode.add(nodeNextPages);
	}

	String strBaseBeanName = CustHelper.getBaseClassName(strBeanName);
	// Worker beans are looked up by base class name and JSPs by the bean's own name; the subclass
	// branch below makes the opposite lookups, so both names are searched.
	if (bIsLoadBean)
	{
	    vectNextWBs = ClfyBrowserCache.getWBInfosCallingObject(strBaseBeanName, 2);

	    Vector vect = ClfyBrowserCache.getJSPsForLB(strBeanName);
	    vectNextJSPs = addList(vectNextJSPs, vect);

	    if (bIsSearchLB)
	    {
		vect = ClfyBrowserCache.searchListJSPThatUsesSearchLB(strBeanName);
		vectNextJSPs = addList(vectNextJSPs, vect);
	    }
	}
	else if (bIsXBean)
	{
	    vectNextWBs = ClfyBrowserCache.getWBInfosCallingObject(strBaseBeanName, 2);

	    Vector vect = ClfyBrowserCache.getJSPsForLB(strBeanName);
	    vectNextJSPs = addList(vectNextJSPs, vect);

	    Vector vectTemp = ClfyBrowserCache.getWBInfosCallingObject(strBaseBeanName, 1);
	    vectNextWBs = addList(vectNextWBs, vectTemp);

	    vectTemp = ClfyBrowserCache.getWBInfosCallingObject(strBaseBeanName, 0);
	    vectNextWBs = addList(vectNextWBs, vectTemp);

	    Vector vect1 = ClfyBrowserCache.getJSPsForXB(strBeanName);
	    vectNextJSPs = addList(vectNextJSPs, vect1);
	}
	else
	{
	    vectNextWBs = ClfyBrowserCache.getWBInfosCallingObject(strBaseBeanName, 1);
	}

	// Get the info for subclassed beans
	if (!strBaseBeanName.equals(strBeanName) && vectNextWBs != null)
	{
	    Vector vectSubclassedNextWBs = null;

	    if (bIsLoadBean)
	    {
		vectSubclassedNextWBs = ClfyBrowserCache.getWBInfosCallingObject(strBeanName, 2);
		Vector vect = ClfyBrowserCache.getJSPsForLB(strBaseBeanName);
		vectNextJSPs = addList(vectNextJSPs, vect);

		if (bIsSearchLB)
		{
		    vect = ClfyBrowserCache.searchListJSPThatUsesSearchLB(strBaseBeanName);
		    vectNextJSPs = addList(vectNextJSPs, vect);
		}
	    }
	    else if (bIsXBean)
	    {
		vectSubclassedNextWBs = ClfyBrowserCache.getWBInfosCallingObject(strBeanName, 0);
		Vector vect = ClfyBrowserCache.getJSPsForXB(strBaseBeanName);
		vectNextJSPs = addList(vectNextJSPs, vect);
	    }
	    else
	    {
		vectSubclassedNextWBs = ClfyBrowserCache.getWBInfosCallingObject(strBeanName, 1);
	    }


	    if (vectSubclassedNextWBs != null)
	    {
		if (vectNextWBs == null)
		{
		    vectNextWBs = new Vector();
		}
		// Append the contents
		for (int j = 0; j < vectSubclassedNextWBs.size(); j++)
		{
		    vectNextWBs.add(vectSubclassedNextWBs.elementAt(j));
		}
	    }
	}

	vectNextJSPs = normalizeVector(vectNextJSPs);

	if (bIsLoadBean || bIsXBean)
	{
	    if (vectNextJSPs != null)
	    {
		for (int i = 0; i < vectNextJSPs.size(); i++)
		{
		    String strJsp = (String) vectNextJSPs.get(i);
		    // Empty JSP names are skipped; elements are cast to String, so the cache is expected
		    // to return paths as Strings here.
		    if (strJsp.length() != 0)
		    {
			addJSPNode(	nodeNextPages,
			    CustHelper.getAbsFilePath(strJsp),
			    Constants.ICON_FORWARD,
			    false
			    );
		    }
		}
	    }
	}

	if (vectNextWBs == null)
	{
	    vectNextWBs = new Vector();
	}

	for (int j = 0; j < vectNextWBs.size(); j++)
	{
	    WBInfo wbinfo = (WBInfo)vectNextWBs.elementAt(j);
	    if (wbinfo != null)
	    {
		String strTmpWBName = wbinfo.getWBName();
		String strMappedWBName = CustHelper.getMappedClassName(strTmpWBName);

		// Each WBInfo is renamed to its mapped class before duplicates are removed, so two worker
		// beans that map to the same class end up as one node.
		wbinfo.setWBName(strMappedWBName);

		vectNextWBs.set(j, wbinfo);
	    }
	}

	vectNextWBs = normalizeVector(vectNextWBs);

	Hashtable htTemp = new Hashtable();
	if ((bIsLoadBean || bIsXBean) && vectNextWBs != null)
	{
	    WBInfo info = null;
	    for (int i = 0; i < vectNextWBs.size(); i++)
	    {
		info = (WBInfo)vectNextWBs.elementAt(i);
		if (info.getJSPName().trim().length() != 0 &&
		    htTemp.get(info.getJSPName()) == null)
		{
		    htTemp.put(info.getJSPName(), new Integer(1));
		}
	    }
	}

	// Add nodes for the calling WBs
	DefaultMutableTreeNode nodePreviousPages = null;

	if (bIsLoadBean)
	{
	    nodePreviousPages = new DefaultMutableTreeNode(STR_TITLE_WB_USING_LB);
	}
	else if (bIsXBean)
	{
	    nodePreviousPages = new DefaultMutableTreeNode(STR_TITLE_WB_USING_XB);
	}
	else
	{
	    nodePreviousPages = new DefaultMutableTreeNode(STR_TITLE_WB_USING_SB);
	}

	// The calling-worker-bean group is always attached, even when it is empty.
	curNode.add(nodePreviousPages);

	// Add a node for each calling worker bean together with
	// the JSPs that call it
	WBInfo info = null;

	for (int i = 0; i < vectNextWBs.size(); i++)
	{
	    info = (WBInfo) vectNextWBs.elementAt(i);

	    String strMappedClassName = CustHelper.getMappedClassName(info.getWBName());

	    SimpleNodeInfo sniWB = new SimpleNodeInfo(info.getWBName());

	    sniWB.setIsExpandable(false);
	    sniWB.setIconType(Constants.ICON_REVERSE);
	    // Marks the node as mapped when the mapped class has a base class distinct from itself,
	    // then shows the mapped name.
	    sniWB.setIsMapped(hasBaseClass(strMappedClassName));
	    sniWB.setName(strMappedClassName);

	    DefaultMutableTreeNode dmtnWB = new DefaultMutableTreeNode(sniWB);
	    nodePreviousPages.add(dmtnWB);

	    // An empty page class puts addCallingJSPNodesForWB in baseline mode, so every JSP calling
	    // this worker bean is listed.
	    addCallingJSPNodesForWB(dmtnWB, "");
	}//for
    }

    protected void expandLBNode(DefaultMutableTreeNode node,
				SimpleNodeInfo sni)
    {
	expandBeanNode(node, sni, Constants.LOADBEAN);
    }

    protected void expandXBeanNode(DefaultMutableTreeNode node,
				SimpleNodeInfo sni)
    {
	expandBeanNode(node, sni, Constants.XBEAN);
    }

    /**
     * The single-argument overloads read the node's own SimpleNodeInfo; expandRootNode uses them
     * when building a root.
     */
    protected void expandLBNode(DefaultMutableTreeNode node)
    {
	expandLBNode(node, (SimpleNodeInfo)node.getUserObject());
    }

    protected void expandXBeanNode(DefaultMutableTreeNode node)
    {
	expandXBeanNode(node, (SimpleNodeInfo)node.getUserObject());
    }

    protected void expandSBNode(DefaultMutableTreeNode node,
				SimpleNodeInfo sni)
    {
	expandBeanNode(node, sni, Constants.SAVEBEAN);
    }

    protected void expandSBNode(DefaultMutableTreeNode node)
    {
	expandSBNode(node, (SimpleNodeInfo)node.getUserObject());
    }

    /**
     * Both caption groups are attached even when the cache finds no JSPs. The node's user object
     * text is taken as the made-up name created by getMadeUpXFilterName and converted back to the
     * filter name for the two cache lookups.
     */
    protected void expandXFilterNode(DefaultMutableTreeNode dmtn)
    {
	DefaultMutableTreeNode nodeCallingJSPs = new DefaultMutableTreeNode(Constants.STR_JSPS_CALLING_XFILTER);
	DefaultMutableTreeNode nodeListJSPsUsingXFilter = new DefaultMutableTreeNode(Constants.STR_JSPS_USING_XFILTER);

	dmtn.add(nodeCallingJSPs);
	dmtn.add(nodeListJSPsUsingXFilter);

	String strMadeUpXFName = dmtn.getUserObject().toString();
	String strXF = SimpleNodeInfo.getXFilterNameFromMadeUpName(strMadeUpXFName);

	Vector vectCallingJSP = ClfyBrowserCache.getCallingJSPFromXFilter(strXF);

	if (vectCallingJSP != null)
	{
	    for (int i = 0; i < vectCallingJSP.size(); i++)
	    {
		// Calling JSPs get the reverse icon and can be expanded further.
		addJSPNode(nodeCallingJSPs, CustHelper.getAbsFilePath(vectCallingJSP.elementAt(i).toString()),
		Constants.ICON_REVERSE, true);
	    }
	}

	Vector vectListJsps = ClfyBrowserCache.getUsingJSPFromXFilter(strXF);

	if (vectListJsps != null)
	{
	    for (int i = 0; i < vectListJsps.size(); i++)
	    {
		addJSPNode(nodeListJSPsUsingXFilter,
		    CustHelper.getAbsFilePath(vectListJsps.elementAt(i).toString()),
		    Constants.ICON_INDENTED,
		    true);
	    }
	}
    }


    /**
     * Only expandable SimpleNodeInfo nodes are expanded, each type gated by its switch; other
     * types fall through to default. A caption node fails the cast, and the exception is printed.
     */
    protected void expandNode(DefaultMutableTreeNode node)
    {
	try
	{
	    SimpleNodeInfo sni = (SimpleNodeInfo)node.getUserObject();
	    if (sni == null || !sni.getIsExpandable())
	    {
		return;
	    }

	    switch (sni.getType())
	    {
		case Constants.JSPPAGE:
		    if (!m_bExpandJSPNode)
		    {
			break;
		    }

		    expandJSPNode(node);
		    break;

		case Constants.WORKERBEAN:
		    if (!m_bExpandWBNode)
		    {
			break;
		    }

		    // A worker bean under the next-pages caption gets its full expansion; one under the
		    // previous-pages caption gets only its calling JSPs; under any other parent it is left
		    // as it is.
		    if (node.getParent().toString().equals(STR_TITLE_NEXT_PAGES))
		    {
			expandWBNode(node, true, false, true);
		    }
		    else  if (node.getParent().toString().equals(STR_TITLE_PREVIOUS_PAGES))
		    {
			addCallingJSPNodesForWB(node, "");
		    }
		    break;

		case Constants.LOADBEAN:
		    if (m_bExpandLBNode)
		    {
			expandLBNode(node, sni);
		    }
		    break;

		case Constants.SAVEBEAN:
		    if (m_bExpandSBNode)
		    {
			expandSBNode(node, sni);
		    }
		    break;

		default:
		    break;
	    }
	}
	catch (Exception ex)
	{
	    ex.printStackTrace();
	}
    }

    /**
     * A JSP counts as a list page when the cache reports at least one XFilter used from it.
     */
    boolean isListPage(String strFilename)
    {
	Vector vectXF = ClfyBrowserCache.getXFilterUsedFromListJSP(strFilename);
	return (vectXF != null && vectXF.size() > 0);
    }

    /**
     * Adds a worker bean node that shows the mapped class name, one control entry, its load bean
     * (looked up by name, then by base class) and a next-JSP group holding the list JSP. A blank
     * worker bean name adds nothing.
     */
    void expandMultiUIWBNode(DefaultMutableTreeNode parentNode, JSPWBInfo jspwbinfo, boolean bShowNextJSPs, boolean bIsRoot, boolean bIsExpandable)
    {
	// worker bean name

	String strWB = jspwbinfo.getWBName();
	if (strWB.length() == 0)
	{
	    return;
	}

	// check if map to
	String strMappedWB = CustHelper.getMappedClassName(strWB);

	SimpleNodeInfo sni = new SimpleNodeInfo(strMappedWB);

	// control id
	String strctlid = jspwbinfo.getControlID();

	// control type
	String strctltype = jspwbinfo.getControlType();

	// add the control info to worker info
	String strScriptName = null;

	// The control entry is recorded only when both the control id and the control type are
	// non-empty; the script name is always null here.
	if (strctlid.length() > 0 && strctltype.length() > 0)
	{
	    sni.addControlInfo(strctlid, strctltype, strScriptName);
	}

	// create the worker bean node
	sni.setIconType(Constants.ICON_FORWARD);
	DefaultMutableTreeNode dmtnWB = new DefaultMutableTreeNode(sni);
	// add wb node to the parent node
	parentNode.add(dmtnWB);

	// add the loadbean node
	WBInfo info = ClfyBrowserCache.getWBInfo(strWB);

	if (info == null)
	{
	    info = ClfyBrowserCache.getWBInfo(CustHelper.getBaseClassName(strWB));
	}

	if (info != null)
	{
	    String strLBName = info.getLBName();
	    if (strLBName.length() > 0)
	    {
		addLBNode(dmtnWB, strLBName,  Constants.ICON_NONE);
	    }
	}

	DefaultMutableTreeNode dmtnNextJsp = new DefaultMutableTreeNode(STR_TITLE_NEXT_JSP);
	dmtnWB.add(dmtnNextJsp);

	addJSPNode(dmtnNextJsp,
		CustHelper.getAbsFilePath(jspwbinfo.getListJsp()),
		Constants.ICON_FORWARD, false);
    }

    DefaultMutableTreeNode addLabelNode(DefaultMutableTreeNode dmtnParent, String strLabel)
    {
	DefaultMutableTreeNode dmtnLabel = new DefaultMutableTreeNode(strLabel);
	dmtnParent.add(dmtnLabel);

	return dmtnLabel;
    }

    /**
     * Parses the JSP's worker bean tags through JNIWBInfo and releases its worker bean info before
     * returning the array; the result may be null.
     */
    JSPWBInfo[] getWorkerBeansFromJSP(String strFilename)
    {
    JNIWBInfo jniwbinfo = new JNIWBInfo();

    JSPWBInfo[] arrJSPWBInfo = jniwbinfo.getWorkerBeanInfo(strFilename);
    jniwbinfo.freeWorkerBeanInfo();

		return arrJSPWBInfo;
    }

		/**
		 * Tag names match "scriptinfo" without regard to case; null never matches.
		 */
		boolean isScriptInfo(String strTagName)
		{
				return (strTagName != null && strTagName.compareToIgnoreCase("scriptinfo") == 0);
		}

    /*
     *   showWBsCalledByJSP
     *    Groups the worker bean infos of a JSP by worker bean
     *    (search worker beans and script infos are grouped separately)
     *    and adds an expanded node for each worker bean.
     */
    void showWBsCalledByJSP(DefaultMutableTreeNode dmtnParentNode, JSPWBInfo[] arrJSPWBInfo)
    {
		if (arrJSPWBInfo == null)
		{
				return;
		}

	int nCount = 0;

	if (arrJSPWBInfo != null)
	{
		nCount = arrJSPWBInfo.length;
	}

	if (nCount > 0)
	{
	    Hashtable htWBNames = new Hashtable();
	    Hashtable htSearchWBNames = new Hashtable();
			Hashtable htScriptWBNames = new Hashtable();

			Hashtable htScripts = new Hashtable();
	    for (int i = 0; i < nCount; i++)
	    {
		String strwbname = arrJSPWBInfo[i].getWBName();
		String strCtlID = arrJSPWBInfo[i].getControlID();
		String strXFName = arrJSPWBInfo[i].getXFilter();

				String strTagName = arrJSPWBInfo[i].getWBTagName();
				boolean bIsScriptInfo = isScriptInfo(strTagName);

				// Entries without a control id are ignored.
				if (strCtlID == null || strCtlID.trim().length() == 0)
				{
					continue;
				}

				// An entry with no worker bean but with an XFilter is treated as the base search
				// filter worker bean, and that name is written back into the array for later
				// readers. Example: control "c1", empty name, filter "f" is grouped under the base
				// filter worker bean.
				if (strwbname.trim().length() == 0 && strXFName!= null &&
						strXFName.length() > 0)
				{
					strwbname = "com.dalvatec.common.filter.SearchFilterBaseWB";
					arrJSPWBInfo[i].SetWBName(strwbname);
				}

		if (strwbname.trim().length() == 0)
		{
		    continue;
		}

		// For a script info entry the name is a script name, and the entry is filed under every
		// worker bean that the script calls.
		if (bIsScriptInfo)
		{
				Vector vScriptWBNames = ClfyBrowserCache.getWBsCalledFromScriptName(strwbname);
				if (vScriptWBNames != null)
				{
						int nSize = vScriptWBNames.size();
						for(int k = 0; k < nSize; k++)
						{
							String strScriptWBName  = vScriptWBNames.elementAt(k).toString();
							// Keying on worker bean plus control id files each script worker bean
							// once per control. Example: worker bean "W" on control "c1" uses
							// "W_c1", so a second entry for the same pair is skipped.
							String strScriptAndControlName = strScriptWBName + "_" + strCtlID;
							if (htScripts.get(strScriptAndControlName) == null)
							{

								htScripts.put(strScriptAndControlName, "1");

								Vector vectJSPWBInfo = (Vector) htScriptWBNames.get(strScriptWBName);
								if (vectJSPWBInfo == null)
								{
									vectJSPWBInfo = new Vector();
								}

								vectJSPWBInfo.add(arrJSPWBInfo[i]);

								htScriptWBNames.put(strScriptWBName, vectJSPWBInfo);
							}

						}
				}
				continue;
		}

		boolean bIsSearchWB = CustHelper.isSearchWorkerBean(strwbname);
		Vector vectJSPWBInfo = null;

		// Ordinary worker beans with the same name share one group. Each search worker bean entry
		// starts a new one-entry vector, so every search group holds exactly one entry.
		if (!bIsSearchWB)
		{
		    vectJSPWBInfo = (Vector) htWBNames.get(strwbname);
		}

		if (vectJSPWBInfo == null)
		{
		    vectJSPWBInfo = new Vector();
		}

		vectJSPWBInfo.add(arrJSPWBInfo[i]);

		if (bIsSearchWB)
		{
		    // Example: control "c1", worker bean "S", no filter gives "c1_S_". A later entry with
		    // the same key replaces the earlier one.
		    String strKey = strCtlID + "_" + strwbname;
		    if (strXFName == null)
		       strXFName = "";

		    strKey += "_" + strXFName;
		    htSearchWBNames.put(strKey, vectJSPWBInfo);
		}
		else
		{
		    htWBNames.put(strwbname, vectJSPWBInfo);
		}
	    }

	    // For search workerbeans put the vector in WBNames hash with new Integer as key
	    int nKey = 500;
	    // Search groups move into htWBNames under Integer keys counting up from 500. Non-String
	    // keys cannot collide with worker bean names and mark the group as a search group in the
	    // loop below.
	    for (Enumeration e = htSearchWBNames.keys(); e.hasMoreElements();)
	    {
		String strKey = (String) e.nextElement();
		Vector vectJspWbinfo = (Vector) htSearchWBNames.get(strKey);
		htWBNames.put(new Integer(nKey), vectJspWbinfo);
		nKey++;
	    }

	    htSearchWBNames.clear();

			//consolidate the info into the general WBNames hash

			for (Enumeration e = htScriptWBNames.keys(); e.hasMoreElements();)
			{
		    String strKey = (String) e.nextElement();

				Vector vectScriptJSPWBInfo = (Vector)htScriptWBNames.get(strKey);

				// Script-derived groups merge into an ordinary group of the same worker bean name,
				// or become that name's group when none exists.
				Vector vectWBs = (Vector)htWBNames.get(strKey);

				if (vectWBs != null)
				{
						vectWBs.addAll(vectScriptJSPWBInfo);
				}
				else
				{
						vectWBs = vectScriptJSPWBInfo;
				}

				htWBNames.put(strKey, vectWBs);
			}


	    // Child nodes follow Hashtable key order, not the order of the tags in the JSP.
	    for (Enumeration e = htWBNames.keys(); e.hasMoreElements();)
	    {
		boolean bIsRoot = false;
		boolean bShowNextJSPs = true;

		boolean bIsSearchWB = false;
		Object objKey = e.nextElement();

		String strwbname = "";
		if (objKey instanceof String)
		{
		    strwbname = (String)objKey;
		}
		else
		{
		    bIsSearchWB = true;
		}

		Vector vectJSPWBInfo = (Vector) htWBNames.get(objKey);

		SimpleNodeInfo sni = null;
		if (!bIsSearchWB)
		{
		    sni = new SimpleNodeInfo(strwbname);
		}

		// Assumption: Just look at the first WBInfo object and get the next JSP
		boolean bIsMultiUI = false;
		// A group whose first entry has a list JSP and no XFilter is treated as multi-UI and
		// handed to expandMultiUIWBNode in place of the steps below.
		if (vectJSPWBInfo.size() > 0)
		{
		    JSPWBInfo jspwbinfo = (JSPWBInfo) vectJSPWBInfo.elementAt(0);
		    bIsMultiUI = jspwbinfo.getListJsp() != null &&
			jspwbinfo.getListJsp().length() > 0 &&
			(jspwbinfo.getXFilter() == null ||
			 jspwbinfo.getXFilter().length() == 0);

		    if (bIsMultiUI)
		    {
			expandMultiUIWBNode(dmtnParentNode, jspwbinfo, bShowNextJSPs, bIsRoot, false);
			continue;
		    }
		}

		for (int j = 0; j < vectJSPWBInfo.size(); j++)
		{
		    JSPWBInfo jspwbinfo = (JSPWBInfo) vectJSPWBInfo.elementAt(j);

		    // A search group has no key name, so its name is taken from its single entry.
		    if (strwbname.length() == 0)
		    {
			strwbname = jspwbinfo.getWBName();
		    }

		    if (bIsSearchWB)
		    {
			sni = new SimpleNodeInfo(strwbname);
		    }

		    String strctlid = jspwbinfo.getControlID();
		    String strctltype = jspwbinfo.getControlType();

		    String strScriptName = null;
				// Only script info tags carry a script name

				if (isScriptInfo(jspwbinfo.getWBTagName()))
				{
						strScriptName = jspwbinfo.getWBName();
				}
				else
				{
	    			strScriptName = null;
				}

		    if (strctlid.length() > 0 && strctltype.length() > 0)
		    {
			sni.addControlInfo(strctlid, strctltype, strScriptName);
		    }
		} // for each worker bean

				// Show the mapped class name
				String strBaseClassName = sni.getName();
				String strMappedClassName = CustHelper.getMappedClassName(sni.getName());
				sni.setIsMapped(isMappedClass(sni.getName()));
				sni.setName(strMappedClassName);

		DefaultMutableTreeNode tmpNode = new DefaultMutableTreeNode(sni);
		sni.setIconType(Constants.ICON_FORWARD);
		tmpNode.setUserObject(sni);
		dmtnParentNode.add(tmpNode);

		// This is not a root call, so the final flag is ignored, and the node gets its load bean,
		// save bean, XBean and next-JSP children.
		expandWBNode(tmpNode, bShowNextJSPs, bIsRoot, false);

		if (bIsSearchWB && vectJSPWBInfo.size() > 0)
		{
			JSPWBInfo jspwbinfo = (JSPWBInfo)vectJSPWBInfo.elementAt(0);

		    String strJSP = jspwbinfo.getListJsp();
		    String strFilter = jspwbinfo.getXFilter();

		    // When the search entry has no list JSP and is not the base filter worker bean, the
		    // worker bean's constructor JSP from the cache is used.
		    if ((strJSP == null || strJSP.length() == 0) &&
		    		strBaseClassName.compareTo("com.dalvatec.common.filter.SearchFilterBaseWB") != 0)
		    {
		    	WBInfo infoListWB = ClfyBrowserCache.getWBInfo(jspwbinfo.getWBName());
		    	if (infoListWB != null)
		    	{
		    		strJSP = infoListWB.getJSPName();
		    	}
		    }

		    // The XFilter node and the next-page label are added only when the entry names a
		    // filter.
		    if (strFilter != null && strFilter.trim().length() > 0)
		    {
		    	addXFilterNode(tmpNode,
		    			SimpleNodeInfo.getMadeUpXFilterName(strFilter),
		    	Constants.ICON_INDENTED, false);


		    	DefaultMutableTreeNode dmtnNextPage = addLabelNode(tmpNode, STR_TITLE_NEXT_JSP);
		    	addJSPNode(dmtnNextPage, CustHelper.getAbsFilePath(strJSP), Constants.ICON_FORWARD, true);
		    }

		}
	    }
	}
    }

    /**
     * Returns null when parsing the include returns no array; otherwise it returns an unattached
     * node for the include, which may have no worker bean children.
     */
    DefaultMutableTreeNode showWBsForIncludePage(String strIncPage)
    {
	JSPWBInfo[] arrWBInfo = getWorkerBeansFromJSP(strIncPage);
	DefaultMutableTreeNode nodeIncPage = null;
	if (arrWBInfo != null)
	{
	    SimpleNodeInfo sni = new SimpleNodeInfo(strIncPage);
	    sni.setIconType(Constants.ICON_NONE);

	    nodeIncPage = new DefaultMutableTreeNode(sni);
	    showWBsCalledByJSP(nodeIncPage, arrWBInfo);
	}

	return nodeIncPage;
    }

    /*
     *  showIncludedWBs
     *  for each include page
     *    if baseline
     *    	show wb info of the include page and of its pageclass versions
     *    else
     *    	get the pageclass include and show its wb info
     */
    DefaultMutableTreeNode showIncludedWBs(DefaultMutableTreeNode nodeParent, String strCurrentJSPIn)
    {
	DefaultMutableTreeNode dmtnRet = null;

	// The cache is keyed by relative file name, while the baseline test below uses the path as
	// passed in.
	String strCurrentJSP = CustHelper.getRelativeFilename(strCurrentJSPIn);
	JSPInfo jspinfo = ClfyBrowserCache.getJSPInfo(strCurrentJSP);

	if (jspinfo == null)
	{
	    return dmtnRet;
	}

	Vector vIncludes = jspinfo.getIncludeList();

	if (vIncludes == null || vIncludes.size() == 0)
	{
	    return dmtnRet;
	}

	Vector vIncludeFileList = vIncludes;

	Vector vIncludeFilesToIgnore = CustHelper.getIncludeFilesToIgnore();

	int nIncludedFilesWithWBs = 0;

	String strIncPage;
	boolean bIsClfyInclude = false;

	boolean bIsBaselineFile = CustHelper.isBaselineFile(strCurrentJSPIn);

	int nNumIncludes = vIncludeFileList.size();

	for (int i = 0; i < nNumIncludes; i++)
	{
	    IncludeInfo info = (IncludeInfo)vIncludeFileList.get(i);

	    strIncPage = info.getIncludeFile();

	    strIncPage = CustHelper.FormatJSPPath(strIncPage);

	    bIsClfyInclude = info.isClfyInclude();

	    // Check if this is one of the files that should be ignored in this view
	    if (vIncludeFilesToIgnore != null && vIncludeFilesToIgnore.contains(strIncPage))
	    {
		continue;
	    }

	    // If this is a baseline file, we don't have to check for additional pageclass
	    if (bIsBaselineFile)
	    {
		strIncPage = CustHelper.getAbsFilePath(strIncPage);
		DefaultMutableTreeNode nodeIncPage = showWBsForIncludePage(strIncPage);

		if (nodeIncPage != null)
		{
		    nodeParent.add(nodeIncPage);
		    nIncludedFilesWithWBs++;
		}

		// For baseline files, all the pageclass includes also must be shown
		CustHelper.getRelativeFilename(strIncPage);
		// Each page-class version returned here is passed straight to showWBsForIncludePage as a
		// file name.
		Vector vIncPageClass = CustHelper.getPageClasses(strIncPage, true);

		if (vIncPageClass != null)
		{
		    for (int j = 0; j < vIncPageClass.size(); j++)
		    {
			strIncPage = (String)vIncPageClass.elementAt(j);
			nodeIncPage = showWBsForIncludePage(strIncPage);

			if (nodeIncPage != null)
			{
			    nodeParent.add(nodeIncPage);
			    nIncludedFilesWithWBs++;
			}
		    }
		}
	    }
	    else
	    {
		// For a page-class JSP, only the include version that CustHelper chooses for this page,
		// based on the baseline flag and the include's own flag, is shown.
		strIncPage = CustHelper.getPageclassInclude(strCurrentJSP, strIncPage, bIsBaselineFile, bIsClfyInclude);

		strIncPage = CustHelper.getAbsFilePath(strIncPage);

		DefaultMutableTreeNode nodeIncPage = showWBsForIncludePage(strIncPage);

		if (nodeIncPage != null)
		{
		    nodeParent.add(nodeIncPage);
		    nIncludedFilesWithWBs++;
		}
	    }

	}//for include pages

	if (nIncludedFilesWithWBs > 0)
	{
	    dmtnRet = nodeParent;
	}

	return dmtnRet;
    }


    // Adds an include node listing the include pages.
    // For pageclass pages, the pageclass version of each include is shown.
    public DefaultMutableTreeNode addIncludePageNodes( DefaultMutableTreeNode nodeParent,
	String strFilename)
    {
	// The include caption is added only when the JSP has includes. Each include is shown as the
	// version chosen for this page's pageclass. A file without JSPInfo in the cache shows none.
	String strRelativeFileName = CustHelper.getRelativeFilename(strFilename);

	boolean bIsBaselinePage = CustHelper.isBaselineFile(strFilename);

	boolean bIsClfyInclude = true;

	JSPInfo jspInfo = ClfyBrowserCache.getJSPInfo(strRelativeFileName);
	Vector vectIncludeList = jspInfo != null ? jspInfo.getIncludeList() : null;

	if (vectIncludeList != null && vectIncludeList.size() > 0)
	{
	    DefaultMutableTreeNode nodeIncludePages = new DefaultMutableTreeNode(STR_TITLE_INCLUDE_PAGES);
	    nodeParent.add(nodeIncludePages);

	    for (int k = 0; k < vectIncludeList.size(); k++)
	    {
		IncludeInfo info = (IncludeInfo)vectIncludeList.elementAt(k);
		String strIncPage = CustHelper.getAbsFilePath(info.getIncludeFile());
		bIsClfyInclude = info.isClfyInclude();

		// Each include is listed as the version CustHelper picks from the page's baseline flag and
		// the include's flag, so a page-class page may list its page-class copy of an include.
		String strJSPFilename = CustHelper.getPageclassInclude(strFilename, strIncPage, bIsBaselinePage, bIsClfyInclude);

		addJSPNode(nodeIncludePages, strJSPFilename, Constants.ICON_INDENTED, false);
	    }
	}

	return nodeParent;
    }


    /**
     * Parent pages are looked up by the include's baseline relative name, so a page-class copy
     * shares its baseline's parent list and is then filtered by the rules below. The parent group
     * is attached only when at least one parent passes.
     */
    DefaultMutableTreeNode addParentJSPs(DefaultMutableTreeNode dmtnParent, String strFilename)
    {
	String strIncFilenameAbsolute = strFilename;
	String strIncFilenameRelative = CustHelper.getRelativeFilename(strFilename);
	String strIncFileBaselineAbsolute = CustHelper.getBaselineFileName(strIncFilenameAbsolute);
	String strIncFileBaselineRelative = CustHelper.getRelativeFilename(strIncFileBaselineAbsolute);

	Vector vParentList = ClfyBrowserCache.getParentPages(strIncFileBaselineRelative);

	if (vParentList != null && vParentList.size() > 0)
	{
	    DefaultMutableTreeNode dmtnLabelParent = new DefaultMutableTreeNode(Constants.STR_PARENT_JSPS);

	    int nParentPages = vParentList.size();
	    IncludeInfo incInfo;
	    String strParentPage;
	    String strParentPageAbsolute;

	    boolean bIsIncPageBaseline = CustHelper.isBaselineFile(strIncFilenameAbsolute);
	    boolean bIsParentPageBaseline = true;

	    boolean bAddParentPageToTree = true;
	    int nParents = 0;
	    for (int i = 0; i < nParentPages; i++)
	    {
		bAddParentPageToTree = false;

		incInfo = (IncludeInfo)vParentList.elementAt(i);
		strParentPage = incInfo.getParentFile();
		strParentPageAbsolute = CustHelper.getAbsFilePath(strParentPage);

		boolean bIsClfyInclude = incInfo.isClfyInclude();

		// #1 If the include page is from the baseline: a non-OOTB include
		// is always shown; otherwise the parent page is shown only if
		// it's from baseline or its pageclass version of the include
		// is this include page.
		if (bIsIncPageBaseline)
		{
		    if (!bIsClfyInclude)
		    {
			bAddParentPageToTree = true;
		    }
		    else
		    {
			bIsParentPageBaseline = CustHelper.isBaselineFile(strParentPageAbsolute);

			if (bIsParentPageBaseline)
			{
			    bAddParentPageToTree = true;
			}
			else
			{
			    String strPageClassName = CustHelper.getPageClassName(strParentPageAbsolute);

			    String strPageClassVersionOfInclude = CustHelper.getPageClassVersion(strIncFilenameRelative, strPageClassName);

			    // The parent is kept only when the parent's page-class version of this include is
			    // exactly this include's absolute path.
			    bAddParentPageToTree = (strPageClassVersionOfInclude.compareTo(strIncFilenameAbsolute) == 0);
			}
		    }
		}
		else
		// #2 if the include page is from a pageclass, just check the pageclass of both
		// include and parent. Show the parent page only if the pageclass id's match
		{
		    if (!bIsClfyInclude)
		    {
			continue;
		    }

		    String strPageClassOfInclude = CustHelper.getPageClassName(strIncFilenameAbsolute);
		    String strPageClassOfParent = CustHelper.getPageClassName(strParentPageAbsolute);
		    // A parent without a page class is never matched against a page-class include.
		    bAddParentPageToTree = (strPageClassOfParent != null && strPageClassOfInclude.compareTo(strPageClassOfParent) == 0);
		}

		// Add the absolute path of the parent page
		if (bAddParentPageToTree)
		{
		    addJSPNode(dmtnLabelParent, strParentPageAbsolute, Constants.ICON_INDENTED, false);
		    nParents++;
		}
	    }//for parents

	    if (nParents > 0)
	    {
		dmtnParent.add(dmtnLabelParent);
	    }

	} // add parent jsps

	return dmtnParent;
    }

    // Adds the XFilters used by a list JSP, shown with their made-up names
    DefaultMutableTreeNode addXFilterNodes(DefaultMutableTreeNode nodeParent, String strFilenameAbsolute)
    {
	String strFilenameRelative = CustHelper.getRelativeFilename(strFilenameAbsolute);

	DefaultMutableTreeNode nodeXFilters = new DefaultMutableTreeNode(Constants.STR_XFILTER_USED_BY_JSP);
	nodeParent.add(nodeXFilters);

	Vector vectXF = ClfyBrowserCache.getXFilterUsedFromListJSP(strFilenameRelative);

	if (vectXF != null)
	{
	    for (int i = 0; i < vectXF.size(); i++)
	    {
		String strXFName = (String)vectXF.elementAt(i);
		String strMadeUpXFName = SimpleNodeInfo.getMadeUpXFilterName(strXFName);

		addXFilterNode(nodeXFilters, strMadeUpXFName, Constants.ICON_INDENTED, false);
	    }
	}

	return nodeParent;
    }


    /*
     *  Adds the worker beans that lead to the JSP (or, for a list page,
     *  the calling search worker beans), each with its calling JSPs
     */
    DefaultMutableTreeNode ShowWBNodesForJSP(DefaultMutableTreeNode dmtnParent, String strFilename)
    {
	// The strFilename will be in an absolute form
	String strFilenameAbsolute = strFilename;
	String strBaselineFilenameAboslute = CustHelper.getBaselineFileName(strFilenameAbsolute);

	// The DB calls take relative paths
	String strBaselineFilenameRelative = CustHelper.getRelativeFilename(strBaselineFilenameAboslute);
	CustHelper.getRelativeFilename(strFilenameAbsolute);

	Vector vectCallingWB = ClfyBrowserCache.getWBNamesCallingObject(strBaselineFilenameRelative, 3);

	// When no worker bean leads to the page, the search infos of a list page supply the callers; a
	// blank search worker bean becomes the base search filter worker bean.
	if (vectCallingWB == null ||
	    vectCallingWB.size() == 0)
	{
	    SearchInfo[] si = ClfyBrowserCache.getCallingSearchInfoForListPage(strBaselineFilenameRelative);
	    if (si != null && si.length > 0)
	    {
		vectCallingWB = new Vector();
		for (int i = 0; i < si.length; i++)
		{
		    String strWB = si[i].getSearchWB();
		    if (strWB.length() == 0)
		    {
			strWB = "com.dalvatec.common.filter.SearchFilterBaseWB";
		    }
		    vectCallingWB.add(strWB);
		}
	    }
	}

	if (vectCallingWB == null ||
	    vectCallingWB.size() == 0)
	{
	    return dmtnParent;
	}

	String strPageClassName = CustHelper.getPageClassName(strFilenameAbsolute);

	// Remove duplicates in the vector
	vectCallingWB = normalizeVector(vectCallingWB);

	// Display nodes for each WB
	boolean bShowNextJSPs = false;
	boolean bIsRoot = false;

        HashMap dupCheckList = new HashMap();

	DefaultMutableTreeNode tmpNode;
	for (int j = 0; j < vectCallingWB.size(); j++)
	{
	    String strWBName = (String) vectCallingWB.elementAt(j);

	    SimpleNodeInfo sni = new SimpleNodeInfo(CustHelper.getMappedClassName(strWBName));

	    String strMappedClassName = CustHelper.getMappedClassName(sni.getName());
	    sni.setIsMapped(isMappedClass(sni.getName()) || hasBaseClass(sni.getName()));

	    // Skip worker beans that map to an already added class
	    if (!dupCheckList.containsKey(strMappedClassName))
	    {
		dupCheckList.put(strMappedClassName,null);
		sni.setName(strMappedClassName);

		tmpNode = new DefaultMutableTreeNode(sni);
		sni.setIsExpandable(true);
		tmpNode.setUserObject(sni);
		sni.setIconType(Constants.ICON_REVERSE);
		dmtnParent.add(tmpNode);
		// Expanded without next JSPs, since this JSP itself is the page that follows.
		expandWBNode(tmpNode, bShowNextJSPs, bIsRoot, false);

		// Now, for each WB, show the JSP's that call it
		addCallingJSPNodesForWB(tmpNode, strPageClassName);
	    }
	} // for wb's
	return dmtnParent;
    } //show WB nodes



    /**
     * Rebuilds the JSP node's children in a fixed order: next pages (the worker beans it calls,
     * plus an included-worker-bean group), previous pages, XFilters for list pages, parent pages,
     * include pages and page-class versions. expandNode reads the next-pages and previous-pages
     * captions to decide how worker bean children expand.
     */
    void expandJSPNode(DefaultMutableTreeNode curNode)
    {
	SimpleNodeInfo info = (SimpleNodeInfo) curNode.getUserObject();
	if (info == null)
	{
	    return;
	}

	String strFilename = info.getName();
	if (strFilename == null)
	{
	    return;
	}

	curNode.removeAllChildren();

	// A. Next pages: WBs called from the JSP, including those of included pages
	// B. Previous pages: WBs leading to the JSP and the JSPs that call them

	DefaultMutableTreeNode nodeNextPages = new DefaultMutableTreeNode(STR_TITLE_NEXT_PAGES);
	DefaultMutableTreeNode nodePreviousPages = new DefaultMutableTreeNode(STR_TITLE_PREVIOUS_PAGES);
	DefaultMutableTreeNode nodeIncludedWBs = new DefaultMutableTreeNode(Constants.STR_INCLUDED_WB);

	curNode.add(nodeNextPages);
	curNode.add(nodePreviousPages);

	// Add the WB nodes into the Next Pages tree
	JSPWBInfo[] arrJSPWBInfo = getWorkerBeansFromJSP(strFilename);
	showWBsCalledByJSP(nodeNextPages, arrJSPWBInfo);
	String strBaselineFilename = getBaselineFileName(strFilename);
	String strRelativeFileName = CustHelper.getRelativeFilename(strBaselineFilename);

	// Add the include wb nodes
	DefaultMutableTreeNode dmtnRet = showIncludedWBs(nodeIncludedWBs, strFilename);
	if (dmtnRet != null)
	{
	    nodeNextPages.add(dmtnRet);
	    // Recorded so that setRootNode can open this group once the root has been installed.
	    m_nodeIncludedWBs = dmtnRet;
	}

	// Show the Worker Bean nodes - and then the calling
	// JSP's for each WB. Find the JSP's and eliminate those which have different
	// pageclasses.

	ShowWBNodesForJSP(nodePreviousPages, strFilename);

	// Display the xfilters used on this page
	if (isListPage(strRelativeFileName))
	{
	    addXFilterNodes(curNode, strFilename);
	}

	// Add the parent JSP nodes and recognize the pageclass id criteria.
	// Nodes will be added only if they are baseline OOTB page, or
	// if the include page pageclass id is the same as the parent's
	addParentJSPs(curNode, strFilename);

	// Display the nodes for included files
	addIncludePageNodes(curNode, strFilename);

	// Display the present pageclass versions of a baseline file.
	addPageClassJSPNodes(curNode, strFilename);
    }




    /**
     * Returns -1 for a null node, a node without a user object, or a caption node whose String
     * user object fails the cast.
     */
    protected int getNodeType(DefaultMutableTreeNode dmtn)
    {
	if (dmtn == null)
	{
	    return -1;
	}

	try
	{
	    SimpleNodeInfo sni = (SimpleNodeInfo)dmtn.getUserObject();
	    if (sni == null)
	    {
		return -1;
	    }

	    return sni.getType();
	}
	catch (Exception ex)
	{
	    return -1;
	}
    }

    /**
     * The mouse event is not used; the type of the current selection is returned.
     */
    protected int getNodeType(MouseEvent me)
    {
	try
	{
	    DefaultMutableTreeNode dmtn =
		(DefaultMutableTreeNode) getLastSelectedPathComponent();

	    return getNodeType(dmtn);
	}
	catch (Exception ex)
	{
	    return -1;
	}
    }

    protected int getSelNodeType()
    {
	try
	{
	    DefaultMutableTreeNode dmtn =
		(DefaultMutableTreeNode) getLastSelectedPathComponent();

	    if (dmtn == null)
	    {
		return -1;
	    }

	    SimpleNodeInfo sni = (SimpleNodeInfo) dmtn.getUserObject();
	    if (sni == null)
	    {
		return -1;
	    }

	    return sni.getType();
	}
	catch (Exception e)
	{
	    return -1;
	}
    }

    // Forwards the button states for the selected object to the parent frame
    void setButtonStates(int nType, String strObjName)
    {
	if (m_ParentFrame != null)
	{
	    m_ParentFrame.setContextButtonStates(nType, strObjName);
	}
    }

    void setActionMenuStates(int nType, String strObjName)
    {
	if (m_ParentFrame != null)
	{
	    m_ParentFrame.setActionMenuStates(nType, strObjName);
	}
    }


    /**
     * A null node clears the frame's property display. Otherwise the node must hold
     * SimpleNodeInfo, and JSP names are made absolute before the frame is told the type and name.
     */
    void displayProperties(DefaultMutableTreeNode dmtn)
    {
	if (dmtn == null)
	{
	    m_ParentFrame.displayProperties(null);
	}

	else
	{
	    SimpleNodeInfo sni = (SimpleNodeInfo)dmtn.getUserObject();
	    String strObjName = sni.getName();

	    if (sni.getType() == Constants.JSPPAGE)
	    {
		strObjName = CustHelper.getAbsFilePath(strObjName);
	    }

	    m_ParentFrame.displayProperties(sni.getType(), strObjName);
	}

    }


    /**
     * Clears the frame's result list selection so that only the tree selection is active, then
     * updates status, action menus, properties and buttons for the selected node.
     */
    public void valueChanged(TreeSelectionEvent event)
    {
	String strSelText = "";

	if (event.getNewLeadSelectionPath() != null)
	{
	    m_ParentFrame.jListResult.clearSelection();
	    strSelText = event.getNewLeadSelectionPath().toString();
	    setSelectionPath(event.getNewLeadSelectionPath());
	}
	if (getLastSelectedPathComponent() != null)
	{

	    DefaultMutableTreeNode curNode =
		(DefaultMutableTreeNode) getLastSelectedPathComponent();

	    strSelText = curNode.toString();
	    SimpleNodeInfo sni = null;
	    int nType = Constants.OBJ_TYPE_UNKNOWN;

	    // Caption nodes fail the cast, so the type stays unknown and the name null: properties are
	    // cleared and menus and buttons receive a null name.
	    try
	    {
		sni = (SimpleNodeInfo)curNode.getUserObject();
		nType = sni.getType();
	    }
	    catch (java.lang.ClassCastException ccex)
	    {
		ccex.printStackTrace();
	    }

	    String strName = sni != null ? sni.getName() : null;
	    m_ParentFrame.setStatusMessage("");

	    setActionMenuStates(nType, strName);

	    if (nType == Constants.OBJ_TYPE_UNKNOWN)
		displayProperties(null);
	    else
		displayProperties(curNode);

	    setButtonStates(nType, strName);
	}
    } // valueChanged


    /**
     * Passes the selected worker bean, load bean, save bean, XFilter or XBean name, or the
     * absolute path of a JSP, to the parent frame's initRootNode; other types and blank names are
     * ignored. Caption nodes and an empty selection raise exceptions that are printed.
     */
    public void doubleClick(MouseEvent e)
    {
	try
	{
	    DefaultMutableTreeNode curNode =
		(DefaultMutableTreeNode) getLastSelectedPathComponent();

	    SimpleNodeInfo sni = (SimpleNodeInfo) curNode.getUserObject();

				if (sni == null)
		{
			return;
		}

				String strNodeName = sni.getName();
				if (strNodeName == null || strNodeName.trim().length() < 1)
		{
			return;
		}

	    String strNewNodeName = sni.getName();
	    switch (sni.getType())
	    {
		case Constants.WORKERBEAN:
		case Constants.LOADBEAN:
		case Constants.SAVEBEAN:
		case Constants.XFILTER:
		case Constants.XBEAN:
					    break;

		case Constants.JSPPAGE:
		    strNewNodeName = CustHelper.getAbsFilePath(strNewNodeName);
		    break;

		default:
		    return;
	    }

	    m_ParentFrame.initRootNode(strNewNodeName, true);
	}
	catch (Exception ex)
	{
	    ex.printStackTrace();
	}
    }


    /**
     * No action is taken on expand or collapse events; children are built by the expand methods
     * when a root is set.
     */
    public void treeWillExpand(TreeExpansionEvent tee)
    {
    }


    public void treeWillCollapse(TreeExpansionEvent tee)
    {
    }


    boolean isDesignerMode()
    {
	return CustCenter.isDesignerMode();
    }

    /**
     * Uses the selection that mouseReleased set from the pointer position. JSP names are made
     * absolute before the popup is shown. A node whose user object is not SimpleNodeInfo only
     * prints the exception message, and no popup appears.
     */
    public void displayPopup(MouseEvent me) {

	getNodeType(me);

	DefaultMutableTreeNode dmtn = getCurrentTreeNode();
	if (dmtn == null || dmtn.getUserObject() == null)
	{
	    return;
	}

	SimpleNodeInfo sni = null;
	try
	{
	    sni = (SimpleNodeInfo)dmtn.getUserObject();

	    String strObjName = sni.getName();

	    if (sni.getType() == Constants.JSPPAGE)
	    {
		strObjName = CustHelper.getAbsFilePath(strObjName);
	    }

	    popup.showPopup(strObjName, me);
	}
	catch (Exception cce)
	{
	    System.out.println(cce.getMessage());
	    return;
	}
    }//displayPopup

    /**
     * The frame handles the action before the popup is hidden; popup exists once init has run.
     */
    public void actionPerformed(ActionEvent ae)
    {
	// forward the event notification to the appropriate handler.
	if (m_ParentFrame != null)
	{
	    m_ParentFrame.handleActionPerformed(ae, true);
	}

	// hide the popup after the action is performed
	popup.hidePopup();
    } // actionPerformed()

    /**
     * True only when the base class is known and differs from the name; for example, a subclass
     * whose base class is X returns true, while X itself returns false.
     */
    boolean hasBaseClass(String strClassName)
    {
	String strBaseClassName = CustHelper.getBaseClassName(strClassName);
	if (strBaseClassName != null &&
	    strBaseClassName.compareTo(strClassName) != 0)
	{
	    return true;
	}
	return false;
    }

    /**
     * True only when the mapped class is known and differs from the name given; a class mapped to
     * itself returns false.
     */
    boolean isMappedClass(String strClassName)
    {
	String strMappedClassName = CustHelper.getMappedClassName(strClassName);
	if (strMappedClassName != null &&
	    strMappedClassName.compareTo(strClassName) != 0)
	{
	    return true;
	}
	return false;
    }

    /**
     * Only a root with an object name is checked for being generic. A generic root is cleared by
     * expandWBNode with a status message and gets no calling-JSP group.
     */
    public void expandWBRootNode(DefaultMutableTreeNode dmtn)
    {
	boolean bShowNextJSPs = true;
	boolean bIsRoot = true;

	boolean bCanExpandNode = true;

	SimpleNodeInfo sni = (SimpleNodeInfo)dmtn.getUserObject();

	if (sni != null && sni.getObjectName() != null)
	{
			bCanExpandNode = !CustHelper.isGenericObject(sni.getName());
	}

	expandWBNode(dmtn, bShowNextJSPs, bIsRoot, bCanExpandNode);

	if (bCanExpandNode)
	{
	    // Now, for each WB, show the JSP's that call it
	    addCallingJSPNodesForWB(dmtn, "");
	}
    }

    /**
     * fireTreeExpanded only notifies TreeExpansionListeners for the root and each direct child;
     * unlike expandPath in expandIncludeWBNode, it does not change which rows the tree shows as
     * expanded.
     */
    void expandFirstLevelNodes(DefaultMutableTreeNode dmtn)
    {
	TreePath path = new TreePath(dmtn.getPath());
	fireTreeExpanded(path);

	DefaultMutableTreeNode dmtnChild;

	for (int i = 0; i < dmtn.getChildCount(); i++)
	{
	    dmtnChild = (DefaultMutableTreeNode) dmtn.getChildAt(i);
	    path = new TreePath(dmtnChild.getPath());
	    fireTreeExpanded(path);
	}
    }

    /*
     *  expandIncludeWBNode() - used for the Include WB Node
     *
     */
    void expandIncludeWBNode()
    {
	// expandPath actually opens the group on screen, and the expansion event notifies listeners;
	// clearing the field stops a later root from reopening a group in a replaced tree.
	if (m_nodeIncludedWBs != null)
	{
	    TreePath path = new TreePath(m_nodeIncludedWBs.getPath());
	    expandPath(path);
	    fireTreeExpanded(path);

	    // Reset it to null for next time
	    m_nodeIncludedWBs = null;
	}
    }



    /**
     * Shows the wait cursor while children are built and restores the default in finally, even
     * when an exception is caught. XFilter roots are expanded without the first-level expansion
     * events that the other types fire.
     */
    void expandRootNode(DefaultMutableTreeNode dmtn)
    {
	if (dmtn == null)
	{
	    return;
	}

	Cursor cursorDefault = new Cursor(Cursor.DEFAULT_CURSOR);
	Cursor cursorWait = new Cursor(Cursor.WAIT_CURSOR);
	getParentFrame().setCursor(cursorWait);

	try
	{
	    SimpleNodeInfo sni = (SimpleNodeInfo) dmtn.getUserObject();
	    switch (sni.getType())
	    {
		case Constants.JSPPAGE:
		    expandJSPNode(dmtn);
		    expandFirstLevelNodes(dmtn);
		    break;

		case Constants.WORKERBEAN:
		    expandWBRootNode(dmtn);

		    // Show first level children of the root node
		    expandFirstLevelNodes(dmtn);
		    break;

		case Constants.LOADBEAN:
		    expandLBNode(dmtn);
		    expandFirstLevelNodes(dmtn);
		    break;

		case Constants.SAVEBEAN:
		    expandSBNode(dmtn);
		    expandFirstLevelNodes(dmtn);
		    break;

		case Constants.XFILTER:
		    expandXFilterNode(dmtn);
		    break;

		case Constants.XBEAN:
		    expandXBeanNode(dmtn);
		    expandFirstLevelNodes(dmtn);
		    break;

		default:
		    break;
	    }

	}// try
	catch (Exception ex)
	{
	    ex.printStackTrace();
	}
	finally
	{
	    getParentFrame().setCursor(cursorDefault);
	}
    }

    public void setExpandLBNode(boolean bExpand)
    {
	m_bExpandLBNode = bExpand;
    }

    public void setExpandSBNode(boolean bExpand)
    {
	m_bExpandSBNode = bExpand;
    }


    public void setExpandWBNode(boolean bExpand)
    {
	m_bExpandWBNode = bExpand;
    }

    public void setExpandJSPNode(boolean bExpand)
    {
	m_bExpandJSPNode = bExpand;
    }

    public void setExpandXFilterNode(boolean bExpand)
    {
	m_bExpandXFilterNode = bExpand;
    }

    /**
     * Applies the same value to all five expansion switches.
     */
    public void setExpandAllNodes(boolean bExpand)
    {
	setExpandLBNode(bExpand);
	setExpandSBNode(bExpand);
	setExpandWBNode(bExpand);
	setExpandJSPNode(bExpand);
	setExpandXFilterNode(bExpand);
    }
}
