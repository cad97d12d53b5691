/*
 * Modal dialog that lists stored filters from a FilterTableModel bound to the current session and
 * lets the user search that list. It opens EditXFilterDlg to create or edit entries, or deletes
 * the selected one. Search criteria come from two combos (name or table column, starts-with or
 * contains) plus a text field, and are passed as indices and text to evaluateFilterSearch. Button
 * enabling follows the table's single selection through valueChanged. Closing the window runs the
 * overridden dispose, so the model's CleanUp runs before the dialog is released.
 */
package com.dalvatec.tools.xfilter;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.MissingResourceException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.dalvatec.tools.layout.TableLayout;

public class ConfigureXFilterDlg extends JDialog implements ActionListener, ListSelectionListener {
   /**
    * Standard button size, also used for the search field and for the heights of the layout rows.
    */
   Dimension         butDim                      = new Dimension(80, 24);

   JTable            m_filterTable;
   JPanel            m_mainPanel;
   FilterTableModel  m_filterTableModel;
   String[]          m_DBFldList                 = null;

   JButton           m_SearchBtn;
   JButton           m_CreateBtn;
   JButton           m_DeleteBtn;
   JButton           m_DetailsBtn;

   JTextField        m_search;
   JComboBox         m_searchColCB;
   JComboBox         m_searchOpCB;

   public ConfigureXFilterDlg() {
      super();
      init();
   }

   public ConfigureXFilterDlg(Frame f) {
      super(f);
      init();
   }

   public ConfigureXFilterDlg(Dialog d) {
      super(d);
      init();
   }

   static final int  SPACER                      = 8;
   /**
    * Search operator indices that follow the order of items added to the operator combo; the combo
    * offers only the first two.
    */
   static final int  SEARCHOP_BEGIN              = 0;
   static final int  SEARCHOP_CONTAIN            = 1;
   static final int  SEARCHOP_EQUAL              = 2;

