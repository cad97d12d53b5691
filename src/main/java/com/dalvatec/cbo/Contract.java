/*
 * Contract, a WorkFlow subclass, adds two log children: an EmailLog and a NotesLog. Each is built
 * on first use from the dispatch object returned for its method id, together with the form context
 * m_Form. Once created, each is cached, is passed new form contexts, and is released before the
 * superclass.
 */
package com.dalvatec.cbo;

public class Contract extends WorkFlow
{
	//methods
    public EmailLog getEmailLog()
	    {
        // Construction with new never yields null, so after the first call the cached child is
        // always returned and no further dispatch call is made.
        if( null == m_EmailLog )
	    {
             m_EmailLog = new EmailLog( m_Disp.invokeDispatch(Contract.this.CBOMETHODID_CONTRACT_GET_EMAIL_LOG, null ) ,m_Form );
        }
        return m_EmailLog;
    }

    public NotesLog getNotesLog()
	    {
        if( null == m_NotesLog )
	    {
            m_NotesLog = new NotesLog( m_Disp.invokeDispatch(Contract.this.CBOMETHODID_CONTRACT_GET_NOTES_LOG, null ) ,m_Form );
        }
        return m_NotesLog;
    }

	// construction
	public Contract()
   	{
        super();    	
        m_Disp = new KJniDisp("Contract"); 
        passObjectAddress();          
	}
	
	public Contract(KJniDisp Dispatch, FormContext form)
	{
        super(form);    	
        m_Disp = Dispatch;
        passObjectAddress();          
    }

	// override java specific members
	public void setJavaFormContext(FormContext form)
	{ 		 		 		
        // Only children created so far receive the new form, and the superclass is updated after
        // them.
        if(null != m_EmailLog)
            m_EmailLog.setJavaFormContext(form);
        if(null != m_NotesLog)
            m_NotesLog.setJavaFormContext(form);
        super.setJavaFormContext(form);
    }
    
    public synchronized void release()
	{ 		 		 		
        // Each created child is released before super.release().
        if(null != m_EmailLog)
            m_EmailLog.release();
        if(null != m_NotesLog)
            m_NotesLog.release();
        super.release();
    }

	// containment    
    private transient EmailLog m_EmailLog = null;            
    private transient NotesLog m_NotesLog = null;            

    // method ids
    static final int CBOMETHODID_CONTRACT_GET_EMAIL_LOG = 333001;
    static final int CBOMETHODID_CONTRACT_GET_NOTES_LOG = 333002;

}
