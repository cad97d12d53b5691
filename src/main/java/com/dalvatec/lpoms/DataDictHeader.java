/*
 * Carries one database header record (name, dates, revision numbers, site values, flags and an
 * object id) and writes its current values out as SQL text for the adp_header table. The full
 * constructor stores every value and then calls initControl from SchemaStatus, while clone gives a
 * copy with its own Calendar objects and its own control array. compareSchemaHeader marks status
 * flags by checking this header against a base header. updateHeader fills unset values from a base
 * header and stamps dates, and getAdpUpdateStr and getAdpContentsStr render the result with single
 * quotes doubled in the two free-text columns.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Fields are package-private and read directly by code in this package; m_nFlags, m_strObjId and
 * m_bControl come from SchemaStatus.
 */
public final class DataDictHeader extends SchemaStatus implements Cloneable, Serializable
{
  String m_strDbName;           // Database name
  Calendar m_dtCreateDate;      // Creation date
  Calendar m_dtLastFullBackup;  // Last full backup
  Calendar m_dtLastIncrBackup;  // Last incremental backup
  Calendar m_dtUpSince;
  Calendar m_dtLastModify;
  int      m_nSiteId;
  /**
   * updateHeader treats a value of 0 in m_nDbRev or m_nSchemaRev as unset and replaces it with the
   * base header's value.
   */
  int      m_nDbRev;
  int      m_nSchemaRev;
  int      m_nCustIntSchRev;
  int      m_nGmtDiff;
  /**
   * Null and the empty string both count as unset in updateHeader, and both are written to SQL as
   * ''.
   */
  String   m_strCustSchemaRev;
  Calendar m_dtClarifySchemaDate;
  Calendar m_dtCustSchemaDate;
  int      m_nSiteNumBits;
  int      m_nSiteIdOffline;
  String   m_strDatabaseId;

  /**
   * Calendar arguments are stored by reference, so later changes the caller makes to them show
   * through in this header. initControl runs only after every field, inherited ones included, has
   * been assigned.
   */
  public DataDictHeader(String strDbName,
                 Calendar dtCreateDate,
                 Calendar dtLastFullBackup,
                 Calendar dtLastIncrBackup,
                 Calendar dtUpSince,
                 Calendar dtLastModify,
                 int nSiteId,
                 int nDbRev,
                 int nSchemaRev,
                 int nCustIntSchRev,
                 int nGmtDiff,
                 String strCustSchemaRev,
                 int nFlags,
                 Calendar  dtClarifySchemaDate,
                 Calendar dtCustSchemaDate,
                 int nSiteNumBits,
                 int nSiteIdOffline,
                 String strObjId,
                 String strDatabaseId)
  {
    m_strDbName            = strDbName;
    m_dtCreateDate         = dtCreateDate;
    m_dtLastFullBackup     = dtLastFullBackup;
    m_dtLastIncrBackup     = dtLastIncrBackup;
    m_dtUpSince            = dtUpSince;
    m_dtLastModify         = dtLastModify;
    m_nSiteId              = nSiteId;
    m_nDbRev               = nDbRev;
    m_nSchemaRev           = nSchemaRev;
    m_nCustIntSchRev       = nCustIntSchRev;
    m_nGmtDiff             = nGmtDiff;
    m_strCustSchemaRev     = strCustSchemaRev;
    m_nFlags               = nFlags;
    m_dtClarifySchemaDate  = dtClarifySchemaDate;
    m_dtCustSchemaDate     = dtCustSchemaDate;
    m_nSiteNumBits         = nSiteNumBits;
    m_nSiteIdOffline       = nSiteIdOffline;
    m_strObjId             = strObjId;
    m_strDatabaseId        =   strDatabaseId;
    initControl();
  }

  /**
   * Leaves every field at its default (null or 0) and does not call initControl, so the caller
   * must fill the fields before use.
   */
  DataDictHeader()
  {
  }

