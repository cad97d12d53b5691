package com.dalvatec.procmgr.tools.jms;

import com.dalvatec.cbo.CboError;

/**
 * This class represents an exception thrown from the {@link JMSHandler JMSHandler class}. 
 *
 */


public class JMSHandlerException extends CboError
{
    /** configuration error */
    public static final int ERR_CONST = 100;

    /** initialization error */
    public static final int ERR_INIT = 200;

    /** JMS send() error */
    public static final int ERR_SND = 300;

    /** JMS rcv() error */
    public static final int ERR_RCV = 400;

    /** JMS ack() error */
    public static final int ERR_ACK = 500;

    /** JMS close() error */
    public static final int ERR_CLOSE = 600;

    public static final int ERR_SRCU = 900;

    private int errorCode;

  /**
   * Empty constructor.
   */
  public JMSHandlerException()
  {
     errorCode = ERR_SRCU;
  }

  public JMSHandlerException(String msgKey)
  {
     errorCode = ERR_SRCU;
  }


    /**
     * Constructor with a numeric error code.
     * @param errCode The error code.
     */
    public JMSHandlerException(int errCode)
    {
        errorCode = errCode;
    }

    public JMSHandlerException(int src, String msg)
    {
        errorCode = src;
    }

    /**
     * Returns the numeric error code
     *@return int
     */
    public int getErrorCode()
    {
        return errorCode;
    }
}
