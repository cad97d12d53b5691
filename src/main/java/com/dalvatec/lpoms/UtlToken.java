package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

public class UtlToken
{
  public static final int UTLTOK_IDENTIFIER = 10;
  //delimited via single/double quotes
  public static final int UTLTOK_DELIMITED = 11;
  //operator
  public static final int UTLTOK_OPER = 12;
  //literal value w/single quotes
  public static final int UTLTOK_LITERAL = 13;
  //keyword
  public static final int UTLTOK_KEYWORD = 14;
  //end of string
  public static final int UTLTOK_END = 15;
  //skipped
  public static final int UTLTOK_WHITESP = 16;

  /**
  * Quote characters: a single quote starts a literal, a double quote a
  * delimited token. Inside the quotes a doubled quote stands for one
  * quote character:
  *   'isn''t it nice?': translate to isn't it nice?
  */
  private static final char LITERAL_PREFIX  = '\'';
  private static final char DELIMIT_PREFIX = '"';

  private final UtlTokInfo tokInfo = new UtlTokInfo();

  //pointer to the input string
  private String m_Str;

  //pointer to the array of keywords
  private UtlTokItem [] m_KeyWords;

  //pointer to the array of operators
  private UtlTokItem [] m_Operators;

  //current index into/behind/of Str
  private int m_nCurIndx;

  /**
  * Default constructor, calls init()
  *
  */
  public UtlToken()
  {
    init((String)null, (UtlTokItem [])null, (UtlTokItem []) null);
  }


  /**
    * Initialize the token parser with: the string to parse, the keyword
    * list, and the operator list.
    *
    * @param ParseString [I]
    * @param KeyWords [I]
    * @param Operators [I]
    */
  public void init(String ParseString, UtlTokItem [] KeyWords, UtlTokItem [] Operators)
  {
    m_Str			= ParseString;
    m_KeyWords	= KeyWords;
    m_Operators	= Operators;
    m_nCurIndx	= 0;
  }

  public UtlTokInfo nextToken()
  {
    return nextToken(true, true, false);
  }

/*
* MoveData(
*	int nIndx,					// I: index into the string of the end of the token
*	UtlTokInfo tokInfo,				// IO: token structure
*	)
* Do the actual string copy.
*
* Returns: void
*/
  private void MoveData(int nIndx, UtlTokInfo tokInfo)
  {

    if(nIndx > m_nCurIndx)
    {
      tokInfo.m_strTokStr = m_Str.substring(m_nCurIndx, nIndx);
      m_nCurIndx = nIndx;
    }
  }

  /*
  * GetDelimited(
  *	int nIndx,					// I: index of the opening quote
  *	UtlTokInfo tokInfo,				// IO: token info
  *	boolean bStrip				// I: remove start and end delimiters?
  *	)
  * Copies a single/double character delimited string to the token.
  * A doubled quote inside the string stands for one quote character; with
  * bStrip the outer quotes are dropped and doubled quotes collapse to one.
  * Throws a parse error if the closing quote is missing.
  *
  * Returns: the index AFTER the final quote
  */
  private int GetDelimited(int nIndx, UtlTokInfo tokInfo, boolean bStrip)
  {
    char cDelimit;

    //we should already be pointing at the quote
    cDelimit = m_Str.charAt(nIndx);
    StringBuffer sBuf = new StringBuffer( );
    if (bStrip == false)
        sBuf.append(cDelimit);

    boolean bDone = false;
    int nLocalIndx = nIndx + 1;
    int nLen = m_Str.length();
    while(nLocalIndx < nLen)
    {
        if (m_Str.charAt(nLocalIndx) != cDelimit)
        {
            //any non-quote characters are copied directly
            sBuf.append(m_Str.charAt(nLocalIndx++));
            continue;
        }
        //must be a quote char.
        if (bStrip == false)
            sBuf.append(cDelimit);
        //point to next token...it should be another quote to keep scanning
        //for end.
        nLocalIndx ++;

        //string ends at the end, or this quote is unmatched.  we are done.
        if ((nLocalIndx >= nLen)
            || (m_Str.charAt(nLocalIndx) != cDelimit))
        {
          bDone = true;
          break;
        }

        //anything else is a doubled quote.  copy character, point to next token
        sBuf.append(cDelimit);
        nLocalIndx ++;
    }
    tokInfo.m_strTokStr = sBuf.toString();

    if(bDone == false)
    {
        throwError();
    }

    return nLocalIndx;
  }
  /*
  * isOperator(
  *		int nIndx				// index within string to check
  * )
  * Returns an index into the m_Operators array of this operator, or -1.
  */
  private int isOperator(int nIndx)
  {
    int UTLTOK_END = -1;
    int i;
    int nIndex = UTLTOK_END;

    int nStrLen = m_Str.length();

    for(i=0; i< m_Operators.length; i++)
    {
    	UtlTokItem operator = m_Operators[i];
      int nKeyLen = operator.getKeyLen();
      if((nKeyLen <= (nStrLen-nIndx)) &&
         (operator.m_strKey.regionMatches(true, 0, m_Str, nIndx, nKeyLen)))
      {
        nIndex = i;
        break;
      }
    }
    return nIndex;
  }

