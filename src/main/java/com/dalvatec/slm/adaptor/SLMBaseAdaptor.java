package com.dalvatec.slm.adaptor;

import com.dalvatec.cbo.Base;
import com.dalvatec.cbo.ChoiceList;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.slm.jbo.SlmError;

/**
 * SLMBaseAdaptor是实体类,例如CCN 或CSCM 的Case 的父类.  SLMBaseAdaptor会和schema直接交互
 * ,特别是和SLA 的Focus Object(如CCN,CSCM model 的Case对象)之间的相关元素交互.
 * 如果你使用自己的schema结构，你可以创建自己的子类继承SLMBaseAdaptor.
 */
public abstract class SLMBaseAdaptor
{
    /**
     * 构建一个适配器名称为指定的和给定的SLMFocus. <tt>SLMFocus</tt> 是一个
     * 在实质上 Focus object 对于SLA 的BO.这个对象和
     *  <tt>com.dalvatec.slm.AggregateSLM</tt>, <tt>SLMIncident</tt> 和 <tt>SLMProcess</tt>
     * 使用这个适配器.给出的Focus Object 的BO不得为空.
     *
     *
     * @param session    Clarify session.不得为null
     * @param focusObjectBO 	给定的SLMFocus.不得为空
     * @exception SlmError 如果Session为空或SLMFocus为空，或无效.
     */
    public SLMBaseAdaptor(Session session, Base focusObjectBO)
    {
        // Checked first because every later error message is looked up through the session; a null
        // session can only get a literal message.
        if( session==null )
        {
            throw new SlmError(getClass().getName() + "::" + "SLMBaseAdaptor", -1, "Null clarify session");
        }
        if( focusObjectBO==null )
        {
            // A null focus object and one with no rows both give code -205, with different message
            // keys.
            throw new SlmError(getClass().getName() + "::SLMBaseAdaptor", -205, session.findString("SLM_ERR_FOCUS_OBJECT_IS_NULL"));
        }
        if( focusObjectBO.getCount()==0 )
        {
            throw new SlmError(getClass().getName() + "::SLMBaseAdaptor", -205, session.findString("SLM_ERR_FOCUS_OBJECT_NOT_FOUND"));
        }

        // The session is set before any lookup that goes through getSession().
        m_session=session;
        // The fields still hold their initial values here. This leaves m_createFormContext false,
        // so cleanup() will never release a context the caller passed in.
        cleanup();

        // The adaptor shares the caller's form context and does not own it. m_createFormContext
        // stays false, so release() leaves this context alone.
        m_formContext = focusObjectBO.getFormContext();
        m_focusObjectBO = focusObjectBO;

        // Must run after m_focusObjectBO is assigned; it caches the objid and type from that BO.
        _init();
    }  // end constructor

    /**
     * 构建一个适配器给定的objid和类型.已指定SLMFocus Object.
     * <p>
     * 这个构造函数会使用给定的dbObjId的值和给定的型别创建一个
     * BO对象。为给创建的BO构造一个新的FormContext 。你可以
     * 通过 {@link #getFocusObjectBO()} 获得BO的倒柜子。
     * 这个BO不得迟于适配器,如果你确定你的BO不再被你以外的代码引用，使用
     * {@link #release()}方法可以立刻释放BO，FormContext和相关的
     * FormContext的BO。否则,你可望通过
     * {@link #release()} 或 {@link #finalize()}
     * 释放FormContext和BO。
     *
     * @param session    Clarify session.不得为null
     * @param focusObjectId focus object(Case)的objid,不得为_null_
     * @param focusObjectType focus object(Case)的类型,不得为_null_
     * @exception SlmError 如果Session为空或dbObjId为空，或无效.
     */
    public SLMBaseAdaptor(Session session, String focusObjectId, String focusObjectType)
    {
        if( session==null )
        {
            throw new SlmError(getClass().getName() + "::" + "SLMBaseAdaptor", -1, "Null clarify session");
        }
        m_session=session;
        cleanup();

        // This adaptor owns the context it creates here. The flag below tells cleanup() to release
        // it.
        m_formContext = session.createFormContext();
        m_createFormContext = true;
        m_focusObjectBO = m_formContext.createGenericBO(focusObjectType);
        // The id is joined into the filter text as it is, so it must be a bare objid value. A null
        // id gives the text "objid=null".
        m_focusObjectBO.setFilter("objid="+focusObjectId);
        m_focusObjectBO.query();

        // No matching row means the objid/type pair does not exist, and the adaptor is not built.
        if( m_focusObjectBO.getCount()==0 )
        {
            m_focusObjectBO.release();
            cleanup();
            throw new SlmError(getClass().getName() + "::SLMBaseAdaptor", -205, getSession().findString("SLM_ERR_FOCUS_OBJECT_NOT_FOUND"));
        }
        _init();
    }
    private void _init()
    {
        // Read from the current row of the focus BO.
        m_focusObjectObjid = m_focusObjectBO.getId();
        // The type is kept as the string form of the numeric database object type id, not the type
        // name passed to the constructor.
        m_focusObjectType = String.valueOf(m_focusObjectBO.getDBObjectTypeId());
    }

