/*
 * Runs the desktop logon for a CBO-based client. getSession() first creates the shared Application
 * and the server connection on the Swing event thread, then tries stored or environment auto-login
 * credentials, and opens a modal dialog for user and database details only if neither logs in. A
 * login runs setDBInfo, createSession, sessionLogin and setProfile in that order, and on success
 * the session, application and credentials are held in static fields shared by every caller. Work
 * that touches the Application or Swing is pushed onto the event thread with invokeAndWait, while
 * the dialog's login runs on a worker thread. The release methods tear things down in order:
 * server, session, application, then the dialog and its hidden parent frame.
 */
package com.dalvatec.tools.common;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.lpoms.LPoms;
import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.resource.CustResourceManager;
import com.dalvatec.tools.wizard.JImgPanel;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A modal dialog that is also its own button listener; the class's static members hold the
 * process-wide logon state and the single dialog instance.
 */
public class LogonFrame extends JDialog implements ActionListener {
	// function: getSession()
	// brief: get the valid session
	// return: the session, or null if none could be created
	public synchronized static Session getSession() {
		Class cls = CustCommonSrvrClient.class;
		if (m_Session != null) {
			m_Session.establishOnCurrentThread();
			return m_Session;
		}

		// Runs the application, server and silent-login setup, marshalled onto the event thread
		// when called from any other thread.
		EventDispatcher evt = new EventDispatcher();
		evt.init();

		// Without the database login option no dialog is offered and null is returned, even though
		// the application and server were already set up above.
		if(CustUtil.IS_LOGIN_TO_CLFY_DB == false)
			return null;
		
		// m_bPrompt starts true and is cleared when init_i() logs in with stored or auto-login
		// credentials or cannot create the application. Every other early return in init_i()
		// therefore leads to the logon dialog.
		if (evt.m_bPrompt) {
			// The dialog is modal, so init() does not return until the dialog is disposed by a
			// successful login or a release; m_Session is then set, or still null after a cancel.
			m_LogonFrame = new LogonFrame();
			m_LogonFrame.init();
		}

		if (m_Session != null) {
			m_Session.establishOnCurrentThread();
		}

		return m_Session;
	}
	
	/**
	 * Carries one setup or teardown pass so it can run directly on the event thread or be handed
	 * to invokeAndWait; m_bPrompt tells getSession whether the dialog is needed.
	 */
	private static class EventDispatcher implements Runnable {
		public EventDispatcher() {
			this(true, true);
		}
		/**
		 * bInit picks init_i() or fini_i() in run(); bShutdown is passed through to releaseMe().
		 */
		public EventDispatcher(boolean bInit, boolean bShutdown) {
			m_bInitialize = bInit;
			m_bShutdown = bShutdown;
		}

		public void run() {
			if (m_bInitialize) {
				init_i();
			} else {
				fini_i();
			}
		}

		/**
		 * On the event thread the work runs inline, because invokeAndWait cannot be called from
		 * that thread.
		 */
		public void init() {
			if (EventQueue.isDispatchThread()) {
				init_i();
			} else {
				// Use EventQueue.invokeAndWait
				EventDispatcher evt = new EventDispatcher();
				try {
					EventQueue.invokeAndWait(evt);
				}
				catch (InvocationTargetException ite) {
					ite.printStackTrace();
					// prompt for the login when initialization failed
					evt.m_bPrompt = true;
				}
				catch (InterruptedException ie) {
					ie.printStackTrace();

					// prompt for the login when initialization failed
					evt.m_bPrompt = true;
				}
				finally {
					// take over the result of the dispatched initialization
					m_bPrompt = evt.m_bPrompt;
				}
			}
		}

