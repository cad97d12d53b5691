package com.dalvatec.cbo;

/**
Class that represents a temporary list of FilterElements defined on a FormContext.
*/
public class TempFilterElements extends FilterElements {

/**
Constructor.
Creates a temporary FilterElements instance.
*/
public
TempFilterElements()
{
    super();
}

/**
 * Binds the temporary list to the given form.
 */
public
TempFilterElements(KJniDisp Dispatch, FormContext form)
{
    super(Dispatch, form);
}

public
TempFilterElements (KJniDisp Dispatch) 
{ 
    super(Dispatch); 
}

}
