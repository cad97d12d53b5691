package com.dalvatec.hosted;

import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

/** The web application of src/main/webapp in the servlet container, on loopback. */
public class WebAppHostTest
{
	@Test
	public void igwControllerAnswersInXml() throws Exception
	{
		Server server = WebAppHost.start(0);
		try
		{
			// the listeners (Application, managed connector) have run
			assertTrue(((WebAppContext) server.getHandler()).isAvailable());
			int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
			String request = "<CLFY_XML><Header><PartnerId>P</PartnerId></Header><Body><Contact/></Body></CLFY_XML>";
			HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + port
				+ "/crm/IgwHttpHandler?IsIgwXmlReq=Y&IgwXmlReq=" + URLEncoder.encode(request, "UTF-8")).openConnection();
			assertTrue(http.getContentType(), http.getContentType().startsWith("text/xml"));
			String body = new String(http.getInputStream().readAllBytes(), "ISO-8859-1");
			assertTrue(body, body.contains("<ContactResp Status=\"Fail\">") && body.contains("engine stand-in"));
		}
		finally
		{
			server.stop();
		}
	}
}