		/**
		 * Each early return after initApplication() succeeds leaves m_bPrompt true, and a failed
		 * automatic login also sets it true, so in both cases the dialog opens.
		 */
		private void init_i() {
			// init app
			if (!initApplication()) {
				// initApplication() has already shown an error and called release(), so no dialog
				// is opened.
				m_bPrompt = false;
				return;
			}
			else
				System.out.println("CustCenter: initApplication() OK");	

			// init server
			if(!CustCommonSrvrClient.m_ServerInit)
			{
				System.out.println("CustCommonSrvrClient.m_ServerInit is false");
				return;
			}
			System.out.println("Before initServer");	
			try {
				if (!CustCommonSrvrClient.initServer()) {
					CustTracer.trace("CustCenter", "Failed to initialize the Cust Server");
					System.out.println("Failed to initialize the Cust Server");
					// Clearing the flag keeps releaseServer_i() from releasing a server that never
					// started.
					CustCommonSrvrClient.m_ServerInit = false;
					return;
				}
			}
			catch(Exception e) {
				e.printStackTrace();
				System.out.println("Failed to initialize the Cust Server");
				CustCommonSrvrClient.m_ServerInit = false;
				return;
			}
			
			System.out.println("CustCenterCustCommonSrvrClient.initServer() OK");

			if(CustUtil.IS_LOGIN_TO_CLFY_DB == false)			
					return;

			// Only the environment auto-login path sets this to true, so stored server credentials
			// are not written back to the server or to the environment config.
			boolean bSetProfile = false;
			String strUserName = CustCommonSrvrClient.getUserName();
			String strDBServer = "";
			String strDBName = "";
			String strPassWord = "";
			String strDBPort = "";
			
			// check UsrName/Password existence
			if (strUserName.length() != 0) {
				System.out.println("trying to login using existing UsrName/password");
				strPassWord = CustCommonSrvrClient.getPassWord();
				strDBServer = CustCommonSrvrClient.getDBServer();
				strDBName = CustCommonSrvrClient.getDBName();
				strDBPort = CustCommonSrvrClient.getDBPort();
			}
            // check Env for autologin
            else if (canAutoLogin()) {
            	System.out.println("trying to autologin");
              // check auto login from the env
              strUserName = getApplication().getEnvConfigItem(USER_NAME,"");
              strPassWord = CustCommonSrvrClient.getPasswordFromEnv();
              strDBServer = getApplication().getEnvConfigItem(DB_SERVER,"");
              strDBName = getApplication().getEnvConfigItem(DB_NAME,"");
              // When LPoms.isOracle() is true the default port is "1521", else when isMssql() is
              // true it is "1433", else it is empty; a jdbc_db_port item in the environment config
              // overrides any of these.
              String strDefPort = LPoms.isOracle()? "1521":(LPoms.isMssql()?"1433":"");
              strDBPort = getApplication().getEnvConfigItem(DB_PORT, strDefPort);
              bSetProfile = true;
            }
            
            // login
            System.out.println("CustCenterprepare to login");
            // With no user name from either source, no login is attempted and m_bPrompt keeps its
            // true value.
            if (strUserName.length() > 0) // not empty
              m_bPrompt = !login(strUserName, strPassWord, strDBServer, strDBName, strDBPort, bSetProfile);
            
            System.out.println("CustCenterLogin OK");

		}// end of init_i()	

		/**
		 * Same threading rule as init(); the teardown dispatcher keeps this instance's bShutdown,
		 * and exceptions from invokeAndWait are ignored.
		 */
		public void fini() {
			if (EventQueue.isDispatchThread()) {
				fini_i();
			} else {
				EventDispatcher evt = new EventDispatcher(false, m_bShutdown);
				try {
					EventQueue.invokeAndWait(evt);
				} catch (InvocationTargetException ite) {
				} catch (InterruptedException ie) {}

			}

		}

		private void fini_i() {
			LogonFrame.releaseMe(m_bShutdown);
		}

		private boolean m_bInitialize = true;
		private boolean m_bShutdown = true;
		public boolean m_bPrompt = true;
	}

	// function: LogonFrame()
	// brief: default constructor. Only allow application to create 1 object.
	private LogonFrame() {
		// The owner is the hidden dummy frame from getParentFrame(), and the third argument makes
		// the dialog modal.
		super(getParentFrame(), getString("TITLE_CLARIFY_CRM"), true);
	}

	// function: main()
	// brief: main entry to this app.
	public static void main(String args[]) {
		getSession();
	} // end of main

	public static Application getApplication() {
		// Created lazily on the event thread; if creation fails, initApplication() has already
		// shown an error and this returns null.
		if (m_Application == null) {
			if (EventQueue.isDispatchThread()) {
				initApplication();
			} else {
				try {
					EventQueue.invokeAndWait(new Runnable() {
						public void run() {
							initApplication();
						}
					});
				} catch (InvocationTargetException ite) {;
				} catch (InterruptedException ie) {}
			}
		}

		return m_Application;
	}

	private boolean m_bClosed = false;

