/*
 * Describes ShopListItem to the JavaBeans Introspector. It lists no properties of its own and adds
 * the BeanInfo of the bean's superclass. getIcon loads an image only when the filename field for
 * that icon kind is non-null. An IntrospectionException on the superclass is printed and turned
 * into a null result.
 */
package com.dalvatec.cbo;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ShopListItemBeanInfo extends SimpleBeanInfo
{
   Class	beanClass			= ShopListItem.class;	// Bean
   String	iconColor16x16Filename;			// Color icon 16x16
   String	iconColor32x32Filename;			// Color icon 32x32
   String	iconMono16x16Filename;			// Mono  icon 16x16
   String	iconMono32x32Filename;			// Mono  icon 32x32

   @Override
public PropertyDescriptor[] getPropertyDescriptors()
{
  // An empty array, unlike null, tells the Introspector there are no properties to find by
  // reflection here. Inherited ones come through getAdditionalBeanInfo.
  PropertyDescriptor[] pds = new PropertyDescriptor[0];
    return pds;
}

@Override
public Image getIcon(int iconKind)
{
   switch(iconKind)
   {
      case BeanInfo.ICON_COLOR_16x16:
         return (iconColor16x16Filename != null) ? loadImage(iconColor16x16Filename) : null;
      case BeanInfo.ICON_COLOR_32x32:
         return (iconColor32x32Filename != null) ? loadImage(iconColor32x32Filename) : null;
      case BeanInfo.ICON_MONO_16x16:
         return (iconMono16x16Filename  != null) ? loadImage(iconMono16x16Filename)  : null;
      case BeanInfo.ICON_MONO_32x32:
         return (iconMono32x32Filename  != null) ? loadImage(iconMono32x32Filename)  : null;
   }
   return null;
}


@Override
public BeanInfo[] getAdditionalBeanInfo()
{
	Class superclass = beanClass.getSuperclass();
	try
	{
		BeanInfo superBeanInfo = Introspector.getBeanInfo(superclass);
		return new BeanInfo[] { superBeanInfo };
	}
	catch(IntrospectionException ex)
	{
		ex.printStackTrace();
		return null;
	}
}
}
