/*
 * Writes a single TEST-level log line listing the names, and optionally the values, of the process
 * variables and CDOs held by this bean. The option string picks the sections by substring. "Var"
 * adds the variable section, "Cdo" adds the CDO section, and "Verbose" appends " == value" after
 * each name. The option, and the map or manager a chosen section reads, must be set before
 * execute(Map) runs, or it throws NullPointerException.
 */
package com.dalvatec.procmgr.actions;

import com.dalvatec.procmgr.tools.log.Logger;
import com.dalvatec.webframework.CdoManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ActionLogger extends PMActionBean {

	// Fields
	private static final String CLASS_NAME = "ActionLogger";
	private HashMap m_Var;
	private CdoManager m_CdoMgr;
	private String m_Option;
	public static final String VERBOSE = "Verbose";
	public static final String CDO = "Cdo";
	public static final String VAR = "Var";

	// get/set methods for all input parameters
	/**************************************************************************
	 * Sets the action option.
	 * 
	 * @param option one of action option type (Verbose, Cdo, or Var)
	 *************************************************************************/
	public void setOption(String option) {
		m_Option = option;
	}

	/**************************************************************************
	 * Sets the process variables.
	 * 
	 * @param var the process variables
	 *************************************************************************/
	public void setVar(HashMap var) {
		m_Var = var;
	}
	/**
	 * Gives an empty map, so the Var section logs as "$Var {} ".
	 */
	public void setVar() {
		m_Var = new HashMap();
	}

	/**************************************************************************
	 * Sets the CDO Manager.
	 * 
	 * @param cdo the CDO Manager
	 *************************************************************************/
	public void setCdo(CdoManager cdo) {
		m_CdoMgr = cdo;
	}

	/**************************************************************************
	 * Sets a new, empty CDO Manager.
	 *************************************************************************/
	public void setCdo() {
		m_CdoMgr = new com.dalvatec.webframework.CdoManager();
	}

	// Business Methods

	/**************************************************************************
	 * Executes the business logic.
	 *************************************************************************/
	public void execute() {
	}
	public void execute(Map instanceInfo) {
		boolean verbose = false;
		StringBuffer output = new StringBuffer();

		// indexOf is a substring match, so an option such as "Var,Cdo,Verbose" turns on all three.
		if (m_Option.indexOf(VERBOSE) >= 0) {
			verbose = true;
		}

		if (m_Option.indexOf(VAR) >= 0) {
			output.append("$Var {");
			// Records where the entries begin so that commas go only between entries, e.g. "$Var
			// {a,b} ".
			int start = output.length();

			List keys = new ArrayList(m_Var.keySet());
			// Keys are ordered by their toString form, so keys of different types can be sorted
			// together.
			Collections.sort(keys, new Comparator() {
				public int compare(Object o1, Object o2) {
					return o1.toString().compareTo(o2.toString());
				}
			});

			for (Iterator i = keys.iterator(); i.hasNext();) {
				Object key = i.next();
				// These two reserved variable names are left out of the listing.
				if (!key.equals("____DeLiCo__AdMiNiStRaToR__DeNuMeRaTiO__MoDuS__ReCuPeRaTiO____")
						&& !key.equals("____DeLiCo__AdMiNiStRaToR__DeNuMeRaTiO__ReVoCo__AcTiO____")) {
					if (output.length() > start) {
						output.append(",");
					}
					output.append(key.toString());
					if (verbose) {
						// A key mapped to null throws NullPointerException here.
						output.append(" == " + m_Var.get(key).toString());
					}
				}
			}
			output.append("} ");
		}

		if (m_Option.indexOf(CDO) >= 0) {
			output.append("$Cdo {");
			int cdoStart = output.length();
			// CDO names are listed in the order the manager returns them; unlike variables, they
			// are not sorted.
			Vector keys = m_CdoMgr.getCdoNameList();

			for (Iterator i = keys.iterator(); i.hasNext();) {
				String key = (String) i.next();
				if (!key.equals("ProcMgrTest")) {
					if (output.length() > cdoStart) {
						output.append(",");
					}
					output.append(key.toString());
					if (verbose) {
						output.append(" == ");
						// Newlines in a CDO's text form are replaced by spaces so the whole entry
						// stays on one log line.
						output.append(m_CdoMgr.getCdoByName(key).toString()
								.replace('\n', ' '));
					}
				}
			}
			output.append("}");
		}
		// Only this variant logs; the no-argument execute does nothing.
		Logger.log(Logger.TEST, this.getClass().getName(), "execute", output
				.toString());
	}

}
