package com.dalvatec.xmlmetadata;

/*==================================================================================

     Interface: com.dalvatec.xmlmetadata.IXmdSchemaHeader (To be used internally only)
     Purpose:
       This interface declares methods required to perform access to Xmd Schema Header.

==================================================================================*/
public interface IXmdSchemaHeader extends IXmdBase
{

/*-----------------------------------------------------------------------------------*/
/**
  Get next sibling SchemaHeader object.
  @return      Next sibling SchemaHeader object.
*//*------------------------------------------------------------------------------------*/
   public IXmdSchemaHeader getNextSibling();

/*-----------------------------------------------------------------------------------*/
   /** Return beanHeader for this schemaHeader. */
   public IXmdBeanHeader getBeanHeader();

   /** Get first schema detail for this schema header. */
   public IXmdSchemaDetail getFirstSchemaDetail(boolean wantResponse);

   /**
    * This tag is the name findSchemaHeader is given when looking up a schema header.
    */
   public String getXmlTag();
   public String getXFilterName();
   public int    getFlags();

/*-----------------------------------------------------------------------------------*/


}; // end interface IXmdSchemaHeader
