/*
 * Holds the settings of one gateway resource in the VoBase value map under fixed keys; the
 * connector builds it from a Resource config section and hands it to a message processor with the
 * node settings.
 */
package com.dalvatec.igw;

import mellano.core.vo.VoBase;

public class XmlGwResourceConfigVo extends VoBase
{    
	public void setResourceName(String value) { super.setStringValue("resource_name", value);};
	public void setCboUsername(String value) { super.setStringValue("cbo_username", value);};
	/**
	 * The connector passes only a mask here; the real password is kept through writeCboDefpasswd_
	 * in a field outside the map.
	 */
	public void setCboPassword(String value) { super.setStringValue("cbo_password", value);};
	public void setCboDefAssoc(String value) { super.setStringValue("cbo_defassoc", value);};
	public void setDiableAuthorization(String value) { super.setStringValue("disable_authorization", value);};
	public void setValidate(String value) { super.setStringValue("validate", value);};
	public void setSender(String value) { super.setStringValue("sender", value);};
	public void setPartnetId(String value) { super.setStringValue("partner_id", value);};
	public void setXsltDir(String value) { super.setStringValue("xslt_dir", value);};
	public void setTransformers(String value) { super.setStringValue("transformers", value);};

	/**
	 * Compared case-sensitively across nodes when the connector checks for a resource claimed by
	 * two configurations.
	 */
	public String getResourceName() { return super.getStringValue("resource_name");};
	public String getCboUsername() { return super.getStringValue("cbo_username");};
	public String getCboPassword() { return super.getStringValue("cbo_password");};
    /**
     * Returns the real password held outside the value map; null until writeCboDefpasswd_ is
     * called.
     */
    public String readCboPassword_()        { return m_passwordValue;        }
    public void   writeCboDefpasswd_(String value)        { m_passwordValue = value;        }
	public String getCboDefAssoc() { return super.getStringValue("cbo_defassoc");};
	public String getDiableAuthorization() { return super.getStringValue("disable_authorization");};
	public String getValidate() { return super.getStringValue("validate");};
	public String getSender() { return super.getStringValue("sender");};
	public String getPartnetId() { return super.getStringValue("partner_id");};
	public String getXsltDir() { return super.getStringValue("xslt_dir");};
	public String getTransformers() { return super.getStringValue("transformers");};
    

    private String m_passwordValue = null;
}
