package com.dalvatec.bap;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SeverityLevel;
import com.dalvatec.cbo.UamsHelper;
import com.dalvatec.daevtpub.KGenericQueue;
import com.dalvatec.sam.BackgroundActions;

/**
 * This thread is one of the workers. They will all pick up work off the queue
 * when it is available. They perform the work and then release the resources
 * so they can be used later.
 */
public class BgWorkerThread extends Thread {

	/**
	 * Constructor
	 * 
	 * @param app
	 *            the application this thread will be created in
	 * @param user
	 *            the username to use to login
	 * @param passwd
	 *            the password to use to login
	 * @param partitionRange
	 *            the partition range of this worker
	 * @param workQueue
	 *            the queue this worker takes its work from
	 */
	BgWorkerThread(Application app, String user, String passwd, String partitionRange,
			KGenericQueue workQueue) {
		m_WorkQueue = workQueue;
		m_App = app;
		m_strUserName = user;
		m_strPassword = passwd;
		m_strPartitionRange = partitionRange;
		// A new worker counts as ready and not done; m_bDone turns true only in cleanup() after
		// the run loop ends.
		m_bReady = true;
		m_bDone = false;
		m_nProcessedRecords = 0;
	}

	/**
	 * This is the method to initialize a thread. It creates the session and
	 * logs in to the application.
	 */
	void init() {
		// When the user name or password is null or empty, the session uses the predefined login
		// instead of a user login.
		m_Session = m_App.createSession();
		if (m_strUserName != null && m_strPassword != null && m_strUserName.length() > 0
				&& m_strPassword.length() > 0) {
			m_Session.login(m_strUserName, m_strPassword, 0, "", 0, 0, "SERVER_PROCESS");
		} else {
			m_Session.predefinedLogin(0);
		}

		if (BgActionProcessor.DEBUG)
			BgTraceLog.log("Igw.Bap.Info", SeverityLevel.DEBUG,
					"Worker Thread initialized", true);
	}

	/**
	 * This does the same login as init() without the debug trace. run() calls it to get a fresh
	 * session after the old ticket is invalidated.
	 */
	void init(boolean bLog) {
		m_Session = m_App.createSession();
		if (m_strUserName != null && m_strPassword != null && m_strUserName.length() > 0
				&& m_strPassword.length() > 0) {
			m_Session.login(m_strUserName, m_strPassword, 0, "", 0, 0, "SERVER_PROCESS");
		} else {
			m_Session.predefinedLogin(0);
		}

	}

	/**
	 * This method is called by a worker thread to ask for the next work item
	 * after it has finished the current one. This method will wait until some
	 * work is on the queue.
	 * 
	 * @return an array of actions to be executed for a specific routing id. If
	 *         the array is null then there will be no more work items and this
	 *         thread should terminate.
	 */
	ActionInfo[] getRoutingIdQueue() {
		ActionInfo[] actions = null;

		try {
			if (!BgActionProcessor.checkContinue()) {
				// the action processor may just have been stopped,
				// return null to allow the worker thread's
				// run method to cleanup and stop the thread
				return null;
			}
			// The ready flag is true only while blocked in dequeue(), so isReady() reports a
			// worker that is waiting for work.
			setReady(true);
			actions = (ActionInfo[]) m_WorkQueue.dequeue();
			setReady(false);
		} catch (java.lang.Throwable err) {
			// Any Throwable from dequeue() is treated as no more work, which makes run() leave its
			// loop and clean up.
			return null;
		}
		return actions;
	}

	/**
	 * Simply set the flag that says this thread is ready for more work.
	 * 
	 * @param bReady
	 *            whether or not this thread is ready for more work.
	 */
	synchronized void setReady(boolean bReady) {
		m_bReady = bReady;
	}

	/**
	 * Check to see if this thread is ready for more work.
	 * 
	 * @return whether or not this thread is ready for more work.
	 */
	synchronized boolean isReady() {
		return m_bReady;
	}

