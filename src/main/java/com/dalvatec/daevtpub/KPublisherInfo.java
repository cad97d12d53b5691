package com.dalvatec.daevtpub;

import java.util.ArrayList;

/*==============================================================================================================
Class Definition for KPublisherInfo
=============================================================================================================*/

public class KPublisherInfo
{
    /**
     * Fields the constructor does not set keep their defaults: sequenced true, 1000 records per
     * request, no servers.
     */
    KPublisherInfo(String name)
    {
        m_strName = name;
    }

    KPublisherInfo(String name, int maxCount)
    {
        m_strName = name;
        m_nMaxCount = maxCount;
    }

    KPublisherInfo(String name, boolean sequenced, int maxCount)
    {
        m_strName = name;
        m_sequenced = sequenced;
        m_nMaxCount = maxCount;
    }

    /*********************** Instance Variables ******************************/
    public String           m_strName = null;               //Name of Publisher
    public boolean          m_sequenced = true;             //Whether order of events needs to be maintained
    public int              m_nMaxCount = 1000;             //Maximum records per request
    public ArrayList        m_servers=null;
}
