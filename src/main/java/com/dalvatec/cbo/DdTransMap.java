/*
 * Wraps a native transition map handle. It counts the map's transitions, fetches each one by index
 * as a DdTransition, and reports whether the map is a condition map. Every fetched transition is
 * recorded and released before the map's own handle.
 */
package com.dalvatec.cbo;

import java.util.Vector;

class DdTransMap implements IJniDummy {
	private KJniDisp m_Disp;
	private Vector 	 m_vecTransitions;

	DdTransMap( KJniDisp Disp )
	{
		m_Disp			 = Disp;
		m_vecTransitions = new Vector();
	}
	
	int getTransCount()
	{
		return  m_Disp.invokeInt(KJniDisp.CBOMETHODID_DDTRANSMAP_GET_TRANSCOUNT,null);
	}
	
	DdTransition getTransition( int nIdx )
	{						
		DdTransition trans;
		// Each call builds a new wrapper, even for an index fetched before, so the list grows by
		// one per successful call.
		KJniDisp newDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_DDTRANSMAP_GET_TRANSBYINDEX,new Object[]{ new Integer(nIdx) });
		if ( newDisp != null )
		{
			trans = new DdTransition(newDisp);
			m_vecTransitions.add(trans);
			return trans;
		}
		else
			return null;
	}
	
	boolean isConditionMap()
	{
		return  m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_DDTRANSMAP_IS_CONDITION_MAP,null);
	}

	synchronized void release()
	{
		DdTransition trans = null;
		for( int i = 0; i < m_vecTransitions.size(); i++ ) {			
			trans = (DdTransition) m_vecTransitions.get(i);
			try {
				trans.release();
			}catch (Exception e){System.out.println(e.toString());}
		}
		// Cleared so a repeated release() does not free these transitions again.
		m_vecTransitions.clear();
		
		m_Disp.release();
	}

}
