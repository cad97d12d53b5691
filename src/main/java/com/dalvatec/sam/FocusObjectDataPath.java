package com.dalvatec.sam;

import mellano.core.CoreRuntimeException;
import mellano.core.CoreSession;
import mellano.core.LStr;
import mellano.core.datapath.CoreDataPathContextHandler;
import mellano.core.datapath.CoreDummyDbContext;
import mellano.core.datapath.CoreFocusHolder;
import mellano.core.datapath.DataPathContextVo;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.DdDataDict;
import com.dalvatec.cbo.DdTable;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;

import java.lang.reflect.Array;
import java.util.Map;

/**
 * Data Path Extension Handler for FocusObject Data Path access.
 */
public class FocusObjectDataPath extends CoreDataPathContextHandler {

    /**
     * Resolves each path against the focus object at the same index through a Clarify.DBDataPath
     * object, so strPaths and focusObjs are parallel arrays. Property-name paths are replaced in
     * strPaths itself, so the caller's array holds the resolved DB paths afterwards.
     */
    private Object[] readDBItems(Session cboSession, String[] strPaths,
            FocusObject[] focusObjs, Map contextMap) {
        // firstly, trap for pathnames
        DBDatapath dBPath = (DBDatapath) cboSession
                .createObj("Clarify.DBDataPath");
        try {
            for (int nIndex = 0; nIndex < strPaths.length; nIndex++) {
                // Only a '!' at position 0 marks a property-name path. A '!' later in the path, or one
                // inside quotes, leaves the entry as a DB path.
                if (DataPathContextVo.indexOfCharIgnoreInsideQuotes(
                        strPaths[nIndex], '!') == 0) {
                    // we have a property name path, not a DB path
                    strPaths[nIndex] = readPropNamePath(cboSession,
                            focusObjs[nIndex], strPaths[nIndex]);
                }
            }
            Object[] retVal = dBPath.readItems(cboSession, strPaths, focusObjs,
                    contextMap);
            return retVal;
        } finally {
            dBPath.release();
        }
    }

    /**
     * Resolves paths the same way as readDBItems, then writes vals[i] with flags[i] to
     * strPaths[i]. The returned array has one null per path, and nothing from writeItems is passed
     * back.
     */
    private Object[] writeDBItems(Session cboSession, String[] strPaths,
            FocusObject[] focusObjs, Object[] vals, Integer[] flags,
            Map contextMap) {
        Object[] retObjs = new Object[strPaths.length];
        // firstly, trap for pathnames
        DBDatapath dBPath = (DBDatapath) cboSession
                .createObj("Clarify.DBDataPath");
        try {
            for (int nIndex = 0; nIndex < strPaths.length; nIndex++) {
                retObjs[nIndex] = null;
                if (DataPathContextVo.indexOfCharIgnoreInsideQuotes(
                        strPaths[nIndex], '!') == 0) {
                    // we have a property name path, not a DB path
                    strPaths[nIndex] = readPropNamePath(cboSession,
                            focusObjs[nIndex], strPaths[nIndex]);
                }
            }
            dBPath.writeItems(cboSession, strPaths, focusObjs, vals, flags,
                    contextMap);
        } finally {
            dBPath.release();
        }
        return retObjs;
    }

