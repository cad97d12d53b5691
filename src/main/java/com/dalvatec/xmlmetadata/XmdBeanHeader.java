/*
 * Holds one bean's XML metadata: its class, bean type, table name and flags, plus two child list
 * nodes, one of schema headers and one of XmdBeanDetail entries. processMetadataElement is called
 * once per element: a Bean element sets header fields, while Property or Attribute elements create
 * or reuse details through a shared name table, validate them, link them to a parent BO detail and
 * descend into nested Child elements. Details read this header's bean type while validating and
 * add to its primary getter count, so the Bean element should come before its properties and
 * isValid after all of them. Schema headers are either built here or looked up by XFilter name.
 */
package com.dalvatec.xmlmetadata;

import com.dalvatec.cbo.DdTable;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//===============================================================================================
/** This is XML metadata representation of Bean header object in metadata database.

*/
//===============================================================================================
public class XmdBeanHeader extends XmdNode implements IXmdBeanHeader
{
    private String m_BeanClass;
    /**
     * One of BeanTypeValues (load 1, create 2, edit 3) once a beanType attribute is read;
     * otherwise 0, which isValid rejects.
     */
    private int m_BeanType = 0; // load, create or edit bean
    /**
     * Bits ORed in from xmlReq and xmlResp and, inside isValid, the XFilter bit; nothing here
     * clears them.
     */
    private int m_Flags = 0; // request/response/xfilter flags
    private String m_DbObjectName;
    /**
     * List node whose children are XmdSchemaHeader objects.
     */
    private XmdNode m_SchemaHeaders; // list of schema headers
    /**
     * List node under which top-level details are created.
     */
    private XmdNode m_BeanDetails; // list of details
    /**
     * XmdBeanDetail.isValid increments this directly for each primary property with get access;
     * isValid here checks the total.
     */
    int m_PrimaryGetPropCount; // number of primary properties that have get access


    /**
     * Names accepted by the beanType attribute, mapped by index to BeanTypeValues.
     */
    private static final String [] BeanTypeNames = {
        "load",
        "create",
        "edit"};
    private static final int [] BeanTypeValues = {
        1,
        2,
        3};

    /**
     * Display labels for the bits of m_Flags, paired by index with flagValues.
     */
    private static final String [] flagNames = {
        "Request",
        "Response",
        "XFilter"};

    private static final int [] flagValues = {
        1,
        2,
        4};

    /**
     * Display labels for m_BeanType, paired by index with BeanTypeValues.
     */
    private static final String [] typeNames = {
        "Load Bean",
        "Create Bean",
        "Edit Bean"};

    //===============================================================================================
	  /** Constructor
	  */
	  //===============================================================================================
    public XmdBeanHeader(XmdNode parent, String beanClass)
    {
        // Node kind 2; the two list nodes made below use kinds 5 and 4 with this header as their
        // parent.
        super(parent, 2);
        m_PrimaryGetPropCount = 0;
        m_DbObjectName = "";
        // The schema list is created before the detail list, and getFirstDetail relies on that
        // child order.
        m_SchemaHeaders = new XmdNode(this, 5);
        m_BeanDetails = new XmdNode(this, 4);
        m_BeanClass = beanClass;
    }

    //===============================================================================================
	  /** gets the bean class name
	  */
	  //===============================================================================================
    @Override
    public String getTitle()
    {
        return(m_BeanClass);
    }

    //===============================================================================================
	  /** returns the UI field names
	  */
	  //===============================================================================================
    @Override
    public String[] getUINames()
    {
        return new String[]{
            "BeanClass",
            "BeanType",
            "DbObjectName",
            "Flags"
        };
    }

    //===============================================================================================
	  /** returns the UI field values
	  */
	  //===============================================================================================
    @Override
    public String[] getUIValues()
    {
        return new String[]{
            m_BeanClass,
            makeString(m_BeanType, typeNames, BeanTypeValues),
            m_DbObjectName,
            makeFlagsString(m_Flags, flagNames, flagValues)
        };
    }

