/*
 * Reads an XML page specification and the wizard config file wizard.xml from the install
 * directory. It fills one Velocity context from them and renders JSP, XML and Java files from the
 * templates that the config lists for each page type. process parses both documents and passes
 * each child of the spec root either to a node handler or into a scalar field such as the Java or
 * JSP root. The node handlers store lists under context keys prefixed with the page type. After
 * checkRequiredSpecData passes, doGeneratePages picks the page types to render from the keys
 * present, and createPageFiles resolves, writes and optionally compiles each output. Generated JSP
 * paths and compiled class names collect in two lists until updateJspCache or updateBeanCache
 * passes them to ClfyBrowserCache and clears them.
 */
package com.dalvatec.tools.newpagewzd.engine;

import com.dalvatec.tools.cache.ClfyBrowserCache;
import com.dalvatec.tools.common.ConfigParams;
import com.dalvatec.tools.common.CustTracer;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.CustVelocityLogger;
import com.dalvatec.tools.common.LogonFrame;
import com.dalvatec.tools.newpagewzd.CodeGenListener;
import com.dalvatec.tools.newpagewzd.NewPageWizard;
import com.dalvatec.tools.newpagewzd.NewPageWizardConst;
import com.dalvatec.tools.newpagewzd.RelatedObjectProperty;
import com.dalvatec.tools.resource.CustResourceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Spec values from the last process call stay in instance fields, so a reused engine keeps any
 * value the next spec does not overwrite. The Velocity engine is built once per instance and then
 * reused.
 */
public class NewPageMainEngine implements NewPageWizardConst {
    public NewPageMainEngine() {
        super();
    }

    /**
     * The listener gets progress messages, generated file names, the compile callback and the
     * final onFinish. It may stay null, because every direct use here checks for null first.
     */
    public void setCompileListener(CodeGenListener listener) {
        m_listener = listener;
    }

    /**
     * Controls compilation both of Java bean output in createPageFiles and of the custom VO in
     * doGeneratePages; the field starts as true.
     */
    public void setCompileJavaFile(boolean bCompile) {
        m_bCompile = bCompile;
    }

    /**
     * Uses the default template folder and always compiles, so it returns true only when the file
     * was written and the compile succeeded.
     */
    public boolean createJavaVO(String strPackageName, String strObjName, String strClsName,
                                String strJavaSource, Hashtable fields) {
        return createJavaVO(strPackageName, strObjName, strClsName, strJavaSource, fields, null, true);
    }

