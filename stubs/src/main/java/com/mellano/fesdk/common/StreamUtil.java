/* Stand-in for the maker's web framework class com.mellano.fesdk.common.StreamUtil: a file handed
 * to a save bean as a stream with its name (plain working replacement, called members only). */
package com.mellano.fesdk.common;

import java.io.InputStream;

public abstract class StreamUtil
{
    public abstract InputStream getInputStream();

    /** @return the file's name, possibly with the path it had on the client */
    public abstract String getFileName();
}
