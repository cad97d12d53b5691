/*
 * Caches role-based access metadata in three maps: controlled objects keyed by focus object type,
 * and authorization domains and privilege classes keyed by objid. The maps are filled either from
 * a count-prefixed stream or from a fixed sequence of database queries. loadData clears the cache,
 * then collects auth paths and controlled functions into objid-keyed local maps. Later query steps
 * use those maps to attach role authorizations, web objects, service requests, processes, scripts,
 * choice elements and transitions to the matching controlled function. A data service is borrowed
 * for the load when none is supplied. findCntrldObj can trigger a full reload on a miss, and the
 * add methods keep the first entry for a key and drop later duplicates.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.SeverityLevel;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 Data Dictionary cache for Role  Based Access (RBA) related metadata -
 controlled objects, controlled functions, autorization domains and 
 privilege classes. The DdAuthCompnt object consists of a map of controlled 
 objects (which contain the corresponding controlled functions), as well as
 maps of authorization domains and privilege classes respectively. 
*/
final public class DdAuthCompnt extends DdComponent implements Serializable
{
  ///////////////////////////////////////////////////////////////////////////
  // data members
  ///////////////////////////////////////////////////////////////////////////

  /** Maps of controlled objects, Authorization domains and Privileges.
      The Controlled Objects map is keyed by the focus object type,
      the Authorization Domains map by the authorization domain objid
      and the Privileges map by the privilege class objid */
  HashMap m_MapType2CntrldObj = new HashMap();
  /**
   * Filled through addAuthDomain, which inserts only when the objid is absent, so the first domain
   * read for an objid is kept. loadAuthDomainAndPaths also reads this map to decide whether a
   * result row starts a new domain or adds a path to one already built.
   */
  HashMap m_MapObjid2AuthDomain = new HashMap();
  /**
   * addPrivclass locks this map while checking and inserting, but findPrivclass and the getters
   * read it without taking that lock.
   */
  HashMap m_MapObjid2Privclass = new HashMap(); 

  /** Enumeration for dumping RBA configuration */
  final static int RBA_DUMP_ALL = 0;
  final static int RBA_DUMP_NOPRIVCLASS = 1;
  final static int RBA_DUMP_NOAUTHDOMAIN = 2;
  
  /*************************************************************************
     Ctor calls the base class ctor for further initialization. 
  *************************************************************************/
  public DdAuthCompnt(long nVer)
  {
    super(9, nVer);
  }

  /*************************************************************************
    Deserialize the object from byte representation.
  *************************************************************************/
  @Override
  void readObject(ObjectInputStream s)
  {
    // The stream layout is three sections in a fixed order, each a count followed by that many
    // entries: privilege classes, then authorization domains, then controlled objects. This
    // matches the order writeObject produces, and any other order would misread the counts.
    try
    {
      DdCntrldObj cntrldObj = null;
      DdAuthDomain authDomain = null;
      DdPrivclass privclass = null;
      // Privilege classes use standard Java object deserialization, mirroring the
      // s.writeObject(privclass) calls in writeObject.
      int nCount = s.readInt();
      int i;

      for (i = 0; i < nCount; i++)
      {
        privclass = (DdPrivclass) s.readObject();
        // Entries go through the add methods, so a repeated objid in the stream keeps the first
        // entry and drops the later one.
        addPrivclass(privclass);
      }

      // Authorization domains are rebuilt by DdAuthDomain's own readObject on an empty instance
      // rather than by Java deserialization.
      nCount = s.readInt();
      for (i = 0; i < nCount; i++)
      {
        authDomain = new DdAuthDomain();
        authDomain.readObject(s);
        addAuthDomain(authDomain);
      }

      // Controlled objects are read last. Each is re-keyed by its object type in addCntrldObj, so
      // the order in which they were written does not matter.
      nCount = s.readInt();
      for (i = 0; i < nCount; i++)
      {
        cntrldObj = new DdCntrldObj();
        cntrldObj.readObject(s);
        addCntrldObj(cntrldObj);
      }
    }
    catch(Exception e)
    {
      // Clears every section already added, so a failed read leaves an empty, unloaded cache. The
      // cause's message is passed on inside the CboError.
      release();
      throw( new CboError(145752267, 
             "DdAuthCompnt.readObject", new String[]{e.getMessage()}) );
    }
  }

  /*************************************************************************
     Serialize authorization related metadata to byte representation.
  *************************************************************************/
  @Override
  void writeObject(ObjectOutputStream s)
  {
    try
    {
      DdCntrldObj cntrldObj = null;
      DdAuthDomain authDomain = null;
      DdPrivclass privclass = null;
      // A null map is written as a zero count, so readObject still finds all three count headers
      // in their expected positions.
      if(m_MapObjid2Privclass != null)
      {
        // Entries follow the HashMap's iteration order. readObject does not depend on that order
        // because it re-keys each entry as it adds it.
        s.writeInt(m_MapObjid2Privclass.size());
        Iterator itr = m_MapObjid2Privclass.entrySet().iterator();
        while (itr.hasNext())
        {
          Map.Entry keyObj = (Map.Entry)itr.next();
          privclass = (DdPrivclass)keyObj.getValue();
          if(privclass != null)
            s.writeObject(privclass);
        }
      }
      else
        s.writeInt(0);
      // Authorization domains are written with their own writeObject, matching the
      // DdAuthDomain.readObject call used when reading.
      if(m_MapObjid2AuthDomain != null)
      {
        s.writeInt(m_MapObjid2AuthDomain.size());
        Iterator itr = m_MapObjid2AuthDomain.entrySet().iterator();
        while(itr.hasNext())
        {
          Map.Entry keyObj = (Map.Entry)itr.next();
          authDomain = (DdAuthDomain)keyObj.getValue();
          if(authDomain != null)
            authDomain.writeObject(s);
        }
      }
      else
        s.writeInt(0);
      // Controlled objects come last, each written by its own writeObject, which must stay in step
      // with DdCntrldObj.readObject.
      if(m_MapType2CntrldObj != null)
      {
        s.writeInt(m_MapType2CntrldObj.size());
        Iterator itr = m_MapType2CntrldObj.entrySet().iterator();
        while(itr.hasNext())
        {
          Map.Entry keyObj = (Map.Entry)itr.next();
          cntrldObj = (DdCntrldObj)keyObj.getValue();
          if(cntrldObj != null)
            cntrldObj.writeObject(s);
        }
      }
      else
        s.writeInt(0);
    }
    catch(Exception e)
    {
      // Any failure is wrapped in the same error code that readObject uses, tagged with this
      // method's name and the cause's message.
      throw( new CboError( 145752267, 
             "DdAuthCompnt.writeObject", new String[]{e.getMessage()}) );
    }
  }

  /*************************************************************************
     Returns the number of controlled objects in the cache.
  *************************************************************************/
  public int getCntrldObjCount()
  {
    return(m_MapType2CntrldObj.size());
  }

  /*************************************************************************
     Returns an array containing all the controlled objects present in the
     dictionary.

     Controlled object enumeration support
  *************************************************************************/
  public Object[] getCntrldObjArray()
  {
    // Values come in HashMap iteration order, not sorted by type. The array is newly built, but
    // its elements are the cached objects themselves.
    return(m_MapType2CntrldObj.values().toArray());
  }

