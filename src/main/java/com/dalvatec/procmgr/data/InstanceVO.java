/*
 * Holds the runtime record of an instance: start and end dates, status, error details, focus and
 * resume focus, sequence numbers, function type and the objids of related function, parent group
 * instance, process instance and process. Each field has an ATTR_ID constant from 1 to 22 that is
 * handed to DirtyValueObject. Every setter returns early when the new value equals the stored one,
 * and otherwise stores it and marks that attribute dirty, so only real changes are flagged. The
 * constructors are protected, so subclasses supply the object type and may add attributes beyond
 * the last id. toMap exports a subset of the fields, and ReverseStartDateComparator orders
 * instances newest first.
 */
package com.dalvatec.procmgr.data;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Map;

public class InstanceVO extends DirtyValueObject {
    static final long serialVersionUID = 301926408630304304L;

    /**
     * Each ATTR_ID value names one field for dirty tracking; the values must stay unique, because
     * two fields sharing an id would flag each other's changes.
     */
    public final static int ATTR_ID_ID = 1;

    private String m_Id = null;

    public final static int ATTR_ID_START_DATE = 2;

    private Calendar m_StartDate = null;

    public final static int ATTR_ID_END_DATE = 3;

    private Calendar m_EndDate = null;

    public final static int ATTR_ID_STATUS = 4;

    private String m_Status = null;

    public final static int ATTR_ID_ERROR_CODE = 5;

    private String m_ErrorCode = null;

    public final static int ATTR_ID_ERROR_MESSAGE = 6;

    private String m_ErrorMessage = null;

    public final static int ATTR_ID_FOCUS_TYPE = 7;

    private int m_FocusType = 0;

    public final static int ATTR_ID_FOCUS_LOWID = 8;

    private String m_FocusLowid = null;

    public final static int ATTR_ID_FOCUS_OBJECT = 9;

    private String m_FocusObject = null;

    public final static int ATTR_ID_ERROR_STATUS = 10;

    private String m_ErrorStatus = null;

    public final static int ATTR_ID_ERROR_TYPE = 11;

    private String m_ErrorType = null;

    public final static int ATTR_ID_ERROR_INFO = 12;

    private String m_ErrorInfo = null;

    public final static int ATTR_ID_RESUME_FOCUS_TYPE = 13;

    private int m_ResumeFocusType = 0;

    public final static int ATTR_ID_RESUME_FOCUS_LOWID = 14;

    private String m_ResumeFocusLowid = null;

    public final static int ATTR_ID_ITERATION_SEQ_NUMBER = 15;

    /**
     * Together with m_FunctionSeqNo, this is the sort key used by InstanceChildComparator for
     * children in an instance tree.
     */
    private int m_IterationSeqNumber = 0;

    public final static int ATTR_ID_FUNCTION_SEQ_NO = 16;

    private int m_FunctionSeqNo = 0;

    public final static int ATTR_ID_FUNCTION_GOTO_SEQ_NO = 17;

    private int m_FunctionGotoSeqNo = 0;

    public final static int ATTR_ID_REL_FUNCTION_OBJID = 18;

    private String m_RelFunctionObjid = null;

    public final static int ATTR_ID_REL_PARENT_GROUP_INST_OBJID = 19;

    private String m_RelParentGroupInstObjid = null;

    public final static int ATTR_ID_REL_PROC_INST_OBJID = 20;

    private String m_RelProcInstObjid = null;

    public final static int ATTR_ID_REL_PROCESS_OBJID = 21;

    private String m_RelProcessObjid = null;
    
    public final static int ATTR_ID_FUNCTION_TYPE = 22;

    private int m_FunctionType = 0;
    
    /**
     * Kept equal to the highest ATTR_ID above; subclasses with more attributes pass their own last
     * id through the two-argument constructor.
     */
    public final static int LAST_INSTANCEVO_ATTR_ID = 22;

    // Comparator on Start Date in reverse order.
    public static class ReverseStartDateComparator implements Comparator {

