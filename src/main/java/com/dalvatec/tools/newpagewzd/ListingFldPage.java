/*
 * Lets the user pick an extended filter and the fields shown on the generated listing page, and
 * whether single-select and multiple-select listings are also generated. The field table sits in a
 * one-tab pane titled with the wizard's "mainobj" text. initData clears the table when the main
 * object changes and restores saved settings when the wizard has a project XML. validateInput
 * checks the table before updataData rewrites the "listpage" element of the wizard data from it.
 * The compile checkbox appears only when the page after this one is the last page.
 */
package com.dalvatec.tools.newpagewzd;

import com.dalvatec.cbo.ExtendedFilter;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.tools.common.TableFldPanel;
import com.dalvatec.tools.common.XFilterFldPanel;
import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.resource.CustResourceManager;
import com.dalvatec.tools.wizard.WizardPage;

import java.awt.Container;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.jdom.Document;
import org.jdom.Element;

public class ListingFldPage extends WizardPage implements NewPageWizardConst
{
    /////////////////////////////////////////////
    // Constant and static strings

    // defaults, partly overridden from the resource bundle
    private static String STR_NEWPAGEWIZARD = "New Page Wizard";
    private static String STR_LIST_PAGEDESC =
        "Specify an extended filter and fields to be displayed in the listing page.";
    private static String STR_ERR_NOFIELD = "Alert: No field is selected for ";
    private static String STR_ERR_EMPTYDESC =
        "Alert: Field description can not be empty!";
    private static String STR_ERR_NO_HLINK =
        "Alert: No HyperLink found for the fields selected.\n"
            + "You will not be able to view object from the listing page.\n"
            + "Do you want to continue?";
    private static String STR_ERR_CANNOTLOADXFILTER =
        "Can not load xFilter ";
    private static String STR_SINGLE_SELECT_LIST = "Single Select Listing";
    private static String STR_MULTI_SELECT_LIST = "Multiple Select Listing";

    private static String STR_HELP_INFO = "Help";
    private static String STR_MAINOBJ_HELP_INFO = "Choose the \"Single Select Listing\" or \"Multiple Select Listing\" option to generate an additional \n" +
                        "single select listing page to use with lookups or a multiple select listing page.";

    /**
     * Loads seven keys at class load. STR_MULTI_SELECT_LIST and both help strings always keep
     * their defaults. A missing key throws, and that key and every key after it keep their
     * defaults.
     */
    static
    {
        ResourceBundle bundle =
        	CustResourceManager.getResourceBundle("NewPageWizard");
        if (bundle == null)
        {
            JOptionPane.showMessageDialog(
                null,
                "Error: can not find resource bundle: NewPageWizard");
        }
        else
        {
            try
            {
                STR_NEWPAGEWIZARD = bundle.getString("STR_NEWPAGEWIZARD");
                STR_LIST_PAGEDESC = bundle.getString("STR_LIST_PAGEDESC");
                STR_ERR_NOFIELD = bundle.getString("STR_ERR_NOFIELD");
                STR_ERR_EMPTYDESC = bundle.getString("STR_ERR_EMPTYDESC");
                STR_ERR_NO_HLINK = bundle.getString("STR_ERR_NO_HLINK");
                STR_ERR_CANNOTLOADXFILTER = bundle.getString("STR_ERR_CANNOTLOADXFILTER");
                STR_SINGLE_SELECT_LIST = bundle.getString("STR_SINGLE_SELECT_LIST");
            } catch (Exception e)
            {
                JOptionPane.showMessageDialog(
                    null,
                    "Error:" + e.getMessage());
            }
        }
    }

    /**
     * Constructor
     * @param String name page name
     */
    public ListingFldPage(String name)
    {
        super(name);
    }

    /////////////////////////////////////////////
    // Member variables
    private FormContext m_ctx = null;
    private ExtendedFilter m_xFilter = null;
    private String m_objName = null;
    private XFilterFldPanel m_fldPanel = new XFilterFldPanel();
    private JCheckBox m_compCombo = new JCheckBox(NewPageWizard.STR_COMPILE_JAVA);
    /**
     * The checkbox labels are read at construction, after the static block, so they show bundle
     * text where a key was found.
     */
    private JCheckBox m_singleSelectCheckbox = new JCheckBox(STR_SINGLE_SELECT_LIST);
    private JCheckBox m_multiSelectCheckbox = new JCheckBox(STR_MULTI_SELECT_LIST);
    
    // panel
    protected JTabbedPane m_tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
     
    public void dispose() {
    }

    /**
     * Builds the help text as a read-only text area with the panel's background so that it reads
     * like a label; it spans columns 1 to 3 and rows 0 to 2.
     */
    protected JPanel createHelpMainObjPanel() {
        JPanel panelHelpInfo = new JPanel();
        
        double[][] size = { { 20, 300, 150, -1}, {  20, -1,20 }};
        panelHelpInfo.setLayout(new TableLayout(size));

        JTextArea textHelpInfo = new JTextArea(STR_MAINOBJ_HELP_INFO);
        textHelpInfo.setEditable(false);
        textHelpInfo.setBackground(panelHelpInfo.getBackground());
        panelHelpInfo.add(textHelpInfo, "1,0,3,2");
        
    return panelHelpInfo;
  }
  
