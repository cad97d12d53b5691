/*
 * Holds the connector-wide settings of one gateway node, each stored in the VoBase value map under
 * a fixed key, plus the array of per-resource settings. The connector fills it from system config
 * and passes it to start and to each message processor.
 */
package com.dalvatec.igw;

import mellano.core.vo.VoBase;

public class XmlGwConfigVo extends VoBase
{    
	public void setCboDefUsername(String value) { super.setStringValue("cbo_def_username", value);};
	public void setCboDefPasswd(String value) { super.setStringValue("cbo_def_psswd", value);};
	public void setBeanPackages(String value) { super.setStringValue("bean_packages", value);};
	public void setVersion(String value) { super.setStringValue("version", value);};
	public void setNodeName(String value) { super.setStringValue("node_name", value);};
	public String getNodeName() { return super.getStringValue("node_name"); };
    /**
     * The real default password lives only in this field, outside the value map; the map entry
     * cbo_def_psswd holds the mask the connector writes there instead.
     */
    public String readCboDefpasswd_()        { return m_passwordValue;        }
    public void   writeCboDefpasswd_(String value)        { m_passwordValue = value;        }

	public String getCboDefUsername() { return super.getStringValue("cbo_def_username");};
	public String getCboDefPasswd() { return super.getStringValue("cbo_def_psswd");};
	public String getBeanPackages() { return super.getStringValue("bean_packages");};
	public String getVersion() { return super.getStringValue("version");};

	public void setResources(XmlGwResourceConfigVo resources[] ) {setObjectValue("resources", resources);};
	public XmlGwResourceConfigVo[] getResources() {return (XmlGwResourceConfigVo[])super.getObjectValue("resources");};

    private String m_passwordValue = null;
}
