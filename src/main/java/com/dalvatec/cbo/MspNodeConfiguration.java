/*
 * Read-only view of a node's name, process type and resource list.
 */
package com.dalvatec.cbo;

public interface MspNodeConfiguration
{
  public String getNodeName();
  public String getProcessTypeName();
  public String[] getResourceList();
}
