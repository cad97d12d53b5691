/*
 * Fills the CDO collection named by TASK_CDO_COL with one CDO per task of a task set, each CDO
 * holding one field per task parameter plus presentation attributes. The setters supply the
 * inputs, and preExecute checks that exactly one of focus object or focus string is given and that
 * the other parameters are present. It also creates the collection if absent and builds the focus
 * object from the string. executeImpl depends on that work: it reads the active task_grp_view rows
 * and resolves each parameter as a literal, a focus-context expression or a database example
 * expression. It evaluates all expressions in one Expr call, then groups rows into CDOs; a static
 * synchronized map caches tm_task_obj rows across all instances.
 */
package com.dalvatec.procmgr.xbeans;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.Field;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.NonEnlistable;
import com.dalvatec.cbo.Session;
import com.dalvatec.expr.Expr;
import com.dalvatec.expr.ExprError;
import com.dalvatec.procmgr.ProcessManagerException;
import com.dalvatec.sam.FocusObject;
import com.dalvatec.sam.FocusObjectImpl;
import com.dalvatec.webframework.CdoBase;
import com.dalvatec.webframework.CdoCol;
import com.dalvatec.webframework.CdoManager;
import com.dalvatec.xvo.TaskGrpViewVo;
import com.dalvatec.xvo.TmTaskObjVo;
import com.dalvatec.xvobase.Xvo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 *  Fills a CDO collection named 'taskCdoCol' with the contents of the tasks
 *  defined in a specific Task Manager set.
 */
public class TaskMgrSetTaskCdoColXB extends PMXBean implements NonEnlistable
{
    private static final String CLASS_NAME = "TaskMgrSetTaskCdoColXB";

    //parameters
    private FocusObject m_FocusObject = null;
    /**
     * Clarify id string turned into a FocusObjectImpl by preExecute when no FocusObject was set.
     */
    private String m_FocusString = null;
    private String m_TaskSetObjid = null;
    private String m_ContextOwnerName = null;
    private String m_ContextOwnerObjid = null;

    /**
     * Supplies the target collection; it is read in preExecute and again in executeImpl, so both
     * must see the same manager.
     */
    private CdoManager m_CdoManager = null;
    //cache for objects like task_obj objects

    private static Map m_TaskObj = Collections.synchronizedMap( new HashMap() );

    public static final String TASK_CDO_COL = "taskCdoCol";

    // parameter source types
    public static final int SOURCE_TYPE_VALUE = 0;
    /**
     * Compared against getSourceType() in executeImpl to choose how a parameter value is found;
     * any other source type leaves the row's value null and its exprIndex at 0.
     */
    public static final int SOURCE_TYPE_CONTEXT = 1;
    public static final int SOURCE_TYPE_EXAMPLE = 2;
    // parameter value types
    public static final int VALUE_TYPE_TEXT = 0;
    /**
     * Compared against a parameter's getType(); defaultValue maps each to a fallback and date-time
     * values are offset from the current date.
     */
    public static final int VALUE_TYPE_NUMERIC = 1;
    public static final int VALUE_TYPE_DATE_TIME = 2;
    public static final int VALUE_TYPE_CHOICE_FIELD = 3;
    public static final int VALUE_TYPE_ELAPSED_TIME = 4;

    /**
     * setFocusObject.
     *
     * @param focusobj          FocusObject (either this or FocusString is required)
     */
    public void setFocusObject( FocusObject focusobj )
    {
        m_FocusObject = focusobj;
    }

    /**
     * setFocusString.
     *
     * @param focusobj          FocusObject String (either this or FocusObject is required)
     */
    public void setFocusString( String focusobj )
    {
        m_FocusString = focusobj;
    }

    /**
     * setTaskSetObjid.
     *
     * @param taskSetObjid          required  - TaskSet Objid
     */
    public void setTaskSetObjid( String taskSetObjid )
    {
        m_TaskSetObjid = taskSetObjid;
    }

    /**
     * setContextOwnerName.
     *
     * @param contextOwnerName      required  - contextOwnerName
     */
    public void setContextOwnerName( String contextOwnerName )
    {
        m_ContextOwnerName = contextOwnerName;
    }

    /**
     * setContextOwnerObjid.
     *
     * @param contextOwnerObjid          required  - contextOwnerObjid
     */
    public void setContextOwnerObjid( String contextOwnerObjid )
    {
        m_ContextOwnerObjid = contextOwnerObjid;
    }

    /**
     * Required parameter passed by the ProcessManager.
     *
     * @param cdoManager        required  - CdoManager hosting the collection.
     */
    public void setCdoManager( CdoManager cdoManager )
    {
        m_CdoManager = cdoManager;
    }

