/*
 * Exposes a server's statistics value object to JMX as a read-only dynamic MBean. At construction,
 * buildDynamicMBeanInfo asks the server for its statistics object once and turns each field
 * name/type pair into an attribute description, so the advertised attribute set is fixed from then
 * on. getAttribute fetches a fresh statistics object on every call and reads the named field
 * through VoClass. The ResourceStatistics name is the exception: it returns the ObjectName array
 * handed to the constructor. Writes either fail or return an empty list, and invoke raises
 * ReflectionException for every operation name.
 */
package com.dalvatec.cbo;

import mellano.core.util.VoClass;
import mellano.core.vo.VoBase;

import java.lang.reflect.Constructor;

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
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.RuntimeOperationsException;

public class MspStatisticsMBean implements DynamicMBean {
	
	/**
	 * Both fields must be set before buildDynamicMBeanInfo runs, because it reads m_server. A null
	 * name array leaves the resource list null, and getAttribute then returns that null for
	 * ResourceStatistics.
	 */
	public MspStatisticsMBean(MspServer server, ObjectName[] resourceMBeanObjectNames)
	{
		m_server = server;
		if(resourceMBeanObjectNames != null)
		{
			m_resourceMBeanObjectNames = resourceMBeanObjectNames;
		}
		buildDynamicMBeanInfo();
	}

    public Object getAttribute(String strAttributeName)
                     throws AttributeNotFoundException,
                            MBeanException,
                            ReflectionException
    {
        if (strAttributeName == null)
        {
            throw new RuntimeOperationsException(
                new IllegalArgumentException("Attribute name cannot be null"),
	               "Cannot invoke a getter of " + m_className + " with null attribute name");
        }

        // Without a server, every name falls through to AttributeNotFoundException, including
        // ResourceStatistics.
        if(m_server != null)
        {
            // This is checked first and case-insensitively, so "resourcestatistics" is answered
            // from the stored array even when the server has no statistics object.
            if(strAttributeName.compareToIgnoreCase(m_resourceGetter) == 0)
            {
                return getResourceStatistics();
            }
                
            // The statistics object is fetched anew on each call, so values reflect the server's
            // statistics at read time rather than at construction.
            VoBase staticticsVo = m_server.getStatistics();
            if(staticticsVo != null)
            {
                VoClass voClass = VoClass.findVoClass(staticticsVo.getClass());     		
             
                // A name without a getter, or a null statistics object, ends in the exception
                // below.
                if (voClass.findGetter(strAttributeName) == true) 
                {
	                return(voClass.invokeGetter(staticticsVo, strAttributeName));
                }
            }
        }

        throw new AttributeNotFoundException("Cannot find " + strAttributeName + 
	            " attribute in " + m_className);
    }


    public void setAttribute(Attribute attribute)
                throws AttributeNotFoundException,
                       InvalidAttributeValueException,
                       MBeanException,
                       ReflectionException
    {
        //  There is no need to set a read-only property when everything is read-only!
        throw new AttributeNotFoundException("Cannot set attribute " + attribute +
			" because all attributes in dynamic MBean " + m_className + " are read-only");
    }


    public AttributeList getAttributes(String[] attributeNames)
    {	
        if (attributeNames == null)
        {
            throw new RuntimeOperationsException(new IllegalArgumentException(
                "attributeNames[] cannot be null"), "Cannot invoke a getter of " +
	               m_className);
        }
        AttributeList resultList = new AttributeList();

        // if attributeNames is empty, return an empty result list
        if (attributeNames.length == 0)
	            return resultList;

        // Any failure for a name, such as an unknown attribute, is printed and skipped, so the
        // result can be shorter than the request. For example, {"Count", "Bogus"} yields only
        // Count, in request order.
        for (int i=0 ; i < attributeNames.length ; i++)
        {
	            try
	            {
                    Object value = getAttribute(attributeNames[i]);
	                resultList.add(new Attribute(attributeNames[i],value));
	            }
	            catch(Exception e)
	            {
                    e.printStackTrace();
	            }
        }
        return resultList;
    }


    public AttributeList setAttributes(AttributeList attributes)
    {
        //  There is no need to set any properties when everything is read-only!
        return new AttributeList();
    }
 

   public Object invoke (String operationName, Object[] params, String[] signature) 
                               throws MBeanException, ReflectionException
    {
        //  This MBean exposes no operations
        throw new ReflectionException(new NoSuchMethodException(operationName),
                                       "No operations are supported by dynamic MBean " + m_className);
    }

