/*
 * Carries the three arguments of a search-subscription-by-resource operation and moves them
 * between typed fields and a Map keyed "arg0", "arg1" and "arg2". fromMap fills the fields from
 * such a map, toMap builds one from them, and the getters and setters read and write the same
 * three fields.
 */
package com.dalvatec.svcparams.abp;

import mellano.abs.datatypes.MaskInfo;
import mellano.abs.datatypes.PaginationInfo;
import mellano.abs.datatypes.ResourceInfo;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationInputs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class SubscriptionServicesSearchSubscriptionByResourceInputs implements OperationInputs, Mappable, Serializable
{
	private static final long			serialVersionUID			= 117944415401390L;

	private ResourceInfo                m_arg0;
	private MaskInfo					m_arg1;
	private PaginationInfo				m_arg2;

	public SubscriptionServicesSearchSubscriptionByResourceInputs()
	{
	}

	/**
	 * A null map changes nothing, and an entry that is missing, null or of another type leaves
	 * that field at its prior value, so fromMap never clears a field.
	 */
	public void fromMap( Map map )
	{
		if( map != null )
		{
			Object value = null;
			value = map.get( "arg1" );
			if( value != null && value instanceof MaskInfo )
			{
				m_arg1 = ( MaskInfo ) value;
			}
			value = map.get( "arg0" );
			if( value != null && value instanceof ResourceInfo )
			{
				m_arg0 = ( ResourceInfo ) value;
			}
			value = map.get( "arg2" );
			if( value != null && value instanceof PaginationInfo )
			{
				m_arg2 = ( PaginationInfo ) value;
			}
		}
	}

	public Map toMap()
	{
		// A new map is built on each call, with all three keys present even when a field is null;
		// passing it back to fromMap leaves the fields as they were.
		HashMap retMap = new HashMap();
		retMap.put( "arg1", m_arg1 );
		retMap.put( "arg0", m_arg0 );
		retMap.put( "arg2", m_arg2 );
		return retMap;
	}

	public MaskInfo getArg1()
	{
		return m_arg1;
	}

	public void setArg1( final MaskInfo value )
	{
		m_arg1 = value;
	}

	public ResourceInfo getArg0()
	{
		return m_arg0;
	}

	public void setArg0( final ResourceInfo value )
	{
		m_arg0 = value;
	}

	public PaginationInfo getArg2()
	{
		return m_arg2;
	}

	public void setArg2( final PaginationInfo value )
	{
		m_arg2 = value;
	}

	/**
	 * Each field appears on its own line followed by a comma, in the order arg1, arg0, arg2, with
	 * null written as the text null.
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer( "com.dalvatec.svcparams.abp.SubscriptionServicesSearchSubscriptionByResourceInputs@" );
		buf.append( Integer.toHexString( hashCode( ) ) + " {" );
		buf.append( "\narg1=" );
		buf.append( ( m_arg1 == null ) ? "null" : m_arg1.toString( ) );
		buf.append( "," );
		buf.append( "\narg0=" );
		buf.append( ( m_arg0 == null ) ? "null" : m_arg0.toString( ) );
		buf.append( "," );
		buf.append( "\narg2=" );
		buf.append( ( m_arg2 == null ) ? "null" : m_arg2.toString( ) );
		buf.append( "," );
		buf.append( "\n}" );
		return buf.toString( );
	}

}
