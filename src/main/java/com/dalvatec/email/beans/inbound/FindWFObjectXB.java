/*
 * Looks up one workflow object of a configurable business-object type by an id field, and reports
 * its objid plus a condition value reduced to a single flag. Callers set the BO name, id field and
 * id value (and optionally a UID used only in trace messages) before executeImpl runs. Afterwards
 * getObjid and getConditionCode hold the results. main logs in, invokes an action through
 * ServerActionMgr with sample inputs and prints its outputs.
 */
package com.dalvatec.email.beans.inbound;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.WorkFlow;
import com.dalvatec.email.beans.EmailXBBase;
import com.dalvatec.sam.ServerActionMgr;

import java.util.HashMap;

/**
 * FindWFObjectXB class implementation.
 *
 */
public class FindWFObjectXB  extends EmailXBBase
{
    private final String ACTIONNAME = "com.dalvatec.email.actions.inbound.FindWFObjectXB";

    private String      m_strObjectId; // IN
    private String      m_strBoName;   // IN
    private String      m_strIdFieldName; // IN
    /**
     * Stays empty when no object matches, because only the found branch assigns it.
     */
    private String      m_strObjid = ""; // OUT
    /**
     * After executeImpl it holds only the masked flag: 0 or 0x1000 for change requests, and 0 or 4
     * for every other BO type.
     */
    private int 	m_nCondtionCode = 0; // Out

    private String          m_strUID = null;     	// Unique identifier for the email, used for tracing
    protected final String EMAIL_TRACE = "email";

    public void setObjectId (String strObjectId )
    {
        m_strObjectId = strObjectId;
    }

    public void setObjectBo (String strBoName )
    {
        m_strBoName = strBoName;
    }

    public void setIdFieldName (String strIdFieldName )
    {
        m_strIdFieldName = strIdFieldName;
    }

    public void setUID (String UID )
    {
        m_strUID = UID;
    }

    public String getObjid()
    {
        return(m_strObjid);
    }
    public int getConditionCode()
    {
        return(m_nCondtionCode);
    }


    /**
     * {@inheritDoc}
     */
    public void executeImpl(BoContext boCtx) 
    {
        try 
        {
            // to check if the object returned based on ID is open or not
            // if it is found, return the Objid and its condition
            WorkFlow boWF = (WorkFlow) boCtx.createBO(m_strBoName);
            // Only the id field is requested; the objid and condition are read afterwards through
            // getId and getCondition.
            boWF.setDataFields(m_strIdFieldName);
            // quotes in the id are doubled so they cannot end the literal
            String strFilter = m_strIdFieldName + "='" +  (m_strObjectId == null ? null : m_strObjectId.replace("'", "''")) + "'";
            boWF.setFilter(strFilter);
            boWF.query();
            // if the object found, check to see if it is open
            if (boWF.getCount() > 0)
            {
                m_strObjid = boWF.getId();
                // The "condition" value must be an Integer; any other type throws
                // ClassCastException, which the catch below turns into a CBO error.
                m_nCondtionCode = ((Integer) boWF.getCondition().getValue("condition")).intValue();
                trace(boCtx.getSession(), EMAIL_TRACE, "EMAIL_WF_OBJ_CONDITION_TRACE", new String[] {m_strUID} );
            }
            else
            {
                // 12292 is 0x3004, so the masking below turns it into 4 for ordinary objects and
                // into 0x1000 for change requests.
                m_nCondtionCode = 12292;    // invalid id, object does not exist
            }

            if (m_strBoName.equals("com.dalvatec.jbo.ChangeRequestJBO") ||
                m_strBoName.equals("com.dalvatec.cbo.ChangeRequest"))
            {
                // for change requests the 0x2000 bit is treated like 0x1000
                if ((m_nCondtionCode & 0x2000) != 0)
                    m_nCondtionCode |= 0x1000;
                // Example: 0x2000 alone becomes 0x3000 and then 0x1000; a value with neither
                // 0x1000 nor 0x2000 set becomes 0.
                m_nCondtionCode &= 0x1000 ;
            }
            else
                 m_nCondtionCode &= 4 ;

            // The change-request branch can only yield 0 or 0x1000, so this trace fires only for
            // other BO types with bit 4 set, including the not-found case.
            if (m_nCondtionCode == 4)
            {
                trace(boCtx.getSession(), EMAIL_TRACE, "EMAIL_WF_OBJ_CLOSED_TRACE", new String[] {m_strUID});
            }
        }
        catch (Exception e)
        {
            trace( boCtx.getSession(), EMAIL_TRACE, "EMAIL_ERROR_WF_OBJ_TRACE", new String[] {m_strUID} );
            trace( e );
            // Any exception, including one from createBO, query or the cast, leaves through this
            // wrapped CBO error after both traces.
            throw getCboError(ACTIONNAME, e);
        }
    }

    /**
     * The ObjectId, ObjectBo and IdFieldName keys go to the invoked action as inputs; the
     * ObjectObjid and IsOpen output keys are printed.
     */
    public static void main(String[] args) throws Exception
    {
        FormContext form = null;
                String strResourceName = "InboundEmail.eResponseDev7";
        try
        {
            // Set the parameters ...
            HashMap                 inputs  = new HashMap();
            HashMap                 outputs = new HashMap();
            Application             app     = new Application();
            Session                 cboSession  = app.createSession();
            cboSession.predefinedLogin();            
            inputs.put("ObjectId","10");
            inputs.put("ObjectBo", "com.dalvatec.cbo.Case");
            inputs.put("IdFieldName","id_number");            

            System.out.println ("INPUT:");
            System.out.println ("======");
            System.out.println ("ObjectId=" + inputs.get("ObjectId"));
            System.out.println ("BoName=" + inputs.get("ObjectBo"));
            System.out.println ("IdFieldName=" + inputs.get("IdFieldName"));            

            // Run the action
            ServerActionMgr.invokeAction(
                                             cboSession, 
                                             "ActionBean",  
                                             "execute", 
                                             "com.dalvatec.email.beans.inbound.FindWFObjectAB", 
                                             inputs, 
                                             outputs
                                     );

            // Retrieve the results
            System.out.println ("ObjectObjid=" + outputs.get("ObjectObjid"));
            System.out.println ("isOpen=" + outputs.get("IsOpen"));
            
        } 
        catch (Exception e) 
        {
            System.out.println(e.getMessage());
            e.printStackTrace();
        } 
        finally 
        {
            if (form != null) form.release();
        }
    }

}
