package com.dalvatec.common;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;

/**
 * Sends messages to the routing server, whose address is the setting RoutingServer
 * ("host:port") of the application's configuration.
 */
public class SendMessage
{
    /**
     * Sends the message as one line, e.g. "NEW &lt;r_rqst objid&gt; ..." for a new routing request.
     */
    public void SendMsg(String strMessage, Session session)
    {
        String strServer = session.getApp().getEnvConfigItem("RoutingServer", "");
        int nPos = strServer.lastIndexOf(':');
        try (Socket socket = new Socket(strServer.substring(0, Math.max(nPos, 0)), Integer.parseInt(strServer.substring(nPos + 1)));
             Writer out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8"))
        {
            out.write(strMessage + "\n");
        }
        catch (Exception e)
        {
            throw new CboError("SendMessage.SendMsg", -1, "Cannot send \"" + strMessage + "\" to the routing server \"" + strServer + "\": " + e);
        }
    }
}
