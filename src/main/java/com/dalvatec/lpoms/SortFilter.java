/*
 * Turns a user filter expression into an SQL WHERE fragment, and a sort string into an ORDER BY
 * list of select-column numbers, using a DataDictionary to map field names to prefixed physical
 * column names. processFilter tokenizes the text with UtlToken into TagTokenItem entries in
 * m_TokArr. Whenever it edits the text (doubling an apostrophe, quoting bare string values,
 * splitting long Oracle IN lists), it calls init and restarts the tokenizer on the new string. It
 * then resolves each token, rewrites values against the nearest field to their left (empty-string
 * tests, SOUNDS LIKE, signs, bind variables) and renders all tokens into m_strSql. All per-call
 * state lives in instance fields that init resets, so calls on one instance must not overlap, and
 * init must run before any tokenizing or appending.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class SortFilter
{
	//these classes are parse tree node associated classes
	//and separate from token class
	public static final int BO_LOGICAL_CLASS  =100;
	public static final int BO_PUNCTUATOR_CLASS = 101;
	public static final int BO_ARTH_OPR_CLASS = 102;
	public static final int BO_LOG_OPR_CLASS  = 103;

	/**
	 * Operator and keyword IDs. processOperator rewrites some of them into combined IDs such as
	 * BO_OP_ISNOTNULL, BO_OP_NOT_IN and BO_OP_SOUND_LIKE, which have no keyword of their own;
	 * appendFilter renders those as their full phrase.
	 */
	public static final int BO_AND = 104;
	public static final int BO_OR = 105;
	public static final int BO_NOT = 106;
	public static final int BO_SOUND = 107;
	public static final int BO_COMMA = 108;
	public static final int BO_LEFTPAREN = 109;
	public static final int BO_RIGHTPAREN = 110;
	public static final int BO_LEFTSQBR = 111;
	public static final int BO_RIGHTSQBR = 112;
	public static final int BO_SORT_A=113;
	public static final int BO_SORT_D=114;
	public static final int BO_IS=115;
	public static final int BO_NULL=116;
	public static final int BO_ADD=117;
	public static final int BO_SUBTRACT=118;
	public static final int BO_MULTIPLY=119;
	public static final int BO_DIVIDE=120;
	public static final int BO_OP_GREATER=121;
	public static final int BO_OP_GREATER_OR_EQUAL=122;
	public static final int BO_OP_LESS=123;
	public static final int BO_OP_LESS_OR_EQUAL = 124;
	public static final int BO_OP_EQUAL=125;
	public static final int BO_OP_NOT_EQUAL=126;
	public static final int BO_OP_LIKE=127;
	public static final int BO_OP_NOT_LIKE=128;
	public static final int BO_OP_SOUND_LIKE=129;
	public static final int BO_OP_IN=130;
	public static final int BO_OP_NOT_IN=131;
	public static final int BO_OP_ISNULL=132;
	public static final int BO_OP_ISNOTNULL=133;
	public static final int BO_OP_ISNOT=134;
	public static final int BO_OP_ESCAPE=135;
	public static final int BO_OP_BETWEEN=136;
	public static final int BO_OP_SELECT=137;
	public static final int BO_END=138;
	public static final int BO_OP_NOT_BETWEEN=139;
	/**
	 * On Oracle database types, once this many values of an IN or NOT IN list have been counted,
	 * processFilter splits the list at the next comma.
	 */
	public static final int ORCL_IN_NOTIN_LIMIT =990;

	
	
//the char we use to delimit the flex attribute name in  
//the filter string, For example, 
//(@user_code = 'abc') is a flex attribute field
	private final char FLEXATTR_DELIMIT = '@';
	private final String g_Space=" ";
	private final String g_LeftParen = "(";
	private final String g_RightParen = ")";
	/**
	 * Keyword table handed to the tokenizer for filters; a token of type 14 carries its index into
	 * this array.
	 */
	static UtlTokItem g_FilterKeyWords[] =
	{
		new UtlTokItem("AND", BO_AND, BO_LOGICAL_CLASS),
		new UtlTokItem("OR", BO_OR, BO_LOGICAL_CLASS),
	        new UtlTokItem("NOT", BO_NOT, (BO_LOG_OPR_CLASS)),
		new UtlTokItem("SOUNDS", BO_SOUND, BO_LOG_OPR_CLASS),
		new UtlTokItem("IS", BO_IS, BO_LOG_OPR_CLASS),
		new UtlTokItem("LIKE", BO_OP_LIKE, BO_LOG_OPR_CLASS),
		new UtlTokItem("IN", BO_OP_IN, BO_LOG_OPR_CLASS),
		new UtlTokItem("NULL", BO_NULL, BO_LOG_OPR_CLASS),
		new UtlTokItem("ESCAPE", BO_OP_ESCAPE, BO_LOG_OPR_CLASS),
		new UtlTokItem("BETWEEN", BO_OP_BETWEEN, BO_LOG_OPR_CLASS),
		new UtlTokItem("SELECT",BO_OP_SELECT, BO_LOG_OPR_CLASS),
		new UtlTokItem(null, 0, 0)
	};
	/**
	 * Sort order keywords: A and ASC map to BO_SORT_A, D and DESC to BO_SORT_D. nextOrder looks up
	 * a keyword token's index in this array.
	 */
	static UtlTokItem g_SortKeyWords[] =
	{
		new UtlTokItem("A", BO_SORT_A, BO_LOG_OPR_CLASS),
		new UtlTokItem("D", BO_SORT_D, BO_LOG_OPR_CLASS),
		new UtlTokItem("ASC", BO_SORT_A, BO_LOG_OPR_CLASS),
		new UtlTokItem("DESC", BO_SORT_D, BO_LOG_OPR_CLASS)
	};

	static UtlTokItem g_SelectKeyWords[] =
	{
		new UtlTokItem("", 0, 0)
	};

	/**
	 * Operator table; a token of type 12 carries its index into this array. The two-character
	 * operators are listed ahead of their one-character prefixes > and <.
	 */
	static UtlTokItem g_Operators[] =
	{
		new UtlTokItem(">=", BO_OP_GREATER_OR_EQUAL, BO_LOG_OPR_CLASS),
		new UtlTokItem("<=", BO_OP_LESS_OR_EQUAL, BO_LOG_OPR_CLASS),
		new UtlTokItem("<>", BO_OP_NOT_EQUAL, BO_LOG_OPR_CLASS),
		new UtlTokItem("!=", BO_OP_NOT_EQUAL, BO_LOG_OPR_CLASS),
		new UtlTokItem(">", BO_OP_GREATER, BO_LOG_OPR_CLASS),
		new UtlTokItem("<", BO_OP_LESS, BO_LOG_OPR_CLASS),
		new UtlTokItem("=", BO_OP_EQUAL, BO_LOG_OPR_CLASS),
		new UtlTokItem("+", BO_ADD, BO_ARTH_OPR_CLASS),
		new UtlTokItem("-", BO_SUBTRACT, BO_ARTH_OPR_CLASS),
		new UtlTokItem("*", BO_MULTIPLY, BO_ARTH_OPR_CLASS),
		new UtlTokItem("/", BO_DIVIDE, BO_ARTH_OPR_CLASS),
		new UtlTokItem("(", BO_LEFTPAREN, BO_PUNCTUATOR_CLASS),
		new UtlTokItem(")", BO_RIGHTPAREN, BO_PUNCTUATOR_CLASS),
		new UtlTokItem(",", BO_COMMA, BO_PUNCTUATOR_CLASS)
	};

	
	/**
	 * Sets element 0 of the array created by the field initializer to -1. init later sets
	 * m_nBindVarBase to null or to the caller's array, so this value is only visible before the
	 * first init.
	 */
	public SortFilter()
	{
		m_chBindPrefix ='\0';
		m_BindVars = null;
		m_nBindVarBase[0] = -1;
	}
	