    public MBeanInfo getMBeanInfo()
    {
        // This is null when no server was given, because buildDynamicMBeanInfo returns before
        // building it.
        return(m_dMBeanInfo);
    }

    /**
     * Creates the MBeanInfo object to return in getMBeanInfo() member function
     */
   private void buildDynamicMBeanInfo()
    {
        VoClass voClass = null;
        int i = 0;

        // Returning here also skips the constructor and MBeanInfo setup, which leaves m_dMBeanInfo
        // null.
        if(m_server == null)
        {
            return;
        }

        VoBase staticticsVo = m_server.getStatistics();
        if(staticticsVo!= null)
        {
            voClass = VoClass.findVoClass(staticticsVo.getClass());		
            Object[] fieldInfo = voClass.getFieldInfo(false);

            String fieldName = null;
            String fieldDesc = null;
            Class paramType = null;

            // fieldInfo holds pairs of field name and field type
            if ((fieldInfo.length) > 0){
                // The length is halved because each attribute takes two slots. For example,
                // {"Count", Integer.class, "ResourceStatistics", X} gives two entries: i=0 reads
                // slots 0 and 1, and i=1 reads slots 2 and 3. An empty array leaves m_attributes
                // null.
                m_attributes = new MBeanAttributeInfo[fieldInfo.length/2];

                for(i = 0; i < fieldInfo.length/2; i++)
                {
                    paramType = (Class)fieldInfo[(i*2)+1]; // set paramType
                    fieldName = (String)fieldInfo[i * 2];
                    if(fieldName.equalsIgnoreCase(m_resourceGetter))
                    {
                        // The field's own type is ignored here. The attribute is advertised with
                        // the JVM name of ObjectName[], matching what getResourceStatistics
                        // returns.
                        m_attributes[i] = new MBeanAttributeInfo(m_resourceGetter,
                                                                 "[Ljavax.management.ObjectName;",
                                                                 "Array of ObjectNames for MspResourceStatistics MBean instances",
                                                                 true,    // isReadable
                                                                 false,   // isWritable
                                                                 false);  // isIs
                    }
                    else
                    {
                        fieldDesc = staticticsVo.getFieldDescription(fieldName);
                        m_attributes[i] = new MBeanAttributeInfo(fieldName,
                                                                 paramType.getName(),
                                                                 fieldDesc,
                                                                 true,    // isReadable
                                                                 false,   // isWritable
                                                                 false);  // isIs
                    }
                }
            }	
        }
        Constructor[] constructors = this.getClass().getConstructors();
        // The array is allocated only once. getConstructors lists the public constructors, here
        // the single one declared above.
        if (m_constructors == null) m_constructors = new MBeanConstructorInfo[constructors.length];
        for (int j=0; j < constructors.length; j++)
        {
            m_constructors[j] = new MBeanConstructorInfo("MspStatisticsMBean(): Constructs a MspStatisticsMBean object",
                                                         constructors[j]);
        }		

        // Null attribute and operation arrays are passed through, and MBeanInfo treats a null
        // array as empty, so no operations are listed.
        m_dMBeanInfo = new MBeanInfo(m_className,
                                     m_description,
                                     m_attributes,
                                     m_constructors,
                                     m_operations,
                                     new MBeanNotificationInfo[0]); // no notifications
    }


    /**
     * Returns the stored array itself, so callers share it with this MBean.
     */
    public ObjectName[] getResourceStatistics()
    {
        return(m_resourceMBeanObjectNames);
    }

    // The server whose statistics this MBean renders
    private MspServer m_server = null;
	private ObjectName[] m_resourceMBeanObjectNames = null;

    // Used in MBeanInfo returned by getMBeanInfo()  
    private String m_className = this.getClass().getName();
	/**
	 * This name is matched case-insensitively, against field names during the build and against
	 * requested names in getAttribute.
	 */
	private static String m_resourceGetter = "ResourceStatistics";
    private static String m_description = "Dynamic MBean to monitor statistics for Managed Server Processes";

    private MBeanAttributeInfo[] m_attributes = null;
    private MBeanConstructorInfo[] m_constructors = null;
    private MBeanOperationInfo[] m_operations = null;

    private MBeanInfo m_dMBeanInfo = null;
}
