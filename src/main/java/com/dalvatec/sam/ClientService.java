package com.dalvatec.sam;

import com.dalvatec.cbo.Session;

import java.util.Map;

/**
 * Client-side service that cannot be connected to or run from the server.
 */
public class ClientService extends ResourceBase {

  /**
   * @param session session
   * @param hostId hostId
   * @param userName userName
   * @param password password
   * @param domain domain
   * @return null
   */
  @Override
  public ConnectionBase createServiceConnection(Session session,
                                                String hostId,
                                                String userName,
                                                String password,
                                                String domain) {
    // Always refused: this service is client-side, so the server never creates a connection for
    // it.
    ActionMgr.throwError("Client Service connection can not be created.");
    return null;
  } // end method: createServiceConnection

  /**
   * @param session session
   * @param conn conn
   * @param command command
   * @param qualifier qualifier
   * @param inputs inputs
   * @param outputs outputs
   * @param Params Params
   * @param InstanceParamInfo InstanceParamInfo
   */
  @Override
  public void invokeService(Session session, ConnectionBase conn, String command, String qualifier,
                            Map inputs, Map outputs, Object[] Params, Map InstanceParamInfo) {
    // Server-side invocation is always rejected, and inputs and outputs are not touched.
    ActionMgr.throwError("Client Service can not be run from Server");
  } // end method: invokeService

} // end class: ClientService
