/*
 * Holds one user session's state (identity, locale formats, page and privilege classes, global
 * roles, licensing data, timing values and sequence counters) and turns it into one text string
 * and back. serialize writes the text fields separated by ';', escaping four name fields with
 * encodeSemiColon. It then adds one last ';' field of space-separated hex numbers and 1/0 flags,
 * followed by a checksum of character codes. The string constructor passes such text to
 * deSerialize, which checks the checksum and reads the fields back in the same order, mostly
 * through the setters. The other constructor starts a live session and stamps its create and
 * access times in seconds from UtlMisc.getBaseDate().
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Only fields written by serialize survive a round trip. m_strMachineId, m_nBoSeqNum, m_dwFlags,
 * m_bDirtyLog, m_BosSession and s_pDataSvc are not in the text, so an instance built from a string
 * gets constructor or field defaults for them.
 */
public class UtlSessionContext
{
	public static final int MAX_SESSIONID_LEN = 256;
	public static final int MAX_CURRENCY_SYMBOL_LEN = 32;
	public static final int MAX_CURRENCY_DISPLAY_LEN = 64;
	public static final int MAX_DATE_FORMAT_LEN = 256;
	public static final int MAX_TIMEZONE_LEN = 64;
	public static final int MAX_NAME_LEN = 256;
	public static final int MAX_ID_LEN = 32;
	public static final int DEFAULT_REAUTHORIZE_THRESHOLD = 600;
	/**
	 * The flag values are distinct powers of two, so several can be combined in one int with | and
	 * tested with &.
	 */
	public static final int SESSION_FLAG_CLEARSTATISTICS = 1;
	public static final int SESSION_FLAG_NOSESSIONCONTEXT = 2;
	public static final int SESSION_FLAG_NOUSERCONTEXT = 4;
	public static final int SESSION_FLAG_SAVETRANSACTIONLOG = 8;
	public static final int SESSION_FLAG_RELOADDATADICT = 16;
	public static final int SESSION_FLAG_DESIGNMODE = 32;
	public static final int SESSION_FLAG_NOTIMEOUT = 64;
	public static final int SESSION_FLAG_OBJIDASC = 128;
	public static final int SESSION_FLAG_LOCALE = 256;
	public static final int SESSION_FLAG_LPOMS_TIME = 512;
	public static final int SESSION_FLAG_PPOMS_TIME = 1024;
	/**
	 * Column indexes into a transaction log record, in the order named by g_SessionTrLogRecDef;
	 * for example COL_TRLOG_ID = 2 matches lId, the third name.
	 */
	public static final int COL_TRLOG_VERSION = 0;
	public static final int COL_TRLOG_OPERATION = 1;
	public static final int COL_TRLOG_ID = 2;
	public static final int COL_TRLOG_LVAL = 3;
	public static final int COL_TRLOG_STRVAL = 4;
	public static final int CBO_SESSION_STATUS_NOT_LOGGED_IN = 0;
	public static final int CBO_SESSION_STATUS_LOGGED_IN = 1;
	public static final int CBO_SESSION_STATUS_EXPIRED = 2;
	public static final String EMPTY_SESSION = "LPOMS-WLE";
	public static final String NEW_SESSION = "NEW-SESSION";
	public static final int cTIMEOUT_5MINUTES = 300;
	public static final int cTIMEOUT_SESSION = 28800000;
	public static final int cTIMEOUT_2MINUTES = 120;
	public static final int cTIMEOUT_1MINUTES = 60;

	// Escapes ';' as "/1" and '/' as "//" so the value can be embedded in the ';'-separated form
	private String encodeSemiColon(String strIn, char[] out, int outLen)
	{
		int i = 0;
		int j = 0;

		int nInLen = strIn.length();

		// Two slots are reserved because one input character can emit two output characters. The
		// loop only starts a character while j is below outLen - 2, so with BUF_SIZE 2048 the last
		// write lands at index 2047 at most. Input that does not fit is dropped without any error.
		outLen -= 2;

		char[] in = new char[strIn.length()];
		strIn.getChars(0, strIn.length(), in, 0);

		// Worked example: "a;b/c" becomes "a/1b//c"; every other character is copied unchanged.
		for (i = 0; j < outLen && i < nInLen; i++)
		{
			if (in[i] == ';')
			{
				out[j++] = '/';
				out[j++] = '1';
			}
			else
			{
				out[j++] = in[i];
				if (in[i] == '/')
				{
					out[j++] = '/';
				}
			}
		}

		// Only the first j characters become the result, so whatever is left in the caller's
		// buffer from earlier calls does not leak into it.
		String strOut = new String(out, 0, j);
		return strOut;

	}

