/*
 * Manages a group of container business objects (BOs) bound to a native dispatcher (m_Disp). It
 * creates BOs by reflection from session-mapped class names, attaches them, and runs bulk and Xvo
 * queries and updates through short-lived BoContexts. It drives a global transaction:
 * commitTransaction borrows the BOs of enlistable child contexts, commits natively, flushes
 * deferred work through updateAll and then hands the BOs back. setConditionalUpdate_,
 * readAtUpdate_ and incr_ queue SQL rows in m_recCondUpStmts with bind names from the shared
 * m_nBindParam counter; the next updateAll outside a global transaction runs and clears that
 * queue. Constructors call initContext first, and release must come last: it tears down child
 * contexts, callbacks, BOs and the dispatcher, in that order.
 */
package com.dalvatec.cbo;

import mellano.core.CoreException;

import com.dalvatec.lpoms.LPoms;
import com.dalvatec.lpoms.LPomsCallback;
import com.dalvatec.xvobase.BulkResults;
import com.dalvatec.xvobase.RelateSet;
import com.dalvatec.xvobase.SimpleQuerySpec;
import com.dalvatec.xvobase.Xvo;
import com.dalvatec.xvobase.XvoHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.transaction.UserTransaction;

/**
 * Shared state is BoRefs (attached BOs), m_childContext (child contexts) and the
 * conditional-update queue; BO attach and detach, release and the release helpers are
 * synchronized.
 */
public class FormContext
{
  /**
   * Column indices into each row of m_recCondUpStmts; setConditionalUpdate_, readAtUpdate_ and
   * incr_ fill every one of them for each queued statement.
   */
  static final int COL_CONDUP_TYPEID    = 0;
  static final int COL_CONDUP_TABLE_NAME= 1;
  static final int COL_CONDUP_OBJID     = 2;
  static final int COL_CONDUP_SEQNUM    = 3;
  static final int COL_CONDUP_DML       = 4;
  static final int COL_CONDUP_BINDARRAY = 5;

  /**
   * Leaves m_Session null and skips showDiag, so m_strThreadInfo is never recorded for this
   * context.
   */
  protected FormContext(KJniDisp newDisp)
  {
    m_Disp = newDisp;
    initContext();
    return;
  }
  
  /**
   * showDiag runs after initContext, so the creating thread is recorded before any BO is created.
   */
  protected FormContext(KJniDisp newDisp, Session s)
  {
    m_Disp = newDisp;
    m_Session = s;
    initContext();
    showDiag();
    return;
  }
  
  /**
   * Same as the session constructor but also keeps the caller's UserTransaction and sets m_bTxSet.
   */
  protected FormContext(KJniDisp newDisp, Session s, UserTransaction tx)
  {
    m_Disp = newDisp;
    m_Session = s;
    m_usrTx = tx;
    m_bTxSet = true;
    initContext();
    showDiag();
    return;
  }

  /**
   * Records the creating thread for the cross-thread warnings in createBO, createGenericBO and
   * release, then writes diagnostics at most once per throttle window shared by all contexts.
   */
  private void showDiag()
  {
    m_strThreadInfo = Thread.currentThread().toString();
    long curTime = System.currentTimeMillis();
    if(curTime > lastTime)
    {
      // lastTime is static, so the window covers every context: a call at 1,000,000 ms moves it to
      // 1,120,000 (60*2000 = 120,000 ms), and no context emits again before then.
      lastTime = curTime + (60*2000);
      Application app = getSession().getApp();
      SeverityLevel severity = SeverityLevel.CONSOLE;

      if(getSession().isTraceEnabled("console.diaginfo",severity))
      {
        String strMsg = new java.util.Date() + "*****AmdocsClfy-Message*****" + "Diagnostic Info: " +
          m_Session.getApp().getDiagnosticInfo();
        getSession().getApp().trace("console.diaginfo", severity, strMsg);
      }
      // Unlike the trace above, traceAlways_ writes whether or not the console.diaginfo trace is
      // enabled.
      app.traceAlways_(new java.util.Date() + "*****AmdocsClfy-Message*****" + "Diagnostic Info: " +
        app.getDiagnosticInfo() + "\r\n", true);
    }
  }
  
  public void start()
  {
    m_Disp.invokeInt(KJniDisp.CBOMETHODID_FORM_START, null);
  }
  
  public Session getSession()
  {
    return m_Session;
  }

  /**
   * Marks the new child enlistable, so isInGlobalTransaction_ reports true for it and
   * commitTransaction takes over its BOs for the commit.
   */
  public ChildBoContext getChildBoContext_(boolean bEnlistable)
  {
    FormContext ctx = getChildBoContext();
    ctx.m_bEnlistable = bEnlistable;
    return (ChildBoContext)ctx;
  }

  /**
   * Each child is kept in m_childContext so releaseChildContexts can release it and
   * commitTransaction can scan it; children start non-enlistable.
   */
  public ChildBoContext getChildBoContext()
  {
    ChildBoContext context = m_Session.createChildBoContext();
    if(null == m_childContext)
    {
      m_childContext = new Vector();
    }
    m_childContext.add(context);
    context.m_bEnlistable = false;
    return context;
  }
  
  /**
   * Attaching a BO that is already in BoRefs is a no-op. A BO owned by another context, a
   * contained BO, or one with a zero native handle is rejected, and the native attach happens
   * before the Java link and list entry are set.
   */
  public synchronized void attachBO(JBase boToAttach)
  {
    if(BoRefs.contains(boToAttach))
      return;
      
    if(null != boToAttach.getFormContext())
      throw new CboError(m_Session, "FormContext.attachBO", "BOS_ATTACHBO_NOT_DETACHED", null);
    
    if(!boToAttach.isContainerBo()) throw new CboError(m_Session, "FormContext.attachBO", "BOS_ATTACHBO_CONTAINED_BO", null);
    if(boToAttach.getObjectHandle() != 0)
    {
      m_Disp.invokeInt(KJniDisp.CBOMETHODID_FORM_ATTACH, new Object[]{boToAttach.m_Disp});
      boToAttach.setJavaFormContext(this);
      BoRefs.add(boToAttach);
    }
    else
    {
      throw new NullPointerException("Invalid CBO object ");
    }
  }

  /**
   * Applies the same ownership and container checks as detachBO but only drops the BO from BoRefs,
   * leaving its form context id and Java link unchanged.
   */
  synchronized void removeBOFromVector(JBase boToRemove)
  {
    FormContext frm = boToRemove.getFormContext();
    if(frm == null )
      return;

    if(!frm.equals(this))
      throw new CboError(m_Session, "FormContext.detachBO", "BOS_DETACHBO_WRONG_FORM", null);

    if(!boToRemove.isContainerBo())
      throw new CboError(m_Session, "FormContext.detachBO", "BOS_DETACHBO_CONTAINED", null);    
    BoRefs.remove(boToRemove);  
  }
  
  /**
   * Does nothing when the BO has no form context. The context id is zeroed before the list check,
   * so it is cleared even when this context's list did not hold the BO.
   */
  public synchronized void detachBO(JBase boToDetach)
  {
    FormContext frm = boToDetach.getFormContext();
    if(frm == null )
      return;

    if(!frm.equals(this))
      throw new CboError(m_Session, "FormContext.detachBO", "BOS_DETACHBO_WRONG_FORM", null);

    if(!boToDetach.isContainerBo())
      throw new CboError(m_Session, "FormContext.detachBO", "BOS_DETACHBO_CONTAINED", null);    
    
    boToDetach.setFormContextId(0);
    
    if(BoRefs.remove(boToDetach))
    {
      // only done when this context actually held the BO
      try
      {
        // Unlinking and releasing the bulk are best effort; any exception is swallowed so the
        // detach itself still completes.
        boToDetach.setJavaFormContext(null);
        if(boToDetach instanceof Base)
        {
          ((Base)boToDetach).releaseBulk();
        }
      }
      catch(Exception e){}
    }
  }
  
