package com.dalvatec.tools.xfilter;

import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SqlExec;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.LogonFrame;
import com.dalvatec.tools.layout.TableLayout;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *
 * The purpose of this implementation is to:
 *   Provide a screen display of the table name list
 *   Provide the user with a search filter capability.
 *   Retrieve the selected table name from the list
 */
public class FindTableDlg extends JDialog implements ActionListener,  ListSelectionListener {

	/**
	 * Pixel gap used between cells in every TableLayout below.
	 */
	static final int SPACER = 8;
	static final int SEARCHOP_BEGIN = 0;
	static final int SEARCHOP_CONTAIN = 1;
	/**
	 * Value 2 means exact match in SearchViewTableModel; the op combo offers only the first two.
	 */
	static final int SEARCHOP_EQUAL = 2;

	// btn sizes
	Dimension butDim = new Dimension(80, 24);

	// containers
	JTable m_filterTable;
	JPanel m_mainPanel;
	SearchViewTableModel m_filterTableModel;
	JButton m_selectBtn;
	JButton m_cancelBtn;
	JTextField m_search;
	JComboBox m_searchColCB;
	JComboBox m_searchOpCB;
	JButton m_searchBtn;

	// results
	String m_result = "";

	public FindTableDlg() {
		init();
	}

	/**
	 * The prefilter fills the search box and the first search, and getResult returns it until
	 * Select or Cancel sets m_result.
	 */
	public FindTableDlg(String prefilter) {

		m_result = prefilter;
		init();

	}


	public void init() {

		// Modal, so showing the dialog blocks the caller until dispose; the caller then reads
		// getResult.
		this.setModal(true);

		// create main panel
		m_mainPanel = new JPanel();
		this.setSize(600, 400);
		this.setTitle(ConfigureXFilterDlg.getString("FIND_TABLE_DLG_TITLE"));

		// -1.0 fills the remaining space, -2.0 uses the preferred size
		double[][] mainSize = {
			{ SPACER, -1.0, SPACER },
			{ SPACER, butDim.height, SPACER, -1.0, SPACER, butDim.height, SPACER} };
		// Rows are spacer, search bar, spacer, table (fills), spacer, buttons, spacer.
		m_mainPanel.setLayout(new TableLayout(mainSize));
		this.getContentPane().add(m_mainPanel);

		// create search panel and add to main
		double[][] filterSize = {
			{ -2.0, SPACER, -2.0, SPACER, -1.0, SPACER, butDim.width },
			{ butDim.height } };
		JPanel searchPanel = new JPanel(new TableLayout(filterSize));

		// populate search combo box
		m_searchColCB = new JComboBox();
		m_searchColCB.addItem(ConfigureXFilterDlg.getString("FIND_TABLE_DLG_SEARCHCOL_NAME"));
		m_searchColCB.addItem(ConfigureXFilterDlg.getString("FIND_TABLE_DLG_SEARCHCOL_DESC"));
		// Combo index is passed as the model column: 0 is type_name, 1 is comments, so item order
		// must match those columns.
		m_searchColCB.setSelectedIndex(SEARCHOP_BEGIN);
		searchPanel.add(m_searchColCB, "0, 0, l, t");

		// populate search type combo box
		m_searchOpCB = new JComboBox();
		// Item order must match the model's op values: 0 starts with, 1 contains.
		m_searchOpCB.addItem(ConfigureXFilterDlg.getString("SEARCHOP_CHOICE_STARTS"));
		m_searchOpCB.addItem(ConfigureXFilterDlg.getString("SEARCHOP_CHOICE_CONTAINS"));
		m_searchOpCB.setSelectedIndex(SEARCHOP_BEGIN);
		searchPanel.add(m_searchOpCB, "2, 0, l, t");

		// initialize search text box
		m_search = new JTextField();
		m_search.setPreferredSize(butDim);
		m_search.setText(m_result);
		searchPanel.add(m_search, "4, 0, f, t");

		// initialize search to button
		m_searchBtn = new JButton(ConfigureXFilterDlg.getString("FIND_TABLE_DLG_SEARCH_BTN"));
		m_searchBtn.setPreferredSize(butDim);
		m_searchBtn.addActionListener(this);
		searchPanel.add(m_searchBtn, "6, 0, f, t");

		m_mainPanel.add(searchPanel, "1, 1, f, t");

		// create table model
		m_filterTableModel = new SearchViewTableModel();
		m_filterTable = new JTable(m_filterTableModel);
		m_filterTable.addMouseListener(new TableMouseListener());
		m_filterTable.getSelectionModel().addListSelectionListener(this);
		m_filterTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane sp = new JScrollPane(m_filterTable);
		m_mainPanel.add(sp, "1, 3, f, f");
		m_filterTable.setShowGrid(false);
		// Renderers go on both model columns; the model always has exactly two.
		m_filterTable.getColumnModel().getColumn(0).setCellRenderer(new ShadedCellRenderer());
		m_filterTable.getColumnModel().getColumn(1).setCellRenderer(new ShadedCellRenderer());

		// create button panel
		double[][] buttonPanelSize = {
			{ butDim.width, SPACER, butDim.width },
			{ butDim.height } };
		JPanel buttonPanel = new JPanel(new TableLayout(buttonPanelSize));

		m_selectBtn = new JButton(ConfigureXFilterDlg.getString("FIND_TABLE_DLG_SELECT_BTN"));
		m_selectBtn.setPreferredSize(butDim);
		m_selectBtn.addActionListener(this);

		m_cancelBtn = new JButton(ConfigureXFilterDlg.getString("FIND_TABLE_DLG_CANCEL_BTN"));
		m_cancelBtn.setPreferredSize(butDim);
		m_cancelBtn.addActionListener(this);


		// add buttons to button panel
		buttonPanel.add(m_selectBtn, "0, 0, l, t");
		buttonPanel.add(m_cancelBtn, "2, 0, l, t");

		// set the searchbutton as default so enter key works
		this.getRootPane().setDefaultButton(m_searchBtn);

		// add button panel to main panel
		m_mainPanel.add(buttonPanel, "1, 5, r, t");

		// center on the screen
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension d1 = tk.getScreenSize();
		Dimension d2 = getSize();
		// Needs setSize to have run first. Example: a 1920x1080 screen and a 600x400 dialog give
		// left 660, top 340.
		int left = (d1.width / 2) - (d2.width / 2);
		int top = (d1.height / 2) - (d2.height / 2);
		this.setLocation(left, top);

		// Set focus on the table and disable Select button
		// until the user has clicked a cell
		m_filterTable.requestFocus();
		// valueChanged turns this back on once a row is selected.
		m_selectBtn.setEnabled(false);

		// Runs last because it needs the table model and m_result in place.
		refreshList();
	}

