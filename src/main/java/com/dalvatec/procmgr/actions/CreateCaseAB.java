/*
 * Creates a case for an existing contact found by last name, first name and phone. The new case is
 * linked to that contact, its site and the site's primary address. It then gets the optional
 * fields, custom fields, up to three case-type levels, call type, priority, severity, a notes-log
 * entry and, when given, a phone-log note. After the update it records a participant, copies the
 * generated id number and object id into fields for the getters, and runs the configured workflow
 * operation. Any failure is reported through raiseError.
 */
package com.dalvatec.procmgr.actions;

import com.dalvatec.cbo.Case;
import com.dalvatec.cbo.ChoiceList;
import com.dalvatec.cbo.Contact;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.procmgr.tools.log.Logger;
import com.dalvatec.procmgr.xbeans.WorkflowUtil;

public class CreateCaseAB extends WorkFlowAB {

  private String m_Objid;
  private String m_CustomFields;
  private String m_IdNumber;
  private String m_ContactFirstName;
  private String m_ContactLastName;
  private String m_ContactPhone;
  /**
   * Index 0 to 2 holds levels 1 to 3. Each level is given either as a title here or as a reference
   * id at the same index of m_CaseTypeRefId, not both.
   */
  private String[] m_CaseType = new String[3];
  private String[] m_CaseTypeRefId = new String[3];
  private String m_CaseSeverity;
  private String m_CasePriority;
  /**
   * Stays "FirstTime" unless settitle is called. The no-argument settitle stores "", which is then
   * written to the case, because execute skips only null.
   */
  private String m_Title = "FirstTime";
  private String m_IsSuperCase;
  private String m_PhoneNote;
  private String m_Description;
  private String m_LogNoteActionType;
  private String m_AltPhoneNum;
  private String m_CCList1;
  private String m_CCList2;
  private String m_Status;

  /**
   * Passed with m_WorkflowTarget to WorkflowUtil.performWorkflowOperation once the case is saved;
   * the no-argument setter stores 0.
   */
  private Integer m_WorkflowOperation;
  private String m_WorkflowTarget;

  private static final String[] CASE_TYPE_FIELD = new String[] {"case_type_lvl1", "case_type_lvl2", "case_type_lvl3"};
  private static final String CLASS_NAME = "CreateCaseAB";

  public void setContactFirstName(String contactFirstName) {
    m_ContactFirstName = contactFirstName;
  }

  public void setContactLastName(String contactLastName) {
    m_ContactLastName = contactLastName;
  }

  public void setContactPhone(String contactPhone) {
    m_ContactPhone = contactPhone;
  }

  /**
   * Writes the same slot as setCaseTypeLevel1, so whichever is called last wins.
   */
  public void setCaseType(String arg) {
    m_CaseType[0] = arg;
  }

  public void setCaseTypeLevel1(String arg) {
    m_CaseType[0] = arg;
  }

  public void setCaseTypeLevel2(String arg) {
    m_CaseType[1] = arg;
  }

  public void setCaseTypeLevel3(String arg) {
    m_CaseType[2] = arg;
  }

  public void setCaseSeverity(String caseSeverity) {
    m_CaseSeverity = caseSeverity;
  }

  public void setCasePriority(String casePriority) {
    m_CasePriority = casePriority;
  }

  public void settitle(String arg) {
    m_Title = arg;
  }

  public void setDescription(String description) {
    m_Description = description;
  }

  public void setPhoneNote(String phoneNote) {
    m_PhoneNote = phoneNote;
  }

  public void setAlt_Phone_Num(String alt_Phone_Num) {
    m_AltPhoneNum = alt_Phone_Num;
  }

  public void setCCList1(String cCList1) {
    m_CCList1 = cCList1;
  }

  public void setCCList2(String cCList2) {
    m_CCList2 = cCList2;
  }

  public void setCustomFields(String customFields) {
    m_CustomFields = customFields;
  }

  public void setLogNoteActionType(String notesLogActionType) {
    m_LogNoteActionType = notesLogActionType;
  }

  public void setis_supercase(String is_supercase) {
    m_IsSuperCase = is_supercase;
  }

  public void setWorkflowOperation(Integer workflowOp) {
    m_WorkflowOperation = workflowOp;
  }

  public void setWorkflowTarget(String workflowTarget) {
    m_WorkflowTarget = workflowTarget;
  }

  public void setCaseTypeLevel1RefId(String arg) {
    m_CaseTypeRefId[0] = arg;
  }

  public void setCaseTypeLevel2RefId(String arg) {
    m_CaseTypeRefId[1] = arg;
  }

  public void setCaseTypeLevel3RefId(String arg) {
    m_CaseTypeRefId[2] = arg;
  }

  /* Setters for the default values */

