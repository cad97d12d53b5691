/*
 * Rebuilds the jsp_cache table from an XML file. Each Jsp element's name and title are paired with
 * every child element's name and desc attributes, giving one row per child. buildJspWbInfoCache
 * checks its inputs and parses the file with validation and external entities switched off. It
 * then gets a session, either from LogonFrame or by logging in with the stored credentials,
 * empties the table, and adds the new rows through the generic business object in boGeneric, which
 * invokeCBO fills. Progress goes to an optional append-mode log file or to the console.
 * Credentials, mode and log file must be set before buildJspWbInfoCache runs.
 */
package com.dalvatec.tools.common;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.tools.custcenter.CustCenter;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;

public class BuildWbInfoCache implements ErrorHandler
{
	/**
	 * Shared with invokeCBO for the length of one run. In standalone mode the session and
	 * application created here are released in the finally block; otherwise they come from
	 * LogonFrame and stay open.
	 */
	Application clfyApp = null;
	Session clfySession = null;
	Generic boGeneric = null;
	BoContext clfyContext = null;

    String m_strUserName = null;
    String m_strPassword = null;
	String m_strXmlFile = null;
	/**
	 * Defaults to true, so the one-argument constructor runs in the logged-in GUI mode. To run
	 * standalone, a caller must call setIsInvokedFromCustCenter(false) and supply credentials.
	 */
	boolean m_bIsInvokedFromCustCenter = true;
	/**
	 * When null, no log file is opened and every message goes to standard output.
	 */
	String m_strLogFilename = null;

	public BuildWbInfoCache( String xmlFile )
	{
		m_strXmlFile = xmlFile;
	}

    public BuildWbInfoCache( String strXmlFile, String userName, String password )
    {
        m_strXmlFile = strXmlFile;
        m_strUserName = userName;
        m_strPassword = password;
    }

    public void setUserName( String userName )
    {
        m_strUserName = userName;
    }

    public void setPassword( String password )
    {
        m_strPassword = password;
    }

    boolean isValidString( String str )
    {
        // Rejects null and whitespace-only text: "  " trims to length 0 and returns false.
        return str != null && str.trim().length() > 0;
    }

    public void setIsInvokedFromCustCenter(boolean bFlag)
    {
        m_bIsInvokedFromCustCenter = bFlag;
    }

    public boolean isInvokedFromCustCenter()
    {
        return m_bIsInvokedFromCustCenter;
    }

    public void setLogFilename( String strFilename )
    {
        m_strLogFilename = strFilename;
    }

    public String getLogFilename()
    {
        return m_strLogFilename;
    }

    /**
     * A null writer sends the message to the console instead. Write failures are printed and
     * swallowed, so a broken log never stops the rebuild. Each message ends with CRLF.
     */
    public void logMessage( FileWriter fw, String strMsg )
    {
        if( fw != null )
        {
            try
            {
                fw.write( strMsg );
                fw.write( "\r\n" );
            }
            catch( Exception ex )
            {
                System.out.println( ex.getMessage() );
            }
        }
        else
        {
            System.out.println( strMsg );
        }
    }

    /**
     * Accepts null and ignores close errors, so every exit path can call it unconditionally.
     */
    public void closeFilewriter( FileWriter fw )
    {
        if( fw != null )
        {
            try
            {
                fw.close();
            }
            catch( Exception ex )
            {
            }
        }
    }

