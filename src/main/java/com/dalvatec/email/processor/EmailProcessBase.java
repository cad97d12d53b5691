/*
 * Serves as the base for email processors: subclasses implement process, and this class turns a
 * routing parent into routing request records. initializeRoutingParentObjectInfo must run before
 * route, because route reads the stored parent type, objid, object name and relation names. Until
 * it runs, all five values are empty strings. route opens one form context, saves one or two
 * r_rqst rows, and announces each saved row with a "NEW ..." message through SendMessage. The form
 * context is released on every exit, including the early return.
 */
package com.dalvatec.email.processor;

import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.clfyclient.ClarifyException;
import com.dalvatec.clsfy.jniclient.ClsfyEngineClient;
import com.dalvatec.common.SendMessage;

import java.util.Calendar;

public abstract class EmailProcessBase extends EmailBase
{
    private static ClsfyEngineClient m_classificationClient = null;

    /**
     * Defaults to an empty string until initializeRoutingParentObjectInfo is called. route uses it
     * as the default source type and to pick which relation the request uses.
     */
    private String m_strParentFocusType   = "";
    private String m_strParentFocusObjid  = "";
    private String m_strParentObjectName  = "";
    private String m_strParentUserRel     = "";
    private String m_strParentRequestRel  = "";

    public EmailProcessBase()
    {
	super( new EmailDataBuffer() );
    }

    /**
     * Stores the parent's object name and focus type and objid, plus two relation names. route
     * queries the object name by objid, reads the user relation from it, and relates new requests
     * through the request relation.
     */
    public void initializeRoutingParentObjectInfo( String strParentFocusType,
                                                   String strParentFocusObjid,
                                                   String strParentObjectName ,
                                                   String strParentUserRel,
                                                   String strParentRequestRel )
    {
        m_strParentFocusType    = strParentFocusType;
        m_strParentFocusObjid   = strParentFocusObjid;
        m_strParentObjectName   = strParentObjectName; 
        m_strParentUserRel      = strParentUserRel;    
        m_strParentRequestRel   = strParentRequestRel; 
    }


    public abstract void process ( Session CboSession ) throws ClarifyException ;
    
