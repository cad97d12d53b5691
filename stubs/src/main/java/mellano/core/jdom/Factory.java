/* Part of the stand-in for the maker's JDOM under the package name mellano.core.jdom: the factory
 * that makes the builders create this package's Document and Element. */
package mellano.core.jdom;

import org.jdom.DefaultJDOMFactory;
import org.jdom.Namespace;

/**
 * Makes JDOM builders create this package's Document and Element subclasses instead of plain
 * org.jdom ones, so the casts in SAXBuilder and JDOMResult succeed.
 */
public class Factory extends DefaultJDOMFactory
{
    public org.jdom.Document document(org.jdom.Element root)
    {
        Document doc = new Document();
        if (root != null)
            doc.setRootElement(root);
        return doc;
    }

    public org.jdom.Document document(org.jdom.Element root, org.jdom.DocType docType)
    {
        org.jdom.Document doc = document(root);
        if (docType != null)
            doc.setDocType(docType);
        return doc;
    }

    public org.jdom.Document document(org.jdom.Element root, org.jdom.DocType docType, String baseURI)
    {
        org.jdom.Document doc = document(root, docType);
        doc.setBaseURI(baseURI);
        return doc;
    }

    public org.jdom.Element element(String name, Namespace namespace)
    {
        Element e = new Element(name);
        e.setNamespace(namespace);
        return e;
    }

    public org.jdom.Element element(String name)
    {
        return new Element(name);
    }

    public org.jdom.Element element(String name, String uri)
    {
        return element(name, Namespace.getNamespace(uri));
    }

    public org.jdom.Element element(String name, String prefix, String uri)
    {
        return element(name, Namespace.getNamespace(prefix, uri));
    }
}
