package com.dalvatec.xmlmetadata;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.DdDataDict;
import com.dalvatec.cbo.DdTable;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;

import java.io.StringReader;
import java.io.Writer;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;



/**
 * XML Metadata Service Manager.
 *
 */
public class XmdSvcMgr extends XmdBase implements IXmdSvcMgr
{

    /**
     * A session object for database access.
     */
    Session m_Session;
    XmdServices m_Services;
    FormContext m_Form;
    /**
     * Shared by every extern_id lookup and update. Each call replaces its filter and query, so its
     * current row is valid only until the next call.
     */
    Generic m_ExternId;
    DdDataDict m_DataDict;


    // module variables

    /**
     * Shared global cache.
     */
    final static XmdServices m_GlobServices = new XmdServices();


    /**
     * Caches the Class object that represents class com.dalvatec.webframework.DataBeanImpl.
     */
    public static Class clsDataBeanImpl = null;
    public static Class clsSearchBaseLB = null;

    /**
     * Initialize an <code>XmdSvcMgr</code> and associate this object with the specified session.
     *
     * @param session   The <code>Session</code> object associated with the <code>XmdSvcMgr</code>
     */
    XmdSvcMgr(Session session)
    {
        m_Session      = session;
        // All managers share one global cache, so resetData or addPackages on any instance affects
        // every instance.
        m_Services     = m_GlobServices;
        m_Form         = session.createFormContext();
        m_ExternId     = m_Form.createGenericBO("extern_id");

        // select all fields of the extern_id business object.
        //
        m_ExternId.setDataFields("*");

        m_DataDict = (DdDataDict) m_Session.createObj("Clarify.DdDataDict");
    }

    /**
     * Returns the Clarify Foundation Session object
     * @return Session    Clarify Foundation Session
     */
    public Session getSession()
    {
        return m_Session;
    }

    /**
     * Returns an internal object DdDataDict
     * @return DdDataDict
     */
    public DdDataDict getDataDict()
    {
        return m_DataDict;
    }


    /**
     * This method delete all cached metadata from memory.  You can call this method to
     * free up memory used by Bean Metadata.
     * <p>
     * If the class <code>DataBeanImpl</code> or other system classes have been modified,
     * you can also call this method to refresh internal caching such that modified metadata in
     * the <code>DataBeanImpl</code> and other system classes will become effective immediately.
     */
    //
    // Note:
    // 1. This function is also used to reset/invalidate cached metadat of the
    //    base class <code>DataBeanImpl</code>.
    //
    public void resetData()
    {
        // Clearing the cached class forces buildBeanHeader to reload it on the next build.
        m_Services.resetData();
        synchronized (XmdSvcMgr.class)
        {
            clsDataBeanImpl = null;
        }
    }

    /**
     * Add new metadata package to memory.
     *
     * @param   strPackages - an string array of package names, e.g. "myproject.app1", etc.
     *
     */
    public void addPackages(String[] strPackages)
    {
        m_Services.addPackages(strPackages, true);
    }

    /**
     * Add new metadata package to memory.
     *
     */
    public void addPackages()
    {
        m_Services.addPackages(m_Session, true);
    }


    /**
     * Return the first of all Bean headers.
     *
     * @return  IXmdBeanHeader - the first Bean header
     */
    public IXmdBeanHeader getFirstBeanHeader()
    {
        return m_Services.getFirstBeanHeader();
    }

    /**
     * Return the first of all failed Beans.
     *
     * @return  XmdFailedBean - the first failed Bean
     */
    public XmdFailedBean getFirstFailedBean()
    {
        return m_Services.getFirstFailedBean();
    }

    /**
     * Return the first of all incomplete Beans due to missing of class metadata.
     *
     * @return  XmdFailedBean - the first Bean without metadata
     */
    public XmdFailedBean getFirstNoMetadataBean()
    {
        return m_Services.getFirstNoMetadataBean();
    }

