/*
 * A Swing form that edits one event header row: its name, description and active flag, a read-only
 * owner label, and the publishers linked to it. The constructor builds the components in jbInit
 * and then fills them from the row in init. init loads every "da_pub_hdr" row into the combo box
 * and the row's related "da_pub_evt" link rows into the list. Add and Remove create or delete link
 * rows, and each marks the panel dirty, as typing and toggling Active also do. save checks the
 * fields, writes them to the row and commits through the parent panel; cancel offers to save a
 * dirty panel or restores the tree leaf.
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
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The panel also serves as the description area's own KeyListener (registered in
 * addTextFieldListeners), where keyPressed and keyTyped work as a pair to strip tabs; its
 * MouseListener methods do nothing.
 */
public class DceaProgrammaticEventConfigurationPanel extends JPanel implements KeyListener, MouseListener, DceaGenericPanel {
    private BorderLayout borderLayout1 = new BorderLayout();
    private JLabel m_Label1 = new JLabel();
    private JPanel jPanel1 = new JPanel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel m_Label2 = new JLabel();
    private JTextField m_Name = new JTextField();
    private JCheckBox m_Active = new JCheckBox();
    private JLabel m_Label3 = new JLabel();
    private JLabel m_Label4 = new JLabel();
    private JScrollPane m_ScrollPane1 = new JScrollPane();
    private JTextField m_Owner = new JTextField();
    private JTextArea m_Description = new JTextArea();
    private JPanel jPanel2 = new JPanel();
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private JScrollPane jScrollPane2 = new JScrollPane();
    private DefaultListModel m_ListModel = new DefaultListModel();
    private JList m_EventPublishers = new JList(m_ListModel);
    private JLabel m_Label5 = new JLabel();
    private JLabel m_Label6 = new JLabel();
    private JPanel jPanel3 = new JPanel();
    private JComboBox m_AvailablePublishers = new JComboBox();
    private GridBagLayout gridBagLayout3 = new GridBagLayout();
    private JButton m_AddButton = new JButton();
    private JButton m_RemoveButton = new JButton();
    private Border border1;
    private Border border2;
    private JLabel m_Label7 = new JLabel();
    private JPanel m_Panel4 = new JPanel();
    private JButton m_Cancel = new JButton();
    private JButton m_Save = new JButton();
    private Border border3;

    /**
     * Set by keyPressed when a tab is pressed, then read and cleared by the next keyTyped, which
     * rewrites the description through replaceTab.
     */
    boolean m_bLastKeyTab=false;
    /**
     * Taken from the global configuration in init, and used for every table lookup, relate and
     * delete in this panel.
     */
    private KdaAccess m_KdaAccess;
    private KdaGenericTable m_EvtHdrTable;
    /**
     * The row being edited. init, refresh, save and cancel all read it, and new link rows are
     * related to it.
     */
    private KdaGenericRow m_EvtHdrRow;
    private KdaGenericTable m_PubHdrTable;
    /**
     * Tracks unsaved edits; cancel uses it to decide whether to ask about saving.
     */
    private boolean m_bDirty=false;
    /**
     * Supplies the frame for error dialogs, the commit and reload, and the tree leaf updates.
     */
    private DceaPanel m_MainPanel;

