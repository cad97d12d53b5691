package com.dalvatec.xmlmetadata;

/*==================================================================================

     Interface: com.dalvatec.xmlmetadata.IXmdBeanDetail
     Purpose:
       This interface declares methods required to perform access to Xmd Bean details.

==================================================================================*/
public interface IXmdBeanDetail extends IXmdBase
{

/*-----------------------------------------------------------------------------------*/


   /** Return header for this BeanDetail object. */
   public IXmdBeanHeader getHeader();

/*-----------------------------------------------------------------------------------*//**
  Get parent BeanDetail object.
  @return      Parent BeanDetail object.
*//*------------------------------------------------------------------------------------*/
   public IXmdBeanDetail getParent();

/*-----------------------------------------------------------------------------------*//**
  Get first child BeanDetail object.
  @return      First child BeanDetail object.
*//*------------------------------------------------------------------------------------*/
   public IXmdBeanDetail getFirstChild();

/*-----------------------------------------------------------------------------------*//**
  Get next sibling BeanDetail object.
  @return      Next sibling BeanDetail object.
*//*------------------------------------------------------------------------------------*/
   public IXmdBeanDetail getNextSibling();

/*-----------------------------------------------------------------------------------*//**
  Get attribute name.
  @return      Name of the attribute.
*//*------------------------------------------------------------------------------------*/
   public String getAttrName();

   public String getAttrClassName();
   /**
    * Returns ATTR_ACCESS_* bits, which may be combined; test each one with a bitwise AND.
    */
   public int   getAttrAccess();
   /**
    * Returns a single ATTR_TYPE_* value; compare with ==, not with a mask.
    */
   public int   getAttrType();
   public String getAttrDbObjectName();
   public String getDbFieldName();
   public String getParentBoAttrName();
   public String getRequiredFields();
   public String getExcludedFields();
   public String getDataFields();
   /**
    * Holds XMD_BDFLAG_* bits. XMD_SDFLAG_* share the same values and must not be tested here.
    */
   public int   getFlags();


/*-----------------------------------------------------------------------------------*/


}; // interface IXmdBeanDetail
