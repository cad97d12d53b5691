/*
 * Checks that ObjNavList, with room for three entries, keeps the first entry behind a newly opened
 * object when it is opened after going back to the start of a full history.
 */
package com.dalvatec.tools.custcenter;

import static org.junit.Assert.*;

import org.junit.Test;

public class ObjNavListTest {
	@Test
	public void openingAnObjectFromTheFirstEntryOfAFullHistoryKeepsThatEntryBehindIt() {
		ObjNavList nav = new ObjNavList(3);
		nav.addObject("a.jsp");
		nav.addObject("b.jsp");
		nav.addObject("c.jsp");
		assertEquals("b.jsp", nav.back());
		assertEquals("a.jsp", nav.back());
		// Opening d while a is current drops b and c, which were ahead of a, and keeps a behind d.
		nav.addObject("d.jsp");
		assertEquals("d.jsp", nav.getCurrentObject());
		assertEquals("a.jsp", nav.back());
		assertNull(nav.back());
	}
}
