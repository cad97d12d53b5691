/*
 * A process-wide trace filter that decides which trace messages reach a KJniDisp.
 * refreshTraceCache parses an enable flag, a comma-separated key list and a severity name into an
 * immutable KTraceData snapshot and publishes it through the volatile data field. The trace and
 * check methods read that snapshot once into a local so each call sees one consistent
 * configuration. A message passes when its key is "systemerror", empty or starts with '*', exactly
 * equals a configured key, or starts with a configured wildcard prefix.
 */
package com.dalvatec.cbo;

import java.util.ArrayList;
import java.util.Vector;

public final class KTrace {
	//Use a single instance of this class
	static KTrace getInstance(){
		// The instance is created on first use and then reused for every later call.
		if(KTrace.instance == null)
		 {	KTrace.instance =  new KTrace();
		 }
		return KTrace.instance;
	}
	boolean isTraceDataEmpty()
	{
		// Stays true until refreshTraceCache has published a first snapshot.
		return (data == null);
	}
	
	/**
	 * Builds a new snapshot only when the enable flag or the lowercased key string differs from
	 * the current one, so the severity argument is applied only on such a rebuild.
	 */
	void refreshTraceCache(String strTrace, String strTraceKeys, String strSeverityLevel)
	{	
		if(strTrace == null)
			strTrace = "n";
		if(strTraceKeys == null)
			strTraceKeys = "";
		strTrace = strTrace.toLowerCase();	strTraceKeys=strTraceKeys.toLowerCase();
		boolean bEnable = false;
		// Only "y", "t" or "1", in any case, turn tracing on; null becomes "n" and so disables it.
		if((strTrace.compareTo("y") == 0) || 
		   (strTrace.compareTo("t") == 0)||
		   (strTrace.compareTo("1") == 0))
		{
			bEnable = true;
		}
		if (data != null)
		{
			if ( (data.m_bEnableTraceKeys == bEnable) && (data.m_strTraceKeys.compareTo(strTraceKeys) == 0))
			{
				return;
			}
		}
	
		// The snapshot is filled completely before being assigned to data, so readers never see a
		// half-built key list.
		KTraceData wdata = new KTraceData();
		wdata.m_bEnableTraceKeys = bEnable;
		wdata.m_strTraceKeys = strTraceKeys;
		wdata.m_TraceKeys = new java.util.ArrayList();
		wdata.m_TraceKeys_WC = new ArrayList();
	
		for (java.util.StringTokenizer tok = new java.util.StringTokenizer(strTraceKeys, ","); tok.hasMoreTokens();)
		{
			strTraceKeys = tok.nextToken();
			strTraceKeys = strTraceKeys.trim();
			if(strTraceKeys.length() == 0)
				continue;
			// A trailing '*' marks a prefix key: "order*" is stored as "order" and matches
			// "orders" or "order_item", and a lone "*" becomes "", which matches every key.
			if (strTraceKeys.endsWith("*"))
			{
				strTraceKeys = strTraceKeys.substring(0, strTraceKeys.lastIndexOf('*'));
				addToTraceList(wdata.m_TraceKeys_WC, strTraceKeys);
			}
			else
				addToTraceList(wdata.m_TraceKeys, strTraceKeys);
		}
	
		// An unrecognised or null severity name leaves the level at INFO.
		wdata.m_SeverityLevel = SeverityLevel.INFO;
		if (strSeverityLevel != null)
		{
				if(strSeverityLevel.compareToIgnoreCase("SEVERE") == 0)
				{
					wdata.m_SeverityLevel = SeverityLevel.SEVERE;
				}
				else if(strSeverityLevel.compareToIgnoreCase("WARNING") == 0)
				{
					wdata.m_SeverityLevel = SeverityLevel.WARNING;
				}
				else if(strSeverityLevel.compareToIgnoreCase("CONFIG") == 0)
				{
					wdata.m_SeverityLevel = SeverityLevel.CONFIG;
				}
				else if(strSeverityLevel.compareToIgnoreCase("INFO") == 0)
				{
					wdata.m_SeverityLevel = SeverityLevel.INFO;
				}
				else if(strSeverityLevel.compareToIgnoreCase("DEBUG") == 0)
				{
					wdata.m_SeverityLevel = SeverityLevel.DEBUG;
				}
		}
		else
		{
				wdata.m_SeverityLevel = SeverityLevel.INFO;
		}
		data = wdata;
	}
	
