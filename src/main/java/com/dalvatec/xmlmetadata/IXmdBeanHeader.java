package com.dalvatec.xmlmetadata;

/*==================================================================================

     Interface: com.dalvatec.xmlmetadata.IXmdBeanHeader (To be used internally only)
     Purpose:
       This interface declares methods required to perform access to Xmd Services Summary.

==================================================================================*/
public interface IXmdBeanHeader extends IXmdBase
{

/*-----------------------------------------------------------------------------------*/
/**
  Get next sibling BeanHeader object.
  @return      Next sibling BeanHeader object.
*//*------------------------------------------------------------------------------------*/
   public IXmdBeanHeader getNextSibling();

/*-----------------------------------------------------------------------------------*//**
  Get first BeanDetail object of this header.
  @return      First BeanDetail object.
*//*------------------------------------------------------------------------------------*/
   public IXmdBeanDetail getFirstDetail();

   public String getBeanClass();
   /**
    * Returns one BEAN_TYPE_* value. EDITBEAN (3) overlaps the bits of LOADBEAN and CREATEBEAN, so
    * compare with == rather than masking.
    */
   public int   getBeanType();
   public String getDbObjectName();
   /**
    * Holds XMD_BHFLAG_* bits, such as XFILTER (0x0004).
    */
   public int    getFlags();

/*-----------------------------------------------------------------------------------*/


}; // end interface IXmdBeanHeader
