package com.dalvatec.procmgr.xbeans;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.procmgr.ProcessManager;
import com.dalvatec.procmgr.ProcessManagerException;
import com.dalvatec.procmgr.ejb.ProcessManagerRemote;
import com.dalvatec.procmgr.engine.StatusKeeper;
import com.dalvatec.sam.FocusObject;
import com.dalvatec.sam.FocusObjectImpl;
import com.dalvatec.webframework.CdoManager;

import java.util.HashMap;

/**
 *  Action bean to start an process execution in Clarify
 */
public class ExecuteProcessXB extends PMXBean
{
    /**
     * Exactly one of these first two fields may be set; preExecute enforces this.
     */
    private String        m_ProcessObjid  = null;    // the objid for the process to execute
    private String        m_ProcessId     = null;    // system defined name for the process to execute
    private String        m_Version       = null;    // version
    private CdoManager    m_Cdo           = null;
    private HashMap       m_Var           = null;
    private FocusObject   m_Focus         = null;
    private String        m_FocusString   = null;
    private String        m_ExecTag       = null;
    private String        m_ProcInstObjid = null;
    private String        m_CdoXml        = null;


   /**
    *  Regular constructor.
    */
   public ExecuteProcessXB()
   {
      super();
   }


   // setters for the input values //
   public void setProcessObjid( String processObjid  )
      { m_ProcessObjid =  processObjid; }
   public void setProcessId( String processId  )
      { m_ProcessId =  processId; }
   public void setVersion( String version  )
      { m_Version =  version; }
   public void setCdo( CdoManager cdo  )
      { m_Cdo =  cdo; }
   public void setVar( HashMap var  )
      { m_Var =  var; }
   public void setFocusObject( FocusObject focus )
      { m_Focus =  focus; }
   public void setFocusString( String focusString )
      { m_FocusString =  focusString; }
   public void setExecTag( String execTag )
      { m_ExecTag =  execTag; }


  
   // getter for created objct //
   @Override
   public String getProcInstObjid()
      { return m_ProcInstObjid; }



   /**
    *  Validates that exactly one of process objid and process id is given,
    *  parses the focus string "type:objid", serializes the CDO and
    *  fills in a default execution tag.
    *
    *  @param boContext reference to the owning boContext
    */
   @Override
   protected void preExecute( BoContext boContext )
   {

      // Neither the process objid nor the process id was given.
      if (( m_ProcessObjid == null) && ( m_ProcessId == null))
      {
         throw new CboError( boContext.getSession(),
                             "ExecuteProcessXB",
                             "PM_XB_NO_PROC_PARAM_SPEC", null );
      }

      // Both were given; they select different executeProcess overloads, so only one is allowed.
      if ( ( m_ProcessObjid != null) && ( m_ProcessId != null))
      {
         throw new CboError( boContext.getSession(),
                             "ExecuteProcessXB",
                             "PM_XB_BOTH_PROC_PARAM_SPEC", null );
      }


      if( m_FocusString != null )
      {
          // Splits at the first colon, for example "case:268435457" into type "case" and objid
          // "268435457". An objid that contains another colon fails the number check below.
          int colon = m_FocusString.indexOf( ':' );
          if( colon < 0 )
          {
              throw new CboError(boContext.getSession(), "ExecuteProcessXB",
                                 "PM_XB_BAD_FOCUS_SPEC",
                                 new String[]{"Focus", m_FocusString});
          }
          
          // make sure the objid part is a number . . .
          try
          {
              // Only the check matters, and the value is discarded. An empty objid, a non-digit
              // one, or one outside the int range is rejected.
              Integer.parseInt(m_FocusString.substring(colon + 1));
          }
          catch( NumberFormatException nfe )
          {
              throw new CboError(boContext.getSession(), "ExecuteProcessXB",
                                "PM_XB_BAD_FOCUS_SPEC",
                                new String[]{"Focus", m_FocusString});
          }
    
          // A focus string replaces any focus object set through setFocusObject.
          m_Focus = new FocusObjectImpl(m_FocusString.substring(0, colon),
                                        m_FocusString.substring(colon + 1));
      }

      if( m_Cdo != null )
      {
         // Serialized here so that executeImpl sends XML to the remote process manager, not the
         // manager object itself.
         m_CdoXml = m_Cdo.toString();
      }

      if ( m_ExecTag == null )
      {
        // Falls back to the shared StatusKeeper's execution tag when the caller gives none.
        m_ExecTag = StatusKeeper.getInstance().getExecTag();
      }

   }


   /**
    *  Get an interface to the PM EJB, using the configuration value of
    *  "Resource".  Invoke the "executeProcess" method and remember the
    *  objid of the created process instance.
    *
    *  @param boContext reference to the owning boContext
    */
   @Override
   protected void executeImpl( BoContext boContext )
   {
      try
      {
         IEnvConfig ejbProvider     = ProcessManager.getEJBProvider(
                                                  boContext.getSession(),
                                                  "ExecuteProcessXB");
         // The EJB location comes from the "Resource" value of the provider config and defaults to
         // null when absent.
         String     ejbResource     = ejbProvider.readString( "Resource", null );
         ProcessManagerRemote procMgr = ProcessManager.getProcessManagerRemote(boContext.getSession(), ejbResource);

         // Without a focus, null type and objid are passed.
         String focusObjType  = m_Focus == null ? null : m_Focus.getObjType();
         String focusObjid    = m_Focus == null ? null : m_Focus.getObjid();

         // Only the process-id path passes m_Version. With a process objid the version is ignored.
         if (m_ProcessObjid == null )
         {
            m_ProcInstObjid = procMgr.executeProcess(m_ProcessId,
                                                      m_Version,
                                                      focusObjType,
                                                      focusObjid,
                                                      m_CdoXml,
                                                      m_Var,
                                                      m_ExecTag );

         }
         else
         {
            m_ProcInstObjid = procMgr.executeProcess(m_ProcessObjid,
                                                     focusObjType,
                                                     focusObjid,
                                                     m_CdoXml,
                                                     m_Var,
                                                     m_ExecTag );
         }
      }
      catch(Exception e)
      {
         // Every failure, including remote call errors, comes out as a ProcessManagerException
         // that wraps the cause.
         throw new ProcessManagerException( e );
      }
   }


   /**
    *  Do nothing for POST. This method is still required by the parent class.
    * 
    * @param boContext reference to the owning boContext
    */
   @Override
   protected void postExecute( BoContext boContext )
   {
   }


}
