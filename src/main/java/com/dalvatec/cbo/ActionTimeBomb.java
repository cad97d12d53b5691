package com.dalvatec.cbo;

import com.dalvatec.xvobase.ClfyObjid;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A Generic bound to the "time_bomb" table with all fields. It can also hold the rule and action
 * com_tmplte rows and the focus object used to build and delete time bombs.
 */
public class ActionTimeBomb
        extends Generic {
    private transient Generic m_ComTmplte = null;
    private transient Generic m_Action = null;

    private transient ClfyObjid m_FocusObj = null;

    /**
     * Set by setSRCFlag. It skips the template lookup in setRuleDetails and relaxes the title
     * checks in _checkRow. A successful _checkRow clears it, so it must be set again for each row.
     */
    private boolean m_srcFlag = false;

    /**
     * The high part is OR'ed with 4, for example 0x50000 | 4 = 0x50004 = 327684.
     */
    public final static int SLM_SUSPEND = 0x50000 | 4;
    public final static int SLM_RESUME = 0x60000 | 4;
    public final static int SLM_CANCEL = 0x70000 | 4;

    public ActionTimeBomb() {
        super();

        //
        // Setup our state to be a generic BO (time_bomb dipose specific tables)
        //
        setDBObjectName("time_bomb");
        //
        // Setup our state to be a generic BO, asking for all data fields
        //
        setDataFields("*");
    }

    /**
     * Both constructors set the table name and all fields after Base setup. This one also adopts
     * the given form context.
     */
    public ActionTimeBomb(KJniDisp Dispatch, FormContext form) {
        super(Dispatch, form);
        //
        // Assign the form context as ours
        //
        setJavaFormContext(form);
        //
        // Setup our state to be a generic BO (time_bomb dipose specific tables)
        //
        setDBObjectName("time_bomb");

        //
        // Setup our state to be a generic BO, asking for all data fields
        //
        setDataFields("*");
    }

    public Generic getComTmplteBo() {
        return m_ComTmplte;
    }

    public Generic getActionTmplteBo() {
        return m_Action;
    }

    public ClfyObjid getFocusObject() {
        return m_FocusObj;
    }
    //
    // The location for us to release internal BOs
    //
    public synchronized void release() {
        // Releases this object first, then the template objects it created. The focus object is
        // only an objid and is not released.
        super.release();
        //
        // Release internal BOs that we created
        //
        if (null != m_ComTmplte) {
            m_ComTmplte.release();
        }
        if (null != m_Action) {
            m_Action.release();
        }
    }

    protected void InitContainedBOs() {
        //
        // No contained BOs
        //
        super.InitContainedBOs();
    }

    //
    // setFocustObject
    //
    // Set the focus object
    //
    public void setFocusObject(ClfyObjid focusObj) {
        // Writes the focus columns only when isEdited(2) or isEdited(1). The in-memory focus
        // object is kept either way. focusObj must not be null.
        if (isEdited(2) || isEdited(1)) {
            setFocusObjid(focusObj);
            setValue("focus_type",
                     getFormContext().createGenericBO(focusObj.getObjType()).getDBObjectTypeId());
        }
        //
        // And remember it in memory also
        //
        m_FocusObj = focusObj;
    }

    /**
     * For tables with string objids, the id goes to focus_strid and focus_lowid is set to "-10".
     * Otherwise only focus_lowid is written.
     */
    public void setFocusObjid(ClfyObjid focusObj) {
        if (getFormContext().createGenericBO(focusObj.getObjType()).getDdTable().isStringObjid()) {
            //
            // String objid
            //
            setValue("focus_strid", focusObj.getObjid());
            setValue("focus_lowid", "-10");
        } else {
            //
            // Non string objid
            //
            setValue("focus_lowid", focusObj.getObjid());
        }
    }

    /**
     * Must choose the same column setFocusObjid wrote. A null object type falls back to
     * focus_lowid. m_FocusObj must be set.
     */
    public String GetFocusObjidFieldName() {
        if (m_FocusObj.getObjType() == null) {
            return "focus_lowid";
        } else {
            if (getFormContext().createGenericBO(m_FocusObj.getObjType()).getDdTable().isStringObjid()) {
                return "focus_strid";
            } else {
                return "focus_lowid";
            }
        }
    }

    /**
     * Quotes string objids for use in a filter, for example abc becomes 'abc'. Numeric ids are
     * returned bare.
     */
    public String GetFormattedFocusObjid() {
        if (m_FocusObj.getObjType() == null) {
            return m_FocusObj.getObjid();
        } else {
            if (getFormContext().createGenericBO(m_FocusObj.getObjType()).getDdTable().isStringObjid()) {
                return "'" + m_FocusObj.getObjid() + "'";
            } else {
                return m_FocusObj.getObjid();
            }
        }
    }

    //
    // Doubles single quotes so the value can sit inside a quoted filter literal
    //
    private static String escapeQuotes(String value) {
        // For example, O'Neil becomes O''Neil.
        return value == null ? null : value.replace("'", "''");
    }

    //
    // setRuleDetails
    //
    // Setup additional information for the timebomb object:
    // strComTmplteTitle - title of the component template
    // strRuleSet - rule set
    // strActionTitle - title of the action co_tmplte
    //
    public void setRuleDetails(String strComTmplteTitle, String strRuleSet, String strActionTitle) {
        //
        // Don't lookup the template BO in SRC mode
        //
        if (!m_srcFlag) {
            //
            // Load the necessary template information
            //
            if (null != m_ComTmplte) {
                m_ComTmplte.release();
                m_ComTmplte = null;
            }
            if (null != m_Action) {
                m_Action.release();
                m_Action = null;
            }
            m_ComTmplte = getFormContext().createGenericBO("com_tmplte");
            getComTmplteBo().setDataFields("*");

            //
            // Filter on strComTmplteTitle and strRuleSet
            //

            String strFilter = "title = '" + escapeQuotes(strComTmplteTitle) + "'";
            // Falls back to "OleDB" when no db_driver is configured.
            String db_driver = getSession().getApp().getEnvConfigItem("db_driver", "OleDB");
            // Check for an empty string rule set field for case where
            // string fields are treated as '' = null.
            if (strRuleSet.equals("") &&
                (db_driver.equalsIgnoreCase("Oracle") ||
                 db_driver.equalsIgnoreCase("Odbc"))) {
                strFilter += " and rule_set is null";
            } else {
                strFilter += " and rule_set = '" + escapeQuotes(strRuleSet) + "'";
            }
            getComTmplteBo().setFilter(strFilter);


            //
            // Query now and check for data retrieval
            //
            getComTmplteBo().query();
            // No matching rule template ends setRuleDetails with a CboError; m_ComTmplte stays
            // assigned to the empty result.
            if (getComTmplteBo().getCount() == 0) {
                //
                // Fatal error, raise exception
                //
                throw new CboError("com.dalvatec.cbo.ActionTimeBomb.setRuleDetails",
                                   -1, getSession().findString("COM_ALRT_CANT_INIT_BR"));
            }

            //
            // Second level action template?
            //
            if (strActionTitle.length() != 0) {
                //
                // Load the second level action template
                //
                m_Action = getFormContext().createGenericBO("com_tmplte");
                getActionTmplteBo().setDataFields("*");
                // The action template is looked up among children of the rule template through
                // escal_act2com_tmplte.
                getActionTmplteBo().setFilter("escal_act2com_tmplte = " +
                                                              getComTmplteBo().getFields().getItem("objid") +
                                                              " and title = '" + escapeQuotes(strActionTitle) + "'");

                //
                // Query now and check for data retrieval
                //
                getActionTmplteBo().query();
                if (getActionTmplteBo().getCount() == 0) {
                    //
                    // Fatal error, raise exception
                    //
                    throw new CboError("com.dalvatec.cbo.ActionTimeBomb.setRuleDetails",
                                       -1, getSession().findString("COM_ALRT_CANT_INIT_BR"));
                }
            }

            //
            // Set the title (inc. the trckr_info field)
            //
            if (isEdited(2) || isEdited(1)) {
                // Title and trckr_info come from the action template when one was loaded,
                // otherwise from the rule template. rule2com_tmplte always points at the rule
                // template.
                if (getActionTmplteBo() == null || getActionTmplteBo().getCount() == 0) {
                    setValue("title", getComTmplteBo().getFields().getItem("title").toString());
                    relateById(getComTmplteBo().getFields().getItem("objid").getValue().toString(),
                                         "trckr_info2com_tmplte");
                } else {
                    setValue("title", getActionTmplteBo().getFields().getItem("title").toString());
                    relateById(getActionTmplteBo().getFields().getItem("objid").getValue().toString(),
                                         "trckr_info2com_tmplte");
                }

                relateById(getComTmplteBo().getFields().getItem("objid").getValue().toString(),
                                     "rule2com_tmplte");
            }
        }
    }

    //
    // setSRCTime
    //
    // Called for SRC - set the title to be the current src time and do not look
    // up any templates
    //
    public void setSRCTime(Calendar calSRCTime) {
        // Month/day/four-digit year with a 24-hour clock. The formatter uses the default time
        // zone, not the calendar's.
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        setValue("title", formatter.format(calSRCTime.getTime()));
    }

    //
    // Java core event - callback for interCAP support
    //
    public int OnClarifyAddNew(Object bo, int nPhase) {
        //
        // Initialize flags in the post phase
        //
        if (2 == nPhase) {
            //
            // Initialize the flags entry to zero
            //
            getFields().getItem("flags").setValue(0);
        }

        return 0;
    }

    //
    // Java core event - callback for interCAP support
    //
    public int OnClarifyUpdateRowPreCommit(Object bo, int nReason) {
        //
        // Check the row if we are updating or adding the object
        //
        if (isEdited(2) || isEdited(1)) {
            _checkRow();
        }
        return 0;
    }

    //
    // _checkRow
    //
    protected void _checkRow() {
        //
        // Escalation time must be set
        //
        if (getValue("escalate_time") == null) {
            getFields().getItem("escalate_time").setValue(getSession().getCurrentDate());
        }

        //
        // Check if the focus objid is valid (and hence also the focus type)
        //
        if ((getValue(GetFocusObjidFieldName()) != null) && (getValue("focus_type") != null)) {
            //
            // Check if the title is valid - it must be non-null for SRC or non-empty otherwise
            //
            if (m_srcFlag) {
                if (getValue("title") == null) {
                    //
                    // Fatal error, raise exception
                    //
                    throw new CboError("com.dalvatec.cbo.ActionTimeBomb.checkRow",
                                       -1, getSession().findString("WSP_DATE_TIME_NOT_VALID"));
                }
            } else {

                if ((getValue("title") == null) || (((String) getValue("title")).length() == 0)) {
                    //
                    // Fatal error, raise exception
                    //
                    throw new CboError("com.dalvatec.cbo.ActionTimeBomb.checkRow",
                                       -1, getSession().findString("COM_ALRT_CANT_INIT_BR"));
                }
            }

            //
            // Load the current database user
            //
            Generic userBo = _getUser();
            //
            // Load the attached employee.  Setup the outstanding relation..
            //
            Generic empBo = getFormContext().createGenericBO("employee");
            empBo.setDataFields("*");
            empBo.setFilter("employee2user = " + userBo.getFields().getItem("objid"));
            empBo.query();
            // The employee row found for the current user becomes cmit_creator2employee.
            if (empBo.getCount() != 0) {
                //
                // Setup the relation for the current employee
                //
                relateById(empBo.getFields().getItem("objid").getValue().toString(),
                                     "cmit_creator2employee");

                //
                // Release retrieved BOs
                //
                userBo.release();
                empBo.release();
            } else {
                //
                // Fatal error, raise exception
                //
                userBo.release();
                empBo.release();
                throw new CboError("com.dalvatec.cbo.ActionTimeBomb.checkRow",
                                   -1, getSession().findString("ADM_ERR_CANT_FIND_EMPL"));
            }

            //
            // Check the title again for all scenarios except SRC
            //
            if (!m_srcFlag && ((getValue("title") == null) || (((String) getValue("title")).length() == 0))) {
                //
                // Fatal error, raise exception
                //
                throw new CboError("com.dalvatec.cbo.ActionTimeBomb.checkRow",
                                   -1, getSession().findString("COM_ALRT_CANT_INIT_BR"));
            }

            //
            // Reset the SRC flag for the next run
            //
            m_srcFlag = false;
        } else {
            //
            // Fatal error, raise exception
            //
            throw new CboError("com.dalvatec.cbo.ActionTimeBomb.checkRow",
                               -1, getSession().findString("PM_INVALID_FOCUS_OBJECT_ERR"));
        }
    }

    //
    // deleteActionTimeBombs
    //
    // Filter and delete all outstanding action timebombs
    //
    public void deleteActionTimeBombs() {
        //
        // Delete all open timebombs with the same template/object and focus type/id
        //
        if (this.getComTmplteBo() == null) {
            //
            // Fatal error, raise exception
            //
            throw new CboError("com.dalvatec.cbo.ActionTimeBomb.deleteActionTimeBombs",
                               -1, getSession().findString("COM_ALRT_CANT_INIT_BR"));
        }
        if (getFocusObject() == null) {
            //
            // Fatal error, raise exception
            //
            throw new CboError("com.dalvatec.cbo.ActionTimeBomb.deleteActionTimeBombs",
                               -1, getSession().findString("PM_INVALID_FOCUS_OBJECT_ERR"));
        }

        // Matches trckr_info against the same template setRuleDetails related: the action template
        // when loaded, else the rule template.
        if (getActionTmplteBo() != null && getActionTmplteBo().getCount() != 0) {
            setFilter("trckr_info2com_tmplte = " +
                                      getActionTmplteBo().getFields().getItem("objid").toString() + " and " +
                                      GetFocusObjidFieldName() + " = " + GetFormattedFocusObjid() +
                                      " and focus_type = " + getFormContext().createGenericBO(getFocusObject().getObjType()).getDBObjectTypeId());
        } else {
            setFilter("trckr_info2com_tmplte = " +
                                      getComTmplteBo().getFields().getItem("objid").toString() + " and " +
                                      GetFocusObjidFieldName() + " = " + GetFormattedFocusObjid() +
                                      " and focus_type = " + getFormContext().createGenericBO(getFocusObject().getObjType()).getDBObjectTypeId());
        }

        //
        // Run the query to set the BO state, then delete
        //
        query();
        // The query replaces this object's rows with the matches before every one of them is
        // deleted.
        deleteAll();
    }

    /**
     * Sets SRC mode whatever value is passed, and stores that value in flags. If the add-new post
     * phase runs after this call, it resets flags to 0.
     */
    public void setSRCFlag(int srcFlag) {
        m_srcFlag = true;

        //
        // Set the SRC flags
        //
        getFields().getItem("flags").setValue(srcFlag);
    }

    //
    // _getUser
    //
    // private method to load BO for the current database user
    //
    protected Generic _getUser() {
        // The current user is found by the session's "user.id" item.
        Generic userBo = m_Form.createGenericBO("user");

        userBo.setFilter("objid=" + getSession().getItem("user.id").toString());
        userBo.query();

        return userBo;
    }
}
