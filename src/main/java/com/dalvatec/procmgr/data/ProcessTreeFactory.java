/*
 * Process definition trees are built once and then served from caches held by the single static
 * instance. Each build method first checks its own map; on a miss it has ProcessTreeAssembler load
 * the tree. A tree is stored only when its status equals the session's "VERT_ACTIVE" string, and
 * then under three keys at once: definition objid, "id:version" and top-level group objid. Child
 * branches are cached separately by function objid, filled in during assembly and read back by
 * ProcessTree.getChildReference. remove and clear keep all four maps in step.
 */
package com.dalvatec.procmgr.data;

import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.data.dao.NotFoundException;
import com.dalvatec.procmgr.data.dao.ProcessDBUtil;
import com.dalvatec.procmgr.tools.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ProcessTreeFactory {

  /**
   * Created when the class loads, so getInstance needs no locking and every caller shares the same
   * caches.
   */
  private static ProcessTreeFactory m_Instance         = new ProcessTreeFactory();
  private Map               m_CacheByObjid        = null;
  private Map               m_CacheByIdVersion    = null;
  private Map               m_CacheByTLGroupObjid = null;
  private Map               m_CacheChildren       = null;

  private ProcessTreeFactory() {
    // Each map is wrapped so that single get, put and remove calls are synchronized on that map.
    m_CacheByObjid = Collections.synchronizedMap(new HashMap());
    m_CacheByIdVersion = Collections.synchronizedMap(new HashMap());
    m_CacheByTLGroupObjid = Collections.synchronizedMap(new HashMap());
    m_CacheChildren = Collections.synchronizedMap(new HashMap());
  }

  public static ProcessTreeFactory getInstance() {
    return m_Instance;
  }

  /**
   * Returns the cached tree for the objid, or assembles a new one. A tree that is not active is
   * still returned but never cached, so later calls assemble it again.
   */
  public ProcessTree buildByObjid(Session clfySession, String objid) {
    if (m_CacheByObjid.containsKey(objid)) {
      return (ProcessTree)m_CacheByObjid.get(objid);
    }

    ProcessTreeAssembler assembler = new ProcessTreeAssembler();
    ProcessTree processTree =  assembler.getByObjid(clfySession, objid);
    
    // Only cache the active tree
    if (processTree.getProcessVO().getStatus().equals(
        clfySession.findString("VERT_ACTIVE"))) {
      m_CacheByObjid.put(objid, processTree);
      // The key is built from the loaded ProcessVO; for example id "ORDER" and version 3 give
      // "ORDER:3", the same form remove rebuilds.
      StringBuffer idVersionKey = new StringBuffer();
      idVersionKey.append(processTree.getProcessVO().getId()).append(":").append(
          processTree.getProcessVO().getVersion());
      m_CacheByIdVersion.put(idVersionKey.toString(), processTree);
      m_CacheByTLGroupObjid.put(processTree.getTopLevelGroup().getObjid(),
                              processTree);
    }

    return processTree;
  }

  public ProcessTree buildByIdRevision(Session clfySession, String id,
                                       String revision) {
    return buildByIdRevision(clfySession, id, revision, null);
  }

  public ProcessTree buildByIdRevision(Session clfySession, String id,
                                       String revision, String execTag) {
    // Built from the revision argument, so it only finds trees that other methods stored when the
    // revision text equals the version number as printed.
    String idVersionKey = id + ":" + revision;

    // If the revision is null, 0 or "", call our Latest method for the
    // ProcessTree object.
    if (revision == null || "".equals(revision) || "0".equals(revision)) {
      // A null, empty or "0" revision means the latest version. No linked process objid is passed,
      // so buildLatest gets a null fallback.
      return buildLatest(clfySession, id, null, execTag);
    } else {     
      if (m_CacheByIdVersion.containsKey(idVersionKey)) {
        return (ProcessTree) m_CacheByIdVersion.get(idVersionKey);
      }
      ProcessTreeAssembler assembler = new ProcessTreeAssembler();
      ProcessTree processTree = assembler.getByIdRevision(clfySession, id, revision, execTag);

      // Active trees are stored under all three keys, with the objid taken from the loaded
      // ProcessVO rather than from the arguments.
      if (processTree.getProcessVO().getStatus().equals(
          clfySession.findString("VERT_ACTIVE"))) {
        m_CacheByObjid.put(processTree.getProcessVO().getObjid(), processTree);
        m_CacheByIdVersion.put(idVersionKey, processTree);
        m_CacheByTLGroupObjid
            .put(processTree.getTopLevelGroup().getObjid(), processTree);
      }
      return processTree;
    }    
  }
  
  public ProcessTree buildByTopLevelGroupObjid(Session clfySession,
                                               String topLevelGroupObjid) {
    if (m_CacheByTLGroupObjid.containsKey(topLevelGroupObjid)) {
      return (ProcessTree)m_CacheByTLGroupObjid.get(topLevelGroupObjid);
    }
    ProcessTreeAssembler assembler = new ProcessTreeAssembler();
    ProcessTree processTree = assembler.getByTopLevelGroupObjid(clfySession, topLevelGroupObjid);
    // The assembler returns null when the top-level group matches no definition or more than one,
    // and that null is passed back without caching anything.
    if (processTree == null) {
      return null;
    }
    
    if (processTree.getProcessVO().getStatus().equals(
        clfySession.findString("VERT_ACTIVE"))) {
      m_CacheByObjid.put(processTree.getProcessVO().getObjid(), processTree);
      StringBuffer idVersionKey = new StringBuffer();
      idVersionKey.append(processTree.getProcessVO().getId()).append(":").append(
          processTree.getProcessVO().getVersion());
      m_CacheByIdVersion.put(idVersionKey.toString(), processTree);
      m_CacheByTLGroupObjid.put(topLevelGroupObjid, processTree);
    }
    return processTree;
  }
  
  public ProcessTree buildLatest(Session clfySession, String id, String processObjid) {
    return buildLatest(clfySession, id, processObjid, null);
  }
  
  /**
   * Looks up the newest definition for the id, then delegates to buildByObjid, so caching follows
   * the same active-only rule.
   */
  public ProcessTree buildLatest(Session clfySession, String id,
                                 String processObjid, String execTag) {
    try {

      ArrayList vos = ProcessDBUtil.findProcDefLatest(clfySession, id, execTag);
      ProcessVO processVO = (ProcessVO) vos.get(0);
      return buildByObjid(clfySession, processVO.getObjid());
    } catch (NotFoundException e) {
      if (Logger.ERROR.isEnabled()) {
        Logger.log(Logger.ERROR,
                   "ProcessTreeFactroy",
                   "buildLatest",
                   "No active versions of process '" + id
                       + "'. Linked version is used");
      }
      // Reached when the lookup throws NotFoundException: an ERROR is logged and the
      // caller-supplied processObjid is built instead.
      return buildByObjid(clfySession, processObjid);
    }

  }

  /**
   * Maps a child function objid to its top-level group and builds that whole tree. Assembling the
   * tree is what fills the child cache that the caller then reads.
   */
  public ProcessTree buildByChildFunctionObjId(Session clfySession,
                                               String fucntionObjid) {
    String topLevelGroupObjid =
            ProcessDBUtil.findTopLevelGroupByChildFunctionObjid(clfySession,
                                                                fucntionObjid);

    return buildByTopLevelGroupObjid(clfySession, topLevelGroupObjid);

  }

  /**
   * Does nothing unless the objid is in the objid cache, because the tree is needed to find its
   * child keys and its other two keys.
   */
  public void remove(String processObjid) {
    if (this.m_CacheByObjid.containsKey(processObjid)) {
      ProcessTree processTree = (ProcessTree) m_CacheByObjid.get(processObjid);
      // The tree map is keyed by the same function objids that cacheChild used, so this drops each
      // of this tree's child entries.
      Iterator childIter = processTree.getTreeMap().keySet().iterator();
      while (childIter.hasNext()) {
        m_CacheChildren.remove(childIter.next());
      }
      m_CacheByObjid.remove(processObjid);
      String idVersionKey = processTree.getProcessVO().getId() + ":"
          + processTree.getProcessVO().getVersion();
      m_CacheByIdVersion.remove(idVersionKey);
      m_CacheByTLGroupObjid.remove(processTree.getTopLevelGroup().getObjid());
      processTree =null;
    }

  }

  /**
   * Empties all four maps; the logged size counts only the trees keyed by objid.
   */
  public void clear() {
    if (Logger.DEBUG.isEnabled()) {
      Logger.log(Logger.DEBUG,
                 this.getClass().getName(),
                 "clear",
                 "Definition Cache Size: " + m_CacheByObjid.size());
    }
    m_CacheByObjid.clear();
    m_CacheByIdVersion.clear();
    m_CacheByTLGroupObjid.clear();
    m_CacheChildren.clear();
  }
  
  /**
   * Called by ProcessTree.setChildReference for each child during assembly, whether or not the
   * tree ends up cached. A later child with the same function objid replaces the earlier one.
   */
  public void cacheChild(String functionObjid, Child child) {
    m_CacheChildren.put(functionObjid, child);
  }

  /**
   * Returns null on a miss; ProcessTree.getChildReference then triggers a build and looks again.
   */
  public Child getChildFromCache(String functionObjid) {
    return (Child) m_CacheChildren.get(functionObjid);
  }
  
}
