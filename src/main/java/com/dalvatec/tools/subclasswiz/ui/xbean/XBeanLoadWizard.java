package com.dalvatec.tools.subclasswiz.ui.xbean;

import com.dalvatec.tools.subclasswiz.ui.SubClassWizardBase;

import org.jdom.Document;

/**
 * Wizard allows for displaying UI components to help create a new XBean-based subclass.
 **/
public class XBeanLoadWizard extends SubClassWizardBase
{
    /**
     * Creates a XML bean wizard.
     */
    public XBeanLoadWizard()
    {
        super( "xbean", "com.dalvatec.tools.subclasswiz.engine.XBeanGenWizard");
    }

    /**
     * This static field holds one document that is loaded once and shared by all wizards. Every
     * call returns the same reference.
     */
    static Document m_TemplateDoc = null;

    /**
     * Returns the XB_OPNS_XML
     * @return Document XB_OPNS_XML
     **/
    @Override
    protected Document getTemplateDoc()
    {
        if (m_TemplateDoc == null)
        {
            m_TemplateDoc = loadXML(SubClassWizardBase.XB_OPNS_XML);
        }
        return m_TemplateDoc;
    }

    /**
     * Add the pages whose ids are listed, followed by the last page.
     * Unknown page ids are skipped.
     * @param lPageIds ids of the pages to add.
     */
    @Override
    public void addPages(long[] lPageIds)
    {
        long lPageId = -1;
        int nIndex;

        String strBannerTitle = getString ("BANNER_TILE_XB");

        // Pages are added in array order and unknown ids are skipped. The last page is always
        // appended, even when the array is empty.
        for (nIndex = 0; nIndex < lPageIds.length; nIndex++)
        {
            lPageId = lPageIds[nIndex];

            if (lPageId == 1L)
            {
                // Return the New Subclass page only in this case.
                addPage(
                    "com.dalvatec.tools.subclasswiz.ui.xbean.XBeanLoadCreatePage",
                    lPageId,
                    strBannerTitle );
            }

            else if (lPageId == 2L)
            {
                addPage(
                    "com.dalvatec.tools.subclasswiz.ui.xbean.AddBO2LoadXBeanPage",
                    lPageId,
                    strBannerTitle);
            }
            else if (lPageId == 4L)
            {
                addPage(
                    "com.dalvatec.tools.subclasswiz.ui.xbean.AddChildXB2LoadXBeanPage",
                        lPageId,
                        strBannerTitle);
            }
            else if (lPageId == 16L)
            {
                addPage(
                        "com.dalvatec.tools.subclasswiz.ui.xbean.AddChildBO2LoadXBeanPage",
                        lPageId,
                        strBannerTitle);
            }

            else if (lPageId == 8L)
            {
                addPage(
                        "com.dalvatec.tools.subclasswiz.ui.xbean.AddProperty2LoadXBeanPage",
                        lPageId,
                        strBannerTitle);
            }
        }

        addLastPage(strBannerTitle);
    }


    /**
     * Dynamically creates an XB. Used by GUI.
     */
    @Override
    public void addPages()
    {
        // These ids are the same bit values the create page combines in its display mask.
        long[] lPageIds =
        {
            1L,
            2L,
            4L,
            8L,
            16L,
        };

        addPages(lPageIds);
        setPageVisibleFlag(m_StartPageId);
    }

    /**
     * Main routine used to run the wizard.
     * @param args contains arguments for wizard
     */
    public static void main( String args[] )
    {
        // The wizard starts on page 1, the new subclass page.
        SubClassWizardBase.run(args, new XBeanLoadWizard(),
                1L);
    }

    /**
     * Starts the wizard.
     */
    public static void startWizard()
    {
        SubClassWizardBase.startWizard(new XBeanLoadWizard(),
                1L);
    }

    /**
     * Starts the wizard with the given base class name.
     */
    public static void startWizard(String strBaseClassName)
    {
        SubClassWizardBase.startWizard(new XBeanLoadWizard(),
                1L,
                strBaseClassName);
    }

    /**
     * Starts the wizard at the given page for the given subclass name.
     */
    public static void startPropertyWizard(long lStartPage, String strSubClassName)
    {
        // Unlike the other entry points, this one can start on any page id.
        SubClassWizardBase.startPropertyWizard(new XBeanLoadWizard(),
                lStartPage,
                strSubClassName);
    }
}
