/*
 * Builds a wizard page that collects the save XBean to add to a worker bean and writes that choice
 * into the operation element. createControl must run before the data methods so the fields exist.
 * data2Control shows the full subclass name, and validateInput checks the typed XBean name.
 * control2Data then splits that name into package and type and writes both, together with a flag
 * telling whether a package was given.
 */
package com.dalvatec.tools.subclasswiz.ui.workerbean;

import com.dalvatec.tools.common.CustTextField;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.subclasswiz.engine.BeanDataValidation;
import com.dalvatec.tools.subclasswiz.engine.SubClassWizException;
import com.dalvatec.tools.subclasswiz.ui.SubClassWizPageBase;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.jdom.Document;

/**
 * Wizard page for adding a save XBean to a worker bean
 */
public class AddSaveXB2WorkerBeanPage extends SubClassWizPageBase
                                      implements ActionListener{
  private JLabel m_LabelNewWBName;
  private CustTextField m_TxtNewWBName;
  private JLabel m_LabelXBName;
  private CustTextField m_TxtXBName;
  private JButton m_BtnXBBrowse;

  /**
   * Passes the page name and the fixed keys "workerbeanForXBean", "addsavexbean" and
   * "doAllAddSaveXBean" to the base page, then loads its texts by resource key.
   */
  public  AddSaveXB2WorkerBeanPage(String strName){
    super(strName,
          "workerbeanForXBean",
          "addsavexbean",
          "doAllAddSaveXBean");
    m_strPageDescription = getString("DESC_ADD_SAVE_XB_WB");
    m_strSummarDesc = getString("SUMMARY_ADD_SAVE_XB_WB");
  }

  public void dispose(){
  }

  public void createControl( final Container pageContainer ) {
    super.createControl(pageContainer);
    createWBNames();
    createXBSelection();
    setBrowseBtnSize();
    // -2 = preferred size, -1 = fill remaining space
    double size[][] =
      {{10,     // 00 left boundary 
        -2, -2, -1},
       {25, -2,0,-2,
             10, -2,0,-2,           
             20, -2,-1}};

    // Rows 1, 3, 5, 7 and 9 hold the controls. Zero-height rows 2 and 6 pair each label with its
    // field, and rows 0, 4 and 8 give gaps of 25, 10 and 20.
    setLayout(new TableLayout(size));
    add(m_LabelNewWBName, "1,1,l,c");
    add(m_TxtNewWBName, "1,3,l,c");
    add(m_LabelXBName, "1,5,l,c");
    add(m_TxtXBName, "1,7,l,c");
    add(m_BtnXBBrowse,"2,7,l,c");
    add(m_CheckCompile,"1,9,l,c");
  }

  private void createWBNames(){
    m_LabelNewWBName = new JLabel(getSpaceString("LABEL_WB_NAME"));
    m_TxtNewWBName = new CustTextField(30,false,false);
  }

  private void createXBSelection(){
    m_LabelXBName = new JLabel(getSpaceString("LABEL_XB_NAME"));

    m_TxtXBName = new CustTextField(30);

    m_BtnXBBrowse = new JButton(getBrowseString());

    // The field is editable only in command-line mode, and the browse button is enabled only
    // outside it. This leaves exactly one way to enter the name in each mode.
    m_TxtXBName.setEditable(CustUtil.isLaunchedFromCommandLine());
    // The last argument matches the name of setXBean below.
    m_BtnXBBrowse.addActionListener(new ClassSelectionHandler(CustUtil.TYPE_XBEAN,
                                                              getString("PROMPT_SELECT_XB_ADD_WB"),
                                                              "setXBean"));

    m_BtnXBBrowse.setEnabled(!CustUtil.isLaunchedFromCommandLine());
  }

  private void setBrowseBtnSize(){
    setBrowseBtnSize(m_TxtNewWBName, m_BtnXBBrowse);
  }

  protected boolean data2Control(Document doc) {
    m_TxtNewWBName.setText(getFullSubClassName());
    return true;
  }

  public boolean validateInput(){
    String strXBName = m_TxtXBName.getText().trim();
    // A blank or malformed name fails here and shows the error prompt.
    if(!CustUtil.isValidJavaClassName(strXBName)){
      return showError("PROMPT_INVALID_XB");
    }
    return true;
  }

  protected boolean control2Data(Document doc) {
    String strFullName = m_TxtXBName.getText().trim();
    String strPkg = getPkgName(strFullName);
    String strAddXBPkg = "yes";
    // A name without a package part takes the subclass package and sets addxbpkg to "no". A name
    // with a package keeps it and sets addxbpkg to "yes".
    if(strPkg.compareTo("") == 0){
      strPkg = m_strSubClassPkgName;
      strAddXBPkg = "no";
    }
    String strXBType = getClassName(strFullName);

    // Each of these child elements must already exist under the operation element, since getChild
    // results are used without a null check.
    m_elmOperation.getChild("addxbpkg").setText(strAddXBPkg);
    m_elmOperation.getChild("xbpackage").setText(strPkg);
    m_elmOperation.getChild("xbname").setText(strXBType);
    return true;
  }

  /**
   * The failure reason from checkAddSaveXB2WB is dropped, and only false is returned.
   */
  public boolean validateData(Document doc){
    try{
      BeanDataValidation.checkAddSaveXB2WB(doc);
      return true;
    } catch (SubClassWizException _ignore) {
      return false;
    }
  }
  public void actionPerformed(ActionEvent evt){

  }

  public void setXBean(String strXBean){
    // An empty selection keeps whatever name the field already holds.
    if(strXBean.compareTo("") != 0){
      m_TxtXBName.setText(strXBean);
    }
  }

}
