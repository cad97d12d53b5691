package com.dalvatec.igb;

import mellano.core.CoreException;
import mellano.core.CoreRuntimeException;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Enlistable;
import com.dalvatec.cbo.NonEnlistable;
import com.dalvatec.cbo.Session;
import com.dalvatec.xvobase.ClfyApplicationException;
import com.dalvatec.xvobase.ClfyException;
import com.dalvatec.xvobase.ClfyInitializationException;
import com.dalvatec.xvobase.ClfyInvalidSessionIdException;
import com.dalvatec.xvobase.MethodStat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.UndeclaredThrowableException;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Base class for session beans wrapping CBO methods.<br/>
 * Handles the shared Application object, creation and release of Session and
 * BoContext objects, transactions and method statistics.
 */
public class EjbBase implements SessionBean {
    /**
     * Global Application Object. This object gets created on the first call of
     * <tt>register</tt> and is shared by all beans.
     */
    protected static Application m_App = null;

    /**
     * Trace keys read from the "tracekeys" configuration item.
     */
    private static String m_TraceKeys = "";

    /**
     * Storage for class names registered thru this class.
     */
    protected static Hashtable m_RegisteredClassNames = new Hashtable();

    /**
     * Start time, and after the method is finished the duration, of the last
     * invocation of a method of a bean.
     */
    private transient long m_MethodTime;

    /**
     * Boolean attribute that will determine whether you can do a predefined login.
     * <ul>
     * <li><tt>true</tt>, client doesn't have to call the Login CBO method first. A
     * predefined login is done when no session ID is given.
     * <li><tt>false</tt> (default), Clients must call Login CBO method prior to invoking
     * other CBO methods.
     * </ul>
     */
    protected boolean m_bPredefLogin = false;

    /**
     * Boolean attribute that will determine whether authorization is bypassed.
     * <ul>
     * <li><tt>true</tt>, the session item "Misc.DisableAuthorization" is set so that
     * standard security checks (authorization) are skipped.
     * </ul>
     */
    protected boolean m_bDisableAuth = false;

    /**
     * Base error number.
     */
    private static final int CBO_BASE_ERROR_NUM = 145752064;

    /**
     * ID used to store INVALID Session ID errors.
     */
    protected static final int CBO_INVALID_SESSION_ID = (CBO_BASE_ERROR_NUM + 818);

    /**
     * Session context variable to be used for XBean. This variable should be set by the
     * setSessionContext method of the XBean.
     */
    protected SessionContext m_ctx = null;

    /**
     * Exception that is thrown during initialization of the App object. Will be
     * set in <tt>register</tt>. If it is <tt>null</tt>, it means that
     * initialization of Application object went OK. Else initialization of App object was
     * not OK.
     */
    protected ClfyException m_excpInit = null;

    /**
     * Holder for an initialization exception/error; not set by this class.
     */
    protected Throwable m_exInit = null;

    /**
     * Set when the "tracekeys" configuration item contains the 'igbmethods' keyword;
     * enables tracing for all registered classes. <tt>false</tt> by default.
     */
    private static boolean bTraceigbmethods = false;

    /**
     * Static variable to check whether App is already initialized. This variable will be
     * set by the first bean that registers, so later calls need no locking.
     */
    private static volatile boolean bIsAppInitialized = false;

    /*******************************************************************************************
     *                                                                                         *
     * protected methods below                                                                 *
     *                                                                                         *
     *******************************************************************************************/

