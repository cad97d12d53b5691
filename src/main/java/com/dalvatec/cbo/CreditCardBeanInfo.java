/*
 * Gives JavaBeans introspection data for CreditCard. It declares no properties of its own,
 * supplies icons only for filename fields that are set, and returns the superclass's BeanInfo so
 * that Introspector merges in inherited features.
 */
package com.dalvatec.cbo;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class CreditCardBeanInfo extends SimpleBeanInfo {

    /**
     * Its superclass, Base as CreditCard declares, is what getAdditionalBeanInfo introspects.
     */
    Class beanClass = CreditCard.class;
    /**
     * The four icon filename fields are not assigned in this class, so getIcon yields null for
     * each kind while they remain null.
     */
    String iconColor16x16Filename;
    String iconColor32x32Filename;
    String iconMono16x16Filename;
    String iconMono32x32Filename;

    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
        // An empty array rather than null declares no properties for CreditCard itself.
        PropertyDescriptor[] pds = new PropertyDescriptor[0];
        return pds;
    }

    public Image getIcon( int iconKind ) {
      switch(iconKind)
      {
            case BeanInfo.ICON_COLOR_16x16:
                return iconColor16x16Filename != null ?
                        loadImage(iconColor16x16Filename) : null;
            case BeanInfo.ICON_COLOR_32x32:
                return iconColor32x32Filename != null ?
                        loadImage(iconColor32x32Filename) : null;
            case BeanInfo.ICON_MONO_16x16:
                return iconMono16x16Filename != null ?
                        loadImage(iconMono16x16Filename) : null;
            case BeanInfo.ICON_MONO_32x32:
                return iconMono32x32Filename != null ?
                        loadImage(iconMono32x32Filename) : null;
            // Any kind other than the four BeanInfo icon constants gives null.
            default:
                return null;
        }
      }
    public BeanInfo[] getAdditionalBeanInfo()    
    {                            
        Class superclass = beanClass.getSuperclass();                                       
        try {                   
            BeanInfo superBeanInfo = Introspector.getBeanInfo(superclass);    
            BeanInfo[] additionalBeans = new BeanInfo[1];                
            additionalBeans[0] = superBeanInfo;                 
            return additionalBeans;                                                  
        }  catch(IntrospectionException ex) {    
            // On an introspection failure the trace is printed and null is returned, so no
            // additional BeanInfo is offered.
            ex.printStackTrace();       
            return null;             
        }                                                                                 
    }                 

}
