package com.dalvatec.lpoms;

import mellano.core.util.ConvertType;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;

import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * This is a generic utility class providing static methods to perform a
 * couple of commonly needed functions.
 */
public class UtlMisc {

    /*
     * Characters used to represent Integer, Decimal, and Float data types.
     * Integer and Decimal numbers started with this char.
     * Negative Float will start with N and Positive Float will start with P. Positive is bigger than negative.
     */
	static public final char POSITIVE_CHAR = 'P';
	/**
	 * 'N' sorts before 'P' in character order, so with equal-width digit fields every encoded
	 * negative compares below every encoded positive.
	 */
	static public final char NEGATIVE_CHAR = 'N';

	/*****************************************************************************************
	 * The negative float offset is made so the negative number can sort correctly using
	 * a string comparison.
	 *****************************************************************************************/
	static public final double FLOAT_OFFSET = 3.402823E38;
	
	/*****************************************************************************************
	 * The negative integer offset is made so the negative number can sort correctly using
	 * a string comparison.
	 *****************************************************************************************/
	static public final int    INTEGER_OFFSET = 2147483647;
	
	/*****************************************************************************************
	 * This decimal offset is made so the negative number can sort correctly using
	 * a string comparison.
	 *****************************************************************************************/
	static public final String DECIMAL_OFFSET = "922337203685477.5625";
	
	/*****************************************************************************************
	 * Float time FLOAT_OFFSET is 39 digits.  
	 *****************************************************************************************/
	static public final int MAX_STRING_FLOAT_DIGIT_SIZE = 39;
	
	/*****************************************************************************************
	 * Decimal time decimal_OFFSET is 15 digits total and 4 digits decimal places.  
	 *****************************************************************************************/
	static public final int MAX_STRING_DECIMAL_DIGIT_SIZE = 15;
	
	/*****************************************************************************************
	 * Integer time INTEGER_OFFSET is 10 digits.  
	 *****************************************************************************************/
	static public final int MAX_STRING_INTEGER_DIGIT_SIZE = 10;
	//**************************************************************************************
	// these constants define different types of performance tracing
	// calls to utlTracePerf.
    //**************************************************************************************
	public static final int PERF_TRACE_BEGIN              = 1;
	public static final int PERF_TRACE_END                = 2;
	public static final int PERF_TRACE_BLANK              = 3;
	public static final int PERF_TRACE_HEADING            = 4;

	// Current trace indent level  for performance tracing.
	// --------------------------------------------------------------------
	private static int m_nTraceLevel = 0;

	// Base used per character position when converting a non-digit string to an int.
	public static final int N_POWER_BASE = 128;
	
	
	/**
	 * This package-private constructor prevents us from
	 * synthesizing a public constructor.
	 * 
	 */
	UtlMisc() {
	}

	/**
     * utlFlexFillZeros will add nZeros times character '0's to StringBuffer buff.
     */
    private static void utlFlexFillZeros(long nZeros, StringBuffer buff) {
        //add zeros to output
        for(int i=0; i<nZeros; i++){
        	// A zero or negative count appends nothing, so a part already at or past its width is
        	// left as it is.
        	buff.append('0');
        }
	}
	
	/**
	 * This method returns a String representation of the
	 * input Object thay may be either a Integer, BigDecimal, or a Float 
	 * with Java data type. 
	 * 
	 * @param valueObj  ---  The input Object to be converted
	 * @return String        The String that has been converted from input Object
	 * 
	 */
	public static String utlFlexObjectToString(Object valueObj)
	{
	    String strOut = "";                       // the string that is formatted and returned.

	    // it has to be either Integer, BigDecimal or Float.
	    if ( valueObj instanceof Integer){
	        // Any other type, null included, yields an empty string.
	        strOut = utlFlexIntegerToString( (Integer) valueObj);
	    }else if(valueObj instanceof BigDecimal){
	        strOut = utlFlexDecimalToString((BigDecimal) valueObj);
	    }else if(valueObj instanceof BigDecimal){
	        strOut = utlFlexFloatToString( (Float) valueObj  );
        }

		return strOut;
	}

	/**
	 * This method returns a String representation of the
	 * input Integer.
	 * 
	 * @param nNumber         The Integer to be converted
	 * @return String         The String that has been converted from Integer
	 * 
	 */
    public static String utlFlexIntegerToString(Integer nNumber)
    {
        //set string output
        String strNumber = "";                          // the string that is formatted and returned.
        boolean bPositive = false;                      // Is the specified number positive?
        
	    // Zero counts as positive. A negative n is stored as (n + 1) + INTEGER_OFFSET, so -1 maps
	    // to 2147483647 and Integer.MIN_VALUE maps to 0. The +1 keeps MIN_VALUE from landing on
	    // -1, and every result fits in ten digits.
	    bPositive = ( 0 <= nNumber.intValue() );
	    // positive numbers are represented with a leading 'P' 
	    // and negative numbers with a leading 'N'
	    if ( bPositive ){
	        strNumber = nNumber.toString();
	    }else{
	        //the negative int offset is made so the negative number can sort correctly using
	        strNumber = Integer.toString((nNumber.intValue()+1) + INTEGER_OFFSET);
	    }

	    StringBuffer buff = new StringBuffer();
        // Append the sign char.
	    buff.append(bPositive ? POSITIVE_CHAR : NEGATIVE_CHAR);

        // Fill is with 0's
        utlFlexFillZeros((MAX_STRING_INTEGER_DIGIT_SIZE - strNumber.length()), buff);
	   
        // append the out string
        buff.append(strNumber);
        
        // The result is always the sign char plus ten digits. 42 gives P0000000042, -1 gives
        // N2147483647 and -2 gives N2147483646, so string order matches numeric order.
        return buff.toString();
    }
    
    /**
     * This method returns a Integer from the input String representation of 
     * the Integer.
     * 
     * @param strInteger        the String to be converted
     * @return Integer          a Integer value as the result
     * 
     */
    public static int utlFlexStringToInteger(String strInteger)
    {
        // Set up values.
        String strNumber = "";
        int    nNumber = 0;
    
        strInteger = (strInteger == null) ? strInteger : strInteger.trim();
        // Null, empty or all-blank input decodes to 0 without looking at the sign char.
        if (isEmpty(strInteger)) {
            return 0;
        }
        
        // Remove the first character to extract the value
        strNumber = strInteger.substring(1);
        // Check to see if this is a positive value.
        boolean bPositive = ( strInteger.charAt(0) == POSITIVE_CHAR);

        // try to convert to integer
        try{
            // Any first char other than 'P' takes the negative path below. A body that does not
            // parse becomes 0 first, so it decodes to 0 under 'P' and to Integer.MIN_VALUE
            // otherwise.
            nNumber = Integer.parseInt(strNumber);
        }catch( Throwable t ) {
            nNumber = 0;  //not a number string was passed in
        }

        // If this is a negative value we need to convert it.
        if ( !bPositive ){
            // This undoes the encoder's shift in two steps that mirror its +1. N2147483647 gives
            // 2147483647 - 2147483647 - 1 = -1, and N0000000000 gives Integer.MIN_VALUE.
            nNumber -= (INTEGER_OFFSET );
            nNumber -= 1;
        }
       
        return nNumber;
    }

