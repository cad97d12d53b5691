/*
 * Runs one process instance through its lifecycle: creating it from a process definition tree,
 * executing its top-level group, proceeding after a pause, completing it, and resuming,
 * suspending, cancelling or terminating it. The creating entry points build a ProcessTree by id
 * and revision or by objid and wrap it in a fresh EngineContext. They then call create, which
 * inserts the instance record, and execute, which hands the top-level group to a GroupExec. State
 * is shared through m_EngineContext, m_ProcInstVo, m_FocusObject and m_TopLevelGroup, which the
 * entry points overwrite. proceed relies on m_TopLevelGroup, so it works only on an object that
 * has already executed or resumed.
 */
package com.dalvatec.procmgr.engine;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.ProcessManager;
import com.dalvatec.procmgr.ProcessManagerException;
import com.dalvatec.procmgr.cbo.CBOSession;
import com.dalvatec.procmgr.data.GroupBranch;
import com.dalvatec.procmgr.data.GroupInstVO;
import com.dalvatec.procmgr.data.InstanceVO;
import com.dalvatec.procmgr.data.ProcInstVO;
import com.dalvatec.procmgr.data.ProcessTree;
import com.dalvatec.procmgr.data.ProcessTreeFactory;
import com.dalvatec.procmgr.data.dao.DBUtil;
import com.dalvatec.procmgr.data.dao.GroupInstDBUtil;
import com.dalvatec.procmgr.data.dao.NotFoundException;
import com.dalvatec.procmgr.data.dao.ProcInstDBUtil;
import com.dalvatec.procmgr.tools.log.Logger;
import com.dalvatec.procmgr.util.DbString;
import com.dalvatec.procmgr.util.Utilities;
import com.dalvatec.sam.DataPath;
import com.dalvatec.sam.FocusObject;
import com.dalvatec.sam.FocusObjectImpl;
import com.dalvatec.webframework.Cdo;
import com.dalvatec.webframework.CdoManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process Manager ProcessExec object.
 *
 * @see ProcessExecBase
 */
public final class ProcessExec extends ProcessExecBase
{


    /**
     * ProcessExec constructor.
     */
    public ProcessExec()
    {
    }

    /**
     * ProcessExec constructor.
     *
     * @param  engineContext  EngineContext reference
     */
    public ProcessExec( EngineContext engineContext )
    {
        // Adopts an existing context and its process instance, so lifecycle calls that read
        // m_ProcInstVo and m_EngineContext, such as recommence or proceed on a transient instance,
        // work without create having run.
        m_EngineContext = engineContext;
        m_ProcInstVo = m_EngineContext.getProcInstVo();
    }

    /**
     * Set by execute and by resume to the GroupExec driving the top-level group. internalProceed
     * dereferences it, so proceed must follow one of those on the same object, typically the
     * engine handed back through ExecStatus.setEngine.
     */
    private GroupExec m_TopLevelGroup = null;

    public static final String CLASS_NAME = "ProcessExec";

    /**
     * Public background entry by process id and revision: acquires its own session, checks the
     * system, builds the tree and delegates to the private overload. Nothing is thrown to the
     * caller: any Throwable becomes a FAILED status carrying the exception's localized message,
     * and the session is released on every path.
     */
    public ExecStatus createBackground( String processId, String revision,
        FocusObject focusObject, String cdoSerialized, HashMap var,
        String execTag )
    {
        final String METHOD_NAME = "createBackground";
        if( Logger.TIMING.isEnabled() )
        {
            Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY" );
        }

        // create reads m_FocusObject rather than a parameter, so it must be set before delegating.
        m_FocusObject = focusObject;
        ExecStatus execStatus = null;
        Session clfySession = null;
        try
        {
            clfySession = CBOSession.getInstance().acquireSession();
            checkSystem( clfySession );

            ProcessTree processTree = ProcessTreeFactory.getInstance().
                buildByIdRevision( clfySession, processId, revision, execTag );

            execStatus = createBackground( clfySession, processTree,
                var, cdoSerialized, execTag );
            processTree = null;
        }
        catch( Throwable t )
        {
            // Failures anywhere in the chain, including tree building and create, land here; the
            // result is always FAILED with the throwable's message.
            execStatus = new ExecStatus( ExecStatus.FAILED );
            execStatus.setMessage( t.getLocalizedMessage() );
            Logger.log( CLASS_NAME, METHOD_NAME, t );
            // m_ProcInstVo is non-null only once create has built one or an earlier call left one,
            // so an error raised before create is logged but not saved against any instance
            // record.
            if( m_ProcInstVo != null )
            {
                saveProcInstError (clfySession, t);
            }
        }
        finally
        {
            // Runs even when acquisition itself threw, in which case clfySession is still null
            // when handed back.
            CBOSession.getInstance().releaseSession( clfySession );
            if( Logger.TIMING.isEnabled() )
            {
                // execStatus is never null here: the try assigns it from the delegate and the
                // catch assigns FAILED.
                Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT." +
                    "[execStatus=" + execStatus.getStatus() + "]" );
            }
        }

