/*
 * Holds the shared constants of the customization tool. It defines integer codes for lookup modes,
 * tree-view object types and icon styles, plus image file names, action-command strings,
 * executable names and fully qualified base-class names. It also defines a set of non-final static
 * strings that initConstants fills from the "CustCenter" resource bundle. Until initConstants has
 * run, those locale-sensitive fields are null, apart from the few that have initializers. Callers
 * must therefore run it once before building menus, toolbars or messages from them.
 */
package com.dalvatec.tools.custcenter;

import com.dalvatec.tools.resource.CustResourceManager;

import java.util.List;
import java.util.ResourceBundle;

public class Constants {
	/**
	 * Four distinct codes, numbered 0 to 3. Any new mode needs a value not already taken in this
	 * group.
	 */
	public static final int JSP_BY_NAME = 0;
	public static final int JSP_BY_TITLE = 1;
	public static final int WORKERBEAN_BY_NAME = 2;
	public static final int OTHERBEAN_BY_NAME = 3;
	
	// object types in tree view
	public static final int OBJ_TYPE_UNKNOWN = -1;
	/**
	 * OBJ_TYPE_FIRST (0) and OBJ_TYPE_LAST (7) bound the eight tree-node type codes from JSPPAGE
	 * to BEAN_TYPE_UNKNOWN. OBJ_TYPE_UNKNOWN (-1) sits outside that range on purpose, so a range
	 * check on a code rejects it.
	 */
	public static final int OBJ_TYPE_FIRST = 0;
	/**
	 * JSPPAGE has the same value as OBJ_TYPE_FIRST. Renumbering it without updating OBJ_TYPE_FIRST
	 * would let a range check skip or include the wrong code.
	 */
	public static final int JSPPAGE = 0;
	public static final int WORKERBEAN = 1;
	public static final int LOADBEAN = 2;
	public static final int SAVEBEAN = 3;
	public static final int LABEL = 4;
	public static final int XFILTER = 5;
	public static final int XBEAN = 6;
	public static final int BEAN_TYPE_UNKNOWN = 7;
	/**
	 * OBJ_TYPE_LAST is derived from BEAN_TYPE_UNKNOWN rather than written as 7. A new type added
	 * after 7 must still be given a larger number and this alias moved to it, or the range will
	 * stop short.
	 */
	public static final int OBJ_TYPE_LAST = BEAN_TYPE_UNKNOWN;
	
	public static final String SEPARATOR = "Separator";
	
	public static final String STR_JSP_SUFFIX = ".jsp";
	public static final String STR_JAVA_SUFFIX = ".java";
	
	/**
	 * The indices 0 to 3 line up with JSPPAGE, WORKERBEAN, LOADBEAN and SAVEBEAN. For example,
	 * NODETYPE[LOADBEAN] is NODETYPE[2], which gives "LB". Indexing with LABEL (4) or any higher
	 * type code throws ArrayIndexOutOfBoundsException.
	 */
	public static final String[] NODETYPE = {"JSP", "WB", "LB", "SB"};

	/**
	 * The prefix includes its trailing dot, so a caller appends a name directly with no separator
	 * of its own.
	 */
	public static final String XFILTER_PREFIX = "extended_filter.";
	/**
	 * These are executable file names, not paths, so they can be compared against a process name
	 * only.
	 */
	public static final String DREAMWEAVER_PROCNAME = "dreamweaver.exe";
	public static final String CBO_DDE_PROCNAME = "cbodde.exe";

	/**
	 * This field is not final. Its initializer is only a default, which initConstants overwrites
	 * from the bundle key JSP_WBINFO_CACHE_FILENAME. The log file name below is never re-read and
	 * keeps its initial value.
	 */
	public static String JSP_WBINFO_CACHE_FILENAME ="JspWbInfoCache.xml";
	public static String JSP_WBINFO_CACHE_LOG_FILENAME ="JspWBInfoCache.log";
	
