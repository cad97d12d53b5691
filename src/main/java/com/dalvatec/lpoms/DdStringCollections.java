package com.dalvatec.lpoms;

import java.util.HashMap;

//!
//!  \brief Hashmap implementation  for DdString data collection.
//!
class DdStringCollections implements Cloneable
{
    /*!
     * \brief constructors
     * 
     */
    DdStringCollections()
    {
        m_nSubSysId = 0;
        // Keys are Integer indexes and may be sparse, so the entry count is no bound on the
        // indexes in use.
        m_ddStringArray = new HashMap();
    }

    //!
    //!  \brief Constructor with sub-system Id
    //!
    //!  \param[in] nSubSysId	- Sub-system id for 
    //!								string collections
    //!
    //!  \return none
    //!
    DdStringCollections(int nSubSysId)
    {
        m_nSubSysId = nSubSysId;
        m_ddStringArray = new HashMap();
    }

    //!
    //!  \brief Return a clone of DdStringCollections object
    //!
    //!  The clone is a shallow copy carrying the same sub-system id
    //!  and sharing the contained DdString map.
    //!
    //!  \return DdStringCollections	- cloned object of DdStringCollections
    //!
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        DdStringCollections ddStringColl;
        DdString ddStr;
        int nNumStrings;

        // Invoke the clone method of the Object class
        // to get a shallow copy of this object.
        ddStringColl = (DdStringCollections) super.clone();

        ddStringColl.m_nSubSysId = m_nSubSysId;
        // Iterate over the contained strings and put them back by index

        nNumStrings = m_ddStringArray.size();

        for (int i = 0; i < nNumStrings; i++)
        {
            ddStr = (DdString) m_ddStringArray.get(new Integer(i));
            if (ddStr != null)
                m_ddStringArray.put(new Integer(i), ddStr);
        }

        return ddStringColl;
    }

    //!
    //!  \brief Set sub-system id for the collection.
    //!
    //!  \param[in] nSubSysId	- Sub-system id for 
    //!							string collections
    //!
    //!  \return none
    //!
    void setSubSystemId(int nSubSysId)
    {
        m_nSubSysId = nSubSysId;
    }

    //!
    //!  \brief Return the contained DdStrings count
    //!
    //!
    //!  \return int	- Number of contained DdStrings in the collection
    //!
    int getCount()
    {
        // This is the number of stored entries, not the highest index plus one: with indexes 0 and
        // 5 set it returns 2.
        return m_ddStringArray.size();
    }

    //!
    //!  \brief Return the required DdString object on 
    //!		  specified Index.
    //!
    //!  \param[in] int				- Specify the contained DdString index.
    //!
    //!  \return DdString			- DdString object needed.
    //!
    DdString getString(int nIndex)
    {
        // An index that was never set gives null rather than an exception.
        DdString ddStr =
            (DdString) m_ddStringArray.get(new Integer(nIndex));

        return ddStr;
    }

    //!
    //!  \brief Set/insert DdString object at 
    //!			specified index in collection.
    //!
    //!  \param[in] ddString		- DdString object
    //!  \param[in] int				- Specified index.
    //!
    //!  \return None	
    //!
    void setString(DdString ddStr, int nIndex)
    {
        // Setting an index that already holds a string replaces it.
        m_ddStringArray.put(new Integer(nIndex), ddStr);
    }

    private int m_nSubSysId;	//!< Sub-system id for the string collection
    private HashMap m_ddStringArray;	//!< Map of index to DdString objects
}
