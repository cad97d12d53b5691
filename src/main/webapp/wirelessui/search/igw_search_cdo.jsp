<%-- The search results of the integration gateway (IgwHttpController maps next_page_list.jsp here):
     the attribute "result" of the worker bean's search load bean as the XML of a CdoCol. --%>
<%@ page contentType="text/xml" import="com.dalvatec.cbo.Generic, com.dalvatec.cbo.Fields, com.dalvatec.webframework.CdoBase, com.dalvatec.webframework.CdoCol" %><%
	Generic result = (Generic) ((com.dalvatec.webframework.WorkerBeanImpl) request.getAttribute("WorkerBean")).getLoadBean().getAttribute("result");
	CdoCol rows = new CdoCol("result");
	for (result.moveFirst(); !result.getEOF(); result.moveNext())
	{
		Fields fields = result.getFields();
		CdoBase row = rows.addNew();
		for (int i = 0; i < fields.getCount(); i++)
			row.addField(fields.getItem(i).getName(), String.valueOf(fields.getItem(i).getValue()));
	}
%><%= rows %>
