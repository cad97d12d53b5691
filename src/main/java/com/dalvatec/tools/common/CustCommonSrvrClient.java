/*
 * Loads the JNIClient native library when the class is first used, then exposes static native
 * calls for login settings, cache rebuilding and cache watching. Cache work runs on a
 * CacheGenerateThread while the caller sits in the modal dialog's show(); the worker hides the
 * dialog when the native call ends, which lets show() return. One GenerateCacheDialog is shared by
 * updateCache and regenerateCaches. The automatic-update methods start or stop the native watch,
 * either at once or by posting to the event thread.
 */
package com.dalvatec.tools.common;

import com.dalvatec.tools.cache.ClfyBrowserCache;
import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.resource.CustResourceManager;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

public class CustCommonSrvrClient {

    /* generate cache are executed on a dialog box using a thread operation */
    final static int REGENERATE_CACHE = 0;
    /**
     * The worker's switch tests these two values: updateCache passes CHECK_REGENERATE_CACHE and
     * regenerateCaches passes REGENERATE_CACHE.
     */
    final static int CHECK_REGENERATE_CACHE = 1;

    /**
     * Becomes true only when loadLibrary returns without throwing; it decides whether the failure
     * message box is shown.
     */
    static boolean m_ServerInit = false;
    static {
        try {
            /* loadLibrary will load JNIClient.dll from the PATH */
            System.loadLibrary ("JNIClient");
            m_ServerInit = true;
        }
        catch (UnsatisfiedLinkError usle) {
            // UnsatisfiedLinkError is an Error, not an Exception, so the Exception clause below
            // would not catch it.
            usle.printStackTrace ();
        }
        catch (Exception e) {
            e.printStackTrace ();
        }

        // The class still finishes loading on failure, but calling any native method afterwards
        // throws UnsatisfiedLinkError.
        if (!m_ServerInit) {
            JOptionPane.showMessageDialog (null, "LoadLibrary JNIClient.dll failed");
        }   
    }

    /**
     * Runs one native cache operation away from the caller's thread, then closes the dialog the
     * caller is blocked on.
     */
    static class CacheGenerateThread extends Thread {
        JDialog m_Dialog;
        int     m_nOperation;

        CacheGenerateThread (JDialog dlg, int nOperation) {
            m_Dialog = dlg;
            m_nOperation = nOperation;
        }

        /**
         * Any Throwable from the native call is printed, not rethrown. The finally block always hides the
         * dialog, so the blocked show() in the caller returns.
         */
        public void run () {
            try {
                // A value outside the two constants matches no case, so no native call runs, but
                // the finally block still hides the dialog.
                switch (m_nOperation) {
                case REGENERATE_CACHE:
                    regenerateCache ();
                    break;

                case CHECK_REGENERATE_CACHE:
                    checkAndRegenerateCache ();
                    break;
                }
            }
            catch (java.lang.Throwable t) {
                t.printStackTrace ();
            }
            finally {
                // The hide must not reach the event thread before show(), which would then never
                // return: wait until the dialog is on screen.
                for (int i = 0; i < 3000 && null != m_Dialog && !m_Dialog.isShowing (); i++) {
                    try { Thread.sleep (10); } catch (InterruptedException e) { }
                }
                EventQueue.invokeLater (new Runnable () {
                        public void run () {
                            if (null != m_Dialog) {
                                m_Dialog.hide ();         
                            }
                        }
                });
            }
        }
    }

    /*
     * Native Internal Cache Methods
     */
    public native static boolean initServer ();
    public native static void releaseServer ();
    public native static void setLoginInfo (String strDBServer, 
                                            String strDBName, 
                                            String strDBPort, 
                                            String strUserName, 
                                            String strPassWord);

    public native static String getDBServer ();
    public native static String getDBName   ();
    public native static String getDBPort   ();
    public native static String getUserName ();
    public native static void   setUserName (String strUserName);
    public native static String getPassWord ();
    public native static void   setPassWord (String strPassWord);

    public native static void   regenerateCache       ();        /* rebuild caches */
    public native static void   checkAndRegenerateCache ();      /* update caches  */

    /* Start or stop watching for cache changes */
    public native static boolean startWatch ();
    public native static void    stopWatch  ();
    
