package com.dalvatec.hosted;

import java.net.InetSocketAddress;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Starts the web application of src/main/webapp (WEB-INF/web.xml) under the context path /crm in
 * the servlet container (Jetty) on 127.0.0.1 and the port given (default 8080; 0 picks a free one).
 * Its classes come from the class path. main keeps it up until the process ends.
 */
public class WebAppHost
{
	public static Server start(int port) throws Exception
	{
		Server server = new Server(new InetSocketAddress("127.0.0.1", port));
		server.setHandler(new WebAppContext("src/main/webapp", "/crm"));
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception
	{
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).join();
	}
}
