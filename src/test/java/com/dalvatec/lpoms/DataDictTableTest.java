package com.dalvatec.lpoms;

import static org.junit.Assert.*;

import org.junit.Test;

public class DataDictTableTest {
	private static DataDictField field(String physical, String logical, int id) {
		return new DataDictField(physical, logical, 1, 0, 0, 0, 0, 0, 0, -1, id, null, null, null);
	}

	@Test
	public void fieldsAreFoundByIdAndByEitherNameIgnoringCase() {
		DataDictTable table = new DataDictTable("contact", "", "", Integer.valueOf(45), Integer.valueOf(0));
		table.addField(field("x_first", "First_Name", 3));
		table.addBinaryField(field("photo", "photo", 9));
		assertEquals(1, table.getFieldCount());
		assertSame(table.findField(3), table.findField("FIRST_NAME"));
		assertSame(table.findField(3), table.findField("X_First"));
		assertNotNull(table.findBinaryField("PHOTO"));
		// Binary fields stay out of the id and name maps.
		assertNull(table.findField(9));
		assertNull(table.findBinaryField("x_first"));
	}

	@Test
	public void viewFlagClearsTableOnlyBits() {
		DataDictTable view = new DataDictTable("v", "", "", Integer.valueOf(1), Integer.valueOf(0x0F));
		assertTrue(view.isView());
		assertTrue(view.isTable());
		assertFalse(view.isFlagSet(0x01));
		assertFalse(view.isFlagSet(0x08));
	}
}