    /**
     * Creates the shared dialog on the first call, starts the worker, then blocks in the modal
     * show() until the worker hides the dialog; the result is always 0.
     */
    public static long updateCache (JDialog parent) {
        if (null == m_GenerateCacheDialog) {
            m_GenerateCacheDialog = new GenerateCacheDialog (
                parent,
                getString ("TITLE_UPDATE_CACHE"),
                getString ("LABEL_UPDATE_CACHE")
                );    
        }

        CacheGenerateThread thread =
            new CacheGenerateThread (m_GenerateCacheDialog, CHECK_REGENERATE_CACHE);
        // The worker starts before show(); its wait-until-showing loop covers a native call that
        // finishes before the dialog appears.
        thread.start ();
        m_GenerateCacheDialog.pack ();
        m_GenerateCacheDialog.show ();

        return 0;
    }
    
    /**
     * Same sequence as updateCache, but with a Frame parent and the full rebuild operation.
     */
    public static long regenerateCaches (Frame parent) {
        if (null == m_GenerateCacheDialog) {
            m_GenerateCacheDialog = new GenerateCacheDialog (
                parent,
                getString ("TITLE_REBUILD_CACHE"),
                getString ("LABEL_REBUILD_CACHE")
                );    
        }

        CacheGenerateThread thread =
            new CacheGenerateThread (m_GenerateCacheDialog, REGENERATE_CACHE);
        thread.start ();
        m_GenerateCacheDialog.pack ();
        m_GenerateCacheDialog.show ();

        return 0;
    }

    /**
     * Built once by whichever of updateCache or regenerateCaches runs first, so the title, label
     * and parent from that first call are kept for later calls.
     */
    static GenerateCacheDialog  m_GenerateCacheDialog;
    /**
     * A modal, non-resizable window with one message label, shown for as long as a cache operation
     * runs.
     */
    static class GenerateCacheDialog extends JDialog {  
        /*
         * Dialog Construction
         */   
        GenerateCacheDialog (JDialog parent, String strTitle, String strMsg) {
            super (parent, true);
            init (parent, strTitle, strMsg);
        }

        GenerateCacheDialog (Frame parent, String strTitle, String strMsg) {
            super (parent, true);
            init (parent, strTitle, strMsg);
        }
                    
        /**
         * The grid has three columns and three rows: 25-pixel margins around a middle cell, and
         * the label goes in that middle cell, index 1,1.
         */
        private void init (Component parent, String strTitle, String strMsg) {
            /* -2 is the preferred-size marker of TableLayout */
            double size[][] = {
                    {25, -2, 25},
                    {25, -2, 25}
                };

            getContentPane ().setLayout (new TableLayout (size));
            getContentPane ().add (new JLabel (strMsg), "1,1,f,f");
            // The window's close button does nothing, so only the worker's hide ends the dialog.
            setDefaultCloseOperation (WindowConstants.DO_NOTHING_ON_CLOSE);
            setTitle (strTitle);
            setResizable (false);
            m_Parent = parent;
        }

        /**
         * Recentres on the stored parent each time it is shown, because the same dialog is reused.
         */
        public void show () {
            setLocationRelativeTo (m_Parent);
            super.show ();
        }
        private Component m_Parent;
    };


    /* Enable automatic cache update via watch file trigers */
    public static void enableAutomaticCacheUpdate () {
        // The watch is started only when ClfyBrowserCache.doCacheFilesExit returns true; the
        // boolean from startWatch is not checked.
        if (ClfyBrowserCache.doCacheFilesExit ()) {
            startWatch ();
        }
    }

    public static void disableAutomaticCacheUpdate () {
        stopWatch ();
    }

    /**
     * Returns at once; the stop runs later on the event thread, after events already queued.
     */
    public static void disableAutomaticCacheUpdateOnEventThread () {
        EventQueue.invokeLater (new Runnable () {
                    public void run () {
                        disableAutomaticCacheUpdate ();
                    }
        });
        
    }
    /**
     * Like the disable variant, this only queues the work and returns before the watch is started.
     */
    public static void enableAutomaticCacheUpdateOnEventThread () {
        EventQueue.invokeLater (new Runnable () {
                    public void run () {
                        enableAutomaticCacheUpdate ();
                    }
        });
        
    }
    public native static String getPasswordFromEnv ();
    public native static void   setPassWordInEnv (String strPassWord);
    /*
     * Resource "related" Methods
     */
    static String getString (String strKey) {
        /* Resources are looked up in the Common bundle */
        return CustResourceManager.getString ("Common", strKey);
    }


}
