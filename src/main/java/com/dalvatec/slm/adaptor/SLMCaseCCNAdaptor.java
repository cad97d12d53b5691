/*
 * Adapts a CCN-schema case to the SLA lookups that SLMBaseAdaptor declares, reading relation
 * fields from the case BO. Each lookup creates a Generic BO in the adaptor's FormContext, filters
 * it along a relation path and queries it. It then either hands the BO to the caller, who must
 * release it, or releases it and returns null or throws when nothing is found. getEntitlements
 * needs setSLAJeopardyGroupID to be called first, because it filters on the group objid stored
 * there. The priority choice list is cached until release.
 */
package com.dalvatec.slm.adaptor;

import com.dalvatec.cbo.Base;
import com.dalvatec.cbo.ChoiceList;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.slm.jbo.SlmError;

/**
 * 这个类是CCN 模版的一个SLMBaseAdaptor 的具体实现.
 * SLM系统不直接和CCNSchema 直接交互,而和它的SLAFocusObject 交互,即Case,特别是和SLA 
 * 和Case相关的.
 *
 */
public class SLMCaseCCNAdaptor extends SLMBaseAdaptor 
{
	/**
	 * Wraps a case BO that has already been queried. The base constructor rejects a null or empty
	 * BO and keeps that BO's own FormContext, which cleanup leaves open because
	 * m_createFormContext stays false.
	 */
	public SLMCaseCCNAdaptor(Session session, Base caseBO) 
	{
		super(session, caseBO);
        init ();
	}
    
	/**
	 * Loads the case by objid with the fixed type "case" into a FormContext that the base creates
	 * and later releases. A missing case raises SlmError -205 from the base.
	 */
	public SLMCaseCCNAdaptor(Session session, String caseObjId)
	{
		super(session, caseObjId, "case");
        init ();
	}
    
    /**
     * Empty hook that runs after the base has stored the case objid and type.
     */
    protected void init ()
    {
    }
    
    /** 返回 SLMBaseAdaptor类的具体约定方法扮眼的Jeopardy Group.
     */
    public Generic getSLAJeopardyGroup()
    {
        Generic jpdy_grpBO = getFormContext().createGenericBO ("jpdy_group");
        jpdy_grpBO.setDataFields ("*");
        
        String filterstr = null;
        // entitle2contr_itm holds the case's contract item objid, and the path walks from the
        // jeopardy group through contract and schedule to that item.
        String caseCCNObjid = getFocusObjectBO().getFields().getItem("entitle2contr_itm").toString();
        filterstr = "jpdy_group2contract:contract2contr_schedule:schedule2contr_itm;objid=" + caseCCNObjid;

        filterstr += "^^;is_default=1";
        
        jpdy_grpBO.setFilterRelated (filterstr);
        
        // Ascending is_default order puts groups with 0 before default groups with 1.
        jpdy_grpBO.setSortOrder ("is_default A");
        jpdy_grpBO.query ();
        
        // If the contract path finds nothing, the code falls back to the global default group. It
        // must be unique: no default row or two default rows both raise SlmError -108.
        if (jpdy_grpBO.getCount ()==0)
        {
            jpdy_grpBO.release ();

            Generic defJpdyGrpBO = getFormContext().createGenericBO ("jpdy_group");
            defJpdyGrpBO.setDataFields ("*");
            defJpdyGrpBO.setFilter ("is_default=1");
            defJpdyGrpBO.query ();
            
            if (defJpdyGrpBO.getCount ()!=1)
            {
                defJpdyGrpBO.release ();
                throw new SlmError (getClass().getName() + "::getSLAJeopardyGroup", -108, 
                            getSession().findString ("SLM_ERR_DEFAULT_JPDY_GROUP_NOT_FOUND"));
            }
            // The caller owns whichever BO is returned. getSLAJeopardyGroupId in the base releases
            // it after reading the id.
            return defJpdyGrpBO;
        }
        return jpdy_grpBO;
    }
    