	// Locale sensitive messages
	public static String JSP_EDITOR_BTN_TEXT;
	/**
	 * These fields, like every non-final String here without an initializer, stay null until
	 * initConstants assigns them. Reading them earlier yields null labels or tips.
	 */
	public static String JAVADOC_BTN_TEXT;
	public static String DDEDITOR_BTN_TEXT;
	public static String JAVA_EDITOR_BTN_TEXT;
	public static String NEW_PAGE_WIZARD_TEXT;
	public static String SUBCLASS_WIZARD_TEXT;
	public static String STR_DB_OBJECT_NAME;	
	public static String XVO_GENERATOR_TEXT;
	
	public static String TIP_NAV_PREVIOUS;
	public static String TIP_NAV_NEXT;
	public static String TIP_REFRESH_TREEVIEW;
	public static String TIP_JSP_EDITOR;
	public static String TIP_NEW_PAGE_WIZARD;
	public static String TIP_DD_EDITOR;
	public static String TIP_JAVA_EDITOR;
	public static String TIP_XFILTER_EDITOR;
	public static String TIP_DCE_EDITOR;
	public static String TIP_SUBCLASS_WIZARD;
	public static String TIP_XVO_GENERATOR;
	
	public static String STR_JSPS_CALLING_XFILTER;
	public static String STR_JSPS_USING_XFILTER;
	public static String STR_XFILTER_USED_BY_JSP;
	public static String STR_LOOKUP;
	
	public static String STR_MSG_GEN_OBJ_CANNOT_BE_EXPANDED;
	public static String STR_MSG_INVALID_BEAN_OBJECT;
	public static String STR_MSG_BEAN_NOT_IN_CACHE;
	
	public static String STR_PARENT_JSPS;
	
	public static String STR_MSG_JAVADOC_FAILED;
	public static String STR_MSG_LAUNCH_DOC_FAILED;
	
	public static String STR_BULKLOAD_CHILDWBS;

	/**
	 * Image names carry no folder. Where each file is found depends entirely on the code that
	 * loads it.
	 */
	public static final String IMG_APP_CUSTCENTER = "CustomizationCenterApp.gif";
	public static final String IMG_WB_SIMPLE = "WorkerCropped.gif";
	public static final String IMG_JSP_SIMPLE = "JSPCropped.gif";
	public static final String IMG_LB_SIMPLE ="LoadCropped.gif";
	public static final String IMG_SB_SIMPLE = "SaveCropped.gif";
	public static final String IMG_XB_SIMPLE = "XBean.gif";
	
	public static final String IMG_JSP_FORWARD = "JSPRightArrow.gif";	
	public static final String IMG_JSP_BACK = "JSPLeftArrow.gif";	
	public static final String IMG_JSP_INDENTED = "JSPNoArrow.gif";
	
	public static final String IMG_WB_FORWARD = "WorkerRightArrow.gif";
	public static final String IMG_WB_BACK = "WorkerLeftArrow.gif";
	public static final String IMG_LB_INDENTED = "LoadNoArrow.gif";
	public static final String IMG_SB_INDENTED = "SaveNoArrow.gif";	
	public static final String IMG_XB_INDENTED = "XBeanNoArrow.gif";
	
	public static final String IMG_XFILTER_NODE = "ExtendedFilter.gif";
	
	public static final String IMG_BACK_ARROW = "ArrowBackEnabled.gif";
	public static final String IMG_FORWARD_ARROW = "ArrowForwardEnabled.gif";
	public static final String IMG_BACK_ARROW_DISABLED = "ArrowBackDisabled.gif";
	public static final String IMG_FORWARD_ARROW_DISABLED = "ArrowForwardDisabled.gif";
	public static final String IMG_REFRESH = "Refresh.gif";
	public static final String IMG_REFRESH_DIRTY = "RefreshIndicator.gif";

