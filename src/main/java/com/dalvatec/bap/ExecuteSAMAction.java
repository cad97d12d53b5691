/*
 * Runs one queued background action, either a service call described by a parameter block or an
 * AIF operation, and turns its outcome into a stored status, counters, an action-log record and a
 * return status for the caller. execute looks up the ServicePolicy, stores status 55 and pushes it
 * through the context, may switch the session to an impersonated user's ticket, and then invokes
 * the action. It sends the result or the exception to one success handler or one of four error
 * handlers. Each of those ends in updateCurrentStatus, which shares the status-code mapping with
 * the counters in BgActionProcessor. The session's original ticket is put back in execute's
 * finally block.
 */
package com.dalvatec.bap;

import mellano.core.AppFramework;
import mellano.core.logging.LogLevel;
import mellano.core.logging.Logger;
import mellano.core.vo.SvcParamBlock;

import com.mellano.aif.consumer.ConnectionError;
import com.mellano.aif.consumer.ConsumerUtil;
import com.mellano.aif.consumer.ServiceContext;
import com.mellano.aif.datamodel.Binding;
import com.mellano.aif.datamodel.Operation;
import com.mellano.aif.repository.OperationStore;
import com.mellano.aif.repository.ServiceInfo;
import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.CboRetryError;
import com.dalvatec.cbo.SeverityLevel;
import com.dalvatec.cbo.UamsHelper;
import com.dalvatec.sam.ActionSpec;
import com.dalvatec.sam.ServerActionMgr;
import com.dalvatec.sam.ServicePolicy;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Provides the static methods to execute a SAM record.
 */

public class ExecuteSAMAction {


