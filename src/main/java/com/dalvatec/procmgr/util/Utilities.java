/*
 * Static helpers for the process manager engine. They build the context maps that expression
 * evaluation and data-path validation resolve names against, under the fixed keys Focus,
 * GroupInst, ActInst, Iter, Var, Cdo and AsyncSim. The validators run against placeholder maps
 * whose objects all use lowid "0", and they turn any failure into false or an invalid result.
 * mapCdoForCall and mapCdoForReturn copy named Cdo and CdoCol objects between two CdoManagers,
 * driven by a list of CdoContextVO and a CdoNameMapVO. The other helpers do these jobs: store
 * context as Base64 text and restore it, send engine commands over one of two JMS paths chosen by
 * an environment setting, map status strings to summary codes, and pad or strip dotted revision
 * strings.
 */
package com.dalvatec.procmgr.util;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.expr.Expr;
import com.dalvatec.expr.ExprError;
import com.dalvatec.procmgr.ProcessManager;
import com.dalvatec.procmgr.ProcessManagerException;
import com.dalvatec.procmgr.cbo.CBOApplication;
import com.dalvatec.procmgr.data.ActionInstVO;
import com.dalvatec.procmgr.data.CdoContextVO;
import com.dalvatec.procmgr.data.CdoNameMapVO;
import com.dalvatec.procmgr.data.ConfigItemVO;
import com.dalvatec.procmgr.data.ContextInstances;
import com.dalvatec.procmgr.data.GroupInstVO;
import com.dalvatec.procmgr.data.ProcInstVO;
import com.dalvatec.procmgr.data.dao.ActionInstDBUtil;
import com.dalvatec.procmgr.data.dao.ConfigItemDBUtil;
import com.dalvatec.procmgr.data.dao.DBUtil;
import com.dalvatec.procmgr.data.dao.ProcInstDBUtil;
import com.dalvatec.procmgr.engine.EngineContext;
import com.dalvatec.procmgr.engine.ExecStatus;
import com.dalvatec.procmgr.engine.cmd.ForecastInstance;
import com.dalvatec.procmgr.engine.cmd.InternalCommand;
import com.dalvatec.procmgr.engine.cmd.InternalMessage;
import com.dalvatec.procmgr.tools.jms.JMSHandler;
import com.dalvatec.procmgr.tools.jms.JMSHandlerConfig;
import com.dalvatec.procmgr.tools.jms.SamJmsHandler;
import com.dalvatec.procmgr.tools.log.Logger;
import com.dalvatec.sam.ActionMgr;
import com.dalvatec.sam.DataPath;
import com.dalvatec.sam.FocusObject;
import com.dalvatec.sam.FocusObjectImpl;
import com.dalvatec.webframework.Cdo;
import com.dalvatec.webframework.CdoCol;
import com.dalvatec.webframework.CdoError;
import com.dalvatec.webframework.CdoManager;
import com.dalvatec.webframework.CdoMgrUtl;
import com.dalvatec.xvobase.ObjectSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.xerces.impl.dv.util.Base64;

/**
 * Static utility routines may be application specific
 * For utility routines that are generic use classes of the API
 */

public final class Utilities
{
  /**
   * Class tag passed to the Logger and to ProcessManagerException in this class's log and error
   * calls.
   */
  public static final String CLASS_NAME = "Utilities";

  /**
   * isFieldSet treats a Calendar equal to this value, ignoring milliseconds, as not set.
   * GregorianCalendar months are 0-based, so month 0 here is January.
   */
  static  public final GregorianCalendar FIRST_DATE = new GregorianCalendar (1753, 0, 1);

  /**
   * Session item keys read by getClientId. The integer under the login type item chooses between
   * the login name and the contact's first and last names.
   */
  public final static String SESSION_CLIENT_ID_ITEM = "user.login_name";
  public final static String SESSION_CLIENT_LOGIN_TYPE_ITEM = "Misc.LoginType";
  public final static String SESSION_CONTACT_FIRST_NAME_ITEM = "contact.first_name";
  public final static String SESSION_CONTACT_LAST_NAME_ITEM = "contact.last_name";

  /**
   * Message passed to ActionMgr.throwError when an iterator path resolves to a list whose size is
   * not exactly one.
   */
  private static final String BOUNDS_ERROR		= "Expecting exactly one FocusObjectImpl";
  private static final String EMPTY = "";

  /**
   * Builds the live context for one engine step. The focus type id is resolved to a type name
   * through DBUtil. The group and action contexts are taken from the engine context only when
   * their value objects are given; otherwise they are null. Var and Cdo are the engine context's
   * own objects, passed by reference.
   */
  public static HashMap buildContextMap(Session clfySession, EngineContext engineContext, 
			                              int focusType, String focusLowid,
			                              GroupInstVO groupInstVO,
			                              ActionInstVO actionInstVO)
  {
	  FocusObjectImpl focus = null;
	  Object actionInst = null;
	  Object GroupInst = null;
	  FocusObjectImpl iter = null;

    String focusTypeName = DBUtil.getNameFromTypeId(clfySession, focusType);
	
	// A null lowid leaves Focus null in the map. The type-name lookup above still runs in that
	// case.
	if (focusLowid != null)
	  {
      focus = new FocusObjectImpl(focusTypeName, focusLowid);    
	  }
      
    if (groupInstVO != null)
    {
  	  GroupInst = engineContext.getGroupInstContext(groupInstVO);
    }
      
    if (actionInstVO != null)
    {
  	  actionInst = engineContext.getActInstContext(actionInstVO);
    }

    // iter is never assigned in this overload, so Iter is always null in maps built here.
    return buildContextMap(focus, GroupInst, actionInst, iter, engineContext.get$Var(), engineContext.get$Cdo());
  }

  /**
   * Shorthand for a validation map with no iterator type.
   */
  public static HashMap buildContextMap(String focusTypeName)
  {
	  return buildContextMap(focusTypeName, null);
  }

