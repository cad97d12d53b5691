/*
 * Holds the connection id of an EJB server session together with proxy class descriptors read from
 * the configuration. There is one descriptor per child of the "jndi-names" node, keyed by the
 * child's name, plus a default built from the top-level remote-name, home-name and jndi-name
 * values. getProxyClass returns the default for a null or empty name and looks the name up in the
 * map otherwise. close disconnects and clears the id.
 */
package com.dalvatec.sam;

import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.cbo.Session;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class connects the Clarify application to an external system (EJB Server) through EJBService.
 * It retrieves EJB class names from the "jndi-names" node of the XML configuration.
 */

class EJBServiceConnection extends  ConnectionBase {

    EJBServiceConnection(String connId, IEnvConfig configRes) {
        m_strConn = connId;
        createProxyClassConfig(configRes);
    }

    String getConnId() { return(m_strConn); }
    public void  close(Session session) { 
        // Clearing the id afterwards means a second close does not disconnect again.
        if ( m_strConn != null ) { 
            JavaDispatch.disconnectEjbServer(m_strConn); 
        }
        m_strConn = null;
    }

    void createProxyClassConfig(IEnvConfig configRes){
        // With a null config both the map and the default stay null, so getProxyClass returns null
        // for every name.
        if(configRes == null){
            return;
        }

        IEnvConfig jndiNames = configRes.readNode("jndi-names");
        IEnvConfig cfgJndi = null;
        IEnvConfig cfgHomeClass = null;

        String strJndiName = null;
        String strHomeClassName = null;
        String strProxy = null;

        if(jndiNames != null){
            if(m_ProxyJndiClassDescMap == null){
                m_ProxyJndiClassDescMap = new Hashtable();
            }
            for (   Enumeration eNodes = jndiNames.enumKeys();
                    eNodes.hasMoreElements(); ) {

                strProxy = (String)eNodes.nextElement();
                IEnvConfig proxyEl = jndiNames.readNode(strProxy);

                if(proxyEl != null){
                    strJndiName = proxyEl.readString("jndi-name", null);
                    strHomeClassName = proxyEl.readString("home-class", null);
                    // A missing jndi-name or home-class is stored as null; createEjbObject raises
                    // SAM_INVALID_JNDI_CFG only when it needs that value.
                    m_ProxyJndiClassDescMap.put(strProxy, new ProxyClassDesc(strJndiName, strHomeClassName, strProxy));
                }
            }
        }

        strJndiName = null;
        strHomeClassName = null;
        strProxy = null;

        strProxy = configRes.readString("remote-name", null);
        strHomeClassName = configRes.readString("home-name", null);
        strJndiName = configRes.readString("jndi-name", null);

        // Whenever config is non-null the default descriptor is created, even if all three values
        // are absent.
        m_XADClassDef = new ProxyClassDesc(strJndiName, strHomeClassName, strProxy);
    }

    public ProxyClassDesc getProxyClass(String proxyClassName){
        if(proxyClassName == null || proxyClassName.length() <= 0){
            return m_XADClassDef;
        }else{
            if(m_ProxyJndiClassDescMap != null){
                return (ProxyClassDesc)m_ProxyJndiClassDescMap.get(proxyClassName);
            }
        }
        return null;
    }

    private String        m_strConn = null;
    private Hashtable m_ProxyJndiClassDescMap = null;
    private ProxyClassDesc m_XADClassDef = null;    
}
