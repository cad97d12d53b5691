/*
 * Polls the rqst_pending table and any numbered siblings (rqst_pending1, rqst_pending2, …) for
 * action instances whose pending field conditions have become true, and wakes them. A single
 * instance lists the tables at class load, and startPolling starts one Scanner thread. Servers
 * share the work through table_proc_poller rows, each holding a server name, a rank and a last
 * poll time: stale rows are deleted and free ranks are claimed at random. Each rank maps to one
 * table and one slice of the 0..MAX_DIVIDER divider range. Matching rows update their action
 * instance, and an AwakeAction is sent over JMS once no dependencies remain. release sets a stop
 * marker that makes the thread throw ThreadDeath.
 */
package com.dalvatec.procmgr.engine;

import com.dalvatec.cbo.AppSrvrSpHelper;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.DdDataDict;
import com.dalvatec.cbo.DdTable;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SqlExec;
import com.dalvatec.procmgr.ProcessManagerException;
import com.dalvatec.procmgr.cbo.CBOApplication;
import com.dalvatec.procmgr.cbo.CBOSession;
import com.dalvatec.procmgr.data.ActionBranch;
import com.dalvatec.procmgr.data.ActionFieldVO;
import com.dalvatec.procmgr.data.ActionFldInstVO;
import com.dalvatec.procmgr.data.ActionInstVO;
import com.dalvatec.procmgr.data.ActionPendingVO;
import com.dalvatec.procmgr.data.ActionVO;
import com.dalvatec.procmgr.data.ConfigItemVO;
import com.dalvatec.procmgr.data.ProcInstVO;
import com.dalvatec.procmgr.data.ProcPollerVO;
import com.dalvatec.procmgr.data.ProcessTree;
import com.dalvatec.procmgr.data.ProcessTreeFactory;
import com.dalvatec.procmgr.data.dao.ActionInstDBUtil;
import com.dalvatec.procmgr.data.dao.ActionPendingDBUtil;
import com.dalvatec.procmgr.data.dao.ConfigItemDBUtil;
import com.dalvatec.procmgr.data.dao.DBUtil;
import com.dalvatec.procmgr.data.dao.ProcInstDBUtil;
import com.dalvatec.procmgr.data.dao.ProcPollerDBUtil;
import com.dalvatec.procmgr.engine.cmd.AwakeAction;
import com.dalvatec.procmgr.tools.jms.SamJmsHandler;
import com.dalvatec.procmgr.tools.log.Logger;
import com.dalvatec.procmgr.util.Utilities;
import com.dalvatec.sam.DataPath;
import com.dalvatec.sam.FocusObject;
import com.dalvatec.sam.FocusObjectImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.naming.InitialContext;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.IntHolder;

public class TablePoller
{
	/**
	 * Set in the constructor from the procmgr.debugpoller trace key; every L call is guarded by it
	 * so debug strings are only built when tracing.
	 */
	private static boolean DO_L = false;
	private static String CLASS_NAME = TablePoller.class.getName();
	/**
	 * Upper bound of the divider range: makeDivider returns 0..999999, and the last slice of each
	 * table's range is widened to include this value.
	 */
	private static final int MAX_DIVIDER = 1000000;
	/**
	 * Negative, so a row marked bad falls below every slice start (all are at least 0) and is
	 * never queried again.
	 */
	private static final int BAD_ACTION_PENDING_DIVIDER = -17;
	private static TablePoller singletonObj = new TablePoller();

	/**
	 * Returns the application server name, or logs and throws ProcessManagerException if none is
	 * set, because poller rows are keyed by this name.
	 */
	private static String getServerName(Session clfySession)
	{
		String retval = AppSrvrSpHelper.getServerName();
		if (retval == null)
		{
			String[] params = {"AppSrvrSpHelper.getServerName()"};
			if (Logger.ERROR.isEnabled())
			{
				Logger.log(Logger.ERROR, CLASS_NAME, "getServerName", "PM_POLLER_NO_NAME_FOR_JVM", params);
			}
			throw new ProcessManagerException(clfySession, CLASS_NAME, "PM_POLLER_NO_NAME_FOR_JVM", params);
		}
		return retval;
	}

	private static void L(String msg)
	{
		if (Logger.DEBUG.isEnabled())
		{
			Logger.log(Logger.DEBUG, CLASS_NAME, "DebugPoller", " " + msg);
		}
	}

	public static TablePoller singleton()
	{
		return singletonObj;
	}

	/**
	 * Stops the scanner thread and clears m_Scanner, so a later startPolling call builds a new one
	 * instead of returning early.
	 */
	public void release()
	{
		Scanner scanner = m_Scanner;
		if (scanner != null)
		{
			scanner.release();
		}
		m_Scanner = null;
	}

	/**
	 * Pending rows are spread over tables and ranks by this random divider, which lies in
	 * 0..MAX_DIVIDER-1.
	 */
	public int makeDivider()
	{
		return randInt(MAX_DIVIDER);
	}

	/**
	 * Hands out table names round robin: with tables [rqst_pending, rqst_pending1], successive
	 * calls return rqst_pending, rqst_pending1, rqst_pending, and so on.
	 */
	public String addToThisTableNext()
	{
		return m_TableNameAr[m_TableCursor++ % m_TableNameAr.length];
	}

	/**
	 * Requires startPolling to have run first; before that, or after release, m_Scanner is null.
	 */
	public void setPollIntervalMillis(int pollIntervalMillis)
	{
		m_Scanner.setPollIntervalMillis(pollIntervalMillis);
	}

