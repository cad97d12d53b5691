<%-- The message a saving worker bean leaves (getMessageBean), e.g. ActionChangeStatusSaveWB. --%>
<%@ page contentType="text/html; charset=UTF-8" import="com.dalvatec.webframework.MessageBean" %>
<%@ include file="/commonjsp/html.jspf" %>
<%
	MessageBean message = ((com.dalvatec.webframework.WorkerBeanImpl) request.getAttribute("WorkerBean")).getMessageBean();
%>
<html><head><title>Update</title></head><body>
<p class="message<%= message.getType() %>"><%= html(message.getBody()) %></p>
<p><%= html(message.getAttribute("WM_REFRESH_PARAMS")) %></p>
</body></html>
