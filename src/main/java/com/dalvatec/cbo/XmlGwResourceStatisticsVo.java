/*
 * Value object holding statistics for one gateway resource: message and error counts, an hourly
 * rate, the resource name and two timestamps. Each accessor reads or writes a VoBase field under a
 * snake_case key. getFieldDescription maps a CamelCase attribute name to readable text through the
 * two parallel static arrays at the end of the class, and falls back to VoBase for any other name.
 */
package com.dalvatec.cbo;

import mellano.core.vo.VoBase;

import java.util.Calendar;
import java.util.Date;

public class XmlGwResourceStatisticsVo	extends VoBase {
	//Start of code specific to it's own table
	public void setOpsCount(long lOpsCount) {super.setLongValue("ops_count", lOpsCount);}

	public void setOpsPerHour(int iOpsPerHour) {super.setIntValue("ops_per_hour", iOpsPerHour);}

	public void setResourceName(String szResourceName) {super.setStringValue("resource_name", szResourceName);}

	public void setErrorCount(int iErrorCount) {super.setIntValue("error_count", iErrorCount);}

	public long getOpsCount() {return super.getLongValue("ops_count");}

	public int getOpsPerHour() {return super.getIntValue("ops_per_hour");}

	public String getResourceName() {return super.getStringValue("resource_name");}

	public int getErrorCount() {return super.getIntValue("error_count");}

	/**
	 * A null Calendar is ignored, so any timestamp stored earlier is kept; otherwise only the
	 * instant from getTime() is stored, as a Date.
	 */
	public void setLastMessageProcessedAt(Calendar cMsgProcessed) {
		if (null != cMsgProcessed) {
			super.setDateValue("last_message_processed_at", cMsgProcessed.getTime());
		}
	}

	public java.util.Date getLastMessageProcessedAt() {return super.getDateValue("last_message_processed_at");}

	public void setLastErrorOccurredAt(Calendar cErrorOccurred) {
		if (null != cErrorOccurred) {
			super.setDateValue("last_error_occurred_at", cErrorOccurred.getTime());
		}
	}

	public java.util.Date getLastErrorOccurredAt() {return super.getDateValue("last_error_occurred_at");}

	public String getFieldDescription(String szFieldName) {
		String ret_val = null;
		int i=0;


		// First check for own field description from the lookup arrays
		for (i=0; i<attributeList.length; i++) {
			// The match ignores case, so "opscount" finds the "OpsCount" entry, and index i of
			// attributeList pairs with index i of attributeDescList; the name passed in must not
			// be null.
			if (szFieldName.compareToIgnoreCase(attributeList[i]) == 0) {
				ret_val = attributeDescList[i];
				break;
			}
		}

		// If field was not found
		if (ret_val == null) {
			// Names missing from this class's list are looked up by VoBase, including the
			// snake_case storage keys, which this list does not hold.
			ret_val = super.getFieldDescription(szFieldName);
		}

		return ret_val;
	}
	//End of code specific to it's own table

	// this array maps attribute names to friendly descriptions
	static String attributeList[] = {
		"OpsCount",
		 "OpsPerHour",
		 "ErrorCount",
		 "LastErrorOccurredAt",
		 "LastMessageProcessedAt",
		 "ResourceName"
	}
	;

	// this array contains friendly descriptions for each attribute
	static String attributeDescList[] = {
		"Total number of messages processed by this resource",
		 "Number of messages processed per hour by this resource",
		 "Number of errors occurred while processing requests for this resource",
		 "Date when the last error occurred while processing requests by this resource",
		 "Date when the last message was processed by this resource",
		 "Name of this resource"
	}
	;
}
