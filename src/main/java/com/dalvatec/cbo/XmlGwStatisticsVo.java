/*
 * Value object for the gateway-wide statistics of one node: thread count, totals over all
 * resources, the last error text, start and stop times in milliseconds, the node name and an array
 * of per-resource XmlGwResourceStatisticsVo objects. Each accessor reads or writes a VoBase field
 * under a snake_case key. getFieldDescription maps CamelCase attribute names to text through the
 * two static arrays at the end, and defers to VoBase for any other name.
 */
package com.dalvatec.cbo;

import mellano.core.vo.VoBase;

public class XmlGwStatisticsVo	extends VoBase {
	//Start of code specific to it's own table
	public int getThreadCount() {return super.getIntValue("thread_count");}

	public void setThreadCount(int iThreadCount) {super.setIntValue("thread_count", iThreadCount);}

	public void setOpsCount(long lOpsCount) {super.setLongValue("ops_count", lOpsCount);}

	public void setOpsPerHour(int iOpsPerHour) {super.setIntValue("ops_per_hour", iOpsPerHour);}

	public void setErrorCount(int iErrorCount) {super.setIntValue("error_count", iErrorCount);}

	// Stores the given text as the last error description
	public void setErrorCount(String szLastErrorDescription) {super.setStringValue("last_error_description", szLastErrorDescription);}

	/**
	 * Writes the same "last_error_description" key as the String overload of setErrorCount, so
	 * whichever of the two is called last sets the stored text.
	 */
	public void setLastErrorDescription(String szLastErrorDescription) {super.setStringValue("last_error_description", szLastErrorDescription);}

	/**
	 * Start and stop times are stored as raw long values, and this class declares no getter for
	 * either of them.
	 */
	public void setStartMilliSecs(long lStartMilliSecs) {super.setLongValue("start_milli_secs", lStartMilliSecs);}

	public void setStopMilliSecs(long lStopMilliSecs) {super.setLongValue("stop_milli_secs", lStopMilliSecs);}

	public void setNodeName(String szNodeName) {super.setStringValue("node_name", szNodeName);}

	/**
	 * The array is stored as a single object value; getResourceStatistics casts it back to
	 * XmlGwResourceStatisticsVo[], which matches the type this setter accepts.
	 */
	public void setResourceStatistics(XmlGwResourceStatisticsVo[] resourceStatisticsArray) {super.setObjectValue("resource_statistics_vos", resourceStatisticsArray);}

	public long getOpsCount() {return super.getLongValue("ops_count");}

	public int getOpsPerHour() {return super.getIntValue("ops_per_hour");}

	public int getErrorCount() {return super.getIntValue("error_count");}

	public String getLastErrorDescription() {return super.getStringValue("last_error_description");}

	public String getNodeName() {return super.getStringValue("node_name");}

	public String getFieldDescription(String szFieldName) {
		String ret_val = null;
		int i=0;


		// First check for own field description from the lookup arrays
		for (i=0; i<attributeList.length; i++) {
			// The match ignores case, and a hit returns the description at the same index, so the
			// two arrays must keep the same length and order.
			if (szFieldName.compareToIgnoreCase(attributeList[i]) == 0) {
				ret_val = attributeDescList[i];
				break;
			}
		}

		// If field was not found
		if (ret_val == null) {
			ret_val = super.getFieldDescription(szFieldName);
		}

		return ret_val;
	}




	public XmlGwResourceStatisticsVo[] getResourceStatistics() {return (XmlGwResourceStatisticsVo[])super.getObjectValue("resource_statistics_vos");}

	//End of code specific to it's own table

	// this array maps attribute names to friendly descriptions
	static String attributeList[] = {
		"ThreadCount",
		 "OpsCount",
		 "OpsPerHour",
		 "ErrorCount",
		 "LastErrorDescription",
		 "NodeName",
		 "ResourceStatistics"
	}
	;

	// this array contains friendly descriptions for each attribute
	static String attributeDescList[] = {
		"Number of resources configured for this Managed Server Process",
		 "Total number of messages processed by all the resources",
		 "Number of messages processed per hour by all the resources",
		 "Number of errors occurred while processing requests for all the resources",
		 "Description of the last error that occurred while processing requests",
		 "Cluster node name",
		 "ObjectNames for the resource MBean instances"
	}
	;

}
