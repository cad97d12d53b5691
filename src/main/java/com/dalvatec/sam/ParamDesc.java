package com.dalvatec.sam;

import java.io.Serializable;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
*  Parameter Desc
* This class describes the action parameters
* (refer to defines parameter types).
*/
public class ParamDesc implements Serializable, Cloneable
{
	/**
	 * Keep this value fixed so that instances serialized earlier can still be deserialized.
	 */
	static final long serialVersionUID = -7900674294610779231L;
	
	/**
	 * In parameter 
	 */
	public static final int PARAM_IN = 1;
	/**
	 * Out parameter. 
	 */
	public static final int PARAM_OUT = 2;
	/**
	 * Inout parameter 
	 */
	public static final int PARAM_INOUT = 3;
	
	// Asynchronous parameter modes
	/**
	 * Asynchronous Procedure Call - out. 
	 */
	public static final int PARAM_ASYNCRET = 4;	
	/**
	 * Asynchronous Procedure Call - In/Out. 
	 */
	public static final int PARAM_INOUT_ASYNCRET = 5;	
	
	// Parameter Attributes 

	/**
	 * Required parameter. 
	 */
	public static final int PARAM_REQUIRED = 1;
	/**
	 * Do not allow value to be changed. 
	 */
	public static final int PARAM_LOCKED = 2;	
	/**
	 * Return parameter as newly created new Object. 
	 */
	public static final int PARAM_CREATE_ALWAYS = 4;
	/**
	 * Always use existing object. 
	 */
	public static final int PARAM_CREATE_NEVER = 8;
	/**
	 * Truncate string values as needed (string with wrong size will be truncated). 
	 */
	public static final int PARAM_TRUNCATE_AS_NEEDED = 16;

	/**
	 * Names of the access types (parallel to PARAM_TYPE_VALUES).
	 */
	public static final String[] PARAM_TYPE_NAMES = {"in", "out", "inout", "async ret", "inout async"};
	/**
	 * Values of the access types (parallel to PARAM_TYPE_NAMES).
	 */
	public static final int[] PARAM_TYPE_VALUES = {1, 2, 3, 4, 5};
	/**
	 * Names of the attribute flags (parallel to PARAM_FLAG_VALUES).
	 */
	public static final String[] PARAM_FLAG_NAMES = {"required", "locked", "always", "never", "trun"};
	/**
	 * Values of the attribute flags (parallel to PARAM_FLAG_NAMES).
	 */
	public static final int[] PARAM_FLAG_VALUES = {1, 2, 4, 8, 16};

	/**
	 * A new instance has an empty name, PARAM_IN access and no attribute flags.
	 */
	private String m_ParamName = "";
	private String m_Description = "";
	private int m_ParamAccess = ParamDesc.PARAM_IN;
	private int m_ParamFlags = 0;
	private String m_ParamClass = "";
	private String m_DataPathIn = "";
	private String m_DataPathOut = "";	
	private boolean m_bReadonly = false;
	private String m_SimulatedValue = "";	// simulated value for TaskSimulator purposes

	/**
	 * Initialize a ParamDesc instance for internal Use.
	 */
	public ParamDesc(boolean bReadonly) 
	{
		m_bReadonly = bReadonly;
	}

	/**
	 * Mark a ParamDesc object as read-only.
	 */
	public void markReadonly() 
	{
		m_bReadonly = true;
	}
	
	/**
	 * Adds one Param element under parent. Access and flags are written by name through the
	 * parallel tables, so the names there must stay in step with fromXmlNodeMap.
	 */
	public void toXml(XmlWriter parent) 
	{
		XmlWriter writer = new XmlWriter(parent, "Param", null);
		writer.addAttr("Name", this.m_ParamName);
		writer.addAttr("Description", this.m_Description);
		writer.addAttr("Access", ActionMgr.makeString(this.m_ParamAccess, PARAM_TYPE_NAMES, PARAM_TYPE_VALUES));
		writer.addAttr("Flags", ActionMgr.makeFlagsString(this.m_ParamFlags, PARAM_FLAG_NAMES, PARAM_FLAG_VALUES));
		writer.addAttr("ClassName", this.m_ParamClass);
		writer.addAttr("DataPathIn", this.m_DataPathIn);
		writer.addAttr("DataPathOut", this.m_DataPathOut);
		// An empty simulated value is left out. fromXmlNodeMap reads a missing attribute back as
		// "", so the round trip keeps the value.
		if(m_SimulatedValue!=null && m_SimulatedValue.length()!=0)
			writer.addAttr("SimulatedValue", this.m_SimulatedValue);
	}

