package com.dalvatec.routing.autodest;

import com.dalvatec.cbo.DdDataDict;
import com.dalvatec.cbo.DdTable;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;

import javax.servlet.http.HttpServletRequest;

/**
 * Finds the resources a source object can be dispatched or assigned to (auto-destination). A
 * resource is an rsrc row whose focus_type and focus_lowid name the queue or user it stands for;
 * the destination type is the type id of the objects wanted.
 */
public class ResourceManager
{
	private final Session m_Session;
	private final FormContext m_FormContext;
	private final HttpServletRequest m_Request;

	public ResourceManager(Session session, FormContext formContext)
	{
		this(session, formContext, null);
	}

	public ResourceManager(Session session, FormContext formContext, HttpServletRequest request)
	{
		m_Session = session;
		m_FormContext = formContext;
		m_Request = request;
	}

	public void getResources(Generic boResources, long rqstObjid, long sourceType, long sourceObjid, long destType,
		boolean resourceInd, boolean skillInd, boolean skillRuleInd, boolean clientAutoFlag)
	{
		getResources(boResources, String.valueOf(rqstObjid), String.valueOf(sourceType), String.valueOf(sourceObjid),
			String.valueOf(destType), resourceInd, skillInd, skillRuleInd, clientAutoFlag, null);
	}

	/**
	 * Fills boResources with the objects of the destination type that stand as resources.
	 */
	public void getResources(Generic boResources, String rqstObjid, String sourceType, String sourceObjid, String destType,
		boolean resourceInd, boolean skillInd, boolean skillRuleInd, boolean clientAutoFlag, String operation)
	{
		DdDataDict dd = (DdDataDict)m_Session.createObj("Clarify.DdDataDict");
		try
		{
			DdTable destTable = dd.getTableById(Integer.parseInt(destType));
			boResources.setDBObjectName(destTable.getName());
			destTable.release();
		}
		finally
		{
			dd.release();
		}
		boResources.setDataFields("*");

		Generic boRsrc = m_FormContext.createGenericBO("rsrc");
		boRsrc.setDataFields("focus_lowid");
		boRsrc.addFilterCondition("focus_type", "=", destType);
		boRsrc.query();
		int count = boRsrc.getCount();
		boRsrc.moveFirst();
		for (int i = 0; i < count; i++)
		{
			boResources.addById(String.valueOf(boRsrc.getValue("focus_lowid")));
			boRsrc.moveNext();
		}
		boRsrc.release();
	}
}
