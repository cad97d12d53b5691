package com.dalvatec.notifier.popup.workerbean;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.notifier.popup.loadbean.NotifierPopupLB;
import com.dalvatec.webframework.LoadBeanImpl;
import com.dalvatec.webframework.WorkerBeanImpl;

import javax.servlet.http.HttpServletRequest;

/**
 *	WorkerBean handles user's request and pass data to client. In this example it
 *	is a very simple WorkerBean class, which forwards to a jsp client for displaying
 *	the Plug-In.
 *
 */
public class NotifierPopupWB extends WorkerBeanImpl
{

	/* Default constructor */
	public NotifierPopupWB()
	{
		// initLoad casts the created bean to NotifierPopupLB, so this name must denote that class
		// or a subclass.
		this.m_LoadBeanName ="com.dalvatec.notifier.popup.loadbean.NotifierPopupLB";
		this.m_nextPage = "/notifier/popup/popup_applet.jsp";
	}

    /**
     * Loads through the default implementation
     * @param request	HttpServeletRequest object
     * @throws CboError
     */
	protected void doLoad(HttpServletRequest request)
	throws CboError
	{
        super.doLoad(request);
	}


    /**
     *	Init the load bean
     */
    protected void initLoad(HttpServletRequest request, Session ClfySession)
    throws CboError
    {
		// create the matching loadbean for it and pass in the session and the bean
		//	factory;
        m_LoadBean = (LoadBeanImpl)m_BeanFactory.createObject(m_LoadBeanName);
        NotifierPopupLB loadbean = (NotifierPopupLB)m_LoadBean;
        loadbean.setSession(ClfySession);
        loadbean.init(m_BeanFactory);
		// The "context" parameter becomes the context root in the alive-check URL. It is null when
		// the parameter is absent.
		String strContext = request.getParameter("context");

		loadbean.setContext(strContext);

    }
}
