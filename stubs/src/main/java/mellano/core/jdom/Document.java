/* Stand-in for the maker's framework class mellano.core.jdom.Document, JDOM under the maker's
 * package name: hands on to org.jdom.Document, returning this package's types (plain working
 * replacement, called members only). */
package mellano.core.jdom;

public class Document extends org.jdom.Document
{
    private static final long serialVersionUID = 1L;

    protected Document()
    {
    }

    public Document(Element root)
    {
        super(root);
    }

    public Element getRootElement()
    {
        return (Element) super.getRootElement();
    }
}
