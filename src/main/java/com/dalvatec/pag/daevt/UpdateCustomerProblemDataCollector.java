/*
 * Adds data to an UpdateCustomerProblem event document: titles for the case status, severity and
 * priority, the case's condition and, when that condition equals 4, each close_case row with its
 * resolution title. The status, severity and priority titles come from objids already in the
 * document. They are therefore added before any BO is built, and even when the case has no objid.
 * One bulk query fills the case and condition BOs; close_case rows need a separate query keyed on
 * the case objid.
 */
package com.dalvatec.pag.daevt;

import mellano.core.logging.LogLevel;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.daevtpub.IClarifyEventInfo;
import com.dalvatec.daevtpub.IClarifyService;

import org.jdom.Document;
import org.jdom.Element;

public class UpdateCustomerProblemDataCollector extends EventDataCollector
{
  protected Generic m_caseBo;
  protected Generic m_closeCaseBo;
  protected Generic m_condition;

  public String getJmsMessageType()
  {
    return "UpdateCustomerProblem";
  }

  /**
   * Every path returns an empty string, because the results are written into dom. An error is
   * logged and rethrown, with checked exceptions wrapped in RuntimeException.
   */
  public String fetchExtraInfo( IClarifyService clfyService, IClarifyEventInfo evtInfo, Document dom )
  {
    if ( dom == null )
    {
      return "";
    }

    BoContext clfyFormCtx = null;
    // The session is fetched once and reused for the title lookups and for the form context.
    Session clfysession = clfyService.getClarifySession();

    try
    {
      Element elmLogData = dom.getRootElement();

      // Add GBST Elements
      Element elmCase = domGetObjectNode( dom, "case", null );
      String statusObjid = domGetFieldValue( dom, "case", null, "casests2gbst_elm" );
      // A null objid means the field is absent, so no node is added. An empty objid still adds
      // status_title, with an empty value and no lookup.
      if ( statusObjid != null )
      {
        String statusTitle = "";
        if ( !statusObjid.isEmpty() )
        {
          statusTitle = boGetGbstElmRowTitle( clfysession, statusObjid );
        }
        domAddFieldNode( elmCase, "status_title", statusTitle );
      }

      String severityObjid = domGetFieldValue( dom, "case", null, "respsvrty2gbst_elm" );
      if ( severityObjid != null )
      {
        String severityTitle = "";
        if ( !severityObjid.isEmpty() )
        {
          severityTitle = boGetGbstElmRowTitle( clfysession, severityObjid );
        }
        domAddFieldNode( elmCase, "severity_title", severityTitle );
      }

      String priorityObjid = domGetFieldValue( dom, "case", null, "respprty2gbst_elm" );
      if ( priorityObjid != null )
      {
        String priorityTitle = "";
        if ( !priorityObjid.isEmpty() )
        {
          priorityTitle = boGetGbstElmRowTitle( clfysession, priorityObjid );
        }
        domAddFieldNode( elmCase, "priority_title", priorityTitle );
      }

      // This is checked only after the title nodes are written, so a case without an objid still
      // gets them but gets no condition or close data.
      String caseObjid = domGetFieldValue( dom, "case", null, "objid" );
      if ( caseObjid == null )
      {
        return "";
      }

      clfyFormCtx = clfysession.createFormContext();
      setupCaseBo( clfyFormCtx, caseObjid );
      // The condition BO is a child of the case BO. It must be attached before the bulk query so
      // that the query fills it as well.
      setupConditionBo( clfyFormCtx, m_caseBo );

      m_caseBo.getBulk().query();

      // add condition title
      domAddObjectNodes( elmLogData, m_condition, null, new String[] { "objid", "title", "condition" }, null, "case", caseObjid, null );

      //close case data
      int condition = (Integer) m_condition.getValue( "condition" );
      // The close_case table is read only when the condition value equals 4; any other value
      // leaves the document without close data.
      if ( condition == 4 )
      {
        // The filter matches close_case rows through last_close2case, with the objid quoted: case
        // 777 gives last_close2case='777'. Several rows can match, and each is handled below.
        setupCloseCaseBo( clfyFormCtx, caseObjid );

        m_closeCaseBo.getBulk().query();

        // When there are no rows, neither close_case nodes nor resolution titles are written.
        if ( m_closeCaseBo.getCount() > 0 )
        {
          domAddObjectNodes( elmLogData, m_closeCaseBo, null, new String[] { "objid", "close_date", "close_rsolut2gbst_elm" }, null, "case",
              caseObjid, null );

          // Starts from the first row, wherever the call above left the cursor, and visits each
          // row until EOF.
          m_closeCaseBo.moveFirst();

          while ( !m_closeCaseBo.getEOF() )
          {
            String ccObjid = m_closeCaseBo.getId();

            Object resolution = m_closeCaseBo.getValue( "close_rsolut2gbst_elm" );
            // A row with no resolution link is skipped, so its close_case node gets no
            // resolution_title.
            if ( resolution != null )
            {
              String resolutionObjid = resolution.toString();
              String resolutionTitle = boGetGbstElmRowTitle( clfysession, resolutionObjid );

              // Finds the node appended above for this row by its objid, so the title is added to
              // the matching close_case.
              Element elmCloseCase = domGetObjectNode( dom, "close_case", ccObjid );
              domAddFieldNode( elmCloseCase, "resolution_title", resolutionTitle );
            }

            m_closeCaseBo.moveNext();
          }
        }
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
      // Released in every case. It is still null when the method returned before creating it or
      // failed while doing so.
      if ( clfyFormCtx != null )
      {
        clfyFormCtx.release();
      }
    }

    return "";
  }

  protected void setupCaseBo( BoContext clfyFormCtx, String caseObjid )
  {
    if ( caseObjid == null || caseObjid.isEmpty() )
    {
      throw new CboError( "Missing required inputs", null );
    }

    m_caseBo = clfyFormCtx.createGenericBO( "case" );
    m_caseBo.setDataFields( "*" );
    m_caseBo.setFilter( "objid = " + caseObjid );
  }

  protected void setupConditionBo( BoContext clfyFormCtx, Generic parentBo )
  {
    if ( parentBo == null )
    {
      throw new CboError( "Missing required inputs", null );
    }

    m_condition = clfyFormCtx.createGenericBO( "condition" );
    m_condition.setDataFields( "*" );
    m_condition.setParentBO( parentBo );
    m_condition.setParentRelation( "case_state2condition" );
  }

  protected void setupCloseCaseBo( BoContext clfyFormCtx, String caseObjid )
  {
    if ( caseObjid == null || caseObjid.isEmpty() )
    {
      throw new CboError( "Missing required inputs", null );
    }

    m_closeCaseBo = clfyFormCtx.createGenericBO( "close_case" );
    m_closeCaseBo.setDataFields( "*" );
    m_closeCaseBo.setFilter( "last_close2case='" + caseObjid + "'" );
  }
}
