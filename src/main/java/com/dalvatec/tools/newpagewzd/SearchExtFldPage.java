/*
 * Lets the user pick the fields for a search external listing page over the wizard's main object,
 * and stores them in the wizard's shared JDOM document. createControl builds the field panel and
 * the tab titled with the "mainobj" text. initData reloads that panel when the main object name
 * changes, and may preload fields from a project document before refreshing. validateInput
 * requires at least one row and non-empty descriptions, and asks for confirmation when no cell
 * holds "HyperLink". updataData then rewrites the "listpage" element with one "field" child per
 * table row. The UI strings start as English defaults, and some are replaced from the
 * "NewPageWizard" resource bundle when the class loads.
 */
package com.dalvatec.tools.newpagewzd;

import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.EditableFldPanel;
import com.dalvatec.tools.common.JavaVOListFldPanel;
import com.dalvatec.tools.common.TableFldPanel;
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

/**
 * Wizard page to specify fields for the search external listing page.
 * 
 */

public class SearchExtFldPage extends WizardPage implements NewPageWizardConst {
    /**
     * Dialog title for every message box this page shows.
     */
    private static String STR_NEWPAGEWIZARD;

    private static String STR_LIST_PAGEDESC;

    private static String STR_ERR_NOFIELD;

    private static String STR_ERR_EMPTYDESC;

    private static String STR_ERR_NO_HLINK;

    private static String STR_HELP_INFO;

    private static String STR_LISTINGPAGE_HELP;

    private EditableFldPanel m_fldPanel = null;

    /**
     * Compile option check box; setVisible decides whether it appears and resets its state each
     * time the page is shown.
     */
    private JCheckBox m_compCombo = new JCheckBox( NewPageWizard.STR_COMPILE_JAVA);

    protected JTabbedPane m_tabbedPane = new JTabbedPane( JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);

    /**
     * Main object name the field panel was last loaded for. It is null before the first initData
     * and "" after resetData, and any value that differs from the document's current name makes
     * initData reload the panel.
     */
    private String m_strObjName = null;

    public SearchExtFldPage( String strPageName) {
        super( strPageName);
    }

    /**
     * Free up resources
     */
    public void dispose() {
    }

    //create panel for Help
    protected JPanel createHelpMainObjPanel() {
        JPanel panelHelpInfo = new JPanel();
        double size[][] = { { 20, 300, 150, -1 }, // Columns
                { 20, -1, 20 } // Rows
        };
        panelHelpInfo.setLayout( new TableLayout( size));

        // Read-only text area that takes the panel background, so the help reads as plain text
        // rather than as an input.
        JTextArea textHelpInfo = new JTextArea( STR_LISTINGPAGE_HELP);
        textHelpInfo.setEditable( false);
        textHelpInfo.setBackground( panelHelpInfo.getBackground());
        panelHelpInfo.add(textHelpInfo, "1,0,3,2");
        return panelHelpInfo;
    }
    
    /**
     * Create the content of the page
     */
    public void createControl( Container pageContainer) {
        super.createControl( pageContainer);

        double[][] size = { { 150, 150, 500, 10 }, // Columns
                { 30, 0, TableLayout.FILL, 0, 20 }
        };

        setLayout( new TableLayout( size));

        JLabel pageDesc = new JLabel( STR_LIST_PAGEDESC);
        add( pageDesc, "0,0,2,0");

        JPanel holderPanel = new JPanel();
        double[][] size2 = { { 10, TableLayout.FILL }, // Columns
                { 20, 0, TableLayout.FILL, 20, 60} //Rows
        };

        holderPanel.setLayout( new TableLayout( size2));
        // Every other method reads m_fldPanel, so createControl must run first.
        m_fldPanel = addNonClfyObjectFieldPanel();
        holderPanel.add( m_fldPanel, "1,2");
        holderPanel.add(createHelpMainObjPanel(), "1,4");
        
        // The tab is titled with the text of the document's "mainobj" element, which must already
        // exist here or the call on it fails.
        Element root = getWizard().getData().getRootElement();
        Element mainobjNode = root.getChild( "mainobj");
        m_tabbedPane.add( mainobjNode.getText(), holderPanel);
        
        add( m_tabbedPane, "0,2,2,2");
        
        // The check box is added here, but setVisible decides later whether it is shown.
        add( m_compCombo, "2,4,r,b");
        m_compCombo.addItemListener( new CompileOptionListener());
    }

