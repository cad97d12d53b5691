package com.dalvatec.xvobase;

import java.io.Serializable;

/**
 * Query specification for a contained business object.
 */

public class ContainedQuerySpec extends QuerySpec implements Serializable
{
    /**
	 * additional data needed to identify the contained business object type.
	 */
	private String m_strContainedBoName;

    /**
     * Relies on the QuerySpec no-argument constructor, and only the contained business object name
     * is set here.
     */
    public ContainedQuerySpec(String containedBoName)
    {
		m_strContainedBoName = containedBoName;
    }
    
    public ContainedQuerySpec(String containedBoName, String partnerId, String externType )
    {
        super(partnerId, externType);
        m_strContainedBoName = containedBoName;
    }
    
    public String getContainedBoName ()
    {
        return m_strContainedBoName;
    }
}
