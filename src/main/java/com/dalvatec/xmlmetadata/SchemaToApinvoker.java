/*
 * Turns one XML Schema file, written with the xsi prefix, into a separate output schema for each
 * XBean listed in a JDOM-parsed mapping file. convertToAPInvokerXSD first loads the mapping
 * entries with _parseConfigFile and loads the source schema once with _getClfySchema. For each
 * entry it prunes a cloned copy down to that XBean's request and response and serializes it. It
 * then hands the text to _convertXBeanToAPInvokerSchema, which rewrites it step by step in the
 * shared clarifySchema buffer and fills placeholders in APInvokerTemplate output. Each result is
 * written twice: a plain XSD and an _ACK variant.
 */
package com.dalvatec.xmlmetadata;

import com.dalvatec.cbo.CboError;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * One instance carries mutable state between conversion steps: clarifySchema, tmpl, m_returnType
 * and complexTypeMap. Its private methods therefore expect to be called in the order
 * _convertXBeanToAPInvokerSchema uses, and the class cannot convert two XBeans at once.
 */
public class SchemaToApinvoker 
{
	public static final String CLFY_XML_TYPE = "CLFY_XML_TYPE";
	/**
	 * XML_HEADER, SCHEMA_HEADER and SCHEMA_END wrap a bare schema fragment into a parseable
	 * document in _getSchemaElementAsXmlNode. SCHEMA_HEADER declares the xs prefix, so fragments
	 * already converted to xs: parse without prefix errors.
	 */
	public static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
	public static final String SCHEMA_HEADER = "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">";
	public static final String SCHEMA_END = "</xs:schema>";        
    /**
     * _checkForArrays compares this value with maxOccurs ignoring case, so "Unbounded" also counts
     * as an array marker.
     */
    public static final String UNBOUNDED = "unbounded";
    /**
     * The source schema uses xsi as its element prefix. _convertXBeanToAPInvokerSchema rewrites
     * every "xsi:" to "xs:" textually, so the lookups before conversion use XSI_PREFIX and all
     * later lookups use the xs constants.
     */
    public static final String XSI_PREFIX = "xsi";
    public static final String XS_PREFIX = "xs";
    public static final String NS_DELIMITER = ":";
    /**
     * START_COMMENT and END_COMMENT rebuild comment nodes in the hand-written serializers, which
     * keeps marker comments intact in dumped sequences.
     */
    public static final String START_COMMENT = "<!--"; 
    public static final String END_COMMENT = "-->";    
    /**
     * The parser is not set namespace aware, so these qualified names are compared literally with
     * getNodeName. Matching depends on the text carrying exactly the "xs" prefix after conversion.
     */
    public static final String SCHEMA_COMPLEX_TYPE = "xs:complexType";
    public static final String SCHEMA_SEQUENCE = "xs:sequence";
    public static final String SCHEMA_ATTRIBUTE = "xs:attribute";
    public static final String SCHEMA_ELEMENT = "xs:element";    
    /**
     * _convertFieldInClarifySchema uses these built-in type names to choose which CLARIFY_* simple
     * type replaces a field's type.
     */
    private static final String DATE_SIMPLE_TYPE = "xs:dateTime";
    private static final String DOUBLE_SIMPLE_TYPE = "xs:double";
    private static final String FLOAT_SIMPLE_TYPE = "xs:float";
    private static final String INT_SIMPLE_TYPE = "xs:integer";
    private static final String LONG_SIMPLE_TYPE = "xs:long";
    private static final String SHORT_SIMPLE_TYPE = "xs:short";
    private static final String STRING_SIMPLE_TYPE = "xs:string";
    private static final String BYTE_SIMPLE_TYPE = "xs:byte";
    private static final String BOOLEAN_SIMPLE_TYPE = "xs:boolean";
    /**
     * The CLARIFY_* names are written into field templates by _convertFieldInClarifySchema.
     * _addClarifyFixedSimpleTypesToAPInvokerSchema uses the same names for the simple types it
     * adds, so every field type has a matching definition.
     */
    private static final String CLARIFY_DATE = "clarify_date";
    private static final String CLARIFY_DOUBLE = "clarify_double";
    private static final String CLARIFY_BYTE = "clarify_byte";
    private static final String CLARIFY_STRING = "clarify_string";
    private static final String CLARIFY_FLOAT = "clarify_float";
    private static final String CLARIFY_INT = "clarify_int";
    private static final String CLARIFY_LONG = "clarify_long";
    private static final String CLARIFY_SHORT = "clarify_short";
    
    /**
     * Maps a complexType name to its DOM node. It is refilled by _buildComplexTypeMap each time
     * the working text is re-parsed, but it is never cleared. Entries from earlier parses,
     * including earlier XBeans, stay until a type of the same name overwrites them.
     */
    private HashMap complexTypeMap = new HashMap();
    private Document newSchemaDoc;   
    private NodeList rootChilds;     
    /**
     * Replaced with a new template object at the start of each conversion. Every step after that
     * reads its template strings from it.
     */
    private APInvokerTemplate tmpl;
    /**
     * The working text of the schema for the XBean being converted. The field, param and nesting
     * steps rewrite it in place, and the request and response steps read their marked blocks from
     * it.
     */
    private StringBuffer clarifySchema; 

    /**
     * Default factory settings apply: it is not namespace aware and comment nodes are kept. The
     * marker comments therefore survive parsing and re-serialization.
     */
    private DocumentBuilderFactory aDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
    /**
     * Seeded from the mapping file's returnType for each XBean. _convertResponseBlock may
     * overwrite it from a fixed attribute before using it as the return variable type.
     */
    private String m_returnType = null;
    private String m_xBeanMappingFile = null;
    /**
     * Keyed by XBean class name and holding XBeanInfoForAPInvoker values. A repeated class name in
     * the mapping file keeps only the last entry.
     */
    private Hashtable m_xbeansForApinvoker = new Hashtable();
    /**
     * Receives the messages for config problems. They are written without trailing newlines.
     */
    private Writer m_logWriter = null;
    private String m_clfySchemaFile = null;
    private String m_strFilePrefix = null;
    /**
     * The XBean classes given on the command line. Every XBean in the mapping file must appear
     * here, or parsing stops.
     */
    private Vector m_cLXBeanClassesList = null;
        



