package com.dalvatec.cbo;

public class LeadSourceBeanInfo extends java.beans.SimpleBeanInfo {
// This class describes a BO to the Visual Builders
// Do not edit!!
	Class beanClass = LeadSource.class;
	String iconColor16x16Filename;
	String iconColor32x32Filename;
	String iconMono16x16Filename;
	String iconMono32x32Filename;

	public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
		java.beans.PropertyDescriptor[] pds = new java.beans.PropertyDescriptor[0];
		return pds;
	}

	public java.awt.Image getIcon(int iconKind) {
		switch (iconKind) {
		case java.beans.BeanInfo.ICON_COLOR_16x16:
			return iconColor16x16Filename != null ? loadImage(iconColor16x16Filename) : null;
		case java.beans.BeanInfo.ICON_COLOR_32x32:
			return iconColor32x32Filename != null ? loadImage(iconColor32x32Filename) : null;
		case java.beans.BeanInfo.ICON_MONO_16x16:
			return iconMono16x16Filename != null ? loadImage(iconMono16x16Filename) : null;
		case java.beans.BeanInfo.ICON_MONO_32x32:
			return iconMono32x32Filename != null ? loadImage(iconMono32x32Filename) : null;
		default:
			return null;
		}
	}

	public java.beans.BeanInfo[] getAdditionalBeanInfo() {
		Class superclass = beanClass.getSuperclass();
		try {
			java.beans.BeanInfo superBeanInfo = java.beans.Introspector.getBeanInfo(superclass);
			return new java.beans.BeanInfo[] { superBeanInfo };
		} catch (java.beans.IntrospectionException ex) {
			ex.printStackTrace();
			return null;
		}
	}
}
