/* Stand-in for the maker's framework class mellano.core.expr.ExprTrace: the trace of one evaluation,
 * its options a bit mask (CoreExpr takes them from the system property mellano.expr.trace); lines go
 * to standard output (plain working replacement, called members only). */
package mellano.core.expr;

public class ExprTrace
{
    private final int m_nOptions;

    public ExprTrace(int nOptions)
    {
        m_nOptions = nOptions;
    }

    public boolean isTraceOptionEnabled(int nOption)
    {
        return (m_nOptions & nOption) != 0;
    }

    public void saveTrace(int nLevel, String text)
    {
        System.out.println("Expr trace " + nLevel + ": " + text);
    }
}