    /**
     * Initializes the shared Application object on first use and registers the class
     * with its method statistics.
     * 
     * @param className
     *        String name of the class to be registered.
     * @param stats
     *        Storage for method statistics.
     * @return Boolean
     *         <ul>
     *         <li><tt>true</tt> if tracing is On,
     *         <li><tt>false</tt> otherwise.
     *         </ul>
     * 
     * @see Application#initialize()
     */
    protected boolean register(String className, MethodStat[] stats) {
        // Stays false when setup fails, so a failed registration also reports tracing off.
        boolean bRet = false;

        try {
            // Fast path: once setup has finished, later calls skip the class lock.
            if ((m_App == null) || (bIsAppInitialized == false)) {
                // Locks on the class because m_App and the trace settings are static and shared by
                // every bean instance and subclass.
                synchronized (EjbBase.class) {
                    // Double-check if app is already created by other thread. If not,
                    // create it.
                    if (bIsAppInitialized == false) {
                        // If the constructor, initialize or a config read throws,
                        // bIsAppInitialized stays false, and the next register call creates a new
                        // Application.
                        m_App = new Application();
                        m_App.initialize();

                        // Set trace tags.
                        String strTrace = m_App.getEnvConfigItem("trace", "n");

                        // Trace keys are read only when "trace" is "y" in any case, otherwise
                        // m_TraceKeys keeps its initial value.
                        if (strTrace.compareToIgnoreCase("y") == 0) {
                            m_TraceKeys = m_App.getEnvConfigItem("tracekeys", "");

                            // This is a plain substring test, so "igbmethods" anywhere in the
                            // tracekeys value turns tracing on for every registered class.
                            if (m_TraceKeys.indexOf("igbmethods") >= 0) {
                                bTraceigbmethods = true;
                            }
                        }

                        // Set only after every step above has succeeded.
                        bIsAppInitialized = true;
                    }
                }
            }

            // Save to registered hash tables.
            m_RegisteredClassNames.put(className, stats);
            // The class-name test is also a substring match. For example, a tracekeys value
            // "a.b.FooBar" contains "a.b.Foo", so class "a.b.Foo" is traced.
            bRet = bTraceigbmethods || (m_TraceKeys.indexOf(className) >= 0);
        } catch (Throwable t) {
            // Setup failures are not thrown. They are stored in m_excpInit for the bean to report
            // later.
            bRet = false;

            // A ClfyException is kept as it is. Any other throwable is wrapped, with its stack
            // trace as the message.
            if (t instanceof ClfyException) {
                // ClfyException instance.
                m_excpInit = (ClfyException) t;
            } else {
                // create our own ClfyException.
                m_excpInit = new ClfyInitializationException("com.dalvatec.igb.EjbBase.<init>",
                        CboError.getStackTraceAsString(t));
            }
        }

        return bRet;
    }

    /**
     * First wrapper before invoking any method of the CBO bean class. The following must
     * be done first (and in this order):
     * <ol>
     * <li><b>Start timer</b>
     * <li><b>Create Session object</b> using the <tt>strSessionID</tt> passed to this
     * method.
     * <li><b>Create a BoContext object</b> as the session's context.
     * <li><b>Begin transaction</b> if <tt>entityBean</tt> is an Enlistable and not a
     * NonEnlistable.
     * </ol>
     * 
     * @param strSessionID
     *        String containing the GUID of the session object.
     * @param entityBean
     *        Bean object.
     * @return BoContext will be returned back to the method, or <tt>null</tt> if
     *         <tt>strSessionID</tt> is <tt>null</tt>. This will be used to
     *         guarantee that all objects created will have the same Session/context
     *         throughout.
     * 
     * @see Application#createSessionFromId(String)
     * @see Session#createBoContext()
     * @see BoContext#beginTransaction()
     */
    protected BoContext preMethod(String strSessionID, Object entityBean) {
        // start timer.
        m_MethodTime = System.currentTimeMillis();

        // With no session ID, no session or context is created and no transaction is begun. The
        // timer has still started, so postMethod or cleanup with a null ctx can record stats.
        if (strSessionID == null) {
            return null;
        }

        // create session.
        Session session = m_App.createSessionFromId(strSessionID);
        BoContext ctx = null;

        try {
            // create context.
            ctx = session.createBoContext();

            // begin transaction if entityBean is enlistable.
            if (entityBean != null) {
                // A transaction is begun only for an Enlistable that is not also a NonEnlistable.
                // postMethod tests the same condition before committing, so keep the two in step.
                if (entityBean instanceof Enlistable) {
                    if (!(entityBean instanceof NonEnlistable)) {
                        ctx.beginTransaction();
                    }
                }
            }
        } catch (Throwable t) {
            releaseOnFailure(ctx, session);
            throw t;
        }

        // The caller owns ctx and must hand it to postMethod or cleanup, which release it and its
        // Session.
        return ctx;
    }

