package com.dalvatec.tools.subclasswiz.ui;

import com.dalvatec.tools.common.ChooseBeanDlg;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.FindDBObjDlg;
import com.dalvatec.tools.common.JSPFileSelector;
import com.dalvatec.tools.resource.CustResourceManager;
import com.dalvatec.tools.subclasswiz.engine.BeanGenWizBase;
import com.dalvatec.tools.wizard.WizardPage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import org.jdom.Document;
import org.jdom.Element;

/**
 * This is the Base class for all wizard pages for the CreateNewSubClass Wiz
 */
public abstract class SubClassWizPageBase extends WizardPage
{
    public static final double LABEL_TEXT_SPACE		= 0;	// Standard space
    public static final double DEF_CONTROL_SPACE	= 10;	// Standard space for a new control
    public static final double TASK_LIST_SPACE		= 15;
    public static final double ADD_CLASS_MAP_SPACE	= 15;
    public static final double PAGE_LEFT_SPACE		= 10;
    public static final double PAGE_RIGHT_SPACE 	= -1;
    public static final double PAGE_TOP_SPACE		= 25;
    public static final double PAGE_BOTTOM_SPACE	= -1;
    public static final double RADIO_SPACE			= 5;
    public static final double COMPILE_SPACE		= 20;

    public static final int TEXT_FLD_LEN			= 30;	//Length for text fields in terms of columns
    public static final int CREATE_PAGE_RADIO_PANEL_MARGIN = 25;

    /**
     * Only these two values are accepted by addFileOpnDesc; any other value adds nothing.
     */
    protected static final int FILE_ADDED_OPN = 1;	// For "File added" file operation
    protected static final int FILE_MODIFIED_OPN = 2;// for "File modified" file operation

    protected Element	m_elmOperation;
    protected String	m_strOperationName = "";	// Tag for the operation
    protected String	m_strOpnBeanName = "";	// Name of the Operation Enclosing Bean
    protected String	m_strSubClassPkgName = "";// Name of Customer defined package
    protected String	m_strBaseBeanPkgName = "";// Name of package for base bean
    protected String	m_strBean2SubClass = "";	// Bean to be subclassed
    protected String	m_strSubClassName = "";	// Short name of subclass
    protected String	m_strOperationMethod = "";
    protected Vector	m_vecFilesToCache;	// full names of classes to cache.
    protected String	m_CurrBaseBeanName = "";	// Name of the base bean selected on this page (if
    										// full class name is changed from the last time).
    protected Vector	m_vecSubClassFileOpnDesc;
    		// Vector of FileOpnDesc to record the description of the file operation for the
    	// subclass java file

    /**
     * Constructor
     *
     * @param strName            Name of the WizardPage
     * @param strOpnBeanName     The name of the enclosing bean for the operation.
     * @param strOperationName   Name of the Operation to which this page is associated.
     * @param strOperationMethod Name of the bean generator method run on finish.
     */
    protected SubClassWizPageBase(String strName, String strOpnBeanName, String strOperationName,
                              String strOperationMethod)
    {
        this(strName);
        m_strOperationName = strOperationName;
        m_strOpnBeanName = strOpnBeanName;
        m_strOperationMethod = strOperationMethod;
        m_vecFilesToCache = new Vector();
        m_vecSubClassFileOpnDesc = new Vector();	// for the summary page.
    }


    private SubClassWizPageBase(String strName)
    {
        super(strName);
    }


    /**
     * Sets the various Java class names used in the wizard page
     */
    protected void setBeanNames(Document doc)
    {
        // Assumes the root has a child named by m_strOpnBeanName with a classinfo child; otherwise
        // this throws NullPointerException. A missing leaf element leaves its field null.
        Element elmClassInfo = doc.getRootElement().getChild(m_strOpnBeanName)
                .getChild("classinfo");
        m_strSubClassPkgName = elmClassInfo.getChildTextTrim("customerpackage");
        m_strSubClassName = elmClassInfo.getChildTextTrim("subclassbeanname");
        m_strBean2SubClass = elmClassInfo.getChildTextTrim("bean2subclass");
        m_strBaseBeanPkgName = elmClassInfo.getChildTextTrim("basebeanpackage");
    }

    /**
     * update the summary page with new subclass name (name could change. for eq.,
     * change pkg name, etc.)
     */
    protected void setClassNameOnWizard()
    {
        SubClassWizardBase wizBase = (SubClassWizardBase)getWizard();
        wizBase.setSubClassName(getFullSubClassName());
    }


