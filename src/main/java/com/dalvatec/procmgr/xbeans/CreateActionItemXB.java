package com.dalvatec.procmgr.xbeans;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Enlistable;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.Task;
import com.dalvatec.xvo.BusOrgVo;
import com.dalvatec.xvo.ContactVo;
import com.dalvatec.xvo.LeadVo;
import com.dalvatec.xvo.OpportunityVo;
import com.dalvatec.xvobase.Xvo;

import java.util.Calendar;

/**
 *  Action bean to create a commitment in Clarify
 */
public class CreateActionItemXB extends PMXBean implements Enlistable
{
    /**
     * Used as the source name on every CboError raised by this bean.
     */
    private static final String CLASS_NAME = "CreateActionItemXB";

    private String m_Title              = null;
    private String m_StartDate          = null;
    /**
     * Defaults to 0, so a start date alone, or the current date, is used unchanged when no
     * interval is set.
     */
    private Integer m_StartInterval     = new Integer(0);
    private String m_CustomFields       = "";
    private String m_TaskType           = null;
    private String m_TaskPriority       = null;
    private String m_Status             = null;
    private String m_Description        = "";
    private Integer m_WorkflowOperation = new Integer(0);
    /**
     * Defaults to an empty string, not null, so the target check in preExecute passes unless a
     * caller sets null.
     */
    private String m_WorkflowTarget     = "";
    private String m_RequiredDate       = null;
    /**
     * Left null by default; preExecute requires this or m_RequiredDate to be set.
     */
    private Integer m_RequiredInterval  = null;
    private Integer m_WarningInterval   = new Integer(0);

    private ContactVo m_ContactVo             = null;
    private LeadVo m_LeadVo                   = null;
    private OpportunityVo m_OpportunityVo     = null;
    private BusOrgVo m_BusOrgVo               = null;


    // computed due and start dates
    private Calendar m_TaskDueDate;
    private Calendar m_TaskStartDate;

    // the task id and objid of the created commitment
    private String m_Objid;
    private String m_IdNumber;


    /**
     * Regular constructor.
     */
    public CreateActionItemXB()
    {
        super();
    }


    /**
     *  Sets the Title property
     *
     *  @param title  The title of this commitment. Required
     */
    public void setTaskTitle( String title )
    {
      m_Title = title;
    }


    /**
     *  Sets the type of the commitment to be created
     *
     *  @param taskType The string to translate into this commitment's type
     */
    public void setTaskType( String taskType )
    {
      m_TaskType = taskType;
    }


    /**
     *  Sets the priority for this task. 
     *
     *  @param priority Action Item priority
     */
    public void setTaskPriority( String priority )
    {
        m_TaskPriority = priority;
    }


    /**
     *  Sets the status of this Action Item
     *
     *  @param status Status of the Action Item to be created
     */
    public void setStatus( String status )
    {
        m_Status = status;
    }


    /**
     *  Sets the Action Item description
     *
     *  @param description Action Item description
     */
    public void setDescription( String description )
    {
        m_Description = description;
    }


    public void setStartDate( String startDate )
    {
      m_StartDate = startDate;
    }


    public void setStartInterval( Integer startInterval )
    {
      m_StartInterval = startInterval;
    }

    /**
     *  Sets custom fields
     *
     *  @param customFields string representation of the custom fields.
     */
    public void setCustomFields( String customFields )
    {
      m_CustomFields = customFields;
    }


    /**
     *  Specifies workflow operation to be performed on the Action Item being created
     *
     *  @param workflowOperation Workflow operation code; operations 1 and 3 require a target
     */
    public void setWorkflowOperation( Integer workflowOperation )
    {
        m_WorkflowOperation = workflowOperation;
    }


    /**
     *  Sets the value to be used for workflow operations involving the target
     *  user or queue
     *
     *  @param workflowTarget String specifying the target of the workflow operation, name of user or queue
     */
    public void setWorkflowTarget( String workflowTarget )
    {
        m_WorkflowTarget = workflowTarget;
    }


