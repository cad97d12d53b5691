/*
 * Publishes the application's diagnostic counters as read-only JMX attributes through the
 * DynamicMBean interface. The constructor reads the counters from
 * Application.getDiagnosticInfoAsMap, splits each "key:description" entry into a DiagCounterItem
 * stored in m_DiagnosticsMap, and builds the MBeanInfo once from that map. Each getAttribute call
 * re-reads the counters before looking up the name. getAttributes reads once and clears
 * m_bRefreshMap, so a whole batch comes from one snapshot. Setting attributes and invoking
 * operations are rejected.
 */
package com.dalvatec.cbo;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanConstructorInfo;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.ReflectionException;
import javax.management.RuntimeOperationsException;

public class AppDiagnosticsMBean implements DynamicMBean
{
	/**
	 * One counter as read from the application: the key part before the colon, the description
	 * after it, and the value as supplied.
	 */
	class DiagCounterItem
	{
		private String m_CntrKey;
		private String m_CntrDesc;
		private Object m_nCntrValue;

		DiagCounterItem(String CntrKey, String CntrDesc, Object nCntrValue)
		{
			m_CntrKey   = CntrKey;
			m_CntrDesc  = CntrDesc;
			m_nCntrValue = nCntrValue;
		}

		String GetDesc()
		{
			return m_CntrDesc;
		}

		Object GetValue()
		{
			return m_nCntrValue;
		}
	}

	/**
	 * The attribute list in the MBeanInfo is fixed to the counters present now. A counter that
	 * first appears later can still be read by name, because reads add new keys to
	 * m_DiagnosticsMap, but it is not listed.
	 */
	public AppDiagnosticsMBean(Application appObj)
	{
		m_App = appObj;
		buildDynamicMBeanInfo();
	}

	public Object getAttribute(String strAttributeName) throws AttributeNotFoundException, MBeanException, ReflectionException
	{
		/* Check attributeName is not null to avoid NullPointerException later on */
		if (strAttributeName == null)
		{
			throw new RuntimeOperationsException(new IllegalArgumentException("Attribute name cannot be null"), "Cannot invoke a getter of " + dClassName + " with null attribute name");
		}

		// Single reads refresh every time. The flag is false only while getAttributes is looping,
		// so those nested calls reuse the snapshot taken just before the loop.
		if(m_bRefreshMap)
		{
			// refresh attribute values and descriptions
			getAttribMapAndDescs();
		}

		// Look up the counter item for the attribute name
		DiagCounterItem cntrItem = null;
		if (m_DiagnosticsMap != null)
			cntrItem = (DiagCounterItem)m_DiagnosticsMap.get(strAttributeName);

		// Unknown names fail here. Entries are only ever put, never removed, so a counter that
		// vanishes from a later read keeps returning its last value.
		if (m_DiagnosticsMap == null || cntrItem == null)
		{
			throw (new AttributeNotFoundException("Cannot find " + strAttributeName + " attribute in " + dClassName));
		}
		else
		{
			return (cntrItem.GetValue());
		}

	}

	public void setAttribute(Attribute attribute) throws AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException
	{
		throw (new AttributeNotFoundException("Cannot set attribute " + attribute + " because all attributes in dynamic MBean" + m_className + "are read-only"));
	}

