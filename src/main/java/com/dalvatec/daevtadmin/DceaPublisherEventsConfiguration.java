/*
 * A dialog that edits one publisher-event row in place, showing its numeric limits, custom handler
 * text and one of three acknowledgement modes. The constructor builds the Swing layout in jbInit,
 * then loadRow2Panel fills the fields from the row, or from fixed defaults if the row is new.
 * After that, enableFields disables and clears the acknowledgement fields the chosen mode does not
 * use. Key presses and radio clicks set m_bDirty, and both Ok and Cancel go through save, which
 * validates with checkValues and copies the fields back to the row through loadPanel2Row.
 * m_bLoadingInitialValues is held true while fields are filled, so the radio listener does not
 * count loading as an edit.
 */
package com.dalvatec.daevtadmin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class DceaPublisherEventsConfiguration extends JDialog implements DceaGenericPanel, KeyListener, MouseListener
{
	/**
	 * The index of each entry equals the ack_mode value that p2rAckMode stores and r2pAckMode
	 * reads, so "1" maps to "Wait for JMS acknowledgement"; the same strings label the three radio
	 * buttons.
	 */
	static final String[] AckModeChoices = {"No Acknowledgement expected","Wait for JMS acknowledgement","Custom Acknowledgement"};

    /**
     * Values shown when the row is new; DEFAULT_RADIOBUTTON "0" selects the first radio button,
     * the no-acknowledgement mode.
     */
    private static final String DEFAULT_MAXRESUBMITCOUNT         = "0";
    private static final String DEFAULT_CUSTOMHANDLERCLASS       = "";
    private static final String DEFAULT_CUSTOMHANDLERPARAMATERS  = "";
    private static final String DEFAULT_RECEIVERESOURCENAME      = "";
    private static final String DEFAULT_TIMEOUT                  = "0";
    private static final String DEFAULT_RETRYINTERVAL            = "";
    private static final String DEFAULT_RETRYCOUNT               = "";
    private static final String DEFAULT_RADIOBUTTON              = "0";

    /**
     * Built in jbInit from the title border's font with the same name and size, then applied to
     * every label and border title.
     */
    private Font   m_BoldFont = null;

    /**
     * Set by key presses and radio clicks, cleared by loadRow2Panel and by a successful save; it
     * decides whether Cancel asks before closing and whether save writes anything.
     */
    boolean        m_bDirty              = false;
    /**
     * Set by keyPressed when Tab is pressed, then consumed and cleared by the next keyTyped.
     */
    boolean        m_bLastKeyTab         = false;
    /**
     * Set true by save before the row is written and never reset in this class, so it stays true
     * even when validation then fails.
     */
    boolean        m_bParentNeedsUpdate  = false;
    /**
     * True while the constructor and loadRow2Panel fill the fields, so if the shared radio
     * listener runs then, it leaves m_bDirty false.
     */
    boolean        m_bLoadingInitialValues = false;
    /**
     * Owner frame, used as the parent of the save-changes prompt in cancel_actionPerformed.
     */
    private Frame  m_frame = null;

    private JPanel panel1 = new JPanel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JPanel jPanel1 = new JPanel();
    private JLabel jLabel1 = new JLabel();
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private JLabel jLabel2 = new JLabel();
    /**
     * Read-only display of the event name, looked up from da_evt_hdr; its text also names the
     * object in prompts and error messages.
     */
    private JTextField event = new JTextField();
    private JTextField maxResubmitCount = new JTextField();
    private JLabel jLabel3 = new JLabel();
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JTextArea customHandlerClass = new JTextArea();
    private JLabel jLabel4 = new JLabel();
    private JScrollPane jScrollPane2 = new JScrollPane();
    private JTextArea customHandlerParamaters = new JTextArea();
    private JPanel jPanel2 = new JPanel();
    private JPanel jPanel3 = new JPanel();
    private JPanel jPanel4 = new JPanel();
    private JPanel jPanel5 = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel jPanel6 = new JPanel();
    private GridBagLayout gridBagLayout3 = new GridBagLayout();
    private JRadioButton jRadioButton1 = new JRadioButton();
    private JRadioButton jRadioButton2 = new JRadioButton();
    private JRadioButton jRadioButton3 = new JRadioButton();
    private BorderLayout borderLayout2 = new BorderLayout();
    private JPanel jPanel7 = new JPanel();
    private GridBagLayout gridBagLayout4 = new GridBagLayout();
    private JLabel jLabel7 = new JLabel();
    private JLabel jLabel8 = new JLabel();
    private JTextField receiveResourceName = new JTextField();
    private JTextField timeOut = new JTextField();
    private TitledBorder titledBorder1 = null;
    private TitledBorder titledBorder2 = null;
    private GridBagLayout gridBagLayout5 = new GridBagLayout();
    private TitledBorder titledBorder3 = null;
    private JLabel jLabel5 = new JLabel();
    private JLabel jLabel6 = new JLabel();
    private JTextField retryCount = new JTextField();
    private BorderLayout borderLayout3 = new BorderLayout();
    private JPanel jPanel8 = new JPanel();
    private JButton cancel = new JButton();
    private JButton save = new JButton();

    private ButtonGroup group = new ButtonGroup();
	/**
	 * The row being edited: loadRow2Panel reads its columns and loadPanel2Row writes them back
	 * through setValue on this same object.
	 */
	private KdaGenericRow m_myRow = null;

	/**
	 * The loading flag brackets layout, pack and the first load; any exception there is only
	 * printed, so the dialog is still constructed, possibly without its values loaded.
	 */
	public DceaPublisherEventsConfiguration(Frame frame, String title, boolean modal, KdaGenericRow DaPubEventRow)
	{
		super(frame, title, modal);
		m_bLoadingInitialValues=true;

		m_myRow = DaPubEventRow;
		m_frame = frame;
		try
		{
		  jbInit();
		  pack();
		  loadRow2Panel();

		}
		catch(Exception ex) {
            ex.printStackTrace();
        }
        m_bLoadingInitialValues=false;
	}
	/**
	 * Parses the stored ack_mode and indexes AckModeChoices, so "2" gives "Custom
	 * Acknowledgement"; an empty or non-numeric string throws NumberFormatException, and a number
	 * outside 0..2 throws ArrayIndexOutOfBoundsException.
	 */
	public static String translateAckValue(String intAsString)
	{
		return AckModeChoices[Integer.parseInt(intAsString)];
	}

	/**
	 * Shared data access from the application's static configuration; getEventValue uses it to
	 * reach the da_evt_hdr table.
	 */
	private KdaAccess getKdaAccess()
	{
		return DataChangeEventAdmin.configuration.getKdaAccess();
	}

	boolean parentNeedsUpdate()
	{
		return m_bParentNeedsUpdate;
	}
  /**
   * A 10-pixel empty margin around the whole content panel.
   */
  private Border border1;
  /**
   * Lays panel1 out as a single column of rows 0 to 8: event and resubmit count, handler class
   * label and area, handler parameters label and area, mode radios, acknowledgement parameters,
   * custom acknowledgement parameters, then the buttons.
   */
  private void jbInit() throws Exception
  {
	titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Acknowledgement Parameters");
	titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Acknowledgement Mode");
	titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Custom Acknowledgement Parameters");
	// The bold font is derived from the titled border's default font so labels and titles share
	// one typeface and size.
	Font F = titledBorder1.getTitleFont();
	m_BoldFont = new Font( F.getName(), Font.BOLD, F.getSize());

	border1 = BorderFactory.createEmptyBorder(10,10,10,10);
	panel1.setLayout(gridBagLayout1);
	jLabel1.setText("Event");
	jPanel1.setLayout(gridBagLayout2);
	jLabel2.setText("Max. Resubmit Count");
	  // The event name can only be shown, not typed; it is also disabled below and left out of the
	  // tab cycle and the key listeners.
	  event.setEditable(false);
	  event.setColumns(20);
	  maxResubmitCount.setColumns(20);
	  jLabel3.setText("Custom Handler Class");
	  customHandlerClass.setRows(3);
	  jLabel4.setText("Custom Handler Parameters");
	  customHandlerParamaters.setRows(3);
	  jPanel2.setLayout(borderLayout1);
	  jPanel6.setLayout(gridBagLayout3);
		jRadioButton1.setText ( AckModeChoices[0]);
		jRadioButton2.setText ( AckModeChoices[1]);
		jRadioButton3.setText ( AckModeChoices[2]);
		event.disable();
		// Each radio button gets this listener to update field states, plus a second shared
		// listener from addNonTextFieldListeners that marks the dialog dirty.
		jRadioButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enableFields();
			}
		});
		jRadioButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enableFields();
			}
		});
		jRadioButton3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enableFields();
			}
		});

	   jPanel3.setLayout(borderLayout2);
	   jPanel7.setLayout(gridBagLayout4);
	   jLabel7.setText("Receive Resource Name");
	   jLabel8.setText("Time Out");
	   jPanel3.setBorder(titledBorder1);
	   jPanel2.setBorder(titledBorder2);
	   jPanel4.setLayout(gridBagLayout5);
	   jPanel4.setBorder(titledBorder3);
	   jLabel6.setText("Retry Count");
	   jPanel5.setLayout(borderLayout3);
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
	   receiveResourceName.setColumns(20);
		panel1.setBorder(border1);
		getContentPane().add(panel1);
		// Row 0 holds jPanel1, which has its own grid: labels in row 0, the event field and the
		// resubmit count field in row 1.
		panel1.add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 0.1, 0.0
		, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(jLabel1, new GridBagConstraints(0, 0, 2, 1, 0.1, 0.0
		, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(jLabel2, new GridBagConstraints(1, 0, 1, 1, 0.1, 0.0
		, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
		jPanel1.add(event, new GridBagConstraints(0, 1, 1, 1, 0.1, 0.0
		, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
		jPanel1.add(maxResubmitCount, new GridBagConstraints(1, 1, 1, 1, 0.1, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 0, 0), 0, 0));
		panel1.add(jLabel3, new GridBagConstraints(0, 1, 1, 1, 0.1, 0.0
		, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
		  // The two scroll panes are the only rows with vertical weight and BOTH fill, so they
		  // take the extra height when the dialog grows.
		  panel1.add(jScrollPane1, new GridBagConstraints(0, 2, 1, 1, 0.1, 0.1
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 0, 0, 0), 0, 0));
		  panel1.add(jLabel4, new GridBagConstraints(0, 3, 1, 1, 0.1, 0.0
		  , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
		  panel1.add(jScrollPane2, new GridBagConstraints(0, 4, 1, 1, 0.1, 0.1
		  , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 0, 0, 0), 0, 0));
		  panel1.add(jPanel2, new GridBagConstraints(0, 5, 1, 1, 0.1, 0.0
          , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		  jPanel2.add(jPanel6, BorderLayout.CENTER);
		  jPanel6.add(jRadioButton1, new GridBagConstraints(0, 0, 1, 1, 0.1, 0.0
		  , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		  jPanel6.add(jRadioButton2, new GridBagConstraints(0, 1, 1, 1, 0.1, 0.0
		  , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		  jPanel6.add(jRadioButton3, new GridBagConstraints(0, 2, 1, 1, 0.1, 0.0
		  , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		  panel1.add(jPanel3, new GridBagConstraints(0, 6, 1, 1, 0.1, 0.0
          , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		  jPanel3.add(jPanel7, BorderLayout.CENTER);
		  jPanel7.add(jLabel7, new GridBagConstraints(0, 0, 1, 1, 0.1, 0.0
          , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
		  jPanel7.add(jLabel8, new GridBagConstraints(1, 0, 1, 1, 0.1, 0.0
          , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 0, 0), 0, 0));
		  jPanel7.add(receiveResourceName, new GridBagConstraints(0, 1, 1, 1, 0.1, 0.0
          , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
		  jPanel7.add(timeOut, new GridBagConstraints(1, 1, 1, 1, 0.1, 0.0
          , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 0, 0), 0, 0));
		  panel1.add(jPanel4, new GridBagConstraints(0, 7, 1, 1, 0.1, 0.0
          , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		  jPanel4.add(jLabel6, new GridBagConstraints(1, 0, 1, 1, 0.1, 0.0
          , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
		  jPanel4.add(retryCount, new GridBagConstraints(1, 1, 1, 1, 0.1, 0.0
          , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
		  panel1.add(jPanel5, new GridBagConstraints(0, 8, 1, 1, 0.1, 0.0
          , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		// Placing the button panel at EAST pushes Ok and Cancel to the right edge.
		jPanel5.add(jPanel8, BorderLayout.EAST);
		jPanel8.add(save, null);
		jPanel8.add(cancel, null);
	   jScrollPane2.getViewport().add(customHandlerParamaters, null);
	   jScrollPane1.getViewport().add(customHandlerClass, null);
	  group.add(jRadioButton1);
	  group.add(jRadioButton2);
	  group.add(jRadioButton3);
	  // Focus goes to the resubmit count on opening because the event field above it cannot be
	  // edited.
	  addWindowListener(new WindowAdapter()
	  {
		public void windowOpened(WindowEvent e) {
			maxResubmitCount.requestFocus();
		}
      });
	  // Tab order and listeners are wired only after every component has been created and added.
	  setupComponentTabOrder();
	  addTextFieldListeners();
	  addNonTextFieldListeners();

	  jLabel1.setFont(m_BoldFont);
	  jLabel2.setFont(m_BoldFont);
	  jLabel3.setFont(m_BoldFont);
	  jLabel4.setFont(m_BoldFont);
	  jLabel5.setFont(m_BoldFont);
	  jLabel6.setFont(m_BoldFont);
	  jLabel7.setFont(m_BoldFont);
	  jLabel8.setFont(m_BoldFont);

	  titledBorder1.setTitleFont(m_BoldFont);
	  titledBorder2.setTitleFont(m_BoldFont);
	  titledBorder3.setTitleFont(m_BoldFont);
  }



/*********************************************************************
*                  *
*                KeyListener Implementation         *
*             *
*********************************************************************/


  public void keyReleased(KeyEvent e)
  {
  }

  /**
   * Tab is detected here, its character is zeroed, and focus moves by hand from the handler class
   * to the parameters and from the parameters to the first radio; any other key, even one that
   * changes no text such as an arrow, marks the dialog dirty.
   */
  public void keyPressed(KeyEvent e)
  {
    if(e.getKeyChar() == '\t')
    {
      e.setKeyChar('\000');
      m_bLastKeyTab = true;
      if(e.getSource().equals(customHandlerClass))
        customHandlerParamaters.requestFocus();
      else if(e.getComponent().equals(customHandlerParamaters))
      {
		jRadioButton1.requestFocus();
      }
    } else {
        m_bDirty = true;
        save.setEnabled(true);

    }
  }

  /**
   * Runs only right after a Tab press, passing both text areas' text through
   * DataChangeEventAdmin.replaceTab, whichever field had focus; clearing the flag limits this to
   * once per Tab.
   */
  public void keyTyped(KeyEvent e)
  {
    if(!m_bLastKeyTab)
      return;
     customHandlerClass.setText(DataChangeEventAdmin.replaceTab(customHandlerClass.getText()));
     customHandlerParamaters.setText(DataChangeEventAdmin.replaceTab(customHandlerParamaters.getText()));
    m_bLastKeyTab = false;
  }


/*********************************************************************
*                             *
*         MouseListener Implementation        *
*                 *
*********************************************************************/

  public void mouseExited(MouseEvent e) {}
  public void mouseEntered(MouseEvent e) {}
  public void mouseReleased(MouseEvent e) {}
  public void mousePressed(MouseEvent e) {}
  public void mouseClicked(MouseEvent e) {}

	/**
	 * Builds one closed focus cycle through the editable fields and the buttons, ending with
	 * Cancel going back to the resubmit count; the event field is not part of it.
	 */
	void setupComponentTabOrder()
	{
		maxResubmitCount.setNextFocusableComponent(customHandlerClass);
		customHandlerClass.setNextFocusableComponent(customHandlerParamaters);
		customHandlerParamaters.setNextFocusableComponent ( jRadioButton1 );
		jRadioButton1.setNextFocusableComponent ( jRadioButton2 );
		jRadioButton2.setNextFocusableComponent ( jRadioButton3 );
		jRadioButton3.setNextFocusableComponent (receiveResourceName );
		receiveResourceName.setNextFocusableComponent(timeOut);
		timeOut.setNextFocusableComponent( retryCount );
		retryCount.setNextFocusableComponent(save);
		save.setNextFocusableComponent(cancel);
		cancel.setNextFocusableComponent(maxResubmitCount);
	}
	/**
	 * Registers this dialog's key handlers on the six editable text components only.
	 */
	void addTextFieldListeners()
	{
		maxResubmitCount.addKeyListener(this);
		customHandlerClass.addKeyListener(this);
		customHandlerParamaters.addKeyListener(this);
		receiveResourceName.addKeyListener(this);
		timeOut.addKeyListener(this);
		retryCount.addKeyListener(this);
	}
	/**
	 * One listener object is shared by all three radio buttons; it marks the dialog dirty unless
	 * values are being loaded.
	 */
	void addNonTextFieldListeners()
	{
		ActionListener Listener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
					m_bDirty = ! m_bLoadingInitialValues;
					save.setEnabled(true);
			}
		};
		jRadioButton1.addActionListener(Listener);
		jRadioButton2.addActionListener(Listener);
		jRadioButton3.addActionListener(Listener);
	}


	/**
	 * Reloads the row before showing, so any unsaved edits from an earlier showing are discarded.
	 */
	public void refresh()
	{
		loadRow2Panel();
		setVisible(true);
	}

  /**
   * Sets which acknowledgement fields can be edited from the selected mode: mode 0 disables and
   * clears all three, mode 1 enables resource name and timeout and clears retry count, and mode 2
   * enables only retry count and clears the other two. If no button is selected, nothing changes.
   */
  void enableFields()
  {
     Color enabledColor = maxResubmitCount.getBackground();
     Color disabledColor = getBackground();

	  if (jRadioButton1.isSelected())
	  {
		retryCount.disable();
		retryCount.setEditable(false);
		  receiveResourceName.disable();
		  receiveResourceName.setEditable(false);
		  timeOut.disable();
		  timeOut.setEditable(false);
		  timeOut.setText("");
		 retryCount.setText("");
		  receiveResourceName.setText("");
	  }
	  else if ( jRadioButton2.isSelected() )
	  {
		  retryCount.disable();
		  retryCount.setEditable(false);
		  receiveResourceName.enable();
		  receiveResourceName.setEditable(true);
		  timeOut.enable();
		  timeOut.setEditable(true);
		  retryCount.setText("");
	  }
	  else if (jRadioButton3.isSelected())
	  {
		 retryCount.enable();
		 retryCount.setEditable(true);
		  receiveResourceName.disable();
		  receiveResourceName.setEditable(false);
		  timeOut.disable();
		  timeOut.setEditable(false);
		  timeOut.setText("");
		  receiveResourceName.setText("");
	  }
  }
  /**
   * If the dialog is not dirty, it closes at once. Otherwise the user picks Yes, No or Cancel. Yes
   * (OK_OPTION shares its value) saves and closes only if the save works. Cancel, or closing the
   * prompt, keeps the dialog open. No hides the dialog without writing the row and leaves m_bDirty
   * true.
   */
  void cancel_actionPerformed(ActionEvent e)
  {
	if (!m_bDirty)
	{
		setVisible(false);
		return;
	}

	boolean bVisible = false;
	int answer = JOptionPane.showConfirmDialog(m_frame,"Save Changes to " + event.getText() + " ?");

	if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION)
		return;

	if (answer == JOptionPane.OK_OPTION)
		bVisible = ! save();
	setVisible(bVisible);
  }

	// Get a column value from the da_evt_hdr row with the given objid
	private String getEventValue(String objid,String col)
	{
		// objid comes from the edited row's dapub_evt2daevt_hdr column; the event's own row is
		// looked up in the fixed da_evt_hdr table.
		KdaGenericRow Row = getKdaAccess().getTable( "da_evt_hdr" ).findRow(objid);
		return Row.getStringValue(col);
	}
  /**
   * Copies either the defaults or the row's columns into the fields, then lets enableFields adjust
   * them for the mode and resets the dirty state. The loading flag is set again here because
   * refresh calls this method outside the constructor.
   */
  void loadRow2Panel()
  {
		m_bLoadingInitialValues=true;
	if (m_myRow.isNew())
	{
		event.setText(getEventValue( m_myRow.getStringValue("dapub_evt2daevt_hdr"), "event_name") );
		maxResubmitCount.setText( DceaPublisherEventsConfiguration.DEFAULT_MAXRESUBMITCOUNT );
		customHandlerClass.setText( DceaPublisherEventsConfiguration.DEFAULT_CUSTOMHANDLERCLASS );
		customHandlerParamaters.setText( DceaPublisherEventsConfiguration.DEFAULT_CUSTOMHANDLERPARAMATERS );
		receiveResourceName.setText( DceaPublisherEventsConfiguration.DEFAULT_RECEIVERESOURCENAME );
		timeOut.setText( DceaPublisherEventsConfiguration.DEFAULT_TIMEOUT );
		retryCount.setText( DceaPublisherEventsConfiguration.DEFAULT_RETRYCOUNT );
		// With DEFAULT_RADIOBUTTON "0", only the first comparison is true, so only jRadioButton1
		// is selected.
		jRadioButton1.setSelected(Integer.parseInt(DceaPublisherEventsConfiguration.DEFAULT_RADIOBUTTON)==0);
		jRadioButton2.setSelected(Integer.parseInt(DceaPublisherEventsConfiguration.DEFAULT_RADIOBUTTON)==1);
		jRadioButton3.setSelected(Integer.parseInt(DceaPublisherEventsConfiguration.DEFAULT_RADIOBUTTON)==2);
	}
	else
	{
		event.setText(getEventValue( m_myRow.getStringValue("dapub_evt2daevt_hdr"), "event_name" ) );
		maxResubmitCount.setText( m_myRow.getStringValue("max_resubmit_cnt") );
		customHandlerClass.setText( m_myRow.getStringValue("custevt_handler_cls") );
		customHandlerParamaters.setText( m_myRow.getStringValue("custevt_handler_cfg") );
		// The mode is set before the acknowledgement fields are filled, but it takes effect on
		// them only in enableFields below.
		r2pAckMode() ;
		receiveResourceName.setText( m_myRow.getStringValue("ack_rcv_res_name") );
		timeOut.setText( m_myRow.getStringValue("ack_timeout") );
		retryCount.setText( m_myRow.getStringValue("cust_ack_max_rtry_cnt") );
	}
	   // Runs after all values are in place, so a field the mode does not use is cleared. For
	   // example, a row with ack_mode 0 and ack_timeout 30 shows an empty timeout, and a later
	   // save stores "0".
	   enableFields();
	   m_bDirty = false;
	   // Ok stays enabled after loading whether or not anything has changed.
	   save.setEnabled(true);
	   m_bLoadingInitialValues=false;
  }
  void r2pAckMode()
  {
	// An empty ack_mode falls back to mode 0; a non-numeric value throws NumberFormatException to
	// the caller.
	String s = m_myRow.getStringValue("ack_mode");
	if (s.length() == 0)
		s = DEFAULT_RADIOBUTTON;
	jRadioButton1.setSelected(Integer.parseInt(s) == 0);
	jRadioButton2.setSelected(Integer.parseInt(s) == 1);
	jRadioButton3.setSelected(Integer.parseInt(s) == 2);
  }

  /**
   * Stores the selected mode as "0", "1" or "2"; if no button is selected, ack_mode is left as it
   * was.
   */
  void p2rAckMode()
  {
	if (jRadioButton1.isSelected())
		m_myRow.setValue("ack_mode","0");
	else if (jRadioButton2.isSelected())
		m_myRow.setValue("ack_mode", "1");
	else if (jRadioButton3.isSelected())
		m_myRow.setValue("ack_mode", "2");
  }

	/**
	 * Returns the first validation message in field order, or an empty string if every field
	 * passes. An empty numeric field is allowed, and anything Integer.parseInt rejects, including
	 * values beyond the 32-bit range, gives that field's message. The handler parameters text has
	 * no length limit here.
	 */
	String checkValues()
	{
		String sErr = "";
		int    iValue = 0;
		try
		{
			// "-1" parses but is rejected by the sign test, while "abc" fails to parse; both reach
			// the catch and give the same message because the text is not empty.
			iValue = Integer.parseInt(maxResubmitCount.getText().trim());
			if (iValue < 0)
				throw new Exception();
		}
		catch (Exception ex)
		{
			if (maxResubmitCount.getText().trim().length() > 0)
				sErr = "Max Resubmit Count must be a non-negative 32 bit integer or must be left empty for default.";
		}
		if (sErr.length() > 0)
			return sErr;

		// Length is measured after trimming, so surrounding spaces do not count toward the 255
		// limit.
		if (customHandlerClass.getText().trim().length() > 255)
				sErr = "Custom Handler Class field length must be at most  255";
		if (sErr.length() > 0)
			return sErr;

		if (receiveResourceName.getText().trim().length() > 64)
				sErr = "Receive Resource Name field length must be at most  64";
		if (sErr.length() > 0)
			return sErr;
		// Resetting iValue stops an empty timeout from reusing the resubmit count: with a resubmit
		// count of 500 and an empty timeout, the 255 check below would otherwise fail.
		iValue = 0;
		try
		{
			if (timeOut.getText().trim().length() > 0)
			{	iValue = Integer.parseInt(timeOut.getText().trim());
				if (iValue < 0)
					throw new Exception();
			}
		}
		catch (Exception ex)
		{
				sErr = "Timeout must be a non-negative 32 bit integer or must be left empty for default.";
		}
		if (sErr.length() > 0)
			return sErr;

		// A timeout such as "300" passes the parse and sign checks but is stopped here; retry
		// count has no upper bound.
		if (iValue > 255)
				sErr = "Timeout value should be <= 255";
		if (sErr.length() > 0)
			return sErr;
		try
		{
			if (retryCount.getText().trim().length() > 0)
			{	iValue = Integer.parseInt(retryCount.getText().trim());
				if (iValue < 0)
					throw new Exception();
			}
		}
		catch (Exception ex)
		{
				sErr = "Retry Count must be a non-negative 32 bit integer or must be left empty for default.";
		}
	    return sErr;
	}
  /**
   * Validation runs before any setValue, so invalid input throws with the message and leaves the
   * row untouched. Empty numeric fields are stored as "0" and the numbers are stored trimmed,
   * while the resource name is stored as typed and both text areas go through replaceTab first.
   */
  void loadPanel2Row() throws Exception
  {
    String s = checkValues();
    if (s.length() > 0)
      throw new Exception(s);

    String sTmp;
    sTmp = maxResubmitCount.getText().trim();
    sTmp = (sTmp.length() == 0) ? "0" : sTmp;
    m_myRow.setValue("max_resubmit_cnt", sTmp );
    m_myRow.setValue("custevt_handler_cls", DataChangeEventAdmin.replaceTab(customHandlerClass.getText()));
    p2rAckMode() ;
    m_myRow.setValue("ack_rcv_res_name", receiveResourceName.getText());

     sTmp = timeOut.getText().trim();
     sTmp = (sTmp.length() == 0) ? "0" : sTmp;
	 m_myRow.setValue( "ack_timeout", sTmp );
	 m_myRow.setValue( "custevt_handler_cfg", DataChangeEventAdmin.replaceTab(customHandlerParamaters.getText()) );
	 sTmp = retryCount.getText().trim();
     sTmp = (sTmp.length() == 0) ? "0" : sTmp;
     m_myRow.setValue( "cust_ack_max_rtry_cnt", sTmp );

  }

  /**
   * The dialog is hidden only when save succeeds; after a failed save it stays open with the
   * user's input.
   */
  void save_actionPerformed(ActionEvent e)
  {
	if (save())
		setVisible(false);
  }


/*********************************************************************
*                             *
*         DceaGenericPanel Implementation       *
*                 *
*********************************************************************/

  public boolean isDirty()
  {
    return m_bDirty;
  }

  /**
   * The row argument is only tested for null; the object it names is the event text shown in this
   * dialog.
   */
  public void showKdaErrorMessage(Exception ex,
                  KdaGenericTable tbl,
                  KdaGenericRow row)
  {
    String message = ex.toString();
    if (tbl != null)
      message += "\nTable name = " + tbl.getTableName() + " \n";
    if (row != null)
      message += "Object = " + event.getText();
    JOptionPane.showMessageDialog(this, message, "KDA Table Error",
                    JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Writes only when dirty, and returns true with no write when nothing has changed. On failure,
   * the message is shown with no parent window, m_bDirty stays true and false is returned, so
   * callers keep the dialog open.
   */
  public boolean save()
  {
      if(m_bDirty)
      {
        try
        {
			m_bParentNeedsUpdate = true;
          loadPanel2Row();
          m_bDirty = false;
          save.setEnabled(true);
        }
        catch (Exception ex)
        {
		  JOptionPane.showMessageDialog(null, ex.getMessage(),
                  "Error",JOptionPane.ERROR_MESSAGE);
          return false;
        }
      }
      return true;
  }
  /**
   * Puts focus on the first editable field, the same one the window listener picks when the window
   * opens.
   */
  void onShow()
  {
	maxResubmitCount.requestFocus();
  }
}
