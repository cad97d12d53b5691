<%-- A page of search results: the attribute "result" of the worker bean's search load bean (SearchBaseLB). --%>
<%@ page contentType="text/html; charset=UTF-8" import="com.dalvatec.cbo.Generic, com.dalvatec.cbo.Fields" %>
<%@ include file="/commonjsp/html.jspf" %>
<%
	Generic result = (Generic) ((com.dalvatec.webframework.WorkerBeanImpl) request.getAttribute("WorkerBean")).getLoadBean().getAttribute("result");
%>
<html><head><title>Search results</title></head><body>
<p><%= result.getCount() %> rows</p>
<table border="1">
<% for (result.moveFirst(); !result.getEOF(); result.moveNext()) { Fields fields = result.getFields(); %>
<tr><% for (int i = 0; i < fields.getCount(); i++) { %><td><%= html(fields.getItem(i).getValue()) %></td><% } %></tr>
<% } %>
</table>
</body></html>