    /** Handles the Processing of other Actions - Connection Errors,
     *  Retry errors, General Failures. Returns the Return status to
     *  be added to the Phantom Queue.
     */
    public static int execute(BoContext boContext, ActionInfo actionInfo) {
        // Set before anything can fail, so a handler reached from an early exception still has a
        // start time; it is reset at 68 once the running status is stored.
        long beginTime = System.currentTimeMillis();
        long endTime = 0L;
        // Default only; every path through the try and catch blocks assigns its own value.
        int retStatus = 2;
        // Captured before any impersonation so the finally block can restore it; if reading it
        // throws, this stays null and no restore is attempted.
        String origTkt = null;
        ServicePolicy servicePolicy = null;
        try {
            origTkt = boContext.getSession().getAsmTicket();
            // The fresh policy is what the handlers receive if a policy lookup below throws; a
            // successful lookup replaces it.
            servicePolicy = new ServicePolicy();

            // The policy source depends on the action kind: AIF operations use the operation's
            // execution policy name, other actions use their service name.
            if (actionInfo.isAifOperation()) {
                Operation oper = OperationStore.get().queryOperationById(actionInfo.getOperationId());
                servicePolicy = ServerActionMgr.getOperationServicePolicy(boContext.getSession(), oper.getExecutionPolicyName());
            }
            else {
                servicePolicy = ServerActionMgr.getServicePolicy(boContext.getSession(), actionInfo.getServiceName());
            }
            // A null parameter block marks an AIF operation (see the comment at 107) and decides
            // both the impersonation check and the invocation branch below.
            SvcParamBlock svcParamBlock = actionInfo.getSvcParamBlock();
            // Mark the action as running before it is executed
            BgUpdateActionEntry.prepareUpdate(
                    boContext,
                    actionInfo,
                    55,
                    0,
                    0);
            // Pushes the prepared status-55 update through the context before the action runs, so
            // that status is applied first, separately from the final status written by a handler.
            boContext.updateAll();
            // Restarted so the durations logged by the handlers measure only the impersonation and
            // invocation, not the policy lookup and status write.
            beginTime = System.currentTimeMillis();
            // Impersonation is considered for AIF operations, or for any action when the
            // application reports AIF adoption; otherwise the service is invoked under the current
            // ticket.
            if (svcParamBlock == null || (boContext.getSession().getApp()).isAifAdoption_()) {
                Operation oper = null;
                String svcName = null;
                String resName = null;

                if(svcParamBlock != null) {
                    // The action object will have a value in SvcName_
                    // in case of old AIF / non-AIF actions.
                    // In this case, just get the service name from the action object and
                    // we will bind to the default resource for the service
                    ActionSpec spec = ActionSpec.createFromService(boContext.getSession(), svcParamBlock.getServiceName());
                    // Maps the legacy service name to an AIF operation; a null result means the
                    // name has no operation and ends in the CboError below.
                    oper = spec.getAifOperation();
                    if (oper == null) {
                        // It is not an AIF operation, we throw error as it is not a valid
                        // AIF operation name
                        throw new CboError(boContext.getSession(), "ExecuteSAMAction.execute", "", new String[] { svcParamBlock.getServiceName()});
                    }
                    // Takes the service name from the first binding only, so the operation is
                    // assumed to have at least one binding.
                    svcName = oper.getBindings()[0].getServiceName_();
                }
                else {
                    // For AIF actions, the OperationId would be present but ServiceId
                    // would be blank. We obtain the real service using the operation.
                    oper = OperationStore.get().queryOperationById(actionInfo.getOperationId());

                    if(oper == null) {
                        // Again we throw an error as the operation Id is invalid
                        throw new CboError(boContext.getSession(), "ExecuteSAMAction.execute", "", new String[] {actionInfo.getOperationId()});
                    }

                    // May be null; in that case the default service for the operation's interface
                    // is used at 101.
                    svcName = actionInfo.getOperationInfo().getServiceName();
                }
                if(svcName == null) {
                    svcName = ServiceInfo.get().getDefaultService(AppFramework.CRM, oper.getInterface());
                }
                // A null binding is accepted, because checkAndImpersonateUser returns at once
                // without changing the ticket.
                Binding binding = oper.getBinding(svcName);
                checkAndImpersonateUser(boContext, binding, actionInfo);
            }
            Object obj = null;
            // Both branches produce a result that is not used here; only the absence of an
            // exception counts as success.
            if (svcParamBlock != null) {      // it will be null only when we have a AIF operation.
                obj = ServerActionMgr.invokeAction_(boContext.getSession(), svcParamBlock);
            }
            else {
                ServiceContext ctx = ServiceContext.createContext(boContext.getSession());
                obj = ctx.executeOperation(actionInfo.getOperationId(), actionInfo.getOperationInputs(),
					   actionInfo.getOperationInfo());
            }
            // Only the success path stamps endTime here; each error handler reads the clock
            // itself.
            endTime = System.currentTimeMillis();

            // Even on success the outcome can turn into a failure if the policy's success handler
            // cannot be run.
            retStatus = executeSuccessHandler(boContext, actionInfo, servicePolicy, beginTime, endTime);
        } catch (ConnectionError aifConnError) {
        	// The AIF connection error is wrapped in the SAM type so both kinds share
        	// processConnectionError and its retry limit.
        	com.dalvatec.sam.ConnectionError connErr = new com.dalvatec.sam.ConnectionError(aifConnError);
        	retStatus = processConnectionError(boContext, actionInfo, servicePolicy, connErr, beginTime);
        	return retStatus;
        }
        catch(com.dalvatec.sam.ConnectionError connError) {
            // These catches return from inside the catch; the finally block still runs before the
            // method returns.
            retStatus = processConnectionError(boContext, actionInfo, servicePolicy, connError, beginTime);
            return retStatus;
        }
        catch(CboRetryError retryError) {
            retStatus = processRetryError(boContext, actionInfo, servicePolicy, retryError, beginTime);
            return retStatus;
        }
        catch(ClassNotFoundException clsEx) {
            // ClassNotFoundException and IOException skip the policy's error handler and strategy
            // and always fail the action.
            retStatus = processGeneralExceptions(boContext, actionInfo, clsEx, beginTime);
            return retStatus;
        }
        catch(IOException ioEx) {
            retStatus = processGeneralExceptions(boContext, actionInfo, ioEx, beginTime);
            return retStatus;
        }
        catch(Throwable t) {
            // Every other throwable, including the CboError raised above for an unknown operation,
            // goes to the policy's error handler and strategy; control then falls through to the
            // return at 147.
            retStatus = executeErrorHandler(boContext, servicePolicy, actionInfo,t, beginTime);
        }
        finally {
            if (origTkt != null) {
                // Puts back the ticket held before impersonation, replacing whatever ticket the
                // session holds now, so later work on this session runs as the original identity.
                UamsHelper.setTicketOnSession(boContext.getSession(), origTkt, boContext.getSession().getAsmTicket());
            }
        }
        return retStatus;
    }

