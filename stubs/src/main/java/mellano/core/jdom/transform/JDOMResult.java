/* Stand-in for the maker's framework class mellano.core.jdom.transform.JDOMResult, JDOM under the
 * maker's package name: hands on to org.jdom.transform.JDOMResult, building this package's types
 * (plain working replacement, called members only). */
package mellano.core.jdom.transform;

import mellano.core.jdom.Document;
import mellano.core.jdom.Factory;

public class JDOMResult extends org.jdom.transform.JDOMResult
{
    public JDOMResult()
    {
        setFactory(new Factory());
    }

    public Document getDocument()
    {
        return (Document) super.getDocument();
    }
}