    /**
	 * This method returns a String representation of the
	 * input BigDecimal.
	 * 
	 * some test cases:
	 * 1). Within 15 digits to the left of the decimal point 
	 *     and max 4 digits to the right of the decimal point
	 *     
	 * 2). Negative number always sort before Positive of the same number.   
	 * 
	 * @param bigDecimal		The BigDecimal to be converted
	 * @return String         	The String that has been converted from BigDecimal
	 * 
	 */
    public static String utlFlexDecimalToString(BigDecimal bigDecimal)
    {
        String strNumber = "";                        // the string that is formatted and returned.

        //this is avoid doing math operations each time
        String strOffset = DECIMAL_OFFSET;

        // are we positive, negative, or zero?
        boolean bPositive = (bigDecimal.doubleValue() > 0);

        // Are we negative?
        if ( !bPositive ) {
            //the negative int offset is made so the negative number can sort correctly using
        	// string comparison.
        	BigDecimal offsetBigDecimal = new BigDecimal(strOffset);
        	offsetBigDecimal.setScale(4, BigDecimal.ROUND_DOWN);
        	
        	// the given number only keeps the first 4 digits after the decimal point. 
        	if(bigDecimal.scale() > 4) {        		
        		// Fraction digits past the fourth are cut toward zero before adding, so the sum
        		// keeps four decimal places like the offset.
        		bigDecimal = bigDecimal.setScale(4, BigDecimal.ROUND_DOWN);
        	}
        	
        	// Zero and negatives both come here, because only values above 0 count as positive.
        	// Adding the offset gives a non-negative number whose string grows with the value:
        	// -1.25 gives 922337203685476.3125 and 0 gives 922337203685477.5625.
        	offsetBigDecimal     = offsetBigDecimal.add(bigDecimal);
            strNumber =  offsetBigDecimal.toString();
        } else {
        	//use ToString to be sure we get the full precision
            strNumber = bigDecimal.toString();
        }

    	// length of the digits before the decimal point. 
    	long nLeadingDigits = strNumber.indexOf(".");
    	// With no decimal point indexOf returns -1, which makes this count the whole length. The
    	// branch below resets it to 0 and treats every char as a leading digit.
    	long nTrailingDigits = strNumber.length() - nLeadingDigits -1;
    	if ( 0 > nLeadingDigits )
    	{
    		nLeadingDigits = strNumber.length();
        	nTrailingDigits = 0;
    	}

        StringBuffer buff = new StringBuffer();
        // Append the sign char.
	    buff.append(bPositive ? POSITIVE_CHAR : NEGATIVE_CHAR);

        // Fill it with 0's to guarantee the string is just about 15 digits on the leading side.
        utlFlexFillZeros(MAX_STRING_DECIMAL_DIGIT_SIZE - nLeadingDigits, buff);
        // append the out string and the decimal point
        buff.append(strNumber);
        // A value with no fraction, such as 7, still gets a point so that the four zeros below
        // form its fraction part.
        if( 0 == nTrailingDigits )
        {	// append the decimal point if there are no trailing digits
        	buff.append('.');
        }
        // Fill it with 0's to guarantee the string is just about 4 digits after the decimal point.
        utlFlexFillZeros(4-nTrailingDigits, buff);

        // Examples: 12.5 gives P000000000000012.5000, 7 gives P000000000000007.0000 and 0 gives
        // N922337203685477.5625. Padding to 15 leading and 4 trailing digits makes equal-width
        // strings compare in numeric order.
        return buff.toString();
    }
        
    /**
     * This method returns a BigDecimal from the String representation of the Decimal.
     * 
     * @param strDecimal        the String to be converted
     * @return BigDecimal       a BigDecimal value as the result
     * 
     */
    public static BigDecimal utlFlexStringToDecimal(String strDecimal)
    {
        // Set up values.
        String strNumber = "";
        BigDecimal bigDecimal = new BigDecimal("0");
   
        // trim the strDecimal
        strDecimal = (strDecimal == null) ? strDecimal : strDecimal.trim();
        // check the input parameter
        if (isEmpty(strDecimal)) {
            // Null, empty or all-blank input yields zero.
            return bigDecimal;
        }
        
        // Check to see if this is a positive value.
        boolean bPositive = (strDecimal.charAt(0) == POSITIVE_CHAR);
        // Remove the first character to extract the value
        strNumber = strDecimal.substring(1);

        // Check to see if this is a positive value.
        if ( !bPositive ) {
            // If this is a negative value we need to convert it.
            bigDecimal = new BigDecimal(strNumber);       
            String strOffset = DECIMAL_OFFSET;
            BigDecimal decOffset = new BigDecimal(strOffset);
            bigDecimal = bigDecimal.subtract(decOffset);
        }else{
        	strNumber = strDecimal.substring(1);
			bigDecimal = new BigDecimal( strNumber );  
        }

        return bigDecimal;
    }

    /**
     * Float conversion is deprecated and always throws.
     * Use Decimal instead
     */    
    @SuppressWarnings("deprecation")
    public static String utlFlexFloatToString(Float floatObj)
    {
    	// Always throws; no float encoding is produced.
    	throw new CboError("UtilMisc.utlFlexFloatToString", 145752265, "UtlFlexStringToFloat is deprecated."); 
    }
	
    /**
     * Return printable string of the given object
     * 
     * @param srcObj an Object to be printed
     * @return a printable string
     */
    public static String asString(Object srcObj) {
        String strRet = "";
        
        // Any failure in the conversion yields an empty string instead of an exception.
        try {
            // use ConvertType to convert to a String string.
        	strRet = (String) ConvertType.convert (null, srcObj, String.class);
        } catch(Throwable t) {
            strRet = "";
        }
        return strRet;
    }

	/**
	 * Return SQL related string of the given object
	 *
	 * @param srcObj an Object to be converted
	 * @return a SQL related string
	 */
	public static String asSqlString(Object srcObj)
	{
		String strRet = "";

		try {
			// use ConvertType to convert to a String string.
	    	strRet = (String) ConvertType.convert (null, srcObj, String.class);
	    	// Dates and calendars are wrapped in single quotes, while numbers and other types stay
	    	// bare. A null srcObj fails at getClass and ends as an empty string.
	    	if ( Calendar.class.isAssignableFrom(srcObj.getClass()) || Date.class.isAssignableFrom(srcObj.getClass()) ) {
	    		strRet = "'" + strRet + "'";
	    	}
	        if ( String.class.isAssignableFrom(srcObj.getClass()) || Character.class.isAssignableFrom(srcObj.getClass()) ) {
	        	// Quotes are doubled before the outer pair is added, so only the inner ones are
	        	// doubled: it's becomes 'it''s'.
	        	strRet = strRet.replaceAll( "'", "''");
	        	strRet = "'" + strRet + "'";
	        }
		} catch(Throwable t) {
	        strRet = "";
		}
		return strRet;
	}

