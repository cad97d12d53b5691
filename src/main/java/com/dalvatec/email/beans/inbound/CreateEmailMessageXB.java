/*
 * Builds an EmailMessage for inbound mail handling from address and attachment inputs that arrive
 * either as ready arrays or as delimited strings. Callers set inputs through the setters, run the
 * bean, then read the result with getEmailMessage(). executeImpl creates the message only when
 * none is held yet. It then fills each of To, From, Cc, Bcc and attachments from its array or,
 * when the array is unset, by parsing the string with the current delimiter. Any failure becomes a
 * CboError tagged with this bean's action name, and a main method serves as a manual test harness.
 */
package com.dalvatec.email.beans.inbound;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Session;
import com.dalvatec.email.beans.EmailXBBase;
import com.dalvatec.email.common.EmailVOFactory;
import com.dalvatec.email.vo.EmailAddress;
import com.dalvatec.email.vo.EmailAttachment;
import com.dalvatec.email.vo.EmailMessage;
import com.dalvatec.sam.ServerActionMgr;
import com.dalvatec.xvo.BugVo;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Create Email from the <code>String</code> vo values
 **/
public class CreateEmailMessageXB extends EmailXBBase
{
	private final String ACTIONNAME = "com.dalvatec.email.actions.inbound.CreateEmailMessageXB";
	
	/**
	 * Separator handed to EmailVOFactory for splitting every string input; it defaults to ';' and
	 * is shared by the address lists and the attachment list.
	 */
	protected String             m_strDelimiter = ";";
    /**
     * Array inputs take precedence: executeImpl parses the matching string field only while the
     * array is still null, so once an array is set its string form is ignored. After a run the
     * parsed arrays stay in these fields for any later run.
     */
    protected EmailAddress[]     m_ToAddress  = null;
    protected EmailAddress[]     m_FromAddress  = null;
    protected EmailAddress[]     m_CcAddress  = null;
    protected EmailAddress[]     m_BccAddress  = null;
    protected EmailAttachment[]  m_Attachments =     null;
    protected String             m_strToAddress  = null;
    protected String             m_strFromAddress  = null;
    protected String             m_strCcAddress  = null;
    protected String             m_strBccAddress  = null;
    protected String             m_strAttachments =     null;

    /**
     * Result of the run; a subclass may already have set it before executeImpl, in which case that
     * message is reused and extended rather than replaced.
     */
    protected EmailMessage m_Email = null;  
 

    public void setToAddress(EmailAddress[] address) 
    {
        m_ToAddress = address;
    }

    public void setFromAddress(EmailAddress[] address) 
    {
        m_FromAddress = address;
    }

    public void setCcAddress(EmailAddress[] address) 
    {
        m_CcAddress = address;
    }

    public void setBccAddress(EmailAddress[] address) 
    {
        m_BccAddress = address;
    }

    public void setAttachments(EmailAttachment[] attach) 
    {
       m_Attachments =  attach;
    }

    public void setDelimiter(String strDelimiter) 
    {
        m_strDelimiter = strDelimiter;
    }
    
    public void setStrToAddress(String strAddress) 
    {
        m_strToAddress = strAddress;
    }

    public void setStrFromAddress(String strAddress) 
    {
        m_strFromAddress = strAddress;
    }

    public void setStrCcAddress(String strAddress) 
    {
        m_strCcAddress = strAddress;
    }

    public void setStrBccAddress(String strAddress) 
    {
        m_strBccAddress = strAddress;
    }

    public void setStrAttachments(String strAttachments) 
    {
       m_strAttachments =  strAttachments;
    }
    
    /**
     * The no-argument variants reset inputs: each of these clears the string field named in its
     * body, not the array, and setDelimiter() restores ';'.
     */
    public void setToAddress() 
    {
        m_strToAddress = null;
    }

    public void setFromAddress() 
    {
        m_strFromAddress = null;
    }

    public void setCcAddress() 
    {
        m_strCcAddress = null;
    }

    public void setBccAddress() 
    {
        m_strBccAddress = null;
    }

    public void setAttachments() 
    {
       m_strAttachments =  null;
    }

    public void setDelimiter()
    {
        m_strDelimiter = ";";
    }
    
    public void setStrToAddress() 
    {
        m_strToAddress = null;
    }

    public void setStrFromAddress() 
    {
        m_strFromAddress = null;
    }

    public void setStrCcAddress() 
    {
        m_strCcAddress = null;
    }

    public void setStrBccAddress() 
    {
        m_strBccAddress = null;
    }

    public void setStrAttachments() 
    {
       m_strAttachments =  null;
    }

    
    public EmailMessage getEmailMessage()
    {
        return m_Email;
    }

