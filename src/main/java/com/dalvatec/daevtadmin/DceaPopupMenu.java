/*
 * Forwards each item's click to the DceaPanel given at construction, which does the actual work.
 * Which items are enabled depends on the last call of disableMenuItems, initForNode or
 * initForLeaf. The name passed to setNode stays until the next setNode, and the panel reads it
 * back with getNode.
 */
package com.dalvatec.daevtadmin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Right-click menu of the event tree: Add on a group node, Copy and Delete on a leaf.
 */
public class DceaPopupMenu extends JPopupMenu {

    DceaPanel panel;
    JMenuItem addItem = new JMenuItem("Add");
    JMenuItem copyItem = new JMenuItem("Copy");
    JMenuItem deleteItem = new JMenuItem("Delete");

    /** The group node the menu was opened on */
    String node = null;

    public DceaPopupMenu(DceaPanel dceaPanel) {
        panel = dceaPanel;
        addItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                panel.popupAddActionPerformed();
            }
        });
        copyItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                panel.popupCopyActionPerformed();
            }
        });
        deleteItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                panel.popupDeleteActionPerformed();
            }
        });
        add(addItem);
        add(copyItem);
        add(deleteItem);
    }

    public void disableMenuItems() {
        addItem.setEnabled(false);
        copyItem.setEnabled(false);
        deleteItem.setEnabled(false);
    }

    /**
     * On a group node, Copy and Delete are always off, and Add is on only when canAdd is true.
     */
    public void initForNode(boolean canAdd) {
        addItem.setEnabled(canAdd);
        copyItem.setEnabled(false);
        deleteItem.setEnabled(false);
    }

    /**
     * A leaf never allows Add, only Copy and Delete.
     */
    public void initForLeaf() {
        addItem.setEnabled(false);
        copyItem.setEnabled(true);
        deleteItem.setEnabled(true);
    }

    public void setNode(String nodeName) {
        node = nodeName;
    }

    public String getNode() {
        return node;
    }
}
