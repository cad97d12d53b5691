package com.dalvatec.common;

/**
 * Helpers for the files that clients send.
 */
public class StreamUtil
{
    /**
     * @return the file name of the path, which may use '/' or '\' as separator, e.g. "a.pdf" of
     *         "C:\docs\a.pdf"; null for null
     */
    public static String stripPath(String strPath)
    {
        if (null == strPath)
            return null;
        return strPath.substring(Math.max(strPath.lastIndexOf('/'), strPath.lastIndexOf('\\')) + 1);
    }
}
