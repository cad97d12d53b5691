/* Stand-in for the maker's framework class mellano.core.datapath.CoreDataPathContextHandler: the
 * evaluator of data paths on one kind of context object (plain working replacement, called members
 * only). A handler that supports context switching evaluates one ':'-separated token at a time: the
 * value of a token that is not the last becomes the context of the rest of the path, which the
 * handler of that object's kind evaluates next. Any other handler evaluates the whole path. */
package mellano.core.datapath;

import mellano.core.CoreSession;

import java.util.Map;

public abstract class CoreDataPathContextHandler
{
    /** @return true when this handler evaluates paths on that context object */
    public abstract boolean isPathRecognized(CoreSession session, Object pathContext);

    /** @return true when the handler evaluates a path token by token */
    public abstract boolean isContextSwitchSupported();

    /** @return the value of the path, or of its token, in the context */
    public abstract Object readItem(CoreSession session, Object pathContext, String path, boolean finalToken);

    /**
     * Writes the value to the path; for a token that is not the last nothing is written.
     * @return the value of a token that is not the last, the context of the rest of the path
     */
    public abstract Object writeItem(CoreSession session, Object pathContext, String path, Object fldValue,
                                     int writeFlag, boolean finalToken);

    public abstract Object validatePath(CoreSession session, Object pathContext, String path);

    /** As readItem; a handler that resolves paths nested in a path overrides it to use the context map. */
    public Object readItem(CoreSession session, Object pathContext, String path, boolean finalToken, Map contextMap)
    {
        return readItem(session, pathContext, path, finalToken);
    }

    /** As writeItem; a handler that resolves paths nested in a path overrides it to use the context map. */
    public Object writeItem(CoreSession session, Object pathContext, String path, Object fldValue,
                            int writeFlag, boolean finalToken, Map contextMap)
    {
        return writeItem(session, pathContext, path, fldValue, writeFlag, finalToken);
    }

    /**
     * Reads the paths at the indexes (ended by -1) of the context: each is resolved, or its context
     * switched to the value of its first token.
     */
    public void readItems(CoreSession session, int[] indexes, DataPathContextVo dpCtxVo)
    {
        evaluate(session, indexes, dpCtxVo, false);
    }

    /** Writes the values of the paths at the indexes of the context, as readItems reads them. */
    public void writeItems(CoreSession session, int[] indexes, DataPathContextVo dpCtxVo)
    {
        evaluate(session, indexes, dpCtxVo, true);
    }

    private void evaluate(CoreSession session, int[] indexes, DataPathContextVo dpCtxVo, boolean bWrite)
    {
        Map contextMap = dpCtxVo.getContextMap();
        for (int i = 0; i < indexes.length && indexes[i] != -1; i++)
        {
            int n = indexes[i];
            Object ctx = dpCtxVo.getContextObjArray()[n];
            String path = dpCtxVo.getPathObjArray()[n].toString();
            try
            {
                int nSep = isContextSwitchSupported() ? DataPathContextVo.indexOfCharIgnoreInsideQuotes(path, ':') : -1;
                if (nSep > 0)
                {
                    String token = path.substring(0, nSep);
                    Object next = bWrite
                        ? writeItem(session, ctx, token, dpCtxVo.getValue(n), dpCtxVo.getFlag(n), false, contextMap)
                        : readItem(session, ctx, token, false, contextMap);
                    dpCtxVo.switchContext(n, next, path.substring(nSep + 1), bWrite);
                }
                else if (bWrite)
                {
                    writeItem(session, ctx, path, dpCtxVo.getValue(n), dpCtxVo.getFlag(n), true, contextMap);
                    dpCtxVo.setOutput(n, null);
                }
                else
                {
                    dpCtxVo.setOutput(n, readItem(session, ctx, path, true, contextMap));
                }
            }
            catch (RuntimeException e)
            {
                dpCtxVo.setError(n, e);
            }
        }
    }
}
