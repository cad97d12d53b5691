package com.dalvatec.lpoms;

//The following structures define various types of tokens...that can be later
//used by the token parser.
//
//Each item will be a key, a token type, and
//kind of token (operator, etc.)...
public class UtlTokItem
{
  //Keyword constructor
  public UtlTokItem(String key, int id, int classid)
  {
    m_strKey	= key;
    m_nID		= id;
    m_nClass		= classid;
    m_nLen = 0;
    if(m_strKey != null)
    {
        m_nLen = m_strKey.length();
    }
  }

  public int getKeyLen()
  {
    return m_nLen;
  }

  public String	m_strKey;		// the keyword or operator character
  public int		m_nID;		// the token type of that keyword or operator
  public int		m_nClass;		// kind of token

  private int		m_nLen;
}
