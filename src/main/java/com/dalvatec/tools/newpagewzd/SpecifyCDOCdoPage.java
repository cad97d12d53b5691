/*
 * Lets the user type the fields of an external CDOCdo, as name and data type pairs, into an
 * editable two-column table. The Add and Remove buttons change the table model directly.
 * validateInput copies the rows into the m_cdoCdo map, rejecting an empty table or a repeated
 * name. updataData writes that map into the document's "cdocdo" element and hands the same
 * Hashtable to the wizard as its value object, so validateInput must run first for current edits
 * to be saved. initData and preLoadData rebuild the table from a document's "cdocdo" element.
 */
package com.dalvatec.tools.newpagewzd;

import com.dalvatec.tools.common.CustConstants;
import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.resource.CustResourceManager;
import com.dalvatec.tools.wizard.WizardPage;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Wizard page to specify the data fields of an external CDOCdo.
 * 
 */

public class SpecifyCDOCdoPage extends WizardPage implements NewPageWizardConst {
    private static String STR_NEWPAGEWIZARD;

    private static String STR_CDOCDO_PAGEDESC;

    private static String STR_ERR_NOFIELD;

    private static String STR_HELP_INFO;

    private static String STR_CDOCDO_HELP_INFO;
    
    JTextField m_specifyCDOCdoText = new JTextField( 50 );
    
    /**
     * Table model whose column count and names come from the static columnNames. Rows added
     * through DefaultTableModel are therefore sized to two cells: field name, then data type.
     */
    class VOFieldTableModel extends DefaultTableModel {
        /**
         * Returns number of columns in the table.
         * 
         * @return number of columns in the table
         */
        public int getColumnCount() {
            return columnNames.length;
        }

        /**
         * Returns the name of the column with the specified index.
         * 
         * @return The column name at the specified index.
         */
        public String getColumnName( int columnIndex) {
            return columnNames[ columnIndex];
        }
    }

    /**
     * Holds the rows the user edits. validateInput copies them into m_cdoCdo, and preLoadData and
     * cleanUpFldTable empty it.
     */
    VOFieldTableModel m_fldTableModel = new VOFieldTableModel();

    JTable m_fldTable = new JTable( m_fldTableModel);

    JButton m_addBtn = new JButton( "Add" );

    JButton m_removeBtn = new JButton( "Remove");
    
    /**
     * Map from field name to data type, built by validateInput. updataData hands this same
     * instance to the wizard, so the clear calls in initData, resetData, preLoadData and
     * validateInput also empty the wizard's value object.
     */
    private Hashtable m_cdoCdo = new Hashtable();
    
    protected JTabbedPane m_tabbedPane = new JTabbedPane( JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);

    class AddRemoveFieldListener implements ActionListener {

        public void actionPerformed( ActionEvent e) {
            // Ends any cell edit first, so the typed value reaches the model before rows change.
            if (m_fldTable.isEditing()) //stop last cell editing
            {
                m_fldTable.getCellEditor().stopCellEditing();
            }
            if (e.getSource() == m_addBtn) {
                // New rows start with the name "New" and the type "String"; the user then edits
                // them in the table.
                String fldProperty[] = { "New" , "String" };

                if (fldProperty != null)
                    m_fldTableModel.addRow( fldProperty);
            }
            else if (e.getSource() == m_removeBtn) {
                deleteFieldRow();
            }
        }

        //Delete selected field in table
        private void deleteFieldRow() {
            // Rows are removed from the highest selected index down, because each removal shifts
            // later rows up. With rows 1 and 3 selected, removing 3 then 1 deletes the right rows,
            // while removing 1 first would move the old row 3 to index 2.
            int[] selectedRows = m_fldTable.getSelectedRows();
            for (int i = selectedRows.length - 1; i >= 0; i--) {
                m_fldTableModel.removeRow( selectedRows[ i]);
            }
        }
    }

    //column Names for the table
    static String[] columnNames = { "Name", "Data Type"};

    /**
     * This method initializes a new instance of the receiver.
     * 
     * @param strPageName
     *            Name of the wizard page.
     */
    public SpecifyCDOCdoPage( String strPageName) {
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

        JTextArea textHelpInfo = new JTextArea( STR_CDOCDO_HELP_INFO);
        textHelpInfo.setEditable( false);
        textHelpInfo.setBackground( panelHelpInfo.getBackground());
        panelHelpInfo.add(textHelpInfo, "1,0,3,2");
        return panelHelpInfo;
    }