	// Reverses encodeSemiColon
	static String decodeSemiColon(String strIn, char[] out, int outLen)
	{
		int i = 0, j = 0;

		int nInLen = strIn.length();

		// Uses the same two-slot reserve as encodeSemiColon. Here it also leaves room for the zero
		// written after the loop, so output is at most outLen - 2 characters.
		outLen -= 2;

		char[] in = new char[strIn.length()];
		strIn.getChars(0, strIn.length(), in, 0);

		for (i = 0; j < outLen && i < nInLen; i++)
		{
			if (in[i] == '/')
			{
				// Each escape pair uses up two input characters through the extra i++; for example
				// "a/1b//c" decodes to "a;b/c".
				if (in[i + 1] == '/')
				{
					out[j++] = '/';
					i++;
				}
				else if (in[i + 1] == '1')
				{
					out[j++] = ';';
					i++;
				}
				else
				{
					// A '/' followed by anything other than '/' or '1' is kept as a plain '/', and
					// the next character is handled on its own in the next pass.
					out[j++] = '/';
				}
			}
			else
				out[j++] = in[i];
		}
		// The zero goes into the buffer but is not part of the returned string, which takes only
		// the first j characters.
		out[j] = 0;

		String strOut = new String(out, 0, j);
		return strOut;

	}

	// Sum of the character codes, kept below one billion
	int CalCheckSum(String strVal)
	{
		int CheckSum = 0;
		int len = 0;

		len = strVal.length();
		char[] pStr = new char[len];
		strVal.getChars(0, len, pStr, 0);

		for (int i = 0; i < len; i++)
		{
			// Each char adds its UTF-16 code value; for example "ab" gives 97 + 98 = 195, and an
			// empty string gives 0.
			CheckSum += pStr[i];
		}

		// The modulo keeps the value to at most nine decimal digits. serialize appends it in
		// decimal and deSerialize reads it back with Integer.
		CheckSum = CheckSum % 1000000000;

		return CheckSum;
	}

	/**
	 * Joins the role ids with single spaces, the form setGlobalRoles parses. For ids r1 and r2 the
	 * result is "r1 r2" or "r2 r1", depending on HashMap iteration order. An empty map gives "".
	 */
	synchronized String getGlobalRolesList()
	{
		String strResult = "";
		Iterator keys = m_GlobalRolesMap.keySet().iterator();
		if (keys.hasNext())
		{
			strResult = (String) keys.next();
		}
		while (keys.hasNext())
		{
			strResult += " " + (String) keys.next();
		}

		return strResult;
	}

	/**
	 * Starts a live session. The access time is a second count cast to int, and the create time is
	 * copied from it, so both begin equal.
	 */
	UtlSessionContext(String strSessionId, String strUserId, int nLocaleId, int nDbChannelId, String strMachineId)
	{

		m_strSessionId = strSessionId;
		m_strUserId = strUserId;
		m_nLocaleId = nLocaleId;
		m_nDbChannelId = nDbChannelId;
		m_strMachineId = strMachineId;

		long nTest = Calendar.getInstance().getTimeInMillis() / 1000;

		// Seconds elapsed since the base date, shifted by the global delta
		m_dwLastAccessTime = (int) ((Calendar.getInstance().getTimeInMillis() - UtlMisc.getBaseDate()
				.getTimeInMillis()) / 1000) + g_dwDeltaTime;

		m_dwCreateTime = m_dwLastAccessTime;
	}

	/**
	 * Rebuilds a session from text made by serialize. The values set here only last for fields the
	 * text does not carry. deSerialize overwrites the rest or throws CboError.
	 */
	UtlSessionContext(String strSession)
	{

		// m_nBoSeqNum is not in the serialized form, so it keeps this value after deSerialize.
		m_nBoSeqNum = 1000; // Start from a non-zero value
		m_strUserId = "0";
		m_nLocaleId = 0;
		m_nDbChannelId = -1;
		m_strMachineId = "";
		deSerialize(strSession);
	}

	void setDictionaryInfo()
	{
		setDictionaryInfo(null);
	}

	/**
	 * Copies the first 11 entries into m_nCompntVersions, the count serialize writes. A null
	 * argument leaves the versions unchanged, so the no-argument overload changes nothing. An
	 * array shorter than 11 throws ArrayIndexOutOfBoundsException.
	 */
	void setDictionaryInfo(int[] pVersionList)
	{
		if (pVersionList != null)
		{
			for (int i = 0; i < 11; i++)
				m_nCompntVersions[i] = pVersionList[i];
		}
	}

