package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Random;

public class UtlEncrypt
{
  public static final char END_BLOCK_SEP_CHAR = ';';
  public static final char COUNTER_BLOCK_SEP_CHAR = ':';

  UtlEncrypt()
  {
  }

  // The JNI encryption functions takes a clear text string (most of the
  // time the password), an instance name and a company name and encrypt them
  // and produce a digital signature...
  static String utlCreateDigitalSignature(
    String strClearText,
    String strInstanceName,
    String strCompanyName
    )
  {
    /* Call JNI function to create the digital signature */
    return EncryptJni.createDigitalSignature(strClearText, strInstanceName, strCompanyName);
  }

  // The encryption key is hard coded here.
  static boolean utlDecryptCounterDigitalSignature(
    String		strSignatureFromDb,	/* i: encrypted signature to verify */
    StringBuffer	strLicTypeName,
    StringBuffer	strInstanceName,
    int[]		nChecked_out,
    int[]		nOverdraft,
    double[]	nSeqNum,
    StringBuffer	strISOEndDate,
    int[]		nInstallCount)
  {
    final String strMethodName = "UtlEncrypt.utlDecryptCounterDigitalSignature";

    /* The secret encryption key... */
    String strSignature = new String("ENCRYPTION_KEY_PLACEHOLDER");

    /* decrypt the string to a clear text */
    String strDecryptSignature =
      UtlEncrypt.utlDesDecrypt(strSignatureFromDb, strSignature);

    /* Separate the elements in the decrypted signature */
    ArrayList strItemArray = UtlMisc.utlGetItemArray(
      strDecryptSignature, COUNTER_BLOCK_SEP_CHAR);
    if (strItemArray.size() < 6) {
    	return false;
    }

    strInstanceName.append((String)strItemArray.get(1));
    strLicTypeName.append((String)strItemArray.get(2));
    String strCheckedOut = (String)strItemArray.get(3);
    nChecked_out[0] = Integer.parseInt(strCheckedOut);
    String strOverdraft = (String)strItemArray.get(4);
    nOverdraft[0] = Integer.parseInt(strOverdraft);

    String strEndBlock = (String)strItemArray.get(5);
    // Copy the end block string
    int curIndex = strDecryptSignature.indexOf(strEndBlock);
    // Set the range
    strEndBlock = strDecryptSignature.substring(curIndex,
      strDecryptSignature.length( ));
    // Now parse the end block
    utlParseEndBlock(strEndBlock, strISOEndDate, nSeqNum, nInstallCount);
    return true;
  }

  // The JNI encryption functions takes a encrypted string as param and return
  // the decrypted clear text version of it. The key must be the same than the
  // one used by its encryption counterpart!
  static String utlDesDecrypt(
    String strVal,	/* The value to decrypt */
    String strKey		/* the key */
  )
  {
    String strRet;

    /* Call JNI function to decrypt the value */
    strRet = EncryptJni.utlEncryptDecrypt(strVal, strKey, false);
    return strRet;
  }

  // The JNI encryption functions takes a clear text string as param and return
  // the encrypted string of it. The key must be the same than the decryption
  // version!
  static String utlDesEncrypt(
    String strVal,	/* The value to encrypt */
    String strKey		/* the key */
  )
  {
    String strRet;

    /* Call JNI function to encrypt the value */
    strRet = EncryptJni.utlEncryptDecrypt(strVal, strKey, true);
    return strRet;
  }

  static String utlCreateLicInfoDigitalSignature(
    String strInstanceName,
    String strCompanyName,
    String strName,
    String strValue,
    String strFieldSet
  )
  {
    final String strMethodName = "UtlEncrypt.utlCreateLicInfoDigitalSignature";

    // Copy the field set to a array of strings
    ArrayList fieldSetArray= UtlMisc.utlGetItemArray(strFieldSet, ',');
    // Now combine the "String type" elements to a string elememt
    String strClearText = "";
    String strTempVal;
    for (int i=0; i<fieldSetArray.size( ); i++) {
      strTempVal = (String)fieldSetArray.get(i);
      if ( strTempVal.compareToIgnoreCase("name") == 0 )
        strClearText += strName;
      else if ( strTempVal.compareToIgnoreCase("value") == 0 )
        strClearText += strValue;
      else
        throw new CboError(strMethodName, 145752451, "");
    }
    // Create the digital signature
    String strVal = utlCreateDigitalSignature(strClearText, strInstanceName, strCompanyName);

    return strVal;
  }

  static String utlCreateCountersDigitalSignature(
    String strLicTypeName,
    String strInstanceName,
    String strCheckedOut,
    String strOverdraft,
    String strEndBlock
    )
  {
    // Create a random number
    Random rand = new Random(System.currentTimeMillis( ));
    String strRandom = "R" + (rand.nextInt( ) % 9999);
    // Now define the signature string to encrypt
    String strConcat = strRandom
      + COUNTER_BLOCK_SEP_CHAR
      + strInstanceName
      + COUNTER_BLOCK_SEP_CHAR
      + strLicTypeName
      + COUNTER_BLOCK_SEP_CHAR
      + strCheckedOut
      + COUNTER_BLOCK_SEP_CHAR
      + strOverdraft
      + COUNTER_BLOCK_SEP_CHAR
      + strEndBlock;
    /* Encrypt the string */
    return utlDesEncrypt(strConcat, "ENCRYPTION_KEY_PLACEHOLDER");
  }