    /**
     * Remove the Bean Header from cache and re-build it.  The original
     * Bean Header object will become invalid.
     * <p>
     * Warning:
     *      After calling this method, please don't use the reference to old Bean Header.
     *
     * @param   strBeanClassName - a name of class based on <code>DataBeanImpl</code>, e.g. "com.XXX.YYYBean".
     * @return  the new Bean Header object built from metadata.
     */
    public IXmdBeanHeader createBeanHeaderByClass(String strBeanClassName)
    {
        // Removing first forces a rebuild from class metadata. Old references to the previous
        // header must not be used afterwards.
        m_Services.removeBeanHeader(strBeanClassName);
        return findBeanHeaderByClass(strBeanClassName);
    }

    /**
     * Find and build a BeanHeader object based on class metadata.
     *
     * @param   strBeanClassName - a <code>String</code>, name of class based on <code>DataBeanImpl</code>,
     *                          e.g. "com.XXX.YYYBean".
     *
     * @return  a BeanHeader based on class metadata.
     */
    public IXmdBeanHeader findBeanHeaderByClass(String strBeanClassName)
    {
        String strClass = m_Services.resolveClass(this.m_Session, strBeanClassName);
        XmdBeanHeader hdr = null;

        try
        {
            hdr = findBeanHeaderByClassImpl(strClass, new Stack());
        }
        catch (CboError err)
        {
            throw err;
        }

        return hdr;
    }

    /**
     * Find and build a BeanHeader object based on class metadata.
     *
     * @param   strBeanClassName    - a <code>String</code>, name of class based on <code>DataBeanImpl</code>,
     *                          e.g. "com.XXX.YYYBean".
     * @param   stack               - a call stack used to detect recursive call.
     *                             Pass <code>null</code> to fail if the header is not cached yet.
     *
     * @return  a BeanHeader based on class metadata.
     */
    public XmdBeanHeader findBeanHeaderByClassImpl(String strBeanClassName, Vector stack)
    {

        checkNonEmptyString("Bean Class Name", strBeanClassName);

        XmdBeanHeader hdr = m_Services.findBeanHeaderByClass(strBeanClassName);

        if (hdr != null)
            return hdr;

        // A null stack means cache-only lookup: an uncached class is an error and nothing is
        // built.
        if (stack == null)
        {
            throwError("Bean Header for class <" + strBeanClassName + "> is not found.");
        }


        { // check for recursive call within a stack
            // A class name already on the stack means the bean contains itself, directly or
            // through other beans, so the build stops here instead of recursing forever. For
            // example, A containing B containing A fails with the stack holding [A, B].
            for (int i = 0; i < stack.size(); i++)
            {
                if (strBeanClassName.compareTo((String) stack.get(i)) == 0)
                {
                    throwError("While constructing meta data, a recursive Bean containment is found."
                               + "Failed while building meta data for <" + strBeanClassName + ">.");
                }
            }

            stack.add(strBeanClassName);
        }

        // try to build the bean for the first time.
        //
        hdr = buildBeanHeader(strBeanClassName, stack);

        // only create schema header for an object type bean.
        if ((hdr.getFlags() & (XMD_BHFLAG_XMLREQ | XMD_BHFLAG_XMLRESP)) != 0)
        {
            // Search Beans based on XFilter don't get the default schema header.
            //
            if ( 0 == (hdr.getFlags() & XMD_BHFLAG_XFILTER) )
                 hdr.createSchemaHeader(this);
        }

        // The header enters the shared cache only after its schema header exists. A cached header
        // therefore never lacks one unless it is an XFilter search bean.
        m_Services.addBeanHeader(hdr);

        // Pops the name pushed above, so a bean may still appear in sibling branches. If building
        // throws, this line is not reached and the name stays on the caller's stack.
        stack.remove(stack.size() - 1);

        return hdr;
    }

    /**
     * Find the default SchemaHeader of a Bean, building the BeanHeader from class metadata if needed.
     * Not valid for Search Beans based on XFilter.
     *
     * @param   beanClassName    - a <code>String</code>, name of class based on <code>DataBeanImpl</code>,
     *                          e.g. "com.XXX.YYYBean".
     *
     * @return  the default SchemaHeader based on class metadata.
     */
    public IXmdSchemaHeader findSchemaHeader(String beanClassName)
    {
        XmdBeanHeader hdr = (XmdBeanHeader) this.findBeanHeaderByClass(beanClassName);


        // Flag bit 4 marks a search bean based on XFilter, which has no default schema header.
        if ((hdr.getFlags() & XMD_BHFLAG_XFILTER) != 0)
        {
             this.throwError ("This method is invalid for Search Bean based on XFilter.");
        }

        return hdr.getSchemaHeader(null);
    }


