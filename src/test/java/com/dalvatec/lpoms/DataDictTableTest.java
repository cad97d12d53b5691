/*
 * Checks data dictionary classes and a few neighbours in memory, with no database: DataDictTable
 * lookups, flags and cloning, serialisation of a table, an index and an auth domain, unsigned
 * sorting in CboResultSet, master time zone parsing in Clock, select building in DBDataPathRead,
 * path modifiers and table name conversion. Serialised objects go to one ObjectOutputStream and
 * are read back in the same order into fresh instances. The index is rebuilt on the table read
 * just before it.
 */
package com.dalvatec.lpoms;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class DataDictTableTest {
	/**
	 * Builds a field from a physical name, a logical name and an id; every other constructor
	 * argument is fixed, so tests vary only the naming and the id.
	 */
	private static DataDictField field(String physical, String logical, int id) {
		return new DataDictField(physical, logical, 1, 0, 0, 0, 0, 0, 0, -1, id, null, null, null);
	}

	@Test
	public void fieldsAreFoundByIdAndByEitherNameIgnoringCase() {
		DataDictTable table = new DataDictTable("contact", "", "", Integer.valueOf(45), Integer.valueOf(0));
		table.addField(field("x_first", "First_Name", 3));
		table.addBinaryField(field("photo", "photo", 9));
		// getFieldCount counts only fields added with addField, so the binary field leaves it at
		// 1.
		assertEquals(1, table.getFieldCount());
		// Lookups by id, logical name and physical name all return the same object, and names
		// match in any case: FIRST_NAME and X_First both reach the field x_first.
		assertSame(table.findField(3), table.findField("FIRST_NAME"));
		assertSame(table.findField(3), table.findField("X_First"));
		assertNotNull(table.findBinaryField("PHOTO"));
		// Binary fields stay out of the id and name maps.
		assertNull(table.findField(9));
		// The separation holds both ways: a regular field is not found among binary fields.
		assertNull(table.findBinaryField("x_first"));
	}

	@Test
	public void tableAndIndexWithStorageSqlReadBackIntoNewObjects() throws Exception {
		DataDictSqlString sql = new DataDictSqlString("store", 1, 0, 0, "", "TABLESPACE t1", "", "", "");
		DataDictTable table = new DataDictTable("contact", "", "", Integer.valueOf(45), Integer.valueOf(0), sql, null, null, Integer.valueOf(3));
		table.addField(field("x_first", "First_Name", 3));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		// The table is written first and the index after it, so readObject must take them in that
		// order.
		table.writeObject(out);
		new DataDictIndex(table, "contact_ind", 0, 1, "x_first", "", sql, 7).writeObject(out);
		out.close();
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		DataDictTable readTable = new DataDictTable();
		readTable.readObject(in);
		// The index is built on the read-back table, just as the write side built it on the
		// original.
		DataDictIndex readIndex = new DataDictIndex(readTable);
		readIndex.readObject(in);
		assertEquals("TABLESPACE t1", readTable.getPhysicalStorageSqlString().getGenericSql());
		assertNotNull(readTable.findField("First_Name"));
		assertEquals("TABLESPACE t1", readIndex.getPhysicalStorageSqlString().getGenericSql());
		assertEquals(7, readIndex.getSeqId());
	}

	@Test
	public void viewFlagClearsTableOnlyBits() {
		DataDictTable view = new DataDictTable("v", "", "", Integer.valueOf(1), Integer.valueOf(0x0F));
		assertTrue(view.isView());
		assertTrue(view.isTable());
		// Bits 0x01 and 0x08, both inside the 0x0F given to the constructor, read as clear on a
		// view, while isTable still holds.
		assertFalse(view.isFlagSet(0x01));
		assertFalse(view.isFlagSet(0x08));
	}

	@Test
	public void cloneCopiesAFieldWithALogicalNameOnce() {
		DataDictTable table = new DataDictTable("contact", "", "", Integer.valueOf(45), Integer.valueOf(0));
		table.addField(field("x_first", "First_Name", 3));
		// The field has different physical and logical names, yet the copy holds it once, not once
		// for each name.
		assertEquals(1, ((DataDictTable) table.clone()).getFieldCount());
	}

	@Test
	public void unsignedSortPutsHighBitValuesLast() {
		CboResultSet rows = new CboResultSet();
		// Sets up a set named r with the single column lVal; rows 0 and 1 are created by the
		// setValue calls.
		rows.removeAll("r", "lVal");
		rows.setValue(0, 0, Long.valueOf(-1));
		rows.setValue(1, 0, Long.valueOf(1));
		// Read as unsigned, -1 has all 64 bits set and is the largest value, so ascending order
		// puts 1 first and -1 last, the reverse of a signed sort.
		rows.sort(new int[] { CboResultSet.SORT_UNSIGNED }, 1, false);
		assertEquals(1L, ((Number) rows.getObject(0, 0)).longValue());
		assertEquals(-1L, ((Number) rows.getObject(1, 0)).longValue());
	}

	@Test
	public void masterZoneKeepsSignOfHalfHourOffsetAndWholeJavaIds() {
		Clock clock = new Clock();
		// A fractional hour keeps its sign: half an hour west gives -30 × 60 × 1000 = -1,800,000
		// ms, not zero and not positive.
		clock.setMasterTZ(null, "GMT-0.5");
		assertEquals(-30 * 60 * 1000, Clock.getMasterTZ().getRawOffset());
		// A region id is kept whole rather than read as an offset; getMasterTZ is static, so a
		// setting made through one Clock is read class-wide.
		clock.setMasterTZ(null, "America/Port-au-Prince");
		assertEquals("America/Port-au-Prince", Clock.getMasterTZ().getID());
	}

	@Test
	public void selectWithRelationsAndNoModifiersHasAPlainWhere() {
		CboResultSet path = new CboResultSet();
		// Both sets take their column layouts from DBDataPathRead's record definitions, and the
		// setValue indices below follow those layouts.
		path.removeAll("p", DBDataPathRead.g_pathRec);
		CboResultSet fields = new CboResultSet();
		fields.removeAll("f", DBDataPathRead.g_TgtFldRec);
		fields.setValue(0, DBDataPathRead.FLD_TGT_FLD_ALIAS, "T101.objid");
		path.setValue(0, DBDataPathRead.PATH_FLD_REC, fields);
		// A regular operation with no modifiers leaves the relation filter as the whole WHERE.
		path.setValue(0, DBDataPathRead.PATH_NO_OP, Integer.valueOf(DBDataPathRead.OP_REGULAR));
		path.setValue(0, DBDataPathRead.PATH_LAST_TOK, Integer.valueOf(DBDataPathRead.REL_ATT));
		path.setValue(0, DBDataPathRead.PATH_FROM, "table_case T100,table_contact T101");
		path.setValue(0, DBDataPathRead.PATH_REL_FILTER, "(T101.contact2case=T100.objid)");
		ArrayList selects = new ArrayList();
		new DBDataPathRead().constructSelectStmts(path, selects);
		// The select list comes from the field alias, FROM from PATH_FROM, and the relation filter
		// follows WHERE directly, with no space or AND added.
		assertEquals("SELECT T101.objid FROM table_case T100,table_contact T101 WHERE(T101.contact2case=T100.objid)",
				selects.get(0));
	}

	@Test
	public void expandedPathListsEachModifier() {
		DdAuthPath path = new DdAuthPath("1", "case2contact:contact", "c", null);
		// The modifiers come back in the order they were given.
		path.setBasePathAndModifiers("case2contact", new ArrayList(Arrays.asList("status=1", "rank=2")));
		assertEquals(Arrays.asList("status=1", "rank=2"), path.getModifierArray());
	}

	@Test
	public void upperFirstNameOfAKnownTableDropsUnderscores() {
		DdDataDictCompnt tables = new DdDataDictCompnt(1);
		tables.addTable(new DataDictTable("case_note", "", "", Integer.valueOf(5), Integer.valueOf(0)));
		DataDictionary dict = new DataDictionary();
		dict.setComponent(tables);
		// The lookup trims spaces and ignores case, then capitalises each part between underscores
		// and joins them, so Case_Note becomes CaseNote.
		assertEquals("CaseNote", dict.getUFTableName(" Case_Note "));
	}

	@Test
	public void authDomainReadBackKeepsPathOrderAndNeedsExpansion() throws Exception {
		DdAuthDomain domain = new DdAuthDomain(1, "7", "site", "", "", "", "", "case", "", 0);
		// Objids 3, 1 and 2 are added out of numeric order, so keeping insertion order can be told
		// apart from sorting by objid.
		for (String objid : new String[] { "3", "1", "2" })
			domain.addAuthPath(new DdAuthPath(objid, "case2site:site", "p" + objid, domain));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		domain.writeObject(out);
		out.close();
		DdAuthDomain read = new DdAuthDomain();
		read.readObject(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		// Index 0 holds p3 and index 2 holds p2: insertion order, not objid order.
		assertEquals("p3", read.getAuthPath(0).getAlias());
		assertEquals("p2", read.getAuthPath(2).getAlias());
		assertTrue(read.getAuthPath(0).isExpansionRequired());
	}
}
