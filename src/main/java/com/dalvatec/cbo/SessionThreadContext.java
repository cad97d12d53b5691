/*
 * Holds at most one BoContext that takes part in a global transaction. notifyContextInGT records a
 * context supplied from outside. getBoContextInGT reuses the stored context while it is still in
 * the transaction, and otherwise creates one from the session and begins a transaction on it. Only
 * contexts created here are released by clear.
 */
package com.dalvatec.cbo;

class SessionThreadContext
{
	private BoContext        m_boContextInGT = null;
	private boolean          m_bSessionCreatedContext = false;

	boolean notifyContextInGT(BoContext context) {
		// While the stored context is still in a transaction, a new one is ignored and false is
		// returned.
		if (findBoContextInGT() != null) {
			return false; // topmost object already in context
		}

		// Passing the same stored context again keeps it without clearing. A different context
		// replaces the stored one after clear.
		if (!context.equals(m_boContextInGT)){
			clear();
			m_boContextInGT = context;
		}
		return true;
	}

	void clear() {
		// Externally supplied contexts are dropped but not released, because the flag is set only
		// in getBoContextInGT.
		if(m_boContextInGT != null && m_bSessionCreatedContext)
			m_boContextInGT.release();
		m_boContextInGT = null;
		m_bSessionCreatedContext = false;
	}

	BoContext findBoContextInGT() {
		// Check is there a context in GT
		if (m_boContextInGT != null && m_boContextInGT.isInGlobalTransaction_()) {
			return m_boContextInGT;
		} else {
			return null;
		}
	}

	BoContext getBoContextInGT(Session session) {
		BoContext ctx = findBoContextInGT();
		if (ctx == null) {
			clear();

			ctx = session.createBoContext();
			ctx.beginTransaction();

			m_boContextInGT = ctx;
			m_bSessionCreatedContext = true;
		}

		return ctx;
	}
}
