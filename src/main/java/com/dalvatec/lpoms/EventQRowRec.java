package com.dalvatec.lpoms;

import java.util.ArrayList;

/*	Describes a row from a group of rows read out from an Events_Q table.
 *	Includes a reference to the trigger row, a reference to each data 
 *	element and the necessary source object specific IDs.
 */
class EventQRowRec 
{
	DaEvtTrig m_trig; /* indicates the trigger which is subscribed to the event */
	
	String m_strEvtSeqId;
	String m_strTObjid;
	String m_strFObjid;
	int m_nDmlOper;
	
	int m_nQryIdx;		/* Tracks the query index last used by this rec */
	
	ArrayList m_arrLogDataElements = new ArrayList(); /* list of LogDataElement objects */
	
	/**
	 * These defaults hold until the record is filled from a row. Both object ids are "-3", the DML
	 * operation is 7, and the query index is -1 until one is recorded.
	 */
	EventQRowRec(){
		m_trig = null;
		m_strTObjid = "-3";
		m_strFObjid = "-3";
		m_nDmlOper = 7;
		m_nQryIdx = -1;
	}
	
	/* returns the database log data field as an XML string */
	String getLogDataXml ()
	{
		// Elements are added in list order under one root. An empty list gives
		// "<log_data></log_data>".
		String strRet = "<log_data>";
		
		for(int i=0; i < m_arrLogDataElements.size(); i++){
			strRet += ((LogDataElement)m_arrLogDataElements.get(i)).convertToXmlString();
		}
		
		strRet += "</log_data>";
		
		return strRet;
	}
	
	/*  Converts the values of this event record to a semicolon delimited
	 *	string, followed by its data elements.
	 */
	String convertToString(boolean bAddHdr)
	{
		String strRet = "";
		String strTemp = "";
		
		// Generate Trigger Info header
		if(bAddHdr)
			strRet = "\n[--EVENT_RECORD: evt_seq_id; evt_name; trig_name; focus_obj; focus_objtypeid; focus_objid; trig_obj; trig_objtypeid; trig_objid; dml_oper]\n";
		
		// m_trig and m_trig.m_parent must be set before this call, because the constructor leaves
		// m_trig null. Field order matches the header line above.
		strTemp = m_strEvtSeqId
			+ "; " + m_trig.m_parent.m_strName
			+ "; " + m_trig.m_strName
			+ "; " + m_trig.m_parent.m_strFObjType
			+ "; " + m_trig.m_parent.m_nFObjTypeId
			+ "; " + m_strFObjid
			+ "; " + m_trig.m_strTObjType
			+ "; " + m_trig.m_nTObjTypeId
			+ "; " + m_strTObjid
			+ "; " + m_nDmlOper
			;
		
		strRet += strTemp;
		
		// Generate data elements list
		for(int i=0; i < m_arrLogDataElements.size(); i++){
			// Each element gets its own header only when the record does.
			strTemp = ((LogDataElement)m_arrLogDataElements.get(i)).convertToString(bAddHdr);
			strRet += strTemp;
		}
		
		return strRet;
	}

}
