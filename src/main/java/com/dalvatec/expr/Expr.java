package com.dalvatec.expr;

import mellano.core.CoreRuntimeException;
import mellano.core.expr.CoreExpr;
import mellano.core.expr.ExprEvalNotification;
import mellano.core.jdom.Element;
import mellano.core.jdom.JDOMException;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.sam.FocusObjectImpl;

import java.util.Map;
import java.util.Vector;

//----------------------------------------------------------------
/**
	* The Expr class wraps CoreExpr and reports its CoreRuntimeException
	* failures as ExprError.
	*/
public class Expr extends CoreExpr
{
	//----------------------------------------------------------------
   	/**
   	 * Parse, validate, and optimize an expression.  Specify the default base
   	 * object, and any assign parameters or result parameters.  To be
   	 * retrieved via the variable $ret, result parameters must be named.
   	 * An expression handler *must* call this method to ensure that the type
   	 * of a parameter value is non-STRING if possible, and to simplify
   	 * expression evaluation. The default base object consists of type name and ObjId, which is used to
   	 * evaluate  data paths not explicitly based on an entity variable.
   	 */

public void prepare(
    	Session session, 
	    String defaultBaseObject,
	    String expressionStr )

  	throws com.dalvatec.expr.ExprError,
  	CboError {
		// Every wrapper here catches CoreRuntimeException and rethrows it as ExprError, with a
		// source key and the message resolved through the session.
		try{
			// prepare must run before the two-argument evaluate, which runs the most recently
			// prepared expression.
			super.prepare(session,defaultBaseObject, expressionStr);
		}catch(CoreRuntimeException e){
			throw new com.dalvatec.expr.ExprError("com.dalvatec.expr.prepare",e.getMessage(session));
		}
	}
	//----------------------------------------------------------------
/**
	* Parse, validate, and optimize an expression against the passed context.  Specify the default base
	* object, and any result parameters.  To be
	* retrieved via the variable $ret, result parameters must be named.
	* An expression handler *must* call this method to ensure that the type
	* of a parameter value is non-STRING if possible, and to simplify
	* expression evaluation.
	*/

public void validate(
    	Session session, 
	    Map context,
	    String defaultBaseObject,
	    String expressionStr )

  	throws com.dalvatec.expr.ExprError,
  	CboError {
		try{
			super.validate(session,context,defaultBaseObject, expressionStr);
		}catch(CoreRuntimeException e){
			throw new com.dalvatec.expr.ExprError("com.dalvatec.expr.Expr.validate",
					e.getMessage(session));
		}
	}

	//----------------------------------------------------------------
/**
	* Return an XML version of the most recently optimized expression.
	*/

public Element toXml(Session session)
    throws com.dalvatec.expr.ExprError,
    CboError{
		try{
			return super.toXml(session);
		}catch(CoreRuntimeException e){
			throw new com.dalvatec.expr.ExprError("com.dalvatec.expr.Expr.toXml",
					e.getMessage(session));
		}
	}

	//----------------------------------------------------------------
/**
	* Return an XML version of the specified expression.
	*/

public static Element toXml(
		Session session,
    String expressionStr )
    throws com.dalvatec.expr.ExprError,
    CboError{
		try{
			// The static form parses the given string directly and needs no prepared instance.
			return CoreExpr.toXml(session, expressionStr) ;
		}catch(CoreRuntimeException e){
			throw new com.dalvatec.expr.ExprError("com.dalvatec.expr.Expr.toXml",
					e.getMessage(session));
		}
		
	}
	
	//----------------------------------------------------------------
/**
 	* Return an expression string corresponding to an expression XML tree.
 	*/

public static String fromXml(Element exprXml)
    throws JDOMException {
		try{
			// No session is available here, so the message is taken without one.
			return CoreExpr.fromXml(exprXml) ;
		}catch(CoreRuntimeException e){
			throw new com.dalvatec.expr.ExprError("com.dalvatec.expr.Expr.fromXml",
					e.getMessage());
		}
	}
    //----------------------------------------------------------------
	/**
	 * 
	 * Return the most recently evaluated result as a boolean.
	 * 
	 */
    @Override
    public boolean booleanValue() {
      return super.booleanValue();
    }

    //----------------------------------------------------------------
	/**
	 * 
	 * Evaluate an expression against a context.
	 * 
	 */
    public Object evaluate(
                       Session cboSession,
                       Map htParamValues,
                       String cboName,
                       String strPathData
                      )
           throws ExprError, CboError {
  		try{
  			return super.evaluate(cboSession,htParamValues,cboName,strPathData);
  		}catch(CoreRuntimeException e){
  			throw new com.dalvatec.expr.ExprError("com.dalvatec.expr.evaluate",
  					e.getMessage(cboSession));
  		}
    }
  
  
    
    //----------------------------------------------------------------
	/**
	 * 
	 * Get or set Evaluation Notifications
	 * 
	 */
    @Override
    public ExprEvalNotification[] getEvalNotifications() {
        return super.getEvalNotifications();
    }
    

    @Override
    public void clearEvalNotifications() {
        super.clearEvalNotifications();
    }
    

    @Override
    public void setEvalExprNotification(final int nState) {
        super.setEvalExprNotification(nState);
    }