	public static final String IMG_JSP_EDITOR = "EditorJSP.gif";
	public static final String IMG_NEW_PAGE_WIZARD = "WizardNewPage.gif";
	public static final String IMG_SUBCLASS_WIZARD = "WizardSubclass.gif";
	public static final String IMG_DD_EDITOR = "EditorDD.gif";
	public static final String IMG_JAVA_EDITOR = "EditorJava.gif";
	public static final String IMG_XFILTER = "ToolExtendedFilter.gif";
	public static final String IMG_DCE_EDITOR = "EditorDCE.gif";
	public static final String IMG_CUST_CENTER_ABOUT = "CustomizationAbout.gif";
	public static final String IMG_XVO_GENERATOR = "XvoGen.gif";
	
	public static final String IMG_JSP_EDITOR_LARGE = "JSPEditor_Large.gif";
	public static final String IMG_SUBCLASS_WIZARD_LARGE = "SubclassWiz_Large.gif";
	public static final String IMG_JAVA_EDITOR_LARGE = "JavaEditor_Large.gif";
	public static final String IMG_XFILTER_EDITOR_LARGE = "XFilter_Large.gif";
	
	public static final String IMG_JSP_EDITOR_LARGE_DISABLED = "JSPEditor_Large_disabled.gif";
	public static final String IMG_SUBCLASS_WIZARD_LARGE_DISABLED = "SubclassWiz_Large_disabled.gif";
	public static final String IMG_JAVA_EDITOR_LARGE_DISABLED = "JavaEditor_Large_disabled.gif";
	public static final String IMG_XFILTER_EDITOR_LARGE_DISABLED = "XFilter_Large_disabled.gif";
	
	public static final String IMG_LOAD_BEAN_NO_ARROW_DISABLED	= "LoadNoArrow_disabled.gif";
	public static final String IMG_SAVE_BEAN_NO_ARROW_DISABLED	= "SaveNoArrow_disabled.gif";
	public static final String IMG_X_BEAN_NO_ARROW_DISABLED 	= "XBeanNoArrow_disabled.gif";
	public static final String IMG_WORKER_BEAN_R_ARROW_DISABLED	= "WorkerRightArrow_disabled.gif";
	public static final String IMG_WORKER_BEAN_L_ARROW_DISABLED	= "WorkerLeftArrow_disabled.gif";
	public static final String IMG_WORKER_BEAN_NO_ARROW_DISABLED= "WorkerNoArrow_disabled.gif";

	public static final String IMG_UNKNOWN_OBJECT = "UnknownObject.gif";
	
	/**
	 * The value begins with a slash. Joining it to a path that already ends in a separator
	 * produces a doubled separator.
	 */
	public static final String STR_FOLDER_PAGE_CLASS = "/pageclass";
	
	public static final String IMG_BULKLOAD_WB =		"BulkLoadWorkerNoArrow.gif";
	public static final String IMG_BULKLOAD_WB_FORWARD_ARROW = "BulkLoadWorkerRightArrow.gif";
	public static final String IMG_BULKLOAD_WB_BACK_ARROW =	"BulkLoadWorkerLeftArrow.gif";

	// GUI control labels
	public static String JSP_WBINFO_CACHE_TEXT = "Populate JSP Cache Table";
	/**
	 * The label above is not final. Its English default lasts only until initConstants replaces it
	 * from MENU_JSP_WBINFO_CACHE. This command string and the tip below are final and are never
	 * localized.
	 */
	public static final String COMMAND_JSP_WBINFO_CACHE = "BuildJSPWBInfoCache";
	public static final String TIP_JSP_WBINFO_CACHE = "Populates JSP Cache Table in Clarify database.";
	
	public static final String CAPTION_MAIN_WINDOW = "Customization Center";
	public static final String COMMAND_DREAMWEAVER = "DreamWeaver";
	/**
	 * This aliases COMMAND_DREAMWEAVER. Both constants hold the same string, so an action handler
	 * comparing against either one matches the same command.
	 */
	public static final String COMMAND_JSP_EDITOR = COMMAND_DREAMWEAVER;
	public static final String COMMAND_NEW_PAGE_WIZARD = "NewPageWizard";	
	public static final String COMMAND_SUBCLASS_WIZARD = "SubclassWizard";
	public static final String COMMAND_IADMIN = "iAdmin";
	public static final String COMMAND_JAVA_EDITOR = "JavaEditor";
	public static final String COMMAND_DD_EDITOR = "DDEditor";
	public static final String COMMAND_PREFERENCES = "Preferences";
	public static final String COMMAND_REBUILDCACHE = "RebuildCache";		
	public static final String COMMAND_SELECT_ROOT_NODE = "SelectRootNode";
	public static final String COMMAND_EXIT = "Exit";