	/**
	 * The field order here is the contract with deSerialize, so any field that is added or moved
	 * needs the same change there.
	 */
	String serialize()
	{
		char[] Buf1 = new char[BUF_SIZE];
		char[] Buf2 = new char[BUF_SIZE];
		char[] Buf3 = new char[BUF_SIZE];
		char[] Buf4 = new char[BUF_SIZE];
		int CheckSum = 0;

		// The length check runs before any text is built, so an id of 256 or more characters fails
		// with CboError and nothing is produced.
		if (m_strSessionId.length() >= MAX_SESSIONID_LEN)
		{
			throw new CboError("UtlSessionContext.Serialize", 1, "SessionId exceeds limit");
		}

		// Only login name, associated default name, page class name and privilege class name are
		// escaped; the other text fields are written as they are. In the last field, ints use
		// Integer.toHexString, so a negative value such as -1 appears as "ffffffff". The
		// reauthorize threshold is written in decimal, and the flags as 1 or 0.
		String SerializedString = m_strSessionId
				+ ";"
				+ m_nVersionNumber
				+ ";"

				+ encodeSemiColon(m_strLoginName, Buf3, BUF_SIZE) + ";" + encodeSemiColon(m_strAssocDefName, Buf4, BUF_SIZE) + ";"
				+ m_strLocaleTimeZone + ";" + m_strCurrencyForDisplay + ";" + m_strCurrencySymbol + ";" + m_strLocaleShortDateFormat + ";" + m_strLocaleLongDateFormat
				+ ";" + m_strLocaleLanguage + ";" + m_strPageClassId + ";" + encodeSemiColon(m_strPageClassName, Buf1, BUF_SIZE) + ";" + m_strPrivClassId
				+ ";" + encodeSemiColon(m_strPrivClassName, Buf2, BUF_SIZE) + ";" + m_strEmployeeId + ";" + getGlobalRolesList() + ";"
				+ m_strCheckedOutLicenseTypeNameList

				+ ";" + Integer.toHexString(m_nCurrencyScale) + " " + m_strUserId + " " + Integer.toHexString(m_nLoginType) + " "
				+ Integer.toHexString(m_nLocaleId) + " " + Integer.toHexString(m_nDbChannelId) + " " + Integer.toHexString(m_dwCreateTime) + " "
				+ Integer.toHexString(m_dwLastAccessTime) + " " + Integer.toHexString(m_dwSeqNum) + " " + Integer.toHexString(m_nExpirationTime) + " "

				+ Integer.toHexString(m_nCompntVersions[0]) + " " + Integer.toHexString(m_nCompntVersions[1]) + " "
				+ Integer.toHexString(m_nCompntVersions[2]) + " " + Integer.toHexString(m_nCompntVersions[3]) + " "
				+ Integer.toHexString(m_nCompntVersions[4]) + " " + Integer.toHexString(m_nCompntVersions[5]) + " "
				+ Integer.toHexString(m_nCompntVersions[6]) + " " + Integer.toHexString(m_nCompntVersions[7]) + " "
				+ Integer.toHexString(m_nCompntVersions[8]) + " " + Integer.toHexString(m_nCompntVersions[9]) + " "
				+ Integer.toHexString(m_nCompntVersions[10]) + " "

				+ Integer.toHexString(m_nLocaleScaleDigits) + " " + Integer.toHexString(m_nLocaleGroupSize) + " "
				+ Integer.toHexString(m_nLocaleNegativeNumberOrder) + " " + Integer.toHexString(m_nLocalePositiveCurrencyOrder) + " "
				+ Integer.toHexString(m_nLocaleNegativeCurrencyOrder) + " " + Integer.toHexString(m_dwLastLicHeartBeatUpdateTime) + " "
				+ (m_bLicensingSystemEnabled ? 1 : 0) + " " + (m_bWindowsNewline ? 1 : 0) + " " + (m_bDisableMasterTimezone ? 1 : 0) + " "
				+ (m_bDisplayMasterTimeZone ? 1 : 0) + " " + (m_bDaEvtEnabled ? 1 : 0) + " " + (m_bMiscAuthDisabled ? 1 : 0) + " "
				+ (m_bUserAuthDisabled ? 1 : 0) + " " + m_nReAuthorizeThreshold + " " + (m_bPredefinedLogin ? 1 : 0) + " " + (m_bSingleLicenseLogin ? 1 : 0) + " "
				+ (m_bCustomLocaleFormats ? 1 : 0);

		// The checksum covers everything before it and is joined with a space. That makes it the
		// final token of the last ';' field, which deSerialize locates with lastIndexOf(" ").
		CheckSum = CalCheckSum(SerializedString);

		SerializedString = SerializedString + " " + CheckSum;

		return SerializedString;
	}

