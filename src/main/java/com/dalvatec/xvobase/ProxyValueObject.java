/*
 * Converts objects into a portable proxy form and back, through the serializer's stream hooks.
 * fromUnsafeValueToProxy replaces an object whose class maps to 'X' under the prefix list with a
 * proxy holding its class name and alternating field-name and value slots. An object array whose
 * component class maps to 'X' becomes a proxy holding the component type name followed by its
 * elements. fromProxyToValue reverses this, and also rebuilds proxies whose m_Type is TYPE_NONE by
 * reading fixed slot positions for each known class. Both directions thread a caller-supplied
 * HashMap so that an object reached twice in one conversion maps to the same result.
 */
package com.dalvatec.xvobase;

import mellano.core.CoreRuntimeException;
import mellano.core.LStr;
import mellano.core.util.VoClass;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

 /*********************************************************************************
*	This class alone deals with serialization/desrialization of all the Complex Objects
*	that needs persistance.	Some of the objects can be safely serialized/persisted.
*	Such objects can be added at this method. If customer implements objects that needs to be 
*	persisted, these objects are not safe to be persisted across SRS versions. 
*	These customer objects are converted into proxy objects of type ProxyValueObject. 
*	This class is responsible for converting those objects to ProxyValue objects and 
* 	vice versa	
**********************************************************************************/
class ProxyValueObject implements java.io.Externalizable {
    static final long serialVersionUID = 200503241311221899L;
    /**
     * These are release version bytes, and 26 is the one stamped on new proxies. Only streams at
     * version 26 or later carry the m_Type byte.
     */
    public static final byte	g_ChevalVersion = 25;
    public static final byte	g_OrionVersion = 26;
    private static final byte	TYPE_NONE		= 0;
    private static final byte	TYPE_FIELD_ARR	= 1;
    /**
     * These are reflective handles to the FocusObject class and its accessors, filled by the
     * static block. They stay null when that class or a method is not found, and each use checks
     * for null first.
     */
    private static Class  		g_FocusObjectClass = null;
    private static Method 		g_FocusGetType = null;
    private static Method 		g_FocusGetId = null;
    private static Method 		g_FocusSetType = null;
    private static Method 		g_FocusSetId = null;
    
    static {
		// Any failure in this lookup is swallowed, so a missing class leaves the handles null
		// instead of stopping this class from loading.
		try {
		    g_FocusObjectClass = Class.forName("com.dalvatec.sam.FocusObject");
	        g_FocusGetType = g_FocusObjectClass.getMethod("getObjType",null);
	        g_FocusGetId   = g_FocusObjectClass.getMethod("getObjid",null);
	        g_FocusSetType = g_FocusObjectClass.getMethod("setObjType",new Class[]  { String.class });
	        g_FocusSetId   = g_FocusObjectClass.getMethod("setObjid",new Class[]    { String.class });
        }
        catch (Throwable t) {
        }
    }
    /**
     * New proxies are stamped with the current version; readExternal overwrites it with the
     * version found in the stream.
     */
    byte		m_ReleaseVersion = g_OrionVersion;
    String 		m_ClassName;
    /**
     * The layout of m_Data depends on the type. TYPE_FIELD_ARR objects alternate name and value,
     * and array proxies hold the component type name in slot 0 with the elements after it.
     * TYPE_NONE proxies use fixed positions that each to* reader below knows.
     */
    Object		m_Data[];
    byte		m_Type;
    public ProxyValueObject()  {
        m_ClassName = null;
        m_Data = null;
        m_Type = TYPE_NONE;
    }
    /**
     * m_ClassName comes from vo's runtime class, so an array yields a name starting with "[",
     * which fromProxyToValue uses to tell array proxies from object proxies.
     */
    private ProxyValueObject(Object vo, int attribCount)  {
        this.m_ClassName = vo.getClass().getName();
        this.m_Data = new Object[attribCount];
        this.m_Type = TYPE_NONE;
    }
	public static byte version_() { return g_OrionVersion;}
	/**
	 * The m_Type byte is written only for version 26 and later, so a version 25 proxy keeps the
	 * shorter layout.
	 */
	public void writeExternal(java.io.ObjectOutput out) throws IOException {
		out.writeByte(m_ReleaseVersion);
		out.writeUTF(m_ClassName);
		out.writeObject(m_Data);
		if (m_ReleaseVersion >= g_OrionVersion) {
			out.writeByte(m_Type);			
		}
	}

