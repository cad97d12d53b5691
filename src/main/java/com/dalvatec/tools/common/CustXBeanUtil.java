/*
 * Inspects JavaBean classes by name through java.beans introspection. getBeanPropNames lists
 * capitalized property names, optionally keeping only those whose type is Xvo or a subclass, or
 * only those that are not. isXBean decides this by walking the superclass chain by class name.
 * getBeanPropDBObject finds one property by its capitalized name, instantiates its Xvo type and
 * asks XvoHelper for its database name. Matches are also printed to standard output.
 */
package com.dalvatec.tools.common;

import com.dalvatec.xvobase.Xvo;
import com.dalvatec.xvobase.XvoHelper;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;

public class CustXBeanUtil {
	/**
	 * Compared by name, so the Xvo class itself counts as an XBean type without being loaded.
	 */
	static String STR_XVO_CLASSNAME = "com.dalvatec.xvobase.Xvo";

	/**
	 * Filter codes for getBeanPropNames; any other value matches nothing, so that call returns
	 * null.
	 */
	public static int BEAN_PROP_ALL = 1;
	public static int BEAN_PROP_XVO = 2;
	public static int BEAN_PROP_NONXVO = 3;

	public static void main( String[] args){
		CustXBeanUtil bUnitl = new CustXBeanUtil();
		bUnitl.getBeanPropNames("com.mellano.crm.mycase.loadbean.MyCaseOverviewEditLoadXB",BEAN_PROP_XVO);
		
		String strDBObject = bUnitl.getBeanPropDBObject("com.mellano.crm.mycase.loadbean.MyCaseOverviewEditLoadXB", "AddressVo");
		System.out.println(strDBObject);
		
		System.out.println("========================================================");
		bUnitl.getBeanPropNames("com.dalvatec.quality.cr.loadbean.CRCreateLoadXB",BEAN_PROP_ALL);
		System.out.println("========================================================");
		bUnitl.getBeanPropNames("com.dalvatec.quality.cr.loadbean.CRCreateLoadXB",BEAN_PROP_XVO);
		System.out.println("========================================================");
		bUnitl.getBeanPropNames("com.dalvatec.quality.cr.loadbean.CRCreateLoadXB",BEAN_PROP_NONXVO);
		System.out.println("========================================================");
	}
	/**
	 * Returns null for a null class name or when no property passes the filter. If loading or
	 * introspection throws, the error is printed and whatever names were gathered so far are
	 * returned. Names come from capitalize, e.g. a getter getAddressVo yields property addressVo
	 * and the name AddressVo.
	 */
	public static String[] getBeanPropNames(String strClsName, int nBeanPropType) {
		if (strClsName == null) return null;
		ArrayList ret = new ArrayList();
		try {
			Class clsXBean = Class.forName(strClsName);
			BeanInfo beanInfo = Introspector.getBeanInfo(clsXBean);
			PropertyDescriptor[] propDesc = beanInfo.getPropertyDescriptors();
			for (int i = 0; i < propDesc.length; i++) {
				PropertyDescriptor desc = propDesc[i];
				String strType = desc.getPropertyType().getName();
				String strName = capitalize(desc.getName());

				if (nBeanPropType == BEAN_PROP_ALL) {
					System.out.println(strName+" || "+strType);
					ret.add(strName);
				}
				else if (nBeanPropType == BEAN_PROP_XVO) {
					if (isXBean(strType)) {
						System.out.println(strName+" || "+strType);
						ret.add(strName);
					}
				}
				else if (nBeanPropType == BEAN_PROP_NONXVO) {
					if (!isXBean(strType)) {
						System.out.println(strName+" || "+strType);
						ret.add(strName);
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			}
		
		// An empty result is reported as null, not as an empty array.
		if(ret.size()>0)
		{
			String[] beanPropNames = new String[ret.size()];
			for(int i=0;i<ret.size();i++)
				beanPropNames[i] = (String)ret.get(i);
			return beanPropNames;
		}		
		else
			return null;

	}

	/**
	 * Recursion stops at a class with no superclass, such as java.lang.Object, giving false. Names
	 * that Class.forName cannot load, e.g. a primitive type like int, return false without a
	 * trace.
	 */
	public static boolean isXBean(String strType) {
		boolean ret = false;
		try {
			if (strType.equals(STR_XVO_CLASSNAME)) return true;
			Class cls = Class.forName(strType);
			if (cls != null) {
				Class superCls = cls.getSuperclass();
				if (superCls != null) {
					String strSuperClassName = superCls.getName();
					ret = isXBean(strSuperClassName);
				}
			}
		}
		catch (ClassNotFoundException cfe) {
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * strBeanPropName must be given capitalized, as getBeanPropNames returns it. Returns null when
	 * no property matches, when the matching property is not Xvo-typed, or on any failure. The Xvo
	 * class needs an accessible no-argument constructor for newInstance.
	 */
	public static String	getBeanPropDBObject(String strClsName, String strBeanPropName) {
		String	ret = null;
		if (strClsName == null || strBeanPropName == null ) return null;
		try {
			Class clsXBean = Class.forName(strClsName);
			if( clsXBean == null ) return null;
			BeanInfo beanInfo = Introspector.getBeanInfo(clsXBean);
			PropertyDescriptor[] propDesc = beanInfo.getPropertyDescriptors();
			for (int i = 0; i < propDesc.length; i++) {
				PropertyDescriptor desc = propDesc[i];
				String strType = desc.getPropertyType().getName();
				String strName = capitalize(desc.getName());

				if (strName.equals(strBeanPropName))
				{				
					System.out.println(strName+ " || " + strType);
					if (isXBean(strType))
					{					
						Class	xvoCls = Class.forName(strType);
						Xvo		xvo = (Xvo)xvoCls.newInstance();						
						ret = XvoHelper.getXvoDBName(xvo);							
						break;
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			}
		return ret;
	}	

	/**
	 * s must have at least one character; an empty string throws StringIndexOutOfBoundsException.
	 */
	public static String capitalize(String s) {
		return s.substring(0,1).toUpperCase() + s.substring(1);
	}
}