	void deSerialize(String strSession)
	{

		Enumeration SerializedString;
		String strVal = "";
		String s1 = null;
		String InString = strSession;
		// The -1 limit keeps trailing empty fields, so an empty text field still takes its slot.
		// This split runs before the try block, so a null argument surfaces as
		// NullPointerException rather than CboError.
		SerializedString = java.util.Collections.enumeration(java.util.Arrays.asList(strSession.split(";", -1)));
		int CheckSum = 0;
		int inCheckSum = 0;
		boolean allRead = false;
		char[] Buf1 = new char[BUF_SIZE];

		try
		{
			// The text before the last space is checksummed and compared with the decimal number
			// after it. A tail that is not a number throws NumberFormatException, which the
			// generic catch turns into CboError.
			int last = InString.lastIndexOf(" ");
			if (last > 0)
			{
				strVal = InString.substring(0, last);
			}
			if ((last > 0) && (last < InString.length()))
			{
				String CheckSumStr = InString.substring(last + 1, InString.length());
                inCheckSum = new Integer(CheckSumStr);
			}

			CheckSum = CalCheckSum(strVal);
			if (CheckSum != inCheckSum)
			{
				throw new CboError("UtlSessionContext.deserialize", 1, "Bad Serialized String");
			}

			// The body runs to completion once: either every field is read and allRead is set, so
			// the next pass breaks at the first test, or it stops early. Reading past the last
			// element makes nextElement throw NoSuchElementException, which the generic catch
			// reports as a bad string.
			do
			{
				if (allRead || (m_strSessionId = (String) SerializedString.nextElement()) == null)
				{
					break;
				}

				s1 = (String) SerializedString.nextElement();
				if (s1 == null)
					break;
				m_nVersionNumber = new Integer(s1);

				s1 = (String) SerializedString.nextElement();
				if (s1 == null)
					break;

				// Buf1 is shared by all four decodes. This works because each decoded String
				// copies its characters before the buffer is reused.
				setLoginName(decodeSemiColon(s1, Buf1, BUF_SIZE));

				s1 = (String) SerializedString.nextElement();
				if (s1 == null)
					break;
				setDefAssocUser(decodeSemiColon(s1, Buf1, BUF_SIZE));

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				setLocaleTimeZone(s1);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				setCurrencyForDisplay(s1);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				setCurrencySymbol(s1);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				setLocaleShortDateFormat(s1);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				setLocaleLongDateFormat(s1);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				setLocaleLanguage(s1);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				setPageClassId(s1);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				setPageClassName(decodeSemiColon(s1, Buf1, BUF_SIZE));

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				setPrivClassId(s1);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				setPrivClassName(decodeSemiColon(s1, Buf1, BUF_SIZE));

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				setEmployeeId(s1);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				setGlobalRoles(s1);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				setCheckedOutLicenseTypeNameList(s1);

				// The remaining fields are space separated; numbers are hex, flags are 1/0
				if ((strVal = (String) SerializedString.nextElement()) == null)
					break;
				// The last ';' field is enumerated again as space-separated tokens. Its final
				// token is the checksum, which this loop never reads.
				SerializedString = new java.util.StringTokenizer(strVal, " ");

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				// Hex text written by Integer.toHexString for negatives can exceed
				// Integer.parseInt's range. Long.parseLong followed by a cast restores the int;
				// for example "ffffffff" gives 4294967295L and then -1.
				m_nCurrencyScale = (int) Long.parseLong(s1, 16);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				// The user id is stored as it was written, not parsed as hex.
				m_strUserId = s1;

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_nLoginType = (int) Long.parseLong(s1, 16);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_nLocaleId = (int) Long.parseLong(s1, 16);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_nDbChannelId = (int) Long.parseLong(s1, 16);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_dwCreateTime = (int) Long.parseLong(s1, 16);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_dwLastAccessTime = (int) Long.parseLong(s1, 16);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_dwSeqNum = (int) Long.parseLong(s1, 16);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_nExpirationTime = (int) Long.parseLong(s1, 16);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_nCompntVersions[0] = (int) Long.parseLong(s1, 16);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_nCompntVersions[1] = (int) Long.parseLong(s1, 16);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_nCompntVersions[2] = (int) Long.parseLong(s1, 16);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_nCompntVersions[3] = (int) Long.parseLong(s1, 16);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_nCompntVersions[4] = (int) Long.parseLong(s1, 16);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_nCompntVersions[5] = (int) Long.parseLong(s1, 16);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_nCompntVersions[6] = (int) Long.parseLong(s1, 16);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_nCompntVersions[7] = (int) Long.parseLong(s1, 16);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_nCompntVersions[8] = (int) Long.parseLong(s1, 16);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_nCompntVersions[9] = (int) Long.parseLong(s1, 16);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_nCompntVersions[10] = (int) Long.parseLong(s1, 16);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_nLocaleScaleDigits = (int) Long.parseLong(s1, 16);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_nLocaleGroupSize = (int) Long.parseLong(s1, 16);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_nLocaleNegativeNumberOrder = (int) Long.parseLong(s1, 16);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_nLocalePositiveCurrencyOrder = (int) Long.parseLong(s1, 16);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_nLocaleNegativeCurrencyOrder = (int) Long.parseLong(s1, 16);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_dwLastLicHeartBeatUpdateTime = (int) Long.parseLong(s1, 16);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				// The flags are written as 1 or 0. "1" or "true" in any case reads as true, and
				// anything else reads as false.
				m_bLicensingSystemEnabled = "1".equals(s1) || Boolean.parseBoolean(s1);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_bWindowsNewline = "1".equals(s1) || Boolean.parseBoolean(s1);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_bDisableMasterTimezone = "1".equals(s1) || Boolean.parseBoolean(s1);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_bDisplayMasterTimeZone = "1".equals(s1) || Boolean.parseBoolean(s1);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_bDaEvtEnabled = "1".equals(s1) || Boolean.parseBoolean(s1);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_bMiscAuthDisabled = "1".equals(s1) || Boolean.parseBoolean(s1);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_bUserAuthDisabled = "1".equals(s1) || Boolean.parseBoolean(s1);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				// The threshold was written in decimal, unlike the hex fields around it, and is
				// read back in decimal.
				m_nReAuthorizeThreshold = new Integer(s1);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_bPredefinedLogin = "1".equals(s1) || Boolean.parseBoolean(s1);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_bSingleLicenseLogin = "1".equals(s1) || Boolean.parseBoolean(s1);

				if ((s1 = (String) SerializedString.nextElement()) == null)
					break;
				m_bCustomLocaleFormats = "1".equals(s1) || Boolean.parseBoolean(s1);
				allRead = true;
			}
			while (true);

			// Reached only when a break left the loop before the last flag was stored; the message
			// carries the whole input.
			if (!allRead)
			{
				strVal = "Bad Serialized string";
				strVal = strVal + InString;
				throw new CboError("UtlSessionContext.deserialize", 1, strVal);
			}
		}
		catch (CboError e)
		{
			// A CboError from the checksum test or the allRead check is rethrown unchanged, so the
			// generic catch below does not rewrap it.
			throw e;
		}
		catch (Exception e)
		{
			// Any other failure, such as a bad number, a missing field or a decode reading past
			// its input, becomes one CboError carrying the full input text.
			strVal = "Bad Serialized string";
			strVal = strVal + InString;
			throw new CboError("UtlSessionContext.deserialize", 1, strVal);
		}
	}