  /**
   * Builds a placeholder map for validation only. Every object has lowid "0". Group and action use
   * the fixed type names "group_inst" and "rqst_inst". Var and Cdo are new and empty, so nothing
   * from a running process is visible. iterTypeName is passed through as given, including null.
   */
  public static HashMap buildContextMap(String focusTypeName, String iterTypeName)
  {
    FocusObjectImpl focus = new FocusObjectImpl(focusTypeName, "0");
    FocusObjectImpl groupInst = new FocusObjectImpl("group_inst", "0");
    FocusObjectImpl actionInst = new FocusObjectImpl("rqst_inst", "0");
    FocusObjectImpl iter = new FocusObjectImpl(iterTypeName, "0");

    CdoManager cdo = new CdoManager();

    HashMap var = new HashMap();
    
    return buildContextMap(focus, groupInst, actionInst, iter, var, cdo);
  }

  /**
   * Each call returns a new HashMap. The six arguments are stored as references under fixed keys,
   * so changes made through the map reach the caller's objects. Callers name the default context
   * by one of these keys, for example "Focus" in isValidExprPath and validateDBPath.
   */
  public static HashMap buildContextMap(FocusObject focus, Object groupInst, Object actionInst, 
			                                  FocusObject iter, Map var, CdoManager cdo) 
  {
	   HashMap contextMap = new HashMap();

     contextMap.put("Focus", focus);
     contextMap.put("GroupInst", groupInst);
     contextMap.put("ActInst", actionInst);
     contextMap.put("Iter", iter);
     contextMap.put("Var", var);
     contextMap.put("Cdo", cdo);
   
     // A new empty map is created for each call, so nothing stored under AsyncSim is shared
     // between two maps built here.
     HashMap asyncSimulatedValues = new HashMap();
     contextMap.put("AsyncSim", asyncSimulatedValues);

     return contextMap;
  }

  /**
   * Same check with no iterator type, so Iter in the placeholder map has a null type name.
   */
  public static boolean isValidExprPath(Session clfySession, String focusTypeName, String path)
  {
    return isValidExprPath(clfySession, focusTypeName, null, path);
  }

  /**
   * Returns true only if Expr.validate finishes without throwing. Any Throwable, Errors included,
   * is printed to standard error and becomes false, so the caller cannot tell a bad path from any
   * other failure.
   */
  public static boolean isValidExprPath(
	     Session clfySession, String focusTypeName, String iterTypeName, String path)
  {
    try
	  {
		  Expr expr = new Expr();
	    expr.validate(clfySession, buildContextMap(focusTypeName, iterTypeName), "Focus", path);
		  return true;
	  }
	  catch (Throwable e)
	  {
		  e.printStackTrace();
		  return false;
	  }
  }

  /**
   * Resolves path against a placeholder map with "Focus" as the default context. A list result is
   * accepted only when bIterType is set, and then only with exactly one element, whose object type
   * is stored in the result. A non-list result is accepted only when bIterType is clear. The other
   * cases are reported through ActionMgr.throwError. Anything thrown inside the try, including a
   * failed cast, marks the result invalid.
   */
  public static ValidatedDBPath validateDBPath(
                                Session clfySession, String focusTypeName, String path, boolean bIterType)
  {
    Object obj = null;
    // The result is marked either valid or invalid before it is returned.
    ValidatedDBPath result = new ValidatedDBPath();
    try
    {
      obj = DataPath.validatePath(clfySession, buildContextMap(focusTypeName), "Focus", path);
      if (obj instanceof ArrayList)
      {
        if (bIterType)
        {
          ArrayList al = (ArrayList) obj;
          if (al.size() != 1)
          {
            ActionMgr.throwError(BOUNDS_ERROR);
          }
          // The single element must be a FocusObjectImpl. Any other type throws
          // ClassCastException, which the catch below turns into an invalid result.
          FocusObjectImpl focusObject = (FocusObjectImpl) al.get(0);
          result.setObjType(focusObject.getObjType());
        }
        else
        {
          ActionMgr.throwError(new CboError(clfySession,
                                            "Utilities.validateDBPath()",
                                            "DTP_ARRAY_INVALID_PATH",
                                            new String[] {null}));
        }
      }
      else if (bIterType)
      {
        ActionMgr.throwError(new CboError(clfySession,
                                          "Utilities.validateDBPath()",
                                          "DTP_ARRAY_EXP_INVALID_PATH",
                                          new String[] {null}));
      }
      // Reached only when nothing above threw.
      result.setValid();
    }
	  catch (Throwable e)
	  {
		  e.printStackTrace();
		  result.setInvalid();
	  }
    return result;
  }

  /**
   * Turns the object into bytes with ObjectSerializer.serializeDurableObject and Base64-encodes
   * them, so the result can be kept as plain text; deserializeObject reverses this. The method
   * declares no checked exceptions, so the ProcessManagerException it throws on failure is
   * unchecked and passes freely up to the caller.
   */
  public static String serializeObject(Serializable object)
  {
	if (Logger.TIMING.isEnabled())
	{
		Logger.log(Logger.TIMING, "Utilities", "serializeObject", "ENTRY");
	}     

    ByteArrayOutputStream byteArrOutputStream = null;
    ObjectOutputStream objectOutputStream = null;

    String serializedObject = null;
    
    try
    {
    	byte[] bytes = ObjectSerializer.serializeDurableObject(object);
    	// Base64 output is ASCII only, so building the String with the platform default charset
    	// does not change it.
    	serializedObject = new String(Base64.encode(bytes));
    }
    catch (Exception ioe)
    {
      ioe.printStackTrace();
      System.out.println(object);
      throw new ProcessManagerException(ioe);    	
    }

	if (Logger.TIMING.isEnabled())
	{
		Logger.log(Logger.TIMING, "Utilities", "serializeObject", "EXIT.");
	}     

    return serializedObject;
  }

  /**
   * Input must be Base64 text as made by serializeObject. A decoding or deserializing failure is
   * logged under CLASS_NAME and rethrown wrapped in ProcessManagerException.
   * restoreContextInstance uses this to rebuild the Var map.
   */
  public static Object deserializeObject(String serializedObject)
  {
	if (Logger.TIMING.isEnabled())
	{
		Logger.log(Logger.TIMING, "Utilities", "deserializeObject", "ENTRY");
	}     

    ByteArrayInputStream byteArrInputStream = null;
    ObjectInputStream objectInputStream = null;
    Object object = null;

    try
    {
    	byte[] decoded = Base64.decode(serializedObject);
    	object = ObjectSerializer.deserializeDurableObject(decoded);
    }
    catch (Exception e)
    {
      Logger.log(CLASS_NAME, "deserializeObject", e);
      throw new ProcessManagerException(e);
    }
    
	if (Logger.TIMING.isEnabled())
	{
		Logger.log(Logger.TIMING, "Utilities", "deserializeObject", "EXIT.");
	}     
    
    return object;
  }

