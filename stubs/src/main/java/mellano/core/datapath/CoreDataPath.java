/* Stand-in for the maker's framework class mellano.core.datapath.CoreDataPath: the data path module
 * (plain working replacement, called members only). It reads and writes values by data paths
 * (DataPathContextVo tells their syntax): paths on a JdbcFocusObject it evaluates itself on the JDBC
 * resource (JdbcPathHandler), paths on a generic Map by its keys (MapPathHandler), the others it hands to the registered DataPathHandler that recognizes
 * their context objects, until every path is resolved or has failed.
 *
 * Its configuration node names the ConnectionFactory class of each JDBC resource; the factory is made
 * with the resource name:
 *   <DataPath><JdbcResource><Name>ClarifyDB</Name>
 *     <ConnectionFactory>com.example.Factory</ConnectionFactory></JdbcResource></DataPath> */
package mellano.core.datapath;

import mellano.core.AlreadyInitializedException;
import mellano.core.ConnectionFactory;
import mellano.core.CoreRuntimeException;
import mellano.core.CoreSession;
import mellano.core.LStr;
import mellano.core.config.CNodeAccessor;

import com.mellano.config.CNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoreDataPath
{
    private static CNodeAccessor s_Config;
    private static final List s_Handlers = new ArrayList();
    private static final CoreDataPathContextHandler s_JdbcHandler = new JdbcPathHandler();
    private static final CoreDataPathContextHandler s_MapHandler = new MapPathHandler();
    private static final Map s_ConnectionFactories = new HashMap();

    /**
     * Starts the data path module with its configuration node.
     * @throws AlreadyInitializedException when it was started before from another node
     */
    public static synchronized void initialize(CNodeAccessor config)
    {
        if (s_Config != null && s_Config != config)
            throw new AlreadyInitializedException("CoreDataPath already initialized");
        s_Config = config;
    }

    /** Registers the handler; one of the same class registered before stays instead. */
    public static synchronized void addDataPathHandler(DataPathHandler handler)
    {
        for (int i = 0; i < s_Handlers.size(); i++)
            if (s_Handlers.get(i).getClass() == handler.getClass())
                return;
        s_Handlers.add(handler);
    }

    /** @throws CoreRuntimeException when the path cannot be read */
    public static Object readItem(CoreSession session, Map contextMap, String defContextName, String path, int flags)
    {
        CoreRuntimeException[] errors = new CoreRuntimeException[1];
        Object[] outputs = readItems(session, contextMap, defContextName, new String[] { path }, new int[] { flags }, errors);
        if (errors[0] != null)
            throw errors[0];
        return outputs[0];
    }

    /**
     * @param flags one per path, or null
     * @param errors receives the error of each path that failed, null for the others
     * @return the value of each path, null for one that failed
     */
    public static Object[] readItems(CoreSession session, Map contextMap, String defContextName, String[] paths,
                                     int[] flags, CoreRuntimeException[] errors)
    {
        DataPathContextVo vo = new DataPathContextVo(session, contextMap, defContextName, paths, null, flags, false, handlers());
        evaluate(session, vo, false, errors);
        return vo.getOutputObjArray();
    }

    /** @throws CoreRuntimeException when the value cannot be written */
    public static void writeItem(CoreSession session, Map contextMap, String defContextName, String path,
                                 Object value, int flag)
    {
        CoreRuntimeException[] errors = new CoreRuntimeException[1];
        writeItems(session, contextMap, defContextName, new String[] { path }, new Object[] { value }, new int[] { flag }, errors);
        if (errors[0] != null)
            throw errors[0];
    }

    /** @param errors receives the error of each path that failed, null for the others */
    public static void writeItems(CoreSession session, Map contextMap, String defContextName, String[] paths,
                                  Object[] values, int[] flags, CoreRuntimeException[] errors)
    {
        DataPathContextVo vo = new DataPathContextVo(session, contextMap, defContextName, paths, values, flags, true, handlers());
        evaluate(session, vo, true, errors);
    }

    /**
     * @return what the handler of the path's context tells about the path
     * @throws CoreRuntimeException when the path or its context is not valid
     */
    public static Object validatePath(CoreSession session, Map contextMap, String defContextName, String path)
    {
        DataPathHandler[] handlers = handlers();
        DataPathContextVo vo = new DataPathContextVo(session, contextMap, defContextName, new String[] { path }, null, null, false, handlers);
        if (vo.getErrors()[0] != null)
            throw vo.getErrors()[0];
        Object ctx = vo.getContextObjArray()[0];
        if (s_JdbcHandler.isPathRecognized(session, ctx))
            return s_JdbcHandler.validatePath(session, ctx, vo.getPathObjArray()[0].toString());
        if (s_MapHandler.isPathRecognized(session, ctx))
            return s_MapHandler.validatePath(session, ctx, vo.getPathObjArray()[0].toString());
        for (int h = 0; h < handlers.length; h++)
            if (handlers[h].isPathRecognized(session, ctx))
                return handlers[h].validatePath(session, vo.getDataPathIndexes(session, handlers[h]), vo);
        vo.failUnresolved();
        throw vo.getErrors()[0];
    }

    /**
     * @return the connection factory of the JDBC resource
     * @throws CoreRuntimeException when the resource is not configured or its factory cannot be made
     */
    static synchronized ConnectionFactory getConnectionFactory(String resourceName)
    {
        ConnectionFactory factory = (ConnectionFactory) s_ConnectionFactories.get(resourceName);
        if (factory != null)
            return factory;
        try
        {
            CNode node = s_Config == null ? null : s_Config.getNode();
            String className = node == null ? null
                : node.getString("JdbcResource[Name='" + resourceName + "']/ConnectionFactory");
            factory = (ConnectionFactory) Class.forName(className.trim()).getConstructor(String.class).newInstance(resourceName);
        }
        catch (Exception e)
        {
            throw new CoreRuntimeException(LStr.make("DP_JDBC_RESOURCE_NOT_FOUND", resourceName), e);
        }
        s_ConnectionFactories.put(resourceName, factory);
        return factory;
    }

    private static synchronized DataPathHandler[] handlers()
    {
        return (DataPathHandler[]) s_Handlers.toArray(new DataPathHandler[0]);
    }

    /** Hands the paths to their handlers until none takes any, then fails the rest. */
    private static void evaluate(CoreSession session, DataPathContextVo vo, boolean bWrite, CoreRuntimeException[] errors)
    {
        DataPathHandler[] handlers = handlers();
        boolean bProgress = true;
        while (bProgress)
        {
            bProgress = false;
            int[] indexes;
            CoreDataPathContextHandler[] own = { s_JdbcHandler, s_MapHandler };
            for (int o = 0; o < own.length; o++)
            {
                indexes = vo.getDataPathIndexes(session, own[o]);
                if (indexes[0] == -1)
                    continue;
                if (bWrite)
                    own[o].writeItems(session, indexes, vo);
                else
                    own[o].readItems(session, indexes, vo);
                bProgress = true;
            }
            for (int h = 0; h < handlers.length; h++)
            {
                indexes = vo.getDataPathIndexes(session, handlers[h]);
                if (indexes[0] == -1)
                    continue;
                bProgress = true;
                RuntimeException failure = null;
                try
                {
                    if (bWrite)
                        handlers[h].writeItems(session, indexes, vo);
                    else
                        handlers[h].readItems(session, indexes, vo);
                }
                catch (RuntimeException e)
                {
                    failure = e;
                }
                // A handler resolves all its paths; those it left, or failed on, fail here.
                indexes = vo.getDataPathIndexes(session, handlers[h]);
                for (int i = 0; indexes[i] != -1; i++)
                    vo.setError(indexes[i], failure != null ? failure : new CoreRuntimeException(
                        LStr.make("DP_NOT_RESOLVED", vo.getPathObjArray()[indexes[i]].toString())));
            }
        }
        vo.failUnresolved();
        System.arraycopy(vo.getErrors(), 0, errors, 0, Math.min(errors.length, vo.getErrors().length));
    }
}
