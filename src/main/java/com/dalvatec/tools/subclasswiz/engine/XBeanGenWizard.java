package com.dalvatec.tools.subclasswiz.engine;

import java.util.List;
import java.util.Vector;

import org.jdom.Element;

/**
    This wizard generate an Xbean
*/
public class XBeanGenWizard extends BeanGenWizBase
{
	
	/**
	 * Each list keeps its operations in document order, which is the order the matching doAll
	 * method processes them.
	 */
	private Vector m_NewXBeanElementList;	// <opn type="newclass"/>
	private Vector m_AddBOElementList;		// <opn type="addbo"/>
	private Vector m_AddChildXBElementList;	// <opn type="addchildxb"/>
	private Vector m_AddChildBOElementList;	// <opn type="addchildbo"/>
	private Vector m_RelateByIdElementList;	// <opn type="relatebyid"/>
	private Vector m_AddPropertyElementList; // <opn type="addproperty"/>

	public XBeanGenWizard()
	{
		super("xbean");
		m_NewXBeanElementList = new Vector();
		m_AddBOElementList = new Vector();
		m_AddChildXBElementList = new Vector();
		m_AddChildBOElementList = new Vector();
		m_RelateByIdElementList = new Vector();
		m_AddPropertyElementList = new Vector();
	};

	/**
		extract the different type of XBeanGenWizard method
	*/
	public void initXBElements()
	{
		try
		{
			Element elmOperations = m_BeanElement.getChild("operations");
			// Without an operations element every list stays empty and each doAll method generates
			// nothing.
			if (elmOperations == null)
				return;
			// getChildren returns every child element, whatever its name.
			List listOperations = elmOperations.getChildren();
			String strOpnType = null;
			Element elm = null;
			int nIndex = listOperations.size();
			for (int nLoop=0; nLoop < nIndex; nLoop++)
			{
				elm =  (Element) listOperations.get(nLoop);
				// Surrounding whitespace in the type attribute is ignored, but the match is
				// case-sensitive and any type not listed below is dropped without notice. An
				// operation with no type attribute is dropped the same way.
				strOpnType = elm.getAttributeValue("type");
				if (strOpnType == null)
					continue;
				strOpnType = strOpnType.trim();
				if ( strOpnType.compareTo("newclass") == 0)
				{
					m_NewXBeanElementList.add(elm);
				}
				else if ( strOpnType.compareTo("addbo") == 0)
				{
					m_AddBOElementList.add(elm);
				}
				else if ( strOpnType.compareTo("addchildxb") == 0)
				{
					m_AddChildXBElementList.add(elm);
				}
				else if ( strOpnType.compareTo("addchildbo") == 0)
				{
					m_AddChildBOElementList.add(elm);
				}
				else if ( strOpnType.compareTo("relatebyid") == 0)
				{
					m_RelateByIdElementList.add(elm);
				}
				else if ( strOpnType.compareTo("addchildbo") == 0)
				{
					m_AddChildBOElementList.add(elm);
				}
				else if ( strOpnType.compareTo("addproperty") == 0)
				{
					m_AddPropertyElementList.add(elm);
				}
			}	// end for
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}	// end initXBElements


	/**
		generate all method of type newclass
		@exception SubClassWizException
	*/
	public void doAllNewClassXB()
		throws SubClassWizException
	{
		int nSize = m_NewXBeanElementList.size();
		for ( int nIndex=0; nIndex < nSize; nIndex++)
		{
			// The first SubClassWizException stops the loop, so the remaining newclass operations
			// are not generated.
			doNewClassXB((Element) m_NewXBeanElementList.get(nIndex));
		}
	}	// end doAllNewClassXB


	/**
		generate newclass method
		@param elm The operation element
		@exception 	SubClassWizException
	*/
	public void doNewClassXB(Element elm)
		throws SubClassWizException
	{
		// Every single-operation method passes the element to doOpn unchanged; the type lists only
		// decide which doAll call handles it and when.
		doOpn(elm);
	}	// end doNewClassXB


	/**
		generate addbo method
		@exception 	SubClassWizException
	*/
	public void doAllAddBO()
		throws SubClassWizException
	{
		int nSize = m_AddBOElementList.size();
		for ( int nIndex=0; nIndex < nSize; nIndex++ )
		{
			doAddBO((Element) m_AddBOElementList.get(nIndex) );
		}
	}	// end doAllAddBO


	/**
		generate addbo method
		@param elm The operation element
		@exception 	SubClassWizException
	*/
	public void doAddBO(Element elm)
		throws SubClassWizException
	{
		doOpn(elm);
	}	// end doAddBO


	/**
		generate addchildxb method
		@exception 	SubClassWizException
	*/
	public void doAllAddChildXB()
		throws SubClassWizException
	{
		int nSize = m_AddChildXBElementList.size();
		for ( int nIndex=0; nIndex < nSize; nIndex++ )
		{
			doAddChildXB((Element) m_AddChildXBElementList.get(nIndex) );
		}
	}	// end doAllAddChildXB


	/**
		generate addchildxb method
		@param elm The operation element
		@exception 	SubClassWizException
	*/
	public void doAddChildXB(Element elm)
		throws SubClassWizException
	{
		doOpn(elm);
	}	// end doAddChildXB


	/**
		generate addchildbo method
		@exception 	SubClassWizException
	*/
	public void doAllAddChildBO()
			throws SubClassWizException
	{
		int nSize = m_AddChildBOElementList.size();
		for ( int nIndex=0; nIndex < nSize; nIndex++ )
		{
			doAddChildBO((Element) m_AddChildBOElementList.get(nIndex) );
		}
	}	// end doAllAddChildBO


	/**
		generate addchildbo method
		@param elm The operation element
		@exception 	SubClassWizException
	*/
	public void doAddChildBO(Element elm)
		throws SubClassWizException
	{
		doOpn(elm);
	}	// end doAddChildBO


	/**
		generate relatebyid method
		@exception 	SubClassWizException
	*/
	public void doAllRelateById()
			throws SubClassWizException
	{
		int nSize = m_RelateByIdElementList.size();
		for ( int nIndex =0; nIndex < nSize; nIndex++ )
		{
			doRelateById((Element) m_RelateByIdElementList.get(nIndex));
		}
	}	// end doAllRelateById


	/**
		generate relatebyid method
		@param elm The operation element
		@exception 	SubClassWizException
	*/
	public void doRelateById(Element elm)
		throws SubClassWizException
	{
		doOpn(elm);
	}	// end doRelateById


	/**
		generate addproperty method
		@exception 	SubClassWizException
	*/
	public void doAllAddProperty()
			throws SubClassWizException
	{
		int nSize = m_AddPropertyElementList.size();
		for ( int nIndex =0; nIndex < nSize; nIndex++ )
		{
			doAddProperty((Element) m_AddPropertyElementList.get(nIndex));
		}
	}	// end doAllAddProperty


	/**
		generate addproperty method
		@param elm The operation element
		@exception 	SubClassWizException
	*/
	public void doAddProperty(Element elm)
		throws SubClassWizException
	{
		doOpn(elm);
	}	// end doAddProperty


    /**
		initialise the class
    */
	@Override
	protected void init()
	{
		super.init();
		// initXBElements appends to the lists, so each further call adds every operation again.
		// super.init() runs before it, and initXBElements reads m_BeanElement.
		initXBElements();
	} // end init()

}
