package com.dalvatec.procmgr.xbeans;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.ProcessManagerException;
import com.dalvatec.procmgr.data.ProcInstVO;
import com.dalvatec.procmgr.data.dao.DBUtil;
import com.dalvatec.procmgr.data.dao.ProcInstDBUtil;
import com.dalvatec.procmgr.engine.cmd.AwakeAction;
import com.dalvatec.procmgr.engine.cmd.InternalMessage;
import com.dalvatec.procmgr.tools.jms.SamJmsHandler;
import com.dalvatec.sam.DataPath;
import com.dalvatec.sam.FocusObjectImpl;

import java.util.HashMap;

/**
 * When an object changes or is created we need to notify any waiting
 * actions/groups that a "dependent" object exists. This xbean executes
 * the code that will traverse those dependencies.
 *
<xbean name="clfyNotifyDependents"  class="com.dalvatec.procmgr.xbeans.NotifyDependentsXB">
   <add  name="FocusTypeName"   param="FocusTypeName"/>
   <add  name="FocusTypeId"     param="FocusTypeId"/>
   <add  name="FocusObjid"      param="FocusObjid"/>
   <add  name="DependentPath"   param="DependentPath"/>
   <add  name="DependentValue"  param="DependentValue"/>
   <add  name="NumRestarted"    param="NumRestarted"/>
</xbean>
<param name="FocusTypeName" info="The Focus Type name.(optional).\n Either this, or Focustypeid should be set. If both are set, just use Focustypename "/>
<param name="FocusTypeId"   info="public id of Focus Type.(optional). Either this, or FocusTypeName must be set."/>
<param name="FocusObjid"    info="The Focus (id ) to be used."/>
<param name="DependentPath" info="The DependentPath. When the DB issues a WFNTF, this is the name"/>
<param name="DependentValue"
       info="The dependent value.When the DB issues a WFNTF, this is the value."/>
<param name="NumRestarted"  info="number of Actions restarted" return="true"/>

 */
public class NotifyDependentsXB extends PMXBean
{
   String   m_FocusTypeName;
   /**
    * Defaults to 0 when never set, and preExecute accepts 0 as a type id. The no-argument
    * setFocusTypeId() sets -1 to mark it unset.
    */
   int      m_FocusTypeId;
   String   m_FocusObjid;
   String   m_DependentPath;
   String   m_DependentValue;
   /**
    * Counts the awake messages sent in executeImpl and is returned through NumRestarted. It stays
    * 0 when no pending entry matches.
    */
   int         m_NumRestarted = 0;
   private static final String CLASS_NAME = "NotifyDependentsXB";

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

   /**
    * These no-argument setters clear a parameter. A null name and an id of -1 both fail their
    * checks in preExecute.
    */
   public void setFocusTypeName()
   {
      m_FocusTypeName = null;
   }
   public void setFocusTypeId()
   {
      m_FocusTypeId = -1;
   }

   public int getNumRestarted()
   {
      return m_NumRestarted;
   }
   /**
    * Restarts every action waiting on the dependent path of the focus object
    * and removes the pending entries.
    *
    * @param boContext - middleware context for interaction with CBO.
    */
   @Override
   @SuppressWarnings("unchecked")
   public void executeImpl(BoContext boContext)
   {
      Session         boSession   = boContext.getSession();

      try
      {

         Generic       boRqstPending = boContext.createGenericBO("rqst_pending");
         boRqstPending.setDataFields("objid");
         // A pending entry matches only when its path, focus type id and focus objid all equal
         // this bean's values.
         boRqstPending.setFilter("path = "            + boSession.toSQLString(m_DependentPath,0,5)
                         + " and " + "focus_type"   + " = " + boSession.toSQLString(m_FocusTypeId,0,2)
                         + " and " + "focus_lowid"   + " = " + boSession.toSQLString(m_FocusObjid,0,2));

         // Each matching pending row's request instance is read through the pending2rqst_inst
         // relation, giving its objid and its group and process instance links.
         Generic       boRqstInst  = boContext.createGenericBO("rqst_inst");
         boRqstInst.setDataFields("objid");
         boRqstInst.setParentBO(boRqstPending);
         boRqstInst.setParentRelation("pending2rqst_inst");
         boRqstInst.setUpdateMode(1);
         boRqstPending.query();
         HashMap contextMap = new HashMap();

         // setup the Focus into the context
         FocusObjectImpl focusObject = new FocusObjectImpl(m_FocusTypeName,m_FocusObjid);
         // One context map is shared by every pass. Focus stays fixed, while ActInst and GroupInst
         // are overwritten for each pending row.
         contextMap.put("Focus",focusObject);
         while(!boRqstPending.getEOF())
         {
            String   rqstInstObjid   = boRqstInst.getId();
            String   groupInstObjid  = (String) boRqstInst.getValue("rqst_inst2group_inst");
            String   procInstObjid   = (String) boRqstInst.getValue("rqst_inst2proc_inst");

            // setup the action instance into the context.
            FocusObjectImpl actionInst = new FocusObjectImpl("rqst_inst",rqstInstObjid);
            FocusObjectImpl groupInst = new FocusObjectImpl("group_inst",groupInstObjid);
            contextMap.put("ActInst",actionInst);
            contextMap.put("GroupInst",groupInst);

            // The dependent value is written at the dependent path of the focus before the awake
            // message for this action is sent.
            DataPath.writeItem(boSession,contextMap,"Focus",m_DependentPath,m_DependentValue,0);
            // restart the action
            AwakeAction     cmd      = new AwakeAction(procInstObjid,rqstInstObjid);
            ProcInstVO       procInstVO = ProcInstDBUtil.findProcInstByObjid(boSession,procInstObjid);
            new InternalMessage(cmd);
            SamJmsHandler.send(boSession,cmd,procInstVO);
            // Counted only after the send returns, so an exception leaves the count at the number
            // already sent.
            ++m_NumRestarted;
            boRqstPending.moveNext();
         }
         // now delete the pending items
         boRqstPending.deleteAll();
         // Pending rows are removed only after every matched action has been sent. An exception in
         // the loop leaves all of them in place.
         boRqstPending.updateAll();
      }
      finally
      {
      }
   }

   /**
    * Resolves the focus type id from the focus type name, or the name from
    * the id when no name was supplied.
    *
    * @param boContext - middleware context for interaction with CBO.
    */
   @Override
   protected void preExecute(BoContext boContext)
   {
      // The focus type name wins when both are set and is used to look up the id. The id is used
      // only when no name is given, and must be 0 or more.
      Session boSession = boContext.getSession();
      //Argument validation checks
      if (m_FocusTypeName != null)
         m_FocusTypeId = DBUtil.getTypeIdFromName(boSession,m_FocusTypeName);
      else if (m_FocusTypeId >= 0)
         m_FocusTypeName = DBUtil.getNameFromTypeId(boSession,m_FocusTypeId);
      else
         throw new ProcessManagerException(boSession,CLASS_NAME, "PM_XB_MISSING_ONE_OPTIONAL_PARAM", 
               new String[]{ "FocusTypeName", "FocusTypeId"});
   }

}
