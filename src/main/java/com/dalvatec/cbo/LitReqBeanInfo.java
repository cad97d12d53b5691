/*
 * Supplies JavaBeans introspection metadata for LitReq: no properties of its own, optional icons,
 * and the superclass's BeanInfo passed on as additional info.
 */
package com.dalvatec.cbo;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class LitReqBeanInfo
    extends SimpleBeanInfo
{
  /**
   * getAdditionalBeanInfo introspects this class's superclass.
   */
  Class beanClass = LitReq.class;
  String iconColor16x16Filename;
  String iconColor32x32Filename;
  String iconMono16x16Filename;
  String iconMono32x32Filename;

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // A non-null empty array stops the Introspector from deriving LitReq's properties by
    // reflection.
    PropertyDescriptor[] pds = new PropertyDescriptor[0];
    return pds;
  }

  public Image getIcon(int iconKind)
  {
    // An icon kind yields an image only when its filename field is set; unknown kinds fall through
    // to null.
    switch(iconKind)
    {
      case ICON_COLOR_16x16 :

        return (iconColor16x16Filename != null) ? loadImage(iconColor16x16Filename) : null;

      case ICON_COLOR_32x32 :

        return (iconColor32x32Filename != null) ? loadImage(iconColor32x32Filename) : null;

      case ICON_MONO_16x16 :

        return (iconMono16x16Filename != null) ? loadImage(iconMono16x16Filename) : null;

      case ICON_MONO_32x32 :

        return (iconMono32x32Filename != null) ? loadImage(iconMono32x32Filename) : null;
    }

    return null;
  }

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
      // On failure the trace is printed and null is returned, so no superclass metadata is added.
      ex.printStackTrace();
      return null;
    }
  }

}
