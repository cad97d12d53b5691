/*
 * Builds an EJB description from a JDOM element in one of two XML layouts: fromXml reads an <Ejb>
 * node and fromXmlV10 reads a <ClfyEJB> node. Both factories always return a new object and report
 * rejection through isUsable rather than null, logging each problem with Velocity.warn. Each one
 * resolves interface and bean class names, filling in derived defaults where attributes are
 * missing or illegal. It then reads optional Javadoc and builds one MethodDef per child method
 * node, keyed by method name. The getters expose the parsed state to the generator, and toString
 * and toStringV10 render it for diagnostics.
 */
package com.dalvatec.igb.tools;

import mellano.core.util.CodeGenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.velocity.app.Velocity;
import org.jdom.Attribute;
import org.jdom.Element;

class EjbDef
{

  /**
   * Parses an <Ejb> node; lstEjbs is only read here, to detect a repeated name, so the caller must
   * add a usable result to it itself.
   */
  static EjbDef fromXml(Element elmEjb, HashMap lstEjbs)
  {
    EjbDef ejbDef = new EjbDef();
    // Starting unusable makes every early return below yield a rejected object; only the final
    // step sets it true.
    ejbDef.m_bUsable = false;
    // The element name check is exact and case sensitive, so "ejb" is rejected silently without a
    // warning.
    if(elmEjb == null || elmEjb.getName().compareTo("Ejb") != 0)
      return ejbDef;
    // Defaulting to "" lets one length test cover both a missing and an empty name attribute.
    String attrVal = elmEjb.getAttributeValue("name", "");
    if(attrVal.length() < 1)
    {
      Velocity.warn("Found an <Ejb> node without the name attribute. Ejb node will be skipped");
      return ejbDef;
    }
    if(lstEjbs.containsKey(attrVal))
    {
      Velocity.warn((new StringBuilder()).append("Found multiple <Ejb> nodes with the same name attribute, \"").append(attrVal).append("\". Ejb node will be skipped").toString());
      return ejbDef;
    }
    ejbDef.m_strEjbName = attrVal;
    ejbDef.m_strEjbClass = null;
    ejbDef.m_strILocalHome = null;
    ejbDef.m_strILocal = null;
    ejbDef.m_strIHome = null;
    ejbDef.m_strIRemote = null;
    // A missing remoteInterface is not an error; the remote side is simply left null and its home
    // and JNDI attributes are never read.
    attrVal = elmEjb.getAttributeValue("remoteInterface");
    if(attrVal != null)
    {
      if(CodeGenUtil.isLegalJavaClassName(attrVal))
      {
        ejbDef.m_strIRemote = attrVal;
        attrVal = elmEjb.getAttributeValue("homeInterface");
        if(CodeGenUtil.isLegalJavaClassName(attrVal))
        {
          ejbDef.m_strIHome = attrVal;
        } else
        {
          // The home name is derived by suffix, e.g. remoteInterface "Account" gives home
          // interface "AccountHome".
          ejbDef.m_strIHome = (new StringBuilder()).append(ejbDef.m_strIRemote).append("Home").toString();
          Velocity.warn((new StringBuilder()).append("<Ejb> node ").append(ejbDef.m_strEjbName).append(", homeInterface attribute ").append(attrVal != null ? (new StringBuilder()).append(attrVal).append(" is not a legal java class name.").toString() : "is not specified.").append("  Home interface name will default to ").append(ejbDef.m_strIHome).toString());
        }
        attrVal = elmEjb.getAttributeValue("jndiName");
        if(attrVal != null && attrVal.length() > 0)
        {
          ejbDef.m_strJndiName = attrVal;
        } else
        {
          // Without jndiName the remote interface name is reused, so "Account" is also bound as
          // "Account"; m_strJndiName stays null when no legal remote interface was given.
          ejbDef.m_strJndiName = ejbDef.m_strIRemote;
          Velocity.warn((new StringBuilder()).append("<Ejb> node ").append(ejbDef.m_strEjbName).append(", jndiName attribute is not specified.").append(" JNDI name for the Ejb will default to ").append(ejbDef.m_strIRemote).toString());
        }
      } else
      {
        // An illegal remote name leaves m_strIRemote null, so that side is dropped but the node
        // itself is still accepted.
        Velocity.warn((new StringBuilder()).append("<Ejb> node ").append(ejbDef.m_strEjbName).append(", remoteInterface ").append(attrVal).append(" is not a legal java class name. Remote interface will not be generated").toString());
      }
    }
    attrVal = elmEjb.getAttributeValue("localInterface");
    if(attrVal != null)
    {
      if(CodeGenUtil.isLegalJavaClassName(attrVal))
      {
        ejbDef.m_strILocal = attrVal;
        attrVal = elmEjb.getAttributeValue("localHomeInterface");
        if(CodeGenUtil.isLegalJavaClassName(attrVal))
        {
          ejbDef.m_strILocalHome = attrVal;
        } else
        {
          // Same suffix rule as the remote side, e.g. localInterface "AccountLocal" gives
          // "AccountLocalHome".
          ejbDef.m_strILocalHome = (new StringBuilder()).append(ejbDef.m_strILocal).append("Home").toString();
          Velocity.warn((new StringBuilder()).append("<Ejb> node ").append(ejbDef.m_strEjbName).append(", localHomeInterface attribute ").append(attrVal != null ? (new StringBuilder()).append(attrVal).append(" is not a legal java class name.").toString() : "is not specified.").append("  Local home interface name will default to ").append(ejbDef.m_strILocalHome).toString());
        }
        attrVal = elmEjb.getAttributeValue("localJndiName");
        if(attrVal != null && attrVal.length() > 0)
        {
          ejbDef.m_strLocalJndiName = attrVal;
        } else
        {
          ejbDef.m_strLocalJndiName = ejbDef.m_strILocal;
          Velocity.warn((new StringBuilder()).append("<Ejb> node ").append(ejbDef.m_strEjbName).append(", localJndiName attribute is not specified.").append(" Local JNDI name for the Ejb will default to ").append(ejbDef.m_strILocal).toString());
        }
      } else
      {
        Velocity.warn((new StringBuilder()).append("<Ejb> node ").append(ejbDef.m_strEjbName).append(", localInterface ").append(attrVal).append(" is not a legal java class name. Local interface will not be generated").toString());
      }
    }
    // The bean class is resolved only when at least one interface exists; otherwise m_strEjbClass
    // stays null, yet the node still ends up usable.
    if(ejbDef.m_strIRemote != null || ejbDef.m_strILocal != null)
    {
      attrVal = elmEjb.getAttributeValue("ejbClass");
      if(CodeGenUtil.isLegalJavaClassName(attrVal))
      {
        ejbDef.m_strEjbClass = attrVal;
      } else
      {
        // The remote name wins when both exist: remote "Account" and local "AccountLocal" give
        // "AccountBean".
        if(ejbDef.m_strIRemote != null)
          ejbDef.m_strEjbClass = (new StringBuilder()).append(ejbDef.m_strIRemote).append("Bean").toString();
        else
          ejbDef.m_strEjbClass = (new StringBuilder()).append(ejbDef.m_strILocal).append("Bean").toString();
        Velocity.warn((new StringBuilder()).append("<Ejb> node ").append(ejbDef.m_strEjbName).append(", ejbClass attribute ").append(attrVal != null ? (new StringBuilder()).append(attrVal).append(" is not a legal java class name.").toString() : "is not specified.").append("  EJB class name will default to ").append(ejbDef.m_strEjbClass).toString());
      }
    }
    ejbDef.m_strJavadoc = null;
    Element elmJdocs = elmEjb.getChild("Javadoc");
    if(elmJdocs != null)
      ejbDef.m_strJavadoc = EjbXbGen.formatJavadoc(elmJdocs.getTextTrim(), "");
    // ejbStyle is matched case-insensitively, and any unrecognised value keeps the default style
    // without a warning.
    ejbDef.m_nEjbStyle = EjbXbGen.EJBSTYLE_V20;
    attrVal = elmEjb.getAttributeValue("ejbStyle", "");
    if(attrVal.compareToIgnoreCase("SessionId") == 0)
      ejbDef.m_nEjbStyle = EjbXbGen.EJBSTYLE_SESSIONID;
    else
    if(attrVal.compareToIgnoreCase("API_Invoker") == 0)
      ejbDef.m_nEjbStyle = EjbXbGen.EJBSTYLE_API_INVOKER;
    ejbDef.m_nTxType = EjbXbGen.EJBTXTYPE_CONTAINER;
    // Only "Bean" (any case) selects bean-managed transactions; every other value, including a
    // typo, falls back to container-managed.
    attrVal = elmEjb.getAttributeValue("transactionType", "Container");
    if(attrVal.compareToIgnoreCase("Bean") == 0)
      ejbDef.m_nTxType = EjbXbGen.EJBTXTYPE_BEAN;
    // Methods are keyed by name, and each MethodDef sees the map built so far and this partly
    // filled EjbDef.
    HashMap lstEjbMeths = new HashMap();
    java.util.List ejbMethNodes = elmEjb.getChildren("EjbMethod");
    for(int i = 0; i < ejbMethNodes.size(); i++)
    {
      Element elmEjbMeth = (Element)ejbMethNodes.get(i);
      MethodDef methodDef = MethodDef.fromXml(elmEjbMeth, lstEjbMeths, ejbDef);
      if(methodDef.isUsable())
        lstEjbMeths.put(methodDef.getMethodName(), methodDef);
    }

    // The list comes from HashMap values, so method order is unspecified and need not follow
    // document order.
    ejbDef.m_lstXBeans = new ArrayList(lstEjbMeths.values());
    // Unlike the V10 parser, a node with no usable methods is still usable here.
    ejbDef.m_bUsable = true;
    return ejbDef;
  }

