/*
 * Sets the session's resource locale and finishes a workflow step with the previous locale, as
 * language_country, as its result. When the parent process uses pessimistic locking, finishing is
 * wrapped in a write lock on the root process and a transaction, taken by lockIfNeeded and
 * released by unlockIfNeeded.
 */
package com.dalvatec.email.javasteps;

import mellano.bpm.StepImplementer;
import mellano.bpm.StepInst;
import mellano.epi.lock.LockException;
import mellano.epi.lock.LockManager;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.lock.LockType;
import mellano.epi.session.EpiSessionContext;

import com.dalvatec.cbo.Session;

public class ResourceLocaleOps implements StepImplementer {

	public static String setResourceLocale(mellano.bpm.StepInst stepInst, String resourceLanguage) throws Exception {
		EpiSessionContext apmSession = EpiSessionContext.getCurrentSession();
		Session crmSession = (Session) apmSession.getCoreSession();
		String origLocale = crmSession.getResourceLocale().getLanguage() + "_"
				+ crmSession.getResourceLocale().getCountry();
		// An empty language keeps the current locale.
		if (!"".equals(resourceLanguage)) {
			crmSession.setResourceLocale(resourceLanguage);
		}
		lockIfNeeded(stepInst);
		// finally makes sure the transaction is committed and the lock released even if finish
		// throws.
		try {
			stepInst.finish(origLocale);
		} finally {
			unlockIfNeeded(stepInst);
		}
		// The step's result is passed through finish; the return value is always null.
		return null;
	}

	public static void lockIfNeeded(mellano.bpm.StepInst stepInst) throws LockException {
		if (stepInst.getParentProcInst().isUsingPessimisticLocking()) {
			EpiSessionContext session = EpiSessionContext.getCurrentSession();
			LockManager lockMgr = LockManagerFactory.get();
			lockMgr.lock(session, stepInst.getRootProcInst(), LockType.writeCN, -1);
			session.beginTransaction();
		}
	}

	static void unlockIfNeeded(mellano.bpm.StepInst stepInst) {
		if (stepInst.getParentProcInst().isUsingPessimisticLocking()) {
			EpiSessionContext session = EpiSessionContext.getCurrentSession();
			LockManager lockMgr = LockManagerFactory.get();
			// Commits before unlocking so the changes are written while the lock is still held.
			session.commitTransaction();
			lockMgr.unlock(session, stepInst.getRootProcInst(), LockType.writeCN);
		}
	}
}
