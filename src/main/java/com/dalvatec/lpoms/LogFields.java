/*
 * Holds one field's name, string value and database type code, with null and -1 meaning unset.
 */
package com.dalvatec.lpoms;

class LogFields {
	
	String m_fldVal = null;
	int m_dbType = -1;
	String m_fldName = null;
}