  /*************************************************************************
     Returns the number of authorization domain records in the cache.
   *************************************************************************/
  public int getAuthDomainCount()
  {
    return(m_MapObjid2AuthDomain.size());
  }

  /*************************************************************************
     Returns an array containing all the authorization domains in the
     cache.
  *************************************************************************/
  public Object[] getAuthDomainArray()
  {
    // The array is a fresh copy of the values in iteration order, and its elements are the live
    // domain objects.
    return(m_MapObjid2AuthDomain.values().toArray());
  }

  /*************************************************************************
     Returns the number of privilege class records in the cache.
  *************************************************************************/
  public int getPrivclassCount()
  {
    return( m_MapObjid2Privclass.size() );
  }
  /*************************************************************************
     Returns an array containing all the privilege classes in the cache.
  *************************************************************************/
  public Object[] getPrivclassArray()
  {
    return(m_MapObjid2Privclass.values().toArray());
  }

  /*************************************************************************
     Find a controlled object based on the focus object type.
  *************************************************************************/
  public DdCntrldObj findCntrldObj(DataDictionary dict, 
                                   String strObjType, boolean bLocalOnly)
  {
    DdCntrldObj cntrldObj = null;
    synchronized(m_MapType2CntrldObj)
    {
      // A null type is looked up under the empty-string key, so an object registered under "" is
      // returned for null.
      if (strObjType == null)
           strObjType = "";
      cntrldObj = (DdCntrldObj) m_MapType2CntrldObj.get( strObjType );
      // Try loading data if the object isn't in the cache yet.
      if ((cntrldObj == null) && (bLocalOnly==false))
      {
        // A null data service makes loadData borrow and return its own. Java locks are reentrant,
        // so the addCntrldObj calls made during the reload on this thread can take the lock
        // already held here.
        loadData(dict, null);
        cntrldObj = findCntrldObj(null, strObjType, true);
      }
    }
    return( cntrldObj );
  }
  
  /*************************************************************************
    Find a given authorization domain object based on its OBJID.
  *************************************************************************/
  public DdAuthDomain findAuthDomain(String strObjid)
  {
    // The read is unlocked and returns null when no domain is stored under the objid.
    return((DdAuthDomain)m_MapObjid2AuthDomain.get(strObjid));
  }

  /*************************************************************************
  Find a given privilege class object based on its OBJID.
  *************************************************************************/
  public DdPrivclass findPrivclass(String strObjid)
  {
    return((DdPrivclass)m_MapObjid2Privclass.get( strObjid ));
  }

  /*************************************************************************
     Returns the controlled objects hash map
  *************************************************************************/
  public HashMap getCntrldObjMap()
  {
    // Returns the live cached map, not a copy, so changes made by the caller alter the cache.
    // addCntrldObj and findCntrldObj synchronize on this same object.
    return (m_MapType2CntrldObj);
  }

  /*************************************************************************
     Returns the authorization domains hash map
  *************************************************************************/
  public HashMap getAuthDomainMap()
  {
    // Also the live map: entries added or removed through it bypass addAuthDomain's duplicate
    // check.
    return (m_MapObjid2AuthDomain);
  }

  /*************************************************************************
     Returns the privilege classes hash map
  *************************************************************************/
  public HashMap getPrivclassMap()
  {
    // The live privilege class map, the same object that addPrivclass locks.
    return (m_MapObjid2Privclass);
  }

  /*************************************************************************
     Add a controlled object to the dictionary
  *************************************************************************/
  public void addCntrldObj( DdCntrldObj cntrldObj )
  {
    // A null argument is rejected with the same error code the other add methods use for a missing
    // parameter.
    if (cntrldObj == null)
      throw( new CboError(145752265, 
                          "DdAuthCompnt.addNewCntrldObj", 
                          new String[]{"cntrldObj"}) );

    String strObjType = cntrldObj.getObjType();
    synchronized(m_MapType2CntrldObj)
    {
      // Checks with a local-only lookup so adding never triggers a reload. If the type is already
      // present, the existing object stays and the new one is dropped silently.
      if( findCntrldObj(null, strObjType, true) == null )
      {
        m_MapType2CntrldObj.put( strObjType, cntrldObj );
      }
    }
  }
  
  /*************************************************************************
     Add an authorization domain to the cache. 
  *************************************************************************/
  public void addAuthDomain(DdAuthDomain authDomain)
  {
    if(authDomain == null)
      throw(new CboError( 145752265, 
                          "DdAuthCompnt.addAuthDomain", 
                          new String[]{"authDomain"}) );

    String strObjid = authDomain.getObjid();
    synchronized(m_MapObjid2AuthDomain)
    {
      // First one wins: a second domain with the same objid is ignored, without an error.
      if(m_MapObjid2AuthDomain.get(strObjid) == null)
      {
        m_MapObjid2AuthDomain.put(strObjid, authDomain);
      }
    }
  }
  
  /*************************************************************************
     Add a privilege class to the cache. 
  *************************************************************************/
  public void addPrivclass( DdPrivclass privclass)
  {
    if(privclass == null)
      throw(new CboError(145752265, 
                         "DdAuthCompnt.addPrivclass", 
                         new String[]{"privclass"}) );

    String strObjid = privclass.getObjid();
    synchronized(m_MapObjid2Privclass)
    {
      // The check and the insert run under one lock, so two threads adding the same objid cannot
      // both insert.
      if( m_MapObjid2Privclass.get( strObjid ) == null)
        m_MapObjid2Privclass.put( strObjid, privclass );
    }
  }

  /*************************************************************************
     Returns true if an Operation path has any functions that have data 
     dependency.
  *************************************************************************/
  public boolean isOpDataDependent(int eOpType, String strOpId)
  {
    boolean retVal = false;
    // The op type must lie in 0 to 8 and the op id must be non-null; otherwise a parameter error
    // is thrown rather than false returned.
    if( ( eOpType >= 0 ) &&
        ( eOpType < 9 ) &&
        (strOpId != null) )
    {
      Iterator itr1;
      Map.Entry keyObj1;
      DdCntrldObj cntrldObj = null;
      DdCntrldFn cntrldFn = null;
      // An empty cache answers false without scanning.
      if(m_MapType2CntrldObj.isEmpty())
         return false;
      for(itr1 = m_MapType2CntrldObj.entrySet().iterator(); 
          (itr1.hasNext()) && (retVal == false);)
      {
        keyObj1 = (Map.Entry)itr1.next();
        cntrldObj = (DdCntrldObj)keyObj1.getValue();
        // A null value in the controlled object map is treated as a corrupt cache and raised as an
        // error.
        if( cntrldObj == null )
          throw(new CboError(145754578, 
                             "DdAuthCompnt.isOpDataDependent", 
                             new String[]{"Invalid ctrldObj map entry"}) );
        // Each controlled object is asked for a function matching both the op id and the op type.
        cntrldFn = cntrldObj.findCntrldFnByOpId( strOpId,eOpType);
        if( cntrldFn != null )
        {
          retVal = cntrldFn.isDataDependent();
        }
      }// end of outer-loop
    }
    else
    {
      throw( new CboError(145752265, 
                          "DdAuthCompnt.isOpDataDependent", 
                          new String[]{"eOpType or pstrOpId"}) );
    }
    return( retVal );
  }

