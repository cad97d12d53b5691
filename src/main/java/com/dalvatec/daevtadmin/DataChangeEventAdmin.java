package com.dalvatec.daevtadmin;

import javax.swing.SwingUtilities;

/**
 * Data Change Event Admin: edits the data change events, their triggers and publishers.
 * Usage: -user U -password P -dbname N -dbserver S -dbport P
 */
public class DataChangeEventAdmin {

    /** The configuration of this run, set up by main before the frame opens */
    public static DceaConfiguration configuration = null;

    public static void main(String[] args) {
        configuration = new DceaConfiguration();
        // init ends the process itself on bad arguments or a failed login.
        if (!configuration.init(args)) {
            configuration.closeSession();
            System.exit(1);
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                DceaFrame frame = new DceaFrame();
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);
            }
        });
    }

    /**
     * Removes the tabs from text: a typed tab moves the focus and leaves no character behind.
     */
    public static String replaceTab(String text) {
        return text.replace("\t", "");
    }
}