	/**
	 * Place the given character around the given string.  Any occurrence
	 * of the delimiting character in the given string is duplicated.
	 * A single quote and a double quote are supported for the delimiting character.  
	 * For other delimiting characters, the given string is simply returned regardless of its content.
	 * A delimiting string is created. 
	 *
	 * @param strVal              The string to put delimit
	 * @param cDelimit            The character to use as the delimiting character.  Default is '(single quote).
	 * @return                    The delimited string
	 *
	 */
	public static String utlDelimitString(String strVal, char cDelimit)
	{
		// we only support single quote and double quote
		if ( cDelimit != '\'' && cDelimit != '"' )
		{
			// For any delimiter other than ' or " the input comes back unchanged, even when null.
			// For the two supported delimiters, strVal must not be null.
			return strVal;
		}
		StringBuffer buff = new StringBuffer( strVal.length() + 10);
		char c;	//current character
		buff.append(cDelimit);

		for ( int i=0, n = strVal.length(); i < n; i++ )
		{
			c = strVal.charAt(i);
			// Each embedded delimiter is written twice, so with '"' the input ab"c gives "ab""c".
			if ( c == cDelimit )// duplicate the delimit character if it is inside string
			{		
				buff.append(c);
			}
			buff.append(c);
		}
		buff.append(cDelimit);

	    return buff.toString();
	}

	/**
	 * Return a delimited string with a single quote as the delimiting character
	 *
	 * @param strVal              The string to put quotes around, duplicating any internal quotes as necessary
	 * @return                    The quote-surround string
	 *
	 */
	public static String utlDelimitString(String strVal)
	{
        return utlDelimitString(strVal, '\'');

	}
	
    /**  Stub to utlTracePerf to make it visible in the interfaces.
 	* 
     * @param nType           - Can be one of the following:<ul>
     *                          <li>{@link #PERF_TRACE_BEGIN}     - starts performance trace.
     *                          <li>{@link #PERF_TRACE_END}       - ends and prints performance trace.
     *                          <li>{@link #PERF_TRACE_BLANK}     - prints a blank line.
     *                          <li>{@link #PERF_TRACE_HEADING}   - performance trace heading
     *                                                              (and will print the strTraceInput value).</ul>
     * @param strTraceInput   - value to print as part of the trace.
     *                          This value is ignored for certain nType values.
     */
	public void utlTracePerf( int nType, String strTraceInput)
	{
		// A new timer is made per call, so no timer is shared between a BEGIN and an END made
		// through this overload.
		StopTimer dummyTimer = new StopTimer();
		utlTracePerf( nType, strTraceInput, dummyTimer );
	}
	
    /**  Stub to utlTracePerf to make it visible in the interfaces.
 	* 
     * @param nType           - Can be one of the following:<ul>
     *                          <li>{@link #PERF_TRACE_BEGIN}     - starts performance trace.
     *                          <li>{@link #PERF_TRACE_END}       - ends and prints performance trace.
     *                          <li>{@link #PERF_TRACE_BLANK}     - prints a blank line.
     *                          <li>{@link #PERF_TRACE_HEADING}   - performance trace heading
     *                                                              (and will print the strTraceInput value).</ul>
     * @param timer           - Timer counting elapsed time.
     */
	public static void utlTracePerf( int nType, StopTimer timer)
	{
		utlTracePerf( nType, "", timer);
	}
	
    /**
     * This method will trace the time spent for the current section of code
     * and also indent the tracing to indicate the call structure. The
     * starting value for nType should be PERF_TRACE_BEGIN. At the end
     * of this section of code for which you want to get time you should
     * call the function again with PERF_TRACE_END to get the time trace.
     * In between there can be multiple invocations of the function to get
     * timings for the sections of code with the parameter
     * PERF_TRACE_BEGIN. The flow of calls can be visualized by the
     * indentation of the trace.
     * 
     * @see    #PERF_TRACE_BEGIN
     * @see    #PERF_TRACE_END
     * @see    #PERF_TRACE_BLANK
     * @see    #PERF_TRACE_HEADING
     * @param nType           - Can be one of the following:<ul>
     *                          <li>{@link #PERF_TRACE_BEGIN}     - starts performance trace.
     *                          <li>{@link #PERF_TRACE_END}       - ends and prints performance trace.
     *                          <li>{@link #PERF_TRACE_BLANK}     - prints a blank line.
     *                          <li>{@link #PERF_TRACE_HEADING}   - performance trace heading
     *                                                              (and will print the strTraceInput value).</ul>
     * @param strTraceInput   - value to print as part of the trace.
     *                          This value is ignored for certain nType values.
     * @param timer           - Timer holding current time stamp. (The timer is already started
     *                          or will be started before iteration of this method. But it should be
     *                          stoped after end of iteration.)
     */
    public static void utlTracePerf( int nType, String strTraceInput, StopTimer timer)
    {
        // This specifies whether performance tracing is enables.
		//--------------------------------------------------------------------
		Application app = new Application();
		// The setting is read on every call. Only N, in any case, turns tracing off, and N is also
		// the default. While tracing is off, BEGIN and END leave the indent level unchanged.
		String strTrace = app.getEnvConfigItem("TraceCboPerf", "N");
		app.release();
		if ( strTrace.compareToIgnoreCase("N") == 0 ) 
		{
            return;
		}
		
		String  strIndentString = "";         // This is the string to add to the trace for identation.
		String  strTraceOut = "";         	  // This is the string that is outputed on this trace.
		String  strTraceLine  = "";       	  // This is the string that is outputed on each line in the trace.

		int i = 0;                            // This is an integer for loops.

		//**********************************************************************
		// Insert the indentation into the output string.
		//**********************************************************************
		for ( i = 0; i < m_nTraceLevel; i++ )
		{
			// Two spaces are added per open BEGIN. An unmatched END can push the level below 0,
			// which adds no indent here.
			strIndentString = strIndentString + "  ";
		}

		//**********************************************************************
		// Construct the trace line to be used in the trace whereever it is
		// going to get used.
		//**********************************************************************
        strTraceOut = "TraceCboPerf";
		strTraceOut += " --- ";

		//**********************************************************************
		// Here is where we handle the different types of parameters.  There 
		// are four different types.
		// The TRACE_PERF_HEADING parameter
		// The TRACE_PERF_BEGIN parameter
		// The TRACE_PERF_END parameter
		// The TRACE_PERF_BLANK parameter
		//**********************************************************************
		switch ( nType )
		{
			//******************************************************************
			// Print a heading.
			//******************************************************************
		case PERF_TRACE_HEADING:
			strTraceOut += strIndentString + strTraceInput;
			utlTraceAlways("", "", strTraceOut, "",true);
			return;

			//******************************************************************
			// Handle the case of a start.
			//******************************************************************
		case PERF_TRACE_BEGIN:
			timer.start(false);
			// BEGIN prints nothing; it only starts the timer and deepens the indent for later
			// lines.
			m_nTraceLevel++;
			break;

			//******************************************************************
			// Handle the case of an end.
			//******************************************************************
		case PERF_TRACE_END:
			// Endup the timer to get the elapsed time
			strTraceLine = strTraceInput + ". Elapsed Time = " + 
							formatDecimal(timer.currentElapsedTime()/1000.0, "0000.00") + 
							" sec " +
							" (" +
							formatDecimal(timer.currentElapsedTime(), "0000.00") + " milliseconds" +
							")";
			// The END line is printed at the depth of its BEGIN before the level drops back. The
			// elapsed value is shown divided by 1000 and also as is, so 1234 prints as 0001.23 and
			// 1234.00.
			strTraceOut += strIndentString + strTraceLine;
			utlTraceAlways("", "", strTraceOut, "",true);
			m_nTraceLevel--;
			return;
			
			//******************************************************************
			// Handle the case of an blank line.
			//******************************************************************
        case PERF_TRACE_BLANK:
 			// A blank entry is only the TraceCboPerf --- prefix, with no indent or input.
 			utlTraceAlways("", "", strTraceOut, "",true);

			return;

		// Unknown types do nothing.
		default:
			break;
			
		}
        return;
	}
	
