package com.dalvatec.procmgr.xbeans;

import com.dalvatec.cbo.ActEntry;
import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.Base;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Choice;
import com.dalvatec.cbo.ChoiceList;
import com.dalvatec.cbo.DdDataDict;
import com.dalvatec.cbo.Field;
import com.dalvatec.cbo.Fields;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.NotesLog;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.StatusChg;
import com.dalvatec.cbo.WorkFlow;
import com.dalvatec.procmgr.webframework.ProcessInstance;
import com.dalvatec.routing.autodest.ResourceManager;

import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * Utility class for workflow operations.
 */
public class WorkflowUtil
{
    /**
     * Operation codes for performWorkflowOperation. WF_NONE, or any value not listed here, leaves
     * the record unchanged.
     */
    public static final int WF_NONE         = 0;
    public static final int WF_DISPATCH     = 1;
    public static final int WF_AUTODISPATCH = 2;
    public static final int WF_ASSIGN       = 3;
    public static final int WF_AUTOASSIGN   = 4;

    private static final String CLASS_NAME = "WorkflowUtil";

    /**
     * Must match the whole id: an optional minus sign and then digits. For example, "1234" and
     * "-7" match, but "12a" does not.
     */
    private static Pattern s_NumericPattern =
        Pattern.compile("-?[0-9]+");
    
    /**
     * Create a participant in the process instance.
     * @param boActEntry  Activity entry business object.
     * @param actInstObjid  Activity instance object id.
     */
    public static void createParticipant(ActEntry boActEntry,
                                         String actInstObjid)
    {
        // Ids starting with the process manager package name are skipped.
        if (    actInstObjid != null
             && !actInstObjid.startsWith("com.dalvatec.procmgr"))
        {
            final FormContext clfyForm = boActEntry.getFormContext();
            // An all-digit id such as "1234" is taken as a request instance. Any other id, such as
            // one containing letters, is taken as a workflow step instance.
            final String typeName = 
                s_NumericPattern.matcher(actInstObjid).matches()?
                    "rqst_inst" :  // RQ instance Genericobject name.
                    "bpm_step_inst"; // WF instance Genericobject name.
            final Generic boRqstInst =
                clfyForm.createGenericBO(typeName);
    
            // One related record is loaded by id and then linked to every activity entry in the
            // set.
            boRqstInst.addById(actInstObjid);

            // Rewinds first so every row gets the participant, not only the rows after the current
            // position.
            boActEntry.moveFirst();
            while (!boActEntry.getEOF())
            {
                boActEntry.addParticipant(boRqstInst,
                                          6,
                                          false);
                boActEntry.moveNext();
            }
            // A single update after the loop writes all the participant links together.
            boActEntry.updateAll();
        }
    }
    
    /**
     * Relate a choice field.
     * @param bo  Business object to set the choice value in.
     * @param choiceRelation  Choice relation name.
     * @param value  Choice title value.
     */
    public static void relateChoice(Base bo,
                                    String choiceRelation,
                                    String value)
    {   
        // A null or empty value leaves the relation unchanged.
        if (value != null && !value.equals(""))
        {
            ChoiceList gbstLst = null;
            try
            {
                Choice gbstElm;
                gbstLst = 
                    bo.getFields().getItem(choiceRelation).getChoiceList();
                if (gbstLst != null)
                {
                    // Choice list items are 1-based, so the loop runs from 1 up to and including
                    // getCount().
                    for (int n = 1; n <= gbstLst.getCount(); n++)
                    {
                        gbstElm = gbstLst.getItem(n);
                        // Titles match ignoring case, and only the first match is related.
                        if (gbstElm.getTitle().equalsIgnoreCase(value))
                        {
                            bo.relateById(gbstElm.getId(), choiceRelation);
                            break;
                        }
                    }
                }
            }
            finally
            {                
                // Released in finally so the list is freed even if the lookup or relate throws. It
                // is still null if getChoiceList was never reached.
                if (gbstLst != null)
                {
                    gbstLst.release();
                }
            }
        }
    }

    /**
     * Set the user choice field in a business object.
     * @param bo  Business object to set the user choice value in.
     * @param choiceField  Choice field name.
     * @param choiceListName  Choice list name.
     * @param value  Choice title value.
     */
    public static void setUserChoice(Base bo,
                                     String choiceField,
                                     String choiceListName,
                                     String value)
    {
        ChoiceList hgbstLst = null;
        
        try
        {
            // The caller owns the list returned here, so this method releases it in finally.
            hgbstLst = getUserChoiceListByName(bo.getFormContext().getSession(),
                                               choiceListName);
            // When no list is returned, the field is left unchanged.
            if (hgbstLst != null)
            {
                setUserChoice(bo,
                              choiceField,
                              hgbstLst,
                              value);
            }
        }
        finally
        {
            if (hgbstLst != null)
            {
                hgbstLst.release();
            }
        }
    }

