package com.dalvatec.procmgr.actions;

import com.dalvatec.cbo.Case;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.SubCase;
import com.dalvatec.procmgr.xbeans.WorkflowUtil;

import java.util.Calendar;

/**
 * Class CreateSubCaseAB
 *
 * CreateSubCaseAB is used in configurable workflow actions.
 */

public class CreateSubCaseAB extends WorkFlowAB
{
  /**
   * Variables to keep track of workflow parameters and options
   */
// Objid of SubCase generated
  private String m_Objid;
// Dynamic Popup CustomFields
  private String m_CustomFields;
// SubCase Title
  private String m_SubCaseTitle;
// SubCase ID
  private String m_SubCaseID;
  private String m_UserName;
  private String m_Password;
// Parent Case ID Number
  private String m_IdNumber;
// SubCase Type
  private String m_SubCaseType;
// SubCase Severity
  private String m_SubCaseSeverity;
// SubCase Priority
  private String m_SubCasePriority;
// Description 
  private String m_Description;
// Default text for to do activity
  private String m_LogNoteActionType;
  private String m_Status;
// Required Date
  private String m_RequiredDate;
// SubCase Status
  private String m_SubCaseStatus;
/*
  * Workflow operation code; operations 1 and 3 require a workflow target.
  */

  private Integer m_WorkflowOperation;
  private String m_WorkflowTarget;
  /**
   * Null means no interval, and then RequiredDate must be set.
   */
  private Integer m_RequiredInterval;
  /**
   * execute calls intValue on this field, so one of its setters must run first; clearing it gives
   * 0.
   */
  private Integer m_WarningInterval;

  private static final String CLASS_NAME = "CreateSubCaseAB";

  public CreateSubCaseAB() { }

/**
  * Sets the SubCaseTitle parameter
  *
  * @param  String subCaseTitle
  */
  public void setSubCaseTitle(String subCaseTitle) 
  {
     m_SubCaseTitle = subCaseTitle ;
    }

/**
  * Sets the Id Number of Parent Case parameter
  *
  * @param  String idNumber
  */
  public void setIdNumber(String idNumber) 
  {
     // Holds the parent case id going in. A successful execute overwrites it with the new
     // subcase's id.
     m_IdNumber = idNumber ;
    }
/**
  * Sets the RequiredDate parameter
  *
  * @param  String requiredDate
  */
  public void setRequiredDate(String requiredDate) 
  {
     m_RequiredDate = requiredDate ;
    }

/**
  * Sets the SubCaseType parameter
  *
  * @param  String subCaseType
  */
  public void setSubCaseType(String subCaseType) 
  {
     m_SubCaseType = subCaseType;
    }

/**
  * Sets the SubCaseSeverity parameter
  *
  * @param  String subCaseSeverity
  */
  public void setSubCaseSeverity(String subCaseSeverity) 
  {
     m_SubCaseSeverity = subCaseSeverity;
    }

/**
  * Sets the SubCasePriority parameter
  *
  * @param  String subCasePriority
  */
  public void setSubCasePriority(String subCasePriority) 
  {
     m_SubCasePriority = subCasePriority ;
    }

/**
  * Sets the Description parameter
  *
  * @param  String description
  */
  public void setDescription(String description) 
  {
     m_Description = description ;
    }

