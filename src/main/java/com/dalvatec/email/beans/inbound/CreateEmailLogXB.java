package com.dalvatec.email.beans.inbound;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.email.beans.EmailXBBase;
import com.dalvatec.isupport.common.log.savebean.EmailLogSaveSB;
import com.dalvatec.webframework.BeanFactory;
import com.dalvatec.webframework.Cdo;
import com.dalvatec.webframework.Cdo2CboError;
import com.dalvatec.webframework.XBeanUtil;
import com.dalvatec.xvo.EmailLogVo;

/**
 * Saves one email log under a parent object through EmailLogSaveSB; set the log, parent name and
 * parent objid first, then read getObjid() after execution.
 */
public class CreateEmailLogXB extends EmailXBBase {
	
	//Action Name
	private final String ACTIONNAME = "com.dalvatec.email.beans.inbound.CreateEmailLogAB";
	/**
	 * Separator between addresses in the recipient and cc lists, used when shortening them.
	 */
	private final char SEMI_COLON=';';
	
	// Input Parameters
	protected EmailLogVo m_EmailLogVo = null;          // Current Email Log
    protected String     m_ParentObject = null;        // Current Email Log's parent bo
    protected String     m_ParentObjid = null;         // Current Email Log's parent objid
    
    // Output Parameters
    protected String     m_strObjid = null;            // Return Objid
    
    //For Trace message
    protected String	 m_strUID = null;
    protected final String EMAIL_TRACE = "email";

   
    public void setEmailLogVo( EmailLogVo vo)
    {
        m_EmailLogVo = vo;
    }

    public void setParentObject(String strName)
    {
        m_ParentObject = strName;
    }

    public void setParentObjid(String strObjid)
    {
        m_ParentObjid = strObjid;
    }

    public void setUID(String UID)
    {
        m_strUID = UID;
    }

    public String getObjid()
    {
        return m_strObjid;
    }

    /**
     * Overrides the method defined in the base class
   */
    public void executeImpl( BoContext boContext )
    {   
        try{       	        	        
                    
        	// The local keeps the original value, so the length check below never sees the single
        	// space put in its place.
        	String recipient =m_EmailLogVo.getRecipient();//Use a blank recipient when none is given
        	// A null or empty recipient is stored as a single space rather than left blank.
        	if( recipient==null || recipient.equals("")  ){
        			m_EmailLogVo.setRecipient(" ");        		
        	}       
        	
        	//Trim a recipient list longer than 255 characters
        	if(recipient!=null){
        		   int recipientLength = recipient.length();
            		// Example: a 300-character list is cut to its first 255 characters and then
            		// back to the last ';' inside that cut.
            		if(recipientLength >255){
            			recipient = adjustListLength(recipient);
            			m_EmailLogVo.setRecipient(recipient); 
            			}
        	     }    	
        	
        	//Trim a cc list longer than 255 characters
        	String ccList =m_EmailLogVo.getCcList();
        	if(ccList!=null){
        		int ccListLength=ccList.length();
        		if(ccListLength >255){
        			ccList = adjustListLength(ccList);
        			m_EmailLogVo.setCcList(ccList);}
        	     }
        	
            //Convert the Log Vo to CDO            
            Cdo EmailLogCdo = XBeanUtil.createCdoFromVo( boContext.getSession(), m_EmailLogVo );     
                        
            //Assign CDO to Log Save Bean            
            EmailLogSaveSB LogSB = (EmailLogSaveSB) boContext.createBean( EmailLogSaveSB.class.getName());
            // The CDO, parent attributes and flag must be on the bean before init and exec run.
            LogSB.m_logCDO = EmailLogCdo;
            LogSB.setRequiredAttribute("parent_bo", m_ParentObject);            
            LogSB.setRequiredAttribute("parent_id", m_ParentObjid);  
            // The parent name is used both as the parent_bo attribute and as the bean's base BO
            // name.
            LogSB.setBaseBOName( m_ParentObject );
            
            LogSB.SetEmailIn(true);  
            
            // Call the log save bean to save the log
            try{
            	    LogSB.init(new BeanFactory(boContext));
					LogSB.exec();
            } 
            catch(Cdo2CboError e)
            {
            	trace (boContext.getSession(), EMAIL_TRACE, "EMAIL_LOG_ERROR_TRACE", new String [] {m_strUID});
            	
            	// The size-limit case is recognised only by comparing the error text with the
            	// formatted WFL_MESSAGE_EXCEEDS_LIMIT message; any other Cdo2CboError is rethrown
            	// unchanged.
            	String message = boContext.getSession().formatMessage("WFL_MESSAGE_EXCEEDS_LIMIT", null);
            	if (e.getMessage().equals(message))
            	{
            		throw getInvalidFormatError (ACTIONNAME, "EMAIL_MESSAGE_EXCEEDS_LIMIT", null);
            	}
            	else
            	{
            		throw e;
            	}
            }
            
            // Reached only when exec did not throw; the objid is read after this update.
            boContext.updateAll();
            
            // Retrieves objid from Log created by the save bean       
            m_strObjid = LogSB.getObjid();

            trace (boContext.getSession(), EMAIL_TRACE, "EMAIL_LOG_CREATED_TRACE", new String [] {m_strUID});
                    
        } catch (Exception e){
        	// Every failure, including errors rethrown from the inner catch, is traced here and
        	// wrapped by getCboError, so a save error is traced twice.
        	trace (boContext.getSession(), EMAIL_TRACE, "EMAIL_LOG_ERROR_TRACE", new String [] {m_strUID});
            trace (e);

            throw getCboError(ACTIONNAME, e);
        }
        
    } 
    
    // Description: Method to cut the list to 255 chars, at the last separator
    private String adjustListLength(String addStr){     	
    	// Precondition: the list is longer than 255 characters, or substring throws. Example: if
    	// the last ';' inside the cut is at index 250, the result is the first 250 characters
    	// without the separator. If it is at index 0, the result is empty.
    	String addSubString = addStr.substring(0 , 255);
    	int colonIndex = addSubString.lastIndexOf(SEMI_COLON);
    	// no separator within the limit: keep the plain cut
    	if (colonIndex >= 0) {
    		addSubString = addSubString.substring(0, colonIndex);
    	}
    	return addSubString;
    
    }
}
