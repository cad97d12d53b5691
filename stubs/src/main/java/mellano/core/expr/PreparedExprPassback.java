/* Stand-in for the maker's framework class mellano.core.expr.PreparedExprPassback: the prepared
 * form of an expression, its XML tree, as CoreExpr hands it to the cache (plain working replacement,
 * called members only). */
package mellano.core.expr;

import org.jdom.Element;

public class PreparedExprPassback
{
    private final Element m_Tree;

    public PreparedExprPassback(Element tree)
    {
        m_Tree = tree;
    }

    public Element getTree()
    {
        return m_Tree;
    }
}