  /**
   * Parses a <ClfyEJB> node; the local variable elmEjb is the result being built, and duplicates
   * are detected by remote interface name, not by an EJB name.
   */
  static EjbDef fromXmlV10(Element ejbElement, HashMap lstEjbs)
  {
    EjbDef elmEjb = new EjbDef();
    elmEjb.m_bUsable = false;
    if(ejbElement == null || ejbElement.getName().compareTo("ClfyEJB") != 0)
      return elmEjb;
    // generate="false" in any case rejects the node silently.
    org.jdom.Attribute attrib = ejbElement.getAttribute("generate");
    if(attrib != null && attrib.getValue().compareToIgnoreCase("false") == 0)
      return elmEjb;
    // The target client defaults to Clarify, while the attribute is matched case-sensitively; an
    // unknown value only warns and keeps that default.
    elmEjb.m_nTargetCltType = EjbXbGen.TARGETCLT_CLFY;
    attrib = ejbElement.getAttribute("targetClient");
    if(attrib != null)
      if(attrib.getValue().compareTo("API_Invoker") == 0)
        elmEjb.m_nTargetCltType = EjbXbGen.TARGETCLT_API_INVOKER;
      else
      if(attrib.getValue().compareTo("Clarify") == 0)
        elmEjb.m_nTargetCltType = EjbXbGen.TARGETCLT_CLFY;
      else
        Velocity.warn("<ClfyEJB> node " + ejbElement.getAttributeValue("remoteInterface") + " has invalid targetClient attribute (" + attrib.getValue() + "), defaulting to Clarify for this ClfyEJB");
    attrib = ejbElement.getAttribute("remoteInterface");
    if(attrib == null)
    {
      Velocity.warn("Found a <ClfyEJB> node without a remoteInterface attribute. ClfyEJB node skipped");
      return elmEjb;
    }
    // Here the remote interface is mandatory, and both a missing and an illegal name reject the
    // whole node.
    if(!CodeGenUtil.isLegalJavaClassName(attrib.getValue()))
    {
      Velocity.warn("<ClfyEJB> node remoteInterface " + attrib.getValue() + " is not a legal java class name. ClfyEJB node skipped");
      return elmEjb;
    }
    // The value is validated before trimming, and the trimmed form is what is stored and compared
    // against lstEjbs.
    elmEjb.m_strIRemote = attrib.getValue().trim();
    if(lstEjbs.containsKey(elmEjb.m_strIRemote))
    {
      Velocity.warn("Found duplicate <ClfyEJB> nodes with same remoteInterface name " + elmEjb.m_strIRemote + ". ClfyEJB node skipped");
      return elmEjb;
    }
    attrib = ejbElement.getAttribute("homeInterface");
    // A null home name is left for later code to replace with a default.
    if(attrib == null)
      elmEjb.m_strIHome = null;
    else
    if(!CodeGenUtil.isLegalJavaClassName(attrib.getValue()))
    {
      elmEjb.m_strIHome = null;
      Velocity.warn("The homeInterface attribute " + attrib.getValue() + " is not a legal java class name. Default name will be used for this home interface");
    } else
    {
      elmEjb.m_strIHome = attrib.getValue().trim();
    }
    // A missing or illegal beanImpl likewise leaves the class name null for later defaulting.
    attrib = ejbElement.getAttribute("beanImpl");
    if(attrib == null)
      elmEjb.m_strEjbClass = null;
    else
    if(!CodeGenUtil.isLegalJavaClassName(attrib.getValue()))
    {
      elmEjb.m_strEjbClass = null;
      Velocity.warn("The beanImpl attribute " + attrib.getValue() + " is not a legal java class name. Default name will be used for this home interface");
    } else
    {
      elmEjb.m_strEjbClass = attrib.getValue().trim();
    }
    elmEjb.m_strJavadoc = null;
    Element elmJdocs = ejbElement.getChild("Javadoc");
    if(elmJdocs != null)
      elmEjb.m_strJavadoc = EjbXbGen.formatJavadoc(elmJdocs.getTextTrim(), "");
    HashMap lstXBeans = new HashMap();
    java.util.List xbNodes = ejbElement.getChildren("XBean");
    for(int i = 0; i < xbNodes.size(); i++)
    {
      Element elmXB = (Element)xbNodes.get(i);
      // Each XBean is parsed with only the remote interface name as context.
      MethodDef xbeanElement = MethodDef.fromXmlV10(elmXB, lstXBeans, elmEjb.m_strIRemote);
      if(xbeanElement.isUsable())
        lstXBeans.put(xbeanElement.getMethodName(), xbeanElement);
    }

    // The node is usable only with at least one usable XBean; otherwise m_lstXBeans stays null.
    if(lstXBeans.size() > 0)
    {
      elmEjb.m_bUsable = true;
      elmEjb.m_lstXBeans = new ArrayList(lstXBeans.values());
    }
    return elmEjb;
  }

