package com.dalvatec.hosted;

import java.util.Properties;

import javax.ejb.embeddable.EJBContainer;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Starts the EJB host: the embedded EJB container that the class path serves (OpenEJB). It deploys
 * the beans of META-INF/ejb-jar.xml, binds each home under its ejb-name and feeds the message-driven
 * beans from its in-VM JMS broker. main keeps it up until the input ends.
 */
public class EjbHost
{
	public static EJBContainer start() throws Exception
	{
		Properties props = new Properties();
		// Clients look a home up by its ejb-name, e.g. "EmailBean" (EmailEjbConnectionPool).
		props.put("openejb.jndiname.format", "{ejbName}");
		// KJniDisp binds the engine library to the class loader that loads it first, so the
		// container's deployment class loader must leave the program's classes to the class path.
		props.put("openejb.classloader.forced-skip", "com.dalvatec");
		// The container's own files stay under target/.
		props.put("openejb.base", "target");
		EJBContainer container = EJBContainer.createEJBContainer(props);
		// The container's naming context becomes the process's default one, where the app-server
		// naming stand-ins look up what they don't hold (SAM's EJB resources reach the homes so).
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
		// Each session home of META-INF/ejb-jar.xml is bound under its home interface's name too: the
		// integration beans' clients look it up so (the session web service's ClfySessionHome).
		Context jndi = new InitialContext();
		Element beans = new SAXBuilder().build(EjbHost.class.getResource("/META-INF/ejb-jar.xml")).getRootElement();
		beans = beans.getChild("enterprise-beans", beans.getNamespace());
		for (Object session : beans.getChildren("session", beans.getNamespace()))
			jndi.bind(((Element) session).getChildText("home", beans.getNamespace()),
				jndi.lookup(((Element) session).getChildText("ejb-name", beans.getNamespace())));
		return container;
	}

	public static void main(String[] args) throws Exception
	{
		EJBContainer container = start();
		System.out.println("EJB container started; end the input to stop it.");
		while (System.in.read() != -1)
			;
		container.close();
	}
}
