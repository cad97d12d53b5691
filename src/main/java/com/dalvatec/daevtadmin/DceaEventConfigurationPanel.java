/*
 * Swing editor for one data-change event: its header fields, the publishers that carry it and its
 * triggers, with Save and Cancel. The panel keeps no event data of its own and reads and writes
 * everything through a DceaEventConfigurator held in evtConfig, which also holds the dirty flag
 * that key presses, check box clicks and list changes set. Trigger editing happens in a separate
 * DceaTriggerConfigurationPanel held in trigConfP, and isDirty, save and refresh pass through to
 * it while it is open. The two-argument constructor must set mainPanel before initialize builds
 * the configurator and layout, and refresh or refreshData then fills the controls. Saving runs
 * saveImpl: duplicate name check, flushData into the header row, evtConfig.verify, evtConfig.save,
 * then refreshData.
 */
package com.dalvatec.daevtadmin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class DceaEventConfigurationPanel extends JPanel implements DceaGenericPanel, KeyListener, MouseListener
{
	/**
	 * Components in Tab order, filled by setupTabOrder; each entry's next focus is the entry after
	 * it, and the last one wraps back to the name field.
	 */
	Vector tabOrderList = new Vector();

	/**
	 * Event row passed to the two-argument constructor; saveImpl uses its table and objid for the
	 * duplicate name check.
	 */
	KdaGenericRow m_myRow = null;
	/**
	 * Scroll pane that jbInit puts this panel into, with an etched border.
	 */
	JScrollPane jScrollPane1Main = new JScrollPane();
	/**
	 * Set by keyPressed when Tab is pressed and cleared by keyTyped once the description text has
	 * been passed through replaceTab.
	 */
	boolean m_LastKeyTab = false;

	/**
	 * Headers of the six visible trigger columns; the trigger row arrays also carry a seventh
	 * element, the trigger's KdaGenericRow at index 6.
	 */
	final static String[] tableColumnNames = {	"Trigger Name",
												"Object Type",
												"Relation path to Focus Object",
												"Operation",
												"Update List",
												"Field to Log"
											 };
    private final static int ROWS_IN_DESCRIPTION = 5;
    private final static int GAP_IN_MIDDLE = 10;
    /**
     * Text widths in columns as passed to setColumns, and the description height in rows above.
     */
    private final static int LEFT_FLD_COLUMNS= 40;
    private final static int MIDDLE_FLD_COLUMNS= 30;
    private final static int RIGHT_FLD_COLUMNS= 40;

    /**
     * Top inset in pixels between the top panel and the Triggers box.
     */
    private final static int GAP_BEFORE_TRIGGERS = 20;

	JLabel jAvailablePubsLabel = new JLabel("Available Publishers");
	JLabel jDescriptionLabel = new JLabel("Description");
	JLabel jEventOptionLabel = new JLabel("Event Option");
	JLabel jEvtDtlLabel = new JLabel("Event Details");
	JLabel jFocusObjectLabel = new JLabel("Focus Object");
	JLabel jOwnerLabel = new JLabel("Owner");
	JLabel jNameLabel = new JLabel("Name *");
	JLabel jRequiredFieldLabel = new JLabel("* indicates required fields");
	JLabel jTimeBombLabel = new JLabel("Timebomb Title");

	JButton add = new JButton("Add");
	JButton cancel = new JButton("Cancel");
	JButton deleteTrigger = new JButton("Delete");
	JButton editTrigger = new JButton("Edit");
	JButton remove = new JButton("Remove");
	JButton save = new JButton("Save");
	JButton addTrigger = new JButton("Add");

	JPanel jAvailablePublisherPanel = new JPanel();
	JPanel jEventOptionPanel = new JPanel();
	JPanel jTimeBombPanel = new JPanel();
	JPanel jEditButtonPanel = new JPanel();
	JPanel jSaveCancelPanel = new JPanel();
	JPanel jDescriptionPanel = new JPanel();
	JPanel jFocusObjectPanel = new JPanel();
	JPanel jTitlePanel = new JPanel();
	JPanel jTopPanel = new JPanel();
	JPanel jTopLeftPanel = new JPanel();
	JPanel jTopMiddlePanel = new JPanel();
	JPanel jTopRightPanel = new JPanel();
	JPanel jBottomLowerPanel = new JPanel();
	JPanel jBottomUpperPanel = new JPanel();

	JTextField focusObject = new JTextField();
	JTextField name = new JTextField();
	JTextField owner = new JTextField();
	JTextField timebombTitle = new JTextField();

	JTextArea description = new JTextArea();

	JCheckBox active = new JCheckBox("Active");
	JCheckBox generateTimeBomb = new JCheckBox("Generate Timebomb");
	JCheckBox logToEventQueue = new JCheckBox("Log To Event Queue");

	JComboBox availablePublishers = new JComboBox();
	/**
	 * Backs the publishers list; whether it is empty decides if the Active box can be used (see
	 * initActive and loadPublishersList).
	 */
	DefaultListModel listModel = new DefaultListModel();
	JList publishers = new JList(listModel);
	/**
	 * Starts with the column headers and zero rows; loadTriggerTable refills it.
	 */
	DefaultTableModel tableModel = new DefaultTableModel(tableColumnNames,0);
	JTable triggers = new JTable(tableModel)
	{
		// Override of JTable so that you cannot edit cells in the table.
		public boolean isCellEditable(int r,int c)	{ return false;}
	};

	JScrollPane jScrollPane1 = new JScrollPane();

	DceaPanel mainPanel;
	DceaEventConfigurator evtConfig = null;
	/**
	 * Trigger row arrays from the configurator, kept in the same order as the table rows so a
	 * selected table row index also indexes this Vector.
	 */
	Vector triggerList = null;
	/**
	 * Open trigger dialog, or null when none is open; closeTriggerPanel clears it.
	 */
	DceaTriggerConfigurationPanel trigConfP = null;
	/**
	 * Bold form of the panel font, set by initAllLabels; the titled borders built later in jbInit
	 * read it, so initAllLabels must run first.
	 */
	Font m_BoldFont = null;

	private Border border1;
	private Border border2;
	/**
	 * True when constrainClarifyEvent found owner value 0; showTriggerPanel then opens the trigger
	 * dialog read-only.
	 */
	private boolean clarifyOwner = false;

	/**
	 * EventConfigurationPanel
	 */
	public DceaEventConfigurationPanel()
	{
		// Builds the layout only; mainPanel and evtConfig stay null.
		try
		{
			jbInit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * EventConfigurationPanel
	 * @param	panel					The main Event Administration panel
	 * @param	row						The selected Event object
	 */
	public DceaEventConfigurationPanel(DceaPanel panel, KdaGenericRow row)
	{
		// mainPanel must be set before initialize, which passes it to the DceaEventConfigurator
		// constructor.
		mainPanel = panel;
		setupTabOrder();
		initialize(row);
		// Stored after initialize, so only saveImpl and later calls see it.
		m_myRow = row;

	}

	private void initTitlePanel()
	{
		// A single full-width row with the Event Details heading.
		jTitlePanel.setLayout(new GridBagLayout());
		jTitlePanel.add(jEvtDtlLabel,
						 new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
												GridBagConstraints.NORTHWEST,
												GridBagConstraints.HORIZONTAL,
												new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Four grid rows: the name label across two columns; the name field with the Active box; the
	 * description beside the focus object and owner column; the event option boxes beside the
	 * timebomb title.
	 */
	private void initTopLeftPanel()
	{
		description.setRows(ROWS_IN_DESCRIPTION);
		description.setColumns(LEFT_FLD_COLUMNS);
		jTopLeftPanel.setLayout(new GridBagLayout());

		//----- Add Name label -------------

		int gridx = 0;
		int gridy = 0;
		int widthx = 2;
		int widthy = 1;

		jTopLeftPanel.add(jNameLabel,
						 new GridBagConstraints(	gridx, gridy,
						 							widthx, widthy,
						 							0.0, 0.0,
						 							GridBagConstraints.NORTHWEST,
						 							GridBagConstraints.HORIZONTAL,
						 							new Insets(0, 0, 0, 0), 0, 0));

		//----- Name field, Active checkbox  ------
		gridx = 0;
		gridy++;
		widthx = 1;
		widthy = 1;

		jTopLeftPanel.add(name,
							new GridBagConstraints(	gridx, gridy,
													widthx, widthy,
													0.0, 0.0,
													GridBagConstraints.NORTHWEST,
													GridBagConstraints.HORIZONTAL,
													new Insets(3, 0, 0, 0), 0, 0));

		gridx = 1;
		gridy = 1;
		widthx = 1;
		widthy = 1;
		jTopLeftPanel.add(active,
									new GridBagConstraints(	gridx, gridy,
									 						widthx, widthy,
									 						0.0, 0.0,
									 						GridBagConstraints.WEST,
									 						GridBagConstraints.NONE,
									 						new Insets(0, 5, 0, 10), 0, 0));

		//Description panel -------
		jDescriptionPanel.setLayout(new GridBagLayout());
		jDescriptionPanel.add(jDescriptionLabel,
							 new GridBagConstraints(	0, 0,
							 							1, 1,
							 							1.0, 0.0,
							 							GridBagConstraints.NORTHWEST,
							 							GridBagConstraints.HORIZONTAL,
							 							new Insets(3, 0, 0, 0), 0, 0));

	    // The description area scrolls inside its own pane once text passes ROWS_IN_DESCRIPTION
	    // lines.
	    jScrollPane1.getViewport().add(description, null);
		jDescriptionPanel.add(jScrollPane1,
							 new GridBagConstraints(	0, 1,
							 							1, 1,
							 							1.0, 0.0,
							 							GridBagConstraints.NORTHWEST,
							 							GridBagConstraints.HORIZONTAL,
							 							new Insets(3, 0, 0, 0), 0, 0));

 		//Focus object sub-panel
		jFocusObjectPanel.setLayout(new GridBagLayout());
		jFocusObjectPanel.add(jFocusObjectLabel,
							 new GridBagConstraints(	0, 0,
							 							1, 1,
							 							0.0, 0.0,
							 							GridBagConstraints.WEST,
							 							GridBagConstraints.NONE,
							 							new Insets(3, 0, 0, 0), 0, 0));
		jFocusObjectPanel.add(focusObject,
							 new GridBagConstraints(	0, 1,
							 							1, 1,
							 							0.0, 0.0,
							 							GridBagConstraints.WEST,
							 							GridBagConstraints.NONE,
							 							new Insets(3, 0, 0, 0), 0, 0));

		//Owner sub-panel
		jFocusObjectPanel.add(jOwnerLabel,
							 new GridBagConstraints(	0, 2,
							 							1, 1,
							 							0.0, 0.0,
							 							GridBagConstraints.WEST,
							 							GridBagConstraints.NONE,
							 							new Insets(3, 0, 0, 0), 0, 0));
		jFocusObjectPanel.add(owner,
							 new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
									GridBagConstraints.WEST,
									GridBagConstraints.NONE,
									new Insets(3, 0, 0, 0), 0, 0));
		gridx = 0;
		gridy = 2;
		widthx = 1;
		widthy = 1;

		 jTopLeftPanel.add(jDescriptionPanel,
		 					new GridBagConstraints(	gridx, gridy,
		 											widthx, widthx,
		 											1.0, 0.0,
		 											GridBagConstraints.WEST,
		 											GridBagConstraints.HORIZONTAL,
		 											new Insets(0, 0, 0, 0), 0, 0));

		gridx = 1;
		gridy = 2;
		widthx = 1;
		widthy = 1;

		// GAP_IN_MIDDLE on both sides keeps the read-only focus object and owner fields apart from
		// the description and the right-hand panel.
		jTopLeftPanel.add(jFocusObjectPanel,
							 new GridBagConstraints(	gridx, gridy,
							 							widthx, widthx,
							 							0.0, 0.0,
							 							GridBagConstraints.NORTHWEST,
							 							GridBagConstraints.NONE,
							 							new Insets(0, GAP_IN_MIDDLE, 0, GAP_IN_MIDDLE), 0, 0));

		//EVENT OPTION PANEL
		jEventOptionPanel.setLayout(new GridBagLayout());
		jEventOptionPanel.add(jEventOptionLabel,
							new GridBagConstraints(	0, 0,
													2, 1,
													1.0, 0.0,
													GridBagConstraints.WEST,
													GridBagConstraints.HORIZONTAL,
													new Insets(3, 0, 0, 0), 0, 0));

		jEventOptionPanel.add(logToEventQueue,
							     new GridBagConstraints(	0, 1,
							     							1, 1,
							     							1.0, 0.0,
							     							GridBagConstraints.WEST,
															GridBagConstraints.HORIZONTAL,
															new Insets(0, 0, 0, 0), 0, 0));

		jEventOptionPanel.add(generateTimeBomb,
							     new GridBagConstraints(	1, 1,
							     							1, 1,
							     							1.0, 0.0,
							     							GridBagConstraints.WEST,
															GridBagConstraints.HORIZONTAL,
															new Insets(0, 0, 0, 0), 0, 0));
		//TIMEBOMB PANEL
		jTimeBombPanel.setLayout(new GridBagLayout());
		jTimeBombPanel.add(jTimeBombLabel,
							new GridBagConstraints(	0, 0,
													1, 1,
													1.0, 0.0,
													GridBagConstraints.WEST,
													GridBagConstraints.HORIZONTAL,
													new Insets(0, GAP_IN_MIDDLE, 0, GAP_IN_MIDDLE), 0, 0));

		jTimeBombPanel.add(timebombTitle,
							new GridBagConstraints(	0, 1,
													1, 1,
													1.0, 0.0,
													GridBagConstraints.WEST,
													GridBagConstraints.HORIZONTAL,
													new Insets(3,  GAP_IN_MIDDLE, 0, GAP_IN_MIDDLE), 0, 0));
		gridx = 0;
		gridy = 3;
		widthx = 1;
		widthy = 1;
		jTopLeftPanel.add(jEventOptionPanel,
							new GridBagConstraints(	gridx, gridy,
													widthx, widthy,
													1.0, 0.0,
													GridBagConstraints.SOUTHWEST,
													GridBagConstraints.HORIZONTAL,
													new Insets(0, 0, 0, 0), 0, 0));
		gridx = 1;
		gridy = 3;
		widthx = 1;
		widthy = 1;
		jTopLeftPanel.add(jTimeBombPanel,
							new GridBagConstraints(	gridx, gridy,
													widthx, widthy,
													0.0, 0.0,
													GridBagConstraints.SOUTHWEST,
													GridBagConstraints.HORIZONTAL,
													new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Builds the publishers panel: the list of publishers for this event and
	 * the choice of available publishers with the Add and Remove buttons.
	 */
	private void initTopRightPanel()
	{
		int gridx = 0;
		int gridy = 0;
		// Widens the combo box to five times its preferred width while it is still empty, so
		// publisher names added later fit; for example a preferred width of 30 becomes 150, height
		// unchanged.
		Dimension D = availablePublishers.getPreferredSize();
		D.setSize(D.getWidth() * 5, D.getHeight());
		availablePublishers.setPreferredSize(D);
		jAvailablePublisherPanel.add(availablePublishers,
										new GridBagConstraints(gridx++, gridy, 1, 1, 0.0, 0.0,
																GridBagConstraints.WEST,
																GridBagConstraints.NONE,
																new Insets(0, 0, 0, 0), 0, 0));
		jAvailablePublisherPanel.add(add,
										new GridBagConstraints(gridx++, gridy, 1, 1, 0.0, 0.0,
																GridBagConstraints.WEST,
																GridBagConstraints.NONE,
																new Insets(0, 0, 0, 0), 0, 0));
		jAvailablePublisherPanel.add(remove,
										new GridBagConstraints(gridx++, gridy, 1, 1, 0.0, 0.0,
																GridBagConstraints.WEST,
																GridBagConstraints.NONE,
																new Insets(0, 0, 0, 0), 0, 0));
		gridx = 0;
		gridy = 0;
		TitledBorder titledBorder = new TitledBorder(
												BorderFactory.createEtchedBorder(
												  Color.white, new Color(148, 145, 140)),
												  "Publishers For This Event");
		titledBorder.setTitleFont(m_BoldFont);
		jTopRightPanel.setBorder(titledBorder);
		jTopRightPanel.setLayout(new GridBagLayout());
		JScrollPane listPane = new JScrollPane(publishers);
		// The 10 pixel width is only a minimum: HORIZONTAL fill with weightx 1.0 stretches the
		// list to the panel width, and 85 pixels sets its height.
		listPane.setPreferredSize(new Dimension(10, 85));
		jTopRightPanel.add(listPane,
							new GridBagConstraints(gridx, gridy++, 1,  1, 1.0, 0.0,
													GridBagConstraints.WEST,
													GridBagConstraints.HORIZONTAL,
													new Insets(0, 0, 0, 0), 0, 0));
		jTopRightPanel.add(new JLabel("Please select the publishers for this event:"),
							new GridBagConstraints(gridx, gridy++, 1, 1, 1.0, 0.0,
													GridBagConstraints.WEST,
													GridBagConstraints.HORIZONTAL,
													new Insets(15, 5, 0, 0), 0, 0));
		jTopRightPanel.add(jAvailablePubsLabel,
							new GridBagConstraints(gridx, gridy++, 1, 1, 1.0, 0.0,
													GridBagConstraints.WEST,
													GridBagConstraints.HORIZONTAL,
													new Insets(0, 5, 0, 0), 0, 0));

		jTopRightPanel.add(jAvailablePublisherPanel,
							new GridBagConstraints(gridx, gridy++, 1, 1, 1.0, 0.0,
													GridBagConstraints.WEST,
													GridBagConstraints.NONE,
													new Insets(0, 0, 0, 0), 0, 0));
	}



	private void initBottomUpperPanel()
	{
		TitledBorder titledBorder = new TitledBorder(
													BorderFactory.createEtchedBorder(
												  	Color.white, new Color(148, 145, 140)),
												  	"Triggers *");
		titledBorder.setTitleFont(m_BoldFont);
		BorderLayout blayout = new BorderLayout();
		jBottomUpperPanel.setLayout(blayout);
		jBottomUpperPanel.setBorder(titledBorder);
		jBottomUpperPanel.add(new JButton("Temporary"), BorderLayout.CENTER);
		// Edit and Delete act on one selected row, so only one can be selected.
		triggers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		triggers.setPreferredScrollableViewportSize(new Dimension(500, 200));
		JScrollPane tablePane = new JScrollPane(triggers);
		jBottomUpperPanel.add(tablePane, BorderLayout.CENTER);
	}

	/**
	 * Builds the bottom row: the trigger edit buttons, the required field note
	 * and the Save and Cancel buttons.
	 */
	private void initBottomLowerPanel()
	{
		// Row 0 holds the trigger buttons across two columns; row 1 holds the required field note,
		// which takes the spare width, and the Save and Cancel buttons at the east edge.
		jBottomLowerPanel.setLayout(new GridBagLayout());
		jEditButtonPanel.setLayout(new GridBagLayout());
		int gridy = 0, gridx = 0;
		jEditButtonPanel.add(addTrigger,
								new GridBagConstraints(gridx++, gridy, 1, 1, 0.0, 0.0,
														GridBagConstraints.WEST,
														GridBagConstraints.NONE,
														new Insets(5, 0, 0, 0), 0, 0));
		jEditButtonPanel.add(editTrigger,
								new GridBagConstraints(gridx++, gridy, 1, 1, 0.0, 0.0,
														GridBagConstraints.WEST,
														GridBagConstraints.NONE,
														new Insets(5, 5, 0, 5), 0, 0));
		jEditButtonPanel.add(deleteTrigger,
								new GridBagConstraints(gridx++, gridy, 1, 1, 0.0, 0.0,
														GridBagConstraints.WEST,
														GridBagConstraints.NONE,
														new Insets(5, 0, 0, 0), 0, 0));



		gridy = 0;
		gridx = 0;
		 jBottomLowerPanel.add(jEditButtonPanel,
		 						new GridBagConstraints(gridx, gridy++, 2, 1, 0.0, 0.0,
		 												GridBagConstraints.WEST,
		 												GridBagConstraints.NONE,
		 												new Insets(0, 0, 0, 0), 0, 0));

		jBottomLowerPanel.add(jRequiredFieldLabel,
								new GridBagConstraints(gridx++, gridy, 1, 1, 1.0, 0.0,
														GridBagConstraints.WEST,
														GridBagConstraints.HORIZONTAL,
														new Insets(0, 0, 0, 0), 0, 0));

		// A JPanel's default FlowLayout ignores the BorderLayout constraint, so Save and Cancel
		// appear left to right in the order they are added.
		jSaveCancelPanel.add(save, BorderLayout.EAST);
		jSaveCancelPanel.add(cancel, BorderLayout.EAST);
		jBottomLowerPanel.add(jSaveCancelPanel,
		 						new GridBagConstraints(gridx, gridy++, 1, 1, 0.0, 0.0,
		 												GridBagConstraints.EAST,
		 												GridBagConstraints.NONE,
		 												new Insets(0, 0, 0, 0), 0, 0));
	}

	void initAllLabels()
	{
		// Derived from the panel's current font so the labels keep its face and size and only gain
		// bold.
		Font F = getFont();
		m_BoldFont = new Font(F.getName(), Font.BOLD, F.getSize());
		jAvailablePubsLabel.setFont(m_BoldFont);
		jDescriptionLabel.setFont(m_BoldFont);
		jDescriptionLabel.setFont(m_BoldFont);
		jEventOptionLabel.setFont(m_BoldFont);
		jEvtDtlLabel.setFont(m_BoldFont);
		jFocusObjectLabel.setFont(m_BoldFont);
		jNameLabel.setFont(m_BoldFont);
		jOwnerLabel.setFont(m_BoldFont);
		jTimeBombLabel.setFont(m_BoldFont);
	}

	void initRowsAndColumns()
	{
		// Sets field widths before initTopLeftPanel lays the fields out, since GridBagLayout sizes
		// them from these column counts.
		name.setColumns(LEFT_FLD_COLUMNS);
		description.setColumns(RIGHT_FLD_COLUMNS);
		description.setRows(ROWS_IN_DESCRIPTION);
		focusObject.setColumns(MIDDLE_FLD_COLUMNS);
		owner.setColumns(MIDDLE_FLD_COLUMNS);
		timebombTitle.setColumns(MIDDLE_FLD_COLUMNS);
	}

	void initTopPanel()
	{
		// The left panel keeps its preferred width; the publishers panel, with weightx 1.0 and
		// HORIZONTAL fill, takes any extra width.
		jTopPanel.setLayout( new GridBagLayout());
		int gridy = 0, gridx = 0;
		jTopPanel.add(jTopLeftPanel,
						new GridBagConstraints(gridx++, gridy, 1, 1, 0.0, 0.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.NONE,
												new Insets(0, 0, 0, 0), 0, 0));

		jTopPanel.add(jTopRightPanel,
						new GridBagConstraints(gridx++, gridy, 1, 1, 1.0, 0.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(0, 0, 0, 0), 0, 0));
	}



	/**
	 * jbInit
	 *
	 * Builds the sub-panels and stacks them in this GridBagLayout panel:
	 * title, top panel, triggers table and the button row.
	 *
	 */
	void jbInit() throws Exception
	{

		// initAllLabels comes first because later steps use m_BoldFont, and initTopPanel needs the
		// left and right panels already filled.
		setLayout(new GridBagLayout());
		initAllLabels();
		initTitlePanel();
		initRowsAndColumns();
		initTopLeftPanel();
		initTopRightPanel();

		initTopPanel();
		initBottomUpperPanel();
		initBottomLowerPanel();

		border1 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
		border2 = BorderFactory.createEmptyBorder(10, 10, 10, 10);

		int gridx = 0;
		int gridy = 0;
		// Stacks the parts top to bottom in one column; only the triggers box has weighty 1.0, so
		// it alone takes extra height when the window grows.
		add(jTitlePanel,
						new GridBagConstraints(gridx, gridy++, 1, 1, 1.0, 0.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(0, 0, 0, 0), 0, 0));

		add(jTopPanel,
						new GridBagConstraints(gridx, gridy++, 1, 1, 1.0, 0.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(0, 0, 0, 0), 0, 0));

		add(jBottomUpperPanel,
						new GridBagConstraints(gridx, gridy++, 3, 1, 1.0, 1.0,
												GridBagConstraints.WEST,
												GridBagConstraints.BOTH,
												new Insets(GAP_BEFORE_TRIGGERS, 0, 0, 0), 0, 0));

		add(jBottomLowerPanel,
						new GridBagConstraints(gridx, gridy++, 3, 1, 1.0, 0.0,
												GridBagConstraints.WEST,
												GridBagConstraints.HORIZONTAL,
												new Insets(0, 0, 0, 0), 0, 0));

		description.setLineWrap(true);
		// Focus object and owner are shown only; refreshData fills them from the event header.
		focusObject.setEditable(false);
		owner.setEditable(false);
		description.addMouseListener(this);
		jScrollPane1Main.setBorder(border1);
	    setBorder(border2);
	    // The panel is shown inside jScrollPane1Main so it can scroll when the space is smaller
	    // than the layout.
	    jScrollPane1Main.getViewport().add(this, BorderLayout.CENTER);
	    description.setWrapStyleWord(true);
		// Listeners are attached last, after every control exists.
		addActionListeners();
	}

	/**
	 * For the available publishers choice list.
	 */
    private void loadAvailablePublishers()
    {
        // Fills the combo box from the values of the configurator's available publisher table; the
        // combo is emptied first so repeated calls do not add duplicates, and Hashtable values
        // come in no set order.
        Hashtable t = evtConfig.getAvailPublisherList();
        Enumeration e = t.elements();
        availablePublishers.removeAllItems();
        while (e.hasMoreElements())
		{
			 availablePublishers.addItem(e.nextElement().toString());
		}
    }


	/**
	 * For the list of publishers for the event.
	 */
    private void loadPublishersList()
    {
        // Rebuilds the event's publisher list from the configurator's table, emptying the model
        // first.
        Hashtable t = evtConfig.getPublisherList();
        Enumeration e = t.elements();
        listModel.removeAllElements();
        while (e.hasMoreElements())
        {
        	listModel.addElement(e.nextElement().toString());
        }
		// With at least one publisher the Active box is enabled; with none it is disabled.
		if (listModel.getSize() >= 1)
		{
			active.setEnabled(true);
		}
		else
		{
			active.setEnabled(false);
		}

    }


    /**
     * Initialize the triggers table.
     */
    public void loadTriggerTable()
    {
    	// Empties the model's own row Vector in place and then tells the table, so old rows vanish
    	// before reloading.
    	Vector t = (Vector) tableModel.getDataVector();
    	if (t != null)
    	{
    		t.removeAllElements();
    		tableModel.fireTableDataChanged();
    	}
    	// Each element is the Object array for one trigger; the loop inserts element i at table
    	// row i, so table rows and triggerList stay aligned.
    	triggerList = evtConfig.getTriggerList();
    	int opt = -1;
    	KdaGenericRow r = null;
    	Object o[] = null;
    	for ( int i = 0; t != null && i < triggerList.size(); i++)
    	{
    		o  = (Object[]) triggerList.elementAt(i);
    		r = (KdaGenericRow) o[6];
    		opt = Integer.parseInt(r.getStringValue("operation"));
    		// DefaultTableModel trims each inserted row to its six columns, so the KdaGenericRow
    		// at index 6 is reachable only through triggerList.
    		tableModel.insertRow(i, o);
    	}
    }

    /**
     * Appends to the table model only.
     */
    public void addTriggerRow(Object[] row)
    {
    	tableModel.addRow(row);
    }

	/**
	 * Creates the event configurator, builds the panel and sets the name and
	 * active status from the event.
	 *
	 * @param evt		The KdaGenericRow for the EVENT query result row from which to obtain element
	 *						scalars.
	 */

	public void initialize(KdaGenericRow evt)
	{

		try
		{
			// The configurator loads the event from the row and is needed before anything reads
			// evtConfig.
			evtConfig = new DceaEventConfigurator(evt, mainPanel);
			jbInit();
			name.setText(evtConfig.getEventHeader().getStringValue("event_name"));
			active.setSelected(evtConfig.getActiveStatus());
			// The publisher list has not been loaded yet here, so the Active box ends up cleared
			// and disabled until refreshData loads the publishers and sets it again from the
			// header.
			initActive();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

	}

	public	String	getFoName()
	{
		// Name as stored in the header row, not the text in the name field; used to label the tree
		// leaf.
		return evtConfig.getEventHeader().getStringValue("event_name");
	}

	void save_actionPerformed(ActionEvent e)
	{
		// Keeps the old cursor so it can be put back after the save; errors are caught, so the
		// restore line always runs.
		Cursor C = getCursor();
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try
		{
			saveImpl();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			mainPanel.getFrame().showKdaErrorMessage(ex,
			 				evtConfig.getEventHeader().getTable(),
			 				evtConfig.getEventHeader());
		}
		setCursor(C);
	}


	void add_actionPerformed(ActionEvent e)
	{
		// Nothing is done when the combo has no selection.
		String item = (String) availablePublishers.getSelectedItem();
		if (item == null)
		{
			return;
		}
		try
		{
			// A null result from addPublisher means nothing was added, so the list is not reloaded
			// and the event is not marked dirty.
			if (evtConfig.addPublisher(item) != null)
			{
				loadPublishersList();
				evtConfig.setIsDirty(true);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			mainPanel.getFrame().showKdaErrorMessage(ex,
			 				evtConfig.getEventHeader().getTable(),
			 				evtConfig.getEventHeader());
		}
		// Runs even after an error, so the Active box follows the list as it now stands.
		initActive();
	}

	void remove_actionPerformed(ActionEvent e)
	{
		// Removes the publisher selected in the list; with no selection an error dialog is shown
		// instead.
		Object item = publishers.getSelectedValue();
		if (item == null)
		{
			JOptionPane.showMessageDialog(this, "For this operation to proceed, you must select an object.",
								"Error",
								JOptionPane.ERROR_MESSAGE);
			return;
		}

		try
		{
			String ErrorMessage = evtConfig.removePublisher((String) item, this);
			// An empty message from removePublisher means the removal went through and the list is
			// reloaded; any other text is shown as the error.
			if (ErrorMessage.length() == 0)
			{
				loadPublishersList();
			}
			else
			{
				JOptionPane.showMessageDialog(this, ErrorMessage,
											"Error", JOptionPane.ERROR_MESSAGE);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			mainPanel.getFrame().showKdaErrorMessage(ex,
			 				evtConfig.getEventHeader().getTable(),
			 				evtConfig.getEventHeader());
		}
		initActive();
	}

	void addTrigger_actionPerformed(ActionEvent e)
	{
		try
		{
			String[] ef = new String[1];
			DceaObjectPicker objPicker = new DceaObjectPicker(mainPanel.getFrame(),"Object Picker",true);
			objPicker.setTitle("Select Trigger Object");
			objPicker.setLocationRelativeTo(mainPanel.getFrame());
			objPicker.setVisible(true);
			// Once the picker closes, a null selection means the user picked nothing and no
			// trigger is created.
			if (objPicker.getSelectedObject() == null)
			{
				return;
			}
			// The configurator creates the trigger row for the chosen object, and the trigger
			// dialog opens on it as a new trigger.
			KdaGenericRow trg = evtConfig.addTrigger(objPicker.getSelectedObject());
			showTriggerPanel(this, evtConfig.getEventHeader(), trg, true);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			mainPanel.getFrame().showKdaErrorMessage(ex,
				 		 evtConfig.getEventHeader().getTable(),
				 		 evtConfig.getEventHeader());
		}
	}

	void deleteTrigger_actionPerformed(ActionEvent e)
	{
		// Confirm deletion
		int rowNo = triggers.getSelectedRow();
		// A selected row of -1 means no selection; the upper bound guards against an index past
		// the last row.
		if (rowNo < 0 || rowNo >= tableModel.getRowCount())
		{
			JOptionPane.showMessageDialog(this, "For this operation to proceed, you must select an object.",
								"Error",
								JOptionPane.ERROR_MESSAGE);
			return;
		}
		int answer = JOptionPane.showConfirmDialog(this,
			"Are you sure you want to delete trigger " + tableModel.getValueAt(rowNo, 0).toString() + " ?",
			"Confirm Deletion", JOptionPane.YES_NO_OPTION);
		// Only an explicit Yes goes on to delete. Any other answer, including closing the dialog,
		// returns here.
		if (answer != JOptionPane.YES_OPTION)
		{
			return;
		}
		// Index 6 of the row array is the trigger's KdaGenericRow, which the table model itself
		// does not keep.
		KdaGenericRow trg = (KdaGenericRow) ((Object[])triggerList.elementAt(rowNo))[6];
		if (trg != null)
		{
			try
			{
				// The configurator removes the trigger first; only if that does not throw are the
				// list entry and table row removed, at the same index, keeping the two aligned.
				evtConfig.removeTrigger(trg);
				evtConfig.setIsDirty(true);
				triggerList.removeElementAt(rowNo);
				tableModel.removeRow(rowNo);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				mainPanel.getFrame().showKdaErrorMessage(ex, trg.getTable(), trg);
			}
		}
	}

	void editTrigger_actionPerformed(ActionEvent e)
	{
		int rowNo = triggers.getSelectedRow();
		if (rowNo < 0 || rowNo >= tableModel.getRowCount())
		{
			JOptionPane.showMessageDialog(this, "For this operation to proceed, you must select an object.",
								"Error",
								JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Opens the trigger dialog on the selected trigger as an existing trigger (newTrig false).
		KdaGenericRow trg = (KdaGenericRow) ((Object[])triggerList.elementAt(rowNo))[6];
		if (trg != null)
		{
			showTriggerPanel(this, evtConfig.getEventHeader(), trg, false);
		}
	}


	void cancel_actionPerformed(ActionEvent e)
	{
		try
		{
			KdaGenericRow evt = evtConfig.getEventHeader();
			boolean newEvent = evtConfig.getIsNewEvent();
			// With unsaved changes the user is asked Yes, No or Cancel; with none the answer is
			// taken as No, so the panel closes without a prompt.
			int answer = isDirty() ?
				JOptionPane.showConfirmDialog(this, "Save Changes to " + name.getText().trim() + " ?") :
					JOptionPane.NO_OPTION; // Nothing to save
			// Cancel in the dialog, or closing it, keeps the panel open with all edits.
			if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION)
			{
				return;
			}
			// Yes saves first and closes only if saveImpl succeeds; a failed save leaves the panel
			// open with its edits.
			if (answer == JOptionPane.YES_OPTION)
			{
				if (saveImpl())
				{
					setVisible(false);
					mainPanel.clearRightPanel();
				}
			}
			else
			{
				// No drops the changes in the configurator; a new event's tree leaf is removed,
				// while an existing event's leaf gets back the name held in its header row.
				evtConfig.cancel();
				if (newEvent)
				{ // Must delete the placeholder from the tree
					mainPanel.removeSelectedLeaf();
				}
				else
				{
					mainPanel.updateTreeLeafName(evt.getStringValue("event_name"));
				}
				setVisible(false);
				mainPanel.clearRightPanel();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			mainPanel.getFrame().showKdaErrorMessage(ex,
							evtConfig.getEventHeader().getTable(),
							evtConfig.getEventHeader());
		}

	}

	/**
	 * Marks the event dirty when the active or log to event queue box changes.
	 */
	void otherCtrl_actionPerformed(ActionEvent e)
	{
		// Shared by the Active and Log To Event Queue boxes; any click counts as a change.
		evtConfig.setIsDirty(true);
	}


	/**
	 * generateTimeBomb_actionPerformed
	 *
	 * Makes the timebomb title editable only while a timebomb is generated.
	 *
	 * @param e
	 */
	void generateTimeBomb_actionPerformed(ActionEvent e)
	{
		// Makes the title editable only while the box is checked.
		timebombTitle.setEditable(generateTimeBomb.isSelected());
		evtConfig.setIsDirty(true);
	}



	public void refreshData()
	{
		try
		{
			// Copies every header value into the controls, then reloads the publisher lists and
			// trigger table and renames the tree leaf from the stored name.
			setVisible(true);
			name.setText(evtConfig.getEventHeader().getStringValue("event_name"));
			description.setText(evtConfig.getEventHeader().getStringValue("description"));
			logToEventQueue.setSelected(evtConfig.getIsLogToEventQueue());
			generateTimeBomb.setSelected(evtConfig.getIsGenerateTimebomb());
			focusObject.setText(evtConfig.getEventHeader().getStringValue("focus_obj_type"));
			if (evtConfig.getIsNewEvent())
			{
				active.setSelected(false);
			}
			else
			{
				// A new event always starts inactive; otherwise the box is checked unless the
				// header's inactive value is 1.
				active.setSelected(Integer.parseInt(evtConfig.getEventHeader().getStringValue("inactive")) != 1);
			}
			// A new event counts as owner 1; owner 1 shows as User and any other value as the
			// other owner text.
			int iowner = evtConfig.getIsNewEvent() ? 1 :
							Integer.parseInt(evtConfig.getEventHeader().getStringValue("owner"));
			owner.setText( iowner == 1 ? "User" : "Clarify");
			timebombTitle.setText(evtConfig.getEventHeader().getStringValue("timebomb_title"));
			timebombTitle.setEditable(evtConfig.getIsGenerateTimebomb());
			loadPublishersList();
			loadAvailablePublishers();
			loadTriggerTable();
			mainPanel.updateTreeLeafName(getFoName());
			updateUI();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			mainPanel.getFrame().showKdaErrorMessage(ex,
				 		 evtConfig.getEventHeader().getTable(),
				 		 evtConfig.getEventHeader());
		}
	}

	/**
	 * Checks the form and copies it into the event header row, returning false after showing a
	 * dialog when a check fails; it does not save anything.
	 */
	boolean flushData()
	{
		String sEventName = null;
		String sDescription = null;
		String sEvtGenType = null;
		String sTimeBombTitle = null;
		int inactive;

		KdaGenericRow evtHdrRow = evtConfig.getEventHeader();



		try
		{
			// Checks the trimmed name, so only inner spaces are rejected: "my event" fails, while
			// " myevent " passes and is stored as "myevent".
			if (name.getText() != null && name.getText().trim().indexOf(" ") >= 0)
			{
				JOptionPane.showMessageDialog(this, "Event name cannot contain white space.", "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// The limit is DceaConstants.EVTCFG_NAME_LEN, counted after trimming.
			if( name.getText() != null && name.getText().trim().length() > DceaConstants.EVTCFG_NAME_LEN)
			{
				JOptionPane.showMessageDialog(this, "Event name " +
												DceaEventConfigurator.getErrorString("", DceaConstants.EVTCFG_ERR_EXCEED_MAX_LEN32), "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			sEventName = name.getText().trim();


			if ( description.getText() != null && description.getText().trim().length() > DceaConstants.EVTCFG_DESC_LEN)
			{
				JOptionPane.showMessageDialog(this, "Description " +
				                      DceaEventConfigurator.getErrorString("", DceaConstants.EVTCFG_ERR_EXCEED_MAX_LEN) + ".",
								      "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// The trimmed description goes through DataChangeEventAdmin.replaceTab before it is
			// stored.
			sDescription = DataChangeEventAdmin.replaceTab(description.getText().trim());

			// evt_gen_type encodes the two option boxes: log only gives "0", timebomb only gives
			// "1", both give "2", and neither is refused.
			if (logToEventQueue.isSelected())
			{
				int i = generateTimeBomb.isSelected() ? 2 : 0;
				sEvtGenType = "" + i;
			}
			else if  (generateTimeBomb.isSelected())
			{
				sEvtGenType = "1";
			}
			else // Must have one of these two
			{
				JOptionPane.showMessageDialog(this, "One of the two Event Option check boxes must be selected.",
						"Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}


			// The title is checked and read only when a timebomb is generated; otherwise
			// sTimeBombTitle stays null and the header's title is set to null.
			if (generateTimeBomb.isSelected())
			{
				if( timebombTitle.getText() != null && timebombTitle.getText().trim().length() > DceaConstants.EVTCFG_TIMEBOMB_TITLE_LEN)
				{
					JOptionPane.showMessageDialog(this, "Timebomb Title field length must be at " +
						"most  40", "Error",
						JOptionPane.ERROR_MESSAGE);
					return false;
				}
				sTimeBombTitle = timebombTitle.getText().trim();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			mainPanel.getFrame().showKdaErrorMessage(ex,
						evtConfig.getEventHeader().getTable(),
						evtConfig.getEventHeader());
		}
		// Change values in the event header row
		inactive = active.isSelected() ? 0 : 1;
		// Checked Active stores inactive 0 and unchecked stores 1, the reverse of what refreshData
		// reads.
		evtHdrRow.setValue("inactive", new Integer(inactive));
		evtHdrRow.setValue("event_name", sEventName);
		evtHdrRow.setValue("description", sDescription);
		evtHdrRow.setValue("evt_gen_type", sEvtGenType);
		evtHdrRow.setValue("timebomb_title",sTimeBombTitle);
		// Maps the owner text back to its code: "User" gives "1", anything else "0".
		evtHdrRow.setValue("owner", owner.getText().compareTo("User") == 0 ? "1" : "0");

		return true;
	}

    protected void constrainClarifyEvent()
    {
		// Owner value 0 locks the trigger add and delete buttons, the option boxes, the timebomb
		// title, the description and the name; a new event counts as owner 1 and stays editable.
		int i = evtConfig.getIsNewEvent() ? 1 :
				Integer.parseInt(evtConfig.getEventHeader().getStringValue("owner"));
		if (i == 0) // Owner is Clarify
		{
			clarifyOwner = true;
			addTrigger.setEnabled(false);
			deleteTrigger.setEnabled(false);
			logToEventQueue.setEnabled(false);
			timebombTitle.setEnabled(false);
			generateTimeBomb.setEnabled(false);
			description.setEditable(false);
			description.setEnabled(false);
			name.setEditable(false);
		}
		else
		{
			clarifyOwner = false;
		}
   }

    public void refresh()
    {
     	// A new or duplicated header starts dirty so it can be saved without edits; any other
     	// event starts clean.
     	boolean dirtyState = evtConfig.getEventHeader().isNew() || evtConfig.getEventHeader().isDuplicated();
    	evtConfig.setIsDirty(dirtyState);

		// While a trigger dialog is open only it is refreshed, and this panel's controls are left
		// as they are.
		if (trigConfP == null)
    	{
    		refreshData();
    		constrainClarifyEvent();
    	}
    	else
    	{
    		trigConfP.refresh();
    	}
    }


	public boolean isDirty()
	{
		// Dirty when either the event or the open trigger dialog has changes.
		return (trigConfP != null) ? (evtConfig.getIsDirty() || trigConfP.isDirty()) : evtConfig.getIsDirty();
	}

	public DceaEventConfigurator getConfigurator()
	{
		return evtConfig;
	}

	public boolean save()
	{
		// The open trigger dialog is saved first; a failure there stops the event save and returns
		// false.
		boolean result = true;
		if (trigConfP != null)
		{
			result = trigConfP.save();
		}
		if (result)
		{
			result = saveImpl();
		}
		return result;
	}

	void setupTabOrder()
	{
		// Builds the Tab order list and registers this panel as key listener on each entry, so
		// keyPressed sees every key on these controls and marks the event dirty.
		JComponent c = null;
		tabOrderList.removeAllElements();

		tabOrderList.add(name);
		name.addKeyListener(this);

		tabOrderList.add(active);
		active.addKeyListener(this);

		tabOrderList.add(description);
		description.addKeyListener(this);

		tabOrderList.add(logToEventQueue);
		logToEventQueue.addKeyListener(this);

		tabOrderList.add(generateTimeBomb);
		generateTimeBomb.addKeyListener(this);

		tabOrderList.add(timebombTitle);
		timebombTitle.addKeyListener(this);

		tabOrderList.add(availablePublishers);
		availablePublishers.addKeyListener(this);

		tabOrderList.add(add);
		add.addKeyListener(this);

		tabOrderList.add(remove);
		remove.addKeyListener(this);

		tabOrderList.add(publishers);
		publishers.addKeyListener(this);

		tabOrderList.add(addTrigger);
		addTrigger.addKeyListener(this);

		tabOrderList.add(editTrigger);
		editTrigger.addKeyListener(this);

		tabOrderList.add(deleteTrigger);
		deleteTrigger.addKeyListener(this);

		tabOrderList.add(save);
		save.addKeyListener(this);

		tabOrderList.add(cancel);
		cancel.addKeyListener(this);

		// Links each entry to the one after it; the loop stops one short so it never reads past
		// the end.
		for ( int i = 0; i < tabOrderList.size() -1; i++)
		{
			c = (JComponent) tabOrderList.elementAt(i + 1);
			((JComponent)tabOrderList.elementAt(i)).setNextFocusableComponent(c);
		}
		// Closes the cycle so Tab from Cancel returns to the name field.
		cancel.setNextFocusableComponent(name);
	}

	/**
	 *
	 * @see java.awt.event.KeyListener#keyReleased(KeyEvent);
	 *
	 */
	public void keyReleased(KeyEvent e)
	{
	}


	/**
	 *
	 *@see java.awt.event.KeyListener#keyPressed(KeyEvent);
	 */
	public void keyPressed(KeyEvent e)
	{
		// On Tab, keyTyped is told to clean the description; inside the description Tab also moves
		// focus to the first option box instead of being kept by the text area.
		if ( e.getKeyChar() == KeyEvent.VK_TAB)
		{
			m_LastKeyTab = true;
			if (e.getSource().equals(description))
			{
				logToEventQueue.requestFocus();
			}
		}
		else
		{
			// Any other key, including arrows, marks the event dirty.
			evtConfig.setIsDirty(true);
		}
	}

	/**
	 *
	 * @see java.awt.event.KeyListener#keyTyped(KeyEvent);
	 */
	public void keyTyped(KeyEvent e)
	{
		// Works only right after a Tab press; the description text then goes through replaceTab,
		// so a tab typed into it is handled there.
		if ( !m_LastKeyTab)
		{
			return;
		}
		description.setText(DataChangeEventAdmin.replaceTab(description.getText()));
		m_LastKeyTab = false;
	}

	private void showTriggerPanel(DceaEventConfigurationPanel parent, KdaGenericRow evtRow, KdaGenericRow trgRow, boolean newTrig)
	{

		// Only one trigger dialog exists at a time; if one is already open it is shown again and
		// the new arguments are not used.
		if (trigConfP == null)
		{

			trigConfP = new DceaTriggerConfigurationPanel(parent, evtRow, trgRow, newTrig);
			trigConfP.pack();
		}

		// Owner value 0 makes the trigger dialog read-only too.
		if (clarifyOwner)
		{
			trigConfP.disableEditing();
		}

		trigConfP.setLocationRelativeTo(mainPanel.getFrame());
		trigConfP.show();
	}

    public void closeTriggerPanel()
    {
    	// Called when the trigger dialog closes; changes made there mark the event dirty and
    	// reload the trigger table so it shows them.
    	if (trigConfP != null)
    	{
    		if (trigConfP.isDirty())
    		{
    			evtConfig.setIsDirty(true);
    		}

		if (trigConfP.isDirty())
		{
			loadTriggerTable();
		}
			mainPanel.getFrame().setTitle("Event Configuration");
			// Clearing the reference stops isDirty, save and refresh passing calls to the closed
			// dialog and lets showTriggerPanel build a new one.
			trigConfP = null;
    	}
    }



	protected boolean saveImpl()
	{
		boolean result = false; // Are we concluding with a successful save?
		// With no changes anywhere there is nothing to write, and the result is success.
		if (!isDirty() && (trigConfP == null  || !trigConfP.isDirty()))
		{
			result = true;
		}
		else
		{
			// Rejects the trimmed name if the table already has it under the event_name column,
			// passing this row's objid along with the name.
			if (m_myRow.getTable().exists("event_name", name.getText().trim(), m_myRow.getStringValue("objid")))
			{
				String s =  name.getText().trim() + " already exists.  Please use a different name.";
				JOptionPane.showMessageDialog(this, s, "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			evtConfig.getEventHeader().getStringValue("event_name");

			String[] ef = new String[1];

			// flushData shows its own message on a bad form, so here the save only stops.
			if (!flushData())
			{
				return false;
			}

			// verify returns 0 when the event is valid; any other code is turned into a message by
			// getErrorString.
			int resultCode = evtConfig.verify(ef);
			if (resultCode == 0)
			{
				// Active is passed separately from the header row before the configurator saves.
				evtConfig.setActive(active.isSelected());
				try
				{
					evtConfig.save();
					// Reloads the controls from the saved data, which also renames the tree leaf.
					refreshData();
					result = true;
				}
				catch (Exception e)
				{
					JOptionPane.showMessageDialog(this, e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
					result = false;
				}
			}
			else
			{
				JOptionPane.showMessageDialog(this, DceaEventConfigurator.getErrorString("", resultCode), "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
		return result;
	}

	void onShow()
	{
		// Puts the cursor in the name field when the panel is shown.
		name.requestFocus();
	}

	/**
	 * The description area is registered as mouse source in jbInit, but all five mouse handlers do
	 * nothing.
	 */
	public void mouseExited(MouseEvent e)
	{

	}

	public void mouseEntered(MouseEvent e)
	{

	}

	public void mouseReleased(MouseEvent e)
	{

	}

	public void mousePressed(MouseEvent e)
	{

	}

	public void mouseClicked(MouseEvent e)
	{

	}

	private void initActive()
	{
		// No publishers means the event cannot be active, so the box is cleared and disabled;
		// otherwise it is only enabled and its checked state is left alone.
		if (listModel.size() == 0)
		{
			active.setSelected(false);
			active.setEnabled(false);
		}
		else
		{
			active.setEnabled(true);
		}
	}

    void addActionListeners()
    {
        // Binds each button and check box to its handler method; the handlers read evtConfig.
        save.addActionListener
        ( new ActionListener()
           {
                public void actionPerformed(ActionEvent e)
                {
                	save_actionPerformed(e);
                }
           }
        );
        addTrigger.addActionListener
        ( new ActionListener()
           {
                public void actionPerformed(ActionEvent e)
                {
                	addTrigger_actionPerformed(e);
                }
           }
        );
        add.addActionListener
        ( new ActionListener()
           {
                public void actionPerformed(ActionEvent e)
                {
                	add_actionPerformed(e);
                }
           }
        );
        remove.addActionListener
        ( new ActionListener()
           {
                public void actionPerformed(ActionEvent e)
                {
					remove_actionPerformed(e);
                }
           }
        );
        deleteTrigger.addActionListener
        ( new ActionListener()
           {
                public void actionPerformed(ActionEvent e)
                {
					deleteTrigger_actionPerformed(e);
                }
           }
        );
        editTrigger.addActionListener
        ( new ActionListener()
           {
                public void actionPerformed(ActionEvent e)
                {
					editTrigger_actionPerformed(e);
                }
           }
        );
        cancel.addActionListener
        (	new ActionListener()
           {
                public void actionPerformed(ActionEvent e)
                {
                	cancel_actionPerformed(e);
                }
           }
        );
		// Active and Log To Event Queue share one handler that only marks the event dirty.
		active.addActionListener
		(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						otherCtrl_actionPerformed(e);
					}
				}
		);
		logToEventQueue.addActionListener
		(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						otherCtrl_actionPerformed(e);
					}
				}
		);
		generateTimeBomb.addActionListener
		(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						generateTimeBomb_actionPerformed(e);
					}
				}
		);

	}

}
