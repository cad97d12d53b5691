/*
 * Holds pairs of string and integer properties with setters and getters but no behaviour. Both
 * execute methods are empty, so values are only stored and read back. Each property also has a
 * no-argument setter that resets it to "", or to 0 for the integer ones.
 */
package com.dalvatec.procmgr.actions;

import java.util.Map;

/**
 * This ActionBean is designed to be a library of functionality that can be copied and pasted into
 * another ActionBean. The functionality contained within this ActionBean should not be
 * customer specific.
 */
public class CopyLibraryAB extends PMActionBean {
  private String m_StrVal = null;
  private String m_StrVal2 = null;

  private String m_DateVal = null;
  private String m_DateVal2 = null;

  private String m_DecVal = null;
  private String m_DecVal2 = null;

  /**
   * The integer properties start as null and become 0, not null, through their no-argument
   * setters.
   */
  private Integer m_IntVal = null;
  private Integer m_IntVal2 = null;

  public void setStrVal(String strVal) {
    m_StrVal = strVal;
  }

  public void setStrVal2(String strVal2) {
    m_StrVal2 = strVal2;
  }

  public void setDateVal(String dateVal) {
    m_DateVal = dateVal;
  }

  public void setDateVal2(String dateVal2) {
    m_DateVal2 = dateVal2;
  }

  public void setDecVal(String decVal) {
    m_DecVal = decVal;
  }

  public void setDecVal2(String decVal2) {
    m_DecVal2 = decVal2;
  }

  public void setIntVal(Integer intVal) {
    m_IntVal = intVal;
  }

  public void setIntVal2(Integer intVal2) {
    m_IntVal2 = intVal2;
  }

  /** Allows null value **/
  public void setStrVal() {
    // The string properties become an empty string here; they stay null only if no setter is
    // called at all.
    m_StrVal = "";
  }

  public void setStrVal2() {
    m_StrVal2 = "";
  }

  public void setDateVal() {
    m_DateVal = "";
  }

  public void setDateVal2() {
    m_DateVal2 = "";
  }

  public void setDecVal() {
    m_DecVal = "";
  }

  public void setDecVal2() {
    m_DecVal2 = "";
  }

  public void setIntVal() {
    m_IntVal = new Integer(0);
  }

  public void setIntVal2() {
    m_IntVal2 = new Integer(0);
  }

  /**
   * Receives the instance map but ignores it.
   */
  public void execute(Map instanceInfo) {

  }

  /**
   * Empty, so running this bean changes nothing beyond the values set on it.
   */
  @Override
  public void execute() {

  }

  /** Getter methods **/
  public String getStrVal() {
    return m_StrVal;
  }

  public String getStrVal2() {
    return m_StrVal2;
  }

  public String getDateVal() {
    return m_DateVal;
  }

  public String getDateVal2() {
    return m_DateVal2;
  }

  public String getDecVal() {
    return m_DecVal;
  }

  public String getDecVal2() {
    return m_DecVal2;
  }

  public Integer getIntVal() {
    return m_IntVal;
  }

  public Integer getIntVal2() {
    return m_IntVal2;
  }

}