    /**
     * Update the visibility
     */
    public void setVisible( boolean b) {
        super.setVisible( b);

        if (b) {
            // This only acts when the page is shown; hiding leaves the check box as it is.
            // getNextPage() must not return null here, because its next page is read
            // unconditionally.
            if (getNextPage().getNextPage() == null) {
                //only show the compile option when the next page is the last one
                m_compCombo.setSelected( NewPageWizard.COMPILE_CLASS);
                m_compCombo.setVisible( true);
            }
            else
                m_compCombo.setVisible( false);
        }
    }

    /**
     * Clear up the data in the document.
     */
    public void clearData( Document doc) {
        // The doc argument is not used; the wizard's own document is changed. The "listpage"
        // element itself stays with its attributes, and only its children are removed.
        Element root = getWizard().getData().getRootElement();

        Element fldNode = root.getChild( "listpage");

        if (fldNode != null)
            fldNode.getChildren().clear();
    }

    /**
     * Put user input data into the corresponding Element node.
     */
    public boolean updataData( Document doc) {
        // Same first step as validateInput, done before the model's row and column counts are
        // read.
        m_fldPanel.updateTableUI();

        Element root = getWizard().getData().getRootElement();

        Element fldNode = root.getChild( "listpage");

        if (fldNode == null) {
            fldNode = new Element( "listpage");
            root.addContent( fldNode);
        }

        // Old field children are dropped so that going Back and then Next again rewrites the list
        // instead of appending to it.
        fldNode.getChildren().clear();

        // Example: 3 rows and 4 columns give three "field" elements, each with four property
        // elements named by TABLE_FLD_SCHEMA in column order. That array therefore needs an entry
        // for every column.
        int row = m_fldPanel.getTableModel().getRowCount();
        int col = m_fldPanel.getTableModel().getColumnCount();

        for (int i = 0; i < row; i++) //each field
        {
            Element fld = new Element( "field");
            for (int j = 0; j < col; j++) //each property 
            {
                Element fldProp = new Element( TableFldPanel.TABLE_FLD_SCHEMA[ j]);
                // A null cell is written as an empty element rather than skipped, so every field
                // element has the same set of children.
                String val = "";
                if (m_fldPanel.getTableModel().getValueAt( i, j) != null)
                    val = m_fldPanel.getTableModel().getValueAt( i, j).toString(); //field property value

                fldProp.setText( val);
                fld.addContent( fldProp);
            }
            fldNode.addContent( fld);
        }
        // The extobj attribute repeats the main object name, and both selection attributes are
        // always "true". The page is marked complete and true is returned whatever the table
        // holds, so all checking is left to validateInput.
        Element mainobjNode = root.getChild( "mainobj");
        String name = mainobjNode.getText();
        fldNode.setAttribute( "extobj", name);
        fldNode.setAttribute( "singleselect", "true");
        fldNode.setAttribute( "multiselect", "true");
        setPageComplete( true);
        return true;

    }