    @Override
    public void setEvalCollectionElmNotification(final int nState) {
        super.setEvalCollectionElmNotification(nState);
    }


    
    //----------------------------------------------------------------
	/**
	 * 
	 * Evaluate multiple expressions against a context.
	 * 
	 */

    public boolean evaluate(
                       Session cboSession,
                       Map htParamValues,
                       String cboName,
                       String[] strArrExpressionStrings,
                       ExprError[] exErrStatus,
                       Object[] objEvalResponse
                      )
           throws ExprError {
       
  		try{
  			// The error array is sized from exErrStatus, so its length sets how many
  			// per-expression errors are reported; null fails here before any evaluation.
  			CoreRuntimeException [] exceptions = new CoreRuntimeException [exErrStatus.length];
  			// The flag comes back from CoreExpr unchanged; per-expression results go into
  			// objEvalResponse.
  			boolean retBool =super.evaluate(cboSession,htParamValues,cboName,
  					strArrExpressionStrings,exceptions,objEvalResponse);
  			for ( int i = 0 ; i < exErrStatus.length ; i++){
  				// Only failed slots are written; slots for expressions that succeeded keep
  				// whatever the caller put there, so pass a fresh or cleared array.
  				if (exceptions[i] != null)
  					exErrStatus[i] = new com.dalvatec.expr.ExprError("com.dalvatec.expr.Expr.evaluate",
  		  					exceptions[i].getMessage(cboSession));
  			}
			return retBool;
  		}catch(CoreRuntimeException e){
  			// A failure of the call as a whole throws instead of filling exErrStatus.
  			throw new com.dalvatec.expr.ExprError("com.dalvatec.expr.Expr.evaluate",
  					e.getMessage(cboSession));
  		}
    }

    
    
    //----------------------------------------------------------------
	/**
	 * 
	 * Evaluate the most recently prepared expression against a new context.
	 * 
	 */
    public Object evaluate(Session cboSession,Map htParamValues) throws ExprError, CboError {
    	try{
			return super.evaluate(cboSession,htParamValues);
		}catch(CoreRuntimeException e){
			throw new com.dalvatec.expr.ExprError("com.dalvatec.expr.Expr.evaluate",
					e.getMessage(cboSession));
		}
	}

    //----------------------------------------------------------------
	/**
	 * 
	 *  Method to get the Named Expr object, given Domain and
	 *      Expr Name.
	 * @param stringDomain     	  Domain Name
	 * @param stringName       	  Expr Name
	 * 
	 * @return NamedExpr 	  Reference to an CBO expression object
	 * @throws ExprError
	 * @throws CboError
	 * 
	 */
    
    public static NamedExpr getNamedExpr(Session cboSession,
    		String stringDomain,String stringName)
                throws ExprError,CboError {
        ExprHandler cboExprhandler = new ExprHandler();
        Vector objHolder = new Vector();
        // The handler returns its result as a NamedExpr[] in element 0 of objHolder; an empty
        // holder throws ArrayIndexOutOfBoundsException at elementAt(0).
        cboExprhandler.getNamedExprObj(cboSession, stringDomain,
                    stringName, "", 1,objHolder);
		NamedExpr[] cboNamedExprArray = (NamedExpr[])objHolder.elementAt(0);
		// Only the first match is returned; an empty array throws ArrayIndexOutOfBoundsException.
		return cboNamedExprArray[0];
    }    
    
    
    
    

    //----------------------------------------------------------------
	/**
	 * 
	 *  Method to get the Named Expr objects, given Domain
	 * @param domain        	  Domain Name
	 * 
	 * @return NamedExpr[] 	  References to CBO expression objects
	 * @throws ExprError
	 * @throws CboError
	 * 
	 */
    
    public static NamedExpr[] getNamedExpr(Session cboSession,
    		String domain)
                throws ExprError,CboError {
        ExprHandler cboExprhandler = new ExprHandler();
        Vector objHolder = new Vector();
        // Same call with an empty name and 2 instead of 1; the whole array from element 0 is
        // returned.
        cboExprhandler.getNamedExprObj(cboSession, domain,
                    "", "", 2,objHolder);
		NamedExpr[] cboNamedExprArray = (NamedExpr[])objHolder.elementAt(0);
		return cboNamedExprArray;
    }    
    
    
    
    //----------------------------------------------------------------
	/**
	 * 
	 *  Method to convert Name ID value pair to Focus Object Implementation.
	 * @param srcObjName        	  Name of object
	 * @param srcObjID       		  Id of object
	 * 
	 * @return FocusObjectImpl 	  Reference to an FocusObjectImpl object
	 *      or <b>null</b> if an error occurs.
	 */
    
    public static FocusObjectImpl ConvertToFocusObject(Object srcObjName, 
                                        Object srcObjID) {
    	// Null inputs reach the FocusObjectImpl constructor as null; any non-null object is turned
    	// into a string with toString, so an Integer objid of 42 becomes "42".
    	String typeName = null;
        String objid = null;
        try {
            if(srcObjName != null) 
                typeName = srcObjName.toString();
            if(srcObjID != null) 
                objid = srcObjID.toString();

    	    return new FocusObjectImpl(typeName, objid);
        }catch(CboError ce){
			// A CboError from the constructor is swallowed and null returned, so callers must
			// check for null.
			return null;
        }	
    
	}
    
}//end of file
