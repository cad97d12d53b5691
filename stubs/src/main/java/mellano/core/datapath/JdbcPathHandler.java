/* Stand-in part of the maker's framework package mellano.core.datapath: the data path module's own
 * evaluator of paths on a JdbcFocusObject, run with SQL on a connection of the object's JDBC resource
 * (plain working replacement). Paths are ':'-separated tokens:
 *   table_x(filter)       first token on the resource itself: the rows of table_x matching filter
 *   col/table_y/col2(f)   from the current rows to the rows of table_y whose col2 is one of their
 *                         col values (and that match f)
 *   field                 last token: the column's value in the first current row, null with none
 * A path that ends at a table reads its rows, as JdbcFocusObjects by objid. A filter is a condition
 * on the table's columns, e.g. (attribute_name='color'); the focus object's filter values and the
 * joined column values are bound as parameters. Only reading is supported. */
package mellano.core.datapath;

import mellano.core.ConnectionFactory;
import mellano.core.CoreRuntimeException;
import mellano.core.CoreSession;
import mellano.core.LStr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class JdbcPathHandler extends CoreDataPathContextHandler
{
    public boolean isPathRecognized(CoreSession session, Object pathContext)
    {
        return pathContext instanceof JdbcFocusObject;
    }

    public boolean isContextSwitchSupported()
    {
        return false;
    }

    public Object readItem(CoreSession session, Object pathContext, String path, boolean finalToken)
    {
        JdbcFocusObject focus = (JdbcFocusObject) pathContext;
        List tokens = splitTokens(path);
        ConnectionFactory factory = CoreDataPath.getConnectionFactory(focus.getResourceName());
        Connection conn = factory.getConnection();
        if (conn == null)
            throw new CoreRuntimeException(LStr.make("DP_JDBC_NO_CONNECTION", focus.getResourceName()));
        try
        {
            String table = focus.getTableName();
            int t = 0;
            List rows;
            if (table == null)
            {
                String first = (String) tokens.get(t++);
                int nMod = DataPathContextVo.indexOfCharIgnoreInsideQuotes(first, '(');
                table = nMod < 0 ? first : first.substring(0, nMod);
                rows = select(conn, table, focus.getFilter(), null, null, nMod < 0 ? null : first.substring(nMod));
            }
            else
                rows = select(conn, table, focus.getFilter(), null, null, null);
            for (; t < tokens.size(); t++)
            {
                String token = (String) tokens.get(t);
                int nMod = DataPathContextVo.indexOfCharIgnoreInsideQuotes(token, '(');
                String[] join = (nMod < 0 ? token : token.substring(0, nMod)).split("/");
                if (join.length == 3)
                {
                    table = join[1];
                    rows = select(conn, table, null, join[2], column(rows, join[0]), nMod < 0 ? null : token.substring(nMod));
                }
                else if (join.length == 1 && nMod < 0 && t == tokens.size() - 1
                         && (rows.isEmpty() || ((Map) rows.get(0)).containsKey(token.trim().toLowerCase())))
                    return rows.isEmpty() ? null : ((Map) rows.get(0)).get(token.trim().toLowerCase());
                else
                    throw new CoreRuntimeException(LStr.make("DP_JDBC_INVALID_TOKEN", token, path));
            }
            JdbcFocusObject[] result = new JdbcFocusObject[rows.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = new CoreJdbcFocusObjectImpl(session, table, "objid", ((Map) rows.get(i)).get("objid"),
                                                        focus.getResourceName());
            return result;
        }
        catch (SQLException e)
        {
            throw new CoreRuntimeException(LStr.make("DP_JDBC_ERROR", path), e);
        }
        finally
        {
            factory.returnConnection(conn);
        }
    }

    public Object writeItem(CoreSession session, Object pathContext, String path, Object fldValue,
                            int writeFlag, boolean finalToken)
    {
        throw new CoreRuntimeException(LStr.make("DP_WRITE_SUPPORT", "JDBC paths"));
    }

    public Object validatePath(CoreSession session, Object pathContext, String path)
    {
        throw new CoreRuntimeException(LStr.make("DP_VALIDATE_SUPPORT", "JDBC paths"));
    }

    /** @return the tokens between the ':'s that are outside quotes and filters */
    private static List splitTokens(String path)
    {
        List tokens = new ArrayList();
        int depth = 0, start = 0;
        char quote = 0;
        for (int i = 0; i < path.length(); i++)
        {
            char c = path.charAt(i);
            if (quote != 0)
                quote = c == quote ? 0 : quote;
            else if (c == '\'' || c == '"')
                quote = c;
            else if (c == '(' || c == ')')
                depth += c == '(' ? 1 : -1;
            else if (c == ':' && depth == 0)
            {
                tokens.add(path.substring(start, i));
                start = i + 1;
            }
        }
        tokens.add(path.substring(start));
        return tokens;
    }

    private static List column(List rows, String name)
    {
        List values = new ArrayList();
        for (Iterator it = rows.iterator(); it.hasNext();)
        {
            Object value = ((Map) it.next()).get(name.trim().toLowerCase());
            if (value != null && !values.contains(value))
                values.add(value);
        }
        return values;
    }

    /**
     * @return the rows of the table, each a map of lower-case column name -> value, that match the
     *         filter's column values, have keyColumn in keyValues (when given) and match the modifier
     */
    private static List select(Connection conn, String table, Map filter, String keyColumn, List keyValues,
                               String modifier) throws SQLException
    {
        List rows = new ArrayList();
        if (keyColumn != null && keyValues.isEmpty())
            return rows;
        List params = new ArrayList();
        StringBuffer sql = new StringBuffer("SELECT * FROM ").append(table).append(" WHERE 1=1");
        for (Iterator it = filter == null ? new HashMap().entrySet().iterator() : filter.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry) it.next();
            sql.append(" AND ").append(entry.getKey()).append(" = ?");
            params.add(entry.getValue());
        }
        if (keyColumn != null)
        {
            sql.append(" AND ").append(keyColumn).append(" IN (");
            for (int i = 0; i < keyValues.size(); i++)
                sql.append(i == 0 ? "?" : ",?");
            sql.append(')');
            params.addAll(keyValues);
        }
        if (modifier != null)
            sql.append(" AND ").append(modifier);
        PreparedStatement stmt = conn.prepareStatement(sql.toString());
        try
        {
            for (int i = 0; i < params.size(); i++)
                stmt.setObject(i + 1, params.get(i));
            ResultSet rs = stmt.executeQuery();
            ResultSetMetaData meta = rs.getMetaData();
            while (rs.next())
            {
                Map row = new HashMap();
                for (int c = 1; c <= meta.getColumnCount(); c++)
                    row.put(meta.getColumnLabel(c).toLowerCase(), rs.getObject(c));
                rows.add(row);
            }
            rs.close();
        }
        finally
        {
            stmt.close();
        }
        return rows;
    }
}
