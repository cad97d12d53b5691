package com.dalvatec.sam;

import mellano.core.util.VoClass;

import com.mellano.aif.datamodel.Input;
import com.mellano.aif.datamodel.Operation;
import com.mellano.aif.datamodel.Output;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
   ActionBeanService implements the bean invocation logic when bean receptor/service
 supported.
 This receptor works based on the following idea: "separate the action logic (i.e. the business logic
 to be invoked) from the controller logic (i.e. the logic that initializes the action logic and processes
 the action logic output)". This service implements the controller logic for arbitrary POJOs or CBO classes
*/

public class ActionBeanService extends ResourceBase
{
  /**
   * Runs a bean for an AIF operation in this order: create, initialize, set inputs, execute, read
   * outputs, terminate. The operation's declared Input and Output lists decide which setters and
   * getters are called.
   */
  @Override
  public void invokeAifOperation(Session session, Operation oper, String className, Map inputs, Map outputs, Map InstanceParamInfo) {
	// A context already on the session is reused. A new one is created only when none exists, and
	// only that one is released in finally.
	BoContext boContext = session.findBoContextInGT_();
	boolean bOwnContext = false;
	if (boContext == null) {
		boContext = session.createBoContext();
		bOwnContext = true;
	}

  	// i stays -1 until the parameter loop starts. The catch blocks call terminate only while i is
  	// negative, so only failures during creation or initialization terminate the bean there.
  	int i = -1;
  	Object obj = null;
    String strMeth = null;
    boolean bActionBean = false;

   	try {
      obj = session.createObj(className);
      // Action beans get initialize(session), a no-argument setter call for each missing input,
      // and terminate. Other objects get none of these.
      if (obj instanceof IActionBean) bActionBean = true;

      // Initialize the object
      if (bActionBean) {
        strMeth = "initialize";
      	invokeBeanMethod(session, obj, strMeth, session);
      } else if (InstanceParamInfo != null) {
      	VoClass cls = VoClass.findVoClass(obj.getClass());
      	// Instance ids are set only when the class has the matching setter. The camel-case key
      	// wins when both keys are present.
      	if (cls.findSetter("RInstObjid")) {
      		if (InstanceParamInfo.containsKey("RInstObjid"))
      			invokeBeanMethod(session, obj, "setRInstObjid", InstanceParamInfo.get("RInstObjid"));
      		else if (InstanceParamInfo.containsKey("R_INST_OBJID"))
      			invokeBeanMethod(session, obj, "setRInstObjid", InstanceParamInfo.get("R_INST_OBJID"));
      	}
      	if (cls.findSetter("ProcInstObjid")) {
      		if (InstanceParamInfo.containsKey("ProcInstObjid"))
      			invokeBeanMethod(session, obj, "setProcInstObjid", InstanceParamInfo.get("ProcInstObjid"));
      		else if (InstanceParamInfo.containsKey("PROC_INST_OBJID"))
      			invokeBeanMethod(session, obj, "setProcInstObjid", InstanceParamInfo.get("PROC_INST_OBJID"));
      	}
      }

      // Set parameters
      Input[] inpParams = oper.getInputParameters();
      for (i = 0; i < inpParams.length; i++) {
      	Input param = inpParams[i];
      	// This uses containsKey, not a null check, so a key mapped to null counts as supplied and
      	// null is passed to the setter.
      	boolean bParamSupplied = inputs.containsKey( param.getName() );
      	Object inObj = bParamSupplied ? inputs.get( param.getName() ): null;
      	if (!bParamSupplied && param.isRequired()) throwResErr(session, "invoke", "SAM_REQUIRED_PARAM", param.getName());
      	try {
      		if (bParamSupplied) invokeBeanMethod(session, obj, "set" + param.getName(), inputs.get( param.getName() ));
      		else if (bActionBean) invokeBeanMethod(session, obj, "set" + param.getName());
      	} catch(Throwable t) {
      		// Setter failures are raised only for required inputs. For optional inputs they are
      		// dropped.
      		if (param.isRequired()) throw t;
      	}
      }

      // Invoke the object's execute method
      if (obj instanceof IPMActionBean && InstanceParamInfo != null) {
        strMeth = "execute";
        invokeBeanMethod(session, obj, strMeth, InstanceParamInfo);
      } else if (bActionBean) {
        strMeth = "execute";
        invokeBeanMethod(session, obj, strMeth);
      } else {
      	strMeth = "execute";
      	invokeBeanMethod(boContext, obj, strMeth);
      }

      // Harvest output(s)
      Output[] outParams = oper.getOutputParameters();
      Object retObj;
      for (i = 0; i < outParams.length; i++) {
     	Output outParam = outParams[i];
      	// Asynchronous outputs are not read here.
      	if (outParam.isAsyncOutput()) continue;
      	strMeth = "get" + outParam.getName();
      	// A failing getter aborts the call only for required outputs.
      	if (outParam.isRequired()) {
      		retObj = invokeBeanMethod(session, obj, strMeth);
  			outputs.put( outParam.getName(), retObj);
      	} else {
      		try {
		  		retObj = invokeBeanMethod(session, obj, strMeth);
	  			outputs.put( outParam.getName(), retObj);
      		} catch( Throwable t ) {
      			// Ignore optional output failures
      		}
      	}
      }

      // Harvest output success/error parameters
      if (obj instanceof IPMActionBean) {
      	try {
	      	retObj = invokeBeanMethod(session, obj, "getSVC_SUCCESS");
  			outputs.put( "SVC_SUCCESS", retObj);
		} catch( Throwable t ) {
			// Ignore optional output failures
		}
      	try {
	      	retObj = invokeBeanMethod(session, obj, "getSVC_ERRCODE");
   			outputs.put( "SVC_ERRCODE", retObj);
      	} catch (Throwable t) {
      		// Ignore optional output failures
      	}
      	try {
	      	retObj = invokeBeanMethod(session, obj, "getSVC_ERRMSG");
	      	outputs.put("SVC_ERRMSG", retObj);
      	} catch (Throwable t) {
      		// Ignore optional output failures
      	}
      }

      // Terminate the bean
      if (bActionBean) { strMeth = "terminate"; terminateMethod(session, obj); }
  	} catch (CboError e) {
  		// CboError passes through unchanged. Anything else is wrapped with the bean class and the
  		// last method attempted, taken from strMeth.
  		if  (i < 0 && bActionBean) terminateMethod(session, obj);
  		throw e;
  	} catch (Throwable t) {
  		if  (i < 0 && bActionBean) terminateMethod(session, obj);
    	SamBase.rethrowTargetError( session, "ActionBean.invoke()", "SAM_RES_BEAN_INVOKE_ERR",
    		new String[] { obj.getClass().getName(), strMeth }, t);

  	} finally {
  		if (bOwnContext) boContext.release();
  	}
  }