    /**
     * Turns a property name into its stored DB path. The name is looked up in prop_name by the
     * focus object's table id. For example, !"case_title" is reduced to case_title before the
     * lookup.
     */
    private String readPropNamePath(Session clfySession,
            FocusObject focusObject, String strPropName) {
        String strPropPath = null;
        FormContext formContext = null;
        DdDataDict dataDict = null;
        try {
            int nIndex = DataPathContextVo.indexOfCharIgnoreInsideQuotes(
                    strPropName, '!');
            // The leading '!' is removed only when it is the first character.
            if (nIndex == 0) {
                strPropName = strPropName.substring(nIndex + 1);
            }
            // check and remove quotes from the string
            nIndex = strPropName.indexOf('\"');
            if (nIndex == 0) {
                strPropName = strPropName.substring(nIndex + 1);
            }
            nIndex = strPropName.lastIndexOf('\"');
            if ((nIndex + 1) == strPropName.length()) {
                strPropName = strPropName.substring(0, nIndex);
            }

            formContext = clfySession.createFormContext();
            // get table id
            dataDict = (DdDataDict) clfySession.createObj("Clarify.DdDataDict");
            // prop_name rows are keyed by the numeric table id, so the focus object's table name
            // is first mapped through the data dictionary.
            DdTable ddTable = dataDict
                    .getTableByName(focusObject.getObjType());
            if (ddTable == null) {
                SamBase.throwError("Invalid focus object. Table name "
                        + focusObject.getObjType() + "not found");
            }
            Integer intObjType = new Integer(ddTable.getId());
            dataDict.release();
            dataDict = null;

            // now get path name of the propName given
            Generic propNameBO = (Generic) formContext
                    .createBO("com.dalvatec.cbo.Generic");
            propNameBO.setDBObjectName("prop_name");
            propNameBO.setDataFields("path_name");
            // Single quotes are doubled so the name stays one SQL string literal. For example,
            // o'brien becomes 'o''brien'.
            propNameBO.setFilter(" obj_type = "
                    + intObjType.toString() + " AND prop_name = '"
                    + strPropName.replace("'", "''") + "'");
            propNameBO.query();
            // Exactly one row must match. Both zero and several matches raise an error.
            if (propNameBO.getCount() != 1) {
                SamBase
                        .throwError("Invalid propery name path given. Propery Name "
                                + strPropName
                                + " not found in table_prop_name");
            }
            strPropPath = (String) propNameBO.getValue("path_name");
        } catch (CboError ce) {
            // CboError is rethrown unchanged, and the finally block still releases the form
            // context.
            throw ce;
        } finally {
            if (dataDict != null)
                dataDict.release();
            if (formContext != null)
                formContext.release();
        }
        return strPropPath;
    }

    /**
     * isPathRecognized determines if this handler can be used to process the
     * given DataPathContext Object.
     * <p>
     * @param session The current session object.
     * @param pathContext The object representing the main data context for the following DataPath 
     *                    operation.
     * @return true is returned when the pathContext object is recognized by this data handler, false
     *              is returned when unrecognized.
     */
    public boolean isPathRecognized(CoreSession session, Object pathContext) {
        // A null context is never recognized. Any Throwable during the type checks also leaves the
        // result false.
        boolean pathRecognized = false;
        if (pathContext == null) {
            return pathRecognized;
        }

        try {
            // Get the object's runtime class to evaluate it's path capabilities
            Class contextClass = pathContext.getClass();

            // Reflection is used here to determine if this data path
            // can handle the type of data context object passed by the data
            // path.

            Class dbCls = CoreDummyDbContext.class;
            Class focusHolderCls = CoreFocusHolder.class;
            Class focusObjectCls = FocusObject.class;
            
            // CoreDummyDbContext, FocusObject and CoreFocusHolder, or any subclass of them, are
            // handled by this class.
            if (dbCls.isAssignableFrom(contextClass)
                    || focusObjectCls.isAssignableFrom(contextClass)
                    || focusHolderCls.isAssignableFrom(contextClass)) {
                pathRecognized = true;
            }
        } catch (Throwable t) {  /** ignore errors **/  } 

        return pathRecognized;
    }

    /**
     * Context switching is not supported by this handler.
     */
    public boolean isContextSwitchSupported() {
        return false;
    }