    /**
     * Create the content of the page
     */
    public void createControl( Container pageContainer) 
    {
        super.createControl( pageContainer);

        double[][] size = { { 50, 150, 500, 10 }, // Columns
                { 30, 0, TableLayout.FILL, 0, 20 }
        };

        setLayout( new TableLayout( size));

        JLabel pageDesc = new JLabel( STR_CDOCDO_PAGEDESC);
        add( pageDesc, "0,0,2,0");
        
        JPanel holderPanel = new JPanel();
        double[][] size2 = { { 50, 250, 150, TableLayout.FILL }, // Columns
                { 30, 25, 30, 25, 20,  TableLayout.FILL, 20, 50} // Rows
        };

        holderPanel.setLayout( new TableLayout( size2));
        
        JPanel javaVOPanel = createCDOCdoFiledPanel();
        holderPanel.add( javaVOPanel, "1,3, 3, 5");
        
        holderPanel.add( createHelpMainObjPanel(), "1,7"); //panel for help
        
        // The tab is titled with the "mainobj" text, which must already exist in the wizard's
        // document.
        Element root = getWizard().getData().getRootElement();
        Element mainobjNode = root.getChild( "mainobj");
        m_tabbedPane.add( mainobjNode.getText(), holderPanel);

        add( m_tabbedPane, "0,2,2,2");
                
        // Enables both buttons and empties the table. Rows come back only through preLoadData or
        // the Add button.
        initCreateVOCtrls( true);
    }

    /**
     * Update the visibility
     */
    public void setVisible( boolean b) {
        super.setVisible( b);
    }

    /**
     * Clear up the data in the document.
     */
    public void clearData( Document doc) {
        Element root = getWizard().getData().getRootElement();

        Element cdoCdoNode = root.getChild( "cdocdo");
    }

    /**
     * Put user input data into the corresponding Element node.
     */
    public boolean updataData( Document doc) {
        // Writes one "field" element, with "name" and "type" children, per map entry. The map
        // comes from the last validateInput rather than from the table. Because Hashtable order is
        // unspecified, the elements may not follow the table's row order.
        Element root = getWizard().getData().getRootElement();

        Element cdoCdoNode = root.getChild( "cdocdo");

        if( cdoCdoNode == null )
        {
                cdoCdoNode = new Element( "cdocdo" );
                root.addContent( cdoCdoNode );
        }
        // Old children are dropped, so repeating the page replaces the list instead of appending
        // to it.
        cdoCdoNode.getChildren().clear();
        
        Enumeration enu = m_cdoCdo.keys();
        while( enu.hasMoreElements() )
        {
                String key = ( String )enu.nextElement();
                String val = ( String )m_cdoCdo.get( key );
                
                Element elmField = new Element( "field");
            cdoCdoNode.addContent(elmField);
            Element elm = new Element( "name" );
            elm.setText( key );
            elmField.addContent( elm);
            elm = new Element( "type" );
            elm.setText( val );
            elmField.addContent( elm);
                
        }
        NewPageWizard npw = ( ( NewPageWizard) getWizard());
        // The wizard receives the map itself, not a copy.
        npw.m_valueObject = m_cdoCdo;

        setPageComplete( true);
        return true;
    }

    /**
     * Use the information in the document to display user input data when the
     * user hit the back button.
     */
    public boolean initData( Document doc) {
        Element root = getWizard().getData().getRootElement();

        Element mainobjNode = root.getChild( "mainobj");

        String name = mainobjNode.getText();
            // The map stays empty after this until validateInput rebuilds it. The table is
            // refilled from the doc argument.
            m_cdoCdo.clear();
        NewPageWizard npw = ( ( NewPageWizard) getWizard());
        preLoadData( doc );
        return true;
    }

    /**
     * Reset the data on the page.
     */
    public void resetData() 
    {
            m_cdoCdo.clear();
    }

    public void preLoadData( Document doc )
        {
        // Both the map and the table are emptied before reading, so a document without a "cdocdo"
        // element leaves the table empty.
        m_cdoCdo.clear();
        
        int n = m_fldTableModel.getRowCount();
        for( int i = n - 1; i >= 0; i-- )
        		m_fldTableModel.removeRow( i );

        
        Element root = doc.getRootElement();
        Element fldListPage = root.getChild( "cdocdo" );
        if( fldListPage == null )
            return;
        List fieldList = fldListPage.getChildren( "field" );
        // One array serves every row, because DefaultTableModel.addRow copies its values into a
        // new row.
        String fldProperty[] = new String[ 2 ];
        for( int i = 0; i < fieldList.size(); i++ )
        {
            Element fieldNode = ( Element )fieldList.get( i );
            Element child = fieldNode.getChild( "name" );
            if( child != null )
                fldProperty[ 0 ] = child.getText();
            child = fieldNode.getChild( "type" );
            if( child != null )
                fldProperty[ 1 ] = child.getText();
            m_fldTableModel.addRow( fldProperty ); //preload fields now
        }
    }
    