	/**
	 * Builds a fresh map from the space-separated ids and swaps the reference, so anyone holding
	 * the old map keeps its old contents. Duplicate ids collapse to one entry, and an empty or
	 * all-space string gives an empty map. Each id is both key and value.
	 */
	void setGlobalRoles(String strGlobalRolesList)
	{
		Enumeration SerializedString;
		String strRoleObjid;

		SerializedString = new java.util.StringTokenizer(strGlobalRolesList, " ");
		HashMap newMap = new HashMap();
		while (SerializedString.hasMoreElements())
		{
			strRoleObjid = (String) SerializedString.nextElement();
			newMap.put(strRoleObjid, strRoleObjid);
		}
		m_GlobalRolesMap = newMap;

		return;
	}

	/**
	 * Unlike setGlobalRoles, this empties and refills the existing map object in place, so other
	 * holders of that object see the new roles.
	 */
	void setGlobalRolesMap(HashMap newMap)
	{
		m_GlobalRolesMap.clear();
		m_GlobalRolesMap.putAll(newMap);

	}

	/**
	 * Every stored value equals its key, so a non-null result means the id is present.
	 */
	boolean hasGlobalRole(String strPrivObjid)
	{
		return (m_GlobalRolesMap.get(strPrivObjid) != null);
	}

	synchronized int getNextSeqNum()
	{
		// This is a pre-increment, so with the initial m_dwSeqNum of 1 the first call returns 2.
		return ++m_dwSeqNum;
	}