    // Puts PkgName and ClassName together to form the full name.
    protected String getFullSubClassName()
    {
        // For package "pkg" and class "Sub" this gives "pkg.Sub". An empty package gives ".Sub".
        return m_strSubClassPkgName + "." + m_strSubClassName;
    }


    // Puts PkgName and ClassName together to form the full name.
    protected String getFullBaseClassName()
    {
        return m_strBaseBeanPkgName + "." + m_strBean2SubClass;
    }


    /**
     * Sets the Data and control for the page
     *
     * @param doc Document to be used to set the data
     */
    public boolean initData(Document doc)
    {
        // The operation is cloned only once. clearData sets it back to null so the next initData
        // clones a fresh copy from the template.
        if (m_elmOperation == null)
            createElements();
        setBeanNames(doc);
        return data2Control(doc);
    }


    /**
     * Copies the Operation element from the template document to be used
     * by this page (and others). This is done only once.
     */
    protected void createElements()
    {
        // With either name empty, m_elmOperation stays null, and every later initData will try
        // again.
        if (m_strOpnBeanName.compareTo("") == 0)
        {
            System.out.println("Bean name not set for " + getName());
            return;
        }

        if (m_strOperationName.compareTo("") == 0)
        {
            System.out.println("Operation name not set for " + getName());
            return;
        }

        SubClassWizardBase wiz = (SubClassWizardBase)getWizard();
        Document docTemplate = wiz.getTemplateDoc();

        List listOperations = docTemplate.getRootElement().getChild(m_strOpnBeanName)
                .getChild("operations").getChildren("operation");
        int nSize = listOperations.size();
        Element elm = null;
        for (int nLoop = 0; nLoop < nSize; nLoop++)
        {
            elm = (Element)listOperations.get(nLoop);
            // The type attribute is compared after trimming. The first matching operation wins.
            if (elm.getAttributeValue("type").trim().compareTo(m_strOperationName) == 0)
            {
                // Clone so the template document is never altered. The clone has no parent and
                // belongs to this page until updataData attaches it to the invocation document.
                m_elmOperation = (Element)elm.clone();
                break;
            }
        }

        if (m_elmOperation == null)
            System.out.println("Operation" + m_strOperationName +
                                   " not defined in the Bean DTD XML ");
    }


    /**
     * Sets the document data from the control values
     *
     * @param doc Document to be used to set data from
     * @return     boolean
     */
    protected abstract boolean control2Data(Document doc);


    /**
     * Sets the Control values from the document
     *
     * @param doc Document to be used to set Control values from
     * @return     boolean
     */
    protected abstract boolean data2Control(Document doc);


    /**
     * Clears data from the XML document. (Removes the operation element.)
     *
     * @param doc Document to be used to clearData from
     */
    public void clearData(Document doc)
    {
        // Removes this page's own operation element. The null that follows makes the next initData
        // re-clone it from the template.
        doc.getRootElement().getChild(m_strOpnBeanName).getChild("operations")
                .removeContent(m_elmOperation);
        m_elmOperation = null;
        clearSummaryPageInfo();
    }


    /**
     * Updates the data and inserts this page's data in the invocation doc
     *
     * @param doc Document to be updated
     * @return True is update sucessful; false otherwise.
     */
    public boolean updataData(Document doc)
    {
        // Summary entries and cache files are rebuilt on every update, so calling this again never
        // piles up stale entries. If control2Data fails, both lists stay empty.
        clearSummaryPageInfo();

        if (!control2Data(doc))
        {
            System.out.println("Control to data failed for " + getName());
            return false;
        }

        updateSummaryPageInfo();	//updates the summary page task list

        Element elmOperations = doc.getRootElement().getChild(m_strOpnBeanName).getChild("operations");
        // JDOM refuses to add an element that already has a parent. Detaching first lets repeated
        // updates move the one operation element rather than fail or duplicate it.
        if (m_elmOperation.getParent() != null)
           m_elmOperation.detach();	// remove the operation from its current parent
        elmOperations.addContent(m_elmOperation);

        // The compile flag and the operation element are both set before validation. A false
        // result from validateData still leaves the operation in the document.
        updateCompileState();		// update whether to compile
        return validateData(doc);
    }