	public void buildJspWbInfoCache()
	{
		String xmlFile = m_strXmlFile;

        FileWriter fw = null;
        if( m_strLogFilename != null )
        {
            try
            {
                // Append mode lets repeated runs add to one log. If opening fails, fw stays null
                // and later messages go to the console.
                fw = new FileWriter( m_strLogFilename, true );
            }
            catch(Exception ex)
            {
                System.out.println( "Error opening log file : " + m_strLogFilename );
            }
        }

        logMessage( fw,  "--------------------------------------------------" );
        logMessage( fw,  "BuildWBInfoCache.java : Updating jsp_cache table..." );

		if( !isValidString(xmlFile) )
		{
			String strError = "BuildWbInfoCache::buildJspWbInfoCache - invalid xml file specified.";
            logMessage( fw, strError );
            closeFilewriter( fw );
			return;
		}

        // Check for authentication information
        if( !isInvokedFromCustCenter() )
        {
            String strError = "BuildWbInfoCache::buildJspWbInfoCache - invalid user name or password specified.";
            // Standalone runs need a non-blank user name, but any non-null password passes,
            // including the empty string.
            if( !isValidString(m_strUserName) || (m_strPassword==null) )
            {
                logMessage( fw, strError );
                closeFilewriter( fw );
                return;
            }
        }
        else if( !CustUtil.IS_LOGIN_TO_CLFY_DB )
        {
            String strMsg = "You must log in to the Clarify Database to populate JSP Cache table.";
            logMessage( fw, strMsg );
            // In GUI mode the message is both logged and shown in a dialog over the main frame.
            JOptionPane.showMessageDialog( CustCenter.getMainFrame(), strMsg );
            closeFilewriter( fw );
            return;
        }

		DOMParser parser = new DOMParser();

		//
		// Switch off XML validation and external entity loading
		//
        try
		{
			parser.setFeature("http://xml.org/sax/features/validation",false);
			parser.setFeature("http://xml.org/sax/features/external-general-entities",false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
		}
		catch(org.xml.sax.SAXNotRecognizedException e)
		{
            // If the parser rejects a feature, only the message is logged; parsing still goes
            // ahead with the parser's defaults for the remaining settings.
            logMessage( fw,  e.getMessage() );
		}
		catch(org.xml.sax.SAXNotSupportedException e)
		{
			logMessage( fw,  e.getMessage() );          
		}
		// Parse warnings and errors go to the three handler methods at the end of the class, which
		// only print them.
		parser.setErrorHandler(this);

        try
        {
            parser.parse( xmlFile );
            Document document = parser.getDocument();
            // Matches Jsp elements at any depth, in document order.
            NodeList jspEntries = document.getElementsByTagName( "Jsp" );
            System.out.println( "Total Jsp entries found: " + jspEntries.getLength() );

            if (isInvokedFromCustCenter())
            {
                clfyApp = LogonFrame.getApplication();
                clfySession = LogonFrame.getSession();
            }
            else
            {
                System.out.println( "Creating the Application object..." );
                // Standalone mode builds its own application and session, and disables
                // authorization checks on the session before logging in with the stored
                // credentials.
                Application.setUseASC(false);
                clfyApp = new Application();

                System.out.println( "Creating the Session object..." );
                clfySession = clfyApp.createSession();

                System.out.println( "Logging in..." );
                clfySession.setItem( "Misc.DisableAuthorization", true );
                clfySession.login( m_strUserName, m_strPassword );
            }

            System.out.println( "Creating the BoContext object..." );
            clfyContext = clfySession.createBoContext();

            System.out.println( "Creating Generic business object..." );
            boGeneric = clfyContext.createGenericBO( "jsp_cache" );

            // Order matters: all existing rows are loaded so deleteAll has rows to act on, and the
            // rows added in the loop below are followed by the single updateAll after it.
            boGeneric.setDataFields("*");
            boGeneric.query();

            boGeneric.deleteAll();

            for(int i = 0; i < jspEntries.getLength(); i++)
            {
                Node jspNode = jspEntries.item(i);

                String jspName = new String();
                jspName = getValueForAttribFromNode( jspNode , "name" );

                String jspTitle = new String();
                jspTitle = getValueForAttribFromNode( jspNode , "title" );

                Hashtable wbInfoHash = new Hashtable();
                wbInfoHash = getWbInfoHash( jspNode.getChildNodes() );
                // A Jsp with no child elements yields an empty map and so adds no rows.
                invokeCBO( jspName, jspTitle, wbInfoHash );
            }
            boGeneric.updateAll();

            // The logged count is read from the business object after updateAll, not tallied from
            // the rows added in the loop.
            int iCount = boGeneric.getCount();
            String strMsg = "Number of records updated: " + iCount;
            logMessage( fw,  strMsg );

        }
        catch(SAXException e)
        {
            // Only parse and I/O failures are caught and logged. An exception from the
            // business-object calls still propagates, after the finally block has closed the log
            // and released a standalone session.
            logMessage( fw,  e.getMessage() );
        }
        catch ( java.io.IOException e)
        {
            logMessage( fw,  e.getMessage() );
        }
		finally
        {
            closeFilewriter( fw );
            if( !isInvokedFromCustCenter() )
            {
                // only release session if it was created in this routine
                if (clfySession!=null)
                    clfySession.release();

                // only shutdown application if it was created in this routine
                if (clfyApp!=null)
                {
                	clfyApp.shutdown();
                	clfyApp.release();
                }
            }
        }
    }

    /**
     * Returns "" instead of null in three cases: the key is null, the node has no attribute map
     * (as with text nodes), or the attribute is absent. Callers therefore never test for null.
     */
    private String getValueForAttribFromNode( Node nd, String key)
    {
        if (key != null)
        {
            NamedNodeMap nmap = nd.getAttributes();
            Node attr = (nmap != null) ? nmap.getNamedItem(key) : null;
            return (attr != null) ? attr.getNodeValue() : "";
        }
        return "";
    }
    /**
     * Builds a name-to-desc map from the direct element children of one Jsp node, whatever their
     * tag. Keys are unique, so two children with the same name keep only the later desc. A child
     * with no name attribute is keyed by "".
     */
    private Hashtable getWbInfoHash( NodeList wbInfoList )
    {
        Hashtable wbInfoHashTemp = new Hashtable();
        for( int j=0; j < wbInfoList.getLength(); j++)
        {
        	Node wbInfoNode = wbInfoList.item(j);
        	String wbName = new String();
            // Skip non-element nodes, such as the whitespace between elements
            if( wbInfoNode.getNodeType() == Node.ELEMENT_NODE)
	        {
	            wbName = getValueForAttribFromNode( wbInfoNode, "name");
	            String wbDesc = new String();
	            wbDesc = getValueForAttribFromNode( wbInfoNode, "desc");
	            wbInfoHashTemp.put(new String(wbName), new String(wbDesc));
	        }
        }
        return wbInfoHashTemp;
    }

	/**
	 * Needs boGeneric already created by buildJspWbInfoCache, and adds one new row per map entry,
	 * copying the Jsp's name and title into each. Hashtable enumeration order is unspecified, so
	 * row order need not follow the XML. Example: a Jsp named a.jsp with title A and a child with
	 * name " x " and desc d gives the row a.jsp, A, x, d; the name is trimmed but the desc is not.
	 */
	private void invokeCBO( String jspName, String jspTitle, Hashtable wbHash)
	{
		// Add one jsp_cache record per workbench entry
		Enumeration enuWbInfo = wbHash.keys();
        while( enuWbInfo.hasMoreElements() )
		{
			String wbName = (String) enuWbInfo.nextElement();
			String wbDesc = (String) wbHash.get(wbName);

            boGeneric.addNew();

            boGeneric.getFields().getItem("jsp_file_name").setValue( jspName );    
            boGeneric.getFields().getItem("jsp_description").setValue( jspTitle );    

            boGeneric.getFields().getItem("name").setValue( wbName.trim() );    
            boGeneric.getFields().getItem("description").setValue( wbDesc );    
         }
	}

	// The following methods are standard SAX ErrorHandler methods.
	public void warning(SAXParseException e) throws SAXException
	{
		System.err.println("Warning:  " + e);
	}
	/**
	 * None of the three handlers rethrows, so warnings and recoverable errors are only printed.
	 */
	public void error(SAXParseException e) throws SAXException
	{
		System.err.println("Error:  " + e);
	}
	public void fatalError(SAXParseException e) throws SAXException
	{
		System.err.println("Fatal Error:  " + e);
	}

	/**
	 * Runs with the default GUI mode and no log file, so it gets past the checks only when
	 * CustUtil reports a database login.
	 */
	public static void main(String[] args)
	{
		BuildWbInfoCache buildCache = new BuildWbInfoCache("C:\\Temp\\en\\JspWBInfoCache.xml");
		buildCache.buildJspWbInfoCache();
	}
}
