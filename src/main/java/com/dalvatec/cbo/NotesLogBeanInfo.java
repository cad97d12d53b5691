/*
 * Supplies JavaBeans introspection metadata for NotesLog: no properties of its own, optional
 * icons, and its superclass's bean info as additional info.
 */
package com.dalvatec.cbo;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class NotesLogBeanInfo extends SimpleBeanInfo {
	Class beanClass = NotesLog.class;
	/**
	 * The icon filenames are null unless assigned, and getIcon returns null for any kind whose
	 * name is null.
	 */
	String iconColor16x16Filename;
	String iconColor32x32Filename;
	String iconMono16x16Filename;
	String iconMono32x32Filename;

	public PropertyDescriptor[] getPropertyDescriptors() {
		// An empty array rather than null declares no properties of NotesLog's own, instead of
		// letting the Introspector analyse the class.
		PropertyDescriptor pds[] = new PropertyDescriptor[0];
		return pds;
	}

	public java.awt.Image getIcon(int iconKind) {
		switch (iconKind) {
		case ICON_COLOR_16x16:
			return iconColor16x16Filename != null ? loadImage(iconColor16x16Filename) : null;
		case ICON_COLOR_32x32:
			return iconColor32x32Filename != null ? loadImage(iconColor32x32Filename) : null;
		case ICON_MONO_16x16:
			return iconMono16x16Filename != null ? loadImage(iconMono16x16Filename) : null;
		case ICON_MONO_32x32:
			return iconMono32x32Filename != null ? loadImage(iconMono32x32Filename) : null;
		}
		return null;
	}

	/**
	 * Introspects NotesLog's superclass so its features appear for NotesLog. On failure, it prints
	 * the error and returns null.
	 */
	public BeanInfo[] getAdditionalBeanInfo() {
		Class superclass = beanClass.getSuperclass();
		try {
			BeanInfo superBeanInfo;
			superBeanInfo = Introspector.getBeanInfo(superclass);
			return new BeanInfo[] { superBeanInfo };
		} catch (IntrospectionException ex) {
			ex.printStackTrace();
			return null;
		}
	}
}
