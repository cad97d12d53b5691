package com.dalvatec.jmshandler;

import com.dalvatec.cbo.Session;
import com.dalvatec.xmlmetadata.IExternId;

import java.util.Hashtable;

import org.jdom.Document;

/**
 * Implementations are named in the resource's comma-separated "transformers" setting and created
 * by reflection, so each needs a public no-argument constructor. One instance serves every message
 * on its thread: init runs once, transform runs per message, and terminate runs when the thread
 * stops. On CONTINUE the caller also takes result[0] as the rewritten request. Any other value
 * makes the caller try the next preprocessor.
 */
public interface IPreProcessor {
	
	/** Result return values */
	/** Stop processing and use the response from the call */
	public static final int DONE_WITH_RESPONSE = 0;
	
	/** Stop processing and send no response, i.e. just eat the message */
	public static final int DONE_NO_RESPONSE = 1;
	
	/** continue processing but modify the incoming message */
	public static final int CONTINUE = 2;
	
	/** Specifies that the request format could not be recognized */
	public static final int REQUESTTYPE_UNKNOWN = 3;
	
	/**
	 * initialize the preProcessor
	 * @param configTable Hashtable containing configuration parameters 
	 */	    
    public void init(Hashtable configTable);
    
    /**
     * transform the input document
     * The transform() can return any of the following values:
     * 1. CONTINUE, if processing of the document should continue
     * 2. DONE_WITH_RESPONSE, if the processing is done and a response should be sent. In this case result[0] contains a Document, which represents the response
     * 3. DONE_NO_RESPONSE, if processing of document is done and no response needs to be sent
     * 4. REQUESTTYPE_UNKNOWN, if this request could not be handled by this processor.
     * @param cboSession CBO session
     * @param svcMgr service manager
     * @param inDoc input Document
     * @param msgProps property set within the JMS message
     * @param headerProps property set within the JMS header 
     * @param result Array of Documents to carry result
     * @return Status of the call
     */
    public int transform(Session cboSession, IExternId svcMgr, Document inDoc,
    		Hashtable msgProps, Hashtable headerProps, Document[] result);
    
    /**
     * Clean up the resources allocated for this preProcessor instance
     */
    public void terminate();
}
