package com.dalvatec.cbo;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean info for OELineItem. It declares no properties of its own and no icons unless the filename
 * fields are set, and it adds the superclass's bean info on top.
 */
public class OELineItemBeanInfo extends SimpleBeanInfo {

    // The class described by this bean info
    Class beanClass = OELineItem.class;

    /**
     * Gets the bean's <code>PropertyDescriptor</code>s.
     * @return An empty array; this bean exposes no properties of its own.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // An empty array rather than null, so introspection takes this as no properties for this
        // class instead of analysing it by reflection.
        PropertyDescriptor[] pds = new PropertyDescriptor[0];
        return pds;
    }

    /**
     * Returns an image object that can be used to
     * represent the bean in toolboxes, toolbars, etc.
     *
     * @param iconKind  The kind of icon requested.  This should be
     *                  one of the constant values ICON_COLOR_16x16, 
     *                  ICON_COLOR_32x32, ICON_MONO_16x16, or ICON_MONO_32x32.
     * @return An image object representing the requested icon.  May
     *    return null if no suitable icon is available.
     */
    public Image getIcon(int iconKind) {
        switch (iconKind) {
            case ICON_COLOR_16x16:
                // loadImage resolves the name as a resource relative to this class; a null
                // filename yields no icon.
                return iconColor16x16Filename != null ? loadImage(iconColor16x16Filename) : null;

            case ICON_COLOR_32x32:
                return iconColor32x32Filename != null ? loadImage(iconColor32x32Filename) : null;

            case ICON_MONO_16x16:
                return iconMono16x16Filename != null ? loadImage(iconMono16x16Filename) : null;

            case ICON_MONO_32x32:
                return iconMono32x32Filename != null ? loadImage(iconMono32x32Filename) : null;

            default:
                return null;
        }
    }

    /**
     * Package-private and never assigned in this class, so every icon is null unless code in the
     * package sets these.
     */
    String iconColor16x16Filename;

    String iconColor32x32Filename;

    String iconMono16x16Filename;

    String iconMono32x32Filename;

	// Get the additional bean info for our super class
	public BeanInfo[] getAdditionalBeanInfo() {
		// The superclass's properties reach tools through this extra bean info.
		Class superclass = beanClass.getSuperclass();
		BeanInfo superBeanInfo;
		try {
			superBeanInfo = Introspector.getBeanInfo(superclass);
		} catch (IntrospectionException ex) {
			// On failure the trace is printed and null is returned, which Introspector treats as
			// no additional bean info.
			ex.printStackTrace();
			return null;
		}
		BeanInfo beanInfoArray[] = { superBeanInfo };
		return beanInfoArray;
	}

}
