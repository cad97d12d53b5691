/*
 * Enriches an event data log for a contact role update. It takes the contact role id and its
 * address id from the log's contact_role node, then loads the role, its address with state and
 * country, and its e_addr rows through generic BOs in one form context. These are appended to the
 * document as object nodes. All three setup methods must run before the bulk query on the contact
 * role BO. The address setup either filters by the address id or, when that id is absent, links
 * the address to the contact role. The form context is released once fetchExtraInfo ends.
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

public class UpdateContactDataCollector extends EventDataCollector
{
  /**
   * BOs for a single fetchExtraInfo call, replaced on each call; m_state hangs under m_address,
   * and m_country under m_state.
   */
  protected Generic m_contactRoleBo;
  protected Generic m_address;
  protected Generic m_country;
  protected Generic m_state;
  protected Generic m_eaddr;

  public String getJmsMessageType() {
    return "UpdateContact";
  }

  public String fetchExtraInfo(IClarifyService clfyService,  
    IClarifyEventInfo evtInfo, Document dom)
  {
    if (dom == null)
    {
      return "";
    }

    String contactRoleObjid = domGetFieldValue(dom, "contact_role", null, "objid");
    if (contactRoleObjid == null)
    {
      return "";
    }
        
    BoContext clfyFormCtx = null;
    try
    {
      // May be null, in which case setupAddressBo reaches the address through the contact role
      // instead.
      String addrObjid = domGetFieldValue(dom, "contact_role", contactRoleObjid, "contact_role2address");
      clfyFormCtx = clfyService.getClarifySession().createFormContext();
      setupContactRoleBo(clfyFormCtx, contactRoleObjid);
      setupAddressBo(clfyFormCtx, addrObjid, m_contactRoleBo, "contact_role2address");
      setupEAddressBo(clfyFormCtx, m_contactRoleBo);

      m_contactRoleBo.getBulk().query();

      // Null when the contact role query returned no row.
      String ref_id = boGetChoiceRefId(m_contactRoleBo, "role_name");
      Element elmContactRole = domGetObjectNode(dom, "contact_role", contactRoleObjid);
      domAddFieldNode(elmContactRole, "role_name_ref_id", ref_id); 

      Element elmLogData = dom.getRootElement();

      // Each field in fld2refidList adds a ref_id field, so address2country gives
      // address2country_ref_id.
      domAddObjectNodes(elmLogData, m_address, null, 
          /*fldList*/ new String[]{"objid","apartment","city",
            "floor","address","address_2","address_3","address_4","post_office_box",
            "town","end_dt","eff_dt","room","street_name","street_number"},
          /*fld2refidList*/new String[]{"address2state_prov","address2country"},
          "contact_role", contactRoleObjid, null);
      
      // State and country nodes use addrObjid as root_objid, taken from the fetched address row
      // when the address was not in the document.
      if ((addrObjid == null || addrObjid.isEmpty()) && m_address.getCount() > 0)
      {
        // domAddObjectNodes left the address cursor past the last row, so it is rewound to read
        // the first row's objid; with several addresses, the first one is used.
        m_address.moveFirst();
        addrObjid = String.valueOf(m_address.getValue("objid"));
      }
      // A null parentRel takes the BO's own relation, address2state_prov here and
      // state_prov2country for country, while focus_type stays address for both.
      domAddObjectNodes(elmLogData, m_state, null, 
          new String[]{"objid", "code", "name"}, 
          null, 
          "address", addrObjid, 
          null);

      domAddObjectNodes(elmLogData, m_country, null, 
          new String[]{"objid", "code", "name"}, 
          null, 
          "address", addrObjid, 
          null);

      // Runs before the count check and the node building, so that rows with an empty e_num are
      // removed before any nodes are added.
      cleanUpEAddrNodes();
     
      if (m_eaddr.getCount() > 0)
      {
		domAddObjectNodes(elmLogData, m_eaddr, null, 
		  new String[]{"objid", "e_type", "e_num", "rank"}, 
		  null, 
		  "contact_role", contactRoleObjid, 
		  null);
      }
    }
    catch (Exception e)
    {
      LOGGER.log(LogLevel.SEVERE, "fetchExtraInfo(): Error: " 
        + e.getMessage());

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
  
  private void cleanUpEAddrNodes()
  {
    String val = null;
    // The walk starts wherever the cursor stands, and deletes each row whose e_num is null or
    // empty.
    while (!m_eaddr.getEOF())
    {
      val = (String)m_eaddr.getValue("e_num");
      if (val == null || val.isEmpty()) // not needed noise
        m_eaddr.delete();
      
      m_eaddr.moveNext();
    }
    // Leaves the cursor on the first row for the code that reads it next.
    m_eaddr.moveFirst();
  }
  
  protected void setupContactRoleBo(BoContext clfyFormCtx, String contactRoleObjid)
  {
  	// The id goes unquoted into the filter, so a null or empty id is rejected with CboError.
  	if (contactRoleObjid == null || contactRoleObjid.isEmpty())
  	  throw new CboError("Missing required inputs", null);
  	  
    m_contactRoleBo = clfyFormCtx.createGenericBO("contact_role");
    m_contactRoleBo.setDataFields("*");
    m_contactRoleBo.setFilter("objid = "+contactRoleObjid);
  }
  
  protected void setupAddressBo(BoContext clfyFormCtx, 
  	String addrObjid, Generic parentBo, String parentRel)
  {
  	// Either addrObjid, or both parentBo and parentRel, must be given; otherwise CboError.
  	if ((addrObjid == null || addrObjid.isEmpty()))
  	{
  	  if (parentBo == null || parentRel == null || parentRel.isEmpty())
  	  {
        throw new CboError("Missing required inputs", null);
      }
    }

    m_address = clfyFormCtx.createGenericBO("address");
    m_address.setDataFields("*");
    
    m_country = clfyFormCtx.createGenericBO("country");
    m_country.setDataFields("*");

    m_state = clfyFormCtx.createGenericBO("state_prov");
    m_state.setDataFields("*");
    
    // With an id, the address is filtered directly; without one, it becomes a child of parentBo
    // through parentRel. State and country are chained the same way in both branches.
    if (addrObjid != null && !addrObjid.isEmpty())
    {
	  m_address.setFilter("objid = "+addrObjid);

      m_state.setParentBO(m_address);
      m_state.setParentRelation("address2state_prov");
      
      m_country.setParentBO(m_state);
      m_country.setParentRelation("state_prov2country");
    }
    else
    {
      m_address.setParentBO(parentBo);
      m_address.setParentRelation(parentRel);

      m_state.setParentBO(m_address);
      m_state.setParentRelation("address2state_prov");
      
      m_country.setParentBO(m_state);
      m_country.setParentRelation("state_prov2country");
    }
  }

  protected void setupEAddressBo(BoContext clfyFormCtx, Generic parentBo)
  {
  	// The e_addr rows are always reached through the contact_role2e_addr relation of parentBo.
  	if (parentBo == null)
  	{
      throw new CboError("Missing required inputs", null);
    }

    m_eaddr = clfyFormCtx.createGenericBO("e_addr");
    m_eaddr.setDataFields("*");
    m_eaddr.setParentBO(parentBo);
    m_eaddr.setParentRelation("contact_role2e_addr");
  }
}
