/*
 * Provides JavaBeans introspection data for WorkFlow: it declares no properties of its own,
 * returns an icon only when a filename field is set, and adds the BeanInfo of WorkFlow's
 * superclass so that Base's features are still found by introspection.
 */
package com.dalvatec.cbo;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class WorkFlowBeanInfo extends SimpleBeanInfo
{
	Class beanClass = WorkFlow.class;
	/**
	 * Nothing in this class sets the icon filenames, so getIcon returns null for every kind unless
	 * package code assigns them.
	 */
	String iconColor16x16Filename;
	String iconColor32x32Filename;
	String iconMono16x16Filename;
	String iconMono32x32Filename;

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// An empty array declares no properties for WorkFlow itself; inherited ones come from
		// getAdditionalBeanInfo.
		PropertyDescriptor[] pds = new PropertyDescriptor[0];
		return pds;
	}

	/**
	 * Unknown icon kinds fall through to null.
	 */
	public Image getIcon(int iconKind)
	{
		switch(iconKind)
		{
			case BeanInfo.ICON_COLOR_16x16:
				return (iconColor16x16Filename != null ? loadImage(iconColor16x16Filename) : null);
			case BeanInfo.ICON_COLOR_32x32:
				return (iconColor32x32Filename != null ? loadImage(iconColor32x32Filename) : null);
			case BeanInfo.ICON_MONO_16x16:
				return (iconMono16x16Filename != null ? loadImage(iconMono16x16Filename) : null);
			case BeanInfo.ICON_MONO_32x32:
				return (iconMono32x32Filename != null ? loadImage(iconMono32x32Filename) : null);
		}
		return null;
	}

	public BeanInfo[] getAdditionalBeanInfo()
	{
		// Looks up Base's BeanInfo; if introspection fails, the trace is printed and null is
		// returned, so no additional info is supplied.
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