    /* *****************************************************/
    // Processing Connection Error.
    /* *****************************************************/
    static int processConnectionError(BoContext btx,
      ActionInfo actionInfo, ServicePolicy servicePolicy,
      com.dalvatec.sam.ConnectionError t, long beginTime) {
        int retStatus;
        int statusCode;
        int msgType;
        long endTime = 0;
        String mInfo = null;
        endTime = System.currentTimeMillis();

        // Stored as the message type of the log record for every connection failure, whether or
        // not it will be retried.
        msgType = 66;
        // A value of 0 means no limit: every connection failure is retried.
        int connRetries = servicePolicy.getMaxConnRetries();
        String msgDescription = BgGlobalMsgs.getMessage("BG_MSG_CONNECTION_ERROR");
        String msgClass = t.getClass().getName();
        String msgAdditionalInfo = CboError.getStackTraceAsString(t);
        // The minimum connection retry interval is stored even on the final failure, where no
        // retry follows.
        int retryInterval = servicePolicy.getMinConnRetryInterval();
        // resubmitCount is the connection count plus one and is stored as the new count in both
        // branches.
        int resubmitCount = actionInfo.getConnectionCount();
        resubmitCount++;

        // Example with a limit of 3: stored counts 0, 1 and 2 give status 45 and return 3; at
        // count 3, 3 > 3 is false, so the action stops with status 1100 and return 2.
        if (connRetries == 0 || connRetries >  actionInfo.getConnectionCount()) {
            retStatus = 3;
            statusCode = 45;
            mInfo = "RETRY-AGAIN. Connection count:"  + resubmitCount;
        }
        else {
            retStatus = 2;
            statusCode = 1100;
            mInfo = "MAX RETRY REACHED. WILL NOT RETRY, Connection count:"  + resubmitCount;
            // Log Connection Error to the Log file as well.
            Logger connErrorLogger = Logger.getLogger("com.mellano.aif.consumer.exceptions.connerrors");
            // The message is only looked up and built when SEVERE is enabled for this logger.
            if(connErrorLogger.isLoggable(LogLevel.SEVERE)) {
                Object[] params = new Object[] {
                    actionInfo.getServiceName(), actionInfo.getActivityId(), actionInfo.getActionObjid(), t };
                String msg = btx.getSession().findString("BAP_CONN_ERROR", params);
                connErrorLogger.log(LogLevel.SEVERE, msg, params);
            }
        }

        // Update the Log File
        BgTraceLog.log("Igw.Bap.Errors",
                        SeverityLevel.SEVERE,
                        "ExecuteSAMAction. ActionObjid :" + actionInfo.getActionObjid()  + " Connection Error occurred-"+ mInfo +"-"+msgAdditionalInfo,
                        false);
        // Status 45 is counted as a reconnect attempt in updateCurrentStatus, and 1100 as a
        // failure.
        updateCurrentStatus( btx,
                             actionInfo, statusCode, resubmitCount, retryInterval,
                             beginTime, endTime,
                             msgType, msgClass, "BAP",
                             msgDescription, msgAdditionalInfo);
        return retStatus;
    }

    // Process Retry Request.
    static int processRetryError(
        BoContext btx, ActionInfo actionInfo, ServicePolicy servicePolicy,
            CboRetryError t, long beginTime) {
        int         retStatus;
        long        endTime = 0;
        endTime = System.currentTimeMillis();
        // Resubmit or Resubmit Another
        if(servicePolicy.getMinResubmitInterval() == 0) {
            retStatus = 5;
        }
        else {
            retStatus = 4;
        }
        int msgType = 60;
        String msgDescription = BgGlobalMsgs.getMessage("BG_MSG_RESUBMIT");
        // Uses the error's own complete info rather than a stack trace as the additional text.
        String msgAdditionalInfo = t.getCompleteInfo();
        String msgClass = t.getClass().getName();

        // Status 40 is counted as a resubmit attempt in updateCurrentStatus.
        int statusCode = 40;
        int resubmitCount = actionInfo.getResubmitCount();
        resubmitCount++;
        int retryInterval = servicePolicy.getMinResubmitInterval();

        // Update the Log File
        BgTraceLog.log("Igw.Bap.Errors",
                        SeverityLevel.SEVERE,
                        "ExecuteSAMAction. ActionObjid :" + actionInfo.getActionObjid()  + " Retryable Error occurred-"+msgAdditionalInfo,
                        false);
        updateCurrentStatus( btx,
                        actionInfo, statusCode, resubmitCount, retryInterval,
                        beginTime, endTime,
                        msgType, msgClass, "BAP",
                        msgDescription, msgAdditionalInfo);
        return retStatus;
    }

