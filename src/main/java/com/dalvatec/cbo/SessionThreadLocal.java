package com.dalvatec.cbo;

class SessionThreadLocal
{
	/**
	 * Each thread sees only its own bound session.
	 */
	private static ThreadLocal s_TLocalSession = new ThreadLocal();

	//---------------------------------------------------------------------------
	// Sets the session to the threadLocal var
	//---------------------------------------------------------------------------
	static void setSessionThreadLocal( Session tSession )
	{
		s_TLocalSession.set( tSession );
	}

	//---------------------------------------------------------------------------
	// Gets the current session from threadLocal
	//---------------------------------------------------------------------------
	static Session getSessionThreadLocal()
	{
		return (Session)s_TLocalSession.get();
	}

	//---------------------------------------------------------------------------
	// Removes the given Session from threadLocal if it is the one bound to this thread
	//---------------------------------------------------------------------------
	static void releaseSessionThreadLocal( Session session )
	{
		Session tSession = null;

		// Locks on the given session. The binding is cleared only when the same instance is bound
		// to this thread.
		synchronized ( session ) {
			tSession = (Session)s_TLocalSession.get();

			//nothing to do if no session or another session is bound
			if ( tSession == null || tSession != session )
			{
				return; //just return
			}

			// Sets null rather than calling remove, so the thread's entry stays in place.
			s_TLocalSession.set(null); // clear threadLocal
		}
	}

}
