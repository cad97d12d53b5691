<%-- The actions of a BAP activity (ActivityDetailsLoadWB, its bean ActivityDetailsLoadXB). --%>
<%@ page contentType="text/html; charset=UTF-8" import="com.dalvatec.igwadmin.bap.loadbean.ActivityDetailsLoadXB, com.dalvatec.igwadmin.bap.vo.RelatedActionAVo" %>
<%@ include file="/commonjsp/html.jspf" %>
<%
	ActivityDetailsLoadXB bean = (ActivityDetailsLoadXB) ((com.dalvatec.webframework.WorkerBeanImpl) request.getAttribute("WorkerBean")).getBean();
	RelatedActionAVo[] actions = bean.getRelatedActionsArr();
	String controller = request.getContextPath() + "/ControllerServlet";
%>
<html><head><title>Activity details</title></head><body>
<h1>Activity <%= html(bean.getActObjectId()) %></h1>
<% if (actions == null) { %>
<p>No actions found.</p>
<% } else { %>
<p>Activity <%= html(bean.getActivityId()) %> <%= html(bean.getActivityName()) %>, user <%= html(bean.getLoginName()) %>,
created <%= html(bean.getCreateDate()) %>, focus <%= html(bean.getFocusType()) %> <%= html(bean.getFocusObjid()) %>,
process instance <%= html(bean.getProcInstId()) %>; blocked actions: <%= bean.getBlocked() %>; first failed: <%= bean.getFirstFailedIndex() %></p>
<p><%= html(bean.getAddnlInfo()) %></p>
<table border="1">
<tr><th>Action</th><th>Service</th><th>Type</th><th>Status</th><th>Internal status</th><th>Routing id</th><th>Dependent id</th><th>Submits</th><th>Last update</th><th>Log</th></tr>
<% for (int i = 0; i < actions.length; i++) { RelatedActionAVo a = actions[i]; %>
<tr><td><%= html(a.getActionObjid()) %></td><td><%= html(a.getActionServiceName()) %></td><td><%= html(a.getActionType()) %></td>
<td><%= html(a.getActionStatusValue()) %></td><td><%= html(a.getActionInternalStatus()) %></td><td><%= html(a.getActionRoutingId()) %></td>
<td><%= html(a.getActionDependentId()) %></td><td><%= html(a.getActionSubmitCount()) %></td><td><%= html(a.getActionLastUpdate()) %></td>
<td><form method="post" action="<%= controller %>">
<input type="hidden" name="WorkerBean" value="com.dalvatec.igwadmin.bap.workerbean.ActionLogLoadWB">
<input type="hidden" name="CdoManager" value="<%= html("<CdoManager><Cdo name=\"logParametersCdo\"><Field name=\"objid\"><Value>" + html(a.getActionObjid()) + "</Value></Field></Cdo></CdoManager>") %>">
<input type="submit" value="Log"></form></td></tr>
<% } %>
</table>
<%
	StringBuffer cdos = new StringBuffer("<CdoManager><CdoCol name=\"actionsCDO\">");
	for (int i = 0; i < actions.length; i++)
		cdos.append("<Cdo><Field name=\"ActionObjid\"><Value>").append(html(actions[i].getActionObjid()))
			.append("</Value></Field><Field name=\"ActionStatusCode\"><Value>").append(html(actions[i].getActionStatusCode()))
			.append("</Value></Field><Field name=\"ActionOrigFromPm\"><Value>").append(html(actions[i].getActionOrigFromPm()))
			.append("</Value></Field><Field name=\"ActionInternalStatus\"><Value>").append(html(actions[i].getActionInternalStatus()))
			.append("</Value></Field></Cdo>");
	cdos.append("</CdoCol><Cdo name=\"actOperationCdo\"><Field name=\"change_type\"><Value>CHANGE_TYPE</Value></Field></Cdo></CdoManager>");
	String[][] changes = { { "1", "Abort", bean.getAbortDisabled() ? "disabled" : "" }, { "4", "Retry", bean.getRetryDisabled() ? "disabled" : "" },
		{ "5", "Suspend", bean.getSuspendDisabled() ? "disabled" : "" }, { "3", "Delete", "" }, { "6", "Start", "" } };
	for (int i = 0; i < changes.length; i++) {
%>
<form method="post" action="<%= controller %>" style="display:inline">
<input type="hidden" name="WorkerBean" value="com.dalvatec.igwadmin.bap.workerbean.ActionChangeStatusSaveWB">
<input type="hidden" name="CdoManager" value="<%= html(cdos.toString().replace("CHANGE_TYPE", changes[i][0])) %>">
<input type="submit" value="<%= changes[i][1] %>" <%= changes[i][2] %>></form>
<% } } %>
<form method="post" action="<%= controller %>">
<input type="hidden" name="WorkerBean" value="com.dalvatec.igwadmin.bap.workerbean.ActivityDetailsLoadWB">
Activity objid <input type="text" name="paramObjid" value="<%= html(bean.getActObjectId()) %>"> <input type="submit" value="Show">
</form>
</body></html>
