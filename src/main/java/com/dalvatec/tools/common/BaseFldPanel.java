/*
 * Builds a Swing panel for choosing the fields of a database object, with a list of available
 * field names on one side and a table of selected fields on the other. Buttons move names between
 * the two and reorder or add table rows. Column 0 of each table row holds the field name, and a
 * name sits either in m_FldList's contents or in m_TableModel. Subclasses supply the grid columns,
 * each field's row values, the label and the column widths, and they load a chosen object through
 * setDBObject. init reads m_bNonClfyObject and m_bAllowSelectDBObj, so set both before calling it;
 * m_FldTable stays null until init runs.
 */
package com.dalvatec.tools.common;

import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.resource.CustResourceManager;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import org.jdom.Element;

public abstract class BaseFldPanel extends JPanel {

  /**
   * English defaults, which the static block below overwrites when the resource bundle loads.
   */
  private static String
  ADD_CAPTION = "Add", REMOVE_CAPTION  = "Remove",
  ADDALL_CAPTION = "Add All", REMOVEALL_CAPTION  = "Remove All",
  BROWSE_CAPTION = "Search";
  private static String STR_UP_CAPTION = "Up";
  private static String STR_DOWN_CAPTION = "Down";
  private static String STR_AVA_COLUMNS = "Available columns";
  private static String STR_SELE_COLUMNS = "Selected columns";
  protected static String STR_ALERT = "Alert";
  protected static String STR_UPDOWN_HELP =
      "Moving a field up or down changes the order"+"\n"+
      "in which it will appear in the page";
  protected static String REVERT_CAPTION =
      "Revert To Main Object";
  protected static String STR_VIEW_LABEL = "Database view used:";
  protected static String STR_OBJ_LABEL = "Database object used:";

  /**
   * If a key is missing, getString throws and the catch stops the loop, so captions read before
   * that key keep the bundle text and later ones keep their defaults. REVERT_CAPTION,
   * STR_VIEW_LABEL and STR_OBJ_LABEL are never read from the bundle.
   */
  static
  {
    ResourceBundle bundle = CustResourceManager.getResourceBundle("NewPageWizard");
    if(bundle==null)
    {
      JOptionPane.showMessageDialog(null,
          "Error: can not find resource bundle: NewPageWizard");
    }
    else
    {
      try
      {
        ADD_CAPTION = bundle.getString("ADD_CAPTION");
        REMOVE_CAPTION = bundle.getString("REMOVE_CAPTION");
        ADDALL_CAPTION = bundle.getString("ADDALL_CAPTION");
        REMOVEALL_CAPTION = bundle.getString("REMOVEALL_CAPTION");
        STR_ALERT = bundle.getString("STR_ALERT");
        BROWSE_CAPTION = bundle.getString("BROWSE_CAPTION");
        STR_UP_CAPTION = bundle.getString("STR_UP_CAPTION");
        STR_DOWN_CAPTION  = bundle.getString("STR_DOWN_CAPTION");
        STR_AVA_COLUMNS  = bundle.getString("STR_AVA_COLUMNS");
        STR_SELE_COLUMNS  = bundle.getString("STR_SELE_COLUMNS");
        STR_UPDOWN_HELP  = bundle.getString("STR_UPDOWN_HELP");
      }
      catch(Exception e){
        e.printStackTrace();
      }
    }
  }

   public DefaultTableModel getTableModel() { return m_TableModel; }
   public void updateFields() { }
   protected abstract void release();
   public abstract void setDBObject(String strDBObj);
   public void setBaseObj(String strBaseObj) { m_strBaseObject = strBaseObj; }
   public void setNonClfyTable(boolean bNonClfyDB){ m_bNonClfyObject = bNonClfyDB; }
   public boolean isNonClfyTable() { return m_bNonClfyObject; }

