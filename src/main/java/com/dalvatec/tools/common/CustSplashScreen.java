/*
 * A borderless window that shows one image from CustResourceManager, sized to it, centred on
 * screen and made visible by the constructor itself.
 */
package com.dalvatec.tools.common;

import com.dalvatec.tools.resource.CustResourceManager;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JWindow;

public class CustSplashScreen extends JWindow {

    public CustSplashScreen () {
        this ("CustCenterSplash.gif");
    }

    public CustSplashScreen (String strFileName) {
        JLabel l = new JLabel(
            CustResourceManager.getImageIcon(strFileName));

        getContentPane ().add (l, BorderLayout.CENTER);
        pack ();        
        CustUtil.centerWindow (this);
        setVisible (true);
   }

    /**
     * Shows the default splash; the window stays up until something disposes of it.
     */
    public static void main(String[] args) {
         new CustSplashScreen ();
    }
}
