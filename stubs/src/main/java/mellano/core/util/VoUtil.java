/* Stand-in for the maker's framework class mellano.core.util.VoUtil: helpers over value objects
 * and beans, working on their bean properties through VoClass (plain working replacement, called
 * members only). */
package mellano.core.util;

import mellano.core.vo.VoBase;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.IdentityHashMap;
import java.util.Iterator;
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
}
