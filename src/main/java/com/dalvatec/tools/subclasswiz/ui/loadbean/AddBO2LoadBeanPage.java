/*
 * Builds the page that adds a business-object member to a load bean: attribute name,
 * business-object class (default com.dalvatec.cbo.Generic), database object and row count "many"
 * or "one". The values are written to the operation element. A document listener on the class
 * field calls boNameChanged by name. That looks up the class's database object and hands it to
 * fillDBObjName, which decides whether the object name is locked. The browse handlers report back
 * through setBOType and fillDBObjName. control2Data fills the operation element in four steps, and
 * validateData checks the result with BeanDataValidation.
 */
package com.dalvatec.tools.subclasswiz.ui.loadbean;

import com.dalvatec.tools.common.CustTextField;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.SelectFieldDlg;
import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.subclasswiz.engine.BeanDataValidation;
import com.dalvatec.tools.subclasswiz.engine.SubClassWizException;
import com.dalvatec.tools.subclasswiz.ui.SubClassWizPageBase;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.jdom.Document;

public class AddBO2LoadBeanPage extends SubClassWizPageBase implements ActionListener
{
    public AddBO2LoadBeanPage(String name)
    {
        super(name, "loadbean", "addbo", "doAllAddBO");
        m_strPageDescription = getString( "DESC_ADD_BO_LB");
        m_strSummarDesc      = getString( "SUMMARY_ADD_BO_LB");

    }
  public void createControl(Container pageContainer)
  {
        super.createControl(pageContainer);
        createLBName();
        createBOAttrName();
        createBOName();
        createDBObjectName();
        createDBFields();
        // createDBFields must run before setInitialData, because setting the class text fires the
        // listener. That calls fillDBObjName, which touches m_TxtDBFields and m_BtnDBFieldsBrowse.
        createRows();

        setBrowseBtnSize();
        setComboSize();

        setInitialData();
        // Runs after setInitialData, so it overrides the enabled states that fillDBObjName chose
        // for the default class.
        setInitialState();

       // column widths and row heights for the table layout
       double size[][] = {{10, -2, -2, -1},
                          {25, -2, 0, -2, 10, -2, 0, -2, 10, -2, 0, -2, 10, -2, 0, -2, 10, -2, 0, -2, 20, -2, -1}};
       setLayout(new TableLayout(size));

       add(m_LabelLBName     , "1,1,l,c");
       add(m_TxtLBName       , "1,3,l,c");
       add(m_LabelBOAttrName , "1,5,l,c");
       add(m_TxtBOAttrName   , "1,7,l,c");
       add(m_LabelBOName     , "1,9,l,c");
       add(m_TxtBOName       , "1,11,l,c");
       add(m_BtnBONameBrowse , "3,11,l,c");
       add(m_LabelDBObjName  , "1,13,l,c");
       add(m_TxtDBObjName    , "1,15,l,c");
       add(m_BtnDBObjNameBrowse, "3,15,l,c");
       add(m_LabelRows       , "1,17,l,c");
       add(m_ComboRows       , "1,19,l,c");
       add(m_CheckCompile    , "1,21,l,c");
 }
  public void dispose() { };
  public void actionPerformed(ActionEvent evt) { };

  private JLabel                  m_LabelLBName;
  private CustTextField           m_TxtLBName;

  private JLabel                  m_LabelBOAttrName;
  private CustTextField           m_TxtBOAttrName;
  private JLabel                  m_LabelBOName;
  private CustTextField           m_TxtBOName;
  private JButton                 m_BtnBONameBrowse;

  private JLabel                  m_LabelDBObjName;
  private CustTextField           m_TxtDBObjName;
  private JButton                 m_BtnDBObjNameBrowse;

  private JLabel                  m_LabelRows;
  private JComboBox               m_ComboRows;

  private JLabel		      m_LabelDBFields;
  private CustTextField 	  m_TxtDBFields;
  private JButton         	  m_BtnDBFieldsBrowse;

  private void createLBName()
  {
     m_LabelLBName            = new JLabel(getSpaceString("LABEL_LB_NAME"));
     m_TxtLBName              = new CustTextField(30,false,false);
  }

  private void createBOAttrName()
  {
     m_LabelBOAttrName           = new JLabel(getSpaceString("LABEL_ATTRIBUTE_NAME"));
     m_TxtBOAttrName             = new CustTextField(30);
  }