 /**
      Invoke a SAM operation
      @param session - the current CBO session pointer
      @param spec - an optional parameter defining the operation
      @param conn - an optional object implementing ConnectionBase that defines the connection
      @param command - an optional string defining the command to the resource
      @param qualifier - an optional string that qualifies the operation or the resource
      @param inputs - an optional map of additional input parameters
      @param outputs - an optional map for output parameter(s)
      @param extParams - an optional array of additional input parameters.
      @param InstanceParamInfo - an optional map of additional parameters
   */
  @Override
  public void invokeService(Session session, ActionSpec spec, ConnectionBase conn, String command, String qualifier,
    Map inputs, Map outputs, Object[] extParams, Map InstanceParamInfo)
  {

  	// A null or empty command means execute. Any value other than "Execute", compared without
  	// case, is rejected.
  	if (command != null && command.length() > 0) {
  		if (command.compareToIgnoreCase("Execute") != 0) throwResErr(session, "invoke", "SAM_RES_INVALID_COMMAND", command);
  	}

	BoContext boContext = session.findBoContextInGT_();
	boolean bOwnContext = false;
	if (boContext == null) {
		boContext = session.createBoContext();
		bOwnContext = true;
	}

  	// i is the same pre-loop marker for terminate as in invokeAifOperation.
  	int i = -1;
  	Object obj = null;
    String strMeth = null;
    ParamDesc[] desc = null;
    boolean bActionBean = false;

   	try {
      obj = session.createObj(qualifier);

      if (obj instanceof IActionBean) bActionBean = true;
      // A spec supplies the parameters only for non-action beans. Action beans are always
      // described from their own setters and getters.
      if (spec != null && !bActionBean) desc = spec.getParamDesc();
      else desc = describeQualifier( session, qualifier );

      // Initialize the object
      if (bActionBean) {
        strMeth = "initialize";
      	invokeBeanMethod(session, obj, strMeth, session);
      } else if (InstanceParamInfo != null) {
      	VoClass cls = VoClass.findVoClass(obj.getClass());
      	if (cls.findSetter("RInstObjid")) {
      		if (InstanceParamInfo.containsKey("RInstObjid"))
      			invokeBeanMethod(session, obj, "setRInstObjid", InstanceParamInfo.get("RInstObjid"));
      		else if (InstanceParamInfo.containsKey("R_INST_OBJID"))
      			invokeBeanMethod(session, obj, "setRInstObjid", InstanceParamInfo.get("R_INST_OBJID"));
      	}
      	if (cls.findSetter("ProcInstObjid")) {
      		if (InstanceParamInfo.containsKey("ProcInstObjid"))
      			invokeBeanMethod(session, obj, "setProcInstObjid", InstanceParamInfo.get("ProcInstObjid"));
      		else if (InstanceParamInfo.containsKey("PROC_INST_OBJID"))
      			invokeBeanMethod(session, obj, "setProcInstObjid", InstanceParamInfo.get("PROC_INST_OBJID"));
      	}
      }

      // Set parameters
      for (i = 0; i < desc.length; i++) {
      	ParamDesc param = desc[i];
      	if (!param.isInParam()) continue;
      	boolean bParamSupplied = inputs.containsKey( param.getParamName() );
      	Object inObj = bParamSupplied ? inputs.get( param.getParamName() ): null;
      	// A missing required input fails only for action beans or when a spec is given. A plain
      	// class described by reflection runs without it.
      	if (bParamSupplied) invokeBeanMethod(session, obj, "set" + param.getParamName(), inputs.get( param.getParamName() ));
      	else if (!bParamSupplied && param.isRequired() && (bActionBean || spec != null))
      		throwResErr(session, "invoke", "SAM_REQUIRED_PARAM", param.getParamName());
      	else if (bActionBean) invokeBeanMethod(session, obj, "set" + param.getParamName());
      }

      // Invoke the object's execute method
      if (obj instanceof IPMActionBean && InstanceParamInfo != null) {
        strMeth = "execute";
        invokeBeanMethod(session, obj, strMeth, InstanceParamInfo);
      } else if (bActionBean) {
        strMeth = "execute";
        invokeBeanMethod(session, obj, strMeth);
      } else {
      	strMeth = "execute";
      	invokeBeanMethod(boContext, obj, strMeth);
      }

      // Harvest output(s)
      Object retObj;

	  for (i = 0; i < desc.length; i++)
	  {
	  	ParamDesc param = desc[i];
	  	if (!param.isOutParam()) continue;
	  	strMeth = "get" + param.getParamName();
	    // For instance-driven calls on non-action beans the status outputs are skipped. Unlike
	    // invokeAifOperation, any other getter failure here aborts the call.
	    if (InstanceParamInfo != null && !bActionBean && strMeth.compareTo("getSVC_SUCCESS")==0) continue;
	    if (InstanceParamInfo != null && !bActionBean && strMeth.compareTo("getSVC_ERRCODE")==0) continue;
	    if (InstanceParamInfo != null && !bActionBean && strMeth.compareTo("getSVC_ERRMSG")==0) continue;
   		retObj = invokeBeanMethod(session, obj, strMeth);
		outputs.put( param.getParamName(), retObj);
      }

      // Terminate the bean
      if (bActionBean) { strMeth = "terminate"; terminateMethod(session, obj); }
  	} catch (CboError e) {
  		if (i < 0 && bActionBean) terminateMethod(session, obj);
  		throw e;
  	} catch (Throwable t) {
  		if  (i < 0 && bActionBean) terminateMethod(session, obj);
    	SamBase.rethrowTargetError( session, "ActionBean.invoke()", "SAM_RES_BEAN_INVOKE_ERR",
    		new String[] { obj.getClass().getName(), strMeth }, t);

  	} finally {
  		if (bOwnContext) boContext.release();
  	}
  }


