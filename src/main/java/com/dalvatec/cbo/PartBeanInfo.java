package com.dalvatec.cbo;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * This BeanInfo refer to the base class BeanInfo for defaults.
 */

public class PartBeanInfo extends SimpleBeanInfo
{
	/**
	 * The superclass of this class is what getAdditionalBeanInfo introspects, so changing it
	 * changes where the inherited descriptors come from.
	 */
	Class beanClass = Part.class;
	String iconColor16x16Filename;
	String iconColor32x32Filename;
	String iconMono16x16Filename;
	String iconMono32x32Filename;

	/**
	 * Gets the bean's <code>PropertyDescriptor</code>s.
	 *
	 * @return An array of PropertyDescriptors describing the editable
	 * properties supported by this bean.  May return null if the
	 * information should be obtained by automatic analysis.
	 *
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {

		// An empty array, unlike null, lists no properties of this class explicitly and tells the
		// Introspector not to derive them by automatic analysis. Inherited ones still arrive
		// through getAdditionalBeanInfo.
		PropertyDescriptor[] pds = new PropertyDescriptor[0];
		return pds;
	}

	/**
	 * This method returns an image object that can be used to
	 * represent the bean in toolboxes, toolbars, etc.   Icon images
	 * will typically be GIFs, but may in future include other formats.
	 * <p>
	 * Beans aren't required to provide icons and may return null from
	 * this method.
	 * <p>
	 * There are four possible flavors of icons (16x16 color,
	 * 32x32 color, 16x16 mono, 32x32 mono).  If a bean choses to only
	 * support a single icon we recommend supporting 16x16 color.
	 * <p>
	 * We recommend that icons have a "transparent" background
	 * so they can be rendered onto an existing background.
	 *
	 * @param  iconKind  The kind of icon requested.  This should be
	 *    one of the constant values ICON_COLOR_16x16, ICON_COLOR_32x32,
	 *    ICON_MONO_16x16, or ICON_MONO_32x32.
	 * @return  An image object representing the requested icon.  May
	 *    return null if no suitable icon is available.
	 */
	public Image getIcon(int iconKind) {
		// Each kind yields an image only when its filename field is set. loadImage resolves the
		// name as a resource relative to this class.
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
		// Icon kinds outside the four BeanInfo constants fall through to null.
		return null;
	}

	/**
	 * Gets the bean's additional <code>BeanInfo</code>s, if any.
	 * <p>
	 * A bean may have a BeanDescriptor, PropertyDescriptors, MethodDescriptors,
	 * and/or an EventSetDescriptor.   When a bean's BeanInfo class returns
	 * null for one of those fields, the Introspector will try to get the
	 * missing data from other sources (including automatic analysis) and
	 * combine it with whatever information is provided by the BeanInfo class.
	 * <p>
	 * Though BeanInfo classes are free to provide arbitrary additional
	 * BeanInfo objects by returning them from this method, there is
	 * no guarantee that the Introspector will use that additional
	 * BeanInfo.   In practice the Introspector may choose to ignore
	 * the additional BeanInfo completely.
	 * The Introspector will always combine whatever information is
	 * provided by explicit calls of getXX() on the BeanInfo object
	 * it is examining with any implicit information it can obtain
	 * through automatic analysis.
	 *
	 *
	 * @return  An array of additional BeanInfo objects.  These will be
	 *    further combined in ordered "index" order.  (Existing beanbox programs
	 *    will typically just ignore the index values).
	 *
	 */
	public BeanInfo[] getAdditionalBeanInfo() {
	
		// Introspecting the superclass lets this bean inherit the descriptors defined there.
		Class superclass = beanClass.getSuperclass();
		try {
			BeanInfo superBeanInfo = Introspector.getBeanInfo(superclass);
			return new BeanInfo[] { superBeanInfo };
		} catch (IntrospectionException ex) {
				// The failure is only printed, not rethrown. The method then returns null, which
				// means no additional BeanInfo.
				ex.printStackTrace();
		}
		return null;
	}
}
