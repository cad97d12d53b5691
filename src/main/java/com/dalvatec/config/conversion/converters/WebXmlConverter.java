/*
 * Copies servlet init parameters from a web.xml file into an existing configuration tree.
 * initialize parses the file into a JDOM root and looks up the "servlets" node; convert then
 * groups each servlet's init-param entries by servlet-name and writes them under the matching
 * child of that node. initialize must run first, because convert reads both fields it sets. Any
 * load or conversion error is logged and ends the process with exit status 1 instead of being
 * thrown to the caller.
 */
package com.dalvatec.config.conversion.converters;

import com.mellano.config.ConfigManager;
import com.mellano.config.core.exception.ConfigException;
import com.mellano.config.core.model.MutableNode;
import com.dalvatec.config.conversion.Logger;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class WebXmlConverter extends ConfigConverterStep
{
	private ConfigManager m_configManager = null; 
	private String m_webXmlFileLocation = null;
	/**
	 * Both filled by initialize and null until then.
	 */
	private Element m_webXmlRoot = null;
	private MutableNode m_WebXmlNode = null;

	public WebXmlConverter(ConfigManager configManager, String webXmlFileLocation)
	{
		m_configManager = configManager;
		m_webXmlFileLocation = webXmlFileLocation;
	}

	public void initialize()
	{
		Logger.writeInfo("Initializing web.xml conversion.");
		m_webXmlRoot = loadWebXmlFile(m_webXmlFileLocation);
		m_WebXmlNode = getWebXmlNode(m_configManager);
	}
	
	private MutableNode getWebXmlNode(ConfigManager manager)
	{
		return getNode(manager, "servlets");
	}
	
	public void convert()
	{
		try
		{
			// Any exception from the conversion is caught below and ends the JVM, so convert never
			// returns after a failure.
			convertWebXml(m_WebXmlNode, m_webXmlRoot);
    	}
		catch (Exception e)
		{
			Logger.writeInfo("Error while converting web.xml file: ");
			Logger.writeException(e);
			Logger.writeInfo("Exiting...");
			System.exit(1);
	    }

		Logger.writeInfo("finished converting web.xml file.");
	}
	
	private void convertWebXml(MutableNode webXmlNode, Element xmlRoot)
    {
		// Reads the field loaded by initialize, not the xmlRoot argument; the map is a HashMap, so
		// servlets are processed in no fixed order.
		Map params = extractAllParams(m_webXmlRoot);
		
		Set keys = params.keySet();
		for(Iterator iter = keys.iterator(); iter.hasNext(); )
		{
			String servlet = (String)iter.next();
			List servParams = (List)params.get(servlet);
			addServlet(webXmlNode, servlet, servParams);
		}
    }
	
	private void addServlet(MutableNode webXmlNode, String servlet, List servParams)
	{
		try
		{
			// A servlet with no matching child under the servlets node is skipped silently, so
			// only existing servlet nodes receive parameters.
			MutableNode servletNode = searchNodeCI(webXmlNode, servlet);
		
			if (servletNode == null)
				return;
		
			for(Iterator iter = servParams.iterator(); iter.hasNext(); )
			{
				ServletParam servParam = (ServletParam)iter.next();
				MutableNode paramNode = getNodeEX(servletNode, servParam.name, servParam.val, "Error while processing servlet param: " + servlet + ", " + servParam.name, false);
	
				// An existing description is kept; the one from web.xml is copied only when the
				// node has none and the file supplies one.
				if(isEmptyString(paramNode.getDescription()) && !isEmptyString(servParam.desc))
					paramNode.setDescription(servParam.desc);		
			}
		}
		catch(ConfigException e)
		{
			Logger.writeInfo("Error while processing web.xml conversion.");
			Logger.writeException(e);
			Logger.writeInfo("Exiting...");
			System.exit(1);
		}
	}

	private Map extractAllParams(Element xmlRoot)
	{
		Map params = new HashMap();
		
		List servlets = xmlRoot.getChildren("servlet", xmlRoot.getNamespace());
		for(Iterator iter = servlets.iterator(); iter.hasNext(); )
        {
			Element servlet = (Element)iter.next();
			List servletParams = extractParams(servlet);
			
			// Servlets without any init-param are left out, so a missing servlet-name is reported
			// only for servlets that have params.
			if(!servletParams.isEmpty())
			{
				String name = servlet.getChildTextNormalize("servlet-name", servlet.getNamespace());
				if(isEmptyString(name))
				{
					Logger.writeInfo("Error servlet name is missing in web.xml");
					continue;
				}

				// If two servlets share a name, the later list replaces the earlier one.
				params.put(name, servletParams);
			}
        }
			
		return params;
	}

	private List extractParams(Element servlet)
	{
		List params = new ArrayList();
		
		List paramsElems = servlet.getChildren("init-param", servlet.getNamespace());
		for(Iterator iter = paramsElems.iterator(); iter.hasNext(); )
        {
			Element param = (Element)iter.next();
			ServletParam servParam = new ServletParam();
			// getChildTextNormalize returns null when the child is absent, so these fields can end
			// up null despite the "" defaults; whitespace in values is trimmed and collapsed.
			servParam.name = param.getChildTextNormalize("param-name", param.getNamespace());
			servParam.val = param.getChildTextNormalize("param-value", param.getNamespace());
			servParam.desc = param.getChildTextNormalize("description", param.getNamespace());
			params.add(servParam);
        }
		
		return params;
	}
	
	class ServletParam
	{
		String name = "";
		String val = "";
		String desc = "";
	}
		
	public class NoOpEntityResolver implements EntityResolver
	{
	    /**
	     * Answers every external entity lookup, such as a DTD named in the DOCTYPE, with empty
	     * input, so parsing reads nothing outside the file.
	     */
	    public InputSource resolveEntity(String publicId, String systemId) 
	    {
	        return new InputSource(new StringReader(""));
	    }
	}

	private Element loadWebXmlFile(String webXmlFileLocation)
	{
		Exception error = null;
		Element webXmlRoot = null;
		
		try
		{
    		// load xml file
    		SAXBuilder builder = new SAXBuilder();
    		builder.setEntityResolver(new NoOpEntityResolver());
    		builder.setExpandEntities(false);
    		Document doc = builder.build(new File(webXmlFileLocation));
    		webXmlRoot = doc.getRootElement(); 
		}
		catch (IOException e)
		{
			error = e;
		}
		catch(JDOMException e)
		{
			error = e;
		}

		// Both a caught error and a missing root end the process; with no exception, a blank
		// Exception is logged so the log still holds a stack trace.
		if((error != null) || (webXmlRoot == null))
		{	
			Logger.writeInfo("Error loading web.xml: ");
			if(error != null)
				Logger.writeException(error);
			else
				Logger.writeException(new Exception());
			Logger.writeInfo("Exiting...");
			System.exit(1);
		}
		
		return webXmlRoot;
	}
}
