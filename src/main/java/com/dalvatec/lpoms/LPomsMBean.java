package com.dalvatec.lpoms;

import mellano.core.objidgen.ObjidGenStats;

import com.dalvatec.cbo.AppSrvrSpHelper;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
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
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.RuntimeOperationsException;

/* Class that implements DynamicMBean.
 * Use the local counters to construct a map and list of counters to be exposed.
 */

public class LPomsMBean implements DynamicMBean {

 	private String m_strClassName = this.getClass().getName();
	private static String m_strDescription = "Dynamic MBean to monitor various LPoms counters";
	/**
	 * While true, every getAttribute call rebuilds the map. getAttributes clears it so a batch
	 * reads a single rebuild.
	 */
	boolean m_bRefreshMap = true;
	/**
	 * Entries are keyed by display name and are overwritten but never removed. A counter that
	 * stops being reported keeps its last value here.
	 */
	private HashMap m_counterMap = new HashMap();
	
	public final static String m_strDomain = "MellanoDomain";
	static ObjectName m_mBeanObjectName = null; // handle to unregister
	static MBeanServer m_mBeanServer = null;
    /**
     * When false, refreshes do nothing and the map keeps whatever it last held, which is empty if
     * it was never filled.
     */
    static boolean m_bCountersEnabled = true;
    // Inner class that contains the counter's info.  Use this object as an entry in the HashMap.
    class CounterItem
    {
	    private String	m_strCntrKey;
	    private String	m_strCntrDesc;
	    private Object	m_nCntrValue;
	    
	    /**
	     * updateMap always stores a String value, so MBeanInfo reports every attribute as
	     * java.lang.String.
	     */
	    CounterItem (String strCntrKey, String strCntrDesc, Object nCntrValue)
	    {
	    	m_strCntrKey = strCntrKey;
	    	m_strCntrDesc = strCntrDesc;
	    	m_nCntrValue = nCntrValue;
	    }

	    String getDesc()
	    {
	    	return m_strCntrDesc;
	    }
	    
	    Object getValue()
	    {
	    	return m_nCntrValue;
	    }
    }
    
  	@Override
	public synchronized Object getAttribute(String strAttributeName)
							throws AttributeNotFoundException, MBeanException, ReflectionException 
	{
		// Check attribute name parameters
		if (strAttributeName == null)
		{
			throw new RuntimeOperationsException(
					new IllegalArgumentException("Attribute name cannot be null"),
					"Cannot invoke a getter of " + m_strClassName + " with null attribute name");
		}
	
		if (m_bRefreshMap)
			getAttribMapAndDescs();
			
		// Secondary check to see if the attribute if valid
		CounterItem cntrItem = (CounterItem) m_counterMap.get(strAttributeName);
		
		// cntrItem is the deciding test. Any name not in the map gets AttributeNotFoundException.
		if (m_counterMap != null && cntrItem != null) 
		{
			return cntrItem.getValue();
		}
		else 
		{
			throw(new AttributeNotFoundException("Cannot find " + strAttributeName + " attribute in " + m_strClassName));
		}
	}

  	
	@Override
	public void setAttribute(Attribute attribute) throws 
							AttributeNotFoundException,
							InvalidAttributeValueException,
							MBeanException, 
							ReflectionException
	{
		// Every attribute is read-only, so any set attempt fails.
		throw new AttributeNotFoundException("Cannot set attribute " + attribute + 
									" because all attributes in dynamic MBean" +
									m_strClassName + "are read-only");
	}
	

	@Override
	public synchronized AttributeList getAttributes(String[] attributeNames) 
	{
		//Check attributeNames is not null to avoid NullPointerException later on
        if (attributeNames == null) 
        {
            throw new RuntimeOperationsException(new IllegalArgumentException(
            	"attributeNames[] cannot be null"), "Cannot invoke a getter of " + 
            	m_strClassName);
        }
        
        AttributeList resultList = new AttributeList();

        //if attributeNames[] is empty, return an empty result list
        if (attributeNames.length == 0)
            return resultList;
        
        // Need refresh counter values here, call once for all attributes.
        getAttribMapAndDescs();
        // This disables the per-name rebuild, so every getAttribute call in the loop reads the
        // snapshot built just above.
        m_bRefreshMap = false;
        
        for (int i=0;i<attributeNames.length;i++) 
        {
            try 
            {
                Object value = getAttribute(attributeNames[i]);
                resultList.add(new Attribute(attributeNames[i],value));
            } 
            catch (Exception e) 
            {
                // A name that fails is printed and skipped. The result can then be shorter than
                // the request and no longer line up with it by position.
                e.printStackTrace();
            }
        }
        
        // Allow refresh of map on next attribute access.
		m_bRefreshMap = true;
        
        return (resultList);
	}
	

	@Override
	public AttributeList setAttributes(AttributeList attributes) 
	{
        return null;
	}
	

	@Override
	public Object invoke(String operationName, 
						Object[] params, 
						String[] signature)
					throws MBeanException,
						ReflectionException 
	{
	
		// If unsupported operation throw exception
        throw new ReflectionException(
        	new NoSuchMethodException(operationName),
        	"No operations are supported by dynamic MBean " + m_strClassName);
	}
	