  /*************************************************************************
     Releases memory used by the authorization cache objects.
  *************************************************************************/
  @Override
  public void release()
  {
    // Called at the start of loadData and when readObject fails, as well as by outside callers.
    m_MapType2CntrldObj.clear();
    m_MapObjid2AuthDomain.clear();
    m_MapObjid2Privclass.clear();
    // Clearing the flag marks the component as not loaded until a full loadData or read completes.
    m_bIsLoaded = false;
  }

  /*************************************************************************
    Load authorization data from the database.
  *************************************************************************/
  @Override
  public void loadData(DataDictionary dict, LPomsSvc dataSvc)
  {
    new StopTimer();
    // Records whether this call borrowed the service, so that only a borrowed service is handed
    // back in finally.
    boolean bReturnSvc = (dataSvc == null);
    // Acquire dataSvc if none.
    if (bReturnSvc)
      dataSvc = m_poms.getDataSvc(0);

    try
    {
      // Clearing first is needed because the add methods keep existing entries: without it,
      // reloaded rows would be dropped in favour of stale ones.
      release();
      
      // These objid-keyed tables exist only for this load. They connect rows from later queries to
      // the paths and functions built by the first two steps.
      HashMap mapObjid2CntrldFn = new HashMap();
      HashMap mapObjid2AuthPath = new HashMap();
      // Auth paths must be loaded before loadRoleFnAuths, which resolves each authorization's path
      // objid through mapObjid2AuthPath.
      loadAuthDomainAndPaths(mapObjid2AuthPath, dict, dataSvc) ;
      // Controlled functions must exist before every following step, since each looks its target
      // function up in mapObjid2CntrldFn and skips rows it cannot find.
      loadCntrldObjAndFns(mapObjid2CntrldFn, dict, dataSvc) ;
      loadRoleFnAuths(mapObjid2CntrldFn, mapObjid2AuthPath,
                                dict, dataSvc) ;
      loadWebObjects(mapObjid2CntrldFn, dict, dataSvc) ;
      loadRqstDefs(mapObjid2CntrldFn, dataSvc) ;
      loadProcessAndScripts(mapObjid2CntrldFn, dataSvc) ;
      loadHgbstElms(mapObjid2CntrldFn, dict, dataSvc);
      loadGbstElms(mapObjid2CntrldFn, dict, dataSvc);
      loadTransns(mapObjid2CntrldFn, dataSvc);
      // Privilege classes are independent of the local maps and are loaded last.
      loadPrivclasses(dataSvc);
      // Set only after every step has returned, so any CboError leaves the flag false.
      m_bIsLoaded = true;
    }
    catch(CboError pErr)
    {
      // A CboError from any step is traced and not rethrown. The cache keeps whatever earlier
      // steps added and stays marked as not loaded.
      LPoms.traceMsg(SeverityLevel.CONSOLE, "SystemError", 145752563, 
                     new Object[] {"DdAuthCompnt.loadData", pErr.getCompleteInfo() }); 
    }
    finally
    { 
      // Release dataSvc.
      if (bReturnSvc)
      {
        // The borrowed service is returned on every path, including exceptions that are not
        // CboError and that propagate past the catch.
        m_poms.returnDataSvc( dataSvc );
        dataSvc = null;
      }
    }

  }

  /*************************************************************************
     Load the Authorization domains and paths
  *************************************************************************/
  void loadAuthDomainAndPaths(HashMap mapObjid2AuthPath, 
                              DataDictionary dict,
                              LPomsSvc dataSvc)
  {
    // Column positions follow the order of the SELECT list below.
    int eColNum_APObjId = 0;
    int eColNum_APAuthPath = 1;
    int eColNum_APAlias = 2;
    int eColNum_ADObjId = 3;
    int eColNum_ADName = 4;
    int eColNum_ADRoleTbl = 5;
    int eColNum_ADFocusObj = 6;
    int eColNum_ADType = 7;
    int eColNum_ADHgbstLst = 8;

    // ORDER BY keeps the rows of one domain together. Correctness does not depend on it, because
    // domains are found by objid through findAuthDomain.
    StringBuffer strSqlQuery = new StringBuffer()
      .append("SELECT ap.objid, ap.auth_path, ap.alias_name, ")
      .append("ad.objid, ad.name, ad.role_tbl, ad.focus_object, ad.matrix_type, ad.auth_domain2hgbst_lst ")
      .append("FROM table_auth_path ap, table_auth_domain ad ")
      .append("WHERE ap.auth_path2auth_domain = ad.objid ")
      .append("ORDER BY ad.objid");
    LpmStats stats = new LpmStats();

    CboResultSet resultSet = 
               dataSvc.execSelectStmt( strSqlQuery.toString(), stats, true);

    DdAuthDomain authDomain = null;
    DdAuthPath authPath = null;
    // Each row describes one auth path. The first row for a domain objid also builds that domain
    // and adds it to the cache.
    while (resultSet.next())
    {
      // populate auth domain 
      String strAPObjid = "";
      String strAuthPath = "";
      String strAPAlias = "";
      String strADObjid = resultSet.getString(eColNum_ADObjId);
      // release has emptied the cache, so a hit here means an earlier row of this same query
      // created the domain.
      authDomain = findAuthDomain(strADObjid);
      if (authDomain == null) 
      {
        String strObj2RoleTblPath = "";
        String strRoleTbl2HgbstElmPath = "";
        String strRoleTbl2UserPath = "";
        String strADName = "";
        String strHgbstLstRefId ="";
        String strRoleTbl = "";
        String strFocusObj = "";
        String strTmpObjid;
        int nMatrixType=0;
        int nNumRoles=0;

        strADName = resultSet.getString(eColNum_ADName);
        strFocusObj = resultSet.getString(eColNum_ADFocusObj);
        nMatrixType = resultSet.getInt(eColNum_ADType);
        // Only matrix type 0 derives role-table paths, the list ref id and the role count. Any
        // other type builds the domain with empty strings and zero roles.
        if (nMatrixType == 0)
        {
          strRoleTbl = resultSet.getString(eColNum_ADRoleTbl);
          DataDictTable roleTable = dict.findTable(strRoleTbl, true);
          // A missing role table is traced twice and the three paths stay empty, but the list ref
          // id and role count are still fetched.
          if(roleTable == null)
          {
            LPoms.traceMsg(SeverityLevel.CONSOLE, "SystemError", 145752549, 
                     new Object[] {"DdAuthCompnt.loadAuthDomainAndPaths", 
                                                 strRoleTbl }); 
            LPoms.traceMsg(SeverityLevel.CONSOLE, "SystemError", 145752545, 
                     new Object[] {"DdAuthCompnt.loadAuthDomainAndPaths", 
                     "role table name" }); 
          }
          else
          {
            int nCount = roleTable.getRelationCount();
            for(int i=0; i<nCount; i++)
            {
              // Stops once all three paths are non-empty. Until then, a later relation to the same
              // table overwrites an earlier match.
              if((!UtlMisc.isEmpty(strObj2RoleTblPath)) &&
                 (!UtlMisc.isEmpty(strRoleTbl2HgbstElmPath)) &&
                 (!UtlMisc.isEmpty(strRoleTbl2UserPath)))
                break;

              DataDictRelation relation = roleTable.getRelation(i);
              String strInvTblName = relation.getInverseTableName();
              // For the relation whose inverse table is the focus object, the relation's inverse
              // name is stored as the path from the focus object to the role table.
              if (strInvTblName.compareToIgnoreCase(strFocusObj) == 0)
              {
                strObj2RoleTblPath = relation.getInverseName();
              }
              // For the user and hgbst_elm tables, the relation's own name is stored, giving paths
              // from the role table outward.
              if(strInvTblName.compareToIgnoreCase("user") == 0)
              {
                strRoleTbl2UserPath = relation.getName();
              }
              if(strInvTblName.compareToIgnoreCase("hgbst_elm") == 0)
              {
                strRoleTbl2HgbstElmPath = relation.getName();
              }
            }
          }

          strTmpObjid=resultSet.getString(eColNum_ADHgbstLst);
          // Returns an empty string when the list objid is empty or unmatched, so the domain is
          // still built.
          strHgbstLstRefId = this.getHgbstLstRefId(strTmpObjid, dataSvc);
          StringBuffer strRDSqlQuery = new StringBuffer()
               .append("SELECT objid FROM table_role_def WHERE role_def2auth_domain = ")
               .append(strADObjid);
          CboResultSet resultSetRD = 
               dataSvc.execSelectStmt(strRDSqlQuery.toString(), stats, false);
          
          // Only the row count of the matching role_def rows is used, as the domain's number of
          // roles.
          nNumRoles=resultSetRD.getRowCount();
        }

        authDomain = new DdAuthDomain(nMatrixType,
                                      strADObjid, 
                                      strADName,
                                      strObj2RoleTblPath, 
                                      strRoleTbl2HgbstElmPath, 
                                      strRoleTbl2UserPath,
                                      strRoleTbl, 
                                      strFocusObj,
                                      strHgbstLstRefId,
                                      nNumRoles);
        // Added through addAuthDomain, so the later rows for this domain find it through
        // findAuthDomain.
        addAuthDomain(authDomain);
      }

      strAPObjid = resultSet.getString(eColNum_APObjId);
      strAPAlias = resultSet.getString(eColNum_APAlias);
      strAuthPath = resultSet.getString(eColNum_APAuthPath);
      authPath = new DdAuthPath(strAPObjid, 
                                strAuthPath, 
                                strAPAlias,
                                authDomain);
      
      // Every row, new domain or not, adds its path to the domain.
      authDomain.addAuthPath(authPath);
      
      // Registered for loadRoleFnAuths, which resolves rol_fn_auth2auth_path through this map.
      mapObjid2AuthPath.put(strAPObjid, authPath);
    }
    resultSet.close();
  }

