package com.dalvatec.tools.subclasswiz.engine;

import com.dalvatec.tools.common.CustUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * This class has few file utilities.
 *
 */
public class WizardFileUtils {
	/**
	 * Reads <OUTPUT_DIR>/<package dir>/<strClassName>.java through the overload below.
	 */
	public static InputStreamReader openFile4Read(String strPkg,
			String strClassName) {
		return openFile4Read(CustUtil.OUTPUT_DIR, strPkg, strClassName);
	}

	/**
	 * Builds <strSrcDir>/<package dir>/<strClassName>.java, joined with a literal "/", and hands
	 * it to CustUtil with the flag true.
	 */
	public static InputStreamReader openFile4Read(String strSrcDir,
			String strPkg, String strClassName) {

		String strDir = CustUtil.getDirFromPkg(strPkg);
		File file = new File(strSrcDir + "/" + strDir + "/"
				+ strClassName + ".java");

		return CustUtil.openFile4Read(file, true);

	}

	/**
	 * Opens <OUTPUT_DIR>/<package dir>/<strClassName>.java through the overload below.
	 */
	public static OutputStreamWriter openFile4Write(String strPkg,
			String strClassName) {
		return openFile4Write(CustUtil.OUTPUT_DIR, strPkg, strClassName);
	}

	public static OutputStreamWriter openFile4Write(String strSrcDir,
			String strPkg, String strClassName) {

		String strDir = CustUtil.getDirFromPkg(strPkg);
		// Joined with SEPARATOR, which is a public non-final field, so reassigning it changes this
		// path.
		File file = new File(strSrcDir + SEPARATOR
				+ strDir + SEPARATOR + strClassName + ".java");

		return CustUtil.openFile4Write(file, true);

	}

