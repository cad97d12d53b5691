/*
 * Logs in once through predefinedLogin in @BeforeClass and shares that session across the tests.
 * The tests run engine paths against an empty database: status display and expression formatting,
 * an update with no row, traced and transactional beans, JDBCEngine statements on in-memory HSQLDB
 * databases, and the SqlExec and ExtendedFilter objects that dialogs use. Tests that redirect
 * System.out or change the trace cache restore them in finally blocks.
 */
package com.dalvatec.cbo;

import static org.junit.Assert.*;

import com.dalvatec.expr.Expr;
import com.dalvatec.expr.ExprStartupXB;
import com.dalvatec.procmgr.Administer;
import com.dalvatec.procmgr.data.ConfigItemVO;
import com.dalvatec.procmgr.data.dao.ConfigItemDBUtil;
import com.dalvatec.procmgr.xbeans.CreateActionItemXB;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** Engine calls that the jobs reach past the login, each made as its caller in the program makes it. */
public class EngineCallsTest {
	static Session session;

	@BeforeClass
	public static void login() {
		Application app = new Application();
		app.initialize();
		session = app.createSession();
		session.predefinedLogin();
	}

	@Test
	public void statusAndExpressionsFormatAndReadDatesAndNumbers() throws Exception {
		Calendar when = new GregorianCalendar(2024, Calendar.MARCH, 1, 17, 30, 5);
		ConfigItemVO pmSystem = new ConfigItemVO();
		pmSystem.setStrValue("Started");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured because displayStatus prints rather than returns; System.out is
		// restored even if it throws.
		System.setOut(new PrintStream(printed, true));
		try {
			Administer.displayStatus(session, pmSystem);
		} finally {
			System.setOut(out);
		}
		// the empty database's string table gives each message by its id
		assertTrue(printed.toString(), printed.toString().contains("PM_ADMIN_STATUS_BANNER") && printed.toString().contains("PM_ADMIN_ISAVAILABLE"));

		Map var = new HashMap();
		var.put("when", when);
		// text is the session's own date string of the same instant, so toDate must parse back
		// what toDateString wrote, down to the same time.
		var.put("text", session.toDateString(when));
		Map contexts = new HashMap();
		contexts.put("Var", var);
		Expr expr = new Expr();
		expr.validate(session, contexts, "Var", "toString($Var:when, 'yyyy-MM-dd HH:mm')");
		assertEquals("2024-03-01 17:30", expr.evaluate(session, contexts));
		expr.validate(session, contexts, "Var", "toDate($Var:text)");
		assertEquals(when.getTime(), ((Calendar) expr.evaluate(session, contexts)).getTime());
		expr.validate(session, contexts, "Var", "toDecimal('12.5') * 2");
		// compareTo is used rather than equals, because BigDecimal equals also compares scale, so
		// 25 and 25.0 would differ.
		assertEquals(0, new BigDecimal("25").compareTo(new BigDecimal(expr.evaluate(session, contexts).toString())));
	}

	@Test
	public void anUpdateByObjidFindsNoRowInTheEmptyDatabase() {
		ConfigItemVO item = new ConfigItemVO();
		item.setObjid("268435457");
		item.setIValue(1);
		try {
			ConfigItemDBUtil.updateConfigItem(session, item);
			fail("the empty database holds no config_itm row");
		} catch (CboError e) {
			assertTrue(e.getMessage(), e.getMessage().contains("has the objid 268435457"));
		}
	}

	@Test
	public void beansRunWithTheirMethodsTracedWhenEveryKeyIsOn() throws Exception {
		// The wildcard key turns on every trace category so the bean's method trace reaches
		// target/clfylog.log; the finally puts back the config,asm key list.
		KTrace.getInstance().refreshTraceCache("y", "*", "INFO");
		try {
			new ExprStartupXB().execute(session.createBoContext());
		} finally {
			KTrace.getInstance().refreshTraceCache("y", "config,asm", "INFO");
		}
		String trace = new String(Files.readAllBytes(new File("target/clfylog.log").toPath()));
		assertTrue(trace.contains("XBean com.dalvatec.expr.ExprStartupXB@"));
	}

