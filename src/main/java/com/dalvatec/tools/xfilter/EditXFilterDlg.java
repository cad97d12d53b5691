/*
 * Modal Swing dialog that creates or edits an extended filter: a name, a base table, and the
 * searchable properties built from it. Each constructor calls init, then loadData, then
 * validateFields. init must come first because it creates the form context m_ctx, the gbst_lst
 * title/objid maps, the control type maps read from a JSP file, and both table models. loadData
 * fills the baseline table from the table's columns and the additional-properties table from the
 * filter's stored rows. Save runs verifyTable, verifyUniqueProps and verifyAbsolutePath in that
 * order, and only then saveData, which rewrites every property row. The flags m_newFilter and
 * m_noControlTypes decide how rows and list names are read and written.
 */
package com.dalvatec.tools.xfilter;

import com.dalvatec.cbo.ExtendedFilter;
import com.dalvatec.cbo.Field;
import com.dalvatec.cbo.Fields;
import com.dalvatec.cbo.FilterElements;
import com.dalvatec.cbo.FilterFields;
import com.dalvatec.cbo.FilterSpecs;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SqlExec;
import com.dalvatec.tools.common.CustTracer;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.INativeWindowAccess;
import com.dalvatec.tools.custcenter.CustCenter;
import com.dalvatec.tools.layout.TableLayout;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;

public class EditXFilterDlg extends JDialog implements ActionListener, DocumentListener, INativeWindowAccess, ListSelectionListener
{
    /**
     * Relative path added to the configured JSP root; loadControlValues reads control type ids and
     * names from this file.
     */
    final static String PROP_CONTROLS_JSP = "\\commonjsp\\search\\advance_search_prop_controls_inc.jsp";
    JPanel m_mainPanel = new JPanel();
    JPanel m_editPanel = new JPanel();
    JPanel m_topPanel = new JPanel();
    JPanel m_btnPanel = new JPanel();

    JTextField m_nameText = new JTextField();
    JTextField m_tableText = new JTextField();
    JButton m_searchBtn = new JButton(ConfigureXFilterDlg.getString("XFILTER_DETAIL_DLG_SEARCH_BTN"));
    JButton m_saveBtn = new JButton(ConfigureXFilterDlg.getString("XFILTER_DETAIL_DLG_SAVE_BTN"));
    JButton m_saveNewBtn = new JButton(ConfigureXFilterDlg.getString("XFILTER_DETAIL_DLG_SAVENEW_BTN"));
    JButton m_cancelBtn = new JButton(ConfigureXFilterDlg.getString("XFILTER_DETAIL_DLG_CANCEL_BTN"));
    JButton m_addBtn = new JButton(ConfigureXFilterDlg.getString("XFILTER_DETAIL_DLG_ADD_BTN"));
    JButton m_deleteBtn = new JButton(ConfigureXFilterDlg.getString("XFILTER_DETAIL_DLG_DELETE_BTN"));

    JTabbedPane m_tabPane = new JTabbedPane();
    JPanel m_baselinePanel = new JPanel();
    JPanel m_addlPropPanel = new JPanel();

    JTable m_baselineTable;
    BaselineTableModel m_baselineTableModel;
    BaselineColumnModel m_baselineColumnModel;
    JTable m_propertiesTable;
    PropTableModel m_propTableModel;
    PropColumnModel m_propColumnModel;

    final static int SPACER = 8;

    /**
     * The widths and heights of these sizes also set column widths and row heights in the
     * TableLayout grids built in init.
     */
    Dimension butDim = new Dimension(110,24);
    Dimension butDim2 = new Dimension(80,24);

    /**
     * Created in init from the session; every business object in loadData, saveData and
     * verifyAbsolutePath comes from it, so none of them can run before init.
     */
    FormContext m_ctx = null;
    ExtendedFilter m_xFilter = null;
    /**
     * Property rows of m_xFilter; loadData walks them with a cursor, and saveData deletes all of
     * them and writes them again from both tables.
     */
    FilterFields m_axfprops = null;
    /**
     * Field names parsed from the filter's field list; an empty set means every field is
     * retrievable (see isMemberOfFieldList).
     */
    HashSet m_retrievableFields = new HashSet();
    /**
     * Two-way gbst_lst lookup (title to objid, objid to title), both seeded with an empty-string
     * entry so an empty list choice maps to an empty value.
     */
    TreeMap m_gbstByTitle = new TreeMap();
    Hashtable m_gbstByID = new Hashtable();
    /**
     * When true, the name, table and search controls are editable and saveData creates a new
     * filter instead of updating m_xFilter.
     */
    boolean m_newFilter = false;
    boolean m_jspEditor = false;
    /**
     * Set only by saveData and read through isOk.
     */
    boolean m_result = false;
    /**
     * When true, verifyTable skips its database lookup; loadData("") clears it and a table chosen
     * through the search button sets it again.
     */
    boolean m_tableVerified = true;
    /**
     * Scratch state shared by tableNavigate, wrapHorz and wrapVert; m_orient is true while moving
     * sideways.
     */
    int m_row, m_col;
    boolean m_orient;

    /**
     * Control type name to id and id to name, both as strings read from the JSP file; when a name
     * or id repeats, the later line wins.
     */
    TreeMap m_controlTypesByName = new TreeMap();
    TreeMap m_controlTypesById = new TreeMap();
    /**
     * Set when the JSP file is missing or unreadable; list values are then kept as raw numeric ids
     * instead of names.
     */
    boolean m_noControlTypes = false;

    /**
     * New-filter constructor; loadData is not called, so the tables stay empty until a table is
     * picked with the search button.
     */
    public EditXFilterDlg()
    {
        m_newFilter = true; // no passed filter means new, unconfigured, filter
        init();
        validateFields();
    }

    /**
     * Opens an existing filter by name; an empty name goes through loadData as a new filter.
     */
    public EditXFilterDlg(String filtername)
    {
        init();
        loadData(filtername);
        validateFields();
    }