  /**
   * Sets the CustomField values
   *
   * @param  String customFields
  */
  public void setCustomFields(String customFields) 
  {
    m_CustomFields = customFields ;
    }
/**
  * Sets the LogNoteActionType parameter
  *
  * @param  String logNoteActionType
  */
  public void setLogNoteActionType(String logNoteActionType) 
  {
     m_LogNoteActionType = logNoteActionType;
    }

/**
  * Sets the Sub Case ID parameter
  *
  * @param  String subCaseID
  */
  public void setSubCaseID(String subCaseID) 
  {
     m_SubCaseID = subCaseID;
    }


/**
  * Sets the workflowOperation parameter
  *
  * @param  Integer workflowOp
  */
  public void setWorkflowOperation(Integer workflowOp) 
  {
     m_WorkflowOperation = workflowOp;
    }

/**
  * Sets the WorkflowTarget parameter
  *
  * @param  String workflowTarget
  */
  public void setWorkflowTarget(String workflowTarget) 
  {
     m_WorkflowTarget = workflowTarget;
    }

/**
  * Sets the RequiredInterval parameter
  *
  * @param  Integer interval
  */
  public void setRequiredInterval(Integer interval) 
  {
     m_RequiredInterval = interval;
    }

/**
  * Sets the WarningInterval parameter
  *
  * @param  Integer interval
  */
  public void setWarningInterval(Integer interval) 
  {
     m_WarningInterval = interval;
    }

/**
  * Sets the parameter to be null since it is optional
  *
  */
  public void setRequiredDate() 
  {
     m_RequiredDate = null;
    }

/**
  * Sets the parameter to be empty string since it is optional
  *
  */
  public void setSubCaseType() 
  {
     // Cleared to an empty string and not to null, because execute calls equals on SubCaseType and
     // SubCaseID directly.
     m_SubCaseType = "";
    }

/**
  * Sets the parameter to be empty string since it is optional
  *
  */
  public void setSubCaseSeverity() 
  {
     m_SubCaseSeverity = "";
    }

/**
  * Sets the parameter to be empty string since it is optional
  *
  */
  public void setSubCasePriority() 
  {
     m_SubCasePriority = "";
    }

/**
  * Sets the parameter to be empty string since it is optional
  *
  */
  public void setDescription() 
  {
     m_Description = "";
    }

/**
  * Sets the parameter to be empty string since it is optional
  *
  */
  public void setCustomFields() 
  {
    m_CustomFields = "";
    }

/**
  * Sets the parameter to be empty string since it is optional
  *
  */
  public void setLogNoteActionType() 
  {
     m_LogNoteActionType = "";
    }

/**
  * Sets the parameter to be empty string since it is optional
  *
  */
  public void setSubCaseID() 
  {
     m_SubCaseID = "";
    }

/**
  * Sets the parameter to be a zero since it is optional
  *
  */
  public void setWorkflowOperation() 
  {
     // Operation 0 needs no target. Only operations 1 and 3 are checked for one.
     m_WorkflowOperation = new Integer(0);
    }

/**
 * An empty target passes the null check in execute; only a target that was never set fails it.
 */
public void setWorkflowTarget() 
  {
     m_WorkflowTarget = "";
    }

/**
  * Sets the parameter to be null since it is optional
  *
  */
  public void setRequiredInterval() 
  {
     // Null means no interval. RequiredDate then has to be set.
     m_RequiredInterval = null;
    }

/**
  * Sets the parameter to be a zero since it is optional
  *
  */
  public void setWarningInterval() 
  {
     m_WarningInterval = new Integer(0);
    }


  /**
    * Gets the Objid of SubCase
    *
    * @return Objid
    */
  public String getObjid()
  {
    return m_Objid;
    }

  /**
    * Gets the IdNumber associated with SubCase
    *
    * @return IDNumber
    */
  public String getIdNumber()

  {
    return m_IdNumber;
    }

