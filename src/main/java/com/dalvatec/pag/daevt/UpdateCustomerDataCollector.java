/*
 * Adds Clarify data to an UpdateCustomer event document: the customer's type and subtype reference
 * ids, its contacts, its organizations and, when one is linked, its market record. fetchExtraInfo
 * opens a form context and builds a customer BO filtered by objid. It attaches contact and bus_org
 * BOs as children, runs one bulk query, then appends fields and object nodes to the DOM. The setup
 * methods hand their BOs to fetchExtraInfo through the instance fields, so every setup call must
 * come before the query that uses its BO.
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

public class UpdateCustomerDataCollector extends EventDataCollector
{
  protected Generic m_busorgBo;
  protected Generic m_contactBo;
  protected Generic m_customerBo;
  protected Generic m_bohBeBo;

  public String getJmsMessageType()
  {
    return "UpdateCustomer";
  }

  /**
   * Does its work only by adding nodes to dom. Every path returns an empty string, including the
   * early exits when there is no document or no customer objid. A failure is logged and rethrown
   * as a RuntimeException, with checked exceptions wrapped.
   */
  public String fetchExtraInfo( IClarifyService clfyService, IClarifyEventInfo evtInfo, Document dom )
  {
    if ( dom == null )
    {
      return "";
    }

    String customerObjid = domGetFieldValue( dom, "customer", null, "objid" );
    if ( customerObjid == null )
    {
      return "";
    }

    BoContext clfyFormCtx = null;

    try
    {
      clfyFormCtx = clfyService.getClarifySession().createFormContext();

      // Order matters here: the customer BO must exist before the contact and organization BOs can
      // name it as their parent, and all three must be set up before the bulk query below.
      setupCustomerBo( clfyFormCtx, customerObjid );
      setupContactBo( clfyFormCtx, m_customerBo );
      setupAccountBo( clfyFormCtx, m_customerBo );

      // Only the customer BO is queried here. The contact and bus_org BOs are read later with no
      // query of their own, so they depend on being filled by this bulk query through their
      // parent.
      m_customerBo.getBulk().query();

      // Add additional customer data
      Element elmCustomer = domGetObjectNode( dom, "customer", customerObjid );
      String ref_id = boGetChoiceRefId( m_customerBo, "type" );
      domAddFieldNode( elmCustomer, "type_ref_id", ref_id );
      ref_id = boGetChoiceRefId( m_customerBo, "subtype" );
      domAddFieldNode( elmCustomer, "subtype_ref_id", ref_id );

      // Add contact data
      Element elmLogData = dom.getRootElement();
      // Appends one contact node for each contact row, holding objid and contact_id and tied to
      // this customer objid.
      domAddObjectNodes( elmLogData, m_contactBo, null, new String[] { "objid", "contact_id" }, null, "customer", customerObjid, null );

      // Add organization data
      domAddObjectNodes( elmLogData, m_busorgBo, null, new String[] { "objid", "org_id" }, null, "customer", customerObjid, null );

      //add market
      Object bohBeObjid = m_customerBo.getValue( "customer2boh_be" );
      // The market link is optional. When the relation is absent or empty, the lookup is skipped
      // and no market node is written.
      if ( bohBeObjid != null && !( (String) bohBeObjid ).isEmpty() )
      {
        setupBohBeBo( clfyFormCtx, bohBeObjid.toString() );
        // This BO is not attached to the bulk above, so it needs its own query.
        m_bohBeBo.query();

        domAddObjectNodes( elmLogData, m_bohBeBo, "market", new String[] { "objid", "id", "name" }, null, "customer", customerObjid,
            "customer2boh_be" );
      }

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
      // Releases the form context whether the lookups succeeded or threw. The variable stays null
      // if getting the session or creating the context failed, which is why it is checked first.
      if ( clfyFormCtx != null )
      {
        clfyFormCtx.release();
      }
    }

    return "";
  }

  /**
  * Setup the BO for the customer's organization.
  * 
  * @param clfyFormCtx - The context for creating CBOs
  */
  protected void setupAccountBo( BoContext clfyFormCtx, Generic parentBo )
  {
    // Throws CboError rather than build a child BO that has no parent.
    if ( parentBo == null )
    {
      throw new CboError( "Missing required inputs", null );
    }

    m_busorgBo = clfyFormCtx.createGenericBO( "bus_org" );
    m_busorgBo.setDataFields( "*" );
    m_busorgBo.setParentBO( parentBo );
    // The relation name ties the bus_org rows to the customer row they hang from, so the bulk
    // query returns only this customer's organizations.
    m_busorgBo.setParentRelation( "customer2bus_org" );
  }

  protected void setupContactBo( BoContext clfyFormCtx, Generic parentBo )
  {
    if ( parentBo == null )
    {
      throw new CboError( "Missing required inputs", null );
    }

    m_contactBo = clfyFormCtx.createGenericBO( "contact" );
    m_contactBo.setDataFields( "*" );
    m_contactBo.setParentBO( parentBo );
    m_contactBo.setParentRelation( "customer2contact" );
  }

  protected void setupCustomerBo( BoContext clfyFormCtx, String customerObjid )
  {
    if ( customerObjid == null || customerObjid.isEmpty() )
    {
      throw new CboError( "Missing required inputs", null );
    }

    m_customerBo = clfyFormCtx.createGenericBO( "customer" );
    m_customerBo.setDataFields( "*" );
    // The objid goes into the filter text as it is, so objid 12345 gives the filter "objid =
    // 12345".
    m_customerBo.setFilter( "objid = " + customerObjid );
  }

  protected void setupBohBeBo( BoContext clfyFormCtx, String bohBeObjid )
  {
    if ( bohBeObjid == null || bohBeObjid.isEmpty() )
    {
      throw new CboError( "Missing required inputs", null );
    }

    m_bohBeBo = clfyFormCtx.createGenericBO( "boh_be" );
    m_bohBeBo.setDataFields( "*" );
    m_bohBeBo.setFilter( "objid = " + bohBeObjid );
  }

}