    // Process General Exceptions - ClassNotFoundException or IOException
    static int processGeneralExceptions(
        BoContext btx, ActionInfo actionInfo, Throwable t, long beginTime) {
        int retStatus;
        long endTime = 0;
        endTime = System.currentTimeMillis();
        // Always a failure; status 1000 and message type 150 match the MarkAsFailed strategy in
        // executeErrorHandler.
        retStatus = 2;

        int statusCode = 1000;
        int msgType = 150;
        // Zero is passed as the new resubmit count and interval instead of incrementing the stored
        // count.
        int resubmitCount = 0;
        int retryInterval = 0;
        String msgClass = t.getClass().getName();
        String msgDescription = BgGlobalMsgs.getMessage("BG_MSG_FAILED");
        String msgAdditionalInfo = CboError.getStackTraceAsString(t);

        // Update the Log File
        BgTraceLog.log("Igw.Bap.Errors",
                        SeverityLevel.SEVERE,
                        "ExecuteSAMAction. ActionObjid :" + actionInfo.getActionObjid()  + " Exception Error occurred-"+msgAdditionalInfo,
                        false);
        updateCurrentStatus( btx,
                        actionInfo, statusCode, resubmitCount, retryInterval,
                        beginTime, endTime,
                        msgType, msgClass, "BAP",
                        msgDescription, msgAdditionalInfo);

        return retStatus;
    }

    // Success Handler could end in Success, Async Wait or Fail.
    // If the Handler cannot be created or executed, or it throws an exception,
    // the Event is marked as Failed.
    static int executeSuccessHandler(BoContext boContext, ActionInfo actionInfo,ServicePolicy servicePolicy,
          long beginTime,  long endTime) {
        int         retStatus;
        int         statusCode;
        int         resubmitCount;
        int         retryInterval = 0;
        int         msgType;
        String      msgDescription;
        String      msgAdditionalInfo = "";
        String      msgClass = "";


        // Stays 2 in every handler-failure branch below, since those branches never assign
        // retStatus.
        retStatus = 2;
        resubmitCount = actionInfo.getResubmitCount();
        // The incremented count is stored even on success, so it keeps growing across executions
        // of the same entry.
        resubmitCount++;
        String successHandlerClass = servicePolicy.getSuccessHandlerClass();
        // Trimming makes a name of only whitespace count as no handler.
        if(successHandlerClass != null)
            successHandlerClass = successHandlerClass.trim();
        // If there is a Success Handler class defined in the Service Policy then call its
        // Execute Method.
        if(successHandlerClass != null && successHandlerClass.length() > 0) {
            try {
                // Needs a public no-argument constructor; a missing class, a class that is not a
                // SuccessActionXBean or an exception from execute all end in the Throwable catch.
                Class theClass = Class.forName(successHandlerClass);
                Constructor myClassConstructor = theClass.getConstructor(null);
                SuccessActionXBean successAction =
                        (SuccessActionXBean) myClassConstructor.newInstance(null);
                successAction.setActionInfo(actionInfo);
                successAction.execute(boContext);
                // On success endTime keeps the value passed in, so the handler's own run time is
                // not part of the logged duration; the failure branches below read the clock again
                // and include it.
                msgType = 0;
                msgDescription = BgGlobalMsgs.getMessage("BG_MSG_SUCCESS");
                int svcType = servicePolicy.getAsyncAction();
                // An async action value of 2 stores status 60 with the async timeout as the retry
                // interval and returns 7; updateCurrentStatus counts 60 as a success.
                if(svcType == 2) { // Async Wait
                    statusCode = 60;
                    retryInterval = servicePolicy.getAsyncTimeOut();
                    retStatus = 7;
                }
                else {
                    statusCode = 200;
                    retStatus = 1;
                }
            }
            catch (NoSuchMethodException nsme) {
                // Cannot Find SuccessActionXBean Constructor. Mark Event as Failed.
                endTime = System.currentTimeMillis();
                // Status 1020 with message type 150 is counted as a failure, and the retry
                // interval stays 0.
                msgType = 150;
                msgDescription = BgGlobalMsgs.getMessage("BG_MSG_FAILED_IN_SUCCESS_HNDLR");
                msgClass = successHandlerClass;
                msgAdditionalInfo = CboError.getStackTraceAsString(nsme);
                statusCode = 1020;
                BgTraceLog.log("Igw.Bap.Errors",
                            SeverityLevel.SEVERE,
                            "ExecuteSAMAction. ActionObjid :" + actionInfo.getActionObjid()  + " SuccessActionXBean Execution Class Not found-"+msgAdditionalInfo,
                            false);
            }
            catch (SecurityException  se) {
                // Cannot Access SuccessActionXBean Constructor. Mark Event as Failed.
                endTime = System.currentTimeMillis();
                msgType = 150;
                msgDescription = BgGlobalMsgs.getMessage("BG_MSG_FAILED_IN_SUCCESS_HNDLR");
                msgClass = successHandlerClass;
                msgAdditionalInfo = CboError.getStackTraceAsString(se);
                statusCode = 1020;
                BgTraceLog.log("Igw.Bap.Errors",
                            SeverityLevel.SEVERE,
                            "ExecuteSAMAction. ActionObjid :" + actionInfo.getActionObjid()  + " SuccessActionXBean Execution Class Not found-"+msgAdditionalInfo,
                            false);
            }
            catch (Throwable ex) {
                // Mark Event as Failed with the Exception caught.
                endTime = System.currentTimeMillis();
                // Covers ClassNotFoundException, ClassCastException, constructor failures and
                // anything thrown by the handler's execute.
                msgType = 150;
                msgDescription = BgGlobalMsgs.getMessage("BG_MSG_FAILED_IN_SUCCESS_HNDLR");
                msgClass = successHandlerClass;
                msgAdditionalInfo = CboError.getStackTraceAsString(ex);
                statusCode = 1020;
                BgTraceLog.log("Igw.Bap.Errors",
                            SeverityLevel.SEVERE,
                            "ExecuteSAMAction. ActionObjid :" + actionInfo.getActionObjid()  + " SuccessActionXBean Execution-"+msgAdditionalInfo,
                            true);
            }
        }
        else {
            // No Success Handler Defined Just mark in progress as Success
            msgType = 0;
            msgDescription = BgGlobalMsgs.getMessage("BG_MSG_SUCCESS");
            // Same async decision as in the handler branch, so running without a handler gives the
            // same status and return values.
            int svcType = servicePolicy.getAsyncAction();
            if (svcType == 2) {       // Async Wait
                statusCode = 60;
                retStatus = 7;
                retryInterval = servicePolicy.getAsyncTimeOut(); }
            else {
                statusCode = 200;
                retStatus = 1;
                retryInterval = 0;
            }
        }
        updateCurrentStatus( boContext,
                        actionInfo, statusCode, resubmitCount, retryInterval,
                        beginTime, endTime,
                        msgType, msgClass, "BAP",
                        msgDescription, msgAdditionalInfo);
        return retStatus;

    }

