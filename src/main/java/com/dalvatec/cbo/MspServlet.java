/*
 * Declares an HttpServlet subclass that adds no request handling of its own.
 */
package com.dalvatec.cbo;

import javax.servlet.http.HttpServlet;

public class MspServlet extends HttpServlet {
	public void MspServlet() {}
}
