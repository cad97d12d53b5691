package mellano.core.vo;

import mellano.core.util.VoUtil;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

/**
 * This class represent the parameter block used for a call performed on an EJB, in this class the
 * arguments are placed in an array and mapped to the public service attributes [template name PX]
 * where X is number between 1 to max number of parameters. This class contains the optional
 * service-name, the array of parameter and it's classes. It uses a serialization mechanism
 * implemented by the {@link Externalizable} interface to persist only the class data.
 ***/
public class EjbParamBlock implements SvcCallParamBlock, Externalizable {
    /***/
	private static final long serialVersionUID = 32198003451098717L;
	/**
     * Identifier of current serialization version of this class instances. This should change if
     * addition/deletion of class instance data is performed.
     */
    private static final byte VERSION_1 = 1;

    /***
     * The parameters array contains the parameters of the EJB call
     ***/
    private Object[] m_Params;

    /***
     * The parameters array contains the classes of the EJB call
     ***/
    private Class[] m_ParamClasses;

    /**
     * The optional service name
     */
    private String m_strServiceName;

    /**
     * Constructs a {@link SvcCallParamBlock} instance for the {@link SvcDef}.
     * @param paramClasses
     *            the parameters class array.
     */
    public EjbParamBlock(Class[] paramClasses)
    {
        // A null class array is treated as no parameters. The value array is therefore always
        // allocated and never null after construction.
        if (paramClasses == null)
            paramClasses = new Class[0];

        this.m_ParamClasses = paramClasses;
        // One value slot is allocated per declared type, and every slot starts as null.
        this.m_Params = new Object[paramClasses.length];
        this.m_strServiceName = null;
    }

    /**
     * Constructs a {@link SvcCallParamBlock} instance for the {@link SvcDef}.
     * @param paramClasses
     *            the parameters class array.
     * @param svcName
     *            the service name
     */
    public EjbParamBlock(Class[] paramClasses, String svcName)
    {
        // Same null handling as the one-argument constructor. The service name may be null.
        if (paramClasses == null)
            paramClasses = new Class[0];

        this.m_ParamClasses = paramClasses;
        this.m_Params = new Object[paramClasses.length];
        this.m_strServiceName = svcName;
    }
    
    /**
     * Return the optional service name used to initialize this parameter block
     */
    public String getServiceName() {
        return this.m_strServiceName;
    }

    /**
     * Returns the live array, so setting an element through it changes this block.
     */
    public Object[] _paramValues() {
        return this.m_Params;
    }

    public Class[] _paramTypes() {
        return this.m_ParamClasses;
    }

    public HashMap _mapValue() {
        HashMap map = new HashMap();
        // Keys are one-based: three parameters give P1, P2 and P3. A new map is built on every
        // call, so changes to it are not written back.
        for (int i = 0; i < m_Params.length; i++)
            map.put("P" + (i + 1), this.m_Params[i]);
        return map;
    }

    public HashMap _mapType() {
        HashMap map = new HashMap();
        for (int i = 0; i < m_ParamClasses.length; i++)
            map.put("P" + (i + 1), m_ParamClasses[i]);
        return map;
    }

    /**
     * @return string representation of the instance.
     */
    public String toString() {
        return VoUtil.object2String(this, 1);
    }

    /**
     * The index is zero-based, so P1 is index 0. An index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    protected Object getAt(int index) {
        return m_Params[index];
    }

    protected void setAt(int index, Object val) {
        m_Params[index] = val;
    }

    // / === Serialization methods ===

    
    /* (non-Javadoc)
	 * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
	 */
	public void writeExternal(ObjectOutput out) throws IOException 
    {
    	// Writes the version byte, the service name, the values, then the classes. readExternal
    	// must keep this order.
    	out.writeByte(VERSION_1);
    	
    	out.writeObject(m_strServiceName);
    	out.writeObject(m_Params);
    	out.writeObject(m_ParamClasses);
    }

    /* (non-Javadoc)
	 * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
    {
    	// serialization version, only one exists
    	in.readByte();
    	
    	m_strServiceName = (String)in.readObject();
    	// Values and classes come back as two separate arrays, and their lengths are not checked
    	// against each other.
    	m_Params = (Object[])in.readObject();
    	m_ParamClasses = (Class[])in.readObject();
    }
}