    /**
     * Use the information in the document to display user input data when the
     * user hit the back button.
     */
    public boolean initData( Document doc) {
        NewPageWizard npw = ( ( NewPageWizard) getWizard());
        Element root = npw.getData().getRootElement();

        Element mainobjNode = root.getChild( "mainobj");

        String name = mainobjNode.getText();
        // This cast holds because addNonClfyObjectFieldPanel builds a JavaVOListFldPanel in both
        // branches.
        JavaVOListFldPanel voFldPanel = ( JavaVOListFldPanel) m_fldPanel;

        // Example: the first visit with "case" reloads, because the stored name is null. Going
        // Back and Next with "case" keeps the panel as it is. After resetData, the stored ""
        // forces a reload unless the main object text is itself empty.
        if (m_strObjName == null || ( !m_strObjName.equals( name))) {
            m_strObjName = name;
            voFldPanel.setDBObject(name);

            // In CDOCdo mode the value object is given as a CDOCdo. Otherwise it is given as the
            // object's CDO, and the "java-vo" text replaces the name set just above, so that
            // element must exist in this mode.
            if (npw.m_bCDOCdoMode) {
                voFldPanel.setCdoCdo(npw.m_valueObject);
            } 
            else
            {
                voFldPanel.setCdoForObj( npw.m_valueObject);
                Element javaVoNode = root.getChild( "java-vo");
                String strVOName = javaVoNode.getText();
                voFldPanel.setDBObject( strVOName);
            }
        }
        // Fields saved in a loaded project are put back into the panel, read from the doc argument
        // rather than from the wizard's own document.
        if( npw.m_projecXML != null)
                preLoadData( doc);
        if( !CustUtil.IS_LOGIN_TO_CLFY_DB)
        {
                JavaVOListFldPanel fieldPanel = ( JavaVOListFldPanel) m_fldPanel;
                // This is a reference comparison: the value object is passed only when the panel
                // holds a different instance.
                if( npw.m_valueObject != fieldPanel.getCdoForObj()) //first time to run this page
                        fieldPanel.setCdoForObj( npw.m_valueObject); //init once is enough
        }
        // The panel is refreshed on every call, whichever of the branches above ran.
        m_fldPanel.updateFields();
        return true;
    }

    /**
     * Reset the data on the page.
     */
    public void resetData() {
        // Empty rather than null, which still differs from any non-empty main object name.
        m_strObjName = "";
    }
    
    public void preLoadData( Document doc )
    {
        // Unlike the other methods, this reads the given document. Nothing changes when it has no
        // "listpage" element or that element has no "field" children.
        Element root = doc.getRootElement();
        Element elmListPage = root.getChild( "listpage" );
        if( elmListPage == null )
            return;
        String strPageType = elmListPage.getAttributeValue( "type" );
        List fieldList = elmListPage.getChildren( "field" );
        if( fieldList.size() > 0 )
            m_fldPanel.preLoadFields( fieldList );
    }

    /**
     * Validate user input
     */
    public boolean validateInput() {
        m_fldPanel.updateTableUI();
        int row = m_fldPanel.getTableModel().getRowCount(); //number of fields

        // An empty table is rejected, and the message names the current main object.
        if (row == 0) {
            JOptionPane.showMessageDialog( null,
                                           STR_ERR_NOFIELD + " '" + m_strObjName + "'",
                                           STR_NEWPAGEWIZARD,
                                           JOptionPane.ERROR_MESSAGE);

            return false;
        }
        boolean bHyperLink = false;
        int col = m_fldPanel.getTableModel().getColumnCount();
        // Every cell is scanned. A trimmed value equal to "HyperLink" (case-sensitive, in any
        // column) sets the flag. A null or blank cell in the column whose XFILTER_FLD_SCHEMA name
        // is "description" fails at once.
        for (int i = 0; i < row; i++) //each row
        {
            String dbType = "";
            for (int j = 0; j < col; j++) //each col
            {
                String node = JavaVOListFldPanel.XFILTER_FLD_SCHEMA[ j];
                String val = "";
                if (m_fldPanel.getTableModel().getValueAt( i, j) != null) {
                    val = m_fldPanel.getTableModel().getValueAt( i, j).toString().trim();

                    if( val.equals( "HyperLink" ))
                        bHyperLink = true;
                }
                    
                if (node.equals( "description") && val.length() == 0) {
                    JOptionPane.showMessageDialog( null,
                                                   STR_ERR_EMPTYDESC,
                                                   STR_NEWPAGEWIZARD,
                                                   JOptionPane.ERROR_MESSAGE);

                    return false;
                }
            }
        }
        // A missing HyperLink only warns. Answering No keeps the user on the page, while Yes or
        // closing the dialog (which returns CLOSED_OPTION) lets the page pass.
        if( !bHyperLink )
        {
            int ret = JOptionPane.showConfirmDialog( null, STR_ERR_NO_HLINK , STR_NEWPAGEWIZARD, JOptionPane.YES_NO_OPTION);
            if( ret == JOptionPane.NO_OPTION )
                return false;
        }
        return true;
    }

