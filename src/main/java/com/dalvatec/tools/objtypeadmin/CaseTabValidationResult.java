/*
 * Carries the outcome of tab validation: a problem code (zero means none), the row where it was
 * found and, for the length errors, the allowed maximum.
 */
package com.dalvatec.tools.objtypeadmin;

class CaseTabValidationResult
{
  public static final int ERR_NONE                      = 0;
  public static final int ERR_DUPLICATE_TAB             = 1;
  public static final int ERR_EMPTY_TAB                 = 2;
  public static final int ERR_TOO_BIG_TAB               = 3;
  public static final int ERR_TOO_BIG_TAB_DESCRIPTION   = 4;

  public CaseTabValidationResult()
  {;}

  public void setProblemRow(int row) { m_iProblemRow = row; }
  public int getProblemRow() { return m_iProblemRow; }

  public void setProblemCode(int code) { m_nProblemCode = code; }
  public int getProblemCode() { return m_nProblemCode; }

  public void setAllowedLength(int length) { m_nAllowedLength = length; }
  public int getAllowedLength() { return m_nAllowedLength; }

  /**
   * Any nonzero code counts as a problem, not only the listed constants.
   */
  public boolean hasProblems() { return !(m_nProblemCode==0); }

  public int m_iProblemRow;
  public int m_nProblemCode;
  public int m_nAllowedLength;

  {
    // Runs before the empty constructor body, so a new result reports row -1, ERR_NONE and length
    // 0.
    m_iProblemRow = -1;
    m_nProblemCode = ERR_NONE;
    m_nAllowedLength = 0;
  }
}