    /**
     * First wrapper of an <tt>EntityHome.create()</tt> method. This methods does the
     * following steps (attention! the order is important!):
     * <ol>
     * <li><b>Start timer</b>
     * <li><b>Create Session object</b> using the <tt>strSessionID</tt> passed to this
     * method. If <tt>strSessionID</tt> is <tt>null</tt> or empty, this method will create
     * a new session object and do a predefined login if that is allowed.
     * <li><b>Create a BoContext object</b> as the session's context.
     * <li><b>Create a new bean object</b> using the specified class name.
     * <li><b>Begin transaction</b> if the new object is an Enlistable.
     * </ol>
     * 
     * @param strSessionID
     *        String containing the GUID of the session object.
     * @param strObjectName
     *        Class name of the new bean object to be created.
     * @param rcdoObj
     *        Variable where newly created object will be returned.
     * @return BoContext object will be returned back to the method. This will be used to
     *         guarantee that all objects created will have the same Session/context
     *         throughout.
     * 
     * @throws ClfyException
     *         ClfyInvalidSessionIdException if no session ID is given and predefined
     *         login is not allowed.
     * 
     * @see Application#createSessionFromId(String)
     * @see Session#createBoContext()
     * @see BoContext#createBean(String)
     */
    protected BoContext preMethod(String strSessionID, String strObjectName, Object[] rcdoObj) throws ClfyException {
        // start timer.
        m_MethodTime = System.currentTimeMillis();

        Session session = null; // session object.
        BoContext ctx = null; // boc context.

        // create session.
        if ((strSessionID == null) || (strSessionID.length() < 1)) {
            // create new session.
            session = m_App.createSession();

            // Do predefined login if allowed.
            if (m_bPredefLogin) {
                // do predefined login.
                session.predefinedLogin();
            } else {
                // In this branch the new session is released before throwing, so it does not
                // outlive the call.
                String strErrMsg;

                // get error message.
                try {
                    // Any failure while reading the message falls back to fixed text, so the
                    // invalid-session exception is still thrown.
                    strErrMsg = session.findString(new Integer(CBO_INVALID_SESSION_ID));
                } catch (Throwable t) {
                    System.out.println("EjbBase.preMethod() Exception: " + t.getMessage());
                    strErrMsg = "Session ID is either invalid or null.";
                }

                // release session object.
                session.release();

                // throw invalid session object.
                throw new ClfyInvalidSessionIdException("EjbBase.preMethod.", strErrMsg);
            }
        } else {
            // create session from specified session id passed as parameter.
            session = m_App.createSessionFromId(strSessionID);
        }

        // Set session item to bypass authorization.
        if (m_bDisableAuth) {
            // This is set on the session before the context and bean below are created from it.
            session.setItem("Misc.DisableAuthorization", true);
        }

        try {
            // create context.
            ctx = session.createBoContext();

            // create object.
            rcdoObj[0] = ctx.createBean(strObjectName);

            // begin transaction if object is enlistable.
            if (rcdoObj[0] != null) {
                // Only Enlistable is tested here; NonEnlistable is not checked in this overload.
                if (rcdoObj[0] instanceof Enlistable) {
                    ctx.beginTransaction();
                }
            }
        } catch (Throwable t) {
            releaseOnFailure(ctx, session);
            throw t;
        }

        // rcdoObj must have at least one element, because the new bean is returned in rcdoObj[0].
        return ctx;
    }

