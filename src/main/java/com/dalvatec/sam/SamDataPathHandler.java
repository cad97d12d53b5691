package com.dalvatec.sam;

import mellano.core.CoreSession;
import mellano.core.datapath.CoreDataPathContextHandler;
import mellano.core.datapath.CoreDummyDbContext;
import mellano.core.datapath.CoreFocusHolder;
import mellano.core.datapath.DataPathContextVo;
import mellano.core.datapath.DataPathHandler;
import mellano.core.util.VoClass;

import com.dalvatec.cbo.Base;
import com.dalvatec.cbo.Choice;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SeverityLevel;

import java.util.ArrayList;

/**
 * Implementation of a Data Path Handler delegate for the SAM
 */
public class SamDataPathHandler implements DataPathHandler {
    /**
     * Tells whether the class of the given path context is one of the
     * supported context types.
     */
    public boolean isPathRecognized(CoreSession session, Object pathContext) {
        // A subclass or implementation of a listed type also counts, since the check is
        // isAssignableFrom. A null pathContext throws at getClass.
        boolean pathRecognized = false;
        ArrayList recognizedPaths = getSupportedContextTypeClasses(session);
        Class contextClass = pathContext.getClass();
        for (int nIndex = 0; nIndex < recognizedPaths.size(); nIndex++) {
            Class cls = (Class) recognizedPaths.get(nIndex);
            if (cls.isAssignableFrom(contextClass)) {
                pathRecognized = true;
                break;
            }
        }
        return pathRecognized;
    }

    /**
     * This method will return a path context object from a given context name
     */
    public Object getContextObj(CoreSession session, String contextName) {
        // Any failure while building the JDBC focus object, errors included, gives null instead of
        // an exception, so callers must check for null.
        JdbcFocusObjectImpl jdbcContextObj = null;
        try {
            jdbcContextObj = new JdbcFocusObjectImpl(session, contextName);
        } catch (Throwable t) {
            //ignored; null is returned
        }
        return jdbcContextObj;
    }

    /**
     * This method will read items in the array and return their resolved values
     * 
     * @note: The process is a multiple-looped process. In each step of the loop
     *        the context handlers (BOPathEval, ChoicePathEval, FocusObjectDataPath,
     *        SessionPathEval, CdoPathEval, LbPathEval) process the paths assigned
     *        to them, until all external paths are resolved.
     */
    public Object[] readItems(CoreSession session, int[] indexes,
            DataPathContextVo dpCtxVo) {
        //Get the output read values array and return to the caller.
        Object[] outObjs = null;
        //While there are still external paths, process them as follows:
        //		  *. Create for each context object type a handler
        //		  *. Ask the BO handler to convert its paths to focus object paths
        //		  *. Call each handler's read method with the paths assigned to it
        while (!dpCtxVo.getAllExternalPathsResolved(session, this)) {
            //create Context handlers
            createCtxObjHandlers(dpCtxVo);
            //if there is any left paths (external paths) in the array that relates to the BOhandler, convert them (bind).
            if (CtxObjHandlers[0] != null) {
                // Slot 0 holds BOPathEval, matching row 0 of CtxObjTypes. Its paths are rebound to
                // focus-object paths before the read pass.
                int[] ctxObjIndexArray = dpCtxVo.getDataPathIndexes(session,
                        CtxObjHandlers[0]);
                boolean bConverted = ((BOPathEval) CtxObjHandlers[0])
                        .convertToFocusObjPaths((Session) session, dpCtxVo,
                                ctxObjIndexArray);
                // Converted paths belong to FocusObjectDataPath, whose slot may still be empty if
                // no context object matched it. It is created here so the loop below reaches it in
                // slot 5 of this same pass.
                if (bConverted) {
                    createCtxObjHandler("com.dalvatec.sam.FocusObjectDataPath");
                }
            }
            // Handlers run in table order, and empty slots are skipped. The outer loop repeats
            // until the context reports every external path resolved, so each pass must resolve
            // something for it to end.
            for (int k = 0; k < CtxObjHandlers.length; k++) {
                if (CtxObjHandlers[k] != null) {
                    //gets all the entries indexes associated with the specific handler and
                    //let the object handle all the data paths assigned to it
                    int[] ctxObjIndexArray = dpCtxVo.getDataPathIndexes(session,
                            CtxObjHandlers[k]);
                    CtxObjHandlers[k].readItems(session, ctxObjIndexArray,
                            dpCtxVo);
                }
            }
        }
        //since all paths in this dpCtxVo were resolved, just return the internal array
        outObjs = dpCtxVo.getOutputObjArray();
        return outObjs;
    }

