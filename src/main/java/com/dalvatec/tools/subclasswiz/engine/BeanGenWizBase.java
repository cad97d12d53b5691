package com.dalvatec.tools.subclasswiz.engine;

import com.dalvatec.tools.common.CustUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.Hashtable;

import org.jdom.Document;
import org.jdom.Element;

/**
 * this represents base that would use a template spec to merge with data from
 * the operations XML and generate Java code
 *
 * It relies on the  inner bean and operation elements to be matching
 * between template-spec and operations XML document
 *
 * Derivations of this class would pass on specific names of Operation and the
 * methods (for am operation) to be implemented in the derived class represent
 * the information needed for changing the operations XML
 */
abstract public class BeanGenWizBase
{
    /**
     *Instantiates this Bean generation class for the given operation name
     */
    public BeanGenWizBase(String strOperationName)
    {
        //put the name of the operation that this class implements
        m_strOperationName = strOperationName;

        //instantiate the SubclassMainEngine class
        m_SubClassMainEngine = new SubclassMainEngine();
    }

    /**
     * The engine must be initialised first, because the no-argument init reads both documents back
     * from it.
     */
    public void init(String strTemplateXMLSpec, String strOpnsXMLDir)
    {
        m_SubClassMainEngine.init(strTemplateXMLSpec, strOpnsXMLDir);
        init();
    }

    public void init(Document docTemplateSpec, Document docOpnsXML)
    {
        m_SubClassMainEngine.init(docTemplateSpec, docOpnsXML);
        init();
    }

    /**
     * Do initialisation of various elements of bean. This methods differs from
     * "init" in that its suited for beans that contain as beans and this method
     * is to be invoked for its contained beans
     */
    protected void init()
    {
        //Get Documents
        m_OpnsDocument = m_SubClassMainEngine.getOperationDocument();
        m_TempSpecDocument = m_SubClassMainEngine.getTemplateDocument();

        //Assign source directory
        Element rootElement = m_OpnsDocument.getRootElement();
        // The operations document must have a "sourcedir" child; without it getText throws
        // NullPointerException.
        Element element = rootElement.getChild("sourcedir");
        m_strSrcDir = element.getText().trim();

        //Get Operation element for derived class
        m_BeanElement = rootElement.getChild(m_strOperationName);

        //Setup elements in the TemplateSpec that specify operation details
        initTempSpecElements();

        //Get bean information
        initBeanInfo();
    }

