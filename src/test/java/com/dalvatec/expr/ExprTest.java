/*
 * Tests the Expr facade: validate parses text against named contexts, evaluate computes the
 * prepared expression, and failures arrive as ExprError. start logs in once and registers the
 * context Var with total 7 and name Ann; every test evaluates against it. The last test adds to
 * CoreExpr an ExprHandler that answers the shop domain itself and passes any other domain on to
 * the default lookup.
 */
package com.dalvatec.expr;

import static org.junit.Assert.*;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.Session;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import mellano.core.CoreSession;
import mellano.core.expr.CoreExpr;
import mellano.core.expr.CoreNamedExpr;

import org.junit.BeforeClass;
import org.junit.Test;

public class ExprTest {
	static Session session;
	/**
	 * Maps a context name to its variables; $Var:total reads key total of the Var map.
	 */
	static Map contexts = new HashMap();

	@BeforeClass
	public static void start() {
		// Application.initialize runs ExprStartupXB, which registers ExprHandler with the engine.
		session = new Application().createSession();
		session.login("sa", "sa");
		Map var = new HashMap();
		var.put("total", Integer.valueOf(7));
		var.put("name", "Ann");
		contexts.put("Var", var);
	}

	@Test
	public void preparesValidatesAndEvaluatesAgainstTheContexts() throws Exception {
		Expr expr = new Expr();
		// 7 * 2 + 1 = 15 holds, and the whole result is TRUE, so neither name comparison holds for
		// Ann.
		expr.validate(session, contexts, "Var", "$Var:total * 2 + 1 = 15 and not ($Var:name = 'Bob' or $Var:name == \"A\")");
		assertEquals(Boolean.TRUE, expr.evaluate(session, contexts));
		assertTrue(expr.booleanValue());
		assertEquals(Integer.valueOf(7), expr.evaluate(session, contexts, "Var", "total"));
		// The round trip through XML brings back the text fully parenthesised, with spaces around
		// the operators.
		assertEquals("(($Var:total * 2) = 'x')", Expr.fromXml(Expr.toXml(session, "$Var:total*2='x'")));
	}

	@Test
	public void failuresBecomeExprErrors() {
		// Seven texts in one call: the first six fail, each with its own error slot, and 2 + 3
		// gives 5; the call returns false because some of them fail.
		String[] texts = { "1 +", "nofunc(1)", "1 / 0", "'a' * 2", "count()", "sales.total(1)", "2 + 3" };
		ExprError[] errors = new ExprError[texts.length];
		Object[] values = new Object[texts.length];
		assertFalse(new Expr().evaluate(session, contexts, "Var", texts, errors, values));
		for (int i = 0; i < texts.length - 1; i++)
			assertNotNull(texts[i], errors[i]);
		// The named expression is looked up in the database, which has no rows here.
		assertTrue(errors[5].getMessage().contains("EXPR_NAMEDEXP_NOT_DEFINED"));
		assertNull(errors[6]);
		assertEquals(Integer.valueOf(5), values[6]);
		// evaluate on an Expr that was never validated raises EXPR_NOT_PREPARED.
		try {
			new Expr().evaluate(session, contexts);
			fail();
		} catch (ExprError e) {
			assertTrue(e.getMessage().contains("EXPR_NOT_PREPARED"));
		}
	}

	@Test
	public void namedExpressionParametersKeepTheirTypes() {
		// The expr table holds no rows here: the handler answers shop.total as the rows would give it.
		CoreExpr.addExprHandler(new ExprHandler() {
			public CoreNamedExpr[] getNamedExprObj(CoreSession s, String domain, String name, String category, int mode, Vector holder) {
				if (!"shop".equals(domain))
					return super.getNamedExprObj(s, domain, name, category, mode, holder);
				// qty has no default, price defaults to 2.5 and fee to 1, so shop.total(3) gives 3
				// * 2.5 + 1 = 8.5; compareTo ignores the BigDecimal's scale.
				NamedExpr total = new NamedExpr(domain, name, category, "qty*price+fee", 0);
				total.addParam("qty", "integer", "Qty", "", null, 1);
				total.addParam("price", "decimal", "Price", "", "2.5", 0);
				total.addParam("fee", "decimal", "Fee", "", "1", 0);
				return new CoreNamedExpr[] { total };
			}
		});
		assertEquals(0, new BigDecimal("8.5").compareTo((BigDecimal) new Expr().evaluate(session, contexts, "Var", "shop.total(3)")));
	}
}
