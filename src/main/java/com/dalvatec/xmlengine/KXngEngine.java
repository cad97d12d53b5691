/*
 * Turns an XML request string into an XML response string. process parses the envelope, may run an
 * XSLT transform on it, saves the Header children as properties, and hands the first element under
 * Body to processRequest. processRequest either runs a bean created by name through its execute
 * method, or builds a schema-described DataBean and runs it through KXngRequest. wrapup then turns
 * the result or the error into a response document. The response goes back under Body of the
 * request document, so the reply keeps the caller's Header; the default partner id is instance
 * state that processUsingDefPartnerId overwrites for this call and later ones.
 */
package com.dalvatec.xmlengine;

import mellano.core.jdom.Document;
import mellano.core.jdom.Element;
import mellano.core.jdom.input.SAXBuilder;
import mellano.core.jdom.output.XMLOutputter;
import mellano.core.util.VoClass;
import mellano.core.util.VoUtil;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Public;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SeverityLevel;
import com.dalvatec.common.search.SearchStateBase;
import com.dalvatec.sam.SamUtil;
import com.dalvatec.webframework.BeanFactory;
import com.dalvatec.webframework.DataBean;
import com.dalvatec.xmlmetadata.IXmdSchemaHeader;
import com.dalvatec.xmlmetadata.IXmdSvcMgr;
import com.dalvatec.xmlmetadata.XmdBase;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.List;

import org.xml.sax.InputSource;

public class KXngEngine
{
	
	/**
	 * Only this constructor sets the default partner id to "Default".
	 */
	public KXngEngine()
	{
		m_strDefPartnerId = "Default";
	}
	
	/**
	 * This constructor leaves the default partner id empty, which stops processRequest from adding
	 * a PartnerId property.
	 */
	public KXngEngine( boolean bValidate )
	{
		m_bValidate = bValidate;
	}
	
	public String process (Session clfySession, String extrnStr,
						String ReqXSLTFileName,
						String RespXSLTFilename,
						String xsltDirName) throws Exception
	{
		SAXBuilder builder = null;
		
		String strResp = null;
		try 
		{
			// With validation on, the parser also checks the request against its XML schema; the
			// external-entity settings below apply in both modes.
			if ( m_bValidate == true )
			{
				builder = new SAXBuilder( m_bValidate );
				builder.setFeature("http://apache.org/xml/features/validation/schema", true);
			}
			else
				builder = new SAXBuilder();

			// Do not resolve external entities in the incoming request
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				
			Hashtable headerProps = new Hashtable();
			// The whole string is parsed at once; a parse failure goes to the catch below and
			// becomes the fixed fatal-error reply.
			Document docReq = builder.build(new InputSource(new StringReader(extrnStr)) );
			
			// If an eai translation filter has been specified for the request, transform it.
			if ( (ReqXSLTFileName != null) && (ReqXSLTFileName.length() != 0) )
			{
				clfySession.getApp().trace("XMLGateway",SeverityLevel.INFO,
					"Request XsltTransformation File="+ReqXSLTFileName+", directory="+xsltDirName);
				docReq = SamUtil.transformDoc(docReq,ReqXSLTFileName,xsltDirName);
			}
			
			// Header properties are read before the body is split off; removeHeader makes a
			// detached copy, so docReq keeps its Header and is reused later as the reply envelope.
			addHeaderProps(headerProps,docReq);
			Document docBeanReq = removeHeader(docReq);
			
			Document docBeanResp = processRequest(headerProps,clfySession,docBeanReq);
			// addHeader swaps the response into docReq's Body, so from here on docReq holds the
			// outgoing message; that is why both the response transform and the plain output below
			// read docReq.
			addHeader(docBeanResp,docReq);			

			if ( (RespXSLTFilename != null) && (RespXSLTFilename.length() != 0) )
			{
				clfySession.getApp().trace("XMLGateway",SeverityLevel.INFO,
					"Response XsltTransformation File="+RespXSLTFilename+", directory="+	xsltDirName);
					
				Document docResp = SamUtil.transformDoc(docReq,RespXSLTFilename,xsltDirName);
				XMLOutputter outXml = new XMLOutputter();
				strResp = outXml.outputString(docResp);

			}
			else
			{
				XMLOutputter outXml = new XMLOutputter();
				strResp = outXml.outputString(docReq);
			}
			
		}
		catch( Exception t )
		{
			// Any exception is traced when a session exists and replaced by a fixed FATAL_ERROR
			// element, so the caller gets a string rather than the exception.
			if ( clfySession != null )
				clfySession.getApp().traceAlways_("XMLGateway:Fatal Error in Xml Engine:\n" + CboError.getStackTraceAsString( t ),false);
			strResp = "<FATAL_ERROR>Fatal error in Xml Engine</FATAL_ERROR>";
		}			
			
		return strResp;
	}
	
