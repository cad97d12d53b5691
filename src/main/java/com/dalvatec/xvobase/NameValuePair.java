/*
 * Holds one named value plus an integer flag word, and converts between nested maps and arrays of
 * such pairs. fromMap and toMap recurse into nested values, so a tree of maps and a tree of pair
 * arrays map onto each other. writeExternal and readExternal give each pair a compact serialized
 * form that starts with a version byte.
 */
package com.dalvatec.xvobase;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NameValuePair implements Externalizable{

	private static final long serialVersionUID=-8412424208707908614L;
    private static final int VERSION_1=1;
    
    //$NON-NLS-$
    private final static String g_Empty="";
    
    /**
     * @serial
     */
    private String m_Name=null;
    
    /**
     * @serial
     */
    private Object m_Value=null;
    
    /**
     * @serial
     */
    private int m_Flags=0;
    
    
    
    /**
     * Writes the version byte first, then the name, value and flags; readExternal must read them
     * back in exactly this order.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeByte(VERSION_1);
        out.writeObject(m_Name);
        out.writeObject(m_Value);
        out.writeInt(m_Flags);
    }
    
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // The version byte is read and discarded so that the following reads line up with what
        // writeExternal wrote.
        in.readByte();
        m_Name=(String)in.readObject();
        m_Value=in.readObject();
        m_Flags=in.readInt();
    }
    
    /**
     * Each map entry becomes one pair, in the map's iteration order. A value that is itself a Map
     * is converted recursively into a nested pair array. Keys become names through toString, so a
     * null key throws NullPointerException, and every flag is 0.
     */
    public static NameValuePair[] fromMap(Map map){
        NameValuePair[] ret=new NameValuePair[map.size()];
        Iterator iter=map.entrySet().iterator();
        int i=0;
        while(iter.hasNext()){
            Map.Entry entry=(Map.Entry)iter.next();
            Object val=entry.getValue();
            if (val instanceof Map){
                val=fromMap((Map)val);
            }
            ret[i]=new NameValuePair(entry.getKey().toString(),val);
            i++;
        }
        return ret;
    }
    /**
     * Reverses fromMap: a NameValuePair[] value becomes a nested HashMap. Flags are dropped, and
     * when two pairs share a name the later one wins.
     */
    public static HashMap toMap(NameValuePair []nvp){
    	HashMap map=new HashMap();
    	for(int i=0;i<nvp.length;i++){
            Object val=nvp[i].getValue();
            if (val!=null && val instanceof NameValuePair[]){
                val=toMap((NameValuePair[])val);
            }
            map.put(nvp[i].getName(),val);    	    
    	}
    	
        return map;
    }
    public NameValuePair(){  
        m_Name=null;
        m_Value=null;
        m_Flags=0;
    }
    
    public NameValuePair(String name, Object val, int flags){  
        m_Name=name;
        m_Value=val;
        m_Flags=flags;
    }
    public NameValuePair(String name, Object val) {
        this(name, val,0);
        
    }
    public void setName(String name) { m_Name=name; }
    public void setValue(Object val) { m_Value=val; }
    public void setFlags(int flags) { m_Flags=flags; }
    public String getName() { return m_Name; }
    public Object getValue() { return m_Value; }    
    public int getFlags() { return m_Flags; }
}