	/**
	 * Returns at once if a scanner already exists. Otherwise it reads the interval and poller
	 * count from ClarifyEnv, keeping the defaults 30 and 1 if either fails to parse, and starts
	 * the thread.
	 */
	public synchronized void startPolling()
	{
		if (m_Scanner != null)
		{
			return;
		}
		String methodName = "startPolling";
		int numPollers = 1;
		int pollIntervalSeconds = 30;
		String numPollersSrc = "<NumberOfPollers>, ClarifyEnv.xml";
		String pollIntervalStr = CBOApplication.getInstance().getApplication().getEnvConfigItem(
				"ClarifyEnv/ProcessManager/DependentFieldPoller/PollIntervalSeconds", Integer
						.toString(pollIntervalSeconds));
		String numPollersStr = CBOApplication.getInstance().getApplication().getEnvConfigItem(
				"ClarifyEnv/ProcessManager/DependentFieldPoller/NumPollers", Integer.toString(numPollers));
		try
		{
			pollIntervalSeconds = Integer.parseInt(pollIntervalStr);
			numPollers = Integer.parseInt(numPollersStr);
		}
		catch (Exception e)
		{
			Logger.log(CLASS_NAME, methodName, e);
		}
		int numTables = m_TableNameAr.length;
		int computedNumPollers = numPollers;
		// The poller count must be a multiple of the table count so each table gets the same
		// number of ranks. Example: with 2 tables, 1 poller is raised to 2 and logged as too
		// small, and 5 is cut to (5/2)*2 = 4 and logged as bad.
		if (numPollers < numTables)
		{
			computedNumPollers = numTables;
			String[] params = {numPollersSrc, Integer.toString(numPollers), "rqst_pending",
					Integer.toString(numTables)};
			Logger.log(Logger.ERROR, CLASS_NAME, methodName, "PM_POLLER_SMALL_NUMPOLLERS", params);
		}
		else
		//even multiple of NumberOfPollers
		{
			computedNumPollers = (numPollers / numTables) * numTables;
			if (computedNumPollers != numPollers)
			{
				String[] params = {numPollersSrc, Integer.toString(numPollers), "rqst_pending",
						Integer.toString(numTables)};
				Logger.log(Logger.ERROR, CLASS_NAME, methodName, "PM_POLLER_BAD_NUMPOLLERS", params);
			}
		}
		m_Scanner = new Scanner(m_TableNameAr, computedNumPollers, numPollersSrc, pollIntervalSeconds);
		m_Scanner.start();
	}

	/**
	 * Background thread that claims ranks, scans the divider slice of each claimed rank, and
	 * refreshes its poller rows so other servers do not treat them as dead.
	 */
	private static class Scanner extends Thread
	{
		private static final int MAX_ROWS_WANTED = 40;
		private static final int DEAD_MULTIPLE = 10; //check for dead pollers this often, at least
		private static final String CLASS_NAME = TablePoller.class.getName();
		/**
		 * Offset of the database clock from the JVM clock, recomputed whenever a poll time is
		 * written. It is static, so it is shared by all Scanner instances.
		 */
		private static long JvmVsDbCorrectionMillis = 24 * 3600 * 100;
		private String[] m_TableAr;
		private int m_NumPollers;
		private int m_PollIntervalMillis;
		/**
		 * Stays null while running. release sets it to the database time, and checkSuicide then
		 * throws ThreadDeath.
		 */
		private Calendar m_SuicideCalendar;
		private InitialContext m_InitialContext;
		/**
		 * Objid of the pending row being processed. It is reset to null after each finished scan,
		 * so on an error it names the row to mark bad.
		 */
		private String m_LastSeenActionPendingObjid;

		private Scanner(String[] tableAr, int numPollers, String numPollersSrc,
				int pollIntervalSeconds)
		{
			super("TablePoller");
			m_TableAr = tableAr;
			m_NumPollers = numPollers;
			m_PollIntervalMillis = pollIntervalSeconds * 1000;
			if (DO_L)
			{
				L("numPollers=" + m_NumPollers + " tableNames=" + Arrays.asList(m_TableAr)
						+ " pollerMillis=" + m_PollIntervalMillis);
			}
		}

		private void setPollIntervalMillis(int pollIntervalMillis)
		{
			m_PollIntervalMillis = pollIntervalMillis;
		}

		/**
		 * Linear search over the poller rows, returning null when no row has that rank.
		 */
		static ProcPollerVO getPollerForRank(List pollers, int rank)
		{
			int numP = pollers.size();
			for (int p = 0; p < numP; p++)
			{
				ProcPollerVO poller = (ProcPollerVO) pollers.get(p);
				if (poller.getRank() == rank)
				{
					return poller;
				}
			}
			return null;
		}

		/**
         * In the loop inside runImpl(), depending on the length of the loop (determined in part
         * by the number of configured action pending tables), the session object can get disabled
         * (go into state 2)
         */
		private static Session regetSession(Session clfySession)
		{
			// A disabled session is swapped for a fresh one, and a live one is returned unchanged.
			if (clfySession != null)
			{
				if (clfySession.getStatus() == 2)
				{
					CBOSession.getInstance().releaseSession(clfySession);
					clfySession = CBOSession.getInstance().acquireSession();
				}
			}
			else
			//first time through
			{
				clfySession = CBOSession.getInstance().acquireSession();
			}
			return clfySession;
		}

