package com.dalvatec.cbo;

public class License extends Base{


	//	This lightweight convenience business object(CBO) class provides access to license related batch 
	//	operations.

	//BO Methods:
	//   - CheckIn	
	//   - CheckOut

	public License()
	{
		m_Disp = new KJniDisp("License");
		passObjectAddress();
	}

	public License( KJniDisp Dispatch, FormContext form)
	{	
		super(form);
		m_Disp = Dispatch;
		passObjectAddress();

	}

	// MethodID's for invoking methods by method number 
	final static int CBOMETHODID_LICENSE_CHECKIN = 500001;
	final static int CBOMETHODID_LICENSE_CHECKOUT = 500002;

	// Public methods implementing the BO functionality 
    
public void CheckIn()
{
		m_Disp.invokeInt(CBOMETHODID_LICENSE_CHECKIN, (Object[]) null); // method #1
}
    
public void CheckOut( String strTypeNameArray)
{
		m_Disp.invokeInt(CBOMETHODID_LICENSE_CHECKOUT, new Object[] { strTypeNameArray }); // method #2
}
}