    /**
     * Parse XML
     */
    public void fromXmlNodeMap(NamedNodeMap map, int index)
    {
		// Does not check m_bReadonly, so it overwrites even a read-only descriptor.
		Node node = map.getNamedItem("Name");
		m_ParamName = (node != null) ? node.getNodeValue() : null;
		// A missing or empty name becomes "P" plus the 1-based position, e.g. index 0 gives "P1".
		if(m_ParamName==null || m_ParamName.length()==0)
		{
			m_ParamName = "P" + Integer.toString(index+1); 
		}
		node = map.getNamedItem("Description");
		m_Description = (node != null) ? node.getNodeValue() : "";
		node = map.getNamedItem("ClassName");
		m_ParamClass = (node != null) ? node.getNodeValue() : "";
		node = map.getNamedItem("DataPathIn");
		m_DataPathIn = (node != null) ? node.getNodeValue() : "";
		node = map.getNamedItem("DataPathOut");
		m_DataPathOut = (node != null) ? node.getNodeValue() : "";
		node = map.getNamedItem("SimulatedValue");
		m_SimulatedValue = (node != null) ? node.getNodeValue() : "";

		// Access		
		node = map.getNamedItem("Access");
		// A missing Access yields 0, which matches no PARAM_* value, so isInParam and isOutParam
		// both return false.
		m_ParamAccess = (node != null)  
			? ActionMgr.makeInt(node.getNodeValue(), PARAM_TYPE_NAMES, PARAM_TYPE_VALUES, 0) 
			: 0;

		// Flags
		node = map.getNamedItem("Flags");
		// A missing Flags attribute means no attributes at all, so the parameter is optional and
		// not locked.
		m_ParamFlags = (node != null) 
			? ActionMgr.makeFlagsInt(node.getNodeValue(), PARAM_FLAG_NAMES, PARAM_FLAG_VALUES)
			: 0;
    }
    
	
	// Parameter Inspection
	/**
	 * Get the parameter name. 
	 */
	public String getParamName()
	{
		return m_ParamName;
	}


	/**
	 * Get the parameter description. 
	 */
	public String getDescription()
	{
		return m_Description;
	}


	/**
	 * Get the parameter access modifiers. 
	 */
	public int getParamAccess()
	{
		return m_ParamAccess;
	}
	

	/**
	 * Return true if the parameter is an input param.
	 */
	public boolean isInParam() 
	{
		// In-types are 1, 3 and 5. PARAM_INOUT_ASYNCRET counts as input only, while PARAM_ASYNCRET
		// counts as output only.
		return m_ParamAccess == ParamDesc.PARAM_IN
			|| m_ParamAccess == ParamDesc.PARAM_INOUT
			|| m_ParamAccess == ParamDesc.PARAM_INOUT_ASYNCRET;
	}

	/**
	 * Return true if the parameter is an output param.
	 */
	public boolean isOutParam() 
	{
		return m_ParamAccess == ParamDesc.PARAM_OUT
			|| m_ParamAccess == ParamDesc.PARAM_ASYNCRET 
			|| m_ParamAccess == ParamDesc.PARAM_INOUT;
	}

 
	/**
	 * Get a mask of all attributes. 
	 */
	public int getParamFlags()
	{
		return m_ParamFlags;
	}

/**
 * Return true if the required attribute is set. 
 */
	public boolean isRequired()
	{
		return (m_ParamFlags & PARAM_REQUIRED) != 0 ;
	}
/**
 * Return true if the locked attribute is set. 
 */
	public boolean isLocked()
	{
		return (m_ParamFlags & PARAM_LOCKED) != 0 ;
	}
/**
 * Return true if the create always attribute is set. 
 */
	public boolean isCreateAlways()
	{
		return (m_ParamFlags & PARAM_CREATE_ALWAYS) != 0 ;
	}
/**
 * Return true if the create never attribute is set. 
 */
	public boolean isCreateNever()
	{
		return (m_ParamFlags & PARAM_CREATE_NEVER) != 0 ;
	}
/**
 * Return true if neither the create always nor the create never attribute is set. 
 */
	public boolean isCreateAsNeeded()
	{
		// Only true when both bits are clear. setParamFlags can set both bits, and then this
		// returns false while isCreateAlways and isCreateNever both return true.
		return (m_ParamFlags & (PARAM_CREATE_NEVER + PARAM_CREATE_ALWAYS)) == 0 ;
	}