        return execStatus;
    }

    /**
     * Same flow as the id/revision overload, but the tree is looked up by objid. execTag therefore
     * plays no part in choosing the definition and is only passed on to create, where it can admit
     * a validated definition.
     */
    public ExecStatus createBackground( String processObjid,
        FocusObject focusObject, String cdoSerialized, HashMap var,
        String execTag )
    {
        final String METHOD_NAME = "createBackground";
        if( Logger.TIMING.isEnabled() )
        {
            Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY" );
        }

        m_FocusObject = focusObject;
        ExecStatus execStatus = null;
        Session clfySession = null;
        try
        {
            clfySession = CBOSession.getInstance().acquireSession();
            checkSystem( clfySession );

            ProcessTree processTree = ProcessTreeFactory.getInstance().
                buildByObjid( clfySession, processObjid );

            execStatus = createBackground( clfySession, processTree,
                var, cdoSerialized, execTag );
            processTree = null;
        }
        catch( Throwable t )
        {
            execStatus = new ExecStatus( ExecStatus.FAILED );
            execStatus.setMessage( t.getLocalizedMessage() );
            Logger.log( CLASS_NAME, METHOD_NAME, t );
            if( m_ProcInstVo != null )
            {
                saveProcInstError (clfySession, t);
            }
        }
        finally
        {
            CBOSession.getInstance().releaseSession( clfySession );
            if( Logger.TIMING.isEnabled() )
            {
                Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT." +
                    "[execStatus=" + execStatus.getStatus() + "]" );
            }
        }

        return execStatus;
    }

    private ExecStatus createBackground( Session clfySession, ProcessTree processTree,
        HashMap var, String cdoSerialized, String execTag )
    {
        // Builds the context from the tree, variables and serialized CDO, then picks a run mode.
        // Synchronous: create and, if that succeeded, execute at once in this thread. Transient:
        // nothing is created; the status returns the process objid plus JMS resource and priority.
        // Otherwise only create runs. In every case, including a rejected top group, the context's
        // cache is flushed before returning.
        final String METHOD_NAME = "createBackground";
        if( Logger.TIMING.isEnabled() )
        {
            Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY" );
        }

        ExecStatus execStatus = null;
        // Replaces any previous context, so nothing from an earlier call on this object carries
        // into the new run.
        m_EngineContext = new EngineContext( clfySession, processTree, var,
            cdoSerialized );

        // Runs once the context exists and before any mode is chosen; anything it throws passes up
        // to the public caller's catch.
        checkFocusObject( clfySession );

        // a foreground top level group cannot run in the background
        if( m_EngineContext.getProcessTree().getTopLevelGroup().getGroupVO().
            getExecutionType() == 1 )
        {
            // Rejection is reported as a FAILED status with a looked-up message, not an exception,
            // and no instance record is created.
            execStatus = new ExecStatus( ExecStatus.FAILED );
            execStatus.setMessage(
                DbString.findString( clfySession, "PM_CANNOT_RUN_FG_ERR" ) );
            if( Logger.ERROR.isEnabled() )
            {
                Logger.log( Logger.ERROR, CLASS_NAME, METHOD_NAME,
                    "PM_CANNOT_RUN_FG_LOG", null );
            }
        }
        else if( m_EngineContext.isSynchronous() )
        {
            execStatus = create( clfySession, execTag );
            if( execStatus.getStatus() == ExecStatus.SUCCESSFUL )
            {
                // Only a SUCCESSFUL create has inserted an instance, so a FAILED create (for
                // example an inactive definition) is returned unchanged and never executed.
                execStatus = execute( clfySession );
            }
            // Marked synchronous whether execution succeeded or not, so the caller knows the run
            // already happened in this call.
            execStatus.isSynchronous( true );
            // Attaches the objid of whatever instance m_ProcInstVo holds; when create failed, the
            // field keeps any value it had before this call.
            if( m_ProcInstVo != null )
            {
                execStatus.setProcInstObjid( m_ProcInstVo.getObjid() );
            }
        }
        else if( m_EngineContext.isTransient() )
        {
            // A transient run is reported SUCCESSFUL without calling create or execute;
            // createBackgroundTransient is the method in this class that creates and runs a
            // transient definition.
            execStatus = new ExecStatus( ExecStatus.SUCCESSFUL );
            execStatus.isTransient( true );
            execStatus.setProcessObjid(
                m_EngineContext.getProcessTree().getProcessVO().getObjid() );
            execStatus.setJmsResource( m_EngineContext.getJmsResource() );
            execStatus.setJmsPriority( m_EngineContext.getJmsPriority() );
        }
        else //PM_ASYNCH
        {
            // Asynchronous mode only inserts the instance; the status from create carries the
            // instance and process objids and the JMS settings.
            execStatus = create( clfySession, execTag );
        }

        // Do the updates to CDO and variables
        m_EngineContext.flushCache(clfySession);

        if( Logger.TIMING.isEnabled() )
        {
            Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME,
                "EXIT.[execStatus=" + execStatus.getStatus() + "]" );
        }
        return execStatus;
    }

    public ExecStatus createForeground( Session clfySession, String processId,
        String revision, FocusObject focusObject, CdoManager cdoMgr )
    {
        // Foreground entry by id and revision on a caller-owned session: unlike the background
        // entries it neither acquires nor releases the session. Exceptions from checkSystem or the
        // tree lookup are not caught here and reach the caller; only the private overload turns
        // failures into a FAILED status.
        final String METHOD_NAME = "createForeground";
        if( Logger.TIMING.isEnabled() )
        {
            Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY" );
        }

        m_FocusObject = focusObject;
        ExecStatus execStatus = null;

        // The login name doubles as the execution tag. create admits a validated definition when
        // its tlist holds the tag between semicolons, e.g. login tester with tlist ';tester;qa;',
        // so such a user can run a validated definition here.
        String execTag = (String)clfySession.getItem(
            "user.login_name" );

        checkSystem( clfySession );

        ProcessTree processTree = ProcessTreeFactory.getInstance().
            buildByIdRevision( clfySession, processId, revision, execTag );

        // Passes null variables; foreground data travels through cdoMgr instead.
        execStatus = createForeground( clfySession, processTree, null, cdoMgr, execTag );

        if( Logger.TIMING.isEnabled() )
        {
            Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT." +
                "[execStatus=" + execStatus.getStatus() + "]" );
        }

        return execStatus;
    }

    public ExecStatus createForeground( Session clfySession, String processObjid,
        FocusObject focusObject, CdoManager cdoMgr )
    {
        // Objid variant of the foreground entry, with the same session ownership and the same
        // uncaught exceptions from checkSystem and the tree lookup.
        final String METHOD_NAME = "createForeground";
        if( Logger.TIMING.isEnabled() )
        {
            Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY" );
        }

        m_FocusObject = focusObject;
        ExecStatus execStatus = null;

        String execTag = (String)clfySession.getItem(
            "user.login_name" );

        checkSystem( clfySession );

        ProcessTree processTree = ProcessTreeFactory.getInstance().
            buildByObjid( clfySession, processObjid );

        execStatus = createForeground( clfySession, processTree, null, cdoMgr, execTag );

        if( Logger.TIMING.isEnabled() )
        {
            Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT." +
                "[execStatus=" + execStatus.getStatus() + "]" );
        }

        return execStatus;
    }

    private ExecStatus createForeground( Session clfySession, ProcessTree processTree,
        HashMap var, CdoManager cdoMgr, String execTag )
    {
        // The foreground context is built from cdoMgr and flagged foreground. A top group of
        // execution type 0 is not run here: the process is started through
        // ProcessManager.executeProcess and the result is XFER_BACKGROUND with the new instance
        // objid. Otherwise create and execute run in this thread, and the status carries this
        // engine for later proceed calls. Any Throwable becomes FAILED.
        final String METHOD_NAME = "createForeground";
        if( Logger.TIMING.isEnabled() )
        {
            Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY" );
        }

        ExecStatus execStatus = null;
        try
        {
            m_EngineContext = new EngineContext( clfySession, processTree, var,
                cdoMgr );
            // Must be set before create, which reads the flag to decide whether to serialize var
            // and cdo and whether to flush.
            m_EngineContext.setInForegroundMode( true );

            checkFocusObject( clfySession );

            // a background top level group is handed over to background execution
            if( m_EngineContext.getProcessTree().getTopLevelGroup().
                getGroupVO().getExecutionType() == 0 )
            {
                // Started with the process objid, the current focus object and execTag, plus null
                // for the two remaining arguments; this object inserts no record in this branch.
                String procInstObjid = ProcessManager.executeProcess(
                    clfySession,
                    m_EngineContext.getProcessTree().getProcessVO().getObjid(),
                    m_FocusObject, null, null, execTag );

                execStatus = new ExecStatus( ExecStatus.XFER_BACKGROUND );
                execStatus.setProcInstObjid( procInstObjid );
            }
            else
            {
                execStatus = create( clfySession, execTag );
                if( execStatus.getStatus() == ExecStatus.SUCCESSFUL )
                {
                    // The status held for this process instance is always released
                    try
                    {
                        // m_ProcInstVo is non-null here because create returns SUCCESSFUL only
                        // after assigning it.
                        execStatus = execute( clfySession );
                        // Handing back this engine lets the caller call proceed on it, which needs
                        // the m_TopLevelGroup that execute has just set.
                        execStatus.setEngine( this );
                        execStatus.setProcInstObjid( m_ProcInstVo.getObjid() );

                        // Do the updates to CDO and variables
                        m_EngineContext.flushCache( clfySession );
                    }
                    finally
                    {
                        // Released even when execute or the flush throws; the throwable then
                        // continues to the outer catch and becomes FAILED.
                        StatusKeeper.getInstance().releaseStatus(
                            m_ProcInstVo.getObjid() );
                    }
                }
            }
        }
        catch( Throwable t )
        {
            // The failure may come before create assigned m_ProcInstVo, so the error is saved only
            // when an instance exists.
            execStatus = new ExecStatus( ExecStatus.FAILED );
            execStatus.setMessage( t.getLocalizedMessage() );
            Logger.log( CLASS_NAME, METHOD_NAME, t );
            if( m_ProcInstVo != null )
            {
                saveProcInstError (clfySession, t);
            }
        }
        finally
        {
            if( Logger.TIMING.isEnabled() )
            {
                Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT." +
                    "[execStatus=" + execStatus.getStatus() + "]" );
            }
        }

        return execStatus;
    }

    /**
     * Creates and runs a transient process in the background.
     *
     * @return                  Execution status
     */
    public ExecStatus createBackgroundTransient( String processObjid,
        String processId, String revision, String focusTypeName,
        String focusObjid, String varSerialized, String cdoSerialized,
        String execTag )
    {
        // Entry for a transient run whose inputs arrive as strings: focus type and objid,
        // serialized variables and CDO. It acquires its own session and picks the tree by objid
        // when one is given, else by id and revision. It insists that the definition is transient
        // and its top group not of execution type 1 before creating and executing. Unlike the
        // other background entries it saves no instance error on failure.
        final String METHOD_NAME = "createBackgroundTransient";
        if( Logger.TIMING.isEnabled() )
        {
            Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY" );
        }

        ExecStatus execStatus = null;
        ProcessTree processTree = null;

        // Both parts are required; with either missing, m_FocusObject keeps its current value,
        // null on a new object, and create then records no focus objid.
        if( (focusTypeName != null) && (focusObjid != null) )
        {
            m_FocusObject = new FocusObjectImpl( focusTypeName, focusObjid );
        }
        // Deserialized before the try, so a failure here propagates to the caller instead of
        // becoming a FAILED status, and no session has been taken yet.
        HashMap var = (HashMap)Utilities.deserializeObject(
            varSerialized );

        Session clfySession = null;
        try
        {
            clfySession = CBOSession.getInstance().acquireSession();
            checkSystem( clfySession );

            // A null or empty objid selects the id/revision lookup; any other objid wins even when
            // processId and revision are also supplied.
            if( (processObjid == null) || processObjid.equals("") )
            {
                processTree = ProcessTreeFactory.getInstance().
                    buildByIdRevision( clfySession, processId, revision, execTag );
            }
            else
            {
                processTree = ProcessTreeFactory.getInstance().buildByObjid(
                    clfySession, processObjid );
            }

            m_EngineContext = new EngineContext( clfySession, processTree,
                var, cdoSerialized );

            checkFocusObject( clfySession );

            // a foreground top level group cannot run in the background
            if( m_EngineContext.getProcessTree().getTopLevelGroup().
                getGroupVO().getExecutionType() == 1 )
            {
                // Violations are thrown rather than returned; the catch below converts them into a
                // FAILED status with the exception's message.
                if( Logger.ERROR.isEnabled() )
                {
                    Logger.log( Logger.ERROR, CLASS_NAME, METHOD_NAME,
                        "PM_UNEXPECTED_ERROR" );
                }

                throw new ProcessManagerException( clfySession, CLASS_NAME );
            }

            // A definition not flagged transient is refused here even though its tree loaded.
            if( !m_EngineContext.getProcessTree().getProcessVO().isTransient() )
            {
                if( Logger.ERROR.isEnabled() )
                {
                    Logger.log( Logger.ERROR, CLASS_NAME, METHOD_NAME,
                        "PM_UNEXPECTED_ERROR" );
                }

                throw new ProcessManagerException( clfySession, CLASS_NAME );
            }

            execStatus = create( clfySession, execTag );
            // execute runs only after a SUCCESSFUL create; a FAILED create is returned as is.
            if( execStatus.getStatus() == ExecStatus.SUCCESSFUL )
            {
                execStatus = execute( clfySession );
            }
        }
        catch( Throwable t )
        {
            // No saveProcInstError here: the failure is only logged and returned.
            execStatus = new ExecStatus( ExecStatus.FAILED );
            execStatus.setMessage( t.getLocalizedMessage() );
            Logger.log( CLASS_NAME, METHOD_NAME, t );
        }
        finally
        {
            CBOSession.getInstance().releaseSession( clfySession );
            if( Logger.TIMING.isEnabled() )
            {
                Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT." +
                    "[execStatus=" + execStatus.getStatus() + "]" );
            }
        }

        return execStatus;
    }

    /**
     * @see ProcessExecBase#create
     *
     * @param  execTag      Execution tag
     */
    protected ExecStatus create( Session clfySession, String execTag )
    {
        final String FIELD_NAME_LOG_PATH = "logPath";
        // Builds and inserts a new instance record for the current tree. It admits the definition
        // if active, or if validated with execTag listed in its tlist; otherwise it returns FAILED
        // and leaves m_ProcInstVo untouched. On success m_ProcInstVo holds the inserted record and
        // the status carries the instance and process objids and JMS settings.
        final String METHOD_NAME = "create";
        if( Logger.TIMING.isEnabled() )
        {
            Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY" );
        }

        // Test-mode hook: when test logging is on and a CDO root exists, a CDO named ProcMgrTest
        // supplies the test log file through its logPath field; without that CDO nothing changes.
        if( (Logger.isTestEnabled()) && (m_EngineContext.get$Cdo() != null) )
        {
            Cdo procMgrTestCdo =
                m_EngineContext.get$Cdo().getCdoByName( "ProcMgrTest" );
            if( procMgrTestCdo != null )
            {
                String logPath = procMgrTestCdo.getFieldValue(
                    FIELD_NAME_LOG_PATH );

                Logger.setTestLogFile( logPath );
            }
        }

        // Created empty; each branch below sets its status.
        ExecStatus execStatus = new ExecStatus();

        // Check if ProcessTree's process definition is "Active" or
        //     ( This checking ensures when running in unit test mode, there's
        //        an execution tag for running unit test and the process status
        //        is "Validated".  Otherwise, check for "Active" status.  )
        if( m_EngineContext.getProcessTree().getProcessVO().
                getStatus().equals( DbString.findString( clfySession,
                "VERT_ACTIVE" ) ) ||
           ( m_EngineContext.getProcessTree().getProcessVO().
                getTlist().indexOf( ";"+
                     execTag+ ";" ) >= 0 &&
                     m_EngineContext.getProcessTree().getProcessVO().
                getStatus().equals( DbString.findString( clfySession,
                "VERT_VALIDATED" ) ) ) )

        {

            // Worked example of the admission test: tlist ';qa;ops;' with execTag ops finds
            // ';ops;', so a VERT_VALIDATED definition is admitted; execTag op finds no ';op;', so
            // only an active definition passes. A null execTag is concatenated as ';null;'.
            m_ProcInstVo = new ProcInstVO();
            m_ProcInstVo.setDuration( m_EngineContext.getProcessTree().
                getProcessVO().getDuration() );
            // Start date comes from the session's getCurrentDate, the same source complete uses
            // for the end date.
            m_ProcInstVo.setStartDate( clfySession.getCurrentDate() );
            m_ProcInstVo.setStatus( DbString.findString( clfySession,
                "PM_PROC_INST_ACTIVE" ) );
            // Stored on the record so later calls use the same tag; proceed, for one, reads it
            // back when registering with StatusKeeper.
            m_ProcInstVo.setExecTag( execTag );
            m_ProcInstVo.setRelProcessObjid( m_EngineContext.getProcessTree().
                getProcessVO().getObjid() );

            String ownerPath = m_EngineContext.getProcessTree().
                getProcessVO().getOwnerPath();
            if( m_FocusObject != null )
            {
                // Set Focus Info
                int iFocusType = DBUtil.getTypeIdFromName( clfySession,
                    m_FocusObject.getObjType() );
                // The focus type is stored as the numeric type id looked up from the focus
                // object's type name, alongside the focus objid.
                m_ProcInstVo.setFocusType( iFocusType );
                m_ProcInstVo.setFocusLowid( m_FocusObject.getObjid() );

                // get the owner objid related to the focus object
                if( (ownerPath != null) && (!ownerPath.equals("")) )
                {
                    // The owner path is resolved against a map holding the focus object under
                    // Focus. Example: an owner path owner_rel becomes owner_rel:objid, and the
                    // item read is the related owner's objid. A failed read, or a null result
                    // whose toString throws NullPointerException, leaves the owner unset instead
                    // of failing creation.
                    Map contextMap = new HashMap( 1 );
                    contextMap.put( "Focus", m_FocusObject );
                    // append ":objid" to the constant path so that the value
                    // being retrived will be objid instead of an object
                    ownerPath = ownerPath + ":" + "objid";
                    String ownerObjid = null;
                    try
                    {
                        ownerObjid = DataPath.readItem( clfySession,contextMap,
                            "Focus", ownerPath ).toString();
                    }
                    catch (Throwable t)
                    {
                        ownerObjid = null;
                    }
                    if( ownerObjid != null )
                    {
                        m_ProcInstVo.setRelOwnerObjid( ownerObjid );
                        if( Logger.DEBUG.isEnabled() )
                        {
                            Logger.log( Logger.DEBUG, CLASS_NAME, METHOD_NAME,
                                "Owner Objid: " + ownerObjid );
                        }
                    }
                }

                // get the related biz cal header related to the focus object
                String bizCalHdrPath = m_EngineContext.getProcessTree().
                    getProcessVO().getBusinessCalendarPath();
                // Resolved the same way as the owner path, for the business calendar header; a
                // null or empty path skips it and a failed read leaves it unset.
                if( (bizCalHdrPath != null) && (!bizCalHdrPath.equals("")) )
                {
                    Map contextMap = new HashMap( 1 );
                    contextMap.put( "Focus", m_FocusObject );
                    // append ":objid" to the constant path so that the value
                    // being retrived will be objid instead of an object
                    bizCalHdrPath = bizCalHdrPath + ":" + "objid";
                    String bizCalHdrObjid = null;
                    try
                    {
                        bizCalHdrObjid = DataPath.readItem( clfySession,
                            contextMap, "Focus", bizCalHdrPath ).toString();
                    }
                    catch (Throwable t)
                    {
                        bizCalHdrObjid = null;
                    }
                    if( bizCalHdrObjid != null )
                    {
                        m_ProcInstVo.setRelBizCalHdrObjid( bizCalHdrObjid );
                        if( Logger.DEBUG.isEnabled() )
                        {
                            Logger.log( Logger.DEBUG, CLASS_NAME, METHOD_NAME,
                                "BizCal Objid: " + bizCalHdrObjid );
                        }
                    }
                }
            }
            else
            {
                // Set Unknown Focus Type
                m_ProcInstVo.setFocusType( -2 );
            }

            // Serialize $ and $cdo only when not in foreground mode
            if( !m_EngineContext.isInForegroundMode() )
            {
                // In foreground mode var and cdo stay unset on the record; the context there was
                // built from the caller's CdoManager instead of serialized data.
                String var = m_EngineContext.get$VarSerialized();
                m_ProcInstVo.setVar( var );
                String cdo = m_EngineContext.get$CdoSerialized();
                m_ProcInstVo.setCdo( cdo );
            }
            // JMS settings are copied from the context onto the record; proceed reads them back
            // from the stored record into the context.
            m_ProcInstVo.setJmsResource( m_EngineContext.getJmsResource() );
            m_ProcInstVo.setJmsPriority( m_EngineContext.getJmsPriority() );

            // The returned value replaces the local record, and the objid read below comes from
            // it.
            m_ProcInstVo = m_EngineContext.insertProcInst( clfySession,
                m_ProcInstVo );

            // Foreground runs flush later, after execute, in createForeground.
            if( !m_EngineContext.isInForegroundMode() )
            {
                // Do the updates to CDO and variables
                m_EngineContext.flushCache( clfySession );
            }

            execStatus.setStatus( ExecStatus.SUCCESSFUL );
            execStatus.setProcInstObjid( m_ProcInstVo.getObjid() );
            execStatus.setProcessObjid( m_EngineContext.getProcessTree().
                getProcessVO().getObjid() );
            execStatus.setJmsResource( m_EngineContext.getJmsResource() );
            execStatus.setJmsPriority( m_EngineContext.getJmsPriority() );
        }
        else
        {
            // Any other definition state, e.g. validated without this tag in tlist, fails here
            // without an instance record.
            execStatus.setStatus( ExecStatus.FAILED );
            execStatus.setMessage( DbString.findString( clfySession,
                "PM_PROCDEF_NOT_ACTIVE_ERR" ) );
            if( Logger.ERROR.isEnabled() )
            {
                Logger.log( Logger.ERROR, CLASS_NAME, METHOD_NAME,
                    "PM_PROCDEF_NOT_ACTIVE_LOG", null );
            }
        }

        if( Logger.TIMING.isEnabled() )
        {
            Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT." +
                "[execStatus=" + execStatus.getStatus() + "]" );
        }

        return execStatus;
    }

    /**
     * @see ProcessExecBase#execute
     *
     * @param  procInstVo				ProcInstVO reference
     */
    public ExecStatus execute( Session clfySession, ProcInstVO procInstVo )
    {
        // Runs an existing instance record, accepting only an instance in the active state. The
        // context is initialised for it, variables and CDO are restored from the record, and the
        // top group is executed; release runs afterwards even when something throws. A non-active
        // instance yields FAILED without initialising anything.
        final String METHOD_NAME = "execute";
        if( Logger.TIMING.isEnabled() )
        {
            Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY" );
        }

        ExecStatus execStatus = null;

        // Assigned before the status check, so m_ProcInstVo points at this record even when it is
        // rejected.
        m_ProcInstVo = procInstVo;
        if( m_ProcInstVo.getStatus().equals( DbString.findString( clfySession,
            "PM_PROC_INST_ACTIVE" ) ) )
        {

            try
            {
                // Order matters: the context must exist before restore$Var$CdoFromProcInst fills
                // it, and execute reads both.
                initEngineContext( clfySession );

                m_EngineContext.restore$Var$CdoFromProcInst( clfySession );
                execStatus = execute( clfySession );
            }
            finally
            {
                release( clfySession );
            }
        }
        else
        {
            execStatus = new ExecStatus( ExecStatus.FAILED );
            execStatus.setMessage( DbString.findString( clfySession,
                "PM_PROCINST_NOT_ACTIVE" ) );
            if( Logger.ERROR.isEnabled() )
            {
                Logger.log( Logger.ERROR, CLASS_NAME, METHOD_NAME,
                    "PM_PROCINST_NOTACTIVE", null );
            }
        }
        if( Logger.TIMING.isEnabled() )
        {
            Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT." +
                "[execStatus=" + execStatus.getStatus() + "]" );
        }

        return execStatus;
    }

    /**
     * @see ProcessExecBase#execute
     */
    protected ExecStatus execute( Session clfySession )
    {
        // Starts the top-level group through a new GroupExec. COMPLETE goes on to complete(). A
        // FAILED result on a non-transient instance that did not fail inside an error handler
        // suspends the instance, yet FAILED is still returned because suspend's own status is
        // discarded. Any other status is returned unchanged, and transient instances are never
        // suspended here.
        final String METHOD_NAME = "execute";
        if( Logger.TIMING.isEnabled() )
        {
            Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY" );
        }

        ExecStatus execStatus = null;

        GroupBranch groupBranch = m_EngineContext.getProcessTree().
            getTopLevelGroup();

        // Kept in the field so a later proceed on this object continues the same group tree.
        m_TopLevelGroup = new GroupExec( m_EngineContext );
        // group branch create
        execStatus = m_TopLevelGroup.createTopLevel( clfySession, groupBranch );

        if( execStatus.getStatus() == ExecStatus.COMPLETE )
        {
            execStatus = complete( clfySession );
        }
        else
        {
            if( !m_EngineContext.isTransient() )
            {
                if( (execStatus.getStatus() == ExecStatus.FAILED) &&
                    (!execStatus.isFailedInErrorHandler()) )
                {
                    suspend( clfySession );
                }
            }
        }

        if( Logger.TIMING.isEnabled() )
        {
            Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT." +
                "[execStatus=" + execStatus.getStatus() + "]" );
        }

        return execStatus;
    }

    /**
     * @see ProcessExecBase#proceed
     *
     * @param  procInstObjid			ProcInstVO objid (overall process)
     * @param  groupInstObjid			GroupInstVO objid (spec. group within the
     * 									 overall process)
     * @param  actionInstObjid		ActionInstVO objid (spec. action within the
     * 									 overall process)
     */
    @Override
    public ExecStatus proceed( Session clfySession, String procInstObjid,
        String groupInstObjid, String actionInstObjid, CdoManager cdoMgr )
    {
        // Continues a paused instance. For a non-transient instance the record is reloaded by
        // objid and its JMS settings are copied into the context, and a non-active record is
        // refused with FAILED before any status is registered. Otherwise the current m_ProcInstVo
        // is used as is. The instance stays registered with StatusKeeper through internalProceed
        // and the flush, and is released afterwards even on exceptions.
        final String METHOD_NAME = "proceed";
        if( Logger.TIMING.isEnabled() )
        {
            Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY" );
        }

        ExecStatus execStatus = null;

        if( !m_EngineContext.isTransient() )
        {
            m_ProcInstVo = ProcInstDBUtil.findProcInstByObjid( clfySession,
                procInstObjid );
                // Reloading means the context's JMS settings follow the stored record, not
                // whatever the context held before.
                m_EngineContext.setJmsResource( m_ProcInstVo.getJmsResource() );
                m_EngineContext.setJmsPriority( m_ProcInstVo.getJmsPriority() );

            if( !m_ProcInstVo.getStatus().equals( DbString.findString(
                clfySession, "PM_PROC_INST_ACTIVE" )) )
            {
                execStatus = new ExecStatus( ExecStatus.FAILED );
                execStatus.setMessage( DbString.findString( clfySession,
                    "PM_PROC_INST_NOT_ACTIVE" ) );
                // This early return skips both StatusKeeper registration and the EXIT timing log.
                return execStatus;
            }
        }

        // Registered with the active status string, the instance's exec tag and this context; the
        // matching releaseStatus is in the finally below.
        StatusKeeper.getInstance().setStatus( clfySession,
            m_ProcInstVo.getObjid(), DbString.findString( clfySession,
            "PM_PROC_INST_ACTIVE" ), m_ProcInstVo.getExecTag(), m_EngineContext );

        try
        {
            execStatus = internalProceed( clfySession, procInstObjid, groupInstObjid,
                actionInstObjid, cdoMgr );

            // Do the updates to CDO and variables
            m_EngineContext.flushCache( clfySession );
        }
        finally
        {
            StatusKeeper.getInstance().releaseStatus(
                m_ProcInstVo.getObjid() );
        }

        if( Logger.TIMING.isEnabled() )
        {
            Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT." +
                "[execStatus=" + execStatus.getStatus() + "]" );
        }

        return execStatus;
    }

    private ExecStatus internalProceed( Session clfySession, String procInstObjid,
        String groupInstObjid, String actionInstObjid, CdoManager cdoMgr )
    {
        final String METHOD_NAME = "internalProceed";
        if( Logger.TIMING.isEnabled() )
        {
            Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY" );
        }

        ExecStatus execStatus = null;

        // Delegates to the m_TopLevelGroup set by an earlier execute or resume on this object.
        execStatus = m_TopLevelGroup.internalProceed( clfySession, procInstObjid,
            groupInstObjid, actionInstObjid, cdoMgr );

        if( execStatus.getStatus() == ExecStatus.COMPLETE )
        {
            // complete() builds a fresh status that carries no engine, so a finished instance
            // offers nothing further to proceed on.
            execStatus = complete( clfySession );
        }
        else
        {
            // Any unfinished result gets this engine so the caller can proceed again; the instance
            // objid is set below in both cases.
            execStatus.setEngine( this );
        }
        execStatus.setProcInstObjid( m_ProcInstVo.getObjid() );

        if( Logger.TIMING.isEnabled() )
        {
            Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT." +
                "[execStatus=" + execStatus.getStatus() + "]" );
        }

        return execStatus;
    }

    /**
     * @see ProcessExecBase#recommenceForeground
     */
    protected ExecStatus recommenceForeground( Session clfySession )
    {
        final String METHOD_NAME = "recommenceForeground";
        if( Logger.TIMING.isEnabled() )
        {
            Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY" );
        }

        ExecStatus execStatus = null;

        // Finishes an instance whose foreground part is done: completes it and clears the engine
        // from the status, so the caller has nothing left to proceed on.
        execStatus = complete( clfySession );
        execStatus.setEngine( null );
        execStatus.setProcInstObjid( m_ProcInstVo.getObjid() );

        if( Logger.TIMING.isEnabled() )
        {
            Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT." +
                "[execStatus=" + execStatus.getStatus() + "]" );
        }

        return execStatus;
    }

    /**
     * @see ProcessExecBase#complete
     */
    private ExecStatus complete( Session clfySession )
    {
        final String METHOD_NAME = "complete";
        if( Logger.TIMING.isEnabled() )
        {
            Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY" );
        }

        // Marks m_ProcInstVo complete with the session's current date, updates it through the
        // context and flushes. A CboError from the flush other than the ignored number yields
        // FAILED, after clearing the cache and recording the error on the top-level group instance
        // and on the instance. Other exceptions from the flush, and any from updateProcInst,
        // propagate.
        ExecStatus execStatus = new ExecStatus( ExecStatus.COMPLETE );

        m_ProcInstVo.setStatus( DbString.findString( clfySession,
            "PM_PROC_INST_COMPLETE" ) );
        m_ProcInstVo.setEndDate( clfySession.getCurrentDate() );
        // Status and end date are set on the VO before this update, so the VO shows complete even
        // if the flush below fails.
        m_EngineContext.updateProcInst( clfySession, m_ProcInstVo );

        try
        {
            m_EngineContext.flushCache( clfySession );
        }
        catch( CboError cboe )
        {
            // Ignore Update Conflict. No operator can fail a completing process
            // because it is saved. No logging or actionLog of this error is
            // necessary.
            if( cboe.getNumber() != 147849276 )
            {
                m_EngineContext.clearCache();
                // also log the problem to Process the TopLevel GroupInst
                // error table
                try
                {
                    // Best effort: any throwable while finding the top-level group instance or
                    // saving its error is swallowed, so the instance error below is still
                    // recorded.
                    GroupInstVO topLevelGroupInstVO =
                        GroupInstDBUtil.findTopLevelGroupInst( clfySession,
                            m_ProcInstVo.getObjid() );
                    saveGroupInstError( clfySession, topLevelGroupInstVO,
                        cboe );
                }
                catch( Throwable tt )
                {
                }

                // if cdo update fails, record a recommendable procInst error,
                // but do not change the status of procInst
                saveProcInstError (clfySession, cboe);
                // Only this path downgrades the COMPLETE status created at the start.
                execStatus.setStatus( ExecStatus.FAILED );
            }
        }
        execStatus.setProcInstObjid( m_ProcInstVo.getObjid() );

        if( Logger.TIMING.isEnabled() )
        {
            Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT." +
                "[execStatus=" + execStatus.getStatus() + "]" );
        }

        return execStatus;
    }

    /**
     * @see ProcessExecBase#recommence
     *
     * @param  procInstVO              ProcInstVO reference
     */
    protected ExecStatus recommence( Session clfySession, ProcInstVO procInstVO )
    {
        final String METHOD_NAME = "recommence";
        if( Logger.TIMING.isEnabled() )
        {
            Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY" );
        }

        ExecStatus execStatus = null;

        // Completes the given record directly. No initEngineContext runs here, so m_EngineContext
        // must already be set, for example by the context constructor.
        m_ProcInstVo = procInstVO;
        execStatus = complete( clfySession );

        if( Logger.TIMING.isEnabled() )
        {
            Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT." +
                "[execStatus=" + execStatus.getStatus() + "]" );
        }

        return execStatus;
    }

    /**
     * @see ProcessExecBase#resume
     *
     * @param  procInstVo ProcInstVO reference
     */
    protected ExecStatus resume( Session clfySession, ProcInstVO procInstVo )
    {
        final String METHOD_NAME = "resume";
        if( Logger.TIMING.isEnabled() )
        {
            Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY" );
        }

        // Resumes a suspended instance; any other state is refused by throwing
        // ProcessManagerException with the objid and status. After resumeProcInst and context
        // setup, the stored top-level group instance is resumed through a new GroupExec,
        // suspending again on a FAILED result outside an error handler. release runs in every
        // case, including the refusal.
        ExecStatus execStatus = new ExecStatus( ExecStatus.SUCCESSFUL );

        m_ProcInstVo = procInstVo;
        try
        {
            // The constant is the receiver, so a null status simply fails the test and reaches the
            // refusal.
            if( DbString.findString( clfySession,
                "PM_PROC_INST_SUSPENDED" ).equals( m_ProcInstVo.getStatus() ) )
            {
                // setup proc inst for resume
                ProcInstDBUtil.resumeProcInst( clfySession, m_ProcInstVo );
                initEngineContext( clfySession );

                // Add to process gen act log (resume)
                ProcInstDBUtil.processGenActLogTB( clfySession, m_ProcInstVo,
                    3 );
                try
                {
                    // we can only resume if there is a top group at the time of
                    // proc suspension
                    GroupInstVO topLevelGroupInstVO =
                        GroupInstDBUtil.findTopLevelGroupInst( clfySession,
                        m_ProcInstVo.getObjid() );
                    // Replaces m_TopLevelGroup so later proceed calls continue the resumed tree.
                    m_TopLevelGroup = new GroupExec( m_EngineContext );
                    execStatus = m_TopLevelGroup.resume( clfySession,
                        topLevelGroupInstVO );
                    if( (execStatus.getStatus() == ExecStatus.FAILED) &&
                        (!execStatus.isFailedInErrorHandler()) )
                    {
                        // suspend's status is discarded; the FAILED status from the group is what
                        // the caller sees.
                        suspend( clfySession );
                    }
                }
                catch( NotFoundException nfEx )
                {
                    // no top level group instance exists, so the proc inst
                    // is started all over again:
                    // set ini flag, vars, $, and call execute() of this proc inst
                    ProcInstDBUtil.findContextInstances( clfySession,
                        m_ProcInstVo );
                    // Context instances are loaded into the record first, then variables and CDO
                    // are restored, so execute starts over with the stored data.
                    m_EngineContext.restore$Var$CdoFromProcInst( clfySession );

                    execStatus = execute( clfySession );
                }
            }
            else
            {
                String[] params = new String[] { m_ProcInstVo.getObjid(),
                    m_ProcInstVo.getStatus() };
                throw new ProcessManagerException( clfySession, CLASS_NAME,
                    "PM_CANNOT_RESUME_PROC_INST_ERR", params );
            }
        }
        finally
        {
            release( clfySession );
        }

        if( Logger.TIMING.isEnabled() )
        {
            Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT." +
                "[execStatus=" + execStatus.getStatus() + "]" );
        }

        return execStatus;
    }

    /**
     * Suspends the given process instance.
     *
     * @param  procInstVo ProcInstVO reference
     */
    protected ExecStatus suspend( Session clfySession, ProcInstVO procInstVo )
    {
        ExecStatus execStatus = null;
        // Wrapper for a record loaded elsewhere: sets m_ProcInstVo, initialises the context,
        // delegates to suspend(Session), and releases in a finally even when the delegate throws.
        m_ProcInstVo = procInstVo;

        try
        {
            initEngineContext( clfySession );
            execStatus = suspend( clfySession );
        }
        finally
        {
            release( clfySession );
        }

        return execStatus;
    }

    /**
     * @see ProcessExecBase#suspend
     */
    protected ExecStatus suspend( Session clfySession )
    {
        final String METHOD_NAME = "suspend";
        if( Logger.TIMING.isEnabled() )
        {
            Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY" );
        }

        // Refuses complete or terminated instances by throwing. A transient instance only has the
        // context's record marked suspended in memory. Otherwise active and paused group instances
        // are fetched, the instance is suspended, the groups are suspended through one GroupExec
        // and an activity log entry is written. SUCCESSFUL is returned unless the group suspension
        // reports otherwise.
        ExecStatus execStatus = new ExecStatus( ExecStatus.SUCCESSFUL );

        try
        {
            if( DbString.findString( clfySession,
                    "PM_PROC_INST_COMPLETE" ).equals( m_ProcInstVo.getStatus() )
                    ||
                    DbString.findString( clfySession,
                    "PM_PROC_INST_TERMINATED" ).equals(
                    m_ProcInstVo.getStatus() ) )
            {
                String[] params = new String[] { m_ProcInstVo.getObjid(),
                    m_ProcInstVo.getStatus() };
                throw new ProcessManagerException( clfySession, CLASS_NAME,
                    "PM_CANNOT_SUSPEND_PROC_INST_ERR", params );
            }
            if( m_EngineContext.isTransient() )
            {
                m_EngineContext.getProcInstVo().setStatus(
                    DbString.findString( clfySession,
                    "PM_PROC_INST_SUSPENDED" ) );
            }
            else
            {
                // Filter example: for instance objid 42 it reads roughly proc_inst_objid = 42 AND
                // (group_inst_status = <active> OR group_inst_status = <paused>), each value
                // rendered by toSQLString and each status string looked up through DbString.
                String filter = "proc_inst_objid = " +
                        clfySession.toSQLString( m_ProcInstVo.getObjid(), 0, 2 ) + " AND (" +
                    "group_inst_status" + " = " +
                        clfySession.toSQLString( DbString.findString(
                            clfySession, "PM_GROUP_INST_ACTIVE"),
                            0, 5 ) + " OR " +
                    "group_inst_status" + " = " +
                        clfySession.toSQLString( DbString.findString(
                            clfySession, "PM_GROUP_INST_PAUSED" ),
                            0, 5 ) + ")";
                // Newest start time first, so the list passed on begins with the most recently
                // started group.
                String order = "group_inst_start_time" + " DESC";

                // The query runs before suspendProcInst changes the instance record.
                List groupInstVOs = GroupInstDBUtil.findGroupInsts(
                    clfySession, filter, order);

                // suspend proc inst
                ProcInstDBUtil.suspendProcInst( clfySession, m_ProcInstVo );

                // With no matching groups the status stays SUCCESSFUL and only the instance record
                // and the activity log are updated.
                if( !groupInstVOs.isEmpty() )
                {
                    //first suspend the top level group
                    GroupExec groupExec = new GroupExec( m_EngineContext );
                    execStatus = groupExec.suspend( clfySession, groupInstVOs);
                }

                // Add to process gen act log (suspend)
                ProcInstDBUtil.processGenActLogTB( clfySession,
                    m_EngineContext.getProcInstVo(),
                    2 );
            }
        }
        finally
        {
            if( Logger.TIMING.isEnabled() )
            {
                Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT." +
                    "[execStatus=" + execStatus.getStatus() + "]" );
            }
        }

        return execStatus;
    }

    /**
     * Cancels the given process instance.
     *
     * @param  procInstVo ProcInstVO reference
     */
    protected ExecStatus cancel( Session clfySession, ProcInstVO procInstVo )
    {
        ExecStatus execStatus = null;
        // Same wrapper shape as the record-based suspend: the context is set up, cancel(Session)
        // runs and release is guaranteed by the finally.
        m_ProcInstVo = procInstVo;

        try
        {
            initEngineContext( clfySession );
            execStatus = cancel( clfySession );
        }
        finally
        {
            release( clfySession );
        }

        return execStatus;
    }

    /**
     * @see ProcessExecBase#cancel
     */
    protected ExecStatus cancel( Session clfySession )
    {
        final String METHOD_NAME = "cancel";
        if( Logger.TIMING.isEnabled() )
        {
            Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY" );
        }

        // Cancels an instance, refusing complete or terminated ones by throwing. Transient
        // instances cancel the context's active groups, latest started first. Persistent ones
        // query active, paused and suspended groups, cancel the record, cancel those groups and
        // write the activity log.
        ExecStatus execStatus = new ExecStatus( ExecStatus.SUCCESSFUL );

        try
        {
            // Re-entry guard: a cancel reached while isInCancelHandler reports true for the
            // current thread's name returns SUCCESSFUL at once, touching no record.
            if( StatusKeeper.getInstance().isInCancelHandler(
                Thread.currentThread().getName() ) )
            {
                // The return still passes through the finally, whose EXIT log shows SUCCESSFUL.
                return new ExecStatus( ExecStatus.SUCCESSFUL );
            }

            if( DbString.findString( clfySession,
                    "PM_PROC_INST_COMPLETE" ).equals( m_ProcInstVo.getStatus() )
                    ||
                    DbString.findString( clfySession,
                    "PM_PROC_INST_TERMINATED" ).equals(
                    m_ProcInstVo.getStatus() ) )
            {
                String[] params = new String[] { m_ProcInstVo.getObjid(),
                    m_ProcInstVo.getStatus() };
                throw new ProcessManagerException( clfySession, CLASS_NAME,
                    "PM_CANNOT_CANCEL_PROC_INST_ERR", params );
            }

            // Set before any work; the transient branch clears it at once, while the persistent
            // branch keeps it through the whole update and clears it in its own finally.
            StatusKeeper.getInstance().setInCancelHandler( true );

            if( m_EngineContext.isTransient() )
            {
                StatusKeeper.getInstance().setInCancelHandler( false );
                List groupInstVOs = m_EngineContext.getActiveGroupInsts(
                    clfySession );
                // Sorts the list obtained from the context in place.
                Collections.sort( groupInstVOs,
                    new InstanceVO.ReverseStartDateComparator() );

                if( !groupInstVOs.isEmpty() )
                {
                    // cancel the active groups, latest started first
                    GroupExec groupExec = new GroupExec( m_EngineContext );
                    execStatus = groupExec.cancel( clfySession, groupInstVOs);
                }
            }
            else
            {
                try
                {
                    // cancel refuses only complete and terminated instances, so a suspended
                    // instance reaches here, and its suspended groups are matched along with
                    // active and paused ones.
                    String filter = "proc_inst_objid = " +
                            clfySession.toSQLString( m_ProcInstVo.getObjid(), 0, 2 ) + " AND (" +
                        "group_inst_status" + " = " +
                            clfySession.toSQLString( DbString.findString(
                                clfySession, "PM_GROUP_INST_ACTIVE"),
                                0, 5 ) + " OR " +
                        "group_inst_status" + " = " +
                            clfySession.toSQLString( DbString.findString(
                                clfySession, "PM_GROUP_INST_PAUSED" ),
                                0, 5 ) + " OR " +
                        "group_inst_status" + " = " +
                            clfySession.toSQLString( DbString.findString(
                                clfySession, "PM_GROUP_INST_SUSPENDED" ),
                                0, 5 ) + ")";
                    String order = "group_inst_start_time" + " DESC";

                    List groupInstVOs = GroupInstDBUtil.findGroupInsts(
                        clfySession, filter, order);

                    // cancel proc inst
                    ProcInstDBUtil.cancelProcInst( clfySession, m_ProcInstVo );

                    if( !groupInstVOs.isEmpty() )
                    {
                        //first cancel the top level group
                        GroupExec groupExec = new GroupExec( m_EngineContext );
                        execStatus = groupExec.cancel( clfySession, groupInstVOs);
                    }

                    // Add to process gen act log (cancel)
                    ProcInstDBUtil.processGenActLogTB( clfySession, m_ProcInstVo,
                        4 );
                }
                finally
                {
                    // Cleared even when the query, the record update or the group cancellation
                    // throws, so a failed cancel does not leave the flag set.
                    StatusKeeper.getInstance().setInCancelHandler( false );
                }
            }
        }
        finally
        {
            if( Logger.TIMING.isEnabled() )
            {
                Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT." +
                    "[execStatus=" + execStatus.getStatus() + "]" );
            }
        }

        return execStatus;
    }

    /**
     * Terminates the given process instance.
     *
     * @param  procInstVo ProcInstVO reference
     */
    protected ExecStatus terminate( Session clfySession, ProcInstVO procInstVo )
    {
        ExecStatus execStatus = null;
        // Record-based terminate: sets m_ProcInstVo, initialises the context, runs
        // terminate(Session) and releases afterwards whatever happens.
        m_ProcInstVo = procInstVo;

        try
        {
            initEngineContext( clfySession );
            execStatus = terminate( clfySession );
        }
        finally
        {
            release( clfySession );
        }

        return execStatus;
    }

    /**
     * @see ProcessExecBase#terminate
     */
    protected ExecStatus terminate( Session clfySession )
    {
        final String METHOD_NAME = "terminate";
        if( Logger.TIMING.isEnabled() )
        {
            Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY" );
        }

        // Refuses an instance already complete or terminated by throwing. A transient instance
        // only has the context's record marked terminated. A persistent one matches active,
        // paused, cancelled and suspended groups, the widest filter in this class, then terminates
        // the record, terminates those groups newest first and writes the activity log.
        ExecStatus execStatus = new ExecStatus( ExecStatus.SUCCESSFUL );

        try
        {
            if( DbString.findString( clfySession,
                    "PM_PROC_INST_COMPLETE" ).equals( m_ProcInstVo.getStatus() )
                    ||
                    DbString.findString( clfySession,
                    "PM_PROC_INST_TERMINATED" ).equals(
                    m_ProcInstVo.getStatus() ) )
            {
                String[] params = new String[] { m_ProcInstVo.getObjid(),
                    m_ProcInstVo.getStatus() };
                throw new ProcessManagerException( clfySession, CLASS_NAME,
                    "PM_CANNOT_TERMINATE_PROC_INST_ERR", params );
            }
            if( m_EngineContext.isTransient() )
            {
                m_EngineContext.getProcInstVo().setStatus(
                    DbString.findString( clfySession,
                    "PM_PROC_INST_TERMINATED" ) );
            }
            else
            {
                // Cancelled groups are included, so group instances left in the cancelled state
                // are passed to terminate as well.
                String filter = "proc_inst_objid = " +
                        clfySession.toSQLString( m_ProcInstVo.getObjid(), 0, 2 ) + " AND (" +
                    "group_inst_status" + " = " +
                        clfySession.toSQLString( DbString.findString(
                            clfySession, "PM_GROUP_INST_ACTIVE"),
                            0, 5 ) + " OR " +
                    "group_inst_status" + " = " +
                        clfySession.toSQLString( DbString.findString(
                            clfySession, "PM_GROUP_INST_PAUSED" ),
                            0, 5 ) + " OR " +
                    "group_inst_status" + " = " +
                        clfySession.toSQLString( DbString.findString(
                            clfySession, "PM_GROUP_INST_CANCELLED" ),
                            0, 5 ) + " OR " +
                    "group_inst_status" + " = " +
                        clfySession.toSQLString( DbString.findString(
                            clfySession, "PM_GROUP_INST_SUSPENDED" ),
                            0, 5 ) + ")";
                String order = "group_inst_start_time" + " DESC";

                List groupInstVOs = GroupInstDBUtil.findGroupInsts(
                    clfySession, filter, order);

                // terminate proc inst
                ProcInstDBUtil.terminateProcInst( clfySession, m_ProcInstVo );

                // An empty list leaves the status SUCCESSFUL; the record and the activity log are
                // still updated.
                if( !groupInstVOs.isEmpty() )
                {
                    //first terminate top level group
                    GroupExec groupExec = new GroupExec( m_EngineContext );
                    execStatus = groupExec.terminate( clfySession, groupInstVOs);
                }

                // Add to process gen act log (terminate)
                ProcInstDBUtil.processGenActLogTB( clfySession, m_ProcInstVo,
                    13 );
            }
        }
        finally
        {
            if( Logger.TIMING.isEnabled() )
            {
                Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT." +
                    "[execStatus=" + execStatus.getStatus() + "]" );
            }
        }

        return execStatus;
    }
}
