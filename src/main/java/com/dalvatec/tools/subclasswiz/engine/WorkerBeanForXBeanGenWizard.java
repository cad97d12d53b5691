/*
 * Sorts the children of the bean element's "operations" child into four lists by their trimmed
 * "type" attribute, then runs each list through the inherited doOpn. The types are newclass,
 * addloadxbean, addsavexbean and addxvo. Each doAll method walks its list in document order and
 * hands every element to its single-element method. Load operations also write an XML file from
 * the bean spec's "addwbxml" template when the operation has a non-empty "wbxmlname" child. The
 * lists are filled only by initWBElements, which init() calls after super.init(), so the doAll
 * methods do nothing before that.
 */
package com.dalvatec.tools.subclasswiz.engine;

import com.dalvatec.tools.common.CustUtil;

import java.io.File;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

/**
 * This class assists in creating/updating the WorkerBean and XvoBean
 * 
 */
public class WorkerBeanForXBeanGenWizard extends BeanGenWizBase {


    /**
     * Operations whose type is "newclass", kept in the order they appear under "operations".
     */
    private Vector m_NewWBeanElementList = new Vector();

    private Vector m_AddLoadXBeanElementList = new Vector();

    private Vector m_AddSaveXBeanElementList = new Vector();

    private Vector m_AddXvoElementList = new Vector();


    public WorkerBeanForXBeanGenWizard() {
        super("workerbeanForXBean");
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

            // The size is read once, and the children are classified in document order, which the
            // doAll methods later keep.
            for (int nLoop = 0, nIndex = listOperations.size(); nLoop < nIndex; nLoop++) {

                elm = (Element)listOperations.get(nLoop);

                // A child without a "type" attribute gives null here; such a child is skipped and
                // the remaining children are still classified.
                strOpnType = elm.getAttributeValue("type");
                if (strOpnType == null) {
                    continue;
                }
                // Surrounding whitespace is dropped, but the match below is exact and
                // case-sensitive: " addxvo " is accepted, while "AddXvo" or any unlisted type is
                // silently ignored.
                strOpnType = strOpnType.trim();

                if (strOpnType.compareTo("newclass") == 0) {
                    m_NewWBeanElementList.add(elm);
                } else if (strOpnType.compareTo("addloadxbean") == 0) {
                    m_AddLoadXBeanElementList.add(elm);
                } else if (strOpnType.compareTo("addsavexbean") == 0) {
                    m_AddSaveXBeanElementList.add(elm);
                } else if (strOpnType.compareTo("addxvo") == 0) {
                    m_AddXvoElementList.add(elm);
                }

            }
        } catch (Exception e) {
            // Any failure, such as a null m_BeanElement, is only printed. Lists filled before the
            // failure keep their elements.
            e.printStackTrace();
        }

    }


    /**
     * A SubClassWizException from any element stops the loop, so later elements in the list are
     * not processed.
     */
    public void doAllNewClassWB()  throws SubClassWizException {
        int nSize = m_NewWBeanElementList.size();

        for (int nIndex = 0; nIndex < nSize; nIndex++) {
            doNewClassWB((Element)m_NewWBeanElementList.get(nIndex));
        }
    }

    public void doNewClassWB(Element element)  throws SubClassWizException {
        //call the doOpn method
        doOpn(element);
    }



    public void doAllAddLoadXBean()  throws SubClassWizException {
        int nSize = m_AddLoadXBeanElementList.size();

        for (int nIndex = 0; nIndex < nSize; nIndex++) {
            doAddLoadXBean((Element)m_AddLoadXBeanElementList.get(nIndex));
        }
    }


    public void doAddLoadXBean(Element element)  throws SubClassWizException {
        //call the doOpn method
        doOpn(element);
        System.out.println("in add load xbean");
        // The XML step runs only after doOpn returns normally.
        if (canAddXML(element)) {
            System.out.println("adding xml");
            addWBXML();
        }

    }


    /**
     * True only when the operation has a "wbxmlname" child whose trimmed text is non-empty. The
     * name itself is not used: the file is named after m_strSubClassName.
     */
    private boolean canAddXML(Element element) {

        String strXMLName = element.getChildTextTrim("wbxmlname");

        if (null == strXMLName || strXMLName.compareTo("") == 0) {
            return false;
        }

        return true;
    }


    private void addWBXML() {

        // The target directory is the worker bean XML directory under JSP_ROOT, extended by the
        // directory form of the customer package name.
        String strWBXmlDir = CustUtil.JSP_ROOT + "/" + CustUtil.WB_XML_DIR;
        String strXMLDir = CustUtil.getFullPathFromPkg(strWBXmlDir,
                CustUtil.getDirFromPkg(m_strCustPkgName));

        // The directory is created before the writer is opened so that the new file's parent path
        // exists.
        CustUtil.createDir(new File(strXMLDir));

        String strXMLName = m_strSubClassName + ".xml";
        String strFullXmlPath = strXMLDir + "/" + strXMLName;

        String strWBXmlTempFile = m_BeanSpecElement.getChildTextTrim("addwbxml");

        OutputStreamWriter writer = CustUtil.openFile4Write(new File(strFullXmlPath), "UTF-8");
        try {
            // The template named by the spec's "addwbxml" child is merged straight into the file,
            // with UTF-8 used for both processing and writing.
            m_SubClassMainEngine.processTemplateNMerge(strWBXmlTempFile, writer, "UTF-8");
            System.out.println(strFullXmlPath);
        } finally {
            // The writer is closed even if the merge throws. A failure while closing is swallowed,
            // so it never hides the merge exception.
            try {
                if (null != writer) {
                    writer.close();
                }
            } catch (Exception e) {

            }
        }

    }


    public void doAllAddSaveXBean()  throws SubClassWizException {
        int nSize = m_AddSaveXBeanElementList.size();

        for (int nIndex = 0; nIndex < nSize; nIndex++) {
            doAddSaveXBean((Element)m_AddSaveXBeanElementList.get(nIndex));
        }
    }

    public void doAddSaveXBean(Element element)  throws SubClassWizException {
        //call the doOpn method
        doOpn(element);
    }


    public void doAllAddXvo()  throws SubClassWizException {
        int nSize = m_AddXvoElementList.size();

        for (int nIndex = 0; nIndex < nSize; nIndex++) {
            doAddXvo((Element)m_AddXvoElementList.get(nIndex));
        }
    }

    public void doAddXvo(Element element)  throws SubClassWizException {
        //call the doOpn method
        doOpn(element);
    }

    @Override
    protected void init() {
        super.init();
        initWBElements();
    }

}
