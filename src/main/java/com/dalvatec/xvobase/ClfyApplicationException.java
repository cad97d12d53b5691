package com.dalvatec.xvobase;

/**
 * Application exception.
 */
public class ClfyApplicationException extends ClfyException {

    /**
     * Constructs an application exception with an empty
     * source and error detail message.
     */
    public ClfyApplicationException() {
        // The no-argument form passes empty strings, not null, as source and message.
        super("", "");
    }


    /**
     * Constructs an application exception with the
     * specified detail message.
     *
     * @param source    the string showing what or who generated the exception
     * @param message   the detailed message
     *
     */
    public ClfyApplicationException(String source, String message) {
        // When the caller gives no code, -1 is passed, together with a null additional message.
        super(source, message, -1, null);
    }

    /**
     * Constructs an application exception with the
     * specified detail message and code.
     *
     * @param source    the string showing what or who generated the exception
     * @param message   the detailed message
     * @param errno     the error code
     */
    public ClfyApplicationException(String source, String message, int errno) {
        super(source, message, errno, null);
    }

    /**
     * Constructs an application exception with the specified detail message,
     * code and an additional message.
     *
     * @param source            the string showing what or who generated the exception
     * @param message           the detailed message
     * @param errno             the error code
     * @param additionalMessage the additional message
     */
    public ClfyApplicationException(String source, String message, int errno, String additionalMessage) {
        super(source, message, errno, additionalMessage);
    }
}