  /**
   * Builds the prog id "com.dalvatec.cbo.Generic:<table>", e.g. "com.dalvatec.cbo.Generic:case", or
   * plain "com.dalvatec.cbo.Generic" for an empty table name.
   */
  public Generic createGenericBO(String strTable)
  {
    int PackageNumber = 1001; // where the java classes live
    int ObjectType =    1001; // same as above
    String strGeneric = "com.dalvatec.cbo.Generic";
    final String progId = strGeneric + ((strTable.length()>0)?(":"+strTable):strTable);
    String mappedProgId = progId;
    final String curThread = Thread.currentThread().toString();
    Generic bo = null;
    try
    {
      // Traces only when the BO is created on a different thread from the one that created this
      // context.
      if(curThread.compareToIgnoreCase(m_strThreadInfo) != 0 && getSession().isTraceEnabled("console.formcontext",SeverityLevel.CONSOLE))
      {
        String strMsg = new java.util.Date() + "*****AmdocsClfy-Message*****" + " FormContext.createGenericBo(" + progId +
          " FormContext-createThread:" + m_strThreadInfo + "BoCreateThread:" + curThread;
        getSession().getApp().trace("console.formcontext", SeverityLevel.CONSOLE, strMsg);
      }

      if(null != m_Session)
      {
        mappedProgId = m_Session.getMappedClassName(progId);
      }
      // No mapping exists when the session returns the id unchanged; the colon-qualified id is not
      // a class name, so the plain Generic class is loaded instead.
      if(0 == mappedProgId.compareTo(progId))
      {
        mappedProgId = "com.dalvatec.cbo.Generic";
      }
    
      // Loads the class and calls its public no-argument constructor; a missing class or
      // constructor, or a cast failure, lands in the generic catch below.
      Class theClass = Class.forName(mappedProgId);
      Constructor myClassConstructor = theClass.getConstructor(null);
      bo = (Generic)myClassConstructor.newInstance(null);
      bo.setDBObjectName(strTable);
      // Only a mapped subclass freezes its table name; a plain Generic keeps it changeable.
      if (0 != mappedProgId.compareTo(strGeneric))
      {
        bo.freezeDBObjectName();
      }
      // The container flag must be set before attachBO, which rejects non-container BOs.
      bo.setContainerBo(true);
      attachBO(bo);  
      bo.setHostContext();
      bo.InitContainedBOs();
      
      if (bo != null)  //Update Native Query Batch Scheme setting
        bo.setSyncNative_();
      return bo;
    }
    catch(CboError ce)
    {
      throw ce;
    }
    catch(Exception e)
    {
      String errMsg = e.getMessage();
      if (errMsg == null)
        errMsg = "";
      throw new CboError("FormContext.CreateBO(\"" + progId + "\")",145752875,"Could not create Java BO :" + errMsg);
    }
  }
  
  /**
   * Unlike createGenericBO, an unmapped prog id is loaded as a class name unchanged, and any JBase
   * subclass is accepted.
   */
  public Object createBO(String progId)
  {
    int PackageNumber = 1001; // where the java classes live
    int ObjectType =    1001; // same as above
    String mappedProgId = progId;
    final String curThread = Thread.currentThread().toString();
    JBase bo = null;
    Base basebo = null;
    try
    {
      if(curThread.compareToIgnoreCase(m_strThreadInfo) != 0 && getSession().isTraceEnabled("console.formcontext",SeverityLevel.CONSOLE))
      {
        String strMsg = new java.util.Date() + "*****AmdocsClfy-Message*****" + " FormContext.createBo(" + progId +
          " FormContext-createThread:" + m_strThreadInfo + "BoCreateThread:" + curThread;
        getSession().getApp().trace("console.formcontext", SeverityLevel.CONSOLE, strMsg);
      }

      if(null != m_Session)
      {
        mappedProgId = m_Session.getMappedClassName(progId);
      }
    
      Class theClass = Class.forName(mappedProgId);
      Constructor myClassConstructor = theClass.getConstructor(null);
      bo = (JBase)myClassConstructor.newInstance(null);
      bo.setContainerBo(true);
      attachBO(bo);
      
      // Host context and contained-BO initialisation run only for Base subclasses; other JBase
      // types are just attached.
      Class clsBase = Class.forName("com.dalvatec.cbo.Base");
      if(clsBase.isAssignableFrom(bo.getClass()))
      {
        basebo = (Base) bo;
        basebo.setHostContext();
        basebo.InitContainedBOs();
      }
    }
    catch(CboError ce)
    {
      throw ce;
    }
    catch(Exception e)
    {
      String errMsg = e.getMessage();
      if (errMsg == null)
        errMsg = "";
      throw new CboError("FormContext.CreateBO(\"" + progId + "\")",145752875,"Could not create Java BO :" + errMsg);
    }
    // Runs outside the try, so a failure here propagates without the "Could not create Java BO"
    // wrapping.
    if (bo != null) //Update Native Query Batch Scheme setting
      bo.setSyncNative_();
    return bo;
  }
  
  public CboError getError()
  {
    return (CboError)m_Disp.invokeObject(KJniDisp.CBOMETHODID_FORM_GET_ERROR, null);
  }

  // Xvo stuff ////////////////////////////////////////////////////////////
  public Xvo[] updateAll(Xvo[] xvo, RelateSet relateSet)
  {
    return updateAll(xvo, relateSet, null);
  }
  
  /**
   * Rejected inside a global transaction. When all three inputs are null an empty array is
   * returned without any lookup or update.
   */
  public Xvo[] updateAll(Xvo[] xvo, RelateSet relateSet,Xvo[] xvoDeleteSet)
  {
    if (isInGlobalTransaction_())
      throw new CboError (getSession(), "BoContext.updateAll", "UPDALL_NOT_GBL_TX_ABLE", null);
    
    if ((xvo==null) && (xvoDeleteSet==null) && (relateSet==null))
    {
      Xvo[] retVals = new Xvo[0];
      return retVals;
    }
      // fill in lpoms objectid's etc.
      resolveLookups(xvo);
      // Objids of lookup-only entries in both arrays are filled before the bulk update;
      // resolveLookups returns at once for a null array.
      resolveLookups(xvoDeleteSet);
      // update
      return XvoBulkUpdate.updateAll(this, xvo, relateSet, xvoDeleteSet);
  }

  /**
   * Runs the specs in a temporary BoContext. The finally releases that context and clears every
   * spec, even on failure, so the specs cannot be reused afterwards.
   */
  public BulkResults[] query(SimpleQuerySpec[] specs,int maxrows)
  {
    BoContext BoC = getSession().createBoContext();
    BulkResults[] retResult = null;
    try
    {
      retResult = XvoBulkQuery.query(BoC, specs, maxrows);
    }
    catch(CboError e)
    {
      throw e;
    }
    catch(Throwable t)
    {
      // Any non-CboError throwable is wrapped with the query spec error code and kept as the
      // cause.
      throw new CboError(getSession(), "BoContext.query","XVO_QUERYSPEC_ERROR", null, t);
    }
    finally
    {
      if (BoC != null)
        BoC.release();
      if(specs != null)
      {
        for(int i = 0; i < specs.length; i++)
        {
          XvoHelper.clear_(specs[i]);
        }
      }
    }
    return retResult;
  }
  ////////////////////////////////////////////////////////////////////////////
  // FETCH methods
  ////////////////////////////////////////////////////////////////////////////
public void query()
  {
    checkObject();
    Generic bo = createGenericBO("config_itm");
    bo.setQueryMode(2);
    bo.getBulk().query();
    bo.release();
  }
  
  /**
   * Moves each BO into a temporary context that mirrors this context's authorization setting,
   * queries them together, and in the finally moves them back and releases the temporary context
   * even if the query throws.
   */
  public void query(Base[] bos)
  {
    checkObject();
    BoContext btx = getSession().createBoContext();
    // disableAuthorization if necessary
    btx.disableAuthorization(!isAuthorizationEnabled());

    int boCnt = bos.length;   
    for(int i = 0; i < boCnt; i++)
    {
      // detachBO throws for a BO owned by another context, so every BO must be attached here or
      // unattached.
      detachBO(bos[i]);
      btx.attachBO(bos[i]);
    }
    try
    {
      btx.query();
    }
    finally
    {
      for(int i = 0; i<boCnt; i++)
      {
        btx.detachBO(bos[i]);
        attachBO(bos[i]);
      }
      btx.release();
    }
  }
  