  /*************************************************************************
     Load Controlled Objects and Functions into the authorization component.

  *************************************************************************/
  void loadCntrldObjAndFns(HashMap mapObjid2CntrldFn, DataDictionary dict,
                           LPomsSvc dataSvc)
  {
    int eColNum_CFObjid = 0;
    int eColNum_CFRefCount = 1;
    int eColNum_CFHasView = 2;
    int eColNum_CFIsGlobal = 3;
    int eColNum_CFIsActive = 4;
    int eColNum_CFRefId = 5;
    int eColNum_CFName = 6;
    int eColNum_COFocusObj = 7;
    int eColNum_COName = 8;

    // The join attaches each function row to its controlled object's focus type and name.
    StringBuffer strSqlQuery = new StringBuffer()
      .append("SELECT cf.objid, cf.ref_count, ")
      .append("cf.has_view, cf.is_global, cf.is_active, cf.ref_id, cf.name, ")
      .append("co.focus_object, co.name ")
      .append("FROM table_cntrld_fn cf, table_cntrld_obj co ")
      .append("WHERE cf.cntrld_fn2cntrld_obj = co.objid ")
      .append("ORDER BY co.objid");
    LpmStats stats = new LpmStats();
    CboResultSet resultSet = 
               dataSvc.execSelectStmt( strSqlQuery.toString(), stats, true);

    DdCntrldObj cntrldObj = null;
    DdCntrldFn cntrldFn = null;
    while (resultSet.next())
    {
      // populate controlled object and function
      String strCFObjid = "";
      String strCOFocusObj = "";
      String strCOName = "";
      String strObjid = "";

      strCOFocusObj = resultSet.getString( eColNum_COFocusObj );
      strCOName = resultSet.getString( eColNum_COName );
      // The controlled object is looked up through the data dictionary, and a new one is created
      // and cached here only when that lookup returns none.
      cntrldObj = dict.findCntrldObj( strCOFocusObj, true );
      if( cntrldObj == null )
      {
        cntrldObj = new DdCntrldObj( strCOFocusObj, strCOName );
        addCntrldObj( cntrldObj );
      }
      strObjid = resultSet.getString( eColNum_CFObjid );
      strCFObjid = strObjid;
      // The integer flag columns count as true when non-zero; for example, has_view 2 gives true.
      cntrldFn = new DdCntrldFn( resultSet.getInt( eColNum_CFHasView ) != 0,
                                 resultSet.getInt( eColNum_CFIsGlobal ) != 0,
                                 resultSet.getInt( eColNum_CFIsActive ) != 0,
                                 resultSet.getInt( eColNum_CFRefCount ),
                                 resultSet.getString( eColNum_CFRefId ),
                                 strCFObjid,
                                 resultSet.getString( eColNum_CFName ),
                                 cntrldObj );
      cntrldObj.addCntrldFn( cntrldFn );
      // Keyed by function objid so that all later load steps can resolve their foreign keys to
      // this function.
      mapObjid2CntrldFn.put( strCFObjid, cntrldFn );
    }
    resultSet.close();
  }

