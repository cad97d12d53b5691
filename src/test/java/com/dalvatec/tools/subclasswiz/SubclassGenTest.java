/*
 * Drives the subclass wizard's generators without their pages and checks what they write. generate
 * points the shared CustUtil output paths at a fresh temporary directory, fills the operations
 * document from the install directory as the pages would, and initializes the generator with the
 * template spec. Each test then runs the generator's do-all steps itself and checks that the
 * source compiles, loads and stays editable, or that the class map gains or lacks its entry.
 * CustUtil's output paths and default package are static, so every value a test reads from them
 * comes from its own last call to generate.
 */
package com.dalvatec.tools.subclasswiz;

import static org.junit.Assert.*;

import com.dalvatec.tools.common.ConfigParams;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.custcenter.CustHelper;
import com.dalvatec.tools.subclasswiz.engine.BeanGenWizBase;
import com.dalvatec.tools.subclasswiz.engine.SaveBeanGenWizard;
import com.dalvatec.tools.subclasswiz.engine.SubclassMainEngine;
import com.dalvatec.tools.subclasswiz.engine.XBeanGenWizard;
import com.dalvatec.tools.subclasswiz.ui.SubClassWizardBase;

import java.io.File;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.junit.Test;

public class SubclassGenTest {
	/**
	 * Fills the shipped operations document as the wizard and its pages do (class info, then one
	 * copy of each named operation with its texts) and hands it to the generator with the shipped
	 * template spec; returns the subclass source file.
	 */
	static File generate(BeanGenWizBase gen, String opnsXml, String bean, String base, String sub,
			String[][] opns) throws Exception {
		// The returned instance is not kept; the call is made only for its effect, ahead of every
		// CustUtil path used below.
		ConfigParams.getInstance();
		// A new directory per call keeps one test's generated sources and classes apart from
		// another's; the static paths set here stay in force after generate returns, which the
		// class-map tests rely on.
		File dir = Files.createTempDirectory("subclass").toFile();
		CustUtil.OUTPUT_DIR = dir + "/src";
		CustUtil.CLASSES_OUTPUT_DIR = dir + "/classes";
		String xmlDir = CustUtil.CLARIFY_INSTALL_DIR + "/SubClassWizard/XML/";
		Document doc = SubClassWizardBase.loadXML(xmlDir + opnsXml);
		// The document's source directory must match OUTPUT_DIR, or the generator would write
		// outside the temporary tree that the returned path points into.
		doc.getRootElement().getChild("sourcedir").setText(CustUtil.OUTPUT_DIR);
		Element info = doc.getRootElement().getChild(bean).getChild("classinfo");
		info.getChild("customerpackage").setText("com.customer");
		info.getChild("subclassbeanname").setText(sub);
		// Splits the qualified base name at its last dot:
		// "com.dalvatec.isupport.kcase.savebean.CaseCreateSaveSB" gives the class
		// "CaseCreateSaveSB" and the package "com.dalvatec.isupport.kcase.savebean"; a name with
		// no dot makes substring(0, -1) throw.
		info.getChild("bean2subclass").setText(base.substring(base.lastIndexOf('.') + 1));
		info.getChild("basebeanpackage").setText(base.substring(0, base.lastIndexOf('.')));
		Element operations = doc.getRootElement().getChild(bean).getChild("operations");
		// The shipped operations are copied aside as templates and then removed, so the document
		// ends up holding only the requested operations, in the order of opns.
		List templates = (List) operations.getChildren().stream().map(e -> ((Element) e).clone())
				.collect(java.util.stream.Collectors.toList());
		operations.getChildren().clear();
		// Every template whose type matches opn[0] is cloned again, so the same type can be
		// requested twice; the remaining entries are child-name and text pairs, such as
		// addbasebeanpkg=yes and add2ClassMap=no for NEW_CLASS, and an odd count overruns the
		// array.
		for (String[] opn : opns)
			for (Object o : templates)
				if (((Element) o).getAttributeValue("type").equals(opn[0])) {
					Element e = (Element) ((Element) o).clone();
					for (int i = 1; i < opn.length; i += 2)
						e.getChild(opn[i]).setText(opn[i + 1]);
					operations.addContent(e);
				}
		// Nothing here calls a do-all step; each test runs those itself after init.
		gen.init(SubClassWizardBase.loadXML(xmlDir + "TemplatesSpec.xml"), doc);
		// The path follows the customer package set above; the file is only expected there and
		// need not exist yet.
		return new File(CustUtil.OUTPUT_DIR + "/com/customer/" + sub + ".java");
	}

	/**
	 * A newclass operation that adds the base bean's package and asks for no class-map entry.
	 */
	static final String[] NEW_CLASS = { "newclass", "addbasebeanpkg", "yes", "add2ClassMap", "no" };

