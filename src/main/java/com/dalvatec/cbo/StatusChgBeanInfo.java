/*
 * Supplies JavaBeans introspection data for StatusChg: no properties are declared here, an icon is
 * returned only when that kind's filename field is set, and the bean info of StatusChg's
 * superclass is chained through getAdditionalBeanInfo.
 */
package com.dalvatec.cbo;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class StatusChgBeanInfo extends SimpleBeanInfo {

   Class beanClass = StatusChg.class;

	/**
	 * Gets the beans <code>PropertyDescriptor</code>s.
	 *
	 * @return An array of PropertyDescriptors describing the editable
	 * properties supported by this bean.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
        // An empty array, not null, so the Introspector is told there are no explicit properties
        // instead of being asked to discover them by reflection.
        PropertyDescriptor[] pds = new PropertyDescriptor[0];
        return pds;     	}
	
    public Image getIcon(int iconKind) {
	switch ( iconKind ) {
	case ICON_COLOR_16x16:
		// loadImage looks the name up as a resource relative to this bean info class.
		return iconColor16x16Filename != null ? loadImage("" + iconColor16x16Filename) : null;
	case ICON_COLOR_32x32:
		return iconColor32x32Filename != null ? loadImage("" + iconColor32x32Filename) : null;
	case ICON_MONO_16x16:
		return iconMono16x16Filename != null ? loadImage("" + iconMono16x16Filename) : null;
	case ICON_MONO_32x32:
		return iconMono32x32Filename != null ? loadImage("" + iconMono32x32Filename) : null;
	}
	// Unknown icon kinds, and kinds with no filename set, yield null.
	return null;
    }

	String iconColor16x16Filename; 
	String iconColor32x32Filename; 
	String iconMono16x16Filename; 
	String iconMono32x32Filename;

   public BeanInfo[] getAdditionalBeanInfo() {
      // StatusChg extends Log, so Log's bean info is chained.
      Class superclass    = beanClass.getSuperclass();
      BeanInfo superBeanInfo ;

      try {
         superBeanInfo  = Introspector.getBeanInfo( superclass );
         BeanInfo[] bi = new BeanInfo[1];
         bi[0] = superBeanInfo;
         return bi;
      } catch (IntrospectionException ex) {
         // On an introspection failure the trace is printed and null is returned, so nothing extra
         // is chained.
         ex.printStackTrace();
         return null;
      }
   }

}
