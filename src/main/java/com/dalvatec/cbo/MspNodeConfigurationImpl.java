/*
 * Holds a node's name, process type and resource array, set once by the constructor and returned
 * by the getters.
 */
package com.dalvatec.cbo;

public class MspNodeConfigurationImpl implements MspNodeConfiguration
{
  private String     m_strNodeName;
  private String     m_strProcessTypeName;
  private String[]     m_arrResources;

  /**
   * The process type comes before the node name.
   */
  MspNodeConfigurationImpl(String strProcessTypeName,
                                   String strNodeName,
                                   String[]  Resources)
  {
    m_strNodeName = strNodeName;
    m_strProcessTypeName = strProcessTypeName;
    m_arrResources = Resources;
  }
  public String getNodeName() {return m_strNodeName;}
  public String getProcessTypeName()    {return m_strProcessTypeName;    }
  /**
   * The stored array itself is returned, so callers share it with this object.
   */
  public String[] getResourceList() {return m_arrResources;}
}
