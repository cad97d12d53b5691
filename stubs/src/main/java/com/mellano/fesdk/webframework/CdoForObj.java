/* Stand-in for the maker's web framework class com.mellano.fesdk.webframework.CdoForObj: a data
 * object over a plain Java object whose fields are the object's bean properties (plain working
 * replacement, called members only). */
package com.mellano.fesdk.webframework;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class CdoForObj
{
    /** Property name to data type name, in the order the introspector reports them. */
    private Map<String, String> m_fields = new LinkedHashMap<String, String>();

    /**
     * Takes the readable bean properties of the object (getX/isX) as its fields.
     */
    public void setObject(Object obj) throws IntrospectionException
    {
        m_fields.clear();
        BeanInfo info = Introspector.getBeanInfo(obj.getClass(), Object.class);
        PropertyDescriptor[] props = info.getPropertyDescriptors();
        for (int i = 0; i < props.length; i++)
        {
            if (props[i].getReadMethod() != null && props[i].getPropertyType() != null)
                m_fields.put(props[i].getName(), typeName(props[i].getPropertyType()));
        }
    }

    public String[] getFieldNameArray()
    {
        return m_fields.keySet().toArray(new String[0]);
    }

    /** The data type of a field (Integer, Float, Double, Datetime or String); null if unknown. */
    public String getDataType(String fieldName)
    {
        return m_fields.get(fieldName);
    }

    private static String typeName(Class<?> type)
    {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
            || type == short.class || type == Short.class)
            return "Integer";
        if (type == float.class || type == Float.class)
            return "Float";
        if (type == double.class || type == Double.class)
            return "Double";
        if (Date.class.isAssignableFrom(type) || Calendar.class.isAssignableFrom(type))
            return "Datetime";
        return "String";
    }
}
