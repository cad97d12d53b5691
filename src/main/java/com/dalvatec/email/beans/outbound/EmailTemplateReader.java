package com.dalvatec.email.beans.outbound;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.email.beans.EmailXBBase;
import com.dalvatec.email.common.EmailException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * This calss is responsible for reading the Email Template Files.
 */
class EmailTemplateReader
{
	/**
	 * JDOM Document 
	 */
	private Document m_Document;
	
	/**
	 * Root Element
	 */
	private Element m_RootElement;
	
	/**
	 * Session object.
	 */
	private Session m_Session;
	
	/**
	 * Flag will be true if initialized is successful 
	 */
	private boolean m_bInitialized = false;
	
	/**
	 * This a constructor which accepts session object.
	 * @param session, Session object.
	 */
	public EmailTemplateReader(Session session)
	{
		m_Session = session;
	}
	
	/**
	 * This method will take the filename as input and reads the file.
	 * Hance depending on relative path it will try to get inputstream.
	 * Once we get the inputstream we will start parsing the same in document.
	 * @param strFileName, file name will be converted to input stream firstly try to store as
	 * input stream directly(witht file name) and then try with relative path
	 * from classpath of current class.
	 * @return void
	 * @throws CboError if no file name is given or the file is not found.
	 */
   public synchronized void initialize(String strFileName)
   {
	   final String strMethodName = "EmailTemplateReader:initialize(strFileName)";
	   
	   try
	   {
		   // Once a file has parsed, later calls return at once even with a different name, so one
		   // reader serves one template file.
		   if(m_bInitialized)
		   {
			   // already initialized, returning without warning exception
			   return;
		   }
		   
		   if(!EmailXBBase.isValidString(strFileName))
		   {
			   throw new CboError(m_Session,
								  strMethodName,
								  "EMAIL_NO_TEMPLATE_FILE",
								  new String[0]);
		   }
		   
		   InputStream istream = null;
		   File file = new File(strFileName);
		   // A path on disk wins; otherwise the name is looked up from the classpath root, e.g.
		   // templates\mail.xml becomes /templates/mail.xml.
		   if(file.exists())
		   {
			   istream = new FileInputStream(file);
		   }
		   else
		   {
				Class clz = EmailTemplateReader.class;
				istream = clz.getResourceAsStream("/" + strFileName.replace('\\', '/'));
		   }
		   
		   if(null == istream)
		   {
			   throw new CboError(m_Session,
								  strMethodName,
								  "EMAIL_NO_TEMPL_FILE_EXIST",
								  new String[]{strFileName});
		   }
	   
		   try
		   {
			   initialize(istream);
		   }
		   finally
		   {
			   try
			   {
				   istream.close();
			   }
			   catch(IOException ioe)
			   {
				   // nothing more can be done if closing fails
			   }
		   }
	   }
	   catch(FileNotFoundException fnfe)
	   {
		   // Raised when the file exists but cannot be opened, for instance a directory or an
		   // unreadable file, and reported as a CboError like the other failures.
		   EmailException ee = new EmailException(strMethodName, fnfe);
		   throw ee.getCboError(m_Session);
	   }
   }
   
   /**
 	* Parses the input stream(which is parameter) and populate document accordingly
 	* @param stream, input stream which is to be converted to Document.
 	* @return Void.
 	* @throws CboError, if the stream cannot be read or parsed.
 	* @throws IllegalArgumentException, if the parameter is null.
 	*/
   private synchronized void initialize(InputStream stream)
   {
	   final String strMethodName = "EmailTemplateReader:initialize(stream)";
	   
	   try
	   {
		   if(null == stream)
		   {
		   		throw new IllegalArgumentException(strMethodName + " InputStream is Null");
		   }
	   
		   SAXBuilder builder = new SAXBuilder();
		   // do not resolve external entities or DTDs
		   builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		   builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		   builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		   // Parse errors and read failures both surface as CboError through EmailException.
		   m_Document = builder.build(stream);
		
		   if(null != m_Document)
		   {
			   m_RootElement = m_Document.getRootElement();
			   // The flag is set only after a successful parse, so a failed attempt leaves the
			   // reader open to another initialize call.
			   m_bInitialized = true;
		   }
	   }
	   catch(JDOMException jdome)
	   {
		 	EmailException ee = new EmailException(strMethodName, jdome);
			throw ee.getCboError(m_Session);
	   }
	   catch(IOException jdome)
	   {
		   	EmailException ee = new EmailException(strMethodName, jdome);
			throw ee.getCboError(m_Session);
	   }
   }
   
