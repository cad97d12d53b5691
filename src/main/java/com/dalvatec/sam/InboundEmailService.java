package com.dalvatec.sam;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.email.common.EmailConnection;
import com.dalvatec.email.common.EmailException;
import com.dalvatec.email.common.InboundEmailReceiver;
import com.dalvatec.email.vo.EmailMessage;

import java.util.Map;
import java.util.Vector;

/**
 * This class exposes the Inbound Email related commands, carried out
 * through InboundEmailReceiver.
 */
public class InboundEmailService extends EmailResourceBase {

  // constant attributes
  protected static final String RESOURCE_NAME = "InboundEmail";

  // service methods

  /**
   * Entry method of the service called by external components to support services
   * FetchList, FetchEmail and DeleteEmail.
   */
  @Override
  public void invokeService(Session cboSession, ConnectionBase conn,
                           String command, String qualifier, Map inputs, Map outputs, Object[] Params, Map InstanceParamInfo) {

    // Command names are compared ignoring case, so "fetchlist" also matches. An unknown command
    // raises SAM_INVALID_COMMAND. conn must be an EmailConnectionBase.
    if (command.compareToIgnoreCase("FetchList") == 0) {
      receiveEmailListService(cboSession, (EmailConnectionBase) conn, qualifier, inputs, outputs);
    } else if (command.compareToIgnoreCase("FetchEmail") == 0) {
      fetchEmailService(cboSession, (EmailConnectionBase) conn, qualifier, inputs, outputs);
    } else if (command.compareToIgnoreCase("DeleteEmail") == 0) {
      deleteEmailService(cboSession, (EmailConnectionBase) conn, qualifier, inputs, outputs);
    } else {
      throw new CboError(cboSession, "invokeService", "SAM_INVALID_COMMAND",
                         new String[] {command, RESOURCE_NAME});
    }
  }

  /**
   * Entry method of the service called by external components to support services
   * to create a new connection with Email server.
   * @param   strUserName       User Name for login to email server
   * @param   strPassword       Password to login to email server
   * @param   strHostName       Hostname or DNS value for the email server.
   * @param   domain       Domain to which connection to be created
   * @return  the connection if it is established successfully, else null
   */
  @Override
  public ConnectionBase createServiceConnection(Session cboSession, String strHostName,
                                            String strUserName, String strPassword, String domain) {

    // creation of empty connection
    InboundEmailConnection connection = new InboundEmailConnection(getEnvConfig());

    // Returns null when the connection cannot be established, so callers must check the result.
    if(connection.createConnection(cboSession, strHostName, strUserName, strPassword, 
                                   getEnvConfig())) {
      return connection;
    } else {
      return null;
    }
  }

  /**
   * Fetch a single email from email server and send back to caller.
   * The "uid" input names the message on the server; the fetched
   * EmailMessage is put in the outputs under "EmailMessage".
   */
  public void fetchEmailService(Session cboSession, EmailConnectionBase conn, String serviceName,
                                Map inputs, Map outputs) {

    EmailConnection emailConn = conn.getConnection();
    try {
      String strUID = (String) inputs.get("uid");
      // Only the exact lowercase value "true" turns MarkAsRead on. Values such as "TRUE" or "yes"
      // leave it off, and the default is off.
      String strMarkAsRead = getEnvConfig().readString("MarkAsRead", "false");
      boolean bMarkAsRead = false;
      if((strMarkAsRead != null) && strMarkAsRead.equals("true")) {
        bMarkAsRead = true;
      }
      emailConn.openFolder(1);//Folder is Opened in ReadOnly mode
      InboundEmailReceiver emailRecvr = new InboundEmailReceiver(emailConn, bMarkAsRead);
      EmailMessage emailVo = emailRecvr.fetchEmail(strUID);
      outputs.put("EmailMessage", emailVo);
      emailConn.closeFolder();
    } catch (EmailException e) {
      // Email failures reach the caller as a CboError built for this session.
      throw e.getCboError(cboSession);
    } finally {
      try {
        if (emailConn != null) {
          emailConn.closeFolder();
        }
      } catch (EmailException e) {
        throw e.getCboError(cboSession);
      }
    }
  }

  /**
   * Deletes the UIDs given in the "uid_list" input from the mailbox.
   * The UIDs that could not be deleted are put in the outputs under "uid_list".
   */
  public void deleteEmailService(Session cboSession, EmailConnectionBase conn,
                                 String serviceName, Map inputs, Map outputs) {


    EmailConnection emailConn = conn.getConnection();
    try {
      String strMarkAsRead = getEnvConfig().readString("MarkAsRead", "false");
      boolean bMarkAsRead = false;
      if((strMarkAsRead != null) && strMarkAsRead.equals("true")) {
        bMarkAsRead = true;
      }
      String[] arrUID = (String[]) inputs.get("uid_list");
      // Read-write mode is needed because messages are deleted or marked as read.
      emailConn.openFolder(2);//Folder is Opened in ReadWrite mode
      InboundEmailReceiver emailRecvr = new InboundEmailReceiver(emailConn, bMarkAsRead);
      Vector vec = new Vector();
      for (int nIndex = 0; nIndex < arrUID.length; nIndex++) {
        // A failure on one UID does not stop the loop. That UID is collected and reported back
        // instead.
        try {
          cboSession.trace("email", "Deleting message: " + arrUID[nIndex]);
          emailRecvr.markAsDeletedOrRead(arrUID[nIndex]);
        } catch (EmailException e) {
          vec.add(arrUID[nIndex]);
          cboSession.trace("email", "EMAIL_NOT_FOUND_IN_MAILBOX", new String[] {arrUID[nIndex]});
        }
      }
      String[] arrNotDeleted = (String[]) vec.toArray(new String[vec.size()]);
      // An empty array means every UID was processed.
      outputs.put("uid_list", arrNotDeleted);
    } catch (EmailException e) {
      throw e.getCboError(cboSession);
    } finally {
      try {
        if(emailConn != null) {
          emailConn.closeFolder();
        }
      } catch (EmailException e) {
        throw e.getCboError(cboSession);
      }
    }
  }


  void receiveEmailListService(Session cboSession, EmailConnectionBase conn,
                              String serviceName, Map inputs, Map outputs) {

    EmailConnection emailConn = conn.getConnection();

    try {
      // Mode 1 is the read-only mode, the same one fetchEmailService uses.
      emailConn.openFolder(1);
      //init.
      InboundEmailReceiver mailbox = new InboundEmailReceiver(emailConn);
      // fetch the list of UIDs in the mailbox
      String[] arrUidList = mailbox.fetchUIDList();
      outputs.put("uid_list", arrUidList);
    } catch (EmailException e) {
      throw e.getCboError(cboSession);
    } finally {
      // The folder is closed on every exit path. A close failure thrown here replaces any
      // exception raised in the try block.
      try {
        if(emailConn != null) {
          emailConn.closeFolder();
        }
      } catch (EmailException e) {
        throw e.getCboError(cboSession);
      }
    }
  }

  void log(String message) {
    System.out.println(message);
  }
}
