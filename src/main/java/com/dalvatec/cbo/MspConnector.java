/*
 * Contract for a connector: build and validate a node configuration, start with an application and
 * resource configuration, stop, and report running state and statistics.
 */
package com.dalvatec.cbo;

import mellano.core.vo.VoBase;

public abstract class MspConnector
{
  public MspConnector(){}

  public abstract VoBase buildConfiguration(Session session, MspNodeConfiguration nodeConfiguration);
  public abstract void validateConfiguration(Session session, VoBase configuration, VoBase objConfigResponse);

  public abstract boolean isRunning();
  public abstract void start(Application application,VoBase resourceConfiguration);
  public abstract void stop();

  /**
   * Subclasses without named resources can keep this null default.
   */
  public String[] getResourceNames() { return null; }

  public abstract VoBase getStatistics();
}