    /**
     * Builds the controls of this page
     */
    public void createControl(Container pageContainer)
    {
        super.createControl(pageContainer);

        double[][] size =
            {
                { 150, 150, 500, 10 }, // columns
                {
                    30,
                    0,
                    -1,
					0,
                    20 } // rows
            };
        setLayout(new TableLayout(size));

        //////////////////////////////////////////////////////////////////////////
        // 0, 0: page description
        JLabel pageDesc = new JLabel(STR_LIST_PAGEDESC);
        add(pageDesc, "0,0,2,0");

        // 0, 1: nothing

        // 0, 2: Field listing panel
        m_fldPanel.init();
        //  hold the m_fldPanel from stretch too large
        JPanel holderPanel = new JPanel();
        // The field panel goes in row 2, the two checkboxes in rows 3 and 4, and the help text in
        // row 5.
        double[][] size2 =
        { { 10, -1 }, // columns
          { 20, 0, -1, 20, 20,60} // rows
        };
        holderPanel.setLayout(new TableLayout(size2));
        holderPanel.add(m_fldPanel, "1,2");
        holderPanel.add(m_singleSelectCheckbox, "1,3");
        holderPanel.add(m_multiSelectCheckbox,"1,4");
        
        /* Help Info for Single / Multiple Select Checkboxes */
        holderPanel.add(createHelpMainObjPanel(), "1,5");

        /* Get the main object for the tab title */
        Element root = getWizard().getData().getRootElement();
        // The root must already have a "mainobj" child when the controls are built, because its
        // text is used directly as the tab title.
        Element mainobjNode = root.getChild("mainobj");

        // add holderPanel to the tabbed pane
  			m_tabbedPane.add(mainobjNode.getText(), holderPanel);
        
        add(m_tabbedPane, "0,2,2,2");
        
        ////////////////////////////////////////////////////////////////////////
        // 2, 4: compile combo
        add(m_compCombo, "2,4,r,b");
        m_compCombo.addItemListener(new CompileOptionListener());

    }

    /**
     * Each time the page is shown, the checkbox is reset to NewPageWizard.COMPILE_CLASS.
     * getNextPage must not return null here, since its result is asked for its own next page.
     */
    public void setVisible(boolean b)
    {
        super.setVisible(b);
        if (b)
        {
            // compile option is only offered when this is the last input page
            if (getNextPage().getNextPage() == null)
            {
                m_compCombo.setSelected(NewPageWizard.COMPILE_CLASS);
                m_compCombo.setVisible(true);
            }
            else
            {
                m_compCombo.setVisible(false);
            }
        }
    }

    /**
     * Clear all the data store in the Element.
     * Note: it should have a Behavior according to each Element type.
     */
    public void clearData(Document doc)
    {
        // Removes the saved field rows but leaves the listpage attributes in place.
        Element root = getWizard().getData().getRootElement();
        Element fldNode = root.getChild("listpage");

        if (fldNode != null)
        {
            fldNode.getChildren().clear();
        }
    }		

    /**
     * Save all the data store in the Element.
     * Note: it should have a Behavior according to each Element type.
     */

    public boolean updataData(Document doc)
    {			
        m_fldPanel.updateTableUI();

        Element root = getWizard().getData().getRootElement();			
        Element fldNode = root.getChild("listpage");
        // Creates the listpage element on first save.
        if (fldNode == null)
        {
            fldNode = new Element("listpage");
            root.addContent(fldNode);
        }
        // Old rows are removed first so that each save replaces the field list rather than adding
        // to it.
        fldNode.getChildren().clear();

        int row = m_fldPanel.getTableModel().getRowCount();
        int col = m_fldPanel.getTableModel().getColumnCount();

        for (int i = 0; i < row; i++)
        {
            Element fld = new Element("field");
            for (int j = 0; j < col; j++)					
            {
                // Each child is named after its column in XFilterFldPanel.XFILTER_FLD_SCHEMA, and
                // a null cell is saved as empty text. For example, 3 rows and 4 columns give 3
                // "field" elements with 4 children each.
                Element fldProp = new Element(XFilterFldPanel.XFILTER_FLD_SCHEMA[j]);
                String val = "";
                if (m_fldPanel.getTableModel().getValueAt(i, j) != null)
                {
                    val = m_fldPanel.getTableModel().getValueAt(i, j).toString();
                }
                fldProp.setText(val);
                fld.addContent(fldProp);
            }
            fldNode.addContent(fld);
        }	
        // xfilter and listunqiuefield are rewritten on each save. singleselect and multiselect are
        // set when checked and removed when not.
        fldNode.setAttribute("xfilter", m_fldPanel.getDBObjName()); 
        fldNode.setAttribute("listunqiuefield", m_fldPanel.getUniqueFieldName());
        if (m_singleSelectCheckbox.isSelected()) {
            fldNode.setAttribute("singleselect", "true");
        } else {
            fldNode.removeAttribute("singleselect");
        }
        if (m_multiSelectCheckbox.isSelected()) {
            fldNode.setAttribute("multiselect", "true");
        } else {
            fldNode.removeAttribute("multiselect");
        }

        // Saving always succeeds and marks the page complete.
        setPageComplete(true);
        return true;
    }

