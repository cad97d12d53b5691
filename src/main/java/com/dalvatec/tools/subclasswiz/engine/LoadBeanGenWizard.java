/*
 * Sorts the child elements of the bean element's operations node into six lists by their type
 * attribute, then lets a caller run each list through the inherited doOpn in document order.
 * init() builds the lists after the base class has initialised, reading m_BeanElement from the
 * base class. Each doAll method handles one type, so the order in which a caller invokes them sets
 * the order of operation types. The single-element do methods all forward to doOpn, so they differ
 * only in which list feeds them.
 */
package com.dalvatec.tools.subclasswiz.engine;

import java.util.List;
import java.util.Vector;

import org.jdom.Element;

public class LoadBeanGenWizard extends BeanGenWizBase
{
    /**
     * These lists are only ever appended to. They hold one entry per matching element only if
     * initLBElements runs once per instance, as init does.
     */
    private Vector m_NewLoadBeanElementList = new Vector();
    private Vector m_AddBOElementList = new Vector();
    private Vector m_AddAttributeElementList = new Vector();
    private Vector m_AddPropertyElementList = new Vector();
    private Vector m_AddChildLBElementList = new Vector();
    private Vector m_AddChildBOElementList = new Vector();
    public LoadBeanGenWizard()
    {
        super("loadbean");
    }
    public void initLBElements()
    {
        try {
            Element elmOperations = m_BeanElement.getChild("operations");
            // With no operations child, every list stays empty and each doAll method does nothing.
            if( elmOperations == null ) return;
            List listOperations = elmOperations.getChildren();
            String strOpnType = null;
            Element elm = null;
            int nIndex = listOperations.size();

            for( int nLoop = 0; nLoop < nIndex; nLoop++ )
            {
                elm = (Element) listOperations.get(nLoop);
                // The type is trimmed, then compared case-sensitively, and types other than the
                // six below are ignored, as is an element without a type attribute.
                strOpnType =
                    (elm.getAttributeValue("type", "")).trim();
                if( strOpnType.compareTo("newclass") == 0 )
                {
                    m_NewLoadBeanElementList.add(elm);
                } 
                else if( strOpnType.compareTo("addbo") == 0 )
                {
                    m_AddBOElementList.add(elm);
                } 
                else if( strOpnType.compareTo("addattribute") == 0 )
                {
                    m_AddAttributeElementList.add(elm);
                } 
                else if( strOpnType.compareTo("addproperty") == 0 )
                {
                    m_AddPropertyElementList.add(elm);
                } 
                else if( strOpnType.compareTo("addchildlb") == 0 )
                {
                    m_AddChildLBElementList.add(elm);
                } 
                else if( strOpnType.compareTo("addchildbo") == 0 )
                {
                    m_AddChildBOElementList.add(elm);
                }
            }
        } 
        catch( Exception e ) {
            // A failure is printed and not rethrown, so init carries on. Elements sorted before
            // the failure stay in their lists.
            e.printStackTrace();
        }
    }
    
    public void doAllNewClassLB() throws SubClassWizException
    {
        int nSize = m_NewLoadBeanElementList.size();
        // A SubClassWizException from doOpn ends the loop, so later elements in this list are not
        // run.
        for( int nIndex = 0; nIndex < nSize; ++nIndex )
        {
            doNewClassLB( (Element)(m_NewLoadBeanElementList.get( nIndex )));
        }
    }
    public void doNewClassLB( Element element ) throws SubClassWizException
    {
        // Forwards the element unchanged; the other per-type methods do exactly the same, so each
        // is a separate entry point with identical behaviour.
        doOpn( element );
    }

    public void doAllAddBO() throws SubClassWizException
    {
        int nSize = m_AddBOElementList.size();
        for( int nIndex = 0; nIndex < nSize; ++nIndex )
        {
            doAddBO( (Element)(m_AddBOElementList.get( nIndex )) );
        }
    }
    public void doAddBO( Element element ) throws SubClassWizException
    {
        doOpn( element );
    }

    public void doAllAddChildBO() throws SubClassWizException
    {
        int nSize = m_AddChildBOElementList.size();
        for( int nIndex = 0; nIndex < nSize; ++nIndex )
        {
            doAddChildBO( (Element)(m_AddChildBOElementList.get( nIndex )) );
        }
    }
    public void doAddChildBO( Element element ) throws SubClassWizException
    {
        doOpn( element );
    }

    public void doAllAddAttribute() throws SubClassWizException
    {
        int nSize = m_AddAttributeElementList.size();
        for( int nIndex = 0; nIndex < nSize; ++nIndex )
        {
            doAddAttribute( (Element)(m_AddAttributeElementList.get( nIndex )) );
        }
    }
    public void doAddAttribute( Element element ) throws SubClassWizException
    {
        doOpn( element );
    }

    public void doAllAddProperty() throws SubClassWizException
    {
        int nSize = m_AddPropertyElementList.size();
        for( int nIndex = 0; nIndex < nSize; ++nIndex )
        {
            doAddProperty( (Element)(m_AddPropertyElementList.get( nIndex )) );
        }
    }
    public void doAddProperty( Element element ) throws SubClassWizException
    {
        doOpn( element );
    }
 
    public void doAllAddChildLB() throws SubClassWizException
    {
        int nSize = m_AddChildLBElementList.size();
        for( int nIndex = 0; nIndex < nSize; ++nIndex )
        {
            doAddChildLB( (Element)(m_AddChildLBElementList.get( nIndex )) );
        }
    }
    public void doAddChildLB( Element element ) throws SubClassWizException
    {
        doOpn( element );
    }
  
    @Override
    protected void init()
    {
        // The base class is initialised before the lists are built from m_BeanElement.
        super.init();
        initLBElements();
    }
}
