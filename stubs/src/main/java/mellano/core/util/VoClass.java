/* Stand-in for the maker's framework class mellano.core.util.VoClass: the bean properties of a
 * value object class, found by reflection from its public getXxx/isXxx and setXxx methods, and
 * reflection helpers (plain working replacement, called members only). */
package mellano.core.util;

import mellano.core.CoreRuntimeException;
import mellano.core.CoreSession;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeMap;

public class VoClass
{
    private static final HashMap s_Classes = new HashMap();
    /** "className:FieldName" entries hidden from the getters and from the setters */
    private static final HashSet s_HiddenGetters = new HashSet();
    private static final HashSet s_HiddenSetters = new HashSet();

    private final Class m_Class;
    /** lowercase field name -> getter or setter Method, sorted by name */
    private final TreeMap m_Getters = new TreeMap();
    private final TreeMap m_Setters = new TreeMap();

    private VoClass(Class cls)
    {
        m_Class = cls;
        Method[] methods = cls.getMethods();
        for (int i = 0; i < methods.length; i++)
        {
            Method m = methods[i];
            if (Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() == Object.class)
                continue;
            String n = m.getName();
            Class[] params = m.getParameterTypes();
            String field = null;
            if (params.length == 0 && m.getReturnType() != Void.TYPE)
            {
                if (n.startsWith("get"))
                    field = n.substring(3);
                else if (n.startsWith("is") && m.getReturnType() == Boolean.TYPE)
                    field = n.substring(2);
                if (isField(field))
                    m_Getters.put(field.toLowerCase(), m);
            }
            else if (params.length == 1 && n.startsWith("set"))
            {
                field = n.substring(3);
                // of overloaded setters the first one found is kept
                if (isField(field) && !m_Setters.containsKey(field.toLowerCase()))
                    m_Setters.put(field.toLowerCase(), m);
            }
        }
    }

    /** names ending in '_' are internal methods, not fields */
    private static boolean isField(String field)
    {
        return field != null && field.length() > 0 && !field.endsWith("_");
    }

    /** @return the properties of the class, looked up once per class. */
    public static synchronized VoClass findVoClass(Class cls)
    {
        VoClass vc = (VoClass) s_Classes.get(cls);
        if (vc == null)
        {
            vc = new VoClass(cls);
            s_Classes.put(cls, vc);
        }
        return vc;
    }

    /**
     * Hides fields, given as "className:FieldName", from getFieldInfo.
     */
    public static synchronized void addHideFieldList(String[] getterFields, String[] setterFields)
    {
        for (int i = 0; getterFields != null && i < getterFields.length; i++)
            s_HiddenGetters.add(getterFields[i].toLowerCase());
        for (int i = 0; setterFields != null && i < setterFields.length; i++)
            s_HiddenSetters.add(setterFields[i].toLowerCase());
    }

    public boolean findGetter(String field)
    {
        return field != null && m_Getters.containsKey(field.toLowerCase());
    }

    public boolean findSetter(String field)
    {
        return field != null && m_Setters.containsKey(field.toLowerCase());
    }

    /**
     * @param bSetters true for the settable fields, false for the readable ones
     * @return pairs of field name and field type, flat: name, type, name, type, ...
     */
    public Object[] getFieldInfo(boolean bSetters)
    {
        TreeMap methods = bSetters ? m_Setters : m_Getters;
        ArrayList ret = new ArrayList();
        for (Iterator it = methods.values().iterator(); it.hasNext();)
        {
            Method m = (Method) it.next();
            String field = m.getName().substring(m.getName().startsWith("is") ? 2 : 3);
            if (isHidden(field, bSetters))
                continue;
            ret.add(field);
            ret.add(bSetters ? m.getParameterTypes()[0] : m.getReturnType());
        }
        return ret.toArray();
    }

    /** @return whether the field is hidden for this class or one of its superclasses */
    private boolean isHidden(String field, boolean bSetters)
    {
        HashSet hidden = bSetters ? s_HiddenSetters : s_HiddenGetters;
        synchronized (VoClass.class)
        {
            for (Class c = m_Class; c != null; c = c.getSuperclass())
            {
                if (hidden.contains((c.getName() + ":" + field).toLowerCase()))
                    return true;
            }
        }
        return false;
    }

