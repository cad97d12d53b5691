/*
 * Static helpers for the email layer that convert between the project's EmailAddress and
 * EmailAttachment value objects and JavaMail InternetAddress and MimeBodyPart objects, build MIME
 * header values, escape plain text into HTML, move attachment bytes and compare messages field by
 * field. A static initializer reads the "OutboundEmail" resource bundle once, at class load, to
 * replace the HTML wrapper pair. Outbound attachments have no input stream and are turned into
 * body parts by createBodyPart. Inbound ones get an in-memory stream from getEmailAttachment and
 * are written out by saveToFile. The compareTo overloads delegate from message to arrays to
 * elements to strings, treating null and empty as equal.
 */
package com.dalvatec.email.common;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.Session;
import com.dalvatec.email.vo.EmailAddress;
import com.dalvatec.email.vo.EmailAttachment;
import com.dalvatec.email.vo.EmailMessage;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.internet.AddressException;
import javax.mail.internet.ContentType;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeUtility;

public class EmailUtils {
	
	/**
	 * Charset handed out by getDefaultMIMECharset for callers that do not choose one.
	 */
	private static final String DEF_MIME_CHAR_SET = "UTF-8";
	
	private static final char CR = '\r';
	private static final char LF = '\n';
	private static final char LT = '<';
	private static final char GT = '>';
	private static final char AMP = '&';
	private static final char QUOTE = '"';
	private static final char TAB = '\t';
	private static final char APOS = '\'';
	/**
	 * One and two CRLF line endings, which compareEmailText uses to accept text that differs only
	 * by trailing line breaks.
	 */
	private static final String ENDLN = new String(new char[]{CR,LF});
	private static final String ENDLN2 = new String(new char[]{CR,LF,CR,LF});
	
	/**
	 * Replacements applied by toHtmlString for each special character; a tab becomes three
	 * non-breaking spaces followed by one ordinary space.
	 */
	private static String HTML_BREAK = "<br>";
	private static String REPLACE_LT = "&lt;";
	private static String REPLACE_GT = "&gt;";
	private static String REPLACE_AMP = "&amp;";
	private static String REPLACE_QUOTE = "&quot;";
	private static String REPLACE_TAB = "&nbsp;&nbsp;&nbsp; ";
	private static String REPLACE_APOS = "&#39;";
	
	/**
	 * Wrapper placed around text by getDefaultHtmlText; the static block below may replace both
	 * halves.
	 */
	private static String DEF_PRE_HTML_BLOCK = "<html><body><div>";
	private static String DEF_POST_HTML_BLOCK = "</div></body></html>";

	static {
		Map mResource = null;
		// ResourceBundle.getBundle throws MissingResourceException when the bundle is absent,
		// which would fail class initialization. Both keys must be present before either is
		// replaced, so the opening and closing halves always come from the same source.
		mResource = getResourceMap("OutboundEmail");
		if (null != mResource)
			if ((null != mResource.get("DEF_PRE_HTML_BLOCK")) && (null != mResource.get("DEF_POST_HTML_BLOCK"))) {
			  		DEF_PRE_HTML_BLOCK = (String) mResource.get("DEF_PRE_HTML_BLOCK");
			  		DEF_POST_HTML_BLOCK = (String) mResource.get("DEF_POST_HTML_BLOCK");
				}
	}

	/**
	 * Throws IllegalArgumentException with the method name and message joined by one space;
	 * callers use it to reject null arguments before touching them.
	 */
	public static void checkArgument(Object object, String strMethodName, String strMsg) {
		if (null == object) {
			StringBuffer strBuffer = new StringBuffer(strMethodName);
			strBuffer.append(" ").append(strMsg);
			throw new IllegalArgumentException(strBuffer.toString());
		}
	}

