/*
 * Starts a process instance as a save bean: the framework fills the process id, revision or
 * version, focus type and objid, and exec tag through the setters, exec calls
 * ProcessManager.executeProcess with the bean's session and a FocusObjectImpl built from the focus
 * pair, and the new process instance objid is stored for getProcInstObjid to return. Setters must
 * run before exec, and the getter only yields a value after exec succeeds.
 */
package com.dalvatec.procmgr;

import com.dalvatec.cbo.CboError;
import com.dalvatec.sam.FocusObjectImpl;
import com.dalvatec.webframework.SaveBeanImpl;

/**
 * A SaveBean version of the executeProcess() SAM API.
 *
 */

public class ExecuteProcessSB extends SaveBeanImpl
{
    private String  m_ProcessId = null;
    private String  m_Revision = null;
    /**
     * Held as an Integer so that an unset version stays null and can be told apart from a given
     * one.
     */
    private Integer m_Version = null;
    private String  m_FocusTypeName = null;
    private String  m_FocusObjid = null;
    private String  m_ProcInstObjid = null;
    private String  m_ExecTag  = null;

    private static final String CLASS_NAME = "ExecuteProcessSB";

    /**
     * Describes a create bean with XML request and response; ProcInstObjid is the only gettable,
     * primary property and maps to proc_inst.objid, while Version is the only one marked not
     * required.
     */
    private static final String m_strMetadata =
    "<Bean  beanType='create' xmlReq='yes' xmlResp='yes'>" +
    "   <Property  name='ProcessId'" +
    "              class='java.lang.String'" +
    "              set='yes'" +
    "              dbObjectName='process'" +
    "              dbFieldName='id'" +
    "              primary='no'" +
    "              required='yes'/>" +
    "   <Property  name='Revision'" +
    "              class='java.lang.String'" +
    "              set='yes'" +
    "              primary='no'" +
    "              required='yes'/>" +
    "   <Property  name='Version'" +
    "              class='java.lang.Integer'" +
    "              set='yes'" +
    "              primary='no'" +
    "              required='no'/>" +
    "   <Property  name='FocusTypeName'" +
    "              class='java.lang.String'" +
    "              set='yes'" +
    "              primary='no'" +
    "              required='yes'/>" +
    "   <Property  name='FocusObjid'" +
    "              class='java.lang.String'" +
    "              set='yes'" +
    "              primary='no'" +
    "              required='yes'/>" +
    "   <Property  name='ExecTag'" +
    "              class='java.lang.String'" +
    "              set='yes'" +
    "              primary='no'" +
    "              required='yes'/>" +
    "   <Property  name='ProcInstObjid'" +
    "              class='java.lang.String'" +
    "              dbObjectName='proc_inst'" +
    "              dbFieldName='objid'" +
    "              get='yes'" +
    "              primary='yes'" +
    "              required='yes'/>" +
    "</Bean> ";

    /**
     * Executes the process; the version is used when no revision is given.
     */

    @Override
    public void exec()
    {

        try
        {
            // The version is used only when the revision is null and a version was set; for
            // example no revision with version 3 passes "3", while revision "B" with version 3
            // passes "B" and ignores the version.
            if (m_Revision == null && m_Version != null)
            {
                // The version travels as a string in the same argument position as a revision.
                m_ProcInstObjid = ProcessManager.executeProcess(m_ClfySession,m_ProcessId,
                                                                m_Version.toString(),
                                                                new FocusObjectImpl (m_FocusTypeName, m_FocusObjid),
                                                                m_ExecTag);
            }
            else
            {
                // When both revision and version are null, null is passed as the revision.
                m_ProcInstObjid = ProcessManager.executeProcess(m_ClfySession,m_ProcessId,m_Revision,
                                                                new FocusObjectImpl (m_FocusTypeName, m_FocusObjid),
                                                                m_ExecTag);
            }

        }
        catch (Throwable err)
        {
            // Failures of any kind become a CboError with code 0 and only the original message, so
            // m_ProcInstObjid keeps its previous value.
            throw new CboError(CLASS_NAME, 0, err.getMessage());
        }

    }

    //  setProcessId receives <ProcessId> element

    public void setProcessId(String processId)
    {
        m_ProcessId = processId;
    }

    //  setRevision receives <Revision> element

    public void setRevision(String revision)
    {
        m_Revision = revision;
    }

    //  setVersion receives <Version> element

    public void setVersion(Integer version)
    {
        m_Version = version;
    }

    //  setFocusTypeName receives <FocusTypeName> element

    public void setFocusTypeName(String focusTypeName)
    {
        m_FocusTypeName = focusTypeName;
    }

    //  setFocusObjid receives <FocusObjid> element

    public void setFocusObjid(String focusObjid)
    {
        m_FocusObjid = focusObjid;
    }

    //  setExecTag receives <ExecTag> element

    public void setExecTag(String execTag)
    {
        m_ExecTag = execTag;
    }

    //  getProcInstObjid creates <ProcInstObjid> element

    public String getProcInstObjid()
    {
        return m_ProcInstObjid;
    }



    //  Returns the metadata describing the bean properties.

    public static String getMetadata()
    {
        return m_strMetadata;
    }

}
