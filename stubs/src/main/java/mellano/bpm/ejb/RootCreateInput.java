/* Stand-in for the BPM engine's mellano.bpm.ejb.RootCreateInput: the input of a new root process
 * instance, sent as the payload of a JMS object message to the engine's queue (plain working
 * replacement, called members only). */
package mellano.bpm.ejb;

import java.io.Serializable;
import java.util.HashMap;

public class RootCreateInput
{
    private final HashMap m_Input = new HashMap();

    public void setCdoXml(String cdoXml)
    {
        m_Input.put("cdoXml", cdoXml);
    }

    /** @param focus "C:type:objid" */
    public void setFocusString(String focus)
    {
        m_Input.put("focus", focus);
    }

    public void setVar(HashMap var)
    {
        m_Input.put("var", var);
    }

    public void setTestTag(String testTag)
    {
        m_Input.put("testTag", testTag);
    }

    /** @return the input with the process id and revision, as a serializable map */
    public Serializable getObjectForJmsObjectMessage(String processId, String revision)
    {
        HashMap payload = new HashMap(m_Input);
        payload.put("processId", processId);
        payload.put("revision", revision);
        return payload;
    }
}
