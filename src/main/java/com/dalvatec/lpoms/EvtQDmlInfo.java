package com.dalvatec.lpoms;

import java.util.ArrayList;

class EvtQDmlInfo 
{
	boolean m_bParameterize = true;
	char m_chBindPrefix;
	int m_nStmtType;
	
	int m_nDaEvtQPomsType;
	String m_strEvtQDmlStmt = "";
	ArrayList m_evtQDmlFlds = new ArrayList();		// fields of the Events_Q DML statement
	
	int m_nTBmbPomsType;							// Poms type for the table based member DML statement
	String m_strTBmbDmlStmt = "";					// table based member DML statement
	ArrayList m_tBmbDmlFlds = new ArrayList();		// fields of the table based member DML statement
	
	
	/**
	 * Both field lists are replaced by new empty lists. Statements, types and flags are kept, and
	 * anyone still holding an old list keeps its contents.
	 */
	void cleanup(){
		m_evtQDmlFlds = new ArrayList();
		m_tBmbDmlFlds = new ArrayList();
	}	
}
