/*
 * Starts the web application once for the whole class on a free loopback port and drives it over
 * plain HTTP: the IGW XML handler, the PMServlet and its notify server, the BAP admin worker beans
 * behind the controller servlet, and logon and logoff. The static server and base URL are set by
 * start before any test runs and are shared by all tests; stop ends the server after the last one.
 * get and page build their requests from base. The two cookie tests install a default
 * CookieHandler so that the HTTP session carries across calls, then remove it so the other tests
 * run without cookies.
 */
package com.dalvatec.hosted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.Session;
import com.dalvatec.common.NRUserIdData;
import com.dalvatec.common.PMServlet;
import com.dalvatec.notifier.NotifyServer;
import com.dalvatec.notifier.popup.loadbean.NotifierPopupLB;

/** The web application of src/main/webapp in the servlet container, on loopback. */
public class WebAppHostTest
{
	/**
	 * Set once by start and read by every test; it is static because JUnit's BeforeClass and
	 * AfterClass methods are static.
	 */
	static Server server;
	static String base;

	@BeforeClass
	public static void start() throws Exception
	{
		// Port 0 lets the connector pick a free port, so the real port is read back from the first
		// connector. The /crm/ path ends with a slash, so request paths are appended directly.
		server = WebAppHost.start(0);
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/crm/";
	}

	@AfterClass
	public static void stop() throws Exception
	{
		server.stop();
	}

	/**
	 * Reads the whole response body as UTF-8. openStream throws an IOException on an HTTP error
	 * status, so a failing page fails the test instead of returning a wrong body.
	 */
	static String get(String path) throws Exception
	{
		return new String(new URL(base + path).openStream().readAllBytes(), "UTF-8");
	}

	/** A page of a worker bean run by the controller servlet, with a CdoManager of the bean's Cdos. */
	static String page(String workerBean, String params, String cdoManager) throws Exception
	{
		// params must start with & because it follows the bean class name directly. The CdoManager
		// XML is URL-encoded as one parameter and left out when cdoManager is null. For example,
		// ActionLogLoadWB with params "" gives
		// ControllerServlet?WorkerBean=com.dalvatec.igwadmin.bap.workerbean.ActionLogLoadWB&CdoManager=...
		return get("ControllerServlet?WorkerBean=com.dalvatec." + workerBean + params
			+ (cdoManager == null ? "" : "&CdoManager=" + URLEncoder.encode("<CdoManager>" + cdoManager + "</CdoManager>", "UTF-8")));
	}

	@Test
	public void igwControllerAnswersInXml() throws Exception
	{
		// the listeners (Application, managed connector) have run
		assertTrue(((WebAppContext) server.getHandler()).isAvailable());
		// A request with a partner header and an empty Contact body, sent as the IgwXmlReq query
		// parameter together with IsIgwXmlReq=Y.
		String request = "<CLFY_XML><Header><PartnerId>P</PartnerId></Header><Body><Contact/></Body></CLFY_XML>";
		HttpURLConnection http = (HttpURLConnection) new URL(base
			+ "IgwHttpHandler?IsIgwXmlReq=Y&IgwXmlReq=" + URLEncoder.encode(request, "UTF-8")).openConnection();
		// A charset parameter may follow text/xml, hence the startsWith check.
		assertTrue(http.getContentType(), http.getContentType().startsWith("text/xml"));
		// ISO-8859-1 maps every byte to one character, so the contains checks work on whatever
		// bytes the reply holds.
		String body = new String(http.getInputStream().readAllBytes(), "ISO-8859-1");
		// The Contact request must come back as a failed ContactResp that carries the engine's
		// error text.
		assertTrue(body, body.contains("<ContactResp Status=\"Fail\">") && body.contains("engine stand-in"));
	}

	@Test
	public void pmServletAnswersAliveAndRunsTheNotifyServer() throws Exception
	{
		// The reply must be exactly CNR_STATUS_OK; the empty parameter left by the leading & must
		// not disturb the alive check.
		assertEquals("CNR_STATUS_OK", get("PMServlet?&rq_type=CNR_CHK_ALIVE"));
		NotifyServer notifyServer = PMServlet.m_NotifyServer;
		// Polls up to 600 times at 100 ms, about one minute, because init is called on another
		// thread; the assertion below fails if it never ran.
		for (int i = 0; i < 600 && !notifyServer.m_bInitCalled; i++)
			Thread.sleep(100);
		// the work ran on the host's work manager, to its SERVER_PROCESS login, which is refused
		assertTrue(notifyServer.m_bInitCalled);
		assertNull(notifyServer.m_cboSession);
		// NS_LOGIN still answers NS_OK although the notify server holds no CBO session.
		assertTrue(get("PMServlet?rq_type=NS_LOGIN").contains("<STATUS-CODE>NS_OK</STATUS-CODE>"));
		// the acknowledgement of message 12 leaves message 1 cached for delivery
		NRUserIdData userIdData = new NRUserIdData();
		// The mns_msg constructor is not accessible from this package, so it is looked up by name
		// and opened with setAccessible.
		Constructor msg = Class.forName("com.dalvatec.notifier.mns_msg").getDeclaredConstructor(String.class, String.class, String.class, String.class);
		msg.setAccessible(true);
		userIdData.mns_messages.add(msg.newInstance("1", "sa", "first", "0"));
		userIdData.mns_messages.add(msg.newInstance("12", "sa", "second", "0"));
		// The id arrives with a leading quote. Only message 12 may be removed, not message 1,
		// whose id "1" is a prefix of "12". The list shrinks from 2 to 1.
		notifyServer.messageAck(userIdData, "\"12");
		assertEquals(1, userIdData.mns_messages.size());

		// the notifier popup's load bean picks the first configured PMServlet that answers alive
		Session session = new Application().createSession();
		session.login("sa", "sa");
		session.setItem("user.id", "268435457");
		String port = base.split(":")[2].split("/")[0];
		// Semicolon-separated host,port pairs. The first points at port 1, where nothing answers,
		// so the bean has to move on to the second pair, the test server's port.
		session.setItem("Config_itm.PMServlet_locations.str_value", "127.0.0.1,1;127.0.0.1," + port);
		// Set only around retrieve and cleared in finally, so later tests see no app mode; the
		// session is released there too.
		System.setProperty("crm.appmode", "uif");
		try
		{
			NotifierPopupLB popup = new NotifierPopupLB();
			popup.setSession(session);
			popup.setContext("/crm");
			popup.retrieve();
			assertEquals(port, popup.getAttribute(NotifierPopupLB.CNRSERVERPORT));
		}
		finally
		{
			System.clearProperty("crm.appmode");
			session.release();
		}
	}

