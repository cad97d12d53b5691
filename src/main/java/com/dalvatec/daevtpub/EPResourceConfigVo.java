/*
 * Value object for one server node's resource entry, keeping its name and raw option string in the
 * VoBase store under the keys resource_name and options.
 */
package com.dalvatec.daevtpub;

import mellano.core.vo.VoBase;

public class EPResourceConfigVo extends VoBase {

    // *************************************************************************
    // Public Methods
    // *************************************************************************

    public void setResourceName(String value)
    {
        super.setStringValue("resource_name",value);
    }

    public String getResourceName()
    {
        return(super.getStringValue("resource_name"));
    }

    public void setOptions(String value)
    {
        // Holds the whole option string as read; initFromClfyXmlFile tokenizes its own copy, not
        // this value.
        super.setStringValue("options",value);
    }

    public String getOptions()
    {
        return(super.getStringValue("options"));
    }

    // *************************************************************************
    // Private Members
    // *************************************************************************

    private String m_passwordValue = null;
    
}
