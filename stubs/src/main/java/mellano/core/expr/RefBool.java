/* Stand-in for the maker's framework class mellano.core.expr.RefBool: a boolean passed by
 * reference (plain working replacement, called members only). */
package mellano.core.expr;

public class RefBool
{
    private boolean m_bValue;

    public boolean getValue()
    {
        return m_bValue;
    }

    public void setValue(boolean bValue)
    {
        m_bValue = bValue;
    }
}