  /**
    Return a description of the operation parameters for the given class. The descriptions
   are cached per class name.
   @param session - the current session pointer
   @param className - the name of the class that parameters are described
  */
  public ParamDesc[] describeQualifier(Session session, String className) {
    if (className == null || className.length() <= 0)
      throwResErr(session, "describeQualifier", "SAM_RES_NULL_EMPTY_ARG", "className");

    ParamDesc[] desc = null;
    // Lookup and build happen under one lock on the static cache, so each class is described once
    // and the result is shared by all instances.
    synchronized (m_ClassMap) {
      desc = (ParamDesc[])m_ClassMap.get( className );
      if (desc == null) {
        desc = buildBeanClassDescriptor( session, className );
        m_ClassMap.put( className, desc);
      }
    }
    return desc;
  }

   /**
     Constructs and returns a ParamDesc array describing the setters and getters of the given class.
     @param session - the current session pointer
     @param className - a non-zero length text string representing a Java class
   */
  @Override
  public ParamDesc[] buildBeanClassDescriptor(Session session, String className) {
    Class cls = null;
    Class clsBase = null;
    Class clsRoot = null;
    Class clsBase2 = null;
    Constructor cons = null;

    if (className == null || className.length() <= 0)
      throwResErr(session, "buildBeanClassDescriptor", "SAM_RES_NULL_EMPTY_ARG", "className");
    try {
	   cls = Class.forName( className );
       clsBase = Class.forName( "com.dalvatec.sam.IActionBean" );
       clsBase2 = Class.forName( "com.dalvatec.cbo.XBeanImpl" );
       clsRoot = Class.forName( "java.lang.Object" );
    } catch (Throwable t) {
	   throwResErr(session, "invoke", "SAM_INVALID_CLASS", new String[] { className }, t);
    }

    // The class must implement IActionBean or extend XBeanImpl, and it must not be abstract.
    if (!clsBase.isAssignableFrom( cls ) && !clsBase2.isAssignableFrom( cls ))
 	  throwResErr(session, "invoke", "SAM_CLS_NO_INTERFACE", className, "com.dalvatec.sam.IActionBean");

    if (Modifier.isAbstract( cls.getModifiers() ))
 	  throwResErr(session, "invoke", "SAM_CLS_ABSTRACT", className);

	try {
	  // Only a public no-argument constructor declared on the class itself is accepted.
	  cons = cls.getDeclaredConstructor( null );
	  if (!Modifier.isPublic( cons.getModifiers() )) cons = null;
	} catch(Throwable t) {
	  throwResErr(session, "invoke", "SAM_CLS_NO_CONSTRUCTOR", new String[] { className }, t);
	}
	if (cons == null) {
 	  throwResErr(session, "invoke", "SAM_CLS_NO_CONSTRUCTOR", className);
 	}

    Vector params = new Vector( 20 );
    int nCount = 0;
    // Walks from the class up to, but not including, Object, so inherited accessors are included.
    // An override met again in a superclass merges into the same entry.
    for ( ;cls != clsRoot; cls = cls.getSuperclass() ) findSettersAndGetters(session, cls, params);

    nCount = params.size();
 	ParamDesc[] paramDesc = new ParamDesc[ nCount ];
    // The array is filled from the end, which keeps the Vector order.
    while (nCount > 0) {
	  nCount--;
	  paramDesc[nCount] = (ParamDesc)params.get( nCount );
	  if (paramDesc[nCount].getParamClass() == null || paramDesc[nCount].getParamClass().length() == 0) {
		// only a no-argument setter or a void getter is allowed without a parameter class
		if (paramDesc[nCount].getParamAccess() != 4)
			throwResErr(session, "buildBeanClassDescriptor", "SAM_OPT_ONLY_METHOD", className, paramDesc[nCount].getParamName());
	  }
    }
    return paramDesc;
  }



