package com.dalvatec.email.common;

/**
 * Constants shared by the e-mail components.
 */
public class EmailConst {
    /**
     * The MIME character set of a message that names none.
     */
    public static final String DEF_MIME_CHAR_SET = EmailUtils.getDefaultMIMECharset();
}