	public static final String COMMAND_XVO_GENERATOR = "XVOGen";
		
	/**
	 * Navigation commands are plain fixed strings, separate from the localized tips
	 * TIP_NAV_PREVIOUS and TIP_NAV_NEXT.
	 */
	public static final String NAVIGATION_BACK = "Back";
	public static final String NAVIGATION_NEXT = "Next";
	
	public static final String COMMAND_RETRSH_TREE = "RefreshTree";
	/**
	 * Unlike the other command strings, this one contains a space. A comparison must use it
	 * exactly as written.
	 */
	public static final String COMMAND_RECENT_FILES = "Recent Files";	
	/**
	 * This button text is final and fixed in English, whereas the other button texts are loaded by
	 * initConstants.
	 */
	public static final String FILTER_EDITOR_BTN_TEXT = "Extended Filter Editor";
	public static final String COMMAND_FILTER_EDITOR = "ConfigureXFilterDlg";	
	

	/**
	 * These class names are held as strings, so the compiler does not check them. Renaming or
	 * moving any of these classes requires editing the matching string here.
	 */
	public static final String STR_GEN_SEARCH_BASE_WB = "com.dalvatec.common.filter.SearchFilterBaseWB";
	public static final String STR_GEN_SEARCH_EDIT_BASE_WB = "com.dalvatec.common.filter.SearchFilterEditBaseWB";
	public static final String STR_GEN_SEARCH_BASE_LB = "com.dalvatec.common.search.SearchBaseLB";
	public static final String STR_GEN_BASE_WB = "com.mellano.fesdk.webframework.SDKWorkerBeanImpl";
	public static final String STR_GEN_BASE_SB = "com.dalvatec.webframework.SaveBeanImpl";
	public static final String STR_GEN_BASE_LB = "com.dalvatec.webframework.LoadBeanImpl";
	public static final String STR_GEN_XBEAN_IMPL = "com.dalvatec.cbo.XBeanImpl";
	public static final String STR_GEN_XBEAN_WB_IMPL = "com.dalvatec.webframework.XBeanWorkerBeanImpl";
	public static final String STR_GEN_BULKLOAD_WB = "com.mellano.fesdk.webframework.WBChainingBase";
		
	/**
	 * These are context-menu labels, filled by initConstants from keys that add a MENU_ prefix.
	 * For example, SUBCLASS_LOADBEAN reads MENU_SUBCLASS_LB.
	 */
	public static String SUBCLASS_LOADBEAN;
	public static String ADD_BO;
	public static String ADD_CHILD_LOADBEAN;
	public static String ADD_PROPERTY;
	public static String ADD_ATTRIBUTE;
	public static String ADD_CHILD_BO;	
	public static String SUBCLASS_SAVEBEAN;
	public static String ADD_BY_ID;	
	public static String SUBCLASS_XBEAN;
	public static String ADD_CHILD_XB;	
	public static String XB_ADD_BO;
	public static String XB_ADD_CHILD_BO;
	
	public static String SUBCLASS_WORKERBEAN;
	public static String ADD_LOADBEAN;
	public static String ADD_SAVEBEAN;
	public static String ADD_CDO;
	public static String ADD_CDO_FIELD;
	public static String SET_NEXT_JSP;
	public static String ADD_XBEAN_FOR_LOAD;
	public static String ADD_XBEAN_FOR_SAVE;
	public static String ADD_XVO;
	