    /**
     * @return the type of the field's setter (bSetter) or getter, or null when there is none
     */
    public Class getParamType(String field, boolean bSetter)
    {
        if (field == null)
            return null;
        Method m = (Method) (bSetter ? m_Setters : m_Getters).get(field.toLowerCase());
        if (m == null)
            return null;
        return bSetter ? m.getParameterTypes()[0] : m.getReturnType();
    }

    /** @return the value of the field read from vo. */
    public Object invokeGetter(Object vo, String field)
    {
        Method m = (Method) m_Getters.get(field.toLowerCase());
        if (m == null)
            throw new CoreRuntimeException("No getter for field " + field + " in " + m_Class.getName());
        return invokeMethod(null, vo, m, new Object[0]);
    }

    /** Sets the field of vo, converting the value to the setter's type. */
    public void invokeSetter(CoreSession session, Object vo, String field, Object value)
    {
        Method m = (Method) m_Setters.get(field.toLowerCase());
        if (m == null)
            throw new CoreRuntimeException("No setter for field " + field + " in " + m_Class.getName());
        invokeMethod(session, vo, m, new Object[] { ConvertType.convert(session, value, m.getParameterTypes()[0]) });
    }

    /**
     * @return an instance of the named class, made with its public no-argument constructor
     */
    public static Object newInstance(String className)
    {
        try
        {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            Class cls = cl == null ? Class.forName(className) : Class.forName(className, true, cl);
            return cls.getConstructor().newInstance();
        }
        catch (InvocationTargetException e)
        {
            throw wrap(e.getTargetException());
        }
        catch (Exception e)
        {
            throw new CoreRuntimeException("Cannot create an instance of " + className, e);
        }
    }

    /**
     * @return the public method of cls with that name whose parameters accept the given types, or
     *         null when there is none
     */
    public static Method findMethod(Class cls, String name, Class[] argTypes)
    {
        Method[] methods = cls.getMethods();
        for (int i = 0; i < methods.length; i++)
        {
            Method m = methods[i];
            Class[] params = m.getParameterTypes();
            if (!m.getName().equals(name) || params.length != argTypes.length)
                continue;
            int j = 0;
            while (j < params.length && (argTypes[j] == null ? !params[j].isPrimitive()
                : ConvertType.box(params[j]).isAssignableFrom(ConvertType.box(argTypes[j]))))
                j++;
            if (j == params.length)
                return m;
        }
        return null;
    }

    /**
     * Invokes the method; an error the method throws is thrown again as it is when unchecked,
     * else wrapped in a CoreRuntimeException.
     */
    public static Object invokeMethod(CoreSession session, Object target, Method method, Object[] args)
    {
        try
        {
            return method.invoke(target, args);
        }
        catch (InvocationTargetException e)
        {
            throw wrap(e.getTargetException());
        }
        catch (IllegalAccessException e)
        {
            throw new CoreRuntimeException(e);
        }
    }

    /**
     * @return the name of the class as written in source code: "[Ljava.lang.String;" gives
     *         "java.lang.String[]" and "a.B$C" gives "a.B.C"
     */
    public static String getCodeClassName(String className)
    {
        String name = className.trim();
        String dims = "";
        while (name.startsWith("["))
        {
            dims += "[]";
            name = name.substring(1);
        }
        if (dims.length() > 0)
        {
            if (name.startsWith("L") && name.endsWith(";"))
                name = name.substring(1, name.length() - 1);
            else
                name = primitiveName(name.charAt(0));
        }
        return name.replace('$', '.') + dims;
    }

    private static String primitiveName(char code)
    {
        switch (code)
        {
            case 'Z': return "boolean";
            case 'B': return "byte";
            case 'C': return "char";
            case 'S': return "short";
            case 'I': return "int";
            case 'J': return "long";
            case 'F': return "float";
            default: return "double";
        }
    }

    private static RuntimeException wrap(Throwable t)
    {
        if (t instanceof RuntimeException)
            return (RuntimeException) t;
        if (t instanceof Error)
            throw (Error) t;
        return new CoreRuntimeException(t);
    }
}