	public AttributeList getAttributes(String[] attributeNames)
	{
		/**
		 * Check attributeNames is not null to avoid NullPointerException later on
		 */
		if (attributeNames == null)
		{
			throw new RuntimeOperationsException(new IllegalArgumentException("attributeNames[] cannot be null"), "Cannot invoke a getter of " + dClassName);
		}

		AttributeList resultList = new AttributeList();

		/**
		 * if attributeNames is empty, return an empty result list
		 */
		if (attributeNames.length == 0)
		{
			return resultList;
		}

		// Refresh once for the whole request, then stop getAttribute from refreshing per name so
		// all returned values come from the same read.
		getAttribMapAndDescs();
		m_bRefreshMap = false;
		/**
		 * Build the result attribute list
		 */
		for (int i = 0; i < attributeNames.length; i++)
		{
			try
			{
				// A name that fails is printed and skipped, so the result may hold fewer
				// attributes than names were requested.
				Object value = getAttribute(attributeNames[i]);
				resultList.add(new Attribute(attributeNames[i], value));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		m_bRefreshMap = true;

		return (resultList);
	}

	public AttributeList setAttributes(AttributeList attributes)
	{
		return (null);
	}

	public Object invoke(String operationName, Object[] params, String[] signature) throws MBeanException, ReflectionException
	{
		throw new ReflectionException(new NoSuchMethodException(operationName), "No operations are supported by dynamic MBean " + m_className);
	}

	public MBeanInfo getMBeanInfo()
	{
		return (dMBeanInfo);
	}

	/**
	 * Merges the current counters into m_DiagnosticsMap, splitting each key at its first colon.
	 * For example, "hits:Cache hits" with value 42 becomes key "hits", description "Cache hits",
	 * value 42. Keys with no colon are skipped. A null or empty read leaves the map untouched.
	 */
	private void getAttribMapAndDescs()
	{
		Map.Entry strAttrib;
		String strAttribKeyDesc = null;
		Object strAttribValue = null;


		HashMap diagInfoMap = m_App.getDiagnosticInfoAsMap();

		if( diagInfoMap!=null && diagInfoMap.size()>0 )
		{
			// Created on the first non-empty read unless buildDynamicMBeanInfo has already
			// created it empty.
			if( m_DiagnosticsMap==null )
				m_DiagnosticsMap = new HashMap(diagInfoMap.size());

			// Get a set of the entries.
			Set set = diagInfoMap.entrySet();

			// Get an iterator.
			Iterator itr = set.iterator();

			int index = 0;
			int i = 0;

			while(itr.hasNext())
			{
				strAttrib = (Map.Entry) itr.next();

				strAttribKeyDesc = strAttrib.getKey().toString();
				strAttribValue = strAttrib.getValue();

				// Only the first colon splits, so "a:b:c" gives key "a" and description "b:c".
				index = strAttribKeyDesc.indexOf(":");
				if (index!=-1)
				{
					String strKey = strAttribKeyDesc.substring(0,index);

					DiagCounterItem cntrInfo = new DiagCounterItem(strKey,
						strAttribKeyDesc.substring(index+1), strAttribValue);

					m_DiagnosticsMap.put(strKey, cntrInfo);
				}
				i += 1;
			}
		}
	}

	/**
	 * Builds the MBeanInfo from whatever counters the first read produced. It falls back to an
	 * empty map so the info can still be built with zero attributes.
	 */
	private void buildDynamicMBeanInfo()
	{
		// init attribute info
		getAttribMapAndDescs();

		// With no counters yet, an empty map is used so the info is built with no attributes.
		if( m_DiagnosticsMap==null )
			m_DiagnosticsMap = new HashMap();

		Map.Entry strAttrib;
		Object keyObj;

		// Get a set of the entries.
		Set set = m_DiagnosticsMap.entrySet();

		// Get an iterator.
		Iterator itr = set.iterator();

		int i=0;
		dAttributes = new MBeanAttributeInfo[m_DiagnosticsMap.size()];

		while(itr.hasNext())
		{
			strAttrib = (Map.Entry) itr.next();

			keyObj = strAttrib.getKey();

			DiagCounterItem cntrItem = (DiagCounterItem)m_DiagnosticsMap.get(keyObj);

			if( cntrItem != null )
			{
				// The attribute type is the runtime class name of the value seen now, so every
				// counter value must be non-null when this runs.
				dAttributes[i] = new MBeanAttributeInfo(keyObj.toString(),
					cntrItem.GetValue().getClass().getName(),
					cntrItem.GetDesc(),
					true /* isReadable */, false /* isWritable */, false /* isIs */);
				i++;
			}
		}

		// Get the array of constructors
		Constructor[] constructors = this.getClass().getConstructors();

		// If not already created, build the Constructors array
		if (dConstructors == null)
		{
			dConstructors = new MBeanConstructorInfo[constructors.length];
		}

		// set each element of the array
		for (int j=0; j<constructors.length; j++)
		{
			// One entry is built for each public constructor found by reflection, all sharing the
			// same description text.
			dConstructors[j] = new MBeanConstructorInfo("AppDiagnosticsMBean(): Constructs a AppDiagnosticsMBean object", constructors[j]);
		}

		// Operations stay null and the notification list is empty, which matches invoke rejecting
		// every call.
		dMBeanInfo = new MBeanInfo(dClassName, dDescription, dAttributes, dConstructors, dOperations, new MBeanNotificationInfo[0]);
	}

	private String dClassName = this.getClass().getName();
	private static String dDescription = "Dynamic MBean to monitor various CBO diagnostic counters";
	private MBeanAttributeInfo[] dAttributes = null;
	private MBeanConstructorInfo[] dConstructors = null;
	private MBeanOperationInfo[] dOperations = null;
	private MBeanInfo dMBeanInfo = null;
	private Application m_App = null;
	private HashMap m_DiagnosticsMap = null;
	/**
	 * Package-visible switch between per-call refresh (true) and batch snapshot (false). Only
	 * getAttributes changes it.
	 */
	boolean m_bRefreshMap = true;
	private String m_className = this.getClass().getName();

}
