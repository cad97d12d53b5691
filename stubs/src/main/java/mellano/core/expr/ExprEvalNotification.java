/* Stand-in for the maker's framework class mellano.core.expr.ExprEvalNotification: one evaluated
 * expression or collection element and its value, as CoreExpr records it (plain working
 * replacement, called members only). */
package mellano.core.expr;

public class ExprEvalNotification
{
    private final String m_strExpression;
    private final Object m_Value;

    public ExprEvalNotification(String expression, Object value)
    {
        m_strExpression = expression;
        m_Value = value;
    }

    public String toString()
    {
        return m_strExpression + " = " + m_Value;
    }
}