  private void findSettersAndGetters(Session session, Class cls, Vector params) {
    Method[] methArr = cls.getDeclaredMethods();

    for (int i = 0; i < methArr.length; i++) {
      Method meth = methArr[i];
      if (Modifier.isPublic( meth.getModifiers() )) {
        if (meth.getName().startsWith( "get" )) findGetMethod(session, cls.getName(), meth, params);
        else if (meth.getName().startsWith( "set" )) findSetMethod(session, cls.getName(), meth, params);
      }
    }

  }


  private void findGetMethod(Session session, String className, Method meth, Vector params) {
    Class[] paramTypes = meth.getParameterTypes();
    Class returnType = meth.getReturnType();

    // A getter with arguments is ignored. A void getter is recorded without a type and gets access
    // 4.
    if (returnType.getName().compareTo( "void" ) == 0) returnType = null;
    if (paramTypes.length > 0) return;
    addParam( session, className, meth.getName().substring( 3 ), returnType, false, params );
  }


  private void findSetMethod(Session session, String className, Method meth, Vector params) {
    Class[] paramTypes = meth.getParameterTypes();
    Class returnType = meth.getReturnType();
    Class paramType = null;

    // Only void setters with zero or one argument count. A no-argument setter is recorded untyped.
    if (paramTypes.length > 1 || returnType.getName().compareTo( "void" ) != 0) return;
    if (paramTypes.length == 1) paramType = paramTypes[0];
    addParam( session, className, meth.getName().substring( 3 ), paramType, true, params );
  }



