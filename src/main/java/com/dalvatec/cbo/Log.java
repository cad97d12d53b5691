/*
 * Forwards activity-log operations through the Base dispatch object, passing a fixed method id and
 * boxed arguments to invokeInt. The shorter createActEntryForLog overloads all end in the
 * four-argument form, which fills in flags 0, an empty time zone string and a null source.
 */
package com.dalvatec.cbo;

public class Log
    extends Base
{
  //================================================================
  //
  // Define CBO method dispatch id's
  //
  //================================================================
  static final int CBOMETHODID_LOG_createActEntryForLog = 1101;
  static final int CBOMETHODID_LOG_SETACTCODE = 1102;

  //================================================================
  //
  // object methods
  //
  //================================================================
  public void createActEntryForLog( Base boActEntry,
      Base vSource,
      int nFlags,
      String vSiteTimeZone )
  {
    // Arguments travel in an Object array, so the int is boxed first.
    Integer nMyFlags = Integer.valueOf(nFlags);
    // A null source is sent as null instead of being dereferenced, but boActEntry is always
    // dereferenced and must be non-null.
    if( vSource != null )
      m_Disp.invokeInt(CBOMETHODID_LOG_createActEntryForLog, new Object[] { boActEntry.m_Disp, vSource.m_Disp , nMyFlags, vSiteTimeZone });
    else
      m_Disp.invokeInt(CBOMETHODID_LOG_createActEntryForLog, new Object[] { boActEntry.m_Disp, null , nMyFlags, vSiteTimeZone });
  }

  public void createActEntryForLog( Base boActEntry,
      Base vSource,
      int nFlags )
  {
    // Callers that omit the time zone get an empty string in that slot.
    this.createActEntryForLog( boActEntry , vSource , nFlags , "" );
  }

  public void createActEntryForLog( Base boActEntry,
      Base vSource )
  {
    this.createActEntryForLog( boActEntry , vSource , 0 , "" );
  }

  public void createActEntryForLog( Base boActEntry )
  {
    this.createActEntryForLog( boActEntry , null , 0 , "" );
  }

  public void setActCode(int nActCode)
  {
    Integer intActCode = Integer.valueOf(nActCode);
    m_Disp.invokeInt(CBOMETHODID_LOG_SETACTCODE, new Object[] { intActCode });
  }

  //================================================================
  //
  // constructors
  //
  //================================================================
  public Log()
  {
  }

  /**
   * The form context goes straight to Base's constructor.
   */
  public Log( FormContext m_Form )
  {
    super(m_Form);
  }

}