	/**
	 * Splits on each occurrence of the delimiter, keeping empty tokens: "a,b,,c" with "," gives
	 * ["a","b","","c"], and "a," gives ["a",""]. The position advances by only one character past
	 * a match, so the delimiter is expected to be one character long. Null or "" gives an empty
	 * array.
	 */
	public static String[] copyString2Array(String str, String strDelimiter) {
		Vector vStr = new Vector();
	    if(str != null && !str.equals("")) {
	    	int nPrevPos = 0;
	        for(int nPos = str.indexOf(strDelimiter, nPrevPos);
	            nPos >= 0; nPos = str.indexOf(strDelimiter, nPrevPos)) {
		            vStr.add(str.substring(nPrevPos, nPos));
		            nPrevPos = nPos + 1;
	        }
	        vStr.add(str.substring(nPrevPos));
	    }
	    return ((String[])vStr.toArray(new String[vStr.size()]));
	  }

	/**
	 * Reverse of copyString2Array; null or empty arrays give "", and StringBuffer writes a null
	 * element as the text "null".
	 */
	public static String copyArray2String(String[] arrStr, String strDelimiter) {
		if(arrStr == null)
		        return "";
		if(arrStr.length <= 0)
		        return "";
		StringBuffer buf = new StringBuffer(arrStr[0]);
		for(int nIndex = 1; nIndex < arrStr.length; nIndex++)
			 buf.append(strDelimiter).append(arrStr[nIndex]);

		return buf.toString();
	 }

	 /**
	  * Computes a CRC32 of a file by reading it to the end. A path that exists on disk is opened
	  * directly; otherwise it is looked up on the classpath, with backslashes turned into slashes
	  * and a leading "/" so the name is resolved from the classpath root rather than this class's
	  * package.
	  */
	 public static long getChecksum(String strFileName) throws FileNotFoundException,
	 IOException {
	 	File file = new File(strFileName);
	 	InputStream istream = null;
	 	if (file.exists()){
	   		istream = new FileInputStream(file);
	 	}
	 	else {
			Class clz = EmailUtils.class;
			istream = clz.getResourceAsStream("/"+strFileName.replace('\\','/'));
			if (istream == null) {
				throw new FileNotFoundException(strFileName);
			}
		}
	 	CheckedInputStream check = new CheckedInputStream(istream,new CRC32());
	 	// The buffer sits outside the checked stream, so every byte it pulls in passes through the
	 	// CRC before the loop sees it. Closing the outer stream in finally closes the whole chain.
	 	BufferedInputStream in = new BufferedInputStream(check);
	 	try {
	 	while(in.read() != -1) {
	       //Read the file. The checksum gets updated, as it is read.
	 	}
	 	return check.getChecksum().getValue();
	 	}
	 	finally {
	 		in.close();
	 	}
	}
	
	public static String getDefaultMIMECharset() {
		return DEF_MIME_CHAR_SET;
	}

	static String getMimeCharset(String strJavaCharset){
		return MimeUtility.mimeCharset(strJavaCharset);
	}
	
	static String getJavaCharset(String strMimeCharset){
		return MimeUtility.javaCharset(strMimeCharset);
	}
	
	/**
	 * MimeUtility produces an RFC 2047 encoded word only when the text has non-ASCII characters; a
	 * null encoding lets JavaMail pick Q or B. An unknown charset is wrapped in EmailException.
	 */
	static String encodeText(String strText, String strMimeCharset) throws EmailException {
		String strMethodName = "EmailUtils:encodeText ";
		try{
			return MimeUtility.encodeText(strText, strMimeCharset, null);
		}
		catch (UnsupportedEncodingException usee){
			throw new EmailException(strMethodName, usee);
		}
	}
	
	/**
	 * Builds a content-type parameter such as charset="UTF-8"; quote always adds the double
	 * quotes.
	 */
	static String getCharsetContentType(String strMimeCharset){
		StringBuffer strBuffer = new StringBuffer("charset");
		strBuffer.append("=");
		strBuffer.append(quote(strMimeCharset));
		return strBuffer.toString();
	}
	
