/*
 * Holds one case-form tab (name, ID, description, license, div-tab flag and a pending database
 * action) and reconciles the tabs stored for a form with the tabs found in its JSP file.
 * buildTabArrayFromDB reads tab_defn rows through a fresh context, and buildTabArrayFromJSP reads
 * tabs through native parser calls that share state between parse and release. buildCaseTabUIArray
 * merges the two lists by tab ID and marks each entry for add or remove. updateDB then either
 * inserts a new form with its tabs or rewrites an existing form's tabs, relying on the marks set
 * during the merge.
 */
package com.dalvatec.tools.objtypeadmin;

import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.tools.common.ConfigParams;
import com.dalvatec.tools.common.CustUtil;

import java.util.ArrayList;

/**
 *
 * Wrapper for case form tab related information.
 * 
 */

class CaseTabInfo
{
    static {
        // The native parser methods declared at the end of the class resolve against this library,
        // so it must load before any of them is called; if loading fails, class initialisation
        // fails.
        System.loadLibrary("JNIClient");
    }

    public static final String ACTION_NEW_DIV_TAB = "New Div Tab";
    /**
     * Both labels are read from resources once, when the class initialises.
     */
    public static final String ACTION_ADD = AdminUtil.getResString("CTADMIN_STR_DB_ACTION_ADD");
    public static final String ACTION_REMOVE = AdminUtil.getResString("CTADMIN_STR_DB_ACTION_REMOVE");

    /**
     * Action codes stored in m_nDBAction; the default 0 means the tab needs no insert or delete.
     */
    public static final int DB_ACTION_ADD    = 1;
    public static final int DB_ACTION_REMOVE = 2;
    public static final int DB_ACTION_UPDATE = 3;


    private String m_strTabObjId = "-1";
    private String m_strTabName;
    private String m_strTabID;
    private String m_strFormObjId;
    private String m_strDescription = "";
    private int    m_nFocusType  = 0;
	private int    m_nDBAction  = 0;
	private boolean m_bIsDivTab = false;
	/**
	 * Set only from outside; when true it overrides the action label in getDBActionString.
	 */
	private boolean m_bIsNewDivTab = false;
    private String m_strLicense = "";

    public CaseTabInfo(String strName, String strDesc, String strID)
    {
        m_strTabName = strName;
        m_strDescription = strDesc;
        m_strTabID = strID;
    }

    public CaseTabInfo(String strName, String strID)
    {
        m_strTabName = strName;
        m_strTabID = strID;
    }

    /**
     * Reads the row at boTabs' current cursor position; a null focus_type or is_div_tab keeps the
     * default, and any non-zero is_div_tab counts as a div tab.
     */
    public CaseTabInfo(CaseFormInfo formInfo, Generic boTabs)
    {
        m_strFormObjId = formInfo.getObjId();
        m_strTabName = (String)boTabs.getValue("tab_name");
        m_strTabID = (String)boTabs.getValue("tab_id");
        m_strLicense = (String)boTabs.getValue("license");
        m_strDescription = (String)boTabs.getValue("description");
        Integer objInt = (Integer)boTabs.getValue("focus_type");
		if (objInt != null) 
			m_nFocusType = objInt.intValue();

		objInt = (Integer)boTabs.getValue("is_div_tab");
		if (objInt != null) 
			m_bIsDivTab = objInt.intValue() != 0;
    }

    public String getTabName() { return m_strTabName; }
    public void setTabName(String strName) { m_strTabName = strName; }
    
    public String getDescription() { return m_strDescription; }
    public void setDescription(String strDesc) { m_strDescription = strDesc; }
    
    public String getTabID() { return m_strTabID; }
    public void setTabID(String strTabID) { m_strTabID = strTabID; }
    
    public int getDBAction() { return m_nDBAction; }
    public void setDBAction(int nAction) { m_nDBAction = nAction; }
    
    public String getFormObjId() { return m_strFormObjId; }
    public void setFormObjId(String strFormId) { m_strFormObjId = strFormId; }

