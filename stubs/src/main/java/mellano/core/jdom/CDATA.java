/* Stand-in for the maker's framework class mellano.core.jdom.CDATA, JDOM under the maker's package
 * name: hands on to org.jdom.CDATA (plain working replacement, called members only). */
package mellano.core.jdom;

public class CDATA extends org.jdom.CDATA
{
    private static final long serialVersionUID = 1L;

    public CDATA(String text)
    {
        super(text);
    }
}
