/*
 * Applies an XSLT stylesheet file to a JDOM document through the standard JAXP TransformerFactory
 * and returns the resulting JDOM document.
 */
package com.dalvatec.sam;

import mellano.core.jdom.Document;
import mellano.core.jdom.transform.JDOMResult;
import mellano.core.jdom.transform.JDOMSource;

import java.io.File;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

public class SamUtil {
    /**
     * Transform doc
     * @param doc input Document
     * @param xsltFileName xsltFileName
     * @param xsltDirectory xsltDirectory
     * @return transformed Document
     */
    static public Document transformDoc(Document doc,
                                        String xsltFileName,
                                        String xsltDirectory) throws Exception {

        // A null directory leaves the file name as given. Otherwise the directory is prefixed with
        // one separator: "xsl" and "a.xsl" give "xsl/a.xsl" where the separator is "/", and "xsl/"
        // is not doubled.
        if (xsltDirectory != null) {
            if (xsltDirectory.endsWith(File.separator))
                xsltFileName = xsltDirectory + xsltFileName;
            else
                xsltFileName = xsltDirectory + File.separator +
                               xsltFileName;
        }
        JDOMResult out = new JDOMResult();
        try {
            // A new factory and transformer are built on each call, loading the stylesheet from
            // the joined path.
            Transformer transformer =
                    TransformerFactory.newInstance().newTransformer(new
                        StreamSource(xsltFileName));
            transformer.transform(new JDOMSource(doc),out);
        } catch (TransformerException e) {
            // Stylesheet loading errors are caught here as well, since
            // TransformerConfigurationException extends TransformerException. Only the message
            // text is kept in the new Exception.
            Exception er =
                    new Exception("XSLT Transformation failed : \n" + e.getMessage());
            throw er;
        }
        return out.getDocument();
    }
}
