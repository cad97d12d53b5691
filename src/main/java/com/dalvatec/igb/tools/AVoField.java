package com.dalvatec.igb.tools;

import mellano.core.util.CodeGenUtil;

import org.apache.velocity.app.Velocity;
import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Content class for ArbitVoGen. This is a simple abstraction of a 
 * <code>Field</code> within a <code>Vo</code> class/interface that we want 
 * to create. 
 */
public class AVoField
{
    // These are the XML Elements and attributes
    // we are interested in parsing.
    
    private String          m_strFieldName;
    private String          m_strFieldTypeAttrib;   // Actual value as seen inside <Field> node.
    private String          m_strJavaDataType;      // Example = char, MyAVo[], ...
    private String          m_strUFDataType;        // Example = ObjectValue for a Vo field.
    /**
     * Empty string for every type mapped to a specific value class. Set to "(type)" only for the
     * ObjectValue fallback.
     */
    private String          m_strObjTypeCast;       // This is populated only in certain cases.
    private String          m_strDesc;
    /**
     * Null means isDirty was absent or was neither true nor false. getIsDirty() reports null as
     * false.
     */
    private Boolean         m_bIsDirty;             // Can be null
    
    /**
     * Boolean and java.lang.Boolean still take the ObjectValue branch and get a cast.
     */
    private boolean         m_bIsBoolean;           // True for boolean and Boolean fields.
    
    
    /**
     * Parses the passed in XML Element and sets the fields
     * of this class appropriately. Absence of an optional input value
     * leaves the corresponding field null (e.g. m_bIsDirty).
     */
    boolean parseNode(Element elmField)
    {
        if ((elmField == null) ||
            (elmField.getName().compareTo("Field") != 0)) return false;
        
        Attribute attrib;
                
        // name         Type = java identifier. Mandatory
        attrib = elmField.getAttribute("name");
        if (attrib == null) m_strFieldName = null;
        else m_strFieldName = attrib.getValue().trim();
        // Only the name is required at parse time. A missing type is caught later by validate().
        if ((m_strFieldName == null) || (m_strFieldName.length() < 1)) return false;
        
        // type         Type = String. Mandatory.
        attrib = elmField.getAttribute("type");
        if (attrib == null) m_strFieldTypeAttrib = null;
        else m_strFieldTypeAttrib = attrib.getValue().trim();
        
        // description  Type = String. Optional.
        attrib = elmField.getAttribute("description");
        if (attrib == null) m_strDesc = null;
        else m_strDesc = attrib.getValue().trim();
        
        // isDirty      Type = String. Optional.
        attrib = elmField.getAttribute("isDirty");
        // isDirty is compared ignoring case but without trimming. "TRUE" is accepted, while "
        // true" or "yes" leaves m_bIsDirty null.
        if (attrib == null)
        {
            m_bIsDirty = null;
        }
        else if (attrib.getValue().compareToIgnoreCase("false") == 0)
        {
            m_bIsDirty = (new Boolean(false));
        }
        else if (attrib.getValue().compareToIgnoreCase("true") == 0)
        {
            m_bIsDirty = (new Boolean(true));
        }
        
        return true;
    }// method..
    
    
    /**
     * Validates the parsed settings of this field and initializes 
     * the data type related member fields.
     */
    boolean validate(String avoName)
    {
        // Checks run in order: name, then presence of type, then type syntax. The first failure
        // logs a warning and rejects the field.
        if (CodeGenUtil.isJavaIdentifier(m_strFieldName) == false)
        {
            Velocity.warn("<Vo> node \"" + avoName + "\" has <Field> node with name " +
                "\"" + m_strFieldName + "\". This is not a legal java identifier. " + 
                "<Field> node skipped.");
            return false;
        }
        
        if (m_strFieldTypeAttrib == null)
        {
            Velocity.warn("Field type not specified for <Vo> node \"" + avoName + 
                "\", <Field> node \"" + m_strFieldName + "\". Field node skipped.");
            return false;
        }
        
        String strTemp;
        
        // If this happens to be an array field, then we need to  
        // strip off the last 2 characters (brackets []) before
        // we go check the data type.
        if (m_strFieldTypeAttrib.endsWith("[]") == true)
        {
            // Only one trailing "[]" is removed for the check, so "int[][]" is checked as "int[]".
            strTemp = m_strFieldTypeAttrib.substring(0, m_strFieldTypeAttrib.length()-2);
        }
        else strTemp = m_strFieldTypeAttrib;
        
        if ((CodeGenUtil.isJavaPrimitiveType(strTemp) == false) &&
            (CodeGenUtil.isLegalJavaClassName(strTemp) == false))
        {
            Velocity.warn("Field type \"" + m_strFieldTypeAttrib + "\" specified for " +
                "<Vo> node \"" + avoName + "\", <Field> node \"" + m_strFieldName + 
                "\" is neither a java primitive data type nor a legal java class name. " + 
                "Field node skipped.");
            return false;
        }// if..
        
        // The full attribute, including any "[]", is passed on. An array such as "int[]" therefore
        // falls through to the ObjectValue branch with cast "(int[])".
        setFieldDataType(m_strFieldTypeAttrib);
        return true;
    }// method..
    
    
    /**
     * For debugging purposes. Dumps out the contents of 
     * this instance in user readable format.
     */
    @Override
    public String toString()
    {
        String strRet = "<Field: ";
        strRet += "name = ";
        strRet += getFieldName();
        strRet += "; type = ";
        strRet += getJavaDataType();
        strRet += "; isDirty = ";
        strRet += getIsDirty();
        strRet += "; description = ";
        strRet += getDescription();

        strRet += "/>\n";
        return strRet;
    }// toString() method..
    
    
    /**
     * @param strType - just java primitive type or a fully qualified
     * java class name.
     */
    private void setFieldDataType(String strType)
    {
        // Both are reset first so that a type set earlier cannot leave a stale boolean flag or
        // cast behind.
        m_bIsBoolean = false;
        m_strObjTypeCast = "";
        
        if (strType == null)
        {
            m_strUFDataType = null;
            m_strJavaDataType = null;
        }
        else if (strType.compareTo("boolean") == 0)
        {
            m_strUFDataType = "BooleanValue";
            m_strJavaDataType = "boolean";
            m_bIsBoolean = true;
        }
        else if (strType.compareTo("byte") == 0)
        {
            m_strUFDataType = "ByteValue";
            m_strJavaDataType = "byte";
        }
        else if (strType.compareTo("double") == 0)
        {
            m_strUFDataType = "DoubleValue";
            m_strJavaDataType = "double";
        }
        else if (strType.compareTo("float") == 0)
        {
            m_strUFDataType = "FloatValue";
            m_strJavaDataType = "float";
        }
        else if (strType.compareTo("int") == 0)
        {
            m_strUFDataType = "IntValue";
            m_strJavaDataType = "int";
        }
        else if (strType.compareTo("long") == 0)
        {
            m_strUFDataType = "LongValue";
            m_strJavaDataType = "long";
        }
        else if (strType.compareTo("short") == 0)
        {
            m_strUFDataType = "ShortValue";
            m_strJavaDataType = "short";
        }
        else if ((strType.compareTo("String") == 0) || 
                 (strType.compareTo("java.lang.String") == 0))
        {
            m_strUFDataType = "StringValue";
            m_strJavaDataType = "String";
        }
        else if ((strType.compareTo("BigDecimal") == 0) ||
                 (strType.compareTo("java.math.BigDecimal") == 0))
        {
            m_strUFDataType = "DecimalValue";
            m_strJavaDataType = "java.math.BigDecimal";
        }
        else if ((strType.compareTo("Date") == 0) ||
                 (strType.compareTo("java.util.Date") == 0))
        {
            m_strUFDataType = "DateValue";
            m_strJavaDataType = "java.util.Date";
        }
        else 
        {
            // Any other name lands here, including the primitive char, which therefore gets the
            // cast "(char)".
            m_strUFDataType = "ObjectValue";
            m_strJavaDataType = strType;   // This will be a class name.
            m_strObjTypeCast = "(" + strType + ")";
                        
            if ((strType.compareTo("Boolean") == 0) ||
                (strType.compareTo("java.lang.Boolean") == 0))
            {
                m_bIsBoolean = true;
            }
        }// else..
    }// setFieldDataType()..
    
    
    /**** Getters for the instance variables ****/
    
    public String getFieldName()        {return m_strFieldName;}
    public String getJavaDataType()     {return m_strJavaDataType;}
    public String getUFDataType()       {return m_strUFDataType;}
    public String getObjTypeCast()      {return m_strObjTypeCast;}
    
    public String getDescription()      {return m_strDesc;}
    
    public boolean getIsBoolean()       {return m_bIsBoolean;}
    
    public boolean getIsDirty()         
    {
        // An absent or unrecognized isDirty reads as false.
        if (m_bIsDirty != null) return m_bIsDirty.booleanValue();
        else return false;
    }// getIsDirty() method..
    
}// class AVoField..
