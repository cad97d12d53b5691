/*
 * Holds the bap_config settings as named entries in the VoBase store. Most accessor pairs read and
 * write one string, boolean, int or object entry under a fixed key, so a setter and its getter
 * must use the same key text. The CBO password appears twice: setCboPassword/getCboPassword use
 * the stored "cbo_password" entry, while writeCboPassword_/readCboPassword_ use a plain field
 * outside the store. Resources and the exception list and map are kept as object entries and cast
 * back on read.
 */
package com.dalvatec.bap;

import mellano.core.vo.VoBase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * BapConfigVo 
 * 
 * Value Object class for xml node: <bap_config/>
 *    
 */
public class BapConfigVo extends VoBase
{

  /**
   * setCboUsername
   */
  public void setCboUsername( String val)
  {
    // The key "cbo_username" must match the one getCboUsername reads; renaming only one side
    // breaks the pair.
    super.setStringValue( "cbo_username", val) ;
  }

  /**
   * getCboUsername
   */
  public String getCboUsername()
  {
    return(  super.getStringValue( "cbo_username")  );
  }  

  /**
   * setCboPassword
   */
  public void setCboPassword( String val)
  {
    super.setStringValue( "cbo_password", val) ;
  }

  /**
   * getCboPassword
   */
  public String getCboPassword()
  {
    return(  super.getStringValue( "cbo_password")  );
  }

  /**
   * setOptions
   */
  public void setOptions( String val)
  {
    super.setStringValue( "options", val) ;
  }

  /**
   * getOptions
   */
  public String getOptions()
  {
    return(  super.getStringValue( "options")  );
  }
  
  /**
   * setVersion
   */
  public void setVersion( String val)
  {
    // getVersion, placed further down the class, reads this same lower-case "version" key.
    super.setStringValue( "version", val ) ;
  }
  
    /**
     * setStatisticsLogFile
     */
    public void setStatisticsLogFile( String strFileName )
    {
        super.setStringValue( "StatisticsLogFile", strFileName ) ;
    }

    /**
     * getStatisticsLogFile
     */
    public String getStatisticsLogFile()
    {
        return( super.getStringValue( "StatisticsLogFile" ) ) ;
    }

    /**
     * setDebug
     * 
     * @param enable
     */
    public void setDebug( boolean enable )
    {
        super.setBooleanValue( "Debug", enable) ;
    }

    /**
     * getDebug
     * 
     * @return boolean
     */
    public boolean getDebug()
    {
        return( super.getBooleanValue( "Debug" ) ) ;
    }
    
    /**
     * setWorkerThreads
     */
    public void setWorkerThreads( int cnt)
    {
      super.setIntValue( "WorkerThreads", cnt) ;
    }

    /**
     * getWorkerThreads
     */
    public int getWorkerThreads()
    {
      return( super.getIntValue( "WorkerThreads") ) ;
    }
  
  /**
   * getVersion
   */
  public String getVersion()
  {
    return(  super.getStringValue( "version")  );
  }

  // node_name
  public void setNodeName( String value)
  {
    super.setStringValue( "node_name", value);
  }

  public String getNodeName()
  {
    return( super.getStringValue( "node_name"));
  }

  /**
   * The actual password is cached in <code>m_passwordValue</code> and is not kept among the stored values.
   */
  public void writeCboPassword_( String strPassword)
  {
     m_passwordValue = strPassword;
  }
  public String readCboPassword_()
  {
     return (m_passwordValue);
  }
  /**
   * Starts null, so readCboPassword_ returns null until writeCboPassword_ runs; getCboPassword
   * never reads this field.
   */
  private String m_passwordValue = null;

  /**
   * sets Resource array
   */
  public void setResources( BapResourceConfigVo ar[])
  {
      setObjectValue( "resources", ar ) ;
  }
  public BapResourceConfigVo[] getResources()
  {
      // The cast requires that the "resources" entry holds a BapResourceConfigVo array, as
      // setResources stores; any other object under that key throws ClassCastException here.
      return( ( BapResourceConfigVo[] )getObjectValue( "resources" ) ) ;
  }


  /**
   * Get bapExceptionsList ArrayList
   * @return ArrayList - arrExs
   */
  public ArrayList getBapExceptionsList()
  {
	  // Raw ArrayList cast: element types are not checked here, so callers must cast each element
	  // themselves.
	  return ( (ArrayList) getObjectValue( "BapExceptionsList" ) );
  }
  /**
   * Set bapExceptionsList ArrayList
   */
  public void setBapExceptionsList(  ArrayList arrExs )
  {
      setObjectValue( "BapExceptionsList", arrExs ) ;
  }
  
  /**
   * Get bapExceptionsMap HashMap
   * @return HashMap - mapExceptions
   */
  public HashMap getBapExceptionsMap()
  {
	  // Same unchecked pattern as the list: the cast only checks that the entry is a HashMap, not
	  // its key or value types.
	  return ( (HashMap) getObjectValue( "BapExceptionsMap" ) );
  }
  /**
   * Set bapExceptionsMap HashMap
   */
  public void setBapExceptionsMap(  HashMap mapExceptions )
  {
      setObjectValue( "BapExceptionsMap", mapExceptions ) ;
  }

} 

// end BapConfigVo