  /**
   * Expects m_lstXBeans to be set, which holds for usable objects; it is read several times while
   * the text is built.
   */
  public String toString()
  {
    String strRet = "<Ejb: ";
    strRet += "remoteInterface=";
    strRet += getIRemoteName();
    strRet += "homeInterface=";
    strRet += getIHomeName();
    strRet += "ejbClass=";
    strRet += getEjbClassName();
    strRet += "; generate=";
    strRet += isUsable();
    strRet += "; targetClient=";
    // Objects from fromXml never assign m_nTargetCltType, so they report whatever the int default
    // of zero maps to here.
    switch(getTargetCltType())
    {
    case EjbXbGen.TARGETCLT_CLFY:
      strRet += "Clarify";
      break;

    case EjbXbGen.TARGETCLT_API_INVOKER:
      strRet += "API_Invoker";
      break;

    default:
      strRet += "UNKNOWN";
      break;
    }
    strRet += "; xBeanCount=";
    strRet += getXBeans().size();
    strRet += ">\n";
    for(int i = 0; i < getXBeans().size(); i++)
    {
      MethodDef xbean = (MethodDef)getXBeans().get(i);
      // Null entries are printed as a marker rather than skipped, so the item count stays
      // consistent with xBeanCount.
      if(xbean == null)
        strRet += "<null>\n";
      else
        strRet += xbean.toString();
    }

    strRet += "</Ejb>\n";
    return strRet;
  }

