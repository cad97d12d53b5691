package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

// ----------------------------------------------------------------------------
//	CLASS				: ObjLangXml
//	PACKAGE/MODULE		: com.dalvatec.lpoms
//	Inherits From		: None
//	NOTES				:
// 
//	This class will be a way for the Data Dictionary and Language
//	chicken and egg problem, whereby we need to grab certain parts
//	from an XML file. Hence this class is a way to load up all the lovely
//	strings from that XML file, so that we may store them in the data dict
// ----------------------------------------------------------------------------
public class ObjLangXml {

	//-----------------------------------------
	// Constants
	//-----------------------------------------

	public static final int CBO_INVALIDFORMAT = 145752281;

	//-----------------------------------------
	// Members 
	//-----------------------------------------
	/** Where to find schema */
	private String 		m_strXSDPath = "LanguageSchema.xsd";

	/** Name of the file we are working with */
	private String 		m_strFilePath = "";
	
	/** The document for this XML */
	private Document	m_doc = null;

	// ------------------------------------------------------------------------
	// Method		: Constructor
	// Description 	: Standard Java.
	// Parameters	: 
	// Returns		: 	
	// ------------------------------------------------------------------------
	ObjLangXml()
	{
	}

	// ------------------------------------------------------------------------
	// Method		: fillDataDictFromXML
	// Description 	: Fill up the array with the data dictionary component
	//				: from an XML File
	//				: Does not initialise the internals of anything down this
	//				: path.
	// Parameters	: DataDictionary, at this point just the empty data dict
	// Returns		: 	
	// ------------------------------------------------------------------------
	void fillDataDictFromXML(DataDictionary dataDict)
	{
		// Load the XML up to be dealt with
		getDom();
		// Down the path to where the data dictionary management is listed
		Element rootEle = m_doc.getRootElement();
		// Fill up the data dictionary
		fillDataDictFromNodeArray(rootEle, dataDict);
	}

	// ----------------------------------------------------------------------
	//  Method              : getDocumentAsString()
	//	Description         :
	//                      : Turn the current DOM into a pretty printed
	//						: ISO-8859-1 String
	//  Calls Method        :
	//  Return Value        : Entire XML for String as a String
	//  Parameter Passed    : void
	// -----------------------------------------------------------------------

	private String getDocumentAsString() {
		String strOutput = "";
		Format format = Format.getPrettyFormat();
		// Sets the encoding named in the XML declaration of the returned string.
		format.setEncoding("ISO-8859-1");
		XMLOutputter out = new XMLOutputter( format );
		strOutput = out.outputString(m_doc);
		return strOutput;
	}

