package com.dalvatec.cbo;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean metadata for ServicePart. It has no properties of its own; everything comes through the
 * superclass BeanInfo.
 */
public class ServicePartBeanInfo extends SimpleBeanInfo {

  /**
   * The icon file names start as null, and getIcon returns null while they stay unset.
   */
  Class beanClass = ServicePart.class;

  // Location of small 16x16 color icon
  String iconColor16x16Filename;

  // Location of large 32x32 color icon
  String iconColor32x32Filename;

  // Location of small 16x16 monochrome icon
  String iconMono16x16Filename;

  // Location of large 32x32 monochrome icon
  String iconMono32x32Filename;

  public ServicePartBeanInfo() {
  }

  /**
   * Gets the bean's <code>PropertyDescriptor</code>s.
   * @return an empty array; this bean exposes no properties of its own.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    return new PropertyDescriptor[0];
  }

  /**
   * This method returns an image object that can be used to
   * represent the bean in toolboxes, toolbars, etc.
   *
   * @param  iconKind  The kind of icon requested.  This should be
   *    one of the constant values ICON_COLOR_16x16, ICON_COLOR_32x32,
   *    ICON_MONO_16x16, or ICON_MONO_32x32.
   * @return  An image object representing the requested icon.  May
   *    return null if no suitable icon is available.
   */
  public Image getIcon(int iconKind) {
    switch (iconKind) {
      case ICON_COLOR_16x16:
        return iconColor16x16Filename != null
            ? loadImage(iconColor16x16Filename) : null;
      case ICON_COLOR_32x32:
        return iconColor32x32Filename != null
            ? loadImage(iconColor32x32Filename) : null;
      case ICON_MONO_16x16:
        return iconMono16x16Filename != null
            ? loadImage(iconMono16x16Filename) : null;
      case ICON_MONO_32x32:
        return iconMono32x32Filename != null
            ? loadImage(iconMono32x32Filename) : null;
    }
    return null;
  }

  /**
   * Returns the <code>BeanInfo</code> of the bean's superclass.
   *
   * @return array holding the superclass <code>BeanInfo</code>,
   *         or null if introspection fails.
   */
  public BeanInfo[] getAdditionalBeanInfo() {
    // Describes GenSitePart, the superclass of ServicePart.
    Class superclass = beanClass.getSuperclass();

    try {
      BeanInfo superBeanInfo = Introspector.getBeanInfo(superclass);
      return new BeanInfo[] {superBeanInfo};
    } catch (IntrospectionException ex) {
      // On failure the trace is printed and null is returned, which leaves no additional BeanInfo.
      ex.printStackTrace();
    }
    return null;
  }
}