  static String utlFormatEndBlock(
    String strISOEndDate,
    double		nSeqNum,
    int			nInstallCount)
  {
    StringBuffer strEndBlockBuff = new StringBuffer("T");

    Random rand = new Random(System.currentTimeMillis( ));
    String strTmp = "" + (rand.nextInt() % 9999);
    // If the length exceed 4 take the 4 first ones only
    if (strTmp.length( ) > 4) {
      strTmp = strTmp.substring(0, 4);
      strEndBlockBuff.append(strTmp);
    }
    else {  // Else Pad it with 0's
      int nDiff = 4 - strTmp.length();
      for (int i=0; i<nDiff; i++)
        strEndBlockBuff.append("0");
      strEndBlockBuff.append(strTmp);
    }

    strEndBlockBuff.append(UtlEncrypt.END_BLOCK_SEP_CHAR);
    strEndBlockBuff.append(strISOEndDate);

    strEndBlockBuff.append(UtlEncrypt.END_BLOCK_SEP_CHAR);
    strEndBlockBuff.append(String.valueOf(nSeqNum));

    strEndBlockBuff.append(UtlEncrypt.END_BLOCK_SEP_CHAR);
    strEndBlockBuff.append(String.valueOf(nInstallCount));
    return strEndBlockBuff.toString();
  }

  static String utlCreateCountersDigitalSignature(
    String strLicTypeName,
    String strInstanceName,
    String strCheckedOut,
    String strOverdraft,
    String strSeqNum,
    String strISOEndDate,
    String strInstallCount
    )
  {
    // Format the end string
    String strEndBlock = utlFormatEndBlock(strISOEndDate,
      Double.parseDouble(strSeqNum), Integer.parseInt(strInstallCount));
    // Then call the low level function
    return utlCreateCountersDigitalSignature(
      strLicTypeName, strInstanceName, strCheckedOut, strOverdraft, strEndBlock);
  }

  static void utlParseEndBlock(String strEndBlock, StringBuffer strISOEndDate, double[] nSeqNum, int[] nInstallCount)
  {
    // Get the elements in an array
    ArrayList itemArray = UtlMisc.utlGetItemArray(strEndBlock, ';');
    strISOEndDate.append((String) itemArray.get(1));
    nSeqNum[0] = Double.parseDouble((String)itemArray.get(2));
    if (itemArray.size() > 3)
      nInstallCount[0] = Integer.parseInt((String)itemArray.get(3));
    else
      nInstallCount[0] = 0;
  }

  static String utlEncrypt(String strText, String strKey)
  {
    return EncryptJni.utlEncrypt(strText, strKey);
  }

  static String utlEncryptShaPassword(
    String strText
  )
  {
    return EncryptJni.utlEncryptShaPassword(strText, '[', 19);
  }
  static String utlEncryptShaPassword(
    String strText,	/* I: the text to encrypt */
    char chPreFix,		/* I: prefix character */
    int nLen			/* I: length */
  )
  {
    /* Call JNI function to encrypt the password */
    return EncryptJni.utlEncryptShaPassword(strText, chPreFix, nLen);
  }

  static String utlCreateHeartbeatDigitalSignature(
    String strInstanceName,
    String strCompanyName,
    int nObjid,
    String strSessionId,
    String strLastUpdate,
    String strStrVal,
    String strIVal,
    ArrayList fieldSetArray
  )
  {
    final String strMethodName = "UtlEncrypt.utlCreateHBDigitalSignature";

    // Now combine the "String type" elements to a string element
    String strClearText = "";
    strInstanceName = "InternalExampleInstName";
    strCompanyName = "ExampleInternalCompanyName2560";
    for (int i=0; i<fieldSetArray.size( ); i++) {
      if( ((String)fieldSetArray.get(i)).compareToIgnoreCase("objid") == 0 )
        strClearText += String.valueOf(nObjid);
      else if( ((String)fieldSetArray.get(i)).compareToIgnoreCase("sessionid") == 0 )
        strClearText += strSessionId;
      else if( ((String)fieldSetArray.get(i)).compareToIgnoreCase("last_update") == 0 )
        strClearText += strLastUpdate;
      else if( ((String)fieldSetArray.get(i)).compareToIgnoreCase("i_val") == 0 )
        strClearText += strIVal;
      else if( ((String)fieldSetArray.get(i)).compareToIgnoreCase("str_val") == 0 )
        strClearText += strStrVal;
      else
        throw new CboError(strMethodName, 145752451, "");
    }
    // Create the digital signature
    String strVal = utlCreateDigitalSignature(strClearText, strInstanceName, strCompanyName);

    return strVal;
  }

  static String utlEncryptLPomsLicenseString(
    String strData
  )
  {
    String strMachineId = "";
    try {
      InetAddress localMachine = InetAddress.getLocalHost( );
      strMachineId = localMachine.getHostName();
    }
    catch (UnknownHostException uhe) {
        // Do not fail in this case...
    }
    long currTickCount = System.currentTimeMillis( );
    String strFinal = strMachineId + ":" + strData + ":" + currTickCount;
    strFinal = utlDesEncrypt(strFinal, "ENCRYPTION_KEY_PLACEHOLDER");
    return strFinal;
  }

  static String utlDecryptLPomsLicenseString(
    String strEncryptedData
  )
  {
    String strDecrypted = utlDesDecrypt(strEncryptedData, "ENCRYPTION_KEY_PLACEHOLDER");
    // Now extract the second element of the string
    int nIndex1 = strDecrypted.indexOf(":");
    int nIndex2 = strDecrypted.indexOf(":", nIndex1 + 1);
    strDecrypted = strDecrypted.substring(nIndex1 + 1, nIndex2);
    return strDecrypted;
  }

  static String utlClfyClntEncryptPwd(String strPassword)
  {
    String strRet = EncryptJni.utlClfyClntEncryptPwd(strPassword);
    return strRet;
  }
}