		/**
		 * Inserts a row claiming the rank for this server, stamped with the database time. If
		 * another server already holds the rank, the insert fails with a CboError that
		 * acquireRanksFromFreeRanks catches.
		 */
		private static ProcPollerVO insertMyPoller(Session clfySession, String myServerName, int rank)
		{
			ProcPollerVO myPoller = new ProcPollerVO();
			myPoller.setServerName(myServerName);
			myPoller.setLastPollTime(clfySession.getCurrentDate());
			myPoller.setRank(rank);
			ProcPollerDBUtil.insertProcPoller(clfySession, myPoller);
			return myPoller;
		}

		/**
		 * Ranks 0..numPollers-1. allocateRanks removes every rank still held by a live row,
		 * leaving only the free ones.
		 */
		private static List createFreeRanks(int numPollers)
		{
			List retval = new ArrayList(numPollers);
			for (int i = 0; i < numPollers; i++)
			{
				retval.add(new Integer(i));
			}
			return retval;
		}

		/**
		 * Writes the poll time at most about once per interval, comparing the stored database time
		 * with the JVM clock shifted by the correction. Example: an interval of 30000 ms and a
		 * last poll at T skip the write until JVM time plus correction reaches T+30000. It also
		 * serves as a frequent stop check.
		 */
		private void updateLastPollTime(Session clfySession, ProcPollerVO poller)
		{
			long jvmNow = System.currentTimeMillis();
			long lastPollMillis = poller.getLastPollTime().getTimeInMillis();
			if (lastPollMillis + m_PollIntervalMillis <= jvmNow + JvmVsDbCorrectionMillis)
			{
				checkSuicide(clfySession);
				Calendar dbNowCal = clfySession.getCurrentDate();
				JvmVsDbCorrectionMillis = dbNowCal.getTimeInMillis() - jvmNow;
				poller.setLastPollTime(dbNowCal);
				ProcPollerDBUtil.updateProcPoller(clfySession, poller);
			}
		}

		/**
		 * Reads the database time as the stop marker, then interrupts so a sleeping thread wakes
		 * and reaches checkSuicide.
		 */
		private void release()
		{
			Session clfySession = regetSession(null);
			try
			{
				m_SuicideCalendar = clfySession.getCurrentDate();
			}
			finally
			{
				CBOSession.getInstance().releaseSession(clfySession);
			}
			interrupt();
		}

		/**
		 * Falls back to 100000 if the count fails. The count only sets how many divider
		 * sub-queries are used, at about 36 rows each.
		 */
		private int getNumRows(Session clfySession, String tableName)
		{
			int retval = 100000;
			SqlExec clfySqlExec = null;
			try
			{
				clfySqlExec = (SqlExec) clfySession.createObj("Clarify.SqlExec");
				clfySqlExec.execute("select count(*) from table_" + tableName);
				Object retvalObj = clfySqlExec.getValue(1, 1);
				if (retvalObj instanceof Integer)
					retval = ((Integer) retvalObj).intValue();
				else
					retval = Integer.parseInt((String)(retvalObj));
			}
			catch (Exception e)
			{
				Logger.log(CLASS_NAME, "getNumRows", e);
			}
			finally
			{
				clfySqlExec.release();
			}
			return retval;
		}

		/**
		 * Called once at startup to drop rows left by this server's earlier run, before ranks are
		 * claimed again.
		 */
		private void deleteProcPollerRows(Session clfySession, String myServerName,
				Calendar suicideCalendar)
		{
			SqlExec clfySqlExec = (SqlExec) clfySession.createObj("Clarify.SqlExec");
			String timeClause = "";
			clfySqlExec.execute("delete from table_proc_poller where server_name = '"
					+ myServerName + "' " + timeClause);
			clfySqlExec.release();
		}

		private void checkSuicide(Session clfySession)
		{
			if (m_SuicideCalendar != null)
			{
				throw new ThreadDeath();
			}
		}

		/**
		 * Skips moveNext when the current row was deleted, and always returns true so the next row
		 * may advance again.
		 */
		private static boolean maybeMoveNext(boolean allowMoveNext, Generic bo)
		{
			if (allowMoveNext)
				bo.moveNext();
			return true;
		}

