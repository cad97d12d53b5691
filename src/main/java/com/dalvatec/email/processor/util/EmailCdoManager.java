package com.dalvatec.email.processor.util;

import com.dalvatec.webframework.Cdo;
import com.dalvatec.webframework.CdoManager;

/**
 * EmailCdoManager holds a Cdo for a named database object.
 */
public class EmailCdoManager  extends CdoManager{

	/**
	 * Created once in the constructor and never replaced, so every setField call lands on the Cdo
	 * that getCdo returns.
	 */
	private Cdo 			m_Cdo;
	
    /**
     * EmailCdoManager constructor
     * @param strObjectName The database object name.
     */
    public EmailCdoManager( String strObjectName)
    {
    	m_Cdo = createCdo(strObjectName);
    	setDbObjectName( strObjectName );
    }
    
    //-----------------------------------------------------------------------------
    /**
     * This method is used to set the cdo field.
     */
    public void setField( String strFieldName, String strValue ) {
    	// Fields added after a caller fetched the Cdo still show up on that same object.
    	m_Cdo.addField(strFieldName, strValue);
    }

    //-----------------------------------------------------------------------------
    /**
     * This method is used to return the cdo
     */

    public Cdo getCdo(){
    	return m_Cdo;
    }
    
}