    /**
     * Overrides the method defined in the base class
     *
     **/
    public void executeImpl( BoContext boContext )
    {   
    	try{
    		// Creating the message only when none exists keeps whatever a subclass or an earlier
    		// run put on it.
    		if( m_Email == null)
    		{
    		  m_Email = EmailVOFactory.createEmailMessage(boContext);
    		} 

            
    		if( m_ToAddress == null ){
    			m_ToAddress = EmailVOFactory.createEmailAddresses(boContext, m_strToAddress, m_strDelimiter);
    		}
    		// An empty parsed list leaves the message's To as it was, so values already on a
    		// reused message survive; the same check guards each of the lists below.
    		if( m_ToAddress.length > 0){
    			m_Email.setToAddress( m_ToAddress ); 
    		}

    		if( m_FromAddress == null ){
    			m_FromAddress = EmailVOFactory.createEmailAddresses(boContext, m_strFromAddress, m_strDelimiter);
    		}
    		if( m_FromAddress.length > 0){
    			m_Email.setFromAddress( m_FromAddress );
    		}

    		if( m_CcAddress == null ){
    			m_CcAddress = EmailVOFactory.createEmailAddresses(boContext, m_strCcAddress, m_strDelimiter);
    		}
    		if( m_CcAddress.length > 0){
    			m_Email.setCcAddress( m_CcAddress );
    		}

    		if( m_BccAddress == null ){
    			m_BccAddress = EmailVOFactory.createEmailAddresses(boContext, m_strBccAddress, m_strDelimiter);
    		}
    		if( m_BccAddress.length > 0){
    			m_Email.setBccAddress( m_BccAddress );
    		}

    		// Attachments follow the same pattern but go through createEmailAttachments, splitting
    		// the string on the same delimiter as the addresses.
    		if( m_Attachments == null ){
    			m_Attachments = EmailVOFactory.createEmailAttachments(boContext, m_strAttachments, m_strDelimiter);
    		}
    		if( m_Attachments.length > 0){
    			m_Email.setAttachment( m_Attachments );
    		}

    	} catch (Throwable e){
            trace(e);
            // Catching Throwable means even Errors from the factory reach the caller as a CboError
            // named after ACTIONNAME, after the exception is traced.
            throw getCboError(ACTIONNAME, e);
    	}                  
    }    

    //This Main Function is using only for testing the Action bean    
    //----------------------
    public static void main(String[] args) throws Exception
    {

        FormContext form = null;
        String strResourceName = "InboundEmail.eResponseDev7";
        try {
  
        	// Manual test: it does not run this bean but asks ServerActionMgr to execute the
        	// InstantiateAB action bean. It passes a class name, a map of names to VO class names
        	// and a map holding one BugVo, then prints the object and object map that come back.
        	HashMap inputs  = new HashMap();
            HashMap outputs = new HashMap();   
            
            Application app = new Application();
            Session cboSession = app.createSession();     
            cboSession.predefinedLogin();

            Map VoMap = new Hashtable();
            
            Map Vo = new Hashtable();      
            Vo.put( "Case", "com.dalvatec.xvo.CaseVo" );   
            Vo.put( "User", "com.dalvatec.xvo.UserVo" );
            Vo.put( "Contact", "com.dalvatec.xvo.ContactVo" );
            Vo.put( "Contract", "com.dalvatec.xvo.ContractVo" );
            Vo.put( "Site", "com.dalvatec.xvo.SiteVo" );
            Vo.put( "Vector", "java.util.Vector" );
                       
            VoMap.put("Bug", new BugVo() );

            inputs.put( "Class", "java.util.Hashtable" );
            inputs.put( "ClassMap", Vo );
            inputs.put( "ObjectMap", VoMap );
            
            System.out.println( "INPUT:" );
            System.out.println( "======" );
            System.out.println( "Class=" +  inputs.get( "Class" ) );
            System.out.println( "ClassMap=" + inputs.get("ClassMap") );
            System.out.println( "ObejctMap=" + inputs.get("ObjectMap") );
        
            // Create object
            ServerActionMgr.invokeAction( cboSession, "ActionBean", "execute", "com.dalvatec.email.beans.inbound.InstantiateAB", inputs, outputs );
            
            System.out.println( "OUTPUT:" );
            System.out.println( "======" );
            System.out.println( "Object=" + outputs.get("Object") ); 
    
            // Prints each entry of the ObjectMap output as key=value.
            VoMap = (Map)outputs.get("ObjectMap");
            
            Iterator itr = VoMap.entrySet().iterator();
            while (itr.hasNext()) 
            {
                Map.Entry entry = (Map.Entry) itr.next();
                System.out.println(entry.getKey() + "=" + entry.getValue());
           }
            
        }catch (Exception e){
            System.out.println( e.getMessage() );
            e.printStackTrace();
       
        }finally{
            if ( form != null) form.release();
        }  
            
    }
}