    /**
     * Renders java_vo.tmpl from the Templates folder, or from its templateDir subfolder when one
     * is given. Example: source "src", package "x.y", object "Case" and class "CaseAVo" give
     * src/x/y/case/CaseAVo.java on a '/' system, plus a vo folder after case when
     * IS_LOGIN_TO_CLFY_DB is set. The result is true only when compilation ran and succeeded, so
     * with bCompile false it returns false even after writing the file.
     */
    public boolean createJavaVO(String strPackageName, String strObjName, String strClsName,
                                String strJavaSource, Hashtable fields, String templateDir,boolean bCompile) {
        boolean ret = false;
        try {
            // Builds the shared engine on first use; later calls reuse it.
            initVelocity();
            String templateFile = "NewPageWizard" + SEPARATOR + "Templates" +
                    SEPARATOR
                    + "java_vo.tmpl";
            if (templateDir != null) {
                templateFile = "NewPageWizard" + SEPARATOR + "Templates" + SEPARATOR + templateDir + SEPARATOR + "java_vo.tmpl";
            }
            // Turns backslashes into '/', so the same relative name serves both the File check
            // below and the Velocity lookup against file.resource.loader.path.
            templateFile = templateFile.replace('\\', '/');
            File file = new File(CustUtil.CLARIFY_INSTALL_DIR + SEPARATOR +
                    templateFile);
            // When the template is absent, nothing is written and the method returns false without
            // any trace message.
            if (file.exists()) {
                CustTracer.trace("CustCompiler", "Generate Java VO source file");
                //Create source file
                String strJavapath = strJavaSource + SEPARATOR +
                        strPackageName.replace('.', SEPARATOR.charAt(0)) +
                        SEPARATOR
                        +
                        strObjName.toLowerCase();
                // When IS_LOGIN_TO_CLFY_DB is set, the VO source goes one folder deeper, into vo.
                if (CustUtil.IS_LOGIN_TO_CLFY_DB) {
                    strJavapath += SEPARATOR + "vo";
                }
                File path = new File(strJavapath);
                if (!path.exists()) {
                    path.mkdirs();
                }
                String fileName = strJavapath + SEPARATOR +
                        strClsName + ".java";
                // The template gets the package, the lowercased object name, the class name and
                // the fields table. As built by processCDOCdoFieldsNode, that table maps field
                // name to type text.
                VelocityContext context = new VelocityContext();
                context.put("package", strPackageName);
                context.put("objectname", strObjName.toLowerCase());
                context.put("class_name", strClsName);
                context.put("fields", fields);
                Template template = m_Velocity.getTemplate(templateFile);
                // The writer uses the platform default encoding. Closing it closes os too, and the
                // finally block still closes os when merge throws.
                OutputStream os = new FileOutputStream(fileName);
                OutputStreamWriter writer = null;
                try {
                    writer = new OutputStreamWriter(os);
                    template.merge(context, writer);
                    writer.flush();
                    writer.close();
                } finally {
                    os.close();
                }
                CustTracer.trace("CustCompiler", "Generate Java VO source file successfully");
                // This message is traced even when bCompile is false and no compile follows.
                CustTracer.trace("CustCompiler", "Compile Java VO source file");
                if (bCompile) {
                    ret = CustUtil.compile(fileName, null);
                }
            }
        } catch (Exception e) {
            CustTracer.trace("CustCompiler", "Error: Compile Java VO source file: " + e.toString());
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Main processing method
     *
     * @param pageSpecFile
     */
    public void process(String pageSpecFile) {
        // A null path returns at once, without the elapsed-time message or onFinish.
        if (pageSpecFile == null) {
            return;
        }

        // A missing spec file is reported in a dialog and the trace, and the method returns before
        // onFinish.
        if (!(new File(pageSpecFile).exists())) {
            JOptionPane.showMessageDialog(null, STR_ERR_PARSING + pageSpecFile +
                    "\n" + STR_FILE_NOT_EXIST + pageSpecFile,
                    "New Page Wizard",
                    JOptionPane.ERROR_MESSAGE);
            CustTracer.trace("CustCenter", STR_FILE_NOT_EXIST + pageSpecFile);
            return;
        }
        long t1 = System.currentTimeMillis();
        Document pageSpecDoc = null;
        SAXBuilder builder = null;
        try {
            // One builder, which loads the Xerces SAX parser by class name, parses both the config
            // and the spec.
            builder = new SAXBuilder(STR_XERCES_PARSER);
            // Parse config file
            File specFile = new File(CustUtil.CLARIFY_INSTALL_DIR +
                    STR_WIZARD_CFG);
            // The config is parsed again on every call and kept in m_configDoc for createPageFiles
            // and callCustomPreProcess. When parsing fails, the error is only traced, with no
            // dialog.
            m_configDoc = builder.build(specFile);
        } catch (Exception e) {
            CustTracer.trace("CustCenter", STR_ERR_PARSING + STR_WIZARD_CFG +
                    STR_ERR_CFG_MISSING + e.toString());
            e.printStackTrace();
            return;
        }
        try {
            pageSpecDoc = builder.build(new File(pageSpecFile));
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, STR_ERR_PARSING + pageSpecFile +
                    "\n" + e.toString(),
                    "New Page Wizard",
                    JOptionPane.ERROR_MESSAGE);
            CustTracer.trace("CustCenter", STR_ERR_PARSING + pageSpecFile + " " +
                    e.toString());
            return;
        }
        // Once both files are parsed, any exception ends in the single catch below, and the
        // elapsed-time message and onFinish still follow it.
        try {
            //Initlaize Velocity
            if (!initVelocity()) {
                return;
            }
            // Each call starts a fresh context. The CustUtil instance is put under "CustUtil" so
            // templates can call its methods.
            VelocityContext context = new VelocityContext();
            context.put("CompanyName", "Mellano");
                  CustUtil custUtil = new CustUtil();
                        context.put("CustUtil",custUtil);
            Element root = pageSpecDoc.getRootElement();
            ArrayList fldList = null;
            // Change template file root path
            Element appTemplateRootNode = root.getChild("template-root");
            // Text in template-root becomes a subfolder that createPageFiles tries first. For
            // example, "portal" makes it look for NewPageWizard/Templates/portal/<template> before
            // NewPageWizard/Templates/<template>.
            if ((appTemplateRootNode != null) &&
                    (appTemplateRootNode.getText().length() > 0)) {
                // STR_TEMP_ROOT is static, so a spec without a template-root resets it below.
                STR_TEMP_ROOT = appTemplateRootNode.getText() + SEPARATOR;
            } else {
                STR_TEMP_ROOT = SEPARATOR;
            }

            // The whole spec root is exposed to templates under "newpagespec".
            context.put(STR_ROOT_ELEMENT, root);
            // Children are handled in document order. The createpage, vieweditpage and listpage
            // handlers tag fields with m_mainobj as it stands when they run, so mainobj must come
            // before those nodes in the spec.
            int n = root.getChildren().size();
            for (int i = 0; i < n; i++) {
                Element e = (Element) root.getChildren().get(i);
                if (e.getName().equals("createpage")) {
                    processCreatePageNode(e, context);
                } else if (e.getName().equals("vieweditpage")) {
                    processEditViewPageNode(e, context);
                } else if (e.getName().equals("listpage")) {
                    processListPageNode(e, context);
                } else if (e.getName().equals("cdocdo")) {
                    processCDOCdoFieldsNode(e, context);
                } else {
                    // Every other child, known or not, is also copied into the context as trimmed
                    // text under its own tag name. This is how getBeanPackageDir later finds
                    // "package".
                    if (e.getName().equals("javaroot")) {
                        m_javaroot = e.getText().trim();
                    } else if (e.getName().equals("jsproot")) {
                        m_jsproot = e.getText().trim();
                    } else if (e.getName().equals("appname")) {
                        m_appname = e.getText().trim().toLowerCase();
                    } else if (e.getName().equals("package")) {
                        m_packagename = e.getText().trim();
                    } else if (e.getName().equals("java-vo")) {
                        m_javavo = e.getText().trim();
                    } else if (e.getName().equals("mainobj")) {
                        m_mainobj = e.getText().trim();

                        // capMainobj comes from CustUtil.getXvoName, the same call doGeneratePages
                        // uses to name the custom VO class.
                        String capMainObjName = CustUtil.getXvoName(m_mainobj);
                        context.put("capMainobj", capMainObjName);
                    } else if (e.getName().equals("name")) {
                        // lowerCaseName, the capitalized name lowercased, later names the Java
                        // folder in createPageFiles and getBeanPackageDir.
                        m_objName = e.getText().trim();
                        String capName = CustUtil.capitalize(m_objName);
                        context.put("capsName", capName);
                        context.put("lowerCaseName", capName.toLowerCase());
                    }
                    context.put(e.getName(), e.getText().trim());
                }
            }
            // Only null counts as missing, so an empty element such as <package/> passes with an
            // empty value.
            if (!checkRequiredSpecData()) {
                CustTracer.trace("CustCenter", STR_ERR_PAGESPEC);
                return;
            }
            // The order is fixed: the pre-process step, then generation from the filled context,
            // then the post-process step.
            callCustomPreProcess(pageSpecDoc, context);
            doGeneratePages(context);
            callCustomPostProcess(pageSpecDoc, context);
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, STR_ERR_PARSING + pageSpecFile + "\n" +
                    e.toString(), "New Page Wizard",
                    JOptionPane.ERROR_MESSAGE);
            CustTracer.trace("CustCenter", "ERROR:" + STR_ERR_PARSING + pageSpecFile);

        }
        long t2 = System.currentTimeMillis();
        message(STR_HTM_ELAPSTIME + (t2 - t1) + " ms");
        if (m_listener != null) {
            m_listener.onFinish(STR_DONE);
        }
    }

