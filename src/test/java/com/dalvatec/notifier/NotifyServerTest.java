package com.dalvatec.notifier;

import static org.junit.Assert.*;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.Session;
import com.dalvatec.notifier.popup.loadbean.NotifierPopupLB;
import com.dalvatec.notifier.popup.workerbean.NotifierPopupWB;

import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class NotifyServerTest {
	static Object proxy(Class type, java.lang.reflect.InvocationHandler h) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, h);
	}

	@Test
	public void popupWorkerBeanLoadsItsLoadBean() throws Exception {
		Session session = new Application().createSession();
		session.login("sa", "sa");
		HttpServletRequest request = (HttpServletRequest) proxy(HttpServletRequest.class, (p, m, a) -> null);
		try {
			new NotifierPopupWB().execute(request, session);
			fail();
		} catch (NullPointerException e) {
			// The load bean was made through the session and retrieves the user's id, which the
			// empty database does not hold.
			assertEquals(NotifierPopupLB.class.getName() + ".retrieve",
					e.getStackTrace()[0].getClassName() + "." + e.getStackTrace()[0].getMethodName());
		}
	}
}
