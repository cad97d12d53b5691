package com.dalvatec.email.beans.outbound;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.email.beans.EmailXBBase;
import com.dalvatec.email.common.EmailConst;
import com.dalvatec.email.common.EmailUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.log.LogSystem;

/**
 * @exclude
 * <code>ProcessEmailTemplateXB</code> processes or reformats the
 * data in specific format using external library, Velocity.
 */
public class ProcessEmailTemplateXB extends EmailXBBase{

  public static final String DEFAULT_ACTION = "Default";

  public static final String TAG_ACTION = "Action";

  public static final String ATTR_NAME = "Name";

  // This map stores FileName (key) - EmailTemplateReader (value) pair.
  static HashMap TEMPLATE_MAP = new HashMap();

  // This map stores FileName (key) - CheckSum (value) pair.
  static HashMap CHECKSUM_MAP = new HashMap();

  /**
   * Time of the most recent checksum read for any template file. Each file's interval is timed
   * separately in TIME_CHECK_MAP.
   */
  static long LAST_TIME_CHECK = System.currentTimeMillis();

  // This map stores FileName (key) - time of last checksum read (value) pair.
  static HashMap TIME_CHECK_MAP = new HashMap();

  static long DEF_INTERVAL_TO_CHECK_CHECKSUM = 1000 * 60; // 1 min

  /**
   * Interval in milliseconds. Any value of zero or below turns checksum checks off, and readers
   * stay cached by file name. It stays -2 until the config item has been read.
   */
  static long INTERVAL_TO_CHECK_CHECKSUM = -2;

  protected String m_strFileName;

  protected String m_strSubject;

  protected String m_strText;

  protected String m_strCharset = EmailConst.DEF_MIME_CHAR_SET;

  protected String m_strAction;

  protected HashMap m_MergedContentMap;

  protected HashMap m_MergedDefaultContentMap;

  protected HashMap m_ValueMap;
  
  /**
    This is a default constructor of the class.
  */
  public ProcessEmailTemplateXB() {
    m_MergedContentMap = new HashMap();
    m_MergedDefaultContentMap = new HashMap();

    m_ValueMap = new HashMap();
  }

  /**
    Sets the full qualified path name of the template file.

    @param strFileName the full qualified path name of the template file.
  */
  public void setTemplateFileName( String strFileName) {
    m_strFileName = strFileName;
  }

  public void setSubject( String strSubject) {
    m_strSubject = strSubject;
  }

  public void setText( String strText) {
    m_strText = strText;
  }

  public void setCharset( String strCharset) {
    if( isValidString( strCharset))
      m_strCharset = strCharset;
  }

  // Does nothing.
  public void setCharset() {
  }

  // Does nothing.
  public void setValueMap() {
  }

  /**
    Adds all key-value pairs of the given map to the value map.
    Note that the key should not containes any of the followings:
    (a) Velocity keywords, such as $,},(, #, % @
    (b) any spaces.

    @param map The values to add; null is ignored.
  */
  public void setValueMap( HashMap map) {
    if( null != map)
      m_ValueMap.putAll( map);
  }

  /**
    Returns the merged subject, else the merged default subject,
    else the subject that was set.
  */
  public String getSubject() {
    // Lookup order is the merged subject, then the merged default subject, then the subject that
    // was set.
    String strSubject = (String)m_MergedContentMap.get( "Subject");
    if( null == strSubject)
      strSubject = (String)m_MergedDefaultContentMap.get( "Subject");
    if( null == strSubject)
      strSubject = m_strSubject;
    return strSubject;
  }

  /**
    Returns the merged text, else the text that was set.
  */
  public String getText() {
    String strText = (String)m_MergedContentMap.get( "Text");
    if( null == strText)
      strText = m_strText;
    return strText;
  }

  /**
    Returns the merged html text, else the text converted to
    the default html text.
  */
  public String getHtmlText() {
    String strHtmlText = (String)m_MergedContentMap.get( "HtmlText");
    // The text is HTML-escaped before it is wrapped, so plain text shows literally in the HTML
    // part.
    if( null == strHtmlText && null != getText()) {
      String strText = getText();
      strText = EmailUtils.toHtmlString( strText);
      strHtmlText = EmailUtils.getDefaultHtmlText( strText);
    }
    return strHtmlText;
  }

  /**
    Sets the name of the template action to merge.
    If no action is set, nothing is merged.

    @param strAction The action name.
   */
  public void setAction( String strAction) {
    m_strAction = strAction;
  }

  /**
    Executes the XB: reads the template and merges it with
    the values. The results are available through getSubject,
    getText and getHtmlText.
  */
  protected void executeImpl(BoContext boContext) {
    String strMethodName = "EmailTemplateProcessorXB::executeImpl";
    Session session = boContext.getSession();
    init( session);

    try {
      if( !isValidString( m_strFileName))
        throw new CboError( session, strMethodName, 
                            "EMAIL_NO_TEMPLATE_FILE", new String[0]);

      // These values are put after any map given to setValueMap, so the keys "Subject", "Text" and
      // "Charset" always hold the set values. A null subject or text becomes "".
      initDefaultValues();

      // merge data
      merge( boContext);
    }
    catch( CboError cboError) {
      // Rethrown as it is, so the catch below does not wrap it into a generic error.
      throw cboError;
    }
    catch( Exception e) {
      throw new CboError( strMethodName, -1, e.toString());
    }
  }

