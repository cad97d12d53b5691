package com.dalvatec.tools.subclasswiz.ui.workerbean;

import com.dalvatec.tools.cache.ClfyBrowserCache;
import com.dalvatec.tools.common.CustTextField;
import com.dalvatec.tools.common.CustUtil;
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

import org.jdom.Document;

public class AddCdo2WorkerBeanPage extends SubClassWizPageBase implements ActionListener
{
  
  private JLabel    m_LabelNewWBName;
  private CustTextField    m_TxtNewWBName;

  private JLabel    m_LabelInputJSP;
  private JComboBox    m_ComboInputJSP;
  private JButton m_BtnInputJSPBrowse;
    
  private JLabel  m_LabelSBName;
  private CustTextField m_TxtSBName;
  private JButton m_BtnSBBrowse;
    
  private JLabel  m_LabelCdoName;
  private JComboBox m_ComboCdoName;

  private JLabel  m_LabelCdoSetter;
  private JComboBox m_ComboCdoSetter;

  public AddCdo2WorkerBeanPage(String strName)
  {
    super(strName, "workerbean", "addcdo", "doAllAddCdo");
    m_strPageDescription = getString("DESC_ADD_CDO_WB");
    m_strSummarDesc      = getString("SUMMARY_ADD_CDO_WB");
  }
    
  public void dispose()
  {
  }
    
  public void createControl(Container pageContainer)
  {
    super.createControl(pageContainer);
    
    // Controls must exist before the sizing calls below, which size combos and browse buttons
    // against the name text field.
    createWBNames();
    createInputJSP();
    createSBName();
    createCdoName();
    createCdoSetter();

    // set combo's size and browse button's size
    setComboSize();
    setBrowseBtnSize();
        
    // -2.0 = preferred size, -1.0 = fill remaining space
    double size[][] =
    {
      {
        10.0,  // 0- margin left
        -2.0,  // 1- property
        -2.0,  // 2- browse button
        -1.0   // 3- extra space
      },
      {
        25.0,  // 0. extra space
        -2.0,  // 1. Label:   Name
        0.0,
        -2.0,  // 3. TextField: Name

        10.0,  // Space
        -2.0,  // 5. Label:   Input JSP
        0.0,
        -2.0,  // 7. Combo:   Input JSP \  Button:   JSP Browse

        10.0,  // Space
        -2.0,  // 9. Label:   SaveBean
        0.0,
        -2.0,  // 11. TextField: SaveBean \  Button:    Browse

        10.0,  // Space
        -2.0,  // 13. Label:   CDO
        0.0,
        -2.0,  // 15. Combo CDO

        10.0,  // Space
        -2.0,  // 17.  Label:  Cdo setter method
        0.0,
        -2.0,  // 19.  Combo:  Cdo setter methods

        20.0,  // Space
        -2.0,  // 21.  Checkbox: Compile flag
        -1.0   // extra space
      }
    };
    // The column and row indexes in the constraints below follow the numbered entries of this size
    // table.
    setLayout( new TableLayout(size));
    add(m_LabelNewWBName,  "1,1,l,c");
    add(m_TxtNewWBName     ,  "1,3,l,c");

    add(m_LabelInputJSP  ,  "1,5,l,c");
    add(m_ComboInputJSP  ,  "1,7,l,c");
    add(m_BtnInputJSPBrowse, "2,7,l,c");
        
    add(m_LabelSBName  ,  "1,9,l,c");
    add(m_TxtSBName    ,  "1,11,l,c");
    add(m_BtnSBBrowse,  "2,11,l,c");

    add(m_LabelCdoName,  "1,13,l,c");
    add(m_ComboCdoName,  "1,15,l,c");

    add(m_LabelCdoSetter  ,  "1,17,l,c");
    add(m_ComboCdoSetter  ,  "1,19,l,c");

    // The compile checkbox comes from the base page and takes the last row.
    add(m_CheckCompile, "1,21,l,c");
  }

  private void createWBNames()
  {
    m_LabelNewWBName = new JLabel(getSpaceString("LABEL_WB_NAME"));

    m_TxtNewWBName    = new CustTextField     (30, false, false);
  }

  private void createInputJSP()
  {
    m_LabelInputJSP = new JLabel(getSpaceString("LABEL_INPUT_JSP"));

    m_ComboInputJSP = new JComboBox();
    m_ComboInputJSP.addActionListener(this);
        
    m_BtnInputJSPBrowse = new JButton(getBrowseString());
    m_BtnInputJSPBrowse.addActionListener(
      new JSPSelectionHandler("setInputJSP"));
  }
    
