/*
 * Shared helpers for the publisher: a session-formatted current-time string for queue filters, a
 * parser that fills a Hashtable from name/value text, and logging that can also print and always
 * writes to the processor's log file.
 */
package com.dalvatec.daevtpub;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.sam.SamBase;

import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class KPublisherUtil
{
    public static String getCurTimeString( Session currentSession )
    {
        return currentSession.toSQLString(new Date(), 0, 6);
    }

    public static final String STRING_CONFIG_DELIMITER="=";
    public static final char CHAR_COMMA_DELIMITER=',';

    /**
     * Method to process name/Value pairs strings
     */
    public static void getNameValuePairsFromString (String src, Hashtable mapIn)
    {
        getNameValuePairsFromString(src, mapIn, STRING_CONFIG_DELIMITER, CHAR_COMMA_DELIMITER);
    }

    /**
     * Splits src on the delimiter outside quotes, then splits each piece on any character of
     * tokenSplitter, so for a=1,b="x,y" the map gets a→1 and b→x,y. A name with a missing or blank
     * value throws inside the inner try and is skipped, and a failed split leaves the map
     * unchanged.
     */
    public static void getNameValuePairsFromString (String src, Hashtable mapIn, String tokenSplitter, char delimiter)
    {
        String[]    strPairTokens = null;
				String name,value;
        try
        {
            strPairTokens = SamBase.splitStringIgnoreDelimiterInsideQuote(src, delimiter);
            for (int i=0; i<strPairTokens.length; i++)
            {
                StringTokenizer strPairToken =
                            new StringTokenizer(strPairTokens[i], tokenSplitter);
                while (strPairToken.hasMoreElements())
                {
                    name=strPairToken.nextToken();
                    try
                    {
                        value=strPairToken.nextToken();
                        value =  value.trim();
                        //Remove the beginning and ending quotes
                        if (value.charAt(0) == '"')
                            value = value.substring(1, value.length()-1);
                        // A value that starts with a quote loses its first and last characters
                        // whether or not the last one is a quote; an existing key is overwritten.
                        mapIn.put(name, value);
                    }
                    catch(Exception e1)
                    {
                    }
                }
            }
        }
        catch(Exception e)
        {
        }
    }

    public static void log (Throwable t, boolean display)
    {
        String str = CboError.getStackTraceAsString(t);
        log(str, display);
    }

    /**
     * The message goes to standard output only when display is true, and logToFile receives it
     * every time.
     */
    public static void log (String str, boolean display)
    {
        if(display)
        {
            System.out.println (str);
        }

        ClarifyEventProcessor.logToFile(str);
    }


}