	@Test
	public void bapAdminPagesShowWhatTheirBeansRead() throws Exception
	{
		String bap = "igwadmin.bap.workerbean.";
		// The page must render its heading and its empty-list text for this objid.
		String details = page(bap + "ActivityDetailsLoadWB", "&paramObjid=268435457", null);
		assertTrue(details, details.contains("<h1>Activity 268435457</h1>") && details.contains("No actions found."));
		// This bean takes the objid from the logParametersCdo in the CdoManager rather than from a
		// request parameter.
		String log = page(bap + "ActionLogLoadWB", "", "<Cdo name=\"logParametersCdo\"><Field name=\"objid\"><Value>268435457</Value></Field></Cdo>");
		assertTrue(log, log.contains("<h2>Action log</h2>") && log.contains("No log entries found."));
		String requests = page(bap + "SrvRqstActDetailsLoadWB", "&paramObjid=268435457", null);
		assertTrue(requests, requests.contains("No service requests found."));
		// a reset of an action in the submit queue changes nothing, and the message says so
		String message = page(bap + "ActionChangeStatusSaveWB", "", "<CdoCol name=\"actionsCDO\"><Cdo>"
			+ "<Field name=\"ActionObjid\"><Value>268435457</Value></Field><Field name=\"ActionStatusCode\"><Value>2</Value></Field>"
			+ "<Field name=\"ActionOrigFromPm\"><Value>false</Value></Field><Field name=\"ActionInternalStatus\"><Value>0</Value></Field>"
			+ "</Cdo></CdoCol><Cdo name=\"actOperationCdo\"><Field name=\"change_type\"><Value>4</Value></Field></Cdo>");
		assertTrue(message, message.contains("Action status changed successfully.") && message.contains("EDIT_ACTION=savecontinue"));
	}

	@Test
	public void logonShowsTheDesktopAndLogoffEndsTheSession() throws Exception
	{
		// A default CookieManager makes HttpURLConnection send the session cookie back, so the
		// logon, popup and logoff requests share one HTTP session.
		CookieHandler.setDefault(new CookieManager());
		try
		{
			String desktop = page("wirelessui.workerbean.IgwLogonWB", "&__username=sa&__password=sa", null);
			assertTrue(desktop, desktop.contains("Logged in as sa"));
			String popup = page("notifier.popup.workerbean.NotifierPopupWB", "", null);
			assertTrue(popup, popup.contains("<th>USERNAME</th><td>sa</td>"));
			assertTrue(get("isupport/logoff.jsp").contains("User sa is logged off."));
			// The second logoff, with the same cookie, finds no logged-in session, which shows
			// that the first one ended it.
			assertTrue(get("isupport/logoff.jsp").contains("No session was logged in."));
		}
		finally
		{
			CookieHandler.setDefault(null);
		}
	}

	@Test
	public void logonOnAnOpenSessionRenewsItsIdAndKeepsTheLogin() throws Exception
	{
		// Kept in a variable so the cookie store can be read before and after the logon.
		CookieManager cookies = new CookieManager();
		CookieHandler.setDefault(cookies);
		try
		{
			// an IGW request opens the HTTP session and binds its CRM session to it
			get("IgwHttpHandler?IsIgwXmlReq=Y&IgwXmlReq=" + URLEncoder.encode("<CLFY_XML><Body><Contact/></Body></CLFY_XML>", "UTF-8"));
			// Snapshot of the cookies after the IGW request, including its session id.
			String before = cookies.getCookieStore().getCookies().toString();
			String desktop = page("wirelessui.workerbean.IgwLogonWB", "&__username=sa&__password=sa", null);
			assertTrue(desktop, desktop.contains("Logged in as sa"));
			// A changed cookie list shows that the logon issued a new session id, while the page
			// still shows the login.
			assertNotEquals(before, cookies.getCookieStore().getCookies().toString());
		}
		finally
		{
			CookieHandler.setDefault(null);
		}
	}
}