    /**
     * Initialize Velocity template engine
     */
    private boolean initVelocity() {
        // Returns true when the engine already exists or was just built and initialised, and false
        // when construction or init throws.
        boolean ret = false;
        try {
            if (m_Velocity == null) {
                m_Velocity = new VelocityEngine();
                // Without an install directory, the file loader keeps Velocity's default path.
                if (CustUtil.CLARIFY_INSTALL_DIR != null) {
                    m_Velocity.setProperty("file.resource.loader.path",
                            CustUtil.CLARIFY_INSTALL_DIR);
                }
                // Velocity logging is routed to CustVelocityLogger, and velocimacro.library is set
                // to an empty value before init.
                m_Velocity.setProperty("runtime.log.logsystem", CustVelocityLogger.getLogger());
                m_Velocity.setProperty("velocimacro.library", "");
                m_Velocity.init();
            }
            ret = true;
        } catch (Exception e) {
            CustTracer.trace("CustCenter", "" + e.toString());
        }

        return ret;
    }

    /**
     * Get element's attribute
     *
     * @param e
     * @param key
     *
     * @return the attribute value, or an empty string if the attribute is absent
     */
    private String getElementAttribute(Element e, String key) {
        // Never returns null: an absent attribute gives "". As a result, the null checks in the
        // callers always pass and absent attributes reach the context as empty strings.
        return (e.getAttribute(key) == null) ? "" :
               e.getAttribute(key).getValue();
    }


    /**
     * Process Create page related nodes
     *
     * @param e
     * @param context
     */
    private void processCreatePageNode(Element e, VelocityContext context) {

        // A create page is built with the same logic as a view/edit page; only the key prefix
        // "createpage" differs.
        String pageType = "createpage";
        processCreateOrEditPageNode(e, context, pageType);
    }

    /**
     * Every key this writes starts with pageType. Lists are stored only when they are non-empty,
     * so doGeneratePages and the templates can test a key for presence. If _mainobjfields is
     * absent, doGeneratePages skips that page type.
     */
    private void processCreateOrEditPageNode(Element e, VelocityContext context,
                                             String pageType) {
        //Main object
        Element elmMainObj = e.getChild("mainobject");
        // A missing mainobject element gives an empty list, which leaves _mainobjfields unset.
        ArrayList fldList = processFieldList(m_mainobj, elmMainObj);
        if (fldList.size() > 0) {
            context.put(pageType + "_mainobjfields", fldList);
        }

        //View info
        if (elmMainObj != null) {
            // Child tables are read only when the mainobject has a viewinfo child. The view name
            // itself comes from the mainobject's name attribute, not from viewinfo.
            Element elmViewInfo = elmMainObj.getChild("viewinfo");
            if (elmViewInfo != null) {
                //View Name
                String strViewName = getElementAttribute(elmMainObj, "name");
                if (strViewName != null) {
                    context.put(pageType + "_viewname", strViewName);
                }

                //Unique field
                String strUniqueField = getElementAttribute(elmViewInfo,
                        "uniquefield");
                if (strUniqueField != null) {
                    context.put(pageType + "_uniquefield", strUniqueField);
                    String strMainTableAlias = getElementAttribute(elmViewInfo,
                            "alias");
                    if (strMainTableAlias != null) {
                        context.put(pageType + "_maintablealias",
                                strMainTableAlias);
                    }
                }

                //Child tables
                List elmChildTables = elmViewInfo.getChildren("childtable");

                ArrayList childObjects = new ArrayList();
                for (int j = 0; j < elmChildTables.size(); j++) {
                    Element elmChildTable = (Element) elmChildTables.get(j);
                    String strUpdatable = getElementAttribute(elmChildTable,
                            "updatable");
                    String strChildObjName = getElementAttribute(elmChildTable,
                            "name");
                    String strChildObjAlias = getElementAttribute(elmChildTable,
                            "alias");
                    if ((strUpdatable != null) && strUpdatable.equals("true")) {
                        fldList = processFieldList(strChildObjName,
                                elmChildTable);
                        RelatedObjectProperty childObjPropery =
                                new RelatedObjectProperty(
                                        strChildObjName, null, fldList);
                        if (strChildObjAlias != null) {
                            childObjPropery.setAlias(strChildObjAlias);
                        }
                        childObjects.add(childObjPropery);
                    }
                }
                if (childObjects.size() > 0) {
                    context.put(pageType + "_childobjects", childObjects);
                }
            }
        }

        //Related objects
        List elmRelatedObjects = e.getChildren("relatedobject");
        ArrayList relatedObjects = new ArrayList();
        for (int j = 0; j < elmRelatedObjects.size(); j++) {
            Element elmRelatedObj = (Element) elmRelatedObjects.get(j);
            String strRelObjName = getElementAttribute(elmRelatedObj, "name");
            String strRelationName = getElementAttribute(elmRelatedObj,
                    "relation");
            String strLookupWBName = getElementAttribute(elmRelatedObj,
                    "lookupwb");
            String strXFilterName = getElementAttribute(elmRelatedObj,
                    "xfilter");
            String strListJspName = getElementAttribute(elmRelatedObj,
                    "listingjsp");
            fldList = processFieldList(strRelObjName, elmRelatedObj);
            RelatedObjectProperty relatedObjPropery = new RelatedObjectProperty(strRelObjName,
                    strRelationName,
                    fldList);
        	relatedObjPropery.setLookupWB(strLookupWBName);
            relatedObjPropery.setXFilter(strXFilterName);
            relatedObjPropery.setListJsp(strListJspName);
            if (fldList.size() > 0) {
                relatedObjects.add(relatedObjPropery);
            }
        }
        if (relatedObjects.size() > 0) {
            context.put(pageType + "_relatedobjects", relatedObjects);
        }

        
        //External objects
        List elmExtObjects = e.getChildren("externalobject");
        ArrayList extObjects = new ArrayList();
        for (int j = 0; j < elmExtObjects.size(); j++) {
            Element elmExtObj = (Element) elmExtObjects.get(j);
            String strExtName = getElementAttribute(elmExtObj, "name");
            String strRelationName = null;
            String strLookupWBName = null;
            String strXFilterName = null;
            String strListJspName = null;
            fldList = processFieldList(strExtName, elmExtObj);
            RelatedObjectProperty extObjPropery = new RelatedObjectProperty(strExtName,
                    strRelationName,
                    fldList);
            extObjPropery.setLookupWB(strLookupWBName);
            extObjPropery.setXFilter(strXFilterName);
            extObjPropery.setListJsp(strListJspName);
            if (fldList.size() > 0) {
            	extObjects.add(extObjPropery);
            }
        }
        if (extObjects.size() > 0) {
            context.put(pageType + "_externalobjects", extObjects);
        }

    }

