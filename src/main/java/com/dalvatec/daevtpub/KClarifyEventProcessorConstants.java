package com.dalvatec.daevtpub;

/**
* Clarify Event Process Constants.
*/
class KClarifyEventProcessorConstants
{
  /**
  * Flag indicates that application started.
  */
  static final int APPLICATION_STARTED=1; 

  /**
  * Flag indicates that application stopped. 
  */
  static final int APPLICATION_STOPPED=10;

  /**
  * Flag indicates that application exited. 
  */
  static final int APPLICATION_EXIT=20;
  
  /**
  * Default Constructor
  */
  public KClarifyEventProcessorConstants()
  {
  }  
}
