package com.dalvatec.email.processor;

import com.dalvatec.cbo.Session;
import com.dalvatec.clfyclient.ClarifyException;
import com.dalvatec.webframework.BeanFactory;
import com.dalvatec.webframework.DataBeanImpl;
import com.dalvatec.webframework.LoadBeanImpl;
import com.dalvatec.webframework.SaveBeanImpl;

/**
 * This class allows the invocation of the standard data beans from other
 * java classes by hiding the internal mechanism to process the beans which
 * is similar for any bean. This class will abstract the bean's class name, 
 * create the instance of the bean, its initialization and the mechanism 
 * used to actually call its process logic.
 */
public class EmailBeanRunner
{
  private String m_strBeanName = null;
  private Session m_cboSession = null;
  private DataBeanImpl m_BeanInstance = null;
  private BeanFactory m_beanFactory = null;
  
  /**
   * Constructor for creating a new instance of this class hiding the complexity
   * of creating and setting up the standard data bean. It only requires the bean
   * to be used and a logged in session object.
   * @param cboSession Session object that represents the logged in user, and which
   * must be valid till this object is released.
   * @param beanName String containing the full class name of the bean to be used
   * for processing a specific action. It could be for a save or update of a datum
   * record or just a search of a record. The bean name will tell what to do.
   */
  public EmailBeanRunner(Session cboSession, String beanName)
  {
    // The factory is created lazily on the first processBean call.
    m_strBeanName = beanName;
    m_cboSession = cboSession;
    m_beanFactory = null;
  }
  
  /**
   * Gets an instance of the bean for the given name. It uses java's 
   * Class.forName to find the specified class. By having this stage
   * completed, we have an instance of the object we need to process.
   * Next step is to set all the inputs and also retrieve the output by
   * using the returned instance of the bean.
   * @return DataBeanImpl object representing the standard data bean
   * @throws ClarifyException when it fails to find the bean's class file,
   * fails for any reason to access the class, or fails to create a new instance
   * of the standard data bean specified.
   */
  public DataBeanImpl getBeanInstance()
                              throws ClarifyException
  {
    // This must be called before processBean; otherwise m_BeanInstance is null there.
    Class theClass = null;
    try
    {                       
      theClass = Class.forName(m_strBeanName);
    }
    catch (ClassNotFoundException exClass)
    {
      throw new ClarifyException("ClfyEmailProcessor", 
                           "The specified Bean " + m_strBeanName + " is not found");
    }
    try 
    {
      // Each call creates and keeps a fresh instance, replacing any earlier one. A class that is
      // not a DataBeanImpl raises ClassCastException, which is not wrapped.
      m_BeanInstance = (DataBeanImpl)theClass.newInstance();
      m_BeanInstance.setSession(m_cboSession);
    }
    catch (IllegalAccessException exIllegal)
    {
      throw new ClarifyException("ClfyEmailProcessor", 
                                 "The class " + m_strBeanName + 
                                 " cannot be accessed!\n" + exIllegal.getMessage());
    }
    catch (InstantiationException exInst)
    {
      throw new ClarifyException("ClfyEmailProcessor", 
                                 "The class:" + m_strBeanName + 
                                  " cannot be instantiated");
    }
    
    return m_BeanInstance;
  }

  /**
   * Gets the bean factory to be used for the data beans.
   * @param cboSession Session object to be used for creating
   * any CBO related object instances.
   * @return BeanFactory object set up with the given session.
   */
  private BeanFactory getBeanFactory(Session cboSession)
  {
    // Created once per runner and rebound to the given session on every call.
    if (m_beanFactory == null)
    {
      m_beanFactory = (BeanFactory)cboSession.createObj("com.dalvatec.webframework.BeanFactory");
      m_beanFactory.setCboSession(cboSession);
      return m_beanFactory;
    }
    else
    {
      m_beanFactory.setCboSession(cboSession);
      return m_beanFactory;
    }    
  }
  
  /**
   * This method will be called by specific action logic
   * to call the standard data bean in a common way and abstracting 
   * the initialization of the data bean and calling of the function to do
   * the process required. The bean that got created for this class is
   * initialized first, its input parameters are set by this time. Then
   * the logic will determine what to do by testing the instance of the bean
   * to figure out if its an instance of a save bean or of a load bean,
   * then it will call the appropriate method to execute the required logic.
   * The bean is released afterwards.
   * @throws ClarifyException when it cannot initialize the bean, nor process
   * its logic.
   */
  public void processBean() throws ClarifyException
  {
    try
    {
      m_BeanInstance.init(getBeanFactory(m_cboSession));
      // Any bean that is not a SaveBeanImpl is treated as a LoadBeanImpl; other types fail with
      // ClassCastException, which is wrapped below.
      if (m_BeanInstance instanceof SaveBeanImpl)
      {
        ((SaveBeanImpl)m_BeanInstance).exec();
      }
      else
      {
        ((LoadBeanImpl)m_BeanInstance).retrieve();
      }  
    }
    catch (Exception err)
    {
      // The message is passed through unchanged because callers such as EmailAttachmentCreate
      // compare it by exact text.
      ClarifyException ce = new ClarifyException("ClfyEmailProcessor", err.getMessage());
      ce.setStackTrace(err.getStackTrace());      
      throw ce;
    }
    finally
    {
      // Released after success or failure, so a bean can run only once; a retry needs a new
      // getBeanInstance call.
      m_BeanInstance.release();
    }
  }

}