    /**
     * Beyond the shared handling, view/edit pages also gather tabpage children into
     * vieweditpage_relatedobjects_in_tab, which doGeneratePages turns into extra list pages.
     */
    private void processEditViewPageNode(Element e, VelocityContext context) {
        String pageType = "vieweditpage";
        processCreateOrEditPageNode(e, context, pageType);
        List listTabs = e.getChildren("tabpage");
        // Tab pages are only processed when at least one is present
        if (listTabs != null && listTabs.size() > 0) {
        	processTabPageNodes(e, context, pageType);
        }

    }

    /**
     * Each field needs both a name and a type child; otherwise getChild returns null, getText
     * throws, and process reports the error. A repeated name keeps its last type.
     */
    private void processCDOCdoFieldsNode(Element e, VelocityContext context) {
        Hashtable fldList = new Hashtable();
        if (e == null) {
            return;
        }
        List fields = e.getChildren("field");
        for (int i = 0; i < fields.size(); i++) {
            Element ce = (Element) fields.get(i);
            String name = ce.getChild("name").getText();
            String type = ce.getChild("type").getText();
            fldList.put(name, type);
        }
        // A non-empty table switches the engine into custom VO mode, which only sets the flag to
        // true. An empty cdocdo node leaves the mode as it was.
        if (fldList.size() > 0) {
            m_bCDOCdoMode = true;
            m_CDOCdoFields = fldList;
            context.put("cdocdo_fields", fldList);
        }
    }

    /**
     * The listing page fields are tagged with m_mainobj, like the main object fields of create and
     * edit pages.
     */
    private void processListPageNode(Element e, VelocityContext context) {
        ArrayList fldList = processFieldList(m_mainobj, e);
        if (fldList.size() > 0) {
            context.put("listpage_fields", fldList);
        }
        String strXFilter = e.getAttributeValue("xfilter");
        if (strXFilter != null) {
            context.put("listingpage_xfilter", strXFilter);
        }
        String strExtObj = e.getAttributeValue("extobj");
        // Any extobj value, even "false", selects the external search list templates.
        if (strExtObj != null) {
            context.put("listingpage_ext_obj", "true");
        }
        
        // Extra single-select and multi-select lists are generated only when their attribute is
        // exactly "true".
        String strListType = e.getAttributeValue("singleselect");
        if (strListType != null && strListType.equals("true")) {
            context.put("generate_single_list", "true");
        }
        
        strListType = e.getAttributeValue("multiselect");
        if (strListType != null && strListType.equals("true")) {
            context.put("generate_multi_list", "true");
        }
       
        // Without the attribute, the listing unique field defaults to "objid".
        String strUniqueFld = e.getAttributeValue("listunqiuefield");
        if (strUniqueFld != null) {
        	context.put("listunqiuefield",strUniqueFld);
        } else {
        	context.put("listunqiuefield","objid");
        }
    }