	/**
	 * A version 25 stream carries no type byte, so m_Type stays TYPE_NONE and fromProxyToValue
	 * sends the proxy to the per-class fixed-slot readers.
	 */
	public void readExternal(java.io.ObjectInput in) throws IOException, ClassNotFoundException {
		m_ReleaseVersion = in.readByte();
		m_ClassName = in.readUTF();
		m_Data = (Object[])in.readObject();
		m_Type = TYPE_NONE;
		if (m_ReleaseVersion >= g_OrionVersion) {
			m_Type = in.readByte();
		}
	}

	private static boolean isProxyMappable(Class cls) {
		return Xvo.class.isAssignableFrom(cls) || ClfyObjid.class.isAssignableFrom(cls) || (g_FocusObjectClass != null && g_FocusObjectClass.isAssignableFrom(cls))
		 	   || ClfyChoice.class.isAssignableFrom(cls) || ClfyChoiceData.class.isAssignableFrom(cls) || ClfyChoiceList.class.isAssignableFrom(cls) 
		 	   || ClfyException.class.isAssignableFrom(cls) || ClfyCurrency.class.isAssignableFrom(cls) || ClfyExternId.class.isAssignableFrom(cls)
		 	   || ClfyFlexAttr.class.isAssignableFrom(cls) ;
	}

	/**
	 * Returns the serialization type character for cls. With a null prefix list it is always 'W'.
	 * Otherwise the first entry whose text after its leading type character begins the class name
	 * decides: entry "Xcom.clarify.morder" makes com.clarify.morder.Order 'X'. An unmatched class
	 * gets 'W' only if it is Externalizable or its name starts with "java"; any other class throws
	 * CoreRuntimeException.
	 */
	private static char isObjectConfiguredForSerialization(Class cls, String[] prefixArr) {

		if (prefixArr == null) {
			return 'W';
		}
	    String className = cls.getName();
	    char type = 0;
	    for (int i=0; i < prefixArr.length; i++) {
	        if (className.startsWith(prefixArr[i].substring(1))) {
	            type = prefixArr[i].charAt(0);
	            break;
	        }
	    }
	    if (type == 0) {
			if  (!(Externalizable.class.isAssignableFrom(cls))) {
				if (!className.startsWith("java")) {
					throw new CoreRuntimeException(LStr.make("CORE_UNSAFE_SERIALIZABLE_OBJECT", className));
				}
			}
			type = 'W';
	    }
	    return type;
	} 

	/**
	 * Copies map entries into the object through VoClass setters, skipping any name that
	 * getParamType(name, true) does not report as an input parameter.
	 */
	private static void setInputs(HashMap map, Object Vo) {
	   VoClass voc = VoClass.findVoClass(Vo.getClass());
	   Iterator itr = map.entrySet().iterator();
	   while(itr.hasNext()) {
	       Map.Entry entry = (Map.Entry)itr.next();
	       String name = (String)entry.getKey();
	       Class paramType = null;
	       //this is to prevent all the inputs with default values from being set, 
	       //since it otherwise prevents us from having null inputs in a filter
	       if((paramType = voc.getParamType(name, true)) == null) {
	           //not an input parameter
	           continue;
	       }
	       voc.invokeSetter(null, Vo, (String)entry.getKey(), entry.getValue());
	   }
	}
	/**
	 * getFieldInfo returns a flat array whose even slots hold field names, so a 6-element array
	 * yields three names at 0, 2 and 4. Each name is read through its getter into the map.
	 */
	private static Map getOutputs(Object Vo) {
	   HashMap map = new HashMap();
	   VoClass voc = VoClass.findVoClass(Vo.getClass());
       Object[] fieldInfo = voc.getFieldInfo(false);
       for(int i = 0; i < fieldInfo.length/2; i++) {
           String name = (String)fieldInfo[i*2];
           Object val = voc.invokeGetter(Vo, name);
           map.put(name, val);
       }
       return map;
	}
		