  /**
   * execute method defined in WorkFlowAB creates the SubCase.
   *
  */
  public void execute()
  {

   FormContext clfyForm = null;

    /*
     * Workflow operations 1 and 3 need a workflow target,
     * so throw an error if it is missing.
     */
   if((m_WorkflowTarget == null) && 
      (m_WorkflowOperation.intValue() == 1 || m_WorkflowOperation.intValue() == 3)) 
      throw new CboError(m_Session,CLASS_NAME,"PM_AB_NO_WF_TARGET",null);

    // Parameter problems up to the try below are thrown as CboError directly out of execute and
    // are not passed to raiseError.
    Calendar requiredDate = null;

   /*
    * If neither the RequiredDate or RequiredInterval parameters were
    * set throw an error since we'll have to calculate off of
    * something as far as a start for the required date.
    * Without a RequiredDate the current time is the base and the
    * RequiredInterval defines the delay added to the base date.
    */

    if ((m_RequiredDate == null) && (m_RequiredInterval == null)) 
    {
     throw new CboError(m_Session,CLASS_NAME,"PM_AB_NO_REQ_DATE_PARAM",null);
    }

    if (m_RequiredDate != null)
    {
    try 
          {
          // Any failure to parse becomes PM_AB_BAD_PARAM_FORMAT, carrying the parameter name and
          // the raw value.
          requiredDate = (Calendar)m_Session.fromString(m_RequiredDate, 6);
        } 
        catch (Throwable tex) 
        {
        String[] parm0 = new String[] { "RequiredDate", m_RequiredDate};
        throw new CboError(m_Session,CLASS_NAME,"PM_AB_BAD_PARAM_FORMAT",parm0);
    }
  } 
  else 
  {
  // With no RequiredDate, the current time is the base.
  requiredDate = m_Session.getCurrentDate();
  }
    if (m_RequiredInterval != null)
    {
      // Seconds are added to the base: 10:00:00 plus 3600 gives 11:00:00. A negative interval
      // leaves the date as it is.
      int requiredInterval = m_RequiredInterval.intValue();
      /*
       * If there was a value set for the requiredinterval
       * add it to the required date in seconds.
       * If the requiredinterval is set to zero, the required
       * date is kept at least 59 seconds after the current time.
       */
      if (requiredInterval == 0)
      {
        // With a zero interval, a date earlier than now plus 59 seconds is moved to now plus 59
        // seconds, and a later date is kept.
        Calendar minRequiredDate = m_Session.getCurrentDate();
        minRequiredDate.add(Calendar.SECOND, 59);
        if (requiredDate.before(minRequiredDate))
        {
          requiredDate = minRequiredDate;
        }
      } 
      else if (requiredInterval > 0)
      {
        requiredDate.add(Calendar.SECOND,m_RequiredInterval.intValue());
      }
    }

   /*
    * Compute the warning date by taking the final required date and
    * subtracting from this the specified warning interval in seconds.
    */
    Calendar warningTime = (Calendar)requiredDate.clone();
    // Uses a clone so requiredDate stays as it is. A required date of 11:00:00 with a warning
    // interval of 900 gives a warning time of 10:45:00.
    warningTime.add(Calendar.SECOND, - m_WarningInterval.intValue());


   try {
    // From here on, any failure goes to raiseError, and the form is released in finally.
    clfyForm = m_Session.createFormContext();

    Case boCase = (Case)clfyForm.createBO("com.dalvatec.cbo.Case");
    boCase.setFilter("id_number = " + m_Session.toSQLString(m_IdNumber,0,5));
    boCase.query();
    if (boCase.getCount() == 0)
    {
      throw new WorkFlowException(m_Session, "CreateSubCaseAB","VERT_NOSUBCASE");
    }
      SubCase boSubCase = (SubCase)clfyForm.createBO("com.dalvatec.cbo.SubCase");
      // Ties the new subcase to the parent case just found. This happens before ownership
      // constraints are turned off and before any field is set.
      boSubCase.createSubCase(boCase);
      boSubCase.setEnforceOwnershipConstraints(false); 

      boSubCase.setValue("title", m_SubCaseTitle);

      boSubCase.setValue("required_date", requiredDate);
      
      // The description goes into the subcase field only when no log note action type is given.
      // Otherwise it is written to the notes log below.
      if (!(m_LogNoteActionType !=null && (!(m_LogNoteActionType.trim().equals(""))))) 
         boSubCase.setValue("description", m_Description);

      //Specify a subcase id if one is mentioned.
      if (!m_SubCaseID.equals(""))
      boSubCase.setValue("id_number", m_SubCaseID);     

      //Do checks on the submitted subcase type
     if (!m_SubCaseType.equals(""))
     if( m_SubCaseType.equalsIgnoreCase(m_Session.findString("CAS_SUBCASE_TYPE_ADM")) || m_SubCaseType.equalsIgnoreCase(m_Session.findString("CAS_SUBCASE_TYPE_GEN")) )
        boSubCase.setValue("sub_type", m_SubCaseType); 

      // elapsed_time gets the warning interval itself as a count of seconds. warning_time gets the
      // date worked out from it.
      boSubCase.setValue("elapsed_time", m_WarningInterval);

      boSubCase.setValue("warning_time", warningTime);

      //Process the CustomFields that dynamically appear
      processCustomFields(boSubCase,  m_CustomFields);      

      // Relate the choices to the subcase
      relateChoice(boSubCase, "subc_priorty2gbst_elm", m_SubCasePriority);

      // Empty strings from the clearing setters are passed on as they are.
      relateChoice(boSubCase, "subc_svrity2gbst_elm", m_SubCaseSeverity);

      // Log the description as a note when an action type is given
      if (!((m_LogNoteActionType == null) || m_LogNoteActionType.trim().equals("")))
         createNotesLog( boSubCase.getNotesLog(),m_Description,m_LogNoteActionType);

      // Saved before the participant is created and before the new id is read.
      boSubCase.update();
      createParticipant(clfyForm, boSubCase.getActEntry());

      m_IdNumber = (String)boSubCase.getFields().getItem("id_number").getValue();
      // The id and objid are stored before the workflow operation, so they stay set even if that
      // operation then fails.
      m_Objid = boSubCase.getId();

    /*
     * Perform the requested workflow operation on the new subcase.
     */
        WorkflowUtil.performWorkflowOperation(
            boSubCase,
            m_WorkflowOperation,
            m_WorkflowTarget);


      } 
      catch (Exception aEx)
      {
        // generic error return from customizable actions
       raiseError(CLASS_NAME, 1, aEx.getClass().getName(),aEx.getMessage());
    }
  finally{
   // Runs after errors too. The form is null only if createFormContext was never reached or
   // failed.
   if (clfyForm != null) clfyForm.release();
   }//end try-catch-finally
  }//end method execute
}//end class
