/* Stand-in for the maker's framework class mellano.core.util.VoUtil: helpers over value objects
 * and beans, working on their bean properties through VoClass (plain working replacement, called
 * members only).
 *
 * XML form of a bean (setInputs, getOutputs, getXsd, getXsdSample): one child element per field,
 * named as the field. A value that ConvertType makes from a string is the element's text; a value
 * object is an element holding its own fields; an array is one element per item. The inputs of a
 * class are its settable fields, its outputs its readable ones. In an XSD the inputs form the
 * complex type named as the class, the outputs the type named as the class plus "Resp". */
package mellano.core.util;

import mellano.core.CoreRuntimeException;
import mellano.core.CoreSession;
import mellano.core.jdom.Element;
import mellano.core.vo.VoBase;

import com.dalvatec.xvobase.XvoSampleGen;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class VoUtil
{
    private static final String INDENT = "    ";

    /**
     * @return the class name of obj and, one per line indented by nIndent levels, each readable
     *         field with its value, plus the entries of its additionalStateToPrint_() map when it
     *         has one; value objects and arrays among the values are printed the same way
     */
    public static String object2String(Object obj, int nIndent)
    {
        StringBuffer b = new StringBuffer();
        append(b, obj, nIndent, new IdentityHashMap());
        return b.toString();
    }

    private static void append(StringBuffer b, Object obj, int nIndent, IdentityHashMap seen)
    {
        if (obj == null || !(obj instanceof VoBase || obj.getClass().isArray() || seen.isEmpty()))
        {
            b.append(obj);
            return;
        }
        if (seen.containsKey(obj))
        {
            b.append(obj.getClass().getName()).append(" (printed above)");
            return;
        }
        seen.put(obj, obj);
        String pad = "";
        for (int i = 0; i < nIndent; i++)
            pad += INDENT;
        if (obj.getClass().isArray())
        {
            b.append(VoClass.getCodeClassName(obj.getClass().getName())).append(" {");
            for (int i = 0; i < Array.getLength(obj); i++)
            {
                b.append('\n').append(pad).append('[').append(i).append("] = ");
                append(b, Array.get(obj, i), nIndent + 1, seen);
            }
        }
        else
        {
            b.append(obj.getClass().getName()).append(" {");
            TreeMap fields = new TreeMap();
            VoClass vc = VoClass.findVoClass(obj.getClass());
            Object[] info = vc.getFieldInfo(false);
            for (int i = 0; i < info.length; i += 2)
            {
                Object v;
                try
                {
                    v = vc.invokeGetter(obj, (String) info[i]);
                }
                catch (RuntimeException e)
                {
                    v = e;
                }
                fields.put(info[i], v);
            }
            Method extra = VoClass.findMethod(obj.getClass(), "additionalStateToPrint_", new Class[0]);
            if (extra != null)
                fields.putAll((Map) VoClass.invokeMethod(null, obj, extra, new Object[0]));
            for (Iterator it = fields.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry e = (Map.Entry) it.next();
                b.append('\n').append(pad).append(e.getKey()).append(" = ");
                append(b, e.getValue(), nIndent + 1, seen);
            }
        }
        b.append('\n');
        for (int i = 1; i < nIndent; i++)
            b.append(INDENT);
        b.append('}');
    }

    /**
     * Sets the fields of bean from the child elements of elm (see the XML form above); a child
     * that names no settable field is an error.
     */
    public static void setInputs(CoreSession session, Object bean, org.jdom.Element elm)
    {
        VoClass vc = VoClass.findVoClass(bean.getClass());
        HashSet arraysDone = new HashSet();
        for (Iterator it = elm.getChildren().iterator(); it.hasNext();)
        {
            org.jdom.Element child = (org.jdom.Element) it.next();
            String field = child.getName();
            Class type = vc.getParamType(field, true);
            if (type == null)
                throw new CoreRuntimeException("No setter for field " + field + " in " + bean.getClass().getName());
            if (!type.isArray())
                vc.invokeSetter(session, bean, field, toValue(session, child, type));
            else if (arraysDone.add(field))
            {
                List items = elm.getChildren(field);
                Object arr = Array.newInstance(type.getComponentType(), items.size());
                for (int i = 0; i < items.size(); i++)
                    Array.set(arr, i, toValue(session, (org.jdom.Element) items.get(i), type.getComponentType()));
                vc.invokeSetter(session, bean, field, arr);
            }
        }
    }

    private static Object toValue(CoreSession session, org.jdom.Element elm, Class type)
    {
        if (!isSimple(type))
        {
            Object vo = VoClass.newInstance(type.getName());
            setInputs(session, vo, elm);
            return vo;
        }
        String text = elm.getText();
        return ConvertType.convert(session, text.trim().length() == 0 && type != String.class ? null : text, type);
    }

    /** @return whether values of the type are written as text: those ConvertType makes from a string */
    private static boolean isSimple(Class type)
    {
        return ConvertType.canConvert(String.class, type) == 1;
    }

    /**
     * @return an element of that name holding the readable fields of obj (see the XML form
     *         above); with bSkipNulls a field whose value is null is left out, else it is an
     *         empty element
     */
    public static Element getOutputs(String name, Object obj, boolean bSkipNulls)
    {
        Element elm = new Element(name);
        VoClass vc = VoClass.findVoClass(obj.getClass());
        Object[] info = vc.getFieldInfo(false);
        for (int i = 0; i < info.length; i += 2)
        {
            String field = (String) info[i];
            Object value = vc.invokeGetter(obj, field);
            if (value == null)
            {
                if (!bSkipNulls)
                    elm.addContent(new Element(field));
            }
            else if (value.getClass().isArray())
            {
                for (int j = 0; j < Array.getLength(value); j++)
                {
                    if (Array.get(value, j) != null)
                        elm.addContent(toElement(field, Array.get(value, j), bSkipNulls));
                }
            }
            else
                elm.addContent(toElement(field, value, bSkipNulls));
        }
        return elm;
    }

    private static Element toElement(String name, Object value, boolean bSkipNulls)
    {
        if (!isSimple(value.getClass()))
            return getOutputs(name, value, bSkipNulls);
        Element elm = new Element(name);
        elm.setText((String) ConvertType.convert(null, value, String.class));
        return elm;
    }

    /**
     * @return the XSD complex types of the classes' inputs and outputs and of the value objects
     *         their fields hold, written with the prefix for the XML Schema namespace and
     *         indented one space a level; a type whose name is in typeMap already is not written
     *         again, and each type written is added to it. With bSchemaElement the types are
     *         wrapped in a schema element.
     */
    public static String getXsd(Class[] classes, String prefix, HashMap typeMap, boolean bSchemaElement, int nIndent)
    {
        StringBuffer b = new StringBuffer();
        if (bSchemaElement)
            b.append(pad(nIndent - 1)).append('<').append(prefix).append(":schema xmlns:").append(prefix)
                .append("=\"http://www.w3.org/2001/XMLSchema\">\n");
        ArrayList pending = new ArrayList();
        for (int i = 0; i < classes.length; i++)
        {
            pending.add(new Object[] { classes[i], Boolean.TRUE });
            pending.add(new Object[] { classes[i], Boolean.FALSE });
        }
        while (!pending.isEmpty())
        {
            Object[] item = (Object[]) pending.remove(0);
            Class cls = (Class) item[0];
            boolean bSetters = ((Boolean) item[1]).booleanValue();
            String typeName = xsdTypeName(cls, bSetters);
            if (typeMap.containsKey(typeName))
                continue;
            typeMap.put(typeName, cls);
            b.append(pad(nIndent)).append('<').append(prefix).append(":complexType name=\"").append(typeName).append("\">\n");
            b.append(pad(nIndent + 1)).append('<').append(prefix).append(":sequence>\n");
            Object[] info = VoClass.findVoClass(cls).getFieldInfo(bSetters);
            for (int i = 0; i < info.length; i += 2)
            {
                Class type = (Class) info[i + 1];
                Class itemType = type.isArray() ? type.getComponentType() : type;
                String xsdType;
                if (isSimple(itemType))
                    xsdType = prefix + ":" + xsdSimpleType(ConvertType.box(itemType));
                else
                {
                    xsdType = xsdTypeName(itemType, bSetters);
                    pending.add(new Object[] { itemType, item[1] });
                }
                b.append(pad(nIndent + 2)).append('<').append(prefix).append(":element name=\"").append(info[i])
                    .append("\" type=\"").append(xsdType).append("\" minOccurs=\"0\"")
                    .append(type.isArray() ? " maxOccurs=\"unbounded\"" : "").append("/>\n");
            }
            b.append(pad(nIndent + 1)).append("</").append(prefix).append(":sequence>\n");
            b.append(pad(nIndent)).append("</").append(prefix).append(":complexType>\n");
        }
        if (bSchemaElement)
            b.append(pad(nIndent - 1)).append("</").append(prefix).append(":schema>\n");
        return b.toString();
    }

    private static String xsdTypeName(Class cls, boolean bSetters)
    {
        return bSetters ? cls.getName() : cls.getName() + "Resp";
    }

    private static String xsdSimpleType(Class type)
    {
        if (type == Integer.class || type == Long.class || type == Short.class || type == Byte.class
            || type == Float.class || type == Double.class || type == Boolean.class)
            return type.getSimpleName().replace("Integer", "Int").toLowerCase();
        if (Number.class.isAssignableFrom(type))
            return "decimal";
        if (Date.class.isAssignableFrom(type) || Calendar.class.isAssignableFrom(type))
            return "dateTime";
        return "string";
    }

    /**
     * @return a sample element of that name for the inputs (bSetters) or the outputs of the
     *         class, indented one space a level from nIndent, with a sample value in each field:
     *         XvoSampleGen's where it has one for the field of a value object, else one made
     *         from the field's name or type; a field XvoSampleGen marks as invalid is left out,
     *         and a value object already being written is not entered again
     */
    public static String getXsdSample(Class cls, String name, int nIndent, boolean bSetters)
    {
        StringBuffer b = new StringBuffer();
        appendSample(b, cls, name, nIndent, bSetters, new HashSet());
        return b.toString();
    }

    private static void appendSample(StringBuffer b, Class cls, String name, int nIndent, boolean bSetters, HashSet path)
    {
        b.append(pad(nIndent)).append('<').append(name).append(">\n");
        path.add(cls);
        Object[] info = VoClass.findVoClass(cls).getFieldInfo(bSetters);
        for (int i = 0; i < info.length; i += 2)
        {
            String field = (String) info[i];
            Class type = (Class) info[i + 1];
            Class itemType = type.isArray() ? type.getComponentType() : type;
            if (!XvoSampleGen.isFieldValidForSampleXmlData(cls, bSetters, field, type, "set" + field))
                continue;
            if (!isSimple(itemType))
            {
                if (!path.contains(itemType))
                    appendSample(b, itemType, field, nIndent + 1, bSetters, path);
                continue;
            }
            String value = null;
            if (XvoSampleGen.canGenerateSampleXmlData(cls, field))
                value = XvoSampleGen.generateSampleXmlData(cls, bSetters, field, type, "set" + field);
            if (value == null)
                value = sampleValue(field, ConvertType.box(itemType));
            b.append(pad(nIndent + 1)).append('<').append(field).append('>').append(value)
                .append("</").append(field).append(">\n");
        }
        path.remove(cls);
        b.append(pad(nIndent)).append("</").append(name).append(">\n");
    }

    private static String sampleValue(String field, Class type)
    {
        if (type == Boolean.class)
            return "false";
        if (Date.class.isAssignableFrom(type) || Calendar.class.isAssignableFrom(type))
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        if (Number.class.isAssignableFrom(type))
            return "1";
        return field + "_Val";
    }

    private static String pad(int nIndent)
    {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < nIndent; i++)
            b.append(' ');
        return b.toString();
    }
}
