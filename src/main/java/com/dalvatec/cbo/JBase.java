/*
 * Base for objects backed by a native dispatch, holding that dispatch, the owning form context and
 * the name of the creating thread. The form can be set on the Java side only or sent to the native
 * side as well. release detaches a container object from its form, drops the form and releases the
 * dispatch. It can print a warning when release runs on a different thread from the constructor.
 */
package com.dalvatec.cbo;

import java.util.Date;

public abstract class JBase implements IJniDummy
{
        public JBase()
		{
			m_strThreadInfo = java.lang.Thread.currentThread().toString();
		}

        public JBase(FormContext Context)
		{
			m_Form = Context;
			m_strThreadInfo = java.lang.Thread.currentThread().toString();
		}

        public com.dalvatec.cbo.FormContext getFormContext()
		{
			return m_Form;
		}

		/**
		 * Casts the stored form, so a form that is not a BoContext throws ClassCastException, and
		 * a null form returns null.
		 */
		public com.dalvatec.cbo.BoContext getBoContext()
		{
			return (com.dalvatec.cbo.BoContext)m_Form;
		}

		public void setFormContextId(int newValue)
		{
			Integer nFormId = new Integer(newValue);
			m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SET_FORMCONTEXT_ID,new Object[]{nFormId});
		}

		void setFormContext(com.dalvatec.cbo.FormContext context)
		{
                        Object jDisp = null;
                        if (null != context)
                                jDisp = context.m_Disp;
                        m_Disp.invokeInt(KJniDisp.CBOMETHODID_BASEBO_SET_FORMCONTEXT,new Object[]{jDisp});
                        // Set only after the native call returns, so a throw from invokeInt leaves
                        // the previous context in place.
                        m_Form = context;
		}
        
	public void setJavaFormContext(com.dalvatec.cbo.FormContext form)
	{
		m_Form = form;
	}

	
	
	void setContainerBo(boolean val)
	{
		m_ContainerBo = val;	
	}

	boolean isContainerBo()
	{
		return m_ContainerBo;
	}
						
	String getBoName()
	{
		if (null != m_Disp)
			return m_Disp.getName();
		
		return "";
	}

	long getObjectHandle()
	{
		if (null != m_Disp)
			return m_Disp.getObjectHandle();

		return 0L;
	}
        
	public synchronized void release()
	{
		if (m_Form != null)
		{
			String curThread = java.lang.Thread.currentThread().toString();
			if (FormContext.SHOW_BEAN_INFO && curThread.compareToIgnoreCase(m_strThreadInfo) != 0)
				System.out.println(
						new Date() +
						"-*****AmdocsClfy*****WarningMessage*****Internal*****" +
						"-Bo:" + this + " (of FormContext:" + m_Form + ") creation and release happen in different thread. " +
						"createThread:" + m_strThreadInfo + " release:" + curThread);
		}

		// Must run before m_Form is nulled below, since the form is needed to remove this object
		// from it.
		if (m_ContainerBo && m_Form != null)
			m_Form.freeBOfromVector(this);

		m_Form = null;

		m_Disp.release();
	}

	public void setSyncNative_()
	{
		if (null != m_Disp)
			m_Disp.setSyncNative(m_Form);
	}

	protected transient com.dalvatec.cbo.KJniDisp m_Disp;
	protected transient boolean m_ContainerBo = false;
	protected transient com.dalvatec.cbo.FormContext m_Form;
	private transient String m_strThreadInfo;
}
