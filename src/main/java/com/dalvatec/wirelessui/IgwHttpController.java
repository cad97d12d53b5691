/*
 * Serves IGW XML requests: for requests carrying an IsIgwXmlReq parameter it checks the client
 * address, attaches or creates a session object kept in the HTTP session, URL-decodes IgwXmlReq,
 * parses and re-serializes it with JDOM, runs it through KXngEngine and writes the result as
 * text/xml, while other requests go to the parent ControllerServlet. init must run first, reading
 * the servlets/IgwHttpHandler settings and building the next page map. forwardRequest uses that
 * map to answer with a generated XML status document or swap in another output page. Errors in
 * doPost become an ErrorResp document.
 */
package com.dalvatec.wirelessui;

import com.mellano.fesdk.webframework.ControllerServlet;
import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.cbo.Session;
import com.dalvatec.xmlengine.KXngEngine;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.InputSource;

/**
 * Manages the entire Integration Gateway HTTP servlet processing subsystem.
 * This controller will handle all IGW request/responses and forwards Non-IGW
 * request/responses to the default controller servlet.
 */
public class IgwHttpController extends ControllerServlet {

    // protected data for servlet
    protected ServletContext m_myContext = null;
    /**
     * Shared by all requests; init publishes it under ClfyApp and doPost uses it to create session
     * objects when none can be reused.
     */
    protected Application m_theApp = new Application();

    // IP Authorization Vector
    protected boolean m_bStatelessMode = false;
    /**
     * Authorized client addresses from the ipAACL setting; stays null when the setting is absent,
     * in which case validateAuthorizedIPAddress refuses every address.
     */
    protected Vector ipAddrVec = null;
    
    // IGW-HTTP specific data
    protected Vector m_igwNextPageMap = null;
    /**
     * Passed unchanged to every doPost request as the UseIgwLogonFlag attribute.
     */
    protected boolean m_bIgwLogonFlag = false;
    /**
     * Keeps 10 when the configured IgwSessionTimeout is missing or negative; doPost passes it on
     * as a request attribute.
     */
    protected int m_igwSessionTimeout = 10;
    

    // application defaults
    protected static String m_myLogonWB = null;
    /**
     * Default map of three semicolon-separated entries, each isSearch=sourcePage=outputPage; the
     * first maps the desktop page to a non-search LogonResp reply. Being static, a value set by
     * one instance's init is seen by all instances.
     */
    protected static String m_myNextPageMapConfig 
    	= "False=/commonjsp/desktop/desktop.jsp=LogonResp;True=/commonjsp/search/next_page_list.jsp=/wirelessui/search/igw_search_cdo.jsp;False=/isupport/logoff.jsp=LogoffResp";
    
