/*
 * Checks lower-layer behaviour in memory: flex decimal strings, user choice lookup on an empty
 * cache, the number-scheme hit ratio read through LPomsMBean, real config items in UsrContext,
 * database and subsystem string id mapping, objid comparison in SchemaStatus, SortFilter's Oracle
 * IN-list splitting and sort column numbering, and null binding on DB2. The bind test swaps the
 * JDBC statement for a dynamic proxy that records the arguments of each call.
 */
package com.dalvatec.lpoms;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LPomsDataTest {
	@Test
	public void flexDecimalsReadBackAsWritten() {
		// Four-digit scales with either sign must survive the round trip; BigDecimal.equals also
		// compares scale, so 12.5000 must not come back as 12.5.
		for (String strVal : new String[] {"12.5000", "-1.2500"}) {
			BigDecimal dec = new BigDecimal(strVal);
			assertEquals(dec, UtlMisc.utlFlexStringToDecimal(UtlMisc.utlFlexDecimalToString(dec)));
		}
	}

	@Test
	public void missingUserChoiceListLookedUpWithAValueGivesNull() {
		DdUserChoiceListCompnt lists = new DdUserChoiceListCompnt(0);
		// Flag 1 reads only the empty cache, as a load that finds no list would leave it.
		assertNull(lists.findUserChoiceList(null, 1033, "Case Priority", "High", 1, 0));
	}

	@Test
	public void numberSchemeCacheHitRatioCountsEveryRequest() throws Exception {
		CboResultSet ids = new CboResultSet();
		ids.removeAll("ids", LPomsConsts.g_NewIdSet);
		// Three ids come from the cache; the fourth asks the server for more.
		for (int i = 0; i < 4; i++) {
			ids.setValue(i, 0, "case_id");
			ids.setValue(i, 5, Integer.valueOf(1));
			ids.setValue(i, 8, Integer.valueOf(i < 3 ? 0 : 5));
		}
		// fillIdSets runs the rows through the id cache, whose counters LPomsMBean reads back.
		new NumIdCacheTbl().fillIdSets(ids);
		// Three hits out of four requests give 3 / 4 = 75, reported as a whole-number percentage
		// string keyed by scheme name.
		assertEquals("75", new LPomsMBean().getAttribute("NumScheme.CacheHit.case_id"));
	}

	@Test
	public void realConfigItemKeepsItsFraction() {
		UsrContext ctx = new UsrContext();
		ctx.setLoginType(UsrContext.eLOGIN_USER_EMPLOYEE);
		CboResultSet[] recs = new CboResultSet[4];
		for (int i = 0; i < 4; i++) {
			recs[i] = new CboResultSet();
			// All four sets share one column layout; only the second and third get a row, each
			// holding a named item with a real value.
			recs[i].removeAll("r", "lObjid,sMod,sName,lType,lIValue,fFValue,sStrValue,lScope,sDesc");
		}
		recs[1].setValue(0, UsrContext.eCONFIG_NAME, "tax_rate");
		recs[1].setValue(0, UsrContext.eCONFIG_F_VALUE, Double.valueOf(2.75));
		recs[2].setValue(0, UsrContext.eCONFIG_NAME, "discount");
		recs[2].setValue(0, UsrContext.eCONFIG_F_VALUE, Double.valueOf(0.5));
		ctx.initFromDb(new ArrayList(Arrays.asList(recs)), true);
		// Real values come back as Float with their fractions, 2.75 and 0.5, not cut to 2 or 0;
		// both are exact in float, so equality holds.
		assertEquals(Float.valueOf(2.75f), ctx.getConfigValue("tax_rate.f_value"));
		assertEquals(Float.valueOf(0.5f), ctx.getConfigValue("discount.f_value"));
	}

	@Test
	public void stringIdsOfEachSubsystemMapBackToTheirDatabaseId() {
		int[] nClfyStrId = new int[1], nFirst = new int[1], nLast = new int[1];
		// pgc, ztm and job blocks
		for (int nDbStrId : new int[] {26305, 26505, 26705}) {
			UtlMisc.mapDbStrId2ClfyStrId(nDbStrId, nClfyStrId, nFirst, nLast);
			// Mapping forward and then back returns the starting id for each block; the reverse
			// call's two output arrays are discarded.
			assertEquals(nDbStrId, UtlMisc.mapClfyStrId2DbStrId(nClfyStrId[0], new int[1], new int[1]));
		}
	}

	@Test
	public void equalObjIdsReadSeparatelyAreNoConflict() {
		SchemaStatus user = new SchemaStatus();
		SchemaStatus base = new SchemaStatus();
		// new String makes distinct objects with equal text, so comparing by reference would
		// report a conflict where comparing by value does not.
		user.setObjId(new String("268435457"));
		base.setObjId(new String("268435457"));
		assertFalse(user.bChangeObjId(base));
		base.setObjId("268435458");
		// A different objid counts as a conflict.
		assertTrue(user.bChangeObjId(base));
	}

	@Test
	public void longOracleInListStaysWithinItsAndedCondition() {
		DataDictTable table = new DataDictTable("case", "", "", Integer.valueOf(0), Integer.valueOf(0));
		table.addField(new DataDictField("objid", "objid", 1, 0, 0, 0, 0, 0, 0, -1, 1, null, null, null));
		table.addField(new DataDictField("rank", "rank", 1, 0, 0, 0, 0, 0, 0, -1, 2, null, null, null));
		DdDataDictCompnt tables = new DdDataDictCompnt(1);
		tables.addTable(table);
		DataDictionary dict = new DataDictionary();
		dict.setComponent(tables);
		// An IN list of 1000 values, 0 through 999, placed after an ANDed condition.
		StringBuilder filter = new StringBuilder("rank = 5 AND objid IN (0");
		for (int i = 1; i < 1000; i++)
			filter.append(',').append(i);
		// Runs of whitespace are collapsed so the assertions can match the generated SQL as
		// single-spaced text.
		String sql = new SortFilter().processFilter(filter.append(")").toString(), "T1.", 0, dict, LPomsConsts.N_ORACLE)
				.replaceAll("\\s+", " ").trim();
		assertTrue(sql, sql.startsWith("T1.rank = 5 AND ( T1.objid IN ( 0 , 1 ,"));
		// The list becomes an OR of IN lists, the first ending at 989 and the second holding 990
		// to 999, and the whole OR is bracketed so the AND still covers all of it.
		assertTrue(sql, sql.endsWith(", 989 ) OR T1.objid IN ( 990 , 991 , 992 , 993 , 994 , 995 , 996 , 997 , 998 , 999 ) )"));
	}

	@Test
	public void nullDateBindsNullOnUdb() throws Exception {
		LPoms lpoms = LPoms.getInstance();
		LPoms.DBConnInfo connInfo = lpoms.new DBConnInfo("", "", "", "", "", "");
		LPoms.DBConnType connType = lpoms.new DBConnType(LPomsConsts.N_DB2, "");
		// Connection details are empty strings; binding works only on the statement passed to
		// bindSqlStmt.
		UdbDbAccess access = new UdbDbAccess(new LPomsSvc(0, connType, connInfo, lpoms.new DBConfigInfo(), false, "sa", ""), connType, connInfo);
		CboResultSet binds = new CboResultSet();
		binds.removeAll("BV", LPomsConsts.g_BindVarDef);
		// Only the type column is set, to 9; no value is given, so this bind variable is null.
		binds.setValue(0, LPomsConsts.COL_BV_BODBTYPE, Integer.valueOf(9));
		access.startBatch(new ArrayList(), new ArrayList(Arrays.asList(binds)), null);
		List<Object[]> calls = new ArrayList<>();
		// The proxy records the arguments of every call made on the statement and returns null.
		PreparedStatement stmt = (PreparedStatement) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {PreparedStatement.class}, (proxy, method, args) -> {
					calls.add(args);
					return null;
				});
		assertEquals(1, access.bindSqlStmt(0, stmt, false, null, 0, new StringBuffer()));
		// The first recorded call takes exactly parameter index 1 and a null value.
		assertArrayEquals(new Object[] {1, null}, calls.get(0));
	}

	@Test
	public void sortColumnIsCountedPastNestedCalls() {
		String[] sel = {"T1.title, nvl(max(T1.rank), 0), T1.objid"};
		// Only top-level commas split columns, so nvl(max(T1.rank), 0) counts as one column and
		// objid is the third, giving 3 DESC.
		assertEquals("3 DESC", new SortFilter().processSort("objid desc", sel, "T1.", new CboResultSet(), 0, 1));
	}
}
