/*
 * EJB facade for logging in, refreshing session IDs and reporting diagnostics. The login and
 * refresh methods call static methods of the ClfySession business class. Before that they call
 * preMethod with neither a session ID nor an object, and afterwards they report to postMethod with
 * a null context and object. Setup failures become ClfyInitializationException and business
 * failures become ClfyApplicationException. getDiagnosticInfo collects heap usage, application
 * diagnostics and the registered method statistics into name-value pairs, and can reset those
 * statistics.
 */
package com.dalvatec.igb.common.ejbserver;

import com.dalvatec.cbo.CboError;
import com.dalvatec.igb.EjbBase;
import com.dalvatec.igb.common.ClfySession;
import com.dalvatec.xvobase.ClfyApplicationException;
import com.dalvatec.xvobase.ClfyException;
import com.dalvatec.xvobase.ClfyInitializationException;
import com.dalvatec.xvobase.MethodStat;
import com.dalvatec.xvobase.NameValuePair;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;

public class ClfySessionBean extends EjbBase {
	//-------------------------
	// Static area
	//-------------------------

	private static boolean m_Registered = false;

	private static boolean m_TraceOn = false;

	/**
	 * Slot order differs from method order: 0 is the two-argument login, 1 the five-argument
	 * login, 2 refreshSessionID and 3 the six-argument login.
	 */
	private static MethodStat[] m_stats = new MethodStat[4];

	//-------------------------
	// Member area
	//-------------------------

	public ClfySessionBean() {
		// Only the first instance registers, and register's result decides whether MethodStat
		// objects are created at all.
		if (!m_Registered) {
			m_TraceOn = register("com.dalvatec.igb.common.ClfySession",m_stats);
			m_Registered = true;
			if (m_TraceOn) {
				m_stats[0] = new MethodStat("login(2)");
				m_stats[1] = new MethodStat("login(4)");
				m_stats[2] = new MethodStat("refreshSessionID");
				m_stats[3] = new MethodStat("login(6)");
			}
		}
	}

	public String login(String userName, String passWord)
			throws RemoteException, ClfyException {
		String ret = null;
		MethodStat stat = m_TraceOn ? m_stats[0] : null;
		try {
			preMethod(null, null);
		}
		catch(Throwable t) {
			// The initialization failure itself is not handed to postMethod here; only the thrown
			// exception carries it.
			postMethod(stat, null, null, null);
			throw new ClfyInitializationException("com.dalvatec.igb.common.ClfySession.login()",
					t.toString() + CboError.getStackTraceAsString(t));
		}
		try {
			// Called statically on the business class, so there is no per-call object or context
			// to pass to postMethod.
			ret = ClfySession.login(userName, passWord);
		} catch (Throwable t) {
			postMethod(stat, null, null, t);
			throw new ClfyApplicationException("com.dalvatec.igb.common.ClfySession.login()", t.toString()
					+ CboError.getStackTraceAsString(t));
		}
		postMethod(stat, null, null, null);
		return ret;
	}

	public String login(String userName, String passWord, int loginType,
			String strAssocDefName, String strLocale) throws RemoteException,	ClfyException {
		String ret = null;
		MethodStat stat = m_TraceOn ? m_stats[1] : null;
		try {
			preMethod(null, null);
		}
		catch(Throwable t) {
			postMethod(stat, null, null, null);
			throw new ClfyInitializationException("com.dalvatec.igb.common.ClfySession.login()",
					t.toString() + CboError.getStackTraceAsString(t));
		}
		try {
			ret = ClfySession.login(userName, passWord, loginType,
					strAssocDefName, strLocale);
		} catch (Throwable t) {
			postMethod(stat, null, null, t);
			throw new ClfyApplicationException("com.dalvatec.igb.common.ClfySession.login()", t.toString()
					+ CboError.getStackTraceAsString(t));
		}
		postMethod(stat, null, null, null);
		return ret;
	}

	public String login(String userName, String passWord, int loginType,
			String strAssocDefName, String strLocale, boolean bExternAuth)
			throws RemoteException, ClfyException {
		String ret = null;
		MethodStat stat = m_TraceOn ? m_stats[3] : null;
		try {
			preMethod(null, null);
		}
		catch(Throwable t) {
			postMethod(stat, null, null, null);
			throw new ClfyInitializationException("com.dalvatec.igb.common.ClfySession.login()",
					t.toString() + CboError.getStackTraceAsString(t));
		}
		try {
			ret = ClfySession.login(userName, passWord, loginType,
					strAssocDefName, strLocale, bExternAuth);
		} catch (Throwable t) {
			postMethod(stat, null, null, t);
			throw new ClfyApplicationException("com.dalvatec.igb.common.ClfySession.login()", t.toString()
					+ CboError.getStackTraceAsString(t));
		}
		postMethod(stat, null, null, null);
		return ret;
	}

	public String refreshSessionID(String sessionID) throws RemoteException, ClfyException {
		String ret = null;
		MethodStat stat = m_TraceOn ? m_stats[2] : null;
		try {
			preMethod(null, null);
		}
		catch(Throwable t) {
			postMethod(stat, null, null, null);
			// Unlike the login methods, the messages in this method are not prefixed with
			// t.toString().
			throw new ClfyInitializationException("com.dalvatec.igb.common.ClfySession.refreshSessionID()",
					 CboError.getStackTraceAsString(t));
		}
		try {
			ret = ClfySession.refreshSessionID(sessionID);
		} catch (Throwable t) {
			postMethod(stat, null, null, t);
			throw new ClfyApplicationException("com.dalvatec.igb.common.ClfySession.refreshSessionID()", 
					CboError.getStackTraceAsString(t));
		}
		postMethod(stat, null, null, null);
		return ret;
	}

	public NameValuePair[] getDiagnosticInfo(boolean bClear)  throws RemoteException, ClfyException {
		// Keys are fixed labels, and the values are the heap string, the application's diagnostic
		// info and the registered-statistics collection itself.
		Hashtable t = new Hashtable();
		// mem info
		long totMem = Runtime.getRuntime().totalMemory()/1024;
		// Both figures are in KB: for example, totalMemory 524288000 and freeMemory 104857600
		// bytes give 512000 and 102400 KB, so the entry reads "409600KB/512000KB".
		long useMem = totMem - Runtime.getRuntime().freeMemory()/1024;
		t.put("Container Jvm Heap Usage", "" + useMem + "KB/" + totMem + "KB");
		// app debug info
		t.put("Cbo application", m_App.getDiagnosticInfo());
		//- + all the classes that are registered for timing
		t.put("Integration Bean Methods", m_RegisteredClassNames);
		// With bClear set, every MethodStat found in the registered collection is cleared after
		// that collection was put in the table, and the table holds a reference to the collection,
		// not a snapshot.
		if (bClear) {
			// reset the statistics of every registered method
			Enumeration e = m_RegisteredClassNames.elements();
			while (e.hasMoreElements()) {
				Object ob = e.nextElement();
				// Entries that are not MethodStat arrays are skipped, and so are null slots, which
				// are left when tracing is off.
				if (ob != null && ob instanceof MethodStat[]) {
					MethodStat[] stats = (MethodStat[])ob;
					for (int i=0; i<stats.length; i++) {
						if (stats[i] != null) {
							stats[i].clear();
						}
					}
				}
			}
		}
		return NameValuePair.fromMap(t);
	}

	//- create method
	public void ejbCreate() {
	}
}
