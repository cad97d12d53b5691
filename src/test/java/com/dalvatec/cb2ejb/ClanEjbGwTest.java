/*
 * Tests ClanEjbGw.execute, one entry point that takes a function code and a parameter array and
 * fills slot 0 of that array with a type code for the returned value. The exec helper builds that
 * array with slot 0 empty and keeps it in the static p, so assertions can read the type code after
 * the call. init sends FUNCTION_INIT once before the tests. The tests cover reflective object
 * creation, field and method access, overload choice, the date offset and error returns.
 */
package com.dalvatec.cb2ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;

public class ClanEjbGwTest {
	private static Object[] p;

	/**
	 * params are shifted one slot right; p is overwritten on each call, so p[0] must be read
	 * before the next exec.
	 */
	private static Object exec(int code, Object... params) {
		p = new Object[params.length + 1];
		System.arraycopy(params, 0, p, 1, params.length);
		return ClanEjbGw.execute(code, p);
	}

	@BeforeClass
	public static void init() {
		// trace off, standard output not redirected
		exec(ClanEjbGw.FUNCTION_INIT, 0, "test", 0);
	}

	@Test
	public void javaObjectsAreCreatedCalledAndTheirFieldsSetWithTypeCodes() {
		Object pt = exec(ClanEjbGw.FUNCTION_CREATEJAVAOBJECT, "java.awt.Point", 1, 2);
		// pt is the created Point as an application-object handle, passed back unchanged in the
		// later calls.
		assertEquals(ClanEjbGw.BASIC_TYP_APPOBJECT, p[0]);
		exec(ClanEjbGw.CMD_SET, pt, "x", 5);
		assertEquals(5, exec(ClanEjbGw.FUNCTION_GET, pt, "x"));
		assertEquals(ClanEjbGw.BASIC_TYP_LONG, p[0]);
		exec(ClanEjbGw.CMD_CALL, pt, "translate", 1, 1);
		assertEquals(6.0, exec(ClanEjbGw.FUNCTION_CALLOBJECT, pt, "getX"));
		assertEquals(ClanEjbGw.BASIC_TYP_DOUBLE, p[0]);
		assertEquals("ff", exec(ClanEjbGw.FUNCTION_STATIC_CALL, "java.lang.Integer", "toHexString", 255));
		assertEquals(ClanEjbGw.BASIC_TYP_STRING, p[0]);
		assertEquals(Integer.MAX_VALUE, exec(ClanEjbGw.FUNCTION_STATIC_GET, "java.lang.Integer", "MAX_VALUE"));
	}

	public static class Base {
		public String f() {
			return "base";
		}

		public String f(Integer a, String b) {
			return a + b;
		}
	}

	public static class Derived extends Base {
		public String f(long a, int b) {
			return "derived";
		}
	}

	@Test
	public void inheritedOverloadsAreFoundWithTheArgumentsAsGiven() {
		// Derived's own f(long, int) cannot take no arguments, so the search must reach the
		// inherited Base.f().
		assertEquals("base", exec(ClanEjbGw.FUNCTION_CALL, new Derived(), "f"));
		// f(long, int) converts 1 to long before it is rejected on "x"
		assertEquals("1x", exec(ClanEjbGw.FUNCTION_CALL, new Derived(), "f", 1, "x"));
	}

	@Test
	public void cbDatesAreWholeDaysFromJavaDatesInAZoneThatChangedItsOffset() {
		TimeZone zone = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("Europe/Dublin"));
			assertEquals(25569, exec(ClanEjbGw.FUNCTION_GETCBJAVATIMEDIFF));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void errorsComeBackAsClassAndTextWithMinusOne() {
		Object ret = exec(ClanEjbGw.FUNCTION_CALL, "abc", "noSuchMethod");
		assertEquals(ClanEjbGw.BASIC_TYP_ERR, p[0]);
		assertTrue(ret.toString(), ret.toString().startsWith("java.lang.RuntimeException;"));
		ret = exec(ClanEjbGw.FUNCTION_CONNECTEJBSERVER, "s", "u", "p", "url", "NoSuchHostType");
		assertEquals(ClanEjbGw.BASIC_TYP_ERR, p[0]);
		assertTrue(ret.toString(), ret.toString().contains("EJB HostType <com.dalvatec.cb2ejb.NoSuchHostType> is invalid."));
		// no login module accepts the ticket
		ret = exec(ClanEjbGw.FUNCTION_CONNECTEJBSERVER, "s", "ticket", "p", "url", "WsJAAS");
		assertEquals(ret.toString(), ClanEjbGw.BASIC_TYP_ERR, p[0]);
	}

	@Test
	public void appServerHostTypesGoThroughTheirNaming() {
		for (String hostType : new String[] { "WlsGeneric", "WsGeneric" }) {
			Object ret = exec(ClanEjbGw.FUNCTION_CONNECTEJBSERVER, "iiop://localhost:2809", "u", "p",
					"iiop://localhost:2809", hostType);
			// The connect may fail or succeed depending on what listens at that address; on
			// success the EJB lookup must fail, and either way the returned text names a
			// javax.naming class.
			if (!p[0].equals(ClanEjbGw.BASIC_TYP_ERR)) {
				Object conn = ret;
				ret = exec(ClanEjbGw.FUNCTION_CREATEEJBOBJECT, conn, "t/Orders", "t.OrdersHome", "t.Orders");
				assertEquals(ClanEjbGw.BASIC_TYP_ERR, p[0]);
				exec(ClanEjbGw.CMD_DISCONNECTEJBSERVER, conn);
			}
			assertTrue(ret.toString(), ret.toString().contains("javax.naming."));
		}
	}
}
