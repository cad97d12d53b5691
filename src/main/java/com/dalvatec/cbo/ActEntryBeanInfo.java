/*
 * Gives JavaBeans introspection its view of ActEntry. It reports an empty property list and icons
 * only where a filename has been set. It also returns the bean info of ActEntry's superclass as
 * additional info.
 */
package com.dalvatec.cbo;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ActEntryBeanInfo extends SimpleBeanInfo
{
    // Bean class and property descriptors:
    Class beanClass = ActEntry.class;

	/**
	 * The empty array means ActEntry contributes no properties directly.
	 */
	public PropertyDescriptor[] getPropertyDescriptors ()
    {
       PropertyDescriptor pds[] = new PropertyDescriptor[]
        {
        };
        return pds;
    }

    // Icons:

    String iconColor16x16Filename;
    String iconColor32x32Filename;
    String iconMono16x16Filename;
    String iconMono32x32Filename;

    /**
     * loadImage looks the filename up as a resource relative to this class. Unknown kinds and
     * unset filenames both return null.
     */
    public Image getIcon (int iconKind)
    {
        switch (iconKind)
        {
            case ICON_COLOR_16x16:
                return iconColor16x16Filename != null ? loadImage (iconColor16x16Filename)
                                                      : null;
            case ICON_COLOR_32x32:
                return iconColor32x32Filename != null ? loadImage (iconColor32x32Filename)
                                                      : null;
            case ICON_MONO_16x16:
                return iconMono16x16Filename != null ? loadImage (iconMono16x16Filename)
                                                      : null;
            case ICON_MONO_32x32:
                return iconMono32x32Filename != null ? loadImage (iconMono32x32Filename)
                                                      : null;
        }
        return null;
    }

    public BeanInfo[] getAdditionalBeanInfo()
    {
        // Introspects the direct superclass of ActEntry.
        Class beanSuperclass = beanClass.getSuperclass();
        BeanInfo superBeanInfo = null;
                
        try {
            superBeanInfo = Introspector.getBeanInfo(beanSuperclass);
        }
        catch (IntrospectionException ex)
        {
        	// On IntrospectionException only the stack trace is kept. Returning null leaves
        	// introspection with ActEntry's own info alone.
        	ex.printStackTrace();
        	return null;
        }

        BeanInfo[] additionalBeanInfo = new BeanInfo[1];
        additionalBeanInfo[0] = superBeanInfo;
        return additionalBeanInfo;
    }
}
