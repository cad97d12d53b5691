/*
 * Edits one trigger of an event: it validates the trigger header row, offers candidate field paths
 * from the focus and trigger object types, and keeps two in-memory path sets, update fields and
 * log fields, loaded lazily from the trigger's da_evt_fld rows. Callers add or remove paths and
 * then call save, which runs verify and, only if it passes, relates a new trigger to its event
 * header and rewrites the trigger's field rows from the two sets.
 */
package com.dalvatec.daevtadmin;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DceaTriggerConfigurator
{
/**
 * Values stored in da_evt_fld.fld_type to tell update fields (0) from log fields (1).
 */
public final static int EVT_FLD_TYP_UPDATE = 0;
public final static int EVT_FLD_TYP_LOG = 1;

  protected KdaGenericRow trgHdr = null;
  protected String trgName = null;
  protected boolean isNewTrg = false;
  protected KdaAccess kdaAccess = null;
  protected  KdaGenericRow evtHdr = null;
  protected String lastErrorField = null;

  protected boolean isDirty = false;

  /**
   * Path-to-path caches of log and update fields; null until the first getLogFieldList or
   * getUpdateFieldList call.
   */
  Hashtable lFieldList = null;
  Hashtable uFieldList = null;

  public DceaTriggerConfigurator(
    KdaGenericRow pEvtHdr,
    KdaGenericRow newTrigger,
    boolean isNew)
  {
    evtHdr = pEvtHdr;
    trgHdr = newTrigger;
    trgName = trgHdr.getStringValue("trig_name");
    kdaAccess = DataChangeEventAdmin.configuration.getKdaAccess();
    isNewTrg = isNew;
    initialize();
  }

  public void saveState()
  {
  }

  public boolean getIsDirty()
  {
    return isDirty;
  }

  public void setIsDirty(boolean flag)
  {
    isDirty = flag;
  }

  public KdaGenericRow getTrgRow()
  {
    return trgHdr;
  }

  public boolean getIsNewTrg()
  {
    return isNewTrg;
  }

  public void save(boolean isUpdate)
  {
  String ef[] = new String[1];
  int rCode = 0;

    // verify returns 0 on success and otherwise an error code, with ef[0] naming the failing
    // column.
    rCode = this.verify(ef);

    if (rCode == 0)
    {
      if (getIsNewTrg())
      {
        kdaAccess.relateRows(evtHdr, trgHdr);
      }
      saveListToDatabase(isUpdate);
      setIsDirty(true);
    }
    else
    {
      // On failure nothing is written and the dirty flag is left as it was.
      System.err.println("ERROR: while saving trigger configuration\n");
      System.err.println("       " + DceaEventConfigurator.getErrorString(
        ef[0], rCode) + "\n");
    }
  }

  public void cancel()
  {
    setIsDirty(false);
  }

  protected void initialize()
  {
  }

  /**
   * Checks columns in a fixed order and returns at the first failure: trig_name present,
   * trig_obj_type present, operation in range, a non-empty inverse relation when the trigger type
   * differs from the focus type, then three length limits; returns 0 when all pass.
   */
  public int verify(String[] ef)
  {
    int resultCode = 0;
    // Values 1 to 6 pass. A missing or non-numeric operation fails like an out-of-range one.
    int otype = -1;
    try
    {
      otype = Integer.parseInt(trgHdr.getStringValue("operation"));
    }
    catch (NumberFormatException nfe)
    {
    }
    String tot = trgHdr.getStringValue("trig_obj_type");
    // The inverse relation is looked up only when a trigger type is set and differs from the focus
    // type; otherwise inv stays null and the relation check below is skipped.
    String inv = tot != null && tot.length() > 0 && !isTriggerSameAsFocus() ? getInverseRelation(
       trgHdr.getStringValue("trig_obj_type"),
       trgHdr.getStringValue("relation_path")):null;
    boolean result = true;

    result =  trgHdr.getStringValue("trig_name") != null &&
       trgHdr.getStringValue("trig_name").length() > 0;
    if (!result)
    {
      ef[0] = "trig_name";
      resultCode = DceaConstants.EVTCFG_ERR_MISSING_PARAM;
      return resultCode;
    }
    result = result && trgHdr.getStringValue("trig_obj_type") != null &&
       trgHdr.getStringValue("trig_obj_type").length() > 0;
    if (!result)
    {
      ef[0] = "trig_obj_type";
      resultCode = DceaConstants.EVTCFG_ERR_MISSING_PARAM;
      return resultCode;
    }
    result = result && (otype >= 1 &&
      otype <= 6);
    if (!result)
    {
      ef[0] = "operation";
      resultCode = DceaConstants.EVTCFG_ERR_MISSING_PARAM;
      return resultCode;
    }
    if (result && !isTriggerSameAsFocus())
    {
      result = (inv != null && inv.length() > 0);
      if (!result)
      {
        ef[0] = "relation_path";
        resultCode = DceaConstants.EVTCFG_ERR_INVALID_RELATION_PATH;
        return resultCode;
      }
    }
    // trig_name fails only when longer than its limit, while the two checks below fail already at
    // a length equal to theirs.
    if (result && trgHdr.getStringValue("trig_name") != null &&
       trgHdr.getStringValue("trig_name").length() > DceaConstants.EVTCFG_TRG_NAME_LEN)
    {
      result = false;
      ef[0] = "trig_name";
      resultCode = DceaConstants.EVTCFG_ERR_EXCEED_MAX_LEN32;
      return resultCode;
    }
    if (result && trgHdr.getStringValue("trig_obj_type") != null &&
       trgHdr.getStringValue("trig_obj_type").length() >= DceaConstants.EVTCFG_TRG_OBJ_TYPE_LEN)
    {
      result = false;
      ef[0] = "trig_obj_type";
      resultCode = DceaConstants.EVTCFG_ERR_EXCEED_MAX_LEN;
      return resultCode;
    }
    if (result && trgHdr.getStringValue("relation_path") != null &&
       trgHdr.getStringValue("relation_path").length() >= DceaConstants.EVTCFG_TRG_REL_PATH_LEN)
    {
    result = false;
      ef[0] = "relation_path";
      resultCode = DceaConstants.EVTCFG_ERR_EXCEED_MAX_LEN;
      return resultCode;
    }
    return resultCode;
  }

  /**
   * For update lists, offers the trigger object's own fields not yet chosen, leaving out objid and
   * dev; for log lists, offers every field prefixed by the inverse relation and a colon, so
   * relation rel and field title give rel:title, without filtering paths already logged.
   */
  public Vector getTriggerObjectFieldList(boolean isUpdate)
  {
  Vector result = new Vector();
  Hashtable t = isUpdate?this.getUpdateFieldList():this.getLogFieldList();
  String inv = isUpdate?"":getInverseRelation(
      trgHdr.getStringValue("trig_obj_type"),
      trgHdr.getStringValue("relation_path"));

    if (!isUpdate)
    {
      // Without an inverse relation no path from the focus object to the trigger object can be
      // built, so nothing is offered.
      if (inv == null || inv.length() <= 0)
      {
        return result;
      }
    }
  String []f = kdaAccess.getFieldNames(
     trgHdr.getStringValue("trig_obj_type"));

    inv = isUpdate?inv:(inv + ":");
    for (int i = 0; f != null && i < f.length; i++)
    {
      if (f[i] != null)
      {
        if (!isUpdate)
        {
          result.addElement(inv + f[i]);
        }
        else
        {
          if (!t.containsKey(inv + f[i]) &&
            f[i].compareTo("objid") != 0 &&
            f[i].compareTo("dev") != 0)
          {
          result.addElement(inv + f[i]);
          }
        }
      }
    }
    return result;
  }

  /**
   * Offers the focus object's fields as plain names; for update lists only those not yet chosen,
   * for log lists all of them.
   */
  public Vector getFocusObjectFieldList(boolean isUpdate)
  {
  Vector result = new Vector();
  String []f = kdaAccess.getFieldNames(evtHdr.getStringValue(
      "focus_obj_type"));
  Hashtable t = isUpdate?this.getUpdateFieldList():this.getLogFieldList();

    for (int i = 0; f != null && i < f.length; i++)
    {
      if (f[i] != null)
      {
        if (!isUpdate)
        {
          result.addElement(f[i]);
        }
        else
        {
        if (!t.containsKey(f[i]))
          {
          result.addElement(f[i]);
          }
        }
      }
    }
    return result;
  }

  /**
   * Built once per configurator; later calls return the same table, including paths added or
   * removed in memory but not yet saved.
   */
  public Hashtable getUpdateFieldList()
  {
    if (uFieldList == null)
    {
      uFieldList = new Hashtable();
      Vector v = kdaAccess.findRelatedRows(trgHdr, "da_evt_fld");
      KdaGenericRow r = null;
      int fldType = -1;

      for (int i = 0; v != null && i < v.size(); i++)
      {
        r = (KdaGenericRow)v.elementAt(i);
        fldType = Integer.parseInt(r.getStringValue("fld_type"));
        if (fldType == EVT_FLD_TYP_UPDATE)
        {
          uFieldList.put(r.getStringValue("path"), r.getStringValue("path"));
        }
      }
    }
    return uFieldList;
  }

  public Hashtable getLogFieldList()
  {
    if (lFieldList == null)
    {
      lFieldList = new Hashtable();


     Vector v = kdaAccess.findRelatedRows(trgHdr, "da_evt_fld");
     KdaGenericRow r = null;
     int fldType = -1;

       for (int i = 0; v != null && i < v.size(); i++)
       {
         r = (KdaGenericRow)v.elementAt(i);
         fldType = Integer.parseInt(r.getStringValue("fld_type"));
         if (fldType == EVT_FLD_TYP_LOG)
         {
           String path = r.getStringValue("path");
           lFieldList.put(path, path);
         }
       }
    }
    return lFieldList;
  }

  /**
   * Adds a path unless already present; log paths must first pass verifyPath against the focus
   * object type and a failing path returns false, while a duplicate returns true with nothing
   * changed.
   */
  public boolean addField(String name, boolean isUpdate)
  {
    Hashtable v = isUpdate?getUpdateFieldList():getLogFieldList();

    if (!v.containsKey(name))
    {
      if (!isUpdate &&
         !verifyPath(evtHdr.getStringValue("focus_obj_type"), name))
      {
        return false;
      }
      if (isUpdate)
      {
        uFieldList.put(name, name);
      }
      else
      {
        lFieldList.put(name, name);
      }
    }
    return true;
  }

  /**
   * Expects the chosen list to have been loaded by a getter or addField beforehand; removing an
   * absent path has no effect.
   */
  public void removeField(String fldName, boolean isUpdate)
  {
    if (isUpdate)
    {
      uFieldList.remove(fldName);
    }
    else
    {
      lFieldList.remove(fldName);
    }
  }

  public boolean verifyPath(String srcTable, String path)
  {
  boolean result = kdaAccess.verifyFieldPath(srcTable, path);

    return result;
  }

  public String getInverseRelation(String tableName, String relationName)
  {
  String result = kdaAccess.getInverseRelationName(tableName, relationName);

    return result;
  }

  public String getLastErrorField()
  {
    return lastErrorField;
  }

  protected boolean setLastErrorField(String fld)
  {
    lastErrorField = fld;
    return true;
  }

  public KdaGenericRow getEventHdr()
  {
    return evtHdr;
  }

  /**
   * Exact, case-sensitive comparison of the trigger object type with the focus object type.
   */
  public boolean isTriggerSameAsFocus()
  {
    return trgHdr.getStringValue("trig_obj_type").compareTo(
      evtHdr.getStringValue("focus_obj_type")) == 0;
  }

  /**
   * Loads both lists first, because the deletion below removes the rows they are read from; then
   * deletes every field row of the trigger and writes one row per path in the lists.
   */
  private boolean saveListToDatabase(boolean isUpdate)
  {
    try
    {
      getUpdateFieldList();
      getLogFieldList();
      Vector rows = kdaAccess.findRelatedRows(trgHdr, "da_evt_fld");

      for (int i = 0; i < rows.size(); i++)
      {
        kdaAccess.deleteRow((KdaGenericRow)rows.get(i));
      }
      Hashtable v = null;
      Enumeration list = null;

      // When isUpdate is false only log rows are written back, so previously stored update-field
      // rows are not recreated.
      if (isUpdate)
      {
        v = getUpdateFieldList();
        list = v.elements();
        for (;list.hasMoreElements();)
        {
        Object obj = list.nextElement();
        String name = (String)obj;
        KdaGenericRow r = kdaAccess.getTable("da_evt_fld").newRow();

          r.setValue("path", name);
          r.setValue("fld_type", new Integer(EVT_FLD_TYP_UPDATE));
          kdaAccess.relateRows(trgHdr, r);
        }
      }
      v = getLogFieldList();
      for (list = v.elements(); list.hasMoreElements(); )
      {
      String name = (String)list.nextElement();
      KdaGenericRow r = kdaAccess.getTable("da_evt_fld").newRow();

        r.setValue("path", name);
        r.setValue("fld_type", new Integer(EVT_FLD_TYP_LOG));
        kdaAccess.relateRows(trgHdr, r);
      }
      return true;
    }
    catch (Exception ex)
    {
      // Any exception is printed and reported as false; save does not look at that result.
      ex.printStackTrace();
      return false;
    }
  }
}