	/**
	 * Skips a key already in the list, ignoring case, so "Foo,foo" stores one entry.
	 */
	private void addToTraceList(ArrayList list, String strTraceKey)
	{
		boolean bAdd = true;
		for (int i = 0, nSize = list.size(); i < nSize; i++)
		{
			if(strTraceKey.equalsIgnoreCase((String)list.get(i)))
			{
				bAdd = false;
				break;
			}		
		}
		if(bAdd) 
			list.add(strTraceKey);
	
	}
	
	void traceLocalized(String tracekey, String strMsgId, Object[] strParams, KJniDisp disp, java.lang.Throwable exception)
	{
		traceLocalizedEx(SeverityLevel.INFO, tracekey, strMsgId, strParams, disp, exception);
	}
	
	//Following function accepts Object types along with trace level.
	void traceLocalizedEx(SeverityLevel eTraceLevel, String tracekey, String strMsgId, Object[] strParams, KJniDisp disp, java.lang.Throwable exception)
	{
		// Returns without tracing when the snapshot is missing or tracing is disabled; unlike
		// traceEx, no severity level bypasses the flag here.
		if(tracekey == null || strMsgId ==null || disp == null || data == null)
			return;
		String strTracekeyLower = tracekey.toLowerCase();
		KTraceData rdata = data;
		if((rdata.m_bEnableTraceKeys == false))
			return;
	
		String strStackTrace = null;
		if(exception != null)
			strStackTrace = "\nStackTrace: " + CboError.getStackTraceAsString(exception);
		else
			strStackTrace = "";
		
	
		// Exact and always-traced matches pad the parameter list with "<?>" up to nine entries;
		// for example two parameters give two values followed by seven "<?>". Null parameters
		// become "<null>".
		int nMaxParamCount = 9;
		// <?> shows that value for that parameter is missed
		String strMissedParam = "<?>";
		int nParamGiven = 0;
		Vector vParams = new Vector(nMaxParamCount);
		//System errors, empty keys and keys starting with '*' are always traced
		if((strTracekeyLower.compareTo("systemerror") == 0) ||
			(strTracekeyLower.length() == 0) ||
			(strTracekeyLower.charAt(0) == '*'))
		{
			nParamGiven = (strParams == null) ? 0 : strParams.length;
			if(strParams != null)
			{
				vParams.ensureCapacity (strParams.length);
				for (int arrIdx = 0; arrIdx < nParamGiven; arrIdx++)
				{
					if(strParams[arrIdx] == null)
					{
						vParams.add("<null>");	
					}
					else
					{
						vParams.add(strParams[arrIdx].toString());
					}
				}
			}
			
			for (int nExtra = nParamGiven; nExtra < nMaxParamCount; nExtra++)
			{
				vParams.add(strMissedParam);
			}
	
			disp.traceLocalizedEx(eTraceLevel, tracekey, strMsgId, vParams, strStackTrace);
			return;
		}
	
	
		for (int i = 0, nSize = rdata.m_TraceKeys.size(); i < nSize; i++)
		{
			if(strTracekeyLower.compareTo((String)rdata.m_TraceKeys.get(i)) == 0)
			{
	
				nParamGiven = (strParams == null) ? 0 : strParams.length;
				if(strParams != null)
				{
					vParams.ensureCapacity (strParams.length);
					for (int arrIdx = 0; arrIdx < nParamGiven; arrIdx++)
					{
						if(strParams[arrIdx] == null)
						{
							vParams.add("<null>");	
						}
						else
						{
							vParams.add(strParams[arrIdx].toString());
						}
					}
				}
				
				for (int nExtra = nParamGiven; nExtra < nMaxParamCount; nExtra++)
				{
					vParams.add(strMissedParam);
				}
	
				disp.traceLocalizedEx(eTraceLevel, tracekey, strMsgId, vParams, strStackTrace);
				return;
			}
	
		}
	
		// Wildcard matches pass only the given parameters, without "<?>" padding.
		for (int i = 0, nSize = rdata.m_TraceKeys_WC.size(); i < nSize; i++)
		{
			if (strTracekeyLower.startsWith((String)rdata.m_TraceKeys_WC.get(i)))
			{		
	
				if(strParams != null)
				{
					vParams.ensureCapacity(strParams.length);
					for (int arrIdx = 0; arrIdx < strParams.length; arrIdx++)
					{
						if(strParams[arrIdx] == null)
						{
							vParams.add("<null>");	
						}
						else
						{
							vParams.add(strParams[arrIdx].toString());
						}
					}
				}
	
				disp.traceLocalizedEx(eTraceLevel, tracekey, strMsgId, vParams, strStackTrace);
				return;
			}
		}
		
	}
	void trace(String tracekey, String tracemsg, KJniDisp disp)
	{
		traceEx(SeverityLevel.INFO, tracekey, tracemsg, disp);	
	}
	//Traces a message regardless of the trace keys
	void traceAlways_(String msg, boolean bConfig, KJniDisp disp)
	{
		disp.traceAlways(msg, bConfig);
	}
	//Used to trace error messages
	void traceError_(String msg, String info, KJniDisp disp)
	{
		disp.traceError(msg,info);
	}
	