        /**
         * Sorts by descending start date: if instance A started later than B, then
         * date2.before(date1) holds and compare(A, B) returns -1, so A comes first. A null start
         * date throws NullPointerException from before, and any non-InstanceVO argument throws
         * UnsupportedOperationException.
         */
        public int compare(Object o1, Object o2) {

            if ((o1 instanceof InstanceVO) && (o2 instanceof InstanceVO)) {

                Calendar date1 = ((InstanceVO) o1).getStartDate();
                Calendar date2 = ((InstanceVO) o2).getStartDate();

                if (date2.before(date1))
                    return -1;
                if (date1.before(date2))
                    return 1;
                return 0;
            } else {
                throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Uses LAST_INSTANCEVO_ATTR_ID as the attribute bound for subclasses that add no attributes of
     * their own.
     */
    protected InstanceVO(String objectType) {
        this(objectType, LAST_INSTANCEVO_ATTR_ID);
    }

    /**
     * lastAttrId is handed to DirtyValueObject as the bound on attribute ids for tracking;
     * subclasses adding attributes pass their highest id here.
     */
    protected InstanceVO(String objectType, int lastAttrId) {
        super(objectType, lastAttrId);
    }

    public Calendar getEndDate() {
        return m_EndDate;
    }

    public String getErrorCode() {
        return m_ErrorCode;
    }

    public String getErrorInfo() {
        return m_ErrorInfo;
    }

    public String getErrorMessage() {
        return m_ErrorMessage;
    }

    public String getErrorStatus() {
        return m_ErrorStatus;
    }

    public String getErrorType() {
        return m_ErrorType;
    }

    public String getFocusLowid() {
        return m_FocusLowid;
    }

    public String getFocusObject() {
        return m_FocusObject;
    }

    public int getFocusType() {
        return m_FocusType;
    }

    public String getId() {
        return m_Id;
    }

    public String getResumeFocusLowid() {
        return m_ResumeFocusLowid;
    }

    public int getResumeFocusType() {
        return m_ResumeFocusType;
    }

    public int getIterationSeqNumber() {
        return m_IterationSeqNumber;
    }

    public Calendar getStartDate() {
        return m_StartDate;
    }

    public String getStatus() {
        return m_Status;
    }

    public String getRelFunctionObjid() {
        return m_RelFunctionObjid;
    }

    public String getRelParentGroupInstObjid() {
        return m_RelParentGroupInstObjid;
    }

    public String getRelProcInstObjid() {
        return m_RelProcInstObjid;
    }

    public int getFunctionSeqNo() {
        return m_FunctionSeqNo;
    }

    public int getFunctionGotoSeqNo() {
        return m_FunctionGotoSeqNo;
    }

    public String getRelProcessObjid() {
        return m_RelProcessObjid;
    }
    
    public int getFunctionType() {
        return m_FunctionType;
    }

    /**
     * areEqual comes from the superclass; returning early means that assigning the current value
     * again never marks the attribute dirty. Only a real change stores the value and sets the
     * flag, and no setter here ever clears it.
     */
    public void setStartDate(Calendar startDate) {
        if (areEqual(m_StartDate, startDate)) {
            return;
        }
        m_StartDate = startDate;
        setAttributeDirtyState(ATTR_ID_START_DATE, true);
    }

    public void setEndDate(Calendar endDate) {
        if (areEqual(m_EndDate, endDate)) {
            return;
        }
        m_EndDate = endDate;
        setAttributeDirtyState(ATTR_ID_END_DATE, true);
    }

    public void setErrorCode(String errorCode) {
        if (areEqual(m_ErrorCode, errorCode)) {
            return;
        }
        m_ErrorCode = errorCode;
        setAttributeDirtyState(ATTR_ID_ERROR_CODE, true);
    }

    public void setErrorInfo(String errorInfo) {
        if (areEqual(m_ErrorInfo, errorInfo)) {
            return;
        }
        m_ErrorInfo = errorInfo;
        setAttributeDirtyState(ATTR_ID_ERROR_INFO, true);
    }

    public void setErrorMessage(String errorMessage) {
        if (areEqual(m_ErrorMessage, errorMessage)) {
            return;
        }
        m_ErrorMessage = errorMessage;
        setAttributeDirtyState(ATTR_ID_ERROR_MESSAGE, true);
    }

    public void setErrorStatus(String errorStatus) {
        if (areEqual(m_ErrorStatus, errorStatus)) {
            return;
        }
        m_ErrorStatus = errorStatus;
        setAttributeDirtyState(ATTR_ID_ERROR_STATUS, true);
    }

    public void setErrorType(String errorType) {
        if (areEqual(m_ErrorType, errorType)) {
            return;
        }
        m_ErrorType = errorType;
        setAttributeDirtyState(ATTR_ID_ERROR_TYPE, true);
    }

    public void setFocusLowid(String focusLowid) {
        if (areEqual(m_FocusLowid, focusLowid)) {
            return;
        }
        m_FocusLowid = focusLowid;
        setAttributeDirtyState(ATTR_ID_FOCUS_LOWID, true);
    }

    public void setFocusObject(String focusObject) {
        if (areEqual(m_FocusObject, focusObject)) {
            return;
        }
        m_FocusObject = focusObject;
        setAttributeDirtyState(ATTR_ID_FOCUS_OBJECT, true);
    }

    /**
     * Int fields compare with == directly, so setting 0 on a new object, where the field is
     * already 0, flags nothing.
     */
    public void setFocusType(int focusType) {
        if (m_FocusType == focusType) {
            return;
        }
        m_FocusType = focusType;
        setAttributeDirtyState(ATTR_ID_FOCUS_TYPE, true);
    }

    public void setId(String id) {
        if (areEqual(m_Id, id)) {
            return;
        }
        m_Id = id;
        setAttributeDirtyState(ATTR_ID_ID, true);
    }

    public void setResumeFocusLowid(String resumeFocusLowid) {
        if (areEqual(m_ResumeFocusLowid, resumeFocusLowid)) {
            return;
        }
        m_ResumeFocusLowid = resumeFocusLowid;
        setAttributeDirtyState(ATTR_ID_RESUME_FOCUS_LOWID, true);
    }

    public void setResumeFocusType(int resumeFocusType) {
        if (m_ResumeFocusType == resumeFocusType) {
            return;
        }
        m_ResumeFocusType = resumeFocusType;
        setAttributeDirtyState(ATTR_ID_RESUME_FOCUS_TYPE, true);
    }

    public void setIterationSeqNumber(int iterationSeqNumber) {
        if (m_IterationSeqNumber == iterationSeqNumber) {
            return;
        }
        m_IterationSeqNumber = iterationSeqNumber;
        setAttributeDirtyState(ATTR_ID_ITERATION_SEQ_NUMBER, true);
    }

    public void setStatus(String status) {
        if (areEqual(m_Status, status)) {
            return;
        }
        m_Status = status;
        setAttributeDirtyState(ATTR_ID_STATUS, true);
    }

    public void setRelFunctionObjid(String relFunctionObjid) {
        if (areEqual(m_RelFunctionObjid, relFunctionObjid)) {
            return;
        }
        m_RelFunctionObjid = relFunctionObjid;
        setAttributeDirtyState(ATTR_ID_REL_FUNCTION_OBJID, true);
    }

    public void setRelParentGroupInstObjid(String relParentGroupInstObjid) {
        if (areEqual(m_RelParentGroupInstObjid, relParentGroupInstObjid)) {
            return;
        }
        m_RelParentGroupInstObjid = relParentGroupInstObjid;
        setAttributeDirtyState(ATTR_ID_REL_PARENT_GROUP_INST_OBJID, true);
    }

    public void setRelProcInstObjid(String relProcInstObjid) {
        if (areEqual(m_RelProcInstObjid, relProcInstObjid)) {
            return;
        }
        m_RelProcInstObjid = relProcInstObjid;
        setAttributeDirtyState(ATTR_ID_REL_PROC_INST_OBJID, true);
    }

    public void setFunctionSeqNo(int functionSeqNo) {
        if (m_FunctionSeqNo == functionSeqNo) {
            return;
        }
        m_FunctionSeqNo = functionSeqNo;
        setAttributeDirtyState(ATTR_ID_FUNCTION_SEQ_NO, true);
    }

    public void setFunctionGotoSeqNo(int functionGotoSeqNo) {
        if (m_FunctionGotoSeqNo == functionGotoSeqNo) {
            return;
        }
        m_FunctionGotoSeqNo = functionGotoSeqNo;
        setAttributeDirtyState(ATTR_ID_FUNCTION_GOTO_SEQ_NO, true);
    }

    public void setRelProcessObjid(String relProcessObjid) {
        if (areEqual(m_RelProcessObjid, relProcessObjid)) {
            return;
        }
        m_RelProcessObjid = relProcessObjid;
        setAttributeDirtyState(ATTR_ID_REL_PROCESS_OBJID, true);
    }

    public void setFunctionType(int functionType) {
        if (m_FunctionType == functionType) {
            return;
        }
        m_FunctionType = functionType;
        setAttributeDirtyState(ATTR_ID_FUNCTION_TYPE, true);
    }

    /**
     * Writes 16 entries under the keys below, overwriting any existing values for those keys.
     * Function sequence and goto numbers, function type and the four relation objids are not
     * exported. Unset String and Calendar fields are put as null, so the map must accept null
     * values; a Hashtable, for example, throws on them.
     */
    public void toMap(Map instMap) {
        instMap.put("objid", getObjid());
        instMap.put("end_time", m_EndDate);
        instMap.put("err_code", m_ErrorCode);
        instMap.put("err_info", m_ErrorInfo);
        instMap.put("err_mess", m_ErrorMessage);
        instMap.put("error_status", m_ErrorStatus);
        instMap.put("err_type", m_ErrorType);
        instMap.put("focus_lowid", m_FocusLowid);
        instMap.put("focus_object", m_FocusObject);
        // Int fields go in as strings via String.valueOf, so an unset focus type appears as "0",
        // not null; Calendars are stored as objects, not text.
        instMap.put("focus_type", String.valueOf(m_FocusType));
        instMap.put("id", m_Id);
        instMap.put("iter_seqno", String.valueOf(m_IterationSeqNumber));
        instMap.put("resume_focus_lowid", m_ResumeFocusLowid);
        instMap.put("resume_focus_type", String.valueOf(m_ResumeFocusType));
        instMap.put("start_time", m_StartDate);
        instMap.put("status", m_Status);
    }

}
