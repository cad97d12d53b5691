/*
 * Builds a reply to a given EmailMessage on top of CreateEmailMessageXB. preExecute runs the
 * parent's preExecute and makes sure the inherited m_Email exists. It then moves the original's
 * addresses into their reply roles, composes a body that quotes the original text below a
 * delimiter, and copies the original charset. The original message is read without a null check,
 * so setEmailMessage must be called before the bean runs. Errors are traced with the caller's UID
 * and rethrown as a CboError under this bean's action name.
 */
package com.dalvatec.email.beans.inbound;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Session;
import com.dalvatec.email.common.EmailVOFactory;
import com.dalvatec.email.vo.EmailAddress;
import com.dalvatec.email.vo.EmailMessage;

/**
 * Create Reply Email from the Email bean
 *
 **/
public class CreateReplyEmailMessageXB extends CreateEmailMessageXB
{
	private final String ACTIONNAME = "com.dalvatec.email.actions.inbound.CreateReplyEmailMessageXB";
	
    /**
     * Message being replied to; preExecute reads its addresses, text and charset, and writes to it
     * when its text is null.
     */
    protected EmailMessage m_OriginalMessage = null;  

    protected String m_strText = null;     
    /**
     * Line placed between the new text and the quoted original; the no-argument setter supplies a
     * default.
     */
    protected String m_strMessageDelimiter = null; 
    
    protected String     m_strUID = null;
    protected final String EMAIL_TRACE = "email";

    

    public void setEmailMessage(EmailMessage Email) 
    {
        m_OriginalMessage = Email;
    }

    public void setText(String strText) 
    {
        m_strText = strText;
    }

    public void setOriginalMessageDelimiter(String strMessageDelimiter) 
    {
        m_strMessageDelimiter = strMessageDelimiter;
    }
    
    public void setText() 
    {
        m_strText = "";
    }
    
    public void setOriginalMessageDelimiter() 
    {
        m_strMessageDelimiter = "---orignal message---";
    }
    
    
    public void setUID(String UID)
    {
        m_strUID = UID;
    }
    
    /**
     * Overrides the method defined in the base class
     *
     **/
    public void preExecute( BoContext boContext )
    {   
    	super.preExecute( boContext );
    	
    	try{
    		// Created here when absent; the inherited executeImpl only builds a message while
    		// m_Email is still null, so if it runs afterwards it keeps this one.
    		if( m_Email == null){
    			m_Email = EmailVOFactory.createEmailMessage( boContext );    	
    		} 

            EmailAddress newTo[] = null;
            
            //--------------------------------------
            // From = original To
            if(m_OriginalMessage.getToAddress() != null && m_OriginalMessage.getToAddress().length >0){
                // Only the first original To address becomes the reply's From; for a message sent
                // to a@x and b@x, the reply comes from a@x alone.
                newTo = new EmailAddress[1];                    
                newTo[0]=m_OriginalMessage.getToAddress()[0];
                m_Email.setFromAddress( newTo );
            }
            
            //--------------------------------------
            // To = original Reply-To
            if(m_OriginalMessage.getReplyToAddress() != null && m_OriginalMessage.getReplyToAddress().length >0){                
                // Reply-To wins over From when choosing recipients, and its whole array is used;
                // if neither is present, To stays as it was on m_Email.
                m_Email.setToAddress( m_OriginalMessage.getReplyToAddress() );    

            //--------------------------------------
            // or To = original From
            }else if(m_OriginalMessage.getFromAddress() != null && m_OriginalMessage.getFromAddress().length >0){                
                m_Email.setToAddress( m_OriginalMessage.getFromAddress() );                
            }

            if(m_Email.getToAddress() != null &&  m_Email.getToAddress().length > 0){ 
            	// The reply's Reply-To mirrors its own From and is set only once a recipient
            	// exists; it can be null when the original had no To.
            	m_Email.setReplyToAddress( m_Email.getFromAddress() );
            }

            // Null original text becomes an empty string on the original message itself, so the
            // composed body ends with the delimiter and a newline rather than the word null.
            if(m_OriginalMessage.getText() == null)m_OriginalMessage.setText("");
            
            // The original body follows the delimiter. Example: text "Hi", delimiter "---x---"
            // and an original body "Yo" give "Hi\n\n---x---\nYo".
            m_Email.setText(m_strText + "\n\n" + m_strMessageDelimiter + "\n" + m_OriginalMessage.getText() );
            
            m_Email.setCharset(m_OriginalMessage.getCharset());
            
        trace (boContext.getSession(), EMAIL_TRACE, "EMAIL_REPLY_CREATED_TRACE", new String [] {m_strUID});
        
    	} catch (Throwable e){
    		trace (boContext.getSession(), EMAIL_TRACE, "EMAIL_CREATE_REPLY_ERROR_TRACE", new String [] {m_strUID});
            trace (e);
             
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
  
            Application app = new Application();
            Session cboSession = app.createSession();     
            cboSession.predefinedLogin();     
            BoContext boContext = cboSession.createBoContext();                               
            // Harness: it first builds an original message from delimited strings split on the
            // default ';' delimiter, then replies to it.
            CreateEmailMessageXB messageCreate = new CreateEmailMessageXB();           
           
            messageCreate.setStrToAddress("<aaaaaaaaaaaaaa>;<bbbbbbbbbbbbbb>;<cccccccccccccc>;<dddddddddddddd>");
            messageCreate.setStrFromAddress("<kkkkkkkkkkkkkkkkk>;<llllllllllllllllllll>;<mmmmmmmmmmmmmmmm>;<nnnnnnnnnnnnn>");
            messageCreate.setStrCcAddress("<eeeeeeeee;<ffffffffff;<ggggggggggggggg;<hhhhhhhhhhhhhhhhh>");
            messageCreate.setStrBccAddress("<iiiiiiiiiiii;<jjjjjjjjjjjjjj>");
            messageCreate.setStrAttachments("c:\\temp\\a.txt;c:\\temp\\b.txt;c:\\temp\\c.txt;c:\\temp\\d.txt;");
            
            messageCreate.execute(boContext);
            EmailMessage message = messageCreate.getEmailMessage();        
            
            // Text is set so the reply has a body to quote.
            message.setText("This is the oginal message");
            System.out.println("Orininal Message:\n" + message );               
 
            //create reply message
            CreateReplyEmailMessageXB replyCreate = new CreateReplyEmailMessageXB();
            replyCreate.setEmailMessage( message );
            replyCreate.setText("This a new message");
            replyCreate.setOriginalMessageDelimiter("---------------original message---------------");           
            // No address inputs are set on the reply bean; its addresses are taken from the
            // original in preExecute.
            replyCreate.execute(boContext); 
            
            EmailMessage replyMessage = replyCreate.getEmailMessage();            
            System.out.println("Reply Message:\n" + replyMessage );               

            
        }catch (Exception e){
            System.out.println( e.getMessage() );
            e.printStackTrace();
       
        }finally{
            if ( form != null) form.release();
        }              
    }
}
