package com.dalvatec.procmgr.tools.log;

/**
 * Timing data for one entry point on a thread's stack of timed calls, used by
 * Logger for TIMING messages.
 */
final class StackTimer
{
    /**
     * Start time. The current time at the time of the entry message, as an
     * absolute time.
     */
    protected long startTime = 0L;

    /**
     * The sum of all the elapsed times of all child timers. This number is
     * subtracted from the elapsed time time for this timer to get the time due
     * only to this timer.
     */
    protected long childTime = 0L;

    /**
     * Logger sets startTime from System.currentTimeMillis and adds nested exit times, in
     * milliseconds, to childTime.
     */
    protected StackTimer()
    {}

} //class