  /**
   * A value counts as set when it is non-null and not the empty value for its type: a String other
   * than "", a Calendar not equal to FIRST_DATE to the second, or an Integer other than 0. Any
   * other non-null type counts as set, so a Long 0 or a BigDecimal 0 returns true while an Integer
   * 0 returns false.
   */
  public static boolean isFieldSet(Object value)
  {
	  if (value != null)
	  {
		  if (value instanceof String)
		  {
			  // The test is equals against "", so a string of spaces counts as set.
			  if (!value.equals(EMPTY))
			  {
				  return true;
			  }
		  }
		  else if (value instanceof Calendar)
		  {
			  // compareCalendar compares instants with milliseconds dropped. A Calendar at the
			  // same wall-clock time as FIRST_DATE but in another time zone is a different
			  // instant, so it counts as set.
			  if (!compareCalendar(FIRST_DATE, (Calendar)value))
			  {
				  return true;
			  }
		  }
		  else if (value instanceof Integer)
		  {
			  if (((Integer)value).intValue() != 0)
			  {
				  return true;
			  }
		  }
		  else
		  {
			  return true;
		  }
	  }
	  
	  return false;
  }

  /**
   * Evaluates expectedValue as an expression against contextMap, with "Focus" as the default
   * context, and compares the result with value. A null value returns false without evaluating
   * anything. A match needs both sides to be String, both Integer or both BigDecimal and equal, or
   * both Calendar and equal to the second. Mixed types never match: Integer 5 against BigDecimal 5
   * is false. BigDecimal.equals also checks scale, so 1.0 against 1.00 is false.
   */
  public static boolean checkDependentValue(
                 Session clfySession, Map contextMap, String expectedValue, Object value)
    {
 	  if (value != null)
	  {
	  	  Expr expr = new Expr();
		  Object evalValue = expr.evaluate(clfySession, contextMap, "Focus", expectedValue);
		  
		  if (evalValue instanceof Boolean)
		  {
		  	  // Compare booleans by their string form ("true"/"false")
		  	  evalValue = evalValue.toString();
		  }

		  // After the Boolean conversion above, an expression that yields true matches only the
		  // String "true".
		  if ((value instanceof String && evalValue instanceof String) ||
			  (value instanceof Integer && evalValue instanceof Integer) ||
			  (value instanceof BigDecimal && evalValue instanceof BigDecimal) )
		  {
			  if (value.equals(evalValue))
			  {
				  return true;
			  }
		  }
		  else if (value instanceof Calendar && evalValue instanceof Calendar)
		  {
			  if (compareCalendar((Calendar)value, (Calendar)evalValue))
			  {
				  return true;
			  }
		  }
	  }

	  return false;
    }

    /**
     * Returns isFieldSet's result unchanged, so the answer is true when the value is set by that
     * method's rules.
     */
    public static boolean checkDependentNull(Object value)
    {
  	  return isFieldSet(value);
    }

