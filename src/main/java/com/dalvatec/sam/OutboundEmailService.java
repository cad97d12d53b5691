package com.dalvatec.sam;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.email.common.EmailException;
import com.dalvatec.email.common.EmailVOFactory;
import com.dalvatec.email.common.OutboundEmailSender;
import com.dalvatec.email.vo.EmailMessage;

import java.util.Map;

/**
 * This class is the basic SAM Service Handler for Obe
 * Service Resource Objects.
 */

public class OutboundEmailService extends EmailResourceBase
{

    public static final String CMD_SEND_MAIL = "SendEmail";

    /*************************************************************
    * METHOD:      : public void invokeService( 
                     Session cboSession, ConnectionBase baseCtn, String command, 
                     String qualifier, Map inputs, Map outputs, 
                     Object[] paramDescriptor, Map instanceDescriptor)
    * DESCRIPTION: : Interface to execute email operations.
    * INPUT        : General SAM Resources Args.
    * RETURN       : None
    *************************************************************/ 
    public void invokeService( 
        Session cboSession, ConnectionBase baseCtn, String command, 
        String qualifier, Map inputs, Map outputs, 
        Object[] paramDescriptor, Map instanceDescriptor) {
       
        // If Connection has not been opened yet, open it now.
        // Otherwise, just use the existing connection
        checkAndConnect(baseCtn);
        
        // SendEmail : Sends emails
        if (command.equalsIgnoreCase(CMD_SEND_MAIL)) {
            // The connection is checked before the command is validated, so an unknown command
            // still connects first.
            sendMail( cboSession, baseCtn,inputs, outputs);
        } // sendMail
        // Invalid command passed
        else {
            // The error carries both the resource name and the rejected command.
            throw new CboError(cboSession, "OutboundEmailService::invokeService",
                    "EMAIL_UNKNOWN_COMMAND",new String[] {getResourceName(),command});
        }
    }

    
    /*************************************************************
    * METHOD:      : public ConnectionBase createServiceConnection(
                     Session session, String strURL, String strUserName, 
                     String strPassword, String strDomain)
    * DESCRIPTION: : Interface to create the outbound email connection.
    * INPUT        : General SAM Resources Args.
    * RETURN       : The connection, or null if it could not be created
    *************************************************************/ 
    public ConnectionBase createServiceConnection( Session session, 
        String strURL, String strUserName, String strPassword, String strDomain)
    {
		// Create new outbound email connection and initialize it.
        OutboundEmailConnection connection = new OutboundEmailConnection(getEnvConfig());
        // Returns null when the connection could not be created, so callers must check.
        return (connection.createConnection(session, strURL, strUserName, strPassword, getEnvConfig()) ? connection : null);
    }

    
    /*************************************************************
    * METHOD:      : private void sendMail( 
                     Session cboSession, ConnectionBase baseCtn, 
                     Map inputs, Map outputs)
    * DESCRIPTION: : Interface to execute email send operation.
    * INPUT        : General SAM Resources Args.
    * RETURN       : None
    *************************************************************/ 
    private void sendMail( 
        Session cboSession, ConnectionBase baseCtn, 
        Map inputs, Map outputs){
            
        final String strMethodName = "OutboundEmailService::sendMail";
        BoContext boContext = null;
            
        try {
            // Assumes the connection was made by createServiceConnection; any other connection
            // type fails on this cast.
            OutboundEmailConnection connection = (OutboundEmailConnection)baseCtn;
            OutboundEmailSender sender = new OutboundEmailSender(connection.getConnection());
            // A fresh context is used for each send, and the finally block releases it whether or
            // not the send succeeds.
            boContext = cboSession.createBoContext();
            EmailVOFactory factory = new EmailVOFactory(boContext);
            sender.setVOFactory(factory);
            
            // The message comes only from the "EmailMessage" input, and outputs are never written.
            EmailMessage Message = (EmailMessage) inputs.get("EmailMessage");
            sender.setEmailMessage(Message);
            sender.buildMessage();
            sender.sendMessage(false);
            
        }
        catch (EmailException ee) {
            // Throw EmailException as cboError
            throw ee.getCboError(cboSession);
        }
        catch (CboError cboError) {
            // Caught before Exception so it passes through unchanged instead of being wrapped.
            throw cboError;
        }
        catch (Exception e) {
            // Any other failure is wrapped with code -1 and the exception text.
            throw new CboError(strMethodName, -1, e.toString());
        }
        finally {
            if (null != boContext) boContext.release();
        }
        
    } //end sendMail
    

}