  public void setCaseType() {
    m_CaseType[0] = "";
  }

  public void setCaseTypeLevel1() {
    m_CaseType[0] = "";
  }

  public void setCaseTypeLevel2() {
    m_CaseType[1] = "";
  }

  public void setCaseTypeLevel3() {
    m_CaseType[2] = "";
  }

  public void setCaseSeverity() {
    m_CaseSeverity = "";
  }

  public void setCasePriority() {
    m_CasePriority = "";
  }

  public void settitle() {
    m_Title = "";
  }

  public void setDescription() {
    m_Description = "";
  }

  public void setPhoneNote() {
    m_PhoneNote = "";
  }

  public void setAlt_Phone_Num() {
    m_AltPhoneNum = "";
  }

  public void setCCList1() {
    m_CCList1 = "";
  }

  public void setCCList2() {
    m_CCList2 = "";
  }

  public void setCustomFields() {
    m_CustomFields = "";
  }

  public void setLogNoteActionType() {
    m_LogNoteActionType = "";
  }

  public void setis_supercase() {
    m_IsSuperCase = "0";
  }

  public void setWorkflowOperation() {
    m_WorkflowOperation = new Integer(0);
  }

  public void setWorkflowTarget() {
    m_WorkflowTarget = "";
  }

  public void setCaseTypeLevel1RefId() {
    m_CaseTypeRefId[0] = "";
  }

  public void setCaseTypeLevel2RefId() {
    m_CaseTypeRefId[1] = "";
  }

  public void setCaseTypeLevel3RefId() {
    m_CaseTypeRefId[2] = "";
  }

  /* Getters */

  public String getIdNumber() {
    return m_IdNumber;
  }

  /**
   * Both getters return null until execute has saved a case, because their fields are assigned
   * only after the update.
   */
  public String getObjid() {
    return m_Objid;
  }

  @Override
  public void execute() {
    FormContext clfyForm = null;
    try {
      clfyForm = m_Session.createFormContext();
      StringBuffer strFilter = new StringBuffer();
      strFilter.append("last_name=");
      strFilter.append(m_Session.toSQLString(m_ContactLastName, 0, 5));
      strFilter.append("AND first_name=");
      strFilter.append(m_Session.toSQLString(m_ContactFirstName, 0, 5));
      strFilter.append("AND phone =");
      strFilter.append(m_Session.toSQLString(m_ContactPhone, 0, 5));
      Contact boContact = (Contact) clfyForm.createBO("com.dalvatec.cbo.Contact");

      boContact.setFilter(strFilter.toString());
      boContact.getSite().setQueryMode(0);
      boContact.query();
      // A missing contact aborts before any case business object is created.
      if (boContact.getCount() == 0) {
        throw new WorkFlowException(m_Session, CLASS_NAME, "VERT_NOCONTACT");
      }

      Case boCase = (Case) clfyForm.createBO("com.dalvatec.cbo.Case");
      boCase.addNew();
      boCase.setEnforceOwnershipConstraints(false);
      boCase.getSite().add(boContact.getSite(), false, 0);
      boCase.getContact().add(boContact, false, 0);
      boCase.getAddress().add(boContact.getSite().getPrimaryAddress(), false, 0);
      // Each optional field is written only when its setter has been called. Null leaves the field
      // untouched, while "" from a no-argument setter is written as an empty value.
      if (m_Title != null) {
        boCase.getFields().getItem("title").setValue(m_Title);
      }
      if (m_AltPhoneNum != null) {
        boCase.getFields().getItem("Alt_Phone_Num").setValue(m_AltPhoneNum);
      }
      if (m_CCList1 != null) {
        boCase.getFields().getItem("CCList1").setValue(m_CCList1);
      }
      if (m_CCList2 != null) {
        boCase.getFields().getItem("CCList2").setValue(m_CCList2);
      }
      if (m_IsSuperCase != null) {
        // The no-argument default "0" parses to 0. A non-numeric value makes Integer.parseInt
        // throw, which the catch block reports.
        boCase.getFields().getItem("is_supercase").setValue(Integer.parseInt(m_IsSuperCase));
      }

      processCustomFields(boCase, m_CustomFields);

      /*
       * Set case type to any of the available levels. For each level, a reference id can be
       * specified alternatively.
       */
      for (int n = 0; n < m_CaseType.length; n++) {
        // Levels must run in order 0 to 2, because each level checks the previous level's title
        // and reads it back from the case. Example: a reference id for level 1 and a title for
        // level 2. At n=0 the reference id is turned into a title and stored in m_CaseType[0], so
        // at n=1 the previous-level check passes.
        processCaseType(boCase, n);
      }

      // Runs after the loop, so a level-1 title resolved from a reference id is also used for the
      // call type.
      relateChoice(boCase, "calltype2gbst_elm", m_CaseType[0]);
      relateChoice(boCase, "respprty2gbst_elm", m_CasePriority);
      relateChoice(boCase, "respsvrty2gbst_elm", m_CaseSeverity);

      createNotesLog(boCase.getNotesLog(), m_Description, m_LogNoteActionType);
      // A phone-log entry tied to the contact is added only when the note is non-null and
      // non-empty.
      if (m_PhoneNote != null && !m_PhoneNote.equals("")) {
        boCase.getPhoneLog().addNew();
        boCase.getPhoneLog().getContact().add(boContact);
        boCase.getPhoneLog().getFields().getItem("notes").setValue(m_PhoneNote);
      }
      boCase.update();
      // set activity list
      createParticipant(clfyForm, boCase.getActEntry());
      // Read after update, since the id number is only available on the saved case.
      m_IdNumber = (String) boCase.getFields().getItem("id_number").getValue();
      m_Objid = boCase.getId();

      // Runs last, on the saved case, with the operation and target given through the setters.
      WorkflowUtil.performWorkflowOperation(boCase, m_WorkflowOperation, m_WorkflowTarget);
    }
    catch (Exception ex) {
      raiseError(CLASS_NAME, 1, ex.getClass().getName(),
          ex.getMessage());
      return;
    }
    finally {
      if (clfyForm != null) {
        clfyForm.release();
      }
    }
  }