  //Build List of Cdo - Copy to Call
  public static boolean mapCdoForCall
    (
      Session clfySession,
      List contextCdos,
      CdoNameMapVO     cdoNameMapVO,
      CdoManager   srcCdoMgr,
      CdoManager   destCdoMgr,
      boolean      useCallType
    )
  {
    // Creates, in destCdoMgr, one object for each context entry of the target. Call type 0 makes
    // it empty; call types 1 and 2 copy it from the source object picked through the name map.
    // Field mappings are then applied to single Cdos. The method returns false at the first
    // missing source, a Cdo or CdoCol source with no database object name, or an unknown type
    // code. Objects created before that point stay in destCdoMgr. useCallType false makes every
    // entry copy from the source.
    String METHOD_NAME =  "mapCdoForCall";
    String saveSrcCdoVoName;
    String destCdoVoName;
    int cdoVoCallType;
    Cdo srcCdo;
    Cdo destCdo;
    CdoCol srcCdoCol;
    CdoCol destCdoCol;
    Map fieldMap;
    List mapFieldList;
    String srcName[];
    String destFieldName;
    String databaseType;
    
	// ENTRY is logged before the try and EXIT in its finally block, so EXIT is logged on every
	// return or exception from the loop.
	if (Logger.TIMING.isEnabled())
	{
		Logger.log(Logger.TIMING, "Utilities", "mapCdoForCall", "ENTRY");
	}     

    try
    {
//    for all elements in the list, iterate down all available nodes in the list
    Iterator iter = contextCdos.iterator();
    Iterator fieldMapIter;
    Iterator fieldList;

    while(iter.hasNext())
    {
      CdoContextVO cdoContextVO = (CdoContextVO) iter.next();

      destCdoVoName = cdoContextVO.getName();
      // The name map gives the source name for a destination name, and a missing mapping means the
      // same name on both sides. For example, a destination "order" mapped to "ord" reads
      // srcCdoMgr's "ord"; with no mapping it reads "order".
      saveSrcCdoVoName = cdoNameMapVO.getMappingTo(destCdoVoName);
      if ( saveSrcCdoVoName == null)
      {
        saveSrcCdoVoName = destCdoVoName;
      }
     //       if ( useCallType == false), the parameter value should be treated as
    //       a default (unknown) parameter
      cdoVoCallType = cdoContextVO.getCallType();
      // With call types ignored, every entry is treated as type 2, so each source object must
      // already exist.
      if ( useCallType == false)
      {
        cdoVoCallType = 2;
      }

      //build the cdo manager with src cdo names and dest cdo names
      //(also destCdoMgr is populated by value)
      // cdo types: 0 = Cdo, 1 = CdoCol, 2 = CdoVariable, 3 = CdoVariableCol
      // call types: 0 = create empty, 1 and 2 = copy from the source
      switch (cdoContextVO.getCdoType())
      {
        case 0:
          switch (cdoVoCallType)
          {
            case 0 :

              // An empty Cdo still gets its database object name, looked up from the type id in
              // the context entry.
              destCdo = destCdoMgr.createCdo(destCdoVoName);
              //
              //save db_type from the process defn.
              //
              destCdo.setDbObjectName(
                  DBUtil.getNameFromTypeId(clfySession, cdoContextVO.getDbType()) );
            break;

            case 1 :
            case 2 :
              // Call types 1 and 2 behave the same on the way in. They differ only in
              // mapCdoForReturn, where only type 2 copies back.
              srcCdo = srcCdoMgr.getCdoByName(saveSrcCdoVoName);
              if (srcCdo == null)
              {
                if ( Logger.ERROR.isEnabled() )
                {
                  Logger.log( Logger.ERROR, CLASS_NAME, METHOD_NAME,
                              "PM_CDO_MISSING_REQ_CDO",
                              new String[] { "Cdo", destCdoVoName });
                }
                return(false);
              }
              else
              {
                databaseType = srcCdo.getDbObjectName();
                // Kinds 0 and 1 reject a source whose database object name is null or empty. The
                // variable kinds 2 and 3 copy without this check.
                if ( databaseType != null && databaseType.length() > 0 )
                {
                   destCdo = destCdoMgr.createCdo(destCdoVoName);
                   destCdo.copy( srcCdo );
                }
                else
                {
                  if ( Logger.ERROR.isEnabled() )
                  {
                    Logger.log( Logger.ERROR, CLASS_NAME, METHOD_NAME,
                                "PM_CDO_NO_REQ_DB_TYPE",
                                new String[] { "Cdo", destCdoVoName });
                  }
                  return(false);
                }
              }
            break;

            // An unknown call type stops the whole mapping with false and logs nothing.
            default:
            return(false);
	      }
        break;

        case 1:
          switch (cdoVoCallType)
          {
             case 0 :
               destCdoCol = destCdoMgr.createCdoCol(destCdoVoName);
               //
               //save db_type from the process defn.
               //
               destCdoCol.setDbObjectName(
                   DBUtil.getNameFromTypeId(clfySession, cdoContextVO.getDbType()) );
             break;

             case 1 :
             case 2 :
               srcCdoCol = srcCdoMgr.getCdoColByName(saveSrcCdoVoName);
               if (srcCdoCol == null)
               {
                 if ( Logger.ERROR.isEnabled() )
                 {
                   Logger.log( Logger.ERROR, CLASS_NAME, METHOD_NAME,
                               "PM_CDO_MISSING_REQ_CDO",
                               new String[] { "CdoCol", destCdoVoName });
                 }
                 return(false);
               }
               else
               {
                 databaseType = srcCdoCol.getDbObjectName();
                 if ( databaseType != null && databaseType.length() > 0 )
                 {
                   destCdoCol = destCdoMgr.createCdoCol(destCdoVoName);
                   destCdoCol.copy( srcCdoCol );
                 }
                 else
                 {
                   if ( Logger.ERROR.isEnabled() )
                   {
                     Logger.log( Logger.ERROR, CLASS_NAME, METHOD_NAME,
                                 "PM_CDO_NO_REQ_DB_TYPE",
                                 new String[] { "CdoCol", destCdoVoName });
                   }
                   return(false);
                 }
               }
             break;
             default:
             return(false);
          }
        break;

        case 2:
          switch (cdoVoCallType)
          {
            case 0 :
              // Unlike kind 0, an empty variable Cdo gets no database object name.
              destCdoMgr.createCdo(destCdoVoName);
            break;

            case 1 :
            case 2 :
              srcCdo = srcCdoMgr.getCdoByName(saveSrcCdoVoName);
              if (srcCdo == null)
              {
                if ( Logger.ERROR.isEnabled() )
                {
                  Logger.log( Logger.ERROR, CLASS_NAME, METHOD_NAME,
                              "PM_CDO_MISSING_REQ_CDO",
                              new String[] { "CdoVariable", destCdoVoName });
                }
                return(false);
              }
              else
              {
                destCdo = destCdoMgr.createCdo(destCdoVoName);
                destCdo.copy( srcCdo );
              }
            break;

            default:
            return(false);
          }
        break;

        case 3:
          switch (cdoVoCallType)
          {
            case 0 :
              // As with kind 2, the empty variable collection gets no database object name.
              destCdoMgr.createCdoCol(destCdoVoName);
            break;

            case 1 :
            case 2 :
              srcCdoCol = srcCdoMgr.getCdoColByName(saveSrcCdoVoName);
              if (srcCdoCol == null)
              {
                if ( Logger.ERROR.isEnabled() )
                {
                  Logger.log( Logger.ERROR, CLASS_NAME, METHOD_NAME,
                              "PM_CDO_MISSING_REQ_CDO",
                              new String[] { "CdoVariableCol", destCdoVoName });
                }
                return(false);
              }
              else
              {
                destCdoCol = destCdoMgr.createCdoCol(destCdoVoName);
                destCdoCol.copy( srcCdoCol );
              }
            break;

            default:
            return(false);
          }
        break;

        default:
        return(false);

      }

      // The field map links each destination field name to a list of String[] pairs {source Cdo
      // name, source field name}. getFieldMappingTo must return a map, even an empty one, for
      // every destination name, because it is used without a null check. Pairs are applied in list
      // order to the same destination field.
      fieldMap = cdoNameMapVO.getFieldMappingTo(destCdoVoName);
      fieldMapIter = fieldMap.keySet().iterator();

      while (fieldMapIter.hasNext())
      {
        destFieldName = (String)fieldMapIter.next();
        mapFieldList = (List) fieldMap.get(destFieldName);

        fieldList = mapFieldList.iterator();
        while(fieldList.hasNext())
        {
          srcName = (String[]) fieldList.next();

          // Field-level mapping applies only to single Cdos, kinds 0 and 2; collection kinds skip
          // it.
          switch (cdoContextVO.getCdoType())
          {
            case 0:
            case 2:
              try
              {
                // The source Cdo is looked up directly by srcName[0], not through the name map.
                // For example, the pair {"caller", "st"} copies caller's field "st" into this
                // destination field.
                destCdoMgr.getCdoByName(destCdoVoName).setFieldValue(
                  destFieldName,
                  srcCdoMgr.getCdoByName(srcName[0]).getFieldValue(srcName[1]));
              }
              // For the Cdo not initialized from db
              catch (CdoError cdoe)
              {
                // When setFieldValue raises CdoError, the field is added with addField instead,
                // and the source value is read again for it.
                destCdoMgr.getCdoByName(destCdoVoName).addField(
                  destFieldName,
                  srcCdoMgr.getCdoByName(srcName[0]).getFieldValue(srcName[1]));
              }
            break;

            case 1:
            case 3:
            break;

            default:
            return(false);
          }
        }
      }
    }
    }
    finally
    {
    	if (Logger.TIMING.isEnabled())
    	{
			Logger.log(Logger.TIMING, "Utilities", "mapCdoForCall", "EXIT.");
    	}     
    }
    // Reached only after every context entry was created and mapped.
    return(true);
  }


