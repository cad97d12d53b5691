package com.dalvatec.webframework;

/**
 * A named, ordered collection of Cdos. Its string form (toString) is XML, and the constructor
 * takes that XML back.
 */
public class CdoCol extends CdoColBase
{
    private static final long serialVersionUID = 1L;

    /**
     * @param nameOrXml the name of the new, empty collection, or the XML of a CdoCol as toString
     *                  writes it (text starting with '<'). Malformed XML throws CdoError.
     */
    public CdoCol(String nameOrXml)
    {
        super(nameOrXml);
        if (nameOrXml != null && nameOrXml.trim().startsWith("<"))
        {
            org.jdom.Element el = CdoMgrUtl.parse(nameOrXml, "CdoCol");
            m_Name = el.getAttributeValue("name");
            fromElement(el);
        }
    }

    /** Makes this collection a deep copy of the source; the name stays. */
    public void copy(CdoCol source)
    {
        copyContent(source);
    }

    /** @return the XML form of this collection. */
    public String toString()
    {
        return CdoMgrUtl.output(toElement());
    }
}
