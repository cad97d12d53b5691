/*
 * Defines the load bean subclass wizard: bit-valued page ids, the page classes they map to, a
 * lazily loaded XML template, and static entry points that start the wizard on the creation page
 * or on a caller-chosen page. Because each page id is a separate bit, pages can combine ids into
 * display masks.
 */
package com.dalvatec.tools.subclasswiz.ui.loadbean;

import com.dalvatec.tools.subclasswiz.ui.SubClassWizardBase;

import org.jdom.Document;

public class LoadBeanWizard extends SubClassWizardBase
{
    /**
     * Each id is a distinct power of two, so ids can be OR-ed into a mask; for example,
     * LB_CREATE_PAGE | LB_ADD_PROPERTY_PAGE is 0x09.
     */
    public static final long LB_CREATE_PAGE        = 0x01;
    public static final long LB_ADD_BO_PAGE        = 0x02;
    public static final long LB_ADD_CHILDLB_PAGE   = 0x04;
    public static final long LB_ADD_PROPERTY_PAGE  = 0x08;
    public static final long LB_ADD_ATTRIBUTE_PAGE = 0x10;
    public static final long LB_ADD_CHILD_BO_PAGE  = 0x20;


    /**
     * Constructor.
     */

    public LoadBeanWizard()
    {
        super("loadbean",
              "com.dalvatec.tools.subclasswiz.engine.LoadBeanGenWizard"
             );
    }



    /**
     * Static, so the template is loaded by the first getTemplateDoc call and then shared by every
     * LoadBeanWizard instance.
     */
    static Document m_TemplateDoc = null;

    protected Document
        getTemplateDoc()
    {
        if(m_TemplateDoc == null)
        {
            m_TemplateDoc = loadXML(SubClassWizardBase.LB_OPNS_XML);
        }
        return m_TemplateDoc;
    }

    public void
        addPages(long[] lPageIds)
    {
        long    lPageId        =        -1;
        String  strPageName    =  null;
        String  strPageTitle   =  null;
        String  strBannerTitle =  getString("BANNER_TILE_LB");

        // Pages are added in array order, and an id matching none of the six constants is skipped
        // without error.
        for(int nIndex = 0; nIndex < lPageIds.length; nIndex++)
        {
            lPageId = lPageIds[nIndex];
            if(lPageId == LB_CREATE_PAGE)
                addPage("com.dalvatec.tools.subclasswiz.ui.loadbean.LoadBeanCreatePage",
                        lPageId,
                        strBannerTitle);

            else if(lPageId == LB_ADD_BO_PAGE)
                addPage("com.dalvatec.tools.subclasswiz.ui.loadbean.AddBO2LoadBeanPage",
                        lPageId,
                        strBannerTitle);

            else if(lPageId == LB_ADD_CHILD_BO_PAGE)
                addPage("com.dalvatec.tools.subclasswiz.ui.loadbean.AddChildBO2LoadBeanPage",
                        lPageId,
                        strBannerTitle);

            else if(lPageId == LB_ADD_CHILDLB_PAGE)
                addPage("com.dalvatec.tools.subclasswiz.ui.loadbean.AddChildLB2LoadBeanPage",
                        lPageId,
                        strBannerTitle);

            else if(lPageId == LB_ADD_PROPERTY_PAGE)
                addPage("com.dalvatec.tools.subclasswiz.ui.loadbean.AddProperty2LoadBeanPage",
                        lPageId,
                        strBannerTitle);

            else if(lPageId == LB_ADD_ATTRIBUTE_PAGE)
                addPage("com.dalvatec.tools.subclasswiz.ui.loadbean.AddAttribute2LoadBeanPage",
                        lPageId,
                        strBannerTitle);
        }

        // Runs after the loop, so the last page always follows the pages listed.
        addLastPage(strBannerTitle);
    }


    public void
        addPages()
    {
        // All six pages are registered up front in this fixed order, and setPageVisibleFlag then
        // applies the inherited m_StartPageId.
        long[] lPageIds = {LB_CREATE_PAGE,
                           LB_ADD_BO_PAGE,
                           LB_ADD_CHILD_BO_PAGE,
                           LB_ADD_CHILDLB_PAGE,
                           LB_ADD_PROPERTY_PAGE,
                           LB_ADD_ATTRIBUTE_PAGE
                };

        addPages(lPageIds);
        setPageVisibleFlag(m_StartPageId);
    } //addPages



    //The following interfaces are all static
    public static void
    main(String[] args)
    {
        // Command-line entry: passes the arguments to the inherited run with the creation page as
        // the start page.
        run(args, new LoadBeanWizard(), LB_CREATE_PAGE);
    }


    public static void
        startWizard()
    {
        startWizard( new LoadBeanWizard(), LB_CREATE_PAGE);
    }


    public static void
    startWizard(String strBaseClassName)
    {
        startWizard(new LoadBeanWizard(),
                    LB_CREATE_PAGE,
                    strBaseClassName
                   );
    }

    public static void
    startPropertyWizard(long lStartPage, String strSubClassName)
    {
        // Unlike the other entry points, this one lets the caller pick the start page id.
        startPropertyWizard(new LoadBeanWizard(),
                            lStartPage,
                            strSubClassName
                 );
    }
}
