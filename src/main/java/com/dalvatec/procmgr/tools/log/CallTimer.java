package com.dalvatec.procmgr.tools.log;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * CallTimer accumulates statistics on elapsed time at various levels of the
 * calling stack within a program. Typical usage would look like this:
 * 
 * <PRE>
 *    I.  public void callA()
 *    II.  {
 *    III.   CallTimer.start("callA");
 *    IV.   callB();
 *    V.    CallTimer.stop("callA");
 *    VI.   CallTimer.print();
 *    VII. }
 *    VIII.
 *    IX. public void callB()
 *    X.  {
 *    XI.   CallTimer.start("callB");
 *    XII.  <do stuff>
 *    XIII. CallTimer.stop("callB");
 *    XIV. }
 * </PRE>
 * 
 * This program would result in the following output:
 * 
 * <PRE>
 *      callA:    514 [4521]
 *       callB:  4007 [4007]
 * </PRE>
 * 
 * In this example, <I>callA</I> took 4521 milliseconds while <I>callB</I> took
 * 4007 milliseconds. Since <I>callB</I> was called by <I>callA</I>, 4007
 * milliseconds of the 4521 millisecond execution time of <I>callA</I> was due
 * to <I>callB</I>. Thus, 514 milliseconds was actually due to <I>callA</I>.
 * <P>
 * Note that execution on a particular thread is assumed to be confined to a
 * single process. If that assumption does not hold (eg, if a call on one owning
 * process is performed by another owning process then things become more
 * complicated) then results may not be accurate.
 * 
 * 
 */
public final class CallTimer
{

    /**
     * The CallTimer is a singleton class - so this is an instance of it.
     */
    private static final CallTimer m_Instance = new CallTimer();

    /**
     * Stacks of timers, one per thread, keyed by thread name.
     */
    private Hashtable m_Stacks = new Hashtable();

    /**
     * Constructor
     */
    private CallTimer()
    {
    }

    /**
     * TimerStack holds data about each thread's stack of timers.
     * 
     * 
     */
    private class TimerStack
    {

        /**
         * a stack
         */
        protected ArrayList stack = new ArrayList();

        /**
         * Number of objects in stack
         */
        protected int stackSize = 0;

        /**
         * Constructor
         */
        protected TimerStack()
        {
        }
    }

    /**
     * Timer class
     * 
     * 
     */
    private class Timer
    {

        /**
         * name of timer
         */
        protected String label = "";

        /**
         * start time
         */
        protected long startTime = 0;

        /**
         * end time
         */
        protected long endTime = 0;

        /**
         * elapsed time
         */
        protected long elapsedTime = 0;

        /**
         * All timers created by calls to this timer from outside of the timer 
         * currently being measured. Need this to be able to calculate the 
         * elapsed time for this timer minus any time caused by child timers.
         */
        protected ArrayList children = null;

        /**
         * The sum of all the elapsed times of all child timers. This number is
         * subtracted from the elapsed time time for this timer to get the time
         * due only to this timer.
         */
        protected long childTime = 0;

        /**
         * Constructor. Creates a new Timer element intended to be placed on the
         * stack of in-progress timers.
         * @param label Name of the timer
         * @param startTime Time timer created
         */
        protected Timer(String label, long startTime)
        {
            this.label = label;
            this.startTime = startTime;
            // children is never null after construction, so the recursive print needs no null
            // check.
            children = new ArrayList();
        }
    }

    /**
     * Start timing this method
     * @param label Name of method/thing being timed.
     */
    public static void start(String label)
    {
        TimerStack timerStack;

        // Stacks are keyed by thread name, not by Thread object, so two threads with the same name
        // share one stack.
        timerStack = (TimerStack)m_Instance.m_Stacks.get(Thread.currentThread()
                .getName());
        if (timerStack == null)
        {
            // A thread's stack is created on its first start(). stop() and print() on a thread
            // that never called start() return without effect.
            timerStack = m_Instance.getTimerStack();
            m_Instance.m_Stacks.put(Thread.currentThread().getName(),
                    timerStack);
        }

        // stackSize is both the count of open timers and the insert index. With 2 open timers the
        // new one goes in at index 2 and stackSize becomes 3.
        timerStack
                .stack
                .add(timerStack.stackSize++, m_Instance.getElem(label, System
                        .currentTimeMillis()));
    }

