package com.dalvatec.igb.tools;

import mellano.core.util.CodeGenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.velocity.app.Velocity;
import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Content class for ArbitVoGen. This is a simple abstraction of the 
 * <code>Vo</code> class/interface that we want to create. 
 */
public class AVoClass 
{
    // These are the XML Elements and attributes
    // we are interested in parsing.
    
    private String          m_strFullClsName;
    /**
     * m_strClsName and m_strPkgName stay null until validate() runs with bIsBaseVo true. parseNode
     * only fills the full name, base class, description and field list.
     */
    private String          m_strClsName;
    private String          m_strPkgName;
    private String          m_strBaseClsName;
    private String          m_strDesc;
    private ArrayList       m_lstAVoFields;
    
    
    /**
     * Parses the passed in XML Element and sets the fields
     * of this class appropriately.
     */
    boolean parseNode(Element elmAVo, boolean bIsBaseCfgFile)
    {
        // Returns false for a null element or any element not named exactly "Vo", and the caller
        // then skips it.
        if ((elmAVo == null) ||
            (elmAVo.getName().compareTo("Vo") != 0)) return false;

        Attribute attrib;
        
        // className        Type = String. Mandatory
        attrib = elmAVo.getAttribute("className");
        if (attrib == null) m_strFullClsName = null;
        else m_strFullClsName = attrib.getValue().trim();
        // An absent or blank className rejects the whole node. Values are trimmed, so a className
        // of only spaces counts as blank.
        if ((m_strFullClsName == null) || (m_strFullClsName.length() < 1)) return false;
        
        // baseClass        Type = String. Optional
        attrib = elmAVo.getAttribute("baseClass");
        if (attrib == null) m_strBaseClsName = null;
        else m_strBaseClsName = attrib.getValue().trim();
        
        // description      Type = String. Optional
        attrib = elmAVo.getAttribute("description");
        if (attrib == null) m_strDesc = null;
        else m_strDesc = attrib.getValue().trim();
        
        // <Field> subnodes
        List avoFields = elmAVo.getChildren("Field");
        AVoField avoField = null;
        Element elmField = null;
        String strTemp = null;
        // Keyed by exact field name. The first <Field> with a name wins, and later ones are warned
        // about and dropped. Case matters here, unlike the comparison in merge().
        HashMap fldsMap = new HashMap();
        for (int i=0; i<avoFields.size(); i++)
        {
            elmField = (Element)avoFields.get(i);
            avoField = new AVoField();
            
            // A field whose parseNode fails, such as one with no name, is dropped without a
            // warning.
            if (avoField.parseNode(elmField) == true) 
            {
                strTemp = avoField.getFieldName();
                if (fldsMap.containsKey(strTemp) == false)
                    fldsMap.put(strTemp, avoField);
                else
                {
                    Velocity.warn("Found duplicate <Field> node with same name \"" + strTemp + 
                        "\" for the <Vo> node \"" + m_strFullClsName + "\" in the " +
                            ((bIsBaseCfgFile == true) ? "base" : "custom") + 
                        " config file. Duplicate node will be skipped.");
                }
            }
        }// for i..
        
        // HashMap.values() has no defined order, so the field order here need not match the order
        // in the config file.
        m_lstAVoFields = new ArrayList(fldsMap.values());
        return true;
    }
    
    
    /**
     * This method will be called after the config file has been parsed.
     * At this stage, the AVo as well as it's list of fields will be validated
     * for sanity. Proper warnings will be logged for invalid parts of the 
     * input settings.
     */
    boolean validate(Class clsVoBase, boolean bIsBaseVo)
    {
        AVoField avoField = null;
        
        // Package, class name and base class are resolved only on this path. mergeConfigs always
        // passes true.
        if (bIsBaseVo == true)
        {
            if (CodeGenUtil.isLegalJavaClassName(m_strFullClsName) == false)
            {
                Velocity.warn("<Vo> node className \"" + m_strFullClsName + "\" is not a " +
                    "legal java class name. Vo node skipped.");
                return false;
            }
            
            m_strPkgName = CodeGenUtil.getPackageName(m_strFullClsName);
            m_strClsName = CodeGenUtil.getClassName(m_strFullClsName);
                        
            // An absent, illegal, unloadable or non-VoBase baseClass falls back to
            // mellano.core.vo.VoBase with a log message. Only an illegal className fails
            // validation.
            if (m_strBaseClsName == null)
            {
                Velocity.info("<Vo> node \"" + m_strFullClsName + "\" baseClass " +
                    "attribute is not specified. Defaulting baseClass to mellano.core.vo.VoBase.");
                m_strBaseClsName = "mellano.core.vo.VoBase";
            }
            else if (CodeGenUtil.isLegalJavaClassName(m_strBaseClsName) == false)
            {
                Velocity.warn("<Vo> node \"" + m_strFullClsName + "\" baseClass " +
                    "attribute is set to an illegal java class name \"" + m_strBaseClsName + 
                    "\". Defaulting baseClass to mellano.core.vo.VoBase.");
                m_strBaseClsName = "mellano.core.vo.VoBase";
            }
            else if (m_strBaseClsName.compareTo("mellano.core.vo.VoBase") != 0)
            {
                try
                {
                    Class clsAVo = Class.forName(m_strBaseClsName);
                    // clsVoBase is the loaded mellano.core.vo.VoBase, so that class itself or any
                    // subclass passes.
                    if (clsVoBase.isAssignableFrom(clsAVo) == false)
                    {
                        Velocity.warn("<Vo> node \"" + m_strFullClsName + "\" baseClass " +
                            "attribute \"" + m_strBaseClsName + 
                            "\" does not derive from mellano.core.vo.VoBase. Defaulting baseClass " +
                            "to mellano.core.vo.VoBase.");
                        m_strBaseClsName = "mellano.core.vo.VoBase";
                    }
                }
                catch (ClassNotFoundException cnfe)
                {
                    Velocity.warn("<Vo> node \"" + m_strFullClsName + "\" baseClass attribute \"" +
                        m_strBaseClsName + "\" could not be loaded by the classloader. Defaulting " +
                        "baseClass to mellano.core.vo.VoBase.");
                    m_strBaseClsName = "mellano.core.vo.VoBase";
                }
            }
        }// if (bIsBaseVo == ..
        
        // Now valdiate the fields of this Vo
        ArrayList fldsList = new ArrayList();
        // Invalid fields are dropped with a warning but never fail the Vo. A Vo may end up with
        // zero fields and still return true.
        for (int i=0; i<m_lstAVoFields.size(); i++)
        {
            avoField = (AVoField) m_lstAVoFields.get(i);
            if (avoField.validate(m_strFullClsName) == true) fldsList.add(avoField);
        }// for i..
        
        // Replace with a valdiated list of fields.
        m_lstAVoFields = fldsList;
        return true;
    }// validate() method..
    
    
    /**
     * After this instance from the base config file has been validated,
     * this method will be called with its counterpart from the custom config
     * file. After this method completes, this instance will contain the 
     * merged settings. Custom fields whose names are already present in the
     * base or that fail validation are ignored.
     */
    void merge(AVoClass custAVo)
    {
        // Precondition: same fully qualified name, and this instance already validated, because
        // m_strClsName and the field list used below come from validate().
        if (m_strFullClsName.compareTo(custAVo.getFullClsName()) != 0)
            throw new RuntimeException("Improper merge. ArbitVoGen cannot continue.");

        // Builds a lower-cased, pipe-delimited list so that indexOf matches whole names
        // case-insensitively. With base fields id and Name the list is "|id|name|". A custom NAME
        // becomes "|name|" and is found, while a custom d is not matched inside "|id|".
        StringBuffer buf = new StringBuffer("|");
        for (int i=0; i<m_lstAVoFields.size(); i++)
        {
            buf.append(((AVoField)m_lstAVoFields.get(i)).getFieldName());
            buf.append("|");
        }
        String strBaseFields = buf.toString().toLowerCase();

        AVoField custFld = null;
        String strCustField = null;
        ArrayList custFldsLst = custAVo.getAVoFields();
        // The list is built once from base fields, so custom fields are compared only with base
        // fields, not with each other. Custom fields never went through validate(), so each one is
        // validated here.
        for (int i=0; i<custFldsLst.size(); i++)
        {
            custFld = (AVoField) custFldsLst.get(i);
            strCustField = '|' + custFld.getFieldName().toLowerCase() + '|';
            
            if (strBaseFields.indexOf(strCustField) > -1)
            {
                Velocity.warn("Custom <Vo> node \"" + m_strFullClsName + "\" has a field " +
                    "with name \"" + custFld.getFieldName() + "\" that is already present " +
                    "in corresponding base <Vo>." + 
                    " This field will be ignored.");
            }
            else if (custFld.validate(m_strClsName) == false)
            { 
                Velocity.warn("Custom <Vo> node \"" + m_strFullClsName + "\" has a field " +
                    "with name \"" + custFld.getFieldName() + "\" that is invalid. " + 
                    "This field will be ignored.");
            }
            else m_lstAVoFields.add(custFld); 
        }// for i..
    }// merge() method..
    
    
    /**
     * For debugging purposes. Dumps out the contents of 
     * this custom node instance in user readable format.
     */
    @Override
    public String toString()
    {
        // Call only after parseNode has succeeded, since getAVoFields() is dereferenced. Before
        // validate(), package and class print as null.
        String strRet = "<Vo: ";
        strRet += "className = ";
        strRet += getPackageName();
        strRet += ".";
        strRet += getClassName();
        strRet += "; baseClass = ";
        strRet += getBaseClsName();
        strRet += "; description = ";
        strRet += getDescription();
        strRet += ">\n";
                
        strRet += "  <Fields count = ";
        strRet += getAVoFields().size();
        strRet += ">\n";
        
        AVoField avoField = null;
        for (int i=0; i<getAVoFields().size(); i++)
        {
            avoField = (AVoField) getAVoFields().get(i);
            if (avoField == null) strRet += "    <null>\n";
            else
            {
                strRet += "    ";
                strRet += avoField.toString();
            }
        }// for i..
        
        strRet += "  </Fields>\n";
        strRet += "</Vo>\n";
        return strRet;
    }// toString() method..
    
    
    /**** Getters for the instance variables ****/
    
    public String getClassName()        {return m_strClsName;}
    public String getPackageName()      {return m_strPkgName;}
    public String getBaseClsName()      {return m_strBaseClsName;}
    public String getDescription()      {return m_strDesc;}
    
    public ArrayList getAVoFields()     {return m_lstAVoFields;}
    
    
    String getFullClsName()             {return m_strFullClsName;}
}// class AVoClass..
