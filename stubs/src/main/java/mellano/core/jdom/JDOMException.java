/* Stand-in for the maker's framework class mellano.core.jdom.JDOMException, JDOM under the maker's
 * package name: hands on to org.jdom.JDOMException (plain working replacement, called members
 * only). */
package mellano.core.jdom;

public class JDOMException extends org.jdom.JDOMException
{
    private static final long serialVersionUID = 1L;

    public JDOMException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
