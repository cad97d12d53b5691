package com.dalvatec.procmgr.data;

/**
 * <u>ProcessVO</u>
 * Represents a process definition object.
 *  
 * The ProcessVO object contains process definition properties.
 * 
 */

public class ProcessVO extends ValueObject {

  //Static Fields
  static final long serialVersionUID = -3802874514895642197L;
  
  //local fields
  private String m_Id = null;
  private String m_Description     = null;
  private int    m_Duration        = 0;
  private String m_Revision        = null;
  /**
   * An int, separate from the String revision. ProcessTreeFactory builds its "id:version" cache
   * key from this value.
   */
  private int    m_Version         = 0;
  /**
   * ProcessTreeFactory caches a tree only when this equals the session's "VERT_ACTIVE" string, so
   * a null status throws NullPointerException there.
   */
  private String m_Status          = null;
  private String m_FocusObject     = null;
  private String m_BusinessCalendarPath    = null;
  private String m_OwnerPath       = null;
  /**
   * Holds one of the ProcessConstants forecast values, from NO_FORECAST (0) to
   * FORECAST_AFTER_ACTION (3).
   */
  private int m_Forecast = 0;
  private String m_Tlist = null;
  private boolean  m_IsTransient = false;
  private String m_ExecDomain = null;
  private boolean m_IsSynchronous = false;
  

  /**
   * Creates a new ProcessVO object.
   */
  public ProcessVO() {
    // "process" is the object type handed to ValueObject. Unlike ProcPollerVO, setters here store
    // values as given, with no dirty tracking.
    super("process");
  }

  
  /*--------------------------------------------------------------------
  *                         Accessor Methods                         *
  --------------------------------------------------------------------*/
  /**
   * Gets the description for the process.
   * 
   * @return Process description.
   */
  public String getDescription() {
    return m_Description;
  }

  /**
   * Gets the desired instance duration for the process.
   * 
   * @return Desired instance duration.
   */
  public int getDuration() {
    return m_Duration;
  }


  /**
   * Gets the focus object of the process.
   * 
   * @return The focus object.
   */
  public String getFocusObject() {
    return m_FocusObject;
  }
  
  
  
  public String getExecDomain () {
    return m_ExecDomain;
  }
  

  /**
   * Gets the id of the process.
   * 
   * @return The unique process id.
   */
  public String getId() {
    return m_Id;
  }

  /**
   * Gets the process' current status.
   * 
   * @return The process status.
   */
  public String getStatus() {
    return m_Status;
  }
  

  /**
   * Gets the revision of the process.
   * 
   * @return The process revision.
   */
  public String getRevision() {
    return m_Revision;
  }

  
  /**
   * Gets the process 'version'.
   * 
   * @return Process version value.
   */
  public int getVersion() {
    return m_Version;
  }

  
  /**
   * Gets the business calendar path object for the process.
   * 
   * @return Calendar path or null.
   */
  public String getBusinessCalendarPath() {
    return m_BusinessCalendarPath;
  }

  
  /**
   * Gets this processes owner object graph path.
   * 
   * @return Owner object graph path reference.
   */
  public String getOwnerPath() {
    return m_OwnerPath;
  }

  /**
   * Returns the forecast value which is how forecasts are to be handled for this process instance
   * 
   * @return The forecast value: 0=none,1=at creation,2=at milestone,3=after action.
   */
  public int getForecast() {
    return m_Forecast;
  }
  
  /**
   * Returns whether the process is transient.
   * 
   * @return boolean.
   */
  public boolean isTransient() {
    return m_IsTransient;
  }

  /**
   * Returns the topological TList for the process.
   * 
   * @return TList for the process.  
   */
  public String getTlist() {
    return m_Tlist;
  }
  
  public boolean isSynchronous() {
    return m_IsSynchronous;
  }
  


  /*--------------------------------------------------------------------
  *                         Mutator Methods                      *
  --------------------------------------------------------------------*/
  /**
   * Sets the description for the process.
   * 
   * @param description Process description.
   */
  public void setDescription(String description) {
    m_Description = description;
  }

  /**
   * Sets the desired instance duration for the process.
   * 
   * @param duration Desired instance duration.
   */
  public void setDuration(int duration) {
    m_Duration = duration;
  }

  
  /**
   * Sets the focus object of the process.
   * 
   * @param focusObject The focus object.
   */
  public void setFocusObject(String focusObject) {
    m_FocusObject = focusObject;
  }

  
  /**
   * Sets the id of the process.
   * 
   * @param id The unique process id.
   */
  public void setId(String id) {
    m_Id = id;
  }

  
  /**
   * Sets the process' current status.
   * 
   * @param status The process status.
   */
  public void setStatus(String status) {
    m_Status = status;
  }
  
  /**
   * Sets the revision of the process.
   * 
   * @param revision The process revision.
   */
  public void setRevision(String revision) {
    m_Revision = revision;
  }

  
  /**
   * Sets the process 'version'.
   * 
   * @param version Process version value.
   */
  public void setVersion(int version) {
    m_Version = version;
  }
  
  
  /**
   * Sets the business calendar path object for the process.
   * 
   * @param businessCalendarPath Calendar path or null.
   */
  public void setBusinessCalendarPath(String businessCalendarPath) {
    m_BusinessCalendarPath = businessCalendarPath;
  }

  
  /**
   * Sets this processes owner object graph path.
   * 
   * @param ownerPath Owner object graph path reference.
   */
  public void setOwnerPath(String ownerPath) {
    m_OwnerPath = ownerPath;
  }

  public void setExecDomain(String execDomain) {
    m_ExecDomain = execDomain;
  }

  
  /**
   * Sets the forecast value which is how forecasts are to be handled for this process instance
   * 
   */
  public void setForecast(int forecast) {
    m_Forecast = forecast;
  }

  /**
   * Sets the topological TList for the process.
   * 
   */
  public void setTlist(String tlist) {
    m_Tlist = tlist;
  }

  /**
   * Sets whether the process is transient.
   * 
   */
  public void isTransient(boolean isTransient) {
    // Setter shares the getter's name as a one-argument overload. isTransient() reads the flag,
    // and isTransient(boolean) writes it.
    this.m_IsTransient = isTransient;
  }

  /**
   * Sets whether the process is synchronous.
   * 
   */
  public void isSynchronous(boolean isSynchronous) {
    // Same pattern as isTransient: the one-argument overload writes the flag that isSynchronous()
    // reads.
    m_IsSynchronous = isSynchronous;
  }
}
