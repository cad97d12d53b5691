/*
 * Adds data for one bus_org to an UpdateOrganization event document: its type reference id and,
 * for each tax_exempt record, its certificate number, authority, authority level and tax type. The
 * bus_org BO is filtered by the objid in the document, a tax_exempt child BO is attached, and one
 * bulk query fills both. The method then appends the tax_exempt object nodes and walks the rows
 * again to add per-row fields to each node.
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

public class UpdateOrganizationDataCollector extends EventDataCollector
{
  protected Generic m_busorgBo;
  protected Generic m_taxExemptBo;

  public String getJmsMessageType()
  {
    return "UpdateOrganization";
  }

  /**
   * Returns an empty string on every path, because the results go into dom. A failure is logged
   * and rethrown as a RuntimeException.
   */
  public String fetchExtraInfo( IClarifyService clfyService, IClarifyEventInfo evtInfo, Document dom )
  {
    if ( dom == null )
    {
      return "";
    }

    String accountObjid = domGetFieldValue( dom, "bus_org", null, "objid" );
    if ( accountObjid == null )
    {
      return "";
    }

    BoContext clfyFormCtx = null;

    try
    {
      clfyFormCtx = clfyService.getClarifySession().createFormContext();

      setupBusOrgBo( clfyFormCtx, accountObjid );
      // Must come after setupBusOrgBo, which sets the m_busorgBo used here as parent. It must also
      // come before the bulk query so that the tax_exempt rows are fetched too.
      setupTaxExemptBo( clfyFormCtx, m_busorgBo );

      m_busorgBo.getBulk().query();

      //Add additional  data
      String strTmp = boGetChoiceRefId( m_busorgBo, "type" );

      Element elmBusOrg = domGetObjectNode( dom, "bus_org", accountObjid );
      domAddFieldNode( elmBusOrg, "type_ref_id", strTmp );

      //Add organization tax exempt 
      Element elmLogData = dom.getRootElement();
      domAddObjectNodes( elmLogData, m_taxExemptBo, null, new String[] { "objid", "eff_dt", "end_dt", "tax_ref_id" }, null, "bus_org",
          accountObjid, "bus_org2tax_exempt" );

      // Rewinds so that every tax_exempt row is visited, from the first row to EOF.
      m_taxExemptBo.moveFirst();

      while ( !m_taxExemptBo.getEOF() )
      {
        String teObjid = m_taxExemptBo.getId();

        // Finds the node appended above for this row by its objid, so the per-row fields land on
        // the matching tax_exempt node.
        Element elmTaxEx = domGetObjectNode( dom, "tax_exempt", teObjid );

        domAddFieldNode( elmTaxEx, "cert_number", boGetFieldValue( m_taxExemptBo, "certificate_number" ) );

        // The authority is written twice, once as the choice title and once as its reference id.
        domAddFieldNode( elmTaxEx, "authority", boGetChoiceTitle( m_taxExemptBo, "authority2hgbst_elm" ) );
        domAddFieldNode( elmTaxEx, "authority_ref_id", boGetChoiceRefId( m_taxExemptBo, "authority2hgbst_elm" ) );

        //add tax authority level
        String strOjid = m_taxExemptBo.getFields().getItem( "tax_auth2hgbst_elm" ).toString();
        if ( strOjid != null )
        {
          // For the same hgbst element objid, row info index 1 fills authority_level and index 2
          // fills authority_level_ref_id. The tax type block below uses the same two indexes.
          strTmp = boGetHgbstElmRowInfo( clfyService.getClarifySession(), strOjid, 1 );
          domAddFieldNode( elmTaxEx, "authority_level", strTmp );
          strTmp = boGetHgbstElmRowInfo( clfyService.getClarifySession(), strOjid, 2 );
          domAddFieldNode( elmTaxEx, "authority_level_ref_id", strTmp );
        }

        //add tax type
        strOjid = m_taxExemptBo.getFields().getItem( "tax_type2hgbst_elm" ).toString();
        if ( strOjid != null )
        {
          strTmp = boGetHgbstElmRowInfo( clfyService.getClarifySession(), strOjid, 1 );
          domAddFieldNode( elmTaxEx, "type", strTmp );
          strTmp = boGetHgbstElmRowInfo( clfyService.getClarifySession(), strOjid, 2 );
          domAddFieldNode( elmTaxEx, "type_ref_id", strTmp );
        }

        // The loop never reaches EOF without this advance.
        m_taxExemptBo.moveNext();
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
      // Releases the context on success and failure alike.
      if ( clfyFormCtx != null )
      {
        clfyFormCtx.release();
      }
    }

    return "";
  }

  protected void setupBusOrgBo( BoContext clfyFormCtx, String accountObjid )
  {
    if ( accountObjid == null || accountObjid.isEmpty() )
    {
      throw new CboError( "Missing required inputs", null );
    }

    m_busorgBo = clfyFormCtx.createGenericBO( "bus_org" );
    m_busorgBo.setDataFields( "*" );
    m_busorgBo.setFilter( "objid = " + accountObjid );
  }

  /**
   * Private, unlike the other setup methods, so a subclass cannot replace it. It needs the bus_org
   * BO to be built first.
   */
  private void setupTaxExemptBo( BoContext clfyFormCtx, Generic busOrgBo )
  {
    if ( busOrgBo == null )
    {
      throw new CboError( "Missing required inputs", null );
    }

    m_taxExemptBo = clfyFormCtx.createGenericBO( "tax_exempt" );
    m_taxExemptBo.setDataFields( "*" );
    m_taxExemptBo.setParentBO( busOrgBo );
    m_taxExemptBo.setParentRelation( "bus_org2tax_exempt" );
  }
}