  private void createBOName()
  {
     m_LabelBOName                = new JLabel(getSpaceString("LABEL_BO_TYPE"));
     m_TxtBOName                  = new CustTextField(30);
     m_TxtBOName.setEditable(false);

     // add listener to boname...we need to enable browse button for db fields.
     m_TxtBOName.getDocument().addDocumentListener(
						new TextFieldDocListener("boNameChanged"));

     m_BtnBONameBrowse            = new JButton(getBrowseString());
     // The handler is given the method name "setBOType" as its callback.
     m_BtnBONameBrowse.addActionListener( new ClassSelectionHandler(CustUtil.TYPE_BO, getString("PROMPT_SELECT_BO"), "setBOType",false));
  }

  private void createDBObjectName()
  {
     m_LabelDBObjName            = new JLabel(getSpaceString("LABEL_DB_OBJ_NAME"));
     m_TxtDBObjName              = new CustTextField(30);
     m_TxtDBObjName.setText("");
     m_BtnDBObjNameBrowse        = new JButton(getBrowseString());
     // The chosen object name comes back through fillDBObjName.
     m_BtnDBObjNameBrowse.addActionListener(new DBObjBrowseListener( "fillDBObjName" ));
  }


  private void createRows()
  {
     m_LabelRows                  = new JLabel(getSpaceString("LABEL_NO_OF_ROWS"));
     String[] strRows             = {"many","one"};
     m_ComboRows                  = new JComboBox( strRows );
     m_ComboRows.setEditable(false);
     m_ComboRows.addActionListener(this);
  }


  private void setComboSize()
  {
    setComboSize(m_TxtLBName, m_ComboRows);
  }

  private void setBrowseBtnSize()
  {
    setBrowseBtnSize(m_TxtLBName, m_BtnDBFieldsBrowse);
    setBrowseBtnSize(m_TxtLBName, m_BtnBONameBrowse);
    setBrowseBtnSize(m_TxtLBName, m_BtnDBObjNameBrowse);    
  }

  /**
   * Both browse buttons start enabled, whatever fillDBObjName decided.
   */
  private void setInitialState()
  {
      m_BtnDBFieldsBrowse.setEnabled(true);
      m_BtnDBObjNameBrowse.setEnabled(true);
  }

  private void setInitialData()
  {
     m_TxtBOName.setText("com.dalvatec.cbo.Generic");
  }
  protected boolean data2Control(Document doc)
  {
     m_TxtLBName.setText(getFullSubClassName());
     return true;
  }
  public boolean validateInput()
  {
     // The checks run in order (attribute, class, database object) and stop at the first failure
     // with its own prompt.
     if (! CustUtil.isValidJavaField(m_TxtBOAttrName.getText().trim()))
         return showError("PROMPT_INVALID_ATTRIBUTE_BO");
     String strBOName = m_TxtBOName.getText().trim();
     if (! CustUtil.isValidJavaClassName(strBOName))
        return showError("PROMPT_INVALID_BO");
     if (! CustUtil.isValidDBObjectName(m_TxtDBObjName.getText().trim(),1))
        return showError("PROMPT_INVALID_DB_OBJECT");
     return true;
  }
  protected boolean control2Data(Document doc)
  {
     setMembers();
     setBO();
     setDBInfo();
     setRows();
     return true;
  }
  private void setMembers()
  {
     String strBOName = m_TxtBOAttrName.getText().trim();
     // For attribute "order", this writes "m_boorder_X", "ATTR_ORDER_X" and "order_X".
     m_elmOperation.getChild("bomembername").setText("m_bo"+strBOName+"_X");
     m_elmOperation.getChild("attributename").setText("ATTR_"+strBOName.toUpperCase()+"_X");
     m_elmOperation.getChild("attributevalue").setText(strBOName+"_X");
  }
  private void setBO()
  {
     String strBOFullName  = m_TxtBOName.getText().trim();
     // The package and class name come from getPkgName and getClassName. An empty package falls
     // back to the subclass package. addbopkg is "no" only when the package equals the subclass
     // package, which includes that fallback case.
     String strBOPkgName   = getPkgName(strBOFullName);
     if (strBOPkgName.length()==0) strBOPkgName = m_strSubClassPkgName;
     String strBOName      = getClassName(strBOFullName);
     String strAddBOPkg    = "yes";
     if (strBOPkgName.compareTo(m_strSubClassPkgName) == 0) strAddBOPkg = "no";
     m_elmOperation.getChild("addbopkg").setText(strAddBOPkg);
     m_elmOperation.getChild("bopackage").setText(strBOPkgName);
     m_elmOperation.getChild("boname").setText(strBOName);
  }
  private void setDBInfo()
  {
    m_elmOperation.getChild("dbobjname").setText(m_TxtDBObjName.getText().trim());
    // datafields is always "*", whatever the fields text holds. bulkname is the subclass name in
    // upper case, so "MyBean" gives "MYBEAN".
    m_elmOperation.getChild("datafields").setText("*");
    m_elmOperation.getChild("bulkname").setText(m_strSubClassName.toUpperCase());
  }
  private void setRows()
  {
     String strRows         = null;
     // Index 0 gives "many" and 1 gives "one". Any other index, such as -1, falls back to "many".
     switch (m_ComboRows.getSelectedIndex())
     {
        case 0:  strRows = "many"; break;
        case 1:  strRows = "one" ; break;
        default: strRows = "many" ; break;
     }
     m_elmOperation.getChild("rows").setText(strRows);
  }
  public boolean validateData(Document doc)
  {
     try
     {
         // Any SubClassWizException becomes false.
         BeanDataValidation.checkAddBO2LB(doc);
         return true;
     }
     catch(SubClassWizException je)
     {
         return false;
     }
  }

