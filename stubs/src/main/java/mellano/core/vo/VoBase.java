/* Stand-in for the maker's framework class mellano.core.vo.VoBase: a value object holding named,
 * typed field values with a dirty mark per field, copying and externalization (plain working
 * replacement, called members only). */
package mellano.core.vo;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class VoBase implements CopyData, Externalizable
{
    private static final long serialVersionUID = 1L;

    private int m_nVersion;
    /** field name -> value */
    private HashMap m_Values = new HashMap();
    /** names of the fields set since they were last marked clean */
    private HashSet m_Dirty = new HashSet();

    public VoBase()
    {
    }

    /**
     * @param nVersion the version of the subclass's data layout
     */
    public VoBase(int nVersion)
    {
        m_nVersion = nVersion;
    }

    /** @return the live map of field names to values. */
    public HashMap valueMap_()
    {
        return m_Values;
    }

    /** @return the value of the field, or null. */
    protected Object getValue_(String fieldName)
    {
        return m_Values.get(fieldName);
    }

    /** Stores the value of the field and marks it dirty. */
    protected void setValue_(String fieldName, Object value)
    {
        m_Values.put(fieldName, value);
        m_Dirty.add(fieldName);
    }

    /** @return true when the field has no value. */
    protected boolean isEmpty(String fieldName)
    {
        return m_Values.get(fieldName) == null;
    }

    /** Removes the value of the field and its dirty mark. */
    public void clearField(String fieldName)
    {
        m_Values.remove(fieldName);
        m_Dirty.remove(fieldName);
    }

    /** @return true when the field was set since it was last marked clean. */
    public boolean checkFieldDirty(String fieldName)
    {
        return m_Dirty.contains(fieldName);
    }

    public void markFieldClean(String fieldName)
    {
        m_Dirty.remove(fieldName);
    }

    public void markAllFieldsClean()
    {
        m_Dirty.clear();
    }

    /** @return the description of the field; without one of its own, the field name. */
    public String getFieldDescription(String fieldName)
    {
        return fieldName;
    }

    // typed accessors; a missing value reads as 0, false or null

    protected void setStringValue(String fieldName, String value)
    {
        setValue_(fieldName, value);
    }

    protected String getStringValue(String fieldName)
    {
        Object v = getValue_(fieldName);
        return v == null ? null : v.toString();
    }

    protected void setBooleanValue(String fieldName, boolean value)
    {
        setValue_(fieldName, Boolean.valueOf(value));
    }

    protected boolean getBooleanValue(String fieldName)
    {
        Object v = getValue_(fieldName);
        if (v instanceof Boolean)
            return ((Boolean) v).booleanValue();
        return v != null && Boolean.valueOf(v.toString()).booleanValue();
    }

    protected void setByteValue(String fieldName, byte value)
    {
        setValue_(fieldName, new Byte(value));
    }

    protected byte getByteValue(String fieldName)
    {
        return (byte) getLongValue(fieldName);
    }

    protected void setShortValue(String fieldName, short value)
    {
        setValue_(fieldName, new Short(value));
    }

    protected short getShortValue(String fieldName)
    {
        return (short) getLongValue(fieldName);
    }

    protected void setIntValue(String fieldName, int value)
    {
        setValue_(fieldName, new Integer(value));
    }

    protected int getIntValue(String fieldName)
    {
        return (int) getLongValue(fieldName);
    }

    protected void setLongValue(String fieldName, long value)
    {
        setValue_(fieldName, new Long(value));
    }

    protected long getLongValue(String fieldName)
    {
        Object v = getValue_(fieldName);
        if (v instanceof Number)
            return ((Number) v).longValue();
        return v == null ? 0 : new BigDecimal(v.toString().trim()).longValue();
    }

    protected void setFloatValue(String fieldName, float value)
    {
        setValue_(fieldName, new Float(value));
    }

    protected float getFloatValue(String fieldName)
    {
        return (float) getDoubleValue(fieldName);
    }

    protected void setDoubleValue(String fieldName, double value)
    {
        setValue_(fieldName, new Double(value));
    }

    protected double getDoubleValue(String fieldName)
    {
        Object v = getValue_(fieldName);
        if (v instanceof Number)
            return ((Number) v).doubleValue();
        return v == null ? 0 : Double.parseDouble(v.toString().trim());
    }

    protected void setDecimalValue(String fieldName, BigDecimal value)
    {
        setValue_(fieldName, value);
    }

    protected BigDecimal getDecimalValue(String fieldName)
    {
        Object v = getValue_(fieldName);
        if (v == null || v instanceof BigDecimal)
            return (BigDecimal) v;
        return new BigDecimal(v.toString().trim());
    }

    protected void setDateValue(String fieldName, Date value)
    {
        setValue_(fieldName, value);
    }

    protected Date getDateValue(String fieldName)
    {
        return (Date) getValue_(fieldName);
    }

    protected void setObjectValue(String fieldName, Object value)
    {
        setValue_(fieldName, value);
    }

    protected Object getObjectValue(String fieldName)
    {
        return getValue_(fieldName);
    }

    // copying

    /**
     * Copies the version, the values and the dirty marks into target, which must be a VoBase.
     * Values that copy themselves (CopyData), and arrays of them, are copied deeply.
     */
    public void copyData(Object target)
    {
        VoBase vo = (VoBase) target;
        vo.m_nVersion = m_nVersion;
        vo.m_Values = new HashMap();
        for (Iterator it = m_Values.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry) it.next();
            vo.m_Values.put(e.getKey(), copyValue(e.getValue()));
        }
        vo.m_Dirty = new HashSet(m_Dirty);
    }

    /** @return a new object of this class, made with its public no-argument constructor, holding a copy of the data */
    public Object copyData()
    {
        Object vo;
        try
        {
            vo = getClass().getConstructor().newInstance();
        }
        catch (Exception e)
        {
            throw new UnsupportedOperationException(e.toString());
        }
        copyData(vo);
        return vo;
    }

    private static Object copyValue(Object v)
    {
        if (v instanceof CopyData)
            return ((CopyData) v).copyData();
        if (v != null && v.getClass().isArray() && !v.getClass().getComponentType().isPrimitive())
        {
            int n = Array.getLength(v);
            Object a = Array.newInstance(v.getClass().getComponentType(), n);
            for (int i = 0; i < n; i++)
                Array.set(a, i, copyValue(Array.get(v, i)));
            return a;
        }
        if (v instanceof Date)
            return ((Date) v).clone();
        return v;
    }

    // externalization

    public void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeInt(m_nVersion);
        out.writeObject(m_Values);
        out.writeObject(m_Dirty);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        m_nVersion = in.readInt();
        m_Values = (HashMap) in.readObject();
        m_Dirty = (HashSet) in.readObject();
    }

    /** The value object's fields, one a line, as VoUtil.object2String writes them. */
    public String toString()
    {
        return mellano.core.util.VoUtil.object2String(this, 1);
    }
}