  @Override
  public Object clone()
  {
    try
    {
      // super.clone copies fields shallowly, so each non-null Calendar below is cloned to keep
      // date edits on the copy from reaching the original; Strings are immutable and can be
      // shared.
      DataDictHeader obj = (DataDictHeader) super.clone();
      if (m_dtCreateDate != null)
        obj.m_dtCreateDate         = (Calendar)m_dtCreateDate.clone();
      if (m_dtLastFullBackup != null)
        obj.m_dtLastFullBackup     = (Calendar)m_dtLastFullBackup.clone();
      if (m_dtLastIncrBackup != null)
        obj.m_dtLastIncrBackup     = (Calendar)m_dtLastIncrBackup.clone();
      if (m_dtUpSince != null)
        obj.m_dtUpSince            = (Calendar)m_dtUpSince.clone();
      if (m_dtLastModify != null)
        obj.m_dtLastModify         = (Calendar)m_dtLastModify.clone();
      if (m_dtClarifySchemaDate != null)
        obj.m_dtClarifySchemaDate  = (Calendar)m_dtClarifySchemaDate.clone();
      if (m_dtCustSchemaDate != null)
        obj.m_dtCustSchemaDate     = (Calendar)m_dtCustSchemaDate.clone();
      if (m_strDatabaseId != null)
        obj.m_strDatabaseId        = m_strDatabaseId;
      // Fresh control flags for the copy
      obj.m_bControl = new boolean[2][18];
      // super.clone copied the reference to the original's control array, so without the new array
      // both objects would write into the same one. initControl then sets up the copy's own array.
      obj.initControl();
      return obj;
    }
    catch (CloneNotSupportedException ex)
    {
      // The class implements Cloneable, so this branch should not be reached; the checked
      // exception is turned into the unchecked CboError because clone declares no throws.
      throw new CboError(145752277, "DataDictHeader.clone", new String[]{"CloneNotSupported"} );
    }
  }

   
  /**
   * Replaces the whole flags word at once, unlike setStatusFlag, which marks single status flags.
   */
  void setAllFlags(int nAllFlags)
  {
    m_nFlags = nAllFlags;
  }

  //======== Adp update related functions
   
  int getDbRev()
  {
      return m_nDbRev;
  }
  
  void setDbRev(int nDbRev)
  {
      m_nDbRev = nDbRev;
  }
  
  int getSchemaRev()
  {
      return m_nSchemaRev;
  }
  
  void setSchemaRev(int nSchemaRev)
  {
      m_nSchemaRev = nSchemaRev;
  }
  
  
  int getCustIntSchRev()
  {
      return m_nCustIntSchRev;
  }

   
  String getCustSchemaRev()
  {
      return m_strCustSchemaRev;
  }
  
  void setCustSchemaRev(String strCustSchemaRev)
  {
      m_strCustSchemaRev = strCustSchemaRev;
  }
  
  void setClarifySchemaDate(Calendar dtClarifySchemaDate)
  {
      m_dtClarifySchemaDate  = dtClarifySchemaDate;
  }

   
  Calendar getClarifySchemaDate()
  {
      return(m_dtClarifySchemaDate);
  }

   
  Calendar getCustSchemaDate()
  {
      return m_dtCustSchemaDate;
  }
  
  void setCustSchemaDate(Calendar dtCustSchemaDate)
  {
      m_dtCustSchemaDate     = dtCustSchemaDate;
  }

   
  Calendar getLastModify()
  {
      return m_dtLastModify;
  }
  
  void setLastModify(Calendar dtLastModify)
  {
      m_dtLastModify = dtLastModify;
  }
  
   
  int getSiteId()
  {
      return m_nSiteId;
  }

   
  int getSiteNumBits()
  {
      return m_nSiteNumBits ;
  }

   
  String getDatabaseId()  
  {
      return m_strDatabaseId;
  }
  
  void setDatabaseId(String strDatabaseId)
  {
      m_strDatabaseId = strDatabaseId;
  }
  
  
   
