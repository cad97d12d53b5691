/*
 * Collects and prints performance statistics for calls made through a KJniDisp dispatcher,
 * combining Java-side records with timers and counters kept by the native side. The static
 * synchronized Inc methods record each call's method id and elapsed time into a ring buffer and,
 * depending on static flags, into per-method totals, argument-type and return-type tallies,
 * per-name object-creation totals and four misc counters. SetPTraceConfig sends a bitmask to the
 * native side and calls initPTrace, which allocates those structures on its first call, so the
 * flags set by the constructor and setters must be in place before then. printJniTraceData reads
 * the Java tables under the class lock and queries native timers through the setup method id, and
 * ClearPTrace zeroes both sides while native tracing is paused.
 */
package com.dalvatec.cbo;

import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class PerfTrace
{

    /**
     * Native trace categories are single bits in the low byte of the config mask; SetPTraceConfig
     * forwards the mask to the native side, and the STRING_INFO and CREATEOBJ bits also switch on
     * the matching Java-side reporting.
     */
    protected static final int  PTRACE_NONE            =           0x00000000;
    protected static final int  PTRACE_NATIVE_NONE     =           0x00000000;
    protected static final int  PTRACE_NATIVE_TYPE_ARG =           0x00000001;
    protected static final int  PTRACE_NATIVE_TYPE_INVOKE =        0x00000002;
    protected static final int  PTRACE_NATIVE_TYPE_MISC =          0x00000004;
    protected static final int  PTRACE_NATVIE_TYPE_VARIANT2JOBJ =  0x00000008;
    protected static final int  PTRACE_NATIVE_TYPE_CREATEOBJ =     0x00000010;
    protected static final int  PTRACE_NATIVE_TYPE_STRING_INFO =   0x00000020;
    /**
     * Union of the six native bits, 0x3F.
     */
    protected static final int  PTRACE_NATIVE_TYPE_ALL =           PTRACE_NATIVE_TYPE_ARG |
                                                         PTRACE_NATIVE_TYPE_INVOKE |
                                                         PTRACE_NATIVE_TYPE_MISC |
                                                         PTRACE_NATVIE_TYPE_VARIANT2JOBJ |
                                                         PTRACE_NATIVE_TYPE_CREATEOBJ |
                                                         PTRACE_NATIVE_TYPE_STRING_INFO;

    /**
     * Java-side trace categories occupy bits 0x100 through 0x2000, above the native bits;
     * IncMiscTrace compares its traceType argument with these exact values.
     */
    protected static final long  PTRACE_JAVA_TYPE_DO_POST   =      0x0000000000000100L;
    protected static final long  PTRACE_JAVA_TYPE_LPOMS     =      0x0000000000000200L;
    protected static final long  PTRACE_JAVA_TYPE_PPOMS     =      0x0000000000000400L;
    protected static final long  PTRACE_JAVA_TYPE_INVOKE    =      0x0000000000000800L;
    protected static final long  PTRACE_JAVA_TYPE_CREATE_OBJ =     0x0000000000001000L;
    protected static final long  PTRACE_JAVA_TYPE_OTHERS    =      0x0000000000002000L;



    /**
     * Slots of m_MiscTime and m_MiscCount and keys of m_MiscTraceNameMap; the print loops walk
     * FIRST through LAST inclusive, giving four slots.
     */
    protected static final int  PTRACE_MISC_DO_POST_INDEX             = 0;
    protected static final int  PTRACE_MISC_LPOMS_INDEX               = 1;
    protected static final int  PTRACE_MISC_PPOMS_INDEX               = 2;
    protected static final int  PTRACE_MISC_OTHERS_INDEX              = 3;
    protected static final int  PTRACE_MISC_FIRST_INDEX               = PTRACE_MISC_DO_POST_INDEX;
    protected static final int  PTRACE_MISC_LAST_INDEX                = PTRACE_MISC_OTHERS_INDEX;




    /**
     * Union of the six Java bits, 0x3F00.
     */
    protected static final long  PTRACE_JAVA_TYPE_ALL    =         (PTRACE_JAVA_TYPE_DO_POST |
                                                                    PTRACE_JAVA_TYPE_LPOMS  |
                                                                    PTRACE_JAVA_TYPE_PPOMS  |
                                                                    PTRACE_JAVA_TYPE_INVOKE |
                                                                    PTRACE_JAVA_TYPE_CREATE_OBJ |
                                                                    PTRACE_JAVA_TYPE_OTHERS );

    /**
     * All Java and native bits together, 0x3F3F; isEnabled reports true when any one of them is
     * set.
     */
    protected static final long  PTRACE_ALL             =          (PTRACE_JAVA_TYPE_ALL |
                                                                    PTRACE_NATIVE_TYPE_ALL );





    protected static final int  PTRACE_JAVA_INDEX_DO_POST                = 1;
    protected static final int  PTRACE_JAVA_INDEX_LPOMS                  = 2;
    protected static final int  PTRACE_JAVA_INDEX_PPOMS                  = 3;
    protected static final int  PTRACE_JAVA_INDEX_INVOKE                 = 4;
    protected static final int  PTRACE_JAVA_INDEX_OTHERS                 = 5;
    protected static final int  PTRACE_JAVA_INDEX_FIRST                  = PTRACE_JAVA_INDEX_DO_POST;
    protected static final int  PTRACE_JAVA_INDEX_LAST                   = PTRACE_JAVA_INDEX_INVOKE;

// native
    protected static final int  PTRACE_NATIVE_JNI_BASE                          = 0x00000001;
    /**
     * The print methods treat the time and count queried for id 1 as the total over all argument
     * ids, using it as the denominator of each id's percentage.
     */
    protected static final int  PTRACE_NATIVE_JNI_ARG_BASE                      = 0x00000001;
    protected static final int  PTRACE_NATIVE_JNI_ARG_ALL                       = 0x00000001;
    //PTRACE_NATIVE_JNI_ARG_SET
    protected static final int  PTRACE_NATIVE_JNI_ARG_SET_ARRAY                 = 0x00000002;
    protected static final int  PTRACE_NATIVE_JNI_ARG_SET_BOOL                  = 0x00000003;
    protected static final int  PTRACE_NATIVE_JNI_ARG_SET_BYTE                  = 0x00000004;
    protected static final int  PTRACE_NATIVE_JNI_ARG_SET_DOUBLE                = 0x00000005;
    protected static final int  PTRACE_NATIVE_JNI_ARG_SET_FLOAT                 = 0x00000006;
    protected static final int  PTRACE_NATIVE_JNI_ARG_SET_INTEGER               = 0x00000007;
    protected static final int  PTRACE_NATIVE_JNI_ARG_SET_SHORT                 = 0x00000008;
    protected static final int  PTRACE_NATIVE_JNI_ARG_SET_STRING                = 0x00000009;
    protected static final int  PTRACE_NATIVE_JNI_ARG_SET_DISP                  = 0x0000000a;
    protected static final int  PTRACE_NATIVE_JNI_ARG_SET_NULL                  = 0x0000000b;
    protected static final int  PTRACE_NATIVE_JNI_ARG_SET_EMPTY                 = 0x0000000c;
    protected static final int  PTRACE_NATIVE_JNI_ARG_SET_VARIANT_OBJ           = 0x0000000d;
    protected static final int  PTRACE_NATIVE_JNI_CUST_EVT_SET_STRING           = 0x0000000e;
    protected static final int  PTRACE_NATIVE_JNI_CUST_EVT_SET_ARRAY            = 0x0000000f;
    protected static final int  PTRACE_NATIVE_JNI_CUST_EVT_SET_VARIANT_OBJ      = 0x00000010;


    // PTRACE_NATIVE_JNI_ARG_GET
    protected static final int  PTRACE_NATIVE_JNI_ARG_GET_ARRAY                 = 0x00000020;
    protected static final int  PTRACE_NATIVE_JNI_ARG_GET_BOOL                  = 0x00000021;
    protected static final int  PTRACE_NATIVE_JNI_ARG_GET_BYTE                  = 0x00000022;
    protected static final int  PTRACE_NATIVE_JNI_ARG_GET_DOUBLE                = 0x00000023;
    protected static final int  PTRACE_NATIVE_JNI_ARG_GET_FLOAT                 = 0x00000024;
    protected static final int  PTRACE_NATIVE_JNI_ARG_GET_INTEGER               = 0x00000025;
    protected static final int  PTRACE_NATIVE_JNI_ARG_GET_SHORT                 = 0x00000026;
    protected static final int  PTRACE_NATIVE_JNI_ARG_GET_STRING                = 0x00000027;
    protected static final int  PTRACE_NATIVE_JNI_ARG_GET_DISP                  = 0x00000028;
    protected static final int  PTRACE_NATIVE_JNI_ARG_GET_NULL                  = 0x00000029;
    protected static final int  PTRACE_NATIVE_JNI_ARG_GET_EMPTY                 = 0x0000002a;
    protected static final int  PTRACE_NATIVE_JNI_ARG_GET_VARIANT_OBJ           = 0x0000002b;
    protected static final int  PTRACE_NATIVE_JNI_CUST_EVT_GET_STRING           = 0x0000002c;
    protected static final int  PTRACE_NATIVE_JNI_CUST_EVT_GET_ARRAY            = 0x0000002d;
    protected static final int  PTRACE_NATIVE_JNI_CUST_EVT_GET_VARIANT_OBJ      = 0x0000002e;
    protected static final int  PTRACE_NATIVE_JNI_ARG_GET_OBJECTS               = 0x0000002f;
    protected static final int  PTRACE_NATIVE_JNI_ARG_GET_JDISP_OBJ_ADDR        = 0x00000030;
    protected static final int  PTRACE_NATIVE_JNI_ARG_GET_DATE_OBJ              = 0x00000031;
    protected static final int  PTRACE_NATIVE_JNI_ARG_GET_CALENDAR_OBJ          = 0x00000032;



    /**
     * Set ids run from 0x02 to 0x10 and get ids from 0x20 to 0x32; the print loops walk the whole
     * span 0x02..0x32 and skip ids whose time and count are both zero, and the same ids index
     * m_ArgName.
     */
    protected static final int  PTRACE_NATIVE_JNI_ARG_SET_FIRST                 = PTRACE_NATIVE_JNI_ARG_SET_ARRAY;
    protected static final int  PTRACE_NATIVE_JNI_ARG_SET_LAST                  = PTRACE_NATIVE_JNI_CUST_EVT_SET_VARIANT_OBJ;
    protected static final int  PTRACE_NATIVE_JNI_ARG_GET_FIRST                 = PTRACE_NATIVE_JNI_ARG_GET_ARRAY;
    protected static final int  PTRACE_NATIVE_JNI_ARG_GET_LAST                  = PTRACE_NATIVE_JNI_ARG_GET_CALENDAR_OBJ;
    protected static final int  PTRACE_NATIVE_JNI_ARG_FIRST                     = PTRACE_NATIVE_JNI_ARG_SET_FIRST;
    protected static final int  PTRACE_NATIVE_JNI_ARG_LAST                      = PTRACE_NATIVE_JNI_ARG_GET_LAST;

    /**
     * Object-creation ids 0x33 to 0x37, keys of m_CreateObjNameMap, which labels the native
     * creation counts in printJniTraceData.
     */
    protected static final int  PTRACE_NATIVE_JNI_CREATE_OBJ_APP                = 0x00000033;
    protected static final int  PTRACE_NATIVE_JNI_CREATE_OBJ_SESSION            = 0x00000034;
    protected static final int  PTRACE_NATIVE_JNI_CREATE_OBJ_PTRACE             = 0x00000035;
    protected static final int  PTRACE_NATIVE_JNI_CREATE_OBJ_UTIL               = 0x00000036;
    protected static final int  PTRACE_NATIVE_JNI_CREATE_OBJ_OTHERS             = 0x00000037;
    protected static final int  PTRACE_NATIVE_JNI_CREATE_OBJ_FIRST              = PTRACE_NATIVE_JNI_CREATE_OBJ_APP;
    /**
     * Evaluates to 0x32 + 6 = 0x38, the upper bound of the native creation loop in
     * printJniTraceData.
     */
    protected static final int  PTRACE_NATIVE_JNI_CREATE_OBJ_LAST               = PTRACE_NATIVE_JNI_ARG_LAST + 6;
    /**
     * Ids whose native timers give the C++ invoke time and the VariantToJObject time shown in the
     * reports.
     */
    protected static final int  PTRACE_NATIVE_JNI_INVOKE                        = 0x00000039;
    protected static final int  PTRACE_NATIVE_JNI_VARIANT2JOBJ                  = 0x0000003a;

    /**
     * For the _LEN ids the reports read the timer slot as a total string length and the count slot
     * as the number of calls; the _FINE ids supply the GetString and SetString times, and
     * SET_STRING_NULL supplies only its count.
     */
    protected static final int  PTRACE_NATIVE_JNI_GET_STRING_LEN                = 0x0000003b;
    protected static final int  PTRACE_NATIVE_JNI_SET_STRING_LEN                = 0x0000003c;
    protected static final int  PTRACE_NATIVE_JNI_SET_STRING_FINE               = 0x0000003d;
    protected static final int  PTRACE_NATIVE_JNI_GET_STRING_FINE               = 0x0000003e;
    protected static final int  PTRACE_NATIVE_JNI_SET_STRING_NULL               = 0x0000003f;
    /**
     * 1 + 63 = 64 (0x40); the misc range starts right after it at 65.
     */
    protected static final int  PTRACE_NATIVE_JNI_LAST                          = PTRACE_NATIVE_JNI_BASE + 63;


    protected static final int  PTRACE_NATIVE_MISC_BASE                         = PTRACE_NATIVE_JNI_LAST + 1;
    protected static final int  PTRACE_NATIVE_MISC_ALL                          = PTRACE_NATIVE_MISC_BASE;

    protected static final int  PTRACE_NATIVE_MISC_LAST                         = PTRACE_NATIVE_MISC_ALL;
    protected static final int  PTRACE_NATIVE_LAST                              = PTRACE_NATIVE_MISC_ALL;


// setup
    protected static final int  PTRACE_SETUP_BASE                               = 0x00000001;
    /**
     * Operation codes placed first in the argument array of CBOMETHODID_PTRACE_SETUP calls,
     * evaluating to 2 through 9; the second element, when present, is a config mask or a JNI id.
     */
    protected static final int  PTRACE_SET_CONFIG                               = PTRACE_SETUP_BASE + 1;
    protected static final int  PTRACE_GET_CONFIG                               = PTRACE_SETUP_BASE + 2;
    protected static final int  PTRACE_GET_TIMER                                = PTRACE_SETUP_BASE + 3;
    protected static final int  PTRACE_CLEAR_STAT                               = PTRACE_SETUP_BASE + 4;
    protected static final int  PTRACE_PRINT_METHOD_CNT                         = PTRACE_SETUP_BASE + 5;
    protected static final int  PTRACE_RUN_CALIBRATE                            = PTRACE_SETUP_BASE + 6;
    protected static final int  PTRACE_RUN_SETUP                                = PTRACE_SETUP_BASE + 7;
    protected static final int  PTRACE_GET_COUNT                                = PTRACE_SETUP_BASE + 8;



    // testing
    protected static final int  PTRACE_TEST_ONE_INT                             = 0x00000001;
    /**
     * Selectors placed first in the argument array of CBOMETHODID_PTRACE_RUN calls made by test,
     * getItem and getItemsAndStrings.
     */
    protected static final int  PTRACE_TEST_TWO_INTS                            = 0x00000002;
    protected static final int  PTRACE_TEST_THREE_INTS                          = 0x00000003;
    protected static final int  PTRACE_TEST_FOUR_INTS                           = 0x00000004;
    protected static final int  PTRACE_TEST_FIVE_INTS                           = 0x00000005;
    protected static final int  PTRACE_TEST_SIX_INTS                            = 0x00000006;
    protected static final int  PTRACE_TEST_ONE_STRING                          = 0x00000007;
    protected static final int  PTRACE_TEST_SIX_STRINGS                         = 0x00000008;
    protected static final int  PTRACE_TEST_BUSY                                = 0x00000009;
    protected static final int  PTRACE_TEST_NULL_STRINGS                        = 0x0000000a;
    protected static final int  PTRACE_TEST_GETITEM1                            = 0x0000000b;
    protected static final int  PTRACE_TEST_GETITEM2                            = 0x0000000c;



    protected static final int  PTRACE_BUFFER_SIZE                              = 100000;
    /**
     * Length of m_JniNumParams, which is indexed by argument count, so only counts 0 through 9 can
     * be tallied.
     */
    protected static final int  MAX_PARAMS                                      = 10;


/**
 * True only when the stored mask equals type exactly; SetPTraceConfig uses it to skip re-applying
 * an identical mask.
 */
protected static boolean isPTraceConfigSame(long type)
{
  return(m_PTraceType == type);
}


/**
 * Requires every bit of type to be set: with mask 0x0301, asking for 0x0100 gives true, but asking
 * for 0x0500 gives false because bit 0x0400 is missing.
 */
protected static boolean isPTraceEnabled(long type)
{
  return( (m_PTraceType & type) == type);
}


/**
 * Tests for any recognized trace bit, so a mask holding only bits outside 0x3F3F counts as
 * disabled.
 */
protected static boolean isEnabled()
{
  return( (m_PTraceType & PTRACE_ALL) != 0x00L);
}


/**
 * Becomes true with the first mask SetPTraceConfig applies; nothing in this class sets it back to
 * false.
 */
protected static boolean isConfigSet()
{
  return(m_ConfigSet);
}


/**
 * These static setters affect every instance; initPTrace reads the flags when it allocates, so
 * they must be set before the first configuration is applied.
 */
protected static void SetTraceTime(boolean flag)
{
  m_bTraceTime = flag;
}


protected static void SetTraceParams(boolean flag)
{
 m_bTraceParams = flag;
}


protected static void SetUseEventHash(boolean flag)
{
 m_bUseTraceEventHash = flag;
}


protected static void SetTraceMisc(boolean flag)
{
  m_bTraceMisc = flag;
}


/**
 * Asks the native side, through the setup method id with op PTRACE_GET_TIMER, for the accumulated
 * time of one JNI id; the reports label the result in milliseconds.
 */
protected double getJniArgTime(int type)
{
     Integer argTime = new Integer(type);
     Integer opObj    = PTRACE_GET_TIMER;
     double retTime;

     retTime = m_Disp.invokeDouble(KJniDisp.CBOMETHODID_PTRACE_SETUP,
                                   new Object[] {opObj, argTime});
     return(retTime);
}


/**
 * Same native query with op PTRACE_GET_COUNT, returning how many times the native side counted
 * that id.
 */
protected int getJniArgCount(int type)
{
     Integer argTime = new Integer(type);
     Integer opObj    = PTRACE_GET_COUNT;
     int retCount;

     retCount = m_Disp.invokeInt(KJniDisp.CBOMETHODID_PTRACE_SETUP,
                                 new Object[] {opObj, argTime});
     return(retCount);
}


/**
 * Runs the GETITEM1 test selector and returns the native string as received.
 */
protected String getItem()
{
  Integer opObj = PTRACE_TEST_GETITEM1;
  return (m_Disp.invokeString(KJniDisp.CBOMETHODID_PTRACE_RUN, new Object[] {opObj}));
}


/**
 * Decodes nfieldNames length-prefixed entries into m_FieldNames under keys "0", "1" and so on: for
 * "0003abc0002xy" with 2 names, length 3 gives "abc", startIdx moves to 7, and length 2 then gives
 * "xy".
 */
protected void parseItemStrings(int nfieldNames,String compressFieldNameStrings)
{
    int currFieldNameLength = 0;
    int  startIdx = 0, endIdx = 0;
    StringBuffer fldString = new StringBuffer(compressFieldNameStrings);
    String fieldName;

    // each entry is a 4-digit hex length followed by the name itself
    for (int idx = 0; idx < nfieldNames; idx++) {
      // trim allows space-padded lengths; a non-hex field throws NumberFormatException, and a
      // string shorter than the lengths claim throws StringIndexOutOfBoundsException with earlier
      // entries already stored.
      currFieldNameLength =
          Integer.parseInt(fldString.substring(startIdx, startIdx + 4).trim(),
                           16);
      fieldName = new String(fldString.substring(startIdx + 4,
          startIdx + 4 + currFieldNameLength));
      m_FieldNames.put(Integer.toString(idx), fieldName);
      startIdx += (currFieldNameLength + 4);
    }
}


/**
 * Looks up by the decimal index key written by parseItemStrings and returns null for an index that
 * was not parsed.
 */
protected String getItemString(String fieldName)
{
  return( (String) m_FieldNames.get(fieldName));
}


/**
 * Requests nfieldNames names in one native call and stores them through parseItemStrings; the
 * argument array is [GETITEM2, 1, 2, ..., nfieldNames], so for 3 names it holds 12, 1, 2, 3.
 */
protected void getItemsAndStrings(int nfieldNames)
{
  // Cleared first so names from an earlier, longer request do not remain under higher keys.
  m_FieldNames.clear();
  Object fieldNameArray[] = (Object[]) Array.newInstance(Integer.class,
      nfieldNames + 1);

  Array.set(fieldNameArray, 0, PTRACE_TEST_GETITEM2);

  for (int idx = 1; idx < (nfieldNames + 1); idx++) {
    Array.set(fieldNameArray, idx, new Integer(idx));
  }

  String compressFieldNameStrings = m_Disp.invokeString(KJniDisp.CBOMETHODID_PTRACE_RUN,
      fieldNameArray);

  parseItemStrings(nfieldNames, compressFieldNameStrings);
}


/**
 * Reads the index-th string (1-based) from a packed reply: four hex digits of count, then an
 * 8-character entry per string with a 4-digit hex offset and a 4-digit hex length, then the text.
 * For index 2 the entry starts at (2-1)*8+4 = 12, so the offset is data[12..16) and the length
 * data[16..20).
 */
protected String getString(String data, int index)
{
        int offset = (index-1) * 8 + 4, stringOffset, stringLength;

        // string length
        stringLength = Integer.parseInt(data.substring(offset+4, offset+8).trim(), 16);
        // A zero length returns before the offset field is parsed.
        if (stringLength == 0)
           return("");

        // string offset
        stringOffset = Integer.parseInt(data.substring(offset, offset+4).trim() , 16);

        // The offset counts from the start of data, header included.
        return(data.substring(stringOffset, stringOffset+stringLength));
}


/**
 * Number of strings in a packed reply, parsed from its first four hex digits.
 */
protected int getStringLength(String str)
{
        return(Integer.parseInt(str.substring(0, 4).trim(), 16));
}


/**
 * Runs the NULL_STRINGS test count times and prints each string of every reply by its 1-based
 * index.
 */
protected void test(int count)
{
  String retStr;
  Integer opObj = PTRACE_TEST_NULL_STRINGS;

  for (int l=0;l<count;l++) {
     retStr = m_Disp.invokeString(KJniDisp.CBOMETHODID_PTRACE_RUN, new Object[] {opObj});

     // The loop bound re-parses the reply header on each pass; a reply shorter than four
     // characters throws.
     for (int k=1;k<=getStringLength(retStr);k++) {

       System.out.println("String " + k + " = " + getString(retStr, k));
     }
  }
}


/**
 * RetIntVal, RetBooleanVal, RetLongVal and RetObjectArray send a numeric test selector as the
 * first element and return the native answer through the matching typed invoke.
 */
public int RetIntVal(int InVal)
{
 Integer testType = new Integer(21);
 Integer val = new Integer(InVal);

 return(m_Disp.invokeIntVal(KJniDisp.CBOMETHODID_PTRACE_RUN, new Object[] {testType, val}));
}


public boolean RetBooleanVal(boolean InVal)
{
 Integer testType = new Integer(22);
 Boolean  val = InVal  ? Boolean.TRUE : Boolean.FALSE ;

 return(m_Disp.invokeBooleanVal(KJniDisp.CBOMETHODID_PTRACE_RUN, new Object[] {testType, val}));
}


public long RetLongVal( long InVal)
{

    Integer testType = new Integer(23);
    // Only the low 32 bits of InVal are sent: 0x100000005L becomes 5.
    Integer val = new Integer((int) InVal);

    return (m_Disp.invokeLongVal(KJniDisp.CBOMETHODID_PTRACE_RUN, new Object[] {testType, val}));
}


/**
 * Prepends the selector, so input element k travels at position k+1; an empty input sends only the
 * selector, and a null input throws when its length is read.
 */
public Object[] RetObjectArray(Object[] InArray)
{
    Integer testType = new Integer(24);
    Object[] tempObjArray = new Object[InArray.length + 1];

    tempObjArray[0] = testType;

    for (int k=1;k<=InArray.length;k++)
          tempObjArray[k] = InArray[k-1];

    return(m_Disp.invokeObjectArray(KJniDisp.CBOMETHODID_PTRACE_RUN, tempObjArray));
}


/**
 * Percentage by which param2 falls short of param1 in the "00.00" format with no percent sign: 200
 * and 150 give (200-150)/200*100 = "25.00"; a zero param1 gives "N/A".
 */
protected String Param2percentLessThanParam1(long param1, long param2)
{
  if (param1 == 0)
    return new String("N/A");

  return new String(nf_2d_2f.format((double)(param1-param2)/param1*100));
}


/**
 * param1 as a percentage of param2 with a " %" suffix: 5 of 20 gives "25.00 %", and 1 of 50 gives
 * "02.00 %" because the pattern pads to two integer digits; a zero param2 gives "N/A".
 */
protected String Param1PercentOfParam2(double param1, double param2)
{
  if (param2 == 0)
    return new String("N/A");

  return new String(nf_2d_2f.format(param1/param2*100 )+" %");
}


/**
 * Scaled ratio in the default locale's number format, grouping included; the reports pass 1000 to
 * turn milliseconds per call into microseconds, so 1.5 ms over 3 calls gives "500.00" with nDigit
 * 2 and nFraction 2 in an English locale. Maximum fraction digits stay at the format default, so
 * with nFraction 0 a ratio of 25/2 prints as "012.5".
 */
protected String Param1OverParam2(double param1, double param2, int multiplier, int nDigit, int nFraction)
{
    NumberFormat nf = NumberFormat.getInstance();
    nf.setMinimumFractionDigits(nFraction);
    nf.setMinimumIntegerDigits(nDigit);

    if (param2 == 0)
        return new String("N/A");

    return new String(nf.format(param1 / param2 * multiplier));
}


/**
 * Prints buffered events in slot order for slots 0 up to m_PTraceEventCount; after the buffer
 * wraps, newer events sit in the low slots ahead of older ones, so the order is not time order.
 */
protected void printJniTraceList(String msg)
{
  int idx;

  if (!isEnabled())
    return;

  for (idx = 0;idx < m_PTraceEventCount; idx++)
  {
    // The timestamp arrays exist only if m_bTraceTime was true when initPTrace ran.
    if (m_bTraceTime)
      System.out.print(m_JniTime_hour24[idx]+":"+m_JniTime_min[idx]+":"+m_JniTime_sec[idx]+":"+m_JniTime_ms[idx]+" - ");
    System.out.println("["+ m_JniMethodId[idx] + "]  " + "  elap = " + m_JniMethodIdElapsedTime[idx]);
  }
}


/**
 * Short report: misc Java counters, then native argument, invoke and string statistics, with
 * percentages taken against m_totalEventTime, which sums every recorded event including ones
 * overwritten in the buffer. It holds only the instance lock, so the static record methods can
 * keep running while it prints.
 */
protected synchronized void printJniTraceDataLite()
{
  double CplusJniInvokeTime;
  double jniCallThroughTime;
  int    argCount,argTotalCount;
  double argTime,argTotalTime;
  int l;


DecimalFormat nf_6d_2f   = new DecimalFormat("000000.000");
DecimalFormat nf_3d      = new DecimalFormat("000");
DecimalFormat nf_6d      = new DecimalFormat("000000");
DecimalFormat nf_5d      = new DecimalFormat("00000");




// Returns before any native query when no configuration has been initialized.
if (!m_PTraceConfigInit)
{
  System.out.println("Trace is not printed because the Trace System is not initialized");
  return;
}

// m_MiscTime and m_MiscCount are allocated only if this flag was set at initialization; slots with
// a zero count are skipped.
if (m_bTraceMisc)
{
  // print out java applications
  System.out.println("Web App Time ");
  System.out.println("---------------------------------------");
  for (l=PTRACE_MISC_FIRST_INDEX; l<=PTRACE_MISC_LAST_INDEX;l++)
  if (m_MiscCount[l] > 0)
  {
       System.out.println(  m_MiscTraceNameMap.get( new Integer(l)).toString() +
                            "  time = "    + nf_6d.format(m_MiscTime[l]) + " ms" +
                            "  count = "   + nf_6d.format(m_MiscCount[l]));

  }
  System.out.println(" ");
}


// The id 1 totals serve as the denominator of each per-id percentage below.
argTotalTime = getJniArgTime(PTRACE_NATIVE_JNI_ARG_BASE);
argTotalCount = getJniArgCount(PTRACE_NATIVE_JNI_ARG_BASE);

CplusJniInvokeTime = getJniArgTime(PTRACE_NATIVE_JNI_INVOKE);

// print out native code stats:

  System.out.println("\n\nNative code Statistics ");
  System.out.println("---------------------------------------");
  System.out.println(" ");

  System.out.println("Total number of Captured events = "+m_PTraceEventCount);
  System.out.println("Total number of Real events = "+m_PTraceRealEventCount);
  System.out.println("   Measured total event time = "+m_totalEventTime);

  System.out.println(" ");

  System.out.println("C++ JNI Arg time = "+
                          nf_2d_2f.format(argTotalTime) +" ms"+
                          "  Count = "+argTotalCount+
                          "  % of Total Event Time = "+Param1PercentOfParam2(argTotalTime,m_totalEventTime));

  // Per id: time, count, share of the total argument time, microseconds per call and the name from
  // m_ArgName; ids with neither time nor count are skipped. Example: 3 ms over 1500 calls prints
  // 2.00 us/call.
  for (l = PTRACE_NATIVE_JNI_ARG_FIRST; l <= PTRACE_NATIVE_JNI_ARG_LAST; l++)
  {
      argTime = getJniArgTime(l);
      argCount = getJniArgCount(l);

      if ((argTime > 0) || (argCount>0))
            System.out.println("  <" + nf_3d.format(l) + ">  et = " +
                                   nf_6d_2f.format(argTime) + " ms" +
                                   "   cnt = " + nf_6d.format(argCount) +
                                   "  et% = " + Param1PercentOfParam2(argTime, argTotalTime) +
                                   "  per call = " + Param1OverParam2(argTime, argCount, 1000, 2, 2) + " us/call" +
                                   "  " + m_ArgName[l]);

  }
  System.out.println("C++ Invoke Time = "+nf_2d_2f.format(CplusJniInvokeTime)+" ms");

// print out JNI call through time

  jniCallThroughTime = (m_totalEventTime-CplusJniInvokeTime);

  // Call-through time is the total event time minus the native invoke time, averaged over every
  // real event, including ones no longer in the buffer: 40 ms over 20000 events gives 2.00
  // us/call.
  System.out.println("JNI call through Time = "+
                     nf_2d_2f.format(jniCallThroughTime)+" ms"+
                     "  per call = " + Param1OverParam2(jniCallThroughTime, m_PTraceRealEventCount, 1000, 2, 2) + " us/call" +
                     "  % of totalEventTime = " + Param1PercentOfParam2((long) jniCallThroughTime, m_totalEventTime));

  long stringGetLength = 0;
  long stringGetCount = 0;
  long stringSetLength = 0;
  long stringSetCount = 0;
  long setStringNullCount = 0;
  long getStringTime = 0;
  long setStringTime = 0;

  // m_bStringInfo is set from the STRING_INFO bit each time a mask is applied.
  if (m_bStringInfo) {

    System.out.println("\nString processed in Native code Statistics");

    // Length figures are read from the timer slot of the _LEN ids and cut to whole units by the
    // long cast; the GetString and SetString times are cut the same way.
    stringGetLength  = (long)getJniArgTime(PTRACE_NATIVE_JNI_GET_STRING_LEN);
    stringGetCount   = getJniArgCount(PTRACE_NATIVE_JNI_GET_STRING_LEN);

    getStringTime  = (long)getJniArgTime(PTRACE_NATIVE_JNI_GET_STRING_FINE);

    stringSetLength  = (long)getJniArgTime(PTRACE_NATIVE_JNI_SET_STRING_LEN);
    stringSetCount   = getJniArgCount(PTRACE_NATIVE_JNI_SET_STRING_LEN);

    setStringTime  = (long)getJniArgTime(PTRACE_NATIVE_JNI_SET_STRING_FINE);

    setStringNullCount = getJniArgCount(PTRACE_NATIVE_JNI_SET_STRING_NULL);

    System.out.println("JNI GetString time = "+ getStringTime +" ms"+
                       "   % of JNI Arg Time = "+Param1PercentOfParam2(getStringTime,argTotalTime));

    System.out.println("JNI SetString time = "+ setStringTime +" ms"+
                       "   % of JNI Arg Time = "+Param1PercentOfParam2(setStringTime,argTotalTime));

    System.out.println("Total GetString call = "+stringGetCount+  "  total length = "+ stringGetLength+ "  length/call = "+Param1OverParam2(stringGetLength, stringGetCount, 1, 3, 0));
    System.out.println("Total SetString call = "+stringSetCount+  "  total length = "+ stringSetLength+ "  length/call = "+Param1OverParam2(stringSetLength, stringSetCount, 1, 3, 0));
    System.out.println("Total SetString null count = "+setStringNullCount );
   }
}


/**
 * Full report: per-method totals, misc Java counters, object-creation cost, native argument and
 * string statistics, and argument and return-type tallies. It takes the class lock used by the
 * static record methods, so no event is recorded while the tables are read; any exception inside
 * is caught and printed, ending the report at that point.
 */
protected synchronized void printJniTraceData(String msg)
{
  int idx;
  String retString=null;
  double CplusJniArgTime;
  double CplusJniInvokeTime;
  double jniCallThroughTime;
  int    argCount,argTotalCount;
  double argTime;
  int l;

DecimalFormat nf_6d_2f   = new DecimalFormat("000000.000");
DecimalFormat nf_3d      = new DecimalFormat("000");
DecimalFormat nf_6d      = new DecimalFormat("000000");
DecimalFormat nf_5d      = new DecimalFormat("00000");

if (!m_PTraceConfigInit)
{
  System.out.println("Trace is not printed because the Trace System is not initialized");
  return;
}

 long totalEventCount = 0;
 long totalEventET  = 0;

 long totalCreateObjET = 0;
 long totalCreateObjCount = 0;
 long   totalNativeCreateObjCount = 0;
 long   totalNativeCreateObjET= 0;

  synchronized (PerfTrace.class) {
  try
  {

    System.out.println("");
    System.out.println("Method ID call statistics");
    System.out.println("--------------------------");

    // With the event hash on, totals come from m_PTraceMap, filled only by the four-argument
    // IncInvokeTrace; without it they are summed from the ring buffer, which holds only the
    // captured events.
    if (m_bUseTraceEventHash)
    {
     // print the hash task first
     Iterator iterPTraceMap = m_PTraceMap.keySet().iterator();

     while( iterPTraceMap.hasNext()) {
       Object key = iterPTraceMap.next();
       Object valueRow = m_PTraceMap.get(key);
       // Each value is an Object[] of {total elapsed, count} held as Long; m_PTraceMap is a
       // TreeMap, so method ids print in ascending order.
       long totalElapsedTimeInMs = Long.parseLong(Array.get(valueRow,0).toString());
       long totalCount           = Long.parseLong(Array.get(valueRow,1).toString());
                totalEventCount += totalCount;
                totalEventET += totalElapsedTimeInMs;
       System.out.println("["+key.toString() + "]" + "  elapTime = " + totalElapsedTimeInMs + " ms , count = " + totalCount);
     }
   }
   else
   {
     // use the time stamp buffer
     for (idx=0;idx < m_PTraceEventCount;idx++)
     {
      totalEventET += m_JniMethodIdElapsedTime[idx];
      totalEventCount++;
     }
   }

     // print out total event
     System.out.println("Total event time = "+totalEventET+" ms   Total event count = "+totalEventCount);
     // m_totalEventTime is accumulated by both IncInvokeTrace overloads, so it can exceed the
     // summed figure above when events were not captured in the map or buffer.
     System.out.println("   Measured event time = "+m_totalEventTime+" ms");
     System.out.println("Number of method IDs called = "+ m_PTraceMap.size());

     System.out.println("");
     System.out.println("Total number of Captured events = "+m_PTraceEventCount);
     System.out.println("Total number of Real events = "+m_PTraceRealEventCount);
     System.out.println("");

if (m_bTraceMisc)
{
  // print out java applications
  System.out.println("Web App Time ");
  System.out.println("---------------------------------------");
  for (l=PTRACE_MISC_FIRST_INDEX; l<=PTRACE_MISC_LAST_INDEX;l++)
    if (m_MiscCount[l] > 0)
      System.out.println(  m_MiscTraceNameMap.get( new Integer(l)).toString() +
                           "  time = "    + nf_6d.format(m_MiscTime[l]) + " ms" +
                           "  count = "   + nf_6d.format(m_MiscCount[l]));
  System.out.println("");
}

// Java creation times come from m_CreateObjHashMap, filled by IncMiscTrace, and native times from
// the creation ids queried one by one.
if (m_bCreateObj)
{

 // Print out Java create object statistics

  System.out.println("Object Creation Statistics ");
  System.out.println("---------------------------------------");
  System.out.println("From Java:");
  Iterator it = m_CreateObjHashMap.keySet().iterator();
  while( it.hasNext()) {
       Object key = it.next();
       Object valueRow = m_CreateObjHashMap.get(key);
       long et       = Long.parseLong(Array.get(valueRow,0).toString());
       long count    = Long.parseLong(Array.get(valueRow,1).toString());

       totalCreateObjET += et;
       totalCreateObjCount += count;

       System.out.println("  Count = "+   count +
                          "  et = "+   et   +"  ms"+
                          "  per call = " + Param1OverParam2(et, count, 1000, 2, 2) + " us/call" +
                          "  name = "  +   key.toString());
  }

  double objCreateTime   = 0;
  long   objCount        = 0;

  System.out.println("From Native:");
  for (idx = PTRACE_NATIVE_JNI_CREATE_OBJ_FIRST; idx <= PTRACE_NATIVE_JNI_CREATE_OBJ_LAST; idx++)
  {
        objCreateTime = getJniArgTime(idx);
        objCount = getJniArgCount(idx);

        if (objCount != 0)
        {
          System.out.println("  et = " + nf_6d_2f.format(objCreateTime) + " ms" +
                             "  count = " + nf_3d.format(objCount) +
                             "  per call = " + Param1OverParam2(objCreateTime, objCount, 1000, 2, 2) + " us/call" +
                             "  " +
                             m_CreateObjNameMap.get(new Integer(idx)).toString());

                  totalNativeCreateObjET += objCreateTime;
                  totalNativeCreateObjCount += objCount;
        }
  }

  // JNI overhead is the Java-measured creation time minus the native creation time, spread over
  // the native count: 30 ms Java, 20 ms native and 50 native creations give (30-20)/50*1000 =
  // 200.00 us/call; no native creations give "N/A".
  if (totalNativeCreateObjCount == 0)
    retString = "N/A";
  else
    retString = nf_2d_2f.format((double)(totalCreateObjET-totalNativeCreateObjET)/(double)totalNativeCreateObjCount*1000);

  System.out.println("Total et = " + totalNativeCreateObjET +
                     "  total count = " + totalNativeCreateObjCount);
  System.out.println("JNI Overhead = " + (totalCreateObjET-totalNativeCreateObjET)+
                     "  ms" + "  per call = " + retString+" us/call");
  }


  System.out.println("\n\nNative code Statistics ");
  System.out.println("---------------------------------------");

  // Same native statistics as the short report, except that percentages and the per-call
  // call-through time use totalEventET and totalEventCount from above rather than the measured
  // totals.
  CplusJniArgTime = getJniArgTime(PTRACE_NATIVE_JNI_ARG_BASE);
  argTotalCount = getJniArgCount(PTRACE_NATIVE_JNI_ARG_BASE);

  CplusJniInvokeTime = getJniArgTime(PTRACE_NATIVE_JNI_INVOKE);

  System.out.println("C++ JNI Arg time = "+
                          nf_2d_2f.format(CplusJniArgTime) +" ms"+
                          "  Count = "+argTotalCount+
                          "  % of Total Event Time = "+Param1PercentOfParam2(CplusJniArgTime,totalEventET));

  for (l=PTRACE_NATIVE_JNI_ARG_FIRST ; l<=PTRACE_NATIVE_JNI_ARG_LAST; l++)
  {
      argTime = getJniArgTime(l);
      argCount = getJniArgCount(l);
      if ((argTime > 0) || (argCount>0))
        System.out.println("  <"+nf_3d.format(l)+">  et = " +nf_6d_2f.format(argTime)+" ms"
                                                     + "   cnt = " + nf_6d.format(argCount)
                                                     + "  et% = " + Param1PercentOfParam2(argTime,CplusJniArgTime)
                                                     + "  per call = " + Param1OverParam2(argTime, argCount, 1000, 2, 2) + " us/call"
                                                     + "  " + m_ArgName[l]);
  }

  System.out.println("C++ Invoke Time = "+nf_2d_2f.format(CplusJniInvokeTime)+" ms");
  jniCallThroughTime = totalEventET -CplusJniInvokeTime;

  System.out.println("JNI call through Time = "+
                     nf_2d_2f.format(jniCallThroughTime)+" ms"+
                     "  per call = " + Param1OverParam2(jniCallThroughTime, totalEventCount, 1000,2,2) + " us/call" +
                     "  % of totalEventTime = " + Param1PercentOfParam2((long) jniCallThroughTime, totalEventET));

  System.out.println("C++ VariantToJObject Time = " + nf_2d_2f.format(getJniArgTime(PTRACE_NATIVE_JNI_VARIANT2JOBJ)) + " ms");

  long stringGetLength = 0;
  long stringGetCount = 0;
  long stringSetLength = 0;
  long stringSetCount = 0;
  long setStringNullCount = 0;
  long getStringTime = 0;
  long setStringTime = 0;

  if (m_bStringInfo) {

    System.out.println("\nString processed in Native code Statistics");

    stringGetLength      = (long)getJniArgTime(PTRACE_NATIVE_JNI_GET_STRING_LEN);
    stringGetCount       = getJniArgCount(PTRACE_NATIVE_JNI_GET_STRING_LEN);

    getStringTime        = (long)getJniArgTime(PTRACE_NATIVE_JNI_GET_STRING_FINE);

    stringSetLength      = (long)getJniArgTime(PTRACE_NATIVE_JNI_SET_STRING_LEN);
    stringSetCount       = getJniArgCount(PTRACE_NATIVE_JNI_SET_STRING_LEN);

    setStringTime        = (long)getJniArgTime(PTRACE_NATIVE_JNI_SET_STRING_FINE);

    setStringNullCount   = getJniArgCount(PTRACE_NATIVE_JNI_SET_STRING_NULL);


    System.out.println("JNI GetString time = "+ getStringTime +" ms"+
                       "   % of JNI Arg Time = "+Param1PercentOfParam2(getStringTime,CplusJniArgTime));

    System.out.println("JNI SetString time = "+ setStringTime +" ms"+
                       "   % of JNI Arg Time = "+Param1PercentOfParam2(setStringTime,CplusJniArgTime));

    System.out.println("Total GetString call = "+stringGetCount+
                       "  total length = "+ stringGetLength+
                       "  length/call = " + Param1OverParam2(stringGetLength, stringGetCount, 1, 3, 0));

    System.out.println("Total SetString call = "+stringSetCount+
                       "  total length = "+ stringSetLength+
                       "  length/call = "  + Param1OverParam2(stringSetLength, stringSetCount, 1, 3, 0));

    System.out.println("Total SetString null count = "+setStringNullCount );
  }


  System.out.println("\nJava Invoke arguments Statistics ");
  System.out.println("---------------------------------------");


// Print out argument information
long totalArgPassToJni = 0;

// m_JniNumParams and the three tally maps exist only if m_bTraceParams was true at initialization.
if (m_bTraceParams) {
   for (l=0;l<MAX_PARAMS;l++) {
     if (m_JniNumParams[l]>0)
     {
       // Sums count times arity: five two-argument calls and one three-argument call give 5*2 +
       // 1*3 = 13.
       totalArgPassToJni+=l*m_JniNumParams[l];
       System.out.println("# of args = " + l + "   count = " + m_JniNumParams[l]);
     }
   }

   System.out.println("Total number of arguments passed to JNI = " + totalArgPassToJni);

   // print out java arg lists

   System.out.println("");
   System.out.println("Argment list ");
   System.out.println("------------------------");
   // Keys are the space-separated class-name lists built in IncInvokeTrace, printed in sorted
   // order by the TreeMap.
   Iterator it = m_JniParamHashList.keySet().iterator();
   while( it.hasNext()) {
     Object key = it.next();
     System.out.println( key.toString() + " count = " + m_JniParamHashList.get(key).toString());
   }

   System.out.println("Number of unique arg list = "+ m_JniParamHashList.size());


   // print out argument information for each method id
   System.out.println("");
   System.out.println("Argment list for each Method ID");
   System.out.println("--------------------------------");
   // Each method id shows the first argument list recorded for it.
   Iterator it2 = m_JniMethodIdParamHashList.keySet().iterator();
   while( it2.hasNext()) {
     Object key=it2.next();
     System.out.println("["+key.toString()+"]" + "  Args = " + m_JniMethodIdParamHashList.get(key).toString() );
   }

   System.out.println("Number of unique method ids called = "+ m_JniMethodIdParamHashList.size());


  // print out Object Return types
   System.out.println("");
   System.out.println("Return Objects statistics: ");
   System.out.println("--------------------------------");
   // Keys are Class.toString() forms such as "class java.lang.String", and each Integer count is
   // added to totalRetObj.
   Iterator it3 = m_JniRetObjHashList.keySet().iterator();
    int totalRetObj = 0;
   while (it3.hasNext()) {
     Object key = it3.next();
     System.out.println(key.toString() + " count = " + m_JniRetObjHashList.get(key).toString());
     totalRetObj += Integer.parseInt(m_JniRetObjHashList.get(key).toString());
   }

   System.out.println("");
   System.out.println("Total number of Return Objs = " + totalRetObj);
   System.out.println("Number of unique Return Objs called = " + m_JniRetObjHashList.size());
   System.out.println("");
 }
 }
 catch(Exception e)
  {
     // Failures are reported on standard output and not rethrown.
     System.out.println("Exception occurred" + e.getMessage());
  }
  }

}


/**
 * Allocates the Java-side buffer and tables on the first call only; later calls change nothing,
 * including the buffer size, and which tables exist depends on the static flags at that moment.
 */
protected synchronized void initPTrace(int traceBufferSize)
{
  if (!m_PTraceConfigInit)
  {
    initArgName();
    initNameMaps();

    m_PTraceEventCount    = 0;
    m_PTraceConfigInit    = true;
    m_PTraceBufferSize    = traceBufferSize;

    // Ring buffer of method ids and elapsed times written by IncInvokeTrace, allocated whatever
    // the flags.
    m_JniMethodId             = new long[traceBufferSize];
    m_JniMethodIdElapsedTime  = new long[traceBufferSize];

    if (m_bTraceMisc)
    {
      m_MiscTime               = new long[PTRACE_MISC_LAST_INDEX+1];
      m_MiscCount              = new long[PTRACE_MISC_LAST_INDEX+1];
     }

    if (m_bTraceTime)
    {
       m_JniTime_hour24 = new int[traceBufferSize];
       m_JniTime_min    = new int[traceBufferSize];
       m_JniTime_sec    = new int[traceBufferSize];
       m_JniTime_ms     = new int[traceBufferSize];
    }

    if (m_bTraceParams)
    {
      m_JniNumParams    = new int[MAX_PARAMS];

      for (int l=0;l<MAX_PARAMS;l++)
          m_JniNumParams[l] = 0;

      m_JniParamHashList = new HashMap();
      // These maps end up as TreeMaps, so the reports list their keys in sorted order.
      m_JniParamHashList = new TreeMap();

      m_JniMethodIdParamHashList = new HashMap();
      m_JniMethodIdParamHashList = new TreeMap();

     // initialize return obj hash map

      m_JniRetObjHashList = new HashMap();
      m_JniRetObjHashList = new TreeMap();
    }

    if (m_bCreateObj)
    {
      m_CreateObjHashMap = new HashMap();
      m_CreateObjHashMap = new TreeMap();
     }

    // initialize java method name and time hash task

    m_PTraceMap = new HashMap();
    m_PTraceMap = new TreeMap();
  }

}


/**
 * Applies a trace mask to both the Java and native sides. A mask is applied when reset is true, or
 * when it differs from the current one, is not PTRACE_NONE and no mask has been applied yet; since
 * m_ConfigSet then stays true, later changes need reset. Otherwise PTRACE_NONE turns tracing off
 * on both sides and any other mask is ignored.
 */
protected synchronized void SetPTraceConfig(long config,boolean reset,int traceBufferSize)
{
  Integer opObj;

  try {
       // Example: a first call with 0x3F3F and reset false applies it; a second call with 0x0100
       // and reset false does nothing, while with reset true it applies 0x0100 and leaves the
       // string and creation flags false because those bits are absent.
       if (( !isPTraceConfigSame(config) && !m_ConfigSet && (config != PTRACE_NONE)) || reset )
       {
          m_bStringInfo = false;
          m_bCreateObj  = false;

          // The Java mask is updated before the native call, so if that call throws, the Java side
          // keeps the new mask while m_ConfigSet stays unchanged and the string and creation flags
          // stay false.
          m_PTraceType = config;

          Integer intVal1 = new Integer((int) config);
          opObj = PTRACE_SET_CONFIG;

          m_Disp.invokeInt(KJniDisp.CBOMETHODID_PTRACE_SETUP, new Object[] {opObj,
                           intVal1});

          m_ConfigSet = true;

          if ( isPTraceEnabled(PTRACE_NATIVE_TYPE_STRING_INFO))
            m_bStringInfo = true;

          if ( isPTraceEnabled(PTRACE_NATIVE_TYPE_CREATEOBJ))
            m_bCreateObj = true;

          // initPTrace runs after the derived flags are set, but it allocates only on its first
          // call.
          initPTrace(traceBufferSize);

          // Covers a mask that turns creation tracing on after initPTrace already ran without it.
          if (m_bCreateObj && m_CreateObjHashMap == null)
            m_CreateObjHashMap = new TreeMap();
       }
       else  // stop traces
         if (config==PTRACE_NONE)
         {
            // Reached only when reset is false; tracing turns off but m_ConfigSet stays true, so
            // turning it on again needs reset.
            m_PTraceType = PTRACE_NONE;
            opObj = PTRACE_SET_CONFIG;
            m_Disp.invokeInt(KJniDisp.CBOMETHODID_PTRACE_SETUP, new Object[] {opObj, new Integer(0)});
         }
   }
   catch( CboError e)
   {
      // A CboError is reported through its description and any other exception through its
      // message; neither is rethrown.
      String message = new String("Error");
      message += e.getDescription();
      System.out.println(message);
   }
   catch(Exception e)
   {
      System.out.println("Exception occurred" + e.getMessage());
   }
}


protected long GetPTraceConfig()
{
  return(m_PTraceType);
}


/**
 * Sends the PTRACE_PRINT_METHOD_CNT op with no further argument; the int result is discarded.
 */
protected void printMethodID()
{
   Integer opObj;

   opObj = PTRACE_PRINT_METHOD_CNT;

   m_Disp.invokeInt(KJniDisp.CBOMETHODID_PTRACE_SETUP, new Object[] {opObj});
}


/**
 * Zeroes Java and native statistics while keeping the trace mask. It holds the class lock
 * throughout, so the static record methods wait, and it sends a zero mask to the native side first
 * and the saved mask last, so native tracing is off during PTRACE_CLEAR_STAT.
 */
protected synchronized void ClearPTrace()
{
    Integer opObj;
    synchronized (PerfTrace.class) {
    if (!m_PTraceConfigInit) {
      System.out.println("Trace is not cleared because the Trace system is not initialized");
      return;
    }

    // Turn off all trace temporarily

    long saved_config = m_PTraceType;
    m_PTraceType = 0L;

    Integer intVal1 = new Integer((int) m_PTraceType);

    opObj = PTRACE_SET_CONFIG;
    m_Disp.invokeInt(KJniDisp.CBOMETHODID_PTRACE_SETUP, new Object[] {opObj, intVal1});

    // reset buffer event count
    m_PTraceEventCount = 0;
    // -1 makes the next recorded event land in slot 0, and resetting m_bIncEventCount lets the
    // captured count grow again.
    m_PTraceBufferIndex = -1;
    m_PTraceRealEventCount = 0;
    m_totalEventTime = 0;
    m_bIncEventCount = true;

    // clear native time
    opObj = PTRACE_CLEAR_STAT;
    m_Disp.invokeInt(KJniDisp.CBOMETHODID_PTRACE_SETUP, new Object[] {opObj});


    // m_MiscTime, m_MiscCount and the parameter maps exist only if the matching flag was true when
    // initPTrace ran; the create-object map is also allocated when a later config turns its flag
    // on. The other flags must therefore not be turned on after initialization.
    if (m_bTraceMisc)
    {
      // clear Java app trace
      for (int l = PTRACE_MISC_FIRST_INDEX; l <= PTRACE_MISC_LAST_INDEX; l++) {
        m_MiscCount[l] = 0;
        m_MiscTime[l] = 0;
      }
    }

    if (m_bTraceParams)
    // clear argument lists
    {
      for (int l=0;l<MAX_PARAMS;l++)
          m_JniNumParams[l] = 0;

      m_JniParamHashList.clear();
      m_JniMethodIdParamHashList.clear();
      m_JniRetObjHashList.clear();
    }

    if (m_bCreateObj)
    // clear creatObj
    {
      m_CreateObjHashMap.clear();
    }

    // clear method ids
     m_PTraceMap.clear();

    // restore the saved trace config

    m_PTraceType = saved_config;
    // Restores the saved mask on both sides.
    intVal1 = new Integer((int) m_PTraceType);

    opObj = PTRACE_SET_CONFIG;
    m_Disp.invokeInt(KJniDisp.CBOMETHODID_PTRACE_SETUP, new Object[] {opObj, intVal1});
    }
}


/**
 * Adds one timed Java-side event: a traceType equal to DO_POST, LPOMS, PPOMS or OTHERS and enabled
 * in the mask goes to that misc slot, and CREATE_OBJ goes to a per-name total when creation
 * tracing is on. Each branch compares for equality, so a combined value such as 0x0300 matches
 * nothing.
 */
protected static synchronized void IncMiscTrace(long traceType, long timeVal, String name)
{
  Object valueObj = null;
  boolean skip = false;

  if (!m_PTraceConfigInit)
    return;

  if (m_bTraceMisc)
  {
    if (isPTraceEnabled(PTRACE_JAVA_TYPE_DO_POST) && (traceType == PTRACE_JAVA_TYPE_DO_POST))
    {
      m_MiscTime[PTRACE_MISC_DO_POST_INDEX] += (timeVal);
      m_MiscCount[PTRACE_MISC_DO_POST_INDEX] ++;
    }
    if (isPTraceEnabled(PTRACE_JAVA_TYPE_LPOMS) && (traceType == PTRACE_JAVA_TYPE_LPOMS))
    {
      m_MiscTime[PTRACE_MISC_LPOMS_INDEX] += (timeVal);
      m_MiscCount[PTRACE_MISC_LPOMS_INDEX] ++;
    }
    if (isPTraceEnabled(PTRACE_JAVA_TYPE_PPOMS) && (traceType == PTRACE_JAVA_TYPE_PPOMS))
    {
      m_MiscTime[PTRACE_MISC_PPOMS_INDEX] += (timeVal);
      m_MiscCount[PTRACE_MISC_PPOMS_INDEX] ++;
    }
    if (isPTraceEnabled(PTRACE_JAVA_TYPE_OTHERS) && (traceType == PTRACE_JAVA_TYPE_OTHERS))
    {
      m_MiscTime[PTRACE_MISC_OTHERS_INDEX] += (timeVal);
      m_MiscCount[PTRACE_MISC_OTHERS_INDEX] ++;
    }
   }

   // now do object creation from java only,all other object creation times
   // can be gotton from JNI arg stats

   if (isPTraceEnabled(PTRACE_JAVA_TYPE_CREATE_OBJ) && (traceType == PTRACE_JAVA_TYPE_CREATE_OBJ)
         && m_bCreateObj )
   {

     // name is the map key; m_CreateObjHashMap is a TreeMap, so a null name throws
     // NullPointerException.
     if (m_CreateObjHashMap.get(name) == null) {
      m_CreateObjHashMap.put(name.toString(), new Object[] {new Long(timeVal), new Long(1)});
     }

    else   {
      // increment total count and elapsed time
      valueObj = m_CreateObjHashMap.get(name);

      long totalElapsedTime = Long.parseLong(Array.get(valueObj,0).toString());
      long totalCount     = Long.parseLong(Array.get(valueObj,1).toString());

      Long totalElapsedTimeObj = new Long(totalElapsedTime+timeVal);
      Long totalCountObj       = new Long(++totalCount);
      // The stored Object[] is changed in place, so no second put is needed.
      Array.set(valueObj,0,totalElapsedTimeObj);
      Array.set(valueObj,1,totalCountObj);
    }
  }
}


/**
 * Records one invoke in the ring buffer and adds to m_totalEventTime; unlike the four-argument
 * overload it updates no per-method totals, timestamps or tallies.
 */
protected static synchronized void IncInvokeTrace(int nMethodID,long timeVal)
{
   if (!m_PTraceConfigInit)
     return;

   // force only one thread to change shared data

   m_PTraceBufferIndex++;
   m_PTraceRealEventCount++;

   if (m_bIncEventCount)
     m_PTraceEventCount++;

  // With m_PTraceBufferSize 3, events one to three take slots 0, 1 and 2; the fourth raises the
  // index to 3, which resets to 0 and overwrites the oldest slot, and m_PTraceEventCount stops
  // growing after that, while m_PTraceRealEventCount counts every event.
  if (m_PTraceBufferIndex >= m_PTraceBufferSize)
    {
      m_PTraceBufferIndex = 0;
      m_bIncEventCount = false;
    }

   m_JniMethodIdElapsedTime[m_PTraceBufferIndex] = timeVal;
   m_JniMethodId[m_PTraceBufferIndex] = nMethodID;
   m_totalEventTime += timeVal;

}


/**
 * Records one invoke like the two-argument overload, then, by flag, adds to the per-method totals
 * in m_PTraceMap, stamps the wall-clock time into the same buffer slot, and tallies the return
 * class, the argument count and the argument class list.
 */
protected static synchronized void IncInvokeTrace(int nMethodID,long timeVal,Object[] objArray,Object retObj)
{
   Object valueObj = null;
   Long methodIDKey;

   if (!m_PTraceConfigInit)
     return;

   // force only one thread to change shared data

    m_PTraceBufferIndex++;
    m_PTraceRealEventCount++;
    m_totalEventTime+=timeVal;

   if (m_bIncEventCount)
     m_PTraceEventCount++;

  if (m_PTraceBufferIndex >= m_PTraceBufferSize)
    {
      m_PTraceBufferIndex = 0;
      m_bIncEventCount = false;
    }

   m_JniMethodIdElapsedTime[m_PTraceBufferIndex] = timeVal;
   m_JniMethodId[m_PTraceBufferIndex] = nMethodID;

  // Keys are Long method ids; after the first event the value Object[] {elapsed, count} is updated
  // in place.
  if ( m_bUseTraceEventHash )
  {
    methodIDKey = new Long(nMethodID);

    if (m_PTraceMap.get(methodIDKey) == null)
    {
      // add to hash
      m_PTraceMap.put(methodIDKey, new Object[] {new Long(timeVal), new Long(1)});
    }
   else
    {
     // increment total count and elapsed time

      valueObj = m_PTraceMap.get(methodIDKey);

      long totalElapsedTime = Long.parseLong(Array.get(valueObj,0).toString());
      long totalCount     = Long.parseLong(Array.get(valueObj,1).toString());

      Long totalElapsedTimeObj = new Long(totalElapsedTime+timeVal);
      Long totalCountObj       = new Long(++totalCount);

      Array.set(valueObj,0,totalElapsedTimeObj);
      Array.set(valueObj,1,totalCountObj);
    }
   }

  // The time stamped is when the event is recorded, not when the call began.
  if (m_bTraceTime)
  {
    // CALNDAR TIMES
    Calendar cal = new GregorianCalendar();
    m_JniTime_hour24[m_PTraceBufferIndex]=cal.get(Calendar.HOUR_OF_DAY);
    m_JniTime_min[m_PTraceBufferIndex]=cal.get(Calendar.MINUTE);
    m_JniTime_sec[m_PTraceBufferIndex]=cal.get(Calendar.SECOND);
    m_JniTime_ms[m_PTraceBufferIndex]=cal.get(Calendar.MILLISECOND);
  }

  if (m_bTraceParams)
  {

   // Retrieve the string representation of the return object
   if (retObj != null)
   {
     // Class.toString() gives forms such as "class java.lang.String"; a null retObj is not
     // tallied.
     StringBuffer retTypeString = new StringBuffer(retObj.getClass().toString());

     if (!m_JniRetObjHashList.containsKey(retTypeString.toString()) )
     {
       m_JniRetObjHashList.put(retTypeString.toString() , new Integer(1));
     }
     else
     {
       // increment the count by 1
       int numTimes = Integer.parseInt(m_JniRetObjHashList.get(retTypeString.toString()).toString());
       m_JniRetObjHashList.put( retTypeString.toString() , new Integer(++numTimes));
     }
   }

   // Retrieve a list of arguments passed into the method
   StringBuffer paramString = new StringBuffer(20);
   int numElements = 0;

   // Builds one class name plus a trailing space per argument, e.g. "java.lang.Integer
   // java.lang.String " for two arguments; each element must be non-null because its class is
   // read. A null array is recorded as "null" with zero arguments.
   if (objArray != null)
   {
     numElements = Array.getLength(objArray);

     for (int l=0;l<numElements;l++)
       paramString.append( Array.get(objArray,l).getClass().getName()+" ");
   }
   else
     paramString = new StringBuffer("null");

    // Indexed by argument count, which must be below MAX_PARAMS (10), the array's length.
    m_JniNumParams[numElements]++;

    if (!m_JniParamHashList.containsKey( paramString.toString() ))
    {
      m_JniParamHashList.put(paramString.toString(),new Integer(1));
    }
    else
    {
      int numTimes = Integer.parseInt(m_JniParamHashList.get(paramString.toString()).toString());
      m_JniParamHashList.put(paramString.toString(),new Integer(++numTimes));
    }

    // Only the first argument list seen for a method id is kept; later calls with other arguments
    // leave it unchanged.
    if (!m_JniMethodIdParamHashList.containsKey(new Integer(nMethodID)))
    {
      m_JniMethodIdParamHashList.put(new Integer(nMethodID),paramString.toString());
    }
  }
}


/**
 * Builds the labels for native creation ids 0x33..0x37 and for the four misc slots; initPTrace
 * calls it before any report can use them.
 */
private void initNameMaps()
{
// initialize PTRACE_NATIVE_JNI_CREATE_OBJ_ strings

  m_CreateObjNameMap = new HashMap();
  m_CreateObjNameMap = new TreeMap();


  m_CreateObjNameMap.put(new Integer(PTRACE_NATIVE_JNI_CREATE_OBJ_APP),
                 "PTRACE_NATIVE_JNI_CREATE_OBJ_APP");

  m_CreateObjNameMap.put(new Integer(PTRACE_NATIVE_JNI_CREATE_OBJ_SESSION),
                 "PTRACE_NATIVE_JNI_CREATE_OBJ_SESSION");

  m_CreateObjNameMap.put(new Integer(PTRACE_NATIVE_JNI_CREATE_OBJ_PTRACE),
                 "PTRACE_NATIVE_JNI_CREATE_OBJ_PTRACE");

  m_CreateObjNameMap.put(new Integer(PTRACE_NATIVE_JNI_CREATE_OBJ_UTIL),
                 "PTRACE_NATIVE_JNI_CREATE_OBJ_UTIL");

  m_CreateObjNameMap.put(new Integer(PTRACE_NATIVE_JNI_CREATE_OBJ_OTHERS),
                 "PTRACE_NATIVE_JNI_CREATE_OBJ_OTHERS");

  m_MiscTraceNameMap = new Hashtable();
  m_MiscTraceNameMap.put(new Integer(PTRACE_MISC_DO_POST_INDEX), "doPost");
  m_MiscTraceNameMap.put(new Integer(PTRACE_MISC_LPOMS_INDEX),"LPoms");
  m_MiscTraceNameMap.put(new Integer(PTRACE_MISC_PPOMS_INDEX),"PPoms");
  m_MiscTraceNameMap.put(new Integer(PTRACE_MISC_OTHERS_INDEX),"Others");

}


/**
 * Array length is 0x32 + 14 = 64; ids 0x02..0x10 and 0x20..0x32 get names, and the other entries
 * stay null, which prints as "null" if such an id reports.
 */
private void initArgName()
{

m_ArgName                                  = new String[ PTRACE_NATIVE_JNI_ARG_LAST + 14];

// SET
m_ArgName[PTRACE_NATIVE_JNI_ARG_SET_ARRAY]                = "SET_ARRAY";
m_ArgName[PTRACE_NATIVE_JNI_ARG_SET_BOOL]                = "SET_BOOL";
m_ArgName[PTRACE_NATIVE_JNI_ARG_SET_BYTE]                = "SET_BYTE";
m_ArgName[PTRACE_NATIVE_JNI_ARG_SET_DOUBLE]              = "SET_DOUBLE";
m_ArgName[PTRACE_NATIVE_JNI_ARG_SET_FLOAT]               = "SET_FLOAT";
m_ArgName[PTRACE_NATIVE_JNI_ARG_SET_INTEGER]             = "SET_INTEGER";
m_ArgName[PTRACE_NATIVE_JNI_ARG_SET_SHORT]               = "SET_SHORT";
m_ArgName[PTRACE_NATIVE_JNI_ARG_SET_STRING]              = "SET_STRING";
m_ArgName[PTRACE_NATIVE_JNI_ARG_SET_DISP]                = "SET_DISP";
m_ArgName[PTRACE_NATIVE_JNI_ARG_SET_NULL]                = "SET_NULL";
m_ArgName[PTRACE_NATIVE_JNI_ARG_SET_EMPTY]               = "SET_EMPTY";
m_ArgName[PTRACE_NATIVE_JNI_ARG_SET_VARIANT_OBJ]         = "SET_VARIANT_OBJ";
m_ArgName[PTRACE_NATIVE_JNI_CUST_EVT_SET_STRING]         = "CUST_EVT_SET_STRING";
m_ArgName[PTRACE_NATIVE_JNI_CUST_EVT_SET_ARRAY]          = "CUST_EVT_SET_ARRAY";
m_ArgName[PTRACE_NATIVE_JNI_CUST_EVT_SET_VARIANT_OBJ]    = "CUST_EVT_SET_VARIANT_OBJ";

// GET
m_ArgName[PTRACE_NATIVE_JNI_ARG_GET_ARRAY]                = "GET_ARRAY";
m_ArgName[PTRACE_NATIVE_JNI_ARG_GET_BOOL]                = "GET_BOOL";
m_ArgName[PTRACE_NATIVE_JNI_ARG_GET_BYTE]                = "GET_BYTE";
m_ArgName[PTRACE_NATIVE_JNI_ARG_GET_DOUBLE]              = "GET_DOUBLE";
m_ArgName[PTRACE_NATIVE_JNI_ARG_GET_FLOAT]               = "GET_FLOAT";
m_ArgName[PTRACE_NATIVE_JNI_ARG_GET_INTEGER]             = "GET_INTEGER";
m_ArgName[PTRACE_NATIVE_JNI_ARG_GET_SHORT]               = "GET_SHORT";
m_ArgName[PTRACE_NATIVE_JNI_ARG_GET_STRING]              = "GET_STRING";
m_ArgName[PTRACE_NATIVE_JNI_ARG_GET_DISP]                = "GET_DISP";
m_ArgName[PTRACE_NATIVE_JNI_ARG_GET_NULL]                = "GET_NULL";
m_ArgName[PTRACE_NATIVE_JNI_ARG_GET_EMPTY]               = "GET_EMPTY";
m_ArgName[PTRACE_NATIVE_JNI_ARG_GET_VARIANT_OBJ]         = "GET_VARIANT_OBJ";
m_ArgName[PTRACE_NATIVE_JNI_CUST_EVT_GET_STRING]         = "CUST_EVT_GET_STRING";
m_ArgName[PTRACE_NATIVE_JNI_CUST_EVT_GET_ARRAY]          = "CUST_EVT_GET_ARRAY";
m_ArgName[PTRACE_NATIVE_JNI_CUST_EVT_GET_VARIANT_OBJ]    = "CUST_EVT_GET_VARIANT_OBJ";
m_ArgName[PTRACE_NATIVE_JNI_ARG_GET_OBJECTS]             = "GET_OBJECTS";
m_ArgName[PTRACE_NATIVE_JNI_ARG_GET_JDISP_OBJ_ADDR]      = "GET_JDISP_OBJ_ADDR";
m_ArgName[PTRACE_NATIVE_JNI_ARG_GET_DATE_OBJ]            = "GET_DATE_OBJ";
m_ArgName[PTRACE_NATIVE_JNI_ARG_GET_CALENDAR_OBJ]        = "GET_CALENDAR_OBJ";

}


/**
 * Releases the dispatcher when the instance is garbage-collected; release can also be called
 * directly.
 */
@Override
protected void finalize() {
    release();
}

public synchronized void release()
{
  m_Disp.release();
}


    /**
     * Flags and tables from here down are static and shared by every PerfTrace instance, while
     * m_FieldNames and m_Disp are per instance; the static record methods, printJniTraceData and
     * ClearPTrace use the class lock for them.
     */
    static boolean            m_bTraceTime = false;
    static boolean            m_bTraceParams = false;
    static boolean            m_bStringInfo = false;
    static boolean            m_bCreateObj = false;
    static boolean            m_bTraceMisc = false;
    /**
     * Cleared when the ring buffer first wraps, so m_PTraceEventCount stops growing, and set again
     * by ClearPTrace.
     */
    static boolean            m_bIncEventCount = true;
    static boolean            m_bUseTraceEventHash = false;

   /**
    * Ring buffer columns indexed by m_PTraceBufferIndex; the four time arrays use the same slot as
    * the method id they belong to.
    */
   static long[]  m_JniMethodIdElapsedTime;
   static long[]  m_JniMethodId;
   static long[]  m_MiscTime;
   static long[]  m_MiscCount;
   static int[]   m_JniTime_hour24;
   static int[]   m_JniTime_min;
   static int[]   m_JniTime_sec;
   static int[]   m_JniTime_ms;
   static int[]   m_JniNumParams;

   static String[]    m_ArgName;

   /**
    * Tallies: argument class list to Integer count, method id to its first argument list, return
    * class to count, method id to {time, count}, creation name to {time, count}, and native
    * creation id to label.
    */
   static Map m_JniParamHashList = null;
   static Map m_JniMethodIdParamHashList = null;
   static Map m_JniRetObjHashList = null;
   static Map m_PTraceMap = null;
   static Map m_CreateObjHashMap =  null;
   static Map m_CreateObjNameMap = null;
   static Hashtable m_MiscTraceNameMap = null;

   /**
    * Slot of the most recent event; -1 means none recorded since initialization or the last clear.
    */
   static int     m_PTraceBufferIndex = -1;

   /**
    * Current trace mask, tested by the is methods and sent to the native side as an int.
    */
   static long    m_PTraceType = PTRACE_NONE;
   static boolean m_ConfigSet  = false;
   static boolean m_PTraceConfigInit = false;

   static int     m_PTraceBufferSize = 0;
   /**
    * Captured events count the slots filled until the buffer first wraps; real events and
    * m_totalEventTime cover every recorded event.
    */
   static long    m_PTraceEventCount = 0;
   static long    m_PTraceRealEventCount = 0;
   static long    m_totalEventTime = 0;

   /**
    * Shared "00.00" format with at least two integer digits and exactly two fraction digits, so 5
    * prints as "05.00" and 123.456 as "123.46".
    */
   static NumberFormat nf_2d_2f = new DecimalFormat("00.00");

   /**
    * Names decoded by parseItemStrings, keyed by decimal index strings.
    */
   Hashtable m_FieldNames = null;
   /**
    * Each instance builds its own dispatcher, constructed with "PerfTrace"; every native query and
    * test call here goes through it.
    */
   KJniDisp  m_Disp =  new KJniDisp("PerfTrace");


   // constructor
   public PerfTrace() {
     // These setters change static flags, so constructing any instance turns on parameter, time,
     // event-hash and misc tracing for all instances; constructing one before the first
     // SetPTraceConfig is what makes initPTrace allocate the matching tables.
     SetTraceParams(true);
     SetTraceTime(true);
     SetUseEventHash(true);
     SetTraceMisc(true);
     m_FieldNames = new Hashtable();
   }
};
