/*
 * Wraps one native transition handle and forwards each query as a numbered method call, with its
 * arguments boxed into an Object array. The overloads that take no condition or index pass an
 * empty string or -1 for it.
 */
package com.dalvatec.cbo;

class DdTransition implements IJniDummy {
	private KJniDisp m_Disp;

	DdTransition( KJniDisp Disp )
	{
		m_Disp = Disp;
	}

	String getObjid()
	{
		return  m_Disp.invokeString(KJniDisp.CBOMETHODID_DDTRANSITION_GET_OBJID,null);
	}
	
	boolean isFrom( String strFromStatusId )
	{
		// Delegates with an empty condition id, so only the status id is supplied to the native
		// check.
		return isFrom( strFromStatusId, "" );
	}
	
	boolean isFrom( String strFromStatusId, String strFromCondId )
	{
		return  m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_DDTRANSITION_IS_FROM,new Object[]{strFromStatusId, strFromCondId });
	}
	
	String getToConditionId()
	{
		// -1 is passed as the index when the caller gives none; how the native side reads it is
		// not set here.
		return getToConditionId( -1 );
	}

	String getToConditionId( int idx )
	{
		return  m_Disp.invokeString(KJniDisp.CBOMETHODID_DDTRANSITION_GET_TO_COND_ID,new Object[]{ new Integer(idx) } );
	}
	
	String getToConditionTitle()
	{
		return getToConditionTitle( -1 );
	}
	
	String getToConditionTitle( int idx )
	{
		return  m_Disp.invokeString(KJniDisp.CBOMETHODID_DDTRANSITION_GET_TO_COND_TITLE,new Object[]{ new Integer(idx) } );
	}
	
	String getWorkerBeanName()
	{
		return  m_Disp.invokeString(KJniDisp.CBOMETHODID_DDTRANSITION_GET_WB_NAME,null);
	}
	
	String getFormName()
	{
		return  m_Disp.invokeString(KJniDisp.CBOMETHODID_DDTRANSITION_GET_FORM_NAME,null);
	}

	Choice getToChoice( int idx )
	{
		// Unlike the other lookups, the dispatch result goes to Choice without a null check. The
		// Choice is not recorded, so this transition's release() does not free it.
		return new Choice(m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_DDTRANSITION_GET_TO_CHOICE,new Object[]{ new Integer(idx) } ));
	}
	
	int getToChoiceCount( boolean bEnforceCond, String strToCondId )
	{
		// Both arguments travel in one Object array, with the flag boxed as a Boolean ahead of the
		// target condition id.
		return  m_Disp.invokeInt(KJniDisp.CBOMETHODID_DDTRANSITION_GET_TO_CHOICE_CNT,new Object[]{ new Boolean(bEnforceCond), strToCondId } );
	}

	/**
	 * Frees only this handle. DdTransMap.release() calls it for every transition that the map
	 * handed out.
	 */
	synchronized void release()
	{
		m_Disp.release();
	}

}
