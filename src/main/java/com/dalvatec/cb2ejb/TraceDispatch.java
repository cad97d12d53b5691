package com.dalvatec.cb2ejb;

/**
 * Implementations are installed in EjbAdapter.g_TraceDispatch, and nLevel receives a
 * java.util.logging level value.
 */
public interface TraceDispatch {
	/* Perform tracing for the given subject identifier and level */
	public void trace(String strSubj, int nLevel, String buff, Throwable err);

	/**
	 * Supply a proxy trace handler to use for tracing EJB implementations
	 */
	public void setTraceHandler(Object handler);
}