  private void createSBName()
  {
    m_LabelSBName = new JLabel(getSpaceString("LABEL_SB_NAME"));
        
    m_TxtSBName = new CustTextField(30);
    m_TxtSBName.getDocument().addDocumentListener(
      new TextFieldDocListener("sbNameChanged"));
    // Not editable, so the save bean changes only through setSaveBean from the browse dialog; each
    // change reloads the setter list via the document listener.
    m_TxtSBName.setEditable(false);
    
    m_BtnSBBrowse = new JButton(getBrowseString());
    m_BtnSBBrowse.addActionListener(
      new ClassSelectionHandler(CustUtil.TYPE_SAVE_BEAN, 
        getString("PROMPT_SELECT_SB_CDO"), "setSaveBean"));
  }

  private void createCdoName()
  {
    m_LabelCdoName = new JLabel(getSpaceString("LABEL_LIST_CDO"));
    
    m_ComboCdoName = new JComboBox();
    m_ComboCdoName.setEditable(true);

    m_ComboCdoName.addActionListener(this);    
  }
  
  private void createCdoSetter()
  {
    m_LabelCdoSetter = new JLabel(getSpaceString("LABEL_CDO_SETTER_METHODS"));
    
    m_ComboCdoSetter = new JComboBox();
    m_ComboCdoSetter.setEditable(true);
  }

  private void setComboSize()
  {
    setComboSize(m_TxtNewWBName, m_ComboInputJSP);
    setComboSize(m_TxtNewWBName, m_ComboCdoName);
    setComboSize(m_TxtNewWBName, m_ComboCdoSetter);
  }

  private void setBrowseBtnSize()
  {
    setBrowseBtnSize(m_TxtNewWBName, m_BtnInputJSPBrowse);
    setBrowseBtnSize(m_TxtNewWBName, m_BtnSBBrowse);
  }

  /**
   * show the sub class name and, when a refresh is needed, the save bean
   * name and the input JSP list
   **/
  protected boolean data2Control(Document doc)
  {
    m_TxtNewWBName.setText( getFullSubClassName());

    // The sub class name is always refreshed; the save bean name and the JSP list are reloaded
    // only when a refresh is needed.
    if( toRefreshDataToControl())
    {
      String strSBName = getSBName(getWB2Introspect());
      m_TxtSBName.setText(strSBName);

      m_CurrBaseBeanName = getFullBaseClassName();
      // An empty default loads the JSP list straight from the browser cache.
      loadInputJSP(/*default*/"");
    }
    return (true);
  }
  
  private String getSBName(String strBean2Introspect)
  {
    String strSaveBeanName = "";
    WBImplInfo wb = new WBImplInfo(strBean2Introspect);
    if( null != wb )
    {
      strSaveBeanName = wb.getSaveBeanName();
    }
    return strSaveBeanName;
  }

  /**
   * the base class for a new class, otherwise the sub class itself
   **/
  private String getWB2Introspect()
  {
    // A new class has no code of its own yet, so its base class is introspected instead.
    SubClassWizardBase wizard  = (SubClassWizardBase)getWizard();
    String strBean2Introspect = "";
    if (wizard.isNewClass())
    {
      strBean2Introspect = getFullBaseClassName();
    }
    else
    {
      strBean2Introspect = getFullSubClassName();
    }
    return strBean2Introspect;
  }

  public boolean validateInput()
  {
    String strSBName = m_TxtSBName.getText().trim();
    if( CustUtil.isValidJavaClassName(strSBName) == false )
    {
      return showError("PROMPT_INVALID_SB");
    }
    
    // Both CDO combos are editable, so the selected item may be typed text; it is null when
    // nothing is chosen or typed.
    String strCDOName = (String)m_ComboCdoName.getSelectedItem();
    if( (strCDOName == null) || 
      (CustUtil.isValidCdoName(strCDOName.trim()) == false) )
    {
      return showError("PROMPT_INVALID_CDO");
    }

    String strCDOSetter = (String)m_ComboCdoSetter.getSelectedItem();
    if( (strCDOSetter == null) || 
      (CustUtil.isValidJavaMethod(strCDOSetter.trim()) == false) )
    {
      return showError("PROMPT_INVALID_CDO_SETTER");
    }

    return true;
  }
  
  /**
   * sync up data into the doc
   */
  protected boolean control2Data( Document doc)
  {
    setSBInfo(doc);
    setCdo();

    return true;
  }
  
