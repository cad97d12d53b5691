package com.dalvatec.util.trace;

import java.util.logging.Logger;

/**
 * Method tracing of a component, through the component's java.util.logging logger at level
 * FINER.
 */
public class Trace
{
	/** Traces the entry into a method of the component. */
	public static void entry(String component, String method)
	{
		Logger.getLogger(component).entering(component, method);
	}
}
