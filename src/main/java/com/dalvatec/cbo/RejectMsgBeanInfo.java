/*
 * Supplies JavaBeans metadata for RejectMsg. It declares no properties of its own and returns an
 * icon only for a kind whose filename field is set. It also hands back the BeanInfo of RejectMsg's
 * superclass, so the Introspector merges the inherited properties.
 */
package com.dalvatec.cbo;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class RejectMsgBeanInfo extends SimpleBeanInfo 
{
	Class beanClass = RejectMsg.class;
    String iconColor16x16Filename;
    String iconColor32x32Filename;
    String iconMono16x16Filename;
    String iconMono32x32Filename;

	public PropertyDescriptor[] getPropertyDescriptors() 
	{
		// An empty array, not null, tells the Introspector this class adds no properties of its
		// own.
		PropertyDescriptor[] pds = new PropertyDescriptor[0];

		return pds;
	}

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
		}

		return null;
    }

	public BeanInfo[] getAdditionalBeanInfo() 
	{
		Class superclass = beanClass.getSuperclass();
		try 
		{
			BeanInfo superBeanInfo = Introspector.getBeanInfo(superclass);
			BeanInfo[] beanInfoArray = new BeanInfo[1];
			beanInfoArray[0] = superBeanInfo;
			return beanInfoArray;
		}
		catch(IntrospectionException ex)
		{
			ex.printStackTrace();
			// On failure the stack trace is printed and null is returned, so no superclass
			// metadata is merged.
			return null;
		}
	}
}
