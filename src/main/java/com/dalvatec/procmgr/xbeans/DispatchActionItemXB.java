package com.dalvatec.procmgr.xbeans;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.Task;

/**
 *  Action bean to activate a commitment in Clarify
 */
public class DispatchActionItemXB extends PMXBean
{
    /**
     * Also returned unchanged by getIdNumber.
     */
    private String m_IdNumber = null;         // id of the commitment to activate
    private String m_QueueTitle = null;       // the queue title to send to
    private String m_Description = null;      // description to put on this note
    private String m_LogNoteTitle = null;     // Log note title


    private static final String CLASS_NAME = "DispatchActionItemXB";


    /**
     *  Regular constructor.
     */
    public DispatchActionItemXB()
    {
        super();
    }


    public void setIdNumber( String id )
    {
        m_IdNumber = id;
    }


    public void setQueueTitle( String queueTitle )
    {
        m_QueueTitle = queueTitle;
    }

    public void setDescription( String desc )
    {
        m_Description = desc;
    }


    public void setLogNoteTitle( String title )
    {
        m_LogNoteTitle = title;
    }


    public String getIdNumber()
    {
        return m_IdNumber;
    }


    /**
     *  No action taken in pre execute
     *
     *  @param boContext  reference to owning boContext
     */
    @Override
    protected void preExecute( BoContext boContext )
    {
    }


    /**
     *  Dispatch the queried activity.  First we query the activity by the
     *  given id number.  Then call out to workflow functions to
     *  perform the operation.
     *
     *  @param boContext  reference to owning boContext
     */
    @Override
    protected void executeImpl( BoContext boContext )
    {
        Session clfySession = boContext.getSession();

        // Finds the existing task by its task_id and loads only its objid.
        Task boTask = (Task) boContext.createBO( "com.dalvatec.cbo.Task" );

        boTask.setDataFields( "objid" );
        // The id goes through the session's SQL string conversion rather than being concatenated
        // as it is.
        boTask.setFilter( "task_id = " + clfySession.toSQLString( m_IdNumber,
                                                                  0,
                                                                  5 ) );
                                                                  
        boTask.query();

        // No matching task stops the dispatch before any workflow or note log work.
        if ( boTask.getCount() == 0 )
        {
            throw new CboError( clfySession,
                                CLASS_NAME,
                                "VERT_COULD_NOT_RETRIEVE_FOCUS_RE",
                                null );
        }

        // Turned off before the workflow operation and the note log change on the queried task.
        boTask.setEnforceOwnershipConstraints( false );
        // Always operation 1 with the queue title as its target. In CreateActionItemXB, operation
        // 1 is one of those that require a target.
        WorkflowUtil.performWorkflowOperation( boTask,
                                               1,
                                               m_QueueTitle );
        
        // Create a note log entry for this dispatch
        WorkflowUtil.createNotesLog( boTask.getNotesLog(),
                                     m_Description,
                                     null,
                                     m_LogNoteTitle );

        // One update saves both the dispatch and the new note log entry.
        boTask.update();

        // Add the responsible assignee if an rinst has been set.
        if ( getRInstObjid() != null )
        {
            // Runs only when the base bean carries an rinst objid, after the task is saved.
            WorkflowUtil.createParticipant( boTask.getActEntry(),
                                            getRInstObjid() );
        }
    }


    /**
     * No action taken in postExecute
     * 
     * @param boContext reference to the owning boContext
     */
    @Override
    protected void postExecute(BoContext boContext)
    {
    }
}
