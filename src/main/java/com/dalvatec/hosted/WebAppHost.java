package com.dalvatec.hosted;

import java.net.InetSocketAddress;
import java.util.Collection;

import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.jndi.Resource;
import org.eclipse.jetty.plus.webapp.EnvConfiguration;
import org.eclipse.jetty.plus.webapp.PlusConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

import commonj.work.Work;
import commonj.work.WorkEvent;
import commonj.work.WorkItem;
import commonj.work.WorkListener;
import commonj.work.WorkManager;

/**
 * Starts the web application of src/main/webapp (WEB-INF/web.xml) under the context path /crm in
 * the servlet container (Jetty) on 127.0.0.1 and the port given (default 8080; 0 picks a free one).
 * Its classes come from the class path; its pages are JSPs. As an application server does, the host
 * binds the commonj work manager java:comp/env/wm/crmWorkMgr (each Work runs on a thread of its
 * own). main keeps it up until the process ends.
 */
public class WebAppHost
{
	public static Server start(int port) throws Exception
	{
		Server server = new Server(new InetSocketAddress("127.0.0.1", port));
		WebAppContext webApp = new WebAppContext("src/main/webapp", "/crm");
		Configuration.ClassList.setServerDefault(server).addAfter(
			"org.eclipse.jetty.webapp.FragmentConfiguration", EnvConfiguration.class.getName(),
			PlusConfiguration.class.getName());
		new Resource(webApp, "wm/crmWorkMgr", new ThreadWorkManager());
		webApp.addBean(new ServletContextHandler.Initializer(webApp, new JettyJasperInitializer()), true);
		server.setHandler(webApp);
		server.start();
		return server;
	}

	/** A commonj work manager that runs each Work on a new thread. */
	static class ThreadWorkManager implements WorkManager
	{
		public WorkItem schedule(Work work)
		{
			Thread thread = new Thread(work, "Work " + work.getClass().getName());
			thread.setDaemon(work.isDaemon());
			thread.start();
			return new WorkItem()
			{
				public Work getResult()
				{
					return work;
				}

				public int getStatus()
				{
					return thread.isAlive() ? WorkEvent.WORK_STARTED : WorkEvent.WORK_COMPLETED;
				}

				public int compareTo(Object other)
				{
					return 0;
				}
			};
		}

		public WorkItem schedule(Work work, WorkListener listener)
		{
			throw new UnsupportedOperationException();
		}

		public boolean waitForAll(Collection workItems, long timeout)
		{
			throw new UnsupportedOperationException();
		}

		public Collection waitForAny(Collection workItems, long timeout)
		{
			throw new UnsupportedOperationException();
		}
	}

	public static void main(String[] args) throws Exception
	{
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).join();
	}
}