	/**
	 * This is the main worker body. It simply performs the following steps :
	 * 1. getWork for that Routing Id ('null' if nothing is available and the
	 * thread should exit and die) 2. Call the method to execute the work item
	 * 3. Set the flag that will let us know this thread is ready for more work
	 * 4. Go to 1
	 */
	@Override
	public void run() {
		Thread.currentThread().setName(
				"clfyCRM_AppThread_BAP_Worker_" + Thread.currentThread().getName());
		while (true) {
			ActionInfo[] actions = getRoutingIdQueue();
			if (BgActionProcessor.DEBUG)
				BgTraceLog.log("Igw.Bap.actiontrace",
						SeverityLevel.DEBUG, "Worker queue got actions", true);
			if (actions == null) {
				break;
			}
			// CreateQueue puts only actions of one routing id in each array, so the first
			// element's routing id stands for the whole batch.
			String routingId = actions[0].getRoutingId();
			if (BgActionProcessor.checkContinue() == false) {
				break;
			}
			// If the refreshed ticket is no longer valid, the session is released and logged in
			// again before any action of this batch runs on it.
			String ticket = m_Session.getAsmTicket();
			if (ticket != null) {
				UamsHelper.refreshTicket(ticket);
				if (!UamsHelper.isValidTicket(ticket)) {
					BgTraceLog.log("Igw.Bap.Info",
							SeverityLevel.INFO, "The following ticket was invalidated: "
									+ ticket, false);
					m_Session.release();
					init(false);
				}
			}
			if (routingId != null && routingId.length() > 0) {
				// When this routing id is still executing or has failed, the batch is discarded.
				// Every waiting row of the routing id (status 0) is set to 777 so later rows do
				// not run out of order.
				if (BgGlobals.isExecuting(routingId) || BgGlobals.isFailed(routingId)) {
					if (BgActionProcessor.DEBUG)
						BgTraceLog
								.log("Igw.Bap.actiontrace",
										SeverityLevel.DEBUG,
										" New record inserted. Introduce blocking for routing id "
												+ routingId, true);
					ProcessSearchUpdate.applyUpdates(
							m_Session,
							new SearchUpdateVo(
									"bg_action",
									new String[] { "status_code", "bgstatus2hgbst_elm" },
									new Object[] {
											new Integer(777),
											BackgroundActions.getStatusChoiceObjid_(m_Session,
													777) }, "routing_id='"
											+ routingId + "' and status_code="
											+ 0));

					continue;
				} else {
					// Only one worker holds a routing id at a time. If another holds it, this
					// batch is discarded without any status change.
					if (BgGlobals.getExclusiveLock(routingId)) {
						try {
							for (int i = 0; i < actions.length; i++) {
								// The count goes up before the stop and proxy checks, so skipped
								// actions are counted too.
								m_nProcessedRecords++;
								StringBuffer strMsg = new StringBuffer();
								if (BgActionProcessor.DEBUG) {
									strMsg.append(" Action objid :"
											+ actions[i].getActionObjid() + " Action type :"
											+ actions[i].getActionType());
									if (actions[i].getRoutingId() != null
											&& actions[i].getRoutingId().length() > 0)
										strMsg.append(" Routingid :" + actions[i].getRoutingId());
									if (actions[i].getDependentId() != null
											&& actions[i].getDependentId().length() > 0) {
										strMsg.append(" DependentId :"
												+ actions[i].getDependentId());
										strMsg.append(" Related ProxyId :"
												+ actions[i].getRefRelId_());
										strMsg.append(" Proxy Ready :"
												+ actions[i].isProxyReady_());
										strMsg.append(" Dependent Type :"
												+ (actions[i].getDependencyType() == 0 ? "Shared"
														: "Exclusive"));
									}
									strMsg.append(" Thread :" + Thread.currentThread());
								}

								// After a stop request the remaining actions are skipped, but the
								// loop still ends normally so the finally block releases the
								// routing id.
								if (BgActionProcessor.checkContinue() == false) {
									continue;
								}

								// Proxy needs to be checked against this flag retrieved in the
								// CreateQueue as it can change before the action executes to
								// ready and can then become ready to delete at any point in
								// execution
								if ((actions[i].getDependentId() != null
										&& actions[i].getDependentId().length() > 0 && !actions[i]
										.isProxyReady_())) {
									if (BgActionProcessor.DEBUG)
										BgTraceLog
												.log("Igw.Bap.actiontrace",
														SeverityLevel.DEBUG,
														"Skipping row as proxy not ready."
																+ strMsg.toString(), true);
									// The rest of the batch stops here so later actions of the
									// routing id cannot overtake the one waiting for its proxy.
									break;
								}
								// Process the action
								if (BgActionProcessor.DEBUG) {
									BgTraceLog
											.log("Igw.Bap.actiontrace",
													SeverityLevel.DEBUG,
													"Processing " + strMsg.toString(), true);
								}
								// A false result means the action did not complete or was an
								// exclusive dependency marker; the rest of the batch is not run.
								if (!processSequencedAction(actions[i])) {
									break;
								}
							}
						} catch (Throwable t) {
							// The exception is logged and not rethrown, so this worker keeps
							// taking work.
							BgActionProcessor.printAndLogException(m_Session, t,
									"BAP-BgWorkerThread", "BG_MSG_INTERNAL_EXCEPTION", 1001,
									null);
						} finally {
							// Release the lock on the routing id
							BgGlobals.removeExclusive(routingId);
						}
					} else {
						continue;
					}
				}
			} else {
				// Unsequenced action. Process it out of sequence.
				m_nProcessedRecords++;
				// Actions without a routing id arrive one per array and run without a lock,
				// blocking or proxy handling.
				try {
					processUnSequencedAction(actions[0]);
				} catch (Throwable t) {
					BgActionProcessor.printAndLogException(m_Session, t,
							"BAP-BgWorkerThread", "BG_MSG_INTERNAL_EXCEPTION", 1001,
							null);
				}
			}
		}
		cleanup();
	}

