/*
 * Lets a user edit one publisher record and see the events assigned to it. The constructor builds
 * the layout through jbInit, copies the row into the widgets with loadRow2Panel, and then waits
 * for edits. Key and action listeners set the shared m_Dirty flag, except while
 * m_LoadingInitialValues is raised during a load. Save validates the widgets, writes them back to
 * the row with loadPanel2Row, and commits through the owning DceaPanel. The layout methods share
 * the m_iGridx/m_iGridy cursor and depend on the bold font created first in prepareTopLeft, so
 * jbInit's call order matters.
 */
package com.dalvatec.daevtadmin;

import java.awt.BorderLayout;
import java.awt.Color;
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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

/*
 Graphical user interface to enable configuration of publishers
 parameters. Displays the record data for the publisher and
 events have been assigned to the publisher.
 */

public class DceaPublisherConfigurationPanel extends JPanel implements DceaGenericPanel, KeyListener, MouseListener {

    /**
     * The order of these labels is significant. initLogLevel adds them to the combo in this order,
     * p2rLogLevel stores the selected position as log_level, and DEFAULT_LOGLEVEL 1 picks the
     * second entry.
     */
    static final String[] LogLevelChoices = {"Automatic logging of all event processing",
                                             "Automatic logging of all errors and significant events",
                                             "Automatic logging of all events including errors", "No Automatic logging"};

    /**
     * These become the texts of rb1 to rb4 in order. Position i is the value written to
     * evt_error_action ("0" to "3") by p2rEvtErrorAction and read back by r2pEvtErrorAction.
     */
    static final String[] EventErrorActionChoices = {"Log error, skip this row and continue",
                                                     "Abort only this publisher instance after 3 consecutive errors but continue other publishers",
                                                     "Abort only this publisher instance but continue other publishers",
                                                     "Exit from the application on any error"};

    /**
     * The DEFAULT_ values are applied only to a row that is new and not duplicated, in the else
     * branch of loadRow2Panel.
     */
    private static final String DEFAULT_PUBLISHERNAME = "";

    private static final String DEFAULT_DESCRIPTION = "";

    private static final String DEFAULT_INITIALIZATIONCLASS = "";

    private static final String DEFAULT_INITIALIZATIONPARAMETERS = "";

    /**
     * The default must pass checkValues: it must parse as a non-negative integer no larger than
     * 32767, so "3" is accepted.
     */
    private static final String DEFAULT_CONNECTIONRETRYCOUNT = "3";

    private static final boolean DEFAULT_ACTIVE_STATE = false;

    private static final String DEFAULT_CONNECTIONRETRYINTERVAL = "600";

    /**
     * Besides being the default owner label, this text decides editability: the owner-based lock
     * in constrainClarifyEvent keeps fields editable only when the owner field reads exactly
     * "User".
     */
    private static final String DEFAULT_OWNER = "User";

    private static final String DEFAULT_POLLINTERVAL = "1800";

    /**
     * This is a position in LogLevelChoices, so 1 selects "Automatic logging of all errors and
     * significant events".
     */
    private static final int DEFAULT_LOGLEVEL = 1;

    /**
     * Exactly one of the four defaults is true, so a new publisher starts with the first error
     * action, which is stored as "0".
     */
    private static final boolean DEFAULT_RB1_STATE = true;
    private static final boolean DEFAULT_RB2_STATE = false;
    private static final boolean DEFAULT_RB3_STATE = false;
    private static final boolean DEFAULT_RB4_STATE = false;

    /**
     * LEFT_FLD_COLUMNS sizes the name and description fields; RIGHT_FLD_COLUMNS sizes the three
     * numeric fields. GAP_IN_MIDDLE is the left inset that separates the top-right block from the
     * top-left one.
     */
    private static final int LEFT_FLD_COLUMNS = 30;
    private static final int ROWS_IN_DESCRIPTION = 4;
    private static final int GAP_IN_MIDDLE = 12;
    private static final int RIGHT_FLD_COLUMNS = 22;

    /**
     * This panel holds jPnl_Top in row 0 and jPnl_Bottom in row 1. Top is split into TopLeft and
     * TopRight, TopRight stacks TopRight1 and TopRight2, and Bottom stacks Bottom1 to Bottom3.
     */
    private JPanel jPnl_Top = new JPanel();
    private JPanel jPnl_TopLeft = new JPanel();
    private JPanel jPnl_TopRight = new JPanel();
    private JPanel jPnl_Bottom = new JPanel();
    private JPanel jPnl_Bottom1 = new JPanel();
    private JPanel jPnl_Bottom2 = new JPanel();
    private JPanel jPnl_Bottom3 = new JPanel();
    private JPanel jPnl_TopRight1 = new JPanel();
    private JPanel jPnl_TopRight2 = new JPanel();

    /**
     * preparePublisherNameFld creates this font. Every later prepare method applies it, so that
     * method has to run before them.
     */
    private Font m_BoldFont = null;

    /**
     * Grouping rb1 to rb4 makes them mutually exclusive, so selecting one clears the others.
     */
    ButtonGroup buttonGroup1 = new ButtonGroup();

    JCheckBox active = new JCheckBox();
    JComboBox logLevel = new JComboBox();