    //===============================================================================================
	  /** This will return the next XmdBeanHeader object
	  */
	  //===============================================================================================
    public IXmdBeanHeader getNextSibling()
    {
        // A null sibling casts to null, so this returns null after the last header.
        return (XmdBeanHeader)getNextSiblingNode();
    }

    //===============================================================================================
	  /** This will return the first Detail of this BeanHeader object
	  */
	  //===============================================================================================
    public IXmdBeanDetail getFirstDetail()
    {
        // schema header list node is the first child
        // detail list node is the second child
        // second child then first child
        return (IXmdBeanDetail)getChildNode().getNextSiblingNode().getChildNode();
    }

    //===============================================================================================
	  /** This will return class name 
	  */
	  //===============================================================================================
    public String getBeanClass()
    {
        return m_BeanClass;
    }

    //===============================================================================================
	  /** This will return bean type 
	  */
	  //===============================================================================================
    public int getBeanType()
    {
        return m_BeanType;
    }

    //===============================================================================================
	  /** This will return data base object name
      Note: DbObjectName is used in BO property attributes too 
	  */
	  //===============================================================================================
    public String getDbObjectName()
    {
        return m_DbObjectName;
    }

    //===============================================================================================
	  /** This will return flags
	  */
	  //===============================================================================================
    public int getFlags()
    {
        return m_Flags;
    }

    //===============================================================================================
	  /** This will return the Schema Header based on Xfilter 
      If xfilter is null this will return first found SchemaHeader.
	  */
	  //===============================================================================================
    XmdSchemaHeader getSchemaHeader(String strXFilterName)
    {
        XmdNode x;
        // A null or empty filter gives the first schema header, or null when the list is empty;
        // otherwise names are compared ignoring case and null means no match.
        if((strXFilterName == null) || (strXFilterName.length() == 0))
        {
            return (XmdSchemaHeader)m_SchemaHeaders.getChildNode();
        }
        for(x=m_SchemaHeaders.getChildNode(); x != null; x = x.getNextSiblingNode())
        {
            if(strXFilterName.compareToIgnoreCase(((XmdSchemaHeader)x).getXFilterName()) == 0)
            {
                return (XmdSchemaHeader)x;
            }
        }
        return(null);
    }

    //===============================================================================================
	  /** Returns null if it is a valid class.
	  If the header is not valid, it returns a string describing the reason
	  */
	  //===============================================================================================
    public String isValid(Class clsBean)
    {
        // Must run after every detail has been validated, because the create-bean rule reads the
        // primary getter count those validations build up.
        if(m_BeanType == 0)
        {
            return("Invalid Bean Type.");
        }
        // A bean class derived from the search base class gets the XFilter bit as a side effect of
        // validation.
        if(XmdSvcMgr.clsSearchBaseLB.isAssignableFrom(clsBean))
        {
            m_Flags |= XMD_BHFLAG_XFILTER;
        }
        // A create bean needs exactly one primary getter: zero or two both fail.
        if((m_BeanType == BEAN_TYPE_CREATEBEAN) && (m_PrimaryGetPropCount != 1))
        {
            return("Create bean must have 1 Primary property with get access");
        }
        return(null);
    }

