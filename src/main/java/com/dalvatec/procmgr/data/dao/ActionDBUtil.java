/*
 * Reads an action's parameter rows from procdef_action_view, sorted by target name, and sorts them
 * into the given ActionVO by parameter type. For a show page action (type 6) it first builds a
 * ShowPageVO with its show and proceed CDO contexts and CDO name map. Every BO is created in one
 * form context, which the finally block releases on normal return, on the early empty-result
 * return and when NotFoundException is thrown.
 */
package com.dalvatec.procmgr.data.dao;

import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.data.ActionFieldVO;
import com.dalvatec.procmgr.data.ActionVO;
import com.dalvatec.procmgr.data.CdoContextVO;
import com.dalvatec.procmgr.data.CdoNameMapVO;
import com.dalvatec.procmgr.data.ShowPageVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class to help read in the information for a given ActionVO from 
 * the database.
 */
public class ActionDBUtil {
    private static final java.lang.String CLASS_NAME = "ActionDBUtil";

    /**
     * Read in the private information for this action. 
     * 
     * @param cboSession The system to retrieve data from.
     * 
     * @param actionVO The VO to set values for. This VO has been initialized
     * with the basic public information.
     */
    protected static void setVOValues(Session cboSession,ActionVO actionVO){
        //Get the field parameters and set some of the field attributes (params)
        FormContext formContext = null;

        // The context is assigned inside the try so that the finally block releases it only when
        // creation succeeded; every BO below belongs to it and becomes unusable after release.
        try {
            formContext = cboSession.createFormContext();

            Generic actionFieldBO = (Generic) formContext.createBO( "com.dalvatec.cbo.Generic");
            actionFieldBO.setDBObjectName( "procdef_action_view");
            actionFieldBO.setDataFields( "*");
            actionFieldBO.setFilter( "action_objid = " + actionVO.getObjid());
            actionFieldBO.setSortOrder( "param_target_name A");
            actionFieldBO.query();

            // With no parameter rows the method returns before any setter runs, so the show page,
            // activation list, dependent list and output fields of the VO keep whatever they held
            // before.
            if( actionFieldBO.getCount() == 0){
                return;
            }
            
            //if the action in question is a show page action, then we have to read
            // the cdo information for the associated show page BO.
            if(actionVO.getType() == 6){

                //Throw an NFE if the show page is missing (instead of an NPE).
                if( "0".equals(actionFieldBO.getValue("showpage_objid"))){
                    // "0" in showpage_objid means no show page is linked. The value comes from the
                    // field query's current row, which is still its first row because the cursor
                    // has not moved yet.
                    throw new NotFoundException(cboSession, CLASS_NAME);
                }

                Generic showpageBO = (Generic) formContext.createBO( "com.dalvatec.cbo.Generic");
                showpageBO.setDBObjectName( "showpage");
                showpageBO.setDataFields( "*");
                showpageBO.setFilter("objid = " + actionFieldBO.getValue("showpage_objid") );


                // Neither context BO is queried on its own: both are tied to showpageBO through
                // the parent relations show2cdo_context and proceed2cdo_context, and the code
                // relies on the single showpageBO query to fill them.
                Generic showContextBO = (Generic) formContext.createBO( "com.dalvatec.cbo.Generic");
                showContextBO.setDBObjectName( "cdo_context");
                showContextBO.setDataFields( "*");
                showContextBO.setParentRelation( "show2cdo_context");
                showContextBO.setParentBO(showpageBO);

                Generic proceedContextBO = (Generic) formContext.createBO( "com.dalvatec.cbo.Generic");
                proceedContextBO.setDBObjectName( "cdo_context");
                proceedContextBO.setDataFields( "*");
                proceedContextBO.setParentRelation( "proceed2cdo_context");
                proceedContextBO.setParentBO(showpageBO);

                //all BO's created, read in data
                showpageBO.query();

                // A linked objid with no showpage record also gives NotFoundException, so callers
                // see one exception type whether the link is "0" or points at nothing.
                if(showpageBO.getCount() < 1){
                    throw new NotFoundException(cboSession, CLASS_NAME);
                }

                ShowPageVO showpageVO = new ShowPageVO();
                showpageVO.setObjid((String) showpageBO.getValue("objid"));
                showpageVO.setName((String) showpageBO.getValue("name"));
                showpageVO.setWbname((String) showpageBO.getValue("wb_name"));

                // Each show-context row becomes its own CdoContextVO handed to setShowCdo; the
                // proceed loop below does the same through setProceedCdo. Whether repeated calls
                // add to or replace earlier values depends on ShowPageVO.
                while(!showContextBO.getEOF()){
                    CdoContextVO cdoVO = new CdoContextVO();
                    DBUtil.setCdoContextVO(cdoVO, showContextBO);
                    showpageVO.setShowCdo(cdoVO);
                    showContextBO.moveNext();
                }

                while(!proceedContextBO.getEOF()){
                    CdoContextVO cdoVO = new CdoContextVO();
                    DBUtil.setCdoContextVO(cdoVO, proceedContextBO);
                    showpageVO.setProceedCdo(cdoVO);
                    proceedContextBO.moveNext();
                }

                //Read in the CdoMap
                CdoNameMapVO nameMap = DBUtil.getCdoContextMap(cboSession, actionVO);

                // The name map is looked up by the action itself, not by the show page, and the
                // show page is set on the action only after all of its parts are filled.
                showpageVO.setCdoNameMap(nameMap);
                actionVO.setShowPage(showpageVO);

            }

            // Fresh lists on each call mean the action receives only this query's fields, already
            // in param_target_name order.
            List activationFields = new ArrayList();
            List dependentFields = new ArrayList();

            // The parameter loop starts from the field query's first row; the show page branch
            // above only read values and never moved this cursor.
            while( !actionFieldBO.getEOF()){
                ActionFieldVO actionFieldVO = new ActionFieldVO();
                actionFieldVO.setObjid((String) actionFieldBO.getValue("param_objid"));
                actionFieldVO.setFieldName( (String) actionFieldBO.getValue( "param_fld_name"));
                actionFieldVO.setPath( (String) actionFieldBO.getValue( "param_path"));
                actionFieldVO.setType( (Integer) actionFieldBO.getValue( "param_type"));
                actionFieldVO.setFieldFlags( (Integer) actionFieldBO.getValue( "param_field_flags"));
                actionFieldVO.setDependValue((String) actionFieldBO.getValue( "param_depends_on"));
                actionFieldVO.setTargetName((String) actionFieldBO.getValue("param_target_name"));
                actionFieldVO.setInputValue((String) actionFieldBO.getValue("param_value"));

                // Rows are dispatched on param_type: 1 goes to the activation list and 3 to the
                // dependent list. 5, 7, 4 and 8 each call a single output setter, and both 4 and 8
                // use setOutputFldVO. Rows of any other type are skipped.
                if( actionFieldVO.getType() == 1){
                    activationFields.add( actionFieldVO);
                }
                else if( actionFieldVO.getType() == 3){
                    dependentFields.add( actionFieldVO);
                }
                else if( actionFieldVO.getType() == 5){
                    //flag the field as an asynchronous output field
                    actionFieldVO.setFieldFlags( actionFieldVO.getFieldFlags() | 0x1000);
                    // The 0x1000 bit is ORed into the existing flags, which keeps the other bits;
                    // for example, flags of 0x0002 become 0x1002.
                    actionVO.setOutputAsyncFldVO( actionFieldVO);
                }
                else if( actionFieldVO.getType() == 7){
                    actionVO.setOutputConstFldVO( actionFieldVO);
                }
                else if( actionFieldVO.getType() == 4){
                    actionVO.setOutputFldVO(actionFieldVO);
                }
                else if(actionFieldVO.getType() == 8){
                    actionVO.setOutputFldVO(actionFieldVO);
                }

                actionFieldBO.moveNext();
            }

            // Both lists are set even when empty, so an action whose rows are all output types
            // ends up with empty lists, not null.
            actionVO.setActivationFldsVO( activationFields);
            actionVO.setDependentFldsVO( dependentFields);
        }
        finally{
            if(formContext != null){
                formContext.release();
            }
        }
    }
}