    /**
     * Reads the IgwHttpHandler configuration and builds the next page map before initializing the ControllerServlet.
     */
    public void init(ServletConfig conf)
	throws ServletException {
	
        m_myContext = conf.getServletContext();
        m_myContext.setAttribute("ClfyApp", m_theApp);

        IEnvConfig igwServletNode = m_theApp.getEnvConfigNode("servlets/IgwHttpHandler");
        
        if (igwServletNode != null) {
            // Create Vector for the authorized IP addresses
        	String ipAddrStr = igwServletNode.readString("ipAACL", null);
	        if (ipAddrStr != null) {
	            ipAddrVec = new Vector();
	            // Semicolons separate entries, so "a;b;*" yields a, b and *; empty segments are
	            // skipped by StringTokenizer.
	            StringTokenizer ipToken = new StringTokenizer(ipAddrStr, ";");
	            
	            while (ipToken.hasMoreTokens()) {
	                String ipAddr = ipToken.nextToken();
	                ipAddrVec.add(ipAddr);
	            }
	        }
	        
	        m_bStatelessMode = igwServletNode.readBoolean("StatelessMode", false);
	        
	        m_bIgwLogonFlag = igwServletNode.readBoolean("UseIgwLogonFlag", false);
	        
	        String strIgwLogonWB = igwServletNode.readString("IgwLogonWB", null);
	        m_myLogonWB = strIgwLogonWB;
	        
	        // The -1 default marks an absent setting so the check below can restore 10.
	        m_igwSessionTimeout = igwServletNode.readInt("IgwSessionTimeout", -1);
	        if (m_igwSessionTimeout < 0)
	        {
	        	m_igwSessionTimeout = 10;
	        }
	        
	        String strNextPageMapConfig = igwServletNode.readString("IgwNextPageMapper", null);
	        if (strNextPageMapConfig != null)
	        	m_myNextPageMapConfig = strNextPageMapConfig;
        } else {
        	String ipAddrStr = null;
        	String strIgwLogonWB = null;
        	String strNextPageMapConfig = null;
        }
        
        //Initialize Next Page Mapping
        try
        {
        	// Populate Next Page Map
        	m_igwNextPageMap = new Vector();

            // Each semicolon segment becomes one mapper whose "="-separated tokens fill isSearch,
            // source page and output page in that order; tokens past the third are ignored and a
            // short segment leaves the later fields null.
            StringTokenizer nextPageMapConfigToken = new StringTokenizer(m_myNextPageMapConfig, ";");
            
            while (nextPageMapConfigToken.hasMoreTokens()) 
            {
                String nextPageMapParams = nextPageMapConfigToken.nextToken();
                IgwNextPageMapper nextPageMapper = new IgwNextPageMapper();
                
            	int paramIdx = 0;
                StringTokenizer nextPageMapParamsToken = new StringTokenizer(nextPageMapParams, "=");
                
                while (nextPageMapParamsToken.hasMoreTokens())
                {
            	    String nextPageMapParam = nextPageMapParamsToken.nextToken();
            	    
            	    if (paramIdx == 0)
            	    {
            	    	// Any first token other than True, ignoring case, makes a non-search
            	    	// entry.
            	    	if (nextPageMapParam.equalsIgnoreCase("True"))
            	    		nextPageMapper.setIgwIsSearch(true);
            	    	else
            	    		nextPageMapper.setIgwIsSearch(false);
            	    }
            	    else if (paramIdx == 1)
            	    {
            	        nextPageMapper.setIgwSrcPage(nextPageMapParam);
            	    }
            	    else if (paramIdx == 2)
            	    {
            	    	nextPageMapper.setIgwOutPage(nextPageMapParam);
            	    }
            	    
            	    paramIdx++;
                }
                
                m_igwNextPageMap.add(nextPageMapper);
            }
        }
        catch(Exception e)
        {
        	// Any failure while building the map aborts init before the parent is initialized.
        	throw new CboError(m_theApp.createSession(), "IgwHttpController", "XML_IGW_HTTP_INVALID_NEXT_PAGE_MAPPER", new String[]{null});
        }
        
        // Parent initialization runs last, after the settings and map are in place.
        super.init(conf);
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        // GET requests take exactly the POST path.
        doPost(request, response);     
    }
    
    public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        
        // Creates the HTTP session when needed so the listener and session object can be stored in
        // it.
        HttpSession session = request.getSession(true);

        IgwHttpSessionListener sessionListener = initIgwRequest(session);
        
        Session cboSession = null;

        boolean bolIsIgwXmlReq = false;
        String strIgwData = null;
        