  /**
   * Returns the row values for one field name; the row is added to the model as-is, so it should
   * match the columns from getGridColumns.
   */
  protected abstract Object[] getFldProperty(String nFld);
  protected boolean m_bNonClfyObject = false;
  private ArrayList m_initList = new ArrayList();
  protected abstract Object[] getGridColumns() ;
  /**
   * Instance fields are built after the static block has run, so this caption is already the
   * localized one.
   */
  protected JButton m_DBobjBrowse = new JButton(BROWSE_CAPTION);
  protected JButton m_DBobjRevert = new JButton(REVERT_CAPTION);
  private JButton m_AddBtn = new JButton(">");
  private JButton m_RemoveBtn = new JButton("<");
  private JButton m_AddAllBtn = new JButton(">>");
  private JButton m_RemoveAllBtn = new JButton("<<");
  protected JPanel m_CreateBtnHolder = new JPanel();
  private JButton m_NewBtn = new JButton("+");
  private JButton m_DeleteBtn = new JButton("-");
  protected JLabel m_PanelTitle = null;
  protected JTextField m_DBobjName = new CustTextField(32,false,true,Color.gray);
  protected MutableList m_FldList = new MutableList();
  protected JTable m_FldTable = null;
  /**
   * When logged in to the Clfy DB and the object is not non-Clfy, the first two columns (name and
   * type) are locked. Otherwise the subclass hook decides which cells can be edited.
   */
  class FldTableModel extends DefaultTableModel{
    public boolean isCellEditable(int row, int col){
      if(CustUtil.IS_LOGIN_TO_CLFY_DB&&col<2&&!m_bNonClfyObject)
        return false;
      else
        return getIsCellEditable(row,col);
    }
    public void setValueAt(Object aValue, int row, int column) {
      // The hook may reject the value by returning false, in which case the cell keeps its old
      // value. It may also change other columns of the same row.
      if (validateAndUpdateRelatedColumns(aValue, row, column))
        super.setValueAt(aValue, row, column);
    }
  };
  protected DefaultTableModel m_TableModel = new FldTableModel();
  protected TableColumnModel m_columnModel = null;
  protected String m_strBaseObject = null ;
  protected final int DEFAULT_GRID_WIDTH = 320;
  /**
   * Index of the type column, the same column that getSelectedFieldsWithType reads.
   */
  protected final int DBTYPE_COL = 1;
  /**
   * Gap size in pixels, used as a column or row size in each TableLayout below.
   */
  private final double BORDER = 10;
  protected int m_GridWidth = DEFAULT_GRID_WIDTH;
  protected abstract void setGridColWidth();
  protected boolean getIsCellEditable(int row, int col){
    return true;
  }
  public void setPanelTitle(String strmsg)
  {
    if(m_PanelTitle!=null)
      m_PanelTitle.setText(strmsg);
  }
  protected abstract String getObjLabel();
  public void updateTableUI() {
    // Commits a pending cell edit so the model holds the typed value before anyone reads it.
    if(m_FldTable.isEditing())
      m_FldTable.getCellEditor().stopCellEditing();
  }
  private boolean m_bAllowSelectDBObj = true;
  public void setAllowSelectDBObj(boolean bAllowSelectDBObj) {
      m_bAllowSelectDBObj = bAllowSelectDBObj;
  }
  /**
   * Only names already present in m_FldList's contents are moved, so fill the available list
   * before calling this.
   */
  public void setSelectedFields(ArrayList initList)
  {
    m_initList = initList;
    addPreSelectedFields();
  };

  /**
   * Replaces all table rows with rows built from XML elements. Child j of each element gives
   * column j, and child 0 (the field name) is also taken out of the available list. An element
   * with fewer children than there are columns throws. removeAllFields first returns the current
   * names to the list and needs init to have run.
   */
  public void preLoadFields(List ls) {
    removeAllFields();
    int row = ls.size();
    int col = m_TableModel.getColumnCount();
    for(int i=0;i<row;i++){
      Element fld = (Element)ls.get(i);
      List valList = fld.getChildren();
      Object[] vals = new Object[col];
      for(int j=0;j<col;j++){
        String val = ((Element)valList.get(j)).getText();
        if(j==0)
          m_FldList.getContents().removeElement(val);
        vals[j] = val;
      }
      m_TableModel.addRow(vals);
    }
  }
  /**
   * Returns column 0 of each row in table order, which is the order set with Up/Down.
   */
  public ArrayList getSelectedFields()
  {
    int r = m_TableModel.getRowCount();
    int c = m_TableModel.getColumnCount();
    ArrayList ret = new ArrayList();
    for(int i=0;i<r;i++){
      ret.add(m_TableModel.getValueAt(i,0));
    }
    return ret;
  }
  public ArrayList getSelectedFieldsWithType()
  {
    int r = m_TableModel.getRowCount();
    int c = m_TableModel.getColumnCount();
    ArrayList ret = new ArrayList();
    for(int i=0;i<r;i++){
      String[] fldProp = new String[2];
      // These casts throw if a subclass puts non-String values in the name or type column.
      fldProp[0] = (String)m_TableModel.getValueAt(i,0);
      fldProp[1] = (String)m_TableModel.getValueAt(i,1);
      ret.add(fldProp);
    }
    return ret;
  }
  public String getDBObjName() {
    return m_DBobjName.getText();
  }

