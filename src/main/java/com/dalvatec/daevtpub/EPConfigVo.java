package com.dalvatec.daevtpub;

import mellano.core.vo.VoBase;

/**
 * Value Object extending from VoBase for configuration entity.
 */
public class EPConfigVo extends VoBase
{
	/**
	 * Setter for setting the options from the business object generically typed object to a strongly typed value
	 * @param value Options serialized as a string
	 */
	public void setOptions(String value){
		// The options, version and node name live in the VoBase value store under the keys
		// "options", "version" and "node_name".
		super.setStringValue("options", value);
	}

	/**
	 * Getter for getting the options to a generically typed object
	 * @return The options from the business object serialized as a string
	 */
	public String getOptions(){
		return super.getStringValue("options");
	}
	/**
	 * Setter for setting the version
	 * @param value Version serialized as a string
	 */
	public void setVersion(String value){
		super.setStringValue("version", value);
	}
	
	/**
	 * Getter for getting the version
	 * @return The version from the business object serialized as a string
	 */
	public String getVersion(){
		return super.getStringValue("version");
	}
	
	/**
	 * Setter for setting the server node name
	 * @param value The server node name as a string
	 */
	public void setNodeName(String value){
		super.setStringValue("node_name", value);
	}

	/**
	 * Getter for getting the server node name
	 * @return server node name from the business object serialized as a string 
	 */
	public String getNodeName(){
		return super.getStringValue("node_name");
	}	
	
	/**
	 * Saves the CBO password value to a class instance field.
	 */
	public void writeCboPassword_( String value )
	{
		// The password is held in a plain field, outside the VoBase value store where the other
		// properties live.
		m_passwordValue = value;
	}

	/**
	 * Returns the CBO password value held by this instance.
	 * 
	 * @return the stored password value
	 */
	public String readCboPassword_()
	{
		return m_passwordValue;
	}

	/**
	 * Setter for setting the resource configuration array.
	 * @param resources Resources as an array of EPResourceConfigVos
	 */
	public void setResources(EPResourceConfigVo[] resources){
		setObjectValue("resources", resources);
	}
	
	/**
	 * Getter for getting the resource configuration array.
	 * @return resources Resources as an array of EPResourceConfigVos
	 */
	public EPResourceConfigVo[] getResources(){
		// This reads the same "resources" key that setResources writes. A value of any other type
		// under that key makes the cast throw ClassCastException.
		return (EPResourceConfigVo[]) getObjectValue("resources");
	}

	private String m_passwordValue = null;
}
