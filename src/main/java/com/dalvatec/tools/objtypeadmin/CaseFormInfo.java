package com.dalvatec.tools.objtypeadmin;

import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.tools.cache.ClfyBrowserCache;
import com.dalvatec.tools.cache.JSPInfo;
import com.dalvatec.tools.cache.WBInfo;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.LogonFrame;
import com.dalvatec.tools.custcenter.CustCenter;
import com.dalvatec.tools.custcenter.CustHelper;

import java.util.ArrayList;
import java.util.Vector;

/**
 * In-memory copy of one row of the "form" table, with its worker bean and the JSP that bean maps
 * to.
 */
public class CaseFormInfo
{

	// private member variables
	private String m_strObjId = null;
	private int m_nFocusType = 0;
	private int m_nDev = 0;
	private String m_strFormName = null;
	private boolean m_bIsOverview = false;
	private String m_strWorkerBean = null;
	private String m_strFormDescription = null;
	private String m_strJSPFileName = null;
	private FormContext m_ctx = null;
	private Session m_session = null;

	/**
	 * Construct CaseFormInfo without loading it from DB or copying from another object.
	 *
	 */
	public CaseFormInfo()
	{
		//Implementation is not needed
	}

	/**
	 * Construct CaseFormInfo by loading it from Clarify database.
	 *
	 * @param boForms
	 * 		Generic form from which everything is retrieved
	 */
	public CaseFormInfo(Generic boForms)
	{
		setFromBO(boForms);
		// The JSP name comes from the worker bean via the browser cache; it stays null if the bean
		// is not cached.
		WBInfo wbInfo = ClfyBrowserCache.getWBInfo(m_strWorkerBean);
		if (wbInfo != null)
		{
			m_strJSPFileName = wbInfo.getJSPName();
		}
	}

	/**
	 * Given a JSP file name, find out its valid first WB
	 *
	 * @param strJSPFileName
	 * 		name of the JSP
	 *
	 * @return the value of first valid WB
	 */
	public static String getValidWBForJSP(String strJSPFileName)
	{
		String strWB = null;

		try
		{
			Vector vecWBInfos = ClfyBrowserCache.getWBInfosForJSP(strJSPFileName);
			// A customized JSP with no worker beans of its own falls back to the beans of its
			// baseline file.
			if (!(CustHelper.isBaselineFile(strJSPFileName)))
			{
				if (vecWBInfos.size() == 0)
				{
					String strBaseJSPFileName = CustHelper.getBaselineFileName(strJSPFileName);
					vecWBInfos = ClfyBrowserCache.getWBInfosForJSP(strBaseJSPFileName);
				}
			}

			// Only the first bean is considered; an empty list throws here and the method returns
			// null.
			WBInfo wbInfo = (WBInfo) vecWBInfos.get(0);
			strWB = wbInfo.getWBName();

			if (CustUtil.isEmpty(strWB)) return null;
			int nType = CustUtil.getBeanType(strWB);
			// Only bean type 3 counts as valid; any other type yields null.
			return ((nType == 3) ? strWB : null);

		}
		catch (Exception exp)
		{
			// do nothing
		}

		return null;
	}

	/**
	 * Construct CaseFormInfo based on a JSP file name and a selected WB
	 *
	 * @param strJSPFileName
	 *            name of JSP
	 * @param strWorkerBean
	 *            name of a selected Worker Bean associated with this JSP
	 */
	public CaseFormInfo(String strJSPFileName, String strWorkerBean)
	{
		// If the JSP lookup fails, the bean and file name stay null as well, because they are
		// assigned after the title.
		try
		{
			JSPInfo jspInfo = ClfyBrowserCache.getJSPInfo(strJSPFileName);
			m_strFormName = jspInfo.getTitle();
			int nType = 0;
			m_strWorkerBean = strWorkerBean;
			m_strJSPFileName = strJSPFileName;
		}
		catch (Exception exp)
		{
			// do nothing
		}
	}

