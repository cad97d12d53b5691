package com.dalvatec.xmlmetadata;

/**
 * Shared constants. The BHFLAG, BDFLAG and SDFLAG values are bit flags, meaningful only against
 * the getFlags() of their own object kind. SDFLAG and BDFLAG reuse the same values, so 0x0040
 * means CHOICE_OBJID on a schema detail but CHILD on a bean detail. BEAN_TYPE and ATTR_TYPE are
 * plain enumerations, not bits (BEAN_TYPE 3 equals 1|2), so compare them with ==. ATTR_ACCESS
 * values are bits that can be combined. CLFYID_TYPENAME and CLFYID_OBJID index a CLFY_id component
 * array of CLFYID_OUTSIZE (2) entries, as filled by parseClfyId.
 */
public interface IXmdBase
{
   /** flag in XmdBeanHeader object: for invokeBean xml request */
   public final static int XMD_BHFLAG_XMLREQ = 0x0001;

   /** flag in XmdBeanHeader object: for invokeBean xml response */
   public final static int XMD_BHFLAG_XMLRESP = 0x0002;

   /** flag in XmdBeanHeader object: supports xml filter */
   public final static int XMD_BHFLAG_XFILTER = 0x0004;

   /** flag to for XmdBeanDetail object: primary object */
   public final static int XMD_BDFLAG_PRIMARY = 0x0010;

   /** flag to for XmdBeanDetail object: many rows object (collection) */
   public final static int XMD_BDFLAG_MANYROWS = 0x0020;

   /** flag to for XmdBeanDetail object: linked to primary BO  */
   public final static int XMD_BDFLAG_CHILD = 0x0040;

   /** flag to for XmdBeanDetail object: represents lookup CDO */
   public final static int XMD_BDFLAG_LOOKUPCDO = 0x0080;

   /** flag to for XmdBeanDetail object: represents edit CDO */
   public final static int XMD_BDFLAG_EDITCDO = 0x0100;

   /** flag to for XmdBeanDetail object: represents parent nested that defines sequence */
   public final static int XMD_BDFLAG_NESTED_PARENT_SEQ = 0x0000;

   /** flag to for XmdSchemaDetail object: represents "objId" of a choice or refparam list */
   public final static int XMD_SDFLAG_CHOICE_OBJID = 0x0040;

   /** flag to for XmdSchemaDetail object: represents parent nested that defines sequence */
   public final static int XMD_SDFLAG_NESTED_PARENT_SEQ = 0x0080;

   /** flag to for XmdSchemaDetail object: for currency attribute  */
   public final static int XMD_SDFLAG_CURRENCY = 0x0100;

   /** bean type loadBean. */
   public final static int BEAN_TYPE_LOADBEAN = 0x0001;

   /** bean type createBean. */
   public final static int BEAN_TYPE_CREATEBEAN = 0x0002;

   /** bean type editBean. */
   public final static int BEAN_TYPE_EDITBEAN = 0x0003;

   /** Attribute Access: getMethod */
   public final static int ATTR_ACCESS_GET = 0x0001;

   /** Attribute Access: setMethod */
   public final static int ATTR_ACCESS_SET = 0x0002;

   /** Attribute Access: direct field access */
   public final static int ATTR_ACCESS_ATTRIBUTE = 0x0004;

   /** Attribute Access: required field */
   public final static int ATTR_ACCESS_REQUIRED_OPT = 0x0008;

   /** Attribute Type: String, value etc. */
   public final static int ATTR_TYPE_SCALAR = 0x0001;

   /** Attribute Type: bo (e.g. case, contact, etc.) */
   public final static int ATTR_TYPE_BO = 0x0002;

   /** Attribute Type: loadBean (e.g. address, phone, etc.) */
   public final static int ATTR_TYPE_LOADBEAN = 0x0003;

   /** Attribute Type: choice list (used by setChoiceBean info) */
   public final static int ATTR_TYPE_CHOICELIST = 0x0004;

   /** Attribute Type: cdo(lookupBean or contCdoBean) */
   public final static int ATTR_TYPE_CDO = 0x0005;

   /** Attribute Type: CDO collection */
   public final static int ATTR_TYPE_CDOCOL = 0x0006;

   /** Attribute Type: Object (e.g. object) */
   public final static int ATTR_TYPE_OBJECT = 0x0007;

   /** Clfy Id: out size of array */
   public final static int CLFYID_OUTSIZE = 2;

   /** Clfy Id: Type Name */
   public final static int CLFYID_TYPENAME = 0;

   /** Clfy Id: Object Id */
   public final static int CLFYID_OBJID = 1;

};
