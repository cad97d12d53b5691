/* Stand-in for the maker's framework class mellano.core.datapath.CoreJdbcFocusObjectImpl: a
 * JdbcFocusObject (plain working replacement, called members only). */
package mellano.core.datapath;

import mellano.core.CoreSession;

import java.util.HashMap;
import java.util.Map;

public class CoreJdbcFocusObjectImpl implements JdbcFocusObject
{
    private static final long serialVersionUID = 1L;

    private final String m_TableName;
    private final HashMap m_Filter;
    private final String m_ResourceName;

    /**
     * The resource itself, the context of paths that start with a table.
     * @throws mellano.core.CoreRuntimeException when the resource is not configured
     */
    public CoreJdbcFocusObjectImpl(CoreSession session, String resourceName)
    {
        this(session, null, new HashMap(), resourceName);
    }

    public CoreJdbcFocusObjectImpl(CoreSession session, String tableName, HashMap filter, String resourceName)
    {
        CoreDataPath.getConnectionFactory(resourceName);
        m_TableName = tableName;
        m_Filter = filter == null ? new HashMap() : filter;
        m_ResourceName = resourceName;
    }

    public CoreJdbcFocusObjectImpl(CoreSession session, String tableName, String[] fieldNames, Object[] fieldValues, String resourceName)
    {
        this(session, tableName, new HashMap(), resourceName);
        for (int i = 0; i < fieldNames.length; i++)
            m_Filter.put(fieldNames[i], fieldValues[i]);
    }

    public CoreJdbcFocusObjectImpl(CoreSession session, String tableName, String fieldName, Object fieldValue, String resourceName)
    {
        this(session, tableName, new String[] { fieldName }, new Object[] { fieldValue }, resourceName);
    }

    public String getTableName()
    {
        return m_TableName;
    }

    public Map getFilter()
    {
        return m_Filter;
    }

    public String getResourceName()
    {
        return m_ResourceName;
    }
}