    /**
     * Store derived classes choice of elements in template spec for its operations
     */
    protected void initTempSpecElements()
    {
        // A failure here is only printed, and m_BeanSpecElement keeps its previous value (null on
        // first init). Later template lookups then throw inside the operation methods.
        try
        {
            //Get Bean's element in the template XML spec
            Element element = m_TempSpecDocument.getRootElement();
            m_BeanSpecElement = element.getChild(m_strOperationName);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * get rids of bean specific information such as Basebean name and SubClass
     * name and populate the instance variables
     */
    protected void initBeanInfo()
    {
        //Now setup the context with additional information
        Element element = m_BeanElement.getChild("classinfo");
        // The bean element must have a classinfo child. These four names build both the output
        // file path and the class map entry.
        m_strCustPkgName = element.getChildTextTrim("customerpackage");
        m_strSubClassName = element.getChildTextTrim("subclassbeanname");
        m_strBasePkgName = element.getChildTextTrim("basebeanpackage");
        m_strBaseClassName = element.getChildTextTrim("bean2subclass");

        //Put the XML info into context so that
        //SourceParseMgr/ModelParseMgr can get appropriate data
        m_SubClassMainEngine.putInContext(element);
    }


    /**
     * Do operation to create new bean
     */
    protected void doNewBean(Element element, boolean bOverWrite)
    {
        OutputStreamWriter write = null;

        // The operation element goes into the context before m_hAddlnContext. Every exception is
        // printed and swallowed; after a failed open or merge add2ClassMap below is skipped.
        try
        {
            //put the classinfo element from the operation document into context
            m_SubClassMainEngine.putInContext(element);

            //put the stuff passed by the derived class into context
            m_SubClassMainEngine.putInContext(m_hAddlnContext);

            //Create custom directory if needed
            CustUtil.createDir(m_strSrcDir,
                CustUtil.getDirFromPkg(m_strCustPkgName));

            //Open file for writing
            write = WizardFileUtils.openFile4Write(m_strSrcDir,
                m_strCustPkgName, m_strSubClassName);

            //Get template-spec for new class
            String strNewClassTempFile = m_BeanSpecElement.getChildTextTrim("newclass");

            //generate bean - Condition1
            if(!m_SubClassMainEngine.processTemplateNMerge(strNewClassTempFile, write))
                return;
        }
        catch (Exception e)
        {
            System.out.println("Exception in operation newclass " + m_BeanElement.getName());
            e.printStackTrace();
            return;
        }
        finally
        {
            try
            {
                // Closing in finally releases the file even when merging throws.
                if(write != null)
                    write.close();
            }
            catch (IOException e)
            {
                System.out.println("IOException in operation newclass " + m_BeanElement.getName());
                e.printStackTrace();
            }
        }

        //Add to Class Map if needed - Condition2
        add2ClassMap(element);
    }


    /**
     * Do the specific Operation
     */
    protected void doOpn(Element elmOperation)
    {
        // The operation needs a "type" attribute; without it getAttributeValue returns null and
        // trim throws. "newclass" writes a whole file; any other type names a child of the
        // template spec bean element.
        String strOpn = elmOperation.getAttributeValue("type").trim();

        if(strOpn.compareTo("newclass") == 0)
            doNewBean(elmOperation, true);
        else
            doOpn(strOpn, elmOperation);
    }

    /**
     * Do the passed operation
     *
     */
    protected void doOpn(String strOpnName, Element element)
    {
        StringWriter writer = null;

        try
        {
            //put the classinfo element from the operation document into
            //context
            m_SubClassMainEngine.putInContext(element);

            //put the stuff passed by the derived class into context
            m_SubClassMainEngine.putInContext(m_hAddlnContext);

            //Get template-spec for new class
            String strNewClassTempFile = m_BeanSpecElement.getChildTextTrim(strOpnName);

            //Get the full path of the subclass source file
            String strFullPath = CustUtil.getFullPath(m_strSrcDir, m_strCustPkgName,
              m_strSubClassName);

            //generate bean - Condition1
            writer = new StringWriter();
            // The merge goes to memory first. replaceMarkers then splices the text into the
            // existing subclass source at the CustUtil.getFullPath location instead of writing a
            // new file.
            m_SubClassMainEngine.processTemplateNMerge(strNewClassTempFile, writer);
            WizardFileUtils.replaceMarkers(writer.toString(), new File(strFullPath), true);
        }
        catch (Exception e)
        {
            System.out.println("Exception in operation " + strOpnName + " " + m_BeanElement.getName());
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if(writer != null)
                    writer.close();
            }
            catch (IOException e)
            {
                System.out.println("IOException in operation " + strOpnName + " " + m_BeanElement.getName());
                e.printStackTrace();
            }
        }
    }


    /**
     * Add to classmap if needed
     */
    protected void add2ClassMap(Element elmOperation)
    {
       // The operation must have an add2ClassMap child. Only the exact, case-sensitive text "yes"
       // adds an entry.
       String strAdd2ClassMap = elmOperation.getChildTextTrim("add2ClassMap");
        if( strAdd2ClassMap.trim().compareTo("yes") == 0 ) //TODO: better compare
            add2ClassMap(m_strBasePkgName + "." + m_strBaseClassName,
                    m_strCustPkgName + "." + m_strSubClassName);
    }

    /**
     * Add to Class Map
     *
     * @param strBaseClass whatever appears after the call to SubClassCreator.create() in classmap
     * @param strSubClass whatever comes before the "create"
     */
    public void add2ClassMap(String strBaseClass, String strSubClass)
    {
        //Here replacing the config.java which will hopefully make this
        //operation idempotent
        String strDefPkgDir = CustUtil.getFullPathFromPkg(m_strSrcDir, CustUtil.DEFAULT_PKG_NAME);
        // Config.java in the default package directory must already contain CONFIG_MARKER
        // verbatim.
        File file = new File(strDefPkgDir + "/" + "Config.java");

        //Build the class to be added
        Hashtable hash = new Hashtable();
        // Base "a.B" and subclass "c.D" give ,"a.B;c.D", then a newline and the marker again. The
        // marker stays last, so each call inserts one entry before it.
        String strEntry = ",\"" + strBaseClass + ";" + strSubClass + "\"";
        strEntry = strEntry + CustUtil.NEWLINE + CONFIG_MARKER;
        hash.put(CONFIG_MARKER, strEntry);

        //Replace the markers in Source with hash entries
        WizardFileUtils.replaceMarkers(hash, file, true);
    }

    public void addContext(Hashtable hash)
    {
        // Replaces any earlier context rather than merging with it; the table is pushed into the
        // engine on every later operation.
        m_hAddlnContext = hash;
    }

    ////////Data Members ////////////////////////////////////////////////////////
    protected String m_strSrcDir;
    protected SubclassMainEngine m_SubClassMainEngine;

    protected Document m_OpnsDocument;
    protected Document m_TempSpecDocument;

    /////Elements in the Template Spec
    protected Element m_BeanSpecElement; //choice of task in template spec (Used only for the Operation)


    /////Elements in the Operations XML
    protected Element m_BeanElement; //specifies a bean element

    //TODO: move up into input xml
    protected String m_strOperationName; //name of the operation

    //TODO: move up into input xml or get from classname
    protected String m_strCustPkgName;
    protected String m_strSubClassName;
    protected String m_strBasePkgName;
    protected String m_strBaseClassName;
    protected Hashtable m_hAddlnContext;

    /**
     * Matched literally in Config.java, so this text and the marker in existing files must stay
     * identical.
     */
    public static final String CONFIG_MARKER =
    "//@@**Config end entries - Please dont remove";

}
