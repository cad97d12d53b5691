/*
 * Builds and runs a modal-capable dialog for editing tool preferences held in a ConfigParams
 * object: directory and file paths, Java customization settings, documentation roots and per-jar
 * cache and class-path flags. The constructor lays out the controls in jbInit, lists the .jar
 * files under the configured JSP root's library folder into three parallel arrays that back the
 * jar table, then loads every control from the params and snapshots the restart-sensitive ones. OK
 * validates paths, package name and required fields, writes the controls back to the params,
 * refreshes the main frame and warns when a restart-sensitive value changed, while Cancel writes
 * nothing. CustUtil.IS_LOGIN_TO_CLFY_DB decides whether the sign ID field or the page class check
 * box and documentation section are shown.
 */
package com.dalvatec.tools.common;

import com.dalvatec.cbo.Application;
import com.dalvatec.tools.custcenter.CustCenter;
import com.dalvatec.tools.custcenter.CustCenterFrame;
import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.resource.CustResourceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class PreferencesDlg extends JDialog {

	private JPanel masterPanel = new JPanel();

	private JPanel btnPanel = new JPanel();

	private JPanel GeneralJavaDocPanel = new JPanel();

	private JPanel jGeneralPanel = new JPanel();

	private JPanel jJavaPanel = new JPanel();

	private JButton jOKBtn = new JButton();

	private JButton jCancelBtn = new JButton();

	private JTextPane jTextPane1 = new JTextPane();

	private JLabel jGeneralLabel = new JLabel();

	private JLabel jJSPRootLabel = new JLabel();

	private JTextField jJSPRootDirText = new JTextField();

	private JButton jJSPBrowseBtn = new JButton();

	private JLabel jToolsLabel = new JLabel();

	private JTextField jToolsDirText = new JTextField();

	private JButton jToolsBrowseBtn = new JButton();

	private JLabel jMXLabel = new JLabel();

	private JTextField jMXDirText = new JTextField();

	private JButton jMXBrowseBtn = new JButton();

	private JCheckBox jIncrementalCheckBox = new JCheckBox();

	private JCheckBox jPageClassCheckBox = new JCheckBox();

	private JLabel jJspSignIDLabel = new JLabel();

	private JTextField jJspSignIDText = new JTextField();

	private JCheckBox jJavaCustCheckBox = new JCheckBox();

	private JLabel jSrcLocLabel = new JLabel();

	private JTextField jJavaSrcDirText = new JTextField();

	private JButton jJavaSrcBrowseBtn = new JButton();

	private JLabel jJavaEditorLabel = new JLabel();

	private JTextField jJavaEditorText = new JTextField();

	private JButton jJavaEditorBrowseBtn = new JButton();

	private JLabel jPackageLabel = new JLabel();

	private JTextField jPackageText = new JTextField();

	private JLabel jLibJarLabel = new JLabel();

	private JScrollPane jGridScrollPane = new JScrollPane();

	private JTable jLibJarTable = new JTable();

	private JCheckBox jCompileCheckBox = new JCheckBox();

	private JPanel jDocumentationPanel = new JPanel();

	private JLabel jDocumentationLabel = new JLabel();

	private JLabel jCD1RootLabel = new JLabel();

	private JTextField jCD1RootText = new JTextField();

	private JButton jCD1RootBrowseBtn = new JButton();

	private JLabel jCD2RootLabel = new JLabel();

	private JTextField jCD2RootText = new JTextField();

	private JButton jCD2RootBrowseBtn = new JButton();

	/**
	 * Jar file names found in the JSP root's library folder; index i here lines up with index i of
	 * m_bInCacheList and m_bInPathList, and all three are read by the table model.
	 */
	private String m_libList[] = null;

	/**
	 * Per-jar cache flag shown in the table's second column; defaults to false and is set true for
	 * user jars and for jars in m_hashClfyJars.
	 */
	private Boolean m_bInCacheList[] = null;

	/**
	 * Per-jar path flag shown in the third column; defaults to true and is set false for jars
	 * listed in the excluded-path parameter.
	 */
	private Boolean m_bInPathList[] = null;

	private String m_excludeCache[] = null;

	private String m_excludePath[] = null;

	/**
	 * Controls whose change triggers the restart warning; each position matches the same position
	 * in m_listRequireRestartValues.
	 */
	private Vector m_listRequireRestart = new Vector();

	/**
	 * Snapshot of the restart-sensitive controls' values taken by initRestartValues, compared
	 * against the live controls on OK.
	 */
	private Vector m_listRequireRestartValues = new Vector();

	/**
	 * Set of jar names, used as keys, from getClfyJars; their rows are not editable and always
	 * count as cached, and they are never written to the user jar list.
	 */
	private HashMap m_hashClfyJars = null;

	/**
	 * Header texts for the jar table, filled from resources in jbInit; their count sets the
	 * table's column count.
	 */
	final String m_colNames[] = new String[3];

	Application mApp;

	private Frame m_ParentFrame = null;

	protected String m_strDlgTitle = null;

	ConfigParams m_params = null;

	/**
	 * True when this dialog created its own Application, which tells Cancel to release it.
	 */
	boolean bCreateAppObj = false;

	/**
	 * Order matters: the Application must exist before layout, jbInit must run before
	 * setControlsFromClarifyEnv because that method reads m_libList and m_hashClfyJars, and pack
	 * comes after jbInit so the size reflects the built panels.
	 */
	public PreferencesDlg(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			m_ParentFrame = frame;
			m_strDlgTitle = getResString("TITLE_DLG");

			mApp = LogonFrame.getApplication();

			// No Application from the logon frame means this dialog creates one, with
			// setUseASC(false) called before construction.
			bCreateAppObj = (mApp == null);
			if (bCreateAppObj) {
				Application.setUseASC(false);
				mApp = new Application();
			}
			m_params = CustCenter.getConfigParams();

			jbInit();
			pack();

			setLocationRelativeTo(frame);
			setControlsFromClarifyEnv();
		}

		catch (Exception ex) {
			// Any failure during construction is only printed, so the dialog can appear partly
			// built or partly filled.
			ex.printStackTrace();
		}
	}

	public PreferencesDlg() {
		this(null, "", false);
	}

	private void jbInit() throws java.lang.Exception {

		// Pixel sizes shared by the TableLayout grids below: gaps, text row height, edit field
		// height, label column width, preferred text width and browse button width.
		final int SPACER = 8;
		final int TEXTROW = 25;

		final int EDITHEIGHT = 22;
		final int LABELCOL = 220;

		final int TEXTCOL = 269;
		final int BROWSEBTNCOL = 27;

		// The same folder icon is reused on every browse button; if the resource is missing it is
		// null and the buttons show no icon.
		Icon iconFolder = getResIcon("SearchFolder.gif");

		jOKBtn.setText(getResString("PREF_OK_BTN"));
		jOKBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jOKBtn_actionPerformed(e);
			}
		});

		jCancelBtn.setText(getResString("PREF_CANCEL_BTN"));
		jCancelBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCancelBtn_actionPerformed(e);
			}
		});

		jTextPane1.setBackground(Color.gray);
		jTextPane1.setText("jTextPane1");
		jGeneralLabel.setText(getResString("LABEL_GENERAL"));
		jGeneralPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		jJSPRootLabel.setText(getResString("LABEL_JSP_ROOT"));
		jJSPBrowseBtn.setIcon(iconFolder);
		jJSPBrowseBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jJSPBrowseBtn_actionPerformed(e);
			}
		});
		jMXLabel.setText(getResString("LABEL_MX_DIR"));
		jMXBrowseBtn.setIcon(iconFolder);
		jMXBrowseBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMXBrowseBtn_actionPerformed(e);
			}
		});
		jToolsLabel.setText(getResString("LABEL_CLFY_TOOLS_DIR"));
		jToolsBrowseBtn.setIcon(iconFolder);
		jToolsBrowseBtn.addActionListener(new java.awt.event.ActionListener()

		{
			public void actionPerformed(ActionEvent e) {
				jToolsBrowseBtn_actionPerformed(e);
			}
		});
		jLibJarLabel.setText(getResString("LABEL_JAR_FILES"));

		m_colNames[0] = getResString("LABEL_COL_FILE_NAME");
		m_colNames[1] = getResString("LABEL_COL_CACHE");
		m_colNames[2] = getResString("LABEL_COL_PATH");

		jPageClassCheckBox.setText(getResString("LABEL_AUTO_PAGECLASS_UPDATE"));

		jJspSignIDLabel.setText(getResString("LABEL_JSPSIGN_ID"));
		jJspSignIDLabel.setVisible(false);
		jJspSignIDText.setVisible(false);

		jIncrementalCheckBox.setText(getResString("LABEL_INCREMENTAL_CACHE"));

		jJavaCustCheckBox.setActionCommand("jUseJavaCheckBox");
		jJavaCustCheckBox.setText(getResString("LABEL_JAVA_PROGRAMMING"));
		jJavaCustCheckBox
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						jJavaCustCheckBox_actionPerformed(e);
					}
				});
		jJavaPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		jSrcLocLabel.setText(getResString("LABEL_JAVA_SOURCE_DIR"));
		jJavaSrcBrowseBtn.setIcon(iconFolder);
		jJavaSrcBrowseBtn
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						jJavaSrcBrowseBtn_actionPerformed(e);
					}
				});
		jJavaEditorLabel.setText(getResString("LABEL_JAVA_EDITOR"));
		jJavaEditorBrowseBtn.setIcon(iconFolder);
		jJavaEditorBrowseBtn
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						jJavaEditorBrowseBtn_actionPerformed(e);
					}
				});
		jPackageLabel.setText(getResString("LABEL_PACKAGE_NAME"));
		jCompileCheckBox.setText(getResString("LABEL_COMPILE"));
		jDocumentationPanel.setBorder(javax.swing.BorderFactory
				.createEtchedBorder());
		jDocumentationLabel.setText(getResString("LABEL_DOCUMENTATION"));
		jCD1RootLabel.setText(getResString("LABEL_CD1_ROOT"));
		jCD1RootBrowseBtn.setIcon(iconFolder);
		jCD1RootBrowseBtn
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						jCD1RootBrowseBtn_actionPerformed(e);
					}
				});

		jCD2RootLabel.setText(getResString("LABEL_CD2_ROOT"));
		jCD2RootBrowseBtn.setIcon(iconFolder);
		jCD2RootBrowseBtn
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						jCD2RootBrowseBtn_actionPerformed(e);
					}
				});

		// Table model over the three parallel arrays; rows come from m_libList, column 0 is the
		// jar name and columns 1 and 2 are the Boolean cache and path flags.
		TableModel dataModel = new AbstractTableModel() {
			public int getColumnCount() {
				return m_colNames.length;
			}

			public int getRowCount() {
				return m_libList.length;
			}

			public Object getValueAt(int row, int col) {
				switch (col) {
				case 0:
					return m_libList[row];
				case 1:
					return m_bInCacheList[row];
				case 2:
					return m_bInPathList[row];
				}

				return "";
			}

			public String getColumnName(int column) {
				return m_colNames[column];
			}

			public Class getColumnClass(int c) {
				// The class comes from row 0, so columns 1 and 2 report Boolean, which makes
				// JTable use its check box editor for them.
				return getValueAt(0, c).getClass();
			}

			// Column 0 is never editable; a jar found in m_hashClfyJars is read-only in both flag
			// columns, and any exception, such as m_hashClfyJars still being null, also yields
			// read-only.
			public boolean isCellEditable(int row, int col) {
				try {
					if (col == 0)
						return false;

					String strCellValue = (String) getValueAt(row, 0);
					boolean isReadOnly = m_hashClfyJars
							.containsKey(strCellValue);
					if (!isReadOnly)
						return true;
					else
						return false;

				} catch (Exception e) {
					return false;
				}

			}

			// Edits to the name column are ignored; flag edits store a new Boolean in the live
			// array, which is why the cloned snapshot in initRestartValues keeps the old values.
			public void setValueAt(Object aValue, int row, int column) {
				switch (column) {
				case 0:

					break;
				case 1:
					m_bInCacheList[row] = (Boolean) aValue;
					break;
				case 2:
					m_bInPathList[row] = (Boolean) aValue;
					break;
				}
			}
		};

		// The jar list is read from the saved JSP root, not from the text field, so changing the
		// root in this dialog does not refresh the table until it is reopened.
		String strLibPath = m_params.getJSPRootLocation(true)
				+ CustUtil.WEBINF_LIB;
		try {
			File libDir = new File(strLibPath);
			m_libList = libDir.list(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					if (name.endsWith(".jar"))
						return true;
					else
						return false;
				}
			});
			int nList = 0;
			// File.list returns null when the folder does not exist or cannot be read; an empty
			// array keeps the loops and the row count working.
			if (m_libList == null)
				m_libList = new String[0];
			nList = m_libList.length;
			m_bInCacheList = new Boolean[nList];
			m_bInPathList = new Boolean[nList];
			// Defaults before params are applied: not cached, on the path;
			// setControlsFromClarifyEnv then overrides these from the saved lists.
			for (int xx = 0; xx < nList; xx++) {
				m_bInCacheList[xx] = new Boolean(false);
				m_bInPathList[xx] = new Boolean(true);
			}
			jLibJarTable.setModel(dataModel);
			jLibJarTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			m_hashClfyJars = getValues(m_params.getClfyJars(true));

			// Columns are looked up by header text, which equals m_colNames[1] and m_colNames[2]
			// because both come from the same resource keys.
			TableColumn jarCacheColumn = jLibJarTable
					.getColumn(getResString("LABEL_COL_CACHE"));
			jarCacheColumn.setMaxWidth(50);
			// Both flag columns get a renderer built with the read-only jar set, matching the rows
			// that isCellEditable refuses.
			jarCacheColumn.setCellRenderer(new CheckBoxDisableRenderer(
					m_hashClfyJars));

			TableColumn jarPathColumn = jLibJarTable
					.getColumn(getResString("LABEL_COL_PATH"));
			jarPathColumn.setCellRenderer(new CheckBoxDisableRenderer(
					m_hashClfyJars));

			jarPathColumn.setMaxWidth(50);

		} catch (Exception ee) {
		}
		// initiliaze the list of controls which when changed requires the tools
		// to restart
		m_listRequireRestart.add(jJSPRootDirText);
		m_listRequireRestart.add(jToolsDirText);
		// The table entry is snapshotted as both flag arrays rather than a single value.
		m_listRequireRestart.add(jLibJarTable);
		m_listRequireRestart.add(jJspSignIDText);
		m_listRequireRestart.add(jPageClassCheckBox);
		// Begin Layout Code

		double masterSize[][] = {
				{ SPACER, -1.0, SPACER, 1.0, SPACER,
						75, SPACER },
				{ SPACER, -1.0, SPACER } };
		// Master grid: the preferences panel goes in column 1 and the button stack in column 5,
		// with SPACER columns around and between them.
		masterPanel.setLayout(new TableLayout(masterSize));

		// Create the place for the OK and Cancel buttons
		double btnPanelSize[][] = { { -1.0 },
				{ 24, 10, 24, -1.0 } };
		btnPanel.setLayout(new TableLayout(btnPanelSize));
		btnPanel.add(jOKBtn, "0,0,f,f");
		btnPanel.add(jCancelBtn, "0,2,f,f");
		masterPanel.add(btnPanel, "5, 1, f, f");
		masterPanel.add(jTextPane1, "3, 1, f, f");

		// Main panel rows in order: general label, general panel, Java check box, Java panel,
		// documentation label, documentation panel.
		double mainPanelSize[][] = { { -1.0 },
				{ 20, -1.0, 30, 150, 25, 80 } };

		if (!CustUtil.IS_LOGIN_TO_CLFY_DB) {
			// hide the documentation section in the main panel
			mainPanelSize[1][5] = 0;
		}
		GeneralJavaDocPanel.setLayout(new TableLayout(mainPanelSize));

		GeneralJavaDocPanel.add(jGeneralLabel, "0,0,l,f");

		// Odd row and column indexes hold controls and even ones hold SPACER gaps; row 7 takes the
		// remaining height for the jar table and column 2 stretches for the text fields.
		double generalPanelSize[][] = {
				{ SPACER, LABELCOL, -1.0, SPACER, BROWSEBTNCOL,
						SPACER },
				{ SPACER, TEXTROW, SPACER, TEXTROW, SPACER, TEXTROW, SPACER + 4,
						-1.0, SPACER, TEXTROW, SPACER, TEXTROW,
						SPACER } };

		jGeneralPanel.setLayout(new TableLayout(generalPanelSize));

		jGeneralPanel.add(jJSPRootLabel, "1,1,l,b");

		jGeneralPanel.add(jJSPRootDirText, "2,1,f,b");

		jJSPRootDirText.setPreferredSize(new Dimension(TEXTCOL, EDITHEIGHT));
		jGeneralPanel.add(jJSPBrowseBtn, "4,1,l,b");
		jGeneralPanel.add(jMXLabel, "1,3,l,b");
		jGeneralPanel.add(jMXDirText, "2,3,f,b");

		jMXDirText.setPreferredSize(new Dimension(TEXTCOL, EDITHEIGHT));
		jGeneralPanel.add(jMXBrowseBtn, "4,3,l,b");
		jGeneralPanel.add(jToolsLabel, "1,5,l,b");
		jToolsDirText.setPreferredSize(new Dimension(TEXTCOL, EDITHEIGHT));
		jGeneralPanel.add(jToolsDirText, "2,5,f,b");
		jGeneralPanel.add(jToolsBrowseBtn, "4,5,l,b");
		jGeneralPanel.add(jLibJarLabel, "1,7,l,t");

		jGridScrollPane.setPreferredSize(new Dimension(TEXTCOL, 110));
		jGridScrollPane.getViewport().add(jLibJarTable, null);
		jGeneralPanel.add(jGridScrollPane, "2,7,f,f");
		jGeneralPanel.add(jPageClassCheckBox, "1,9,l,b");
		// The page class check box and the sign ID label share cell 1,9; only one of them is made
		// visible, depending on the login state checked at the end of jbInit.
		jGeneralPanel.add(jJspSignIDLabel, "1,9,l,b");
		jJspSignIDText.setPreferredSize(new Dimension(TEXTCOL, EDITHEIGHT));
		jGeneralPanel.add(jJspSignIDText, "2,9,f,b");
		jGeneralPanel.add(jIncrementalCheckBox, "1,11,l,b");
		// add general panel to main panel
		GeneralJavaDocPanel.add(jGeneralPanel, "0,1,f,f");
		// The Java check box sits outside jJavaPanel so that setJavaPanelState, which disables
		// every child of that panel, never disables the box itself.
		GeneralJavaDocPanel.add(jJavaCustCheckBox, "0,2,l,b");

		// java programming panel 		
		double javaPanelSize[][] = {
				{ SPACER, LABELCOL, -1.0, SPACER, BROWSEBTNCOL,
						SPACER },
				{ SPACER, TEXTROW, SPACER, TEXTROW, SPACER, TEXTROW, SPACER,
						TEXTROW, SPACER } };
		jJavaPanel.setLayout(new TableLayout(javaPanelSize));

		jJavaPanel.add(jSrcLocLabel, "1,1,f,f");
		jJavaPanel.add(jJavaSrcDirText, "2,1,f,b");

		jJavaSrcDirText.setPreferredSize(new Dimension(TEXTCOL, EDITHEIGHT));

		jJavaPanel.add(jJavaSrcBrowseBtn, "4,1,f,f");
		jJavaPanel.add(jJavaEditorLabel, "1,3,f,f");
		jJavaPanel.add(jJavaEditorText, "2,3,f,b");

		jJavaEditorText.setPreferredSize(new Dimension(TEXTCOL, EDITHEIGHT));

		jJavaPanel.add(jJavaEditorBrowseBtn, "4,3,f,f");
		jJavaPanel.add(jPackageLabel, "1,5,f,f");
		jJavaPanel.add(jPackageText, "2,5,f,b");

		jPackageText.setPreferredSize(new Dimension(TEXTCOL, EDITHEIGHT));

		jJavaPanel.add(jCompileCheckBox, "1,7,l,b");

		GeneralJavaDocPanel.add(jDocumentationLabel, "0,4,l,b");
		double documentationPanelSize[][] = {
				{ SPACER, LABELCOL, -1.0, SPACER, BROWSEBTNCOL,
						SPACER },
				{ SPACER, TEXTROW, SPACER, TEXTROW, SPACER } };

		jDocumentationPanel.setLayout(new TableLayout(documentationPanelSize));
		jDocumentationPanel.add(jCD1RootLabel, "1,1,f,f");
		jDocumentationPanel.add(jCD1RootText, "2,1,f,b");

		jCD1RootText.setPreferredSize(new Dimension(TEXTCOL, EDITHEIGHT));
		jDocumentationPanel.add(jCD1RootBrowseBtn, "4,1,f,f");
		jDocumentationPanel.add(jCD2RootLabel, "1,3,f,f");
		jDocumentationPanel.add(jCD2RootText, "2,3,f,b");
		jCD2RootText.setPreferredSize(new Dimension(TEXTCOL, EDITHEIGHT));

		jDocumentationPanel.add(jCD2RootBrowseBtn, "4,3,f,f");

		// add java and documentation panels to main panel
		GeneralJavaDocPanel.add(jJavaPanel, "0,3,f,f");

		GeneralJavaDocPanel.add(jDocumentationPanel, "0,5,f,f");
		// GeneralJavaDoc panel to master panel
		masterPanel.add(GeneralJavaDocPanel, "1, 1, f, f");
		getContentPane().add(masterPanel);
		// End Layout Code
		if (!CustUtil.IS_LOGIN_TO_CLFY_DB) {
			jJspSignIDLabel.setVisible(true);
			jJspSignIDText.setVisible(true);
			jPageClassCheckBox.setVisible(false);
			jDocumentationLabel.setVisible(false);

			jDocumentationPanel.setVisible(false);
		}
	}

	/**
	 * Copies every saved parameter into its control; must run after jbInit, since the jar loop
	 * reads m_libList and m_hashClfyJars.
	 */
	private void setControlsFromClarifyEnv() {
		jJSPRootDirText.setText(m_params.getJSPRootLocation(true));
		jMXDirText.setText(m_params.getJSPEditorLocation(true));
		jToolsDirText.setText(m_params.getClfyToolsLocation(true));
		jIncrementalCheckBox.setSelected(m_params.getAutoUpdateCache(true));
		jPageClassCheckBox.setSelected(m_params.getAutoPageClassUpdate(true));
		jJspSignIDText.setText(m_params.getJspSignID(true));

		jJavaCustCheckBox.setSelected(m_params.getCustomizeJavaCode(true));
		// Runs right after the Java check box is set so the Java panel's enabled state matches the
		// loaded value.
		setJavaPanelState();

		jJavaSrcDirText.setText(m_params.getJavaSourceLocation(true));
		jJavaEditorText.setText(m_params.getJavaEditorLocation(true));
		jPackageText.setText(m_params.getPackageName(true));
		boolean bCompileJava = m_params.getCompileJavaClasses(true);
		jCompileCheckBox.setSelected(bCompileJava);

		// setup jar cache and path columns
		HashMap hashUserJars = getValues(m_params.getUserJars(true));
		HashMap hashExcludeCache = getValues(m_params
				.getExcludeJarsPath(true));
		// A jar is cached if it is a user jar or in m_hashClfyJars, and is off the path if listed
		// as excluded; for example a.jar in the user list and in the exclude list ends as cached
		// and not on the path.
		for (int i = 0; i < m_libList.length; i++) {
			String strJar = m_libList[i];
			if (hashUserJars.containsKey(strJar))
				m_bInCacheList[i] = new Boolean(true);
			if (m_hashClfyJars.containsKey(strJar))
				m_bInCacheList[i] = new Boolean(true);
			if (hashExcludeCache.containsKey(strJar))
				m_bInPathList[i] = new Boolean(false);
		}
		jCD1RootText.setText(m_params.getCD1RootDirectory(true));
		jCD2RootText.setText(m_params.getCD2RootDirectory(true));
		// initiliaze the list of controls which when changed requires the tools
		// to restart

		initRestartValues();
	}

	/**
	 * Returns false at the first problem after showing a message; empty paths pass because
	 * isValidPath returns early for them.
	 */
	private boolean validateControls() {

		String strValue = "false";
		try {
			// Each check throws with a message naming the missing path and selects the offending
			// field, so only the first bad field is reported.
			isValidDirectory(jJSPRootDirText);
			isValidDirectory(jMXDirText);
			isValidDirectory(jToolsDirText);
			isValidDirectory(jJavaSrcDirText);
			isValidFile(jJavaEditorText);
			isValidDirectory(jCD1RootText);
			isValidDirectory(jCD2RootText);
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(m_ParentFrame, ex.getMessage(),
					m_strDlgTitle, JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Only validate package name if java programming is active
		if (isJavaProgrammingChecked()) {
			String strPackageText = jPackageText.getText().trim();
			if (strPackageText.length() > 0) {
				if (!CustUtil.isValidJavaPackageName(strPackageText)) {
					String strErrMsg = getResString("MSG_INVALID_PACKAGE_NAME");
					JOptionPane.showMessageDialog(m_ParentFrame, strErrMsg,
							m_strDlgTitle, JOptionPane.ERROR_MESSAGE);
					selectTextControl(jPackageText);
					return false;
				}
			}
			// The registration check runs whether or not the package text is empty.
			if (!CustUtil.isPackageRegisteredInFEConfig(strPackageText)) {
				String strErrMsg = getResString("MSG_PACKAGE_NOT_REG");
				JOptionPane.showMessageDialog(m_ParentFrame, strErrMsg,
						m_strDlgTitle, JOptionPane.ERROR_MESSAGE);
				selectTextControl(jPackageText);
				return false;
			}
		}

		return true;
	}

	/**
	 * A null field counts as empty; an empty field also receives focus so the user lands on it.
	 */
	private boolean isFieldEmpty(JTextField fld) {
		if (fld == null)
			return true;
		String str = fld.getText();
		if (str != null && str.length() > 0)
			return false;
		fld.requestFocus();
		return true;
	}

	private boolean checkForRequired() {
		String strIsRequired = getResString("MSG_STRING_REQUIRED");
		String strFieldName = null;
		// The else-if means only the first empty required field, JSP root before tools directory,
		// is reported and focused.
		if (isFieldEmpty(jJSPRootDirText)) {
			strFieldName = jJSPRootLabel.getText();
		} else if (isFieldEmpty(jToolsDirText)) {
			strFieldName = jToolsLabel.getText();
		}

		if (strFieldName != null) {
			JOptionPane.showMessageDialog(m_ParentFrame, strFieldName + " "
					+ strIsRequired, m_strDlgTitle, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// check that the JSP Root Location has a webinf directory
		String strDefaultClassDir = jJSPRootDirText.getText()
				+ CustUtil.WEBINF_LIB;
		File file = new File(strDefaultClassDir);
		if (!file.isDirectory()) {
			String strMsg = getResString("MSG_JSP_ROOT_NO_WEB_INF");
			JOptionPane.showMessageDialog(m_ParentFrame, strMsg, m_strDlgTitle,
					JOptionPane.WARNING_MESSAGE);
			return false;
		}

		return true;
	}

	/**
	 * Writes every control back to m_params; the Java output location is not a control but is
	 * derived from the JSP root text plus CustUtil.WEBINF_CLASSES.
	 */
	private void setClarifyEnvFromControls() {
		String strValue = "false";

		m_params.setJSPRootLocation(jJSPRootDirText.getText());
		m_params.setJSPEditorLocation(jMXDirText.getText());
		m_params.setClfyToolsLocation(jToolsDirText.getText());
		m_params.setAutoUpdateCache(jIncrementalCheckBox.isSelected());
		m_params.setAutoPageClassUpdate(jPageClassCheckBox.isSelected());
		m_params.setJspSignID(jJspSignIDText.getText());
		m_params.setCustomizeJavaCode(isJavaProgrammingChecked());
		m_params.setJavaSourceLocation(jJavaSrcDirText.getText());

		String strDefaultClassDir = null;

		strDefaultClassDir = jJSPRootDirText.getText()
				+ CustUtil.WEBINF_CLASSES;

		m_params.setJavaOutputLocation(strDefaultClassDir);
		m_params.setJavaEditorLocation(jJavaEditorText.getText());
		m_params.setPackageName(jPackageText.getText());
		m_params.setCompileJavaClasses(jCompileCheckBox.isSelected());
		// The customize flag is also written to the object returned by
		// CustCenter.getConfigParams().
		CustCenter.getConfigParams().setCustomizeJavaCode(
				isJavaProgrammingChecked());
		Vector listJarCache = new Vector();
		Vector listJarPath = new Vector();
		// Only differences from the defaults are saved: cached jars not in m_hashClfyJars go to
		// the user jar list and jars off the path go to the exclude list; for a.jar cached and
		// b.jar off the path this yields "a.jar" and "b.jar".
		for (int i = 0; i < m_libList.length; i++) {
			String strJar = m_libList[i];
			Boolean bInCache = m_bInCacheList[i];
			Boolean bInPath = m_bInPathList[i];
			if (bInCache) {
				if (!m_hashClfyJars.containsKey(strJar))
					listJarCache.add(strJar);
			}
			if (!bInPath)
				listJarPath.add(strJar);
		}

		String strList = createSemiColonList(listJarCache);
		m_params.setUserJars(strList);
		strList = createSemiColonList(listJarPath);
		m_params.setExcludeJarsPath(strList);
		m_params.setCD1RootDirectory(jCD1RootText.getText());
		m_params.setCD2RootDirectory(jCD2RootText.getText());
	}

	/**
	 * Focuses the field and returns false when the package is not registered.
	 */
	protected boolean isValidPackageName(JTextField ctrl) {
		if (!CustUtil.isPackageRegisteredInFEConfig(ctrl.getText())) {
			ctrl.requestFocus();
			return false;
		}

		return true;
	}

	protected void isValidDirectory(JTextField ctrl) throws Exception {
		isValidPath(ctrl, false);
	}

	protected void isValidFile(JTextField ctrl) throws Exception {
		isValidPath(ctrl, true);
	}

	/**
	 * An empty path is accepted without checks; otherwise the file or folder must exist, and on
	 * failure the field is selected and an Exception carrying the localized message plus the path
	 * is thrown.
	 */
	protected void isValidPath(JTextField ctrl, boolean bIsFile)
			throws Exception {
		String strPath = ctrl.getText();
		String strErrMsg = null;
		if (strPath.length() == 0)
			return;
		File file = new File(strPath);
		boolean bIsValid = true;
		if (bIsFile) {
			bIsValid = file.isFile();
			strErrMsg = getResString("MSG_FILE_DOES_NOT_EXIST") + " "
					+ strPath;
		} else {
			bIsValid = file.isDirectory();
			strErrMsg = getResString("MSG_DIR_DOES_NOT_EXIST") + " " + strPath;
		}

		if (!bIsValid) {
			selectTextControl(ctrl);
			Exception e = new Exception(strErrMsg);
			throw e;
		}
	}

	/**
	 * Turns a semicolon-separated list into a map used as a set, each name mapping to itself;
	 * StringTokenizer skips empty tokens, so "a.jar;;b.jar" gives the two keys a.jar and b.jar.
	 */
	private HashMap getValues(String strList) {
		StringTokenizer st = new StringTokenizer(strList, ";");

		HashMap list = new HashMap(40);
		int i = 0;
		while (st.hasMoreTokens()) {
			String strJar = st.nextToken();
			list.put(strJar, strJar);
		}

		return list;
	}

	/**
	 * Joins the items with semicolons, for example [a.jar, b.jar] becomes "a.jar;b.jar" and an
	 * empty vector becomes an empty string.
	 */
	private String createSemiColonList(Vector list) {
		String strList = "";
		for (int i = 0; i < list.size(); i++) {
			if (i == 0)
				strList = (String) list.get(i);
			else
				strList = strList + ";" + (String) list.get(i);
		}
		return new String(strList);
	}

	/**
	 * Appends one snapshot per restart-sensitive control, chosen by exact class name; the five
	 * controls added in jbInit all match, so the snapshot indexes line up with
	 * m_listRequireRestart.
	 */
	void initRestartValues() {
		int cnt = m_listRequireRestart.size();

		for (int i = 0; i < cnt; i++) {
			Class cl = m_listRequireRestart.get(i).getClass();
			String strName = cl.getName();
			if (cl.getName().equals("javax.swing.JTextField")) {
				JTextField ctrl = (JTextField) m_listRequireRestart.get(i);
				m_listRequireRestartValues.add(ctrl.getText());
			} else if (cl.getName().equals("javax.swing.JCheckBox")) {
				JCheckBox ctrl = (JCheckBox) m_listRequireRestart.get(i);
				Boolean bValue = new Boolean(ctrl.isSelected());
				m_listRequireRestartValues.add(bValue);
			} else if (cl.getName().equals("javax.swing.JTable")) {
				Vector listCols = new Vector();
				// The arrays are cloned because setValueAt replaces their elements in place; the
				// clones keep the values as loaded.
				listCols.add(m_bInCacheList.clone());
				listCols.add(m_bInPathList.clone());

				m_listRequireRestartValues.add(listCols);
			}
		}
	}

	/**
	 * Returns true when no restart-sensitive control differs from its snapshot, and false at the
	 * first difference, which makes OK show the restart warning.
	 */
	boolean testRestartValues() {
		int cnt = m_listRequireRestart.size();

		for (int i = 0; i < cnt; i++) {
			Class cl = m_listRequireRestart.get(i).getClass();
			String s = cl.getName();
			if (cl.getName().equals("javax.swing.JTextField")) {
				JTextField ctrl = (JTextField) m_listRequireRestart.get(i);
				// Text is compared ignoring case, so changing only the letter case of a path, such
				// as C:\Web to c:\web, does not trigger the warning.
				if (!ctrl.getText().equalsIgnoreCase(
						(String) m_listRequireRestartValues.get(i)))
					return false;
			} else if (cl.getName().equals("javax.swing.JCheckBox")) {
				JCheckBox ctrl = (JCheckBox) m_listRequireRestart.get(i);
				Boolean bValue = (Boolean) m_listRequireRestartValues.get(i);
				// Negating the current state and comparing it to the snapshot is true exactly when
				// the two differ.
				if (!ctrl.isSelected() == bValue.booleanValue())
					return false;
			} else if (cl.getName().equals("javax.swing.JTable")) {
				Vector listCols = (Vector) m_listRequireRestartValues.get(i);
				Boolean bInCacheListOrg[] = (Boolean[]) listCols.get(0);
				// Loops over the snapshot's length, which equals the live array's length because
				// the jar list is not rebuilt while the dialog is open.
				for (int x = 0; x < bInCacheListOrg.length; x++) {
					if (bInCacheListOrg[x].booleanValue() != m_bInCacheList[x]
							.booleanValue())
						return false;
				}

				Boolean bInPathListOrg[] = (Boolean[]) listCols.get(1);
				for (int x = 0; x < bInPathListOrg.length; x++) {
					if (bInPathListOrg[x].booleanValue() != m_bInPathList[x]
							.booleanValue())
						return false;
				}

			}
		}

		return true;
	}

	boolean isJavaProgrammingChecked() {
		return jJavaCustCheckBox.isSelected();
	}

	/**
	 * Leaves m_params untouched; the Application is released only when this dialog created it.
	 */
	void jCancelBtn_actionPerformed(ActionEvent e) {
		if (bCreateAppObj)
			mApp.release();
		hide();
	}

	void updateCustCenterWithNewPrefs() {
		CustCenterFrame frame = CustCenter.getMainFrame();
		if (frame != null)
			frame.updateFrameFromPrefs();
	}

	/**
	 * Validation and required checks run before anything is saved, so a refused OK leaves the
	 * params unchanged; the restart check compares controls with the snapshot, and the dialog
	 * closes even when it warns.
	 */
	void jOKBtn_actionPerformed(ActionEvent e) {
		if (!validateControls() || !checkForRequired())
			return;
		setClarifyEnvFromControls();

		updateCustCenterWithNewPrefs();

		if (!testRestartValues()) {
			String strMsg = getResString("MSG_MUST_RESTART_TOOLS");
			JOptionPane.showMessageDialog(m_ParentFrame, strMsg, m_strDlgTitle,
					JOptionPane.WARNING_MESSAGE);
		}
		hide();
	}

	void jJavaCustCheckBox_actionPerformed(ActionEvent e) {
		setJavaPanelState();
	}

	/**
	 * Enables or disables every child of the Java panel, labels and the compile box included, to
	 * match the Java check box.
	 */
	void setJavaPanelState() {
		int nCnt = jJavaPanel.getComponentCount();
		boolean bIsChecked = isJavaProgrammingChecked();
		for (int i = 0; i < nCnt; i++) {
			Component obj = jJavaPanel.getComponent(i);
			obj.setEnabled(bIsChecked);
		}
	}

	void jJSPBrowseBtn_actionPerformed(ActionEvent e) {
		directoryChooser(jJSPRootDirText, true);
	}

	/**
	 * In directory mode the stored path is the selected folder, or the folder the chooser is
	 * showing when a file is selected. In file mode it is the chosen file's absolute path.
	 */
	void directoryChooser(JTextField textCtrl, boolean bDirOnly) {
		JFileChooser fc = new JFileChooser();
		// Directory mode also allows files so the user can browse into a folder and confirm; the
		// stored path is then resolved as the existing comment describes.
		if (bDirOnly)
			fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		else
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// The chooser opens at the path currently typed in the field.
		fc.setCurrentDirectory(new File(textCtrl.getText()));
		int returnVal = fc.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String strDirPath = new String();
			if (bDirOnly) {
				strDirPath = (fc.getSelectedFile().isDirectory() ? fc.getSelectedFile() : fc.getCurrentDirectory()).getPath();
			} else {
				strDirPath = fc.getSelectedFile().getAbsolutePath();
			}
			textCtrl.setText(strDirPath);
		}
	}

	void jJavaEditorBrowseBtn_actionPerformed(ActionEvent e) {
		directoryChooser(jJavaEditorText, false);
	}

	void jMXBrowseBtn_actionPerformed(ActionEvent e) {
		directoryChooser(jMXDirText, true);
	}

	void jToolsBrowseBtn_actionPerformed(ActionEvent e) {
		directoryChooser(jToolsDirText, true);
	}

	void jJavaSrcBrowseBtn_actionPerformed(ActionEvent e) {
		directoryChooser(jJavaSrcDirText, true);
	}

	void jCD1RootBrowseBtn_actionPerformed(ActionEvent e) {
		directoryChooser(jCD1RootText, true);
	}

	void jCD2RootBrowseBtn_actionPerformed(ActionEvent e) {
		directoryChooser(jCD2RootText, true);
	}

	/**
	 * Focuses the field and selects its whole text so the user can retype a rejected value at
	 * once.
	 */
	void selectTextControl(JTextField ctrl) {
		ctrl.requestFocus();
		ctrl.selectAll();
	}

	/**
	 * A missing key yields an empty string, so a label shows blank text instead of failing the
	 * dialog.
	 */
	static String getResString(String strKey) {
		try {
			String s = CustResourceManager.getString("Common", strKey);
			return s;
		} catch (MissingResourceException ex) {
			return "";
		}
	}

	/**
	 * A missing image yields null, which leaves the button without an icon.
	 */
	static Icon getResIcon(String strKey) {
		Icon icon = null;
		try {
			icon = CustResourceManager.getImageIcon(strKey);
			return icon;
		} catch (MissingResourceException ex) {
			return null;
		}
	}

}
