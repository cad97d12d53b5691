package com.dalvatec.xvobase;

import mellano.core.CoreRuntimeException;

import com.dalvatec.cbo.ClarifyConfigurationNode;
import com.dalvatec.cbo.Session;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

/****************************************************************
*	This class alone deals with serialization/desrialization of all the Complex Objects
*	that needs persistance.	Some of the objects can be safely serialized/persisted.
*	Such objects can be added at this method. If customer implements objects that needs to be 
*	persisted, these objects are not safe to be persisted across SRS versions. 
*	These customer objects are converted into proxy objects of type ProxyValueObject. 
*	This class is responsible for converting those objects to ProxyValue objects and 
* 	vice versa	
*****************************************************************/
public class ObjectSerializer {
	//first character is the serialization type: X = XmlEncode, W = WriteObject
	private static String[] g_OutofBoxPrefixs = new String[]{"Xcom.clarify.morder","Xcom.clarify.billingmanager", "Xcom.clarify.collection", "Wcom.clarify.xvo.", "Xamdocs."};

	private static String[] g_ClassPrefixArr	= new String[0];
	private static boolean g_ClassPrefixConfigured = false;

	public static void refreshConfig(Session session) {
	    ArrayList prefixArr = new ArrayList();
	    boolean bPrefixConfigured = false;
	    int i = 0;
	    for (i=0; i < g_OutofBoxPrefixs.length; i++) {
	        prefixArr.add(g_OutofBoxPrefixs[i]);
	    }
	    ClarifyConfigurationNode parentNode = session.getConfiguration("clarifyenv/UnverifiableSerializedPersistedClasses/ClassPrefix");
	    if (parentNode != null) {
            bPrefixConfigured = true;
            Enumeration children = parentNode.enumChildren();
            while (children.hasMoreElements()) {
                ClarifyConfigurationNode node = (ClarifyConfigurationNode) children.nextElement();
                if (node==null) {
                    continue;
                }
                HashMap attrMap = node.getAttributeMap();
                if (attrMap == null) {
                    continue;
                }
                if (node.getName() == null) {
                    continue;
                }
                String prefix = node.getName();
                prefix = prefix.trim();
                if (prefix.length() == 0) {
                    continue;
                }
                String type = (String) attrMap.get("type");
                if (type == null) {
                    //not defined, assume to be default type
                    type = "WriteObject";
                }
                else if (type.compareTo("XmlEncode") != 0) {
                    //not needs match, assume to be default type
                    type = "WriteObject";
                }
                prefixArr.add(type.substring(0,1) + prefix);
            }
        } 
	    
	    g_ClassPrefixConfigured = bPrefixConfigured;
	    g_ClassPrefixArr = (String[]) prefixArr.toArray(new String[prefixArr.size()]);
	}
	
  	private class ClfyObjectOutputStream extends ObjectOutputStream {
  		private HashMap m_ObjectMap = new HashMap();

		ClfyObjectOutputStream(OutputStream out) throws IOException {
			super(out);
			enableReplaceObject(true);
		}
		
		protected Object replaceObject(Object in) {
		    String[] prefixArr = g_ClassPrefixArr;
		    //no configuration, skip the filter
		    if (!g_ClassPrefixConfigured) {
		        prefixArr = null;
		    }
			Object ret = null;
			try {
			    ret = ProxyValueObject.fromUnsafeValueToProxy(in, prefixArr, m_ObjectMap);
			} catch (Throwable t) {
			    throw new CoreRuntimeException("Proxy deserialization failed", t);
			}
			return ret;
		}
	};
	
	private class ClfyObjectInputStream extends ObjectInputStream {
		private ArrayList m_ErrorList = new ArrayList();
		private HashMap m_ObjectMap = new HashMap();
		
		ClfyObjectInputStream(InputStream in) throws IOException {
			super(in);
			enableResolveObject(true);
		}
		protected Object resolveObject(Object in) {
		    try {
			    in = ProxyValueObject.fromProxyToValue(in, m_ObjectMap);    
			}
			catch (Exception e) {
			    m_ErrorList.add(e);
			}
			return in;
		}
		Exception[] getErrors() {return (Exception[]) m_ErrorList.toArray(new Exception[m_ErrorList.size()]);}		
	};
	
    /** Serializes durable objects
     * @param obj object to be durable
     */
    public static byte[] serializeDurableObject(java.io.Serializable obj) throws Exception
    {
        return new ObjectSerializer().serializeImpl(obj);
    }
    
    /** De-Serializes durable objects
     * @param in bytearray of the object stream
     */
    public static Object deserializeDurableObject(byte[] in) throws Exception
    {
        return new ObjectSerializer().deserializeImpl(in);
    }
    
	private byte[] serializeImpl(java.io.Serializable obj) throws Exception {
    	ByteArrayOutputStream bs = new ByteArrayOutputStream();
		ClfyObjectOutputStream stream = new ClfyObjectOutputStream(bs);
		stream.writeObject(obj);
		stream.close();
		return bs.toByteArray();
	}
	    
    private Object deserializeImpl(byte[] in) throws Exception	{
    	ByteArrayInputStream bas = new ByteArrayInputStream(in);
		ClfyObjectInputStream stream = new ClfyObjectInputStream(bas);
		
		Object ret = stream.readObject();
		if (ret instanceof ProxyValueObject) {
		    ret = ProxyValueObject.fromProxyToValue(ret, new HashMap());
		}
	
		stream.close();
		if (stream.getErrors().length > 0) {
		    throw stream.getErrors()[0];
		}
		return ret;
    }
}
