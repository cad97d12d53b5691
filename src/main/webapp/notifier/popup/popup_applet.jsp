<%-- The notifier popup (NotifierPopupWB): the user and the notifier servlet that its load bean NotifierPopupLB found. --%>
<%@ page contentType="text/html; charset=UTF-8" import="com.dalvatec.webframework.LoadBeanImpl" %>
<%@ include file="/commonjsp/html.jspf" %>
<%
	LoadBeanImpl bean = ((com.dalvatec.webframework.WorkerBeanImpl) request.getAttribute("WorkerBean")).getLoadBean();
	String[] names = { "USEROBJID", "USERNAME", "CNRSERVERIP", "CNRSERVERPORT", "CNRDATAREQUESTPORT", "CNRISIPPROVIDED",
		"CNRLOGINSCHEME", "CNRDATAREQSCHEME", "CNRPOLLINGIPS", "PLUGINHTTPSPORT", "CNRPOLLINGAPPLET" };
%>
<html><head><title>Notifier</title></head><body>
<table border="1">
<% for (int i = 0; i < names.length; i++) { %>
<tr><th><%= names[i] %></th><td><%= html(bean.getAttribute(names[i])) %></td></tr>
<% } %>
</table>
</body></html>