  /*************************************************************************
     Load Role Functional Authorizations defined in the database.
  *************************************************************************/
  void loadRoleFnAuths(HashMap mapObjid2CntrldFn, HashMap mapObjid2AuthPath,
                       DataDictionary dict, LPomsSvc dataSvc)
  {
    LpmStats stats = new LpmStats();
    HashMap mapObjid2RoleDef = new HashMap();
    int eColNum_RDObjid = 0;
    int eColNum_RDUsrRolePath = 1;
    int eColNum_RDUsrRoleName  = 2;
    int eColNum_RDHGbstElmObjid = 3;

    String strSqlQuery = "SELECT objid, usr_role_path, usr_role_name, "+
                         "role_def2hgbst_elm FROM table_role_def";
 
    CboResultSet resultSet = dataSvc.execSelectStmt(strSqlQuery, stats, true);

    // Holds the role_def columns between the two passes, so that authorization rows can borrow
    // their role's path, name and element objid.
    class RoleDefData
    {
      StringBuffer m_strUsrRolePath;
      String m_strUsrRoleName;
      String m_strHgbstElmObjid;
      boolean m_bAppendObjid;
      RoleDefData(StringBuffer strUsrPath, String strUsrRoleName,
                  String strObjid, boolean bAddObjid)
      {
        m_strUsrRolePath = strUsrPath;
        m_strUsrRoleName = strUsrRoleName;
        m_strHgbstElmObjid = strObjid;
        m_bAppendObjid = bAddObjid;
      }

    }
    RoleDefData roleDefData = null;


    while (resultSet.next())
    {
      String strRDObjid = "";
      String strHGbstElmObjid = "";
      String strUsrRoleName = "";
      StringBuffer strUsrRolePath = new StringBuffer();
      String strTmp;
      boolean bAddObjid = false;
          
      strRDObjid = resultSet.getString( eColNum_RDObjid );
      strHGbstElmObjid = resultSet.getString( eColNum_RDHGbstElmObjid );
      strTmp = resultSet.getString( eColNum_RDUsrRolePath );
      // A null path becomes an empty buffer, so later toString calls never see null.
      if(strTmp != null)
        strUsrRolePath = new StringBuffer(strTmp);
      else
        strUsrRolePath = new StringBuffer();
 
      // Only non-empty paths are examined. isObjidAppendRequired may rewrite the last ':' in the
      // buffer to ';', and that rewritten buffer is what gets stored.
      if(!UtlMisc.isEmpty(strUsrRolePath.toString()))
        bAddObjid= isObjidAppendRequired(strUsrRolePath, dict);
      strUsrRoleName = resultSet.getString( eColNum_RDUsrRoleName );

      roleDefData = new RoleDefData(
                        strUsrRolePath, strUsrRoleName, 
                        strHGbstElmObjid,  bAddObjid);
      // Keyed by role_def objid as returned by getString, which the second pass matches against
      // the focus id converted to text.
      mapObjid2RoleDef.put( strRDObjid, roleDefData );
    }
    resultSet.close();

    int eColNum_RFAObjid = 0;
    int eColNum_RFARoleType = 1;
    int eColNum_RFAPermission = 2;
    int eColNum_RFAExpr = 3;
    int eColNum_RFAFocusType = 4;
    int eColNum_RFAFocusLowid = 5;
    int eColNum_RFACntrldFnObjid = 6;
    int eColNum_RFAAuthPathObjid = 7;
    StringBuffer strSqlBuf = new StringBuffer()
      .append("SELECT objid, role_type, permission, expr, role_focus_type, role_focus_lowid, ")
      .append("rol_fn_auth2cntrld_fn, rol_fn_auth2auth_path ")
      .append("FROM table_rol_fn_auth ");
    resultSet = dataSvc.execSelectStmt( strSqlBuf.toString(), stats, true);

    // These are bucket indexes. The flush loop walks them in numeric order, which fixes the order
    // in which each function receives its authorizations: global without expression, global with
    // expression, team without, team with, then user.
    final int GLOBALNOEXPR=0;
    final int GLOBALWITHEXPR=1;
    final int TEAMNOEXPR=2;
    final int TEAMWITHEXPR=3;
    final int USER=4;
    final int ENDROLE=5;
    // Keyed by the DdCntrldFn object. Each value is a five-slot array of lists whose slots are
    // created only when first needed.
    HashMap mapCntrldFnToRolFnAuthArray = new HashMap();
    DdRoleFnAuth roleFnAuth = null;
    while (resultSet.next())
    {
      String strPrivClassObjid = "";
      String strCntrldFnObjid = "";
      String strAuthPathObjid = "";
      String strRFAObjid = "";

      StringBuffer strUsrRolePath=new StringBuffer();
      String       strUsrRoleName="";
      String       strTeamRoleHgbstElmObjid = "";
      boolean      bAppendObjid=false;

      strRFAObjid = resultSet.getString( eColNum_RFAObjid );
      strCntrldFnObjid = resultSet.getString( eColNum_RFACntrldFnObjid );
      strAuthPathObjid = resultSet.getString( eColNum_RFAAuthPathObjid );
      DdCntrldFn cntrldFn = (DdCntrldFn)mapObjid2CntrldFn.get( strCntrldFnObjid );
      // Authorizations whose function or path was not loaded are traced and skipped, not treated
      // as fatal.
      if( cntrldFn == null )
      {
        LPoms.traceMsg( SeverityLevel.CONSOLE, "SystemError", 145752548, new Object[] 
                          {"DdAuthCompnt.loadRoleFnAuths", strRFAObjid, 
                                                      "rol_fn_auth2cntrld_fn" } );
        continue;
      }
      DdAuthPath authPath = (DdAuthPath)mapObjid2AuthPath.get( strAuthPathObjid );
      if( authPath == null )
      {
        LPoms.traceMsg( SeverityLevel.CONSOLE, "SystemError", 145752548, new Object[] 
                          {"DdAuthCompnt.loadRoleFnAuths", strRFAObjid, 
                                                        "rol_fn_auth2auth_path"} );
        continue;
      }

      String strExpr = resultSet.getString( eColNum_RFAExpr );
      int nRoleType = resultSet.getInt( eColNum_RFARoleType );
      int nFocusLowid =  resultSet.getInt( eColNum_RFAFocusLowid );
      // Non-positive focus ids are rejected before they are used as lookup keys.
      if( nFocusLowid <= 0 )
      {
        LPoms.traceMsg( SeverityLevel.CONSOLE, "SystemError", 145752548,new Object[] 
                                                   {"DdAuthCompnt.loadRoleFnAuths", 
                                                   strRFAObjid, "focus_lowid"}  );
        continue;
      }
      // For role type 2 the focus id is kept as the privilege class objid. Every other type
      // resolves it to a role definition; for example, focus id 42 looks up role_def "42".
      if( nRoleType == 2 )
      {
        strPrivClassObjid = nFocusLowid + "";
      }
      else
      {
        String strRDObjid = nFocusLowid + "";
        roleDefData = (RoleDefData) mapObjid2RoleDef.get(strRDObjid);
        if( roleDefData == null )
        {
          LPoms.traceMsg( SeverityLevel.CONSOLE, "SystemError", 145752548, new Object[] 
                                                  {"DdAuthCompnt.loadRoleFnAuths", 
                                                  strRFAObjid, "role_def objid"} );
          continue;
        }
        else
        {
          strUsrRolePath = roleDefData.m_strUsrRolePath;
          strUsrRoleName = roleDefData.m_strUsrRoleName;
          strTeamRoleHgbstElmObjid = roleDefData.m_strHgbstElmObjid;
          bAppendObjid=roleDefData.m_bAppendObjid;
        }
      }
      // For role type 2, the path, name and element fields keep their empty defaults and the
      // append flag stays false. For the other types the privilege class objid is the empty
      // string.
      roleFnAuth = new DdRoleFnAuth( strExpr,
                                     strUsrRolePath.toString(),
                                     strUsrRoleName,
                                     strTeamRoleHgbstElmObjid,
                                     strPrivClassObjid,
                                     resultSet.getInt( eColNum_RFAPermission ),
                                     nRoleType,
                                     bAppendObjid,
                                     authPath);
 
      ArrayList[] array = (ArrayList[]) mapCntrldFnToRolFnAuthArray.get(cntrldFn);
      if(array == null)
      {
        // The array length is ENDROLE, so slots 0 through 4 match the named bucket constants.
        array=new ArrayList[ENDROLE];
        mapCntrldFnToRolFnAuthArray.put(cntrldFn, array);
      }

      // Type 1 goes to USER, while types 0 and 2 split on whether expr is empty. Any other type
      // matches no case, so its DdRoleFnAuth is built but attached nowhere.
      switch(nRoleType)
      {
        case 1:
               if(array[USER]==null)
                array[USER]=new ArrayList();
               array[USER].add(roleFnAuth);
                   break;
        case 0:
               if(UtlMisc.isEmpty(strExpr))
               {
                 if(array[TEAMNOEXPR]==null)
                   array[TEAMNOEXPR]=new ArrayList();
                 array[TEAMNOEXPR].add(roleFnAuth);
               }
               else
               {
                 if(array[TEAMWITHEXPR]==null)
                   array[TEAMWITHEXPR]=new ArrayList();
                 array[TEAMWITHEXPR].add(roleFnAuth);
               }
                   break;
        case 2:
               if(UtlMisc.isEmpty(strExpr))
               {
                 if(array[GLOBALNOEXPR]==null)
                   array[GLOBALNOEXPR]=new ArrayList();
                 array[GLOBALNOEXPR].add(roleFnAuth);
               }
               else
               {
                 if(array[GLOBALWITHEXPR]==null)
                   array[GLOBALWITHEXPR]=new ArrayList();
                 array[GLOBALWITHEXPR].add(roleFnAuth);
               }
               break;
      }
      

    }
    resultSet.close();

    Iterator itr1;
    Map.Entry keyObj1;
    DdCntrldFn cntrldFn = null;
    ArrayList[] array = null;
    // The second phase hands each function its buffered authorizations bucket by bucket, so the
    // database row order does not decide the attach order.
    for(itr1 = mapCntrldFnToRolFnAuthArray.entrySet().iterator();
        itr1.hasNext();)
    {
      keyObj1 = (Map.Entry)itr1.next();
      cntrldFn = (DdCntrldFn)keyObj1.getKey();
      if (cntrldFn != null)
      {
        array = (ArrayList[]) keyObj1.getValue();
        // Example: rows read as user, team with expression, then global without expression are
        // attached as global without expression, team with expression, then user.
        for(int i=0; i<ENDROLE; i++)
        {
          int nSize = 0;
          if(array[i]!=null)
             nSize = array[i].size();
          for(int j=0; j<nSize; j++)
             cntrldFn.addNewRoleFnAuth((DdRoleFnAuth)array[i].get(j));
        }
      }
    }
    // Both local maps are emptied once their contents have been handed to the functions.
    mapCntrldFnToRolFnAuthArray.clear();

    mapObjid2RoleDef.clear();
  }
  