  //Build List of Cdo - Copy to Return
  public static boolean mapCdoForReturn
     (
      List contextCdos,
      CdoNameMapVO     cdoNameMapVO,
      CdoManager   srcCdoMgr,
      CdoManager   destCdoMgr,
      boolean		useCallType
      )
    {
    // Copies results back from the called side. Each entry's own name is the source, and the name
    // map gives the caller's destination name, the reverse of mapCdoForCall. Only call type 2
    // copies; other call types are skipped without error, while an unknown Cdo kind returns false.
    // No field mappings apply here. For example, entry "result" of call type 2 mapped to "res"
    // copies srcCdoMgr's "result" into a new "res" in destCdoMgr.
    String      METHOD_NAME =    "mapCdoForReturn";
    String		destCdoVoName;
    String      saveSrcCdoVoName;
    int cdoVoCallType;
    String	    databaseType;
    Cdo         srcCdo;
    Cdo         destCdo;
    CdoCol      srcCdoCol;
    CdoCol      destCdoCol;

	if (Logger.TIMING.isEnabled())
	{
		Logger.log(Logger.TIMING, "Utilities", "mapCdoForReturn", "ENTRY");
	}     

    //build the cdo manager with src cdo names and dest cdo names
    //(also destCdoMgr is populated by value)

    try
    {
    //for all elements in the list, iterate down all available nodes in the list
    Iterator iter = contextCdos.iterator();
    while(iter.hasNext())
    {
      CdoContextVO cdoContextVO = (CdoContextVO) iter.next();

      saveSrcCdoVoName = cdoContextVO.getName();
      // Here the map is asked with the source name. mapCdoForCall asks it with the destination
      // name.
      destCdoVoName = cdoNameMapVO.getMappingTo(saveSrcCdoVoName);
      if ( destCdoVoName == null)
      {
        destCdoVoName = saveSrcCdoVoName;
      }

      cdoVoCallType = cdoContextVO.getCallType();
      // With call types ignored, every entry counts as type 2 and is copied back.
      if ( useCallType == false)
      {
        cdoVoCallType = 2;
      }

      // only call type 2 copies values back to the caller
      switch (cdoContextVO.getCdoType())
      {
        case 0:
          switch (cdoVoCallType)
          {
            case 2 :
              srcCdo = srcCdoMgr.getCdoByName(saveSrcCdoVoName);
              if (srcCdo == null)
              {
                if ( Logger.ERROR.isEnabled() )
                {
                  Logger.log( Logger.ERROR, CLASS_NAME, METHOD_NAME,
                              "PM_CDO_MISSING_REQ_CDO",
                              new String[] { "Cdo", saveSrcCdoVoName });
                }
                return(false);
              }
              else
              {
                databaseType = srcCdo.getDbObjectName();
                // As on the call path, a Cdo or CdoCol without a database object name fails the
                // whole return.
                if ( databaseType != null && databaseType.length() > 0 )
                {
                  destCdo = destCdoMgr.createCdo(destCdoVoName);
                  destCdo.copy( srcCdo );
                }
                else
                {
                  if ( Logger.ERROR.isEnabled() )
                  {
                    Logger.log( Logger.ERROR, CLASS_NAME, METHOD_NAME,
                                "PM_CDO_NO_REQ_DB_TYPE",
                                new String[] { "Cdo", saveSrcCdoVoName });
                  }
                  return(false);
                }

              }
            break;

            default:
            break;
          }
        break;

        case 1:
          switch (cdoVoCallType)
          {
            case 2 :
              srcCdoCol = srcCdoMgr.getCdoColByName(saveSrcCdoVoName);
              if (srcCdoCol == null)
              {
                if ( Logger.ERROR.isEnabled() )
                {
                  Logger.log( Logger.ERROR, CLASS_NAME, METHOD_NAME,
                              "PM_CDO_MISSING_REQ_CDO",
                              new String[] { "CdoCol", saveSrcCdoVoName });
                }
                return(false);
              }
              else
              {
                databaseType = srcCdoCol.getDbObjectName();
                if ( databaseType != null && databaseType.length() > 0 )
                {
                  destCdoCol = destCdoMgr.createCdoCol(destCdoVoName);
                  destCdoCol.copy( srcCdoCol );
                }
                else
                {
                  if ( Logger.ERROR.isEnabled() )
                  {
                    Logger.log( Logger.ERROR, CLASS_NAME, METHOD_NAME,
                                "PM_CDO_NO_REQ_DB_TYPE",
                                new String[] { "CdoCol", saveSrcCdoVoName });
                  }
                  return(false);
                }
              }
            break;

            default:
            break;
          }
        break;

        case 2:
          switch (cdoVoCallType)
          {
            case 2 :
              srcCdo = srcCdoMgr.getCdoByName(saveSrcCdoVoName);
              if (srcCdo == null)
              {
                if ( Logger.ERROR.isEnabled() )
                {
                  Logger.log( Logger.ERROR, CLASS_NAME, METHOD_NAME,
                              "PM_CDO_MISSING_REQ_CDO",
                              new String[] { "CdoVariable", saveSrcCdoVoName });
                }
                return(false);
              }
              else
              {
                destCdo = destCdoMgr.createCdo(destCdoVoName);
                destCdo.copy( srcCdo );
              }
            break;
            default:
            break;
          }
        break;
	    case 3:
          switch (cdoVoCallType)
          {
            case 2 :
              srcCdoCol = srcCdoMgr.getCdoColByName(saveSrcCdoVoName);
              if (srcCdoCol == null)
              {
                if ( Logger.ERROR.isEnabled() )
                {
                  Logger.log( Logger.ERROR, CLASS_NAME, METHOD_NAME,
                              "PM_CDO_MISSING_REQ_CDO",
                              new String[] { "CdoVariableCol", saveSrcCdoVoName });
                }
                return(false);
              }
              else
              {
                destCdoCol = destCdoMgr.createCdoCol(destCdoVoName);
                // Only this branch empties the created destination collection before copying into
                // it.
                destCdoCol.removeAll();
                destCdoCol.copy( srcCdoCol );
              }
            break;

            default:
            break;
          }
        break;

        default:
        return(false);
      }

    }
    }
    finally
    {
		if (Logger.TIMING.isEnabled())
		{
			Logger.log(Logger.TIMING, "Utilities", "mapCdoForReturn", "EXIT.");
		}     
    }

    return(true);
  }

