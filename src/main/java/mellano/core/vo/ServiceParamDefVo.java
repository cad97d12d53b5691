package mellano.core.vo;

import java.util.Calendar;
import java.util.Date;

/**
 * Value object describing a single service parameter definition.
 */
public  class ServiceParamDefVo extends VoBase
{
    final static long serialVersionUID = -7900674294610779232L;
    /**
     * IN and OUT are single bits and INOUT is their union (0x1 | 0x2 = 0x3). ASYNCRET is bit 0x4,
     * and INOUT_ASYNCRET is IN | ASYNCRET (0x1 | 0x4 = 0x5), so it carries no OUT bit.
     */
    public static final int PARAM_ACCESS_IN = 0x1;
    public static final int PARAM_ACCESS_OUT = 0x2;
    public static final int PARAM_ACCESS_INOUT = 0x3;
    public static final int PARAM_ACCESS_ASYNCRET = 0x4;
    public static final int PARAM_ACCESS_INOUT_ASYNCRET = 0x5;

    /**
     * Flags are independent bits that may be OR-ed together, e.g. REQUIRED | LOCKED = 0x3.
     */
    public static final int PARAM_FLAGS_REQUIRED = 0x1;
    public static final int PARAM_FLAGS_LOCKED = 0x2;
    public static final int PARAM_FLAGS_CREATE_ALWAYS = 0x4;
    public static final int PARAM_FLAGS_CREATE_NEVER = 0x8;
    public static final int PARAM_FLAGS_TRUNCATE_AS_NEEDED = 0x10;

    /**
     * Default constructor
     */
    public ServiceParamDefVo()
    {
	super( 1);
    }

    /**
     * parameterized constructor
     * @param strParamName parameter name
     * @param strParamDesc parameter description
     * @param strParamClass parameter class name
     * @param strSimulatedValue simulated value
     * @param nParamAccess parameter access mode
     * @param nParamFlags parameter flags
     */
    public ServiceParamDefVo(String strParamName, String strParamDesc, String strParamClass, 
		String strSimulatedValue, int nParamAccess, int nParamFlags)
    {
	super( 1);
	super.setStringValue( "ParamName", strParamName);
	super.setStringValue( "Description", strParamDesc);
	super.setStringValue( "ParamClass", strParamClass);
	super.setStringValue( "SimulatedValue", strSimulatedValue);
	super.setIntValue( "ParamAccess", nParamAccess);
	super.setIntValue( "ParamFlags", nParamFlags);
    }

    /**
     * @return parameter name
     */
    public String getParamName()
    {
	return( super.getStringValue( "ParamName"));
    }

    /**
     * @return parameter description
     */
    public String getDescription()
    {
	return( super.getStringValue( "Description"));
    }

    /** 
     * @return parameter access mode
     */
    public int getParamAccess()
    {
	return( super.getIntValue( "ParamAccess"));
    }

    /**
     * @return parameter class name
     */
    public String getParamClass()
    {
	return( super.getStringValue( "ParamClass"));
    }

    /**
     * @return simulated value
     */
    public String getSimulatedValue()
    {
	return( super.getStringValue( "SimulatedValue"));
    }

    /**
     * @return parameter flags
     */
    public int getParamFlags()
    {
	return( super.getIntValue( "ParamFlags"));
    }

    /**
	 * @return true if the parameter is an input parameter.
	 */
	public boolean _isInParam()
	{
		int acc = getParamAccess();
		// Compares whole access values rather than testing bits, so an unlisted value such as 0x7
		// is neither input nor output. INOUT_ASYNCRET counts as input only.
		return ( acc == ServiceParamDefVo.PARAM_ACCESS_IN ||
				acc == ServiceParamDefVo.PARAM_ACCESS_INOUT ||
				acc == ServiceParamDefVo.PARAM_ACCESS_INOUT_ASYNCRET);
	}

	/**
	 * @return true if the parameter is an output parameter
	 */
	public boolean _isOutParam()
	{
		int acc = getParamAccess();
		// ASYNCRET counts as output, but INOUT_ASYNCRET does not, because only the listed values
		// match.
		return ( acc == ServiceParamDefVo.PARAM_ACCESS_OUT ||
				acc == ServiceParamDefVo.PARAM_ACCESS_INOUT ||
				acc == ServiceParamDefVo.PARAM_ACCESS_ASYNCRET);
	}
	
	/**
	 * @return true if the parameter is required
	 */
	public boolean _isRequired()
	{
		return( (getParamFlags() & PARAM_FLAGS_REQUIRED) != 0);
	}
	
	/**
	 * @return true if the parameter is locked
	 */
	public boolean _isLocked()
	{
		return( (getParamFlags() & PARAM_FLAGS_LOCKED) != 0);
	}
	
	/**
	 * @return true if the parameter is always created
	 */
	public boolean _isCreateAlways()
	{
		return( (getParamFlags() & PARAM_FLAGS_CREATE_ALWAYS) != 0);
	}

	/**
	 * @return true if the parameter is never created
	 */
	public boolean _isCreateNever()
	{
		// True only when CREATE_NEVER is set and CREATE_ALWAYS is clear. If both bits are set,
		// _isCreateAlways wins and this returns false.
		return( !_isCreateAlways() && !_isCreateAsNeeded());
	}	

	/**
	 * @return true if the parameter is created as needed
	 */
	public boolean _isCreateAsNeeded()
	{
		// As-needed is the default when neither create bit is set, e.g. flags 0x1 (REQUIRED only)
		// or 0x10 (TRUNCATE only).
		return( (getParamFlags() & (PARAM_FLAGS_CREATE_ALWAYS | PARAM_FLAGS_CREATE_NEVER)) == 0x0);
	}
	
	/**
	 * @return true if the parameter value may be truncated as needed.
	 */
	public boolean isTruncateAsNeeded() 
	{
		return (getParamFlags() & PARAM_FLAGS_TRUNCATE_AS_NEEDED) != 0;
	}
	
	/**
	 *  @return default simulated value expression for the parameter class
	 */
	public String _getDefaultSimulatedValue()
	{
	    String strValue;
	    try
	    {
		// Needs a fully qualified class name. An unknown name falls through to the "null"
		// expression via the catch below.
		Class valueClass = Class.forName( getParamClass());
		// The result is expression text: strings and dates are single-quoted literals, and every
		// other type that is not listed yields "null".
		if ( Number.class.isAssignableFrom( valueClass))
		    strValue = "0";
		else if ( String.class.isAssignableFrom( valueClass))
		    strValue = "''";
		else if ( Calendar.class.isAssignableFrom( valueClass) || Date.class.isAssignableFrom( valueClass))
		    strValue = "'1753-01-01 00:00:00'";
		else if ( Boolean.class.isAssignableFrom( valueClass))
		    strValue = "false";
		else
		    strValue = "null";
	    }
	    catch( ClassNotFoundException err)
	    {
		strValue = "null";
	    }
	    return( strValue);
	}
	
	/**
	 * @return is an asynchronous param operation, param access is ASYNCRET or INOUT_ASYNCRET
	 */
	public boolean isAsync()
	{
		// Reads the same stored key as getParamAccess.
		int nParamAccess = getIntValue("ParamAccess");
		return nParamAccess == ServiceParamDefVo.PARAM_ACCESS_ASYNCRET || nParamAccess == ServiceParamDefVo.PARAM_ACCESS_INOUT_ASYNCRET;
	}

}

// end ServiceParamDefVo
