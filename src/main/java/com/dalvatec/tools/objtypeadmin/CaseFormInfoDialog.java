/*
 * Modal Swing dialog for registering or updating a case form. It shows the title and description
 * as editable fields, the JSP file and worker bean as read-only text, a Create/Overview page-type
 * choice and a table of tabs. Both constructors build a new CaseFormInfo from the passed record,
 * fill the fields, build the layout through jbInit and then position the dialog. OK validates the
 * fields and tab names, writes title and description into m_formInfo, and writes to the database
 * through the tab table with the logon session. It hides the dialog only if that write succeeds.
 * Callers read isOKPressed and getFormInfo once the modal show returns.
 */
package com.dalvatec.tools.objtypeadmin;

import com.dalvatec.cbo.Session;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.LogonFrame;
import com.dalvatec.tools.layout.TableLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.UIManager;

public class CaseFormInfoDialog extends JDialog implements ActionListener {

	//common parameter
	private final int SPACER = 9;
	/**
	 * In initMainPanel these sizes alternate FIELD_ROW_HEIGHT rows with FV_SPACER gaps, so the
	 * fields land on rows 3, 5, 7, 9 and 11. V_SPACER is 0, so rows 0 and 2 take no height.
	 */
	private final int FV_SPACER = 14;
	private final int V_SPACER = 0;
	private final int FIELD_ROW_HEIGHT = 22;
	private final int LABEL_COL_WIDTH = 200;
	
	//members

	//creating
	private JPanel m_mainPanel = new JPanel();
	/**
	 * Used as a wrapping label: initMainPanel makes it non-focusable and non-opaque and turns on
	 * word wrapping.
	 */
	private JTextArea m_jDialogDescLbl = new JTextArea();
	private JLabel m_jIndicatesRequiredLbl = new JLabel();
	
	private String m_strJspFileName = null;
	
	private JLabel m_jFormTitleLbl = new JLabel();
	private JTextField m_jFormTitleFld = new JTextField();
	private JLabel m_jFormDescriptionLbl = new JLabel();
	private JTextField m_jFormDescriptionFld = new JTextField();
	private JLabel m_jJSPFileLbl = new JLabel();
	private JTextField m_jJSPFileFld = new JTextField();
	private JLabel m_jPageTypeLbl = new JLabel();
	private JTextField m_jPageTypeFld = new JTextField();
	
	private JLabel m_jWorkerBeanLbl = new JLabel();
	private JTextField m_jWorkerBeanFld = new JTextField();
	
	/**
	 * Created in initMainPanel from m_formInfo. It stays null until jbInit runs, and
	 * updateDatabase returns false while it is null.
	 */
	private CaseTabListTable m_tabTable = null;
	
	private ButtonGroup m_btnGroup = new ButtonGroup();
	
	private JPanel m_jRadioButtonPanel = new JPanel();
	private JRadioButton m_jCreateRb = new JRadioButton();
	private JRadioButton m_jOverviewRb = new JRadioButton();
	
	private JPanel m_btnPanel = new JPanel();
	private JButton m_btnOK = new JButton();
	private JButton m_btnCancel  = new JButton();
	
	/**
	 * Set in setupWindow from the constructor argument. The radio buttons write the overview flag
	 * into it as soon as they are clicked, and onOKBtn writes title and description into it after
	 * validation.
	 */
	private CaseFormInfo m_formInfo;
	/**
	 * Becomes true only when validation passed and the database update returned without throwing.
	 */
	private boolean m_bOKPressed = false;
	
	//edit mode
	private boolean m_editMode = false;
	/**
	 * Only the OK button text depends on this flag, and initBtnPanel reads it during construction.
	 * Calling this after the constructor leaves the label as it was.
	 */
	public void SetEditMode(boolean _flag) {
		m_editMode = _flag;
	}
	