  // Xvo stuff ///////////////////////////////////////////////////////////////
  public void resolveLookups(Xvo[] xvos)
  {
    checkObject();

    if(xvos == null)
      return;

    Session session = getSession();
    BoContext newBoCtx = session.createBoContext();
    
    // specs is parallel to xvos; its entries stay null for null Xvos, new rows and Xvos that
    // already have an objid, and those slots are skipped after the query.
    SimpleQuerySpec[] specs = new SimpleQuerySpec[xvos.length];
    try
    {
      for(int i=0; i < xvos.length; i++)
      {
        if(xvos[i] == null || XvoHelper.internalGetNewRow(xvos[i]))
          continue;
  
        String objid = XvoHelper.getObjidValue_(xvos[i]);
        if(objid == null || objid.length() == 0)
        {
            specs[i] = XvoHelper.resolveOrConvertToSimpleQuerySpec(newBoCtx, xvos[i]);
        }
      }
      
      // The results array is indexed like specs, so results[i] belongs to xvos[i].
      BulkResults[] results = newBoCtx.query(specs, 0);
      
      for(int i=0; i < xvos.length; i++)
      {
        // Skips the same entries the first loop skipped. An entry whose objid was empty but got no
        // spec is not skipped and fails on the null result below.
        if ((specs[i] == null) && ((xvos[i] == null) || (XvoHelper.internalGetNewRow(xvos[i])) || (XvoHelper.getObjidValue_(xvos[i]) != null)))
          continue;
        
        if (results[i] == null)
          throw new CboError(getSession(), "FormContext.resolveLookups", "XVO_RESOLVE_NO_LOOKUP", new String[]{XvoHelper.internalGetDBObjectName(xvos[i])}, null);
       
        Xvo[] xvoarray = results[i].getXvo();
        // A lookup must match exactly one record; zero or several matches raise the same no-lookup
        // error.
        if((xvoarray == null) || (xvoarray.length != 1))
          throw new CboError(getSession(), "FormContext.resolveLookups", "XVO_RESOLVE_NO_LOOKUP", new String[]{XvoHelper.internalGetDBObjectName(xvos[i])}, null);
  
        if(!XvoHelper.isViewXvo_(xvos[i]))
        {
          // For a table Xvo the found objid is copied in and the row is marked as existing, so the
          // update treats it as a change to that record.
          XvoHelper.internalSetFieldObject(xvos[i], "objid", XvoHelper.getObjidValue_(xvoarray[0]));
          XvoHelper.internalSetNewRow(xvos[i], false);
        }
        else
        {
          // For a view Xvo the view's key field is copied instead of objid, and the row is marked
          // existing only when the found value is non-null.
          String keyFieldName = XvoHelper.getXvoKeyFieldName_(xvos[i]);
          if((keyFieldName != null))
          {
            Object val = XvoHelper.internalGetFieldObject(xvoarray[0], keyFieldName);
            if(val != null)
            {
              XvoHelper.internalSetFieldObject(xvos[i], keyFieldName, val, false);
              XvoHelper.internalSetNewRow(xvos[i], false);
            }
          }
        }
      }
    }
    finally
    {
      // Release errors are swallowed so they cannot hide an exception from the resolve loop.
      try
      {
        if(newBoCtx != null)
          newBoCtx.release();
      }
      catch(Throwable t2){}
    }
  }

 /**
   *  Resolves Lookup entries and fills in other non-lookup required fields that are
   *  required as the entry is not a new entry
   */

  public void resolveLookups(Xvo vo, String fieldList)
  {
    // Builds fieldArray from only those requested fields that are blank in vo; it stays null when
    // fieldList is null or when none of them is blank.
    checkObject();
      
    ArrayList strArray = new ArrayList();
    String[] fieldArray=null;
    String objid = null;
    String keyName;
    Object keyValue, val;

    //Create the list of fields we need to get because they are blank
    if(null == fieldList)
    {
      fieldArray = null;
    }
    else
    {
      // "*" asks for every field of the Xvo's table; the loop starts at index 1, so the field at
      // index 0 is never requested.
      if(fieldList.compareTo("*")==0)
      {
        Generic bo = createGenericBO(XvoHelper.getXvoDBName(vo));
        Fields boFieldList = bo.getFields();
        for (int i=1; i<boFieldList.getCount(); i++)
        {
          String field = boFieldList.getItem(i).getName();
          if ( null == XvoHelper.internalGetFieldObject(vo, field) )
            strArray.add(field);
        }
      } 
      else
      {
        // A comma list is split and trimmed: "title, status" with title already set yields
        // fieldArray ["status"].
        StringTokenizer toker = new StringTokenizer(fieldList,",");
        while(toker.hasMoreElements() == true)
        {
          String field = ((String)toker.nextElement()).trim();
          if ( null != XvoHelper.internalGetFieldObject(vo, field) )
             continue;
          strArray.add(field);
        }
      }
      if(strArray.size() != 0)
      {
        fieldArray = new String[strArray.size()];
        strArray.toArray(fieldArray);
      }
    }
    //Check to see if the bag record is new if so check the Xvo for required fields
    if(XvoHelper.internalGetNewRow(vo) == true)
    {
      // A new row cannot be read back, so any blank requested field is an error; with none blank
      // there is nothing to do.
      if(null != fieldArray)
        throw new CboError(getSession(), "FormContext.resolveLookups", "XVO_RESOLVE_NEW_ROW_REQUIRED_FIELDS", new String[]{XvoHelper.internalGetDBObjectName(vo)}, null);
      else
        return;
    }
    //Check if this is a BAG record and if we need to resolve the lookup
    keyName = XvoHelper.getXvoKeyFieldName_(vo);
    keyValue = XvoHelper.internalGetFieldObject(vo, keyName);
    objid = null;
    if(keyValue instanceof String)
    {
      objid = (String) keyValue;
    }
    SimpleQuerySpec querySpec = null;
    // A query is needed when the key is blank (lookup to resolve) or when blank fields were
    // requested.
    if((objid == null || objid.length() == 0) || (null != fieldArray))//Need to resolve Lookup or BAG requested more info
    {
      BoContext btx = getSession().createBoContext();
      try
      {
        if(objid == null || objid.length() == 0)//Need to resolve look up and do a full query to get all filed values
        {
          querySpec = XvoHelper.resolveOrConvertToSimpleQuerySpec(btx, vo);
        }
        // Re-reads the key because resolveOrConvertToSimpleQuerySpec may have filled it into vo
        // directly.
        keyValue = XvoHelper.internalGetFieldObject(vo, keyName);
        if(keyValue instanceof String)
        {
          objid = (String) keyValue;
        }
        // The key is now known and no fields were requested, so no query is needed.
        if(objid != null && objid.length() != 0 && null==fieldArray)
          return;
        if((null == querySpec) && (objid == null || objid.length() == 0))
          throw new CboError(getSession(), "FormContext.resolveLookups", "XVO_RESOLVE_NO_LOOKUP", new String[]{XvoHelper.internalGetDBObjectName(vo)}, null);
        //now setup to requery if needed
        if(querySpec == null)
        {
          // With a known key, the record is re-read by it: key objid and value 268435457 give the
          // filter objid = '268435457'.
          querySpec = new SimpleQuerySpec("Generic:" + XvoHelper.internalGetDBObjectName(vo));
          querySpec.setFilter(keyName + " = '"+escapeFilterLiteral(objid)+"'");
        }
        //if needed set the fields requested by user or the empty ones
        if(null != fieldArray)
        {
          // Joins the blank field names with ", ", so ["status", "owner"] becomes "status, owner",
          // and only those columns are fetched.
          String emptyFieldList = fieldArray[0];
          for(int i = 1; i < fieldArray.length; i++)
          {
            emptyFieldList += ", " + fieldArray[i];
          }
          querySpec.setDataFields(emptyFieldList);
        }
        //query the the lookup or the BAG record for the empty fields if needed
        BulkResults[] results = btx.query(new SimpleQuerySpec[]{querySpec}, 0);
        if(null == results[0])
          throw new CboError(getSession(), "FormContext.resolveLookups", "XVO_RESOLVE_NO_LOOKUP", new String[]{XvoHelper.internalGetDBObjectName(vo)}, null);
        Xvo[] xvoResults = results[0].getXvo();
        // Unlike the array overload, more than one row is accepted here and the first row is used.
        if((xvoResults == null) || (xvoResults.length == 0))
          throw new CboError(getSession(), "FormContext.resolveLookups", "XVO_RESOLVE_NO_LOOKUP", new String[]{XvoHelper.internalGetDBObjectName(vo)}, null);
        Xvo voResults = xvoResults[0];
        //For resolving a lookup set the OBJID
        if(objid == null || objid.length() == 0)//Need to resolve look up
        {
          //We need to do this, if we started with a lookup then objid would be blank
          XvoHelper.internalSetFieldObject(vo, "objid", XvoHelper.getObjidValue_(voResults), false);
        }
        //requested a get of some or all empty fields so set those values into the passed Xvo.
        val = null;
        if(null != fieldArray)
        {
          for(int i = 0; i < fieldArray.length; i++)
          {
            val = XvoHelper.internalGetFieldObject(voResults, fieldArray[i]);
            if(null != val)
            {
              // Only non-null fetched values are copied, so a field that is null in the database
              // stays null in vo.
              XvoHelper.internalSetFieldObject(vo, fieldArray[i], val, false);
            }
          }
        }
      }
      finally
      {
        btx.release();
      }
    }
    return;
  }