    /**
     * This method should be invoked when creating an XBom bean. This will create and
     * initialize a new context.<br/>
     * <b>Invocation detail:</b><br/>
     * Note that before invoking this method, the member variable m_ctx must be set,
     * for example through <code>setSessionContext</code>.<br/>
     * The following is done (in this order):
     * <ol>
     * <li><b>Start timer</b>.
     * <li><b>Create new Session object </b> using the current session context.
     * <li><b>Create a BoContext object</b> as the session's context.
     * <li><b>Create a new object</b> using the specified class name.
     * </ol>
     * 
     * @param strObjectName
     *        Class name of the new object to be created.
     * @param rcdoObj
     *        Variable where newly created object will be returned.
     * @return BoContext object will be returned back to the method. This will be used to
     *         guarantee that all objects created will have the same Session/context
     *         throughout.
     * 
     * @throws ClfyException
     *         Thrown while creating Session object.
     * 
     * @see Session#createBoContext()
     * @see BoContext#createBean(String)
     */
    protected BoContext initXBean(String strObjectName, Object[] rcdoObj) throws ClfyException {
        // start timer.
        m_MethodTime = System.currentTimeMillis();

        // m_ctx must already be set through setSessionContext, because the session is built from
        // it.
        Session session = null; // session object.
        BoContext ctx = null; // boc context.

        // create session from session context.
        session = m_App.createSessionFromSessionContext(m_ctx);

        // Set session item to bypass authorization.
        if (m_bDisableAuth) {
            session.setItem("Misc.DisableAuthorization", true);
        }

        try {
            // create context.
            ctx = session.createBoContext();

            // create object.
            rcdoObj[0] = ctx.createBean(strObjectName);
        } catch (Throwable t) {
            releaseOnFailure(ctx, session);
            throw t;
        }

        // No transaction is begun here, whatever type the bean has.
        return ctx;
    }

    /**
     * On a failure before the caller receives ctx, releases it and its Session.
     */
    private static void releaseOnFailure(BoContext ctx, Session session) {
        if (ctx != null) {
            ctx.release();
        }
        session.release();
    }

    /**
     * Last wrapper after invoking any method of the bean class. The following must be
     * done:
     * <ol>
     * <li><b>Commit transaction</b> if entityBean is an Enlistable and not a
     * NonEnlistable.
     * <li><b>Stop timer</b>.
     * <li><b>Release BoContext and Session objects</b>.
     * <li><b>Update duration</b>. Update method counter. If there is an error, increment
     * error field, else get the time spent and update 'min' and 'max'.
     * </ol>
     * 
     * @param stat
     *        Method as MethodStat.
     * @param ctx
     *        BoContext object.
     * @param entityBean
     *        Bean object.
     * @param t
     *        Throwable variable containing the exception which is thrown when processing
     *        the method (if any).
     * 
     * @see BoContext#commitTransaction()
     */
    protected void postMethod(MethodStat stat, BoContext ctx, Object entityBean, Throwable t) {
        // commit transaction.
        if (ctx != null && entityBean != null) {
            // This uses the same condition preMethod(String, Object) used to begin the
            // transaction. The commit must come before the context is released below.
            if (entityBean instanceof Enlistable) {
                if (!(entityBean instanceof NonEnlistable)) {
                    ctx.commitTransaction();
                }
            }
        }

        // stop timer.
        m_MethodTime = System.currentTimeMillis() - m_MethodTime;

        // release context and session.
        if (ctx != null) {
            // The Session is taken from the context before the context is released, and it is
            // released after the context.
            Session s = ctx.getSession();

            ctx.release();
            s.release();
        }

        // update stats.
        if (stat != null) {
            // All updates to a MethodStat happen under its own lock, so concurrent bean instances
            // do not lose counts.
            synchronized (stat) {
                stat.m_InvokeCount++;

                // Failed calls only increase m_ErrorCount; their time is not added to the total,
                // minimum or maximum.
                if (t != null) // error.
                {
                    stat.m_ErrorCount++;
                } else {
                    stat.m_totTime += m_MethodTime;

                    // A minimum of 0 means no time has been recorded yet. For example, durations 0
                    // ms and then 5 ms leave the minimum at 5.
                    if ((m_MethodTime < stat.m_minTime) || (stat.m_minTime == 0)) {
                        stat.m_minTime = m_MethodTime;
                    }

                    if (m_MethodTime > stat.m_maxTime) {
                        stat.m_maxTime = m_MethodTime;
                    }
                }
            }
        }
    }