	@Override
	public MBeanInfo getMBeanInfo() 
	{
	    return buildDynamicMBeanInfo();
	}

	
	private void updateMap(String strKey, String strDesc, String strVal)
	{
		// For example, key "Connections.High" with description D is stored as "Connections.High -
		// D".
		String strFullDesc = strKey + " - " + strDesc;
		CounterItem cntrInfo = new CounterItem(strKey, strFullDesc, strVal);
	
		m_counterMap.put(strKey, cntrInfo);
	}

	/* Fill the counter map with all counters currently available in LPoms.
	 * This information is also used for MBeanInfo.
	 */
	private void getAttribMapAndDescs()
	{
	    // When counters are disabled, the map is neither filled nor refreshed.
	    if (!m_bCountersEnabled) return;
	    int i=0;
		ArrayList licTypeArr = LicenseStats.getLicTypes();
		String strLicCounterDesc = LicenseStats.getLicCounterDesc();
		for(i=0; i < licTypeArr.size(); i++){
			
			String strKey = (String)licTypeArr.get(i);
			// Create a field name for display name such as License.objid_s
			String strDisplayKey = "License." + strKey;
			
			// Counts are stored as decimal strings, for example 12 becomes "12".
			String strAttribValue = "" + LicenseStats.getLicensesCheckedOut(strKey);
	
			// Update Map each time to get new counter value
			updateMap(strDisplayKey, strLicCounterDesc, strAttribValue);
		}
		
		// Number schemes counters and MBean fields
		ArrayList numSchemeArr = NumSchemeStats.getNumSchemes();
		String strNumSchemeCounterDesc = NumSchemeStats.getCounterDesc();
		for(i=0; i < numSchemeArr.size(); i++){
			
			String strKey = (String)numSchemeArr.get(i);
			// Create a field name for display name such as NumScheme.GenRate.TN_WIRELINE
			String strDisplayKey = "NumScheme.GenRate." + strKey;
			
			String strAttribValue = "" + NumSchemeStats.getNumSchemeGenRate(strKey);
			
			// Update Map each time to get new counter value
			updateMap(strDisplayKey, strNumSchemeCounterDesc, strAttribValue);
			
			strDisplayKey = "NumScheme.CacheHit." + strKey;
			strAttribValue = "" + NumSchemeStats.getNumSchemeCacheHitRatio(strKey);
			
			updateMap(strDisplayKey, strNumSchemeCounterDesc, strAttribValue);
			
			strDisplayKey = "NumScheme.Total." + strKey;
			strAttribValue = "" + NumSchemeStats.getNumSchemeGenCount(strKey);
			
			updateMap(strDisplayKey, strNumSchemeCounterDesc, strAttribValue);
		}
		
		String strDisplayKey = "NumScheme.Total" ;
		String strAttribValue = "" + NumSchemeStats.getTotalNumSchemesGenerated();
		
		updateMap(strDisplayKey, strNumSchemeCounterDesc, strAttribValue);
		
		strDisplayKey = "NumScheme.Requests";
		strAttribValue = "" + NumSchemeStats.getTotalNumSchemesReqsts();
		
		updateMap(strDisplayKey, strNumSchemeCounterDesc, strAttribValue);

		// Connection counters and MBean fields
		strDisplayKey = "Connections.Current" ;
		strAttribValue = "" + ConnStats.getCurrentConnNum();
		updateMap(strDisplayKey, ConnStats.getCounterDesc(), strAttribValue);
		
		strDisplayKey = "Connections.Average"  ;
		strAttribValue = "" + ConnStats.getAverageConnNum();
		updateMap(strDisplayKey, ConnStats.getCounterDesc(), strAttribValue);
		
		strDisplayKey = "Connections.High"  ;
		strAttribValue = "" + ConnStats.getHighConnNum();
		updateMap(strDisplayKey, ConnStats.getCounterDesc(), strAttribValue);
		
		strDisplayKey = "Connections.Low"  ;
		strAttribValue = "" + ConnStats.getLowConnNum();
		updateMap(strDisplayKey, ConnStats.getCounterDesc(), strAttribValue);
		
		strDisplayKey = "Connections.Lost"  ;
		strAttribValue = "" + ConnStats.getLostConnNum();
		updateMap(strDisplayKey, ConnStats.getCounterDesc(), strAttribValue);
		
		strDisplayKey = "Connections.AverageRestoreTime"  ;
		strAttribValue = "" + ConnStats.getRestoreConnAverageTime();
		updateMap(strDisplayKey, ConnStats.getCounterDesc(), strAttribValue);

		// Queries timed out counters and MBean fields
		strDisplayKey = "Queries.TimedOut";
		String strDesc = "Since " + QueryStats.getMonitorStart();
		ArrayList arrTimedOutQueries = QueryStats.getTimedOutQueries();
		// All timed-out queries share one key, so each put replaces the previous one and only the
		// last query stays. With none, the entry from an earlier refresh stays if there was one.
		for(i=0; i < arrTimedOutQueries.size(); i++){
			strAttribValue = (String)arrTimedOutQueries.get(i);
			updateMap( strDisplayKey, strDesc, strAttribValue);
		}
		
		// ObjidGen counters and MBean fields
		ArrayList objidTypeArr = ObjidGenStats.getObjectTypes();
		String strObjidCounterDesc = ObjidGenStats.getObjidGenCounterDesc();   
		for(i=0; i < objidTypeArr.size(); i++){
	        
	        String strKey = (String)objidTypeArr.get(i);	
	        // Create a field name for display name such as  ObjidGen.GenRate.35
			strDisplayKey = "ObjidGen.GenRate." + strKey;
			
			strAttribValue = "" +  ObjidGenStats.getObjidGenRate(strKey);
			// updateMap adds the key, so the stored description reads "ObjidGen.GenRate.35 -
			// <counter desc>".
			strDesc = strObjidCounterDesc;
			// Update Map each time to get new counter value
			updateMap(strDisplayKey, strDesc, strAttribValue);
			
	        strDisplayKey = "ObjidGen.CacheHit." + strKey;	
			strAttribValue = "" + ObjidGenStats.getObjidCacheHitRatio(strKey);
			strDesc = strObjidCounterDesc;
			// Update Map each time to get new counter value
			updateMap(strDisplayKey, strDesc, strAttribValue);
			
	        strDisplayKey = "ObjidGen.Total." + strKey;	
			strAttribValue = "" + ObjidGenStats.getObjidGenCount(strKey);
			strDesc = strObjidCounterDesc;
			// Update Map each time to get new counter value
			updateMap(strDisplayKey, strDesc, strAttribValue);
	    }
	    strDisplayKey = "ObjidGen.Total";
	    strAttribValue = "" + ObjidGenStats.getTotalObjidsGenerated();
	    strDesc = strObjidCounterDesc;
	    updateMap(strDisplayKey, strDesc, strAttribValue);
		
	    strDisplayKey = "ObjidGen.Requests";
	    strAttribValue = "" + ObjidGenStats.getTotalObjidReqsts();
	    strDesc = strObjidCounterDesc;
	    updateMap(strDisplayKey, strDesc, strAttribValue);
	}
 
