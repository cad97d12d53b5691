/*
 * Holds one mapping entry of node type 9 that ties an XML tag to a bean field, attribute path and
 * class. It also carries flags and request/response and required markers, and links back to its
 * schema header and bean detail. It exposes the surrounding tree through IXmdSchemaDetail and
 * treats only XmdSchemaDetail nodes as parents.
 */
package com.dalvatec.xmlmetadata;

public class XmdSchemaDetail extends XmdNode implements IXmdSchemaDetail {
    private XmdSchemaHeader m_SchemaHeader;
    private XmdBeanDetail m_BeanDetail;

    private String m_XmlTag;
    private String m_FieldName;
    private String m_AttrPath;
    private String m_AttrClassName;
    private int m_Flags;
    private boolean m_bResponse;
    private boolean m_bIsReqd;

    public XmdSchemaDetail(XmdSchemaHeader header, XmdBeanDetail detail, XmdNode parent,
                           String XmlTag, String FieldName, int Flags, String AttrPath, String AttrClassName, boolean bResponse, boolean bIsReqd){
        super(parent, 9);
        m_SchemaHeader = header;
        m_BeanDetail = detail;
        m_bResponse = bResponse;
        m_Flags = Flags;
        m_XmlTag = XmlTag;
        m_FieldName = FieldName;
        m_AttrPath = AttrPath;
        m_AttrClassName = AttrClassName;
        m_bIsReqd = bIsReqd;
    }

    public boolean isResponse() {
        return m_bResponse;
    }

    public boolean isReqd() {
        return m_bIsReqd;
    }

    public IXmdSchemaHeader getSchemaHeader() {
        return m_SchemaHeader;
    }

    public IXmdBeanDetail getBeanDetail() {
        return m_BeanDetail;
    }

    public IXmdSchemaDetail getParent(){
        // A parent of any other class yields null, so the detail hierarchy stops at the first node
        // that is not a detail.
        if (getParentNode() == null) return null;
        if (getParentNode() instanceof XmdSchemaDetail){
            return (XmdSchemaDetail) getParentNode();
        }
        return null;
    }

    public IXmdSchemaDetail getFirstChild(){
        // Children and siblings are cast without checks, so they must be XmdSchemaDetail nodes.
        return (XmdSchemaDetail) getChildNode();
    }

    public IXmdSchemaDetail getNextSibling(){
        return (XmdSchemaDetail)getNextSiblingNode();
    }

    public String getTitle(){
        return m_XmlTag;
    }

    /**
     * Flag names and bit values pair by position: NestedBO with 128, ChoiceObjid with 64, Currency
     * with 256.
     */
    private static final String[] flagNames = {"NestedBO", "ChoiceObjid", "Currency"};
    private static final int[] flagValues = {128, 64, 256};

    public String[] getUINames(){
        return new String[]{"XmlTag", "FieldName", "Flags", "AttrPath", "AttrClass", "BeanDetail", "Required"};
    }
    public String[] getUIValues(){
        // Values follow the order of getUINames; m_BeanDetail must be non-null here.
        return new String[]{m_XmlTag, m_FieldName, makeFlagsString(m_Flags, flagNames, flagValues), m_AttrPath, m_AttrClassName, m_BeanDetail.getAttrName(), isReqd()? "Yes":"No"};
    }

    public String getXmlTag() {
        return m_XmlTag;
    }

    public String getFieldName() {
        return m_FieldName;
    }

    public String getAttrPath() {
        return m_AttrPath;
    }

    public String getAttrClassName() {
        return m_AttrClassName;
    }

    public int getFlags() {
        return m_Flags;
    }
}