    /**
     * Calls the various validation routines based on data entered
     *
     * @param doc Document for the data
     */
    public abstract boolean validateData(Document doc);


    /**
     * Show's the error window with the error message specified
     */
    public boolean showError(String strErrorKey)
    {
        // Always returns false, so validateData can end with "return showError(key);".
        String strError = getString(strErrorKey);
        JOptionPane.showMessageDialog(this, strError, "Error", JOptionPane.ERROR_MESSAGE);
        return false;
    }


    /**
     *     Name: performFinish
     *  Purpose: Calls the m_strOperationMethod through reflection on the
     *           bean generator
     *    Input: Hashtable
     *   Output: True if operation successful; false otherwise
     */
    @Override
    public boolean performFinish(Hashtable hash)
    {
        BeanGenWizBase Gen = (BeanGenWizBase)hash.get("beangenerator");
        if (m_strOperationMethod.compareTo("") == 0)
        {
            System.out.println("Operation method name not specified for " + m_strOperationName);
            return false;
        }
        try{
            Class claz = Gen.getClass();
            // getDeclaredMethod finds only a method with no parameters that is declared on the
            // generator's runtime class itself, not one it inherits. Any failure is printed and
            // reported as false rather than thrown.
            Method method = claz.getDeclaredMethod(m_strOperationMethod);
            method.invoke(Gen);
            return true;
        } catch(IllegalAccessException access) {
            System.out.println(
                    "Illegal access Exception on method " + m_strOperationMethod);
            return false;
        } catch(IllegalArgumentException args) {
            System.out.println(
                    "Illegal Argument Exception on method " + m_strOperationMethod);
            return false;
        } catch(InvocationTargetException target) {
            System.out.println(
                    "Illegal target Exception on method " + m_strOperationMethod);
            return false;
        } catch (Exception e)   {
            System.out.println("Unknown exception in performFinish");
            return false;
        }
    }