  /*************************************************************************
     Load the Web Objects.  
  *************************************************************************/
  void loadWebObjects(HashMap mapObjid2CntrldFn, DataDictionary dict, 
                      LPomsSvc dataSvc)
  {
    // Op type 2 selects the wb_ops2web_object relation of cntrld_fn, and its many-to-many table
    // name is resolved through the dictionary.
    String strMTMTblNm = getMTMTableNm(2, dict);
    if (UtlMisc.isEmpty(strMTMTblNm))
    {
      // With no many-to-many table, this step is skipped with an info-level trace and loadData
      // continues.
      LPoms.traceMsg( SeverityLevel.INFO, "SystemError", 145752546, new Object[] 
                            { "DdAuthCompnt.loadWebObjects",
                            "table_web_object", "web object"} );
      return;
    }
    int eColNum_MTMCFObjid = 0;
    int eColNum_MTMWOObjid = 1;
    int eColNum_WOName = 2;
    StringBuffer strSqlQuery = new StringBuffer()
           .append("SELECT mtm.wb_ops2web_object, mtm.wb_op2cntrld_fn, wo.name FROM ")
           .append(strMTMTblNm)
           .append(" mtm, table_web_object wo WHERE mtm.wb_op2cntrld_fn=wo.objid");

    CboResultSet resultSet = dataSvc.execSelectStmt( strSqlQuery.toString(), 
                                                     new LpmStats(), true );
    DdCntrldFn cntrldFn = null;
    while (resultSet.next())
    {
      // The first selected column is used as the controlled-function key and the second as the web
      // object objid, which is also the value the join compares with wo.objid.
      String strWOObjid = resultSet.getString( eColNum_MTMWOObjid );
      String strCFObjid = resultSet.getString( eColNum_MTMCFObjid );
      cntrldFn = (DdCntrldFn) mapObjid2CntrldFn.get( strCFObjid );
      if( cntrldFn == null )
      {
        LPoms.traceMsg( SeverityLevel.CONSOLE, "SystemError", 145752546, new Object[] 
                                                      {"DdAuthCompnt.loadWebObjects",
                                                      "web_object",
                                                      strWOObjid, "web object"} );
        continue;
      }
      // A failure to add one link is traced along with the function's objid, and the loop moves to
      // the next row, so one bad row does not abort the load.
      try
      {
        cntrldFn.addWebObj(strWOObjid, resultSet.getString(eColNum_WOName));
      }
      catch(CboError pErr)
      {
        traceRBAException(pErr, "DdAuthCompnt.loadWebObjects",
                      "web_object",strWOObjid, cntrldFn.getObjid()); 
      }
    }
    resultSet.close();
  }
   
  /*************************************************************************
     Load the Service Operation entries.  
  *************************************************************************/
  void loadRqstDefs(HashMap mapObjid2CntrldFn, LPomsSvc dataSvc)
  {
    int eColNum_RQObjid = 0;
    int eColNum_RQName = 1;
    int eColNum_CFObjid = 2;

    // Only request definitions with a positive function link are selected, so unlinked rows never
    // reach the lookup.
    StringBuffer strSqlQuery = new StringBuffer()
      .append("SELECT objid, svc_name, svc_op2cntrld_fn ")
      .append("FROM table_rqst_def WHERE svc_op2cntrld_fn > 0");

    CboResultSet resultSet = dataSvc.execSelectStmt( strSqlQuery.toString(), 
                                                     new LpmStats(), true );

    DdCntrldFn cntrldFn = null;
    while (resultSet.next())
    {
      String strRQObjid = resultSet.getString( eColNum_RQObjid );
      String strCFObjid = resultSet.getString( eColNum_CFObjid );
      cntrldFn = (DdCntrldFn) mapObjid2CntrldFn.get( strCFObjid );
      if(cntrldFn == null)
      {
        LPoms.traceMsg( SeverityLevel.CONSOLE, "SystemError", 145752547, new Object[] 
                                               {"DdAuthCompnt.loadRqstDefs","rqst_def",
                                               strRQObjid, "rqst_def"} );
        continue;
      }
      try
      {
         cntrldFn.addRqstDef( strRQObjid, resultSet.getString(eColNum_RQName));
      }
      catch (CboError err)
      {
        traceRBAException(err, "DdAuthCompnt.loadRqstDefs",
                      "rqst_def",strRQObjid, cntrldFn.getObjid()); 
      }
    }
    resultSet.close();
  }
   