    /**
     * These labels with blank text are spacers and fillers that align rows or absorb extra space
     * in the grids.
     */
    JLabel jHidden1 = new JLabel();
    JLabel jLabFillTRHidden = new JLabel();
    JLabel jLabFillTLHidden = new JLabel();
    JLabel jPubDtlLabel = new JLabel();
    JLabel jLabel1_PubName = new JLabel();
    JLabel jLabel2_description = new JLabel();
    JLabel jLabel3_InitClass = new JLabel();
    JLabel jLabel4_InitParam = new JLabel();
    JLabel jPubDtlMatch_Hidden1 = new JLabel();
    JLabel jPubDtlMatch_Hidden2 = new JLabel();
    JLabel jLabel5_CRC = new JLabel();
    JLabel jLabel6_CRI = new JLabel();
    JLabel jLabel7_owner = new JLabel();
    JLabel jLabel8_pollInterval = new JLabel();
    JLabel jLabel9_loglevel = new JLabel();
    JRadioButton rb1 = new JRadioButton();
    JRadioButton rb2 = new JRadioButton();
    JRadioButton rb3 = new JRadioButton();
    JRadioButton rb4 = new JRadioButton();
    JTextArea description = new JTextArea();
    JTextArea initializationparameters = new JTextArea();
    JTextField connectionRetryCount = new JTextField();
    JTextField connectionRetryInterval = new JTextField();
    JTextField initializationClass = new JTextField();
    JTextField owner = new JTextField();

    JTextField pollInterval = new JTextField();
    JTextField publisherName = new JTextField();

    /**
     * The flag is set by non-tab keystrokes, by actions on the non-text controls, by returning
     * from the event dialog with updates, and at construction for a new or duplicated row. It is
     * cleared by a successful save or by a discard. save() does nothing while it is false, and
     * cancel only prompts while it is true.
     */
    boolean m_Dirty = false;

    /**
     * keyPressed raises this flag on a tab key so that the following keyTyped runs its tab
     * clean-up once and then lowers it.
     */
    boolean m_LastKeyTab = false;

    /**
     * The flag is raised for the duration of loadRow2Panel. Programmatic setSelected and
     * setSelectedIndex calls fire the shared action listener, which returns early instead of
     * marking the panel dirty.
     */
    boolean m_LoadingInitialValues = false;

    private BorderLayout borderLayout1 = new BorderLayout();

    private JLabel jLabelReqFld = new JLabel("* indicates a required field");

    private JScrollPane jScrollPane1 = new JScrollPane();

    /**
     * The row being edited. Its isNew and isDuplicated states choose between loading stored values
     * and applying the defaults.
     */
    private KdaGenericRow m_myRow = null;

    /**
     * loadPublisherEvents fills data[i][0] to data[i][4] in exactly this column order.
     */
    private String[] tableColumnNames = {"Event", "Custom Handler Class", "Custom Handler Parameters", "Acknowledgement", "Max Resubmit Count"};
    DefaultTableModel tableModel = new DefaultTableModel(tableColumnNames, 0);
    /**
     * Every cell is read-only. Event settings change only through the dialog opened by the Edit
     * button.
     */
    private JTable publisherEvents = new JTable(tableModel) {
        public boolean isCellEditable(int r, int c) {
            return false;
        }
    };

    /**
     * Element i of this vector is the record shown in table row i, because loadPublisherEvents
     * adds the rows in vector order. launchEventScreen relies on that alignment to map the
     * selected row back to its record.
     */
    private Vector pubEventsRows = null;
    private BorderLayout borderLayout2 = new BorderLayout();

    private JButton edit = new JButton();

    private BorderLayout borderLayout3 = new BorderLayout();

    private JButton save = new JButton();
    private JButton cancel = new JButton();

    private DceaPanel mainPanel = null;

    private Border border1 = null;

    /**
     * A grid cursor shared by the layout methods. Each section method resets it to 0,0, and the
     * field methods post-increment m_iGridy so that each component lands on the next row.
     */
    private int m_iGridx = 0;
    private int m_iGridy = 0;

    TitledBorder titledBorder_EEA = null;

    /**
     * Stores the owning panel and the row, then builds and fills the widgets. Any exception from
     * building or loading is shown through the frame's error message instead of being thrown to
     * the caller.
     */
    public DceaPublisherConfigurationPanel(DceaPanel panel, KdaGenericRow row) {
        m_LoadingInitialValues = true;
        mainPanel = panel;
        m_myRow = row;
        // A new or duplicated row starts dirty, so Save writes it even if the user changes
        // nothing, and Cancel asks before discarding it.
        m_Dirty = row.isNew() || row.isDuplicated();

        m_LoadingInitialValues = false;

        try {
            // jbInit must run before loadRow2Panel. The load selects a combo index, which needs
            // the items added by initLogLevel, and it relies on the listeners and the loading flag
            // being in place.
            jbInit();
            loadRow2Panel();
        } catch (Exception ex) {
            mainPanel.getFrame().showKdaErrorMessage(ex, m_myRow.getTable(), m_myRow);
        }
    }

    /**
     * The data access is fetched from the static configuration on every call rather than cached in
     * this panel.
     */
    private KdaAccess getKdaAccess() {
        return DataChangeEventAdmin.configuration.getKdaAccess();
    }

	public void keyReleased(KeyEvent e) {
	}

	/**
	 * A tab moves focus explicitly out of the two text areas and raises m_LastKeyTab for keyTyped.
	 * Any other key, including arrows and modifiers whose key char is not a tab, marks the panel
	 * dirty and enables Save.
	 */
	public void keyPressed(KeyEvent e) {
		if (e.getKeyChar() == '\t') {
            m_LastKeyTab = true;
			// The description branch tests getSource and the parameters branch tests getComponent;
			// for this listener both refer to the component that received the key.
			if (e.getSource().equals(description))
				initializationClass.requestFocus();
			else if (e.getComponent().equals(initializationparameters))
				connectionRetryCount.requestFocus();
        } else {
			m_Dirty = true;
			save.setEnabled(true);
		}
	}