   /**
    * Outside a global transaction, flushes the queued conditional statements through a temporary
    * generic BO and routes read-at-update outputs back to callers. Inside one, it only records
    * that an update is due and marks the BOs as deferred.
    */
   public void updateAll()
  {
  checkObject();
  if(!isInGlobalTransaction_())
  {
    Generic dummy = createGenericBO("case");
    RecordSet outputParamResults = dummy.getBulk().updateAll(m_recCondUpStmts);
    // Also clears the statement queue, the output map and the bind counter, so the next batch
    // starts at bind name PFC1.
    setReadAtUpdateParams(outputParamResults);
    dummy.release();
  }
  else
  {
    m_UpdateAllCalledInGT = true;
    SetDeferredUpdateFlagInBOs(true);
  }
}

    /**
     * Nested transactions are rejected. Because isInGlobalTransaction_ is also true for enlistable
     * children, those cannot begin one either.
     */
    public void beginTransaction()
  {
    checkObject();
    m_Session.traceEx(SeverityLevel.INFO,"GlobalTransaction", "Begin Transaction Context@"+Integer.toString(hashCode()));
    if(isInGlobalTransaction_())
    {
      throw new CboError(getSession(), "BoContext.beginTransaction","BOS_NESTED_GT", null);
    }
    if(!(this instanceof ChildBoContext))
    {
      // Only a non-child context registers itself with the session as being in a global
      // transaction.
      m_Session.notifyBoContextInGT_((BoContext) this);
    }
    setGT(true);
    // Resets the flag that rollbackTransaction leaves set, so a new transaction starts without a
    // pending update.
    m_UpdateAllCalledInGT = false;
    m_Disp.invokeInt(KJniDisp.CBOMETHODID_FORM_BEGIN, null);
  }