	/**
	 * With DO_NOTHING_ON_CLOSE the window is not hidden automatically; closing releases everything
	 * at once only when no login thread is running, otherwise m_bClosed lets
	 * LogonThread.checkClose() release after the attempt fails.
	 */
	private void allowClosing() {
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				m_bClosed = true;
				if (m_LogonThread == null) {
					release();
				}

			}
		});

	}

	/**
	 * Uses the current size, so pack() must run first; for a 1920x1080 screen and a 300x500
	 * dialog, left is 960-150 = 810 and top is 540-250 = 290.
	 */
	private void centerWindow() {
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension d1 = tk.getScreenSize();
		Dimension d2 = this.getSize();

		// center it
		int left = d1.width/2 - d2.width/2;
		int top = d1.height/2 - d2.height/2;
		this.setBounds(left, top, d2.width, d2.height);
	}

	/**
	 * Order matters: the panels must exist before positionControls() places them, and
	 * initTxtControls() writes into the fields created there; the final show() blocks until the
	 * modal dialog is disposed.
	 */
	public void init() {
		// allocate the gui widgets
		createControls();

		// positioning
		positionControls();

		// init text controls
		initTxtControls();

		// set frame properties
		setResizable(false);
		setModal(true);
		allowClosing();

		// set focuses
		setFocuses();
		this.getRootPane().setDefaultButton(m_BtnLogon);
		// Pre-filled fields fire the document listener, but the password is always empty at this
		// point, so Logon starts disabled either way.
		m_BtnLogon.setEnabled(false);

		// show the window
		show();
	}

	public void show() {

		pack(); // set size so that it can be centered

		// place at center
		centerWindow();

		super.show();
	}	

	private void createControls() {
		m_PanelImage = new JImgPanel();
		m_PanelImage.loadImg("CustomizationLogIn.gif");

		createUserInfoPanel(); 
		createDBInfoPanel(); 
		createBtnPanel(); 

		// One listener on all five documents keeps the Logon button's enabled state in step with
		// canEnableLogon() after every edit.
		TextFieldListener listener = new TextFieldListener();
		m_TxtUserName.getDocument().addDocumentListener(listener);
		m_TxtPassWord.getDocument().addDocumentListener(listener);
		m_TxtDBServer.getDocument().addDocumentListener(listener);
		m_TxtDBName.getDocument().addDocumentListener(listener);
		m_TxtDBPort.getDocument().addDocumentListener(listener);
		setFonts();

	}

	private void createUserInfoPanel() {
		m_PanelUsrInfo = new JPanel();
		// populate the content panel

		// construct
		double dBorder = 0.0;
		// The first array gives column sizes and the second gives row sizes; components go only in
		// column 1 and rows 1, 3, 5, 7 and 9, so the even rows act as gaps of 0, 5, 0, 10 and 0
		// pixels, putting 5 pixels under the header and 10 between the user name field and the
		// password label.
		double[][] size = { {dBorder, TableLayout.PREFERRED, dBorder},
			{0.0, TableLayout.PREFERRED,
				5, TableLayout.PREFERRED, 
				0, TableLayout.PREFERRED, 
				10, TableLayout.PREFERRED, 
				0, TableLayout.PREFERRED,
				0, 
				0}};

		m_PanelUsrInfo.setLayout(new TableLayout(size));

		m_LabelUsrInfo = new JLabel(getString("USER_INFO"));
		m_LabelUsrName = new JLabel(getString("USERNAME"));
		m_TxtUserName = new CustTextField(TEXT_FLD_LEN);

		m_LabelPassWord = new JLabel (getString("PASSWORD"));
		m_TxtPassWord = new JPasswordField();
		// The password field takes its preferred size from the user name field so the two line up.
		m_TxtPassWord.setPreferredSize(m_TxtUserName.getPreferredSize());

		// add to the parent container
		m_PanelUsrInfo.add(m_LabelUsrInfo, "1,1,l,c"); 
		m_PanelUsrInfo.add(m_LabelUsrName, "1,3,l,c"); 
		m_PanelUsrInfo.add(m_TxtUserName, "1,5,l,c"); 
		m_PanelUsrInfo.add(m_LabelPassWord, "1,7,l,c"); 
		m_PanelUsrInfo.add(m_TxtPassWord, "1,9,l,c"); 

	}

	private void createDBInfoPanel() {
		m_PanelDBInfo = new JPanel();
		// populate the content panel

		// construct
		double dBorder = 0.0;
		double tZero = 0;	
		// Same row pattern as the user panel, extended to rows 11 and 13 for the port label and
		// field; the even rows after the 10-pixel gap are all zero.
		double[][] size = { {dBorder, TableLayout.PREFERRED, dBorder},
			{tZero, TableLayout.PREFERRED,
				5, TableLayout.PREFERRED, 
				tZero, TableLayout.PREFERRED, 
				10, TableLayout.PREFERRED, 
				tZero, TableLayout.PREFERRED,
				tZero, TableLayout.PREFERRED,
				tZero, TableLayout.PREFERRED,
				tZero, 0}};

		m_PanelDBInfo.setLayout(new TableLayout(size));

		m_LabelDBInfo = new JLabel(getString("DB_INFO"));

		m_LabelDBServer = new JLabel(getString("DBSERVER"));
		m_TxtDBServer = new CustTextField(TEXT_FLD_LEN);

		m_LabelDBName = new JLabel(getString("DBNAME"));
		m_TxtDBName = new CustTextField(TEXT_FLD_LEN);

		m_LabelDBPort = new JLabel (getString("DBPORT"));
		m_TxtDBPort = new CustTextField(TEXT_FLD_LEN);
		
		// add to the parent container
		m_PanelDBInfo.add(m_LabelDBInfo, "1,1,l,c"); 
		m_PanelDBInfo.add(m_LabelDBServer, "1,3,l,c"); 
		m_PanelDBInfo.add(m_TxtDBServer, "1,5,l,c"); 
		m_PanelDBInfo.add(m_LabelDBName, "1,7,l,c"); 
		m_PanelDBInfo.add(m_TxtDBName, "1,9,l,c"); 
		m_PanelDBInfo.add(m_LabelDBPort, "1,11,l,c"); 
		m_PanelDBInfo.add(m_TxtDBPort, "1,13,l,c"); 

	}

	private void createBtnPanel() {
		m_PanelBtn = new JPanel();

		// setting layout
		double[][] size = { {TableLayout.PREFERRED, 15, TableLayout.PREFERRED},
			{TableLayout.PREFERRED}};
		m_PanelBtn.setLayout(new TableLayout(size));

		// constructing
		m_BtnLogon = new JButton(getString("LOGON"));
		m_BtnCancel = new JButton(getString("CANCEL"));

		// add listeners
		m_BtnLogon.addActionListener(this);

		// add buttons to container
		m_PanelBtn.add(m_BtnLogon, "0,0,f,f");

		// add listeners
		m_BtnCancel.addActionListener(this);

		// add buttons to container
		m_PanelBtn.add(m_BtnCancel, "2,0,f,f");

	}

	private void positionControls() {
		Container contentPane = getContentPane();

		// setting layout
		double dBorder = 10.0;
		double dColSpace = 10;
		double dRowSpace = 5;
		// Rows 1, 5, 7 and 9 hold the image, the user panel, the database panel and the buttons,
		// with 10-pixel gaps between the lower three; the side columns are 12 pixels each.
		double[][] size = { {dBorder + 2, TableLayout.PREFERRED, dBorder + 2},
			{dBorder, TableLayout.PREFERRED,	dRowSpace, 
				1.0, 1.0, 
				TableLayout.PREFERRED,dRowSpace * 2, TableLayout.PREFERRED,
				dRowSpace * 2,
				TableLayout.PREFERRED,
				10}};

		contentPane.setLayout(new TableLayout(size));

		// add components
		contentPane.add(m_PanelUsrInfo, "1,5,l,c");
		contentPane.add(m_PanelDBInfo, "1,7,l,c");
		contentPane.add(m_PanelBtn, "1,9,c,c");

		Dimension d1 = m_PanelUsrInfo.getPreferredSize();
		Dimension d2 = m_PanelImage.getPreferredSize();
		// The image's preferred width is forced to the user panel's width so the image does not
		// set the column width; this needs the user panel populated, which createControls() has
		// already done.
		d2.width = d1.width;
		m_PanelImage.setPreferredSize(d2);
		contentPane.add(m_PanelImage, "1,1,f,f");

	}

	private void setFonts() {
		// set fonts
		Font pfont = new Font("Dialog", Font.PLAIN, 12);
		Font bfont = pfont.deriveFont(Font.BOLD);

		// group headers
		m_LabelDBInfo.setFont(bfont);
		m_LabelDBServer.setFont(pfont);
		m_LabelDBName.setFont(pfont);

		// username and password
		m_LabelUsrInfo.setFont(bfont);
		m_LabelUsrName.setFont(pfont);
		m_LabelPassWord.setFont(pfont);

		// buttons
		m_BtnLogon.setFont(pfont);
		m_BtnCancel.setFont(pfont);
	}

	private void initTxtControls() {

		String strUserName, strDBServer, strDBName,strDBPort;

		// Fields are filled from the environment config, except the password, which the user
		// always types; the port default follows the same rule as in init_i().
		strUserName = getApplication().getEnvConfigItem(USER_NAME,"");
		strDBServer = getApplication().getEnvConfigItem(DB_SERVER,"");
		strDBName = getApplication().getEnvConfigItem(DB_NAME,"");
		String strDefPort = LPoms.isOracle()? "1521":(LPoms.isMssql()?"1433":"");
		strDBPort = getApplication().getEnvConfigItem(DB_PORT, strDefPort);
		
		m_TxtUserName.setText(strUserName);
	    m_TxtDBServer.setText(strDBServer);
		m_TxtDBName.setText(strDBName);
		m_TxtDBPort.setText(strDBPort);

	}

	private void setFocuses() {

		m_TxtUserName.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				// When the user name is already filled in, the field passes focus on as soon as it
				// receives it.
				if(m_TxtUserName.getText().trim().compareTo("") != 0)
					m_TxtUserName.transferFocus();
			}

			public void focusLost(FocusEvent e) {
				// The listener removes itself on the first focus loss, so the skip happens only
				// once and later clicks into the field keep focus.
				m_TxtUserName.removeFocusListener(this);
			}
		});

	}

	private class TextFieldListener implements DocumentListener {
		public void changedUpdate(DocumentEvent evt) {
			invoke(evt);
		}
		public void insertUpdate(DocumentEvent evt) {
			invoke(evt);
		}
		public void removeUpdate(DocumentEvent evt) {
			invoke(evt);
		}
		private void invoke(DocumentEvent evt) {
			m_BtnLogon.setEnabled(canEnableLogon());

		}
	}

	private boolean canEnableLogon() {
		// All five fields must be non-empty; whitespace counts as content, so a user name of one
		// space enables the button.
		if (m_TxtDBName.getText().length() > 0 && 
				m_TxtDBServer.getText().length() > 0 && 
				m_TxtDBPort.getText().length() > 0 && 
				m_TxtPassWord.getPassword().length > 0 && 
				m_TxtUserName.getText().length() > 0) {
			return true;
		}
		return false;
	}

	// function: release()
	// descrp: close all the association, release system resources
	// return: none
	public static void release() {
		// Passing true shuts the application down instead of restarting the client; the daemon
		// event queue started in the static block is stopped last.
		releaseWithoutExit(true);
		DaemonEventQueue.stop();
	}

	/**
	 * Releases everything with bShutdown false, so releaseApp() restarts the client CBO instead of
	 * shutting down, and the daemon queue keeps running.
	 */
	public static void releaseWithoutExit() {
		releaseWithoutExit(false);
	}

	private static void releaseWithoutExit(boolean bShutdown) {
		EventDispatcher evt = new EventDispatcher(false, bShutdown);
		evt.fini();
	}

	/**
	 * Runs on the event thread; the server is released before the session, and the session before
	 * the application it was created from.
	 */
	private static void releaseMe(boolean bShutdown) {
		// First release server, then session
		releaseServer_i();

		logoutSession();
		releaseApp(bShutdown);
		disposeWindow();
	}

	private static void releaseServer_i() {
		try {
			if(CustCommonSrvrClient.m_ServerInit)
				CustCommonSrvrClient.releaseServer();
		}
		catch(Throwable t) { System.out.println(t.getMessage());
		}
		finally {
			// The flag is cleared in finally, so even a failed release leaves the server marked
			// uninitialized.
			CustCommonSrvrClient.m_ServerInit = false;
		}
	}

	/**
	 * Schedules the refresh without waiting; m_Session is read when the task runs, not when this
	 * method is called.
	 */
	public synchronized static void refreshSession(final long lDataDictUpdate) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				m_Session.refreshDataDictionary();
			}
		});
	}

	private static void logoutSession() {
		try {
			if (m_Session != null) {
				m_Session.logout();
				m_Session.release();
				m_Session = null;
			}
		}
		catch(CboError cboError)
		{
			System.out.println(cboError.getMessage());
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
		}
		finally
		{
			// Clearing in finally means a failed logout still drops the session, so the next
			// getSession() starts a new logon.
			m_Session = null;
		}
	}

	private static void releaseApp(boolean bShutdown) {
		try {
			if (m_Application != null) {
				// Only a full shutdown calls shutdown(); otherwise the application is released and
				// the native client restart runs.
				if (bShutdown) {
					m_Application.shutdown();
				}
				m_Application.release();
				m_Application = null;
				if (!bShutdown) {
					restartClientCBO_i();
				}
			}
		}
		catch(CboError cboError)
		{
			System.out.println(cboError.getMessage());
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
		}
		finally
		{
			m_Application = null;
		}
	}

	public void actionPerformed(ActionEvent e) {
		// Cancel is recognized by its source button. Any other source, including the default
		// button, starts a logon thread.
		if (e.getSource() == m_BtnCancel) {
			release();
			return;
		}

		// Controls are disabled before the thread starts, so a second click or Enter cannot start
		// another attempt.
		enableControls(false);
		m_LogonThread = new LogonThread(this);
		m_LogonThread.start();

	}

	public void finishLogin() {
		// Disposing the modal dialog lets the show() call in init() return, so getSession()
		// continues and returns the new session.
		disposeWindow();
	}

	private void enableControls(boolean bEnable) {
		m_BtnLogon.setEnabled(bEnable);
		m_BtnCancel.setEnabled(bEnable);
		m_TxtPassWord.setEnabled(bEnable);
		m_TxtUserName.setEnabled(bEnable);
		m_TxtDBName.setEnabled(bEnable);
		m_TxtDBServer.setEnabled(bEnable);
		m_TxtDBPort.setEnabled(bEnable);
		// Copies the database server field's background so the password field matches the other
		// fields in both states.
		m_TxtPassWord.setBackground(m_TxtDBServer.getBackground());
	}

	// class LogonThread
	class LogonThread extends Thread {
		/**
		 * Field values are read in the constructor, which runs on the event thread, so run() never
		 * touches Swing components from the worker thread.
		 */
		LogonFrame m_Logon = null;
		String strUserName,strPassWord, strDBServer, strDBName, strDBPort;

		public LogonThread(LogonFrame logon) {
			m_Logon = logon;
			strUserName = m_TxtUserName.getText();
			// getPassword() returns a char array, copied here into a String for login().
			strPassWord = new String(m_TxtPassWord.getPassword());
			strDBServer = m_TxtDBServer.getText();
			strDBName = m_TxtDBName.getText();
			strDBPort = m_TxtDBPort.getText();
		}

		public void run() {
				
			// Runs off the event thread; login() hops back to it through invokeAndWait for the DB
			// info and profile steps, and passing true stores the typed values on the server and
			// in the environment config.
			final boolean bLoggedOn = login(strUserName, strPassWord, strDBServer, strDBName, strDBPort, true);
			// finish or re-enable the controls on the event thread
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					// once cleared, closing the dialog releases the resources
					m_LogonThread = null;
					if (bLoggedOn) {
						m_Logon.finishLogin();
					} else {
						enableControls(true);
						m_TxtPassWord.requestFocus();
						checkClose();
					}
				}
			});
		}

		/**
		 * m_bClosed is set only by windowClosing, which skipped its release while this thread ran;
		 * release() is queued on the event thread instead of running inline.
		 */
		private void checkClose() {
			if (m_bClosed) {
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						System.out.println("exiting application");
						LogonFrame.release();
					}
				});
			}
		}
	}

	// function: initApplication()
	// brief: instantiate the CBO app object
	// return: bool
	private static boolean initApplication() {

		// An existing application is kept and true is returned; each failure path clears
		// m_Application, shows an error and releases everything before returning false.
		String strLastErr = "";

		try {

			if( null == m_Application )
			{
				Application.setUseASC(false);	
				m_Application = new Application();

				CustTracer.initLogFile(m_Application);

			}

			return true;


		} // try
		catch (CboError err) {
			err.printStackTrace();
			strLastErr = err.getMessage();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		catch (Error err) {
			// An Error during creation gets a modal trace window holding the stack trace plus
			// java.library.path and java.class.path.
			CustTracer.resetSystemOutAndErr();

			StringWriter strw = new StringWriter();
			err.printStackTrace(new PrintWriter(strw));

			// Error.
			strLastErr = "Runtime error: see trace window for detail.";
			showError(strLastErr);

			JDialog traceDlg = new JDialog();
			traceDlg.setTitle("Trace Window");
			JTextArea traceText = new JTextArea();
			String msg = "Error: " + strw.toString();
			msg += "\njava.library.path= " + System.getProperty("java.library.path");
			msg += "\njava.class.path= " + System.getProperty("java.class.path");
			traceText.setText(msg);
			traceText.setEditable(false);
			traceText.setLineWrap(true);

			traceDlg.getContentPane().add(new JScrollPane(traceText));
			traceDlg.setModal(true);
			traceDlg.setSize(200, 200);
			// show() on the modal trace dialog blocks until the user closes it, and only then is
			// the final error message shown.
			traceDlg.show();

			strLastErr = "Fatal error: unable to create Application object." + 
			"\n" + err.toString();
		}

		m_Application = null;
		System.out.println(strLastErr);
		showError(strLastErr);

		// release myself when initApp fails
		release();

		return false;
	}

	private static boolean isAutoLoginOn() {

		// The match ignores case, so "TRUE" or "True" turn auto-login on, while any other value or
		// a missing item leaves it off.
		String strAutoLogin = getApplication().getEnvConfigItem(AUTO_LOGIN,"");
		return (strAutoLogin.compareToIgnoreCase("true")==0);
	}

	private static boolean canAutoLogin() {

        // Auto-login needs the flag plus a non-empty user name, password, database name and
        // server; the port may be missing because init_i() supplies a default.
        if( !isAutoLoginOn() )
            return false;

		String strUserName, strPassWord, strDBServer, strDBName;

		strUserName = getApplication().getEnvConfigItem(USER_NAME,"");
		strDBServer = getApplication().getEnvConfigItem(DB_SERVER,"");
		strDBName = getApplication().getEnvConfigItem(DB_NAME,"");
		strPassWord = CustCommonSrvrClient.getPasswordFromEnv();

		if( strUserName.length()>0 && strPassWord.length()>0 && 
				strDBName.length()>0 && strDBServer.length()>0) 
			return true;

		return false;
	}

	/**
	 * Sets the alternate DB info on the application
	 * (run this before login).
	 */
	private static class DBInfo implements Runnable {
		public DBInfo(String strDBServer, String strDBName, 
				String strUserName, String strPassWord, String strPort) {
			m_strUserName = strUserName;
			m_strPassWord = strPassWord;
			m_strDBServer = strDBServer;
			m_strDBName = strDBName;
			// DBInfo declares no port field, so this assigns LogonFrame's static port, and
			// getDBPort() returns it even before a login succeeds.
			m_strDBPort = strPort;
		}

		/**
		 * Runs on the event thread; it creates the application if needed, and when
		 * m_bUsingExistingConnection is set it reports success without sending any database
		 * details.
		 */
		public void run() {
			try {
				if (!initApplication()) {
					return;
				}
				if (m_bUsingExistingConnection) {
					m_bSuccess = true;
					return;
				}

				int nRes = 0;
				nRes = m_Application.setAlternateDBInfo(
						m_nDBChannel, 
						m_strDBServer,
						m_strDBName,
						m_strDBPort,
						m_strUserName,
						m_strPassWord,"");

				// A result of 0 counts as success; any other value returns with m_bSuccess false
				// and no error dialog.
				if( 0 == nRes ) {
					m_bSuccess = true;
				}
				return;
			} catch (CboError cboErr) {
				m_strLastErr = cboErr.getMessage();
			} catch (Exception e) {
				m_strLastErr = e.getMessage();
			}
			// Reached only through an exception: the message is shown and the application is
			// released without shutdown, so the next attempt recreates it.
			showError(m_strLastErr);
			releaseApp(false);
		}

		public boolean m_bSuccess = false;
		private String m_strUserName;
		private String m_strPassWord;
		private String m_strDBServer;
		private String m_strDBName;
		public String m_strLastErr;
	}
	
	private static boolean setDBInfo(String strUserName, String strPassWord, String strDBServer, String strDBName, String strDBPort) {
		DBInfo info = new DBInfo(strDBServer, strDBName, strUserName, strPassWord, strDBPort);
		// Exceptions from invokeAndWait are dropped and leave m_bSuccess false, so the login fails
		// without a message from here.
		if (EventQueue.isDispatchThread()) {
			info.run();
		} else {
			try {
				EventQueue.invokeAndWait(info);
			} catch (Exception e) {
			}
		}
		return info.m_bSuccess;
	}
	
	private static boolean login(String strUserName, String strPassWord, String strDBServer, String strDBName, String strDBPort, boolean bSetOnServer) {

		String strLastErr = "";
		boolean ret = false;

		// Each step must succeed before the next one runs; a false result ends the login, and some
		// failures inside createSession() and sessionLogin() end the process instead of returning.
		if (!setDBInfo(strUserName, strPassWord, strDBServer, strDBName, strDBPort)) {
			return false;
		}

		if (!createSession()) {
			return false;
		}

		if (!sessionLogin(strUserName, strPassWord)) 
		{
			return false;
		}

		setProfile(strUserName, strPassWord, strDBServer, strDBName, strDBPort, bSetOnServer);

		return true;
	}

	private static boolean createSession() {
		String strLastErr = "";
		try {
			m_Application.initialize();

			m_Session = m_Application.createSession();
			if (m_Session != null) {
				return true;
			}
		}
		catch (CboError cboerr) {

			int nErrNum = cboerr.getNumber();
			// Only the application-init error returns false after a full release; any other error,
			// or a null session, shows the message and ends the process with exit code -1.
			if (nErrNum == CBO_JAVA_APP_INIT_FAILED) {
				strLastErr = "Failed to initialize Clarify session.\n";
				strLastErr += "Please contact your system administrator.";
				showError(strLastErr);

				System.out.println(cboerr.getMessage());
				release();
				return false;
			}

			strLastErr = cboerr.getMessage();
		}
		catch (Exception e) {
			strLastErr = e.getMessage();
		}

		// unknown error
		showError(strLastErr);

		System.out.println(strLastErr);
		releaseApp(true);
		System.exit(-1);
		return false;
	}

	private static boolean sessionLogin(String strUserName, String strPassWord) {
		String strLastErr = "";

		try {
			final long lT1 = System.currentTimeMillis();
			// The "Misc.DisableAuthorization" item is set on the session before login(); the other
			// login arguments are fixed, including the "CUST_CENTER" name.
			m_Session.setItem("Misc.DisableAuthorization", true);
			m_Session.login(strUserName, strPassWord, 0, "", 0, 0, "CUST_CENTER");
			
			final long lT2 = System.currentTimeMillis();
			
			return true;
		}
		catch (CboError err) {
			int nErrNum = err.getNumber();
			// The two license errors get their own messages; every CboError shows its message and
			// then ends the process.
			if (EDD_LICENSE_FAIL_INVALID_LICTYPENAME == nErrNum) {
				strLastErr = "You do not have a license to access Customization Center.\n";
				strLastErr += "Please contact your system administrator.";
			} else if (LPM_LICENSE_ERR_EXCEEDED_MAXIMUM_ALLOWED == nErrNum) {
				strLastErr = "No more license is available for Customization Center.\n";
				strLastErr += "Please contact your system administrator.";
			} else {
				strLastErr = err.getMessage();
			}

			showError(strLastErr);

			System.out.println(strLastErr);
			releaseApp(true);
			System.exit(-1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			strLastErr = e.getMessage();
		}

		// A non-Cbo exception instead releases the application without shutdown and returns false,
		// so the dialog can retry and initApplication() creates a fresh application.
		showError(strLastErr);

		System.out.println(strLastErr);
		releaseApp(false);
		return false;
	}

	/**
	 * Runs setProfile_i() on the event thread and waits for it; any exception is swallowed, so
	 * login() still returns true.
	 */
	private static void setProfile(final String strUserName, final String strPassWord, final String strDBServer, final String strDBName, final String strDBPort, final boolean bSetOnServer) {
	    try {
            if (!EventQueue.isDispatchThread()) {
                EventQueue.invokeAndWait(new Runnable() {
                    public void run() {
                        setProfile_i(strUserName, strPassWord, strDBServer, strDBName, strDBPort, bSetOnServer);
                    }
                });
            }
            else {
                setProfile_i(strUserName, strPassWord, strDBServer, strDBName, strDBPort, bSetOnServer);
            }
	    }
	    catch (Exception e) { }
	}
	
	private static void setProfile_i(String strUserName, String strPassWord, String strDBServer, String strDBName, String strDBPort, boolean bSetOnServer) {
		// Server and environment writes happen only when the login asks for them, and the password
		// reaches the environment only when auto-login is on; the values behind the static getters
		// are set on every successful login.
		if(CustCommonSrvrClient.m_ServerInit && bSetOnServer) 
			CustCommonSrvrClient.setLoginInfo(strUserName, strPassWord, strDBServer, strDBName, strDBPort);

		if (bSetOnServer) {
	        String[] strKeys = {USER_NAME, DB_SERVER, DB_NAME, DB_PORT};
	        String[] strValues = {strUserName, strDBServer, strDBName, strDBPort};
	        getApplication().setEnvConfigItem(strKeys, strValues);
	        
	        // save password only if autologin is on
	        if(isAutoLoginOn()) {
	        	CustCommonSrvrClient.setPassWordInEnv(strPassWord);
	        }
		}

		m_strUserName = strUserName;
		m_strPassWord = strPassWord;
		m_strDBServer = strDBServer;
		m_strDBName = strDBName;
		m_strDBPort = strDBPort;
	}

	// function: showError()
	// brief: present error message to client
	// param: error msg
	private static void showError(String strError)
	{

		// A null parent places the message in the middle of the screen; the call blocks until the
		// user dismisses it.
		JOptionPane.showMessageDialog(null, strError);
	}

	public static String getUserName() {
		// Null until a successful login reaches setProfile_i().
		return m_strUserName;
	}

	public static String getPassWord() {
		return m_strPassWord;
	}

	public static String getDBServer() {
		return m_strDBServer;
	}

	public static String getDBName() {
		return m_strDBName;
	}

	public static String getDBPort() {
		// Also written by DBInfo's constructor, so it may hold the port of a failed attempt.
		return m_strDBPort;
	}

	private static String getString(String strKey) {
		// Looks the key up in the "Common" resource group.
		return CustResourceManager.getString("Common", strKey);
	}

	private String getSpaceString(String strKey) {
		// Same lookup as getString(), with one leading space added.
		return " " + CustResourceManager.getString("Common", strKey);
	}

	// function: getParentFrame()
	// params: none
	// descp: get the parent frame (dummy) for this app
	// return: dummy frame
	private static JFrame getParentFrame() {
		// Created lazily and dropped by disposeWindow(), so a later dialog gets a new frame.
		if (null == m_FrameDummyParent) {
			createDummyParentFrame();
		}

		return m_FrameDummyParent;
	}

	// function: createDummyParentFrame()
	// params: none
	// descp: create the dummy frame which will be used as dummy parent frame
	// return: none
	private static void createDummyParentFrame() {

		ResourceBundle bundle = CustResourceManager.getResourceBundle("CustCenter");
		m_FrameDummyParent = new JFrame(bundle.getString("TITLE_CUST_CENTER"));
		m_FrameDummyParent.setIconImage(
				CustResourceManager.getImage("CustomizationCenterApp.gif"));

		m_FrameDummyParent.setSize(new Dimension(0,0));

		// The frame is shown with zero size at -100,-100, so it serves as the dialog's owner
		// without appearing in the visible screen area.
		m_FrameDummyParent.setBounds(-100,-100,0,0);
		m_FrameDummyParent.show();
	}

	// function: disposeDummyParentFrame()
	// params: none
	// descp: dispose the parent (dummy) frame.
	// return: none
	private static void disposeDummyParentFrame() {

		if( null != m_FrameDummyParent )
			m_FrameDummyParent.dispose();

		m_FrameDummyParent = null;
	}

	// function: disposeWindow()
	// params: none
	// descp: dispose this logon dialog box.
	// return: none
	private static void disposeWindow() {
		if (null != m_LogonFrame) {
	 		m_LogonFrame.dispose();
		}

		m_LogonFrame = null;

		// The dummy parent frame is disposed together with the dialog.
		disposeDummyParentFrame();
	}

	private static void restartClientCBO_i() {
		try {
			// Any Throwable from the native call is swallowed, including a link error when no
			// native implementation is loaded.
			restartClientCBO();
		}
		catch(Throwable t) {}
	}
	private static native void restartClientCBO();

	private static String m_strUserName;
	private static String m_strPassWord;
	private static String m_strDBServer;
	private static String m_strDBName;
	private static String m_strDBPort;

	/**
	 * Keys of the environment config items read at startup and written after a login that stores
	 * its values.
	 */
	private static final String USER_NAME = "login_name";
	private static final String DB_SERVER = "jdbc_db_server";
	private static final String DB_NAME =   "jdbc_db_name";
	private static final String DB_PORT =   "jdbc_db_port";
	private static final String DB_PASSWORD = "db_password";
	private static final String AUTO_LOGIN = "auto_login";
	private static final int DEFAULT_CHANNEL = 0;

	/**
	 * The one dialog instance, set only in getSession() and cleared by disposeWindow().
	 */
	private static LogonFrame m_LogonFrame = null;
	/**
	 * Non-null while a login attempt runs; the event-thread callback clears it before finishing or
	 * re-enabling the dialog.
	 */
	private LogonThread m_LogonThread = null;

	private static Application m_Application = null;
	private static Session m_Session = null;
	private static final int TEXT_FLD_LEN = 18;
	
	/**
	 * Read at each DBInfo run and passed to setAlternateDBInfo(), so it must be set before login.
	 */
	public static int m_nDBChannel = 0;  
    /**
     * When true, DBInfo skips setAlternateDBInfo() and reports success.
     */
    public static boolean m_bUsingExistingConnection  = false;

	JImgPanel m_PanelImage;
	JPanel m_PanelDBInfo;
	JLabel m_LabelDBInfo;
	JLabel m_LabelDBServer;
	CustTextField m_TxtDBServer;
	JLabel m_LabelDBName;
	CustTextField m_TxtDBName;
	JLabel m_LabelDBPort;
	CustTextField m_TxtDBPort;

	JPanel m_PanelUsrInfo;
	JLabel m_LabelUsrInfo;
	JLabel m_LabelUsrName;
	CustTextField m_TxtUserName;
	JLabel m_LabelPassWord;
	JPasswordField m_TxtPassWord;

	JPanel m_PanelBtn;
	JButton m_BtnLogon;
	JButton m_BtnCancel;

    /**
     * The error constants add an offset to this base; 1112 << 17 is 145,752,064, so
     * CBO_JAVA_APP_INIT_FAILED, for example, is 145,752,914.
     */
    static int CBO_BASE_ERROR_NUM = (1112 << 17);
    static int LPM_LICENSE_ERR_EXCEEDED_MAXIMUM_ALLOWED = 388 + CBO_BASE_ERROR_NUM;
    static int LPM_LICENSE_CHECKOUT_BUSY_RETRY = 390 + CBO_BASE_ERROR_NUM;
    static int EDD_LICENSE_FAIL_INVALID_LICTYPENAME = 470 + CBO_BASE_ERROR_NUM;
    static int CBO_JAVA_APP_INIT_FAILED = 850+ CBO_BASE_ERROR_NUM;

    private static JFrame m_FrameDummyParent = null;

	static {
		// start daemon event queue; later, when everything is
		// ready, call its stop() to close the thread
		DaemonEventQueue.start();
		Class cls = CustLookAndFeel.class;

	}
	
}
