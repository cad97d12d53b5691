/*
 * Runs XvoGen and SvcParamGen in child JVMs from the project directory and checks their output and
 * logs, then drives XvoDbGen in this JVM on tables built by hand. The tools write log files into
 * the working directory, so runInRoot appends each matching log to the output and deletes it. The
 * third test reaches the private source directory field and generation method by reflection. It
 * builds a table with typed, choice and foreign key fields plus two indexes, and a view, then
 * compiles what the templates produce.
 */
package com.dalvatec.igb.tools;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.dalvatec.cbo.DdField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * XvoGen and SvcParamGen log in through the engine stand-in, from the project root. The stand-in
 * holds no data dictionary, so the tables reach XvoGen's templates directly, built as
 * XvoDbMetadata.getTableAtIdx builds them.
 */
public class XvoGenTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String runInRoot(String mainClass, String logPrefix, String... args) throws Exception {
		File root = new File(System.getProperty("user.dir"));
		String out = ToolRun.run(root, mainClass, args);
		// Matching logs are read into the returned text and deleted, so runs leave no logs in the
		// project root. For example, the prefix XvoGen. matches XvoGen.log.
		for (File log : root.listFiles((d, n) -> n.startsWith(logPrefix) && n.endsWith(".log"))) {
			out += ToolRun.read(log);
			log.delete();
		}
		return out;
	}

	@Test
	public void xvoGenLogsInAndReadsTheDataDictionary() throws Exception {
		String out = runInRoot("com.dalvatec.igb.tools.XvoGen", "XvoGen.",
				"-user", "sa", "-password", "sa", "-o", tmp.getRoot().getPath());
		assertTrue(out, out.contains("Login successful."));
		// The engine stand-in serves no data dictionary object, so the run ends there.
		assertTrue(out, out.contains("CboError") && out.contains("XvoDbMetadata.init"));
	}

	@Test
	public void svcParamGenFindsNoServicesInAnEmptyDatabase() throws Exception {
		String out = runInRoot("com.dalvatec.igb.tools.SvcParamGen", "SvcParamGen",
				"-user", "sa", "-password", "sa", "-o", tmp.getRoot().getPath());
		assertTrue(out, out.contains("SvcParamGen generation complete. 0 source files created."));
		assertTrue(out, out.contains("Logging out..."));
	}

	@Test
	public void tablesAndViewsGiveValueObjectsAndLookupsThatCompile() throws Exception {
		XvoDbGen gen = new XvoDbGen();
		// The Velocity engine is set up before init, with its log in the temporary folder instead
		// of the project root.
		assertTrue(IGToolsUtil.initVelocityEngine(new File(tmp.getRoot(), "XvoGen.log").getPath()));
		assertTrue(gen.init("XvoGen", false));
		// The private source directory is pointed at the temporary folder, so the generated files
		// land there.
		Field dir = XvoDbGen.class.getDeclaredField("m_strSourceDir");
		dir.setAccessible(true);
		dir.set(gen, tmp.getRoot().getPath());
		Method source = XvoDbGen.class.getDeclaredMethod("generateXvoSource", XvoDbTable.class);
		source.setAccessible(true);

		XvoDbTable table = table("widget", "Widget", false);
		XvoDbField name = field(table, "name", "Name", DdField.boDBChar, 30);
		field(table, "units", "Units", DdField.boDBInt, 0);
		field(table, "price", "Price", DdField.boDBCurrency, 0);
		field(table, "ordered", "Ordered", DdField.boDBDatetime, 0);
		XvoDbField status = new XvoDbField();
		// A choice field that is also a foreign key; the Vo must expose it through a
		// ClfyChoiceData getter.
		status.setChoiceInfo("status", "Status", status.flagChoiceField | status.flagForeignKey);
		table.addField(status);
		XvoDbField owner = new XvoDbField();
		owner.setName("widget", "widget2user");
		owner.setUFFieldName("Widget2user");
		// A read-only foreign key, so the Vo must have no setWidget2user setter, as checked below.
		owner.setClfyObjidDataType(owner.flagForeignKey);
		owner.setIsReadOnlyForeignKey(true);
		table.addField(owner);
		table.setHasFlexData(true);
		table.setHasExternId(true);
		table.addIndex(index(table, "name_index", "Name", true, name));
		// A non-lookup index that still yields WidgetLookupByUnits. Its field is added to a
		// throwaway table, so widget does not gain a second units field.
		table.addIndex(index(table, "by_units", "Units", false, field(new XvoDbTable(), "units", "Units", DdField.boDBInt, 0)));
		XvoDbTable view = table("widget_view", "WidgetView", true);
		field(view, "name", "Name", DdField.boDBChar, 30);

		// generateXvoSource returns a Boolean success flag for each table or view.
		assertTrue((Boolean) source.invoke(gen, table));
		assertTrue((Boolean) source.invoke(gen, view));
		File xvo = new File(tmp.getRoot(), "com/dalvatec/xvo");
		for (String f : new String[] { "WidgetVo", "WidgetLookupByName", "WidgetLookupByUnits", "WidgetViewVo" })
			assertTrue(f, new File(xvo, f + ".java").isFile());
		String vo = ToolRun.read(new File(xvo, "WidgetVo.java"));
		assertTrue(vo, vo.contains("public ClfyChoiceData getStatus()") && !vo.contains("setWidget2user"));
		ToolRun.compile(tmp.getRoot());
	}

	/** A table with its objid key field, as XvoDbMetadata.getTableAtIdx makes it. */
	private static XvoDbTable table(String name, String ufName, boolean bView) {
		XvoDbTable table = new XvoDbTable();
		table.setDbObjectName(name);
		table.setUFTableName(ufName);
		table.setIsView(bView);
		// Every table gets an objid key field with data type flag 0, added both as a field and as
		// the key field name.
		XvoDbField key = new XvoDbField();
		key.setName(name, "objid");
		key.setUFFieldName("Objid");
		key.setClfyObjidDataType(0);
		table.setKeyFieldName("objid", "Objid");
		table.addField(key);
		return table;
	}

	private static XvoDbField field(XvoDbTable table, String name, String ufName, int type, int length) {
		XvoDbField field = new XvoDbField();
		field.setName(table.getDbObjectName(), name);
		field.setUFFieldName(ufName);
		// setBoDbType reports whether the type and length are accepted; false fails the test at
		// once.
		assertTrue(field.setBoDbType(type, length));
		table.addField(field);
		return field;
	}

	private static XvoDbIndex index(XvoDbTable table, String name, String ufName, boolean bIndex, XvoDbField field) {
		XvoDbIndex index = new XvoDbIndex();
		// bIndex marks the index as a lookup index.
		index.setIsIndexLookup(bIndex);
		index.setName(name, table.getDbObjectName());
		index.setUFName(ufName, table.getUFTableName(), table.getDbObjectName());
		index.addField(field);
		return index;
	}
}
