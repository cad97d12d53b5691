/* Stand-in for the maker's integration framework class com.mellano.aif.consumer.OperPerfTimerData:
 * the timings of an operation run, handed to binding handlers (plain working replacement; the
 * program's handlers call no member of it). */
package com.mellano.aif.consumer;

public class OperPerfTimerData {
}