    /**
     * With two or more names the user picks one from a prompt, with one name it is used directly,
     * and with none loadData("") starts a new filter. m_jspEditor is set before validateFields so
     * Save As stays disabled.
     */
    public EditXFilterDlg(String[] args)  throws Exception
    {
        init();
        m_jspEditor = true;
        String xfilter="";
        if (args.length>1)
        {
            xfilter = (String)JOptionPane.showInputDialog(null, 
                ConfigureXFilterDlg.getString("XFILTER_SELECT_DLG_MSG"), 
                ConfigureXFilterDlg.getString("XFILTER_SELECT_DLG_TITLE"), 
                JOptionPane.INFORMATION_MESSAGE, 
                null, 
                args, args[0]);
            // showInputDialog returns null when the prompt is cancelled, and the constructor then
            // fails so no dialog is shown.
            if (xfilter==null)
                throw new Exception("operation cancelled");
        }
        else if (args.length==1)
            xfilter=args[0];
        loadData(xfilter);
        validateFields();
    }

    public EditXFilterDlg(Frame parent, String filtername)
    {
        super(parent);
        init();
        loadData(filtername);
        validateFields();
    }

    public EditXFilterDlg(Dialog parent, String filtername)
    {
        super(parent);
        init();
        loadData(filtername);
        validateFields();
    }