		/**
		 * Walks the queried pending rows. Each row's action instance, reached through the child
		 * rqst_inst object, is processed only while it is pending, sleeping, or active with a
		 * kind-3 pending row; otherwise the row is deleted. Bulk instance updates are flushed at
		 * the end.
		 */
		private void doScan(Generic actionPendingBO, Session clfySession, ProcPollerVO currPoller,
				Generic queryActionInstBO, Generic updateActionInstBO, Generic fieldInstBO)
				throws Throwable
		{
			ProcInstVO procInstVO = null;
			boolean allowMoveNext = true;
			int p = 1;
			while (!(actionPendingBO.getEOF()))
			{
				checkSuicide(clfySession);
				// Every tenth row refreshes the poll time so long scans do not make this poller
				// look dead.
				if ((p % DEAD_MULTIPLE) == 0)
				{
					updateLastPollTime(clfySession, currPoller);
				}
				ActionPendingVO actionPendingVO = ActionPendingDBUtil
						.getActionPending(actionPendingBO);
				int divider = actionPendingVO.getDivider();
				if (DO_L)
				{
					L("pndingdiv=" + divider);
				}
				m_LastSeenActionPendingObjid = actionPendingVO.getObjid();
				String actionInstStatus = (String) queryActionInstBO.getValue("status");
				String actionInstObjid = queryActionInstBO.getId();
				String groupInstObjid = (String) queryActionInstBO.getValue("rqst_inst2group_inst");
				if ((actionInstStatus.equals(clfySession.findString("PM_ACTION_INST_PENDING")))
						|| (actionInstStatus.equals(clfySession
								.findString("PM_ACTION_INST_SLEEPING")))
						|| (actionInstStatus.equals(clfySession.findString("PM_ACTION_INST_ACTIVE"))
								&& (actionPendingVO.getIsActivation() == 3)))
				{
					Map contextMap = makeContextMap(clfySession, actionPendingVO, actionInstObjid,
							groupInstObjid);
					Object value = null;
					value = isOneActionPendingSatisfied(clfySession, contextMap, actionPendingVO
							.getPath(), actionPendingVO.getIsActivation(), actionPendingVO
							.getValue());
					boolean hasError = false;
					if (value != null)
					{
						ActionInstVO actionInstVO = ActionInstDBUtil.findActionInstByObjid(
								clfySession, actionInstObjid);
						ActionVO actionVO = getActionVO(clfySession, actionInstVO);
						int dependsCount = actionInstVO.getDependsCount();
						// Stores the satisfied value in the field instance for the current count,
						// then tries the remaining fields in one pass. A failure there still wakes
						// the instance through hasError.
						if (dependsCount > 0)
						{
							setFieldInstValue(clfySession, actionInstVO, actionVO, dependsCount, value);
							actionInstVO.setDependsCount(dependsCount - 1);
							try
							{
								dependsCount = doRemainingPendingFields(clfySession, actionPendingVO,
										actionInstVO, actionVO, contextMap);
							}
							catch (Throwable t)
							{
								hasError = true;
							}
							// Dependencies remain, so the same pending row is rewritten to
							// describe the next unsatisfied field instead of being deleted.
							if (dependsCount > 0)
							{
								DBUtil.setBOField(actionPendingBO, "is_activation", actionPendingVO
										.getIsActivation());
								DBUtil.setBOField(actionPendingBO, "value", actionPendingVO
										.getValue());
								DBUtil.setBOField(actionPendingBO, "path", actionPendingVO.getPath());
							}
							ActionInstDBUtil.updateBecauseRequestPending(clfySession,
									updateActionInstBO, actionInstVO, actionVO, actionPendingBO,
									fieldInstBO);
						}
						// Wakes the instance once all dependencies are met, or after an error. The
						// process instance is reread only when it differs from the previous row's.
						if (dependsCount < 1 || hasError)
						{
							if (DO_L)
							{
								L("awake actInstObjid=" + actionInstObjid + "error=" + hasError);
							}
							updateActionInstBO.update();
							Object procInstObjidObj = queryActionInstBO.getValue("rqst_inst2proc_inst");
							String procInstObjid = (String) procInstObjidObj;
							// reuse the cached process instance while it still matches
							if (procInstVO == null
									|| (procInstVO != null && !procInstVO.getObjid().equals(
											procInstObjid)))
							{
								procInstVO = ProcInstDBUtil.findProcInstByObjid(clfySession,
										procInstObjid);
							}
							AwakeAction cmd = new AwakeAction(procInstObjid, actionInstObjid);
							SamJmsHandler.send(clfySession, cmd, procInstVO);
							// With nothing left pending, the row is deleted, and the cursor is not
							// advanced past the deleted row.
							if (dependsCount < 1)
							{
								actionPendingBO.delete();
								allowMoveNext = false;
							}
						}
					}
				}
				else
				{
					if (DO_L)
					{
						L("del actInstStat=" + actionInstStatus + " actInstObjid="
								+ actionInstObjid);
					}
					actionPendingBO.delete();
					allowMoveNext = false;
				}
				allowMoveNext = maybeMoveNext(allowMoveNext, actionPendingBO);
				p++;
			}
			m_LastSeenActionPendingObjid = null;
			updateActionInstBO.getBulk().updateAll();
		}

		/**
		 * Sets the row's divider to BAD_ACTION_PENDING_DIVIDER so it lies outside every scanned
		 * range and cannot fail repeatedly.
		 */
		private static void markActionPendingBad(Session clfySession, String tableName, String objid, Throwable err)
		{
			String[] params = {objid, tableName, err.getMessage()};
			Logger.log(Logger.DEBUG, "", "", "PM_POLLER_BAD_RQST_PENDING", params);
			SqlExec clfySqlExec = (SqlExec) clfySession.createObj("Clarify.SqlExec");
			try
			{
				clfySqlExec.execute("update table_" + tableName + " set divider=" + Integer
						.toString(BAD_ACTION_PENDING_DIVIDER) + " where objid=" + objid);
			}
			finally
			{
				clfySqlExec.release();
			}
		}

		/**
		 * Tries free ranks in random order so servers starting together rarely collide, stopping
		 * once this server holds more ranks than in the previous round. Example: holding 1 rank
		 * before and 1 now, the first successful insert gives 2 > 1 and stops. Having lost its
		 * only rank, it goes on until it holds 2.
		 */
		private static void acquireRanksFromFreeRanks(List freeRanks, List pollers, Session clfySession, String myServerName, int lastMyNumRanks, List myRanks)
		{
			String methodName = "acquireRanksFromFreeRanks";
			if (freeRanks.size() > 0)
			{
				java.util.Collections.shuffle(freeRanks);
				Iterator iter = freeRanks.iterator();
				while (iter.hasNext())
				{
					Integer freeRankObj = (Integer) iter.next();
					int freeRank = freeRankObj.intValue();
					try
					//try to acquire it
					{
						pollers.add(insertMyPoller(clfySession, myServerName, freeRank));
						if (DO_L)
						{
							L("gotrank=" + freeRankObj);
						}
						myRanks.add(freeRankObj);
						if (myRanks.size() > lastMyNumRanks)
						{
							break;
						}
					}
					catch (CboError e)
					{
						if (e.getNumber() != 145752399) //unique failed
						{
							Logger.log(CLASS_NAME, methodName, e);
						}
						if (DO_L)
						{
							L("didntgetrank=" + freeRankObj);
						}
					}
				}
			}
		}

