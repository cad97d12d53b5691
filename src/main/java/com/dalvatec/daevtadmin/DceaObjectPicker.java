/*
 * Lists the configuration's object names in a single-selection dialog. A double click, the OK
 * button or Enter (OK is the default button) all lead to ok, which stores the selected name and
 * closes the dialog. Cancel closes it with selectedObject left null. The list reads
 * DataChangeEventAdmin.configuration during field initialization, so main must set the
 * configuration before any picker is built.
 */
package com.dalvatec.daevtadmin;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Lets the user pick one of the database objects of the configuration's object list.
 */
public class DceaObjectPicker extends JDialog {

    JList objectList = new JList(DataChangeEventAdmin.configuration.getObjectList());
    JButton okButton = new JButton("OK");
    JButton cancelButton = new JButton("Cancel");

    /** The picked object; null until OK is pressed */
    String selectedObject = null;

    public DceaObjectPicker(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        objectList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        objectList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Only a double click picks an object; a single click just selects the row.
                if (e.getClickCount() == 2)
                    ok();
            }
        });
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ok();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(new JScrollPane(objectList), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        setSize(300, 400);
    }

    void ok() {
        // Pressing OK with nothing selected keeps the dialog open and leaves selectedObject
        // unchanged.
        if (objectList.getSelectedValue() == null)
            return;
        // The cast assumes the configuration's object list holds Strings.
        selectedObject = (String) objectList.getSelectedValue();
        dispose();
    }

    public String getSelectedObject() {
        return selectedObject;
    }
}