	// ------------------------------------------------------------------------
	// Method		: writeXMLFromDataDict()
	// Description 	: Fill up an XML file with the given language
	//				: holdings.
	// Parameters	: DataDictionary references
	// Returns		: void
	// ------------------------------------------------------------------------
	synchronized void writeXMLFromDataDict(DataDictionary dataDict, DataDictLanguage objLanguage)
	{
		String strMethod = "ObjLangXml.writeXMLFromDataDict";
		// Builds a fresh document from objLanguage alone and stores it in m_doc, replacing any
		// loaded one. A later getDom returns this document without rereading the file.
		Element languageNode = new Element("cbo-language");
		if(null == languageNode)
		{
			throw new CboError(strMethod, CBO_INVALIDFORMAT, "Couldn't create new Language Node.");
		}
		// Copy from the Data Dictionary into the XML
		fillNodeArrayFromDataDict(languageNode, objLanguage);
		// Create a new DOM as this is our out update file
		m_doc = new Document();
		
		// Add the root node
		m_doc.setRootElement(languageNode);
		
		BufferedWriter bufferWriter = null;
		try
		{
			// FileOutputStream creates or truncates the file at m_strFilePath. A path that cannot be
			// opened raises FileNotFoundException, which becomes a CboError.
			bufferWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(m_strFilePath)), "ISO-8859-1"));
			String strOutput = getDocumentAsString();
			bufferWriter.write(strOutput);
			bufferWriter.flush();
			bufferWriter.close();
		}
		catch (FileNotFoundException fnf)
		{
			String strError =  "Unable to open file for writing: " + m_strFilePath;
			throw new CboError(strMethod, CBO_INVALIDFORMAT, strError);
		}
		catch (IOException ioe)
		{
			String strError = "Failed to write to file: " + m_strFilePath;
			strError += ", Exception: " + ioe.toString();
			throw new CboError(strMethod, CBO_INVALIDFORMAT, strError);
		}
		finally
		{
			if (null != bufferWriter)
			{
				try
				{
					bufferWriter.close();
				}
				catch (IOException ioeClose)
				{
				}
			}
		}
	}
	// ------------------------------------------------------------------------
	// Method		: fillDataDictFromNodeArray
	// Description 	: Fill up the array with the given node array
	//				: from an XML File
	//				: Does not init, just fills it, use initialise before
	//				: this.
	//				: Do not verify the contents of the fields, leave that up
	//				: to the XML parser
	// Parameters	: Element, Java DOM, Element Of the XML Node
	//				: DataDictionary reference
	// Returns		: Language Component is put into the provided data dictionary
	//				: 	
	// ------------------------------------------------------------------------
	private void fillDataDictFromNodeArray(Element elem, DataDictionary dataDict)
	{	
		// A comment that appears in the node list
		String strComment =  "";
		// A safty check for our Data Dict
		if(dataDict == null)
		{
			throw new CboError("ObjLangXml.fillDataDictCompntFromNodeArray", CBO_INVALIDFORMAT, "Data dictionary passed in was NULL");
		}

		// Grab the data Dictionary component
		DdDataDictCompnt dictCompnt = (DdDataDictCompnt)dataDict.getComponent(0);
		if(dictCompnt == null)
		{
			throw new CboError("ObjLangXml.fillDataDictCompntFromNodeArray", CBO_INVALIDFORMAT, "Could not Retrieve data dictionary");
		}
		// Take the Element, if it is anything else but what we expect to see
		// then throw an exception

		// cbo-language
		// 	- iso_lang
		//	- iso_cntry
		//	- multilingual_code
		//	- collation_oracle
		//	- collation_mssql
		//	- collation_db2
		//	- base_language
		//	- baseline
		//	- comment


		if((null != elem) && (elem.getName().compareToIgnoreCase( "cbo-language" ) == 0))
		{
			
			String strIsoLang = "";
			String strIsoCntry = "";
			String strMultilingualCode = "";
			String strCollationOracle = "";
			String strCollationMssql = "";
			String strCollationDb2 = "";
			int nFlags = 0;

			// Missing attributes stay as empty strings rather than null, so the comparisons below
			// never see null.
			Attribute attr = elem.getAttribute("iso_lang");
			if ( null != attr)
			{
				strIsoLang = attr.getValue();
			}

			attr = elem.getAttribute("iso_cntry");
			if ( null != attr)
			{
				strIsoCntry = attr.getValue();
			}

			attr = elem.getAttribute("multilingual_code");
			if ( null != attr)
			{
				strMultilingualCode = attr.getValue();
			}

			attr = elem.getAttribute("collation_oracle");
			if ( null != attr)
			{
				strCollationOracle = attr.getValue();
			}

			attr = elem.getAttribute("collation_mssql");
			if ( null != attr)
			{
				strCollationMssql = attr.getValue();
			}

			attr = elem.getAttribute("collation_db2");
			if ( null != attr)
			{
				strCollationDb2 = attr.getValue();
			}

			// Each bit is set only when its attribute reads TRUE in any case. For example, both
			// TRUE gives 1 | 8 = 9, and only baseline gives 8.
			nFlags = getAttrAsFlag(elem,"base_language",nFlags,1);
			nFlags = getAttrAsFlag(elem,"baseline",nFlags,8);

			// Retrieve the child nodes this node element
			List elemList = elem.getChildren();
			
			// Paw through the nodes
			for(int i = 0; i < elemList.size(); i++)
			{
				// Retrieve the Child node
				Element childNode = (Element) elemList.get(i);
				if( null == childNode)
				{
					throw new CboError("ObjLangXml.viewNodeToDataDict", CBO_INVALIDFORMAT, "Could not retrieve all Child Nodes in the array, please check language file.");
				}
				// Asses its name, which directly tells us what data it holds
				if(childNode.getName().compareToIgnoreCase( "comment" ) == 0)
				{

					// Grab the content of the comment node and keep it for the data dict
					List elemCommentList = childNode.getContent();
					// Only the last content item survives in strComment, because earlier ones are
					// overwritten. Each item must be at least nine characters after trimming, or
					// substring throws StringIndexOutOfBoundsException.
					for(int j = 0; j < elemCommentList.size(); j++)
					{
						int nCommentLength = 0;
						Object objComment = elemCommentList.get(j);
						strComment = objComment.toString();
						strComment = strComment.trim();
						// Drop the last character
						nCommentLength = strComment.length() - 1;
						strComment = strComment.substring(0, nCommentLength);
						// Drop the first 8 characters
						strComment = strComment.substring(8, nCommentLength);
					}
					// A comment held in the comment attribute takes precedence
					String strAttrComment = getAttributeValue(childNode, "comment");
					if(null != strAttrComment)
					{
						strComment = strAttrComment;
					}
				}
			}

			// Setup the creation and modificaion dates
			Calendar dtCurrentTime;
			// Creation and modification use the current time, while the other two dates use
			// dtInitTime.
			dtCurrentTime = Calendar.getInstance();
			Calendar dtInitTime = Calendar.getInstance();
			dtInitTime.clear();
			dtInitTime.set(1970,Calendar.JANUARY,1);
			
			strIsoLang = strIsoLang.trim();
			strIsoCntry = strIsoCntry.trim();
			Locale objLocale = null;
			Locale[] arrLocale = Locale.getAvailableLocales();
			int nLocaleCount = arrLocale.length;
			int nLocaleIndex = -1;
			// The first installed locale whose language and country both match is taken. The
			// comparison is case-sensitive, and an empty strIsoCntry matches only locales with no
			// country. The index reaches nLocaleCount only when no match caused a break, so
			// objLocale is used only after a match.
			for(nLocaleIndex = 0; nLocaleIndex < nLocaleCount; nLocaleIndex++)
			{
				objLocale = arrLocale[nLocaleIndex];
				if((0 == strIsoLang.compareTo(objLocale.getLanguage().trim())) &&
				   (0 == strIsoCntry.compareTo(objLocale.getCountry().trim())))
				{
					break;
				}
			}
			// Didnt find the locale, cant exist
			if(nLocaleIndex == nLocaleCount)
			{
				throw new CboError("ObjLangXml.fillDataDictCompntFromNodeArray", CBO_INVALIDFORMAT, "Specified language is not an installed Locale.");
			}
			// Build a multilingual code when none was given
			if(strMultilingualCode.trim().length() == 0)
			{
				if(strIsoCntry.trim().length() == 0)
				{
					strMultilingualCode = strIsoLang;
				}
				else
				{
					strMultilingualCode = strIsoLang + strIsoCntry;
				}
			}

			
			// Create The language
			DataDictLanguage objLanguage = new DataDictLanguage(objLocale, strMultilingualCode,
										dtCurrentTime, dtCurrentTime,
										"", 
										dtInitTime, dtInitTime,
										strCollationOracle, strCollationMssql, strCollationDb2,
										nFlags, strComment,
										-10);
			// Add the new language into our lovely component
			dictCompnt.addLanguage(objLanguage);
			
			return;
		}
		else
		{
			// Reached for a null element or any root other than cbo-language; the name check
			// ignores case.
			throw new CboError("ObjLangXml.fillDataDictCompntFromNodeArray", CBO_INVALIDFORMAT, "Could not find cbo-language node, please check language file.");
		}
	}

    /**
		* Retrieve the document loaded from the XML language file, loading it
		* if it has not been loaded yet.
		* 
		* @return Document with the DOM
		*/
	public synchronized Document getDom() {
		// A default schema path is set only when none has been given.
		if (UtlMisc.isEmpty(m_strXSDPath)) {
			this.setXSDPath("languageSchema.xsd");
		}

		// The file is read only once. Later calls return the held document, including one built by
		// writeXMLFromDataDict.
		if ( m_doc == null ) {
			loadDom();
		}
		
		return m_doc;
	}
	
	/**
	* Set the root element for this XML
	* @param objSchema root element of the document
	*/
	private synchronized void setDom(Element objSchema) {
		if ( m_doc == null ) {
			m_doc = new Document();
		}
		m_doc.setRootElement(objSchema);	
	}
	
	/**
	* Copy the comment, locale, multilingual code, collations and flags of the
	* language onto the given language node.
	*/
	private Element fillNodeArrayFromDataDict(Element languageNode, DataDictLanguage objLanguage)
	{
		if(null == languageNode)
		{
			throw new CboError("ObjLangXml.fillNodeArrayFromDataDict", CBO_INVALIDFORMAT, "ddLanguageNode parameter was NULL");
		}
		int nFlags = 0;

		if(objLanguage != null)
		{
			Element commentNode = new Element("comment");
			commentNode.setAttribute("comment", objLanguage.getComment());
			languageNode.addContent(commentNode);
	
			languageNode.setAttribute("iso_lang", objLanguage.getLocale().getLanguage());
			languageNode.setAttribute("iso_cntry", objLanguage.getLocale().getCountry());
			languageNode.setAttribute("multilingual_code",objLanguage.getMultilingualCode());
			languageNode.setAttribute("collation_oracle", objLanguage.getCollationOracle());
			languageNode.setAttribute("collation_mssql", objLanguage.getCollationMssql());
			languageNode.setAttribute("collation_db2", objLanguage.getCollationDb2());

			nFlags = objLanguage.getFlags();
			// Only set bits produce an attribute. A clear bit leaves it absent, which
			// getAttrAsFlag reads back as cleared.
			setFlagAsAttr(languageNode,"base_language",nFlags,1);
			setFlagAsAttr(languageNode,"baseline",nFlags,8);
		}
		return languageNode;
	}

	/**
	* Set the location of the XSD within the class
	*/
	public void setXSDPath(String strXSDPath) { m_strXSDPath = strXSDPath;}
	
	/**
	* Get the location of the XSD schema within the class
	*/
	public String getXSDPath() { return m_strXSDPath;}
	/**
	* Load up the XML specified by the file path, this will allow
	* us to fill parameters from that XML through to the application CBO componentry
	* @return Java Document from the JDOM
	* @see org.jdom.Document
	*/
	public synchronized org.jdom.Document loadDom() {
		// An empty path fails before any file access, with its own error code.
		if ( m_strFilePath.length() == 0 ) {
			throw new CboError("ObjLangXml.loadDom", 145754569, "No file name specified");
		}
		
		try {
			File xmlFile = new File(m_strFilePath);
			
			SAXBuilder saxBuilder = new SAXBuilder();
					
			saxBuilder.setFeature("http://apache.org/xml/features/validation/schema-full-checking", true);
			// Do not resolve external entities or DTDs
			saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			// The schema location is passed to the parser only when a path is set.
			if (!UtlMisc.isEmpty(m_strXSDPath) ) {
 				saxBuilder.setProperty("http://apache.org/xml/properties/schema/external-noNamespaceSchemaLocation", getXSDPath());
			}

			m_doc = saxBuilder.build(xmlFile);
		}
		catch ( Throwable t ) {
			// Any failure, from a missing file to a parse error, is rethrown as a CboError
			// carrying the full stack trace text.
			throw new CboError("ObjLangXml.loadDom", 1, 
				CboError.getStackTraceAsString(t));
		}
		
		return m_doc;
	}
	
	/**
	* Get the attribute as an int value, from 0 up, anything less than it an error
	* @param strAttrName name of the attribute we want to retrieve the value from
	* @return value associated with the attribute if less than 0 then this is an error
	*/
	private int getAttrAsInt(Element element, String strAttrName, String strContext) {		
		// Returns -1 when the attribute is absent or empty. A non-numeric value throws
		// NumberFormatException.
		int nRet = -1;
		Attribute attr = element.getAttribute(strAttrName);
		if ( attr != null) {
			String strVal = attr.getValue();
			if (!UtlMisc.isEmpty(strVal) ) {
				nRet = Integer.parseInt(strVal);
			}
		}
		
		return nRet;	
	}

	private String getAttributeValue(Element element, String strAttrName)
	{
		// Returns null when the attribute is absent.
		String strVal = null;
		Attribute attr = element.getAttribute(strAttrName);
		if(attr != null)
		{
			strVal = attr.getValue();
		}
		return strVal;
	}

	/**
	* Get the attribute value from the xml element and update the integer bitwise flag
	* @return the new value of the flags, with nFlag set if the attribute is "TRUE"
	*/
	private int getAttrAsFlag(Element element, String strAttrName, int nFlags, int nFlag)
	{
		// Clearing first means an absent or non-TRUE attribute leaves the bit off, even if nFlags
		// had it set.
		nFlags &= ~nFlag;
		Attribute attr = element.getAttribute(strAttrName);
		String strVal = "";
		if(attr != null)
		{
			strVal = attr.getValue();
		}
		if(strVal.compareToIgnoreCase("TRUE") == 0)
			nFlags |= nFlag;
		return nFlags;

	}

	private boolean getAttrAsBoolean(Element element, String strAttrName)
	{
		// True only when the attribute is present and reads TRUE in any case.
		boolean bRet = false;
		Attribute attr = element.getAttribute(strAttrName);
		String strVal = "";
		if(attr != null)
		{
			strVal = attr.getValue();
		}
		if(strVal.compareToIgnoreCase("TRUE") == 0)
			bRet = true;
		return bRet;
	}

	/**
	* Set an attribute as an integer value
	* Convert to a string so that we can set the thing
	* @param node Element node that will hold this attribute
	* @param strAttrName String name of the attribute to use
	* @param nVal int value to be placed as the attribute
	*/
	private void setIntAttribute(Element node, String strAttrName, int nVal)
	{
		String strTemp = "";
		strTemp += nVal;
		node.setAttribute(strAttrName, strTemp);
	}

	/**
	* Set an attribute to "TRUE" if the flag is set in nFlags
	* @param node Element node that will hold this attribute
	* @param strAttrName String, the name of the attribute
	* @param nFlags the flags to check
	* @param nFlag the flag that must be set
	*/
	private void setFlagAsAttr( Element node, String strAttrName, int nFlags, int nFlag) {
		if ( (nFlags & nFlag) > 0 ) {
			node.setAttribute(strAttrName, "TRUE");
		}
	}
	
	/** Setter | Set the name of the file we are working with */
	void setFilePath(String strFilePath) { m_strFilePath = strFilePath;	}
	
	/** Getter | Get the name of the file we are working with */
	String getFilePath() { return m_strFilePath; }


};
