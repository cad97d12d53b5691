package com.dalvatec.sam;

import mellano.core.CoreRuntimeException;
import mellano.core.CoreSession;
import mellano.core.util.VoClass;

import com.mellano.aif.LStr;
import com.mellano.aif.consumer.ApplicationInfo;
import com.mellano.aif.consumer.BindingHandler;
import com.mellano.aif.consumer.Conversation;
import com.mellano.aif.consumer.OperPerfTimerData;
import com.mellano.aif.consumer.OperationInfo;
import com.mellano.aif.datamodel.AppFrameworkBinding;
import com.mellano.aif.datamodel.Binding;
import com.mellano.aif.datamodel.Operation;
import com.mellano.aif.datamodel.Output;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.XBeanImpl;
import com.dalvatec.webframework.LoadBeanImpl;
import com.dalvatec.webframework.SaveBeanImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs AIF operations whose binding names a bean class. The work is dispatched to a shared
 * LoadBeanService, SaveBeanService or ActionBeanService handler.
 */
public class AppFrameworkBindingHandler implements BindingHandler
{
  /**
   * Set on first use to ResourceBase.class. Only handler classes assignable to it are
   * instantiated.
   */
  private static Class m_BaseClass = null;

  // maintained for handler caching.
  private static Map m_HandlerMap = new HashMap();

  public AppFrameworkBindingHandler()
  {
  }

  /**
   * Execute an operation on a resource
   * @param session Core session
   * @param conn connection to execute the Binding on
   * @param oper operation definition
   * @param binding binding definition
   * @param inputs operation input list
   * @param outputs output Map
   * @param opInfo operation info object provided by the AIF
   * @param conversation current conversation
   * @param perfData performance timer data
   * @throws java.lang.Exception in the event of error
   */
  public void executeOperation( CoreSession session,
                                com.mellano.aif.consumer.ConnectionBase conn,
                                Operation oper,
                                Binding binding,
                                Map inputs,
                                Map outputs,
                                OperationInfo opInfo,
                                Conversation conversation,
                                OperPerfTimerData perfData
                              )
    throws Exception
  {

    // The handlers need the cbo Session, so any other CoreSession is rejected before the binding
    // is cast.
    if (!(session instanceof Session)) {
      throw new CboError(145754585, "AppFrameworkBindingHandler.executeOperation", null);
    }

    AppFrameworkBinding appBinding = (AppFrameworkBinding)binding;

    // determine which type of service is being invoked.
    String className = appBinding.getClassName();
    ResourceBase svcHandler = getSvcHandler(className, appBinding);
    // A binding with no class name runs nothing and leaves outputs untouched.
    if (svcHandler != null) {
      // prevent unsupplied output parameters from going back on the wire.
      Output[] outParams = oper.getOutputParameters();
      for (int i = 0; i < outParams.length; i++) {
        if (!outParams[i].isAsyncOutput()) {
          outputs.put(outParams[i].getName(), null);
        }
      }

      // load and save beans are invoked through the "Execute" service call.
      try {
        if (svcHandler instanceof LoadBeanService || svcHandler instanceof SaveBeanService) {
          svcHandler.invokeService((Session)session, null, "Execute", className, inputs, outputs, null, null);
        }
        else {
          HashMap instanceInfo = null;
          ApplicationInfo appInfo = opInfo.getApplicationInfo();
          if (appInfo != null) {
            String procInst = (String)appInfo.get("PROC_INST_OBJID");
            String rInstObjid = (String)appInfo.get("R_INST_OBJID");

            // Instance info is passed only when the application info carries at least one of the
            // two objids. Either value may still be null inside the map.
            if (procInst != null || rInstObjid != null) {
              instanceInfo = new HashMap();
              instanceInfo.put("R_INST_OBJID", rInstObjid);
              instanceInfo.put("PROC_INST_OBJID", procInst);
            }
          }
          // all other services get routed as AIF operations.
          svcHandler.invokeAifOperation((Session)session, oper, className, inputs, outputs, instanceInfo);
        }
      }
      catch (RuntimeException re) {
        // if the CboError is the result of an exception during method invocation, then rethrow that exception.
        if (re instanceof CboError && ((CboError)re).getStringId().compareToIgnoreCase("SAM_METHOD_INVOKE_ERR_WITH_TARGET_EXCEPTION") == 0) {
          // Unwraps the bean's own exception so the caller sees the original cause. Any other
          // error is rethrown unchanged.
          Throwable t = re.getCause();
          if (t != null) {
            throw new CoreRuntimeException(t);
          }
        }

        throw re;
      }
    }
  }

  /**
   * Get the service handler object. One handler instance is cached per
   * handler class and shared by all conversations that need it.
   * @param className name of class referenced in the binding definition.
   * @param appBinding binding definition
   * @return initialized service handler object, or null if no class name is given.
   */
  private ResourceBase getSvcHandler(String className, AppFrameworkBinding appBinding)
  {
    ResourceBase retHandler = null;

    if (className != null && className.trim().length() >= 1) {
      className = className.trim();
      try {

        String handlerClass = null;

        // A bean instance is created on every call only to classify the class. It is not handed to
        // the service handler.
        Object bean = VoClass.newInstance(className);
        if (bean instanceof LoadBeanImpl) {
          handlerClass = "com.dalvatec.sam.LoadBeanService";
        }
        else if (bean instanceof SaveBeanImpl) {
          handlerClass = "com.dalvatec.sam.SaveBeanService";
        }
        else if (bean instanceof IActionBean || bean instanceof XBeanImpl) {
          handlerClass = "com.dalvatec.sam.ActionBeanService";
        }
        else {
          throw new CoreRuntimeException(LStr.make("expAFUnsupportedBeanType", new String[]{className, appBinding.getAppFramework().toString()}));
        }

        // Handlers are cached by handler class name, so all bean classes of one kind share one
        // instance.
        synchronized (m_HandlerMap) {
          retHandler = (ResourceBase)m_HandlerMap.get(handlerClass);
          if (retHandler == null) {
            if (m_BaseClass == null) {
              m_BaseClass = ResourceBase.class;
            }

            Class cls = Class.forName(handlerClass);
            // A class not assignable to ResourceBase yields a null handler and is not cached.
            if (m_BaseClass.isAssignableFrom(cls)) {
              retHandler = (ResourceBase)cls.newInstance();
              m_HandlerMap.put(handlerClass, retHandler);
            }
          }
        }
      }
      catch (Throwable t) {
        // already a CoreRuntimeException, no need for a wrapper.
        if (t instanceof CoreRuntimeException) {
          // Keeps the unsupported-bean error as it is instead of wrapping it in a handler-creation
          // error.
          throw (CoreRuntimeException)t;
        }
        throw new CoreRuntimeException(LStr.make("expSamHandlerCreateFailed", new String[]{className}), t);
      }
    }

    return retHandler;
  }
}