	/**
	 * Menu-bar labels. MENU_FILE through MENU_HELP keep the same name as their bundle key. The
	 * others drop the MENU_ prefix, for example PREFERENCES reads MENU_PREFERENCES.
	 */
	public static String MENU_FILE;
	public static String MENU_ACTIONS;
	public static String MENU_TOOLS;	
	public static String MENU_VIEW;
	public static String MENU_HELP;
	public static String PREFERENCES;	
	public static String RECENT_FILES;
	public static String REBUILD_CACHE;
	public static String SHOW_HIDE_SEARCH;
	public static String SHOW_SEARCH;
	public static String HIDE_SEARCH;
	public static String REFRESH_TREEVIEW;	
	public static String REGISTER_CASE_TYPE;
	public static String LIST_CASE_TYPE_FORMS;
	public static String EXIT;	
	
	public static String HELP_CBO_PROG_GUIDE;
	public static String HELP_CORE_BO_REF_GUIDE;
	public static String HELP_CUST_CTR_GUIDE;
	public static String HELP_DDICT_DOCS;
	public static String HELP_UI_FWK_CUST_GUIDE;
	public static String HELP_UI_FWK_TECH_REF;
	public static String HELP_FLOW_DOC;
	public static String HELP_ABOUT_CC;
							
	public static String XVO_STATUS;
	public static String XVO_ERROR_STATUS;
	public static String XVO_MSG_GENERATE;
	public static String XVO_MSG_GENERATE_STATUS;
	public static String XVO_MSG_COMPILE_STATUS;
	public static String XVO_MSG_GENERATE_VO;
	public static String XVO_MSG_GATHER_METADATA;
	public static String XVO_MSG_CREATEJAR;
	public static String XVO_MSG_GENERATION_COMPLTE;
	public static String XVO_LAUNCH_TOOL;
	public static String XVO_QUIT_GEN;
	public static String XVO_FILE_TITLE;
	public static String XVO_FILE_EXISTS;
	public static String ORG_FAVORITES;
	public static String ADD_TO_FAVORITES;
	public static String DATA_CHG_EVT_ADMIN;
	
	/**
	 * This field is package-private, a raw List, and starts null. This class never assigns it, so
	 * code in the package that reads it must allow for null.
	 */
	static List vectObjNames = null;

	/**
	 * The documentation folders and file names come from the bundle, so they can differ per locale
	 * like any label.
	 */
	public static String DOC_PDF_SUBDIRECTORY;
	
	public static String DOC_JAVADOC_SUBDIRECTORY;
	
	public static String DOC_FLOWDOC_SUBDIRECTORY;
	
	public static String DOC_CBO_PROGRAMMERS_GUIDE;
	
	public static String DOC_CBO_REFERENCE_GUIDE;
	
	public static String DOC_CUST_CENTRE_GUIDE;
	
	public static String DOC_DATA_DICT_DOCS;
	
	public static String DOC_UI_FWK_CUST_GUIDE;
	
	public static String DOC_UI_FWK_TECH_REF;
	
	public static String DOC_APP_FLOW_DOC;
	
	//Icon types
	public static final int ICON_NONE = 0;
	/**
	 * These are icon style codes 0 to 3, kept apart from the object-type codes even though the
	 * values overlap.
	 */
	public static final int ICON_FORWARD = 1;
	public static final int ICON_REVERSE = 2;
	public static final int ICON_INDENTED = 3;

	/**
	 * Unlike most bundle-backed fields, this one has an initializer, so it is non-null before
	 * initConstants replaces it from CAPTION_INCLUDED_WB.
	 */
	public static String STR_INCLUDED_WB = "";
	
	/**
	 * This is a plain file name, final and not localized.
	 */
	public static final String STR_FILE_IGNORE_INCLUDES = "ClfyIgnoreIncludes.xml";
	