  void initTableModel() {
    // Resets the model to zero rows with the headers from getGridColumns. It is used both for
    // setup and to clear the table.
    Object[][] cells = new String[0][0];
    m_TableModel.setDataVector(cells, getGridColumns());
  }

  private JPanel createSlushBuckets(){
    JPanel slushBuckets = new JPanel();
    // Three columns and seven rows: the buttons sit in rows 0, 2, 4 and 6 of the middle column,
    // with 20-pixel gaps between them.
    double[][] size =
          {{BORDER,50,BORDER},
           {25,20,25,20,25,20,25}};
    slushBuckets.setLayout(new TableLayout(size));
    slushBuckets.add(m_AddBtn, "1,0");
    slushBuckets.add(m_AddAllBtn, "1,2");
    slushBuckets.add(m_RemoveBtn, "1,4");
    slushBuckets.add(m_RemoveAllBtn, "1,6");
    m_AddBtn.setToolTipText(ADD_CAPTION);
    m_AddAllBtn.setToolTipText(ADDALL_CAPTION);
    m_RemoveBtn.setToolTipText(REMOVE_CAPTION);
    m_RemoveAllBtn.setToolTipText(REMOVEALL_CAPTION);
    AddRemoveListener addRemovLstn = new AddRemoveListener();
    m_AddBtn.addActionListener(addRemovLstn);
    m_RemoveBtn.addActionListener(addRemovLstn);
    m_AddAllBtn.addActionListener(addRemovLstn);
    m_RemoveAllBtn.addActionListener(addRemovLstn);
    return slushBuckets;
  }
  protected JPanel createUpDownPanel(){
   JPanel upDownPanel = new JPanel();
    double[][] size =
          {{100, BORDER, 100, BORDER,300},
           {10, 25, 10, 25}};
    upDownPanel.setLayout(
          new TableLayout(size));
    JButton upBtn = new JButton(STR_UP_CAPTION);
    JButton downBtn = new JButton(STR_DOWN_CAPTION);
    UpDownListener upDownLstn = new UpDownListener();
    upBtn.addActionListener(upDownLstn);
    downBtn.addActionListener(upDownLstn);
    upDownPanel.add(upBtn, "0,1");
    upDownPanel.add(downBtn, "2,1");
    // The listener is attached in both modes, but the +/- buttons are placed on the panel only for
    // a non-Clfy object.
    m_NewBtn.addActionListener(upDownLstn);
    m_DeleteBtn.addActionListener(upDownLstn);
    if(m_bNonClfyObject){
      upDownPanel.add(m_NewBtn,"0,3");
      upDownPanel.add(m_DeleteBtn,"2,3");
    }

    JTextArea helpText = new JTextArea(STR_UPDOWN_HELP);
    // Spans column 4 from row 1 to row 2, beside the Up/Down buttons.
    upDownPanel.add(helpText,"4,1,4,2");
    helpText.setEditable(false);
    helpText.setBackground(upDownPanel.getBackground());
    return upDownPanel;
  }
  public void init() {
    // Non-Clfy objects get a table-only layout without the available list or the browse buttons.
    if(m_bNonClfyObject){
      initNonClfyDBObject();
      return;
    }
    // -1 lets the column take the remaining space
    double[][] size =
            {{120, 70, 150, -1,BORDER},
             {25, 25,25,260,100}                      };
    setLayout(
          new TableLayout(size));
    m_PanelTitle = new JLabel(getObjLabel());
    m_DBobjName.setEditable(false);
    DBObjBrowseListener lstner = new DBObjBrowseListener();
    m_DBobjBrowse.addActionListener(lstner);
    m_DBobjBrowse.setEnabled(m_bAllowSelectDBObj);
    m_DBobjRevert.addActionListener(lstner);
    m_DBobjRevert.setEnabled(m_bAllowSelectDBObj);
    JLabel label1 = new JLabel(STR_AVA_COLUMNS);
    JLabel label2 = new JLabel(STR_SELE_COLUMNS);
    JPanel slushBuckets = createSlushBuckets();
    JPanel upDownBox = createUpDownPanel();
    initTableModel();
    m_FldTable = new JTable(m_TableModel);
    m_FldTable.setSelectionMode(
          javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    m_columnModel = m_FldTable.getColumnModel();
    m_FldTable.setRowHeight(16);
    add(m_PanelTitle, "0, 0, 3, 0");
    add(m_DBobjName, "0, 1");
    double[][] size2 = {{110, BORDER,160}, {25}};
    m_CreateBtnHolder.setLayout(new TableLayout(size2));
    if(m_bAllowSelectDBObj)
    {
      m_CreateBtnHolder.add(m_DBobjBrowse,"0, 0, l, c");
      m_CreateBtnHolder.add(m_DBobjRevert,"2, 0, l, c");
      // Revert starts disabled; DBObjBrowseListener enables it once the shown object differs from
      // the base object.
      m_DBobjRevert.setEnabled(false);
    }
    add(m_CreateBtnHolder,"1, 1, 3, 1, l,t");
    add(label1, "0, 2");
    add(label2, "2, 2,3,2");
    add(new JScrollPane(m_FldList), "0,3");
    add(slushBuckets,"1,3,c,c");
    add(new JScrollPane(m_FldTable),"2,3,3,3");
    add(upDownBox,"2,4,3,4,l,t");
  }
  /**
   * The add/remove buttons never get listeners in this layout, and browse/revert are never added
   * to the panel.
   */
  public void initNonClfyDBObject(){
    // -1 lets the column take the remaining space
    double[][] size =
            {{BORDER,150, -1,BORDER},
             {25, 25,25,260,100}                      };
    setLayout(
          new TableLayout(size));
    m_PanelTitle = new JLabel(getObjLabel());
    m_DBobjName.setEditable(false);
    JLabel label2 = new JLabel(STR_SELE_COLUMNS);
    JPanel upDownBox = createUpDownPanel();
    initTableModel();
    m_FldTable = new JTable(m_TableModel);
    m_FldTable.setSelectionMode(
          javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    m_columnModel = m_FldTable.getColumnModel();
    m_FldTable.setRowHeight(16);
    add(m_PanelTitle, "1, 0");
    add(m_DBobjName, "1, 1");
    add(label2, "1,2");
    add(new JScrollPane(m_FldTable),"1,3,2,3");
    add(upDownBox,"1,4,2,4");
  }
  void addPreSelectedFields()
  {
    if(m_initList==null)
      return;
    for(int i=0;i<m_initList.size();i++)
    {
      // Concatenating with "" turns each entry into a string (a null entry becomes "null"). Names
      // missing from the list are skipped. For example, with [A,B,A] and available {A,C}, A is
      // moved, B is skipped, and the second A is skipped because it was already removed.
      String fld = ""+m_initList.get(i);
      if(m_FldList.getContents().removeElement(fld))
      {
        Object fldProperty[] = getFldProperty(fld);
        m_TableModel.addRow(fldProperty);
      }
    }
  }
  /**
   * Selected names are appended in list order, and then the column widths are reapplied because
   * the data change can reset them.
   */
  private void addFields()
  {
    Object[] selected = m_FldList.getSelectedValues();
    for(int i=0;i<selected.length;i++)
    {
      String fld = ""+selected[i];
      m_FldList.getContents().removeElement(fld);
      Object fldProperty[] = getFldProperty(fld);
      m_TableModel.addRow(fldProperty);
    }
    m_TableModel.fireTableDataChanged();
    m_FldList.clearSelection();
    setGridColWidth();
  }

  private void removeFields()
  {
    int s[] =m_FldTable.getSelectedRows();
    // Rows are removed from the highest index down so that each removal leaves the indices still
    // to be removed unchanged. For example, with rows {1,3}, going upward would delete row 1 and
    // then hit the row that was originally at index 4.
    for(int i=s.length-1;i>=0;i--) {
      String fldName = (String)m_TableModel.getValueAt(s[i], 0);
      m_TableModel.removeRow(s[i]);
      m_FldList.getContents().add(fldName);
    }
    m_FldList.clearSelection();
  }

  /**
   * Only the first selected row moves. The selection then follows the moved row, so repeated
   * clicks keep moving it.
   */
  void moveUpField(){
    int s[] = m_FldTable.getSelectedRows();
    if(s.length<1) return;
    int nCurRow = s[0];
    if(nCurRow==0) return;
    m_TableModel.moveRow(nCurRow,nCurRow,nCurRow-1);
    m_FldTable.changeSelection(nCurRow-1, 0, false, false);
  }
  void moveDownField(){
    int s[] = m_FldTable.getSelectedRows();
    if(s.length<1) return;
    int nCurRow = s[0];
    // The last row cannot move down.
    if(nCurRow==m_TableModel.getRowCount()-1) return;
    m_TableModel.moveRow(nCurRow,nCurRow,nCurRow+1);
    m_FldTable.changeSelection(nCurRow+1, 0, false, false);
  }

  private void addAllFields()
  {
    Iterator it = m_FldList.getContents().iterator();
    while(it.hasNext()) {
      String fld = ""+it.next();
      Object fldProperty[] = getFldProperty(fld);
      m_TableModel.addRow(fldProperty);
    }
    // The list is cleared only after the loop, because removing entries while the iterator is
    // still walking them would break it.
    m_FldList.getContents().clear();
    m_TableModel.fireTableDataChanged();
    setGridColWidth();
  }
  private void removeAllFields()
  {
    // The bound comes from the view's row count while the values come from the model, and both
    // have the same number of rows here.
    for( int i=0; i<m_FldTable.getRowCount(); i++ ) {
      String fldName = (String)m_TableModel.getValueAt( i, 0 );
      m_FldList.getContents().add( fldName );
    }
    initTableModel();
    m_FldList.clearSelection();
  }
  class AddRemoveListener implements ActionListener{
    public void actionPerformed(ActionEvent e)
    {
      // Commits any cell edit before rows are added, removed or rebuilt.
      if(m_FldTable.isEditing())
        m_FldTable.getCellEditor().stopCellEditing();
      if(e.getSource() == m_AddBtn)
        addFields();
      else if(e.getSource() == m_RemoveBtn)
        removeFields();
      else if(e.getSource() == m_AddAllBtn)
        addAllFields();
      else if(e.getSource() == m_RemoveAllBtn)
        removeAllFields();
    }
  }

  /**
   * Returns null by default, so "+" adds nothing unless a subclass overrides this.
   */
  protected Object[] newFieldRow(){
    Object[] ret =null;
    return ret;
  }
  /**
   * Unlike removeFields, the deleted names are not returned to the available list.
   */
  private void deleteFieldRow()
  {
    int s[] =m_FldTable.getSelectedRows();
    for(int i=s.length-1;i>=0;i--) {
      m_TableModel.removeRow(s[i]);
    }
  }

  class UpDownListener implements ActionListener{
    public void actionPerformed(ActionEvent e){
      if(m_FldTable.isEditing())
        m_FldTable.getCellEditor().stopCellEditing();
      // Up and Down are recognized by their action command, which is the button caption, while +
      // and - are recognized by their source.
      if(e.getActionCommand().equals(STR_UP_CAPTION))
        moveUpField();
      else if(e.getActionCommand().equals(STR_DOWN_CAPTION))
        moveDownField();
      else if(e.getSource() == m_NewBtn){
        Object[] fldProperty = newFieldRow();
        if(fldProperty!=null)
          m_TableModel.addRow(fldProperty);
      }
      else if(e.getSource() == m_DeleteBtn){
        deleteFieldRow();
      }
    }
  }
  class DBObjBrowseListener implements ActionListener {
    public void actionPerformed(ActionEvent e)
    {
      final String strDBObject;
      // Browse passes null to setDBObject and leaves the choice to the subclass. Revert passes the
      // base object and resets the title.
      if (e.getSource() == m_DBobjBrowse)
        strDBObject = null;
      else
      {
        strDBObject = m_strBaseObject;
        setPanelTitle(STR_OBJ_LABEL);
      }
      // Deferred so that setDBObject runs after the current click event has finished.
      EventQueue.invokeLater(new Runnable() {
        public void run()
        {
          setDBObject(strDBObject);
          // Also true when m_strBaseObject is null, because equals(null) returns false, so Revert
          // is enabled in that case.
          if (!m_DBobjName.getText().equals(m_strBaseObject))
          {
            m_DBobjRevert.setEnabled(true);
          }
          else
          {
            m_DBobjRevert.setEnabled(false);
          }
        }
      });
    }
  }

  /**
   * By default every edit is accepted and no other column is touched.
   */
  protected boolean validateAndUpdateRelatedColumns(Object aValue, int row, int column) {
    boolean ret = true;
    return ret;
  }


}