	/**
	 * Action listener for events
	 */
	public void actionPerformed(ActionEvent e) {

		// Buttons are told apart by action command, which defaults to the button text, so the
		// three labels must differ.
		String cmd = e.getActionCommand();

		// Make a choice from the table
		if (cmd.equals(m_selectBtn.getActionCommand())) {
			chooseTable();
			this.dispose();
		}
		// Just close up the dialog window
		else if (cmd.equals(m_cancelBtn.getActionCommand())) {
			// Cancel leaves an empty result for the caller.
			m_result = "";
			this.dispose();
		} else if (cmd.equals(m_searchBtn.getActionCommand())) {
			m_filterTableModel.evaluateFilterSearch(
				m_searchColCB.getSelectedIndex(),
				m_searchOpCB.getSelectedIndex(),
				m_search.getText());
		}
	}



	/**
	 * Called to select a table from the list
	 */
	void chooseTable() {
		// The table has no row sorter, so the view row equals the model row.
		int row = m_filterTable.getSelectedRow();
		if (row > -1)
			m_result = (String)m_filterTableModel.getValueAt(row, 0);
		else
			m_result = "";
	}

	/**
	 * Refreshes the table list from the Clarify database and populates the table model.
	 */
	public void refreshList() {
		retrieveObjectList();
	}

    /**
     * Returns the selected table name
     */
    public String getResult() {
    	return m_result;
    }

    
	/**
	 * Gets the list of table names from the Clarify database and populates the table model.
	 */
	void retrieveObjectList() {

		SqlExec sqlExec;
	    // Without a session the list stays empty.
	    Session session = CustUtil.getSession();
	    if (session == null)
	      return;


	    sqlExec = (SqlExec) session.createObj("Clarify.SqlExec");

	    // Selected columns map in order to model columns 0 and 1.
	    sqlExec.execute("select type_name, comments from adp_tbl_name_map");

	    int nCnt = sqlExec.getRowCount();
	    m_filterTableModel.m_fullData.clear();
	    // SqlExec rows and columns are 1-based. Concatenating with "" turns a null value into the
	    // text "null".
	    for(int i=1;i<=nCnt;i++)
	    {
	      String[] row = new String[2];
	      for(int j=0;j<2;j++)
	        row[j] = "" + sqlExec.getValue(i,j+1);
	      // addRow re-sorts and re-filters on every call.
	      m_filterTableModel.addRow(row);
	    }
	    m_filterTableModel.sort();
	    // Applies the prefilter as a starts-with search on the name column; with no prefilter
	    // every row shows.
	    m_filterTableModel.evaluateFilterSearch(SEARCHOP_BEGIN, SEARCHOP_BEGIN, m_result);

    }

		/**
	 * Disables/Enables the Select button based on whether a cell is selected in the
	 * table.
	 */
	public void valueChanged(ListSelectionEvent e) {

		if (m_filterTable.getSelectedRow() != -1) {
			m_selectBtn.setEnabled(true);
		} else {
			m_selectBtn.setEnabled(false);
		}

	}

   	/***************************
      NESTED CLASSES
   	 ***************************/

	class TableMouseListener extends MouseAdapter {

		/**
		 * Choose the selected table and close the dialog on double-click.
		 */
		public void mouseClicked(MouseEvent e) {

			// The first click of a double-click already selected the row, so chooseTable picks it
			// up.
			if (e.getClickCount() == 2) {

				// select table
				chooseTable();
				dispose();
			}

		}
	}

    /**
     * Main method for testing purposes.
     */
    public static void main(String[] args) {

        // Logs on before any dialog is built; this opens ConfigureXFilterDlg, not this dialog.
        LogonFrame.getSession();


		ConfigureXFilterDlg dlg = new ConfigureXFilterDlg();
		dlg.show();

    }

}