  /**
   * Renders the layout's fields plus the local interface names, which fromXmlV10 never sets and so
   * prints as null.
   */
  String toStringV10()
  {
    String strRet = "<ClfyEJB: ";
    strRet += "remoteInterface=";
    strRet += getIRemoteName();
    strRet += "homeInterface=";
    strRet += getIHomeName();
    strRet += "localInterface=";
    strRet += getILocalName();
    strRet += "localHomeInterface=";
    strRet += getILocalHomeName();
    strRet += "beanImpl=";
    strRet += getEjbClassName();
    strRet += "; generate=";
    strRet += isUsable();
    strRet += "; targetClient=";
    switch(getTargetCltType())
    {
    case EjbXbGen.TARGETCLT_CLFY:
      strRet += "Clarify";
      break;

    case EjbXbGen.TARGETCLT_API_INVOKER:
      strRet += "API_Invoker";
      break;

    default:
      strRet += "UNKNOWN";
      break;
    }
    strRet += "; xBeanCount=";
    strRet += getXBeans().size();
    strRet += ">\n";
    for(int i = 0; i < getXBeans().size(); i++)
    {
      MethodDef xbean = (MethodDef)getXBeans().get(i);
      if(xbean == null)
        strRet += "<null>\n";
      else
        strRet += xbean.toString();
    }

    strRet += "</ClfyEJB>\n";
    return strRet;
  }

