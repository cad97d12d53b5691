package com.dalvatec.procmgr.xbeans;

import mellano.core.vo.ActionVo;
import mellano.core.vo.RoutingInfo;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.ProcessManagerException;
import com.dalvatec.procmgr.data.dao.DBUtil;
import com.dalvatec.sam.ServerActionMgr;
import com.dalvatec.svcparams.common.clfyNotifyDependentsSvcPrm;

import java.util.Calendar;

/**
 * Submits a synchronization background action, or requests the close of one,
 * depending on the callback type.
 *
<xbean name="clfySyncStart"  class="com.dalvatec.procmgr.xbeans.SynchronizationStartXB">
   <add name="RoutingInfo.RoutingId"            param="RoutingId"/>
   <add name="RoutingInfo.DependentId"          param="DependentId"/>
   <add name="RoutingInfo.EffectiveDate"        param="EffectiveDate"/>
   <add name="RoutingInfo.SortKey"              param="SortKey"/>
   <add name="RoutingInfo.LockMode"             param="LockMode"/>
   <add name="CallbackType"                     param="CallbackType"/>

   <add  name="FocusTypeName" param="FocusTypeName"/>
   <add  name="FocusTypeId"   param="FocusTypeId"/>
   <add  name="FocusObjid"    param="FocusObjid"/>
   <add  name="DependentPath" param="DependentPath"/>
   <add  name="DependentValue"param="DependentValue"/>
   <add  name="NumRestarted"  param="NumRestarted"/>
</xbean>
<param name="RoutingId"               info ="The required RoutingId," type="String" null="false"/>
<param name="DependentId"             info ="The Xdepend like string, that determines the depdendency of this action on other Xdepens in the trx." type="String"/>
<param name="EffectiveDate"           info ="The EffectiveDate dependency for the action; optional." type="Calendar"/>
<param name="SortKey"                 info ="The SortKey for the action; colloquially used for sequencing" type="String"/>
<param name="LockMode"                info ="Enter 0 for automatic locking of  XDepend arrays, 1 for manual locking" type="Integer"/>
<param name="CallbackValue"           info ="The integer value passed into the Synchronization action from the background process."/>
<param name="FocusTypeName"           info ="The Focus Type name.(optional).  Either this, or Focustypeid should be set. If both are set, just use Focustypename" type="String"/>
<param name="FocusTypeId"             info ="public id of Focus Type.(optional). Either this, or FocusTypeName must be set."   type="int"/>
<param name="FocusObjid"              info ="The Focus (id ) to be used."/>
<param name="DependentPath"           info ="The DependentPath. When the DB issues a WFNTF, this is the name"/>
<param name="DependentValue"          info ="The dependent value.When the DB issues a WFNTF, this is the value."/>
<param name="SequenceId"              info ="The SequenceId that will uniquely identify the Synchronization action" return="true"/>
 */
public class SynchronizationStartXB extends PMXBean
{
   public void setRoutingId(String routingId)
   {
      m_RoutingId = routingId;
   }

   public void setDependentId(String dependentId)
   {
      m_DependentId = dependentId;
   }

   public void setEffectiveDate(Calendar effectiveDate)
   {
      m_EffectiveDate = effectiveDate;
   }

   public void setSortKey(String sortKey)
   {
      m_SortKey = sortKey;
   }

   public void setLockMode(Integer lockMode)
   {
      m_LockMode = lockMode;
   }

   public void setCallbackType(Integer callBackType)
   {
      m_CallBackType = callBackType;
   }

   public void setFocusTypeName(String focusTypeName)
   {
      m_FocusTypeName = focusTypeName;
   }
   public void setFocusTypeId(int focusTypeId)
   {
      m_FocusTypeId = focusTypeId;
   }
   public void setFocusObjid(String focusObjid)
   {
      m_FocusObjid = focusObjid;
   }
   public void setDependentPath(String dependentPath)
   {
      m_DependentPath = dependentPath;
   }
   public void setDependentValue(String dependentValue)
   {
      m_DependentValue = dependentValue;
   }

   public void setSequenceId(String sequenceId)
   {
      m_SequenceId = sequenceId;
   }

   public String getSequenceId()
   {
      return m_SequenceId;
   }

