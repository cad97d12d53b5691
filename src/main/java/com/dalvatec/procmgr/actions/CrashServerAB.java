package com.dalvatec.procmgr.actions;

import com.dalvatec.procmgr.tools.log.Logger;

/**
 * Crashes the server
 */
public class CrashServerAB extends Countdown {

  /**
   * Terminates the running JVM
   */
  @Override
  public void go() {
    Logger.log(Logger.TEST, "CrashServerAB", "go", "crashing server");
    // Exits with status 0. Countdown has already saved the run counter.
    System.exit(0);
  }

}