  /**
   * This method helps in processing case type for various levels and allowing the user to set
   * values.
   * @param boCase
   * @param level
   */
  private void processCaseType(Case boCase, int level) {
    // Both entries for the level must be non-null, as the no-argument setters make them, because
    // equals is called on each. Examples for level 2 (the third level): both empty returns at
    // once; title and reference id both set throws with "CaseTypeLevel3" and
    // "CaseTypeLevel3RefId"; a value here while m_CaseType[1] is "" throws with "2" and "3". Only
    // the immediately preceding level is checked.
    if (m_CaseType[level].equals("") && m_CaseTypeRefId[level].equals("")) {
      // Nothing entered for this level.
      return;
    }
    else if (!m_CaseType[level].equals("") && !m_CaseTypeRefId[level].equals("")) {
      // Allow either case type name or reference id but not both,
      throw new WorkFlowException(m_Session, CLASS_NAME, "PM_XB_BOTH_ALTERNATIVES", new String[] {
          "CaseTypeLevel" + (level + 1), "CaseTypeLevel" + (level + 1) + "RefId"});
    }
    else if ((level > 0) && m_CaseType[level - 1].equals("")) {
      // In order to enter a case type level, we need to enter the values for the previous levels
      // first.
      throw new WorkFlowException(m_Session, CLASS_NAME, "PM_XB_BAD_CASE_TYPE_LEVEL", new String[] {
          "" + level, "" + (level + 1)});
    }

    // Declared outside the try so the finally block can release it.
    ChoiceList choiceList = null;
    try
    {
      // Obtain the users choice list
      choiceList = WorkflowUtil.getUserChoiceListByName(boCase.getBoContext().getSession(), "CASE_TYPE");

      // If we're after level 1 or above then we need to get those parent values move down into the
      // correct level's choice list
      if (level > 0) {
        // For levels 2 and 3, the list is narrowed to the children of the level-1 title already
        // stored in case_type_lvl1 on the case by the earlier loop pass.
        choiceList =
            WorkflowUtil.getChoiceFromValue(choiceList, (String)boCase.getValue(CASE_TYPE_FIELD[0]))
                .getChildChoiceList();
      }
      // Level 3 narrows once more, by the level-2 title held in case_type_lvl2.
      if (level > 1) {
        choiceList =
            WorkflowUtil.getChoiceFromValue(choiceList, (String)boCase.getValue(CASE_TYPE_FIELD[1]))
                .getChildChoiceList();
      }

      // The reference id is turned into its title and stored back in m_CaseType. This lets the
      // next level's previous-level check, and the call-type relation in execute, see a title.
      if (!m_CaseTypeRefId[level].equals("")) {
        m_CaseType[level] = choiceList.getChoiceByRefId(m_CaseTypeRefId[level]).getTitle();
      }
      WorkflowUtil.setUserChoice(boCase, CASE_TYPE_FIELD[level], choiceList, m_CaseType[level]);
    }
    catch (Throwable t)
    {
      // Lookup failures are logged and passed on to execute, which reports them.
      Logger.log(CLASS_NAME, "processCaseType", t);
      // WorkFlowExceptions from the checks above are thrown before this try and pass unchanged.
      // Lookup errors arrive in execute as a RuntimeException whose message is the cause's
      // toString.
      throw new RuntimeException(t);
    }
    finally
    {
      if(choiceList != null) {
        choiceList.release();
      }
    }
  }
}
