/*
 * Builds a wizard page that collects the save bean to add to a worker bean and writes that choice
 * into the operation element. createControl must run first so the fields exist. data2Control shows
 * the full subclass name, and validateInput checks the typed save bean name. control2Data then
 * splits that name into package and type, falls back to the subclass package when none is given,
 * and records whether the save bean setup should be called.
 */
package com.dalvatec.tools.subclasswiz.ui.workerbean;

import com.dalvatec.tools.common.CustTextField;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.WBImplInfo;
import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.subclasswiz.engine.BeanDataValidation;
import com.dalvatec.tools.subclasswiz.engine.SubClassWizException;
import com.dalvatec.tools.subclasswiz.ui.SubClassWizPageBase;
import com.dalvatec.tools.subclasswiz.ui.SubClassWizardBase;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.jdom.Document;

/**
 * Wizard page for adding a save bean to a worker bean
 */
public class AddSB2WorkerBeanPage extends SubClassWizPageBase
                                  implements ActionListener{
  private JLabel m_LabelNewWBName;
  private CustTextField m_TxtNewWBName;
  private JLabel m_LabelSBName;
  private CustTextField m_TxtSBName;
  private JButton m_BtnSBBrowse;

  /**
   * Passes the page name and the fixed keys "workerbean", "addsavebean" and "doAllAddSaveBean" to
   * the base page, then loads the description and summary texts by resource key.
   */
  public  AddSB2WorkerBeanPage(String strName){
    super(strName,
          "workerbean",
          "addsavebean",
          "doAllAddSaveBean");
    m_strPageDescription = getString("DESC_ADD_SB_WB");
    m_strSummarDesc = getString("SUMMARY_ADD_SB_WB");
  }

  public void dispose(){
  }

  public void createControl( final Container pageContainer ) {
    super.createControl(pageContainer);
    createWBNames();
    createSBSelection();
    setBrowseBtnSize();
    // -2 = preferred size, -1 = fill remaining space
    double size[][] =
      {{10,     // 00 left boundary 
        -2, -2, -1},
       {25, -2,0,-2,
             10, -2,0,-2,           
             20, -2,-1}};
  
    // Controls sit in column 1, with the browse button in column 2, at rows 1, 3, 5, 7 and 9. Rows
    // 2 and 6 have zero height, and rows 0, 4 and 8 add gaps of 25, 10 and 20.
    setLayout(new TableLayout(size));
    add(m_LabelNewWBName, "1,1,l,c");
    add(m_TxtNewWBName, "1,3,l,c");
    add(m_LabelSBName, "1,5,l,c");
    add(m_TxtSBName, "1,7,l,c");
    add(m_BtnSBBrowse,"2,7,l,c");
    add(m_CheckCompile,"1,9,l,c");
  }

  private void createWBNames(){
    m_LabelNewWBName = new JLabel(getSpaceString("LABEL_WB_NAME"));
    m_TxtNewWBName = new CustTextField(30,false,false);
  }

  private void createSBSelection(){
    m_LabelSBName = new JLabel(getSpaceString("LABEL_SB_NAME"));
    
    m_TxtSBName = new CustTextField(30);
    
    m_BtnSBBrowse = new JButton(getBrowseString());

    // Typing is allowed only in command-line mode, where the browse button is disabled. Otherwise
    // the name can only arrive through setSaveBean.
    m_TxtSBName.setEditable(CustUtil.isLaunchedFromCommandLine());
    // The last argument matches the name of setSaveBean below.
    m_BtnSBBrowse.addActionListener(new ClassSelectionHandler(CustUtil.TYPE_SAVE_BEAN,
                                           getString("PROMPT_SELECT_SB_ADD_WB"),
                                           "setSaveBean"));

    m_BtnSBBrowse.setEnabled(!CustUtil.isLaunchedFromCommandLine());
  }
  private void setBrowseBtnSize(){
    setBrowseBtnSize(m_TxtNewWBName, m_BtnSBBrowse);
  }

  protected boolean data2Control(Document doc) {
    m_TxtNewWBName.setText(getFullSubClassName());
    return true;
  }

  public boolean validateInput(){
    String strSBName = m_TxtSBName.getText().trim();
    // The trimmed text must be a valid Java class name, so a blank field fails here and shows the
    // error prompt.
    if(!CustUtil.isValidJavaClassName(strSBName)){
      return showError("PROMPT_INVALID_SB");
    }
    return true;
  }

  protected boolean control2Data(Document doc) {
    String strFullName = m_TxtSBName.getText().trim();
    String strPkg = getPkgName(strFullName);
    String strAddSBPkg = "yes";
    // With no package part, the save bean is placed in the subclass package and addsbpkg becomes
    // "no". A name with a package keeps it and addsbpkg becomes "yes".
    if(strPkg.compareTo("") == 0){
      strPkg = m_strSubClassPkgName;
      strAddSBPkg = "no";
    }
    String strSBType = getClassName(strFullName);

    // Receives the fully qualified name built from the resolved package, so the fallback above
    // also applies to this check.
    checkCallToSetupSaveBean(strPkg+"."+strSBType);
    
    m_elmOperation.getChild("addsbpkg").setText(strAddSBPkg);
    m_elmOperation.getChild("sbpackage").setText(strPkg);
    m_elmOperation.getChild("sbname").setText(strSBType);
    return true;
  }

  private String getWB2Introspect(){
    SubClassWizardBase wizard = (SubClassWizardBase)getWizard();
    String strBean2Introspect = "";
    // A new class has no subclass to inspect yet, so its base class is introspected instead.
    if(wizard.isNewClass()){
      strBean2Introspect = getFullBaseClassName();
    }
    else{
      strBean2Introspect = getFullSubClassName();
    }
    return strBean2Introspect;
  }

  private void checkCallToSetupSaveBean(String strSBName){
    //validate whether the save bean extends the base worker bean's save bean
    String strWB2Introspect = getWB2Introspect();
    String strCallSetUpSB = "";

    // callsetupsavebean stays empty unless the introspected worker bean reports a save bean name
    // and checkClass accepts the chosen bean against it, in which case it becomes "yes".
    WBImplInfo wb = new WBImplInfo(strWB2Introspect);
    if(wb != null){
      String strBaseSBName = wb.getSaveBeanName();
      
      if(null != strBaseSBName){
        if(CustUtil.checkClass(strSBName, strBaseSBName)){
          strCallSetUpSB = "yes";
        }
      }
    }
    m_elmOperation.getChild("callsetupsavebean").setText(strCallSetUpSB);
  }

  /**
   * Any SubClassWizException from the document check is swallowed and reported only as false.
   */
  public boolean validateData(Document doc){
    try{
      BeanDataValidation.checkAddSB2WB(doc);
      return true;
    } catch (SubClassWizException _ignore) {
      return false;
    }
  }
  public void actionPerformed(ActionEvent evt){

  }

  public void setSaveBean(String strSaveBean){
    // An empty selection leaves the current text unchanged.
    if(strSaveBean.compareTo("") != 0){
      m_TxtSBName.setText(strSaveBean);
    }
  }

}
