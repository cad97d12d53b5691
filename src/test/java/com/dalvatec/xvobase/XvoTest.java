/*
 * Covers two Xvo behaviours. Flex attributes loaded with the false flag start clean, a later write
 * marks its field dirty, and copyData keeps both attributes. Clearing a query spec after its query
 * must also drop the result set of a child spec.
 */
package com.dalvatec.xvobase;

import static org.junit.Assert.*;

import com.dalvatec.xvo.CaseVo;

import org.junit.Test;

public class XvoTest {
	@Test
	public void flexAttributesLoadedFromTheDatabaseAreCleanAndCopiedWithTheirNames() {
		Xvo vo = new CaseVo();
		// as XvoHelper.bo2Xvo loads them
		vo.internalSetFlexAttributes(new ClfyFlexAttr[] { new ClfyFlexAttr("x_color", "red"), new ClfyFlexAttr("x_size", 3) }, false);
		assertFalse(vo.checkFieldDirty("x_color"));
		// Writing x_size replaces the loaded attribute instead of adding one, which is why the
		// copy still holds 2.
		vo.writeFlexAttributes(new ClfyFlexAttr[] { new ClfyFlexAttr("x_size", 4) });
		assertTrue(vo.checkFieldDirty("x_size"));

		Xvo copy = (Xvo) vo.copyData();
		assertEquals(2, copy.readFlexAttributes().length);
		// The upper-case name still finds "x_size", and the int 4 written above reads back as the
		// text "4".
		assertEquals("4", copy.readFlexAttribute("X_SIZE").getAttributeValue());
	}

	@Test
	public void clearingASpecAfterItsQueryDropsTheResultsOfItsChildSpecs() {
		SimpleQuerySpec spec = new SimpleQuerySpec("case");
		RelatedQuerySpec contacts = new RelatedQuerySpec("case_reporter2contact");
		spec.addChildQuerySpec("contacts", contacts);
		contacts.putInternalResultSet(new CaseVo());
		// as FormContext.query does when it ends
		XvoHelper.clear_(spec);
		assertNull(contacts.getInternalResultSet());
	}
}
