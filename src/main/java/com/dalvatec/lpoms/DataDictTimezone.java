package com.dalvatec.lpoms;

import java.io.Serializable;

/** This class represents a timezone info entry in the Data Dictionary.
*/

public final class DataDictTimezone implements Serializable
{
  //@@ data members

  private String        m_strObjId      = "";
  /**
   * These "" defaults hold only for the no-argument constructor. The full constructor stores
   * whatever it is passed, including null.
   */
  private String        m_strName       = "";
  private String        m_strFullName   = "";
  /**
   * The unit of the difference is not defined in this class. It is stored and returned exactly as
   * supplied.
   */
  private int           m_nGmtDiff;
  private boolean       m_bIsDefault;
  private String        m_strJavaTimezoneId   = "";
  private String        m_strRefId      = "";

  //@@ constructors


  public DataDictTimezone( String   strObjId,
                           String   strName,
                           String   strFullName,
                           int      nGmtDiff,
                           int      bIsDefault,
                           String   strJavaTimezoneId,
                           String   strRefId  )
  {
    m_strObjId       = strObjId;
    m_strName        = strName;
    m_strFullName    = strFullName;
    m_nGmtDiff       = nGmtDiff;
    // Any non-zero value marks the entry as default, so 1, 2 and -1 all give true. Only 0 gives
    // false.
    m_bIsDefault     = ( bIsDefault == 0 ? false : true  );
    m_strJavaTimezoneId    = strJavaTimezoneId;
    m_strRefId       = strRefId;
  }


  /** Dummy constructor
   */
  DataDictTimezone()
  {
  }

  //@@ methods


  /** Returns the timezone Object Id.

      @return String timezone's Object Id
  */
  public String getId()
  {
    return m_strObjId;
  }

  /** Returns the name of this timezone.

      @return String the name of the timezone
  */
  public String getName()
  {
    return m_strName;
  }

  /** Returns the full name of this timezone.

      @return String the full descriptive name of the timezone
  */
  public String getFullName()
  {
    return m_strFullName;
  }

  /** Returns the GMT difference for this timezone entry.

      @return int the GMT difference
  */
  public int getGmtDiff()
  {
    return m_nGmtDiff;
  }

  /** Returns whether or not this timezone entry is the default.

      @return boolean indicating if this timezone is default
  */
  public boolean isDefault()
  {
    return m_bIsDefault;
  }

  /** Returns this timezone's corresponding Java timezone Id.

      @return String the Java timezone id
  */
  public String getJavaTimezoneId()
  {
    return m_strJavaTimezoneId;
  }

  /** Returns this timezone's reference Id.

      @return String the reference Id
  */
  public String getRefId()
  {
    return m_strRefId;
  }
}
