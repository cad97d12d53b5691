<%-- The log of a BAP action (ActionLogLoadWB, its bean ActionLogLoadXB). --%>
<%@ page contentType="text/html; charset=UTF-8" import="com.dalvatec.igwadmin.bap.loadbean.ActionLogLoadXB, com.dalvatec.xvo.ActLogViewVo" %>
<%@ include file="/commonjsp/html.jspf" %>
<%
	ActionLogLoadXB bean = (ActionLogLoadXB) ((com.dalvatec.webframework.WorkerBeanImpl) request.getAttribute("WorkerBean")).getBean();
	ActLogViewVo[] rows = bean.getActLogXvoArr();
%>
<h2>Action log</h2>
<pre><%= html(bean.getAddnlInfo()) %></pre>
<% if (rows == null) { %>
<p>No log entries found.</p>
<% } else { %>
<table border="1">
<tr><th>Message type</th><th>Entry</th></tr>
<% for (int i = 0; i < rows.length; i++) { %>
<tr><td><%= rows[i].getMsgType() %></td><td><pre><%= html(rows[i].toString_()) %></pre></td></tr>
<% } %>
</table>
<% } %>