    public IXmdSchemaHeader findSchemaHeaderForXFilter(String beanClassName, String XFilterName, int tblId)
    {
        XmdBeanHeader hdr = (XmdBeanHeader) this.findBeanHeaderByClass(beanClassName);
        XmdSchemaHeader sh = hdr.getSchemaHeader (XFilterName);
        // A schema header for this XFilter is created only when the bean header has none under
        // that name.
        if (sh == null)
        {
            sh = hdr.createSchemaHeader (this, XFilterName, tblId);
        }

        return sh;
    }

    /**
     * Find the Bean Header object which is of matched Clarify Object Type.  Only the
     * first match is returned.
     *
     * @param   strObjType - a <code>String</code>, a Clarify Object Type name or Table Name.
     *
     * @return  an interface to the Bean Header object of matched Clarify Object Type.
     */
    public IXmdBeanHeader findCreateBeanHeaderByObjType(String strObjType)
    {

        // Matches the object name ignoring case, and only beans whose type is 2. No header is
        // built here.
        XmdBeanHeader bhdr = (XmdBeanHeader) (m_Services.getBeanHeaderRoot()).traverseNodes(strObjType, new ITraverseNode()
                {
                    public Object onNode(Object strType, XmdNode node, int nId)
                    {
                        XmdBeanHeader x = (XmdBeanHeader) node;

                        if (x.getDbObjectName().compareToIgnoreCase((String) strType) == 0
                                && x.getBeanType() == BEAN_TYPE_CREATEBEAN)
                        {
                            return x;
                        }

                        return null;
                    }
                }, 0, true, 2);

        return bhdr;
    }

    /**
     * Release a <code>XmdSvcMgr</code>.
     */
    public void release()
    {

        // the data dictionary may not have been created
        if (m_DataDict != null)
        {
            m_DataDict.release();
        }

        m_Form.release();
        m_Session = null;
        m_Services = null;
    }


    public void applyMetadata(XmdBeanHeader hdr, String strMetadata, Vector stack, Hashtable Details)
                       throws Exception
    {

        DocumentBuilder parser = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // External entities and external DTDs are switched off, so a metadata string can never
        // pull in outside files or URLs while it is parsed.
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        parser    = dbf.newDocumentBuilder();

        // use a string reader to read string.
        Document doc = parser.parse(new InputSource(new StringReader(strMetadata)));
        

        // the root element must be <Bean> </Bean>
        //
        Element eleRoot = doc.getDocumentElement();

        // Only a document whose root element is named exactly Bean (case-sensitive) is accepted.
        if (eleRoot == null || eleRoot.getNodeName().compareTo("Bean") != 0)
        {
            throwError("Metadata string must start with XML Tag <Bean> ");
        }


        // parse root, which is to get the object type information first.
        //
        hdr.processMetadataElement(this, eleRoot, null, stack);

        // parse the child elements.
        //
        NodeList nl     = eleRoot.getChildNodes();
        int      nCount = nl.getLength();

        if (nCount != 0)
        {
            for (int i = 0; i < nCount; i++)
            {
                Node node = nl.item(i);

                // Text, whitespace and comment nodes between child elements are skipped. Only
                // elements carry metadata.
                if (node.getNodeType() == Node.ELEMENT_NODE)
                {
                    hdr.processMetadataElement(this, (Element) node, Details, stack);
                }
            }
        }
    }

