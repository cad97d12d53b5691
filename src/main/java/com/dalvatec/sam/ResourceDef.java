package com.dalvatec.sam;

import com.dalvatec.cbo.IEnvConfig;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

/**
 * Resource definition.
 */
public class ResourceDef
{
	private String m_ResourceName;
	private String m_ResourceTypeName;
	private String m_Description;
	private String m_ClassName;
	private int m_CapabilityFlags;
	private String[] m_QualifierTitles;
	private String[] m_Commands;
	private int[] m_CommandFlags;
	
	private IEnvConfig m_EnvConfig;

	/**
	 * Mapping of string constants to resource flags.
	 */
	public final static String[] RES_FLAG_NAMES  = {
		"ServerAction",
		"ClientAction",
		"GlobalResource",
		"Uses Sevice Definitions",
		"Can Enumerate Qualifiers",
		"Do not show in User Interface",
		"Resource does not use connections"
		};

	/**
	 * Mapping of integer values to resource flags (parallel to flag names).
	 */
	public final static int[] RES_FLAG_VALUES = {
		1,
		2,
		4,
		8,
		16,
		32,
		4096
		};


	// Internal constructor
	ResourceDef(ResourceDef source, String name, IEnvConfig envCfg)
	{
		// This is a shallow copy, so the command, flag and qualifier arrays are shared with the
		// source. cloneForUi replaces them before filtering.
		m_ResourceTypeName = source.m_ResourceTypeName;
		m_Description = source.m_Description;
		m_ClassName = source.m_ClassName;
		m_CapabilityFlags = source.m_CapabilityFlags;
		m_ResourceName = name;
		m_QualifierTitles = source.m_QualifierTitles;
		m_CommandFlags = source.m_CommandFlags;
		m_Commands = source.m_Commands;
		m_EnvConfig = envCfg != null ? envCfg : null;
	}

	/**
	 * Create a clone of this ResourceDef (using the current resource name).
	 * The arrays and the EnvConfig are shared with the source.
	 */
    ResourceDef(ResourceDef source)
    {
    	this(source, source.getResourceName(), source.getEnvConfig());
    }
    
	/** INTERNAL: Construct a ResourceDef Object. Used by the framework. */
	ResourceDef(String typeName,
				String Description,
				String className,
				int flags,
				String[] QTitles,
				String[] Commands,
				int[] commandFlags)
	{
		m_ResourceTypeName = typeName;
		m_Description = Description;
		m_ClassName = className;
		m_CapabilityFlags = flags;
		m_QualifierTitles = QTitles;
		m_Commands = Commands;
		// When no flags are given, every command gets flag 0. Commands must then be non-null. Any
		// supplied array must be parallel to Commands, since toString and cloneForUi index both by
		// command position.
		if(commandFlags==null)
		{
			// Clear all command flags
			commandFlags = new int[Commands.length];
			Arrays.fill(commandFlags, 0);
		}
		m_CommandFlags = commandFlags;

		// The name stays null until open() copies the definition with a real name.
		m_ResourceName = null;

		// Initialize data members that cannot be populated until session begins
		m_EnvConfig = null;

	}

	/** Read the resource name for this resource (the type name for global resources). */
	public String getResourceName(){

		// 4 is GlobalResource in RES_FLAG_VALUES. Every instance of a global resource reports the
		// type name as its name.
		if((m_CapabilityFlags & 4) != 0)  {
			return m_ResourceTypeName;
		}
		else {
			return m_ResourceName;
		}

	}

	/** Read the resource type name for this resource. */
	public String getResourceTypeName(){
		return m_ResourceTypeName;
	}

	/** Provide a list of commands for this resource. */
	public String[] getCommands(){

		return m_Commands;
	}

	/** Provide the qualifier titles for commands. */
	public String[] getQualifierTitles(){

		return m_QualifierTitles;
	}

	/** Return the environment configuration. */
	IEnvConfig getEnvConfig(){

		return m_EnvConfig;

	}

