/*
 * Adds nothing to SortElements: the two-argument and one-argument constructors pass their
 * arguments straight to the matching super constructors, and the empty one relies on the implicit
 * super().
 */
package com.dalvatec.cbo;

public class DefaultSort extends SortElements
{

	// ---------------------------------------------------------------------

	public DefaultSort()
	{
	}

	// ---------------------------------------------------------------------

	public DefaultSort(KJniDisp Dispatch, FormContext form)
	{
		super(Dispatch, form);
	}

	// ---------------------------------------------------------------------

	public DefaultSort(KJniDisp Dispatch)
	{
		super(Dispatch);
	}

}
