/*
 * Carries the single result of a search-subscription-by-resource operation, an
 * ExtendedSubscriptionList, and moves it between a field and a Map under the key
 * "ExtendedSubscriptionList"; the getter, setter, fromMap and toMap all work on that one field.
 */
package com.dalvatec.svcparams.abp;

import mellano.abs.datatypes.ExtendedSubscriptionList;
import mellano.core.mapping.Mappable;

import com.mellano.aif.consumer.OperationResults;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class SubscriptionServicesSearchSubscriptionByResourceResults implements OperationResults, Mappable, Serializable
{
	private static final long			serialVersionUID			= 117944522744017L;

	private ExtendedSubscriptionList		m_ExtendedSubscriptionList;

	public SubscriptionServicesSearchSubscriptionByResourceResults()
	{
	}

	/**
	 * A null map, or an entry that is missing or not an ExtendedSubscriptionList, leaves the field
	 * unchanged rather than clearing it.
	 */
	public void fromMap( Map map )
	{
		if( map != null )
		{
			Object value = null;
			value = map.get( "ExtendedSubscriptionList" );
			if( value != null && value instanceof ExtendedSubscriptionList )
			{
				m_ExtendedSubscriptionList = ( ExtendedSubscriptionList ) value;
			}
		}
	}

	public Map toMap()
	{
		// The map is built fresh on each call, and the key is present even when the field is null.
		HashMap retMap = new HashMap();
		retMap.put( "ExtendedSubscriptionList", m_ExtendedSubscriptionList );
		return retMap;
	}

	public ExtendedSubscriptionList getExtendedSubscriptionList()
	{
		return m_ExtendedSubscriptionList;
	}

	public void setExtendedSubscriptionList( final ExtendedSubscriptionList value )
	{
		m_ExtendedSubscriptionList = value;
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer( "com.dalvatec.svcparams.abp.SubscriptionServicesSearchSubscriptionByResourceResults@" );
		buf.append( Integer.toHexString( hashCode( ) ) + " {" );
		buf.append( "\nExtendedSubscriptionList=" );
		buf.append( ( m_ExtendedSubscriptionList == null ) ? "null" : m_ExtendedSubscriptionList.toString( ) );
		buf.append( "," );
		buf.append( "\n}" );
		return buf.toString( );
	}

}
