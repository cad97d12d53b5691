/*
 * Collects the operations children of the bean element whose type is newclass or relatebyid into
 * two lists, and runs each list through the inherited doOpn in document order. init() builds the
 * lists after the base class initialises, and the caller chooses the order of the two doAll
 * passes.
 */
package com.dalvatec.tools.subclasswiz.engine;

import java.util.List;
import java.util.Vector;

import org.jdom.Element;

public class SaveBeanGenWizard extends BeanGenWizBase
{
    private Vector m_NewSaveBeanElementList = new Vector();
    private Vector m_RelateByIdSaveBeanElementList = new Vector();
    public SaveBeanGenWizard()
    {
        super("savebean");
    }
    public void initSBElements()
    {
        try {
            Element elmOperations = m_BeanElement.getChild("operations");
            // Without an operations child, both lists stay empty and the doAll methods do nothing.
            if( elmOperations == null ) return;
            List listOperations = elmOperations.getChildren();
            String strOpnType = null;
            Element elm = null;
            int nIndex = listOperations.size();

            for( int nLoop = 0; nLoop < nIndex; nLoop++ )
            {
                elm = (Element) listOperations.get(nLoop);
                // Same parsing rules as the load-bean wizard: trimmed, case-sensitive, unknown
                // types and a missing type attribute skipped.
                strOpnType =
                    (elm.getAttributeValue("type", "")).trim();
                if( strOpnType.compareTo("newclass") == 0 )
                {
                    m_NewSaveBeanElementList.add(elm);
                }
                else if( strOpnType.compareTo("relatebyid") == 0 )
                {
                    m_RelateByIdSaveBeanElementList.add(elm);
                }
            }
        } 
        catch( Exception e ) {
            // Failures are printed, not thrown; elements already sorted keep their place.
            e.printStackTrace();
        } 
    }
    public void doAllNewClassSB() throws SubClassWizException
    {
        int nSize = m_NewSaveBeanElementList.size();
        // A SubClassWizException from doOpn stops the loop and leaves the rest of this list
        // unprocessed.
        for( int nIndex = 0; nIndex < nSize; ++nIndex )
        {
            doNewClassSB( (Element)(m_NewSaveBeanElementList.get( nIndex )));
        }
    }

    public void doNewClassSB( Element element ) throws SubClassWizException
    {
        doOpn( element );
    }

    public void doAllRelateById() throws SubClassWizException
    {
        int nSize = m_RelateByIdSaveBeanElementList.size();
        // Relate-by-id elements run in document order, with the same stop-at-first-exception rule.
        for( int nIndex = 0; nIndex < nSize; ++nIndex )
        {
            doRelateById( (Element)(m_RelateByIdSaveBeanElementList.get( nIndex )));
        }
    }

    public void doRelateById( Element element ) throws SubClassWizException
    {
        doOpn( element );
    }

    @Override
    protected void init()
    {
        super.init();
        initSBElements();
    }
}
