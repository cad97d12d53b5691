/*
 * Holds one additional property's settings (shortcut name, user label, integer control type, list
 * name, path and searchable flag) as plain mutable fields, each with its own getter and setter.
 * The FIELDNAME_ constants are string keys kept alongside these fields, and nothing in this class
 * reads them. isGbst is fixed to false here.
 */
package com.dalvatec.tools.xfilter;

class AddlProperty
{
    String m_shortcut;
    String m_userLabel;
    int m_type;
    String m_list;
    boolean m_searchable;
    String m_path;
    
    static final String FIELDNAME_NAME = "friendly_name";
    static final String FIELDNAME_PATH = "path";
    static final String FIELDNAME_DISPLAYNAME = "display_name";
    static final String FIELDNAME_TYPE = "control_type";
    static final String FIELDNAME_ISSEARCHABLE = "is_displayable";
    static final String FIELDNAME_GBST = "axfprops2gbst_lst";

    /**
     * Stores the arguments as given, with no checks. The parameter order (type, list, path,
     * searchable) differs from the order the fields are declared in.
     */
    public AddlProperty(String shortcutname, String userlabel, int type, String list, String path, boolean searchable)
    {
        m_shortcut = shortcutname;
        m_userLabel = userlabel;
        m_type = type;
        m_searchable = searchable;
        m_path = path;
        m_list = list;
    }

    public String getShortcutName()
    {
        return m_shortcut;
    }

    public String getUserLabel()
    {
        return m_userLabel;
    }

    public int getControlType()
    {
        return m_type;
    }

    public String getListName()
    {
        return m_list;
    }

    public boolean getSearchable()
    {
        return m_searchable;
    }

    public String getPath()
    {
        return m_path;
    }

    /**
     * Always reports false, and unlike BaselineField no field backs it.
     */
    public boolean isGbst()
    {
        return false;
    }

    public void setShortcutName(String s)
    {
        m_shortcut = s;
    }

    public void setUserLabel(String s)
    {
        m_userLabel = s;
    }

    public void setControlType(int s)
    {
        m_type = s;
    }

    public void setListName(String s)
    {
        m_list = s;
    }

    public void setSearchable(boolean s)
    {
        m_searchable = s;
    }

    public void setPath(String s)
    {
        m_path = s;
    }

}
