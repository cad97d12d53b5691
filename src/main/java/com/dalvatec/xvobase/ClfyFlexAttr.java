package com.dalvatec.xvobase;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * This class holds a single Flex attribute, which is a runtime defined attribute for a table.
 * ClfyFlexAttr is a class that is used as a transport mechanism.
 *
 * A list of fields:
 *
 * AttributeName  -  Flex attribute name, stored in lower case
 * AttributeLabel -  Human-readable label(eg: 'Contact', instead of 'XC_CONTACT'
 * AttributeValue -  String representation of the attributes value.
 * DataClassName  -  Name of the java class that can be used to convert correctly the value.
 *                   This is a string representation of the data, so the caller must
 *                   use the exact mapping between data classes and their
 *                   native formats.  DataClassName should be one of:
 *                   "int"                - native INT type
 *                   "double"             - native DOUBLE type
 *                   "java.math.BigDecimal"- native BigDecimal type
 *                   "java.lang.String"   - native String type
 *                   "java.util.Date"     - native Date type
 */
public class ClfyFlexAttr implements Cloneable, mellano.core.datapath.NamedVo, java.io.Externalizable
{
	private static final long serialVersionUID = 8171818927453283090L;
	private static final int VERSION_1 = 1;
	
	//-------------------------------------------------------------------------
	//
	// Externalization Support Methods
	//
	//-------------------------------------------------------------------------
	@Override
	public void writeExternal( ObjectOutput out ) throws IOException {

		// Stream layout is one version byte, then name, value, label and type as objects.
		// readExternal must keep this order.
		out.writeByte( VERSION_1 );

		out.writeObject(m_strName);
		out.writeObject(m_strValue);
		out.writeObject(m_strLabel);
		out.writeObject(m_Type);
	}

	@Override
	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException {
		// The version is read but not checked.
		in.readByte(); // version;
	
		m_strName = (String)in.readObject();
		m_strValue = (String)in.readObject();
		m_strLabel = (String)in.readObject();
		m_Type   = (String)in.readObject();
	
	}
	//-------------------------------------------------------------------------
	//
	// Construction
	//
	//-------------------------------------------------------------------------
    public ClfyFlexAttr()
    {
		// Externalizable also calls this public no-argument constructor, and readExternal then
		// overwrites these defaults. clone starts from this instance too.
		m_strName = "unknown";
		m_strValue = "0";
		m_strLabel = "unknown";
		m_Type = TYPE_STRING;
	}

    /**
     * Construct a Flex attribute with a String value.
     * @param attributeName Name of the Flex attribute.
     * @param attributeValue String value of the Flex attribute.
     */
    public ClfyFlexAttr(String attributeName, String attributeValue)
    {
		// The constructors and setAttributeName lowercase the name, so lookups by name must use
		// lower case. A null name throws NullPointerException. The label is left null here.
		m_strName = attributeName.toLowerCase();
		m_strValue = attributeValue;
		m_Type = TYPE_STRING;
    }

    /**
     * Construct a Flex attribute with an int value.
     * @param attributeName Name of the Flex attribute.
     * @param attributeValue int value of the Flex attribute.
     */
    public ClfyFlexAttr(String attributeName, int attributeValue)
    {
		m_strName = attributeName.toLowerCase();
		m_strValue = Integer.toString(attributeValue);
		m_Type = TYPE_INT;
    }

    /**
     * Construct a Flex attribute with a double value.
     * @param attributeName Name of the Flex attribute.
     * @param attributeValue double value of the Flex attribute.
     */
    public ClfyFlexAttr(String attributeName, double attributeValue)
    {
		m_strName = attributeName.toLowerCase();
		m_strValue = Double.toString(attributeValue);
		m_Type = TYPE_DOUBLE;
    }
    
    /**
     * Construct a Flex attribute with a BigDecimal value.
     * @param attributeName Name of the Flex attribute.
     * @param attributeValue BigDecimal value of the Flex attribute.
     */
    public ClfyFlexAttr(String attributeName, java.math.BigDecimal attributeValue)
    {
		m_strName = attributeName.toLowerCase();
		String decVal = attributeValue.toString();
  	  	int nIndex = decVal.indexOf('.');
  	  	// More than seven fraction digits are cut, not rounded, to six. For "1.123456789" the
  	  	// point is at 1 and the length 11 > 9, giving "1.123456". With exactly seven digits,
  	  	// "1.1234567" (length 9) is kept unchanged.
  	  	if ( nIndex >= 0 && decVal.length() > nIndex + 8 ) // long fractions are cut to six digits
  	  		decVal = decVal.substring(0, nIndex + 7 );
		m_strValue = decVal;
		m_Type = TYPE_DECIMAL;
    }

    /**
     * Construct a Flex attribute with a Date value.
     * @param attributeName Name of the Flex attribute.
     * @param attributeValue Date value of the Flex attribute.
     */
    public ClfyFlexAttr(String attributeName, java.util.Date attributeValue)
    {
		m_strName = attributeName.toLowerCase();
		java.util.Calendar cal = new java.util.GregorianCalendar();
		cal.setTime(attributeValue);	
		// Formats in the default time zone to whole seconds. Milliseconds are dropped, so
		// dateValue returns a Date up to 999 ms earlier than the one passed in.
		java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		m_strValue = formatter.format(cal.getTime());
		m_Type = TYPE_DATE;
    }

    /**
     * Return the attribute value as an int.
     * @param None.
     * @return Integer Integer value of m_strValue.
     */
    public int intValue()
    {
        // Throws NumberFormatException when the value is not an integer, for example "1.5" or a
        // date string.
        Integer i = new Integer( m_strValue );
		return i;
    }

    /**
     * Return the attribute value as a double.
     * @param None.
     * @return Double Double value of m_strValue.
     */
    public double doubleValue()
    {
        Double d = new Double( m_strValue );
		return d;
    }
    /**
     * Return the attribute value as a BigDecimal.
     * @param None.
     * @return BigDecimal value of m_strValue.
     */

    public java.math.BigDecimal decimalValue()
    {
        // Throws NumberFormatException for text that is not a decimal number. For a decimal
        // attribute this returns the cut six-digit fraction.
        java.math.BigDecimal d = new java.math.BigDecimal( m_strValue );
		return d;
    }
    
    /**
     * Return the attribute value as a Date.
     * @param None.
     * @return Date Date value of m_strValue, or null if it cannot be parsed.
     */
    public java.util.Date dateValue()
    {
		// Uses the same pattern as the Date constructor. Any failure, including a null value or
		// text in another format, yields null instead of an exception.
		java.text.SimpleDateFormat  formatter = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		java.util.Date d = null;
		
		try
        {
		    d = formatter.parse(m_strValue);
        }
        catch(Exception e)
        {
        }
		
		return d;
    }

    /**
     * Return the attribute value as a String.
     * @param None.
     * @return String m_strValue.
     */
    public String stringValue()
    {
        return m_strValue;
    }

    /**
     * Returns the attribute label.  For example, 'Contact', instead of 'XC_CONTACT'.
     * @param None.
     * @return String m_strLabel.
     */
    public String getAttributeLabel()
    {
        return m_strLabel;
    }

    /**
     * Returns the attribute name.
     * If the name was never assigned, it will return an empty string,rather than null.
     * @param None.
     * @return String m_strName.
     */
    public String getAttributeName()
    {
        // Replaces a null name, which readExternal can leave behind, with an empty string and
        // stores it.
        if (null == m_strName)
            m_strName = new String("");
        return m_strName;
    }

    /**
     * Returns the attribute value, for example, 11.
     * @param None.
     * @return String m_strValue.
     */
    public String getAttributeValue()
    {
        return m_strValue;
    }

    /**
     * Sets the attribute value, for example, "11".
     * @param value attribute value in string form.
     * @return None.
     */
    public void setAttributeValue(String value)
    {
        this.m_strValue = value;
    }

    /**
     * Sets the attribute name, stored in lower case.
     * @param name attribute name.
     * @return None.
     */
    public void setAttributeName(String name)
    {
        // A null name throws NullPointerException.
        this.m_strName = name.toLowerCase();

    }

    /**
     * Sets the attribute label, for example, "Contact".
     * @param label attribute label.
     * @return None.
     */
    public void setAttributeLabel(String label)
    {
        this.m_strLabel = label;

    }

    /**
     * Returns the name of datatype class. Useful when deserializing the object.
     * @param None.
     * @return String name of dataType class
     */
    public String getDataClassName()
    {
        return m_Type;
    }

	/**
		NamedVo accessors, delegating to getAttributeName() and getAttributeValue().
	 **/
	public String getName() { return getAttributeName(); }
	public String getValue() { return getAttributeValue(); }

	/**
	 * Copies all fields into the target.
	 * @param target Object to which value is to be copied
	 */

	public void copyMe( ClfyFlexAttr target )
	{
		// Strings are immutable, so sharing the references leaves the two objects independent.
		target.m_strName  = m_strName;
		target.m_strValue = m_strValue;
		target.m_strLabel = m_strLabel;
		target.m_Type = m_Type;
	}

	/**
	 * Builds a fresh ClfyFlexAttr instead of calling super.clone, so the result is always of this
	 * class, even when a subclass is cloned.
	 */
	public Object clone()
	{
		ClfyFlexAttr fa = new ClfyFlexAttr();
		copyMe( fa );
		return fa;
	}

	/**
	 * Compares type, name, value and label with the target.
	 * @param target Object to which this object is to be compared
	 * @return true if this object equals to the target and false if not
	 */

	public boolean equals( ClfyFlexAttr target )
	{
		// This overloads rather than overrides Object.equals, so collections and equals(Object)
		// still compare by identity.
		if (!m_Type.equals( target.m_Type )) return false;
		if (!m_strName.equals( target.m_strName )) return false;
		if (!m_strValue.equals( target.m_strValue )) return false;
		if (m_strLabel == null ? target.m_strLabel != null : !m_strLabel.equals( target.m_strLabel )) return false;
		return true;
	}

	public String toString()
    {
        String str = "ClfyFlexAttr {\n        " +
			"AttributeName=\"" + m_strName + "\"\n" +
			"        AttributeLabel=\"" + m_strLabel + "\"\n" +
			"        AttributeValue=" ;
		
		// Only string and date values are quoted. Numbers are printed bare.
		if( m_Type.equals( TYPE_STRING ) || m_Type.equals( TYPE_DATE ) )
			str += "\"";
		
		str += m_strValue;

		if( m_Type.equals( TYPE_STRING ) || m_Type.equals( TYPE_DATE ) )
			str += "\"";

		str += "\n        }";

        return (str);
    }

    /**
     * These strings are what getDataClassName returns, so callers choose the conversion method by
     * comparing against them.
     */
    private static String TYPE_INT = "int";
    private static String TYPE_DOUBLE = "double";
    private static String TYPE_DECIMAL = "java.math.BigDecimal";
    private static String TYPE_STRING = "java.lang.String";
    private static String TYPE_DATE = "java.util.Date";

    private String m_strName;
    private String m_strValue;
    private String m_strLabel;
    private String m_Type;
}
