/*
 * Builds and shows the right-click menu for a node in the customization tree, choosing its entries
 * from the node's type, whether a database login is active, whether designer mode is on, and
 * whether the node's Java source exists and can be edited. A show call runs initPopup, which
 * clears the menu, classifies the name through SimpleNodeInfo and adds items from the static
 * command arrays. Choosing an item sends the event to the owning frame's handleActionPerformed and
 * hides the menu. The item arrays are shared class state, and the per-type add methods read them
 * by fixed positions.
 */
package com.dalvatec.tools.custcenter;

import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.WBImplInfo;
import com.dalvatec.tools.subclasswiz.ui.SubClassWizardBase;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class CCPopupMenu extends JPopupMenu implements ActionListener
{
    public CCPopupMenu(CustCenterFrame frame)
    {
        super();
        m_parentFrame = frame;
    }

    /**
     * A text of exactly "Separator" adds a separator, and then the command and enabled flag are
     * ignored. Any other text becomes both the visible label and a JMenuItem whose action command
     * is strCommand, with this menu as its listener so the selection reaches actionPerformed.
     */
    void addPopupMenuItem(String strText, String strCommand, boolean bEnabled)
    {
        if(strText.equals("Separator"))
            addSeparator();
        else
        {
            JMenuItem mi = new JMenuItem(strText);
            mi.setActionCommand(strCommand);
            mi.addActionListener(this);
            mi.setEnabled(bEnabled);
            add(mi);
        }
    }

    /**
     * Returns true only if at least one entry was added; both showPopup overloads show the menu
     * only on true. A null or blank name, a negative type, a type that designer mode excludes, an
     * unhandled type and an empty result all return false.
     */
    boolean  initPopup(String strObjectName)
    {
        if(strObjectName == null || strObjectName.trim().length() < 1)
            return false;
        // Items from the previous popup are dropped first, so the menu never builds up entries
        // across calls. The early returns below can leave the menu empty.
        removeAll();
        SimpleNodeInfo sni = new SimpleNodeInfo(strObjectName);
        int nType = sni.getType();
        if(nType < 0)
            return false;
        // The JavaDoc item is added in database mode but is enabled only when a frame is attached
        // and its CD2 root directory is set.
        boolean bEnableJavaDoc = ((m_parentFrame != null)
                                  && m_parentFrame.isCD2RootDirectorySet());
        // In designer mode only JSP pages and extended filters get a menu; for a bean type the
        // method returns false before the switch.
        if(CustCenter.isDesignerMode())
        {
            if(nType != Constants.JSPPAGE && nType != Constants.XFILTER)
                return false;
        }
        switch(nType)
        {
            case Constants.JSPPAGE:
                {
                    addPopupMenuItem(Constants.JSP_EDITOR_BTN_TEXT, "DreamWeaver", true);
                    if( m_bIsDBMode )
                    {
                        addPopupMenuItem(Constants.REGISTER_CASE_TYPE, Constants.REGISTER_CASE_TYPE, true);
                    }
                }
                break;
            case Constants.WORKERBEAN:
                {   //for workerbeans
                    addWorkerBeanMenuItems(strObjectName);
                    if( m_bIsDBMode ) {
                        // The enabled flag passed with a separator has no effect, because
                        // addPopupMenuItem ignores it.
                        addPopupMenuItem("Separator", null, bEnableJavaDoc);
                        addPopupMenuItem(Constants.JAVADOC_BTN_TEXT, Constants.JAVADOC_BTN_TEXT, bEnableJavaDoc);
                    }
                }
                break;
            case Constants.LOADBEAN:
                {   //for loadbeans
                    addLoadBeanMenuItems(strObjectName);
                    if( m_bIsDBMode ) {
                        addPopupMenuItem("Separator", null, bEnableJavaDoc);
                        addPopupMenuItem(Constants.JAVADOC_BTN_TEXT, Constants.JAVADOC_BTN_TEXT, bEnableJavaDoc);
                    }
                }
                break;
            case Constants.SAVEBEAN:
                {   //for savebeans
                    addSaveBeanMenuItems(strObjectName);
                    if( m_bIsDBMode ) {
                        addPopupMenuItem("Separator", null, bEnableJavaDoc);
                        addPopupMenuItem(Constants.JAVADOC_BTN_TEXT, Constants.JAVADOC_BTN_TEXT, bEnableJavaDoc);
                    }
                }
                break;
            case Constants.XBEAN:
                {   //for xbeans
                    addXBeanMenuItems(strObjectName);
                    if( m_bIsDBMode ) {
                        addPopupMenuItem("Separator", null, bEnableJavaDoc);
                        addPopupMenuItem(Constants.JAVADOC_BTN_TEXT, Constants.JAVADOC_BTN_TEXT, bEnableJavaDoc);
                    }
                }
                break;
            // For an unknown bean type the JavaDoc item is the only entry, and only in database
            // mode; outside it nothing is added and the count check below returns false.
            case Constants.BEAN_TYPE_UNKNOWN:
                {
                    if( m_bIsDBMode ) {
                        addPopupMenuItem(Constants.JAVADOC_BTN_TEXT, Constants.JAVADOC_BTN_TEXT, bEnableJavaDoc);
                    }
                }
                break;
            case Constants.XFILTER:
                {
                    addXFilterMenuItems();
                }
                break;
            default:
                return false;
        }

        sni = null;
        // Catches the cases where a branch added nothing, such as an unknown bean type outside
        // database mode.
        if(getComponentCount() == 0)
            return false;
        setOpaque(true);
        setLightWeightPopupEnabled(true);
        // The menu is built hidden; the showPopup methods call show and then setVisible(true).
        setVisible(false);
        return true;
    }

    /**
     * Passes true as the second argument, while the toolbar passes false for the same frame
     * handler. The menu is hidden after the frame has handled the event.
     */
    public void actionPerformed(ActionEvent ae)
    {
        if(m_parentFrame != null)
            m_parentFrame.handleActionPerformed(ae, true);
        setVisible(false);
    }

    /**
     * May be null; then actionPerformed only hides the menu and the JavaDoc item stays disabled.
     */
    CustCenterFrame m_parentFrame = null;

    /**
     * Positions in m_strXBeanMenuItems: items from index 3 up to 6 belong to load xbeans, and
     * index 7 onward to save xbeans.
     */
    public static final int LOAD_XBEAN_MENU_ITEM_INDEX = 3;
    public static final int SAVE_XBEAN_MENU_ITEM_INDEX = 7;

    /**
     * These getters return the static arrays themselves, so a change made through them alters the
     * menu for every later popup.
     */
    static String[] getLoadBeanMenuItems()
    {
        return m_strLoadBeanMenuItems;
    }

    static String[] getSaveBeanMenuItems()
    {
        return m_strSaveBeanMenuItems;
    }

    static String[] getXBeanMenuItems()
    {
        return m_strXBeanMenuItems;
    }

    /**
     * Without a database login this returns the one-entry array, and addWorkerBeanMenuItems then
     * stops after index 0.
     */
    static String[] getWorkerBeanMenuItems()
    {
        if (!CustUtil.IS_LOGIN_TO_CLFY_DB)
            return m_strWorkerBeanMenuItemsNoClfyDB;
        return m_strWorkerBeanMenuItems;
    }

    static String[] getXBeanWorkerBeanMenuItems()
    {
        if (!CustUtil.IS_LOGIN_TO_CLFY_DB)
            return m_strWorkerBeanMenuItemsNoClfyDB;
        return m_strXBeanWorkerBeanMenuItems;
    }

    // We will use m_bIsDBMode to determine whether to show the "Javadoc" item
    private static boolean m_bIsDBMode = CustUtil.IS_LOGIN_TO_CLFY_DB;

    /**
     * Each bean array follows the same layout: index 0 is the editor command, index 1 a separator,
     * index 2 the subclass command, and index 3 onward the add commands, which are shown only when
     * the source can be edited.
     */
    static String[] m_strLoadBeanMenuItems = new String []
                                             {
                                                 "JavaEditor", "Separator",
                                                 Constants.SUBCLASS_LOADBEAN,
                                                 Constants.ADD_BO,
                                                 Constants.ADD_CHILD_BO,
                                                 Constants.ADD_CHILD_LOADBEAN,
                                                 Constants.ADD_PROPERTY,
                                                 Constants.ADD_ATTRIBUTE, };

    static String[] m_strSaveBeanMenuItems = new String []
                                             {
                                                 "JavaEditor", "Separator",
                                                 Constants.SUBCLASS_SAVEBEAN,
                                                 Constants.ADD_BY_ID };

    static String[] m_strXBeanMenuItems = new String []
                                          {
                                              "JavaEditor", "Separator",
                                              Constants.SUBCLASS_XBEAN,
                                              Constants.XB_ADD_BO,
                                              Constants.ADD_CHILD_XB,
                                              Constants.ADD_PROPERTY,
                                              Constants.XB_ADD_CHILD_BO,
                                              Constants.ADD_BY_ID };

    static String[] m_strWorkerBeanMenuItems = new String [] {
                                                   "JavaEditor", "Separator",
                                                   Constants.SUBCLASS_WORKERBEAN,
                                                   Constants.ADD_LOADBEAN,
                                                   Constants.ADD_SAVEBEAN,
                                                   Constants.ADD_CDO,
                                                   Constants.ADD_CDO_FIELD };

    static String[] m_strXBeanWorkerBeanMenuItems = new String [] {
                                                        "JavaEditor", "Separator",
                                                        Constants.SUBCLASS_WORKERBEAN,
                                                        Constants.ADD_XBEAN_FOR_LOAD,
                                                        Constants.ADD_XBEAN_FOR_SAVE,
                                                        Constants.ADD_XVO };

    /**
     * Holds only the editor entry, so code using it must not read index 1 or 2.
     */
    static String[] m_strWorkerBeanMenuItemsNoClfyDB = new String []
            {
                "JavaEditor"
            };


    void addLoadBeanMenuItems( String strObjectName )
    {
        String[] strLoadBeanMenuItems = getLoadBeanMenuItems();
        boolean  bFileExists = CustCenterFrame.javaSourceFileExists( strObjectName );
        // The editor item always appears but is disabled when the bean's Java source file does not
        // exist.
        addPopupMenuItem( strLoadBeanMenuItems[0], strLoadBeanMenuItems[0], bFileExists );
        addPopupMenuItem( strLoadBeanMenuItems[1], strLoadBeanMenuItems[1], true );
        // Shows the subclass wizard label but sends the load-bean subclass command, so enableItem
        // must match the wizard label to reach this item.
        addPopupMenuItem( Constants.SUBCLASS_WIZARD_TEXT, strLoadBeanMenuItems[2], true);

        // We only enable the Java source file related functionality
        //   if the source file exists and is editable.
        if ( bFileExists && SubClassWizardBase.canEditSubClass(strObjectName) )
        {
            // Adds five items, indices 3 to 7, and only when the file exists and canEditSubClass
            // allows it; otherwise the menu ends at the subclass item.
            for ( int i=3; i<strLoadBeanMenuItems.length; i++ )
            {
                addPopupMenuItem( strLoadBeanMenuItems[i], strLoadBeanMenuItems[i], true );
            }
        }
    }

    void addSaveBeanMenuItems( String strObjectName )
    {
        String[] strSaveBeanMenuItems = getSaveBeanMenuItems();
        boolean  bFileExists = CustCenterFrame.javaSourceFileExists( strObjectName );
        addPopupMenuItem( strSaveBeanMenuItems[0], strSaveBeanMenuItems[0], bFileExists );
        addPopupMenuItem( strSaveBeanMenuItems[1], strSaveBeanMenuItems[1], true );
        addPopupMenuItem( Constants.SUBCLASS_WIZARD_TEXT, strSaveBeanMenuItems[2], true);

        // We only enable the Java source file related functionality
        //   if the source file exists and is editable.
        if ( bFileExists && SubClassWizardBase.canEditSubClass(strObjectName) )
        {
            for ( int i=3; i<strSaveBeanMenuItems.length; i++ )
            {
                addPopupMenuItem( strSaveBeanMenuItems[i], strSaveBeanMenuItems[i], true );
            }
        }
    }

    void addXBeanMenuItems( String strObjectName )
    {
        String[] strXBeanMenuItems = getXBeanMenuItems();
        boolean  bFileExists = CustCenterFrame.javaSourceFileExists( strObjectName );
        addPopupMenuItem( strXBeanMenuItems[0], strXBeanMenuItems[0], bFileExists );
        addPopupMenuItem( strXBeanMenuItems[1], strXBeanMenuItems[1], true );
        addPopupMenuItem( Constants.SUBCLASS_WIZARD_TEXT, strXBeanMenuItems[2], true);

        // based on whether the custom xbean is a loadXBean or saveXBean
        // from the array of strXBeanMenuItems choose the right set of menu options
        int nType = CustUtil.getXBeanType( strObjectName );
        int nLoadXBeanIndex = LOAD_XBEAN_MENU_ITEM_INDEX;
        int nSaveXBeanIndex = SAVE_XBEAN_MENU_ITEM_INDEX;

        int nStartIndex = nLoadXBeanIndex;
        int nEndIndex   = strXBeanMenuItems.length;
        // Narrows the range of the eight-entry array: a load xbean gets indices 3 to 6 (four
        // items), a save xbean gets index 7 only (ADD_BY_ID), and any other type keeps 3 to 7, all
        // five items.
        if ( nType == CustUtil.TYPE_LOAD_XBEAN )
            nEndIndex = nSaveXBeanIndex;
        else if ( nType == CustUtil.TYPE_SAVE_XBEAN )
            nStartIndex = nSaveXBeanIndex;

        // We only enable the Java source file related functionality
        //   if the source file exists and is editable.
        if ( bFileExists && SubClassWizardBase.canEditSubClass(strObjectName) )
        {
            for ( int i=nStartIndex; i<nEndIndex; i++ )
            {
                addPopupMenuItem( strXBeanMenuItems[i], strXBeanMenuItems[i], true );
            }
        }
    }

    void    addWorkerBeanMenuItems( String strObjectName )
    {
        String[] strWorkerBeanMenuItems = null;
        WBImplInfo wb = new WBImplInfo(strObjectName);
        // A worker bean whose WBImplInfo reports a non-empty xbean name gets the xbean set (xbean
        // for load, xbean for save, XVO) instead of the load bean, save bean and CDO set.
        if(!wb.getXBeanName().equals(""))
            strWorkerBeanMenuItems = getXBeanWorkerBeanMenuItems();
        else
            strWorkerBeanMenuItems = getWorkerBeanMenuItems();
        boolean  bFileExists = CustCenterFrame.javaSourceFileExists( strObjectName );
        addPopupMenuItem( strWorkerBeanMenuItems[0], strWorkerBeanMenuItems[0], bFileExists );

        // Without a database login the chosen array has one entry, so returning here keeps the
        // reads of indices 1 and 2 below from going past its end.
        if (!CustUtil.IS_LOGIN_TO_CLFY_DB)
            return;

        addPopupMenuItem( strWorkerBeanMenuItems[1], strWorkerBeanMenuItems[1], true );
        addPopupMenuItem( Constants.SUBCLASS_WIZARD_TEXT, strWorkerBeanMenuItems[2], true);

        // We only enable the Java source file related functionality
        //   if the source file exists and is editable.
        if ( bFileExists && SubClassWizardBase.canEditSubClass(strObjectName) )
        {
            for ( int i=3; i<strWorkerBeanMenuItems.length; i++ )
            {
                addPopupMenuItem( strWorkerBeanMenuItems[i], strWorkerBeanMenuItems[i], true );
            }
        }
    }

    void    addXFilterMenuItems()
    {
        addPopupMenuItem("Extended Filter Editor", "ConfigureXFilterDlg", true);
    }

    public void showPopup( String strObjectName, MouseEvent me )
    {
        if(initPopup(strObjectName))
        {
            // Requires the mouse event's source to be a JComponent, because the cast fails for any
            // other source; the menu opens at the click point relative to that component.
            show((JComponent)me.getSource(), me.getX(), me.getY());
            setVisible(true);
        }
    }

    public void showPopup( String strObjectName, JComponent component, Point p )
    {
        if(initPopup(strObjectName))
        {
            show(component, p.x, p.y);
            setVisible(true);
        }
    }

    /**
     * Only a visible menu is cleared and hidden; a hidden one keeps its items until the next
     * initPopup.
     */
    public void hidePopup()
    {
        if(isVisible())
        {
            removeAll();
            setVisible(false);
        }
    }

    /**
     * Applies bEnable to the JMenuItem whose text is strMenuItem.
     */
    public void enableItem(String strMenuItem, boolean bEnable)
    {
        // Matches on the displayed text, not the action command, and updates every item with that
        // text. Separators are skipped because they are not JMenuItems.
        Component[] comps = getComponents();
        if(comps != null)
        {
            int len = comps.length;
            for(int i = 0; i < len; ++i)
            {
                if(comps[i] instanceof JMenuItem)
                {
                    JMenuItem mi = (JMenuItem)comps[i];
                    if(mi.getText().equals(strMenuItem))
                        mi.setEnabled(bEnable);
                }
            }
        }
    }
}
