/*
 * Supplies JavaBeans introspection data for BusOrg. It declares no properties of its own, returns
 * an icon only for a kind whose filename field is set, and adds the BeanInfo of BusOrg's
 * superclass as additional information.
 */
package com.dalvatec.cbo;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class BusOrgBeanInfo extends SimpleBeanInfo
{
    Class           beanClass = BusOrg.class;
    String    iconColor16x16Filename;
    String    iconColor32x32Filename;
    String    iconMono16x16Filename;
    String    iconMono32x32Filename;


    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // An empty array rather than null, so introspection treats BusOrg as declaring no
        // properties instead of falling back to automatic analysis.
        PropertyDescriptor[] pds = new PropertyDescriptor[0];

        return pds;
    }

    public Image getIcon(int iconKind)
    {
        switch (iconKind)
        {
        case BeanInfo.ICON_COLOR_16x16: return iconColor16x16Filename   != null ? loadImage(iconColor16x16Filename) : null;
        case BeanInfo.ICON_COLOR_32x32: return iconColor32x32Filename   != null ? loadImage(iconColor32x32Filename) : null;
        case BeanInfo.ICON_MONO_16x16:  return iconMono16x16Filename    != null ? loadImage(iconMono16x16Filename) : null;
        case BeanInfo.ICON_MONO_32x32:  return iconMono32x32Filename    != null ? loadImage(iconMono32x32Filename) : null;
        default:                        return null;
        }
    }

    public BeanInfo[] getAdditionalBeanInfo()
    {
        // On IntrospectionException the stack trace is printed and null is returned, so no
        // superclass information is added.
        Class superclass = beanClass.getSuperclass();
        try
        {
            BeanInfo superBeanInfo = Introspector.getBeanInfo(superclass);
            return new BeanInfo[] { superBeanInfo };
        }
        catch (IntrospectionException ex)
        {
            ex.printStackTrace();
            return null;
        }
    }
}