    /**
     * Like <tt>postMethod</tt>, but without committing a transaction. This will just
     * release the BoContext and Session objects, as well as stop the timer and update
     * the stats.
     * 
     * <ol>
     * <li><b>Stop timer</b>.
     * <li><b>Release BoContext and Session objects</b>.
     * <li><b>Update duration</b>. Update method counter. If there is an error, increment
     * error field, else get the time spent and update 'min' and 'max'.
     * </ol>
     * 
     * @param stat
     *        Method as MethodStat.
     * @param ctx
     *        BoContext object.
     * @param entityBean
     *        Bean object.
     * @param t
     *        Throwable variable containing the exception which is thrown when processing
     *        the method (if any).
     */
    protected void cleanup(MethodStat stat, BoContext ctx, Object entityBean, Throwable t) {
        // stop timer.
        m_MethodTime = System.currentTimeMillis() - m_MethodTime;

        // release context and session.
        if (ctx != null) {
            // As in postMethod, the context is released first and then its Session.
            Session s = ctx.getSession();

            ctx.release();
            s.release();
        }

        // update stats.
        if (stat != null) {
            // The stats rules are the same as in postMethod.
            synchronized (stat) {
                stat.m_InvokeCount++;

                if (t != null) // error.
                {
                    stat.m_ErrorCount++;
                } else {
                    stat.m_totTime += m_MethodTime;

                    if ((m_MethodTime < stat.m_minTime) || (stat.m_minTime == 0)) {
                        stat.m_minTime = m_MethodTime;
                    }

                    if (m_MethodTime > stat.m_maxTime) {
                        stat.m_maxTime = m_MethodTime;
                    }
                }
            }
        }
    }

    /**
     * This is similar to the <tt>postMethod()</tt> method except that it returns an
     * exception/error to return back to client. For a <tt>CoreException</tt> or a
     * <tt>CoreRuntimeException</tt> without a checked cause, a
     * ClfyApplicationException is returned. Otherwise the inner-most exception is
     * returned.
     * 
     * @param strMethodName
     *        Name of the method.
     * @param stat
     *        Method as MethodStat.
     * @param ctx
     *        BoContext object.
     * @param entityBean
     *        Bean object.
     * @param t
     *        Throwable variable containing the exception which is thrown when processing
     *        the method (if any).
     * @return Throwable variable.
     * 
     * @see #getInnerException(Throwable)
     * @see #postMethod(MethodStat,BoContext,Object,Throwable)
     */
    protected Throwable postMethod2(String strMethodName, MethodStat stat, BoContext ctx, Object entityBean,
            Throwable t) {
        // ret stays null unless a specific exception for the client is chosen below.
        Throwable ret = null;

        // unwrap a checked cause of a CoreRuntimeException.
        if (t instanceof CoreRuntimeException) {
            // Only a checked cause of a CoreRuntimeException is unwrapped and returned. A missing
            // or runtime cause falls through to the ClfyApplicationException branch.
            ret = t.getCause();
            if (ret != null && !(ret instanceof RuntimeException)) {
                ret = getInnerException(ret);
            } else {
                ret = null;
            }
        }

        // The session is used for the message only when a context exists; otherwise
        // getCompleteInfo receives null.
        if (ret == null && t instanceof CoreRuntimeException) {
            Session s = (ctx == null) ? null : ctx.getSession();
            String strMsg = ((CoreRuntimeException) t).getCompleteInfo(s);

            ret = new ClfyApplicationException(strMethodName, strMsg);
        } else if (ret == null && t instanceof CoreException) {
            Session s = (ctx == null) ? null : ctx.getSession();
            String strMsg = ((CoreException) t).getCompleteInfo(s);

            ret = new ClfyApplicationException(strMethodName, strMsg);
        } else if (ret == null) {
            // still null - try to unwrap exception
            ret = getInnerException(t);
        }

        // postMethod gets the original t, so the call counts as an error. Whether it commits
        // depends only on the bean type.
        postMethod(stat, ctx, entityBean, t);
        return ret;
    }

