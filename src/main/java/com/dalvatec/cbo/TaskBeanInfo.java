/*
 * Supplies JavaBeans introspection data for Task: it declares no properties of its own, loads
 * icons only from filename fields that are set, and hands back the superclass's BeanInfo as
 * additional info, so inherited properties still reach the Introspector.
 */
package com.dalvatec.cbo;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class TaskBeanInfo extends SimpleBeanInfo {

	Class beanClass = Task.class;
	String iconColor16x16Filename;
	String iconColor32x32Filename;
	String iconMono16x16Filename;
	String iconMono32x32Filename;

    public PropertyDescriptor[] getPropertyDescriptors() {
		// An empty, non-null array tells the Introspector that Task itself declares no properties.
		PropertyDescriptor[] pds = new PropertyDescriptor[0];
		return pds;
	}

    public Image getIcon(int iconKind) {
        // Each icon kind maps to one filename field; a null field or an unknown kind gives null,
        // which means no icon.
        switch ( iconKind ) {
        case BeanInfo.ICON_COLOR_16x16:
            return iconColor16x16Filename != null ? loadImage(iconColor16x16Filename) : null;
        case BeanInfo.ICON_COLOR_32x32:
            return iconColor32x32Filename != null ? loadImage(iconColor32x32Filename) : null;
        case BeanInfo.ICON_MONO_16x16:
            return iconMono16x16Filename != null ? loadImage(iconMono16x16Filename) : null;
        case BeanInfo.ICON_MONO_32x32:
            return iconMono32x32Filename != null ? loadImage(iconMono32x32Filename) : null;
        }
        return null;
    }
    
	public BeanInfo[] getAdditionalBeanInfo() {
		Class superclass = beanClass.getSuperclass();
        try { 
            BeanInfo superBeanInfo = Introspector.getBeanInfo(superclass); 
            return new BeanInfo[] { superBeanInfo }; 
        } catch (IntrospectionException ex) { 
            ex.printStackTrace(); 
            return null; 
        } 
	}
}