		/**
		 * Deletes the poller rows of every rank but the first in myRanks. Extra ranks taken to
		 * cover free or dead slots are scanned once and then given back for other servers to
		 * claim.
		 */
		private static void puntExtraPollers(Session clfySession, List pollers, List ranks)
		{
			for (int r = ranks.size() - 1; r > 0; --r) // always keep at least one poller
			{
				int rank = ((Integer) ranks.get(r)).intValue();
				ProcPollerVO currPoller = getPollerForRank(pollers, rank);
				if (DO_L)
				{
					L("droprank rank=" + currPoller.getRank());
				}
				ProcPollerDBUtil.deleteProcPoller(clfySession, currPoller.getObjid());
				ranks.remove(r);
			}
		}

		/**
		 * Deletes poller rows whose last poll is older than DEAD_MULTIPLE intervals, then rebuilds
		 * myRanks from the live rows and claims free ranks. Example: with a 30000 ms interval,
		 * rows older than now-300000 are dead. It returns the oldest live poll time plus that
		 * 300000 as the next dead check.
		 */
		private long allocateRanks(long now, List pollers, List myRanks, Session clfySession, String myServerName, BooleanHolder checkForDeadAfter1ScanHolder)
		{
			long checkForDeadInterval = DEAD_MULTIPLE * m_PollIntervalMillis;
			int maxRanksPerPoller = Integer.MIN_VALUE;
			long activeDeadMillis = now - checkForDeadInterval;
			int lastMyNumRanks = myRanks.size();
			myRanks.clear();
			long oldestPollMillis = now;
			Map poller2NumRanks = new HashMap(((m_NumPollers * 3) / 2) + 1);
			List freeRanks = createFreeRanks(m_NumPollers);
			// Iterates backwards so removing a dead row does not shift rows not yet visited.
			for (int p = pollers.size() - 1; p >= 0; p--)
			{
				ProcPollerVO poller = (ProcPollerVO) pollers.get(p);
				int rank = poller.getRank();
				long lastPollMillis = poller.getLastPollTime().getTimeInMillis();
				if (lastPollMillis < activeDeadMillis)
				{
					if (DO_L)
					{
						L("deleting row " + poller.getServerName() + " rank=" + poller.getRank()
								+ " now=" + new java.util.Date(now) + " updtime="
								+ poller.getLastPollTime().getTime() + " activeDeadMillis="
								+ new java.util.Date(activeDeadMillis));
					}
					ProcPollerDBUtil.deleteProcPoller(clfySession, poller.getObjid());
					pollers.remove(poller);
				}
				else
				{
					if (oldestPollMillis > lastPollMillis)
					{
						oldestPollMillis = lastPollMillis;
					}
					if (poller.getServerName().equals(myServerName))
					{
						myRanks.add(new Integer(rank));
					}
					freeRanks.remove(new Integer(rank));
					IntHolder numRanksHold = (IntHolder) poller2NumRanks.get(poller.getServerName());
					if (numRanksHold == null)
					{
						numRanksHold = new IntHolder(0);
						poller2NumRanks.put(poller.getServerName(), numRanksHold);
					}
					if (++numRanksHold.value > maxRanksPerPoller)
					{
						maxRanksPerPoller = numRanksHold.value;
					}
				}
			}
			long checkForDeadMillis = oldestPollMillis + checkForDeadInterval;
			// A single scan pass is enough when some server holds more than one rank or ranks are
			// unclaimed. With no live rows, maxRanksPerPoller stays at MIN_VALUE and the flag
			// depends only on m_NumPollers.
			checkForDeadAfter1ScanHolder.value = maxRanksPerPoller > 1
					|| m_NumPollers > pollers.size();
			acquireRanksFromFreeRanks(freeRanks, pollers, clfySession, myServerName, lastMyNumRanks, myRanks);
			return checkForDeadMillis;
		}

