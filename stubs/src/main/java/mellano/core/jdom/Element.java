/* Stand-in for the maker's framework class mellano.core.jdom.Element, JDOM under the maker's
 * package name: hands on to org.jdom.Element, returning this package's types (plain working
 * replacement, called members only). */
package mellano.core.jdom;

public class Element extends org.jdom.Element
{
    private static final long serialVersionUID = 1L;

    protected Element()
    {
    }

    public Element(String name)
    {
        super(name);
    }

    public Element getChild(String name)
    {
        return (Element) super.getChild(name);
    }
}
