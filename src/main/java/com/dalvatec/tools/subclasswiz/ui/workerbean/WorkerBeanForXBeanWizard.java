package com.dalvatec.tools.subclasswiz.ui.workerbean;

import com.dalvatec.tools.subclasswiz.ui.SubClassWizardBase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.jdom.Document;

/**
 * The main entry point for the worker bean for XBean wizard. The wizard allows programmers to create custom
 * worker beans that utilize XBean for handling the logic of getting/updating the entity objects. It also allows for 
 * the creation of accompanying XBean classes, if needed.
 */
public class WorkerBeanForXBeanWizard extends SubClassWizardBase 
{
    // Page Identifiers
    public	static final long		WB_CREATE_PAGE 			 = 1;
    /**
     * Ids are distinct powers of two, so pages combine by OR. For example, 1|4 = 5 is create plus
     * save.
     */
    public	static final long		WB_ADD_LOAD_XB_PAGE 	 = 2;
    public	static final long		WB_ADD_SAVE_XB_PAGE		 = 4;
    public	static final long		WB_ADD_XVO_PAGE			 = 8;
    
    public	WorkerBeanForXBeanWizard() {
		super( "workerbeanForXBean", "com.dalvatec.tools.subclasswiz.engine.WorkerBeanForXBeanGenWizard" );
    }

	/**
	 * Static, so the template is loaded once and shared by every instance of this wizard.
	 */
	static Document					m_TemplateDoc = null;

	protected Document
	getTemplateDoc()
	{
		if ( m_TemplateDoc == null )
		{
			m_TemplateDoc = loadXML( WB_XB_OPNS_XML );
		}
		return m_TemplateDoc;
	}
	    
	/**
	 * Adds the pages that are designated by the parameter. This method should be overridden in derived
	 * classes unless the derived classes uses the standard set of pages.
	 * 
	 * @param	i_lPageIds		The page identifiers to add.
	 */
	public void
	addPages( final long []	i_lPageIds )
    {
		// Each id is tested against every constant. Ids with no match add nothing, and the last
		// page is always appended after the listed ones.
		long	lPageId = -1;
		
		String	strBannerTitle = getString("BANNER_TILE_WB");
		for ( int nIndex = 0; nIndex < i_lPageIds.length; nIndex++ ) {
			lPageId = i_lPageIds[nIndex];

			if ( lPageId == WB_CREATE_PAGE) {
				addPage( "com.dalvatec.tools.subclasswiz.ui.workerbean.WorkerBeanForXBeanCreatePage", lPageId, strBannerTitle );
			} 
			if ( lPageId == WB_ADD_LOAD_XB_PAGE) {
				addPage( "com.dalvatec.tools.subclasswiz.ui.workerbean.AddLoadXB2WorkerBeanPage", lPageId, strBannerTitle );
			} 
			if ( lPageId == WB_ADD_SAVE_XB_PAGE) {
				addPage( "com.dalvatec.tools.subclasswiz.ui.workerbean.AddSaveXB2WorkerBeanPage", lPageId, strBannerTitle );
			} 
			if ( lPageId == WB_ADD_XVO_PAGE) {
				addPage( "com.dalvatec.tools.subclasswiz.ui.workerbean.AddXvo2WorkerBeanPage", lPageId, strBannerTitle );
			} 
    	}
		addLastPage( strBannerTitle );
    }

	/**
	 * Adds the pages to be displayed in the wizard.
	 */
	public void addPages() {
		long[]	lPageIds = {
			WB_CREATE_PAGE,
			WB_ADD_LOAD_XB_PAGE,
			WB_ADD_SAVE_XB_PAGE,
			WB_ADD_XVO_PAGE };
		addPages( lPageIds );
		// Only the start page is marked visible at first; the create page's radio buttons reveal
		// the others.
		setPageVisibleFlag( m_StartPageId );
	}
	
	private static void        printUsage() {
		System.out.println( "Please enter in the following format : <Page #> ClassName" );
		System.out.print( "Page #s can be one of the following: " ); 
		System.out.print( "[" + WB_CREATE_PAGE + "-Create ] " );
		System.out.print( "[" + WB_ADD_LOAD_XB_PAGE + "-Add XBean for load] " );
		System.out.print( "[" + WB_ADD_SAVE_XB_PAGE + "-Add XBean for save] " );
		System.out.println( "[" + WB_ADD_XVO_PAGE + "-Add XVO] " );
	}

	public static void    main( String [] i_args ) {
		try
		{
			printUsage();
			BufferedReader    in = new BufferedReader( new InputStreamReader( System.in ) );
			while ( true )
			{
				System.out.print( "Enter Command > " );
				String    strCommand = in.readLine();
				if ( null == strCommand )
					break;
				// Splits on single spaces, so extra spaces produce empty tokens and the line is
				// rejected. For example, "2  Bean" gives three tokens.
				String[]    strInput = strCommand.split( " " );
				if ( null != strInput && strInput.length == 2 )
				{
					int  lPage;
					try
					{
						lPage = Integer.parseInt( strInput[ 0 ] );
					}
					catch ( NumberFormatException e )
					{
						printUsage();
						continue;
					}
					initCustUtil( null );
					// Page 1 opens the full wizard on the given base class. Any other number opens
					// the property wizard at that page.
					if ( lPage != WB_CREATE_PAGE )
						startPropertyWizard( lPage, strInput[ 1 ] );
					else
						startWizard( strInput[ 1 ] );
					// Only one wizard is launched; the loop repeats only on badly formed input.
					break;
				}
				else
				{
					printUsage();
				}
			}
			if ( null != in )
				in.close();
		}
		catch ( IOException e )
		{
		}	
	}

	/**
	 * Launches the wizard. It is useful for wrapping an applet around the wizard so that the entry point of the applet
	 * can call this.
	 */
	public static void startWizard() 
    {
		startWizard( new WorkerBeanForXBeanWizard(), WB_CREATE_PAGE );
   	}	
    /**
	 * Launches the wizard. It is useful for wrapping an applet around the wizard so that
     * the entry point of the applet can call this.
	 * 
	 * @param	strBaseClassName		The base class that will be used as the basis of a new subclass
	 */
	public static void startWizard(
						final String	strBaseClassName
	) 
    {
		startWizard( new WorkerBeanForXBeanWizard(), WB_CREATE_PAGE, strBaseClassName );
   	}
	
	public static void startPropertyWizard(
						final long		lStart,
						final String	strBaseClassName
	) 
    {
		startPropertyWizard( new WorkerBeanForXBeanWizard(), lStart, strBaseClassName );
   	}
	
}
