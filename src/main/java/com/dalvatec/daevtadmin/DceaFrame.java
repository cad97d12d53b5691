/*
 * Builds the application's main window: a File, Edit and Help menu bar above one DceaPanel that
 * does all the editing. The New items on the Edit menu check the panel for unsaved changes and
 * then ask it to show a panel for a new event, a programmatic event or a publisher. Copy and
 * Delete go straight to the panel. Exit and window closing share one path that offers to save,
 * commits through the panel, closes the global configuration and ends the JVM. The frame size is
 * read from the configuration at start and written back on each resize.
 */
package com.dalvatec.daevtadmin;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DceaFrame extends JFrame {

    /**
     * Fixed prefix of the window title; setTitle puts the given title after a dash.
     */
    String TITLE = "Data Change Event";

    JPanel contentPane;
    JMenuBar jMenuBar1 = new JMenuBar();
    JMenu jMenuFile = new JMenu();
    JMenuItem jMenuFileExit = new JMenuItem();
    JMenu jMenuHelp = new JMenu();
    JMenuItem jMenuHelpAbout = new JMenuItem();
    JMenu jMenuEdit = new JMenu();
    JMenuItem jMenuEditNewEvent = new JMenuItem();
    JMenuItem jMenuEditNewPgEvent = new JMenuItem();
    JMenuItem jMenuEditNewPublisher = new JMenuItem();
    JMenuItem jMenuEditCopy = new JMenuItem();
    JMenuItem jMenuEditDelete = new JMenuItem();
    BorderLayout borderLayout1 = new BorderLayout();

    /**
     * Created last in jbInit, after the menus, and used by every menu handler.
     */
    DceaPanel mainPanel;

    //Construct the frame
    public DceaFrame() {
        // Window events must be enabled so processWindowEvent below receives the closing event.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            jbInit();
            // Copy and Delete start disabled until enableCopyDeleteMenuItems(true) is called.
            enableCopyDeleteMenuItems(false);
        } catch (Exception e) {
            // Any failure while building the frame is only printed, and the constructor still
            // returns the frame.
            e.printStackTrace();
        }
    }

    //Component initialization
    private void jbInit() throws Exception {
        String iconFile = "EditorDCE.gif";
        try {
            // A missing icon resource is reported on standard output and startup continues without
            // it.
            setIconImage(Toolkit.getDefaultToolkit().createImage(DceaFrame.class.getResource(iconFile)));
        } catch (Exception ex) {
	    	System.out.println("Cannot find application icon file " + iconFile);
		}
        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(borderLayout1);
        // The size comes from the configuration, so DataChangeEventAdmin.configuration must exist
        // before the frame is built; the resize listener below writes it back.
        this.setSize(new Dimension(DataChangeEventAdmin.configuration.getFrameWidth(), DataChangeEventAdmin.configuration.getFrameHeight()));
        // An empty title makes the overriding setTitle show only TITLE.
        this.setTitle("");
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                this_componentResized(e);
            }
        });

        jMenuFile.setMnemonic('F');
        jMenuFile.setText("File");
        jMenuFileExit.setMnemonic('X');
        jMenuFileExit.setText("Exit");
        jMenuFileExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuFileExit_actionPerformed(e);
            }
        });
        jMenuHelp.setText("Help");
        jMenuHelpAbout.setText("About");
        jMenuHelpAbout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuHelpAbout_actionPerformed(e);
            }
        });

        setEditMenuItems();
        jMenuFile.add(jMenuFileExit);
        jMenuHelp.add(jMenuHelpAbout);
        jMenuBar1.add(jMenuFile);
        jMenuBar1.add(jMenuEdit);
        jMenuBar1.add(jMenuHelp);
        this.setJMenuBar(jMenuBar1);

        this.getContentPane().add(mainPanel = new DceaPanel(this));
    }

    //File | Exit action performed
    public void jMenuFileExit_actionPerformed(ActionEvent e) {
        // Both the shared KdaAccess and the right panel of mainPanel are checked; with neither
        // dirty the program closes without asking.
        boolean rightPanelDirty = mainPanel.isRightPanelDirty();
        KdaAccess kdaAccess = DataChangeEventAdmin.configuration.getKdaAccess();
        if (kdaAccess.isDirty() || rightPanelDirty) {
            int answer = JOptionPane.showOptionDialog(this, "Do you want to save changes?",
                "Save Changes", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, null, null);

            // Cancel and closing the dialog keep the window open here. No falls through
            // to exit without saving.
            if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION) {
                return;
            } // cancel - don't do anything!!
            // On Yes the right panel is saved first, when dirty, and then everything is committed;
            // an exception from either step or a false return from saveRightPanel counts as a
            // failed save.
            if (answer == JOptionPane.YES_OPTION) {
                boolean saved = true;
                try {
                    if (rightPanelDirty) {
                        saved = mainPanel.saveRightPanel();
                    }
                    mainPanel.commit();
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(this, "Failed to Save data " + ex.toString(),
                        "Commit Error", JOptionPane.ERROR_MESSAGE);
                    saved = false;
                }
                // After a failed save only Yes exits. No or closing the dialog keeps the
                // application open.
                if (!saved) { // Save failed
                    answer = JOptionPane
                        .showOptionDialog(this, "Changes not saved, exit anyway?",
                            "Save Changes", JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE, null, null, null);

                    if (answer != JOptionPane.YES_OPTION) {
                        return;
                    }
                }
            }
        }
        // Every path that reaches here closes the configuration and ends the JVM with status 0.
        DataChangeEventAdmin.configuration.close();
        System.exit(0);
    }

    //Help | About action performed
    public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
        DceaFrame_AboutBox dlg = new DceaFrame_AboutBox(this);
        Dimension dlgSize = dlg.getPreferredSize();
        Dimension frmSize = getSize();
        Point loc = getLocation();
        // Centres the dialog over the frame. Example: a frame 800 wide at x 100 and a dialog 400
        // wide give x = (800 - 400) / 2 + 100 = 300.
        dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2
            + loc.y);
        dlg.setModal(true);
        dlg.pack();
        dlg.show();
    }

    public void jMenuEditNewEvent_actionPerformed(ActionEvent e) {
        // Unsaved right-panel changes must first go through confirmSave, and a false answer
        // cancels the new event.
        if (mainPanel.isRightPanelDirty() && !mainPanel.confirmSave()) return;
        mainPanel.showDummyFocusObjectScreen();
        // The picker is modal, so show blocks until the user picks an object or cancels; the dummy
        // screen stays visible meanwhile.
        DceaObjectPicker objPicker = new DceaObjectPicker(this, "Object Picker", true);
        objPicker.setLocationRelativeTo(this);
        objPicker.show();
        String objectSelected = objPicker.getSelectedObject();
        // A null selection means the picker was cancelled, and createNewFocusObject then returns
        // without showing a panel.
        mainPanel.hideDummyFocusObjectScreen(objectSelected == null);
        createNewFocusObject(objectSelected);
    }
    
    public void createNewFocusObject(String objectSelected) {
        if (objectSelected == null) {
            return;
        }
        mainPanel.setFocusObjectType(objectSelected);
        mainPanel.showPanel("Focus Object", "NewEvent");
    }

    public void jMenuEditNewPgEvent_actionPerformed(ActionEvent e) {
        if (mainPanel.isRightPanelDirty() && !mainPanel.confirmSave()) return;
        mainPanel.showPanel("Programmatic Events", "NewEvent");
    }
    
    public void jMenuEditNewPublisher_actionPerformed(ActionEvent e) {
        if (mainPanel.isRightPanelDirty() && !mainPanel.confirmSave()) return;
        mainPanel.showPanel("Publishers", "NewPublisher");
    }
    
    public void jMenuEditCopy_actionPerformed(ActionEvent e) {
        mainPanel.menuCopyActionPerformed();
    }
    
    public void jMenuEditDelete_actionPerformed(ActionEvent e) {
        mainPanel.menuDeleteActionPerformed();
    }
    
    public void enableCopyDeleteMenuItems(boolean tf) {
        // Copy and Delete are always enabled or disabled together.
        jMenuEditCopy.setEnabled(tf);
        jMenuEditDelete.setEnabled(tf);
    
    }
    //Overridden so we can exit when window is closed
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            // Closing the window runs the same path as File | Exit, including the save prompt.
            jMenuFileExit_actionPerformed(null);
        }
        // The superclass handling runs only when no configuration exists, so otherwise a cancelled
        // exit leaves the window open, and only System.exit in the exit path ends the program.
        if (DataChangeEventAdmin.configuration == null) {
            super.processWindowEvent(e);
        }
    }

    private void setEditMenuItems() {
        jMenuEdit.setMnemonic('E');
        jMenuEdit.setText("Edit");
        jMenuEditNewEvent.setMnemonic('E');
        jMenuEditNewEvent.setText("New Event");
        jMenuEditNewPgEvent.setMnemonic('V');
        jMenuEditNewPgEvent.setText("New Programmatic Event");
        jMenuEditNewPublisher.setMnemonic('P');
        jMenuEditNewPublisher.setText("New Publisher");
        jMenuEditCopy.setMnemonic('C');
        jMenuEditCopy.setText("Copy");
        jMenuEditDelete.setMnemonic('D');
        jMenuEditDelete.setText("Delete");

        jMenuEditNewEvent.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuEditNewEvent_actionPerformed(e);
            }
        });
        jMenuEditNewPgEvent.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuEditNewPgEvent_actionPerformed(e);
            }
        });
        jMenuEditNewPublisher.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuEditNewPublisher_actionPerformed(e);
            }
        });
        jMenuEditCopy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuEditCopy_actionPerformed(e);
            }
        });
        jMenuEditDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuEditDelete_actionPerformed(e);
            }
        });

        jMenuEdit.add(jMenuEditNewEvent);
        jMenuEdit.add(jMenuEditNewPgEvent);
        jMenuEdit.add(jMenuEditNewPublisher);
        jMenuEdit.add(jMenuEditCopy);
        jMenuEdit.add(jMenuEditDelete);
    }

    void this_componentResized(ComponentEvent e) {
        // Runs on every resize, so the configuration always holds the last size used.
        Dimension d = this.getSize();
        DataChangeEventAdmin.configuration.setFrameWidth((int) d.getWidth());
        DataChangeEventAdmin.configuration.setFrameHeight((int) d.getHeight());
    }

    public void showKdaErrorMessage(Exception ex, KdaGenericTable tbl, KdaGenericRow row) {
        // Prints the stack trace and shows the exception text in a modal error dialog.
        ex.printStackTrace();
        String message = ex.toString();
        JOptionPane.showMessageDialog(this, message, "Database Error",
            JOptionPane.ERROR_MESSAGE);
    }

    public void setTitle(String title) {
        // Null or empty gives just TITLE; otherwise TITLE, a dash and the given text, as in "Data
        // Change Event - X".
        if (title == null || title.compareTo("") == 0)
            super.setTitle(TITLE);
        else
            super.setTitle(TITLE+" - "+title);
    } 
    
    void jMenuTableCleanEvtHdr_actionPerformed(ActionEvent e) {
        // Each of these handlers passes one table name to cleanupTable on the configuration; the
        // last one calls cleanupTables instead.
        DataChangeEventAdmin.configuration.cleanupTable("da_evt_hdr");
    }

    void jMenuTableCleanEvtTrg_actionPerformed(ActionEvent e) {
        DataChangeEventAdmin.configuration.cleanupTable("da_evt_trig");
    }

    void jMenuTableCleanEvtFld_actionPerformed(ActionEvent e) {
        DataChangeEventAdmin.configuration.cleanupTable("da_evt_fld");
    }

    void jMenuTableCleanPubHdr_actionPerformed(ActionEvent e) {
        DataChangeEventAdmin.configuration.cleanupTable("da_pub_hdr");
    }

    void jMenuTableCleanPubEvt_actionPerformed(ActionEvent e) {
        DataChangeEventAdmin.configuration.cleanupTable("da_pub_evt");
    }

    void jMenuTableCleanAll_actionPerformed(ActionEvent e) {
        DataChangeEventAdmin.configuration.cleanupTables();
    }
}
