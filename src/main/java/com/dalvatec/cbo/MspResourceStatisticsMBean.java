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
import javax.management.ReflectionException;
import javax.management.RuntimeOperationsException;

/**
 * MBean that exposes the statistics of a single gateway resource.
 */

public class MspResourceStatisticsMBean implements DynamicMBean
{
    /**
     * Constructor
     */
    public MspResourceStatisticsMBean(MspServer server, String resourceName)
    {
              m_server = server;
              // Name of the monitored resource
              m_ResourceName = resourceName;
              // Runs after m_server is set because it reads it. Info is built only here, from one
              // statistics snapshot, so attributes missing at construction never appear later.
              buildDynamicMBeanInfo();
    }

    /**
     * Implements a getter for the management attribute of this DynamicMBean.
     */
    public Object getAttribute(String strAttributeName)
        throws AttributeNotFoundException, MBeanException, ReflectionException
    {
        // Check attribute name to avoid NullPointerException later on
        //
        if (strAttributeName == null)
        {
            throw
                new RuntimeOperationsException(
                new IllegalArgumentException("Attribute name cannot be null"),
                "Cannot invoke a getter of " + m_className +
                " with null attribute name");
        }

        // Look up the statistics of this resource on the server
        if (m_server != null)
        {
            // Statistics are fetched again on every read, so values are current. Anything other
            // than XmlGwStatisticsVo ends in AttributeNotFoundException.
            VoBase staticticsVo = m_server.getStatistics();
            if ((staticticsVo != null) && (staticticsVo instanceof XmlGwStatisticsVo))
            {
                XmlGwStatisticsVo igwStaticticsVo = (XmlGwStatisticsVo)staticticsVo;
                XmlGwResourceStatisticsVo[] resourceStatsVos = igwStaticticsVo.getResourceStatistics();
                if (resourceStatsVos != null)
                {
                    for (int i = 0; i < resourceStatsVos.length; i++)
                    {
                        // Exact name match. A null resource name here throws NullPointerException.
                        // If an entry lacks the getter, the scan goes on to later entries.
                        if (resourceStatsVos[i].getResourceName().compareTo(m_ResourceName) == 0)
                        {
                            // Find class
                            VoClass voClass =
                                VoClass.findVoClass(resourceStatsVos[i].getClass());

                            // get attribute by name
                            if (voClass.findGetter(strAttributeName))
                                return voClass.invokeGetter(resourceStatsVos[i], strAttributeName);
                        }
                    }
                }
            }
        }

        // No attribute has been found
        //
        throw new AttributeNotFoundException("Cannot find "  + strAttributeName +
            " attribute in " + m_className );
    }

    /**
     * Sets the value of the specified attribute
     *
     */
    public void setAttribute (Attribute attribute)
        throws AttributeNotFoundException, InvalidAttributeValueException,
               MBeanException, ReflectionException
    {
        // All attributes are read-only, so every set is rejected this way.
        throw new AttributeNotFoundException (
            "Cannot set attribute " + attribute +
            " because all attributes in dynamic MBean" + m_className +
            "are read-only" );
    }

