package com.dalvatec.sam;

import java.io.Serializable;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This class is used to hold the CDO name and the CDO backend class names together.
 * 
 * Immutability: It can be set to a read-only state once and for all. After that it cannot be
 * modified. A setter and a cloner are provided.
 * 
 * No assertions about validity of input values, except for checking for emptiness and null.
 * 
 */
public class CdoDesc implements Serializable, Cloneable {
  /**
   * A fixed UID keeps serialized instances readable as long as the field layout stays compatible.
   */
  static final long serialVersionUID = 9066605648908367094L;

  /** CDO name */
  private String m_Name = "";

  /** The fully qualified name of the CDO implementation class. */
  private String m_ClassName = "";

  /**
   * Unlike name and class, this may be empty. The setter stores null as "".
   */
  private String m_DbObjectName = "";

  private boolean m_bReadonly = false;

  /**
   * Constructor.
   * 
   * @param bReadonly Initial readonly state.
   */
  public CdoDesc(boolean bReadonly) {
    // Passing true makes the instance read-only from the start, and setCdoDesc rejects every call.
    m_bReadonly = bReadonly;
  }

  /**
   * Set a read-only state on this object. After this operation it cannot be changed.
   */
  public void markReadonly() {
    // One-way: nothing in this class sets the flag back to false.
    m_bReadonly = true;
  }

  /**
   * Getter method.
   * 
   * @return Getter for data members
   */
  public String getName() {
    return m_Name;
  }

  /**
   * Getter method.
   * 
   * @return Getter for data members
   */
  public String getClassName() {
    return m_ClassName;
  }

  /**
   * Getter method.
   * 
   * @return Getter for data members
   */
  public String getDbObjectName() {
    return m_DbObjectName;
  }

  /**
   * Setter method.
   * 
   * @param strName Name of this CDO - must be passed with not-empty value.
   * @param strClass The fully qualified name of the CDO implementation class.
   * @param strDbObjectName Database object corresponding to this CDO.
   */
  public void setCdoDesc(String strName, String strClass, String strDbObjectName) {
    if (m_bReadonly) {
      ActionMgr.throwError("Write access is denied");
    }
    // Name and class must be non-empty. The DB object name is optional.
    m_Name = ActionMgr.checkNonEmptyString("CDO Name", strName);
    m_ClassName = ActionMgr.checkNonEmptyString("CDO Name", strClass);
    m_DbObjectName = (strDbObjectName != null) ? strDbObjectName : "";
  }

  /**
   * Format this object as an XML string by appending it to an existing XML generation buffer.
   * 
   * @param parent The XML generator object. Must be in a state where the <b>Cdo</b> element is
   *        created as a sub-element.
   */
  public void toXml(XmlWriter parent) {
    // The Cdo element is added as a child of parent's current element, and all three attributes
    // are always written, even when empty.
    XmlWriter writer = new XmlWriter(parent, "Cdo", null);
    writer.addAttr("Name", m_Name);
    writer.addAttr("ClassName", m_ClassName);
    writer.addAttr("DbObjectName", m_DbObjectName);
  }

  /**
   * Populate this object from an XML node representing the <b>Cdo</b> tag.
   * 
   * @param map A set of XML attributes collected from the element.
   */
  public void fromXmlNodeMap(NamedNodeMap map) {
    // Each missing attribute becomes "", so a partial element still yields an object with no null
    // fields.
    if (m_bReadonly) {
      ActionMgr.throwError("Write access is denied");
    }
    Node node;
    node = map.getNamedItem("Name");
    m_Name = (node != null) ? node.getNodeValue() : "";
    node = map.getNamedItem("ClassName");
    m_ClassName = (node != null) ? node.getNodeValue() : "";
    node = map.getNamedItem("DbObjectName");
    m_DbObjectName = (node != null) ? node.getNodeValue() : "";
  }

  /**
   * A shallow copy is enough because the fields are Strings and a boolean. The copy keeps the
   * read-only flag.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    // Just one-to-one mapping of data members => simply use clone()
    return super.clone();
  }

} // end class
