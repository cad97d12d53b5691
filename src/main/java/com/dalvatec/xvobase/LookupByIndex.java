package com.dalvatec.xvobase;

/**
@description 
Base class for lookups by index.
<br>
@idoc excluded
*/

abstract public class LookupByIndex
	extends LookupBase
{
	// This class does not provide any miracles besides collecting similar purpose code under one roof. 
}