	public String processUsingDefPartnerId (Session clfySession, String extrnStr,
						String ReqXSLTFileName,
						String RespXSLTFilename,
						String xsltDirName,
						String defPartnerId) throws Exception
	{
		// The id is stored on the instance, so it stays in effect for later process calls on this
		// engine too.
		m_strDefPartnerId = defPartnerId;
		return process( clfySession,extrnStr,ReqXSLTFileName,RespXSLTFilename,xsltDirName);
	}
	
	/***********************************************************************************
	********************* Helper methods *************************************************
	**************************************************************************************/	

	/***************************************************************
	* Split the full request into "header" and "body".
	****************************************************************/
	private Document removeHeader(Document doc) throws Exception
	{
		Element Root  = doc.getRootElement();  

		Element Header = Root.getChild("Header");
		
		if( Header == null )
		{
			Exception e = new Exception("XML Request does not have a header\n");
			throw e;
		}
	
					 
		Element Body = Root.getChild("Body");
		 
		// Only the first child of Body is treated as the request; any further siblings are
		// ignored.
		Element Bean = (Element)Body.getChildren().get(0);
		
		// The clone is detached from the request tree, so it can be the root of a new document
		// while docReq stays intact.
		Element BeanClone = (Element)Bean.clone();
		 
		Document retDoc = new Document(BeanClone);

		return retDoc;//Document with just the body
	}
	
	/***************************************************************
	* Extract and save information from embedded header properties.
	****************************************************************/
	private void addHeaderProps( Hashtable headerProps, Document docReq )
	{
		// Each Header child becomes an entry keyed by its element name, with trimmed text; a
		// repeated name keeps the last value, so two PartnerId children leave only the second.
		List children = docReq.getRootElement().getChild("Header").getChildren();
		
		for( int i = 0; i < children.size(); i++ )
		{
			Element Child = (Element)children.get(i);
			headerProps.put( Child.getName(), Child.getText().trim() );

		}
	}

	/***************************************************************
	* Add response header to this document
	****************************************************************/
	private void addHeader(Document docResp,Document docReq)
	{
		//get rid of this old response.
		docReq.getRootElement().getChild("Body").getChildren().clear();
		
		// The response root is cloned because it already belongs to docResp and must be detached
		// before it can be added under Body.
		docReq.getRootElement().getChild("Body").addContent((Element)docResp.getRootElement().clone());
	}
		