	/**
	 * Returns null, primitive arrays and anything not typed 'X' unchanged. An object array whose
	 * component type is 'X' becomes an array proxy, and an 'X' object becomes a field proxy.
	 */
	public static Object fromUnsafeValueToProxy(Object in, String[] prefixArr, HashMap objectMap) throws Exception {
		if (in == null) {
			return null;
		}
		Class cls = in.getClass();
		if (cls.isPrimitive()) {
			return in;
		}
		if (cls.isArray()) {
			if (cls.getComponentType().isPrimitive()) {
				return in;
			}
			if (isObjectConfiguredForSerialization(cls.getComponentType(), prefixArr) == 'X') {
			    in = fromUnsafeValueArrayToProxy((Object[]) in, prefixArr, objectMap);
			}
		}
		else if (isObjectConfiguredForSerialization(cls, prefixArr) == 'X') {
		    // The cache key joins the class name and hashCode, so a second reference to the same
		    // object during this conversion returns the proxy built for the first.
		    String strKey = in.getClass().getName() + "@" + in.hashCode();
		    Object ret = null;
			if ((ret = objectMap.get(strKey)) != null) {
				return ret;
			}
			Map map = getOutputs(in);
			int fieldCount = (map == null) ? 0 : map.size();
			// Two slots are allocated per field, one for the name and one for the converted value;
			// three outputs give six slots.
			ProxyValueObject ob = new ProxyValueObject(in, fieldCount*2);
			//save the object for future reference
			objectMap.put(strKey,ob);
			ob.m_Type = TYPE_FIELD_ARR; 
			if (fieldCount > 0) {
			    Iterator itr = map.entrySet().iterator();
			    int i = 0;
			    while(itr.hasNext()) {
		            Map.Entry entry = (Map.Entry)itr.next();
			        ob.m_Data[i++] = entry.getKey();
			        ob.m_Data[i++] = fromUnsafeValueToProxy(entry.getValue(), prefixArr, objectMap);
			    }
			}
			in = ob;
		}
				
		return in;
	}
	private static ProxyValueObject fromUnsafeValueArrayToProxy(Object[] in, String[] prefixArr, HashMap obMap) throws Exception {
		if (in == null) {
			return null;
		}
		// One extra slot is allocated because slot 0 holds the component type name; a four-element
		// array gives five slots.
		ProxyValueObject ob = new ProxyValueObject(in, in.length + 1);
		ob.m_Type = TYPE_FIELD_ARR; 
		
		//location 0 contains the component type name
		ob.m_Data[0] = in.getClass().getComponentType().getName();
		for (int i=0; i < in.length; i++) {
		    ob.m_Data[i+1] = fromUnsafeValueToProxy(in[i], prefixArr, obMap);
		}
		return ob;
	}

	/**
	 * Rebuilds a typed array of length m_Data.length - 1 from the component name in slot 0,
	 * converting each later slot with the shared map.
	 */
	private static Object[] fromProxyToUnsafeArray(ProxyValueObject ob, HashMap obMap) throws Exception {
		Class component = Class.forName((String) ob.m_Data[0]);
		Object ret = Array.newInstance(component, ob.m_Data.length - 1);
		for (int i = 1; i < ob.m_Data.length; i++) {
			Array.set(ret, i-1, fromProxyToValue(ob.m_Data[i], obMap));
		} 
		return (Object[])ret;
	}
	
