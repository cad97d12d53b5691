package com.dalvatec.eRM.dialogue.savebean;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.Dialogue;
import com.dalvatec.webframework.Cdo;
import com.dalvatec.webframework.SaveBeanImpl;

import java.util.Iterator;

/**
 * Creates a dialogue from the fields of the dialogue Cdo (e.g. Title).
 */
public class DialogueCreateSB extends SaveBeanImpl
{
    private Cdo m_DialogueCdo;
    private String m_strDialogueObjid;
    private String m_strDialogueId;

    public void setDialogue(Cdo dialogueCdo)
    {
        m_DialogueCdo = dialogueCdo;
    }

    public String getDialogueObjid()
    {
        return m_strDialogueObjid;
    }

    public String getDialogueId()
    {
        return m_strDialogueId;
    }

    public void exec()
    {
        BoContext boContext = m_ClfySession.createBoContext();
        try
        {
            Dialogue boDialogue = (Dialogue) boContext.createBO("com.dalvatec.cbo.Dialogue");
            boDialogue.addNew();
            for (Iterator i = m_DialogueCdo.getFieldNameList().iterator(); i.hasNext();)
            {
                String strField = (String) i.next();
                if (!strField.equalsIgnoreCase("objid") && null != m_DialogueCdo.getFieldValue(strField))
                    boDialogue.setValue(strField.toLowerCase(), m_DialogueCdo.getFieldValue(strField));
            }
            boContext.updateAll();
            m_strDialogueObjid = boDialogue.getId();
            m_strDialogueId = boDialogue.toString("id_number");
        }
        finally
        {
            boContext.release();
        }
    }
}
