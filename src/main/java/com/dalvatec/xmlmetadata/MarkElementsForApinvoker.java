package com.dalvatec.xmlmetadata;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * This class marks request, params, fields and response elements of a CLFY xml 
 * type.
 */
public class MarkElementsForApinvoker
{
	private static final String CLFY_XML_TYPE = 
		"CLFY_XML_TYPE";
	private static final String BODY = "Body";
	private static final String XSI_COMPLEX_TYPE = 
		"xsi:complexType";
	private static final String XSI_SEQUENCE = "xsi:sequence";
	private static final String XSI_CHOICE = "xsi:choice";
	private static final String XSI_ELEMENT = "xsi:element";
	private static final String TYPE_ATTR = "type";
	private static final String DATE_SIMPLE_TYPE = "xsi:dateTime";
	private static final String DOUBLE_SIMPLE_TYPE = "xsi:double";
	private static final String FLOAT_SIMPLE_TYPE = "xsi:float";
	private static final String INT_SIMPLE_TYPE = "xsi:integer";
	private static final String LONG_SIMPLE_TYPE = "xsi:long";
	private static final String SHORT_SIMPLE_TYPE = "xsi:short";
	private static final String STRING_SIMPLE_TYPE = "xsi:string";
	private static final String BYTE_SIMPLE_TYPE = "xsi:byte";
	private static final String BOOLEAN_SIMPLE_TYPE = "xsi:boolean";
	
	/**
	 * Each mark becomes the text of an XML comment node, padding spaces included.
	 */
	static final String START_REQ_MARK = "  clarify_start_request_mark  ";
	static final String END_REQ_MARK = "  clarify_end_request_mark  ";
	static final String START_RESP_MARK =
		"  clarify_start_response_mark  ";
	static final String END_RESP_MARK = "  clarify_end_response_mark  ";
	static final String START_PARAM_MARK = "  clarify_start_param_mark  ";
	static final String END_PARAM_MARK = "  clarify_end_param_mark  ";
	static final String START_FIELD_MARK = "  clarify_start_field_mark  ";
	static final String END_FIELD_MARK = "  clarify_end_field_mark  ";
	
