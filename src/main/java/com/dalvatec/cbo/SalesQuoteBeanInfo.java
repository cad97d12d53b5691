package com.dalvatec.cbo;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean metadata for SalesQuote. It declares no properties of its own and defers to the superclass
 * BeanInfo.
 */
public class SalesQuoteBeanInfo extends SimpleBeanInfo {
  Class beanClass = com.dalvatec.cbo.SalesQuote.class;

  public PropertyDescriptor[] getPropertyDescriptors() {
    // An empty array declares no properties. By the SimpleBeanInfo contract, returning null would
    // instead request automatic introspection.
    PropertyDescriptor[] pds = new PropertyDescriptor[0];
    return pds;
  }

  String iconColor16x16Filename;
  String iconColor32x32Filename;
  String iconMono16x16Filename;
  String iconMono32x32Filename;

	/**
	 * This method returns an image object that can be used to
	 * represent the bean in toolboxes, toolbars, etc.
	 * <p>
	 * Beans that do not support a particular kind of icon shall return
	 * a null value.
	 */
  public Image getIcon(int iconKind) {
    // No icon filename is ever assigned in this class, so every icon kind yields null.
    return (iconKind == BeanInfo.ICON_COLOR_16x16 && iconColor16x16Filename != null)
      ? loadImage ( iconColor16x16Filename )
      : (iconKind == BeanInfo.ICON_COLOR_32x32 && iconColor32x32Filename != null)
      ? loadImage ( iconColor32x32Filename )
      : (iconKind == BeanInfo.ICON_MONO_16x16 && iconMono16x16Filename != null)
      ? loadImage ( iconMono16x16Filename )
      : (iconKind == BeanInfo.ICON_MONO_32x32 && iconMono32x32Filename != null)
      ? loadImage ( iconMono32x32Filename )
      : null;   }

  /**
	 * Returns the BeanInfo of the bean's superclass as additional BeanInfo.
	 */
  public BeanInfo[] getAdditionalBeanInfo() {
    Class superclass = beanClass.getSuperclass();

    try {
      // Describes the direct superclass of SalesQuote. On failure the trace is printed and null is
      // returned, meaning no additional BeanInfo.
      BeanInfo superBeanInfo = Introspector.getBeanInfo(superclass);
      return new BeanInfo[] { superBeanInfo };
    } catch (IntrospectionException ex) {
      ex.printStackTrace();
      return null;	    }
  }

    }