		/**
		 * Outer loop: wait while the process manager system is not started, allocate ranks, sleep
		 * if none were won, otherwise scan all owned ranks repeatedly until the dead-check time.
		 */
		private void runImpl() throws Exception
		{
			String methodName = "run";
			Session clfySession = regetSession(null);
			try
			{
			List myRanks = new ArrayList(1);
			String myServerName = getServerName(clfySession);
			// Clears this server's stale rows so its ranks are free again before the first
			// allocation.
			deleteProcPollerRows(clfySession, myServerName, null);
			BooleanHolder checkForDeadAfter1ScanHolder = new BooleanHolder(false);
			// Exact because startPolling made m_NumPollers a multiple of the table count.
			int pollersPerTable = m_NumPollers / m_TableAr.length;
			while (true)
			//outer or allocation loop
			{
				String tableName = null;
				if (DO_L)
				{
					L("mainloopstart");
				}
				clfySession = regetSession(clfySession);
				long now = clfySession.getCurrentDate().getTimeInMillis();
				ConfigItemVO pmSystem = new ConfigItemVO();
				pmSystem = ConfigItemDBUtil.findConfigItemByName(clfySession,
						"process manager system");
				if (pmSystem != null
						&& pmSystem.getStrValue().equals(
								clfySession.findString("PM_SYSTEM_STARTED")))
				{
					checkSuicide(clfySession);
					List pollers = ProcPollerDBUtil.findProcPollers(clfySession);
					long checkForDeadMillis = allocateRanks(now, pollers, myRanks, clfySession, myServerName, checkForDeadAfter1ScanHolder);
					FormContext formContext = null;
					try
					{
						if (DO_L)
						{
							L("checkForDeadTime=" + new java.util.Date(checkForDeadMillis));
						}
						if (myRanks.size() < 1)
						{
							if (checkForDeadAfter1ScanHolder.value)
							{
								// A small absolute value makes the difference from the current
								// time negative, so the sleep falls to the 50 ms floor and
								// allocation is retried almost at once.
								checkForDeadMillis = 500;
							}
							long sleepTime = Math.max(50, checkForDeadMillis
									- clfySession.getCurrentDate().getTimeInMillis());
							if (DO_L)
							{
								L("bkpsleep=" + sleepTime / 1000);
							}
							Thread.sleep(sleepTime);
							continue;
						}
						// Pushes the dead check a third of an interval past the oldest live poll
						// time before the scan loop compares against it.
						checkForDeadMillis += m_PollIntervalMillis / 3;
						do
						//ranks loop
						{
							clfySession = regetSession(clfySession);
							long startOfOnePollMillis = clfySession.getCurrentDate()
									.getTimeInMillis();
							formContext = clfySession.createFormContext();
							int lastRank = myRanks.size() - 1;
							for (int r = lastRank; r >= 0; --r)
							{
								int rank = ((Integer) myRanks.get(r)).intValue();
								ProcPollerVO currPoller = getPollerForRank(pollers, rank);
								// Ranks are grouped by table. Example: with 2 pollers per table,
								// rank 3 uses table index 3/2 = 1 and slice 3%2 = 1, which is
								// 500000..999999, widened to 1000000 as the last slice.
								tableName = m_TableAr[rank / pollersPerTable];
								// each rank scans its own slice of the divider range
								int rng     = rank % pollersPerTable;
								int rngBeg   = rng * (MAX_DIVIDER / pollersPerTable);
								int rngEnd   = ((rng+1) * (MAX_DIVIDER / pollersPerTable)) - 1;
								if ( rng==( pollersPerTable -1 ) )
									rngEnd=MAX_DIVIDER;
								updateLastPollTime(clfySession, currPoller);
								Generic actionPendingBO = formContext.createGenericBO(tableName);
								actionPendingBO.setDataFields("*");
								int numRows = getNumRows(clfySession, tableName);
								if (numRows == 0)
									continue;
								// Sizes sub-queries to about 36 rows each. Example: 360 rows give
								// 10 queries, so the step is (1000000/10)/2+1 = 50001. Slice
								// 500000..1000000 is then read as 500000..550001, 550002..600003,
								// and so on.
								float numQueries = ((float)(numRows / 36.0));
								int singleQueryRange = (int) (((float) MAX_DIVIDER / numQueries) / pollersPerTable) + 1;
								Generic queryActionInstBO = formContext.createGenericBO("rqst_inst");
								queryActionInstBO.setParentRelation("pending2rqst_inst");
								queryActionInstBO.setParentBO(actionPendingBO);
								queryActionInstBO.setDataFields("status,depends_count");
								Generic updateActionInstBO = formContext.createGenericBO("rqst_inst");
								Generic fieldInstBO = formContext.createGenericBO("fld_inst");
								m_LastSeenActionPendingObjid = null;
								if (DO_L)
									L("rnk=" + rank + " tbl=" + tableName + " rng=" + rng + " rngBeg=" + rngBeg + " rngEnd=" + rngEnd);
								// Each sub-range starts one past the previous end, so no divider
								// is read twice, and the last one is capped at rngEnd.
								for (int queryBegRng=rngBeg, queryRngEnd=0; queryBegRng <= rngEnd; queryBegRng = queryRngEnd+1)
								{
									queryRngEnd = Math.min(rngEnd, queryBegRng + singleQueryRange);
									actionPendingBO.setFilter("");
									updateLastPollTime(clfySession, currPoller);
									actionPendingBO.addFilterCondition("divider", 1, Integer.toString(queryBegRng));
									actionPendingBO.addFilterCondition("divider", 3, Integer.toString(queryRngEnd));
									actionPendingBO.query();
									doScan(actionPendingBO, clfySession, currPoller, queryActionInstBO, updateActionInstBO, fieldInstBO);
								}
							}
							// Gives back extra ranks after each pass, so a server holding several
							// ranks keeps only its first.
							puntExtraPollers(clfySession, pollers, myRanks);
							now = clfySession.getCurrentDate().getTimeInMillis();
							// Past the dead-check time, control returns to the outer loop to
							// reallocate. Otherwise it sleeps for the rest of the interval,
							// measured from the pass start.
							if (now > checkForDeadMillis)
								break;
							formContext.release();
							formContext = null;
							if (DO_L)
							{
								L("regsleep=" + (((long)m_PollIntervalMillis) - (now - startOfOnePollMillis))/1000);
							}
							Thread.sleep(Math.max(0, ((long)m_PollIntervalMillis) - (now - startOfOnePollMillis)));
						}
						while(!checkForDeadAfter1ScanHolder.value);
					}
					catch (ThreadDeath t)
					{
						throw t;
					}
					catch (Throwable t)
					{
						Logger.log(CLASS_NAME, methodName, t);
						if (m_LastSeenActionPendingObjid != null)
							markActionPendingBad(clfySession, tableName, m_LastSeenActionPendingObjid,
									t);
						puntExtraPollers(clfySession, pollers, myRanks);
					}
					finally
					{
						if (formContext != null)
						{
							formContext.release();
						}
					}
				}
				else
				{
					if (DO_L)
					{
						L("PMnotActiveSleep=" + m_PollIntervalMillis/1000);
					}
					checkSuicide(clfySession);
					Thread.sleep(m_PollIntervalMillis);
				}
			}
			}
			finally
			{
				CBOSession.getInstance().releaseSession(clfySession);
			}
		}