    /**
     * Validate user input
     */
    public boolean validateInput() 
    {
        // Ends an open cell edit so the model holds the last typed value before it is read.
        if( m_fldTable.isEditing() ) //stop last cell editing
        {
            m_fldTable.getCellEditor().stopCellEditing();
        }
        
        int n = m_fldTableModel.getRowCount();
        if( n < 1 )
        {
                String fmt = "Error: please specify data fields for the external CDOCdo.";
                JOptionPane.showMessageDialog( null, fmt );
                return false;
        }
        // The map is rebuilt from scratch on each check. Example: rows ("id","String") and
        // ("id","Integer") — the second row finds "String" under "id", the error is shown, and the
        // map is cleared so a failed check leaves no partial map.
        m_cdoCdo.clear();
        int nRow = m_fldTableModel.getRowCount();

        for( int i = 0; i < nRow; i++ )
        {
        		String strField = ( String )m_fldTableModel.getValueAt( i, 0 );
                String strType = ( String )m_fldTableModel.getValueAt( i, 1 );
                
                if( m_cdoCdo.get( strField ) != null )
                {
                    String fmt = "Error: duplicated field name:" + strField;
                    JOptionPane.showMessageDialog( null, fmt );
                    m_cdoCdo.clear();
                    return false;
                }
                m_cdoCdo.put( strField, strType );
        }   
        return true;
    }

     protected JPanel createCDOCdoFiledPanel()
     {
	    Element root = getWizard().getData().getRootElement();
	    Element mainobjNode = root.getChild( "mainobj");
	    String name = mainobjNode.getText();

	    JPanel javaVOPanel = new JPanel();
	    double[][] size = { { 0, TableLayout.FILL, 150, 25, 150, TableLayout.FILL, 10 }, 
				{ 250, 10, 25, 10}
		};
	    javaVOPanel.setLayout (new TableLayout( size ));
	
	
	    // The data type column is edited through a combo box listing
	    // CustConstants.SIMPLE_DB_TYPES; the name column keeps the table's default editor.
	    JComboBox dataTypeCombo = new JComboBox();
	    for( int i = 0; i < CustConstants.SIMPLE_DB_TYPES.length; i++)
		    dataTypeCombo.addItem( CustConstants.SIMPLE_DB_TYPES[ i ]);
	    
	    TableCellEditor DBTypeEditor = new DefaultCellEditor( dataTypeCombo);
	
	    //set db type column to combobox editor
	    TableColumnModel columnModel = m_fldTable.getColumnModel();
	    TableColumn column = columnModel.getColumn( 1 );
	    column.setCellEditor( DBTypeEditor );
	
	    JScrollPane scrollPane = new JScrollPane( m_fldTable );
	    
	    javaVOPanel.add( m_addBtn, "2, 2");
	    javaVOPanel.add( m_removeBtn, "4, 2");
	    
	    // One listener serves both buttons and tells them apart by event source. Each call to this
	    // method adds another listener, so it must run only once per page or one click would act
	    // twice.
	    AddRemoveFieldListener listener = new AddRemoveFieldListener();
	    m_addBtn.addActionListener( listener );
	    m_removeBtn.addActionListener( listener );
	    
	    javaVOPanel.add( scrollPane, "1, 0, 5, 0" );
	    
	     return javaVOPanel;
     }
     
     /**
      * The state argument only enables or disables the buttons; the table is emptied either way.
      */
     private void initCreateVOCtrls( boolean state )
    {
    	m_addBtn.setEnabled( state );
    	m_removeBtn.setEnabled( state );
    	cleanUpFldTable();
    }
     
     private void cleanUpFldTable()
    {
    	// Rows are removed from the last index down, so three rows go as 2, 1, 0, and each index
    	// is still valid when it is used.
    	int n = m_fldTableModel.getRowCount();
		for( int i = n - 1; i >= 0; i-- )
		    m_fldTableModel.removeRow( i );
    }
    
    static {
        // Only the title and the no-field text are replaced from the bundle, so the page
        // description keeps its English text and the help area stays empty.
        STR_NEWPAGEWIZARD = "New Page Wizard";
        STR_CDOCDO_PAGEDESC = "Specify CDOCdo to be used to populate data in pages.";
        STR_ERR_NOFIELD = "Alert: No field is selected for ";
        STR_HELP_INFO = "Help";
        STR_CDOCDO_HELP_INFO = "";

        ResourceBundle bundle = CustResourceManager.getResourceBundle( "NewPageWizard");
        
        if( bundle == null )
                JOptionPane.showMessageDialog( null, "Error: can not find resource bundle: NewPageWizard" );
        else
        {
                // A missing STR_ERR_NOFIELD still keeps the bundle title read before it.
                try
                {
                        STR_NEWPAGEWIZARD = bundle.getString( "STR_NEWPAGEWIZARD" );
                        STR_ERR_NOFIELD = bundle.getString( "STR_ERR_NOFIELD" );
                }
                catch( Exception e )
                {
                        JOptionPane.showMessageDialog( null,  "Error:" + e.getMessage() );
                }
        }
        // The column labels stay fixed English text and are not looked up in the bundle.
        columnNames = new String[] { "Name",  "Data Type"};
    }
}
