package com.dalvatec.tools.subclasswiz.ui.workerbean;

import com.dalvatec.tools.subclasswiz.ui.SubClassWizardBase;

import org.jdom.Document;

/**
 * The main entry point for the worker bean wizard. The wizard allows programmers
 * to create custom worker beans. It also
 * allows for the creation of accompanying load beans and save beans, if needed.
 */
public class WorkerBeanWizard extends SubClassWizardBase 
{
    // Page Identifiers
    public	static final long		WB_CREATE_PAGE 			 = 1;
    /**
     * Ids are distinct powers of two so they can be combined as flags. For example, 2|4 = 6 is
     * load plus save.
     */
    public	static final long		WB_ADD_LB_PAGE 			 = 2;
    public	static final long		WB_ADD_SB_PAGE			 = 4;
    public	static final long		WB_ADD_CDO_PAGE			 = 8;
    public	static final long		WB_ADD_CDO_FIELD_PAGE	 = 16;
    public	static final long		WB_NEXT_JSP_PAGE		 = 32;
    
    public	WorkerBeanWizard() 
    {
		super( "workerbean", "com.dalvatec.tools.subclasswiz.engine.WorkerBeanGenWizard" );
    }

	/**
	 * This class's own static cache, separate from the XBean wizard's template, so each wizard
	 * loads its own operations document once.
	 */
	static Document					m_TemplateDoc = null;

	protected Document
	getTemplateDoc()
	{
		if ( m_TemplateDoc == null )
		{
			m_TemplateDoc = loadXML( WB_OPNS_XML );
		}
		return m_TemplateDoc;
	}
	    
	/**
	 * Adds the pages that are designated by the parameter. This method should be
     * overridden in derived classes unless the derived classes uses the standard
     * set of pages.
	 * 
	 * @param	i_lPageIds		The page identifiers to add.
	 */
	public void
	addPages(
					final long []	i_lPageIds
		)
    {
		// Each id matches at most one branch. Unknown ids add nothing, and the last page is always
		// added after the loop.
		long	lPageId = -1;
		
		String	strBannerTitle = getString("BANNER_TILE_WB");
		for ( int nIndex = 0; nIndex < i_lPageIds.length; nIndex++ )
        {
			lPageId = i_lPageIds[nIndex];
			if ( lPageId == WB_CREATE_PAGE) 
            {
          		addPage( "com.dalvatec.tools.subclasswiz.ui.workerbean.WorkerBeanCreatePage", lPageId, strBannerTitle );
			} 
			else if ( lPageId == WB_ADD_LB_PAGE) 
            {
				addPage( "com.dalvatec.tools.subclasswiz.ui.workerbean.AddLB2WorkerBeanPage", lPageId, strBannerTitle );
			} 
			else if ( lPageId == WB_ADD_SB_PAGE) 
            {
				addPage( "com.dalvatec.tools.subclasswiz.ui.workerbean.AddSB2WorkerBeanPage", lPageId, strBannerTitle );
			} 
			else if ( lPageId == WB_ADD_CDO_PAGE) 
            {
				addPage( "com.dalvatec.tools.subclasswiz.ui.workerbean.AddCdo2WorkerBeanPage", lPageId, strBannerTitle );
			} 
			else if ( lPageId == WB_ADD_CDO_FIELD_PAGE) 
            {
				addPage( "com.dalvatec.tools.subclasswiz.ui.workerbean.AddCdoField2WorkerBeanPage", lPageId, strBannerTitle );
			} 
    	}
		addLastPage( strBannerTitle );
    }

	/**
	 * Adds the pages to be displayed in the wizard.
	 */
	public void addPages() 
    {
		// WB_NEXT_JSP_PAGE (32) is not in this list and has no branch in addPages, so it never
		// adds a page here.
		long[]	lPageIds = {
			WB_CREATE_PAGE,
			WB_ADD_LB_PAGE,
			WB_ADD_SB_PAGE,
			WB_ADD_CDO_PAGE,
			WB_ADD_CDO_FIELD_PAGE };
		addPages( lPageIds );
		// Only the start page is visible at first.
		setPageVisibleFlag( m_StartPageId );
	}

	/**
	 * Main entry point for the application
	 * 
	 * @param	i_args	Arguments entered from the command line.
	 */
	public static void
	main(
					final String[] i_args
		) {
		// Command-line arguments are handled by run, starting from the create page.
		run( i_args, new WorkerBeanWizard(), WB_CREATE_PAGE );
	}

	/**
	 * Launches the wizard. It is useful for wrapping an applet around the wizard 
     * so that the entry point of the applet can call this.
	 */
	public static void startWizard() 
    {
		startWizard( new WorkerBeanWizard(), WB_CREATE_PAGE );
   	}	
    
    /**
	 * Launches the wizard. It is useful for wrapping an applet around the wizard 
     * so that the entry point of the applet can call this.
	 * 
	 * @param	strBaseClassName		The base class that will be used as the 
                                        basis of a new subclass
	 */
	public static void startWizard(
						final String	strBaseClassName
	) 
    {
		startWizard( new WorkerBeanWizard(), WB_CREATE_PAGE, strBaseClassName );
   	}
	
	public static void startPropertyWizard(
						final long		lStart,
						final String	strBaseClassName
	) 
    {
		startPropertyWizard( new WorkerBeanWizard(), lStart, strBaseClassName );
   	}
   	
}