    /**
     * Set the user choice field in a business object.
     * @param bo  Business object to set the user choice value in.
     * @param choiceField  Choice field name.
     * @param choiceList  Choice list.
     * @param value  Choice title value.
     */
    public static void setUserChoice(Base bo,
                                     String choiceField,
                                     ChoiceList choiceList,
                                     String value)
    {
        // The field is only set when the value equals some choice title, ignoring case. Otherwise
        // it keeps its old value.
        if (value != null && !value.equals(""))
        {
            Choice choice;
            // The list is not released here; ownership stays with the caller.
            for (int n = 1; n <= choiceList.getCount(); n++)
            {
                choice = choiceList.getItem(n);
                if (choice.getTitle().equalsIgnoreCase(value))
                {
                    // Stores the caller's string as passed, not the choice's title, so its case
                    // may differ from the list entry.
                    bo.setValue(choiceField, value);
                    break;
                }
            }
        }
    }

    /**
     * Returns the first choice whose title equals value, ignoring case. Returns null when none
     * does, including when value is null.
     */
    public static Choice getChoiceFromValue(ChoiceList choiceList, String value)
    {
        Choice choice;
        
        for (int n = 1; n <= choiceList.getCount(); n++)
        {
            choice = choiceList.getItem(n);
            if (choice.getTitle().equalsIgnoreCase(value))
            {
                return choice;
            }
        } 
        return null;
    }
    
    /**
     * Creates a notes log item.
     * @param boNotes  NotesLog business object.
     * @param description  Note description.
     * @param actionType Action type.
     */
    public static void createNotesLog(NotesLog boNotes,
                                      String description,
                                      String actionType)
    {
        // Passes no commitment, so the commitment field is left unset.
        createNotesLog(boNotes, description, actionType, null);
    }
    
    /**
     * Creates a notes log item.
     * @param boNotes  NotesLog business object.
     * @param description  Note description.
     * @param actionType Action type.
     * @param commitment Commitment value, or null.
     */
    public static void createNotesLog(NotesLog boNotes,
                                      String description, 
                                      String actionType, 
                                      String commitment)
    {
        // A null, empty or whitespace-only description adds no note, so the action type and
        // commitment are ignored as well.
        if (description != null && !description.trim().equals(""))
        {
            boNotes.getSession();

            // addNew starts a new row; no update call is made here, so the row is written when the
            // caller saves.
            boNotes.addNew();
            boNotes.setValue("description", description);
            // An action type that is not a title in the "Note Log Action Type" list leaves
            // action_type unset.
            setUserChoice(boNotes,
                          "action_type",
                          "Note Log Action Type",
                          actionType);
            
            if ( commitment != null )
            {
                boNotes.setValue("commitment", commitment);
            }
        }
    }
    
    /**
     * Process custom fields.
     * 
     * The value of the customFields parameter should be a string in the form:
     * custom_field_name1=value[|custom_field_name2=value[|...]]
     * 
     * @param bo  Business object to set the custom fields in.
     * @param customFields  Custom fields to be processed.
     */
    public static void processCustomFields(Base bo,
                                           String customFields)
    {
        // Example: "x_priority=High | x_site= 42" sets x_priority to "High" and relates x_site to
        // id "42", provided both are fields of bo. Names and values are trimmed. Empty tokens, as
        // in "a=1||b=2", are skipped, and a value can never contain '|'.
        if (customFields != null && !customFields.equals(""))
        {
            // Build a map of all the field names in the BO.
            final HashMap fieldMap = new HashMap();
            final Fields fields = bo.getFields();
            while (fields.hasMoreElements())
            {
                // Only the keys are used; the map serves as a set of field names.
                fieldMap.put(((Field)fields.nextElement()).getName(), null);
            }

            // Parse the customFields string and assign the specified
            // values. Note that the value for foreign key fields should
            // always be the id of the related record.
            final StringTokenizer assignList =
                new StringTokenizer(customFields, "|");
            String fieldAssign;
            int equalsPos;
            String field;
            String value;
            
            while (assignList.hasMoreTokens())
            {
                fieldAssign = assignList.nextToken();
                // Splits at the first '=', so a value may itself contain '='. Tokens without any
                // '=' are skipped.
                equalsPos = fieldAssign.indexOf('=');
                if (equalsPos >= 0)
                {
                    field = fieldAssign.substring(0, equalsPos).trim();
                    value = fieldAssign.substring(equalsPos + 1).trim();
                    
                    // The lookup is case-sensitive, and names that are not fields of bo are
                    // silently ignored.
                    if (fieldMap.containsKey(field))
                    {
                        final Field f = bo.getFields().getItem(field);
                        // A foreign key field is related by the given id rather than set as a
                        // plain value.
                        if ( f.isForeignKey() )
                        {
                            bo.relateById(value, field);
                        }
                        else
                        {
                            bo.setValue(field, value);
                        }
                    }
                }
            }
        }
    }