    /** checks for null params.
     */
    @Override
    protected void preExecute( BoContext boContext )
    {
        //Check focus, FocusObject or FocusString
        if ( m_FocusObject != null && m_FocusString != null )
        {
            // Both focus alternatives set is rejected, as is neither below, so exactly one is in
            // use from here on.
            throw new ProcessManagerException( boContext.getSession(), CLASS_NAME,
                                                        "PM_XB_BOTH_ALTERNATIVES",
                                                        new String[] { "FocusObject", "FocusString" } );
        }

        if ( m_FocusObject == null && m_FocusString == null )
        {
            throw new ProcessManagerException(  boContext.getSession(), CLASS_NAME,
                                                        "PM_XB_MISSING_ONE_OPTIONAL_PARAM",
                                                        new String[] { "FocusObject", "FocusString" } );
        }

        //Check TaskSetObjid
        if( m_TaskSetObjid == null )
            throw new ProcessManagerException( boContext.getSession(), CLASS_NAME,
                                                        "PM_XB_MISSING_REQUIRED_PARAM",
                                                        new String[] { "TaskSetObjid" } );

        //Check ContextOwnerName
        if( m_ContextOwnerName == null )
            throw new ProcessManagerException( boContext.getSession(), CLASS_NAME,
                                                        "PM_XB_MISSING_REQUIRED_PARAM",
                                                        new String[] { "ContextOwnerName" } );

        //Check ContextOwnerObjid
        if( m_ContextOwnerObjid == null )
            throw new ProcessManagerException( boContext.getSession(), CLASS_NAME,
                                                        "PM_XB_MISSING_REQUIRED_PARAM",
                                                        new String[] { "ContextOwnerObjid" } );

        //Check CdoManager
        CdoCol taskCdoCol = m_CdoManager.getCdoColByName( TASK_CDO_COL );
        // A missing collection is created empty, with blank DB object settings, so executeImpl can
        // look it up by name without a null check.
        if ( taskCdoCol == null )
        {
            taskCdoCol = m_CdoManager.createCdoCol( TASK_CDO_COL );
            taskCdoCol.setDbObject( "" );
            taskCdoCol.setDbObjectName( "" );
        }


        //Set FocusObject
        if ( m_FocusObject == null )
        {
            // Only the string form was given; executeImpl always reads m_FocusObject, so it must
            // be filled here.
            m_FocusObject = new FocusObjectImpl();
            m_FocusObject.fromClarifyId( m_FocusString );
        }



    }

