/*
 * Adds data for one contact to an UpdateIndividual event document: salutation, language reference
 * id, contact mode, time zone and web user login names. The contact BO is built from the objid in
 * the document, and preference, web_user and primary-site contact_role BOs are attached to it as
 * children. A single bulk query fills all of them. The time zone then comes from a chain of
 * separate queries, from contact_role to address to time_zone, where each step runs only when the
 * previous link is non-empty.
 */
package com.dalvatec.pag.daevt;

import mellano.core.logging.LogLevel;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Generic;
import com.dalvatec.daevtpub.IClarifyEventInfo;
import com.dalvatec.daevtpub.IClarifyService;

import org.jdom.Document;
import org.jdom.Element;

public class UpdateIndividualDataCollector extends EventDataCollector
{
  protected Generic m_contactBo;
  protected Generic m_preferenceBo;
  protected Generic m_webUserBo;
  protected Generic m_contactRoleBo;
  protected Generic m_addressBo;
  protected Generic m_timeZoneBo;

  public String getJmsMessageType()
  {
    return "UpdateIndividual";
  }

  /**
   * Returns an empty string on every path, because the work is done on dom. Nothing is read when
   * there is no document or no contact objid. An error is logged and rethrown as a
   * RuntimeException.
   */
  public String fetchExtraInfo( IClarifyService clfyService, IClarifyEventInfo evtInfo, Document dom )
  {
    if ( dom == null )
    {
      return "";
    }

    String contactObjid = domGetFieldValue( dom, "contact", null, "objid" );
    if ( contactObjid == null )
    {
      return "";
    }

    BoContext clfyFormCtx = null;

    try
    {
      clfyFormCtx = clfyService.getClarifySession().createFormContext();
      // The child BOs take m_contactBo as their parent, so it must be set up first, and every
      // child must exist before the bulk query.
      setupContactBo( clfyFormCtx, contactObjid );
      setupPreferenceBo( clfyFormCtx, m_contactBo );
      setupWebUserBo( clfyFormCtx, m_contactBo );
      setupContactRoleBo( clfyFormCtx, m_contactBo );

      // The preference, web_user and contact_role BOs are read below without a query of their own.
      // They depend on this bulk query through their parent.
      m_contactBo.getBulk().query();

      // Add additional contact data
      String ref_id = boGetFieldValue( m_contactBo, "salutation" );
      Element elmContact = domGetObjectNode( dom, "contact", contactObjid );
      domAddFieldNode( elmContact, "salutation_ref_id", ref_id );

      ref_id = boGetChoiceRefId( m_contactBo, "cont_lang2hgbst_elm" );
      domAddFieldNode( elmContact, "language_ref_id", ref_id );

      // Added contact mode
      ref_id = boGetFieldValue( m_preferenceBo, "subtype_refid" );
      // contact_mode holds the preference's subtype_refid field.
      domAddFieldNode( elmContact, "contact_mode", ref_id );

      //set time zone
      String timeZone = null;
      // The address link is read from the contact_role BO, which its filter limits to
      // primary_site=1, so only the primary site's address can supply the time zone.
      String cont_role2addr = boGetFieldValue( m_contactRoleBo, "contact_role2address" );
      if ( cont_role2addr != null && !cont_role2addr.isEmpty() )
      {
        setupAddressBo( clfyFormCtx, cont_role2addr );
        // The address and time zone BOs are outside the bulk query, so each needs its own query.
        m_addressBo.query();

        String addr2time_zone = boGetFieldValue( m_addressBo, "address2time_zone" );
        if ( addr2time_zone != null && !addr2time_zone.isEmpty() )
        {
          setupTimeZoneBo( clfyFormCtx, addr2time_zone );
          m_timeZoneBo.query();

          timeZone = boGetFieldValue( m_timeZoneBo, "java_timezone_id" );
        }
      }

      // The time_zone node is always added. Its value is null when the role, the address or the
      // address's time zone link is missing.
      domAddFieldNode( elmContact, "time_zone", timeZone );

      // Add  web user data
      Element elmLogData = dom.getRootElement();
      // Adds login_name for each web user row linked to this contact through contact2web_user.
      domAddObjectNodes( elmLogData, m_webUserBo, null, new String[] { "login_name" }, null, "contact", contactObjid, "contact2web_user" );
    }
    catch ( Exception e )
    {
      LOGGER.log( LogLevel.SEVERE, "fetchExtraInfo(): Error: " + e.getMessage() );
      if ( e instanceof RuntimeException )
      {
        throw (RuntimeException) e;
      }
      else
      {
        throw new RuntimeException( e );
      }
    }
    finally
    {
      // Released on every exit from the try block, failures included. It is null only if creating
      // it failed.
      if ( clfyFormCtx != null )
      {
        clfyFormCtx.release();
      }
    }

    return "";
  }