  /**
   * Formats a value for display. Null becomes the text "null", a Calendar is formatted by the
   * session with the pattern "yyyy-MM-dd HH:mm:ss", and anything else uses toString, so Integer 5
   * becomes "5".
   */
  public static String convertToString(Session clfySession, Object obj)
  {
    if (obj == null)
    {
      return("null");
    }
    else
    {
      if (obj instanceof Calendar)
      {
        return(clfySession.toDateString((Calendar) obj, "yyyy-MM-dd HH:mm:ss"));
      }
      else
      {
        return(obj.toString());
      }
    }
  }

/**
 * Rebuilds one stored context by name, with names matching the keys used in buildContextMap and
 * compared case-sensitively. "Var" yields a HashMap deserialized from the stored text, or a new
 * empty map when that text is null or empty. "Cdo" yields a new CdoManager filled from the stored
 * XML when present. Any other name yields null.
 */
public static Object restoreContextInstance(ContextInstances contextInstances, String contextName)
{
	if (Logger.TIMING.isEnabled())
	{
		Logger.log(Logger.TIMING, "Utilities", "restoreContextInstance", "ENTRY");
	}     
	
	try
	{
		if ("Var".equals(contextName))
		{
			HashMap destVar = null;
			String srcVar = contextInstances.getVar();
			if (srcVar != null && !"".equals(srcVar))
			{
				// The deserialized object must be a HashMap; any other type throws
				// ClassCastException.
				destVar = (HashMap)Utilities.deserializeObject(srcVar);
				return destVar;
			}
			else
			{
				destVar = new HashMap();
				return destVar;
			}
		}
		else if ("Cdo".equals(contextName))
		{
			CdoManager destCdoMgr = new CdoManager();
			String srcCdoXml = contextInstances.getCdo();
			// Only null is checked here, so an empty string is still passed to getUpgradeCdoMgr.
			if (srcCdoXml != null)
			{
				CdoMgrUtl.getUpgradeCdoMgr(srcCdoXml, destCdoMgr);
			}
			return destCdoMgr;
		}
		return null;
	}
	finally
	{
		if (Logger.TIMING.isEnabled())
		{
			Logger.log(Logger.TIMING, "Utilities", "restoreContextInstance", "EXIT.");
		}     
	}
}

  /**
   * Login type 1 gives the contact's first and last names joined by one space; any other type
   * gives the login name. The login type item must be present, because unboxing a null Integer
   * throws NullPointerException. If a name item is null, Java string concatenation puts the text
   * "null" in its place.
   */
  public static String getClientId (Session clfySession)
  {

    String clientId = EMPTY;
    Integer loginType = (Integer)clfySession.getItem(SESSION_CLIENT_LOGIN_TYPE_ITEM);
    if(loginType.intValue() == 1)
    {
      clientId = (String) clfySession.getItem(SESSION_CONTACT_FIRST_NAME_ITEM);
      clientId += " ";
      clientId += (String) clfySession.getItem(SESSION_CONTACT_LAST_NAME_ITEM);
    }
    else
    {
      clientId = (String) clfySession.getItem(SESSION_CLIENT_ID_ITEM);
    }
    return clientId;
  }

  /**
   * Loads the process instance by objid and forecasts it.
   */
  public static void forecast(Session clfySession, String procInstObjid)
  {
    ProcInstVO procInstVO = ProcInstDBUtil.findProcInstByObjid(clfySession, procInstObjid);
    forecast(clfySession, procInstVO);
  }

  /**
   * Wraps the instance objid in a ForecastInstance command and sends it with SamJmsHandler. This
   * path does not consult isOldJmsEnabled, unlike sendCommand.
   */
  public static void forecast(Session clfySession, ProcInstVO procInstVO)
  {
		ForecastInstance cmd = new ForecastInstance(procInstVO.getObjid());

		InternalMessage apiMsg = new InternalMessage(cmd);
		SamJmsHandler.send(clfySession, cmd, procInstVO);
  }
  
  /**
   * Compares two moments to the whole second. Both calendars are cloned, so the callers' objects
   * keep their milliseconds, and then the instants are compared. Milliseconds are truncated, not
   * rounded: 10:00:00.250 equals 10:00:00.900, but 10:00:00.900 does not equal 10:00:01.100. Both
   * arguments must be non-null.
   */
  public static boolean compareCalendar(Calendar calendar1, Calendar calendar2)
  {
  	Calendar tmpCal1 = (Calendar)calendar1.clone();
  	Calendar tmpCal2 = (Calendar)calendar2.clone();
  	tmpCal1.set(Calendar.MILLISECOND, 0);
  	tmpCal2.set(Calendar.MILLISECOND, 0);
  	
  	if (tmpCal1.getTime().equals(tmpCal2.getTime()))
  	{
  		return true;
  	}
  	return false;
  }

  /**
   * Evaluates the expression and returns text. A null result becomes "?", a Calendar uses the
   * session's default date format rather than convertToString's pattern, and anything else uses
   * toString. Expr failures propagate as ExprError or CboError.
   */
  public static String evaluateExpr
      (Session clfySession, Map contextMap, String defaultContextName, String stringExpression)
      throws ExprError, CboError
    {
      Expr exp = new Expr();
      Object obj = exp.evaluate(clfySession, contextMap, defaultContextName, stringExpression);

      String value;

      if (obj == null)
      {
        value = "?";
      }
      else
      {
        if( obj instanceof Calendar)
        {
          value = clfySession.toDateString((Calendar)obj);
        }
        else
        {
          value = obj.toString();
        }
      }

      return value;
    }