	/**
	 * Copy constructor for CaseFormInfo.
	 *
	 * @param info
	 *            Info to be copied to this CaseFormInfo.
	 */
	public CaseFormInfo(CaseFormInfo info)
	{
		// A null source leaves every field at its default.
		if (info != null)
		{
			m_strObjId = info.m_strObjId;
			m_nFocusType = info.m_nFocusType;
			m_strFormName = CustUtil.copyString(info.m_strFormName);
			m_bIsOverview = info.m_bIsOverview;
			m_strWorkerBean = CustUtil.copyString(info.m_strWorkerBean);
			m_strFormDescription = CustUtil.copyString(info.m_strFormDescription);
			m_strJSPFileName = CustUtil.copyString(info.m_strJSPFileName);
			m_nDev = info.m_nDev;
		}
	}


	/**
	 * -- Get/Set
	 */
	public final String getFormName()
	{
		return m_strFormName;
	}

	/**
	 * -- Get/Set
	 */
	public final void setFormName(String strName)
	{
		m_strFormName = strName;
	}

	/**
	 * -- Get/Set
	 */
	public final boolean isOverview()
	{
		return m_bIsOverview;
	}

	/**
	 * -- Get/Set
	 */
	public final void setIsOverview(int nFlag)
	{
		// Any nonzero flag marks the form as the overview form.
		m_bIsOverview = (nFlag != 0);
	}

	/**
	 * -- Get/Set
	 */
	public final void setIsOverview(Object obj)
	{
		try
		{
			// A null or non-Integer value is ignored and leaves the flag unchanged.
			Integer intObj = (Integer) obj;
			setIsOverview(intObj.intValue());
		}
		catch (Exception exp)
		{
		}
	}

	/**
	 * -- Get/Set
	 */
	public final String getFormDescription()
	{
		return m_strFormDescription;
	}

	/**
	 * -- Get/Set
	 */
	public final void setFormDecsription(String strDesc)
	{
		m_strFormDescription = strDesc;
	}

	/**
	 * -- Get/Set
	 */
	public final String getWorkerBean()
	{
		return m_strWorkerBean;
	}

	/**
	 * -- Get/Set
	 */
	public final void setWorkerBean(String strBean)
	{
		m_strWorkerBean = strBean;
	}

	/**
	 * -- Get/Set
	 */
	public final String getJSPFileName()
	{
		// The file name is returned only while a worker bean is set; otherwise the result is null
		// even when a name was stored.
		if (m_strWorkerBean != null)
		{
			return m_strJSPFileName;
		}
		else
		{
			return null;
		}
	}

	public final String getObjId()
	{
		return m_strObjId;
	}

	/**
	 * Release generic business object if it is not null.
	 *
	 * @param bo
	 *            Business Object to be released.
	 */
	private final static void release(Generic bo)
	{
		if (bo != null)
		{
			bo.release();
		}
	}

	/**
	 * Set fields for each form for retrieval.
	 *
	 * @param boGen
	 *            Generic object representing form
	 */
	public final static void setLoadFields(Generic boGen)
	{
		// The load fields include objid, which the deletion filter needs; the save fields use
		// focus_type in its place.
		boGen.setDataFields("objid, form_name, is_overview, description, " + "worker_bean");
	}

	/**
	 * Set fields for each form for saving in database.
	 *
	 * @param boGen
	 *            Generic object representing form
	 */
	public final static void setSaveFields(Generic boGen)
	{
		boGen.setDataFields("focus_type, form_name, is_overview, " + "description, worker_bean");
	}

	/**
	 * Loads fields from the Business Object into the CaseFormInfo fields.
	 *
	 * @param boGen
	 *            The Business Object to get the loaded values
	 */
	private final void setFromBO(Generic boGen)
	{
		m_strObjId = (String) boGen.getValue("objid");
		m_strFormName = (String) boGen.getValue("form_name");
		m_strFormDescription = (String) boGen.getValue("description");
		setIsOverview(boGen.getValue("is_overview"));
		m_strWorkerBean = (String) boGen.getValue("worker_bean");
	}