    //===============================================================================================
	  /** This function populates Node with Element and Details 
	  	@param ele
	  	@param Details
	  	@param stack
	  */
	  //===============================================================================================
    public void processMetadataElement(XmdSvcMgr svcMgr, Element ele, Hashtable Details, Vector stack)
    {
        // Handles one element per call; Details maps detail names to details across all calls for
        // this bean, and stack is passed on for the LoadBean check.
        String strTag = ele.getTagName();
        String strTmp;
        XmdBeanDetail detail = null;

        if(strTag.compareTo("Bean") == 0)
        {
            // Each header attribute is applied only when present, so an absent attribute never
            // resets a value set earlier.
            if(ele.hasAttribute("dbObjectName"))
            {
                m_DbObjectName = XmdSvcMgr.getRequiredStringAttribute(ele, "dbObjectName", strTag);
            }
            if(ele.hasAttribute("beanType"))
            {
                m_BeanType = XmdSvcMgr.getEnumAttribute(ele, "beanType", BeanTypeNames, BeanTypeValues, strTag);
            }
            if(ele.hasAttribute("xmlReq"))
            {
			    m_Flags |= XmdSvcMgr.getBoolAttribute(ele, "xmlReq", XMD_BHFLAG_XMLREQ, 0, strTag, 0);
            }
            if(ele.hasAttribute("xmlResp"))
            {
			    m_Flags |= XmdSvcMgr.getBoolAttribute(ele, "xmlResp", XMD_BHFLAG_XMLRESP, 0, strTag, 0);
            }
        }
        if(strTag.compareTo("Property") == 0 ||
            strTag.compareTo("Attribute") == 0)
        {
            // Reusing an existing entry lets an element fill in a placeholder that an earlier
            // detail created through parentbo_attr_name, or redefine a detail of the same name and
            // tag.
            String strName = XmdSvcMgr.getRequiredStringAttribute(ele, "name", strTag);
            // get detail from hashtable Details
            detail = (XmdBeanDetail)Details.get(strName);
            if(detail == null)
            {
                detail = new XmdBeanDetail(this, m_BeanDetails, strName);
            } 

            detail.processMetadataElement(svcMgr, ele, strTag);
            strTmp = detail.isValid(svcMgr, stack);
            if(strTmp == null)
            {
                // Only details that pass validation are registered.
                Details.put(strName, detail);
                // we establish the link to the parent BO attribute if any
               
                String strParentName = detail.getParentBoAttrName();
                // A parent named before its own element arrives gets a placeholder holding only
                // its name, stored in Details so that element can fill it later; setParentNode
                // then moves this detail under it.
                if(strParentName.length() > 0)
                {
                    XmdBeanDetail parentDetail = (XmdBeanDetail)Details.get(strParentName);
                    if(parentDetail == null)
                    {
                        parentDetail = new XmdBeanDetail(this, m_BeanDetails, strParentName);
                        Details.put(strParentName, parentDetail);
                    }
                    detail.setParentNode(parentDetail);
                }
            }
            else
            {
                // The invalid detail is dropped from the name table and detached from the tree
                // before the error is raised, so neither keeps a half-built entry.
                Details.remove(strName); // we delete from the hashtable the faulty detail
                detail.setParentNode(null);  // we need to have this here after the hashtable is deleted
                throwError(strTag + " " + strName + " is not complete or valid. " + strTmp);
            }
        }
        // Child elements are legal only nested inside a CDO or CDOCOL Property or Attribute.
        if(strTag.compareTo("Child") == 0)
        {
            throwError("Tag <" + "Child" + "> is illegal under tag <" + "Bean" + ">");
        }
        
        // check for child nodes
        // if we have a not null BeanDetail pointer, then we have built a property 
        if(detail != null)
        {
            // Only element children are handled; text and comment nodes fall through the switch.
            NodeList nl = ele.getChildNodes();
            int nCount = nl.getLength();

            if(nCount != 0)
            {
                for(int i=0; i<nCount; i++)
                {
                    Node node = nl.item(i);
                    switch(node.getNodeType())
                    {
                        case Node.ELEMENT_NODE:
                            // Nested elements are allowed only under CDO and CDOCOL details, and
                            // each one becomes a child detail.
                            if(detail.getAttrType() != ATTR_TYPE_CDO &&
                                detail.getAttrType() != ATTR_TYPE_CDOCOL) 
                            {
                                throwError("Child node is allowed only for CDO's and CDOCOL types");
                            }
                            processChildMetadataElement(svcMgr, detail, (Element) node);
                            break;
                    }
                }
            }
        }
    }