    /**
     * Creates routing requests for a communication. With nRouteParent 1 and any isNew, one request
     * is related to the parent. With nRouteParent 2 and isNew false, the parent's user must match
     * an rsrc row, and the request is tied to the communication with resource flags set. With
     * nRouteParent 2 and isNew true, a parent request is made and then a second communication
     * request.
     */
    public void route( int nRouteParent,
                       boolean   isNew,
                       String    strCmcnObjid,
                       Session   CboSession )
    {
        FormContext Form       = null;
        String      strObjid   = null;
        String      strMedia      = "1"; /* Email */
        String      strSourceType = m_strParentFocusType;
        String      strSourceId   = m_strParentFocusObjid;
        String      strDestType   = "4";
        String      strResInd     = "0";
        String      strResRuleInd = "0";
        String      strSkillInd   = "0";
        String      strSkillRuleInd = "0";
        Generic     boRqst        = null;
        Generic     RsrcBo        = null;
        boolean     bCommitRscRqtScr = false;

        try
        {
            Form = CboSession.createFormContext();
            // Taken only when nRouteParent is above 1 and the communication is not new. Otherwise
            // the defaults above stay in force.
            if ( nRouteParent > 1 && false == isNew )
            {
                Generic ParentBo =
                    Form.createGenericBO(m_strParentObjectName);
                            ParentBo.setDataFields ("objid," + m_strParentUserRel);
                            ParentBo.setFilter     ("objid= '" +
                                                    m_strParentFocusObjid  +
                                                    "'");
                            ParentBo.query();
                // The parent's user relation value becomes the focus_lowid that the rsrc query
                // matches against.
                String strUser = (String) ParentBo.getValue(m_strParentUserRel);

                RsrcBo = Form.createGenericBO("rsrc");
                RsrcBo.setDataFields( "objid, focus_type, focus_lowid" );
                RsrcBo.setFilter    ( "focus_type = 20 and focus_lowid ='" +
                                      strUser + "'");
                RsrcBo.query();
                // With no matching resource, no request is saved and no message is sent. The
                // finally block still releases the form.
                if ( RsrcBo.getCount() <= 0 )
                    return;
                strSourceType   = "5208"; /* Communication */
                strSourceId     = strCmcnObjid;
                strDestType     = "20";
                strResInd       = "1";
                strResRuleInd   = "1";
                strSkillRuleInd = "1";
            }

	    boRqst = Form.createGenericBO("r_rqst");

            boRqst.setDataFields( "*" );
            
            boRqst.addNew();          		
            
            // strSourceType still equals the parent focus type when the resource branch did not
            // run, so the request hangs off the parent. Otherwise it is tied to the communication,
            // and a resource link is flagged for after the save.
            if ( strSourceType.equals(m_strParentFocusType) )
            {
                boRqst.relateById ( m_strParentFocusObjid, m_strParentRequestRel);
            }
            else
            {
                boRqst.relateById ( strCmcnObjid, "r_rqst2communication" );
                bCommitRscRqtScr = true;
            }
            
            boRqst.setValue     ( "type",           strMedia );
            boRqst.setValue     ( "dest_type",      strDestType );
            boRqst.setValue     ( "resource_ind",   strResInd );
            boRqst.setValue     ( "rsrc_rule_ind",  strResRuleInd );
            boRqst.setValue     ( "skill_ind",      strSkillInd );
            boRqst.setValue     ( "skill_rule_ind", strSkillRuleInd );
            // last_update stores the session's current date converted from the local to the master
            // time zone.
            Calendar date = CboSession.getCurrentDate();
            Calendar tzdate =
                (Calendar)CboSession.convertTimeZone("local", date, "master");
            boRqst.setValue     ( "last_update",    tzdate );
            // getId is read after updateAll, so it is the objid of the saved row that goes into
            // the message.
            boRqst.updateAll    ();
            strObjid = boRqst.getId();

            // The link row needs both the saved request's id and the resource found in the lookup
            // branch, so it is built only after the request is saved.
            if ( bCommitRscRqtScr )
            {
                Generic RscRqtRscBo =
                    Form.createGenericBO("rsc_rqt_scr");
                RscRqtRscBo.addNew();
                RscRqtRscBo.relateById ( boRqst.getId(), "rsc_rqt_scr2r_rqst");
                RscRqtRscBo.relateById ( RsrcBo.getId(), "rsc_rqt_scr2rsrc" );
                RscRqtRscBo.update();
            }
            
            // Builds space-separated fields: NEW, objid, source type, source id, dest type, media,
            // an empty field, then four flags. For a parent request that gives "NEW <objid> <type>
            // <id> 4 1  0 0 0 0", with two spaces where the empty field sits.
            new SendMessage().SendMsg ("NEW " + strObjid +  " " +
                                       strSourceType      +  " " +
                                       strSourceId        +  " " +
                                       strDestType        +  " " +
                                       strMedia           +  " " +
                                       ""                 +  " " +
                                       strResInd          +  " " +
                                       strResRuleInd      +  " " +
                                       strSkillInd        +  " " +
                                       strSkillRuleInd, CboSession );
            // isNew is true here, so the resource branch was skipped and all four flags are still
            // "0". Only the destination type changes, to "20".
            if ( nRouteParent > 1 && isNew )
            {
                strDestType = "20";
	        boRqst = Form.createGenericBO("r_rqst");
                boRqst.setDataFields( "objid" );
                boRqst.addNew();
                boRqst.relateById ( strCmcnObjid, "r_rqst2communication" );
                boRqst.setValue    ( "type",           strMedia );
                boRqst.setValue    ( "dest_type",      strDestType );
                boRqst.setValue    ( "resource_ind",   strResInd );
                boRqst.setValue    ( "rsrc_rule_ind",  strResRuleInd );
                boRqst.setValue    ( "skill_ind",      strSkillInd );
                boRqst.setValue    ( "skill_rule_ind", strSkillRuleInd );
                Calendar currDate = CboSession.getCurrentDate();
                Calendar mastTzdate =
                    (Calendar)CboSession.convertTimeZone
                     ("local",
                      currDate,
                      "master");
                boRqst.setValue ("last_update",  mastTzdate);
                boRqst.updateAll    ();
                strObjid = boRqst.getId();
                 // The source is given as the communication objid with the fixed type "5208"
                 // rather than the parent values.
                 new SendMessage().SendMsg ("NEW " + strObjid +  " " +
                                       "5208"             +  " " +
                                       strCmcnObjid       +  " " +
                                       strDestType        +  " " +
                                       strMedia           +  " " +
                                       ""                 +  " " +
                                       strResInd          +  " " +
                                       strResRuleInd      +  " " +
                                       strSkillInd        +  " " +
                                       strSkillRuleInd, CboSession );
            }
        }
        finally
        {
            // Runs on the early return, the normal path and exceptions alike.
            if (null != Form) Form.release();
        }
    }
}