    // Execute the Error Handler defined in the Service Policy. If an exception is thrown
    // by it or if no Error Handler is defined then apply the policy's Error Strategy.
    public static int executeErrorHandler( BoContext boContext, ServicePolicy servicePolicy,
                           ActionInfo actionInfo, Throwable t,
                           long beginTime) {
        String  msgClass  = "";
        String msgDescription ="" ;
        String msgAdditionalInfo = "";
        long endTime = System.currentTimeMillis();
        // Trimmed so that a name of only whitespace falls back to the policy's strategy.
        String errorHandlerClass = servicePolicy.getErrorHandlerClass();
        if(errorHandlerClass != null)
            errorHandlerClass = errorHandlerClass.trim();
        int errorStrategy;
        int retryInterval;
        int rCount;
        int statusCode;
        int retStatus;
        int msgType;
        // The stored resubmit count goes up by one whatever strategy is chosen, including
        // MarkAsFailed and ForcedSuccess.
        int resubmitCount = actionInfo.getResubmitCount();
        resubmitCount++;

        // Always the class of the original exception, even when the error handler itself fails.
        msgClass = t.getClass().getName();

        // If Error Handler Class Defined, then Execute the ErrorActionXBean class.
        // If invocation fails then Error Strategy to be invoked.
        if(errorHandlerClass != null && errorHandlerClass.length() > 0) {
            try {
                // A missing class or one that is not an ErrorActionXBean ends in the Throwable
                // catch and falls back to the policy's strategy.
                Class theClass = Class.forName(errorHandlerClass);
                Constructor myClassConstructor = theClass.getConstructor(null);
                ErrorActionXBean errorAction =
                        (ErrorActionXBean) myClassConstructor.newInstance(null);

                // Set the Event and exception Info and call Class Execute Method
                errorAction.setBackgroundActionInfo(actionInfo);
                errorAction.setException(t);
                // When execute returns, an extra action-log record of type 62 is written whose old
                // and new status both equal the action's current status, so the handler run is
                // logged without a status change; the final status record follows in
                // updateCurrentStatus.
                errorAction.execute(boContext);

                // Just for Logging Purpose
                msgAdditionalInfo = CboError.getStackTraceAsString(t) ;
                // Here we actually want to set the status code to what is saved in
                // this object
                BgLogActions.logRecord(
                            boContext, actionInfo.getActionObjid(),
                            1,
                            actionInfo.getStatusCode(), actionInfo.getStatusCode(),
                            62,
                            "BAP-ErrorHandler",
                            errorAction.getClass().getName(),
                            t.toString(),
                            msgAdditionalInfo,
                            (int) (endTime - beginTime));
                BgTraceLog.log("Igw.Bap.Errors",
                         SeverityLevel.SEVERE,
                         "ExecuteSAMAction. ActionObjid :" + actionInfo.getActionObjid()  + errorAction.getClass().getName()+"- Exception :"+ msgAdditionalInfo,
                         true);

                // A handler that runs without throwing supplies the strategy and retry interval
                // itself, overriding the policy's values.
                errorStrategy = errorAction.getStrategy();
                retryInterval = errorAction.getRetryInterval();
            }
            catch (NoSuchMethodException nsme) {
                // Cannot Find ErrorActionXBean Constructor. Apply Error Strategy.
                msgAdditionalInfo = msgAdditionalInfo + CboError.getStackTraceAsString(nsme);
                // msgAdditionalInfo is still empty here, so the record carries the handler
                // failure's trace, not the original exception's.
                errorStrategy  = servicePolicy.getErrorStrategy();
                retryInterval = servicePolicy.getMinResubmitInterval();
            }
            catch (SecurityException se) {
                // Cannot Access ErrorActionXBean Constructor. Apply Error Strategy.
                msgAdditionalInfo = msgAdditionalInfo + CboError.getStackTraceAsString(se);
                errorStrategy  = servicePolicy.getErrorStrategy();
                retryInterval  = servicePolicy.getMinResubmitInterval();
            }
            catch(Throwable ex) {
                // Also reached when the handler's execute throws; the extra type-62 record above
                // is then not written.
                errorStrategy  = servicePolicy.getErrorStrategy();
                retryInterval  = servicePolicy.getMinResubmitInterval();
                msgAdditionalInfo = msgAdditionalInfo + CboError.getStackTraceAsString(ex); }
        }
        else {
            // No handler configured: the policy's strategy and minimum resubmit interval decide
            // the outcome.
            errorStrategy = servicePolicy.getErrorStrategy();
            retryInterval = servicePolicy.getMinResubmitInterval();
            msgAdditionalInfo = CboError.getStackTraceAsString(t);
            BgTraceLog.log("Igw.Bap.Errors",
                            SeverityLevel.SEVERE,
                            "ExecuteSAMAction. ActionObjid :" + actionInfo.getActionObjid()  + ", No ErrorActionClass defined:"+CboError.getStackTraceAsString(t),
                            true);
        }
        // Now, we come to Error Strategy
        if(errorStrategy == 0) {   // Mark as Failed
            // Strategy 0: status 1000, counted as a failure.
            retStatus = 2;
            statusCode = 1000;
            msgType = 150;
            msgDescription = BgGlobalMsgs.getMessage("BG_MSG_FAILED");

            BgTraceLog.log("Igw.Bap.Errors",
                                SeverityLevel.SEVERE,
                                "ExecuteSAMAction. ActionObjid :" + actionInfo.getActionObjid()  +" Error strategy opted is MarkAsFailed. Event declared Failed ",
                                false);
        }
        else if(errorStrategy == 2) {   // Forced Success
            // Strategy 2: status 201, counted as a success by updateCurrentStatus although the
            // action threw.
            retStatus  =  1;
            statusCode = 201;
            msgType = 61;
            msgDescription = BgGlobalMsgs.getMessage("BG_MSG_FORCED_SUCCESS");
            BgTraceLog.log("Igw.Bap.Errors",
                                SeverityLevel.SEVERE,
                                "ExecuteSAMAction. ActionObjid :" + actionInfo.getActionObjid()  +" Error strategy opted is ForcedSuccess. Event declared Success.",
                                false);
        }
        else if(errorStrategy == 1) {   // Resubmit
            rCount = servicePolicy.getMaxResubmitCount();
            // A limit of 0 means unlimited. Example with a limit of 3: counts 0, 1 and 2 resubmit
            // (3 < 1, 2 or 3 is false), while count 3 gives 3 < 4 and fails with status 1101.
            if(rCount > 0 && rCount < actionInfo.getResubmitCount()+ 1) {
                retStatus = 2;
                msgDescription = BgGlobalMsgs.getMessage("BG_MSG_FAILED");
                msgType = 150;
                statusCode = 1101;
                BgTraceLog.log("Igw.Bap.Errors",
                                    SeverityLevel.SEVERE,
                                    "ExecuteSAMAction. ActionObjid :" + actionInfo.getActionObjid()  +" Error strategy opted is Resubmit request: Submit count is "+ actionInfo.getResubmitCount()+" Event declared Failed ",
                                    false); }
            else {
                // Unlike processRetryError, which chooses by interval, this choice uses the limit:
                // unlimited gives 5, limited gives 4.
                if(rCount == 0) {
                    retStatus = 5;     }
                else {
                    retStatus = 4;  }
                statusCode = 40;
                msgType = 60;
                msgDescription = BgGlobalMsgs.getMessage("BG_MSG_RESUBMIT");

                    BgTraceLog.log("Igw.Bap.Errors",
                                        SeverityLevel.SEVERE,
                                        "ExecuteSAMAction. ActionObjid :" + actionInfo.getActionObjid()  +" Error strategy opted is Resubmit request: Submit count is  "+ actionInfo.getResubmitCount()+" Event will be resubmitted ",
                                        false);
            }
        }

        else {
            // Any other strategy value fails; msgDescription stays an empty string in this case.
            statusCode = 1000;
            retStatus  = 2;
            msgType = 150;
            BgTraceLog.log("Igw.Bap.Errors",
                               SeverityLevel.SEVERE,
                               "ExecuteSAMAction. ActionObjid :" + actionInfo.getActionObjid()  +" Illegal Error strategy opted is "+errorStrategy+" Event declared Failed.",
                               false);
        }

        // A non-empty description from a registered describer is appended to the source, giving
        // "BAP-" plus that text; otherwise the source is just "BAP".
        String strSource = getMsgSourceForException(t,
                                                    boContext.getSession().getApp());
        if ((strSource != null) && !strSource.equals(""))
            strSource = "BAP" + "-"+ strSource;
        else
            strSource = "BAP";
        updateCurrentStatus( boContext, actionInfo, statusCode, resubmitCount, retryInterval,
                        beginTime, endTime,
                        msgType, msgClass, strSource,
                         msgDescription, msgAdditionalInfo);
        return retStatus;
    }

