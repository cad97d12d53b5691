/*
 * Gives access to a Part and an ActEntry reached through this object's native dispatch. Each is
 * built on first get and cached in a transient field. setJavaFormContext and release pass on to
 * whichever of the two exist before calling the base class, and InitContainedBOs forces both to be
 * created.
 */
package com.dalvatec.cbo;

public class GenSitePart extends Base
{
	public GenSitePart()
	{
		super();
	}
	
	public GenSitePart(FormContext m_Form)
	{
		super(m_Form);
	}

	public Part getPart()
	{
		if (m_Part == null)
			m_Part = (Part) createBOFromDispatch("com.dalvatec.cbo.Part", m_Disp, CBOMETHODID_GENSITEPART_GET_PART);
		return m_Part;
	}
	public ActEntry getActEntry()
	{
		if (m_ActEntry == null)
			m_ActEntry = (ActEntry) createBOFromDispatch("com.dalvatec.cbo.ActEntry", m_Disp, CBOMETHODID_GENSITEPART_GET_ACT_ENTRY);
		return m_ActEntry;
	}

	public void setJavaFormContext(FormContext form)
	{
		if(null!=m_Part)
			m_Part.setJavaFormContext(form);
		
		if(null!=m_ActEntry)
			m_ActEntry.setJavaFormContext(form);
		
		super.setJavaFormContext(form);
	}

	public synchronized void release()
	{
		if(null != m_Part)
			m_Part.release();
		if(null != m_ActEntry)
			m_ActEntry.release();
			
		super.release();
	}
	
	protected void InitContainedBOs()
	{
		super.InitContainedBOs();
		getPart();
		getActEntry();
	}

	private transient Part m_Part = null;
	private transient ActEntry m_ActEntry = null;
	final static int CBOMETHODID_GENSITEPART_GET_PART = 400601;
	final static int CBOMETHODID_GENSITEPART_GET_ACT_ENTRY = 400602;
}