	/**
	 * copy fields from this to Bean object
	 *
	 * @param boGen
	 *            Generic object representing form
	 */
	public final void copyToBO(Generic boGen)
	{
		// focus_type is always written as 0, whatever m_nFocusType holds.
		boGen.setValue("focus_type", 0);
		boGen.setValue("form_name", m_strFormName);
		boGen.setValue("is_overview", (m_bIsOverview) ? 1 : 0);
		boGen.setValue("description", m_strFormDescription);
		boGen.setValue("worker_bean", m_strWorkerBean);
	}


	/**
	 * Save this CaseFormInfo to the database
	 *
	 * @param boGen
	 *            Generic object of type form
	 */
	private final void saveToDB(Generic boGen)
	{
		// addNew must come before copyToBO so the values land in a new row; update then writes
		// that row.
		boGen.addNew();
		copyToBO(boGen);
		boGen.update();
	}

	/**
	 * Load all CaseFormInfos from the Clarify database.
	 *
	 * @param ctx
	 *            tx context to be used for loading
	 */
	public final static ArrayList loadFromDB(FormContext ctx)
	{
		Generic boForm = null;
		CaseFormInfo formInfo;
		ArrayList array = new ArrayList();

		try
		{
			// load in all forms from the database
			boForm = ctx.createGenericBO("form");
			setLoadFields(boForm);

			boForm.moveFirst();
			boForm.query();
			// Each row becomes its own CaseFormInfo; if a failure occurs partway, the forms read
			// so far are still returned.
			while (!boForm.getEOF())
			{
				formInfo = new CaseFormInfo(boForm);
				array.add(formInfo);
				boForm.moveNext();
			}
		}
		catch (Exception exp)
		{
			exp.printStackTrace();
		}
		finally
		{
			release(boForm);
		}

		return array;
	}


	/**
	 * Set the filter to delete the forms selected by rows
	 *
	 * @param forms
	 *            list of CaseFormInfo objects representing all of the forms
	 * @param selRows
	 *            list of selected rows of array to be deleted
	 */
	private final static void setSelectedForms(ArrayList forms, int[] selRows, Generic boForms)
	{
		CaseFormInfo formInfo;
		StringBuffer filter = new StringBuffer();

		// build up the filter from the objids of the selected forms
		filter.append("objid in (");
		// Example: selected forms with objids 268435457 and 268435460 give "objid in (268435457,
		// 268435460)". Each entry in selRows must be a valid index into forms.
		int i = 0;
		int iRow;
		int n = selRows.length;
		for (; i < n; i++)
		{
			iRow = selRows[i];
			formInfo = (CaseFormInfo) forms.get(iRow);
			if (i > 0)
			{
				filter.append(", ");
			}
			filter.append(formInfo.getObjId());
		}
		filter.append(")");

		// set the filter
		boForms.setFilter(filter.toString());
	}