	/**
	 * Runs one body request and returns a response document: errors from creating, licensing and
	 * running the bean are caught, turned into error info and passed to wrapup instead of being
	 * thrown. The service manager made here is released only after wrapup.
	 */
	public Document processRequest( Hashtable headerProperties,
									Session cboSession,
									Document domRequest ) 
	{
		Element response 				= null;
		Element errorInfo 				= null;
		DataBean bean 					= null;
		Object beanObj 					= null;
		KXngRequest   xngRequest 		= null;
		KXngResponse  xngResponse 		= null;
		IXmdSchemaHeader header		    = null;
		String strClfy 					= null;
		IXmdSvcMgr svcMgr 				= null;
		BoContext xbeanBoContext		= null;

		
		
		try 
		{
			svcMgr = XmdBase.createXmdSvcMgr(cboSession);
			svcMgr.addPackages();
			

			xngResponse = new KXngResponse(svcMgr,headerProperties);
			xngRequest  = new KXngRequest(svcMgr);
			
			// A missing license throws CboError, which the first catch turns into error info, so
			// no bean is created.
			checkXMLLicense(cboSession);
			
			String beanName  = domRequest.getRootElement().getName();
			xbeanBoContext = cboSession.createBoContext();
			
			try
			{
				// A creation failure leaves beanObj null, so the request falls through to the
				// schema-driven path below.
				beanObj = xbeanBoContext.createBean(beanName);
			}	
			catch(Throwable t)
			{
			}
			// Objects implementing Public are filled from the request element by reflection and
			// their execute(BoContext) is invoked; the outputs go under Data inside an element
			// named after the request root plus Resp, so Foo gives FooResp.
			if ( (beanObj != null) && (beanObj instanceof Public) )
			{
	            VoUtil.setInputs(cboSession, beanObj, domRequest.getRootElement());
	            Method executeMethod = VoClass.findMethod(beanObj.getClass(), "execute", new Class[] { xbeanBoContext.getClass() });
	            // If no execute method is found, response stays null and the block after the try
	            // builds the response as it does for the schema path.
	            if (executeMethod != null)
	            {
	                VoClass.invokeMethod(cboSession, beanObj, executeMethod, new Object[] { xbeanBoContext });
	                Element responseData = VoUtil.getOutputs("Data", beanObj, true);
	                response = new Element(domRequest.getRootElement().getName() + "Resp" );
	                response.addContent(responseData);
	            }
			}
			else
			{
				header = svcMgr.findSchemaHeader(domRequest.getRootElement().getName());
				BeanFactory beanFact = new BeanFactory(cboSession);
				bean = (DataBean)beanFact.createObject(header.getBeanHeader().getBeanClass()); 
				bean.setSession(cboSession);
				
				// The default partner id is used only when the Header gave none and the id is
				// non-empty, so an engine built with the validating constructor adds nothing here.
				if( ( m_strDefPartnerId.length() > 0 ) && ( headerProperties.containsKey( "PartnerId" ) == false ) )
					headerProperties.put( "PartnerId", m_strDefPartnerId );
				// A non-null result is read below as a duplicate: it selects
				// createDuplicationErrorResp instead of a normal response.
				strClfy = xngRequest.process( bean, header, domRequest, headerProperties );
			}
		}
		catch ( CboError err ) 
		{
			errorInfo = KXngResponse.createErrorInfo(err);
		}
		catch (Exception e)
		{
			errorInfo = KXngResponse.createErrorInfo(new CboError(cboSession,
									"KXngEngine::processRequest",
									 "XML_REQUEST_JAVA_EXCEPTION",null,e));             
	    	cboSession.getApp().traceAlways_("XmlGateway : Exception in processRequest : \n" + CboError.getStackTraceAsString(e));
		}
			
		// Runs only when no error was caught and the reflective path produced no response.
		if(errorInfo == null && response == null)
		{
			String strExternId = domRequest.getRootElement().getAttributeValue("ExternId");
	        if(strClfy == null)
	        	response = xngResponse.createResponse(header,bean);
	        else
	        	response = xngRequest.createDuplicationErrorResp(header, strExternId);
			// For a new record that has an ExternId, the response's ClfyId attribute is mapped to
			// that ExternId under the PartnerId property, which may be the default filled in
			// above.
			if( strExternId != null && strClfy  == null)
			{

				strClfy = response.getAttributeValue("ClfyId");
				if( strClfy != null )
				{
					String strPartnerId = (String)headerProperties.get( "PartnerId" );
					svcMgr.mapExternId( strPartnerId,  strExternId,  strClfy );
				}
			}
		}

		
		try
		{
			// Release runs on both the success and the error path; a release failure is reported
			// only if there is no earlier error, so the first error wins.
			if (bean != null)
				bean.release();
			if (beanObj != null && beanObj instanceof DataBean)
			{
				((DataBean)beanObj).release();
			}
			if (xbeanBoContext != null)
				xbeanBoContext.release();
		}	
		catch(Exception e)
		{
			// if error was generated already above, keep first error 
			if (errorInfo == null)
				errorInfo = KXngResponse.createErrorInfo(new CboError(cboSession,
									"bean.release",
									 "XML_BEAN_EXCEPTION",new String[] {header.getBeanHeader().getBeanClass(),CboError.getStackTraceAsString(e)}));
		}

		// The request is passed so that wrapup can name the reply after the request root when no
		// schema header was found.
		Document doc = wrapup( cboSession, response, domRequest, xngRequest, errorInfo, header );
		if( svcMgr != null )
			svcMgr.release();

		return doc;
    }