	private void cleanup() {
		try {
			BgTraceLog.log("Igw.Bap.actiontrace",
					SeverityLevel.SEVERE, " WorkerThread - cleanup executed*****", false);
			m_Session.logout();
		} catch (Throwable t) {

		}
		// This is set even when logout throws, so isDone() turns true once run() has ended.
		m_bDone = true;
	}

	public boolean isDone() {
		return m_bDone;
	}

	/**
	 * Runs one action of a routing id batch and returns whether the next action of the batch may
	 * run. Types 50 and 55 go to the SAM executor, 60 to the PM executor, and 20, 25 and 26 are
	 * dependency rows.
	 */
	private boolean processSequencedAction(ActionInfo action) {
		int actionType = action.getActionType();
		int retStatus = -1;
		BoContext boContext = m_Session.createBoContext();
		try {
		if ((actionType == 50)
				|| (actionType == 55)) {
			retStatus = ExecuteSAMAction.execute(boContext, action);
			// On success, a dependent SAM action marks its proxy row (getRefRelId_) with status
			// 666.
			if ((retStatus == 1)
					&& (action.getDependentId() != null) && (action.getDependentId().length() > 0)) {
				BgUpdateActionEntry.prepareUpdateProxy(boContext,
						action.getRefRelId_(), 666);
				if (BgActionProcessor.DEBUG)
					BgTraceLog.log("Igw.Bap.actiontrace",
							SeverityLevel.DEBUG, "SAM action objid " + action.getActionObjid()
									+ " releases Proxy objid :" + action.getRefRelId_()
									+ " set to delete", true);
			}
			boContext.updateAll();
		} else if (actionType == 60) {
			retStatus = ExecutePMAction.execute(boContext, action);
			// Statuses 3 and 4 are the connection and retryable errors from ExecutePMAction. For
			// any other result, only a shared (type 0) dependency releases its proxy.
			if ((retStatus != 3)
					&& (retStatus != 4)) {

				if ((action.getDependentId() != null) && (action.getDependentId().length() > 0)) {
					if (action.getDependencyType() == 0) {
						BgUpdateActionEntry.prepareUpdateProxy(boContext,
								action.getRefRelId_(), 666);
						if (BgActionProcessor.DEBUG)
							BgTraceLog.log("Igw.Bap.actiontrace",
									SeverityLevel.DEBUG, "PM action objid " + action.getActionObjid()
											+ " releases shared Proxy objid :" + action.getRefRelId_()
											+ " set to delete", true);
					}
				}
			}
			boContext.updateAll();
		}
		// Dependency Processing
		else if (actionType == 20) {
			// Set the Owner ready to delete
			BgUpdateActionEntry.prepareUpdate(boContext, action, 666,
					action.getResubmitCount() + 1, 0);
			boContext.updateAll();
			boContext.release();
			return true;
		} else if (actionType == 25) {
			if (BgActionProcessor.DEBUG)
				BgTraceLog.log("Igw.Bap.actiontrace",
						SeverityLevel.DEBUG, " Action objid " + action.getActionObjid()
								+ " Action Type is Exclusive, declared corresponding action objid:"
								+ action.getRefRelId_() + " to continue", true);
			BgUpdateActionEntry.declareProxyReady(boContext, action.getRefRelId_());
			boContext.updateAll();
			boContext.release();
			// An exclusive marker readies its counterpart and then stops the batch.
			return false;
		} else if (actionType == 26) {
			// Set the Owner ready and delete self
			BgUpdateActionEntry.declareProxyReady(boContext, action.getRefRelId_());
			BgUpdateActionEntry.prepareUpdate(boContext, action, 666,
					action.getResubmitCount() + 1, 0);
			if (BgActionProcessor.DEBUG)
				BgTraceLog.log("Igw.Bap.actiontrace",
						SeverityLevel.DEBUG, " Action objid " + action.getActionObjid()
								+ " Action Type is Shared, set to delete. Corresponding action objid:"
								+ action.getRefRelId_() + "set to continue", true);
			boContext.updateAll();
			boContext.release();
			return true;
		}

		// This is also reached for a type not handled above, where retStatus stays -1. The routing
		// id's waiting rows are set to 777 in that case as well.
		if (retStatus != 1) {
			if (BgActionProcessor.DEBUG)
				BgTraceLog.log("Igw.Bap.actiontrace",
						SeverityLevel.DEBUG, "Action objid : " + action.getActionObjid()
								+ " did not complete action, block all items for routing id "
								+ action.getRoutingId(), true);
			ProcessSearchUpdate.applyUpdates(
					m_Session,
					new SearchUpdateVo(
							"bg_action",
							new String[] { "status_code", "bgstatus2hgbst_elm" },
							new Object[] {
									new Integer(777),
									BackgroundActions.getStatusChoiceObjid_(m_Session,
											777) }, "routing_id='"
									+ action.getRoutingId() + "' and status_code="
									+ 0));
		}

		// A failing PM or type 55 action registers the routing id as executing, any other failing
		// type as failed. Either one makes run() block later batches of that routing id.
		if (((retStatus != -1) && (retStatus != 1))) {
			if (actionType == 60
					|| actionType == 55) {
				BgGlobals.addExecuting(action.getRoutingId());
			} else {
				BgGlobals.addFailed(action.getRoutingId());
			}
			if (boContext != null) {
				boContext.release();
			}
			return false;
		} else {
			if (boContext != null) {
				boContext.release();
			}
		}
		return true;
		} catch (Throwable t) {
			boContext.release();
			throw t;
		}
	}

