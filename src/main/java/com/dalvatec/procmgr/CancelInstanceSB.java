/*
 * Exposes process instance cancellation as a save bean: the framework sets the instance objid from
 * the request, then exec passes it with the bean's session to ProcessManager.cancelInstance.
 */
package com.dalvatec.procmgr;

import com.dalvatec.cbo.CboError;
import com.dalvatec.webframework.SaveBeanImpl;

/**
 * A SaveBean version of the cancelInstance() SAM API.
 *
 */

public class CancelInstanceSB extends SaveBeanImpl
{
    private String m_ProcInstObjid = null;

    private static final String CLASS_NAME = "CancelProcessSB";
    /**
     * Declares one required, settable ProcInstObjid property tied to proc_inst.objid; the bean
     * reads an XML request and returns no XML response.
     */
    private static final String m_strMetadata =
    "<Bean  beanType='edit' xmlReq='yes' xmlResp='no'>" +
    "   <Property  name='ProcInstObjid'" +
    "              class='java.lang.String'" +
    "              dbObjectName='proc_inst'" +
    "              dbFieldName='objid'" +
    "              set='yes'" +
    "              required='yes'/>" +
    "</Bean> ";

    /**
     * Cancels the process instance.
     */

    @Override
    public void exec()
    {

        try
        {
            ProcessManager.cancelInstance(m_ClfySession,m_ProcInstObjid);
        }
        catch (Throwable err)
        {
            // Any Throwable is rethrown as a CboError with code 0 carrying only the original
            // message.
            throw new CboError(CLASS_NAME, 0, err.getMessage());
        }

    }


    //  setProcInstObjid receives <ProcInstObjid> element


    public void setProcInstObjid(String procInstObjid)
    {
        m_ProcInstObjid = procInstObjid;
    }


    //  Returns the metadata describing the bean properties.

    public static String getMetadata()
    {
        return m_strMetadata;
    }

}
