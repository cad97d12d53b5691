package com.dalvatec.procmgr.actions;

import com.dalvatec.cbo.Contact;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.OEQuote;
import com.dalvatec.cbo.Site;
import com.dalvatec.procmgr.xbeans.WorkflowUtil;

import java.util.Calendar;

/**
 * Class CreateOrderAB
 *
 * CreateOrderAB is used in configurable workflow actions.
 */

public class CreateOrderAB extends WorkFlowAB
{
  /**
   * Variables to keep track of workflow parameters and options
   */
// Objid of Order generated
 private String m_Objid;
// Dynamic Popup CustomFields
 private String m_CustomFields;
// Id Number
  private String m_IdNumber;
// Ship Via
  private String m_ShipVia;
// FOB
  private String m_FOB;
// Contact First Name
  private String m_ContactFirstName;
// Contact Last Name
  private String m_ContactLastName;
// Contact Phone
  private String m_ContactPhone;
// Account ID
  private String m_OrgID;
// Currency
  private String m_Currency;
// Order Title
  private String m_OrderTitle;
// Description for activity
  private String m_Description;
// Default text for to do activity
  private String m_LogNoteActionType;
// Price list to use
  private String m_PriceList;
// Expire Date
  private String m_ExpireDate;
// Site ID
  private String m_SiteID;
// Status
  private String m_Status;

  /**
   * Used as the source name for every error raised from execute.
   */
  private static final String CLASS_NAME = "CreateOrderAB";

  public CreateOrderAB() { }

/**
  * Sets the ContactFirstName parameter
  *
  * @param  String name
  */
  public void setContactFirstName(String name) 
  {
     m_ContactFirstName = name;
     }

/**
  * Sets the ContactLastName parameter
  *
  * @param  String lastname
  */
  public void setContactLastName(String lastname) 
  {
    m_ContactLastName = lastname;
    }

/**
  * Sets the ContactPhone parameter
  *
  * @param  String phone
  */
  public void setContactPhone(String phone) 
  {
     m_ContactPhone = phone;
    }

/**
  * Sets the SiteID parameter
  *
  * @param  String siteID
  */
  public void setSiteID(String siteID) 
  {
     m_SiteID = siteID;
    }


/**
  * Sets the OrderTitle parameter
  *
  * @param  String orderTitle
  */
  public void settitle(String orderTitle) 
  {
     m_OrderTitle = orderTitle;
    }

/**
  * Sets the ShipVia parameter
  *
  * @param  String shipVia
  */
  public void setShipVia(String shipVia) 
  {
     m_ShipVia = shipVia;
    }

/**
  * Sets the Currency parameter
  *
  * @param  String curr
  */
  public void setCurrency(String curr) 
  {
     m_Currency = curr;
    }

/**
  * Sets the PriceList parameter
  *
  * @param  String priceList
  */
  public void setPriceList(String priceList) 
  {
     m_PriceList = priceList;
    }

/**
  * Sets the ExpireDate parameter
  *
  * @param  String expireDate
  */
  public void setExpireDate(String expireDate) 
  {
     m_ExpireDate = expireDate;
    }

/**
  * Sets the OrgID parameter
  *
  * @param  String orgID
  */
  public void setOrgID(String orgID) 
  {
     m_OrgID = orgID;
    }


/**
  * Sets the Description parameter
  *
  * @param  String desc
  */
  public void setDescription(String desc) 
  {
     m_Description = desc;
    }

/**
  * Sets the FOB parameter
  *
  * @param  String fob
  */
  public void setFob(String fob) 
  {
     m_FOB = fob;
    }

/**
  * Sets the LogNoteActionType parameter
  *
  * @param  String logNote
  */
  public void setLogNoteActionType(String logNote) 
  {
     m_LogNoteActionType = logNote;
    }

