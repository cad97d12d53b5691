package com.dalvatec.procmgr.tools.jms;

import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.ProcessManagerException;
import com.dalvatec.procmgr.cbo.CBOApplication;
import com.dalvatec.procmgr.data.ProcInstVO;
import com.dalvatec.procmgr.engine.cmd.InternalCommand;
import com.dalvatec.procmgr.engine.cmd.InternalMessage;
import com.dalvatec.procmgr.tools.log.Logger;
import com.dalvatec.sam.ServerActionMgr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is a Sam utility that sends JMS messages
 * through the Server Action Manager.
 * 
 */
public class SamJmsHandler 
{

  /**
   * Provides instrumentation
   */
  private static final String CLASS_NAME = "SamJmsHandler";
  
  private static final String PROP_RESPFLAG = "procmgr_jms_responseFlag";
  
  public static final String EXEC_DOMAIN_JMS_RESOURCE = "EXEC_DOMAIN_JMS_RESOURCE";
  public static final String EXEC_DOMAIN_PRIORITY = "EXEC_DOMAIN_PRIORITY";
  public static final String JMS_PRIORITY = "JMSPriority";
  
  // Execution Domain
  private static final String EXEC_DOMAIN_NODE = "ClarifyEnv/ProcessManager/ExecutionDomains";
  private static final String EXEC_DOMAIN_DEFAULT_NODE = "Default";
  private static final String EXEC_DOMAIN_ERROR_STRING = "PM_MISSING_EXECUTION_DOMAIN_ERR";
  
  public static final int DEFAULT_JMS_PRIORITY = 4;
  public static final long DEFAULT_YIELD_THRESHOLD = 300;
	
  /**
   * Sends a command to the queue of the given execution domain.
   */
  public static void send(Session clfySession, InternalCommand cmd, String execDomain) 
  {
    List jmsProperties = getJmsProperties(clfySession, execDomain);
    String jmsResource = (String) jmsProperties.get(0);
    int jmsPriority = ((Integer) jmsProperties.get(1)).intValue();
    send(clfySession, cmd, jmsResource, jmsPriority);
  }
  
  /**
   * Sends a command using the process instance's JMS resource and priority.
   */
  public static void send(Session clfySession, InternalCommand cmd, ProcInstVO procInstVO) 
  {
    send(clfySession, cmd, procInstVO.getJmsResource(), procInstVO.getJmsPriority());
  }
  
  /**
   * Sends a command to the given JMS resource with the given priority.
   */
  public static void send(Session clfySession, InternalCommand cmd, String jmsResource, int jmsPriority) 
  {
    InternalMessage msg = new InternalMessage(cmd);
    send(clfySession, msg.marshall(), jmsResource, jmsPriority, null, false);
  }
  
	
  /**
   * Sends a message to the given JMS resource with the given priority and properties.
   */
  public static void send(Session clfySession, Serializable message, String jmsResource, 
                   int jmsPriority, Map messageProperties, boolean responseFlag) 
  {
    
    if(messageProperties == null) messageProperties = new HashMap();
    
    String messageId = null;

    // set the queue resource and priority
    messageProperties.put(EXEC_DOMAIN_JMS_RESOURCE, jmsResource);
    messageProperties.put(EXEC_DOMAIN_PRIORITY, String.valueOf(jmsPriority));
    messageProperties.put(PROP_RESPFLAG, Boolean.toString(responseFlag));
    
    messageProperties.put(JMS_PRIORITY,  new Integer(jmsPriority));
    
    // get the correct jmsResource
    if (jmsResource.indexOf("JMSQueue.") == -1) {
      jmsResource = "JMSQueue." + jmsResource;
    }
    
    messageId = (String) ServerActionMgr.sendJmsMessage(clfySession, jmsResource,
              messageProperties, message);  
    
  }
  
  public static List getJmsProperties(Session clfySession, String executionDomain) 
  {
    // if null or blank space, set to default node
    if(executionDomain == null || "".equals(executionDomain) ) {
      executionDomain = EXEC_DOMAIN_DEFAULT_NODE;
    }

    // look up the value in the configuration
    IEnvConfig execNode = clfySession.getApp().getEnvConfigNode(EXEC_DOMAIN_NODE + '/' + executionDomain);
    
    String jmsResource = null;
    String priority = null;
    if(execNode != null) {
      // get the jms resource and priority
      jmsResource = execNode.readString("jmsresource",null);
      priority = execNode.readString("priority", String.valueOf(DEFAULT_JMS_PRIORITY));
    } else {
      
      if(Logger.INFO.isEnabled()) 
      {
        Logger.log(Logger.INFO,CLASS_NAME, "getJmsProperties", "Execution Domain does not exist, using Default Domain");
      }

      // try to get default domain
      execNode =  
          clfySession.getApp().getEnvConfigNode(EXEC_DOMAIN_NODE + '/' + EXEC_DOMAIN_DEFAULT_NODE);
     if(execNode == null) {
       throw new ProcessManagerException(clfySession, "samJmsHandler", "PM_MISSING_CONFIG_TAG", new String[] {(EXEC_DOMAIN_NODE + '/' + EXEC_DOMAIN_DEFAULT_NODE)});
     }
      jmsResource = execNode.readString("jmsresource",null);
      priority = String.valueOf(DEFAULT_JMS_PRIORITY);
    }
    
    int messagePriority = DEFAULT_JMS_PRIORITY;
    try {
      messagePriority = Integer.parseInt(priority);
    } catch(NumberFormatException nfe) {
      // use default of 4
      messagePriority = DEFAULT_JMS_PRIORITY;
    }

    List jmsProperties = new ArrayList(2);
    jmsProperties.add(jmsResource);
    jmsProperties.add(new Integer(messagePriority));
    return jmsProperties;
  
  }

  /**
   * This method returns the value of the Yield Threshold for the given priority.
   * Currently a single configured value is used for all priorities.
   *
   *@param clfySession The Cbo session object needed to get various session based data.
   *@param priority The priority of the command that will be used to get the corresponding yield threshold
   *@return a long representing the yield threshold
   */
  public static long getPriorityYieldThreshold(Session clfySession, int priority)
  {
    String priorityName = "P" + String.valueOf(priority);
    // TODO for now, there's only one yieldThreshold value
    String auxYieldThreshold = CBOApplication.getInstance().getApplication().
        getEnvConfigItem("ClarifyEnv/ProcessManager/YieldThreshold",String.valueOf(DEFAULT_YIELD_THRESHOLD));

    long yieldThreshold = DEFAULT_YIELD_THRESHOLD;
    try {
      yieldThreshold = Long.parseLong(auxYieldThreshold);
    } catch(NumberFormatException nfe) {
      yieldThreshold = DEFAULT_YIELD_THRESHOLD;
    }
    
    return yieldThreshold;
  }
  
}