	synchronized void setSeqNum(int dwSeqNum, boolean bMaximized)
	{
		// With bMaximized true the counter only moves up: a current 5 stays 5 when given 3 and
		// becomes 8 when given 8. With false the given value is always taken.
		if ((!bMaximized) || (dwSeqNum > m_dwSeqNum))
			m_dwSeqNum = dwSeqNum;
	}

	void addStats(LPoms pBosSession)
	{
	}

	void addStats(int nLpomsTime, int nPpomsTime)
	{
	}

	int getSessionTimeOut()
	{
		return m_nExpirationTime;
	}

	void setSessionTimeOut(int nTimeOut)
	{
		m_nExpirationTime = nTimeOut;
	}

	String getLocaleTimeZone()
	{
		return m_strLocaleTimeZone;
	}

	void setLocaleTimeZone(String strTimeZone)
	{
		// Text setters with a MAX_ limit pass the value through UtlMisc.getSubString with that
		// limit. deSerialize restores through these setters, so restored values go through the
		// same call.
		m_strLocaleTimeZone = UtlMisc.getSubString(strTimeZone, MAX_TIMEZONE_LEN);
	}

	String getLocaleLanguage()
	{
		return m_strLocaleLanguage;
	}

	void setLocaleLanguage(String nLang)
	{
		m_strLocaleLanguage = nLang;
	}

	String getSessionId()
	{
		return m_strSessionId;
	}

	void setSessionId(String strSessionId)
	{
		m_strSessionId = strSessionId;
	}

	long getCreateTime()
	{
		// Returns the int second count widened to long. setLastAccessTime still takes an int.
		return m_dwCreateTime;
	}

	String getUserId()
	{
		return m_strUserId;
	}

	void setUserId(String strUserId)
	{
		m_strUserId = strUserId;
	}

	int getLocaleId()
	{
		return m_nLocaleId;
	}

	void setLocaleId(int nLocaleId)
	{
		m_nLocaleId = nLocaleId;
	}

	int GetDbChannelId()
	{
		return m_nDbChannelId;
	}

	void setDbChannelId(int nDbChannelId)
	{
		m_nDbChannelId = nDbChannelId;
	}

	long getLastAccessTime()
	{
		return m_dwLastAccessTime;
	}

	void setLastAccessTime(int nNewVal)
	{
		m_dwLastAccessTime = nNewVal;
	}

	String getLoginName()
	{
		return m_strLoginName;
	}

	void setLoginName(String strLogin)
	{
		m_strLoginName = UtlMisc.getSubString(strLogin, MAX_NAME_LEN);
	}

	int getLoginType()
	{
		return m_nLoginType;
	}

	void setLoginType(int nLoginType)
	{
		m_nLoginType = nLoginType;
	}

	String getAssocDefName()
	{
		return m_strAssocDefName;
	}

	void setDefAssocUser(String strDefAssocUsr)
	{
		m_strAssocDefName = UtlMisc.getSubString(strDefAssocUsr, MAX_NAME_LEN);
	}

	int getVersionNumber()
	{
		return m_nVersionNumber;
	}

	void incVersionNumber()
	{
		m_nVersionNumber++;
	}

	void setVersionNumber(int nVersionNumber)
	{
		m_nVersionNumber = nVersionNumber;
	}

	String getEmployeeId()
	{
		return m_strEmployeeId;
	}

	void setEmployeeId(String strEmployeeId)
	{
		m_strEmployeeId = UtlMisc.getSubString(strEmployeeId, MAX_ID_LEN);
	}

	String getCurrencyForDisplay()
	{
		return m_strCurrencyForDisplay;
	}

	void setCurrencyForDisplay(String strNewVal)
	{
		m_strCurrencyForDisplay = UtlMisc.getSubString(strNewVal, MAX_CURRENCY_DISPLAY_LEN);
	}

	String getCurrencySymbol()
	{
		return m_strCurrencySymbol;
	}

	void setCurrencySymbol(String strNewVal)
	{
		m_strCurrencySymbol = UtlMisc.getSubString(strNewVal, MAX_CURRENCY_SYMBOL_LEN);
	}

	int getCurrencyScale()
	{
		return m_nCurrencyScale;
	}

	void setCurrencyScale(int nNewVal)
	{
		m_nCurrencyScale = nNewVal;
	}

	String getLocaleShortDateFormat()
	{
		return m_strLocaleShortDateFormat;
	}

	void setLocaleShortDateFormat(String strNewVal)
	{
		m_strLocaleShortDateFormat = UtlMisc.getSubString(strNewVal, MAX_DATE_FORMAT_LEN);
	}