 /**
   * Sets the CustomField values
   *
   * @param  String customFields
  */
  public void setCustomFields(String customFields) 
  {
    m_CustomFields = customFields;
    }



/**
  * Sets the parameter to be null since it is optional
  *
  */
  public void setShipVia() 
  {
     m_ShipVia = null;
    }

/**
  * Sets the parameter to be null since it is optional
  *
  */
  public void setCurrency() 
  {
     m_Currency = null;
    }

/**
  * Sets the parameter to be null since it is optional
  *
  */
  public void setPriceList() 
  {
     m_PriceList = null;
    }

/**
  * Sets the parameter to be null since it is optional
  *
  */
  public void setExpireDate() 
  {
     m_ExpireDate = null;
    }


/**
  * Sets the parameter to be null since it is optional
  *
  */
  public void setDescription() 
  {
     m_Description = null;
    }

/**
  * Sets the parameter to be null since it is optional
  *
  */
  public void setFob() 
  {
     m_FOB = null;
    }

/**
  * Sets the parameter to be null since it is optional
  *
  */
  public void setOrgID() 
  {
     m_OrgID = null;
    }

/**
  * Sets the parameter to be empty string since it is optional
  *
  */
  public void setLogNoteActionType() 
  {
     // Cleared to an empty string, not null as the other optional parameters are.
     m_LogNoteActionType = "";
    }

/**
  * Sets the parameter to be null since it is optional
  *
  */
  public void setCustomFields() 
  {
    m_CustomFields = null;
    }

  /**
    * Gets the IdNumber associated with order
    *
    * @return IDNumber
    */
  public String getIdNumber()
  {
    // Null until an execute call reaches its end without error.
    return m_IdNumber;
    }

  /**
    * Gets the Objid of order
    *
    * @return Objid
    */
  public String getObjid()
  {
    return m_Objid;
    }