  /**
   * Commits in this order: begin callbacks, borrow child BOs, native commit, clear deferred flags
   * and the transaction, run updateAll if needed, return the BOs. End callbacks always run, with
   * the final status.
   */
  public void commitTransaction()
  {
    boolean bTraceOn = m_Session.isTraceEnabled("GlobalTransaction",SeverityLevel.DEBUG);    
    checkObject();
    if (bTraceOn)
      m_Session.traceEx(SeverityLevel.DEBUG,"GlobalTransaction", "Commit Transaction::Context@"+Integer.toString(hashCode()));
    
    if(!isInGlobalTransaction_())
    {
      throw new CboError(getSession(), "BoContext.commitTransaction", "BOS_COMMIT_BEFORE_BEGIN", null);
    }
    
    TransactionStatus tranStatus = TransactionStatus.SUCCESS;

    try
    {
      if(m_arrBeginCommitCallback != null)
      {
        for(int nIdx = 0; nIdx < m_arrBeginCommitCallback.size(); nIdx++)  
        {
          ((CBOCallback)m_arrBeginCommitCallback.get(nIdx)).onBeginCommit();
        }
      }

        // take over the BOs of enlisted child contexts for the duration of the commit
        HashMap enlistableBos = new HashMap();
        // Each enlistable child gives up its BOs, depth first through its own enlistable children,
        // into a map from BO to the context it came from.
        if(null != m_childContext)
        {
          Enumeration contexts = m_childContext.elements();
          FormContext ctx = null;
          while(contexts.hasMoreElements())
          {
            ctx = (FormContext)contexts.nextElement();
            if (ctx.m_bEnlistable)
              ctx.releaseEnlistableBos(enlistableBos);
          }
        }

        Iterator bos = enlistableBos.keySet().iterator();
        Base bo = null;
        int boCnt = 0;
        while(bos.hasNext())
        {
          bo = (Base)bos.next();
          // Borrowed BOs are linked to this context directly, without attachBO's checks or the
          // native attach, so the commit and updateAll below cover them.
          bo.setFormContext(this);
          BoRefs.add(bo);
          if (bTraceOn)
            m_Session.traceEx(SeverityLevel.DEBUG,"GlobalTransaction", "commitTransaction attached  " + bo.getDdTable().getName() +
              " bos to context@"+Integer.toString(hashCode()));
          boCnt++;
        }

        if(boCnt!=0)
        {
          // Borrowed BOs carry pending changes from their children, so an updateAll is forced even
          // if updateAll was never called here.
          m_UpdateAllCalledInGT = true;
        }
        
        if (bTraceOn)
          m_Session.traceEx(SeverityLevel.DEBUG,"GlobalTransaction", "commitTransaction attached: " + Integer.toString(boCnt) +
            " to context@"+Integer.toString(hashCode()));
        
      // The native deferred-update flag is read before the commit call; it and
      // m_UpdateAllCalledInGT decide whether updateAll runs.
      boolean deferredUpdate = m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FORM_GET_DEFERRED_UPDATE, null);
      m_Disp.invokeInt(KJniDisp.CBOMETHODID_FORM_COMMIT, null);

      SetDeferredUpdateFlagInBOs(false);
      // The transaction flag must be cleared before updateAll, which otherwise would only defer
      // again instead of flushing.
      setGT(false);
      
      if(m_UpdateAllCalledInGT || deferredUpdate)
      {
        updateAll();
        m_UpdateAllCalledInGT = false;
      }

      if (bTraceOn)
        m_Session.traceEx(SeverityLevel.DEBUG,"GlobalTransaction", "commitTransaction update complete. context@"+Integer.toString(hashCode()));
        
      // hand the BOs back to the child contexts they came from
      bos = enlistableBos.keySet().iterator();
      BoContext ctx = null;
      bo = null;
      // Each BO goes back to its original child context's list and link. This loop is reached only
      // when no CboError was thrown above.
      while(bos.hasNext())
      {
          bo = (Base)bos.next();
          ctx = (BoContext)enlistableBos.get(bo);
          BoRefs.remove(bo);
          bo.setFormContext(ctx);
          ((FormContext)ctx).BoRefs.add(bo);
      } 
    }
    catch(CboError err)
    {
      // The status becomes FAILURE only for a CboError; the end callbacks in the finally see it.
      tranStatus = TransactionStatus.FAILURE;
      throw err;   
    }
    finally
    {
      if(m_arrEndCommitCallback != null)
      {
        for(int nIdx = 0; nIdx < m_arrEndCommitCallback.size(); nIdx++)  
        {
          ((CBOCallback)m_arrEndCommitCallback.get(nIdx)).onEndCommit(tranStatus);
        }
      }
    }
    if (bTraceOn)
      m_Session.traceEx(SeverityLevel.DEBUG,"GlobalTransaction", "commitTransaction exited. context@"+Integer.toString(hashCode()));
    return;
  }
  
  /**
   * RecordSet layout for the queued statement rows, whose columns are addressed by the
   * COL_CONDUP_* indices.
   */
  static final String g_CondUpStmts = new String("lsllsr");
    
  /**
   * Column indices into the per-statement bind arrays built with g_CondUpBindArray.
   */
  static final int COL_CONDUPBV_NAME     = 0;
  static final int COL_CONDUPBV_VALUE    = 1;
  static final int COL_CONDUPBV_VOIDPTR  = 2;
  static final int COL_CONDUPBV_BODBTYPE = 3;
  static final int COL_CONDUPBV_INOUT    = 4;
  
  static final String g_CondUpBindArray = new String("sslll");

  /**
   * Queues UPDATE table_<tableName> SET <setClause> WHERE (<whereClause>) AND (objid = bind). Each
   * "?" is replaced by the next bind name and consumes the next objBindParams entry in order.
   */
  void setConditionalUpdate_(String tableName, String objid, int nTableTypeId,
                              String setClause, String whereClause, Object[] objBindParams)
  // The calling assumption is that the object id is a single string in the FID.
  // The calling assumption is also that the database can be only oracle or sql server.
  {
    // check for db_batch and db_parameterize
    checkConditionalUpdateContext();
    // sql update statement
    RecordSet bindParams = new RecordSet(g_CondUpBindArray,20);
    String bindParam = "";
    String sqlUpdate = "UPDATE table_" + tableName + " SET ";
    int nBindParam = 0;
    int nBindParamCount = (objBindParams != null) ? objBindParams.length : 0;
    // returnTokens is true, so each "?" comes back as its own token and is replaced, while the
    // text between marks is copied unchanged.
    StringTokenizer toker = new StringTokenizer(setClause, "?", /*returnTokens*/true);
    while(toker.hasMoreTokens())
    {
      String token = toker.nextToken();
      if (token.compareTo("?")!=0)
        sqlUpdate += token;
      else if (nBindParam<nBindParamCount)
      {
        // get next bind param
        bindParam = nextBindParamName();
        // On Oracle with the counter at 0, "status = ?" becomes "status = :PFC1"; a "?" beyond the
        // supplied parameters is dropped from the statement.
        sqlUpdate += bindParam;
        // add bind param name to sql update
        bindParams.setString(nBindParam, COL_CONDUPBV_NAME, bindParam);
        // add bind param value to sql update
        bindParams.setString(nBindParam, COL_CONDUPBV_VALUE, "'"+objBindParams[nBindParam].toString()+"'");
        // add sql field type
        bindParams.setInt(nBindParam, COL_CONDUPBV_BODBTYPE, 7);
        // add is in or out parameter
        bindParams.setInt(nBindParam, COL_CONDUPBV_INOUT, (0)); //0=in, 1=out
        nBindParam++;
      }
    }
    sqlUpdate += " WHERE ";
    // A blank where clause leaves only the objid condition, giving "UPDATE ... WHERE  ( objid =
    // :PFCn )".
    if (whereClause.trim().length() != 0)
    { 
      sqlUpdate += "( ";
      toker = new StringTokenizer(whereClause, "?", /*returnTokens*/true);
      while(toker.hasMoreTokens())
      {
        String token = toker.nextToken();
        if (token.compareTo("?")!=0)
          sqlUpdate += token;
        else if (nBindParam<nBindParamCount)
        {
          // get next bind param
          bindParam = nextBindParamName();
          sqlUpdate += bindParam;
          // add bind param name to sql update
          bindParams.setString(nBindParam, COL_CONDUPBV_NAME, bindParam);
          // add bind param value to sql update
          bindParams.setString(nBindParam, COL_CONDUPBV_VALUE, "'"+objBindParams[nBindParam].toString()+"'");
          // add sql field type
          bindParams.setInt(nBindParam, COL_CONDUPBV_BODBTYPE, 7);
          // add is in or out parameter
          bindParams.setInt(nBindParam, COL_CONDUPBV_INOUT, (0)); //0=in, 1=out
          nBindParam++;
        }
      }
      sqlUpdate += " ) AND ";
    }

    // The objid binding takes the row after the last consumed parameter, so bind rows stay in
    // statement order.
    String objidBindParam = nextBindParamName();
    sqlUpdate += " ( objid = " + objidBindParam + " )";
    // add bind param name to sql update
    bindParams.setString(nBindParam, COL_CONDUPBV_NAME, objidBindParam);
    // add bind param value to sql update
    bindParams.setString(nBindParam, COL_CONDUPBV_VALUE, "'"+objid+"'");
    // add sql field type
    bindParams.setInt(nBindParam, COL_CONDUPBV_BODBTYPE, 7);
    // add is in or out parameter
    bindParams.setInt(nBindParam, COL_CONDUPBV_INOUT, (0)); //0=in, 1=out

    // construct record set
    if (null==m_recCondUpStmts)
      m_recCondUpStmts = new RecordSet(g_CondUpStmts, 50);

    int stmtRow = m_recCondUpStmts.getRowCount();
    // objid must parse as an integer; a non-numeric value throws NumberFormatException before the
    // row is added.
    Integer nObjid = new Integer(objid);
    m_recCondUpStmts.setInt(stmtRow, COL_CONDUP_TYPEID, nTableTypeId);
    m_recCondUpStmts.setString(stmtRow, COL_CONDUP_TABLE_NAME, tableName);
    m_recCondUpStmts.setInt(stmtRow, COL_CONDUP_OBJID, nObjid);
    // Each queued row takes a session sequence number.
    m_recCondUpStmts.setInt(stmtRow, COL_CONDUP_SEQNUM, getSession().getNextSeqNum());
    m_recCondUpStmts.setString(stmtRow, COL_CONDUP_DML, sqlUpdate);
    m_recCondUpStmts.setRecordSet(stmtRow, COL_CONDUP_BINDARRAY, bindParams);
  }
  
  /**
   * Queues a read of fieldName from the objid row. After the flush, setReadAtUpdateParams stores
   * the read value in bindParam[0].
   */
  void readAtUpdate_(String tableName, String objid, int nTableTypeId, String fieldName, Object[] bindParam)
  // The calling assumption is that the object id is a single string in the FID.
  // The calling assumption is also that the database can be only oracle or sql server.
  {
    // check for db_batch and db_parameterize
    checkConditionalUpdateContext();

    String sqlSelect = null;
    String fieldParam = nextBindParamName();
    String objidParam = nextBindParamName();
    // Oracle reads into the output bind with SELECT INTO; other databases use a plain SELECT and
    // get the value back through the output bind row.
    if (LPoms.isOracle())
      sqlSelect = "SELECT " + fieldName + " INTO " + fieldParam + " FROM table_" + tableName + " WHERE OBJID = " + objidParam;
    else //MSSQL and DB2
      sqlSelect = "SELECT " + fieldName + " FROM table_" + tableName + " WHERE OBJID = " + objidParam;

    // make note of bound parameter to be set later
    if (null == m_mapOutputBindParams)
      m_mapOutputBindParams = new HashMap();
    // Keyed by the output bind name, which is how setReadAtUpdateParams finds the caller's array
    // in the returned rows.
    m_mapOutputBindParams.put(fieldParam, bindParam);
    
    // construct parameter list
    RecordSet bindParams = new RecordSet(g_CondUpBindArray,2); // output param and input objid
    // field param
    // the output value is preallocated as a 255 character placeholder
    char[] buff = new char[255];
    Arrays.fill(buff, 'x');
     
    String strBuff = new String(buff);
    
    bindParams.setString(0, COL_CONDUPBV_NAME, fieldParam);
    bindParams.setString(0, COL_CONDUPBV_VALUE, strBuff);
    bindParams.setInt(0, COL_CONDUPBV_BODBTYPE, 7);
    bindParams.setInt(0, COL_CONDUPBV_INOUT, 1); //0=in, 1=out
    // objid param
    bindParams.setString(1, COL_CONDUPBV_NAME, objidParam);
    bindParams.setString(1, COL_CONDUPBV_VALUE, objid);
    bindParams.setInt(1, COL_CONDUPBV_BODBTYPE, 0);
    bindParams.setInt(1, COL_CONDUPBV_INOUT, 0); //0=in, 1=out

    // construct record set
    if (null==m_recCondUpStmts)
      m_recCondUpStmts = new RecordSet(g_CondUpStmts, 50);

    int stmtRow = m_recCondUpStmts.getRowCount();
    Integer nObjid = new Integer(objid);
    m_recCondUpStmts.setInt(stmtRow, COL_CONDUP_TYPEID, nTableTypeId);
    m_recCondUpStmts.setString(stmtRow, COL_CONDUP_TABLE_NAME, tableName);
    m_recCondUpStmts.setInt(stmtRow, COL_CONDUP_OBJID, nObjid);
    m_recCondUpStmts.setInt(stmtRow, COL_CONDUP_SEQNUM, getSession().getNextSeqNum());
    m_recCondUpStmts.setString(stmtRow, COL_CONDUP_DML, sqlSelect);
    m_recCondUpStmts.setRecordSet(stmtRow, COL_CONDUP_BINDARRAY, bindParams);
    
  }
  
  /**
   * Queues UPDATE table_<tableName> SET f = f + n WHERE OBJID = bind, with the increment also
   * bound.
   */
  void incr_(String tableName, String objid, int nTableTypeId,
                              String fieldName, int nIncrement)
  // The calling assumption is that the object id is a single string in the FID.
  // The calling assumption is also that the database can be only oracle or sql server.
  {
    // check for db_batch and db_parameterize
    checkConditionalUpdateContext();
    // sql update statement
    String strIncrement = Integer.toString(nIncrement);
    String strSign = " + ";
    if (nIncrement<0)
    {
      // bind the magnitude only and put the sign into the statement,
      // so the bound parameter never carries a leading minus sign
      strSign = " - ";
      // -5 gives "f = f - :PFC1" with 5 bound. For Integer.MIN_VALUE the negation overflows and
      // the bound text stays "-2147483648".
      strIncrement = Integer.toString(-nIncrement);
    }
    String incrParam = nextBindParamName();
    String objidParam = nextBindParamName();
    // sql update statement
    String sqlUpdate = "UPDATE table_" + tableName + " SET " + fieldName + " = " + fieldName + strSign + incrParam + " WHERE OBJID = " + objidParam;

    // construct parameter list
    RecordSet bindParams = new RecordSet(g_CondUpBindArray,2); // increment and input objid
    // field param
    bindParams.setString(0, COL_CONDUPBV_NAME, incrParam);
    bindParams.setString(0, COL_CONDUPBV_VALUE, strIncrement);
    bindParams.setInt(0, COL_CONDUPBV_BODBTYPE, 0);
    bindParams.setInt(0, COL_CONDUPBV_INOUT, 0); //0=in, 1=out
    // objid param
    bindParams.setString(1, COL_CONDUPBV_NAME, objidParam);
    bindParams.setString(1, COL_CONDUPBV_VALUE, objid);
    bindParams.setInt(1, COL_CONDUPBV_BODBTYPE, 0);
    bindParams.setInt(1, COL_CONDUPBV_INOUT, 0); //0=in, 1=out
    // construct record set
    if (null==m_recCondUpStmts)
      m_recCondUpStmts = new RecordSet(g_CondUpStmts, 50);
    
    int stmtRow = m_recCondUpStmts.getRowCount();
    Integer nObjid = new Integer(objid);
    m_recCondUpStmts.setInt(stmtRow, COL_CONDUP_TYPEID, nTableTypeId);
    m_recCondUpStmts.setString(stmtRow, COL_CONDUP_TABLE_NAME, tableName);
    m_recCondUpStmts.setInt(stmtRow, COL_CONDUP_OBJID, nObjid);
    m_recCondUpStmts.setInt(stmtRow, COL_CONDUP_SEQNUM, getSession().getNextSeqNum());
    m_recCondUpStmts.setString(stmtRow, COL_CONDUP_DML, sqlUpdate);
    m_recCondUpStmts.setRecordSet(stmtRow, COL_CONDUP_BINDARRAY, bindParams);
  }
  
  /**
   * Copies each returned output value into the caller array registered by readAtUpdate_; rows with
   * INOUT 0 are inputs and are skipped.
   */
  private void setReadAtUpdateParams(RecordSet recOutputParams)
  {
    int rowCnt = recOutputParams.getRowCount();
    for(int i=0; i<rowCnt; i++)
    {
      if (recOutputParams.getInt(i,COL_CONDUPBV_INOUT)!=0) // output parameter?
      {
        String fieldName  = recOutputParams.getString(i, COL_CONDUPBV_NAME);
        String fieldValue = recOutputParams.getString(i, COL_CONDUPBV_VALUE);
        Object[] bindParam = (Object[])m_mapOutputBindParams.get(fieldName);
        if (null != bindParam)
          bindParam[0] = fieldValue;
      }
    }
    // clear remaining variables
    m_mapOutputBindParams = null;
    m_nBindParam         = 0;
    m_recCondUpStmts         = null;
  }
  
  private String nextBindParamName()
  {
    // binding PFC + count
    // colon is required by Oracle, at sign is required by MSSQL.
    String strBindParam = Integer.toString(++m_nBindParam);
    if (LPoms.isOracle())
      return(":PFC"+strBindParam); 

    return("@PFC"+strBindParam);
  }
  
  /**
   * Allows conditional updates only on MSSQL or Oracle with db_batch and db_parameterize both "y"
   * (case-insensitive, default "y"). Only success is cached; a failing check runs again on every
   * call.
   */
  private void checkConditionalUpdateContext()
  {
    // done?
    if (m_bConditionalUpdateContextChecked)
      return;
    
    // is db type supported?     
    if (!LPoms.isMssql() && !LPoms.isOracle())
      throw new CboError(getSession(), "FormContext.checkConditionalUpdateContext",
        "BOS_CONDITIONAL_UPDATE_DB_ERROR", null);
    
    // db_batch checking
    String strEnvDbBatch = getSession().getApp().getEnvConfigItem("db_batch", "y");
    strEnvDbBatch = strEnvDbBatch.toLowerCase();
    if (strEnvDbBatch.compareTo("y")!=0)
      throw new CboError(getSession(), "FormContext.checkConditionalUpdateContext",
        "BOS_CONDITIONAL_UPDATE_DB_CONFIG_ERROR", null);
    
    // db_parameterize checking
    String strEnvDbBind  = getSession().getApp().getEnvConfigItem("db_parameterize", "y");
    strEnvDbBind = strEnvDbBind.toLowerCase();
    if (strEnvDbBind.compareTo("y")!=0)
      throw new CboError(getSession(), "FormContext.checkConditionalUpdateContext",
        "BOS_CONDITIONAL_UPDATE_DB_CONFIG_ERROR", null);
        
    m_bConditionalUpdateContextChecked = true;
  }
  
  private boolean m_bConditionalUpdateContextChecked = false;
  ////////////////////////////////////////////////////////////////////////

  private void releaseEnlistableBos(HashMap enlistableBos)
  {
    boolean bTraceOn = m_Session.isTraceEnabled("GlobalTransaction",SeverityLevel.DEBUG);

    if(null != m_childContext)
    {
      Enumeration contexts = m_childContext.elements();
      FormContext ctx = null;
      while(contexts.hasMoreElements())
      {
        ctx = (FormContext)contexts.nextElement();
        if (ctx.m_bEnlistable)
          ctx.releaseEnlistableBos(enlistableBos);
      }
    }
    int boCnt = 0;
    m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FORM_GET_DEFERRED_UPDATE,null);
    Enumeration bos = BoRefs.elements();
    Base bo = null;
    while(bos.hasMoreElements())
    {
      bo = (Base)bos.nextElement();   
      if (bTraceOn)
        m_Session.traceEx(SeverityLevel.DEBUG,"GlobalTransaction", "releaseEnlistable detached  " + bo.getDdTable().getName() +
          "@" + Integer.toString(bo.hashCode()) + " from context@"+Integer.toString(hashCode()));        
      // The bulk of each BO is released as it is unlinked; commitTransaction relinks the BO to the
      // committing context.
      bo.setFormContext(null);
      bo.releaseBulk();
      enlistableBos.put(bo, this);
      boCnt++;
    }
    BoRefs.removeAllElements();
      
    if (bTraceOn)
      m_Session.traceEx(SeverityLevel.DEBUG,"GlobalTransaction", "releaseEnlistableBos released: " + Integer.toString(boCnt++) +
        " from context@"+Integer.toString(hashCode()));    
  }

  /**
   * Outside a global transaction this only traces. Inside one it clears the transaction flag and
   * rollback-only state without any native call; m_UpdateAllCalledInGT is left as is until the
   * next begin.
   */
  public void rollbackTransaction()
  {
    checkObject();
    m_Session.traceEx(SeverityLevel.INFO,"GlobalTransaction", "Rollback Transaction Context@"+Integer.toString(hashCode()));  
    if(!isInGlobalTransaction_())
      return;
    setGT(false);

  }
  
  /**
   * Every attached BO is cast to Base, so all of them must be Base instances.
   */
  protected void SetDeferredUpdateFlagInBOs(boolean bVal)
  {
    boolean bTraceOn = m_Session.isTraceEnabled("GlobalTransaction",SeverityLevel.DEBUG);
    int n = BoRefs.size();
    for(int i=0 ; i<n; i++)
    {
      Base bo= (Base)BoRefs.get(i);
      if (bTraceOn)
        m_Session.traceEx(SeverityLevel.DEBUG,"GlobalTransaction", "setDeferredUpdateFlag::Bo@"+Integer.toString(bo.hashCode()));
      bo.setDeferredUpdate(bVal);
    }
  }
  