	/**
	 * This method will put a message that is always going to
	 * go into the output trace file.
	 * 
	 * @param strSessionId    - session id - may be "" (number is not null).
	 * @param strUserName     - user name - may be "" (string is not null).
	 * @param strMsg          - message to put in file.
	 * @param strAdditionalInfo - additional tracing information.
	 * @param bConfig           if it is config trace.
	 */
	public static void utlTraceAlways( String strSessionId, String strUserName, String strMsg, String strAdditionalInfo, boolean bConfig)
	{
		// Validate parameters.
		if ( strSessionId == null ) {
			// Nulls become empty strings, so the line never contains the text null.
			strSessionId = "";
		}
		if ( strUserName == null) {
			strUserName = "";
		}
		if ( strMsg == null ) {
			strMsg = "";
		}
		if ( strAdditionalInfo == null ) {
			strAdditionalInfo = "";
		}
		
		String strLine = "";
		
		// Config traces carry only strMsg; session, user and additional info are dropped.
		// Otherwise strAdditionalInfo follows strMsg with no separator.
		if ( bConfig )
		{
			// No --sid-- in this string.
			strLine = strMsg;
		}
		else
		{
			// Create the string to be raised.
			strLine = "sid=" +
					strSessionId +
					" user=" +
					strUserName +
					", " +
					strMsg +	
					strAdditionalInfo;
		}
		
		// Now raise the trace.
		if ( bConfig )
		{		
			com.dalvatec.cbo.Application app = new com.dalvatec.cbo.Application();
			app.traceConfig(strLine);
			app.release();
		}
		else
		{
			Application app = new Application();
			app.traceAlways_(strLine);
			app.release();
		}
	}
	
	
	/**
	 *  Formats a double with the given DecimalFormat pattern.
	 *  
	 *  @param d		   	Value that is being formatted
	 *  @param strPattern  	Formatting pattern
	 */
	private static String formatDecimal(double d, String strPattern)
	{
		// A DecimalFormat built this way uses the default locale's symbols, so the decimal
		// separator may not be a dot.
		DecimalFormat form = new DecimalFormat();
		form.applyPattern(strPattern);
		String strBuf = form.format( d);
		return strBuf;
	}

	/**
	 * Formats the given calendar with the given SimpleDateFormat pattern.
	 *
	 * @param cal        the date to format
	 * @param strFormat  SimpleDateFormat pattern
	 * @return the formatted date
	 */
	public static String formatDate( Calendar cal, String strFormat)
	{
        //Specified field to be formatted
	    FieldPosition fp = new FieldPosition(SimpleDateFormat.DATE_FIELD);
		SimpleDateFormat dtf = new SimpleDateFormat( strFormat );
		StringBuffer strBuf = new StringBuffer();
		// Only the calendar's instant is used, and the pattern is applied in the JVM default time
		// zone and locale, not the calendar's zone. The FieldPosition only receives offsets, which
		// are not returned.
		return  dtf.format( new Date( cal.getTimeInMillis()), strBuf, fp ).toString();	
	}