		/**
		 * Restarts runImpl after any failure, except ThreadDeath, which ends the thread.
		 */
		public void run()
		{
			Thread.currentThread().setName("clfyCRM_AppThread_CPM_TablePoller_"+Thread.currentThread().getName());
			while (true)
			{
				try
				{
					runImpl();
				}
				catch (ThreadDeath t)
				{
					throw t;
				}
				catch (Throwable t)
				{
					Logger.log(CLASS_NAME, "run", t);
				}
			}
		}
	}

	/**
	 * Position for addToThisTableNext, taken modulo the table count.
	 */
	private int m_TableCursor;

	/**
	 * Builds the named objects DataPath reads from: Focus is the pending row's focus object,
	 * ActInst the action instance, GroupInst its group instance.
	 */
	private static Map makeContextMap(Session clfySession, ActionPendingVO actionPendingVO,
			String actionInstObjid, String groupInstObjid)
	{
		FocusObject focus = new FocusObjectImpl(DBUtil.getNameFromTypeId(clfySession,
				actionPendingVO.getFocusType()), actionPendingVO.getFocusLowid());
		FocusObject actionInst = new FocusObjectImpl("rqst_inst", actionInstObjid);
		FocusObject groupInst = new FocusObjectImpl("group_inst", groupInstObjid);
		Map contextMap = new HashMap(3);
		contextMap.put("Focus", focus);
		contextMap.put("ActInst", actionInst);
		contextMap.put("GroupInst", groupInst);
		return contextMap;
	}

	/**
	 * Evaluates one condition and returns the read value only if it holds, so callers treat null
	 * as not yet satisfied. Kinds 0 and 2 read the path from Focus and test it for null or against
	 * the expected value. Kind 1 requires a set date that has passed. Kind 3 parses the path
	 * itself as a date and tests whether it has passed.
	 */
	private static Object isOneActionPendingSatisfied(Session clfySession, Map contextMap, String path, int activationKind, String expectedValue)
	{
		boolean isSatisfied = false;
		Object value = null;
		switch (activationKind)
		{
		case 0:
			value = DataPath.readItem(clfySession, contextMap, "Focus", path);
			isSatisfied = Utilities.checkDependentNull(value);
			break;
		case 1:
			value = DataPath.readItem(clfySession, contextMap, "Focus", path);
			isSatisfied = Utilities.isFieldSet(value)
					&& (clfySession.getCurrentDate().after((Calendar) value));
			break;
		case 2:
			value = DataPath.readItem(clfySession, contextMap, "Focus", path);
			isSatisfied = Utilities.checkDependentValue(clfySession, contextMap, expectedValue,
					value);
			break;
		case 3:
			value = clfySession.fromString(path, 6);
			isSatisfied = clfySession.getCurrentDate().after((Calendar) value);
			break;
		default:
			throw new IllegalArgumentException("activationKind");
		}
		if (isSatisfied)
			return value;
		return null;
	}

	/**
	 * Counts down through dependent fields, then activation fields. Example: with 2 dependent
	 * fields and 1 activation field, count 3 gives index 2 and returns activation field 0. Count 2
	 * returns dependent field 1.
	 */
	static ActionFieldVO getActionFieldVOFromPendingCount(ActionVO actionVO, int dependsCount)
	{
		int index = dependsCount - 1;
		ActionFieldVO[] dependentFlds = actionVO.getDependentFldVOs();
		if (index < dependentFlds.length)
			return dependentFlds[index];
		ActionFieldVO[] activationFlds = actionVO.getActivationFldVOs();
		return activationFlds[index - dependentFlds.length];
	}

	private static ActionVO getActionVO(Session clfySession, ActionInstVO actionInstVO)
	{
		ProcessTree procTree = ProcessTreeFactory.getInstance().buildByObjid(clfySession,
				actionInstVO.getRelProcessObjid());
		ActionBranch actionBranch = (ActionBranch) procTree.getChildReference(clfySession,
				actionInstVO.getRelFunctionObjid());
		return actionBranch.getActionVO();
	}

	/**
	 * Type 3 fields store into the dependent field instance, other types into the activation one.
	 * The value is converted to a string.
	 */
	private static void setFieldInstValue(Session clfySession, ActionInstVO actionInstVO,
			ActionVO actionVO, int dependsCount, Object value)
	{
		ActionFieldVO actionFieldVO = getActionFieldVOFromPendingCount(actionVO, dependsCount);
		ActionFldInstVO actionFldInstVO;
		if (actionFieldVO.getType() == 3)
		{
			actionFldInstVO = actionInstVO.getDependentFldInstVO(actionFieldVO.getObjid());
			actionInstVO.setDependentFldInstVO(actionFldInstVO);
		}
		else
		{
			actionFldInstVO = actionInstVO.getActivationFldInstVO(actionFieldVO.getObjid());
			actionInstVO.setActivationFldInstVO(actionFldInstVO);
		}
		actionFldInstVO.setValue(Utilities.convertToString(clfySession, value));
	}

