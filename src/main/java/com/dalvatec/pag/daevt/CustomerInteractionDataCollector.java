/*
 * Enriches an event data log for a customer interaction. It reads the interaction and contact ids
 * from the log's intrxn object node, loads the interaction and its related rows through a tree of
 * generic BOs in one form context, and appends them to the log document as object and field nodes.
 * setupMediumBo must run before the bulk query, because it builds the tree rooted at the
 * interaction that is then read. setupMotivationBo builds and queries a separate motivation BO for
 * each topic that links to one. The BOs live in instance fields shared by these methods, and the
 * form context is released when fetchExtraInfo ends, whether it succeeds or fails.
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

public class CustomerInteractionDataCollector extends EventDataCollector
{
  /**
   * BOs for a single fetchExtraInfo call, replaced on each call and created in the form context
   * that call releases; concurrent calls on one instance would overwrite each other's BOs.
   */
  protected Generic m_intrxnBo;
  protected Generic m_topicBo;
  protected Generic m_channelInstBo;
  protected Generic m_channelBo;
  protected Generic m_mediumBo;
  protected Generic m_predictionBo;
  protected Generic m_motivationBo;
  protected Generic m_giaActionBo;
  
  public String getJmsMessageType()
  {
    return "CustomerInteraction";
  }
  
  public String fetchExtraInfo(IClarifyService clfyService,
  		IClarifyEventInfo evtInfo, Document dom)
  {
    // A missing document, or an intrxn node without an objid field, ends the call before any
    // lookup; the document itself is the output, and every path returns an empty string.
    if (dom == null)
    {
      return "";
    }
    
    // With objid null, the cached or first intrxn node supplies the id.
    String intrxnObjid = domGetFieldValue(dom, "intrxn", null, "objid");
    if (intrxnObjid == null)
    {
      return "";
    }
    
    BoContext clfyFormCtx = null;
    
    try
    {
      String contactObjid = domGetFieldValue(dom, "intrxn", intrxnObjid, "intrxn2contact");
      Session clfySession = clfyService.getClarifySession();
      clfyFormCtx = clfySession.createFormContext();

      // Must precede the query below: the topic, channel, medium, prediction and action BOs are
      // read afterwards without a query call of their own.
      setupMediumBo(clfyFormCtx, intrxnObjid);
        
      m_intrxnBo.getBulk().query();
      Element elmIntrxn = domGetObjectNode(dom, "intrxn", intrxnObjid);
      
      // Null when the interaction query returned no row.
      String ref_id = boGetChoiceRefId(m_intrxnBo, "type");
      domAddFieldNode(elmIntrxn, "type_ref_id", ref_id); 
      
      // add prediction_id; if null then set it to empty; 
      String predictionId = boGetFieldValue(m_predictionBo, "pred_id"); 
      // A missing prediction row gives null from boGetFieldValue; the empty string keeps a
      // prediction_id field in the node either way.
      if (predictionId == null || predictionId.isEmpty()) 
      	predictionId = ""; 
      domAddFieldNode(elmIntrxn, "prediction_id", predictionId); 

      Element elmLogData = dom.getRootElement();
      
      // contact does not have its own BO.
      Element elmContact = domNewObjectNode("contact", 
          contactObjid, "intrxn", intrxnObjid, "intrxn2contact");
      elmLogData.addContent(elmContact);
      domAddFieldNode(elmContact, "objid", contactObjid);
      
      // parentRel is null, so the relation comes from m_channelBo itself, which setupMediumBo set
      // to channel_inst2channel; the root is the objid of the current channel_inst row.
      domAddObjectNodes(elmLogData, m_channelBo, null, 
          new String[]{"title", "objid", "ref_id"},
          null, "channel_inst", 
          m_channelInstBo.getValue("objid").toString(), null);
      
      domAddObjectNodes(elmLogData, m_mediumBo, null, 
          new String[]{"title", "objid", "ref_id"},
          null, "channel", 
          m_channelBo.getValue("objid").toString(), "channel2medium");
      
      // Besides the plain fields, each field in the third list adds a field named with a _ref_id
      // suffix, so result gives result_ref_id.
      domAddObjectNodes(elmLogData, m_topicBo, 
          null, new String[]{"objid", "result", "reason_1", "reason_2"},
          new String[]{"result", "reason_1", "reason_2"},
          "intrxn", intrxnObjid, null);
          
      // add action and motivation fields to each topic node.
      String topicObjid = null;
	  // The topic nodes were just added by domAddObjectNodes, so each topic row's objid finds its
	  // own node; the action fields are read from m_giaActionBo while this topic row is current.
	  for (m_topicBo.moveFirst(); !m_topicBo.getEOF(); m_topicBo.moveNext())
	  {
		topicObjid = m_topicBo.getId();
		Element elmTopic = domGetObjectNode(dom, "topic", topicObjid);
		
		// add the action info
        String strTemp = boGetFieldValue(/*bo=*/m_giaActionBo, /*fieldname=*/"type");
        domAddFieldNode(elmTopic, "action_type", strTemp);
        
        strTemp = boGetFieldValue(/*bo=*/m_giaActionBo, /*fieldname=*/"action_id");
        domAddFieldNode(elmTopic, "action_id", strTemp);

        // add the motivation object stuff
        String motivationObjid = boGetFieldValue(/*bo=*/m_giaActionBo, 
            /*fieldname=*/"gia_action2motivation");
        if (motivationObjid != null) // there is actually motivation info
        {
          // A new motivation BO is created and queried for each topic that links to one; all of
          // them are released with the form context.
          setupMotivationBo(clfyFormCtx, /*objid=*/motivationObjid);
          m_motivationBo.query();
          // add motivation_type
          // add motivation_id

          strTemp = boGetFieldValue(m_motivationBo, "type");
      	  // Unlike the action fields, the motivation fields are added only when they have a value.
      	  if (strTemp != null) domAddFieldNode(elmTopic, "motivation_type", strTemp);

          strTemp = boGetFieldValue(m_motivationBo, "motiv_id");
      	  if (strTemp != null) domAddFieldNode(elmTopic, "motivation_id", strTemp);
        }
      } // end for each topic
    }
    catch (Exception e)
    {
      LOGGER.log(LogLevel.SEVERE, "fetchExtraInfo(): Error: " 
    		  + e.getMessage());
      
      // Checked exceptions are wrapped, so callers only see unchecked ones; the finally block
      // still releases the context.
      if (e instanceof RuntimeException)
      {
        throw (RuntimeException)e;
      }
      else
      {
        throw new RuntimeException(e);
      }
    }
    finally
    {
      if (clfyFormCtx != null)
      {
        clfyFormCtx.release();
      }
    }
    
    return "";
  }
  
  protected void setupMotivationBo(BoContext clfyFormCtx, String motivationObjid)
  {
    // The id goes unquoted into the filter, so a null or empty id is rejected with CboError.
    if (motivationObjid == null || motivationObjid.isEmpty())
      throw new CboError("Missing require inputs", null);
    
	m_motivationBo = clfyFormCtx.createGenericBO("motivation");
	m_motivationBo.setDataFields("*");
	m_motivationBo.setFilter("objid = " + motivationObjid);
  }
  
  protected void setupMediumBo(BoContext clfyFormCtx, String interactionObjid)
  {
	// Builds the tree: intrxn filtered by objid, with topic (and its gia_action), channel_inst
	// (then channel, then medium) and prediction as children; medium, prediction and gia_action
	// fetch only the listed fields.
	m_intrxnBo = clfyFormCtx.createGenericBO("intrxn");
    m_intrxnBo.setDataFields("*");
    m_intrxnBo.setFilter("objid = " + interactionObjid);

    m_topicBo = clfyFormCtx.createGenericBO("topic");
    m_topicBo.setDataFields("*");
    m_topicBo.setParentBO(m_intrxnBo);
    m_topicBo.setParentRelation("intrxn2topic");

    m_channelInstBo = clfyFormCtx.createGenericBO("channel_inst");
    m_channelInstBo.setDataFields("*");
    m_channelInstBo.setParentBO(m_intrxnBo);
    m_channelInstBo.setParentRelation("intrxn2channel_inst");

    m_channelBo = clfyFormCtx.createGenericBO("channel");
    m_channelBo.setDataFields("*");
    m_channelBo.setParentBO(m_channelInstBo);
    m_channelBo.setParentRelation("channel_inst2channel");

    m_mediumBo = clfyFormCtx.createGenericBO("medium");
    m_mediumBo.setDataFields("title,objid,description,ref_id,state");
    m_mediumBo.setParentBO(m_channelBo);
    m_mediumBo.setParentRelation("channel2medium");
    
    m_predictionBo = clfyFormCtx.createGenericBO("prediction");
	m_predictionBo.setDataFields("pred_id");
	m_predictionBo.setParentBO(m_intrxnBo);
	m_predictionBo.setParentRelation("intrxn2prediction"); 
	
	m_giaActionBo = clfyFormCtx.createGenericBO("gia_action");
	m_giaActionBo.setDataFields("action_id,type");
	m_giaActionBo.setParentBO(m_topicBo);
	m_giaActionBo.setParentRelation("topic2gia_action");
  }
}
