package com.dalvatec.notifier;

import static org.junit.Assert.*;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.Session;
import com.dalvatec.common.PMServlet;
import com.dalvatec.notifier.popup.loadbean.NotifierPopupLB;
import com.dalvatec.notifier.popup.workerbean.NotifierPopupWB;

import commonj.work.Work;
import commonj.work.WorkItem;
import commonj.work.WorkManager;

import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;
import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class NotifyServerTest {
	/** The application server's JNDI tree, holding a work manager that runs each Work on a thread. */
	public static class Jndi implements InitialContextFactory {
		public Context getInitialContext(Hashtable env) {
			WorkManager wm = (WorkManager) proxy(WorkManager.class, (p, m, a) -> {
				Thread t = new Thread((Work) a[0]);
				t.start();
				return proxy(WorkItem.class, (p2, m2, a2) -> Integer.valueOf(t.isAlive() ? 3 : 4));
			});
			return (Context) proxy(Context.class, (p, m, a) -> "java:comp/env/wm/crmWorkMgr".equals(a[0]) ? wm : null);
		}
	}

	static Object proxy(Class type, java.lang.reflect.InvocationHandler h) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, h);
	}

	@Test
	public void notifyServerRunsAsWorkOnTheWorkManager() throws Exception {
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, Jndi.class.getName());
		PMServlet.m_srvrConfig.m_strUsername = "sa";
		PMServlet.m_srvrConfig.m_strPassword = "sa";
		NotifyServer server = NotifierFactory.getNotifyServer();
		assertNotNull(server);
		for (int i = 0; i < 600 && !server.m_bInitCalled; i++)
			Thread.sleep(100);
		assertTrue(server.m_bInitCalled);
		// Its login asks for the SERVER_PROCESS licence, which the engine stand-in refuses: Init gives
		// up and the work ends, which Shutdown waits for.
		assertNull(server.m_cboSession);
		server.Shutdown();
		assertNull(server.m_App);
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
