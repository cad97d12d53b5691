/*
 * Dispatches SAM service commands to a JMSQueueConnection and creates those connections.
 * createServiceConnection builds a connection with this resource's name, base service and
 * environment configuration and connects it right away, so the call either returns a connected
 * object or throws. invokeService maps Send and SendRaw to a send and Receive and ReceiveRaw to a
 * receive, matching names ignoring case. A returned message id is copied into the outputs under
 * MessageID.
 */
package com.dalvatec.sam;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;

import java.util.Map;

public class JMSQueueService extends ResourceBase
{
    @Override
    public void invokeService(Session session, ConnectionBase hConn,
							String strCommand, String strQualifier,
							Map InputParamInfo, Map OutputParamInfo,
							Object[] Params, Map InstanceParamInfo)
    {
            Object oret = null;
            String msgId = null;

            // The session is attached before any connection call, and a failure here reaches the
            // caller unwrapped.
            session.establishOnCurrentThread(); // attach session to calling thread

            // hConn must be a connection from createServiceConnection; any other type throws
            // ClassCastException.
            JMSQueueConnection qc = (JMSQueueConnection) hConn;

            // Each Raw variant takes the same path as its plain counterpart. strQualifier, Params
            // and InstanceParamInfo are not read.
            if (strCommand.compareToIgnoreCase("Send") == 0)
            {
                msgId = qc.executeSendMessage(session, InputParamInfo);
            }
            else if (strCommand.compareToIgnoreCase("SendRaw") == 0)
            {
                msgId = qc.executeSendMessage(session, InputParamInfo);
            }
            else if (strCommand.compareToIgnoreCase("Receive") == 0)
            {
                msgId = qc.executeReceiveMessage(session, InputParamInfo, OutputParamInfo);
            }
            else if (strCommand.compareToIgnoreCase("ReceiveRaw") == 0)
            {
                msgId = qc.executeReceiveMessage(session, InputParamInfo, OutputParamInfo);
            }
            else
            {
                throw new CboError(session, "JmsQueueService.invokeService",
                                    "SAM_JMS_UNKNOWN_COMMAND",
                                    new String[] { getResourceName(), strCommand });
            }

            // A receive from an empty queue returns null, so no MessageID entry is written.
            if (msgId != null &&  OutputParamInfo != null)
            {
                OutputParamInfo.put("MessageID", msgId);
            }
    }

    @Override
    public ConnectionBase createServiceConnection(Session session,
												String strHostId,
												String strUserName,
												String strPassWord,
												String strDomain)
    {
        JMSQueueConnection qc=null;

        qc= new JMSQueueConnection(getResourceName(),m_baseService,getEnvConfig());

        qc.connectToQueueFactory(session, strHostId, strUserName, strPassWord, strDomain);

        return qc;
    }
}
