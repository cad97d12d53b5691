/*
 * A modal dialog for editing one trigger of a data-change event: its name, its relation path to
 * the focus object, its operation, the fields whose updates are logged and the fields to log. All
 * persistent state lives in a DceaTriggerConfigurator built from the event row, the trigger row
 * and the new-trigger flag. refreshData copies that state into the Swing list models. The add and
 * remove handlers write list edits straight back through addField and removeField, and flushData
 * writes the text fields and operation into the trigger row on save. Every edit marks the
 * configurator dirty. saveImpl validates, verifies and saves, then asks the parent panel to close
 * the trigger panel.
 */
package com.dalvatec.daevtadmin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Implements DceaGenericPanel so the parent can refresh it, ask whether it is dirty and save it.
 * It listens to its own text fields' key events to handle Tab and to mark edits.
 */
public class DceaTriggerConfigurationPanel extends JDialog implements
		DceaGenericPanel, KeyListener, MouseListener {

	/**
	 * Focus chain built by setupMainPanelTabOrder: trigger name, then relation path. Each
	 * element's next focusable component is the element after it.
	 */
	Vector mainPanelTabOrder = new Vector();

	Vector updatePanelTabOrder = new Vector();

	Vector logPanelTabOrder = new Vector();

	/**
	 * Set by keyPressed when Tab is pressed; keyTyped acts only while it is set and clears it
	 * after stripping tabs from the relation path.
	 */
	boolean m_LastKeyTab = false;

	// Variables declaration
	private BorderLayout borderLayout1 = new BorderLayout();

	private JLabel jLabel1 = new JLabel();

	private JPanel jPanel1 = new JPanel();

	private GridBagLayout gridBagLayout1 = new GridBagLayout();

	private JPanel jPanel2 = new JPanel();

	private JPanel jPanel3 = new JPanel();

	private GridBagLayout gridBagLayout2 = new GridBagLayout();

	private JPanel jPanel4 = new JPanel();

	private GridBagLayout gridBagLayout3 = new GridBagLayout();

	private JLabel jLabel2 = new JLabel();

	private JLabel jLabel3 = new JLabel();

	/**
	 * Swapped into jScrollPane3 in place of caseFields while "Other" is chosen;
	 * addLog_actionPerformed adds its trimmed text as a single log field.
	 */
	private JTextArea otherTextField = new JTextArea("", 7, 10);

	/**
	 * Shows trig_obj_type; jbInit makes it read-only.
	 */
	private JTextField objectType = new JTextField();

	private JTextField triggerName = new JTextField();

	private JLabel jLabel4 = new JLabel();

	/**
	 * Its current text, not the stored row value, is passed to getInverseRelation before any field
	 * is added. It is cleared and disabled when the trigger object is the focus object.
	 */
	private JTextArea relationPath = new JTextArea();

	private GridBagLayout gridBagLayout5 = new GridBagLayout();

	private JPanel jPanel7 = new JPanel();

	private JPanel updatePanel = new JPanel();

	private JPanel logPanel = new JPanel();

	private BorderLayout borderLayout3 = new BorderLayout();

	private JLabel jLabel6 = new JLabel();

	private JPanel jPanel11 = new JPanel();

	private JPanel jPanel12 = new JPanel();

	private JLabel jLabel7 = new JLabel();

	private GridBagLayout gridBagLayout8 = new GridBagLayout();

	private JScrollPane jScrollPane1 = new JScrollPane();

	/**
	 * Candidate fields for the Update Fields tab, shown in subcaseFields on the left.
	 */
	private DefaultListModel listModel1 = new DefaultListModel();

	private JList subcaseFields = new JList(listModel1);

	private JPanel jPanel8 = new JPanel();

	private JButton add = new JButton();

	private JButton remove = new JButton();

	private GridBagLayout gridBagLayout9 = new GridBagLayout();

	private JButton addAll = new JButton();

	private JPanel jPanel9 = new JPanel();

	private GridBagLayout gridBagLayout10 = new GridBagLayout();

	private JLabel jLabel8 = new JLabel();

	private JScrollPane jScrollPane2 = new JScrollPane();

	/**
	 * Chosen update fields, kept in step with the keys of the configurator's update field list.
	 */
	private DefaultListModel listModel2 = new DefaultListModel();

	private JList updateFields = new JList(listModel2);

	private JButton removeAll = new JButton();

	private JTabbedPane tabbedPane = new JTabbedPane();

	private BorderLayout borderLayout4 = new BorderLayout();

	private BorderLayout borderLayout5 = new BorderLayout();

	private JLabel jLabel9 = new JLabel();

	private JPanel jPanel13 = new JPanel();

	private GridBagLayout gridBagLayout11 = new GridBagLayout();

	private JPanel jPanel14 = new JPanel();

	private GridBagLayout gridBagLayout12 = new GridBagLayout();

	private JLabel jLabel10 = new JLabel();

	/**
	 * These strings are compared literally in addLog_actionPerformed and
	 * availableObjects_valueChanged, and "Trigger Object" is removed by value in jbInit, so
	 * changing any of them breaks those checks.
	 */
	private String[] availableObjectsItems = { "Focus Object",
			"Trigger Object", "Other" };

	private DefaultComboBoxModel aModel = new DefaultComboBoxModel(
			availableObjectsItems);

	private JComboBox availableObjects = new JComboBox(aModel);

	private JPanel jPanel15 = new JPanel();

	private JPanel leftPanel = new JPanel();

	private GridBagLayout gridBagLayout14 = new GridBagLayout();

	private JLabel jLabel11 = new JLabel();

	private JScrollPane jScrollPane3 = new JScrollPane();

	private JPanel middlePanel = new JPanel();

	private GridBagLayout gridBagLayout15 = new GridBagLayout();

	private JButton addLog = new JButton();

	private JButton removeLog = new JButton();

	private JPanel rightPanel = new JPanel();

	private GridBagLayout gridBagLayout16 = new GridBagLayout();

	private JLabel jLabel12 = new JLabel();

	private JScrollPane jScrollPane4 = new JScrollPane();

	/**
	 * Fields of the object chosen in availableObjects, shown in caseFields.
	 */
	private DefaultListModel listModel3 = new DefaultListModel();

	private JList caseFields = new JList(listModel3);

	/**
	 * Fields to log, kept in step with the keys of the configurator's log field list.
	 */
	private DefaultListModel listModel4 = new DefaultListModel();

	private JList fieldsToLog = new JList(listModel4);

	private TitledBorder titledBorder1;

	/**
	 * Operation codes as mapped in refreshData and flushData: jRadioButton1 Insert is 1, 2 Update
	 * is 2, 3 Create&Update is 3, 4 Relate To is 4, 5 Unrelate From is 5, 6 Delete is 6.
	 */
	private JRadioButton jRadioButton3 = new JRadioButton();

	private JRadioButton jRadioButton2 = new JRadioButton();

	private JRadioButton jRadioButton1 = new JRadioButton();

	private GridBagLayout gridBagLayout4 = new GridBagLayout();

	private JRadioButton jRadioButton6 = new JRadioButton();

	private JRadioButton jRadioButton5 = new JRadioButton();

	private JPanel jPanel6 = new JPanel();

	private JRadioButton jRadioButton4 = new JRadioButton();

	private TitledBorder titledBorder2;

	private JPanel jPanel5 = new JPanel();

	private BorderLayout borderLayout2 = new BorderLayout();

	private JPanel jPanel16 = new JPanel();

	private JButton cancel = new JButton();

	private JButton save = new JButton();

	private JScrollPane jScrollPane5 = new JScrollPane();

	/**
	 * Holds all six operation buttons, so at most one of them is selected at a time.
	 */
	private ButtonGroup group = new ButtonGroup();

	/**
	 * Owns the trigger row, both field lists and the dirty flag. The dialog keeps no dirty state
	 * of its own.
	 */
	protected DceaTriggerConfigurator trgConfig = null;

	/**
	 * Supplies the owner frame and error display, and its closeTriggerPanel is called after a save
	 * or a discard.
	 */
	protected DceaEventConfigurationPanel parent = null;

	/**
	 * Bold copy of jLabel1's default font, built in jbInit and reused for labels and borders;
	 * refreshData also uses it, so it must run after jbInit.
	 */
	private Font m_BoldFont = null;

	/**
	 * radiobtn_valueChanged recomputes this on a click. refreshData selects buttons with
	 * setSelected, which fires no ActionEvent, so it sets this from the loaded operation itself.
	 * saveImpl passes it to trgConfig.save.
	 */
	private boolean isUpdate = true;

	private GridLayout gridLayout1 = new GridLayout();

	private Border border1;

	private GridLayout gridLayout2 = new GridLayout();

	private Border border2;

	private Border border3;

	private Border border4;

	public DceaTriggerConfigurationPanel(DceaEventConfigurationPanel parent,
			KdaGenericRow evt, KdaGenericRow trigger, boolean newTrig) {
		// Modal, so a caller that shows this dialog blocks until it is hidden.
		super(parent.mainPanel.getFrame(), "Trigger Configuration", true);
		// Any exception while building or loading is printed and swallowed, which can leave the
		// dialog partly filled.
		try {
			// Touches only components, so it can run before trgConfig exists.
			setupMainPanelTabOrder();

			this.parent = parent;

			// Must exist before jbInit, which reads isTriggerSameAsFocus to trim the object
			// choices and lock the relation path.
			trgConfig = new DceaTriggerConfigurator(evt, trigger, newTrig);
			jbInit();

			// Runs after jbInit because it sets label fonts from m_BoldFont, which jbInit creates.
			refreshData();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the layout and registers every listener. jPanel1 stacks three rows: trigger details
	 * with the operations box, the tabbed pane, and the button bar.
	 */
	void jbInit() throws Exception {
		Font F = jLabel1.getFont();
		m_BoldFont = new Font(F.getName(), Font.BOLD, F.getSize());
		// Etched border for an operations box; jPanel6 is given titledBorder2.
		titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(148, 145, 140)), "Operations*");
		border1 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
		border2 = BorderFactory.createEmptyBorder(15, 0, 0, 0);
		border3 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
		border4 = BorderFactory.createEmptyBorder(10, 10, 0, 0);
		titledBorder1.setTitleFont(m_BoldFont);
		titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(148, 145, 140)), "Operations*");
		titledBorder2.setTitleFont(m_BoldFont);
		jLabel1.setText("Trigger Details");
		jLabel1.setFont(m_BoldFont);
		jLabel1.setBorder(border4);
		getContentPane().setLayout(borderLayout1);
		jPanel1.setLayout(gridBagLayout1);
		jPanel2.setLayout(gridBagLayout2);
		jPanel4.setLayout(gridBagLayout3);
		jLabel2.setText("Object Type");
		jLabel2.setFont(m_BoldFont);
		jLabel3.setText("Trigger Name:*");
		jLabel3.setFont(m_BoldFont);
		jLabel4.setText("Relation Path to Focus object:*");
		jLabel4.setFont(m_BoldFont);
		relationPath.setLineWrap(true);
		relationPath.setRows(7);
		relationPath.setWrapStyleWord(true);
		jPanel3.setLayout(gridBagLayout5);
		jPanel7.setLayout(borderLayout4);
		updatePanel.setLayout(borderLayout3);
		jLabel6.setBorder(border2);
		jLabel6
				.setText("Please select the fields on which the updates need to be logged "
						+ "(By default, all fields are included in the update fields list)");
		jPanel11.setLayout(gridLayout1);
		jPanel12.setLayout(gridBagLayout8);
		add.setText("Add >");
		add.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				add_actionPerformed(e);
			}
		});
		remove.setText("< Remove");
		remove.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				remove_actionPerformed(e);
			}
		});
		jPanel8.setLayout(gridBagLayout9);
		addAll.setText("Add All >>");
		addAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addAll_actionPerformed(e);
			}
		});
		jPanel9.setLayout(gridBagLayout10);
		jLabel8.setText("Update Fields");
		jLabel8.setFont(m_BoldFont);
		removeAll.setText("<< Remove All");
		removeAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeAll_actionPerformed(e);
			}
		});
		logPanel.setLayout(borderLayout5);
		jLabel9.setBorder(border2);
		jLabel9.setText("Please select the object whose fields need to be logged");
		jPanel13.setLayout(gridBagLayout11);
		jPanel14.setLayout(gridBagLayout12);
		jLabel10.setText("Available Objects");
		jLabel10.setFont(m_BoldFont);
		jPanel15.setLayout(gridLayout2);
		leftPanel.setLayout(gridBagLayout14);
		jLabel11.setText("Focus Object");
		middlePanel.setLayout(gridBagLayout15);
		addLog.setText("Add >>");
		addLog.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addLog_actionPerformed(e);
			}
		});
		removeLog.setText("<< Remove");
		removeLog.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeLog_actionPerformed(e);
			}
		});
		rightPanel.setLayout(gridBagLayout16);
		jLabel12.setText("Fields to Log");
		jLabel12.setFont(m_BoldFont);
		jRadioButton3.setText("Create&Update");
		jRadioButton2.setText("Update");
		jRadioButton1.setText("Insert");
		jRadioButton6.setText("Delete");
		jRadioButton5.setText("Unrelate From");
		jPanel6.setLayout(gridBagLayout4);
		jRadioButton4.setText("Relate To");
		jPanel6.setBorder(titledBorder2);
		jPanel5.setLayout(borderLayout2);
		cancel.setText("Cancel");
		cancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel_actionPerformed(e);
			}
		});
		save.setText("Ok");
		save.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save_actionPerformed(e);
			}
		});

		objectType.setEditable(false);
		tabbedPane.setBorder(BorderFactory.createLineBorder(Color.black));
		jPanel11.setBorder(border1);
		jPanel13.setBorder(border1);
		// Fixed preferred size so the combo box keeps its width regardless of the selected item's
		// text.
		availableObjects.setPreferredSize(new Dimension(150, 21));
		jPanel1.setBorder(border3);
		getContentPane().add(jLabel1, java.awt.BorderLayout.NORTH);
		getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);
		// In jPanel1, the tabbed pane in row 1 has weighty 0.9, so it takes most of any extra
		// height.
		jPanel1.add(jPanel3, new GridBagConstraints(0, 0, 1, 1, 0.1, 0.1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel2.add(jPanel4, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel4.add(jLabel3, new GridBagConstraints(1, 0, 1, 1, 0.1, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel4.add(objectType, new GridBagConstraints(0, 1, 1, 1, 0.1, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(3, 0, 0, 10), 0, 0));
		jPanel4.add(jLabel2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel4.add(triggerName, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(3, 0, 0, 0), 0, 0));
		jPanel2.add(jLabel4, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		// jScrollPane5 wraps relationPath (added below), letting the seven-row wrapped text area
		// scroll.
		jPanel2.add(jScrollPane5, new GridBagConstraints(0, 2, 1, 1, 0.01,
				0.01, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(3, 0, 0, 0), 0, 0));
		jPanel1.add(tabbedPane, new GridBagConstraints(0, 1, 1, 1, 0.1, 0.9,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(10, 0, 10, 0), 0, 0));
		// Tab index 0 is Update Fields and 1 is Log Fields; radiobtn_valueChanged and refreshData
		// enable and select tabs by these indexes.
		tabbedPane.add("Update Fields", updatePanel);
		tabbedPane.add("Log Fields", logPanel);
		logPanel.add(jLabel9, java.awt.BorderLayout.NORTH);
		logPanel.add(jPanel13, java.awt.BorderLayout.CENTER);
		jPanel13.add(jPanel14, new GridBagConstraints(0, 0, 1, 1, 0.1, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel14.add(jLabel10, new GridBagConstraints(0, 0, 1, 1, 0.1, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel14.add(availableObjects, new GridBagConstraints(0, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(3, 0, 0, 0), 0, 0));
		jPanel13.add(jPanel15, new GridBagConstraints(0, 1, 1, 1, 0.1, 0.1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		// gridLayout2 is a no-argument GridLayout, so leftPanel, middlePanel and rightPanel sit in
		// one row of equal-width columns. jPanel11 uses the same layout for its three parts.
		jPanel15.add(leftPanel, null);
		updatePanel.add(jLabel6, java.awt.BorderLayout.NORTH);
		updatePanel.add(jPanel11, java.awt.BorderLayout.CENTER);
		jPanel11.add(jPanel12, null);
		jPanel12.add(jLabel7, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5), 0, 0));
		jPanel3.add(jPanel7, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						0, 20, 0, 0), 0, 0));
		jPanel7.add(jPanel6, java.awt.BorderLayout.CENTER);
		// Column 0 holds Insert, Update and Create&Update; column 1 holds Relate To, Unrelate From
		// and Delete.
		jPanel6.add(jRadioButton1, new GridBagConstraints(0, 0, 1, 1, 0.1,
				0.1, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0), 0, 0));
		jPanel6.add(jRadioButton2, new GridBagConstraints(0, 1, 1, 1, 0.1,
				0.1, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0), 0, 0));
		jPanel6.add(jRadioButton3, new GridBagConstraints(0, 2, 1, 1, 0.1,
				0.1, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0), 0, 0));
		jPanel6.add(jRadioButton4, new GridBagConstraints(1, 0, 1, 1, 0.1,
				0.1, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel6.add(jRadioButton5, new GridBagConstraints(1, 1, 1, 1, 0.1,
				0.1, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel6.add(jRadioButton6, new GridBagConstraints(1, 2, 1, 1, 0.1,
				0.1, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel3.add(jPanel2, new GridBagConstraints(0, 0, 1, 1, 0.1, 0.1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel12.add(jScrollPane1, new GridBagConstraints(0, 1, 1, 1, 0.1, 0.1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						3, 0, 0, 0), 0, 0));
		jPanel11.add(jPanel8, null);
		// Buttons are added out of order, but gridy places them top to bottom as Add, Remove, Add
		// All, Remove All.
		jPanel8
				.add(add, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 5, 0), 0, 0));
		jPanel8.add(addAll, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 0), 0, 0));
		jPanel8.add(removeAll, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 0, 0), 0, 0));
		jPanel8.add(remove, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 25, 0), 0, 0));
		jPanel11.add(jPanel9, null);
		jPanel9.add(jLabel8, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel9.add(jScrollPane2, new GridBagConstraints(0, 1, 1, 1, 0.1, 0.1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						3, 0, 0, 0), 0, 0));
		jScrollPane2.getViewport().add(updateFields, null);
		jScrollPane1.getViewport().add(subcaseFields, null);
		leftPanel.add(jLabel11, new GridBagConstraints(0, 0, 1, 1, 0.1, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		leftPanel.add(jScrollPane3, new GridBagConstraints(0, 1, 1, 1, 0.1,
				0.1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(3, 0, 0, 0), 0, 0));
		jPanel15.add(middlePanel, null);
		middlePanel.add(addLog, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						0, 0, 30, 0), 0, 0));
		middlePanel.add(removeLog, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel15.add(rightPanel, null);
		rightPanel.add(jLabel12, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		rightPanel.add(jScrollPane4, new GridBagConstraints(0, 1, 1, 1, 0.1,
				0.1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(3, 0, 0, 0), 0, 0));
		jPanel1.add(jPanel5, new GridBagConstraints(0, 2, 1, 1, 0.1, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel5.add(jPanel16, java.awt.BorderLayout.EAST);
		jPanel16.add(save, null);
		jPanel16.add(cancel, null);

		JPanel reqTextP = new JPanel();
		reqTextP.add(new JLabel("* indicates required fields"));

		jPanel5.add(reqTextP, BorderLayout.WEST);
		jScrollPane4.getViewport().add(fieldsToLog, null);
		jScrollPane3.getViewport().add(caseFields, null);
		jScrollPane5.getViewport().add(relationPath, null);
		group.add(jRadioButton1);
		group.add(jRadioButton2);
		group.add(jRadioButton3);
		group.add(jRadioButton4);
		group.add(jRadioButton5);
		group.add(jRadioButton6);

		// A trigger on the focus object itself needs no relation path. The inverse-relation checks
		// in the handlers are skipped in this case.
		if (trgConfig.isTriggerSameAsFocus()) {
			aModel.removeElement("Trigger Object");
			relationPath.setEditable(false);
			relationPath.setEnabled(false);
			relationPath.setText("");
		}

		// Fires on each selection change and rebuilds both object lists for the chosen object.
		availableObjects.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				availableObjects_valueChanged(e);
			}
		});

		// All six buttons share one handler, which reads the selection state of the buttons rather
		// than the event source.
		jRadioButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				radiobtn_valueChanged(e);
			}
		});
		jRadioButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				radiobtn_valueChanged(e);
			}
		});
		jRadioButton3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				radiobtn_valueChanged(e);
			}
		});
		jRadioButton4.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				radiobtn_valueChanged(e);
			}
		});
		jRadioButton5.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				radiobtn_valueChanged(e);
			}
		});
		jRadioButton6.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				radiobtn_valueChanged(e);
			}
		});
	}

	/**
	 * Read-only mode: Cancel, the object selector and the lists stay usable, so the dialog can
	 * still be browsed and closed.
	 */
	public void disableEditing() {
		add.setEnabled(false);
		save.setEnabled(false);
		remove.setEnabled(false);
		relationPath.setEditable(false);
		triggerName.setEnabled(false);
		addAll.setEnabled(false);
		removeAll.setEnabled(false);
		jRadioButton1.setEnabled(false);
		jRadioButton2.setEnabled(false);
		jRadioButton3.setEnabled(false);
		jRadioButton4.setEnabled(false);
		jRadioButton5.setEnabled(false);
		jRadioButton6.setEnabled(false);
		addLog.setEnabled(false);
		removeLog.setEnabled(false);
	}

	// Event handlers

	void add_actionPerformed(ActionEvent e) {
		// JList.getSelectedValues returns an empty array when nothing is selected, so the length
		// test is what skips the no-selection case.
		Object[] objs = subcaseFields.getSelectedValues();

		if (objs != null && objs.length > 0) {

			String obj = null;
			// Marked dirty before validation, so a rejected relation path still counts as a
			// change.
			setIsDirty(true);

			// Derives the inverse relation from trig_obj_type and the path text currently in the
			// field. It is null when the trigger is the focus object.
			String inv = (!trgConfig.isTriggerSameAsFocus()) ? trgConfig
					.getInverseRelation(trgConfig.getTrgRow().getStringValue(
							"trig_obj_type"), this.relationPath.getText())
					: null;
			// Non-zero only when the objects differ and no inverse relation was found. For
			// example, a blank path on a different object gives the invalid-path code.
			int retCode = (!trgConfig.isTriggerSameAsFocus())
					&& (inv == null || inv.length() <= 0) ? DceaConstants.EVTCFG_ERR_INVALID_RELATION_PATH : 0;

			if (retCode != 0) {
				JOptionPane.showMessageDialog(this,
						"Relation path is invalid or empty", "Error",
						JOptionPane.ERROR_MESSAGE);
				;
				return;
			}

			// Stops at the first field addField rejects; fields added before it stay in both the
			// configurator and listModel2.
			for (int i = 0; i < objs.length; i++) {
				obj = (String) objs[i];
				if (!trgConfig.addField(obj, true)) {
					JOptionPane.showMessageDialog(this, DceaEventConfigurator
							.getErrorString(" " + obj + " ", DceaConstants.EVTCFG_ERR_INVALID_RELATION_PATH), "Error",
							JOptionPane.ERROR_MESSAGE);
					;
					break;
				} else if (!listModel2.contains(obj)) {
					listModel2.addElement(obj);
				}
			}

		}
	}

	/**
	 * Removes each selected field from the configurator's update list, then from the displayed
	 * list.
	 */
	void remove_actionPerformed(ActionEvent e) {
		Object[] objs = updateFields.getSelectedValues();

		if (objs == null)
			return;

		String obj = null;
		setIsDirty(true);

		for (int i = 0; i < objs.length; i++) {
			obj = (String) objs[i];
			trgConfig.removeField(obj, true);
			listModel2.removeElement(obj);
		}

	}

	/**
	 * Adds every candidate in listModel1, checking the relation path first as add_actionPerformed
	 * does.
	 */
	void addAll_actionPerformed(ActionEvent e) {
		Enumeration enumr = listModel1.elements();

		String name = null;

		String inv = (!trgConfig.isTriggerSameAsFocus()) ? trgConfig
				.getInverseRelation(trgConfig.getTrgRow().getStringValue(
						"trig_obj_type"), this.relationPath.getText()) : null;
		int retCode = (!trgConfig.isTriggerSameAsFocus())
				&& (inv == null || inv.length() <= 0) ? DceaConstants.EVTCFG_ERR_INVALID_RELATION_PATH : 0;
		setIsDirty(true);
		// The retCode guard skips the loop entirely on an invalid path; the error is then shown
		// after the loop.
		while (retCode == 0 && enumr.hasMoreElements()) {
			name = (String) enumr.nextElement();
			if (!trgConfig.addField(name, true)) {
				JOptionPane.showMessageDialog(this, DceaEventConfigurator
						.getErrorString(" " + name + " ", DceaConstants.EVTCFG_ERR_INVALID_RELATION_PATH), "Error",
						JOptionPane.ERROR_MESSAGE);
				;
				break;
			} else if (!listModel2.contains(name))
				listModel2.addElement(name);
		}
		if (retCode != 0)
			JOptionPane.showMessageDialog(this, DceaEventConfigurator
					.getErrorString(" " + inv + " ", retCode), "Error",
					JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Clears listModel2 once after the loop, so the enumeration walks an unchanged model while
	 * each field is removed from the configurator.
	 */
	void removeAll_actionPerformed(ActionEvent e) {
		Enumeration enumr = listModel2.elements();

		String name = null;
		setIsDirty(true);
		while (enumr.hasMoreElements()) {
			name = (String) enumr.nextElement();

			trgConfig.removeField(name, true);
		}
		listModel2.removeAllElements();
	}

	/**
	 * The false flag to addField targets the log field list, as the containsKey checks on
	 * getLogFieldList show.
	 */
	void addLog_actionPerformed(ActionEvent e) {
		Object[] objs = caseFields.getSelectedValues();
		String obj = null;
		String sel = (String) availableObjects.getSelectedItem();

		// "Other" ignores the caseFields selection: the one-element array makes the loop run
		// exactly once, using the typed text instead.
		if (sel.compareTo("Other") == 0)
			objs = new String[] { "" };

		if (objs != null && objs.length > 0) {
			setIsDirty(true);

			String inv = (!trgConfig.isTriggerSameAsFocus()) ? trgConfig
					.getInverseRelation(trgConfig.getTrgRow().getStringValue(
							"trig_obj_type"), this.relationPath.getText())
					: null;
			int retCode = (!trgConfig.isTriggerSameAsFocus())
					&& (inv == null || inv.length() <= 0) ? DceaConstants.EVTCFG_ERR_INVALID_RELATION_PATH : 0;

			if (retCode != 0) {
				JOptionPane.showMessageDialog(this, DceaEventConfigurator
						.getErrorString("", retCode), "Error",
						JOptionPane.ERROR_MESSAGE);
				;
				return;
			}

			for (int i = 0; i < objs.length; i++) {
				obj = (String) objs[i];

				// Any selection other than the two fixed names, which here means "Other", logs the
				// trimmed text typed into otherTextField.
				if (sel.compareTo("Focus Object") != 0
						&& sel.compareTo("Trigger Object") != 0) {
					sel = otherTextField.getText();
					if (sel == null)
						return;
					sel = sel.trim();
					// A name already in the log list is skipped silently, with no message.
					if (!trgConfig.getLogFieldList().containsKey(sel)) {
						if (!trgConfig.addField(sel, false)) {
							JOptionPane.showMessageDialog(this,
									DceaEventConfigurator.getErrorString(" "
											+ sel + " ", DceaConstants.EVTCFG_ERR_INVALID_RELATION_PATH), "Error",
									JOptionPane.ERROR_MESSAGE);
							;
							return;
						} else {
							listModel4.addElement(sel);
							// The typed text is cleared only after a successful add, so a rejected
							// name stays in the field for correction.
							otherTextField.setText("");
						}
					}
				} else {
					if (!trgConfig.getLogFieldList().containsKey(obj))
						if (!trgConfig.addField(obj, false)) {
							JOptionPane.showMessageDialog(
									this,
									DceaEventConfigurator.getErrorString(" "
											+ obj + " ", DceaConstants.EVTCFG_ERR_INVALID_RELATION_PATH), "Error",
									JOptionPane.ERROR_MESSAGE);
							;
							return;
						} else
							listModel4.addElement(obj);
				}
			}
		}
	}

	/**
	 * Removes each selected field from the configurator's log list and from the displayed list.
	 */
	void removeLog_actionPerformed(ActionEvent e) {
		Object[] objs = fieldsToLog.getSelectedValues();
		String obj = null;

		if (objs != null && objs.length > 0) {
			setIsDirty(true);
			String sel = (String) availableObjects.getSelectedItem();

			for (int i = 0; i < objs.length; i++) {
				obj = (String) objs[i];
				trgConfig.removeField(obj, false);
				listModel4.removeElement(obj);
			}

		}
	}

	/**
	 * Hides the dialog only when saveImpl succeeds. An exception leaves it open and is reported
	 * through the frame with the trigger row's table and row.
	 */
	void save_actionPerformed(ActionEvent e) {
		try {
			if (true == saveImpl())
				setVisible(false);
		} catch (Exception ex) {
			ex.printStackTrace();
			parent.mainPanel.getFrame().showKdaErrorMessage(ex,
					trgConfig.getTrgRow().getTable(), trgConfig.getTrgRow());
		}

	}

	/**
	 * Reloads caseFields with the fields of the chosen object, or swaps in the free-text area for
	 * "Other", and redisplays the log list.
	 */
	void availableObjects_valueChanged(ActionEvent evt) {
		boolean isOther = false;
		boolean isFocus = false;

		String s = (String) availableObjects.getSelectedItem();
		Vector v = null;

		String inv = (!trgConfig.isTriggerSameAsFocus()) ? trgConfig
				.getInverseRelation(trgConfig.getTrgRow().getStringValue(
						"trig_obj_type"), this.relationPath.getText()) : null;

		// Stores the edited path, with tabs replaced, in the row's relation_path before the lists
		// are built, so the Trigger Object branch reads the current path.
		trgConfig.getTrgRow().setValue("relation_path",
				DataChangeEventAdmin.replaceTab(this.relationPath.getText()));
		Hashtable h = trgConfig.getLogFieldList();
		String startStr = null;
		if (s.compareTo("Focus Object") == 0) {
			v = trgConfig.getFocusObjectFieldList(false);
			jLabel11.setText(trgConfig.getEventHdr().getStringValue(
					"focus_obj_type")
					+ " (Focus Object)");
			isFocus = true;
		} else if (s.compareTo("Trigger Object") == 0) {
			jLabel11.setText(trgConfig.getTrgRow().getStringValue(
					"trig_obj_type")
					+ " (Trigger Object)");
			v = trgConfig.getTriggerObjectFieldList(false);
			startStr = (!trgConfig.isTriggerSameAsFocus()) ? trgConfig
					.getInverseRelation(trgConfig.getTrgRow().getStringValue(
							"trig_obj_type"), trgConfig.getTrgRow()
							.getStringValue("relation_path")) : null;
		} else if (s.compareTo("Other") == 0) {
			jLabel11.setText("Other Object");
			isOther = true;
		}
		// An invalid path shows an error only for "Other" and "Trigger Object", and the lists are
		// still rebuilt afterwards.
		if ((!trgConfig.isTriggerSameAsFocus())
				&& (inv == null || inv.length() <= 0)
				&& (s.compareTo("Other") == 0 || s
						.compareTo("Trigger Object") == 0))
			JOptionPane.showMessageDialog(this, DceaEventConfigurator
					.getErrorString(" " + inv + " ", DceaConstants.EVTCFG_ERR_INVALID_RELATION_PATH), "Error",
					JOptionPane.ERROR_MESSAGE);

		int i = 0;

		String name = null;

		// Puts caseFields back in the scroll pane in case "Other" had replaced it with the text
		// area.
		if (!isOther) {
			jScrollPane3.getViewport().remove(otherTextField);
			jScrollPane3.getViewport().add(caseFields, null);
			listModel3.removeAllElements();
			for (i = 0; v != null && i < v.size(); i++)
				listModel3.add(i, v.elementAt(i));
		}
		// Rebuilt from the Hashtable keys, so the displayed order follows the hash order, not the
		// order in which fields were added.
		Enumeration e = h.keys();
		i = 0;
		listModel4.removeAllElements();
		while (e.hasMoreElements()) {
			name = (String) e.nextElement();
			listModel4.add(i, name);
			i++;
		}
		// The text area is swapped in last, after the log list is rebuilt; listModel3 keeps its
		// previous contents while hidden.
		if (isOther) {
			jScrollPane3.getViewport().remove(caseFields);
			jScrollPane3.getViewport().add(otherTextField, null);
		}
	}

	/**
	 * When nothing is dirty, the answer defaults to NO_OPTION, so the dialog discards and closes
	 * without prompting.
	 */
	void cancel_actionPerformed(ActionEvent e) {
		int answer = (trgConfig.getIsDirty()) ? JOptionPane.showConfirmDialog(
				this, "Do you want to save Changes?")
				: JOptionPane.NO_OPTION;
		// showConfirmDialog can also return CLOSED_OPTION. Closing the prompt keeps the changes
		// like Cancel.
		if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION)
			return;
		else if (answer == JOptionPane.YES_OPTION) {
			save_actionPerformed(e);
			// Stay open while the changes could not be saved
			setVisible(trgConfig.getIsDirty());
		} else {
			// Discard path: reverts the configurator, closes the parent's trigger panel and
			// deletes a trigger row that was never saved, so a new trigger does not linger.
			trgConfig.cancel();
			parent.closeTriggerPanel();
			if (trgConfig.getTrgRow().isNew())
				DataChangeEventAdmin.configuration.getKdaAccess().deleteRow(
						trgConfig.getTrgRow());
			setVisible(false);
		}

	}

	/**
	 * Only Update and Create&Update use the update field list. Any other operation disables the
	 * Update Fields tab and switches to Log Fields.
	 */
	void radiobtn_valueChanged(ActionEvent e) {
		isUpdate = (jRadioButton2.isSelected() || jRadioButton3.isSelected());
		if (isUpdate) {
			tabbedPane.setEnabledAt(0, true);
			tabbedPane.setSelectedIndex(0);
		} else {
			tabbedPane.setEnabledAt(0, false);
			tabbedPane.setSelectedIndex(1);
		}
		setIsDirty(true);
	}

	/**
	 * Loads the trigger row's name, path and operation, both field lists and the focus object's
	 * fields into the components.
	 */
	void refreshData() {
		KdaGenericRow r = trgConfig.getTrgRow();
		objectType.setText(r.getStringValue("trig_obj_type"));
		triggerName.setText(r.getStringValue("trig_name"));
		relationPath.setText(r.getStringValue("relation_path"));

		// A non-numeric operation value throws NumberFormatException, which the constructor
		// catches and prints.
		int otype = Integer.parseInt(r.getStringValue("operation"));

		boolean updateOK = false;
		switch (otype) {
		case 1:
			jRadioButton1.setSelected(true);
			break;
		case 2:
			updateOK = true;
			jRadioButton2.setSelected(true);
			break;
		case 4:
			jRadioButton4.setSelected(true);
			break;
		case 5:
			jRadioButton5.setSelected(true);
			break;
		case 6:
			jRadioButton6.setSelected(true);
			break;
		// Code 3 and any unknown code select Create&Update. For example, operation "3" or "0" both
		// select jRadioButton3 and set updateOK.
		default:
			updateOK = true;
			jRadioButton3.setSelected(true);
			break;
		}
		isUpdate = updateOK;

		jLabel7.setText(r.getStringValue("trig_obj_type")
				+ " (Trigger Object)");
		jLabel7.setFont(m_BoldFont);

		Vector v = null;
		Hashtable h = null;
		int i = 0;
		v = trgConfig.getTriggerObjectFieldList(true);
		// For an existing trigger, listModel1 is filled from the trigger object's fields here.
		// Every trigger uses the same field list v.
		if (this.trgConfig.getIsNewTrg()) {
			// a new trigger starts with all trigger object fields as update fields
			for (i = 0; i < v.size(); i++)
				trgConfig.addField((String) v.elementAt(i), true);

		} else {
			// The loop below also appends each update field to listModel1, so for a new trigger
			// the candidate list ends up holding exactly the fields just added.
			listModel1.removeAllElements();
			for (i = 0; v != null && i < v.size(); i++)
				listModel1.addElement(v.elementAt(i));
		}
		h = trgConfig.getUpdateFieldList();
		listModel2.removeAllElements();
		Enumeration e = h.keys();
		i = 0;
		while (e.hasMoreElements()) {
			Object elem = e.nextElement();
			listModel2.add(i, elem);
			listModel1.addElement(elem);
			i++;
		}
		jLabel11.setText(trgConfig.getEventHdr().getStringValue(
				"focus_obj_type")
				+ " (Focus Object)");
		jLabel11.setFont(m_BoldFont);
		v = trgConfig.getFocusObjectFieldList(false);
		listModel3.removeAllElements();
		for (i = 0; v != null && i < v.size(); i++)
			listModel3.add(i, v.elementAt(i));
		// Preselects the first focus field, so Add >> has a default selection.
		caseFields.setSelectedIndex(0);

		h = trgConfig.getLogFieldList();
		listModel4.removeAllElements();
		e = h.keys();
		i = 0;
		String nameStr = null;
		while (e.hasMoreElements()) {
			nameStr = (String) e.nextElement();
			listModel4.add(i, nameStr);
			i++;
		}

		// Repeats the tab logic of radiobtn_valueChanged, because setSelected above fires no
		// ActionEvent.
		if (!updateOK) {
			tabbedPane.setEnabledAt(0, false);
			tabbedPane.setSelectedIndex(1);
		}
	}

	/**
	 * Checks run in order, and the first failure shows a message and returns false before anything
	 * is written. For example, "my trig" passes the empty check and fails the space check.
	 */
	boolean flushData() {
		// Validate Data
		String strTrigName = triggerName.getText().trim();
		if (strTrigName.length() == 0) {
			JOptionPane.showMessageDialog(this,
					"Missing required parameters: Trigger Name", "Error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Only the space character is rejected here; other whitespace passes this check.
		if (strTrigName.indexOf(" ") >= 0) {
			JOptionPane.showMessageDialog(this,
					"Trigger name cannot contain white space.", "Error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		if (strTrigName.length() > DceaConstants.EVTCFG_TRG_NAME_LEN) {
			JOptionPane.showMessageDialog(this, "Trigger name "
					+ DceaEventConfigurator.getErrorString("", DceaConstants.EVTCFG_ERR_EXCEED_MAX_LEN32), "Error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// The row's own objid is excluded, so an existing trigger keeps its own name without a
		// clash.
		if (trgConfig.getTrgRow().getTable().exists("trig_name", strTrigName,
				trgConfig.getTrgRow().getObjid())) {
			JOptionPane.showMessageDialog(this, strTrigName
					+ " already exists.  Please use a different name.", "Error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		String strRelPath = this.relationPath.getText().trim();
		if (strRelPath.length() > DceaConstants.EVTCFG_TRG_REL_PATH_LEN) {
			JOptionPane.showMessageDialog(this,
					"Relation path to focus object field length must be at most  255",
					"Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Reads the selection back into an operation code. Create&Update, or no selection at all,
		// gives 3.
		int sType = -1;
		if (jRadioButton2.isSelected())
			sType = 2;
		else if (jRadioButton1.isSelected())
			sType = 1;
		else if (jRadioButton6.isSelected())
			sType = 6;
		else if (jRadioButton5.isSelected())
			sType = 5;
		else if (jRadioButton4.isSelected())
			sType = 4;
		else
			sType = 3;

		// The row is written only after all checks pass, so a failed validation leaves it
		// untouched.
		KdaGenericRow t = trgConfig.getTrgRow();
		t.setValue("operation", new Integer(sType));
		t.setValue("trig_name", strTrigName);
		t.setValue("relation_path", strRelPath);

		return true;
	}

	// implementation of DceaGenericPanel interface

	public void refresh() {
		// Reloads from the configurator, then clears the dirty flag so the loaded values do not
		// count as edits.
		this.refreshData();
		parent.mainPanel.getFrame().setTitle("Trigger Configuration");
		this.setIsDirty(false);
	}

	public boolean isDirty() {
		return trgConfig.getIsDirty();
	}

	public boolean save() {
		return saveImpl();
	}

	/**
	 * Registers this dialog as the key listener on both text fields and links the focus chain.
	 * Cancel points back to the trigger name, closing the cycle.
	 */
	private void setupMainPanelTabOrder() {
		mainPanelTabOrder.removeAllElements();
		mainPanelTabOrder.addElement(triggerName);
		triggerName.addKeyListener(this);
		mainPanelTabOrder.addElement(relationPath);
		relationPath.addKeyListener(this);
		relationPath.addMouseListener(this);

		JComponent c = null;

		// Links each element to the one after it; with two elements, this is the single link from
		// triggerName to relationPath.
		for (int i = 0; i < mainPanelTabOrder.size() - 1; i++) {
			c = (JComponent) mainPanelTabOrder.elementAt(i + 1);
			((JComponent) mainPanelTabOrder.elementAt(i))
					.setNextFocusableComponent(c);
		}
		this.cancel.setNextFocusableComponent(triggerName);
		((JComponent) mainPanelTabOrder.elementAt(0)).requestFocus();
	}

	// KeyListener implementation
	public void keyReleased(KeyEvent e) {
	}

	/**
	 * A Tab in the relation path moves focus to Insert. Any other key, including arrows, marks the
	 * trigger dirty.
	 */
	public void keyPressed(KeyEvent e) {
		if (e.getKeyChar() == '\t') {
			m_LastKeyTab = true;

			if (e.getSource().equals(relationPath)) {
				this.jRadioButton1.requestFocus();
			}

		} else {
			setIsDirty(true);
		}
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * Runs after a Tab press, replacing tabs in the relation path through replaceTab before
	 * clearing the flag.
	 */
	public void keyTyped(KeyEvent e) {
		if (!m_LastKeyTab)
			return;

		if (e.getKeyChar() == '\t') {
			relationPath.setText(DataChangeEventAdmin.replaceTab(relationPath
					.getText()));
			m_LastKeyTab = false;
		}
	}

	public DceaTriggerConfigurator getConfigurator() {
		return this.trgConfig;
	}

	/**
	 * Delegates to the configurator, so isDirty, the cancel prompt and saveImpl all see one flag.
	 */
	public void setIsDirty(boolean flag) {
		trgConfig.setIsDirty(flag);
	}

	/** The method actually save the data */
	protected boolean saveImpl() {
		boolean result = false;
		// nothing to persist unless the trigger changed or is new
		if (isDirty() || trgConfig.getTrgRow().isNew()) {
			// One-element array passed to verify as an out parameter; it is not read here.
			String[] ef = new String[1];
			if (!flushData())
				return false;

			// verify returns 0 when the configuration is valid. Any other code is shown as an
			// error, the method returns false, and the dialog stays open.
			int resultCode = trgConfig.verify(ef);
			if (resultCode == 0) {
				// Passes isUpdate, which is true only for Update or Create&Update, as set by the
				// radio handler or refreshData.
				trgConfig.save(isUpdate);
				result = true;
			} else {
				JOptionPane.showMessageDialog(this, DceaEventConfigurator
						.getErrorString("", resultCode)
						+ "", "Error", JOptionPane.ERROR_MESSAGE);
			}
		} else {
			// An unchanged existing trigger counts as saved without writing anything.
			KdaGenericRow t = trgConfig.getTrgRow();
			if (t.isNew())
				t.deleteRow();

			result = true;
		}
		// Closes the parent's trigger panel only on success; save_actionPerformed then hides the
		// dialog.
		if (result)
			parent.closeTriggerPanel();

		return result;
	}

}
