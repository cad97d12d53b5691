/*
 * Wraps a user record behind the dispatch object m_Disp: each operation sends a numeric method ID
 * and an Object array of arguments through m_Disp, and related records such as employee, site,
 * privilege class, skills, agent, activity entries and wipbins are fetched once on demand and
 * cached in transient fields. setJavaFormContext and release pass through to whichever cached
 * records exist, then to Base. When the session uses external authentication, password changes,
 * user creation, status edits and privilege-class edits are mirrored to an external data manager.
 * That manager's methods are found by reflection, by name alone, and failures are rethrown as
 * CboError.
 */
package com.dalvatec.cbo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class User extends Base {

	/**
	 * Operation codes sent to the dispatcher, one per operation, numbered 590101 to 590115 in
	 * sequence; a code must match what the dispatcher expects for the "User" type.
	 */
	static final int CBOMETHODID_USER_GET_EMPLOYEE             = 590101;
	static final int CBOMETHODID_USER_GET_SITE                 = 590102;
	static final int CBOMETHODID_USER_GET_AGENT                = 590103;
	static final int CBOMETHODID_USER_SET_PASSWORD_VALUE       = 590104;
	static final int CBOMETHODID_USER_ADD_SKILL                = 590105;
	static final int CBOMETHODID_USER_REMOVE_SKILL             = 590106;
	static final int CBOMETHODID_USER_GET_SKILLS               = 590107;
	static final int CBOMETHODID_USER_GET_PRIV                 = 590108;
	static final int CBOMETHODID_USER_IS_DBPRIV                = 590109;
	static final int CBOMETHODID_USER_ADD_AGENT                = 590110;
	static final int CBOMETHODID_USER_UPDATE_AGENT             = 590111;
	static final int CBOMETHODID_USER_CREATE_USER              = 590112;
	static final int CBOMETHODID_USER_GET_ACT_ENTRIES          = 590113;
	static final int CBOMETHODID_USER_GET_WIPBINS              = 590114;
	static final int CBOMETHODID_USER_INACTIVATE_USER          = 590115;
	
	/**
	 * Creates a private dispatcher for the "User" type; both constructors assign m_Disp before
	 * calling passObjectAddress.
	 */
	public User()
	{
		m_Disp = new KJniDisp("User");
		passObjectAddress();
	}
        
        /**
         * Reuses a dispatcher supplied by the caller instead of creating one, and passes the form
         * context to Base.
         */
        public User(KJniDisp Dispatch, FormContext form)
        {
          super(form);
	  m_Disp = Dispatch;
	  passObjectAddress();
        }

        // Getter methods for fields that are BOs
        public Generic getEmployee()
        {
          if(m_employee == null)
          {
            m_employee = createGenericBOFromDispatch(m_Disp, CBOMETHODID_USER_GET_EMPLOYEE);
          }
          return m_employee;
        }
        public Generic getSkills()
        {
          if(m_skills == null)
          {
            m_skills = createGenericBOFromDispatch(m_Disp, CBOMETHODID_USER_GET_SKILLS);
          }
          return m_skills;
        }
        public Generic getSite()
        {
          if(m_site == null)
          {
            m_site = createGenericBOFromDispatch(m_Disp, CBOMETHODID_USER_GET_SITE);
          }
          return m_site;
        }
        public Generic getPriv()
        {
          if(m_priv == null)
          {
            m_priv = createGenericBOFromDispatch(m_Disp, CBOMETHODID_USER_GET_PRIV);
          }
          return m_priv;
        }
        public Generic getAgent()
        {
          if(m_agent == null)
          {
            m_agent = createGenericBOFromDispatch(m_Disp, CBOMETHODID_USER_GET_AGENT);
          }
          return m_agent;
        }

	/**
	 * The external repository is updated first; if that throws CboError, the dispatcher call never
	 * runs, so the stored password is left unchanged.
	 */
	public void setPasswordValue( String strPassword )
	{
    setExternalUserPassword(strPassword);
		m_Disp.invokeInt( CBOMETHODID_USER_SET_PASSWORD_VALUE, 
                                new Object[] { strPassword } );
	}
	
	public void addSkill( String skillObjid )
	{
		m_Disp.invokeInt( CBOMETHODID_USER_ADD_SKILL, 
                                new Object[] { skillObjid } );
	}
	
	public void removeSkill( String skillObjid )
	{
		m_Disp.invokeInt( CBOMETHODID_USER_REMOVE_SKILL,
                                new Object[] { skillObjid } );
	}
	
	/**
	 * Agent id and password are sent in that order; updateAgent below uses the same order with its
	 * own method ID.
	 */
	public void addAgent( String agentId,
				  String agentPasswd )
	{
		m_Disp.invokeInt( CBOMETHODID_USER_ADD_AGENT, 
                                new Object[] { agentId, agentPasswd } );
         
	}
	
	public void updateAgent( String agentId,
				     String agentPasswd )
	{
		m_Disp.invokeInt( CBOMETHODID_USER_UPDATE_AGENT,
                                new Object[] { agentId, agentPasswd } );
	}
	
	/**
	 * Sends all seven values in a fixed order to the dispatcher, then runs external provisioning
	 * with phase 2, the only phase extUserOnClarifyAddNew acts on, so it reads this object's login
	 * name, privilege class and status after the create call.
	 */
	public void CreateUser( String sFirst,
			  			   String sLast,
						   String sLogin,
						   String sPassword,
						   String sEmail,	
						   String sSiteId,
						   String sPrivName )
	{
		m_Disp.invokeInt( CBOMETHODID_USER_CREATE_USER,
                                new Object[] { sFirst, sLast, sLogin, sPassword,
				sEmail, sSiteId, sPrivName } );
    //For external authenticated users
    extUserOnClarifyAddNew(this, 2, sPassword);
	}

	public boolean IsDBPrivilegedUser()
	{
		return m_Disp.invokeBoolean (CBOMETHODID_USER_IS_DBPRIV, null );
	}

	/**
	 * The flag is boxed because dispatcher arguments travel in an Object array.
	 */
	public void InActivate( boolean bInActivate )
	{
    Boolean bIn = new Boolean( bInActivate );
		m_Disp.invokeInt( CBOMETHODID_USER_INACTIVATE_USER, 
                                new Object[] { bIn } );
	}
			  			   
	
  /**
   * Unlike the Generic getters, this builds the object from a class name so the result can be cast
   * to ActEntry; it is cached the same way.
   */
  public ActEntry getUserActEntries()
  {
    if(m_actentries == null)
    {
      m_actentries = (ActEntry) createBOFromDispatch("com.dalvatec.cbo.ActEntry", m_Disp, CBOMETHODID_USER_GET_ACT_ENTRIES);
    }
    return m_actentries;
  }

  public Generic getWipbins()
  {
    if(m_wipbins == null)
    {
      m_wipbins = createGenericBOFromDispatch(m_Disp, CBOMETHODID_USER_GET_WIPBINS);
    }
    return m_wipbins;
  }

  /**
   * Only related records that have already been loaded are updated; ones never fetched are
   * skipped. Base is updated last.
   */
  public void setJavaFormContext(FormContext form)
  {
    if(null != m_employee)
    {
        m_employee.setJavaFormContext(form);
    }
    if(null != m_skills)
    {
        m_skills.setJavaFormContext(form);
    }
    if(null != m_site)
    {
        m_site.setJavaFormContext(form);
    }
    if(null != m_agent)
    {
        m_agent.setJavaFormContext(form);
    }
    if(null != m_priv)
    {
        m_priv.setJavaFormContext(form);
    }
    if(null != m_actentries)
    {
        m_actentries.setJavaFormContext(form);
    }
    if(null != m_wipbins)
    {
        m_wipbins.setJavaFormContext(form);
    }

    super.setJavaFormContext(form);
  }

  /**
   * Releases each loaded related record and then Base; the cached fields still hold their
   * references after this call.
   */
  public synchronized void release()
  {
    if(null != m_employee)
    {
        m_employee.release();
    }
    if(null != m_skills)
    {
        m_skills.release();
    }
    if(null != m_site)
    {
        m_site.release();
    }
    if(null != m_agent)
    {
        m_agent.release();
    }
    if(null != m_priv)
    {
        m_priv.release();
    }
    if(null != m_actentries)
    {
        m_actentries.release();
    }
    if(null != m_wipbins)
    {
        m_wipbins.release();
    }

    super.release();
  }

  /**
  * Invoked when a user object is created. Notifies the external data manager so it can
  * provision the authentication for the user.
  */
  public int extUserOnClarifyAddNew(Object o, int phase, String password) {

      // Does nothing unless the session uses external authentication, phase is 2 and a data
      // manager exists; the method returns 0 in every case that does not throw.
      Session mySess = getSession();
      try {
        if (mySess.isExternalAuthentication()) {
          if (phase == 2) {
              Object dm = mySess.getExternalDataManager();
              if(dm!=null){
                // The data manager's type is not known here, so the first public method named
                // addUser is taken, regardless of its parameter list.
                Method[] dmMethod = dm.getClass().getMethods();
                Method addUser = null;
                for(int i=0; i<dmMethod.length; i++){
                  if(dmMethod[i].getName().equals("addUser")){
                    addUser = dmMethod[i];
                    break;
                  }
                }
                // Validity comes from configuration in days; 0 sends an expiry of 0. Example: 90
                // days adds 90*24*60*60*1000 = 7,776,000,000 ms to the session's current time,
                // computed in long because passwordVldDays is long.
                long passwordVldDays = ((Integer)mySess.getItem("Config_itm.password_days_validity.i_value")).intValue();
                Long passwordExpiry;
                if (passwordVldDays != 0) {
                  passwordExpiry = new Long(mySess.getCurrentDate().getTimeInMillis() + (passwordVldDays * 24 * 60 * 60 * 1000));
                } else {
                  passwordExpiry = new Long(0);
                }
                // Arguments in order: session subject, login name, two roles (one derived from the
                // privilege class, one the configured default), two zero Longs, the password, the
                // expiry, and an active flag that is true when status is nonzero, e.g. status 1
                // gives true.
                addUser.invoke(dm, new Object[]{mySess.getSubject(),
                      (String)getFields().getItem("login_name").getValue(),
                      new String[]{getExternalUserRole((String)getPriv().getValue("class_name")),
                        (String)mySess.getItem("Config_itm.ext_auth_usr_def_role.str_value")},
                        new Long(0), new Long(0), password,
                        passwordExpiry, new Boolean(((Integer)getValue("status")).intValue() != 0)});
              }
          }
        }
      }catch (InvocationTargetException e) {
        // Unwraps the exception thrown inside the data manager so its message becomes the CboError
        // text.
        Throwable t = e.getTargetException();
        String msg = null;
        if (t != null)
            msg = t.getMessage();
        else
            msg = t.toString();
        throw(new CboError("User.MyOnClarifyAddNew",-1,msg));
      }catch (IllegalAccessException e) {
        throw(new CboError("User.MyOnClarifyAddNew",-1,e.getMessage()));
      }

       return 0;
    }

  /**
  * Invoked before committing changes to an existing record; synchronizes the
  * authentication information for external authentication users.
  */
  public int OnClarifyUpdateRowPreCommit(Object o, int nReason) {
      // Acts only when nReason is 3 and external authentication is on; edit flags are read from o,
      // which must be a User, while the values sent come from this object. Status is synced before
      // role, and each sync runs only if its field was edited.
      Session mySess = getSession();
      User userObj = (User)o;
      if (nReason == 3) {
        if (mySess.isExternalAuthentication()) {
          if (userObj.getFields().getItem("status").isEdited()) {
            setExternalUserStatus();
          }
          if (userObj.getFields().getItem("user_access2privclass").isEdited()) {
              setExternalUserRole();
          }
        }
      }
      return 0;
    }

  /**
  * Sets the new user password
  * at the repository level for external authentication users
  */
  private void setExternalUserPassword(String newPassword) {
    // No-op without external authentication or a data manager. Sends subject, login name, a stored
    // credential looked up by key, the new password and an expiry computed exactly as in
    // extUserOnClarifyAddNew.
    if (getSession().isExternalAuthentication()) {
  	  Session mySess = getSession();
  	  Object dm = mySess.getExternalDataManager();
  	  try {
  		if(dm!=null){
  		  Method[] dmMethod = dm.getClass().getMethods();
  		  Method setPassword = null;

  		  for(int i=0; i<dmMethod.length; i++){
  		    // Takes the first public method with this name; overloads are not told apart.
  		    if(dmMethod[i].getName().equals("setPassword")){
              setPassword = dmMethod[i];
  		      break;
  		    }
  		  }
          long passwordVldDays = ((Integer)mySess.getItem("Config_itm.password_days_validity.i_value")).intValue();
          Long passwordExpiry;
          if (passwordVldDays != 0) {
            passwordExpiry = new Long(mySess.getCurrentDate().getTimeInMillis() + (passwordVldDays * 24 * 60 * 60 * 1000));
          } else {
            passwordExpiry = new Long(0);
          }
  		  setPassword.invoke(dm, new Object[]{mySess.getSubject(), (String)getValue("login_name"),
          mySess.findCredential("clarify_password_key"), newPassword, passwordExpiry});
  		}
  	  } catch (InvocationTargetException e) {
        Throwable t = e.getTargetException();
        String msg = null;
        if (t != null)
          msg = t.getMessage();
        else
          msg = t.toString();
        throw(new CboError("User.setExternalUserPassword",-1,msg));
      } catch (IllegalAccessException e) {
  	    throw(new CboError("User.setExternalUserPassword",-1,e.getMessage()));
      }
    }
  }

  /**
  * Sets the new user status
  * at the repository level for external authentication users
  */
  private void setExternalUserStatus() {

    Session mySess = getSession();
    Object dm = mySess.getExternalDataManager();
    int stsVal = ((Integer)getValue("status")).intValue();
    try {
      if(dm!=null){
        Method[] dmMethod = dm.getClass().getMethods();
  	    Method activateUser = null;
  	    Method deactivateUser = null;
  	    // Scanning stops as soon as both methods have been found.
  	    for(int i=0; i<dmMethod.length && (activateUser==null || deactivateUser==null); i++){
          if(dmMethod[i].getName().equals("deactivateUser")){
            deactivateUser = dmMethod[i];
          }
          if(dmMethod[i].getName().equals("activateUser")){
            activateUser = dmMethod[i];
          }
        }

  	  	if (stsVal == 0) {
          deactivateUser.invoke(dm, new Object[]{mySess.getSubject(), (String)getValue("login_name")});
	      } else {
          activateUser.invoke(dm, new Object[]{mySess.getSubject(), (String)getValue("login_name")});
	      }
        }
    } catch (InvocationTargetException e) {
      e.printStackTrace();
      Throwable t = e.getTargetException();
      String msg = null;
      if (t != null)
        msg = t.getMessage();
      else
        msg = t.toString();
      throw(new CboError("User",-1,msg));
    } catch (IllegalAccessException e) {
      e.printStackTrace();
      throw(new CboError("User",-1,e.getMessage()));
    }
  }

  /**
  * Sets the new user role
  * at the repository level for external authentication users:
  * adds the role matching the privilege class and removes the other one.
  */
  private void setExternalUserRole() {

    // The privilege class is read through getPriv, which may call the dispatcher if it is not
    // cached yet; the new role is added before the other is removed.
    Session mySess = getSession();
    Object dm = mySess.getExternalDataManager();
    try {
      if(dm!=null){
        Method[] dmMethod = dm.getClass().getMethods();
        Method addRole = null;
        Method removeRole = null;
        for(int i=0; i<dmMethod.length && (addRole==null || removeRole==null); i++){
          if(dmMethod[i].getName().equals("addRole")){
            addRole = dmMethod[i];
          }
          if(dmMethod[i].getName().equals("removeRole")){
            removeRole = dmMethod[i];
          }
        }

        if (isAdminRole((String)getPriv().getValue("class_name"))) {
          addRole.invoke(dm, new Object[]{mySess.getSubject(), (String)getValue("login_name"), (String)mySess.getItem("Config_itm.ext_auth_admin_role.str_value")});
          removeRole.invoke(dm, new Object[]{mySess.getSubject(), (String)getValue("login_name"), (String)mySess.getItem("Config_itm.ext_auth_usr_def_role.str_value")});
        } else {
          addRole.invoke(dm, new Object[]{mySess.getSubject(), (String)getValue("login_name"), (String)mySess.getItem("Config_itm.ext_auth_usr_def_role.str_value")});
          removeRole.invoke(dm, new Object[]{mySess.getSubject(), (String)getValue("login_name"), (String)mySess.getItem("Config_itm.ext_auth_admin_role.str_value")});
        }
      }
    } catch (InvocationTargetException e) {
      e.printStackTrace();
      throw(new CboError("User",-1,e.getTargetException().getMessage()));
    } catch (IllegalAccessException e) {
      e.printStackTrace();
      throw(new CboError("User",-1,e.getMessage()));
    }
  }

  /**
  * Returns the role name of external data repository for the specified Clarify privilege class
  */
  private String getExternalUserRole(String privClass) {
    // Picks between the two configured role names, admin or default user, based on isAdminRole.
    Session mySess = getSession();
    if (isAdminRole(privClass))
      return (String)mySess.getItem("Config_itm.ext_auth_admin_role.str_value");
    else
      return (String)mySess.getItem("Config_itm.ext_auth_usr_def_role.str_value");
  }

  /**
  * Checks if specified Clarify privilege class is a system administrator type
  */
  private boolean isAdminRole(String privClass) {
    // The admin class name comes from the session's string table; the match is exact and
    // case-sensitive, so a null privClass yields false.
    Session mySess = getSession();
    String adminClassName = mySess.findString("ADM_SYSTEM_ADMINISTRATOR");
    if (adminClassName.equals(privClass))
        return true;
    return false;
  }

  //Cached objects contained in this object
	private transient Generic m_employee = null;
	private transient Generic m_skills = null;
	private transient Generic m_site = null;
	private transient Generic m_priv = null;
	private transient Generic m_agent = null;
	private transient ActEntry m_actentries = null;
	private transient Generic m_wipbins = null;

}
