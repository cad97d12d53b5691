package com.dalvatec.lpoms;

public class UtlTokInfo
{
  public String m_strTokStr;   // token
  public int    m_nOpOrKeyIndex; // operator or keyword type
  public int    m_nTokType;    // type of token

  public UtlTokInfo()
  {
    reset();
  }

  void reset()
  {
    m_strTokStr = null;
    m_nOpOrKeyIndex = -1;
    m_nTokType = UtlToken.UTLTOK_END;
  }
}
