/*
 * Modal dialog that lists case forms in a table and lets the user open one for editing or remove
 * one or more of them. Mouse, key, popup-menu and button actions all lead into onOpenBtn and
 * onRemoveBtn, which act through the table's selection helpers. The selection listener enables
 * Open only for a single selected row and Remove for any non-empty selection. Opening shows a
 * CaseFormInfoDialog and reloads the table from the database when that dialog reports OK. The main
 * method logs on, builds the browser cache, shows the dialog and releases the session once the
 * modal dialog is closed.
 */
package com.dalvatec.tools.objtypeadmin;

import com.dalvatec.cbo.Session;
import com.dalvatec.tools.cache.ClfyBrowserCache;
import com.dalvatec.tools.common.ConfigParams;
import com.dalvatec.tools.common.LogonFrame;
import com.dalvatec.tools.custcenter.CustCenter;
import com.dalvatec.tools.layout.TableLayout;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CaseFormListDialog extends JDialog implements ActionListener, ListSelectionListener {

	
	/**
	 * Pixel sizes fed into the column and row arrays of the TableLayout grids below.
	 */
	private static final int SPACER = 9, H_SPACER = 8, V_SPACER = 0;
	private static final int FIELD_ROW_HEIGHT = 22;
	private static final int BUTTON_WIDTH = 80, FIELD_WIDTH = 100;
	/**
	 * Resolved once when the class loads; the popup items reuse these exact strings, which is how
	 * isAction matches a menu item to its button.
	 */
	private static final String BTN_REMOVE_TEXT = AdminUtil.getResString("CTADMIN_STR_BTN_REMOVE");
	private static final String BTN_OPEN_TEXT = AdminUtil.getResString("CTADMIN_STR_BTN_OPEN");
	
	CaseFormListTable m_table = null;
	Session		 	  m_session = null;
	Frame 			  m_parentFrame = null;

	private JPanel m_btnPanel;
	private JButton m_jBtnRemove = new JButton();
	private JButton m_jBtnOpen   = new JButton();

	/**
	 * Mouse listener for the form table: popup menu and double-click open.
	 */
	class TableMouseListener extends MouseAdapter {

		private CaseFormListDialog m_dlg;

		TableMouseListener(CaseFormListDialog dlg) {
			m_dlg = dlg;
		}
		
		/**
		 * Each popup item reports to the dialog's actionPerformed, where it is matched to a button
		 * by its text alone.
		 */
		private final void addItem(JPopupMenu menu, String strItem) {
			JMenuItem menuItem = menu.add(strItem);
			menuItem.addActionListener(m_dlg);
		}
		
		/**
		 * @see java.awt.event.MouseAdapter#mouseReleased(MouseEvent)
		 */
		public void mouseReleased(MouseEvent e) {
	        if (e.isPopupTrigger()) {
	            JPopupMenu  popUp = new JPopupMenu();
	            
	            addItem(popUp, BTN_OPEN_TEXT);
	            addItem(popUp, BTN_REMOVE_TEXT);
	            
	            popUp.show(e.getComponent(), e.getX(), e.getY());
	            e.consume();
	        } else if (e.getClickCount() == 2 && m_table.isSingleRowSelected()) {
	            e.consume();
	            m_dlg.onOpenBtn();
	        }
		}
		
		 public void mousePressed(MouseEvent e) {
		 	// on right button clicks, make sure that
		 	// the row is selected too..
		    if (e.getButton() == MouseEvent.BUTTON2 || e.getButton() == MouseEvent.BUTTON3) {
		        e.consume();
		        // Replays the middle or right press as a left-button press at the same point, so
		        // the table moves its selection to the row under the cursor before the popup
		        // appears on release.
		        m_dlg.m_table.dispatchEvent(new MouseEvent((Component)e.getSource(), e.getID(), e.getWhen(), MouseEvent.BUTTON1_DOWN_MASK, e.getX(), e.getY(), e.getClickCount(), true, MouseEvent.BUTTON1));
		    }
		}
		
	} /* end class */


	/**
	 * Key listener for the form table: Enter opens, Delete removes.
	 */
	class TableKeyListener extends KeyAdapter {

		private CaseFormListDialog m_dlg;

		TableKeyListener(CaseFormListDialog dlg) {
			m_dlg = dlg;
		}
	
		/**
		 * Processes a keyPressed event
		 *
		 * @param	e	Key event
		 */
		public void keyPressed(KeyEvent e) {
		    // Enter and Delete are consumed so the table does not also handle them; JTable's own
		    // Enter handling would otherwise move the selection to the next row.
		    switch (e.getKeyCode()) {
				case KeyEvent.VK_ENTER:
			    	e.consume();
			    	m_dlg.onOpenBtn();
			    	break;
					
				case KeyEvent.VK_DELETE:
					e.consume();
					// Runs even with no selection; onRemoveBtn then finds no form and returns
					// without asking.
					m_dlg.onRemoveBtn();
			    	break;
		    }
		}
		
	} /* end table key listener */
	

	/**
	 * Creates the case form list dialog and sets some default
	 * parameters to look nicely from the start.
	 *
	 */
	public CaseFormListDialog(Frame frame, Session session) {
		// Modal, so show() blocks the caller until the dialog is disposed, which main relies on
		// before releasing the session.
		super(frame, "", true);
		m_session = session;
		setSize(695, 309);
	   	// If the title or layout setup throws, the trace is printed and the error is passed on
	   	// to the caller unchecked.
	   	try {
	   		setTitle(AdminUtil.getResString("CTADMIN_STR_CASE_FORM_LIST")) ;
	   		jbInit();
	   		setLocationRelativeTo(frame);
		} catch(Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
	   	}
 	}


	public CaseFormListDialog(Session session) {
		// With no owner frame, setLocationRelativeTo(null) centers the dialog on the screen.
		this(null, session);
	}


	private final void initSearchPanel() {
		double[][] sizes = {
								{-1.0, SPACER, -1.0, SPACER, -1.0, SPACER, BUTTON_WIDTH},
								{FIELD_ROW_HEIGHT, V_SPACER, FIELD_ROW_HEIGHT}
							};
	}
	
	
	private final void initBtnPanel() {
	   	double[][] sizes = {
								{BUTTON_WIDTH, H_SPACER, BUTTON_WIDTH},
								{FIELD_ROW_HEIGHT}
							};

	   	// Two BUTTON_WIDTH columns split by H_SPACER in one row: Remove goes in column 0 and Open
	   	// in column 2, leaving column 1 as the gap.
	   	m_btnPanel = new JPanel(new TableLayout(sizes));
		m_jBtnRemove.setText(BTN_REMOVE_TEXT);
		m_jBtnRemove.addActionListener(this);
		m_btnPanel.add(m_jBtnRemove, "0, 0, f, f");
		
		m_jBtnOpen.setText(BTN_OPEN_TEXT);
		m_jBtnOpen.addActionListener(this);
		m_btnPanel.add(m_jBtnOpen, "2, 0, f, f");
	}
	
	
   private void jbInit() throws Exception {
   	// Outer grid: a SPACER margin around a single content column, with the table in row 1 and the
   	// button panel in row 3, separated and bordered by SPACER rows.
   	double[][] sizes = {
							{SPACER, -1.0, SPACER},
							{SPACER, -1.0, SPACER, FIELD_ROW_HEIGHT, SPACER}
 						};


	getContentPane().setLayout(new TableLayout(sizes));
	initSearchPanel();
	initBtnPanel();
	
	// Building the table model loads the form list from the database while this method runs.
	m_table = new CaseFormListTable(m_session);
	m_table.addMouseListener(new TableMouseListener(this));
	m_table.addKeyListener(new TableKeyListener(this));
	m_table.getSelectionModel().addListSelectionListener(this);
	m_table.setFont(getFont());
	m_table.setShowGrid(false);
	// Replaces the row height of 22 that CaseFormListTable sets in its own constructor.
	m_table.setRowHeight(18);	
	getContentPane().add(m_table.getScrollPane(), "1, 1, f, t");
	getContentPane().add(m_btnPanel, "1, 3, f, b");
	
	// m_winListener is set by a field initializer, which runs before the constructor body, so it
	// is already non-null here.
	addWindowListener( m_winListener );
	// Both buttons start disabled; valueChanged enables them once rows are selected.
	m_jBtnOpen.setEnabled(false);
	m_jBtnRemove.setEnabled(false);
   }

	private final boolean isAction(Object src, JButton btn) {
		// Buttons match by identity, while popup items are new objects on every right-click, so
		// they match by having the same text as the button; any other source yields false.
		return (src.equals(btn) || (src instanceof JMenuItem && ((JMenuItem)src).getText().equals(btn.getText())) );
	}
	
	/**
	 * Processes action events for this dialog.
	 * 
	 * @param	e	Action event.
	 */
	public void actionPerformed(ActionEvent e) {
	  	Object src = e.getSource();
	  	if (src == null)
	  		return;
	  	
		if (isAction(src, m_jBtnRemove)) {
			onRemoveBtn();
			
		} else if (isAction(src, m_jBtnOpen)) {
			onOpenBtn();
		}
	}


	private final void deleteSelectedForms() {
		m_table.deleteSelectedForms();
	}
	
	
	private final void onRemoveBtn() {
		int nRows2Delete = m_table.getSelectedRowCount();
		// Several rows get one confirmation with the plural message, then return so the
		// single-form prompt below is not shown as well.
		if (nRows2Delete > 1) {
			int ret = JOptionPane.showConfirmDialog(this, 
								   AdminUtil.getResString("CTADMIN_STR_SURE_REMOVE_FORMS"),
								   AdminUtil.getResString("CTADMIN_STR_REMOVING_CASE_FORMS"),
								   JOptionPane.YES_NO_OPTION,
								   JOptionPane.QUESTION_MESSAGE);
			if (ret == JOptionPane.OK_OPTION)
				deleteSelectedForms();
				
			return;
		}
		
		CaseFormInfo formInfo = m_table.getSelectedFormInfo();
		// getSelectedFormInfo gives null unless exactly one row is selected, so with zero rows
		// nothing is asked or deleted.
		if (formInfo == null)
			return;
			
		int ret = JOptionPane.showConfirmDialog(this, 
										  AdminUtil.getResString("CTADMIN_STR_SURE_REMOVE_FORM"),
										  AdminUtil.getResString("CTADMIN_STR_REMOVING_CASE_FORM"),
										  JOptionPane.YES_NO_OPTION,
										  JOptionPane.QUESTION_MESSAGE);
		if (ret == JOptionPane.OK_OPTION)
			deleteSelectedForms();
	}


	private final void onOpenBtn() {
	   	// Guards the Enter-key and popup paths, which reach here without checking the selection
	   	// first.
	   	if (m_table != null && m_table.isSingleRowSelected()) {
			CaseFormInfo formInfo = m_table.getSelectedFormInfo();
			CaseFormInfoDialog dlg = new CaseFormInfoDialog(this, m_table.getSelectedFormInfo(), true);
		    dlg.show();
		    // Reloads only when the form dialog reports OK; otherwise the current rows stay as
		    // they are.
		    if (dlg.isOKPressed())
		    	m_table.refreshFromDB();
		    		
		    dlg.dispose();
	   	}
	}
	
	
	private final void onSearchBtn() {
		
	}
	
	
	/**
	 * Processes the list selection event.
	 *
	 * @param	e		- List selection event
	 */

	public void valueChanged(ListSelectionEvent e) {
	    // Acts once per finished selection change, skipping the intermediate events sent while a
	    // drag selection is still in progress.
	    if (!e.getValueIsAdjusting()) {
			m_jBtnOpen.setEnabled(m_table.isSingleRowSelected());
			m_jBtnRemove.setEnabled(!m_table.noRowsSelected());
	    }
	}

	
	private final WindowListener m_winListener = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Disposing ends the modal show() in main so it can continue to its cleanup.
				e.getWindow().dispose();
			}
		 };

		
	public static void main( String[] args )
	{
		try {
			// If the system look and feel cannot be set, the default one stays in use.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch( Exception e ) { }
	
		Session s = LogonFrame.getSession();
		
		ConfigParams params = ConfigParams.getInstance();
		String strDocRoot = params.getJSPRootLocation();
	
		ClfyBrowserCache cbcache = new ClfyBrowserCache();
		cbcache.init(strDocRoot);
		cbcache.buildCache();
	
		CaseFormListDialog dlg = new CaseFormListDialog(s);
		dlg.show();
		
		// Runs only after the dialog has closed; any failure during shutdown is ignored so main
		// still returns.
		try {
			s.release();
			LogonFrame.release();
			CustCenter.shutdown();
		} catch (Throwable t) {
			// ignore
		}			
	}
	
}