    /**
     * Only stores its arguments; no file is touched until convertToAPInvokerXSD is called.
     */
    public SchemaToApinvoker(String filePrefix, String xBeanMappingFile, Writer logWriter,
    						 String clfySchemaFile, Vector cLXBeanClassesList)
    {
        m_xBeanMappingFile = xBeanMappingFile;
        m_logWriter = logWriter;
        m_clfySchemaFile = clfySchemaFile;
        m_cLXBeanClassesList = cLXBeanClassesList;
        m_strFilePrefix = filePrefix;
    }
    
    
    /**
     * Stops early, after logging, if the mapping file is rejected. Otherwise it writes two files
     * per mapped XBean into the directory that holds m_clfySchemaFile. Any exception from reading,
     * converting or writing propagates to the caller and ends the loop, so earlier XBeans keep
     * their files and later ones get none.
     */
    public void convertToAPInvokerXSD() throws Exception
    {
        try
        {  
        	// A false result means the reason has already been written to m_logWriter. Entries
        	// added before the failure are ignored because the method returns here.
        	if(!_parseConfigFile(m_xBeanMappingFile))
        	{
        		m_logWriter.write("Error while parsing XBean mapping file, schema could not be" +
        						  	" transformed to APInvoker schema.");
        		return;
        	}        	
        	
        	// The source schema is parsed once. Each XBean works on a deep clone, so pruning for
        	// one XBean never affects the next.
        	Node clarifyXsdDoc = _getClfySchema();
        	// Iteration follows Hashtable key order, which is unspecified. Each XBean's output is
        	// independent of that order.
        	Object[] XBeans = m_xbeansForApinvoker.keySet().toArray();
        	
        	for(int i=0; i < XBeans.length; i++)
        	{
        		// Clone clarifyXsdDoc
        		Node clarifyXsdDocClone = clarifyXsdDoc.cloneNode(true);
        		// Holds the class, transaction code, remote class, method name and return type
        		// used below to prune and fill the output schema.
        		XBeanInfoForAPInvoker aXBeanInfoForAPInvoker = (XBeanInfoForAPInvoker)m_xbeansForApinvoker.get(XBeans[i]);
        		             		
	        	// find Body Element
	            Node body = _findDescendentNode(clarifyXsdDocClone, 
	            		  						XSI_PREFIX+NS_DELIMITER+"element", 
	            		  						"name", "Body");
	            
	            // Find xsi:choice nested inside Body
	            Node bodyChoiceElement = _findDescendentNode(	body,
	            											 	XSI_PREFIX+NS_DELIMITER+"choice", 
	            											 	null, null);
	            
	            // remove xsi:element of other XBeans from this choice
	            int length = bodyChoiceElement.getChildNodes().getLength();
	            
	            // Removes every child of the choice except non-element nodes and the elements
	            // named after this XBean's class or its class plus "Resp". For example, with
	            // children A, AResp, B and BResp, the XBean A keeps only A and AResp.
	            for(int j=0; j < length; j++)
	            {	            	
	            	// Text and comment nodes have null attributes and are kept. Every element
	            	// child of the choice must carry a name attribute, since its value is read
	            	// directly.
	            	if (	bodyChoiceElement.getChildNodes().item(j).getAttributes() == null    ||
	            			(
	            			bodyChoiceElement.getChildNodes().item(j).getAttributes() != null &&
	            			bodyChoiceElement.getChildNodes().item(j).getAttributes().getNamedItem("name").getNodeValue().equals(
	            					aXBeanInfoForAPInvoker.m_xbeanClass) 
	            			) ||
            				(
                            bodyChoiceElement.getChildNodes().item(j).getAttributes() != null &&
                            bodyChoiceElement.getChildNodes().item(j).getAttributes().getNamedItem("name").getNodeValue().equals(
                            aXBeanInfoForAPInvoker.m_xbeanClass+"Resp") 
                            )                             
	            		 )	
               		{
	            		// A kept node is passed over by advancing j. Removed nodes instead restart
	            		// the scan below.
	            		continue;	
               		}
	            	// getChildNodes returns a live list, so removing an item shifts the positions
	            	// of the later children.
	            	bodyChoiceElement.removeChild(bodyChoiceElement.getChildNodes().item(j));
	            	length = bodyChoiceElement.getChildNodes().getLength();
	            	// After j++ runs, the scan restarts at index 0 against the freshly read
	            	// length. The loop ends once a full pass finds nothing left to remove.
	            	j=-1;
	            }
	            
	            // Serializing the pruned clone turns it back into text, because the rest of the
	            // conversion works on strings and marker comments.
	            String xsd = _getDocumentAsString(clarifyXsdDocClone);
	            // Convert clarifyXsdDoc to APInvoker XSD
	            xsd = _convertXBeanToAPInvokerSchema(	xsd, 
	            					aXBeanInfoForAPInvoker.m_trbCode,
	            					aXBeanInfoForAPInvoker.m_remoteClassName == null ?
	            							null : aXBeanInfoForAPInvoker.m_remoteClassName+"Bean",
	            					aXBeanInfoForAPInvoker.m_methodName,
	            					aXBeanInfoForAPInvoker.m_returnType,
	            					aXBeanInfoForAPInvoker.m_remoteClassName == null ?
	            							null : aXBeanInfoForAPInvoker.m_remoteClassName+"Home", 
	            					aXBeanInfoForAPInvoker.m_remoteClassName,
	            					aXBeanInfoForAPInvoker.m_remoteClassName,
	            					null, null);
	                        
                // clfySchemaFile is the name of the Clarify schema file that was passed in
                // We need only the directory path..
                File f = new File(m_clfySchemaFile);
                
                //Write output file
                Writer outFile = new PrintWriter(new BufferedWriter(new FileWriter(
                            f.getParent() + File.separator + m_strFilePrefix + 
                            aXBeanInfoForAPInvoker.m_trbCode+".XSD")));
                                               
                // The first output file is named prefix + trbCode + ".XSD". For example, prefix
                // "P" and code "T1" give "PT1.XSD", placed next to the source schema.
                outFile.write(xsd);
                outFile.close();
                
                // The _ACK copy differs only in its first fixed attribute that starts with the
                // transaction code. For example, fixed="T1 becomes fixed="T1_ACK. replaceFirst
                // treats its first argument as a regular expression.
                xsd = xsd.replaceFirst("fixed=\""+aXBeanInfoForAPInvoker.m_trbCode, "fixed=\""+aXBeanInfoForAPInvoker.m_trbCode+"_ACK");
                
                // Written as prefix + trbCode + "_ACK.XSD" in the same directory as the plain
                // file.
                outFile = new PrintWriter(new BufferedWriter(new FileWriter(
                        f.getParent() + File.separator + m_strFilePrefix + 
                        aXBeanInfoForAPInvoker.m_trbCode+"_ACK"+".XSD")));
                                           
                outFile.write(xsd);
                outFile.close();
        	}                                  
        }
        catch(Exception ex)
        {
            // The exception is rethrown unchanged, so the caller sees the original failure.
            throw ex;
        }
    }
    
    /**
     * The steps must run in this order. Fields and params rewrite marked regions of clarifySchema
     * before nesting re-parses it. Nesting inlines referenced complex types before the request and
     * response steps dump their sequences. The simple types, request and response steps fill
     * placeholders {4}, {1} and {3} of newSchema, which the header step leaves untouched. The
     * remote class name arrives three times: plain, with "Bean" and with "Home". The local factory
     * arguments are null here, so their placeholders become empty.
     */
    private String _convertXBeanToAPInvokerSchema(String inClarifySchema,
                                               String transactionCode,
                                               String className,
                                               String methodName,
                                               String returnType,
                                               String homeClass, 
                                               String lookupName, 
                                               String remoteClassName,
                                               String localFactoryName,
                                               String localFactoryCreate) throws Exception
    {        
        //Mark and remove elements that generate two levels of tags.
        // We do this before we load the schema to remove markings
        inClarifySchema = MarkElementsForApinvoker.markElements(inClarifySchema);          
        
        // Begin conversion to APInvoker schema
        // The xsi namespace prefix is replaced by the xs prefix.
        String convertNS = inClarifySchema.replaceAll(XSI_PREFIX+NS_DELIMITER, XS_PREFIX+NS_DELIMITER);
        // The first replaceAll cannot touch the declaration "xmlns:xsi=", because "xsi" there is
        // followed by "=" and not ":". This second pass renames the declaration so it matches the
        // rewritten prefix.
        String convertNSDecl = convertNS.replaceAll("xmlns" + NS_DELIMITER + XSI_PREFIX,
                                                    "xmlns" + NS_DELIMITER + XS_PREFIX);        
        // Every later step works on this buffer, not on the local strings.
        clarifySchema = new StringBuffer(convertNSDecl);               
        // A new template object is created for each XBean conversion.
        this.tmpl = new APInvokerTemplate();
        
        //Add the main invoker block
        StringBuffer newSchema = new StringBuffer(tmpl.getMainTemplate());
        // Each placeholder is replaced only at its first occurrence, and a missing one gives
        // indexOf -1. The main template must therefore contain each of these tokens once.
        int valIx = newSchema.indexOf("{0}");
        newSchema.replace(valIx, valIx+3,"");
        valIx = newSchema.indexOf("{2}");
        // Null values become empty strings, so the placeholder always disappears from the output.
        newSchema.replace(valIx, valIx+3, transactionCode == null ?
                                            "" : transactionCode); //Transaction Code
        valIx = newSchema.indexOf("{5}");
        newSchema.replace(valIx, valIx+3, className == null ?
                                            "" : className);
        valIx = newSchema.indexOf("{6}");
        newSchema.replace(valIx, valIx+3, methodName == null ?
                                            "" : methodName);
        // This value is only the default return type; _convertResponseBlock may replace it.
        m_returnType = returnType;
        valIx = newSchema.indexOf("{7}");
        newSchema.replace(valIx, valIx+3, homeClass == null ?
                                            "" : homeClass);
        valIx = newSchema.indexOf("{8}");
        newSchema.replace(valIx, valIx+3, lookupName == null ?
                                            "" : lookupName);
        valIx = newSchema.indexOf("{9}");
        newSchema.replace(valIx, valIx+3, remoteClassName == null ?
                                            "" : remoteClassName);
        // The two-digit tokens {10} and {11} are four characters long, hence the +4. Searching for
        // "{1}" never matches inside "{10}", because "{10}" does not contain the substring "{1}".
        valIx = newSchema.indexOf("{10}");
        newSchema.replace(valIx, valIx+4, localFactoryName == null ?
                                            "" : localFactoryName);
        valIx = newSchema.indexOf("{11}");
        newSchema.replace(valIx, valIx+4, localFactoryCreate == null ?
                                            "" : localFactoryCreate);
               
        //Replace all fields in clarify schema with marker tags containing
        //APInvoker Schema equivalent
        _convertFieldInClarifySchema();
        
        //Replace all params in clarify schema with marker tags containing
        //APInvoker Schema equivalent
        _convertParamInClarifySchema();
        
        //Add APInvoker standard simple types 
        _addClarifyFixedSimpleTypesToAPInvokerSchema(newSchema);
        
        //Nest referenced complex types inline
        _nestComplexBlocksInClarifySchema();
        
        //Add request block
        _convertRequestBlock(newSchema);
        
        //Add response block
        _convertResponseBlock(newSchema);      
        
        // At this point all placeholders of the main template have been filled by the steps above.
        return newSchema.toString();
    }

    
    /**
    *This function retrieves the Clarify schema element specified by the 
    * startMark and endMark as a String. 
    */
   private String _getClfySchemaMarkedElement(String startMark, String endMark)
   {                
       // Returns the trimmed text strictly between the first start mark and the first end mark, or
       // null.
       String reqElement=null;       
       
       //Extract marked data
       int startMarkIx = clarifySchema.indexOf(startMark);
       int endMarkIx = clarifySchema.indexOf(endMark);
       // A mark found at index 0 counts as absent, just like -1. Marks always follow the XML
       // header, so real marks are found at positions above zero.
       if((startMarkIx > 0) && (endMarkIx > 0))
       {
           // The start index is moved past the start mark itself, so neither mark appears in the
           // result.
           reqElement = clarifySchema.substring(startMarkIx+startMark.length(), 
                                       endMarkIx); 
           // Trimming makes the fragment begin with its element tag. _getSchemaElementAsXmlNode
           // relies on this to find the element as the first child.
           reqElement = reqElement.trim();
       }
       else
       {
           reqElement = null;
       }  
                                                                                 
       return reqElement;        
   }
 
