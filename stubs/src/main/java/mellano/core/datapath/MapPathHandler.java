/* Part of the stand-in for the maker's data path module (see CoreDataPath): evaluates paths on a
 * generic Map context, one ':'-separated token at a time; a token is a key of the map. */
package mellano.core.datapath;

import mellano.core.CoreSession;

import java.util.Map;

class MapPathHandler extends CoreDataPathContextHandler
{
    public boolean isPathRecognized(CoreSession session, Object pathContext)
    {
        return pathContext instanceof Map;
    }

    public boolean isContextSwitchSupported()
    {
        return true;
    }

    public Object readItem(CoreSession session, Object pathContext, String path, boolean finalToken)
    {
        return ((Map) pathContext).get(path);
    }

    public Object writeItem(CoreSession session, Object pathContext, String path, Object fldValue,
                            int writeFlag, boolean finalToken)
    {
        if (finalToken)
            return ((Map) pathContext).put(path, fldValue);
        return ((Map) pathContext).get(path);
    }

    public Object validatePath(CoreSession session, Object pathContext, String path)
    {
        return ((Map) pathContext).get(path);
    }
}