	/** Read the class name for this resource. */
	public String getClassName(){
		return m_ClassName;
	}


	/** Read the description for this resource. */
	public String getDescription(){
		return m_Description;
	}

	/** Read the capability flags for this resource. */
	public int getCapabilityFlags(){
		return m_CapabilityFlags;
	}

	/** Read the command flags for the resource. */
	public int[] getCommandFlags(){

		return m_CommandFlags;

	}
	
	/** 
	 * Get the configuration information in the form of a Map,
	 * or an empty Hashtable if no environment config is set.
	 */
	public Map getConfig()
	{
		// Returns a new empty table on each call, so callers never get null.
		if(m_EnvConfig==null) return new Hashtable();

		return m_EnvConfig.createConfigTable();
	}


	/**
	 * Check if the resource is a global resource.
	 */	
	public boolean isGlobal() 
	{
		return (m_CapabilityFlags & 4) != 0;
	}

	/**
	 * Check if a specific resource flag is set.
	 */	
	public boolean isFlagSet(int flag) 
	{
		return (m_CapabilityFlags & flag) != 0;
	}

	/**
	 * Check if the ServerAction flag is set.
	 */	
	public boolean isServer() 
	{
		// 1 is ServerAction in RES_FLAG_VALUES.
		return (m_CapabilityFlags & 1) != 0;
	}

	public String toString()
	{
		StringBuffer str = new StringBuffer();
		int j = 0;
		
		str.append("Name=" + getResourceName() 
			+ ",Type=" + m_ResourceTypeName + ",Flags=");
		
		// Each set flag is formatted on its own and joined with ';'. Bits missing from
		// RES_FLAG_VALUES are not shown.
		for(int i = 0; i<RES_FLAG_VALUES.length; i++)
		{
			if((RES_FLAG_VALUES[i] & m_CapabilityFlags)!=0)
			{
				if(j>0) str.append(";");
				str.append(SamBase.makeFlagsString(RES_FLAG_VALUES[i], RES_FLAG_NAMES, RES_FLAG_VALUES));
				j++;
			}
		}
		
		// Retrieve List of commands
		str.append(",Commands=");
		
		for(int i = 0; i<m_Commands.length; i++)
		{
			if(i>0) str.append(";");
			str.append(m_Commands[i]);
			
			// 0x20: hidden (obsolete) command
			if((m_CommandFlags[i] & 0x20)!=0)
			{
				str.append("(hide)");
			}
		}
		
		return str.toString();
	}
	
	
	/**
	 * INTERNAL USE ONLY 
	 * Create a clone of this object and do not return commands that have the
	 * hidden flag (obsolete commands) in it.
	 */
	ResourceDef cloneForUi() 
	{
		// The copy is taken first and then given new arrays, so filtering never changes this
		// object's arrays.
		ResourceDef resDef = new ResourceDef(this);
		
		// Count non-hidden commands
		int count = m_Commands.length;
		// Commands with flag 0x20 are hidden and are left out of the UI copy.
		for(int i = 0; i<m_Commands.length; i++)
		{
			if((m_CommandFlags[i] & 0x20)!=0) count--;
		}
		
		
		// Create new arrays
		resDef.m_CommandFlags = new int[ count ]; 
		resDef.m_Commands = new String[ count ]; 
		// m_QualifierTitles must be at least as long as m_Commands, because it is copied index by
		// index in parallel.
		resDef.m_QualifierTitles = new String[ count ]; 
		
		int j = 0;
		
		for(int i = 0; i<m_Commands.length; i++)
		{
			// Store this command?
			if((m_CommandFlags[i] & 0x20)==0)
			{
				resDef.m_CommandFlags[j] = m_CommandFlags[i];
				resDef.m_Commands[j] = m_Commands[i];
				resDef.m_QualifierTitles[j] = m_QualifierTitles[i];
				j++;
			}
		}
		
		return resDef;
	}
}
