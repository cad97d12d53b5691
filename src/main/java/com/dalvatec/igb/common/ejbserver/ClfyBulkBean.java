/*
 * EJB facade that runs the bulk query and update calls of ClfyBulk inside a context prepared by
 * the inherited preMethod and finished by postMethod. Each method builds a fresh ClfyBulk, obtains
 * a BoContext for the session ID, calls the matching business method and reports to postMethod
 * exactly once with the outcome. Failures while preparing become ClfyInitializationException and
 * failures in the business call become ClfyApplicationException, both carrying the cause's text
 * and stack trace.
 */
package com.dalvatec.igb.common.ejbserver;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.igb.EjbBase;
import com.dalvatec.igb.common.ClfyBulk;
import com.dalvatec.xvobase.BulkResults;
import com.dalvatec.xvobase.ClfyApplicationException;
import com.dalvatec.xvobase.ClfyException;
import com.dalvatec.xvobase.ClfyInitializationException;
import com.dalvatec.xvobase.MethodStat;
import com.dalvatec.xvobase.RelateSet;
import com.dalvatec.xvobase.SimpleQuerySpec;
import com.dalvatec.xvobase.Xvo;

import java.rmi.RemoteException;

public class ClfyBulkBean extends EjbBase {
	//-------------------------
	// Static area
	//-------------------------

	private static boolean m_Registered = false;

	/**
	 * Set from register's result on first construction; when false no MethodStat objects are
	 * created and each method passes a null stat to postMethod.
	 */
	private static boolean m_TraceOn = false;

	/**
	 * One slot per public business method, each read at a fixed index, so a new method needs a
	 * larger array and its own slot.
	 */
	private static MethodStat[] m_stats = new MethodStat[4];

	//-------------------------
	// Member area
	//-------------------------

	private ClfyBulk m_Obj = null;

	public ClfyBulkBean() {
		// Because the flag is static, only the first instance registers, and the stats array
		// handed to register is then filled in place.
		if (!m_Registered) {
			m_TraceOn = register("com.dalvatec.igb.common.ClfyBulk", m_stats);
			m_Registered = true;
			if (m_TraceOn) {
				m_stats[0] = new MethodStat("query-0(3)");
				m_stats[1] = new MethodStat("query-1(2)");
				m_stats[2] = new MethodStat("updateAll-0(4)");
				m_stats[3] = new MethodStat("updateAll-1(3)");
			}
		}
	}

	public BulkResults[] query(String sessionId, SimpleQuerySpec[] specs,
			int qType) throws RemoteException, ClfyException {
		ClfyBulk obj = new ClfyBulk();
		// Slot 0 belongs to this three-argument query; with tracing off stat is null.
		MethodStat stat = m_TraceOn ? m_stats[0] : null;
		BoContext ctx = null;
		try {
			ctx = preMethod(sessionId, obj);
		} catch (Throwable t) {
			// ctx is still null here because preMethod did not return, so postMethod gets only the
			// stat, the object and the failure.
			postMethod(stat, ctx, obj, t);
			throw new ClfyInitializationException("com.dalvatec.igb.common.ClfyBulk.query()", t.toString()
					+ CboError.getStackTraceAsString(t));
		}
		BulkResults[] ret = null;
		try {
			ret = obj.query(ctx, specs, qType);
		} catch (Throwable t) {
			// Any Throwable, a ClfyException included, is reported to postMethod and then wrapped,
			// so callers see ClfyApplicationException rather than the original type.
			postMethod(stat, ctx, obj, t);
			throw new ClfyApplicationException("com.dalvatec.igb.common.ClfyBulk.query()", t.toString()
					+ CboError.getStackTraceAsString(t));
		}
		// Reached only on success, with a null throwable, so each path calls postMethod exactly
		// once.
		postMethod(stat, ctx, obj, null);
		return ret;
	}

	public BulkResults[] query(String sessionId, SimpleQuerySpec[] specs)
			throws RemoteException, ClfyException {
		ClfyBulk obj = new ClfyBulk();
		MethodStat stat = m_TraceOn ? m_stats[1] : null;
		BoContext ctx = null;
		try {
			ctx = preMethod(sessionId, obj);
		} catch (Throwable t) {
			postMethod(stat, ctx, obj, t);
			throw new ClfyInitializationException("com.dalvatec.igb.common.ClfyBulk.query()", t.toString()
					+ CboError.getStackTraceAsString(t));
		}
		BulkResults[] ret = null;
		try {
			ret = obj.query(ctx, specs);
		} catch (Throwable t) {
			postMethod(stat, ctx, obj, t);
			throw new ClfyApplicationException("com.dalvatec.igb.common.ClfyBulk.query()", t.toString()
					+ CboError.getStackTraceAsString(t));
		}
		postMethod(stat, ctx, obj, null);
		return ret;
	}

	public Xvo[] updateAll(String sessionId, Xvo[] xvos, RelateSet relateSet,
			Xvo[] bulkXvo) throws RemoteException, ClfyException {
		ClfyBulk obj = new ClfyBulk();
		// Slot 2 is this overload with bulkXvo; the three-argument updateAll uses slot 3.
		MethodStat stat = m_TraceOn ? m_stats[2] : null;
		BoContext ctx = null;
		try {
			ctx = preMethod(sessionId, obj);
		} catch (Throwable t) {
			postMethod(stat, ctx, obj, t);
			throw new ClfyInitializationException("com.dalvatec.igb.common.ClfyBulk.updateAll()",
					t.toString() + CboError.getStackTraceAsString(t));
		}
		Xvo[] ret = null;
		try {
			ret = obj.updateAll(ctx, xvos, relateSet, bulkXvo);
		} catch (Throwable t) {
			postMethod(stat, ctx, obj, t);
			throw new ClfyApplicationException("com.dalvatec.igb.common.ClfyBulk.updateAll()",
					t.toString() + CboError.getStackTraceAsString(t));
		}
		postMethod(stat, ctx, obj, null);
		return ret;
	}

	public Xvo[] updateAll(String sessionId, Xvo[] xvos, RelateSet relateSet)
			throws RemoteException, ClfyException {
		ClfyBulk obj = new ClfyBulk();
		MethodStat stat = m_TraceOn ? m_stats[3] : null;
		BoContext ctx = null;
		try {
			ctx = preMethod(sessionId, obj);
		} catch (Throwable t) {
			postMethod(stat, ctx, obj, t);
			throw new ClfyInitializationException("com.dalvatec.igb.common.ClfyBulk.updateAll()",
					t.toString() + CboError.getStackTraceAsString(t));
		}
		Xvo[] ret = null;
		try {
			ret = obj.updateAll(ctx, xvos, relateSet);
		} catch (Throwable t) {
			postMethod(stat, ctx, obj, t);
			throw new ClfyApplicationException("com.dalvatec.igb.common.ClfyBulk.updateAll()",
					t.toString() + CboError.getStackTraceAsString(t));
		}
		postMethod(stat, ctx, obj, null);
		return ret;
	}

	//- Create method
	public void ejbCreate() {
		m_Obj = new ClfyBulk();
	}
}
