package com.dalvatec.tools.subclasswiz.ui.xbean;

import com.dalvatec.tools.common.CustTextField;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.subclasswiz.engine.BeanDataValidation;
import com.dalvatec.tools.subclasswiz.engine.SubClassWizException;
import com.dalvatec.tools.subclasswiz.ui.MethodInfo;
import com.dalvatec.tools.subclasswiz.ui.SubClassWizPageBase;
import com.dalvatec.tools.subclasswiz.ui.SubClassWizardBase;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.jdom.Document;

/**
 * The wizard page where user define a child xb that has to be added to the new Xb.
 * This acts on adding the childs to a load xb.
 *
 */
public class AddChildXB2LoadXBeanPage extends SubClassWizPageBase
        implements ActionListener {
      private static final String XVO_CLASS_TYPE = "com.dalvatec.xvobase.Xvo";
      private static String[] CHILD_XB_RET_PROP_TYPES = null;
    // UI Components
    private JLabel m_LabelXBName;
    private CustTextField m_TxtXBName;
    private JLabel m_LabelChildXBPropName;
    private CustTextField m_TxtChildXBPropName;
    private JLabel m_LabelChildXBName;
    private CustTextField m_TxtChildXBName;
    private JButton m_BtnBrowseChildXBNames;

    // allowed return types of the child xb get methods: Xvo, String and all primitives but void
    static  {
          Vector vRetTypes = new Vector();
          vRetTypes.add(XVO_CLASS_TYPE);
          vRetTypes.add("java.lang.String");
          for (int nIndex = 0; nIndex < CustUtil.JAVA_PRIMITIVE_TYPES.length; nIndex++) {
          if (0 != CustUtil.JAVA_PRIMITIVE_TYPES[nIndex].compareTo("void"))
              vRetTypes.add(CustUtil.JAVA_PRIMITIVE_TYPES[nIndex]);
       }
       // The order is Xvo, then String, then every primitive type name except void.
       CHILD_XB_RET_PROP_TYPES = (String[])vRetTypes.toArray(new String[vRetTypes.size()]);
    }



    /**
     * Creates an instance of this class.
     *
     * @param strPage	Read from xml, it has the title of the page.
     */
    public AddChildXB2LoadXBeanPage(String strPage) {
       super(strPage, "xbean" , "addchildxb", "doAllAddChildXB");
       m_strPageDescription = getString("DESC_ADD_CHILD_XB_XB");
       m_strSummarDesc = getString("SUMMARY_ADD_CHILD_XB_XB");
    }

    /*
     * Release resources which were allocated by this object.
     *
     */
    public void dispose () {

    }

    /**
     * Invoked when the action takes place. Does nothing.
     *
     * @param evt the action event
     */
    public void actionPerformed(ActionEvent evt) {
    }


    /**
     * Creates the UI components for this page and layouts them out.
     *
     * @param pageContainer	container for the controls
     */
    public void createControl(Container pageContainer) {
       super.createControl(pageContainer);
       createXBName();
       createChildXBPropNames();
       createChildXBNames();
       setBrowseBtnSize();

       // Controls sit on odd rows 1 to 11, each label separated from its field by a zero-height
       // row. The compile check box goes on row 13 after a 20-pixel spacer.
       double[][] size =
               {{10, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL},
        {25, TableLayout.PREFERRED, 0, TableLayout.PREFERRED,
         10, TableLayout.PREFERRED, 0, TableLayout.PREFERRED,
         10, TableLayout.PREFERRED, 0, TableLayout.PREFERRED,
         20, TableLayout.PREFERRED, TableLayout.FILL}};
       setLayout(new TableLayout(size));
       add(m_LabelXBName, "1,1,l,c");
       add(m_TxtXBName, "1,3,l,c");
       add(m_LabelChildXBPropName, "1,5,l,c");
       add(m_TxtChildXBPropName, "1,7,l,c");
       add(m_LabelChildXBName, "1,9,l,c");
       add(m_TxtChildXBName, "1,11,l,c");
       // Column 2 puts the browse button beside the child xb name field.
       add(m_BtnBrowseChildXBNames, "2,11,l,c");

       add(m_CheckCompile, "1,13,l,c");
    }



    private void createXBName() {
            // XB Name
            m_LabelXBName = new JLabel(getSpaceString("LABEL_XB_NAME"));
        m_TxtXBName = new CustTextField(30, false, false);
    }


    private void createChildXBPropNames() {
        // Property Name
            m_LabelChildXBPropName = new JLabel(getSpaceString("LABEL_PROPERTY_NAME"));
            m_TxtChildXBPropName = new CustTextField(30);
        m_TxtChildXBPropName.addActionListener(this);
    }

    private void createChildXBNames() {
            // Child XB Name
        m_LabelChildXBName = new JLabel(getSpaceString("LABEL_CHILD_XB"));
        m_TxtChildXBName = new CustTextField(30, CustUtil.isLaunchedFromCommandLine(), true);
        m_TxtChildXBName.addActionListener(this);

        m_BtnBrowseChildXBNames = new JButton(getBrowseString());
        m_BtnBrowseChildXBNames.addActionListener(
              new ClassSelectionHandler(CustUtil.TYPE_XBEAN,
              getString("PROMPT_SELECT_CHILD_XB"), "setChildXBName"));
            // When launched from the command line, the browse button is disabled and the child xb
            // name must be typed.
            m_BtnBrowseChildXBNames.setEnabled(!CustUtil.isLaunchedFromCommandLine());
    }

    private void setBrowseBtnSize() {
       setBrowseBtnSize(m_TxtXBName, m_BtnBrowseChildXBNames);
    }


    /**
     * Set the XB name.
     *
     * @param doc - data to be populated on to the controls
     * @return true
     */
    public boolean data2Control(Document doc) {
        m_TxtXBName.setText(getFullSubClassName());
        return true;
    }

    /**
     * Validates that the child xb class name, and property name are valid.
     *
     * @return true - if data is valid, false otherwise
        */
    public boolean validateInput() {
       // property name
               String strAttName = m_TxtChildXBPropName.getText();
        if (!CustUtil.isValidJavaField(strAttName.trim()))
            return showError("PROMPT_INVALID_PROPERTY_CHILD_XB");


       // child xb name
        String strChildXB = m_TxtChildXBName.getText().trim();
            if (!CustUtil.isValidJavaClassName(strChildXB))
            return showError("PROMPT_INVALID_CHILD_XB");
        return true;
    }

    /**
     * copies property name, child xb names from UI component onto the document and
       * the get methods of the child xb onto the wizard context.
     *
     * @return boolean - true if the data in the document was set successfully.
     */
    public boolean control2Data(Document doc) {
       // The setters trim the text fields without further checks and rely on validateInput having
       // accepted both names.
       setMembers();
       setChildXB();
       setPropertyMethodsOnChildXB();
       return true;
    }

   /**
    * sets the child xb member variable name in the doc, built from the
            * property name.
    */
   private void setMembers() {
      String strPropName = m_TxtChildXBPropName.getText().trim();
      // Example: property "Account" gives "m_cxbAccount_X". The member name at line 700 is built
      // the same way.
      m_elmOperation.getChild("childxbmembername").setText("m_cxb" + strPropName + "_X");
   }


   /**
    * Set the name of the child xb class and package, and whether the package has to be added.
    */
   private void setChildXB() {
      String strFullChildBLName = m_TxtChildXBName.getText().trim();
      String strPkgName = getPkgName(strFullChildBLName);
      // When the name carries no package, the child is taken to live in the subclass package.
      // Example: with subclass package p.q, "Foo" gives p.q and addchildxbpkg "no", while
      // "r.s.Foo" gives r.s and "yes".
      if (strPkgName.length() == 0)
          strPkgName = m_strSubClassPkgName;
              String strXBName = getClassName(strFullChildBLName);
      String strAddChildXBPkg = "yes";
      if (strPkgName.compareTo(m_strSubClassPkgName) == 0)
          strAddChildXBPkg = "no";
      m_elmOperation.getChild("addchildxbpkg").setText(strAddChildXBPkg);
      m_elmOperation.getChild("childxbpackage").setText(strPkgName);
      m_elmOperation.getChild("childxbname").setText(strXBName);
   }

   private void setPropertyMethodsOnChildXB() {
        // add the methods to the wizard context for later use to
           // generate overridden methods code.
           String strFullChildBLName = m_TxtChildXBName.getText().trim();

          // Getters are requested with the get prefix and the return types listed in
          // CHILD_XB_RET_PROP_TYPES.
          Method[] methods  =
                  CustUtil.getMethodsAsMethods(strFullChildBLName, true, new String[0],
                                               "get", "",
                                               1, CHILD_XB_RET_PROP_TYPES);

          String strPropName = m_TxtChildXBPropName.getText().trim();
          final String strMemberName = "m_cxb" + strPropName + "_X";
          Method method = null;
          Class cRetType = null;
          String strRetType = null;
          String strMethodName = null;
          StringBuffer strReturnCode = new StringBuffer();
        Vector vMethodInfo = new Vector();
          Hashtable hMethodNames = new Hashtable();
          if (null != methods) {
             for (int nIndex = 0; nIndex < methods.length; nIndex++) {
                method = methods[nIndex];
                cRetType = method.getReturnType();
                strRetType = cRetType.getName();

                strMethodName = methods[nIndex].getName();
                // Non-primitive return types are cut to their simple names. Examples:
                // java.lang.String becomes String, and com.dalvatec.xvobase.Xvo becomes Xvo.
                if (!CustUtil.isPrimitive(strRetType)) {
                   int nLastIndex = strRetType.lastIndexOf(".");
                   if (-1 != nLastIndex)
                       strRetType = strRetType.substring(nLastIndex + 1, strRetType.length());
                }
                // For overloaded getters, only the first method seen with each name is kept, so
                // every name appears once in the context.
                if (!hMethodNames.containsKey(strMethodName)) {
                   vMethodInfo.add(new MethodInfo(strMethodName , strRetType,
                                                  "", "public"));
                   hMethodNames.put(strMethodName, strMethodName);
                }
             }
          }
          MethodInfo[] methodInfo = (MethodInfo[]) vMethodInfo.toArray(
                                                 new MethodInfo[vMethodInfo.size()]);

          // The context always receives the key childxbgetmethods, holding an empty array when no
          // getter qualifies.
          Hashtable hContext = new Hashtable();
          hContext.put("childxbgetmethods", methodInfo);
          SubClassWizardBase wizard = (SubClassWizardBase)getWizard();
          wizard.addContext(hContext);
   }

    /**
     * Validate the current data.
     *
     * @param doc - data to be populated on to the controls
     *
     * @return true if the data is valid, false otherwise.
     */
    public boolean validateData(Document doc) {
       try {
         BeanDataValidation.checkAddChildXB2XB(doc);
       }
       catch (SubClassWizException ex) {
          return false;
       }
       return true;
    }

    /**
     *  method used to set the selected child xb class name.
     */
    public void setChildXBName(String strChildXBName) {
        // An empty selection leaves the current text unchanged.
        if (strChildXBName.compareTo("") != 0)
            m_TxtChildXBName.setText(strChildXBName);
    }

}
