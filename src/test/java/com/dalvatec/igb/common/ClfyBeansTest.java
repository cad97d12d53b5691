package com.dalvatec.igb.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalvatec.hosted.EjbHost;
import com.dalvatec.hosted.WebAppHost;
import com.dalvatec.igb.common.ejbserver.ClfyBulkBean;
import com.dalvatec.igb.common.ejbserver.ClfyDataDictionaryBean;
import com.dalvatec.igb.common.ejbserver.ClfySessionBean;
import com.dalvatec.xvo.CaseVo;
import com.dalvatec.xvobase.ClfyApplicationException;
import com.dalvatec.xvobase.SimpleQuerySpec;
import com.dalvatec.xvobase.Xvo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

import javax.ejb.embeddable.EJBContainer;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.Test;

/** The EJB bean bodies run through the engine stand-in, which has an empty database. */
public class ClfyBeansTest {
	@Test
	public void beansLogInQueryAndReadStrings() throws Exception {
		String id = new ClfySessionBean().login("sa", "sa");
		assertNotNull(id);
		ClfyBulkBean bulk = new ClfyBulkBean();
		assertEquals(1, bulk.query(id, new SimpleQuerySpec[] { new SimpleQuerySpec("Generic:case") }).length);
		try {
			bulk.updateAll(id, new Xvo[] { new CaseVo() }, null);
			fail();
		} catch (ClfyApplicationException e) {
			// a Vo without key or lookup cannot be stored
		}
		assertArrayEquals(new String[] { "CBO_STR" }, new ClfyDataDictionaryBean().findString(id, new String[] { "CBO_STR" }));
		assertEquals(id, new ClfySessionBean().refreshSessionID(id));
	}

	/** A SOAP login posted to the web application's Axis servlet reaches the bean in the EJB host. */
	@Test
	public void soapLoginReachesTheSessionBeanThroughTheWebApplication() throws Exception {
		// the container leaves its settings (the default naming among them) in the system properties
		Properties properties = (Properties) System.getProperties().clone();
		EJBContainer container = EjbHost.start();
		Server server = WebAppHost.start(0);
		try {
			HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:"
					+ ((ServerConnector) server.getConnectors()[0]).getLocalPort()
					+ "/crm/services/ClfySessionSvc").openConnection();
			http.setDoOutput(true);
			http.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			http.setRequestProperty("SOAPAction", "\"\"");
			http.getOutputStream().write(("<e:Envelope xmlns:e=\"http://schemas.xmlsoap.org/soap/envelope/\"><e:Body>"
					+ "<login><userName>sa</userName><passWord>sa</passWord><loginType>0</loginType><strAssocDefName/>"
					+ "<strLocale/><bExternAuth>false</bExternAuth></login></e:Body></e:Envelope>").getBytes("UTF-8"));
			String body = new String(http.getInputStream().readAllBytes(), "UTF-8");
			assertTrue(body, body.matches("(?s).*<loginReturn [^>]*>[^<]+</loginReturn>.*"));
		} finally {
			// the web application leaves its java:comp in the naming it started with
			container.close();
			System.setProperties(properties);
			server.stop();
		}
	}
}