	/**
	 * Return true if the TruncateAsNeeded attribute is set. 
	 */
	public boolean isTruncateAsNeeded()
	{
		return (m_ParamFlags & PARAM_TRUNCATE_AS_NEEDED) != 0 ;
	}


	/**
	 *  Return the fully qualified name of the parameters class name. 
	 */
	public String getParamClass()
	{
		return m_ParamClass;
	}




	/**
	 * Get the data path of an input parameter.
	 */
	public String getDataPathIn()
	{
		return m_DataPathIn;
	}

	/**
	 * Get the data path of an output parameter.
	 */
	public String getDataPathOut()
	{
		return m_DataPathOut;
	}

	/**
	 * Get the simulated value. Actions use this value in simulation mode.
	 */
	public String getSimulatedValue()
	{
		return m_SimulatedValue;
	}

	
	/**
	 * Set the Attribute mask for the parameter.
	 */
	public void setParamFlags(int flags)
	{
		// Stores the mask as given, without a read-only check and without keeping the create bits
		// exclusive.
		m_ParamFlags = flags;
	}

	/**
	 * Assign the Create As Needed attribute, which is actually 
	 * a combination of the Create Never and Create Always flags. 
	 * These two flags are mutually exclusive.
	 */
	public void setCreateAsNeeded() 
	{ 
		// The two bits are distinct, so + equals |. For example, flags 13 (1+4+8) become 1.
		m_ParamFlags &= (~(PARAM_CREATE_NEVER + PARAM_CREATE_ALWAYS));
	}

	/**
	 * Assign the Create Always attribute. 
	 * These two flags are mutually exclusive.
	 */
	public void setCreateAlways() 
	{
		// Also clears Create Never, e.g. 9 becomes (9|4)&~8 = 5.
		m_ParamFlags = (m_ParamFlags | PARAM_CREATE_ALWAYS) & ~PARAM_CREATE_NEVER;
	}

	/**
	 * Assign the Create Never attribute. 
	 * These two flags are mutually exclusive.
	 */
	public void setCreateNever() 
	{ 
		m_ParamFlags = (m_ParamFlags | PARAM_CREATE_NEVER) & ~PARAM_CREATE_ALWAYS;
	}
	
	/**
	 * Assign the Required attribute.
	 */
	public void setRequired() { m_ParamFlags |= PARAM_REQUIRED; }

	/**
	 * Remove the Required attribute.
	 */
	public void setOptional() { m_ParamFlags &= ~PARAM_REQUIRED; }
	
	/**
	 * Assign the Locked attribute. 
	 */
	public void setLocked() { m_ParamFlags |= PARAM_LOCKED; }

	/**
	 * Remove the Locked attribute.
	 */
	public void setUnlocked() { m_ParamFlags &= ~PARAM_LOCKED; }

	/**
	 * Assign the Truncate if Needed attribute. 
	 */
	public void setTruncateAsNeeded() 
	{ 
		m_ParamFlags |=  PARAM_TRUNCATE_AS_NEEDED; 
	}
	/**
	 * Remove the Truncate if Needed attribute.
	 */
	public void setTruncateNever() 
	{ 
		m_ParamFlags &= ~PARAM_TRUNCATE_AS_NEEDED; 
	}


	/**
	 * Set the ParamAccess attribute. 
	 */
	public void setParamAccess(int access)
	{
		m_ParamAccess = access;
	}


	/**
	 * Set the simulated value, which can be used by actions running in simulation mode.
	 */
	public void setSimulatedValue(String simVal)
	{
		m_SimulatedValue = simVal;
	}