//processFilter() will convert the filter string into a sql filter
	//strPrefix is the default table name prefix we should use, for example
	//T1.
	//Dic is a DataDictionary reference to use.
	//nDbType is the DB type for the operation
	public String processFilter(String strFilterString, String strPrefix,
		int nPomsType, DataDictionary Dic, int nDbType)
	{
		// This overload disables bind variables and discards the flex-attribute flag that the full
		// overload reports through the one-element array.
		boolean[] bFlexAttrsArray=new boolean[1];
		bFlexAttrsArray[0]=false;
		return processFilter(strFilterString, strPrefix, nPomsType,
			Dic, nDbType, '\0', null, null, bFlexAttrsArray);
	}

	
	
	//same as above, with literal values put into bindVars when
	//chBindPrefix is set; bFlexAttrsArray[0] tells whether flex attributes were used
	public String processFilter(String strFilterString, String strPrefix,
		int nPomsType, DataDictionary Dic, int nDbType, char chBindPrefix,
		CboResultSet bindVars, int[] nBindVarBase,
		boolean[] bFlexAttrsArray)
	{
		// bFlexAttrsArray[0] receives m_bFlexAttrs at the end, so the array must be non-null with
		// at least one element.
		if (bFlexAttrsArray == null)
		{
			throw new CboError("com.dalvatec.cbo.SortFilter.processFilter",
				1, "array parameter is null");
		}
    	// State for splitting Oracle IN and NOT IN lists. count holds the number of list values
    	// read, strIdentifier the field before IN or NOT IN, and nInStart the offset of that field
    	// in strFilter, where a wrapping parenthesis goes.
    	int count = 0;
    	String previousToken = null;
    	String previousToPreviousToken = null;
    	Boolean bFoundInClause = false;
    	Boolean bStartCounting = false;
    	Boolean bFoundNotClause = false;
    	String strIdentifier = null;
    	int nInStart = 0;
		TagTokenItem fieldItem = null;
		TagTokenItem prevItem = null;
		TagTokenItem prevItem2 = null;
		TagTokenItem prevItem3 = null;
		UtlTokInfo tokInfo = null;
		StringBuffer buff = null;
		int nOper = 0;
		int nTokClass = 0;
		boolean bFlexAttr = false;
		// Limits how often an apostrophe can be doubled and tokenizing restarted, so a filter that
		// never tokenizes cleanly still ends in an error.
		int nRetry = 10;
		// strFilter is the working copy that the rewrites below edit; the caller's string stays as
		// given.
		String strFilter = strFilterString;

		m_TokArr.clear();  //reset
		// init also clears m_strSql, the parenthesis depth, bind state and the flex and OR flags,
		// and replaces m_TokArr.
		init(strPrefix, nPomsType, Dic, nDbType, chBindPrefix, bindVars,
			nBindVarBase);		
		
		//Tokenize the user entered code like,
		//
		//   SicNo = 'abc'  AND Name like 'x'
		//
		m_Tokenizer.init(strFilter, g_FilterKeyWords, g_Operators);
		
		// One token per pass. Each branch that rewrites strFilter reinitialises the tokenizer and
		// uses continue, so the loop starts over on the edited text.
		while ((tokInfo = m_Tokenizer.nextToken(true, false, false)) != null)
		{
			m_strTmp = tokInfo.m_strTokStr;
			int nCurIndex = m_Tokenizer.getCurIndex();
			// On Oracle, a closing parenthesis ends any IN list being counted.
			if (tokInfo.m_nTokType == 12)
			{
				nOper = g_Operators[tokInfo.m_nOpOrKeyIndex].m_nID;
				nTokClass = g_Operators[tokInfo.m_nOpOrKeyIndex].m_nClass;
							
				bFlexAttr = false;
				if ((LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(nDbType)) && (m_strTmp.equals(")")))
				{
					bFoundInClause = false;
					bFoundNotClause = false;
					count = 0;
				}

				// Reached at the comma after the limit-th value. For an IN list of 991 values on
				// field X, the text becomes (X IN (v1, …, v990 ) OR X IN ( v991)) and is tokenized
				// again. A NOT IN list is joined with AND and needs no outer parentheses. A longer
				// list is split again on the restarted pass.
				if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(nDbType) && m_strTmp.equals(",") && (count == ORCL_IN_NOTIN_LIMIT) &&
					(bFoundNotClause || bFoundInClause))
				{
					// This is an oracle not-in or in clause that's too long
					int nCurrentIdx = m_Tokenizer.getCurIndex();
					buff = new StringBuffer(256);

					buff.append(strFilter.substring(0, nCurrentIdx -1));

					if (bFoundNotClause)
						buff.append(" ) AND ").append(strIdentifier).append(" NOT IN ( ");
					else
					   buff.insert(nInStart, '(').append(" ) OR ").append(strIdentifier).append(" IN ( ");

					buff.append(strFilter.substring(nCurrentIdx));
					// the ORed parts are grouped up to the end of the list
					while (bFoundInClause && (tokInfo = m_Tokenizer.nextToken(true, false, false)) != null && !tokInfo.m_strTokStr.equals(")"));
					if (bFoundInClause)
						buff.insert(buff.length() - (strFilter.length() - m_Tokenizer.getCurIndex()), ')');
				
                    strFilter = buff.toString();
					// The counters and bind state of the aborted pass are cleared, because
					// tokenizing restarts at the beginning of the rewritten text.
					init(strPrefix, nPomsType, Dic, nDbType, chBindPrefix, bindVars,
					            nBindVarBase);
				        m_Tokenizer.init(strFilter, g_FilterKeyWords, g_Operators);
					// restart tokenizing from the beginning with the split in-clause
					bFlexAttr = false;
					strIdentifier = null;
					bFoundInClause = false;
					bFoundNotClause = false;
					nOper = 0;
					nTokClass = 0;
					count = 0;
					bStartCounting = false;
					continue;
				}
			}
			else if (tokInfo.m_nTokType == 14)
			{
				nOper = g_FilterKeyWords[tokInfo.m_nOpOrKeyIndex].m_nID;
				nTokClass = g_FilterKeyWords[tokInfo.m_nOpOrKeyIndex].m_nClass;
			
				bFlexAttr = false;
				if (BO_OR == nOper)
					m_bOr = true;
				if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(nDbType))
				{
					// IN starts counting list values. After NOT IN the field is two tokens back;
					// after IN it is one token back.
					if (m_strTmp.equalsIgnoreCase("in"))
					{
						bStartCounting = true;
						if (previousToken.equalsIgnoreCase("not"))
						{
							bFoundNotClause = true;
							bFoundInClause = false;
							strIdentifier = previousToPreviousToken;
							count = 0; // reset
						}
						else
						{
							bFoundInClause=true;
							bFoundNotClause = false;
							strIdentifier = previousToken;
							// Searches backwards from just before the IN keyword for the field
							// name, giving the offset where the wrapping '(' is inserted on a
							// split.
							nInStart = strFilter.lastIndexOf(strIdentifier, nCurIndex - m_strTmp.length() - 1);
							count = 0; //reset
					        }
					}
					// A subquery IN (SELECT …) is never split, so counting stops.
					if (m_strTmp.equalsIgnoreCase("select") && (bFoundInClause || bFoundNotClause))
					{
					        bFoundInClause = false;
						bFoundNotClause = false;
						bStartCounting = false;
						count = 0;
					}
				}
			}
			else
			{
				// A leading @ marks a flex attribute. The marker is stripped and the item flagged,
				// so the output loop renders it through appendFlexAttrExpression.
				if (FLEXATTR_DELIMIT == m_strTmp.charAt(0))
				{
					//the flex prefix looks like: "T2."
					if (null == strPrefix)
					{
						// Without a caller prefix, the main table becomes T1. and the flex table
						// T2. once a flex attribute appears.
						m_strPrefix = new String("T1.");
						m_strFlexPrefix = new String("T2.");
					}
					m_strTmp = m_strTmp.substring(1);
					bFlexAttr = true;
					m_bFlexAttrs = true;
				}
				else 
				{
					//correct the PL/SQL string quoting
					String strTmp;
					if (m_TokArr.isEmpty() == false)
					{
						prevItem = (TagTokenItem)m_TokArr.get(m_TokArr.size()-1);
						if (prevItem.m_nTokType == 13)
						{
							//position in the filter just before the current token
							nCurIndex = prevItem.m_nCurIndex - 1;
							// Needs retries left, and an apostrophe just before the current token
							// that is neither at the very start nor at the end of the text;
							// otherwise throwError marks this position.
							if ((nRetry > 0) && (nCurIndex > 1) && (nCurIndex < strFilter.length()-1) &&
								(strFilter.charAt(nCurIndex) == '\''))
							{
								// Go back through the filter and try to double the apostrophe, if it's found.
								--nRetry;
								// Repeats the character at nCurIndex: substring(0, n+1) plus
								// substring(n). For example, 'O'Brien' becomes 'O''Brien' when n
								// is the second apostrophe.
								strTmp = strFilter.substring(0, nCurIndex + 1);
								strTmp += strFilter.substring(nCurIndex);
								strFilter = strTmp;
								bFlexAttr = false;
								nOper = 0;
								nTokClass = 0;
								m_TokArr.clear();
								init(strPrefix, nPomsType, Dic, nDbType, chBindPrefix, bindVars, nBindVarBase);
								m_Tokenizer.init(strFilter, g_FilterKeyWords, g_Operators);
								continue;
							}
							// Filter is invalid if a token follows a quoted string
							// and doubling the apostrophe did not help.
							throwError(m_TokArr.size());
						}
					}
					bFlexAttr = false;
				}

				// With at least two tokens stored and the current token not of type 13, the stored
				// operator and the token before it are checked for a bare value compared with a
				// type 7 field.
				if (tokInfo.m_nTokType != 13 && m_TokArr.size()>=2)
				{
					prevItem = (TagTokenItem)m_TokArr.get(m_TokArr.size()-1);//current token position (+0)
					// Resolving the token before the operator sets its m_nDbType, which the test
					// below reads. The validation pass after the loop processes it again.
					processTokenItem(m_TokArr.size()-2);
					prevItem2 = (TagTokenItem)m_TokArr.get(m_TokArr.size()-2);//prior token position (-1)
					if (12 == prevItem.m_nTokType)
					{
						// The text after the operator is quoted around its first word, ending at a
						// blank or an unmatched ')', and a closing quote is added at the end if
						// needed. For example, Name = abc AND x becomes Name = 'abc' AND x.
						if (prevItem.m_strVal.charAt(0) != '(')
						{
							if (prevItem2.isField() == true &&
								prevItem2.m_nDbType == 7)
							{
								//quote the unquoted value following the operator
								//of a string field
								nCurIndex = prevItem.m_nCurIndex;
								String strTmpBefore = strFilter.substring(0, nCurIndex);
								StringBuffer strBuffAfter = new StringBuffer(strFilter.substring(nCurIndex));

								int parensCount = 0;
								int quoteCount = 0;
								int buffIndex = 0;
								char prevChar = '\0';
								for (; quoteCount < 2 && buffIndex < strBuffAfter.length(); buffIndex++)
								{
									char currChar = strBuffAfter.charAt(buffIndex);
									switch (currChar)
									{
										case ' ':
										case '\t':
											if (prevChar!='\0' && prevChar!=' ' && prevChar!='\t')
											{
												strBuffAfter.insert(buffIndex, "'");
												++quoteCount;
												++buffIndex;
											}
											break;
										case '(':
											++parensCount;
											break;
										case ')':
											if (--parensCount==-1)
											{
												strBuffAfter.insert(buffIndex, "'");
												++quoteCount;
												++buffIndex;
											}
											break;
										default:
											if (prevChar=='\0' || prevChar==' ' || prevChar=='\t')
											{
												strBuffAfter.insert(buffIndex, "'");
												++quoteCount;
												++buffIndex;
											}
											break;
									}
									prevChar = currChar;
								}
								if (quoteCount < 2)
								{
									strBuffAfter.insert(buffIndex, "'");
								}
								strFilter = strTmpBefore + strBuffAfter.toString();
								m_TokArr.clear();
								init(strPrefix, nPomsType, Dic, nDbType, chBindPrefix, bindVars, nBindVarBase);
								m_Tokenizer.init(strFilter, g_FilterKeyWords, g_Operators);
								// Just bust out of here and start the tokenizer all over again with the new
								// string.
								bFlexAttr = false;
								nOper = 0;
								nTokClass = 0;
								continue;
							}
						}
						else if ((m_TokArr.size()>=3) && (12 == prevItem2.m_nTokType) && 
							((prevItem2.m_strVal.charAt(0) == 'I')||(prevItem2.m_strVal.charAt(0) == 'i')) &&
							((prevItem2.m_strVal.charAt(1) == 'N')||(prevItem2.m_strVal.charAt(1) == 'n')))
						{
							// Reached when the operator is '(' and the token before it starts with
							// IN. Each bare list value is quoted: Code IN (a, b) becomes Code IN
							// ('a', 'b'), with a quote placed before a comma, space or the final
							// ')' that follows a value character.
							processTokenItem(m_TokArr.size()-3);
							prevItem3 = (TagTokenItem)m_TokArr.get(m_TokArr.size()-3);//prior token position (-2)  

							if (prevItem3.isField() == true &&
								prevItem3.m_nDbType == 7)
							{
								//quote the unquoted values of the IN list
								nCurIndex = prevItem.m_nCurIndex;
								String strTmpBefore = strFilter.substring(0, nCurIndex);
								StringBuffer strBuffAfter = new StringBuffer(strFilter.substring(nCurIndex));

								// Starts at 1 because the opening parenthesis lies before the copy
								// point. The loop stops at the matching ')'.
								int parensCount = 1; 
								char prevChar = '\0';
								for (int buffIndex = 0; parensCount > 0 && buffIndex < strBuffAfter.length(); buffIndex++)
								{
									char chTmp = strBuffAfter.charAt(buffIndex);
									switch (chTmp)
									{
										case '(':
											++parensCount;
											break;
										case ')':
											if ((--parensCount)==0 && (prevChar != ' '))
											{
												strBuffAfter.insert(buffIndex, "'");
												++buffIndex;
											}
											break;
										case ',':
											if ((prevChar != ' '))
											{
												strBuffAfter.insert(buffIndex, "'");
												++buffIndex;
											}
											break;
										case ' ':
											if ((prevChar != ',') && (prevChar != '\0') && (prevChar != ' '))
											{
												strBuffAfter.insert(buffIndex, "'");
												++buffIndex;
											}
											break;
										default:
											if ((prevChar == '\0') || (prevChar == ',') || (prevChar == ' '))
											{
												strBuffAfter.insert(buffIndex, "'");
												++buffIndex;
											}
											break;
									}
									prevChar = chTmp;
								}
								strFilter = strTmpBefore + strBuffAfter.toString();
								m_TokArr.clear();
								init(strPrefix, nPomsType, Dic, nDbType, chBindPrefix, bindVars, nBindVarBase);
								m_Tokenizer.init(strFilter, g_FilterKeyWords, g_Operators);
								// Just bust out of here and start the tokenizer all over again with the new
								// string.
								bFlexAttr = false;
								nOper = 0;
								nTokClass = 0;
								continue;
							}
						}
					}
				}
				// Non-operator tokens store 0 as operator ID and class.
				nOper = 0;
				nTokClass = 0;
			}
            // Only value tokens are counted, not operators, commas or keywords, so count equals
            // the number of list entries read so far.
            if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(nDbType) && (bFoundInClause || bFoundNotClause) && bStartCounting && 
            	tokInfo.m_nTokType != 14 && tokInfo.m_nTokType != 12)
            {
             count++;
            }
		    // nCurIndex is stored with each item; the apostrophe and quoting rewrites use it as an
		    // offset into strFilter.
		    TagTokenItem item = new TagTokenItem(tokInfo.m_nTokType, nOper, m_strTmp, 
			                nTokClass, nCurIndex, bFlexAttr);
		    m_TokArr.add(item);
            // The last two token texts feed the IN and NOT IN detection above.
            previousToPreviousToken = previousToken;
            previousToken = m_strTmp;       			
		}

		//verify that all tokens are valid
		for (int i=0; i<m_TokArr.size(); i++)
		{
			// Resolves field names, turns keywords into operators and merges operator pairs. An
			// invalid token raises CboError through throwError.
			processTokenItem(i);
		}
		//process each value against the most recent field
		for (int i=0; i<m_TokArr.size(); i++)
		{
			TagTokenItem item = (TagTokenItem)m_TokArr.get(i);
			if (item.isField() == true)
				fieldItem = item;
			else if (item.isValue() == true)
				processValueToken(fieldItem, item, i);
		}
		m_strSql = new StringBuffer();
		//build filter strings
        for(int i=0; i < m_TokArr.size() ; i++)
		{
            TagTokenItem item = (TagTokenItem)m_TokArr.get(i);
			if (item.isFlexAttr() == true)
			{
				//appendFlexAttrExpression will skip over two more items
				//and append the operator and the value
                int[] nIndxArray=new int[1];
                nIndxArray[0]=i;
			    appendFlexAttrExpression(nIndxArray);
                i=nIndxArray[0];
			}
			else	
				appendFilter(item);
		}
		
		m_TokArr.clear(); //reset
		// Copied out after the final pass: init clears m_bFlexAttrs on each restart, so the flag
		// reflects the text actually rendered.
		bFlexAttrsArray[0] = m_bFlexAttrs;
		
		return m_strSql.toString();
	}
	
