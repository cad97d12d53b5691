/*
 * Pairs a statement string with an integer format code, both set by the constructor.
 */
package com.dalvatec.lpoms;

class AdhocStmt
{
	String m_strStmt;
	int s_nFormat;
	public AdhocStmt(String strStmt,int nFormat)
	{
		m_strStmt=strStmt;
		s_nFormat=nFormat;
	}
}