  /**
   * Looks up the action instance to find its process instance, then delegates to ProcessManager.
   * Only exceptions from the delegated call are wrapped in ProcessManagerException; those from the
   * lookup propagate as thrown.
   */
  public static void updateServiceField(
      Session clfySession,
      String actionInstObjid,
      String actionFieldObjid,
      String fldName,
      String path,
      String value)
  {
    ActionInstVO actionInstVo = 
       ActionInstDBUtil.findActionInstByObjid(clfySession, actionInstObjid);

    try
    {
      ProcessManager.updateServiceField(clfySession, 
                                        actionInstVo.getRelProcInstObjid(),
                                        actionInstObjid,
                                        actionFieldObjid,
                                        fldName, 
                                        path, 
                                        value);
    }
    catch (Throwable t)
    {
      throw new ProcessManagerException(t);
    }
  }
  /**
   * Throws PM_ADMIN_NOTAVAILABLE when the config item "process manager system" has integer value
   * 1; any other value lets the caller continue. The new ConfigItemVO is replaced by the lookup
   * result before it is read.
   */
  public static void checkSystem(Session clfySession)
  {
    ConfigItemVO pmSystem = new ConfigItemVO();

    pmSystem = ConfigItemDBUtil.findConfigItemByName( clfySession,
                                                      "process manager system");
    if(pmSystem.getIValue() == 1)
    {
      throw( new ProcessManagerException(clfySession,
                                         CLASS_NAME,
                                         "PM_ADMIN_NOTAVAILABLE"));
    }
  }

  /**
   * Get execution summary status based on the instance (process/group/action) status string.
   * Execution summary has more values than the instance status strings,
   * a few instance status string are grouped together as one in execution summary.
   */
public static int getExecutionSummaryStatus(Session clfySession, String status)
    {
      // Each key is looked up through DbString.findString on every call and compared with equals,
      // which is case-sensitive. Tests run in order and the first match wins. Where both group and
      // action keys exist they share a code, so the active status of either gives 0. Codes run
      // from 0 to 11, for example the PM_ACTION_INST_SLEEPING text gives 6, and no match gives -1.
      // A null status throws NullPointerException.
      if ( status.equals(DbString.findString(clfySession, "PM_GROUP_INST_ACTIVE")) ||
           status.equals(DbString.findString(clfySession, "PM_ACTION_INST_ACTIVE")))
      {
        return 0;
      }
      else if ( status.equals(DbString.findString(clfySession, "PM_GROUP_INST_COMPLETE")) ||
                status.equals(DbString.findString(clfySession, "PM_ACTION_INST_COMPLETE")))
      {
        return 1;
      }
      else if ( status.equals(DbString.findString(clfySession, "PM_GROUP_INST_SUSPENDED") ))
      {
        return 2;
      }

      else if ( status.equals(DbString.findString(clfySession, "PM_GROUP_INST_CANCELLED") ))
      {
        return 3;
      }

      else if ( status.equals(DbString.findString(clfySession, "PM_GROUP_INST_ERROR")) ||
                status.equals(DbString.findString(clfySession, "PM_ACTION_INST_ERROR")))
      {
        return 4;
      }
      else if ( status.equals(DbString.findString(clfySession, "PM_GROUP_INST_PAUSED")) ||
                status.equals(DbString.findString(clfySession, "PM_ACTION_INST_PAUSED")))
      {
        return 5;
      }
      else if ( status.equals(DbString.findString(clfySession, "PM_ACTION_INST_SLEEPING")))
      {
        return 6;
      }

      else if ( status.equals(DbString.findString(clfySession, "PM_ACTION_INST_PENDING")))
      {
        return 7;
      }
      else if ( status.equals(DbString.findString(clfySession, "PM_ACTION_INST_WAITING")))
      {
        return 8;
      }
      else if ( status.equals(DbString.findString(clfySession, "PM_ACTION_INST_CALLING")))
      {
        return 9;
      }
      else if ( status.equals(DbString.findString(clfySession, "PM_ACTION_INST_DOUBTFUL")))
      {
        return 10;
      }
      else if ( status.equals(DbString.findString(clfySession, "PM_ACTION_INST_RECOVERING")))
      {
        return 11;
      }
      else
      {
        return -1;
      }
    }

  /**
   * Same scheme for process instance status text, looked up through the session. Active, complete,
   * suspended and cancelled give 0 to 3, matching the first four codes of
   * getExecutionSummaryStatus; anything else gives -1.
   */
  public static int getInstanceSummaryStatus(Session clfySession, String status)
    {
      if ( status.equals(clfySession.findString("PM_PROC_INST_ACTIVE")) )
      {
        return 0;
      }
      else if ( status.equals(clfySession.findString("PM_PROC_INST_COMPLETE")) )
      {
        return 1;
      }

      else if ( status.equals(clfySession.findString("PM_PROC_INST_SUSPENDED")))
      {
        return 2;
      }

      else if ( status.equals(clfySession.findString("PM_PROC_INST_CANCELLED")))
      {
        return 3;
      }

      else
      {
        return -1;
      }
    }

  /**
   * Creates a new naming context and a new, uninitialized handler on every call, configured with
   * fixed connection factory and queue names. sendCommand calls init before sending and close
   * afterwards. A naming failure is wrapped in ProcessManagerException.
   */
  public static JMSHandler getJMSHandler()
  {
    InitialContext	context;
    try
    {
      context = new InitialContext();
    }
    catch (NamingException ne)
    {
      throw new ProcessManagerException(ne);
    }

    // Configure a JMS handler
    JMSHandlerConfig jmsConfig = new JMSHandlerConfig();
    jmsConfig.setDestinationType(1);

	jmsConfig.setConnectionFactoryName("clarify.procmgr.jms.factories.ExecConnection");
	jmsConfig.setSenderDestinationName("clarify.procmgr.jms.queue.Execution");

    JMSHandler jmsHandler = new JMSHandler(jmsConfig, context);
    return jmsHandler;
  }

  /**
   * Checks the environment configuration to see if commands should be sent
   * through the old JMS handler instead of the SamJmsHandler.
   * 
   * @return boolean
   */
  public static boolean isOldJmsEnabled()
  {
  	// Boolean.valueOf is true only for "true" in any letter case. With the default "false", the
  	// SamJmsHandler path is used unless the item is set to that text; a value such as "yes" also
  	// means false.
  	String useOldJms = CBOApplication.getInstance().getApplication().getEnvConfigItem(
  									"ClarifyEnv/ProcessManager/EnableOldJms",
  									"false");
	// Convert useOldJms string to a boolean and return it.
	return Boolean.valueOf(useOldJms).booleanValue();
  }

