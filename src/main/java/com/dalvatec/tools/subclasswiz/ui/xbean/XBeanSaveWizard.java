/*
 * Runs the xbean subclass wizard with only two pages, the create page and the add-by-ID page,
 * followed by the last page. The template document is loaded on first request and cached in a
 * static field shared by every instance of this class.
 */
package com.dalvatec.tools.subclasswiz.ui.xbean;

import com.dalvatec.tools.subclasswiz.ui.SubClassWizardBase;

import org.jdom.Document;

public class XBeanSaveWizard extends SubClassWizardBase {
	public XBeanSaveWizard( ) {
		super("xbean", "com.dalvatec.tools.subclasswiz.engine.XBeanGenWizard");
	}

	/**
	 * Loaded once per class on the first getTemplateDoc call and reused afterwards.
	 */
	static Document m_TemplateDoc = null;
  	protected Document getTemplateDoc() {
    	if ( m_TemplateDoc  == null )
    		m_TemplateDoc = loadXML ( SubClassWizardBase.XB_OPNS_XML  );
		return m_TemplateDoc;
	}

	/**
	 * IDs other than the create and add-by-ID pages are ignored; the last page is always appended.
	 */
	public void addPages(long[] lPageIds){
		long lPageId=-1;

		String strBannerTitle = getString ( "BANNER_TILE_XB");
		for (int nIndex=0; nIndex < lPageIds.length; nIndex ++){
			lPageId = lPageIds[nIndex];
		    if (lPageId == XBeanWizard.XB_CREATE_PAGE){
			    addPage("com.dalvatec.tools.subclasswiz.ui.xbean.XBeanSaveCreatePage",
						lPageId, strBannerTitle);
		    }
		    else if (lPageId == XBeanWizard.XB_ADD_BY_ID_PAGE){
			    addPage("com.dalvatec.tools.subclasswiz.ui.xbean.AddById2SaveXBeanPage",
						lPageId, strBannerTitle);
		    }
		}
	    addLastPage( strBannerTitle);
	}
	public void addPages( ){
		long[] lPageIds = {   XBeanWizard.XB_CREATE_PAGE,
	    					   XBeanWizard.XB_ADD_BY_ID_PAGE
	    			   };

		addPages(lPageIds);
		// Page visibility is derived from the start page ID after all pages exist.
		setPageVisibleFlag( m_StartPageId);
	}

	public static void main(String[] args) {
	  run ( args, new XBeanSaveWizard(), XBeanWizard.XB_CREATE_PAGE );
	}

	public static void startWizard( ){
		startWizard ( new XBeanSaveWizard(), XBeanWizard.XB_CREATE_PAGE );
	}

	public static void startWizard( String strBaseClassName ){
		startWizard ( new XBeanSaveWizard(), XBeanWizard.XB_CREATE_PAGE,
																 strBaseClassName );
	}

	public static void startPropertyWizard(long lStartPageId, String strSubClassName ){
		startPropertyWizard ( new XBeanSaveWizard(), lStartPageId, strSubClassName  );
	}

}
