/*
 * Builds method definitions, also called XBeans, from two config formats: fromXml reads an
 * EjbMethod node and fromXmlV10 reads an old XBean node. Both always return a MethodDef; any
 * rejected node leaves m_bUsable false, so callers must test isUsable. Duplicates are detected by
 * looking up the method name in the caller's map, which these methods only read, so the caller
 * must add accepted entries itself. The new format keeps exceptions in an ArrayList and the old
 * format in a HashSet, and toString prefers the HashSet. The four static Class fields are shared
 * by all instances.
 */
package com.dalvatec.igb.tools;

import mellano.core.util.CodeGenUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.velocity.app.Velocity;
import org.jdom.Attribute;
import org.jdom.Element;

/**
 * 
 * Represents a method that will be manifested on the EjbGen generated javabean. 
 * When used in the context of XbGen, this object represents an XBean.
 *
 */
class MethodDef
{
	/**
	 * First stage loader, used to generate a method def from the <EjbMethod>
	 * node from the config file.
	 * In EjbGen, XBean definitions are specified through <Ejb>/<EjbMethod> sections.
	 */
	static MethodDef fromXml(Element elmMethod, HashMap lstMethods, EjbDef ejbDef)
	{
		// Every early return below hands back this unusable object; only the final line sets it
		// usable.
		MethodDef ejbMethDef = new MethodDef();
		ejbMethDef.m_bUsable = false;
		if (elmMethod == null)
			return ejbMethDef;
		if (elmMethod.getName().compareTo("EjbMethod") != 0)
			return ejbMethDef;
		String attrVal = elmMethod.getAttributeValue("name");
		if (CodeGenUtil.isLegalJavaMethodName(attrVal) == false)
		{
			Velocity.warn("<Ejb> node " + ejbDef.getEjbName() +
			 ", EjbMethod name " + attrVal + 
			 (attrVal == null ? "is not specified." :
				 			" is not a legal java method name.") +
							" EjbMethod will be skipped");
			return ejbMethDef;
		}
		ejbMethDef.m_strEjbMethodName = attrVal;
		// Only the name is compared, so a second EjbMethod with the same name is rejected even if
		// its other attributes differ.
		if (lstMethods.containsKey(ejbMethDef.m_strEjbMethodName))
		{
			Velocity.warn("<Ejb> node " + ejbDef.getEjbName() +
			 " has multiple EjbMethods with name " + ejbMethDef.m_strEjbMethodName +
			 " EjbMethod node will be skipped");
			return ejbMethDef;
		}
		ejbMethDef.m_bUnsupported = false;
		// Missing unsupported means false, and any case of true counts, for example TRUE.
		attrVal = elmMethod.getAttributeValue("unsupported", "false");
		if (attrVal.compareToIgnoreCase("true") == 0)
		{
			ejbMethDef.m_bUnsupported = true;
		}
		if (! ejbMethDef.m_bUnsupported )
		{
			// The xbean attribute is required only for supported methods.
			attrVal = elmMethod.getAttributeValue("xbean");
			if (CodeGenUtil.isLegalJavaClassName(attrVal) == false)
			{
				Velocity.warn("<Ejb> node " + ejbDef.getEjbName() +
				 ", EjbMethod " + ejbMethDef.m_strEjbMethodName + ", xbean attribute " + 
				 (attrVal == null ? "is not specified." :
					 			attrVal + " is not a legal java method name.") +
								 " EjbMethod node will be skipped");
				return ejbMethDef;
			}
			ejbMethDef.m_strXBeanName = attrVal;
			// Check if we are able to load the XBean interfaces from classpath. 
			if (m_clsXbImpl == null)
			{
				String clsName = "";
				try
				{
					clsName = "com.dalvatec.cbo.XBeanImpl";
	      	m_clsXbImpl = Class.forName(clsName);
	      	clsName = "com.dalvatec.cbo.Public";
	      	m_clsPub = Class.forName(clsName);
	      	clsName = "com.dalvatec.cbo.Enlistable";
	      	m_clsEnlistable = Class.forName(clsName);
	      	clsName = "com.dalvatec.cbo.NonEnlistable";
	      	m_clsNonEnlistable = Class.forName(clsName);
				}
				catch (ClassNotFoundException cnfe)
				{
					Velocity.error("Could not load the " + clsName + " interface from the classpath. " +
						"<Ejb> " + ejbDef.getEjbName() + ", EjbMethod " +
						ejbMethDef.m_strEjbMethodName + " will not be generated");
					m_clsXbImpl = null;
					m_clsPub = null;
					m_clsEnlistable = null;
					m_clsNonEnlistable = null;
				}
			}
		}
		// The transaction attribute is read only for container-managed Ejbs and stays null
		// otherwise; a missing or empty value also leaves it null, with a warning.
		if (ejbDef.getTxType() == EjbXbGen.EJBTXTYPE_CONTAINER)
		{
			ejbMethDef.m_strTxAttrib = null;
			attrVal = elmMethod.getAttributeValue("transactionAttrib");
			if (attrVal != null && attrVal.length() > 0)
			{
				ejbMethDef.m_strTxAttrib = attrVal;
			}
			else
			{
				Velocity.warn("<Ejb> node " + ejbDef.getEjbName() +
				 ", EjbMethod " + ejbMethDef.getMethodName() + 
				 ", transactionAttrib attribute is not specified." +
					 " Ejb transaction attribute will default based on the XBbean type");
			}
		}
		ejbMethDef.m_strJavadoc = null;
		Element elmJdocs = elmMethod.getChild("Javadoc");
		if (elmJdocs != null)
		{
			ejbMethDef.m_strJavadoc =
			 EjbXbGen.formatJavadoc(elmJdocs.getTextTrim(), "    ");
		}
		// Load inputs.
		Element elmInputs = elmMethod.getChild("Inputs");
		// MethodInputs.fromXml returns null when there is no Inputs child, so getInputs can be
		// null.
		ejbMethDef.m_Inputs = MethodInputs.fromXml(elmInputs, ejbDef, ejbMethDef);
		// Load return type.
		Element elmOutputs = elmMethod.getChild("Outputs");
		ejbMethDef.m_RetVal = MethodResult.fromXml(elmOutputs, ejbDef, ejbMethDef);
		// Load exceptions
		ejbMethDef.m_lstExceptions = new ArrayList();
		Element elmExcps = elmMethod.getChild("Exceptions");
		if (elmExcps != null)
		{
			Class clsTh = null;
			Class clsRTE = null;
			List lstExcps = elmExcps.getChildren("Exception");
			for (int i=0; i < lstExcps.size(); i++)
			{
				Element elmExcp = (Element)lstExcps.get(i);
				attrVal = elmExcp.getAttributeValue("name");
				// A repeated exception name is skipped silently before any checks.
				if (ejbMethDef.m_lstExceptions.contains(attrVal))
				  continue;
				// Unsupported methods keep any legally named exception without loading it, so
				// classes absent from the classpath are allowed.
				if (ejbMethDef.m_bUnsupported)
				{
					// We will do a very minimal check - just that the exception name
					// is a legal java class name.
					if (CodeGenUtil.isLegalJavaClassName(attrVal))
					{
						ejbMethDef.m_lstExceptions.add(attrVal);
					}
					else
					{
						Velocity.warn("<Ejb> node " + ejbDef.getEjbName() +
						 ", EjbMethod " + ejbMethDef.m_strEjbMethodName +
						 ", Exception " + 
						 (attrVal == null ? "is not specified." :
							 			  attrVal + " is not a legal java class name.") +
				     					  " Exception will be ignored");
					}
					continue;
				}
				// Throwable and RuntimeException are loaded at most once per method, only when a
				// supported method has exceptions.
				if (clsTh == null)
				{
					try
					{
						clsTh = Class.forName("java.lang.Throwable");
						clsRTE = Class.forName("java.lang.RuntimeException");
					}
					catch (ClassNotFoundException cnfe)
					{
					}
				}
				if (attrVal == null)
				{
					Velocity.warn("<Ejb> " + ejbDef.getEjbName() +
						", EjbMethod" + ejbMethDef.m_strEjbMethodName +
						", Exception is not specified." +
							" Exception will be ignored");
					continue;
				}
				try
				{
					Class clsEx = Class.forName(attrVal);
					// Only checked exceptions are kept.
					if (clsTh.isAssignableFrom(clsEx) &&
						! clsRTE.isAssignableFrom(clsEx))
					{
						ejbMethDef.m_lstExceptions.add(clsEx.getName());
					}
					else
					{
						Velocity.warn("<Ejb> " + ejbDef.getEjbName() +
						 ", EjbMethod" + ejbMethDef.m_strEjbMethodName +
						 ", Exception " + attrVal + " is not a checked exception." +
							 " Exception will be ignored");
					}
				}
				catch (ClassNotFoundException cnfe)
				{
					Velocity.warn("<Ejb> " + ejbDef.getEjbName() +
							", EjbMethod" + ejbMethDef.m_strEjbMethodName +
							", Exception " + attrVal + " could not be loaded from classpath." +
								" Exception will be ignored");
				}
			}
		}
		// Dropped exceptions do not make the method unusable.
		ejbMethDef.m_bUsable = true;
		return ejbMethDef;
	}
	