    /**
     *  Sets the end date of the Action Item
     */
    public void setRequiredDate( String requiredDate )
    {
        m_RequiredDate = requiredDate;
    }


    /**
     *  Sets the end interval of the Action Item
     */
    public void setRequiredInterval( Integer requiredInterval )
    {
      m_RequiredInterval = requiredInterval;
    }


    public void setWarningInterval( Integer warningInterval )
    {
      m_WarningInterval = warningInterval;
    }


    /**
     *  Sets the contact related to this Action Item
     *  @param contactVo The contact vo for this contact
     *  @see com.dalvatec.xvo.ContactVo
     */
    public void setContactVo( ContactVo contactVo )
    {
        m_ContactVo = contactVo;
    }
    
    
    public void setLeadVo( LeadVo leadVo )
    {
        m_LeadVo = leadVo;
    }
    

    /**
     *  Setter for the opportunity related to this Action Item
     *  @param opportunityVo vo for this opportunity
     *  @see com.dalvatec.xvo.OpportunityVo
     */
    public void setOpportunityVo( OpportunityVo opportunityVo )
    {
        m_OpportunityVo = opportunityVo;
    }


    /**
     *  Setter for the business organization related to this Action Item
     *  @param busOrgVo Business organization Vo of the Action Item
     *  @see com.dalvatec.xvo.BusOrgVo
     */
    public void setBusOrgVo( BusOrgVo busOrgVo )
    {
        m_BusOrgVo = busOrgVo;
    }


    /**
     *  Get the objid of the created ActionItem
     *
     *  @return objid of the created activity
     */
    public String getObjid()
    {
        return m_Objid;
    }


    /**
     *  Get the Activity ID of the created Action Item
     *
     *  @return Activity ID of the created Action Item
     */
    public String getIdNumber()
    {
        return m_IdNumber;
    }


    /**
     *  Scaffold method to do validation first.
     *
     *  @param boContext reference to the owning boContext
     */
    @Override
    protected void preExecute( BoContext boContext )
    {
        // Validates input and computes both task dates here, so executeImpl works only with parsed
        // Calendar values.
        Session clfySession = boContext.getSession();

        // the title is required
        if( m_Title == null )
        {
            throw new CboError( clfySession,
                                CLASS_NAME,
                                "PM_XB_MISSING_REQUIRED_PARAM",
                                new String[] { "Title" } );
        }

        // ensure issue queue is specified if required
        if ( m_WorkflowTarget == null &&
            ( m_WorkflowOperation.intValue() == 1 ||
              m_WorkflowOperation.intValue() == 3 ) )
        {
          // Workflow operations 1 and 3 need a user or queue target. Only a null target is
          // rejected here, so an empty string passes.
          throw new CboError( clfySession,
                              CLASS_NAME,
                              "PM_AB_NO_WF_TARGET",
                              null );
        }

        // ensure date params are correct
        if ( m_RequiredDate == null &&
             m_RequiredInterval == null )
        {
          // At least one of the required date and the required interval must be given; either one
          // alone is enough.
          throw new CboError( clfySession,
                              CLASS_NAME,
                              "PM_AB_NO_REQ_DATE_PARAM",
                              null );
        }

        if ( m_RequiredDate != null )
        {
          try
          {
            // Both a failed conversion and a result that is not a Calendar are caught below.
            // Either one becomes a bad-format error that carries the field name and the raw value.
            m_TaskDueDate = (Calendar) clfySession.fromString( m_RequiredDate,
                                                               5 );
          }
          catch( Throwable t )
          {
            throw new CboError( clfySession,
                                CLASS_NAME,
                                "PM_AB_BAD_PARAM_FORMAT",
                                new String[] { "RequiredDate",
                                               m_RequiredDate } );
          }
        }
        else
        {
          // if no due date was specified set it to the current date
          m_TaskDueDate = clfySession.getCurrentDate();
        }

        if ( m_RequiredInterval != null )
        {
          // The interval is in seconds and is added to the given or current date. For example, no
          // required date and an interval of 3600 gives a due date one hour from now.
          m_TaskDueDate.add( Calendar.SECOND, m_RequiredInterval );       
        }
        
        
     // Fill the start_date and its interval
        if ( m_StartDate != null )
        {
          try
          {
            m_TaskStartDate = (Calendar) clfySession.fromString( m_StartDate,
                                                                 5 );
          }
          catch( Throwable t )
          {
            throw new CboError( clfySession,
                                CLASS_NAME,
                                "PM_AB_BAD_PARAM_FORMAT",
                                new String[] { "StartDate",
                                               m_StartDate } );
          }
        }
        else
        {
          // if no start date was specified set it to the current date
          m_TaskStartDate = clfySession.getCurrentDate();
        }

        // The start interval is added in seconds to the given or current start date. For example,
        // 86400 moves the start one day later, and the default 0 leaves it unchanged.
        m_TaskStartDate.add( Calendar.SECOND,m_StartInterval);
    }