    /**
     * This method will write items in the array to specific values
     * @note: The process is a multiple-looped process. In each step of the loop
     *        the context handlers (BOPathEval, ChoicePathEval, FocusObjectDataPath,
     *        SessionPathEval, CdoPathEval, LbPathEval) process the paths assigned
     *        to them, until all external paths are resolved.
     */
    public void writeItems(CoreSession session, int[] indexes,
            DataPathContextVo dpCtxVo) {
        //While there are still external paths, process them as follows:
        //		  *. Create for each context object type a handler
        //		  *. Ask the BO handler to convert its paths to focus object paths
        //		  *. Call each handler's write method with the paths assigned to it
        while (!dpCtxVo.getAllExternalPathsResolved(session, this)) {
            //create Context handlers
            createCtxObjHandlers(dpCtxVo);
            //if there is any left paths (external paths) in the array that relates to the BOhandler, convert them (bind).
            if (CtxObjHandlers[0] != null) {
                // This is the same binding step as in readItems, done before any handler writes.
                int[] ctxObjIndexArray = dpCtxVo.getDataPathIndexes(session,
                        CtxObjHandlers[0]);
                boolean bConverted = ((BOPathEval) CtxObjHandlers[0])
                        .convertToFocusObjPaths((Session) session, dpCtxVo,
                                ctxObjIndexArray);
                if (bConverted) {
                    createCtxObjHandler("com.dalvatec.sam.FocusObjectDataPath");
                }
            }
            // Same table-order pass as readItems, with write calls in place of read calls.
            for (int k = 0; k < CtxObjHandlers.length; k++) {
                if (CtxObjHandlers[k] != null) {
                    //gets all the entries indexes associated with the specific handler and
                    //let the object handle all the data paths assigned to it
                    int[] ctxObjIndexArray = dpCtxVo.getDataPathIndexes(session,
                            CtxObjHandlers[k]);
                    CtxObjHandlers[k].writeItems(session, ctxObjIndexArray,
                            dpCtxVo);
                }
            }
        }
        //since all paths in this dpCtxVo were resolved, just return.
        return;
    }

