/*
 * Looks up a task by its task_id, yanks it without enforcing ownership, adds a note when a
 * description is given, updates it, then links it as a participant of the current request
 * instance. The id, description and note title come in through setters before execution, and the
 * pre and post hooks do nothing.
 */
package com.dalvatec.procmgr.xbeans;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.Task;

public class YankActionItemXB extends PMXBean
{
    private String m_IdNumber     = null;
    private String m_Description  = null;
    private String m_LogNoteTitle = null;

    private static final String CLASS_NAME = "YankActionItemXB";
    
    public void setIdNumber( String id )
    {
        m_IdNumber = id;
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
    
    @Override
    protected void preExecute(BoContext boContext)
    {
        // No pre-processing.
    }

    @Override
    protected void executeImpl(BoContext boContext)
    {
        final Session clfySession = boContext.getSession();

        Task boTask = (Task)boContext.createBO(Task.class.getName() );
        boTask.setDataFields("objid");
        // The id is quoted by toSQLString for the filter, and no match raises
        // VERT_COULD_NOT_RETRIEVE_FOCUS_RE before anything changes.
        boTask.setFilter("task_id = " + clfySession.toSQLString(m_IdNumber, 0, 5));
        boTask.query();
        if ( boTask.getCount() == 0 )
        {
            throw new CboError( clfySession, CLASS_NAME,
                "VERT_COULD_NOT_RETRIEVE_FOCUS_RE", null );
        }
        boTask.setEnforceOwnershipConstraints( false );
        boTask.yank(); 
        
        // The title goes in as the commitment value and the action type is null, so no action type
        // choice is set; a blank description adds no note.
        WorkflowUtil.createNotesLog( boTask.getNotesLog(),
            m_Description, null, m_LogNoteTitle );
        boTask.update();
    
        // With no instance id no participant is made, and createParticipant also skips ids
        // starting with the process manager package name.
        if (getRInstObjid() != null)
        {
            WorkflowUtil.createParticipant( boTask.getActEntry(), getRInstObjid() );
        }
    }

    @Override
    protected void postExecute(BoContext boContext)
    {
        // No post-processing.
    }
}
