/*
 * Holds one authorization domain: its matrix type, role-table paths, role table name, focus type
 * and user choice list reference, plus the authorization paths that belong to it. Paths are kept
 * twice, in a map keyed by path objid for findAuthPath and in a list in insertion order for
 * getAuthPathCount and getAuthPath, and addAuthPath fills both and links each path back to this
 * domain. readObject and writeObject stream the scalar fields in one fixed order, then a count,
 * then the paths, and wrap any exception in a CboError.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DdAuthDomain implements Serializable
{

  private int       m_nMatrixType;             // Matrix type
  private String    m_strObjid;                // Objid of the authorization domain
  private String    m_strName;                 // Name of the authorization domain
  private String    m_strDomainObj2RoleTblPath;     // Domain Object to role table path
  private String    m_strRoleTbl2HgbstElmPath; // Role table to hgbst element path
  private String    m_strRoleTbl2UserPath;     // Role table to user record path
  private String    m_strRoleTblName;          // Role Table name
  private String    m_strFocusType;            // Focus type
  private String    m_strHgbstLstRefId;        // User choice list reference id
  private int       m_nNumRolesInLst;          // Number of roles in the list

  /**
   * The map and the list can differ: two paths with the same objid leave only the later one in the
   * map but both in the list.
   */
  private HashMap   m_MapObjid2AuthPath = new HashMap();
  private ArrayList m_objid2AuthPathArray = new ArrayList();

  //@@ constructors

  /**
   * Dummy constructor
   */
  DdAuthDomain()
  {
    // Every string starts empty rather than null, so the getters of an instance built this way
    // return "" until readObject fills the fields.
    m_nMatrixType = 0;
    m_strObjid = "";
    m_strName = "";
    m_strDomainObj2RoleTblPath = "";
    m_strRoleTbl2HgbstElmPath = "";
    m_strRoleTbl2UserPath = "";
    m_strRoleTblName = "";
    m_strFocusType = "";
    m_strHgbstLstRefId = "";

    m_nNumRolesInLst = 0;

    m_MapObjid2AuthPath = new HashMap();
    m_objid2AuthPathArray = new ArrayList();
  }

  //@@ constructors


  DdAuthDomain(int nType, String strObjid, String strName, String strObj2RoleTblPath, String strRoleTbl2HgbstElmPath,
               String strRoleTbl2UserPath, String strRoleTblName, String strFocusType, String strHgbstLstRefId,
               int nNumRolesInLst)
  {
    // Arguments are stored as given, with no null checks; the domain starts with no paths, and
    // they are added afterwards through addAuthPath.
    m_strObjid = strObjid;
    m_strName = strName;
    m_nMatrixType = nType;
    m_strDomainObj2RoleTblPath = strObj2RoleTblPath;
    m_strRoleTbl2HgbstElmPath = strRoleTbl2HgbstElmPath;
    m_strRoleTbl2UserPath = strRoleTbl2UserPath;
    m_strRoleTblName = strRoleTblName;
    m_strFocusType = strFocusType;
    m_strHgbstLstRefId = strHgbstLstRefId;
    m_nNumRolesInLst = nNumRolesInLst;
  }

  /**
   * Must read in exactly the order writeObject writes, so changing the field order in one method
   * requires the same change in the other.
   */
  void readObject(ObjectInputStream s)
  {
    try
    {
      DdAuthPath  authPath = null;

      m_strObjid =                   s.readUTF();
      m_strName =                    s.readUTF();
      m_nMatrixType =                s.readInt();
      m_strDomainObj2RoleTblPath =   s.readUTF();
      m_strRoleTbl2HgbstElmPath =    s.readUTF();
      m_strRoleTbl2UserPath =        s.readUTF();
      m_strRoleTblName =             s.readUTF();
      m_strFocusType =               s.readUTF();
      m_strHgbstLstRefId =           s.readUTF();

      m_nNumRolesInLst =             s.readInt();

      // Count prefix written by writeObject, giving how many path objects follow.
      int nCount = s.readInt();

      for(int i=0; i<nCount; i++)
      {
        authPath = (DdAuthPath)s.readObject();
        // Going through addAuthPath fills both collections and sets each path's domain back to
        // this instance, since that link is transient on the path.
        addAuthPath(authPath);
      }
    }
    catch (Exception e)
    {
        // Any read failure, including a bad cast, is rethrown as a CboError carrying the original
        // message.
        throw new CboError(145752267,
                                   "DdAuthDomain.readObject",
                                   new String[] { e.getMessage() } );
    }
  }


  void writeObject(ObjectOutputStream s)
  {
    DdCntrldObj   cntrldObj = null;
    DdAuthDomain  authDomain = null;
    DdPrivclass   privclass = null;

    try
    {
      UtlMisc.writeStrigToOutputStream( m_strObjid, s );
      UtlMisc.writeStrigToOutputStream( m_strName, s );
      s.writeInt( m_nMatrixType );
      UtlMisc.writeStrigToOutputStream( m_strDomainObj2RoleTblPath, s );
      UtlMisc.writeStrigToOutputStream( m_strRoleTbl2HgbstElmPath, s );
      UtlMisc.writeStrigToOutputStream( m_strRoleTbl2UserPath, s );
      UtlMisc.writeStrigToOutputStream( m_strRoleTblName, s );
      UtlMisc.writeStrigToOutputStream( m_strFocusType, s );
      UtlMisc.writeStrigToOutputStream( m_strHgbstLstRefId, s );

      s.writeInt( m_nNumRolesInLst );

      DdAuthPath authPath = null;
      if (this.m_MapObjid2AuthPath != null)
      {
        // The map size is written as the count, so the loop below must write exactly that many
        // paths.
        s.writeInt( m_MapObjid2AuthPath.size() );

        Map.Entry keyObj;

        Iterator itr = this.m_objid2AuthPathArray.iterator();

        while(itr.hasNext())
        {
          authPath = (DdAuthPath)itr.next();

          // A list entry is written only when the map holds that same instance for its objid; for
          // example, with two paths both keyed "A", only the later one is written, which keeps the
          // written total equal to the map size.
          if(authPath != null && m_MapObjid2AuthPath.get(authPath.getObjid()) == authPath)
            s.writeObject(authPath);
        }
      }
      else
        s.writeInt( 0 );
    }
    catch (Exception e)
    {
        throw new CboError(145752267,
                                   "DdAuthDomain.writeObject",
                                   new String[] { e.getMessage() } );
    }
  }

  //@@ methods

  public String getObjid()
  {
    return m_strObjid;
  }

  public String getName()
  {
    return m_strName;
  }

  public String getRoleTblName()
  {
    return m_strRoleTblName;
  }

  public String getFocusType()
  {
    return m_strFocusType;
  }

  public String getDomainObj2RoleTblPath()
  {
    return m_strDomainObj2RoleTblPath;
  }

  public String getRoleTbl2HgbstElmPath()
  {
    return m_strRoleTbl2HgbstElmPath;
  }

  public String getRoleTbl2UserPath()
  {
    return m_strRoleTbl2UserPath;
  }

  public String getUserChoiceLstRefId()
  {
    return m_strHgbstLstRefId;
  }

  /**
   * Rejects null with a CboError before touching either collection.
   */
  public void addAuthPath(DdAuthPath authPath)
  {
    if (authPath == null)
      throw new CboError(145752265,
                         "DdAuthDomain.addAuthPath",
                         new String[] { "authPath" } );

    // Sets the back-link first so the path can already report its domain objid once it is stored.
    authPath.setAuthDomain(this);
    
    m_MapObjid2AuthPath.put(authPath.getObjid(), authPath);
    m_objid2AuthPathArray.add(authPath);
  }

  /**
   * A null objid raises a CboError; an objid with no path returns null.
   */
  public DdAuthPath findAuthPath(String strObjid)
  {

    if (strObjid == null)
      throw new CboError(145752265,
                         "DdAuthDomain.findAuthPath",
                         new String[] { "strObjid" } );
    
    return (DdAuthPath) (m_MapObjid2AuthPath.get(strObjid));
  }

  public int getNumRolesInLst()
  {
    return m_nNumRolesInLst;
  }

  public int getMatrixType()
  {
  	return m_nMatrixType;
  }

  public int getAuthPathCount()
  {
    // Counts the list, so paths sharing an objid are each counted.
    return m_objid2AuthPathArray.size();
  }

  public DdAuthPath getAuthPath(int nIndex)
  {
    DdAuthPath ddAuthPath = null;

    // An index at or past the end yields null; a negative index still reaches ArrayList.get and
    // throws IndexOutOfBoundsException.
    if (nIndex < m_objid2AuthPathArray.size())
      ddAuthPath = (DdAuthPath) m_objid2AuthPathArray.get(nIndex);

    return ddAuthPath;
  }
}