  /*
  * ProcessIdentifier(
  *	int nIndx,					// I:
  *	UtlTokInfo tokInfo				// IO
  *	)
  * Copy the identifier.  Check for possible keywords.
  *
  * Returns: void
  */
  private void ProcessIdentifier(int nIndx, UtlTokInfo tokInfo)
  {
    tokInfo.m_nTokType = UtlToken.UTLTOK_IDENTIFIER;

    //copy the characters
    MoveData(nIndx, tokInfo);

    //check for keyword...cycle through keywords
    for( int i=0; i < m_KeyWords.length; i++)
    {
    	UtlTokItem tokItem = m_KeyWords[i];
      if( tokItem == null || tokItem.m_strKey == null)
        break;

      //since this is an identifier check the entire token..
      if((tokItem.getKeyLen() <= tokInfo.m_strTokStr.length()) &&
         tokItem.m_strKey.equalsIgnoreCase(tokInfo.m_strTokStr))
      {
        //we found the keyword
        tokInfo.m_nTokType = UtlToken.UTLTOK_KEYWORD;
        tokInfo.m_nOpOrKeyIndex = i;
        break;
      }
    }
  }


  /*
  * nextToken(
  * )
  * Get the next token from the string...
  *
  * Returns: the filled-in token
  *	or null at the end of the string
  */
  public UtlTokInfo nextToken(boolean bSkipWhiteSpace, boolean bStripDelimiters,
                              boolean bTreatWSAsChar)
  {
    int UTLTOK_END = -1;
    int nOpOrKeyIndex   = -1;
    int nIndx				= m_nCurIndx;

    int nLen = 0;
    if(m_Str != null)
        nLen = m_Str.length();

    if (nLen == 0 || (m_nCurIndx >= nLen))
        return null;

    tokInfo.reset();
    UtlTokInfo retVal = tokInfo;

    //if we are NOT treating white space as a letter
    if (bTreatWSAsChar == false)
    {
        //skip whitespace by finding first non-whitespace character
        //  reminder: nIndx starts AT m_nCurIndx
        while (nIndx < nLen && Character.isWhitespace(m_Str.charAt(nIndx)))
            nIndx++;

        //only white space left
        if (nIndx >= nLen)
        {
            //point to end
            m_nCurIndx = nLen;
            return null;
        }
        //eat white space characters, if any (remember nIndx has found
        //   non-white space char)
        if (nIndx != m_nCurIndx)
        {
            //return the white space as a token when not skipping it
            if (!bSkipWhiteSpace)
            {
                MoveData(nIndx, retVal);
                retVal.m_nTokType = UtlToken.UTLTOK_WHITESP;
                retVal.m_nOpOrKeyIndex = -1;
                return retVal;
            }
            m_nCurIndx = nIndx;
        }
    }
    //are we a literal?  note that a literal will treat its delimiters as
    //letters...makes a string simple
    if(m_Str.charAt(nIndx) == '\'')
    {
        m_nCurIndx = GetDelimited(nIndx, retVal, bStripDelimiters);
        retVal.m_nTokType = UtlToken.UTLTOK_LITERAL;
    }
    else if(m_Str.charAt(nIndx) == '"')
    {
        m_nCurIndx = GetDelimited(nIndx, retVal, bStripDelimiters);
        retVal.m_nTokType = UtlToken.UTLTOK_DELIMITED;
    }
    //all else is a non-whitespace character...i.e. KEYWORD or OPERATOR
    else
    {
        //search for possible token delimiters:
        //    operator or whitespace character
        //    for this token...
        while (nIndx < nLen && (bTreatWSAsChar
                                || !Character.isWhitespace(m_Str.charAt(nIndx))) &&
               (nOpOrKeyIndex = isOperator(nIndx)) == UTLTOK_END)
        {
            nIndx ++;
            //adjacent pairs that look like quoted strings
            if (bTreatWSAsChar == true
                        && nIndx < nLen
                        && (m_Str.charAt(nIndx) == '\''
                              || m_Str.charAt(nIndx) == '"'))
            {
                nIndx = GetDelimited(nIndx, retVal, bStripDelimiters);
            }
        }
        //re...okay, we got the identifier, grab it whatever it is.
        if(nIndx != m_nCurIndx)
        {
            ProcessIdentifier(nIndx, retVal);
        }
        //we have an operator
        else if(nOpOrKeyIndex != UTLTOK_END)
        {
            MoveData(nIndx + m_Operators[nOpOrKeyIndex].getKeyLen(), retVal);
            retVal.m_nOpOrKeyIndex = nOpOrKeyIndex;
            retVal.m_nTokType = UtlToken.UTLTOK_OPER;
        }
        //otherwise we have probably discovered illegal characters...send back illegal token
    }
    return retVal;
  }

  //throws a parse error marking the current position in the string
  public void throwError()
  {
    String Str = new String(m_Str.substring(0, m_nCurIndx));
    Str += "< ??? >";
    Str += m_Str.substring(m_nCurIndx);
    String Err = new String("");
    String[] params = new String[1];
    params[0] = new String(Str);

    // Throw a CBO error
    throw new CboError("com.dalvatec.cbo.UtlToken", -1, Str);
  }

  public int getCurIndex()
  {
    return m_nCurIndx;
  }

  public void setCurIndex(int nCurIndex)
  {
    m_nCurIndx = nCurIndex;
  }

  // copying is not supported
  private UtlToken(UtlToken Tok)
  {
  }

}