  protected void initDefaultValues() {
    m_ValueMap.put( "Subject", m_strSubject);
    m_ValueMap.put( "Text", m_strText);
    if( null == m_ValueMap.get( "Text")) m_ValueMap.put( "Text", "");
    if( null == m_ValueMap.get( "Subject")) m_ValueMap.put( "Subject", "");

    m_ValueMap.put( "Charset", m_strCharset);
  }
  
   /** 
    Reads the template, merges it with the value map, and 
    stores the results in the member field.
  */ 
  private void merge( BoContext boContext) {
    // get reader
    EmailTemplateReader reader = 
      getTemplateReader( m_strFileName, boContext.getSession());

    // Cleared on every run, so a run without an action does not return results left from a
    // previous merge.
    m_MergedContentMap.clear();
    m_MergedDefaultContentMap.clear();

    HashMap mergedMap = null;
    // With no action nothing is merged, and the getters fall back to the values that were set.
    if( isValidString( m_strAction)) {
      // merge to src
      mergedMap = merge_i( boContext, reader, m_ValueMap,
                           m_strAction);
    }
    if( null != mergedMap)
      m_MergedContentMap.putAll( mergedMap);
  }

  protected void preMerge( BoContext boContext, HashMap valueMap) {
  }

  protected void postMerge( BoContext boContext, HashMap mergedMap) {
  }

  private HashMap merge_i( BoContext boContext,
                           EmailTemplateReader reader,
                           HashMap  valueMap, String strAction) {

    preMerge( boContext, valueMap);
    HashMap mergedMap = merge( boContext, reader, valueMap, strAction);
    postMerge( boContext, mergedMap);    

    return mergedMap;
  } 

  /**
    Merges the values with the template of the given action.
    @param boContext The BoContext from application
    @param reader The template
    @param valueMap The values to merge
    @param strAction The action name
    @return HashMap of merged contents
  */
  private HashMap merge( BoContext boContext, EmailTemplateReader reader,
                         HashMap valueMap, String strAction) {

    String strMethodName = "EmailTemplateProcessorXB:merge";

    if( !isValidString( strAction)) {
      throw new CboError( boContext.getSession(), strMethodName, 
                          "EMAIL_NO_ACTION_NAME", 
                          new String[]{ m_strFileName});
    }

    if( null == reader || null == valueMap)
      throw new CboError( strMethodName, -1, 
                          "reader or valuemap or strAction not specified");

    // A new engine is built and initialised for each merge.
    VelocityEngine ve = getVelocityEngine();
    HashMap mergedMap = new HashMap();

    Throwable throwable = null;

    try {
      // get template for specfied strAction
      HashMap mailTmplMap = reader.getTemplateValues( TAG_ACTION, ATTR_NAME,
                                                      strAction);

      // If the action has no template values, the result is an empty map and the getters fall
      // back.
      if( null != mailTmplMap) {
        Iterator iterator = mailTmplMap.keySet().iterator();
        String strKey = null;
        String strValue = null;
        StringWriter writer = null;
        String strLog = getClass().getName();
        VelocityContext ctx = null;

        while( iterator.hasNext()) {
          strKey = (String)iterator.next();
          strValue = (String)mailTmplMap.get( strKey);

          // writer will be used to store merged value.
          writer = new StringWriter();
          // add all value from valueMap first
          ctx = buildVelocityContext( valueMap, strKey.equals( "HtmlText"));
          // The class name is only the log tag Velocity uses when it reports errors in this
          // template string.
          ve.evaluate( ctx, writer, strLog, strValue);
          mergedMap.put( strKey, writer.toString());
        } // while
      }
    }
    catch( ResourceNotFoundException rnfe) {
      throw getCboError( strMethodName, rnfe);
    }
    catch( MethodInvocationException mie) {
      throw getCboError( strMethodName, mie);
    }
    catch( IOException ioe) {
      throw getCboError( strMethodName, ioe);
    }
    catch( ParseErrorException pee) {
      throw getCboError( strMethodName, pee);
    }

    return mergedMap;
  }

  /**
    @param valueMap
    @param bIsHtml
  */
  private VelocityContext buildVelocityContext( HashMap valueMap,
                                                boolean bIsHtml) {
    VelocityContext ctx = new VelocityContext();
    String strValue = null;
    if( null != valueMap) {
      Iterator iterator = valueMap.keySet().iterator();
      String strKey = null;
      Object val = null;
      while( iterator.hasNext()) {
        strKey = (String) iterator.next();
        val = valueMap.get( strKey);

        // Add to ctx if val is String.
        // For html content strValue is converted to Html format.
        if ( val instanceof String){
          strValue = (String)val;
          if( bIsHtml)
            strValue = EmailUtils.toHtmlString( strValue);
          ctx.put( strKey, strValue);
        }
      } // while

    }

    return ctx;
  }