	/**
	 * Runs only after a tab press. It passes the trimmed text of both text areas through
	 * DataChangeEventAdmin.replaceTab and writes it back. A tab in any listened field therefore
	 * also trims leading and trailing whitespace from both areas.
	 */
	public void keyTyped(KeyEvent e) {
       if (!m_LastKeyTab) return;
       description.setText(DataChangeEventAdmin.replaceTab(description.getText().trim()));
       initializationparameters.setText(DataChangeEventAdmin.replaceTab(initializationparameters.getText().trim()));
       m_LastKeyTab = false;
	}

	/**
	 * The MouseListener methods have empty bodies, so mouse activity in the text areas never
	 * changes the dirty state.
	 */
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
     * Defines one focus cycle that runs from the name field through the right-hand fields, the
     * radio buttons, Edit, Save and Cancel, and back to the name field. The read-only owner field
     * is not part of the cycle.
     */
    void setupComponentTabOrder() {
        publisherName.setNextFocusableComponent(description);
        description.setNextFocusableComponent(initializationClass);
        initializationClass.setNextFocusableComponent(initializationparameters);
        initializationparameters.setNextFocusableComponent(connectionRetryCount);
        connectionRetryCount.setNextFocusableComponent(active);
        active.setNextFocusableComponent(connectionRetryInterval);
        connectionRetryInterval.setNextFocusableComponent(pollInterval);
        pollInterval.setNextFocusableComponent(logLevel);
        logLevel.setNextFocusableComponent(rb1);
        rb1.setNextFocusableComponent(rb2);
        rb2.setNextFocusableComponent(rb3);
        rb3.setNextFocusableComponent(rb4);
        rb4.setNextFocusableComponent(edit);
        edit.setNextFocusableComponent(save);
        save.setNextFocusableComponent(cancel);
        cancel.setNextFocusableComponent(publisherName);
    }

    /**
     * Registers this panel as KeyListener on each editable text component, so that typing in any
     * of them reaches keyPressed and keyTyped.
     */
    void addTextFieldListeners() {
        connectionRetryCount.addKeyListener(this);
        connectionRetryInterval.addKeyListener(this);
        description.addKeyListener(this);
        initializationClass.addKeyListener(this);
        initializationparameters.addKeyListener(this);
        pollInterval.addKeyListener(this);
        pollInterval.addKeyListener(this);
        publisherName.addKeyListener(this);

        description.addMouseListener(this);
        initializationparameters.addMouseListener(this);
    }