/////////////////////////

  public Object createObj(String strObject)
  {
    checkObject();
      return getSession().createObj(strObject);
  }
   
  /**
   * Connector and XBean objects are returned as created. Any other object gets a BeanFactory built
   * by reflection around this context, then setSession and setBeanFactory are called on it.
   */
  public Object createBean(String beanClassName)
  {
    checkObject();
    Session mySession = getSession();

    Object beanObject = null;
    try {
      beanObject = mySession.createObj(beanClassName);

      if(beanObject instanceof IntegrationBeanImpl) {
    	  // for Connector Bean
    	  return beanObject;
      }
      else if(beanObject instanceof XBeanImpl) {
    	// for XBean
    	  return beanObject;
      }
      else {
          // for EJB Bean
          
          Class beanFactoryClass = Class.forName("com.dalvatec.webframework.BeanFactory");

          Constructor classConstructor = beanFactoryClass.getConstructor(new Class[] { com.dalvatec.cbo.FormContext.class });

          Object beanFactory = classConstructor.newInstance(new Object[] { this });   

          Method setSessionMethod = beanObject.getClass().getMethod("setSession", new Class[] { com.dalvatec.cbo.Session.class });

          Method setBeanFactoryMethod = beanObject.getClass().getMethod("setBeanFactory", new Class[] { beanFactoryClass });

          setSessionMethod.invoke(beanObject, new Object[] { mySession });

          setBeanFactoryMethod.invoke(beanObject, new Object[] { beanFactory });

          return beanObject;    	  
      }
      
    } catch (Throwable t) {
      // Every failure, including a missing setter or BeanFactory class, is wrapped with the bean
      // name and the stack trace text.
      throw new CboError(mySession, "BoContext.createBean", "BOCONTEXT_CANNOT_CREATE_BEAN", new String[] {beanClassName, CoreException.getStackTraceAsString(t)});
    }
  }
  
  public boolean isAssertEnlistable_()
  {
    return m_assertEnlistable;
  }
  
  protected void setGT(boolean newValue)
  {
      m_GT = newValue;
      m_bRollBackOnly = false;  
  }
  
  /**
   * An enlistable child counts as in a transaction even without beginTransaction, so updateAll
   * defers and the Xvo updateAll rejects.
   */
  public boolean isInGlobalTransaction_()
  {
    return m_GT || m_bEnlistable;
  }
  
  /********************
   * Performs a named lookup.
   * The name identifies an xfilter record; its axfprops give, for each
   * friendly name, the path to filter on. The values are taken from the
   * map by friendly name. Returns the objid of the single matching record
   * of the xfilter's type, or null if an unexpected error occurs.
   *******************/
  public String lookup(String name, HashMap map)
  {
    checkObject();

    Generic xFilter = null;
    Generic axfProps = null;
    Generic bo = null;
    String objid = "";
    String filterRelated = "";
    String filter = "";

    try {
      // find the xfilter identified by the name and its axfprops
      xFilter = createGenericBO("xfilter");
      xFilter.setDataFields("*");

      axfProps = createGenericBO("axfprops");
      axfProps.setDataFields("*");
      axfProps.setParentRelation("xfilter2axfprops");
      axfProps.setParentBO(xFilter);

      xFilter.setFilter("name =\'"+escapeFilterLiteral(name)+"\'");

      xFilter.query();
      int nCount = axfProps.getCount();
      // Counts the axfprops rows under the matched xfilter; none means the named lookup is
      // undefined.
      if (nCount == 0) {
        String [] params = new String[1];
        params[0] = new String(name);
        throw new CboError(getSession(), "FormContext.lookup", "BOS_NAMED_LOOKUP_NOT_FOUND", params);
      }
      // more than one lookup could be defined; use the first
      xFilter.moveFirst();
      // The xfilter's type_name names the table the final query runs against.
      String boName = xFilter.getValue("type_name").toString(); 
      axfProps.moveFirst();
      
      for(int i=0; i<nCount; i++) {
        String path = axfProps.getValue("path").toString();
        String friendlyName = axfProps.getValue("friendly_name").toString();
        Object lookupObject = null;
        if(!map.containsKey(friendlyName)) {
          String [] params = new String[1];
          params[0] = new String(friendlyName);
          throw new CboError(getSession(), "FormContext.lookup", "BOS_FRINDLY_NAME_MISSING_FROM_MAP", params);
        }
        lookupObject =  map.get(friendlyName);
        // A null map value throws NullPointerException here, which the generic catch turns into a
        // null result.
        String lookupValue = lookupObject.toString();
        if (lookupValue.length()==0) {
          String [] params = new String[1];
          params[0] = new String(friendlyName);
          throw new CboError(getSession(), "FormContext.lookup", "BOS_FRINDLY_NAME_EMPTY_IN_MAP", params);
        }
        // Paths with ";" go into the related filter joined by ";;", and other paths into the plain
        // filter joined by " AND ".
        if (path.indexOf(";")>=0) { // if it has semicolons...
           String newFilterRelated = path+"=";
           if (lookupObject instanceof String) { // if it's a string...
             newFilterRelated += "'"; 
           }
           // Strings are quoted with embedded quotes doubled, and other objects use toString
           // unquoted: String "C-1" gives path='C-1', Integer 7 gives path=7.
           newFilterRelated += (lookupObject instanceof String) ? escapeFilterLiteral(lookupValue) : lookupValue;
           if (lookupObject instanceof String) { // if it's a string...
             newFilterRelated += "'";
           }
           
           if(filterRelated.length() == 0) {
             filterRelated = newFilterRelated;
           } else {
             filterRelated += ";;" + newFilterRelated;
           }
        }
        else { // if the lookup has no semicolons...
          String newFilter = path+"=";
           if (lookupObject instanceof String) { // if it's a string...
             newFilter += "'"; 
           }
           newFilter += (lookupObject instanceof String) ? escapeFilterLiteral(lookupValue) : lookupValue;
           if (lookupObject instanceof String) { // if it's a string...
             newFilter += "'";
           }
           
           if(filter.length() == 0) {
             filter = newFilter;
           } else {
             filter += " AND " + newFilter;
           }
        }
        axfProps.moveNext();
      }
      bo = createGenericBO(boName);
      bo.setDataFields("*");
      if(filterRelated.length() > 0) {
        bo.setFilterRelated(filterRelated);
      }
      if(filter.length() > 0) {
        bo.setFilter(filter);
      }
      bo.query();
      // Zero or several matches are both errors; the lookup must resolve to exactly one record.
      if(bo.getCount() != 1) {
        String [] params = new String[1];
        params[0] = new String(name);
        throw new CboError(getSession(), "FormContext.lookup", "BOS_NAMED_LOOKUP_NOT_ONE", params);
      }
      bo.moveFirst();
      objid = bo.getId();
      bo.release();
      xFilter.release();
      axfProps.release();
      return objid;
    }
    catch (CboError ex) {
      if(xFilter != null)
        xFilter.release();
      if(axfProps != null)
        axfProps.release();
      if(bo != null)
        bo.release();
      throw ex;
    }
    catch (Exception ex) {
      if(xFilter != null)
        xFilter.release();
      if(axfProps != null)
        axfProps.release();
      if(bo != null)
        bo.release();
      return null;
    }  
  }

  /**
   * Doubles single quotes so a value stays inside its quoted literal: O'Brien becomes O''Brien.
   * null is returned unchanged.
   */
  private static String escapeFilterLiteral(String value)
  {
    if (value == null)
      return null;
    return value.replace("'", "''");
  }

  public boolean isAuthorizationEnabled()
  {
    checkObject();
    return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FORM_IS_AUTH_ENABLED, null);
  }

  public void disableAuthorization(boolean bNewValue)
  {
    checkObject();
    Boolean val = new Boolean(bNewValue);
    m_Disp.invokeInt(KJniDisp.CBOMETHODID_FORM_DISABLE_AUTH, new Object[] {val});
  }

  /**
   * Clears the release guards first so release cannot throw the not-releasable error during
   * finalization.
   */
  protected void finalize()
  {
    m_bReleaseNotAllowed = false;
    m_bReleaseNotAllowedNoError = false;
    release();
  }

  synchronized void freeBOfromVector(JBase bo)
  {
    BoRefs.remove(bo);
  }

  /**
   * Returns at once after the first release, since m_Disp is then null. Child contexts go first,
   * so a not-releasable error is thrown before anything is torn down.
   */
  public synchronized void release()
  {
    if(m_Disp == null)
      return;
    if(m_Session!=null)
    {
      final String curThread = Thread.currentThread().toString();      
      if(curThread.compareToIgnoreCase(m_strThreadInfo) != 0 && getSession().isTraceEnabled("console.formcontext",SeverityLevel.CONSOLE))
      {
        String strMsg = new java.util.Date() + "-*****AmdocsClfy*****WarningMessage*****Internal*****" + new java.util.Date() + "--FormContext:" + this +"(of BeanName:" + m_strBeanName +
          ", Session:"+m_Session.getSessionTag()+ ")- creation and release happen in different thread. createThread:" + m_strThreadInfo + " release:" + curThread;
        getSession().getApp().trace("console.formcontext", SeverityLevel.CONSOLE, strMsg);
      }
    }
    releaseChildContexts();

    // Drops every LPoms callback registered under this context's callback id, including those
    // added through addPostUpdateCallback.
    LPoms.getInstance().removeAllCallbacks(m_strCallbackId);
    
    if(m_arrBeginCommitCallback != null)
    {
      m_arrBeginCommitCallback.clear();   
      m_arrBeginCommitCallback = null;
    }
    if(m_arrEndCommitCallback != null)
    {
      m_arrEndCommitCallback.clear();   
      m_arrEndCommitCallback = null;
    }
    releaseBos();

    if(m_Disp != null)
    {
      m_Disp.release();
      m_Disp = null;
    }
    BoRefs.clear();
    if(null != m_Session)
    {
      // Removes this context from the session's list, before m_Session is cleared below.
      m_Session.freeFormContextVector(this);
    }
    m_Session = null;
    m_GT = false;
    m_assertEnlistable = false;
    m_UpdateAllCalledInGT = false;
    m_childContext = null;
    m_bReleaseNotAllowed = false;
    m_bReleaseNotAllowedNoError = false;
    m_bReleased = true;
    m_bRollBackOnly = false;
  }

  /**
   * Throws only when release is blocked and the no-error flag is off; with both set, release goes
   * ahead silently.
   */
  private synchronized void releaseChildContexts()
  {
    if(m_bReleaseNotAllowed && !m_bReleaseNotAllowedNoError)
    {
      throw new CboError(m_Session, "BoContext.release", "BOS_BOCONTEXT_NOT_RELEASEABLE", null);
    }
    if(null != m_childContext)
    {
      // Children have their guards cleared before release, so a child marked not-releasable cannot
      // stop its parent's release.
      for(int i=0; i<m_childContext.size(); i++)
      {
        ((FormContext)m_childContext.get(i)).setReleaseNotAllowed_(false, false);
      }
      for(int i = 0; i<m_childContext.size(); i++)
      {
        ((FormContext)m_childContext.get(i)).release();
      }
      m_childContext.clear();
      m_childContext = null;
    }
    if(!m_bReleased)
    {
      m_bReleased = true;
    }
  }
  
  /**
   * Each BO loses its container flag and form link before release; an exception is printed and the
   * loop moves on to the next BO.
   */
  private synchronized void releaseBos()
  {
    for(int i=0; i < BoRefs.size(); i++)  {
      Object myObj = BoRefs.get(i);
      if (myObj instanceof JBase)  {
        JBase bo = (JBase)myObj;
        if(bo!=null)
        {
          try
          {
            bo.setContainerBo(false);
            bo.m_Form = null;
            bo.release();
          }
          catch(Exception e)
          {
             System.out.println(e.toString());
          }
        }
      }
    }
  }
  
  /**
   * Releases children and BOs but keeps the dispatcher and session, then starts again with a fresh
   * BoRefs vector and an empty conditional-update queue.
   */
  public void reset_()
  {
    releaseChildContexts();
    releaseBos();
    initContext();
  }
  
  boolean isAlreadyReleased()
  {
    return m_bReleased;
  }
  
  boolean getRollBackOnly()
  {
    return m_bRollBackOnly;
  }
  
  /**
   * Returns the previous value so callers can restore it.
   */
  boolean setRollBackOnly(boolean bNewValue)
  {
    boolean bCurrent = m_bRollBackOnly;
    m_bRollBackOnly = bNewValue;
    return bCurrent;
  }

  /**
   * Keeps release errors enabled; it returns the previous not-allowed flag.
   */
  public boolean setReleaseNotAllowed_(boolean bReleaseNotAllowed)
  {
    return setReleaseNotAllowed_(bReleaseNotAllowed, false);
  }

  public boolean setReleaseNotAllowed_(boolean bReleaseNotAllowed, boolean bNoError)
  {
    boolean b = m_bReleaseNotAllowed;
    m_bReleaseNotAllowed = bReleaseNotAllowed;
    m_bReleaseNotAllowedNoError = bNoError;
    return b;
  }

  /**
   * Resets all per-context state; called by each constructor and by reset_.
   */
  private void initContext()
  {
    BoRefs = new Vector();
    m_GT = false;
    m_assertEnlistable = false;
    m_UpdateAllCalledInGT = false;
    m_childContext = null;
    m_bReleaseNotAllowed = false;
    m_bReleaseNotAllowedNoError = false;
    m_bReleased = false;
    m_bRollBackOnly = false;
    m_mapOutputBindParams = null;
    m_nBindParam         = 0;
    m_recCondUpStmts         = null;
  }
  
  public void setBeanName_(String beanName)
  {
    m_strBeanName = beanName;
  }
  
  public String getBeanName_()
  {
    return m_strBeanName;
  }
  
  public String getThreadInfo_()
  {
    return m_strThreadInfo;
  }
  
  /**
   * A null dispatcher means release has already run; public operations throw instead of touching
   * native state.
   */
  private void checkObject()
  {
    if(m_Disp == null)
     throw new CboError(m_Session, "BoContext.checkObject", "BOS_BOCONTEXT_RELEASED", null);
  }

  /**
   * The id is passed to the native side too, and release uses it to drop LPoms callbacks.
   */
  void setCallbackId(String strId)
  {
    m_strCallbackId = strId;
    m_Disp.invokeInt(KJniDisp.CBOMETHODID_FORM_SET_ID, new Object[] {m_strCallbackId});
  }

  String getCallbackId()
  {
    return m_strCallbackId;
  }


  /**
   * Begin callbacks run in insertion order at the start of commitTransaction; null is rejected.
   */
  public void addCommitBeginCallback(CBOCallback obj)
  {
    if(obj == null)
     throw new NullPointerException("Invalid CBOCallback object ");
     
    if(m_arrBeginCommitCallback == null)
    {
      m_arrBeginCommitCallback = new ArrayList();
    }
    m_arrBeginCommitCallback.add(obj);
  }

  /**
   * End callbacks run in insertion order in commitTransaction's finally, with SUCCESS or FAILURE.
   */
  public void addCommitEndCallback(CBOCallback obj)
  {
    if(obj == null)
     throw new NullPointerException("Invalid CBOCallback object ");
     
    if(m_arrEndCommitCallback == null)
    {
      m_arrEndCommitCallback = new ArrayList();
    }
    m_arrEndCommitCallback.add(obj);
  }

  /**
   * Registers under the current callback id, so it should be set with setCallbackId first.
   */
  public void addPostUpdateCallback(LPomsCallback obj)
  {
    LPoms.getInstance().addPostUpdateCallback(m_strCallbackId, obj);
  }
  
  public void addPostUpdateCallbackObj_(LPomsCallback obj)
  {
    addPostUpdateCallback(obj);
  }

  /**
   * Static throttle for showDiag, shared by all contexts in the JVM.
   */
  static long   lastTime = 0;
  static boolean bConfigReadDone       = false;           
  static boolean SHOW_DIAG_INFO        = false;              
  static boolean SHOW_BEAN_INFO        = false;              
  static boolean SHOW_FAILOVER_INFO    = false;  
  static boolean SHOW_PARALLEL_REQUESTS= false;
  static boolean SHOW_REQUEST_WAIT_WARNING= false;

  transient UserTransaction m_usrTx = null;
  private boolean m_bTxSet;
  /**
   * BOs attached to this context; commitTransaction also adds BOs borrowed from enlistable
   * children for the duration of a commit.
   */
  private Vector BoRefs;
  Session m_Session;
  KJniDisp m_Disp;
  boolean m_GT=false;
  boolean m_UpdateAllCalledInGT = false;
  boolean m_bRollBackOnly;
  boolean m_assertEnlistable = false;
  /**
   * True for children created through getChildBoContext_(true); makes isInGlobalTransaction_
   * report true and lets commits borrow this context's BOs.
   */
  boolean m_bEnlistable = false;
  private String m_strCallbackId;
  private ArrayList m_arrBeginCommitCallback;
  private ArrayList m_arrEndCommitCallback;
  /**
   * Child contexts created by getChildBoContext; null until the first child is created and again
   * after release.
   */
  private Vector m_childContext;
  private boolean m_bReleaseNotAllowed;
  private boolean m_bReleaseNotAllowedNoError;
  private boolean m_bReleased;
  private String m_strThreadInfo;
  private String m_strBeanName;
  /**
   * Bind-name counter shared by all queued conditional statements; reset only by
   * setReadAtUpdateParams and initContext.
   */
  private int m_nBindParam;
  /**
   * Queue of conditional statements, created on first use and flushed by updateAll.
   */
  private RecordSet m_recCondUpStmts;
  /**
   * Maps output bind names to caller arrays that receive values read at update time.
   */
  private HashMap m_mapOutputBindParams;
}
