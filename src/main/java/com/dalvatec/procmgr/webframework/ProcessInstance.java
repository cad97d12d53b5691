package com.dalvatec.procmgr.webframework;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * The web side of a running process instance: the HTTP request the current thread serves, for the
 * process manager's beans that run inside a page request (WorkflowUtil hands it to the routing
 * ResourceManager). As a filter of the web application (WEB-INF/web.xml) it holds each request while
 * it is served; the engine and its JMS commands run outside any request, where there is none.
 */
public class ProcessInstance implements Filter
{
	private static final ThreadLocal<HttpServletRequest> s_request = new ThreadLocal<HttpServletRequest>();

	public static HttpServletRequest getHttpServletRequest()
	{
		return s_request.get();
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException
	{
		s_request.set((HttpServletRequest) request);
		try
		{
			chain.doFilter(request, response);
		}
		finally
		{
			s_request.remove();
		}
	}
}
