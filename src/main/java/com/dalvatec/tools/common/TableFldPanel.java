/*
 * An EditableFldPanel whose grid describes each field of a database object for a generated page:
 * name, type, label, HTML control type, choice list and required flag. m_nPageType selects the
 * mode. Value 2 (create/edit page) keeps all six columns and installs combo-box and choice-list
 * editors. Any other value drops the columns after the control type and offers a shorter
 * control-type list. getFldProperty turns field metadata into a row and picks a default control
 * type from the data type. validateAndUpdateRelatedColumns keeps control types consistent with
 * data types when a cell changes. UI texts start as built-in defaults and are overridden from the
 * NewPageWizard resource bundle.
 */
package com.dalvatec.tools.common;

import com.dalvatec.cbo.Field;
import com.dalvatec.cbo.Fields;
import com.dalvatec.tools.resource.CustResourceManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class TableFldPanel extends EditableFldPanel {
   
    /**
     * The six keys name the row entries. Its length sizes every row array built here, and its
     * order matches indexes 0-5 as filled in getFldProperty and newFieldRow.
     */
    public static final String[] TABLE_FLD_SCHEMA = {  "dbfield", 
                                                       "dbtype", 
                                                       "description", 
                                                       "ctrltype", 
                                                       "choicelist", 
                                                       "validate"
                                                      };
    private static final String STR_SEARCH_VIEW = "Select View";
    
    /**
     * The default constructor leaves m_nPageType at 2, the create/edit page.
     */
    public TableFldPanel(){}
    public TableFldPanel(int type ){
        m_nPageType = type;
    }
    
    public void init(){
        super.init();
        m_DBobjBrowse.setText( STR_SEARCH_VIEW );
        
        
        String[] htmlCtrlTypes = getHtmlCtrlTypes();
        // Combo items are added after super.init() and each combo is wrapped in a
        // DefaultCellEditor, which setUpCellEditor later attaches to its column.
        for( int i=0; i<htmlCtrlTypes.length; i++ ){
            m_CtrlCombo.addItem( htmlCtrlTypes[i]);
        }
        
        m_ctrlEditor = new DefaultCellEditor(m_CtrlCombo);
        
        for( int i=0; i<CustConstants.SIMPLE_DB_TYPES.length; i++ ){
            m_DBTypeCombo.addItem( CustConstants.SIMPLE_DB_TYPES[i]);
        }
        
        m_DBTypeEditor = new DefaultCellEditor(m_DBTypeCombo);
        
        // The required combo offers the same localized No/Yes strings that rows store in entry 5.
        m_RequiredCombo.addItem( STR_NO );
        m_RequiredCombo.addItem( STR_YES );
        
        m_RequiredEditor = new DefaultCellEditor(m_RequiredCombo);  
        
        // Widths and editors are applied only after the combos and editors above exist, because
        // setUpCellEditor installs those editors on columns.
        setGridColWidth();
                
        setUpCellEditor();
        
        m_FldTable.updateUI();
        m_TableModel.fireTableDataChanged();
    }
    
    
    protected void createDBObject(){
    	
    }
    
    /**
     * In edit mode, each column takes its preferred width from TABLE_GRID_COLUMN_WIDTH by index.
     * Otherwise every column after COL_CTRL_TYPE (3) is removed, going from the last column
     * downward so the lower indexes stay valid; with six columns, indexes 5 and 4 go and four
     * remain.
     */
    protected void setGridColWidth(){
        if( m_nPageType == 2 ){
            int c = m_FldTable.getColumnCount();
            for( int i=0; i<c; i++ ){
                TableColumn col = m_columnModel.getColumn( i );
                col.setPreferredWidth( TABLE_GRID_COLUMN_WIDTH[i]);
            }
        }
        else{
            int c = m_FldTable.getColumnCount();
            for( int i=c-1; i>COL_CTRL_TYPE; i-- ){
                TableColumn col = m_columnModel.getColumn( i );
                m_columnModel.removeColumn(col);
            }
        }
    }

    
    public String getObjLabel(){
        return STR_OBJVIEW_LABEL;
    }
    
    
    protected String[] getHtmlCtrlTypes(){
        if( m_nPageType == 2){
            return EDIT_HTML_CTRL_TYPE;
        }
        else{
            return VIEW_HTML_CTRL_TYPE;
        }
    }
    
    protected Object[] getGridColumns(){
        if( m_nPageType == 2){
            return TABLE_GRID_COLUMNS;
        }
        else{
            return TABLE_GRID_COLUMNS_VW;
        }
    }
    
    /**
     * Picks a default control type from the numeric data type. It starts with Label. In browse
     * mode (1), type 6 becomes Datetime. In edit mode (2), the default becomes Edit, with 6 giving
     * Datetime and 7 giving Currency. Any other page type returns Label; for example, edit mode
     * with type 7 returns Currency.
     */
    protected String getHtmlCtrlType( int dbType ){
        String ret = "Label";
        
        if( m_nPageType == 1 ){
            switch( dbType ){
                case 6: // date field
                    ret = "Datetime";
                    break;
                default:
                    break;
            }
        }
        else if( m_nPageType == 2 ){
            ret = "Edit";
            switch( dbType ){
                case 6: // date field
                    ret = "Datetime";
                    break;
                    
                case 7: // currency field
                    ret = "Currency";
                    break;
                default:
                    break;
            }
        }
        return ret;
    }
    
    /**
     * Builds a schema-sized row from the field's metadata, or returns null when the lookup throws
     * or finds no field. Entry 5 (required) is filled only in edit mode, so browse rows leave it
     * null.
     */
    protected Object[] getFldProperty( String fldName ){
        Object[] fldProperty = null;            
        fldProperty = new Object[ TABLE_FLD_SCHEMA.length ];
        
        Fields flds = m_boGen.getFields();
        Field fld = null;
        try{
            fld = flds.getItem(fldName);
        }catch( Exception e ){
            return null;
        }
        if( fld == null ) {
            System.out.println( "Invalid Field " + fldName );
            return null;
        }
        
        
        if( fld == null ){
            JOptionPane.showMessageDialog( null, STR_ALERT, STR_ALERT, 0 );
            return null;
        }
        
        fldProperty[0] = fldName;
        // The type name comes from CBO_TYPES indexed by the field's type code, and the label comes
        // from the logical name through CustUtil.dbFldToString.
        fldProperty[1] = CustConstants.CBO_TYPES[ fld.getType() ];
        fldProperty[2] = CustUtil.dbFldToString(fld.getLogicalName() );
        fldProperty[3] = getHtmlCtrlType( fld.getType() );
        
        
        
        // A user-choice relation field becomes type String with control UserChoicelist.FK and
        // takes its default choice-list name. A plain choice field gets type and control
        // Choicelist and a bracketed name; for example, field status gives [status]. The brackets
        // matter: the choice-list editor opens no dialog for a value that starts with '['.
        if( fld.isUserChoiceRelationField() ){
            String clName = fldName;
            fldProperty[1] = "String";
            fldProperty[3] = "UserChoicelist.FK";
            
            fldProperty[4] = fld.getDefaultChoiceListName();
           
        }
        else{
            if( fld.isChoice() ){
                String clName = fldName;
                fldProperty[1] = "Choicelist";
                fldProperty[3] = "Choicelist";
                fldProperty[4] = "["+clName+"]";     
            }
        }
       
        if( m_nPageType == 2 ){
            fldProperty[5] = STR_NO;
        }

        setUpCellEditor();
            
        return fldProperty;      
    }
    
    protected void setUpCellEditor(){
        // Nothing is installed while fewer than three columns exist. Editors go in only in edit
        // mode, and the type column gets its combo editor only when CustUtil.IS_LOGIN_TO_CLFY_DB
        // is false.
        if( m_columnModel.getColumnCount() < 3 ) return;
        
        if( m_nPageType == 2){
            setUserChoiceListCellEditor();
            
            TableColumn column = m_columnModel.getColumn(COL_CTRL_TYPE);            
            column.setCellEditor(m_ctrlEditor);        
            
            column = m_columnModel.getColumn(COL_FLD_REQUIRED);            
            column.setCellEditor(m_RequiredEditor);
            
            if( !CustUtil.IS_LOGIN_TO_CLFY_DB){
                column = m_columnModel.getColumn(COL_DB_TYPE);               
                column.setCellEditor(m_DBTypeEditor);
            }
        }
    }
    
    protected void setUserChoiceListCellEditor(){
        // The choice-list editor is created on first use and reused. m_CLCellRender is not
        // assigned anywhere in this class, so the renderer passed to the column is null and Swing
        // falls back to the table's default renderer.
        if( m_CLCellEditor == null){
            m_CLCellEditor = new UserChoiceListCellEditor();
        }
        TableColumn column = m_columnModel.getColumn(COL_CHOICELIST);           
        column.setCellRenderer( m_CLCellRender );
        column.setCellEditor(m_CLCellEditor); 
    }
    
    /**
     * The starting row for a new field has name and label New, an empty type and choice list, an
     * Edit control and required set to No. Its six entries follow schema order.
     */
    protected Object[] newFieldRow(){
        Object[] fldProperty = null;            
        fldProperty = new Object[ TABLE_FLD_SCHEMA.length ];
        fldProperty[0] = "New";
        fldProperty[1] = "";
        fldProperty[2] = "New";
        fldProperty[3] = "Edit"; 
        fldProperty[4] = ""; 
        fldProperty[5] = STR_NO;
        return fldProperty;
    }
    
    private final String[] VIEW_HTML_CTRL_TYPE = {  "Choicelist", 
                                                    "Label",
                                                    "Hyperlink",
                                                    "Datetime",
                                                    "Elapsedtime",
                                                 };
    
    private final String[] EDIT_HTML_CTRL_TYPE = {  "Choicelist", 
                                                    "Label",
                                                    "Edit",
                                                    "Datetime",
                                                    "Elapsedtime",
                                                    "Currency",
                                                    "UserChoicelist"
                                                 };
    
    
    private final Object[] TABLE_GRID_COLUMNS = 
                                    { 
                                      "Field Name", 
                                      "Type", 
                                      "Label", 
                                      "HtmlCtrlType", 
                                      "ChoiceList", 
                                      "Required"  
                                    };
    private final Object[] TABLE_GRID_COLUMNS_VW =
                                    { 
                                      "Field Name", 
                                      "Type", 
                                      "Label", 
                                      "HtmlCtrlType" 
                                     };
    /**
     * Holds one width per edit-mode column. setGridColWidth indexes it by column number, so it
     * needs at least as many entries as the table has columns.
     */
    private final int[] TABLE_GRID_COLUMN_WIDTH = { 50, 50, 50, 50, 50, 50} ;
    
    private TableCellEditor  m_RequiredEditor = null;
    private JComboBox        m_RequiredCombo = new JComboBox();
   
    /**
     * A cell editor for the choice-list column. For a cell whose text does not start with '[', it
     * opens a lookup dialog of user choice lists and reports the outcome to registered listeners.
     * Its editing component is the label from the inherited renderer.
     */
    class UserChoiceListCellEditor extends UserChoiceListCellRender implements TableCellEditor {
        private EventListenerList listenerList = new EventListenerList();
        private ChangeEvent event = new ChangeEvent(this);
        
        FindDBObjDlg m_clDlg = null;
        boolean      m_isChoiceList = false;
        String       m_selectedCL = "";
        
        UserChoiceListCellEditor(){
            super();
        }
        
        public void addCellEditorListener(CellEditorListener l){
            listenerList.add(CellEditorListener.class, l);
        }
        public void removeCellEditorListener(CellEditorListener l){
            listenerList.remove(CellEditorListener.class, l);
        }
        
        /**
         * Returns the dialog's last selection, or empty text if the dialog has never been built.
         */
        public Object getCellEditorValue(){
            if (m_clDlg == null)
                return "";
            else
                return m_clDlg.m_ObjSelected;
        }
        
        public boolean isCellEditable(EventObject anEvent){            
            return true;
        }
        
        /**
         * Swing calls this when editing starts. For a cell without a user choice list it returns
         * false and opens nothing. Otherwise the dialog is built on first use, then reused and
         * shown. After show() returns, a non-null selection stops editing and no selection cancels
         * it.
         */
        public boolean shouldSelectCell(EventObject anEvent){
            if (! m_isChoiceList )
                return m_isChoiceList;

            if( m_clDlg == null ){
                m_clDlg = new FindDBObjDlg();
                m_clDlg.setSQLStatement("select title, description from table_hgbst_lst");              
                m_clDlg.setOrderBy( "title" );
                String[] cols = {"Title", "Description"};
                m_clDlg.setGridColumns( cols );
                m_clDlg.setLabel(STR_SELE_USERCHOICELIST);
                m_clDlg.init();                
            }
            
            m_clDlg.show();
            
            if( m_clDlg.m_ObjSelected != null ){
                m_selectedCL = m_clDlg.m_ObjSelected;
                fireEditingStopped();
            }
            else{
                fireEditingCanceled();
            }
            
            return true;
        }
        
        public boolean stopCellEditing(){
            if( m_clDlg !=null)
                m_clDlg.hide();
            fireEditingStopped();
            return true;
        }
        
        public void cancelCellEditing(){
            if( m_clDlg !=null)
                m_clDlg.hide();
            fireEditingCanceled();
        }
        
        /**
         * Sets m_isChoiceList from the cell value. Null, blank, or text starting with '[' disables
         * the dialog, and any other text enables it. For example, the '...' placed for
         * UserChoicelist enables it, while '[status]' does not.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column){
            if (value == null)  {
                value = "";
                m_isChoiceList = false;
            }
            else {
                if (value.toString().trim().length() == 0)            
                    m_isChoiceList = false;                
                else {
                    if (value.toString().charAt(0) != '[')
                        m_isChoiceList = true;
                    else
                        m_isChoiceList = false;
                }               
            }
            // Editing shows the same label the renderer returns, with hasFocus forced to true.
            return getTableCellRendererComponent(table, value, isSelected, true, row, column);
        }
        
        /**
         * EventListenerList stores type/listener pairs, so the loop steps back by two and reads
         * the listener slot of each pair. Only CellEditorListener entries are ever added, so the
         * cast holds, and the most recently added listener is notified first.
         */
        protected void fireEditingStopped() {
            Object[] listeners = listenerList.getListenerList();

            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                ((CellEditorListener)listeners[i + 1]).editingStopped(event);
            }
        }
        
        protected void fireEditingCanceled() {
            Object[] listeners = listenerList.getListenerList();

            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                ((CellEditorListener)listeners[i + 1]).editingCanceled(event);
            }
        }
    }
    
    private UserChoiceListCellRender m_CLCellRender = null;
    private UserChoiceListCellEditor m_CLCellEditor = null;
    
    private JComboBox   m_CtrlCombo     = new JComboBox();
    private JComboBox   m_DBTypeCombo   = new JComboBox();
    
    private TableCellEditor m_DBTypeEditor = null;
    
    // 1 = browse page, 2 = create/edit page
    protected int m_nPageType = 2;
    
    private String m_lastItem;
    
    /**
     * These are column indexes in the six-column edit layout: 1 type, 3 control type, 4 choice
     * list, 5 required.
     */
    protected static int COL_DB_TYPE        = 1;
    protected static int COL_CTRL_TYPE      = 3;
    protected static int COL_FLD_REQUIRED   = 5;
    protected static int COL_CHOICELIST     = 4;
    
    protected static String STR_ERR_CHOICELIST;
    protected static String STR_ERR_NONCHOICELIST;
    protected static String STR_ERR_USERCHOICELIST;
    protected static String STR_SELE_USERCHOICELIST;
    protected static String STR_YES;
    protected static String STR_NO;
    
    static {
        // Defaults are set first so every text has a value even if the bundle is missing or lacks
        // a key.
        STR_ERR_CHOICELIST = "Alert:can not change Choicelist type";
        STR_ERR_NONCHOICELIST = "Alert:cannot assign Choicelist type to non-choicelist fields";
        STR_ERR_USERCHOICELIST = "Alert:UserChoicelist can only apply to String type";
        STR_SELE_USERCHOICELIST = "Select user choice list:";
        STR_YES = "Yes";
        STR_NO = "No";
        
        // localized texts override the defaults above
        ResourceBundle bundle = CustResourceManager.getResourceBundle("NewPageWizard");
        // A missing bundle only shows an error box while the class loads; the defaults stay in
        // place.
        if (bundle == null) {
            JOptionPane.showMessageDialog(null, "Error: can not find resource bundle: NewPageWizard");
        }
        else {
            try {
                // A single try covers every key, so the first missing key stops the lookups after
                // it and leaves those texts at their defaults.
                STR_ERR_CHOICELIST = bundle.getString("STR_ERR_CHOICELIST");
                STR_ERR_USERCHOICELIST = bundle.getString("STR_ERR_USERCHOICELIST");
                STR_SELE_USERCHOICELIST = bundle.getString("STR_SELE_USERCHOICELIST");
                STR_YES = bundle.getString("STR_YES");
                STR_NO = bundle.getString("STR_NO");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    
    /**
     * Checks a new value for the column just before CHOICELIST_COL against the row's type in
     * column 1, and returns false to reject it. Other columns and unchanged values pass.
     * UserChoicelist requires type String. A Choicelist type accepts only Choicelist, and
     * Choicelist requires a Choicelist type. An accepted value on a type other than Choicelist
     * clears the choice-list cell. The exception is UserChoicelist on String: when
     * CustUtil.IS_LOGIN_TO_CLFY_DB holds, it puts '...' there and moves the selection to that
     * cell. For example, type Date with value Label clears the cell and returns true.
     */
    protected boolean validateAndUpdateRelatedColumns(Object aValue, int row, int col ) {
        boolean ret = true;
        if (col != CHOICELIST_COL -1) return ret;
        
        String strOriginalVal = (String)m_TableModel.getValueAt(row, col);
       
        if (strOriginalVal.equals(aValue)) return ret;
        
        // reject control types that don't fit the field's data type
        String dbType = (String)m_TableModel.getValueAt(row, 1);
        if (aValue.toString().equals("UserChoicelist")) {
            if (! dbType.equals("String")) {
                JOptionPane.showMessageDialog( null, STR_ERR_USERCHOICELIST, STR_ALERT, 0 );                 
                ret = false;
            } else {
                if (CustUtil.IS_LOGIN_TO_CLFY_DB) {
                	m_TableModel.setValueAt("...", row, CHOICELIST_COL);
                	m_FldTable.changeSelection(row, CHOICELIST_COL, false, false);
                }
            }
        }
        else if ( dbType.equals("Choicelist") && !aValue.toString().equals("Choicelist")) {
            JOptionPane.showMessageDialog( null, STR_ERR_CHOICELIST, STR_ALERT, 0 );      
            ret = false;
        } else if (!dbType.equals("Choicelist") && aValue.toString().equals("Choicelist")) {
            JOptionPane.showMessageDialog( null, STR_ERR_NONCHOICELIST, STR_ALERT, 0 );  
            ret = false;
        }
        else if (!dbType.equals("Choicelist")) {            
            m_TableModel.setValueAt("", row, CHOICELIST_COL);            
        }
        return ret;
    }
    
        
    /**
     * Renders each cell with one label, created on first use and shared by all cells. A null value
     * keeps the label's previous text.
     */
    class UserChoiceListCellRender implements TableCellRenderer {
        public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
             if( label == null ){
                 label = new JLabel();
                 panel.add( label );
            }
            if (value != null) {
                label.setText( value.toString());
            }
            return label;
        }
        JLabel label = null;
        JPanel panel = new JPanel();
    }
    
    public static void main(String[] args){
        // Shows browse mode (1) for object case with title preselected, then prints the typed
        // selection after the modal dialog closes.
        TableFldPanel p = new TableFldPanel(1);
        p.init();
        p.setDBObject( "case");
        ArrayList l = new ArrayList();
        l.add("title");
        p.setSelectedFields( l );
        
        JDialog testDlg = new JDialog();
        testDlg.getContentPane().add(p);
        testDlg.setSize(400, 600);
        testDlg.pack();
        testDlg.setModal(true);
                
        testDlg.show();
        System.out.println( p.getSelectedFieldsWithType());
    
        
        p.release();
    }
}