    public boolean applyMetadata(XmdBeanHeader hdr, Class clsTarget, Vector stack, Hashtable Details)
                          throws Exception
    {

        // return true - if metadata is found in current class or super classes.
        // return false - if no metadata is found.
        //

        boolean bMetadataFound = false;

        // ignore class DataBeanImpl.
        //
        if (clsTarget == XmdSvcMgr.clsDataBeanImpl)
        {
            return bMetadataFound;
        }

        // do for super class first.
        //
        Class superCls = clsTarget.getSuperclass();

        // Superclasses are applied first, so a subclass's metadata is processed after everything
        // it inherits. The walk stops at DataBeanImpl; buildBeanHeader guarantees the chain
        // reaches it.
        if (superCls != XmdSvcMgr.clsDataBeanImpl)
        {
            if (applyMetadata(hdr, superCls, stack, Details))
            {
                bMetadataFound = true;
            }
        }


        // apply metadata string as instructed by getMetadata();
        //
        String strTmp = null;
        Exception err = null;

        try
        {
            // getDeclaredMethod sees only the method declared on this exact class, never an
            // inherited one, so each class in the chain contributes its own string at most once.
            // invoke with a null target works only for a static method. A missing, non-static or
            // non-String method counts as no metadata.
            Method meth = clsTarget.getDeclaredMethod("getMetadata", null);

            strTmp = (String) meth.invoke(null, null);
        }
        catch (Exception e)
        {
            strTmp = null;
        }

        // Strings shorter than four characters are treated as absent. For example, "" and "abc"
        // are skipped, while "<a/>" (length 4) is parsed.
        if (strTmp != null && strTmp.length() >= 4)
        {
            bMetadataFound = true;

            try
            {
                applyMetadata(hdr, strTmp, stack, Details);
            }
            catch (Exception e)
            {
                err = e;
            }

            // Validity is checked after every class in the chain, even when parsing failed. The
            // parse exception and the validity message are reported together.
            strTmp = hdr.isValid(clsTarget);

            if (strTmp != null || err != null)
            {
                String strMsg = "Failed to apply metadata string from class " + clsTarget.getName() + ".";
                if ( strTmp != null )
                    strMsg += " " + strTmp;

                throwError( strMsg, err );
            }

        }

        return bMetadataFound;
    }

    private synchronized XmdBeanHeader buildBeanHeader(String strClassName, Vector stack)
    {
        XmdBeanHeader hdr = null;

        synchronized (XmdSvcMgr.class)
        {
        try
        {
        
            // initialize some class objects

            if (XmdSvcMgr.clsDataBeanImpl == null)
            {
                // Loaded lazily and reloaded after resetData clears clsDataBeanImpl.
                // clsSearchBaseLB is reloaded along with it.
                clsDataBeanImpl = Class.forName(  "com.dalvatec.webframework.DataBeanImpl");
                clsSearchBaseLB = Class.forName (  "com.dalvatec.common.search.SearchBaseLB");
            }
   

            // find out class Object from construction/initialization.
            //
            Class clsBean = Class.forName(strClassName);


            // the bean class must be a proper subclass of DataBeanImpl.
            if (!clsDataBeanImpl.isAssignableFrom(clsBean) || clsBean == clsDataBeanImpl)
            {
                throwError("Class " + strClassName + " is not a subclass of  com.dalvatec.webframework.DataBeanImpl");
            }

            // create the bean header.
            //
            hdr = new XmdBeanHeader(null, strClassName);


                // One Details table is shared by every class in the inheritance chain during a
                // single bean build.
                Hashtable Details = new Hashtable(20); // details of annotation for a property.

                // apply metadata by reflection.
                //
                if (applyMetadata(hdr, clsBean, stack, Details) == true)
                {
                }

                // validate metadata just applied.
                //
                
                String strMsg = hdr.isValid(clsBean);

                // This final check runs once the whole chain has been applied.
                if (strMsg != null)
                {
                    throwError("Metadata for Bean Class <" + clsBean.getName() + "> is incomplete. " + strMsg,
                                      true);
                }
          
        } catch (Throwable t)
        {
            // Every Throwable, including ClassNotFoundException from Class.forName, leaves this
            // method through throwError.
            this.throwError(t);
        }
        }

        return hdr;
    }


