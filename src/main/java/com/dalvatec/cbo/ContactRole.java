/*
 * Wraps a dispatch object named "ContactRole" and adds no operations of its own beyond
 * construction.
 */
package com.dalvatec.cbo;

public class ContactRole extends Base
{
	// construction
	public ContactRole()
   	{
        super();    	
        m_Disp = new KJniDisp("ContactRole"); 
        passObjectAddress();          
	}
	
	public ContactRole(KJniDisp Dispatch, FormContext form)
	{
        super(form);    	
        m_Disp = Dispatch;
        passObjectAddress();          
    }

}
