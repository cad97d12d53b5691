/*
 * Holds static checks that run against an operations XML document before the wizard creates a
 * bean. Each bean-creation check (load, save, worker, x and worker-for-x beans) passes
 * checkBeanCreation the name of the root's child element to read. checkBeanCreation reads the
 * root's sourcedir and that child's classinfo. It throws SubClassWizException with code 1 when
 * CustUtil.exists reports that the subclass is already present for that directory and customer
 * package.
 */
package com.dalvatec.tools.subclasswiz.engine;

import com.dalvatec.tools.common.CustUtil;

import org.jdom.Document;
import org.jdom.Element;

public class BeanDataValidation
{
    //Validation stuff to prevent two beans with same name in a package from
    //being created

    public static void checkNewLBCreation(Document doc)
        throws SubClassWizException
    {
        // The root must hold a "loadbean" child whose classinfo names the customer package and
        // subclass.
        checkBeanCreation(doc, "loadbean");
    }

    public static void checkAddBO2LB(Document doc)
        throws SubClassWizException
    {
    }

    public static void checkAddAttribute2LB(Document doc)
        throws SubClassWizException
    {
    }

    public static void checkAddProperty2LB(Document doc)
        throws SubClassWizException
    {
    }

    public static void checkAddChildLB2LB(Document doc)
        throws SubClassWizException
    {
    }

    public static void checkAddChildBO(Document doc)
        throws SubClassWizException
    {
    }

    public static void checkNewSBCreation(Document doc)
        throws SubClassWizException
    {
        checkBeanCreation(doc, "savebean");
    }

    public static void checkRelateById(Document doc)
        throws SubClassWizException
    {
    }

    public static void checkNewWBCreation(Document doc)
        throws SubClassWizException
    {
        checkBeanCreation(doc, "workerbean");
    }

    public static void checkAddLB2WB(Document doc)
        throws SubClassWizException
    {
    }

    public static void checkAddSB2WB(Document doc)
        throws SubClassWizException
    {
    }

    public static void checkAddCdo2WB(Document doc)
        throws SubClassWizException
    {
    }

    public static void checkAddCdoField2WB(Document doc)
        throws SubClassWizException
    {
    }

    public static void checkNewXBCreation(Document doc)
        throws SubClassWizException
    {
        checkBeanCreation(doc, "xbean");
    }

    public static void checkAddBO2XB(Document doc)
        throws SubClassWizException
    {
    }

    public static void checkRelateById2XB(Document doc)
        throws SubClassWizException
    {
    }

    public static void checkAddChildBO2XB(Document doc)
        throws SubClassWizException
    {
    }

    public static void checkAddChildXB2XB(Document doc)
        throws SubClassWizException
    {
    }

    public static void checkAddProperty2XB(Document doc)
        throws SubClassWizException
    {
    }

    public static void checkAddLoadXB2WB(Document doc)
        throws SubClassWizException
    {
    }

    public static void checkAddSaveXB2WB(Document doc)
        throws SubClassWizException
    {
    }

    public static void checkAddXvo2WB(Document doc)
        throws SubClassWizException
    {
    }

    public static void checkNewWBXBCreation(Document doc)
        throws SubClassWizException
    {
        checkBeanCreation(doc, "workerbeanForXBean");
    }

    /**
     * JDOM's getChild returns null when an element is missing, so a document without the named
     * bean or its classinfo fails with NullPointerException instead of SubClassWizException.
     */
    public static void checkBeanCreation(Document doc, String strOperationBean)
        throws SubClassWizException
    {
        //get source directory
        String strSrcDir = doc.getRootElement().getChildTextTrim("sourcedir");

        //get classinfo element for the operation
        Element elmClassInfo =
            doc.getRootElement().getChild(strOperationBean).getChild("classinfo");

        //check if the bean already exists
        String strCustPkg = elmClassInfo.getChildTextTrim("customerpackage");
        String strSubClass = elmClassInfo.getChildTextTrim("subclassbeanname");
        String strBaseClass = elmClassInfo.getChildTextTrim("bean2subclass");
        String strBasePkg = elmClassInfo.getChildTextTrim("basebeanpackage");

        // For example, sourcedir "/src", customerpackage "a.b" and subclassbeanname "MyBean" lead
        // to exists("/src", "a.b", "MyBean"), and a true answer stops the creation with code 1.
        if(CustUtil.exists(strSrcDir, strCustPkg, strSubClass))
            throw new SubClassWizException(1);

        return;
    }
}