	@Test
	public void saveBeanWizardGeneratesAnEditableSubclassThatCompiles() throws Exception {
		SaveBeanGenWizard gen = new SaveBeanGenWizard();
		File src = generate(gen, "SBOpnsDTD.xml", "savebean", "com.dalvatec.isupport.kcase.savebean.CaseCreateSaveSB",
				"MyCaseSB", new String[][] { NEW_CLASS });
		gen.doAllNewClassSB();
		assertTrue(new String(Files.readAllBytes(src.toPath())).contains("public class MyCaseSB extends CaseCreateSaveSB"));
		assertTrue(CustUtil.compile(src.getPath(), null));
		// The compiled subclass is a save bean carrying every marker the wizard edits it by.
		assertTrue(SubClassWizardBase.canEditSubClass("com.customer.MyCaseSB"));
	}

	@Test
	public void xbeanWizardAddsAPropertyAtTheMarkersOfItsNewSubclass() throws Exception {
		XBeanGenWizard gen = new XBeanGenWizard();
		File src = generate(gen, "XBOpnsDTD.xml", "xbean", "com.dalvatec.igwadmin.bap.savebean.ActionChangeStatusSaveXB",
				"MyStatusXB", new String[][] { NEW_CLASS, { "addproperty", "propertyname", "Reason",
						"propertytype", "String", "propmembername", "m_strReason", "requiredfield", "no" } });
		// The class must be generated before the property step, since the property goes in at
		// markers of that new class.
		gen.doAllNewClassXB();
		gen.doAllAddProperty();
		assertTrue(CustUtil.compile(src.getPath(), null));
		Class cls = CustUtil.getClass("com.customer.MyStatusXB");
		// newInstance needs the generated class to have an accessible no-argument constructor.
		Object bean = cls.newInstance();
		// The property name "Reason" is expected to yield the accessor pair setReason and
		// getReason.
		cls.getMethod("setReason", String.class).invoke(bean, "late");
		assertEquals("late", cls.getMethod("getReason").invoke(bean));
		assertTrue(SubClassWizardBase.canEditSubClass("com.customer.MyStatusXB"));
	}

	@Test
	public void newSubclassIsEnteredInTheClassMapTheWizardWrites() throws Exception {
		SaveBeanGenWizard gen = new SaveBeanGenWizard();
		generate(gen, "SBOpnsDTD.xml", "savebean", "com.dalvatec.isupport.kcase.savebean.CaseCreateSaveSB", "MapCaseSB",
				new String[][] { { "newclass", "addbasebeanpkg", "yes", "add2ClassMap", "yes" } });
		// As the wizard's last page does first: Config.java from the spec's classmap template.
		CustUtil.DEFAULT_PKG_NAME = "com.customer";
		File config = new File(CustUtil.OUTPUT_DIR + "/com/customer/Config.java");
		config.getParentFile().mkdirs();
		SubclassMainEngine eng = new SubclassMainEngine();
		Document spec = SubClassWizardBase.loadXML(CustUtil.CLARIFY_INSTALL_DIR + "/SubClassWizard/XML/TemplatesSpec.xml");
		// No operations document is passed: this engine is used only to merge the spec's classmap
		// template.
		eng.init(spec, null);
		eng.putInContext("packagename", "com.customer");
		OutputStreamWriter writer = CustUtil.openFile4Write(config, true);
		assertTrue(eng.processTemplateNMerge(spec.getRootElement().getChildTextTrim("classmap"), writer));
		writer.close();
		// Config.java must already exist here, holding the merged template, for the generator to
		// add the new entry to it.
		gen.doAllNewClassSB();
		// The cache is filled only after the generator has run, so it can see the new entry.
		CustHelper.cacheMappedClassNames();
		assertEquals("com.customer.MapCaseSB",
				CustHelper.getMappedClassName("com.dalvatec.isupport.kcase.savebean.CaseCreateSaveSB"));
		// The class map compiles and hands the entry to cbo.ClassMap through getClassMapTable.
		assertTrue(CustUtil.compile(config.getPath(), null));
		Class cls = CustUtil.getClass("com.customer.Config");
		String[] table = (String[]) cls.getMethod("getClassMapTable").invoke(cls.newInstance());
		// The entry is expected at index 1, as the base class name, a semicolon, then the subclass
		// name.
		assertEquals("com.dalvatec.isupport.kcase.savebean.CaseCreateSaveSB;com.customer.MapCaseSB", table[1]);
	}

	@Test
	public void subclassThatCannotBeWrittenIsNotEnteredInTheClassMap() throws Exception {
		SaveBeanGenWizard gen = new SaveBeanGenWizard();
		File src = generate(gen, "SBOpnsDTD.xml", "savebean", "com.dalvatec.isupport.kcase.savebean.CaseCreateSaveSB",
				"LostCaseSB", new String[][] { { "newclass", "addbasebeanpkg", "yes", "add2ClassMap", "yes" } });
		CustUtil.DEFAULT_PKG_NAME = "com.customer";
		File config = new File(CustUtil.OUTPUT_DIR + "/com/customer/Config.java");
		// mkdirs also creates com/customer, which the write of Config.java on the next line needs.
		src.mkdirs(); // a directory where the source file goes: opening it for writing fails
		Files.write(config.toPath(), (BeanGenWizBase.CONFIG_MARKER + "\n").getBytes());
		gen.doAllNewClassSB();
		assertFalse(new String(Files.readAllBytes(config.toPath())).contains("LostCaseSB"));
	}
}
