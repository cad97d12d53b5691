package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.util.HashMap;

/**
 * Caches blocks of numeric ids per cachable numbering scheme so requests can be served without a
 * server round trip.
 */
public class NumIdCacheTbl {

	// error constants
	private static final String ERR_CANT_SPAWN = "OBJID_GEN_CANT_SPAWN";

	static String selectStmt1 = 
		"SELECT name, format, value_width, padded FROM table_num_scheme " +
		"WHERE is_cachable = 1"; 

	static int MAX_ID_COUNT = 128;
	static int INITIAL_ID_COUNT = 4;

	/**
	 * Loads only once. A CboError during loading is swallowed and m_bInit is still set, so with an
	 * empty map every request goes to the server.
	 */
	synchronized void init(LPomsSvc dataSvc) {

		if (m_bInit) return;

		m_Map.clear();

		LpmStats QryStats = new LpmStats();
		CboResultSet recNumSch;
		int nNameIdx, nFormatIdx, nWidthIdx, nPaddedIdx;

		nNameIdx = 0;
		nFormatIdx = 1;
		nWidthIdx = 2;
		nPaddedIdx = 3;

		try {
			recNumSch = dataSvc.execSelectStmt(selectStmt1, QryStats, true);
			while (recNumSch.next()) {
		
				String strName = recNumSch.getString(nNameIdx);	
				String strFormat = recNumSch.getString(nFormatIdx);	
				int nWidth = recNumSch.getInt(nWidthIdx);
				boolean bPadded = (recNumSch.getInt(nPaddedIdx) != 0);
				tagNumIdBlock block; 
				block = new tagNumIdBlock(strFormat, nWidth, bPadded);
				m_Map.put(strName, block);
			}
			recNumSch.close();
		} 
		catch (CboError core) 
		{}

		m_bInit = true;

		return;
	}

	synchronized void cleanUp()
	{
		if (m_Map.size() == 0) return;
		m_Map.clear();
	}

	tagNumIdBlock getNumIdBlock(String sSchemeName)
	{
		if (m_Map.size() == 0) return null;
		return (tagNumIdBlock) m_Map.get(sSchemeName);
	}

	/**
	 * Row columns: 6 top, 7 count served, 8 count to fetch. Format, width and padded (1, 3, 4) are
	 * written only when a format is given.
	 */
	void 
	setValue(CboResultSet newIdSet, int nRow, int nTop, int nTotal, int nRequested, String format, int nWidth, boolean bPadded)
	{
		int nPadded = (bPadded) ? 1 : 0; 
		newIdSet.setValue(nRow, 6, new Integer(nTop));
		newIdSet.setValue(nRow,	7, new Integer(nTotal));
		newIdSet.setValue(nRow,	8, new Integer(nRequested));
		if (format != null) {
			newIdSet.setValue(nRow, 1, format);	
			newIdSet.setValue(nRow, 3, new Integer(nWidth));
			newIdSet.setValue(nRow, 4, new Integer(nPadded));
		}
	}