    public boolean isDivTab() { return m_bIsDivTab; }

	public void setIsNewDivTab(boolean bNewDivTab) { m_bIsNewDivTab = bNewDivTab; }

    
    public String getLicense() { return m_strLicense; }
    public void setLicense(String strLic) { m_strLicense = strLic; }
    
    /**
     * A new div tab takes precedence over the action code; DB_ACTION_UPDATE and 0 both yield an
     * empty label.
     */
    public String getDBActionString() 
    {
        if (m_bIsNewDivTab)
            return ACTION_NEW_DIV_TAB;

        if (m_nDBAction == DB_ACTION_ADD)
            return ACTION_ADD;
        else if (m_nDBAction == DB_ACTION_REMOVE)
            return ACTION_REMOVE;
        
        return "";    
    }

    /**
     * Two tabs are equal when their tab IDs match, so indexOf, contains and removeIfFound all
     * match by ID. A null ID on either side raises a NullPointerException that the catch turns
     * into false, as does a non-CaseTabInfo argument.
     */
    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        else if (obj == this) 
            return true;
            
        try {
            CaseTabInfo tabInfo = (CaseTabInfo)obj;
            return m_strTabID.compareTo(tabInfo.m_strTabID) == 0;
        } catch (Exception ex) {
            // Cast exception
        }
        
