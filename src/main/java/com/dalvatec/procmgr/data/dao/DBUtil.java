/*
 * Static helpers that read and write rows through the CBO business-object layer. Most methods that
 * take a Session open their own FormContext, build a Generic or ActEntry object over a named table
 * or view, set a filter, then query or update, and release the context in a finally block. The two
 * methods that take a FormContext work inside the caller's context and leave releasing it to the
 * caller. Objids placed into filters pass through toObjidLiteral, so a non-numeric id fails with
 * NumberFormatException before any query runs. Other filter values are quoted with the session's
 * toSQLString.
 */
package com.dalvatec.procmgr.data.dao;

import com.dalvatec.cbo.ActEntry;
import com.dalvatec.cbo.Base;
import com.dalvatec.cbo.ChoiceList;
import com.dalvatec.cbo.DdDataDict;
import com.dalvatec.cbo.DdTable;
import com.dalvatec.cbo.Field;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.ProcessManagerException;
import com.dalvatec.procmgr.data.CdoContextVO;
import com.dalvatec.procmgr.data.CdoNameMapVO;
import com.dalvatec.procmgr.data.FunctionVO;
import com.dalvatec.procmgr.data.ProcMgrConstants;
import com.dalvatec.procmgr.data.TimeBombVO;
import com.dalvatec.procmgr.tools.log.Logger;
import com.dalvatec.sam.FocusObject;
import com.dalvatec.sam.FocusObjectImpl;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class DBUtil {

    private static final String CLASS_NAME = "DBUtil";
    
    /**
     * Copies six columns of one context row into the value object. Each getValue result is cast
     * directly, so a column whose value is not a String or Integer as cast here throws
     * ClassCastException.
     */
    public static void setCdoContextVO(CdoContextVO cdoVO , Generic cdoContextBO) {
        cdoVO.setObjid((String)cdoContextBO.getValue("objid"));
        cdoVO.setName((String)cdoContextBO.getValue("name"));
        cdoVO.setCdoType((Integer)cdoContextBO.getValue("cdo_type"));
        cdoVO.setDbType((Integer)cdoContextBO.getValue("db_type"));
        cdoVO.setCallType((Integer)cdoContextBO.getValue("call_type"));
        cdoVO.setPrimitive((Integer)cdoContextBO.getValue("primitive"));
    }
    
    /**
     * Reads every mapping row of the given function into a single CdoNameMapVO. Rows with
     * is_fieldmap equal to 0 add a whole-context mapping, and any other value adds a field-level
     * mapping. setObjid runs on every row, so the objid of the last row read is the one kept. With
     * no rows, an empty but non-null map is returned.
     */
    public static CdoNameMapVO getCdoContextMap(Session clfySession, FunctionVO functionVO) {
        FormContext formContext = null;
        CdoNameMapVO nameMap = null;
        try {
            formContext = clfySession.createFormContext();
            Generic cdoContextMapBO =
                (Generic)formContext.createBO("com.dalvatec.cbo.Generic");
            cdoContextMapBO.setDBObjectName("procdef_cdomap_view");
            cdoContextMapBO.setDataFields("*");
            cdoContextMapBO.setFilter("function_objid = "
                + toObjidLiteral(String.valueOf(functionVO.getFunctionObjid())));
            cdoContextMapBO.query();
            nameMap = new CdoNameMapVO();
            while(!cdoContextMapBO.getEOF()) {
                nameMap.setObjid((String)cdoContextMapBO.getValue("cdo_context_map_objid"));
                if (((Integer)cdoContextMapBO
                        .getValue("is_fieldmap")).intValue() == 0) {
                    nameMap.setMapping(
                        (String)cdoContextMapBO.getValue("source_context_name") ,
                        (String)cdoContextMapBO.getValue("target_context_name"));
                } else {
                    nameMap.setFieldMapping(
                        (String)cdoContextMapBO.getValue("source_context_name"),
                        (String)cdoContextMapBO.getValue("source_field") ,
                        (String)cdoContextMapBO.getValue("target_context_name"),
                        (String)cdoContextMapBO.getValue("target_field"));
                }
                // Advancing the cursor is what ends the loop once getEOF turns true.
                cdoContextMapBO.moveNext();
            }
        } finally {
            if(formContext != null) { formContext.release(); }
        }
        return nameMap;
    }
    
    /**
     * converts a focus object type name (e.g. opportunity, sr, task etc.) to a number.
     * Returns -2 for a null or empty name.
     */    
    public static int getTypeIdFromName(Session clfySession,String typeName) 
    {
        DdDataDict dd = null;
        int typeId = -1;  
        try 
        {
            // The -2 return happens before the data dictionary object exists, so the finally block
            // finds dd still null and releases nothing.
            if(typeName == null || typeName.equals("") ) 
            {
                return -2;
            }
            
            dd = (DdDataDict)clfySession.createObj("Clarify.DdDataDict");
            DdTable ddTable = dd.getTableByName(typeName);
            if(ddTable == null) 
            {
                // An unknown table name is an error rather than a sentinel value. Only null or
                // empty names get -2.
                throw new ProcessManagerException(clfySession, CLASS_NAME, "PM_INVALID_FOCUS_OBJECT_ERR");
            }
            typeId = ddTable.getId();
            // The table handle is released here on the success path, while the dictionary itself
            // is released in finally even if getId fails.
            ddTable.release();
        }
        finally 
        {
            if(dd != null) 
            {
                dd.release();
            }
        }
        return typeId;
    }    
    
    /**
    * converts a table type id to its table name.
    * Returns an empty name for the type id -2.
    **/
    public static String getNameFromTypeId(Session clfySession,int typeId) 
    {
        DdDataDict dd = null;
         // Starting with an empty name lets the -2 case return "" directly. As a result, a round
         // trip of an empty name through getTypeIdFromName (giving -2) and back through this
         // method yields "" again.
         String typeName = new String("");  
        try 
        {
            if(typeId == -2) 
            {
                return typeName;
            }
                        
            dd = (DdDataDict)clfySession.createObj("Clarify.DdDataDict");
            DdTable ddTable = dd.getTableById(typeId);
            if(ddTable == null) 
            {
                throw new ProcessManagerException(clfySession, CLASS_NAME, "PM_INVALID_FOCUS_OBJECT_ERR");
            }
            typeName = ddTable.getName();
            ddTable.release();
        }
        finally 
        {
            if(dd != null) 
            {
                dd.release();
            }
        }
        return typeName;
    }    
 
    /**
     * Writes one activity-log entry for genericBO and commits it with update() inside a private
     * form context. The rank packs the activity type into the high 16 bits and the constant 2 into
     * the low bits. For example, activityType 3 gives (9000+3)*65536+2 = 590,020,610.
     */
    public static void genActLogTB(Session clfySession, Generic genericBO, int activityType) {
        FormContext formContext = null;
        
        if(Logger.TIMING.isEnabled()) { 
            Logger.log(Logger.TIMING, CLASS_NAME, "genActLogTB" ,  "ENTRY"); 
        }
        
        try {
              int rank = (9000+activityType)*65536 + 2;
              // activityType indexes EVENT_NAMES directly, so a value outside that array throws
              // ArrayIndexOutOfBoundsException before anything is created.
              String activityName = clfySession.findString(
                  ProcMgrConstants.EVENT_NAMES[activityType]);   
              formContext = clfySession.createFormContext();
              ActEntry boActEntry = (ActEntry)formContext.createBO("com.dalvatec.cbo.ActEntry");
              boActEntry.createActEntry(rank , activityName , genericBO ,
                      null , 4);
              boActEntry.update();
        } finally {
            if(formContext != null) { formContext.release(); }
        }
        
        if(Logger.TIMING.isEnabled()) { 
            Logger.log(Logger.TIMING, CLASS_NAME, "genActLogTB" , "EXIT."); 
        }

    }
    
    /**
     * Same rank and name computation as the Session overload, but the entry is created in the
     * caller's form context. This overload issues no update() itself and does not release the
     * context.
     */
    public static void genActLogTB(FormContext formContext, Generic genericBO, int activityType) {
        
        if(Logger.TIMING.isEnabled()) { 
            Logger.log(Logger.TIMING, CLASS_NAME, "genActLogTB" ,  "ENTRY"); 
        }
        
        Session clfySession = formContext.getSession();
        int rank = (9000+activityType)*65536 + 2;
        String activityName = clfySession.findString(ProcMgrConstants.EVENT_NAMES[activityType]);   
        ActEntry boActEntry = (ActEntry)formContext.createBO("com.dalvatec.cbo.ActEntry");
        boActEntry.createActEntry(rank , activityName , genericBO , null ,
                4);
        
        if(Logger.TIMING.isEnabled()) { 
            Logger.log(Logger.TIMING, CLASS_NAME, "genActLogTB" , "EXIT."); 
        }
       
    }
    
    
    /**
     * Overwrites the value column of one context_inst row, located by its objid, and commits it
     * with update() in a private form context.
     */
    public static void updateContextInst(Session clfySession,String objid,String value) {
        FormContext formContext = null;
        if(Logger.TIMING.isEnabled()) { 
            Logger.log(Logger.TIMING, CLASS_NAME, "updateContextInst" ,  "ENTRY"); 
        }
        
        try {
            formContext = clfySession.createFormContext();
            Generic contextInstBO =
                    (Generic)formContext.createBO("com.dalvatec.cbo.Generic");
            contextInstBO.setDBObjectName("context_inst");
            contextInstBO.addById(objid);
            contextInstBO.setValue("value" , value);
            contextInstBO.update();
        } finally {
            if(formContext != null) { formContext.release(); }
        }
        
        if(Logger.TIMING.isEnabled()) { 
            Logger.log(Logger.TIMING, CLASS_NAME, "updateContextInst" ,  "EXIT."); 
        }
    }
    
    
    
    /**
     * Goes through the Field object so auto-truncation can be switched on first, which lets an
     * over-long value be truncated to fit the column. The int and double overloads below call
     * setValue on the object directly without that setting.
     */
    public static void setBOField(Base bo, String fieldName, Object fieldValue) {
    	Field field = bo.getFields().getItem(fieldName);
    	field.setAutoTruncate(true);
    	field.setValue(fieldValue);
    }
    
    public static void setBOField(Base bo, String fieldName, int fieldValue) {
        bo.setValue(fieldName, fieldValue);
    }
    
    public static void setBOField(Base bo, String fieldName, double fieldValue) {
        bo.setValue(fieldName, fieldValue);
    }
    
    /**
     * Returns the objid of the newest activity entry matching the caller's filter that has at
     * least one participant row with focus_type 9758 and role_code 6. The filter string is applied
     * exactly as given. Returns null when no entry matches or none has such a participant.
     */
    public static String getLatestWorkFlowActivityEntry(Session cboSession, 
            String filter) {
        FormContext formContext = null;
        String objid = null;
        try {
            formContext = cboSession.createFormContext();
            Generic participantBO =
                (Generic)formContext.createBO("com.dalvatec.cbo.Generic");
            ActEntry actEntryBO =
                (ActEntry)formContext.createBO("com.dalvatec.cbo.ActEntry");
            participantBO.setDBObjectName("participant");
            participantBO.setFilter("focus_type = 9758 and role_code = 6");
            actEntryBO.setDataFields("objid");
            actEntryBO.setFilter(filter);
            // Descending entry_time makes the first qualifying row found also the most recent one.
            actEntryBO.setSortOrder("entry_time D");
            // participantBO is bound as a child of actEntryBO through fact2participant. The loop
            // relies on participantBO's count reflecting whichever act entry the cursor is
            // currently on.
            participantBO.setParentRelation("fact2participant");
            participantBO.setParentBO(actEntryBO);
            actEntryBO.query();
            if (actEntryBO.getCount() > 0) {
                // The getCount guard is needed because a do-while reads the current row before
                // checking EOF.
                do {
                    if (participantBO.getCount() > 0) {
                        objid = (String)actEntryBO.getValue("objid");
                        break;
                    }
                    actEntryBO.moveNext();  
                } while (!actEntryBO.getEOF());       
            }
        } finally {
            if(formContext != null) { formContext.release(); }
        }
        return objid;
    }
    
    /**
     * Looks up a choice list on the entry_name2gbst_elm field of an ActEntry. The list name comes
     * from the session string resource PM_ACTIVITY_NAME rather than a fixed literal.
     */
    public static ChoiceList getActivityNameChoiceList(Session cboSession) {
    	FormContext formContext = null;
        try{
            formContext = cboSession.createFormContext();
    	    ActEntry boActEntry = (ActEntry)formContext.createBO(
                    "com.dalvatec.cbo.ActEntry" );
    	    ChoiceList choiceList = 
    	        boActEntry.getFields().
                       getItem("entry_name2gbst_elm").
                           getChoiceListByName(cboSession.findString("PM_ACTIVITY_NAME")); 
    	    return choiceList;
    	
        } finally {
            if(formContext != null) { formContext.release(); }
        }
    }
    
    
    /**
     * Finds the gen_alst row that links the given activity entry to a parent of type 9758 and role
     * 6. These are the same two codes used in the participant filter of
     * getLatestWorkFlowActivityEntry. Returns that parent's objid as a decimal string, or null
     * when no row matches.
     */
    public static String getActionInstForWorkflowReturn(Session cboSession, String actEntryObjid) {
        String rqstInstObjid = null;
        FormContext formContext = null;
        try {
            formContext = cboSession.createFormContext();
            Generic genAlstBO =
                (Generic)formContext.createBO("com.dalvatec.cbo.Generic") ;
            genAlstBO.setDBObjectName("gen_alst");
            genAlstBO.setDataFields("parent_objid");
            String filter = 
                (new StringBuffer())
                .append("entry_objid")
                .append(" = ")
                .append(toObjidLiteral(actEntryObjid))
                .append(" AND ")
                .append("parent_type")
                .append(" = ")
                .append("9758")
                .append(" AND ")
                .append("parent_role")
                .append(" = ")
                .append("6")
                .toString();
                
            genAlstBO.setFilter(filter);
            genAlstBO.query();
            if(genAlstBO.getCount()>0) {
                // Only the first row is read when several match. parent_objid is cast to Integer
                // here, unlike the String objids read elsewhere in this class.
                rqstInstObjid = 
                    ((Integer)genAlstBO.getValue("parent_objid")).toString();
            }
        } finally {
            if(formContext != null) { formContext.release(); }
        }
        return rqstInstObjid;
    }
    
    /**
     * Finds one row of tableName by matching columns. fieldNames maps each parameter name to a
     * column name, and fieldValues maps the same parameter name to the value to match. Exactly one
     * match returns a FocusObject for that row. More than one throws TooManyException, and none
     * throws NotFoundException.
     */
    public static FocusObject getObjidFromAnyTable(Session cboSession,
            String tableName , HashMap fieldNames , HashMap fieldValues) {
        FormContext           formContext;
        Generic               genTable;
        
        formContext = null;
        try {
            formContext = cboSession.createFormContext();
            genTable = (Generic)formContext.createBO("com.dalvatec.cbo.Generic" );
            genTable.setDBObjectName( tableName );
            genTable.setDataFields( "objid" );
            
            Collection paramNames    = fieldNames.keySet(); 
            Iterator   paramNamesIterator = paramNames.iterator();
            StringBuffer bufferFilter = new StringBuffer();
            
            // HashMap key order is unspecified, so the order of the ANDed terms in the filter
            // varies between maps.
            while( paramNamesIterator.hasNext() )
            {
                String paramName = paramNamesIterator.next().toString();    
                String fieldName = (String)fieldNames.get(paramName);
                // an objid value identifies the row directly
                if("objid".equals(fieldName))
                {
                    FocusObjectImpl focus = new FocusObjectImpl(tableName , fieldValues.get(paramName).toString());
                    return focus;
                }
                bufferFilter.append(fieldName).append(" = ");
                Field field = genTable.getFields().getItem( fieldName );
                // Each handled field type code is passed unchanged as the type argument of
                // toSQLString, so the value is quoted to suit the column's type.
                switch(field.getType())
                {
                   case 2:
                   {
                       bufferFilter.append( cboSession.toSQLString(fieldValues.get(paramName),
                           0, 2) );
                       break;   
                   }
                   case 3:
                   {
                       bufferFilter.append( cboSession.toSQLString(fieldValues.get(paramName),
                           0, 3) );
                       break;
                   }
                   case 4:
                   {
                       bufferFilter.append( cboSession.toSQLString(fieldValues.get(paramName),
                           0, 4) );
                       break;
                   }
                   case 5:
                   {
                       bufferFilter.append( cboSession.toSQLString(fieldValues.get(paramName),
                           0, 5) );
                       break;
                   }
                   case 6:
                   {
                       bufferFilter.append( cboSession.toSQLString(fieldValues.get(paramName),
                           0, 6) );
                       break;
                   }
                   case 7:
                   {
                       bufferFilter.append( cboSession.toSQLString(fieldValues.get(paramName),
                           0, 7) );
                       break;
                   }
                   case 8:
                   {
                       bufferFilter.append( cboSession.toSQLString(fieldValues.get(paramName),
                           0, 8) );
                       break;
                   }
                   default:
                       break;
                }
                bufferFilter.append(" and ");
            }
            // drop the trailing "and "
            String filter = new String(bufferFilter.substring(0,bufferFilter.length()-4)); 

            genTable.setFilter( filter );
            genTable.query(); 
            
            FocusObjectImpl focusObjectImpl = null;
            if (genTable.getCount() == 1) 
            {
                focusObjectImpl = new FocusObjectImpl(tableName , genTable.getValue( "objid" ).toString());
                return focusObjectImpl;
            }
            else if (genTable.getCount() > 1)
            {
                throw new TooManyException( cboSession, "DBUtil" );   
            }
            else
            {
                throw new NotFoundException( cboSession, "DBUtil" );
            }
        }
        finally
        {
            if (formContext != null) { formContext.release(); }
        }

    }
    
    /**
     * Looks up the com_tmplte row whose title equals the time bomb's title. If one exists, it adds
     * a new time_bomb row in the caller's form context, copies five fields from the value object,
     * and relates the row to that template and to the session's current employee. If no template
     * matches, nothing is created and the EXIT timing line is not logged. No update() is issued
     * here.
     */
    public static void createTimeBomb(FormContext formContext,TimeBombVO timeBombVO) {
        
        if(Logger.TIMING.isEnabled()) { 
            Logger.log(Logger.TIMING, CLASS_NAME, "createTimeBomb" ,  "ENTRY"); 
        }
        
        Session clfySession = formContext.getSession();
        
        Generic templateBO = (Generic)formContext.createBO("com.dalvatec.cbo.Generic");
        templateBO.setDBObjectName("com_tmplte");
        templateBO.setDataFields("objid");
        templateBO.setFilter("title = "+clfySession.toSQLString(timeBombVO.getTitle(),0,5));
        templateBO.query();
        String tmplteObjid = null;
        
        if(templateBO.getCount()>0) 
        {
            // When several templates share the title, the first row returned is used.
            tmplteObjid = (String)templateBO.getValue("objid");
            Generic timeBombBO = (Generic)formContext.createBO("com.dalvatec.cbo.Generic");
            timeBombBO.setDBObjectName("time_bomb");
            timeBombBO.addNew();
            setBOField(timeBombBO,"title",timeBombVO.getTitle());
            setBOField(timeBombBO,"escalate_time",timeBombVO.getEscalateTime());
            setBOField(timeBombBO,"focus_lowid",timeBombVO.getFocusLowid());
            setBOField(timeBombBO,"focus_type",timeBombVO.getFocusType());
            setBOField(timeBombBO,"flags",timeBombVO.getFlags());
            timeBombBO.relateById(tmplteObjid,"trckr_info2com_tmplte");
            // The creator link uses the employee id stored in the session under "employee.id".
            timeBombBO.relateById((String)clfySession.getItem("employee.id"),"cmit_creator2employee");
            
            if(Logger.TIMING.isEnabled()) { 
                Logger.log(Logger.TIMING, CLASS_NAME, "createTimeBomb" , "EXIT."); 
            }
        }
    }
    
    /**
     * Returns true only when exactly one row in the focus object's table has its objid. A
     * non-numeric objid makes toObjidLiteral throw before the query runs.
     */
    public static boolean checkIfFocusObjidExists(Session cboSession,
            FocusObject focusObject) {
        FormContext formContext = null;
        
        if(Logger.TIMING.isEnabled()) { 
            Logger.log(Logger.TIMING, CLASS_NAME, "checkIfFocusObjidExists" ,  "ENTRY"); 
        }
        
        try {
            formContext = cboSession.createFormContext();
            Generic focusBO = (Generic)formContext.createBO("com.dalvatec.cbo.Generic");
            focusBO.setDBObjectName(focusObject.getObjType());
            focusBO.setFilter("objid"+" = "+toObjidLiteral(focusObject.getObjid()));
            focusBO.query();
            
            
            // The EXIT line is written before the return statements, because both branches below
            // leave the method.
            if(Logger.TIMING.isEnabled()) { 
                Logger.log(Logger.TIMING, CLASS_NAME, "checkIfFocusObjidExists" , "EXIT."); 
            }
            
            if(focusBO.getCount() == 1) {
                return true;
            } else {
                return false;
            }
            
        } finally {
            if(formContext != null) { formContext.release(); }
        }
        
    }
    
    
    /**
     * Despite the boolean-style name, returns the function2process value of the function row as a
     * String. Returns null both when no function row has that objid and when the column is null,
     * so callers cannot tell those two cases apart.
     */
    public static String isSubProcess(Session clfySession, String functionObjid) {
        FormContext formContext = null;
        
        try {
            formContext = clfySession.createFormContext();
            Generic functionBO = (Generic)formContext.createBO("com.dalvatec.cbo.Generic");
            functionBO.setDBObjectName("function");
            functionBO.setDataFields("function2process");
            functionBO.setFilter("objid"+" = "+toObjidLiteral(functionObjid));
            functionBO.query();
            if (functionBO.getCount() > 0) {
                if (functionBO.getValue("function2process") != null) {
                    return (String)functionBO.getValue("function2process"); 
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } finally {
            if(formContext != null) { formContext.release(); }
        }
    }

    /**
     * Renders an objid as a numeric literal for use in a filter.
     */
    private static String toObjidLiteral(String objid) {
        if (objid == null) {
            // A null objid is reported as NumberFormatException, the same exception type as a
            // malformed one, so callers need to handle only one exception type.
            throw new NumberFormatException("null");
        }
        return String.valueOf(Long.parseLong(objid.trim()));
    }


}