    /**
     * A new row is given owner 1 before init reads it, so init shows "User" and leaves the fields
     * editable. New or duplicated rows start dirty, so Cancel offers to save them. m_MainPanel is
     * set before init because init's error path reports through it. Exceptions from jbInit or init
     * are only printed, so the panel can end up partly filled.
     */
    public DceaProgrammaticEventConfigurationPanel(DceaPanel parent, KdaGenericRow row) {
        if (row.isNew()) {
            row.setValue("owner", new Integer(1));
        }
        setDirty(row.isNew() || row.isDuplicated());
        try {
            m_MainPanel = parent;
            jbInit();
            init(row);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public String getEventName() {
        return m_Name.getText();
    }

    void jbInit() throws Exception
    {
        // The bold font keeps the panel's own font name and size and changes only the style.
        Font F = getFont();
        Font m_BoldFont = new Font(F.getName(), Font.BOLD,F.getSize());

        m_Cancel.setMaximumSize(new Dimension(81, 27));
        m_Cancel.setMinimumSize(new Dimension(81, 27));
        m_Save.setMaximumSize(new Dimension(81, 27));
        m_Save.setMinimumSize(new Dimension(81, 27));
        m_AddButton.setMaximumSize(new Dimension(81, 27));
        m_AddButton.setMinimumSize(new Dimension(81, 27));
        m_Active.setFont(m_BoldFont);
        border1 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));

        // Draw a titled border with a compound border:
        TitledBorder titleBorder = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140)), "Event Publishers");
        titleBorder.setTitleFont(m_BoldFont);
        int iWidth =3;
        // The titled etched border sits outside, with a 3-pixel empty padding inside it around the
        // publisher controls.
        border2 = BorderFactory.createCompoundBorder(titleBorder,BorderFactory.createEmptyBorder(iWidth,iWidth,iWidth,iWidth));
        border3 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
        m_Label1.setFont(m_BoldFont);
        m_Label1.setText("Programmatic Event Details");
        this.setLayout(borderLayout1);
        jPanel1.setLayout(gridBagLayout1);
        m_Label2.setFont(m_BoldFont);
        m_Label2.setText("Name *");

        m_Active.setText("Active");
        m_Label3.setFont(m_BoldFont);
        m_Label3.setText("Description");
        m_Label4.setFont(m_BoldFont);
        m_Label4.setText("Owner");
        m_Owner.setEnabled(false);
        m_Owner.setEditable(false);
        // The rest of the tab chain is set in setupComponentTabOrder; this link closes its gap
        // from Owner to the publisher combo.
        m_Owner.setNextFocusableComponent(m_AvailablePublishers);
        m_Owner.setText("User");
        m_Owner.setColumns(10);
        m_Description.setRows(4);
        jPanel2.setLayout(gridBagLayout2);

        m_EventPublishers.setVisibleRowCount(5);
        m_Label5.setText("Please select the publishers for this event...");
        m_Label6.setFont(m_BoldFont);
        m_Label6.setText("Available Publishers");
        jPanel3.setLayout(gridBagLayout3);

        m_AddButton.setText("Add");
        m_RemoveButton.setText("Remove");
        jPanel2.setBorder(border2);
        m_Label7.setText("* indicates a required field");
        m_Cancel.setText("Cancel");
        m_Save.setText("Save");
        this.setBorder(border3);
        this.add(m_Label1, BorderLayout.NORTH);
        this.add(jPanel1, BorderLayout.CENTER);
        // jPanel1 rows: 0 holds the name label across two columns; 1 holds name and Active; 2 the
        // description and owner labels; 3 the description scroll pane and the owner field; 4 the
        // publishers box; 5 the required-field note and the Save/Cancel panel.
        jPanel1.add(m_Label2, new GridBagConstraints(0, 0, 2, 1, 0.1, 0.0
                ,GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
        jPanel1.add(m_Name, new GridBagConstraints(0, 1, 1, 1, 0.7, 0.0
                ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
        jPanel1.add(m_Active, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 8, 0, 0), 0, 0));
        jPanel1.add(m_Label3, new GridBagConstraints(0, 2, 1, 1, 0.7, 0.0
                ,GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
        jPanel1.add(m_Label4, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
        jPanel1.add(m_ScrollPane1, new GridBagConstraints(0, 3, 1, 1, 0.7, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 0, 0, 0), 0, 0));
        m_ScrollPane1.getViewport().add(m_Description, null);
        jPanel1.add(m_Owner, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 0, 0), 0, 0));
        jPanel1.add(jPanel2, new GridBagConstraints(0, 4, 1, 1, 0.7, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 0, 0, 0), 0, 0));
        jPanel2.add(jScrollPane2, new GridBagConstraints(0, 0, 1, 1, 0.1, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(m_Label5, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
        jPanel2.add(m_Label6, new GridBagConstraints(0, 2, 1, 1, 0.1, 0.0
                ,GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(jPanel3, new GridBagConstraints(0, 3, 1, 1, 0.1, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jPanel3.add(m_AvailablePublishers, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jPanel3.add(m_AddButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));
        jPanel3.add(m_RemoveButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));
        jPanel1.add(m_Label7, new GridBagConstraints(0, 5, 1, 1, 0.7, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jPanel1.add(m_Panel4, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.1
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));
        m_Panel4.add(m_Save, null);
        m_Panel4.add(m_Cancel, null);
        jScrollPane2.getViewport().add(m_EventPublishers, null);

        // On a tab this moves focus to the owner field. The panel's own keyPressed, added in
        // addTextFieldListeners, also receives the same key event.
        m_Description.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                description_keyPressed(e);
            }
        });
        m_Description.addInputMethodListener(new InputMethodListener() {
            public void inputMethodTextChanged(InputMethodEvent e) {
                description_inputMethodTextChanged(e);
            }
            public void caretPositionChanged(InputMethodEvent e) {
            }
        });
        m_AddButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                add_actionPerformed(e);
            }
        });
        m_RemoveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remove_actionPerformed(e);
            }
        });
        m_Active.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                active_actionPerformed(e);
            }
        });
        m_Cancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel_actionPerformed(e);
            }
        });
        m_Save.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                save_actionPerformed(e);
            }
        });
        m_EventPublishers.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                eventPublishers_valueChanged(e);
            }
        });
        m_Name.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                name_keyPressed(e);
            }
        });
        // Single selection lets remove_actionPerformed act on exactly one publisher through
        // getSelectedValue.
        m_EventPublishers.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        m_Name.requestDefaultFocus();
        addTextFieldListeners();
        setupComponentTabOrder();

        m_Description.setLineWrap(true);
        m_AddButton.setPreferredSize(new Dimension(81, 27));
        m_AddButton.setMnemonic('0');

        m_Save.setPreferredSize(new Dimension(81, 27));
        m_Cancel.setPreferredSize(new Dimension(81, 27));
    }

    /**
     * Makes name and description editable only when the owner text is exactly "User" (a
     * case-sensitive match). init only ever disables these fields, so refresh relies on this call
     * to re-enable them when the panel now shows a user-owned row.
     */
    void constrainClarifyEvent() {
        boolean bEditable = m_Owner.getText().compareTo("User") == 0;
        m_Description.setEditable(bEditable);
        m_Name.setEditable(bEditable);
        m_Description.setEnabled(bEditable);
        m_Name.setEnabled(bEditable);
    }

    /**
     * Requires that init has already run, since it reloads from m_EvtHdrRow. The dirty flag is
     * recomputed from the row's state before the fields are refilled, and editability is applied
     * last, after init.
     */
    public void refresh() {
        setDirty(m_EvtHdrRow.isNew() || m_EvtHdrRow.isDuplicated());
        init(m_EvtHdrRow);
        setVisible(true);
        constrainClarifyEvent();
    }

    /**
     * Rebuilds the combo with one wrapper per "da_pub_hdr" row, in the order the table enumerates
     * them. On an error the message names the last row read, or null if the failure came before
     * the first row. Items added before the error stay in the combo.
     */
    private void initAvailablePublishers() {
        m_AvailablePublishers.removeAllItems();
        KdaGenericRow row = null;
        try {
            m_PubHdrTable = m_KdaAccess.getTable("da_pub_hdr");
            Enumeration rows = m_PubHdrTable.enumRows();
            while (rows.hasMoreElements()) {
                row = (KdaGenericRow) rows.nextElement();
                m_AvailablePublishers.addItem(new DceaPublisherObject(row));
            }
        } catch (Exception ex) {
            m_MainPanel.getFrame().showKdaErrorMessage(ex, m_PubHdrTable, row);
        }
    }

    /**
     * For each link row related to the event, this looks up its publisher header and wraps the two
     * together. Each link row must have at least one related publisher row, because firstElement
     * throws on an empty Vector.
     */
    private void initEventPublishers() {
        Vector pubEvtRows =
            m_KdaAccess.findRelatedRows(m_EvtHdrRow, "da_pub_evt");
        Vector pubObjs = new Vector();
        for (int i = 0; i < pubEvtRows.size(); i++) {
            KdaGenericRow row = (KdaGenericRow) pubEvtRows.elementAt(i);
            Vector pubHdrRows =
                m_KdaAccess.findRelatedRows(row, "da_pub_hdr");
            DceaPublisherObject pubObj =
                new DceaPublisherObject((KdaGenericRow) pubHdrRows.firstElement(),
                                        row);
            pubObjs.add(pubObj);
        }
        // Removes duplicates by publisher row id and keeps the first occurrence. For example,
        // links to publishers A, B and A give the list A (with its first link row) and B, so
        // Remove can delete only that first link to A.
        Vector uniquePubObjs = new Vector();
        for (int i = 0; i < pubObjs.size(); i++) {
            DceaPublisherObject candidate = (DceaPublisherObject) pubObjs.elementAt(i);
            boolean found = false;
            for (int j = 0; j < uniquePubObjs.size(); j++) {
                DceaPublisherObject existing = (DceaPublisherObject) uniquePubObjs.elementAt(j);
                if (candidate.getRow().getId().compareTo(existing.getRow().getId()) == 0) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                uniquePubObjs.add(candidate);
            }
        }
        // The list is cleared before it is refilled, so calling init again through refresh does
        // not duplicate entries.
        m_ListModel.clear();
        for (int i = 0; i < uniquePubObjs.size(); i++) {
            m_ListModel.addElement((DceaPublisherObject) uniquePubObjs.elementAt(i));
        }
        initActive();
    }

    /**
     * An empty list forces Active off and disables it, so an event with no publishers is saved
     * with inactive "1". A non-empty list only re-enables the checkbox and leaves its checked
     * state as it was.
     */
    private void initActive() {
        if (m_ListModel.size() == 0) {
            m_Active.setSelected(false);
            m_Active.setEnabled(false);
        } else {
            m_Active.setEnabled(true);
        }
    }

    /**
     * inactive "0" checks Active, and any other value unchecks it. Owner "1" shows "User"; any
     * other value shows the other label and disables name and description. Only
     * NumberFormatException is caught here; other exceptions reach the caller, and the constructor
     * catches and prints them.
     */
    public void init(KdaGenericRow row) {
        try {
            m_KdaAccess =
                DataChangeEventAdmin.configuration.getKdaAccess();
            m_EvtHdrTable = m_KdaAccess.getTable("da_evt_hdr");
            m_EvtHdrRow = row;
            m_Name.setText(row.getStringValue("event_name"));
            m_Description.setText(row.getStringValue("description"));
            if (row.getStringValue("inactive").compareTo("0") == 0) {
                m_Active.setSelected(true);
            } else {
                m_Active.setSelected(false);
            }
            String owner = row.getStringValue("owner");
            if (owner.compareTo("1") == 0) {
                m_Owner.setText("User");
            } else {
                m_Owner.setText("Clarify");
                m_Name.setEditable(false);
                m_Description.setEditable(false);
                m_Name.setEnabled(false);
                m_Description.setEnabled(false);
            }

            // The combo is filled before the list. Both depend on m_KdaAccess, which is set at the
            // top of this method.
            initAvailablePublishers();
            initEventPublishers();

            // This compares the stored owner column value, not the label, case-insensitively
            // against the label text.
            if (m_EvtHdrRow.getStringValue("owner").compareToIgnoreCase("Clarify") == 0) {
                setEditableProperty(false);
            }
        } catch (NumberFormatException ex) {
            m_MainPanel.getFrame().showKdaErrorMessage(ex, m_EvtHdrTable, m_EvtHdrRow);
        }
    }

    /**
     * Switches both text fields together and then reapplies the rule that ties Active to the
     * publisher list.
     */
    private void setEditableProperty(boolean tf) {
        m_Name.setEditable(tf);
        m_Description.setEditable(tf);
        m_Name.setEnabled(tf);
        m_Description.setEnabled(tf);
        initActive();        
    }

    /**
     * getSelectedItem returns null when the combo is empty, and the method then does nothing.
     */
    void add_actionPerformed(ActionEvent e) {
        DceaPublisherObject selectedItem =
            (DceaPublisherObject) m_AvailablePublishers.getSelectedItem();
        if (selectedItem == null) {
            return;
        }
        addToEventPublishers(selectedItem);
        initActive();        
    }

    /**
     * Links a publisher to this event. Nothing happens if a publisher with the same row id is
     * already listed. The item is added to the list only after its link row is related, and each
     * failure below returns without listing it or setting the dirty flag.
     */
    private void addToEventPublishers(DceaPublisherObject item) {
        // The match is by publisher row id, so adding an already listed publisher creates no
        // second link row.
        Enumeration elements = m_ListModel.elements();
        while (elements.hasMoreElements()) {
            DceaPublisherObject obj =
                (DceaPublisherObject) elements.nextElement();
            if (obj.getRow().getId().compareTo(item.getRow().getId()) == 0) {
                return;
            }
        }
        KdaGenericRow pubEvtRow = null;
        KdaGenericTable pubEvtTable = null;
        try {
            pubEvtTable = m_KdaAccess.getTable("da_pub_evt");
            pubEvtRow = pubEvtTable.newRow();
        } catch (Exception ex) {
            m_MainPanel.getFrame().showKdaErrorMessage(ex,
                                                       pubEvtTable,
                                                       pubEvtRow);
            return;
        }
        // The combo's own wrapper instance is given the new link row, so the object added to the
        // list below is shared with the combo.
        item.setRelatedPubEvt(pubEvtRow);
        try {
            // The link row is related to the event first and then to the publisher.
            m_KdaAccess.relateRows(pubEvtRow, m_EvtHdrRow);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(m_MainPanel.getFrame(),
                                          ex.toString() +
                                          " Error relating row " +
                                          pubEvtRow.toString() + " to row " +
                                          m_EvtHdrRow.toString(),
                                          "Database Error",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }
        try {
            m_KdaAccess.relateRows(pubEvtRow, item.getRow());
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(m_MainPanel.getFrame(),
                                          ex.toString() +
                                          " Error relating row " +
                                          pubEvtRow.toString() + " to row " +
                                          item.getRow().toString(),
                                          "Database Error",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }
        m_ListModel.addElement(item);
        setDirty(true);
    }


    /**
     * Needs a selection. When the owner label is the non-User one and the publisher's owner column
     * is "0", the user must confirm. Only option index 0, "Yes", continues; Cancel or closing the
     * dialog (-1) returns.
     */
    void remove_actionPerformed(ActionEvent e)
    {
        DceaPublisherObject pubObj = (DceaPublisherObject)m_EventPublishers.getSelectedValue();
        if (pubObj == null) {
            JOptionPane.showMessageDialog(this,"For this operation to proceed, you must select an object.","Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Is this Clarify related event
        if (m_Owner.getText().compareTo("Clarify") == 0) {
            // is this a Clarify related Publisher
            if (pubObj.getRow().getStringValue("owner").compareTo("0") == 0) {
                Object [] options = {"Yes","Cancel"};
                int val = JOptionPane.showOptionDialog(this,
                                         "Are you sure you want to remove the clarify owned publisher " + pubObj.getRow().getStringValue("publisher_name") +
                                                    " from the clarify owned event " + m_Name.getText(),
                                         "Remove publisher",
                                         JOptionPane.YES_NO_OPTION,
                                         JOptionPane.WARNING_MESSAGE,
                                         null,
                                         options,
                                         options[0]);
                if (val != 0) {
                    return;
                }
            }
        }

        try {
            // If deleting the link row fails, the list and the dirty flag stay unchanged.
            m_KdaAccess.deleteRow(pubObj.getRelatedPubEvt());
        } catch (Exception ex) {
            m_MainPanel.getFrame().showKdaErrorMessage(ex,pubObj.getRelatedPubEvt().getTable(), pubObj.getRelatedPubEvt());
            return;
        }
        // Detaching the deleted link lets the same wrapper be added again later with a new link
        // row.
        pubObj.setRelatedPubEvt(null);

        m_ListModel.removeElement(pubObj);
        setDirty(true);
        initActive();
    }

    void eventPublishers_valueChanged(ListSelectionEvent e) {

    }

    /**
     * The boolean result is ignored here; save has already shown any failure to the user.
     */
    void save_actionPerformed(ActionEvent e) {
        save();
    }

    void cancel_actionPerformed(ActionEvent e)
    {
        // Starting from NO_OPTION sends a clean panel down the No path without asking.
        int answer = JOptionPane.NO_OPTION;

        if (isDirty()) {
            answer = JOptionPane.showConfirmDialog(this,"Save Changes to " + m_Name.getText() + " ?");
        }

        // Cancel
        if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION) {
            return;
        }

        // Yes
        if (answer == JOptionPane.YES_OPTION) {
            // If saving fails, the panel stays open and returns before the reload at the end, as
            // Cancel does.
            if (save() == true) {
                setDirty(false);
                setVisible(false);
                m_MainPanel.clearRightPanel();
            } else {
                return;
            }
         // No
        } else {

            // if this was a new KdaRow we need to remove it from the Tree as well
            if (m_EvtHdrRow.isNew()) {
                m_MainPanel.removeSelectedLeaf();
            // if it was a modified row we need to set the Node Text back.
            } else {
                try {
                    m_MainPanel.updateTreeLeafName(m_EvtHdrRow.getStringValue("event_name"));
                } catch (Exception ex) {
                    m_MainPanel.getFrame().showKdaErrorMessage(ex,m_EvtHdrTable,m_EvtHdrRow);
                }
            }
            setVisible(false);
            m_MainPanel.clearRightPanel();
        }
      // Both the Yes and No paths reach this reload of the shared access; Cancel and a failed save
      // return before it.
      DataChangeEventAdmin.configuration.getKdaAccess().reload();
    }

    public boolean isDirty() {
        return m_bDirty;
    }

    /**
     * The checks run in this order: a space anywhere, an empty name, a name over 32 characters, a
     * description over 255. For example, "order created" fails the first check, "" fails the
     * second, and a 33-character name fails the third. Only the space character is tested here;
     * tabs are replaced on storing. Returns true only after the commit and reload succeed and the
     * leaf is renamed.
     */
    public boolean save() {
        String evtName = m_Name.getText();
        if (evtName == null || evtName.indexOf(" ") != -1) {
            JOptionPane.showMessageDialog(m_MainPanel.getFrame(),
                                          "Event name cannot contain white space.",
                                          "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (m_Name.getText().length() == 0) {
            JOptionPane.showMessageDialog(m_MainPanel.getFrame(),
                                          "Missing required parameters: Event Name",
                                          "Input error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (m_Name.getText().length() > 32) {
            JOptionPane.showMessageDialog(m_MainPanel.getFrame(),
                                          "Event name field length must be at most  32",
                                          "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (m_Description.getText().length() > 255) {
            JOptionPane.showMessageDialog(m_MainPanel.getFrame(),
                                          "Description field length must be at most  255",
                                          "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        try {
            // The row's own objid is passed with the name, so the row being saved is not counted
            // as a clash with itself.
            if (m_EvtHdrTable.exists("event_name", m_Name.getText(),
                                     m_EvtHdrRow.getStringValue("objid")) == true) {
                JOptionPane.showMessageDialog(m_MainPanel.getFrame(),
                                              m_Name.getText() +
                                              " already exists.  Please use a different name.",
                                              "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            // The name is stored through replaceTab. Active is written inverted, with checked
            // stored as inactive "0" and unchecked as "1". evt_gen_type is always set to "3".
            m_EvtHdrRow.setValue("event_name", DataChangeEventAdmin.replaceTab(m_Name.getText()));
            if (m_Active.isSelected()) {
                m_EvtHdrRow.setValue("inactive", "0");
            } else {
                m_EvtHdrRow.setValue("inactive", "1");
            }
            m_EvtHdrRow.setValue("description", m_Description.getText());
            m_EvtHdrRow.setValue("evt_gen_type", "3");
        } catch (Exception ex) {
            m_MainPanel.getFrame().showKdaErrorMessage(ex, m_EvtHdrTable,
                                                       m_EvtHdrRow);
            return false;
        }
        try {
            // The dirty flag is cleared only if both commit and reload succeed. On failure the row
            // keeps the values written above and the panel stays dirty.
            m_MainPanel.commit();
            m_MainPanel.reload();
            setDirty(false);

        } catch (Exception ex) {
            JOptionPane.showMessageDialog(m_MainPanel.getFrame(),
                                          "Failed to save. Make sure event name is unique.",
                                          "Database error",
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // The tree leaf is renamed only after a successful commit.
        m_MainPanel.updateTreeLeafName(m_Name.getText());
        return true;
    }


    /**
     * Input-method text changes in the description mark the panel dirty, just as key presses do.
     */
    void description_inputMethodTextChanged(InputMethodEvent e) {
        setDirty(true);
    }

    void active_actionPerformed(ActionEvent e) {
        setDirty(true);
    }

    /**
     * Tests the key character, so only keys that produce a tab character trigger the focus move.
     */
    void description_keyPressed(KeyEvent e) {
        if (e.getKeyChar() == '\t') {
           m_Owner.requestFocus();
        }
    }

  void setDirty(boolean tf) {
    m_bDirty = tf;
  }

    /**
     * Every key press in the name marks the panel dirty, including keys that change no text.
     */
    void name_keyPressed(KeyEvent e) {
        setDirty(true);
    }

  /**
   * Puts keyboard focus on the name field when the panel is shown.
   */
  public void onShow() {
      m_Name.requestFocus();
  }
  
    /****** KeyListener Interface ********
     * These methods implement the KeyListener interface.  A TAB pressed in
     * the description field is remembered in keyPressed and the tabs in the
     * description text are replaced in the following keyTyped event.
     */

    public void keyReleased(KeyEvent e) {
    }

    /**
     * Registered on the description area. A tab sets the flag that keyTyped reads and sends focus
     * to the publisher list. Any other key marks the panel dirty and enables Save.
     */
    public void keyPressed(KeyEvent e) {

        if (e.getKeyChar() == '\t') {
            m_bLastKeyTab=true;

            if ( e.getSource().equals(m_Description) ) {
                m_EventPublishers.requestFocus();
            }

        } else {
            m_bDirty=true;
            m_Save.setEnabled(true);
        }
    }

        /**
         * Acts only right after a tab. It replaces tabs throughout the whole description text,
         * then clears the flag so later keys pass through untouched.
         */
        public void keyTyped(KeyEvent e) {
        if (!m_bLastKeyTab) return;
        m_Description.setText(DataChangeEventAdmin.replaceTab(m_Description.getText()));
        m_bLastKeyTab=false;
    }


    /****** MouseListener Interface *********
     * Empty implementation of the MouseListener interface.
     */

    public void  mouseExited(MouseEvent e) {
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
    * Registers this panel as KeyListener and MouseListener of the
    * m_Description text area.
    */
    void addTextFieldListeners()
    {
        // This comes on top of the anonymous KeyAdapter from jbInit, so a key in the description
        // reaches both listeners.
        m_Description.addKeyListener(this);
        m_Description.addMouseListener(this);
    }

    /**
     * Focus cycles Name, Active, Description, Owner (that link is set in jbInit), Available
     * Publishers, Add, Remove, Event Publishers, Save, Cancel, and back to Name.
     */
    void setupComponentTabOrder()
    {
        m_Name.setNextFocusableComponent(m_Active);
        m_Active.setNextFocusableComponent(m_Description);
        m_Description.setNextFocusableComponent(m_Owner);
        m_EventPublishers.setNextFocusableComponent(m_Save);
        m_AvailablePublishers.setNextFocusableComponent(m_AddButton);
        m_AddButton.setNextFocusableComponent(m_RemoveButton);
        m_RemoveButton.setNextFocusableComponent(m_EventPublishers);
        m_Save.setNextFocusableComponent(m_Cancel);
        m_Cancel.setNextFocusableComponent(m_Name);
    }
}