    /**
     * The order is fixed: the custom VO, the create page, the view/edit page with its tab lists,
     * the listing page variants, then the test page. Each step after the VO runs only when its
     * context key is present.
     */
    private void doGeneratePages(VelocityContext context) {
        if (m_bCDOCdoMode) {
            message(STR_HTM_GEN + " Custom VO ");
            // The class name is getXvoName(mainobj) plus "AVo", and the template is read from
            // Templates/_cdocdo/java_vo.tmpl.
            String strClsName = CustUtil.getXvoName(m_mainobj) + "AVo";
            boolean retSuccess = createJavaVO(m_packagename,
                    m_mainobj, strClsName,
                    m_javaroot,
                    m_CDOCdoFields, STR_CDOCDO_TEMPALTE_DIR, m_bCompile);

            if (!retSuccess) {
                CustTracer.trace("CustCenter", STR_CUSTOMVO_FAILED);
            }
        }
        if (context.get("createpage_mainobjfields") != null) {
            createPageFiles("create", context);
        }

        if (context.get("vieweditpage_mainobjfields") != null) {
            createPageFiles("editview", context);
            // Each tab list reuses the "list" page type with listpage_fields swapped in, and its
            // output is named by the tab's listingjsp attribute. Afterwards the spec's own listing
            // fields are restored, or the key is removed, so the listing step below never renders
            // tab fields as the main list.
            ArrayList listSaved = (ArrayList) context.get(
                    "listpage_fields");
            Collection list = (Collection) context.get(
                    "vieweditpage_relatedobjects_in_tab");
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    RelatedObjectProperty relatedObjPropery = (RelatedObjectProperty) it.
                            next();
                    context.put("listpage_fields", relatedObjPropery.getFields());
                    context.put("listpage_type", "noselect");
                    context.put("is_list_in_tab", "true");
                    createPageFiles("list", context,
                            relatedObjPropery.getListJsp());
                    context.put("is_list_in_tab", "false");
                }
                if (listSaved != null) {
                    context.put("listpage_fields", listSaved);
                } else {
                    context.remove("listpage_fields");
                }
            }
        }

        // listpage_type is set before each variant: noselect for the main list, then singleselect
        // and multiselect for the extras. The context keeps the last value set.
        if (context.get("listpage_fields") != null) {
            context.put("listpage_type", "noselect");
            if (context.get("listingpage_ext_obj") != null) {
                createPageFiles("list_search_external", context);
                createPageFiles("list_search_external_test", context);
            } else {
                createPageFiles("list", context);
            }
            if (context.get("listingpage_xfilter") != null) {
                message(STR_MSG_USINGXFILTER);
                // The extended filter is passed to the listener as a pseudo file name of the form
                // "xfilter:/<name>".
                String link = "xfilter:/" +
                        context.get("listingpage_xfilter");
                if (m_listener != null) {
                    m_listener.onGenerateFile(link);
                }
            }
            String strListType = (String)context.get("generate_single_list");
            if (strListType != null && strListType.equals("true")) {
            	context.put("listpage_type", "singleselect");
            	createPageFiles("list_single_select",context);
            }
            strListType = (String)context.get("generate_multi_list");
            if (strListType != null && strListType.equals("true")) {
            	context.put("listpage_type", "multiselect");
            	createPageFiles("list_multi_select",context);
            }
        }
        // The test page type is rendered on every run. Its JSP goes to the fixed path
        // <jsproot>/wizard/testWizard.jsp, so each run overwrites it.
        createPageFiles("test", context);
    }

    /**
     * The fields are checked in a fixed order, and only the first missing one is traced.
     */
    private boolean checkRequiredSpecData() {
        boolean ret = false;
        if (m_mainobj == null) {
            CustTracer.trace("CustCenter", STR_OBJ_MISSING);
            return ret;
        }

        if (m_objName == null) {
            CustTracer.trace("CustCenter", STR_NAME_MISSING);
            return ret;
        }

        if (m_jsproot == null) {
            CustTracer.trace("CustCenter", STR_JSPROOT_MISSING);
            return ret;
        }

        if (m_javaroot == null) {
            CustTracer.trace("CustCenter", STR_JAVAROOT_MISSING);
            return ret;
        }

        if (m_appname == null) {
            CustTracer.trace("CustCenter", STR_APP_MISSING);
            return ret;
        }

        if (m_packagename == null) {
            CustTracer.trace("CustCenter", STR_PACKAGE_MISSING);
            return ret;
        }

        return true;
    }

    private void callCustomPreProcess(Document doc, VelocityContext context) {
        // The config root is read as the document's first content node, so wizard.xml must start
        // with its root element.
        Element root = (Element) m_configDoc.getContent().get(0);
        Element custProcs = root.getChild("custprocess");
        if (custProcs == null) {
            return;
        }
        List procList = custProcs.getChildren();
    }

    private void callCustomPostProcess(Document doc, VelocityContext context) {
    }

    private String getWBPackageDir(VelocityContext context) {
        return getBeanPackageDir(context, "workerbean");
    }

    private String getSBPackageDir(VelocityContext context) {
        return getBeanPackageDir(context, "savebean");
    }

    /**
     * Example: package "x.y", lowerCaseName "case" and bean type "workerbean" give
     * "x/y/case/workerbean/" on a '/' system. The result always ends with a separator so a file
     * name can be appended.
     */
    private String getBeanPackageDir(VelocityContext context, String sBeanType) {
        String packageName = (String) context.get("package");
        String objectName = (String) context.get("lowerCaseName");
        String javaPackage = packageName.replace('.', SEPARATOR.charAt(0));
        return javaPackage + SEPARATOR + objectName + SEPARATOR + sBeanType +
                SEPARATOR;
    }

    /**
     * Create page files
     *
     * @param type
     * @param context
     */
    private void createPageFiles(String type, VelocityContext context) {
        createPageFiles(type, context, null);
    }


    /**
     * Renders every template child of the config's pagetypes/<type> node. Example: javaroot "src",
     * package "x.y" and lowerCaseName "case" give javapath src/x/y/case. jsproot "web", appname
     * "crm" and name "case" give jsppath web/crm/case, and the relative path /crm/case is used for
     * list_jsp_name.
     */
    private void createPageFiles(String type, VelocityContext context,
                                 String strOuputFileName) {
        FileWriter fw = null;
        File f = null;
        String fileName = null;
        String sObjJavaName = (String) context.get("lowerCaseName");
        String javapath = m_javaroot + SEPARATOR +
                m_packagename.replace('.', SEPARATOR.charAt(0)) + SEPARATOR
                +
                sObjJavaName;
        String jsppath = m_jsproot + SEPARATOR + m_appname + SEPARATOR +
                m_objName;
        String jspRelativePath = SEPARATOR + m_appname + SEPARATOR + m_objName;
        String beanFilePath = null;
        String beanXmlFilePath = null;
        String fileOutput = null;

        //Create destination folder
        f = new File(jsppath);
        if (!f.exists()) {
            f.mkdirs();
        }
        //Create destination folder
        f = new File(javapath);
        if (!f.exists()) {
            f.mkdirs();
        }

        try {
            // The config must hold a pagetypes element; otherwise the lookup throws, and the catch
            // below shows the error dialog.
            Element root = (Element) m_configDoc.getContent().get(0);
            Element pageTypes = root.getChild("pagetypes");
            Element pageTypeNode = pageTypes.getChild(type);
            // A page type missing from the config is only traced, with no dialog, and nothing is
            // written.
            if (pageTypeNode == null) {
            	CustTracer.trace("CustCenter",STR_ERR_TEMPLATE + type + " not found !");
                return;
            }
            // Each child's tag name sets the output kind. "jsp" and "cdo" write into the JSP
            // folder. A tag containing "xml" after its first character, such as wbxml, writes bean
            // XML. Any other tag is used as the folder name for a Java source file. Children
            // without a template element are skipped.
            List children = pageTypeNode.getChildren();
            ArrayList fields = new ArrayList();
            for (int i = 0; i < children.size(); i++) {
                Element e = (Element) children.get(i);
                Element templateNode = e.getChild("template");
                if (templateNode != null) {
                    String tempDesc = "";
                    Element elmDesc = e.getChild("description");
                    if (elmDesc != null) {
                        tempDesc = elmDesc.getText();
                    }
                    // With the default template root, the path holds a doubled separator, which
                    // File resolves as a single one.
                    String templateFile = "NewPageWizard" + SEPARATOR +
                            "Templates" +
                            SEPARATOR + STR_TEMP_ROOT +
                            templateNode.getText();

                    if (templateFile.trim().length() != 0) {
                        templateFile = templateFile.replace('\\', '/');
                        File file = new File(CustUtil.CLARIFY_INSTALL_DIR +
                                SEPARATOR + templateFile);

                        // When the file is absent under template-root, the plain Templates folder
                        // is tried next. If it is absent there too, the child is skipped, and the
                        // path is printed only in debug mode.
                        if (!file.exists()) {
                            templateFile = "NewPageWizard" + SEPARATOR +
                                    "Templates" +
                                    SEPARATOR + templateNode.getText();
                            file = new File(CustUtil.CLARIFY_INSTALL_DIR +
                                    SEPARATOR + templateFile);
                            if (!file.exists()) {
                                if (NewPageWizard.m_bDebug) {
                                    System.out.println(STR_TEMPL_MISSING +
                                            "\n" +
                                            file.getAbsolutePath());
                                }
                                continue;
                            }
                        }

                        // Check to see if template file needs to be ignored
                        BufferedReader bfr = new BufferedReader(new FileReader(file));
                        // An empty template makes readLine return null; it is not ignored.
                        String strFirstLine = bfr.readLine();
                        bfr.close();
                        // A first line of "##Ignore" drops this output. Because only the first
                        // template found is checked, an ignoring template under template-root
                        // hides the default one rather than falling back to it.
                        if (strFirstLine != null && strFirstLine.trim().equals("##Ignore")) {
                            continue;
                        }

                        message(STR_HTM_GEN + " " + type + " " + STR_HTM_GEN2);
                        if (e.getName().equals("jsp") ||
                                e.getName().equals("cdo")) {
                            String ext;
                            if (e.getName().equals("jsp")) {
                                ext = ".jsp";
                            } else {
                                ext = ".xml";

                            }
                            // Example: name "case" and type "create" give
                            // web/crm/case/case_create.jsp. The JSP name is recorded for the cache
                            // here, before the test and override cases below change the target
                            // path.
                            fileName = jsppath +
                                    SEPARATOR + m_objName + "_" + type + ext;
                            if (fileName.endsWith(".jsp")) {
                                m_listJspNames.add(fileName);
                            }

                            // The test page type always writes <jsproot>/wizard/testWizard.jsp and
                            // creates that folder when needed.
                            if (type.equals("test")) {
                                fileName = m_jsproot + STR_TEST_JSP_DIR +
                                        STR_TEST_FILE_NAME;
                                f = new File(m_jsproot + STR_TEST_JSP_DIR);
                                if (!f.exists()) {
                                    f.mkdirs();
                                }
                            }
                            // The external search test output gets the fixed base name
                            // wizard_search_start in the object's JSP folder.
                            if (type.equals("list_search_external_test")) {
                                fileName = jsppath +
                                    SEPARATOR + "wizard_search_start" + ext;
                                f = new File(m_jsproot + STR_TEST_JSP_DIR);
                                if (!f.exists()) {
                                    f.mkdirs();
                                }
                            }
                            // For these list types, the JSP child publishes its web-relative path
                            // as list_jsp_name, so templates rendered after it can link to it.
                            // list_multi_select is not among them and sees whatever value is
                            // already there.
                            if (type.equals("list") ||
                                    type.equals("list_single_select")||
                                    type.equals("list_search_external")) {
                                if (strOuputFileName == null) {
                                    if (ext.equals(".jsp")) {
                                        String strJspFilePath = jspRelativePath +
                                                SEPARATOR + m_objName + "_" +
                                                type +
                                                ext;
                                        //replace backslash with front slash
                                        strJspFilePath =
                                                strJspFilePath.replace('\\',
                                                '/');
                                        context.put("list_jsp_name",
                                                strJspFilePath);
                                    }
                                } else {
                                    if (ext.equals(".jsp")) {
                                        fileName = jsppath +
                                                SEPARATOR + strOuputFileName;
                                        String strJspFilePath =
                                                jspRelativePath +
                                                SEPARATOR + strOuputFileName;
                                        strJspFilePath = strJspFilePath.replace(
                                                '\\',
                                                '/');
                                        context.put("list_jsp_name",
                                                strJspFilePath);
                                    } else {
                                        fileName = jsppath +
                                                SEPARATOR + strOuputFileName;
                                        int n = fileName.indexOf(".jsp");
                                        fileName = fileName.substring(0, n) +
                                                ".xml";
                                    }
                                }
                            }
                        } else {
                            // A tag with "xml" after its first character, such as "wbxml" where it
                            // starts at index 2, goes below <jsproot>/WEB-INF\JavaClassesXml/.
                            // wbxml adds the workerbean package folder, sbxml adds savebean, and
                            // any other xml tag adds none.
                            if (e.getName().indexOf("xml") > 0) {
                                String BEAN_XML_PATH =
                                        "WEB-INF\\JavaClassesXml";
                                beanXmlFilePath = m_jsproot + SEPARATOR +
                                        BEAN_XML_PATH + SEPARATOR;
                                fileOutput = e.getChild("output").getText();

                                String packageDir = "";
                                if (e.getName().equals("wbxml")) {
                                    packageDir = getWBPackageDir(context);

                                } else if (e.getName().equals("sbxml")) {
                                    packageDir = getSBPackageDir(context);
                                }

                                // The file name is the capitalized object name followed by the
                                // config's output text, inside the bean XML folder for that bean
                                // type.
                                fileName = beanXmlFilePath + packageDir +
                                        CustUtil.capitalize(m_objName) +
                                        fileOutput;

                                String fullDirPath = beanXmlFilePath +
                                        packageDir
                                        ;
                                //create directory if does not exist
                                f = new File(fullDirPath);
                                if (!f.exists()) {
                                    f.mkdirs();
                                }

                            } else {
                                // For other tags, the source goes to <javapath>/<tag>/ and is
                                // named with the capitalized object name followed by the config's
                                // output text.
                                beanFilePath = javapath + SEPARATOR +
                                        e.getName() + SEPARATOR;
                                fileOutput = e.getChild("output").getText();
                                fileName = beanFilePath +
                                        CustUtil.capitalize(m_objName) +
                                        fileOutput;
                                //create directory if does not exist
                                f = new File(beanFilePath);
                                if (!f.exists()) {
                                    f.mkdirs();
                                }
                            }
                        }
                        String strFileType = e.getName();
                        Template template = m_Velocity.getTemplate(templateFile);
                        OutputStream os = new FileOutputStream(fileName);
                        OutputStreamWriter writer = null;
                        try {
                            // Java sources use the platform default encoding, while every other
                            // output is written as UTF-8.
                            if (fileName.endsWith(".java")) {
                                writer = new OutputStreamWriter(os);
                            } else {
                                writer = new OutputStreamWriter(os, "UTF-8");
                            }

                            // For cdo, wbxml and sbxml output, the text from
                            // CustUtil.getLeadingUTF8FileSpec is written ahead of the rendered
                            // template.
                            if (strFileType.equals("cdo") ||
                                    strFileType.equals("wbxml") ||
                                    strFileType.equals("sbxml")) {
                                writer.write(CustUtil.getLeadingUTF8FileSpec());
                            }
                            template.merge(context, writer);
                            writer.flush();
                            writer.close();
                        } finally {
                            os.close();
                        }

                        message(STR_HTM_CREATE + " " + tempDesc + " " +
                                STR_HTM_CREATE2 + " ");
                        if (m_listener != null) {
                            m_listener.onGenerateFile(fileName);
                        }
                        // Only Java bean outputs are compiled, and only while compilation is
                        // enabled. A failed compile adds a red error message and records nothing
                        // for the cache.
                        if ((!e.getName().equals("jsp")) && (e.getName().indexOf("xml") <
                                0) && (!e.getName().equals("cdo")) && m_bCompile) {
                            message(STR_MSG_COMPILE);
                            boolean ret = CustUtil.compile(fileName, m_listener);
                            if (!ret) {
                                message(STR_HTM_ERRCOMPILE);
                            } else {
                                // On success, the class name package.<lowercase
                                // name>.<tag>.<capitalized name><output> is recorded. The last
                                // five characters are cut off the output, so it must end in
                                // ".java". Example: package "x.y", name "case", tag "workerbean"
                                // and output "Bean.java" give x.y.case.workerbean.<capitalized
                                // "case">Bean.
                                String strJavaClassName = m_packagename + "." +
                                        m_objName.toLowerCase() +
                                        ".";
                                strJavaClassName += e.getName() + ".";
                                String strClsName = e.getChild("output").
                                                    getText();
                                strClsName = strClsName.substring(0,
                                        strClsName.length() - 5);
                                strClsName = CustUtil.capitalize(m_objName) +
                                             strClsName;
                                strJavaClassName += strClsName;
                                m_listBeanNames.add(strJavaClassName);
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, STR_ERR_GENFILE + e.toString(),
                    STR_NEWPAGEWIZARD,
                    JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }

    /**
     * Passes every JSP path recorded since the last call to ClfyBrowserCache, then clears the list
     * so the next run starts empty.
     */
    public void updateJspCache() {
        String[] list = (String[]) m_listJspNames.toArray(new
                String[m_listJspNames.size()]);
        ClfyBrowserCache.addJSPToCache(list);
        m_listJspNames.clear();
    }

    /**
     * Passes the fully qualified names of every bean compiled since the last call to
     * ClfyBrowserCache, then clears the list.
     */
    public void updateBeanCache() {
        String[] list = (String[]) m_listBeanNames.toArray(new
                String[m_listBeanNames.size()]);
        ClfyBrowserCache.addClassesToCache(list);
        m_listBeanNames.clear();
    }

    /**
     * Each field element becomes one ObjectFieldProperty tagged with strObjName. Each child
     * element of the field is stored under its tag name with its trimmed text. A null element
     * gives an empty list, which callers treat as nothing to generate.
     */
    private ArrayList processFieldList(String strObjName, Element e) {
        ArrayList list = new ArrayList();
        if (e == null) {
        	return list;
        }
        List fields = e.getChildren("field");
        for (int i = 0; i < fields.size(); i++) {
            Element ce = (Element) fields.get(i);
            ObjectFieldProperty fieldProperty = new ObjectFieldProperty(
                    strObjName);
            for (int j = 0; j < ce.getChildren().size(); j++) {
                Element property = (Element) ce.getChildren().get(j);
                fieldProperty.put(property.getName(), property.getText().trim());
            }
            list.add(fieldProperty);
        }
        return list;
    }

    /**
     * Works like the related object loop, but also records filterUrlParam and sets no lookup name.
     * Tabs without fields are dropped, and the key is stored only when at least one tab remains.
     */
    private void processTabPageNodes(Element e, VelocityContext context, String pageType) {
        List elmRelatedObjects = e.getChildren("tabpage");
        ArrayList relatedObjectsInTab = new ArrayList();
        for (int j = 0; j < elmRelatedObjects.size(); j++) {
            Element elmRelatedObj = (Element) elmRelatedObjects.get(j);
            String strRelObjName = getElementAttribute(elmRelatedObj, "name");
            String strRelationName = getElementAttribute(elmRelatedObj, "relation");
            String strXFilterName = getElementAttribute(elmRelatedObj, "xfilter");
            String strListJspName = getElementAttribute(elmRelatedObj, "listingjsp");
            String strUrlParam = getElementAttribute(elmRelatedObj, "filterUrlParam");

            ArrayList fldList = processFieldList(strRelObjName, elmRelatedObj);
            RelatedObjectProperty relatedObjProperty = new RelatedObjectProperty(
					strRelObjName, strRelationName, fldList);
            relatedObjProperty.setXFilter(strXFilterName);
            relatedObjProperty.setListJsp(strListJspName);
            relatedObjProperty.setFilterUrlParam(strUrlParam);
            if (fldList.size() > 0) {
            	relatedObjectsInTab.add(relatedObjProperty);
            }
        }
        if (relatedObjectsInTab.size() > 0) {
            context.put(pageType + "_relatedobjects_in_tab", relatedObjectsInTab);
        }
    }

    private ArrayList processTabPageIDs(Element e) {
        ArrayList list = new ArrayList();

        for (int i = 0; i < e.getChildren().size(); i++) {
            Element ce = (Element) e.getChildren().get(i);
            String text = ce.getText().trim();
            String underscored = text.replace(' ', '_');
            list.add(underscored);
        }
        return list;
    }

    /**
     * Every progress message goes to the trace with a ">>" prefix and, when a listener is set, to
     * its onUpdateMsg.
     */
    private void message(String msg) {
        CustTracer.trace("CustCenter", ">>" + msg);
        if (m_listener != null) {
            m_listener.onUpdateMsg(msg);
        }
    }

    private boolean m_bCompile = true;
    /**
     * Set only by processCDOCdoFieldsNode. When true, doGeneratePages writes the custom VO from
     * m_CDOCdoFields.
     */
    private boolean m_bCDOCdoMode = false;
    private Hashtable m_CDOCdoFields = null;

    private String STR_ROOT_ELEMENT = "newpagespec";
    private String m_mainobj = null;
    private String m_objName = null;
    private String m_jsproot = null;
    private String m_javaroot = null;
    private String m_appname = null;
    private String m_packagename = null;
    private String m_javavo = null;
    /**
     * Parsed by process and read by createPageFiles and callCustomPreProcess, so those must run
     * after a successful parse.
     */
    private Document m_configDoc = null;
    private CodeGenListener m_listener = null;
    private VelocityEngine m_Velocity = null;
    /**
     * JSP paths and compiled class names collected across page types until updateJspCache and
     * updateBeanCache clear them.
     */
    ArrayList m_listJspNames = new ArrayList();
    ArrayList m_listBeanNames = new ArrayList();


    private static final String SEPARATOR = File.separator;
    private static String STR_XERCES_PARSER = "org.apache.xerces.parsers.SAXParser";
    /**
     * Appended directly to CustUtil.CLARIFY_INSTALL_DIR, which it follows with its own leading
     * separator.
     */
    private static String STR_WIZARD_CFG = SEPARATOR + "NewPageWizard" +
                                           SEPARATOR + "XML" + SEPARATOR +
                                           "wizard.xml";
    private static String STR_TEST_FILE_NAME = SEPARATOR + "testWizard.jsp";
    private static String STR_TEST_JSP_DIR =
            SEPARATOR + "wizard";
    /**
     * This is static, so every engine in the JVM shares the template root set by the most recent
     * process call.
     */
    private static String STR_TEMP_ROOT = SEPARATOR;
    private static String STR_CDOCDO_TEMPALTE_DIR = "_cdocdo";

    private static String STR_ERR_PARSING = "Error: parsing file ";
    private static String STR_FILE_NOT_EXIST = "Error: file does not exist: ";
    private static String STR_TEMPL_MISSING =
            "Error: template file not found: ";
    private static String STR_ERR_CFG_MISSING =
            " or the config file is missing !";
    private static String STR_ERR_PAGESPEC =
            "Invliad page spec file!";

   private static String STR_APP_MISSING="Error: <appname> is missing. ";
   private static String STR_PACKAGE_MISSING="Error: <package> is missing. ";
   private static  String STR_JAVAROOT_MISSING="Error: <javaroot> is missing. ";
   private static  String STR_JSPROOT_MISSING="Error: <jsproot> is missing. ";
   private static  String STR_OBJ_MISSING="Error: <mainobj> is missing. ";
   private static  String STR_NAME_MISSING="Error: <name> is missing. ";

    private static String STR_ERR_GENFILE = "Error: generate file!\n";
     private static String STR_ERR_TEMPLATE="Error: Template files for page type ";
    private static String STR_MSG_USINGXFILTER = "Using Extended Filter:";
    private static String STR_MSG_COMPILE = "Compile java file...\n";
    private static String STR_NEWPAGEWIZARD = "New Page Wizard";
    private static String STR_HTM_ELAPSTIME = "<br>Elapsed time:";
    private static String STR_HTM_GEN = "<br><u>Generate ";
    private static String STR_HTM_GEN2 = " pages:</u>";
    private static String STR_HTM_CREATE = "Generate ";
    private static String STR_HTM_CREATE2 = "file:";
    private static String STR_HTM_ERRCOMPILE =
            "<font color=red><b>Error: compiling java file!\n</b></font>";
    private static String STR_DONE = "Done!";
    private static String STR_CUSTOMVO_FAILED =
            "Error: fail to generate custom Vo.";

    /*
     * Static initialization block to get resources used in this class from resource file
     */
    static {
        ResourceBundle bundle = CustResourceManager.getResourceBundle("NewPageWizard");
        if (bundle == null) {
            JOptionPane.showMessageDialog(null, "Error: can not find resource bundle: NewPageWizard");
        } else {
            try {
                STR_NEWPAGEWIZARD = bundle.getString("STR_NEWPAGEWIZARD");
                STR_ERR_PARSING = bundle.getString("STR_ERR_PARSING");
                STR_FILE_NOT_EXIST = bundle.getString("STR_FILE_NOT_EXIST");
                STR_TEMPL_MISSING = bundle.getString("STR_TEMPL_MISSING");
                STR_ERR_CFG_MISSING = bundle.getString("STR_ERR_CFG_MISSING");
                STR_ERR_PAGESPEC = bundle.getString("STR_ERR_PAGESPEC");
                STR_APP_MISSING = bundle.getString("STR_APP_MISSING"); ;
                STR_PACKAGE_MISSING = bundle.getString("STR_PACKAGE_MISSING");
                STR_JAVAROOT_MISSING = bundle.getString("STR_JAVAROOT_MISSING");
                STR_JSPROOT_MISSING = bundle.getString("STR_JSPROOT_MISSING");
                STR_OBJ_MISSING = bundle.getString("STR_OBJ_MISSING");
                STR_NAME_MISSING = bundle.getString("STR_NAME_MISSING");
                STR_ERR_GENFILE = bundle.getString("STR_ERR_GENFILE");
                STR_ERR_TEMPLATE = bundle.getString("STR_ERR_TEMPLATE");
                STR_MSG_USINGXFILTER = bundle.getString("STR_MSG_USINGXFILTER");
                STR_MSG_COMPILE = bundle.getString("STR_MSG_COMPILE"); ;
                STR_HTM_ELAPSTIME = bundle.getString("STR_HTM_ELAPSTIME");
                STR_HTM_GEN = bundle.getString("STR_HTM_GEN");
                STR_HTM_GEN2 = bundle.getString("STR_HTM_GEN2");
                STR_HTM_CREATE = bundle.getString("STR_HTM_CREATE");
                STR_HTM_CREATE2 = bundle.getString("STR_HTM_CREATE2");
                STR_HTM_ERRCOMPILE = bundle.getString("STR_HTM_ERRCOMPILE");
            } catch (Exception e) {
                JOptionPane.showMessageDialog(null, "Error:" + e.getMessage());
            }

        }

    }


    /**
     * Runs the engine once on pagespec_case.xml in the working directory, with compilation off and
     * CodeGenTraceOutput as the listener. ConfigParams is loaded first, and LogonFrame.release
     * runs at the end.
     */
    public static void main(String[] args) {
        ConfigParams.getInstance();
        CustTracer.resetSystemOutAndErr();
        NewPageMainEngine engine = new NewPageMainEngine();
        engine.setCompileJavaFile(false);
        CodeGenListener listener = new CodeGenTraceOutput();
        engine.setCompileListener(listener);
        engine.process("pagespec_case.xml");
        LogonFrame.release();
    }
}