    /**
     * One listener is shared by the checkbox, the combo and the four radio buttons. It marks the
     * panel dirty unless a load is in progress.
     */
    void addNonTextFieldListeners() {
        ActionListener Listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              if (m_LoadingInitialValues) return;
              m_Dirty = true;
              save.setEnabled(true);
            }
        };

        active.addActionListener(Listener);
        logLevel.addActionListener(Listener);
        rb1.addActionListener(Listener);
        rb2.addActionListener(Listener);
        rb3.addActionListener(Listener);
        rb4.addActionListener(Listener);

    }

    /**
     * Derives a bold font one point smaller than the label's current font; for example, a 12-point
     * font becomes 11-point bold.
     */
    private void makeFontBold(JLabel L) {
        Font F = L.getFont();
        L.setFont(new Font(F.getName(), Font.BOLD, F.getSize() - 1));
    }

    /**
     * The top row gets weighty 0 and the bottom row weighty 1, so extra height goes to the events
     * table. Within the top row, TopLeft keeps its preferred width and TopRight takes the extra
     * width.
     */
    void prepareMainSubpanels() {
        jPnl_Top.setLayout(new GridBagLayout());
        jPnl_TopLeft.setLayout(new GridBagLayout());
        jPnl_TopRight.setLayout(new GridBagLayout());
        jPnl_Bottom.setLayout(new GridBagLayout());

        add(jPnl_Top, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        add(jPnl_Bottom, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.SOUTHEAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        jPnl_Top.add(jPnl_TopLeft, new GridBagConstraints(0, 0, 1, 1, 0.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPnl_Top.add(jPnl_TopRight, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(0, GAP_IN_MIDDLE, 0, 0), 0, 0));
    }

    /**
     * Switches this panel to GridBagLayout and gives it a 10-pixel empty margin on every side.
     */
    void prepareMainPanel() {
        setLayout(new GridBagLayout());
        border1 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
        setBorder(border1);
    }

    /**
     * This section also sets up the outer panel and its subpanels and creates the bold font, which
     * is why jbInit calls it first. With the cursor starting at 0, the header goes in row 0, the
     * name label in row 1, the name field in row 2, and so on.
     */
    void prepareTopLeft() {
        m_iGridx = 0;
        m_iGridy = 0;
        prepareMainPanel();
        prepareMainSubpanels();
        preparePublisherNameFld();
        prepareDescriptionFld();
        prepareInitializationClassFld();
        prepareInitializationParamFld();
    }

    /**
     * Stacks three rows. The events table takes all the extra height (weighty 1.0), the Edit
     * button row sits below it, and the Save/Cancel bar sits at the bottom.
     */
    void prepareBottom() {
        m_iGridx = 0;
        m_iGridy = 0;
        jPnl_Bottom.add(jPnl_Bottom1, new GridBagConstraints(m_iGridx, m_iGridy++, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jPnl_Bottom.add(jPnl_Bottom2, new GridBagConstraints(m_iGridx, m_iGridy++, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jPnl_Bottom.add(jPnl_Bottom3, new GridBagConstraints(m_iGridx, m_iGridy++, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        preparePublisherEvents();
        prepareEditButton();
        prepareSaveCancelEtc();
    }

    /**
     * Stacks the retry, owner and log-level grid, a blank spacer label, and the error-action group
     * in three rows.
     */
    void prepareTopRight() {
        m_iGridx = 0;
        m_iGridy = 0;
        jPnl_TopRight.add(jPnl_TopRight1, new GridBagConstraints(m_iGridx, m_iGridy++, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jHidden1.setText(" ");
        jPnl_TopRight.add(jHidden1, new GridBagConstraints(m_iGridx, m_iGridy++, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jPnl_TopRight.add(jPnl_TopRight2, new GridBagConstraints(m_iGridx, m_iGridy++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jPnl_TopRight1.setLayout(new GridBagLayout());
        jPnl_TopRight2.setLayout(new GridBagLayout());
        prepareCRCActiveEtc();
        prepareEventErrorAction();
    }

    /**
     * The Edit button opens the event dialog for the selected table row.
     */
    void prepareEditButton() {
        edit.setText("Edit");
        edit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                launchEventScreen(e);
            }
        });
        jPnl_Bottom2.setLayout(new GridBagLayout());
        jPnl_Bottom2.add(edit, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
    }

    /**
     * The required-field note has weightx 1.0 and fills the spare width, pushing Save and Cancel
     * to the right edge.
     */
    void prepareSaveCancelEtc() {
        int gridx = 0, gridy = 0;
        jPnl_Bottom3.setLayout(new GridBagLayout());
        jPnl_Bottom3.add(jLabelReqFld, new GridBagConstraints(gridx++, gridy, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jPnl_Bottom3.add(save, new GridBagConstraints(gridx++, gridy, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        jPnl_Bottom3.add(cancel, new GridBagConstraints(gridx++, gridy, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        save.setText("Save");
        save.setEnabled(true);
        save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                save_actionPerformed(e);
            }
        });
        cancel.setText("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel_actionPerformed(e);
            }
        });
    }

    /**
     * The bold font copies the name and size of the label's default font. The "New Publisher" text
     * is replaced by loadRow2Panel, which always sets the name from the row.
     */
    void preparePublisherNameFld() {
        Font F = jLabel1_PubName.getFont();
        m_BoldFont = new Font(F.getName(), Font.BOLD, F.getSize());
        jPubDtlLabel.setText("Publisher Details");
        jPubDtlLabel.setFont(m_BoldFont);
        jPnl_TopLeft.add(jPubDtlLabel, new GridBagConstraints(m_iGridx, m_iGridy++, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
        jLabel1_PubName.setToolTipText("");
        jLabel1_PubName.setText("Publisher Name *");
        jPnl_TopLeft.add(jLabel1_PubName, new GridBagConstraints(m_iGridx, m_iGridy++, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
        jLabel1_PubName.setFont(m_BoldFont);
        publisherName.setText("New Publisher");
        jPnl_TopLeft.add(publisherName, new GridBagConstraints(m_iGridx, m_iGridy++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
        publisherName.setColumns(LEFT_FLD_COLUMNS);
    }

    /**
     * The description is 30 columns by 4 rows, wraps at word boundaries, and scrolls when the text
     * grows beyond that.
     */
    void prepareDescriptionFld() {
        jLabel2_description.setFont(m_BoldFont);
        jLabel2_description.setText("Description");
        jPnl_TopLeft.add(jLabel2_description, new GridBagConstraints(m_iGridx, m_iGridy++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), 0, 0));
        jPnl_TopLeft.add(new JScrollPane(description), new GridBagConstraints(m_iGridx, m_iGridy++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
        description.setColumns(LEFT_FLD_COLUMNS);
        description.setRows(ROWS_IN_DESCRIPTION);
        description.setWrapStyleWord(true);
        description.setLineWrap(true);
    }

    void prepareInitializationClassFld() {
        jLabel3_InitClass.setText("Initialization Class (leave blank to use default initialization class)");
        jPnl_TopLeft.add(jLabel3_InitClass, new GridBagConstraints(m_iGridx, m_iGridy++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), 0, 0));
        jLabel3_InitClass.setFont(m_BoldFont);
        jPnl_TopLeft.add(initializationClass, new GridBagConstraints(m_iGridx, m_iGridy++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
    }

    /**
     * The final filler label has weight 1.0 and fills both ways, taking the leftover space so that
     * the fields above stay packed at the top.
     */
    void prepareInitializationParamFld() {
        jLabel4_InitParam.setText("Initialization Parameters");
        jPnl_TopLeft.add(jLabel4_InitParam, new GridBagConstraints(m_iGridx, m_iGridy++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
        jLabel4_InitParam.setFont(m_BoldFont);
        initializationparameters.setRows(5);
        initializationparameters.setWrapStyleWord(true);
        jPnl_TopLeft.add(new JScrollPane(initializationparameters), new GridBagConstraints(m_iGridx, m_iGridy++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
        initializationparameters.setLineWrap(true);
        jLabFillTLHidden.setText(" ");
        jPnl_TopLeft.add(jLabFillTLHidden, new GridBagConstraints(m_iGridx, m_iGridy++, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Puts the table in a scroll pane inside a titled, etched border with a 500 by 100 preferred
     * viewport. Single selection means getSelectedRow identifies one event.
     */
    void preparePublisherEvents() {
        int gridx = 0, gridy = 0;
        TitledBorder titledBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "Publisher Events");
        titledBorder.setTitleFont(m_BoldFont);
        jPnl_Bottom1.setLayout(new GridBagLayout());
        jPnl_Bottom1.setBorder(titledBorder);
        jPnl_Bottom1.add(new JScrollPane(publisherEvents), new GridBagConstraints(gridx, gridy++, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        publisherEvents.setPreferredScrollableViewportSize(new Dimension(500, 100));
        publisherEvents.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    }

    /**
     * Column 0 holds label and field pairs for retry count, retry interval and poll interval.
     * Column 1 starts at row 1 with a spacer, so the Active checkbox lands in row 2 beside the
     * retry count field, followed by owner and log level. The row 0 spacer sits opposite the
     * "Publisher Details" header on the left.
     */
    void prepareCRCActiveEtc() {
        jPubDtlMatch_Hidden1.setText("  ");
        jPubDtlMatch_Hidden2.setText("  ");
        jLabel5_CRC.setText("Connection Retry Count");
        active.setText("Active");
        jLabel6_CRI.setText("Connection Retry Interval (sec)");
        jLabel7_owner.setText("Owner");
        jLabel8_pollInterval.setText("Poll Interval (sec)");
        jLabel9_loglevel.setText("Log Level");
        jLabel6_CRI.setFont(m_BoldFont);
        jLabel7_owner.setFont(m_BoldFont);
        active.setFont(m_BoldFont);
        jLabel5_CRC.setFont(m_BoldFont);
        jLabel8_pollInterval.setFont(m_BoldFont);
        jLabel9_loglevel.setFont(m_BoldFont);
        initLogLevel();

        int gridx = 0, gridy = 0;
        jPnl_TopRight1.add(jPubDtlMatch_Hidden1, new GridBagConstraints(gridx, gridy++, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
        jPnl_TopRight1.add(jLabel5_CRC, new GridBagConstraints(gridx, gridy++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), 0, 0));
        jPnl_TopRight1.add(connectionRetryCount, new GridBagConstraints(gridx, gridy++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 11), 0, 0));
        jPnl_TopRight1.add(jLabel6_CRI, new GridBagConstraints(gridx, gridy++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), 0, 0));
        jPnl_TopRight1.add(connectionRetryInterval, new GridBagConstraints(gridx, gridy++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), 0, 0));
        jPnl_TopRight1.add(jLabel8_pollInterval, new GridBagConstraints(gridx, gridy++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), 0, 0));
        jPnl_TopRight1.add(pollInterval, new GridBagConstraints(gridx, gridy++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), 0, 0));

        gridx = 1;
        gridy = 1;
        jPnl_TopRight1.add(jPubDtlMatch_Hidden2, new GridBagConstraints(gridx, gridy++, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
        // The negative left inset moves the checkbox 5 pixels left of its cell edge.
        jPnl_TopRight1.add(active, new GridBagConstraints(gridx, gridy++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, -5, 0, 0), 0, 0));
        jPnl_TopRight1.add(jLabel7_owner, new GridBagConstraints(gridx, gridy++, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
        // The owner field is display only; its text comes from the row's owner column or from
        // DEFAULT_OWNER.
        owner.setEditable(false);
        owner.setEnabled(false);
        jPnl_TopRight1.add(owner, new GridBagConstraints(gridx, gridy++, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
        jPnl_TopRight1.add(jLabel9_loglevel, new GridBagConstraints(gridx, gridy++, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
        jPnl_TopRight1.add(logLevel, new GridBagConstraints(gridx, gridy++, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
        connectionRetryCount.setColumns(RIGHT_FLD_COLUMNS);
        connectionRetryInterval.setColumns(RIGHT_FLD_COLUMNS);
        pollInterval.setColumns(RIGHT_FLD_COLUMNS);
    }

    /**
     * Labels the four radio buttons in array order, puts them in one group, and stacks them with a
     * filler row. All five rows have weighty 0.2, so extra height is shared evenly.
     */
    void prepareEventErrorAction() {
        int i = 0;
        titledBorder_EEA = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "Event Error Action");
        jPnl_TopRight2.setBorder(titledBorder_EEA);
        titledBorder_EEA.setTitleFont(m_BoldFont);
        i = 0;
        rb1.setText(EventErrorActionChoices[i++]);
        rb2.setText(EventErrorActionChoices[i++]);
        rb3.setText(EventErrorActionChoices[i++]);
        rb4.setText(EventErrorActionChoices[i++]);
        buttonGroup1.add(rb1);
        buttonGroup1.add(rb2);
        buttonGroup1.add(rb3);
        buttonGroup1.add(rb4);
        int gridx = 0, gridy = 0, iLeftShift = 0;
        jPnl_TopRight2.add(rb1, new GridBagConstraints(gridx, gridy++, 1, 1, 1.0, 0.2, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, iLeftShift, 0, 0), 0, 0));
        jPnl_TopRight2.add(rb2, new GridBagConstraints(gridx, gridy++, 1, 1, 1.0, 0.2, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, iLeftShift, 0, 0), 0, 0));
        jPnl_TopRight2.add(rb3, new GridBagConstraints(gridx, gridy++, 1, 1, 1.0, 0.2, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, iLeftShift, 0, 0), 0, 0));
        jPnl_TopRight2.add(rb4, new GridBagConstraints(gridx, gridy++, 1, 1, 1.0, 0.2, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, iLeftShift, 0, 0), 0, 0));
        jLabFillTRHidden.setText(" ");
        jPnl_TopRight2.add(jLabFillTRHidden, new GridBagConstraints(gridx, gridy++, 1, 1, 1.0, 0.2, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, iLeftShift, 0, 0), 0, 0));

    }

    /**
     * Builds the sections in dependency order: top-left first, because it creates the outer layout
     * and the bold font, then top-right, then bottom. After that it wires the table mouse
     * handling, the focus cycle and the change listeners. Pressing, releasing or clicking in the
     * table enables Edit.
     */
    void jbInit() throws Exception {
        prepareTopLeft();
        prepareTopRight();
        prepareBottom();
        if (publisherEvents != null)
            publisherEvents.addMouseListener(new MouseListener() {
                public void mousePressed(MouseEvent e) {
                    edit.setEnabled(true);
                }

                public void mouseReleased(MouseEvent e) {
                    edit.setEnabled(true);
                }

                public void mouseExited(MouseEvent e) {
                }

                public void mouseEntered(MouseEvent e) {
                }

                public void mouseClicked(MouseEvent e) {
                    edit.setEnabled(true);
                }
            });
        setupComponentTabOrder();
        addTextFieldListeners();
        addNonTextFieldListeners();
        description.setLineWrap(true);
    }

    /**
     * Everything listed here is editable and enabled only when the owner field reads
     * DEFAULT_OWNER. A loaded row whose owner column is not "1" shows the other owner label and is
     * locked. The Active checkbox and the Edit, Save and Cancel buttons are not touched. In this
     * file only refresh calls this method.
     */
    void constrainClarifyEvent() {
        boolean bEditable = owner.getText().trim().compareTo(DEFAULT_OWNER) == 0;

        description.setEditable(bEditable);
        description.setEnabled(bEditable);
        rb1.setEnabled(bEditable);
        rb2.setEnabled(bEditable);
        rb3.setEnabled(bEditable);
        rb4.setEnabled(bEditable);
        publisherName.setEditable(bEditable);
        initializationClass.setEditable(bEditable);
        initializationparameters.setEditable(bEditable);
        connectionRetryCount.setEditable(bEditable);

        connectionRetryInterval.setEditable(bEditable);

        pollInterval.setEditable(bEditable);
        logLevel.setEditable(bEditable);
        publisherName.setEnabled(bEditable);
        initializationClass.setEnabled(bEditable);
        initializationparameters.setEnabled(bEditable);
        connectionRetryCount.setEnabled(bEditable);

        connectionRetryInterval.setEnabled(bEditable);

        pollInterval.setEnabled(bEditable);
        logLevel.setEnabled(bEditable);
    }

    /**
     * Looks up the row with the given objid in the da_evt_hdr table and returns one of its columns
     * as a string. The event table uses it to show the event name.
     */
    private String getEventValue(String objid, String col) {
        KdaGenericRow Row = getKdaAccess().getTable("da_evt_hdr").findRow(objid);
        return Row.getStringValue(col);
    }


    /**
     * Items are added in array order, so a combo index equals a LogLevelChoices index.
     */
    private void initLogLevel(){
        for (int i = 0; i < LogLevelChoices.length; i++)
           logLevel.addItem(LogLevelChoices[i]);
    }

    /**
     * The trimmed name is used by save for the uniqueness check and for renaming the tree leaf.
     */
    public String getPublisherName() {
        return publisherName.getText().trim();
    }

    void save_actionPerformed(ActionEvent e) {
        save();
    }

    /**
     * With no selection getSelectedRow returns -1, which leads to the error dialog. Otherwise the
     * selected position is mapped to its record in pubEventsRows. After the dialog, m_Dirty keeps
     * any earlier changes, and the table is rebuilt only when the dialog reports that the parent
     * needs updating.
     */
    void launchEventScreen(ActionEvent e) {
        int rowIndex = 0;
        rowIndex = publisherEvents.getSelectedRow();
        if (rowIndex >= 0) {
            DceaPublisherEventsConfiguration pec = new DceaPublisherEventsConfiguration(mainPanel.getFrame(), "Publisher Events Configuration", true, (KdaGenericRow)pubEventsRows.elementAt(rowIndex));
            pec.setLocationRelativeTo(mainPanel.getFrame());
            pec.show();
            m_Dirty = m_Dirty || pec.parentNeedsUpdate();
            if (pec.parentNeedsUpdate()) loadPublisherEvents();
        } else {
            javax.swing.JOptionPane.showMessageDialog(this, "For this operation to proceed, you must select an object.", "Error",
                                     javax.swing.JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Reloads the widgets from the row and resets m_Dirty to the state of a new or duplicated row,
     * which drops any earlier dirty flag. It then applies the owner-based lock.
     */
    public void refresh() {
        loadRow2Panel();
        setVisible(true);

        m_Dirty = m_myRow.isNew() || m_myRow.isDuplicated();
        constrainClarifyEvent();
    }

    /**
     * When nothing has changed, the panel is simply hidden and the right-hand area cleared.
     */
    void cancel_actionPerformed(ActionEvent e) {
        if (isDirty()) {
            int answer = JOptionPane.showConfirmDialog(mainPanel.getFrame(), "Save Changes to " + publisherName.getText().trim() + " ?");
            // Cancel or closing the dialog keeps the edits. No discards them; a brand-new row is
            // then removed from the tree before the data access is reloaded.
            if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION) {
                return;
            } else if (answer == JOptionPane.YES_OPTION) {
                // If save() fails validation or the name check, it has already shown the error,
                // and the panel stays visible with the user's edits.
                if (save()) {
                    setVisible(false);
                    mainPanel.clearRightPanel();
                }
            } else {
                if (m_myRow.isNew()) {
                    mainPanel.removeSelectedLeaf();
                }
                // The shared data access is reloaded before the dirty flag is cleared and the
                // panel is hidden.
                getKdaAccess().reload();
                m_Dirty = false;
                setVisible(false);
                mainPanel.clearRightPanel();
            }
        } else {
            setVisible(false);
            mainPanel.clearRightPanel();
        }
    }

    /**
     * Replaces pubEventsRows with the records related to this publisher through da_pub_evt and
     * rebuilds the table from them. When there are no related records the table ends up empty, and
     * checkValues then refuses to save an active publisher.
     */
    void loadPublisherEvents() {
        pubEventsRows = getKdaAccess().findRelatedRows(m_myRow, "da_pub_evt");
        int i;
        // Rows are removed from the last index down, so the indexes still to be removed stay valid
        // as the model shrinks.
        for (i = tableModel.getRowCount() - 1; i >= 0; i--) {
            tableModel.removeRow(i);
        }
        if (pubEventsRows.size() > 0) {
            Object[][] data = new Object[pubEventsRows.size()][5];
            for (i = 0; i < pubEventsRows.size(); i++) {
                data[i][0] = getEventValue(((KdaGenericRow)pubEventsRows.elementAt(i)).getStringValue("dapub_evt2daevt_hdr"), "event_name");
                data[i][1] = ((KdaGenericRow)pubEventsRows.elementAt(i)).getStringValue("custevt_handler_cls");
                data[i][2] = ((KdaGenericRow)pubEventsRows.elementAt(i)).getStringValue("custevt_handler_cfg");

                // The ack_mode value is shown through
                // DceaPublisherEventsConfiguration.translateAckValue instead of as the stored
                // value.
                data[i][3] =  DceaPublisherEventsConfiguration.translateAckValue(((KdaGenericRow)pubEventsRows.elementAt(i)).getStringValue("ack_mode"));
                data[i][4] = ((KdaGenericRow)pubEventsRows.elementAt(i)).getStringValue("max_resubmit_cnt");
                tableModel.addRow(data[i]);
            }
        }
    }

    /**
     * A duplicated or existing row is loaded from its columns. A new row gets the DEFAULT_ values,
     * except the name, which always comes from the row. Only the first branch loads the event
     * table. The owner column "1" is shown as "User" and any other value as the other label.
     */
    void loadRow2Panel() {
        m_LoadingInitialValues = true;
        if ((m_myRow.isDuplicated()) || (!m_myRow.isNew())) {
            publisherName.setText(m_myRow.getStringValue("publisher_name"));
            description.setText(m_myRow.getStringValue("description"));
            initializationClass.setText(m_myRow.getStringValue("custom_init_cls"));
            initializationparameters.setText(m_myRow.getStringValue("custom_init_cfg"));
            connectionRetryCount.setText(m_myRow.getStringValue("conn_retry_count"));
            r2pActive();

            connectionRetryInterval.setText(m_myRow.getStringValue("conn_retry_interval"));
            if (m_myRow.getStringValue("owner").compareTo("1") == 0) {
                owner.setText("User");
            } else {
                owner.setText("Clarify");
            }
            pollInterval.setText(m_myRow.getStringValue("poll_interval"));
            r2pLogLevel();
            r2pEvtErrorAction();

            loadPublisherEvents();
        } else {
            publisherName.setText(m_myRow.getStringValue("publisher_name"));
            description.setText(DEFAULT_DESCRIPTION);
            initializationClass.setText(DEFAULT_INITIALIZATIONCLASS);
            initializationparameters.setText(DEFAULT_INITIALIZATIONPARAMETERS);
            connectionRetryCount.setText(DEFAULT_CONNECTIONRETRYCOUNT);
            active.setSelected(DEFAULT_ACTIVE_STATE);

            connectionRetryInterval.setText(DEFAULT_CONNECTIONRETRYINTERVAL);
            owner.setText(DEFAULT_OWNER);
            pollInterval.setText(DEFAULT_POLLINTERVAL);
            logLevel.setSelectedIndex(DEFAULT_LOGLEVEL);
            rb1.setSelected(DEFAULT_RB1_STATE);
            rb2.setSelected(DEFAULT_RB2_STATE);
            rb3.setSelected(DEFAULT_RB3_STATE);
            rb4.setSelected(DEFAULT_RB4_STATE);
        }
        m_LoadingInitialValues = false;
    }

    /**
     * An empty inactive value is treated as "1", which leaves the box unchecked. Any value other
     * than "1", such as "0", checks the box.
     */
    void r2pActive(){
      String s = m_myRow.getStringValue("inactive");
      if(s.length()==0) s = "1";
      active.setSelected(!s.equals("1"));
    }

    void r2pLogLevel(){
    }

    /**
     * An empty value is treated as "0", which selects rb1. A value that is not numeric makes
     * Integer.parseInt throw NumberFormatException, which reaches the caller of loadRow2Panel.
     */
    void r2pEvtErrorAction(){
      String s = m_myRow.getStringValue("evt_error_action");
      if (s.length()==0) s = "0";
      rb1.setSelected(Integer.parseInt(s) == 0);
      rb2.setSelected(Integer.parseInt(s) == 1);
      rb3.setSelected(Integer.parseInt(s) == 2);
      rb4.setSelected(Integer.parseInt(s) == 3);
    }

    /**
     * Returns true only for text that parses as an int and is 0 or more. For example, "-1", "abc",
     * "" and "2147483648" (an int overflow) all return false.
     */
    private boolean checkInteger(String s){
      int i = -1;
      try {
        i = Integer.parseInt(s);
        return (i >= 0);
      } catch (Exception e) {
        return false;
      }

    }

    /**
     * Returns the first failing rule's message, or "" when everything passes. The name is trimmed
     * before it is checked, so "my pub" fails the white space rule while " mypub " passes. The
     * active rule counts the rows in the events table, so a new publisher with no events cannot be
     * saved as active.
     */
    String checkValues(){
      if(publisherName.getText().trim().length()==0) return "Missing required parameters: Publisher Name";
      if(publisherName.getText().trim().indexOf(" ")>=0) return "Publisher Name cannot contain white space.";
      if(publisherName.getText().trim().indexOf("\t")>=0) return "Publisher Name cannot contain white space.";

      if (publisherName.getText().trim().length() > 32 )
         return "Publisher name field length must be at most  32";
      if(!checkInteger(connectionRetryCount.getText().trim())) return "Connection Retry Count must be a non-negative 32 bit integer";
      int iVal= Integer.parseInt(connectionRetryCount.getText().trim());
      // Because checkInteger already rejects negatives, this caps the count at 0 to 32767; for
      // example, 40000 is rejected.
      if(iVal > 32767 || iVal < -32768) return "Connection Retry Count should be in small int range.";
      if(!checkInteger(pollInterval.getText().trim())) return "Poll Interval must be a non-negative 32 bit integer";
      if(!checkInteger(connectionRetryInterval.getText().trim())) return "Connection Retry Interval must be a non-negative 32 bit integer";
      if (description.getText().trim().length() > 255 )
         return "Description field length must be at most  255";
      if (initializationClass.getText().trim().length() > 255 )
         return "Initialization Class field length must be at most  255";
      if(tableModel.getRowCount() <= 0 && active.isSelected()) return "The publisher cannot be active unless it has at least one related event.";
      return "";

    }

    /**
     * Validation runs before any setValue call, so a rejected panel leaves the row untouched, and
     * the thrown message is what save() displays. The inactive column stores the inverse of the
     * checkbox. The owner mapping mirrors loadRow2Panel: "User" is written as "1" and the other
     * label as "0".
     */
    void loadPanel2Row() throws Exception{
      String s = checkValues();
      if(s.length()>0) throw new Exception(s);

      m_myRow.setValue("publisher_name" ,publisherName.getText().trim());
      m_myRow.setValue("description" ,DataChangeEventAdmin.replaceTab(description.getText().trim()));
      m_myRow.setValue("custom_init_cls" ,initializationClass.getText().trim());
      m_myRow.setValue("custom_init_cfg" ,DataChangeEventAdmin.replaceTab(initializationparameters.getText().trim()));
      m_myRow.setValue("conn_retry_count" ,connectionRetryCount.getText().trim());
      m_myRow.setValue("inactive" ,active.isSelected()?"0":"1");
      m_myRow.setValue("conn_retry_interval" ,connectionRetryInterval.getText().trim());
      if (owner.getText().trim().compareTo("User") == 0) {
          m_myRow.setValue("owner", "1");
      } else {
          m_myRow.setValue("owner", "0");
      }
      m_myRow.setValue("poll_interval" ,pollInterval.getText().trim());

      p2rLogLevel();
      p2rEvtErrorAction();
    }

    /**
     * Finds the position of the selected item by reference comparison. This matches because the
     * combo holds the same String instances added from LogLevelChoices. If nothing is selected, i
     * reaches LogLevelChoices.length and "4" is stored.
     */
    void p2rLogLevel(){
      String s = (String)logLevel.getSelectedItem();
      int i = 0;
      // index of the selected choice in LogLevelChoices
      for(i=0; i< LogLevelChoices.length && LogLevelChoices[i]!=s; i++);
      m_myRow.setValue("log_level", "" + i);

    }

    /**
     * Writes the position of the selected radio button. If none is selected, evt_error_action
     * keeps its previous value.
     */
    void p2rEvtErrorAction(){
      if(rb1.isSelected()) m_myRow.setValue("evt_error_action" ,"0");
      else if(rb2.isSelected()) m_myRow.setValue("evt_error_action" ,"1");
      else if(rb3.isSelected()) m_myRow.setValue("evt_error_action" ,"2");
      else if(rb4.isSelected()) m_myRow.setValue("evt_error_action" ,"3");
    }

    public boolean isDirty() {
        return m_Dirty;
    }

    /**
     * Only a dirty panel is saved. The steps are: the name uniqueness check against the row's
     * table, copying the widgets into the row (with validation), commit, reload, tree leaf rename,
     * and clearing the flag. Any exception along the way is shown in an error dialog and the
     * method returns false; a clean panel also returns false.
     */
    public boolean save() {
        if (m_Dirty) {
            try {
                if (m_myRow.getTable().exists("publisher_name", getPublisherName(), m_myRow.getObjid())) {
                    String s = getPublisherName() + " already exists.  Please use a different name.";
                    
                    throw new Exception (s);
                }

                loadPanel2Row();
                mainPanel.commit();
                // The reload follows the commit, so the main panel reflects the stored data before
                // the tree leaf is renamed.
                mainPanel.reload();
                mainPanel.updateTreeLeafName(getPublisherName());
                m_Dirty = false;
                save.setEnabled(true);
                return true;
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(null, ex.getMessage(), "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
            }
        }
        return false;
    }

    /**
     * Puts the keyboard focus in the publisher name field when the panel is shown.
     */
    void onShow() {
        publisherName.requestFocus();
    }

}