   /**
    * Requests the close of the action for callback types 1 to 4, otherwise
    * submits the background action.
    *
    * @param boContext - middleware context for interaction with CBO.
    */
   @Override
   public void executeImpl(BoContext boContext)
   {
      // A missing callback type is treated as 0, which falls to the default branch and submits a
      // new action.
      if (m_CallBackType == null)
         m_CallBackType = new Integer(0);
      // Types 1 to 4 close the action whose SequenceId is given.
      switch (m_CallBackType.intValue())
      {
         case 1:
            ServerActionMgr.requestAsyncActionClose(boContext, m_SequenceId, 0, 1, null);
            break;
         // Type 2 passes close code 5, while types 1, 3 and 4 pass their own number.
         case 2:
            ServerActionMgr.requestAsyncActionClose(boContext, m_SequenceId, 0, 5, null);
            break;
         case 3:
            ServerActionMgr.requestAsyncActionClose(boContext, m_SequenceId, 0, 3, null);
            break;
         case 4:
            ServerActionMgr.requestAsyncActionClose(boContext, m_SequenceId, 0, 4, null);
            break;
         // Any value other than 1 to 4, including 0 and negatives, submits a background action.
         default:
            // On this branch LockMode must be non-null because it is dereferenced; it starts at 0.
            // A missing EffectiveDate is passed on as null.
            RoutingInfo routingInfo = new RoutingInfo(m_RoutingId, m_DependentId, m_SortKey, m_EffectiveDate == null ? null : m_EffectiveDate.getTime(), m_LockMode.intValue());
            clfyNotifyDependentsSvcPrm svcParamBlock = new clfyNotifyDependentsSvcPrm();
            svcParamBlock.setDependentPath(m_DependentPath);
            svcParamBlock.setDependentValue(m_DependentValue);
            svcParamBlock.setFocusObjid(m_FocusObjid);
            // By this point preExecute has resolved the focus type id and name from each other.
            svcParamBlock.setFocusTypeId(new Integer(m_FocusTypeId));
            svcParamBlock.setFocusTypeName(m_FocusTypeName);

            // The VO carries the process instance objid. The returned sequence id is exposed
            // through getSequenceId, for SynchronizationFinishXB to close the action later.
            ActionVo actionVo = createBackgroundActionVo(svcParamBlock, routingInfo);
            

            //Submit the background action
            m_SequenceId = ServerActionMgr.submitBackgroundAction(boContext, actionVo, null);
            break;
      }

   }
   
   @Override
   protected void preExecute(BoContext boContext)
   {
      // RoutingId is required for every callback type, close requests included, and is checked
      // before the focus type. As in NotifyDependentsXB, the name wins over the id.
      Session boSession = boContext.getSession();
      //Argument validation checks
      if (m_RoutingId == null)
         throw new ProcessManagerException(boSession,CLASS_NAME, "PM_XB_MISSING_REQUIRED_PARAM", 
               new String[]{ "RoutingId"});
      else if (m_FocusTypeName != null)
         m_FocusTypeId = DBUtil.getTypeIdFromName(boSession,m_FocusTypeName);
      else if (m_FocusTypeId >= 0)
         m_FocusTypeName = DBUtil.getNameFromTypeId(boSession,m_FocusTypeId);
      else
         throw new ProcessManagerException(boSession,CLASS_NAME, "PM_XB_MISSING_ONE_OPTIONAL_PARAM", 
               new String[]{ "FocusTypeName", "FocusTypeId"});         
   }
   
   private String m_RoutingId       = null; //needed
   private String m_DependentId     = null; //optional
   private Calendar m_EffectiveDate = null; //optional
   private String m_SortKey         = null; //optional
   /**
    * This starts at 0, but setLockMode(null) replaces it and then fails at intValue() when
    * submitting.
    */
   private Integer m_LockMode       = new Integer(0); //optional
   private Integer m_CallBackType   = null;
   private String   m_SequenceId    = null;
   private String   m_FocusTypeName = null;
   /**
    * -2 fails the >= 0 check, so preExecute throws when neither the focus type name nor the id is
    * set.
    */
   private int      m_FocusTypeId   = -2;
   private String   m_FocusObjid    = null;
   private String   m_DependentPath = null;
   private String   m_DependentValue= null;
   private int m_NumRestarted       = 0;
   private static final String CLASS_NAME = "SynchronizationStartXB";
}
