/*
 * EJB facade over ClfyDataDictionary that resolves strings, table definitions and choice lists for
 * a session. Each method creates its own ClfyDataDictionary, gets a BoContext from preMethod,
 * calls the matching business method and reports the outcome to postMethod once. Setup failures
 * become ClfyInitializationException. For table and choice-list lookups a ClfyException from the
 * business call is rethrown as is. Other failures, and every failure of findString, are wrapped in
 * ClfyApplicationException with the cause's text and stack trace.
 */
package com.dalvatec.igb.common.ejbserver;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.igb.EjbBase;
import com.dalvatec.igb.common.ClfyDataDictionary;
import com.dalvatec.xvobase.ClfyApplicationException;
import com.dalvatec.xvobase.ClfyChoiceList;
import com.dalvatec.xvobase.ClfyDdTable;
import com.dalvatec.xvobase.ClfyException;
import com.dalvatec.xvobase.ClfyInitializationException;
import com.dalvatec.xvobase.MethodStat;

import java.rmi.RemoteException;

public class ClfyDataDictionaryBean extends EjbBase {
	//-------------------------
	// Static area
	//-------------------------
	
	private static boolean m_Registered = false;

	/**
	 * Static flag from register; when false the MethodStat slots stay null.
	 */
	private static boolean m_TraceOn = false;

	/**
	 * Slots 0 to 3 map to findString, getTable, getUserChoiceList and getClarifyChoiceList,
	 * matching the indexes read in those methods.
	 */
	private static MethodStat[] m_stats = new MethodStat[4];

	//-------------------------
	// Member area
	//-------------------------

	private ClfyDataDictionary m_Obj = null;

	public ClfyDataDictionaryBean() {
		// Guarded by a static flag so only the first bean instance registers the class and creates
		// the stats.
		if (!m_Registered) {
			m_TraceOn = register("com.dalvatec.igb.common.ClfyDataDictionary", m_stats);
			m_Registered = true;
			if (m_TraceOn) {
				m_stats[0] = new MethodStat("findString");
				m_stats[1] = new MethodStat("getTable");
				m_stats[2] = new MethodStat("getUserChoiceList");
				m_stats[3] = new MethodStat("getClarifyChoiceList");
			}
		}
	}

	public String[] findString(String sessionId, String[] names)
			throws RemoteException, ClfyException {
		ClfyDataDictionary obj = new ClfyDataDictionary();
		MethodStat stat = m_TraceOn ? m_stats[0] : null;
		BoContext ctx = null;
		try {
			ctx = preMethod(sessionId, obj);
		} catch (Throwable t) {
			postMethod(stat, ctx, obj, t);
			throw new ClfyInitializationException("com.dalvatec.igb.common.ClfyDataDictionary.findString()", t.toString()
					+ CboError.getStackTraceAsString(t));
		}
		String[] ret = null;
		try {
			// Unlike the other three methods, findString has no separate ClfyException handler, so
			// even a ClfyException reaches the caller wrapped in ClfyApplicationException.
			ret = obj.findString(ctx, names);
		} catch (Throwable t) {
			postMethod(stat, ctx, obj, t);
			throw new ClfyApplicationException("com.dalvatec.igb.common.ClfyDataDictionary.findString()", t
					.toString()
					+ CboError.getStackTraceAsString(t));
		}
		postMethod(stat, ctx, obj, null);
		return ret;
	}

	public ClfyDdTable getTable(String sessionId, String tableId)
			throws RemoteException, ClfyException {
		ClfyDataDictionary obj = new ClfyDataDictionary();
		MethodStat stat = m_TraceOn ? m_stats[1] : null;
		BoContext ctx = null;
		try {
			ctx = preMethod(sessionId, obj);
		} catch (Throwable t) {
			postMethod(stat, ctx, obj, t);
			// ctx stays null when preMethod throws, and that null is what postMethod receives.
			throw new ClfyInitializationException("com.dalvatec.igb.common.ClfyDataDictionary.getTable()", t
					.toString()
					+ CboError.getStackTraceAsString(t));
		}
		ClfyDdTable ret = null;
		try {
			ret = obj.getTable(ctx, tableId);
		}
		catch(ClfyException ex) {
			// This handler must stay before the Throwable handler: Java rejects a catch for a
			// subclass placed after one for its superclass, and this order keeps the ClfyException
			// unwrapped.
			postMethod(stat, ctx, obj, ex);
			throw ex;
		}		
		catch (Throwable t) {
			postMethod(stat, ctx, obj, t);
			throw new ClfyApplicationException("com.dalvatec.igb.common.ClfyDataDictionary.getTable()", t
					.toString()
					+ CboError.getStackTraceAsString(t));
		}
		postMethod(stat, ctx, obj, null);
		return ret;
	}

	public ClfyChoiceList getUserChoiceList(String sessionId, String lid)
			throws RemoteException, ClfyException {
		ClfyDataDictionary obj = new ClfyDataDictionary();
		MethodStat stat = m_TraceOn ? m_stats[2] : null;
		BoContext ctx = null;
		try {
			ctx = preMethod(sessionId, obj);
		} catch (Throwable t) {
			postMethod(stat, ctx, obj, t);
			throw new ClfyInitializationException("com.dalvatec.igb.common.ClfyDataDictionary.getUserChoiceList()",
					t.toString() + CboError.getStackTraceAsString(t));
		}
		ClfyChoiceList ret = null;
		try {
			ret = obj.getUserChoiceList(ctx, lid);
		}
		catch(ClfyException ex) {
			// Same pass-through as getTable: the original ClfyException reaches the caller after
			// postMethod records it.
			postMethod(stat, ctx, obj, ex);
			throw ex;
		}
		catch (Throwable t) {
			postMethod(stat, ctx, obj, t);
			throw new ClfyApplicationException("com.dalvatec.igb.common.ClfyDataDictionary.getUserChoiceList()", t
					.toString()
					+ CboError.getStackTraceAsString(t));
		}
		postMethod(stat, ctx, obj, null);
		return ret;
	}

	public ClfyChoiceList getClarifyChoiceList(String sessionId,
			String tableId, String fieldId) throws RemoteException, ClfyException {
		ClfyDataDictionary obj = new ClfyDataDictionary();
		MethodStat stat = m_TraceOn ? m_stats[3] : null;
		BoContext ctx = null;
		try {
			ctx = preMethod(sessionId, obj);
		} catch (Throwable t) {
			postMethod(stat, ctx, obj, t);
			throw new ClfyInitializationException(
					"com.dalvatec.igb.common.ClfyDataDictionary.getClarifyChoiceList()", t.toString()
							+ CboError.getStackTraceAsString(t));
		}
		ClfyChoiceList ret = null;
		try {
			ret = obj.getClarifyChoiceList(ctx, tableId, fieldId);
		}
		catch(ClfyException ex) {
			postMethod(stat, ctx, obj, ex);
			throw ex;
		}
		catch (Throwable t) {
			postMethod(stat, ctx, obj, t);
			throw new ClfyApplicationException(
					"com.dalvatec.igb.common.ClfyDataDictionary.getClarifyChoiceList()", t.toString()
							+ CboError.getStackTraceAsString(t));
		}
		// Success path: postMethod receives a null throwable.
		postMethod(stat, ctx, obj, null);
		return ret;
	}

	//- Create method
	public void ejbCreate() {
		m_Obj = new ClfyDataDictionary();
	}
}
