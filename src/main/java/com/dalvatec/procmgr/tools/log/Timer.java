package com.dalvatec.procmgr.tools.log;

import java.util.Stack;

/**
 * Per-thread timing state used by Logger for TIMING messages.
 */
final class Timer
{
    /**
     * Stack of StackTimer entries, one for each entry point not yet exited.
     */
    protected Stack stackTimers = new Stack();

    /*
     * Display tabs for nesting of timing. For Output reading.
     */
    protected String tabs = null;

    /**
     * Constructor. Creates the timing state for one thread.
     */
    protected Timer()
    {}

} //class
