/*
 * Turns an Inputs node into a sorted array of Parameter objects. Each Input child is parsed by
 * Parameter.fromXml, and unusable ones are dropped.
 */
package com.dalvatec.igb.tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jdom.Element;

class MethodInputs
{
	/**
	 * Loads the method inputs from an <Inputs> node. Returns null if the
	 * node is missing or is not an <Inputs> node.
	 */
	static MethodInputs fromXml(Element elmInputs, EjbDef ejbDef, MethodDef methodDef)
	{
		// A null return means there are no inputs, so callers of MethodDef.getInputs must allow
		// for null.
		if (elmInputs == null)
			return null;
		if (elmInputs.getName().compareTo("Inputs") != 0)
			return null;
		MethodInputs inputs = new MethodInputs();
		List lstElmInputs = elmInputs.getChildren("Input");
		ArrayList lstInputs = new ArrayList(lstElmInputs.size());
		for (int i=0; i < lstElmInputs.size(); i++)
		{
			Element elmInput = (Element)lstElmInputs.get(i);
			// The inputs accepted so far are passed in, so each Parameter sees the earlier ones
			// while it is parsed.
			Parameter input = Parameter.fromXml(elmInput, true, lstInputs, ejbDef, methodDef);
			if (! input.isUsable())
			  continue;

			lstInputs.add(input);
		}
		// An Inputs node with no usable Input children yields an empty array and is still usable.
		inputs.m_lstInParams = (Parameter[])lstInputs.toArray(new Parameter[0]);
		// Sorting uses Parameter's natural ordering, so the stored order can differ from the order
		// in the file; Parameter must be Comparable or this throws ClassCastException.
		Arrays.sort(inputs.m_lstInParams);
		inputs.m_bIsUsable = true;
		return inputs;
	}
	public String toString()
	{
		return "";
	}
	Parameter[] getInParams()
	{ return m_lstInParams; }
	boolean isUsable()
	{ return m_bIsUsable; }
	private Parameter[] m_lstInParams;
	private boolean m_bIsUsable;
}
