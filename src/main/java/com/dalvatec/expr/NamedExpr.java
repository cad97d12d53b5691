/*
 * Specializes CoreNamedExpr so that addParam stores NamedExprParam objects in the inherited
 * m_ParamsVector. getNamedExprObj builds these when given a holder vector.
 */
package com.dalvatec.expr;

import mellano.core.expr.CoreNamedExpr;

public class NamedExpr extends CoreNamedExpr
{
    NamedExpr()
    {
        super();
    }

    NamedExpr(String domain, String name, String category, String text, int isAllParamRequired)
    {
        super(domain,name, category, text, isAllParamRequired);
    }


    public void addParam(String Name, String Type, String Label, String Desc, String Default_Value, int Is_Required)
    {
        NamedExprParam param = new NamedExprParam();
        // setProp takes the label before the type, the reverse of addParam's argument order.
        param.setProp(Name,Label,Type,Desc,Default_Value,Is_Required);
        m_ParamsVector.add(param);
    }

}
