/* Stand-in for the maker's framework class mellano.core.expr.CoreNamedExpr: a named expression as
 * stored (table expr) with its parameters (table expr_param), which CoreExpr parses where a call
 * names it (plain working replacement, called members only). */
package mellano.core.expr;

import java.util.Vector;

public class CoreNamedExpr
{
    /** the parameters (CoreNamedExprParam), in call order */
    protected Vector m_ParamsVector = new Vector();
    private String m_strText;
    private int m_nAllParamRequired;

    public CoreNamedExpr()
    {
    }

    /** The domain, name and category are the key the caller found the expression by. */
    public CoreNamedExpr(String domain, String name, String category, String text, int isAllParamRequired)
    {
        m_strText = text;
        m_nAllParamRequired = isAllParamRequired;
    }

    public void addParam(String name, String type, String label, String desc, String defaultValue, int isRequired)
    {
        CoreNamedExprParam param = new CoreNamedExprParam();
        param.setProp(name, label, type, desc, defaultValue, isRequired);
        m_ParamsVector.add(param);
    }

    public String getText()
    {
        return m_strText;
    }

    public boolean isAllParamRequired()
    {
        return m_nAllParamRequired != 0;
    }
}
