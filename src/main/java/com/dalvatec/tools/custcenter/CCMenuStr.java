/*
 * Holds the menu bar definition as static tables: menu titles with matching accelerator letters,
 * and for each menu a list of {text, command, tool tip} triples. A menu ID is the menu's index in
 * these tables. getMenuItems, getMenuCommands and getToolTips each pull one column of a menu
 * through getMenuItemInfo. getHideMenuNoClfyDB checks a command string against
 * m_arrMenuItemsHiddenForNoClfyDB. The tables are the shared arrays themselves, so titles,
 * accelerators and item rows must stay aligned by index.
 */
package com.dalvatec.tools.custcenter;

import java.util.Vector;

/** 
    Menu description using static data.
*/
public class CCMenuStr
{
  /**
   * Returns the shared array rather than a copy, so a caller that changes it changes the menus for
   * every later call.
   */
  public static String[] getMenus() 
  {
    return m_strMenus; 
  }
  /**
   * Menu IDs follow m_strMenus order: 0 File, 1 Actions, 2 Tools, 3 View, 4 Help; column 0 is the
   * displayed text.
   */
  public static Object[] getMenuItems(int nMenuID)
  {
    return getMenuItemInfo(nMenuID, 0);
  }
  public static Object[] getMenuCommands(int nMenuID)
  {
    // Column 1; the Help row whose text is "Separator" has an empty command, so "" appears at that
    // position.
    return getMenuItemInfo(nMenuID, 1);
  }
  public static Object[] getToolTips(int nMenuID)
  {
    return getMenuItemInfo(nMenuID, 2);
  }

  /**
   * Compares by command string, not by text, with equals called on the list entry, so a null
   * argument returns true. For example "DDEditor" returns false and "Exit" returns true. Because
   * DreamWeaver and JavaEditor appear in both Actions and Tools with the same command, both copies
   * give the same result.
   */
  public static boolean getHideMenuNoClfyDB(String strMenuCommand)
  {
    for (int i=0; i<m_arrMenuItemsHiddenForNoClfyDB.length; i++)
    {
      String strMenuCommandFromList = m_arrMenuItemsHiddenForNoClfyDB[i];
      if (strMenuCommandFromList.equals(strMenuCommand))
        return false;
    }

    return true;
  }

  /**
   * Every row holds exactly three strings, so nType must be 0 to 2 and nMenuID 0 to 4; other
   * values throw ArrayIndexOutOfBoundsException. The result keeps row order; for example,
   * getMenuItemInfo(3, 1) gives the three View commands, ending with "RebuildCache".
   */
  public static Object[] getMenuItemInfo(int nMenuID, int nType)
  {
    String[][] strMenuItemInfo = m_strMenuItemInfo[nMenuID];

    Vector vectMenuItems = new Vector();
    for (int i=0; i<strMenuItemInfo.length; i++)
    {
      vectMenuItems.add(strMenuItemInfo[i][nType]);
    }

    return vectMenuItems.toArray();
  }

  /**
   * Shared array aligned by index with m_strMenus: 'F' File, 'n' Actions, 'T' Tools, 'V' View, 'H'
   * Help.
   */
  public static char[] getAccelerators()
  {
    return m_cAccelerators;
  }

  /**
   * Column indices within each item triple, matching the nType values 0, 1 and 2 that the three
   * getters pass.
   */
  static final int MENU_ITEM_TEXT    = 0;
  static final int MENU_ITEM_COMMAND = 1;
  static final int MENU_ITEM_TOOL_TIP = 2;
  /**
   * Literal tool tip for the Recent Files row, which has no constant of its own.
   */
  static final String RECENT_FILES_TOOLTIP = "List of recently used files";

  // Non-static methods (for example getResString) are not used from static
  // context, therefore all strings are hardcoded and not resourced.
  static String[] m_strMenus = { 
                                         Constants.MENU_FILE,
                                         Constants.MENU_ACTIONS,
                                         Constants.MENU_TOOLS,
                                         Constants.MENU_VIEW,
                                         Constants.MENU_HELP 
                                       };
  /**
   * Adding, removing or reordering a menu needs the same change here, in m_strMenus and in
   * m_strMenuItemInfo, or letters and item lists shift to the wrong menu.
   */
  static char[]  m_cAccelerators = {'F', 'n', 'T', 'V', 'H' };
  
