/*
 * Holds the toolbar's static layout as four parallel arrays, so the entry at one index across them
 * describes one slot: its image file, tooltip, action command and whether it shows without a
 * database login. CustCenterToolbar reads all four by the same index, so an entry added or removed
 * in one array must be matched in the other three. The getters return the arrays themselves, not
 * copies.
 */
package com.dalvatec.tools.custcenter;

public class CCToolbarStr
{
    public static String[] getToolBarImages()
    {
        return m_strToolBarImgs;
    }

    public static String[] getToolTips()
    {
        return m_strToolBarTips;
    }

    public static String[] getToolBarCommands()
    {
        return m_strToolBarCommands;
    }

    public static boolean[] getShowInNoClfyDBMode()
    {
        return m_bShowInNoClfyDBMode;
    }

    /**
     * An image name of "Separator" makes the toolbar add a separator at that slot instead of a
     * button. In that case the other arrays' entries at index 3 are placeholders that are never
     * read.
     */
    static String[] m_strToolBarImgs = new String [] {
                                           "ArrowBackEnabled.gif",
                                           "ArrowForwardEnabled.gif",
                                           "Refresh.gif",
                                           "Separator",
                                           "EditorJSP.gif",
                                           "WizardNewPage.gif",
                                           "EditorDD.gif",
                                           "EditorJava.gif",
                                           "ToolExtendedFilter.gif",
                                           "EditorDCE.gif",
                                           "XvoGen.gif",
                                       };

    /**
     * Each tooltip also becomes the button's label when setTextLabels(true) is called.
     */
    static String[] m_strToolBarTips = new String [] {
                                           Constants.TIP_NAV_PREVIOUS,
                                           Constants.TIP_NAV_NEXT,
                                           Constants.TIP_REFRESH_TREEVIEW,
                                           "",
                                           Constants.TIP_JSP_EDITOR,
                                           Constants.TIP_NEW_PAGE_WIZARD,
                                           Constants.TIP_DD_EDITOR,
                                           Constants.TIP_JAVA_EDITOR,
                                           Constants.TIP_XFILTER_EDITOR,
                                           Constants.TIP_DCE_EDITOR,
                                           Constants.TIP_XVO_GENERATOR,
                                       };

    /**
     * Each command is set both as the button's action command and as its component name;
     * setRefreshTreeImage finds the refresh button by that name.
     */
    static String[] m_strToolBarCommands = new String [] {
                                               "Back",
                                               "Next",
                                               Constants.REFRESH_TREEVIEW,
                                               "",
                                               "DreamWeaver",
                                               "NewPageWizard",
                                               "DDEditor",
                                               "JavaEditor",
                                               "ConfigureXFilterDlg",
                                               Constants.DATA_CHG_EVT_ADMIN,
                                               "XVOGen",
                                           };
    /**
     * Consulted only when there is no database login. The false entries hide the buttons at
     * indices 6, 8, 9 and 10: the DD editor, the extended filter editor, the DCE editor and the
     * XVO generator.
     */
    static boolean[] m_bShowInNoClfyDBMode = new boolean [] {
        true,
        true,
        true,
        true,
        true,
        true,
        false,
        true,
        false,
        false,
        false
    };

}