    /**
     * Closing the window hides the dialog without disposing it. It leaves m_bOKPressed as it is,
     * which is false unless an earlier OK saved the form.
     */
    private final WindowListener m_winListener = new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
            e.getWindow().hide();
        }    
    };
    
	public CaseFormInfo getFormInfo() {
		return m_formInfo;
	}
	
	public CaseTabListTable getTabTable() {
		return m_tabTable;
	}
	
	public boolean isOKPressed() {
		return m_bOKPressed;
	}
	
	/**
	 * Fetches the session again at call time instead of reusing the one given to the table. Any
	 * exception from the table goes to the caller; onOKBtn reports it in a message box.
	 */
	public boolean updateDatabase() throws Exception {
		Session session = LogonFrame.getSession();
		return m_tabTable == null ? false : m_tabTable.updateDatabase(m_formInfo, session);
	}
	
	/**
	 * Checks in a fixed order and stops at the first failure, showing a message and usually
	 * focusing the offending field. The order is: fields present, title non-empty, title at most
	 * 40 characters, description at most 255 characters (empty allowed), then the tab table's own
	 * check. For example, a 41-character title fails the second check, so its text is selected and
	 * the tabs are never examined.
	 */
	private final boolean validateData() {
		if (m_jFormTitleFld == null || m_jFormDescriptionFld == null)
		{
			JOptionPane.showMessageDialog(this, AdminUtil.getResString("CTADMIN_DLG_NOT_INITIALIZED"), 
										  AdminUtil.getResString("CTADMIN_ERR_APP_ERROR"), 
										  JOptionPane.ERROR_MESSAGE);
			return false;
		}
		String str = m_jFormTitleFld.getText();
		
		if (CustUtil.isEmpty(str)) {
			m_jFormTitleFld.requestFocus();
			JOptionPane.showMessageDialog(this, 
					AdminUtil.getResString("CTADMIN_ERR_REQ_FLD_EMPTY"), 
					AdminUtil.getResString("CTADMIN_ERR_INPUT_ERROR"), 
					  JOptionPane.ERROR_MESSAGE);
			return false;
			
		}
		
		if (str.length() > 40) {
			m_jFormTitleFld.requestFocus();
			m_jFormTitleFld.selectAll();
			JOptionPane.showMessageDialog(this, 
					  				      AdminUtil.getResString("CTADMIN_STR_TITLE") + " " +
					  				      AdminUtil.getResString("CTADMIN_ERR_FIELD_TOO_LONG") + " " +
					  				      AdminUtil.getResString("CTADMIN_ERR_MAXIMUM_IS") + " " + 40 + " " +
					  				      AdminUtil.getResString("CTADMIN_CHARACTERS"), 
					  				      AdminUtil.getResString("CTADMIN_ERR_DATA_LENGTH"), 
					  				      JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		str = m_jFormDescriptionFld.getText();
		
		if (!CustUtil.isEmpty(str) && str.length() > 255) {
			m_jFormDescriptionFld.requestFocus();
			m_jFormDescriptionFld.selectAll();
			JOptionPane.showMessageDialog(this, 
					  				      AdminUtil.getResString("CTADMIN_STR_DESCRIPTION") + " " +
					  				      AdminUtil.getResString("CTADMIN_ERR_FIELD_TOO_LONG") + " " +
					  				      AdminUtil.getResString("CTADMIN_ERR_MAXIMUM_IS") + " " + 255 + " " +
					  				      AdminUtil.getResString("CTADMIN_CHARACTERS"), 
					  				      AdminUtil.getResString("CTADMIN_ERR_DATA_LENGTH"), 
					  				      JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// m_tabTable is non-null here because the OK button gets its listener in initBtnPanel,
		// which runs after initMainPanel has built the table. Any problem code other than 1 to 4
		// falls to default and counts as valid.
		CaseTabValidationResult validationRes = m_tabTable.validateTabNames();
		CaseTabListTableModel tabModel = 
			(CaseTabListTableModel)m_tabTable.getModel();
		// problem codes: 1 duplicate name, 2 empty name, 3 name too long, 4 description too long
		switch (validationRes.getProblemCode()) {
			case 1:
				JOptionPane.showMessageDialog(this, 
											  AdminUtil.getResString("CTADMIN_ERR_DUP_TAB_NAME1") + "\n" + AdminUtil.getResString("CTADMIN_ERR_DUP_TAB_NAME2"), 
					  					      AdminUtil.getResString("CTADMIN_ERR_TAB_NAME_ERROR"), 
					  					      JOptionPane.ERROR_MESSAGE);				
				return false;
			case 2:
				JOptionPane.showMessageDialog(this, 
					      					  AdminUtil.getResString("CTADMIN_ERR_EMPTY_TAB_NAME1") + "\n" + AdminUtil.getResString("CTADMIN_ERR_EMPTY_TAB_NAME2"), 
			      					          AdminUtil.getResString("CTADMIN_ERR_TAB_NAME_ERROR"), 
			      					          JOptionPane.ERROR_MESSAGE);				
				return false;
			case 3:
				// The limit in the message comes from the table model, so the message changes
				// along with the model's rule.
				JOptionPane.showMessageDialog(this,
											  AdminUtil.getResString("CTADMIN_ERR_TAB_NAME_TOO_BIG") + " " 
											  + CaseTabListTableModel.getTabMaxLength() + " " 
											  + AdminUtil.getResString("CTADMIN_CHARACTERS"), 
					  					      AdminUtil.getResString("CTADMIN_ERR_TAB_NAME_ERROR"), 
					  					      JOptionPane.ERROR_MESSAGE);				
				return false;
			case 4:
				JOptionPane.showMessageDialog(this,
											  AdminUtil.getResString("CTADMIN_ERR_TAB_DESC_TOO_BIG") + " " 
											  + CaseTabListTableModel.getTabMaxDescription() + " " 
											  + AdminUtil.getResString("CTADMIN_CHARACTERS"), 
					  					      AdminUtil.getResString("CTADMIN_ERR_TAB_DESC_ERROR"), 
					  					      JOptionPane.ERROR_MESSAGE);				
				return false;
			default:
				return true;
		}
	}
	

	/**
	 * The text fields are filled before jbInit builds the layout. An empty worker bean or JSP name
	 * is replaced by a resource placeholder text. Those two fields are read-only and onOKBtn reads
	 * only title and description, so the placeholder never reaches m_formInfo. An exception here
	 * is printed and construction goes on.
	 */
	private final void setupWindow(java.awt.Component owner, CaseFormInfo formInfo) {
		setSize(686, 677);
		try {
			m_formInfo = new CaseFormInfo(formInfo);
			m_jFormTitleFld.setText(m_formInfo.getFormName());
			m_jFormDescriptionFld.setText(m_formInfo.getFormDescription());
			
			String strText = m_formInfo.getWorkerBean();
			if (CustUtil.isEmpty(strText))
				strText = AdminUtil.getResString("CTADMIN_ERR_NO_WB");
			m_jWorkerBeanFld.setText(strText);

			strText = m_formInfo.getJSPFileName();
			if (CustUtil.isEmpty(strText))
				strText =  AdminUtil.getResString("CTADMIN_ERR_NO_JSP");
			m_jJSPFileFld.setText(strText);	
			
			// Must come after m_formInfo is set: initMainPanel uses it to choose the default radio
			// button and to build the tab table.
			jbInit();
			// Called after the layout is built. With a null owner, as in main, Swing centres the
			// dialog on the screen.
			setLocationRelativeTo(owner);
		} catch (Exception ex) {
			ex.printStackTrace();
		}	    
	}
	
	//constructors
	public CaseFormInfoDialog(Frame owner, CaseFormInfo formInfo, boolean _editMode) {
		// Modal, so show() blocks until onOKBtn, onCancelBtn or the window listener hides the
		// dialog. The title is set from resources afterwards.
		super(owner, "", true);
		setTitle(AdminUtil.getResString("CTADMIN_CASE_TYPE_REGISTRATION"));

   	   	//edit mode
   		m_editMode = _editMode;   	   		

		setupWindow(owner, formInfo);
	}
	    
	public CaseFormInfoDialog(Dialog owner, CaseFormInfo formInfo, boolean _editMode) {
		super(owner, "", true);
		setTitle(AdminUtil.getResString("CTADMIN_CASE_TYPE_REGISTRATION"));

   	   	//edit mode
   		m_editMode = _editMode;   	   		

		setupWindow(owner, formInfo);
	}
	
	private final void initRadioButtonPanel() {
		// Two 85-wide columns in a single row: Create on the left, Overview on the right.
		double[][] sizes = {{85, 85}, {-1}};
		m_jRadioButtonPanel.setLayout(new TableLayout(sizes));
		
		m_btnGroup.add(m_jCreateRb);
		m_btnGroup.add(m_jOverviewRb);
		m_jCreateRb.setText(AdminUtil.getResString("CTADMIN_STR_CREATE"));
		m_jCreateRb.addActionListener(this);
		m_jRadioButtonPanel.add(m_jCreateRb, "0,0,f,f");

		m_jOverviewRb.setText(AdminUtil.getResString("CTADMIN_STR_OVERVIEW"));
		m_jOverviewRb.addActionListener(this);
		m_jRadioButtonPanel.add(m_jOverviewRb, "1,0,f,f");

		m_jPageTypeLbl.setText(AdminUtil.getResString("CTADMIN_STR_PAGE_TYPE"));
		// Adds to row 11 of m_mainPanel, which exists only after initMainPanel has set its layout.
		// That is why this method is called from there and not from jbInit.
		m_mainPanel.add(m_jPageTypeLbl, "1, 11, f, f");
		
		m_mainPanel.add(m_jRadioButtonPanel, "2, 11, f, f");
	}
	
	/**
	 * Overview is selected only when the form reports overview; a null form or a non-overview form
	 * selects Create. Setting the selection in code fires no ActionEvent, so m_formInfo is not
	 * changed here.
	 */
	private final void setDefaultRadioButton() {
		if (m_formInfo == null) {
			m_jCreateRb.setSelected(true);
		} else {
			if (m_formInfo.isOverview()) {
				m_jOverviewRb.setSelected(true);
			} else {
				m_jCreateRb.setSelected(true);
			}
		}
	}
    private final void initMainPanel() {
		double[][] dpMainSize = {{SPACER, 90, -1},
							     {V_SPACER, 44, V_SPACER, FIELD_ROW_HEIGHT, 
							      FV_SPACER, FIELD_ROW_HEIGHT, FV_SPACER, 
							      FIELD_ROW_HEIGHT, FV_SPACER, 
							      FIELD_ROW_HEIGHT, FV_SPACER, 
							      FIELD_ROW_HEIGHT, 20, 
							      -1, FV_SPACER, FIELD_ROW_HEIGHT}};
		m_mainPanel.setLayout(new TableLayout(dpMainSize));
		
		m_jDialogDescLbl.setText(AdminUtil.getResString("CTADMIN_STR_REG_CASE_DLG_DESC"));
		m_jDialogDescLbl.setFont(this.getFont());
		m_jDialogDescLbl.setFocusable(false);
		m_jDialogDescLbl.setWrapStyleWord(true);
		m_jDialogDescLbl.setCursor(this.getCursor());
	    m_jDialogDescLbl.setOpaque(false);
	    m_jDialogDescLbl.setLineWrap(true);
		m_mainPanel.add(m_jDialogDescLbl, "1,1,2,1,f,f");
		
		m_jFormTitleLbl.setText(AdminUtil.getResString("CTADMIN_STR_TITLE"));
		m_mainPanel.add(m_jFormTitleLbl, "1, 3, f, f");
		
		m_mainPanel.add(m_jFormTitleFld, "2, 3, f, f");
		
		m_jFormDescriptionLbl.setText(AdminUtil.getResString("CTADMIN_STR_DESCRIPTION"));
		m_mainPanel.add(m_jFormDescriptionLbl, "1, 5, f, f");
		m_mainPanel.add(m_jFormDescriptionFld, "2, 5, f, f");

		m_jJSPFileLbl.setText(AdminUtil.getResString("CTADMIN_STR_JSP_NAME"));
		m_mainPanel.add(m_jJSPFileLbl, "1, 7, f, f");
		m_jJSPFileFld.setEditable(false);
		m_mainPanel.add(m_jJSPFileFld, "2, 7, f, f");
		
		m_jWorkerBeanLbl.setText(AdminUtil.getResString("CTADMIN_STR_WORKERBEAN"));
		m_mainPanel.add(m_jWorkerBeanLbl, "1, 9, f, f");
		m_jWorkerBeanFld.setEditable(false);
		
		m_mainPanel.add(m_jWorkerBeanFld, "2, 9, f, f");
	    
		initRadioButtonPanel();
		setDefaultRadioButton();
		
		// Built with the session current at construction time, and only after
		// setDefaultRadioButton, so m_formInfo is already set.
		m_tabTable = new CaseTabListTable(m_formInfo, LogonFrame.getSession());
		m_tabTable.setFont(getFont());
		m_tabTable.setShowGrid(false);
		m_tabTable.setRowHeight(18);
		
		// Spans columns 1 to 2 of row 13, the -1 row, so the tab table's scroll pane gets the
		// remaining height.
		m_mainPanel.add(m_tabTable.getScrollPane(), "1, 13, 2, 1, f, f");
		m_jIndicatesRequiredLbl.setFont(this.getFont());
        m_jIndicatesRequiredLbl.setText(AdminUtil.getResString("CTADMIN_STR_REQ_FLD"));

       m_mainPanel.add(m_jIndicatesRequiredLbl, "1, 15, 2, 1, f, f"); 
	}
	
	private final void initBtnPanel() {
		// One 85-wide column. OK sits in row 1 and Cancel in row 3, each 25 high, with SPACER gaps
		// before them.
		double[][] dpBtnPanelSize = {{85, -1},
									{SPACER, 25, SPACER, 25, -1}};
		m_btnPanel.setLayout(new TableLayout(dpBtnPanelSize));
		
		if (!m_editMode)
			m_btnOK.setText(AdminUtil.getResString("CTADMIN_STR_REGISTER"));
		else
			m_btnOK.setText(AdminUtil.getResString("CTADMIN_STR_UPDATE"));
		m_btnOK.addActionListener(this);
		m_btnOK.setDefaultCapable(true);
		m_btnOK.setSelected(true);
		m_btnOK.requestFocus();
		m_btnOK.setSize(50,25);
		m_btnCancel.setText(AdminUtil.getResString("CTADMIN_STR_CANCEL"));
		m_btnCancel.setDefaultCapable(false);
		m_btnCancel.addActionListener(this);
		m_btnPanel.add(m_btnOK, "0, 1, f, f");
		m_btnPanel.add(m_btnCancel, "0, 3, f, f");
	}
	
	/**
	 * Handles the buttons and both radios. A radio click stores 1 when Overview is selected and 0
	 * otherwise, so clicking Create stores 0. The change goes straight into m_formInfo, before OK
	 * or Cancel.
	 */
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if (src == null)
			return;
		
		if (src.equals(m_btnOK))
			onOKBtn();
		else if (src.equals(m_btnCancel))
			onCancelBtn();
		else if (src.equals(m_jOverviewRb) || src.equals(m_jCreateRb)) {
			if (m_formInfo != null)
				m_formInfo.setIsOverview(m_jOverviewRb.isSelected() ? 1 : 0);
		}
	}
	
    /**
     * The panels must be built before they are added. The content pane has three columns separated
     * by SPACER gaps: the main panel takes the remaining width, a 1-wide gray text pane acts as a
     * vertical divider, and the button panel is 85 wide.
     */
    private void jbInit() throws Exception {
    	initMainPanel();    	
    	initBtnPanel();
    	
    	//layout the dialog
    	double[][] dpDlgSize = {{SPACER, -1, SPACER, 1, SPACER, 85, SPACER},
    							{SPACER, -1, SPACER}};
    	JTextPane jSeparator = new JTextPane();    	    	
    	jSeparator.setBackground(Color.gray);
    	jSeparator.setCursor(this.getCursor());
    	this.getContentPane().setLayout(new TableLayout(dpDlgSize));
    	
        this.getContentPane().add(m_mainPanel, "1, 1, f, f");        
        this.getContentPane().add(jSeparator, "3, 1, c, f");        
        this.getContentPane().add(m_btnPanel, "5, 1, f, f");        

        addWindowListener(m_winListener);
    }
    
    
    /**
     * Invalid input returns early and leaves the dialog open with the flag unchanged.
     */
    private final void onOKBtn() {
    	//validate data
    	if (!validateData())
    		return;
    	
    	// The flag is set before the database write and is reset if the write throws, so the
    	// dialog stays open with the flag false.
    	m_bOKPressed= true;
    	
    	// Title and description are written into m_formInfo before the database write. If the
    	// write throws, they stay set in m_formInfo while the dialog remains open.
    	m_formInfo.setFormName(m_jFormTitleFld.getText());
    	m_formInfo.setFormDecsription(m_jFormDescriptionFld.getText());        	    	 
    	
    	try {
    		updateDatabase();    
    		hide();
    	} catch (Exception exc) {
    		m_bOKPressed= false;
    		exc.printStackTrace();
    		JOptionPane.showMessageDialog(this, exc.getMessage(), 
    									  AdminUtil.getResString("CTADMIN_ERR_DATA_UPDATE_ERROR"), JOptionPane.ERROR_MESSAGE);
    	}
    }
    
    /**
     * Only clears the flag and hides the dialog. Radio changes already stored in m_formInfo
     * remain, so a caller that reads getFormInfo after Cancel sees them.
     */
    private final void onCancelBtn() {
    	m_bOKPressed= false;
    	hide();
    }
    
    /**
     * Standalone launch with a sample record and no owner. If setting the system look and feel
     * fails, the default one is used.
     */
    public static void main(String[] args) {
    	try {
    		 javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.
    	                getSystemLookAndFeelClassName());
    	}catch (Exception exc) {
    		
    	}
    	
    	CaseFormInfo tmp = new CaseFormInfo();
    	tmp.setFormName("Test Name");
    	tmp.setFormDecsription("My funny description");
    	tmp.setIsOverview(1);
    	tmp.setWorkerBean("com.dalvatec.isales.SomeWorkerWB");
    	CaseFormInfoDialog dlg = new CaseFormInfoDialog((Frame)null, tmp, false);
    	dlg.show();
    	
    }
}