    /**
     * Resolves the parameter values of the task set and adds one CDO per task.
     */
    @Override
    protected void executeImpl( BoContext boContext )
    {
        //retrieve tasks in the TaskSet using a Generic
        //order by task_def_objid
        Generic taskGrpViewBo = boContext.createGenericBO( "task_grp_view" );
        // The objid is parsed as a long, so only a number reaches the filter text; a non-numeric
        // value throws NumberFormatException.
        taskGrpViewBo.setFilter( "task_grp_objid = " + Long.parseLong( m_TaskSetObjid.trim() ) +
                                            " AND is_active > 0");

        taskGrpViewBo.setDataFields( "*" );
        // Sorting by task_def_objid puts all rows of one task next to each other, which the
        // grouping loop at the end depends on.
        taskGrpViewBo.setSortOrder( "task_def_objid A" );
        taskGrpViewBo.query();

        Xvo[] taskGrpViewVos = taskGrpViewBo.getVoAll();

        // A set with no active rows fails rather than producing an empty collection.
        if ( taskGrpViewVos.length == 0 )
        {
            throw new ProcessManagerException( boContext.getSession(), CLASS_NAME,
                                                        "PM_TASK_SET_EMPTY" );
        }

        // build the expression
        ArrayList exprList = new ArrayList();
        ArrayList exprType = new ArrayList();
        // For row n, the slot in exprList whose result fills taskFieldValues[n], or -1 when the
        // value is already final.
        int[] exprIndex = new int[ taskGrpViewVos.length ];
        String[] taskFieldValues = new String[ taskGrpViewVos.length ];

        for ( int n = 0; n < taskGrpViewVos.length; n++ )
        {
            String expr = null;
            TaskGrpViewVo taskGrpView = ( TaskGrpViewVo )taskGrpViewVos[ n ];


            switch ( taskGrpView.getSourceType() )
            {
                case SOURCE_TYPE_VALUE:

                    //copy value or set default value
                    //check if it is hidden - use hidden value.
                    String value = taskGrpView.getIsHidden() != 0 ?
                                              taskGrpView.getHiddenValue() :
                                              taskGrpView.getValue();

                    // An empty or null literal falls back to the type default, e.g. "0" for
                    // numeric or the current date for date-time.
                    if ( value == null || "".equals( value ) )
                    {
                        taskFieldValues[ n ] = defaultValue( boContext.getSession(),
                                                             taskGrpView.getType() );
                    }
                    else
                    {
                        //special for date fields, add the value as seconds to the current date.
                        if ( taskGrpView.getType() == VALUE_TYPE_DATE_TIME )
                        {
                            // The stored literal is a number of seconds; "3600" yields the current
                            // date one hour ahead, and a non-integer text throws
                            // NumberFormatException.
                            taskFieldValues[ n ] = addToCurrentDate( boContext.getSession(),
                                                                     Integer.parseInt(value) );
                        }
                        else
                        {

                            taskFieldValues[ n ] = value;
                        }

                    }

                    // Marks the row as resolved so the merge loop leaves its literal untouched.
                    exprIndex[ n ] = -1;

                    break;
                case SOURCE_TYPE_CONTEXT:
                    // Resolved against the "Focus" entry of the context map built below, following
                    // the row's parent path from the focus object.
                    expr = "$Focus:" + taskGrpView.getParentPath();
                    exprIndex[ n ] = addExpr( expr, taskGrpView.getType(), exprList, exprType );
                    break;
                case SOURCE_TYPE_EXAMPLE:
                    //retrieve the task details, passing the task_obj_objid
                    TmTaskObjVo taskObj = getTaskObj( boContext, taskGrpView.getTaskObjObjid() );
                    //retrieve the example_obj type.
                    //build example field only expr

                    Generic bo = boContext.createGenericBO( taskObj.getExampleObject() );
                    // The example field's type decides how toSQLString formats the example value
                    // in the lookup expression below.
                    Field field = bo.getFields().getItem( taskObj.getExampleField() );

                    String sqlValue = boContext.getSession().toSQLString(
                                    taskGrpView.getExampleValue(), 0,
                                    field.getType() );

                    // Builds a lookup of the form $DB:object(field=value):path, finding a record
                    // by its example value and reading the example path from it.
                    expr = "$DB:" + taskObj.getExampleObject() + "(" + taskObj.getExampleField() + "=" +
                               sqlValue + "):" +  taskGrpView.getExamplePath();

                    exprIndex[ n ] = addExpr( expr, taskGrpView.getType(), exprList, exprType );
                    break;

            }

        }

        // context map required for Expr Evaluation
        Map contextMap = new HashMap();

        // The key must match the "$Focus:" prefix used in context expressions and the root name
        // passed to evaluate.
        contextMap.put( "Focus", m_FocusObject );

        String[] exprs = ( String[] )exprList.toArray( new String[ 0 ] );

        Object[] exprValues = new Object[ exprs.length ];
        ExprError[] exprStatus = new ExprError[ exprs.length ];

        // evaluate to get result
        Expr expr = new Expr();
        // All distinct expressions are evaluated in one call, filling exprValues and exprStatus at
        // the same indexes as exprs.
        expr.evaluate( boContext.getSession(), contextMap, "Focus",
                       exprs, exprStatus, exprValues );

        //force any values that errors to be default values based on type.
        for ( int n = 0; n < exprs.length; n++ )
        {
            // A null result, as left by a failed expression, is replaced by the default for the
            // type recorded when the expression was first added.
            if ( exprValues[ n ] == null )
            {
                exprValues[ n ] = defaultValue( boContext.getSession(),
                                                 ( ( Integer )exprType.get( n ) ).intValue() );
            }
        }

        //merge results into arrays
        for ( int n = 0; n < exprIndex.length; n++ )
        {
            // Several rows may share one index when addExpr found an identical expression, so they
            // all receive the same result.
            if ( exprIndex[ n ] >= 0 )
            {
                Object exprValue = exprValues[ exprIndex[ n ] ];

                if ( exprValue instanceof Calendar )
                {
                   // Calendar results are formatted by the session so they match the dates
                   // produced by addToCurrentDate.
                   taskFieldValues[ n ] = boContext.getSession().toDateString( ( Calendar )exprValue );
                }
                else
                {
                   taskFieldValues[ n ] = exprValue.toString();
                }

            }
        }

        //populate the collection with the presentation fields required
        CdoCol taskCdoCol = m_CdoManager.getCdoColByName( TASK_CDO_COL );
        // Starting value before any task is seen; a new CDO starts whenever a row's task_def_objid
        // differs from the previous row's.
        String taskDefObjid = "0";
        CdoBase taskCdo = null;
        for ( int n = 0; n < taskGrpViewVos.length; n++ )
        {
            TaskGrpViewVo taskGrpView = ( TaskGrpViewVo )taskGrpViewVos[ n ];

            // Rows with task_def_objid 5, 5, 7 give two CDOs: the first gets both parameter fields
            // of task 5, the second the field of task 7.
            if ( !taskGrpView.getTaskDefObjid().equals( taskDefObjid ) )
            {
                //new Task create the CDO base

                taskCdo = taskCdoCol.addNew();

                taskCdo.addField( "taskId", taskGrpView.getId() );
                taskCdo.addField( "taskTitle", taskGrpView.getTitle() );
                taskCdo.addField( "isRequired", ( taskGrpView.getIsRequired() == 1 ? "true" : "false" ) );
                taskCdo.addField( "workflow", String.valueOf( taskGrpView.getWorkflow() ) );
                taskCdo.addField( "workflowTarget",  taskGrpView.getWorkflowTarget() );
                taskCdo.addField( "create", "true" );
                taskCdo.addField( "contextOwnerName", m_ContextOwnerName );
                taskCdo.addField( "contextOwnerObjid", m_ContextOwnerObjid );

                taskDefObjid = taskGrpView.getTaskDefObjid();

            }

            // Spaces in the parameter title become underscores to form the field name, while the
            // unchanged title is kept as the "title" attribute.
            String fieldName = taskGrpView.getParamTitle().replace( ' ', '_' );
            //create the field and add the custom attributes
            taskCdo.addField( fieldName, taskFieldValues[ n ] );
            taskCdo.setFieldCustomAttr( fieldName, "title", taskGrpView.getParamTitle() );
            taskCdo.setFieldCustomAttr( fieldName, "isReadOnly", ( taskGrpView.getIsReadonly() == 1 ? "true" : "false" ) );
            taskCdo.setFieldCustomAttr( fieldName, "isHidden", ( taskGrpView.getIsHidden() == 1 ? "true" : "false" ) );
            taskCdo.setFieldCustomAttr( fieldName, "hiddenValue", taskGrpView.getHiddenValue() );
            taskCdo.setFieldCustomAttr( fieldName, "type", String.valueOf( taskGrpView.getType() ) );
        }
    }

