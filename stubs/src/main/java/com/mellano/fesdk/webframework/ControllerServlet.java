/* Stand-in for the maker's web framework servlet com.mellano.fesdk.webframework.ControllerServlet:
 * the controller of the web pages. A request names the worker bean to run in the parameter
 * "WorkerBean", or none for the logon worker bean of getDefaultLogonWB. The bean's
 * execute(HttpServletRequest, Session) runs with the CRM session kept in the HTTP session as
 * "SessionObject", or a new session of the application kept in the servlet context as "ClfyApp"
 * (created there when absent), and the request is forwarded to the page it returns, with the
 * worker bean in the request attribute "WorkerBean"; then the bean is released (plain working
 * replacement, called members only). */
package com.mellano.fesdk.webframework;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ControllerServlet extends HttpServlet
{
    /** @return the class name of the logon worker bean; none by default */
    public String getDefaultLogonWB()
    {
        return null;
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        doPost(request, response);
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        String beanName = request.getParameter("WorkerBean");
        if (beanName == null)
            beanName = getDefaultLogonWB();
        try
        {
            Object session = request.getSession(true).getAttribute("SessionObject");
            if (session == null)
            {
                Object app = getServletContext().getAttribute("ClfyApp");
                if (app == null)
                {
                    app = Class.forName("com.dalvatec.cbo.Application").getDeclaredConstructor().newInstance();
                    getServletContext().setAttribute("ClfyApp", app);
                }
                session = app.getClass().getMethod("createSession").invoke(app);
            }
            Object bean = Class.forName(beanName).getDeclaredConstructor().newInstance();
            Method execute = null;
            for (Method method : bean.getClass().getMethods())
                if (method.getName().equals("execute") && method.getParameterCount() == 2)
                    execute = method;
            try
            {
                String nextPage = (String) execute.invoke(bean, request, session);
                request.setAttribute("WorkerBean", bean);
                forwardRequest(request, response, nextPage);
            }
            finally
            {
                if (bean instanceof SDKWorkerBeanImpl)
                    ((SDKWorkerBeanImpl) bean).release();
            }
        }
        catch (InvocationTargetException e)
        {
            throw new ServletException(beanName + " failed", e.getCause());
        }
        catch (ReflectiveOperationException e)
        {
            throw new ServletException("Cannot run the worker bean " + beanName, e);
        }
    }

    /** @return the CRM session id that a request in stateless mode carries as the parameter "ClfyID" */
    public String getStatelessClfyID(HttpServletRequest request)
    {
        return request.getParameter("ClfyID");
    }

    /** Forwards the request to the page. */
    public void forwardRequest(HttpServletRequest request, HttpServletResponse response, String nextPage)
    {
        try
        {
            request.getRequestDispatcher(nextPage).forward(request, response);
        }
        catch (ServletException | IOException e)
        {
            throw new IllegalStateException("Cannot forward to " + nextPage, e);
        }
    }
}
