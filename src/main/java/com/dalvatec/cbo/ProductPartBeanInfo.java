/*
 * Supplies JavaBeans introspection data for ProductPart: no properties of its own, icons loaded
 * from optional filename fields, and the superclass's bean info added as additional info.
 */
package com.dalvatec.cbo;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ProductPartBeanInfo extends SimpleBeanInfo {
	Class           beanClass                    = ProductPart.class;
	String          iconColor16x16Filename;
	String          iconColor32x32Filename;
	String          iconMono16x16Filename;
	String          iconMono32x32Filename;

    /**
     * A non-null empty array stops the Introspector from discovering properties on ProductPart
     * itself; inherited ones still arrive through getAdditionalBeanInfo.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor[] pds = new PropertyDescriptor[0];

		return pds;


    }

	/**
	 * Returns null for unknown kinds and for any kind whose filename field is null.
	 */
	public Image getIcon(int iconKind) {
		switch( iconKind ) {
		case BeanInfo.ICON_COLOR_16x16:
			return iconColor16x16Filename != null ? loadImage(iconColor16x16Filename) : null;
		case BeanInfo.ICON_COLOR_32x32:
			return iconColor32x32Filename != null ? loadImage(iconColor32x32Filename) : null;
		case BeanInfo.ICON_MONO_16x16:
			return iconMono16x16Filename != null ? loadImage(iconMono16x16Filename) : null;
		case BeanInfo.ICON_MONO_32x32:
			return iconMono32x32Filename!=null?loadImage(iconMono32x32Filename) : null;
		default:
			return null;
		}
	}

	/**
	 * Introspects the direct superclass of ProductPart so its properties are merged in. On
	 * IntrospectionException the stack trace is printed and null is returned, meaning no
	 * additional info.
	 */
	public BeanInfo[] getAdditionalBeanInfo() {
		Class superclass = beanClass.getSuperclass();
		try {
			BeanInfo superBeanInfo = Introspector.getBeanInfo(superclass);
			return new BeanInfo[] { superBeanInfo };
		}
		catch ( IntrospectionException ex ) {
			ex.printStackTrace();
			return null;
		}
	}
}