  /**
   * Set only by fromXml; null for objects from fromXmlV10.
   */
  String getEjbName()
  {
    return m_strEjbName;
  }

  /**
   * Set only by fromXmlV10.
   */
  int getTargetCltType()
  {
    return m_nTargetCltType;
  }

  /**
   * Set only by fromXml.
   */
  int getEjbStyle()
  {
    return m_nEjbStyle;
  }

  String getJavaDoc()
  {
    return m_strJavadoc;
  }

  /**
   * Set only by fromXml.
   */
  int getTxType()
  {
    return m_nTxType;
  }

  String getIRemoteName()
  {
    return m_strIRemote;
  }

  String getIHomeName()
  {
    return m_strIHome;
  }

  String getILocalName()
  {
    return m_strILocal;
  }

  String getILocalHomeName()
  {
    return m_strILocalHome;
  }

  String getEjbClassName()
  {
    return m_strEjbClass;
  }

  String getJndiName()
  {
    return m_strJndiName;
  }

  String getLocalJndiName()
  {
    return m_strLocalJndiName;
  }

  /**
   * Returns the same live list as getXBeans, not a copy; null when the node was rejected.
   */
  ArrayList getEjbMethods()
  {
    return m_lstXBeans;
  }

  boolean isUsable()
  {
    return m_bUsable;
  }

  ArrayList getXBeans()
  {
    return m_lstXBeans;
  }

  /**
   * The <Ejb> name attribute, used as the duplicate key for that layout.
   */
  private String m_strEjbName;
  private int m_nTargetCltType;
  private int m_nEjbStyle;
  private String m_strJavadoc;
  private int m_nTxType;
  private String m_strIRemote;
  private String m_strIHome;
  private String m_strILocal;
  private String m_strILocalHome;
  private String m_strEjbClass;
  private String m_strJndiName;
  private String m_strLocalJndiName;
  /**
   * Stays null until a parse succeeds far enough to build the method list.
   */
  private ArrayList m_lstXBeans = null;
  private boolean m_bUsable;


}
