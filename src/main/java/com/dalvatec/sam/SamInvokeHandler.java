/*
 * Adapts the core service interface to the SAM action layer. Each method casts the CoreSession to
 * the Session type and delegates to ActionSpec, ServerActionMgr or ActionMgr, so a session of any
 * other class fails with a ClassCastException. The invokeAction overloads first look up the
 * service's ActionSpec by name, then pass it with the caller's maps to ServerActionMgr. Service
 * definitions are converted to and from ServiceDefVo, and resources are filtered into
 * ResourceDefAVo entries. No state is kept between calls.
 */
package com.dalvatec.sam;

import mellano.core.CoreSession;
import mellano.core.vo.ResourceDefAVo;
import mellano.core.vo.ServiceDefVo;
import mellano.core.vo.SvcParamBlock;

import com.dalvatec.cbo.Session;

import java.util.ArrayList;
import java.util.Map;

/**
 * Actual implementation of a invoke service delegate for the SAM
 */
public class SamInvokeHandler{
  /**
   * Resolves the service by name and forwards the contexts, default context name, input
   * expressions and output bind paths to ServerActionMgr. At the call the two value maps come
   * before instanceInfo, unlike the order in this signature.
   */
  public void invokeAction(CoreSession session, String serviceName, Map contexts,String defaultContextName,
     Map inputExprMap, Map outputBindPathMap, Map instanceInfo, boolean forceSimulation, Map passedInputValues,
     Map returnedOutputValues){
    ActionSpec act = ActionSpec.findService((Session)session, serviceName);
    ServerActionMgr.invokeAction((Session)session, act, contexts, defaultContextName, inputExprMap, 
         outputBindPathMap,passedInputValues, returnedOutputValues, instanceInfo, forceSimulation);
  }
  /**
   * Invokes the named service with the given inputs and outputs.*/
  public void invokeAction(CoreSession session, String serviceName,
     Map inputs, Map outputs, Map instanceInfo, boolean forceSimulation){
    ActionSpec act = ActionSpec.findService((Session)session, serviceName);
    ServerActionMgr.invokeAction((Session)session, act, inputs, outputs,
         instanceInfo, forceSimulation);
  }

  /**
   * Invokes the service named in the parameter block, using the block's
   * values as inputs.*/
  public void invokeAction(
     CoreSession session, SvcParamBlock paramBlock, Map outputs,
     Map instanceInfo, boolean forceSimulation) 
     throws java.lang.Throwable{
    ActionSpec act = null;
      // The service name and the inputs both come from the parameter block, whose map form
      // (_mapValue) is passed as the input map. Any Throwable from the lookup or the invocation
      // reaches the caller, as the throws clause allows.
      act = ActionSpec.findService((Session)session, paramBlock.getServiceName());
      ServerActionMgr.invokeAction((Session)session, act,
         paramBlock._mapValue(), outputs, 
         instanceInfo, forceSimulation);
    return;
  }

  /**This method exposes the SAM service for sending JMS messages.
   * the resourceName identifies the LogicalResource to be used.
   */
  public Object sendJmsMessage(CoreSession session, String resourceName,
     Map messageProperties, Object messageBody) {
    return ServerActionMgr.sendJmsMessage((Session)session, resourceName,
       messageProperties,
       messageBody);
  }

  /**
   *This method exposes the SAM service for Receiving JMS messages (sync)
   * through the named resource.
   */
  public Object receiveJmsMessage(CoreSession session, String resourceName, Map messageProperties) {
    return ServerActionMgr.receiveJmsMessage((Session)session, resourceName,
       messageProperties);
  }

  /**This method helps to identify if a simulateable service is running in simulate mode*/
  public boolean isServiceSimulated(CoreSession session, String serviceName){
    ActionSpec spec = ActionSpec.findService((Session)session, serviceName);
    // Both checks must hold. Because && short-circuits, a service that is not simulateable returns
    // false without asking whether simulation is on for this session.
    return spec.isSimulateable() && spec.isServiceSimulated((Session)session);
  }

  public ServiceDefVo findService(CoreSession session, String serviceName){
    // Uses createFromService rather than findService. A null spec is returned as null instead of
    // being converted.
    ActionSpec spec = ActionSpec.createFromService((Session)session, serviceName);
    if(spec == null) 
      return null;
    return spec.toServiceDefVo();
  }

  public void saveService(CoreSession session, ServiceDefVo vo){
    // The service name fills both the first and the third string positions, with the description
    // between them. The definition itself is rebuilt from the value object by
    // ActionSpec.fromServiceDefVo.
    ActionMgr.saveService((Session)session, vo.getServiceName(), vo.getDescription(),
       vo.getServiceName(), ActionSpec.fromServiceDefVo(vo));
  }

  public void deleteService(CoreSession session, String serviceName){
    ActionMgr.deleteService((Session)session, serviceName);
  }

  public String[] enumServiceNames(CoreSession session, Map filter){
    return ActionMgr.enumServices((Session)session, filter);
  }

  public ResourceDefAVo[] enumResources(CoreSession session, String resourceTypeFilter,
     int capabilityFlagMask, boolean bDefinitionsOnly){
    ArrayList arr = new ArrayList();
    ResourceDefAVo defVo;
    // An empty type filter is treated the same as null, meaning no filtering by type.
    if(resourceTypeFilter != null && resourceTypeFilter.length() == 0) resourceTypeFilter = null;
    ResourceDef[] defs;
    // The flag picks resource types or configured resources. The capability mask is applied again
    // in the loop below to both kinds.
    if (bDefinitionsOnly)
        defs = ActionMgr.enumResourceTypes((Session)session);
    else
        defs = ActionMgr.enumResources((Session)session, capabilityFlagMask);
    for(int i = 0; i < defs.length; i++){
      // An entry is kept only if it shares at least one bit with the mask. For example, flags 5
      // (binary 101) and mask 4 (binary 100) give 4, so the entry is kept. A mask of 0 drops every
      // entry.
      if((defs[i].getCapabilityFlags() & capabilityFlagMask) == 0) continue;
      // The type name is compared without regard to case, so a filter of "jms" matches a type
      // named "JMS".
      if(resourceTypeFilter != null && resourceTypeFilter.compareToIgnoreCase(defs[i].getResourceTypeName()) != 0) continue;
      defVo = new ResourceDefAVo(defs[i].getResourceName(),
         defs[i].getResourceTypeName(),
         defs[i].getDescription(),
         defs[i].getCapabilityFlags(),
         defs[i].getQualifierTitles(),
         defs[i].getCommands());
      arr.add(defVo);
    }
    // Returns an empty array, not null, when no entry passes the filters.
    return (ResourceDefAVo[])arr.toArray(new ResourceDefAVo[0]);
  }
}
