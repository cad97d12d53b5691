/* Stand-in for the maker's framework class mellano.core.expr.PreparedExprObject: a prepared
 * expression as the cache keeps it, with the named expressions it uses ("domain.name" to their text
 * and parameter defaults) and its use count (plain working replacement, called members only).
 * CoreExpr does not evaluate paths ahead, so the path cache is not kept. */
package mellano.core.expr;

import java.util.HashMap;

public class PreparedExprObject
{
    private final PreparedExprPassback m_Passback;
    private final boolean m_bHasNamedExpr;
    private HashMap m_DefParamMap = new HashMap();
    private HashMap m_SubExprMap = new HashMap();
    private int m_nReferences;

    public PreparedExprObject(String expression, PreparedExprPassback passback, HashMap pathCacheMap,
        boolean bPreEvaluatePaths, boolean bHasNamedExpr)
    {
        m_Passback = passback;
        m_bHasNamedExpr = bHasNamedExpr;
    }

    public PreparedExprPassback getPassback()
    {
        return m_Passback;
    }

    public boolean hasNamedExpression()
    {
        return m_bHasNamedExpr;
    }

    public HashMap getDefParamMap()
    {
        return m_DefParamMap;
    }

    public void setDefParamMap(HashMap map)
    {
        m_DefParamMap = map;
    }

    public HashMap getSubExprMap()
    {
        return m_SubExprMap;
    }

    public void setSubExprMap(HashMap map)
    {
        m_SubExprMap = map;
    }

    public synchronized int getNumReferences()
    {
        return m_nReferences;
    }

    public synchronized void incrRefCount()
    {
        m_nReferences++;
    }
}
