package com.dalvatec.cbo;

// ***************************************************************************
public abstract class CacheObject
//
// base for locally cached data.
// the cache is reloaded through sync_Data once its update period
// has passed. references are counted; when the last one is released
// the object unregisters itself from the CacheManager.
// ***************************************************************************
{
	protected Application	m_App;	// cbo parent application
	protected String	m_RefName;
	protected Integer	m_updatePeriodSec;
	protected long		m_lastSyncTime;
    /**
     * Starts true so that the first AboutToBoReferenced call always reloads, whatever
     * m_lastSyncTime holds.
     */
    protected boolean m_bCacheOutOfSync = true;

	protected long		m_numReferences;

	////////////////////////////////////////////////////////////////////////////
	public 		CacheObject(){ m_RefName = ""; m_updatePeriodSec = new Integer(0); m_lastSyncTime = 0; }
	////////////////////////////////////////////////////////////////////////////
	public 		CacheObject(String RefName){ m_RefName = ""; m_updatePeriodSec = new Integer(0); m_lastSyncTime=0; setName(RefName); }
	////////////////////////////////////////////////////////////////////////////
    public void setApp(Application app){ m_App = app; }
	////////////////////////////////////////////////////////////////////////////
	synchronized public boolean AboutToBoReferenced(Session SessionToUseForReSync) 
	////////////////////////////////////////////////////////////////////////////
	{
		// if passed the cashe await time -> cache is now out of sync.
		if ( (SessionToUseForReSync.getCurrentDate().getTimeInMillis()) - m_lastSyncTime
              > (m_updatePeriodSec.longValue() * 1000) )
		{
			// Stale once strictly more than the period has passed: with 60 s, 60000 ms elapsed
			// still counts as fresh and 60001 ms forces a reload. A period of 0 reloads on any
			// elapsed millisecond.
			m_bCacheOutOfSync = true;
		}

		if ( m_lastSyncTime > SessionToUseForReSync.getCurrentDate().getTimeInMillis() )
		{	// last sync lies in the future - treat as out of sync
			m_bCacheOutOfSync = true;
		}

		// if out of sync now - load the entries into the local cache 
		if ( m_bCacheOutOfSync )
		{
			// The result of sync_Data is ignored, and the flag is not cleared here, so it stays
			// true unless sync_Data clears it.
			sync_Data( SessionToUseForReSync );
            // Taken from the session clock after sync_Data returns, so the period counts from the
            // end of the reload.
            m_lastSyncTime = SessionToUseForReSync.getCurrentDate().getTimeInMillis();
		}

		return true;
	}
	////////////////////////////////////////////////////////////////////////////
	abstract public boolean sync_Data( Session SessionToUseForReSync );
    abstract public void reSync( int period  );

	////////////////////////////////////////////////////////////////////////////
	public String 	getName(){ return m_RefName; }
	public boolean 	setName(String newName){ m_RefName = newName; return true; }
	////////////////////////////////////////////////////////////////////////////
	public Integer 	getUpdatePeriodSec(){ return m_updatePeriodSec; }
	/**
	 * Must not be null: AboutToBoReferenced calls longValue on it.
	 */
	public boolean 	setUpdatePeriodSec( Integer newUpdatePeriodSec ) 
	{ m_updatePeriodSec = newUpdatePeriodSec; return true; }
	////////////////////////////////////////////////////////////////////////////
	public long 	getLastSyncTime(){ return m_lastSyncTime; }
	////////////////////////////////////////////////////////////////////////////
	synchronized public boolean addRef(){ m_numReferences++; return true; };
	////////////////////////////////////////////////////////////////////////////
	public boolean releaseRef()
	////////////////////////////////////////////////////////////////////////////
	{ 
		long nRefs;
		synchronized(this) { nRefs = --m_numReferences; }

		// Only the step down to exactly zero unregisters. In that case the CacheManager result is
		// returned, otherwise true. The CacheManager lock is taken after this object's lock is let
		// go, because getCacheObject holds it while it locks this object.
		if ( nRefs == 0 )
			return CacheManager.unregisterCacheObject( this );

		return true; 
	};

};