     /**
      * This function replaces a region, including start/end marker tags, of 
      * the specified Clarify Schema section and replaces with the replaceStr.
      */        
    private void _replaceClfySchemaMarkedElement(String startMark, String endMark, String replaceStr)
    {                                        
        //Replace marked block with specifed string
        int startMarkIx = clarifySchema.indexOf(startMark);
        int endMarkIx = clarifySchema.indexOf(endMark);
        // Replaces everything from the start of the first start mark through the end of the first
        // end mark. Callers invoke this only after _getClfySchemaMarkedElement has returned
        // non-null, so both indexes exist.
        clarifySchema.replace(startMarkIx, endMarkIx+endMark.length(), replaceStr);                         
    }
  
    /**
     * This function retrieves an XML String verson of the Clarify schema
     * element and returns the first child, (i.e. requests, response, field or 
     * param node) as a org.w3c.dom.node.
     */    
    private Node _getSchemaElementAsXmlNode(String element)
    {
        // Returns null if the fragment cannot be parsed; the stack trace goes to standard error.
        Node schemaNode, retNode=null;
        
        //Parse the element into XML node tree. 
        try
        {
            // Wraps the fragment in an xs:schema root so a fragment with xs: prefixes forms a
            // complete document.
            String schemaBlock = XML_HEADER + SCHEMA_HEADER + element +
                                    SCHEMA_END;                                        
            InputSource clfySchemaSource = new InputSource(new StringReader(schemaBlock));            
            DocumentBuilder clarifyXsdDomPrs = aDocumentBuilderFactory.newDocumentBuilder();
            // item(0) of the document is the xs:schema element, because nothing precedes it after
            // the XML declaration.
            schemaNode = clarifyXsdDomPrs.parse(clfySchemaSource).getChildNodes().item(0);
            // The first child of the wrapper is the fragment's own element, not whitespace,
            // because the fragment was trimmed and is placed right after SCHEMA_HEADER.
            retNode = schemaNode.getChildNodes().item(0);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }        
         
        return retNode;        
    }
                