    /**
     * Gets the values of the specified attributes of this dynamic MBean.
     */
    public AttributeList getAttributes (String[] attributeNames)
    {
        // Check attributeNames to avoid NullPointerException later on
        //
        if (attributeNames == null)
        {
            throw new RuntimeOperationsException(
                new IllegalArgumentException(
                    "attributeNames[] cannot be null"),
                    "Cannot invoke a getter of " + m_className);
        }

        AttributeList resultList = new AttributeList();

        // if attributeNames is empty, return an empty result list
        //
        if (attributeNames.length == 0)
            return resultList;

        //build the result attribute list
        //
        for (int i = 0; i < attributeNames.length; i++)
        {
            // An attribute that cannot be read is printed and left out. The result can be shorter
            // than the request, and it keeps the request order.
            try
            {
                Object  value = getAttribute(attributeNames[i]);
                resultList.add(new Attribute(attributeNames[i], value));
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return(resultList);
    }

    /**
     * Sets the values of several attributes of the dynamic MBean
     *
     */
    public AttributeList setAttributes(AttributeList attributes)
    {
        return  null;
    }

    /**
     * Allows an operation to be invoked on this dynamic MBean
     */
    public Object invoke(
        String operationName, Object[] params, String[] signature)
        throws MBeanException, ReflectionException
    {
        // No operations exist, so every invoke fails with this exception.
        throw new ReflectionException(new NoSuchMethodException(operationName),
            "No operations are supported by dynamic MBean " + m_className);
    }

    /**
     * Provides the exposed attributes and actions of the dynamic MBean.
     * This method returns a meta-data object describing the dynamic MBean.
     */
    public MBeanInfo getMBeanInfo()
    {
        // Null when the server was null at construction, because the info is then never built.
        return m_dMBeanInfo;
    }

    /**
     * Builds MBean Info object
     */
    private void buildDynamicMBeanInfo()
    {
        VoClass voClass = null;
        Class   statisticsClz = null;
        int i = 0;

        // Leaves m_dMBeanInfo null, which getMBeanInfo then returns.
        if (m_server == null)
            return;

        XmlGwResourceStatisticsVo[] resourceStatsVos = null;
        XmlGwStatisticsVo igwStaticticsVo = null;
        VoBase staticticsVo = m_server.getStatistics();
        if ((staticticsVo != null) && (staticticsVo instanceof XmlGwStatisticsVo))
        {
            igwStaticticsVo = (XmlGwStatisticsVo)staticticsVo;
            resourceStatsVos = igwStaticticsVo.getResourceStatistics();
            // The attribute list comes from the class of the first resource entry only, so all
            // entries are treated as sharing that class.
            if ((resourceStatsVos != null) && (resourceStatsVos.length > 0))
                voClass = VoClass.findVoClass(resourceStatsVos[0].getClass());
        }

        //
        // if Vo class has been found and if it has attributes
        //
        if (voClass != null)
        {
            // Acquire and populate information about the attributes of this MBean
            //
            Object [] fieldInfo = voClass.getFieldInfo(false);
            String fieldDesc = null;
            // Populate attributes with the information obtained above
            // from collection of attributes
            //
            if (fieldInfo.length > 0)
            {
                // create attribute info list
                m_attributes = new MBeanAttributeInfo[fieldInfo.length/2];

                // getFieldInfo gives flat name/type pairs: entry 2i is the field name and 2i+1 its
                // Class. For example, 6 entries give 3 attributes, and an odd trailing entry is
                // ignored.
                for( i=0; i<fieldInfo.length/2; i++)
                {
                    Class paramType = (Class)fieldInfo[i*2+1];
                    String fieldName = (String)fieldInfo[i*2];
                    // get description
                    fieldDesc = resourceStatsVos[0].getFieldDescription(fieldName);

                    // Add this field attribute to attribute collection
                    m_attributes[i] =
                        new MBeanAttributeInfo(fieldName, paramType.getName(),
                        fieldDesc, true,   // isReadable
                        false,  // isWritable
                        false);  // isIs
                }
            }
        }
        // The dynamic MBean doesn't support operations

        // Populate the constructors array
        //
        Constructor[] constructors = this.getClass().getConstructors();
        // One entry per public constructor of this class.
        if (m_constructors == null)
        {
            m_constructors = new MBeanConstructorInfo[constructors.length];
        }

        for (int j = 0; j < constructors.length; j++)
        {
          String constructorDesc = "MspResourceStatisticsMBean(): Constructs a MspResourceStatisticsMBean object";
          m_constructors[j] = new MBeanConstructorInfo(constructorDesc,
              constructors[j]);
        }

        // Create an MBean info object for this MBean object
        //
        m_dMBeanInfo = new MBeanInfo(m_className,
            m_description,
            m_attributes,
            m_constructors,
            m_operations,
            new MBeanNotificationInfo[0]);
    }

    // Variables
    //
    private MspServer m_server = null;
    /**
     * Field initializers run before the constructor body, so these are set before
     * buildDynamicMBeanInfo reads them.
     */
    private String m_className = this.getClass().getName();
    private static String m_description =
        "Dynamic MBean to monitor statistics for Managed Server Processe resources";
    private MBeanAttributeInfo[] m_attributes = null;
    private MBeanConstructorInfo[] m_constructors = null;
    private MBeanOperationInfo[] m_operations = null;
    private MBeanInfo m_dMBeanInfo = null;
    private String m_ResourceName = null;
}