	public static void initConstants()
	{
		// Each assignment below calls ResourceBundle.getString, which throws
		// MissingResourceException for an absent key. One missing key aborts the method at that
		// line, leaving every later field at its earlier value: null, or its initializer. Calling
		// the method again re-reads every key and overwrites the fields.
		ResourceBundle rb = CustResourceManager.getResourceBundle("CustCenter");
		
		// Menus & Toolbar tip text
		JSP_EDITOR_BTN_TEXT = rb.getString("MENU_JSP_EDITOR");
		// Field names do not always mirror bundle keys. For example, JAVADOC_BTN_TEXT reads
		// MENU_JAVADOC, so the key, not the field name, must match the bundle entry.
		JAVADOC_BTN_TEXT = rb.getString("MENU_JAVADOC");
		DDEDITOR_BTN_TEXT = rb.getString("MENU_DD_EDITOR");
		JAVA_EDITOR_BTN_TEXT = rb.getString("MENU_JAVA_EDITOR");
		NEW_PAGE_WIZARD_TEXT = rb.getString("MENU_NEW_PAGE_WIZARD");
		SUBCLASS_WIZARD_TEXT = rb.getString("MENU_SUBCLASS_WIZARD");
		XVO_GENERATOR_TEXT =  rb.getString("MENU_XVO_GENERATOR");
		
		//Right-click menus
		SUBCLASS_LOADBEAN =  rb.getString("MENU_SUBCLASS_LB");
		ADD_BO = rb.getString("MENU_ADD_BO");
		ADD_CHILD_LOADBEAN =  rb.getString("MENU_ADD_CHILD_LB");
		ADD_PROPERTY = rb.getString("MENU_ADD_PROPERTY");
		ADD_ATTRIBUTE = rb.getString("MENU_ADD_ATTRIBUTE");
		ADD_CHILD_BO =  rb.getString("MENU_ADD_CHILD_BO");
		SUBCLASS_SAVEBEAN = rb.getString("MENU_SUBCLASS_SB");
		ADD_BY_ID = rb.getString("MENU_ADD_BY_ID");
		SUBCLASS_XBEAN =  rb.getString("MENU_SUBCLASS_XB");
		ADD_CHILD_XB =  rb.getString("MENU_ADD_CHILD_XB");
		XB_ADD_BO =  rb.getString("MENU_XB_ADD_BO");
		XB_ADD_CHILD_BO =  rb.getString("MENU_XB_ADD_CHILD_BO");
		SUBCLASS_WORKERBEAN = rb.getString("MENU_SUBCLASS_WB");
		ADD_LOADBEAN = rb.getString("MENU_ADD_LOADBEAN");
		ADD_SAVEBEAN = rb.getString("MENU_ADD_SAVEBEAN");
		ADD_CDO = rb.getString("MENU_ADD_CDO");
		ADD_CDO_FIELD = rb.getString("MENU_ADD_CDO_FIELD");
		// ADD_XBEAN_FOR_LOAD, ADD_XBEAN_FOR_SAVE and ADD_XVO come last in this group. A key
		// missing here would leave only those fields unset before the exception stops the method.
		SET_NEXT_JSP =  rb.getString("MENU_SET_NEXT_JSP");		
		ADD_XBEAN_FOR_LOAD = rb.getString("MENU_ADD_XBEAN_FOR_LOAD");
		ADD_XBEAN_FOR_SAVE = rb.getString("MENU_ADD_XBEAN_FOR_SAVE");
		ADD_XVO = rb.getString("MENU_ADD_XVO");
		
		MENU_FILE = rb.getString("MENU_FILE");
		MENU_ACTIONS = rb.getString("MENU_ACTIONS");
		MENU_TOOLS =  rb.getString("MENU_TOOLS");
		MENU_VIEW = rb.getString("MENU_VIEW");
		MENU_HELP = rb.getString("MENU_HELP");
		PREFERENCES = rb.getString("MENU_PREFERENCES");
		RECENT_FILES = rb.getString("MENU_RECENT_FILES");
		REBUILD_CACHE = rb.getString("MENU_REBUILD_CACHE");
		SHOW_HIDE_SEARCH = rb.getString("MENU_SHOW_HIDE_SEARCH");
		SHOW_SEARCH = rb.getString("MENU_SHOW_SEARCH");
		HIDE_SEARCH = rb.getString("MENU_HIDE_SEARCH");		
		REFRESH_TREEVIEW = rb.getString("MENU_REFRESH_TREEVIEW");
		REGISTER_CASE_TYPE = rb.getString("MENU_REGISTER_CASE_TYPE");
		LIST_CASE_TYPE_FORMS = rb.getString("MENU_LIST_CASE_TYPE_FORMS");
		EXIT = rb.getString("MENU_EXIT");		
		
		HELP_CBO_PROG_GUIDE = rb.getString("MENU_CBO_PROG_GUIDE");
		HELP_CORE_BO_REF_GUIDE = rb.getString("MENU_CORE_BO_REF_GUIDE");
		HELP_CUST_CTR_GUIDE = rb.getString("MENU_CUST_CTR_GUIDE");
		HELP_DDICT_DOCS = rb.getString("MENU_DDICT_DOCS");
		HELP_UI_FWK_CUST_GUIDE = rb.getString("MENU_UI_FWK_CUST_GUIDE");
		HELP_UI_FWK_TECH_REF = rb.getString("MENU_UI_FWK_TECH_REF");
		HELP_FLOW_DOC = rb.getString("MENU_FLOW_DOC"); 
		HELP_ABOUT_CC = rb.getString("MENU_ABOUT_CC");		
		// The favorites labels read differently named keys. For example, ORG_FAVORITES comes from
		// MENU_ORGANIZE_FAVORITES, not from a key matching its field name.
		ADD_TO_FAVORITES = rb.getString("MENU_ADD_TO_FAVORITES");
		ORG_FAVORITES = rb.getString("MENU_ORGANIZE_FAVORITES");
		DATA_CHG_EVT_ADMIN = rb.getString("MENU_DATA_CHANGE_EVENT_ADMIN");
		
		//Messages for  generating XVO			
		XVO_STATUS = rb.getString("MSG_STATUS_XVO");
		// The XVO status and progress messages all use MSG_ keys whose suffixes differ from the
		// field names. For example, XVO_MSG_GENERATION_COMPLTE reads MSG_GEN_COMPLETE.
		XVO_ERROR_STATUS = rb.getString("MSG_ERROR_XVO");
		XVO_MSG_GENERATE = rb.getString("MSG_GENERATE_XVO");
		XVO_MSG_GENERATE_STATUS = rb.getString("MSG_GENERATE_STATUS");
		XVO_MSG_COMPILE_STATUS = rb.getString("MSG_COMPILE_STATUS");
		XVO_MSG_GENERATE_VO = rb.getString("MSG_GENERATE_VO");
		XVO_MSG_GATHER_METADATA = rb.getString("MSG_GATHER_METADATA");
		XVO_MSG_CREATEJAR = rb.getString("MSG_CREATEJAR");
		XVO_MSG_GENERATION_COMPLTE = rb.getString("MSG_GEN_COMPLETE");
		XVO_LAUNCH_TOOL = rb.getString("MSG_LAUNCH_XVO");
		XVO_QUIT_GEN = rb.getString("MSG_QUIT_XVO");
		XVO_FILE_EXISTS = rb.getString("MSG_FILE_EXISTS");
		XVO_FILE_TITLE = rb.getString("MSG_FILE_TITLE");
		
		//Tool tip text
		TIP_NAV_PREVIOUS = rb.getString("TIP_TEXT_PREVIOUS");
		// Most tip keys carry a TIP_TEXT_ infix, but TIP_REFRESH_TREEVIEW reads a key of the same
		// name, so both spellings must exist in the bundle.
		TIP_NAV_NEXT = rb.getString("TIP_TEXT_NEXT");
		TIP_REFRESH_TREEVIEW = rb.getString("TIP_REFRESH_TREEVIEW");
		TIP_JSP_EDITOR = rb.getString("TIP_TEXT_LAUNCH_JSPEDITOR");
		TIP_NEW_PAGE_WIZARD = rb.getString("TIP_TEXT_LAUNCH_NEWPAGEWIZARD");
		TIP_DD_EDITOR = rb.getString("TIP_TEXT_LAUNCH_DDEDITOR");
		TIP_JAVA_EDITOR = rb.getString("TIP_TEXT_LAUNCH_JAVAEDITOR");		
		TIP_XFILTER_EDITOR = rb.getString("TIP_TEXT_LAUNCH_XFILTEREDITOR");
		TIP_DCE_EDITOR = rb.getString("TIP_TEXT_LAUNCH_DCEEDITOR");
		TIP_SUBCLASS_WIZARD = rb.getString("TIP_TEXT_SUBCLASS_WIZARD");
		TIP_XVO_GENERATOR = rb.getString("TIP_TEXT_XVO_GENERATOR");
		
		STR_JSPS_CALLING_XFILTER = rb.getString("CAPTION_JSP_CALLING_XFILTER");
		STR_JSPS_USING_XFILTER = rb.getString("CAPTION_JSPS_USING_XFILTER");
		STR_XFILTER_USED_BY_JSP = rb.getString("CAPTION_XFILTER_USED_BY_JSP");
		STR_LOOKUP = rb.getString("CAPTION_LOOKUP");
		// This key has no group prefix at all, unlike the CAPTION_ and MSG_ keys around it.
		STR_DB_OBJECT_NAME = rb.getString("DB_OBJECT_NAME");	
		STR_MSG_GEN_OBJ_CANNOT_BE_EXPANDED = rb.getString("CAPTION_MSG_CANNOT_EXPAND_GEN_OBJECT");
		STR_MSG_INVALID_BEAN_OBJECT = rb.getString("MSG_INVALID_BEAN_OBJECT");
		STR_MSG_BEAN_NOT_IN_CACHE = rb.getString("MSG_BEAN_NOT_IN_CACHE");
		
		// This replaces the initializer on STR_INCLUDED_WB. Callers that ran before initConstants
		// will have seen the default, not this value.
		STR_INCLUDED_WB = rb.getString("CAPTION_INCLUDED_WB");
		
		STR_PARENT_JSPS = rb.getString("CAPTION_PARENT_JSPS");
		
		STR_MSG_JAVADOC_FAILED = rb.getString("MSG_JAVADOC_FAILED");
		STR_MSG_LAUNCH_DOC_FAILED = rb.getString("MSG_LAUNCH_DOC_FAILED");
		
		STR_BULKLOAD_CHILDWBS = rb.getString("CAPTION_BULKLOAD_CHILD_WBS");

					
		// The documentation folder keys are read before the document name keys. If a folder key is
		// missing, every document name after it stays null.
		DOC_PDF_SUBDIRECTORY = rb.getString("DOC_PDF_SUBDIRECTORY");
		
		DOC_JAVADOC_SUBDIRECTORY = rb.getString("DOC_JAVADOC_SUBDIRECTORY");
		
		DOC_FLOWDOC_SUBDIRECTORY = rb.getString("DOC_FLOWDOC_SUBDIRECTORY");
		
		DOC_CBO_PROGRAMMERS_GUIDE = rb.getString("CBO_PROGRAMMERS_GUIDE");
		
		DOC_CBO_REFERENCE_GUIDE = rb.getString("CBO_REFERENCE_GUIDE");
		
		DOC_CUST_CENTRE_GUIDE = rb.getString("CUST_CENTRE_GUIDE");
		
		DOC_DATA_DICT_DOCS = rb.getString("DATA_DICT_DOCS");
		
		DOC_UI_FWK_CUST_GUIDE = rb.getString("UI_FWK_CUST_GUIDE");
		
		DOC_UI_FWK_TECH_REF = rb.getString("UI_FWK_TECH_REF");
		
		DOC_APP_FLOW_DOC = rb.getString("APP_FLOW_DOC");

		// The last two assignments replace the initializers of JSP_WBINFO_CACHE_TEXT and
		// JSP_WBINFO_CACHE_FILENAME. Both defaults survive only if a key read earlier throws
		// first.
		JSP_WBINFO_CACHE_TEXT = rb.getString("MENU_JSP_WBINFO_CACHE");	
		JSP_WBINFO_CACHE_FILENAME = rb.getString("JSP_WBINFO_CACHE_FILENAME");
	}
}