    /**
     * Handles exception thrown by called method in bean.<br/>
     * Unwraps the cause of CboError instances and exceptions from the connection,
     * then cleans up without committing.
     * 
     * @param methodName name of method called
     * @param stat protocoll information
     * @param ctx Bo Context
     * @param entityBean Bo Bean
     * @param t catched throwable
     * @return new (wrapped or unwrapped) exception for propagation to client
     * @see #processOtherExceptions
     */
    protected Throwable handleException(String methodName, MethodStat stat, BoContext ctx,
            Object entityBean, Throwable t) {
        // A throwable that is not a CboError goes straight to getInnerException.
        Throwable ret = t;

        // check if the throwable is a CboError instance.
        if (t instanceof CboError) {
            // take its cause.
            ret = t.getCause();
            // A CboError without a cause is returned itself. If its cause is a RuntimeException
            // with a cause of its own, the walk goes one level deeper: CboError ->
            // RuntimeException -> X yields X before further unwrapping.
            if (ret == null) {
                // no exception found - set exception to passed throwable
                ret = t;
            } else if (ret instanceof RuntimeException
                    && ret.getCause() != null) {
                // a runtime cause is unwrapped one level further
                ret = ret.getCause();
            }
        }

        // This strips reflection, remote and EJB wrappers from whatever was chosen above.
        ret = getInnerException(ret);
        // cleanup is used rather than postMethod, so nothing is committed. The stats get the
        // original t and count an error.
        cleanup(stat, ctx, entityBean, t);
        return ret;
    }

    /**
     * Processes exceptions which were not catched in the called method
     * of the bean class.<br/>
     *
     * @param methodName name of method called
     * @param stat protocoll information
     * @param ctx Bo Context
     * @param entityBean Bo Bean
     * @param th catched throwable
     * @return Runtime Exception to be sent back to client
     */
    protected RuntimeException processOtherExceptions(String methodName,
            MethodStat stat, BoContext ctx, Object entityBean, Throwable th) {
        RuntimeException ret;
        // Unlike handleException, this releases nothing and updates no stats.
        if (th instanceof RuntimeException) {
            // leave runtime exceptions unchanged
            ret = (RuntimeException) th;
        } else {
            // wrap it inside an EJB exception
            ret = new EJBException((th instanceof Exception) ? (Exception) th : new Exception(th));
        }
        return ret;
    }

    /**
     * Set the session context. The stored SessionContext is used when creating new
     * Session objects in <tt>initXBean</tt>.
     * 
     * @param ctx
     *        Session context for the session bean.
     * 
     * @see SessionContext
     */
    public void setSessionContext(SessionContext ctx) throws EJBException, RemoteException {
        // This must run before initXBean, which builds its session from m_ctx.
        m_ctx = ctx;
    }

    /**
     * Return the inner-most exception from the 'stack' specified. Getting the inner
     * exception repeats the following steps:
     * <ol>
     * <li> If given exception/throwable is an <tt>UndeclaredThrowableException</tt>, get
     * the undeclared throwable.
     * <li> If given exception/throwable is an <tt>InvocationTargetException</tt>, get the
     * target exception.
     * <li> If given exception/throwable is a <tt>RemoteException</tt>, get the detail
     * object/exception.
     * <li> If given exception/throwable is an <tt>EJBException</tt>, get the caused-by
     * exception.
     * <li> else this is the most inner exception, return it.
     * </ol>
     * The last non-null exception found is returned.
     * 
     * @param t
     *        Exception/error that is being examined.
     * @return Throwable object -- the inner-most exception.
     */
    protected static Throwable getInnerException(Throwable t) {
        // The loop keeps the last non-null throwable and returns null for null input. For example,
        // an EJBException wrapping a RemoteException that wraps an IllegalStateException yields
        // the IllegalStateException.
        Throwable tInner = t;
        while (tInner != null) {
            t = tInner;
            if (t instanceof UndeclaredThrowableException) {
                tInner = ((UndeclaredThrowableException) t)
                        .getUndeclaredThrowable();
            } else if (t instanceof InvocationTargetException) {
                tInner = ((InvocationTargetException) t).getTargetException();
            } else if (t instanceof RemoteException) {
                // If detail is null, the RemoteException itself is returned.
                tInner = ((RemoteException) t).detail;
            } else if (t instanceof EJBException) {
                tInner = ((EJBException) t).getCausedByException();
            } else {
                // Any other type ends the walk; its getCause is not followed.
                tInner = null;
            }
        }

        return t;
    }

    /**
     * SessionBean callback for removal; does nothing here.
     */
    public void ejbRemove() throws EJBException, RemoteException {
    }

    /**
     * SessionBean callback for activation; does nothing here.
     */
    public void ejbActivate() throws EJBException, RemoteException {
    }

    /**
     * SessionBean callback for passivation; does nothing here.
     */
    public void ejbPassivate() throws EJBException, RemoteException {
    }
}
