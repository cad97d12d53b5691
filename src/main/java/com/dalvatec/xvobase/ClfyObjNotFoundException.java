package com.dalvatec.xvobase;

import java.io.Serializable;

/**
@description 
This class is used to report to the caller object not found problem.
<br>
@idoc excluded
*/

public class ClfyObjNotFoundException extends ClfyException implements Serializable
{
    private static final long serialVersionUID = 5345169095568819750L;

    /**
     * Unlike ClfyException(), this passes null, so getSource and getMessage return null.
     */
    public ClfyObjNotFoundException()
    {	super( null, null );
    }
    
    public ClfyObjNotFoundException( String source, String message )
    {
    	super( source, message );
    }

}