    // Update Record with the Status Information
    public static void updateCurrentStatus(BoContext boContext,
                        ActionInfo actionInfo, int statusCode, int resubmitCount,
                        int retryInterval,
                        long beginTime,  long endTime,
                        int msgType, String msgClass, String msgSource,
                        String msgDescription, String msgAdditionalInfo) {

        // Only prepares the update; this method does not call updateAll itself.
        BgUpdateActionEntry.prepareUpdate(boContext, actionInfo, statusCode,
                                            resubmitCount, retryInterval);
        // Statuses 200, 201 and 60 count as successes, 45 as a reconnect, 40 as a resubmit, and
        // every other code (1000, 1020, 1100, 1101) as a failure.
        if(statusCode == 200 ||
             statusCode == 201 ||
             statusCode == 60)
            BgActionProcessor.incActionSuccessCount();
        else if (statusCode == 45)
            BgActionProcessor.incReconnectAttemptsCount();
        else if (statusCode == 40)
            BgActionProcessor.incResubmitAttemptsCount();
        else
            BgActionProcessor.incActionFailedCount();

        // The log gets the action's previous status and the new one, with the elapsed milliseconds
        // cast to int.
        BgLogActions.logRecord(
            boContext, actionInfo.getActionObjid(), 1,
            actionInfo.getStatusCode(), statusCode,                                  // Step Id and Status Code
            msgType, msgSource,                                                      // Message Type and Source
            msgClass, msgDescription,                                                // Message Class and Description
            msgAdditionalInfo, (int) (endTime - beginTime));

        if (BgActionProcessor.DEBUG)
        {
            // The methods above always pass a non-null class (an empty string on success), so for
            // them the detailed form is built.
            String msg = (msgClass == null) ? "SUCCESS" :
                msgClass + " Description: " + msgDescription + " msgAdditionalInfo: " + msgAdditionalInfo;
            boContext.getSession().getApp().trace("Igw.Bap.actiontrace",
                                        SeverityLevel.DEBUG,
                                        "*****BAP. Action Objid :" + actionInfo.getActionObjid()  + " Executing SAMAction-" + msg);
        }

    }

