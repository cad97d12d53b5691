/*
 * Collects a name in a text field. OK (also reached by Enter as the default button) stores the
 * trimmed text and closes the dialog; Cancel stores null and closes it. The caller reads
 * getObjectName once the dialog has ended, and for a modal dialog setVisible returns only then.
 */
package com.dalvatec.daevtadmin;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the name under which an object is saved.
 */
public class DceaSaveAs extends JDialog {

    JTextField nameField = new JTextField(32);
    JButton okButton = new JButton("OK");
    JButton cancelButton = new JButton("Cancel");

    /** The entered name; null when the dialog was cancelled */
    String objectName = null;

    /**
     * Closing the window by its frame button runs neither listener, so objectName keeps its last
     * value, which is null for a fresh dialog.
     */
    public DceaSaveAs(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The text is trimmed, so "  Orders " gives "Orders", and a name of only blanks
                // comes back as "" rather than null.
                objectName = nameField.getText().trim();
                dispose();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // This is reset to null so that a dialog reopened after an earlier OK does not
                // return the old name.
                objectName = null;
                dispose();
            }
        });
        JPanel namePanel = new JPanel(new BorderLayout(5, 5));
        namePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        namePanel.add(new JLabel("Name:"), BorderLayout.WEST);
        namePanel.add(nameField, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(namePanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        pack();
    }

    /** Pre-fills the name field; the name is taken only when OK is pressed. */
    public void setObjectName(String name) {
        nameField.setText(name);
        // Selecting the text lets the first keystroke replace the suggested name.
        nameField.selectAll();
    }

    public String getObjectName() {
        return objectName;
    }
}