	/** 返回具体SLMBaseAdaptor类约定方法的默认权利.
     */
	public Generic getDefaultEntitlements()
	{
		String contr_itm_objid = getFocusObjectBO ().getValue ("entitle2contr_itm").toString();
		// Entitlements match on both the contract item and the case's response-priority element.
		String priority_objid  = getFocusObjectBO ().getFields().getItem("respprty2gbst_elm").toString ();
		Generic caseEntitleBo =	getFormContext().createGenericBO ("case_ccn_enttl_by_prty");

		caseEntitleBo.setDataFields ("*");	
		caseEntitleBo.setFilter ("sla_objid = " + contr_itm_objid + " AND " + "priority_objid = "+ priority_objid);
		// Sorting by response_time ascending puts the shortest target first. The BO is returned
		// even when empty, so callers must check its count.
		caseEntitleBo.setSortOrder ("response_time A");
		caseEntitleBo.query ();		
		return caseEntitleBo;	
	}
    
    /** 返回具体SLMBaseAdaptor类的权利的约定方法,
     * 权利是由jeopardy group映射的.
     */
	public Generic getEntitlements()
	{
		String contr_itm_objid = getFocusObjectBO ().getValue ("entitle2contr_itm").toString();
		String priority_objid  = getFocusObjectBO ().getFields().getItem("respprty2gbst_elm").toString ();
		Generic caseEntitleBo =	getFormContext().createGenericBO ("case_ccn_ent_jpdy");

		caseEntitleBo.setDataFields ("*");	
		// m_jpdyGrpObjid is set only through setSLAJeopardyGroupID, so that call must come before
		// this query.
		caseEntitleBo.setFilter ("sla_objid = " + contr_itm_objid + " AND " + "priority_objid = "+ priority_objid
                        + " AND jpdy_grp_objid = " + m_jpdyGrpObjid);
		caseEntitleBo.setSortOrder ("response_time A");
		caseEntitleBo.query ();		

		return caseEntitleBo;	
	}    
	
	public Generic getHolidayGroup(short siteflag)
	{
		Generic holiday_grpBO = getFormContext().createGenericBO ("holiday_grp");
		holiday_grpBO.setDataFields ("*");
		
		String filterstr = null;
                
                // Only siteflag 1 resolves through the reporting site. Any other value walks from
                // the originating user through employee and support office to the site.
                if (siteflag == 1)
                {
                    String caseSiteObjid = getFocusObjectBO().getFields().getItem("case_reporter2site").toString();
                    filterstr = "holiday_grp2biz_cal:biz_cal2biz_cal_hdr:biz_cal_hdr2site;objid=" + caseSiteObjid;
                }
                else // employeeflag
                {
                    String caseUserObjid = getFocusObjectBO().getFields().getItem("case_originator2user").toString();
                    filterstr = "holiday_grp2biz_cal:biz_cal2biz_cal_hdr:biz_cal_hdr2site:support_off2employee:employee2user;objid=" + caseUserObjid;
                }
                
		holiday_grpBO.setFilterRelated(filterstr );
		
		holiday_grpBO.query ();
		// When no holiday group exists, the queried BO is released and the method returns null
		// instead of an empty BO.
		if (holiday_grpBO.getCount() == 0)
		{
			holiday_grpBO.release ();
			return null;
		}
		
		return holiday_grpBO;
    
	}

