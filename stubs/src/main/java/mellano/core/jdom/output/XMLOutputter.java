/* Stand-in for the maker's framework class mellano.core.jdom.output.XMLOutputter, JDOM under the
 * maker's package name: hands on to org.jdom.output.XMLOutputter (plain working replacement, called
 * members only). */
package mellano.core.jdom.output;

public class XMLOutputter extends org.jdom.output.XMLOutputter
{
    public XMLOutputter()
    {
    }
}
