/* Stand-in for the maker's framework class mellano.core.datapath.DataPathContextVo: the data paths of
 * one read, write or validation, each with its context object, and their outputs (plain working
 * replacement, called members only).
 *
 * A path "$name:rest" (or "$name@rest", "$name!rest", the '@' or '!' kept) is evaluated on the
 * context named name, any other path on the default context. The context object is the one the
 * context map holds under the name; else "DB" is the database (CoreDummyDbContext), "SESSION" the
 * session, and any other name the object a registered handler makes for it. A path that is only
 * "$name" reads the context object itself and writes the context map's entry. */
package mellano.core.datapath;

import mellano.core.CoreRuntimeException;
import mellano.core.CoreSession;
import mellano.core.LStr;

import java.util.Map;

public class DataPathContextVo
{
    private final Map m_ContextMap;
    private final Object[] m_ContextObjs;
    private final Object[] m_Paths;
    private final Object[] m_Values;
    private final int[] m_Flags;
    private final Object[] m_Outputs;
    private final CoreRuntimeException[] m_Errors;
    private final boolean[] m_Resolved;

    DataPathContextVo(CoreSession session, Map contextMap, String defContextName, String[] paths,
                      Object[] values, int[] flags, boolean bWrite, DataPathHandler[] handlers)
    {
        int n = paths.length;
        m_ContextMap = contextMap;
        m_ContextObjs = new Object[n];
        m_Paths = new Object[n];
        m_Values = values;
        m_Flags = flags;
        m_Outputs = new Object[n];
        m_Errors = new CoreRuntimeException[n];
        m_Resolved = new boolean[n];
        for (int i = 0; i < n; i++)
        {
            String path = paths[i];
            String ctxName = defContextName;
            boolean bContextOnly = false;
            if (path != null && path.startsWith("$"))
            {
                int nEnd = -1;
                for (int k = 0; k < 3 && nEnd <= 0; k++)
                    nEnd = indexOfCharIgnoreInsideQuotes(path, ":@!".charAt(k));
                bContextOnly = nEnd <= 0;
                ctxName = bContextOnly ? path.substring(1) : path.substring(1, nEnd);
                path = bContextOnly ? "" : path.substring(path.charAt(nEnd) == ':' ? nEnd + 1 : nEnd);
            }
            m_Paths[i] = path;
            if (path == null || ctxName == null || ctxName.length() == 0)
            {
                setError(i, new CoreRuntimeException(LStr.make("DP_INVALID_PATH", String.valueOf(paths[i]))));
                continue;
            }
            Object ctx = contextMap == null ? null : contextMap.get(ctxName);
            if (ctx == null && "DB".equalsIgnoreCase(ctxName))
                ctx = new CoreDummyDbContext();
            else if (ctx == null && "SESSION".equalsIgnoreCase(ctxName))
                ctx = session;
            for (int h = 0; ctx == null && h < handlers.length; h++)
                ctx = handlers[h].getContextObj(session, ctxName);
            m_ContextObjs[i] = ctx;
            if (bContextOnly && bWrite && contextMap != null)
            {
                contextMap.put(ctxName, values[i]);
                setOutput(i, null);
            }
            else if (ctx == null)
                setError(i, new CoreRuntimeException(LStr.make("DP_CONTEXT_NOT_FOUND", ctxName, paths[i])));
            else if (bContextOnly)
                setOutput(i, ctx);
        }
    }

    /** @return the context object of each path; a handler may replace them */
    public Object[] getContextObjArray()
    {
        return m_ContextObjs;
    }

    /** @return each path, its context name removed */
    public Object[] getPathObjArray()
    {
        return m_Paths;
    }

    /** @return the value read for each resolved path, null for the others */
    public Object[] getOutputObjArray()
    {
        return m_Outputs;
    }

    /** @return true when no unresolved path has a context object the handler recognizes */
    public boolean getAllExternalPathsResolved(CoreSession session, DataPathHandler handler)
    {
        return getDataPathIndexes(session, handler)[0] == -1;
    }

    /**
     * @param handler a DataPathHandler or a CoreDataPathContextHandler
     * @return the indexes of the unresolved paths whose context objects the handler recognizes,
     *         ended by -1
     */
    public int[] getDataPathIndexes(CoreSession session, Object handler)
    {
        int[] indexes = new int[m_Paths.length + 1];
        int count = 0;
        for (int i = 0; i < m_Paths.length; i++)
        {
            Object ctx = m_ContextObjs[i];
            if (!m_Resolved[i] && ctx != null
                && (handler instanceof DataPathHandler
                    ? ((DataPathHandler) handler).isPathRecognized(session, ctx)
                    : ((CoreDataPathContextHandler) handler).isPathRecognized(session, ctx)))
                indexes[count++] = i;
        }
        indexes[count] = -1;
        return indexes;
    }

    /**
     * Returns the index of the first charToFind that is not inside single or double quotes, or -1:
     * in a"b:c":d the ':' found is at 6.
     */
    public static int indexOfCharIgnoreInsideQuotes(String src, char charToFind)
    {
        char quote = 0;
        for (int i = 0; i < src.length(); i++)
        {
            char c = src.charAt(i);
            if (quote != 0)
            {
                if (c == quote)
                    quote = 0;
            }
            else if (c == '"' || c == '\'')
                quote = c;
            else if (c == charToFind)
                return i;
        }
        return -1;
    }

    Map getContextMap()
    {
        return m_ContextMap;
    }

    Object getValue(int i)
    {
        return m_Values[i];
    }

    int getFlag(int i)
    {
        return m_Flags == null ? 0 : m_Flags[i];
    }

    CoreRuntimeException[] getErrors()
    {
        return m_Errors;
    }

    void setOutput(int i, Object value)
    {
        m_Outputs[i] = value;
        m_Resolved[i] = true;
    }

    void setError(int i, RuntimeException e)
    {
        m_Errors[i] = e instanceof CoreRuntimeException ? (CoreRuntimeException) e
            : new CoreRuntimeException(LStr.make("DP_ERROR", String.valueOf(m_Paths[i])), e);
        m_Resolved[i] = true;
    }

    /** Makes next the context of the rest of path i; with no next a read yields null, a write fails. */
    void switchContext(int i, Object next, String rest, boolean bWrite)
    {
        if (next == null && bWrite)
            setError(i, new CoreRuntimeException(LStr.make("DP_WRITE_NULL_CONTEXT", String.valueOf(m_Paths[i]))));
        else if (next == null)
            setOutput(i, null);
        else
        {
            m_ContextObjs[i] = next;
            m_Paths[i] = rest;
        }
    }

    /** Fails every path still unresolved: no handler recognized its context object. */
    void failUnresolved()
    {
        for (int i = 0; i < m_Paths.length; i++)
            if (!m_Resolved[i])
                setError(i, new CoreRuntimeException(LStr.make("DP_CONTEXT_NOT_RECOGNIZED",
                    String.valueOf(m_ContextObjs[i] == null ? null : m_ContextObjs[i].getClass().getName()),
                    String.valueOf(m_Paths[i]))));
    }
}
