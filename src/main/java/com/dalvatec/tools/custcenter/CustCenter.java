/*
 * Starts the customization application: it loads the shared configuration, shows a splash screen
 * during logon, exits if a required database session cannot be obtained, and then opens the main
 * frame. If a JSP root is configured it builds the browser cache, first asking whether to
 * regenerate missing cache files and holding automatic cache updates off while that runs. Static
 * fields expose the configuration and the main frame to other classes.
 */
package com.dalvatec.tools.custcenter;

import com.dalvatec.cbo.Session;
import com.dalvatec.tools.cache.ClfyBrowserCache;
import com.dalvatec.tools.common.ConfigParams;
import com.dalvatec.tools.common.CustCommonSrvrClient;
import com.dalvatec.tools.common.CustSplashScreen;
import com.dalvatec.tools.common.CustTracer;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.LogonFrame;
import com.dalvatec.tools.resource.CustResourceManager;

import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Clarify Customization Center - A JFC application for customizing Clarify
 * application.
 */

public class CustCenter
{
    Session m_session = null;
    /**
     * Shared by every caller through getConfigParams and isDesignerMode; the constructor sets it
     * again.
     */
    static ConfigParams m_configParams = null;

    static CustCenterFrame m_mainFrame = null;

    public static final String APP_VERSION = "7.5";

    /**
     * Designer mode means the configuration turns off Java code customization. Before any
     * configuration is loaded it reports false, so all menu types stay available.
     */
    public static boolean isDesignerMode()
    {
        if (m_configParams != null)
        {
            return !m_configParams.getCustomizeJavaCode(false);
        }
        else
            return false;
    }

    public static CustCenterFrame getMainFrame()
    {
        return m_mainFrame;
    }

    public static void main(String[] args)
    {
        CustTracer.setLogFile(true);
        run(args);
    }

    /**
     * Starts the Customization Center.
     */
    public static void run(String[] args)
    {
        // All startup work happens in the constructor, and the instance is not kept.
        new CustCenter();
    }

    /**
     * Return an instance of ConfigParams.  We provide this method so that
     * any one can easily access the ConfigParams object, which is
     * needed by almost every other classes.
     *
     * @return An instance of ConfigParams object.
     */
    public static ConfigParams getConfigParams()
    {
        // Loads the configuration on first use, so callers that run before the constructor still
        // get an instance.
        if (null == m_configParams)
        {
            m_configParams = ConfigParams.getInstance();
        }
        return m_configParams;
    }

