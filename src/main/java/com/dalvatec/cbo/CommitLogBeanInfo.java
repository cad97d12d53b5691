package com.dalvatec.cbo;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
* This <code>BeanInfo</code> is returned by the introspection mechanism and provides the information
* about the capabilities of the <code>CommitLog</code> bean.
*/
public class CommitLogBeanInfo extends SimpleBeanInfo
{
	/**
	 * Nothing in this class assigns the icon filenames, so getIcon returns null for every kind.
	 */
	Class beanClass = CommitLog.class;
	String iconColor16x16Filename;
	String iconColor32x32Filename;
	String iconMono16x16Filename;
	String iconMono32x32Filename;
	public CommitLogBeanInfo()
	{
	}
	/**
	* The method <code>getPropertyDescriptors</code> gets the property for the bean
	* @return <code>PropertyDescriptor[]</code> of the property names for the <code>CommitLogBeanInfo</code>
	*/
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// An empty array declares no properties here; inherited ones come from
		// getAdditionalBeanInfo.
		PropertyDescriptor[] pds = new PropertyDescriptor[0];
		return pds;
	}
	/**
	* Gets the specific icon for the <code>CommitLogBeanInfo</code>
	* @param iconKind Value indicating the icon kind
	* @return Icon as an <code>Image</code> object
	*/
	public Image getIcon(int iconKind)
	{
		switch ( iconKind )
		{
		case BeanInfo.ICON_COLOR_16x16:
			return iconColor16x16Filename != null ? loadImage(iconColor16x16Filename) : null;
		case BeanInfo.ICON_COLOR_32x32:
			return iconColor32x32Filename != null ? loadImage(iconColor32x32Filename) : null;
		case BeanInfo.ICON_MONO_16x16:
			return iconMono16x16Filename != null ? loadImage(iconMono16x16Filename) : null;
		case BeanInfo.ICON_MONO_32x32:
			return iconMono32x32Filename != null ? loadImage(iconMono32x32Filename) : null;
		default:
			return null;
		}
	}
	/**
	* Gets the bean info of the superclass of this bean
	* @return Array of <code>BeanInfo</code> objects holding the superclass bean info
	*/
	public BeanInfo[] getAdditionalBeanInfo()
	{
		// Adds the bean info of Log, the superclass. On IntrospectionException it returns null,
		// meaning no additional info.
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