	/**
	 * Maps 0, 1 and 2 to plain, HTML and both types; any other value gives "".
	 */
	public static String getTextContentType(int nContentType) {
		switch(nContentType){
			case 0:
				return "text/plain";
			case 1:
				return "text/html";
			case 2:
				return "text/plain text/html";
			default:
				return "";
		}
	}
	
	/**
	 * For example ("text/html", "UTF-8") gives text/html; charset="UTF-8".
	 */
	static String getTextContentType(String strContentType, String strMimeCharset){
		StringBuffer strBuffer = new StringBuffer(strContentType);
		strBuffer.append(";");
		strBuffer.append(" ");
		strBuffer.append(getCharsetContentType(strMimeCharset));
		return strBuffer.toString();
	}
	
	static String getPlainTextContentType(String strMimeCharset){
		return getTextContentType("text/plain", strMimeCharset);
	}
	
	static String getHtmlTextContentType(String strMimeCharset){
		return getTextContentType("text/html", strMimeCharset);
	}
	
	/**
	 * MimeUtility.quote adds quotes only when the value has one of the listed special characters.
	 * This method adds them when the result neither starts nor ends with a quote, so UTF-8 comes
	 * back as "UTF-8".
	 */
	static String quote(String strValue){
		String strQuote = MimeUtility.quote(strValue, "()<>@,;:\\\"\t []/?=");
		if (!strQuote.startsWith("\"") && !strQuote.endsWith("\"")) {
			StringBuffer strBuffer = new StringBuffer();
			strBuffer.append("\"");
			strBuffer.append(strQuote);
			strBuffer.append("\"");
			strQuote = strBuffer.toString();
		}
		return strQuote;
	}
	
	/**
	 * Null text gives null rather than an empty wrapped block.
	 */
	public static String getDefaultHtmlText(String strText){
		StringBuffer strBuffer = null;
		if (null != strText){
			strBuffer = new StringBuffer();
			strBuffer.append(DEF_PRE_HTML_BLOCK);
	    	strBuffer.append(strText);
			strBuffer.append(DEF_POST_HTML_BLOCK);
		}
      	return (null != strBuffer)? strBuffer.toString(): null;
	}
	
	/**
	 * Reads the session item "Config_itm.<name>.str_value" and falls back to strDefault when it is
	 * missing or empty. The result is trimmed, so strDefault must not be null whenever the item
	 * can be absent.
	 */
	public static String getAddressSeparator(Session session, String strConfig, String strDefault) {
			String strMethodName = "EmailUtils:getAddressSeparator";
			String strValue = strDefault;
			if (!((null != strConfig) && (strConfig.length() > 0) && (null != session)))
					throw new IllegalArgumentException(strMethodName + "Please specify the valid CboSession and Config Item");
			strConfig = "Config_itm." + strConfig + ".str_value";
			strValue = (String) session.getItem(strConfig);
			if (null == strValue || strValue.length() <= 0) {
				strValue = strDefault;
			}
			strValue = strValue.trim();
			return strValue;
	}

	/**
	 * String.split takes a regular expression, so separators such as "|" or "." must be escaped,
	 * and trailing empty entries are dropped. Entries for which the factory returns null are left
	 * out. Null or blank input gives an empty array.
	 */
	public static EmailAddress[] parseAddress(BoContext boContext , String strAddresses, String strSeperator)
	{
	    Vector vAddress = new Vector();
	    if(isValidString(strAddresses))
	    {
	        String[] strAddressArray = strAddresses.split(strSeperator);
	        EmailAddress addressVO = null;
	        for(int nIndex = 0;nIndex<strAddressArray.length;nIndex++)
	        {
	            addressVO = EmailVOFactory.createEmailAddress(boContext, strAddressArray[nIndex]);
	            if(null != addressVO)
	            {
	            	vAddress.add(addressVO);
	    	    }
	        }
	    }
		return (EmailAddress[])vAddress.toArray(new EmailAddress[vAddress.size()]);
	}
	
