/*
 * Describes PhoneLog to the JavaBeans Introspector. It lists no properties directly, supplies the
 * superclass's BeanInfo as additional information, and returns icons only for kinds whose filename
 * field is set.
 */
package com.dalvatec.cbo;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

// Generic BeanInfo

public class PhoneLogBeanInfo extends SimpleBeanInfo
{
    Class beanClass = PhoneLog.class;
    String iconColor16x16Filename;
    String iconColor32x32Filename;
    String iconMono16x16Filename;
    String iconMono32x32Filename;

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // An empty, non-null array declares no properties for this class. Anything inherited comes
        // from getAdditionalBeanInfo.
        PropertyDescriptor[] pds = new PropertyDescriptor[0];
        return pds;
    }

    public Image getIcon(int iconKind)
    {
        switch (iconKind)
        {
        case ICON_COLOR_16x16:
            // Any kind whose filename is null, or any unknown kind, gives null.
            return iconColor16x16Filename != null ? loadImage(iconColor16x16Filename) : null;
        case ICON_COLOR_32x32:
            return iconColor32x32Filename != null ? loadImage(iconColor32x32Filename) : null;
        case ICON_MONO_16x16:
            return iconMono16x16Filename != null ? loadImage(iconMono16x16Filename) : null;
        case ICON_MONO_32x32:
            return iconMono32x32Filename != null ? loadImage(iconMono32x32Filename) : null;
        default:
            return null;
        }
    }

    public BeanInfo[] getAdditionalBeanInfo()
    {
        Class superclass = beanClass.getSuperclass();
        try
        {
            // If introspection fails, the stack trace is printed and null is returned instead of
            // the superclass BeanInfo.
            BeanInfo superBeanInfo = Introspector.getBeanInfo(superclass);
            return new BeanInfo[]
            {
                superBeanInfo
            }
            ;
        }
        catch (IntrospectionException ex)
        {
            ex.printStackTrace();
            return null;
        }
    }
}