  /**
   * The result starts from bChangeObjId, and only the first differing revision check is needed.
   * The String checks are null-aware: two nulls match, but null against "" differs. For example,
   * if both schema revs are 5 and the cust revs are "A" and "B", the flag (0, 8) is set. The flag
   * (0, 1) is set in every case.
   */
  void compareSchemaHeader(DataDictHeader baseHeader)
  {
      boolean bDiffers = bChangeObjId(baseHeader);
      
      //compare revision information
      if(getSchemaRev() != baseHeader.getSchemaRev())
          bDiffers = true;
      else if (getCustSchemaRev() == null ? baseHeader.getCustSchemaRev() != null : !getCustSchemaRev().equals(baseHeader.getCustSchemaRev()))
          bDiffers = true;
      else if (getDatabaseId() == null ? baseHeader.getDatabaseId() != null : !getDatabaseId().equals(baseHeader.getDatabaseId()))
          bDiffers = true;
      
      // mark as modified, then as checked for modification
      if(bDiffers)
          setStatusFlag(0, 8);
      
      setStatusFlag(0, 1);
  }  
  


   
  /**
   * One Calendar instance is used for every date this call stamps, so up to three fields can end
   * up holding the same object.
   */
  void updateHeader(DataDictHeader baseHeader)
  {
      Calendar dtCurrentTime = Calendar.getInstance();
      
      //Initialize a empty header 
      if(getSchemaRev() == 0)
          setSchemaRev(baseHeader.getSchemaRev());
      
      // A header whose schema rev was 0 has just taken the base's rev. For example, 0 becomes 7
      // against a base of 7, so it keeps the base's date; a rev of 8 against 7 gets the current
      // time.
      if(getSchemaRev() != baseHeader.getSchemaRev())
          setClarifySchemaDate(dtCurrentTime);
      else
          setClarifySchemaDate(baseHeader.getClarifySchemaDate());
          
      // Filling an empty cust rev first means the check below sees it as equal to the base's, so
      // the base's cust schema date is kept.
      if(getCustSchemaRev() == null || getCustSchemaRev().length() ==0)
          setCustSchemaRev(baseHeader.getCustSchemaRev());
      
      // The date is restamped only for a non-empty cust rev that differs from the base's. A null
      // or empty cust rev, even after the fill above, also takes the base's date.
      if (getCustSchemaRev() != null && getCustSchemaRev().length() > 0 && !getCustSchemaRev().equals(baseHeader.getCustSchemaRev()))
          setCustSchemaDate(dtCurrentTime);
      else
          setCustSchemaDate(baseHeader.getCustSchemaDate());

      //Initialize a empty header 
      if(getDatabaseId() == null || getDatabaseId().length() ==0)
          setDatabaseId(baseHeader.getDatabaseId());
          
      if(getDbRev() ==0)
          setDbRev(baseHeader.getDbRev());
          
      // Set on every call, whatever else changed.
      setLastModify(dtCurrentTime);                
  }
  