    /**
     * Change the status of a business object.
     * @param boWorkflow  Workflow business object.
     * @param statusField  Field holding the status.
     * @param newStatusTitle  New status.
     */
    public static void changeStatus(WorkFlow boWorkflow, 
                                    String statusField, 
                                    String newStatusTitle)
    {
        String currentStatusObjid;
        String newStatusObjid;
        ChoiceList statusLst = null;
        Choice statusElm;
        String currentStatusTitle;
        
        try
        {
            final Session clfySession = boWorkflow.getSession();
            statusLst = 
                boWorkflow.getFields().getItem(statusField).getChoiceList();
            // The status field holds the objid of the current status choice, not its title.
            currentStatusObjid = 
                (String)boWorkflow.getFields().getItem(statusField).getValue();
            newStatusObjid = null;
            currentStatusTitle = null;
    
            // First find the status title of the current status.
            // Then find the id of the new status title.
            for (int n = 1; n <= statusLst.getCount(); n++)
            {
                statusElm = statusLst.getItem(n);
                if (statusElm.getId().equals(currentStatusObjid))
                {
                    currentStatusTitle = statusElm.getTitle();
                }
                if (statusElm.getTitle().equals(newStatusTitle))
                {
                    newStatusObjid = statusElm.getId();
                }
            }
    
            // If we could not find the title of the current status, the
            // workflow record is probably corrupted in some way.
            // If we could not find the objid of the new status, the
            // specified new status title is invalid.
            if (currentStatusTitle == null)
            {
                throw new CboError(
                    clfySession,
                    CLASS_NAME,
                    "VERT_NOSTATUS",
                    null);
            }
            else if (newStatusObjid == null)
            {
                throw new CboError(
                    clfySession,
                    CLASS_NAME,
                    "VERT_CHANGESTATUS",
                    null);
            }
            else
            {
                // A status change row with both objids, and a note naming both titles, is added
                // before the field itself is changed.
                final StatusChg statusChg = boWorkflow.getStatusChg();
    
                statusChg.addNew();
                statusChg.getFields().getItem("old_status").
                   setValue(currentStatusObjid);
                statusChg.getFields().getItem("new_status").
                    setValue(newStatusObjid);
                statusChg.getFields().getItem("notes").
                    setValue(
                        clfySession.formatMessage("WFL_ADDNLINFO_STATCHG",
                                                  new String[]
                                                  {
                                                      currentStatusTitle,
                                                      newStatusTitle
                                                  }));
                // Only sets the field; saving is left to the caller.
                boWorkflow.getFields().getItem(statusField).
                    setValue(newStatusObjid);
            }
        }
        finally
        {
            // Released even when a CboError is thrown above.
            if (statusLst != null)
            {
                statusLst.release();
            }
        }
    }