    /**
     * Stop timing this method
     * @param label Name of timer being stopped. If this timer is not to top of
     * stack no error will be generated.
     */
    public static void stop(String label)
    {
        TimerStack timerStack;
        Timer t;
        int n;

        timerStack = (TimerStack)m_Instance.m_Stacks.get(Thread.currentThread()
                .getName());
        if (timerStack == null)
        {
            // No stack for this thread means start() was never called here, so there is nothing to
            // stop.
            return;
        }

        // A stop() with no open timer is ignored.
        if (timerStack.stackSize > 0)
        {
            // Only stackSize shrinks and the stopped timer stays in the list. After the outermost
            // stop, index 0 still holds the outermost timer for print().
            t = (Timer)timerStack.stack.get(--timerStack.stackSize);
            t.endTime = System.currentTimeMillis();
            // Wall-clock milliseconds, including time spent in nested timers.
            t.elapsedTime = t.endTime - t.startTime;
            // The stop label is appended to the start label. stop() passes "", which leaves the
            // label unchanged.
            t.label = t.label + label;

            // Now, if there is something still on the stack, then we
            // need to add ourselves as a child of that parent timer.
            // Otherwise, print should be called to print the
            // stats.
            if (timerStack.stackSize > 0)
            {
                n = timerStack.stackSize - 1;
                Timer parent = (Timer)timerStack.stack.get(n);

                // Update parent's child time info
                parent.childTime += t.elapsedTime;
                // The child's full elapsed time is charged to its direct parent. For example,
                // callA 4521 with child callB 4007 prints 514 for callA.
                parent.children.add(t); // Add child to parent
            }
        } // if()
    }

    /**
     * Stop timing call. Will stop the timer at the current call level no matter
     * what timer is designated.
     */
    public static void stop()
    {
        stop("");
    }

    /**
     * Cause the accumulated data for this thread's timers to be written to
     * <I>STDOUT</I>. Once printed, data for this thread's timers will be reset
     * to 0.
     */
    public static void print()
    {
        TimerStack timerStack;
        int n;

        timerStack = (TimerStack)m_Instance.m_Stacks.get(Thread.currentThread()
                .getName());
        if (timerStack == null || timerStack.stack.isEmpty())
        {
            return;
        }

        // Index 0 holds the outermost timer, and every timer closed beneath it hangs off its
        // children tree.
        print(" ", (Timer)timerStack.stack.get(0));

        // Print out any unclosed timers.
        if (timerStack.stackSize > 0)
        {
            System.out.println("Unclosed calls to start():");

            for (n = 1; n < timerStack.stackSize; n++)
            {
                print("", (Timer)timerStack.stack.get(n));
            }
        }

        // Resets this thread's stack for the next round. The TimerStack itself stays in the map
        // and is reused.
        timerStack.stack.clear();
        timerStack.stackSize = 0;
    }

    /**
     * Recursively prints timer and it's children's accumulated time. Result
     * time is time consumed by timer <I>t</I> minus the time consumed by all
     * its children (which, themselves, calculate the time account for their
     * children).
     * @param indent Indent printed before the label
     * @param t Timer to display
     */
    private static void print(String indent, Timer t)
    {
        int n;

        // The first figure is self time (elapsed minus childTime) and the bracketed figure is
        // total elapsed, e.g. 4521 - 4007 = 514 [4521].
        System.out.println(indent + t.label + ": "
                + (t.elapsedTime - t.childTime) + " [" + t.elapsedTime + "]");

        for (n = 0; n < t.children.size(); n++)
        {
            // Each nesting level adds one space of indent.
            print(indent + " ", (Timer)t.children.get(n));
        }
    }

    private Timer getElem(String label, long startTime)
    {
        return new Timer(label, startTime);
    }

    private TimerStack getTimerStack()
    {
        return new TimerStack();
    }

}