  /**
   * store the save bean settings in the operation element
   **/
  private void setSBInfo(Document doc)
  {
    String strSBInWB = getSBName(getWB2Introspect());
    String strSBName = m_TxtSBName.getText().trim();
    String strPkgName = getPkgName( strSBName );
    String strClassName = getClassName( strSBName );
    
    // if the new saveBean doesn't specify package, then we use the package
    // of wb being generated.
    if( strPkgName.length() == 0 )
    {
        strPkgName = m_strSubClassPkgName;
    }
        
    String strAddSB = "yes";
    String strAddSBPkg = "yes";
    // The full name compared against the save bean of the introspected worker bean; a typed name
    // with no package, given sub class package "a.b", becomes "a.b.Foo".
    String strSBToCheck = strPkgName + "." + strClassName;
    // "no" here means the bean already uses this save bean, so no save bean is added and the setup
    // check below is skipped.
    if( strSBInWB.compareTo(strSBToCheck) == 0 )
    {
        strAddSB = "no";
    }
    
    // An empty typed package was replaced by the sub class package above, so that case always
    // yields "no".
    if( strPkgName.compareTo(m_strSubClassPkgName) == 0 )
    {
        strAddSBPkg = "no";
    }
        
    // When no save bean is added, "callsetupsavebean" is not written here and keeps whatever text
    // it had.
    if( strAddSB.compareTo("yes") == 0 )
    {
      checkCallToSetupSaveBean(strSBToCheck);
    }
    
    m_elmOperation.getChild("addsb").setText(strAddSB);
    m_elmOperation.getChild("addsbpkg").setText(strAddSBPkg);
    m_elmOperation.getChild("sbpackage").setText(strPkgName);
    m_elmOperation.getChild("sbname").setText(strClassName);
  }
  
  /**
   * check to see if the new saveBean implements the saveBean associated
   * with the Base WB, if so, we call it's setup method
   *
   **/
  private void checkCallToSetupSaveBean(String strSBName)
  {
    String strWB2Introspect = getWB2Introspect();
    String strCallSetUpSB   = "";
    
    WBImplInfo wb = new WBImplInfo(strWB2Introspect);
    if( null != wb )
    {
      String strBaseSBName = wb.getSaveBeanName();
      if( null != strBaseSBName ) 
      {
        if( CustUtil.checkClass(strSBName, strBaseSBName) )
        {
          strCallSetUpSB = "yes";
        }
      }
    }
    // Writes "yes" only when the chosen save bean passes the class check against the base save
    // bean, otherwise an empty string, never "no".
    m_elmOperation.getChild("callsetupsavebean").setText(strCallSetUpSB);
  }
  
  private void setCdo()
  {
    // Relies on validateInput having rejected null selections; a null here would throw.
    String strCdoName   = ((String)m_ComboCdoName.getSelectedItem()).trim();
    String strCdoSetter = ((String)m_ComboCdoSetter.getSelectedItem()).trim();

    m_elmOperation.getChild("cdoname").setText(strCdoName);
    m_elmOperation.getChild("cdosetter").setText(strCdoSetter);
  }

  public boolean validateData( Document doc)
  {
    // A failed check is reported only as false, with no error message shown.
    try {
      BeanDataValidation.checkAddCdo2WB(doc);  
      return (true);
    } catch (SubClassWizException e) {
    }
    return (false);
  }
  
  /**
   *  Event
   **/
  public void jspNameChanged(String strJSPName)
  {
    loadCdo();
  }

  /**
   *  Event
   **/
  public void setInputJSP(String strJSPName)
  {
    if( strJSPName.trim().length() > 0 )
    {
      loadInputJSP(strJSPName);
    }
  }
    
  /**
   *  load the JSP names in the pull down list specified by the combo box.
   **/
  private void loadInputJSP(String strJSPName)
  {
    // Adding the first item to the emptied combo selects it, which fires an action event and
    // reloads the CDO list through actionPerformed.
    m_ComboInputJSP.removeAllItems();
    Vector vInputJSP = new Vector();
    
    strJSPName = strJSPName.trim();
    
    // if a name is given, we add cache files in addition to strJSPName
    int nSize = 0;
    Vector vJSPFromCache = getInputJSPFromCache();
    // A given name goes first, followed by cached names that differ from it ignoring case, so it
    // appears only once.
    if( strJSPName.length() > 0 )
    {
      // add strJSPName
      vInputJSP.add(strJSPName);
      
      // get size of browser cache vector
      if( null != vJSPFromCache )
      {
        nSize = vJSPFromCache.size();
      }
      String strJSPNameFromCache = null;
      // add cache element, we need to skip strJSPName since we've added it
      for( int nIndex = 0; nIndex < nSize; nIndex++ )
      {
        strJSPNameFromCache = (String)vJSPFromCache.get(nIndex);
        if( null != strJSPNameFromCache )
        {
          if( strJSPNameFromCache.compareToIgnoreCase(strJSPName) != 0 )
          {
            // jsp nameds are different, we add strJSPNameFromCache
            vInputJSP.add(strJSPNameFromCache);
          }
        }
      }
    }
    else
    {
      // May be null when the cache returns null, in which case nSize stays 0 and the combo stays
      // empty.
      vInputJSP = vJSPFromCache;
    }
    
    if( null != vInputJSP )
    {
      nSize = vInputJSP.size();
    }
    for( int nIndex = 0; nIndex < nSize; nIndex++ )
    {
      m_ComboInputJSP.addItem( vInputJSP.get(nIndex) );
    }
  }
    
