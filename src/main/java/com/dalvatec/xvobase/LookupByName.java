package com.dalvatec.xvobase;

/**
@description 
Base class for lookups by name.
<br>
@idoc included
*/

abstract public class LookupByName
	extends LookupBase
{
	// This class does not provide any miracles besides collecting similar purpose code under one roof. 
}
