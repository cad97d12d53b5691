package com.dalvatec.lpoms;

import static org.junit.Assert.*;

import java.math.BigDecimal;

import org.junit.Test;

public class LPomsDataTest {
	@Test
	public void flexDecimalsReadBackAsWritten() {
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
	public void stringIdsOfEachSubsystemMapBackToTheirDatabaseId() {
		int[] nClfyStrId = new int[1], nFirst = new int[1], nLast = new int[1];
		// pgc, ztm and job blocks
		for (int nDbStrId : new int[] {26305, 26505, 26705}) {
			UtlMisc.mapDbStrId2ClfyStrId(nDbStrId, nClfyStrId, nFirst, nLast);
			assertEquals(nDbStrId, UtlMisc.mapClfyStrId2DbStrId(nClfyStrId[0], new int[1], new int[1]));
		}
	}

	@Test
	public void equalObjIdsReadSeparatelyAreNoConflict() {
		SchemaStatus user = new SchemaStatus();
		SchemaStatus base = new SchemaStatus();
		user.setObjId(new String("268435457"));
		base.setObjId(new String("268435457"));
		assertFalse(user.bChangeObjId(base));
		base.setObjId("268435458");
		assertTrue(user.bChangeObjId(base));
	}

	@Test
	public void sortColumnIsCountedPastNestedCalls() {
		String[] sel = {"T1.title, nvl(max(T1.rank), 0), T1.objid"};
		assertEquals("3 DESC", new SortFilter().processSort("objid desc", sel, "T1.", new CboResultSet(), 0, 1));
	}
}