  private Vector getInputJSPFromCache()
  {
    Vector vInputJSP = new Vector();
    
    // get input JSP from cache, the JSP containing called worker bean
    // must be added here
    try {
      // Any failure leaves the empty vector, so callers see no JSPs rather than an exception.
      vInputJSP = ClfyBrowserCache.searchJSPsContainsWB(getWB2Introspect());
    } catch (Exception e) {
    }
    return vInputJSP;
  }
    
  /**
   *  used by client
   **/
  public void setSaveBean(String strSaveBean)
  {
    // An empty name, as from a cancelled selection, leaves the current save bean in place.
    if( strSaveBean.compareTo("") != 0 )
    {
      m_TxtSBName.setText(strSaveBean);
    }
  }

  public void sbNameChanged(String strSaveBean)
  {
    loadCdoSetters();
  }

  private void loadCdo()
  {
    m_ComboCdoName.removeAllItems();
       
    try
    {
      String strJSPFileName = (String)m_ComboInputJSP.getSelectedItem();
        
      // load the CDO Objects
      Vector vCDO = getCdoBO(strJSPFileName);
      // Null results and any exception leave the CDO combo empty; null entries in the vector are
      // skipped.
      if (null == vCDO)
      {
          return; // nothing more to do
      }

      // sort
      Collections.sort(vCDO);
    
      // mainLoop: for each cdo object
      int nSize = vCDO.size();
      for( int nIndex = 0; nIndex < nSize; nIndex++ )
      {
          Object obj = vCDO.get(nIndex);
          if( null != obj )
          {
            m_ComboCdoName.addItem( obj );
          }
      }
    } catch (Exception e) {
      // just return without adding any CDO
    }
  }
  
    
  /**
   * get the CDO business objects from JSP.
   *
   * @param strJSPFileName
   *
   * return: Vector of business objects (String)
   **/
  private Vector getCdoBO(String strJSPFileName)
  {
    Vector vCDO =  null;
    // A null or blank file name returns null, which loadCdo treats as nothing to load.
    if( null == strJSPFileName ) return vCDO;
    
    strJSPFileName = strJSPFileName.trim();
    
    if( 0 == strJSPFileName.length() ) return vCDO;

    try {
      // The root is converted to backslashes separately; the full path is built from the
      // unconverted root and then converted, e.g. "/r/" + "a/b.jsp" gives "\r\a\b.jsp".
      String strJSPRoot = CustUtil.JSP_ROOT;
      strJSPRoot = strJSPRoot.replace('/', '\\');
      String strJSPFullPath = CustUtil.JSP_ROOT + strJSPFileName;
      strJSPFullPath = strJSPFullPath.replace('/', '\\');

      int nCdoType = 3;
      vCDO = JspInfoExtractWrapper.getCdoBONames(strJSPFullPath, strJSPRoot);
      if( null != vCDO )
      {
        Collections.sort( vCDO );
      }
    } catch (Exception e) {
    }
    return vCDO;
  }
  
  private void loadCdoSetters()
  {
    // A blank save bean name leaves the setter combo empty.
    String strSBName = m_TxtSBName.getText();
    m_ComboCdoSetter.removeAllItems();
      
    if( strSBName.compareTo("") != 0 )
    {
      String [] setterList = CustUtil.getCDOSetters(strSBName);
  
      // put the setter list in the combo
      if( null != setterList )
      {
        for (int nIndex = 0; nIndex < setterList.length; nIndex++)
        {
          m_ComboCdoSetter.addItem(setterList[nIndex]);
        }
      }
    }
  }
  
  /**
   * actionPerformed - call back for combo box
   **/
  public void actionPerformed(ActionEvent evt)
  {
    Object source       = evt.getSource();
    
    // The CDO name combo also reports here but is ignored; only an input JSP change reloads the
    // CDO names.
    if(source == m_ComboInputJSP )
    {
      // this will trigger an update of the name list for business
      // objects
      jspNameChanged(/*default event name*/null);
    }
  }
}
