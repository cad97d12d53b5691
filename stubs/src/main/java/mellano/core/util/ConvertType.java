/* Stand-in for the maker's framework class mellano.core.util.ConvertType: converts values between
 * strings, numbers, booleans, characters, dates and calendars, handing other types on to the
 * registered handlers (plain working replacement, called members only). */
package mellano.core.util;

import mellano.core.CoreRuntimeException;
import mellano.core.CoreSession;
import mellano.core.LStr;
import mellano.core.Money;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ConvertType
{
    /** The date format of converted strings; parsing also takes the shorter forms below. */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String[] PARSE_FORMATS =
        { DATE_FORMAT, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy" };
    /** numeric types ordered so that converting to a later one loses nothing */
    private static final Class[] WIDENING = { Byte.class, Short.class, Integer.class, Long.class,
        BigInteger.class, BigDecimal.class };

    private static final ArrayList s_Handlers = new ArrayList();

    public ConvertType()
    {
    }

    /** Adds a handler asked for conversions this class does not know. */
    public static synchronized void addExternConvertTypeHandler(CoreConvertTypeHandler handler)
    {
        if (handler != null && !s_Handlers.contains(handler))
            s_Handlers.add(handler);
    }

    /**
     * @return 1 when values of srcClass can be converted to destClass, else 0
     */
    public static int canConvert(Class srcClass, Class destClass)
    {
        if (srcClass == null)
            return destClass.isPrimitive() ? 0 : 1;
        Class src = box(srcClass);
        Class dest = box(destClass);
        if (dest.isAssignableFrom(src) || dest == String.class)
            return 1;
        boolean bSrcValue = src == String.class || Number.class.isAssignableFrom(src)
            || src == Boolean.class || src == Character.class || isDate(src) || Money.class.isAssignableFrom(src);
        boolean bDestValue = Number.class.isAssignableFrom(dest) || dest == Boolean.class
            || dest == Character.class || isDate(dest);
        if (bSrcValue && bDestValue)
            return 1;
        return findHandler(srcClass, destClass) != null ? 1 : 0;
    }

    /**
     * @return true when values of srcClass convert to destClass without loss: an assignable type,
     *         a boxed or wider number, or a type a handler converts
     */
    public static boolean canConvertSafely(Class srcClass, Class destClass)
    {
        if (srcClass == null)
            return !destClass.isPrimitive();
        Class src = box(srcClass);
        Class dest = box(destClass);
        if (dest.isAssignableFrom(src))
            return true;
        int s = indexOf(WIDENING, src);
        int d = indexOf(WIDENING, dest);
        if (s >= 0 && d >= s)
            return true;
        if ((src == Float.class && dest == Double.class) || (s >= 0 && s <= 2 && dest == Double.class))
            return true;
        if (isDate(src) && isDate(dest))
            return true;
        return findHandler(srcClass, destClass) != null;
    }

    /** Converts a value that canConvertSafely accepts. */
    public static Object convertSafe(CoreSession session, Object value, Class destClass)
    {
        return convert(session, value, destClass);
    }

    /**
     * @return value converted to destClass; null stays null, or becomes 0 or false for a
     *         primitive type
     * @throws CoreRuntimeException when the value cannot be converted
     */
    public static Object convert(CoreSession session, Object value, Class destClass)
    {
        Class dest = box(destClass);
        if (value == null)
            return destClass.isPrimitive() ? convert(session, "0", destClass) : null;
        if (dest.isInstance(value))
            return value;
        try
        {
            Object ret = convertValue(value, dest);
            if (ret != null)
                return ret;
        }
        catch (RuntimeException e)
        {
            throw new CoreRuntimeException(LStr.make("CORE_CONVERT_FAILED", String.valueOf(value),
                value.getClass().getName(), destClass.getName()), e);
        }
        CoreConvertTypeHandler handler = findHandler(value.getClass(), destClass);
        if (handler != null)
            return handler.convert(session, value, destClass);
        throw new CoreRuntimeException(LStr.make("CORE_CONVERT_FAILED", String.valueOf(value),
            value.getClass().getName(), destClass.getName()));
    }

    /** @return a serialVersionUID for a class name, from the first 8 bytes of its SHA-1 hash. */
    public static long generateSerializationUid(String className)
    {
        try
        {
            byte[] h = MessageDigest.getInstance("SHA-1").digest(className.getBytes("UTF-8"));
            long uid = 0;
            for (int i = 7; i >= 0; i--)
                uid = (uid << 8) | (h[i] & 0xFF);
            return uid;
        }
        catch (Exception e)
        {
            throw new CoreRuntimeException(e);
        }
    }

    /** @return the converted value, or null when this class does not know the conversion. */
    private static Object convertValue(Object value, Class dest)
    {
        if (value instanceof Money)
            value = ((Money) value).getDecValue();
        if (dest == String.class)
        {
            if (value instanceof Calendar)
                value = ((Calendar) value).getTime();
            if (value instanceof Date)
                return new SimpleDateFormat(DATE_FORMAT).format((Date) value);
            if (value instanceof BigDecimal)
                return ((BigDecimal) value).toPlainString();
            return value.toString();
        }
        if (isDate(dest))
            return toDate(value, dest);
        if (dest == Boolean.class)
        {
            if (value instanceof Number)
                return Boolean.valueOf(((Number) value).doubleValue() != 0);
            String s = value.toString().trim();
            return Boolean.valueOf(s.equalsIgnoreCase("true") || s.equalsIgnoreCase("Y")
                || s.equalsIgnoreCase("yes") || s.equals("1"));
        }
        if (dest == Character.class)
        {
            String s = value.toString();
            return s.length() == 0 ? null : new Character(s.charAt(0));
        }
        if (!Number.class.isAssignableFrom(dest))
            return null;
        BigDecimal d;
        if (value instanceof BigDecimal)
            d = (BigDecimal) value;
        else if (value instanceof Number)
            d = new BigDecimal(value.toString());
        else if (value instanceof Boolean)
            d = ((Boolean) value).booleanValue() ? BigDecimal.ONE : BigDecimal.ZERO;
        else if (value instanceof Character)
            d = BigDecimal.valueOf(((Character) value).charValue());
        else if (value instanceof String)
            d = new BigDecimal(((String) value).trim());
        else
            return null;
        if (dest == BigDecimal.class || dest == Number.class)
            return d;
        if (dest == BigInteger.class)
            return d.toBigInteger();
        if (dest == Long.class)
            return new Long(d.longValue());
        if (dest == Integer.class)
            return new Integer(d.intValue());
        if (dest == Short.class)
            return new Short(d.shortValue());
        if (dest == Byte.class)
            return new Byte(d.byteValue());
        if (dest == Double.class)
            return new Double(d.doubleValue());
        if (dest == Float.class)
            return new Float(d.floatValue());
        return null;
    }

    private static Object toDate(Object value, Class dest)
    {
        Date date;
        if (value instanceof Date)
            date = (Date) value;
        else if (value instanceof Calendar)
            date = ((Calendar) value).getTime();
        else if (value instanceof Number)
            date = new Date(((Number) value).longValue());
        else
            date = parseDate(value.toString().trim());
        if (Calendar.class.isAssignableFrom(dest))
        {
            Calendar c = new GregorianCalendar();
            c.setTime(date);
            return c;
        }
        if (dest == java.sql.Timestamp.class)
            return new java.sql.Timestamp(date.getTime());
        if (dest == java.sql.Date.class)
            return new java.sql.Date(date.getTime());
        return new Date(date.getTime());
    }

    private static Date parseDate(String s)
    {
        for (int i = 0; i < PARSE_FORMATS.length; i++)
        {
            SimpleDateFormat f = new SimpleDateFormat(PARSE_FORMATS[i]);
            f.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date d = f.parse(s, pos);
            if (d != null && pos.getIndex() == s.length())
                return d;
        }
        throw new IllegalArgumentException("Bad date \"" + s + "\"");
    }

    private static boolean isDate(Class c)
    {
        return Date.class.isAssignableFrom(c) || Calendar.class.isAssignableFrom(c);
    }

    private static synchronized CoreConvertTypeHandler findHandler(Class srcClass, Class destClass)
    {
        for (int i = 0; i < s_Handlers.size(); i++)
        {
            CoreConvertTypeHandler h = (CoreConvertTypeHandler) s_Handlers.get(i);
            if (h.canConvert(srcClass, destClass) == 1)
                return h;
        }
        return null;
    }

    private static int indexOf(Class[] arr, Class c)
    {
        for (int i = 0; i < arr.length; i++)
        {
            if (arr[i] == c)
                return i;
        }
        return -1;
    }

    /** @return the wrapper class of a primitive type, other classes unchanged */
    static Class box(Class c)
    {
        if (!c.isPrimitive())
            return c;
        if (c == Integer.TYPE) return Integer.class;
        if (c == Long.TYPE) return Long.class;
        if (c == Boolean.TYPE) return Boolean.class;
        if (c == Double.TYPE) return Double.class;
        if (c == Float.TYPE) return Float.class;
        if (c == Short.TYPE) return Short.class;
        if (c == Byte.TYPE) return Byte.class;
        if (c == Character.TYPE) return Character.class;
        return Void.class;
    }
}
