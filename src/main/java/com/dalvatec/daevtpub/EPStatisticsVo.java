/*
 * Carries one snapshot of worker counters from getStatistics in the VoBase value store. Each
 * counter is a long under its own string key, and the hourly rate is an int. Getters read back by
 * key, so a getter returns a value only for a key its matching setter wrote.
 */
package com.dalvatec.daevtpub;

import mellano.core.vo.VoBase;

public class EPStatisticsVo extends VoBase {

    // *************************************************************************
    // Public Methods
    // *************************************************************************

    public void setSuccessfullyPublishedEventsCount(long value)
    {
        // EPConnector fills these counters in one pass, one per worker getter, only while a worker
        // exists.
        super.setLongValue("SuccessfullyPublishedEventsCount",value);
    }

    public long getSuccessfullyPublishedEventsCount()
    {
        return(super.getLongValue("SuccessfullyPublishedEventsCount"));
    }
    
    public void setFailedPublishedEventsCount(long value)
    {
        super.setLongValue("FailedPublishedEventsCount",value);
    }

    public long getFailedPublishedEventsCount()
    {
        return(super.getLongValue("FailedPublishedEventsCount"));
    }

    public void setCustAckSuccessCount(long value)
    {
        super.setLongValue("CustAckSuccessCount",value);
    }

    public long getCustAckSuccessCount()
    {
        return(super.getLongValue("CustAckSuccessCount"));
    }

    public void setCustAckFailedCount(long value)
    {
        super.setLongValue("CustAckFailedCount",value);
    }

    public long getCustAckFailedCount()
    {
        return(super.getLongValue("CustAckFailedCount"));
    }
    
    public void setCustAckResubmitCount(long value)
    {
        super.setLongValue("CustAckResubmitCount",value);
    }

    public long getCustAckResubmitCount()
    {
        return(super.getLongValue("CustAckResubmitCount"));
    }

    public void setJmsAckMsgCount(long value)
    {
        super.setLongValue("JmsAckMsgCount",value);
    }

    public long getJmsAckMsgCount()
    {
        return(super.getLongValue("JmsAckMsgCount"));
    }

    public void setInvalidJmsMsgCount(long value)
    {
        super.setLongValue("InvalidJmsMsgCount",value);
    }

    public long getInvalidJmsMsgCount()
    {
        return(super.getLongValue("InvalidJmsMsgCount"));
    }

    public void setDataCollectResubmitCount(long value)
    {
        super.setLongValue("DataCollectResubmitCount",value);
    }

    public long getDataCollectSuccessCount()
    {
        return(super.getLongValue("DataCollectSuccessCount"));
    }

    public void setDataCollectFailureCount(long value)
    {
        super.setLongValue("DataCollectFailureCount",value);
    }

    public long getDataCollectFailureCount()
    {
        return(super.getLongValue("DataCollectFailureCount"));
    }
    
    public void setJmsMsgCount(long value)
    {
        super.setLongValue("JmsMsgCount",value);
    }

    public long getJmsMsgCount()
    {
        return(super.getLongValue("JmsMsgCount"));
    }
    
    public void setDataCollectSuccessCount(long value)
    {
        super.setLongValue("DataCollectSuccessCount",value);
    }
    
    public long getDataCollectResubmitCount()
    {
        return(super.getLongValue("DataCollectResubmitCount"));
    }
    
    public void setPublishEventResubmitCount(long value)
    {
        // PublishEventResubmitCount has a key of its own and is not among the ten counters
        // getStatistics sets.
        super.setLongValue("PublishEventResubmitCount",value);
    }

    public long getPublishEventResubmitCount()
    {
        return(super.getLongValue("PublishEventResubmitCount"));
    }

    public void setOpsCount(long value)
    {
        // Ops_Count holds the sum of the ten counters computed in getStatistics.
        super.setLongValue("Ops_Count",value);
    }

    public long getOpsCount(long value)
    {
        return(super.getLongValue("Ops_Count"));
    }

    public void setOpsPerHour(int value)
    {
        // Stored as an int, cast in getStatistics from a rate computed as a long.
        super.setIntValue("ops_per_hour",value);
    }

    public int getOpsPerHour()
    {
        return(super.getIntValue("ops_per_hour"));
    }

    public void setResourceName(String value)
    {
        // Uses the same resource_name key as EPResourceConfigVo.
        super.setStringValue("resource_name",value);
    }

    public String getResourceName()
    {
        return(super.getStringValue("resource_name"));
    }
}
