package com.dalvatec.tools.subclasswiz.ui.workerbean;

import com.dalvatec.tools.cache.ClfyBrowserCache;
import com.dalvatec.tools.common.CustTextField;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.JspCdoInfo;
import com.dalvatec.tools.common.JspInfoExtractWrapper;
import com.dalvatec.tools.common.WBImplInfo;
import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.subclasswiz.engine.BeanDataValidation;
import com.dalvatec.tools.subclasswiz.engine.SubClassWizException;
import com.dalvatec.tools.subclasswiz.ui.SubClassWizPageBase;
import com.dalvatec.tools.subclasswiz.ui.SubClassWizardBase;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jdom.Document;

////////////////////////////////////////////////////////////////////////////////
/**
 * This Wizard page defines the UI and operations to acquire the information
 * for adding a new CDO  field into the Worker Bean.
 */
////////////////////////////////////////////////////////////////////////////////
public class AddCdoField2WorkerBeanPage extends SubClassWizPageBase
    implements ActionListener
{
    private Vector m_vCdoInfo;

    // New class name controls
    private JLabel m_LabelNewWBName;
    private CustTextField m_TxtNewWBName;
  
    // Input JSP controls
    private JLabel m_LabelInputJSP;
    private JComboBox m_ComboInputJSP;
    private JButton m_BtnInputJSPBrowse;

    // Save Bean name controls
    private JLabel m_LabelSBName;
    private CustTextField m_TxtSBName;
    private JButton m_BtnSBBrowse;

    // CDO name controls
    private JLabel m_LabelCdoName;
    private JComboBox m_ComboCdoName;

    // CDO field controls
    private JLabel m_LabelCdoField;
    private JComboBox m_ComboCdoField;

    // CDO field setter methods
    private JLabel m_LabelCdoSetter;
    private JComboBox m_ComboCdoSetter;

    /**
     * Constructor for AddCdoField2WorkerBeanPage page.
     * 
     *  @param strName Subwizard page name
     */
    public AddCdoField2WorkerBeanPage(String strName)
    {
        super(strName, "workerbean",
                            "addcdofield", "doAllAddCdoField");

        m_strPageDescription = getString("DESC_ADD_CDO_FIELD_WB");
        m_strSummarDesc = getString("SUMMARY_ADD_CDO_FIELD_WB");
    }

    public void dispose( )
    {
    }

    /**
     * Create the wizard page UI controls
     * 
     * @param pageContainer Container for UI controls
     */
    public void createControl(Container pageContainer)
    {
        super.createControl(pageContainer);

        createWBNames();
        createInputJSP();
        createSBName();
        createCdoName();
        createCdoFields();
        createCdoSetter();
        
        setComboSize();
        setBrowseBtnSize();
        
        // Column 0 is a 10-pixel margin, column 1 holds labels and inputs, column 2 the browse
        // buttons, and column 3 takes the remaining width. The 27 rows put the last control, the
        // compile check box, on row 25.
        double size[][] =
        { { 10, TableLayout.PREFERRED, TableLayout.PREFERRED,TableLayout.FILL },
        { 25, // margin
        TableLayout.PREFERRED, // new class name
        0, // margin
        TableLayout.PREFERRED,
        10,
        TableLayout.PREFERRED,
        0,
        TableLayout.PREFERRED, //input jsp combo, browse
        10, 
        TableLayout.PREFERRED, // save bean name
        0,
        TableLayout.PREFERRED, // save bean textfield, browse
        10,
        TableLayout.PREFERRED, // CDO name list
        0,
        TableLayout.PREFERRED, // CDO name combo
        10,
        TableLayout.PREFERRED, // CDO name field list
        0,
        TableLayout.PREFERRED, // CDO name field combo
        10,
        TableLayout.PREFERRED, // CDO name field setter list
        0,
        TableLayout.PREFERRED, // CDO name field setter combo
        20,
        TableLayout.PREFERRED, // Compile check box
        TableLayout.FILL } };
        
        setLayout(new TableLayout(size));
        // Controls sit on the odd rows; the even rows are margins
        int row = 1;
        int column = 1;
        add(m_LabelNewWBName, "" + column + "," + row + ",l,c"); // new class name
        row += 2;
        add(m_TxtNewWBName, "" + column + "," + row + ",l,c");

        row += 2;
        add(m_LabelInputJSP , "" + column + "," + row + ",l,c");
        row += 2;
        add(m_ComboInputJSP , "" + column + "," + row + ",l,c");
        add(m_BtnInputJSPBrowse , "" + (column + 1) + "," + row + ",l,c");

        row += 2;
        add(m_LabelSBName , "" + column + "," + row + ",l,c");
        row += 2;
        add(m_TxtSBName , "" + column + "," + row + ",l,c");
        add(m_BtnSBBrowse , "" + (column + 1) + "," + row + ",l,c");

        row += 2;
        add(m_LabelCdoName, "" + column + "," + row + ",l,c"); // CDO name list
        row += 2;
        add(m_ComboCdoName, "" + column + "," + row + ",l,c"); // CDO name combo

        row += 2;
        add(m_LabelCdoField, "" + column + "," + row + ",l,c");
        row += 2;
        add(m_ComboCdoField, "" + column + "," + row + ",l,c");
        
        row += 2;
        add(m_LabelCdoSetter, "" + column + "," + row + ",l,c");
        row += 2;
        add(m_ComboCdoSetter, "" + column + "," + row + ",l,c");

        row += 2;
        add(m_CheckCompile, "" + column + "," + row + ",l,c");
    }

    /**
     * Create UI controls to display the worker bean class name.
     */
    private void createWBNames( )
    {
        m_LabelNewWBName = new JLabel(this.getSpaceString("LABEL_WB_NAME"));
        m_TxtNewWBName = new CustTextField(30, false,false);
    }

    private void createInputJSP( )
    {
        m_LabelInputJSP = new JLabel(this.getSpaceString("LABEL_INPUT_JSP"));
        m_ComboInputJSP = new JComboBox();
        m_ComboInputJSP.addActionListener(this);
        m_BtnInputJSPBrowse = new JButton(getBrowseString());
        m_BtnInputJSPBrowse.addActionListener(new JSPSelectionHandler("setInputJSP"));
    }

    /**
     * Create UI controls to display and browse for save bean name.
     */
    private void createSBName( )
    {
        m_LabelSBName = new JLabel(this.getSpaceString("LABEL_SB_NAME"));
        m_TxtSBName = new CustTextField(30);
        m_TxtSBName.getDocument().addDocumentListener(new TextFieldDocListener("sbNameChanged"));
        // Read-only, so the save bean can change only through the browse button and setSaveBean.
        m_TxtSBName.setEditable(false);
        m_BtnSBBrowse = new JButton(getBrowseString());
        m_BtnSBBrowse.addActionListener(new ClassSelectionHandler(CustUtil.TYPE_SAVE_BEAN, getString("PROMPT_SELECT_SB_CDO"),"setSaveBean"));
    }

    private void createCdoName( )
    {
        m_LabelCdoName = new JLabel(this.getSpaceString("LABEL_LIST_CDO"));
        m_ComboCdoName = new JComboBox();
        m_ComboCdoName.setEditable(true);
        // The listener sits on the editor's document, so typing a CDO name reloads its fields as
        // well as choosing one from the list.
        JTextField txtFld = (JTextField) m_ComboCdoName.getEditor().getEditorComponent();
        txtFld.getDocument().addDocumentListener(new TextFieldDocListener("setCdoNameChanged"));
    }

    private void createCdoFields( )
    {
        m_LabelCdoField = new JLabel(this.getSpaceString("LABEL_LIST_CDO_FIELDS"));
        m_ComboCdoField = new JComboBox();
        // Editable so a field not found in the JSP can be typed. validateInput still checks it.
        m_ComboCdoField.setEditable(true);
    }
    
    /**
     * Create UI controls to display CDO field setter method
     * 
     */
    private void createCdoSetter( )
    {
        m_LabelCdoSetter = new JLabel(this.getSpaceString("LABEL_CDO_FLD_SETTER_METHODS"));
        m_ComboCdoSetter = new JComboBox();
        // Editable so a setter not found in the save bean can be typed. validateInput checks it as
        // a Java method name.
        m_ComboCdoSetter.setEditable(true);
    }


    private void setComboSize( )
    {
        // Each combo is sized against the worker bean name field, so all inputs in column 1 line
        // up.
        setComboSize(m_TxtNewWBName,m_ComboInputJSP);
        setComboSize(m_TxtNewWBName,m_ComboCdoField);
        setComboSize(m_TxtNewWBName,m_ComboCdoName);
        setComboSize(m_TxtNewWBName,m_ComboCdoSetter);
    }

    private void setBrowseBtnSize( )
    {
        setBrowseBtnSize(m_TxtNewWBName,m_BtnInputJSPBrowse);
        setBrowseBtnSize(m_TxtNewWBName,m_BtnSBBrowse);
    }
    /**
     * Get the data from data model and load the data to UI controls
     * @param doc data model
     * @return success
     */
    protected boolean data2Control(Document doc)
    {
        m_TxtNewWBName.setText(this.getFullSubClassName());

        // The subclass name is refreshed on every call. The save bean, base class and JSP list are
        // reloaded only when toRefreshDataToControl allows it.
        if( toRefreshDataToControl( ) )
        {

            //Save bean name
            String strSBName = this.getSBName(getWB2Introspect());
            // Setting this text fires the document listener, which reloads the setter list through
            // sbNameChanged.
            m_TxtSBName.setText(strSBName);

            //Base class name
            m_CurrBaseBeanName = this.getFullBaseClassName();

            // An empty name loads the cached JSP list without putting any entry first.
            loadInputJSP("");
        }
        
		return true;
    }
    
    
    private String getWB2Introspect( )
    {
        SubClassWizardBase wizard = (SubClassWizardBase)getWizard();
        String strBean2Introspect = "";
        // A new class is introspected through its base class; an existing subclass is introspected
        // directly. The save bean lookup and the JSP search both depend on this choice.
        if( wizard.isNewClass() )
            strBean2Introspect = getFullBaseClassName();
        else
            strBean2Introspect = getFullSubClassName();
        return strBean2Introspect;        
    }

    /**
     * Validate the data entered in the UI
     * 
     * @return Data validation status
     */
    public boolean validateInput( )
    {
        // Save bean name must be a valid class name
        String strSBName = m_TxtSBName.getText().trim();
        if( !CustUtil.isValidJavaClassName(strSBName) )
        {
            return this.showError("PROMPT_INVALID_SB");
        }
        else
        {
            //CDO name must be valid
            String strCDOName = (String) m_ComboCdoName.getSelectedItem();
            if( strCDOName == null || !CustUtil.isValidCdoName(strCDOName.trim()) )
            {
                return this.showError("PROMPT_INVALID_CDO");
            }
            else
            {
                //CDO field must be valid
                String strCDOFieldName = (String) m_ComboCdoField.getSelectedItem();
                if( strCDOFieldName == null || !CustUtil.isValidCdoFieldName(strCDOFieldName.trim()) )
                {
                    return this.showError("PROMPT_INVALID_CDO_FIELD");
                }else
                {
                    String strCDOSetter = (String) m_ComboCdoSetter.getSelectedItem();
                    if( strCDOSetter == null || !CustUtil.isValidJavaMethod(strCDOSetter.trim() ))
                    {
                        return this.showError("PROMPT_INVALID_CDO_FIELD_SETTER");
                    }                     
                }
            }
        }
        return true;
    }

    /**
     * Get the data entered in UI controls and store it into the data model.
     * 
     * @param doc data model document
     * @return Data extraction status
     */
    protected boolean control2Data(Document doc)
    {

        setSBInfo(doc);        
        setCdo();
        return true;
    }

    /**
     * Populate data model with Save Bean information.
     * 
     * @param doc Data model
     */
    private void setSBInfo(Document doc)
    {
        String strSBInWB = this.getSBName(getWB2Introspect());
        
        String strSBName = m_TxtSBName.getText().trim();

        String strPkgName = getPkgName(strSBName);
        String strClassName = getClassName(strSBName);

        // An empty package falls back to the subclass package. For example, "MySB" with subclass
        // package "a.b" is checked as "a.b.MySB".
        if( strPkgName.compareTo("") == 0 )
            strPkgName = m_strSubClassPkgName;

        String strAddSB = "yes";
        String strAddSBPkg = "yes";

        String strSBToCheck = strPkgName + "." + strClassName;

        // "no" when the worker bean already uses this exact save bean, compared as a fully
        // qualified name.
        if( strSBInWB.compareTo(strSBToCheck) == 0)
            strAddSB = "no";

        // "no" when the save bean lives in the same package as the subclass.
        if( strPkgName.compareTo(m_strSubClassPkgName) == 0 )
            strAddSBPkg = "no";
            
        // The setup call flag is written only when a different save bean is chosen. Otherwise the
        // "callsetupsavebean" element keeps whatever text it already had.
        if( strAddSB.compareTo("yes") == 0 )
            checkCallToSetupSaveBean(strSBToCheck);

        m_elmOperation.getChild("addsb").setText(strAddSB);

        m_elmOperation.getChild("addsbpkg").setText(strAddSBPkg);

        m_elmOperation.getChild("sbpackage").setText(strPkgName);

        m_elmOperation.getChild("sbname").setText(strClassName);
    }
    
    private void checkCallToSetupSaveBean(String strSBName)
    {            
        String strWB2Introspect = getWB2Introspect();

        String strCallSetUpSB = "";
        WBImplInfo wb = new WBImplInfo(strWB2Introspect);

        if (wb != null)
        {
            String strBaseSBName = wb.getSaveBeanName();
            if (null != strBaseSBName && CustUtil.checkClass(strSBName,strBaseSBName) )
            {
                strCallSetUpSB = "yes";
            }
        }
        
        // An empty string, not "no", is written when the worker bean reports no save bean or
        // checkClass fails.
        m_elmOperation.getChild("callsetupsavebean").setText(strCallSetUpSB);
    }

    private void setCdo( )
    {
        // Assumes validateInput has passed. A null selection in any of the three combos would
        // throw here.
        String strCdoName = ((String) m_ComboCdoName.getSelectedItem()).trim();
        String strCdoFieldName = ((String)m_ComboCdoField.getSelectedItem()).trim();
        String strCdoSetter = ((String) m_ComboCdoSetter.getSelectedItem()).trim();
        
        m_elmOperation.getChild("cdoname").setText(strCdoName);
        
        m_elmOperation.getChild("cdosetter").setText(strCdoSetter);

        m_elmOperation.getChild("cdofield").setText(strCdoFieldName);
    }

    /**
     * Validate data model.
     * 
     * @param doc Data model
     */
    public boolean validateData(Document doc)
    {
        try
        {
            BeanDataValidation.checkAddCdoField2WB(doc);
            return true;
        }
        catch( SubClassWizException ex )
        {
            // The exception's detail is dropped, so the caller sees only false.
            return false;
        }
    }
    
    /**
     * Load the CDO field setter methods of the selected save bean.
     */
    private void loadCdoSetters()
    {
        String strSBName = m_TxtSBName.getText();
        
        m_ComboCdoSetter.removeAllItems();

        // With no save bean the setter list is left empty. The name is passed without trimming.
        if(strSBName.compareTo("") != 0)
        {

            String[] setterList = CustUtil.getCDOFieldSetters(strSBName);
            if(setterList != null)
            {
                for(int nIndex = 0; nIndex < setterList.length; nIndex++)
                    m_ComboCdoSetter.addItem(setterList[nIndex]);
            }
        }
    }
    
    /**
     * Returns the save bean name used by the given worker bean.
     * 
     * @param strBean2Introspect worker bean class name
     * @return save bean name
     */
    private String getSBName(String strBean2Introspect)
    {
        String strSaveBeanName = "";

        WBImplInfo wb = new WBImplInfo(strBean2Introspect);
        if (wb != null)
        {
            strSaveBeanName = wb.getSaveBeanName();
        }
        return strSaveBeanName;
    } 
    
    public void jspNameChanged(String strJSPName)
    {        
        loadCdo();
    }

    
    /**
     * Event handler when browse button for the input JSP is clicked.
     * Loads the input JSP list with the selected JSP first.
     * @param strJSPName Selected JSP name
     */
    public void setInputJSP(String strJSPName)
    {
        if( strJSPName.length() != 0 )
        {
            loadInputJSP(strJSPName);
        }
    }
    
    public void setSaveBean(String strSaveBean)
    {
        // An empty selection leaves the current save bean in place.
        if( strSaveBean.compareTo("") != 0 )
            m_TxtSBName.setText(strSaveBean);
    }
    
    /**
     * When save bean name is changed, reload the CDO field setter methods.
     */
    public void sbNameChanged(String strSaveBean)
    {
        loadCdoSetters();
    }
    
    public void setCdoNameChanged(String strCdoName) 
    {
        loadCdoFields();
    }
    
    
    /**
     * Look for JSP(s) which use the worker bean. Load the list
     * of JSP(s) into the JSP combo box.
     * @param strJSPName
     */
    private void loadInputJSP(String strJSPName)
    {
        // Filling or clearing this combo changes its selection, and each change fires an action
        // event that reaches actionPerformed and reloads the CDO names for the selected JSP.
        m_ComboInputJSP.removeAllItems( );
        
        Vector vInputJSP = new Vector();
        strJSPName = strJSPName.trim();
        int nSize = 0;

        Vector vJSPFromCache = getInputJSPFromCache();
        if( strJSPName.length() > 0 )
        {
            //Make current selected JSP first in the JSP list
            vInputJSP.add(strJSPName);

            if(null != vJSPFromCache )
                nSize = vJSPFromCache.size();

            String strJSPNameFromCache = null;
            //Skip duplicate entry in JSP from Cache
            for(int nIndex = 0; nIndex < nSize; nIndex++)
            {
                strJSPNameFromCache = (String)vJSPFromCache.get(nIndex);
                // Names from the cache that match the chosen JSP, ignoring case, are dropped so
                // the chosen JSP appears only once and stays at index 0. For example, "a/x.jsp"
                // with cache entries "A/X.jsp" and "b.jsp" gives "a/x.jsp", "b.jsp".
                if(null != strJSPNameFromCache && strJSPNameFromCache.compareToIgnoreCase(strJSPName) != 0)
                    vInputJSP.add(strJSPNameFromCache);
            }
        }
        else
            vInputJSP = vJSPFromCache;

        if(null != vInputJSP )
            nSize = vInputJSP.size();

        for(int nIndex = 0; nIndex < nSize; nIndex++)
        {
            m_ComboInputJSP.addItem(vInputJSP.get(nIndex));
        }
    }
    
    private Vector getInputJSPFromCache()
    {
        Vector vInputJSP = new Vector();  
        try
        {
            // Any failure during the search yields an empty list. A null return is handled by
            // loadInputJSP.
            vInputJSP = ClfyBrowserCache.searchJSPsContainsWB(getWB2Introspect());
        }
        catch(Exception e)
        {
        }     
        return vInputJSP;
    }

    
    /**
     * Load the cdo data list
     *
     */
    private void loadCdo()
    {
        // Cleared first so that getCdoFields returns null, and the field list stays empty,
        // whenever the selected JSP yields no CDO information.
        m_vCdoInfo = null;

        m_ComboCdoName.removeAllItems( );

        try
        {
            String strJSPFileName = (String) m_ComboInputJSP.getSelectedItem();

            m_vCdoInfo = getCdoInfoFromJSP(strJSPFileName);
           
            if(null == m_vCdoInfo)
                return;

            int nSize = m_vCdoInfo.size();

            JspCdoInfo cdoInfo = null;
            

            Vector vCDONames = new Vector();          

            //Get Cdo names
            for(int nIndex = 0; nIndex < nSize; nIndex++)
            {
                cdoInfo = (JspCdoInfo)m_vCdoInfo.get(nIndex);
                if(null != cdoInfo)
                {
                    vCDONames.add(cdoInfo.getCdoName());
                }
            }

            //Sort CDO names
            Collections.sort(vCDONames);
            nSize = vCDONames.size();

            //Set Cdo Names
            for(int nIndex = 0; nIndex < nSize; nIndex++)
            {
                m_ComboCdoName.addItem(vCDONames.get(nIndex));
            }
            
            //Select the first Cdo, which loads its fields
            if( nSize > 0 )
            {
                m_ComboCdoName.setSelectedIndex(0);
            }
        }
        catch(Exception e)
        {
        }
    }  

    /**
     * Returns the CDO information found in the given JSP.
     * 
     * @param strJSPFileName JSP file name relative to the JSP root
     * @return CDO information, or null if none
     */
    private Vector getCdoInfoFromJSP(String strJSPFileName)
    {
        Vector vCDO = null;

        // A null or blank JSP name yields null, the same result as a JSP that could not be read.
        if(null == strJSPFileName)
            return vCDO;
        strJSPFileName = strJSPFileName.trim();
        if(0 == strJSPFileName.length())
            return vCDO;

        try
        {
            try
            {
                // Both the root and the full path are passed with backslash separators. The file
                // name is appended to the root before conversion, so it may use either separator.
                String strJSPRoot = CustUtil.JSP_ROOT.replace('/','\\');
                String strJSPFullPath = CustUtil.JSP_ROOT+strJSPFileName;
                strJSPFullPath = strJSPFullPath.replace('/','\\');
                int nCdoType = 3;

                vCDO = JspInfoExtractWrapper.getCdoInfo(strJSPFullPath,strJSPRoot, nCdoType);
            }
            catch(Exception e)
            {
            }
        }
        finally
        {
        }
        return vCDO;
    }


    /**
     * Loads the fields of the selected CDO into the CDO field combo.
     *
     */
    private void loadCdoFields()
    {
        m_ComboCdoField.removeAllItems( );
        String strCdoName = ((JTextField) m_ComboCdoName.getEditor().getEditorComponent()).getText();
        String []strFlds = this.getCdoFields(strCdoName);
        if( strFlds != null && strFlds.length > 0 )
        {
            for(int nIndex = 0; nIndex < strFlds.length; nIndex++)
                m_ComboCdoField.addItem(strFlds[nIndex]);
            // Selecting the first field gives the field combo a value even when the user never
            // opens it.
            m_ComboCdoField.setSelectedIndex(0);
        }
    }

    /**
     * Returns the fields of the named CDO.
     * 
     * @param strCdoName CDO name
     * @return CDO field names, or null if not found
     */
    private String[] getCdoFields(String strCdoName)
    {
        if(null == strCdoName || strCdoName.length() == 0)
            return null;
        if(null == m_vCdoInfo)
            return null;
        strCdoName = strCdoName.trim();
        try
        {
            int nSize = m_vCdoInfo.size();
            JspCdoInfo cdoInfo = null;
            for(int nIndex = 0; nIndex < nSize; nIndex++)
            {
                cdoInfo = (JspCdoInfo)m_vCdoInfo.get(nIndex);
                // The match is exact and case-sensitive against the trimmed name. The first
                // matching CDO with a non-null field list wins.
                if( null != cdoInfo  && cdoInfo.getCdoName().compareTo(strCdoName) == 0)
                {
                    Vector vCdoFlds = cdoInfo.getCdoFields();
                    if(null != vCdoFlds)
                    {
                        return (String []) vCdoFlds.toArray(new String[vCdoFlds.size()]);
                    }
                }
            }
        }
        catch(Exception e)
        {}

        return null;
    }

    public void actionPerformed( ActionEvent evt )
    {
         Object source = evt.getSource();
         if( source == m_ComboInputJSP )
         {
             // The argument is ignored. The CDO list is always rebuilt from the combo's current
             // selection.
             jspNameChanged(null);
         }
         
    }
}
