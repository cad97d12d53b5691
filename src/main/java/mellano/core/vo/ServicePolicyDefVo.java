package mellano.core.vo;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Externalizable needs a public no-arg constructor; the implicit default constructor serves. clone
 * is shallow, which suffices for the single String field.
 */
public class ServicePolicyDefVo implements Cloneable, Externalizable {

	private static final long serialVersionUID = 5516157004909749919L;

	// versions
	private static final int VERSION_1 = 1;

	// members
	private String m_strPolicyName;
	
	/**
	 * Externalizable method
	 */
	public void writeExternal( ObjectOutput out) throws IOException
	{
		// The version byte comes first. readExternal reads and discards it, so both methods must
		// keep the same field order.
		out.writeByte( VERSION_1 );

		//write object types
		out.writeObject( m_strPolicyName );
	}
	
	/**
	 * Externalizable method
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		// version byte
		in.readByte();

		//read object types
		m_strPolicyName = (String) in.readObject();
	}

	/**
	 * Get the value of PolicyName.
	 * @return value of PolicyName.
	 */
	public String getPolicyName() {
		// Never returns null; an unset name reads as "".
		return (m_strPolicyName == null) ? "" : m_strPolicyName;
	}

	/**
	 * Set the value of PolicyName.
	 * 
	 * @param policyName
	 *            The value to assign to PolicyName.
	 */
	public void setPolicyName(String policyName) {
		m_strPolicyName = policyName;
	}
	
	
	public Object clone() throws CloneNotSupportedException {

		return super.clone();
	}
}