  /**
    @return Velocity Engine
  */
  private VelocityEngine getVelocityEngine() {
    VelocityEngine ve = null;
    String strMethodName = "EmailTemplateProcessor:getVelocityEngine";

    try {
      ve = new VelocityEngine();
      // Velocity's log output goes to VelocityLogger. The empty macro library means no macro file
      // is loaded.
      ve.setProperty( "runtime.log.logsystem", new VelocityLogger());
      ve.setProperty( "velocimacro.library", "");
      ve.init();
    }
    catch( Exception e) {
      throw getCboError( strMethodName, e);
    }

    return ve;
  }

  /**
    @param strFileName
    @param session
    @return CheckSum Value
  */
  private static long getCheckSum( String strFileName, Session session) {
    String strMethodName = "ProcessEmailTemplateXB:getCheckSum";
    try {
      return EmailUtils.getChecksum( strFileName);
    }
    catch( Exception e) {
      throw EmailXBBase.getCboError( strMethodName, e, session);
    }
  }

  /**
   * Replaces any reader already cached for this file name.
   */
  private static synchronized EmailTemplateReader createTemplateReader( String strFileName, Session session) {

    EmailTemplateReader reader = null;

    reader = new EmailTemplateReader( session);
    reader.initialize( strFileName);

    TEMPLATE_MAP.put( strFileName, reader);

    return reader;
  }

  /**
    Retrieves the cached EmailTemplateReader if the check sum is same as
    the previous one. Create a new EmailTemplateReader otherwise.
    @param strFileName
    @param session
    @return EmailTemplateReader
  */
  private static synchronized EmailTemplateReader getTemplateReader( String strFileName, Session session) {
    EmailTemplateReader reader = null;

    // Retrieve the checksum interval from the config items.
    retrieveCheckSumInterval( session);

    if( INTERVAL_TO_CHECK_CHECKSUM > 0) {
      reader = getTemplateReaderUsingCheckSum( strFileName, session);
    }
    else { // No checksum checks.
      reader = (EmailTemplateReader)TEMPLATE_MAP.get( strFileName);

      if( null == reader)
        reader = createTemplateReader( strFileName, session);
    }

    return reader;
  }

  private static synchronized EmailTemplateReader getTemplateReaderUsingCheckSum( String strFileName, Session session) {
    EmailTemplateReader reader = null;

    Long lCheckSum = (Long)CHECKSUM_MAP.get( strFileName);
    long lCurrCheckSum = -1;

    if( null != lCheckSum)
      lCurrCheckSum = lCheckSum.longValue();

    long lNewCheckSum = -1;
    // -1 means no checksum is recorded yet, so the first call for a file always reads the checksum
    // and creates a reader.
    if( -1 != lCurrCheckSum) {
      long lCurrTime = System.currentTimeMillis();
      Long lLastCheck = (Long)TIME_CHECK_MAP.get( strFileName);
      long lLastTime = (null != lLastCheck) ? lLastCheck.longValue() : LAST_TIME_CHECK;
      if( lCurrTime > lLastTime + INTERVAL_TO_CHECK_CHECKSUM
          && INTERVAL_TO_CHECK_CHECKSUM > 0) {
        lNewCheckSum = getCheckSum( strFileName, session);
        TIME_CHECK_MAP.put( strFileName, new Long( lCurrTime));
        LAST_TIME_CHECK = lCurrTime;
      }
      else {
        lNewCheckSum = lCurrCheckSum;
      }
    }
    else {
      lNewCheckSum = getCheckSum( strFileName, session);
      TIME_CHECK_MAP.put( strFileName, new Long( System.currentTimeMillis()));
    }

    // A changed checksum, or the first one read, creates and caches a new reader. Otherwise the
    // cached reader is reused.
    if( lNewCheckSum != lCurrCheckSum) {
      reader = createTemplateReader( strFileName, session);
      CHECKSUM_MAP.put( strFileName, new Long( lNewCheckSum));
    }
    else {
      reader = (EmailTemplateReader)TEMPLATE_MAP.get( strFileName);
    }

    return reader;
  }

  /* checkSum Interval
   *  If checksum interval config value is not present then
   *  the previous interval is kept.
   */
  private static synchronized void retrieveCheckSumInterval( Session session) {

    // The config value is in seconds; for example, 60 is stored as 60000 ms. If the item is
    // absent, the previous interval is kept, and a set interval is never reset.
    Integer iVal = (Integer)session.getItem( "Config_itm.EMAIL_INTERVAL_TO_CHECK_CHECKSUM.i_value");
    if( null != iVal)
      INTERVAL_TO_CHECK_CHECKSUM = iVal.intValue() * 1000; // store in milisecond

    return;
  }

  class VelocityLogger implements LogSystem {
    /**
      @param rsvc
    */
    public void init( RuntimeServices rsvc) {
    }

    /**
      @param nLevel
      @param strMessage
    */
    public void logVelocityMessage( int nLevel, String strMessage) {
      // Only level 3, Velocity's error level, is traced. Debug, info and warning messages are
      // dropped.
      if( 3 == nLevel)
        trace( strMessage);
    }
  } // inner class
}