    /**
     * readItem Is called from the DataPath object when a path is to be read.
     * <p>
     * @param session The current database session.
     * @param path The data path name being requested.
     * @param pathContext The Object that is the main context for the path.
     * @param finalToken An indication if this is the last token that will be resolved.
     * @param contextMap A Map of the current context information for the calling transaction.
     * @return The value of the data requested or null if path doesn't yield a value or can't be 
     *         accessed.
     */
    public Object readItem(CoreSession session, Object pathContext, String path,
            boolean finalToken, Map contextMap) {
        // A holder or focus object context yields a focus object to read through. A String is
        // parsed as an objref such as ITEM:33541, and anything else raises
        // DP_JDBC_INVALID_REF_PATH. A CoreDummyDbContext reads an absolute path, and any other
        // context returns null.
        Object retObject = null;

        Class focusHolderCls = null;
        Class dbCls          = null;
        Class focusObjectCls = null;
        try {
            focusHolderCls = CoreFocusHolder.class;
            dbCls = CoreDummyDbContext.class;
            focusObjectCls = FocusObject.class;
        } catch (Throwable t) {
            // ignore errors here
        } 

        String[] strPathArr = new String[1];
        strPathArr[0] = path;

       if (focusHolderCls.isAssignableFrom(pathContext.getClass())
            || focusObjectCls.isAssignableFrom(pathContext.getClass())) 
        {
            // allow DataPath and strings 
            Object focusObj = null;
            // For a holder, the focus object comes from readFocusObj. Otherwise the context itself
            // is the focus object.
            if (focusHolderCls.isAssignableFrom(pathContext.getClass())) {
                CoreFocusHolder focusHolder = (CoreFocusHolder) pathContext;
                focusObj = focusHolder.readFocusObj();
            } else {
                focusObj = pathContext;
            }
        
          if (DataPath.isFocusObject(focusObj)) {
                // we have a focus object
                FocusObject[] focusObjArr = new FocusObject[1];
                focusObjArr[0] = (FocusObject) focusObj;

                Object[] objArr = readDBItems((Session) session, strPathArr,focusObjArr, contextMap);
                retObject = objArr[0];

            }
            else if (focusObj instanceof String) // we have objref
            {
                // we have to put this in a focus object
                FocusObject focusObject = new com.dalvatec.sam.FocusObjectImpl();
                ((com.dalvatec.sam.FocusObjectImpl) focusObject).fromClarifyId((String) focusObj);
                // now we have a focus object, we can use the db item to access it
                FocusObject[] focusObjArr = new FocusObject[1];
                focusObjArr[0] = focusObject;
                Object[] objArr = readDBItems((Session) session, strPathArr,focusObjArr, contextMap);
                retObject = objArr[0];
            }
            else 
            {
                SamBase
                        .throwError(new CoreRuntimeException(LStr
                                .make("DP_JDBC_INVALID_REF_PATH")));
            }
        } 
        else if (dbCls.isAssignableFrom(pathContext.getClass())) {
            // absolute DB path, read without a focus object
            FocusObject[] focusObjArr = new FocusObject[1];
            focusObjArr[0] = null;
            
            Object[] objArr = readDBItems((Session) session, strPathArr, focusObjArr, contextMap);
            retObject = objArr[0];            
        }
        return retObject;
    }

    /**
     * readItem Is called from the DataPath object when a path is to be read.
     * <p>
     * @param session The current database session.
     * @param path The data path name being requested.
     * @param pathContext The Object that is the main context for the path.
     * @param finalToken An indication if this is the last token that will be resolved.
     *
     * @return The value of the data requested or null if path doesn't yield a value or can't be 
     *         accessed.
     */
    public Object readItem(CoreSession session, Object pathContext, String path,
            boolean finalToken) {
        // Delegates with a null context map.
        return readItem(session, pathContext, path, finalToken, null);
    }

    /**
     * writeItem Is called from the DataPath object when the path is to be updated.
     * <p>
     * @param session The current session object.
     * @param path The data path name to be updated.
     * @param pathContext The Object that is the main context for the path.
     * @param fldValue    The value to be written.
     * @param writeFlag   An indicator as to what type of operation is to be performed.
     * @param finalToken An indication if this is the last token that will be resolved.
     * @return null always.
     */
    public Object writeItem(CoreSession session, Object pathContext, String path,
            Object fldValue, int writeFlag, boolean finalToken) {

        return writeItem(session, pathContext, path, fldValue, writeFlag, finalToken, null);
    }