    /* checks the class, its superclasses and their directly implemented interfaces by name */
    private boolean isTypeOf(Class clsCtxObj, String clsCtx) {
        // Class names must match exactly, but interface names match ignoring case. An interface
        // reached only through another interface is not seen.
        for (Class cls = clsCtxObj; cls != null; cls = cls.getSuperclass()) {
            if (cls.getName().compareTo(clsCtx) == 0) {
                return true;
            }
            Class[] implementedClasses = cls.getInterfaces();
            for (int i = 0; i < implementedClasses.length; i++) {
                if (implementedClasses[i].getName()
                        .equalsIgnoreCase(clsCtx)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fills a slot only when it is empty. The name must equal an entry of CtxObjHandlerTypes
     * exactly, or nothing is created.
     */
    private void createCtxObjHandler(String CtxHandlerType) {
        for (int k = 0; k < CtxObjHandlerTypes.length; k++) {
            if (CtxObjHandlerTypes[k].compareTo(CtxHandlerType) == 0
                    && null == CtxObjHandlers[k]) {
                CtxObjHandlers[k] = (CoreDataPathContextHandler) VoClass
                        .newInstance(CtxHandlerType);
                break;
            }
        }
    }

    /**
     * The handler array is static, so slots filled here stay filled for later calls and for every
     * instance. Slots are only ever filled, never cleared.
     */
    private void createCtxObjHandlers(DataPathContextVo dpCtxVo) {
        synchronized (SamDataPathHandler.class) {
            if (CtxObjHandlers == null) {
                CtxObjHandlers = new CoreDataPathContextHandler[CtxObjTypes.length];
                for (int k = 0; k < CtxObjTypes.length; k++) {
                    CtxObjHandlers[k] = null;
                }
            }
        }
        Object[] dpArray = dpCtxVo.getContextObjArray();
        int i = 0, index = 0;
        for (int j = 0; j < dpArray.length; j++) {
            Object ctxObj = dpArray[j];
            if (ctxObj != null) {
                // The first matching row wins. For example, an object of type Base goes to
                // BOPathEval in row 0 even if it also matches a later row.
                for (i = 0; i < CtxObjTypes.length; i++) {
                    for (index = 0; index < CtxObjTypes[i].length; index++) {
                        if (isTypeOf(ctxObj.getClass(), CtxObjTypes[i][index])) {
                            break;
                        }
                    }
                    // An index below the row length means the inner loop stopped on a match.
                    if (index < CtxObjTypes[i].length) {
                        break;
                    }
                }
                // When i equals the row count, nothing matched, and that context object gets no
                // handler.
                if (i < CtxObjTypes.length) {
                    String ctxHandlerClsName = CtxObjHandlerTypes[i];
                    if (CtxObjHandlers[i] == null) {
                        CoreDataPathContextHandler CtxObjHandler =
                                (CoreDataPathContextHandler) VoClass
                                        .newInstance(ctxHandlerClsName);
                        // A null result leaves the slot empty, so a later call can try again.
                        if (CtxObjHandler != null) {
                            CtxObjHandlers[i] = CtxObjHandler;
                        }
                    }
                }
            }
        }
    }

    /**
     * Validates only the first focus-object path, after BO paths are converted on dpCtxVo itself.
     * Returns null when there is no path array, when the first path is null, or when no
     * focus-object path exists.
     */
    public Object validatePath(CoreSession session, int[] indexes,
            DataPathContextVo dpCtxVo) {
        Object retObj = null;
        Object[] extContextObArray = dpCtxVo.getContextObjArray();
        Object[] extPathArray = dpCtxVo.getPathObjArray();
        if (extPathArray != null && extPathArray[0] != null) {
            BOPathEval boHandler = new BOPathEval();
            FocusObjectDataPath focusObjHandler = new FocusObjectDataPath();
            int[] boIndexArray = dpCtxVo.getDataPathIndexes(session,
                    boHandler);
            boHandler.convertToFocusObjPaths((Session) session, dpCtxVo,
                    boIndexArray);
            int[] focusObjIndexArray = dpCtxVo.getDataPathIndexes(session,
                    focusObjHandler);
            // A -1 in the first slot means there are no focus-object paths.
            if (retObj == null && focusObjIndexArray[0] != -1
                    && extPathArray[focusObjIndexArray[0]] != null) {
                retObj = focusObjHandler.validatePath(session,
                        extContextObArray[focusObjIndexArray[0]],
                        extPathArray[focusObjIndexArray[0]].toString());
            }
            return retObj;
        }
        return retObj;
    }

    /**
     * The list is built once per instance, under a class-wide lock. It is stored only after it is
     * complete, so callers never see it half built.
     */
    private ArrayList getSupportedContextTypeClasses(CoreSession session) {
        Class cls = null;
        synchronized (SamDataPathHandler.class) {
            if (m_supportedTypesArray == null) {
                ArrayList supportedTypesArray = new ArrayList();
                supportedTypesArray.add(com.dalvatec.sam.FocusObject.class);
                supportedTypesArray.add(com.dalvatec.cbo.Base.class);
                supportedTypesArray.add(com.dalvatec.cbo.Choice.class);
                supportedTypesArray.add(CoreFocusHolder.class);
                supportedTypesArray.add(CoreSession.class);
                supportedTypesArray.add(CoreDummyDbContext.class);
                // The webframework classes may be absent at runtime. Each is looked up on its own
                // so one missing class does not drop the others. The failure is traced only when
                // the session is a cbo Session.
                try {
                    final String CdoManager_cls =
                            "com.dalvatec.webframework.CdoManager";
                    cls = Class.forName(CdoManager_cls);
                    //this jar may not exists, so trap it's non-finding
                    supportedTypesArray.add(cls);
                } catch (Throwable t) {
                    if (session instanceof Session) {
                        ((Session) session).trace("*", SeverityLevel.SEVERE, t);
                    }
                }
                try {
                    final String Cdo_cls =
                            "com.dalvatec.webframework.Cdo";
                    cls = Class.forName(Cdo_cls);
                    //this jar may not exists, so trap it's non-finding
                    supportedTypesArray.add(cls);
                } catch (Throwable t) {
                    if (session instanceof Session) {
                        ((Session) session).trace("*", SeverityLevel.SEVERE, t);
                    }
                }
                try {
                    final String CdoCol_cls =
                            "com.dalvatec.webframework.CdoCol";
                    cls = Class.forName(CdoCol_cls);
                    //this jar may not exists, so trap it's non-finding
                    supportedTypesArray.add(cls);
                } catch (Throwable t) {
                    if (session instanceof Session) {
                        ((Session) session).trace("*", SeverityLevel.SEVERE, t);
                    }
                }
                try {
                    final String LoadBeanImpl_cls =
                            "com.dalvatec.webframework.LoadBeanImpl";
                    cls = Class.forName(LoadBeanImpl_cls);
                    //this jar may not exists, so trap it's non-finding
                    supportedTypesArray.add(cls);
                } catch (Throwable t) {
                    if (session instanceof Session) {
                        ((Session) session).trace("*", SeverityLevel.SEVERE, t);
                    }
                }
                m_supportedTypesArray = supportedTypesArray;
            }
        }
        return m_supportedTypesArray;
    }

    private ArrayList m_supportedTypesArray = null;
    /**
     * Context object type names, checked in order. Each row maps to the
     * handler class at the same index in CtxObjHandlerTypes.
     **/
    static private String[][] CtxObjTypes = { { "com.dalvatec.cbo.Base" }, {
            "com.dalvatec.cbo.Choice"}, {"mellano.core.CoreSession"},
            {"com.dalvatec.webframework.CdoManager",
             "com.dalvatec.webframework.Cdo",
             "com.dalvatec.webframework.CdoCol"},
            {"com.dalvatec.webframework.LoadBeanImpl"},
            {"com.dalvatec.sam.FocusObject",
             "mellano.core.datapath.CoreFocusHolder",
             "mellano.core.datapath.CoreDummyDbContext"}};
    /**
     * Index i here must line up with row i of CtxObjTypes. readItems and writeItems assume
     * BOPathEval is at index 0.
     */
    static private String[] CtxObjHandlerTypes = {
            "com.dalvatec.sam.BOPathEval",
            "com.dalvatec.sam.ChoicePathEval",
            "com.dalvatec.sam.SessionPathEval",
            "com.dalvatec.sam.CdoPathEval",
            "com.dalvatec.sam.LbPathEval",
            "com.dalvatec.sam.FocusObjectDataPath"};
    /**
     * Shared by all instances and calls. Slots are created lazily and kept afterwards.
     */
    static private CoreDataPathContextHandler[] CtxObjHandlers = null;
}