    // Add the Field selection panel for none clfy object.
    protected EditableFldPanel addNonClfyObjectFieldPanel() {
        Element root = getWizard().getData().getRootElement();
        Element mainobjNode = root.getChild( "mainobj");
        String mainobjName = mainobjNode.getText();

        EditableFldPanel fldPanel = null;
        // When logged in to the database the panel is filled from the wizard's value object, once
        // there is one.
        if( CustUtil.IS_LOGIN_TO_CLFY_DB  )
        {
            NewPageWizard npw = ( ( NewPageWizard) getWizard());
            JavaVOListFldPanel voFldPanel = new JavaVOListFldPanel();
            voFldPanel.setListingPage( true );
            voFldPanel.init();
            if( npw.m_valueObject != null )
                voFldPanel.setCdoCdo( npw.m_valueObject );
            fldPanel = voFldPanel;
        }
        else
        {
            // Without a database login, the panel is neither put in listing-page mode nor given a
            // value object here; initData hands it the value object later through setCdoForObj.
            JavaVOListFldPanel voFldPanel = new JavaVOListFldPanel();
               voFldPanel.init();
            fldPanel = voFldPanel;
        }
            
        return fldPanel;
    }

    static {
        // The English texts are defaults. Only four are replaced from the bundle, so the page
        // description and both help texts keep their English wording.
        STR_NEWPAGEWIZARD = "New Page Wizard";
        STR_LIST_PAGEDESC = "Specify fields to be displayed in the search external listing page.";
        STR_ERR_NOFIELD = "Alert: No field is selected for ";
        STR_ERR_EMPTYDESC = "Alert: Field description can not be empty!";
        STR_ERR_NO_HLINK = "Alert: No HyperLink found for the fields selected.\n" +
    						"You will not be able to view object from the listing page.\n" + 
    						"Do you want to continue?";
        STR_HELP_INFO = "Help";
        STR_LISTINGPAGE_HELP = "New Page Wizard will automatically generate single select and multi-select listing page.\n" +
        		"Please refer to Customization Center document for more information.";
        
        ResourceBundle bundle = CustResourceManager.getResourceBundle( "NewPageWizard");
        
        // A missing bundle is reported in a dialog while the class loads, and every default stays.
        if( bundle == null )
                JOptionPane.showMessageDialog( null, "Error: can not find resource bundle: NewPageWizard" );
        else
        {
                // The lookups run in order inside one try. A missing key keeps the values read
                // before it and leaves the rest as defaults: for example, a missing
                // STR_ERR_EMPTYDESC keeps the bundle title and no-field text but the English
                // empty-description and hyperlink texts.
                try
                {
                        STR_NEWPAGEWIZARD = bundle.getString( "STR_NEWPAGEWIZARD" );
                        STR_ERR_NOFIELD = bundle.getString( "STR_ERR_NOFIELD" );
                        STR_ERR_EMPTYDESC = bundle.getString( "STR_ERR_EMPTYDESC" );
                        STR_ERR_NO_HLINK = bundle.getString( "STR_ERR_NO_HLINK" );
                }
                catch( Exception e )
                {
                        JOptionPane.showMessageDialog( null,  "Error:" + e.getMessage() );
                }
        }
    }
}