    private void removeEntries(String filter)
    {
        m_ExternId.setFilter(filter);
        m_ExternId.query();

        // Delete and update run only when the query returned rows.
        if (m_ExternId.getCount() > 0)
        {
            m_ExternId.deleteAll();
            m_ExternId.updateAll();
        }
    }

    // doubles single quotes so a value can be placed inside a quoted filter literal
    private static String escapeFilterValue(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }

    private String getClfyIdFilter(String clfyId)
    {
        String[] str =  new String[2];
        int nTypeId = parseClfyId(clfyId, str);

        int nObjid = 0;
        try
        {
            // Parsing to int keeps the object id out of quotes and non-numeric text out of the
            // filter. For example, "case:42" yields "clarify_type=<id of case> AND
            // clarify_objid=42".
            nObjid = Integer.parseInt(str[1].trim());
        }
        catch (NumberFormatException e)
        {
            this.throwError("Clarify ID <" + clfyId + "> is invalid.");
        }

        return "clarify_type=" + nTypeId + " AND " + "clarify_objid=" + nObjid;
    }

    public String makeClfyId(String objectTypeName, String objid)
    {
        return objectTypeName+ ":" + objid;
    }

    public int parseClfyId(String clfyId, String[] out)
    {
        // A null clfyId throws NullPointerException here.
        clfyId = clfyId.trim();

        // 58 is the character code of ':'. The first colon splits type name from object id. An
        // index below 1 rejects a missing colon or an empty type name. Fewer than two characters
        // from the colon rejects an empty id: "case:" (length 5, colon at 4) fails, while "case:7"
        // passes.
        int nIndex = clfyId.indexOf(58);

        if (nIndex < 1 || (clfyId.length()) - nIndex < 2)
        {
            this.throwError("Clarify ID <" + clfyId + "> is invalid.");
        }

        out[0] = clfyId.substring(0, nIndex);
        out[1] = clfyId.substring(nIndex + 1);

        DdTable tbl = m_DataDict.getTableByName(out[0]);

        if (tbl == null)
        {
            this.throwError("Clarify Type Name <" + out[0] + "> is invalid.");
        }

        // Returns the table id of the type name. out[0] holds the type name and out[1] the raw
        // text after the colon.
        return tbl.getId();
    }

    public String lookupExternId(String partnerId, String clfyId)
    {
        return this.lookupExternId(partnerId, clfyId, null);
    }

    public String lookupExternId(String partnerId, String clfyId, String externType)
    {
        String filter = "";
        boolean flag = false;

        // Only non-blank arguments become filter terms, joined with AND. When all three are blank,
        // the filter stays empty.
        if (partnerId != null)
        {
            partnerId = partnerId.trim();

            if (partnerId.length() > 0)
            {
                // Quotes are doubled, so O'Brien becomes partner_id='O''Brien'.
                filter = "partner_id='" + escapeFilterValue(partnerId) + "'";
                flag = true;
            }
        }

        if (clfyId != null)
        {
            clfyId = clfyId.trim();

            if (clfyId.length() > 0)
            {
                if (flag)
                {
                    filter += " AND ";
                }

                filter += getClfyIdFilter(clfyId);
                flag = true;
            }
        }

        if (externType != null)
        {
            externType = externType.trim();

            if (externType.length() > 0)
            {
                if (flag)
                {
                    filter += " AND ";
                }

                filter += "ext_type='" + escapeFilterValue(externType) + "'";
            }
        }

        m_ExternId.setFilter(filter);
        m_ExternId.query();
        m_ExternId.moveFirst();

        // Only the first matching row's extern_id is returned. Null means no match.
        return (m_ExternId.getEOF() ? null : m_ExternId.getFields().getItem("extern_id").getValue().toString());
    }

    public String[] lookupExternType(String partnerId, String clfyId)
    {
        int size = 0;
        int i = 0;

        String [] retValues = null;

        // partnerId is neither trimmed nor skipped here. A null value becomes the text null inside
        // the quotes.
        m_ExternId.setFilter ("partner_id ='" + escapeFilterValue(partnerId) + "' AND " + getClfyIdFilter (clfyId));
        m_ExternId.query();
        size = m_ExternId.getCount();
        // With no matching rows the result is null, not an empty array.
        if (size > 0)
        {
            retValues = new String[size];
            m_ExternId.moveFirst();
            while (!m_ExternId.getEOF())
            {
                retValues [i++] = m_ExternId.getFields().getItem("ext_type").getValue().toString();
                m_ExternId.moveNext();
            }
        }

        return retValues;
    }

