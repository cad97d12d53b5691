package com.dalvatec.cbo;

/**
   A Task Object represents a single task in the marketing system. A task
   is an type of activity that you need to perform in a UI (as opposed to a remote system)  such as make a 
   phone call or create a note.
*/
public class Task extends WorkFlow
{
    /**
      @nodoc
    */
    static final int CBOMETHODID_TASK_GET_EMAIL_LOG     = 300801;
    /**
      @nodoc
    */
    static final int CBOMETHODID_TASK_GET_PHONE_LOG     = 300802;
    /**
      @nodoc
    */
    static final int CBOMETHODID_TASK_GET_NOTES_LOG     = 300803;
    /**
      @nodoc
    */
    static final int CBOMETHODID_TASK_GET_LEAD          = 300804;
    /**
      @nodoc
    */
    static final int CBOMETHODID_TASK_GET_CONTACT       = 300805;
    /**
      @nodoc
    */
    static final int CBOMETHODID_TASK_GET_ACCOUNT       = 300806;
    /**
      @nodoc
    */
    static final int CBOMETHODID_TASK_GET_OPPORTUNITY   = 300807;
    /**
      @nodoc
    */
    static final int CBOMETHODID_TASK_SET_STATUS        = 300808;
    /**
      @nodoc
    */
    static final int CBOMETHODID_TASK_SET_REMINDER      = 300809;
    /**
      default Task constructor
    */
    public Task()
    {
    super();
    // In both constructors m_Disp is assigned before passObjectAddress is called.
    m_Disp = new KJniDisp( "Task" );
    passObjectAddress();
    }
    /**
      @nodoc This version is only used internally to the C library.
    */
    public Task( KJniDisp Dispatch, FormContext form )
    {
    // Wraps a dispatch object that already exists instead of creating a new "Task" one.
    super(form);
    m_Disp = Dispatch;
    passObjectAddress();
    }
    /**
      Read-only property returning an Email Log Object associated with
      this Task Object
    */
    public EmailLog getEmailLog()
    {
        // The native call is made only on first access; later calls return the same wrapper. The
        // pattern repeats for the other related objects.
        if (m_EmailLog == null)
        m_EmailLog = new EmailLog(m_Disp.invokeDispatch(CBOMETHODID_TASK_GET_EMAIL_LOG, null), m_Form);
        return(m_EmailLog);
    }
    /**
      Read-only property returning an Phone Log Object associated with
      this Task Object
    */
    public PhoneLog getPhoneLog()
    {
        if (m_PhoneLog == null)
        m_PhoneLog = new PhoneLog(m_Disp.invokeDispatch(CBOMETHODID_TASK_GET_PHONE_LOG, null), m_Form);
        return(m_PhoneLog);
    }
    /**
      Read-only property returning an Notes Log Object associated with
      this Task Object
    */
    public NotesLog getNotesLog()
    {
        if (m_NotesLog == null)
        m_NotesLog = new NotesLog(m_Disp.invokeDispatch(CBOMETHODID_TASK_GET_NOTES_LOG, null), m_Form);
        return(m_NotesLog);
    }
    /**
      Read-only property returning an Lead Object associated with
      this Task Object
      <PRE>
      Transient returned object, need to copy it whenever used
      </PRE>
    */
    public Generic getLead()
    {
        if (m_Lead == null)
        m_Lead = new Generic(m_Disp.invokeDispatch(CBOMETHODID_TASK_GET_LEAD, null), m_Form);
        return(m_Lead);
    }

    /**
      Read-only property returning an Account Object associated with
      this Task Object
      <PRE>
      Transient returned object, need to copy it whenever used
      </PRE>
    */
    public Generic getAccount()
    {
        if (m_Account == null)
        m_Account = new Generic(m_Disp.invokeDispatch(CBOMETHODID_TASK_GET_ACCOUNT, null), m_Form);
        return(m_Account);
    }

    /**
      Read-only property returning a Contact Object associated with
      this Task Object
      <PRE>
      Transient returned object, need to copy it whenever used
      </PRE>
    */
    public Generic getContact()
    {
        if (m_Contact == null)
        m_Contact = new Generic(m_Disp.invokeDispatch(CBOMETHODID_TASK_GET_CONTACT, null), m_Form);
        return(m_Contact);
    }
    /**
      Read-only property returning an Opportunity Object associated with
      this Task Object
      <PRE>
      Transient returned object, need to copy it whenever used
      </PRE>
    */
    public Generic getOpportunity()
    {
        if (m_Opportunity == null)
        m_Opportunity = new Generic(m_Disp.invokeDispatch(CBOMETHODID_TASK_GET_OPPORTUNITY, null), m_Form);
        return(m_Opportunity);
    }
    /**
      Set the status of the current task
      @param strStatus one of the values from the STATUS Locator in the Task
      table. E.g. OPEN, IN PROGRESS, COMPLETED etc.
     */
    public void setStatus( String strStatus )
    {
        // The integer result of the native call is discarded.
        m_Disp.invokeInt(CBOMETHODID_TASK_SET_STATUS, new Object[] {strStatus});
    }
    /**
      Schedules date time to send a reminder
      @param nRemindTime a long represents the longevity before user should be
      reminded to get the task done.
     */
    public void setReminder( long nRemindTime )
    {
        // The cast keeps only the low 32 bits. For example, 2147483648 becomes -2147483648 before
        // it is passed on.
        Integer myRemind = new Integer((int)nRemindTime);
        m_Disp.invokeInt(CBOMETHODID_TASK_SET_REMINDER, new Object[] {myRemind});
    }

    //////////////////////////////////////////////////////////////////////////
    // Equivalent of a declaration block in C++
    //////////////////////////////////////////////////////////////////////////
    private transient EmailLog      m_EmailLog      = null;
    private transient PhoneLog      m_PhoneLog      = null;
    private transient NotesLog      m_NotesLog      = null;
    private transient Generic       m_Lead          = null;
    private transient Generic       m_Contact       = null;
    private transient Generic       m_Account       = null;
    private transient Generic       m_Opportunity   = null;

    //////////////////////////////////////////////////////////////////////////
    // overridden methods of the parent class
    //////////////////////////////////////////////////////////////////////////
    @Override
    public void setJavaFormContext( FormContext form )
    {
        // Cached related objects get the new form context first, then the task itself. Objects not
        // fetched yet pick up m_Form when they are created.
        if ( null != m_EmailLog    ) m_EmailLog    .setJavaFormContext(form);
        if ( null != m_PhoneLog    ) m_PhoneLog    .setJavaFormContext(form);
        if ( null != m_NotesLog    ) m_NotesLog    .setJavaFormContext(form);
        if ( null != m_Contact     ) m_Contact     .setJavaFormContext(form);
        if ( null != m_Lead        ) m_Lead        .setJavaFormContext(form);
        if ( null != m_Account     ) m_Account     .setJavaFormContext(form);
        if ( null != m_Opportunity ) m_Opportunity .setJavaFormContext(form);

        super.setJavaFormContext(form);
    }

@Override
synchronized public void release()
{
    // The related objects are released before the task's own release. The fields are not cleared,
    // so a getter called afterwards returns the released wrapper.
    if( null != m_EmailLog )
    m_EmailLog.release();
    if( null != m_PhoneLog )
    m_PhoneLog.release();
    if( null != m_NotesLog )
    m_NotesLog.release();
    if( null != m_Lead )
    m_Lead.release();
    if( null != m_Contact )
    m_Contact.release();
    if( null != m_Account )
    m_Account.release();
    if( null != m_Opportunity )
    m_Opportunity.release();
    super.release();
}
}