	//Following function accepts string types along with trace level.
	void traceEx(SeverityLevel eTraceLevel, String tracekey, String tracemsg, KJniDisp disp)
	{
		if(tracekey == null || tracemsg ==null || disp == null || data == null)
			return;
		String strTracekeyLower = tracekey.toLowerCase();
		KTraceData rdata = data;
		// CONSOLE messages are sent even when tracing is disabled, provided a snapshot exists;
		// other levels need the flag.
		if((rdata.m_bEnableTraceKeys == false) && (eTraceLevel!= SeverityLevel.CONSOLE))
			return;
	
		// Exact keys are checked before wildcard prefixes, but either match sends the message once
		// and returns.
		if((strTracekeyLower.compareTo("systemerror") == 0) ||
		(strTracekeyLower.length() == 0) ||
		(strTracekeyLower.charAt(0) == '*'))
		{
			disp.traceEx(eTraceLevel, tracekey, tracemsg);
			return;
		}
	
		for (int i = 0, nSize = rdata.m_TraceKeys.size(); i < nSize; i++)
		{
			if(strTracekeyLower.compareTo((String)rdata.m_TraceKeys.get(i)) == 0)
			{
				disp.traceEx(eTraceLevel, tracekey, tracemsg);
				return;
			}
	
		}
	
		for (int i = 0, nSize = rdata.m_TraceKeys_WC.size(); i < nSize; i++)
		{
			if (strTracekeyLower.startsWith((String)rdata.m_TraceKeys_WC.get(i)))
			{		
				disp.traceEx(eTraceLevel, tracekey, tracemsg);
				return;
			}
		}
	
	}
	
	/**
	 * Unlike traceEx, this also applies the severity threshold, but only after the always-traced
	 * keys have passed.
	 */
	public boolean isTraceKeyEnabled(SeverityLevel level, String tracekey)
	{
		if(tracekey == null || data == null)
			return false;
		
		boolean bSeverity = false;
	
		tracekey = tracekey.toLowerCase();
		KTraceData rdata = data;
		if((rdata.m_bEnableTraceKeys == false) && (level != SeverityLevel.CONSOLE))
			return false;
	
		if((tracekey.compareTo("systemerror") == 0) ||
		(tracekey.length() == 0) ||
		(tracekey.charAt(0) == '*'))
		{
			return true;
		}
		//first make sure the severity level has been achieved
		if(level.Value().intValue() < rdata.m_SeverityLevel.Value().intValue())
			return false;
		else
		{
			bSeverity = true;
		}
		for (int i = 0, nSize = rdata.m_TraceKeys.size(); i < nSize; i++)
		{
			if(tracekey.compareTo((String)rdata.m_TraceKeys.get(i)) == 0)
			{
				return true;
			}
	
		}
	
		for (int i = 0, nSize = rdata.m_TraceKeys_WC.size(); i < nSize; i++)
		{
			if (tracekey.startsWith((String)rdata.m_TraceKeys_WC.get(i)))
			{		
				return true;
			}
		}
		return false;
	
	}
	/**
	 * One immutable-by-convention configuration; key lists hold lowercased strings, wildcard
	 * entries without their '*'.
	 */
	class KTraceData{
		String m_strTraceKeys;
		SeverityLevel m_SeverityLevel;
		boolean m_bEnableTraceKeys;
		ArrayList m_TraceKeys;
		ArrayList m_TraceKeys_WC;
	}
	private  KTrace(){
	 }
	private static KTrace instance=null;
	
	/**
	 * Volatile so a snapshot published by refreshTraceCache becomes visible to tracing threads.
	 */
	private volatile KTraceData data;
 }