    public String lookupClfyId(String partnerId, String externId)
    {
        return this.lookupClfyId(partnerId, externId, null);
    }

    public String lookupClfyId(String partnerId, String externId, String externType )
    {
        String filter = "partner_id ='" + escapeFilterValue(partnerId) + "' AND "
                                        + "extern_id = '" + escapeFilterValue(externId) + "'";

        if ( externType != null )
        {
            externType = externType.trim();
            if (externType.length() > 0)
            {
                filter += " and ext_type = '" + escapeFilterValue(externType) + "'";
            }
        }

        m_ExternId.setFilter(filter);
        m_ExternId.query();
        m_ExternId.moveFirst();

        if (!m_ExternId.getEOF())
        {
            Integer iVal = (Integer)m_ExternId.getFields().getItem("clarify_type").getValue();

            DdTable tbl = m_DataDict.getTableById(iVal.intValue());

            if (tbl == null)
            {
                this.throwError("Invalid table Id value");
            }

            // Rebuilds the same "type:objid" form that makeClfyId produces.
            return  tbl.getName() + ":" + m_ExternId.getFields().getItem("clarify_objid").getValue().toString();
        }

        return null;
    }

    public void mapExternId(String partnerId, String externId, String clfyId)
    {
        this.mapExternId(partnerId, externId, clfyId, null);
    }

    public void mapExternId(String partnerId, String externId, String clfyId, String externType)
    {

        String[] str = new String[2];
        // Parsing first makes an invalid Clarify ID throw before any row is touched.
        int nTypeId = parseClfyId(clfyId, str);

        // The lookup by external id leaves m_ExternId positioned on the matching row. When a row
        // exists, only clarify_type and clarify_objid are written below, so the external id now
        // maps to clfyId. When none exists, a new row is added.
        if (lookupClfyId(partnerId, externId, externType) == null)
        {
            m_ExternId.addNew();
            m_ExternId.getFields().getItem("partner_id").setValue(partnerId);
            m_ExternId.getFields().getItem("extern_id").setValue(externId);
            if (externType != null)
            {
                externType = externType.trim();
                if (externType.length() > 0)
                {
                    m_ExternId.getFields().getItem("ext_type").setValue(externType);
                }
            }

        }
        m_ExternId.getFields().getItem("clarify_type").setValue(new Integer(nTypeId));
        m_ExternId.getFields().getItem("clarify_objid").setValue(new Integer(str[1].trim()));
        m_ExternId.updateAll();
    }

    public void unmapExternId(String partnerId, String externId)
    {
        this.unmapExternId(partnerId, externId, null);
    }

    public void unmapExternId(String partnerId, String externId, String externType)
    {

        // lookupClfyId leaves the cursor on the first matching row, and only that row is deleted.
        if (lookupClfyId(partnerId, externId, externType) != null)
        {
            m_ExternId.delete();
            m_ExternId.updateAll();
        }
    }

    public void unmapClfyId(String clfyId)
    {
        removeEntries(getClfyIdFilter(clfyId));
    }

    public void unmapPartnerId(String partnerId)
    {
        removeEntries("partner_id = '" + escapeFilterValue(partnerId) + "'");
    }

    public void unmapAll()
    {
        removeEntries("");
    }

    private void writeTestXmlData(IXmdSchemaHeader header, int nIndentLevel, String strSchemaLocation, Writer wReq, Writer wResp)
    {

    }

    public String createSchemaDef(IXmdSchemaHeader schHdr, int nIndent) {
        return "to be Implemented";
    }

    public String createSampleXmlReq(IXmdSchemaHeader schHdr) {
        return "to be Implemented";
    }

    public String createSampleXmlResp(IXmdSchemaHeader schHdr) {
        return "to be Implemented";
    }
}