    /////////////////////////////////////////////////////////////////////////////
    /**
      *  private function to obtain the BapExceptionDescriber for the exception
      *  and get the string to be used as Msg Source.
      */
    private static String getMsgSourceForException(Throwable t, Application app) {
        // An empty string means no source suffix; it is returned when there is no exception or
        // either registry is missing.
        if((t == null) ||  (BgActionProcessor.getBapExceptionsList() == null) ||
                (BgActionProcessor.getBapExceptionDescMap() == null))
            return "";
        ArrayList arrExs = BgActionProcessor.getBapExceptionsList();
        HashMap exDescMap = BgActionProcessor.getBapExceptionDescMap();
        Class clsDesc = null;

        // we know that arrExs and exDescMap are populated.
        for(int i=0; i< arrExs.size(); i++) {
            Class clsEx = (Class) arrExs.get(i);
            if( (clsEx != null) && clsEx.isAssignableFrom(t.getClass())) { // found a matching exception
                clsDesc = (Class)exDescMap.get((Class) arrExs.get(i));
                break;
            }
        }
        if (clsDesc == null)
            return "";
        try {
            // A new describer is created on each call through its no-argument constructor.
            BapExceptionDescriber objExDesc = (BapExceptionDescriber)clsDesc.newInstance();
            return(objExDesc.getDescription(t));
        }catch(Throwable th) {
            app.trace("Igw.Bap.actiontrace",
                    SeverityLevel.WARNING,
                    "*****BAP. Error instantiating the Exception Describer class (" +
                    clsDesc.getName() + ") for the exception " + t.getClass().getName() + "\n" +
                    CboError.getStackTraceAsString(th));
        }
        return "";
    }

