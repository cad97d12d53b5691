package com.dalvatec.rulemgr;

import com.mellano.aif.consumer.OperationInfo;
import com.mellano.aif.consumer.ServiceContext;
import com.mellano.aif.datamodel.Operation;
import com.mellano.aif.repository.OperationStore;
import com.dalvatec.cbo.Session;
import com.dalvatec.sam.SamBase;
import com.dalvatec.sam.ServerActionMgr;

import java.util.HashMap;

/**
 * Service to invoke business rules (BR) and automated business policies (ABPs)
 */
public class RMInvokeService
{
   /**
    * The type is taken from the text before the last colon, so the type part may itself contain
    * colons.
    */
   public static final String PATH_TYPE_FOCUS = new String( "Focus" );

   public static final String StrErrInvalidParam = "Invalid paramter";
   public static final String INPUT_PARAM_FOCUSOBJECT = "FOCUS_OBJECT_STRING";
   public static final String INPUT_PARAM_BODY = "BODY";
   private Session m_Session = null;

   public void RMInvokeService() {
   }


   /** Initialization for common objects */
   public void initialize( Session cboSession ) {
       m_Session = cboSession;

   }


   /**
    * Runs a business rule (BR) or a automated business policy (ABP)
    * @param serviceName operation or sam service name to be executed
    * @param strFocusObject focus object referenced in the form "Invoice:100-345"
    * @param body optional body passed to the AIF operation or SAM service
    */
   public void invokeService( String serviceName, String strFocusObject, String body ) throws Throwable
   {
       if (strFocusObject == null) SamBase.throwError( StrErrInvalidParam + " : " + strFocusObject );
       if (strFocusObject.length() <= 0) SamBase.throwError( StrErrInvalidParam + " : " + strFocusObject );
       // The last colon splits type from id. For example, "Invoice:100-345" gives type "Invoice"
       // and id "100-345". A string with no colon, or with the colon first, is rejected.
       int nIndex = strFocusObject.lastIndexOf( (int)':' );
       if (nIndex <= 0) SamBase.throwError( StrErrInvalidParam + " : " + strFocusObject );
       String focusObjType = strFocusObject.substring( 0, nIndex ).trim();
       String focusObjid = strFocusObject.substring( nIndex+1 ).trim();
       // Both parts are trimmed before this check, so a side made only of blanks is rejected too.
       if (focusObjType.compareTo( "" ) == 0) SamBase.throwError( StrErrInvalidParam + " : " + strFocusObject );
       if (focusObjid.compareTo( "" ) == 0) SamBase.throwError( StrErrInvalidParam + " : " + strFocusObject );

       HashMap inputs = new HashMap();
       HashMap outputs = new HashMap();
         // The whole focus string is passed on, not the split parts. Splitting here only checks
         // its shape.
         inputs.put( INPUT_PARAM_FOCUSOBJECT, strFocusObject );
       inputs.put( INPUT_PARAM_BODY, body );

       // The service name is looked up as a SAM service. The result decides between SAM action
       // dispatch and AIF operation execution.
       Operation oper = OperationStore.get().queryOperationBySamService(serviceName);
       if (oper != null) {
         ServerActionMgr.invokeAction(m_Session, serviceName, inputs, outputs);
       } else {
         ServiceContext ctx = ServiceContext.createContext( m_Session );
         OperationInfo opInfo = new OperationInfo();
         ctx.executeOperation( serviceName, inputs, opInfo );
       }
   }

}
