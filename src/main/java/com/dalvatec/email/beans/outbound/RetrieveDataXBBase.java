/*
 * Abstract base for beans that gather the parts of an outgoing e-mail from stored records.
 * Subclasses fill the protected address vectors and the subject, text, priority and charset
 * fields, mostly through the init and parseAddress helpers. getEmailMessage then copies these
 * fields into the EmailMessage that preExecute creates. preExecute also loads a
 * win32_lcid-to-charset lookup into the static LOCALE_MAP, which every instance shares.
 * getEmailMessage, toString and initMimeCharset depend on preExecute having run first.
 */
package com.dalvatec.email.beans.outbound;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.email.beans.EmailXBBase;
import com.dalvatec.email.common.EmailConst;
import com.dalvatec.email.common.EmailUtils;
import com.dalvatec.email.common.EmailVOFactory;
import com.dalvatec.email.vo.EmailAddress;
import com.dalvatec.email.vo.EmailAttachment;
import com.dalvatec.email.vo.EmailMessage;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

public abstract class RetrieveDataXBBase extends EmailXBBase {

  private static final String FLD_OBJID = "objid";

  private static final String TABLE_LOCALE = "locale";

  private static final String FLD_WIN32_LCID = "win32_lcid";

  private static final String FLD_CHARSET = "charset";

  // Default address separator. A name that contains "," such as
  // "Country, The World Excluding United States" is split by it;
  // use the parseAddress with a separator in that case.
  private static final String ADDRESS_SEPARATOR = ",";

  protected EmailMessage m_EmailMessage;

  protected String m_strObjId;

  protected String m_strMimeCharset = EmailConst.DEF_MIME_CHAR_SET;

  /**
   * Kept unless initPriority receives a non-empty value.
   */
  protected int m_nPriority = 3; 

  protected Vector m_vToAddress = new Vector();
  protected Vector m_vFromAddress = new Vector();
  protected Vector m_vCcAddress = new Vector();
  protected Vector m_vBccAddress = new Vector();
  protected String m_strSubject = "";
  protected String m_strText = "";
  protected Vector m_vAttachment = new Vector(); // EmailAttachment vector

  // key - win32_lcid, value - charset
  protected static HashMap LOCALE_MAP;

  protected void preExecute(BoContext boContext) {
    super.preExecute( boContext);
    // getEmailMessage later fills this same message object, so it must exist before any subclass
    // output is collected.
    m_EmailMessage = EmailVOFactory.createEmailMessage( boContext);
    initLocaleMap( boContext);
  }

  /**
   * Setting the objid of the record to retrieve.
   * @param strObjId
   */
  public void setObjId(String strObjId) {
    m_strObjId = strObjId;
  }

  protected void initLocaleMap( BoContext boContext) {
    // The class-wide lock means concurrent first calls load the map only once; calls after a
    // successful load only test for null.
    synchronized( RetrieveDataXBBase.class) {
      if( null == LOCALE_MAP) {
        BoContext lboContext = null;

        try {
          // The map is assigned only after the query succeeds, so if the load fails, later calls
          // find it null and load it again.
          HashMap localeMap = new HashMap();
          // The query runs in a separate context taken from the session, which the finally block
          // releases even when the query throws; if a win32_lcid repeats, the last row read wins.
          lboContext = boContext.getSession().createBoContext();
          Generic boLocale = lboContext.createGenericBO( TABLE_LOCALE);
          boLocale.setDataFields( FLD_WIN32_LCID
                                  + "," + FLD_CHARSET);
          boLocale.query();
          boLocale.moveFirst();
          while( !boLocale.getEOF()) {
            localeMap.put( boLocale.toString( FLD_WIN32_LCID),
                            boLocale.toString( FLD_CHARSET));
            boLocale.moveNext();
          }
          LOCALE_MAP = localeMap;
        }
        finally {
          if( null != lboContext)
            lboContext.release();
        }
      }
    }
  }

/**
  Creates a EmailAttachment object out of attachment.
  @param strFullFilePath The full path of the attachment file.
  @param strDescription The description of the attachment file.
  @param strMimeType The mime type of the attachment.
  @return EmailAttachment The object that represents the attachment file.
*/
  protected EmailAttachment getAttachment( BoContext boContext, String strFullFilePath, String strDescription, String strMimeType) {
    String strMethodName = "RetrieveDataXBBase:getAttachment";

    try {
      // For example, "/data/docs/../att/report.pdf" gives the name "report.pdf" and the directory
      // "/data/att"; getCanonicalFile resolves such segments and may throw IOException, which is
      // rethrown as a CboError.
      File file = new File( strFullFilePath);
      return EmailVOFactory.createEmailAttachment( boContext,
                                                   file.getName(),
              file.getCanonicalFile().getParent(),
                                                   strDescription, strMimeType);
    }
    catch( IOException ioe) {
      throw getCboError( strMethodName, ioe);
    }
  }