    /**
     * Routine to invoke method with String argument. Checks for null.
     */
    protected void invokeMethod(String strMethodName, String arg)
    {
        try
        {
            if (strMethodName == null)
            {
                System.out.println("Invalid method name passed");
                return;
            }
            else if (strMethodName.trim().compareTo("") == 0)
            {
                System.out.println("Invalid method name passed");
                return;
            }
            Class claz = getClass();
            // The handler must be declared on the concrete page class with exactly one String
            // parameter. getDeclaredMethod on getClass() does not see methods inherited from an
            // intermediate page class. Errors are printed and not rethrown, so the calling
            // listener carries on.
            Class[] args = {	Class.forName("java.lang.String")	};
            Method method = claz.getDeclaredMethod(strMethodName.trim(),
                                                   args);
            method.invoke(this, arg);
        }
        catch(IllegalAccessException access)
        {
            System.out.println(
                    "Illegal access Exception on method " + strMethodName);
        }
        catch(IllegalArgumentException args)
        {
            System.out.println(
                    "Illegal Argument Exception on method " + strMethodName);
        }
        catch(InvocationTargetException target)
        {
            System.out.println(
                    "Illegal target Exception on method " + strMethodName);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * a non-static nested internal class. Contains convenient constructor and a
     * method to perform reflection back to this UI class.
     */
    protected class MethodInvoker
    {
        /**
         * Holds the name of a method on the enclosing page. invoke calls that method on the
         * enclosing instance through invokeMethod.
         */
        protected String m_strMethod2Invoke;
        protected MethodInvoker()
        {
        } // empty constructor

        protected MethodInvoker(String strMethod2Invoke)
        {
            m_strMethod2Invoke = strMethod2Invoke;
        }


        protected void invoke(String strArg)
        {
            // Null becomes "" and surrounding whitespace is trimmed, so the target method always
            // gets a non-null, trimmed string.
            if (strArg == null)
                strArg = "";
            strArg = strArg.trim();
            SubClassWizPageBase.this.invokeMethod(m_strMethod2Invoke, strArg);
        } // end of invoke.
    } // end class MethodInvoker

    /**
     * A Listener class to pop-up the class selector dialog that allows
     * the user to select an existing class.
     */
    protected class ClassSelectionHandler extends MethodInvoker
            implements ActionListener
    {
        private int 	m_Bean2Browse;
        private String	m_strTitle;
        private boolean m_bCheckSubclassable; //False for Applet
        private ClassSelectionHandler()
        {
        } // empty constructor

        public void actionPerformed(ActionEvent evt)
        {
            // The dialog is parented to the wizard's main container. The result is read only after
            // show() returns.
            Dialog parent = getWizard().getContainer().getMainContainer();
            ChooseBeanDlg dlg = new ChooseBeanDlg(parent, m_strTitle, true, CustUtil.JSP_ROOT,
                                                  m_Bean2Browse, m_bCheckSubclassable);
            dlg.show();
            String strName = dlg.getResult();

            // An empty name leaves the page unchanged; the handler is not called.
            if (strName.length() > 0)
                this.invoke(strName);
        }


        public ClassSelectionHandler(int nBrowse, String strTitle, String strMethodName)
        {
            this(nBrowse, strTitle, strMethodName, true);
        }


        public ClassSelectionHandler(int nBrowse, String strTitle, String strMethodName,
                                     boolean bCheckSubclassable)
        {
            super(strMethodName);
            m_Bean2Browse = nBrowse;
            m_strTitle = strTitle;
            m_bCheckSubclassable = bCheckSubclassable;
        }
    }; // class ClassSelectionHandler

    /**
     * A Listener class to pop-up the database object browser that allows
     * the user to select a table or view.
     */
    protected class DBObjBrowseListener extends MethodInvoker
            implements ActionListener
    {
        private FindDBObjDlg m_DBObjBrowser;

        private DBObjBrowseListener()
        {
        } // empty constructor

        public void actionPerformed(ActionEvent evt)
        {
            // The browser dialog is initialised on the first click only, not when the listener is
            // built.
            if (!m_bReady)	// the browser dialog is initialized on first use
            {
                m_DBObjBrowser.init();
                m_bReady = true;
            }
            m_DBObjBrowser.show();

            // The handler runs even when nothing was picked. A null selection reaches it as "".
            this.invoke(m_DBObjBrowser.m_ObjSelected);
        }


        public DBObjBrowseListener(String strMethod)
        {
            this(1, strMethod);
        }


        public DBObjBrowseListener(int nTableOrView, String strMethod)
        {
            super(strMethod);
            m_DBObjBrowser = new FindDBObjDlg(nTableOrView);
            m_DBObjBrowser.setSQLStatement(m_DBObjBrowser.TABLEVIEW_SQL);
            m_DBObjBrowser.setGridColumns(new String[]
                                          {	"DBObject Name"});
        }

        private boolean m_bReady = false;
    }; // class DBObjBrowseListener


    /**
     * A Listener class to pop-up the JSP File selector.
     */
    protected class JSPSelectionHandler extends MethodInvoker
            implements ActionListener
    {
        private JSPFileSelector m_Selector;
        private JSPSelectionHandler()
        {
        }// empty constructor

        public void actionPerformed(ActionEvent evt)
        {
            // The main container must be a JDialog here, or this cast throws ClassCastException.
            JDialog parent = (JDialog)getWizard().getContainer().getMainContainer();
            // A new selector is built on every click, so nothing carries over from an earlier
            // selection.
            m_Selector = new com.dalvatec.tools.common.JSPFileSelector(parent,
                    getString("TITLE_SELECT_JSP"), CustUtil.JSP_ROOT, true);
            m_Selector.show();
            String strName = m_Selector.getSelectedJSP();

            if (strName.length() > 0)
                this.invoke(strName);
        } // End actionPerformed

        public JSPSelectionHandler(String strMethod2Invoke)
        {
            super(strMethod2Invoke);
        }
    }; // class JSPSelectionHandler


    /**
     * A Listener class that needs a String in the method.
     */
    protected class TextFieldDocListener extends MethodInvoker
            implements DocumentListener
    {
        private TextFieldDocListener()
        {
        } // empty constructor

        public TextFieldDocListener(String strMethod2Invoke)
        {
            super(strMethod2Invoke);
        }


        public void changedUpdate(DocumentEvent evt)
        {
            // Attribute-only changes also land here, so the handler can be called with unchanged
            // text.
            invoke(evt);
        }


        public void insertUpdate(DocumentEvent evt)
        {
            invoke(evt);
        }


        public void removeUpdate(DocumentEvent evt)
        {
            invoke(evt);
        }


        // Common code for invoking the underlying method and passing the relevant
        // String so it can continue.
        private void invoke(DocumentEvent evt)
        {
            // Reads the whole text on every change, so the handler always sees the full field
            // value. If getText throws, strText stays null and reaches the handler as "".
            javax.swing.text.Document doc = evt.getDocument();
            int nLen = doc.getLength();
            String strText = null;
            try
            {
                strText = doc.getText(0, nLen);
            }
            catch (BadLocationException ble)
            {
            }
            this.invoke(strText);
        } // end of invoke.
    } // end class TextFieldDocListener


    /**
     * A Listener class that needs a String in the method registered to a JComboBox
     * Note: It assumes that the action either does not really depend on the item
     * selected or such information can be queried.
     */
    protected class ComboBoxListener extends MethodInvoker
            implements ActionListener
    {
        private ComboBoxListener()
        {
        } // empty constructor

        public ComboBoxListener(String strMethod2Invoke)
        {
            super(strMethod2Invoke);
        }


        public void actionPerformed(ActionEvent evt)
        {
            Object src = evt.getSource();
            if (src instanceof JComboBox)
            {
                JComboBox cbox = (JComboBox)src;
                // Combo items must be Strings, or this cast throws ClassCastException. An empty
                // combo with no selection gives "".
                String strSelected = (String)cbox.getSelectedItem();
                if (strSelected == null)
                    strSelected = "";
                this.invoke(strSelected.trim());
            }
        } // end of actionPerformed
    } // end class ComboBoxListener


    /**
     * @return package name without class name.
     *
     */
    public String getPkgName(String strFullClassName)
    {
        return CustUtil.getPkgName(strFullClassName);
    }; // end getPkgName


    /**
     * Gets the class name portion from a full class name
     * @return short class name.
     */
    public String getClassName(String strFullClassName)
    {
        return CustUtil.getClassName(strFullClassName);
    } // end getClassName


    // takes a Component and JComboBox as arugments and set Preferred Size of the JComboBox
    protected void setComboSize(Component comp, JComboBox combo)
    {
        combo.setPreferredSize(comp.getPreferredSize());
    } // End setComboSize


    // Set the height of a Browse button to the preferred height of a component, keeping the button's width
    protected void setBrowseBtnSize(Component comp, JButton btn)
    {
        Dimension dim = comp.getPreferredSize();
        // Height comes from the component and width stays the button's own. For a field of 120x24
        // and a button of 80x20, the button becomes 80x24.
        dim.width = btn.getPreferredSize().width;
        btn.setPreferredSize(dim);
    }


    // Few static methods that will be useful for derived classes.
    public static String getString(String strKey)
    {
        return CustResourceManager.getString("SubClassWizard", strKey);
    }


    public static String getSpaceString(String strKey)
    {
        // The leading space lets the text be appended straight after another label.
        return " " + getString(strKey);
    }


    public String getSummaryDesc()
    {
        return m_strSummarDesc;
    }


    protected String m_strSummarDesc = "";	// A String to hold the Summary Desc for this page.

    protected JCheckBox m_CheckCompile;	// A Check box to let user decide whether to
    									// compile

    public static String getBrowseString()
    {
        return getString("BTN_SEARCH_TEXT");
    }

    // Override the base routine to add a check box for Compilation
    @Override
    public void createControl(Container pageContainer)
    {
        super.createControl(pageContainer);
        m_CheckCompile = new JCheckBox(getString("CHECK_COMPILE"));
        // The initial check state comes from CustUtil.COMPILE_SUBCLASS, not from any earlier run
        // of this page.
        m_CheckCompile.setSelected(CustUtil.COMPILE_SUBCLASS);
    }


    //  Hide (NOT remove) this check box from the panel
    // If you hid it, make sure you have something else on the page to avoid
    // a blank page
    protected void setCompileVisible(boolean bShow)
    {
        // Hiding keeps the box on the page, so updateCompileState still reads it. A hidden box
        // still sets the compile flag, using whatever selection it holds.
        m_CheckCompile.setVisible(bShow);
    }


    // updates whether the class should be compiled or not on the wizard base
    protected void updateCompileState()
    {
        // Requires createControl to have run first, since m_CheckCompile is created there.
        getWizardBase().setCompile(m_CheckCompile.isSelected());
    }


    protected SubClassWizardBase getWizardBase()
    {
        return (SubClassWizardBase)getWizard();
    }


    /**
     *
     * Add a file name to the list of files to cache into SubClassWizardBase
     *
     * @param strFileName:	The full name of a file (e.g., PkgName.ClassName).
     */
    protected void addFilesToCache(String strFileName)
    {
        // Keeps the list free of duplicates; adding the same name twice stores it once.
        if (m_vecFilesToCache.contains(strFileName) == false)
            m_vecFilesToCache.add(strFileName);
    }


    /**
     *
     * remove a file name from the list of files to cache into SubClassWizardBase
     *
     * @param strFileName:	The full name of a file (e.g., PkgName.ClassName).
     */
    protected void removeFilesFromCache(String strFileName)
    {
        m_vecFilesToCache.remove(strFileName);
    }


    /**
     *
     * Return the file name to be cached into SubClassWizardBase
     */
    public Vector getCacheFiles()
    {
        return m_vecFilesToCache;
    }


    /**
     *	Clear the m_vecFilesToCache vector.
     */
    private void clearCacheFiles()
    {
        m_vecFilesToCache.clear();
    }


    /**
     * Indicate whether we should refresh the data to the controls. We refresh the data to
     * control only if the User has select different BaseBeanName.
     */
    protected boolean toRefreshDataToControl()
    {
        // The full base name always contains a ".", so while m_CurrBaseBeanName is still "" this
        // returns true. With m_CurrBaseBeanName "pkg.Base" and the current base also "pkg.Base",
        // it returns false.
        return (m_CurrBaseBeanName.compareTo(getFullBaseClassName()) != 0);
    }


    /**
     * Contains info. about a subclass file
     */
    public class SubClassFileOpnDesc
    {
        private String m_strFileName;
        private String m_strFileOpnDesc;	// Description of operation done for this file.


        public SubClassFileOpnDesc(String strFileName, String strFileOpnDesc)
        {
            m_strFileName = strFileName;
            m_strFileOpnDesc = strFileOpnDesc;
        }


        public String getFileName()
        {
            return m_strFileName;
        }


        public String getFileOpnDesc()
        {
            return m_strFileOpnDesc;
        }
    }; // End class SubClassFileOpnDesc


    /**
     * Return the filename description for this subclass
     */
    public Vector getSubClassFileOpnDesc()
    {
        return m_vecSubClassFileOpnDesc;
    }


    /**
     * Add a new file description into the summary page.
     */
    protected void addNewFileDesc(String strFileName)
    {
        addFileOpnDesc(FILE_ADDED_OPN, strFileName);
    }


    /**
     * Add a modified file desc into the summary page.
     */
    protected void addModifiedFileDesc(String strFileName)
    {
        addFileOpnDesc(FILE_MODIFIED_OPN, strFileName);
    }


    /**
     * Add a file description into the summary page.
     */
    private void addFileOpnDesc(int nFileOpnType, String strFileName)
    {
        // Unless the type is FILE_ADDED_OPN, the description stays the "modified" text. A type
        // outside the two constants returns before anything is added.
        String strFileOpnDesc = getString("DESC_MODIFIED_FILE");	//default is modified file
        switch (nFileOpnType)
        {
            case FILE_ADDED_OPN:
                strFileOpnDesc = getString("DESC_CREATED_NEW_FILE");
                break;
            case FILE_MODIFIED_OPN:
                break;
            default:
                return;
        }

        SubClassFileOpnDesc desc = new SubClassFileOpnDesc(strFileName, strFileOpnDesc);
        m_vecSubClassFileOpnDesc.add(desc);
    }


    // Clear m_vecSubClassFileOpnDesc
    private void clearFileOpnDesc()
    {
        m_vecSubClassFileOpnDesc.clear();
    }


    private void clearSummaryPageInfo()
    {
        clearFileOpnDesc();
        clearCacheFiles();
    }


    protected String getConfigClassName()
    {
        return CustUtil.DEFAULT_PKG_NAME + "." + "Config";
    }


    protected String getFileNameFromClassName(String strClassName)
    {
        return CustUtil.getFullPathFromClassName(CustUtil.OUTPUT_DIR, strClassName);
    }


    protected void updateSummaryPageInfo()
    {
        // A summary entry is added only when the wizard allows it. New classes are listed as
        // created files, existing ones as modified files.
        if (getWizardBase().canSetFileDescription() == true)
        {
            if (getWizardBase().isNewClass() == false)
                addModifiedFileDesc(
                        getFileNameFromClassName(this.getFullSubClassName()));
            else
                addNewFileDesc(getFileNameFromClassName(this.getFullSubClassName()));
        }
    }
}; // end class SubClassWizPageBase
