/*
 * Carries a numeric error code and turns it into text only when getMessage is called.
 */
package com.dalvatec.tools.subclasswiz.engine;

public class SubClassWizException extends Exception
{     
    public SubClassWizException( int nError )
    {
        m_nErrorNo = nError;
    }
    /**
     * The zero initializer runs before the constructor body, so the code passed to the constructor
     * is the value kept.
     */
    private int m_nErrorNo = 0;
    public static final String NO_ERROR                    = "NO_ERROR";
    public static final String ERROR_FILE_FOUND_MSG        = "File already exists";
    public static final String ERROR_FILE_NOT_FOUND_MSG    = "File doesn't exist";
    public static final int ERROR_FILE_FOUND               = 1;
    public static final int ERROR_FILE_NOT_FOUND           = 2;  

    public int getErrorNo()
    {
        return m_nErrorNo;
    }
    @Override
    public String getMessage()
    {
        switch( m_nErrorNo )
        {
        case ERROR_FILE_FOUND:
            return ERROR_FILE_FOUND_MSG;
        case ERROR_FILE_NOT_FOUND:
            return ERROR_FILE_NOT_FOUND_MSG;
        default:
            // Any code other than 1 or 2, including 0, reads as NO_ERROR.
            return NO_ERROR;
        }
    }
}
