package com.dalvatec.bap;

import mellano.core.vo.VoBase;

/**
 * Holds one "ServerNode" entry. All values but the password live in the VoBase under the keys
 * shown; the password is kept in a plain field.
 */
public class BapResourceConfigVo extends VoBase {

      /**
	   * sets the "resource_name" value
	   * @param value  the value to set.
	   */
      public void setResourceName(String value) {
          super.setStringValue("resource_name", value);
      }

      /**
	   * sets the "cbo_username" value
	   * @param value		the value to set.
	   */
	  public void setCboUsername( String value) {
	      super.setStringValue("cbo_username", value);
	  }

      /**
	  * sets the "cbo_password" value
	  * @param value		the value to set.
	  */
	  public void setCboPassword(String value) {
  	      // Writes the "cbo_password" key. This value is separate from the field behind
  	      // readCboPassword_ and writeCboDefpasswd_, and neither pair sees the other's value.
  	      super.setStringValue("cbo_password", value);
	  }

	  /**
	  * sets the "cbo_defassoc" value
	  * @param value		the value to set.
	  */
	  public void setCboDefAssoc( String value) {
          super.setStringValue("cbo_defassoc", value);
      }

      /**
	   * gets the "cbo_username" value.
	   * @return the value.
	   */
      public String getCboUsername() {
    	 return super.getStringValue("cbo_username");
      }

      /**
	   * gets the "cbo_password" value.
	   * @return the value.
	   */
	  public String getCboPassword() {
		  return super.getStringValue("cbo_password");
	  }

	  /**
	   * gets the "resource_name" value.
	   * @return the value.
	   */
	  public String getResourceName() {
  		  return super.getStringValue("resource_name");
	  }

      /**
	   * returns the password.
	   * @return the value.
	   */
	  public String readCboPassword_() {
		  // The connector reads and writes the password only through this pair. Null until
		  // writeCboDefpasswd_ is called.
		  return m_passwordValue;
	  }

	  /**
	   * sets the password.
	   */
	  public void writeCboDefpasswd_(String value) {
		  // Whatever value is given is stored, including an empty string taken from the defaults.
		  m_passwordValue = value;
	  }
	  /**
	   * gets the "cbo_defassoc" value.
	   * @return the value.
	   */
	  public String getCboDefAssoc() {
		return super.getStringValue("cbo_defassoc");
	  }

	  public void setOptions( String value) {
		 super.setStringValue("options", value);
	  }

	  public String getOptions() {
		 return super.getStringValue("options");
	  }
      // ---------------------------------------------------------------------------
      //Statistics Log File field
      // ---------------------------------------------------------------------------
      /**
       * sets the "StatisticsLogFile" value
       * @param value  the value to set.
       */
      public void setStatisticsLogFile( String value) {
          super.setStringValue("StatisticsLogFile", value);
      }

      /**
       * gets the "StatisticsLogFile" value.
       * @return the value.
       */
      public String getStatisticsLogFile() {
          return super.getStringValue("StatisticsLogFile");
      }

      // ---------------------------------------------------------------------------
      //Debug field
      // ---------------------------------------------------------------------------
      /**
       * sets the "Debug" value
       * @param value  the value to set.
       */
      public void setDebug ( boolean value) {
          super.setBooleanValue("Debug", value);
      }

      /**
       * gets the "Debug" value.
       * @return the value.
       */
      public boolean getDebug() {
          return super.getBooleanValue("Debug");
      }

      // ---------------------------------------------------------------------------
      //WorkerThreads field
      // ---------------------------------------------------------------------------
      /**
       * sets the "WorkerThreads" value
       * @param value  the value to set.
       */
      public void setWorkerThreads( int value) {
          super.setIntValue ("WorkerThreads", value);
      }

      /**
       * gets the "WorkerThreads" value.
       * @return the value.
       */
      public int getWorkerThreads() {
          return super.getIntValue ("WorkerThreads");
      }


private String  m_passwordValue = null;

}
