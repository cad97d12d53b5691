/*
 * Builds one XML element from an XmdSchemaDef: one value slot per attribute, seeded from the
 * defaults, plus comment lines and optional text. setValue and getValue find slots by
 * case-insensitive attribute name. write prints the element and then, recursively, its
 * XmdSchemaDefNode children, indenting one more space per level.
 */
package com.dalvatec.xmlmetadata;

import java.io.Writer;
import java.util.Vector;

public class XmdSchemaDefNode extends XmdNode{
    private XmdSchemaDef m_Def;
    private Vector m_Comment;
    private String m_Value;
    private Vector m_Fields;

    public XmdSchemaDefNode(XmdSchemaDef def){
        this(null, def);
    }

    public XmdSchemaDefNode(XmdSchemaDefNode parent, XmdSchemaDef def){

        super(parent, 40);
        m_Def = def;
        m_Comment = new Vector();
        m_Fields = new Vector();
        for (int i=0; i<def.getAttrCount(); i++){
            m_Fields.add(m_Def.getDefaultVal(i));
        }
    }

    public XmdSchemaDef getSchemaDef(){
        return m_Def;
    }

    public void setValue(String attrName, String strVal){
        // Double quotes become single quotes because write wraps each value in double quotes.
        strVal = strVal.replace('"','\'');
        int nIndex = m_Def.findAttr(attrName);
        if (nIndex >= 0 && nIndex < m_Def.getAttrCount()){
            m_Fields.set(nIndex, strVal);
        } else {
            throwError("Invalid attribute name");
        }
    }

    public String getValue(String attrName, String strVal){
        int nIndex = m_Def.findAttr(attrName);
        if (nIndex < 0 || nIndex >= m_Def.getAttrCount()){
            throwError("Invalid attribute name");
        }
        return  (String)m_Fields.get(nIndex);
    }

    public void addCommentLine(String strComment){
        m_Comment.add(strComment);
    }

    public void setElement(String strValue){
        m_Value = strValue;
    }

    static final int TAB_SIZE = 3;
    static final String COMMENT_START = "<!--";
    static final String COMMENT_TERM = "-->\n";
    static final String START_TAG_START = "<";
    static final String TAG_TERM =">";
    static final String END_TAG_START =  "</";
    static final String STMT_TERM = "/>\n";
    static final String TOK_SEP = " ";

    public void write(int nIndentLevel, Writer w){
        int i;
        String strSpace = "";
        String strVal = "";

        for (i=0; i< nIndentLevel; i++){
            strSpace = strSpace + ' ';
        }
        //print Comments
        for (i=0; i< m_Comment.size(); i++){
            strVal = strVal + strSpace + COMMENT_START + ((String)m_Comment.get(i)) + COMMENT_TERM;
        }
        //print Tag
        strVal = strVal + strSpace + START_TAG_START + m_Def.getTypeName();
        //print Attributes
        for (i=0; i< m_Def.getAttrCount(); i++){
            // Null slots are left out; for example, type field with name set to id and a null
            // second slot writes <field name="id"/>.
            if (m_Fields.get(i) != null) {
                strVal = strVal + TOK_SEP;
                if (!m_Def.isHiddenName(i))
                    strVal = strVal + m_Def.getAttrName(i) + "=";
                strVal = strVal + "\"" + (String) m_Fields.get(i) + "\"";
            }
        }
        //Print element if defined
        if (getChildCount() == 0) {
            if (m_Value == null) {
                strVal = strVal + STMT_TERM;
            } else {
                strVal = strVal + TAG_TERM + m_Value + END_TAG_START + m_Def.getTypeName() + TAG_TERM + "\n";
            }
        } else {
            strVal = strVal + TAG_TERM + "\n";
            // The start tag must reach the writer before the children, so it is written here and
            // strVal is reused for the closing tag.
            try{
                w.write(strVal);
            }catch(Exception e){throwError(e);}
            // Every child is cast to XmdSchemaDefNode, so only such nodes may be attached here.
            XmdSchemaDefNode node = (XmdSchemaDefNode)getChildNode();
            while(node != null){
                node.write(nIndentLevel + 1, w);
                node = (XmdSchemaDefNode)node.getNextSiblingNode();
            }
            strVal = strSpace + END_TAG_START + m_Def.getTypeName() + TAG_TERM + "\n";
        }
        // Writer failures are handed to throwError.
        try{
            w.write(strVal);
        }catch(Exception e){throwError(e);}
    }
}