  // Per menu: {item text, command, tool tip}
  static String[][][] m_strMenuItemInfo = 
  {
                                          { { // "File"
                                              Constants.PREFERENCES,  
                                              "Preferences",              
                                              Constants.PREFERENCES 
                                            },  
                                            {
                                              Constants.RECENT_FILES, 
                                              "Recent Files",
                                              RECENT_FILES_TOOLTIP
                                            },
                                            {
                                              Constants.EXIT, 
                                              "Exit",    
                                              Constants.EXIT 
                                            }
                                          },
                                          { // "Actions"
                                            {Constants.JSP_EDITOR_BTN_TEXT,
                                             "DreamWeaver",                   
                                              Constants.JSP_EDITOR_BTN_TEXT
                                            }, 
                                            {Constants.SUBCLASS_WIZARD_TEXT,
                                             "SubclassWizard",             
                                              Constants.SUBCLASS_WIZARD_TEXT
                                            },
                                            {Constants.JAVA_EDITOR_BTN_TEXT,
                                             "JavaEditor",
                                              Constants.JAVA_EDITOR_BTN_TEXT
                                            },
                                            {Constants.JAVADOC_BTN_TEXT,
                                             Constants.JAVADOC_BTN_TEXT,
                                             Constants.JAVADOC_BTN_TEXT
                                            },
                                            {Constants.REGISTER_CASE_TYPE,
                                             Constants.REGISTER_CASE_TYPE,
                                             Constants.REGISTER_CASE_TYPE
                                            }

                                          },
                                          { // "Tools"
                                            {Constants.JSP_EDITOR_BTN_TEXT,
                                             "DreamWeaver",                   
                                              Constants.JSP_EDITOR_BTN_TEXT
                                            }, 
                                            {Constants.NEW_PAGE_WIZARD_TEXT,
                                             "NewPageWizard",                   
                                              Constants.NEW_PAGE_WIZARD_TEXT
                                            }, 
                                            {Constants.DDEDITOR_BTN_TEXT,
                                             "DDEditor",    
                                              Constants.DDEDITOR_BTN_TEXT
                                            }, 
                                            {Constants.JAVA_EDITOR_BTN_TEXT,
                                             "JavaEditor",
                                              Constants.JAVA_EDITOR_BTN_TEXT
                                            },
                                            {"Extended Filter Editor", 
                                             "ConfigureXFilterDlg",  
                                             "Extended Filter Editor" 
                                            },
                                            {Constants.DATA_CHG_EVT_ADMIN,
                                             Constants.DATA_CHG_EVT_ADMIN,
                                             Constants.DATA_CHG_EVT_ADMIN
                                            },
                                            {Constants.XVO_GENERATOR_TEXT, 
                                             "XVOGen",
                                              Constants.TIP_XVO_GENERATOR
                                            },
                                            {
                                             Constants.JSP_WBINFO_CACHE_TEXT, 
                                             "BuildJSPWBInfoCache", // Populates JSP Cache Table 
                                             "Populates JSP Cache Table in Clarify database."
                                            },
                                            {
                                              Constants.LIST_CASE_TYPE_FORMS, 
                                              Constants.LIST_CASE_TYPE_FORMS,
                                              Constants.LIST_CASE_TYPE_FORMS
                                            }
                                          },
                                          { // "View"
                                            {Constants.HIDE_SEARCH,
                                             Constants.SHOW_HIDE_SEARCH,           
                                             Constants.SHOW_HIDE_SEARCH
                                            }, 
                                            
                                            {Constants.REFRESH_TREEVIEW,
                                             Constants.REFRESH_TREEVIEW,  
                                             Constants.REFRESH_TREEVIEW
                                            }, 
                                            {Constants.REBUILD_CACHE,
                                             "RebuildCache",  
                                             Constants.REBUILD_CACHE
                                            }  
                                          },
                                          
                                          { // Help
                                            {Constants.HELP_UI_FWK_CUST_GUIDE,
                                             Constants.HELP_UI_FWK_CUST_GUIDE ,  
                                             Constants.HELP_UI_FWK_CUST_GUIDE 
                                            },
                                            {Constants.HELP_UI_FWK_TECH_REF, 
                                             Constants.HELP_UI_FWK_TECH_REF ,   
                                             Constants.HELP_UI_FWK_TECH_REF 
                                            },
                                            {Constants.HELP_CBO_PROG_GUIDE, 
                                             Constants.HELP_CBO_PROG_GUIDE,
                                             Constants.HELP_CBO_PROG_GUIDE 
                                            },
                                            {Constants.HELP_CORE_BO_REF_GUIDE,
                                             Constants.HELP_CORE_BO_REF_GUIDE,
                                             Constants.HELP_CORE_BO_REF_GUIDE 
                                            },
                                            {Constants.HELP_CUST_CTR_GUIDE, 
                                             Constants.HELP_CUST_CTR_GUIDE,   
                                             Constants.HELP_CUST_CTR_GUIDE 
                                            },
                                            {Constants.HELP_DDICT_DOCS,                        
                                             Constants.HELP_DDICT_DOCS, 
                                             Constants.HELP_DDICT_DOCS 
                                            },
                                            {Constants.HELP_FLOW_DOC,       
                                             Constants.HELP_FLOW_DOC,    
                                             Constants.HELP_FLOW_DOC 
                                            },
                                            { "Separator" , "", "" },
                                            {Constants.HELP_ABOUT_CC,      
                                             Constants.HELP_ABOUT_CC,  
                                             Constants.HELP_ABOUT_CC 
                                            }  
                                          }                                              
  };

  /**
   * Entries must equal the command column exactly, not the item text; for example "XVOGen" matches
   * the Tools row whose text is Constants.XVO_GENERATOR_TEXT. Commands not listed, such as
   * "Preferences", "Recent Files", "DreamWeaver", "JavaEditor", "NewPageWizard" and
   * "RebuildCache", make getHideMenuNoClfyDB return true. Several entries are Constants values
   * because those rows use the same constant for text and command.
   */
  static String[] m_arrMenuItemsHiddenForNoClfyDB = 
                  {
                    "DDEditor",
                    "ConfigureXFilterDlg",
                    Constants.DATA_CHG_EVT_ADMIN,
                    "SubclassWizard",
                    "XVOGen",
                    "BuildJSPWBInfoCache",
                    Constants.HELP_UI_FWK_CUST_GUIDE,
                    Constants.HELP_UI_FWK_TECH_REF,
                    Constants.HELP_CBO_PROG_GUIDE,
                    Constants.HELP_CORE_BO_REF_GUIDE,
                    Constants.HELP_CUST_CTR_GUIDE,
                    Constants.HELP_DDICT_DOCS,
                    Constants.HELP_FLOW_DOC,
                    Constants.JAVADOC_BTN_TEXT,
                    Constants.REGISTER_CASE_TYPE,
                    Constants.LIST_CASE_TYPE_FORMS
                  };

}
