package com.dalvatec.xmlmetadata;

/*==================================================================================

     Interface: com.dalvatec.xmlmetadata.IXmdSchemaDetail (To be used internally only)
     Purpose:
       This interface declares methods required to perform access to Xmd Schema details.

==================================================================================*/
public interface IXmdSchemaDetail extends IXmdBase
{

/*-----------------------------------------------------------------------------------*/


   /** Return header for this XmdSchemaDetail object. */
   public IXmdSchemaHeader getSchemaHeader();

   /** Return beanDetail for this schemaDetail. */
   public IXmdBeanDetail getBeanDetail();

   /** Return whether this attribute is part of response. */
   public boolean isResponse();

/*-----------------------------------------------------------------------------------*//**
  Navigate the schema detail tree and get schema details for attribute.
*//*------------------------------------------------------------------------------------*/

   public IXmdSchemaDetail getParent();
   /**
    * Children are reached through the first child and then that child's chain of next siblings.
    */
   public IXmdSchemaDetail getFirstChild();
   public IXmdSchemaDetail getNextSibling();

   public String getAttrClassName();
   public String getXmlTag();
   public String getFieldName();
   public String getAttrPath();
   /**
    * Holds XMD_SDFLAG_* bits. For example, 0x0040 here means CHOICE_OBJID, while the same value on
    * a bean detail means CHILD.
    */
   public int    getFlags();

/*-----------------------------------------------------------------------------------*/


}; // interface IXmdSchemaDetail