	/**
	 * This is the main method which marks all elements of a CLFY type.
	 * 
	 * @param clarifySchema String representation of the xsd.
	 * 
	 * @return string representation of xsd with comment like 
	 * start req mark, end req etc. 
	 */
	public static String markElements(java.lang.String clarifySchema) {

		String retVal=null;
		try
		{
			DocumentBuilderFactory aDocumentBuilderFactory =
				DocumentBuilderFactory.newInstance();
			// do not resolve external entities or DTDs
			aDocumentBuilderFactory.setFeature(
				"http://xml.org/sax/features/external-general-entities", false);
			// An unsupported feature makes setFeature throw, which ends in the null return below.
			aDocumentBuilderFactory.setFeature(
				"http://xml.org/sax/features/external-parameter-entities", false);
			aDocumentBuilderFactory.setFeature(
				"http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder clarifyXsdDomPrs =
				aDocumentBuilderFactory.newDocumentBuilder();
			// A null schema throws here and also yields null.
			InputSource clfySchemaSource =
				new InputSource(
					new StringReader(clarifySchema.toString()));
			Document clarifySchemaDoc =
				clarifyXsdDomPrs.parse(clfySchemaSource);
			//mark the request and response elements inside the CLFY type
			_markReqRespElement(clarifySchemaDoc);
			
			//mark the params of the CLFY_XML_TYPE
			_markParamElement(clarifySchemaDoc);
			
			//mark fields of the CLFY_XML_TYPE
			_markFieldElement(clarifySchemaDoc);
			
			retVal = SchemaToApinvoker._getDocumentAsString(clarifySchemaDoc);
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		// Null when parsing or any marking step throws; the exception is only printed, never
		// rethrown.
		return retVal;
		
	}

	/**
	 * Finds the request and response elements, and prepends start req mark before
	 * request element, end req and start resp before the response and last appends
	 * end resp to the CLFY type
	 * 
	 * @param clarifySchemaDoc 
	 * 
	 */
	private static void _markReqRespElement(Document clarifySchemaDoc)
	{
		// find complex type CLFY_XML_TYPE

		Node childNode = 
			clarifySchemaDoc.getDocumentElement();
		// 1) <xsd:complexType name="CLFY_XML_TYPE">
		childNode =
			_findChildNode(
				childNode,
				XSI_COMPLEX_TYPE,
				"name",
				CLFY_XML_TYPE);

		// 2) skip sub childs
		//    <xsd:choice maxOccurs="unbounded">
		childNode =
			_findChildNode(
				childNode,
				XSI_CHOICE,
				null,
				null);

		// 3) <xsd:sequence>
		childNode =
			_findChildNode(
				childNode,
				XSI_SEQUENCE,
				null,
				null);

		// 4) <xsd:element name="Body">
		childNode =
			_findChildNode(childNode, XSI_ELEMENT, "name", BODY);

		// 5) skip sub childs
		//    <xsd:complexType>
		childNode =
			_findChildNode(
				childNode,
				XSI_COMPLEX_TYPE,
				null,
				null);

		// 6) skip sub childs
		//    <xsd:choice maxOccurs="unbounded">
		childNode =
			_findChildNode(
				childNode,
				XSI_CHOICE,
				null,
				null);

		// 7) the first element is the request, the second the response
		Node reqNode = _findElement(childNode, 0);
		// Each lookup above searches only direct children and returns null on a miss. A missing
		// level therefore throws on the next call, and markElements returns null.
		Node respNode = _findElement(childNode, 1);

		Node commentNode;

		//prepend start request mark before request
		commentNode =
			clarifySchemaDoc.createComment(START_REQ_MARK);
		// With a single xsi:element, respNode is reqNode, so all three leading marks land before
		// that element. With none, both are null and insertBefore appends.
		childNode.insertBefore(commentNode, reqNode);

		//prepend end request mark after request
		commentNode =
			clarifySchemaDoc.createComment(END_REQ_MARK);
		// This mark and the next are both inserted before respNode; doing END_REQ first keeps it
		// ahead of START_RESP.
		childNode.insertBefore(commentNode, respNode);

		//prepend start response mark before the response
		commentNode =
			clarifySchemaDoc.createComment(START_RESP_MARK);
		childNode.insertBefore(commentNode, respNode);

		//append end response mark as the last child
		commentNode =
			clarifySchemaDoc.createComment(END_RESP_MARK);
		// Goes after every child of the choice, including any elements that follow the response.
		childNode.appendChild(commentNode);

	}
	
	//This method recursively searches the whole doc
	//gets all nodes of name xsi:element
	//and checks which of the nodes has attribute type. If its value names 
	//a value object class (one that is not a CBO)
	//then these elements are marked as params
    private static void _markParamElement(Document clarifySchemaDoc)
    {
		Node schemaRootNode = 
			clarifySchemaDoc.getDocumentElement();
		
		_recurFindAndMarkParamElement(clarifySchemaDoc, 
			schemaRootNode, 
			XSI_ELEMENT,
			START_PARAM_MARK,
			END_PARAM_MARK);
    }
    
    /**
     * Walks the subtree depth-first and brackets each xsi:element child whose type attribute
     * passes _isVoNode with start and end marks.
     */
    private static void _recurFindAndMarkParamElement(Document clarifySchemaDoc, 
			Node parentNode, 
			String nodeName,
			String startMark,
			String endMark)
    {
		String nodeType=null;
		// The child count is re-read on every pass because marks grow the list; text nodes end the
		// descent.
		for(int i=0; i<parentNode.getChildNodes().getLength()
		&& parentNode.getNodeType()!=Node.TEXT_NODE ; i++)
		{
			// Names are compared as written, so only elements carrying the literal xsi prefix
			// match.
			if(parentNode.getChildNodes().item(i).getNodeName().equals(nodeName) 
			&& parentNode.getChildNodes().item(i).getAttributes().getNamedItem(TYPE_ATTR)!=null)
			{
				nodeType = parentNode.getChildNodes().item(i).getAttributes().getNamedItem(TYPE_ATTR).getNodeValue();
				if(_isVoNode(nodeType))
				{
					Node commentNode =
										clarifySchemaDoc.createComment(startMark);
					parentNode.insertBefore(commentNode, parentNode.getChildNodes().item(i));
					commentNode = clarifySchemaDoc.createComment(endMark);
					// item(i) is now the start mark. Two siblings on is the node after the
					// element, or null when the element was last.
					if(parentNode.getChildNodes().item(i).getNextSibling().getNextSibling()!=null)
						parentNode.insertBefore(commentNode,parentNode.getChildNodes().item(i).getNextSibling().getNextSibling());
					else 
						parentNode.appendChild(commentNode);
					// The start mark sits at i, the element at i+1 and the end mark at i+2.
					// Jumping to i+2 skips the element, so its own children are not searched and
					// it is never bracketed twice.
					i=i+2;
				}
			}
			_recurFindAndMarkParamElement(clarifySchemaDoc,
				parentNode.getChildNodes().item(i),
				nodeName,
				startMark,
				endMark);
		} 
    }
    
    /**
     * True when the type names a loadable class not assignable to XBeanImpl. False for XBeanImpl
     * subclasses.
     */
    private static boolean _isVoNode(String nodeType){
    	try {
			Class typeClass = Class.forName(nodeType);
			Class xbeanClass = Class.forName("com.dalvatec.cbo.XBeanImpl");
			if (xbeanClass.isAssignableFrom(typeClass)) {
				// CBO nodes are not value objects
				return false; 
			} else {
				return true;
			}
		} catch (ClassNotFoundException cfe) {
			// When the name does not load, a leading "_" and/or trailing "Resp" is stripped and
			// the lookup retried. Names with neither give false.
			try {
				//check if the end of the node ends with "Resp" or starts with _
				if (nodeType.endsWith("Resp") || nodeType.startsWith("_"))
				{
					if (nodeType.startsWith("_") && nodeType.endsWith("Resp"))
					{
						// "_OrderResp" (length 10) becomes substring(1, 6) = "Order".
						String nodeTypeOrig = nodeType.substring(1, 
							         nodeType.length() - (new String("Resp")).length());
						Class typeClass = Class.forName(nodeTypeOrig);
						Class xbeanClass = Class.forName("com.dalvatec.cbo.XBeanImpl");
						if (xbeanClass.isAssignableFrom(typeClass)) {
							return false;
						} else {
							return true;
						}
					}
					else if (nodeType.endsWith("Resp"))
					{
						// strip the Resp suffix to get the actual class name
						String nodeTypeOrig = nodeType.substring(0, 
							         nodeType.length() - (new String("Resp")).length());
						Class typeClass = Class.forName(nodeTypeOrig);
						Class xbeanClass = Class.forName("com.dalvatec.cbo.XBeanImpl");
						if (xbeanClass.isAssignableFrom(typeClass)) {
							return false;
						} else {
							return true;
						}
					}
					else if (nodeType.startsWith("_"))
					{
						String nodeTypeOrig = nodeType.substring(1, nodeType.length());
						Class typeClass = Class.forName(nodeTypeOrig);
						Class xbeanClass = Class.forName("com.dalvatec.cbo.XBeanImpl");
						if (xbeanClass.isAssignableFrom(typeClass)) {
							return false;
						} else {
							return true;
						}
					}
				}
				else
				{
					return false;
				}
			} catch (Exception e) {
				// Also covers a stripped name that still does not load.
				return false;
			}
		}
		return false;
    }
    
    //This method is responsible for markiing the field elements of xsd
    //The following types are considered as fields
    //xsi:string
    //xsi:double etc
    //All the elements of above types should be marked
    private static void _markFieldElement(Document clarifySchemaDoc)
    {
		// Types match by prefix, not equality. None of these entries is a prefix of another, so a
		// type matches at most one.
		String nodeTypes[] = {DATE_SIMPLE_TYPE, DOUBLE_SIMPLE_TYPE, 
				FLOAT_SIMPLE_TYPE, INT_SIMPLE_TYPE, LONG_SIMPLE_TYPE, 
		        SHORT_SIMPLE_TYPE, STRING_SIMPLE_TYPE, BYTE_SIMPLE_TYPE,
				BOOLEAN_SIMPLE_TYPE};
		
		Node schemaRootNode = 
			clarifySchemaDoc.getDocumentElement();
		
		_recurFindAndMarkFieldElement(clarifySchemaDoc, 
			schemaRootNode, 
			XSI_ELEMENT,
			nodeTypes,
			START_FIELD_MARK,
			END_FIELD_MARK);

    }
    
    /**
     * Same walk as the param version, but an element is marked when its type attribute begins with
     * one of nodeTypes.
     */
    private static void _recurFindAndMarkFieldElement(Document clarifySchemaDoc, 
			Node parentNode, 
			String nodeName,
			String nodeTypes[],
			String startMark,
			String endMark)
    {
		String nodeType=null;
		for(int i=0; i<parentNode.getChildNodes().getLength()
		&& parentNode.getNodeType()!=Node.TEXT_NODE ; i++)
		{
			if(parentNode.getChildNodes().item(i).getNodeName().equals(nodeName) 
			&& parentNode.getChildNodes().item(i).getAttributes().getNamedItem(TYPE_ATTR)!=null)
			{
				nodeType = parentNode.getChildNodes().item(i).getAttributes().getNamedItem(TYPE_ATTR).getNodeValue();
				for(int j=0; j < nodeTypes.length; j++)
				{
					if(nodeType.startsWith(nodeTypes[j]))
					{
						Node commentNode =
											clarifySchemaDoc.createComment(startMark);
						parentNode.insertBefore(commentNode, parentNode.getChildNodes().item(i));
						commentNode = clarifySchemaDoc.createComment(endMark);
						if(parentNode.getChildNodes().item(i).getNextSibling().getNextSibling()!=null)
							parentNode.insertBefore(commentNode,parentNode.getChildNodes().item(i).getNextSibling().getNextSibling());
						else 
							parentNode.appendChild(commentNode);
						i=i+2;
					}
				}
			}
			_recurFindAndMarkFieldElement(clarifySchemaDoc,
				parentNode.getChildNodes().item(i),
				nodeName,
				nodeTypes,
				startMark,
				endMark);
		} // for i loop
    } // end 


	//helper methods
	private static Node _findChildNode(
		Node parentNode,
		String nodeName,
		String nodeAttrName,
		String nodeAttrVal)
	{
		// Returns the first direct child with that node name and, when nodeAttrName is given, that
		// exact attribute value; null if none.
		Node retNode = null;
		for (int i = 0; i < parentNode.getChildNodes().getLength(); i++)
		{
			if (parentNode
				.getChildNodes()
				.item(i)
				.getNodeName()
				.equals(nodeName))
			{
				if (nodeAttrName == null)
				{
					retNode = parentNode.getChildNodes().item(i);
					break;
				}
				else
				{
					if (parentNode
						.getChildNodes()
						.item(i)
						.getAttributes()
						.getNamedItem(nodeAttrName)
						!= null)
					{
						if (parentNode
							.getChildNodes()
							.item(i)
							.getAttributes()
							.getNamedItem(nodeAttrName)
							.getNodeValue()
							.equals(nodeAttrVal))
						{
							retNode = parentNode.getChildNodes().item(i);
							break;
						}
					}
				}
			}
		}
		return retNode;
	}

	/**
	 * Returns the position-th (zero-based) xsi:element child. With fewer such children it returns
	 * the last one found, or null if there are none.
	 */
	private static Node _findElement(Node parentNode, int position)
	{
		int counter = 0;
		Node retVal = null;
		for (int i = 0; i < parentNode.getChildNodes().getLength(); i++)
		{
			if (parentNode
				.getChildNodes()
				.item(i)
				.getNodeName()
				.equals(XSI_ELEMENT))
			{
				retVal = parentNode.getChildNodes().item(i);
				if (counter == position)
					break;
				else
					counter++;
			}
		}
		return retVal;
	}

}