    /**
     * Dispatch or assign the workflow record.
     * @param boWorkflow  Workflow record.
     * @param workflowOperation Operation to do on the record -
     *                          WF_DISPATCH    : dispatch to the specified
     *                                           queue title.
     *                          WF_AUTODISPATCH: attempt to auto dispatch the
     *                                           record based on the configured
     *                                           auto dispatching rules.
     *                          WF_ASSIGN      : assign to the specified user.
     *                          WF_AUTOASSIGN  : attempt to auto assign the
     *                                           record based on the configured
     *                                           auto assignment rules.
     * @param workflowTarget    Dispatch or assign target.
     */
    public static void performWorkflowOperation(WorkFlow boWorkflow,
                                                int workflowOperation,
                                                String workflowTarget)
    {
        final FormContext clfyForm   = boWorkflow.getFormContext();
        final Session     clfySession = boWorkflow.getSession();

        Generic boQueue;
        Generic boUser;
        
        // Any value other than the listed constants matches no case and has no effect.
        switch (workflowOperation)
        {
            case WF_NONE :
                break;

            case WF_DISPATCH :
                boQueue = clfyForm.createGenericBO("queue");
                boQueue.setDataFields("*");
                // The queue title is passed through toSQLString before it goes into the filter.
                boQueue.setFilter("title = " + clfySession.toSQLString(workflowTarget, 0, 5));
                boQueue.query();
                // Manual dispatch throws when no queue has the title. If several match, the whole
                // set is passed to dispatch.
                if (boQueue.getCount() == 0)
                {
                    throw new CboError(
                                clfySession,
                                CLASS_NAME,
                                "VERT_NOQUEUE", 
                                null);
                }
                
                // Dispatch the workflow record.
                boWorkflow.dispatch(boQueue);
                break;

            // Auto dispatch never throws. Any Throwable, including Errors, is swallowed and
            // processing continues.
            case WF_AUTODISPATCH :
                // Attempt to auto dispatch the workflow record.
                try
                {
                    // With no current HTTP request, the manager is built from the session and form
                    // only.
                    final HttpServletRequest request = ProcessInstance.getHttpServletRequest();
                    final ResourceManager rm = request == null? 
                        new ResourceManager(clfySession, clfyForm):
                        new ResourceManager(clfySession, clfyForm, request);
                        
                    boQueue = (Generic)clfyForm.createBO(Generic.class.getName());
                    rm.getResources(boQueue,
                                    "0",
                                    String.valueOf(boWorkflow.getDBObjectTypeId()),
                                    boWorkflow.getId(),
                                    "4", false, false, false, false,
                                    "AUTO DISPATCH");
                    // Dispatches only when exactly one queue is returned; zero or several leave
                    // the record undispatched.
                    if (boQueue.getCount() == 1)
                    {
                        boWorkflow.dispatch(boQueue);
                    }
                }
                catch(Throwable t)
                {
                    // Failed: continue processing.
                }
                break;
                
            case WF_ASSIGN :
                boUser = clfyForm.createGenericBO("user");
                boUser.setDataFields("*");
                // Users match on login_name. VERT_INVALIDUSER is thrown when none matches.
                boUser.setFilter("login_name = " + clfySession.toSQLString(workflowTarget, 0, 5));
                boUser.query();
                if (boUser.getCount() == 0)
                {
                    throw new CboError(
                                clfySession,
                                CLASS_NAME,
                                "VERT_INVALIDUSER", 
                                null);
                }
                
                // Assign the workflow record.
                boWorkflow.assign(boUser);
                break;

            // Like auto dispatch, any failure here is swallowed and the record stays unassigned.
            case WF_AUTOASSIGN :
                // Attempt to auto assign the workflow record.
                try
                {
                            final HttpServletRequest request = ProcessInstance.getHttpServletRequest();
                            final ResourceManager rm = request == null? 
                                new ResourceManager(clfySession, clfyForm):
                                new ResourceManager(clfySession, clfyForm, request);
                    boUser = (Generic)clfyForm.createBO(Generic.class.getName());
                    rm.getResources(boUser,
                                    "0",
                                    String.valueOf(boWorkflow.getDBObjectTypeId()),
                                    boWorkflow.getId(),
                                    "5", false, false, false, false,
                                    "AUTO ASSIGN");
                    // Assigns only when exactly one user is returned.
                    if (boUser.getCount() == 1)
                    {
                        boWorkflow.assign(boUser);
                    }
                }
                catch(Throwable t)
                {
                    // Failed: continue processing.
                }
                break;
        }
    }
    
    /**
     * Get user choice list by name.
     * @param clfySession Clarify session.
     * @param choiceListName Choice list name.
     * @return User choice list with this name.
     * 
     * Note: the caller must release the choice list when it is no longer needed!
     */
    public static ChoiceList getUserChoiceListByName(Session clfySession,
                                                     String choiceListName)
    {
        DdDataDict dd = null;
        try
        {
            // A data dictionary object is created on each call and released in finally. The
            // returned list outlives it, and the caller must release the list.
            dd = (DdDataDict)clfySession.createObj("Clarify.DdDataDict");
            return dd.getUserChoiceListByName(choiceListName);
        }
        finally
        {
            if (dd != null)
            {
                dd.release();
            }
        }
    }

    /**
     * Standalone run: logs in with the predefined login, fetches resources, and prints their count
     * and type.
     */
    public static void main(String [] args) throws Exception {
        System.out.println("Creating Clarify app and session ...");
        final Application clfyApp = new Application();
        final Session clfySession = clfyApp.createSession();
        
        System.out.println("Logging in ...");
        clfySession.predefinedLogin();
        final FormContext clfyForm = clfySession.createFormContext();
        
        ResourceManager rm = new ResourceManager(clfySession, clfyForm);
        
        Generic bo = (Generic) clfyForm.createBO(Generic.class.getName());
        rm.getResources(bo, 0L, 24L, 268435458L, 5L,
            false, false, false, false);
        
        System.out.println("bo count = " + bo.getCount() + " bo type = " + bo.getDBObjectName());    
    }
}
