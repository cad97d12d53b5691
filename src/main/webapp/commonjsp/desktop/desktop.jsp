<%-- The page after the logon (LogonBaseWB, e.g. IgwLogonWB): the user the session is logged in as. --%>
<%@ page contentType="text/html; charset=UTF-8" import="com.dalvatec.cbo.Session" %>
<%@ include file="/commonjsp/html.jspf" %>
<%
	Session clfySession = (Session) session.getAttribute("SessionObject");
%>
<html><head><title>Desktop</title></head><body>
<p>Logged in as <%= html(clfySession.getItem("user.login_name")) %>, session <%= html(clfySession.getSessionId()) %></p>
<p><a href="<%= request.getContextPath() %>/isupport/logoff.jsp">Log off</a></p>
</body></html>