  /**
   * Returns an UPDATE statement whose SET list holds the header columns, built from the current
   * getters at call time.
   */
  String getAdpUpdateStr()
  {
      Calendar dtLastModify   = getLastModify();
      Calendar dtClarifySchemaDate = getClarifySchemaDate();
      Calendar dtCustSchemaDate = getCustSchemaDate();
      String   strCustSchemaRev = getCustSchemaRev();
      String   strDatabaseId = getDatabaseId();
      String   strObjId = getObjId();
      String   strSqlStatement;

      if(strCustSchemaRev == null)
          strCustSchemaRev = "";
      // Doubling single quotes keeps the value inside its SQL literal; for example, x'y becomes
      // x''y.
      strCustSchemaRev = strCustSchemaRev.replaceAll("'", "''");
      
      if(strDatabaseId == null)
          strDatabaseId = "";
      strDatabaseId = strDatabaseId.replaceAll("'", "''");
      
      // All three dates use the same pattern, to one-second precision.
      String strLastModify = UtlMisc.formatDate(dtLastModify, "yyyy-MM-dd HH:mm:ss");
      String strClarifySchemaDate = UtlMisc.formatDate(dtClarifySchemaDate, "yyyy-MM-dd HH:mm:ss");
      String strCustSchemaDate = UtlMisc.formatDate(dtCustSchemaDate, "yyyy-MM-dd HH:mm:ss");

      StringBuffer strBody = new StringBuffer();
      strBody.append("\tlast_modify = '").append(strLastModify).append("', \n");
      strBody.append("\tschema_rev = ").append(getSchemaRev()).append(", \n");
      strBody.append("\tdb_rev = ").append(getDbRev()).append(", \n");
      strBody.append("\tcust_int_sch_rev = ").append(getCustIntSchRev()).append(", \n");
      strBody.append("\tcust_schema_rev = '").append(strCustSchemaRev).append("', \n");
      strBody.append("\tflags = ").append(getFlags()).append(", \n");
      strBody.append("\tclarify_schema_date = '").append(strClarifySchemaDate).append("', \n");
      strBody.append("\tcust_schema_date = '").append(strCustSchemaDate).append("', \n");
      strBody.append("\tdatabase_id = '").append(strDatabaseId).append("' \n\n");

      StringBuffer strUpdateHeader = new StringBuffer("\nUPDATE adp_header \n   SET ");
      // The objid column is left out when the object id equals "-10". Otherwise it is appended
      // without quotes, unlike in getAdpContentsStr.
      if ( ! strObjId.equals( "-10" ) )
        strUpdateHeader.append("\tobjid = ").append(strObjId).append(", \n");
      strUpdateHeader.append(strBody);
      strSqlStatement = strUpdateHeader.toString();
      return strSqlStatement;      
      
  }
  
  /**
   * Returns only the column assignment list, with no UPDATE prefix. It has the same columns and
   * escaping as getAdpUpdateStr, but objid always comes first, in quotes.
   */
  String getAdpContentsStr()
  {
    Calendar dtLastModify = getLastModify();
      Calendar dtClarifySchemaDate = getClarifySchemaDate();
      Calendar dtCustSchemaDate = getCustSchemaDate();
      String   strCustSchemaRev = getCustSchemaRev();
      String   strDatabaseId = getDatabaseId();
      String   strObjId = getObjId();

      if(strCustSchemaRev == null)
          strCustSchemaRev = "";
      strCustSchemaRev = strCustSchemaRev.replaceAll("'", "''");
      
      if(strDatabaseId == null)
          strDatabaseId = "";
      strDatabaseId = strDatabaseId.replaceAll("'", "''");
      
      String strLastModify = UtlMisc.formatDate(dtLastModify, "yyyy-MM-dd HH:mm:ss");
      String strClarifySchemaDate = UtlMisc.formatDate(dtClarifySchemaDate, "yyyy-MM-dd HH:mm:ss");
      String strCustSchemaDate = UtlMisc.formatDate(dtCustSchemaDate, "yyyy-MM-dd HH:mm:ss");

      StringBuffer strBody = new StringBuffer();
      strBody.append("\tobjid = '").append(strObjId).append("', \n");
      strBody.append("\tlast_modify = '").append(strLastModify).append("', \n");
      strBody.append("\tschema_rev = ").append(getSchemaRev()).append(", \n");
      strBody.append("\tdb_rev = ").append(getDbRev()).append(", \n");
      strBody.append("\tcust_int_sch_rev = ").append(getCustIntSchRev()).append(", \n");
      strBody.append("\tcust_schema_rev = '").append(strCustSchemaRev).append("', \n");
      strBody.append("\tflags = ").append(getFlags()).append(", \n");
      strBody.append("\tclarify_schema_date = '").append(strClarifySchemaDate).append("', \n");
      strBody.append("\tcust_schema_date = '").append(strCustSchemaDate).append("', \n");
      strBody.append("\tdatabase_id = '").append(strDatabaseId).append("' \n\n");
    return strBody.toString();
  }
  
  
}
