/*
 * Declares a package-private class whose only member is an empty public constructor.
 */
package com.dalvatec.cbo;

class KCboNull
{
	public KCboNull()
	{
	}
}