    /**
     * 返回SLA的jeopardy group的 Generic BO. 这个方法应该对于
     * SLA从focus object中决定(depend)它应使用的jeopardy group.
     * 这个Generic BO必须有DataFields的值为"*".
     * 不得为null.
     * <p>
     * The schema vendor has to implement this method according to their schema.
     * getFocusObjectBO() and getFormContext游副本BO, FormContext都可以使用.以创建一个focus
     * object的适当的Generic BO.
     */
    public abstract Generic getSLAJeopardyGroup();
    /**
     * 返回Jeopardy  group obj id Masked by the id of the group
     * @see #getSLAJeopardyGroup
     * @return jeopardy group's objid.
     */
    public String getSLAJeopardyGroupId()
    {
        // Computed once per adaptor and cached. The group BO is released as soon as its objid is
        // read. This cache is separate from m_jpdyGrpObjid.
        if (m_slAJeopardyGroupObjid == null)
        {
            Generic bo = getSLAJeopardyGroup();
            m_slAJeopardyGroupObjid = bo.getId();
            bo.release();
        }
        return m_slAJeopardyGroupObjid;
    }
    /**
     * 返回默认的真利Generic BO.这个BO是包含twinResponseTime字段.
     * 所有默认的权利关系的记录用于该BO.
     * twinResponseTime值的单位是分.
     * 这个Generic BO必须有 DataFields的值为"*".
     * <p>
     * The schema vendor has to implement this method according to their schema. getFocusObjectBO() and 
     * getFormContext都可以使用. 一个适当使用的focus object Generic BO必须实例化.
     */
    public abstract Generic getDefaultEntitlements();
    /**
     * 返回jeopardy group映射的权利的Generic BO. 这个BO是包含twinResponseTime field.
     * 所有权利的记录用于该BO.
     * twinResponseTime值的单位是分.
     * 这个Generic BO必须有 DataFields的值为"*".
     * <p>
     * The schema vendor has to implement this method according to their schema. getFocusObjectBO() and 
     * getFormContext都可以使用. 一个适当使用的focus object Generic BO必须实例化.
     */
    public abstract Generic getEntitlements();
    /**
     * 返回SLA的holiday group的Generic BO. 这个方法应该返回
     * 对于Focus object.因此实现Y应该根据focus object的FormContext.
     * 这个Generic BO必须有DataFields的值为"*".
     * If there is no holiday group, null should be returned.
     * @param siteflag is used to determine the calendar group of site or employee EMPLOYEEFLAG or SITEFLAG.
     * <p>
     * The schema vendor has to implement this method according to their schema. getFocusObjectBO() and 
     * getFormContext都可以使用. 一个适当使用的focus object Generic BO必须实例化.
     */
    public abstract Generic getHolidayGroup(short siteflag);
    /**
     * 返回SLA的time zone的Generic BO. 这个方法应该返回对
     * 于Focus Object.因此实现Y应该根据focus object的FormContext.
     * 这个Generic BO必须有DataFields的值为"*".
     * There is must be at least one time zone,if there is none , null should be returned.
     * @param siteflag is used to determine the calendar group of site or employee EMPLOYEEFLAG or SITEFLAG.
     * <p>
     * The schema vendor has to implement this method according to their schema. getFocusObjectBO() and 
     * getFormContext都可以使用. 一个适当使用的focus object Generic BO必须实例化.
     */
    public abstract Generic getTimeZone(short siteflag);
    /**
     * 返回Calendar 模版的Generic BO. 这个方法应该返回对
     * 于Focus Object.因此实现Y应该根据focus object的FormContext.
     * 这个Generic BO.必须有DataFields的值为"*".
     * 实现之间的对象关系应该一直使用"BCHR_BCAL", i.e.，使用biz_cal_hdr这个对象.
     * There is should be at least one calendar group,if there is none , null should be returned.
     * @param siteflag is used to determine the calendar group of site or employee EMPLOYEEFLAG or SITEFLAG.
     * <p>
     * The schema vendor has to implement this method according to their schema. getFocusObjectBO() and 
     * getFormContext都可以使用. 一个适当使用的focus object Generic BO必须实例化.
     */
    public abstract Generic getBizCalHdr(short siteflag);
    /**
     * 返回实体对象(CCN or CSCM Case)关系SLA的名前缀。
     *
     */
    public abstract String getFocusObjectRelToSLA();
    