	/**
	 * A non-empty display name is encoded with the given charset. Without one, the address string
	 * is parsed strictly, and a parse failure or unknown charset becomes EmailException.
	 */
	static InternetAddress getInternetAddress(EmailAddress address, String strMimeCharset) throws EmailException {
		String strMethodName = "EmailUtils:getInternetAddress ";
		checkArgument(address, strMethodName, "address is Null");
		InternetAddress iAddress = null;
		try{
			if (null != address.getName() && (0 != address.getName().length())){
				iAddress = new InternetAddress(address.getAddress(), address.getName(), strMimeCharset);
			}
			else{
				iAddress = new InternetAddress(address.getAddress());
			}
		}
		catch (UnsupportedEncodingException usee) {
			throw new EmailException(strMethodName,usee);
		}
		catch (AddressException ae) {
			throw new EmailException(strMethodName,ae);
		}
		return iAddress;
	}

	/**
	 * getPersonal returns the display name already decoded, so the value object holds readable
	 * text.
	 */
	public static EmailAddress getEmailAddress(InternetAddress iAddress){
		String strMethodName = "EmailUtils:getEmailAddress ";
		checkArgument(iAddress, strMethodName, "Internet address is Null");
		EmailAddress address = new EmailAddress();
		address.setName(iAddress.getPersonal());
		address.setAddress(iAddress.getAddress());
		return address;
	}
	
	/**
	 * Each element is cast to InternetAddress, so other Address types throw ClassCastException,
	 * and a null element fails in checkArgument. A null array gives an empty array.
	 */
	public static EmailAddress[] getEmailAddress(Address[] arrAddress){
		if (arrAddress==null)
			return new EmailAddress[0] ;
		Vector vAddresses = new Vector(arrAddress.length);
		for (int nIndex = 0; nIndex<arrAddress.length;nIndex++){
		vAddresses.add(getEmailAddress((InternetAddress)arrAddress[nIndex])) ;
		}
		return (EmailAddress[])vAddresses.toArray(new EmailAddress[vAddresses.size()]) ;	
	}

	/**
	 * Renders each non-null element with its own toString inside brackets; null or empty input
	 * gives "[]".
	 */
	public static String toString(EmailAddress[] Addresses){
		StringBuffer strBuffer = new StringBuffer("[") ;
		EmailAddress Address = null;
		//Appending to StringBuffer only if Addresses is not a empty or null array.
		if (null != Addresses && Addresses.length > 0 ){
			for(int nIndex = 0 ; nIndex < Addresses.length; nIndex++){
				Address = Addresses[nIndex];
				if(null != Address){
					// Append the all addresses	
					if (0 != nIndex)
						strBuffer.append(",");
					strBuffer.append(Address);
				}
			}
		}
		strBuffer.append("]");
		return strBuffer.toString();
	}
	
	/**
	 * Joins only the bare addresses, without display names; null or empty input gives "".
	 */
	public static String getAddressesAsString(EmailAddress[] Addresses,String strDelimiter){
		StringBuffer strBuffer = new StringBuffer("") ;
		EmailAddress Address = null;
		//Appending to StringBuffer only if Addresses is not a empty or null array.
		if (null != Addresses && Addresses.length > 0 ){
			for(int nIndex = 0 ; nIndex < Addresses.length; nIndex++){
				Address = Addresses[nIndex];
				if(null != Address){
					// Append the all addresses	
					if (0 != nIndex)
						strBuffer.append(strDelimiter);
					strBuffer.append(Address.getAddress());
				}
			}
		}
		return strBuffer.toString();
	}

