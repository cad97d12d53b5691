/*
 * Gives typed access to a loosely typed map of login properties. Each getter reads one key and
 * falls back to a default when the value is missing or is not exactly the expected class. A null
 * map is treated as empty, so every getter then returns its default.
 */
package com.dalvatec.cbo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final  class SessionLoginData
{
	public final static String[] UNIV_LIC_ARR = { "UNIV_ALL" };
	public final static String[] EAPPS_LIC_ARR = { "EAPPS" };

	/**
	 * The default license list is a single empty name rather than an empty array.
	 */
	public final static String[] DEF_LIC_ARR = { "" };	

	public static final String LOGIN_TYPE       = "LOGIN_TYPE";		
	public static final String ASSOC_USER_NAME  = "ASSOC_USER_NAME";	
	public static final String CONNECTION       = "CONNECTION";		
	public static final String EXP_TIME         = "EXP_TIME";			
	public static final String LIC_TYPE_ARR     = "LIC_TYPE";	
	public static final String PRE_DEF_LOGIN	  = "PRE_DEF_LOGIN";		
	public static final String SESSION			  = "SESSION";		
	public static final String LOCALE 					= "LOCALE";
	public static final String TIMEZONE					= "TIMEZONE";

	SessionLoginData( Map input )
	{
		if ( input == null )
			input = new HashMap();
		m_InputMap = input;
	}

	int getLoginType()
	{ return getInt( m_InputMap.get( LOGIN_TYPE ), 0 ); }

	String getAssocDefName()
	{ return getString(  m_InputMap.get( ASSOC_USER_NAME ), "" ); }

	int getConnection()
	{ return getInt( m_InputMap.get( CONNECTION ), 0 ); }

	int getExpirationTime()
	{ return getInt( m_InputMap.get( EXP_TIME ), 0 ); }

	String [] getLicTypeNameArray()
	{ return getStringArray( m_InputMap.get( LIC_TYPE_ARR ), DEF_LIC_ARR ); }

	/**
	 * Returns null when no session was supplied. A value that is not a Session fails the cast.
	 */
	Session getSession()
		{ return (Session) m_InputMap.get( SESSION ); }

	String getLocale()
	{
		String strLocale = "";
		Object obj = m_InputMap.get( LOCALE );
		// A Locale is written as language plus country, for example "en" and "US" give "en-US" and
		// "fr" alone gives "fr". A String value is returned as given, and anything else gives "".
		if (obj != null && obj.getClass() == Locale.class){
			String strLanguage = ((Locale)obj).getLanguage();
			String strCountry = ((Locale)obj).getCountry();
			if (strCountry.length() > 0)
				strLocale = strLanguage + "-" + strCountry;
			else
				strLocale = strLanguage;
		}
		else
		{
			strLocale = getString( obj, "" );
		}
		return strLocale;

	}

	String getTimeZone()
	{ return getString( m_InputMap.get( TIMEZONE ), "" ); }


	boolean isPredefinedLogin()
	{ return getBoolean( m_InputMap.get( PRE_DEF_LOGIN ), false ); }

	static int getInt( Object obj, int def )
	{
		int val = def;
		// Uses an exact class test, so a Long, such as 60L under EXP_TIME, falls back to the
		// default 0.
		if ( obj != null && obj.getClass() == Integer.class )
			val = ((Integer)obj).intValue();

		return val;
	}

	static boolean getBoolean( Object obj, boolean def )
	{
		boolean val = def;
		if ( obj != null && obj.getClass() == Boolean.class )
			val = ((Boolean)obj).booleanValue();

		return val;
	}
	static String getString( Object obj, String def )
	{
		String val = def;
		if ( obj != null && obj.getClass() == String.class )
			val = (String)obj;

		return val;
	}

	static String [] getStringArray( Object obj, String [] def )
	{
		String [] val = def;
		if ( obj != null && obj.getClass() == String[].class )
			val = (String[])obj;

		return val;
	}

	Map		m_InputMap = null;

}