	/**
	 * Delete the forms selected.
	 *
	 * 1) Get all selected fields 2) Delete all associated Forms for main
	 * and related objects and forms
	 *
	 * @param forms
	 *            list of CaseFormInfo objects representing all of the current
	 *            forms
	 * @param selRows
	 *            list of selected rows of array to be deleted
	 * @param session
	 *            session used to create the context
	 *
	 * @return true if successful, else false
	 */
	public final static boolean deleteSelectedForms(ArrayList forms,
	int[] selRows, Session session)
	{
		// Returns false without touching the database when there are no forms.
		if ((forms == null) || (forms.size() == 0))
		{
			return false;
		}

		FormContext ctx = null;
		Generic boForms = null;
		Generic boTabs = null;
		Generic boTabRoles = null;

		try
		{
			ctx = session.createBoContext();
			// All three objects share one bulk name, so a single query fetches the forms, their
			// tabs and the tabs' roles together.
			String strBulkName = "CaseFormBulk";

			// create and initialize bulk with all forms that should
			// be deleted
			boForms = ctx.createGenericBO("form");
			boForms.setDataFields("objid, is_overview");
			setSelectedForms(forms, selRows, boForms);
			boForms.setBulkName(strBulkName);

			// link bulk together with tabs
			boTabs = ctx.createGenericBO("tab_defn");
			boTabs.setParentRelation("form2tab_defn");
			boTabs.setParentBO(boForms);
			boTabs.setBulkName(strBulkName);

			// link bulk of tabs together with tab roles
			boTabRoles = ctx.createGenericBO("obj_tab_role");
			boTabRoles.setDataFields("*");
			boTabRoles.setParentRelation("tab_defn2obj_tab_role");
			boTabRoles.setParentBO(boTabs);
			boTabRoles.setBulkName(strBulkName);

			// get the bulk
			boForms.getBulk().query();

			String strFormObjId = null;
			String formRelName = null;
			Integer intVal = null;
			// For each form, its tabs and roles are deleted, and the form is then unrelated from
			// its object through the overview or create relation, chosen by is_overview.
			for (boForms.moveFirst(); !boForms.getEOF(); )
			{
				// delete all found tabs
				CaseTabInfo.deleteAllTabs(boTabs, boTabRoles);

				strFormObjId = boForms.getValue("objid").toString();

				intVal = (Integer) boForms.getValue("is_overview");
				if (intVal.intValue() != 0)				// this is the overview form
				{
					formRelName = "overview2object_form";
				}
				else									// this is a create form
				{
					formRelName = "create2object_form";
				}
				boForms.unrelateById(strFormObjId, formRelName);
				boForms.moveNext();
			}

			// delete all of the forms now
			boForms.deleteAll();

			// commit the changes
			boForms.updateAll();
			return true;
		}
		catch (Exception exp)
		{
			exp.printStackTrace();
		}
		finally
		{
			// The business objects are released before the context that created them.
			release(boTabs);
			release(boForms);
			release(boTabRoles);

			if (ctx != null)
			{
				ctx.release();
			}
		}

		return false;
	}

	/**
	 * Manual check that writes one overview form with fixed values through a logon session.
	 */
	private void testSave() throws Exception
	{
		m_session = LogonFrame.getSession();
		m_ctx = m_session.createBoContext();

		setFormDecsription("Test description");
		setWorkerBean("com.dalvatec.isupport.beans.TestSB");
		setIsOverview(1);
		setFormName("My strange form title");

		Generic boGen = null;
		try
		{
			boGen = m_ctx.createGenericBO("form");
			setSaveFields(boGen);
			saveToDB(boGen);
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			release(boGen);
		}
	}

	/**
	 * Reuses the session and context from testSave when they are present.
	 */
	private void testLoad() throws Exception
	{
		if (m_session == null)
		{
			m_session = LogonFrame.getSession();
		}
		if (m_ctx == null)
		{
			m_ctx = m_session.createBoContext();
		}
		ArrayList array = loadFromDB(m_ctx);

		CaseFormInfo info;
		int i = 0;
		int n = array.size();
		for (; i < n; i++)
		{
			info = (CaseFormInfo) array.get(i);
		}
	}

	/**
	 * Shutdown errors are swallowed so main always finishes, and the fields are cleared
	 * afterwards.
	 */
	private void destroy()
	{
		try
		{
			LogonFrame.release();
			CustCenter.shutdown();
		}
		catch (Throwable th)
		{
		}
		m_ctx = null;
		m_session = null;
	}

	/**
	 * Runs the load check against a live logon session and always shuts down afterwards.
	 */
	public static void main(String argv[])
	{
		CaseFormInfo formInfo = new CaseFormInfo();
		try
		{
			formInfo.testLoad();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			formInfo.destroy();
		}
	}
}
