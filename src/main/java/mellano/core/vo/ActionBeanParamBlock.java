package mellano.core.vo;

import mellano.core.util.VoUtil;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

/**
 * This class represent the parameter block used for a call performed on an
 * ActionBean, in this class the arguments are placed in a map and mapped to
 * the public service attributes. This class contains the service name and all provided
 * parameters. It uses a serialization mechanism implemented by the
 * {@link Externalizable} interface to persist only the class data.
 */
public class ActionBeanParamBlock implements SvcMsgParamBlock, Externalizable {
	/***/
	private static final long serialVersionUID = 32398003451098717L;
	/**
	 * Identifier of current serialization version of this class instances. This should change
	 * if addition/deletion of class instance data is performed.
	 */
	private static final byte VERSION_1 = 1;
	
	/**
	 * The map which will contain the attribute values
	 */
	private HashMap m_PropMap = new HashMap();

	/**
	 * The service name for the current parameter block
	 */
	private String m_strServiceName;

	/**
	 * Constructs a {@link SvcMsgParamBlock} instance for the pre-defined
	 * {@link SvcDef} using it's service name.
	 * @param serviceName
	 *            the service name
	 */
	public ActionBeanParamBlock(String serviceName)
	{
		this.m_strServiceName = serviceName;
	}
	
	/**
	 * Return the service name used to initialize the current parameter block
	 */
	public String getServiceName()
	{
		return m_strServiceName;
	}
	
	/**
	 * Returns a <code>HashMap</code> containing all values of this parameter
	 * block (i.e. mapping a unique name for each value).
	 * @return values as a <code>HashMap</code> object.
	 */
	public HashMap _mapValue() {
		// Returns the live map, not a copy. Entries put into the returned map become part of this
		// block and are serialized with it.
		return m_PropMap;
	}

	/**
	 * @return string representation of the instance.
	 */
	public String toString() {
		return VoUtil.object2String(this, 1);
	}

	/**
	 * Sets a property value.
	 * @param propName
	 *            name of the property
	 * @param val
	 *            property value
	 */
	protected void setAt(String propName, Object val) {
		// A second call with the same name replaces the earlier value. The map's key is the
		// property name as given.
		m_PropMap.put(propName, val);
	}

	/**
	 * Gets a property value.
	 * @param propName
	 *            name of the property
	 * @return property value
	 */
	protected Object getAt(String propName) {
		return m_PropMap.get(propName);
	}

	// / === Serialization methods ===

	
	/* (non-Javadoc)
	 * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
	 */
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		// The stream layout is a version byte, then the service name, then the whole property map.
		// readExternal reads them back by position, so both methods must keep this order.
		out.writeByte(VERSION_1);

		out.writeObject(m_strServiceName);
		out.writeObject(m_PropMap);
	}

	/* (non-Javadoc)
	 * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{
		// serialization version, only one exists
		in.readByte();

		// The version byte read above is discarded, so every stream is read with the version 1
		// layout. The map created at construction is replaced by the one read.
		m_strServiceName = (String) in.readObject();
		m_PropMap = (HashMap) in.readObject();

	}
}