    /**
     * writeItem Is called from the DataPath object when the path is to be updated.
     * <p>
     * @param session The current session object.
     * @param path The data path name to be updated.
     * @param pathContext The Object that is the main context for the path.
     * @param fldValue    The value to be written.
     * @param writeFlag   An indicator as to what type of operation is to be performed.
     * @param finalToken An indication if this is the last token that will be resolved.
     * @param contextMap A Map of the current context information for the calling transaction, or 
     *                   null if there is no context information.
     * @return null always.
     */
    public Object writeItem(CoreSession session, Object pathContext, String path,
            Object fldValue, int writeFlag, boolean finalToken, Map contextMap) {

        // The return value is always null. A null fldValue writes nothing.
        Object retObject = null;

        Class focusHolderCls = null;
        Class dbCls          = null;
        Class focusObjectCls = null;
        try {
            focusHolderCls = CoreFocusHolder.class;
            dbCls = CoreDummyDbContext.class;
            focusObjectCls = FocusObject.class;
        } catch (Throwable t) {
            // ignore errors here
        } 
        if (fldValue == null)
            return retObject;

        String[] strPathArr = { path };
        Integer[] arrFlags = { new Integer(writeFlag) };
        Object[] objArr = { fldValue };
        // A one-element array is unwrapped so its single element is the value written. So
        // {x} writes x, while an array of any other length is written as one value.
        if (fldValue.getClass().isArray()) {
            if (Array.getLength(fldValue) == 1) {
                objArr = new Object[] { Array.get(fldValue, 0) };
            }
        }
        if (focusHolderCls.isAssignableFrom(pathContext.getClass())
            || focusObjectCls.isAssignableFrom(pathContext.getClass())) {
            Object focusObj = null;
            if (focusHolderCls.isAssignableFrom(pathContext.getClass())) {
                CoreFocusHolder focusHolder = (CoreFocusHolder) pathContext;
                focusObj = focusHolder.readFocusObj();
            } else {
                focusObj = pathContext;
            }
        
            if (DataPath.isFocusObject(focusObj)) {
                // we have a focus object
                FocusObject[] focusObjArr = new FocusObject[1];
                focusObjArr[0] = (FocusObject) focusObj;
                writeDBItems((Session) session, strPathArr, focusObjArr,
                        objArr, arrFlags, contextMap);
            } else if (focusObj instanceof String) {
                // we have objref
                // we have to put this in a focus object
                FocusObject focusObject = new com.dalvatec.sam.FocusObjectImpl();
                ((com.dalvatec.sam.FocusObjectImpl) focusObject)
                        .fromClarifyId((String) focusObj);

                // now we have a focus object, we can use the db item to access
                // it
                FocusObject[] focusObjArr = new FocusObject[1];
                focusObjArr[0] = focusObject;
                writeDBItems((Session) session, strPathArr, focusObjArr,
                        objArr, arrFlags, contextMap);
            } else {
                SamBase
                        .throwError(new CoreRuntimeException(LStr
                                .make("DP_JDBC_INVALID_REF_PATH")));
            }
        }
        else if (dbCls.isAssignableFrom(pathContext.getClass())) 
        {
           // Absolute DB contexts cannot be written. Contexts of any other type are ignored
           // without error.
           SamBase.throwError(new CoreRuntimeException(LStr.make("DP_JDBC_ABS_PATH_WRITE_ERR")));
        }
        return null;
    }
    
    /**
     * validatePath Is called from the DataPath object when the path is to be validated.
     * <p>
     * @param session The current session object.
     * @param path The data path name to be validated.
     * @param pathContext The Object that is the main context for the path.
     *
     * @return An object value describing the path that was validated.
     */
    public Object validatePath(CoreSession session, Object pathContext, String path) {
        // Focus objects and objref strings are validated relative to the object, and a
        // CoreDummyDbContext is validated as an absolute path. Any other context returns null.
        Object retObject = null;
        Class focusHolderCls = null;
        Class dbCls          = null;
        Class focusObjectCls = null;
        try {
            focusHolderCls = CoreFocusHolder.class;
            dbCls = CoreDummyDbContext.class;
            focusObjectCls = FocusObject.class;
        } catch (Throwable t) {
            // ignore errors here
        } 

        String[] strPathArr = { path };
        if (focusHolderCls.isAssignableFrom(pathContext.getClass()) 
            || focusObjectCls.isAssignableFrom(pathContext.getClass())) {
            Object focusObj = null;
            if (focusHolderCls.isAssignableFrom(pathContext.getClass())) {
                CoreFocusHolder focusHolder = (CoreFocusHolder) pathContext;
                focusObj = focusHolder.readFocusObj();
            } else {
                focusObj = pathContext;
            }
        
            if (DataPath.isFocusObject(focusObj)) {
                retObject = DBPathValidation.validatePath((Session) session,(FocusObject)focusObj, path);
            } else if (focusObj instanceof String) {
                // we have objref
                // we have to put this in a focus object
                FocusObject focusObject = new com.dalvatec.sam.FocusObjectImpl();
                ((com.dalvatec.sam.FocusObjectImpl) focusObject).fromClarifyId((String) focusObj);

                // now we have a focus object, we can use the db item to access
                retObject = DBPathValidation.validatePath((Session) session, focusObject, path);
            } 
            else {
               SamBase.throwError(new CoreRuntimeException(LStr.make("DP_JDBC_INVALID_REF_PATH")));
            }
        } else if (dbCls.isAssignableFrom(pathContext.getClass())) {
           retObject = DBPathValidation.validateDBAbsPath((Session) session, path);
        }
        
        return retObject;
    }
}