	void
	getCachedIds(CboResultSet newIdSet)
	{
		int nStmtCount = newIdSet.getRowCount();
		int nRow;
		int nCount = 0;

		// A top of -1 and a count of 0 mean nothing is served from the cache.
		if (m_Map.size() == 0) {
			for (nRow = 0; nRow < nStmtCount; nRow++) {
				nCount = newIdSet.getInt(nRow, 5);
				setValue(newIdSet, nRow, -1, 0, nCount, null, 0, false);
			}
			return;
		}
		
		String strSchName;
		tagNumIdBlock block;

		int nUnUsedIds = 0;
		int nRemaining = 0;
		int nIncFactor = 0;
		int nToBeFetched = 0;

		for (nRow = 0; nRow < nStmtCount; nRow++) {

			strSchName = newIdSet.getString(nRow, 0);
			nCount = newIdSet.getInt(nRow, 5);
			block = getNumIdBlock(strSchName);
			// Unlocked fast path. The flag is checked again under the lock because another thread
			// may have set it meanwhile.
			if (block == null || block.s_bIsQueried) {
				setValue(newIdSet, nRow, -1, 0, nCount, null, 0, false);
				continue;
			}
			// If multiple threads are in the same block, the rest of them will go 
			// to the server to generate a new ID block.
			synchronized (this) {

			if (block.s_bIsQueried) {
				setValue(newIdSet, nRow, -1, 0, nCount, null, 0, false);
				continue;
			}
			nUnUsedIds = block.s_nTotal - block.s_nUsed;
			if (nCount > nUnUsedIds) {
				// Not enough remaining 
				// first get the remaining of the current block, then
				// ask for another one.
				nRemaining = nCount - nUnUsedIds;
				// Block sizes grow 4, 6, 9, and so on, capped at 128. A request for 10 with 3
				// unused and a total of 4 serves those 3 and fetches 7 + 6 = 13.
				if (block.s_nTotal == 0) { // no block yet
					nIncFactor = INITIAL_ID_COUNT; // initial block size
				} else {
					nIncFactor = (int) (block.s_nTotal *1.5);
				}
				if (nIncFactor > MAX_ID_COUNT) {
					nIncFactor = MAX_ID_COUNT;
				}
				nToBeFetched = nRemaining + nIncFactor;		

				setValue(newIdSet, nRow, block.s_nTop, nUnUsedIds, nToBeFetched, block.s_sFormat, block.s_nWidth, block.s_bPadded);
				block.s_nUsed = block.s_nTotal;
				// Until fillIdSets resets this flag, other callers bypass the block and go to the
				// server.
				block.s_bIsQueried = true;
			} else {
				// enough unused ids to be returned to the user
				// no query needed to get new #IDs
				setValue(newIdSet, nRow, block.s_nTop - (nUnUsedIds - nCount), nCount, 0, block.s_sFormat, block.s_nWidth, block.s_bPadded);	// to be returned to the user
				block.s_nUsed += nCount;	// to keep track of the number of blocks handed to user
			}
			} // synchronized
			
		}

		return;
	}

	// fillIdSets assumes that all the returned ids are succesfully generated.
	// Update the cached blocks with the newly adjusted "top" numbers
	// and counts returned in newIdSet.
	void fillIdSets(CboResultSet newIdSet)
	{
		// Statistics count a row as served from the cache only when nothing was requested from the
		// server (column 8).
		int nStmtCount = newIdSet.getRowCount();
		int nRow;
		String strSchName;

		if (NumSchemeStats.m_bCounersEnabled) {

			for (nRow = 0; nRow < nStmtCount; nRow++) {
				strSchName = newIdSet.getString(nRow, 0);
				int nCount = newIdSet.getInt(nRow, 5);
                int nRequestCount = newIdSet.getInt(nRow, 8);
                if(nRequestCount > 0) {
                	 NumSchemeStats.incrementStats(strSchName, nCount, false);
                } else {
                	NumSchemeStats.incrementStats(strSchName, nCount, true);
                }
			}
		}

		if (m_Map.size() == 0) {
			return;
		}



		tagNumIdBlock block;
		int nCount = 0;
		for (nRow = 0; nRow < nStmtCount; nRow++) {

			strSchName = newIdSet.getString(nRow, 0);
			block = getNumIdBlock(strSchName);
			if (block == null) {
				continue;
			}
			// Column 10 holds the count returned and column 9 the top id returned. A count of 0
			// leaves a queried block bypassed.
			nCount = newIdSet.getInt(nRow, 10);	 // how many blocks returned
			if (nCount > 0 && !block.s_bIsQueried) {
			}
			if (nCount > 0) {
				// protect the fields in cache with synchronized
				synchronized (this) {
					int nTop = newIdSet.getInt(nRow, 9); // the top #ID returned
					block.s_nTop = nTop;
					block.s_nTotal = nCount;	// new (unused) blocks
					block.s_nUsed = 0;			// none of them are yet used
					block.s_bIsQueried = false;
				}
			}
		}
		return;
	}

	HashMap m_Map = new HashMap();

	boolean m_bInit;

}
