package com.dalvatec.xmlmetadata;

import com.dalvatec.cbo.Session;

/*==================================================================================

     Interface: com.dalvatec.xmlmetadata.IXmdSvcMgr (To be used internally only)
     Purpose:
       This interface declares methods required to perform service access.

==================================================================================*/
public interface IXmdSvcMgr extends IExternId
{

/*-----------------------------------------------------------------------------------*//**
  Get first bean header entry.

  @return               First bean header entry.
*//*------------------------------------------------------------------------------------*/
   public IXmdBeanHeader getFirstBeanHeader();

/*-----------------------------------------------------------------------------------*//**
  Get first failed bean entry.
  @return               First failed bean entry.
*//*------------------------------------------------------------------------------------*/
   public XmdFailedBean getFirstFailedBean();

/*-----------------------------------------------------------------------------------*//**
  Get first bean entry without metadata.
  @return               First bean entry without metadata.
*//*------------------------------------------------------------------------------------*/
   public XmdFailedBean getFirstNoMetadataBean();

/*-----------------------------------------------------------------------------------*//**
  Find bean header entry for a given class.
  @param  className     Name of class to locate bean header entry for.
  @return               Returns header entry, or null if not found.
*//*------------------------------------------------------------------------------------*/
   public IXmdBeanHeader findBeanHeaderByClass(String className);

/*-----------------------------------------------------------------------------------*//**
  Create bean header entry for a given class.
  @param  className     Name of class to create bean header entry for.
  @return               Returns header entry.
*//*------------------------------------------------------------------------------------*/
   public IXmdBeanHeader createBeanHeaderByClass(String className);

/*-----------------------------------------------------------------------------------*//**
  Find schema header for a given xmltag.

  @param  xmlTag        Name of schema to locate service summary header entry for.
  @return               Returns header entry, or null if not found.
*//*------------------------------------------------------------------------------------*/
   public IXmdSchemaHeader findSchemaHeader(String xmlTag);

/*-----------------------------------------------------------------------------------*//**
  Find a schema header for a given xmltag, for use with an xml filter.
  @param  xmlTag        Name of schema to locate service summary header entry for.
  @return               Returns header entry, or null if not found.
*//*------------------------------------------------------------------------------------*/
   public IXmdSchemaHeader findSchemaHeaderForXFilter(String authUser, String xmlTag,
                                                                                                                            int pageSize);

/*-----------------------------------------------------------------------------------*//**
  Get service summary header entry given bean type.
  Make sure a schemaHeader matching the corresponding bean object exists.
  If not, create one.

  @param  objType       Name of Bo type (e.g. case). If type not verified, it is created.
  @return               Returns header entry, or null if not found.
*//*------------------------------------------------------------------------------------*/
   public IXmdBeanHeader findCreateBeanHeaderByObjType(String objType);

/*-----------------------------------------------------------------------------------*//**
  Add package to beans search path.

  @param  packageNames  Array of package names
*//*------------------------------------------------------------------------------------*/
   public void addPackages(String[] packageNames);

/*-----------------------------------------------------------------------------------*//**
  Add additional packages to beans search path.
*//*------------------------------------------------------------------------------------*/
   public void addPackages();

/*-----------------------------------------------------------------------------------*//**
  Release bean objects associated with this session frame.
*//*------------------------------------------------------------------------------------*/
   public void release();

/*-----------------------------------------------------------------------------------*//**
  Get cbo session associated with this object.
*//*------------------------------------------------------------------------------------*/
   public Session getSession();

/*-----------------------------------------------------------------------------------*//**
  Reset all data in session frame, returning it to a pristine state.
*//*------------------------------------------------------------------------------------*/
   public void resetData();

   /** Create schema definition using given schema header. */
   public String createSchemaDef(IXmdSchemaHeader schemaHeader, int pageSize);

/*-----------------------------------------------------------------------------------*/
   /** Create sample xml request using given schema header. */
   public String createSampleXmlReq(IXmdSchemaHeader schemaHeader);

   /** Create sample xml response using given schema header. */
   public String createSampleXmlResp(IXmdSchemaHeader schemaHeader);

/*-----------------------------------------------------------------------------------*/


}; // end interface IXmdSvcMgr
