/*
 * Wizard for creating save bean subclasses. It builds the create page and the add-by-id page from
 * bit-valued page ids and adds a final page. The template XML document is loaded once and cached
 * in a static field that all instances share. Static entry points start it at the create page.
 */
package com.dalvatec.tools.subclasswiz.ui.savebean;

import com.dalvatec.tools.subclasswiz.ui.SubClassWizardBase;

import org.jdom.Document;

public class SaveBeanWizard extends SubClassWizardBase {
  
    public SaveBeanWizard(){
      super("savebean", "com.dalvatec.tools.subclasswiz.engine.SaveBeanGenWizard");
    }

    /**
     * Page ids are distinct bits, so pages can be combined with OR, as in SB_CREATE_PAGE |
     * SB_ADD_BY_ID_PAGE = 6.
     */
    public final static long SB_CREATE_PAGE = 2;
    public final static long SB_ADD_BY_ID_PAGE  = 4;

    static Document m_TemplateDoc = null;
    
    protected Document getTemplateDoc(){
        // Lazy load: the first call reads the template and later calls, from any instance, reuse
        // the same Document.
        if (m_TemplateDoc == null)
            m_TemplateDoc =  loadXML(SubClassWizardBase.SB_OPNS_XML);
        return m_TemplateDoc;   
    }

    public void addPages(long[] lPageIds) {    
       long lPageId = -1;
       String strBannerTitle = getString("BANNER_TILE_SB");
       // Ids other than the two known pages are skipped without error. The last page is always
       // added after the loop, even for an empty array.
       for (int nIndex=0; nIndex < lPageIds.length; nIndex++){
           lPageId = lPageIds[nIndex];
           if (lPageId == SB_CREATE_PAGE){
               addPage("com.dalvatec.tools.subclasswiz.ui.savebean.SaveBeanCreatePage", lPageId, strBannerTitle);
           }
           else if (lPageId == SB_ADD_BY_ID_PAGE) {
              addPage("com.dalvatec.tools.subclasswiz.ui.savebean.AddByIdSaveBeanPage",
                      lPageId,
                      strBannerTitle);
           }
       }

       addLastPage(strBannerTitle);
   
    }

    public void addPages(){
        long[] lPageIds = {SaveBeanWizard.SB_CREATE_PAGE,      
                           SaveBeanWizard.SB_ADD_BY_ID_PAGE};
        addPages(lPageIds);
        // After both pages are added, only the pages matching m_StartPageId are marked visible.
        setPageVisibleFlag(m_StartPageId);
    }

    public static void main(String[] args){
       SubClassWizardBase.run(args, new SaveBeanWizard(), SaveBeanWizard.SB_CREATE_PAGE);
    }
   
    public static void startWizard() {
          SubClassWizardBase.startWizard(new SaveBeanWizard(), SaveBeanWizard.SB_CREATE_PAGE);
    }

    public static void startWizard(String strBaseClassName) {
        SubClassWizardBase.startWizard(new SaveBeanWizard(), SaveBeanWizard.SB_CREATE_PAGE,
                                       strBaseClassName);                
 }

    public static void startPropertyWizard(long lStartPage,  String strSubClassName) {
        SubClassWizardBase.startPropertyWizard(new SaveBeanWizard(), lStartPage,  strSubClassName);
    }
}
