/* Stand-in for the maker's framework class mellano.core.expr.CoreNamedExprParam: one parameter of a
 * named expression (plain working replacement, called members only). */
package mellano.core.expr;

public class CoreNamedExprParam
{
    private String m_strName;
    private String m_strType;
    private String m_strDefaultValue;
    private int m_nRequired;

    public CoreNamedExprParam()
    {
    }

    /** The label and description are what the parameter shows; CoreExpr does not read them. */
    public void setProp(String name, String label, String type, String desc, String defaultValue, int isRequired)
    {
        m_strName = name;
        m_strType = type;
        m_strDefaultValue = defaultValue;
        m_nRequired = isRequired;
    }

    public String getName()
    {
        return m_strName;
    }

    public String getType()
    {
        return m_strType;
    }

    public String getDefaultValue()
    {
        return m_strDefaultValue;
    }

    public boolean isRequired()
    {
        return m_nRequired != 0;
    }
}