  protected Vector parseAddress( BoContext boContext, 
                                 String strAddresses) {
    return parseAddress( boContext, strAddresses, ADDRESS_SEPARATOR);
   
  }

  protected Vector parseAddress( BoContext boContext, 
                                 String strAddresses, String strSeperator) {
    // Null entries in the array are dropped, and a null array yields an empty vector, so callers
    // can store the result directly.
    Vector vAddress = new Vector();
    EmailAddress AddressVOArray[] = 
      EmailUtils.parseAddress( boContext, strAddresses, strSeperator);

    if( null != AddressVOArray) {
      for( int nIndex = 0; nIndex < AddressVOArray.length; nIndex++)
        if( null != AddressVOArray[nIndex])
          vAddress.add( AddressVOArray[nIndex]);
    }

    return vAddress;
  }

  EmailAddress[] getEmailAddress( Vector vAddress) {
    return (EmailAddress[])vAddress.toArray( new EmailAddress[vAddress.size()]);
  }

  EmailAttachment[] getEmailAttachment( Vector vAttachment) {
    return (EmailAttachment[])vAttachment.toArray( 
             new EmailAttachment[vAttachment.size()]);
  }

  public EmailMessage getEmailMessage() {
    // Each call rebuilds the arrays from the current vectors, so the message reflects changes made
    // since the last call.
    m_EmailMessage.setToAddress( getEmailAddress( m_vToAddress));
    m_EmailMessage.setCcAddress( getEmailAddress( m_vCcAddress));
    m_EmailMessage.setBccAddress( getEmailAddress( m_vBccAddress));
    m_EmailMessage.setFromAddress( getEmailAddress( m_vFromAddress));
    m_EmailMessage.setAttachment( getEmailAttachment( m_vAttachment));
    m_EmailMessage.setCharset( m_strMimeCharset);
    m_EmailMessage.setPriority( m_nPriority);
    m_EmailMessage.setSubject( m_strSubject);
    m_EmailMessage.setText( m_strText);
    // The html body is always derived from the plain text: toHtmlString escapes it and
    // getDefaultHtmlText wraps it; no separate html text is kept here.
    String strHtmlText = EmailUtils.toHtmlString( m_strText);
    m_EmailMessage.setHtmlText( EmailUtils.getDefaultHtmlText( strHtmlText));

    return m_EmailMessage;
  }

  public String toString() {
    StringBuffer strBuffer = new StringBuffer();
    strBuffer.append( FLD_OBJID + "=" + m_strObjId).append( "\n");
    strBuffer.append( m_EmailMessage.toString());

    return strBuffer.toString();
  }

  /**
   * A null argument keeps the previous value, which starts as an empty string.
   */
  protected void initText( String strText) {
    if( null != strText)
      m_strText = strText;
  }

  /**
   * A null argument keeps the previous value, which starts as an empty string.
   */
  protected void initSubject( String strSubject) {
    if( null != strSubject)
      m_strSubject = strSubject;
  }

  /**
   * A null or empty value keeps the default of 3; any other value is parsed as a decimal integer,
   * and a non-numeric one makes new Integer throw NumberFormatException.
   */
  protected void initPriority( String strPriority) {
    if( null != strPriority && 0 != strPriority.length())
      m_nPriority = new Integer( strPriority).intValue();
  }

  /**
   * An unknown locale id keeps the current charset; LOCALE_MAP must already be loaded by
   * preExecute, otherwise this lookup throws NullPointerException.
   */
  protected void initMimeCharset( String strLCID) {
    if( LOCALE_MAP.containsKey( strLCID))
      m_strMimeCharset = 
        (String) LOCALE_MAP.get( strLCID);
  }
}