	/**
	 *  Set the parameter descriptor data.
	 *  @param strName name of parameter (must be unique within action)
	 *  @param strDesc descriptive text for parameter
	 *  @param access  access type of parameter
	 *  @param flags attribute flags of parameter
	 *  @param strClass java class name
	 *  @param strInPath data path of source object of input parameter
	 *  @param strOutPath data path of target object of output parameter
	 *  @param strSimulatedValue simulated value of input parameter.
	 */
	public void setParamDesc(String strName, String strDesc, int access, int flags, String strClass,
		String strInPath, String strOutPath, String strSimulatedValue)
	{
		// Only this method rejects writes to a read-only descriptor. The individual setters above
		// do not check the flag.
		if (m_bReadonly) ActionMgr.throwError("Write access is denied");

		m_ParamName = ActionMgr.checkNonEmptyString("Param Name", strName);
		m_Description = strDesc == null ? "" : strDesc;
		m_ParamAccess = access;
		m_ParamFlags = flags;
		// The class name is later passed to Class.forName in getDefaultSimulatedValue, where
		// surrounding blanks would make the lookup fail.
		m_ParamClass = strClass == null ? "" : strClass.trim();
			// Important: Make sure to trim the class name!!
		m_DataPathIn = strInPath == null ? "" : strInPath;
		m_DataPathOut = strOutPath == null ? "" : strOutPath;
		m_SimulatedValue = strSimulatedValue == null ? "" : strSimulatedValue;
	}

	/**
	 *  Set most of the parameter descriptor data of a parameter.
	 */
	public void setParamDesc(String strName, String strDesc, int access, int flags, 
		String strClass, String strInPath, String strOutPath)
	{
		// A null simulated value is stored as "".
		setParamDesc(strName, strDesc, access, flags, strClass, strInPath, strOutPath, null);
	}


	/**
	 * Set the data path of an input object.
	 */
	public void setDataPathIn(String path)
	{
		// On a read-only descriptor the call is ignored silently instead of raising an error.
		if(m_bReadonly) return;
		// Only PARAM_IN and PARAM_INOUT accept a path. Any other access, including
		// PARAM_INOUT_ASYNCRET, leaves the path unchanged.
		if(m_ParamAccess==PARAM_IN || m_ParamAccess==PARAM_INOUT)
		{
			m_DataPathIn = path == null ? "" : path;
		}
	}

	/**
	 * Set the data path of an output object.
	 */
	public void setDataPathOut(String path)
	{
		if(m_bReadonly) return;
		// Only PARAM_OUT and PARAM_INOUT accept a path. PARAM_ASYNCRET leaves it unchanged.
		if(m_ParamAccess==PARAM_OUT || m_ParamAccess==PARAM_INOUT)
		{
			m_DataPathOut = path == null ? "" :  path;
		}
	}


	/**
	 * Get a default simulated value for this parameter based on the current parameter type. 
	 * The following default will be used:
	 * <ul>
	 * <li> 'null' for objects </li>
	 * <li> 0 for numbers </li>
	 * <li> '' for strings </li>
	 * <li> '1753-01-01 00:00:00' for calendars </li>
	 * </ul>
	 */
	public String getDefaultSimulatedValue()
	{
		// The result is an expression string, so strings and dates come back wrapped in single
		// quotes.
		String valueExpr; 

		try 
		{
			// This loads and initializes the named class. Only ClassNotFoundException is caught,
			// so other loading errors propagate to the caller.
			Class valueClass = Class.forName(m_ParamClass);
			// Any Number subclass, such as Integer or BigDecimal, gets "0".
			if(Class.forName("java.lang.Number").isAssignableFrom(valueClass)) 
			{
				valueExpr = "0";
			}
			else
			if(Class.forName("java.lang.String").isAssignableFrom(valueClass)) 
			{
				valueExpr = "''";
			}
			else
			if(Class.forName("java.util.Calendar").isAssignableFrom(valueClass)) 
			{
				valueExpr = "'1753-01-01 00:00:00'";
			}
			else
			{
				valueExpr = "null";
			}
		}
		catch (ClassNotFoundException e)
		{
			// Unknown class: use null as default value
			valueExpr = "null";
		}
		return valueExpr;
	}

    /** 
     * Create a copy of this object.
     * A new ParamDesc object will be created.
     */
    public Object clone()
	throws CloneNotSupportedException
    {
    	// A shallow copy. Every field is a String or a primitive, so the copy can be changed
    	// independently, and it inherits the read-only state.
    	return super.clone();
    }
}