  /*************************************************************************
     Load the Process and Script entries.  
  *************************************************************************/
  void loadProcessAndScripts(HashMap mapObjid2CntrldFn, LPomsSvc dataSvc)
  {
    int eColNum_PSObjid = 0;
    int eColNum_PSName = 1;
    int eColNum_PSType = 2;
    int eColNum_PCFObjid = 3;
    int eColNum_SCFObjid = 4;
    StringBuffer strSqlQuery = new StringBuffer()
      .append("SELECT objid, id, type ")
      .append(", proc_op2cntrld_fn, script_op2cntrld_fn ")
      .append("FROM table_process ")
      .append("WHERE (proc_op2cntrld_fn > 0) OR (script_op2cntrld_fn > 0)");

    CboResultSet resultSet = dataSvc.execSelectStmt( strSqlQuery.toString(), 
                                                     new LpmStats(), true );
    DdCntrldFn cntrldFn = null;
    while (resultSet.next())
    {
      String strPSObjid = resultSet.getString( eColNum_PSObjid );
      String strCFObjid = "";
      // Type 0 takes the function from proc_op2cntrld_fn and any other type from
      // script_op2cntrld_fn. For example, a type 1 row uses the script column.
      int nType = resultSet.getInt( eColNum_PSType);
      if(nType == 0)
      {
        strCFObjid = resultSet.getString( eColNum_PCFObjid );
      }
      else
      {
        strCFObjid = resultSet.getString( eColNum_SCFObjid );
      }
      cntrldFn = (DdCntrldFn) mapObjid2CntrldFn.get( strCFObjid );
      if(cntrldFn == null)
      {
        LPoms.traceMsg( SeverityLevel.CONSOLE, "SystemError", 145752547, 
                                new Object[] 
                                {"DdAuthCompnt.loadProcessAndScripts",
                                strPSObjid,"process"} );
        continue;
      }
      try
      {
        // The same type test picks addProcess or addScript, matching the column chosen above.
        if(nType == 0)
        {
          cntrldFn.addProcess( strPSObjid, resultSet.getString( eColNum_PSName ) );
        }
        else
        {
          cntrldFn.addScript( strPSObjid, resultSet.getString( eColNum_PSName ) );
        }
      }
      catch(CboError err)
      {
        traceRBAException(err, "DdAuthCompnt.loadProcessAndScripts",
                      "process", strPSObjid, cntrldFn.getObjid()); 
      }
    }
    resultSet.close();
  }
   
  /*************************************************************************
     Load the Horizontal Generic Business Element entries.  
  *************************************************************************/
  void loadHgbstElms(HashMap mapObjid2CntrldFn, 
                     DataDictionary dict, LPomsSvc dataSvc)
  {
    // Op type 7 resolves the userchoice_ops2hgbst_elm relation's table, and a missing table skips
    // the step with an info trace.
    String strMTMTblNm = getMTMTableNm(7, dict);
    if (UtlMisc.isEmpty(strMTMTblNm))
    {
      LPoms.traceMsg( SeverityLevel.INFO, "SystemError", 
                      145752546, new Object[] 
                      { "DdAuthCompnt.loadHgbstElms",
                        "table_hgbst_elm", "user choice"} );
      return;
    }
    int eColNum_MTMCFObjid = 0;
    int eColNum_MTMUCObjid = 1;
    
    StringBuffer strSqlQuery = new StringBuffer()
          .append("SELECT userchoice_ops2hgbst_elm, userchoice_op2cntrld_fn FROM ")
          .append(strMTMTblNm);
    CboResultSet resultSet = dataSvc.execSelectStmt( strSqlQuery.toString(), 
                                                     new LpmStats(), true );
    while (resultSet.next())
    {
      // As in loadWebObjects, the first column is read as the function key and the second as the
      // element objid.
      String strUCObjid = resultSet.getString( eColNum_MTMUCObjid );
      String strCFObjid = resultSet.getString( eColNum_MTMCFObjid );
      DdCntrldFn cntrldFn = (DdCntrldFn) mapObjid2CntrldFn.get( strCFObjid );
      if(cntrldFn == null)
      {
        LPoms.traceMsg( SeverityLevel.CONSOLE, "SystemError", 145752547, new Object[] 
                        {"DdAuthCompnt.loadHgbstElms","user_choice",
                        strUCObjid, "user_choice"} );
        continue;
      }
      try
      {
        cntrldFn.addHgbstElm( strUCObjid );
      }
      catch(CboError pErr)
      {
        traceRBAException(pErr, "DdAuthCompnt.loadHgbstElms",
                                   "user_choice",strUCObjid, cntrldFn.getObjid()); 
      }
    }
    resultSet.close();
  }
   
  /*************************************************************************
     Load the (Vertical) Generic Business Element entries.  
  *************************************************************************/
  void loadGbstElms(HashMap mapObjid2CntrldFn,
                    DataDictionary dict, LPomsSvc dataSvc)
  {
    // Op type 6 resolves the clfychoice_ops2gbst_elm relation's table, and the step is skipped
    // when none exists.
    String strMTMTblNm = getMTMTableNm(6, dict);
    if (UtlMisc.isEmpty(strMTMTblNm))
    {
      LPoms.traceMsg( SeverityLevel.INFO, "SystemError", 145752546, new Object[] 
                      { "DdAuthCompnt.loadGbstElms",
                        "table_gbst_elm", "clfy choice"} );
      return;
    }
    int eColNum_MTMCFObjid = 0;
    int eColNum_MTMCCObjid = 1;

    StringBuffer strSqlQuery = new StringBuffer()
      .append("SELECT clfychoice_ops2gbst_elm, clfychoice_op2cntrld_fn ")
      .append("FROM ")
      .append(strMTMTblNm);
    CboResultSet resultSet = dataSvc.execSelectStmt( strSqlQuery.toString(), 
                                                     new LpmStats(), true );
    while (resultSet.next())
    {
      // The first selected column keys the function map and the second is passed to addGbstElm.
      String strCCObjid = resultSet.getString( eColNum_MTMCCObjid );
      String strCFObjid = resultSet.getString( eColNum_MTMCFObjid );
      DdCntrldFn cntrldFn = (DdCntrldFn) mapObjid2CntrldFn.get( strCFObjid );
      if(cntrldFn == null)
      {
        LPoms.traceMsg( SeverityLevel.CONSOLE, "SystemError", 145752547, new Object[] 
                   {"DdAuthCompnt.loadGbstElms","clfy_choice",
                   strCCObjid, "clfy_choice"} );
        continue;
      }
      try
      {
        cntrldFn.addGbstElm( strCCObjid );
      }
      catch(CboError pErr)
      {
        traceRBAException(pErr, "DdAuthCompnt.loadGbstElms",
                  "clfy_choice", strCCObjid, cntrldFn.getObjid()); 
      }
    }
    resultSet.close();
  }
   
  /*************************************************************************
     Load the Transition controlled function entries.  
  *************************************************************************/
  void loadTransns(HashMap mapObjid2CntrldFn, LPomsSvc dataSvc)
  {
    int eColNum_TObjid = 0;
    int eColNum_CFObjid = 1;

    // Only transitions with a positive function link are selected.
    StringBuffer strSqlQuery = new StringBuffer()
      .append("SELECT objid, transn2cntrld_fn ")
      .append("FROM table_transn ")
      .append("WHERE transn2cntrld_fn > 0");
    CboResultSet resultSet = dataSvc.execSelectStmt( strSqlQuery.toString(), 
                                                     new LpmStats(), true );
    while (resultSet.next())
    {
      String strTObjid = resultSet.getString( eColNum_TObjid );
      String strCFObjid = resultSet.getString( eColNum_CFObjid );
      DdCntrldFn cntrldFn = (DdCntrldFn) mapObjid2CntrldFn.get( strCFObjid );
      if(cntrldFn == null)
      {
        LPoms.traceMsg( SeverityLevel.CONSOLE, "SystemError", 
                                  145752547, new Object[] 
                        {"DdAuthCompnt.loadTransns",
                                  strTObjid, "transn"} );
        continue;
      }
      try
      {
        cntrldFn.addTransn(strTObjid);
      }
      catch(CboError Err)
      {
        traceRBAException(Err, "DdAuthCompnt.loadTransns",
             "transn", strTObjid, cntrldFn.getObjid()); 
      }
    }
    resultSet.close();
  }
   