    public CustCenter()
    {
        m_configParams = ConfigParams.getInstance();

	CustSplashScreen splashScreen = null;

	// The splash screen covers the logon step and is disposed in the finally block, whether logon
	// succeeds or throws.
	splashScreen = new CustSplashScreen();

        // Get the session to raise the LogonFrame.
        try
        {
            m_session = LogonFrame.getSession();
        }
        catch (Exception e)
	{
	    CustTracer.trace("CustCenter", "Logon failed: " + e);
	    e.printStackTrace();
	}
        finally
        {
	    if (null != splashScreen) {
		splashScreen.dispose();
	    }
        }

        // A failed logon only ends the process when a database login is required; otherwise
        // startup continues with a null session.
        if(m_session == null && CustUtil.IS_LOGIN_TO_CLFY_DB)
        {
            LogonFrame.release();
            System.exit(-1);
        }

        CustTracer.trace("CustCenter", "Starting up Customization Center...");

        // The frame is shown before the cache work below, so the dialogs that follow have it as
        // their parent.
        m_mainFrame = new CustCenterFrame();
        m_mainFrame.setSize(900, 700);

        m_mainFrame.show();

        // With no JSP root configured, no cache is initialized or built.
        String strDocRoot = m_configParams.getJSPRootLocation();
        if (strDocRoot != null && !strDocRoot.equals(""))
        {
            File file = new File(strDocRoot);
            // A root that is not a directory gets a message and ends startup here, before the
            // cache is built.
            if (!file.isDirectory())
            {
                ResourceBundle bundle =
                    CustResourceManager.getResourceBundle("CustCenter");
                String strMsg = bundle.getString("MSG_PROMPT_BUILD_CACHE_INVALID_JSP_ROOT");
                JOptionPane.showMessageDialog(m_mainFrame, strMsg);
                return;
            }
            new ClfyBrowserCache();
            ClfyBrowserCache.init(strDocRoot);
            // Everything in this block runs only when the cache files are missing; if they exist
            // the code goes straight to buildCache.
            if (!ClfyBrowserCache.doCacheFilesExit())
            {
                boolean bIsAutoUpdateOn =
                    m_configParams.getAutoUpdateCache(true);
                boolean bAutoUpdateTurnedOffAlready = false;
                // Automatic updates are suspended so they don't run alongside the regeneration the
                // user may request next.
                if (bIsAutoUpdateOn)
                {
                    // turn off automatic cache update because we will rebuild
                    // the cache ourselves.
                    CustCommonSrvrClient.disableAutomaticCacheUpdateOnEventThread();
                }
                // If the user agrees, caches are regenerated; if not and the setting still reports
                // auto update on, the user is warned and updates stay disabled.
                if (promptToRegenerateCache(m_mainFrame))
                {
                    CustCommonSrvrClient.regenerateCaches(m_mainFrame);
                }
                else
                {
                    // if automatic cache update is on, we should turn it off
                    if (m_configParams.getAutoUpdateCache(true))
                    {
                        // Marks that updates were deliberately turned off, so the restore step
                        // below does not turn them back on.
                        turnOffAutoUpdateCache(m_mainFrame);
                        bAutoUpdateTurnedOffAlready = true;
                    }
                }

                // Restore the original auto update cache property
                if (bIsAutoUpdateOn && !bAutoUpdateTurnedOffAlready)
                {
                    // Example: with auto update on, choosing Yes regenerates and then re-enables
                    // updates; choosing No leaves them disabled.
                    CustCommonSrvrClient.enableAutomaticCacheUpdateOnEventThread();
                }

            }
            ClfyBrowserCache.buildCache();
        }

    }

    /**
     * Returns true only for a Yes answer; No, closing the dialog or a missing resource bundle all
     * return false.
     */
    private static boolean promptToRegenerateCache(CustCenterFrame mainFrame)
    {
        ResourceBundle bundle =
            CustResourceManager.getResourceBundle("CustCenter");
        if (bundle == null)
        {
            JOptionPane.showMessageDialog(mainFrame, "Error: can not find resource bundle: CustCenter");
            return false;
        }

        String strCreateCacheFilesMsg = bundle.getString("MSG_BUILD_CACHE_DLG");
        String strBuildCacheTitle = bundle.getString("TITLE_BUILD_CACHE_DLG");
        int nRet = JOptionPane.showConfirmDialog(mainFrame,
                strCreateCacheFilesMsg, strBuildCacheTitle,
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (nRet == JOptionPane.YES_OPTION)
            return true;
        return false;
    }

    /**
     * Warns the user with a dialog and ignores its result, then disables automatic cache updates.
     * If the bundle is missing it shows an error and leaves the update setting unchanged.
     */
    private static void turnOffAutoUpdateCache(CustCenterFrame mainFrame)
    {
        ResourceBundle bundle =
            CustResourceManager.getResourceBundle("CustCenter");
        if (bundle == null)
        {
            JOptionPane.showMessageDialog(mainFrame, "Error: can not find resource bundle: CustCenter");
            return;
        }

        // prompt the user with a warning telling the user
        // that automatic cache regeneration has been turned off
        JOptionPane.showConfirmDialog(mainFrame,
                bundle.getString("MSG_AUTO_UPDATE_TURNED_OFF"),
                bundle.getString("TITLE_BUILD_CACHE_DLG"),
                JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
        CustCommonSrvrClient.disableAutomaticCacheUpdateOnEventThread();
    }

    /**
     * Catches every Throwable from the native call, including a link error when no native library
     * is loaded, so shutdown never throws.
     */
    public static void shutdown()
    {
        try
        {
            notifyShutdown();
        }
        catch (Throwable ignore)
        {
        }
    }

    private static native void notifyShutdown();
}