//processSort() will convert the sort string into a sql sort statement
    //output string has comma separated column numbers with asc/desc keyword like 1, 2, 3 DESC, ...
  public String processSort(String strSortString, String[] strSelectStringArray, String strPrefix,
		CboResultSet sortSet, int nQuerySetRow, int nDbType)
	{
		// note sortSet is an out parameter
		return processSort(strSortString, strSelectStringArray, strPrefix,
			-1, null, sortSet, nQuerySetRow, nDbType);
	}

   
  /**
   * Writes one select-list column number per sort field, joined by commas, each optionally
   * followed by ASC or DESC. strSelectStringArray[0] is in/out, because missing sort columns are
   * appended to it. Without a dictionary and with prefix T1., sorting "name D, code" against
   * "T1.name, T1.code" yields 1 DESC,2.
   */
  public String processSort(String strSortString, String[] strSelectStringArray, String strPrefix,
		int nPomsType, DataDictionary Dic, CboResultSet sortSet, int nQuerySetRow, int nDbType)
	{
		if (null == strSelectStringArray)
		{
			throw new CboError("com.dalvatec.cbo.SortFilter.processSort",
				145752265, "array parameter is null");
		}

		int nID = 0;
		boolean[] bCommaFoundArray = new boolean[1];
		bCommaFoundArray[0] = false;

		// Sort text is matched against g_SortKeyWords, so A, D, ASC and DESC are keywords here
		// instead of the filter words.
		init(strPrefix, nPomsType, Dic, nDbType, '\0', null, null);
		m_Tokenizer.init(strSortString, g_SortKeyWords, g_Operators);
		
		while (nID != BO_END)
		{
			//nextOrder tokenizes the column name, gets the column order
			//and generates the column num; the select list may grow
			if (!nextOrder(bCommaFoundArray, strSelectStringArray, sortSet, nQuerySetRow))
				break;
			// If nextOrder already consumed a comma, the next item must be a field, so no
			// punctuator is read.
			if (bCommaFoundArray[0] == false)
			{
				switch (nID = getPunctuator())
				{
				case BO_COMMA:
					bCommaFoundArray[0] = true;
					break;

				case BO_END:
					break;

				default:
					m_Tokenizer.throwError();
				}
			}
			
			if (nID != BO_END)
				m_strSql.append(",");
		}
		// A comma with no field after it is an error.
		if (bCommaFoundArray[0] == true)
		{
			m_Tokenizer.throwError();
		}
		
        return m_strSql.toString();
	}	

	/**
	 * Gives each dictionary field in a comma-separated select list the prefix m_strPrefix and its
	 * physical name; separators and unknown names pass through. It keeps m_nDbType from the
	 * previous init and dereferences m_ddTable, so the dictionary must contain the table for
	 * nPomsType.
	 */
	public String processSelectList(String strSelectString, String strPrefix, int nPomsType,
		DataDictionary Dic)
	{
		init(strPrefix, nPomsType, Dic, m_nDbType, '\0', null, null);
		// Returning the delimiters keeps commas and spaces in the output; the leading-letter test
		// below picks out names.
		StringTokenizer tok = new StringTokenizer(strSelectString, ", ", true);
		while (tok.hasMoreTokens())
		{
			m_strFieldName = tok.nextToken();
			if (Character.isLetter(m_strFieldName.charAt(0)))
			{
				DataDictField fldInfo = m_ddTable.findField(m_strFieldName);
				if (null != fldInfo)
				{
                    m_strFieldName = fldInfo.getPhysicalName();
					//append the table name prefix to the field name
					m_strSql.append(m_strPrefix);
				}
			}
			//handle the field and punctuator
            m_strSql.append(m_strFieldName);
		}
		return m_strSql.toString();
	}

	/**
	 * Length of the longest literal bound since the last init, plus one.
	 */
	public int getLargestBindVariableLen()
	{
        return m_nLgBindVarLen + 1;
	}

	//put a bind variable into the collection of bind values.
	//   bindVars receives the name, the value (strVal, or strOut when
	//strVal is null) and nBoDbType of the bind variable.
	//   nBindVarBaseArray is an in/out array holding the last bind
	//variable number used.
	//returns the bind reference like ":P1" or "?"
	static String getBoundFieldVal(CboResultSet bindVars, char chBindPrefix, 
		int[] nBindVarBaseArray, int nBoDbType, String strOut)
	{
		return getBoundFieldVal(bindVars, chBindPrefix, nBindVarBaseArray,
			nBoDbType, strOut, null);
	}

	/**
	 * Appends a row to bindVars: column 0 holds the name, column 1 the value (Java null for the
	 * text NULL in any case), column 2 the type. It increments nBindVarBaseArray[0] and returns
	 * the reference. With prefix ':' and counter 4, both the row name and the result are :P5; with
	 * '?' the row is named ?P5 but ? is returned. With no prefix or no bindVars, strVal (or else
	 * strOut) is returned.
	 */
	static String getBoundFieldVal(CboResultSet bindVars, char chBindPrefix, 
		int[] nBindVarBaseArray, int nBoDbType, String strOut, String strVal) 
	{
		if ((null == nBindVarBaseArray) || (null == strOut))
		{
			throw new CboError("com.dalvatec.cbo.SortFilter.getBoundFieldVal",
				145752265, "parameter is null");
		}
		if ((chBindPrefix != '\0') && (bindVars != null))
		{
			// The new row index is the current row count, so rows are appended in order.
			int nIndex = bindVars.getRowCount();

			if (strVal == null)
				strVal = strOut;
			if (strVal.compareToIgnoreCase("NULL") == 0)
				bindVars.setValue(nIndex, 1, null);
			else
				bindVars.setValue(nIndex, 1, strVal);
			bindVars.setValue(nIndex, 2, new Integer(nBoDbType));
			
			nBindVarBaseArray[0]++;
			strOut = String.valueOf(chBindPrefix) + "P" + nBindVarBaseArray[0];
			bindVars.setValue(nIndex, 0, strOut);
			
			if (chBindPrefix == '?')
				strOut = String.valueOf(chBindPrefix);
		}
		else if (strVal != null)
		{
			strOut = strVal;
		}

		return strOut;
	}
	

	/**
	 * True if the last filter processed contained the OR keyword; each init resets it.
	 */
	public boolean getFilterOr()
	{
		return m_bOr;
	}

	/**
	 * Private, so outside code cannot copy an instance through it.
	 */
	private SortFilter(SortFilter o)
	{
		
	}

	private int getPunctuator()
	{
		return getPunctuator(0);
	}

	/**
	 * Reads the next token and returns its operator ID when it is a punctuator, or BO_END at end
	 * of input or for token type 15. Any other token, or an ID different from a nonzero nCheckID,
	 * is passed to m_Tokenizer.throwError. The token text is kept in m_strFieldVal.
	 */
	private int getPunctuator(int nCheckID)
	{
		int nId = 0;
		UtlTokInfo tokInfo = m_Tokenizer.nextToken();

		if (null == tokInfo)
		{
			nId = BO_END;
			return nId;
		}
		switch (tokInfo.m_nTokType)
		{
		case 12:
			nId = g_Operators[tokInfo.m_nOpOrKeyIndex].m_nID;
			if (g_Operators[tokInfo.m_nOpOrKeyIndex].m_nClass 
				!= BO_PUNCTUATOR_CLASS)
			{
				m_Tokenizer.throwError();
			}
			break;
		case 15:
			nId = BO_END;
			break;
		default:
			m_Tokenizer.throwError();
		}
		if ((0 != nCheckID) && (nId != nCheckID))
		{
		    m_Tokenizer.throwError();
		}

		m_strFieldVal = tokInfo.m_strTokStr;
		return nId;
	}

	//reads one sort column with its optional order keyword, appends the
	//column number within the select list to the sql (adding the column
	//to the select list if it is missing) and records uppercase sort
	//fields in sortSet
	private boolean nextOrder(boolean[] bCommaFoundArray, String[] selectStringArray, CboResultSet sortSet, int nQuerySetRow)
	{
		if ((null == bCommaFoundArray) || (null == selectStringArray))
		{
			throw new CboError("com.dalvatec.cbo.SortFilter.nextOrder",
				145752265, "Array parameter is null");
		}

		String strSortField = null;
		boolean bAddSortField = false;

		// Rebuilt for each sort field: an optional S_ prefix followed by the physical or given
		// name.
		m_strPhyFieldName = "";
		UtlTokInfo tokInfo = m_Tokenizer.nextToken(true, false, false);
		if (null == tokInfo)
			return false;

		m_strFieldName = tokInfo.m_strTokStr; // the sort field name
		// Token types 10 and 11 are accepted as sort fields; type 15 ends the list.
		switch (tokInfo.m_nTokType)
		{
		case 10:
			break;
		
			case 11:
			break;
		case 15:            
			return false;
		default:
			m_Tokenizer.throwError();
		}
		bCommaFoundArray[0] = false;
		// Only names starting with a letter are looked up in the dictionary; other names are used
		// as written.
		if (null != m_ddTable && !m_strFieldName.equals("") &&
			Character.isLetter(m_strFieldName.charAt(0)))
		{
			DataDictField fldInfo = m_ddTable.findField(m_strFieldName);
			if (fldInfo != null)
			{
                m_strFieldName = fldInfo.getPhysicalName();
				//append the uppercase indicator 'S_' to the field name
				if ((fldInfo.m_nFlags & 0x100) > 0
					&& LPomsConsts.PPOMS_DB_SEARCHABLE(m_nDbType)
					&& (6 == fldInfo.getDBType()
						|| 7 == fldInfo.getDBType()))
				{
					m_strPhyFieldName += "S_";
					bAddSortField=true; 
				}
			}
		}
		m_strPhyFieldName += m_strFieldName;
        // Each sortSet row holds nQuerySetRow, the physical name and the S_ name. sortSet must be
        // non-null when this branch runs.
        if (bAddSortField==true)
		{
            int nSortRow = sortSet.getRowCount();
            sortSet.setValue(nSortRow,0,new Integer(nQuerySetRow));
            sortSet.setValue(nSortRow,1,m_strFieldName);
		    sortSet.setValue(nSortRow,2,m_strPhyFieldName);
		}

		
		//get the column num of the sort field in the select list
		String strSelect = selectStringArray[0];
		int nSortColumnIndex=0;
		int nCommaPos=0;
		String strLeft=null;
		boolean bColumnFound = false;

		int openParenthesisPos = 0;
		int closeParenthesis = 0;
		while ( !strSelect.equals("") )
		{
			openParenthesisPos = strSelect.indexOf( "(", openParenthesisPos);
			if ( openParenthesisPos == -1)
				break;
			closeParenthesis = findMatchingParen(strSelect, openParenthesisPos);
			if ( closeParenthesis == -1)
				break;
			if ( closeParenthesis != -1)
			{	
				String lstr = strSelect.substring (0 , openParenthesisPos);
				String rstr = strSelect.substring ( closeParenthesis+1  );
				strSelect = lstr + rstr;
			}	
		}

		// Counts comma-separated entries up to the one equal, ignoring case and surrounding
		// blanks, to prefix plus name; the count is the 1-based column number. Sorting on code
		// with prefix T1. against 'T1.name, T1.code' gives 2.
		while ( !strSelect.equals("") )
		{
			nSortColumnIndex++;
			nCommaPos = strSelect.indexOf(",");
			if ( nCommaPos == -1 )
				nCommaPos=strSelect.length();

			strLeft = strSelect.substring ( 0 , nCommaPos );
			if ( nCommaPos >= strSelect.length() )
				strSelect = "";
			else
				strSelect = strSelect.substring (nCommaPos+1);

			strLeft = strLeft.trim();
			if ( strLeft.compareToIgnoreCase(m_strPrefix + m_strPhyFieldName) == 0 )
			{
				 bColumnFound =true;
				 break;
			}

		}
		// A field missing from the list is appended to selectStringArray[0]. Its number is one
		// past the last entry counted, or 1 for an empty list.
		if ( !bColumnFound )
		{
			selectStringArray[0] = selectStringArray[0] + ", "+ m_strPrefix + m_strPhyFieldName;
			nSortColumnIndex++ ;
		}

        m_strSql.append(String.valueOf(nSortColumnIndex));

		//ready to scan either (A)scend or (D)escend, or a comma

		tokInfo = m_Tokenizer.nextToken();
		if (null == tokInfo)
			return false;
		
		switch (tokInfo.m_nTokType)
		{
		case 12:
			if (BO_COMMA != g_Operators[tokInfo.m_nOpOrKeyIndex].m_nID)
			{
				m_Tokenizer.throwError();
			}
			else
			{
				bCommaFoundArray[0] = true;
			}
			break;

		case 14:
			if (BO_SORT_D == g_SortKeyWords[tokInfo.m_nOpOrKeyIndex].m_nID)
			{
				m_strSql.append(" DESC");
			}
			else if (BO_SORT_A == g_SortKeyWords[tokInfo.m_nOpOrKeyIndex].m_nID)
			{
				m_strSql.append(" ASC");
			}
			break;
		case 15:
			return false;
		default:
			m_Tokenizer.throwError();
		}

		return true;
	}

	//returns the position of the parenthesis closing the one at nOpenPos, or -1
	private static int findMatchingParen(String str, int nOpenPos)
	{
		// Tracks nesting depth from nOpenPos. In 'f(a(b))c' starting at 1, the depth goes 1, 2, 1,
		// 0 and 6 is returned; unbalanced text gives -1.
		int nDepth = 0;
		for (int i = nOpenPos; i < str.length(); i++)
		{
			char ch = str.charAt(i);
			if (ch == '(')
				nDepth++;
			else if (ch == ')' && --nDepth == 0)
				return i;
		}
		return -1;
	}

	private void releaseAll(TagTokenItem[] tokItemArr)
	{
	}
	
	/**
	 * Resets state with no dictionary, prefix or bind variables, and with POMS type -1.
	 */
	private void init()
	{
		init(null, -1, null, 0, '\0', null, null);
	}
	
	/**
	 * Resets every per-call field. Each entry point calls it before tokenizing, and processFilter
	 * calls it again on every restart.
	 */
	private void init(String strPrefix, int nPomsType, DataDictionary Dic,
		int nDbType, char chBindPrefix, CboResultSet bindVars, int[] nBindVarBase)
	{
		m_nParenRefCount = 0;
		//for bind variable access only
		m_nLgBindVarLen = 0;
		m_BindVars = null;
		m_nBindVarBase = null;
		m_Dic = Dic;
		m_nDbType = nDbType;
		m_nPomsType = nPomsType;
		m_chBindPrefix = chBindPrefix;
		if (null != m_Dic)
		{
			m_ddTable = m_Dic.findTable(m_nPomsType);
		}
		else
		{
			m_ddTable = null;
		}
		if (null == strPrefix)
			m_strPrefix = new String("");
		else
			m_strPrefix = strPrefix;


		// The flex prefix is the main prefix with its table number plus one: T1. gives T2. and
		// T12. gives T13. Characters between the first one and the dot must parse as an integer,
		// or Integer.valueOf throws NumberFormatException.
		if (!m_strPrefix.equals(""))
		{
			//the flex table prefix uses the next table number
            String strTblNum = m_strPrefix.substring(1,m_strPrefix.indexOf("."));
			int i =  Integer.valueOf(strTblNum).intValue(); 
			m_strFlexPrefix = "T"+ String.valueOf(i+1) +".";
		}

		m_strSql = new StringBuffer();

		// Bind variables are enabled only when both a prefix character and a result set are given;
		// otherwise m_BindVars stays null.
		if (chBindPrefix != '\0' && bindVars != null)
		{
			m_BindVars = bindVars;
			m_nBindVarBase = nBindVarBase;
		}

		m_bFlexAttrs = false;
		m_bOr = false;
		m_TokArr = new ArrayList();
	}

	/**
	 * Appends a parenthesis operator to m_strSql and tracks nesting in m_nParenRefCount. It
	 * returns false for non-operators and for other operators. A parenthesis that is not allowed,
	 * or a right parenthesis that would take the depth below zero, is passed to
	 * m_Tokenizer.throwError.
	 */
	private boolean processParen(int nTokType, int nKeyIndex, boolean bAllowLeft,
		boolean bAllowRight)
	{
		if(nTokType != 12)
		{
			return false;
		}
		switch (g_Operators[nKeyIndex].m_nID)
		{
		case BO_LEFTPAREN:
			if (!bAllowLeft)
				m_Tokenizer.throwError();
			m_nParenRefCount++;
			break;
		case BO_RIGHTPAREN:
			if (!(bAllowRight && (--m_nParenRefCount >= 0)))
				m_Tokenizer.throwError();
			break;

		default:
			return false;

		}
		m_strSql.append(g_Operators[nKeyIndex].m_strKey);
		return true;
	}
	
	/**
	 * Looks the name up among the flex definitions of m_ddTable and copies the data type and flags
	 * into element 0 of the arrays. A false result leaves the arrays unchanged.
	 */
	private boolean checkFlexField(int nType, String strFldName, int[] nFlagsArray, int[] nDbTypeArray)
	{
		if (null == m_Dic)
		{
			return false;
		}
		
		if (null == m_ddTable)
		{
			return false;
		}
		
		DataDictFlexDefinition DdFlexDefn = m_ddTable.findFlexDefinition(strFldName);
		
		if(null == DdFlexDefn)
		{
			return false;
		}

		nDbTypeArray[0] = DdFlexDefn.getDataType();
		nFlagsArray[0] = DdFlexDefn.getFlags();

		return true;
	}

	private boolean getFlexFieldInfo(String strFlexFieldName, int[] nFlagsArray, int[]
	 nBoDbTypeArray)
	{
		if ((nFlagsArray == null) || (nBoDbTypeArray == null))
		{
			throw new CboError("com.dalvatec.cbo.SortFilter.getFlexFieldInfo",
				145752265, "Array parameter is null");
		}
		// A negative POMS type, as set by the dictionary-less init, means no flex lookup.
		if (m_nPomsType < 0)
		{
			return false;
		}
		return checkFlexField(m_nPomsType, strFlexFieldName, nFlagsArray, nBoDbTypeArray);
	}

	private boolean useBindVars()
	{
		return (m_BindVars!=null);
	}
	
	//put the value into the bind variables, if they are used,
	//and replace it by its bind reference
	private boolean processLiteralValue(String[] strValArray, int nBoDbType)
	{
		if ((null == strValArray))
		{
			throw new CboError("com.dalvatec.cbo.SortFilter.processLiteralValue",
				145752265, "Array parameter is null");
		}

		boolean bRet = false;
		if (true == useBindVars())
		{
			// True only if getBoundFieldVal actually appended a row, which also requires
			// m_chBindPrefix to be nonzero.
			int nBindCount = m_BindVars.getRowCount();
			
			// Measured before the value is replaced by its reference, so getLargestBindVariableLen
			// reflects the literal text.
			if (strValArray[0].length() > m_nLgBindVarLen)
			{
				m_nLgBindVarLen = strValArray[0].length();				
			}
			
			strValArray[0] = getBoundFieldVal(m_BindVars, m_chBindPrefix, m_nBindVarBase, nBoDbType, strValArray[0]);
			if (m_BindVars.getRowCount() > nBindCount)
			{
				bRet = true;
			}
		}
		
		return bRet;
	}

	/**
	 * Resolves one stored token in place. Keywords become operators and are checked by
	 * processOperator. Plain field names become prefix, optional s_, then physical name, with the
	 * field's DB type. Flex attributes get their flex data type. Types 11 and 13 are left as they
	 * are, and any other type raises CboError through throwError.
	 */
	private void processTokenItem(int nIndex)
	{
		TagTokenItem item = (TagTokenItem)m_TokArr.get(nIndex);
		// m_Dic must be set here; the table found for m_nPomsType serves the field lookup below.
		DataDictTable ddTable = m_Dic.findTable(m_nPomsType);
		String strTmp = item.getVal();

		switch (item.m_nTokType)
		{
        case 11:
		case 13:
			
			break;
		case 14:
				// Once rewritten to 12, the item counts as an operator for later calls, for the
				// neighbour searches and for appendFilter.
				item.m_nTokType = 12;
			//follow in the next case
		case 12:
			processOperator(item, nIndex);
			break;
		case 10:
			if (!(strTmp.equals("") || (Character.isLetter(strTmp.charAt(0)) == false)))
			{
				DataDictField fldInfo = ddTable.findField(strTmp);
				if ((item.isFlexAttr() == false)&&(null != fldInfo))
				{
					StringBuffer strVal = new StringBuffer(128);
					
					if (null != m_strPrefix)
					{
						strVal.append(m_strPrefix);
					}
					// The s_ column applies only to fields with flag 0x100, of DB type 6 or 7, on
					// Oracle or DB2 database types. m_nOperOrUpper keeps 1 or 0 so
					// processValueToken uppercases the compared value.
					boolean bCurFldIsUpper = ((fldInfo.m_nFlags & 0x100)>0 &&
					    (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(m_nDbType) || 
                    LPomsConsts.PPOMS_DBTYPE_DB2_ALL(m_nDbType)) &&
					
					(6 == fldInfo.getDBType() ||
						7 == fldInfo.getDBType()));
					
					if (bCurFldIsUpper)
					{
						strVal.append("s_");
					}
					
					strVal.append(fldInfo.getPhysicalName());
					
					item.setVal(strVal.toString());
					item.m_nOperOrUpper = bCurFldIsUpper ? 1 : 0;//Need to keep
					                                             //record of the
					                                             //uppercase
					                                             //attribute so
					                                             //so this search
					                                             //can use the
					                                             //uppercase col
					item.m_nDbType = fldInfo.getDBType();
				}
				else if (item.isFlexAttr() == true)
				{
                    int[] nFlagsArray=new int[1];
                    nFlagsArray[0]=0;
                    int[] nBoDbTypeArray=new int[1];
                    nBoDbTypeArray[0]=-1;
					
					
					if (getFlexFieldInfo(strTmp, nFlagsArray, nBoDbTypeArray))
					{
						item.m_nDbType = nBoDbTypeArray[0];//data type of the
						                                   //flex attribute
					}
				}
			}
			else
			{
				// Names not starting with a letter get DB type -1.
				item.m_nDbType = -1;//Just a unknown type
			}
			
			break;
		default:
			throwError(nIndex);
		}
	}

	/**
	 * Rebuilds the whole filter from m_TokArr with the marker < ??? > before token nIndex, and
	 * throws CboError with that text, so the message shows where parsing stopped.
	 */
	private void throwError(int nIndex)
	{
		m_strSql = new StringBuffer();
		int i;
		for (i=0; i<nIndex; i++)
		{
			appendFilter((TagTokenItem)m_TokArr.get(i));
		}
		m_strSql.append("< ??? >");
        for (; i<m_TokArr.size(); i++)
		{
			appendFilter((TagTokenItem)m_TokArr.get(i));
		}
        throw new CboError("com.dalvatec.cbo.SortFilter",
			145752367, m_strSql.toString());
	}

	/**
	 * Walks left past items of type 0 and stores the found index in nFoundIndexArray[0]. If every
	 * earlier item has type 0, the index ends at -1 and the item at index 0 is returned. With
	 * nIndex 0 the result is null.
	 */
	private TagTokenItem getPrevItem(int nIndex, int[] nFoundIndexArray)
	{
		TagTokenItem prevItem=null;

		nFoundIndexArray[0] = nIndex - 1;
		while (nFoundIndexArray[0] >= 0)
		{
            prevItem = (TagTokenItem)m_TokArr.get(nFoundIndexArray[0]);
			if (prevItem.m_nTokType != 0)
				break;
			nFoundIndexArray[0]--;
		}
		return prevItem;
	}

	/**
	 * Returns the first item after nIndex whose type is not 0. If there is none, it returns the
	 * last item examined, itself of type 0, or null when nIndex is the last index.
	 */
	private TagTokenItem getNextItem(int nIndex)
	{
		TagTokenItem nextItem = null;
		do
		{
			nIndex++;
			if (nIndex < m_TokArr.size())
			{
                nextItem = (TagTokenItem)m_TokArr.get(nIndex);
			}
			else
			{
				break;
			}
		} while ((nextItem.m_nTokType == 0));
		return nextItem;
	}

	/**
	 * Rewrites one value using its field, in this order. A value followed by '(' is skipped. On
	 * Oracle, or on DB2 with a non-string field, = '' or <> '' becomes IS NULL or IS NOT NULL and
	 * the value is dropped. SOUNDS LIKE folds into one soundex test. A sign minus joins the value.
	 * Then comes uppercasing for s_ columns, quoting of numeric flex values and optional binding.
	 */
	private void processValueToken(TagTokenItem fieldItem, TagTokenItem item,
	int nIndex)
	{
		if (null == fieldItem)
			return;

		int[] nFoundIndexArray = new int[1];
		nFoundIndexArray[0] = -1;
		TagTokenItem nextItem = getNextItem(nIndex);
		if ((nextItem != null) && (nextItem.m_nTokType == 12) && 
			(nextItem.m_nOperOrUpper == BO_LEFTPAREN))
			return;
		TagTokenItem prevItem = getPrevItem(nIndex, nFoundIndexArray);

		String strVal = item.getVal();

		if ((LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(m_nDbType) || (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(m_nDbType) &&
			!BodbType.isBoDbTypeString(fieldItem.m_nDbType))))
		{
			//an empty string compared with = or <> becomes
			//IS NULL or IS NOT NULL
            if (((strVal.equals("")) || (item.getVal().equals("''"))) &&
				(12 == prevItem.m_nTokType) && 
				((BO_OP_EQUAL == prevItem.m_nOperOrUpper) || (BO_OP_NOT_EQUAL == prevItem.m_nOperOrUpper)))
			{
				if (BO_OP_EQUAL == prevItem.m_nOperOrUpper)
					prevItem.m_nOperOrUpper = BO_OP_ISNULL;
				else
					prevItem.m_nOperOrUpper = BO_OP_ISNOTNULL;
				item.reset();
				return;
			}
		}
		
		if ((12 == prevItem.m_nTokType) && (BO_OP_SOUND_LIKE == prevItem.m_nOperOrUpper))
		{
			// The field item becomes soundex(F) = soundex('Smith') for a field F, is retyped to 11
			// and is later written as plain text; the operator and value items are reset.
			strVal = "soundex(" + fieldItem.getVal() + ") = soundex(" + item.getVal() + ")";
			fieldItem.setVal(strVal);
			
			item.reset();
			prevItem.reset();
			
			fieldItem.m_nTokType = 11;
			return;
		}
		
		// A minus not preceded by a value item is a sign: its text is prefixed to the value and
		// the minus item is reset.
		if ((12 == prevItem.m_nTokType)
			&& (BO_SUBTRACT == prevItem.m_nOperOrUpper))
		{
			TagTokenItem prevPrevItem = getPrevItem(nFoundIndexArray[0],
				nFoundIndexArray);
			if ((null == prevPrevItem) || (prevPrevItem.isValue() == false))
			{
				strVal = prevItem.getVal();
				strVal = strVal + item.getVal();
				item.setVal(strVal);
				prevItem.reset();
			}
		}

		// m_nOperOrUpper is 1 for s_ columns, so the value is uppercased to match the uppercase
		// copy.
		if (fieldItem.m_nOperOrUpper > 0)
			strVal = strVal.toUpperCase();

		if (fieldItem.isFlexAttr() && ((0 == fieldItem.m_nDbType) 
			|| (3 == fieldItem.m_nDbType) || (11 == fieldItem.m_nDbType)))
		{
			//numeric flex values are parsed and formatted as quoted strings
			String strQuote="'";
			// Types 0, 3 and 11 are parsed as Integer, Float and BigDecimal. Text that does not
			// parse, including a quoted value, throws NumberFormatException.
			switch(fieldItem.m_nDbType)
			{
			case 0:
				Integer i = new Integer(strVal);
				strVal = strQuote + UtlMisc.utlFlexObjectToString(i) + strQuote;
				break;
			case 3:
				Float f = new Float(strVal);
				strVal = strQuote + UtlMisc.utlFlexObjectToString(f) + strQuote;
				break;
			case 11:
				BigDecimal bd = new BigDecimal(strVal);
				strVal = strQuote + UtlMisc.utlFlexObjectToString(bd) + strQuote;
				break;
			}
		}
		// Only literal values in an operator or list position are replaced by bind references; see
		// isParameterizable.
		if (isParameterizable(strVal, nIndex))
		{
			String[] strValArray=new String[1];
            strValArray[0]=strVal;
			processLiteralValue(strValArray,fieldItem.m_nDbType);
            strVal=strValArray[0];
		}
		item.setVal(strVal);
	}
	
	private static boolean isPunctuator(int nOp)
	{
		return ((nOp == BO_LEFTPAREN) || (nOp == BO_RIGHTPAREN) || (nOp == BO_COMMA));
	}


	//checks operator sequences and combines them, e.g. NOT LIKE,
	//IS NULL, IS NOT NULL, NOT IN, NOT BETWEEN, SOUNDS LIKE
	private void processOperator(TagTokenItem item, int nIndex)
	{
		TagTokenItem nextItem;
        
		// SOUNDS must be followed by LIKE and IN by '('; these checks run even for the first
		// token.
		switch (item.m_nOperOrUpper)
		{
			case BO_SOUND:
			nextItem = getNextItem(nIndex);
			if (nextItem==null || nextItem.m_nTokType != 12 || 
                nextItem.m_nOperOrUpper != BO_OP_LIKE)
				 throwError(nIndex);
			break;
		case BO_OP_IN:
			nextItem = getNextItem(nIndex);
			if (nextItem==null || nextItem.m_nTokType != 12 ||
				nextItem.m_nOperOrUpper != BO_LEFTPAREN)
				 throwError(nIndex);
			break;
		}		

		if (nIndex == 0)
			return;	
		
		int[] nFoundIndexArray=new int[1];
		nFoundIndexArray[0]=-1;
        TagTokenItem prevItem= getPrevItem(nIndex, nFoundIndexArray);
        
		// Only two adjacent operators that are not punctuators are merged. An operator next to a
		// parenthesis or comma, or one with no operator before it, is left as it is.
		if ((null == prevItem) || (prevItem.m_nTokType != 12)
			|| isPunctuator(prevItem.m_nOperOrUpper)
			|| isPunctuator(item.m_nOperOrUpper))
		{
			return;	
		}
        
		// The current operator absorbs the previous one, which is reset at the end unless prevItem
		// was cleared. IS NOT becomes BO_OP_ISNOT, and with NULL it becomes BO_OP_ISNOTNULL, so IS
		// NOT NULL ends as a single item. Any other pair raises an error.
		switch (item.m_nOperOrUpper)
		{
		case BO_NOT:
			if (prevItem.m_nOperOrUpper == BO_IS)
			{
				item.m_nOperOrUpper = BO_OP_ISNOT;
			}
			else
			{
				// NOT after anything but IS stands alone, so the previous operator is kept.
				prevItem = null;
			}
			break;
		case BO_NULL:
			if (prevItem.m_nOperOrUpper == BO_OP_ISNOT)
			{
				item.m_nOperOrUpper = BO_OP_ISNOTNULL;				
			}
			else if (prevItem.m_nOperOrUpper == BO_IS)
			{
				item.m_nOperOrUpper = BO_OP_ISNULL;				
			}
			else
			{
				throwError(nIndex);
			}
			break;
		case BO_OP_LIKE:
          if (prevItem.m_nOperOrUpper == BO_NOT)
			{
				item.m_nOperOrUpper = BO_OP_NOT_LIKE;				
			}
			else if (prevItem.m_nOperOrUpper == BO_SOUND)
			{
				item.m_nOperOrUpper = BO_OP_SOUND_LIKE;				
			}
			else
			{
				throwError(nIndex);
			}
			break;
		case BO_OP_IN:
			nextItem = getNextItem(nIndex);
			if (nextItem == null 
				|| nextItem.m_nTokType != 12 ||
					nextItem.m_nOperOrUpper != BO_LEFTPAREN)
				 throwError(nIndex);
			if (prevItem.m_nOperOrUpper == BO_NOT)
			{
				item.m_nOperOrUpper = BO_OP_NOT_IN;				
			}
			else
			{
				throwError(nIndex);
			}
			break;
		case BO_OP_BETWEEN:
				nextItem = getNextItem(nIndex);
				if (nextItem == null)
					throwError(nIndex);
				if (prevItem.m_nOperOrUpper == BO_NOT)
				{
					item.m_nOperOrUpper = BO_OP_NOT_BETWEEN;
				}
				else
				{
					throwError(nIndex);
				}
				break;
		// A minus after another operator is kept for processValueToken to treat as a sign.
		case BO_SUBTRACT:
			prevItem = null;
			break;
		default:
			throwError(nIndex);
		}

		if (null != prevItem)
			prevItem.reset();
	}

	/**
	 * Items that are not valid are skipped. Non-operators are written after a space. Operators are
	 * written from their ID, so BO_OP_ISNOTNULL prints as " IS  NOT NULL", and IDs without a case
	 * (AND, OR, parentheses, arithmetic) print their own text padded by spaces.
	 */
	private void appendFilter(TagTokenItem item)
	{
		if (!item.isValid())
			return;
   
		if (item.m_nTokType != 12)
		{
			m_strSql.append(" ");
			m_strSql.append(item.getVal());
			return;
		}
		
		int nOp = item.m_nOperOrUpper;
		switch (nOp)
		{
		case BO_OP_EQUAL:
			m_strSql.append(" = ");
			break;
		case BO_OP_LESS:
			m_strSql.append(" < ");
			break;
		case BO_OP_GREATER:
			m_strSql.append(" > ");
			break;
		case BO_OP_LIKE:
			m_strSql.append(" LIKE ");
			break;
		case BO_OP_NOT_LIKE:
			m_strSql.append(" NOT LIKE ");
			break;
		case BO_OP_NOT_EQUAL:
			m_strSql.append(" <> ");
			break;
		case BO_OP_GREATER_OR_EQUAL:
			m_strSql.append(" >= ");
			break;		
		case BO_OP_LESS_OR_EQUAL:
			m_strSql.append(" <= ");
			break;
		case BO_OP_IN:
			m_strSql.append(" IN ");
			break;
		case BO_OP_NOT_IN:
			m_strSql.append(" NOT IN ");
			break;
		case BO_OP_ISNULL:
		case BO_OP_ISNOTNULL:
			m_strSql.append(" IS ");
			if (nOp == BO_OP_ISNOTNULL)
				m_strSql.append(" NOT ");
			m_strSql.append("NULL");
			break;
		case BO_OP_BETWEEN:
			m_strSql.append(" BETWEEN ");
			break;
		case BO_OP_NOT_BETWEEN:
			m_strSql.append(" NOT BETWEEN ");
			break;
		default:
			m_strSql.append(" ").append(item.getVal()).append(" ");
			break;
		}
	}

	/**
	 * A value qualifies if it starts with a quote, a digit, or a minus followed by a digit. It
	 * must follow a BO_LOG_OPR_CLASS operator, a comma or an IN list's '(', and be followed by
	 * nothing, a BO_LOGICAL_CLASS keyword, ')' or a comma. In Code IN ('a', 'b') both values
	 * qualify.
	 */
	private boolean isParameterizable(String strVal, int nIndex)
	{
		if ((strVal==null) || strVal.equals(""))
		{
			return false;
		}
		char cVal = strVal.charAt(0);
		// char should be a quote, a digit, or a negative sign followed by a digit.
		if (cVal != '\'' && Character.isDigit(cVal)==false && 
		    (cVal != '-' || Character.isDigit(strVal.charAt(1))==false))
		{
			return false;
		}
		
		int[] nFoundIndexArray=new int[1];
		nFoundIndexArray[0]=-1;
		TagTokenItem prevItem = getPrevItem(nIndex, nFoundIndexArray);
		if (prevItem == null)
		{
			return false;
		}
		//the value must follow a relational operator, a comma,
		//or the opening paren of an IN list
		if (prevItem.m_nTokClass != BO_LOG_OPR_CLASS &&  
			prevItem.m_nOperOrUpper != BO_COMMA)
		{
			 if (prevItem.m_nOperOrUpper != BO_LEFTPAREN)
			 {
				 return false;
			 } 
			 else
			 {
			     prevItem = getPrevItem(nFoundIndexArray[0], nFoundIndexArray);
				 if (prevItem == null || prevItem.m_nOperOrUpper != BO_OP_IN)
				 {
					 return false;
				 }
			 }
		}
		
		TagTokenItem nextItem = getNextItem(nIndex);
		if (nextItem != null && nextItem.m_nTokClass != BO_LOGICAL_CLASS &&  
				nextItem.m_nOperOrUpper != BO_RIGHTPAREN && 
				nextItem.m_nOperOrUpper != BO_COMMA)
			return false;

		return true;
	}

	private void appendFlexAttrExpression(int[] nIndexArray)
	{
		if (null == nIndexArray)
		{
			throw new CboError("com.dalvatec.cbo.SortFilter.appendFlexAttrExpression",
				145752265, "array parameter is null");
		}
		
		TagTokenItem item = (TagTokenItem)m_TokArr.get(nIndexArray[0]);

		m_strSql.append(" ( ");

		m_strSql.append(m_strFlexPrefix);
		m_strSql.append("attribute_name = '");

		m_strSql.append(item.getVal());
		m_strSql.append("' AND ");

		m_strSql.append(m_strFlexPrefix);
		m_strSql.append("attribute_value ");

		item = nextValidToken(nIndexArray);//May be an operator
		appendFilter(item);

		item = nextValidToken(nIndexArray);//Value
		appendFilter(item);

		m_strSql.append(" ) ");
	}

	/**
	 * Advances nIndexArray[0] to the next valid item, skipping reset ones. Running past the end of
	 * m_TokArr raises CboError through throwError.
	 */
	private TagTokenItem nextValidToken(int[] nIndexArray)
	{
		if (null == nIndexArray)
		{
            throw new CboError("com.dalvatec.cbo.SortFilter.nextValidToken",
				145752265, "array parameter is null");
		}
		
		if (nIndexArray[0] >= m_TokArr.size() - 1)
		{
			throwError(nIndexArray[0]);
		}
		
		TagTokenItem item = (TagTokenItem)m_TokArr.get(++nIndexArray[0]);
		
		while (item.isValid() == false && nIndexArray[0] < m_TokArr.size() - 1)
		{
			item = (TagTokenItem)m_TokArr.get(++nIndexArray[0]);
		}
		
		if (item.isValid() == false)
		{
			throwError(nIndexArray[0]);
		}
		
		return item;
	}
	
	/**
	 * Starts as an empty result set, but init sets it to null unless binding is enabled, so
	 * useBindVars reflects the last init.
	 */
	private CboResultSet m_BindVars = new CboResultSet();
	/**
	 * One tokenizer reused by every call; each entry point reinitialises it with the text and a
	 * keyword table.
	 */
	private UtlToken m_Tokenizer = new UtlToken();
	private String m_strFieldName = "";
	private String m_strPhyFieldName = "";

	private String m_strFieldVal = "";
	private String m_strPrefix = "";
	/**
	 * Output buffer. init replaces it; nextOrder, processParen and the rendering methods append to
	 * it.
	 */
	private StringBuffer m_strSql;
	private String m_strTmp="";
    /**
     * Open parenthesis depth counted by processParen; it must not go below zero.
     */
    private int m_nParenRefCount;
	private char m_chBindPrefix;
    private int m_nLgBindVarLen;
	/**
	 * Once binding is enabled, this is the caller's counter array, and getBoundFieldVal increments
	 * element 0 for each bound value.
	 */
	private int[] m_nBindVarBase = new int[1];
	private int m_nPomsType;
	private DataDictionary m_Dic;
	private int m_nDbType;	
	/**
	 * Tokens of the current filter in text order. Items are modified in place, and reset items
	 * stay in the list.
	 */
	private ArrayList m_TokArr = new ArrayList();
	private boolean m_bFlexAttrs;
	/**
	 * Prefix of the flex attribute table, derived by init from m_strPrefix.
	 */
	private String m_strFlexPrefix = ""; 
	private boolean m_bOr;
	/**
	 * Dictionary table for m_nPomsType, or null when no dictionary was given.
	 */
	private DataDictTable m_ddTable = null;
}