  /**
   * Takes the JMS resource and priority from the execution status.
   */
  public static void sendCommand(Session clfySession, InternalCommand cmd, ExecStatus procStatus)
  {
  	sendCommand(clfySession, cmd, procStatus.getJmsResource(), procStatus.getJmsPriority());
  }

  /**
   * Takes the JMS resource and priority from the process instance.
   */
  public static void sendCommand(Session clfySession, InternalCommand cmd, ProcInstVO procInstVo)
  {
  	sendCommand(clfySession, cmd, procInstVo.getJmsResource(), procInstVo.getJmsPriority());
  }

  /**
   * Sends a command on one of two paths, chosen by isOldJmsEnabled. The old path marshals the
   * command into InternalMessage text and sends it through a new JMSHandler. The other path passes
   * the command, JMS resource and priority to SamJmsHandler, so resource and priority take effect
   * only there. methodName records which path was taken, for the timing log.
   */
  public static void sendCommand(Session clfySession, InternalCommand cmd, String jmsResource, int priority)
  {
  	String methodName = null;
  	if (isOldJmsEnabled())
  	{
  		methodName = "JMSHandler";
		if (Logger.TIMING.isEnabled())
		{
			Logger.log(Logger.TIMING, CLASS_NAME, methodName, "ENTRY");
		}     
  		
		JMSHandler jmsHandler = Utilities.getJMSHandler();		
		InternalMessage apiMsg = new InternalMessage(cmd);
		String msg = apiMsg.marshall();
		// The handler is initialized before sending, and closed in finally so it is closed even
		// when send throws.
		jmsHandler.init();
		try
		{
			jmsHandler.send(null, msg);
		}
		finally
		{
			jmsHandler.close(true);
		}
  	}
  	else
  	{
  		methodName = "SamJmsHandler";
		if (Logger.TIMING.isEnabled())
		{
			Logger.log(Logger.TIMING, CLASS_NAME, methodName, "ENTRY");
		}     
  		
		SamJmsHandler.send(clfySession, cmd, jmsResource, priority);
  	}
	if (Logger.TIMING.isEnabled())
	{
		Logger.log(Logger.TIMING, CLASS_NAME, methodName, "EXIT.");
	}     
  }

  /**
   * Checks the configuration of Process Manager to see if global transactions are
   * to be enforced in the system.
   * 
   * @return boolean
   */
  public static boolean isGTEnabled()
  {
  	// With the default "true", global transactions stay enabled unless the item is set to some
  	// other text. Boolean.valueOf returns false for anything but "true" in any letter case.
  	String isGTEnabled = CBOApplication.getInstance().getApplication().getEnvConfigItem(
							"ClarifyEnv/ProcessManager/EnableGlobalTransactions",
							"true");
	// Convert isGTEnabled string to a boolean and return it.
	return Boolean.valueOf(isGTEnabled).booleanValue();
  }

  /**
   * Pads each part of the revision with zeros to fix four places of length.
   * 
   * @param revision
   * @return String 
   */
  public static String formatRevision(String revision)
  {    
    // The whole input is trimmed first. Each dot-separated part is then left-padded with zeros to
    // four characters, so "1.12" becomes "0001.0012". Parts of four or more characters are left as
    // they are: "12345.1" becomes "12345.0001". Inner spaces are kept but not counted, so the part
    // " 2" in "1. 2" becomes "000 2".
    StringBuffer aux                = new StringBuffer(revision.trim());
    char dotChar                    = '.';
    int currIndex                   = -1;
    int prevIndex                   = 0;
    int length                      = 0;
    
    while ((currIndex = aux.toString().indexOf(dotChar, prevIndex)) > -1)
    {
      length     = aux.substring(prevIndex, currIndex).trim().length();
      String zeros = padZeros(length);
      aux.insert(prevIndex, zeros);
      // The next part must start just past the dot after padding. The dot was at currIndex, then
      // the zeros were inserted in front of it, so the next part begins at currIndex +
      // zeros.length() + 1. For "1.2" the dot moves from 1 to 4, and prevIndex becomes 5.
      prevIndex = currIndex + zeros.length() + 1;
    }
    
    // Pads the text after the last dot, or the whole string when there is no dot, so "3" becomes
    // "0003".
    aux.insert(prevIndex, padZeros(aux.substring(prevIndex).trim().length()));
    
    return aux.toString();
  }
  
  /**
   * Removes all the zeros to the left for each part of the revision 
   * 
   * @param revision
   * @return String 
   */  
  public static String unformatRevision(String revision)
  {    
    // Parses each dot-separated part as an int, which drops leading zeros, so "0001.0012" becomes
    // "1.12". An empty part, a non-numeric part or a number outside int range becomes 0: "0001..A"
    // becomes "1.0.0". A signed part such as "-1" stays "-1".
    StringBuffer aux  = new StringBuffer(); 
    String aux2       = revision.trim();
    int value         = 0;
    char dotChar      = '.';
    int currIndex     = -1;
    int prevIndex     = 0;
    
    while ((currIndex = aux2.indexOf(dotChar, prevIndex)) > -1)
    {
      try
      {
        value = Integer.parseInt(aux2.substring(prevIndex, currIndex).trim());
      }
      catch(NumberFormatException nfe)
      {
        value = 0;
      }
      aux.append(String.valueOf(value)).append(dotChar);
      prevIndex = currIndex + 1; 
    }
    
    try
    {
      value = Integer.parseInt(aux2.substring(prevIndex).trim());
    }
    catch(NumberFormatException nfe)
    {
      value = 0;
    }
    
    aux.append(String.valueOf(value));
    
    return aux.toString();
  }  
  
  /**
   * Based on the given length, it returns the zeros that need to be prepended
   * to fix four places of length. 
   * 
   * @param length 
   * @return String 
   */    
  private static String padZeros(int length)
  {    
    // Returns 4 minus length zeros, so length 1 gives "000" and length 0 gives "0000". A length of
    // four or more matches no case and falls through to EMPTY.
    switch(4 - length)
    {
      case 1: return "0";
      case 2: return "00";
      case 3: return "000";
      case 4: return "0000";
    }
    
    return EMPTY;
  }

}