	String getLocaleLongDateFormat()
	{
		return m_strLocaleLongDateFormat;
	}

	void setLocaleLongDateFormat(String strNewVal)
	{
		m_strLocaleLongDateFormat = UtlMisc.getSubString(strNewVal, MAX_DATE_FORMAT_LEN);
	}

	int getLocaleScaleDigits()
	{
		return m_nLocaleScaleDigits;
	}

	void setLocaleScaleDigits(int nNewVal)
	{
		m_nLocaleScaleDigits = nNewVal;
	}

	int getLocaleGroupSize()
	{
		return m_nLocaleGroupSize;
	}

	void setLocaleGroupSize(int nNewVal)
	{
		m_nLocaleGroupSize = nNewVal;
	}

	int getLocaleNegativeNumberOrder()
	{
		return m_nLocaleNegativeNumberOrder;
	}

	void setLocaleNegativeNumberOrder(int nNewVal)
	{
		m_nLocaleNegativeNumberOrder = nNewVal;
	}

	int getLocaleNegativeCurrencyOrder()
	{
		return m_nLocaleNegativeCurrencyOrder;
	}

	void setLocaleNegativeCurrencyOrder(int nNewVal)
	{
		m_nLocaleNegativeCurrencyOrder = nNewVal;
	}

	int getLocalePositiveCurrencyOrder()
	{
		return m_nLocalePositiveCurrencyOrder;
	}

	void setLocalePositiveCurrencyOrder(int nNewVal)
	{
		m_nLocalePositiveCurrencyOrder = nNewVal;
	}

	boolean getWindowsNewLine()
	{
		return m_bWindowsNewline;
	}

	void setWindowsNewLine(boolean bNewVal)
	{
		m_bWindowsNewline = bNewVal;
	}

	boolean getDisableMasterTimeZone()
	{
		return m_bDisableMasterTimezone;
	}

	void setDisableMasterTimeZone(boolean bNewVal)
	{
		m_bDisableMasterTimezone = bNewVal;
	}

	String getPrivClassId()
	{
		return m_strPrivClassId;
	}

	void setPrivClassId(String strNewVal)
	{
		m_strPrivClassId = UtlMisc.getSubString(strNewVal, MAX_ID_LEN);
	}

	String getPrivClassName()
	{
		return m_strPrivClassName;
	}

	void setPrivClassName(String strNewVal)
	{
		m_strPrivClassName = UtlMisc.getSubString(strNewVal, MAX_NAME_LEN);
	}

	String getPageClassId()
	{
		return m_strPageClassId;
	}

	void setPageClassId(String strNewVal)
	{
		m_strPageClassId = UtlMisc.getSubString(strNewVal, MAX_ID_LEN);
	}

	String getPageClassName()
	{
		return m_strPageClassName;
	}

	void setPageClassName(String strNewVal)
	{
		m_strPageClassName = UtlMisc.getSubString(strNewVal, MAX_NAME_LEN);
	}

	boolean getDisplayMasterTimeZone()
	{
		return m_bDisplayMasterTimeZone;
	}

	void setDisplayMasterTimeZone(boolean bNewVal)
	{
		m_bDisplayMasterTimeZone = bNewVal;
	}

	boolean getDataChangeEvents()
	{
		return m_bDaEvtEnabled;
	}

	void setDataChangeEvents(boolean bNewVal)
	{
		m_bDaEvtEnabled = bNewVal;
	}

	boolean getMiscAuthDisabled()
	{
		return m_bMiscAuthDisabled;
	}

	void setMiscAuthDisabled(boolean bNewVal)
	{
		m_bMiscAuthDisabled = bNewVal;
	}

	boolean getUserAuthDisabled()
	{
		return m_bUserAuthDisabled;
	}

	void setUserAuthDisabled(boolean bNewVal)
	{
		m_bUserAuthDisabled = bNewVal;
	}

	int getReAuthorizeThreshold()
	{
		return m_nReAuthorizeThreshold;
	}

	void setReAuthorizeThreshold(int nNewVal)
	{
		m_nReAuthorizeThreshold = nNewVal;
	}

	String getCheckedOutLicenseTypeNameList()
	{
		return m_strCheckedOutLicenseTypeNameList;
	}

	void setCheckedOutLicenseTypeNameList(String strTypeNameList)
	{
		m_strCheckedOutLicenseTypeNameList = strTypeNameList;
	}

	int getLastLicHeartBeatUpdateTime()
	{
		return m_dwLastLicHeartBeatUpdateTime;
	}

