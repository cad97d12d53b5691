/* Stand-in for the maker's framework class mellano.core.jdom.transform.JDOMSource, JDOM under the
 * maker's package name: hands on to org.jdom.transform.JDOMSource (plain working replacement, called
 * members only). */
package mellano.core.jdom.transform;

import mellano.core.jdom.Document;

public class JDOMSource extends org.jdom.transform.JDOMSource
{
    public JDOMSource(Document doc)
    {
        super(doc);
    }
}
