package com.dalvatec.cbo;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class GenSitePartBeanInfo extends SimpleBeanInfo
{
	Class beanClass = GenSitePart.class;

	/*
	* Gets the bean's <code>PropertyDescriptor</code>s
	*
	* @return An array of PropertyDescriptors describing the editable
	* properties supported by this bean. May return null if the
	* information should be obtained by automatic analysis.
	*/
	
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Returns an empty array, not null. Per the contract above, null would ask for automatic
		// analysis; empty reports no properties of this class's own.
		PropertyDescriptor[] pds = new PropertyDescriptor[0];
		return pds;
	}


	/*
	* This method returns an image object that can be used to
	* represent the bean in toolboxes, toolbars, etc. Icon images
	* will typically be GIFs, but may in future include other formats.
	*
	* Beans aren't required to provide icons and may return null from
	* this method.
	*
	* There are four possible flavors of icons (16x16 color,
	* 32x32 color, 16x16 mono, 32x32 mono). If a bean choses to only
	* support a single icon we recommend supporting 16x16 color.
	*
	* We recommend that icons have a "transparent" background
	* so they can be rendered onto an existing background.
	*
	* @param iconKind The kind of icon requested. This should be
	* one of the constant values ICON_COLOR_16x16, ICON_COLOR_32x32,
	* ICON_MONO_16x16, or ICON_MONO_32x32.
	* @return An image object representing the requested icon. May
	* return null if no suitable icon is available.
	*/
	
	public Image getIcon(int iconKind)
	{
		// The four file-name fields are never assigned in this class. Each case therefore yields
		// null unless something else in the package sets them.
		switch (iconKind)
		{
			case ICON_COLOR_16x16: return iconColor16x16Filename != null ? loadImage(iconColor16x16Filename) : null;
			case ICON_COLOR_32x32: return iconColor32x32Filename != null ? loadImage(iconColor32x32Filename) : null;
			case ICON_MONO_16x16: return iconMono16x16Filename != null ? loadImage (iconMono16x16Filename) : null;
			case ICON_MONO_32x32: return iconMono32x32Filename != null ? loadImage (iconMono32x32Filename) : null;
			default: return null;
		}
	}
	
	/**
	 * Exposes the superclass's bean info so inherited properties are still reported. If
	 * introspection fails, the trace is printed and null means no additional info.
	 */
	public BeanInfo[] getAdditionalBeanInfo()
	{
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

	String iconColor16x16Filename;
	String iconColor32x32Filename;
	String iconMono16x16Filename;
	String iconMono32x32Filename;
}
