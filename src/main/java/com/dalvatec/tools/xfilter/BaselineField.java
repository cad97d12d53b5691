/*
 * Holds one baseline field's editable settings for a row of BaselineTableModel: name, user label,
 * list name, control type, and the searchable, retrieve and relation flags. Identity rests on the
 * field name alone. equals compares names case-sensitively, which is what lets BaselineTableModel
 * find and replace rows by name.
 */
package com.dalvatec.tools.xfilter;

class BaselineField
{
    String m_field;
    String m_userLabel;
    int m_type;
    String m_list;
    boolean m_searchable;
    boolean m_retrieve;
    boolean m_relation;
    boolean m_gbst;

    public BaselineField(String fieldname, String userlabel, String list, int type, boolean searchable, boolean retrieve, boolean relation)
    {
        // m_gbst starts false and no method of this class sets it.
        m_searchable = m_retrieve = m_relation = m_gbst = false;

        m_field = fieldname;
        m_userLabel = userlabel;
        m_type = type;
        m_searchable = searchable;
        m_retrieve = retrieve;
        m_list = list;
        m_relation = relation;
    }

    public String getFieldName()
    {
        return m_field;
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
    
    public boolean getRetrieve()
    {
        return m_retrieve;
    }

    public boolean isRelation()
    {
        return m_relation;
    }

    public boolean isGbst()
    {
        return m_gbst;
    }

    public void setFieldName(String s)
    {
        m_field = s;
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
    
    public void setRetrieve(boolean s)
    {
        m_retrieve = s;
    }
    
    public boolean equals(Object obj)
    {
        // Only the field name is compared, and a null name in the argument throws
        // NullPointerException.
        if(obj instanceof BaselineField)
            return ((BaselineField)obj).getFieldName().equals(m_field);
        else
            return false;
    }
}