  /**
    * Setup the BO for contact.
    * 
    * @param clfyFormCtx - The context for creating CBOs
    */
  protected void setupContactBo( BoContext clfyFormCtx, String contactObjid )
  {
    if ( contactObjid == null || contactObjid.isEmpty() )
    {
      throw new CboError( "Missing required inputs", null );
    }

    m_contactBo = clfyFormCtx.createGenericBO( "contact" );
    m_contactBo.setDataFields( "*" );
    m_contactBo.setFilter( "objid = " + contactObjid );
  }

  protected void setupPreferenceBo( BoContext clfyFormCtx, Generic contactBo )
  {
    if ( contactBo == null )
    {
      throw new CboError( "Missing required inputs", null );
    }

    m_preferenceBo = clfyFormCtx.createGenericBO( "preference" );
    m_preferenceBo.setDataFields( "*" );
    m_preferenceBo.setParentBO( contactBo );
    m_preferenceBo.setParentRelation( "contact2preference" );
  }

  protected void setupWebUserBo( BoContext clfyFormCtx, Generic contactBo )
  {
    if ( contactBo == null )
    {
      throw new CboError( "Missing required inputs", null );
    }

    m_webUserBo = clfyFormCtx.createGenericBO( "web_user" );
    m_webUserBo.setDataFields( "*" );
    m_webUserBo.setParentBO( contactBo );
    m_webUserBo.setParentRelation( "contact2web_user" );
  }

  protected void setupContactRoleBo( BoContext clfyFormCtx, Generic contactBo )
  {
    if ( contactBo == null )
    {
      throw new CboError( "Missing required inputs", null );
    }

    m_contactRoleBo = clfyFormCtx.createGenericBO( "contact_role" );
    m_contactRoleBo.setDataFields( "*" );
    // Narrows the contact's roles to the primary site before the parent relation is applied.
    m_contactRoleBo.setFilter( "primary_site=1" );
    m_contactRoleBo.setParentBO( contactBo );
    m_contactRoleBo.setParentRelation( "contact2contact_role" );
  }

  protected void setupAddressBo( BoContext clfyFormCtx, String addrObjid )
  {
    if ( addrObjid == null || addrObjid.isEmpty() )
    {
      throw new CboError( "Missing required inputs", null );
    }

    m_addressBo = clfyFormCtx.createGenericBO( "address" );
    m_addressBo.setDataFields( "*" );
    // An address objid of 42 gives the filter "objid = 42".
    m_addressBo.setFilter( "objid = " + addrObjid );
  }

  protected void setupTimeZoneBo( BoContext clfyFormCtx, String tzObjid )
  {
    if ( tzObjid == null || tzObjid.isEmpty() )
    {
      throw new CboError( "Missing required inputs", null );
    }

    m_timeZoneBo = clfyFormCtx.createGenericBO( "time_zone" );
    m_timeZoneBo.setDataFields( "*" );
    m_timeZoneBo.setFilter( "objid = " + tzObjid );
  }
}
