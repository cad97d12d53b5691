/*
 * Converts an array of Node objects that refer to each other into a proxy and back. The first node
 * points at itself and the second at the first, and the array returned must keep those links as
 * the same objects, not as equal copies.
 */
package com.dalvatec.xvobase;

import static org.junit.Assert.*;

import java.util.HashMap;

import org.junit.Test;

public class ProxyValueObjectTest {
	/** A value object of a class configured for field conversion ("X"), whose field can point back at itself. */
	public static class Node {
		String name;
		Node next;
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public Node getNext() { return next; }
		public void setNext(Node next) { this.next = next; }
	}

	@Test
	public void anArrayOfConvertedObjectsThatReferToThemselvesComesBackWhole() throws Exception {
		Node first = new Node();
		first.setName("first");
		first.setNext(first);
		Node second = new Node();
		second.setName("second");
		second.setNext(first);
		String[] prefixes = { "X" + Node.class.getName() };
		// Each direction gets its own empty map.
		Object proxy = ProxyValueObject.fromUnsafeValueToProxy(new Node[] { first, second }, prefixes, new HashMap());
		Node[] back = (Node[]) ProxyValueObject.fromProxyToValue(proxy, new HashMap());
		assertEquals("first", back[0].getName());
		// assertSame, not assertEquals: the self-reference must come back as the very same object.
		assertSame(back[0], back[0].getNext());
		assertEquals("second", back[1].getName());
		assertSame(back[0], back[1].getNext());
	}
}
