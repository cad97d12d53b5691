/*
 * Reads the children of the bean element's "operations" child and puts each into one of five lists
 * by its trimmed, case-sensitive "type" attribute. The types are newclass, addloadbean,
 * addsavebean, addcdo and addcdofield. Each doAll method runs its list in document order through
 * the matching single-element method, and each of those calls the inherited doOpn. Load-bean
 * operations that carry a non-empty "wbxmlname" also produce an XML file named after the subclass,
 * from the bean spec's "addwbxml" template. init() runs super.init() first and then the
 * classification, so the lists stay empty until init() has run.
 */
package com.dalvatec.tools.subclasswiz.engine;

import com.dalvatec.tools.common.CustUtil;

import java.io.File;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

/**
 * This class assists in creating/updating the WorkerBean..
 *
 */
public class WorkerBeanGenWizard extends BeanGenWizBase {

    /**
     * Operations of type "newclass", in document order. Every list is only appended to and never
     * cleared.
     */
    private Vector m_NewWorkerBeanElementList = new Vector();

    private Vector m_AddLoadBeanElementList = new Vector();

    private Vector m_AddSaveBeanElementList = new Vector();

    private Vector m_AddCdoElementList = new Vector();

    private Vector m_AddCdoFieldElementList = new Vector();


    public WorkerBeanGenWizard() {
        super("workerbean");
    }

    /**
     * This classify the operations into different blocks.
     */
    public void initWBElements() {


        try {
            Element elmOperations = m_BeanElement.getChild("operations");

            if (elmOperations == null) {
                return;
            }

            List listOperations = elmOperations.getChildren();

            String strOpnType = null;
            Element elm = null;

            // The child count is taken once, and each child is visited in order. That order is the
            // order the doAll methods use later.
            for (int nLoop = 0, nIndex = listOperations.size(); nLoop < nIndex; nLoop++) {

                elm = (Element)listOperations.get(nLoop);

                // A child without a "type" attribute gives null here and is skipped.
                strOpnType = elm.getAttributeValue("type");
                if (strOpnType == null) {
                    continue;
                }
                // Whitespace around the type is trimmed, so " addcdo " matches, but "AddCdo" or
                // any other value falls through every branch and is dropped.
                strOpnType = strOpnType.trim();

                if (strOpnType.compareTo("newclass") == 0) {
                    m_NewWorkerBeanElementList.add(elm);
                } else if (strOpnType.compareTo("addloadbean") == 0) {
                    m_AddLoadBeanElementList.add(elm);
                } else if (strOpnType.compareTo("addsavebean") == 0) {
                    m_AddSaveBeanElementList.add(elm);
                } else if (strOpnType.compareTo("addcdo") == 0) {
                    m_AddCdoElementList.add(elm);
                } else if (strOpnType.compareTo("addcdofield") == 0) {
                    // "addcdofield" is compared separately from "addcdo", because the comparison
                    // is exact and not by prefix.
                    m_AddCdoFieldElementList.add(elm);
                }

            }
        } catch (Exception e) {
            // An exception such as a missing m_BeanElement is printed and not rethrown. Lists keep
            // whatever was classified before the failure.
            e.printStackTrace();
        }

    }


    /**
     * Elements run in list order. The first SubClassWizException ends the loop and leaves the rest
     * of the list unprocessed.
     */
    public void doAllNewClassWB()  throws SubClassWizException {
        int nSize = m_NewWorkerBeanElementList.size();

        for (int nIndex = 0; nIndex < nSize; nIndex++) {
            doNewClassWB((Element)m_NewWorkerBeanElementList.get(nIndex));
        }
    }

    public void doNewClassWB(Element element)  throws SubClassWizException {
        //call the doOpn method
        doOpn(element);
    }



    public void doAllAddLoadBean()  throws SubClassWizException {
        int nSize = m_AddLoadBeanElementList.size();

        for (int nIndex = 0; nIndex < nSize; nIndex++) {
            doAddLoadBean((Element)m_AddLoadBeanElementList.get(nIndex));
        }
    }


    /**
     * The XML file is written only if doOpn returns without throwing.
     */
    public void doAddLoadBean(Element element)  throws SubClassWizException {
        //call the doOpn method
        doOpn(element);
        System.out.println("in add loadbean");
        if (canAddXML(element)) {
            System.out.println("adding xml");
            addWBXML();
        }

    }


    /**
     * Returns false for a missing "wbxmlname" child or one that is empty after trimming. The value
     * is only a switch: the file name comes from m_strSubClassName.
     */
    private boolean canAddXML(Element element) {

        String strXMLName = element.getChildTextTrim("wbxmlname");

        if (null == strXMLName || strXMLName.compareTo("") == 0) {
            return false;
        }

        return true;
    }


    private void addWBXML() {

        // Builds the path as JSP_ROOT, then WB_XML_DIR, then the package directory of
        // m_strCustPkgName.
        String strWBXmlDir = CustUtil.JSP_ROOT + "/" + CustUtil.WB_XML_DIR;
        String strXMLDir = CustUtil.getFullPathFromPkg(strWBXmlDir,
                CustUtil.getDirFromPkg(m_strCustPkgName));

        // The directory has to exist before the writer opens a file inside it.
        CustUtil.createDir(new File(strXMLDir));

        // The file name is the subclass name plus ".xml", so a second load operation for the same
        // subclass overwrites the same file.
        String strXMLName = m_strSubClassName + ".xml";
        String strFullXmlPath = strXMLDir + "/" + strXMLName;

        String strWBXmlTempFile = m_BeanSpecElement.getChildTextTrim("addwbxml");

        OutputStreamWriter writer = CustUtil.openFile4Write(new File(strFullXmlPath), "UTF-8");
        try {
            // The spec's "addwbxml" child names the template. It is merged directly into the new
            // file using UTF-8, the same encoding the writer uses.
            m_SubClassMainEngine.processTemplateNMerge(strWBXmlTempFile, writer, "UTF-8");
            System.out.println(strFullXmlPath);
        } finally {
            // The writer is closed on every exit path. A close error is ignored, so any exception
            // from the merge still propagates.
            try {
                if (null != writer) {
                    writer.close();
                }
            } catch (Exception e) {

            }
        }

    }


    public void doAllAddSaveBean()  throws SubClassWizException {
        int nSize = m_AddSaveBeanElementList.size();

        for (int nIndex = 0; nIndex < nSize; nIndex++) {
            doAddSaveBean((Element)m_AddSaveBeanElementList.get(nIndex));
        }
    }

    public void doAddSaveBean(Element element)  throws SubClassWizException {
        //call the doOpn method
        doOpn(element);
    }


    public void doAllAddCdo()  throws SubClassWizException {
        int nSize = m_AddCdoElementList.size();

        for (int nIndex = 0; nIndex < nSize; nIndex++) {
            doAddCdo((Element)m_AddCdoElementList.get(nIndex));
        }
    }

    public void doAddCdo(Element element)  throws SubClassWizException {
        //call the doOpn method
        doOpn(element);
    }

    public void doAllAddCdoField()  throws SubClassWizException {
        int nSize = m_AddCdoFieldElementList.size();

        for (int nIndex = 0; nIndex < nSize; nIndex++) {
            doAddCdoField((Element)m_AddCdoFieldElementList.get(nIndex));
        }
    }

    public void doAddCdoField(Element element)  throws SubClassWizException {
        //call the doOpn method
        doOpn(element);
    }

    /**
     * Keeps the order super.init() then initWBElements(), so classification can use the bean
     * element that the base initialisation provides.
     */
    @Override
    protected void init() {
        super.init();
        initWBElements();
    }

}