    // Check if we need to impersonate user through the AIF.
    private static void checkAndImpersonateUser(BoContext boContext, Binding binding, ActionInfo actionInfo) {
        // Without a resource name there is nothing to check, so the current ticket is kept.
        if (binding == null || binding.getResourceName().length() == 0)
            return;  // no binding, no impersonation
        // check if we need to impersonate or not for this action.
        if (!ConsumerUtil.isConnectionAsmTicket(binding.getResourceName(), binding.getType() ) )
            return; // no impersonation needed.

        // Despite its name this holds the requesting user's objid; the trimmed copy is used only
        // for the emptiness test, and the lookups below use the untrimmed value.
        String actionObjid = actionInfo.getUserObjid();
        if (actionObjid != null)
            actionObjid = actionObjid.trim();
        // it can be null if the action requestor is null
        if (actionObjid == null || actionObjid.length() == 0)
            return;   // no impersonation required

        // The user name is taken from a cache keyed by objid; on a miss it is queried and the
        // result is stored in the cache.
        String actionUser = BgGlobals.getUserForObjid(actionInfo.getUserObjid());

        // try to get the user for the objid from the KReadBgActionRecords/cache
        if (actionUser == null ) {
            actionUser = KReadBgActionRecords.queryUserName(boContext, actionInfo.getUserObjid() );
            // cache it
            BgGlobals.addUserForObjid(actionInfo.getUserObjid(), actionUser);
        }

        String impTicket = null;
        // Tickets are cached per user name; on a miss a ticket is derived from the session's
        // current ticket and cached, then it is checked, refreshed and set on the session, which
        // execute's finally block later reverses.
        impTicket = BgGlobals.getTicketForUser(actionUser);

        if (impTicket == null) {
            // impersonate using the main session's ticket
            impTicket = UamsHelper.getImpersonatedTicket
                            (boContext.getSession(), boContext.getSession().getAsmTicket(), actionUser);
            BgTraceLog.log("Igw.Bap.Info",
                      SeverityLevel.INFO,
                      "Impersonated to user " + actionUser + ".", false);

            // cache it
            BgGlobals.addTicketForUser(impTicket, actionUser);
        }

        // check the ticket for validity before using it.
        if (!UamsHelper.isValidTicket(impTicket) ) {
            BgTraceLog.log("Igw.Bap.Info",
                      SeverityLevel.INFO,
                      "The ticket for user " + actionUser + " was invalidated.", false);
            // An invalid ticket is replaced with a new one derived from the session's current
            // ticket before it is refreshed and set.
            impTicket = UamsHelper.getImpersonatedTicket
                            (boContext.getSession(), boContext.getSession().getAsmTicket(), actionUser);
            BgTraceLog.log("Igw.Bap.Info",
                      SeverityLevel.INFO,
                      "Impersonated to user " + actionUser + ".", false);
        }
        // refresh the ticket
        UamsHelper.refreshTicket(impTicket);
        // the following actually updates the ticket in the session.
        UamsHelper.setTicketOnSession(boContext.getSession(), impTicket, boContext.getSession().getAsmTicket());
    }
}