	/**
	 * The status from the executors is ignored here. Types other than 50, 55 and 60 only commit
	 * and release the context.
	 */
	private void processUnSequencedAction(ActionInfo action) {
		int actionType = action.getActionType();
		BoContext boContext = m_Session.createBoContext();
		try {
		if ((actionType == 50)
				|| (actionType == 55)) {
			if (BgActionProcessor.DEBUG)
				BgTraceLog.log("Igw.Bap.actiontrace",
						SeverityLevel.DEBUG, " Action objid " + action.getActionObjid()
								+ " Action Type SAM, unsequenced action", true);
			ExecuteSAMAction.execute(boContext, action);
		} else if (actionType == 60) {
			if (BgActionProcessor.DEBUG)
				BgTraceLog.log("Igw.Bap.actiontrace",
						SeverityLevel.DEBUG, " Action objid " + action.getActionObjid()
								+ " Action Type PM, unsequenced action", true);
			ExecutePMAction.execute(boContext, action);
		}
		boContext.updateAll();
		} finally {
			boContext.release();
		}
	}

	public void closeQueues() {
		if (m_WorkQueue != null)
			m_WorkQueue.close();
		// After the queue is closed, the worker is flagged ready again.
		setReady(true);
	}

	public long getProcessedRecords() {
		return m_nProcessedRecords;
	}

	boolean m_bReady = false;
	volatile boolean m_bDone = true;
	KGenericQueue m_WorkQueue;
	volatile long m_nProcessedRecords = 0;

	Application m_App;
	Session m_Session;
	String m_strUserName;
	String m_strPassword;
	String m_strPartitionRange;

	static final int PROXY_RETRY_INTERVAL = 180;
}