	/**
	 * <pre>
  * The method will strip the first character from strVal and look for the next
  * occurrence of that character in strVal. If the next occurrence of the
  * character is the last character in the string or if it is not found in the
  * string, strVal is returned without the first character.
  *
  * If another occurrence of the character is found, then it checked to see if
  * the next character is the same character. If so, the second occurrence of
  * the delimiter is removed, leaving a single occurrence. This process continues
  * until there are no adjacent characters of the delimiter, or until the second
  * adjacent delimiter is at the end of the string.
  * </pre>
	 * @param strVal  the delimited string
	 * @return the string with the delimiters stripped
	 */
public static String utlPomsStripDelimiter( String strVal ) {
	return utlPomsStripDelimiter( strVal, '\'');
}

/**
 * Reverses utlDelimitString. With ' as the delimiter, 'abc' gives abc, 'it''s' gives it's, ''
 * gives an empty string, and 'abc with no closing delimiter gives abc. Null, strings shorter than
 * two chars and strings not starting with the delimiter come back unchanged.
 */
public static String utlPomsStripDelimiter( String strVal, char cDelimit) {
	// if no string, then nothing to do.
	if (strVal == null)
		return strVal;

	// get the length.
	int nLen = strVal.length();

	// if the string length is not at least two, then nothing to do.
	if (nLen < 2)  {
		return strVal;
	}
		
	// if the first character isn't a delimit, strTmp is simply returned.
	if (strVal.charAt(0) != cDelimit) {
		return strVal;
	}
	
	// Make Special case for empty string delimiter.
		// Already tested the first character is a delimiter, if the length is
		// two, then the string should be empty.
		if ( nLen == 2)  {
			return "";
		}
		
		int nextIndex = 0;
		int prevIndex = 0;
		StringBuffer buff = null;
	
		
		while(true) {
			// The search starts one past the last delimiter handled, so the second char of a
			// doubled pair is never read as the start of a new pair.
			prevIndex = nextIndex+1;
			nextIndex = strVal.indexOf(cDelimit, prevIndex);
			
			// if the delimit is not found or at the end of the string, then just
			// strip the delimit and return.
			if ( nextIndex < 0 || nextIndex == nLen-1) {
				if(buff == null) {
					// No doubled pair was seen, so the value is the text between the opening char
					// and either the closing one or the end of the string.
					strVal = strVal.substring(1,(nextIndex<0?nLen:nextIndex) );
				       
				} else {
					buff.append(strVal.substring(prevIndex, (nextIndex<0?nLen:nextIndex)));
			    }
				break;
			}
				
			
			// check the delimit characters following nextIndex character. If the
			// character is a delimit, all delimits are stripped.
			if( nextIndex<nLen-1 && strVal.charAt(nextIndex+1)==cDelimit) {
				// The first delimiter of the pair is kept and the second is skipped. For 'it''s'
				// this step appends it', and s is appended on the next pass.
				nextIndex++;
				if(buff==null) {
					buff = new StringBuffer(nLen);					
				}
				buff.append(strVal.substring(prevIndex, nextIndex));
			}
			// If the remaining string to be processed is empty we are done.
			if (nextIndex <= 0) {
				break;
			}
		}
		
		// buff exists only once a doubled pair was found; otherwise strVal already holds the
		// stripped substring.
		return buff!=null?buff.toString():strVal;
		
	}

public static void utlGetItemArray(String strItemList, ArrayList itemArray, ArrayList itemArray2)
{
  int     nIndex = 0;       // Used to indicate position of current comma
  String strTmp = "";      // Easy String used to pass around values.

  // Only itemArray is cleared; itemArray2 is appended to. "a:1, b:x:y" gives a and b in itemArray
  // and 1 and x:y in itemArray2. Every non-empty item must contain ':'.
  itemArray.clear();

  do {
      nIndex = strItemList.indexOf(',');
      if ( nIndex >= 0 ) {
          strTmp = strItemList.substring(0, nIndex);
          strItemList = strItemList.substring(nIndex + 1);
      } else
          strTmp = strItemList;   // Load the last item into TmpValue.

      strTmp = strTmp.trim();
      if (strTmp.length() > 0)
      {
         // Only the first colon splits, and the parts are not trimmed again, so "a : 1" gives "a "
         // and " 1".
         int nIndex2 = strTmp.indexOf(":");
         String strTmp2 = strTmp.substring(nIndex2+1);
         strTmp = strTmp.substring(0, nIndex2);
         // Add the item to the array.
         itemArray.add( strTmp );
         itemArray2.add( strTmp2 );
      }
  } while ( nIndex >= 0 );

  return;
}

/**
* This method returns the subsystem number encoded in the high bits
* of the specified custom error id.
*
* @param nClfyStrId - Custom error id value
* @return the subsystem number for the ID
*/
public static int clfyStrId2SubSys(int nClfyStrId)
{
    //get the bits above the low 20 bits
    int nSubNumber = ((nClfyStrId & (~0xfffff)) >> 20 ) ;
    // The subsystem sits in the bits above the low 20, so 0x08B00123 gives 0x8B = 139. The shift
    // is signed, so an id with the top bit set gives a negative result.
    return nSubNumber;
}

/**
* This method returns the subsystem number, index (which message in the
* subsystem), and the database string id that CLFYSTRID maps to.
* @param nClfyStrId - value of the Clarify Error Id that is to be converted
*                    to string id stored in database
* @param nSubSystem - array for storing the subsystem to which the
*                    Clarify Error Id belongs to
* @param nIndex - array for storing the custom message id value
* @return the database string id.
*/
static int mapClfyStrId2DbStrId(int nClfyStrId, int[] nSubSystem, int[] nIndex)
{
    int nFirstNum = 0;        //first message id for this subsystem
    int nDbStringId;          //database string id

    //get subsystem index(low 20 bits)
    nIndex[0] = nClfyStrId & 0xfffff;

    //get the high bits which are the subsystem number
    nSubSystem[0] = (nClfyStrId & (~0xfffff) );
    // Subsystem 0 uses a first id of 0, so the database id equals the index. Other subsystems add
    // their entry's m_nFirstId: a first id of 5000 and an index of 7 give 5007.
    if ( nSubSystem[0] != 0 ) {
        nSubSystem[0] = nSubSystem[0] >> 20;

        //get first number for this subsystem
        nFirstNum = OslSubs.osl_subs_table[nSubSystem[0]].m_nFirstId;
    }

    //offset the index by the subsystem's first id
    nDbStringId = nFirstNum + nIndex[0];
    return nDbStringId;
}

/**
* This method finds the subsystem containing the database string id and
* returns the matching Clarify string id and the subsystem's id range.
* @param nDbStrId   - Database string id
* @param nClfyStrId - output: Total value of all the id codes(subsystemnumber and
                     index combined)
* @param nFirstNum - output: first id of the subsystem
* @param nLastNum - output: first id past the end of the subsystem
*/
public static void mapDbStrId2ClfyStrId( int nDbStrId,
                                  int[] nClfyStrId,
                                  int[] nFirstNum,
                                  int[] nLastNum )
{
    // Outputs are cleared first, so a miss leaves all three at 0.
    nClfyStrId[0] = 0;     //initialized custom code id
    nFirstNum[0]  = 0;
    nLastNum[0]   = 0;

    for ( int i = 1; i < 171; i++ )
    {
        // Entries 1 to 170 are scanned, and the first whose half-open range [m_nFirstId,
        // m_nFirstId + m_nMaxIds) holds the id wins; entry 0 is never matched. The result packs
        // m_nIdCode above the low 20 bits, with the offset within the range below them.
        if ( ( nDbStrId >= OslSubs.osl_subs_table[i].m_nFirstId )
             && (nDbStrId < (OslSubs.osl_subs_table[i].m_nFirstId
                              + OslSubs.osl_subs_table[i].m_nMaxIds)  ) ){
            // calculate the custom error id
            nClfyStrId[0] = (OslSubs.osl_subs_table[i].m_nIdCode << 20) + (nDbStrId - OslSubs.osl_subs_table[i].m_nFirstId );
            nFirstNum[0]  = OslSubs.osl_subs_table[i].m_nFirstId;
            nLastNum[0]   = nFirstNum[0]+ OslSubs.osl_subs_table[i].m_nMaxIds;
            break;
        }
    }
}

/**
* This method returns a database string and optionally its code
* for the specified Clarify string id.
* @param dict - data dictionary object
* @param nLocaleId - database locale id
* @param nClfyStringId - Clarify string id
* @param strOutBuff - output a database string
* @param strIdBuff - if not null output database string Id as a string
* @return boolean value determining whether method succeeded or not
*/
public static boolean utlLoadString( DataDictionary dict,
                              int nLocaleId,
                              int nClfyStringId,
                              StringBuffer strOutBuff,
                              StringBuffer strIdBuff)
{
    boolean bRet = true;
    String strOut = null;  // the return string.
    int[] nRange = {0};
    int[] nIndex = {0};

    //update error message start
    mapClfyStrId2DbStrId(nClfyStringId, nRange, nIndex);

    // Subsystem 139 text comes from ClfyResource rather than the dictionary, so it works even when
    // dict is null. Its resource id is the id minus 145752064, which equals 139 << 20, leaving the
    // low 20-bit index. A miss for the locale falls back to the default resource.
    if ( nRange[0] == 139)
    {
        //get resource id
        int resId = nClfyStringId - 145752064;

        Locale locale = ClfyResource.getLocaleFromLcid(dict, nLocaleId);
        strOut = ClfyResource.getString(resId, locale);
        if (strOut == null)
        {
            strOut = ClfyResource.getString(resId);
        }
    }
    else if ( dict != null )
    {
        strOut = dict.findString(nLocaleId, nClfyStringId, 0);
        if (strOut != null)
        {
            // For subsystems below 139, and for 143 and 144, the first five %s markers become %1
            // to %5 in order. A sixth or later %s stays as it is.
            if ( nRange[0] < 139 || nRange[0] == 143 || nRange[0] == 144 )
            {
                //change all the %s into %1, %2, %3 ...
                String strTmp = strOut;
                strTmp = strTmp.replaceFirst("%s", "%1");
                strTmp = strTmp.replaceFirst("%s", "%2");
                strTmp = strTmp.replaceFirst("%s", "%3");
                strTmp = strTmp.replaceFirst("%s", "%4");
                strTmp = strTmp.replaceFirst("%s", "%5");
                strOut = strTmp;
             }

            // The id text is stored under a separate field code and is appended only when the
            // message itself was found.
            if ( strIdBuff != null )
            {
                //if strId is not null, provide the string id as a string
                String strId = dict.findString(nLocaleId, nClfyStringId, 16);
                if ( strId != null )
                    strIdBuff.append(strId);
            }
        }
        else{
            //id does not exist in the table, set return value to false
            strOut = ClfyResource.getString( getResourceIdFromMsgID( 145752267 ) );
            // An id missing from the dictionary still yields a fallback message; false is returned
            // only when that fallback is missing too.
            if (strOut == null)
                bRet = false;
        }
    }
    else
    {
        //dict object is null
        strOut = ClfyResource.getString( 227 );
        if (strOut == null) {
            bRet = false;
        } else {
            //declare variable which will be used as an argument
            String strStringId = String.valueOf(nClfyStringId);
            Object[] objArr = new Object[1];
            objArr[0] = strStringId;

            // The resource marks the id with %1, which is rewritten to MessageFormat's {0} before
            // formatting.
            strOut = strOut.replaceFirst("%1", "{0}");
            //format the custom error message
            strOut = MessageFormat.format(strOut, objArr);
        }
    }

    //output error text
    strOutBuff.append(strOut);
    // On a false return strOut is null, and StringBuffer.append writes the text null, so callers
    // check the result before using strOutBuff.
    return bRet;
}

/**
* This method will return an array of separate elements where each element separated by sepChar in the input string.
* Note that each element is trimmed of any whitespace; empty elements are skipped.
*
* @param strItemList        string to be parsed.
* @param sepChar            the separator character
* @return the list of items
*/
public static ArrayList utlGetItemArray(String strItemList, char sepChar)
{
  int     nIndex = 0;       // Used to indicate position of current comma
  String  strTmp = "";      // Easy String used to pass around values.
  ArrayList arrayList = new ArrayList();

  // strItemList must not be null. Items are trimmed and empty ones skipped, so "a, ,b," with ','
  // gives a and b.
  nIndex = strItemList.indexOf(sepChar);
  while ( nIndex >= 0 )
  {
      // The value has been found.
      strTmp = strItemList.substring(0, nIndex);
      strItemList = strItemList.substring(nIndex + 1);

      strTmp = strTmp.trim();
      // Add the item to the array.
      if ( strTmp.length() > 0 )
          arrayList.add( strTmp );

      nIndex = strItemList.indexOf(sepChar);
  }

  // The text after the last separator, or the whole string if there is none, is the final item.
  strTmp = strItemList;   // Load the last item into TmpValue.
  strTmp = strTmp.trim();
  if ( strTmp.length() > 0 )
        arrayList.add( strTmp );

  return arrayList;
}

/**
* The method will convert the string passed in to a integer by converting
* string to upper case(option) and taking ascii value and adding upto get
* integer value
*/
static int utlConvertNonDigitStringToInt( String strValue, boolean bIgnoreCase )
{
    // Chars are weighted by powers of N_POWER_BASE, so AB gives 65*128 + 66 = 8386. A longer
    // string outweighs a shorter one whatever its chars: AA (8385) exceeds B (66). Order follows
    // char order only among equal lengths, and up to four ASCII chars keep the sum within int
    // range.
    int  nVal = 0,
        nLen = 0;
    // Converting string to upper case when request
    String strFinalValue = strValue;
    if (bIgnoreCase)
        strFinalValue = strFinalValue.toUpperCase();
    nLen = strFinalValue.length();

    // The rightmost position is multiplied by 1, the next one by
    // N_POWER_BASE i.e. 128, the next one by N_POWER_BASE*N_POWER_BASE, etc.
    for ( int i = 0; i < nLen; i++ )
    {
        int nPower = 1;
        for ( int y = 0; y < nLen - i - 1; y++ )
            nPower *= N_POWER_BASE;
        nVal += strFinalValue.charAt(i) * nPower;
    }
return nVal;
}


/**
* This method is used to check whether strVersion1 is greater than strVersion2.
*/
static boolean utlCompareVersion(String strVersion1, String strVersion2)
{
    int nRevision1 = 0,
        nRevision2 = 0;
    ArrayList strRevision1Array;
    ArrayList strRevision2Array;
	// Returns true only when strVersion1 is strictly greater. An empty strVersion2 makes anything
	// greater, including an empty strVersion1.
	if ( strVersion2.length() <= 0 )
		return true;

	// Splitting drops empty segments, so 1..2 compares like 1.2.
	strRevision1Array = utlGetItemArray( strVersion1, '.' );
	strRevision2Array = utlGetItemArray( strVersion2, '.' );

    for ( int item = 0; item < strRevision1Array.size(); item++ )
    {
        // All shared segments were equal and strVersion1 has more, so 1.0.1 is greater than 1.0.
        // The reverse case, 1.0 against 1.0.1, reaches the false below.
        if (item >= strRevision2Array.size())
		      return true;

        // Try and convert the revisions to integers first.
        String strRevision1 = (String) strRevision1Array.get( item );
        strRevision1 = strRevision1.trim();
        // Segments compare as numbers, so 13.10 is greater than 13.9. A segment that is not an
        // integer goes through utlConvertNonDigitStringToInt: 2a becomes 50*128 + 65 = 6465, which
        // is greater than 3.
        try
        {
		      nRevision1 = Integer.parseInt( strRevision1 );
        }
        catch ( Exception exp )
        {
		    // Didn't work, so use utlConvertNonDigitStringToInt.
    	    nRevision1 = utlConvertNonDigitStringToInt( strRevision1, true );
        }

        String strRevision2 = (String) strRevision2Array.get(item);
        strRevision2 = strRevision2.trim();
        try
        {
		      nRevision2 = Integer.parseInt( strRevision2 );
        }
        catch ( Exception exp )
        {
		    // Didn't work, so use utlConvertNonDigitStringToInt.
    	    nRevision2 = utlConvertNonDigitStringToInt( strRevision2, true );
        }

        if (nRevision1 > nRevision2)
		      return true;
        else if (nRevision1 < nRevision2)
		      return false;
    }
    // Equal versions return false.
    return false;
}

/**
* This method is used to check whether the passed strVersion1 is less
* than or equal to strVersion2, that is convert each version section to int and
*if higher then it is greater than
*/
static boolean utlLessThanOrEqualVersion( String strVersion1,
                                 String strVersion2 )
{
    boolean bResult = false;

    // Because utlCompareVersion is strict, equal versions count as less than or equal.
    bResult = !utlCompareVersion(strVersion1, strVersion2);
    return bResult;
}

/**
* This method is used to check if the version string of a licensed product is supported
* by the version of clarify database
*/
static boolean utlIsVersionSupport(
                           String       strLicVersion,
                           ArrayList    strClfyDbVersionArray,
                           String       strMaxClfyDbVersion)
{
    // The seed strMaxClfyDbVersion competes with every entry. An empty seed is replaced by the
    // first entry, since any version is greater than an empty one.
    boolean bSupported = false;
    int row = 0;
    //now find the maximum supported version of Clarify
    while (row < strClfyDbVersionArray.size())
    {
        String strVersion = (String) strClfyDbVersionArray.get(row);
        if ( utlCompareVersion(strVersion, strMaxClfyDbVersion))
        {
            strMaxClfyDbVersion = strVersion;
        }
        row++;
    }

    // Supported only when the licensed version is at most 1.0 and the highest database version is
    // at least 13.1. Exact equality with 13.1 is tested separately because the comparison is
    // strict; 13.1.0 passes through the comparison.
    if ((utlLessThanOrEqualVersion(strLicVersion, "1.0"))
        && ( ( strMaxClfyDbVersion.compareToIgnoreCase("13.1") == 0)
           || utlCompareVersion(strMaxClfyDbVersion ,"13.1") ) )
       bSupported = true;
    return bSupported;
}

/**
* This method will remove the itemlist from the item array
*
* @param itemArray          source array of item category.
* @param strRemoveItemList  the list that need to be removed from the itemArray
*/
static void utlRemoveItemFromArray(ArrayList itemArray, String strRemoveItemList)
{
    // Names match ignoring case, and each name removes at most one entry. The array copy keeps the
    // scanned positions fixed while itemArray shrinks. ArrayList.remove(Object) drops the first
    // element equal to the matched value. Entries must be Strings.
    ArrayList removeItemArray = utlGetItemArray(strRemoveItemList, ',');

    String[] strItmArray = new String[itemArray.size()];
    for (int nIdx = 0; nIdx < itemArray.size(); nIdx++)
    strItmArray[nIdx] = (String)itemArray.get( nIdx );
    String[] strRemoveItmArray = new String[removeItemArray.size()];
    for (int nIdx = 0; nIdx < removeItemArray.size(); nIdx++)
    strRemoveItmArray[nIdx] = (String)removeItemArray.get( nIdx );

    for (int removeIndex = 0; removeIndex < strRemoveItmArray.length; removeIndex++) {
      for (int srcArrayIndex = 0; srcArrayIndex < strItmArray.length; srcArrayIndex++) {
          if (strItmArray[srcArrayIndex].compareToIgnoreCase(strRemoveItmArray[removeIndex]) == 0)
          {
              // remove by value; indexes in itemArray shift after each removal
              itemArray.remove(strItmArray[srcArrayIndex]);
              break;
          }
  }
    }
}

/**
* This method will return a map of separate elements where each element (separated by a ',') in 
* the input string is a key. As always, the default value for the key is an empty string.
* Note that each element is trimmed of any whitespace.
*
* @param strItemList		String to be parsed.
* @return map				HashMap of the items.
*/
public static HashMap utlGetItemMap(String strItemList)
	{
	return utlGetItemMap(strItemList, ',');
	}

/**
* This method will return a map of separate elements where each element (separated by a specified separation character) in 
* the input string is a key. As always, the default value for the key is an empty string.
* Note that each element is trimmed of any whitespace.
*
* @param strItemList		String to be parsed.
* @param sepChar			Character to use as the separator.
* @return map				HashMap of the items.
*/
public static HashMap utlGetItemMap(String strItemList, char sepChar)
	{
	// Duplicate items collapse to one key, and every value is an empty string. Keys are trimmed
	// and case-sensitive, and empty items are skipped.
	HashMap itemMap = new HashMap();

	//Get the items and put them all in a HashMap
	ArrayList strArray = UtlMisc.utlGetItemArray(strItemList, sepChar);
	
	for (int i=0; i< strArray.size(); i++) {
		//Using the passed in string as the key and setting it equal to an empty string
		itemMap.put(strArray.get(i), "");			
	} //for loop for item parse
	
	return itemMap;
	}

/**
* Append a string to another with a specified delimiter. Do not place a delimiter if
* the new content or the string is destination StringBuffer is null.
*
* @param strBuf			StringBuffer where the content is to be appended to.
* @param strAppend 		the string content that is to be appended.
* @param strDelimiter	Delimiter to add, as needed.
*/
public static void appendWithDelimiter(StringBuffer strBuf, String strAppend, String strDelimiter)
	{
	// Nothing is appended for a null or empty strAppend, so no stray delimiter appears.
	if ( strAppend != null && strAppend.length() > 0 ) {
	    if (strBuf == null) {
	        strBuf = new StringBuffer( );
	    }
	    // The delimiter goes only between values, never before the first one.
	    if ( strBuf.length() > 0 ) {
	        // if this is not the first append, then add the delimiter
	        if (strDelimiter != null && strDelimiter.length() > 0) {
	            strBuf.append( strDelimiter );
	        }
	    }
	
	    // now append this new value
	    strBuf.append( strAppend );
	}
}

public static boolean isEmpty(String strSource){
	return  ( (strSource == null) || (strSource.length() == 0) );
}

public static boolean isEmptyObjid(String strSource){
	// The string 0 also counts as an empty object id; " 0" with a space does not.
	return  ( (strSource == null) || (strSource.length() == 0) || strSource.equalsIgnoreCase("0") );
}

public static String getSubString( String src, int len)
{
	String prop = "";
	// Null stays null, and a string no longer than len is returned as is; ("abcdef", 3) gives abc.
	if ( isEmpty( src ) || src.length() <= len )
	{
		prop = src;
	}
	else
	{
		prop = src.substring(0, len);
	}
	
	return prop;
}

/**
 * Get the base date for dates: December 30, 1970.
 * 
 * @return a cloned calander representing the base date
 * 
*/
public static Calendar getBaseDate(){
	// A copy is returned, so a caller can change it without affecting the shared base date or
	// other callers.
	return (Calendar)dtBase.clone();
}
	
/**
 * This private static Calendar is representing the base date.
 * 
*/
private static final Calendar dtBase = Calendar.getInstance();
static {
	// The fields are set on a calendar from getInstance, so the base date is in the default time
	// zone.
	dtBase.set(Calendar.YEAR, 1970);
	dtBase.set(Calendar.MONTH, 11);	    //Set the month to December (January starts at 0 in a calendar).
	dtBase.set(Calendar.DATE, 30);
	dtBase.set(Calendar.HOUR_OF_DAY, 0);
	dtBase.set(Calendar.MINUTE, 0);
	dtBase.set(Calendar.SECOND, 0);
}
	
/**
 * This method takes a message id and returns a "Foundation" resource id.
 * 
 * @param nMsgId			the message id that will be used for this conversion.
 * @return resourceId		the resource id.
 * 
*/
public static int getResourceIdFromMsgID( int nMsgId ){
	// 145752064 equals 139 << 20, so this removes the subsystem-139 part and leaves the low 20-bit
	// index: 145752064 + 5 gives 5.
	return nMsgId - 145752064;
}

/**
 * Trims trailing spaces from the given string.
 *
 * @param strSource  the string to trim
 * @return the string without trailing spaces
 */
public static String trimRight( String strSource ){
	int nLen = (strSource == null) ? 0 : strSource.length();
	
	if(strSource == null || nLen == 0)
		return strSource;
	
	// Find the lastIndexOf Character not a space.
	// ---------------------------------------------------------------
	final char cBLANK_CHARCTER = ' ';
	// Only ' ' counts; tabs and other whitespace stay. The loop walks back while each space found
	// sits right before the last kept position, so "ab  " gives "ab" and "   " gives an empty
	// string.
	int nLastIdx = nLen;
	int nIdx = strSource.lastIndexOf( cBLANK_CHARCTER, nLastIdx-1 );
	String strRes;
	
	boolean bSubstr = false;
	while(nIdx > -1 && (nLastIdx - nIdx) == 1){
		nLastIdx = nIdx;
		nIdx = strSource.lastIndexOf( cBLANK_CHARCTER, nLastIdx-1 );
	}
	
	// With no trailing space, the same string object is returned.
	strRes = (nLen == nLastIdx) ? strSource : strSource.substring( 0, nLastIdx );
	
	return strRes;
}  //trimRight

//=======     Java Serialization / De-Serilaization support methods. ==========

/**********************************************************************================================================
* This Method is for supporting of Serializable/Externalize interface.
* @param         strWrite (String) - This is the string to be written to the output stream.
* @param         s (java.io.ObjectOutputStream) - This is the output stream to be used in writing.
* @return        void - There is no return value from this method.
*/
static void  writeStrigToOutputStream( String strWrite, ObjectOutputStream s )
{
	try {
		// Null is written as an empty string, so a reader cannot tell the two apart.
		if (strWrite != null) {
			s.writeUTF(strWrite);
		} else {
			s.writeUTF("");
		}
	}
	catch( Exception e ) {
		// Write errors, including a string whose modified UTF-8 form exceeds 65535 bytes, surface
		// as a CboError carrying the cause's message.
		throw new CboError( 145752267, "UtlMisc.writeStrigToOutputStream",
				new String[] { e.getMessage() } );		
	}
}

/**********************************************************************
* Get an array list of params from params string.
* The comma separated values, single-quoted strings are considered single parameter
*/
public static ArrayList getParamList( String str ) 
{
	ArrayList params = new ArrayList();
	
	// Null or all-blank input gives an empty list.
	if( str == null || str.trim().length() <= 0 ) 
	{
		return params;
	}
	
	// Extrtact arguments from them.
	String delimeter = ",";
	// Delimiters come back as tokens so that a quoted value containing commas can be rebuilt.
	// a,'x,y',b gives a, 'x,y' and b, with the quotes kept. a,,b gives a and b. An unterminated
	// quote drops everything from that quote on.
	StringTokenizer tokenizer = new StringTokenizer( str, delimeter, true);
	boolean wasLastBalanced = true;
	String word = "";
	String currentword;

	while(tokenizer.hasMoreTokens() ) 
	{
		currentword = tokenizer.nextToken();
		
		// Outside a quoted run, a balanced token is a whole parameter and a bare comma only
		// separates parameters.
		if (isBalanced(currentword) && wasLastBalanced )
		{
			if( currentword.length() == 1 && currentword.equals(",")) 
			{
				continue;
			}
			else 
			{
				params.add(currentword.trim());
				
				continue;
			}
		}
		else if (!isBalanced(currentword))
		{		
			// A token that opens a quote without closing it starts a run. Later tokens, commas
			// included, are joined onto word until the joined text is balanced again.
			wasLastBalanced = false;
		}
		
		if (word.length()>0)
		{
			word += currentword;
		}
		else
		{
			word += currentword;
		}
		 
		if ( isBalanced(word))
		{
			if( word.length() == 1 && word.equals(",")) 
			{
    			word = "";
					wasLastBalanced = true;
			}
			else
			{
				params.add(word.trim());
				word = "";
				wasLastBalanced = true;
			}
		}
	}

	// Walks the parameters without using them.
	Iterator iter = params.iterator();
	while (iter.hasNext()){
		String element = (String)iter.next();
	}
	
	return params;
}

public static boolean isBalanced(String word) 
{
	boolean hasStart = false;
	boolean hasEnd = false;
	
	word = word.trim();
	

	if( word != null && word.length() > 0 && word.charAt(0) == '\'' ) 
	{
		hasStart = true;
		
		if( word.charAt( word.length()-1 ) == '\'' ) 
		{
			hasEnd = true;
		}
	}

	// A trimmed word is balanced when it does not start with a quote, or when it both starts and
	// ends with one. A lone ' counts as balanced because it is both first and last char. A word
	// that only ends with a quote also counts as balanced.
	return ( hasStart && hasEnd ) || (!hasStart && !hasEnd );
}
}