  /*************************************************************************
     Load the Privilege Class entries.  
  *************************************************************************/
  void loadPrivclasses(LPomsSvc dataSvc)
  {
    int eColNum_PCObjid = 0;
    int eColNum_PCName = 1;

    StringBuffer strSqlQuery = new StringBuffer()
      .append("SELECT objid, class_name ")
      .append("FROM table_privclass");
    CboResultSet resultSet = 
               dataSvc.execSelectStmt( strSqlQuery.toString(), new LpmStats(), true );
    // Every privclass row is added. addPrivclass drops a repeated objid, keeping the first.
    while( resultSet.next() )
    {
      DdPrivclass privclass = new DdPrivclass(
                                 resultSet.getString( eColNum_PCObjid ),
                                 resultSet.getString( eColNum_PCName ) );
      addPrivclass(privclass);
    }
    resultSet.close();
  }

  /*************************************************************************
     Get the Many-to-Many relationship table name between two tables
     Used for WebObjects, Hgbst_Elm, Gbst_Elm 
  *************************************************************************/
  public String getMTMTableNm(int nOpType, DataDictionary dict)
  {
    // Without a cntrld_fn table in the dictionary, the result is null with no trace.
    DataDictTable table = dict.findTable("cntrld_fn", true);
    if(table == null)
      return(null);
    String strRelName = "";
    // Only op types 2, 6 and 7 map to a relation name. Any other value is traced and gives null,
    // which callers treat as "skip this step".
    switch(nOpType)
    {
      case 2:
             strRelName = "wb_ops2web_object"; break;
      case 6:
             strRelName = "clfychoice_ops2gbst_elm"; break;
      case 7:
             strRelName = "userchoice_ops2hgbst_elm"; break;
      default:
             String strErr = "";
             strErr += nOpType;
             LPoms.traceMsg( SeverityLevel.CONSOLE, "SystemError", 
                     145752544, new Object[]
                     { "DdAuthCompnt.getMTMTableNm",strErr,"nOpType"} );
             return(null);
    }
    // The result is null when the relation is not defined on cntrld_fn. Otherwise the dictionary
    // supplies the relation's many-to-many table name.
    DataDictRelation rel = table.findRelation(dict, strRelName);
    if( rel == null )
      return( null );
    return( rel.getMTMTableName(dict) );
  }

  /*************************************************************************
     Find out if an objid needs to be appended to the end of the user role
     path. The relation named after the last ':' is looked up among the
     inverse relations of the user table. For group relations the ':' is
     replaced by ';' and no objid is needed; for other relations an objid
     must be appended. A path without ':' always needs the objid.
  *************************************************************************/
  public boolean isObjidAppendRequired(StringBuffer strUsrRolePath, 
                                       DataDictionary dict)
  {
     int nRelType;
     boolean bRetVal = false;
     String ch=":";
     // Only the last ':' counts; for example, in "a:b:c" the relation examined is "c".
     int indx=strUsrRolePath.lastIndexOf(ch);
     // With no ':' there is no relation to check, so the path is returned unchanged and the objid
     // is required.
     if(indx == -1)
       return true;

     String strRelName = strUsrRolePath.substring(indx+1);
     // A missing user table is traced and treated as requiring the objid.
     DataDictTable table = dict.findTable("user");
     if(table == null)
     {
       LPoms.traceMsg( SeverityLevel.CONSOLE, "SystemError", 145752549, new Object[] 
                      {"DdAuthCompnt.isObjidAppendRequired","user"} );
       return(true);
     }
     int nRelCount = table.getRelationCount();
     DataDictRelation relation = null;
     String strInvRelation;
     int cnt=0;
     // If no user relation has a matching inverse name, the loop ends with bRetVal still false and
     // the path unchanged.
     while(cnt<nRelCount)
     {
       relation = table.getRelation(cnt);
       strInvRelation = relation.getInverseName();
       if(strInvRelation.compareToIgnoreCase(strRelName)!=0)
       {
         cnt++;
         continue;
       }
       // Only the first matching relation decides. Types 2 and 3 swap the last ':' for ';' and
       // return false, and any other type returns true. For example, "a:b" with type 2 becomes
       // "a;b".
       nRelType = relation.getInverseRelType(-1);
       if((nRelType == 2) || 
                             (nRelType == 3))
       {
         strUsrRolePath.setCharAt(indx, ';');
         break;
       }
       else
       {
         bRetVal = true;
         break;
       }
     }    
     return(bRetVal);
  }
  
  /**Get ref_id from table_hgbst_lst for the given table_hgbst_lst objid.
     If ref_id is not available, the title is returned instead.
     An empty string is returned if the objid is empty or the record
     cannot be found.
  */
  public String getHgbstLstRefId(String strObjid, LPomsSvc dataSvc)
  {
     // An empty objid is traced as a bad parameter and yields an empty ref id, without running a
     // query.
     if(UtlMisc.isEmptyObjid(strObjid))
     {
         String strErr = strObjid;
         LPoms.traceMsg( SeverityLevel.CONSOLE, "SystemError", 145752544, new Object[]
                  {"DdAuthCompnt.getHgbstLstRefId", strErr, "nObjid"} );
         return("");
     }
     int eColNum_HLRefId = 0;
     int eColNum_HLTitle = 1;
     String strRefId="";
     //get ref_id from table_hgbst_lst 
     StringBuffer strSqlQuery = new StringBuffer()
         .append("SELECT ref_id, title FROM table_hgbst_lst WHERE objid = "+strObjid);    
     CboResultSet resultSet = dataSvc.execSelectStmt( strSqlQuery.toString(), new LpmStats(), false );
     // Anything other than exactly one row, whether none or several, is traced and yields an empty
     // string.
     if(resultSet.getRowCount() != 1)
     {
         String strErr = strObjid;
         LPoms.traceMsg( SeverityLevel.CONSOLE, "SystemError", 145752544, new Object[]
                  {"DdAuthCompnt.getHgbstLstRefId", strErr, "nObjid"} );
         LPoms.traceMsg( SeverityLevel.CONSOLE, "SystemError", 145752545, new Object[]
                  {"DdAuthCompnt.getHgbstLstRefId", "hgbst_lst ref_id"} );
         return("");
     }

     // Reads row 0 of the result by index, not by cursor.
     strRefId = resultSet.getString( 0, eColNum_HLRefId ); 
     // Falls back to the title when ref_id is empty; for example, an empty ref_id with title
     // "Status" returns "Status".
     if(UtlMisc.isEmpty(strRefId))
        strRefId=resultSet.getString( 0, eColNum_HLTitle );
     return(strRefId);
  }

  /*************************************************************************
     Trace an RBA related failure. 
  *************************************************************************/
  static void traceRBAException(CboError cboError, String strFnName,
              String strObjType, String strObjid, String strCntrldFnObjid)
  {
    String strError = "";
    // A null error gives an empty detail string, so the trace still records the function, item
    // type and objids.
    if(cboError != null)
       strError = cboError.getCompleteInfo();
    LPoms.traceMsg( SeverityLevel.CONSOLE, "SystemError", 145752562, new Object[] 
                       { strFnName, strObjType, strObjid, strCntrldFnObjid, strError} );
  }
  
} // class DdAuthCompnt
