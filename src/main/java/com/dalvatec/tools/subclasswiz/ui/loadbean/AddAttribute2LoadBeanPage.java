/*
 * Lets the user pick an attribute name and type (String, Integer or Long), and optionally a
 * database object and one of its fields, and turns these into names written to the operation
 * element. createControl builds the widgets and lays them out, and data2Control shows the bean
 * name. validateInput checks the entries, control2Data writes the names and database info, and
 * validateData passes the whole document to BeanDataValidation. The relate-to-database checkbox
 * turns the database widgets on and off through Rel2DBListener. The browse listener fills the
 * object name and reloads the field combo from the fields of a generic business object.
 */
package com.dalvatec.tools.subclasswiz.ui.loadbean;

import com.dalvatec.cbo.Field;
import com.dalvatec.cbo.Fields;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.tools.common.CustTextField;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.FindDBObjDlg;
import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.subclasswiz.engine.BeanDataValidation;
import com.dalvatec.tools.subclasswiz.engine.SubClassWizException;
import com.dalvatec.tools.subclasswiz.ui.SubClassWizPageBase;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.jdom.Document;

public class AddAttribute2LoadBeanPage extends SubClassWizPageBase implements ActionListener
{
    public AddAttribute2LoadBeanPage(String strName)
    {
        super(strName, "loadbean", "addattribute", "doAllAddAttribute");
        m_strPageDescription = getString( "DESC_ADD_ATTRIBUTE");
        m_strSummarDesc      = getString( "SUMMARY_ADD_ATTRIBUTE");
        
    }
    public void dispose() { };
    public void actionPerformed(ActionEvent evt) { };

    public void createControl(Container pageContainer)
    {
        super.createControl(pageContainer);

        createLBNames();
        createAttrNames();
        createAttrTypes();
        createRel2DB();
        createDBObjectName();
        createDBFields();
        setComboSize();
        setBrowseBtnSize();

       // column widths and row heights for the table layout
       double size[][] = {{10, -2, -1},
                          {25, -2, 0, -2, 10, -2, 0, -2, 10, -2, 0, -2, 20, -2, -1}};
       setLayout(new TableLayout(size));

       add(m_LabelLBName     , "1,1,l,c");
       add(m_TxtLBName       , "1,3,l,c");
       add(m_LabelAttrName   , "1,5,l,c");
       add(m_TxtAttrName     , "1,7,l,c");
       add(m_LabelAttrType   , "1,9,l,c");
       add(m_ComboAttrType   , "1,11,l,c");
       add(m_CheckCompile    , "1,13,l,c");
  }

  private JLabel                  m_LabelLBName            ;
  private CustTextField           m_TxtLBName              ;
  private JLabel                  m_LabelSuperClassLBName  ;
  private CustTextField           m_TxtSuperClassLBName    ;
  private JLabel                  m_LabelAttrName          ;
  private CustTextField           m_TxtAttrName            ;
  private JLabel                  m_LabelAttrType          ;
  private JComboBox               m_ComboAttrType          ;
  private JCheckBox               m_CheckRel2DB            ;
  private JLabel                  m_LabelDBObjName         ;
  private CustTextField           m_TxtDBObjName           ;
  private JButton                 m_BtnDBObjNameBrowse     ;
  private JLabel                  m_LabelDBFields          ;
  private JComboBox               m_ComboDBFields          ;

  public void createLBNames()
  {
	 m_LabelLBName   = new JLabel(getSpaceString("LABEL_LB_NAME"));
	 // Only data2Control fills this field, with the full subclass name; the document argument is
	 // not read there.
	 m_TxtLBName     = new CustTextField(30, false, false);
  }
  private void createAttrNames()
  {
	 m_LabelAttrName   = new JLabel(getSpaceString("LABEL_ATTRIBUTE_NAME"));
	 m_TxtAttrName     = new CustTextField(30);
	 m_TxtAttrName.addActionListener(this);
  }
  private void createAttrTypes()
  {
	 m_LabelAttrType      = new JLabel(getSpaceString("LABEL_ATTRIBUTE_TYPE"));
	 // getDataType maps by index, so this order must stay in step with its switch.
	 String[] strTypeList = {"String", "Integer", "Long"};
	 m_ComboAttrType      = new JComboBox( strTypeList );
	 m_ComboAttrType.addActionListener(this);
  }

  private void setComboSize()
  {
    setComboSize(m_TxtLBName, m_ComboAttrType);
  }

  private void setBrowseBtnSize()
  {
    setBrowseBtnSize(m_TxtLBName, m_BtnDBObjNameBrowse);    
  }
  