    /**
     * Builds the request part of the output. It takes the marked request block, finds its first
     * complexType and that type's first sequence, collapses array wrappers, and serializes the
     * sequence children into the request template. The result replaces placeholder {1} of
     * newSchema. The request marks must be present, because reqNode is dereferenced directly.
     */
    private void _convertRequestBlock(StringBuffer newSchema)
    {
        //Extract request data
        String clfyReqBlock = _getClfySchemaMarkedElement(
                                    "<!--  clarify_start_request_mark  -->",
                                    "<!--  clarify_end_request_mark  -->");  
        // This node belongs to a separate small document parsed from the fragment, so edits made
        // to it do not change clarifySchema.
        Node reqNode = _getSchemaElementAsXmlNode(clfyReqBlock);
        
        
        Node seqNode = null;
        //Retrieve the node which is the request sequence
        for(int i=0; i<reqNode.getChildNodes().getLength(); i++)
        {
            // Only the first xs:complexType child is examined. The outer break stops the search
            // even when it holds no sequence.
            if((reqNode.getChildNodes().item(i).getNodeName() != null) && 
               (reqNode.getChildNodes().item(i).getNodeName().equals(SCHEMA_COMPLEX_TYPE)))
            {
                NodeList complextTypeChilds = reqNode.getChildNodes().item(i).getChildNodes();
                //Found complexTpe node, now retrieve the sequence child
                for(int j=0; j<complextTypeChilds.getLength(); j++)
                {
                   if((complextTypeChilds.item(j).getNodeName() != null) &&
                      (complextTypeChilds.item(j).getNodeName().equals(SCHEMA_SEQUENCE)))
                   {
                       // The first xs:sequence under that complexType supplies the request's
                       // content.
                       seqNode = complextTypeChilds.item(j);
                       break;
                   }
                }
                // Without a complexType or a sequence, seqNode stays null and the request template
                // receives an empty body.
                break;
            }
        }
        
        //Check for arrays...remove nested xs:element
        _checkForArrays(seqNode);
                
        // Each child is serialized at indent 1. Text nodes yield empty strings and comment nodes
        // are copied through.
        StringBuffer seqNodeAsStr = new StringBuffer();
        //Dump sequence as string
        for(int i=0; seqNode != null && i<seqNode.getChildNodes().getLength(); i++)
        {
            seqNodeAsStr.append(_getNodeAsString(seqNode.getChildNodes().item(i), 1));
        }              
        // The serialized sequence fills {0} of the request template, and the filled template then
        // fills {1} of the main schema.
        StringBuffer reqTmpl = new StringBuffer(tmpl.getRequestTemplate());
        int seqBlockIx = reqTmpl.indexOf("{0}");
        reqTmpl.replace(seqBlockIx, seqBlockIx+3, seqNodeAsStr.toString());        
        
        int reqBlockIx = newSchema.indexOf("{1}");
        newSchema.replace(reqBlockIx, reqBlockIx+3, reqTmpl.toString());
    }
    
    
    /**
     * Flattens array wrappers found anywhere below node. An element with maxOccurs "unbounded"
     * replaces its great-grandparent, the element that wraps it through complexType and sequence,
     * and takes over that wrapper's name. For example, Lines > complexType > sequence > Line
     * maxOccurs="unbounded" becomes a single element named Lines with maxOccurs="unbounded",
     * placed where the wrapper stood. Nodes without that shape are passed over silently.
     */
    private void _checkForArrays(Node node)
    {
    	
    	// A null node ends the recursion at once, so null sequences from callers are accepted.
    	for(int i=0; node != null && i < node.getChildNodes().getLength(); i++)
    	{
    		Node curr = node.getChildNodes().item(i);    		
    		
    		try
    		{
    			Node max;
    			// Text and comment nodes have null attributes and fail this test, so only elements
    			// can match.
    			if(curr.getAttributes() != null &&  (max = curr.getAttributes().getNamedItem("maxOccurs")) != null 
    					&& max.getNodeValue().equalsIgnoreCase(SchemaToApinvoker.UNBOUNDED))
    			{    			
    				// Walks up three levels: sequence, complexType, then the wrapper element. A
    				// missing ancestor or a missing name attribute throws, and the outer catch
    				// swallows it.
    				Node toRemove = curr.getParentNode().getParentNode().getParentNode();
    				String nameAttribute = toRemove.getAttributes().getNamedItem("name").getNodeValue();
    				// The unbounded element keeps its own attributes, including maxOccurs and
    				// type, but takes the wrapper's name.
    				curr.getAttributes().getNamedItem("name").setNodeValue(nameAttribute);
    				try
    				{            
    					Node toRemoveParent = toRemove.getParentNode();
    					// The wrapper's next sibling is recorded before removal, so the element
    					// can be inserted at the same position afterwards.
    					Node insertBefore = toRemove.getNextSibling();
                
						// curr is detached from its sequence first. Removing the wrapper next
						// discards the old sequence together with the rest of the wrapper's
						// content.
						curr = curr.getParentNode().removeChild(curr);                
						toRemoveParent.removeChild(toRemove);
						// When the wrapper was the last child, there is no next sibling, and the
						// element is appended at the end instead.
						if(insertBefore != null)
						{
							toRemoveParent.insertBefore(curr, insertBefore);
						}
						else
						{
							toRemoveParent.appendChild(curr);
						}
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
    			}    			
    		}
    		catch(Exception ex)
    		{    			    			
    		}
    		
    		
    		// The recursion follows curr. After a move, curr is the relocated element, so arrays
    		// nested inside it are flattened too.
    		_checkForArrays(curr);
    	}
    	
    }
    
    /**
     * The response schema is built from the complexType directly under the first element named
     * "Data" in the marked response block. Any failure in this method is thrown to the caller, so no
     * schema file is written for the XBean.
     */
    private void _convertResponseBlock(StringBuffer newSchema) throws Exception
    {
        //Extract response data
        String clfyRespBlock = _getClfySchemaMarkedElement(
                                    "<!--  clarify_start_response_mark  -->",
                                    "<!--  clarify_end_response_mark  -->");  
        // This block is parsed as its own small document. Changes made below to the return type's
        // sequence are serialized from it and are not written back into clarifySchema.
        Node clfyRespNode = _getSchemaElementAsXmlNode(clfyRespBlock);
        StringBuffer sequenceElement;
        
        //Base Response APInvoker Template
        StringBuffer respTmpl = new StringBuffer(tmpl.getResponseTemplate());
        //Exception Template
        StringBuffer errTmpl = new StringBuffer(tmpl.getExceptionTemplate());
        //Add exception template to the response template
        int valIx = respTmpl.indexOf("{0}");
        // The exception template fills {0} of the response template before the other placeholders
        // are filled.
        respTmpl.replace(valIx, valIx+3, errTmpl.toString());
                
        try
        {
            InputSource clfySchemaSource = new InputSource(
                                        new StringReader(clarifySchema.toString()));            
            DocumentBuilder clarifyXsdDomPrs = aDocumentBuilderFactory.newDocumentBuilder();
            // The full current text is parsed again so complexTypeMap holds nodes from the schema
            // as it is after nesting.
            Node schemaNode = clarifyXsdDomPrs.parse(clfySchemaSource).getDocumentElement();    
            //Build a hashmap for easy lookup
            _buildComplexTypeMap(complexTypeMap, schemaNode);
            //Find complexType name attribute within the response structure (i.e. xs:complexType with
            //name=<CboNameStrResp>
            Node dataNode = _findResponseDataNode(clfyRespNode);
            // The first complexType directly under Data. After nesting, it is usually a clone of a
            // named top-level type and so carries that name attribute.
            Node clfyRetNode = _findRetValComplexType(dataNode);
                        
            //check for arrays..remove nested xs:element if unbounded
            _checkForArrays(clfyRetNode);
                                                           
            /* find out if a) any sequence exist, other than the first one containing
             * a single element, b) if sequence element exist, type of element in sequence
             * c) the element's maxOccurance attrib 
             */
            int elementCount = 0;
            // elementIndex ends up as the position of the last xs:element seen. When elementCount
            // is 1, that is the only element.
            int elementIndex = 0;
            Node tempNode1;
            Node APInvokerRetNode = null;
            // Without a single wrapped element carrying maxOccurs, the return variable occurs
            // exactly once.
            String returnMaxOccurs = "1";
            int i=0;
            
            // Skips children until the first xs:sequence. Only that sequence is examined, because
            // the loop breaks after handling it.
            while(clfyRetNode != null && i < clfyRetNode.getChildNodes().getLength())
            {
            	if(!clfyRetNode.getChildNodes().item(i).getNodeName().equals("xs:sequence"))
            	{
            		i++;
            		continue;
            	}
            	
            	tempNode1 = clfyRetNode.getChildNodes().item(i);
            	for(int j=0; j< tempNode1.getChildNodes().getLength(); j++)
            	{
            		if(tempNode1.getChildNodes().item(j).getNodeName().equals("xs:element"))
            		{
                		elementCount++;
                		// Positions count all child nodes, including whitespace text, so
                		// item(elementIndex) below lands on the element itself.
                		elementIndex = j;
            		}       		
            		
            	}            	
            	
	            //More than one element: the whole sequence is returned
	            if(elementCount > 1)
	            {
	                // With several elements, the whole sequence becomes the response body, and
	                // returnMaxOccurs and m_returnType keep their values.
	                APInvokerRetNode = tempNode1;
	            }
	           
	            if(elementCount == 1)
	            {
	            	// With exactly one element, the response is built from that element's
	            	// maxOccurs and from its inline complexType, if it has one.
	            	tempNode1 = tempNode1.getChildNodes().item(elementIndex);
	            	if(tempNode1.getAttributes() != null && 
					   tempNode1.getAttributes().getNamedItem("maxOccurs") != null)
	            	{
		                // For example, maxOccurs="unbounded" on the single element makes the
		                // return variable unbounded.
		                returnMaxOccurs = tempNode1.getAttributes().getNamedItem("maxOccurs").getNodeValue();							   
	            	}
	            	// Only the first inline complexType is used. If there is none,
	            	// APInvokerRetNode stays null and the response body is empty.
	            	for(int j=0; j< tempNode1.getChildNodes().getLength(); j++)
	            	{
	            		Node tempNode2;
	            		if(tempNode1.getChildNodes().item(j).getNodeName().equals("xs:complexType"))
	            		{	            			
	            			tempNode2 = tempNode1.getChildNodes().item(j);
		            		//if complextype, then loop inside to find xs:attribute
		            		//and the sequence
		            		for(int k =0; k< tempNode2.getChildNodes().getLength(); k++)
		            		{
		            			if(tempNode2.getChildNodes().item(k).getNodeName().equals("xs:attribute"))
		            			{
			                        // The fixed value of an xs:attribute overrides the return type
			                        // from the mapping file. Every such attribute must carry
			                        // fixed, and the last one in the complexType wins.
			                        m_returnType = tempNode2.getChildNodes().item(k).getAttributes().
			                                            getNamedItem("fixed").getNodeValue();
			                        if(m_returnType.endsWith("Resp")){
			                        	// Drops the 4-character suffix. For example, "OrderResp"
			                        	// (length 9) becomes substring(0, 5), which is "Order".
			                        	m_returnType = m_returnType.substring(0, 
			                        			m_returnType.length() - 4);
			                        }
		            			}
		            			if(tempNode2.getChildNodes().item(k).getNodeName().equals(SCHEMA_SEQUENCE))
		            			{
		            				// The inline type's sequence supplies the response body.
		            				APInvokerRetNode = tempNode2.getChildNodes().item(k);
		            			}
		            		}	            			
		            		break;
	            		}  
	            	}
	            }
	            // Only the first xs:sequence is processed. Whether or not elements were found, the
	            // loop ends here.
	            break;	            
            }
            
            //Dump sequence as string
            sequenceElement=new StringBuffer();
            // The NoResp serializer strips a trailing "Resp" from each attribute value in the
            // response body.
            for(int j=0; APInvokerRetNode != null && j<APInvokerRetNode.getChildNodes().getLength(); j++)
            {                
            	sequenceElement.append(_getNodeAsStringNoResp(APInvokerRetNode.getChildNodes().item(j), 1));                
            }
                        
            valIx = respTmpl.indexOf("{2}");
            respTmpl.replace(valIx, valIx+3, sequenceElement.toString());

            //Maxoccur for the return variable
            valIx = respTmpl.indexOf("{1}");
            // {1} of the response template receives the occurrence limit worked out above, "1" by
            // default.
            respTmpl.replace(valIx, valIx+3, returnMaxOccurs);
            
            //Add Return Var Type
            String attrType = (m_returnType != null && m_returnType.length() >= 1) ? 
            				   m_returnType : 
            				   clfyRetNode.getAttributes().getNamedItem("name").getNodeValue();
            				   
            valIx = respTmpl.indexOf("{3}");
            // A non-empty return type wins. Otherwise the name of the return complexType is used,
            // which requires clfyRetNode to be non-null and named.
            respTmpl.replace(valIx, valIx+3, attrType);
            
            //Insert respTmpl into apinvoker schema
            valIx = newSchema.indexOf("{3}");
            // The completed response template fills {3} of the main schema.
            newSchema.replace(valIx, valIx+3, respTmpl.toString());                                                 
        }
        catch(Exception e)
        {
            throw e;
        }  
    }
    
    /**
     * Depth-first search that returns the first xs:element named "Data". An xs:element with
     * another name is not searched inside, so Data must be reachable through non-element nodes
     * only, such as complexType and sequence. Returns null when no such element exists.
     */
    private Node _findResponseDataNode(Node clfyRespNode)
    {
        NodeList childNodes = clfyRespNode.getChildNodes();
        Node retNode=null;
        
        // The retNode check stops the loop once a recursive call has found the node.
        for(int i=0; i<childNodes.getLength() && retNode == null; i++)
        {
            if(childNodes.item(i).getNodeName().equals(SCHEMA_ELEMENT))
            {
                if(childNodes.item(i).getAttributes().getNamedItem("name") != null &&
                   childNodes.item(i).getAttributes().getNamedItem("name").getNodeValue().
                   								equals("Data"))
                {
                    retNode = childNodes.item(i);
                    break;
                }
            }
            else
            {
                // Only non-element nodes are descended into here, for example complexType and
                // sequence wrappers.
                retNode = _findResponseDataNode(childNodes.item(i));
            }             
        }
        
        return retNode;
    }
    
    /**
     * Returns the first direct xs:complexType child of dataNode, or null. Deeper descendants are
     * not searched.
     */
    private Node _findRetValComplexType(Node dataNode)
    {
        NodeList childNodes = dataNode.getChildNodes();
        Node retNode=null;
        
        for(int i=0; i<childNodes.getLength() && retNode == null; i++)
        {
            if(childNodes.item(i).getNodeName().equals(SCHEMA_COMPLEX_TYPE))
            {
                retNode = childNodes.item(i);
                break;
            }                        
        }
        
        return retNode;
    }
    
    
    /**
    *This function converts each of the marked params in the Clarify schema
    * into an element which encodes the APInvoker schema equivalent.
    */
   private void _convertParamInClarifySchema()
   {       
       // Each marked param element becomes a filled param template. The template includes the
       // sequence of the complex type the param references, looked up by name in complexTypeMap.
       String clfyParamBlock;
       
       // A copy of the buffer's text taken before any replacement.
       String clfySchema = new String(clarifySchema);
       
       try
       {
           InputSource clfySchemaSource = new InputSource(
                                       new StringReader(clarifySchema.toString()));            
           DocumentBuilder clarifyXsdDomPrs = aDocumentBuilderFactory.newDocumentBuilder();
           // A parse failure is only printed, and complexTypeMap keeps whatever it held before.
           Node schemaNode = clarifyXsdDomPrs.parse(clfySchemaSource).getDocumentElement();    
           //Build a hashmap for easy lookup           
           _buildComplexTypeMap(complexTypeMap, schemaNode);
       }
       catch(Exception e)
       {
           e.printStackTrace();
       }
       
       // Each pass replaces the first marked region, so the next search finds the following param,
       // and the loop ends when none remain.
       clfyParamBlock = _getClfySchemaMarkedElement("<!--  clarify_start_param_mark  -->", 
               												"<!--  clarify_end_param_mark  -->");
       
       // Every param must carry name, minOccurs and a type naming a complexType in the map,
       // because each is read without a null check.
       while(clfyParamBlock != null)
       {     
           // xs:element
           Node clfyParamNode = _getSchemaElementAsXmlNode(clfyParamBlock);  
                      
           //Load APInvoker param element template
           StringBuffer paramTmpl = new StringBuffer(tmpl.getParamTemplate());
           //name attribute 
           int nameAttrIx = paramTmpl.indexOf("{0}");
           // Unlike fields, params get no default for minOccurs; the attribute is copied as is.
           paramTmpl.replace(nameAttrIx, nameAttrIx+3, 
                   clfyParamNode.getAttributes().getNamedItem("name").getNodeValue());
           //minOccur attribute
           int minOccurAttrIx = paramTmpl.indexOf("{1}");
           paramTmpl.replace(minOccurAttrIx, minOccurAttrIx+3, 
                   clfyParamNode.getAttributes().getNamedItem("minOccurs").getNodeValue());
           //maxOccur attribute
           int maxOccurAttrIx = paramTmpl.indexOf("{2}");
           String maxOccurVal;
           // A missing maxOccurs is written as "1", the schema default.
           if(clfyParamNode.getAttributes().getNamedItem("maxOccurs") != null)
           {
               maxOccurVal = clfyParamNode.getAttributes().
               								getNamedItem("maxOccurs").getNodeValue();
           }
           else
           {
               //Means element can occur exactly one time.
               maxOccurVal = "1";
           }
           paramTmpl.replace(maxOccurAttrIx, maxOccurAttrIx+3, 
                   maxOccurVal);
           //Anotation Element
           int docIx = paramTmpl.indexOf("{3}");           
           // The annotation placeholder is always cleared.
           paramTmpl.replace(docIx, docIx+3, "");
           //Find the complex type referenced by the element
           Node complexTypeNode = (Node)complexTypeMap.get(
           				clfyParamNode.getAttributes().getNamedItem("type").getNodeValue());
           //Retrieve sequence node
           StringBuffer sequenceStr = new StringBuffer();
           // The children of every xs:sequence in the referenced type are serialized at indent 1
           // and joined in order.
           for(int i=0; i<complexTypeNode.getChildNodes().getLength(); i++)
           {
               Node seqElement = complexTypeNode.getChildNodes().item(i);
               if(seqElement.getNodeName().equals(SCHEMA_SEQUENCE))
               {
                   for(int j=0; j<seqElement.getChildNodes().getLength(); j++)
                   {
                       //Dump sequence as string
                       sequenceStr.append(
                               _getNodeAsString(seqElement.getChildNodes().item(j), 1));
                   }
               }
           }
           int seqIx = paramTmpl.indexOf("{4}");
           paramTmpl.replace(seqIx, seqIx+3, sequenceStr.toString());
           
           //Handle the Type
           int typeAttrIx = paramTmpl.indexOf("{5}");
           // The param keeps its original type name in {5}.
           paramTmpl.replace(typeAttrIx, typeAttrIx+3, 
                   clfyParamNode.getAttributes().getNamedItem("type").getNodeValue());                   
           
           //Replace the clfy Param Data with APInvoker element
           _replaceClfySchemaMarkedElement("<!--  clarify_start_param_mark  -->", 
   				   "<!--  clarify_end_param_mark  -->", paramTmpl.toString());
           
           //get next marked parameter element.
           clfyParamBlock = _getClfySchemaMarkedElement("<!--  clarify_start_param_mark  -->", 
           												"<!--  clarify_end_param_mark  -->");           
       }       
   } 
    
    
    /**
     *This function converts each of the marked fields into an element
     * which encodes the APInvoker schema equivalent.
     */
    private void _convertFieldInClarifySchema()
    {        
        // Each marked field element becomes a filled field template whose type is mapped from a
        // built-in type to a CLARIFY_* simple type. Fields typed xs:boolean are removed
        // altogether.
        String clfyFieldBlock;        
        // A copy of the buffer's text taken before any replacement.
        String clfySchema = new String(clarifySchema);

        
        clfyFieldBlock = _getClfySchemaMarkedElement("<!--  clarify_start_field_mark  -->", 
                												"<!--  clarify_end_field_mark  -->"); 
        // Each pass replaces the first marked region, so the loop ends after the last marked
        // field.
        while(clfyFieldBlock != null)
        {                        
            // xs:element
            Node clfyFieldNode = _getSchemaElementAsXmlNode(clfyFieldBlock);    
                       
            
            //Load APInvoker Flat (Simple)element template
            StringBuffer fieldTmpl = new StringBuffer(tmpl.getFieldTemplate());
            //name attribute 
            int valIx = fieldTmpl.indexOf("{0}");
            // Every field must have a name attribute; it fills {0}.
            fieldTmpl.replace(valIx, valIx+3, 
                    clfyFieldNode.getAttributes().getNamedItem("name").getNodeValue());
            
            //minOccur attribute
            valIx = fieldTmpl.indexOf("{1}");
            // A missing minOccurs is written as "1".
            if(clfyFieldNode.getAttributes().getNamedItem("minOccurs") != null)
            {
                fieldTmpl.replace(valIx, valIx+3, 
                        clfyFieldNode.getAttributes().getNamedItem("minOccurs").getNodeValue());
            }            
            else
            {
                //minOccurs defaults to one.
                fieldTmpl.replace(valIx, valIx+3, "1");
            }
            //maxOccur attribute
            valIx = fieldTmpl.indexOf("{2}");
            // A missing maxOccurs is written as "1", so every field template gets explicit bounds.
            if(clfyFieldNode.getAttributes().getNamedItem("maxOccurs") != null)
            {
                fieldTmpl.replace(valIx, valIx+3, 
                        clfyFieldNode.getAttributes().getNamedItem("maxOccurs").getNodeValue());
            }
            else
            {
                //Means element can occur exactly one time.
                fieldTmpl.replace(valIx, valIx+3, "1");
            }
            
            //Anotation Element
            valIx = fieldTmpl.indexOf("{3}");           
            // The annotation placeholder is always cleared.
            fieldTmpl.replace(valIx, valIx+3, "");
            
       
            //Handle the Type
            int baseIx = fieldTmpl.indexOf("{4}");
            // When the type is missing or not in the list below, {4} stays in the template
            // unchanged.
            if(clfyFieldNode.getAttributes() != null    &&
               clfyFieldNode.getAttributes().getNamedItem("type") != null)
            {                
                String typeValue = clfyFieldNode.getAttributes().getNamedItem("type").getNodeValue();
                // The mapping is one-to-one. For example, xs:long becomes clarify_long and
                // xs:dateTime becomes clarify_date.
                if(typeValue.equals(DATE_SIMPLE_TYPE))
                {
                    fieldTmpl.replace(baseIx, baseIx+3, 
                            CLARIFY_DATE);
                }
                else if(typeValue.equals(DOUBLE_SIMPLE_TYPE))
                {
                    fieldTmpl.replace(baseIx, baseIx+3, 
                            CLARIFY_DOUBLE);
                }
                else if(typeValue.equals(FLOAT_SIMPLE_TYPE))
                {
                    fieldTmpl.replace(baseIx, baseIx+3, 
                            CLARIFY_FLOAT);
                }
                else if(typeValue.equals(INT_SIMPLE_TYPE))
                {
                    fieldTmpl.replace(baseIx, baseIx+3, 
                            CLARIFY_INT);
                }
                else if(typeValue.equals(LONG_SIMPLE_TYPE))
                {
                    fieldTmpl.replace(baseIx, baseIx+3, 
                            CLARIFY_LONG);
                }
                else if(typeValue.equals(SHORT_SIMPLE_TYPE))
                {
                    fieldTmpl.replace(baseIx, baseIx+3, 
                            CLARIFY_SHORT);
                }
                else if(typeValue.equals(STRING_SIMPLE_TYPE))
                {
                    fieldTmpl.replace(baseIx, baseIx+3, 
                            CLARIFY_STRING);
                }
                else if(typeValue.equals(BYTE_SIMPLE_TYPE))
                {
                    fieldTmpl.replace(baseIx, baseIx+3, 
                            CLARIFY_BYTE);
                }
                else if(typeValue.equals(BOOLEAN_SIMPLE_TYPE))
                {
                    // An xs:boolean field is replaced by an empty string, so it does not appear in
                    // the output.
                    fieldTmpl = new StringBuffer("");
                }                
                
                
            }            
            //Replace the clfy field data with APInvoker element
            _replaceClfySchemaMarkedElement("<!--  clarify_start_field_mark  -->", 
    					"<!--  clarify_end_field_mark  -->", fieldTmpl.toString());
            
            //get next marked field element.
            clfyFieldBlock = _getClfySchemaMarkedElement("<!--  clarify_start_field_mark  -->", 
            												"<!--  clarify_end_field_mark  -->");                                                   
        }               
    }

    /**
     * Inlines referenced complex types. Each element whose type names a top-level complexType
     * receives a deep copy of that type and loses its type attribute, and the expanded document is
     * then written back over clarifySchema. Any failure is printed and leaves clarifySchema
     * unchanged.
     */
    private void _nestComplexBlocksInClarifySchema()
    {                
        // Holds the type names already expanded on the current path. Each named top-level type
        // starts with only its own name, so it never nests inside itself.
        HashMap upHierarchyType = new HashMap();
                                
        try
        {
            InputSource clfySchemaSource = new InputSource(
                    new StringReader(clarifySchema.toString()));            
            DocumentBuilder clarifyXsdDomPrs = aDocumentBuilderFactory.newDocumentBuilder();
            Document parsedDoc = clarifyXsdDomPrs.parse(clfySchemaSource);            
            Node schemaNode = parsedDoc.getDocumentElement();
            //Build a hashmap for easy lookup           
            _buildComplexTypeMap(complexTypeMap, schemaNode);    
            
            NodeList childNodes = schemaNode.getChildNodes();                
            // complexTypeMap was rebuilt from parsedDoc just above. Its nodes are therefore owned
            // by the same document, which allows their clones to be appended to elements here.
            for(int i=0; i<childNodes.getLength(); i++)
            {
                Node tmpNode = childNodes.item(i);
                // The map values are the same live nodes being expanded. A type processed earlier
                // in document order is cloned later with its nested content already in place.
                if(tmpNode.getNodeName().equals(SCHEMA_COMPLEX_TYPE))
                {                       
                    NamedNodeMap tmpNodeAttr = tmpNode.getAttributes();
                    Node nameAttribute = tmpNodeAttr.getNamedItem("name");
                    
                    // Complex types with an empty name attribute are skipped.
                    if(nameAttribute.getNodeName() ==null || 
                       nameAttribute.getNodeValue().equals(""))
                    {
                        continue;
                    }
                    //Contains complex type definition
                    upHierarchyType.clear();
                    // Seeds the set with the type itself. For example, a type A with an element of
                    // type A keeps that element's type attribute.
                    upHierarchyType.put(nameAttribute.getNodeValue(), "");
                    // Expansion runs over the type definition itself, so every use of the type
                    // later gets the expanded copy.
                    _recurNextComplexBlocks(tmpNode, upHierarchyType); 
                }
            }
            
            //Dump parsed Document back into Schema
            clarifySchema.replace(0, clarifySchema.length(), _getDocumentAsString(parsedDoc));            
            
        }
        catch(java.io.IOException ioe) 
        {    
        	// The three catch blocks all only print the trace; they differ only in the exception
        	// type.
        	ioe.printStackTrace(); 
        }
        catch(org.xml.sax.SAXException saxe) 
        { 
        	saxe.printStackTrace(); 
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }        
    }


    
    /**
     * Expands one element, then recurses into all its children, including a just-appended clone.
     * For example, with A containing b of type B and B containing a of type A, expanding A inlines
     * B into b. Inside that copy, a keeps type="A" because A is already on the path. The recursion
     * therefore ends on mutually recursive types.
     */
    private void _recurNextComplexBlocks(Node elementNode, HashMap upHierarchyType)
    {        
        Node addedNode=null;
        
        if(elementNode.getNodeName().equals(SCHEMA_ELEMENT))
        {
            NamedNodeMap childAttributes = elementNode.getAttributes();
            Node typeAttribute = childAttributes.getNamedItem("type");
            // Elements without a type, or with a blank one, only have their children visited.
            if((typeAttribute != null) && !typeAttribute.getNodeValue().trim().equals(""))
            {
                Node complexTypeNode = (Node)complexTypeMap.get(typeAttribute.getNodeValue());
                // The map lookup uses the untrimmed type value, while the path set uses the
                // trimmed one.
                if(complexTypeNode != null &&
                   	(upHierarchyType.get(typeAttribute.getNodeValue().trim())== null))
                {
                    //found complex node
                    childAttributes.removeNamedItem("type");
                    //Record the type so it is not nested again further down this branch
                    upHierarchyType.put(typeAttribute.getNodeValue().trim(),"");                    
                    // The clone is appended as the element's last child, which turns a type
                    // reference into an inline anonymous-looking definition that still carries its
                    // name attribute.
                    elementNode.appendChild(complexTypeNode.cloneNode(true));                    
                }   
            }            
        }  
             
        //Check all children recursively for nested complextypes           
        NodeList childNodes = elementNode.getChildNodes();
        // getChildNodes is live, so a complexType appended above is visited in this same loop.
        for(int i=0; i<childNodes.getLength(); i++)
        {
            /* Clone the parent hierarchy type to allow new hierarchy types to be added
             * in separate branches of the tree
             */
            HashMap parents = new HashMap(upHierarchyType);     
            // Each child gets its own copy of the path set, so types expanded in one branch do not
            // block the same type in a sibling branch.
            _recurNextComplexBlocks(childNodes.item(i), parents);                 
        }        
    }
    
    
    /**
     * Serializes any DOM node through an identity Transformer with indentation on. Returns null,
     * after printing the trace, if the transform fails.
     */
    public static String _getDocumentAsString(Node doc)
    {
        Source source;
        StreamResult result;
        String retStr=null;
        
        try
        {
            // Comments in the node tree are written out, so marker comments survive a round trip
            // through this method.
            source = new DOMSource(doc);
            result = new StreamResult(new StringWriter());
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();                                    
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");            
            transformer.transform(source, result);
            retStr = result.getWriter().toString();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return retStr;
    }
    
    /**
     * Hand-written serializer. An element is written on a new line indented by four spaces per
     * level, with its attributes in NamedNodeMap order and an explicit closing tag even when
     * empty. Text nodes yield nothing, so whitespace and text content are dropped, and comments
     * are written inline. For example, indent 1 turns an element named x into a newline, four
     * spaces, <xs:element name="x">, a newline, four spaces, and </xs:element>.
     */
    private String _getNodeAsString(Node node, int indent)
    {
        String nodeName = node.getNodeName();
        StringBuffer nodeAttr = new StringBuffer();
        String retVal="";
        
        String preSpace = "";
        for(int i=0; i<indent; i++)
        {
            preSpace += "    ";
        }
        
        // Any node that is neither a comment nor text is written as an element, using its node
        // name.
        if(node.getNodeType() != node.COMMENT_NODE &&
           node.getNodeType() != node.TEXT_NODE)
        {        
	        // Attribute values are copied into the quotes as returned by getNodeValue.
	        for(int i=0; node.getAttributes() != null && i<node.getAttributes().getLength(); i++)
	        {
	            nodeAttr.append(" ");
	            nodeAttr.append(node.getAttributes().item(i).getNodeName() + 
	            				"=\"" + node.getAttributes().item(i).getNodeValue()+"\"");
	            
	        }
	        
	        retVal = "\n" + preSpace + "<" + nodeName + nodeAttr.toString() + ">";
	        
	        for(int i=0; node.getChildNodes() != null && i<node.getChildNodes().getLength(); i++)
	        {
	            // Three extra spaces are placed before each child's output. A child's output
	            // starts with a newline, so they end up at the end of the previous line.
	            retVal+="   "+_getNodeAsString(node.getChildNodes().item(i), indent+1);
	        }
	        retVal+="\n" + preSpace + "</" + nodeName + ">";
        }
        else if(node.getNodeType() == node.COMMENT_NODE)
        {
        	Comment commNode = (Comment)node;        	
        	// Comments get no indentation and no line break, so they follow the previous output
        	// directly.
        	retVal += SchemaToApinvoker.START_COMMENT + commNode.getNodeValue() 
        		+ SchemaToApinvoker.END_COMMENT;        	
        }
        
        // Text nodes fall through both branches and return "".
        return retVal;
    }

   /**
    * Same output as _getNodeAsString, except that a trailing "Resp" is removed from every
    * attribute value. For example, type="AddressResp" becomes type="Address".
    */
   private String _getNodeAsStringNoResp(Node node, int indent)
   {
       String nodeName = node.getNodeName();
       StringBuffer nodeAttr = new StringBuffer();
       String retVal="";
       
       String preSpace = "";
       for(int i=0; i<indent; i++)
       {
           preSpace += "    ";
       }
       
       if(node.getNodeType() != node.COMMENT_NODE &&
          node.getNodeType() != node.TEXT_NODE)
       {        
	       for(int i=0; node.getAttributes() != null && i<node.getAttributes().getLength(); i++)
	       {
	           nodeAttr.append(" ");
	           // Applies to every attribute, including name and fixed, not only to type.
	           String val = node.getAttributes().item(i).getNodeValue();
	           if(val.endsWith("Resp")){
	        	   // Drops the 4-character suffix. A value of exactly "Resp" becomes an empty
	        	   // string.
	        	   val = val.substring(0, val.length() - 4);
	           }
	           nodeAttr.append(node.getAttributes().item(i).getNodeName() + 
	           				   "=\"" + val+"\"");	           
	       }
	        
	       retVal = "\n" + preSpace + "<" + nodeName + nodeAttr.toString() + ">";
	        
	       for(int i=0; node.getChildNodes() != null && i<node.getChildNodes().getLength(); i++)
	       {
	           retVal+="   "+_getNodeAsStringNoResp(node.getChildNodes().item(i), indent+1);
	       }
	       retVal+="\n" + preSpace + "</" + nodeName + ">";
       }
       else if(node.getNodeType() == node.COMMENT_NODE)
       {
       	Comment commNode = (Comment)node;        	
       	retVal += SchemaToApinvoker.START_COMMENT + commNode.getNodeValue() 
       		+ SchemaToApinvoker.END_COMMENT;        	
       }
       
       return retVal;
   }
    
    /**
     * Adds every named complexType that is a direct child of the root, and recurses into each one
     * to add named complexTypes directly beneath it. Types nested under sequence or element nodes
     * are not reached. A later type with the same name replaces the earlier entry.
     */
    private void _buildComplexTypeMap(HashMap inHashMap, Node schemaRootNode)
    {        
        NodeList childNodes = schemaRootNode.getChildNodes();
            
        for(int i=0; i<childNodes.getLength(); i++)
        {
            if(childNodes.item(i).getNodeName().equals(SCHEMA_COMPLEX_TYPE))
            {
                NamedNodeMap childAttributes = childNodes.item(i).getAttributes();
                Node nameAttribute = childAttributes.getNamedItem("name");
                // Unnamed complexTypes and their contents are skipped.
                if((nameAttribute != null) && !nameAttribute.getNodeValue().trim().equals(""))
                {
                    // The stored value is the live node, so later edits to the parsed document are
                    // visible through the map.
                    inHashMap.put(nameAttribute.getNodeValue(), childNodes.item(i));
                    _buildComplexTypeMap(inHashMap, childNodes.item(i));
                }
            }
        }
    }

    /**
     * Builds one simple-type definition for each CLARIFY_* name and puts the joined block into {4}
     * of the main schema. No boolean definition is built, matching the removal of boolean fields.
     */
    private void _addClarifyFixedSimpleTypesToAPInvokerSchema(StringBuffer newSchema)
    {
        StringBuffer fieldTmpl;
        StringBuffer fieldBlock = new StringBuffer();
                
        //Date 
        fieldTmpl = new StringBuffer(tmpl.getDateTemplate());
        // Date, double and float get "*" as their length value, while the integral types get a
        // digit count.
        _replaceSimpleTypeTmplFld(fieldTmpl, CLARIFY_DATE, "*");            
        fieldBlock.append(fieldTmpl);
        
        //Double
        fieldTmpl = new StringBuffer(tmpl.getDoubleTemplate());
        _replaceSimpleTypeTmplFld(fieldTmpl, CLARIFY_DOUBLE, "*");            
        fieldBlock.append(fieldTmpl);

        //float
        fieldTmpl = new StringBuffer(tmpl.getFloatTemplate());
        _replaceSimpleTypeTmplFld(fieldTmpl, CLARIFY_FLOAT, "*");   
        fieldBlock.append(fieldTmpl);
        
        //int
        fieldTmpl = new StringBuffer(tmpl.getIntTemplate());
        // Integer.MAX_VALUE is 2147483647, which has 10 digits, so "10" is used.
        _replaceSimpleTypeTmplFld(fieldTmpl, CLARIFY_INT, 
                Integer.toString((new Integer(Integer.MAX_VALUE)).toString().length()));
        fieldBlock.append(fieldTmpl);
        
        //long
        fieldTmpl = new StringBuffer(tmpl.getLongTemplate());
        // Long.MAX_VALUE is 9223372036854775807, which has 19 digits, so "19" is used.
        _replaceSimpleTypeTmplFld(fieldTmpl, CLARIFY_LONG,
               Long.toString((new Long(Long.MAX_VALUE)).toString().length()));
        fieldBlock.append(fieldTmpl);
                        
        //short
        fieldTmpl = new StringBuffer(tmpl.getShortTemplate());
        // Short.MAX_VALUE is 32767, which has 5 digits, so "5" is used.
        _replaceSimpleTypeTmplFld(fieldTmpl, CLARIFY_SHORT, 
                Integer.toString((new Short(Short.MAX_VALUE)).toString().length()));
        fieldBlock.append(fieldTmpl);
        
        //string
        fieldTmpl = new StringBuffer(tmpl.getStringTemplate());
        // For strings, the value itself is used, not its digit count, giving "2147483647".
        _replaceSimpleTypeTmplFld(fieldTmpl, CLARIFY_STRING, 
                Integer.toString(Integer.MAX_VALUE));
        fieldBlock.append(fieldTmpl);
        
        //byte
        fieldTmpl = new StringBuffer(tmpl.getByteTemplate());
        // Byte.MAX_VALUE is 127, which has 3 digits, so "3" is used.
        _replaceSimpleTypeTmplFld(fieldTmpl, CLARIFY_BYTE, 
                Integer.toString((new Byte(Byte.MAX_VALUE)).toString().length()));
        fieldBlock.append(fieldTmpl);
        
        // The joined definitions replace the first "{4}" in the main template.
        int fieldBlockIx = newSchema.indexOf("{4}");
        newSchema.replace(fieldBlockIx, fieldBlockIx+3, fieldBlock.toString());
    }
    
    /**
     * Fills {0} with the type name and {2} with the length value, and clears {1} and {3}. Each
     * placeholder is handled only at its first occurrence, and a template without it is left
     * unchanged.
     */
    private void _replaceSimpleTypeTmplFld(StringBuffer fieldTmpl, String param0, String param3)
    {
        int valueIx;
        
        //param 0
        valueIx = fieldTmpl.indexOf("{0}");
        if(valueIx != -1)
        {
            fieldTmpl.replace(valueIx, valueIx+3, param0);
        }
        //param 1
        valueIx = fieldTmpl.indexOf("{1}");
        if(valueIx != -1)
        {
            fieldTmpl.replace(valueIx, valueIx+3, "");
        }
        //param 2
        valueIx = fieldTmpl.indexOf("{2}");
        if(valueIx != -1)
        {
            fieldTmpl.replace(valueIx, valueIx+3, param3);
        }
        //param 3
        valueIx = fieldTmpl.indexOf("{3}");
        if(valueIx != -1)
        {
            fieldTmpl.replace(valueIx, valueIx+3, "");
        }
    }
    
    /**
     * Looks for a child named nodeName, optionally with attribute nodeAttrName equal to
     * nodeAttrVal. All direct children are checked first, then each child's subtree in order. This
     * finds the shallowest match within the first branch that contains one, not necessarily the
     * shallowest in the whole tree. Returns null when nothing matches.
     */
    private Node _findDescendentNode(Node parentNode, String nodeName, 
            						String nodeAttrName, String nodeAttrVal)
    {
        Node retNode = null;
        
        for(int i=0; i<parentNode.getChildNodes().getLength(); i++)
        {
            if(parentNode.getChildNodes().item(i).getNodeName().equals(nodeName))
            {
            	// A null attribute name matches the first child with the right node name.
            	if (nodeAttrName == null)
            	{
            		retNode = parentNode.getChildNodes().item(i);
            		break;
            	}
            	else if((parentNode.getChildNodes().item(i).getAttributes().getNamedItem(nodeAttrName) != null) && 
                    parentNode.getChildNodes().item(i).getAttributes().
                    	getNamedItem(nodeAttrName).getNodeValue().equals(nodeAttrVal))
                {             
                    retNode = parentNode.getChildNodes().item(i);
                    break;
                }                    
            }
        }
        
        if(retNode == null)
        {
            // The recursion runs only when no direct child matched. The first subtree that yields
            // a result ends the search.
            for(int i=0; i<parentNode.getChildNodes().getLength(); i++)
            {
                retNode = _findDescendentNode(parentNode.getChildNodes().item(i), 
                        					  nodeName, nodeAttrName, nodeAttrVal);
                if(retNode != null)
                {
                    break;
                }
            }
        }
        
        return retNode;                
    }     	
	
        
	/**
	 * Reads the file named by m_clfySchemaFile and returns it parsed as a DOM Document. Read and
	 * parse errors propagate to convertToAPInvokerXSD.
	 */
	private Node _getClfySchema() throws Exception	
	{
        try
        {
            BufferedReader in = new BufferedReader(
            		new FileReader(m_clfySchemaFile));
            
            StringBuffer buf = new StringBuffer();
            String line;
            try
            {
                while( (line = in.readLine()) != null)
                {
                	// readLine strips line terminators, and each line is re-ended with "\n", so
                	// the text always uses "\n" line endings.
                	buf.append(line+"\n");
                }
            }
            finally
            {
                // The reader is closed even if a read fails partway through.
                in.close();
            }
            
            String xsd = buf.toString();
            
            InputSource clfySchemaSource = new InputSource(new StringReader(xsd));
            DocumentBuilder clarifyXsdDomPrs = aDocumentBuilderFactory.newDocumentBuilder();
            return clarifyXsdDomPrs.parse(clfySchemaSource);
        }
        catch(Exception ex)
        {
            throw ex;
        }
	}	
	
	/**
	 * Parse the XBeanConfig for ClfyEJB information
	 * 
	 * @param strCfgFileName configuration file parse
	 * @throws IOException if an I/O error occurs
	 */
	private boolean _parseConfigFile(String strCfgFileName) throws IOException
	{
		// Expected structure: root > ClfyEJB with remoteInterface > XBean with class,
		// ejbMethodName, optional returnType and trbCode. Any other missing attribute, or an XBean
		// class absent from the command-line list, logs a message and returns false. That stops
		// the conversion of all XBeans, not just the faulty one.
		org.jdom.Document doc = null;
		try 
		{
			File fCfg = new File(strCfgFileName);	
			SAXBuilder builder = new SAXBuilder(); 
			doc = builder.build(fCfg);
		} 
		catch (Exception e) 
		{
			// The build failure is logged with its stack trace, and false is returned in place of
			// the exception.
			String err = "\nAn error occured while parsing the XML config file: "
				+ m_xBeanMappingFile
				+ ". transformation to APInvoker schema aborted. Message:\n"
				+ CboError.getStackTraceAsString(e);
			m_logWriter.write(err);
			return false;
		}
				
		Element elmRoot = doc.getRootElement();		
		
		// Only direct ClfyEJB children of the root are read.
		if(elmRoot.getChildren("ClfyEJB").size() <1)
		{
			m_logWriter.write("Config file contains no ClfyEJB elements, transformation to" +
								" APInvoker schema aborted.");
			return false;			
		}
		Vector elmEjbs = new Vector();
		// Copying into a Vector lets the loop index the elements.
		elmEjbs.addAll(elmRoot.getChildren("ClfyEJB"));
		
		for(int j=0; j < elmEjbs.size(); j++)
		{
			Element elmEjb = (Element) elmEjbs.get(j);
			Attribute attrib = elmEjb.getAttribute("remoteInterface");
			if (attrib == null) 
			{
				m_logWriter.write("Found a ClfyEJB element without a remoteInterface attribute," +
			   						" transformation to APInvoker schema aborted.");
				return false;
			}
			// Every XBean under this ClfyEJB shares this remote class name.
			String remoteClassName = attrib.getValue();
		
			if(elmEjb.getChildren("XBean").size() < 1)
			{
				m_logWriter.write("ClfyEJB element contains no XBean elements," +
								" transformation to APInvoker schema aborted.");
				return false;				
			}					
			Vector elmXBs = new Vector();
			elmXBs.addAll(elmEjb.getChildren("XBean"));
                
			for (int i=0; i < elmXBs.size(); i++) 
			{
				String returnType = null;
				attrib = ((Element) elmXBs.get(i)).getAttribute("class");
				if (attrib == null) 
				{
					m_logWriter.write("XBean element without a class Attribute, transformation" +
	   								" to APInvoker schema aborted.");
					return false;
				}
				String xbeanClass = attrib.getValue();
				// The command-line list must contain every XBean class named here. This check runs
				// per XBean, so classes named on the command line but absent from the file are not
				// reported.
				if(!m_cLXBeanClassesList.contains(xbeanClass))
				{
					m_logWriter.write("XBean list in commandline and in XBean mapping file" +
										" do not match, transformation to APInvoker schema aborted.");
					return false;
				}					
			
				attrib = ((Element) elmXBs.get(i)).getAttribute("ejbMethodName");
				if (attrib == null) 
				{
					m_logWriter.write("XBean element without an ejbMethodName Attribute, transformation" +
	  								" to APInvoker schema aborted.");
					return false;
				}
				String methodName = attrib.getValue();				
				
				attrib = ((Element) elmXBs.get(i)).getAttribute("returnType");
				// A missing returnType is only logged, and the XBean is still converted with a
				// null return type.
				if (attrib == null) 
				{
					m_logWriter.write("XBean element without a returnType Attribute, Incase of more" +
										" then one getter in the XBean an auto class name will be generated.");
				}
				else
				{
					returnType = attrib.getValue();
				}		
				// The transaction code names the output files and fills the transaction
				// placeholder, so it is required.
				final String transactionCodeStr = "trbCode";
				attrib = ((Element) elmXBs.get(i)).getAttribute(transactionCodeStr);
				if (attrib == null) 
				{
					m_logWriter.write("XBean element without a "+transactionCodeStr+" Attribute, transformation" +
	 								" to APInvoker schema aborted.");
					return false;
				}
				String trbCode = attrib.getValue();											
		
				// Stored under the XBean class name. A class repeated under another ClfyEJB
				// replaces the earlier entry.
				XBeanInfoForAPInvoker aXBeanInfoForAPInvoker = new XBeanInfoForAPInvoker(
																remoteClassName,
																xbeanClass,
																trbCode,
																returnType,
																methodName);
				//All the needed information for Apinvoker is available.
				m_xbeansForApinvoker.put(xbeanClass, aXBeanInfoForAPInvoker);
			}                            	
		}
        
		// True only when every ClfyEJB and XBean passed all checks.
		return true;
	}
                
    /**
     * Plain holder for one XBean's mapping values. It is filled only by _parseConfigFile and read
     * in convertToAPInvokerXSD.
     */
    private class XBeanInfoForAPInvoker
    {
    	String m_remoteClassName = null;
    	String m_xbeanClass = null;
    	String m_trbCode = null;
    	String m_returnType = null;
    	String m_methodName = null;
    	
    	/**
    	 * Arguments are stored unchanged, and null is possible only for returnType.
    	 */
    	XBeanInfoForAPInvoker(	String remoteClassName,
    							String xbeanClass,
    							String trbCode,
    							String returnType,
    							String methodName)
    	{
    		m_remoteClassName = remoteClassName;
    		m_xbeanClass = xbeanClass;
    		m_trbCode = trbCode;
    		m_returnType = returnType;
    		m_methodName = methodName;
    	}
    }
}
