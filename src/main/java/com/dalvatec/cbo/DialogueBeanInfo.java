/*
 * Supplies JavaBeans introspection data for Dialogue: no properties of its own, optional icons,
 * and WorkFlow's BeanInfo as additional information.
 */
package com.dalvatec.cbo;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class DialogueBeanInfo extends SimpleBeanInfo
{

	// ---------------------------------------------------------------------

	Class beanClass = Dialogue.class;

	// ---------------------------------------------------------------------

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// The empty, non-null array declares that this class contributes no properties, so the
		// Introspector does not look for them by reflection.
		PropertyDescriptor pds[] = new PropertyDescriptor[0];

		return pds;
	}

	// ---------------------------------------------------------------------

	public Image getIcon(int iconKind)
	{
		// The image is loaded only when the matching filename field is set; otherwise, and for any
		// unknown iconKind, the result is null.
		switch (iconKind)
		{
			case BeanInfo.ICON_COLOR_16x16 :
				return iconColor16x16Filename != null
					? loadImage(iconColor16x16Filename)
					: null;
			case BeanInfo.ICON_COLOR_32x32 :
				return iconColor32x32Filename != null
					? loadImage(iconColor32x32Filename)
					: null;
			case BeanInfo.ICON_MONO_16x16 :
				return iconMono16x16Filename != null
					? loadImage(iconMono16x16Filename)
					: null;
			case BeanInfo.ICON_MONO_32x32 :
				return iconMono32x32Filename != null
					? loadImage(iconMono32x32Filename)
					: null;
			default :
				return null;
		}
	}

	// ---------------------------------------------------------------------

	public BeanInfo[] getAdditionalBeanInfo()
	{
		// load BeanInfos from my base class for my super class

		Class superclass = beanClass.getSuperclass();
		try
		{
			// The superclass of Dialogue is WorkFlow, and its BeanInfo is the one additional
			// entry. An IntrospectionException is printed and turned into a null return.
			BeanInfo superBeanInfo = Introspector.getBeanInfo(superclass);
			return new BeanInfo[] { superBeanInfo };
		} catch (IntrospectionException ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	// ---------------------------------------------------------------------

	String iconColor16x16Filename;
	String iconColor32x32Filename;
	String iconMono16x16Filename;
	String iconMono32x32Filename;

}
