package com.dalvatec.eRM.dialogue.savebean;

import com.dalvatec.cbo.Dialogue;
import com.dalvatec.cbo.FormContext;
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
    private Dialogue m_boDialogue;

    public void setDialogue(Cdo dialogueCdo)
    {
        m_DialogueCdo = dialogueCdo;
    }

    /** Read after the commit: the caller's, when the save joined its context. */
    public String getDialogueObjid()
    {
        return null != m_boDialogue ? m_boDialogue.getId() : m_strDialogueObjid;
    }

    public String getDialogueId()
    {
        return null != m_boDialogue ? m_boDialogue.toString("id_number") : m_strDialogueId;
    }

    public void exec()
    {
        // The caller's context, when the bean factory carries one, is joined and committed by the
        // caller; else the save runs and commits in a context of its own.
        FormContext callerContext = m_BeanFactory.getFormContext();
        FormContext boContext = null != callerContext ? callerContext : m_ClfySession.createBoContext();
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
            if (null != callerContext)
                m_boDialogue = boDialogue;
            else
            {
                boContext.updateAll();
                m_strDialogueObjid = boDialogue.getId();
                m_strDialogueId = boDialogue.toString("id_number");
            }
        }
        finally
        {
            if (null == callerContext)
                boContext.release();
        }
    }
}