  /**
   * execute method defined in WorkFlowAB creates the order
   *
  */
  public void execute()
  {
    OEQuote boOrder = null;;
    String IdNumber = "";;
    String Objid = "";;
    FormContext clfyForm = null;
    
     try
      {

      // Every business object below belongs to this form, which the finally block releases.
      clfyForm = m_Session.createFormContext();
      // Find the contact by last name, first name and phone
      StringBuffer strFilter = new StringBuffer();
      strFilter.append("last_name=");
      // All three values must match, so a contact with the same name but another phone is not
      // picked.
      strFilter.append(m_Session.toSQLString(m_ContactLastName, 0, 5));
      strFilter.append("AND first_name=");
      strFilter.append(m_Session.toSQLString(m_ContactFirstName, 0, 5));
      strFilter.append("AND phone =");
      strFilter.append(m_Session.toSQLString(m_ContactPhone, 0, 5));


      Contact boContact = (Contact)clfyForm.createBO("com.dalvatec.cbo.Contact");
      boContact.setFilter(strFilter.toString());
      //Retrieve site value for contact
      boContact.getSite().setQueryMode(0);
      // The contact's site comes back with the same query because of the query mode set on it just
      // above.
      boContact.query();
       
      // Only an empty result stops here; several matching contacts do not.
      if (boContact.getCount() == 0)
      {
        // The exception lands in the catch below. execute reports it through raiseError and does
        // not rethrow.
        throw new WorkFlowException(m_Session, CLASS_NAME, "VERT_NOCONTACT");
      }

      boOrder = (OEQuote)clfyForm.createBO("com.dalvatec.cbo.OEQuote");
       boOrder.getActEntry().setQueryMode(0);
       boOrder.addNew();
       // Turned off before any field is set, so every later change to this order is made with
       // ownership constraints disabled.
       boOrder.setEnforceOwnershipConstraints(false); 

       //set various fields based on the values passed in 
      boOrder.getFields().getItem("title").setValue(m_OrderTitle);
       
     //Look up the site by its site id

       Site boSite = (Site)clfyForm.createBO("com.dalvatec.cbo.Site");
       boSite.setDataFields("*");
       boSite.setFilter("site_id = " + m_Session.toSQLString(m_SiteID,0,5));

       boSite.query();
       if (boSite.getCount() == 0)
       {
         throw new WorkFlowException(m_Session, CLASS_NAME, "VERT_NOSITE");
       }
      
      // The one site record serves as both billing and shipping site.
      boOrder.getBillingSite().add(boSite);

      // Remember site's billing address so we can relate it over later

      Generic boBillAdd = boSite.getBillToAddress();
      boOrder.getShippingSite().add(boSite);
      // Remember site's shipping address so we can relate it over later

      Generic boShipAdd = boSite.getShipToAddress();


      // An empty expire date leaves the field unset. A value the session cannot parse throws and
      // is reported through raiseError.
      if (m_ExpireDate != null)
      {
      Calendar expDate = (Calendar)m_Session.fromString(m_ExpireDate, 6); 
      boOrder.getFields().getItem("expire_date").setValue(expDate);
      }

      //Process the CustomFields that dynamically appear
      processCustomFields(boOrder,  m_CustomFields);      


      /*
      * If the org_id was specified
      * fetch the actual reference to that account.
      */
      if (m_OrgID != null)
      {
        Generic boBusOrg = (Generic)clfyForm.createBO("com.dalvatec.cbo.Generic");
        boBusOrg.setDBObjectName("bus_org");
        String account = m_Session.toSQLString(m_OrgID, 0, 5);
        boBusOrg.setFilter("org_id = " + account);
        boBusOrg.query();
        if (boBusOrg.getCount() == 0)
        {
          throw new WorkFlowException(m_Session, CLASS_NAME,"VERT_NOACCOUNT");
        }

        // The order is linked to the account found by org_id. Any match is enough, and zero
        // matches stop the whole action.
        boOrder.relateById(boBusOrg.getId(), "SELL_TO2BUS_ORG");
      }

 
      //Get the pricelist specified and relate to the order
      if (m_PriceList !=null)
      {
      Generic boPriceBook =
         (Generic)clfyForm.createBO("com.dalvatec.cbo.Generic");
      boPriceBook.setDBObjectName("price_prog");
      boPriceBook.setDataFields("*");
      String priceList = m_Session.toSQLString(m_PriceList, 0, 5);
      boPriceBook.setFilter("name = " + priceList);

      boPriceBook.query();
      if (boPriceBook.getCount() == 0)
          {
        throw new WorkFlowException(m_Session,CLASS_NAME ,"VERT_NOPRICELIST");
        }
        // Skipped when PriceList was cleared; a name with no match stops the action.
        boOrder.getPriceBook().add(boPriceBook, false, 0);
      }
      //Get the currency specified and relate to the order
      if (m_Currency !=null)
     {
      Generic boCurrency =
         (Generic)clfyForm.createBO("com.dalvatec.cbo.Generic");
      boCurrency.setDBObjectName("currency");
      boCurrency.setDataFields("*");
      String currency = m_Session.toSQLString(m_Currency, 0, 5);
      boCurrency.setFilter("name = " + currency);
      boCurrency.query();
      if (boCurrency.getCount() == 0)
          {
        throw new WorkFlowException(m_Session,CLASS_NAME ,"VERT_NOCURRENCY");
      }
      // Skipped when Currency was cleared; a name with no match stops the action.
      boOrder.getCurrency().add(boCurrency, false, 0);
     }

      // Set the shipping method and FOB choices

      WorkflowUtil.setUserChoice(boOrder.getSchedule(), "ship_via", "SHIP_VIA", m_ShipVia);
      WorkflowUtil.setUserChoice(boOrder.getSchedule(), "fob", "FOB", m_FOB);

      boOrder.getContact().add(boContact, false, 0);
      // First save. It comes before the addresses and the schedule relations below, which use ids
      // of records already saved.
      boOrder.updateAll();

      // The addresses were taken from the site earlier and are only added after the first save.
      boOrder.getBillingAddress().add(boBillAdd);

      //Relate the schedule to the billing site
      boOrder.getSchedule().relateById(boSite.getId(), "bill_to2site");

     //Relate the schedule to the billing address
      boOrder.getSchedule().relateById(boBillAdd.getId(), "bill_addr2address");

      // The schedule points at the same site for both billing and shipping.
      boOrder.getShippingAddress().add(boShipAdd);
      //Relate the schedule to the shipping site
      boOrder.getSchedule().relateById(boSite.getId(), "ship_to2site");
      //Relate the schedule to the shipping address
      boOrder.getSchedule().relateById(boShipAdd.getId(), "ship_addr2address");

      //Create Notes Log
      createNotesLog( boOrder.getNotesLog(), m_Description, m_LogNoteActionType);

      // Second save. It stores the address and schedule relations and the notes log.
      boOrder.update();

      // Create a participant for this activity

      createParticipant( clfyForm, boOrder.getActEntry());

      // The order id and objid are read only after both saves. If any step fails, the old values
      // stay, which is null on a first run.
      m_IdNumber = (String)boOrder.getFields().getItem("id").getValue();
      m_Objid = boOrder.getId();


      } 
  catch (Exception aEx)
    {
      // generic error return from customizable actions
    raiseError(CLASS_NAME, 1, aEx.getClass().getName(),aEx.getMessage());
    } 
finally
   {
  //release the form
   if (clfyForm != null) clfyForm.release();

   }//end try-catch-finally
}//end method execute
}//end class