    //===============================================================================================
	  /** This function populates childNodes
	  	@param parentDetail
	  	@param ele
	  */
	  //===============================================================================================
    private void processChildMetadataElement(XmdSvcMgr svcMgr, XmdBeanDetail parentDetail,  Element ele)
    {
        // Builds one nested detail directly under parentDetail and recurses into its own nested
        // elements.
        String strTag = ele.getTagName();
        String strTmp; 

        XmdBeanDetail detail = null;
        if(strTag.compareTo("Child") != 0)
        {
            throwError("Only tag name allowed as a child is <" + "Child" + ">.");
        }
        String strName = XmdSvcMgr.getRequiredStringAttribute(ele, "name", strTag);
        // Child details are always new and are not entered in Details, so the same name can appear
        // under different parents.
        detail = new XmdBeanDetail(this, parentDetail, strName);

        detail.processMetadataElement(svcMgr, ele, strTag);
        // A null stack makes a LoadBean-typed child fail validation.
        strTmp = detail.isValid(svcMgr, null);
        if(strTmp != null)
        {
            // Detached before the error so the invalid child does not remain under its parent.
            detail.setParentNode(null);
            throwError(strTag + " " + strName + " is not complete or valid. " + strTmp);
        }
            
        // check for childnodes
        NodeList nl = ele.getChildNodes();
        int nCount = nl.getLength();

        if(nCount != 0)
        {
            for(int i=0; i<nCount; i++)
            {
                Node node = nl.item(i);
                switch(node.getNodeType())
                {
                    case Node.ELEMENT_NODE:
                        // The same nesting rule as at the top level, applied at every depth.
                        if(detail.getAttrType() != ATTR_TYPE_CDO &&
                            detail.getAttrType() != ATTR_TYPE_CDOCOL) 
                        {
                            throwError("Child node is allowed only for CDO's and CDOCOL types");
                        }
                        processChildMetadataElement(svcMgr, detail, (Element) node);
                        break;
                }
            }
        }
    }

    //===============================================================================================
	  /** This function creates Metadata with a single schemaheader, when no schema header in metadata for given bean
	  	@param svcMgr
	  */
	  //===============================================================================================
    XmdSchemaHeader createSchemaHeader(XmdSvcMgr svcMgr)
    {
        // The schema name is the class name after its last dot, e.g. "a.b.OrderBean" gives
        // "OrderBean"; with no dot lastIndexOf returns -1 and the whole name is kept.
        int i = m_BeanClass.lastIndexOf('.');
        XmdSchemaHeader sh = new XmdSchemaHeader(this, null, m_BeanClass.substring(i+1), "", m_Flags);
        // Request and response parts are built only when the xmlReq and xmlResp flags are set; the
        // request gets this bean's dbObjectName and the response gets null.
        if((m_Flags&XMD_BHFLAG_XMLREQ) != 0)
        {
            sh.createReq(svcMgr, getDbObjectName());
        }
        if((m_Flags&XMD_BHFLAG_XMLRESP) != 0)
        {
            sh.createResp(svcMgr, null);
        }
        // Attached to the schema list after it is built, which is where getSchemaHeader searches.
        sh.setParentNode(m_SchemaHeaders);
        return(sh);
    }

    //===============================================================================================
	  /** This function creates Metadata with a given schemaheader name
	  	@param svcMgr
	  	@param XFilterName
	  	@param tblId
	  */
	  //===============================================================================================
    XmdSchemaHeader createSchemaHeader(XmdSvcMgr svcMgr, String XFilterName, int tblId)
    {
        // The filter name is required because it both suffixes the schema name and becomes the
        // XFilter key, e.g. "OrderBean" with "Active" gives "OrderBeanActive".
        checkNonEmptyString(XFilterName, "XFilterName");

        int i = m_BeanClass.lastIndexOf('.');
        XmdSchemaHeader sh = new XmdSchemaHeader(this, null, m_BeanClass.substring(i+1) + XFilterName, XFilterName, 0);
        // Only a response part is built, from the table found by id, and this schema header starts
        // with flags 0 rather than the header's flags.
        DdTable tbl = svcMgr.getDataDict().getTableById(tblId);

        if(tbl == null)
        {
            throwError("Data dictionary has no table with id " + tblId);
        }
        sh.createResp(svcMgr, tbl.getName());
        
        sh.setParentNode(m_SchemaHeaders);
        return(sh);
    }
}
