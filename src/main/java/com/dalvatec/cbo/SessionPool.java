package com.dalvatec.cbo;

import java.util.ArrayList;

/**
 * Static pool shared by the whole process; every method that touches the list synchronizes on the
 * class.
 */
class SessionPool
{
	//   This class maintains and manages a list of usable Session objects
	//   including simple FIFO allocation and return, dynamic growth, etc.

	static final int POOL_INITIAL_SIZE = 20;
	static final int POOL_INCREMENT_SIZE = 5;

	private static ArrayList s_sessionArr = new ArrayList();
	
	private static int s_totalPooledSessions = 0;
	private static boolean s_poolInitialized = false;

	//---------------------------------------------------------------------------
	// Initializes the pool of sessions
	//---------------------------------------------------------------------------
	static synchronized void init( Application app )
	{
		// Later calls are ignored, even with a different Application.
		if ( s_poolInitialized )
			return;

		s_poolInitialized = true;  //sessionPool is now initialized, so set the static state variable.

		//Build up the session pool
		ensureCapacity( app, POOL_INITIAL_SIZE );
	}

	private static synchronized void ensureCapacity( Application app, int nSize )
	{
		Session tSession = null;
		for ( int s = 0; s < nSize; s++ )
		{
			tSession = app.createSession();
			tSession.setPoolFlag( true );
			s_sessionArr.add( tSession );
		}

		// Counts every session ever created for the pool and never decreases.
		s_totalPooledSessions += nSize;
	}


	//---------------------------------------------------------------------------
	// Return session to pool
	//---------------------------------------------------------------------------
	static synchronized void returnSessionToPool ( Session tSession )
	{
		// Adds without any check, so a session returned twice is handed out twice.
		s_sessionArr.add( tSession );

	}

	//---------------------------------------------------------------------------
	// Remove a session from the pool
	//---------------------------------------------------------------------------
	static synchronized Session getSessionFromPool( Application app )
	{
		// Before init no sessions are created, and callers get null.
		if ( !s_poolInitialized ) //if the pool is not initialized, return null
			return null;

		Session tSession = null;
		try
		{
			// An empty pool grows by 5. Sessions leave from the front, so the longest-waiting one
			// goes first.
			if ( s_sessionArr.isEmpty() )
				ensureCapacity( app, POOL_INCREMENT_SIZE );

			tSession = (Session)s_sessionArr.get( 0 );
			s_sessionArr.remove( 0 );
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
		return tSession;
	}

	//---------------------------------------------------------------------------
	// returns the number of total pooled sessions
	//---------------------------------------------------------------------------
	static int getTotalPooledSessions()
	{
		//return total sessions created on pool, independent of state ( checked out, returned, etc.. )
		return s_totalPooledSessions;
	}

	//---------------------------------------------------------------------------
	// returns the number of available sessions
	//---------------------------------------------------------------------------
	static synchronized int getAvailableSessionsInPool()
	{
			//return session array's size, i.e., the number of sessions currently available
			return s_sessionArr.size();
	}
}