   /**
 	* Find the <code>Element</code> having element name and
 	* attibute name, attiibute value.
 	* @param strElementName, Element name for which we have to seach.
 	* @param strAttributeName, We will go about the Element having this
 	* attribute name.
 	* @param strAttributeValue, Attribute related with <code>Element</code> will have 
 	* this value.
 	* @return <code>Element</code> or null if not found.
 	*/
   public synchronized Element getElement(String strElementName, 
										  String strAttributeName,
										  String strAttributeValue)
   {
	   Element foundElement = null;
	   // Before a successful initialize this returns null.
	   if( null != m_Document && null != m_RootElement)
	   {
			// Only direct children of the root are searched; nested elements are not.
			List childElements = m_RootElement.getChildren();
			int nSize = childElements.size();
			String strElmName = null;
			String strAttrValue = null;
			Element element = null;
			
			//find out the <code>Element</code> which maches with 
			//element name and attribute and 
			//attribute value.
			for(int nIndex = 0; nIndex < nSize; nIndex++)
			{
				element = (Element)childElements.get(nIndex);
			
				if(null != element)
				{
					strElmName = element.getName();
					// Element name and attribute value compare case-insensitively, while the
					// attribute name is looked up as given.
					if( 0 == strElmName.compareToIgnoreCase(strElementName))
					{
						strAttrValue = element.getAttributeValue(strAttributeName);
						if( null != strAttrValue && 0 == strAttrValue.compareToIgnoreCase(strAttributeValue))
						{
							// found the <code>Element</code>
							foundElement = element;
							// The first matching child wins, so later duplicates are never
							// returned.
							break;
						}
					}
				}
			}
	   }
	   
	   return foundElement;
   }
   
   /**
    * This technical term is too complex, We have the root <code>Element</code>
    * which contains other <code>Element</code> tags.(the name of this tags does not matter).
    * We need to find the <code>Element</code> which has <code>Element</code>
    * name as strElementName (parameter)and having an attribute as strAttibuteName(parameter).
 	* and strAttributeValue(parameter) should be the vale of strAttribute name.
 	* @param strElementName if the name of the <code>Element</code> for which we have to seach.
 	* @param strAttributeName Attribute name of the particular
 	* <code>Element</code> which is the base criteria for searching.
 	* @param strAttributeValue. Value of the Attribute which 
 	* is the base criteria for searching.
 	* @return HashMap contains values for template. The map will have key
 	* as name of the <code>Element</code> and value as trimmed text(getTextTrim) of <code>Element</code>.
 	* @see org.jdom.Element#getTextTrim() getTextTrim
 	*/
   public synchronized HashMap getTemplateValues(String strElementName, 
	   											 String strAttributeName,
	   											 String strAttributeValue)
   {
	   HashMap map = new HashMap();
	   // The map is empty when the reader is not initialized, no element matches, or the match has
	   // no children.
	   if( null != m_Document && null != m_RootElement)
	   {
		   Element elm = getElement(strElementName, strAttributeName, strAttributeValue);
		
		   if(	null != elm &&
		   		elm.getChildren().size() > 0)
		   {
			   List list = elm.getChildren();
			   int nSize = list.size();
			   
			   for(int nIndex = 0; nIndex < nSize; nIndex++)
			   {
				   elm = (Element)list.get(nIndex);
				   
				   if(null != elm)
				   {
					   // Keyed by child name, so a repeated child name keeps only the last one's
					   // text.
					   map.put(elm.getName(), elm.getTextTrim());
				   }
			   }
		   }
	   }
	   
	   return map;
   }
}
