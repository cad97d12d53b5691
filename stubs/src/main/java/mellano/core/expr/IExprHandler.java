/* Stand-in for the maker's framework interface mellano.core.expr.IExprHandler: what the expression
 * engine (CoreExpr) hands to the program, registered with CoreExpr.addExprHandler: the prepared
 * expression cache, named expressions, functions and the program's own types (plain working
 * replacement, the members CoreExpr calls). */
package mellano.core.expr;

import mellano.core.CoreSession;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Vector;

public interface IExprHandler
{
    boolean isExprCacheEnabled();

    /** @return the cached prepared expression, or null */
    PreparedExprObject getPreparedExpression(CoreSession session, String expression);

    void putPreparedExpression(CoreSession session, String expression, PreparedExprObject prepared,
        boolean bHasNamedExpr, boolean bPreEvaluatePaths, PreparedExprPassback tree,
        HashMap pathCacheMap, HashMap defaultParamMap, HashMap subExprMap);

    /** @return the cached prepared named expression ("domain.name"), or null */
    PreparedExprObject getPreparedNamedExpression(CoreSession session, String key);

    void putPreparedNamedExpression(CoreSession session, String key, PreparedExprObject prepared);

    /**
     * @param mode 1 by domain and name, 2 by domain, 3 by category
     * @param holder null for CoreNamedExpr[]; else the program's own array is added to it
     */
    CoreNamedExpr[] getNamedExprObj(CoreSession session, String domain, String name, String category, int mode,
        Vector holder);

    int countFlex(CoreSession session, Object operand, ExprTrace trace, Object lastObj, int nParam, int flags,
        int type, RefBool unknown);

    /** @return the count of a CDO collection, or -1 for any other value */
    int getCdoCount(Object value, ExprTrace trace);

    /** @return the display text of a program type, or null */
    String toDisplayString(CoreSession session, Object value, Object[] picture);

    /** @param typeId 7 datetime, 9 money, 10 focus object, 11 Cdo, 12 CdoCol */
    Object convertToClarifyType(CoreSession session, int typeId, Object value, RefBool unknown, ExprTrace trace);

    Object convertToFocusObject(Object typeName, Object objid);

    Object fromStringToDecimal(CoreSession session, String value);

    Object getItem(CoreSession session, String selection);

    String getEnvConfigItem(CoreSession session, String item, String empty);
}
