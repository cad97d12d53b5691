/*
 * Receives JMS request messages as a message-driven bean and hands each text body to a
 * RequestDelegator, which processes the XML and returns an ExecStatus. Before that, it reads the
 * execution-domain JMS resource and the priority from message properties and passes both, with the
 * message's JMS timestamp, to the delegator. Non-text messages and JMS read failures are logged as
 * errors. Any other Throwable is printed to standard output. The finally block releases the
 * current thread in StatusKeeper on every path, then logs exit timing.
 */
package com.dalvatec.procmgr.ejb;

import com.dalvatec.procmgr.engine.ExecStatus;
import com.dalvatec.procmgr.engine.RequestDelegator;
import com.dalvatec.procmgr.engine.StatusKeeper;
import com.dalvatec.procmgr.tools.log.Logger;

import javax.ejb.CreateException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

/**
 * MDB implementation.
 */

public class ProcessManagerMDB implements MessageDrivenBean, MessageListener {

    MessageDrivenContext messageDrivenContext;
    
	public static final String CLASS_NAME = "ProcessManagerMDB";

    public void ejbCreate() throws CreateException {
    }

    public void ejbRemove() {
    }

    public void setMessageDrivenContext(MessageDrivenContext messageDrivenContext) {
        this.messageDrivenContext = messageDrivenContext;
    }	

    public void onMessage(Message msg) {
        if (Logger.TIMING.isEnabled()){
            Logger.log(Logger.TIMING, CLASS_NAME, "onMessage", "ENTRY");
        }

        String xmlMsg = null;
        ExecStatus execStatus = null;
        
		try {
			/*
			 * Get the Execution Domain Resource Name, Priority and
			 * Message from the request message. If a serious error occurs
			 * while trying to do any of the above, bail out and log the exception.
			 */
            String jmsResource = (String)msg.getObjectProperty("EXEC_DOMAIN_JMS_RESOURCE");

            // A missing priority property gives null, so parseInt below throws
            // NumberFormatException and the default 4 is used; a property that is not a String
            // fails this cast and lands in the outer Throwable handler.
            String priority = (String)msg.getObjectProperty("EXEC_DOMAIN_PRIORITY");

            // Validate priority
            // The number is the JMS priority where:
            // 0-4 are gradations of normal priority with 4 being the default
            // 5-9 are higher priorities with 9 being the highest
            int jmsPriority = 4;
            try {
                // The text is parsed without a range check: "7" gives 7, "abc" or null falls back
                // to 4, and "12" is passed on as 12.
                jmsPriority = Integer.parseInt(priority);
            } catch (NumberFormatException nfe) {
                jmsPriority = 4;
            }

			if (msg instanceof TextMessage) {
			     TextMessage tm = (TextMessage)msg;
				try {
					xmlMsg = tm.getText();
                    if (Logger.DEBUG.isEnabled()) {
                        Logger.log(Logger.DEBUG, CLASS_NAME, "onMessage", "XML Message:\n" + xmlMsg);
                    }
                    RequestDelegator rq = new RequestDelegator(tm.getJMSTimestamp(), jmsResource, jmsPriority);
                    // execStatus is assigned only if processMessage returns, so it stays null for
                    // non-text messages, JMS errors and thrown failures.
                    execStatus = rq.processMessage(xmlMsg);
				} catch (JMSException jmse) {
                    Logger.log(CLASS_NAME, "onMessage", jmse);// This is a system error
                    if (Logger.ERROR.isEnabled()) {
                        Logger.log(Logger.ERROR, CLASS_NAME, "onMessage", "PM_JMS_MESSAGE_ERR",
                        null);
                    }
				}
			} else {
                if (Logger.ERROR.isEnabled()) {
                    Logger.log(Logger.ERROR, CLASS_NAME, "onMessage", "PM_JMS_NON_TEXT_ERR",
                    null);
                }
		    }
        } catch (Throwable t){
            // Catching Throwable keeps every failure inside onMessage, so the finally block below
            // still runs.
            System.out.println("Acme CRM - Process Manager - onMessage - Request failed!");
            t.printStackTrace();
        } finally {
            // This runs after success and after failure alike, so no StatusKeeper entry for this
            // thread outlives the message.
            StatusKeeper.getInstance().releaseCurrentThread();
            if (execStatus != null){
                if (Logger.TIMING.isEnabled()){
                    Logger.log(Logger.TIMING, CLASS_NAME, "onMessage", "EXIT" + ".[execStatus=" +
                    execStatus.getStatus() + "]");
                }
            }
            else {
                if (Logger.TIMING.isEnabled()){
                    Logger.log(Logger.TIMING, CLASS_NAME, "onMessage", "EXIT.");
                }
            }
         }
     }
}
