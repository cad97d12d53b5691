/* Stand-in for the maker's framework class mellano.core.expr.CoreExpr, the expression engine. Only
 * the member the core calls is here; the engine itself is not rebuilt, so evaluation reports that
 * no expression engine is available (plain stand-in that lets the project's code run). */
package mellano.core.expr;

import mellano.core.CoreRuntimeException;
import mellano.core.CoreSession;
import mellano.core.LStr;

import java.util.Map;

public class CoreExpr
{
    public CoreExpr()
    {
    }

    /**
     * Evaluates an expression against the context objects.
     * @throws CoreRuntimeException always: no expression engine is available
     */
    public Object evaluate(CoreSession session, Map contexts, String defaultContext, String expression)
    {
        throw new CoreRuntimeException(LStr.make("EXPR_ENGINE_NOT_AVAILABLE", expression));
    }
}
