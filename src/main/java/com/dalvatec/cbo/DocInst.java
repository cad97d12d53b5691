/*
 * Wraps the KJniDisp held in m_Disp with one child, a Generic fetched by
 * CBOMETHODID_DOCINST_GET_DOC_PATH on first use and cached. setJavaFormContext and release pass
 * through to that child only if it was created, and InitContainedBOs creates it after the
 * inherited children.
 */
package com.dalvatec.cbo;

public class DocInst extends Base
{

	// ---------------------------------------------------------------------

	public DocInst()
	{
		m_Disp = new KJniDisp("DocInst");
		passObjectAddress();
	}

	// ---------------------------------------------------------------------

	public DocInst(KJniDisp Dispatch, FormContext form)
	{
		super(form);
		
		m_Disp = Dispatch;
		passObjectAddress();
	}

	// ---------------------------------------------------------------------

	public Generic getDocPath()
	{
		// Lazy and cached; if creation returns null, the next call tries again.
		if (m_DocPath == null)
			m_DocPath = createGenericBOFromDispatch(m_Disp, CBOMETHODID_DOCINST_GET_DOC_PATH);
		
		return m_DocPath;
	}

	// ---------------------------------------------------------------------

	public void setJavaFormContext(FormContext form)
	{
		if (null != m_DocPath)
			m_DocPath.setJavaFormContext(form);
		
		super.setJavaFormContext(form);
	}

	// ---------------------------------------------------------------------

	public synchronized void release()
	{
		// The child is released first, then super.release() runs.
		if (null != m_DocPath)
			m_DocPath.release();
		
		super.release();
	}

	// ---------------------------------------------------------------------

    protected void InitContainedBOs()
    {
        super.InitContainedBOs();
    	getDocPath();
    }

	// ---------------------------------------------------------------------

    private transient Generic m_DocPath = null;

	// ---------------------------------------------------------------------
    
    static final int CBOMETHODID_DOCINST_GET_DOC_PATH = 400501;

}