   /**
    * Every constructor calls this once. It builds and places all components, initialises the
    * filter model with the session and sets the initial button state.
    */
   public void init() {
      this.setModal(true);

      m_mainPanel = new JPanel();
      this.setSize(600, 400);
      this.setTitle(getString("XFILTER_LIST_DLG_TITLE"));
      this.addWindowListener(new XfilterWindowListener());

      // Main grid: a spacer border around one column that holds the search bar in row 1, the table
      // in row 3 and the button bar in row 5.
      double mainSize[][] = { { SPACER, -1, SPACER }, { SPACER, butDim.getHeight(), SPACER, -1, SPACER, butDim.getHeight(), SPACER } };
      m_mainPanel.setLayout(new TableLayout(mainSize));
      getContentPane().add(m_mainPanel);

      // Search panel
      double tableDataPanelSize2[][] = { { -1, SPACER, -1, SPACER, -1, SPACER, butDim.getWidth() }, { butDim.getHeight(), }, };
      JPanel tableDataPanel2 = new JPanel(new TableLayout(tableDataPanelSize2));
      m_searchColCB = new JComboBox();
      m_searchColCB.addItem(getString("XFILTER_SORTCOL_NAME"));
      m_searchColCB.addItem(getString("XFILTER_SORTCOL_TABLE"));
      m_searchColCB.setSelectedIndex(0);
      tableDataPanel2.add(m_searchColCB, "0, 0, f, t");

      m_searchOpCB = new JComboBox();
      m_searchOpCB.addItem(getString("SEARCHOP_CHOICE_STARTS"));
      m_searchOpCB.addItem(getString("SEARCHOP_CHOICE_CONTAINS"));
      m_searchOpCB.setSelectedIndex(0);
      tableDataPanel2.add(m_searchOpCB, "2, 0, f, t");

      m_search = new JTextField("");
      m_search.setPreferredSize(this.butDim);
      tableDataPanel2.add(m_search, "4, 0, f, t");

      m_SearchBtn = new JButton(getString("XFILTER_LIST_DLG_SEARCH_BTN"));
      m_SearchBtn.setPreferredSize(this.butDim);
      m_SearchBtn.addActionListener(this);
      tableDataPanel2.add(m_SearchBtn, "6, 0, r, t");

      m_mainPanel.add(tableDataPanel2, "1, 1");

      m_filterTableModel = new FilterTableModel();
      // The model is initialised with the shared session before the table is built on it.
      m_filterTableModel.Init(com.dalvatec.tools.common.CustUtil.getSession());

      m_filterTable = new JTable(m_filterTableModel);
      m_filterTable.addMouseListener(new TableMouseListener());
      m_filterTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      JScrollPane sp = new JScrollPane(m_filterTable);
      m_mainPanel.add(sp, "1, 3");

      m_filterTable.setShowGrid(false);
      m_filterTable.getColumnModel().getColumn(0).setCellRenderer(new ShadedCellRenderer());
      m_filterTable.getColumnModel().getColumn(1).setCellRenderer(new ShadedCellRenderer());
      m_filterTable.getSelectionModel().addListSelectionListener(this);

      double buttonPanelSize[][] = { { butDim.width, SPACER, butDim.width, SPACER, butDim.width }, { butDim.height } };
      JPanel buttonPanel = new JPanel(new TableLayout(buttonPanelSize));

      m_CreateBtn = new JButton(getString("XFILTER_LIST_DLG_CREATE_BTN"));
      m_CreateBtn.setPreferredSize(this.butDim);
      m_CreateBtn.addActionListener(this);

      m_DeleteBtn = new JButton(getString("XFILTER_LIST_DLG_DELETE_BTN"));
      m_DeleteBtn.setPreferredSize(this.butDim);
      m_DeleteBtn.addActionListener(this);

      m_DetailsBtn = new JButton(getString("XFILTER_LIST_DLG_DETAILS_BTN"));
      m_DetailsBtn.setPreferredSize(this.butDim);
      m_DetailsBtn.addActionListener(this);

      buttonPanel.add(m_CreateBtn, "0, 0, l, t");
      buttonPanel.add(m_DeleteBtn, "2, 0, l, t");
      buttonPanel.add(m_DetailsBtn, "4, 0, l, t");

      // Pressing Enter in the dialog triggers Search.
      this.getRootPane().setDefaultButton(m_SearchBtn);

      m_mainPanel.add(buttonPanel, "1, 5");

      // center the dlg in the screen
      Toolkit tk = Toolkit.getDefaultToolkit();
      Dimension d1 = tk.getScreenSize();
      Dimension d2 = this.getSize();
      // Centres the dialog. For example, a 1280x1024 screen and the 600x400 size give left 340 and
      // top 312.
      int left = (d1.width / 2) - (d2.width / 2);
      int top = (d1.height / 2) - (d2.height / 2);

      this.setLocation(left, top);
      m_filterTable.requestFocus();

      // Nothing is selected yet, so Delete and Details start disabled.
      updateButtons();
   }

