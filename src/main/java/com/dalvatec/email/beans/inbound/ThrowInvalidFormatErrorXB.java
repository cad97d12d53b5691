package com.dalvatec.email.beans.inbound;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Session;
import com.dalvatec.email.beans.EmailXBBase;
import com.dalvatec.sam.ServerActionMgr;

import java.util.HashMap;
import java.util.Vector;

/**
 * Always ends by throwing an invalid-format CboError built from the message name and the
 * parameters set.
 */
public class ThrowInvalidFormatErrorXB extends EmailXBBase {
  private final String ACTIONNAME =
      "com.dalvatec.email.actions.inbound.ThrowInvalidFormatErrorXB";

   private String m_strMessageName = "";
   private Vector m_vParams = null;

  public ThrowInvalidFormatErrorXB() {
      m_vParams = new Vector(5);
  }
  /**
   * Set the language independent message name ("symbol") to be used to
   * construct the error message.
   * @param strMessageName the message name, from the Clarify message strings.
   */
  public void setMessageName(String strMessageName) {
      m_strMessageName = strMessageName;
  }

  /**
   * @param strParam the first parameter value to go into the parametized
   * English text of the error.
   */
  public void setParam1 (String strParam) {
      // Each setter inserts at a fixed position. Vector.add(index, value) throws when index is
      // greater than the current size, so the setters must be called in order, starting with
      // setParam1.
      m_vParams.add(0, strParam);
  }

  /**
   * @param strParam the second parameter value to go into the parametized
   * English text of the error.
   */
  public void setParam2 (String strParam) {
      m_vParams.add(1, strParam);
  }

  /**
   * @param strParam the third parameter value to go into the parametized
   * English text of the error.
   */
  public void setParam3 (String strParam) {
      m_vParams.add(2, strParam);
  }

  /**
   * @param strParam the fourth parameter value to go into the parametized
   * English text of the error.
   */
  public void setParam4 (String strParam) {
      m_vParams.add(3, strParam);
  }

  /**
   * @param strParam the fifth parameter value to go into the parametized
   * English text of the error.
   */
  public void setParam5 (String strParam) {
      m_vParams.add(4, strParam);
  }

  /**
   Standard entry point for the work bean.
   @exception CboError if any error
   */
  @Override
  public void executeImpl( BoContext boContext) {
     try {
     	 int i = 0;
     	 // Stops at the first null parameter. i ends as the number of parameters before it.
     	 for(i = 0; i < m_vParams.size(); i ++){			 	 
   			if (m_vParams.get(i) == null){
   				break;
   			}
   		 }
    	 
     	   String[] params = (String[]) m_vParams.subList(0, i).toArray(new String[i]);
	     // The error is thrown inside the try, so it goes through the same trace and getCboError
	     // wrapping as any other failure.
	     throw getInvalidFormatError("", m_strMessageName, params);
      }
      catch (Throwable e) {
      trace(e);
      throw getCboError(ACTIONNAME, e);
      }
  }


  /**
   Invoke this as a java application.
   */ public static void main( String[] args) throws Exception {
    FormContext form = null;
    Session cboSession = null;
    

    try {
      //Inputs and outputs
      HashMap inputs = new HashMap();
      HashMap outputs = new HashMap();
      //Login

      Application app = new Application();
      cboSession = app.createSession();
      cboSession.predefinedLogin();

      //Enter input values
      inputs.put("MessageName", "EMAIL_INVALID_LICENSE");
    
      //Display the inputs
      System.out.println("INPUT:");
      System.out.println("======");
      System.out.println("MessageName=" + inputs.get("MessageName"));
      System.out.println("Param1=" + inputs.get("Param1"));
      System.out.println("Param2=" + inputs.get("Param2"));
      System.out.println("Param3=" + inputs.get("Param3"));
      System.out.println("Param4=" + inputs.get("Param4"));
      System.out.println("Param5=" + inputs.get("Param5"));
    
      //Bind the parameters and run the command
      ServerActionMgr.invokeAction(
          cboSession,
          "ActionBean",
          "execute",
          "com.dalvatec.email.beans.inbound.ThrowInvalidFormatErrorXB",
          inputs,
          outputs);
    }
    catch(Throwable e) {
      System.out.println(e.getMessage());
      e.printStackTrace(System.out);
    }
    finally {
      if (form != null) {
        form.release();
      }
      if (cboSession != null) {
        cboSession.logout();
      }
    }
  }

}