	/**
	 * Load from xbeans config file for EjbGen, version 1.0.
	 * @param xbElement JDOM <XBean> node - this represents an XBean
	 * @param lstXBeans List of XBeans defined so far.
	 * @param strEjbName Ejb, based on whose remote interface we are generating the XBean.
	 * @return XBean object corresponding to the XBean definition from the config node.
	 */
	static MethodDef fromXmlV10(Element xbElement, HashMap lstXBeans, String strEjbName)
	{
		MethodDef elmXBean = new MethodDef();
		elmXBean.m_bUsable = false;
		if (xbElement == null)
			return elmXBean;
		if (xbElement.getName().compareTo("XBean") != 0)
			return elmXBean;
		// generate="false", in any case, drops the node without a warning.
		Attribute attrib = xbElement.getAttribute("generate");
		if (attrib != null)
		{
			if (attrib.getValue().compareToIgnoreCase("false") == 0)
			{
				// Ignore this node, and return
				return elmXBean;
			}
		}
		attrib = xbElement.getAttribute("ejbMethodName");
		if (attrib == null)
		{
			Velocity.warn("<ClfyEJB> node " + strEjbName + " has an <XBean> node " +
			 "without an ejbMethodName attribute. XBean node skipped");
			return elmXBean;
		}
		if (IGToolsUtil.isLegalJavaMethodName(attrib.getValue()) == false)
		{
			Velocity.warn("<ClfyEJB> node " + strEjbName + " has an <XBean> " +
					"with ejbMethodName " + attrib.getValue() +
					". This is not a legal java method name. XBean node skipped");
				return elmXBean;
		}
		elmXBean.m_strEjbMethodName = attrib.getValue();
		if (lstXBeans.containsKey(elmXBean.m_strEjbMethodName))
		{
			Velocity.warn("Found duplicate <XBean> node with ejbMethodName=" +
				elmXBean.m_strEjbMethodName + " for <ClfyEJB> node with remoteInterface = "
				+ strEjbName + ". XBean node skipped");
			return elmXBean;
		}
		attrib = xbElement.getAttribute("class");
		if (attrib == null)
		{
			Velocity.warn("<ClfyEJB> node " + strEjbName + " has an <XBean> node " +
			 "without a class attribute. XBean node skipped");
			return elmXBean;
		}
		if (CodeGenUtil.isLegalJavaClassName(attrib.getValue()) == false)
		{
			Velocity.warn("<ClfyEJB> node " + strEjbName + " has an <XBean> " +
					"with class " + attrib.getValue() +
					". This is not a legal java class name. XBean node skipped");
				return elmXBean;
		}
		elmXBean.m_strXBeanName = attrib.getValue();
		elmXBean.m_strJavadoc = null;
		Element elmJdocs = xbElement.getChild("Javadoc");
		if (elmJdocs != null)
		{
			elmXBean.m_strJavadoc =
			 EjbXbGen.formatJavadoc(elmJdocs.getTextTrim(), "    ");
		}
		// A missing or illegal returnType silently leaves the return type null; the converter then
		// writes no Outputs element.
		attrib = xbElement.getAttribute("returnType");
		// Check that this is a valid java class name
		if (attrib != null && CodeGenUtil.isLegalJavaClassName(attrib.getValue()))
			elmXBean.m_strReturnType = attrib.getValue();
		else
			elmXBean.m_strReturnType = null;
		attrib = xbElement.getAttribute("exceptions");
		// Load exceptions.
		if (attrib != null && attrib.getValue()!= null && attrib.getValue().length() > 0)
		{
			Class clsTh = null;
			Class clsRTE = null;
			try
			{
				clsTh = Class.forName("java.lang.Throwable");
				clsRTE = Class.forName("java.lang.RuntimeException");
			}
			catch (ClassNotFoundException cnfe)
			{
			}
			elmXBean.m_arrExceptions = new HashSet();
			String strEx = null;
			// The attribute is a comma list. For "java.io.IOException,
			// ,java.lang.IllegalStateException", the blank entry is skipped and IOException is
			// kept. IllegalStateException is dropped without a warning, unlike in fromXml, and
			// only class-loading failures are reported. The HashSet removes repeats.
			String[] arrEx = attrib.getValue().split(",");
			for (int i=0; i < arrEx.length; i++)
			{
				try
				{
					strEx = arrEx[i].trim();
					if (strEx.length() < 1)
						continue;
					Class clsEx = Class.forName(strEx);
					if (clsTh.isAssignableFrom(clsEx) &&
						! clsRTE.isAssignableFrom(clsEx))
					{
						elmXBean.m_arrExceptions.add(clsEx.getName());
					}
				}
				catch (ClassNotFoundException cnfe)
				{
					Velocity.warn("<ClfyEJB>/<XBean> <"+
						strEjbName + ">/<" + elmXBean.m_strXBeanName + "> exception " +
						arrEx[i] + " could not be loaded from classpath." +
						" Exception will be ignored");
				}
			}
			// An empty set is replaced by null, so a null getExceptionsv10 means no exceptions.
			if (elmXBean.m_arrExceptions.size() < 1)
				elmXBean.m_arrExceptions = null;
		}
		elmXBean.m_bUsable = true;
		return elmXBean;
	}
	public String toString()
	{
		return toStringV10();
	}
	private String toStringV10()
	{
		String strRet = "<XBean: ";
		strRet += "class=";
		strRet += getXBeanName();
		strRet += "; ejbMethodName=";
		strRet += getMethodName();
		strRet += "; returnType=";
		strRet += getReturnType();
		strRet += "; exceptions=";
		// The old-format set is shown when present, otherwise the new-format list; the usable flag
		// is printed as generate.
		Collection colEx = (getExceptionsv10() != null) ? getExceptionsv10() : getExceptions();
		if (colEx != null && colEx.size() > 0)
		{
			Object[] arrEx = colEx.toArray();
			for (int i=0; i < arrEx.length; i++)
			{
				if (i > 0)
					strRet += ", ";
				strRet += (String)arrEx[i];
			}
		}
		strRet += "; generate=";
		strRet += isUsable();
		strRet += "/>\n";
		return strRet;
	}
	boolean isUnsupported()
	{ return m_bUnsupported; }
	String getMethodName()
	{ return m_strEjbMethodName; }
	String getXBeanName()
	{ return m_strXBeanName; }
	String getTxAttrib()
	{ return m_strTxAttrib; }
	String getReturnType()
	{ return m_strReturnType; }
	String getJavaDoc()
	{ return m_strJavadoc; }
	// V10 //
	HashSet getExceptionsv10()
	{ return m_arrExceptions; }
	// V10 //
	MethodInputs getInputs()
	{ return m_Inputs; }
	MethodResult getResult()
	{ return m_RetVal; }
	ArrayList getExceptions() 
	{ return m_lstExceptions; }
	boolean isUsable()
	{ return m_bUsable; }
	/**
	 * Returns the shared static class, which is null until a supported method has loaded it.
	 */
	Class getXBeanImplCls()
	{ return m_clsXbImpl; }
	Class getPublicIxCls()
	{ return m_clsPub; }
	private boolean m_bUnsupported;
	private String m_strEjbMethodName, m_strXBeanName, m_strTxAttrib;
	private String m_strReturnType;
	// V10 //
	private HashSet m_arrExceptions;
	// V10 //
	private String m_strJavadoc;
	private MethodInputs m_Inputs;
	private MethodResult m_RetVal;
	private ArrayList m_lstExceptions;
	private boolean m_bUsable;
	static Class m_clsXbImpl = null;
	static Class m_clsPub = null;
	static Class m_clsEnlistable = null;
	static Class m_clsNonEnlistable = null;
}