   public void actionPerformed(ActionEvent e) {
      // The command is matched against each button's action command, which for these buttons is
      // their label text.
      String cmd = e.getActionCommand();

      if (cmd.equals(m_CreateBtn.getActionCommand())) {
         com.dalvatec.tools.xfilter.EditXFilterDlg dlg = new com.dalvatec.tools.xfilter.EditXFilterDlg(this, "");
         dlg.show();

         if (dlg.isOk()) {
            // A new filter is shown only if search text has been typed or the list already has
            // rows, so an empty list that was never searched stays empty.
            if ((m_search.getText().length() > 0) || (m_filterTableModel.getRowCount() > 0))
               requeryList();
         }

         dlg.dispose();
      } else if (cmd.equals(m_DetailsBtn.getActionCommand())) {
         editSelectedFilter();
      } else if (cmd.equals(m_DeleteBtn.getActionCommand())) {
         int row = m_filterTable.getSelectedRow();
         m_filterTableModel.getXFilterName(row);
         // Deletion happens only after the user answers Yes.
         if (JOptionPane.showConfirmDialog(this, getString("XFILTER_CONFIRM_DELETE_MSG"), getString("XFILTER_CONFIRM_DELETE_DLG_TITLE"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
            deleteXFilter(row);
      } else if (cmd.equals(m_SearchBtn.getActionCommand())) {
         requeryList();
      }
   }

   /**
    * Delete and Details need a selected row, and getSelectedRow returns -1 when there is none.
    */
   void updateButtons() {
      int row = m_filterTable.getSelectedRow();

      if (row < 0) {
         m_DeleteBtn.setEnabled(false);
         m_DetailsBtn.setEnabled(false);
      } else {
         m_DeleteBtn.setEnabled(true);
         m_DetailsBtn.setEnabled(true);
      }
   }

   public void valueChanged(ListSelectionEvent e) {
      updateButtons();
   }

   /**
    * Reruns the search with the current column index, operator index and text.
    */
   public void requeryList() {
      m_filterTableModel.evaluateFilterSearch(m_searchColCB.getSelectedIndex(), m_searchOpCB.getSelectedIndex(), m_search.getText());
   }

   public void editSelectedFilter() {
      int row = m_filterTable.getSelectedRow();
      String strFilterName = m_filterTableModel.getXFilterName(row);
      com.dalvatec.tools.xfilter.EditXFilterDlg dlg = new com.dalvatec.tools.xfilter.EditXFilterDlg(this, strFilterName);
      dlg.show();

      // If the name of the filter has changed, requery.
      String strNewString = dlg.getName();

      // The comparison ignores case, so a change only in letter case does not trigger a requery.
      if (!strNewString.equalsIgnoreCase(strFilterName)) {
         requeryList();

      }

      dlg.dispose();
   }

   /**
    * Shows an error and returns false if the model's deleteRow throws, otherwise returns true.
    */
   public boolean deleteXFilter(int row) {
      try {
         m_filterTableModel.deleteRow(row);
      }

      catch (Exception ex) {
         JOptionPane.showMessageDialog(null, getString("XFILTER_ERROR_FAILED_DELETE"), getString("XFILTER_ERROR_DLG_TITLE"), JOptionPane.ERROR_MESSAGE);
         return false;
      }

      return true;
   }

   class TableMouseListener extends MouseAdapter {
      TableMouseListener() {
         super();
      }

      public void mouseClicked(MouseEvent e) {
         // A double-click opens the selected filter, the same as Details.
         if (e.getClickCount() == 2)
            editSelectedFilter();
      }
   }

   class XfilterWindowListener extends WindowAdapter {
      public void windowOpened(WindowEvent e) {
         super.windowOpened(e);
         // Brings the modal dialog above other windows once it appears.
         ConfigureXFilterDlg.this.toFront();
      }

      public void windowClosing(WindowEvent e) {
         // dispose here is this dialog's override, so the model's CleanUp runs on close.
         e.getWindow().dispose();
      }
   }

   /**
    * Looks up a text in the xfilter resource bundle; a missing key yields an empty string instead
    * of an exception.
    */
   static String getString(String strKey) {
      try {
         return com.dalvatec.tools.resource.CustResourceManager.getString("xfilter", strKey);
      } catch (MissingResourceException e) {
         return "";
      }
   }

   public void dispose() {
      // Releases the model before the dialog itself.
      m_filterTableModel.CleanUp();
      super.dispose();
   }

   public static void main(String args[]) {
      // Standalone entry point that gets a session through LogonFrame and then shows the dialog.
      com.dalvatec.tools.common.LogonFrame.getSession();
      ConfigureXFilterDlg dlg = new ConfigureXFilterDlg();
      dlg.show();
   }
}
