package com.dalvatec.procmgr;

import java.io.Serializable;
import java.util.Calendar;

/**
* Encapsulates a summary of a process instance.
* <BR>While running a process, instance refers to a task inst.
* <BR>While not-running and group_execution_flag is true, instance refers to a group inst.
* <BR>While not-running, instance refers to a rqst_inst.
* <BR>All fields should be thought of as readonly!
*/
public class InstanceSummary implements java.io.Serializable {
  /**
   * Fixed so that summaries serialized on one side of the remote bean call still deserialize on
   * the other side after this class is recompiled.
   */
  static final long serialVersionUID = -2004720635410448697L;
  /**
   * These are the possible values of getStatus(). The constructor does not check m_Status against
   * them.
   */
  public static final int ACTIVE    = 0;
  public static final int COMPLETE  = 1;
  public static final int SUSPENDED = 2;
  public static final int CANCELLED = 3;

  private String m_Name;
  private String m_Revision;
  private int m_Status;
  private String m_CanonicalStatus;
  private Calendar m_StartTime;
  private Calendar m_EndTime;
  private ExecutionSummary[] m_ExecutionSummary;


  /**
  * Constructor: InstanceSummary
  * <BR>Logic:
  * <BR>1. Initialize the member variables with the input parms
  */
  public InstanceSummary(String name, String revision, int status, String canonicalStatus, Calendar startTime, Calendar endTime, ExecutionSummary[] executionSummary) {
    // References are stored as passed, not copied. Later changes to the caller's Calendars or
    // array show through, so read-only holds only by convention.
    m_Name = name;
    m_Revision = revision;
    m_Status = status;
    m_CanonicalStatus = canonicalStatus;
    m_StartTime = startTime;
    m_EndTime = endTime;
    m_ExecutionSummary = executionSummary;
  }

  /**
  * Returns the group node name of this instance.
  */
  public String getName() {
    return m_Name;
  }

  /**
  * Returns the revision of this instance.
   * @return Revision string
   */
  public String getRevision() {
    return m_Revision;
  }


  /**
  * Returns the start time of this instance.
   * @return Calendar
  */
  public Calendar getStartTime() {
    return m_StartTime;
  }

  /**
  * Returns the end time of this instance.
  * <BR>If a only a running instance exists then its endTime is null.
  * <BR>If only non-running instances exist then the max of endTime will be used.
   * @return Calendar
  */
  public Calendar getEndTime() {
    return m_EndTime;
  }

  /**
  * Returns the aggregate status of the combined instances shown by this object.
  * <BR>If any current instance has status of cancelled then display it.
  * <BR>If any current instance has status of suspended then display it.
  * <BR>If all current instances are complete then display complete.
  * <BR>Otherwise display active.
   * @return int
  */
  public int getStatus() {
    return m_Status;
  }

  /**
  * Returns the pretty-print status of the combined instances shown by this object.
   * @return String
  */
  public String getCanonicalStatus() {
    return m_CanonicalStatus;
  }

  /**
  * Returns a summary of each execution, in other words each active or completed group inst.
   * @return ExecutionSummary[]
  */
  public ExecutionSummary[] getExecutionSummaries() {
    // Returns the stored array itself, so changing its elements changes this summary.
    return m_ExecutionSummary;
  }

}
