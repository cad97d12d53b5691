/*
 * Lets code in this package create CoreNamedExprParam instances through a package-private
 * constructor.
 */
package com.dalvatec.expr;

import mellano.core.expr.CoreNamedExprParam;

public class NamedExprParam extends CoreNamedExprParam
{
    NamedExprParam()
    {
        super();
    }
}
