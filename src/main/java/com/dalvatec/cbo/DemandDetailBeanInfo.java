/*
 * Supplies JavaBeans introspection data for DemandDetail: no properties of its own, optional
 * icons, and the superclass's BeanInfo as additional information.
 */
package com.dalvatec.cbo;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class DemandDetailBeanInfo extends SimpleBeanInfo
{

	// ---------------------------------------------------------------------

	Class beanClass = DemandDetail.class;

	// ---------------------------------------------------------------------

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// A non-null empty array, unlike SimpleBeanInfo's default null, tells the Introspector to
		// list no properties for this class instead of finding them by reflection.
		PropertyDescriptor pds[] = new PropertyDescriptor[0];

		return pds;
	}

	// ---------------------------------------------------------------------

	public Image getIcon(int iconKind)
	{
		// Each icon kind loads its image only when its filename field is set; an unset filename,
		// or any other iconKind, gives null.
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
			// beanClass.getSuperclass() is WorkFlow here, and its BeanInfo is returned as the only
			// additional entry. On IntrospectionException the stack trace is printed and null is
			// returned, so no additional information is supplied.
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
