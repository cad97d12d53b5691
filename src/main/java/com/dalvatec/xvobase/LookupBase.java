package com.dalvatec.xvobase;

/**
This class is used as a root for lookups. It should be extended and all of its internal methods
implemented in the subclass, which will return a designated look up name, its fields and values.
<br>
@idoc excluded
**/


abstract public class LookupBase
{
	/** 
	 * get name of the field stored in the lookup
	 */
	protected abstract String internalGetLookupName();
	/**
	  * get array of all the explicitly declared fields in this lookup class
	  */
	protected abstract String[] internalGetFields();
	/**
	  * get array of all the values set for this lookup class.
	  */
	protected abstract Object [] internalGetValues();

	/**
	  * set array of all the explicitly declared fields in this lookup class
	  */
	protected abstract void internalSetFields( String[ ] fields );
	/**
	  * set array of all the values set for this lookup class
	  */
	protected abstract void internalSetValues( Object [] values );
	/**
	 * create and return a new instance of this class, which
	  * should be a subclass of this class. This can be used to clone
	  * yourself.
	  */
	protected abstract LookupBase internalGetNewInstance();

        /**
        Clone this instance and return it to the caller.
          */
		public LookupBase cloneMe()
		{
			// Fields and values are copied into new arrays, but the value objects themselves are
			// shared. internalGetFields must not return null.
			LookupBase newInstance = internalGetNewInstance();

			String flds[] = internalGetFields();
			String newFlds[] = new String[flds.length];
			for( int i = 0; i < flds.length; i++ )
				newFlds[i] = flds[i];
			newInstance.internalSetFields( newFlds );
			
			Object values[] = internalGetValues();
			// The values array is sized by the field count. With 3 fields and 2 values the copy is
			// [v0, v1, null]. Extra values are dropped, and a null values array gives all nulls.
			Object newValues[] = new Object[flds.length];
			for( int i = 0; values != null && i < flds.length && i < values.length; i++ )
				newValues[i] = values[i];
			newInstance.internalSetValues( newValues );
			
			return newInstance;
		}

};
