package com.dalvatec.igb.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.dalvatec.igb.common.ejb.ClfySessionHome;
import com.dalvatec.igb.common.ejb.ws.ClfySessionSvcSoapBindingImpl;
import com.dalvatec.igb.common.ejbserver.ClfyBulkBean;
import com.dalvatec.igb.common.ejbserver.ClfyDataDictionaryBean;
import com.dalvatec.igb.common.ejbserver.ClfySessionBean;
import com.dalvatec.xvo.CaseVo;
import com.dalvatec.xvobase.ClfyApplicationException;
import com.dalvatec.xvobase.SimpleQuerySpec;
import com.dalvatec.xvobase.Xvo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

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
		ClfyDataDictionaryBean dict = new ClfyDataDictionaryBean();
		assertArrayEquals(new String[] { "CBO_STR" }, dict.findString(id, new String[] { "CBO_STR" }));
		assertEquals(id, new ClfySessionBean().refreshSessionID(id));
	}

	@Test
	public void soapLoginRunsAsOperationAgainstTheSessionHome() throws Exception {
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, Naming.class.getName());
		try {
			assertNotNull(new ClfySessionSvcSoapBindingImpl().login("sa", "sa", 0, null, null, false));
		} finally {
			System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
		}
	}

	/** Stands in for the container: the home bound in its naming creates ClfySessionBean objects. */
	public static class Naming implements InitialContextFactory {
		public Context getInitialContext(Hashtable<?, ?> env) {
			ClfySessionBean bean = new ClfySessionBean();
			Object remote = proxy(com.dalvatec.igb.common.ejb.ClfySession.class,
					(p, m, a) -> ClfySessionBean.class.getMethod(m.getName(), m.getParameterTypes()).invoke(bean, a));
			Object home = proxy(ClfySessionHome.class, (p, m, a) -> remote);
			return (Context) proxy(Context.class, (p, m, a) -> m.getName().equals("lookup") ? home : null);
		}

		private static Object proxy(Class<?> type, InvocationHandler handler) {
			return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler);
		}
	}
}
