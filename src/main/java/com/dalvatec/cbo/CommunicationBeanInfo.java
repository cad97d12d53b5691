/*
 * Supplies JavaBeans introspection metadata for Communication. It reports no property descriptors
 * of its own, returns an icon only for a kind whose file name field is set, and chains to the
 * superclass's BeanInfo so inherited features are still described.
 */
package com.dalvatec.cbo;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class CommunicationBeanInfo extends SimpleBeanInfo {
    Class beanClass = Communication.class;
    String iconColor16x16Filename;
    String iconColor32x32Filename;
    String iconMono16x16Filename;
    String iconMono32x32Filename;

    /**
     * Returning an empty array rather than null tells the Introspector this class declares no
     * properties itself; inherited ones arrive through getAdditionalBeanInfo.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor pds[] = new PropertyDescriptor[0];
        return pds;
    }

    /**
     * The four file name fields start as null, so each kind yields null until its field is
     * assigned; an unknown kind also falls through to null.
     */
    public Image getIcon(int iconKind) {
        switch ( iconKind ) {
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

     /**
      * Introspects Communication's direct superclass and returns it as the single additional
      * BeanInfo; on an introspection failure the stack trace is printed and null is returned.
      */
     public BeanInfo[] getAdditionalBeanInfo() {        
         Class superclass = beanClass.getSuperclass();
         try { 
             BeanInfo superBeanInfo = Introspector.getBeanInfo(superclass);             
             BeanInfo _additionalBeans[] = {superBeanInfo};
             return _additionalBeans;
         } catch(IntrospectionException ex) {
             ex.printStackTrace();
				return null;
         }
     }

}
