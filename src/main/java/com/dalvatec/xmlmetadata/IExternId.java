package com.dalvatec.xmlmetadata;

/*==================================================================================

     Interface: com.dalvatec.xmlmetadata.IExternId (To be used internally only)
     Purpose:
       This interface declares methods required to perform external id functionality.

==================================================================================*/
public interface IExternId extends IXmdBase
{

/*-----------------------------------------------------------------------------------*/
/*
   Methods used to convert between internal and external id values.
*/

   /** Make a Clarify universal id (CLFY_id) having the given external-id. */
   public String makeClfyId(String objType, String objId);

   /** Parse a Clarify universal ID (CLFY_id) and fill in the given array with
       the various CLFY_id components. */
   public int parseClfyId(String clfyId, String[] retValues);

   /** Lookup an external-id. */
   public String lookupExternId(String clfyId, String externType);

   /** Lookup an external-id. */
   public String lookupExternId(String clfyId, String externType, String partnerId);

   /** Lookup an external type. */
   public String[] lookupExternType(String clfyId, String partnerId);

   /** Lookup a Clarify universal id (CLFY_id). */
   public String lookupClfyId(String partnerId, String externType);


   /** Lookup a Clarify universal id (CLFY_id). */
   public String lookupClfyId(String partnerId, String externType, String nameSpace);


   /** Map an external-id.  If the external-id already exists, override previous mapping.  */
   public void mapExternId(String clfyId, String partnerId, String externType);

   /**  Map an external-id.  If the external-id already exists, override previous mapping.   */
   public void mapExternId(String clfyId, String partnerId, String externType, String nameSpace);

   /** Unmap the external-id associated with a Clarify universal id (CLFY_id). */
   public void unmapExternId(String clfyId, String partnerId);

   /** Unmap the external-id associated with a Clarify universal id (CLFY_id).  */
   public void unmapExternId(String clfyId, String partnerId, String nameSpace);

   /** Unmap all external-ids associated with a Clarify universal id (CLFY_id). */
   public void unmapClfyId(String clfyId);

   /** Unmap all Clarify universal ids (CLFY_ids) associated with a given partner-id. */
   public void unmapPartnerId(String partnerId);

   /** Unmap all external-ids. */
   public void unmapAll();

/*-----------------------------------------------------------------------------------*/

}; // end interface IExternId