  protected boolean data2Control(Document doc)
  {
     m_TxtLBName.setText(getFullSubClassName());
     return true;
  }
  public boolean validateInput()
  {
     String strAttrName = m_TxtAttrName.getText();
     // The name is trimmed only for this check, and setMembers trims it again before use.
     if (! CustUtil.isValidJavaField(strAttrName.trim()))
         return showError("PROMPT_INVALID_ATTRIBUTE");
     // The database entries are checked only when the checkbox is on; otherwise setDBInfo writes
     // empty values.
     if ( m_CheckRel2DB.isSelected() )
     {
        if (m_TxtDBObjName.getText().trim().compareTo("") == 0)
            return showError("PROMPT_INVALID_DB_OBJECT");
        // The selection is null when the field combo is empty, for example before any object has
        // been chosen.
        if (m_ComboDBFields.getSelectedItem() == null)
            return showError("PROMPT_INVALID_DB_FIELD");
     }
     return true;
  }
  protected boolean control2Data(Document doc)
  {
	 setMembers();
     setDBInfo();
     return true;
  }
  public boolean validateData(Document doc)
  {
     try
     {
        // Any SubClassWizException is turned into false, so callers see only pass or fail.
        BeanDataValidation.checkAddAttribute2LB(doc);
        return true;
     }
     catch(SubClassWizException je)
     {
        return false;
     }
  }
  private String getDataType()
  {
     // Gives the member-name prefix for the chosen type: index 0 gives "str", 1 gives "n", 2 gives
     // "l". Any other index, such as -1 with nothing selected, gives "".
     String strDataType = "";
	 switch ( m_ComboAttrType.getSelectedIndex() )
     {
        case 0: strDataType = "str"; break;
        case 1: strDataType = "n"  ; break;
        case 2: strDataType = "l"  ; break;
        default:                   ; break;
     }
	 return strDataType;
  }
  private void setMembers()
  {
     String strAttName = m_TxtAttrName.getText().trim();
     // For attribute "price" with type Integer, this writes "m_nprice_X", "ATTR_PRICE_X",
     // "price_X" and "Integer".
     m_elmOperation.getChild("attmembername").setText("m_"+ getDataType() +strAttName+"_X");
     m_elmOperation.getChild("attributename").setText("ATTR_"+strAttName.toUpperCase()+"_X");
     m_elmOperation.getChild("attributevalue").setText(strAttName+"_X");
     m_elmOperation.getChild("attributetype").setText( (String) m_ComboAttrType.getSelectedItem());
  }
  private void setDBInfo()
  {
     String strDbObjName = "";
     String strDBFldName = "";
     // Both values stay empty unless the checkbox is on, so unrelated attributes clear any earlier
     // database info.
     if (m_CheckRel2DB.isSelected() )
     {  
        strDbObjName = m_TxtDBObjName.getText().trim();
        // The cast and trim rely on validateInput having rejected a null selection.
        strDBFldName = ((String)m_ComboDBFields.getSelectedItem()).trim();
     }   
     m_elmOperation.getChild("dbobjname").setText(strDbObjName);
     m_elmOperation.getChild("datafield").setText(strDBFldName);
  }

/**
 * Enables the five database controls when the checkbox is ticked and disables them when it is
 * cleared.
 */
class Rel2DBListener implements ActionListener  {
       public void actionPerformed(ActionEvent evt) {
          boolean nEnable = false;
          if (m_CheckRel2DB.isSelected() ) nEnable = true;
          m_TxtDBObjName.setEnabled     ( nEnable             );
          m_LabelDBObjName.setEnabled   ( nEnable             );
          m_LabelDBFields.setEnabled    ( nEnable             );
          m_ComboDBFields.setEnabled   ( nEnable             );
          m_BtnDBObjNameBrowse.setEnabled ( nEnable             );
       }
   }
   private void createRel2DB()  {
        m_CheckRel2DB = new JCheckBox("Relate to Database Field");
        m_CheckRel2DB.addActionListener( new Rel2DBListener());
   }
   private void loadComboFieldsData()
   {
     // The combo is cleared first so fields of an earlier object don't remain. The collection is
     // read from index 1 to count inclusive, and any exception ends loading with whatever was
     // added.
     m_ComboDBFields.removeAllItems();
     try
     {
        String strDbObjName = m_TxtDBObjName.getText().trim();
	    if ( strDbObjName.compareTo("") != 0)
	    {
	       Session     session = CustUtil.getSession();
           FormContext ctx     = session.createFormContext();

           Generic     gen    = ctx.createGenericBO(strDbObjName);
           Fields      flds   = gen.getFields();
           Field       fld    = null;
           int         nNoOfFlds  = flds.getCount();
           for (int nIndex = 1; nIndex <= nNoOfFlds; nIndex++)
           {
        	  fld = flds.getItem(nIndex);
        	  m_ComboDBFields.addItem(fld.getName());
           }
	    }
     }
     catch (Exception e) { }
   }
   class DBObjBrowseListener implements ActionListener
   {
        public void actionPerformed(ActionEvent evt)
        {
           FindDBObjDlg dbobjDlg = new FindDBObjDlg(1);
           dbobjDlg.setSQLStatement(dbobjDlg.TABLEVIEW_SQL);
           dbobjDlg.setGridColumns(new String[] {"DBObject Name"});
           dbobjDlg.init();
           dbobjDlg.show();
           // A null selection leaves both the object name and the field list as they were.
           if (dbobjDlg.m_ObjSelected != null) {
              m_TxtDBObjName.setText(dbobjDlg.m_ObjSelected);
              loadComboFieldsData();
           }
        }
   }

   private void createDBObjectName()
   {
       m_LabelDBObjName       = new JLabel("      Database Object Name");
       m_TxtDBObjName         = new CustTextField(30);
       // Not editable, so the browse dialog is the only way to set the object name and reload the
       // fields.
       m_TxtDBObjName.setEditable(false);
       m_BtnDBObjNameBrowse   = new JButton("...");
       m_BtnDBObjNameBrowse.addActionListener( new DBObjBrowseListener() );
    }
    private void createDBFields()
    {
       m_LabelDBFields      = new JLabel("      Field");
       m_ComboDBFields      = new JComboBox();
    }

}