	/**
	 * Builds an inbound attachment from a received part. File name and description are decoded
	 * from RFC 2047. getBaseType drops parameters, so "application/pdf; name=x" becomes
	 * "application/pdf". The body is copied into memory so the attachment does not depend on the
	 * part afterwards.
	 */
	public static EmailAttachment getEmailAttachment(MimeBodyPart part) throws EmailException {
		String strMethodName = "EmailUtils:getEmailAttachment";
		checkArgument(part, strMethodName, "MimeBodyPart is Null");
		try{
			EmailAttachment attachment = new EmailAttachment();
			String value = null;
			value = part.getFileName();
			if (value != null)
				attachment.setFileName(MimeUtility.decodeText(value));
			value = part.getDescription();
			if (value != null)
				attachment.setDescription(MimeUtility.decodeText(value));
			ContentType type = new ContentType(part.getContentType());
			attachment.setMimeType(type.getBaseType());
			attachment.setInputStream(convertToByteStream(part.getInputStream()));
			return attachment; 
		}
		catch(MessagingException me){
				throw new EmailException(strMethodName,me);	
		}
		catch(IOException ioe){
				throw new EmailException(strMethodName,ioe);	
		}
	}
	
	/**
	 * Reads one byte at a time until -1 and leaves the source stream open for the caller.
	 */
	static ByteArrayInputStream convertToByteStream(InputStream is) throws IOException{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int nByte = is.read();
		while(nByte != -1){
			bos.write(nByte);
			nByte = is.read();
		}
		ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
		return bis;
	}

	/**
	 * For example type "image/png" and file "a.png" give image/png; name="a.png".
	 */
	static String getAttachmentContentType(EmailAttachment attachment) {
		String strMethodName = "EmailUtils:getAttachmentContentType ";
		checkArgument(attachment, strMethodName, "EmailAttachmentDo is Null");
		StringBuffer strContent = new StringBuffer(attachment.getMimeType());
		strContent.append(";");
	   	strContent.append(" ");
		strContent.append("name");
	   	strContent.append("=");
		strContent.append(quote(attachment.getFileName()));
		return strContent.toString();
	}
	
	public static String getAttachmentDisposition(){
		return Part.ATTACHMENT;
	}

	/**
	 * Writes an inbound attachment's stream into a folder. As a side effect it stores the folder
	 * on the attachment as its file path. An IOException thrown by close in finally replaces any
	 * exception already leaving the try block.
	 */
	public static void saveToFile(EmailAttachment attachment, String strFilePath) throws EmailException {
		String strMethodName = "EmailUtils:saveToFile";
		checkArgument(attachment, strMethodName, "EmailAttachmentDo is Null");
	    if(attachment.getInputStream() == null){
			throw new IllegalStateException("Attachment cannot be saved."+
				"This method is used only for inbound emails.");					
		}
		attachment.setFilePath(strFilePath);
		File fOutput = new File(attachment.getFilePath(), attachment.getFileName());
		FileOutputStream outputStream = null;
		try{
			// Resolving "." against the folder gives the folder itself, so a file name such as
			// "../x" resolves outside it and is rejected before any file is created.
			if (!isInsideFolder(new File(attachment.getFilePath(), "."), fOutput)) {
				throw new IOException("Attachment file name resolves outside the target folder: " + attachment.getFileName());
			}
			outputStream = new FileOutputStream(fOutput);
			// Copies in 8 KB chunks and leaves the attachment's stream open.
			byte[] buf = new byte[8192];
	      	InputStream inputStream = attachment.getInputStream();
	      	int read;
	       	while ((read = inputStream.read(buf)) != - 1) {
	    	  	outputStream.write(buf, 0, read);
	       	}
		}
		catch (IOException ioe) {
			throw new EmailException(strMethodName,ioe);	
		}
		finally {
			if(null != outputStream) {
				try{
					outputStream.close();
				} 
				catch (IOException ioe) {
					throw new EmailException(strMethodName,ioe);	
				}
			}
		}
	}
	