  public void fillDBObjName(String strDBObjName)
  {
      String strCurDbObjName = m_TxtDBObjName.getText().trim();
      // Chosen fields belong to one object, so they are cleared when the object name changes.
      if ( strCurDbObjName.compareTo(strDBObjName) != 0 )
	      m_TxtDBFields.setText("");
	      
      String strBOType = m_TxtBOName.getText().trim();
      boolean nEnable   = true;
      
      // if bo type is empty or bo's dbobjname is empty, then the dbobj name can be editted.
      if ((strBOType.compareTo("") == 0) || 
          (CustUtil.getDBObjNameFromBO(strBOType).compareTo("") == 0))
      	nEnable = true;
      else
          nEnable=false;
      m_TxtDBObjName.setText(strDBObjName);
      m_BtnDBFieldsBrowse.setEnabled(!nEnable);
      m_BtnDBObjNameBrowse.setEnabled(nEnable);
      m_TxtDBObjName.setEditable(nEnable);
      
  }

  public void setBOType(String strBOType)
  {
    // An empty choice leaves the current class, so the listener does not fire.
    if (strBOType.compareTo("") == 0) return;
    m_TxtBOName.setText(strBOType);
  }

    public void boNameChanged(String strBOName) {
        String strBOType=m_TxtBOName.getText().trim();
        // The lookup result goes to fillDBObjName even when it is empty, which unlocks the object
        // name.
        String strDBObjName=CustUtil.getDBObjNameFromBO(strBOType);
        fillDBObjName(strDBObjName);
    }

    class DBFieldsBrowseListener implements ActionListener {
        public void actionPerformed(ActionEvent evt) {

            String strDbObjName=m_TxtDBObjName.getText();
            // Fields can be chosen only for a named object.
            if (strDbObjName.compareTo("") == 0) {
                JOptionPane.showMessageDialog(AddBO2LoadBeanPage.this,
                                              "Please Enter a Table or View Name ", "Error",
                                              JOptionPane.ERROR_MESSAGE);
                return;
            }

            String strDbFields=m_TxtDBFields.getText();
            ArrayList list=new ArrayList();
            // StringTokenizer with default delimiters splits only on whitespace.
            StringTokenizer token=new StringTokenizer(strDbFields);
            while (token.hasMoreTokens()) {
                list.add(token.nextToken());
            }
            SelectFieldDlg dlg=new SelectFieldDlg(strDbObjName, list);
            dlg.show();
            list=dlg.getSelectedFields();

            // The selection is joined with commas and no spaces, so ["ID","NAME"] becomes
            // "ID,NAME".
            strDbFields="";
            for (int nIndex=0; nIndex < list.size(); nIndex++) {
                if (nIndex != 0) strDbFields+=",";
                strDbFields+=list.get(nIndex);
            }

            m_TxtDBFields.setText(strDbFields);
        }
    }
    private void createDBFields() {
        m_LabelDBFields=new JLabel("Fields");
        m_TxtDBFields=new CustTextField(30);
        m_TxtDBFields.setText("");
        // Not editable; only the fields dialog or fillDBObjName changes this text.
        m_TxtDBFields.setEditable(false);

        m_BtnDBFieldsBrowse=new JButton("...");
        m_BtnDBFieldsBrowse.addActionListener(new DBFieldsBrowseListener());

    }


}
