/*
 * Splits a string on one delimiter character (comma by default), handing out tokens front to back
 * and shrinking the stored remainder; findTok and removeTok search and edit that same remainder.
 */
package com.dalvatec.lpoms;

public class UtlTokStr
{
  private String m_strStr = "";  // the string
  private char m_Delimit = ',';  // the delimiter

  public UtlTokStr(String strInput, char cDelimit)
  {
    if (strInput != null)
        m_strStr = strInput;
    m_Delimit = cDelimit;
  }

  public UtlTokStr(String strInput)
  {
    if (strInput != null)
        m_strStr = strInput;
  }

  public UtlTokStr()
  {
  }

  /**
   * Consumes through the first delimiter, so "a,,b" yields "a", "", "b", then null.
   */
  public String getNextToken()
  {
    if(UtlMisc.isEmpty(m_strStr))
        return null;

    String strTok = m_strStr;
    int i;

    if((i = m_strStr.indexOf(m_Delimit)) >= 0)
    {
        m_strStr = m_strStr.substring(i+1);
        if(i > 0)
            strTok = strTok.substring(0,i);
        else
            strTok = "";
    }
    else
    {
        m_strStr = "";
    }
      return strTok;
  }


  public int findTok(String strToken)
  {
    if(UtlMisc.isEmpty(strToken))
        return -1;

    int nStrLen = m_strStr.length();
    int nLen = strToken.length();

    strToken = strToken.toUpperCase();
    char[] bufTok = strToken.toCharArray();
    String strStr = m_strStr.toUpperCase();
    char[] buf = strStr.toCharArray();

    // Case-insensitive, and a match must sit between delimiters or string ends: in "AB,b" the
    // token "b" is found at 3, not 1.
    for(int i=0; i <= nStrLen - nLen; i++)
    {
        int j;
        for(j=0; j<nLen && buf[i+j]==bufTok[j]; j++);

        // whole token matched and bounded by delimiters or string ends
        if(j == nLen &&
           (i==0 || buf[i-1]==m_Delimit) &&
           (i+nLen >= nStrLen || buf[i+nLen]==m_Delimit))
        {
            return i;
        }
    }
    return -1;
  }

  public void removeTok(String strToken)
  {
    int j = findTok(strToken);
    if(j >= 0)
    {
      // Drops the token with its preceding delimiter, or its following one at the start: "a,b,c"
      // minus "b" gives "a,c", minus "a" gives "b,c".
      String strTmp = (j > 0) ? m_strStr.substring(0, j-1) : "";
      int k = j + strToken.length();
      if(j == 0 && k < m_strStr.length())
        k++;
      strTmp += m_strStr.substring(k);
      m_strStr = strTmp;
    }
  }

  void setString(String strInput, char cDelimit)
  {
      m_strStr = strInput;
      m_Delimit = cDelimit;
  }
}
