/*
 * Shows a fixed, non-resizable About dialog with the program name above an OK button that disposes
 * it. Because the dialog is built without a modal flag, it does not block the frame behind it, and
 * pack sizes it to its contents.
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

/**
 * Help | About dialog of the Data Change Event Admin.
 */
public class DceaFrame_AboutBox extends JDialog {

    JButton okButton = new JButton("OK");

    public DceaFrame_AboutBox(Frame parent) {
        super(parent, "About");
        JLabel label = new JLabel("Data Change Event Admin");
        // The empty border pads the label by 20 pixels above, 30 at each side and 10 below, so the
        // text keeps clear of the window edge.
        label.setBorder(BorderFactory.createEmptyBorder(20, 30, 10, 30));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(okButton);
        getContentPane().add(label, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setResizable(false);
        pack();
    }
}
