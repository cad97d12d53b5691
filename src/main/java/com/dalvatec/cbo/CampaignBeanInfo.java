package com.dalvatec.cbo;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Gives JavaBeans introspection data for Campaign. It declares no properties of its own and points
 * the Introspector at the superclass's BeanInfo as extra information. Icons come from four
 * filename fields.
 */
public class CampaignBeanInfo extends SimpleBeanInfo {
  Class beanClass = Campaign.class;
  String iconColor16x16Filename;
  String iconColor32x32Filename;
  String iconMono16x16Filename;
  String iconMono32x32Filename;
  public PropertyDescriptor[] getPropertyDescriptors() {
    // The empty array means this class lists no properties itself; inherited ones come from
    // getAdditionalBeanInfo.
    PropertyDescriptor[] pds = new PropertyDescriptor[0];
    return pds;
  }
  public Image getIcon(int iconKind) {
    switch (iconKind) {
      case BeanInfo.ICON_COLOR_16x16:
        // The filename fields are never assigned here, so each icon case returns null unless
        // something sets them.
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
  public BeanInfo[] getAdditionalBeanInfo(){
    Class superclass = beanClass.getSuperclass();
    try {
      // Introspects the superclass of Campaign; if that fails, the stack trace is printed and null
      // is returned, meaning no extra BeanInfo.
      BeanInfo superBeanInfo = Introspector.getBeanInfo(superclass);
      return new BeanInfo[] { superBeanInfo };
    }
    catch(IntrospectionException ex) {
      ex.printStackTrace();
      return null;
    }
  }
}
