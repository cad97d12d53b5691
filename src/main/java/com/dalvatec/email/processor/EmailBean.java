package com.dalvatec.email.processor;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.Session;
import com.dalvatec.clfyclient.ClarifyException;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * This class implements SessionBean to provide an entry point into
 * the Clarify EMS email module. It runs a named processor class
 * as an ejb object hosted in the application server.
 */
public class EmailBean implements SessionBean
{
  /**
   * One Application is shared by every bean instance and call in this class loader.
   */
  private static Application m_App = null;
  static
  {
    m_App = new Application();
    // Because it is created here at class load, the lazy path in getApplication only runs if m_App
    // is null.
    m_App.initialize();
  }
  
  /**
   * Get an already existing or a new instance of the Application
   * with the data models loaded into runtime.
   * This is a synchronized method to ensure that only one instance
   * of the Application class gets created to initialize the
   * runtime.
   * @return Application object instance associated with this runtime.
   * @throws ClarifyException the creation of the application or the 
   * initialization of the application fail.
   */
  private static synchronized Application getApplication()
          throws ClarifyException
  {
    // Synchronized so concurrent callers never create a second Application.
    if (m_App == null)
    {
      try
      {
        m_App = new Application();
        m_App.initialize();
      }
      catch (Exception e)
      {
        // This always throws, so a failed initialization never reaches the return.
        ReportAndReThrowException(e, null);        
      }
    }
       
    return m_App;
  }
  
  /**
   * This is the main entry point of the functionality of the email
   * module. This public method will receive as input the action
   * that will be executed, and the input parameters that this action
   * requires.
   * The client will pass the full class name of an EmailProcessBase
   * derived class and as 2nd parameter a hashtable of pairs of keys-values.
   * This method will create a new instance of the specified processor
   * class using Java's reflection capability. Then it will execute the
   * logic from that action class within a logged in session. Any
   * exception is reported and thrown back to the client as a
   * ClarifyException.
   * @param strActionName String containing the full class name that
   * holds all the logic desired. It should be a derived class from
   * EmailProcessBase.
   * @param InputVals Hashtable containing the input values for the
   * processor class.
   * @return Hashtable result containing all the output values required
   * by the processor.
   * @throws ClarifyException if the ejb fails for some reason the
   * exception is thrown up to the client. There is no need to return
   * a special Error object through the Hashtable.
   * @throws RemoteException if thrown when the client tries to invoke
   * the ejb remotely
   */
  public Hashtable processEmailInfo(String strActionName, Hashtable InputVals)
      throws ClarifyException, RemoteException
  {
    EmailProcessBase ClassInstance = null;
    Class TheClass = null;
    try
    {                       
      // The class is loaded without being initialized; its type is checked before it is built.
      TheClass = Class.forName(strActionName, false, EmailBean.class.getClassLoader());
    }
    catch (ClassNotFoundException exClass)
    {
      String strMessage = "The specified class:" + strActionName +
                          " is not present or not in the class path";
      // This always throws, so TheClass is non-null past this point.
      ReportAndReThrowException(exClass, strMessage);
    }
    
    try
    {
      // A class that is not an EmailProcessBase raises ClassCastException, which the generic
      // handler reports with its own message.
      if (!EmailProcessBase.class.isAssignableFrom(TheClass))
        throw new ClassCastException(strActionName);
      ClassInstance = (EmailProcessBase)TheClass.newInstance();
      System.out.println("Created a new instance of " + strActionName);      
    }
    catch (IllegalAccessException exIllegal)
    {
      String strMessage = "The class :" + strActionName +
                          " cannot be accessed\n" +
                          exIllegal.getMessage();
      ReportAndReThrowException(exIllegal, strMessage);
    }
    catch (InstantiationException exInst)
    {
      String strMessage = "The class:" + strActionName +
                          " cannot be instantiated";
      ReportAndReThrowException(exInst, strMessage);
    }
    catch (Exception err)
    {
      ReportAndReThrowException(err, null);
    }
    
    Session processSession = null;
    try
    {       
      ClassInstance.setInputHash(InputVals);
      // Each call gets its own session, logged in with the predefined login, and closes it in the
      // finally block.
      processSession = getApplication().createSession();
      processSession.predefinedLogin();
      ClassInstance.process(processSession);      
    }
    catch (Exception err)
    {
      ReportAndReThrowException(err, null);
    }
    finally
    {
      // The session is null only if creating it failed; otherwise it is logged out and released
      // even when process throws.
      if (processSession != null)
      {
        processSession.logout();
        processSession.release();
      }
    }          
       
    // Outputs are read from the processor after the session is closed, so they must already be
    // plain values in the buffer.
    return ClassInstance.getOutputHash();
  }
  
  /**
   * Prints the stack trace of the error, and the exception will then be
   * thrown back to the client, which catches the exception.
   * @param err Exception message to be evaluated and reported.
   * @param strMessage String containing a simpler message describing the
   * exception.
   * @throws ClarifyException a new exception will be created based on the
   * received exception so that it can be thrown back to the client.
   */
  private static void ReportAndReThrowException(Exception err, String strMessage)
          throws ClarifyException
  {
    // A null or empty message falls back to the original exception's message.
    if (strMessage == null || strMessage.equals(""))
      strMessage = err.getMessage();
    
    ClarifyException ce = 
            new ClarifyException("ClfyEmailProcessor", strMessage);
    // The original stack trace is copied onto the new exception but the exception is not chained
    // as a cause. Only the message and trace reach the client.
    ce.setStackTrace(err.getStackTrace());
    ce.printStackTrace();
    throw ce;
  }
         
  /**
   * The lifecycle methods are empty because the bean keeps no instance state between calls.
   */
  public void ejbCreate() 
  {
  }
  
  public void ejbRemove() 
   {
   }
  
  public void setSessionContext(SessionContext sc) 
   {
   }
  
   public void ejbActivate() 
   {
   }
   
   public void ejbPassivate() 
   {
   }
  
}
