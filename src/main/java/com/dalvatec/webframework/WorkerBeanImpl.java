package com.dalvatec.webframework;

import com.mellano.fesdk.webframework.SDKWorkerBeanImpl;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.XBeanImpl;

import javax.servlet.http.HttpServletRequest;

/**
 * A worker bean handles one page request for the controller servlet. execute runs the load bean
 * named by m_LoadBeanName (doLoad) and the XBean named by the bean name (setupBean, then
 * doExecute), and returns the next page. The Cdos the page posted arrive as the XML of a
 * CdoManager in the request parameter "CdoManager" and are read into m_CDOManager.
 */
public class WorkerBeanImpl extends SDKWorkerBeanImpl
{
    protected Session m_ClfySession;
    protected BeanFactory m_BeanFactory;
    protected CdoManager m_CDOManager = new CdoManager();
    protected String m_BeanName;
    protected String m_LoadBeanName;
    protected String m_SaveBeanName;
    protected LoadBeanImpl m_LoadBean;
    /** the trace component of this bean: its class name */
    protected String m_TraceComp = getClass().getName();
    private Object m_Bean;
    private BoContext m_BoContext;
    private MessageBean m_MessageBean = new MessageBean();

    /**
     * Handles the request in the session.
     * @return the next page
     */
    public String execute(HttpServletRequest request, Session clfySession) throws CboError
    {
        m_ClfySession = clfySession;
        m_BeanFactory = new BeanFactory(clfySession);
        m_CDOManager.setXML(request.getParameter("CdoManager"));
        if (m_LoadBeanName != null)
            doLoad(request);
        if (m_BeanName != null)
        {
            setupBean(request);
            doExecute(request);
        }
        return m_nextPage;
    }

    /** Creates the load bean (initLoad) and retrieves its data. */
    protected void doLoad(HttpServletRequest request) throws CboError
    {
        initLoad(request, m_ClfySession);
        m_LoadBean.retrieve();
    }

    /** Creates the load bean named by m_LoadBeanName and initializes it for the session. */
    protected void initLoad(HttpServletRequest request, Session ClfySession) throws CboError
    {
        m_LoadBean = (LoadBeanImpl) m_BeanFactory.createObject(m_LoadBeanName);
        m_LoadBean.setSession(ClfySession);
        m_LoadBean.init(m_BeanFactory);
    }

    /** Creates the bean named by the bean name; subclasses then set its inputs. */
    protected void setupBean(HttpServletRequest request)
    {
        m_Bean = m_BeanFactory.createObject(m_BeanName);
    }

    /**
     * Executes the bean, an XBean, in a new BoContext of the session, which stays open for the
     * next page to read the bean's data until release.
     */
    protected void doExecute(HttpServletRequest request) throws CboError
    {
        m_BoContext = m_ClfySession.createBoContext();
        ((XBeanImpl) m_Bean).execute(m_BoContext);
    }

    /** Releases the BoContext of the bean once the next page has been shown. */
    public void release()
    {
        if (m_BoContext != null)
            m_BoContext.release();
        m_BoContext = null;
    }

    /** @return the load bean, whose data and attributes the next page shows */
    public LoadBeanImpl getLoadBean()
    {
        return m_LoadBean;
    }

    /** @return the bean created by setupBean */
    public Object getBean()
    {
        return m_Bean;
    }

    public String getBeanName()
    {
        return m_BeanName;
    }

    public void setBeanName(String beanName)
    {
        m_BeanName = beanName;
    }

    public String getLoadBeanName()
    {
        return m_LoadBeanName;
    }

    public String getSaveBeanName()
    {
        return m_SaveBeanName;
    }

    /** @return the message the next page shows */
    public MessageBean getMessageBean()
    {
        return m_MessageBean;
    }
}