    /**
     * Looks up a tm_task_obj row by objid in the static cache; on a miss it reloads every
     * tm_task_obj row into the cache and then retries, returning null if the id is still absent.
     */
    private static TmTaskObjVo getTaskObj( BoContext boContext, String taskObjObjid )
    {
        //first check the cache
        TmTaskObjVo taskObjVo = ( TmTaskObjVo )m_TaskObj.get( taskObjObjid );
        if ( taskObjVo == null )
        {
            Generic taskObjBo = boContext.createGenericBO( "tm_task_obj" );
            //prep generic
            taskObjBo.setDataFields( "*" );
            taskObjBo.query();
            // Each row is stored under its id, so one miss fills the cache for later lookups by
            // any instance.
            while ( !taskObjBo.getEOF() )
            {
                Xvo xvo = taskObjBo.getVo();
                m_TaskObj.put( taskObjBo.getId(), xvo );
                taskObjBo.moveNext();
            }
            taskObjVo = ( TmTaskObjVo )m_TaskObj.get( taskObjObjid );
        }

        return taskObjVo;
    }

    /**
     * Gives empty text for text and choice fields, "0" for numeric and elapsed time, the current
     * date for date-time, and null for any other type.
     */
    private static String defaultValue( Session clfySession, int type )
    {
        switch ( type )
        {
            case VALUE_TYPE_TEXT:
            case VALUE_TYPE_CHOICE_FIELD:
                return "";
            case VALUE_TYPE_NUMERIC:
            case VALUE_TYPE_ELAPSED_TIME:
                return "0";
            case VALUE_TYPE_DATE_TIME:
                return addToCurrentDate( clfySession, 0 );
            default:
                return null;
        }
    }

    /**
     * Takes the session's current date, moves it forward by interval seconds (negative moves it
     * back) and returns it in the session's date format.
     */
    private static String addToCurrentDate( Session clfySession, int interval )
    {
        Calendar cal = clfySession.getCurrentDate();
        cal.add( Calendar.SECOND, interval );
        return clfySession.toDateString( cal );
    }

    /**
     * Returns the index of expr in exprList, appending it and its type only when not already
     * present; "$Focus:a", "$Focus:b", "$Focus:a" give 0, 1, 0, so exprList and exprTypeList stay
     * aligned.
     */
    private static int addExpr( String expr, int exprType, List exprList, List exprTypeList )
    {
        int index = exprList.indexOf( expr );

        if ( index < 0 )
        {
            index = exprList.size();
            exprList.add( expr );
            exprTypeList.add( new Integer( exprType ) );
        }

        return index;
    }

}
