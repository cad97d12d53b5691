<%-- Logs off: ends the HTTP session, whose CRM session ("SessionObject") is logged out and released. --%>
<%@ page contentType="text/html; charset=UTF-8" import="com.dalvatec.cbo.Session" %>
<%@ include file="/commonjsp/html.jspf" %>
<%
	Session clfySession = (Session) session.getAttribute("SessionObject");
	String user = clfySession == null ? null : (String) clfySession.getItem("user.login_name");
	if (clfySession != null)
	{
		clfySession.logout();
		clfySession.release();
	}
	session.invalidate();
%>
<html><head><title>Logged off</title></head><body>
<p><%= user == null ? "No session was logged in." : "User " + html(user) + " is logged off." %></p>
</body></html>