    /**
     * Initialize all the data required by this page.
     * Note: it should have a Behavior according to each Element type.
     */
    public boolean initData(Document doc)
    {
 
		Element root = getWizard().getData().getRootElement();		
        Element mainobjNode = root.getChild("mainobj");  
		String name = mainobjNode.getText();				
		m_fldPanel.setBaseObj(name);	
    	 
		// The table is cleared only when the main object differs from the last one seen, so going
		// back and forth with the same object keeps the user's field choices.
		if (m_objName == null || !m_objName.equals(name))
		{
		    m_objName = name;
		    m_fldPanel.clearAll();
		    
		    /* Update main object tab title */
		    m_tabbedPane.setTitleAt(0, name);
		    
		}									
        
        m_fldPanel.setBaseObj(m_objName);	
        
        NewPageWizard npw  = (NewPageWizard)getWizard();
        // Saved settings are restored only in project-XML mode, and they are read from the
        // document passed in rather than from the wizard data.
        if(npw.m_projecXML !=null) preLoadData(doc);	
        
        return true;	
    }

    /**
     * An empty name makes the next initData with a non-empty main object clear the table and
     * retitle the tab.
     */
    public void resetData(){
        m_objName = "";
    }
  
    /** 
     * Restores the listing page settings saved in the given document.
     * @param Document doc
     */
    public void preLoadData(Document doc)
    {
        // The checkboxes are only ever set to true here, never cleared. Fields are restored only
        // if at least one "field" element exists. If the saved xfilter cannot be loaded, a message
        // is shown and the fields are skipped, although the checkbox settings already applied
        // stay.
        Element root = doc.getRootElement();
        Element elmListPage = root.getChild("listpage");
        if(elmListPage==null) return;
        
         
        String strVal = elmListPage.getAttributeValue("singleselect");
        if (strVal != null && strVal.equals("true")) {
            m_singleSelectCheckbox.setSelected(true);	
        }
        strVal = elmListPage.getAttributeValue("multiselect");
        if (strVal != null && strVal.equals("true")) {
            m_multiSelectCheckbox.setSelected(true);    
        }
        
        List fieldList = elmListPage.getChildren("field");
        if(fieldList.size()>0)
        { 
          String sXFilterName  = elmListPage.getAttributeValue("xfilter");
          try
          {
           	m_fldPanel.setDBObject(sXFilterName);
          } catch(Exception e){
            JOptionPane.showMessageDialog(null, STR_ERR_CANNOTLOADXFILTER+sXFilterName);
            return;
          }
        
          m_fldPanel.preLoadFields(fieldList);	
        }
        
    } 

    
    /**
     * return: boolean input is valid or not
     */
    
    public boolean validateInput()
    {
        // valiate field selection
        m_fldPanel.updateTableUI();
        // With no rows, validation fails with a message naming the main object.
        int row = m_fldPanel.getTableModel().getRowCount();		
        if (row == 0)
        {

            JOptionPane.showMessageDialog(
                null,
                STR_ERR_NOFIELD+" '"+m_objName +"'",
                STR_NEWPAGEWIZARD,
                JOptionPane.ERROR_MESSAGE);

            return false;
        }
        // valiate description fld
        boolean bHyperLink = false;
        int col = m_fldPanel.getTableModel().getColumnCount();
        
        for (int i = 0; i < row; i++)
        {
            String dbType="";
            for (int j = 0; j < col; j++)
            {
                // A column is checked for emptiness when its name in
                // TableFldPanel.TABLE_FLD_SCHEMA is "description". Values are trimmed, so a
                // description of only spaces counts as empty.
                String node = TableFldPanel.TABLE_FLD_SCHEMA[j];
                        
                String val = "";
                if (m_fldPanel.getTableModel().getValueAt(i, j) != null)
                {
                    val = m_fldPanel.getTableModel().getValueAt(i, j).toString().trim();
                    
                    // Any trimmed cell equal to "HyperLink", in any column of any row, counts as a
                    // hyperlink field.
                    if (val.equals("HyperLink")) bHyperLink = true;
                }
                if( node.equals("description") && val.length()==0)
                {
                    JOptionPane.showMessageDialog(
                            null,
                            STR_ERR_EMPTYDESC,
                            STR_NEWPAGEWIZARD,
                            JOptionPane.ERROR_MESSAGE); 
                    return false;
                }
            }
        } 
        
        if (bHyperLink == false)
        {
            // Only an explicit No stops the page. Closing the dialog returns CLOSED_OPTION, so the
            // input is accepted.
            int ret = JOptionPane.showConfirmDialog(
                null,
                STR_ERR_NO_HLINK,
                STR_NEWPAGEWIZARD,
                JOptionPane.YES_NO_OPTION);
            if (ret == JOptionPane.NO_OPTION) return false;
        } 
       
        return true;
    }



}