	private synchronized MBeanInfo buildDynamicMBeanInfo()
	{
	    // Update map so MBeanInfo can be built correctly
		getAttribMapAndDescs();
		
			Set set = m_counterMap.entrySet();
			Iterator itr = set.iterator();
			int i=0; 
			// The array is sized to the whole map. Attributes come out in HashMap iteration order,
			// which is unspecified and can change between calls.
			MBeanAttributeInfo[] dAttributes = new MBeanAttributeInfo[m_counterMap.size()];
			while (itr.hasNext())
			{
				Map.Entry strAttrib = (Map.Entry)itr.next();	// Get next key in the set
				Object keyObj =  strAttrib.getKey();
				CounterItem cntrItem = (CounterItem)m_counterMap.get(keyObj);
				if(cntrItem != null)
				{	// The item exists, add its attribute description
					dAttributes[i] = new MBeanAttributeInfo(
						keyObj.toString(),
					cntrItem.getValue().getClass().getName(),
					cntrItem.getDesc(),
					true,
					false,
					false);
					i++;
				}
			}
			
			// Only public constructors are returned. None is declared, so this lists just the
			// implicit public no-argument one.
			Constructor[] constructorsArr = this.getClass().getConstructors();
			MBeanConstructorInfo[] dConstructorsArr = 
					new MBeanConstructorInfo[constructorsArr.length];
			
			for (int j=0; j<constructorsArr.length; j++) 
			{
				dConstructorsArr[j] = new MBeanConstructorInfo(
					"LPomsMBean(): Constructs a LPomsMBean object",
						constructorsArr[j]);
			}
			
			// A null operations array is accepted by MBeanInfo as an empty one.
			MBeanOperationInfo[] dOperations = null;
			MBeanInfo dMBeanInfo = new MBeanInfo(m_strClassName,
											m_strDescription,
											dAttributes,
											dConstructorsArr,
											dOperations,
											new MBeanNotificationInfo[0]);
				
			return (dMBeanInfo);
	}


    public static void registerMBean() throws Throwable
    {
        // Outside a container nothing is registered, and m_mBeanObjectName stays null, so
        // unregisterMBean does nothing.
        if (AppSrvrSpHelper.isContainedApp())
        {
            String strServerName;
            String strMBeanName;
       		strServerName = AppSrvrSpHelper.getServerName();
            strMBeanName = strServerName + "_LPomsCounters";

            // build the object name in the Mellano domain
            m_mBeanObjectName = new ObjectName(m_strDomain+":Type=LPomsMBean,Name=" + strMBeanName);

            if (m_mBeanObjectName != null)
            {
                AppSrvrSpHelper.registerMBean(new LPomsMBean(), m_mBeanObjectName);
            }
        }
	}
	
    static void unregisterMBean() throws Throwable
	{
		if (m_mBeanObjectName != null)
		{
			AppSrvrSpHelper.unregisterMBean(m_mBeanObjectName);
		}
    }
}