	/**
	 * The separator is appended to the base path so that a base of /data/in does not match a
	 * target under /data/inbox.
	 */
	private static boolean isInsideFolder(File fBase, File fTarget) throws IOException {
		String strBase = fBase.getCanonicalPath();
		if (!strBase.endsWith(File.separator)) {
			strBase = strBase + File.separator;
		}
		return fTarget.getCanonicalPath().startsWith(strBase);
	}
	
	/**
	 * Builds an outbound part from a file at path + separator + name; an attachment that already
	 * has a stream is rejected. FileDataSource reads the file only when the message is written, so
	 * a missing file shows up then rather than here. An encoding failure surfaces as
	 * EmailException from encodeText.
	 */
	static MimeBodyPart createBodyPart(EmailAttachment attachment, String strMimeCharset) throws EmailException {
		String strMethodName = "EmailUtils:createBodyPart";
		checkArgument(attachment, strMethodName, "EmailAttachmentDo is Null");
		if(null != attachment.getInputStream()){
			throw new IllegalStateException("createBodyPart can be called only for outbound emails");					
		}
		MimeBodyPart bodypart = null;
		try{
			bodypart = new MimeBodyPart();
			File file = new File(attachment.getFilePath()+File.separator+attachment.getFileName());
			FileDataSource src = new FileDataSource(file);
			bodypart.setDataHandler(new DataHandler(src));
			bodypart.setDescription(attachment.getDescription(), strMimeCharset);
			// Replaces the Content-Type that the data handler would supply, so the attachment's
			// own MIME type and encoded, quoted name are sent.
			bodypart.setHeader("Content-Type", 
	 	            			attachment.getMimeType() + "; name=" + quote(encodeText(attachment.getFileName(), strMimeCharset)));
			bodypart.setFileName(encodeText(file.getName(), strMimeCharset));
			bodypart.setDisposition(getAttachmentDisposition());
		}
		catch(MessagingException me){
			throw new EmailException(strMethodName,me);	
		}
		return bodypart;
	}
	
	/**
	 * Same bracketed layout as the address version, using each attachment's toString.
	 */
	public static String toString(EmailAttachment[] Attachments){
		StringBuffer strBuffer = new StringBuffer("[") ;
		EmailAttachment Attachment = null;
		//Appending to StringBuffer only if Attachments is not a empty or null array.
		if (null != Attachments && Attachments.length > 0 ){
			for(int nIndex = 0 ; nIndex < Attachments.length; nIndex++){
				Attachment = Attachments[nIndex];
				if(null != Attachment){
					// Append the all attachments
					if (0 != nIndex)
						strBuffer.append(",");
					strBuffer.append(Attachment);
				}
			}
		}
		strBuffer.append("]");
		return strBuffer.toString();
	}

	public static boolean isValidString(String strInput) {
		if ((null == strInput) || (strInput.trim().length() == 0)){
			return false;
		}
		return true;
	}


	/**
	 * Loads the bundle com.dalvatec.email.resources.<name> into a map, skipping keys with empty
	 * values. A blank name gives an empty map rather than null.
	 */
	public static Map getResourceMap(String strResourceName) {
		HashMap mResource = new HashMap();
		if (isValidString(strResourceName)) {
			String strPkgName = "com.dalvatec.email.resources";
			ResourceBundle resource = ResourceBundle.getBundle(strPkgName + "." + strResourceName);
			Enumeration enumeration = resource.getKeys();
			String strKey = null;
			String strValue = null;
	
			while (enumeration.hasMoreElements()) {
				strKey = (String)enumeration.nextElement();
				if (null != strKey && 0 != strKey.length()) {
					strValue = resource.getString(strKey);
					if (null != strValue && 0 != strValue.length()) {
						mResource.put(strKey, strValue);
					}
				}
			}
		}	
		return mResource;
	}
	