	private static Object fromProxyToUnsafeValue(ProxyValueObject ob, HashMap obMap) throws Exception {
	    Object ret = null;
	    
	    if (ob == null) {
	        return null;
	    }
	    String strKey =  ob.getClass().getName() + "@" + ob.hashCode();
		if ((ret = obMap.get(strKey)) != null) {
			return ret;
		}
		ret = VoClass.newInstance(ob.m_ClassName);
		// The new instance is registered before its fields are filled, so nested references to the
		// same proxy resolve to this object.
		obMap.put(strKey, ret);
		HashMap map = new HashMap();
		// Pairs the name and value slots back into a map, converting each value; setInputs then
		// applies only the names that are input parameters.
		for(int i = 0; i < ob.m_Data.length/2; i++) {
		    map.put(ob.m_Data[i*2], fromProxyToValue(ob.m_Data[i*2 + 1], obMap));
		}
	    setInputs(map, ret);
	    return ret;
	}
	private static Object fromProxyToValue(Object inVal) throws Exception 
	{
	    
	    return fromProxyToValue(inVal, new HashMap());
	}
	public static Object fromProxyToValue(Object inVal, HashMap obMap) throws Exception 
	{
	    Class cls = null;
		// Non-proxy values pass through unchanged, so callers can apply this to any object read
		// from a stream.
		if (inVal == null || !(inVal instanceof ProxyValueObject)) {
			return inVal;
		}
		ProxyValueObject in = (ProxyValueObject)inVal;
		// TYPE_FIELD_ARR proxies come from fromUnsafeValueToProxy. Other proxies use the
		// fixed-slot layout and are dispatched below by class, and the first matching check wins.
		if (in.m_Type == TYPE_FIELD_ARR) {
		    if (in.m_ClassName.startsWith("[")) {
		        return fromProxyToUnsafeArray(in, obMap);
		    }
		    return fromProxyToUnsafeValue(in, obMap);
		}
		cls = Class.forName(in.m_ClassName);
		if (cls.isArray()) {
			return toArray(in);
		}
		if (Xvo.class.isAssignableFrom(cls)) {
			return toXvo(in);
		}			
		if (g_FocusObjectClass != null && g_FocusObjectClass.isAssignableFrom(cls)) {
			return toFocusObject(in);
		}			
		if (ClfyObjid.class.isAssignableFrom(cls)) {
			return toClfyObjid(in);
		}			
		if (ClfyChoice.class.isAssignableFrom(cls)) {
			return toClfyChoice(in);
		}			
		if (ClfyChoiceData.class.isAssignableFrom(cls)) {
			return toClfyChoiceData(in);
		}			
		if (ClfyChoiceList.class.isAssignableFrom(cls)) {
			return toClfyChoiceList(in);
		}			
		if (ClfyException.class.isAssignableFrom(cls)) {
			return toClfyException(in);
		}			
		if (ClfyCurrency.class.isAssignableFrom(cls)) {
			return toClfyCurrency(in);
		}			
		if (ClfyExternId.class.isAssignableFrom(cls)) {
			return toClfyExternId(in);
		}			
		if (ClfyFlexAttr.class.isAssignableFrom(cls)) {
			return toClfyFlexAttr(in);
		}			
		// A TYPE_NONE proxy of any class outside the checks above cannot be rebuilt here.
		throw new UnsupportedOperationException("Unexpected Proxy Class Type:" + cls.getName());
	}
	/**
	 * Calls a public constructor with no parameters when one exists; when the class has no public
	 * constructors at all, Class.newInstance is used instead.
	 */
	private Object newTargetObject() throws Exception {
	     Class cls = Class.forName(this.m_ClassName);
	     Constructor[] csArr = cls.getConstructors();
	     Constructor cs = null;
	     if (csArr != null) {
    	     for(int i=0; i < csArr.length; i++) {
    	         cs = csArr[i];
    	         if  (csArr[i].getParameterTypes().length == 0) {
    	             cs = csArr[i];
    	             break;
    	         }
    	     }
	     }
	     Object ob;
	     if (cs != null) {
	         ob = cs.newInstance(null);
	     }
	     else {
	         ob = cls.newInstance();
	     }
	     return ob;
	}
	/**
	 * Works like fromProxyToUnsafeArray, but each element goes through the one-argument
	 * fromProxyToValue, so elements do not share a reference map.
	 */
	private static Object[] toArray(ProxyValueObject ob) throws Exception {
		if (ob == null) {
			return null;
		}
		Class component = Class.forName((String) ob.m_Data[0]);
		Object ret = Array.newInstance(component, ob.m_Data.length - 1);
		for (int i = 1; i < ob.m_Data.length; i++ )
		{
			Array.set(ret, i-1, fromProxyToValue(ob.m_Data[i]));
		} 
		return (Object[])ret;
	}
	/**
	 * The fixed layout is: slot 0 the new-row flag, slot 1 the extern id proxy, slot 2 an array of
	 * flex attribute proxies, and slot 3 a map of field name to value. Each nested value is
	 * converted before it is set.
	 */
	private static Xvo toXvo(ProxyValueObject ob) throws Exception {
		if (ob == null) {
			return null;
		}
		Xvo vo = (Xvo)ob.newTargetObject();
		vo.setNewRow((Boolean)ob.m_Data[0]);
		vo.setExternId_((ClfyExternId)fromProxyToValue(ob.m_Data[1]));
		Object[] attr = (Object[]) ob.m_Data[2];
		if (attr != null) {
		    ClfyFlexAttr[] cattr = new ClfyFlexAttr[attr.length];
		    for(int i=0; i < attr.length; i++) {
		        cattr[i] = (ClfyFlexAttr)fromProxyToValue(attr[i]);
		    }
		    vo.writeFlexAttributes(cattr);
		}
		Map map = (Map) ob.m_Data[3];
		if (map != null) {
		    Iterator itr = map.entrySet().iterator();
		    while(itr.hasNext()) {
		        Map.Entry entry = (Map.Entry)itr.next();
		        vo.internalSetFieldObjectValue((String)entry.getKey(), fromProxyToValue(entry.getValue())); 
		    }
		}    
		return vo;
	}
	private static ClfyFlexAttr toClfyFlexAttr(ProxyValueObject ob) {
		if (ob == null) {
			return null;
		}
		ClfyFlexAttr vo = new ClfyFlexAttr( (String)ob.m_Data[0],(String)ob.m_Data[1]);
		return vo;
	}
	private static ClfyExternId toClfyExternId(ProxyValueObject ob) throws Exception {
		if (ob == null) {
			return null;
		}
		ClfyExternId vo = new ClfyExternId(
			(String)ob.m_Data[0],
			(String)ob.m_Data[1],
			(String)ob.m_Data[2],
			(ClfyObjid) fromProxyToValue(ob.m_Data[3])
			);
		return vo;
	}
	private static ClfyObjid toClfyObjid(ProxyValueObject ob) {
		if (ob == null) {
			return null;
		}
		ClfyObjid vo = new ClfyObjid( (String)ob.m_Data[0],(String)ob.m_Data[1]);
		return vo;
	}
	private static ClfyCurrency toClfyCurrency(ProxyValueObject ob) {
		if (ob == null) {
			return null;
		}
		ClfyCurrency vo = new ClfyCurrency((BigDecimal)ob.m_Data[0], (String)ob.m_Data[1]);
		return vo;
	}
	private static ClfyChoice toClfyChoice(ProxyValueObject ob) throws Exception {
		if (ob == null) {
			return null;
		}
		// The constructor takes slot 5, the Boolean, before slot 4, the choice list proxy, so the
		// argument order differs from the slot order.
		ClfyChoice vo = new ClfyChoice(
	    (String)ob.m_Data[0],
	    (String)ob.m_Data[1],
        ((Integer)ob.m_Data[2]).intValue(),	    
        (String)ob.m_Data[3],
	    ((Boolean)ob.m_Data[5]).booleanValue(),
	    (ClfyChoiceList)fromProxyToValue(ob.m_Data[4])
	    );
		return vo;
	}
	private static ClfyChoiceData toClfyChoiceData(ProxyValueObject ob) {
		if (ob == null) {
			return null;
		}
		ClfyChoiceData vo = new ClfyChoiceData((String)ob.m_Data[0], (String)ob.m_Data[1]);
		return vo;
	}
	private static ClfyChoiceList toClfyChoiceList(ProxyValueObject ob) throws Exception {
		if (ob == null) {
			return null;
		}
		Object[] arr = (Object[]) ob.m_Data[1];
		ClfyChoice[] carr = null;
		if (arr != null) {
		    carr = new ClfyChoice[arr.length];
		    for(int i=0; i < arr.length; i++) {
		        carr[i] = (ClfyChoice)fromProxyToValue(arr[i]);
		    }
		}
		// Slot 0 holds the Boolean flag and slot 1 the choice array; a null array passes null
		// choices to the constructor.
		ClfyChoiceList vo = new ClfyChoiceList(((Boolean)ob.m_Data[0]).booleanValue(), carr);
		return vo;
	}
	private static ClfyException toClfyException(ProxyValueObject ob) {
		if (ob == null) {
			return null;
		}
		// Slot 1 is passed as the first argument and slot 0 as the second.
		ClfyException vo = new ClfyException(
			(String)ob.m_Data[1], 
			(String)ob.m_Data[0],
            ((Integer)ob.m_Data[2]).intValue(),
            (String) ob.m_Data[3]
			);
		return vo;
	}
	private static Object toFocusObject(ProxyValueObject ob) throws Exception {
		if (ob == null) {
			return null;
		}
		Object vo = ob.newTargetObject();
		// Without both reflective setters, which happens when the static lookup did not find them,
		// the result is null rather than a half-built object.
		if (g_FocusSetType != null && g_FocusSetId != null) {
		    g_FocusSetType.invoke(vo,ob.m_Data[0]);
		    g_FocusSetId.invoke(vo, ob.m_Data[1]);
		}
		else {
		    vo = null;
		}
		return vo;
	}
}
