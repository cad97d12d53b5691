/* Stand-in for the maker's framework class mellano.core.jdom.input.SAXBuilder, JDOM under the
 * maker's package name: hands on to org.jdom.input.SAXBuilder, building this package's types (plain
 * working replacement, called members only). */
package mellano.core.jdom.input;

import mellano.core.jdom.Document;
import mellano.core.jdom.Factory;
import mellano.core.jdom.JDOMException;

import org.xml.sax.InputSource;

import java.io.IOException;

public class SAXBuilder extends org.jdom.input.SAXBuilder
{
    public SAXBuilder()
    {
        setFactory(new Factory());
    }

    public SAXBuilder(boolean bValidate)
    {
        super(bValidate);
        setFactory(new Factory());
    }

    public Document build(InputSource in) throws JDOMException, IOException
    {
        try
        {
            return (Document) super.build(in);
        }
        catch (org.jdom.JDOMException e)
        {
            throw new JDOMException(e.getMessage(), e);
        }
    }

    public Document build(String systemId) throws JDOMException, IOException
    {
        try
        {
            return (Document) super.build(systemId);
        }
        catch (org.jdom.JDOMException e)
        {
            throw new JDOMException(e.getMessage(), e);
        }
    }
}