	/**
	 * Escapes HTML specials and turns line breaks into <br>. LF after CR adds nothing, so "a\r\nb"
	 * gives "a<br>b", while "a\n\nb" gives two breaks. Null or whitespace-only text is returned
	 * unchanged, unescaped.
	 */
	public static String toHtmlString(String strText) {
		if (!isValidString(strText))
			return strText;
		StringBuffer strBuffer = new StringBuffer();
		char cCurrent = 0, cLast = 0;
		int nLength = strText.length();
		for (int nIndex = 0; nIndex < nLength; nIndex++) {
			cCurrent = strText.charAt(nIndex);
			switch (cCurrent){
				case CR:
				strBuffer.append(HTML_BREAK);
				break;
				case LF:
				if (cLast != CR)
					strBuffer.append(HTML_BREAK);
				break;
				case LT:
				strBuffer.append(REPLACE_LT);
				break;
				case GT:
				strBuffer.append(REPLACE_GT);
				break;
				case AMP:
				strBuffer.append(REPLACE_AMP);
				break;
				case QUOTE:
				strBuffer.append(REPLACE_QUOTE);
				break;
				case TAB:
				strBuffer.append(REPLACE_TAB);
				break;
				case APOS:
				strBuffer.append(REPLACE_APOS);
				break;
				default:
				strBuffer.append(cCurrent);
				break;
			}
			cLast = cCurrent;
		}
		return strBuffer.toString();
	}

