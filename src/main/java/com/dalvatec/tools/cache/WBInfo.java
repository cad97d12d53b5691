/*
 * A mutable record for one worker bean, holding its own name, its load, save and X bean names, its
 * next JSP page, and an optional bulked worker-bean array. The five-argument constructor keeps the
 * "" defaults for null arguments and seeds the JSP list with the given page.
 */
package com.dalvatec.tools.cache;

import java.util.Vector;

public class WBInfo
{
  String m_strWB = "";
  String m_strLB = "";
  String m_strSB = "";
  String m_strXB = "";
  String m_strJSP = "";
  /**
   * getJSPNames returns this Vector itself, so changes a caller makes to it change the record.
   */
  Vector m_JSPList = new Vector();

  String[] m_bulkedWBList = null;

  /**
   * Leaves the JSP list empty; setJSPName later sets only m_strJSP and never adds to the list.
   */
  public WBInfo() { }

  public WBInfo(String strWB, String strLB, String strSB, String strXB,
                String strJSP) {
	  	if (strWB != null)
	    	m_strWB   = strWB;
	  	if (strLB != null)
	    	m_strLB   = strLB;
	  	if (strSB != null)
	    	m_strSB   = strSB;
	  	if (strXB != null)
	    	m_strXB   = strXB;
	  	if (strJSP != null) {
	    	m_strJSP  = strJSP;
	    	m_JSPList.add(strJSP); // first page name of the list
		}
  }

  // Accessor methods
  public String getWBName() { return m_strWB; }
  public void   setWBName(String strWBName) { m_strWB = strWBName; }

  public String getSBName() { return m_strSB; }
  public void   setSBName(String strSBName) { m_strSB = strSBName; }

  public String getXBName() { return m_strXB; }
  public void   setXBName(String strXBName) { m_strXB = strXBName; }

  public String getLBName() { return m_strLB; }
  public void   setLBName(String strLBName) { m_strLB = strLBName; }

  public String getJSPName() { return m_strJSP; }
  public void   setJSPName(String strJSPName) { m_strJSP = strJSPName; }
  
  public Vector getJSPNames() {return m_JSPList; }
  
  public void setBulkedWBList(String[] buildWBList) {
  	m_bulkedWBList = buildWBList;
  }
  
  public String[] getBulkedWBList() {
  	return m_bulkedWBList;
  }
}