        try {
            String clientIP = request.getRemoteAddr();
            // The address check comes first, so an unlisted client gets an ErrorResp document even
            // for requests the parent would have handled.
            boolean isAuthorizedIP = validateAuthorizedIPAddress(clientIP);
            if (isAuthorizedIP == false) {
                throw new CboError(cboSession, "IgwHttpController", "XML_IGW_HTTP_INVALID_IP", new String[]{clientIP});
            }
            
            String strIsIgwXmlReq = request.getParameter("IsIgwXmlReq");
            
            // Only the presence of IsIgwXmlReq matters; its value is never examined.
            if (strIsIgwXmlReq != null)
            {
            	bolIsIgwXmlReq = true;
            }
            else
            {
            	bolIsIgwXmlReq = false;
            }
            
            request.setAttribute("UseIgwLogonFlag", m_bIgwLogonFlag);
            request.setAttribute("IgwSessionTimeout", new Integer(m_igwSessionTimeout));

            if (bolIsIgwXmlReq)
            {
	            // Reuses the session object stored by an earlier request on this HTTP session.
	            cboSession = (Session) session.getAttribute("SessionObject");
	            if (cboSession != null)
	            {
	            	// In stateless mode the Clarify session id is taken from the request.
	            	 try
	            	 {
	            		// In stateless mode the id from the request is applied to the stored
	            		// object, otherwise the object is attached to the current thread; if
	            		// either throws, the object is released and dropped so a new one is
	            		// created below.
	            		if (m_bStatelessMode)
			            {
	            			String clfyID = getStatelessClfyID(request);
	            			cboSession.setSessionId(clfyID);
			            }
			            else
	            		   cboSession.establishOnCurrentThread(); 
	            	 } 
	            	 catch (Exception ex)
	            	 {
	            		try
	            		{
	            			cboSession.release();
	            		}
	            		catch (Exception e) {}
		            	cboSession = null;
	            	 }
	            }
	            
	            if (cboSession == null)
	            {
	                //get the Clarify Session ID from the request, if it exists.
	                String strClfySessionId = request.getParameter("ClfyID");
	                // With a ClfyID parameter the session is built from the id the client
	                // supplied; without it a new session is created.
	                if (strClfySessionId != null)
	                {
	                    cboSession = m_theApp.createSessionFromId(strClfySessionId);
	                }
	                else
	                {
	                    cboSession = m_theApp.createSession();
	                }
	                cboSession.setJScript(true);
	                // Stored so the next request on this HTTP session can reuse it.
	                session.setAttribute("SessionObject", cboSession);
	            }

	            // The listener logs this session out and releases it once the listener is unbound.
	            sessionListener.setSession(cboSession);
	            
	            String strCharset = (String) cboSession.getItem("locale.browser_charset");
	            // This charset drives the URL decoding below and the charset named in the XML
	            // response.
	            request.setAttribute("IgwCharset", strCharset);
	            String strIgwXmlReq = request.getParameter("IgwXmlReq");
	            String encIgwXmlReq = URLDecoder.decode(strIgwXmlReq, strCharset);
	            
	            strIgwData = processIntegrationGateway(cboSession, encIgwXmlReq);
	            
	            forwardIgwRequest(request, response, strIgwData);            
            }
            else
            {
            	// Non Igw-XML requests are handled by the default controller.
            	super.doPost(request, response);
            }
            
        }
        catch(Exception e)
        {
            // Any failure, including a refused address, becomes an ErrorResp document, using
            // iso-8859-1 when no charset was resolved yet.
            request.setAttribute("err_msg", e.getMessage() != null ? e.getMessage() : e.toString());
            if (request.getAttribute("IgwCharset") == null)
                request.setAttribute("IgwCharset", "iso-8859-1");
            String xmlResp = setXmlResponse(request, "ErrorResp", null );
            forwardIgwRequest(request, response, xmlResp);
            
            return;
        }
        finally
        {
        	// Runs on the success and error paths alike.
        	finalizeIgwRequest(session, sessionListener);
        }
    }
     
    protected void finalizeIgwRequest(HttpSession session, IgwHttpSessionListener sessionListener)
    {
        try
        {
        	if (m_bStatelessMode)
        	{
        	    // Discarding the HTTP session after each request keeps no session object between
        	    // stateless calls; any exception, such as an already invalidated session, is
        	    // ignored.
        	    session.invalidate();
        	}
        }
        catch (Exception ignore) {}
    }
    
    public String processIntegrationGateway(Session cboSession, String strIgwXml)
    {
        SAXBuilder builder = new SAXBuilder();
        // Do not resolve external entities in the request xml
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        KXngEngine xmlEngine = new KXngEngine();
        
        try
		{
	        // Parse input xml using JDOM
        	InputSource source = new InputSource( new StringReader( strIgwXml));
        	Document docReq = builder.build(source);

			// Get the parsed input xml as a string
			Format format = Format.getPrettyFormat();
			// Re-serializing with a one-space indent gives the engine normalized request text.
			format.setIndent(" ");
            XMLOutputter inpXML =  new XMLOutputter(format);
            String req = inpXML.outputString(docReq);

			// Pass the input xml to the engine for processing
            String strResp = xmlEngine.process(cboSession, req, null, null, null);
            
            // Return the xml response received from the processing function
            return strResp;
		}
        
		catch (Exception e) 
		{
			String errstr = "Error in processing Integration Gateway - " + e.getMessage();
			// Parse and engine failures are rethrown as CboError with the original message
			// appended.
			throw new CboError("IGController::processIntegrationGateway", -1, errstr);
		}
    }
    
    public void forwardIgwRequest(HttpServletRequest request, HttpServletResponse response, String strIgwData)
    {
        try
        {
        	// IGW-HTTP is non-JSP Processing Requests, Write the Igw Xml and return
        	if (strIgwData != null)
        	{
	        	// The charset comes from the IgwCharset attribute, which doPost and forwardRequest
	        	// set beforehand; a null payload writes nothing at all.
	        	String	contentType = "text/xml;" + "charset=" + request.getAttribute("IgwCharset");
	        	
	            // Set the content type
	        	response.setContentType(contentType);
	
	            PrintWriter out = response.getWriter();
	        
	            out.write(strIgwData);
	            
	            // Closing the writer commits the response, so nothing more can be written
	            // afterwards.
	            out.close();
        	}
        }
        catch (Exception e) 
        {
			String errstr = "Error in rd.forward - " + e.getMessage();
			throw new CboError("ControllerServlet.forwardIgwRequest", -1, errstr);
        }
    }
    
    /** setXmlResponse builds the IGW xml response for the given tag, carrying either the error message or the session id.
     *
     */
    public String setXmlResponse(HttpServletRequest request, String tagName, String sessionId )
    {
    	// The declared encoding matches the charset forwardIgwRequest puts in the content type.
    	String headTag = "<?xml version=\"1.0\" encoding=\"" + request.getAttribute("IgwCharset") + "\" ?>";

    	String errMsg = (String)request.getAttribute("err_msg");

    	// Determine the response status
    	String status = "";
    	// The err_msg attribute set by doPost's error handler decides the status; without it the
    	// reply reports Success.
    	if ((errMsg==null)||(errMsg=="")) {
    	    status = "Success";
    	}
    	else {
    		status = "Fail";
    	}
    	
    	// Build the message element
    	String msgTagStr = "";
    	if (status.compareTo("Fail") == 0) {
    		// Replacing & first keeps the entities added for < and > from being escaped a second
    		// time.
    		String safeErrMsg = errMsg.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    		msgTagStr = "<ErrorInfo><Source>Session</Source><ErrorCode>-1</ErrorCode><Description>"+safeErrMsg+"</Description></ErrorInfo>";
    	}
    	else if (sessionId != null)
    	{
            // On success the id element appears only when an id is given, otherwise the element is
            // empty, e.g. <LogoffResp Status="Success"></LogoffResp>.
            msgTagStr = "<ClfySessionId>" + 
	           sessionId + 
	           "</ClfySessionId>";
    	}
    	

    	// tagName is inserted unescaped as an element name, so it must be a valid XML name such as
    	// ErrorResp or a mapped output name.
    	String xmlResp = headTag + 
                		  "<CLFY_XML>" +
                		  "<Header>" +
                		  "<AccountCode></AccountCode>" +
                		  "<PartnerId></PartnerId>" +
                		  "<PartnerName></PartnerName>" +
                		  "<TransactionId></TransactionId>" +
                		  "</Header>" +
                		  "<Body>" +
                		  "<" + tagName + " Status=\"" + status + "\">" +
                		  msgTagStr +
                		  "</" + tagName + ">" +
                		  "</Body>" +
                		  "</CLFY_XML>";
    	
 	
    	return xmlResp;
    }
    
    /** An entry of "*" in the configured list authorizes every address.
     *
     */
    public boolean validateAuthorizedIPAddress(String ip)
    {
        if (ipAddrVec != null) {
            for (int i=0; i<ipAddrVec.size(); i++) {
                if (ipAddrVec.get(i).equals("*")) {
                    return true;
                }
                else {
                    if (ip.compareTo((String)ipAddrVec.get(i)) == 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    public String getDefaultLogonWB()
    {
        // Returns the IgwLogonWB setting, or null when it was not configured.
        return m_myLogonWB;
    }    
    
    public void forwardRequest(HttpServletRequest request, 
    		 			   HttpServletResponse response, 
    		 			   String nextPage)
    {
    	Session cboSession = null;
    	// Does not create a session; without one, or without a stored session object, the charset
    	// falls back to iso-8859-1.
    	HttpSession session = request.getSession(false);
        String strCharset = "iso-8859-1";
    	
        if (session != null)
        {
        cboSession = (Session) session.getAttribute("SessionObject");
        	
            if (cboSession != null)
            {
                strCharset = (String) cboSession.getItem("locale.browser_charset");
            }
        }
        
        // An IgwCharset already set by doPost takes precedence over the one found here.
        if (request.getAttribute("IgwCharset") == null)
        {
            request.setAttribute("IgwCharset", strCharset);
        }
        
        // Non-search pages mapped in the next page map get an xml response; search pages are redirected.
    	for (int i = 0; i < m_igwNextPageMap.size(); i++)
    	{
    		IgwNextPageMapper nextPageMapper = (IgwNextPageMapper) m_igwNextPageMap.get(i);
    		boolean isSearch = nextPageMapper.m_igwIsSearch;
    		String srcPage = nextPageMapper.m_igwSrcPage;
    		String outPage = nextPageMapper.m_igwOutPage;
    		
    		// The first entry whose source page equals nextPage exactly decides the outcome;
    		// unmatched pages pass to the parent unchanged.
    		if (nextPage.compareTo(srcPage) == 0)
    		{
    			if (isSearch == false)
    			{
		            String clfySessionId = null;
		            // The session id is reported only when the request carries a login_page
		            // parameter, as for the desktop page's LogonResp reply.
		            if (request.getParameter("login_page") != null)
		            {
		    		    clfySessionId = cboSession.getSessionId();
		            }
		    		String xmlResp = setXmlResponse(request, outPage, clfySessionId);
		    		forwardIgwRequest(request, response, xmlResp);
		    		return;
    			}
    			else
    			{
    	            // Search entries set the XML content type and substitute the output page for
    	            // the parent to forward to; by default next_page_list.jsp becomes
    	            // igw_search_cdo.jsp.
    	            response.setContentType("text/xml; charset=" + request.getAttribute("IgwCharset"));
                    nextPage = outPage;
                    break;
    			}
    		}
    	}
        
        super.forwardRequest(request, response, nextPage);
    }
    
    /**
     * Synchronized on the controller so concurrent requests of one HTTP session cannot each create
     * and store a listener.
     */
    protected synchronized IgwHttpSessionListener initIgwRequest(HttpSession session)
    {
        IgwHttpSessionListener sessionListener = (IgwHttpSessionListener) session.getAttribute("SDKHttpSessionListenerObj");
        
        if (sessionListener == null)
        {
        	sessionListener = new IgwHttpSessionListener();
        	session.setAttribute("SDKHttpSessionListenerObj", sessionListener);
        }
        
        return sessionListener;
    }
    
    /**
     * One parsed next page map entry; forwardRequest reads its fields directly.
     */
    protected class IgwNextPageMapper
    {
    	public boolean m_igwIsSearch;
    	public String m_igwSrcPage;
    	public String m_igwOutPage;
    	
    	public IgwNextPageMapper()
    	{
    	}
    	
    	public IgwNextPageMapper(boolean isSearch, String srcPage, String outPage)
    	{
    		m_igwIsSearch = isSearch;
    		m_igwSrcPage = srcPage;
    		m_igwOutPage = outPage;
    	}
    	
    	public void setIgwIsSearch(boolean isSearch)
    	{
    		m_igwIsSearch = isSearch;
    	}
    	
    	public void setIgwSrcPage(String srcPage)
    	{
    		m_igwSrcPage = srcPage;
    	}
    	
    	public void setIgwOutPage(String outPage)
    	{
    		m_igwOutPage = outPage;
    	}
    }
}
