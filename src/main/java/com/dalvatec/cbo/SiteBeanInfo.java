package com.dalvatec.cbo;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * <p>Description:! BeanInfo for the corresponding Behaviour Object(CBO) </p>
 */

public class SiteBeanInfo extends SimpleBeanInfo
{
   Class beanClass = com.dalvatec.cbo.Site.class; // The Bean
   String iconColor16x16Filename;	// Color icon 16x16
   String iconColor32x32Filename;	// Color icon 32x32
   String iconMono16x16Filename;	// Mono  icon 16x16
   String iconMono32x32Filename;	// Mono  icon 32x32

/*!
*  This java class describes the properties, methods, and events of a Site CBO.
* 
*/

/**
 *  Create sets for the properties of the CBO
 * @return array of PropertyDescriptor objects
 */

@Override
public PropertyDescriptor[] getPropertyDescriptors()
{
  // Returning an empty array rather than null stops introspection from inferring properties, so
  // none are published for this class.
  PropertyDescriptor[] pds = new PropertyDescriptor[0];
    return pds;
}

@Override
public Image getIcon(int iconKind)
{
   // A null filename, or any iconKind not listed here, yields no icon.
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
      // The superclass's BeanInfo is added so that inherited properties and methods are still
      // published.
      Class superclass = beanClass.getSuperclass();
   try
   {
      BeanInfo superBeanInfo = Introspector.getBeanInfo(superclass);
      return new BeanInfo[] {superBeanInfo};
   }
   catch(IntrospectionException ex)
   {
      // When introspecting the superclass fails, null means no additional BeanInfo is supplied.
      ex.printStackTrace();
      return null;
   }
}
}