	public Generic getTimeZone(short siteflag)
	{
		Generic timezoneBO = getFormContext().createGenericBO ("time_zone");
		timezoneBO.setDataFields ("*");
		
        String filterstr = null;
        if (siteflag == 1)
        {
            // In site mode the time zone comes from the case's own address.
            String caseAddrObjid = getFocusObjectBO().getFields().getItem("case2address").toString();
            filterstr = "time_zone2address;objid=" + caseAddrObjid;
        }
        else // employeeflag
        {
            String caseUserObjid = getFocusObjectBO().getFields().getItem("case_originator2user").toString();
            filterstr = "time_zone2address:primary_addr2site:support_off2employee:employee2user;objid=" + caseUserObjid;
        }
		timezoneBO.setFilterRelated(filterstr);
		timezoneBO.query();
		// we need to make sure that at least one time zone can be successfully
		// retrieved for SLM; otherwise, what is the value of timeSlotMapping
		// then?

		if( timezoneBO.getCount() == 0 && siteflag == 1)
        {
        	// Only in site mode: when the case address yields no zone, the same BO is re-queried
        	// through the reporting site's primary address. Employee mode gets no second attempt.
        	String caseSiteObjid = getFocusObjectBO().getFields().getItem(
					"case_reporter2site").toString();
			filterstr = "time_zone2address:primary_addr2site;objid=" + caseSiteObjid;
			timezoneBO.setFilterRelated(filterstr);
			timezoneBO.query();
        }
		// Null is returned only after every attempt for this mode has found nothing.
		if( timezoneBO.getCount() == 0 )
		{	
			timezoneBO.release();
			return null;
		}
		
		return timezoneBO;		
		
}
			
	public Generic getBizCalHdr(short siteflag)
	{
		Generic bizcalBO  = getFormContext().createGenericBO ("biz_cal");
		bizcalBO.setDataFields ("*");
		
		String filterstr = null;
                if (siteflag == 1)
                {
                    String caseSiteObjid = getFocusObjectBO().getFields().getItem("case_reporter2site").toString();
                    filterstr = "biz_cal2biz_cal_hdr:biz_cal_hdr2site;objid=" + caseSiteObjid;
                }
                else // employeeflag
                {
                    String caseUserObjid = getFocusObjectBO().getFields().getItem("case_originator2user").toString();
                    filterstr = "biz_cal2biz_cal_hdr:biz_cal_hdr2site:support_off2employee:employee2user;objid=" + caseUserObjid;
                }
		bizcalBO.setFilterRelated(filterstr);
		
		bizcalBO.query ();
		if (bizcalBO.getCount() == 0)
		{
			bizcalBO.release ();
			return null;
		}
		
		// The header query uses just the id that getId reports from the calendar BO.
		String bizcalObjid = bizcalBO.getId ();
		
		Generic bizcalHdrBO = getFormContext().createGenericBO ("biz_cal_hdr");
		bizcalHdrBO.setDataFields ("*");
		
		filterstr = "biz_cal_hdr2biz_cal;objid=" + bizcalObjid;
		bizcalHdrBO.setFilterRelated (filterstr);
		
		bizcalHdrBO.query ();

		// The calendar BO is released once its id is used, whether or not a header is found.
		bizcalBO.release ();
		
		if (bizcalHdrBO.getCount() == 0)
		{
			bizcalHdrBO.release ();
			
			return null;
		}
		
		return bizcalHdrBO;
	}
    
    public String getFocusObjectRelToSLA()
    {
        // These getters return fixed relation names that tie this schema's case, SLM and summary
        // records to the contract item and to the case.
        return "entitle2contr_itm";
    }
    
    public String getSLMRelToSLA()
    {
        return "slm2contr_itm";
    }
    
    public String getSLMSummaryrelToSLA()
    {
        return "slm_summary2contr_itm";
    }
    
    public String getSLMRelToFocusObject()
    {
        return "slm2case";
    }
    
    public String getActEntry2FocusObject()
    {
        return "act_entry2case";
    }
    
    public String getFocusObjectPriority()
    {
        return getFocusObjectBO().getFields().getItem("priority").toString();
    }
    
    public ChoiceList getFocusObjectPriorityChoiceList()
    {
        if (m_priorityChoiceList == null)
        {
           // The list is built once from the field's default choice list. The base cleanup
           // releases it and sets it to null, so a call after release builds it again.
           m_priorityChoiceList = getFocusObjectBO().getFields().getItem("priority").getChoiceListByName(
               getFocusObjectBO().getFields().getItem("priority").getDefaultChoiceListName());
        }
        return m_priorityChoiceList;
    }
    public void release()
    {
       
       // The base performs cleanup only once and then marks the adaptor as released.
       super.release();
    }
}