	/**
	 * Equal when both are the same array or both are null or empty; otherwise lengths must match
	 * and elements are compared by position. When doEquals is false, address and attachment arrays
	 * are compared field by field; all other cases use equals, which throws on a null element in
	 * arr1.
	 */
	public static boolean compareTo(Object[] arr1, Object[] arr2, boolean doEquals) {
		boolean bEquals = true;
		if (arr1 == arr2) {
			return true;
		} 
		else if ((arr1 == null || arr1.length == 0) && (arr2 == null || arr2.length == 0)) {
			return true;
		} 
		else if (arr1 == null || arr2 == null || arr1.length != arr2.length) {
			return false;
		} 
		else {
			for (int nAddrIndex = 0; nAddrIndex < arr1.length; nAddrIndex++) {
				// instanceof tests the array's runtime type, so an Object[] holding addresses
				// falls through to equals.
				if (!doEquals && (arr1 instanceof EmailAddress[]) && (arr2 instanceof EmailAddress[])) {
					if (!compareTo((EmailAddress) arr1[nAddrIndex], (EmailAddress) arr2[nAddrIndex]))
						return false;
				}
				else if (!doEquals && (arr1 instanceof EmailAttachment[]) && (arr2 instanceof EmailAttachment[])) {
					if (!compareTo((EmailAttachment) arr1[nAddrIndex], (EmailAttachment) arr2[nAddrIndex]))
						return false;
				}
				else if (!arr1[nAddrIndex].equals(arr2[nAddrIndex])) {
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * doEquals true means address and attachment arrays are compared with their elements' equals.
	 */
	public static boolean compareTo(EmailMessage mes1, EmailMessage mes2) {
		return compareTo(mes1, mes2, true);
	}

	/**
	 * Checks fields in order and stops at the first difference. The charset and subject of mes1
	 * must not be null because equals is called on them. Body text is compared with
	 * compareEmailText, which allows trailing CRLF differences.
	 */
	public static boolean compareTo(EmailMessage mes1, EmailMessage mes2, boolean doEquals) {
		boolean bEquals = true;

		if (mes1.getPriority() != mes2.getPriority()) {
			bEquals = false;
		}
		else if (mes1.getTextContentType() != mes2.getTextContentType()) {
			bEquals = false;
		}
		else if (!compareEmailText(mes1.getHtmlText(), mes2.getHtmlText())) {
			bEquals = false;
		}
		else if (!compareEmailText(mes1.getText(), mes2.getText())) {
			bEquals = false;
		}
		else if (!mes1.getCharset().equals(mes2.getCharset())) {
			bEquals = false;
		}
		else if (!mes1.getSubject().equals(mes2.getSubject())) {
			bEquals = false;
		}
		else if (!compareTo(mes1.getBccAddress(), mes2.getBccAddress(), doEquals)) {
			bEquals = false;
		}
		else if (!compareTo(mes1.getToAddress(), mes2.getToAddress(), doEquals)) {
			bEquals = false;
		}
		else if (!compareTo(mes1.getFromAddress(), mes2.getFromAddress(), doEquals)) {
			bEquals = false;
		}
		else if (!compareTo(mes1.getCcAddress(), mes2.getCcAddress(), doEquals)) {
			bEquals = false;
		}
		else if (!compareTo(mes1.getAttachment(), mes2.getAttachment(), doEquals)) {
			bEquals = false;
		}
		return bEquals;
	}

	/**
	 * Null and "" count as equal, so an unset field matches an empty one.
	 */
	public static boolean compareTo(String str1, String str2) {
		if (str1 == str2) {
			return true;
		}
		else if ((str1 == null || str1.length() == 0) && (str2 == null || str2.length() == 0)) {
			return true;
		}
		else {
			return str1 != null && str1.equals(str2);
		}
	}

	/**
	 * Address and display name must both match, with null and empty treated alike.
	 */
	public static boolean compareTo(EmailAddress addr1, EmailAddress addr2) {
		return compareTo(addr1.getAddress(), addr2.getAddress()) && compareTo(addr1.getName(), addr2.getName());
	}

	/**
	 * When neither attachment has a stream, name, description and MIME type decide the result.
	 * Otherwise a side without a stream is read from its file on disk, and the bytes alone decide.
	 * The streams are consumed, and a missing or unreadable file gives false.
	 */
	public static boolean compareTo(EmailAttachment att1, EmailAttachment att2) {
		boolean bEquals = compareTo(att1.getFileName(), att2.getFileName()) &&
			compareTo(att1.getDescription(), att2.getDescription());
		InputStream fin1 = null;
		InputStream fin2 = null;
		try {
			InputStream inp1 = att1.getInputStream();
			InputStream inp2 = att2.getInputStream();
			if (inp1 == null && inp2 == null) {
				return bEquals && compareTo(att1.getMimeType(), att2.getMimeType()); 
			}
			if (inp1 == null) {
				inp1 = fin1 = new FileInputStream(att1.getFilePath() + File.separator + att1.getFileName());
			}
			if (inp2 == null) {
				inp2 = fin2 = new FileInputStream(att2.getFilePath() + File.separator + att2.getFileName());
			}
			int nByte = inp1.read();
			for (;nByte >= 0; nByte = inp1.read()) {
				if (inp2.read() != nByte) {
					return false;
				}
			}
			// After the first stream ends, the second must end too; a further byte means it is
			// longer.
			if (inp2.read() >= 0) {
				return false;
			}
			return true;
		}
		catch (FileNotFoundException e) {
			return false;
		}
		catch (IOException e)
		{
			return false;
		}
		finally {
			closeQuietly(fin1);
			closeQuietly(fin2);
		}
	}

	/**
	 * Close errors are ignored so they cannot replace the comparison result.
	 */
	private static void closeQuietly(InputStream is) {
		if (null != is) {
			try {
				is.close();
			}
			catch (IOException ioe) {
			}
		}
	}
		
	/**
	 * Text also counts as equal when one side equals the other plus one or two CRLF, so "Hi"
	 * matches "Hi\r\n" and "Hi\r\n\r\n".
	 */
	public static boolean compareEmailText(String str1, String str2) {
		return compareTo(str1, str2) || compareTo(str1, str2 + ENDLN) || compareTo(str1, str2 + ENDLN2) ||
			compareTo(str2, str1 + ENDLN) || compareTo(str2, str1 + ENDLN2);
		
	}
							
				
}
