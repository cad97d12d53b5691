<%-- The service requests of a BAP activity (SrvRqstActDetailsLoadWB, its bean SrvRqstActDetailsLoadXB). --%>
<%@ page contentType="text/html; charset=UTF-8" import="com.dalvatec.igwadmin.bap.loadbean.SrvRqstActDetailsLoadXB, com.dalvatec.xvo.SvcRqstActivityViewVo" %>
<%@ include file="/commonjsp/html.jspf" %>
<%
	SrvRqstActDetailsLoadXB bean = (SrvRqstActDetailsLoadXB) ((com.dalvatec.webframework.WorkerBeanImpl) request.getAttribute("WorkerBean")).getBean();
	SvcRqstActivityViewVo[] rows = bean.getActReqXvoArr();
%>
<html><head><title>Service requests of the activity</title></head><body>
<h1>Service requests of activity <%= html(request.getParameter("paramObjid")) %></h1>
<% if (rows == null) { %>
<p>No service requests found.</p>
<% } else { %>
<table border="1">
<tr><th>Focus object</th><th>Request</th></tr>
<% for (int i = 0; i < rows.length; i++) { %>
<tr><td><%= rows[i].getFocusObjid() %></td><td><pre><%= html(rows[i].toString_()) %></pre></td></tr>
<% } %>
</table>
<% } %>
<form method="post" action="<%= request.getContextPath() %>/ControllerServlet">
<input type="hidden" name="WorkerBean" value="com.dalvatec.igwadmin.bap.workerbean.SrvRqstActDetailsLoadWB">
Activity objid <input type="text" name="paramObjid" value="<%= html(request.getParameter("paramObjid")) %>"> <input type="submit" value="Show">
</form>
</body></html>