    /**
     * Builds the whole dialog and loads the lookup data that the tables' combo editors and
     * loadData depend on.
     */
    public void init()
    {
        addWindowListener(new XfilterWindowListener());
        setModal(true);
        setSize(900,500);
        setTitle(ConfigureXFilterDlg.getString("XFILTER_DETAIL_DLG_TITLE"));

        // load control types before the tables are built; skipped when launched from the command line
        if (!com.dalvatec.tools.common.CustUtil.isLaunchedFromCommandLine())
            loadControlValues();

        // Main grid: the edit area sits in column 1 and the button column in column 3, with
        // 8-pixel gaps around them.
        double[][] mainSize =
        {
            {8, -1, 8, butDim.width, 8},
            {8, -1, 8}
        };

        m_mainPanel.setLayout(new TableLayout(mainSize));
        getContentPane().add( m_mainPanel);

        double[][] editSize =
        {
            {150, 8,150, 8, -1},
            {22, butDim.height, 8, -1}
        };

        m_editPanel.setLayout(new TableLayout(editSize));

        m_editPanel.add(new JLabel(ConfigureXFilterDlg.getString("XFILTER_DETAIL_DLG_NAME_LABEL")), "0, 0, l, t");
        m_nameText.setPreferredSize(new Dimension(150,22));
        m_nameText.setMinimumSize(new Dimension(150,22));
        // Both text fields report edits to this dialog, so every keystroke reruns validateFields
        // and Save turns on only when name and table are both filled.
        m_nameText.getDocument().addDocumentListener(this);
        m_editPanel.add(m_nameText, "0, 1, l, t");

        m_editPanel.add(new JLabel(ConfigureXFilterDlg.getString("XFILTER_DETAIL_DLG_TABLE_LABEL")), "2, 0, l , t");
        m_tableText.setPreferredSize(new Dimension(150,22));
        m_tableText.setMinimumSize(new Dimension(150,22));
        m_tableText.getDocument().addDocumentListener(this);
        m_editPanel.add(m_tableText, "2, 1, l , t");

        m_searchBtn.setPreferredSize(butDim);
        m_searchBtn.setMinimumSize(butDim);
        m_searchBtn.addActionListener(this);
        m_editPanel.add(m_searchBtn, "4, 1, l, t");

        // The tab pane fills row 3, below the name and table fields.
        m_editPanel.add(m_tabPane, "0, 3, 4, 3");
        // build selection list for drop down
        m_ctx = CustUtil.getSession().createFormContext();
        // Queries every gbst_lst row for objid and title to fill the list combo boxes and the two
        // lookup maps.
        Generic boGen = (Generic) m_ctx.createBO("com.dalvatec.cbo.Generic");
        boGen.setDBObjectName("gbst_lst");
        boGen.setDataFields("objid,title");
        boGen.query();
        m_gbstByTitle.put("","");
        m_gbstByID.put("","");
        int nCount = boGen.getCount();
        String title, objid;
        // Reads the current row, then advances the cursor with moveNext; if two rows share a
        // title, the later objid replaces the earlier one in m_gbstByTitle.
        for(int i = 0; i<nCount;i++)
        {
            title = boGen.getValue("title").toString();
            objid = boGen.getValue("objid").toString();
            m_gbstByTitle.put(title, objid);
            m_gbstByID.put(objid,title);
            boGen.moveNext();
        }
        boGen.release();

        double[][] baseSize =
        {
            {8, -1, 8},
            {8, -1, 8}
        };
        m_baselinePanel.setLayout(new TableLayout(baseSize));

        // The model receives true only when control types were loaded, so it can tell whether list
        // names or raw ids are in use.
        m_baselineTableModel = new BaselineTableModel(!m_noControlTypes);
        m_baselineColumnModel = new BaselineColumnModel(m_controlTypesByName.keySet().toArray());

        // Overrides prepareEditor so that the list column (6) swaps in a combo model that matches
        // the row's control type before editing starts.
        m_baselineTable = new JTable(m_baselineTableModel, m_baselineColumnModel)
        {
            // Both combo models are built once from the key sets as they stand at this point.
            DefaultComboBoxModel cbm_gbst = new DefaultComboBoxModel(m_gbstByTitle.keySet().toArray());
            DefaultComboBoxModel cbm_enum = new DefaultComboBoxModel(m_controlTypesByName.keySet().toArray()); 
            public Component prepareEditor(TableCellEditor editor, int row, int column) 
            {
                if (column==6) 
                {
                    JComboBox cb = (JComboBox)(((DefaultCellEditor)editor).getComponent());
                    BaselineField ap = m_baselineTableModel.getElementAt(row);
                    // Control type 2 uses control type names, unless none were loaded, in which
                    // case the default editor is used; type 1 uses gbst_lst titles; any other type
                    // keeps the combo's current model.
                    if (ap.getControlType()==2)
                    {
                        if (m_noControlTypes)
                            return super.prepareEditor(editor, row, column);
                        cb.setModel(cbm_enum);
                    }
                    else if (ap.getControlType()==1)
                        cb.setModel(cbm_gbst);

                    // Preselects the row's current list name so that opening the editor does not
                    // change the value.
                    cb.setSelectedItem(ap.getListName());
                    return cb;
                }
                return super.prepareEditor(editor, row, column);
            }

        };
        m_baselineTable.addMouseListener(new TableMouseListener());
        m_baselineTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_baselineTable.setShowGrid(false);
        m_baselineTable.setRowHeight(22);

        // One key listener is attached both to the table and, through the column model, to its
        // cell editors, so the navigation keys still work while a cell is being edited.
        KeyAdapter kab = new TableKeyListener(m_baselineTable);
        m_baselineTable.addKeyListener(kab);
        m_baselineColumnModel.addTableKeyListeners(kab);

        JScrollPane sp = new JScrollPane(m_baselineTable, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        m_baselinePanel.add(sp, "1, 1");
        m_tabPane.addTab(ConfigureXFilterDlg.getString("XFILTER_DETAIL_DLG_BASELINE_TAB"), m_baselinePanel);



        double[][] propSize =
        {
            {8, -1, 8},
            {8, -1, 8, butDim.height, 8}
        };
        m_addlPropPanel.setLayout(new TableLayout(propSize));

        m_propTableModel = new PropTableModel(!m_noControlTypes);
        m_propColumnModel = new PropColumnModel(m_gbstByTitle.keySet().toArray(), m_controlTypesByName.keySet().toArray());

        // Same list-column editor switch as the baseline table, driven by the additional property
        // rows.
        m_propertiesTable = new JTable(m_propTableModel, m_propColumnModel)
        {
            DefaultComboBoxModel cbm_gbst = new DefaultComboBoxModel(m_gbstByTitle.keySet().toArray());
            DefaultComboBoxModel cbm_enum = new DefaultComboBoxModel(m_controlTypesByName.keySet().toArray()); 
            public Component prepareEditor(TableCellEditor editor, int row, int column) 
            {
                if (column==6) 
                {
                    JComboBox cb = (JComboBox)(((DefaultCellEditor)editor).getComponent());
                    AddlProperty ap = m_propTableModel.getElementAt(row);
                    if (ap.getControlType()==2)
                    {
                        if (m_noControlTypes)
                            return super.prepareEditor(editor, row, column);
                        cb.setModel(cbm_enum);
                    }
                    else if (ap.getControlType()==1)
                        cb.setModel(cbm_gbst);

                    cb.setSelectedItem(ap.getListName());
                    return cb;
                }
                return super.prepareEditor(editor, row, column);
            }
        };
        m_propertiesTable.addMouseListener(new TableMouseListener());
        m_propertiesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_propertiesTable.setShowGrid(false);
        m_propertiesTable.setRowHeight(22);

        KeyAdapter kap = new TableKeyListener(m_propertiesTable);
        m_propertiesTable.addKeyListener(kap);
        // Selection changes rerun validateFields, so Delete is enabled only while a property row
        // is selected.
        m_propertiesTable.getSelectionModel().addListSelectionListener(this);
        m_propColumnModel.addTableKeyListeners(kap);

        sp = new JScrollPane(m_propertiesTable, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        m_addlPropPanel.add(sp, "1, 1, f, f");

        double[][] propBtnSize =
        {
            {butDim2.width, 8, butDim2.width},
            {butDim.height}
        };

        // Small two-cell grid holding Add and Delete side by side.
        JPanel propBtnPanel = new JPanel(new TableLayout(propBtnSize));
        m_addBtn.setPreferredSize(new Dimension(80,24));
        m_deleteBtn.setPreferredSize(new Dimension(80,24));

        propBtnPanel.add(m_addBtn, "0, 0, l, t");
        propBtnPanel.add(m_deleteBtn, "2, 0, l, t");
        m_addBtn.addActionListener(this);
        m_deleteBtn.addActionListener(this);

        m_addlPropPanel.add(propBtnPanel, "1, 3, l, t");

        m_tabPane.addTab(ConfigureXFilterDlg.getString("XFILTER_DETAIL_DLG_ADDLPROP_TAB"), m_addlPropPanel);


        m_mainPanel.add(m_editPanel, "1, 1, f, f");

        // Button column: Save, Save As and Cancel stacked with 8-pixel gaps.
        double[][] btnPanelSize =
        {
            {butDim.width},
            {butDim.height, 8, butDim.height, 8, butDim.height}
        };
        m_btnPanel.setLayout(new TableLayout(btnPanelSize));

        m_saveBtn.setPreferredSize(butDim);
        m_saveNewBtn.setPreferredSize(butDim);
        m_cancelBtn.setPreferredSize(butDim);

        m_saveBtn.addActionListener(this);
        m_saveNewBtn.addActionListener(this);
        m_cancelBtn.addActionListener(this);

        m_btnPanel.add(m_saveBtn, "0, 0, l, t");
        m_btnPanel.add(m_saveNewBtn, "0, 2, l, t");
        m_btnPanel.add(m_cancelBtn, "0, 4, l, t");

        m_mainPanel.add(m_btnPanel, "3, 1, r, f");

        // Centres the dialog; for example, on a 1920x1080 screen the 900x500 dialog is placed at
        // left 510, top 290.
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension d1 = tk.getScreenSize();
        Dimension d2 = getSize();
        int left = (d1.width / 2)-(d2.width / 2);
        int top = (d1.height / 2)-(d2.height / 2);
        setLocation(left,top);
        m_nameText.requestFocus();
    }

    /**
     * Reads the JSP file line by line and takes the id and name attribute values from lines
     * containing "<div"; for example, a line like <div id="A" name="B"> stores B to A and A to B.
     */
    void loadControlValues()
    {
        try
        {
            // Clears both maps so that a repeated call does not mix old and new entries.
            m_controlTypesByName.clear();
            m_controlTypesById.clear();
            String root = CustCenter.getConfigParams().getJSPRootLocation();
            if (!CustUtil.doesFileExist(root + PROP_CONTROLS_JSP))
            {
                CustTracer.trace("xfilteredit",root + PROP_CONTROLS_JSP + " not found ");
                m_noControlTypes = true;
                return;
            }
            BufferedReader in = CustUtil.getReader(new File(root + PROP_CONTROLS_JSP), false);
            if (null==in)
            {
                CustTracer.trace("xfilteredit","Error reading : " + root + PROP_CONTROLS_JSP);
                m_noControlTypes = true;
                return;
            }
            String line;
            int tagidx;
            int ididx;
            int ididx2;
            int nameidx;
            int nameidx2;

            // Maps the empty "None" choice to "2", so an empty list name saved under control type
            // 2 still writes "2".
            m_controlTypesByName.put("","2");   // add empty "None" type
            while ((line=in.readLine())!=null)
            {
                tagidx = line.indexOf("<div");
                if (tagidx>-1)
                {
                    // Searches only after "<div", and id and name must be on the same line; only
                    // their first occurrences after the tag are used.
                    ididx = line.indexOf("id=\"", tagidx+4);
                    nameidx = line.indexOf("name=\"", tagidx+4);
                    if (ididx!=-1&&nameidx!=-1)
                    {
                        // The value runs from just after the opening quote to the next quote; the
                        // offsets 4 and 6 are the lengths of id=" and name=".
                        ididx2 = line.indexOf("\"", ididx+4);
                        nameidx2 = line.indexOf("\"", nameidx+6);
                        String id = line.substring(ididx+4, ididx2);
                        String name = line.substring(nameidx+6, nameidx2);
                        m_controlTypesByName.put(name, id);
                        m_controlTypesById.put(id, name);
                    }
                }

            }
            in.close();
        }
        catch (IOException ex)
        {
            // Entries read before the failure stay in the maps.
            m_noControlTypes = true;
        }
    }
    /**
     * Moves the edited cell with the keyboard so that data entry flows across the table without
     * the mouse.
     */
    class TableKeyListener extends KeyAdapter
    {
        // table navigated by this listener
        JTable m_table;

        public TableKeyListener(JTable table)
        {
            m_table = table;
        }

        // move the edited cell with tab, enter and arrow keys
        public void keyPressed(KeyEvent e)
        {
            switch (e.getKeyCode())
            {
                // Right arrow stays inside a text field until the caret reaches the end of its
                // text, and only then moves to the next cell.
                case KeyEvent.VK_RIGHT:
                    if (e.getSource() instanceof JTextField
                        && ((JTextField)e.getSource()).getSelectionStart()
                        < ((JTextField)e.getSource()).getText().length())
                    {
                        break;
                    }
                    tableNavigate(m_table, 0, 1);
                    e.consume();
                    break;
                // Left arrow likewise moves to the previous cell only when the caret is at
                // position 0.
                case KeyEvent.VK_LEFT:
                    if (e.getSource() instanceof JTextField
                        && ((JTextField)e.getSource()).getSelectionStart()>0)
                    {
                        break;
                    }
                    tableNavigate(m_table, 0, -1);
                    e.consume();
                    break;
                // Enter moves down and Shift+Enter up; each handled key is consumed so the table
                // does not also apply its own move.
                case KeyEvent.VK_ENTER:
                    if (e.isShiftDown())
                        tableNavigate(m_table, -1, 0);
                    else
                        tableNavigate(m_table, 1, 0);
                    e.consume();
                    break;
                case KeyEvent.VK_DOWN:
                    tableNavigate(m_table, 1, 0);
                    e.consume();
                    break;
                case KeyEvent.VK_UP:
                    tableNavigate(m_table, -1, 0);
                    e.consume();
                    break;
                // Tab moves right and Shift+Tab left, wrapping to the next or previous row through
                // tableNavigate.
                case KeyEvent.VK_TAB:
                    if (e.isShiftDown())
                        tableNavigate(m_table, 0, -1);
                    else
                        tableNavigate(m_table, 0, 1);
                    e.consume();
                    break;
            }
        }
    }

    /**
     * Wraps the column into the range 1 to count-1, so wrapping never lands on column 0; during
     * sideways moves the row also steps forward or back.
     */
    void wrapHorz(JTable table)
    {
        if (m_col>=table.getColumnCount())
        {
            m_col=1;
            if (m_orient)
                m_row++;
        }
        else if (m_col<1)
        {
            m_col = table.getColumnCount()-1;
            if (m_orient)
                m_row--;
        }
    }
    /**
     * Wraps the row into the range 0 to count-1; during vertical moves the column also steps
     * forward or back.
     */
    void wrapVert(JTable table)
    {
        if (m_row>=table.getRowCount())
        {
            m_row=0;
            if (!m_orient)
                m_col++;
        }
        else if (m_row<0)
        {
            m_row=table.getRowCount()-1;
            if (!m_orient)
                m_col--;
        }
    }
    /**
     * Example: 3 rows and 7 columns, cell (0,6) selected, Tab: m_col becomes 7, wrapHorz sets
     * column 1 and row 1, wrapVert leaves it, and cell (1,1) is selected and edited.
     */
    void tableNavigate(JTable table, int rowIncrement, int colIncrement)
    {
        m_orient = (rowIncrement==0);
        m_row = table.getSelectedRow();
        m_col = table.getSelectedColumn();

        // Commits the value being typed before the selection moves away from its cell.
        if (table.isEditing())
            table.getCellEditor().stopCellEditing();

        m_col+=colIncrement;
        m_row+=rowIncrement;

        // The wrap along the direction of travel runs first because it can shift the other
        // coordinate, which then needs its own wrap; for example, Up at (0,3) in 3 rows gives row
        // 2 and column 2.
        if (m_orient)
        {
            wrapHorz(table);
            wrapVert(table);
        }
        else
        {
            wrapVert(table);
            wrapHorz(table);
        }
        table.changeSelection(m_row, m_col, false, false);
        table.editCellAt(m_row, m_col);
    }

    /**
     * Routes each button by comparing action commands; for these buttons the command is their
     * label text.
     */
    public void actionPerformed(ActionEvent e)
    {
        String cmd = e.getActionCommand();
        if (cmd.equals(m_cancelBtn.getActionCommand()))
        {
            this.dispose();
        }
        else if (cmd.equals(m_saveBtn.getActionCommand()))
        {
            // Ends any cell edit so that the typed value is in the model before the checks read
            // it.
            stopEditing();
            if (!verifyTable())
            {
                JOptionPane.showMessageDialog(this, 
                    ConfigureXFilterDlg.getString("TABLE_MISSING_MSG") , 
                    ConfigureXFilterDlg.getString("TABLE_MISSING_TITLE"), 
                    JOptionPane.ERROR_MESSAGE);
                return;
            }
            if (!verifyUniqueProps())
            {
                JOptionPane.showMessageDialog(this, 
                    ConfigureXFilterDlg.getString("ERROR_DUP_NAME_MSG") , 
                    ConfigureXFilterDlg.getString("ERROR_DUP_NAME_TITLE"), 
                    JOptionPane.ERROR_MESSAGE);
                return;
            }
            // verifyAbsolutePath writes the path it was checking into this buffer, so the message
            // can name the failing path.
            StringBuffer badPath = new StringBuffer();
            if (!verifyAbsolutePath(badPath))
            {
                StringBuffer msg = new StringBuffer(ConfigureXFilterDlg.getString("ERROR_BAD_PATH_MSG"));
                msg.append("\n(");
                msg.append(badPath.toString());
                msg.append(")");
                JOptionPane.showMessageDialog(this, 
                    msg, 
                    ConfigureXFilterDlg.getString("ERROR_BAD_PATH_TITLE"), 
                    JOptionPane.ERROR_MESSAGE);
                return;
            }
            // The dialog closes only on success; on failure saveData has already shown its error
            // and the user can correct the rows.
            if (saveData())
                this.dispose();
        }
        else if (cmd.equals(m_saveNewBtn.getActionCommand()))
        {
            // Save As: asks for a new name and saves the current rows as a new filter on the same
            // table.
            String result = JOptionPane.showInputDialog(this, 
                ConfigureXFilterDlg.getString("SAVENEW_DLG_MSG"), 
                ConfigureXFilterDlg.getString("SAVENEW_DLG_TITLE"), 
                JOptionPane.PLAIN_MESSAGE);
            if (result!=null)
            {
                // make sure new and old names are not the same
                String strOldName = m_nameText.getText();
                // The names are compared ignoring case, so a name that differs only in case is
                // also refused.
                if (result.equalsIgnoreCase(strOldName))
                {
                    JOptionPane.showMessageDialog(null, 
                        ConfigureXFilterDlg.getString("XFILTER_ERROR_DUPLICATE"), 
                        ConfigureXFilterDlg.getString("XFILTER_ERROR_DLG_TITLE"), 
                        JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // The new name and m_newFilter make saveData create a new filter; setting the text
                // also reruns validateFields through the document listener.
                m_nameText.setText(result);
                m_newFilter = true;
                stopEditing();
                if (!verifyTable())
                {
                    JOptionPane.showMessageDialog(this, 
                        ConfigureXFilterDlg.getString("TABLE_MISSING_MSG") , 
                        ConfigureXFilterDlg.getString("TABLE_MISSING_TITLE"), 
                        JOptionPane.ERROR_MESSAGE);
                    return;
                }
                if (!verifyUniqueProps())
                {
                    JOptionPane.showMessageDialog(this, 
                        ConfigureXFilterDlg.getString("ERROR_DUP_NAME_MSG") , 
                        ConfigureXFilterDlg.getString("ERROR_DUP_NAME_TITLE"), 
                        JOptionPane.ERROR_MESSAGE);
                    return;
                }
                StringBuffer badPath = new StringBuffer();
                if (!verifyAbsolutePath(badPath))
                {
                    StringBuffer msg = new StringBuffer(ConfigureXFilterDlg.getString("ERROR_BAD_PATH_MSG"));
                    msg.append("\n(");
                    msg.append(badPath.toString());
                    msg.append(")");
                    JOptionPane.showMessageDialog(this, 
                        msg, 
                        ConfigureXFilterDlg.getString("ERROR_BAD_PATH_TITLE"), 
                        JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // On success the dialog reloads the new filter; on failure it restores the old
                // name and reloads the stored filter, discarding unsaved edits. Both paths clear
                // m_newFilter first so loadData loads instead of starting fresh.
                if (saveData())
                {
                    m_newFilter = false;
                    loadData(result);
                }
                else
                {
                    m_newFilter = false;
                    m_nameText.setText(strOldName);
                    loadData(strOldName);
                }
            }
        }
        else if (cmd.equals(m_searchBtn.getActionCommand()))
        {
            // Lets the user look up a table; an empty result means nothing was chosen and the
            // current table is kept.
            FindTableDlg d = new FindTableDlg(m_tableText.getText());
            d.show();
            String tbl = d.getResult();
            if (tbl.length()>0)
            {
                m_tableText.setText(tbl);
                // loadData("") marks the filter as new and rebuilds the baseline rows from the new
                // table; the table came from the lookup, so it counts as verified.
                loadData("");
                m_tableVerified = true;
            }
        }
        else if (cmd.equals(m_addBtn.getActionCommand()))
        {
            // Appends a blank row with control type 1 that is not displayable; saveData skips it
            // while its name is empty but fails if its path is empty.
            m_propTableModel.addElement(new AddlProperty("","",1,"","",false));
        }
        else if (cmd.equals(m_deleteBtn.getActionCommand()))
        {
            stopEditing();
            // Delete is enabled only while a row is selected (see validateFields), so row is a
            // valid index here.
            int row = m_propertiesTable.getSelectedRow();
            if (JOptionPane.showConfirmDialog(this, 
                    ConfigureXFilterDlg.getString("ADDLPROP_CONFIRM_DELETE_MSG"), 
                    ConfigureXFilterDlg.getString("ADDLPROP_CONFIRM_DELETE_TITLE"), 
                    JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION)
                m_propTableModel.removeElement(row);
        }
    }

    /**
     * Recomputes which controls are enabled; it runs after each text or selection change and at
     * the end of each constructor.
     */
    void validateFields()
    {
        if (m_nameText.getText().length()==0||m_tableText.getText().length()==0)
        {
            m_saveBtn.setEnabled(false);
        }
        else
        {
            m_saveBtn.setEnabled(true);
        }
        if (m_propertiesTable.getSelectedRow()==-1)
            m_deleteBtn.setEnabled(false);
        else
            m_deleteBtn.setEnabled(true);

        // Save As needs a stored filter and is off in the JSP editor; name, table and search can
        // be changed only on a new filter.
        m_saveNewBtn.setEnabled(!m_newFilter && !m_jspEditor);
        m_nameText.setEnabled(m_newFilter);
        m_nameText.setEditable(m_newFilter);
        m_tableText.setEnabled(m_newFilter);
        m_tableText.setEditable(m_newFilter);
        m_searchBtn.setEnabled(m_newFilter);
    }
    /**
     * All three document events recheck the fields, because any change can empty or fill the name
     * or table text.
     */
    public void insertUpdate(DocumentEvent e)
    {
        validateFields();
    }
    public void changedUpdate(DocumentEvent e)
    {
        validateFields();
    }
    public void removeUpdate(DocumentEvent e)
    {
        validateFields();
    }
    public void valueChanged(ListSelectionEvent e)
    {
        validateFields();
    }

    /**
     * True only after saveData succeeded; closing or cancelling leaves it false.
     */
    public boolean isOk()
    {
        return m_result;
    }
    public boolean isNew()
    {
        return m_newFilter;
    }
    /**
     * Loads the named filter into both tables; an empty name starts a new filter, and its baseline
     * rows are built only if a table name is already set.
     */
    public void loadData(String filtername)
    {
        // An empty name marks the filter as new and unverified; a non-empty name leaves
        // m_newFilter unchanged.
        if (filtername.length()<=0)
        {
            m_newFilter=true;
            m_tableVerified=false;
        }
        try
        {
            m_xFilter = (ExtendedFilter)m_ctx.createBO("com.dalvatec.cbo.ExtendedFilter");
            // set filter mode to true so that filter will return all fields
            m_xFilter.setAllFilterFields(true);

            FilterSpecs specs = m_xFilter.getFilterSpecs();
            specs.setUserFilterMode(0); //don't return the user options
            if (!m_newFilter)
            {
                // Loading sets the retrievable field set, then the name and table texts, which in
                // turn trigger validateFields.
                m_xFilter.loadExtendedFilter(filtername);
                parseFieldList(m_xFilter.getFieldList());
                m_nameText.setText(m_xFilter.getName());
                m_tableText.setText(m_xFilter.getView());
            }
            m_axfprops = m_xFilter.getFilterFields();

            if (m_tableText.getText().length()>0)
            {
                // fill baseline table
                m_baselineTableModel.clear();
                Generic boGen = (Generic) m_ctx.createBO("com.dalvatec.cbo.Generic");
                boGen.setDBObjectName(m_tableText.getText());
                boGen.setDataFields("*");
                Fields flds = boGen.getFields();
                // Field items are read with indexes 1 to getCount; the dev column is never shown.
                for(int i = 1; i<=flds.getCount();i++)
                {
                    Field field = flds.getItem(i);
                    if (field.getName().equals("dev"))
                        continue;
                    // Plain columns map field type 6 to control type 0, type 5 to control type 1
                    // and every other type to 2.
                    if (!field.isForeignKey()&&!field.getName().equals("objid"))
                    {
                        int type = 2;
                        switch(field.getType())
                        {
                            case 6:
                                type = 0;
                                break;
                            case 5:
                                type = 1;
                                break;
                        }
                        String gbst="";
                        // Types above 999 are control type ids, shown by name when control types
                        // are loaded; an id missing from the map gives a null list name.
                        if (field.getType()>999)
                        {
                            if (m_noControlTypes)
                                gbst = String.valueOf(field.getType());
                            else
                                gbst = (String)m_controlTypesById.get(String.valueOf(field.getType()));
                        }

                        m_baselineTableModel.addElement(
                            new BaselineField(
                                    field.getName(),
                                    createUserLabel(field.getName()),
                                    gbst,
                                    type,
                                    false,
                                    isMemberOfFieldList(field.getName()),
                                    false));
                    }
                    else
                    {
                        // Foreign keys and objid still get a row, with no label or list and
                        // control type 2.
                        BaselineField fld = new BaselineField(field.getName(), "", "", 2, false, true, true);
                        m_baselineTableModel.addElement(fld);
                    }
                }
                boGen.release();


                // Each stored property row either overrides the baseline row with the same name
                // or, when no baseline row matches, becomes an additional property.
                if (!m_newFilter)
                {
                    m_propTableModel.clear();
                    for(int h = 0; h<m_axfprops.getCount();h++)
                    {
                        String name = m_axfprops.getValue("friendly_name").toString();
                        String path = m_axfprops.getValue("path").toString();
                        String userlabel = m_axfprops.getValue("display_name").toString();
                        int type = ((Integer)m_axfprops.getValue("control_type")).intValue();
                        boolean displayable = ((Integer)m_axfprops.getValue("is_displayable")).intValue()==1;
                        // Looks up the gbst_lst title from the related objid; an objid missing
                        // from the map gives null.
                        String gbst = (String)(m_gbstByID.get(m_axfprops.getValue("axfprops2gbst_lst").toString()));
                        if (userlabel.length()==0)
                            userlabel = createUserLabel(name);
                        // Reverses what saveData writes: a stored control type above 999 is a
                        // control type id, turned back into its name with control type 2.
                        if (type>999)
                        {
                            if (m_noControlTypes)
                                gbst=String.valueOf(type);
                            else
                                gbst = (String)m_controlTypesById.get(String.valueOf(type));
                            type = 2;
                        }
                        BaselineField fold = m_baselineTableModel.findElement(name);
                        if (fold!=null) // match found in base fields
                        {
                            if (fold.isRelation()&&!fold.isGbst()) // this is a relation, no label
                            {
                                userlabel="";
                                gbst=fold.getListName();
                            }
                            BaselineField f = new BaselineField(
                                        name,
                                        userlabel,
                                        gbst,
                                        type,
                                        displayable,
                                        isMemberOfFieldList(name), fold.isRelation());
                            m_baselineTableModel.updateElement(f);
                        }
                        else
                            m_propTableModel.addElement(new AddlProperty(name,userlabel,type,gbst, path, displayable));
                        // The loop is bounded by getCount, and moveNext advances the cursor for
                        // the next pass.
                        m_axfprops.moveNext();
                    }
                }
            }
        }
        catch (Exception ex)
        {
            JOptionPane.showMessageDialog(null, 
                ConfigureXFilterDlg.getString("XFILTER_ERROR_FAILED_LOAD") + "\n(" + ex.getMessage() + ")", 
                ConfigureXFilterDlg.getString("XFILTER_ERROR_DLG_TITLE"), 
                JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * editingStopped takes the editor's value into the model and removes the editor, so the models
     * hold what is on screen.
     */
    public void stopEditing()
    {
        if (m_baselineTable.isEditing())
        {
            m_baselineTable.editingStopped(new ChangeEvent(m_baselineTable));
        }
        if (m_propertiesTable.isEditing())
        {
            m_propertiesTable.editingStopped(new ChangeEvent(m_propertiesTable));
        }
    }

    /**
     * Writes the field list and every property row, then commits with update; returns false and
     * shows the error on any exception.
     */
    public boolean saveData()
    {
        try
        {
            // A new filter is created with the entered name and table and the field list "*",
            // which is replaced on the next step.
            if (m_newFilter)
            {
                m_xFilter = (ExtendedFilter)m_ctx.createBO("com.dalvatec.cbo.ExtendedFilter");
                m_xFilter.setAllFilterFields(true);
                m_xFilter.createExtendedFilter(m_nameText.getText(), m_tableText.getText(), "*");
                m_axfprops = m_xFilter.getFilterFields();
            }
            m_xFilter.setFieldList(createFieldList());
            // All stored rows are deleted and rebuilt, so a row removed from either table
            // disappears from the filter.
            m_axfprops.deleteAll();
            // add baseline properties
            for(int i=0;i<m_baselineTableModel.getRowCount();i++)
            {
                BaselineField f = m_baselineTableModel.getElementAt(i);
                // Only searchable baseline rows are written, so is_displayable is always "1" for
                // them.
                if (f.getSearchable())
                {
                    m_axfprops.addNew();
                    m_axfprops.setValue("friendly_name",f.getFieldName());
                    m_axfprops.setValue("display_name",f.getUserLabel());
                    m_axfprops.setValue("control_type",f.getControlType());
                    m_axfprops.setValue("is_displayable",(f.getSearchable()?"1":"0"));
                    m_axfprops.setValue("path",f.getFieldName());
                    // For control type 2 the mapped control type id replaces control_type; a
                    // non-numeric value makes parseInt throw, and the catch below reports the save
                    // as failed.
                    if (f.getControlType() == 2)
                    {
                        String lst;
                        if (m_noControlTypes)
                            lst = f.getListName();
                        else
                            lst = (String)m_controlTypesByName.get(f.getListName());
                        if (null!=lst&&lst.length()>0)
                        {
                            Integer.parseInt(lst); // must be a numeric control type id
                            m_axfprops.setValue("control_type",lst);
                        }
                    }
                    else if (f.getControlType() == 1)
                    {
                        // For control type 1 the row is related to the gbst_lst objid of its
                        // title; the empty title maps to "" and creates no relation.
                        String lst = (String)m_gbstByTitle.get(f.getListName());
                        if (null!=lst&&lst.length()>0)
                        {
                            m_axfprops.relateById(lst, "axfprops2gbst_lst");
                        }
                    }
                }
            }
            // add additional properties
            for(int i=0;i<m_propTableModel.getRowCount();i++)
            {
                AddlProperty f = m_propTableModel.getElementAt(i);
                // An empty path aborts the whole save with an error; a row with a path but no name
                // is skipped.
                if (f.getPath().length()==0)
                    throw new Exception(ConfigureXFilterDlg.getString("XFILTER_ERROR_MISSING_PATH"));
                else if (f.getShortcutName().length()==0||f.getPath().length()==0)
                    continue;  // ignore line without all required fields
                    
                m_axfprops.addNew();
                m_axfprops.setValue("friendly_name",f.getShortcutName());
                m_axfprops.setValue("path",f.getPath());
                m_axfprops.setValue("control_type",f.getControlType());
                // Rows that are not searchable keep only name, path and control type.
                if (f.getSearchable())
                {
                    m_axfprops.setValue("is_displayable",(f.getSearchable()?"1":"0"));
                    m_axfprops.setValue("display_name",f.getUserLabel());
                    if (f.getControlType() == 2)
                    {
                        String lst;
                        if (m_noControlTypes)
                            lst = f.getListName();
                        else
                            lst = (String)m_controlTypesByName.get(f.getListName());
                        if (null!=lst&&lst.length()>0)
                        {
                            Integer.parseInt(lst); // must be a numeric control type id
                            m_axfprops.setValue("control_type",lst);
                        }
                    }
                    else if (f.getControlType() == 1)
                    {
                        String lst = (String)m_gbstByTitle.get(f.getListName());
                        if (null!=lst&&lst.length()>0)
                            m_axfprops.relateById(lst, "axfprops2gbst_lst");
                    }
                }
            }
            // Commits and releases m_xFilter; after a successful Save As, loadData creates a fresh
            // one.
            m_xFilter.update();
            m_xFilter.release();
            m_result = true;
        }
        catch (Exception ex)
        {
            JOptionPane.showMessageDialog(null, 
                ConfigureXFilterDlg.getString("XFILTER_ERROR_FAILED_UPDATE") + "\n(" + ex.getMessage() + ")", 
                ConfigureXFilterDlg.getString("XFILTER_ERROR_DLG_TITLE"), 
                JOptionPane.ERROR_MESSAGE);
            m_result = false;
        }
        return m_result;
    }

    // check to make sure there are no duplicate or empty friendly names
    boolean verifyUniqueProps()
    {
        // Compares every pair of additional property names with a case-sensitive equals; baseline
        // rows are not checked.
        AddlProperty f;
        for(int i=0;i<m_propTableModel.getRowCount();i++)
        {
            f = m_propTableModel.getElementAt(i);
            if (f.getShortcutName().length()==0)
                return false;
            for(int j=0;j<m_propTableModel.getRowCount();j++)
            {
                if (j!=i&&f.getShortcutName().equals(m_propTableModel.getElementAt(j).getShortcutName()))
                    return false;
            }
        }
        return true;
    }

    // verify that the path is valid for the table
    boolean verifyAbsolutePath(StringBuffer out)
    {
        // Builds a temporary filter named "dummy" on the current table only to resolve each path;
        // the finally block always releases it.
        ExtendedFilter filter = null;
        try
        {
            filter = (ExtendedFilter)m_ctx.createBO("com.dalvatec.cbo.ExtendedFilter");
            filter.createExtendedFilter("dummy", m_tableText.getText(), "*");
            FilterSpecs spec = filter.getFilterSpecs();
            spec.createFilter("dummy");

            String strName = null;
            for(int i=0;i<m_propTableModel.getRowCount();i++)
            {
                AddlProperty f = m_propTableModel.getElementAt(i);
                // out always holds the path being checked, so on a false result it names the
                // failing row; with no rows it stays unchanged.
                out.replace(0,out.length(),f.getPath());
                FilterElements elm = spec.getFilterElements();
                // The row index names each condition, giving every row its own name within the
                // temporary filter.
                strName = String.valueOf(i);
                elm.addCondition(strName, f.getPath(),0,"");
                int nRet = elm.getCBOType(strName);
                // only CBO types 2 to 8 are accepted
                if (nRet<2||nRet>8)
                    return false;
            }
            return true;
        }
        catch (Exception ex)
        {
            // A path that makes the filter calls throw counts as invalid.
            return false;
        }
        finally
        {
            if (filter!=null)
                filter.release();
        }
    }

    // verify that the table is valid
    boolean verifyTable()
    {
        // Passes when the table is already verified; otherwise exactly one adp_tbl_name_map row
        // with that type_name is required, with single quotes doubled in the SQL text. No session
        // means the check fails.
        if (m_tableVerified)
            return true;
        Session session = CustUtil.getSession();
        if (null != session)
        {
            SqlExec sqlExec = (com.dalvatec.cbo.SqlExec)session.createObj( "Clarify.SqlExec" );
            String strSql = "select type_name from adp_tbl_name_map where type_name='" + m_tableText.getText().replace("'", "''") + "'";
            sqlExec.execute( strSql );
            int nCnt = sqlExec.getRowCount();
            if (nCnt==1)
            {
                m_tableVerified = true;
                return true;
            }
        }
        return false;
    }

    // selects rows on click and checks the property paths
    class TableMouseListener extends MouseAdapter
    {
        /**
         * Shared by both tables. A click in column 0 of the baseline table ends editing and
         * selects that row.
         */
        public void mouseClicked(MouseEvent e)
        {
            if (m_baselineTable.columnAtPoint(e.getPoint())==0)
            {
                int row = m_baselineTable.rowAtPoint(e.getPoint());
                if (row>-1)
                {
                    if (m_baselineTable.isEditing())
                        m_baselineTable.getCellEditor().stopCellEditing();
                    m_baselineTable.setRowSelectionInterval(row, row);
                }
            }
            // On the additional-properties tab, a click in column 3 checks every path, and on
            // failure it reports the bad path and selects the clicked row.
            if (m_tabPane.getTitleAt(m_tabPane.getSelectedIndex()).equalsIgnoreCase(
                        ConfigureXFilterDlg.getString("XFILTER_DETAIL_DLG_ADDLPROP_TAB")))
                if (m_propertiesTable.columnAtPoint(e.getPoint())==3)
                {
                    int rowSrch = m_propertiesTable.rowAtPoint(e.getPoint());
                    if (rowSrch>-1)
                    {
                        StringBuffer badPath = new StringBuffer();
                        if (!verifyAbsolutePath(badPath))
                        {
                            StringBuffer msg = new StringBuffer(ConfigureXFilterDlg.getString("ERROR_BAD_PATH_MSG"));
                            msg.append("\n(");
                            msg.append(badPath.toString());
                            msg.append(")");
                            JOptionPane.showMessageDialog(null, 
                                    msg, 
                                    ConfigureXFilterDlg.getString("ERROR_BAD_PATH_MSG"), 
                                    JOptionPane.ERROR_MESSAGE);
                            if (m_propertiesTable.isEditing())
                                m_propertiesTable.getCellEditor().stopCellEditing();
                            m_propertiesTable.setRowSelectionInterval(rowSrch, rowSrch);
                            return;
                        }
                    }
                }
        }
    }

    class XfilterWindowListener extends WindowAdapter
    {
        /**
         * Closing the window disposes it without saving, so isOk stays false unless a save
         * succeeded.
         */
        public void windowClosing(WindowEvent e)
        {
            e.getWindow().dispose();
        }
    }

    // create correct user label
    String createUserLabel(String s)
    {
        // Underscores become spaces and the letter after each one is upper-cased; for example,
        // "case_owner" becomes "Case Owner". Other letters keep their case.
        StringBuffer buf = new StringBuffer(s);
        char c;
        boolean isCap = true;
        for(int i=0;i<buf.length();i++)
        {
            c=buf.charAt(i);
            if (c=='_')
            {
                c=' ';
                isCap=true;
            }
            else if (isCap)
            {
                c = Character.toUpperCase(c);
                isCap=false;
            }
            buf.setCharAt(i,c);
        }
        return buf.toString();
    }

    boolean isMemberOfFieldList(String fieldname)
    {
        if (m_retrievableFields.size()==0) // no field list really defaults to *
            return true;
        if (m_retrievableFields.contains(fieldname))
            return true;
        return false;
    }

    /**
     * "*" leaves the set empty, which means all fields; other lists are split on commas and
     * semicolons, and StringTokenizer drops empty tokens.
     */
    void parseFieldList(String fields)
    {
        m_retrievableFields.clear();
        if (fields.equals("*"))
            return;
        StringTokenizer tok = new StringTokenizer(fields, ",;");
        while (tok.hasMoreTokens())
            m_retrievableFields.add(tok.nextToken());
    }

    /**
     * Joins the column 1 names of rows whose column 2 flag is set; for example, flags true, false,
     * true on a, b, c give "a,c". If every row is flagged, or there are no rows, it returns "*".
     */
    String createFieldList()
    {
        boolean allFields = true;
        StringBuffer result = new StringBuffer();
        for(int i=0;i<m_baselineTableModel.getRowCount();i++)
        {
            if (((Boolean)m_baselineTableModel.getValueAt(i, 2)).booleanValue())
            {
                if (result.length()>0)
                    result.append(",");
                result.append((String)m_baselineTableModel.getValueAt(i, 1));
            }
            else
                allFields = false;
        }
        if (allFields)
            return "*";
        return result.toString();
    }
    /**
     * Always returns an empty string; the filter name is available from getName.
     */
    public String getResult()
    {
        return "";
    }
    /**
     * Overrides the component name to return the filter name currently in the name field.
     */
    public String getName()
    {
        return m_nameText.getText();
    }
    public String getTable()
    {
        return m_tableText.getText();
    }
    /**
     * Opens the dialog with two sample filter names, so the selection prompt appears first;
     * cancelling the prompt ends quietly.
     */
    static public void main( String[] args )
    {
        String[] test = new String[2];
        test[0] = "account_action";
        test[1] = "action_list";
        EditXFilterDlg d;
        try {d = new EditXFilterDlg(test);}
        catch (Exception ex)
        {
            return;
        }
        d.show();
    }
    /**
     * Exposes the dialog title through the native window access interface.
     */
    public String getWindowTitle()
    {
        return getTitle();
    }
}