	@Test
	public void anEnlistableBeanThatFailsRollsBackTheTransactionItBegan() {
		BoContext[] used = new BoContext[1];
		// The subclass only records the BoContext the bean used, so after the failure the test can
		// check that it no longer holds a global transaction.
		class TitlelessActionItemXB extends CreateActionItemXB {
			protected void preExecute(BoContext boContext) {
				used[0] = boContext;
				super.preExecute(boContext);
			}
		}
		try {
			new TitlelessActionItemXB().execute(session.createBoContext());
			fail("an action item needs a title");
		} catch (CboError e) {
			assertFalse(used[0].isInGlobalTransaction_());
		}
	}

	@Test
	public void execStmtsWritesTheDateOfAClockBind() throws Exception {
		JDBCEngine engine = new JDBCEngine();
		// The connection field is set directly to a named in-memory database, so no engine login
		// is needed.
		engine.m_Connection = DriverManager.getConnection("jdbc:hsqldb:mem:jdbcengine", "SA", "");
		engine.execStmt("CREATE TABLE due (d DATE)");
		// Row 0 of the bind set gives the parameter name, its date value and an int code in
		// columns 0 to 2.
		RecordSet bind = new RecordSet("sdl", 1);
		bind.setString(0, 0, "d");
		bind.setDate(0, 1, new GregorianCalendar(2024, Calendar.MARCH, 1).getTime());
		bind.setInt(0, 2, 9);
		RecordSet stmts = new RecordSet("s", 1);
		stmts.setString(0, 0, "INSERT INTO due VALUES (?)");
		RecordSet bindSets = new RecordSet("r", 1);
		bindSets.setRecordSet(0, 0, bind);
		// execStmts reads the statements from column 0 and the bind sets from column 1 of row 0.
		RecordSet recSet = new RecordSet("rr", 1);
		recSet.setRecordSet(0, 0, stmts);
		recSet.setRecordSet(0, 1, bindSets);
		engine.execStmts(recSet);
		ResultSet rs = engine.m_Connection.createStatement().executeQuery("SELECT d FROM due");
		assertTrue(rs.next());
		assertEquals(java.sql.Date.valueOf("2024-03-01"), rs.getDate(1));
	}

	@Test
	public void aFailedStatementClosesTheConnectionItDrops() throws Exception {
		JDBCEngine engine = new JDBCEngine();
		Connection conn = DriverManager.getConnection("jdbc:hsqldb:mem:jdbcfail", "SA", "");
		engine.m_Connection = conn;
		// The insert fails on the missing table; the engine must close the connection and clear
		// the field rather than keep a failed one.
		engine.execStmt("INSERT INTO missing VALUES (1)");
		assertNull(engine.m_Connection);
		assertTrue(conn.isClosed());
		// execStmts: the first statement fails to prepare
		conn = DriverManager.getConnection("jdbc:hsqldb:mem:jdbcfail", "SA", "");
		engine.m_Connection = conn;
		RecordSet stmts = new RecordSet("s", 1);
		stmts.setString(0, 0, "INSERT INTO missing VALUES (1)");
		RecordSet recSet = new RecordSet("rr", 1);
		recSet.setRecordSet(0, 0, stmts);
		recSet.setRecordSet(0, 1, new RecordSet("r", 1));
		engine.execStmts(recSet);
		assertNull(engine.m_Connection);
		assertTrue(conn.isClosed());
	}

	@Test
	public void theObjectFindersFieldListAndTheFilterEditorsNewFilter() {
		// tools.common.FindDBObjDlg.getQueryFields: the statement's fields from row 0 of an empty result
		SqlExec sqlExec = (SqlExec) session.createObj("Clarify.SqlExec");
		// where 1 > 2 returns no rows, so the field names must come from row 0 of the empty
		// result; the value at (0, 2) is type_id, the second name in the select list, without the
		// surrounding spaces.
		sqlExec.execute("SELECT    type_name , type_id, comments FROM      adp_tbl_name_map where 1 > 2");
		assertEquals(3, sqlExec.getFieldCount());
		assertEquals("type_id", sqlExec.getValue(0, 2));
		assertEquals(0, sqlExec.getRowCount());
		sqlExec.release();
		// tools.xfilter.EditXFilterDlg.loadData for a new filter
		ExtendedFilter xFilter = (ExtendedFilter) session.createFormContext().createBO("com.dalvatec.cbo.ExtendedFilter");
		xFilter.setAllFilterFields(true);
		assertTrue(xFilter.getAllFilterFields());
		xFilter.getFilterSpecs().setUserFilterMode(FilterSpecs.cboUserFilterDisable);
		assertNotNull(xFilter.getFilterFields());
	}
}
