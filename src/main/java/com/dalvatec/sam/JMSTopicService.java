/*
 * Dispatches SAM service commands to a JMSTopicConnection and creates those connections.
 * createServiceConnection builds a connection with this resource's name, base service and
 * environment configuration and connects it at once, so a returned connection is already
 * connected. invokeService first attaches the session to the current thread, turning any exception
 * there into SAM_CBO_EXCEPTION_OCCURRED. It then maps Send and SendRaw to a publish and Receive
 * and ReceiveRaw to a receive, matching names ignoring case. Any message id that comes back is
 * copied into the outputs under MessageID.
 */
package com.dalvatec.sam;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;

import java.util.Map;

public class JMSTopicService extends ResourceBase
{
    @Override
    public void invokeService(Session session, ConnectionBase hConn,
							String strCommand, String strQualifier,
							Map InputParamInfo, Map OutputParamInfo,
							Object[] Params, Map InstanceParamInfo)
    {
            Object oret = null;
            String msgId = null;

            try
			{
				// Must run before the connection is used. A failure is rethrown as a CboError
				// carrying the resource name and the exception text.
				session.establishOnCurrentThread(); //attach session to calling thread
		      }
		      catch (Exception e)
		      {
		      	 String params[] = new String[2];
		         params[0] = getResourceName();
		         params[1] = e.toString();
		         throw new CboError(session, "JmsTopicService.invokeService", "SAM_CBO_EXCEPTION_OCCURRED", params);
		      }


            // hConn must be a connection from createServiceConnection; any other type throws
            // ClassCastException.
            JMSTopicConnection qc = (JMSTopicConnection) hConn;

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
            	// The error carries the resource name and the command exactly as the caller gave
            	// it.
            	String params[] = new String[2];
	            	params[0] = getResourceName();
	            	params[1] = strCommand;

                throw new CboError(session, "JmsTopicService.invokeService",
                                    "SAM_JMS_UNKNOWN_COMMAND",
                                    params);
            }


            // A receive with nothing pending returns null, so no MessageID entry is written.
            if (msgId != null && OutputParamInfo != null)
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
        JMSTopicConnection qc=null;

        qc= new JMSTopicConnection(getResourceName(),m_baseService,getEnvConfig());
        // Any failure during connect is thrown from here, so no half-open connection is returned.
        qc.connectToTopicFactory(session, strHostId, strUserName, strPassWord, strDomain);

        return qc;
    }
}