        return false;    
    }

    /**
     * Null-tolerant so finally blocks can release objects whose creation may not have happened.
     */
    private final static void release(Generic bo)
    {
        if (bo != null)
            bo.release();
    }

    private final static void release(FormContext ctx)
    {
        if (ctx != null)
            ctx.release();
    }

    // Doubles single quotes so the value stays inside a quoted filter literal.
    private final static String escapeQuotes(String strValue)
    {
        // For example a'b becomes a''b; null is passed through unchanged.
        return strValue == null ? null : strValue.replace("'", "''");
    }

    
    // CAUTION: The given ctx will be used without releasing.
    // It is assumed this ctx will be having been released by a calling process.
    private final static CaseFormInfo createFormFromWB(String strWorkerBean, FormContext ctx)
    {
        // Looks up the form by worker bean and wraps the first matching row; if the query throws,
        // null is returned.
        Generic boForm = null;
        CaseFormInfo formInfo = null;
        
        try
        {
            boForm = ctx.createGenericBO("form");                    
            boForm.setDataFields("*");
            StringBuffer filter = new StringBuffer();
            filter.append("worker_bean='").append(escapeQuotes(strWorkerBean)).append("'");
            boForm.setFilter(filter.toString());
            boForm.query();
            boForm.moveFirst();
            formInfo = new CaseFormInfo(boForm);
        } 
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            release(boForm);
        }
        
        return formInfo;
    }
    
    /**
     * Builds the tab_defn query without running it; the caller must call query(). The filter puts
     * the form object id in unquoted, as in tab_defn2form = 42.
     */
    private static Generic createTabsBO(CaseFormInfo formInfo, FormContext ctx)
    {
        Generic boTabs = null;
        boTabs = ctx.createGenericBO("tab_defn");
        boTabs.setDataFields("*");
        
        String strFormObjId = null;        
        if (formInfo.getObjId() == null)
        {
            // Case form object id not known; look the form up by its worker bean.
            CaseFormInfo dbForm = createFormFromWB(formInfo.getWorkerBean(), ctx);
            strFormObjId = dbForm.getObjId();
        }
        else
        {
            strFormObjId = formInfo.getObjId();
        }
        StringBuffer filter = new StringBuffer();
        // When the object id was missing, it is taken from the form looked up above on the same
        // context.
        filter.append("tab_defn2form").append(" = ").append(strFormObjId);
        boTabs.setFilter(filter.toString());
        
        return boTabs;
    }
    

    /**
     * Returns null when either argument is null. Otherwise it returns a list with one entry per
     * tab_defn row of the form, in query order; if the query fails partway, the tabs read so far
     * are still returned.
     */
    private final static ArrayList buildTabArrayFromDB(CaseFormInfo formInfo, Session session)
    {
        Generic boTabs = null;
        ArrayList dbArray = null;
        
        if (formInfo == null || session == null)
        {
            return null;
        }

        dbArray = new ArrayList();
        FormContext ctx = null;
        try {
            ctx = session.createBoContext();
            boTabs = createTabsBO(formInfo, ctx);
            boTabs.query();
            while (!boTabs.getEOF())
            {
                CaseTabInfo tabInfo = new CaseTabInfo(formInfo, boTabs);
                dbArray.add(tabInfo);
                boTabs.moveNext();
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            release(boTabs);
            release(ctx);
        }
        
        return dbArray;
    }


    /**
     * Returns an empty list when the form has no JSP name or parsing fails. The full path is the
     * JSP root location followed directly by the file name, with no separator added. Because the
     * early returns are inside the try, the finally block still releases the native parser in
     * every case.
     */
    private final static ArrayList buildTabArrayFromJSP(CaseFormInfo formInfo, String strSitePath)
    {
        ArrayList array = new ArrayList();
        
        try
        {
            String strJSP = formInfo.getJSPFileName();
            if (CustUtil.isEmpty(strJSP))
                return array;
            ConfigParams params = ConfigParams.getInstance();
            StringBuffer sb = new StringBuffer();
            sb.append(params.getJSPRootLocation());
            sb.append(strJSP);
            // Release the params object for garbage collection.
            params = null;
            if (!doParseJSP(sb.toString(), strSitePath))
                return array;

            CaseTabInfo tabInfo = null;
            int n = doGetTabCount();
            String strTabLabel = null;
            String strTabID = null;
            String strLicense = null;
			boolean bDivFound = false;

            for (int i=0; i<n; i++)
            {
                strTabLabel = doGetTabLabel(i);
                strTabID = doGetTabId(i);
                strLicense = doGetTabLicense(i);
                tabInfo = new CaseTabInfo(strTabLabel, strTabID);

				// Only the first tab the parser reports as a div tab is flagged; later tabs are
				// not queried. For tabs A, B, C where B and C are div tabs, only B gets the flag.
				if (!bDivFound)
				{
					tabInfo.m_bIsDivTab = doIsDivTab(strTabID);
					bDivFound = tabInfo.m_bIsDivTab;
				}

                tabInfo.m_strFormObjId = formInfo.getObjId();
                array.add(tabInfo);
            }

        } 
        catch (Exception ex)
        {
            ex.printStackTrace();
        } 
        finally 
        {
            releaseTabParser();
        }
        
        return array;
    }


    private final static boolean contains(ArrayList array, CaseTabInfo tabInfo)
    {
        return (array.indexOf(tabInfo) >= 0);
    }

    /**
     * Removes only the first entry with a matching tab ID.
     */
    private final static boolean removeIfFound(ArrayList array, CaseTabInfo tabInfo)
    {
        boolean bFound = false;
        
        int i = array.indexOf(tabInfo);
        if (i >= 0)
        {
            array.remove(i);
            bFound = true;
        }
        
        return bFound;
    }
    
	/**
	 * Returns the div-tab flag of the JSP entry at index i, or false if that entry is null.
	 */
	private static final boolean checkForNewDivTab(ArrayList  array, int i, CaseTabInfo dbtabInfo)
	{
		CaseTabInfo jspTabInfo = null;
		boolean bNew = false;

		jspTabInfo = (CaseTabInfo)array.get(i);
		if (jspTabInfo == null)
			return bNew;
		
		bNew = jspTabInfo.isDivTab();

		return bNew;
	}	
    
    /**
     * Merges by tab ID. With database tabs {A, B} and JSP tabs {B, C}, A is marked for removal, B
     * keeps action 0 and takes its div flag from the JSP, and C is marked for addition. The result
     * lists database tabs first, in database order (A, B), then the JSP-only tabs (C).
     */
    public static ArrayList buildCaseTabUIArray(CaseFormInfo formInfo, String strSitePath, Session session)
    {
        CaseTabInfo tabInfo = null;
        ArrayList dbArray = buildTabArrayFromDB(formInfo, session);
        ArrayList jspArray = buildTabArrayFromJSP(formInfo, strSitePath);
        ArrayList uiArray = new ArrayList();
        
        int n = dbArray.size();
        int i = 0, j = 0;
        boolean bNewDivTab = false;
        // Now check for tabs for:
        // - for deletion (present in db and not in jsp).
        // - for addition (present in jsp and not in db)
        for (i=0; i<n; i++)
        {
            tabInfo = (CaseTabInfo)dbArray.get(i);
            if (tabInfo != null)
            {
                j = jspArray.indexOf(tabInfo);
                if (j < 0)
                {
                    // Tab no longer present in jsp file. Mark this for
                    // deletion.
                    tabInfo.setDBAction(CaseTabInfo.DB_ACTION_REMOVE);
                }
                else
                {
                    // This tab is in sync with jsp; only the div tab flag is
                    // taken over from the jsp.
					bNewDivTab = checkForNewDivTab(jspArray, j, tabInfo);
					// Removing the matched JSP entry keeps the second loop from adding this tab
					// again.
					tabInfo.m_bIsDivTab = bNewDivTab;
                    // Now remove this tab from jsp array so that it does NOT 
                    // come for addition below.
                    jspArray.remove(j);
                }
                uiArray.add(tabInfo);
            }
        }

        // The remaining elments in jspArray must be added
        n = jspArray.size();
        for (i=0; i<n; i++)
        {
            tabInfo = (CaseTabInfo)jspArray.get(i);
            if (tabInfo != null)
            {
                // Matched JSP entries were removed above, so this mostly finds nothing. If the JSP
                // repeats a tab ID, though, the second copy still matches a database tab and is
                // skipped.
                j = dbArray.indexOf(tabInfo);
                if (j < 0)
                {
                    // Tab not present in database.
                    tabInfo.setDBAction(CaseTabInfo.DB_ACTION_ADD);
                    uiArray.add(tabInfo);
                }
            }
        }
        
        return uiArray;
    }
    
    
    /**
     * Appends a new row at boTabs' current position, with focus_type always 0.
     */
    private final static void addNewTab(CaseTabInfo tabInfo, Generic boTabs)
    {
        boTabs.addNew();
        boTabs.setValue("tab_name", tabInfo.getTabName());
        boTabs.setValue("is_div_tab", tabInfo.isDivTab() ? 1 : 0);
        boTabs.setValue("tab_id", tabInfo.getTabID());
        boTabs.setValue("description", tabInfo.getDescription());
        boTabs.setValue("focus_type", 0);
        boTabs.setValue("license", tabInfo.getLicense());
        
        // Any failure while setting baseline is ignored, so the insert goes ahead without it.
        try { boTabs.setValue("baseline", 0); } catch (Exception ex) {}
            
        // Without a form object id the row is not related here; in addNewForm the row is created
        // under the new form through the form2tab_defn parent relation.
        if (tabInfo.getFormObjId() != null)
            boTabs.relateById(tabInfo.getFormObjId(), "tab_defn2form");
    }
    
    
    private final static void deleteTabRoles(Generic boTabs, Generic boTabRoles)
    {
        //NOTE: The given boTabs object is assumed to be at the record
        // that needs to be deleted.
        String strTabObjId = boTabs.getValue("objid").toString();
        // Relies on boTabs being positioned on the tab to delete; its role links are dropped
        // before the child role records are deleted.
        boTabs.unrelateById(strTabObjId, "tab_defn2obj_tab_role");
        boTabRoles.deleteAll();
    }

    /**
     * Expects boTabs to be queried and positioned at its first record; it walks to EOF clearing
     * each tab's roles, then deletes all tabs.
     */
    public final static void deleteAllTabs(Generic boTabs, Generic boTabRoles)
    {
        while (!boTabs.getEOF())
        {
            deleteTabRoles(boTabs, boTabRoles);
            boTabs.moveNext();
        }
        
        boTabs.deleteAll();
    }
    
    /**
     * For each tab: entries marked ADD are inserted; other entries are located by tab_id, and
     * those marked REMOVE lose their roles and are deleted. The rest get their name and
     * description rewritten. Tabs not found in boTabs are skipped. The find call also moves the
     * cursor, which deleteTabRoles depends on.
     */
    private final static void updateFormTabs(CaseFormInfo formInfo, 
        Generic boTabs, Generic boTabRoles, ArrayList uiArray, FormContext ctx)
    {
        int n = uiArray.size();
        CaseTabInfo tabInfo = null;
        
        for (int i=0; i<n; i++)
        {
            tabInfo = (CaseTabInfo)uiArray.get(i);
            if (tabInfo != null)
            {
                if (tabInfo.getDBAction() == CaseTabInfo.DB_ACTION_ADD)
                {
                    addNewTab(tabInfo, boTabs);
                }
                else if (boTabs.find("tab_id", tabInfo.getTabID(), 
                    0))
                {
                    if (tabInfo.getDBAction() == CaseTabInfo.DB_ACTION_REMOVE)
                    {
                        deleteTabRoles(boTabs, boTabRoles);
                        boTabs.delete();
                    }
                    else
                    {
                        boTabs.setValue("tab_name", tabInfo.getTabName());
                        boTabs.setValue("description", tabInfo.getDescription());
                    }
                }
            }
        }
    }
    
    /**
     * Creates the form row and adds every tab from jspTabs as a child through form2tab_defn, then
     * calls updateAll on the form. The given ctx is released in the finally block, so the caller
     * must not use it afterwards.
     */
    private final static boolean addNewForm(CaseFormInfo formInfo, ArrayList jspTabs, FormContext ctx) throws Exception 
    {
        boolean bRet = false;
        Generic boForm = null;
        Generic boTabs = null;
        
        try 
        {
            boForm = ctx.createGenericBO("form");                    
            boForm.setDataFields("*");
            boTabs = ctx.createGenericBO("tab_defn");
            boTabs.setDataFields("*");
            boTabs.setParentRelation("form2tab_defn");
            boTabs.setParentBO(boForm);

            boForm.addNew();
            formInfo.copyToBO(boForm);

            int n = jspTabs.size();        
            for (int i=0; i<n; i++)
            {
                CaseTabInfo tabInfo = (CaseTabInfo)jspTabs.get(i);
                if (tabInfo != null)
                {
                    addNewTab(tabInfo, boTabs);
                }
            }
            
            boForm.updateAll();
            bRet = true;
            
        } 
        catch (Exception ex) 
        {
            // Raising this exception to the caller for catching. The reason for this
            // is we want the caller/calling function to have control over how to handle
            // the exception. 
            throw ex;
        }
        finally
        {
            release(boTabs);
            release(boForm);
            release(ctx);
        }
            
        return bRet;
    }
    
    
    /**
     * Checks the form name for duplicates and then either inserts a new form with uiArray's tabs
     * or updates an existing one. For a form named Bob's, the lookup filter becomes form_name=
     * 'Bob''s'. Any exception is passed on to the caller after the finally block releases objects.
     */
    public static boolean updateDB(CaseFormInfo formInfo, ArrayList uiArray, Session session) throws Exception
    {
        boolean bRet = false;
        FormContext ctx = null;
        Generic boForm = null;
        Generic boTabs = null;
        Generic boTabRoles = null;
        
        try
        {
            ctx = session.createBoContext();
            boForm = ctx.createGenericBO("form");
            boForm.setDataFields("objid, form_name, is_overview, description");
            String strFilter = " form_name= ";
                    
            String strFormBulk = "TabReconcileBulk";
			strFilter = strFilter + " '" + escapeQuotes(formInfo.getFormName()) + "' ";
			boForm.setFilter(strFilter);	
			boForm.setBulkName(strFormBulk);   

			boForm.getBulk().query();
			
			int _cnt = 0;
			_cnt = boForm.getCount();
			
			if ( formInfo.getObjId() == null )
			{ 
				 
				// A new form may not reuse a name that is already stored.
				if ( _cnt >= 1 ) 
				{
				  String _error = AdminUtil.getResString("DB_TITLE_ALREADY_THERE_ERROR");
				  throw new java.lang.Exception(_error);
				}
				else
					 bRet = addNewForm(formInfo, uiArray, ctx);
			}
			else 
			{			
				Object _objidValue = boForm.getValue("objid");
				String _objid = _objidValue == null ? null : _objidValue.toString();
				// Compares against the first row returned by the name lookup; a different object
				// id under the same name counts as a duplicate.
				if (!formInfo.getObjId().equals(_objid))
				 {
					if ( _cnt != 0){
					  String _error = AdminUtil.getResString("DB_TITLE_ALREADY_THERE_ERROR");
					  throw new java.lang.Exception(_error);
					}
				 }	 

				strFormBulk = "TabReconcileBulk";
				release(boForm);
				boForm = null;
				// The name-based form query is replaced by one keyed on object id, with tabs and
				// tab roles chained as children in the same bulk so that a single query loads all
				// three.
				boForm = ctx.createGenericBO("form");
				
				boForm.setDataFields("objid, form_name, is_overview, description");
				strFilter = "objid=";
				strFilter = strFilter + formInfo.getObjId();
				boForm.setFilter(strFilter);	
				boForm.setBulkName(strFormBulk);   
	            
				boTabs = ctx.createGenericBO("tab_defn");
				boTabs.setDataFields("*");
				boTabs.setParentRelation("form2tab_defn");
				boTabs.setParentBO(boForm);
				boTabs.setBulkName(strFormBulk);
	                        
				boTabRoles = ctx.createGenericBO("obj_tab_role");
				boTabRoles.setDataFields("*");
				boTabRoles.setParentRelation("tab_defn2obj_tab_role");
				boTabRoles.setParentBO(boTabs);
				boTabRoles.setBulkName(strFormBulk);

				// Retrieve this form to get things started and update the
				// any changes made at the global level.
				boForm.getBulk().query();            
				boForm.moveFirst();
                // Form-level fields are written before the tab changes, and updateAll on the form
                // is called last.
                boForm.setValue("form_name", formInfo.getFormName());
				boForm.setValue("is_overview", formInfo.isOverview() ? 1:0);
				boForm.setValue("description", formInfo.getFormDescription());
				updateFormTabs(formInfo, boTabs, boTabRoles, uiArray, ctx);
				boForm.updateAll();
				bRet = true;
			}
        } 
        catch (Exception ex) 
         {
            // Raising this exception to the caller for catching. The reason for this
            // is we want the caller/calling function to have control over how to handle
            // the exception. 
            throw ex;
         }
        finally
         {
             release(boTabRoles);
             release(boTabs);
             release(boForm);
             release(ctx);
         }
        
        return bRet;
    }
    
                
        
    //--- The following methods wrap the native JSP tab parser.
    public static final boolean parseJSPFile(String strJSPFileName, String strSitePath)
    {
        return doParseJSP(strJSPFileName, strSitePath);
    }
    
    public static final int getJspTabCount()
    {
        return doGetTabCount();
    }
    
    public static final String getTabId(int i)
    {
        return doGetTabId(i);
    }
    
    public static final String getTabLabel(int i)
    {
        return doGetTabLabel(i);
    }
    
    public static final String getTabLicense(int i)
    {
        return doGetTabLicense(i);
    }
    
    /**
     * Errors from the native release are printed rather than thrown, which keeps the finally block
     * in buildTabArrayFromJSP from masking an earlier exception.
     */
    public static final void releaseTabParser()
    {
        try 
        {
            doReleaseParser();
        } 
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

	private static native boolean doIsDivTab(String strTabID);
    
    private static native boolean doParseJSP(String strJSPFileName, String strSitePath);
    private static native int doGetTabCount();
    private static native String doGetTabId(int nIndex);
    private static native String doGetTabLabel(int nIndex);
    private static native String doGetTabLicense(int nIndex);
    private static native void doReleaseParser();
}
