package com.dalvatec.email.vo;

import java.io.InputStream;
import java.io.Serializable;

import javax.activation.MimetypesFileTypeMap;

//-----------------------------------------------------------------------------
/**
 *
 * The EmailAttachment class represents an file attachment.
 */
public class EmailAttachment implements Serializable
{
    /**
     * Default Mime type for attachments
     */
	public static final String DEFAULT_FILE_MIME_TYPE = "application/octet-stream";
	

    /**The name of the attachment file (without the path)*/
	private String   m_strFileName;
	
    /**The path of the attachment file*/
    private String   m_strFilePath;
    
    /**Description for the attachment*/
    private String   m_strDescription;
    
    /**
     * Stays application/octet-stream until setMimeType is called; setting the file name alone
     * never changes it.
     */
    private String   m_strMimeType = EmailAttachment.DEFAULT_FILE_MIME_TYPE;
   	/**
   	 * Transient: the stream is not serialized, so a deserialized attachment has a null stream and
   	 * must be given a new one.
   	 */
   	private transient InputStream m_InputStream;

    //-----------------------------------------------------------------------------
    /**
     * Constructor.
     *
     */
    public EmailAttachment() {
		m_strFileName = "";
		// Path defaults to the current directory "." and holds no file name.
		m_strFilePath = ".";
		m_strDescription = "";
    }

    //-----------------------------------------------------------------------------
    /**
     * Get file name
     *
     * @return The name of the attachment file (without the path)
     */
    public String getFileName()
	{
		return m_strFileName;
	}

    //-----------------------------------------------------------------------------
    /**
     * Set attachment file name
     * @param strFileName The name of the attachment file.
     */
    public void setFileName(String strFileName)
	{
        // As with the other string setters, null is ignored and the old value kept, so equals can
        // compare fields without null checks.
        if(null != strFileName)
        	m_strFileName = strFileName;
	}

    //-----------------------------------------------------------------------------
    /**
     * Get file path
     * @return The file path. The default value is ".".
     */
    public String getFilePath()
	{
		return m_strFilePath;
	}

    //-----------------------------------------------------------------------------
    /**
     * 
     * Set attachment file path
     * filePath includes no filename.
     */
    public void setFilePath(String strFilePath)
	{
        if(null != strFilePath)
        	m_strFilePath = strFilePath;
	}

    //-----------------------------------------------------------------------------
    /**
     *  Get description
     * @return The attachment file description as set by the method setDescription.
     */
    public String getDescription()
	{
		return m_strDescription;
	}

    //-----------------------------------------------------------------------------
    /**
     * Set description
     * @param strDescription The description for the attachment file.
     */
    public void setDescription(String strDescription)
	{
        if(null != strDescription)
        	m_strDescription = strDescription;
	}

    //-----------------------------------------------------------------------------
    /**
     * Sets the MIME Type of the attachment.
     * If none is given, the type is derived from the file name.
     */
    public void setMimeType(String strMimeType)
	{
        // Null or empty derives the type from the file name stored at this moment, so set the file
        // name first.
        if(null == strMimeType
        	|| 0 == strMimeType.length())
		{
            // The default map falls back to application/octet-stream for names it cannot match, so
            // the stored type is not null.
            strMimeType = MimetypesFileTypeMap.getDefaultFileTypeMap().getContentType( m_strFileName );
		}
        m_strMimeType = strMimeType;
	}
    
    //-----------------------------------------------------------------------------
    /**
     * Get Mime type
     */
    public String getMimeType()
	{
		return m_strMimeType;
	}

    //-----------------------------------------------------------------------------
    /**
     * Sets the Input stream
     */
    public void setInputStream(InputStream inputStream)
	{
        m_InputStream = inputStream;
	}

    //-----------------------------------------------------------------------------
    /**
     * Get the Input stream
     */
    public InputStream getInputStream()
	{
        return m_InputStream;
	}

    /**
     * Package-private helper; ident is put before every line so callers can indent nested output,
     * and each line ends with "\n".
     */
    String toString( String ident ){
    	StringBuffer buf= new StringBuffer("");
    	buf.append(ident).append("FilePath=").append(m_strFilePath).append("\n");
    	buf.append(ident).append("FileName=").append(m_strFileName).append("\n");
    	buf.append(ident).append("MimeType=").append(m_strMimeType).append("\n");
    	buf.append(ident).append("Description=").append(m_strDescription).append("\n");
    	return buf.toString();
    }
    
    //-----------------------------------------------------------------------------
    /**
     * Returns a string representation of the object.
     * @return a string representation of the object.
     */
    @Override
    public String toString(){
    	return toString("");
    }

    //-----------------------------------------------------------------------------
    /**
     * Compares this object to another for equality of attributes.
     * @return if the attributes are equal.
     */
    @Override
    public boolean equals(Object attachment){
    	boolean bRet = false;
    	
    	if(!(attachment instanceof EmailAttachment))
    		return bRet;
    	
    	EmailAttachment att = (EmailAttachment)attachment;
    
    	// The input stream is not compared, so two attachments that differ only in content are
    	// equal.
    	bRet =
    		att.m_strFileName.equals( m_strFileName )
    		&& att.m_strDescription.equals(m_strDescription)
    		&& att.m_strFilePath.equals(m_strFilePath)
    		&& att.m_strMimeType.equals(m_strMimeType);
    	return bRet;
    }
}// end of File