	/**
	 * This method will return the Hashtable which has the marker Strings as the
	 * key and marker values as the attached Strings.
	 * 
	 * @param filMarkerVal
	 *            File that has the marker values.
	 * 
	 * @return Hashtable that has the marker names and values.
	 */
	public static Hashtable getMarkers(File filMarkerVal, String strEncoding) {

		// Any exception while opening the file is printed and null is returned, whereas a null
		// reader or an empty string gives an empty table.
		try {
			return getMarkers(CustUtil.getReader(filMarkerVal, strEncoding));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * This method will return the Hashtable which has the marker Strings as the
	 * key and marker values as the attached Strings.
	 * 
	 * @param filMarkerVal
	 *            File that has the marker values.
	 * 
	 * @return Hashtable that has the marker names and values.
	 */
	public static Hashtable getMarkers(File filMarkerVal, boolean bUseLocal) {
		return getMarkers(filMarkerVal, CustUtil.getEncoding(bUseLocal));
	}

	/**
	 * This method will return the Hashtable which has the marker Strings as the
	 * key and marker values as the attached Strings.
	 * 
	 * @param strMarkers
	 *            String that has the marker values.
	 * 
	 * @return Hashtable that has the marker names and values.
	 */
	public static Hashtable getMarkers(String strMarkers) {

		// An empty string yields an empty table.
		return getMarkers(new BufferedReader(new StringReader(strMarkers)));

	}

	/**
	 * A block opens at the first marker line seen while none is open and closes at the next marker
	 * line whose trimmed text equals the opening line's trimmed text; that trimmed text is the
	 * key. The lines in between, including marker lines with other text, form the value, each
	 * followed by NEWLINE, and the value ends with the untrimmed opening line without a newline.
	 * Example: "  //@@** A", "x", "//@@** A" gives key "//@@** A" and value "x" + NEWLINE + "
	 * //@@** A". A later block with the same key replaces the earlier one, a block still open at
	 * end of input is dropped, and a read error returns what was collected so far.
	 */
	private static Hashtable getMarkers(BufferedReader rdrMarkerVal) {

		Hashtable hash = new Hashtable();
		if (null == rdrMarkerVal) {
			return hash;
		}

		StringBuffer strReplace = new StringBuffer();
		String strMarkerType = "";
		try {

			String strLine = rdrMarkerVal.readLine();
			while (strLine != null) {

				// MARKER is matched anywhere in the line, so a marker after code on the same line
				// also counts.
				if (strLine.indexOf(MARKER) != -1) {

					if (strMarkerType.trim().compareTo(strLine.trim()) == 0) {

						// The opening line is kept as the last line of the value, so the marker
						// itself reappears when replaceMarkers substitutes the block.
						strReplace.append(strMarkerType);
						hash.put(strMarkerType.trim(), strReplace.toString());

						strReplace.delete(0, strReplace.length());
						strMarkerType = "";

					} else if (strMarkerType.compareTo("") == 0) {

						// The opening line is not part of the body; continue skips the append
						// below.
						strMarkerType = strLine;
						strLine = rdrMarkerVal.readLine();
						continue;
					}

				}

				if (strMarkerType.compareTo("") != 0) {

					// Body lines of blocks whose marker starts with "//@@** bean metadata" are
					// reshaped into padded string-literal lines.
					if (strMarkerType.trim().startsWith("//@@** bean metadata")) {
						strLine = editMetadataStrings(strLine);
					}

					strReplace.append(strLine).append(NEWLINE);
				}

				strLine = rdrMarkerVal.readLine();
			}

		} catch (Exception e) {
		} finally {

			try {
				if (null != rdrMarkerVal) {
					rdrMarkerVal.close();
				}
			} catch (Exception e) {
			}
		}

		return hash;

	}

	/**
	 * Cuts the line just after a cut point chosen in this order: the first "<property", the first
	 * "/>", the last "<attribute", the last "'". Text after the cut point is dropped. The kept
	 * part is padded with spaces to 70 columns and closed with a double quote, followed by " +"
	 * unless the line contains "/>". A line with none of these is returned unchanged.
	 */
	private static String editMetadataStrings(String strMetadataLine) {

		String strProp = "<property", strXMLClose = "/>";
		String strValueClose = "'", strAttribute = "<attribute";
		int nLast = strMetadataLine.indexOf(strProp);

		if (nLast == -1) {
			nLast = strMetadataLine.indexOf(strXMLClose);

			if (nLast == -1) {
				nLast = strMetadataLine.lastIndexOf(strAttribute);

				if (nLast == -1) {
					nLast = strMetadataLine.lastIndexOf(strValueClose);

					if (nLast == -1) {

						return strMetadataLine;
					} else {

						StringBuffer strFirst = new StringBuffer();
						// When the only cut point is a "'" beyond index 70, the first 70
						// characters end a literal with "\" +" and a newline, and the rest,
						// reopened with a double quote, is processed again. Example: 100
						// characters with the last "'" at index 90 give 70 characters, then a
						// quote plus the 30 remaining characters, in which the "'" is at index 21.
						// At or below 70, control falls through and the line is cut just after the
						// quote.
						if (nLast > 70) {
							strFirst.append(strMetadataLine.substring(0, 70))
									.append("\" +" + NEWLINE).append(
											editMetadataStrings("\""
													+ strMetadataLine
															.substring(70,
																	strMetadataLine
																			.length())));

							return strFirst.toString();
						}
					}
				} else {
					nLast = nLast + strAttribute.length() - 1;
				}
			} else {
				nLast = nLast + strXMLClose.length() - 1;
			}
		} else {
			nLast = nLast + strProp.length() - 1;
		}

		// nLast is now the index of the cut point's last character, so the token itself is kept.
		// Example: "<property" at index 4 gives nLast 12 and keeps 13 characters.
		StringBuffer strBuffer = new StringBuffer(strMetadataLine.substring(0,
				nLast + 1));
		int nLength = strBuffer.length();

		// No padding when the kept part already has 70 or more characters.
		for (int nIndex = nLength; nIndex < 70; nIndex++) {
			strBuffer.append(" ");
		}

		// Checked on the whole input line, not only on the kept part.
		if (strMetadataLine.lastIndexOf(strXMLClose) != -1) {
			return strBuffer.append("\"").toString();
		}

		return strBuffer.append("\" +").toString();

	}

	// this method will take strLinesToReplace, and insert the tab information
	// in front of each line,
	private static StringBuffer insertTabs(String strLinesToReplace,
			String strPrefix) {

		// Each line gets strPrefix in front and NEWLINE after it, so a non-empty result always
		// ends with NEWLINE; an empty string gives an empty buffer.
		StringBuffer strBuffer = new StringBuffer();
		BufferedReader rdrReplace = new BufferedReader(new StringReader(
				strLinesToReplace));

		try {

			String strLine = rdrReplace.readLine();
			while (strLine != null) {
				strBuffer.append(strPrefix + strLine + NEWLINE);

				strLine = rdrReplace.readLine();
			}

			return strBuffer;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			try {
				if (null != rdrReplace) {
					rdrReplace.close();
				}
			} catch (Exception e) {
			}
		}

		return null;
	}

	/**
	 * This method will use the marker names and values from the given file
	 * and replace with the markers happened in the given file.
	 * 
	 * @param filMarkerVal
	 *            File that has the marker values.
	 * 
	 * @param file2Replace
	 *            the file to be replaced with the marker values.
	 * 
	 * @return StringBuffer that has the marker replaced content.
	 */
	public static StringBuffer replaceMarkers(File filMarkerVal,
			File file2Replace, String strEncoding) {

		return replaceMarkers(getMarkers(filMarkerVal, strEncoding),
				file2Replace, strEncoding);

	}

	/**
	 * This method will use the marker names and values from the given file
	 * and replace with the markers happened in the given file.
	 * 
	 * @param filMarkerVal
	 *            File that has the marker values.
	 * 
	 * @param file2Replace
	 *            the file to be replaced with the marker values.
	 * 
	 * @return StringBuffer that has the marker replaced content.
	 */
	public static StringBuffer replaceMarkers(File filMarkerVal,
			File file2Replace, boolean bUseLocal) {

		return replaceMarkers(getMarkers(filMarkerVal, bUseLocal), file2Replace,
				bUseLocal);

	}

	/**
	 * This method will use the marker names and values from the given String
	 * and replace with the markers happened in the given file.
	 * 
	 * @param strMarkerValues
	 *            String that has the marker values.
	 * 
	 * @param strFile2Replace
	 *            the file to be replaced with the marker values.
	 * 
	 * @return StringBuffer that has the marker replaced content.
	 */
	public static StringBuffer replaceMarkers(String strMarkerValues,
			File strFile2Replace, String strEncoding) {

		return replaceMarkers(getMarkers(strMarkerValues), strFile2Replace,
				strEncoding);

	}

	/**
	 * This method will use the marker names and values from the given String
	 * and replace with the markers happened in the given file.
	 * 
	 * @param strMarkerValues
	 *            String that has the marker values.
	 * 
	 * @param strFile2Replace
	 *            the file to be replaced with the marker values.
	 * 
	 * @return StringBuffer that has the marker replaced content.
	 */
	public static StringBuffer replaceMarkers(String strMarkerValues,
			File strFile2Replace, boolean bUseLocal) {

		return replaceMarkers(getMarkers(strMarkerValues), strFile2Replace,
				bUseLocal);

	}

	/**
	 * This method will use the Hashtable which has the marker names and values
	 * and replace with the markers happened in the given file.
	 * 
	 * @param hashMarkerVal
	 *            Hashtable that has the marker names and values.
	 * 
	 * @param file2Replace
	 *            the file to be replaced with the marker values.
	 * 
	 * @return StringBuffer that has the marker replaced content.
	 */
	public static StringBuffer replaceMarkers(Hashtable hashMarkerVal,
			File file2Replace, boolean bUseLocal) {

		return replaceMarkers(hashMarkerVal, file2Replace, CustUtil
				.getEncoding(bUseLocal));

	}

	/**
	 * This method will use the Hashtable which has the marker names and values
	 * and replace with the markers happened in the given file.
	 * 
	 * @param hashMarkerVal
	 *            Hashtable that has the marker names and values.
	 * 
	 * @param file2Replace
	 *            the file to be replaced with the marker values.
	 * 
	 * @return StringBuffer that has the marker replaced content.
	 */
	public static StringBuffer replaceMarkers(Hashtable hashMarkerVal,
			File file2Replace, String strEncoding) {

		BufferedReader rdrReplace = CustUtil
				.getReader(file2Replace, strEncoding);
		// When the file cannot be read, null is returned and the file is left untouched.
		if (null == rdrReplace) {
			return null;
		}

		StringBuffer strNewFileBuffer = new StringBuffer();
		StringBuffer strReplaceMarker = new StringBuffer();

		try {

			String strLine = rdrReplace.readLine();
			while (strLine != null) {

				String str2Replace = "";
				// A line is replaced only when it contains MARKER and its trimmed text is exactly
				// a key; other marker lines are copied as they are.
				if (strLine.indexOf(MARKER) != -1
						&& hashMarkerVal.containsKey(strLine.trim())) {

					str2Replace = (String) hashMarkerVal
							.get(strLine.trim());

					int nLen = strReplaceMarker.length();
					if (nLen != 0) {
						strReplaceMarker.delete(0, nLen - 1);
					}

					// The text before MARKER on the target line, normally its indentation, is put
					// in front of every line of the stored block.
					strReplaceMarker = insertTabs(str2Replace, strLine
							.substring(0, strLine.indexOf(MARKER)));

					strNewFileBuffer.append(strReplaceMarker);

				} else {

					str2Replace = strLine;
					// Lines are rejoined with NEWLINE, so the file's original line endings are not
					// kept.
					strNewFileBuffer.append(str2Replace + NEWLINE);
				}

				strLine = rdrReplace.readLine();

			}

		} catch (Exception e) {
			return null;
		} finally {

			try {
				if (null != rdrReplace) {
					rdrReplace.close();
				}
			} catch (Exception e) {
			}
		}

		// The file is rewritten with the new content even when no marker matched.
		write2File(strNewFileBuffer, file2Replace, strEncoding);
		return strNewFileBuffer;
	}

	/**
	 * This method will return the String Array which has the marker names of
	 * the given file.
	 * 
	 * @param file2Replace
	 *            the file being to scanned
	 * 
	 * @return String Array that has the marker names from the given file.
	 */
	public static String[] getMarkerEntries(File file2Replace,
			String strEncoding) {

		ArrayList list = new ArrayList();

		BufferedReader rdrReplace = CustUtil
				.getReader(file2Replace, strEncoding);
		// An unreadable file gives an empty array, not null.
		if (null == rdrReplace) {
			return new String[0];
		}

		try {

			String strLine = rdrReplace.readLine();
			while (strLine != null) {

				// Every marker line is listed trimmed, in file order, with duplicates kept, so a
				// block's opening and closing lines both appear.
				if (strLine.indexOf(MARKER) != -1) {

					list.add(strLine.trim());
				}

				strLine = rdrReplace.readLine();

			}

		} catch (Exception e) {
		} finally {

			try {
				if (null != rdrReplace) {
					rdrReplace.close();
				}
			} catch (Exception e) {
			}
		}

		return (String[]) list.toArray(new String[list.size()]);
	}

	/**
	 * This method will return the String Array which has the marker names of
	 * the given file.
	 * 
	 * @param file2Replace
	 *            the file being to scanned
	 * 
	 * @return String Array that has the marker names from the given file.
	 */
	public static String[] getMarkerEntries(File file2Replace, boolean bUseLocal) {
		return getMarkerEntries(file2Replace, CustUtil.getEncoding(bUseLocal));
	}

	/**
	 * This method will write the StringBuffer contents to the given file.
	 * 
	 * @param file
	 *            this is the file to be written.
	 * 
	 * @return true if successful, false otherwise.
	 */
	public static boolean write2File(StringBuffer strBuffer, File file,
			String strEncoding) {

		// Returns false when no writer can be opened, when writing throws IOException, or when
		// closing fails.
		boolean bFlag = true;
		OutputStreamWriter writer = null;

		try {
			writer = CustUtil.openFile4Write(file, strEncoding);
			if (null == writer) {
				bFlag = false;
			} else {
				writer.write(strBuffer.toString());
				writer.flush();
			}

		} catch (IOException ioe) {
			bFlag = false;
			ioe.printStackTrace();
		} catch (Exception e) {
		} finally {
			try {
				if (null != writer) {
					writer.close();
				}
			} catch (Exception ex) {
				bFlag = false;
			}
		}

		return bFlag;
	}

	/**
	 * This method will write the StringBuffer contents to the given file.
	 * 
	 * @param file
	 *            this is the file to be written.
	 * 
	 * @return true if successful, false otherwise.
	 */
	public static boolean write2File(StringBuffer strBuffer, File file,
			boolean bUseLocale) {

		return write2File(strBuffer, file, CustUtil.getEncoding(bUseLocale));

	}

	/**
	 * This method will return the String that is available between strStart,
	 * and strEnd ( excluding strStart, strEnd lines)
	 * 
	 * @param fileToRead
	 *            File that has the String
	 * @param strStart
	 *            String that has the start Marker.
	 * @param strEnd
	 *            String that has the end Marker.
	 * 
	 * @return String that has strStart to strEnd String
	 */
	public static String getLines(File fileToRead, String strStart,
			String strEnd, String strEncoding) {

		BufferedReader rdrFiletoRead = CustUtil.getReader(fileToRead,
				strEncoding);
		// An unreadable file gives "", while a missing or misordered start or end marker gives
		// null.
		if (null == rdrFiletoRead) {
			return "";
		}

		try {
			StringBuffer strBuffer = new StringBuffer();
			boolean bStartFound = false, bEndFound = false;

			String strLine = rdrFiletoRead.readLine();
			while (strLine != null) {

				// Start and end are matched by substring, and only on lines containing MARKER; a
				// line matching strStart counts as a start even if it also contains strEnd.
				if (strLine.indexOf(MARKER) != -1) {

					if (strLine.indexOf(strStart) != -1) {

						// A second start marker before any end marker ends the scan, and the
						// method returns null.
						if (bStartFound) {
							break;
						}

						bStartFound = true;
						strLine = rdrFiletoRead.readLine();
						continue;
					}

					// An end marker seen before any start marker also stops the scan and the
					// method returns null.
					if (strLine.indexOf(strEnd) != -1) {

						bEndFound = true;
						break;
					}

				}

				// Marker lines of other blocks inside the range are included in the result.
				if (bStartFound) {
					strBuffer.append(strLine + NEWLINE);
				}

				strLine = rdrFiletoRead.readLine();
			}

			if (bStartFound & bEndFound) {
				return strBuffer.toString();
			}

		} catch (Exception e) {
		} finally {
			try {
				if (null != rdrFiletoRead) {
					rdrFiletoRead.close();
				}
			} catch (Exception e) {
			}
		}

		return null;
	}

	/**
	 * This method will return the String that is available between strStart,
	 * and strEnd ( excluding strStart, strEnd lines)
	 * 
	 * @param fileToRead
	 *            File that has the String
	 * @param strStart
	 *            String that has the start Marker.
	 * @param strEnd
	 *            String that has the end Marker.
	 * 
	 * @return String that has strStart to strEnd String
	 */
	public static String getLines(File fileToRead, String strStart,
			String strEnd, boolean bUseLocal) {
		return getLines(fileToRead, strStart, strEnd, getEncoding(bUseLocal));
	}

	private static String getEncoding(boolean bUseLocal) {

		return CustUtil.getEncoding(bUseLocal);
	}

	/* Declare class variables */
	public static String SEPARATOR = "/", MARKER = "//@@**";
	public static String NEWLINE = CustUtil.NEWLINE;

}
