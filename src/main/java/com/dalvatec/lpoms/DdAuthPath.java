/*
 * Describes one authorization path, with its objid, relationship path, alias and owning domain,
 * plus a base path and modifier list supplied later by an expansion step. A path whose
 * relationship string is non-empty starts as needing expansion, and until setBasePathAndModifiers
 * runs, getBaseAuthPath and getModifierArray throw a CboError. The expansion flag, base path and
 * modifiers are read and set under the instance lock.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class DdAuthPath implements Serializable
{

  private String    m_strObjid;        // Objid of the authorization path
  private String    m_strAuthPath;     // Relationship path of the authorization
  private String    m_strAlias;        // Alias of the authorization path
  /**
   * The domain, the expansion flag and the modifier list are not serialized. After deserialization
   * the domain stays null until setAuthDomain runs, and a non-empty path needs expansion again.
   */
  private transient DdAuthDomain  m_AuthDomain;
  private transient boolean m_bNeedsExpansion;
  private transient ArrayList m_strModifierArray;
  private String   m_strBaseAuthPath;

  //@@ constructors
  public DdAuthPath(DdAuthDomain authDomain)
  {
    m_strObjid = "";
    m_strAuthPath = "";
    m_strAlias = "";
    m_AuthDomain = authDomain;
    m_strModifierArray = new ArrayList();
    m_strBaseAuthPath = "";
  }

  //@@ constructors


  public DdAuthPath(String strObjid, String strAuthPath, String strAlias, DdAuthDomain authDomain)
  {
    m_strObjid = strObjid;
    m_strAuthPath = strAuthPath;
    m_strAlias = strAlias;
    m_AuthDomain = authDomain;
    // Only the four-argument constructor and readObject set the flag; the one-argument constructor
    // leaves it false.
    if (UtlMisc.isEmpty(m_strAuthPath))
      m_bNeedsExpansion = false;
    else
      m_bNeedsExpansion = true;
    
    m_strModifierArray = new ArrayList();
    m_strBaseAuthPath = "";
  }

  //@@ methods

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    // Restores objid, path, alias and base path; the transient fields are rebuilt below because
    // serialization leaves them empty.
    in.defaultReadObject();
    m_strModifierArray = new ArrayList();
    // A deserialized path with a non-empty path string must be expanded again, even though its
    // base path string was restored.
    m_bNeedsExpansion = !UtlMisc.isEmpty(m_strAuthPath);
  }

  public String getObjid()
  {
    return m_strObjid;
  }

  /**
   * Throws a CboError rather than returning null while no domain is attached, as after
   * deserialization.
   */
  public String getAuthDomainObjid()
  {
    if (m_AuthDomain == null)
      throw new CboError(145754578,
                         "DdAuthPath.getAuthDomainObjid",
                          new String[] { "m_AuthDomain is null" } );

    return m_AuthDomain.getObjid();
  }

  public String getAuthPath()
  {
    return m_strAuthPath;
  }

  public String getAlias()
  {
    return m_strAlias;
  }

  public DdAuthDomain getDdAuthDomain()
  {
    return m_AuthDomain;
  }

  void setAuthDomain(DdAuthDomain authDomain)
  {
    if (authDomain == null)
      throw new CboError(145752265,
                         "DdAuthPath.setAuthDomain",
                         new String[] { "authDomain" } );

    this.m_AuthDomain = authDomain;
  }

  /**
   * Unlike getModifierArray, this skips the expansion check and returns the list as it stands.
   */
  public ArrayList getModifierArrayList()
  {
    return m_strModifierArray;
  }

  public synchronized ArrayList getModifierArray()
  {
    if (m_bNeedsExpansion)
      throw new CboError(145754578,
                         "DdAuthPath.getModifierArray",
                          new String[] { "Auth Path not yet expanded" } );

    return m_strModifierArray;
  }

  public synchronized String getBaseAuthPath()
  {
    if (m_bNeedsExpansion)
      throw new CboError(145754578,
                         "DdAuthPath.getBaseAuthPath",
                          new String[] { "Auth Path not yet expanded" } );

    return m_strBaseAuthPath;
  }

  /**
   * No expansion check here, so before expansion this returns the initial "" or a restored value.
   */
  public synchronized String getBaseAuthPathStr()
  {
    return m_strBaseAuthPath;
  }

  /**
   * Takes effect only once, while expansion is pending; later calls are ignored. The argument list
   * must not be null when expansion is pending, and an empty list keeps the current modifiers.
   */
  synchronized void setBasePathAndModifiers(String strBaseAuthPath, ArrayList strModifierArray)
  {
    if (m_bNeedsExpansion)
    {
       m_strBaseAuthPath = strBaseAuthPath;

       if (strModifierArray.size() > 0)
       {
         m_strModifierArray.clear();
         m_strModifierArray.addAll(strModifierArray);
       }

      m_bNeedsExpansion = false;
    }
  }

  public boolean isExpansionRequired()
  {
    return m_bNeedsExpansion;
  }
}