    /**
     * Serializes an existing DataBean into a response without any request: search beans pick their
     * schema by XFilter name and result object type, other beans by class name; errors become
     * error info in the returned document.
     */
    public Document toXml( Hashtable headerProperties, DataBean bean )
    {
		
	    Element errorInfo               = null;
        Element response				= null;
        IXmdSchemaHeader header			= null;
		KXngResponse xngResponse		= null;
		IXmdSvcMgr svcMgr 				= null;
	    
	    try
	    {
			
	    	svcMgr = XmdBase.createXmdSvcMgr(bean.getSession());

	        xngResponse = new KXngResponse( svcMgr, headerProperties );
			
	        if (bean instanceof SearchStateBase) 
	        {
	            SearchStateBase searchBean = (SearchStateBase)bean;
	            String xFilterName = searchBean.getXFilterName();
	            Generic resultsBo = searchBean.getResults();
	            
	            header = svcMgr.findSchemaHeaderForXFilter(bean.getClass().getName(),xFilterName, resultsBo.getDBObjectTypeId());
			}
	        else 
	        {
	        	header = svcMgr.findSchemaHeader(bean.getClass().getName());
			}
	            
	        response = xngResponse.createResponse(header,bean);

		}
	    catch (CboError e)
	    {
	        errorInfo =	KXngResponse.createErrorInfo(e);
	    }
	    catch (Exception e)
	    {
			CboError err = new CboError(bean.getSession(),"KXngEnging::toXml",
												"XML_UNEXPECTED_JAVA_EXCEPTION",
												new String[] {CboError.getCboErrorMapString()});
	        errorInfo = KXngResponse.createErrorInfo(err);
	    }
	        
		// No session is passed, so wrapup does not trace errors from this path, and without a
		// header the fallback tag is BadRequestResp.
		return wrapup(null,response, null, null, errorInfo, header );
    }

    /**
     * Builds the final document around response, or around a new empty element when response is
     * null, named header tag plus Resp, else request root plus Resp, else BadRequestResp.
     */
    private Document wrapup( Session cboSession, Element response,
    						Document domRequest,
    						KXngRequest xngReq,
                            Element errorInfo, IXmdSchemaHeader header)
    {
		Element wrapUpResponse = response;
		if (wrapUpResponse == null)
		{
		    String responseTag = null;
		    if (header != null)
		    	responseTag = header.getXmlTag() + "Resp";
		    else if( domRequest != null )
		    	responseTag = domRequest.getRootElement().getName() + "Resp";
		    else
		    	responseTag = "BadRequestResp";
		        
		    wrapUpResponse = new Element(responseTag);
		}

		// Error info is added to whatever response exists and marked Status=Fail, so a partly
		// built response can still carry the error.
		if (errorInfo != null)
		{
		    wrapUpResponse.addContent(errorInfo);
		    wrapUpResponse.setAttribute("Status","Fail");
		}
	
		// Records created as embedded children during the request are reported in an
		// EmbeddedCreates element.
		if( xngReq != null )
		{
			if( xngReq.getEmbeddedList() != null )
			{
				Element creates = new Element("EmbeddedCreates");
				creates.setContent(xngReq.getEmbeddedList());
				
				wrapUpResponse.addContent(creates);
			}

		}
		

		Document responseDoc =  new Document(wrapUpResponse);
		
		// Trace the error response
        if( errorInfo != null && cboSession != null) 
        {
        	XMLOutputter outXml = new XMLOutputter();
		    cboSession.getApp().trace("XMLGateway",SeverityLevel.SEVERE,
		    			"Error response in XmlEngine : "+outXml.outputString( responseDoc ));
		}
		
		return responseDoc;
	}
	
	/**
	 * Throws CboError when the session lacks the integration license; callers catch it like any
	 * other CboError.
	 */
	private void checkXMLLicense(Session cboSession) throws CboError
	{
		final String XML_INTEGRATION_LICENSE = "UNIV_XIG";
		if ( false == cboSession.isLicenseValid(XML_INTEGRATION_LICENSE))
		{
			throw new CboError("KXngEngine.checkXMLLicense",-1,"User does not have Integration Gateway License");
		}
	}


	/************************************ Data members ****************************************************/	
	
	private boolean m_bValidate        = false;
	/**
	 * Put into the PartnerId header property by processRequest when the request Header has none;
	 * an empty value turns that off.
	 */
	private String m_strDefPartnerId = "";
	
}
