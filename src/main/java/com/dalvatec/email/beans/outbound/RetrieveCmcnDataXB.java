/*
 * Loads one communication record by objid, together with its cc address roles and their e-mail
 * address rows, and fills the base class's message fields from them. executeImpl builds a chain of
 * three business objects (communication, role, address), links each child to its parent through a
 * relation, and runs one bulk query from the communication. postExecute then reads the queried
 * rows into the from, to and cc addresses, attachments, subject, text, priority and charset. The
 * objid must be set before execution, because both query filters are built from it.
 */
package com.dalvatec.email.beans.outbound;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.Communication;
import com.dalvatec.cbo.DocInst;
import com.dalvatec.cbo.Generic;
import com.dalvatec.email.common.EmailUtils;
import com.dalvatec.email.common.EmailVOFactory;
import com.dalvatec.email.vo.EmailAddress;
import com.dalvatec.email.vo.EmailAttachment;

public class RetrieveCmcnDataXB extends RetrieveDataXBBase {

  private static final String BO_CMCN = 
    "com.dalvatec.cbo.Communication";
  private static final String FLD_OBJID = "objid";
  private static final String FLD_TO_ADDRESS = "to_list";
  private static final String FLD_FROM_ADDRESS = "from_address";
  private static final String FLD_SUBJECT = "title";
  private static final String FLD_TEXT = "text";
  private static final String FLD_PRIORITY = "priority";
  private static final String FLD_GEN = "gen";

  private static final String TABLE_COM_ROLE = "edr_com_role";
  private static final String FLD_ROLE_TYPE = "role_type";
  private static final String REL_CMCN_TO_COM_ROLE = "cmcn2edr_com_role";
  private static final String REL_COM_ROLE_TO_CMCN = "edr_role2communication";

  private static final String TABLE_E_ADDRESS = "e_addr";
  private static final String FLD_CC_ADDRESS = "e_num";
  private static final String REL_COM_ROLE_TO_ADD = "edr_role2e_addr";

  private static final String FLD_FILE_PATH = "path";
  private static final String FLD_FILE_DESC = "description";
  private static final String FLD_FILE_MIME_TYPE = "mime_type";

  // Default separator of the addresses in CMCN data
  public static final String DEF_CMCN_MAIL_ADD_SEP = ";";

  protected Communication m_boCommunication;

  protected Generic m_boEAddrComRole;

  protected Generic m_boEAddr;

  /**
   * createBO must run before query, because query sets filters on the business objects that
   * createBO assigns.
   */
  protected void executeImpl( BoContext boContext) {
    init( boContext.getSession());
    createBO( boContext);
    query( boContext);
  }

  /**
   * Runs after the base class's postExecute; the gen field is passed to initMimeCharset as the
   * locale id used to look up the charset.
   */
  protected void postExecute(BoContext boContext) {
    super.postExecute( boContext);
    initAddress( boContext);
    initAttachment( boContext);
    initSubject( m_boCommunication.toString( FLD_SUBJECT));
    initText( m_boCommunication.toString( FLD_TEXT));
    initPriority( m_boCommunication.toString( FLD_PRIORITY));
    initMimeCharset( m_boCommunication.toString( FLD_GEN));
  }

  /**
   * The role object is linked under the communication and the address object under the role
   * through the named relations; only the communication requests all its data fields ("*").
   */
  private void createBO( BoContext boContext) {
    m_boCommunication = (Communication)boContext
      .createBO( BO_CMCN);
    m_boCommunication.setDataFields( "*");

    m_boEAddrComRole = boContext.createGenericBO( TABLE_COM_ROLE);
    m_boEAddrComRole.setDataFields( FLD_ROLE_TYPE);
    m_boEAddrComRole.setParentRelation( REL_CMCN_TO_COM_ROLE);
    m_boEAddrComRole.setParentBO( m_boCommunication);
    
    m_boEAddr = boContext.createGenericBO( TABLE_E_ADDRESS);
    m_boEAddr.setDataFields( FLD_CC_ADDRESS);
    m_boEAddr.setParentRelation( REL_COM_ROLE_TO_ADD);
    m_boEAddr.setParentBO( m_boEAddrComRole);
  }

  private void query( BoContext boContext) {
    // The communication filter and the role's related filter use the same objid, so the roles read
    // later belong to this communication.
    m_boCommunication.setFilter( "objid=" + m_strObjId);
    // role type 2: cc addresses
    m_boEAddrComRole.setFilter( FLD_ROLE_TYPE + "=2");
    m_boEAddrComRole.setFilterRelated( REL_COM_ROLE_TO_CMCN 
                                       + ";" 
                                       + FLD_OBJID + "=" + m_strObjId);
    // The hooks run immediately before and after the single bulk query, so a subclass can adjust
    // filters or inspect results there.
    preQueryHook( boContext);
    m_boCommunication.getBulk().query();
    postQueryHook( boContext);
  }

  protected void preQueryHook( BoContext boContext) {
  }
 
  protected void postQueryHook( BoContext boContext) {
  }

  private void initAddress( BoContext boContext) {
    // The separator comes from the CMCN_MAIL_ADD_SEP setting, with ";" as the default, and is
    // passed to parseAddress for both the from field and the to field.
    String strSep = EmailUtils.getAddressSeparator( boContext.getSession(),
           "CMCN_MAIL_ADD_SEP", DEF_CMCN_MAIL_ADD_SEP);

    m_vFromAddress = parseAddress( boContext,
                                   m_boCommunication.toString( FLD_FROM_ADDRESS), strSep);

    m_vToAddress = parseAddress( boContext, 
                                 m_boCommunication.toString( FLD_TO_ADDRESS), strSep);

    // Both objects are rewound before the loop; each role row adds an address built from the e_num
    // field of the address object, and a null from the factory is skipped.
    m_boEAddrComRole.moveFirst();
    m_boEAddr.moveFirst();
    EmailAddress address = null;
    while( !m_boEAddrComRole.getEOF()) {
      address = EmailVOFactory.createEmailAddress(
        boContext, m_boEAddr.toString( FLD_CC_ADDRESS));
      if( null != address)
        m_vCcAddress.add( address);
      m_boEAddrComRole.moveNext();
    }
  }

  /**
   * Path and mime type come from the attachment's doc path record, while the description comes
   * from the attachment record itself; attachments for which getAttachment returns null are left
   * out.
   */
  private void initAttachment( BoContext boContext) {
    DocInst boDocInst = m_boCommunication.getAttachment();
    String strPath = null;
    String strDesc = null;
    String strType = null;
    EmailAttachment attachment = null;

    boDocInst.moveFirst();
    while( !boDocInst.getEOF()) {
      strPath = boDocInst.getDocPath().toString( FLD_FILE_PATH);
      strDesc = boDocInst.toString( FLD_FILE_DESC);
      strType = boDocInst.getDocPath().toString( FLD_FILE_MIME_TYPE);
      attachment = getAttachment( boContext, strPath, strDesc, strType);
      if( null != attachment)
        m_vAttachment.add( attachment);
      boDocInst.moveNext();
    }
  }

}
