/*
 * Runs IgwHttpController through a login and then an IGW XML request, using servlet objects built
 * as dynamic proxies, and finally ends the session through the listener the controller stored. The
 * context and HTTP session keep attributes in maps, and the request answers parameters from a map
 * that the test refills between posts. The response records its content type and writes into one
 * shared StringWriter, which is emptied before the second post. The XML request depends on the
 * session objects that the login left behind, so the two posts must run in this order.
 */
package com.dalvatec.wirelessui;

import static org.junit.Assert.*;

import com.dalvatec.cbo.Session;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Test;

public class IgwHttpControllerTest {
	/**
	 * Every call on the proxy goes to the handler; a null returned for a method with a primitive
	 * return type makes the proxy throw NullPointerException.
	 */
	static Object proxy(Class type, InvocationHandler h) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, h);
	}

	/** Attributes kept in a map, as a servlet context, request or HTTP session keeps them. */
	static Object attributes(Class type) {
		// setAttribute stores into the map and getAttribute reads from it; every other method
		// answers null.
		Map map = new HashMap();
		return proxy(type, (p, m, a) -> m.getName().equals("setAttribute") ? map.put(a[0], a[1])
			: m.getName().equals("getAttribute") ? map.get(a[0]) : null);
	}

	@Test
	public void logsInAnswersAnIgwXmlRequestWithTextXmlAndLogsOutWithTheSession() throws Exception {
		Map<String, String> params = new HashMap<>();
		StringWriter out = new StringWriter();
		String[] contentType = { null };
		ServletContext context = (ServletContext) attributes(ServletContext.class);
		HttpSession session = (HttpSession) attributes(HttpSession.class);
		HttpServletRequest request = (HttpServletRequest) proxy(HttpServletRequest.class, new InvocationHandler() {
			Map attrs = new HashMap();
			public Object invoke(Object p, java.lang.reflect.Method m, Object[] a) {
				// getSession gives the same session whatever its argument; any call not matched
				// above reads attrs by its first argument, which covers getAttribute.
				return m.getName().equals("getParameter") ? params.get(a[0])
					: m.getName().equals("getSession") ? session : m.getName().equals("getRemoteAddr") ? "127.0.0.1"
					: m.getName().equals("changeSessionId") ? "renewed"
					: m.getName().equals("setAttribute") ? attrs.put(a[0], a[1]) : attrs.get(a[0]);
			}
		});
		HttpServletResponse response = (HttpServletResponse) proxy(HttpServletResponse.class, (p, m, a) -> {
			if (m.getName().equals("setContentType"))
				contentType[0] = (String) a[0];
			// A PrintWriter over a Writer adds no buffer of its own, so text reaches out without a
			// flush; each getWriter call wraps the same StringWriter.
			return m.getName().equals("getWriter") ? new PrintWriter(out) : null;
		});
		IgwHttpController controller = new IgwHttpController();
		// Every ServletConfig method answers with the context, which is how the controller reaches
		// it.
		controller.init((ServletConfig) proxy(ServletConfig.class, (p, m, a) -> context));

		params.put("__username", "sa");
		params.put("__password", "sa");
		params.put("login_page", "1");
		controller.doPost(request, response);
		assertTrue(out.toString(), out.toString().contains("<LogonResp Status=\"Success\"><ClfySessionId>"));
		Session cboSession = (Session) session.getAttribute("SessionObject");
		assertEquals(1, cboSession.getItem("status"));

		// Clearing leaves only the XML request parameters, so the controller does not treat this
		// post as a login.
		params.clear();
		params.put("IsIgwXmlReq", "1");
		params.put("IgwXmlReq", URLEncoder.encode("<CLFY_XML><Header><TransactionId>7</TransactionId></Header>"
			+ "<Body><Query/></Body></CLFY_XML>", "UTF-8"));
		// Empties the captured output so the assertions below see only the second answer.
		out.getBuffer().setLength(0);
		controller.doPost(request, response);
		assertTrue(contentType[0].startsWith("text/xml"));
		// the engine's answer: the stand-in serves no query object
		assertTrue(out.toString(), out.toString().contains("<QueryResp Status=\"Fail\">"));

		IgwHttpSessionListener listener = (IgwHttpSessionListener) session.getAttribute("SDKHttpSessionListenerObj");
		assertSame(cboSession, listener.getSession());
		// Unbinding is done by hand, as a container would when the session ends; the listener must
		// then let go of the Session.
		listener.valueUnbound(null);
		assertNull(listener.getSession());
	}
}
