/*
 * Wraps several encryption and signature routines behind one dispatcher call. Each wrapper builds
 * an Object array with an Integer routine id (one of the constants below) in slot 0 and its string
 * arguments after it. It then passes the array to licDigSigEncryptDecrypt, which forwards it with
 * the fixed code -14 to the dispatcher held by LPoms.m_appTrace. The database password routine
 * instead calls encryptDbPassword_ on that same object.
 */
package com.dalvatec.lpoms;

public class EncryptJni {

	/* Routine ids passed as the first argument to the dispatcher */
	static public final int METHODID_GEN_DIGITAL_SIGNATURE = 0;
	static public final int METHODID_GEN_ENCRYPTION = 1;
	static public final int METHODID_GEN_LIC_EXPIRE_DIGITAL_SIGNATURE = 2;
	static public final int METHODID_KEY_ENCRYPTION = 3;
	static public final int METHODID_KEY_DECRYPTION = 4;
	static public final int METHODID_ENCRYPT = 5;
	static public final int METHODID_ENCRYPT_SHAPASSWORD = 6;

	/*---------------------------------------------------------------------------------
	/*	FUNCTION: Create Digital Signature
	/*-------------------------------------------------------------------------------*/
	static public String createDigitalSignature(String strClearText, String strInstanceName, String strCompanyName)
	{
		// The slots are id, clear text, instance name and company name. new String(...) throws
		// NullPointerException for any null argument.
		Object[] paramArr = new Object[4];
		paramArr[0] = new Integer(METHODID_GEN_DIGITAL_SIGNATURE);
		paramArr[1] = new String(strClearText);
		paramArr[2] = new String(strInstanceName);
		paramArr[3] = new String(strCompanyName); 

		return EncryptJni.licDigSigEncryptDecrypt(paramArr);
	}

	/*---------------------------------------------------------------------------------
	/*	FUNCTION: Create the License Expiration Date Digital Signature and encrypted
	/*						date to store in the database.
	/*-------------------------------------------------------------------------------*/
	static public String createLicExpireDigitalSignature(String strClearTextDate) throws Exception
	{
		String retCombinedDate;

		Object[] paramArr = new Object[2];
		paramArr[0] = new Integer(METHODID_GEN_LIC_EXPIRE_DIGITAL_SIGNATURE);
		paramArr[1] = new String(strClearTextDate);

		// The result is returned whole, unsplit, once it passes the check below.
		retCombinedDate = EncryptJni.licDigSigEncryptDecrypt(paramArr);


		// A result with no ';' is rejected with an Exception. A null result would throw
		// NullPointerException here.
		int indexFirstColon = retCombinedDate.indexOf(";",0);
		if (indexFirstColon < 0)
			throw new Exception("Invalid date string returned by JNI");
		
		return retCombinedDate;	
	}
	
	static public String encryptData(String strClearText)
	{
		Object[] paramArr = new Object[2];
		paramArr[0] = new Integer(METHODID_GEN_ENCRYPTION);
		paramArr[1] = new String(strClearText);

		return EncryptJni.licDigSigEncryptDecrypt(paramArr);
	}

	static String utlEncryptDecrypt(String strVal, String strKey, boolean bEncrypt){
		
		Integer intObj;
		
		// true selects id 3 and false selects id 4. Both send the value before the key.
		if(bEncrypt){
			intObj = new Integer(METHODID_KEY_ENCRYPTION);
		}
		else{
			intObj = new Integer(METHODID_KEY_DECRYPTION);
		}
		
		Object[] paramArr = new Object[3];
		paramArr[0] = intObj;
		// Unlike the public wrappers, these pass the caller's strings without copying, so nulls
		// reach the dispatcher.
		paramArr[1] = strVal;
		paramArr[2] = strKey;
		
		return licDigSigEncryptDecrypt(paramArr);
	}
	
	static String utlEncrypt(String strVal, String strKey){
		Object[] paramArr = new Object[3];
		paramArr[0] = new Integer(METHODID_ENCRYPT);
		paramArr[1] = strVal;
		paramArr[2] = strKey;
		
		return licDigSigEncryptDecrypt(paramArr);
	}

	
	static String utlEncryptShaPassword( String strText,	char chPreFix, int nLen){
		
		//The prefix and the length are passed as separate
		//string arguments along with the text.
		String strPreFix = new String();
		// Appending the char to an empty string gives a one-character string. For example, '$'
		// with length 8 is sent as "$" and "8".
		strPreFix += chPreFix;
		String strLen = String.valueOf(nLen);
		
		Object[] paramArr = new Object[4];
		paramArr[0] = new Integer(METHODID_ENCRYPT_SHAPASSWORD);
		paramArr[1] = strText;
		paramArr[2] =strPreFix;
		paramArr[3]= strLen;
		
		return licDigSigEncryptDecrypt(paramArr); 
		
	}
	
	/* Hands the request to the application dispatcher */
	static String licDigSigEncryptDecrypt(Object[] paramObjArr){
		// The returned instance is discarded. The call only has to run before the static
		// m_appTrace is read.
		LPoms.getInstance();
		return LPoms.m_appTrace.getDispatcher().invokeString(-14, paramObjArr);
	}
	
	/*
	 * Encrypt the db password.
	 */
	static String utlClfyClntEncryptPwd(String strPassword){
		// This call goes straight to m_appTrace rather than through the dispatcher, so it takes no
		// routine id.
		LPoms.getInstance();
		return LPoms.m_appTrace.encryptDbPassword_(strPassword);
	}
	
}