	/**
	 * Type 3 fields map to pending kind 2 when a depend value is set and to 0 otherwise. Every
	 * other field type maps to kind 1, the date-passed check.
	 */
	public static int getRqstPendingTypeFromFieldType(ActionFieldVO actionFieldVO)
	{
		int fieldType = actionFieldVO.getType();
		if (fieldType == 3)
		{
			if (Utilities.isFieldSet(actionFieldVO.getDependValue()))
				return 2;
			return 0;
		}
		return 1;
	}

	/**
	 * Checks the fields from the current count down. Each satisfied field is stored and decrements
	 * the count. The first unsatisfied field sets the instance to sleeping (kind 1) or pending,
	 * and rewrites actionPendingVO to describe that field. Returns the count still outstanding, 0
	 * when all are met.
	 */
	public static int doRemainingPendingFields(Session clfySession, ActionPendingVO actionPendingVO,
			ActionInstVO actionInstVO, ActionVO actionVO, Map contextMap)
	{
		actionInstVO.getObjid();
		int dependsCount = actionInstVO.getDependsCount();
		while (dependsCount > 0)
		{
			actionInstVO.setDependsCount(dependsCount);
			ActionFieldVO actionFieldVO = getActionFieldVOFromPendingCount(actionVO, dependsCount);
			int pendingType = getRqstPendingTypeFromFieldType(actionFieldVO);
			Object value = null;
			value = isOneActionPendingSatisfied(clfySession, contextMap, actionFieldVO.getPath(),
					pendingType, actionFieldVO.getDependValue());
			if (value == null)
			{
				if (pendingType == 1)
					actionInstVO.setStatus(clfySession.findString("PM_ACTION_INST_SLEEPING"));
				else
				{
					if (Utilities.isFieldSet(actionFieldVO.getDependValue()))
					{
						actionPendingVO.setValue(Utilities.convertToString(clfySession,
								actionFieldVO.getDependValue()));
					}
					actionInstVO.setStatus(clfySession.findString("PM_ACTION_INST_PENDING"));
				}
			}
			else
			{
				setFieldInstValue(clfySession, actionInstVO, actionVO, dependsCount, value);
			}
			if (value != null)
			{
				if (DO_L)
				{
					L("depCnt=" + dependsCount + " actInstObjid=" + actionInstVO.getObjid());
				}
				dependsCount--;
			}
			else
			{
				actionPendingVO.setIsActivation(pendingType);
				actionPendingVO.setPath(actionFieldVO.getPath());
				actionPendingVO.setFocusLowid(actionInstVO.getFocusLowid());
				actionPendingVO.setFocusType(actionInstVO.getFocusType());
				actionPendingVO.setRelActionInstObjid(actionInstVO.getObjid());
				actionPendingVO.setRelProcInstObjid(actionInstVO.getRelProcInstObjid());
				break;
			}
		}
		return dependsCount;
	}

	/**
	 * Shared by all callers of makeDivider, so randInt locks it.
	 */
	private Random m_Rand = new Random();
	private Scanner m_Scanner;
	private String[] m_TableNameAr;

	/**
	 * Runs once, when the class creates its single instance.
	 */
	private TablePoller()
	{
		List tableList = createTableNameList();
		m_TableNameAr = (String[]) tableList.toArray(new String[tableList.size()]);
		try
		{
			DO_L = Logger.getTraceKeyList().contains("procmgr.debugpoller");
		}
		catch (Throwable t)
		{
			DO_L = false;
			Logger.log(CLASS_NAME, "TablePoller()", t);
		}
	}

	private int randInt(int max)
	{
		synchronized (m_Rand)
		{
			return m_Rand.nextInt(max);
		}
	}

	/**
     * Collects rqst_pending, rqst_pending1, rqst_pending2, ... for as long as the tables exist.
     */
	private static List createTableNameList()
	{
		List tableList = new java.util.ArrayList();
		StringBuffer tableName = new StringBuffer("rqst_pending");
		Session clfySession = null;
		DdDataDict ddDataDict = null;
		try
		{
			// Without a DependentFieldPoller config section, only the base table is used. On any
			// failure, the base name is appended so polling still has a table.
			Object config = CBOApplication.getInstance().getApplication().getEnvConfigItem(
					"ClarifyEnv/ProcessManager/DependentFieldPoller", null);
			if (config != null)
			{
				clfySession = CBOSession.getInstance().acquireSession();
				ddDataDict = (DdDataDict) clfySession.createObj("Clarify.DdDataDict");
				for (int t = 1; true; t++)
				{
					DdTable table = ddDataDict.getTableByName(tableName.toString());
					if (table != null)
					{
						table.release();
						tableList.add(tableName.toString());
						// Cuts the buffer back to the base name before appending the next number,
						// so names go rqst_pending, rqst_pending1, rqst_pending2 instead of piling
						// up digits.
						tableName.setLength("rqst_pending".length());
						tableName.append(t);
					}
					else
						break;
				}
			}
			else
			{
				tableList.add(tableName.toString());
			}
		}
		catch (CboError cboe)
		{
			tableList.add(tableName.toString());
			if (Logger.ERROR.isEnabled())
			{
				Logger.log(Logger.ERROR, CLASS_NAME, "createTableNameList()", cboe
						.getLocalizedMessage());
			}
		}
		catch (Throwable t)
		{
			tableList.add(tableName.toString());
			Logger.log(CLASS_NAME, "TablePoller()", t);
		}
		finally
		{
			if (ddDataDict != null)
				ddDataDict.release();
			CBOSession.getInstance().releaseSession(clfySession);
		}
		return tableList;
	}
}