  // access: 1 = in, 2 = out, 3 = in/out, 4 = no value; flags: 1 = typed, 0 = untyped
  private void addParam(Session session, String className, String name, Class type, boolean bSet,
                        Vector params) {
    ParamDesc paramDesc = null;
    int i = 0;

    // Names are compared ignoring case. Two accessors whose names differ only in case fail with
    // SAM_DUP_METHOD_NAME. An exact match merges into the existing entry.
    for (i = 0; i < params.size(); i++) {
      paramDesc = (ParamDesc)params.get( i );
      if (paramDesc.getParamName().compareToIgnoreCase( name ) != 0) continue;
      if (paramDesc.getParamName().compareTo( name ) != 0)
        throwResErr(session, "buildBeanDescriptor", "SAM_DUP_METHOD_NAME", className, name);
      break;
    }
    if (i >= params.size()) {
      paramDesc = new ParamDesc( false );
      int access = bSet ? ParamDesc.PARAM_IN : ParamDesc.PARAM_OUT;
      if (type == null && !bSet) access = 4;
      paramDesc.setParamDesc( name, "", access, type != null ? 1 : 0,
      						(type != null ? type.getName() : ""), "", "");
      params.add( paramDesc );
    } else { // combining the set and get
	  // Merging a setter and a getter: setAmount(int) followed by getAmount() returning int gives
	  // access 3 and class "int". An accessor whose type differs from the recorded class fails
	  // with SAM_DUP_METHOD_SIG.
	  int flags = paramDesc.getParamFlags();
	  int access = paramDesc.getParamAccess();
      String paramClass = paramDesc.getParamClass();
      if (paramClass != null && paramClass.length() > 0 && type != null && type.getName().compareTo( paramClass ) != 0)
        throwResErr(session, "buildBeanDescriptor", "SAM_DUP_METHOD_SIG", className);
      if ((paramClass == null ||  paramClass.length() == 0) && type != null) paramClass = type.getName();
      // A void getter forces access 4, and a later setter leaves 4 unchanged. An untyped setter
      // clears the typed flag.
      if (bSet) {
      	if (type == null) flags = 0;
      	if (access == ParamDesc.PARAM_OUT) access = ParamDesc.PARAM_INOUT;
      } else {
      	if (type == null) access = 4;
      	if (access == ParamDesc.PARAM_IN) access = ParamDesc.PARAM_INOUT;
      }
      paramDesc.setParamDesc( name, "", access, flags, paramClass, "", "");
    }
  }


  /**
   * Failures are swallowed so that cleanup never replaces the error or the result of the call.
   */
  private void terminateMethod( Session session, Object source )
  {
   	try {
      if (source != null) invokeBeanMethod( session, source, "terminate" );
   	} catch (Throwable t) {
   		// ignore failure
   	}
  }


  /**
      Invokes the method "methodName" on the object "source" without parameters, using the session.
    */
  private Object invokeBeanMethod( Session session, Object source, String methodName ) {
	return  JavaDispatch.invokeMethod( session, source, methodName, null);
  }

  /**
      Invokes the method "methodName" on the object "source" without parameters, using the BO context.
    */
  private Object invokeBeanMethod( BoContext boContext, Object source, String methodName ) {
  	// Used only for the execute call on objects that are not action beans.
  	return JavaDispatch.invokeMethod( boContext, source, methodName, null);
  }

  /**
      Invokes the method "methodName" on the object "source" with a single parameter.
    */
  private Object invokeBeanMethod( Session session, Object source, String methodName, Object param ) {
  	return JavaDispatch.invokeMethod( session, source, methodName, new Object[] {param});
  }

  // Cache for java class set/get invocations
  static Hashtable m_ClassMap = new Hashtable( 20 );
}