	void setLastLicHeartBeatUpdateTime(int nNewVal)
	{
		m_dwLastLicHeartBeatUpdateTime = nNewVal;
	}

	boolean getSystemState()
	{
		return m_bLicensingSystemEnabled;
	}

	void setSystemState(boolean bEnabled)
	{
		m_bLicensingSystemEnabled = bEnabled;
	}

	boolean isPredefinedLogin()
	{
		return m_bPredefinedLogin;
	}

	void setPredefinedLogin(boolean bNewVal)
	{
		m_bPredefinedLogin = bNewVal;
	}

	boolean isSingleLicenseLogin()
	{
		return m_bSingleLicenseLogin;
	}

	void setSingleLicenseLogin(boolean bNewVal)
	{
		m_bSingleLicenseLogin = bNewVal;
	}

	String getMachineId()
	{
		return m_strMachineId;
	}

	void setMachineId(String strMachineId)
	{
		m_strMachineId = strMachineId;
	}

	void setUseCustomLocaleFormats(boolean bNewVal)
	{
		m_bCustomLocaleFormats = bNewVal;
	}

	boolean getUseCustomLocaleFormats()
	{
		return m_bCustomLocaleFormats;
	}

	private String m_strSessionId = "";
	private String m_strCurrencyForDisplay = "";
	private String m_strCurrencySymbol = "";
	private String m_strLocaleTimeZone = "";
	private String m_strEmployeeId = "";
	private String m_strLoginName = "";
	private String m_strAssocDefName = "";
	private String m_strLocaleLongDateFormat = "";
	private String m_strLocaleShortDateFormat = "";
	private String m_strPageClassId = "";
	private String m_strPageClassName = "";
	private String m_strPrivClassId = "";
	private String m_strPrivClassName = "";
	private String m_strCheckedOutLicenseTypeNameList = "";
	private String m_strLocaleLanguage = "";
	private String m_strMachineId = "";

	/**
	 * m_bDaEvtEnabled and m_bLicensingSystemEnabled default to true, while every other boolean
	 * flag here defaults to false.
	 */
	private boolean m_bDaEvtEnabled = true;
	private int m_nDbChannelId = 0;
	private String m_strUserId = "0";
	private int m_nLocaleId = 0;
	private int m_nVersionNumber = 0;
	private int m_dwFlags = 0;
	private int m_dwSeqNum = 1;
	private int m_nBoSeqNum = 1000;
	private boolean m_bDirtyLog = false;
	private int m_nExpirationTime = 0;
	private int m_nCurrencyScale = 0;
	private int m_nLoginType = 0;
	private int m_dwCreateTime = 0;
	private int m_dwLastAccessTime = 0;
	private int m_dwLastLicHeartBeatUpdateTime = 0;
	private boolean m_bLicensingSystemEnabled = true;
	private int m_nLocaleScaleDigits = 0;
	private int m_nLocaleGroupSize = 0;
	private int m_nLocaleNegativeNumberOrder = 0;
	private int m_nLocalePositiveCurrencyOrder = 0;
	private int m_nLocaleNegativeCurrencyOrder = 0;
	private boolean m_bWindowsNewline = false;
	private boolean m_bDisableMasterTimezone = false;
	private Session m_BosSession = null;
	private boolean m_bDisplayMasterTimeZone = false;
	private boolean m_bMiscAuthDisabled = false;
	private boolean m_bUserAuthDisabled = false;
	private int m_nReAuthorizeThreshold = DEFAULT_REAUTHORIZE_THRESHOLD;
	private boolean m_bPredefinedLogin = false;
	private boolean m_bSingleLicenseLogin = false;
	private boolean m_bCustomLocaleFormats = false;

	/**
	 * Used as a set of role ids; each key maps to itself, which hasGlobalRole relies on.
	 */
	private HashMap/* <String,String> */m_GlobalRolesMap = new HashMap();

	private LPoms s_pDataSvc = null;

	/**
	 * Holds eleven component versions, matching the 11 hex tokens that serialize writes,
	 * deSerialize reads and setDictionaryInfo copies.
	 */
	private int[] m_nCompntVersions = new int[11];

	public static final String g_SessionTrLogRecDef = "lVer,lOper,lId,lLVal,sStrVal";
	/**
	 * Shared by all instances and added to the second count when a session is created, so changing
	 * it shifts the start time of sessions created afterwards.
	 */
	static int g_dwDeltaTime = 0;
	static final int MACHINEID_SIZE = 32;
	static final int LOGINLENGTH = 32;
	/**
	 * Length of each char buffer given to the escape helpers, which keep their output below this
	 * size.
	 */
	static final int BUF_SIZE = 2048;
}