    /**
     * 返回SLM对象关系SLA的名前缀。
     */
    public abstract String getSLMRelToSLA();
    
    /**
     * 返回SLM Summary对象关系SLA的名前缀。
     */
    public abstract String getSLMSummaryrelToSLA();
    
    /**
     * 返回SLM对象关系实体对象(CCN or CSCM Case)的名前缀。
     *
     */
    public abstract String getSLMRelToFocusObject();
    
    /**
     * 返回Focus Object关系活动入口的名前缀。
     *
     */
    public abstract String getActEntry2FocusObject();
    
    /**
     * 返回Case Focus Object的优先级。
     *
     */
    public abstract String getFocusObjectPriority();

    /**
     * 返回 Case的优先级choice list。
     *
     */
    public abstract ChoiceList getFocusObjectPriorityChoiceList();

    /**
     * 返回focus object的类型.
     */
    public String getFocusObjectType()
    {
        return m_focusObjectType;
    }

    /**
     *  返回focus object的object id.
     */
    public String getFocusObjectObjid()
    {
        return m_focusObjectObjid;
    }
    /**
     * Sets the group objid that subclasses put into the getEntitlements() filter. It must be
     * called before getEntitlements(). It does not change the value cached by
     * getSLAJeopardyGroupId().
     */
    public void  setSLAJeopardyGroupID(String SLAJeopardyGroupID)
    {
        m_jpdyGrpObjid=SLAJeopardyGroupID;
    }
    /**
     * 返回focus object的BO.本BO有一个副本的 FormContext
     */
    public Base getFocusObjectBO()
    {
        return m_focusObjectBO;
    }

    /**
     * 返回Clarify session.
     */
    public Session getSession()
    {
        return m_session;
    }

    /**
     * 返回FormContext。本FormContext和infoBase有关,当前实体对象(Case)的BO.
     */
    public FormContext getFormContext()
    {
        return m_formContext;
    }
    /**
     * 释放 SLMBaseAdaptor.如果FormContext创建本SLMBaseAdaptor 是也将被释放，
     * 你不应该使用getFormContext()获得FormContext.
     * 引用本SLMBaseAdaptor的FormContext对于Focus object的BO也将被释放.
     */
    public void release()
    {
        try
        {
            // m_released is set in finally, so a cleanup() that throws still marks the adaptor
            // released. Later calls then do nothing.
            if( !m_released )
                cleanup();
        }
        finally
        {
            m_released=true;
        }
    }
    /* (non-Javadoc)
     * @see java.lang.Object#finalize()
     */
    protected void finalize()
    {
        try
        {
            // If the adaptor was never released, release() does the cleanup. The cleanup() call
            // after the try runs in every case, and m_createFormContext is already false by then,
            // so the owned context is released only once.
            if( !m_released )
            {
                release();
            }
        }
        finally
        {
            m_released=true;
        }
        cleanup();
    }
    private void cleanup()
    {
        try
        {
            // Only a context this adaptor created is released. A context from the caller's focus
            // BO is never touched.
            if( m_createFormContext && m_formContext!=null )
            {
                m_formContext.release();
            }
            // The choice list is cached by subclasses in getFocusObjectPriorityChoiceList().
            if (m_priorityChoiceList != null)
            {
                m_priorityChoiceList.release();
                m_priorityChoiceList = null;
            }
        }
        finally
        {
            // Reset in finally so that no later cleanup() call releases the form context again,
            // even if the first release threw.
            m_createFormContext=false;
        }
    }
    /**
     * Holds the numeric database type id as a string; see _init().
     */
    protected String m_focusObjectType = null;
    protected String m_focusObjectObjid = null;
    protected String m_slAJeopardyGroupObjid = null;
    protected ChoiceList m_priorityChoiceList= null;
    /**
     * Read by subclass getEntitlements() filters; set only through setSLAJeopardyGroupID().
     */
    protected String m_jpdyGrpObjid = null;
    protected Base m_focusObjectBO = null;
    protected Session m_session = null;
    protected FormContext m_formContext = null;
    protected boolean m_released=false;
    /**
     * True only when the objid/type constructor created m_formContext.
     */
    protected boolean m_createFormContext=false;

}