    /**
     *  Creates the task, fills its fields, relates it to the given
     *  opportunity, business organization, contact and lead, and performs
     *  the requested workflow operation.
     * @param boContext reference to the owning boContext
     */
    @Override
    protected void executeImpl( BoContext boContext )
    {
        // Always creates a new task; this bean never looks up an existing one.
        Task boTask = (Task) boContext.createBO( "com.dalvatec.cbo.Task" );

        boTask.addNew();
        // Turned off before any field is set or relation is made on the new task.
        boTask.setEnforceOwnershipConstraints( false );

        // set basic fields on the Action Item
        boTask.setValue("title", m_Title );
        boTask.setValue("notes", m_Description );
        boTask.setValue("start_date", m_TaskStartDate);
        boTask.setValue("due_date", m_TaskDueDate );
        // Takes the warning interval as given, 0 unless set.
        boTask.setValue("reminder_period", m_WarningInterval );
        
        // fill the custom fields that were passed in
        WorkflowUtil.processCustomFields( boTask, m_CustomFields );

        // process priority, type, and status fields
        WorkflowUtil.relateChoice( boTask, "task_priority2gbst_elm", m_TaskPriority );
        WorkflowUtil.relateChoice( boTask, "type_task2gbst_elm",     m_TaskType );
        WorkflowUtil.relateChoice( boTask, "task_sts2gbst_elm",      m_Status );
    
        // resolve lookups for this task
        boContext.resolveLookups(new Xvo[] { m_OpportunityVo,
                                             m_BusOrgVo,
                                             m_ContactVo,
                                             m_LeadVo } );

        // Lookups are resolved just above, before each non-null VO's objid is read. Null VOs are
        // skipped, so every relation is optional.
        if ( m_OpportunityVo != null )
        {
            boTask.relateById( m_OpportunityVo.getObjid(), "sm_task2opportunity" );
        }
        
        if ( m_BusOrgVo != null )
        {
            boTask.relateById( m_BusOrgVo.getObjid(), "task_for2bus_org" );
        }
        
        if( m_ContactVo != null )
        {
            boTask.relateById( m_ContactVo.getObjid(), "task2contact" );
        }

        if( m_LeadVo != null )
        {
            boTask.relateById( m_LeadVo.getObjid(), "task2lead" );
        }

        // Saved before the participant is added and before task_id and the id are read back.
        boTask.update();

        // Add the responsible assignee if an rinst has been set.
        if ( getRInstObjid() != null )
        {
            // Runs only when the base bean carries an rinst objid; the task's act entry is passed.
            WorkflowUtil.createParticipant( boTask.getActEntry(),
                                            getRInstObjid() );
        }

        // save this information off, it is what we're here for!!
        m_IdNumber = (String) boTask.getValue( "task_id" );
        // These two values are the bean's outputs, read through getObjid and getIdNumber.
        m_Objid    = boTask.getId();

        // perform any appropriate workflow operations
        WorkflowUtil.performWorkflowOperation( boTask, m_WorkflowOperation, m_WorkflowTarget );
    }


    /**
     *  This method is required, but not used
     *
     *  @param boContext reference to the owning boContext
     */
    @Override
    protected void postExecute(BoContext boContext)
    {
        // post execute is empty for now
    }
}
