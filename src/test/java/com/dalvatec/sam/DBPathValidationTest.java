package com.dalvatec.sam;

import static org.junit.Assert.*;

import org.junit.Test;

public class DBPathValidationTest {
	@Test
	public void nestedContextPathsAreRemovedWhereTheyStand() {
		// Two nested context paths, each in its own filter.
		assertEquals("case(objid=):case2site(objid=):name",
				DBPathValidation.removeNestedPaths("case(objid=$c:objid):case2site(objid=$s:objid):name"));
		// A '$' just after a quote is text of the literal, and the literal stays whole.
		assertEquals("case(title='$x:y'):name", DBPathValidation.removeNestedPaths("case(title='$x:y'):name"));
	}
}
